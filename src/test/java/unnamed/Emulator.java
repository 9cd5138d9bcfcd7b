package unnamed;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless device (system class loader, so the tests see
 * the same classes) and drives its canvas.
 */
final class Emulator {

   /**
    * Set once the headless device is launched and never reset, so later start() calls in the same
    * JVM reuse the running MIDlet and only wait for its screen.
    */
   private static boolean started;
   /**
    * Set by startWithServer(); restartServer() and Peer.entered() connect to this same port again.
    */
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
      serverPort = freePort();
      server = startStub("GameServer", serverPort);
      java.io.File jad = new java.io.File("target/test-client.jad");
      java.io.Writer writer = new java.io.FileWriter(jad);
      // Every occurrence of 19129 in client.jad becomes this run's port, so the MIDlet connects to
      // the stub started just above.
      writer.write(new String(java.nio.file.Files.readAllBytes(new java.io.File("client.jad").toPath()), "UTF-8").replace("19129", String.valueOf(serverPort)));
      writer.close();
      start(jad.getPath());
   }

   /** Logs in from the login screen, as its login button does. */
   static void login(String name, String password) {
      Session login = Session.getInstance();
      login.account.setText(name);
      login.password.setText(password);
      login.load();
      login.start();
   }

   /** Logs in and waits until the world screen shows the own hero on the town map. */
   static void enterWorld(String name) throws Exception {
      login(name, "pw");
      if(!waitFor(new Condition() {
         public boolean holds() {
            // A login counts as done only on map 21 with no dialog still open over the world.
            return GameCanvas.currentScreen == WorldScreen.instance && Board.mapId == 21 && GameCanvas.modal == null;
         }
      })) {
         throw new IllegalStateException("not in the world");
      }
   }

   /** Waits up to ten seconds for a dialog whose text holds text. */
   static boolean dialogShows(final String text) throws InterruptedException {
      return waitFor(new Condition() {
         public boolean holds() {
            try {
               // Any exception while reading the dialog counts as "not shown yet", so polling goes
               // on until the timeout.
               return GameCanvas.modal == GameCanvas.menu && dialogText().indexOf(text) != -1;
            } catch (Exception e) {
               return false;
            }
         }
      });
   }

   /** The text of the open dialog (TipPopup). */
   static String dialogText() throws Exception {
      // Reflection on GameCanvas.menu; if menu is not a TipPopup, get() throws.
      return (String)field(TipPopup.class, "text").get(GameCanvas.menu);
   }

   /** The labels of the open popup menu (MenuScreen). */
   static String menuLabels() throws Exception {
      java.util.Vector items = (java.util.Vector)field(MenuScreen.class, "items").get(MenuScreen.getInstance());
      StringBuffer labels = new StringBuffer();
      for(int i = 0; i < items.size(); ++i) {
         // Each label ends with '|', so two items read "A|B|" and an empty menu gives "".
         labels.append(((MenuItem)items.elementAt(i)).label).append('|');
      }
      return labels.toString();
   }

   /** Chooses entry index of the open popup menu with fire. */
   static void chooseInMenu(int index) throws InterruptedException {
      // The selection is set directly instead of by arrow presses. The frames on both sides let
      // the frame loop see the change and act on fire.
      frames(2);
      MenuScreen.getInstance().selected = index;
      press(javax.microedition.lcdui.Canvas.FIRE);
      frames(2);
   }

   static java.lang.reflect.Field field(Class type, String name) throws Exception {
      java.lang.reflect.Field field = type.getDeclaredField(name);
      // Lets the tests read fields whatever their access modifier.
      field.setAccessible(true);
      return field;
   }

   /** How many threads run a loop of the type's run(). */
   static int threadsIn(Class type) {
      int count = 0;
      java.util.Iterator stacks = Thread.getAllStackTraces().values().iterator();
      while(stacks.hasNext()) {
         StackTraceElement[] stack = (StackTraceElement[])stacks.next();
         for(int i = 0; i < stack.length; ++i) {
            if(stack[i].getClassName().equals(type.getName()) && stack[i].getMethodName().equals("run")) {
               ++count;
               break;
            }
         }
      }
      return count;
   }

   static int freePort() throws java.io.IOException {
      // Port 0 lets the system pick a free port. It is closed again so the stub can bind it.
      java.net.ServerSocket probe = new java.net.ServerSocket(0);
      int port = probe.getLocalPort();
      probe.close();
      return port;
   }

   /** Starts stubs/name.java on port and waits until it listens; it ends with the tests. */
   static Process startStub(String name, int port) throws Exception {
      // Runs the stub's single source file with the java launcher. stderr is merged, so an error
      // message arrives as the first line read below.
      final Process stub = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "stubs/" + name + ".java", String.valueOf(port)).redirectErrorStream(true).start();
      // Kills the stub when the test JVM exits.
      Runtime.getRuntime().addShutdownHook(new Thread() {
         public void run() {
            stub.destroy();
         }
      });
      // Blocks until the stub prints a first line or exits. End of stream gives null, which fails
      // the check.
      String line = new java.io.BufferedReader(new java.io.InputStreamReader(stub.getInputStream())).readLine();
      if(line == null || !line.startsWith("listening")) {
         throw new IllegalStateException(name + ": " + line);
      }
      return stub;
   }

   /** Starts the game server stand-in again on the same port. */
   static void restartServer() throws Exception {
      // Same port as before, so the MIDlet's configured address reaches the new process.
      server = startStub("GameServer", serverPort);
   }

   static void stopServer() throws InterruptedException {
      server.destroy();
      // Waits for the process to end so the client sees the drop before the test goes on.
      server.waitFor();
   }

   private static void start(String jad) throws Exception {
      if(!started) {
         started = true;
         // The system class loader makes the MIDlet's statics the ones the tests read. Record
         // stores are kept in memory, so nothing persists between runs.
         Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "unnamed.GameMIDlet", "--propertiesjad", jad});
      }
      // Up to 20 s for the first screen. No error is raised on timeout; callers find out from
      // their own waits.
      long end = System.currentTimeMillis() + 20000L;
      while(GameCanvas.currentScreen == null && System.currentTimeMillis() < end) {
         Thread.sleep(50L);
      }
      frames(2);
   }

   /** Waits until the frame loop has run the given number of frames. */
   static void frames(int count) throws InterruptedException {
      // Relative to the current count: frames(2) at frameCount 40 waits for 42. After ten seconds
      // it returns silently.
      int target = GameCanvas.frameCount + count;
      long end = System.currentTimeMillis() + 10000L;
      while(GameCanvas.frameCount < target && System.currentTimeMillis() < end) {
         Thread.sleep(10L);
      }
   }

   /** Waits up to ten seconds for the condition. */
   static boolean waitFor(Condition condition) throws InterruptedException {
      long end = System.currentTimeMillis() + 10000L;
      // Checked before the deadline, so the condition is always polled at least once, every 20 ms.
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
      // keyPressed takes device key codes, so the game action is mapped first.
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
