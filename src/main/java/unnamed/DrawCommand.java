package unnamed;

/**
 * Hands its three stored values to the action dispatcher when run.
 */
final class DrawCommand implements Action {
    private final int kind;
    private final int x;
    private final int y;

    DrawCommand(int kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public final void execute()
    {
        // Fetches the dispatcher singleton on each run, not when constructed.
        ActionDispatcher.getInstance().dispatch(kind, x, y);
    }
}
