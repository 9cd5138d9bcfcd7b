package unnamed;

/**
 * A pet of a hero (ownerId) on the map.
 */
public class Companion {
    /**
     * Holds the owner's id as a number, not a reference to its Hero.
     */
    public int ownerId;
}
