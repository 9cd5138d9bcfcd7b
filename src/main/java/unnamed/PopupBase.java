package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A modal popup with a current item: fire, the left soft key or the right soft key (slots 5, 12,
 * 13) close it and choose the current item, which runs its Action, or sends its command to the
 * item's target screen, or to onCommand.
 */
public abstract class PopupBase extends ModalScreen {
   protected MenuItem currentItem;

   public void handleInput() {
      this.beginFrame();
      // Runs before the keys are cleared, so subclasses read their keys first.
      this.update();
      // The popup takes every key of the frame; none is left for the screen below.
      GameCanvas.clearPressedKeys();
   }

   public void paintHud(Graphics g) {
      this.paint(g);
   }

   public abstract void paint(Graphics g);

   /**
    * What a chosen item without an action and target does.
    */
   public abstract void onCommand(int command, int argument);

   /**
    * Reads the choosing keys. Subclasses read their own keys first and call this last.
    */
   public void update() {
      // Each key is consumed whatever the others gave, so no leftover press chooses again on the
      // next frame.
      boolean chosen = GameCanvas.consumeKey(5);
      chosen = GameCanvas.consumeKey(12) || chosen;
      chosen = GameCanvas.consumeKey(13) || chosen;
      // Without a current item, the keys are used up and nothing happens.
      if(chosen && this.currentItem != null) {
         MenuItem item = this.currentItem;
         // The item is kept and the popup closed before it runs, so an item that opens a new popup
         // leaves that popup open.
         GameCanvas.closeMenu();
         this.selectItem(item);
      }
   }

   public void selectItem(MenuItem item) {
      // An action comes first, then the item's target screen, and only then this popup's
      // onCommand.
      if(item.action != null) {
         item.action.execute();
      } else if(item.target != null) {
         item.target.onCommand(item.command, item.argument);
      } else {
         this.onCommand(item.command, item.argument);
      }
   }
}
