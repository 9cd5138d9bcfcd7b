package unnamed;

/**
 * An item that names its author; AuthorAction opens that author.
 */
public class AuthoredItem {
    /** Name of the player who made the item. */
    public String author;
}
