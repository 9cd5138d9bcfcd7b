package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * The day's log of once-a-day requests, by key ("player-type-arg"), kept in the "dailylog"
 * record so a restart on the same day does not repeat them. It is also the screen of that log,
 * itemId being the entry picked there.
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
      String saved = Settings.loadRecord("dailylog");
      if(saved != null) {
         String[] parts = UiStrings.split(saved, "|");
         try {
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
      int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.MONTH) * 40 + now.get(Calendar.DAY_OF_MONTH);
      if(today != this.day) {
         this.day = today;
         this.keys.removeAllElements();
      }
      if(this.keys.contains(key)) {
         return true;
      }
      if(this.enabled) {
         this.keys.addElement(key);
         this.save();
      }
      return false;
   }

   public final void save() {
      StringBuffer sb = new StringBuffer().append(this.day);
      for(int i = 0; i < this.keys.size(); ++i) {
         sb.append('|').append((String)this.keys.elementAt(i));
      }
      Settings.saveRecord("dailylog", sb.toString());
   }

   /** While disabled no new key is logged, so a request not yet logged goes at every check. */
   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void update() {
   }
}
