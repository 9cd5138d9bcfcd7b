package unnamed;

/**
 * Size of one cell of the score badge strip (frames 870 and 871). The strip holds one badge per
 * row, cellSize high and cellWidth wide; frame 870 is the large strip for screens wider than 200
 * and 871 the small one, so the size is taken from the screen width the first time it is used.
 */
public final class CellLayout {
    public static int cellSize;
    public static int cellWidth;

    static {
        // Runs once, when the class is first loaded. A later change of screen width does not
        // resize the cells. The width is always twice the size.
        if (GameCanvas.screenWidth > 200) {
            cellSize = 20;
            cellWidth = 40;
        } else {
            cellSize = 14;
            cellWidth = 28;
        }
    }
}
