package unnamed;

final class SwitchSceneAction
implements Action {
    private final Hero hero;

    SwitchSceneAction(Hero hero) {
        this.hero = hero;
    }

    /**
     * The scene is created from the current id before the dispatch, then switched to.
     */
    public final void execute() {
        Scene scene = SceneManager.getInstance().createScene(SceneManager.getInstance().currentSceneId);
        ActionDispatcher.getInstance().dispatch(this.hero.id, false);
        SceneManager.getInstance().switchTo(scene);
    }
}
