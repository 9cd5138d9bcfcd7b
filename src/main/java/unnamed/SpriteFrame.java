/*
 * Plain holder pairing a frame's position and index with its pixels and Image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteFrame {
    public short frameX;
    public short frameY;
    public short frameIndex;
    
    public byte[] pixels;

    public Image image;
}
