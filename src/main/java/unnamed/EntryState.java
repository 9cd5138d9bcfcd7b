package unnamed;

/**
 * One option of the server's menu lists kept in Config: kind 0 entries go to the main menu,
 * kind 1 entries to the selected player's menu. value is the option's code sent back with
 * ActionSender.sendAction when it is picked.
 */
public final class EntryState {
    /**
     * 0 main menu, 1 the selected player's menu, as message 14 sends it.
     */
    public int kind;
    public String label;
    public int value;
}
