/*
 * Pauses whichever runner is active, waits out a countdown, then starts the session again and
 * resumes that runner. startRelogin sets the shared running flag, records in pendingFlags which
 * runner it stopped, and starts a thread that runs run(). run times from its own start, shows the
 * remaining seconds from 20 s on, and at 30 s logs in again and waits for Board.state to reach -1.
 */
package unnamed;

public final class TimeoutWatcher implements Runnable {

   private static boolean running;
   /**
    * Index 0 marks a paused session runner and index 1 a paused AutoPlayer. Both are cleared after
    * resuming.
    */
   private static boolean[] pendingFlags = new boolean[2];


   public final void run() {
      long startTime = System.currentTimeMillis();

      GameBoard.sleep(1000);
      // Dispatcher state is reset once, one second in, before the countdown loop.
      Dispatcher.resetState();

      outer:
      while(running) {
         GameBoard.sleep(1000);
         // Between 20 and 30 seconds the alert shows the seconds left. For example, 23 s elapsed
         // gives 30 - 23 = 7.
         if(System.currentTimeMillis() - startTime >= 20000L) {
            if(System.currentTimeMillis() - startTime >= 30000L) {
               GameCanvas.showChat(Strings.connectingMessage);
               Session.getInstance().startTime = System.currentTimeMillis();
               Session.getInstance().start();
               long waitStart = System.currentTimeMillis();

               do {
                  // no answer within 20 s: start the countdown again
                  if(System.currentTimeMillis() - waitStart > 20000L) {
                     startTime = System.currentTimeMillis();
                     continue outer;
                  }

                  GameBoard.sleep(500);
               } while(Board.state != -1);

               GameBoard.sleep(1000);
               // Resumes whichever runner startRelogin paused.
               if(pendingFlags[0]) {
                  SessionRunner.getInstance().setRunning(true);
               } else if(pendingFlags[1]) {
                  AutoPlayer.running = true;
                  (AutoPlayer.worker = new Thread(new AutoPlayer(-1))).start();
               }
               pendingFlags[0] = pendingFlags[1] = false;

               // Clearing the flag lets a later startRelogin begin a new watch.
               running = false;
               return;
            }

            GameCanvas.showAlert(new StringBuffer(String.valueOf(UiStrings.reloginPrefix)).append(30L - (System.currentTimeMillis() - startTime) / 1000L).toString());
         }
      }
   }

   public static void startRelogin() {
      // It starts only when no watch is active and exactly one case holds: the session runner
      // alone, or a paused and running AutoPlayer with no session runner.
      if(!running && (SessionRunner.running && !AutoPlayer.running || AutoPlayer.paused && AutoPlayer.running && !SessionRunner.running)) {
         running = true;
         if(SessionRunner.running) {
            pendingFlags[0] = true;
            SessionRunner.getInstance().setRunning(false);
         } else if(AutoPlayer.paused && AutoPlayer.running) {
            pendingFlags[1] = true;
            AutoPlayer.running = false;
         }

         (new Thread(new TimeoutWatcher())).start();
      }

   }
}
