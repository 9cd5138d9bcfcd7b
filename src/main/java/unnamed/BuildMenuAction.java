package unnamed;

import java.util.Vector;

final class BuildMenuAction
implements Action {
    private final MenuItem backItem;

    BuildMenuAction(MenuItem backItem) {
        this.backItem = backItem;
    }

    /**
     * The back item comes first, then one item per removeItemOptions entry, each built with its
     * index, then the main menu item last. Opening at index 0 preselects back.
     */
    public final void execute() {
        Vector menuList = new Vector();
        menuList.addElement(this.backItem);
        int arrayIndex = 0;
        while (arrayIndex < UiStrings.removeItemOptions.length) {
            menuList.addElement(new MenuItem(UiStrings.removeItemOptions[arrayIndex], new GameController(arrayIndex)));
            ++arrayIndex;
        }
        menuList.addElement(new MenuItem(Strings.mainMenuLabel, new OpenMainMenuAction()));
        MenuScreen.getInstance().open(menuList, 0);
    }
}
