package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the soft-key bar of the room screens: the left item at the left edge, the selected item
 * in the middle and the right item at the right edge of the bottom line.
 */
public final class MenuRenderer {
    /** When set, rooms take their names from Strings.roomNamesAlt instead of roomNames. */
    public static boolean useAltNames;
    private static int barHeight;

    /**
     * Measures the bar again from the text font, for a screen just entered or resized.
     */
    public static void reset() {
        // The 4 extra px leave 2 px above and below the text (textY is top + 2).
        barHeight = GameCanvas.textFont.getHeight() + 4;
    }

    public static void paint(Graphics g, MenuItem left, MenuItem right, MenuItem selected) {
        // 0 means the bar was never measured, so the first paint measures it.
        if (barHeight == 0) {
            reset();
        }
        // Resets the clip so the bar is drawn across the full width, whatever clip the screen set.
        GameCanvas.resetClip(g);
        int top = GameCanvas.screenHeight - barHeight;
        // The bar takes the dialog panels' colours: border colour filled, fill colour on top.
        g.setColor(Drawing.panelColors[1]);
        g.fillRect(0, top, GameCanvas.screenWidth, barHeight);
        g.setColor(Drawing.panelColors[0]);
        g.drawLine(0, top, GameCanvas.screenWidth, top);
        int textY = top + 2;
        if (left != null) {
            // Anchors 0, 2 and 1 put the labels at the left edge, the centre and the right edge, 2
            // px in from each side.
            GameCanvas.iconSet6.drawText(g, left.label, 2, textY, 0);
        }
        if (selected != null) {
            GameCanvas.iconSet6.drawText(g, selected.label, GameCanvas.centerX, textY, 2);
        }
        if (right != null) {
            GameCanvas.iconSet6.drawText(g, right.label, GameCanvas.screenWidth - 2, textY, 1);
        }
    }
}
