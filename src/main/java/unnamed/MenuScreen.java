package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The popup menu: a list of MenuItems that slides up from the bottom left. Up and down (slots 2,
 * 8) move the highlight, fire or the left soft key (5, 12) or a tap on an entry choose it, the
 * right soft key (13) or a tap outside close the menu. A chosen entry closes the menu, then runs
 * its Action or sends its command to the current screen's onCommand. A menu without entries
 * closes itself.
 */
public class MenuScreen extends PopupScreen {
   public static MenuScreen instance;
   /** Index of the highlighted entry. */
   public int selected;
   /** True while the menu slides in; false shows it in place at once. */
   public boolean scrolling;
   private Vector items = new Vector();
   private int x;
   private int y;
   private int width;
   private int height;
   private int itemHeight;
   /** Index of the first entry shown, when not all of them fit. */
   private int firstVisible;
   private int visibleCount;
   /** Distance still to slide, in px. */
   private int slide;

   public MenuScreen() {
      instance = this;
   }

   public static MenuScreen getInstance() {
      if(instance == null) {
         instance = new MenuScreen();
      }
      return instance;
   }

   /**
    * Shows the entries (MenuItems) with the one at index highlighted (clamped to the list).
    */
   public void open(Vector entries, int index) {
      // Null gives an empty menu, which closes on its first input step.
      this.items = entries == null ? new Vector() : entries;
      this.selected = index;
      this.scrolling = true;
      this.refresh();
      // Key presses not read by the screen below must not choose an entry at once.
      GameCanvas.clearPressedKeys();
      GameCanvas.popup = this;
   }

   /**
    * Lays the menu out again for its entries, the highlight and the screen, keeping the
    * highlighted entry in view. A menu that is not scrolling is placed at once.
    */
   public void refresh() {
      int count = this.items.size();
      if(this.selected >= count) {
         // An empty list first gives -1 here, which the next check makes 0.
         this.selected = count - 1;
      }
      if(this.selected < 0) {
         this.selected = 0;
      }

      this.itemHeight = GameCanvas.textFont.getHeight() + 8;
      int bar = GameCanvas.textFont.getHeight() + 4;
      int room = GameCanvas.viewHeight - bar - 20;
      // At least one row is shown even when none fits. The room is the view less the bar and a 20
      // px margin: room 200 with itemHeight 24 gives 8 rows.
      this.visibleCount = Math.max(1, Math.min(count, room / this.itemHeight));
      int widest = 0;
      for(int i = 0; i < count; ++i) {
         widest = Math.max(widest, GameCanvas.textFont.getWidth(((MenuItem)this.items.elementAt(i)).label));
      }
      // The menu is at least half the screen wide, or the widest label plus 24 px, and never wider
      // than the screen less 2 px on each side.
      this.width = Math.min(GameCanvas.screenWidth - 4, Math.max(GameCanvas.screenWidth / 2, widest + 24));
      this.height = this.visibleCount * this.itemHeight + 8;
      this.x = 2;
      // The bottom edge sits 2 px above the soft-key bar.
      this.y = GameCanvas.viewHeight - bar - 2 - this.height;
      if(this.selected < this.firstVisible) {
         this.firstVisible = this.selected;
      }
      if(this.selected >= this.firstVisible + this.visibleCount) {
         this.firstVisible = this.selected - this.visibleCount + 1;
      }
      // Pulls the window back so the last rows are never left blank, e.g. 10 entries with 8
      // visible gives firstVisible at most 2.
      if(this.firstVisible > count - this.visibleCount) {
         this.firstVisible = Math.max(0, count - this.visibleCount);
      }
      // The slide starts the panel a full height plus the bar lower, below the bottom of the
      // screen.
      this.slide = this.scrolling ? this.height + bar : 0;
   }

   /**
    * Empties the menu; it closes itself on the next frame.
    */
   public void reset() {
      this.items = new Vector();
      this.selected = 0;
      this.firstVisible = 0;
      this.scrolling = false;
      this.slide = 0;
   }

   public void update() {
      if(this.scrolling) {
         // Halving plus 1 always reaches 0: 100, 49, 24, 11, 5, 2, 0.
         this.slide -= this.slide / 2 + 1;
         if(this.slide <= 0) {
            this.slide = 0;
            this.scrolling = false;
         }
      }
   }

