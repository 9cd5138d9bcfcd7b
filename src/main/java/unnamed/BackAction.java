package unnamed;

/**
 * Sound dialog choice "back": nothing plays and nothing changes; the dialog is closed by
 * TipPopup before the item runs, and the next request asks again.
 */
final class BackAction implements Action {
    BackAction(SoundManager manager) {
    }

    /**
     * Left empty, so choosing back changes no sound setting.
     */
    public final void execute() {
    }
}
