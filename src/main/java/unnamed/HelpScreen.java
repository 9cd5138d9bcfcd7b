package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A page of help text over the current screen, shown as GameCanvas.subScreen: a title and the
 * text wrapped to the panel. Up and down scroll it; fire, a soft key or a tap closes it.
 */
public final class HelpScreen extends SubScreen {
    public static HelpScreen instance;
    private String title;
    private Vector lines;
    private int firstLine;
    private long shownAt;

    public static HelpScreen getInstance() {
        if (instance == null) {
            instance = new HelpScreen();
        }
        return instance;
    }

    /**
     * Each key of values found in text is replaced by its value. The text is wrapped to the
     * panel, keeping its own line breaks. line is the first line shown; -1 starts at the
     * top.
     */
    public final void show(Hashtable values, String title, String text, byte line) {
        // Keys are replaced one after another, in the order the Hashtable gives them. A value that
        // contains another key may or may not be replaced again.
        Enumeration keys = values.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (String.valueOf(key).length() > 0) {
                text = UiStrings.replace(text, String.valueOf(key), String.valueOf(values.get(key)));
            }
        }
        this.title = title;
        // 8 px margins on each side, matching the x + 8 where paintHud draws the lines.
        this.lines = GameCanvas.iconSet2.splitLines(text, panelWidth() - 16);
        this.firstLine = line < 0 ? 0 : line;
        // scroll(0) clamps the start so the last page is full: with 30 lines and 10 visible, the
        // start is at most 20.
        scroll(0);
        this.shownAt = System.currentTimeMillis();
    }

    private static int panelWidth() {
        return GameCanvas.screenWidth - 20;
    }

    private static int panelHeight() {
        return GameCanvas.viewHeight - 40;
    }

    private int visibleLines() {
        // One line is left for the title. With a 280 px view and a 14 px font: (240-16)/14 - 1 =
        // 15 lines.
        return (panelHeight() - 16) / Metrics.fontHeight - 1;
    }

    private void scroll(int delta) {
        this.firstLine += delta;
        // When the text is shorter than one page, this makes the start negative. The check below
        // then sets it to 0, so the two checks must stay in this order.
        if (this.firstLine > this.lines.size() - visibleLines()) {
            this.firstLine = this.lines.size() - visibleLines();
        }
        if (this.firstLine < 0) {
            this.firstLine = 0;
        }
    }

    public final void handleInput() {
        if (GameCanvas.consumeKey(2)) {
            scroll(-1);
        } else if (GameCanvas.consumeKey(8)) {
            scroll(1);
        } else if (GameCanvas.consumeKey(5)) {
            GameCanvas.subScreen = null;
        }
        if (GameCanvas.pointerUp) {
            GameCanvas.pointerUp = false;
            // The tap that opened the page is not taken as one that closes it.
            if (System.currentTimeMillis() - this.shownAt > 300L) {
                GameCanvas.subScreen = null;
            }
        }
        // The soft keys close it too.
        super.handleInput();
    }

    public final void paintHud(Graphics g) {
        GameCanvas.resetClip(g);
        int x = 10;
        int y = 20;
        GameCanvas.mapRenderer.drawPanel(g, x, y, panelWidth(), panelHeight());
        GameCanvas.messageFont.drawText(g, this.title, GameCanvas.centerX, y + 6, 2);
        // The text starts one line below the title.
        int lineY = y + 8 + Metrics.fontHeight;
        // The last page stops at the end of the text.
        int last = Math.min(this.lines.size(), this.firstLine + visibleLines());
        for (int i = this.firstLine; i < last; i++) {
            GameCanvas.iconSet2.drawText(g, (String) this.lines.elementAt(i), x + 8, lineY, 0);
            lineY += Metrics.fontHeight;
        }
    }
}
