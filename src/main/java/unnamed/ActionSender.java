package unnamed;

/**
 * Sends the player's requests to the game server. A request named by its command alone (send)
 * is that command with an empty body, e.g. 9 enters the world and 8 leaves the current map. The
 * others send their arguments as ints under commands of their own (see protocol notes at each).
 */
public final class ActionSender extends Packet {
   private static ActionSender instance;

   public static ActionSender getInstance() {
      if(instance == null) {
         instance = new ActionSender();
      }

      return instance;
   }

   /**
    * An empty array sends the command with no body; for example, send(9) enters the world.
    */
   public final void send(int command) {
      this.sendInts(command, new int[0]);
   }

   /**
    * Drops a message begun but not sent, before a new connection starts.
    */
   public final synchronized void flush() {
      // Call this before a new connection starts, so the connection's first request carries no
      // leftover bytes.
      this.discard();
   }

   /**
    * 110: asks for a player's things (int player id).
    */
   public final void requestThings(int playerId) {
      this.sendInts(110, new int[]{playerId});
   }

   /**
    * 111: a chosen action on the selected player (int action value, int player id or -1).
    */
   public final void sendAction(int value, int targetId) {
      this.sendInts(111, new int[]{value, targetId});
   }

   /**
    * 112: a farm action (int key, int kind, int value).
    */
   public final void sendAction(int key, byte kind, int value) {
      // kind is widened to int with its sign, so (byte)-1 goes out as -1, not 255.
      this.sendInts(112, new int[]{key, kind, value});
   }

   /**
    * 113: an entry picked by its index (int index).
    */
   public final void sendIndex(int index) {
      this.sendInts(113, new int[]{index});
   }

   /**
    * 114: removes an item (int item id, int mode).
    */
   public final void removeItem(int itemId, int mode) {
      this.sendInts(114, new int[]{itemId, mode});
   }

   /**
    * 115: a target picked on the map (int target id, int position or -1).
    */
   public final void send(int targetId, int position) {
      // This always sends 115, with targetId as its first value; ActionDispatcher.send(int, int)
      // instead sends its first argument as the command.
      this.sendInts(115, new int[]{targetId, position});
   }

   /**
    * 116: an action on a logged item (int action, int param, int item id, int extra).
    */
   public final void send(int action, byte param, int itemId, byte extra) {
      // Both bytes are widened with their sign, as in the 112 request.
      this.sendInts(116, new int[]{action, param, itemId, extra});
   }

   /**
    * 117: uses the item with the given key (int key, int count).
    */
   public final void sendCommand(int key, int count) {
      this.sendInts(117, new int[]{key, count});
   }

   /**
    * 118: asks for one item (int item id).
    */
   public final void requestItem(int itemId) {
      this.sendInts(118, new int[]{itemId});
   }

   /**
    * 119: reports the result of the ticket sequence (int result).
    */
   public final void reportResult(int result) {
      this.sendInts(119, new int[]{result});
   }

   /**
    * 120: uses a bag item (int item id, int count).
    */
   public final void useItem(Item item) {
      // item must not be null; its id and count go out as they are held.
      this.sendInts(120, new int[]{item.id, item.count});
   }

   /**
    * 121: plays a sound for the others on the map (int sound id).
    */
   public final void play(int soundId) {
      this.sendInts(121, new int[]{soundId});
   }

   /**
    * 122: leaves for a menu page (int page, 0 the main menu).
    */
   public final void navigate(int page) {
      // Page 0 is the main menu.
      this.sendInts(122, new int[]{page});
   }

   /**
    * 123: sets the mode of the following requests (int mode).
    */
   public final void setMode(int mode) {
      this.sendInts(123, new int[]{mode});
   }
}
