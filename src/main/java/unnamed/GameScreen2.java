package unnamed;

import game.GameData;

/**
 * The fishing state. unlocked stays true while ConnectTask may still buy bait; debugValue counts
 * the item 2135 left once PlayerState.stockA is spent; beginMove walks to the fishing spot.
 */
public final class GameScreen2 {
   private static GameScreen2 instance;
   public static boolean unlocked;
   public static int debugValue;

   public static GameScreen2 getInstance() {
      if(instance == null) {
         instance = new GameScreen2();
      }
      return instance;
   }

   /** The player walks, by path-finding, to the map point (x, y). */
   public final void beginMove(int x, int y) {
      Hero player = GameData.player;
      player.destination = new Point(x * Metrics.pixelScale, y * Metrics.pixelScale);
      player.checkTarget();
   }
}
