/*
 * These tests start the MIDlet once in the headless emulator and check the login screen's state.
 * They cover frames advancing, arrow keys moving focus between the two login fields, and alert and
 * confirm dialogs held in the shared modal menu. An empty password is rejected before any
 * connection is opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start: the MIDlet in the headless emulator reaches the login screen, its frame loop runs,
 * keys move the login focus, and a dialog opens and closes.
 */
public class StartTest {

   @BeforeClass
   public static void startMidlet() throws Exception {
      Emulator.start();
   }

   @Test
   public void startReachesLoginScreenAndKeysMoveTheFocus() throws Exception {
      assertSame(Session.getInstance(), GameCanvas.currentScreen);
      assertSame(LoginScreen.instance, GameCanvas.currentScreen);
      // The frame counter is saved so that a change proves the frame loop ran.
      int frames = GameCanvas.frameCount;
      Emulator.frames(3);
      assertTrue(GameCanvas.frameCount != frames);

      Session login = Session.getInstance();
      assertSame(login.account, Input.focus);
      // Focus moves from the account field down to the password, then back up.
      Emulator.press(Canvas.DOWN);
      Emulator.frames(3);
      assertSame(login.password, Input.focus);
      Emulator.press(Canvas.UP);
      Emulator.frames(3);
      assertSame(login.account, Input.focus);
   }

   @Test
   public void alertOpensAndFireClosesIt() throws Exception {
      GameCanvas.showAlert("thử");
      assertSame(GameCanvas.menu, GameCanvas.modal);
      Emulator.chooseInDialog();
      assertNull(GameCanvas.modal);
   }

   @Test
   public void emptyPasswordIsCaughtBeforeAnyConnection() throws Exception {
      Session login = Session.getInstance();
      login.account.setText("an");
      login.password.setText("");
      login.load();
      login.start();
      // The dialog opens while the session holder is neither opening nor active, so no connection
      // was begun.
      assertSame(GameCanvas.menu, GameCanvas.modal);
      assertFalse(SessionHolder.getInstance().opening || SessionHolder.getInstance().active);
      Emulator.chooseInDialog();
      assertNull(GameCanvas.modal);
   }

   @Test
   public void confirmRunsTheActionOfTheChosenItem() throws Exception {
      // A one-element array serves as the counter, because the anonymous Action can only change
      // state through a final reference.
      final int[] runs = new int[1];
      GameCanvas.showConfirm("?", new Action() {
         public void execute() {
            runs[0]++;
         }
      });
      Emulator.frames(8);
      // The second item (OK) only closes; the first one runs the action.
      Emulator.press(Canvas.RIGHT);
      Emulator.press(Canvas.FIRE);
      Emulator.frames(3);
      assertNull(GameCanvas.modal);
      assertEquals(0, runs[0]);
      GameCanvas.showConfirm("?", new Action() {
         public void execute() {
            runs[0]++;
         }
      });
      // chooseInDialog takes the first item, which runs the action, so the count becomes 1.
      Emulator.chooseInDialog();
      assertEquals(1, runs[0]);
   }
}
