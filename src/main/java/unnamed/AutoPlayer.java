package unnamed;

import game.GameData;

import java.util.Random;
import java.util.Vector;

public final class AutoPlayer implements Action, Runnable {
    public static boolean pendingRequest;
    private int mode;

    static int retryLimit;
    static String userName;
    static String password;
    static boolean running;
    static String[] pendingItems;

    static String serverAddress;
    static boolean refreshing;
    static int sleepMillis;
    static String returnCommand;
    static boolean paused;

    public static int[] commandIds;
    static int maxRetries;

    AutoPlayer(int mode) {
        this.mode = mode;
    }

    public final void execute() {
        switch (mode) {
            case 1:
                Vector<MenuItem> menu = new Vector<>();
                menu.addElement(new MenuItem(UiStrings.toOnOff(!running) + ItemMenu.bytesToUtf8(ItemMenu.base64Decode(ItemMenu.decodeShifted("HFpXk86kITJMK"))), new AutoPlayer(2)));
                menu.addElement(new MenuItem(ItemMenu.bytesToUtf8(ItemMenu.base64Decode(ItemMenu.decodeShifted("AA{^yJ9ylPLhkYLevF}fkSwZK"))), new AutoPlayer(3)));
                menu.addElement(new MenuItem(ItemMenu.bytesToUtf8(ItemMenu.base64Decode(ItemMenu.decodeShifted("yh8ylr6ekI;ylTLMs9[]oF}flSwUK"))), new AutoPlayer(4)));
                for (int i = 0; pendingItems != null && i < pendingItems.length; ++i) {
                    String[] parts = UiStrings.split(pendingItems[i], "-");
                    menu.addElement(new MenuItem(parts[0], new ActionTask(Integer.parseInt(parts[1]))));
                }
                MenuScreen.getInstance().open(menu, 2);
                return;
            case 2:
                if (running = !running) new Thread(this).start();
                return;
            case 3:
                Board.viewX = 300; Board.viewY = 100;
                ActionDispatcher.getInstance().dispatch(12, -1);
                return;
            case 4:
                if (Board.state == 0) {
                    ActionDispatcher.getInstance().dispatch(returnCommand);
                } else {
                    if (GameData.mapId == 9) {
                        Board.viewX = 300; Board.viewY = 100;
                        ActionDispatcher.getInstance().dispatch(0, -1);
                    } else {
                        ConfigHolder.getInstance().retryFlag = 0;
                        Board.viewX = 300; Board.viewY = 100;
                        ActionSender.getInstance().sendSimple(9);
                    }

                    refreshing = !AutoChatMenu.autoChatEnabled;
                    break;
                }
        }
    }

    public final void run() {
        int v_retry = 0;
        int randomIdx = new Random().nextInt(commandIds.length);
        int cmd = commandIds[randomIdx];
        long npcAlertTime = 0L;
        while (running) {
            GameBoard.sleep(100);
            if (!hasMatchingEntry()) {
                if (v_retry > maxRetries) {
                    randomIdx = new Random().nextInt(commandIds.length);
                    cmd = commandIds[randomIdx];
                    v_retry = 0;
                }

                if (Board.state != -1) {
                    Board.viewX = 300; Board.viewY = 100;
                    ActionDispatcher.getInstance().dispatch(cmd, v_retry);
                } else {
                    GameBoard.sleep(2000);
                    ActionSender.getInstance().sendSimple(9);
                }

                long timeSt = System.currentTimeMillis();
                GameController.pollingPaused = true;
                while (GameController.pollingPaused && running) {
                    GameBoard.sleep(100);
                    if (System.currentTimeMillis() - timeSt > 7000L) {
                        GameController.pollingPaused = false;
                        break;
                    }
                }
                GameBoard.sleep(sleepMillis);

                npcAlertTime = 0L;
                v_retry++;
            } else {
                if (System.currentTimeMillis() - npcAlertTime > 30000L) {
                    npcAlertTime = System.currentTimeMillis();
                    Config.getInstance().send(UiStrings.npcInAreaMessage);
                }
            }
        }
    }

    private static boolean hasMatchingEntry() {
        for (int i = 0; i < Board.units.size(); ++i) {
            Player2 unit = (Player2) Board.units.elementAt(i);
            if (unit.kind == 0 && ((Player2) unit).id > 2000000000) {
                String[] valid = UiStrings.split(serverAddress, ";");
                for(int i1=0; i1<valid.length; i1++){
                    if(((Player2) unit).name.equalsIgnoreCase(valid[i1]))
                    return true;
                }
            }
        }
        return false;
    }
}
