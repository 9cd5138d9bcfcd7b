/*
 * A building that wanders the board and shows its growth timer. update advances a 12-frame action
 * cycle. When the building is idle and its waitTicks have run out, onIdle picks a random
 * destination, updateDistances turns it into a heading and a distance, and action becomes 1 so
 * that the following updates call moveStep. moveStep places the building stepCount steps from
 * startX/startY along the heading, and resetPath ends the move when a step is blocked or the
 * target distance is passed. paint and paintAt draw the current frame from the catalog image, then
 * paintTimer draws the progress bar, the countdown and the slot markers.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * 建筑物
 *
 * Building
 */
public class Building extends Entity {
    /** 已经工作了多长时间 */
    public int elapsedTicks;
    public byte kind;       // 建筑物类型
    /**
     * Updates left before an idle building starts its next move; update counts it down once per
     * call and returns early while it is above zero.
     */
    public int waitTicks;
    /**
     * Straight-line distance from the move's start to destination, set by updateDistances;
     * moveStep ends the move once the distance travelled exceeds it.
     */
    public int targetDistance;
    /**
     * Vertical pixel shift added to the sprite's drawing y; it also lifts the timer and markers by
     * yOffset times Player2.scale.
     */
    public byte yOffset;
    /**
     * Angle toward destination from angleOf, with the y difference negated; moveStep takes its
     * cosine and sine.
     */
    public int heading;
    /**
     * Image row last drawn; it stays unchanged while status is 7, which freezes the picture.
     */
    public byte spriteFrame;
    public boolean ready;
    /**
     * Two flags: a true entry draws marker frame 0 to the left or marker frame 1 to the right
     * above the timer.
     */
    public boolean[] slotFilled = new boolean[2];
    /**
     * Index into the catalog entry's itemIds that picks the image; each step up also widens the
     * timer bar by 5 pixels.
     */
    public int frameIndex = 0;
    /**
     * Time in seconds when waiting began; update compares it with GameCanvas.currentTimeSeconds.
     */
    public int waitStart = 0;
    /**
     * Steps taken in the current move; moveStep multiplies it by speed to get the distance from
     * the start.
     */
    public int stepCount;
    /**
     * onIdle sets this just before update reads it for the facing and for updateDistances.
     */
    public Point destination;
    public int harvestCount = 0;
    /**
     * Fill of the green bar in hundredths: 50 fills half of the inner timerLen - 2 pixels.
     */
    public int yieldTicks;
    public boolean paused = false;
    /**
     * While true, update does nothing until more than 10 seconds have passed since waitStart.
     */
    public boolean waiting = false;
    /** Icon of the building's kind in the catalog. */
    public short iconId;
    /** Drawing transform: 0, or Sprite.TRANS_MIRROR when it faces left. */
    public byte transform;
    /** Frame of the 12-frame action cycle. */
    public int tick;
    /** Height of one frame of the building's image, found on the first paint. */
    public short frameSize;
    /** Start of the current move. */
    public int startX;
    public int startY;
    /** The slide taken when a step is blocked. */
    public int stepX;
    public int stepY;

    /**
     * Bare building with status 2 and no kind; all other fields keep their defaults.
     */
    public Building() {
        this.status = 2;
    }

    /**
     * 新建建筑类
     *
     * @param id 编号
     * @param type 建筑物类型 (见Catalog)
     */
    public Building(int id, byte type) {
        iconId = Catalog.get(type).iconId;

        this.status = 2;

        // Sets x, y and the move start together, so the first move starts from the origin.
        setPosition(0, 0);
        transform = 0;
        super.action = 0;
        this.id = id;
        frameIndex = 0;
        super.baseSpeed = 4;
        stepY = super.baseSpeed;
        speed = 1;
        this.kind = type;

        // Starts the 12-frame cycle at a random frame, so buildings made together don't animate in
        // step.
        tick = (new MathUtil()).random(12);
    }

