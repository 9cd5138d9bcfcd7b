/*
 * Asks Commander to buy with x narrowed to short, y to byte and third argument 1, then clears the
 * pending confirmation.
 */
package unnamed;

final class OneStepAction implements Action {

   private final int x;
   private final int y;


   OneStepAction(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void execute() {
      Commander.getInstance().buy((short)this.x, (byte)this.y, 1);
      ScreenManager.pendingConfirm = false;
   }
}
