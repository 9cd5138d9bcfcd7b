/*
 * Lets the player pick a game server from host and port tables that are parsed from the app
 * properties whenever a MapScreen is built. Those tables are written into GameData as a single
 * network table. onEnter saves the highlighted row and the zone, so that going back can restore
 * them, and it measures the rows. paintHud and the pointer checks use those measurements, so
 * onEnter should run before the first frame. In handleInput, taps become key presses, and fire
 * then becomes the select command.
 */
package unnamed;

import game.GameData;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The server list: row 0 picks the zone (4/6), rows 1 to n are the zone's servers. The chosen
 * server is selectedIndex - 1 of GameData.hosts[Settings.indexes[4]][zone], which
 * GameCanvas.connectSocket reads. Fire or the left soft key takes the highlighted server and goes
 * back to the login screen, the right soft key goes back unchanged (onSelect 1 and 2).
 *
 * The tables come from the MIDlet's app properties Server-Host and Server-Port: zones separated
 * by ';', the servers of a zone by ','. Without them there is one server, localhost on
 * DEFAULT_PORT.
 */
public final class MapScreen extends GameScreen {
   static final String SERVER_LABEL = "M\u00e1y ch\u1ee7";
   static final String SERVER_PREFIX = "M\u00e1y ch\u1ee7 ";
   private static final String ZONE_PREFIX = "Khu v\u1ef1c ";
   private static final String DEFAULT_HOST = "localhost";
   /**
    * Used when Server-Port is missing or blank, and for any port text that is not a number.
    */
   private static final int DEFAULT_PORT = 19129;
   public static MapScreen instance;
   public int zone;
   /**
    * The server row that going back restores; it is updated only when a server is taken.
    */
   private int chosen;
   private int chosenZone;
   /**
    * Both this and top stay 0 until updateLayout runs.
    */
   private int rowHeight;
   private int top;

   public static MapScreen getInstance() {
      if(instance == null) {
         instance = new MapScreen();
      }

      return instance;
   }

   public MapScreen() {
      // Each construction rebuilds GameData.hosts and GameData.ports from scratch.
      readTables();
      this.selectedIndex = 1;
      this.chosen = 1;
      this.leftItem = new MenuItem(Strings.selectLabel, 1);
      this.rightItem = new MenuItem(Strings.backLabel, 2);
   }

   private static void readTables() {
      String hostText = GameData.midlet == null ? null : GameData.midlet.getAppProperty("Server-Host");
      String portText = GameData.midlet == null ? null : GameData.midlet.getAppProperty("Server-Port");
      if(hostText == null || hostText.trim().length() == 0) {
         hostText = DEFAULT_HOST;
      }

      if(portText == null || portText.trim().length() == 0) {
         portText = String.valueOf(DEFAULT_PORT);
      }

      String[] hostZones = UiStrings.split(hostText.trim(), ";");
      String[] portZones = UiStrings.split(portText.trim(), ";");
      String[][] hosts = new String[hostZones.length][];
      int[][] ports = new int[hostZones.length][];
      for(int z = 0; z < hostZones.length; ++z) {
         String[] names = UiStrings.split(hostZones[z], ",");
         // Zones past the last port group reuse that group; for example, hosts "a;b;c" with ports
         // "1;2" give zone 2 the ports of "2".
         String[] numbers = UiStrings.split(portZones[Math.min(z, portZones.length - 1)], ",");
         hosts[z] = new String[names.length];
         ports[z] = new int[names.length];
         for(int i = 0; i < names.length; ++i) {
            hosts[z][i] = names[i].trim();
            // A zone with fewer ports than hosts reuses its last port.
            try {
               ports[z][i] = Integer.parseInt(numbers[Math.min(i, numbers.length - 1)].trim());
            } catch (NumberFormatException e) {
               ports[z][i] = DEFAULT_PORT;
            }
         }
      }

      // One network table; Settings.indexes[4] stays 0.
      GameData.hosts = new String[][][]{hosts};
      GameData.ports = new int[][][]{ports};
   }

   public final void onEnter() {
      super.onEnter();
      // These are saved so that the back command can undo any browsing done on this visit.
      this.chosen = this.selectedIndex;
      this.chosenZone = this.zone;
      this.updateLayout();
   }

   public final void updateLayout() {
      this.rowHeight = Font.getDefaultFont().getHeight() + 8;
      // The header bar takes one row, and six more pixels leave a gap above row 0.
      this.top = this.rowHeight + 6;
   }

