/*
 * Menu item whose paint draws the image Catalog returns for its Slot's imageId at the given
 * position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ButtonItem extends MenuItem {
    private final Slot source;

    ButtonItem(String label, int id, Slot source) {
        super(label, 26, id);
        this.source = source;
    }

    public final void paint(Graphics g, int x, int y) {
        Catalog.lookup(this.source.imageId).draw(g, 7, x, y, 3);
    }
}
