package unnamed;

/**
 * The screen on which an item is picked for an action. close leaves it for the screen it was
 * opened from.
 */
public final class ItemSelector extends GameScreen {
    private static ItemSelector instance;
    private GameScreen previous;

    public static ItemSelector getInstance() {
        if (instance == null) {
            instance = new ItemSelector();
        }
        return instance;
    }

    public final void onEnter() {
        // Entering again while already shown keeps the earlier previous screen, so close still
        // goes back to it.
        if (GameCanvas.currentScreen != this) {
            this.previous = GameCanvas.currentScreen;
        }
        super.onEnter();
    }

    /** Returns to the screen the selector was opened from, when it is showing. */
    public final void close() {
        // Only goes back while the selector is showing; otherwise the stored screen is just
        // forgotten.
        if (GameCanvas.currentScreen == this && this.previous != null) {
            this.previous.onEnter();
        }
        this.previous = null;
    }

    public final void update() {
    }
}
