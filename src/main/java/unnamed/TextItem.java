package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fixed entry of ItemMenu's grids: runs ItemMenu.executeCommand(command, -1). Its cell shows
 * image icon of Painter's table with the label over it.
 */
final class TextItem extends MenuItem {
    private final int icon;

    TextItem(String label, int command, int icon) {
        // The -1 passed up is the argument the command later runs with.
        super(label, command, -1);
        this.icon = icon;
    }

    public final void paint(Graphics g, int x, int y) {
        // The icon is drawn first so the label lands on top of it.
        paintIcon(g, this.icon, x, y);
        super.paint(g, x, y);
    }

    /**
     * Draws image icon centred on (x, y), when there is one (icon -1 is none).
     */
    static void paintIcon(Graphics g, int icon, int x, int y) {
        if (icon >= 0) {
            Painter.drawIcon(g, icon, x, y, 3);
        }
    }
}
