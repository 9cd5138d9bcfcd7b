package unnamed;

/**
 * An object of the catalog or of the map (Painter.findById, Board.units): id and kind are
 * Player2's, type is its catalog type.
 */
public class GameObject extends Player2 {
    /**
     * The catalog type, apart from Player2's kind.
     */
    public byte type;
}
