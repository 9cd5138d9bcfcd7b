package unnamed;

/**
 * Sound dialog choice "off": what plays stops, the volume is 0 and later requests are ignored
 * (SoundManager.state 0); this one is not played.
 */
final class CloseAction implements Action {
    CloseAction(Action action) {
    }

    /**
     * Sets state 0 first, then closes the player, then sets the volume to 0.
     */
    public final void execute() {
        SoundManager.instance.state = 0;
        SoundManager.instance.closePlayer();
        SoundManager.instance.setVolume(0);
    }
}
