package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The chat input line at the bottom of the screen. While active, GameCanvas hands the typed keys
 * to input and runs handleInput in place of the screen's; fire or the left soft key says the line
 * (Config.send), the right soft key closes the panel. The world screen opens it by making the
 * panel and setting active and visible.
 */
public final class ChatPanel {
   private static final String SEND_LABEL = "G\u1eedi";
   public static ChatPanel panel;
   public static boolean active;
   public static boolean visible;
   public Input input;
   private MenuItem sendItem;
   private MenuItem closeItem;
   private int top;
   private int bar;

   public static ChatPanel getInstance() {
      if(panel == null) {
         panel = new ChatPanel();
      }

      return panel;
   }

   public ChatPanel() {
      this.input = new Input();
      this.sendItem = new MenuItem(SEND_LABEL, 1);
      this.closeItem = new MenuItem(Strings.backLabel, 2);
      this.layout();
   }

   /**
    * The input sits just over the soft-key bar.
    */
   public final void layout() {
      this.bar = GameCanvas.textFont.getHeight() + 4;
      // For example, a font 16 high gives a bar of 20, and the input top is then screenHeight - 20
      // - textHeight - 8.
      this.top = GameCanvas.screenHeight - this.bar - Metrics.textHeight - 8;
   }

   public final void handleInput() {
      // A dialog opened over the panel hides it and ends the input.
      if(!visible) {
         active = false;
         return;
      }

      // The input takes the typed keys while the panel is up.
      if(Input.focus != this.input) {
         // Checked every frame, so the input takes the focus back after losing it.
         this.input.setVisible(true);
      }

      // A tap in the soft-key bar acts as key 12 (send) in the left third and key 13 (close) in
      // the right third. A tap in the middle third does nothing.
      if(GameCanvas.pointerUp && GameCanvas.pointerY >= GameCanvas.screenHeight - this.bar) {
         if(GameCanvas.pointerX < GameCanvas.screenWidth / 3) {
            GameCanvas.keysPressed[12] = true;
         } else if(GameCanvas.pointerX >= GameCanvas.screenWidth * 2 / 3) {
            GameCanvas.keysPressed[13] = true;
         }
      }

      // The || stops at the first key it takes. When key 12 is taken, key 5 is left unconsumed
      // this frame.
      if(GameCanvas.consumeKey(12) || GameCanvas.consumeKey(5)) {
         String text = this.input.text.trim();
         // An empty or all-blank line sends nothing, but the panel still closes.
         if(text.length() > 0) {
            Config.getInstance().send(text);
         }

         this.close();
      } else if(GameCanvas.consumeKey(13)) {
         this.close();
      }
   }

   private void close() {
      // Cleared here so that the next opening starts with an empty line.
      this.input.setText("");
      this.input.setHidden(true);
      active = false;
      visible = false;
   }

   public final void paintHud(Graphics g) {
      if(!visible) {
         return;
      }

      GameCanvas.resetClip(g);
      this.input.paint(g, 2, this.top, GameCanvas.screenWidth - 4);
      MenuRenderer.paint(g, this.sendItem, this.closeItem, null);
   }
}
