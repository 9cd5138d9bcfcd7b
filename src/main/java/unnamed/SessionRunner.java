package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * Background loop: runs a full maintenance cycle once timeoutMinutes have passed since
 * lastRunTime, and otherwise sends rotating messages and periodic status text.
 */
public final class SessionRunner implements Runnable
{
	/**
	 * Also widens the readiness window for kinds 50 and 56 in the building scan.
	 */
	public static int timeoutMinutes = 5;
	/**
	 * Zero means the cycle is due, so setRunning(true) makes the first pass start it at once.
	 */
	public static long lastRunTime;
	public static boolean dailyCheckEnabled;
	public static boolean bonusEnabled;
	private static SessionRunner instance;
	public static volatile boolean running;
	/** The one thread whose loop runs; an older one that wakes after a switch off and on ends. */
	private static volatile Thread worker;
	private static boolean dailyDone;
	/**
	 * Allows one daily send before 5 o'clock on the first cycle after startup.
	 */
	private static boolean firstDailyPending = true;
	
	public static SessionRunner getInstance()
	{
		if (instance == null)
		{
			instance = new SessionRunner();
		}
		return instance;
	}
	
	/**
	 * No zero padding, and under one second gives an empty string. For example, 3725000 ms gives
	 * 3725 s, 62 min and 1 h, which prints "1:2:5".
	 */
	static String formatDuration(long ms)
	{
		long seconds;
		long minutes = (seconds = ms / 1000) / 60;
		long hours = minutes / 60;
		long seconds2 = seconds % 60;
		long minutes2 = minutes % 60;
		long hours2 = hours % 60;
		String secondStr = String.valueOf(seconds2);
		String minuteStr = String.valueOf(minutes2);
		String hourStr = String.valueOf(hours2);

		String result = "";

		if(hours2 > 0)
		{
			result = new StringBuffer(hourStr).append(":").append(minuteStr).append(":").append(secondStr).toString();
		}
		else if(minutes2 > 0)
		{
			result = new StringBuffer(minuteStr).append(":").append(secondStr).toString();
		}
		else if(seconds2 > 0)
		{
			result = secondStr;
		}

		return result;
	}

