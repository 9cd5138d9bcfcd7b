package unnamed;

/**
 * Navigates to 0 and then returns to the intro screen.
 */
final class MenuBackAction
implements Action {
    public final void execute() {
        ActionSender.getInstance().navigate(0);
        GameCanvas.showIntro();
    }
}
