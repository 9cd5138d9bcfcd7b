/*
 * Runs a timed ticket-purchase sequence on its own thread. If the player's first money balance
 * does not exceed 3000, it only shows an alert. Otherwise it sends targetId, dispatches eleven
 * fixed codes with a pause after each, then polls resultCode and reports the first nonzero value.
 */
package unnamed;

import game.GameData;

public final class SequenceThread extends Thread {

    /**
     * Static and shared across runs. run zeroes it before sending, so only a value written after
     * that reset can end the polling loop.
     */
    static int resultCode;
    static int targetId;
    /**
     * Pause after each dispatch, including the last one before polling starts.
     */
    private static int delayMs = 200;

    public final void run() {
		// More than 3000 is needed for the ticket
        int balance = GameData.player.money[0];
        // Exactly 3000 still fails: a balance of 3000 shows the alert, while 3001 continues.
        if (balance <= 3000) {
            GameCanvas.showAlert((new StringBuffer(String.valueOf(Strings.errorPrefix))).append(Strings.needCoinsMessage).append(UiStrings.buyTicketSuffix).toString());
            return;
        } else {
			// Reset result code
            resultCode = 0;
			
            ActionDispatcher.getInstance().send(targetId, 0, 0);
            GameBoard.pause(1000);
            ActionDispatcher.getInstance().dispatch(34, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(35, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(36, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(40, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(41, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(38, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(43, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(54, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(47, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(50, -1);
            GameBoard.pause(delayMs);
            ActionDispatcher.getInstance().dispatch(44, -1);
            GameBoard.pause(delayMs);
            // Checks at most ten times, pausing 100 between checks. If resultCode is still 0 after
            // the tenth pause, run ends without reporting anything.
            for (int i = 0; i < 10; i++) {
                if (resultCode != 0) {
                    ActionSender.getInstance().reportResult(resultCode);
                    return;
                }
                GameBoard.pause(100);
            }
		}
	}
}
