package unnamed;

/**
 * A pet following a hero (ownerId) on the map: it keeps close behind its owner.
 */
public class Companion {
    public int ownerId;
    public int x;
    public int y;

    /** Takes its place behind the owner, on the side the owner turns its back to. */
    final void follow(Hero owner) {
        this.x = owner.x + (owner.direction == Entity.LEFT ? 16 : -16);
        this.y = owner.y;
    }
}
