package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The map the character walks on and what stands on it. The map is a grid of tiles, columns wide and
 * rows high, tileSize pixels each, kept row by row in tiles (baseTiles keeps the tiles as loaded,
 * since climbing heroes and boats write into tiles). units holds every hero and sprite of the
 * map, the own hero (player) included; four lists hold the effect sprites by layer.
 * <p>
 * Tiles: 80 is ground; 79, 81, 54, 92 and 67 can be climbed (the up key starts the climb) and
 * are walked like ground; 90 is a climbing place or boat taken by a hero; 112 is a free boat,
 * which a walk may end at but not cross. Every other value is blocked, as is what lies outside
 * the map (tileAt gives 88 there).
 * <p>
 * A message handler fills it: loadMap on entering a map; for a hero that appears, a new Hero with
 * id, setName, setLocation and its parts (addItem), then hero.refresh(), which places it here;
 * a move of another hero is queued with hero.pathSteps.addElement(new Point(x, y, direction)), a
 * state with hero.setState; removeHero when it leaves; resume shows the map.
 */
public class Board {
    /** Outside the map. */
    private static final short NO_TILE = 88;

    /**
     * Index is row * columns + column; with 20 columns, column 3 of row 2 is index 43.
     */
    public static short[] tiles;
    /**
     * A separate array, so writes to tiles leave it as loaded.
     */
    public static short[] baseTiles;
    public static short columns;
    public static short rows;
    /**
     * With 24, map point (50, 30) lies in column 2, row 1.
     */
    public static int tileSize = 24;

    /** The map shown, -1 before any. */
    public static int mapId = -1;
    /** The kind of map: on types 24 and 53 heroes show only some parts. */
    public static int mapType;
    /** The area the server reports the player in, -1 before any. */
    public static int state = -1;
    public static int stage = -1;
    public static int mode;
    public static int activeEvent = -1;
    public static int transferState = -1;
    public static int transferTarget = -1;
    public static int selectedId = -1;
    /** Where the player asks to appear when it changes area. */
    public static int viewX;
    public static int viewY;
    /** Direction of the player's walk to a tapped spot (0 right, Entity.LEFT), -1 when none. */
    public static byte autoWalkDir = -1;
    /** Battle waves: sprites move while x is below (wave + 1) * spawnInterval. */
    public static int wave;
    public static int spawnInterval;
    /** Set when every hero's look is to be refreshed, not only the player's. */
    public static boolean dirtyFlag;

    /**
     * Loops over it hold its lock, since the message handler adds and removes units.
     */
    public static Vector units = new Vector();
    /** Effect sprites following an entity, on the ground, under and over the units. */
    public static Vector attachedEffects = new Vector();
    public static Vector groundEffects = new Vector();
    public static Vector lowerEffects = new Vector();
    public static Vector upperEffects = new Vector();
    private static Vector companions = new Vector();

    /** The own hero, GameData.player, once a map is loaded. */
    public static Hero player;
    /** A hero whose name is always shown. */
    public static Hero focusedHero;
    /** The unit tapped last. */
    public static Player2 target;
    public static Image shadowImage;

    /** Loads the art shared by every hero of the map. */
    public Board() {
        // Creating a Board sets Hero's static sheets, which every hero draws with.
        shadowImage = ImageLoader.load("shadow");
        Hero.bubbleSheet = SpriteSheet.load("bubble", 8, 8);
        Hero.effectSheet = SpriteSheet.load("effect", 24, 24);
        Hero.badgeSheet = SpriteSheet.load("badge", 12, 12);
    }

    /**
     * Enters map id: it is remembered at once, and the heroes, sprites and tiles of the map left
     * are dropped until the server sends the new map (loadMap).
     */
    public final void select(int id) {
        clear();
        // With tiles null, tileAt gives 88 everywhere, so nothing can be walked until loadMap.
        tiles = null;
        baseTiles = null;
        columns = 0;
        rows = 0;
        mapId = id;
        // Painter.mapId is kept equal to mapId.
        Painter.mapId = id;
    }

    /**
     * Shows map id of the given type, its tiles row by row (mapColumns of them per row; walks
     * need fewer than 256 columns and 128 rows). The heroes and sprites of the map left are
     * dropped; the own hero (GameData.player) is put on the new map where it stands (its x and y,
     * set before), and the view centres on it.
     */
    public static void loadMap(int id, int type, int mapColumns, int mapRows, short[] mapTiles) {
        clear();
        mapId = id;
        Painter.mapId = id;
        mapType = type;
        // The cast keeps only 16 bits, so values past 32767 would not survive.
        columns = (short) mapColumns;
        rows = (short) mapRows;
        // Missing tiles at the end are blocked (0).
        tiles = new short[mapColumns * mapRows];
        // Entries of mapTiles beyond columns * rows are ignored.
        System.arraycopy(mapTiles, 0, tiles, 0, Math.min(mapTiles.length, tiles.length));
        baseTiles = new short[tiles.length];
        // Copied, so later writes into tiles leave baseTiles as loaded.
        System.arraycopy(tiles, 0, baseTiles, 0, tiles.length);
        player = GameData.player;
        if (player != null) {
            if (player.items == null) {
                player.items = new Vector();
            }
            // It stands where it is, with nothing left to walk.
            player.setLocation(player.x, player.y);
            // Added right after clear(), so the own hero is the first unit.
            units.addElement(player);
            // The search buffers must match the new map's size.
            player.allocPathBuffers();
            // -1: no path searched yet.
            player.pathLen = -1;
            player.action = 0;
            player.pathSteps.removeAllElements();
        }
        // This runs last, once the hero stands on the new map, so the view snaps to it.
        Camera.getInstance().setFocus(mode);
    }

