package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A cached image of the Painter: the image, its size, and state -1 when it is not available (its
 * resource is missing).
 */
public class ImageEntry {
    public Image image;
    public int width;
    public int height;
    public byte state;
    /** Drawn since the last flush of the cache. */
    boolean used;

    /**
     * State stays 0 for a real image. Only null, or a size of at most 1 x 1, gives -1, and then
     * draw skips the entry.
     */
    ImageEntry(Image image) {
        this.image = image;
        if (image != null) {
            this.width = image.getWidth();
            this.height = image.getHeight();
        }
        // ImageLoader stands a 1 x 1 blank image in for a missing resource: nothing to draw.
        if (image == null || this.width <= 1 && this.height <= 1) {
            this.state = -1;
        }
    }
}
