package unnamed;

import java.util.Vector;

final class FilteredListAction
implements Action {
    final Dispatcher dispatcher;
    private final Vector entries;
    private final int mode;
    private final int scope;

    FilteredListAction(Dispatcher dispatcher, Vector entries, int mode, int scope) {
        this.dispatcher = dispatcher;
        this.entries = entries;
        this.mode = mode;
        this.scope = scope;
    }

    /**
     * Builds a list without missing objects or types 30 and 40. ScreenManager.index counts
     * positions in this filtered list, not in entries.
     */
    public final void execute() {
        Vector vector = new Vector();
        int arrayIndex = 0;
        while (arrayIndex < this.entries.size()) {
            ListEntry entry;
            GameObject obj;
            if ((obj = Painter.findById((entry = (ListEntry)this.entries.elementAt(arrayIndex)).id)) != null && obj.type != 30 && obj.type != 40) {
                vector.addElement(entry);
            }
            ++arrayIndex;
        }
        // An index past the filtered list does nothing.
        if (ScreenManager.index >= vector.size()) {
            return;
        }
        ListEntry selected = (ListEntry)vector.elementAt(ScreenManager.index);
        GameObject target = Painter.findById(selected.id);
        // Special types can be deleted only in mode 1.
        if (Painter.isSpecialType(target.type) && this.mode != 1) {
            return;
        }
        GameCanvas.showConfirm(Strings.deleteConfirm, new DeleteConfirmAction(this, target, this.mode, vector, this.entries, selected, this.scope));
    }
}
