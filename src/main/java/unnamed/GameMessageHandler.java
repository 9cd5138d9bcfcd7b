package unnamed;

import game.GameData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads the server's messages in the world: entering a map (40), another player appearing (41)
 * and leaving (44), a battle (45), an effect (46), a drop falling (47) and going (48), and what
 * the others do, under the numbers of the requests they sent: chat lines (100), moves (101),
 * states (102) and emotes (104). Everything else goes to GameHandler.
 * register() (event 9) makes it the handler of the session.
 */
public final class GameMessageHandler extends GameHandler {
   private static GameMessageHandler handler;

   public static void register() {
      if(handler == null) {
         handler = new GameMessageHandler();
      }

      // Runs on every call, not only the first, so leaving the table takes the session back from
      // the room's handler.
      NetClient.instance.handler = handler;
   }

   public final void handlePacket(Message message) {
      DataInputStream reader = message.reader;
      try {
         switch(message.command) {
         case 40:
            enterMap(reader);
            // Handled commands return here; only the unmatched ones reach GameHandler below.
            return;
         case 41:
            readPlayer(reader);
            return;
         case 101:
            // int id, short x, short y, byte direction, short altitude: a step queued on the
            // hero's path.
            Hero walker = Board.findHero(reader.readInt());
            short x = reader.readShort();
            short y = reader.readShort();
            byte direction = reader.readByte();
            // The altitude is read and dropped so the fields after it line up.
            reader.readShort();
            // The local hero's own steps coming back are not queued.
            if(walker != null && walker != GameData.player) {
               walker.pathSteps.addElement(new Point(x, y, direction));
            }

            return;
         case 102:
            // int id, byte state
            Hero hero = Board.findHero(reader.readInt());
            byte state = reader.readByte();
            if(hero != null && hero != GameData.player) {
               hero.setState(state);
            }

            return;
         case 104:
            // int id, byte emote: the hero's face sprite
            Hero face = Board.findHero(reader.readInt());
            byte emote = reader.readByte();
            if(face != null && face != GameData.player) {
               face.setSprite(emote);
            }

            return;
         case 44:
            // int id
            Hero leaving = Board.findHero(reader.readInt());
            if(leaving != null && leaving != GameData.player) {
               Board.removeHero(leaving);
            }

            return;
         case 100:
            chat(reader);
            return;
         case 45:
            battle(reader);
            return;
         case 46:
            // short sprite, byte layer (0 on a unit, 1 ground, 2 under, 3 over the units), int unit
            // id, short x, short y (on a unit: the offset from it)
            ObjectSprite effect = new ObjectSprite();
            effect.spriteId = reader.readShort();
            effect.layer = reader.readByte();
            effect.followId = reader.readInt();
            // The position and the offset both start at the pair sent.
            effect.x = effect.offsetX = reader.readShort();
            effect.y = effect.offsetY = reader.readShort();
            // The layer byte indexes this array, so only 0 to 3 are valid and the order must
            // follow the layer numbers.
            Vector[] layers = {Board.attachedEffects, Board.groundEffects, Board.lowerEffects, Board.upperEffects};
            layers[effect.layer].addElement(effect);
            return;
         case 47:
            // int id, short sprite, short x, short y, short target x, short target y, byte bounce:
            // a drop (kind 5) that flies to its spot, bounces and rests
            int owner = reader.readInt();
            // Arguments are read left to right, so the sprite short comes off the stream here,
            // before the coordinates.
            TweenSprite drop = new TweenSprite((byte)1, reader.readShort(), owner);
            drop.id = owner;
            drop.kind = 5;
            // x is read before y, left to right.
            drop.setLocation(reader.readShort(), reader.readShort());
            drop.targetX = reader.readShort();
            drop.targetY = reader.readShort();
            drop.bounceSpeed = reader.readByte();
            Board.units.addElement(drop);
            return;
         case 48:
            // int id: the drop was picked up
            Player2 gone = Board.findEntity(reader.readInt());
            // Only drops are removed; an id naming another unit leaves it in place.
            if(gone instanceof TweenSprite) {
               Board.removeSprite((TweenSprite)gone);
            }
            return;
         }
      } catch (IOException e) {
         e.printStackTrace();
         return;
      }

      super.handlePacket(message);
   }

