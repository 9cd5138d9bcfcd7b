package unnamed;

/**
 * The first-run tutorial. While active the game screens leave out their base HUD, and the
 * tutorial's arrow (GameCanvas.tutorialArrow) is up; it ends for good once the player has
 * used the chat (TipPopup hides the arrow and clears Settings.firstRun).
 */
public final class Tutorial {
    public static boolean active;
    /**
     * Made on first getInstance and kept; active is static, so it is shared however the instance
     * is reached.
     */
    private static Tutorial instance;

    public static Tutorial getInstance() {
        if (instance == null) {
            instance = new Tutorial();
        }
        return instance;
    }

    /**
     * Goes on after the map was entered again: the arrow is put back up.
     */
    public final void resume() {
        active = true;
        // The arrow is the tutorial itself; null means no arrow is up.
        GameCanvas.tutorialArrow = this;
    }

    /**
     * Takes the arrow down and ends the tutorial.
     */
    public final void hide() {
        active = false;
        GameCanvas.tutorialArrow = null;
    }
}
