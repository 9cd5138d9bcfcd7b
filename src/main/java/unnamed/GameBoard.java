package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The player's farm as the client holds it: the land cells (items, GridItem), the animals and
 * workshops (pieces, Building), the store (slots, Slot), the seed and product cards, the dish in
 * the kitchen (pendingCard) and the requests that work them. One instance, shared by the farm
 * menus and the smart auto cycle (SessionRunner). The farm data itself comes from the server's
 * farm reply, read by the farm's message handler.
 */
public final class GameBoard {
   private static GameBoard instance;
   /** Owner of the farm held here, -1 until one is loaded. */
   public static int boardId = -1;
   /** Player key of the daily requests and of their DailyLog keys, "key-type-arg". */
   public static int playerKey;
   /** Land cells, row by row. Null while no farm is cached. */
   public static Vector items;
   public static Vector pieces = new Vector();
   public static Vector slots = new Vector();
   /** Units already placed, by category: lanes[0] for category 1, lanes[1] for category 4. */
   public static Vector[] lanes = new Vector[]{new Vector(), new Vector()};
   public static int rows;
   public static int cols;
   /** Card of the dish in the kitchen, 0 for none; pendingFlag 0 means it is done. */
   public static short pendingCard;
   public static byte pendingFlag;
   /** Two markers drawn over a building (frames 0 and 1), and the farm icons. */
   public static SpriteSheet markers;
   public static SpriteSheet sprites;
   private static Hashtable cards = new Hashtable();
   /** Cards picked in the store and not yet used. */
   private static Vector reserved = new Vector();
   private static long lastRefresh;

   static {
      // Loaded once, when the class is first used.
      markers = SpriteSheet.load("farm_marker", 10, 10);
      sprites = SpriteSheet.load("farm_icon", 16, 16);
   }

   public static GameBoard getInstance() {
      if(instance == null) {
         instance = new GameBoard();
      }
      return instance;
   }

   /** The calling thread sleeps; an interrupt only ends the wait early. */
   public static void sleep(int ms) {
      try {
         Thread.sleep(ms);
      } catch (InterruptedException e) {
      }
   }

   public static void pause(int ms) {
      sleep(ms);
   }

   /**
    * The card of that id. A card the farm data has not described yet is kept with its id alone.
    */
   public static Card getCard(short id) {
      // A card first asked for is created and cached, so an id always maps to the same Card
      // object.
      Short key = new Short(id);
      Card card = (Card)cards.get(key);
      if(card == null) {
         card = new Card(id);
         cards.put(key, card);
      }
      return card;
   }

   /** Store entry holding that card, or null. */
   public static Slot getSlot(int cardId) {
      // If two entries hold the same card, the first one wins.
      for(int i = 0; i < slots.size(); ++i) {
         Slot slot = (Slot)slots.elementAt(i);
         if(slot.cardId == cardId) {
            return slot;
         }
      }
      return null;
   }

   /** Store entry of that id, or null. */
   public static Slot getSlotById(int id) {
      for(int i = 0; i < slots.size(); ++i) {
         Slot slot = (Slot)slots.elementAt(i);
         if(slot.id == id) {
            return slot;
         }
      }
      return null;
   }

   /** A seed can go back into a cell while the farm has cells and the store still holds it. */
   public static boolean canPlace(short cardId, int cellCount) {
      Slot slot = getSlot(cardId);
      // No cells refuses even with seeds in the store.
      return cellCount > 0 && slot != null && slot.count > 0;
   }

   public static Vector getReserved() {
      return reserved;
   }

   public static void clearSelection() {
      reserved.removeAllElements();
   }

   /** Lines the smart auto cycle posts in turn: the auto chat text, split on its "/n" marks. */
   public static Vector getMessages() {
      Vector lines = new Vector();
      String[] parts = UiStrings.split(AutoChatMenu.greeting, "/n");
      for(int i = 0; i < parts.length; ++i) {
         if(parts[i].length() > 0) {
            lines.addElement(parts[i]);
         }
      }
      return lines;
   }

   /**
    * Ages the buildings by the whole minutes passed since the last call; the rest of a minute
    * carries over to the next call.
    */
   public static void refresh() {
      long now = System.currentTimeMillis();
      // The first call only starts the clock; no time is added.
      if(lastRefresh == 0L) {
         lastRefresh = now;
      }
      // Whole minutes only: 150 s since the last call gives 2. lastRefresh then moves by 120 s, so
      // the other 30 s count next time.
      int minutes = (int)((now - lastRefresh) / 60000L);
      if(minutes > 0) {
         lastRefresh += minutes * 60000L;
         for(int i = 0; i < pieces.size(); ++i) {
            ((Building)pieces.elementAt(i)).elapsedTicks += minutes;
         }
      }
   }

