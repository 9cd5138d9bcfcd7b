package unnamed;

import game.GameData;

import java.io.IOException;

/**
 * Reads the server's answers while logging in: the catalog check (51, sent in place of the login
 * while no catalog is loaded) and the login (2). A refusal shows the server's message and ends
 * the session, leaving the login screen up. A successful login keeps the account on the phone;
 * the server then sends event 12.
 */
public class LoginHandler implements MessageHandler {
   public static LoginHandler instance;

   public void handlePacket(Message message) {
      try {
         // Commands other than 2, 4 and 51 are ignored.
         switch(message.command) {
         case 2:
            this.onLogin(message);
            break;
         case 4:
            // A UTF text, then a boolean, read in this order.
            EventRouter.showAlert(message.reader.readUTF(), message.reader.readBoolean());
            break;
         case 51:
            // boolean accepted, UTF message, then when accepted int catalog version (the
            // catalog's entries come with the farm, message 80, which GameHandler reads). The
            // login follows.
            boolean accepted = message.reader.readBoolean();
            String text = message.reader.readUTF();
            if(accepted) {
               // The version is stored before the login is sent.
               Catalog.version = message.reader.readInt();
               Commander.getInstance().sendLogin();
            } else {
               refuse(text);
            }
         }
      } catch (IOException e) {
         // A read error is only printed, and the session stays as it is.
         e.printStackTrace();
      }
   }

   /**
    * boolean accepted; then int user id and byte server id, or the UTF reason of a refusal.
    */
   private void onLogin(Message message) throws IOException {
      if(!message.reader.readBoolean()) {
         refuse(message.reader.readUTF());
         return;
      }

      NetClient session = NetClient.instance;
      session.userId = message.reader.readInt();
      session.serverId = message.reader.readByte();
      SessionHolder holder = SessionHolder.getInstance();
      holder.inGame = true;
      // An index under 1 is shown as server 1, e.g. "user - " + SERVER_PREFIX + 1.
      int server = MapScreen.getInstance().selectedIndex;
      holder.statusText = GameData.login.user + " - " + MapScreen.SERVER_PREFIX + (server < 1 ? 1 : server);
      // The account of the last successful login is kept for the next start.
      GameData.login.savedUser = GameData.login.user;
      GameData.login.savedPass = GameData.login.pass;
      // Saved as one setting: user, separator, password.
      Settings.save(Session.ACCOUNT_KEY, GameData.login.user + UiStrings.separators[1] + GameData.login.pass);
   }

   private static void refuse(String text) {
      // The session is ended before the alert, so the login screen is up when the alert shows. It
      // is entered only when it is not already current.
      NetClient.instance.release();
      Session.getInstance().startTime = 0L;
      if(GameCanvas.currentScreen != Session.instance) {
         Session.getInstance().onEnter();
      }

      GameCanvas.showAlert(text);
   }
}
