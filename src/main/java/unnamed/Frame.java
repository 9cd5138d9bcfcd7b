package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One frame looked up by id: the image that holds it and its index, -1 when the frame is missing.
 */
public class Frame {
   public Image image;
   /**
    * Check for -1 before using image.
    */
   public int index;
}
