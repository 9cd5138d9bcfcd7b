package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A page shown over the current screen as GameCanvas.subScreen (e.g. a help page). While it is
 * set, the screen below gets no input. By default either soft key (slots 12, 13) closes it.
 */
public abstract class SubScreen {

   /**
    * Input step, once a frame while this page is shown and no info panel is.
    */
   public void handleInput() {
      // Both soft keys are consumed every frame: slot 12 is read before the ||, so a press on 13
      // cannot leave 12 set for the next page.
      boolean back = GameCanvas.consumeKey(13);
      back = GameCanvas.consumeKey(12) || back;
      // The page is cleared only if it is still the one shown, so a page set meanwhile stays up.
      if(back && GameCanvas.subScreen == this) {
         GameCanvas.subScreen = null;
      }
   }

   public abstract void paintHud(Graphics g);

   /**
    * Raw key code of a key press; pages read the GameCanvas key slots instead, so nothing is done
    * by default.
    */
   public void onKey(int keyCode) {
   }
}
