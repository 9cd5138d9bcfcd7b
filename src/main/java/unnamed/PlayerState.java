package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Screens the canvas checks by identity, and two item counts. SCREEN_ID is the screen that
 * paints its own frame buffer (GameScreen.buildFrameBuffer), farmState the farm screen. active
 * is set while a request waits for reply 8, which clears it (GameController.resetFlag). stockA
 * and stockB count the items 2135 and 2136 left.
 */
public abstract class PlayerState extends GameScreen {
   /**
    * Compared by identity with the current screen; null when no screen paints its own buffer.
    */
   public static PlayerState SCREEN_ID;
   public static GameScreen farmState;
   /**
    * Static: one flag shared by every screen.
    */
   public static boolean active;
   public static int stockA;
   public static int stockB;

   /** Paints the whole frame buffer of this screen. */
   public abstract void paint(Graphics g);
}
