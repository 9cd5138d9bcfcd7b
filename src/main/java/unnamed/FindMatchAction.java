/*
 * Finds the first slot whose card has type 6 and asks Commander to assign it to the stored unit on
 * the current board. On success it sets this board to mode 10. With no match, the shared board
 * instance is set to mode 8 and an alert shows.
 */
package unnamed;

final class FindMatchAction implements Action {

   private GameBoard board;
   private final Building unit;


   FindMatchAction(GameBoard board, Building unit) {
      this.board = board;
      this.unit = unit;
   }

   public final void execute() {
      boolean found = false;

      for(int index = 0; index < GameBoard.slots.size(); ++index) {
         Slot slot = (Slot)GameBoard.slots.elementAt(index);
         Card card = GameBoard.getCard(slot.cardId);
         if(card.type == 6) {
            Commander.getInstance().assign(GameBoard.boardId, this.unit.id, slot.cardId);
            found = true;
            this.board.setMode(10, -1);
            break;
         }
      }

      if(found == false) {
         GameBoard.getInstance().setMode(8, -1);
         GameCanvas.showAlert(Strings.noMatchMessage);
      }

   }
}
