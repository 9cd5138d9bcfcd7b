package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the common parts of the screens and reads the soft-key bar: panels, cells, arrows and
 * grids, the room list, the screen background, and the touch images of the HUD. layout() places
 * the HUD anchor points (GameCanvas.touchPoints) for the screen size.
 */
public class MapAction {
   private static final int CELL_COLOR = 0xFFF8E8;
   private static final int HIGHLIGHT_COLOR = 0xFF9900;
   /** Background of the list screens, built for the screen size on first use. */
   private Image background;
   /** The third of the soft-key bar under the finger: 0 left, 1 centre, 2 right, -1 none. */
   private int pressedSlot = -1;

   /**
    * Forgets the press on the soft-key bar.
    */
   public void reset() {
      this.pressedSlot = -1;
   }

   /**
    * Places the HUD for the screen size: touchPoints[0] the banner image (top left),
    * touchPoints[1] the chat icon (right edge, middle), touchPoints[2] (also GameCanvas.touchPoint)
    * the status text, right-aligned at the top right. z holds the anchor, or the text align for
    * the status text. The background is rebuilt on next use.
    */
   public void layout() {
      // 2 px in from the top-left corner.
      Point banner = new Point(2, 2);
      banner.z = Graphics.TOP | Graphics.LEFT;
      // Centred vertically on the right edge, 2 px in.
      Point chat = new Point(GameCanvas.screenWidth - 2, GameCanvas.centerY);
      chat.z = Graphics.RIGHT | Graphics.VCENTER;
      Point status = new Point(GameCanvas.screenWidth - 2, 2);
      // Here z is the text align 1 for the status text, not a Graphics anchor.
      status.z = 1;
      GameCanvas.touchPoints[0] = banner;
      GameCanvas.touchPoints[1] = chat;
      GameCanvas.touchPoints[2] = status;
      // The same object as touchPoints[2], so a change to one shows in the other.
      GameCanvas.touchPoint = status;
      // Dropped so that paintBackground rebuilds it at the new size.
      this.background = null;
   }

   /**
    * Frees the background image, e.g. when the map is entered and the list screens are left.
    */
   public void clear() {
      this.background = null;
   }

   /**
    * The renderer's own layer of a screen's HUD: the touch images (loaded only on pointer
    * devices) and the press highlight on the soft-key bar.
    */
   public void render(Graphics g) {
      GameCanvas.resetClip(g);
      Point banner = GameCanvas.touchPoints[0];
      if(GameScreen.bannerImage != null && banner != null) {
         g.drawImage(GameScreen.bannerImage, banner.x, banner.y, banner.z);
      }

      Point chat = GameCanvas.touchPoints[1];
      if(GameScreen.cursorImage != null && chat != null) {
         g.drawImage(GameScreen.cursorImage, chat.x, chat.y, chat.z);
      }

      // The highlight shows only while the finger is down and no popup, modal layer or sub-screen
      // covers the bar.
      if(this.pressedSlot >= 0 && GameCanvas.pointerDown && GameCanvas.popup == null && GameCanvas.modal == null && GameCanvas.subScreen == null) {
         int barHeight = barHeight();
         int third = GameCanvas.screenWidth / 3;
         g.setColor(HIGHLIGHT_COLOR);
         // Outlines the pressed third. When the width does not divide by 3, the last third ends
         // short: a width of 176 gives thirds of 58 that end at 174.
         g.drawRect(this.pressedSlot * third, GameCanvas.screenHeight - barHeight, third - 1, barHeight - 1);
      }
   }

   /**
    * Reads the soft keys and the taps on the soft-key bar (the bottom line drawn by
    * MenuRenderer.paint, split in thirds) and runs the chosen item: left soft key or left third
    * for left, fire or middle third for selected, right soft key or right third for right.
    */
   public void handleSoftKeys(MenuItem left, MenuItem right, MenuItem selected) {
      MenuItem chosen = null;
      // Keys come before taps, and among keys left comes first. A key whose item is null is not
      // consumed, and once a key matches the later keys are not consumed either.
      if(left != null && GameCanvas.consumeKey(12)) {
         chosen = left;
      } else if(right != null && GameCanvas.consumeKey(13)) {
         chosen = right;
      } else if(selected != null && GameCanvas.consumeKey(5)) {
         chosen = selected;
      }

      int top = GameCanvas.screenHeight - barHeight();
      int third = GameCanvas.screenWidth / 3;
      this.pressedSlot = -1;
      // Both the press and the current point must be on the bar, so a drag that started above it
      // lights no slot.
      if(GameCanvas.pointerDown && GameCanvas.pressY >= top && GameCanvas.pointerY >= top) {
         // Math.max keeps the divisor at least 1. Math.min puts the leftover pixels on the right
         // into slot 2: at width 176, x 175 gives 175 / 58 = 3, clamped to 2.
         this.pressedSlot = Math.min(2, GameCanvas.pointerX / Math.max(1, third));
      }

      // A tap runs an item only when no key did, and it is consumed only when its third has an
      // item.
      if(chosen == null && GameCanvas.pointerUp && GameCanvas.pressY >= top && GameCanvas.pointerY >= top) {
         int slot = Math.min(2, GameCanvas.pointerX / Math.max(1, third));
         chosen = slot == 0 ? left : (slot == 1 ? selected : right);
         if(chosen != null) {
            GameCanvas.pointerUp = false;
         }
      }

      if(chosen != null) {
         // At most one item runs per call.
         chosen.activate();
      }
   }

