package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The card table of a room. PacketHandler drives it from the game messages 20 to 70: the deal,
 * turns, moves from seat to seat, the held card waiting for the server's answer, the results and
 * the end of the game. The screen draws the seats around the table with the card lying before
 * each, the local player's hand along the bottom and the move in flight; left and right pick a
 * card of the hand, fire marks it, the play key plays the marked cards (none: a pass), up puts the
 * picked card down before the player (the held card, answered by message 68) and the back key
 * leaves the table. A game that is over goes back to the room list after three seconds.
 */
public final class GameRoom extends GameScreen {
    private static GameRoom instance;
    /** Horizontal step between two cards of the hand. */
    public static int cellSize;

    /** The local player's hand; null where a card has left it. */
    public Card[] hands = new Card[MAX_HAND];
    /** The card lying before each seat. */
    public Card[] slots = new Card[SEATS];
    /** The card taken up by the local player while the server is asked about it. */
    public Card heldItem;
    /** Seat the held card was taken from, or -1. */
    public int heldFromIndex = -1;
    /** -2 no move pending, -1 the held card goes to the local seat, >= 0 the value the source slot had. */
    public int pendingSlot = -2;
    public boolean waitingReply;
    /** Length of a turn in seconds, counted from GameScreen.lastUpdateTime. */
    public int turnTime;
    /** Position of the card in flight. */
    public Point marker = new Point(0, 0);
    /** Left end of the hand row. */
    public Point boardOrigin = new Point(0, 0);
    /** The card moved by the last move. */
    public int movedCard = -1;
    /** Id of the player the last move was taken from. */
    public int targetId = -1;
    /** The byte the last move gave each seat. */
    public byte[] effects = new byte[SEATS];
    /** Moves counted for each seat in this game. */
    public int[] useCounts = new int[SEATS];
    /** The hand before the play waiting for its answer, given back when it is refused. */
    private Card[] played;
    public boolean animating;
    public boolean gameOver;
    public boolean showWinner;
    public int winner = -1;

    /**
     * hands, marked and played all have this length; the deal drops cards past the tenth.
     */
    private static final int MAX_HAND = 10;
    private static final int SEATS = 4;
    private boolean[] marked = new boolean[MAX_HAND];
    private boolean actionsShown;
    private int cardHeight;
    // The cards shown for each seat after a game or in a summary, or null.
    private int[][] resultCards;
    private ScoreBadge[] badges;

    public static GameRoom getInstance() {
        if (instance == null) {
            instance = new GameRoom();
        }
        return instance;
    }

    private GameRoom() {
        super();
        // An empty card (id -1) stands for no held card, so it is never null.
        this.heldItem = new Card((short) -1, true);
        this.leftItem = new MenuItem(Strings.backLabel, 0);
        this.rightItem = new MenuItem(Strings.playLabel, 1);
        this.updateSlots();
        this.relayout();
    }

    /**
     * A card's level is the value the room keeps with it; no card (null or id -1) has none (-1).
     */
    public static int levelOf(Card card) {
        if (card == null || card.id < 0) {
            return -1;
        }
        return card.value;
    }

    /**
     * The deal. firstIndex is the seat that plays first and cards is the local hand; the two
     * values of the message are not used by the table.
     */
    public final void startGame(byte firstIndex, Vector cards, int firstValue, int secondValue) {
        this.myIndex = indexOfPlayer(GameData.player.id);
        // A local player not among the seats is drawn as seat 0.
        if (this.myIndex == -1) {
            this.myIndex = 0;
        }
        this.hands = new Card[MAX_HAND];
        for (int i = 0; i < cards.size() && i < MAX_HAND; ++i) {
            this.hands[i] = (Card) cards.elementAt(i);
        }
        this.slots = new Card[SEATS];
        this.updateSlots();
        this.heldItem = new Card((short) -1, true);
        this.heldFromIndex = -1;
        this.pendingSlot = -2;
        this.waitingReply = false;
        this.effects = new byte[SEATS];
        this.useCounts = new int[SEATS];
        this.movedCard = -1;
        this.targetId = -1;
        this.animating = false;
        this.gameOver = false;
        this.showWinner = false;
        this.winner = -1;
        this.resultCards = null;
        this.badges = null;
        this.turnPlayerId = -1;
        // A first seat outside the player list leaves nobody with the turn (-1).
        if (firstIndex >= 0 && firstIndex < players.size()) {
            this.turnPlayerId = ((Hero) players.elementAt(firstIndex)).id;
        }
        this.selectedIndex = 0;
        this.clearSelection();
        this.relayout();
        this.onEnter();
        // The cursor shows only when the local player plays first.
        this.showActions(this.turnPlayerId != GameData.player.id);
    }

