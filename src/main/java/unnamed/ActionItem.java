package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * ItemMenu entry that runs an Action (through its ActionRef). Its cell shows image icon of
 * Painter's table (none for -1) with the label over it.
 */
final class ActionItem extends MenuItem {
    private final int icon;

    ActionItem(String label, ActionRef action, int icon) {
        super(label, action);
        this.icon = icon;
    }

    public final void paint(Graphics g, int x, int y) {
        // The icon is drawn first so the label from super.paint lands over it.
        TextItem.paintIcon(g, this.icon, x, y);
        super.paint(g, x, y);
    }
}
