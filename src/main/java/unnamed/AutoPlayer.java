/*
 * Runs an automatic map-hopping loop and the menus that configure it. Each instance carries a
 * mode, and execute branches on it to open the main menu, switch the loop, edit and save the
 * settings line, or build and clear the NPC name list kept in Settings. Switching on starts run on
 * a new thread, which hops across the configured maps and zones until a unit named in the NPC list
 * appears, then repeats a notice instead of hopping. The static fields hold this state for every
 * instance and thread, and are loaded from saved settings when the class initialises.
 */
package unnamed;

import game.GameData;

import java.util.Random;
import java.util.Vector;

public final class AutoPlayer implements Action, Runnable {
    public static boolean pendingRequest;
    /**
     * Picks what execute does: 1 main menu, 2 switch, 3 and 4 single moves, 5 and 6 settings
     * dialog, 7 and 8 NPC list, 10 and up add npcKeys[mode - 10].
     */
    private int mode;

    static int retryLimit;
    static String userName;
    static String password;
    static boolean running;
    /**
     * Entries of the form label-code, each shown as a main-menu item; null when the settings line
     * has no items.
     */
    static String[] pendingItems;

    /**
     * NPC names separated by ';', matched without case.
     */
    static String npcNames;
    static boolean refreshing;
    static int sleepMillis;
    static String returnCommand;
    static boolean paused;
    /** The one thread whose loop runs; an older one that wakes after a switch off and on ends. */
    static volatile Thread worker;

    /**
     * Maps the loop draws from at random; it needs at least one id, since Random.nextInt throws on
     * zero.
     */
    public static int[] mapIds;
    /**
     * Highest zone tried on one map before another is drawn: with 2, zones 0, 1 and 2 are visited.
     */
    static int maxRetries;

    /** Maps 12 and 22, 2 s between two, 2 zones tried on each; no return line, no items. */
    private static final String DEFAULT_SETTINGS = "12,22|2000|2||";

    static {
        // Runs once at class load, so the list and settings exist before any menu or loop reads
        // them; missing records fall back to an empty list or DEFAULT_SETTINGS.
        npcNames = Settings.load(UiStrings.settingKeys[1]);
        if (npcNames == null) {
            npcNames = "";
        }
        String saved = Settings.load(UiStrings.settingKeys[2]);
        apply(saved == null ? DEFAULT_SETTINGS : saved);
    }

    AutoPlayer(int mode) {
        this.mode = mode;
    }

