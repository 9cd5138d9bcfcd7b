package unnamed;

/**
 * One entry of the farm store: the item id, the card it holds, how many there are, its icon, and
 * its value (how many units of that kind the farm may hold).
 */
public final class Slot {
   /**
    * Ids are shorts, so they stay within -32768 to 32767.
    */
   public short id;
   public short cardId;
   public int count;
   public short imageId;
   public int value;
}