   public void drawPanel(Graphics g, int x, int y, int width, int height) {
      this.drawPanel(g, x, y, width, height, Drawing.panelColors[0], Drawing.panelColors[1], 0);
   }

   /**
    * A rounded panel in the fill colour with a 1 px border. Style 1 adds a shadow under it.
    */
   public void drawPanel(Graphics g, int x, int y, int width, int height, int fill, int border, int style) {
      if(style == 1) {
         // The shadow is drawn first, 2 px down and to the right, so the panel covers all but its
         // edge.
         Drawing.fillRoundRect(x + 2, y + 2, width, height, 0x404040, g);
      }
      // The border colour fills the whole shape, then the fill 1 px inside leaves a 1 px border.
      Drawing.fillRoundRect(x, y, width, height, border, g);
      Drawing.fillRoundRect(x + 1, y + 1, width - 2, height - 2, fill, g);
   }

   /**
    * A left arrow with its tip at (x, y) and a right arrow with its tip at (x + width, y); a lit
    * arrow (value above 0) is drawn in the highlight colour.
    */
   public void drawArrows(Graphics g, int x, int y, int width, int leftLit, int rightLit) {
      g.setColor(leftLit > 0 ? HIGHLIGHT_COLOR : Drawing.panelColors[1]);
      // Each arrow is 5 px long and 10 px tall; the right one mirrors the left at x + width.
      g.fillTriangle(x, y, x + 5, y - 5, x + 5, y + 5);
      g.setColor(rightLit > 0 ? HIGHLIGHT_COLOR : Drawing.panelColors[1]);
      g.fillTriangle(x + width, y, x + width - 5, y - 5, x + width - 5, y + 5);
   }

