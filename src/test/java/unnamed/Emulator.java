package unnamed;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless device (system class loader, so the tests see
 * the same classes) and drives its canvas.
 */
final class Emulator {

   private static boolean started;
   static int serverPort;
   private static Process server;

   interface Condition {
      boolean holds();
   }

   static synchronized void start() throws Exception {
      start("client.jad");
   }

   /** Starts the stand-in server on a free port, then the MIDlet pointed at it. */
   static synchronized void startWithServer() throws Exception {
      java.net.ServerSocket probe = new java.net.ServerSocket(0);
      serverPort = probe.getLocalPort();
      probe.close();
      server = new ProcessBuilder("java", "stubs/GameServer.java", String.valueOf(serverPort)).redirectErrorStream(true).start();
      Runtime.getRuntime().addShutdownHook(new Thread() {
         public void run() {
            server.destroy();
         }
      });
      java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream()));
      String line = out.readLine();
      if(line == null || !line.startsWith("listening")) {
         throw new IllegalStateException("server: " + line);
      }
      java.io.File jad = new java.io.File("target/test-client.jad");
      java.io.Writer writer = new java.io.FileWriter(jad);
      writer.write(new String(java.nio.file.Files.readAllBytes(new java.io.File("client.jad").toPath()), "UTF-8").replace("19129", String.valueOf(serverPort)));
      writer.close();
      start(jad.getPath());
   }

   static void stopServer() throws InterruptedException {
      server.destroy();
      server.waitFor();
   }

   private static void start(String jad) throws Exception {
      if(!started) {
         started = true;
         Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "unnamed.GameMIDlet", "--propertiesjad", jad});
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

   /** Waits up to ten seconds for the condition. */
   static boolean waitFor(Condition condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 10000L;
      while(!condition.holds()) {
         if(System.currentTimeMillis() > end) {
            return false;
         }
         Thread.sleep(20L);
      }
      return true;
   }

   /** Holds the key of a game action down for the given number of frames. */
   static void hold(int gameAction, int count) throws InterruptedException {
      int code = GameCanvas.instance.getKeyCode(gameAction);
      GameCanvas.instance.keyPressed(code);
      frames(count);
      GameCanvas.instance.keyReleased(code);
      frames(2);
   }

   /** Lets a dialog that just opened settle, then chooses its current item with fire. */
   static void chooseInDialog() throws InterruptedException {
      frames(8);
      press(javax.microedition.lcdui.Canvas.FIRE);
      frames(3);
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
