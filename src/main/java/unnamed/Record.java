package unnamed;

/**
 * A catalog record of a building kind; score is its production time in hours.
 */
public class Record {
   public int score;
}
