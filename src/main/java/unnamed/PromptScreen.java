package unnamed;

import game.GameData;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Asks whether to quit the game: the left soft key or fire quits, the right soft key goes back
 * to the login screen. instance is the one prompt screen; silent, when set, keeps the ticker quiet
 * and gives dialogs no default item.
 */
public final class PromptScreen extends GameScreen {
   public static PromptScreen instance;
   public static boolean silent;

   /**
    * Made on first use and kept; the yes and no items are built once.
    */
   public static PromptScreen getInstance() {
      if(instance == null) {
         instance = new PromptScreen();
      }

      return instance;
   }

   public PromptScreen() {
      this.leftItem = new MenuItem(Strings.yes, 1);
      this.rightItem = new MenuItem(Strings.no, 2);
   }

   public final void update() {
   }

   public final void handleInput() {
      // Fire quits like the left soft key. It is read before the base handling, so the base
      // handling never sees it.
      if(GameCanvas.consumeKey(5)) {
         this.onSelect(1, 0);
         return;
      }

      super.handleInput();
   }

   public final void onSelect(int command, int argument) {
      if(command == 1) {
         // The session is released first, so quitting brings no drop report and no relogin, and
         // then the MIDlet ends.
         NetClient.instance.release();
         GameData.midlet.notifyDestroyed();
      } else if(command == 2) {
         // Back leads to the login screen through Session.onEnter.
         Session.getInstance().onEnter();
      }
   }

   public final void paintHud(Graphics g) {
      int width = GameCanvas.screenWidth;
      int height = GameCanvas.screenHeight;
      GameCanvas.resetClip(g);
      g.setFont(Font.getDefaultFont());
      g.setColor(0xD6ECFF);
      g.fillRect(0, 0, width, height);
      g.setColor(0x000000);
      // The baseline sits at half height, so the text stands just above the centre.
      g.drawString(Strings.quitConfirm, width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
      MenuRenderer.paint(g, this.leftItem, this.rightItem, this.selectedItem);
   }
}
