package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Small drawing helpers.
 */
public class GfxUtil {
    /** A filled rectangle in color (0xRRGGBB). */
    public static void fillRect(int x, int y, int width, int height, int color, Graphics g) {
        // The colour stays set on g for any later drawing with it.
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
}
