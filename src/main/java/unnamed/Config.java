package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The own hero's link to the game server on the map, and what the player's menus work on.
 * Sends: the hero's moves and states (sendMove, sendState, refresh with flush), the end of a
 * paired action (sendPairDone), emotes (performAction) and chat lines (send). Keeps: the player
 * picked on the map (selected, followTarget), the server's menu options (itemList, slotList)
 * and the match the player is in (inMatch with its two player ids).
 * <p>
 * Commands sent (bodies big-endian, see Packet): 100 CHAT (UTF text, byte 1); 101 MOVE
 * (short x, short y, byte direction, short altitude); 102 STATE (byte state); 103 PAIR_DONE
 * (int other hero id); 104 EMOTE (byte emote).
 */
public final class Config {
    private static final byte CHAT = 100;
    private static final byte MOVE = 101;
    private static final byte STATE = 102;
    private static final byte PAIR_DONE = 103;
    private static final byte EMOTE = 104;

    /** Command of the music/sound option that OptionScreen sends with its chosen index. */
    public static final int MESSAGE_OPTION = 105;

    /** The one Config, null until first asked for. */
    public static Config current;
    /** The player picked on the map, whose action menu ItemMenu shows; null when none. */
    public static Hero selected;
    /** The player followed (its name stays shown); dropped when that hero leaves. */
    public static Hero followTarget;
    /** While true the own hero takes no key input and the two match players stay on the map. */
    public static boolean inMatch;
    /**
     * Both ids stay -1 while no match is known.
     */
    public static int firstPlayerId = -1;
    public static int secondPlayerId = -1;
    /** The coin balance is money[3] rather than money[0]. */
    public static boolean altCurrency;
    /** Marker drawn over the sprite the camera follows. */
    public static Image selectedIcon;
    /** Read by the quiz HUD of stage 6: even shows the English count, odd the Vietnamese. */
    public static int turnCounter;
    /** Main menu options of the server (EntryState), shown when startupPhase > 0; may be null. */
    public static Vector slotList;

    /** Server menu options (EntryState): kind 0 in the main menu, kind 1 in the player's menu. */
    public Vector itemList = new Vector();
    /** The main menu's entry that leaves it (startupPhase 0). */
    public MenuItem backItem;
    /** Set when a menu choice opens a dialog of the server. */
    public boolean dialogOpen;
    /** The slot picked for the next target action, -1 when none. */
    public int position = -1;
    /** The value the server gave with the current Board.state. */
    public int stateValue = -1;

    // The last move sent, and the one refresh took for flush to send.
    private static int sentX = -1;
    private static int sentY = -1;
    private static int sentDirection = -1;
    /**
     * Position and facing start at -1, so the first refresh takes a move unless the hero is at -1,
     * -1 facing -1.
     */
    private static int sentAltitude;
    /**
     * refresh only sets pending; flush sends. Several refreshes before one flush keep only the
     * latest position.
     */
    private static boolean pending;
    private static int pendingX;
    private static int pendingY;
    private static int pendingDirection;
    private static int pendingAltitude;

