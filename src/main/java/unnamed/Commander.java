package unnamed;

import game.GameData;

/**
 * Sends the login and the farm and save-state requests to the game server. Each request is its
 * command and its arguments as ints (see the note at each).
 */
public final class Commander extends Packet {
   private static Commander instance;

   public static Commander getInstance() {
      if(instance == null) {
         instance = new Commander();
      }

      return instance;
   }

   /**
    * 2: the login, the account name then the password, as UTF strings.
    */
   public final synchronized void sendLogin() {
      // Synchronized on this Commander, which is also the packet being written. The login fields
      // therefore go out together.
      this.writeCommand((byte)2);
      this.writeValue(GameData.login.user);
      this.writeValue(GameData.login.pass);
      this.send();
   }

   /**
    * 128: applies a saved state (int target id, int selected id, int mode).
    */
   public final void apply(SaveState state, int mode) {
      // Every value goes out as an int, whatever its Java type here.
      this.sendInts(128, new int[]{state.targetId, state.selectedId, mode});
   }

   /**
    * 129: opens a saved state (int target id, int selected id, int mode).
    */
   public final void show(SaveState state, int mode) {
      this.sendInts(129, new int[]{state.targetId, state.selectedId, mode});
   }

   /**
    * 130: puts a card on a building's cell (int board, int cell, int card).
    */
   public final void assign(int boardId, int cellId, int cardId) {
      this.sendInts(130, new int[]{boardId, cellId, cardId});
   }

   /**
    * 131: collects a building (int board, int building).
    */
   public final void collectBuilding(int boardId, byte buildingId) {
      // The byte building id is widened to an int with its sign kept, so -1 is sent as -1.
      this.sendInts(131, new int[]{boardId, buildingId});
   }

   /**
    * 132: harvests a cell (int board, int cell).
    */
   public final void harvest(int boardId, int index) {
      this.sendInts(132, new int[]{boardId, index});
   }

   /**
    * 133: buys count of item id (int id, int count, int currency: 1 coins, 2 gold).
    */
   public final void buy(short id, byte count, int currency) {
      // The short id and byte count are widened with their sign. A count above 127 cannot be
      // passed in, since it must fit a byte.
      this.sendInts(133, new int[]{id, count, currency});
   }

   /**
    * 134: a farm event (int board, int kind, int value).
    */
   public final void sendEvent(int boardId, int kind, int value) {
      this.sendInts(134, new int[]{boardId, kind, value});
   }

   /**
    * 135: sets the card of a cell, -1 to clear it (int board, int cell, int card).
    */
   public final void setCard(int boardId, int index, int cardId) {
      this.sendInts(135, new int[]{boardId, index, cardId});
   }

   /**
    * 136: starts making a card (int card).
    */
   public final void start(int cardId) {
      this.sendInts(136, new int[]{cardId});
   }
}
