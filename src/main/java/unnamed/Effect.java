package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A full-screen effect kept in GameCanvas.effects: the frame loop calls update() once a frame and
 * paint() calls paintHud() after the current screen.
 */
public abstract class Effect {
   public abstract void update();

   /**
    * Runs after the current screen has been painted, so it draws over it.
    */
   public abstract void paintHud(Graphics g);
}
