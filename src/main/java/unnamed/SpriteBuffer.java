package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames of equal size in one vertical strip of an image, drawn by index with an anchor and,
 * for drawSprite, a Sprite transform. An index outside the strip draws nothing.
 */
public class SpriteBuffer {
   private Image image;
   private int frameWidth;
   private int frameHeight;
   private int frameCount;

   public SpriteBuffer(Image image, int frameWidth, int frameHeight) {
      this.image = image;
      this.frameWidth = frameWidth;
      this.frameHeight = frameHeight;
      // Frames are counted down the strip: a 64-pixel-high image with 16-pixel frames has 4, and a
      // partial frame at the bottom is dropped. A frame wider than the image leaves no frames, so
      // nothing draws.
      this.frameCount = frameWidth > image.getWidth() ? 0 : image.getHeight() / frameHeight;
   }

   public void draw(Graphics g, int frame, int x, int y, int anchor) {
      this.drawSprite(frame, x, y, 0, anchor, g);
   }

   /**
    * The transform is a javax.microedition.lcdui.game.Sprite TRANS_ value, e.g. 5 (TRANS_ROT90)
    * turns an up arrow to the right.
    */
   public void drawSprite(int frame, int x, int y, int transform, int anchor, Graphics g) {
      if(frame >= 0 && frame < this.frameCount) {
         // Frame n starts n * frameHeight pixels down. The transform and anchor go to drawRegion
         // unchanged.
         g.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }
   }
}
