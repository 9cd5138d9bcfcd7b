package unnamed;

import game.GameData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the server's messages once logged in: the player's profile (1), the messages that
 * show something to the player (alert 4, dialog 5, menu 6, yes/no 7, ticker 13), the server's
 * menu options (14), a farm (80), a room's tables (57), the seats of a game about to be dealt
 * (22) and the answers to the menus' requests under their numbers (gifts 26, the player's things
 * 110, the ticket's result 119, a sound 121, a purchase 137).
 * Every message also clears the wait flag that GameController keeps for its command (the farm's
 * 64, 66, 71 and 73 carry nothing else).
 */
public class GameHandler implements MessageHandler {
   public static GameHandler instance;

   public void handlePacket(Message message) {
      // Cleared before reading, so the flag drops even when reading the message fails.
      GameController.resetFlag(message.command);
      try {
         switch(message.command) {
         case 1:
            readProfile(message);
            break;
         case 4:
            // UTF text, boolean: true shows it with an OK action
            EventRouter.showAlert(message.reader.readUTF(), message.reader.readBoolean());
            break;
         // Java evaluates arguments left to right, so the reads follow the wire order. The same
         // holds for every call below that reads several values.
         case 5:
            // byte id, byte kind (0 asks to confirm), UTF text
            EventRouter.showDialog(message.reader.readByte(), message.reader.readByte(), message.reader.readUTF());
            break;
         case 6:
            // int id, byte type, byte count, count UTF options
            int id = message.reader.readInt();
            byte type = message.reader.readByte();
            // Counts are signed bytes here and below; a count of 0 or less adds nothing.
            String[] options = new String[message.reader.readByte()];
            for(int i = 0; i < options.length; ++i) {
               options[i] = message.reader.readUTF();
            }

            new EventRouter().showMenu(id, type, options);
            break;
         case 7:
            // UTF question, UTF value sent back when the player says yes; the invite block drops
            // the invites it names
            String question = message.reader.readUTF();
            // The value is read only when the question is shown. Nothing after it in this message
            // is read, so a dropped invite leaves it unread.
            if(!GameData.player.blocksInvites || question.indexOf(UiStrings.inviteBlockOptions[0]) == -1) {
               EventRouter.showInfo(question, message.reader.readUTF());
            }
            break;
         case 13:
            GameCanvas.showMessage(message.reader.readUTF());
            break;
         case 14:
            // byte count, then each option: byte kind (0 main menu, 1 a player's menu), UTF label,
            // int value
            Vector entries = new Vector();
            for(int count = message.reader.readByte(); count > 0; --count) {
               EntryState entry = new EntryState();
               entry.kind = message.reader.readByte();
               entry.label = message.reader.readUTF();
               entry.value = message.reader.readInt();
               entries.addElement(entry);
            }
            // Replaces the current config's whole option list.
            Config.getCurrent().itemList = entries;
            break;
         case 26:
            // byte count, count short item ids: the gifts offered, picked in OptionScreen
            int[] gifts = new int[message.reader.readByte()];
            for(int i = 0; i < gifts.length; ++i) {
               gifts[i] = message.reader.readShort();
            }
            GameCanvas.closeMenu();
            OptionScreen grid = OptionScreen.getInstance();
            grid.optionIds = gifts;
            grid.open(GameCanvas.currentScreen);
            // the keys and taps pick among the gifts, over the cells that MapAction.drawGrid draws
            int size = grid.cellSize;
            // The grid is centred: cellSize 20, 4 columns and centerX 120 put its left edge at 120
            // - 20 * 4 / 2 = 80.
            GameCanvas.scroller.setup(GameCanvas.centerX - size * grid.columns / 2, GameCanvas.centerY - size * grid.rows / 2, size, size,
               size * grid.columns, size * grid.rows, size * grid.columns, size * grid.rows, gifts.length);
            break;
         case 80:
            readFarm(message.reader);
            break;
         case 57:
            // byte room (57 + room is its place), byte count, then each table: byte kind, byte group
            byte room = message.reader.readByte();
            Vector tables = new Vector();
            for(int count = message.reader.readByte(); count > 0; --count) {
               // kind is read before group, left to right.
               tables.addElement(new Cell(message.reader.readByte(), message.reader.readByte()));
            }
            // Kept so rejoinRoom can come back here after a reconnection.
            Dispatcher.pendingRoom = room;
            GameCanvas.closeMenu();
            RoomScreen.setRoom(room, null);
            RoomScreen.getInstance().setItems(tables);
            RoomScreen.getInstance().onEnter();
            break;
         // The seat list is rebuilt, not added to. The game's handlers are registered after the
         // seats, before the game's messages that follow.
         case 22:
            // byte count, then each seat: int id, UTF name. The game's messages follow.
            GameScreen.players.removeAllElements();
            for(int count = message.reader.readByte(); count > 0; --count) {
               Hero seated = new Hero();
               seated.id = message.reader.readInt();
               seated.name = message.reader.readUTF();
               GameScreen.players.addElement(seated);
            }
            PacketHandler.registerHandlers();
            break;
         // The worn parts come first and the bag second; swapping the reads would mix the two
         // lists.
         case 110:
            // the own hero's things: the parts worn, then the bag, each as readParts reads them
            // (the bag's ids are the item codes of GameData.entries); the lists of the bag
            // screen (byte count; each byte type, int key, byte type it refuses, byte count, then
            // short id and int count per item); what the items are (byte count; short id, byte
            // type, UTF name). The bag screen shows the lists again when it asked; else the panels.
            GameData.player.items = readParts(message.reader);
            GameData.entries = readParts(message.reader);
            for(int i = 0; i < GameData.entries.size(); ++i) {
               ListEntry entry = (ListEntry)GameData.entries.elementAt(i);
               // Bag entries are keyed by their own id.
               entry.key = entry.id;
            }
            BagScreen.lists = new ItemList[message.reader.readByte()];
            for(int i = 0; i < BagScreen.lists.length; ++i) {
               ItemList list = BagScreen.lists[i] = new ItemList();
               list.type = message.reader.readByte();
               list.key = message.reader.readInt();
               list.blockedType = message.reader.readByte();
               Item[] items = new Item[message.reader.readByte()];
               for(int j = 0; j < items.length; ++j) {
                  items[j] = new Item();
                  items[j].id = message.reader.readShort();
                  items[j].count = message.reader.readInt();
               }
               ItemList.setItems(list, items);
            }
            for(int count = message.reader.readByte(); count > 0; --count) {
               Part part = Painter.getPart(message.reader.readShort());
               // This message only gives the part's type, so it is defined with no frames.
               part.define(message.reader.readByte(), new short[0], new byte[0], new byte[0]);
               part.name = message.reader.readUTF();
            }
            GameCanvas.closeMenu();
            if(GameCanvas.currentScreen != BagScreen.instance) {
               ItemMenu.initPanels();
            }
            break;
         case 119:
            // int result of the ticket, which SequenceThread reports
            SequenceThread.resultCode = message.reader.readInt();
            break;
         // The case value is -119; a command above 127 only matches in its signed byte form.
         case (byte)137:
            // boolean bought, UTF text, int coins, gems and gold left: a change floats over the
            // hero; a refused purchase ends the buying of fishing bait
            boolean bought = message.reader.readBoolean();
            String reason = message.reader.readUTF();
            // Coins are read first and kept, because both updateMoney and setCoins take them; gems
            // and gold follow in wire order.
            int coins = message.reader.readInt();
            GameData.player.updateMoney(coins, message.reader.readInt(), message.reader.readInt());
            GameData.player.setCoins(GameData.coins = coins);
            // A refused purchase stops the bait buying and shows the server's reason. A bought one
            // shows nothing here.
            if(!bought) {
               GameScreen2.buyingBait = false;
               GameCanvas.showAlert(reason);
            }
            break;
         case 37:
            // the shop's goods: byte count, then each: short id, int price, int price in gold, UTF
            // name, UTF seller
            ShopScreen shop = ShopScreen.instance == null ? new ShopScreen() : ShopScreen.instance;
            // The screen is made only the first time and reused afterwards.
            shop.goods = new Item[message.reader.readByte()];
            shop.sellers = new AuthoredItem[shop.goods.length];
            for(int i = 0; i < shop.goods.length; ++i) {
               shop.goods[i] = new Item();
               shop.goods[i].id = message.reader.readShort();
               // count holds the price and amount the gold price.
               shop.goods[i].count = message.reader.readInt();
               shop.goods[i].amount = message.reader.readInt();
               shop.goods[i].name = message.reader.readUTF();
               shop.sellers[i] = new AuthoredItem();
               shop.sellers[i].author = message.reader.readUTF();
            }
            GameCanvas.closeMenu();
            shop.onEnter();
            break;
         // The prompt is read before the index, as the call's arguments run left to right.
         case (byte)139:
            // UTF prompt, int index: the server asks for a text, which ChoiceAction sends back
            GameCanvas.overlay.show(message.reader.readUTF(), new ChoiceAction(message.reader.readInt()), 0);
            GameCanvas.overlay.inputField.setVisible(true);
            break;
         case 121:
            // byte sound id, then the sample's MIDI bytes: a new sample is kept and plays, a
            // known one plays as the sound settings say
            byte sound = message.reader.readByte();
            // The sample is the rest of the message: every byte still available after the id.
            byte[] data = new byte[message.reader.available()];
            message.reader.readFully(data);
            // Samples are known by their id as a string.
            if(SoundManager.instance.indexOf(String.valueOf(sound)) == -1) {
               SoundManager.instance.addSample(data, sound);
            } else {
               SoundManager.instance.showMenu(Strings.soundLabel, sound);
            }
         }
      } catch (IOException e) {
         // A failed read only prints the trace; the wait flag was already cleared.
         e.printStackTrace();
      }
   }

