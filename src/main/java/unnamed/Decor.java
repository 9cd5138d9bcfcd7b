package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Decoration art and boxes of the touch grid. The instance loads the arrow icons; updateLayout
 * loads them again after a change of size has flushed the image cache.
 */
public class Decor {
   public static Decor instance;
   /** Arrow icon pointing up, frame 0 of a 16 x 16 px strip; turned by Sprite transforms. */
   public static SpriteBuffer icons;

   public static Decor getInstance() {
      if(instance == null) {
         instance = new Decor();
         // The arrow strip is loaded before the first caller can paint with it.
         instance.updateLayout();
      }
      return instance;
   }

   public void updateLayout() {
      // Called again after a size change has flushed the image cache, so the strip is read anew.
      icons = new SpriteBuffer(ImageLoader.load("arrow"), 16, 16);
   }

   /**
    * Fills a box in the colour with a lighter top half and a darker bottom line, so it reads as a
    * raised key.
    */
   public static void fillBox(int x, int y, int width, int height, int color, Graphics g) {
      g.setColor(color);
      g.fillRect(x, y, width, height);
      g.setColor(blend(color, 0xFFFFFF));
      g.fillRect(x, y, width, height / 2);
      g.setColor(blend(color, 0));
      g.fillRect(x, y + height - 2, width, 2);
   }

   /** Half-way mix of two RGB colours. */
   private static int blend(int a, int b) {
      // Each channel is halved before the add, and the mask drops the bit shifted in from the
      // channel above, so no sum carries over: 0xFF0000 and 0xFFFFFF give 0x7F0000 + 0x7F7F7F =
      // 0xFE7F7F.
      return ((a >> 1) & 0x7F7F7F) + ((b >> 1) & 0x7F7F7F);
   }
}
