package unnamed;

import game.GameData;

/**
 * The requests made from the game's menus and prompts.
 * <p>
 * Commands sent (bodies big-endian, see Packet):
 * 137 BUY (int item id, int count); 138 ITEM_MOVE (int type, int key, int value, int slot,
 * int index, int count); 139 INPUT (UTF text, int index, byte kind); 140 VISIT (int user id);
 * 141 MENU_PAGE (int menu id, int page). The server answers a MENU_PAGE with a menu (6).
 */
public final class MenuController {
    private static final int BUY = 137;
    private static final int ITEM_MOVE = 138;
    private static final int INPUT = 139;
    private static final int VISIT = 140;
    private static final int MENU_PAGE = 141;

    private static MenuController instance;

    public static MenuController getInstance() {
        if (instance == null) {
            instance = new MenuController();
        }
        return instance;
    }

    /**
     * Buys count of item itemId.
     */
    public final void buy(int itemId, int count) {
        ActionSender.getInstance().sendInts(BUY, new int[]{itemId, count});
    }

    /**
     * Moves count of an item from a list's entry (type, key, value) to slot, at index.
     */
    public final void moveItem(int type, int key, int value, int slot, int index, int count) {
        ActionSender.getInstance().sendInts(ITEM_MOVE, new int[]{type, key, value, slot, index, count});
    }

    /**
     * Sends what the player typed in an input prompt, for the prompt's entry index.
     */
    public final void submit(String text, int index, int kind) {
        Packet packet = ActionSender.getInstance();
        // Locks the shared packet so the command and its three values go out as one frame, not
        // mixed with another writer that locks it.
        synchronized (packet) {
            packet.writeCommand((byte) INPUT);
            packet.writeValue(text);
            // Boxed as Integer and Byte so the body follows INPUT's layout: UTF text, int, byte.
            packet.writeValue(new Integer(index));
            packet.writeValue(new Byte((byte) kind));
            packet.send();
        }
    }

    /**
     * Goes to the place of the player userId.
     */
    public final void visit(int userId) {
        ActionSender.getInstance().sendInts(VISIT, new int[]{userId});
    }

    /**
     * Asks for page of the menu that waits to be shown (Dispatcher.pendingMenu), which then
     * no longer waits.
     */
    public final void showPage(int page) {
        // -1 means no menu waits. A second call before the next menu arrives sends nothing.
        if (Dispatcher.pendingMenu != -1) {
            ActionSender.getInstance().sendInts(MENU_PAGE, new int[]{Dispatcher.pendingMenu, page});
            Dispatcher.pendingMenu = -1;
        }
    }

    /**
     * Opens the main menu.
     */
    public final void showMain() {
        // Without a player nothing opens.
        if (GameData.player != null) {
            ItemMenu.buildMainMenu();
        }
    }

    // The player's level and the menus' mode (0 after leaving a boat) change no menu here.
    public final void setLevel(int level) {
    }

    public final void setMode(int mode) {
    }
}
