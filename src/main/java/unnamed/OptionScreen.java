/*
 * A single shared grid screen of options drawn over a parent screen. open enters it and remembers
 * the parent; update runs the parent's update, and paintHud draws the parent's overlay, then a
 * centred panel and a grid of cellSize cells. Command 0 returns to the parent, and command 1 also
 * sends Config.MESSAGE_OPTION with the selected index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OptionScreen
		extends GameScreen {
	public static OptionScreen instance;
	private GameScreen parentScreen;

	int columns = 5, rows = 7, cellSize;
	int[] optionIds;

	public static OptionScreen getInstance() {
		if (instance == null) {
			instance = new OptionScreen();
		}
		return instance;
	}

	public final void open(GameScreen parent) {
		super.onEnter();
		this.parentScreen = parent;
		this.selectedIndex = 0;
	}

	public final void onSelect(int command, int value) {
		switch (command) {
		case 0:
			// The shared GameCanvas.scroller is turned off before the parent screen is entered
			// again.
			GameCanvas.scroller.active = false;
			this.parentScreen.onEnter();
			return;
		case 1:
			GameCanvas.scroller.active = false;
			this.parentScreen.onEnter();
			ActionDispatcher.getInstance().send(Config.MESSAGE_OPTION, this.selectedIndex);
			break;
		}
	}

	public OptionScreen() {
		leftItem = new MenuItem(Strings.closeLabel, 0);
		selectedItem = new MenuItem(Strings.selectLabel, 1);
		this.cellSize = 20;
		// Cells are 30 per startup phase when that is positive, else 20, and 15 on screens
		// narrower than 176.
		if (GameCanvas.startupPhase > 0) {
			this.cellSize = GameCanvas.startupPhase * 30;
		}
		if (GameCanvas.screenWidth < 176) {
            this.cellSize = 15;
		}
		// Rows are cut to what fits above the bottom bar, so 200 pixels at 30 per cell leave 6.
		if (this.rows * this.cellSize > GameCanvas.screenHeight - GameCanvas.bottomBarHeight) {
			this.rows = (GameCanvas.screenHeight - GameCanvas.bottomBarHeight) / this.cellSize;
		}
	}

	public final void setIndex(int index, boolean confirmed) {
		if (confirmed) {
			// Confirming the cell that is already selected activates the selected item.
			if (this.selectedIndex == index && this.selectedItem != null) {
				this.selectedItem.activate();
			}
		}
		super.setIndex(index, confirmed);
	}

	public final void reset() {
		super.reset();
	}

	public final void update() {
		this.parentScreen.update();
	}

	public final void paintHud(Graphics g) {
		g.translate(0, 0);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		this.parentScreen.paintOverlay(g);
		GameCanvas.mapRenderer.drawPanel(g, GameCanvas.centerX - (this.cellSize * this.columns + 10) / 2,
				GameCanvas.centerY - this.cellSize * this.rows / 2, this.cellSize * this.columns + 10, this.cellSize * this.rows);
		GameCanvas.mapRenderer.drawGrid(g, this.cellSize, this.columns, this.rows, this.active, this.selectedIndex, this.optionIds);
		super.paintHud(g);
	}
}
