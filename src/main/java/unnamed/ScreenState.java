package unnamed;

/**
 * State shared by the room screens.
 */
public final class ScreenState {
    /** The callback given with the room last set by RoomScreen.setRoom. */
    public static Callback callback;
}
