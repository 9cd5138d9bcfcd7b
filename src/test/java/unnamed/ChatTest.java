/*
 * Tests chat between this client and a second peer: lines typed on either side, blocking and
 * unblocking a player, chat lines that act as commands, and auto chat. say() drives the real key
 * path (a digit key opens the chat, fire sends it), otherSays() has the peer send message 100, and
 * saidByOther() reads what this client sent. The tests run in name order and share state, so the
 * later ones start on the map that the command test moved to.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.GameData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Chat against the stand-in server: typed lines both ways, block chat, the chat commands, auto chat.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
   private static Peer other;

   @BeforeClass
   public static void enter() throws Exception {
      Emulator.startWithServer();
      Emulator.enterWorld("an");
      other = Peer.entered("binh");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.findHero(other.id) != null;
         }
      }));
   }

   /** Opens the chat with a digit key, types the rest and says it with fire. */
   private static void say(String line) throws InterruptedException {
      // The digit key opens the chat through WorldScreen.onKey, which also types that digit, so
      // after two frames the field is cleared before the real text is typed.
      GameCanvas.instance.keyPressed('1');
      GameCanvas.instance.keyReleased('1');
      Emulator.frames(2);
      ChatPanel.getInstance().input.setText("");
      for(int i = 0; i < line.length(); ++i) {
         GameCanvas.instance.keyPressed(line.charAt(i));
         GameCanvas.instance.keyReleased(line.charAt(i));
      }
      Emulator.frames(1);
      Emulator.press(Canvas.FIRE);
   }

   /** The other player says text. */
   private static void otherSays(String text) throws Exception {
      // Body of message 100 as built here: the text as UTF, then a byte 1.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      data.writeUTF(text);
      data.writeByte(1);
      other.send(100, bytes.toByteArray());
   }

   /** The next line the other player hears from this client. */
   private static String saidByOther() throws Exception {
      // Skips message 100 packets whose first int is the peer's own id (its own lines), then skips
      // one UTF field and returns the next one, the spoken text.
      do {
         assertTrue(other.readUntil(100));
      } while(other.body.readInt() == other.id);
      other.body.readUTF();
      return other.body.readUTF();
   }

   @Test
   public void a_linesTypedHereAndThereShowInBubblesAndTheTicker() throws Exception {
      say("xin chao");
      assertEquals("xin chao", saidByOther());
      // Saying a line puts a bubble over the own hero and closes the chat.
      assertNotNull(GameData.player.speechBubble);
      assertTrue(!ChatPanel.active);

      final Hero binh = Board.findHero(other.id);
      otherSays("chao an");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // The ticker entry must read "<name>: <text>", checked against the last element only.
            return binh.speechBubble != null && GameCanvas.messages.size() > 0
               && ((Icon)GameCanvas.messages.lastElement()).text.equals("binh: chao an");
         }
      }));
   }

   @Test
   public void b_aBlockedPlayersLinesAreNotShownUntilUnblocked() throws Exception {
      final Hero binh = Board.findHero(other.id);
      Config.selected = binh;
      // Command 22 toggles blocking for Config.selected, and the dialog shows the blocked message
      // followed by the name.
      ItemMenu.getInstance().executeCommand(22, -1);
      assertEquals(UiStrings.chatBlockedMessage + "binh", Emulator.dialogText());
      GameCanvas.closeMenu();
      binh.speechBubble = null;
      GameCanvas.messages.removeAllElements();
      otherSays("an oi");
      // A move sent after the line shows that the line has arrived.
      final int x = binh.x;
      // The move follows the blocked line, so once the move shows, the line has been handled and
      // its absence can be checked.
      other.move(x + 24, binh.y);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return binh.pathSteps.size() > 0 || binh.x != x;
         }
      }));
      assertNull(binh.speechBubble);
      assertEquals(0, GameCanvas.messages.size());

      // The same command again unblocks the player, and a new line shows in a bubble again.
      ItemMenu.getInstance().executeCommand(22, -1);
      assertEquals(UiStrings.chatUnblockedMessage + "binh", Emulator.dialogText());
      GameCanvas.closeMenu();
      otherSays("an oi");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return binh.speechBubble != null;
         }
      }));
   }

   @Test
   public void c_chatCommandsChangeZoneAndMapAndOtherLinesAreSaid() throws Exception {
      // "kx" is not taken as a command and is sent as plain chat, while "k2" removes the peer from
      // view and ends with no modal on map 21.
      say("kx");
      assertEquals("kx", saidByOther());
      say("k2");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.findHero(other.id) == null && GameCanvas.modal == null;
         }
      }));
      assertEquals(21, Board.mapId);
      // "m5" changes the map to 5, and the next test relies on staying there.
      say("m5");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.mapId == 5;
         }
      }));
   }

   @Test
   public void d_autoChatSaysTheSavedLinesInTurnAfterItsDelay() throws Exception {
      AutoChatMenu.greeting = "mot/nhai";
      // With an empty input box command 6 sets the delay to 5 seconds; with "1" it sets it to 1.
      new AutoChatMenu(3).execute();
      GameCanvas.overlay.inputBox.setText("");
      new AutoChatMenu(6).execute();
      assertEquals(5, AutoChatMenu.chatDelay);
      GameCanvas.overlay.inputBox.setText("1");
      new AutoChatMenu(6).execute();
      assertEquals(1, AutoChatMenu.chatDelay);
      GameCanvas.closeMenu();
      // Both the menu and the popup are cleared, so that neither is open when auto chat runs.
      GameCanvas.popup = null;

      // The other player follows to map 5, where the lines are said.
      other.sendInts(40, 5, -1);
      // The peer moves to map 5, where the client is after the previous test, so that it can hear
      // the auto chat lines.
      assertTrue(other.readUntil(40));
      // Command 4 starts auto chat here and is run once more after the checks.
      new AutoChatMenu(4).execute();
      long start = System.currentTimeMillis();
      String first = saidByOther();
      String second = saidByOther();
      // Two lines need at least one 1-second gap between them; 900 ms leaves slack for timing.
      // Which line comes first depends on pendingCount, so either order is accepted.
      assertTrue(System.currentTimeMillis() - start >= 900L);
      assertEquals("hai", first.equals("mot") ? second : first);
      new AutoChatMenu(4).execute();
   }
}