   public final void update() {
   }

   public final void handleInput() {
      int count = this.serverCount();
      if(GameCanvas.consumeKey(2)) {
         // Up wraps through count + 1 rows; with 3 servers, row 0 gives (0+3)%4 = 3, the last
         // server, and row 1 gives the zone row.
         this.selectedIndex = (this.selectedIndex + count) % (count + 1);
      } else if(GameCanvas.consumeKey(8)) {
         this.selectedIndex = (this.selectedIndex + 1) % (count + 1);
      }

      if(this.selectedIndex == 0) {
         int zones = GameData.hosts[Settings.getInstance().indexes[4]].length;
         if(GameCanvas.consumeKey(4)) {
            // Adding zones - 1 keeps the value non-negative, so with 3 zones, zone 0 goes to 2.
            this.zone = (this.zone + zones - 1) % zones;
         } else if(GameCanvas.consumeKey(6)) {
            this.zone = (this.zone + 1) % zones;
         }
      }

      if(GameCanvas.pointerUp) {
         for(int row = 0; row <= count; ++row) {
            if(GameCanvas.isPointerIn(0, this.top + row * this.rowHeight, GameCanvas.screenWidth, this.rowHeight - 1)) {
               if(row == 0) {
                  // A tap on the zone row becomes a left or right press, chosen by the side of the
                  // screen centre that was touched.
                  GameCanvas.keysPressed[GameCanvas.pointerX < GameCanvas.centerX ? 4 : 6] = true;
               } else if(row == this.selectedIndex) {
                  // Only a second tap on the row that is already highlighted sets fire, which the
                  // check below consumes to take the server.
                  GameCanvas.keysPressed[5] = true;
               }

               this.selectedIndex = row;
               GameCanvas.pointerUp = false;
            }
         }
      }

      if(GameCanvas.consumeKey(5)) {
         // On the zone row this does nothing, because onSelect requires a server row.
         this.onSelect(1, 0);
         return;
      }

      super.handleInput();
   }

   /**
    * 1 takes the highlighted server, 2 goes back with the server chosen before.
    */
   public final void onSelect(int command, int argument) {
      if(command == 1 && this.selectedIndex > 0) {
         this.chosen = this.selectedIndex;
         Session.getInstance().onEnter();
      } else if(command == 2) {
         this.zone = this.chosenZone;
         // Clamped to the restored zone's server count, which can be smaller than the saved row.
         this.selectedIndex = Math.min(Math.max(1, this.chosen), this.serverCount());
         Session.getInstance().onEnter();
      }
   }

   private int serverCount() {
      // A zone index past the table, for example after the tables were rebuilt smaller, falls back
      // to zone 0.
      if(this.zone >= GameData.hosts[Settings.getInstance().indexes[4]].length) {
         this.zone = 0;
      }

      return GameData.hosts[Settings.getInstance().indexes[4]][this.zone].length;
   }

   public final void paintHud(Graphics g) {
      Font font = Font.getDefaultFont();
      int width = GameCanvas.screenWidth;
      int height = GameCanvas.screenHeight;
      GameCanvas.resetClip(g);
      g.setFont(font);
      g.setColor(0xD6ECFF);
      g.fillRect(0, 0, width, height);
      g.setColor(0x2E6DA4);
      g.fillRect(0, 0, width, this.rowHeight);
      g.setColor(0xFFFFFF);
      g.drawString(SERVER_LABEL, width / 2, 4, Graphics.TOP | Graphics.HCENTER);
      int count = this.serverCount();
      String[] hosts = GameData.hosts[Settings.getInstance().indexes[4]][this.zone];
      for(int row = 0; row <= count; ++row) {
         int y = this.top + row * this.rowHeight;
         if(row == this.selectedIndex) {
            g.setColor(0xF5A623);
            g.fillRect(4, y, width - 8, this.rowHeight - 2);
         }

         g.setColor(0x000000);
         if(row == 0) {
            g.drawString("< " + ZONE_PREFIX + (this.zone + 1) + " >", width / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
         } else {
            // Rows are numbered from 1, so row r shows host r - 1.
            g.drawString(SERVER_PREFIX + row + " (" + hosts[row - 1] + ")", 10, y + 4, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The bar is drawn here directly rather than through super.paintHud, so hudVisible is not
      // checked.
      MenuRenderer.paint(g, this.leftItem, this.rightItem, this.selectedItem);
   }
}
