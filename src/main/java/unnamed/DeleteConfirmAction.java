package unnamed;

import java.util.Vector;

final class DeleteConfirmAction
implements Action {
    private FilteredListAction owner;
    private final GameObject target;
    private final int mode;
    private final Vector list;
    private final Vector entries;
    private final ListEntry entry;
    private final int scope;

    DeleteConfirmAction(FilteredListAction owner, GameObject target, int mode, Vector list, Vector entries, ListEntry entry, int scope) {
        this.owner = owner;
        this.target = target;
        this.mode = mode;
        this.list = list;
        this.entries = entries;
        this.entry = entry;
        this.scope = scope;
    }

    /**
     * The selected row is removed both from the filtered list, where ScreenManager.index points,
     * and from the full entries. This keeps the two lists consistent.
     */
    public final void execute() {
        ActionSender.getInstance().removeItem(this.target.id, this.mode);
        this.list.removeElementAt(ScreenManager.index);
        this.entries.removeElement(this.entry);
        if (this.scope == 0) {
            // Section and index are kept before reload because reload and rebuild may reset them.
            int section = ScreenManager.section;
            int index = ScreenManager.index;
            // Once actionDone is set, the panels are rebuilt and the list restore below is
            // skipped.
            if (ItemMenu.getInstance().actionDone) {
                ItemMenu.initPanels();
                return;
            }
            this.owner.dispatcher.reload();
            ScreenManager.section = section;
            ScreenManager.getInstance().rebuild();
            // If the deleted row was the last one, selection moves back to the first row.
            if (index >= ScreenManager.getInstance().itemLists[section].size()) {
                index = 0;
            }
            ScreenManager.index = index;
            ScreenManager.getInstance().refresh();
            GameCanvas.scroller.setIndex(ScreenManager.index);
            return;
        }
        // For scopes other than 0, the selector closes instead of refreshing.
        ItemSelector.getInstance().close();
    }
}
