package unnamed;

/**
 * The item screen. It has no content of its own and nothing enters it; getInstance makes the
 * one screen on first use (GameCanvas.updateLayout asks for it at start-up).
 */
public final class ItemScreen extends GameScreen {
    public static ItemScreen instance;

    /**
     * Made on the first call; every later call returns the same screen.
     */
    public static ItemScreen getInstance() {
        if (instance == null) {
            instance = new ItemScreen();
        }
        return instance;
    }

    /** Lays the screen out for a new screen size; with no content, nothing is laid out. */
    public final void updateLayout() {
    }

    /**
     * Empty: the screen has nothing to update each frame.
     */
    public final void update() {
    }
}
