package unnamed;

/**
 * A map sprite that belongs to somebody else (a drop, a battle unit): ownerId is that owner's id.
 */
public class BoardSprite extends Entity {
    public int ownerId;
}
