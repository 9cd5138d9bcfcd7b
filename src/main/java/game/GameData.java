package game;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DataRecord;
import unnamed.Hero;

/**
 * State shared by the whole client: the MIDlet and its display, the account being logged in,
 * the server tables and the player's own hero.
 */
public final class GameData {
   /**
    * Null until assigned; the display and the MIDlet are shared by every screen of the client.
    */
   public static MIDlet midlet;
   public static Display display;
   /**
    * The account of the current login (user, pass) and the one kept on the phone (savedUser,
    * savedPass).
    */
   public static DataRecord login = new DataRecord();
   /**
    * Host names and ports by [network setting, Settings.indexes[4]][zone][server]. Session fills
    * them from the app properties Server-Host and Server-Port.
    */
   public static String[][][] hosts;
   /**
    * ports[i][j][k] is the port of hosts[i][j][k]; both tables use the same three indexes.
    */
   public static int[][][] ports;
   /**
    * The own hero.
    */
   public static Hero player;
   /**
    * The entries of the player's bag, read from the reply to request 110 (GameHandler).
    */
   public static Vector entries = new Vector();
   public static int coins;
   /**
    * Starts at -1, the same start value as Board.mapId.
    */
   public static int mapId = -1;
   /**
    * Mode 8 skips the keep-alive move that GameScreen sends every 290 s.
    */
   public static int mode;
   /**
    * Name of the record store that keeps the downloaded resources.
    */
   public static String resourceKey = "resources";
   /**
    * The last event run by EventRouter.handleEvent.
    */
   public static byte lastEvent = -1;
}
