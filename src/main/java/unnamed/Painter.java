package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The art of the map by id, cached: images (item icons, sprites and the frames of parts all come
 * from the image resource "img_" + id through ImageLoader), frames, effect animations, the wearable
 * parts and the sprite definitions. Images not drawn between two flushes are dropped from the
 * cache.
 */
public class Painter {
    /** The client's version as a number, 2.6.3 giving 263, sent when asking for the catalog. */
    public static int clientVersion;
    /** The map whose art is cached, -1 before any. */
    public static int mapId = -1;
    /** Images by id (ImagePart). */
    public static Hashtable imageCache = new Hashtable();
    /** Frames by id and animations by "a" + id. */
    public static Hashtable frameCache = new Hashtable();
    /** Sprite definitions known, in the server's order. */
    public static SpriteDef[] entries = new SpriteDef[0];
    private static Hashtable parts = new Hashtable();

    static {
        // Every non-digit is skipped: "2.10.1" gives 2101.
        int version = 0;
        String text = UiStrings.version;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                version = version * 10 + (c - '0');
            }
        }
        clientVersion = version;
    }

    /** The image of that id; its state is -1 when it can't be had. */
    public static ImageEntry getImage(int id) {
        Integer key = new Integer(id);
        ImagePart entry = (ImagePart) imageCache.get(key);
        if (entry == null) {
            // A load that fails is cached too, with state -1, and is not loaded again while it
            // keeps being asked for.
            entry = new ImagePart(ImageLoader.load("img_" + id));
            imageCache.put(key, entry);
        }
        // Marked so that the next flush keeps it.
        entry.used = true;
        return entry;
    }

    public static void draw(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    /** Draws the icon image of that id. */
    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        ImageEntry entry = getImage(id);
        // Nothing is drawn for an image that can't be had.
        if (entry.state != -1) {
            g.drawImage(entry.image, x, y, anchor);
        }
    }

    public static SpriteInfo getSprite(int id) {
        return new SpriteInfo(id, getImage(id));
    }

    public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        ImageEntry entry = getImage(id);
        if (entry.state != -1) {
            g.drawImage(entry.image, x, y, anchor);
        }
    }

    /** The definition of sprite id: its entry when listed, else one placed past the end. */
    public static SpriteDef getEntry(int id) {
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].id == id) {
                return entries[i];
            }
        }
        // An unlisted id gets a new definition on every call, placed at entries.length. It is
        // never added to entries.
        return new SpriteDef(id, entries.length);
    }

    /** The frame of that id; its index is -1 when the image can't be had. */
    public static Frame getFrame(int id) {
        Integer key = new Integer(id);
        Frame frame = (Frame) frameCache.get(key);
        if (frame == null) {
            ImageEntry entry = getImage(id);
            // The frame holds the image itself, so a flush of imageCache does not take the frame's
            // image away. A frame made while its image failed stays at index -1 for as long as
            // frameCache keeps it.
            frame = new Frame();
            frame.image = entry.image;
            frame.index = entry.state == -1 ? -1 : id;
            frameCache.put(key, frame);
        }
        return frame;
    }

    /** The effect animation of that id, null when its image can't be had. */
    public static Animation getAnimation(int id) {
        // The key is a String, so it never clashes with the Integer keys of frames in the same
        // table.
        String key = "a" + id;
        Animation animation = (Animation) frameCache.get(key);
        if (animation == null) {
            ImageEntry entry = getImage(id);
            if (entry.state == -1) {
                // Nothing is cached on failure, so the next call tries again.
                return null;
            }
            animation = new Animation(entry.image);
            frameCache.put(key, animation);
        }
        return animation;
    }

    /**
     * The part of that id. A part not known yet is made with status -1 (it draws nothing) and
     * kept, so that its definition can be filled in (Part.define) when it arrives.
     */
    public static Part getPart(int id) {
        Integer key = new Integer(id);
        Part part = (Part) parts.get(key);
        if (part == null) {
            // Kept at once, so define later fills the same object that heroes already hold.
            part = new Part(id);
            parts.put(key, part);
        }
        return part;
    }

    /** The catalog object of that id: the part. */
    public static GameObject findById(int id) {
        return getPart(id);
    }

    public static byte typeOf(int id) {
        return getPart(id).type;
    }

    /** Part types still drawn on maps of type 24 and 53: the head's (30, 40, 50). */
    public static boolean isAlwaysShown(int type) {
        return type == 30 || type == 40 || type == 50;
    }

    /** Part types that may be thrown away only in mode 1: those always shown (the head's). */
    public static boolean isSpecialType(int type) {
        return isAlwaysShown(type);
    }

    /** Drops the images not drawn since the last flush. */
    public static void flush() {
        // Keys are gathered first and removed afterwards, so the table does not change while it is
        // enumerated.
        Vector unused = new Vector();
        Enumeration keys = imageCache.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            ImageEntry entry = (ImageEntry) imageCache.get(key);
            // The flag is reset, so an image outlives the next flush only if it is drawn again
            // before then.
            if (entry.used) {
                entry.used = false;
            } else {
                unused.addElement(key);
            }
        }
        for (int i = 0; i < unused.size(); i++) {
            imageCache.remove(unused.elementAt(i));
        }
    }
}
