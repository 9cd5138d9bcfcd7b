package unnamed;

/**
 * A list of items held by one container (type, key and value name the container to the server).
 * One item can be picked (for use or to be put into a slot of the container); the accessors are
 * what CommitAction and ItemSelectAction read.
 */
public final class ItemList {
    /** Set while an item is being put into the container. */
    public static boolean committing;
    /** Set when the list changed and has not been committed. */
    public static boolean dirty;
    public int type;
    public int key;
    public int value;
    /** The item type the container refuses (-1: none). */
    public int blockedType = -1;
    /** Row under the cursor, or -1. */
    public int selectedIndex = -1;

    /**
     * Starts empty, so select works before any setItems.
     */
    private Item[] items = new Item[0];
    // The picked item, its row and the slot of the container it goes into (-1: none).
    private int selected = -1;
    private int index = -1;
    private int slot = -1;

    static Item[] getItems(ItemList list) {
        return list.items;
    }

    static void setItems(ItemList list, Item[] items) {
        list.items = items;
    }

    static int getSelectedIndex(ItemList list) {
        return list.selected;
    }

    static void setSelected(ItemList list, int selected) {
        list.selected = selected;
    }

    static int getSlot(ItemList list) {
        return list.slot;
    }

    static int getIndex(ItemList list) {
        return list.index;
    }

    /** Whether the container refuses items of this type. */
    static boolean isBlocked(ItemList list, int itemType) {
        // With blockedType -1, only an item of type -1 is refused.
        return itemType == list.blockedType;
    }

    /** Whether the item is kept as a count of several. */
    static boolean isStackable(Item item) {
        // A count of 1 is not a stack; the count alone decides.
        return item.count > 1;
    }

    /** Drops the picked item and slot. */
    static void clearSelection(ItemList list) {
        // The commit flag is cleared as well, while the cursor (selectedIndex) stays where it is.
        list.selected = -1;
        list.index = -1;
        list.slot = -1;
        committing = false;
    }

    /** Picks the item: the cursor and the picked row go to its row. */
    public final void select(Item item) {
        // Compares by reference. A different Item object is not found, and then nothing changes.
        for (int i = 0; i < this.items.length; ++i) {
            if (this.items[i] == item) {
                this.selectedIndex = i;
                this.selected = i;
                this.index = i;
                return;
            }
        }
    }
}
