package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Start-up helpers of the canvas: the shared art that the screens draw, the metrics that follow
 * the fonts, and a look-up of records kept on the phone.
 */
public class Helper {

   /**
    * Returns the first record of the record store named after the key, or null when the key is
    * null or no such store (or record) is on the phone yet.
    */
   public static byte[] lookup(Object key) {
      if(key == null) {
         return null;
      }

      RecordStore store = null;
      try {
         // false: a missing store is not created; it throws, and the method returns null.
         store = RecordStore.openRecordStore(key.toString(), false);
         if(store.getNumRecords() > 0) {
            // RMS record ids start at 1. If record 1 was deleted this throws, and the method
            // returns null.
            return store.getRecord(1);
         }
      } catch (Exception e) {
         // No store (or no first record) means nothing was saved under the key.
      } finally {
         // Closing in finally closes the store on every path, including the return above.
         if(store != null) {
            try {
               store.closeRecordStore();
            } catch (Exception e) {
            }
         }
      }
      return null;
   }

   /**
    * Runs once from the GameCanvas constructor, after the fonts exist: sets the metrics that
    * follow the fonts and loads the art that no screen loads itself. Missing art loads blank.
    */
   public static void init() {
      // The fonts must exist before this runs, since all of these metrics come from them.
      Metrics.fontHeight = GameCanvas.iconSet2.getHeight();
      Metrics.lineHeight = GameCanvas.textFont.getHeight();
      // A name sits one bold line plus 2 px above its owner's head.
      Metrics.nameOffset = GameCanvas.iconSet5.getHeight() + 2;
      // GameScreen2.beginMove multiplies map cells by this value.
      Metrics.pixelScale = Metrics.scale;
      // Height of a dialog's button row (TipPopup), a text line plus 6 px: 20 for a 14 px font.
      GameScreen.buttonHeight = GameCanvas.textFont.getHeight() + 6;
      // The loading spinner: 8 frames of 16 x 16 px in one vertical strip (16 x 128 px).
      TipPopup.cursorSprite = SpriteSheet.load("spinner", 16, 16);
      // One 30 x 30 px tile of the message bar, tiled along the top edge.
      GameCanvas.stripeImage = ImageLoader.load("stripe");
      // The frame drawn over the top of every screen (mostly transparent), screen wide.
      GameCanvas.backgroundImage = ImageLoader.load("frame");
      // The arrow icons of the touch grid.
      Decor.getInstance();
      ImageLoader.flush();
   }

   public static int abs(int value) {
      // Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
      return value < 0 ? -value : value;
   }
}
