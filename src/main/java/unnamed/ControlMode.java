package unnamed;

/**
 * Which part of the client the controls drive. PacketHandler.registerHandlers switches it to the
 * card game.
 */
public final class ControlMode {
    /** The card game of the rooms. */
    public static final int game = 1;
    /** The mode in force; 0 until a game registers its handlers. */
    public static int current;
}
