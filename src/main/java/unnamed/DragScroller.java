/*
 * Keeps a selected cell in a grid of items and the grid's scroll offsets, driven once per tick by
 * update from the four direction keys and from pointer drags read off GameCanvas. setup must run
 * first, since update and clampScroll divide by the row stride it computes. The vertical offset is
 * published in the static lastY and the horizontal one in lastScrollY, while lastX and lastScrollX
 * hold the offsets a new drag starts from. Selection changes go to GameCanvas.currentScreen
 * through setIndex, with false while browsing and true when a release confirms, and setActive is
 * switched by how far and how long the pointer moved.
 */
package unnamed;

public final class DragScroller {
	public int viewX;
	public int viewY;
	private int selectedCell;
	/**
	 * tickCount at the last press; the ticks elapsed since it separate quick taps, holds and
	 * selection by finger.
	 */
	private long pressTime;
	private long tickCount = 0L;
	public int flingX;
	public int flingY;
	private int sampleX;
	private int sampleY;
	public boolean dragging = false;
	/**
	 * Tick of the latest even-tick pointer sample, used as the start of a fling measurement; both
	 * ticks are set to -1 on release.
	 */
	private long pressTick = 0L;
	private long releaseTick = 0L;

	private boolean moved;
	private int startViewX = 0;
	private int startViewY = 0;
	private int columnWidth;
	private int rowHeight;
	public int maxViewX;
	public int startX;

	private int visibleHeight;
	private int contentWidth;
	private int rowCount;
	private int originX;

	public int originY;
	public int startY;
	public int visibleWidth;
    private int columns;
    private int itemCount;
    public boolean active = false;
    /**
     * Ticks left after a quick tap before the selection is confirmed; while it is above zero no
     * new press is taken.
     */
    private int cooldown;
    public int maxViewY;
    public static int lastScrollX;
    public static int lastScrollY;
    public static int lastX;
    public static int lastY;
    private int pressY;
    private int pressX;

	public final void setup(int originX, int originY, int columnWidth, int rowHeight, int contentWidth, int contentHeight, int visibleWidth, int visibleHeight, int itemCount) {
		this.originX = originX;
		this.originY = originY;
		// columns is the number of items per row and is used as the row stride. rowCount is the
		// number of rows. For example, contentWidth 200 with columnWidth 40 gives 5 per row.
		// columnWidth and rowHeight must be nonzero, and columnWidth no larger than contentWidth,
		// or later divisions by the stride fail.
		this.rowCount = contentHeight / rowHeight;
		this.columns = contentWidth / columnWidth;
		this.itemCount = itemCount;
		this.columnWidth = columnWidth;
		this.rowHeight = rowHeight;
		this.contentWidth = contentWidth;
		this.visibleHeight = visibleHeight;
		this.visibleWidth = visibleWidth;
		this.selectedCell = 0;
		lastY = 0;
		lastX = 0;
		// maxViewX bounds the vertical offset lastY: contentHeight minus visibleHeight, or 0 when
		// the content fits, so content 300 high in a view 100 high gives 200.
		this.maxViewX = contentHeight - this.visibleHeight;
		if (this.maxViewX < 0) {
			this.maxViewX = 0;
		}
		lastScrollY = 0;
		lastScrollX = 0;
		// maxViewY bounds the horizontal offset lastScrollY in the same way from the widths.
		this.maxViewY = contentWidth - this.visibleWidth;
		if (this.maxViewY < 0) {
			this.maxViewY = 0;
		}
		this.active = true;
		this.tickCount = 0L;
	}

	public final void setIndex(int index) {
		this.selectedCell = index;
		this.clampScroll();
	}