    /**
     * Closes the gaps left in the hand, keeping the order, and keeps the cursor on a card.
     */
    public final void refreshHand() {
        int count = 0;
        // Compacts in place: count never passes i, so nothing is overwritten before it is read;
        // [A, null, B] becomes [A, B, null], each mark moving with its card.
        for (int i = 0; i < this.hands.length; ++i) {
            if (this.hands[i] != null) {
                this.hands[count] = this.hands[i];
                this.marked[count] = this.marked[i];
                ++count;
            }
        }
        for (int i = count; i < this.hands.length; ++i) {
            this.hands[i] = null;
            this.marked[i] = false;
        }
        if (this.selectedIndex >= count) {
            // An empty hand puts the cursor at 0.
            this.selectedIndex = count > 0 ? count - 1 : 0;
        }
        // The card count changed, and with it the step between cards.
        this.relayout();
    }

    /**
     * The player's actions (the cursor) show, unless hidden: at the player's turn and after a
     * card was put down.
     */
    public final void showActions(boolean hidden) {
        this.actionsShown = !hidden;
    }

    /**
     * A move was refused: the cards played go back to the hand, a card taken up where it came
     * from.
     */
    public final void onMoveFailed() {
        this.animating = false;
        if (this.played != null) {
            // played is the whole hand copied before the cards left, so this restores it; the
            // marks were cleared, so the cards come back unmarked.
            this.hands = this.played;
            this.played = null;
            this.refreshHand();
        }
        if (this.heldFromIndex != -1) {
            this.returnItem(this.myIndex);
            this.refreshSlots();
        }
        this.waitingReply = false;
        this.pendingSlot = -2;
    }

    /** Unmarks every card of the hand. */
    public final void clearSelection() {
        for (int i = 0; i < this.marked.length; ++i) {
            this.marked[i] = false;
        }
    }

    /**
     * Readies the marker for a new move; the caller sets its start and starts it. A move taken
     * means the play sent before was taken too.
     */
    public final void beginMove() {
        this.played = null;
        this.animating = false;
        this.marker = new Point(this.marker.x, this.marker.y);
    }

    /** Every seat gets a slot card, an empty one where none lies. */
    public final void updateSlots() {
        for (int i = 0; i < this.slots.length; ++i) {
            if (this.slots[i] == null) {
                this.slots[i] = new Card((short) -1, true);
            }
        }
    }

    /** The slots after a card went back: a seat left without one gets an empty card. */
    public final void refreshSlots() {
        this.updateSlots();
    }

    /**
     * Puts the held card back: into the hand when it was taken from seat, otherwise onto the slot
     * of the seat it came from. heldFromIndex is kept for the caller.
     */
    public final void returnItem(int seat) {
        if (this.heldFromIndex != -1) {
            if (this.heldFromIndex == seat) {
                // The first free place takes the card; with no free place it is not put back.
                for (int i = 0; i < this.hands.length; ++i) {
                    if (this.hands[i] == null) {
                        this.hands[i] = this.heldItem;
                        break;
                    }
                }
                this.refreshHand();
            } else if (this.heldFromIndex >= 0 && this.heldFromIndex < this.slots.length) {
                this.slots[this.heldFromIndex] = this.heldItem;
            }
        }
        // The held card is cleared even when it came from nowhere (-1).
        this.heldItem = new Card((short) -1, true);
    }

