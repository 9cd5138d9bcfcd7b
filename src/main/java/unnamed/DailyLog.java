package unnamed;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The day's log of once-a-day requests, by key ("player-type-arg"), kept in the "dailylog"
 * record so a restart on the same day does not repeat them. It is also the screen of that log,
 * itemId being the entry picked there: a row each, and the choice asks the server about that
 * request (SelectItemAction, 116).
 */
public final class DailyLog extends GameScreen {
   public static DailyLog screen;
   public int itemId = -1;
   private boolean enabled = true;
   private int day;
   private Vector keys = new Vector();

   public static DailyLog getInstance() {
      if(screen == null) {
         screen = new DailyLog();
      }
      return screen;
   }

   /** Record layout: the day, then each key, separated by "|". */
   private DailyLog() {
      this.leftItem = new MenuItem(Strings.backLabel, 0);
      this.selectedItem = new MenuItem(Strings.selectLabel, 1);
      // With no saved record, the day stays 0 and the keys stay empty, so the first check starts a
      // new day.
      String saved = Settings.load("dailylog");
      if(saved != null) {
         String[] parts = UiStrings.split(saved, "|");
         try {
            // If the day cannot be parsed, the keys stay empty and the log starts fresh.
            this.day = Integer.parseInt(parts[0]);
         } catch (NumberFormatException e) {
            return;
         }
         for(int i = 1; i < parts.length; ++i) {
            this.keys.addElement(parts[i]);
         }
      }
   }

   /**
    * True when key was already logged today. Otherwise it is logged now (while the log is
    * enabled), so the caller's request goes once a day.
    */
   public final boolean wasLogged(String key) {
      Calendar now = Calendar.getInstance();
      // A month counts 40 and a year 1000, so different dates never collide. For example, month
      // index 2 (Calendar months start at 0) and day 15 give year * 1000 + 95.
      int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.MONTH) * 40 + now.get(Calendar.DAY_OF_MONTH);
      if(today != this.day) {
         this.day = today;
         // A new day empties the keys. They are saved again only when the next new key is logged.
         this.keys.removeAllElements();
      }
      if(this.keys.contains(key)) {
         return true;
      }
      // While disabled, the key is neither logged nor saved and false is returned, so the caller
      // sends its request again.
      if(this.enabled) {
         this.keys.addElement(key);
         this.save();
      }
      return false;
   }

   public final void save() {
      // Keys must not contain "|", or they split into extra keys when loaded.
      StringBuffer sb = new StringBuffer().append(this.day);
      for(int i = 0; i < this.keys.size(); ++i) {
         sb.append('|').append((String)this.keys.elementAt(i));
      }
      Settings.save("dailylog", sb.toString());
   }

   /**
    * Disabled, the log shows as the screen and no new key is logged while it shows, so a request
    * not yet logged goes at every check; the back key enables it again.
    */
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
      // enabled is already false at this point, so the day check below logs no empty key.
      if(!enabled) {
         // A log kept from another day is emptied first.
         this.wasLogged("");
         // Points at the first row, or -1 when the log is empty, in which case choosing does
         // nothing.
         this.itemId = this.keys.isEmpty() ? -1 : 0;
         this.onEnter();
      }
   }

   public final void onSelect(int command, int argument) {
      if(command == 0) {
         this.setEnabled(true);
         Board.resume();
      } else if(this.itemId >= 0) {
         // The key's last two parts are the request's type and argument.
         String[] parts = UiStrings.split((String)this.keys.elementAt(this.itemId), "-");
         // Only the last two "-" parts are read, so a player part with dashes still works. For
         // example, "a-5-2" gives type 5 and argument 2. The argument must fit a byte, or
         // parseByte throws.
         new SelectItemAction(this, Integer.parseInt(parts[parts.length - 2]), Byte.parseByte(parts[parts.length - 1])).execute();
      }
   }

   public final void update() {
   }

   public final void handleInput() {
      // Keys 2 and 8 move the pick up and down, kept within 0 to the last row.
      if(GameCanvas.consumeKey(2) && this.itemId > 0) {
         --this.itemId;
      } else if(GameCanvas.consumeKey(8) && this.itemId < this.keys.size() - 1) {
         ++this.itemId;
      }
      super.handleInput();
   }

   public final void paintHud(Graphics g) {
      GameCanvas.resetClip(g);
      GameCanvas.mapRenderer.paintBackground(g);
      // For example, a font 16 high gives rows 20 apart, with row i at 20 * i + 4.
      int line = GameCanvas.textFont.getHeight() + 4;
      for(int i = 0; i < this.keys.size(); ++i) {
         paintRow(g, (String)this.keys.elementAt(i), i * line + 4, i == this.itemId);
      }
      super.paintHud(g);
   }
}
