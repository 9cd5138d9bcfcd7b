package unnamed;

final class ConfirmActionTask
implements Action {
    private GameBoard board;
    private final GridItem item;

    ConfirmActionTask(GameBoard board, GridItem item) {
        this.board = board;
        this.item = item;
    }

    /**
     * Placement happens only when this action runs, not when it is created.
     */
    public final void execute() {
        GameBoard.placeItem(this.board, this.item);
    }
}
