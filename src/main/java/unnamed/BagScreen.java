package unnamed;

/**
 * The bag screen. What it lists comes with the bag job; getInstance gives the one screen.
 */
public final class BagScreen extends GameScreen {
    public static BagScreen instance;

    public static BagScreen getInstance() {
        if (instance == null) {
            instance = new BagScreen();
        }
        return instance;
    }

    public final void update() {
    }
}