	/**
	 * Every wait gives up after 20 seconds. On a timeout it stops the audio player and ends this
	 * thread.
	 */
	public final void run()
	{
		long msgTimer = 0;
		long statusTimer = 0;
		int msgIndex = 0;

		GameBoard g = GameBoard.getInstance();
		Vector msgs = GameBoard.getMessages();
		
		while (running && worker == Thread.currentThread())
		{
			// Full maintenance cycle once the configured interval has passed
			if (System.currentTimeMillis() - lastRunTime > timeoutMinutes * 60 * 1000) {
				if ((Board.state != -1) && (Board.state != 24)) {
					ActionSender.getInstance().send(8);
					if(!waitForState(-1)) {
						GameBoard.sleep(1000);
						AudioHolder.getPlayer().stop();
						return;
					}
					GameBoard.sleep(2000);
				}
				// Each block checks the state the previous one reached, so a cycle can begin from
				// -1, 25 or 24.
				if (Board.state == -1) {
					ConfigHolder.getInstance().currentState = 7;
					ActionSender.getInstance().send(10);
					if(!waitForState(25)) {
						GameBoard.sleep(1000);
						AudioHolder.getPlayer().stop();
						return;
					}
					GameBoard.sleep(3000);
				}
				if (Board.state == 25) {
					try {
						// Reloads when nothing is cached or the cache belongs to another user.
						// Otherwise it restores the cached board.
						if ((GameBoard.items == null) || (GameBoard.boardId != NetClient.instance.userId)) {
							GameCanvas.showIntro();
							GameBoard.getInstance().load(NetClient.instance.userId, true);
						} else {
							GameBoard.getInstance().restore(GameBoard.boardId, GameBoard.items, GameBoard.pieces, GameBoard.rows, GameBoard.cols, GameBoard.pendingCard, GameBoard.pendingFlag);
						}
					} catch (Exception e) { }
					// Exceptions from load or restore are ignored. This wait alone decides whether
					// to go on.
					if(!waitForState(24)) {
						GameBoard.sleep(1000);
						AudioHolder.getPlayer().stop();
						return;
					}
					GameBoard.sleep(3000);
				}
				if (Board.state == 24) {
					// The log key mirrors the sendAction arguments, so this is sent only while
					// that key is unlogged.
					if (!DailyLog.getInstance().wasLogged(new StringBuffer(String.valueOf(GameBoard.playerKey)).append("-1-2").toString())) {
						ActionSender.getInstance().sendAction(GameBoard.playerKey, (byte)1, 2);
						ActionDispatcher.getInstance().send(27, 0, 0);
						Commander.getInstance().sendEvent(GameBoard.boardId, 0, 100);		
					}
					g.setMode(12, -1);
					GameBoard.sleep(1000);
					for (int i = 0; i < GameBoard.items.size(); i++) {
						GridItem targetItem = ((GridItem) GameBoard.items.elementAt(i));
						targetItem.dirty = false;
						if ((targetItem.itemType == 5) && (targetItem.cardId != -1)) {
							// Kept because targetItem.cardId is reset to -1 below but is needed to
							// place the card again.
							int cardId = targetItem.cardId;
							GameController.waitingReply = true;
							Commander.getInstance().harvest(GameBoard.boardId, i);
							long timer = System.currentTimeMillis();
							while (GameController.waitingReply) {
								if ( System.currentTimeMillis() - timer > 20000L) {
									GameController.waitingReply = false;
									GameBoard.sleep(1000);
									AudioHolder.getPlayer().stop();
									return;
								}
								GameBoard.sleep(100);
							}
							GameBoard.getInstance().release(targetItem, 1);
							targetItem.itemType = 0;
							// The grid is row-major, so row 2, column 3 with width 10 is index 23.
							Board.tiles[targetItem.row * Board.columns + targetItem.column] = targetItem.savedValue;
							if (targetItem.cardId != -1) {
								Commander.getInstance().setCard(GameBoard.boardId, i, -1);
							}
							targetItem.cardId = -1;
							g = GameBoard.getInstance();
							// The card is placed again only if canPlace allows it. Otherwise the
							// item stays empty.
							if (GameBoard.canPlace((short)cardId, GameBoard.items.size())) {
								GameController.pendingLogin = true;
								Commander.getInstance().setCard(GameBoard.boardId, i, (short)cardId);
								timer = System.currentTimeMillis();
								while (GameController.pendingLogin) {
									if (System.currentTimeMillis() - timer > 20000L) {
										GameController.pendingLogin = false;
										GameBoard.sleep(1000);
										AudioHolder.getPlayer().stop();
										return;
									}
									GameBoard.sleep(100);
								}
							}
						}
					}
					if (GameBoard.pendingCard != 0) {
						g.takeDish();
						short cardId = GameBoard.pendingCard;
						if (GameBoard.pendingFlag == 0) {
							g = GameBoard.getInstance();
							g.setMode(2, -1);
							
							GameBoard.sleep(1000);
							ItemDef entry = Catalog.getItemDef(cardId);
							// Resource check; its outcome does not change what follows
							for (int j = 0; j < entry.ids.length; j++) {
								Slot slot = null;
								if (entry.ids[j] < 100) {
									slot = GameBoard.getSlot(entry.ids[j]);
								} else {
									slot = GameBoard.getSlotById(entry.ids[j]);
								}
								if ((slot == null) || (slot.count < entry.counts[j])) {
									break; // leave for
								}
							}
							Commander.getInstance().start(cardId);
						}
						ScreenManager.getInstance().refresh();
					}
					g = GameBoard.getInstance();
					GameBoard.refresh();
					Vector done = new Vector();
					int farmCount = 0;
					int mineCount = 0;
					int sawCount = 0;
					int ironCount = 0;
					int goldCount = 0;
					for (int k = 0; k < GameBoard.pieces.size(); k++) {
						Building entity = (Building) GameBoard.pieces.elementAt(k);
						Record rec = Catalog.getRecord(entity.kind);
						// With timeoutMinutes 5 this needs 10080 - elapsedTicks < 365, that is,
						// elapsedTicks above 9715.
						if ((10080 - entity.elapsedTicks < 360 + timeoutMinutes) && ((entity.kind == 50) || (entity.kind == 56))) {
							done.addElement(entity);
							if (entity.kind == 50) {
								farmCount++;
							}
							if (entity.kind == 56) {
								mineCount++;
							}
						}
						// A productionHours of 5 makes the building count once elapsedTicks exceeds
						// 300.
						if (((entity.kind == 52) || (entity.kind == 54) || (entity.kind == 59)) && (entity.elapsedTicks > rec.productionHours * 60)) {
							done.addElement(entity);
							if (entity.kind == 52) {
								sawCount++;
							}
							if (entity.kind == 54) {
								ironCount++;
							}
							if (entity.kind == 59) {
								goldCount++;
							}
						}
					}
					// One collect per listed building, each waiting up to 20 seconds for the reply
					// flag to clear.
					for (int l = 0; l < done.size(); l++) {
						Building entity = (Building) done.elementAt(l);
						GameController.connected = true;
						Commander.getInstance().collectBuilding(GameBoard.boardId, (byte)entity.id);
						long timer = System.currentTimeMillis();
						while (GameController.connected) {
							if (System.currentTimeMillis() - timer > 20000L) {
								GameController.connected = false;
								GameBoard.sleep(1000);
								AudioHolder.getPlayer().stop();
								return;
							}
							GameBoard.sleep(100);
						}
						GameBoard.sleep(1000);
					}
					GameBoard.sleep(1000);
					g = GameBoard.getInstance();
					g.saveState();
					if(!waitForState(25)) {
						GameBoard.sleep(1000);
						AudioHolder.getPlayer().stop();
						return;
					}
					GameBoard.sleep(2000);
					// The next five blocks differ only in target: 0, 6, 2, 4 and 8 for the farm,
					// mine, saw, iron and gold counts.
					if (farmCount > 0) {
						for (int m = 0; m < farmCount; m++) {
							GameController.syncing = true;
							g = GameBoard.getInstance();
							g.selectTarget(0);
							long timer = System.currentTimeMillis();
							while (GameController.syncing) {
								if (System.currentTimeMillis() - timer > 20000L) {
									GameController.syncing = false;
									GameBoard.sleep(1000);
									AudioHolder.getPlayer().stop();
									return;
								}
								GameBoard.sleep(100);
							}
							GameBoard.sleep(1000);
						}
					}
					if (mineCount > 0) {
						for (int n = 0; n < mineCount; n++) {
							GameController.syncing = true;
							g = GameBoard.getInstance();
							g.selectTarget(6);
							long timer = System.currentTimeMillis();
							while (GameController.syncing) {
								if (System.currentTimeMillis() - timer > 20000L) {
									GameController.syncing = false;
									GameBoard.sleep(1000);
									AudioHolder.getPlayer().stop();
									return;
								}
								GameBoard.sleep(100);
							}
							GameBoard.sleep(1000);
						}
					}
					if (sawCount > 0) {
						for (int o = 0; o < sawCount; o++) {
							GameController.syncing = true;
							g = GameBoard.getInstance();
							g.selectTarget(2);
							long timer = System.currentTimeMillis();
							while (GameController.syncing) {
								if (System.currentTimeMillis() - timer > 20000L) {
									GameController.syncing = false;
									GameBoard.sleep(1000);
									AudioHolder.getPlayer().stop();
									return;
								}
								GameBoard.sleep(100);
							}
							GameBoard.sleep(1000);
						}
					}
					if (ironCount > 0) {
						for (int p = 0; p < ironCount; p++) {
							GameController.syncing = true;
							g = GameBoard.getInstance();
							g.selectTarget(4);
							long timer = System.currentTimeMillis();
							while (GameController.syncing) {
								if (System.currentTimeMillis() - timer > 20000L) {
									GameController.syncing = false;
									GameBoard.sleep(1000);
									AudioHolder.getPlayer().stop();
									return;
								}
								GameBoard.sleep(100);
							}
							GameBoard.sleep(1000);
						}
					}
					if (goldCount > 0) {
						for (int q = 0; q < goldCount; q++) {
							GameController.syncing = true;
							g = GameBoard.getInstance();
							g.selectTarget(8);
							long timer = System.currentTimeMillis();
							while (GameController.syncing) {
								if (System.currentTimeMillis() - timer > 20000L) {
									GameController.syncing = false;
									GameBoard.sleep(1000);
									AudioHolder.getPlayer().stop();
									return;
								}
								GameBoard.sleep(100);
							}
							GameBoard.sleep(1000);
						}
					}
					// Daily action, sent at most once per day from 5 o'clock on
					if (dailyCheckEnabled) {
						int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
						// The flag is cleared only between midnight and 5, which re-arms the send
						// for the next day.
						if (dailyDone && (hour < 5)) {
							dailyDone = false;
						}
						if (!dailyDone && ((hour >= 5) || firstDailyPending) && (!DailyLog.getInstance().wasLogged(new StringBuffer(String.valueOf(GameBoard.playerKey)).append("-2-0").toString()))) {
							firstDailyPending = false;
							ActionSender.getInstance().sendAction(GameBoard.playerKey, (byte)2, 0);
							dailyDone = true;
							GameBoard.sleep(2000);
						}
					}
					// Goes through -1, 21, 110, -1 and back to 25. Each step runs only if the
					// previous one reached its state.
					if (bonusEnabled && (NetClient.instance.serverId != -1) && (Board.state == 25)) {
						ActionSender.getInstance().send(8);
						if(!waitForState(-1)) {
							GameBoard.sleep(1000);
							AudioHolder.getPlayer().stop();
							return;
						}
						GameBoard.sleep(2000);
						if (Board.state == -1) {
							ConfigHolder.getInstance().currentState = 0;
							ActionSender.getInstance().send(11);
							if(!waitForState(21)) {
								GameBoard.sleep(1000);
								AudioHolder.getPlayer().stop();
								return;
							}
							GameBoard.sleep(5000);
						}
						if (Board.state == 21) {
							MenuController.getInstance().visit(NetClient.instance.userId);
							if(!waitForState(110)) {
								GameBoard.sleep(1000);
								AudioHolder.getPlayer().stop();
								return;
							}
							GameBoard.sleep(3000);
						}
						if (Board.state == 110) {
							ActionSender.getInstance().setMode(0);
							GameBoard.sleep(1000);
							ActionSender.getInstance().send(8);
							if(!waitForState(-1)) {
								GameBoard.sleep(1000);
								AudioHolder.getPlayer().stop();
								return;
							}
							GameBoard.sleep(2000);
						}
						if (Board.state == -1) {
							ConfigHolder.getInstance().currentState = 7;
							ActionSender.getInstance().send(10);
							if(!waitForState(25)) {
								GameBoard.sleep(1000);
								AudioHolder.getPlayer().stop();
								return;
							}
							GameBoard.sleep(3000);
						}
					}
					// Set only after a cycle that reached state 24. Otherwise the cycle is retried
					// on the next pass, 100 ms later.
					lastRunTime = System.currentTimeMillis();
				}
			} else {
				// msgs must not be empty: elementAt(0) and the modulo by size would both throw.
				if (System.currentTimeMillis() - msgTimer > 5000L) {
					if ((Board.state == 24) || (Board.state == 25)) {
						NetClient.instance.send(100, (String)msgs.elementAt(msgIndex), (byte)1);
						msgTimer = System.currentTimeMillis();
						msgIndex++;
						msgIndex %= msgs.size();
					}
				}

				// Sent every 60 seconds whatever the board state.
				if (System.currentTimeMillis() - statusTimer > 60000L) {
					Messenger.getInstance().send(GameBoard.getInstance().getStatusText());
					statusTimer = System.currentTimeMillis();
				}
			}
			GameBoard.sleep(100);
		}
	}

	/**
	 * Passing true starts a new thread on every call, whose loop replaces any earlier one. Passing
	 * false only ends the loop at its next check.
	 */
	public final void setRunning(boolean value)
	{
		running = value;
		
		if (value)
		{
			lastRunTime = 0;
			(worker = new Thread(this)).start();
		}
	}
	
	// Polls the board state for up to 20 seconds
	private static boolean waitForState(int state)
	{		
		long timer = System.currentTimeMillis();
		// Returns true at once, with no sleep, if the state already matches.
		if (Board.state != state) {
			do {
				GameBoard.sleep(100);
				if (Board.state == state) return true;
			} while (System.currentTimeMillis() - timer <= 20000L);
			return false;
		}
		return true;
	}
}
