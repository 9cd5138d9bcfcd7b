package unnamed;

/**
 * The information screen: GameCanvas resets it when it is the current screen and keeps effects
 * and menus off it. Nothing makes one here.
 */
public abstract class InfoScreen extends GameScreen {
    public static InfoScreen instance;
}
