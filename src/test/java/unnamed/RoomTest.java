/*
 * Card-room tests run in name order as one sequence against the emulated client and its server.
 * The first test opens the room list, enters a room and has a second connected player sit and
 * start a game, leaving a dealt table. The second test plays one card from that game, then tries
 * two cards of different ranks and expects a refusal. The third test only checks how sorted card
 * ids are classified.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameData;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The card rooms against the stand-in server: the room list, a dealt game, a played card's seat, a
 * refused move, and the patterns a play may be.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
   /**
    * The second player, seated by the first test; the second test uses it to play or pass against
    * the own player.
    */
   private static Peer other;

   @BeforeClass
   public static void enter() throws Exception {
      Emulator.startWithServer();
      Emulator.enterWorld("an");
   }

   /**
    * Counts the non-null entries of the room's hands array; a fresh deal gives 9.
    */
   private static int handCount() {
      int count = 0;
      for(int i = 0; i < GameRoom.getInstance().hands.length; ++i) {
         if(GameRoom.getInstance().hands[i] != null) {
            ++count;
         }
      }
      return count;
   }

   @Test
   public void a_theRoomListOpensAndADealtGameReachesTheTable() throws Exception {
      new OptionsMenuAction(new EventRouter(), 21).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == RoomScreen.instance && GameCanvas.modal == null;
         }
      }));
      RoomScreen.getInstance().onSelect(3, 0);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.modal == GameCanvas.menu;
         }
      }));
      GameCanvas.closeMenu();

      // The peer goes to map 57 with zone -1 and waits for the table list (57), then sits at game
      // 4, kind 1 (22) and starts it (20); the server deals only when at least two players sit
      // there.
      other = Peer.entered("binh");
      other.sendInts(40, 57, -1);
      assertTrue(other.readUntil(57));
      other.send(22, new byte[]{4, 1});
      other.send(20, new byte[]{4, 1});
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == GameRoom.getInstance() && GameRoom.getInstance().turnPlayerId != -1;
         }
      }));
      assertEquals(9, handCount());
      assertEquals(2, GameScreen.players.size());
   }

   @Test
   public void b_aPlayedCardLiesBeforeItsSeatAndAMoveAgainstTheRulesIsRefused() throws Exception {
      final GameRoom room = GameRoom.getInstance();
      // The leader plays its lowest card; then the turn passes, and comes back to the own player.
      final int leader = room.turnPlayerId;
      final byte lowest;
      if(leader != GameData.player.id) {
         assertTrue(other.readUntil(20));
         // The deal body begins with the game, kind and turn bytes, and the hand arrives sorted,
         // so its first card is the lowest.
         other.body.skipBytes(3);
         lowest = other.body.readByte();
         // Game 4, kind 1, pattern 0 (the kind a single card gets), one card.
         other.send(21, new byte[]{4, 1, 0, 1, lowest});
      } else {
         lowest = (byte)room.hands[0].id;
         room.selectedIndex = 0;
         Emulator.press(javax.microedition.lcdui.Canvas.UP);
         assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
               return room.turnPlayerId != GameData.player.id && !room.animating;
            }
         }));
         // Pattern -1 with no cards is a pass, which the server accepts only once a play lies on
         // the table.
         other.send(21, new byte[]{4, 1, -1, 0});
      }
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return room.turnPlayerId == GameData.player.id && !room.animating;
         }
      }));
      int seat = GameScreen.indexOfPlayer(leader);
      assertEquals(lowest, room.slots[seat].id);
      assertTrue(room.slots[1 - seat] == null || room.slots[1 - seat].id != lowest);
      int held = handCount();
      // Two cards of different ranks are no pattern.
      int second = 1;
      // Rank is id / 4. No rank has more than four cards, so the search stops by index 4; for
      // example, a hand starting 0, 1, 2, 3, 4 gives second = 4.
      while(room.hands[second].id / 4 == room.hands[0].id / 4) {
         ++second;
      }
      room.selectedIndex = 0;
      Emulator.press(javax.microedition.lcdui.Canvas.FIRE);
      room.selectedIndex = second;
      Emulator.press(javax.microedition.lcdui.Canvas.FIRE);
      // Key -7 is held over two frames and then released. The failure dialog must follow, with the
      // hand count unchanged.
      GameCanvas.instance.keyPressed(-7);
      Emulator.frames(2);
      GameCanvas.instance.keyReleased(-7);
      assertTrue(Emulator.dialogShows(Strings.actionFailed));
      GameCanvas.closeMenu();
      assertEquals(held, handCount());
      assertSame(GameRoom.getInstance(), GameCanvas.currentScreen);
   }

   @Test
   public void c_playsAreClassifiedByTheirRanks() {
      // Cards are id 0 to 51, rank id / 4 (3 up to 2 at rank 12).
      byte[][] plays = {{5}, {4, 7}, {4, 5, 6}, {0, 4, 8}, {40, 44, 48}, {0, 1, 4, 5, 8, 9}, {0, 1, 4, 5, 8, 9, 12, 13},
         {20, 21, 22, 23}, {0, 8}, {0, 1, 8, 9, 12, 13}};
      // Worked examples: {0,4,8} has ranks 0, 1, 2 and gives 1. {40,44,48} has ranks 10 to 12 and
      // gives -1. So does {0,1,8,9,12,13}, whose pairs at ranks 0, 2 and 3 leave a gap.
      byte[] kinds = {0, 2, 3, 1, -1, 4, 5, 6, -1, -1};
      for(int i = 0; i < plays.length; ++i) {
         // Each play is sorted in place before it is classified.
         GameController.sortBytes(plays[i]);
         assertEquals("play " + i, kinds[i], GameController.classifyPattern(plays[i]));
      }
   }
}
