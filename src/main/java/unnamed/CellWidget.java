/*
 * A menu item of kind 13 that draws the card held in one board slot. When it is activated during
 * selection, it shows that card's cost and an adjusted count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CellWidget extends MenuItem {

   private Slot slot;
   private final int slotIndex;


   CellWidget(String label, int id, int slotIndex) {
      super(label, 13, id);
      this.slotIndex = slotIndex;
      // The slot object is looked up once here. If a different object is later put at this index
      // of GameBoard.slots, this cell won't see it.
      this.slot = (Slot)GameBoard.slots.elementAt(slotIndex);
   }

   public final void paint(Graphics graphics, int x, int y) {
      Card card = GameBoard.getCard(this.slot.cardId);
      // The card is drawn offset by half a cell on both axes from the given x and y.
      int half = ScreenManager.cellSize / 2;
      card.paintAt(graphics, x + half, y + half);
   }

   public final void activate() {
      // It only reacts while selecting, and only for the cell whose index equals slotCount minus
      // the reserved count. For example, with slotCount 6 and 2 reserved, only index 4 reacts.
      if(ScreenManager.selecting && this.slotIndex == ScreenManager.slotCount - GameBoard.getReserved().size()) {
         ScreenManager.clearMessage();
         ScreenManager.showValue(GameBoard.getCard(this.slot.cardId).cost);
         Card card = GameBoard.getCard(this.slot.cardId);
         // The count is the slot value less lane 1's size for category 4 cards, or less lane 0's
         // size for category 1 cards. For example, value 5 with 2 in lane 1 gives 3.
         int count = this.slot.value;
         if(card.category == 4) {
            count -= GameBoard.lanes[1].size();
         } else if(card.category == 1) {
            count -= GameBoard.lanes[0].size();
         }

         ScreenManager.showText(new StringBuffer(String.valueOf(Strings.countLabel)).append(count).toString());
      }
   }
}
