package unnamed;

/**
 * Correct answers of the quiz on stage 58, shown on the HUD.
 */
public final class CorrectCounter {
   public static int count;
}
