package unnamed;

/**
 * Flags of the native (LCDUI) menus shown over the canvas.
 */
public class MenuFlags {
   /** True while a native menu list stands in for the canvas; cleared when the canvas is back. */
   public static boolean menuOpen;
}