    /**
     * 绘制建筑物
     *
     * @param g 画笔
     */
    public void paint(Graphics g) {
        // 不在屏幕范围内或正在显示物品菜单时不绘制
        if (this.x * Player2.scale + 30 < Camera.getInstance().x || this.x * Player2.scale - 30 > Camera.getInstance().x + GameCanvas.screenWidth || GameCanvas.currentScreen == ItemMenu.getInstance()) {
            return;
        }

        // The catalog entry of this kind supplies the image ids, the frame count (level), the
        // frame table (tileMap) and the lives value that picks the anchor.
        SaveState building = Catalog.get(this.kind);
        ImageEntry frameImage = Painter.getImage(building.itemIds[this.frameIndex]);
        // An image whose state is -1 is not drawn; paint returns before drawing the timer too.
        if (frameImage.state == -1) {
            return;
        }
        // Frame height is worked out once: an image 120 pixels high with level 4 gives 30. Later
        // paints reuse the cached size.
        if( this.frameSize == 0 ) {
            this.frameSize = (short)(frameImage.height / building.level);
        }
        // tileMap[action][tick] maps the cycle frame to an image row; status 7 keeps the last row.
        if (this.status != 7) {
            this.spriteFrame = (byte) building.tileMap[this.action][this.tick];      // 帧变更
        }

        // Copies one frame strip of the image. Normally it is anchored bottom-centre at the
        // building's point; when lives is 4 it is anchored top-centre and raised by two thirds of
        // a frame, for example 20 pixels for a 30-pixel frame.
        g.drawRegion(
                frameImage.image, 0, this.spriteFrame * this.frameSize,
                frameImage.width, frameSize, transform,
                x * Player2.scale, y * Player2.scale + yOffset - (building.lives == 4 ? (this.frameSize / 3 << 1) : 0),   // 位置
                building.lives != 4 ? (Graphics.BOTTOM | Graphics.HCENTER) : (Graphics.TOP | Graphics.HCENTER)
        );

        // Entity's painting runs between the sprite and the timer.
        super.paint(g);

        // Timer and markers are raised by the frame height plus 2, which clears the top of the
        // sprite.
        int xadd = this.frameSize + 2;
        int xPos = x * Player2.scale;
        int yPos = y * Player2.scale;
        // 计时与文字
        paintTimer(g, xadd, xPos, yPos);
    }

    /**
     * Draws the building at the given screen coordinates, like paint but without the off-screen
     * check, the lives-4 raise and Entity's painting.
     */
    public final void paintAt(Graphics g, int xPos, int yPos, boolean asHero) {
        SaveState building = Catalog.get(this.kind);
        ImageEntry frameImage = Painter.getImage(building.itemIds[this.frameIndex]);
        if (frameImage.state == -1) {
            return;
        }
        if( this.frameSize == 0 ) {
            this.frameSize = (short)(frameImage.height / building.level);
        }
        if (this.status != 7) {
            this.spriteFrame = (byte) building.tileMap[this.action][this.tick];
        }

        g.drawRegion(
                frameImage.image, 0, this.spriteFrame * this.frameSize,
                frameImage.width, frameSize, transform,
                xPos, yPos + this.yOffset,
                building.lives != 4 ? (Graphics.BOTTOM | Graphics.HCENTER) : (Graphics.TOP | Graphics.HCENTER)
        );

        int xadd = this.frameSize + 2;
        paintTimer(g, xadd, xPos, yPos);
    }

