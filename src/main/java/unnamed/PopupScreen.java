package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A popup layer shown as GameCanvas.popup, under any modal: handleInput reads its input and may
 * close it (set GameCanvas.popup to null); update then animates it if it is still open.
 */
public abstract class PopupScreen {
   public abstract void handleInput();

   /**
    * Not called on a frame in which handleInput closed the popup.
    */
   public abstract void update();

   public abstract void paintHud(Graphics g);
}
