/*
 * Asks Commander to buy with x narrowed to short, y to byte and third argument 2, then clears the
 * pending confirmation.
 */
package unnamed;

final class TwoStepAction implements Action {

   private final int x;
   private final int y;


   TwoStepAction(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void execute() {
      Commander.getInstance().buy((short)this.x, (byte)this.y, 2);
      ScreenManager.pendingConfirm = false;
   }
}
