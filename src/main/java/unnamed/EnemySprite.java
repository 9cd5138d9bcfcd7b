/*
 * A walking board sprite that runs a script of moves each tick and paints itself with status
 * marks. tick advances looping animation counters and, while x is below (Board.wave + 1) *
 * Board.spawnInterval, steps through stepCounts, adding the matching stepMoves entry to x each
 * tick; after the script ends it keeps moving by the last entry unless BattleState is paused.
 * paintSprite draws the frame chosen by animState and spriteFrame through BattleState.frameTable,
 * then the value bubble, shield, hit, boost and selection marks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EnemySprite
        extends BoardSprite {
    public short cost;
    public short spriteId;
    public short[] stepMoves;
    public short[] stepCounts;
    public byte stepIndex;
    /**
     * Holds 10 until the script is first found finished, then takes the next
     * BattleState.spawnCounter once.
     */
    private byte threshold = 10;
    /**
     * Ticks left on the shield and boost marks; -1 means not shown, and each can only restart from
     * -1.
     */
    private byte shieldTimer = -1;
    private byte boostTimer = -1;
    private byte animFrame = 0;
    /**
     * Counts up to 9 for the hit animation, 9 meaning idle; the start value 6 shows only the last
     * image.
     */
    private byte hitFrame = 6;
    public int bubbleValue;
    private int flashFrame = 0;
    /** 0 standing, 1 walking, 2 striking: the row set of BattleState.frameTable. */
    public byte animState;
    /** Frame of the 12-frame cycle. */
    public byte spriteFrame;

    public final void tick() {
        this.animFrame = (byte) (this.animFrame + 1);
        if (this.animFrame >= 10) {
            this.animFrame = 0;
        }
        if (this.hitFrame < 9) {
            this.hitFrame = (byte) (this.hitFrame + 1);
        }
        this.flashFrame++;
        if (this.flashFrame >= 6) {
            this.flashFrame = 0;
        }
        this.spriteFrame++;
        if (this.spriteFrame == 12) {
            this.spriteFrame = 0;
        }
        // Past this x nothing moves or counts down, though the animation counters above keep
        // running.
        if (x < (Board.wave + 1) * Board.spawnInterval) {
            if (this.stepCounts == null || this.stepIndex >= this.stepCounts.length || BattleState.getInstance().pauseTicks > 0) {
                this.animState = 0;
                if (this.stepMoves != null && BattleState.getInstance().pauseTicks <= 0) {
                    x += this.stepMoves[this.stepMoves.length - 1];
                }
                if (this.threshold == 10 && this.stepCounts != null && this.stepIndex >= this.stepCounts.length) {
                    this.threshold = BattleState.getInstance().spawnCounter++;
                }
            } else {
                // stepMoves is the x change per tick and must be at least as long as stepCounts.
                x += this.stepMoves[this.stepIndex];
                if (this.stepMoves[this.stepIndex] == 0) {
                    this.animState = 2;
                } else {
                    this.animState = 1;
                }
                short[] counts = this.stepCounts;
                byte index = this.stepIndex;
                // The current step's count is decreased inside the stepCounts array itself, so
                // that array is used up; at 0 the next step starts.
                counts[index] = (short) (counts[index] - 1);
                if (this.stepCounts[this.stepIndex] <= 0) {
                    this.stepIndex = (byte) (this.stepIndex + 1);
                    if (this.stepIndex < this.stepMoves.length) {
                        // On entering a step, a move of 0 restarts an idle hit animation, a move
                        // of 2 starts a 20-tick shield and a move of 5 a 20-tick boost.
                        if (this.hitFrame == 9 && this.stepMoves[this.stepIndex] == 0) {
                            this.hitFrame = 0;
                        } else if (this.shieldTimer == -1 && this.stepMoves[this.stepIndex] == 2) {
                            this.shieldTimer = 20;
                        } else if (this.boostTimer == -1 && this.stepMoves[this.stepIndex] == 5) {
                            this.boostTimer = 20;
                        }
                    }
                }
            }
            if (this.shieldTimer >= 0) {
                this.shieldTimer = (byte) (this.shieldTimer - 1);
            }
            if (this.boostTimer >= 0) {
                this.boostTimer = (byte) (this.boostTimer - 1);
            }
        }
    }

    public final void paintSprite(Graphics g) {
        SpriteInfo info = Painter.getSprite(this.spriteId);
        if (info.id != -1) {
            // The image holds five frame rows, so a 200-high image has rows 40 high and row 3
            // starts at y 120.
            int frameHeight = info.height / 5;
            // Anchor 33 is HCENTER | BOTTOM, so the scaled x, y is the sprite's foot point.
            g.drawRegion(info.image, 0, BattleState.frameTable[this.animState][this.spriteFrame] * frameHeight, info.width, frameHeight, 0, Player2.scale * x, Player2.scale * y, 33);
            if (BattleState.getInstance().showValues && this.bubbleValue > 0) {
                GameCanvas.iconSet2.drawText(g, new StringBuffer().append(this.bubbleValue).toString(), Player2.scale * x - info.width / 2 - 8 * Player2.scale, Player2.scale * y - Metrics.fontHeight / 2 - 3 * Player2.scale, 1);
            }
            if (this.shieldTimer >= 0) {
                g.drawImage(BattleState.shieldIcon, Player2.scale * x + info.width / 2, Player2.scale * y - frameHeight, 33);
            }
            if (this.hitFrame < 9) {
                // hitFrame 0 to 8 maps to three images, three ticks each.
                g.drawImage(BattleState.hitFrames[this.hitFrame / 3], Player2.scale * x, Player2.scale * y, 3);
            }
            if (this.boostTimer >= 0) {
                g.drawImage(BattleState.boostIcon, Player2.scale * x + info.width / 2, Player2.scale * y - frameHeight, 33);
                // animFrame 0 to 9 halved picks one of five boost images.
                g.drawImage(BattleState.boostFrames[this.animFrame / 2], Player2.scale * x - info.width / 2, Player2.scale * y, 3);
            }
            // flashFrame 0 to 5 halved lifts the selection mark by 0 to 2 pixels, making it bob.
            if (ownerId == Camera.getInstance().target.ownerId) {
                g.drawImage(Config.selectedIcon, Player2.scale * x, Player2.scale * y - frameHeight - this.flashFrame / 2 - 10 * Player2.scale, 3);
            }
        }
    }
}
