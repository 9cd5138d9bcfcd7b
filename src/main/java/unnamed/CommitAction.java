/*
 * Commits an item move for a list unless the list blocks the item's type. It sends the move to the
 * menu controller, resets commit and selection state, selects the item, raises a stackable item's
 * amount, and refreshes the board.
 */
package unnamed;

final class CommitAction implements Action {

    private final Item item;
    private ItemList list;

    CommitAction(ItemList list, Item item) {
        super();
        this.list = list;
        this.item = item;
    }

    public final void execute() {
        if (ItemList.isBlocked(list, Painter.typeOf(item.id))) {
            return;
        }
        MenuController.getInstance().moveItem(
                list.type,
                list.key,
                list.value,
                ItemList.getSlot(list),
                ItemList.getIndex(list),
                item.count);
        // Selection is cleared before select(item) marks the committed item.
        ItemList.committing = false;
        list.selectedIndex = -1;
        ItemList.setSelected(list, -1);
        ItemList.dirty = false;
        list.select(item);
        // A stackable item's amount goes up by one.
        if (ItemList.isStackable(item)) {
            item.amount++;
        }
        Board.refresh(Board.dirtyFlag);
        ItemList.clearSelection(list);
    }
}
