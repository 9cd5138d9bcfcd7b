package unnamed;

/**
 * "No" to a server question (message 7): nothing is sent.
 */
final class NoAction implements Action {
    public final void execute() {
        // Only clears EventRouter.infoShown; the server is told nothing.
        EventRouter.infoShown = false;
    }
}
