package unnamed;

/**
 * Entry of a MenuScreen list that runs its Action when chosen.
 */
final class MenuEntry extends MenuItem {
    MenuEntry(String label, Action action) {
        // Command stays -1, so without an action the entry only closes its dialog.
        super(label, action);
    }
}
