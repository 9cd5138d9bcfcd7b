package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The list screen: a row of section titles over the rows of the open section, a message line at
 * the bottom and a back key. openMenu fills it; index is the row under the cursor and section the
 * open section. Fire runs the action given to openMenu, which reads index. It also keeps the
 * screen registered for each game.
 */
public final class ScreenManager extends GameScreen {
    public static ScreenManager instance;
    /** Size of a row or grid cell. */
    public static int cellSize;
    /** Row under the cursor in the open section. */
    public static int index;
    /** The open section. */
    public static int section;
    /** Set while a confirmation asked from this screen is still open. */
    public static boolean pendingConfirm;
    /** Set while a slot is being chosen among slotCount slots. */
    public static boolean selecting;
    public static int slotCount;
    /** Set while the screen is filled for a caller that opened it. */
    public boolean busy;
    /** The rows of each section. */
    public Vector[] itemLists;
    /** The view drawn for each section in place of its rows, or null. */
    public Vector[] menuItems;

    /**
     * Eight slots; register ignores ids outside 0 to 7.
     */
    private static GameScreen[] games = new GameScreen[8];
    private static String message;
    private static String valueText;
    private String[] titles;
    private Action action;
    private GameScreen previous;
    private MenuItem backItem;

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    private ScreenManager() {
        super();
        this.backItem = new MenuItem(Strings.backLabel, 0);
        // Laid out at construction, so cellSize is set before the first paint.
        this.layout();
    }

    /** Keeps screen as the one that plays game id. */
    public static void register(int id, GameScreen screen) {
        if (id >= 0 && id < games.length) {
            games[id] = screen;
        }
    }

    /** Clears the message line. */
    public static void clearMessage() {
        message = null;
        valueText = null;
    }

    public static void showText(String text) {
        message = text;
    }

    /** Shows a value (a price, a count) on the message line. */
    public static void showValue(int value) {
        // Replaces the value shown before. The text from showText is kept beside it.
        valueText = Strings.passwordLabel + GameCanvas.formatNumber(value);
    }

    /**
     * Fills the screen: one section per title with its rows, opened on the first row. action runs
     * when a row is chosen (null: rows are only shown).
     */
    public final void openMenu(String[] titles, Vector[] lists, Action action) {
        this.titles = titles;
        this.itemLists = lists;
        // Every section starts with no view. rebuild remakes only views that are already there, so
        // each section shows its rows until a view is set.
        this.menuItems = new Vector[lists.length];
        this.action = action;
        // Static, so every openMenu starts at the first section and row, whatever a previous
        // caller left.
        section = 0;
        index = 0;
        clearMessage();
        this.rebuild();
    }

    public final void onEnter() {
        // Entering again from this screen keeps previous, so back still leads to the screen before
        // the list.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        super.onEnter();
        // Set after super.onEnter, so the left soft key is always back here.
        this.leftItem = this.backItem;
        this.refresh();
    }

    /** Back to a screen just entered, laid out again for the screen size. */
    public final void reset() {
        super.reset();
        this.rebuild();
    }

    /** Lays the screen out again for the open section's rows; the sections' views are drawn anew. */
    public final void rebuild() {
        this.layout();
        if (this.itemLists == null) {
            return;
        }
        for (int i = 0; i < this.menuItems.length; ++i) {
            if (this.menuItems[i] != null) {
                // Only sections that already have a view get a new one, from the current Config.
                this.menuItems[i] = Config.getCurrent().createView(this.itemLists[i], i, 0, i == 1);
            }
        }
        // A section left over from a longer list goes back to the first.
        if (section < 0 || section >= this.itemLists.length) {
            section = 0;
        }
        this.refresh();
    }

    /** Keeps the cursor on a row of the open section and the scroller on the cursor. */
    public final void refresh() {
        int count = this.rowCount();
        // With no rows, count is 0 and the two checks leave index at 0.
        if (index >= count) {
            index = count - 1;
        }
        if (index < 0) {
            index = 0;
        }
        // The scroller is shared: it is set up only while this screen shows.
        if (GameCanvas.currentScreen != this) {
            return;
        }
        int top = this.listTop();
        // The content is (count + 1) rows tall, one spare row past the last; 5 rows at a cellSize
        // of 20 give 120 pixels. The item count is at least 1.
        GameCanvas.scroller.setup(0, top, GameCanvas.screenWidth, cellSize, GameCanvas.screenWidth, (count + 1) * cellSize, GameCanvas.screenWidth, GameCanvas.screenHeight - top - 4, count > 0 ? count : 1);
        GameCanvas.scroller.setIndex(index);
    }

    public final void setIndex(int row, boolean confirmed) {
        if (row < 0 || row >= this.rowCount()) {
            return;
        }
        // Only a confirmed tap on the row already under the cursor chooses it. The first tap just
        // moves the cursor.
        if (confirmed && row == index) {
            this.choose();
        }
        index = row;
    }

