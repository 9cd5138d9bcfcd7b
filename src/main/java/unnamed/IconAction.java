package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text drawer over a MIDP Font. The number given to the constructor picks size, style and
 * colour, and whether the text gets a dark outline (for text drawn over the map or dark bars):
 * 0 text (black), 1 messages (bold white, outlined), 2 dialog text (black),
 * 3 icon captions (yellow, outlined), 4 titles and numbers (medium bold white, outlined),
 * 5 own name and highlights (bold yellow, outlined), 6 names (white, outlined),
 * 7 warnings (bold red, outlined).
 * The align argument of the drawing methods is 0 left, 1 right and 2 centred on x; y is the top
 * of the text.
 */
public class IconAction {
   /**
    * SIZES, STYLES, COLORS and OUTLINED are read at the same index, so a new type needs an entry
    * in all four.
    */
   private static final int[] SIZES = {Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_SMALL, Font.SIZE_SMALL, Font.SIZE_SMALL};
   private static final int[] STYLES = {Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_BOLD, Font.STYLE_PLAIN, Font.STYLE_BOLD};
   private static final int[] COLORS = {0x000000, 0xFFFFFF, 0x000000, 0xFFFF00, 0xFFFFFF, 0xFFFF00, 0xFFFFFF, 0xFF4040};
   private static final boolean[] OUTLINED = {false, true, false, true, true, true, true, true};
   private Font font;
   private int color;
   private boolean outlined;

   public IconAction(int type) {
      // An unknown type falls back to type 0.
      if(type < 0 || type >= SIZES.length) {
         type = 0;
      }
      this.font = Font.getFont(Font.FACE_SYSTEM, STYLES[type], SIZES[type]);
      this.color = COLORS[type];
      this.outlined = OUTLINED[type];
   }

   public int getHeight() {
      return this.font.getHeight();
   }

   public int getWidth(String text) {
      return text == null ? 0 : this.font.stringWidth(text);
   }

   public void drawText(Graphics g, String text, int x, int y, int align) {
      if(text == null || text.length() == 0) {
         return;
      }

      // Any align value other than 1 or 2 draws left-aligned.
      int anchor = Graphics.TOP | (align == 2 ? Graphics.HCENTER : (align == 1 ? Graphics.RIGHT : Graphics.LEFT));
      g.setFont(this.font);
      if(this.outlined) {
         // The black outline is drawn first, at four 1 px offsets, and the text goes on top. In
         // the other order the outline would cover the text.
         g.setColor(0);
         g.drawString(text, x - 1, y, anchor);
         g.drawString(text, x + 1, y, anchor);
         g.drawString(text, x, y - 1, anchor);
         g.drawString(text, x, y + 1, anchor);
      }

      g.setColor(this.color);
      g.drawString(text, x, y, anchor);
   }

   /**
    * Breaks the text into lines no wider than width: at each '\n', then between words; a word
    * wider than a whole line is cut between characters. Returns the lines as Strings.
    */
   public Vector splitLines(String text, int width) {
      Vector lines = new Vector();
      if(text == null) {
         return lines;
      }

      int start = 0;
      // Because of <=, empty text gives one empty line, and a trailing '\n' adds an empty last
      // line.
      while(start <= text.length()) {
         int end = text.indexOf('\n', start);
         if(end < 0) {
            end = text.length();
         }
         this.wrap(text.substring(start, end), width, lines);
         start = end + 1;
      }
      return lines;
   }

   private void wrap(String paragraph, int width, Vector lines) {
      String line = "";
      int i = 0;
      while(i < paragraph.length()) {
         int next = paragraph.indexOf(' ', i);
         if(next < 0) {
            next = paragraph.length();
         }
         String word = paragraph.substring(i, next);
         String joined = line.length() == 0 ? word : line + " " + word;
         if(this.font.stringWidth(joined) <= width) {
            line = joined;
         } else {
            if(line.length() > 0) {
               lines.addElement(line);
            }
            // A word that is too long for a line on its own is cut where it no longer fits.
            while(this.font.stringWidth(word) > width && word.length() > 1) {
               int cut = word.length() - 1;
               // cut never goes below 1, so each piece keeps at least one character and the word
               // always gets shorter.
               while(cut > 1 && this.font.stringWidth(word.substring(0, cut)) > width) {
                  --cut;
               }
               lines.addElement(word.substring(0, cut));
               word = word.substring(cut);
            }
            line = word;
         }
         i = next + 1;
      }
      // The last line is added even when it is empty, so an empty paragraph still takes up a line.
      lines.addElement(line);
   }
}
