package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The map screen: Board's tiles, the effects and the heroes and sprites standing on the map,
 * seen through the Camera, with the game's HUD over them. Each frame every unit is updated, the
 * view follows the own hero and auto chat says its next line when due. The direction keys walk
 * the own hero, a tap on the map walks it there (a tap on another hero selects that hero), the
 * fire key opens the main menu, and a digit key or a tap on the chat icon opens the chat.
 */
public final class WorldScreen extends GameScreen {
    public static WorldScreen instance;
    /** Tile art: frame n of the sheet is tile n. */
    private static SpriteSheet tileSheet;

    public WorldScreen() {
        instance = this;
    }

    public final void update() {
        // The network thread may add or remove units meanwhile, so a copy is walked.
        Object[] units = snapshot(Board.units);
        for (int i = 0; i < units.length; i++) {
            Object unit = units[i];
            if (unit instanceof Hero) {
                ((Hero) unit).update();
            } else if (unit instanceof TweenSprite) {
                ((TweenSprite) unit).tick();
            } else if (unit instanceof EnemySprite) {
                ((EnemySprite) unit).tick();
            } else if (unit instanceof Entity) {
                ((Entity) unit).update();
            }
        }
        // Counts down by one a frame and stops at 0.
        if (BattleState.getInstance().pauseTicks > 0) {
            BattleState.getInstance().pauseTicks--;
        }
        // Each effect list is walked as a copy, so an effect can take itself off mid-walk without
        // skipping its neighbour.
        advance(Board.attachedEffects);
        advance(Board.groundEffects);
        advance(Board.lowerEffects);
        advance(Board.upperEffects);
        // Sorted after all moves of this frame, so this frame's positions decide the draw order.
        sortByDepth(Board.units);
        Camera.getInstance().update();
        // Auto chat says the saved lines in turn, one every chatDelay seconds.
        if (AutoChatMenu.autoChatEnabled && System.currentTimeMillis() - AutoChatMenu.timestamp > AutoChatMenu.chatDelay * 1000L) {
            Vector lines = GameBoard.getMessages();
            if (lines.size() > 0) {
                // pendingCount only grows; the modulo gives the turn, e.g. with 2 lines it says 0,
                // 1, 0, 1 and so on.
                ActionDispatcher.getInstance().dispatch((String) lines.elementAt(AutoChatMenu.pendingCount++ % lines.size()));
            }
            // Reset even when there are no lines, so a list filled later waits a full delay.
            AutoChatMenu.timestamp = System.currentTimeMillis();
        }
    }

