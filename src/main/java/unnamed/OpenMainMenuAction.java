package unnamed;

final class OpenMainMenuAction
implements Action {
    /**
     * Passes MenuBackAction to the quit confirmation instead of leaving directly.
     */
    public final void execute() {
        GameCanvas.showConfirm(Strings.quitConfirm, new MenuBackAction());
    }
}
