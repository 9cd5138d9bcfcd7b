package unnamed;

/**
 * Sound dialog choice "on": this request plays, and later ones play at once
 * (SoundManager.state 1).
 */
final class ShowAction implements Action {
    private final Action action;

    ShowAction(Action action) {
        this.action = action;
    }

    public final void execute() {
        SoundManager.instance.state = 1;
        this.action.execute();
    }
}
