package unnamed;

/**
 * The farm screen: the farm on the map, with the store panel that a cell or building menu opens
 * (hasPanel) and that the player can keep open (pinned).
 */
public final class FarmScreen extends GameScreen {
   public static FarmScreen instance;
   public static boolean hasPanel;
   public static boolean pinned;

   FarmScreen() {
      instance = this;
      PlayerState.farmState = this;
   }

   /** After a change of screen size an unpinned panel closes; the buildings' timers catch up. */
   public final void refresh() {
      if(!pinned) {
         hasPanel = false;
      }
      GameBoard.refresh();
   }

   public final void update() {
      GameBoard.refresh();
   }
}
