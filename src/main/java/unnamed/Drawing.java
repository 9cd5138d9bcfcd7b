package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Colours and primitives of the dialog panels.
 */
public class Drawing {
   /** Fill and border colour of a dialog panel. */
   public static int[] panelColors = new int[]{0xFFF4D6, 0x7A4A1C};

   /**
    * Fills a rectangle with corners rounded by 4 px (less for a very small box).
    */
   public static void fillRoundRect(int x, int y, int width, int height, int color, Graphics g) {
      // Arc 8 gives 4 px corners. A 5 x 20 box gets arc 5, so the arc never exceeds the smaller
      // side.
      int arc = Math.min(8, Math.min(width, height));
      g.setColor(color);
      g.fillRoundRect(x, y, width, height, arc, arc);
   }
}
