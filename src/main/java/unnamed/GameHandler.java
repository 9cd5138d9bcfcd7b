package unnamed;

import game.GameData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the server's messages once logged in: the player's profile (1), the messages that
 * show something to the player (alert 4, dialog 5, menu 6, yes/no 7, ticker 13), the server's
 * menu options (14) and the answers to the menus' requests under their numbers (gifts 26, the
 * player's things 110, a sound 121). Every message also clears the wait flag that GameController
 * keeps for its command.
 */
public class GameHandler implements MessageHandler {
   public static GameHandler instance;

   public void handlePacket(Message message) {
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
         case 5:
            // byte id, byte kind (0 asks to confirm), UTF text
            EventRouter.showDialog(message.reader.readByte(), message.reader.readByte(), message.reader.readUTF());
            break;
         case 6:
            // int id, byte type, byte count, count UTF options
            int id = message.reader.readInt();
            byte type = message.reader.readByte();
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
            if(!GameData.player.flag || question.indexOf(UiStrings.inviteBlockOptions[0]) == -1) {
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
            GameCanvas.scroller.setup(GameCanvas.centerX - size * grid.columns / 2, GameCanvas.centerY - size * grid.rows / 2, size, size,
               size * grid.columns, size * grid.rows, size * grid.columns, size * grid.rows, gifts.length);
            break;
         case 110:
            // the own hero's things: the parts worn, then the bag, each as readParts reads them
            GameData.player.items = readParts(message.reader);
            GameData.partner = readParts(message.reader);
            ItemMenu.initPanels();
            break;
         case 121:
            // byte sound id, then the sample's MIDI bytes: a new sample is kept and plays, a
            // known one plays as the sound settings say
            byte sound = message.reader.readByte();
            byte[] data = new byte[message.reader.available()];
            message.reader.readFully(data);
            if(SoundManager.instance.indexOf(String.valueOf(sound)) == -1) {
               SoundManager.instance.addSample(data, sound);
            } else {
               SoundManager.instance.showMenu(Strings.soundLabel, sound);
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * int id, UTF name, int coins, int gems, int gold, byte level, int exp, then the parts worn
    * (byte count, count short part ids). The own hero is made here and is both GameData.player
    * and GameData.hero.
    */
   private static void readProfile(Message message) throws IOException {
      Hero hero = new Hero();
      hero.id = message.reader.readInt();
      String name = message.reader.readUTF();
      hero.name = name;
      hero.setName(name);
      hero.setCoins(message.reader.readInt());
      GameData.amount = hero.money[0];
      hero.setGems(message.reader.readInt());
      hero.gold = message.reader.readInt();
      hero.level = message.reader.readByte();
      hero.setExp(message.reader.readInt());
      hero.items = readParts(message.reader);
      GameData.player = hero;
      GameData.hero = hero;
      NetClient.instance.userId = hero.id;
   }

   /**
    * byte count, then that many short part ids: the parts a hero wears.
    */
   static Vector readParts(DataInputStream reader) throws IOException {
      Vector parts = new Vector();
      int count = reader.readByte();
      for(int i = 0; i < count; ++i) {
         parts.addElement(new ListEntry(reader.readShort()));
      }

      return parts;
   }
}
