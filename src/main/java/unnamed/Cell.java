package unnamed;

/**
 * One cell of the room list. kind is the room kind that is chosen when the cell is activated;
 * -1 marks a group header and -2 an empty cell that pads a grid row. group is the group the cell
 * is sorted and headed under.
 */
public final class Cell {
    public byte kind;
    public byte group;

    /**
     * A cell of kind -1 or -2 still carries a group, which places it in the sort.
     */
    public Cell(byte kind, byte group) {
        this.kind = kind;
        this.group = group;
    }
}
