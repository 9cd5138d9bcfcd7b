/*
 * Menu action that uses the item at its ItemList's selected index, then shows the intro screen.
 */
package unnamed;

final class ItemSelectAction implements Action {
    private ItemList target;

    ItemSelectAction(ItemList owner) {
        target = owner;
    }

    public final void execute() {
        ActionSender.getInstance().useItem(ItemList.getItems(target)[ItemList.getSelectedIndex(target)]);
        GameCanvas.showIntro();
    }
}
