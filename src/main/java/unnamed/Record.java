package unnamed;

/**
 * A catalog record of a building kind; productionHours is its production time in hours.
 */
public class Record {
   /**
    * In whole hours: 3 means three hours.
    */
   public int productionHours;
}
