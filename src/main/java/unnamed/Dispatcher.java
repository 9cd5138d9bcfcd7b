package unnamed;

import game.GameData;

/**
 * Takes the client between its places once logged in: the lobby (event 3), the home screen
 * (event 8), the world (event 9, then 11 opens the town map) and back to a room. It also keeps
 * what is to be reopened after a reconnection: an item, a room, a screen or a menu page.
 */
public final class Dispatcher {
   private static Dispatcher instance;
   public static int pendingItem = -1;
   public static int pendingRoom = -1;
   public static int pendingScreen = -1;
   public static int pendingMenu = -1;
   public static int returnScreen = -1;
   public static Object infoData;
   /**
    * Set when the phone cannot play sound.
    */
   public static boolean soundUnavailable;
   public boolean ready;
   /**
    * The utilities entry that the room menu offers.
    */
   public MenuItem optionsItem;

   public static Dispatcher getInstance() {
      if(instance == null) {
         instance = new Dispatcher();
      }

      return instance;
   }

   public Dispatcher() {
      // Built once per Dispatcher; the room menu reuses this entry.
      this.optionsItem = new MenuItem(UiStrings.utilitiesLabel, new OptionsMenuAction(new EventRouter(), 1));
   }

   /**
    * Forgets every place kept for reopening; used before a new login.
    */
   public static void resetState() {
      pendingItem = -1;
      pendingRoom = -1;
      pendingScreen = -1;
      pendingMenu = -1;
      returnScreen = -1;
      infoData = null;
      getInstance().ready = false;
   }

   /**
    * Shows the author of an entry.
    */
   public static void openAuthor(Object author) {
      // A null author shows nothing.
      if(author != null) {
         GameCanvas.showAlert(author.toString());
      }
   }

   /**
    * In the lobby: no map, and no players of the last one.
    */
   public final void enterLobby() {
      GameCanvas.board.select(-1);
      Board.state = -1;
      GameData.mapId = -1;
   }

   /**
    * The world screen when on a map, the home screen otherwise.
    */
   public final void showHome() {
      // The world resumes only when both the map tiles and the player are present.
      if(Board.tiles != null && GameData.player != null) {
         Board.resume();
      } else {
         ConfigHolder.getInstance().onEnter();
      }
   }

   /**
    * Asks to enter the world (command 9, ExitAction); the server answers with event 11.
    */
   public final void enterGame() {
      new ExitAction().execute();
   }

   /**
    * Goes back to the room the player was in before the connection was renewed.
    */
   public final void rejoinRoom() {
      // Cleared before reopening, so a later reconnection does not reopen this room again.
      int room = pendingRoom;
      pendingRoom = -1;
      GameCanvas.showIntro();
      // Places of rooms start at 57, as in message 57: room 3 opens place 60.
      ActionDispatcher.getInstance().open(57 + room, -1);
   }

   /**
    * Asks again for the player's things, after one was removed.
    */
   public final void reload() {
      if(GameData.player != null) {
         ActionSender.getInstance().requestThings(GameData.player.id);
      }
   }

   /**
    * Starts the session again with the same account, when the server kept the player waiting.
    */
   public final void restart() {
      // The old connection is released before the session starts again.
      NetClient.instance.release();
      Session.getInstance().onEnter();
      GameCanvas.showChat(Strings.connectingMessage);
      // Set just before start, so the wait counts from this new attempt.
      Session.getInstance().startTime = System.currentTimeMillis();
      Session.getInstance().start();
   }

   /**
    * A short notice in the ticker.
    */
   public final void post(String text) {
      GameCanvas.showMessage(text);
   }
}
