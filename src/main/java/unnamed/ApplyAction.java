/*
 * Wraps a save state so that executing it passes that state to Commander.apply with argument 1.
 */
package unnamed;

final class ApplyAction implements Action {

   private final SaveState saveState;


   ApplyAction(SaveState saveState) {
      this.saveState = saveState;
   }

   public final void execute() {
      Commander.getInstance().apply(this.saveState, 1);
   }
}
