package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The bag screen: the player's lists (the bag, then the chest), one shown at a time. Left and
 * right change the list, up and down the row; fire opens the row's menu: use it (the bag only)
 * or move it to the other list. Run as an action, it opens and asks for the lists (110); the
 * back key returns to the map.
 */
public final class BagScreen extends GameScreen implements Action {
    public static BagScreen instance;
    /** The lists the server sent with the player's things; the first is the bag. */
    public static ItemList[] lists = new ItemList[0];
    /**
     * Index into lists, where 0 is the bag. items() resets it to 0 when lists shrinks.
     */
    private int shown;
    /**
     * Index within the shown list. paintHud pulls it back when the list got shorter.
     */
    private int row;

    public static BagScreen getInstance() {
        if (instance == null) {
            instance = new BagScreen();
        }
        return instance;
    }

    private BagScreen() {
        this.leftItem = new MenuItem(Strings.backLabel, new ResumeAction());
        this.selectedItem = new MenuItem(Strings.selectLabel, 1);
    }

    public final void execute() {
        this.onEnter();
        // GameData.player must be set at this point, or this throws.
        ActionSender.getInstance().requestThings(GameData.player.id);
    }

    public final void update() {
        // Nothing moves on this screen.
    }

    public final void handleInput() {
        if (lists.length > 0) {
            // Left and right both step forward; with two lists either key swaps them, 0 to 1 to 0.
            if (GameCanvas.consumeKey(4) || GameCanvas.consumeKey(6)) {
                this.shown = (this.shown + 1) % lists.length;
                // Back to the top, since the other list may be shorter.
                this.row = 0;
            } else if (GameCanvas.consumeKey(2) && this.row > 0) {
                --this.row;
            } else if (GameCanvas.consumeKey(8) && this.row < this.items().length - 1) {
                ++this.row;
            }
        }
        super.handleInput();
    }

    /** Fire: the row's menu, when the list has the row. */
    public final void onSelect(int command, int argument) {
        // Nothing opens when there are no lists or when the row is past the end of a list that
        // shrank.
        if (lists.length == 0 || this.row >= this.items().length) {
            return;
        }
        ItemList list = lists[this.shown];
        Item item = this.items()[this.row];
        list.select(item);
        Vector menu = new Vector();
        // Only the bag (list 0) offers use; both lists offer move.
        if (this.shown == 0) {
            menu.addElement(new MenuItem(Strings.useLabel, new ItemSelectAction(list)));
        }
        menu.addElement(new MenuItem(Strings.moveLabel, new CommitAction(list, item)));
        MenuScreen.getInstance().open(menu, 0);
    }

    private Item[] items() {
        // lists may have been replaced by fewer entries, so this falls back to the bag.
        if (this.shown >= lists.length) {
            this.shown = 0;
        }
        return lists.length == 0 ? new Item[0] : ItemList.getItems(lists[this.shown]);
    }

    public final void paintHud(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.mapRenderer.paintBackground(g);
        IconAction font = GameCanvas.textFont;
        int line = font.getHeight() + 4;
        font.drawText(g, this.shown == 0 ? Strings.bagLabel : Strings.chestLabel, GameCanvas.centerX, 2, 2);
        Item[] items = this.items();
        // For example, 3 items with row 5 gives row 2, and an empty list gives row 0.
        if (this.row >= items.length) {
            this.row = items.length > 0 ? items.length - 1 : 0;
        }
        // The rows start under the lines GameScreen.paintHud may draw at the top left.
        for (int i = 0; i < items.length; ++i) {
            GameObject object = Painter.findById(items[i].id);
            // With a font 10 px high, line is 14 and the first row sits at y 70. An object without
            // a name shows as "#" and its id.
            paintRow(g, (object.name != null ? object.name : "#" + items[i].id) + " x" + items[i].count, (i + 5) * line, i == this.row);
        }
        super.paintHud(g);
    }
}
