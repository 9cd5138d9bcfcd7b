package unnamed;

/**
 * The item screen. Its content and layout come with the item job; getInstance makes the one
 * screen on first use (GameCanvas.updateLayout asks for it at start-up).
 */
public final class ItemScreen extends GameScreen {
    public static ItemScreen instance;

    public static ItemScreen getInstance() {
        if (instance == null) {
            instance = new ItemScreen();
        }
        return instance;
    }

    /** Lays the screen out for a new screen size; nothing is laid out before its content exists. */
    public final void updateLayout() {
    }

    public final void update() {
    }
}