   /**
    * short map id, byte map type, short columns, short rows, columns x rows short tiles row by
    * row; the own hero's short x, short y, byte direction; short count and that many players as
    * in message 41; short zone of the map. The type is the map's stage (6 a quiz room, whose
    * even ids are the English class), the zone Config.stateValue. A map is the answer auto play
    * waits for. The world screen shows once the map is in, or FarmScreen on the farm (24).
    */
   private static void enterMap(DataInputStream reader) throws IOException {
      int mapId = reader.readShort();
      int type = reader.readByte();
      int columns = reader.readShort();
      int rows = reader.readShort();
      // The tile count is columns times rows; that many shorts follow.
      short[] tiles = new short[columns * rows];
      for(int i = 0; i < tiles.length; ++i) {
         tiles[i] = reader.readShort();
      }

      Board.loadMap(mapId, type, columns, rows, tiles);
      // the ticker's lines were said on the map left
      new ListClearer().execute();
      Board.state = mapId;
      GameData.mapId = mapId;
      Hero player = GameData.player;
      // x is read before y, left to right.
      player.setLocation(reader.readShort(), reader.readShort());
      player.direction = reader.readByte();
      int count = reader.readShort();
      for(int i = 0; i < count; ++i) {
         readPlayer(reader);
      }

      Config.getInstance().stateValue = reader.readShort();
      // On a map the player is in no room to go back to after a reconnection.
      Dispatcher.pendingRoom = -1;
      Board.stage = type;
      Config.turnCounter = mapId;
      GameController.pollingPaused = false;
      LoadingScreen.hide();
      GameCanvas.closeMenu();
      // Every map but the farm (24) leaves for the world screen here.
      if(mapId != 24) {
         Dispatcher.getInstance().showHome();
         return;
      }
      // The farm (24): its buildings, read before the map (80), stand on it.
      for(int i = 0; i < GameBoard.pieces.size(); ++i) {
         Board.units.addElement(GameBoard.pieces.elementAt(i));
      }
      (FarmScreen.instance == null ? new FarmScreen() : FarmScreen.instance).onEnter();
   }

   /**
    * int id, UTF name, short x, short y, byte direction, byte state, then its parts (see
    * readParts). A player already on the map is placed again.
    */
   private static void readPlayer(DataInputStream reader) throws IOException {
      int id = reader.readInt();
      String name = reader.readUTF();
      short x = reader.readShort();
      short y = reader.readShort();
      byte direction = reader.readByte();
      byte state = reader.readByte();
      Vector parts = readParts(reader);
      // The whole entry is read before the local player is skipped, so the next player of the list
      // in enterMap starts at the right byte.
      if(GameData.player != null && id == GameData.player.id) {
         return;
      }

      Hero hero = Board.findHero(id);
      if(hero == null) {
         hero = new Hero();
         hero.id = id;
      }

      hero.name = name;
      hero.setName(name);
      hero.items = parts;
      hero.setLocation(x, y);
      hero.direction = direction;
      hero.refresh();
      // A state of 0 is not applied.
      if(state != 0) {
         hero.setState(state);
      }
   }

   /**
    * short wave, short spawn interval, short pause ticks, then the enemies (byte count; int id,
    * short sprite, byte kind, short x, short y, byte steps, each short move per tick and short
    * ticks). Enemies walk while x is below (wave + 1) * interval; the first is the camera's mark.
    */
   private static void battle(DataInputStream reader) throws IOException {
      Board.wave = reader.readShort();
      Board.spawnInterval = reader.readShort();
      BattleState.getInstance().pauseTicks = reader.readShort();
      // A zero or negative count byte reads no enemies.
      for(int count = reader.readByte(); count > 0; --count) {
         EnemySprite enemy = new EnemySprite();
         enemy.id = enemy.ownerId = reader.readInt();
         enemy.spriteId = reader.readShort();
         enemy.kind = reader.readByte();
         enemy.setLocation(reader.readShort(), reader.readShort());
         // Two parallel arrays: step i moves stepMoves[i] per tick for stepCounts[i] ticks.
         enemy.stepMoves = new short[reader.readByte()];
         enemy.stepCounts = new short[enemy.stepMoves.length];
         for(int i = 0; i < enemy.stepMoves.length; ++i) {
            enemy.stepMoves[i] = reader.readShort();
            enemy.stepCounts[i] = reader.readShort();
         }
         // Only an enemy arriving while the camera has no target becomes the mark; later enemies
         // and battles keep it.
         if(Camera.getInstance().target == null) {
            Camera.getInstance().target = enemy;
         }
         Board.units.addElement(enemy);
      }
   }

   /**
    * int id, UTF name, UTF text, byte kind. The line shows over the speaker and in the ticker,
    * unless the player blocked the speaker's chat; the quiz helper reads it with its sender.
    */
   private static void chat(DataInputStream reader) throws IOException {
      int id = reader.readInt();
      String name = reader.readUTF();
      String text = reader.readUTF();
      // The kind is read and not used.
      reader.readByte();
      // Checked first, so a blocked line reaches neither the quiz helper, the bubble nor the
      // ticker.
      if(ItemMenu.isBlocked(name)) {
         return;
      }

      VietTextLookup.processLine(name, text);
      Hero hero = Board.findHero(id);
      // A speaker not on the map still reaches the ticker.
      if(hero != null) {
         hero.speechBubble = new ChatBubble(100, text, (byte)0);
      }

      GameCanvas.showMessage(name + ": " + text);
   }
}
