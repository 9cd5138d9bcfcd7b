package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The definition of a dropped sprite: the sprite id it draws, its place (index) in
 * Painter.entries and its pick radius. A sprite that is not in entries gets index
 * entries.length.
 */
public class SpriteDef {
    public int id;
    public int index;
    /**
     * Not set by the constructor, so it stays 0 until assigned.
     */
    public short radius;

    SpriteDef(int id, int index) {
        this.id = id;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
        Painter.drawSprite(g, this.id, x, y, anchor);
    }
}
