package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads PNG resources by name, "/" + prefix + name + ".png", and keeps them in a cache until
 * flush(). A missing resource gives a small blank image so the game still runs.
 */
public class ImageLoader {
   private static String prefix = "";
   private static Hashtable cache = new Hashtable();

   /**
    * Sets the folder-like prefix put before the names of the next loads, e.g. "ui/".
    */
   public static void setPrefix(String value) {
      prefix = value == null ? "" : value;
   }

   public static Image load(String name) {
      // The key includes the prefix, so one name under two prefixes is two cache entries; prefix
      // "ui/" and name "ok" give "/ui/ok.png".
      String path = "/" + prefix + name + ".png";
      Image image = (Image)cache.get(path);
      if(image == null) {
         try {
            image = Image.createImage(path);
         } catch (Exception e) {
            // A missing or unreadable resource becomes a blank, fully transparent 1 x 1 image.
            System.out.println("ImageLoader: no resource " + path);
            image = Image.createRGBImage(new int[1], 1, 1, true);
         }
         // The blank image is cached as well, so a missing resource is looked up only once until
         // flush().
         cache.put(path, image);
      }
      return image;
   }

   /**
    * Drops the cached images and goes back to the empty prefix. Images already handed out stay
    * valid.
    */
   public static void flush() {
      cache.clear();
      prefix = "";
   }
}
