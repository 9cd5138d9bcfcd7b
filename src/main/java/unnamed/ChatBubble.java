package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A speech bubble over a hero: the text, wrapped, in a white box with a tail pointing down. It
 * lives a number of ticks. Style 1 (NPC lines) has a yellow box.
 */
public class ChatBubble {
    private static final int MAX_WIDTH = 100;
    private int ticks;
    private final Vector lines;
    private final byte style;
    private int width;

    public ChatBubble(int ticks, String text, byte style) {
        this.ticks = ticks;
        this.style = style;
        // Each line is wrapped at 100 pixels in the iconSet2 font. The box width is then the
        // widest line, so it can be narrower than MAX_WIDTH.
        this.lines = GameCanvas.iconSet2.splitLines(text, MAX_WIDTH);
        for (int i = 0; i < this.lines.size(); i++) {
            int w = GameCanvas.iconSet2.getWidth((String) this.lines.elementAt(i));
            if (w > this.width) {
                this.width = w;
            }
        }
    }

    /** One tick less; false once the time is over. */
    final boolean tick() {
        // Pre-decrement: a bubble made with 1 tick is over on its first tick, and so is one made
        // with 0 or fewer.
        return --this.ticks > 0;
    }

    /** Draws the bubble with its tail tip at (x, bottom). */
    final void paint(Graphics g, int x, int bottom) {
        int lineHeight = GameCanvas.iconSet2.getHeight();
        // Adds 4 pixels of padding on each side. For example, a widest line of 60 gives a box 68
        // wide, and 2 lines of height 12 give a box 28 high.
        int w = this.width + 8;
        int h = this.lines.size() * lineHeight + 4;
        int left = x - w / 2;
        // The box ends 4 pixels above the tail tip, and the triangle fills those 4 pixels.
        int top = bottom - 4 - h;
        g.setColor(this.style == 1 ? 0xFFF4B0 : 0xFFFFFF);
        g.fillRoundRect(left, top, w, h, 6, 6);
        g.fillTriangle(x - 3, top + h - 1, x + 3, top + h - 1, x, bottom);
        g.setColor(0x000000);
        // The outline uses w - 1 and h - 1 because drawRoundRect covers one pixel more than
        // fillRoundRect, so the outline matches the filled box.
        g.drawRoundRect(left, top, w - 1, h - 1, 6, 6);
        for (int i = 0; i < this.lines.size(); i++) {
            GameCanvas.iconSet2.drawText(g, (String) this.lines.elementAt(i), x, top + 2 + i * lineHeight, 2);
        }
    }
}
