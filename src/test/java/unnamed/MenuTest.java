/*
 * Drives the client's menus against the stub game server with a second player "binh" connected.
 * The tests run in name order and share the player "menu" that the setup logs in. The setup also
 * waits until binh's hero is on the board and the current config's option list holds three
 * entries, because option() maps an option kind to its index in that list, and ItemMenu commands
 * 16 and 18 take such an index. Later tests read and write shared static state such as
 * GameData.player, GameData.coins, SpeedOption.speed and the stored settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
 * The menus against the stand-in server: a selected player's menu, the server's options, menus and
 * dialogs, the utilities menu and its toggles, gifts and the bag, speed, saved accounts, sound.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
   /**
    * Kept open for all tests so that invites and chat lines can go both ways.
    */
   private static Peer other;

   @BeforeClass
   public static void enter() throws Exception {
      Emulator.startWithServer();
      Emulator.enterWorld("menu");
      other = Peer.entered("binh");
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            // The list must hold its three entries before any test calls option(), which reads it.
            return Board.findHero(other.id) != null && Config.getCurrent().itemList.size() == 3;
         }
      }));
   }

   /**
    * Returns the index of the first option of the given kind; the loop has no bound of its own, so
    * the kind must be in the list or elementAt throws at its end.
    */
   private static int option(int kind) {
      for(int i = 0; ; ++i) {
         if(((EntryState)Config.getCurrent().itemList.elementAt(i)).kind == kind) {
            return i;
         }
      }
   }

   /**
    * Presses and releases a raw key code with two frames each; unlike Emulator.press, it needs no
    * game action, so it serves soft key codes.
    */
   private static void softKey(int code) throws InterruptedException {
      GameCanvas.instance.keyPressed(code);
      Emulator.frames(2);
      GameCanvas.instance.keyReleased(code);
      Emulator.frames(2);
   }

   @Test
   public void a_aTappedPlayerIsSelectedAndAcceptsTheInviteOfItsMenu() throws Exception {
      Hero binh = Board.findHero(other.id);
      Emulator.frames(20); // the view settles on the own hero
      Camera camera = Camera.getInstance();
      // Board position to screen position is position times Player2.zoom minus the camera offset;
      // x 100 with zoom 2 and camera x 50 gives screen x 150.
      int x = binh.x * Player2.zoom - camera.x;
      int y = binh.y * Player2.zoom - camera.y;
      // Press, drag and release at the same point form the tap that must select binh.
      GameCanvas.instance.pointerPressed(x, y);
      GameCanvas.instance.pointerDragged(x, y);
      GameCanvas.instance.pointerReleased(x, y);
      Emulator.frames(3);
      assertSame(binh, Config.selected);
      // The next press starts a new drag path.
      GameCanvas.instance.pointerPressed(x, y);
      GameCanvas.instance.pointerReleased(x, y);
      Emulator.frames(3);
      assertEquals(0, ((java.util.Vector)Emulator.field(GameCanvas.class, "pointerPath").get(null)).size());
      assertSame(binh, Config.selected);

      // Fire opens the main menu; its first item, chosen with the right soft key, is the player's.
      Emulator.press(Canvas.FIRE);
      assertSame(ItemMenu.instance, GameCanvas.currentScreen);
      softKey(-7);
      assertSame(ItemMenu.instance, GameCanvas.currentScreen);
      softKey(-6);
      assertSame(WorldScreen.instance, GameCanvas.currentScreen);

      // Command 16 on option kind 1 sends an invite that binh reads as frame 7; binh answers with
      // frame 7 carrying the invite's second string, and the client must show a dialog naming
      // binh.
      ItemMenu.getInstance().executeCommand(16, option(1));
      assertTrue(other.readUntil(7));
      String invite = other.body.readUTF();
      assertTrue(invite.startsWith("menu " + UiStrings.inviteBlockOptions[0]));
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new DataOutputStream(bytes).writeUTF(other.body.readUTF());
      other.send(7, bytes.toByteArray());
      assertTrue(Emulator.dialogShows("binh"));
      Emulator.chooseInDialog();
   }

   @Test
   public void b_theServersSettingsLeadToTheUtilitiesWhoseInviteBlockDropsInvites() throws Exception {
      // Command 18 on option kind 0 opens the server's settings popup; its first entry leads to
      // the utilities, where the first entry toggles invite blocking and its label turns from
      // "Tắt" to "Bật".
      ItemMenu.getInstance().executeCommand(18, option(0));
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.popup == MenuScreen.instance;
         }
      }));
      assertEquals(UiStrings.utilitiesLabel + "|" + UiStrings.privacyLabel + "|Lời chào|", Emulator.menuLabels());
      Emulator.chooseInMenu(0);
      assertTrue(Emulator.menuLabels().startsWith(UiStrings.inviteBlockOptions[1] + "Tắt|"));
      Emulator.chooseInMenu(0);
      assertTrue(GameData.player.blocksInvites);
      assertTrue(Emulator.menuLabels().startsWith(UiStrings.inviteBlockOptions[1] + "Bật|"));
      // The popup is cleared by hand so that the invites below meet no open popup.
      GameCanvas.popup = null;

      // A blocked invite shows nothing; the chat line sent after it does.
      other.sendInts(111, 2, GameData.player.id);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      data.writeUTF("xin chào");
      data.writeByte(1);
      other.send(100, bytes.toByteArray());
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return Board.findHero(other.id).speechBubble != null;
         }
      }));
      assertNull(GameCanvas.modal);
      GameData.player.blocksInvites = false;
      // With blocking off, the same invite frame must open a dialog holding the first invite-block
      // option text.
      other.sendInts(111, 2, GameData.player.id);
      assertTrue(Emulator.dialogShows(UiStrings.inviteBlockOptions[0]));
      GameCanvas.closeMenu();

      // The server's privacy choice asks to confirm, then tells the new state with an OK.
      ItemMenu.getInstance().executeCommand(18, option(0));
      Emulator.frames(3);
      Emulator.chooseInMenu(1);
      assertTrue(Emulator.dialogShows("?"));
      Emulator.chooseInDialog();
      assertTrue(Emulator.dialogShows(UiStrings.privacyLabel + ": Bật"));
      Emulator.chooseInDialog();
   }

   @Test
   public void c_aGiftPickedInTheGridIsBoughtAndShowsInTheBag() throws Exception {
      // Command 8 opens the gift grid; the wait also needs no modal, so the pointer press below
      // reaches the grid.
      ItemMenu.getInstance().executeCommand(8, -1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == OptionScreen.instance && GameCanvas.modal == null;
         }
      }));
      // A press on an empty cell past the gifts picks the last gift, as the keys would.
      OptionScreen grid = OptionScreen.instance;
      // The grid is centred, so left is centerX minus half its width: centerX 120, cellSize 40 and
      // 4 columns give left 40, and top follows likewise from rows; the press lands 2 pixels
      // inside the top row's last cell.
      int left = GameCanvas.centerX - grid.cellSize * grid.columns / 2;
      int top = GameCanvas.centerY - grid.cellSize * grid.rows / 2;
      GameCanvas.instance.pointerPressed(left + grid.cellSize * grid.columns - 2, top + 2);
      Emulator.frames(3);
      // Index 2 is the last of the three gifts; RIGHT then moves the selection from 2 to 0.
      assertEquals(2, grid.selectedIndex);
      GameCanvas.instance.pointerReleased(left + 2, top + 2);
      Emulator.press(Canvas.RIGHT);
      assertEquals(0, grid.selectedIndex);
      Emulator.press(Canvas.FIRE);
      // The confirmation names 100 coins and the balance then reads 4900 in the dialog and in
      // GameData.coins, that is 5000 - 100.
      assertTrue(Emulator.dialogShows("100 xu?"));
      Emulator.chooseInDialog();
      assertTrue(Emulator.dialogShows("4900 xu"));
      assertEquals(4900, GameData.coins);
      Emulator.chooseInDialog();

      // Command 21 opens the bag; the last entry of its second list must have id 201, the gift
      // just bought.
      ItemMenu.getInstance().executeCommand(21, -1);
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return GameCanvas.currentScreen == ScreenManager.instance;
         }
      }));
      assertEquals(201, ((ListEntry)ScreenManager.getInstance().itemLists[1].lastElement()).id);
      ScreenManager.getInstance().onSelect(0, 0);

      // Command 4 must show the balance of 4900 followed by " - 4".
      ItemMenu.getInstance().executeCommand(4, -1);
      assertTrue(Emulator.dialogShows("4900 xu - 4"));
      Emulator.chooseInDialog();
   }

   @Test
   public void d_speedIsTakenWithoutSignAndCappedAt100() throws Exception {
      // Each typed text pairs with the speed kept after it: 250 is capped to 100, -30 loses its
      // sign to 30, and an empty input keeps the previous 30; each kept value must also be stored
      // under "speed".
      String[] typed = {"250", "-30", ""};
      int[] kept = {100, 30, 30};
      for(int i = 0; i < typed.length; ++i) {
         new SpeedOption().execute();
         // The input field is filled directly, then fire confirms it and the dialog is closed.
         GameCanvas.overlay.inputField.setText(typed[i]);
         Emulator.frames(2);
         Emulator.press(Canvas.FIRE);
         GameCanvas.closeMenu();
         assertEquals(kept[i], SpeedOption.speed);
         assertEquals(String.valueOf(kept[i]), Settings.load("speed"));
      }
   }

   @Test
   public void e_theCurrentAccountIsSavedOnceAndKept() throws Exception {
      // Command 11 saves the logged-in account, while a second run finds it already saved; the
      // value under the first setting key must be "menu|pw", name and password joined by a bar.
      ItemMenu.getInstance().executeCommand(11, -1);
      assertEquals(UiStrings.accountSavedMessage, Emulator.dialogText());
      GameCanvas.closeMenu();
      ItemMenu.getInstance().executeCommand(11, -1);
      assertEquals(UiStrings.accountExistsMessage, Emulator.dialogText());
      GameCanvas.closeMenu();
      assertEquals("menu|pw", Storage.read(UiStrings.settingKeys[0]));
   }

   @Test
   public void f_theSoundDialogMutesAndTurnsSoundBackOnWithTheServersSample() throws Exception {
      // Option 6 opens the sound dialog: LEFT then fire mutes it (state 0), and choosing the
      // dialog's current item on the next opening turns sound back on (state 1).
      final OptionsMenuAction sound = new OptionsMenuAction(new EventRouter(), 6);
      sound.execute();
      Emulator.frames(8);
      Emulator.press(Canvas.LEFT);
      Emulator.press(Canvas.FIRE);
      assertEquals(0, SoundManager.instance.state);

      sound.execute();
      Emulator.chooseInDialog();
      assertEquals(1, SoundManager.instance.state);
      // After sound is back on, SoundManager must come to hold the server's sample, found by
      // indexOf on "0".
      assertTrue(Emulator.waitFor(new Emulator.Condition() {
         public boolean holds() {
            return SoundManager.instance.indexOf("0") != -1;
         }
      }));
   }
}
