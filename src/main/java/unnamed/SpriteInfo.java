package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A sprite image by id, with its size; id is -1 when the image is not available.
 */
public class SpriteInfo {
    public int id;
    public Image image;
    public int width;
    public int height;

    SpriteInfo(int id, ImageEntry entry) {
        // The image and size are still taken from the entry when the id is -1.
        this.id = entry.state == -1 ? -1 : id;
        this.image = entry.image;
        this.width = entry.width;
        this.height = entry.height;
    }
}