    private void paintTimer(Graphics g, int xadd, int xPos, int yPos) {
        // Remaining growth minutes, elapsedTicks counting minutes as the smart auto cycle does.
        // Example: 135 left shows as "2:15"; the minutes are not zero-padded, so 65 shows "1:5".
        int leftTickTime = Catalog.get(this.kind).growMinutes - this.elapsedTicks;
        int hours = leftTickTime / 60;
        int minutes = leftTickTime - hours * 60;
        // Bar width grows with frameIndex: 22 pixels for index 0 and 32 for index 2, before
        // scaling by Player2.scale.
        final int timerLen = this.frameIndex * 5 + 22;
        final int timerHeight = 4;

        // 绘制进度条
        if (this.elapsedTicks > Catalog.get(this.kind).growMinutes) {
            // Both branches draw the same bar: an outer rectangle in colour 1 and, one scaled
            // pixel in and one lower, a green fill of yieldTicks hundredths. For example, 50 with
            // timerLen 32 gives 15 pixels before scaling.
            GfxUtil.fillRect(xPos - timerLen * Player2.scale / 2, yPos - (18 + this.yOffset) * Player2.scale - xadd, timerLen * Player2.scale, timerHeight * Player2.scale, 0x01, g);
            GfxUtil.fillRect(xPos - (timerLen - 2) * Player2.scale / 2, yPos - (17 + this.yOffset) * Player2.scale - xadd, (this.yieldTicks * (timerLen - 2) / 100 * Player2.scale), 2 * Player2.scale, 0xff00, g);
            // 绘制计时器
            int sellDays = -1;
            switch (this.kind) {
                case 50:
                case 56:
                    sellDays = 7;
                    break;
                case 51:
                case 54:
                case 58:
                    sellDays = 30;
                    break;
                case 52:
                    sellDays = 20;
                    break;
                case 53:
                case 59:
                    sellDays = 15;
                    break;
                case 55:
                    sellDays = 10;
                    break;
            }
            if (sellDays != -1) {
                // Minutes left of the window, counted on the same elapsedTicks; for example, 7
                // days is 10080 minutes.
                int leftTimeDades = sellDays * 24 * 60 - this.elapsedTicks;
                String tip = null;
                // More than one day shows whole days rounded up: 2000 minutes gives 2000/1440 + 1
                // = 2, shown as "-2 day". Exactly 1440 falls to the else branch and shows "-24:0".
                if (leftTimeDades > 1440) {
                    tip = "-" + (leftTimeDades / 1440 + 1) + " day";
                } else {
                    tip = "-" + leftTimeDades / 60 + ":" + leftTimeDades % 60;
                }
                GameCanvas.iconSet6.drawText(g,
                        tip,
                        xPos,
                        yPos - (13 + this.yOffset) * Player2.scale - xadd, 0x02);
            }
        } else {
            GfxUtil.fillRect(xPos - timerLen * Player2.scale / 2, yPos - (18 + this.yOffset) * Player2.scale - xadd, timerLen * Player2.scale, timerHeight * Player2.scale, 0x01, g);
            GfxUtil.fillRect(xPos - (timerLen - 2) * Player2.scale / 2, yPos - (17 + this.yOffset) * Player2.scale - xadd, this.yieldTicks * (timerLen - 2) / 100 * Player2.scale, 2 * Player2.scale, 0xff00, g);
            GameCanvas.iconSet6.drawText(g, "" + hours + ":" + minutes, xPos - 0, yPos - (13 + this.yOffset) * Player2.scale - xadd, 0x02);
        }
        // Status 7 puts the markers at a fixed 10-pixel lift instead of above the frame.
        if (this.status == 7) {
            xadd = 10;
        }
        if (this.slotFilled[0]) {
            GameBoard.markers.drawFrameClipped(0, xPos - 10 * Player2.scale, yPos - (22 + this.yOffset) * Player2.scale - xadd, 0x00, 0x03, g);
        }
        if (this.slotFilled[1]) {
            GameBoard.markers.drawFrameClipped(1, xPos + 10 * Player2.scale, yPos - (22 + this.yOffset) * Player2.scale - xadd, 0x00, 0x03, g);
        }
    }

    /**
     * 工作更新
     */
    public void update() {
        // The call that ends the wait does nothing else; the cycle resumes on the next call.
        if (this.waiting) {
            int ws = GameCanvas.currentTimeSeconds() - this.waitStart;
            if (ws > 10) {
                this.waiting = false;
            } else {
                return;
            }
        } else {
            // tick runs from 0 to 11 and selects the tileMap column.
            this.tick++;
            if (this.tick >= 12) {
                this.tick = 0;
            }

            // Hook run once per cycle frame; it is empty here.
            onTick();
            if (super.action != 1) {
                // At each cycle start an idle building rolls its action: only a roll of 2 keeps
                // action 2 with a random facing, and any other roll becomes 0. The bound is 5 for
                // kind 50 and 15 for kind 52, so for higher kinds 2 is a smaller share of the
                // possible rolls.
                if (this.tick == 0) {
                    int roll = (new MathUtil()).random(5 + (this.kind - 50) * 5);
                    this.action = (byte) roll;
                    if (this.action == 2) {
                        // 随机设定面向
                        this.transform = (byte) (new MathUtil()).randomBetween(0, Sprite.TRANS_MIRROR);
                    } else {
                        // 非2即0
                        this.action = 0;
                    }
                }

                // While waitTicks is above zero the building stays idle and super.update is
                // skipped for this call.
                if (waitTicks > 0) {
                    waitTicks--;
                    return;
                }

                // onIdle has to set destination, because the facing and updateDistances read it
                // next.
                onIdle();
                // 按目的地方向设定面向
                if (this.destination.x > this.x) {
                    this.transform = 0;
                } else {
                    this.transform = Sprite.TRANS_MIRROR;
                }
                updateDistances();
                // Action 1 marks the building as moving, so later updates call moveStep instead of
                // this branch until resetPath sets it back to 0.
                super.action = 1;
            } else {
                // 移动状态下逻辑
                moveStep();
            }
            super.update();
        }
    }

