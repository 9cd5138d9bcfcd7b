package unnamed;

/**
 * The device keyboard layout that text input follows.
 */
public class InputMode {
   /** 0 is the plain layout. Layout 1 sends key 432 for 'w' (119), so it is remapped. */
   public static int layout;
}
