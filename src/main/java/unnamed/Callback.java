package unnamed;

/**
 * What the room screen was opened for. RoomScreen.setRoom keeps it in ScreenState.callback.
 */
public interface Callback {
}