    /**
     * The settings as one line, the five parts joined by "|": the map ids (mapIds) joined by
     * ",", sleepMillis, maxRetries, returnCommand, and the "label-code" pendingItems joined by ",".
     */
    private static String settings() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < mapIds.length; ++i) {
            text.append(i > 0 ? "," : "").append(mapIds[i]);
        }
        text.append('|').append(sleepMillis).append('|').append(maxRetries).append('|').append(returnCommand).append('|');
        for (int i = 0; pendingItems != null && i < pendingItems.length; ++i) {
            text.append(i > 0 ? "," : "").append(pendingItems[i]);
        }
        return text.toString();
    }

    /** Takes a settings line; a line that can't be read changes nothing. */
    private static boolean apply(String text) {
        try {
            String[] parts = UiStrings.split(text + "|", "|");
            String[] ids = UiStrings.split(parts[0], ",");
            int[] maps = new int[ids.length];
            for (int i = 0; i < ids.length; ++i) {
                maps[i] = Integer.parseInt(ids[i]);
            }
            // Numbers are parsed into locals first, so a bad id or number throws before any of
            // these fields is assigned.
            int sleep = Integer.parseInt(parts[1]);
            int retries = Integer.parseInt(parts[2]);
            mapIds = maps;
            sleepMillis = sleep;
            maxRetries = retries;
            returnCommand = parts[3];
            // An empty item part gives null, not an empty array; both settings and the main menu
            // test for null.
            pendingItems = parts[4].length() == 0 ? null : UiStrings.split(parts[4], ",");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void execute() {
        switch (mode) {
            case 1:
                Vector<MenuItem> menu = new Vector<>();
                menu.addElement(new MenuItem(UiStrings.toOnOff(!running) + ItemMenu.bytesToUtf8(ItemMenu.base64Decode(ItemMenu.decodeShifted("HFpXk86kITJMK"))), new AutoPlayer(2)));
                menu.addElement(new MenuItem(ItemMenu.bytesToUtf8(ItemMenu.base64Decode(ItemMenu.decodeShifted("AA{^yJ9ylPLhkYLevF}fkSwZK"))), new AutoPlayer(3)));
                menu.addElement(new MenuItem(ItemMenu.bytesToUtf8(ItemMenu.base64Decode(ItemMenu.decodeShifted("yh8ylr6ekI;ylTLMs9[]oF}flSwUK"))), new AutoPlayer(4)));
                // Each item splits at '-' into label and code, e.g. "Heal-5" gives an item Heal
                // that sends 5.
                for (int i = 0; pendingItems != null && i < pendingItems.length; ++i) {
                    String[] parts = UiStrings.split(pendingItems[i], "-");
                    menu.addElement(new MenuItem(parts[0], new ActionTask(Integer.parseInt(parts[1]))));
                }
                MenuScreen.getInstance().open(menu, 2);
                return;
            case 2:
                // The assignment flips running; only switching on starts a thread, while switching
                // off just lets the loop see running false at its next check.
                if (running = !running) (worker = new Thread(this)).start();
                return;
            case 3:
                Board.viewX = 300; Board.viewY = 100;
                ActionDispatcher.getInstance().dispatch(12, -1);
                return;
            // The settings line, edited in the input dialog (mode 6 takes it).
            case 5:
                GameCanvas.overlay.show(UiStrings.autoPlayOptions[4], new AutoPlayer(6), 0);
                GameCanvas.overlay.inputField.setVisible(true);
                GameCanvas.overlay.inputField.setText(settings());
                return;
            case 6:
                // Only a line apply accepts is saved and confirmed; a rejected one shows nothing.
                if (apply(GameCanvas.overlay.inputField.text)) {
                    Settings.save(UiStrings.settingKeys[2], settings());
                    GameCanvas.showAlert(UiStrings.settingsSavedMessage);
                }
                return;
            // The NPC list (record "listnpc", the names npcNames holds): add a known NPC
            // (mode 10 and on), or clear the list (mode 8).
            case 7:
                Vector<MenuItem> npcs = new Vector<>();
                for (int i = 0; i < UiStrings.npcKeys.length; ++i) {
                    npcs.addElement(new MenuItem(UiStrings.addNpcPrefix + UiStrings.npcKeys[i], new AutoPlayer(10 + i)));
                }
                npcs.addElement(new MenuItem(UiStrings.clearListLabel, new AutoPlayer(8)));
                MenuScreen.getInstance().open(npcs, 0);
                return;
            case 8:
                npcNames = "";
                Settings.save(UiStrings.settingKeys[1], npcNames);
                Dispatcher.getInstance().post(UiStrings.clearListLabel);
                return;
            case 4:
                // In state 0 the configured return command is sent; otherwise map 9 dispatches map
                // 0, and any other map clears retryFlag and sends code 9.
                if (Board.state == 0) {
                    ActionDispatcher.getInstance().dispatch(returnCommand);
                } else {
                    if (GameData.mapId == 9) {
                        Board.viewX = 300; Board.viewY = 100;
                        ActionDispatcher.getInstance().dispatch(0, -1);
                    } else {
                        ConfigHolder.getInstance().retryFlag = 0;
                        Board.viewX = 300; Board.viewY = 100;
                        ActionSender.getInstance().send(9);
                    }

                    // The break leaves the switch just as return would.
                    refreshing = !AutoChatMenu.autoChatEnabled;
                    break;
                }
                return;
            default:
                // Modes from 10 follow the order case 7 built: mode 12 adds npcKeys[2].
                String npc = UiStrings.npcKeys[mode - 10];
                String[] listed = UiStrings.split(npcNames, ";");
                for (int i = 0; i < listed.length; ++i) {
                    if (listed[i].equalsIgnoreCase(npc)) {
                        GameCanvas.showAlert(UiStrings.npcExistsMessage);
                        return;
                    }
                }
                // The first name is stored alone and later ones after ';', so the list never
                // starts with a separator.
                npcNames = npcNames.length() == 0 ? npc : npcNames + ";" + npc;
                Settings.save(UiStrings.settingKeys[1], npcNames);
                Dispatcher.getInstance().post(UiStrings.addNpcPrefix + npc);
        }
    }

    public final void run() {
        int zone = 0;
        int randomIdx = new Random().nextInt(mapIds.length);
        int mapId = mapIds[randomIdx];
        long npcAlertTime = 0L;
        while (running && worker == Thread.currentThread()) {
            GameBoard.sleep(100);
            if (!hasMatchingEntry()) {
                // Past maxRetries a new map is drawn at random, possibly the same one.
                if (zone > maxRetries) {
                    randomIdx = new Random().nextInt(mapIds.length);
                    mapId = mapIds[randomIdx];
                    zone = 0;
                }

                // In state -1 no hop is dispatched; code 9 is sent after 2 s, and the zone count
                // still advances.
                if (Board.state != -1) {
                    Board.viewX = 300; Board.viewY = 100;
                    ActionDispatcher.getInstance().dispatch(mapId, zone);
                } else {
                    GameBoard.sleep(2000);
                    ActionSender.getInstance().send(9);
                }

                // The wait ends when pollingPaused is cleared elsewhere, the loop is switched off,
                // or 7 s pass, in which case the flag is cleared here.
                long waitStart = System.currentTimeMillis();
                GameController.pollingPaused = true;
                while (GameController.pollingPaused && running && worker == Thread.currentThread()) {
                    GameBoard.sleep(100);
                    if (System.currentTimeMillis() - waitStart > 7000L) {
                        GameController.pollingPaused = false;
                        break;
                    }
                }
                GameBoard.sleep(sleepMillis);

                // Resetting after a hop lets the next NPC found be reported at once.
                npcAlertTime = 0L;
                zone++;
            } else {
                // While an NPC stays in view the notice repeats at most every 30 s.
                if (System.currentTimeMillis() - npcAlertTime > 30000L) {
                    npcAlertTime = System.currentTimeMillis();
                    Config.getInstance().send(UiStrings.npcInAreaMessage);
                }
            }
        }
    }

    /**
     * True when a unit of kind 0 with id above 2000000000 has a listed name; the list is split
     * again for each such unit, so edits apply at the next check.
     */
    private static boolean hasMatchingEntry() {
        for (int i = 0; i < Board.units.size(); ++i) {
            Player2 unit = (Player2) Board.units.elementAt(i);
            if (unit.kind == 0 && unit.id > 2000000000) {
                String[] names = UiStrings.split(npcNames, ";");
                for(int j=0; j<names.length; j++){
                    if(unit.name.equalsIgnoreCase(names[j]))
                    return true;
                }
            }
        }
        return false;
    }
}
