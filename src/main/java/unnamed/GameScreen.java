package unnamed;

import game.GameData;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for the game screens. The static fields here are shared by every screen.
 */
public abstract class GameScreen
		extends Metrics {
	public static int tileSize;
	public int selectedIndex = 0;
	private int infoY;
	private IconAction hudText;
	public static Image bannerImage;
	public static Image cursorImage;
	public static int score;
	public static int padding;
	
	public static Image backBuffer;
	public static Image pauseIcon;
	public static Image helpIcon;
	public static boolean showInfo;
	public static int timerTicks;
	public static int buttonHeight;

	public void setIndex(int index, boolean confirmed) {
		this.selectedIndex = index;
	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	/**
	 * Pressed keys are cleared before this becomes the current screen, so a key pressed on the
	 * previous screen is not read here.
	 */
	public void onEnter() {
		GameCanvas.clearPressedKeys();
		GameCanvas.currentScreen = this;
		GameCanvas.instance.setFullScreenMode(true);
	}

	/** A row of a list screen: text at y, on a band while it is the picked row. */
	static void paintRow(Graphics g, String text, int y, boolean picked) {
		IconAction font = GameCanvas.textFont;
		if (picked) {
			g.setColor(0x335577);
			g.fillRect(2, y - 2, GameCanvas.screenWidth - 4, font.getHeight() + 4);
		}
		font.drawText(g, text, 6, y, 0);
	}

	public void paintHud(Graphics g) {
		// While a popup, modal, sub-screen or tutorial is showing, only the clip is reset and the
		// base HUD is skipped.
		if ((GameCanvas.popup != null || GameCanvas.modal != null || GameCanvas.subScreen != null || Tutorial.active)) {
			GameCanvas.resetClip(g);
		} else {
			super.paintHud(g);
		}
		if (!SessionHolder.getInstance().inGame) {
			GameCanvas.iconSet2.drawText(g, UiStrings.version, GameCanvas.touchPoint.x, GameCanvas.touchPoint.y, GameCanvas.touchPoint.z);
		} else if (GameCanvas.currentScreen == MenuScreens.ACTIVE || GameCanvas.currentScreen == ConfigHolder.instance) {
			GameCanvas.iconSet2.drawText(g, SessionHolder.getInstance().statusText, GameCanvas.touchPoint.x, GameCanvas.touchPoint.y,
					GameCanvas.touchPoint.z);
		}
		if (GameData.mode != 8) {
			// Every 290 s while mode is not 8, the player's x is moved by one and back, with a
			// refresh and flush after each, so x ends unchanged.
			if (System.currentTimeMillis() - GameController.lastTime > 290000L) {
				GameData.player.x++;
				Config.refresh();
				Config.flush();
				GameData.player.x--;
				Config.refresh();
				Config.flush();
				GameController.lastTime = System.currentTimeMillis();
			}
		}
		GameCanvas.mapRenderer.render(g);
		if (bannerImage != null) {
			// This gives 46 with a banner image and 27 without. The info lines and the headline
			// are laid out from here.
			infoY = -12 + 30 + 28;
		} else {
			infoY = 27;
		}
		if (GameCanvas.isIdleScreen() || GameCanvas.currentScreen == ScreenIds.ACTIVE) {
			hudText = GameCanvas.messageFont;
			// Remaining time is the timeout in ms minus the time since the last run. For example,
			// 5 minutes gives 300000 ms.
			if (SessionRunner.running && System.currentTimeMillis() - SessionRunner.lastRunTime < SessionRunner.timeoutMinutes * 60 * 1000 && Board.stage != 6) {
				hudText.drawText(g, "Time: " + SessionRunner.formatDuration(
						SessionRunner.timeoutMinutes * 60 * 1000 - (System.currentTimeMillis() - SessionRunner.lastRunTime)), GameCanvas.touchPoint.x,
						GameCanvas.touchPoint.y + 12, GameCanvas.touchPoint.z);
			} else if (Board.stage == 6) {
				Config.refresh();
				this.hudText.drawText(g, "Số câu đúng: " + (Config.turnCounter % 2 == 0 ? VietTextLookup.englishCount : VietTextLookup.vietnameseCount),
						GameCanvas.touchPoint.x, GameCanvas.touchPoint.y + 12, GameCanvas.touchPoint.z);
			} else if (Board.stage == 58) {
				this.hudText.drawText(g, "Số câu đúng: " + CorrectCounter.count, GameCanvas.touchPoint.x, GameCanvas.touchPoint.y + 12
						, GameCanvas.touchPoint.z);
			}
			if (showInfo) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(System.currentTimeMillis()));
				int lineY = infoY;
				this.hudText.drawText(g, GameCanvas.formatNumber(GameData.player.money[0])
						+ " coin" + " - " + GameCanvas.formatNumber(GameData.player.money[2] + GameData.player.gold) + " gold", 2, lineY, 0);
				lineY += 12;
				// The month is zero-based, hence the +1.
				this.hudText.drawText(g, "Date: " + calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR), 2, lineY, 0);
				lineY += 12;
				// None of the fields is zero-padded.
				this.hudText.drawText(g, "Time: " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND), 2, lineY
                                , 0);
				lineY += 12;
				if(AutoPlayer.pendingRequest) {
					GameCanvas.messageFont.drawText(g, String.valueOf(AutoPlayer.userName) +AutoPlayer.retryLimit , 2, lineY, 0);
				}
			}
			GameCanvas.drawBackground(g);
			// The headline is clipped to a 100 by 20 box above the info lines. A headline of more
			// than 10 lines with a non-negative offset is shifted left by that offset.
			g.setClip(2, infoY - 12, 100, 20);
			int offset = 0;
			if (GameCanvas.headline.length > 10) {
				GameCanvas.headline.scroll(10);
				if (GameCanvas.headline.offset >= 0) {
					offset = GameCanvas.headline.offset;
				}
			}
			this.hudText.drawText(g, GameCanvas.headline.text, 2 - offset, infoY - 12, 0);
		}
	}

	// Card table state shared by the room game and PacketHandler.
	/** The game whose messages are accepted; PacketHandler.registerHandlers sets 4. */
	public static int gameType;
	/** The seated players (Hero), in the server's seat order. */
	public static java.util.Vector players = new java.util.Vector();
	/** Screen points of the four seats: 0 bottom (the local player), 1 right, 2 top, 3 left. */
	public static Point[] positions = {new Point(0, 0), new Point(0, 0), new Point(0, 0), new Point(0, 0)};
	/** For each seat index, the entry of positions it is drawn at. */
	public static int[] seatOrder = new int[4];
	/** Seconds (GameCanvas.currentTimeSeconds) of the last turn change or move. */
	public static int lastUpdateTime;
	public static boolean gameEnded;
	/** When set, the game-over message is not shown at the end of a game. */
	public static boolean suppressResult;
	/** Id of the player whose turn it is. */
	public int turnPlayerId = -1;
	/** Seat index of the local player. */
	public int myIndex;

	/**
	 * The first byte of a game message names the game; only the registered game's messages are
	 * taken. The second byte is the table's own byte and is not checked.
	 */
	public static boolean accepts(byte game, byte table) {
		return game == gameType;
	}

	/** Shows the text in a bubble over the seated player with this id; nothing when not seated. */
	public static void showPlayerMessage(int playerId, String text) {
		int index = indexOfPlayer(playerId);
		if (index != -1) {
			((Hero) players.elementAt(index)).speechBubble = new ChatBubble(100, text, (byte) 0);
		}
	}

	/** Index of the player with this id in players, or -1 when that player is not seated. */
	public static int indexOfPlayer(int playerId) {
		for (int i = 0; i < players.size(); ++i) {
			if (((Hero) players.elementAt(i)).id == playerId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Readies the shared state for a new game: clears the end flags, restarts the turn clock and
	 * lays the seats out around the screen so that the local player sits at the bottom.
	 */
	public static void prepare() {
		gameEnded = false;
		suppressResult = false;
		lastUpdateTime = GameCanvas.currentTimeSeconds();
		int margin = GameCanvas.screenWidth / 8;
		positions[0] = new Point(GameCanvas.centerX, GameCanvas.screenHeight * 3 / 5);
		positions[1] = new Point(GameCanvas.screenWidth - margin, GameCanvas.screenHeight / 3);
		positions[2] = new Point(GameCanvas.centerX, margin);
		positions[3] = new Point(margin, GameCanvas.screenHeight / 3);
		int me = indexOfPlayer(GameData.player.id);
		if (me == -1) {
			me = 0;
		}
		for (int i = 0; i < seatOrder.length; ++i) {
			seatOrder[i] = (i - me + seatOrder.length) % seatOrder.length;
		}
	}

	public void paintOverlay(Graphics g) {
	}

	public abstract void update();

	public void onKey(int key) {
	}

	public void onExit() {
	}

	public static void buildFrameBuffer() {
		Graphics g;
		int ringCount;
		// The back buffer is created only once and covers the bottom bar too. A later change of
		// size does not recreate it.
		int height = GameCanvas.screenHeight + GameCanvas.bottomBarHeight;
		if (backBuffer == null) {
			backBuffer = Image.createImage(GameCanvas.screenWidth, height);
		}
		g = backBuffer.getGraphics();
		if (GameCanvas.currentScreen == PlayerState.SCREEN_ID) {
			PlayerState.SCREEN_ID.paint(g);
			return;
		}
		if (GameCanvas.currentScreen == BlockScreens.SCREEN_ID || GameCanvas.currentScreen == GridScreens.SCREEN_ID) {
			if (GameCanvas.screenWidth < height) {
				// The ring count is the larger side over 10, and rings are that many pixels apart.
				// A 240 wide, 320 high area gives 32 rings 32 px apart, so the outer ones are
				// clipped.
				ringCount = height / 10;
			} else {
				ringCount = GameCanvas.screenWidth / 10;
			}
			// concentric squares around the screen centre, in two colours
			for (int ring = 0; ring < ringCount; ++ring) {
				g.setColor(6629892);
				// The two colours are offset by one pixel, left and down, to give a doubled
				// outline.
				g.drawRect(GameCanvas.centerX - ring * ringCount - 1, height / 2 - ring * ringCount, ring * ringCount << 1, ring * ringCount << 1);
				g.setColor(13399567);
				g.drawRect(GameCanvas.centerX - ring * ringCount, height / 2 - ring * ringCount + 1, ring * ringCount << 1, ring * ringCount << 1);
			}
			return;
		}
	}

	static {
		// By default the info lines are shown and the counters and button height start at zero.
		tileSize = 20;
		score = 0;
		padding = 20;
		showInfo = true;
		timerTicks = 0;
		buttonHeight = 0;
	}
}
