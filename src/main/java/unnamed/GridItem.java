package unnamed;

/**
 * A land cell of the farm, at (row, column) of the map grid: the card planted in it (-1 for
 * none), its state (itemType, 5 when ripe), the map tile it covers (savedValue, put back when
 * the cell is cleared) and whether it changed since the farm was last saved.
 */
public final class GridItem {
   /**
    * -1 means the cell has no card.
    */
   public short cardId = -1;
   public int row;
   public int column;
   public byte itemType;
   public byte savedValue;
   /**
    * Marks a cell that changed since the farm was last saved.
    */
   public boolean dirty;
}
