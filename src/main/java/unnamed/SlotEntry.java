package unnamed;

/**
 * Main menu entry for one of Config.slotList's options. Command 17 with its index, which
 * ActionSender.sendIndex sends.
 */
final class SlotEntry extends MenuItem {
    /**
     * The entry is not kept. Only the label and the index reach MenuItem.
     */
    SlotEntry(String label, int index, EntryState entry) {
        super(label, 17, index);
    }
}
