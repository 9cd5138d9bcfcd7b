package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemMenu extends GameScreen {
    private boolean selectionHidden;
    private short[] scrollOffsets;
    private int cursor;
    private int marginX;
    private int marginY;
    private int itemSize;
    private int cellSize;
    private int columns;
    private GameScreen previousScreen;
    private MenuItem backItem;
    public static ItemMenu instance;
    public boolean actionDone;
    private boolean dragging;
    private long pressTime;
    private static Vector blockedNames;
    private Vector items;

    static {
        ItemMenu.blockedNames = new Vector();
    }

    public ItemMenu() {
        this.selectionHidden = false;
        this.actionDone = false;
        this.pressTime = 0L;
    }

    public static ItemMenu getInstance() {
        if (ItemMenu.instance == null) {
            ItemMenu.instance = new ItemMenu();
            return ItemMenu.instance;
        }
        return ItemMenu.instance;
    }

    @Override
    public final void onEnter() {
        if (GameCanvas.currentScreen != this) {
            this.previousScreen = GameCanvas.currentScreen;
        }
        this.buildMenuItems();
        super.onEnter();
    }

    @Override
    public final void onSelect(final int command, final int argument) {
        switch (command) {
            case 0: {
                this.resetSelection();
                break;
            }
            case 1: {
                this.resetSelection();
                final MenuItem menuItem;
                if ((menuItem = (MenuItem)this.items.elementAt(this.cursor)).action != null) {
                    menuItem.action.execute();
                    return;
                }
                this.executeCommand(menuItem.command, menuItem.argument);
                break;
            }
        }
    }

    public final void buildMenuItems() {
        if (GameCanvas.startupPhase == 0) {
            this.leftItem = new MenuItem(Strings.closeLabel, 0);
        }
        else {
            this.selectionHidden = true;
        }
        this.backItem = new MenuItem(Strings.selectLabel, 1);
    }

    private void resetSelection() {
        this.previousScreen.onEnter();
        if (Config.getCurrent().selected != null) {
            ((Entity)Config.getCurrent().selected).highlighted = false;
        }
        this.rightItem = null;
        this.dragging = false;
    }

    public final void executeCommand(final int command, final int argument) {
        switch (command) {
            case 1: {
                Config.getCurrent().reloadData();
                return;
            }
            case 5: {
                DailyLog.getInstance().setEnabled(false);
                return;
            }
            case 2: {
                final byte[] array = { 4, 5, 6, 7, 8, 9, 10, 11, 12 };
                final Vector<IconItem> v = new Vector<IconItem>();
                for (int i = 0; i < 9; ++i) {
                    v.addElement(new IconItem("", i, array, i));
                }
                this.setItems(v);
                return;
            }
            case 3: {
                this.buildActionItems();
                return;
            }
            case 4: {
                Config.getCurrent().dialogOpen = true;
                ActionDispatcher.getInstance().dispatch(GameData.player.id);
                return;
            }
            case 6: {
                this.actionDone = false;
                ActionSender.getInstance().requestThings(GameData.player.id);
                return;
            }
            case 7: {
                Config.getCurrent();
                Config.getCurrent();
                Config.getCurrent();
                Config.openDetails(Config.selected);
                return;
            }
            case 8: {
                ActionSender.getInstance().send(26);
                GameCanvas.showIntro();
                return;
            }
            case 9: {
                Config.getCurrent().closePanel();
                return;
            }
            case 10: {
                Config.getCurrent();
                Config.getCurrent().switchAccount();
                return;
            }
            case 11: {
                Config.getCurrent().dialogOpen = true;
                Config.getCurrent();
                Config.getCurrent().addAccount();
                return;
            }
            case 12: {
                Config.getCurrent().toggle();
                return;
            }
            case 13: {
                Config.getCurrent();
                Config.getCurrent().editAccount();
                return;
            }
            case 16: {
                final EntryState entryState;
                if ((entryState = (EntryState)Config.getCurrent().itemList.elementAt(argument)).kind != 1) {
                    return;
                }
                int id;
                if (Config.getCurrent().selected != null) {
                    id = Config.getCurrent().selected.id;
                }
                else {
                    id = -1;
                }
                ActionSender.getInstance().sendAction(entryState.value, id);
                return;
            }
            case 17: {
                ActionSender.getInstance().sendIndex(argument);
                return;
            }
            case 18: {
                final EntryState entryState;
                if ((entryState = (EntryState)Config.getCurrent().itemList.elementAt(argument)).kind != 0) {
                    return;
                }
                int id;
                if (Config.getCurrent().selected != null) {
                    id = Config.getCurrent().selected.id;
                }
                else {
                    id = -1;
                }
                ActionSender.getInstance().sendAction(entryState.value, id);
                return;
            }
            case 19: {
                final byte[] emotes = { 4, 5, 6, 7, 8, 9, 10, 11, 12 };
                if (argument == 0) {
                    Config.getCurrent();
                    Config.getCurrent().performAction(4);
                    return;
                }
                Config.getCurrent();
                Config.getCurrent().performAction(emotes[argument]);
                return;
            }
            case 20: {
                if (GameData.player.action != 0 && GameData.player.action != -5 || InputLock.active) {
                    return;
                }
                if (Board.target != null && Board.target.kind == 5) {
                    ActionDispatcher.getInstance().dispatchTo(((TweenSprite)Board.target).ownerId);
                    return;
                }
                final Vector vector = new Vector();
                final MenuItem menuItem = createItem(Strings.infoLabel, 4, 17);
                final MenuItem menuItem2 = createItem(Strings.friendsLabel, 6, 14);
                final MenuItem menuItem3 = createItem(Strings.outfitLabel, 21, 14);
                final MenuItem menuItem4 = createItem(Strings.assetsLabel, 15, 17);
                vector.addElement(menuItem);
                vector.addElement(menuItem4);
                vector.addElement(menuItem3);
                vector.addElement(menuItem2);
                vector.addElement(createActionItem(Strings.chestLabel, BagScreen.getInstance(), 16));
                if (GameCanvas.currentScreen != ScreenManager.getInstance()) {
                    getInstance().setItems(vector);
                    return;
                }
                return;
            }
            case 21: {
                ActionSender.getInstance().requestThings(GameData.player.id);
                this.actionDone = true;
                return;
            }
            case 15: {
                Config.getCurrent();
                Config.getCurrent().showPrice(GameData.coins);
                return;
            }
            case 22: {
                Config.getCurrent();
                if (isBlocked(Config.selected.name)) {
                    Config.getCurrent();
                    unblockName(Config.selected.name);
                    GameCanvas.showAlert(UiStrings.chatUnblockedMessage + Config.getCurrent().selected.name);
                    return;
                }
                Config.getCurrent();
                ItemMenu.blockedNames.addElement(Config.selected.name);
                GameCanvas.showAlert(UiStrings.chatBlockedMessage + Config.getCurrent().selected.name);
                return;
            }
            default: {
                return;
            }
        }
    }

    private static void unblockName(final String name) {
        for (int i = 0; i < ItemMenu.blockedNames.size(); ++i) {
            if (((String)ItemMenu.blockedNames.elementAt(i)).equalsIgnoreCase(name)) {
                ItemMenu.blockedNames.removeElementAt(i);
            }
        }
    }

    public static boolean isBlocked(final String name) {
        for (int i = 0; i < ItemMenu.blockedNames.size(); ++i) {
            if (((String)ItemMenu.blockedNames.elementAt(i)).equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public final void buildActionItems() {
        if (Config.getCurrent().selected != null) {
            final Vector v = new Vector();
            v.addElement(createItem(Strings.messageLabel, 9, 13));
            v.addElement(createItem(Strings.followLabel, 12, 2));
            Config.getCurrent();
            final boolean blocked = isBlocked(Config.selected.name);
            v.addElement(createItem(blocked ? UiStrings.unblockLabel : UiStrings.blockChatLabel, 22, blocked ? 2 : 3));
            v.addElement(createItem(UiStrings.switchAccountLabel, 10, 21));
            v.addElement(createItem(Strings.viewInfoLabel, 7, 11));
            v.addElement(createItem(Strings.giftLabel, 8, 12));
            v.addElement(createItem(UiStrings.addCurrentAccountLabel, 11, 19));
            v.addElement(createItem(UiStrings.editAccountLabel, 13, 22));
            v.addElement(createActionItem(Strings.visitLabel, new SwitchSceneAction(Config.selected), 23));
            v.addElement(createActionItem(Strings.markLabel, new DrawCommand(0, Config.selected.x, Config.selected.y), 24));
            Icon target = new Icon(Config.selected.name, 0);
            target.id = Config.selected.id;
            target.image = Config.selectedIcon;
            v.addElement(new ItemPainter(Strings.targetLabel, new TargetAction(target), target));

            if (Config.getCurrent().itemList.size() > 0) {
                for (int i = 0; i < Config.getCurrent().itemList.size(); ++i) {
                    final EntryState entryState;
                    if ((entryState = (EntryState)Config.getCurrent().itemList.elementAt(i)).kind == 1) {
                        v.addElement(new ItemEntry(entryState.label, i, entryState));
                    }
                }
            }
            this.setItems(v);
        }
    }

    public static void buildMainMenu() {
        if (GameData.player.action != 0 && GameData.player.action != -5 || InputLock.active) {
            return;
        }
        if (Board.target != null && Board.target.kind == 5) {
            ActionDispatcher.getInstance().dispatchTo(((TweenSprite)Board.target).ownerId);
            return;
        }
        if (Board.target != null && Board.target.kind == 0 && ((Hero)Board.target).id == -100) {
            GameCanvas.showConfirm(Strings.detailsQuestion, new DetailsAction());
            return;
        }
        final Vector vector = new Vector();
        final MenuItem menuItem = createItem(Strings.refreshLabel, 1, 1);
        final MenuItem menuItem2 = createItem(Strings.emoteLabel, 2, 0);
        final MenuItem menuItem3 = createItem(Strings.actionLabel, 3, 20);
        final MenuItem menuItem4 = createItem(Strings.personalLabel, 20, 17);
        final MenuItem menuItem5 = createItem(Strings.diaryLabel, 5, 18);
        if (GameCanvas.startupPhase == 0) {
            vector.addElement(menuItem3);
        }
        vector.addElement(menuItem4);
        vector.addElement(menuItem2);
        if (GameCanvas.startupPhase == 0) {
            vector.addElement(Config.getCurrent().backItem);
        }
        if (GameData.player.state != 14) {
            vector.addElement(menuItem);
        }
        vector.addElement(menuItem5);
        if (GameCanvas.startupPhase > 0) {
            Config.getCurrent();
            if (Config.slotList != null) {
                Config.getCurrent();
                if (Config.slotList.size() > 0) {
                    for (int i = 0; i < Config.getCurrent().slotList.size(); ++i) {
                        final EntryState entry = (EntryState)Config.getCurrent().slotList.elementAt(i);
                        vector.addElement(new SlotEntry(entry.label, i, entry));
                    }
                }
            }
        }
        if (Config.getCurrent().itemList.size() > 0) {
            for (int j = 0; j < Config.getCurrent().itemList.size(); ++j) {
                final EntryState entry2;
                if ((entry2 = (EntryState)Config.getCurrent().itemList.elementAt(j)).kind == 0) {
                    vector.addElement(new ListEntry(entry2.label, j, entry2));
                }
            }
        }
        if (GameCanvas.currentScreen != ScreenManager.getInstance()) {
            getInstance().setItems(vector);
        }
    }

    public static void initPanels() {
        final Hero hero = GameData.player;
        if (GameCanvas.currentScreen != ItemMenu.instance) {
            ScreenManager.getInstance().busy = true;

            ScreenManager.getInstance().openMenu(
                    new String[]{Strings.outfitLabel, Strings.bagLabel},
                    new Vector[]{
                            Config.getCurrent().buildPartnerList(hero),
                            Config.getCurrent().buildEntryList(GameData.entries, hero.id, 1)
                    },
                    new FilteredListAction(Dispatcher.getInstance(), GameData.entries, 0, 0));
            ScreenManager.getInstance().menuItems[0] = Config.getCurrent().createView(hero.items, 0, 0, false);
            ScreenManager.getInstance().menuItems[1] = Config.getCurrent().createView(GameData.entries, 1, 0, true);
            if (GameCanvas.currentScreen != ScreenManager.getInstance()) {
                ScreenManager.getInstance().onEnter();
            }
        }
    }

    private static MenuItem createItem(final String s, final int n, final int n2) {
        return new TextItem(s, n, n2);
    }

    public static MenuItem createActionItem(final String s, final Action action, final int n) {
        return new ActionItem(s, new ActionRef(action), n);
    }

    public final void setItems(final Vector items) {
        this.items = items;
        if (GameCanvas.hasPointerEvents) {
            this.itemSize = 40 * Metrics.scale + (Metrics.scale - 1) * 20;
            if (GameCanvas.startupPhase == 1 && GameCanvas.screenWidth > 300) {
                this.itemSize += 20;
            }
        }
        else {
            this.itemSize = 30;
        }
        this.cellSize = this.itemSize + 2 * Metrics.scale;
        this.marginY = Metrics.gap << 1;
        this.marginX = 0;
        this.columns = GameCanvas.screenWidth / this.cellSize;
        if (items.size() * this.cellSize < GameCanvas.screenWidth) {
            this.marginX = (GameCanvas.screenWidth - items.size() * this.cellSize) / 2;
        }
        else {
            this.marginX = (GameCanvas.screenWidth - this.columns * this.cellSize) / 2;
        }
        this.scrollOffsets = new short[items.size()];
        for (int i = 0; i < this.scrollOffsets.length; ++i) {
            this.scrollOffsets[i] = -40;
        }
        if (this.cursor >= items.size()) {
            this.cursor = 0;
        }
        if (Config.getCurrent().selected != null && GameCanvas.startupPhase > 0) {
            ((Entity)Config.getCurrent().selected).highlighted = true;
        }
        if (GameCanvas.startupPhase > 0) {
            this.marginY = GameCanvas.centerY - (items.size() / this.columns + 1) * this.itemSize / 2;
        }
        this.onEnter();
        if (GameCanvas.startupPhase == 0) {
            this.rightItem = this.backItem;
        }
    }

    @Override
    public final void update() {
        this.previousScreen.update();
        for (int i = 0; i < this.scrollOffsets.length; ++i) {
            if (this.scrollOffsets[i] != i % this.columns * this.cellSize) {
                this.scrollOffsets[i] += (short)((i % this.columns * this.cellSize - this.scrollOffsets[i]) / 3);
            }
        }
    }

    @Override
    public final void handleInput() {
        if (GameCanvas.pointerJustPressed) {
            int n = 0;
            int n2 = this.items.size() - 1;
            while (n2 >= 0) {
                if (!GameCanvas.isPointerPressedIn(this.scrollOffsets[n2] + this.marginX, this.marginY + n2 / this.columns * this.cellSize, this.itemSize, this.itemSize)) {
                    --n2;
                }
                else {
                    this.cursor = n2;
                    this.dragging = true;
                    this.selectionHidden = false;
                    n = 1;
                    this.pressTime = System.currentTimeMillis() / 100L;
                    break;
                }
            }
            if (n == 0) {
                this.resetSelection();
            }
        }
        if (this.dragging) {
            if (System.currentTimeMillis() / 100L - this.pressTime > 10L) {
                this.selectionHidden = false;
            }
            if (GameCanvas.pointerUp) {
                this.dragging = false;
                this.selectionHidden = true;
                for (int i = this.items.size() - 1; i >= 0; --i) {
                    if (!GameCanvas.isPointerPressedIn(this.scrollOffsets[i] + this.marginX, this.marginY + i / this.columns * this.cellSize, this.itemSize, this.itemSize)) {
                        continue;
                    }
                    if (i == this.cursor) {
                        this.resetSelection();
                        this.onSelect(1, -1);
                    }
                    break;
                }
                GameCanvas.pointerUp = false;
            }
        }
        if (GameCanvas.consumeKey(4)) {
            if (--this.cursor < 0) {
                this.cursor = this.items.size() - 1;
            }
        }
        else if (GameCanvas.consumeKey(6)) {
            if (++this.cursor >= this.items.size()) {
                this.cursor = 0;
            }
        }
        else if (GameCanvas.consumeKey(2)) {
            final int n3;
            if ((n3 = this.cursor - this.columns) < 0) {
                final int n4;
                if ((n4 = (this.items.size() - 1) / this.columns * this.columns + this.columns + n3) < this.items.size()) {
                    this.cursor = n4;
                }
            }
            else {
                this.cursor = n3;
            }
        }
        else if (GameCanvas.consumeKey(8) && (this.cursor += this.columns) >= this.items.size()) {
            this.cursor %= this.columns;
        }
        super.handleInput();
    }

    public static String bytesToUtf8(final byte[] array) {
        String s = null;
        try {
            s = new String(array, "UTF-8");
        }
        catch (final Exception ex) {}
        return s;
    }

    // Decodes base64 text after skipping its first character.
    public static byte[] base64Decode(final String s) {
        final String substring = s.substring(1, s.length());
        int n = 0;
        int i;
        for (i = substring.length() - 1; substring.charAt(i) == '='; ++n, --i) {}
        final byte[] array = new byte[substring.length() * 6 / 8 - n];
        int n3 = 0;
        for (int j = 0; j < substring.length(); j += 4) {
            final int n4 = (base64Value(substring.charAt(j)) << 18) + (base64Value(substring.charAt(j + 1)) << 12) + (base64Value(substring.charAt(j + 2)) << 6) + base64Value(substring.charAt(j + 3));
            for (int k = 0; k < 3; ++k) {
                if (n3 + k < array.length) {
                    array[n3 + k] = (byte)(n4 >> 8 * (2 - k));
                }
            }
            n3 += 3;
        }
        return array;
    }

    private static int base64Value(final char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        if (c == '=') {
            return 0;
        }
        return -1;
    }

    // Shifts every character down by 4 and reverses the result.
    public static String decodeShifted(final String s) {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            sb.append((char)(s.charAt(i) - '\u0004'));
        }
        return new StringBuffer(sb.toString()).reverse().toString();
    }

    // The hidden strings stay hidden: these steps hand their text on as it is.
    public static String decode(final String s) {
        return s;
    }

    public static String unmask(final String s) {
        return s;
    }

    public static String unshuffle(final String s) {
        return s;
    }

    public static String unscramble(final String s) {
        return s;
    }

    public static String unpack(final String s) {
        return s;
    }

    @Override
    public final void paintHud(final Graphics graphics) {
        this.previousScreen.paintOverlay(graphics);
        GameCanvas.resetClip(graphics);
        if (GameData.player.state != 14) {
            GameData.player.paintAt(graphics, GameData.player.x * Metrics.scale - Camera.getInstance().x, GameData.player.y * Metrics.scale - Camera.getInstance().y, false);
        }
        final MenuItem menuItem = (MenuItem)this.items.elementAt(this.cursor);
        GameCanvas.messageFont.drawText(graphics, menuItem.title, GameCanvas.centerX, this.marginY - 15, 2);
        graphics.translate(this.marginX, this.marginY);
        for (int i = this.items.size() - 1; i >= 0; --i) {
            int n = 0;
            final MenuItem menuItem2 = (MenuItem)this.items.elementAt(i);
            if (i == this.cursor && !this.selectionHidden) {
                n = 4;
            }
            GameCanvas.mapRenderer.drawCell(graphics, this.scrollOffsets[i], i / this.columns * this.cellSize, this.itemSize, this.itemSize, n);
            menuItem2.paint(graphics, this.cellSize / 2 + this.scrollOffsets[i], this.cellSize / 2 + i / this.columns * this.cellSize);
        }
        super.paintHud(graphics);
    }
}
