package unnamed;

/**
 * What a dish of the kitchen needs: ids[i] in the amount counts[i]. Ids under 100 name a store
 * card, the others a store entry id.
 */
public final class ItemDef {
   /**
    * Parallel arrays: counts[i] is the amount of ids[i], so both need the same length.
    */
   public short[] ids;
   public int[] counts;
}