    /**
     * Lays the hand out along the bottom of the table, centred, with the card step fitted to the
     * screen width.
     */
    public final void relayout() {
        int count = 0;
        for (int i = 0; i < this.hands.length; ++i) {
            if (this.hands[i] != null) {
                ++count;
            }
        }
        int width = GameCanvas.screenWidth - 2 * Metrics.gap;
        // Fits all cards in the width: 160 px and 8 cards give a step of 20, never above 30 *
        // Metrics.scale.
        cellSize = count > 0 ? width / count : width;
        if (cellSize > 30 * Metrics.scale) {
            cellSize = 30 * Metrics.scale;
        }
        // Card.paintAt draws a card 28 px high.
        this.cardHeight = 28;
        // x is the middle of card 0 with the row centred: centerX 88, step 20 and 4 cards give 88
        // - 40 + 10 = 58.
        this.boardOrigin.x = GameCanvas.centerX - cellSize * count / 2 + cellSize / 2;
        // The hand sits just above the soft-key bar (MenuRenderer: text height + 4).
        this.boardOrigin.y = GameCanvas.screenHeight - GameCanvas.textFont.getHeight() - 8 - this.cardHeight;
    }

    /**
     * The results of a game: a score and the cards left for each of the four seats.
     */
    public final void showResults(int[] scores, int[][] cards) {
        this.resultCards = cards;
        this.badges = new ScoreBadge[scores.length];
        for (int i = 0; i < scores.length; ++i) {
            // The badge row is the seat's rank: 0 for the highest score.
            int rank = 0;
            for (int j = 0; j < scores.length; ++j) {
                if (scores[j] > scores[i]) {
                    ++rank;
                }
            }
            Point p = seatPoint(i);
            this.badges[i] = new ScoreBadge(p.x, p.y, scores[i], rank);
        }
    }

    /**
     * The table seen at once: for each seat a row of up to four slot cards and up to three part
     * cards (-1 where none). They are shown as the seats' rows; the other values are not.
     */
    public final void showSummary(byte id, int cost, int duration, int[][] slotRows, int[][] partRows, int requiredLevel) {
        int[][] rows = new int[slotRows.length][];
        for (int i = 0; i < slotRows.length; ++i) {
            // partRows needs at least as many rows as slotRows.
            int[] row = new int[slotRows[i].length + partRows[i].length];
            System.arraycopy(slotRows[i], 0, row, 0, slotRows[i].length);
            System.arraycopy(partRows[i], 0, row, slotRows[i].length, partRows[i].length);
            rows[i] = row;
        }
        this.resultCards = rows;
        this.badges = null;
    }

    /** The card id of the hand goes up a level. */
    public final void onUpgrade(byte id) {
        for (int i = 0; i < this.hands.length; ++i) {
            // Every card of the hand with this id goes up, not only the first.
            if (this.hands[i] != null && this.hands[i].id == id) {
                ++this.hands[i].value;
            }
        }
    }

    public final void onBuyResult(boolean ok, byte slot, int id, byte part) {
        if (!ok) {
            GameCanvas.showAlert(Strings.actionFailed);
        }
    }

    public final void onOpenResult(boolean ok, int[] rewards, boolean flag, int playerId) {
        if (!ok) {
            GameCanvas.showAlert(Strings.actionFailed);
        }
    }

    public final void onLevelUpResult(boolean ok, byte type) {
        if (!ok) {
            GameCanvas.showAlert(Strings.actionFailed);
        }
    }

    /**
     * The game is over: nothing moves or waits any more and nobody has the turn. Once a winner was
     * shown (69), the end (70) shows no other result.
     */
    public final void endGame() {
        suppressResult = this.showWinner;
        this.animating = false;
        this.waitingReply = false;
        this.pendingSlot = -2;
        this.heldFromIndex = -1;
        this.heldItem = new Card((short) -1, true);
        this.turnPlayerId = -1;
        this.showActions(false);
        this.clearSelection();
    }

    /** The table takes the arrow keys itself, so the list scroller is stopped. */
    public final void onEnter() {
        super.onEnter();
        GameCanvas.scroller.active = false;
    }

    /** The cursor stays on a place of the hand. */
    public final void setIndex(int index, boolean confirmed) {
        // An index outside the hand is ignored; confirmed is not used.
        if (index >= 0 && index < this.hands.length) {
            this.selectedIndex = index;
        }
    }

