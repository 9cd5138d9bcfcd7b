package unnamed;

/**
 * The loading cover of the canvas (GameCanvas.transitionState).
 */
public class LoadingScreen {

   /**
    * Opens the cover when it is shown; state 1 parts it over the next frames.
    */
   public static void hide() {
      // -1 means no cover is shown, and it is left as it is.
      if(GameCanvas.transitionState != -1) {
         GameCanvas.transitionState = 1;
      }
   }
}
