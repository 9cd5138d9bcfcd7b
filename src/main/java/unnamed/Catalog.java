package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * The item catalog the server sends: the definitions of farm buildings and animals (SaveState by
 * kind), their records, the recipes (ItemDef by card id) and the sprite buffers of the store
 * images. version is -1 until a catalog is loaded; then the client logs in instead of asking for
 * it. The farm message (80, GameHandler.readFarm) puts the entries in the tables below; the
 * reply to the catalog check (51, LoginHandler) sets version.
 */
public class Catalog {
    public static int version = -1;
    static Hashtable states = new Hashtable();
    static Hashtable records = new Hashtable();
    static Hashtable itemDefs = new Hashtable();
    static Hashtable buffers = new Hashtable();

    /** Forgets the catalog, so that it is asked for again. */
    public static void reload() {
        version = -1;
        states = new Hashtable();
        records = new Hashtable();
        itemDefs = new Hashtable();
        buffers = new Hashtable();
    }

    /** Called every 20 frames. */
    public static void tick() {
    }

    /** The definition of building kind, null when the catalog has none. */
    public static SaveState get(byte kind) {
        // Keys are Integer objects made from the byte kind. An entry put under a Byte or Short key
        // would never be found here, because Hashtable matches keys with equals.
        return (SaveState) states.get(new Integer(kind));
    }

    public static Record getRecord(byte kind) {
        return (Record) records.get(new Integer(kind));
    }

    public static ItemDef getItemDef(short cardId) {
        return (ItemDef) itemDefs.get(new Integer(cardId));
    }

    /**
     * Returns null until the buffer of that image id has been put in the table.
     */
    public static SpriteBuffer lookup(int imageId) {
        return (SpriteBuffer) buffers.get(new Integer(imageId));
    }

    /** Draws the icon of item iconId. */
    public static void drawIcon(Graphics g, int iconId, int x, int y, int anchor) {
        Painter.drawIcon(g, iconId, x, y, anchor);
    }
}
