package unnamed;

/**
 * The state of the connection to the game server: whether one is open or being opened, the
 * worker thread that runs it, the last error, and the status shown on the home screens. There
 * is one.
 */
public final class SessionHolder {
   private static SessionHolder instance;
   /**
    * Session.start opens a connection only while active and opening are both false.
    */
   public boolean active;
   public boolean opening;
   /**
    * Set when the session is ended on purpose, so its end is not reported as a drop.
    */
   public boolean stopRequested;
   public String lastError;
   public Thread worker;
   /**
    * True from a successful login until the connection ends.
    */
   public boolean inGame;
   public String statusText = "";

   /**
    * Created on the first call and shared by every caller.
    */
   public static SessionHolder getInstance() {
      if(instance == null) {
         instance = new SessionHolder();
      }

      return instance;
   }
}
