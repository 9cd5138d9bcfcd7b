/*
 * Action that, when executed, passes its catalog entry and the value 2 to Commander's show.
 */
package unnamed;

final class ItemAction implements Action {

    private final SaveState item;

    ItemAction(SaveState item) {
        this.item = item;
    }

    public final void execute() {
        Commander.getInstance().show(item, 2);
    }
}
