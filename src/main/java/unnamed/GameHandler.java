package unnamed;

import game.GameData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the server's messages once logged in: the player's profile (1) and the messages that
 * show something to the player (alert 4, dialog 5, menu 6, yes/no 7, ticker 13). Every message
 * also clears the wait flag that GameController keeps for its command.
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
            // UTF question, UTF value sent back when the player says yes
            EventRouter.showInfo(message.reader.readUTF(), message.reader.readUTF());
            break;
         case 13:
            GameCanvas.showMessage(message.reader.readUTF());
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
