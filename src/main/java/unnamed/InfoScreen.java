package unnamed;

/**
 * The information screen: GameCanvas resets it when it is the current screen and keeps effects
 * and menus off it. No class extends it, so instance stays null.
 */
public abstract class InfoScreen extends GameScreen {
    /**
     * Typed InfoScreen, so only an instance of a subclass could be stored here.
     */
    public static InfoScreen instance;
}