   /**
    * int id, UTF name, int coins, int gems, int gold, byte level, int exp, then the parts worn
    * (byte count, count short part ids). The own hero is made here and is GameData.player.
    */
   private static void readProfile(Message message) throws IOException {
      Hero hero = new Hero();
      hero.id = message.reader.readInt();
      String name = message.reader.readUTF();
      hero.name = name;
      hero.setName(name);
      hero.setCoins(message.reader.readInt());
      // GameData.coins takes money[0] after setCoins has run.
      GameData.coins = hero.money[0];
      hero.setGems(message.reader.readInt());
      hero.gold = message.reader.readInt();
      hero.level = message.reader.readByte();
      hero.setExp(message.reader.readInt());
      hero.items = readParts(message.reader);
      GameData.player = hero;
      // The hero id also becomes the network user id and the farm's player key.
      NetClient.instance.userId = hero.id;
      GameBoard.playerKey = hero.id;
   }

   /**
    * A farm: int owner, byte rows, byte columns; the cells (byte count; byte row, byte column,
    * short card or -1, byte state (5 ripe), byte tile under it, short tile shown); the buildings
    * (byte count; int id, byte kind, int minutes since it started, short x, short y); the store
    * (byte count; short id, short card, int count, short image, int value); the cards (byte count;
    * short id, byte type, byte category, int cost, UTF name); the building kinds (byte count; byte kind,
    * short icon, short image, byte frames, byte product type, int grow minutes, int production
    * hours); the dishes (byte count; short card, byte n, n times short id and int amount); short
    * dish in the kitchen, byte 0 when it is done. Buildings already shown keep their places.
    */
   private static void readFarm(DataInputStream reader) throws IOException {
      // The old buildings are aged up to now before the list is replaced; the new ones start from
      // the server's minutes.
      GameBoard.refresh();
      Vector old = GameBoard.pieces;
      GameBoard.boardId = reader.readInt();
      GameBoard.rows = reader.readByte();
      GameBoard.cols = reader.readByte();
      Vector cells = new Vector();
      for(int count = reader.readByte(); count > 0; --count) {
         GridItem cell = new GridItem();
         cell.row = reader.readByte();
         cell.column = reader.readByte();
         cell.cardId = reader.readShort();
         cell.itemType = reader.readByte();
         cell.savedValue = reader.readByte();
         short tile = reader.readShort();
         // The tile is written only while the farm map (24) is loaded. Otherwise it is still read,
         // so the stream stays in step.
         if(Board.mapId == 24 && Board.tiles != null) {
            Board.tiles[cell.row * Board.columns + cell.column] = tile;
         }
         cells.addElement(cell);
      }
      GameBoard.items = cells;
      byte[] kinds = new byte[reader.readByte()];
      int[][] buildings = new int[kinds.length][];
      for(int i = 0; i < kinds.length; ++i) {
         // Wire order is id, then kind; the array then takes minutes, x and y. kinds[i] pairs with
         // buildings[i].
         int id = reader.readInt();
         kinds[i] = reader.readByte();
         buildings[i] = new int[]{id, reader.readInt(), reader.readShort(), reader.readShort()};
      }
      Vector slots = new Vector();
      for(int count = reader.readByte(); count > 0; --count) {
         Slot slot = new Slot();
         slot.id = reader.readShort();
         slot.cardId = reader.readShort();
         slot.count = reader.readInt();
         slot.imageId = reader.readShort();
         slot.value = reader.readInt();
         slots.addElement(slot);
         // The store image in 16 px frames, found by its image and by its card.
         SpriteBuffer image = new SpriteBuffer(Painter.getImage(slot.imageId).image, 16, 16);
         Catalog.buffers.put(new Integer(slot.imageId), image);
         Catalog.buffers.put(new Integer(slot.cardId), image);
      }
      GameBoard.slots = slots;
      for(int count = reader.readByte(); count > 0; --count) {
         Card card = GameBoard.getCard(reader.readShort());
         card.type = reader.readByte();
         card.category = reader.readByte();
         card.cost = reader.readInt();
         card.name = reader.readUTF();
      }
      for(int count = reader.readByte(); count > 0; --count) {
         Integer kind = new Integer(reader.readByte());
         SaveState state = new SaveState();
         state.targetId = kind.shortValue();
         state.iconId = reader.readShort();
         // All three item ids take the same image.
         state.itemIds[0] = state.itemIds[1] = state.itemIds[2] = reader.readShort();
         state.level = reader.readByte();
         state.lives = reader.readByte();
         state.growMinutes = reader.readInt();
         Record record = new Record();
         record.productionHours = reader.readInt();
         Catalog.states.put(kind, state);
         Catalog.records.put(kind, record);
      }
      for(int count = reader.readByte(); count > 0; --count) {
         Integer card = new Integer(reader.readShort());
         ItemDef dish = new ItemDef();
         dish.ids = new short[reader.readByte()];
         dish.counts = new int[dish.ids.length];
         for(int i = 0; i < dish.ids.length; ++i) {
            dish.ids[i] = reader.readShort();
            dish.counts[i] = reader.readInt();
         }
         Catalog.itemDefs.put(card, dish);
      }
      GameBoard.pendingCard = reader.readShort();
      GameBoard.pendingFlag = reader.readByte();
      Vector pieces = new Vector();
      for(int i = 0; i < buildings.length; ++i) {
         Building building = new Building(buildings[i][0], kinds[i]);
         building.setPosition(buildings[i][2], buildings[i][3]);
         building.elapsedTicks = buildings[i][1];
         // A building already shown keeps its place over the server's; if old holds the id twice,
         // the last one wins.
         for(int j = 0; j < old.size(); ++j) {
            Building before = (Building)old.elementAt(j);
            if(before.id == building.id) {
               building.setPosition(before.x, before.y);
            }
         }
         pieces.addElement(building);
      }
      GameBoard.pieces = pieces;
      // On the farm map the old building objects leave Board.units and the new ones join, so none
      // is drawn twice.
      if(Board.mapId == 24) {
         for(int i = 0; i < old.size(); ++i) {
            Board.units.removeElement(old.elementAt(i));
         }
         for(int i = 0; i < pieces.size(); ++i) {
            Board.units.addElement(pieces.elementAt(i));
         }
      }
   }

   /**
    * byte count, then that many short part ids: the parts a hero wears.
    */
   static Vector readParts(DataInputStream reader) throws IOException {
      Vector parts = new Vector();
      // Signed byte: a count of 0 or less gives an empty list.
      int count = reader.readByte();
      for(int i = 0; i < count; ++i) {
         parts.addElement(new ListEntry(reader.readShort()));
      }

      return parts;
   }
}
