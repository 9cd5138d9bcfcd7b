package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A line of text that moves sideways: a message of the ticker (GameCanvas.messages), which is
 * dropped once its offset passes minX, or the headline, which scrolls in its box when longer
 * than 10 characters. The offset is Player2.offset.
 */
public class Icon extends Player2 {
   public int id;
   public Image image;
   public String label;
   public String text;
   /** Offset at which the text has left its box: minus its width for a ticker message. */
   public int minX;
   /** Length of the text in characters. */
   public int length;

   public Icon(String text, int minX) {
      this.label = text;
      this.text = text;
      this.minX = minX;
      // A null text counts as length 0, so scroll keeps it still.
      this.length = text == null ? 0 : text.length();
   }

   /**
    * One step of the scroll for a text longer than visible characters: the offset grows by 1
    * until the text has passed (abs(minX)), then starts again from -visible, a short pause before
    * the next pass.
    */
   public void scroll(int visible) {
      if(this.length <= visible) {
         // A text that fits is held still at offset 0.
         super.offset = 0;
         return;
      }
      ++super.offset;
      // With minX -60 and 10 visible characters, the offset climbs to 61, then drops to -10. The
      // climb back to 0 is the pause.
      if(super.offset > Helper.abs(this.minX)) {
         super.offset = -visible;
      }
   }
}
