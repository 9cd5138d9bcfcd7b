package unnamed;

/**
 * The notice that GameCanvas.showNotice opens: a dialog with no item, closed only by dismiss().
 */
public final class Notice {
    private static Notice instance;

    /**
     * One notice for the whole client, made on first use.
     */
    public static Notice getInstance() {
        if (instance == null) {
            instance = new Notice();
        }
        return instance;
    }

    public final void dismiss() {
        // Closed through GameCanvas.closeMenu, the same call popups use.
        GameCanvas.closeMenu();
    }
}
