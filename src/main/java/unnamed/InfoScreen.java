package unnamed;

/**
 * The information screen. Its content comes with a later job; instance is set when it is made.
 */
public final class InfoScreen extends GameScreen {
    public static InfoScreen instance;

    public InfoScreen() {
        super();
        instance = this;
    }

    public final void update() {
    }
}
