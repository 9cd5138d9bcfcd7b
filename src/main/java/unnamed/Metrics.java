package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. Statically it holds the sizes that the layout follows (the scale, the
 * gap, the heights of the fonts); each screen holds its soft-key items: leftItem on the left soft
 * key (slot 12), rightItem on the right soft key (slot 13) and selectedItem on fire (slot 5),
 * drawn as the bottom bar. A chosen item runs its Action or calls onSelect(command, argument).
 */
public abstract class Metrics {
   /** Drawing scale of the screens, 1 on phones. */
   public static int scale = 1;
   /** Scale of pointer and path coordinates against map pixels. */
   public static int pixelScale = 1;
   /** Margin between screen parts: 20 px, 4 px on screens narrower than 176. */
   public static int gap = 20;
   public static byte iconHeight;
   public static byte messageHeight;
   public static byte textHeight;
   public static byte boldHeight;
   /** Line height of the dialog text (GameCanvas.iconSet2). */
   public static int fontHeight;
   /** Line height of the plain text (GameCanvas.textFont). */
   public static int lineHeight;
   /** Height of a name line above a character's head. */
   public static int nameOffset;

   /** Set while the screen's selection is in use (dragged or confirmed). */
   public boolean active;
   /** When false the soft-key bar is neither drawn nor read. */
   public boolean hudVisible = true;
   public MenuItem leftItem;
   public MenuItem rightItem;
   public MenuItem selectedItem;

   /**
    * Draws the soft-key bar, when the screen has a soft-key item. Subclasses draw their content
    * first and call this last.
    */
   public void paintHud(Graphics g) {
      // With no soft-key item the bar is not drawn at all, so such screens keep their full height.
      if(this.hudVisible && (this.leftItem != null || this.rightItem != null || this.selectedItem != null)) {
         MenuRenderer.paint(g, this.leftItem, this.rightItem, this.selectedItem);
      }
   }

   /**
    * The input step of the topmost screen, once a frame: reads the soft keys and taps on the
    * soft-key bar. Subclasses read their own keys and call this last.
    */
   public void handleInput() {
      if(this.hudVisible) {
         // A hidden bar also ignores the soft keys and taps on the bar.
         GameCanvas.mapRenderer.handleSoftKeys(this.leftItem, this.rightItem, this.selectedItem);
      }
   }

   /**
    * A soft-key item without an action was chosen. Screens with such items override this.
    */
   public void onSelect(int command, int argument) {
   }

   /**
    * A dialog or menu item without an action was chosen while this screen is current. Screens
    * that open such dialogs override this.
    */
   public void onCommand(int command, int argument) {
   }

   /**
    * The shared labels (GameCanvas.declineButton) were rebuilt: the bar is measured again for the
    * current font.
    */
   public void refreshLayout() {
      // The bar height is static, so this measures it again for every screen.
      MenuRenderer.reset();
   }

   /**
    * Back to the state of a screen just entered: selection not in use and the bar shown.
    */
   public void reset() {
      this.active = false;
      // Shows the bar again after a screen hid it.
      this.hudVisible = true;
   }
}
