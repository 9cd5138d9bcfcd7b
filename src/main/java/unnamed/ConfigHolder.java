package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The home screen of a logged-in player who is on no map (the lobby): it shows who is logged in
 * and on which server; the left soft key or fire enters the world, the right soft key logs out.
 * currentState and retryFlag note, for the runners, which place they asked for (currentState,
 * e.g. 7 for the farm) and whether the world entry is a retry (retryFlag 1).
 */
public final class ConfigHolder extends GameScreen {
   private static final String ENTER_LABEL = "V\u00e0o game";
   /**
    * The home screen, whose status line GameScreen.paintHud draws.
    */
   public static ConfigHolder instance;
   public int currentState;
   public int retryFlag;

   public static ConfigHolder getInstance() {
      if(instance == null) {
         instance = new ConfigHolder();
      }

      return instance;
   }

   public ConfigHolder() {
      // Command 1 enters the world and command 2 logs out (see onSelect).
      this.leftItem = new MenuItem(ENTER_LABEL, 1);
      this.rightItem = new MenuItem(UiStrings.logoutLabel, 2);
   }

   /**
    * Nothing depends on the size but the soft-key bar.
    */
   public final void updateLayout() {
      MenuRenderer.reset();
   }

   public final void update() {
   }

   public final void handleInput() {
      // Fire is handled here, before the base class. The return keeps it from being handled a
      // second time.
      if(GameCanvas.consumeKey(5)) {
         this.onSelect(1, 0);
         return;
      }

      super.handleInput();
   }

   public final void onSelect(int command, int argument) {
      if(command == 1) {
         Dispatcher.getInstance().enterGame();
      } else if(command == 2) {
         // The connection is released before the login screen is entered.
         NetClient.instance.release();
         Session.getInstance().onEnter();
      }
   }

   public final void paintHud(Graphics g) {
      int width = GameCanvas.screenWidth;
      int height = GameCanvas.screenHeight;
      GameCanvas.resetClip(g);
      g.setFont(Font.getDefaultFont());
      g.setColor(0xD6ECFF);
      // The whole screen is filled on every paint, so nothing from the previous screen shows
      // through.
      g.fillRect(0, 0, width, height);
      g.setColor(0x000000);
      // The status line is centred across the width, with its baseline at half the screen height.
      g.drawString(SessionHolder.getInstance().statusText, width / 2, height / 2, Graphics.BASELINE | Graphics.HCENTER);
      MenuRenderer.paint(g, this.leftItem, this.rightItem, this.selectedItem);
   }
}