    /** Back: leaves the table for the room list, where the world's messages are read again. Play. */
    public final void onSelect(int command, int param) {
        if (command == 0) {
            ChoiceDialog.getInstance().stop();
            GameMessageHandler.register();
            RoomScreen.getInstance().onEnter();
        } else if (command == 1 && this.turnPlayerId == GameData.player.id) {
            this.play();
        }
    }

    /** The marked cards leave the hand, sorted and classified, in one request. */
    private void play() {
        int count = 0;
        for (int i = 0; i < this.hands.length; ++i) {
            if (this.hands[i] != null && this.marked[i]) {
                ++count;
            }
        }
        // Copied before any card leaves, so onMoveFailed can give the whole hand back.
        this.played = new Card[this.hands.length];
        System.arraycopy(this.hands, 0, this.played, 0, this.hands.length);
        // With nothing marked the array is empty: a pass.
        byte[] cards = new byte[count];
        for (int i = 0, j = 0; i < this.hands.length; ++i) {
            if (this.hands[i] != null && this.marked[i]) {
                cards[j++] = (byte) this.hands[i].id;
                this.hands[i] = null;
            }
        }
        this.clearSelection();
        this.refreshHand();
        GameController.sortBytes(cards);
        ChoiceDialog.getInstance().move(GameController.classifyPattern(cards), cards);
    }

    public final void update() {
        // Leaves through the same path as the back key, once more than three whole seconds passed.
        if (gameEnded && GameCanvas.currentTimeSeconds() - lastUpdateTime > 3) {
            gameEnded = false;
            this.onSelect(0, 0);
        }
        if (!this.animating) {
            return;
        }
        // The card in flight glides a third of the way to the seat that played it (targetId, which
        // the next turn leaves as it is) each frame, and then lies before it.
        int seat = indexOfPlayer(this.targetId);
        if (seat == -1) {
            this.animating = false;
            return;
        }
        Point to = seatPoint(seat);
        // A third of the gap each frame; integer division ends the flight once both gaps are under
        // 3 px. A 30 px gap runs 20, 14, 10, 7, 5, 4, 3, 2, then the card is laid.
        int dx = (to.x - this.marker.x) / 3;
        int dy = (to.y - this.marker.y) / 3;
        if (dx == 0 && dy == 0) {
            // The card replaces whatever lay before that seat.
            this.slots[seat] = new Card((byte) this.movedCard);
            this.animating = false;
            return;
        }
        this.marker.x += dx;
        this.marker.y += dy;
    }