	public final void update() {
		++this.tickCount;
		this.moved = false;
		// keys 8 and 2 move a whole row, 6 and 4 a single item
		if (GameCanvas.keysPressed[8]) {
			this.selectedCell += this.columns;
			if (this.selectedCell >= this.itemCount) {
				this.selectedCell = 0;
			}
		} else if (GameCanvas.keysPressed[2]) {
			this.selectedCell -= this.columns;
			if (this.selectedCell < 0) {
				this.selectedCell = this.itemCount - 1;
			}
		} else if (GameCanvas.keysPressed[6]) {
			this.selectedCell++;
			if (this.selectedCell >= this.itemCount) {
				this.selectedCell = 0;
			}
		} else if (GameCanvas.keysPressed[4]) {
			this.selectedCell--;
			if (this.selectedCell < 0) {
				this.selectedCell = this.itemCount - 1;
			}
		}
		// Any direction key marks a move, reports the new cell unconfirmed and clears all four
		// flags, so each press is acted on once.
		if (GameCanvas.keysPressed[4] || GameCanvas.keysPressed[6] || GameCanvas.keysPressed[8] || GameCanvas.keysPressed[2]) {
			this.moved = true;
			GameCanvas.currentScreen.setIndex(this.selectedCell, false);
			GameCanvas.keysPressed[4] = false;
			GameCanvas.keysPressed[6] = false;
			GameCanvas.keysPressed[8] = false;
			GameCanvas.keysPressed[2] = false;
		}
		if (this.moved) {
			this.clampScroll();
		}
		// Pointer handling waits while a popup or modal is open.
		if (GameCanvas.popup == null && GameCanvas.modal == null) {
			if (this.cooldown > 0) {
				--this.cooldown;
				// When a quick tap's cooldown runs out the cell is confirmed, except on
				// ScreenManager.instance.
				if (this.cooldown == 0 && GameCanvas.currentScreen != ScreenManager.instance) {
					GameCanvas.currentScreen.setIndex(this.selectedCell, true);
				}
			} else {
				// A new press inside the grid area starts a drag from the current offsets and
				// stops any fling; pointerJustPressed is cleared so the press is taken once.
				if (GameCanvas.pointerJustPressed && GameCanvas.isPointerPressedIn(this.originX, this.originY, this.contentWidth, this.visibleHeight)) {
					this.pressY = GameCanvas.pressY;
					this.pressX = GameCanvas.pressX;
					GameCanvas.pointerJustPressed = false;
					this.pressTime = this.tickCount;
					this.startViewX = lastX;
					this.startViewY = lastScrollX;
					this.dragging = true;
					this.flingX = 0;
					this.flingY = 0;
				}
				if (this.dragging) {
					long elapsed = this.tickCount - this.pressTime;
					// The deltas are per tick, since pressX and pressY are moved to the pointer
					// each tick.
					int deltaY = this.pressY - GameCanvas.pointerY;
					this.pressY = GameCanvas.pointerY;
					int deltaX = this.pressX - GameCanvas.pointerX;
					this.pressX = GameCanvas.pointerX;
					if (GameCanvas.pointerDown) {
						// Every second tick the pointer position and tick are sampled as the start
						// point of a fling.
						if (this.tickCount % 2L == 0L) {
							this.sampleY = GameCanvas.pointerY;
							this.sampleX = GameCanvas.pointerX;
							this.pressTick = this.tickCount;
							this.releaseTick = this.tickCount;
						}
						this.flingX = 0;
						this.flingY = 0;
						// Strictly inside its range the offset follows the per-tick movement and
						// becomes the new base; at either end, including a grid still at 0, it is
						// the base plus half of GameCanvas.getPointerDeltaY().
						if (lastY > 0 && lastY < this.maxViewX) {
							lastY = this.startViewX + deltaY;
							this.startViewX = lastY;
						} else {
							lastY = this.startViewX + GameCanvas.getPointerDeltaY() / 2;
						}
						if (lastScrollY > 0 && lastScrollY < this.maxViewY) {
							lastScrollY = this.startViewY + deltaX;
							this.startViewY = lastScrollY;
						} else {
							lastScrollY = this.startViewY + GameCanvas.getPointerDeltaX() / 2;
						}
						lastX = lastY;
						lastScrollX = lastScrollY;
						// For the first 20 ticks of a press, the cell under the finger is
						// selected, clamped to the items.
						if (elapsed < 20L) {
							// Example: lastY 50, pointerY 130, originY 20 and rowHeight 40 give
							// row 4; lastScrollY 0, pointerX 90, originX 10 and columnWidth 40
							// give column 2, so with 5 per row the cell is 22.
							int row = (lastY + GameCanvas.pointerY - this.originY) / this.rowHeight;
							int column = (lastScrollY + GameCanvas.pointerX - this.originX) / this.columnWidth;
							this.selectedCell = row * this.columns + column;
							if (this.selectedCell < 0) {
								this.selectedCell = 0;
							}
							if (this.selectedCell >= this.itemCount) {
								this.selectedCell = this.itemCount - 1;
							}
							GameCanvas.currentScreen.setIndex(this.selectedCell, false);
						}
						// A move of 10 * Metrics.pixelScale on either axis marks the screen
						// active; otherwise it is cleared between ticks 4 and 7 of the press.
						if (MathUtil.abs(GameCanvas.getPointerDeltaY()) >= 10 * Metrics.pixelScale || MathUtil.abs(GameCanvas.getPointerDeltaX()) >= 10 * Metrics.pixelScale) {
							GameCanvas.currentScreen.setActive(true);
						} else if (elapsed > 3L && elapsed < 8L) {
							GameCanvas.currentScreen.setActive(false);
						}
					}
					if (GameCanvas.pointerUp) {
						this.dragging = false;
						int ticksY = (int) (this.tickCount - this.pressTick);
						int distanceY = this.sampleY - GameCanvas.pointerY;
						int distanceX = this.sampleX - GameCanvas.pointerX;
						// A fling needs more than 40 pixels since the last sample, under 20 ticks
						// and an offset strictly inside its range; speed is distance per tick
						// times 10, so 60 pixels over 2 ticks gives 300.
						if (MathUtil.abs(distanceY) > 40 && ticksY < 20 && lastY > 0 && lastY < this.maxViewX) {
							this.flingX = distanceY / ticksY * 10;
						}
						int ticksX = (int) (this.tickCount - this.releaseTick);
						if (MathUtil.abs(distanceX) > 40 && ticksX < 20 && lastScrollY > 0 && lastScrollY < this.maxViewY) {
							this.flingY = distanceX / ticksX * 10;
						}
						this.pressTick = -1L;
						this.releaseTick = -1L;
						// A release that barely moved is a tap: within 4 ticks it waits out the
						// 5-tick cooldown before confirming, while a longer hold confirms at once.
						if (MathUtil.abs(GameCanvas.getPointerDeltaY()) < 10 * Metrics.pixelScale && MathUtil.abs(GameCanvas.getPointerDeltaX()) < 10 * Metrics.pixelScale) {
							if (elapsed <= 4L) {
								this.cooldown = 5;
								GameCanvas.currentScreen.setActive(false);
							} else {
								GameCanvas.currentScreen.setIndex(this.selectedCell, true);
								if (GameCanvas.currentScreen != ScreenManager.instance) {
									GameCanvas.currentScreen.setActive(true);
								}
							}
						}
						// pointerUp is cleared so the release is handled once.
						GameCanvas.pointerUp = false;
					}
				}
			}
		}
	}

