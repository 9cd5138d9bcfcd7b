package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A layer shown over everything as GameCanvas.modal: while it is set, only this layer reads the
 * keys and the screen below gets none.
 */
public abstract class ModalScreen {
   /** GameCanvas.frameCount of the last handleInput, to tell the first frame after showing. */
   private int lastFrame = -2;

   /**
    * Input and animation step, once a frame while this is the modal layer.
    */
   public abstract void handleInput();

   /**
    * Draws the layer; called while it is GameCanvas.modal.
    */
   public abstract void paintHud(Graphics g);

   /**
    * Raw key code of a key press; the layers read the GameCanvas key slots instead, so nothing is
    * done by default.
    */
   public void onKey(int keyCode) {
   }

   /**
    * Called at the start of handleInput. On the first frame after the layer appears, the key
    * presses left over from the layer below are dropped, so a press meant for it does not choose
    * here.
    */
   protected final void beginFrame() {
      int frame = GameCanvas.frameCount;
      // frameCount goes from 10000 back to 0, which is still the next frame.
      if(frame != this.lastFrame + 1 && !(frame == 0 && this.lastFrame >= 10000)) {
         // Any skipped frame means the layer was away and is showing again. The starting lastFrame
         // of -2 makes the first call count as such.
         GameCanvas.clearPressedKeys();
      }
      this.lastFrame = frame;
   }
}
