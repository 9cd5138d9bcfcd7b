/*
 * Runs a timed sequence: reach Board.state 13, buy item 448 repeatedly until buyingBait is cleared
 * elsewhere, send 448 once more, reach the target map and zone, then start moving to the spot. It
 * returns at once unless the current login matches the saved one, and shows fishingMessages[3]
 * when a wait fails or the connection drops.
 */
package unnamed;

import game.GameData;

public final class ConnectTask implements Runnable {
    private int mapId, zone, spotX, spotY;

    ConnectTask(int mapId, int zone, int spotX, int spotY) {
        this.mapId = mapId;
        this.zone = zone;
        this.spotX = spotX;
        this.spotY = spotY;
    }

    public final void run() {
        if (!GameData.login.user.equals(GameData.login.savedUser) || !GameData.login.pass.equals(GameData.login.savedPass)){
            return;
        }
        GameScreen2.buyingBait = true;
        if (waitForState(13, -1) == 0) {
            GameScreen2.buyingBait = false;
            GameCanvas.showAlert(UiStrings.fishingMessages[3]);
            return;
        }
        GameBoard.sleep(2000);
        // One purchase every 30 ms; a dead connection ends the loop with the alert.
        while (GameScreen2.buyingBait) {
            if (!NetClient.instance.alive) {
                GameScreen2.buyingBait = false;
                GameCanvas.showAlert(UiStrings.fishingMessages[3]);
                return;
            }
            MenuController.getInstance().buy(448, 1);
            GameBoard.sleep(30);
        }
        ActionSender.getInstance().sendCommand(448, 1);
        GameBoard.sleep(2000);
        GameScreen2.buyingBait = false;
        if (waitForState(mapId, zone) == 0) {
            GameCanvas.showAlert(UiStrings.fishingMessages[3]);
            return;
        }
        GameBoard.sleep(2500);
        GameScreen2.getInstance().beginMove(spotX, spotY);
    }

    /**
     * Polls every 100 ms for Board.state 13, giving up after 20 s.
     */
    private static boolean waitForReady() {
        long startTime = System.currentTimeMillis();
        if (Board.state != 13) {
            do {
                GameBoard.sleep(100);
                if (Board.state == 13) {
                    return true;
                }
            } while (System.currentTimeMillis() - startTime <= 20000L);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 1 once Board.state equals state and stateValue equals expectedValue, where -1
     * accepts any value; 0 after 30 s, on disconnect, or failed recovery.
     */
    private static int waitForState(int state, int expectedValue) {
        long timeout = 30000L; // 30 sec
        long startTime = System.currentTimeMillis();
        long intertime = System.currentTimeMillis() - 6000L; // first dispatch after about 1s, then every 7s
        while (System.currentTimeMillis() - startTime < timeout) {
            GameBoard.sleep(100);
            if (!NetClient.instance.alive) return 0;
            if (Board.state == state && Config.getInstance().stateValue == expectedValue) return 1;
            if (Board.state == state && expectedValue == -1) return 1;
            if (System.currentTimeMillis() - intertime > 7000L) {
                ActionDispatcher.getInstance().dispatch(state, expectedValue);
            } else {
                // Between dispatches only state -1 acts: code 9 goes out with retryFlag 1, and
                // state 13 must follow within 20 s; continue skips the timer reset.
                if (Board.state != -1) {
                    continue;
                }
                GameBoard.sleep(1500);
                ConfigHolder.getInstance().retryFlag = 1;
                ActionSender.getInstance().send(9);
                if (!waitForReady()) return 0;
            }
            intertime = System.currentTimeMillis();
        }
        return 0;
    }
}
