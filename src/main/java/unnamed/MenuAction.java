package unnamed;

/**
 * What SoundManager.showMenu asks about: plays the stored sample id, or asks the server for it
 * (SoundCommand), which then arrives and plays (GameHandler 121).
 */
final class MenuAction implements Action {
    private final SoundManager manager;
    private final byte id;

    MenuAction(SoundManager manager, byte id) {
        this.manager = manager;
        this.id = id;
    }

    public final void execute() {
        // Samples are found by the id's decimal text. Index -1 means the sample is not stored, so
        // the server is asked for it.
        int index = this.manager.indexOf(String.valueOf(this.id));
        if (index != -1) {
            this.manager.play((byte[]) SoundManager.getSamples(this.manager).elementAt(index));
        } else {
            new SoundCommand(this.id).execute();
        }
    }
}
