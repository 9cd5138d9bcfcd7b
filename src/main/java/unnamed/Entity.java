package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thing that moves on the map: heroes, farm buildings, sprites. It keeps the walking state
 * (state, direction, target, per-tick step dx/dy), the jump (velY, jumpOffset, jumpSpeed), the
 * flight height (altitude) and a speech bubble drawn over its head.
 */
public class Entity extends Player2 {
    /** Direction of an entity facing left; 0 faces right. */
    public static final byte LEFT = 2;

    /** 0 idle, 1 walking, 2/4/13 climbing, 10 jumping, 14 on a boat, -1 frozen. */
    public byte state;
    public byte direction;
    public boolean busy;
    public boolean highlighted;
    /** Step of the current tick. */
    public int dx;
    public int dy;
    /** Where the entity is walking to; y includes the altitude. */
    public int targetX;
    public int targetY;
    public byte velY;
    public int jumpOffset;
    public byte jumpSpeed = 5;
    /** Flight height, negative upward. */
    public short altitude;
    public boolean airborne;
    /** Frame of the body drawn. */
    public byte imageIndex;
    public int spriteHeight;
    public ChatBubble speechBubble;
    /** Idle (0) or moving (1) for farm buildings. */
    public byte action;
    public int baseSpeed;

    /** Puts the entity at (x, y) standing, with nothing left to walk. */
    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        this.targetX = x;
        // The target keeps the altitude in y: y 100 with altitude -20 gives targetY 80.
        this.targetY = y + this.altitude;
        this.dx = 0;
        this.dy = 0;
    }

    /**
     * Draws what every entity has over its body: the selection marker above its head and the
     * speech bubble above its name.
     */
    public void paint(Graphics g) {
        // Head top in screen pixels. y 50, altitude -10, jump 0, height 30 and zoom 2 give (50 -
        // 10 + 0 - 30) * 2 = 20.
        int top = (this.y + this.altitude + this.jumpOffset - this.spriteHeight) * Player2.zoom;
        if (this.highlighted && Config.selectedIcon != null) {
            g.drawImage(Config.selectedIcon, this.x * Player2.zoom, top - 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (this.speechBubble != null) {
            // Above the name line, which sits nameOffset over the head.
            this.speechBubble.paint(g, this.x * Player2.zoom, top - Metrics.nameOffset - 2);
        }
    }

    /** Counts the speech bubble down and drops it when its time is over. */
    public void update() {
        // tick() false means the bubble's time is over.
        if (this.speechBubble != null && !this.speechBubble.tick()) {
            this.speechBubble = null;
        }
    }
}
