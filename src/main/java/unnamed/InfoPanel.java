package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A panel of information lines that slides down over the top of the screen (GameCanvas.infoPanel).
 * Up and down (slots 2, 8) scroll the lines, fire, either soft key or a tap close it; it then
 * slides back up and removes itself.
 */
public class InfoPanel {
   private Vector lines = new Vector();
   private int firstLine;
   private int visibleLines;
   private int x;
   private int width;
   private int height;
   /** Current top of the panel; it slides between -height and 0. */
   private int top;
   private boolean closing;

   /**
    * Shows the data: a String (lines split at '\n' and wrapped), a String[] or a Vector of lines.
    * Null shows an empty panel.
    */
   public void show(Object data) {
      // The width is set before the lines are added, because addText wraps them to width - 16.
      this.width = GameCanvas.screenWidth - 8;
      this.x = 4;
      this.lines = new Vector();
      if(data instanceof String[]) {
         String[] parts = (String[])data;
         for(int i = 0; i < parts.length; ++i) {
            this.addText(parts[i]);
         }
      } else if(data instanceof Vector) {
         Vector parts = (Vector)data;
         for(int i = 0; i < parts.size(); ++i) {
            this.addText(String.valueOf(parts.elementAt(i)));
         }
      } else if(data != null) {
         this.addText(data.toString());
      }

      int bar = GameCanvas.textFont.getHeight() + 4;
      // At least 1 line, even with no lines, and no more than fit in the view above the bar with
      // 20 px spare. A view of 200, a bar of 16 and a font of 14 give (200 - 16 - 20) / 14 = 11
      // lines.
      this.visibleLines = Math.max(1, Math.min(this.lines.size(), (GameCanvas.viewHeight - bar - 20) / Metrics.fontHeight));
      // 8 px padding above and below the text.
      this.height = this.visibleLines * Metrics.fontHeight + 16;
      // Starts fully above the screen and slides in from there.
      this.top = -this.height;
      this.firstLine = 0;
      this.closing = false;
   }

   /**
    * Input step (not while a modal layer is shown).
    */
   public void handleInput() {
      if(this.closing) {
         return;
      }
      // One line per key press. It stops at the first line, and where the last line shows at the
      // bottom.
      if(GameCanvas.consumeKey(2)) {
         if(this.firstLine > 0) {
            --this.firstLine;
         }
      } else if(GameCanvas.consumeKey(8)) {
         if(this.firstLine + this.visibleLines < this.lines.size()) {
            ++this.firstLine;
         }
      } else if(GameCanvas.consumeKey(5) | GameCanvas.consumeKey(12) | GameCanvas.consumeKey(13)) {
         // Not ||: all three keys are consumed, so none is left for the layer below.
         this.closing = true;
      } else if(GameCanvas.pointerUp) {
         // The tap is consumed so the screen below does not act on it as well.
         GameCanvas.pointerUp = false;
         this.closing = true;
      }
   }

   /**
    * Slides the panel in, or out and away once closing.
    */
   public void update() {
      if(this.closing) {
         // Moves up a quarter of the height plus 1 each frame, so it is gone in about four frames.
         this.top -= 1 + this.height / 4;
         // Only the panel still shown removes itself, so an older panel that is closing never
         // drops a newer one.
         if(this.top <= -this.height && GameCanvas.infoPanel == this) {
            GameCanvas.infoPanel = null;
         }
      } else if(this.top < 0) {
         // Moves a third of the remaining distance plus 1 each frame: -60 goes to -39, -25, -16
         // and so on. It is clamped so it never passes 0.
         this.top += 1 + (-this.top) / 3;
         if(this.top > 0) {
            this.top = 0;
         }
      }
   }

   public void paintHud(Graphics g) {
      GameCanvas.resetClip(g);
      GameCanvas.mapRenderer.drawPanel(g, this.x, this.top, this.width, this.height, Drawing.panelColors[0], Drawing.panelColors[1], 1);
      int end = Math.min(this.lines.size(), this.firstLine + this.visibleLines);
      for(int i = this.firstLine; i < end; ++i) {
         GameCanvas.iconSet2.drawText(g, (String)this.lines.elementAt(i), this.x + 8, this.top + 8 + (i - this.firstLine) * Metrics.fontHeight, 0);
      }
   }

   private void addText(String text) {
      Vector wrapped = GameCanvas.iconSet2.splitLines(text, this.width - 16);
      for(int i = 0; i < wrapped.size(); ++i) {
         this.lines.addElement(wrapped.elementAt(i));
      }
   }
}