    /** Drops every unit, the effects and the selection. */
    private static void clear() {
        units.removeAllElements();
        attachedEffects.removeAllElements();
        groundEffects.removeAllElements();
        lowerEffects.removeAllElements();
        upperEffects.removeAllElements();
        companions.removeAllElements();
        // These point at units of the old map, so they are cleared with it.
        target = null;
        focusedHero = null;
        autoWalkDir = -1;
    }

    /** Shows the map screen again. */
    public static void resume() {
        if (WorldScreen.instance == null) {
            new WorldScreen();
        }
        WorldScreen.instance.onEnter();
    }

    /**
     * Refreshes the heroes' looks after their parts changed: the own hero's, or every hero's when
     * all is set. The flag is cleared.
     */
    public static void refresh(boolean all) {
        synchronized (units) {
            for (int i = 0; i < units.size(); i++) {
                Object unit = units.elementAt(i);
                if (unit instanceof Hero && (all || unit == GameData.player)) {
                    Hero hero = (Hero) unit;
                    if (hero.items != null) {
                        hero.sortItems();
                    }
                }
            }
        }
        // Cleared even when all is false.
        dirtyFlag = false;
    }

    /** Index into tiles of the tile under map point (x, y), -1 outside the map. */
    public static int tileIndexAt(int x, int y) {
        // The negative check is needed because Java division truncates toward zero: x -10 would
        // otherwise give column 0.
        if (tiles == null || x < 0 || y < 0) {
            return -1;
        }
        int column = x / tileSize;
        int row = y / tileSize;
        if (column >= columns || row >= rows) {
            return -1;
        }
        return row * columns + column;
    }

    /** The tile under map point (x, y), 88 outside the map. */
    public static short tileAt(int x, int y) {
        // tiles is read once into a local, so a select() nulling tiles in between cannot cause a
        // null read.
        short[] map = tiles;
        int index = tileIndexAt(x, y);
        // The length check also covers a tiles array shorter than columns * rows.
        return index == -1 || map == null || index >= map.length ? NO_TILE : map[index];
    }

    /** Ground and climbable tiles. */
    public static boolean isPassable(short tile) {
        // 90 and 112 are left out, so isBlocked is true for boats and taken climbing places.
        return tile == 80 || tile == 79 || tile == 81 || tile == 54 || tile == 92 || tile == 67;
    }

    /** Tiles a walk may end at though they can't be crossed: a free boat. */
    public static boolean isReachable(short tile) {
        return tile == 112;
    }

    /** Tiles a walk does not step into: boats and taken climbing places. */
    public static boolean isTrigger(short tile) {
        return tile == 112 || tile == 90;
    }

    /** True when the map point (x, y) can't be stood on. */
    public static boolean isBlocked(int x, int y) {
        return !isPassable(tileAt(x, y));
    }

    public static Hero findHero(int id) {
        synchronized (units) {
            for (int i = 0; i < units.size(); i++) {
                Object unit = units.elementAt(i);
                if (unit instanceof Hero && ((Hero) unit).id == id) {
                    return (Hero) unit;
                }
            }
        }
        return null;
    }

    /** Any unit of the map with that id. */
    public static Player2 findEntity(int id) {
        synchronized (units) {
            for (int i = 0; i < units.size(); i++) {
                // Every unit must be a Player2, or this cast throws.
                Player2 unit = (Player2) units.elementAt(i);
                if (unit.id == id) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Puts the hero on the map if it is not there yet and sorts its parts for drawing. The own
     * hero (GameData.player's id) becomes player.
     */
    public static void refreshHero(Hero hero) {
        // sortItems below needs a list.
        if (hero.items == null) {
            hero.items = new Vector();
        }
        synchronized (units) {
            // The contains check keeps a second refresh from adding the hero twice.
            if (!units.contains(hero)) {
                units.addElement(hero);
            }
        }
        // Compared by id, since the handler builds a new Hero object even for the own hero.
        if (GameData.player != null && hero.id == GameData.player.id) {
            player = hero;
        }
        hero.sortItems();
    }

    /** Takes the hero off the map, with its companion, and out of the selection. */
    public static void removeHero(Hero hero) {
        units.removeElement(hero);
        // A companion is found by its owner's id, not by reference.
        Companion companion = findCompanion(hero.id);
        if (companion != null) {
            companions.removeElement(companion);
        }
        if (target == hero) {
            target = null;
        }
        if (focusedHero == hero) {
            focusedHero = null;
        }
        // Config.selected is cleared too, so no selection outlives the hero.
        if (Config.selected == hero) {
            Config.selected = null;
        }
    }

    public static void removeSprite(TweenSprite sprite) {
        units.removeElement(sprite);
        if (target == sprite) {
            target = null;
        }
    }

    /** The companion of the hero with that id, null when it has none. */
    public static Companion findCompanion(int heroId) {
        for (int i = 0; i < companions.size(); i++) {
            Companion companion = (Companion) companions.elementAt(i);
            if (companion.ownerId == heroId) {
                return companion;
            }
        }
        return null;
    }

    /** A companion keeps no place of its own on the map, so nothing moves with its hero. */
    public static void updateCompanion(Companion companion) {
    }
}
