package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The input dialog, shown as the modal layer: a prompt, a text field and the OK / back soft keys.
 * show() prompts with inputField, which stays hidden until the caller shows it; showChoice()
 * prompts with inputBox, which is shown but takes no typing until the caller enables it. Fire or
 * the left soft key (or a tap on its third of the bar) is OK: it closes the dialog and runs the
 * action, but does nothing while a shown field is empty. The right soft key closes the dialog.
 */
public class Overlay extends ModalScreen {
   public Input inputField = new Input();
   public Input inputBox = new Input();
   /**
    * Either inputField or inputBox. open sets it before the dialog is first shown, and paintHud
    * and confirm need it set.
    */
   private Input field;
   private String prompt = "";
   private Action action;
   private Vector lines = new Vector();
   private MenuItem okItem;
   private MenuItem backItem;
   private int x;
   private int y;
   private int width;
   private int height;

   /**
    * Opens the dialog with inputField, cleared, for text of the mode (0 any text, 1 digits).
    */
   public void show(String prompt, Action action, int mode) {
      this.open(prompt, action, this.inputField, mode);
      this.inputField.setVisible(false);
   }

   /**
    * Opens the dialog with inputBox, cleared and shown, for text of the mode (0 any text,
    * 1 digits).
    */
   public void showChoice(String prompt, AutoChatMenu action, int mode) {
      this.open(prompt, action, this.inputBox, mode);
      this.inputBox.setEnabled(false);
      this.inputBox.setVisible(true);
   }

   /**
    * Lays the dialog out for the screen: a panel centred on the screen, the prompt wrapped
    * inside it and the field under the prompt.
    */
   public void update() {
      // Example: a 176-pixel screen gives a width of 156. From 240 pixels up the width stays at
      // 220.
      this.width = GameCanvas.screenWidth - 20;
      if(this.width > 220) {
         this.width = 220;
      }
      // The prompt wraps to the width less 8 pixels on each side, the same inset the field uses.
      this.lines = GameCanvas.iconSet2.splitLines(this.prompt, this.width - 16);
      // Example: 2 lines with fontHeight 12 and textHeight 16 give 24 + 16 + 6 + 24 = 70.
      this.height = this.lines.size() * Metrics.fontHeight + Metrics.textHeight + 6 + 24;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2;
      this.okItem = new MenuItem(Strings.okLabel, 0);
      this.backItem = new MenuItem(Strings.backLabel, 0);
   }

   public void handleInput() {
      this.beginFrame();
      // The soft-key bar is the font height plus 4 pixels at the bottom. A tap in its left third
      // is OK, one in the right third is back, and one in the middle does nothing.
      int top = GameCanvas.screenHeight - (GameCanvas.textFont.getHeight() + 4);
      int third = GameCanvas.screenWidth / 3;
      boolean tapped = GameCanvas.pointerUp && GameCanvas.pointerY >= top;
      // The || stops at the first key that confirms, so the other keys stay pressed until they are
      // cleared below.
      if(GameCanvas.consumeKey(5) || GameCanvas.consumeKey(12) || tapped && GameCanvas.pointerX < third) {
         this.confirm();
      } else if(GameCanvas.consumeKey(13) || tapped && GameCanvas.pointerX >= GameCanvas.screenWidth - third) {
         this.close();
      }
      // Every key of the frame is taken, so none passes to the screen below or into the next
      // frame.
      GameCanvas.clearPressedKeys();
   }

   public void paintHud(Graphics g) {
      GameCanvas.resetClip(g);
      GameCanvas.mapRenderer.drawPanel(g, this.x, this.y, this.width, this.height, Drawing.panelColors[0], Drawing.panelColors[1], 1);
      // The prompt starts 10 pixels below the panel top, and the field sits 4 pixels under the
      // last line.
      int lineY = this.y + 10;
      for(int i = 0; i < this.lines.size(); ++i) {
         GameCanvas.iconSet2.drawText(g, (String)this.lines.elementAt(i), GameCanvas.centerX, lineY, 2);
         lineY += Metrics.fontHeight;
      }
      this.field.paint(g, this.x + 8, lineY + 4, this.width - 16);
      MenuRenderer.paint(g, this.okItem, this.backItem, null);
   }

   private void open(String prompt, Action action, Input field, int mode) {
      // A null prompt shows as empty text.
      this.prompt = prompt == null ? "" : prompt;
      this.action = action;
      this.field = field;
      field.mode = mode;
      field.setText("");
      this.update();
      // Made modal only after the layout, so the first paint already has its size and lines.
      GameCanvas.modal = this;
   }

   private void confirm() {
      // A hidden field needs no text: a hidden, empty inputField still confirms.
      if(this.field.text.length() == 0 && this.field.visible) {
         return;
      }
      Action chosen = this.action;
      // Closed before the action runs, so an action that opens this or another modal layer keeps
      // it open.
      this.close();
      if(chosen != null) {
         chosen.execute();
      }
   }

   private void close() {
      this.field.setVisible(false);
      // Cleared only if this dialog is still the modal layer, so a layer opened since then stays.
      if(GameCanvas.modal == this) {
         GameCanvas.modal = null;
      }
   }
}