    public void onIdle() {
        pickDestination();
    }

    public void onTick() {

    }

    // 建筑移动的步进
    public void moveStep() {
        // Position is recomputed from the start rather than added up: the offset is speed *
        // stepCount * cos(heading) >> 10, and the shift treats cos and sin as values scaled by
        // 1024. For example, 10 steps at heading 0 give an xStep of 10 when cos is 1024. The y
        // term is negated to match the negated dy in updateDistances.
        int xStep = this.speed * (this.stepCount * (new MathUtil()).cos((new MathUtil()).wrapAngle(this.heading)) >> 10);
        int yStep = (-this.speed * this.stepCount * (new MathUtil()).sin((new MathUtil()).wrapAngle(this.heading))) >> 10;

        // A blocked step ends the move; if one axis of the step is free, the building first slides
        // along that axis by stepX/stepY.
        if (isBlocked(xStep, yStep)) {
            // 失败，无法前进
            if (canSlide(xStep, yStep)) {
                this.x += stepX;
                this.y += stepY;
            }
            resetPath();
        } else {
            this.x = this.startX + xStep;
            this.y = this.startY + yStep;

            // Straight-line distance travelled; the move stops on the first step that passes
            // targetDistance, so it can end up to one step beyond destination.
            int dis = (new MathUtil()).distance(this.startX, this.startY, this.x, this.y);
            ++this.stepCount;

            // 超过目标距离后重新开始
            if (dis > this.targetDistance) {
                resetPath();
            }

        }
    }

    public void updateDistances() {
        // Negating dy makes angles count with y pointing up, which matches moveStep's negated
        // sine.
        this.targetDistance = (new MathUtil()).distance(this.x, this.y, this.destination.x, this.destination.y);
        this.heading = (new MathUtil()).angleOf(this.destination.x - x, -(this.destination.y - y));
    }


    /** 选择一个目的地 */
    public void pickDestination() {

        // Both coordinates are multiples of 4: with 10 columns, random(60) << 2 gives 0 to 236 if
        // random(60) returns 0 to 59.
        this.destination = new Point(((new MathUtil()).random(Board.columns * 6) << 2), ((new MathUtil()).random(Board.rows * 6) << 2));
    }

    /** 重设移动路径 */
    public void resetPath() {
        // Action 0 sends the next update back through the idle branch, and the current spot
        // becomes the next start.
        super.action = 0;
        this.startX = this.x;
        this.startY = this.y;
        this.stepX = 0;
        this.stepY = 0;
        this.stepCount = 0;
    }

    public void reset() {

    }

    /** Puts the building at (x, y), where its next move starts. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.startX = x;
        this.startY = y;
    }

    /** True when the spot the step (xStep, yStep) from the start leads to can't be stood on. */
    public boolean isBlocked(int xStep, int yStep) {
        return Board.isBlocked(this.startX + xStep, this.startY + yStep);
    }

    /**
     * Whether the blocked step can be followed along one axis only: stepX and stepY are set to
     * that slide from where the building stands, the horizontal one tried first.
     */
    public boolean canSlide(int xStep, int yStep) {
        int toX = this.startX + xStep;
        int toY = this.startY + yStep;
        if (!Board.isBlocked(toX, this.y)) {
            this.stepX = toX - this.x;
            this.stepY = 0;
            return true;
        }
        if (!Board.isBlocked(this.x, toY)) {
            this.stepX = 0;
            this.stepY = toY - this.y;
            return true;
        }
        return false;
    }
}