    public final void handleInput() {
        // Counts up to the first gap; refreshHand keeps the hand without gaps, so this is the
        // number of cards.
        int count = this.handCount();
        if (count > 0) {
            if (GameCanvas.consumeKey(4)) {
                // Wraps around: left from the first card goes to the last.
                this.selectedIndex = (this.selectedIndex + count - 1) % count;
            } else if (GameCanvas.consumeKey(6)) {
                this.selectedIndex = (this.selectedIndex + 1) % count;
            } else if (GameCanvas.consumeKey(5) && this.selectedIndex < count) {
                this.marked[this.selectedIndex] = !this.marked[this.selectedIndex];
            } else if (GameCanvas.consumeKey(2) && this.turnPlayerId == GameData.player.id && !this.waitingReply) {
                // The picked card is taken up and put down before the player, if the server agrees.
                this.heldItem = this.hands[this.selectedIndex];
                this.hands[this.selectedIndex] = null;
                this.heldFromIndex = this.myIndex;
                this.pendingSlot = -1;
                this.waitingReply = true;
                this.refreshHand();
                ChoiceDialog.getInstance().place((byte) this.heldItem.id);
            }
            if (GameCanvas.pointerJustPressed) {
                for (int i = 0; i < count; ++i) {
                    // Each card's hit box is one step wide and centred on its x; a tap on the
                    // picked card marks it, on another only picks it.
                    if (GameCanvas.isPointerPressedIn(this.boardOrigin.x + i * cellSize - cellSize / 2, this.boardOrigin.y, cellSize, this.cardHeight)) {
                        // The press is taken so it is used once.
                        GameCanvas.pointerJustPressed = false;
                        if (this.selectedIndex == i) {
                            this.marked[i] = !this.marked[i];
                        }
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
        }
        super.handleInput();
    }

    public final void paintOverlay(Graphics g) {
        GameCanvas.resetClip(g);
        GameCanvas.mapRenderer.paintBackground(g);
        IconAction font = GameCanvas.textFont;
        for (int i = 0; i < players.size() && i < SEATS; ++i) {
            Hero hero = (Hero) players.elementAt(i);
            Point p = seatPoint(i);
            // The player whose turn it is is framed, the winner in gold.
            if (hero.id == this.turnPlayerId || this.showWinner && hero.id == this.winner) {
                int w = font.getWidth(hero.name) + 8;
                g.setColor(hero.id == this.winner ? 0xFFCC00 : 0xFFFFFF);
                g.drawRect(p.x - w / 2, p.y - font.getHeight() - 2, w, font.getHeight() + 4);
            }
            font.drawText(g, hero.name, p.x, p.y - font.getHeight(), 2);
            if (hero.speechBubble != null) {
                hero.speechBubble.paint(g, p.x, p.y - font.getHeight() - 4);
            }
            // The local seat's card is drawn above the hand instead.
            if (this.slots[i] != null && i != this.myIndex) {
                this.slots[i].paintAt(g, p.x, p.y + 2 * font.getHeight());
            }
        }
        if (this.slots[this.myIndex] != null) {
            this.slots[this.myIndex].paintAt(g, GameCanvas.centerX, this.boardOrigin.y - this.cardHeight);
        }
        this.paintHand(g);
        // movedCard -1 means no card is in flight.
        if (this.animating && this.movedCard != -1) {
            new Card((byte) this.movedCard).paintAt(g, this.marker.x, this.marker.y);
        }
        this.paintResults(g);
    }

    public final void paintHud(Graphics g) {
        this.paintOverlay(g);
        super.paintHud(g);
    }

    private void paintHand(Graphics g) {
        for (int i = 0; i < this.hands.length; ++i) {
            Card card = this.hands[i];
            if (card == null) {
                continue;
            }
            int x = this.boardOrigin.x + i * cellSize;
            int y = this.boardOrigin.y + this.cardHeight / 2;
            // Marked cards stand up a little; the cursor is drawn while the player may act.
            if (this.marked[i]) {
                // Marked cards rise by a quarter of the height: 7 px for 28.
                y -= this.cardHeight / 4;
            }
            card.paintAt(g, x, y);
            if (i == this.selectedIndex && this.actionsShown) {
                g.setColor(0xFFFFFF);
                g.drawRect(x - cellSize / 2, y - this.cardHeight / 2, cellSize, this.cardHeight);
            }
        }
    }

    private void paintResults(Graphics g) {
        if (this.resultCards == null) {
            return;
        }
        for (int i = 0; i < this.resultCards.length && i < SEATS; ++i) {
            Point p = seatPoint(i);
            int[] row = this.resultCards[i];
            // Result cards overlap at half a step, so the row spans row.length * cellSize / 2 and
            // starts half of that left of the seat: 7 cards at step 20 start 35 px left, 10 px
            // apart.
            int x = p.x - row.length * cellSize / 4;
            for (int j = 0; j < row.length; ++j) {
                if (row[j] != -1) {
                    new Card((byte) row[j]).paintAt(g, x + j * cellSize / 2, p.y + this.cardHeight / 2);
                }
            }
            if (this.badges != null && i < this.badges.length) {
                this.badges[i].paint(g);
            }
        }
    }

    private int handCount() {
        int count = 0;
        while (count < this.hands.length && this.hands[count] != null) {
            ++count;
        }
        return count;
    }

    // Where seat i is drawn: at its place around the table, or the bottom before a game.
    private static Point seatPoint(int seat) {
        Point p = null;
        if (seat >= 0 && seat < seatOrder.length) {
            p = positions[seatOrder[seat]];
        }
        // A seat with no position is drawn at the screen centre.
        if (p == null) {
            p = new Point(GameCanvas.centerX, GameCanvas.centerY);
        }
        return p;
    }
}
