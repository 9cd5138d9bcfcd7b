/*
 * Scans the board slots in order for the first one holding card id 120 and places that card with
 * the stored unit. If no slot holds it, it shows an alert and sets the shared board to mode 8.
 */
package unnamed;

final class FindFirstAction implements Action {

   private GameBoard board;
   private final Building unit;


   FindFirstAction(GameBoard board, Building unit) {
      this.board = board;
      this.unit = unit;
   }

   public final void execute() {
      boolean found = false;

      // The break makes sure only the first matching slot is placed.
      for(int index = 0; index < GameBoard.slots.size(); ++index) {
         Slot slot = (Slot)GameBoard.slots.elementAt(index);
         Card card = GameBoard.getCard(slot.cardId);
         if(slot.cardId == 120) {
            GameBoard.place(this.board, card, slot.cardId, this.unit);
            found = true;
            break;
         }
      }

      if(found == false) {
         GameCanvas.showAlert(Strings.noTargetMessage);
         GameBoard.getInstance().setMode(8, -1);
      }

   }
}
