package unnamed;

import javax.microedition.lcdui.Graphics;

final class CustomMenuItem
extends MenuItem {
    CustomMenuItem(String label) {
        super(label, 1);
    }

    /**
     * Draws frame 0 of the board sprites in place of the label text.
     */
    @Override
    public final void paint(Graphics graphics, int x, int y) {
        GameBoard.sprites.drawFrameClipped(0, x, y, 0, 3, graphics);
    }
}
