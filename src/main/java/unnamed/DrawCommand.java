package unnamed;

/**
 * Hands its three stored values to the action dispatcher when run.
 */
final class DrawCommand implements Action {
    private final int kind;
    private final int x;
    private final int y;

    DrawCommand(int k, int ox, int oy) {
        kind = k;
        x = ox;
        y = oy;
    }

    public final void execute()
    {
        // Fetches the dispatcher singleton on each run, not when constructed.
        ActionDispatcher.getInstance().dispatch(kind, x, y);
    }
}
