package unnamed;

/**
 * Shared clock of the screen effects.
 */
public class Effects {
   /** Time in ms at which the running effect sequence started. */
   public static long startTime;
}
