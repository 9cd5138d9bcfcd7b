package unnamed;

/**
 * A screen that shows the HUD lines although it is not an idle screen; null when none.
 */
public class ScreenIds {
   /**
    * Compared by identity; set it to null to stop.
    */
   public static GameScreen ACTIVE;
}