   /**
    * One cell of an item grid; style 4 marks the selected cell with a thick highlight border.
    */
   public void drawCell(Graphics g, short x, int y, int width, int height, int style) {
      // The outline takes width - 1 because drawRoundRect covers width + 1 pixels.
      Drawing.fillRoundRect(x, y, width, height, CELL_COLOR, g);
      g.setColor(style == 4 ? HIGHLIGHT_COLOR : Drawing.panelColors[1]);
      g.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
      if(style == 4) {
         // A second outline 1 px further in makes the selected border 2 px thick.
         g.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 8, 8);
      }
   }

   /**
    * The cells of the option grid inside the panel that OptionScreen draws around it (5 px
    * margin left and right, centred on the screen). Each cell shows the catalog icon of its
    * option id, if any; the selected cell is outlined, or filled while the selection is in use.
    */
   public void drawGrid(Graphics g, int cellSize, int columns, int rows, boolean active, int selectedIndex, int[] optionIds) {
      // Centres the grid plus its 5 px margins. With centreX 120, 40 px cells and 4 columns: 120 -
      // 170 / 2 + 5 = 40, so the cells span 40 to 200.
      int left = GameCanvas.centerX - (cellSize * columns + 10) / 2 + 5;
      // Centred vertically, with no margin.
      int top = GameCanvas.centerY - cellSize * rows / 2;
      for(int i = 0; i < columns * rows; ++i) {
         int x = left + i % columns * cellSize;
         int y = top + i / columns * cellSize;
         // The highlight is drawn before the cell outline and the icon, so both stay on top of it.
         if(i == selectedIndex) {
            g.setColor(HIGHLIGHT_COLOR);
            if(active) {
               g.fillRect(x + 1, y + 1, cellSize - 2, cellSize - 2);
            } else {
               g.drawRect(x + 1, y + 1, cellSize - 3, cellSize - 3);
            }
         }

         g.setColor(Drawing.panelColors[1]);
         g.drawRect(x, y, cellSize - 1, cellSize - 1);
         // Cells past the end of optionIds, or all cells when it is null, stay empty.
         if(optionIds != null && i < optionIds.length) {
            Catalog.drawIcon(g, optionIds[i], x + cellSize / 2, y + cellSize / 2, 3);
         }
      }
   }

   /**
    * Fills the screen with the list background, a vertical blend from dark to light blue.
    */
   public void paintBackground(Graphics g) {
      GameCanvas.resetClip(g);
      // Rebuilt when it is missing or when the screen size has changed.
      if(this.background == null || this.background.getWidth() != GameCanvas.screenWidth || this.background.getHeight() != GameCanvas.screenHeight) {
         this.background = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
         Graphics bg = this.background.getGraphics();
         int height = GameCanvas.screenHeight;
         for(int y = 0; y < height; ++y) {
            // Each channel moves linearly with y. On a 320 px screen the row y 160 has red 0x20 +
            // 0x70 * 160 / 320 = 0x58.
            int r = 0x20 + (0x90 - 0x20) * y / height;
            int gr = 0x50 + (0xC8 - 0x50) * y / height;
            int b = 0x90 + (0xF0 - 0x90) * y / height;
            bg.setColor((r << 16) | (gr << 8) | b);
            bg.drawLine(0, y, GameCanvas.screenWidth, y);
         }
      }
      g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Draws the room list of RoomScreen, laid out as RoomScreen.updateLayout sets up the scroller:
    * in layout phase 0 one full-width row per cell, below a top of 50 px (half a cell on narrow
    * screens); otherwise a centred grid of square cells from 50 px (scaled) down. Rows scroll by
    * DragScroller.lastX and columns by DragScroller.lastScrollX. Group headers (kind -1) show the
    * group number, padding cells (kind -2) nothing, the others their kind.
    */
   public void paintItems(Graphics g, Vector rows, int cellSize, int selectedIndex) {
      // Also keeps the divisions by cellSize below from dividing by zero.
      if(rows == null || cellSize <= 0) {
         return;
      }

      boolean list = GameCanvas.startupPhase == 0;
      // At least one column, even when a cell is wider than the screen.
      int columns = list ? 1 : Math.max(1, GameCanvas.screenWidth / cellSize);
      int originX = list ? 0 : (GameCanvas.screenWidth - cellSize * columns) / 2;
      // In list phase a 176 px screen with 40 px cells starts at 20, and a 240 px screen at 50.
      int originY = list ? (GameCanvas.screenWidth < 200 ? cellSize / 2 : 50) : 50 * Metrics.scale;
      int cellWidth = list ? GameCanvas.screenWidth : cellSize;
      GameCanvas.resetClip(g);
      // Scrolled rows are clipped so they never draw above originY.
      g.setClip(0, originY, GameCanvas.screenWidth, GameCanvas.screenHeight - originY);
      for(int i = 0; i < rows.size(); ++i) {
         Cell cell = (Cell)rows.elementAt(i);
         int x = originX + i % columns * cellWidth - DragScroller.lastScrollX;
         int y = originY + i / columns * cellSize - DragScroller.lastX;
         // Skips rows fully above the top or below the screen, and padding cells. Skipped cells
         // still keep their place in the grid.
         if(y + cellSize < originY || y > GameCanvas.screenHeight || cell.kind == -2) {
            continue;
         }

         if(cell.kind == -1) {
            g.setColor(Drawing.panelColors[1]);
            // A 2 px line across the full width, with the group number centred on it.
            g.fillRect(0, y + cellSize / 2 - 1, GameCanvas.screenWidth, 2);
            GameCanvas.iconSet4.drawText(g, String.valueOf(cell.group), GameCanvas.centerX, y + cellSize / 2 - GameCanvas.iconSet4.getHeight() / 2, 2);
         } else {
            // Leaves a 2 px gap around each cell.
            this.drawCell(g, (short)(x + 2), y + 2, cellWidth - 4, cellSize - 4, i == selectedIndex ? 4 : 0);
            GameCanvas.iconSet2.drawText(g, String.valueOf(cell.kind), x + cellWidth / 2, y + cellSize / 2 - GameCanvas.iconSet2.getHeight() / 2, 2);
         }
      }
      GameCanvas.resetClip(g);
   }

   /** Height of the soft-key bar that MenuRenderer.paint draws. */
   private static int barHeight() {
      // Has to match the bar drawn by MenuRenderer.paint, which is the font height plus 4.
      return GameCanvas.textFont.getHeight() + 4;
   }
}
