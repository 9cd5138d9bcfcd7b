package unnamed;

/**
 * While active, the main menu and the player's quick menu do not open.
 */
public final class InputLock {
    /**
     * False by default, so the menus open unless it is set.
     */
    public static boolean active;
}
