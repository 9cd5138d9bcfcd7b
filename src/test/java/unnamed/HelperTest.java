/*
 * Exercises the client's helpers against two stub processes, a game server and a quiz server
 * reached as the HTTP proxy, with the tests run in name order by the one logged-in player "an".
 * The setup starts the quiz stub and sets the proxy properties before the MIDlet starts. Tests a
 * to c act through helper objects and read the resulting dialogs, ticker messages, map ids and the
 * frames a second player receives. Test d stops and restarts the game server to watch the relogin.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.GameData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The helpers against the stand-ins: auto play's NPC check, the ticket, the quiz helper through
 * the web stand-in, and relogin.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HelperTest {

   @BeforeClass
   public static void enter() throws Exception {
      int quizPort = Emulator.freePort();
      Emulator.startStub("QuizServer", quizPort);
      // The standard http.proxyHost and http.proxyPort properties send the JVM's plain HTTP
      // requests to the quiz stub on localhost, whatever host they name.
      System.setProperty("http.proxyHost", "localhost");
      System.setProperty("http.proxyPort", String.valueOf(quizPort));
      Emulator.startWithServer();
      Emulator.enterWorld("an");
   }

   /**
    * Polls the ticker messages for up to ten seconds for one whose text ends with the given text.
    */
   private static boolean tickerShows(final String text) throws InterruptedException {
      return Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            for(int i = 0; i < GameCanvas.messages.size(); ++i) {
               if(((Icon)GameCanvas.messages.elementAt(i)).text.endsWith(text)) {
                  return true;
               }
            }
            return false;
         }
      });
   }

   @Test
   public void a_autoPlayGoesOnUntilAListedNpcIsInTheAreaAndTellsIt() throws Exception {
      // AutoPlayer 11 runs twice; only the dialog after the second run is checked, and it must
      // report an existing NPC.
      new AutoPlayer(11).execute();
      new AutoPlayer(11).execute();
      assertEquals(UiStrings.npcExistsMessage, Emulator.dialogText());
      GameCanvas.closeMenu();
      new AutoPlayer(5).execute();
      // The input that AutoPlayer 5 opens is filled directly before AutoPlayer 6 reads it; modal
      // is also cleared by hand, so the next step starts with no modal set.
      GameCanvas.overlay.inputField.setText("21,12|300|1||");
      new AutoPlayer(6).execute();
      GameCanvas.closeMenu();
      GameCanvas.modal = null;

      new AutoPlayer(2).execute();
      // AutoPlayer 2 starts auto play, which must report a listed NPC in the area on the ticker.
      assertTrue(tickerShows(UiStrings.npcInAreaMessage));
      // Switched off and on while its loop sleeps, the old loop ends: one goes on.
      new AutoPlayer(2).execute();
      new AutoPlayer(2).execute();
      Thread.sleep(500L);
      // The runs of AutoPlayer 2 alternate on and off: on, off, on leaves it running with one
      // loop, and the fourth run below switches it off, after which the client must be on map 12.
      assertEquals(1, Emulator.threadsIn(AutoPlayer.class));
      new AutoPlayer(2).execute();
      assertEquals(12, Board.mapId);
   }

   @Test
   public void b_theTicketIsRefusedAt3000CoinsAndRunAbove() throws Exception {
      // Exactly 3000 coins must be refused; running SequenceThread's run on the test thread has
      // the refusal dialog ready to read at once.
      GameData.player.money[0] = 3000;
      new SequenceThread().run();
      assertTrue(Emulator.dialogText().endsWith(UiStrings.buyTicketSuffix));
      GameCanvas.closeMenu();
      // With 5000 coins option 15 runs the ticket; the wait for map 44, the dialog and the balance
      // of 2000 show 5000 - 3000 was paid.
      GameData.player.money[0] = 5000;
      new OptionsMenuAction(new EventRouter(), 15).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.mapId == 44;
         }
      }));
      assertTrue(Emulator.dialogShows("Vé số 1"));
      assertEquals(2000, GameData.player.money[0]);
      GameCanvas.closeMenu();
   }

   @Test
   public void c_theQuizHelperCountsAndSaysTheSavedAnswerWithoutAccents() throws Exception {
      // Opens map 64, which must have stage 6; the teacher peer joins the same map with command 40
      // so its chat lines reach the client.
      ActionDispatcher.getInstance().open(64, -1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.mapId == 64;
         }
      }));
      assertEquals(6, Board.stage);
      Peer teacher = Peer.entered("co.giao.tieng.anh");
      teacher.sendInts(40, 64, -1);
      // Each line goes out as a chat frame, command 100 with the UTF text and then a byte 1;
      // said[i] is the answer the helper must give after line i, and null means no reply is read.
      String[] lines = {"an: Thủ đô - là gì?", "Đáp án: Hà Nội ăn", "Đáp án: kỵ", "an: Thủ đô - là gì?"};
      String[] said = {null, "an", "ky", "ky"};
      for(int i = 0; i < lines.length; ++i) {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream data = new DataOutputStream(bytes);
         data.writeUTF(lines[i]);
         data.writeByte(1);
         teacher.send(100, bytes.toByteArray());
         if(said[i] != null) {
            // Frames of command 100 are skipped until one carries the own player's id; the next
            // string is skipped, and the one after it is the answer.
            do {
               assertTrue(teacher.readUntil(100));
            } while(teacher.body.readInt() != GameData.player.id);
            teacher.body.readUTF();
            assertEquals(said[i], teacher.body.readUTF());
         }
      }
      // englishCount must be 2 after these four lines.
      assertEquals(2, VietTextLookup.englishCount);
      teacher.close();
   }

   @Test
   public void d_aDropWhileSmartAutoRunsLogsInAgainAndResumesIt() throws Exception {
      // Smart auto is switched on before the server process is killed, so the drop happens while
      // it runs.
      SessionRunner.getInstance().setRunning(true);
      Emulator.stopServer();
      // The countdown shows from 20 s after the drop; the login is tried at 30 s.
      Thread.sleep(15000L);
      assertTrue(Emulator.dialogShows(UiStrings.reloginPrefix));
      // The server returns on the same port; the loop then waits up to 30 s for the relogin to
      // resume the runner.
      Emulator.restartServer();
      long end = System.currentTimeMillis() + 30000L;
      while(!SessionRunner.running && System.currentTimeMillis() < end) {
         Thread.sleep(200L);
      }
      assertTrue(SessionRunner.running);
      // alive shows the client holds a live connection again; the runner is switched off
      // afterwards.
      assertTrue(NetClient.instance.alive);
      SessionRunner.getInstance().setRunning(false);
   }
}
