package unnamed;

/**
 * Base of everything placed or moved on the screen: map heroes and sprites, ticker icons, list
 * items. It holds the position, the id and kind, a status and the speed. scale and zoom are the
 * factor from map units to screen pixels (1 on this client).
 */
public class Player2 {
    /**
     * Both are 1, so positions and offsets multiplied by them are unchanged.
     */
    public static int scale = 1;
    public static int zoom = 1;

    public int x;
    public int y;
    /** Server id of a hero (NPCs from 2000000000 on), owner or object id of other things. */
    public int id;
    /** 0 hero, 5 dropped sprite, 6 effect sprite. */
    public byte kind;
    public byte status;
    /** Pixels moved per tick. */
    public int speed = 4;
    /** Horizontal offset of a ticker line. */
    public int offset;
    /** Count of a stackable item. */
    public int amount;
    public String name;
}
