/*
 * Submits the overlay input field's current text with the stored index and a fixed 1, then closes
 * the menu.
 */
package unnamed;

final class ChoiceAction implements Action {

    private final int index;

    ChoiceAction(int index) {
        super();
        this.index = index;
    }

    public final void execute() {
        MenuController.getInstance().submit(GameCanvas.overlay.inputField.text, index, 1);
        GameCanvas.closeMenu();
    }

}
