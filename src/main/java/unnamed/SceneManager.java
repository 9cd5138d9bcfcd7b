package unnamed;

/**
 * Keeps the id of the scene the player is in; switching to a scene makes it the current one.
 */
public final class SceneManager {
   private static SceneManager instance;
   /**
    * -1 until the first switchTo.
    */
   public int currentSceneId = -1;

   public static SceneManager getInstance() {
      if(instance == null) {
         instance = new SceneManager();
      }
      return instance;
   }

   public final Scene createScene(int id) {
      // A new Scene on every call; nothing is kept until switchTo.
      return new Scene(id);
   }

   public final void switchTo(Scene scene) {
      this.currentSceneId = scene.id;
   }
}
