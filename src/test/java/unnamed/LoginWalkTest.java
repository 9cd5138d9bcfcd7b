/*
 * Checks login and walking through the emulated client against a stub game server, with the tests
 * run in name order because each builds on the outcome of the one before. Test a leaves the client
 * on the login screen, b logs in and stays in the world, and c stops the server. A Peer plays a
 * second player over a raw socket, sending and reading the same framed commands as the client.
 * Each check polls static client fields for up to ten seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameData;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Log in and walk, against the stand-in server: a wrong password is refused, a login reaches the
 * world, and moves cross between the client and another player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginWalkTest {

   @BeforeClass
   public static void startServerAndMidlet() throws Exception {
      Emulator.startWithServer();
   }

   @Test
   public void a_wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
      // The peer first logs in as "chi" with "right" and closes; the client's login with "wrong"
      // for that name must then be refused.
      Peer owner = new Peer(Emulator.serverPort);
      assertTrue(owner.enter("chi", "right"));
      owner.close();

      Emulator.login("chi", "wrong");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // A refused login must leave the login screen current, a dialog as modal and the
            // connection closed; choosing in the dialog dismisses it.
            return GameCanvas.modal == GameCanvas.menu;
         }
      }));
      assertSame(Session.getInstance(), GameCanvas.currentScreen);
      assertFalse(NetClient.instance.alive);
      Emulator.chooseInDialog();
      assertNull(GameCanvas.modal);
   }

   @Test
   public void b_loginEntersTheWorldAndMovesAreSeenBothWays() throws Exception {
      Emulator.login("an", "pw");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // Waiting on the player name as well as the screen makes sure the login data has
            // arrived before the checks below read it.
            return GameCanvas.currentScreen == WorldScreen.instance && GameData.player.name != null;
         }
      }));
      assertEquals("an", GameData.player.name);
      assertEquals(21, Board.mapId);

      final Peer other = Peer.entered("binh");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // other.id is the id the server returned in the peer's login reply.
            return Board.findHero(other.id) != null;
         }
      }));
      final Hero seen = Board.findHero(other.id);
      assertEquals("binh", seen.name);

      // The other player's move walks its hero here; within its speed counts as there.
      final int targetX = seen.x + 48;
      // The wait accepts any x within binh's speed of the target with state 0; with speed 4 and a
      // target of 148, x from 144 to 152 passes.
      other.move(targetX, seen.y);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Math.abs(seen.x - targetX) <= seen.speed && seen.state == 0;
         }
      }));

      // The own hero walks with the keys, and the other player is told where it stopped.
      int startX = GameData.player.x;
      // After ten frames of RIGHT, move frames (command 101, an int id and a short x) are read
      // until one has the hero's final x; frames with other x values are skipped.
      Emulator.hold(Canvas.RIGHT, 10);
      assertTrue(GameData.player.x != startX);
      int id;
      int x;
      do {
         assertTrue(other.readUntil(101));
         id = other.body.readInt();
         x = other.body.readShort();
      } while(x != GameData.player.x);
      // The frame with the final x must carry the client's own player id.
      assertEquals(GameData.player.id, id);

      // A player that disconnects leaves the map.
      other.close();
      // Closing the peer's socket must make the client drop binh's hero while the own hero stays.
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.findHero(other.id) == null;
         }
      }));
      assertNotNull(Board.findHero(GameData.player.id));
   }

   @Test
   public void c_aDroppedConnectionGoesBackToTheLoginScreenWithAMessage() throws Exception {
      // Relies on b leaving the client in the world; killing the server must bring back the login
      // screen with a dialog and a dead connection.
      assertSame(WorldScreen.instance, GameCanvas.currentScreen);
      Emulator.stopServer();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == Session.getInstance() && GameCanvas.modal == GameCanvas.menu;
         }
      }));
      assertFalse(NetClient.instance.alive);
   }
}
