/*
 * Wraps an image cut into equal frames of the given width and height. drawFrame and
 * drawFrameClipped take frames from the first column, stacked downward, while drawCell and
 * drawCellFlipped pick a column and a row of the grid.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
	public Image image;
	public int frameCount;
	public int frameWidth;
	public int frameHeight;

	public static SpriteSheet load(String path, int frameWidth, int frameHeight) {
		return new SpriteSheet(ImageLoader.load(path), frameWidth, frameHeight);
	}

	public SpriteSheet(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// frameCount counts the first column only; a 100-high image with 20-high frames has 5, and
		// a partial frame at the bottom is dropped.
		this.frameCount = image.getHeight() / frameHeight;
	}

	public final void drawFrame(int index, int x, int y, int transform, Graphics g) {
		// No range check is made here, and anchor 0 places x, y at the top left.
		g.drawRegion(this.image, 0, index * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, 0);
	}

	public final void drawFrameClipped(int index, int x, int y, int transform, int anchor, Graphics g) {
		if (index >= 0 && index < this.frameCount) {
			g.drawRegion(this.image, 0, index * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
		}
	}

	/**
	 * The index picks the column and row picks the row. Only the index is checked, and it is
	 * checked against the columns of the image.
	 */
	public final void drawCell(int index, int row, int x, int y, Graphics g) {
		if (index >= 0 && index < this.image.getWidth() / this.frameWidth) {
			g.drawRegion(this.image, index * this.frameWidth, row * this.frameHeight, this.frameWidth, this.frameHeight, 0, x, y, 0);
		}
	}

	/**
	 * Draws untransformed like drawCell, but with the caller's anchor.
	 */
	public final void drawCellFlipped(int index, int row, int x, int y, int anchor, Graphics g) {
		if (index >= 0 && index < this.image.getWidth() / this.frameWidth) {
			g.drawRegion(this.image, index * this.frameWidth, row * this.frameHeight, this.frameWidth, this.frameHeight, 0, x, y, anchor);
		}
	}
}