   /** Puts a store card into the building at that position (sell or feed). */
   public static void moveItem(short cardId, int position) {
      Commander.getInstance().assign(boardId, position, cardId);
      // The local store count drops at once, without waiting for the server.
      addStock(cardId, -1);
   }

   /** Uses the store card id on the building, then waits for the reply (mode 10). */
   static void place(GameBoard board, Card card, short id, Building building) {
      Commander.getInstance().assign(boardId, building.id, card.id);
      addStock(id, -1);
      board.setMode(10, -1);
   }

   /** Plants the card chosen for the cell (item.cardId) once the player confirms. */
   static void placeItem(GameBoard board, GridItem item) {
      // Does nothing for a cell not on the cached farm, or with no card chosen.
      int index = items == null ? -1 : items.indexOf(item);
      if(index < 0 || item.cardId == -1) {
         return;
      }
      Commander.getInstance().setCard(boardId, index, item.cardId);
      addStock(item.cardId, -1);
      item.dirty = true;
      board.setMode(10, -1);
   }

   private static void addStock(short cardId, int n) {
      Slot slot = getSlot(cardId);
      if(slot != null) {
         // A card with no store entry changes nothing.
         slot.count += n;
      }
   }

   /**
    * Asks for the farm of userId. withData false asks only to enter it, the cached data being
    * kept. The farm reply brings the data and the farm state (24).
    */
   public final void load(int userId, boolean withData) {
      clearSelection();
      Packet p = Commander.getInstance();
      p.writeCommand((byte)80);
      p.writeValue(userId);
      // 1 asks for the data, 0 only to enter.
      p.writeValue(withData ? 1 : 0);
      p.send();
   }

   /** Takes back a cached farm and enters it again without asking for its data. */
   public final void restore(int id, Vector cells, Vector animals, int rowCount, int colCount, short dish, byte dishFlag) {
      boardId = id;
      items = cells;
      pieces = animals;
      rows = rowCount;
      cols = colCount;
      pendingCard = dish;
      pendingFlag = dishFlag;
      // Asks with withData false, so the server does not resend what was just restored.
      this.load(id, false);
   }

   /**
    * The farm's mode changes (8 idle, 10 waiting for a reply, ...): any open menu closes, and
    * the store panel with it unless pinned.
    */
   public final void setMode(int mode, int arg) {
      GameCanvas.closeMenu();
      if(!FarmScreen.pinned) {
         FarmScreen.hasPanel = false;
      }
   }

   /** A harvested cell gives n of its crop to the store. */
   public final void release(GridItem item, int n) {
      addStock(item.cardId, n);
      item.dirty = true;
   }

   /** Takes the finished dish (pendingCard) out of the kitchen. */
   public final void takeDish() {
      Packet p = Commander.getInstance();
      p.writeCommand((byte)82);
      p.writeValue(boardId);
      // Held as a short, sent as an int.
      p.writeValue((int)pendingCard);
      p.send();
   }

   /** Saves the farm and leaves it (back to state 25). */
   public final void saveState() {
      Packet p = Commander.getInstance();
      p.writeCommand((byte)81);
      p.writeValue(boardId);
      p.send();
      // After a save no cell is marked changed. With no farm cached the loop does nothing.
      for(int i = 0; items != null && i < items.size(); ++i) {
         ((GridItem)items.elementAt(i)).dirty = false;
      }
   }

   /**
    * Buys a new building of that shop entry (0, 2, 4, 6 or 8); reply 71 clears
    * GameController.syncing.
    */
   public final void selectTarget(int target) {
      Packet p = Commander.getInstance();
      p.writeCommand((byte)71);
      p.writeValue(boardId);
      p.writeValue(target);
      p.send();
   }

   /** For example "Cây trồng: 3/12 - Vật nuôi: 5": ripe cells over all cells, then animals. */
   public final String getStatusText() {
      int ripe = 0;
      // No farm cached gives 0/0.
      int count = items == null ? 0 : items.size();
      for(int i = 0; i < count; ++i) {
         if(((GridItem)items.elementAt(i)).itemType == 5) {
            ++ripe;
         }
      }
      return new StringBuffer(UiStrings.farmMenuItems[1]).append(": ").append(ripe).append("/").append(count)
         .append(" - ").append(UiStrings.farmMenuItems[2]).append(": ").append(pieces.size()).toString();
   }
}
