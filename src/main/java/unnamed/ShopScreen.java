package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The shop: the goods the server offers (message 37), a row each with its price. Up and down pick
 * a row; fire asks to pay for one in coins or in gold (GameCanvas.showConfirmDialog), and the
 * choice buys it (OneStepAction, TwoStepAction: 133); the right soft key names its seller
 * (AuthorAction); the back key returns to the map.
 */
public final class ShopScreen extends GameScreen {
    public static ShopScreen instance;
    /** The goods: id, name and, as the count and the amount, the prices in coins and in gold. */
    public Item[] goods = new Item[0];
    /** Who sells each good. */
    public AuthoredItem[] sellers = new AuthoredItem[0];
    private int row;

    public ShopScreen() {
        super();
        instance = this;
        this.leftItem = new MenuItem(Strings.backLabel, new ResumeAction());
        this.selectedItem = new MenuItem(Strings.selectLabel, 1);
        this.rightItem = new MenuItem(Strings.sellerLabel, 2);
    }

    /** Lays the shop out for a new screen size: the rows are placed as they are drawn. */
    public final void updateLayout() {
        // Keeps the row inside the list. It becomes 0 when the list is empty, and with 3 goods a
        // row of 4 becomes 2.
        this.row = Math.min(this.row, Math.max(0, this.goods.length - 1));
    }

    public final void update() {
        this.updateLayout();
    }

    public final void handleInput() {
        if (GameCanvas.consumeKey(2) && this.row > 0) {
            --this.row;
        } else if (GameCanvas.consumeKey(8) && this.row < this.goods.length - 1) {
            ++this.row;
        }
        super.handleInput();
    }

    public final void onSelect(int command, int argument) {
        // With no goods the row is still 0, so nothing is bought or named.
        if (this.row >= this.goods.length) {
            return;
        }
        if (command == 1) {
            Item good = this.goods[this.row];
            // count is the coin price and amount the gold price, and the dialog offers both.
            GameCanvas.showConfirmDialog(good.count, good.amount, new OneStepAction(good.id, 1), new TwoStepAction(good.id, 1), null);
        } else {
            // sellers is read at the same row, so it needs an entry for each good.
            new AuthorAction(this.sellers[this.row]).execute();
        }
    }

    public final void paintHud(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.mapRenderer.paintBackground(g);
        // Row i is drawn at i * line + 4, so rows sit one text line plus 4 pixels apart.
        int line = GameCanvas.textFont.getHeight() + 4;
        for (int i = 0; i < this.goods.length; ++i) {
            paintRow(g, this.goods[i].name + " - " + GameCanvas.formatUnits(this.goods[i].count, this.goods[i].amount, true), i * line + 4, i == this.row);
        }
        super.paintHud(g);
    }
}
