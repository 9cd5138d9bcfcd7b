package unnamed;

import game.GameData;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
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
	private Action hudText;
	public static Image bannerImage;
	public static Image cursorImage;
	public static int score;
	public static int padding;
	
	public static Image backBuffer;
	public static Image pauseIcon;
	public static Image helpIcon;
	public static boolean showInfo;
	public static int timerTicks;
	public static int lastTick;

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
		((Canvas) GameCanvas.instance).setFullScreenMode(true);
	}

	public void paintHud(Graphics g) {
		// While a popup, modal, sub-screen or tutorial is showing, only the clip is reset and the
		// base HUD is skipped.
		if ((GameCanvas.popup != null || GameCanvas.modal != null || GameCanvas.subScreen != null || Tutorial.active)) {
			GameCanvas.resetClip(g);
		} else {
			super.paintHud(g);
		}
		if (!SessionHolder.getState().inGame) {
			GameCanvas.iconSet2.drawText(g, UiStrings.version, GameCanvas.touchPoint.x, GameCanvas.touchPoint.y, GameCanvas.touchPoint.z);
		} else if (GameCanvas.currentScreen == MenuScreens.ACTIVE || GameCanvas.currentScreen == ConfigHolder.ACTIVE) {
			GameCanvas.iconSet2.drawText(g, SessionHolder.getState().statusText, GameCanvas.touchPoint.x, GameCanvas.touchPoint.y,
					GameCanvas.touchPoint.z);
		}
		if (GameData.mode != 8) {
			// Every 290 s while mode is not 8, the player's x is moved by one and back, with a
			// refresh and flush after each, so x ends unchanged.
			if (System.currentTimeMillis() - GameController.lastTime > 290000L) {
				((Player2) GameData.player).x++;
				Config.refresh();
				Config.flush();
				((Player2) GameData.player).x--;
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
				this.hudText.drawText(g, GameCanvas.formatNumber(GameData.player.coins[0])
						+ " coin" + " - " + GameCanvas.formatNumber(GameData.player.coins[2] + GameData.player.bonusGold) + " gold", 2, lineY, 0);
				lineY += 12;
				// Calendar fields 5, 2 and 1 are day, zero-based month and year, hence the +1.
				this.hudText.drawText(g, "Date: " + calendar.get(5) + "/" + (calendar.get(2) + 1) + "/" + calendar.get(1), 2, lineY, 0);
				lineY += 12;
				// Fields 11, 12 and 13 are hour of day, minute and second, and none are
				// zero-padded.
				this.hudText.drawText(g, "Time: " + calendar.get(11) + ":" + calendar.get(12) + ":" + calendar.get(13), 2, lineY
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
			if (GameCanvas.headline.lineCount > 10) {
				GameCanvas.headline.setLines(10);
				if (GameCanvas.headline.offset >= 0) {
					offset = GameCanvas.headline.offset;
				}
			}
			this.hudText.drawText(g, GameCanvas.headline.text, 2 - offset, infoY - 12, 0);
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
		// By default the info lines are shown and the tick counters start at zero.
		tileSize = 20;
		score = 0;
		padding = 20;
		showInfo = true;
		timerTicks = 0;
		lastTick = 0;
	}
}
