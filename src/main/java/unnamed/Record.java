package unnamed;

/**
 * A catalog record of a building kind; score is its production time in minutes.
 */
public class Record {
   public int score;
}
