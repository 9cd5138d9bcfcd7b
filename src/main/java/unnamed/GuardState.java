package unnamed;

/**
 * Guard flags that keep the game from counting as idle (see GameCanvas.isIdleScreen).
 */
public class GuardState {
   /** Set while a request is in progress. */
   public static boolean busy;
   /** Set while input is locked. */
   public static boolean locked;
}
