package unnamed;

/**
 * An entry of the game's item lists: id is the part or object id (a hero's worn parts, the bag),
 * key the item's code (GameData.entries). The same type is the main menu's entry for a kind 0
 * server option: command 18 with the option's index into Config.itemList.
 */
public final class ListEntry extends MenuItem {
    public short id;
    public int key;

    public ListEntry(short id) {
        // An empty label and command -1.
        super("", -1);
        this.id = id;
    }

    ListEntry(String label, int index, EntryState entry) {
        super(label, 18, index);
        // The option's value becomes the key.
        this.key = entry.value;
    }
}
