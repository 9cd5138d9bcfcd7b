package unnamed;

/**
 * A timed look change of a hero: when the hero's effect tick reaches time, its sprite becomes
 * spriteId.
 */
public class SpriteChange {
    public short spriteId;
    /**
     * A short, so only ticks up to 32767 can be named.
     */
    public short time;
}
