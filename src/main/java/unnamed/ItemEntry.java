package unnamed;

/**
 * Selected player's menu entry for a kind 1 server option. Command 16 with the option's index
 * into Config.itemList.
 */
final class ItemEntry extends MenuItem {
    /**
     * Command 16 goes with the option index, and the label is shown as given.
     */
    ItemEntry(String label, int index, EntryState entry) {
        super(label, 16, index);
    }
}
