/*
 * Menu item of type 19 that paints two stacked images: image 0 as the base, then the icon picked
 * by indexPos from indices.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconItem extends MenuItem {
    private final byte[] indices;
    private final int indexPos;

    IconItem(String text, int id, byte[] icons, int index) {
        super(text, 19, id);
        indices = icons;
        indexPos = index;
    }

    /**
     * Both share one anchor plus each image's first offsets times Metrics.scale; at scale 2 the
     * row sits at y + 41.
     */
    public final void paintIcon(Graphics g, int x, int y) {
        ImagePart item;
        (item = (ImagePart) Painter.getImage(0)).draw(g, x + 2 + item.offsetX[0] * Metrics.scale, y + 21 + 20 * (Metrics.scale - 1) + item.offsetY[0] * Metrics.scale, 0);
        (item = (ImagePart) Painter.getImage(indices[indexPos])).draw(g, x + 2 + item.offsetX[0] * Metrics.scale, y + 21 + 20 * (Metrics.scale - 1) + item.offsetY[0] * Metrics.scale, 0);
    }
}
