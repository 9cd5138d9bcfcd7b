/*
 * A canvas base that routes key events. A press reaches handleKeyPressed only when Input.dispatch
 * returns false, a release always reaches handleKeyReleased, and a repeat goes to Input.onRepeat.
 * Subclasses override the empty hooks and paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class KeyCanvas extends Canvas {

   protected void paint(Graphics graphics) {}

   protected void handleKeyReleased(int keyCode) {}

   protected void handleKeyPressed(int keyCode) {}

   protected void keyRepeated(int keyCode) {
      Input.onRepeat(keyCode);
   }

   protected final void keyReleased(int keyCode) {
      this.handleKeyReleased(keyCode);
   }

   protected final void keyPressed(int keyCode) {
      if(!Input.dispatch(keyCode)) {
         this.handleKeyPressed(keyCode);
      }
   }
}
