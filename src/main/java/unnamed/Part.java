package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A part a hero wears (body, hair, clothes...), by id. type says which kind of part it is (30,
 * 40 and 50 are drawn above a boat; parts are drawn in rising type order). For body frame i it
 * draws image imageIds[i] at offsetsX[i], offsetsY[i] from the hero's feet, mirrored when the
 * hero faces left. status is -1 until its definition is known, and such a part draws nothing.
 */
public class Part extends GameObject {
    short[] imageIds;
    byte[] offsetsX;
    byte[] offsetsY;

    Part(int id) {
        // Stored as a short: ids above 32767 wrap.
        this.id = (short) id;
        this.status = -1;
    }

    /** The definition arrived: type and the image and offsets of each body frame. */
    final void define(byte type, short[] imageIds, byte[] offsetsX, byte[] offsetsY) {
        this.type = type;
        this.imageIds = imageIds;
        this.offsetsX = offsetsX;
        this.offsetsY = offsetsY;
        // Marked as defined only after every field is in place.
        this.status = 0;
    }

    public final void draw(Graphics g, int frame, int x, int y, int direction) {
        if (this.status == -1 || this.imageIds == null || this.imageIds.length == 0) {
            return;
        }
        // A part with fewer frames than the body shows its first frame.
        if (frame < 0 || frame >= this.imageIds.length) {
            frame = 0;
        }
        ImageEntry entry = Painter.getImage(this.imageIds[frame]);
        if (entry.state == -1) {
            return;
        }
        // The offset arrays may be shorter than imageIds. A frame with no offset uses 0. Example:
        // offsetsX[frame] = 3 at zoom 1 puts the image 3 pixels right of the feet, or 3 pixels
        // left when mirrored.
        int dx = frame < this.offsetsX.length ? this.offsetsX[frame] * Player2.zoom : 0;
        int dy = frame < this.offsetsY.length ? this.offsetsY[frame] * Player2.zoom : 0;
        // Facing left mirrors both the image and the x offset. The y offset stays the same.
        if (direction == Entity.LEFT) {
            // Anchored at the bottom centre, so (x, y) is the hero's feet.
            g.drawRegion(entry.image, 0, 0, entry.width, entry.height, Sprite.TRANS_MIRROR, x - dx, y + dy, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            g.drawRegion(entry.image, 0, 0, entry.width, entry.height, Sprite.TRANS_NONE, x + dx, y + dy, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
