package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What the battle's units share: the row of their five-frame sheet for each animation state and
 * frame, the shield, boost and hit art, the pause left (ticks), the counter handing out places to
 * units that ran out of steps, and whether the units' values are shown.
 */
public class BattleState {
    private static BattleState instance;

    /**
     * Sheet row by animation state (0 standing, 1 walking, 2 striking) and frame (0 to 11).
     */
    public static byte[][] frameTable = {
            {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1},
            {1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 2, 2},
            {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4}};
    public static Image shieldIcon;
    public static Image boostIcon;
    /**
     * This length (3) sets how many frames the constructor cuts; boostFrames' 5 does the same.
     */
    public static Image[] hitFrames = new Image[3];
    public static Image[] boostFrames = new Image[5];

    public int pauseTicks;
    /**
     * A byte: counting past 127 wraps to -128.
     */
    public byte spawnCounter;
    public boolean showValues;

    public static BattleState getInstance() {
        if (instance == null) {
            instance = new BattleState();
        }
        return instance;
    }

    private BattleState() {
        // The images load here, so the static fields hold art only after getInstance() has run
        // once.
        shieldIcon = ImageLoader.load("shield");
        boostIcon = ImageLoader.load("boost");
        hitFrames = frames(ImageLoader.load("hit"), hitFrames.length);
        boostFrames = frames(ImageLoader.load("boostfx"), boostFrames.length);
    }

    /**
     * count square frames cut from a vertical strip; a strip too short for them gives itself for
     * every frame.
     */
    private static Image[] frames(Image strip, int count) {
        Image[] frames = new Image[count];
        int side = strip.getWidth();
        for (int i = 0; i < count; i++) {
            // Three frames from a 16 px wide strip need at least 48 px of height; with less, every
            // frame is the whole strip.
            if (side > 1 && strip.getHeight() >= count * side) {
                frames[i] = Image.createImage(strip, 0, i * side, side, side, 0);
            } else {
                frames[i] = strip;
            }
        }
        return frames;
    }
}
