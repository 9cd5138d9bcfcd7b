package unnamed;

/**
 * Holds the Action of an ActionItem and runs it.
 */
final class ActionRef implements Action {
    private final Action action;

    ActionRef(Action action) {
        this.action = action;
    }

    public final void execute() {
        // With a null action the item does nothing instead of throwing.
        if (this.action != null) {
            this.action.execute();
        }
    }
}
