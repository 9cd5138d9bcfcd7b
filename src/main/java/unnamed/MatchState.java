package unnamed;

/**
 * Ends the match state (two players in a match on the map) when the world is entered again.
 */
public class MatchState {

   public static void reset() {
      Config.inMatch = false;
      // -1 stands for no player, and both ids are cleared along with the flag.
      Config.firstPlayerId = -1;
      Config.secondPlayerId = -1;
   }
}