	/**
	 * Centres the selected row and column in the view, clamped to the scroll range, and only while
	 * the pointer is up so it does not override a drag. Example: cell 12 with 5 per row is row 2;
	 * rowHeight 40 and visibleHeight 100 give 80 - 50 + 20 = 50.
	 */
	private void clampScroll() {
		if (!GameCanvas.pointerDown) {
			lastY = this.selectedCell / this.columns * this.rowHeight - this.visibleHeight / 2 + this.rowHeight / 2;
			if (lastY < 0) {
				lastY = 0;
			}
			if (lastY > this.maxViewX) {
				lastY = this.maxViewX;
			}
			// The drag base lastX takes the new offset only on the first row or past the last row,
			// and lastScrollX only under the column test below.
			if (this.selectedCell / this.columns > this.rowCount - 1 || this.selectedCell / this.columns == 0) {
				lastX = lastY;
			}
			lastScrollY = this.selectedCell % this.columns * this.columnWidth - this.visibleWidth / 2 + this.columnWidth / 2;
			if (lastScrollY < 0) {
				lastScrollY = 0;
			}
			if (lastScrollY > this.maxViewY) {
				lastScrollY = this.maxViewY;
			}
			if (this.selectedCell % this.columns > this.columns - 1 || this.selectedCell % this.columns == 0) {
				lastScrollX = lastScrollY;
			}
		}
	}
}
