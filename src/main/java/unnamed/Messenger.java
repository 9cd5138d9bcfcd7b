package unnamed;

/**
 * Posts a text on the current map as a chat line, e.g. the farm status of the session runner.
 */
public class Messenger {
   private static Messenger instance;

   public static Messenger getInstance() {
      if(instance == null) {
         instance = new Messenger();
      }

      return instance;
   }

   public final void send(Object text) {
      // Null is dropped; any other object is sent as its toString text with command 100.
      if(text != null) {
         NetClient.instance.send(100, text.toString(), (byte)1);
      }
   }
}
