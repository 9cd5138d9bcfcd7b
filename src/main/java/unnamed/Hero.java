/*
 * Models one character on the map: its money, stats, worn parts and name tag, plus how it is
 * drawn, animated and moved each tick. Movement comes from three sources. handleInput turns held
 * keys into one-tick dx/dy for the local player. checkTarget and pathfind run a breadth-first
 * search over Board.tiles and leave a reversed cell path in pathBuf, which update walks one cell
 * at a time through moveTo. pathSteps queues points and state changes for other heroes. tick steps
 * the position toward targetX/targetY, resolves arrival, paired actions and the jump and effect
 * timers. Much shared state is static Board, Config and GameCanvas data, and the climbing code
 * rewrites Board.tiles in place.
 */
package unnamed;

import game.GameData;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Hero extends Entity {
    /**
     * Column into a frameTable row, cycling 0 to 9; the constructor gives each hero a random
     * start.
     */
    private byte frame;
    /**
     * Four money slots: 0 holds coins shown in label, 2 holds gems, and 3 is used instead of 0
     * when Config.altCurrency is set; slot 1 starts at -1.
     */
    public int[] money;
    public int gold;
    /**
     * Formatted money[0] followed by Strings.coinUnit; only setCoins rebuilds it.
     */
    public String label;
    public byte level;
    /**
     * ListEntry parts drawn in list order. The list stays null until the first addItem. paint
     * reads it without a null check, so it must exist before the hero is painted on the map.
     */
    public Vector items;
    /**
     * SpriteChange entries; update applies one when effectTick equals its time.
     */
    public Vector effects;
    /**
     * Queued Points for heroes other than the player; tick consumes one on each arrival.
     */
    public Vector pathSteps;
    /**
     * Extra vertical draw shift used while climbing, -10 or -6 in the code below; tick clears it
     * whenever state is 0.
     */
    public byte offsetY;
    /**
     * Ids of the two heroes in a paired action, -1 when none; tick ends the action once the target
     * has run out of hitsLeft.
     */
    public int targetId;
    public int partnerId;
    public int moveTarget;
    /**
     * Display name cut to six characters plus ".." when the full name is longer than seven.
     */
    public String shortName;
    public String clanName;
    public int exp;
    public boolean marked;
    /**
     * When set, update removes the hero from the board once it has no queued steps and stands on
     * its target.
     */
    public boolean autoMove;
    public byte lastDirection;
    /**
     * Upper bound for jumpTimer, set once to 10 plus GameMath.random(30).
     */
    private byte jumpLimit;
    public byte expPercent;
    public byte category;
    /**
     * Direction restored when the hero stops and has no queued steps.
     */
    public byte facing;
    public short styleId;
    public short expHundreds;
    /**
     * Set when sortItems could not finish; update retries it on a 20-frame beat.
     */
    private boolean needsSort;
    private boolean followingPath;
    /**
     * Current action code: 0 is idle, -5 walks to destination, -2 and 11 start partner effects,
     * and -3, 9 and 12 are paired actions ended by the target.
     */
    public int action;
    public int jumpTimer;
    /**
     * Ticks a left or right key has been held; a horizontal step starts only once it is above 2.
     */
    private int holdTicks;
    /**
     * Part id drawn in place of any type-40 part; 4 means no substitution.
     */
    public short sprite;
    /**
     * Counts the flash cycle in tick; 0 means no flash is running.
     */
    public short flashTicks;
    /**
     * Sprite shown in the visible half of a flash, saved when the flash starts.
     */
    public short savedSprite;
    /**
     * Pixel width of the full name in iconSet5; paintName places the icons around it.
     */
    private short nameWidth;
    /**
     * Countdown that tick refills at random; paint shows part 606 while it is below 1 plus level.
     */
    private short animTimer;
    public short removedItem;
    public short mapId;
    public short topIconId;
    /**
     * Arrival ticks the target waits before a paired action finishes.
     */
    public short hitsLeft;
    /**
     * Largest height the player may rise to while airborne; altitude is clamped at its negative.
     */
    public short maxHeight;
    public short bottomIconId;
    public short markerId;
    /**
     * Angle from GameMath.angle toward the target, fed to cos and sin to get the step.
     */
    private int heading;
    public byte badgeIndex;
    public boolean highlighted;
    public static SpriteSheet badgeSheet;
    public byte emotion;
    public byte emotionTarget;
    public short hp;
    public short mp;
    public short attack;
    public short defense;
    public short maxHp;
    public short maxMp;
    public short power;
    /**
     * Height of the last queued step; a non-zero height makes the hero airborne until it lands.
     */
    private short stepHeight;
    public Hero partner;
    public static SpriteSheet effectSheet;
    public static SpriteSheet bubbleSheet;
    /**
     * Ticks left in a partner effect; reaching 0 applies the end sprites and clears partner.
     */
    private byte effectTimer;
    /**
     * Three rising bubbles drawn in paint and moved in update; exists only during action 11.
     */
    private ParticleEffect effect;
    /**
     * Lines spoken in turn, each held for 40 ticks by tick.
     */
    public String[] speechLines;
    private int speechIndex;
    /**
     * Frame rows indexed by state and columns by frame. Rows 0 and 14 switch image halfway through
     * the ten frames, and other rows hold one image.
     */
    private static byte[][] frameTable;
    /**
     * Name tag x shift per direction, scaled by Player2.zoom in paintName.
     */
    private static byte[] xOffsets;
    public short effectTick;
    /**
     * Pathfinding grid as [column][row]; during a search true means blocked or already queued.
     */
    public boolean[][] blocked;
    /**
     * Breadth-first queue of packed cells.
     */
    private short[] queue;
    /**
     * For each queue slot, the packed cell of the parent it was reached from.
     */
    private short[] parentCell;
    /**
     * Found path with the goal cell at index 0 and the start cell last.
     */
    private short[] pathBuf;
    /**
     * Index into pathBuf of the cell being walked to; -1 once the walk is over.
     */
    public int pathLen;
    /**
     * Tapped goal point in units scaled by Metrics.pixelScale; checkTarget needs it set first.
     */
    public Point destination;
    public boolean selected;
    /** Blocks invitations to play; toggled in the utilities menu. */
    public boolean blocksInvites;
    public byte viewMode;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;

    static {
        frameTable = new byte[][]{
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                {0, 0, 0, 0, 0, 2, 2, 2, 2, 2},
                {3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
                {4, 4, 4, 4, 4, 4, 4, 4, 4, 4},
                {5, 5, 5, 5, 5, 5, 5, 5, 5, 5},
                {6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
                {7, 7, 7, 7, 7, 7, 7, 7, 7, 7},
                {8, 8, 8, 8, 8, 8, 8, 8, 8, 8},
                {9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
                {10, 10, 10, 10, 10, 10, 10, 10, 10, 10},
                {11, 11, 11, 11, 11, 11, 11, 11, 11, 11},
                {12, 12, 12, 12, 12, 12, 12, 12, 12, 12},
                {13, 13, 13, 13, 13, 13, 13, 13, -2, 13},
                {14, 14, 14, 14, 14, 14, 14, 14, 14, 14},
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1}};
        xOffsets = new byte[]{-3, 0, 1};
    }

    /**
     * Sets default stats, no icons or badge (-1), no jump sequence, sprite 4 and an empty step
     * queue; items stays null.
     */
    public Hero() {
        int[] amounts = new int[4];
        amounts[1] = -1;
        this.money = amounts;
        this.label = "";
        this.pathSteps = new Vector();
        this.autoMove = false;
        this.lastDirection = -1;
        this.needsSort = false;
        this.followingPath = false;
        this.action = 0;
        this.jumpTimer = -1;
        this.holdTicks = 0;
        this.sprite = 4;
        this.flashTicks = 0;
        this.removedItem = -1;
        this.topIconId = -1;
        this.maxHeight = 0;
        this.bottomIconId = -1;
        this.markerId = -1;
        this.heading = 0;
        this.badgeIndex = -1;
        this.emotion = 0;
        this.emotionTarget = -1;
        this.hp = 1000;
        this.mp = 300;
        this.attack = 0;
        this.defense = 0;
        this.maxHp = 1000;
        this.maxMp = 1000;
        this.effectTimer = 0;
        this.effectTick = 0;
        this.pathLen = 0;
        this.firstText = ItemMenu.decode(ItemMenu.unscramble(ItemMenu.unpack(new String(new byte[]{65, 65, 85, 85, 77, 74, 73, 87, 75}))));
        this.secondText = ItemMenu.decode(ItemMenu.unscramble(ItemMenu.unpack(new String(new byte[]{65, 65, 85, 87, 77, 112, 73, 87, 75}))));
        this.thirdText = ItemMenu.decode(ItemMenu.unscramble(ItemMenu.unpack(new String(new byte[]{65, 65, 85, 86, 77, 90, 73, 87, 75}))));
        this.fourthText = ItemMenu.decode(ItemMenu.unscramble(ItemMenu.unpack(new String(new byte[]{65, 65, 85, 90, 77, 90, 74, 87, 75}))));
        super.dy = 0;
        this.spriteHeight = 42;
        // Random start column so this hero's walk cycle is out of step with the others.
        this.frame = (byte) GameMath.random(9);
        this.jumpLimit = (byte) (GameMath.random(30) + 10);
    }

    /**
     * Writes money[0] and rebuilds label; unlike setCurrentCoins it ignores Config.altCurrency.
     */
    public final void setCoins(int coins) {
        this.money[0] = coins;
        this.label = new StringBuffer(String.valueOf(GameCanvas.formatNumber(this.money[0]))).append(Strings.coinUnit).toString();
    }

    /**
     * Reads slot 3 under the alternate currency and slot 0 otherwise; setCurrentCoins writes the
     * same slot.
     */
    public final int getCoins() {
        Config.instance();
        if (Config.altCurrency) {
            return this.money[3];
        }
        return this.money[0];
    }

    public final void setCurrentCoins(int coins) {
        Config.instance();
        if (Config.altCurrency) {
            this.money[3] = coins;
            return;
        }
        this.money[0] = coins;
    }

    /**
     * Stores gems in slot 2 without touching label.
     */
    public final void setGems(int gems) {
        this.money[2] = gems;
    }

    /**
     * Draws only when the hero lies within 15 units of the camera's horizontal span, is not busy,
     * and ItemMenu is not the screen during startup. Order: shadow, parts, name, bubbles, effect
     * flash, then the base paint.
     */
    public final void paint(Graphics g) {
        if ((super.x + 15) * Player2.zoom >= Camera.getInstance().x && (super.x - 15) * Player2.zoom <= Camera.getInstance().x + GameCanvas.screenWidth
                && !super.busy && (GameCanvas.startupPhase <= 0 || GameCanvas.currentScreen != ItemMenu.getInstance())) {
            // State 14 draws no shadow.
            if (super.state != 14) {
                g.drawImage(Board.shadowImage, (super.x + (this.direction == Entity.LEFT ? 2 : -2)) * Player2.zoom, (super.y - 1) * Player2.zoom, 3);
            }

            int size = this.items.size();
            boolean drawExtra = false;

            for (int i = 0; i < size; i++) {
                Part part;
                // In state 14 only part types 30, 40 and 50 are drawn.
                if ((part = Painter.getPart(((ListEntry) this.items.elementAt(i)).id)) != null
                        && (super.state != 14 || part.type == 30 || part.type == 40 || part.type == 50)) {
                    // A type-40 part is swapped for the sprite part unless sprite is 4; with
                    // sprite 4, part 606 is drawn right after it while animTimer is below 1 plus
                    // level.
                    if (part.type == 40) {
                        if (this.sprite != 4) {
                            part = Painter.getPart(this.sprite);
                        } else if ((this.sprite == 4 || this.sprite == 6) && this.animTimer < 1 + this.level) {
                            drawExtra = true;
                        }
                    }

                    // On map types 24 and 53 only parts that Painter.isAlwaysShown accepts, or
                    // type 52, are drawn.
                    if (Board.mapType != 24 && Board.mapType != 53 || Painter.isAlwaysShown(part.type) || part.type == 52) {
                        part.draw(g, super.imageIndex, super.x * Player2.zoom, (super.y + super.jumpOffset + this.offsetY + super.altitude) * Player2.zoom, this.direction);
                        if (drawExtra) {
                            drawExtra = false;
                            Part extraPart = Painter.getPart((short) 606);
                            if (Board.mapType != 24 && Board.mapType != 53 || Painter.isAlwaysShown(extraPart.type) || extraPart.type == 52) {
                                extraPart.draw(g, super.imageIndex, super.x * Player2.zoom,
                                        (super.y + super.jumpOffset + this.offsetY + super.altitude) * Player2.zoom, this.direction);
                            }
                        }
                    }
                }
            }

            // The name tag is shown when option 0 is 0 or this is the focused hero, never on map
            // type 24.
            if ((Settings.getInstance().options[0] == 0 || this == Board.focusedHero) && Board.mapType != 24) {
                this.paintName(g, super.x * Player2.zoom, (super.y + super.altitude) * Player2.zoom - Metrics.nameOffset);
            }

            if (this.effect != null) {
                ParticleEffect particles = this.effect;
                // frames[i] runs 0 to 5, so dividing by 3 alternates between bubble frames 0 and
                // 1.
                for (int i = 0; i < 3; i++) {
                    bubbleSheet.drawFrameClipped(particles.frames[i] / 3, (particles.x + particles.offsetsX[i]) * Metrics.pixelScale,
                            (particles.y + particles.offsetsY[i]) * Metrics.pixelScale, 0, 3, g);
                }
            }

            // During action -2 the effect alternates between frames 0 and 1 every three frames.
            if (this.effectTimer > 0 && this.action == -2) {
                effectSheet.drawFrameClipped(GameCanvas.frameCount % 6 >= 3 ? 0 : 1, super.x * Player2.zoom, super.y * Player2.zoom - this.spriteHeight / 2, 0, 3, g);
            }

            super.paint(g);
        }
    }

    /**
     * Like paint, but at screen coordinates the caller has already scaled, with no culling, no
     * map-type filter, and a null check on items.
     */
    public final void paintAt(Graphics g, int x, int y, boolean showName) {
        g.drawImage(Board.shadowImage, x + (this.direction == Entity.LEFT ? 2 : -2), y - 1, 3);
        if (this.items != null) {
            int size = this.items.size();

            for (int i = 0; i < size; i++) {
                Part part;
                if ((part = Painter.getPart(((ListEntry) this.items.elementAt(i)).id)) != null) {
                    if (part.type == 40 && this.sprite != 4) {
                        part = Painter.getPart(this.sprite);
                    }

                    part.draw(g, super.imageIndex, x, y, this.direction);
                }
            }
        }

        if (showName) {
            this.paintName(g, x, y - Metrics.nameOffset);
        }

        super.paint(g);
    }

    /**
     * Top of the tag is the sprite height above y, lifted by jump and climb offsets. The top icon
     * sits left of the name, shifting the name 7 units right, and the bottom icon and badge sit to
     * its right.
     */
    public final void paintName(Graphics g, int x, int y) {
        int iconShift = 0;
        int top = y - this.spriteHeight * Player2.zoom + (super.jumpOffset + this.offsetY) * Player2.zoom;
        if (this.topIconId != -1) {
            iconShift = 7;
            Painter.drawIcon(g, this.topIconId, x + xOffsets[this.direction] * Player2.zoom - this.nameWidth / 2, top + Metrics.nameOffset / 2, 3);
        }

        int nameX = x + (xOffsets[this.direction] + iconShift) * Player2.zoom;
        if (this.bottomIconId != -1) {
            Painter.drawIcon(g, this.bottomIconId, nameX + this.nameWidth / 2 + 6 * Player2.zoom, top + Metrics.nameOffset / 2, 3);
        }

        if (this.badgeIndex != -1) {
            badgeSheet.drawFrameClipped(this.badgeIndex, nameX + this.nameWidth / 2 + 7 * Player2.zoom, top + 3, 0, 3, g);
        }

        // The local player's name uses iconSet5, others use iconSet6.
        if (super.id == GameData.player.id) {
            GameCanvas.iconSet5.drawText(g, this.name, nameX, top, 2);
            return;
        }
        GameCanvas.iconSet6.drawText(g, this.name, nameX, top, 2);
    }

    /**
     * Example: exp 250 takes 100 for level 1, leaving 150; the next level needs 200, which leaves
     * -50, so expHundreds becomes 2 and expPercent is 150 * 100 / 200 = 75. Exp 0 gives 1 and 0
     * percent.
     */
    public final void setExp(int exp) {
        this.exp = exp;
        int i = 1;

        // Each level costs 100 more than the previous one; the percent is taken from what is left.
        while (true) {
            int remaining = exp;
            if ((exp -= i * 100) < 0) {
                this.expHundreds = (byte) i;
                this.expPercent = (byte) (remaining * 100 / (i * 100));
                return;
            }
            i++;
        }
    }

    /**
     * Appends at the end; the list is sorted by sortItems, not here.
     */
    public final void addItem(ListEntry entry) {
        if (this.items == null) {
            this.items = new Vector();
        }

        this.items.addElement(entry);
    }

    /**
     * Example: "abcdefghij" becomes "abcdef.." while "abcdefg" is kept whole. nameWidth is
     * measured on the full name.
     */
    public final void setName(String name) {
        this.name = name;
        if (name.length() > 7) {
            this.shortName = new StringBuffer(String.valueOf(name.substring(0, 6))).append("..").toString();
        } else {
            this.shortName = name;
        }

        this.nameWidth = (short) GameCanvas.iconSet5.getWidth(name);
    }

    /**
     * Takes effect in paint wherever a type-40 part is drawn.
     */
    public final void setSprite(int sprite) {
        this.sprite = (short) sprite;
    }

    /**
     * Runs once per frame: moves the bubbles, retries sorting, handles removal and path steps,
     * then calls tick and applies timed sprite changes.
     */
    public final void update() {
        if (this.effect != null) {
            ParticleEffect particles = this.effect;
            for (int i = 0; i < 3; i++) {
                // Each bubble rises one unit per tick and wraps from below -60 back to 0,
                // restarting its fade at 6.
                particles.offsetsY[i]--;
                if (particles.offsetsY[i] < -60) {
                    particles.offsetsY[i] = 0;
                    particles.fade[i] = 6;
                }

                particles.frames[i]++;
                if (particles.frames[i] == 6) {
                    particles.frames[i] = 0;
                }

                // Bubbles sway 2 units per tick between plus and minus (10 - |offsetY / 10|), so
                // the band narrows as they rise; at offsetY -40 it is plus or minus 6.
                particles.offsetsX[i] += particles.sway[i] << 1;
                if (particles.sway[i] == 1) {
                    if (particles.offsetsX[i] > 10 - GameMath.abs(particles.offsetsY[i] / 10)) {
                        particles.sway[i] = -1;
                        // Fade drops when a bubble turns at the right edge, and on every tick
                        // while it moves left.
                        if (particles.fade[i] > 0) {
                            particles.fade[i]--;
                        }
                    }
                } else {
                    if (particles.offsetsX[i] < -(10 - GameMath.abs(particles.offsetsY[i] / 10))) {
                        particles.sway[i] = 1;
                    }

                    if (particles.fade[i] > 0) {
                        particles.fade[i]--;
                    }
                }
            }
        }

        // Retries only when frameCount mod 20 is 10, so a failing sort costs at most one attempt
        // per 20 frames.
        if (this.needsSort && GameCanvas.frameCount % 20 == 10) {
            this.sortItems();
        }

        arrival: {
            // In a match the two match players are never removed this way.
            if (this.autoMove) {
                Config.instance();
                if (Config.inMatch) {
                    if (this.id == Config.firstPlayerId) {
                        break arrival;
                    }
                    if (this.id == Config.secondPlayerId) {
                        break arrival;
                    }
                }
                if (this.pathSteps.size() == 0 && super.x == super.targetX && super.y == super.targetY) {
                    Board.removeHero(this);
                    Config.instance();
                    // Removing the followed hero also clears the follow target and focus.
                    if (Config.followTarget != null) {
                        if (Config.followTarget.id == this.id) {
                            Config.followTarget = null;
                            Board.focusedHero = null;
                        }
                    }
                }
            }
        }

        // Advances along pathBuf only after the previous cell is reached; pathLen counts down
        // toward the goal stored at index 0.
        if (super.targetX == super.x && super.targetY == super.y && this.pathLen >= 0) {
            this.pathLen--;
            // Going below 0 ends the walk and, for the player, clears Board.autoWalkDir.
            if (this.pathLen < 0) {
                this.pathLen = -1;
                this.followingPath = false;
                this.action = 0;
                if (this == GameData.player) {
                    Board.autoWalkDir = -1;
                }
            } else {
                // Unpacks the cell to its centre. Example: code 0x0305 with tileSize 16 gives
                // column 5, row 3, so x = 88 and y = 56.
                int nextX = (this.pathBuf[this.pathLen] & 0xff) * Board.tileSize + Board.tileSize / 2;
                int nextY = (this.pathBuf[this.pathLen] >> 8) * Board.tileSize + Board.tileSize / 2;
                // One cell before the goal, the hero heads straight to the exact destination
                // point; setting 0 makes the next arrival end the walk.
                if (this.pathLen == 1) {
                    GameData.player.followingPath = true;
                    nextX = this.destination.x / Metrics.pixelScale;
                    nextY = this.destination.y / Metrics.pixelScale;
                    this.pathLen = 0;
                }

                // Other heroes walk on without a tile check.
                if (this != GameData.player) {
                    super.state = 1;
                    this.moveTo(nextX, nextY);
                } else if (!this.canMove(nextX - super.x, nextY - super.y) && !this.tryMove(nextX - super.x, nextY - super.y)) {
                    if (!Board.isTrigger(Board.tileAt(nextX, nextY))) {
                        super.state = 1;
                        this.moveTo(nextX, nextY);
                    }
                } else {
                    this.pathLen = 0;
                    this.reset();
                    this.followingPath = false;
                }
            }
        }

        // tick must follow the path step above so the new target is used this frame.
        this.tick();
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); i++) {
                SpriteChange change;
                // At most one change is applied per tick, and effectTick restarts from 0 after
                // each.
                if ((change = (SpriteChange) this.effects.elementAt(i)).time == this.effectTick) {
                    this.effectTick = 0;
                    this.sprite = change.spriteId;
                    this.effects.removeElement(change);
                    break;
                }
            }

            this.effectTick++;
        }
    }

    /**
     * A negative row reads row 0, like a negative state in tick.
     */
    public final void setFrame(int row) {
        if (row < 0) {
            super.imageIndex = frameTable[0][this.frame];
            return;
        }
        super.imageIndex = frameTable[row][this.frame];
    }

    public final void tick() {
        // Refill is 10 plus a random share of 70 divided by level + 1, so higher levels refill
        // shorter.
        if (this.animTimer <= 0) {
            this.animTimer = (short) (10 + GameMath.random(70) / (this.level + 1));
        }

        this.animTimer--;
        this.frame++;
        if (this.frame >= 10) {
            this.frame = 0;
        }

        // A state past the table's last row leaves imageIndex unchanged.
        if (super.state < 0) {
            super.imageIndex = frameTable[0][this.frame];
        } else if (super.state < frameTable.length) {
            super.imageIndex = frameTable[super.state][this.frame];
        }

        // Sprites 11, 7 and 9 start a flash. Within each 10 ticks, counts 6 to 9 show sprite 4 and
        // the rest show savedSprite. At 46 the count resets to 0 while sprite is 4, so the flash
        // ends on sprite 4.
        if (this.flashTicks != 0 || this.sprite == 11 || this.sprite == 7 || this.sprite == 9) {
            if (this.flashTicks == 0) {
                this.savedSprite = this.sprite;
            }

            this.flashTicks++;
            if (this.flashTicks % 10 > 5) {
                if (this.flashTicks > 45) {
                    this.flashTicks = 0;
                }

                this.sprite = 4;
            } else {
                this.sprite = this.savedSprite;
            }
        }

        // Motion runs for other heroes, and for the player while an action runs or WorldScreen is
        // shown; never mid-jump (state 10).
        if ((this != GameData.player || this.action != 0 || GameCanvas.currentScreen == WorldScreen.instance) && super.state != 10) {
            // Within one step of the target counts as arrived; altitude is added to y since
            // targetY includes it.
            if (GameMath.distance(super.x, super.y + super.altitude, super.targetX, super.targetY) <= super.speed) {
                // A flight that ends with no step height lands the hero.
                if (this.airborne && this.stepHeight == 0) {
                    this.stepHeight = 0;
                    this.airborne = false;
                    super.altitude = 0;
                }

                // Arrival with a partner starts the effect timer: 20 ticks for action -2, and 30
                // for action 11, which also sets both sprites to 107 and starts the bubbles.
                if (this.partner != null && this.effectTimer == 0) {
                    if (this.action == -2) {
                        this.effectTimer = 20;
                    } else if (this.action == 11) {
                        this.effectTimer = 30;
                        this.sprite = 107;
                        this.partner.sprite = 107;
                        this.effect = new ParticleEffect(super.x, super.y);
                    }
                }

                // Walking to a tapped point snaps onto the target and sends the position unless a
                // modal is open; the action ends with the path.
                if (this.action == -5) {
                    this.facing = this.direction;
                    super.x = super.targetX;
                    super.y = super.targetY;
                    if (this.pathLen <= 0) {
                        this.action = 0;
                    }

                    if (GameCanvas.modal == null) {
                        Config.instance();
                        Config.sendMove(super.x, super.y, this.direction, super.altitude);
                    }

                    Config.instance();
                    if (Config.inMatch && GameData.player.id == this.id) {
                        this.direction = 0;
                    }
                } else {
                    // Other heroes' targets collapse onto their position so they wait for the next
                    // queued step.
                    if (this.id != GameData.player.id) {
                        super.targetX = super.x;
                        super.targetY = super.y + super.altitude;
                    }

                    if (this.pathSteps.size() == 0) {
                        if (super.state == 1) {
                            super.state = 0;
                        }

                        this.direction = this.facing;
                    } else {
                        Point step = (Point) this.pathSteps.elementAt(0);
                        this.moveTo(step.x, step.y + step.height);
                        this.stepHeight = step.height;
                        if (step.height != 0) {
                            this.airborne = true;
                        }

                        // A step at (-1, -1) only carries a state change.
                        if (super.targetX == -1 && super.targetY == -1) {
                            super.targetX = super.x;
                            super.targetY = super.y + super.altitude;
                            if (super.state == 14) {
                                // Leaving state 14 writes tile code 112 where the hero stands;
                                // entering it snaps to the target and writes 90.
                                Board.tiles[super.y / Board.tileSize * Board.columns + super.x / Board.tileSize] = 112;
                            }

                            super.state = (byte) step.state;
                            if (super.state == 14) {
                                super.y = super.targetY;
                                super.x = super.targetX;
                                Board.tiles[super.y / Board.tileSize * Board.columns + super.x / Board.tileSize] = 90;
                            }

                            int index;
                            // For climb states 2, 13 and 4, tiles 79, 92, 90 and 54 ten units
                            // above are rewritten to 90, the code tryInteract later restores from
                            // Board.baseTiles.
                            if ((super.state == 2 || super.state == 13 || super.state == 4)
                                    && (index = (super.y - Board.tileSize) / Board.tileSize * Board.columns + super.x / Board.tileSize) >= 0
                                    && index < Board.tiles.length) {
                                if (super.state == 4 && Board.tiles[index] == 67) {
                                    this.offsetY = -10;
                                }

                                int ladderIndex = Board.tileIndexAt(super.x, super.y - 10);
                                super.targetY = super.y;
                                if (ladderIndex != -1) {
                                    short tile;
                                    if ((tile = Board.tiles[ladderIndex]) == 92) {
                                        this.offsetY = -10;
                                    }

                                    if (tile == 79 || tile == 92 || tile == 90 || tile == 54) {
                                        Board.tiles[ladderIndex] = 90;
                                    }
                                }
                            }
                        } else {
                            // An ordinary step carries a facing in its state field.
                            this.facing = (byte) step.state;
                            this.direction = this.facing;
                        }

                        this.pathSteps.removeElementAt(0);
                    }
                }

                // Paired actions are handled only on arrival ticks; the partner side clears itself
                // if its target has left the board.
                if (this.action != 0 && this.action != -5) {
                    if (this.id == this.partnerId && Board.findHero(this.targetId) == null) {
                        this.action = 0;
                        this.targetId = -1;
                    } else if (this.targetId != -1 && this.partnerId != -1) {
                        Hero target = Board.findHero(this.targetId);
                        Hero other;
                        if ((other = Board.findHero(this.partnerId)) != null && target != null) {
                            // Whichever of the two stands further right faces left, so the pair
                            // always face each other.
                            if (other.x > target.x) {
                                other.direction = other.facing = Entity.LEFT;
                                target.facing = 0;
                                target.direction = 0;
                            } else {
                                other.facing = 0;
                                other.direction = 0;
                                target.direction = target.facing = Entity.LEFT;
                            }

                            // Only the target hero finishes the action: it first spends hitsLeft
                            // arrival ticks, then ends per action code and clears the ids.
                            if (this.id == this.targetId) {
                                if (this.hitsLeft > 0) {
                                    this.hitsLeft--;
                                } else {
                                    switch (this.action) {
                                        case -3:
                                            // Action -3 adds a screen effect only when no board
                                            // event is running.
                                            if (Board.activeEvent == -1) {
                                                ScreenEffect screenEffect = new ScreenEffect(2, 0);
                                                GameCanvas.effects.addElement(screenEffect);
                                            }
                                            this.action = 0;
                                            other.action = 0;
                                            break;
                                        // Action 9 sends state 9 from the player's side, or state
                                        // 8 when the player was waiting in action 8 on this hero,
                                        // then reports the pair as done.
                                        case 9:
                                            if (this == GameData.player) {
                                                Config.instance();
                                                Config.sendState((byte) 9);
                                            } else if (GameData.player.action == 8 && this.id == GameData.player.targetId) {
                                                Config.instance();
                                                Config.sendState((byte) 8);
                                                GameData.player.action = 0;
                                            }
                                            Config.instance();
                                            Config.sendPairDone(other);
                                            this.action = 0;
                                            other.action = 0;
                                            break;
                                        case 12:
                                            other.action = 0;
                                            this.action = 0;
                                            break;
                                        default:
                                            break;
                                    }

                                    this.moveTarget = -1;
                                    this.targetId = -1;
                                    this.partnerId = -1;
                                }
                            }
                        } else {
                            // If either hero is gone, the one still found is freed from its action
                            // and busy flag.
                            if (target != null) {
                                target.action = 0;
                                target.busy = false;
                            }

                            if (other != null) {
                                other.action = 0;
                                other.busy = false;
                            }
                        }
                    }
                }
            } else {
                // The y difference is negated for the angle, and stepY negated back. cos and sin
                // results are shifted right by 10, treated as fixed point with 1024 as one.
                this.heading = GameMath.angle(super.targetX - super.x, -(super.targetY - (super.y + super.altitude)));
                int stepX = super.speed * GameMath.cos(this.heading) >> 10;
                int stepY = -(super.speed * GameMath.sin(this.heading)) >> 10;
                // A path walk that reaches a climbable tile hands over to climbing and stops.
                if (this.followingPath && this.action == -5 && GameData.player.enterTile(super.x + stepX, super.y + super.altitude + stepY)) {
                    this.reset();
                    super.dy = 0;
                    super.dx = 0;
                } else {
                    super.dx = stepX;
                    super.dy = stepY;
                    super.velY = 0;
                    super.jumpOffset = 0;
                    this.offsetY = 0;
                    this.faceTo(super.x + stepX);
                    // Moving away takes a climber off its climb, or a boat rider off the boat.
                    if (super.x != super.targetX) {
                        this.tryInteract();
                    }

                    if (super.y + super.altitude != super.targetY) {
                        this.tryInteract();
                    }

                    super.state = 1;
                }
            }
        }

        // Airborne motion changes altitude instead of y; only the player's altitude is clamped.
        if (this.airborne) {
            super.x += super.dx;
            super.altitude += super.dy;
            if (this.id == GameData.player.id && super.altitude < -this.maxHeight) {
                super.altitude = (short) -this.maxHeight;
            }
        } else {
            super.x += super.dx;
            super.y += super.dy;
        }

        // velY is added before it grows by one. Example with jumpSpeed 5: offsets run -5, -9, -12,
        // -14, -15, -15, -14, -12, -9, -5, then velY reaches 5 and the jump resets to offset 0.
        super.jumpOffset += super.velY;
        if (super.state == 10) {
            super.velY++;
        }

        if (Math.abs(super.velY) >= super.jumpSpeed || Math.abs(super.jumpOffset) > 28) {
            super.state = 0;
            super.velY = 0;
            super.jumpOffset = 0;
        }

        // A jumpTimer of -1 means no jump sequence is running. Otherwise it counts idle ticks,
        // starts a new jump every 6, and stops once it passes jumpLimit.
        if (this.jumpTimer != -1 && super.state == 0) {
            this.jumpTimer++;
            if (this.jumpTimer > this.jumpLimit) {
                this.jumpTimer = -1;
            } else if (this.jumpTimer % 6 == 0) {
                this.startJump();
            }
        }

        if (super.state == 0) {
            this.offsetY = 0;
        }

        // Walking with no motion this tick falls back to idle.
        if (super.state == 1 && super.dx == 0 && super.dy == 0) {
            super.state = 0;
        }

        // dx and dy last one tick; handleInput or the heading step must set them again next frame.
        super.dx = 0;
        super.dy = 0;
        // Ending -2 puts both heroes into state 4 with sprite 20; ending 11 sets both sprites to
        // 12. Both actions are cleared and partner is dropped.
        if (this.effectTimer > 0) {
            this.effectTimer--;
            if (this.effectTimer == 0) {
                if (this.action == -2) {
                    this.partner.state = 4;
                    this.partner.sprite = 20;
                    super.state = 4;
                    this.sprite = 20;
                } else if (this.action == 11) {
                    this.sprite = 12;
                    this.partner.sprite = 12;
                }

                this.action = 0;
                this.partner.action = 0;
                this.partner = null;
                this.effect = null;
            }
        }

        if (this.speechLines != null) {
            // Each line shows for 40 ticks; three lines take 120 ticks. Ids at or above 2000000000
            // loop, others stop after the last line.
            this.speechBubble = new ChatBubble(100, this.speechLines[this.speechIndex / 40], (byte) (this.targetId >= 2000000000 ? 1 : 0));
            this.speechIndex++;
            if (this.speechIndex >= this.speechLines.length * 40) {
                if (this.id >= 2000000000) {
                    this.speechIndex = 0;
                } else {
                    this.speechLines = null;
                }
            }
        }
        super.update();
    }

    /**
     * Only for a free, idle player outside a match. Index 2 moves up, 8 down, 4 left and 6 right.
     */
    public final void handleInput() {
        if (super.state != -1 && !super.busy && this.action == 0) {
            Config.instance();
            if (!Config.inMatch) {
                super.dx = 0;
                super.dy = 0;
                // Up first leaves a boat. On the ground, a step that moves and is not blocked may
                // enter a climbable tile there; a blocked step is cancelled.
                if (GameCanvas.keysHeld[2]) {
                    Camera.getInstance().idleTime = 0L;
                    this.jumpTimer = -1;
                    this.leaveBoat();
                    if (this.airborne) {
                        super.dy = -super.speed;
                    } else if (this.tryMove(super.dx, -(super.speed - 1))) {
                        if (!this.canMove(super.dx, -(super.speed - 1))) {
                            this.enterTile(super.x + super.dx, super.y - (super.speed - 1));
                        } else {
                            super.dx = 0;
                            super.dy = 0;
                        }
                    }
                } else if (GameCanvas.keysHeld[8]) {
                    Camera.getInstance().idleTime = 0L;
                    this.jumpTimer = -1;
                    this.tryInteract();
                    this.checkAhead(0, 1);
                    // Descending while airborne lands at altitude 0, but only over tile 80 does
                    // the hero stop flying; elsewhere it just stops.
                    if (this.airborne) {
                        super.dy = super.speed;
                        if (super.altitude + super.speed >= 0) {
                            super.altitude = 0;
                            if (Board.tileAt(super.x, super.y + Board.tileSize / 2) == 80) {
                                this.airborne = false;
                            } else {
                                super.dy = 0;
                            }
                        }
                    } else if (!this.canMove(super.dx, super.speed - 1)) {
                        this.tryMove(super.dx, super.speed - 1);
                    } else {
                        super.dx = 0;
                        super.dy = 0;
                    }
                }

                if (GameCanvas.keysHeld[4]) {
                    Camera.getInstance().idleTime = 0L;
                    this.jumpTimer = -1;
                    // Pressing toward the current facing skips the delay. A turn moves only from
                    // the fourth held tick, when holdTicks reaches 3.
                    if (this.holdTicks == 0 && this.direction == Entity.LEFT) {
                        this.holdTicks = 3;
                    }

                    this.direction = Entity.LEFT;
                    if (this.holdTicks > 2) {
                        if (this.airborne) {
                            super.dx = -super.speed;
                        } else if (!this.canMove(-(super.speed + 8), super.dy)) {
                            this.tryMove(-(super.speed + 8), super.dy);
                            this.checkAhead(-1, 0);
                        } else {
                            super.dx = 0;
                            super.dy = 0;
                        }
                    }

                    this.holdTicks++;
                } else if (GameCanvas.keysHeld[6]) {
                    Camera.getInstance().idleTime = 0L;
                    this.jumpTimer = -1;
                    if (this.holdTicks == 0 && this.direction == 0) {
                        this.holdTicks = 3;
                    }

                    this.direction = 0;
                    if (this.holdTicks > 2) {
                        if (this.airborne) {
                            super.dx = super.speed;
                        } else if (!this.canMove(super.speed + 6, super.dy)) {
                            this.tryMove(super.speed + 6, super.dy);
                            this.checkAhead(1, 0);
                        } else {
                            super.dx = 0;
                            super.dy = 0;
                        }
                    }

                    this.holdTicks++;
                } else {
                    this.holdTicks = 0;
                }

                boolean resend = false;
                // A new key pressed while another is held, or any key released, sends the
                // position; climbing states do not send.
                if (GameCanvas.keysPressed[2]) {
                    if (GameCanvas.keysHeld[4] || GameCanvas.keysHeld[6] || GameCanvas.keysHeld[8]) {
                        resend = true;
                    }
                } else if (GameCanvas.keysPressed[4]) {
                    if (GameCanvas.keysHeld[2] || GameCanvas.keysHeld[6] || GameCanvas.keysHeld[8]) {
                        resend = true;
                    }
                } else if (GameCanvas.keysPressed[6]) {
                    if (GameCanvas.keysHeld[4] || GameCanvas.keysHeld[2] || GameCanvas.keysHeld[8]) {
                        resend = true;
                    }
                } else if (GameCanvas.keysPressed[8] && (GameCanvas.keysHeld[4] || GameCanvas.keysHeld[6] || GameCanvas.keysHeld[2])) {
                    resend = true;
                }

                if (GameCanvas.keysReleased[2] || GameCanvas.keysReleased[4] || GameCanvas.keysReleased[6] || GameCanvas.keysReleased[8]) {
                    resend = true;
                    GameCanvas.clearReleasedKeys();
                }

                if (resend && super.state != 2 && super.state != 13 && super.state != 4 && !GameCanvas.keysReleased[2]) {
                    Config.instance();
                    Config.sendMove(super.x, super.y, this.direction, super.altitude);
                }

                if (super.dx == 0 && super.dy == 0 && super.state == 1) {
                    super.state = 0;
                }

                if (this.airborne && (super.dx != 0 || super.dy != 0)) {
                    super.state = 1;
                }

                // Pressed flags are cleared so each press counts once.
                GameCanvas.keysPressed[8] = false;
                GameCanvas.keysPressed[6] = false;
                GameCanvas.keysPressed[4] = false;
                GameCanvas.keysPressed[2] = false;
            }
        }
    }

    /**
     * Ignored mid-jump. Non-climb states reset to 0 except on a boat. Climb states 2, 13 and 4
     * take a draw offset from the tile 15 units above: -6 (times zoom for 81) for 79, 81 and 54,
     * and -10 for 92 and 67.
     */
    public final void setState(byte state) {
        if (super.state != 10) {
            if (state != 2 && state != 13 && state != 4) {
                if (super.state != 14) {
                    super.state = 0;
                }
            } else {
                short terrain;
                if ((terrain = Board.tiles[(super.y - 15) / Board.tileSize * Board.columns + super.x / Board.tileSize]) != 79 && terrain != 81 && terrain != 54) {
                    if (terrain == 92 || terrain == 67) {
                        this.offsetY = -10;
                    }
                } else {
                    this.offsetY = -6;
                    if (terrain == 81) {
                        this.offsetY = (byte) (-6 * Player2.zoom);
                    }
                }

                super.state = state;
            }

            if (state == 10) {
                this.startJump();
                return;
            }
            // Other heroes queue the state as a (-1, -1) step, so it applies after their pending
            // moves.
            if (this.id != GameData.player.id) {
                this.pathSteps.addElement(new Point(-1, -1, state));
                return;
            }
            super.state = state;
        }
    }

    /**
     * The hero faces the new x at once; tick does the moving.
     */
    public final void moveTo(int x, int y) {
        super.targetX = x;
        super.targetY = y;
        this.faceTo(x);
    }

    /**
     * An equal x keeps the current direction.
     */
    private void faceTo(int x) {
        if (x > super.x) {
            this.direction = 0;
            return;
        }
        if (x < super.x) {
            this.direction = Entity.LEFT;
        }
    }

    /**
     * From climb states 2 and 13, with a tile above, the hero drops to idle and a 90 there is
     * restored from Board.baseTiles: 92 over base 80, 54 over base 97, else 79.
     */
    public final void tryInteract() {
        if (super.state != 2 && super.state != 13) {
            this.leaveBoat();
            return;
        }
        int tileIndex;
        if ((tileIndex = Board.tileIndexAt(super.x, super.y - 18)) == -1) {
            return;
        }
        super.state = 0;
        this.offsetY = 0;
        if (Board.tiles[tileIndex] == 90) {
            if (Board.baseTiles[tileIndex] == 80) {
                Board.tiles[tileIndex] = 92;
                return;
            }
            if (Board.baseTiles[tileIndex] == 97) {
                Board.tiles[tileIndex] = 54;
                return;
            }
            Board.tiles[tileIndex] = 79;
        }
    }

    /**
     * Puts the rider at the dock exit, resets the menu mode, sends the new position and clears the
     * held down key.
     */
    private void leaveBoat() {
        if (super.state == 14) {
            super.state = 0;
            this.setLocation(BoatDock.getInstance().exitX, BoatDock.getInstance().exitY);
            MenuController.getInstance().setMode(0);
            Config.instance();
            Config.sendMove(GameData.player.x, GameData.player.y, GameData.player.direction, GameData.player.altitude);
            GameCanvas.keysHeld[8] = false;
        }
    }

    /**
     * While in state 4, reaching tile 80 twelve units ahead (ten up) ends the climb.
     */
    private void checkAhead(int dx, int dy) {
        if (super.state == 4) {
            if (Board.tileIndexAt(super.x, super.y - 18) == -1) {
                return;
            }
            if (Board.tileAt(super.x + dx * 12, super.y + dy * 12 - 10) == 80) {
                super.state = 0;
                this.offsetY = 0;
            }
        }
    }

    /**
     * Returns true when the spot is blocked, not when it is free. It is only ever true for the
     * player with no modal open, and a blocked walk drops to idle.
     */
    private boolean canMove(int dx, int dy) {
        if (this != GameData.player) {
            return false;
        }
        if (super.state != -1 && GameCanvas.modal == null) {
            boolean blocked;
            if ((blocked = Board.isBlocked(super.x + dx, super.y + dy)) && super.state == 1) {
                super.state = 0;
            }
            return blocked;
        }
        return false;
    }

    /**
     * Moves only when canMoveBy allows it, and reports that result.
     */
    private boolean tryMove(int dx, int dy) {
        boolean free;
        if (free = this.canMoveBy(dx, dy)) {
            this.moveBy(dx, dy);
        }
        return free;
    }

    /**
     * True when a key step by (dx, dy) stays on the map. While the player walks to a tapped spot
     * (Board.autoWalkDir set) it is steered by moveTo instead, so this gives false then.
     */
    private boolean canMoveBy(int dx, int dy) {
        return Board.autoWalkDir == -1 && Board.tileIndexAt(super.x + dx, super.y + dy) != -1;
    }

    /**
     * One key step: dx and dy, cut to speed, are this tick's step, and the target moves along, so
     * tick() takes the hero as arrived and does not pull it back. The walking state shows the
     * walking frames; the facing follows the direction the keys gave.
     */
    private void moveBy(int dx, int dy) {
        int speed = super.speed;
        super.dx = dx > speed ? speed : (dx < -speed ? -speed : dx);
        super.dy = dy > speed ? speed : (dy < -speed ? -speed : dy);
        super.targetX = super.x + super.dx;
        super.targetY = super.y + super.altitude + super.dy;
        this.facing = this.direction;
        super.state = 1;
    }

    /**
     * Accepts only idle or walking heroes with action 0 or -5. It snaps to the tile centre and,
     * except on 67, the tile's bottom row, sends the move then the state. Example: tileSize 16,
     * posX 37, posY 50 gives x = 40, y = 63.
     */
    public final boolean enterTile(int posX, int posY) {
        if (super.state != 0 && super.state != 1 || this.action != 0 && this.action != -5) {
            return false;
        }
        short terrain;
        if ((terrain = Board.tiles[posY / Board.tileSize * Board.columns + posX / Board.tileSize]) != 79 && terrain != 81 && terrain != 54) {
            if (terrain == 92) {
                this.offsetY = -10;
                super.x = posX / Board.tileSize * Board.tileSize + Board.tileSize / 2;
                super.y = posY / Board.tileSize * Board.tileSize + Board.tileSize - 1;
                Config.instance();
                Config.sendMove(super.x, super.y, this.direction, super.altitude);
                this.changeState((byte) 2);
                return true;
            }
            if (terrain == 67) {
                this.offsetY = -10;
                super.x = posX / Board.tileSize * Board.tileSize + Board.tileSize / 2;
                Config.instance();
                Config.sendMove(super.x, posY, this.direction, super.altitude);
                this.changeState((byte) 4);
                return true;
            }
            return false;
        }
        this.offsetY = -6;
        super.x = posX / Board.tileSize * Board.tileSize + Board.tileSize / 2;
        super.y = posY / Board.tileSize * Board.tileSize + Board.tileSize - 1;
        Config.instance();
        Config.sendMove(super.x, super.y, this.direction, super.altitude);
        this.changeState((byte) 2);
        return true;
    }

    /**
     * The local state is set before it is sent.
     */
    private void changeState(byte state) {
        super.state = state;
        Config.instance();
        Config.sendState(state);
    }

    /**
     * Only from idle or walking; a running jump sequence keeps its jumpTimer count.
     */
    public final void startJump() {
        if (super.state == 0 || super.state == 1) {
            super.state = 10;
            if (this.jumpTimer == -1) {
                this.jumpTimer = 0;
            }

            super.velY = (byte) -super.jumpSpeed;
        }
    }

    /**
     * Exchange sort by part type, ascending; entry tracks the smallest type seen so far. Example:
     * types 50, 30, 40 become 30, 50, 40, then 30, 40, 50.
     */
    public final void sortItems() {
        this.needsSort = false;
        int i = 0;

        try {
            for (; i < this.items.size() - 1; i++) {
                ListEntry entry;
                if (Painter.getPart((entry = (ListEntry) this.items.elementAt(i)).id) != null) {
                    for (int j = i + 1; j < this.items.size(); j++) {
                        ListEntry other;
                        // A part with status -1 keeps needsSort set, so the sort repeats later.
                        if (Painter.getPart((other = (ListEntry) this.items.elementAt(j)).id).status == -1) {
                            this.needsSort = true;
                        }

                        if (Painter.getPart(other.id) != null && Painter.getPart(entry.id).type > Painter.getPart(other.id).type) {
                            this.items.setElementAt(entry, j);
                            this.items.setElementAt(other, i);
                            entry = other;
                        }
                    }
                }
            }
        } catch (Exception e) {
            this.needsSort = true;
        }
    }

    /**
     * Removes only the first part whose type is oldType, then appends the new one at the end.
     */
    public final void replaceItem(int entryId, int oldType) {
        for (int i = 0; i < this.items.size(); i++) {
            ListEntry entry;
            if (oldType == Painter.getPart((entry = (ListEntry) this.items.elementAt(i)).id).type) {
                this.items.removeElement(entry);
                break;
            }
        }

        this.addItem(new ListEntry((short) entryId));
    }

    /**
     * Drops every part whose type is -1; removedItem keeps the last id dropped.
     */
    public final void removeDeadItems() {
        for (int i = 0; i < this.items.size(); i++) {
            ListEntry entry;
            if (Painter.getPart((entry = (ListEntry) this.items.elementAt(i)).id).type == -1) {
                this.items.removeElement(entry);
                this.removedItem = entry.id;
                // the next entry has moved into this index
                i--;
            }
        }
    }

    public final void refresh() {
        this.removeDeadItems();
        Board.refreshHero(this);
    }

    /**
     * A companion with this id is updated before the hero is refreshed.
     */
    public final void setRemovedItem(short removedItem) {
        this.removedItem = removedItem;
        Companion companion;
        if ((companion = Board.findCompanion(this.id)) != null) {
            Board.updateCompanion(companion);
            this.removedItem = removedItem;
        }

        this.refresh();
    }

    /**
     * Ends any jump at once and drops to idle.
     */
    public final void resetMotion() {
        super.velY = 0;
        super.jumpOffset = 0;
        super.state = 0;
    }

    /**
     * The player keeps its path buffers; other heroes drop them and destination, so checkTarget
     * must be given a new destination before it reallocates them.
     */
    private void reset() {
        this.pathLen = 0;
        this.followingPath = false;
        this.action = 0;
        if (this == GameData.player) {
            Board.autoWalkDir = -1;
            return;
        }
        this.destination = null;
        this.queue = null;
        this.parentCell = null;
        this.pathBuf = null;
        this.blocked = null;
    }

    /**
     * Reallocates buffers if reset dropped them. The tapped tile defaults to 88 when its index is
     * 0 or off the board. Other heroes always search; the player only toward tile 80, passable or
     * reachable tiles, or on map 24.
     */
    public final void checkTarget() {
        if (this.blocked == null) {
            this.allocPathBuffers();
        }

        short tile = 88;
        int cell = Board.tileSize * Metrics.pixelScale;
        if (this.destination.y / cell * Board.columns + this.destination.x / cell > 0
                && this.destination.y / cell * Board.columns + this.destination.x / cell < Board.tiles.length) {
            tile = Board.tiles[this.destination.y / cell * Board.columns + this.destination.x / cell];
        }

        if (this != GameData.player || tile == 80 || Board.mapType == 24 || Board.isPassable(tile) || Board.isReachable(tile)) {
            this.destination.state = 0;
            if (this.action == 0 || this.action == -5) {
                this.action = -5;
                this.jumpTimer = -1;
                super.targetX = super.x;
                super.targetY = super.y;
                // autoWalkDir records which side the goal lies on, and while it is not -1 key
                // steps are refused.
                if (this == GameData.player) {
                    if (super.x > this.destination.x / Metrics.pixelScale) {
                        Board.autoWalkDir = Entity.LEFT;
                    } else {
                        Board.autoWalkDir = 0;
                    }
                }

                this.pathfind();
            }
        }
    }

    /**
     * A goal inside the current cell needs no search; the hero walks straight to it.
     */
    public final void pathfind() {
        int cell = Board.tileSize * Metrics.pixelScale;
        if (super.x / Board.tileSize == this.destination.x / cell && super.y / Board.tileSize == this.destination.y / cell) {
            this.moveTo(this.destination.x / cell * Board.tileSize + this.destination.x % cell / 2,
                    this.destination.y / cell * Board.tileSize + this.destination.y % cell / 2);
            return;
        }
        int startX = super.x / Board.tileSize;
        int startY = super.y / Board.tileSize;
        int goalX = this.destination.x / cell;
        int goalY = this.destination.y / cell;
        int queueEnd = 1;
        int queueHead = 0;
        // Neighbours are tried up, left, right, then down.
        int[] stepX = new int[4];
        stepX[1] = -1;
        stepX[2] = 1;
        int[] stepY = new int[4];
        stepY[0] = -1;
        stepY[3] = 1;
        boolean found = false;

        // Mark blocked tiles; the same grid later marks visited cells.
        for (int cellIndex = 0; cellIndex < this.blocked.length * this.blocked[0].length; cellIndex++) {
            this.queue[cellIndex] = 0;
            this.parentCell[cellIndex] = 0;
            this.pathBuf[cellIndex] = 0;
            // blocked is indexed [column][row], and true means blocked or already queued.
            // Board.tiles is read by the same flat index, so the buffers must match the current
            // board's columns and rows.
            if (Board.tiles[cellIndex] != 80 && !Board.isPassable(Board.tiles[cellIndex])) {
                this.blocked[cellIndex % Board.columns][cellIndex / Board.columns] = true;
            } else {
                this.blocked[cellIndex % Board.columns][cellIndex / Board.columns] = false;
            }
        }

        // A reachable goal tile is opened even if it is not passable, so the search can end on it.
        if (Board.isReachable(Board.tileAt(goalX * Board.tileSize, goalY * Board.tileSize))) {
            this.blocked[goalX][goalY] = false;
        }

        // Breadth-first search; cells are packed as (row << 8) + column.
        this.queue[0] = (short) ((startY << 8) + startX);
        for (; !found && queueHead < queueEnd; queueHead++) {
            int cellX = this.queue[queueHead] & 0xff;
            int cellY = this.queue[queueHead] >> 8;

            for (int dir = 0; dir < 4 && !found; dir++) {
                int nextX = cellX + stepX[dir];
                int nextY = cellY + stepY[dir];
                if (nextX >= 0 && nextX < this.blocked.length && nextY >= 0 && nextY < this.blocked[0].length
                        && !this.blocked[nextX][nextY]) {
                    // parentCell stores the parent's packed code, not its queue index. Backtracking
                    // finds the index again by scanning the queue.
                    this.parentCell[queueEnd] = this.queue[queueHead];
                    this.queue[queueEnd++] = (short) ((nextY << 8) + nextX);
                    this.blocked[nextX][nextY] = true;
                    if (goalX == nextX && goalY == nextY) {
                        found = true;
                    }
                }

                // A full queue also ends the search as found, so the path then leads to the last
                // queued cell.
                if (queueEnd >= this.blocked.length * this.blocked[0].length) {
                    found = true;
                    break;
                }
            }
        }

        this.pathLen = 0;
        if (found) {
            // Stops the player's jump even when another hero is searching.
            GameData.player.resetMotion();
            int node = queueEnd - 1;
            this.pathBuf[this.pathLen++] = this.queue[node];
            // Walk back through the parents to the start cell.
            while (node > 0) {
                for (int k = 0; k < queueEnd; k++) {
                    if (this.queue[k] == this.parentCell[node]) {
                        node = k;
                        this.pathBuf[this.pathLen++] = this.queue[k];
                        break;
                    }
                }
            }
        }

        // pathLen now indexes the start cell; update decrements first, so the start is never a
        // target. Example: path [G, A, S] gives pathLen 2, and update then heads from S straight
        // to the destination.
        this.pathLen--;
        // An empty search leaves pathLen 0, which update ends on the next arrival.
        if (!found) {
            this.pathLen = 0;
            if (this == GameData.player) {
                Board.autoWalkDir = -1;
            }
        }
    }

    /**
     * Sized from the current board's columns and rows, and must match Board.tiles while a search
     * runs.
     */
    public final void allocPathBuffers() {
        short columns = Board.columns;
        short rows = Board.rows;
        this.blocked = new boolean[columns][rows];
        this.queue = new short[columns * rows];
        this.parentCell = new short[columns * rows];
        this.pathBuf = new short[columns * rows];
    }

    /**
     * Each changed value floats up its difference with a suffix at a random height up to 20 above
     * the hero; e.g. coins 100 to 150 shows "50xu". label is not rebuilt here.
     */
    public final void updateMoney(int coins, int gems, int gold) {
        if (this.money[0] != coins) {
            String text = new StringBuffer(String.valueOf(coins - this.money[0])).append("xu").toString();
            GameCanvas.addFloatingText(text, super.x, super.y - GameMath.random(20), 0, -1);
            this.money[0] = coins;
        }

        if (this.money[2] != gems) {
            String text = new StringBuffer(String.valueOf(gems - this.money[2])).append("luong").toString();
            GameCanvas.addFloatingText(text, super.x, super.y - GameMath.random(20), 0, -1);
            this.money[2] = gems;
        }

        if (this.gold != gold) {
            String text = new StringBuffer(String.valueOf(gold - this.gold)).append("luong").toString();
            GameCanvas.addFloatingText(text, super.x, super.y - GameMath.random(20), 0, -1);
            this.gold = gold;
        }
    }
}
