package unnamed;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless device (system class loader, so the tests see
 * the same classes) and drives its canvas.
 */
final class Emulator {

   private static boolean started;

   static synchronized void start() throws Exception {
      if(!started) {
         started = true;
         Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "unnamed.GameMIDlet", "--propertiesjad", "client.jad"});
      }
      long end = System.currentTimeMillis() + 20000L;
      while(GameCanvas.currentScreen == null && System.currentTimeMillis() < end) {
         Thread.sleep(50L);
      }
      frames(2);
   }

   /** Waits until the frame loop has run the given number of frames. */
   static void frames(int count) throws InterruptedException {
      int target = GameCanvas.frameCount + count;
      long end = System.currentTimeMillis() + 10000L;
      while(GameCanvas.frameCount < target && System.currentTimeMillis() < end) {
         Thread.sleep(10L);
      }
   }

   /** Presses and releases the key of a game action, one frame each. */
   static void press(int gameAction) throws InterruptedException {
      int code = GameCanvas.instance.getKeyCode(gameAction);
      GameCanvas.instance.keyPressed(code);
      frames(1);
      GameCanvas.instance.keyReleased(code);
      frames(1);
   }
}
