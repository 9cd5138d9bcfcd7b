package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Shows cells grouped under header cells (kind -1). startupPhase 0 uses a one-column list, and
 * other phases use a grid.
 */
public final class RoomScreen extends GameScreen {
    public static RoomScreen instance;

    public static SpriteSheet sharedFrame;
    private Vector rows;
    public static String roomName;
    private int selectedIndex;
    private int cellSize;
    private MenuItem backItem;
    private MenuItem chatItem;
    private int columns = 0;

    public static RoomScreen getInstance() {
        if (RoomScreen.instance == null) {
            RoomScreen.instance = new RoomScreen();
        }
        return RoomScreen.instance;
    }
    /**
     * In list mode, columns is 1, so this selects index 1, the first cell after the opening
     * header.
     */
    public final void onEnter() {
        GameCanvas.mapRenderer.reset();
        super.onEnter();
        this.selectedItem = this.chatItem;
        if (GameCanvas.startupPhase == 0) {
            this.rightItem = new MenuItem(Strings.lobbyLabel, 3);
        } else {
            this.rightItem = new MenuItem(Strings.playLabel, 1);
        }
        this.hudVisible = true;
        this.updateLayout();
        MenuRenderer.reset();
        this.selectedIndex = this.columns;
        GameCanvas.scroller.setIndex(this.selectedIndex);
    }
    /**
     * rows is still null here, so updateLayout only sets cellSize and columns.
     */
    public RoomScreen() {
        super();
        this.updateLayout();
        this.initItems();
    }
    public final void onCommand(int command, int param) {
        switch(command) {
            case 1: {
                GameCanvas.showIntro();
                ChoiceDialog.getInstance().start();
                break;
            }
            case 2: {
                GameCanvas.showIntro();
                ChoiceDialog.getInstance().stop();
                break;
            }
            case 3: {
                GameCanvas.showIntro();
                ActionSender.getInstance().requestThings(GameData.player.id);
                break;
            }
        }
    }
    public final void onSelect(int command, int param) {
        switch(command) {
            case 0: {
                Vector vector = new Vector();
                vector.addElement(new MenuItem(Strings.playLabel, 1));
                vector.addElement(new MenuItem(Strings.inviteLabel, 2));
                if (GameCanvas.startupPhase == 0) {
                    vector.addElement(Dispatcher.getInstance().optionsItem);
                }
                vector.addElement(new MenuItem(Strings.settingsLabel, 3));
                MenuScreen.getInstance().open(vector, 0);
                break;
            }
            case 1: {
                this.activateSelected();
                break;
            }
            case 2: {
                ActionSender.getInstance().send(9);
                GameCanvas.showIntro();
                break;
            }
            case 3: {
                this.activateSelected();
                break;
            }
        }
    }
    public final void initItems() {
        this.backItem = new MenuItem(Strings.backLabel, 0);
        new MenuItem(Strings.lobbyLabel, 1);
        this.chatItem = new MenuItem(Strings.closeLabel, 2);
        this.leftItem = this.backItem;
        this.selectedItem = this.chatItem;
    }
    public static void setRoom(int index, Callback callback) {
        if (!MenuRenderer.useAltNames) {
            RoomScreen.roomName = Strings.roomNames[index];
        } else {
            RoomScreen.roomName = Strings.roomNamesAlt[index];
        }
        ScreenState.callback = callback;
    }
    /**
     * Phase 0 uses 50-pixel rows in one column, phase 1 uses 80-pixel cells, and phase 2 uses
     * 150-pixel cells. For example, a width of 250 in phase 1 gives 3 columns and a left margin of
     * (250 - 240) / 2 = 5.
     */
    public final void updateLayout() {
        if (GameCanvas.startupPhase == 0) {
            this.cellSize = 50;
            this.columns = 1;
        } else {
            if (GameCanvas.startupPhase != 1) {
                if (GameCanvas.startupPhase == 2) {
                    this.cellSize = 150;
                }
            } else {
                this.cellSize = 80;
            }
            this.columns = GameCanvas.screenWidth / this.cellSize;
        }
        // The scroller is not set up until setItems has built rows.
        if (this.rows == null) {
            return;
        }
        if (this.cellSize == 0) {
            return;
        }
        if (GameCanvas.startupPhase == 0) {
            GameCanvas.scroller.setup(0, GameCanvas.screenWidth < 200 ? this.cellSize / 2 : 50, GameCanvas.screenWidth, this.cellSize, GameCanvas.screenWidth, this.rows.size() * this.cellSize, GameCanvas.screenWidth, GameCanvas.screenHeight - (GameCanvas.screenWidth < 200 ? this.cellSize / 2 : 50) - 4, this.rows.size());
        } else {
            // Content height leaves two spare rows. For example, 10 cells in 3 columns of 80 gives
            // (3 + 2) * 80 = 400.
            GameCanvas.scroller.setup((GameCanvas.screenWidth - this.cellSize * this.columns) / 2, 50 * Metrics.scale, this.cellSize, this.cellSize, GameCanvas.screenWidth, (this.rows.size() / this.columns + 2) * this.cellSize, GameCanvas.screenWidth, GameCanvas.screenHeight - 50 * Metrics.scale - 4, this.rows.size());
        }
        GameCanvas.scroller.setIndex(this.selectedIndex);
    }
    private void activateSelected() {
        byte kind;
        // Header and padding cells cannot be activated.
        if ((kind = ((Cell)this.rows.elementAt(this.selectedIndex)).kind) == -1 || kind == -2) {
            return;
        }
        ChoiceDialog.getInstance().choose(kind);
        GameCanvas.showIntro();
    }
    public final void paintHud(Graphics graphics) {
        this.paintOverlay(graphics);
        MenuRenderer.paint(graphics, this.leftItem, this.rightItem, this.selectedItem);
        GameCanvas.drawBackground(graphics);
    }
    public final void paintOverlay(Graphics graphics) {
        GameCanvas.mapRenderer.paintBackground(graphics);
        RoomScreen.drawRoomTitle(graphics, new StringBuffer("Phòng ").append(RoomScreen.roomName).toString());
        GameCanvas.mapRenderer.paintItems(graphics, this.rows, this.cellSize, this.selectedIndex);
    }
    public static void drawRoomTitle(Graphics graphics, String title) {
        GameCanvas.mapRenderer.paintBackground(graphics);
        // The title is drawn only on screens wider than 200.
        if (GameCanvas.screenWidth > 200) {
            GameCanvas.mapRenderer.drawPanel(graphics, GameCanvas.centerX - 100 * Metrics.scale, 5 * Metrics.scale - DragScroller.lastX, 200 * Metrics.scale, 44 * Metrics.scale);
            IconAction font = GameCanvas.iconSet4;
            if (GameCanvas.startupPhase == 0) {
                font = GameCanvas.messageFont;
            }
            font.drawText(graphics, title, GameCanvas.centerX, 5 * Metrics.scale - DragScroller.lastX + 22 * Metrics.scale - font.getHeight() / 2, 2);
        }
    }
    // Sorts the cells by group and puts a header cell (kind -1) before each group.
    public final void setItems(Vector items) {
        // Sorts in place with swaps, reordering the caller's vector. Order within a group is not
        // kept: with A1 and A2 in group 1 and B in group 0, the result is B, A2, A1.
        int i = 0;
        while (i < items.size()) {
            Cell other;
            Cell current = (Cell)items.elementAt(i);
            int j = i;
            while (j < items.size()) {
                if ((other = (Cell)items.elementAt(j)).group < current.group) {
                    items.setElementAt(current, j);
                    items.setElementAt(other, i);
                    current = other;
                }
                ++j;
            }
            ++i;
        }
        this.rows = new Vector();
        byte lastGroup = -1;
        int k = 0;
        while (k < items.size()) {
            Cell cell = (Cell)items.elementAt(k);
            // lastGroup starts at -1 so the first cell always gets a header.
            if (lastGroup == -1 || cell.group != lastGroup) {
                this.rows.addElement(new Cell((byte)-1, cell.group));
            }
            this.rows.addElement(cell);
            ++k;
            lastGroup = cell.group;
        }
        if (GameCanvas.startupPhase != 0) {
            this.padRows();
        }
        // Index 0 is always a header, so selection starts after it.
        this.selectedIndex = 1;
        this.updateLayout();
    }
    // Inserts empty cells (kind -2) so that each header sits alone on its own grid row.
    private boolean padRows() {
        int i = 0;
        while (i < this.rows.size()) {
            Cell header;
            if ((header = (Cell)this.rows.elementAt(i)).kind == -1) {
                // For example, with 3 columns a header at index 7 (column 1) gets 2 padding cells
                // before it. This moves it to 9, the start of a row, and 2 more padding cells
                // follow it.
                int column = i % this.columns;
                int padding = this.columns - column;
                if (padding != this.columns) {
                    int p = 0;
                    while (p < padding) {
                        this.rows.insertElementAt(new Cell((byte)-2, header.group), i);
                        ++p;
                    }
                    i += padding;
                }
                int k = 0;
                while (k < this.columns - 1) {
                    this.rows.insertElementAt(new Cell((byte)-2, header.group), i + 1);
                    ++k;
                }
                // Skipping past the header and its padding cells is safe because a header is
                // always followed by at least one cell.
                i += this.columns;
            }
            ++i;
        }
        return false;
    }
    public final void setIndex(int index, boolean activate) {
        // A cell activates only when it is chosen again while already selected.
        if (activate && this.selectedIndex == index) {
            this.activateSelected();
        }
        // In list mode, moving onto a header steps one cell further in the same direction, so
        // headers are never selected. If selection falls to 0, it wraps to the last row.
        if (GameCanvas.startupPhase == 0) {
            if (index < 0) return;
            if ((index >= this.rows.size())) return;
            Cell cell = (Cell)this.rows.elementAt(index);
            if (cell.kind == -1) {
                if (index > this.selectedIndex) {
                    this.selectedIndex = index + this.columns;
                } else {
                    this.selectedIndex = index - this.columns;
                }
            } else if ((index >= 0) && (index < this.rows.size())) {
                this.selectedIndex = index;
            }
            GameCanvas.scroller.setIndex(this.selectedIndex);
            if (this.selectedIndex <= 0) {
                this.selectedIndex = this.rows.size() - 1;
                GameCanvas.scroller.setIndex(this.selectedIndex);
            }
        } else {
            this.selectedIndex = index;
        }
    }
    public final void handleInput() {
        if (GameCanvas.startupPhase != 0) {
            // In grid mode the map renderer draws the soft-key panels instead of the base screen.
            GameCanvas.mapRenderer.handleSoftKeys(this.leftItem, this.rightItem, this.selectedItem);
        } else {
            super.handleInput();
        }
    }
    public final void update() {
    }
}
