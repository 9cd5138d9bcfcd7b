/*
 * Command that, when executed, passes its stored sound id to the shared ActionSender's play
 * method.
 */
package unnamed;

final class SoundCommand implements Action {
    private int soundId;

    SoundCommand(int soundId) {
        this.soundId = soundId;
    }

    public final void execute()
    {
        ActionSender.getInstance().play(soundId);
    }
}
