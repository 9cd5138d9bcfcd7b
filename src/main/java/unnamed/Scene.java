package unnamed;

/**
 * A place the player can be in, by its id.
 */
public final class Scene {
   /**
    * Fixed at creation.
    */
   final int id;

   Scene(int id) {
      this.id = id;
   }
}
