package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An entry of a menu, a dialog or the soft-key bar: a label with either an Action to run or a
 * command number (with an argument) for the screen that shows it, and optionally a target screen
 * that gets the command instead.
 */
public class MenuItem {
   public String label;
   /** Caption shown above a grid of items; the label unless a subclass sets another. */
   public String title;
   public int command;
   public int argument;
   public Action action;
   public Metrics target;

   public MenuItem(String label, int command) {
      // -1 is the argument when none is given.
      this(label, command, -1);
   }

   public MenuItem(String label, int command, int argument) {
      this.label = label;
      this.title = label;
      this.command = command;
      this.argument = argument;
   }

   public MenuItem(String label, int command, Metrics target) {
      this(label, command, -1);
      this.target = target;
   }

   /**
    * Command -1 is kept for the case of a missing action, so in a dialog the item just closes it.
    */
   public MenuItem(String label, Action action) {
      this(label, -1, -1);
      this.action = action;
   }

   /**
    * Draws the label centred on (x, y), the centre of the item's cell.
    */
   public void paint(Graphics g, int x, int y) {
      // Raised by half a text line so the label's middle sits on y. Anchor 2 centres it, as in
      // MenuRenderer.
      GameCanvas.textFont.drawText(g, this.label, x, y - Metrics.textHeight / 2, 2);
   }

   /**
    * Runs the action, or hands the command to the current screen as a soft-key selection.
    */
   public void activate() {
      if(this.action != null) {
         this.action.execute();
      } else if(GameCanvas.currentScreen != null) {
         GameCanvas.currentScreen.onSelect(this.command, this.argument);
      }
   }
}
