package unnamed;

/**
 * The room list kept from the last visit to the rooms.
 */
public class RoomCache {

   /**
    * Drops the kept room screen, so the rooms are built again from the server's next list.
    */
   public static void clear() {
      // With the instance gone, nothing of the old room list is kept.
      RoomScreen.instance = null;
   }
}