   public void handleInput() {
      int count = this.items.size();
      if(count == 0) {
         this.close();
         return;
      }

      if(GameCanvas.consumeKey(2)) {
         // Up on the first entry wraps to the last entry, and down on the last wraps to the first.
         this.select(this.selected == 0 ? count - 1 : this.selected - 1);
      } else if(GameCanvas.consumeKey(8)) {
         this.select(this.selected == count - 1 ? 0 : this.selected + 1);
      } else if(GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12)) {
         this.choose();
      } else if(GameCanvas.consumeKey(13)) {
         this.close();
      } else if(GameCanvas.pointerUp) {
         GameCanvas.pointerUp = false;
         // The box leaves out the 4 px top padding. The row is the tap's offset from the first row
         // divided by itemHeight.
         if(GameCanvas.isPointerIn(this.x, this.y + 4, this.width, this.visibleCount * this.itemHeight - 1)) {
            this.selected = this.firstVisible + (GameCanvas.pointerY - this.y - 4) / this.itemHeight;
            if(this.selected < count) {
               this.choose();
            }
         } else if(!GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
            this.close();
         }
      }

      // The menu takes every key of the frame; none is left for the screen below.
      GameCanvas.clearPressedKeys();
   }

   public void paintHud(Graphics g) {
      int count = this.items.size();
      if(count == 0) {
         return;
      }

      GameCanvas.resetClip(g);
      int top = this.y + this.slide;
      GameCanvas.mapRenderer.drawPanel(g, this.x, top, this.width, this.height, Drawing.panelColors[0], Drawing.panelColors[1], 1);
      int end = Math.min(count, this.firstVisible + this.visibleCount);
      for(int i = this.firstVisible; i < end; ++i) {
         int rowY = top + 4 + (i - this.firstVisible) * this.itemHeight;
         if(i == this.selected) {
            Drawing.fillRoundRect(this.x + 4, rowY, this.width - 8, this.itemHeight, 0xF7C873, g);
         }
         MenuItem item = (MenuItem)this.items.elementAt(i);
         GameCanvas.iconSet2.drawText(g, item.label, this.x + 10, rowY + (this.itemHeight - GameCanvas.iconSet2.getHeight()) / 2, 0);
         if(item instanceof CellWidget || item instanceof ButtonItem || item instanceof CustomMenuItem) {
            // The farm's items draw their image at the row's right end, a seed cell from its corner.
            int shift = item instanceof CellWidget ? ScreenManager.cellSize / 2 : 0;
            item.paint(g, this.x + this.width - 20 - shift, rowY + this.itemHeight / 2 - shift);
         }
      }

      // Small arrows at the right edge tell that entries are hidden above or below.
      g.setColor(Drawing.panelColors[1]);
      int arrowX = this.x + this.width - 10;
      if(this.firstVisible > 0) {
         g.fillTriangle(arrowX, top + 3, arrowX - 4, top + 8, arrowX + 4, top + 8);
      }
      if(end < count) {
         g.fillTriangle(arrowX, top + this.height - 3, arrowX - 4, top + this.height - 8, arrowX + 4, top + this.height - 8);
      }
   }

   private void select(int index) {
      this.selected = index;
      if(this.selected < this.firstVisible) {
         this.firstVisible = this.selected;
      } else if(this.selected >= this.firstVisible + this.visibleCount) {
         this.firstVisible = this.selected - this.visibleCount + 1;
      }
   }

   private void choose() {
      MenuItem item = (MenuItem)this.items.elementAt(this.selected);
      // Closes first, so an action that opens a menu again (open sets popup to this) is not undone
      // by close.
      this.close();
      if(item.action != null) {
         item.action.execute();
      } else if(GameCanvas.currentScreen != null) {
         // Goes to onCommand, not to onSelect, which is for soft-key items.
         GameCanvas.currentScreen.onCommand(item.command, item.argument);
      }
   }

   private void close() {
      // Only clears the popup if it is this menu, so another popup opened meanwhile stays.
      if(GameCanvas.popup == this) {
         GameCanvas.popup = null;
      }
   }
}
