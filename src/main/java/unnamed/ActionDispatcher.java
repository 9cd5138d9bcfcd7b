package unnamed;

/**
 * Sends the requests that move the player between places and toward other players: going to a
 * map (40), a chat line (100), and the look-ups of a player, each as its command and its
 * arguments as ints.
 */
public final class ActionDispatcher extends Packet {
   private static ActionDispatcher instance;

   public static ActionDispatcher getInstance() {
      if(instance == null) {
         instance = new ActionDispatcher();
      }

      return instance;
   }

   /**
    * 40: goes to a map (int map id, int entry: the zone of the map, -1 or 0 for the first). The
    * server answers with the map (message 40), whose players are those of that zone.
    */
   public final void open(int mapId, int entry) {
      this.sendInts(40, new int[]{mapId, entry});
   }

   /**
    * Sends the same request 40 as open, with the same arguments in the same order.
    */
   public final void dispatch(int mapId, int entry) {
      this.sendInts(40, new int[]{mapId, entry});
   }

   /**
    * 100: says a line on the current map (kind 1).
    */
   public final void dispatch(String text) {
      // A null line sends nothing at all.
      if(text != null) {
         NetClient.instance.send(100, text, (byte)1);
      }
   }

   /**
    * 124: asks for a player's details (int player id).
    */
   public final void dispatch(int playerId) {
      // Named dispatch here; the other one-int request must be dispatchTo, since both would have
      // the signature (int).
      this.sendInts(124, new int[]{playerId});
   }

   /**
    * 125: goes to a player's scene (int player id, int 1 or 0).
    */
   public final void dispatch(int playerId, boolean flag) {
      // true goes out as 1 and false as 0.
      this.sendInts(125, new int[]{playerId, flag ? 1 : 0});
   }

   /**
    * 126: opens what a map object's owner offers (int owner id).
    */
   public final void dispatchTo(int ownerId) {
      this.sendInts(126, new int[]{ownerId});
   }

   /**
    * 127: a drawn mark on the map (int kind, int x, int y).
    */
   public final void dispatch(int kind, int x, int y) {
      this.sendInts(127, new int[]{kind, x, y});
   }

   /**
    * The command given, with one int.
    */
   public final void send(int command, int value) {
      // Unlike ActionSender.send(int, int), the first argument here is the command, not a value.
      this.sendInts(command, new int[]{value});
   }

   /**
    * The command given, with two ints: the smart auto cycle's notice (27), the ticket (142).
    */
   public final void send(int command, int first, int second) {
      this.sendInts(command, new int[]{first, second});
   }
}
