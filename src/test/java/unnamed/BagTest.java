/*
 * Drives the client through the bag, the saved-entries list, the shop, actions aimed at another
 * player, a text asked for by the server, and the farm, with an emulated client and a second
 * connected peer. The tests run in name order (a_ to f_) and share one session, so each one starts
 * from what the one before left: a bag entry, coins, a map, or an open dialog it has to close.
 * Most steps run an action or command directly, then poll with Emulator.waitFor until the server's
 * answer shows in the client's state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import game.GameData;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Bag, lists, shop and the remaining actions against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {
   /**
    * Second client in the same world: it reads the packets this client sends to others and sends
    * server messages of its own.
    */
   private static Peer other;

   @BeforeClass
   public static void enter() throws Exception {
      Emulator.startWithServer();
      Emulator.enterWorld("an");
      other = Peer.entered("binh");
   }

   /**
    * Polls until the bag has both lists and list `list` holds exactly `kinds` entries, then
    * returns that list's entries; a timed-out wait fails the assertion instead of returning a
    * stale array.
    */
   private static Item[] bag(final int list, final int kinds) throws InterruptedException {
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return BagScreen.lists.length == 2 && ItemList.getItems(BagScreen.lists[list]).length == kinds;
         }
      }));
      return ItemList.getItems(BagScreen.lists[list]);
   }

   @Test
   public void a_deletingTheLastRowKeepsBothListsInStepAndGoesBackToTheFirstRow() throws Exception {
      // Command 6 opens the list screen; the fields below are only set once it is the current
      // screen.
      ItemMenu.getInstance().executeCommand(6, -1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == ScreenManager.instance;
         }
      }));
      // Puts the cursor straight on the third row of the second section; fire asks for
      // confirmation and chooseInDialog confirms the delete.
      ScreenManager.section = 1;
      ScreenManager.index = 2;
      Emulator.press(Canvas.FIRE);
      Emulator.chooseInDialog();
      // Both the stored entries and the section's menu rows drop to two, and the cursor goes back
      // to row 0.
      assertEquals(2, GameData.entries.size());
      assertEquals(2, ScreenManager.getInstance().menuItems[1].size());
      assertEquals(0, ScreenManager.index);
      ScreenManager.getInstance().onSelect(0, 0);
   }

   @Test
   public void b_aBlockedTypeStaysAndAnotherMovesToTheChest() throws Exception {
      // Asks the server for the bag; at this point the bag list holds one kind, id 2135.
      BagScreen.getInstance().execute();
      Item[] items = bag(0, 1);
      assertEquals(2135, items[0].id);
      // 448 (bait, type 3) was deleted above; a bait bought for fishing can't leave the bag.
      MenuController.getInstance().buy(448, 1);
      // After the buy the bag is reopened, so the wait is for two kinds: items[1] is committed
      // first and stays, then items[0] moves to the chest list, where it shows a count of 2.
      BagScreen.getInstance().execute();
      items = bag(0, 2);
      BagScreen.lists[0].select(items[1]);
      new CommitAction(BagScreen.lists[0], items[1]).execute();
      BagScreen.lists[0].select(items[0]);
      new CommitAction(BagScreen.lists[0], items[0]).execute();
      assertEquals(448, bag(0, 1)[0].id);
      assertEquals(2135, bag(1, 1)[0].id);
      assertEquals(2, bag(1, 1)[0].count);
   }

   @Test
   public void c_aBoughtGoodIsInTheBagAndTheCoinsGoDown() throws Exception {
      // Coins are read before the shop opens, so the later check can compare against an exact drop
      // of 200, the price the confirm dialog shows.
      int coins = GameData.player.money[0];
      ItemMenu.getInstance().executeCommand(18, 1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == ShopScreen.instance && GameCanvas.modal == null;
         }
      }));
      Emulator.press(Canvas.FIRE);
      assertTrue(Emulator.dialogShows("200"));
      Emulator.chooseInDialog();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // Falling below 4990 only shows that the server's money update has arrived; the exact
            // amount is checked on the next line.
            return GameData.player.money[0] < 4990;
         }
      }));
      assertEquals(coins - 200, GameData.player.money[0]);
      // Setting the soft key slot directly acts as a key press and brings up a dialog with the
      // shop's name.
      GameCanvas.keysPressed[13] = true;
      assertTrue(Emulator.dialogShows("Tiệm Hoa Mai"));
      GameCanvas.closeMenu();
      BagScreen.getInstance().execute();
      // The bought good, id 501, is the second entry of the bag list.
      assertEquals(501, bag(0, 2)[1].id);

      // Using it takes it out of the bag.
      BagScreen.lists[0].select(bag(0, 2)[1]);
      // Using the selected entry shows a "used" message and brings the bag back to one kind;
      // ResumeAction then goes back to the map screen.
      new ItemSelectAction(BagScreen.lists[0]).execute();
      assertTrue(Emulator.dialogShows("Đã dùng Áo thun"));
      bag(0, 1);
      new ResumeAction().execute();
      assertEquals(WorldScreen.instance, GameCanvas.currentScreen);
   }

   @Test
   public void d_theSelectedPlayersActionsReachTheOthersAndGoWhereTheyAre() throws Exception {
      // The peer's hero must be on the map before its id can be used as a target.
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.findHero(other.id) != null;
         }
      }));
      Hero binh = Board.findHero(other.id);
      // The peer skips the first two body bytes of message 46 and reads a flag byte: 1 after the
      // draw command, 0 followed by the target's id after TargetAction.
      new DrawCommand(0, 100, 80).execute();
      assertTrue(other.readUntil(46));
      other.body.skipBytes(2);
      assertEquals(1, other.body.readByte());
      Icon target = new Icon("binh", 0);
      target.id = other.id;
      new TargetAction(target).execute();
      assertTrue(other.readUntil(46));
      other.body.skipBytes(2);
      assertEquals(0, other.body.readByte());
      assertEquals(other.id, other.body.readInt());

      // The peer asks for map 22 with value 2 and waits until its own message 40 comes back;
      // SwitchSceneAction on its hero must then bring this client to map 22 with stateValue 2 and
      // the peer seen there.
      other.sendInts(40, 22, 2);
      assertTrue(other.readUntil(40));
      new SwitchSceneAction(binh).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.mapId == 22 && Config.getInstance().stateValue == 2 && Board.findHero(other.id) != null;
         }
      }));
   }

   @Test
   public void e_aTextAskedByTheServerIsSentBackAndKept() throws Exception {
      // The option opens the overlay with a text field; the typed text is sent by ChoiceAction(1),
      // and command 4 later shows the text the server has kept.
      new OptionAction(1, 1, (byte)0).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.modal == GameCanvas.overlay;
         }
      }));
      GameCanvas.overlay.inputField.setText("chao ca nha");
      new ChoiceAction(1).execute();
      assertTrue(Emulator.dialogShows("Đã lưu lời chào"));
      GameCanvas.closeMenu();
      ItemMenu.getInstance().executeCommand(4, -1);
      assertTrue(Emulator.dialogShows("chao ca nha"));
      GameCanvas.closeMenu();
   }

   @Test
   public void f_aFarmKindIsShownAndAnotherBuilt() throws Exception {
      // Option 7 opens the farm screen; the wait also needs no modal dialog, so that the next
      // dialog checked is the one ItemAction brings up.
      new OptionsMenuAction(new EventRouter(), 7).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == FarmScreen.instance && GameCanvas.modal == null;
         }
      }));
      SaveState pond = Catalog.get((byte)50);
      assertNotNull(pond);
      new ItemAction(pond).execute();
      assertTrue(Emulator.dialogShows("Loại 50"));
      GameCanvas.closeMenu();
      // Applying the farm kind must bring the farm's pieces to four.
      new ApplyAction(pond).execute();
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameBoard.pieces.size() == 4;
         }
      }));
   }
}
