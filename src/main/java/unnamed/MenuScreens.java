package unnamed;

/**
 * The main-menu screen while it is open, for GameScreen's status line; null otherwise.
 */
public class MenuScreens {
   /**
    * Static, so only one main-menu screen is tracked at a time.
    */
   public static GameScreen ACTIVE;
}