    /** A digit key opens the chat with that key typed. */
    public final void onKey(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            // openChat empties the text first, so the chat starts with just this digit.
            openChat();
            ChatPanel.getInstance().input.handleKey(keyCode);
        }
    }

    private static void openChat() {
        ChatPanel.getInstance().input.setText("");
        ChatPanel.active = true;
        ChatPanel.visible = true;
    }

    /** Input: the own hero's keys and taps, the fire key, then the soft keys. */
    public final void handleInput() {
        Hero hero = GameData.player;
        if (hero != null && Board.tiles != null) {
            if (GameCanvas.keysPressed[5]) {
                // Consumed here, and the return skips hero input and the soft keys for this frame.
                GameCanvas.keysPressed[5] = false;
                ItemMenu.buildMainMenu();
                return;
            }
            hero.handleInput();
            Point chat = GameCanvas.touchPoints[1];
            // Chat icon hit box: cursorImage-sized, its right edge at chat.x, centred on chat.y;
            // e.g. a 20x16 image at (100, 50) covers x 80..100, y 42..58.
            if (GameCanvas.pointerUp && GameScreen.cursorImage != null && GameCanvas.isPointerIn(chat.x - GameScreen.cursorImage.getWidth(),
                    chat.y - GameScreen.cursorImage.getHeight() / 2, GameScreen.cursorImage.getWidth(), GameScreen.cursorImage.getHeight())) {
                openChat();
            } else if (GameCanvas.pointerUp && GameMath.abs(GameCanvas.getPointerDeltaX()) < 10 * Metrics.pixelScale
                    && GameMath.abs(GameCanvas.getPointerDeltaY()) < 10 * Metrics.pixelScale) {
                // Screen to map pixels by adding the camera offset.
                this.tap(hero, GameCanvas.pointerX + Camera.getInstance().x, GameCanvas.pointerY + Camera.getInstance().y);
            }
        }
        // Runs even without a hero or tiles, so the soft keys always work.
        super.handleInput();
    }

    /** A tap at map pixel (x, y): selects the unit there, or walks the own hero there. */
    private void tap(Hero hero, int x, int y) {
        Object[] units = snapshot(Board.units);
        // From the end: units are sorted by feet y, so the nearest one, drawn on top, is tried
        // first.
        for (int i = units.length - 1; i >= 0; i--) {
            // Every unit must be a Player2, or this cast throws.
            Player2 unit = (Player2) units[i];
            if (unit == hero || !(unit instanceof Entity)) {
                continue;
            }
            // Hit box from spriteHeight + 4 above the feet to 4 below and 15 either side, all
            // times zoom; e.g. zoom 2, unit at (50, 100), height 30: x 70..130, y 132..208.
            int top = (unit.y - ((Entity) unit).spriteHeight - 4) * Player2.zoom;
            if (GameMath.abs(x - unit.x * Player2.zoom) <= 15 * Player2.zoom && y >= top && y <= (unit.y + 4) * Player2.zoom) {
                Board.target = unit;
                if (unit instanceof Hero) {
                    Board.focusedHero = (Hero) unit;
                    Config.selected = (Hero) unit;
                } else if (unit instanceof BoardSprite) {
                    Camera.getInstance().target = (BoardSprite) unit;
                }
                return;
            }
        }
        // A tap on no unit clears the selection even if the walk below is refused.
        Board.target = null;
        Config.selected = null;
        // Off the board (-1) the hero does not walk.
        if (Board.tileIndexAt(x / Metrics.pixelScale, y / Metrics.pixelScale) == -1) {
            return;
        }
        hero.destination = new Point(x, y);
        hero.checkTarget();
    }

    public final void paintHud(Graphics g) {
        this.paintOverlay(g);
        super.paintHud(g);
    }

    /** Draws the map and what stands on it, without the HUD. */
    public final void paintOverlay(Graphics g) {
        // The whole screen is cleared before the early return, so a board without tiles shows
        // black.
        GameCanvas.resetClip(g);
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (Board.tiles == null) {
            return;
        }
        Camera camera = Camera.getInstance();
        // Undone at the end; the return above comes before it, so no translate is left over.
        g.translate(-camera.x, -camera.y);
        this.paintTiles(g, camera);
        // Layer order: ground and lower effects, units, then attached and upper effects on top.
        paintEffects(g, Board.groundEffects);
        paintEffects(g, Board.lowerEffects);
        Object[] units = snapshot(Board.units);
        for (int i = 0; i < units.length; i++) {
            Object unit = units[i];
            if (unit instanceof TweenSprite) {
                ((TweenSprite) unit).paintSprite(g);
            } else if (unit instanceof EnemySprite) {
                ((EnemySprite) unit).paintSprite(g);
            } else if (unit instanceof Entity) {
                ((Entity) unit).paint(g);
            }
        }
        paintEffects(g, Board.attachedEffects);
        paintEffects(g, Board.upperEffects);
        g.translate(camera.x, camera.y);
    }

    /**
     * The tiles in view. Each is first filled in the colour of its class (ground, climbable,
     * blocked), then drawn from the tile sheet when the sheet has it.
     */
    private void paintTiles(Graphics g, Camera camera) {
        if (tileSheet == null) {
            // Loaded once, with Board.tileSize as it is at the first paint.
            tileSheet = SpriteSheet.load("tiles", Board.tileSize, Board.tileSize);
        }
        short[] tiles = Board.tiles;
        int columns = Board.columns;
        int rows = Board.rows;
        // A tile array shorter than columns * rows is not drawn at all, so the index below cannot
        // run past it.
        if (tiles == null || columns * rows > tiles.length) {
            return;
        }
        int size = Board.tileSize * Player2.zoom;
        // Visible range in tiles, clamped to the board; e.g. size 32, camera.x 100, screen 240
        // wide gives columns 3..10.
        int firstColumn = Math.max(0, camera.x / size);
        int firstRow = Math.max(0, camera.y / size);
        int lastColumn = Math.min(columns - 1, (camera.x + GameCanvas.screenWidth) / size);
        int lastRow = Math.min(rows - 1, (camera.y + GameCanvas.screenHeight) / size);
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                short tile = tiles[row * columns + column];
                // Tile 80 gets its own fill, checked before passability.
                if (tile == 80) {
                    g.setColor(0x5A8C3C);
                } else if (Board.isPassable(tile)) {
                    g.setColor(0x8C6A3C);
                } else {
                    g.setColor(0x2E4A6B);
                }
                g.fillRect(column * size, row * size, size, size);
                // The sheet is drawn over the fill, so the fill shows where the sheet has no art.
                tileSheet.drawFrameClipped(tile, column * size, row * size, 0, Graphics.TOP | Graphics.LEFT, g);
            }
        }
    }

    private static Object[] snapshot(Vector list) {
        // Vector's own methods lock on the list, so holding it keeps adds and removes out while
        // copying.
        synchronized (list) {
            Object[] copy = new Object[list.size()];
            list.copyInto(copy);
            return copy;
        }
    }

    /** One frame of each effect sprite; those that end take themselves off the list. */
    private static void advance(Vector effects) {
        Object[] copy = snapshot(effects);
        for (int i = 0; i < copy.length; i++) {
            ((ObjectSprite) copy[i]).advance();
        }
    }

    private static void paintEffects(Graphics g, Vector effects) {
        Object[] copy = snapshot(effects);
        for (int i = 0; i < copy.length; i++) {
            ((ObjectSprite) copy[i]).draw(g);
        }
    }

    /** Orders the units by the y of their feet, so that nearer ones are drawn over farther ones. */
    private static void sortByDepth(Vector units) {
        // Insertion sort under the list's lock: stable for equal y, and near linear when last
        // frame's order still mostly holds.
        synchronized (units) {
            for (int i = 1; i < units.size(); i++) {
                Object unit = units.elementAt(i);
                int y = ((Player2) unit).y;
                int j = i - 1;
                while (j >= 0 && ((Player2) units.elementAt(j)).y > y) {
                    units.setElementAt(units.elementAt(j), j + 1);
                    j--;
                }
                units.setElementAt(unit, j + 1);
            }
        }
    }
}
