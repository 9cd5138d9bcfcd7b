package unnamed;

/**
 * The block screen while one is shown, null otherwise. Its frame buffer is the ring pattern
 * that GameScreen.buildFrameBuffer draws.
 */
public final class BlockScreens {
   /**
    * Null most of the time, so readers must check before use.
    */
   public static GameScreen SCREEN_ID;
}
