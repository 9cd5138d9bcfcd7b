package unnamed;

/**
 * Holds the game-server session under the names its callers use: getInstance() is the client
 * whose handler EventRouter installs, getPlayer() the session that SessionRunner stops when a
 * wait fails. Both are NetClient.instance, so the handler set here is the one that receives the
 * messages.
 */
public final class AudioHolder {

   /**
    * Returns the same object as getPlayer(), so replacing NetClient.instance changes both.
    */
   public static NetClient getInstance() {
      return NetClient.instance;
   }

   public static NetClient getPlayer() {
      return NetClient.instance;
   }
}