    static {
        // A small yellow arrow pointing down.
        int width = 9;
        int height = 5;
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            // Each row is one pixel shorter at each end. Row 0 covers columns 0 to 8 and row 4
            // only column 4, which makes a triangle pointing down.
            for (int col = row; col < width - row; col++) {
                // Opaque yellow in ARGB. Pixels left at 0 are fully transparent, because alpha is
                // processed.
                argb[row * width + col] = 0xFFFFD800;
            }
        }
        try {
            // When this fails, selectedIcon stays null, so code drawing the marker must allow for
            // null.
            selectedIcon = Image.createRGBImage(argb, width, height, true);
        } catch (Throwable e) {
            // No display: nothing to draw the marker with anyway.
        }
    }

    private Config() {
        // Picking any entry closes the menu first, so this one needs no action of its own.
        this.backItem = new ActionItem(Strings.backLabel, new ActionRef(null), -1);
    }

    public static Config getInstance() {
        if (current == null) {
            current = new Config();
        }
        return current;
    }

    public static Config getCurrent() {
        return getInstance();
    }

    public static Config instance() {
        return getInstance();
    }

    /**
     * Sends where the own hero is: tile position, facing and height above the ground.
     */
    public static void sendMove(int x, int y, int direction, int altitude) {
        Packet packet = ActionSender.getInstance();
        synchronized (packet) {
            packet.writeCommand(MOVE);
            // x, y and altitude are cast to short, so values outside -32768..32767 wrap. The
            // direction is cast to byte.
            packet.writeValue(new Short((short) x));
            packet.writeValue(new Short((short) y));
            packet.writeValue(new Byte((byte) direction));
            packet.writeValue(new Short((short) altitude));
            packet.send();
        }
        // Kept after every send, whether the move came from flush or from a direct call, so
        // refresh compares against what the server last got.
        sentX = x;
        sentY = y;
        sentDirection = direction;
        sentAltitude = altitude;
    }

    /**
     * Sends the own hero's state (climbing 2, 4 and 13, the paired actions 8 and 9...).
     */
    public static void sendState(byte state) {
        Packet packet = ActionSender.getInstance();
        synchronized (packet) {
            packet.writeCommand(STATE);
            packet.writeValue(new Byte(state));
            packet.send();
        }
    }

    /**
     * Tells the server that the paired action with other has ended.
     */
    public static void sendPairDone(Hero other) {
        Packet packet = ActionSender.getInstance();
        synchronized (packet) {
            packet.writeCommand(PAIR_DONE);
            packet.writeValue(new Integer(other.id));
            packet.send();
        }
    }

    /**
     * Takes the own hero's position as the move to send, when it differs from the last one sent.
     */
    public static void refresh() {
        Hero hero = GameData.player;
        if (hero == null) {
            return;
        }
        // Nothing is taken while the hero is exactly where the last sent move put it.
        if (hero.x != sentX || hero.y != sentY || hero.direction != sentDirection || hero.altitude != sentAltitude) {
            pendingX = hero.x;
            pendingY = hero.y;
            pendingDirection = hero.direction;
            pendingAltitude = hero.altitude;
            pending = true;
        }
    }

    /**
     * Sends the move that refresh took, if any.
     */
    public static void flush() {
        if (pending) {
            // Cleared before sending, so a second flush without a new refresh sends nothing.
            pending = false;
            sendMove(pendingX, pendingY, pendingDirection, pendingAltitude);
        }
    }

    /**
     * Says a chat line on the current map, unless it is a chat command of the help
     * (UiStrings.chatCommandHelpItems): "m" and a number goes to that map, "k" and a number to that
     * zone of the current map, "r" and a number shows that emote code.
     */
    public final void send(String text) {
        // A command is k, m or r followed by a number that parseInt accepts. For example, "m12"
        // opens map 12 and "r3" shows emote 3. Text like "m", "mama" or "m 12" (with the space) is
        // said as chat instead.
        if (text.length() > 1 && "kmr".indexOf(text.charAt(0)) != -1) {
            try {
                int number = Integer.parseInt(text.substring(1));
                if (text.charAt(0) == 'm') {
                    ActionDispatcher.getInstance().open(number, -1);
                } else if (text.charAt(0) == 'k') {
                    ActionDispatcher.getInstance().open(Board.mapId, number);
                } else {
                    this.performAction(number);
                }
                return;
            } catch (NumberFormatException e) {
                // Not a command: the line is said.
            }
        }
        Packet packet = ActionSender.getInstance();
        synchronized (packet) {
            packet.writeCommand(CHAT);
            packet.writeValue(text);
            packet.writeValue(new Byte((byte) 1));
            packet.send();
        }
    }

    /**
     * The own hero shows emote id (its face sprite), here and to the others on the map.
     */
    public final void performAction(int id) {
        // The own hero shows the sprite before the server is told. The id is cast to a byte, so
        // ids above 127 wrap.
        GameData.player.setSprite(id);
        Packet packet = ActionSender.getInstance();
        synchronized (packet) {
            packet.writeCommand(EMOTE);
            packet.writeValue(new Byte((byte) id));
            packet.send();
        }
    }

    /**
     * Shows what is known of hero: name, level and clan.
     */
    public static void openDetails(Hero hero) {
        if (hero == null) {
            return;
        }
        // String.valueOf turns a null name into "null" instead of throwing.
        StringBuffer text = new StringBuffer(String.valueOf(hero.name));
        text.append("\nC\u1ea5p ").append(hero.level);
        // The clan line is added only for a non-empty clan name.
        if (hero.clanName != null && hero.clanName.length() > 0) {
            text.append('\n').append(hero.clanName);
        }
        GameCanvas.showAlert(text.toString());
    }

    /**
     * Shows an amount of coins.
     */
    public final void showPrice(int amount) {
        GameCanvas.showAlert(GameCanvas.formatNumber(amount) + Strings.coinUnit);
    }

    /**
     * Opens the list of saved accounts, to log in as another.
     */
    public final void switchAccount() {
        new PlaylistScreen().execute();
    }

    /**
     * Saves the account the player is logged in with to the saved accounts.
     */
    public final void addAccount() {
        PlaylistScreen.addEntry(GameData.login.user, GameData.login.pass);
    }

    /**
     * Opens the saved accounts, where an entry can be edited or deleted.
     */
    public final void editAccount() {
        new PlaylistScreen().execute();
    }

    /**
     * Asks for the current map again: the server sends it with the players on it.
     */
    public final void reloadData() {
        if (Board.mapId != -1) {
            ActionDispatcher.getInstance().open(Board.mapId, -1);
        }
    }

    /**
     * Closes the info panel.
     */
    public final void closePanel() {
        GameCanvas.infoPanel = null;
    }

    /**
     * Starts following the selected player (the name shown, the one kept in view), or stops
     * when it is already followed.
     */
    public final void toggle() {
        // Picking the hero already followed stops the following. With nothing selected, the
        // following is cleared.
        if (followTarget != null && followTarget == selected) {
            followTarget = null;
        } else {
            followTarget = selected;
        }
        // The board focus always matches followTarget, and is null when no one is followed.
        Board.focusedHero = followTarget;
    }

    /**
     * The rows of the bag panel's first page (ItemMenu.initPanels): what the hero wears.
     */
    public final Vector buildPartnerList(Hero hero) {
        // Returns the hero's own vector, so changing these rows changes hero.items.
        return hero.items;
    }

    /**
     * The rows of a page of the bag panel: the given entries themselves, so that a row taken
     * from them (DeleteConfirmAction) leaves the page too.
     */
    public final Vector buildEntryList(Vector entries, int ownerId, int kind) {
        return entries;
    }

    /**
     * What a page of the bag panel shows, from entry first on: one cell, named after its object,
     * per entry whose object is known and is not of type 30 or 40, the rows FilteredListAction
     * counts its index in.
     */
    public final Vector createView(Vector entries, int page, int first, boolean bag) {
        Vector view = new Vector();
        // A null entries list, or a first index past its end, gives an empty view.
        for (int i = first; entries != null && i < entries.size(); i++) {
            ListEntry entry = (ListEntry) entries.elementAt(i);
            GameObject object = Painter.findById(entry.id);
            // Unknown objects and types 30 and 40 are skipped, so a row's index in the view can be
            // lower than its entry's index.
            if (object != null && object.type != 30 && object.type != 40) {
                // An object without a name is shown as "#" and its entry id.
                view.addElement(new MenuItem(object.name != null ? object.name : "#" + entry.id, -1));
            }
        }
        return view;
    }
}
