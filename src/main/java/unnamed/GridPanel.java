package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The touch keypad drawn by GameCanvas.paint over the bottom of the screen on touch devices
 * (when touch is on in the settings). Laid flat (not vertical) it is one row of direction keys
 * with the "ABC" key in the middle, which changes the text input mode; flipped (vertical, see
 * GameCanvas.gridFlipped) it is a phone keypad of 3 x 4 keys at the right edge. A tap on a key
 * presses it through the canvas (Input.dispatch first, as a real key) and lets it go when the
 * finger lifts; a tap on the 4 px handle strip flips the pad.
 */
public class GridPanel {
   private static final String[] PAD_LABELS = {"1", "2 abc", "3 def", "4 ghi", "5 jkl", "6 mno", "7 pqrs", "8 tuv", "9 wxyz", "*", "0", "#"};
   /**
    * These are the character codes of each label's first character, in the same order as
    * PAD_LABELS: '1' is 49, '*' is 42, '#' is 35.
    */
   private static final int[] PAD_CODES = {49, 50, 51, 52, 53, 54, 55, 56, 57, 42, 48, 35};
   /**
    * These match cellKeys index for index. The 0 in the middle is the "ABC" key, which press
    * handles itself and never sends as a key.
    */
   private static final int[] KEY_CODES = {-3, -1, 0, -2, -4};
   public int x;
   public int y;
   public int width;
   public int height;
   /** Top left of the flipped pad. */
   public int innerX;
   public int innerY;
   public int columns;
   public int rows;
   public int cellWidth;
   public int cellHeight;
   public int vColumns;
   public int vRows;
   public int vCellWidth;
   public int vCellHeight;
   public boolean vertical;
   /** Key names of the flat row: the four directions and "ABC". */
   public String[] cellKeys;
   /** Key codes of the flipped pad, and their labels. */
   public int[] cells;
   public String[] cellLabels;
   /** Direction names and the Sprite transform that turns the up arrow icon to each. */
   public String[] keyNames;
   public int[] keyIcons;
   /** Index of the key held down, or -1. */
   public int selected;
   /** Code of the key held down, sent again as released. */
   private int heldCode;

   public GridPanel() {
      this.keyNames = new String[]{"up", "down", "left", "right"};
      this.keyIcons = new int[]{Sprite.TRANS_NONE, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270, Sprite.TRANS_ROT90};
      this.cellKeys = new String[]{"left", "up", "ABC", "down", "right"};
      this.cells = PAD_CODES;
      this.cellLabels = PAD_LABELS;
      this.selected = -1;
      this.layout();
   }

   /**
    * Takes the taps that fall on the pad, before the screens see them.
    */
   public void update() {
      // Another part of the game may change gridFlipped, so the pad is laid out again on its next
      // update.
      if(this.vertical != GameCanvas.gridFlipped) {
         this.layout();
      }

      if(GameCanvas.pointerJustPressed) {
         // The handle is a 4 px strip left of the flipped pad, or above the flat row.
         int handleX = this.vertical ? this.x - 4 : this.x;
         int handleY = this.vertical ? this.y : this.y - 4;
         if(GameCanvas.isPointerIn(handleX, handleY, this.vertical ? 4 : this.width, this.vertical ? this.height : 4)) {
            GameCanvas.gridFlipped = !GameCanvas.gridFlipped;
            this.layout();
            // The tap that flips the pad is consumed, so no screen sees it as a press.
            GameCanvas.pointerJustPressed = false;
            GameCanvas.pointerDown = false;
         } else if(this.vertical && GameCanvas.isPointerIn(this.innerX, this.innerY, this.width - 1, this.height - 1)) {
            int column = (GameCanvas.pointerX - this.innerX) / this.vCellWidth;
            int row = (GameCanvas.pointerY - this.innerY) / this.vCellHeight;
            // The clamps keep a tap on the far edge inside the last key, because cell sizes are
            // rounded down. With cells 44 px wide, a tap at innerX + 131 is column 2.
            this.press(Math.min(row, this.vRows - 1) * this.vColumns + Math.min(column, this.vColumns - 1), this.cells);
         } else if(!this.vertical && GameCanvas.isPointerIn(this.x, this.y, this.width - 1, this.height - 1)) {
            int column = (GameCanvas.pointerX - this.x) / this.cellWidth;
            this.press(Math.min(column, this.columns - 1), KEY_CODES);
         }
      }

      if(this.selected != -1 && !GameCanvas.pointerDown) {
         // The finger lifted: the key is let go and the tap is not passed on.
         if(this.heldCode != 0) {
            GameCanvas.instance.handleKeyReleased(this.heldCode);
         }
         this.selected = -1;
         // The lift ends this tap, so the screen under the pad does not take it as its own.
         GameCanvas.pointerUp = false;
      }
   }

   private void press(int index, int[] codes) {
      // An index outside the code table is ignored, and the tap then goes on to the screens.
      if(index < 0 || index >= codes.length) {
         return;
      }
      this.selected = index;
      this.heldCode = codes[index];
      GameCanvas.pointerJustPressed = false;
      if(this.heldCode == 0) {
         // The "ABC" key: next text input mode.
         Platform.labelIndex = (Platform.labelIndex + 1) % Platform.labels.length;
      } else if(!Input.dispatch(this.heldCode)) {
         GameCanvas.instance.handleKeyPressed(this.heldCode);
      }
   }

   /**
    * Flat: a row of 5 keys across the bottom, 30 px high, above the soft-key bar. Flipped: a
    * 3 x 4 pad at the right edge above the bar, up to 3/5 of the screen wide, with 4 px left free
    * for its handle.
    */
   private void layout() {
      this.vertical = GameCanvas.gridFlipped;
      int bar = GameCanvas.textFont.getHeight() + 4;
      this.columns = this.cellKeys.length;
      this.rows = 1;
      this.vColumns = 3;
      this.vRows = 4;
      if(this.vertical) {
         // Worked example: a 240 x 320 screen with a 14 px font gives an 18 px bar. The cell width
         // is 240*3/5/3 = 48, clamped to 44, so the pad is 132 wide. The cell height is
         // (320-18-8)/4 = 73, clamped to 30, so the pad is 120 high at y = 182.
         this.vCellWidth = Math.max(24, Math.min(44, GameCanvas.screenWidth * 3 / 5 / this.vColumns));
         this.vCellHeight = Math.max(20, Math.min(30, (GameCanvas.screenHeight - bar - 8) / this.vRows));
         this.width = this.vCellWidth * this.vColumns;
         this.height = this.vCellHeight * this.vRows;
         this.x = GameCanvas.screenWidth - this.width;
         this.y = GameCanvas.screenHeight - bar - this.height;
      } else {
         // The width is rounded down: 176 / 5 = 35, so the row is 175 wide and the centring puts
         // it at x = 0.
         this.cellWidth = GameCanvas.screenWidth / this.columns;
         this.cellHeight = 30;
         this.width = this.cellWidth * this.columns;
         this.height = this.cellHeight;
         this.x = (GameCanvas.screenWidth - this.width) / 2;
         this.y = GameCanvas.screenHeight - bar - this.height;
      }
      this.innerX = this.x;
      this.innerY = this.y;
   }
}
