package unnamed;

/**
 * The player's settings, kept on the phone in the record store "settings": choice indexes,
 * values, display options, the sound level and the touch and WiFi switches. load/save keep
 * single texts under keys of their own.
 */
public final class Settings {
   private static final String KEY = "settings";
   private static Settings instance;
   /**
    * True on the first run, when no settings were kept yet.
    */
   public static boolean firstRun;
   public static boolean touchEnabled;
   public static boolean useWifi;
   /**
    * The settings screen while it is shown.
    */
   public static GameScreen screen;
   /**
    * indexes[4] picks the server table of GameData.hosts. options[0] == 0 shows every
    * player's name, otherwise only the focused one's.
    */
   public int[] indexes = new int[8];
   public int[] values = new int[8];
   public int[] options = new int[8];
   public int soundLevel = 100;

   /**
    * The record is read once, on the first call. Later calls return the same object.
    */
   public static Settings getInstance() {
      if(instance == null) {
         instance = new Settings();
         instance.read();
      }

      return instance;
   }

   public static String load(String key) {
      return Storage.read(key);
   }

   public static void save(String key, String value) {
      Storage.write(key, value);
   }

   public final void setSoundLevel(int level) {
      // Every change is written at once.
      this.soundLevel = level;
      this.write();
   }

   /**
    * Keeps the current values and lays the settings screen out again when it is shown.
    */
   public final void updateLayout() {
      this.write();
      if(screen != null) {
         screen.refreshLayout();
      }
   }

   /**
    * Text layout: the three tables joined by commas, then the sound level and the two switches,
    * the six parts joined by ';'.
    */
   private void read() {
      String text = Storage.read(KEY);
      if(text == null) {
         // The defaults are written straight away, so the next run finds a record and firstRun
         // stays false.
         firstRun = true;
         this.write();
         return;
      }

      // Parts are read in order, so a failure keeps whatever was read before it.
      try {
         // Example with the default values:
         // 0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0;100;0;0
         String[] parts = UiStrings.split(text, ";");
         readTable(parts[0], this.indexes);
         readTable(parts[1], this.values);
         readTable(parts[2], this.options);
         this.soundLevel = Integer.parseInt(parts[3]);
         touchEnabled = parts[4].equals("1");
         useWifi = parts[5].equals("1");
      } catch (Exception e) {
         // A damaged record keeps the defaults for what could not be read.
      }
   }

   private void write() {
      StringBuffer text = new StringBuffer();
      writeTable(text, this.indexes);
      text.append(';');
      writeTable(text, this.values);
      text.append(';');
      writeTable(text, this.options);
      text.append(';').append(this.soundLevel);
      text.append(';').append(touchEnabled ? "1" : "0");
      text.append(';').append(useWifi ? "1" : "0");
      Storage.write(KEY, text.toString());
   }

   private static void readTable(String text, int[] table) {
      String[] items = UiStrings.split(text, ",");
      // A shorter list leaves the remaining entries as they were. Extra items are ignored.
      for(int i = 0; i < items.length && i < table.length; ++i) {
         table[i] = Integer.parseInt(items[i]);
      }
   }

   private static void writeTable(StringBuffer text, int[] table) {
      for(int i = 0; i < table.length; ++i) {
         if(i > 0) {
            text.append(',');
         }

         text.append(table[i]);
      }
   }
}
