package unnamed;

/**
 * Sound dialog choice "hide": this request is passed over without playing; the next one asks
 * again.
 */
final class HideAction implements Action {
    /**
     * The action passed in is not kept, and execute does nothing.
     */
    HideAction(Action action) {
    }

    public final void execute() {
    }
}