    public final void onSelect(int command, int param) {
        // Command 0 is the back item. It clears busy and selecting and enters the previous screen;
        // with no previous screen, this screen stays.
        if (command == 0) {
            this.busy = false;
            selecting = false;
            if (this.previous != null) {
                this.previous.onEnter();
            }
        }
    }

    public final void update() {
    }

    /** Up and down are the scroller's (it calls setIndex); left and right change the section. */
    public final void handleInput() {
        // Left and right both go to the next section and wrap: with 3 sections, the third goes to
        // the first. The cursor goes back to the first row.
        if (GameCanvas.consumeKey(4) || GameCanvas.consumeKey(6)) {
            if (this.itemLists != null && this.itemLists.length > 1) {
                section = (section + 1) % this.itemLists.length;
                index = 0;
                this.refresh();
            }
        } else if (GameCanvas.consumeKey(5)) {
            this.choose();
        }
        // The base handling runs last, after this screen has taken fire, left and right.
        super.handleInput();
    }

    public final void paintHud(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.mapRenderer.paintBackground(g);
        IconAction font = GameCanvas.textFont;
        if (this.titles != null) {
            // The titles share the width equally: 240 pixels with 3 titles give 80 each.
            int width = GameCanvas.screenWidth / this.titles.length;
            for (int i = 0; i < this.titles.length; ++i) {
                if (i == section) {
                    g.setColor(0xFFFFFF);
                    g.drawRect(i * width + 1, 1, width - 2, cellSize - 2);
                }
                font.drawText(g, this.titles[i], i * width + width / 2, cellSize / 2 - font.getHeight() / 2, 2);
            }
        }
        Vector rows = this.rows();
        if (rows != null) {
            int top = this.listTop();
            int bottom = GameCanvas.screenHeight - 2 * font.getHeight() - 4;
            // Clipped to the list area, so scrolled rows do not draw over the titles or the
            // message line.
            g.setClip(0, top, GameCanvas.screenWidth, bottom - top);
            for (int i = 0; i < rows.size(); ++i) {
                // Rows move up by DragScroller.lastX, the scroller's offset.
                int y = top + i * cellSize - DragScroller.lastX;
                // Rows wholly outside the list area are skipped.
                if (y + cellSize < top || y > bottom) {
                    continue;
                }
                if (i == index) {
                    g.setColor(0x335577);
                    g.fillRect(2, y, GameCanvas.screenWidth - 4, cellSize);
                }
                Object row = rows.elementAt(i);
                if (row instanceof MenuItem) {
                    ((MenuItem) row).paint(g, GameCanvas.centerX, y + cellSize / 2);
                } else {
                    font.drawText(g, String.valueOf(row), GameCanvas.centerX, y + cellSize / 2 - font.getHeight() / 2, 2);
                }
            }
            GameCanvas.resetClip(g);
        }
        // The message line sits just above the soft-key bar. The value is drawn at the left and
        // the text at the right, so both can show at once.
        int y = GameCanvas.screenHeight - 2 * font.getHeight() - 2;
        if (valueText != null) {
            font.drawText(g, valueText, 2, y, 0);
        }
        if (message != null) {
            font.drawText(g, message, GameCanvas.screenWidth - 2, y, 1);
        }
        // Painted last, so the base draws on top of the list.
        super.paintHud(g);
    }

    private void layout() {
        // 20 pixels by default. A startupPhase above 0 gives 30 per phase, so 2 gives 60. The cell
        // is never smaller than the font height plus 4.
        cellSize = 20;
        if (GameCanvas.startupPhase > 0) {
            cellSize = GameCanvas.startupPhase * 30;
        }
        if (GameCanvas.textFont != null && cellSize < GameCanvas.textFont.getHeight() + 4) {
            cellSize = GameCanvas.textFont.getHeight() + 4;
        }
    }

    private int listTop() {
        // The title row takes one cell plus a 2-pixel gap.
        return this.titles != null ? cellSize + 2 : 2;
    }

    // The view of the open section when there is one, otherwise its rows.
    private Vector rows() {
        if (this.itemLists == null || section < 0 || section >= this.itemLists.length) {
            return null;
        }
        if (this.menuItems != null && section < this.menuItems.length && this.menuItems[section] != null) {
            return this.menuItems[section];
        }
        return this.itemLists[section];
    }

    private int rowCount() {
        Vector rows = this.rows();
        return rows == null ? 0 : rows.size();
    }

    private void choose() {
        // Nothing runs without an action, or in an empty section, where index 0 is not below a
        // count of 0.
        if (this.action != null && index < this.rowCount()) {
            this.action.execute();
        }
    }
}
