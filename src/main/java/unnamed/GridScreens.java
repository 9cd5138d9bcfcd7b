package unnamed;

/**
 * The grid screen while one is shown, null otherwise. Its frame buffer is the ring pattern that
 * GameScreen.buildFrameBuffer draws.
 */
public final class GridScreens {
   /**
    * This is null whenever no grid screen is shown, so check it before use.
    */
   public static GameScreen SCREEN_ID;
}
