package unnamed;

import game.GameData;

/**
 * The fishing state. buyingBait stays true while ConnectTask may still buy bait; reserveA counts
 * the item 2135 left once PlayerState.stockA is spent; beginMove walks to the fishing spot.
 */
public final class GameScreen2 {
   private static GameScreen2 instance;
   public static boolean buyingBait;
   public static int reserveA;

   /**
    * Created on the first call, and every later call gets the same instance.
    */
   public static GameScreen2 getInstance() {
      if(instance == null) {
         instance = new GameScreen2();
      }
      return instance;
   }

   /** The player walks, by path-finding, to the map point (x, y). */
   public final void beginMove(int x, int y) {
      Hero player = GameData.player;
      // Map cells are scaled to pixels by Metrics.pixelScale, which Helper.init sets; with a scale
      // of 16, (3, 4) becomes (48, 64).
      player.destination = new Point(x * Metrics.pixelScale, y * Metrics.pixelScale);
      player.checkTarget();
   }
}
