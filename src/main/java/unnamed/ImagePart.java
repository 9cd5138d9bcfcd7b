package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image drawn with an offset per frame (offsetX[i], offsetY[i] for frame i, all 0 until set).
 */
public class ImagePart extends ImageEntry {
    public short[] offsetX = new short[1];
    public short[] offsetY = new short[1];

    ImagePart(Image image) {
        super(image);
    }

    /**
     * Draws nothing for an entry in state -1; otherwise it marks the entry as drawn since the last
     * flush.
     */
    public final void draw(Graphics g, int x, int y, int anchor) {
        if (this.state != -1) {
            this.used = true;
            g.drawImage(this.image, x, y, anchor);
        }
    }
}
