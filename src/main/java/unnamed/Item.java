package unnamed;

/**
 * An item of a list: id (Player2.id) is its catalog id and count how many of it there are.
 */
public class Item extends Player2 {
    /**
     * How many there are. ItemList treats a count above 1 as a stack.
     */
    public int count;
}
