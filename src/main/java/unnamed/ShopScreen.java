package unnamed;

/**
 * The shop screen. Its content and layout come with the shop job; instance is set when it is made.
 */
public final class ShopScreen extends GameScreen {
    public static ShopScreen instance;

    public ShopScreen() {
        super();
        instance = this;
    }

    /** Lays the shop out for a new screen size; nothing is laid out before its content exists. */
    public final void updateLayout() {
    }

    public final void update() {
    }
}
