/*
 * Drives the farm through the emulated client against the stub game server. The test methods run
 * in name order, so each starts from the farm state the one before left: a goes home, b sells
 * there, and c's auto cycle reshapes the farm that d to f then use. The class setup starts the
 * server and the MIDlet and logs in as "nong" on the town map. The helpers and checks read static
 * board, screen and runner fields that the client fills from the server, and most of them poll
 * until a condition holds or ten seconds pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.GameData;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The farm against the stand-in server: going home, the farm's buildings, selling, and a whole
 * smart auto cycle.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmTest {

   @BeforeClass
   public static void enter() throws Exception {
      // Must come before enterWorld, since the MIDlet is launched with the descriptor that
      // startWithServer rewrote to the stub's free port.
      Emulator.startWithServer();
      // enterWorld throws unless the world screen on map 21 with no dialog open appears within ten
      // seconds.
      Emulator.enterWorld("nong");
   }

   private static void waitForFarm() throws InterruptedException {
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // The farm screen, the farm's map id 24 and no open dialog must all hold at once; the
            // assertion fails the test after ten seconds.
            return GameCanvas.currentScreen == FarmScreen.instance && Board.mapId == 24 && GameCanvas.modal == null;
         }
      }));
   }

   /**
    * Linear search for the first piece of the given kind, returning null when none matches; it
    * casts every piece to Building, so all the board's pieces must be buildings.
    */
   private static Building building(int kind) {
      for(int i = 0; i < GameBoard.pieces.size(); ++i) {
         if(((Building)GameBoard.pieces.elementAt(i)).kind == kind) {
            return (Building)GameBoard.pieces.elementAt(i);
         }
      }
      return null;
   }

   @Test
   public void a_goingHomeShowsTheFarmWhoseBuildingsDrawAndMove() throws Exception {
      // Option 7 of the options menu is the going-home action this test is named for; the wait
      // below fails unless the farm screen opens.
      new OptionsMenuAction(new EventRouter(), 7).execute();
      waitForFarm();
      // The farm must come with 8 grid cells and 3 buildings, and the building of kind 52 must
      // also be among the board's units.
      assertEquals(8, GameBoard.items.size());
      assertEquals(3, GameBoard.pieces.size());
      assertTrue(Board.units.contains(building(52)));
      // The start position is copied into finals so that the polled condition sees a change made
      // later by the frame loop moving the building.
      final Building pond = building(50);
      final int x = pond.x;
      final int y = pond.y;
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return pond.x != x || pond.y != y;
         }
      }));
      // Painting the HUD into an off-screen image of screen size only checks that drawing raises
      // nothing; no pixel is asserted.
      Image frame = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
      FarmScreen.instance.paintHud(frame.getGraphics());
   }

   @Test
   public void b_aProductIsSoldAndABuildingWithoutOneAlerts() throws Exception {
      // Selling from kind 50 is polled until its dialog appears; each dialog is closed so the next
      // step starts with none open.
      new ItemSellAction(GameBoard.getInstance(), building(50)).execute();
      assertTrue(Emulator.dialogShows("Đã bán Cá"));
      GameCanvas.closeMenu();
      new ItemSellAction(GameBoard.getInstance(), building(54)).execute();
      // Read at once without waiting, so for kind 54, which has nothing to sell, the alert text
      // must be set during execute itself.
      assertEquals(Strings.noSellableItem, Emulator.dialogText());
      GameCanvas.closeMenu();
   }

   @Test
   public void c_aSmartAutoCycleCollectsReplantsAndEndsInTheHouse() throws Exception {
      // Opens map 21 first, so the auto cycle starts from the town map rather than the farm.
      ActionDispatcher.getInstance().open(21, 0);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.mapId == 21;
         }
      }));
      // lastRunTime stays 0 until the runner records a run, so this loop waits up to a minute for
      // the first one.
      SessionRunner.getInstance().setRunning(true);
      // This one sixty-second deadline covers both the wait for a run and the later wait for the
      // runner's threads to end.
      long end = System.currentTimeMillis() + 60000L;
      while(SessionRunner.lastRunTime == 0L && System.currentTimeMillis() < end) {
         Thread.sleep(200L);
      }
      assertTrue(SessionRunner.lastRunTime != 0L);
      // Switched off and on while its loop sleeps, the old loop ends: one runs the next cycle.
      SessionRunner.getInstance().setRunning(false);
      SessionRunner.getInstance().setRunning(true);
      Thread.sleep(500L);
      // threadsIn counts threads with SessionRunner's run on their stack, so exactly one loop may
      // survive the off-on toggle.
      assertEquals(1, Emulator.threadsIn(SessionRunner.class));
      SessionRunner.getInstance().setRunning(false);
      // After switching off, the board state and result code are checked only once no thread is
      // left in run, so they hold the cycle's final values.
      while(Emulator.threadsIn(SessionRunner.class) > 0 && System.currentTimeMillis() < end) {
         Thread.sleep(200L);
      }
      assertEquals(25, Board.state);
      // The daily step's notice (27) buys no ticket.
      assertEquals(0, SequenceThread.resultCode);

      // The farm now: the pond sold and a new one bought, the hen house restarted and a second
      // one bought, the ripe cells planted again.
      GameBoard.getInstance().load(GameBoard.boardId, true);
      // The reload above fetches the farm as the server holds it after the cycle; counting waits
      // until it shows.
      waitForFarm();
      // A building counts as young with fewer than 5 elapsed ticks; 4 buildings with 3 young leave
      // exactly one that went on from before the cycle.
      int young = 0;
      for(int i = 0; i < GameBoard.pieces.size(); ++i) {
         if(((Building)GameBoard.pieces.elementAt(i)).elapsedTicks < 5) {
            ++young;
         }
      }
      assertEquals(4, GameBoard.pieces.size());
      assertEquals(3, young);
      // Only the first four of the eight cells are checked for card 1 with item type 0.
      for(int i = 0; i < 4; ++i) {
         GridItem cell = (GridItem)GameBoard.items.elementAt(i);
         assertEquals(1, cell.cardId);
         assertEquals(0, cell.itemType);
      }
      assertSame(FarmScreen.instance, GameCanvas.currentScreen);
   }

   @Test
   public void d_removingAllOfAnItemEmptiesItFromTheBag() throws Exception {
      // A fresh empty vector makes the size checks below see only what the bag command loads now.
      GameData.entries = new java.util.Vector();
      // Command 21 loads the bag into GameData.entries, which must reach three entries before one
      // is removed.
      ItemMenu.getInstance().executeCommand(21, -1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameData.entries.size() == 3;
         }
      }));
      // GameController 0 removes all of one item, per this test's name, leaving a single entry
      // with key 448.
      new GameController(0).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameData.entries.size() == 1 && ((ListEntry)GameData.entries.elementAt(0)).key == 448;
         }
      }));
   }

   @Test
   public void e_aSeedChosenAmongTheStoreCellsIsPlantedInTheFirstEmptyCell() throws Exception {
      // The items vector is kept by reference; the wait below needs a new vector as well as the
      // planted cell, so it detects a reload of the board.
      final java.util.Vector before = GameBoard.items;
      FarmScreen.instance.onEnter();
      // Command 1 opens the seed menu; menuLabels ends each label with a bar, so "Lúa|" means that
      // entry is the only one.
      FarmScreen.instance.onCommand(1, -1);
      assertEquals("Lúa|", Emulator.menuLabels());
      // Painting the menu into an off-screen image only checks that it draws without error.
      MenuScreen.getInstance().paintHud(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
      // Chooses the only seed, then confirms the question the dialog must show before planting.
      Emulator.chooseInMenu(0);
      assertTrue(Emulator.dialogShows("Lúa?"));
      Emulator.chooseInDialog();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // Cells 0 to 3 were replanted in test c, so the first empty cell is 4; cell 5 keeping
            // cardId -1 shows the seed went into one cell only.
            return GameBoard.items != before && ((GridItem)GameBoard.items.elementAt(4)).cardId == 1;
         }
      }));
      assertEquals(-1, ((GridItem)GameBoard.items.elementAt(5)).cardId);
   }

   @Test
   public void f_theLogListsTheDailyCheckAndItsChoiceAsksWhatItGave() throws Exception {
      // Command 5 makes the daily log the current screen with its first item at index 0.
      ItemMenu.getInstance().executeCommand(5, -1);
      assertSame(DailyLog.screen, GameCanvas.currentScreen);
      assertEquals(0, DailyLog.screen.itemId);
      Emulator.press(javax.microedition.lcdui.Canvas.FIRE);
      assertTrue(Emulator.dialogShows("Báo danh hôm nay"));
      GameCanvas.closeMenu();
      // The key is the player key followed by "-9-9"; wasLogged is called twice and only the
      // second result is asserted.
      DailyLog.screen.onSelect(0, -1);
      DailyLog.screen.wasLogged(GameBoard.playerKey + "-9-9");
      assertTrue(DailyLog.screen.wasLogged(GameBoard.playerKey + "-9-9"));
   }
}
