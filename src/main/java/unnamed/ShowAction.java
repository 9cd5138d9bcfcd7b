package unnamed;

/**
 * Sound dialog choice "on": the volume of the settings, this request plays, and later ones play
 * at once (SoundManager.state 1).
 */
final class ShowAction implements Action {
    private final Action action;

    ShowAction(Action action) {
        this.action = action;
    }

    public final void execute() {
        SoundManager.instance.state = 1;
        // The level is mapped in steps of 20: 100 gives 5, 45 gives 2, and anything under 20 gives
        // 0.
        SoundManager.instance.setVolume(Settings.getInstance().soundLevel / 20);
        this.action.execute();
    }
}
