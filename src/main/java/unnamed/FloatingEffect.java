package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A text that floats over the map for about 40 frames (moved by GameCanvas.run, drawn by
 * GameCanvas.paint): a number with an icon, a sprite or an image, or a highlighted text.
 */
public class FloatingEffect {
   public int x;
   public int y;
   public String text;
   public Image image;
   /** Catalog icon drawn with the text, or -1. */
   public int iconId;
   /** Painter sprite drawn with the text (when there is no icon), or -1. */
   public int spriteId;
   /** Highlighted texts use the font of their style (0 bold, otherwise the message font). */
   public boolean highlight;
   public int style;
   /** Vertical speed per frame after the first two; negative rises. */
   public int speed;
   public int age;
   /** Frames to wait before it shows. */
   public int delay;

   /**
    * A number: "+value" for a gain, "value" otherwise, rising, with the image, or else the icon,
    * or else (icon not set, sprite given) the sprite.
    */
   public FloatingEffect(int x, int y, int value, Image image, int icon, int sprite) {
      this.x = x;
      this.y = y;
      // Only positive values get a sign: 5 shows "+5", -3 shows "-3", 0 shows "0".
      this.text = value > 0 ? "+" + value : String.valueOf(value);
      this.image = image;
      // A sprite wins over the icon: with any sprite given, the icon is cleared to -1.
      this.iconId = sprite != -1 ? -1 : icon;
      this.spriteId = sprite;
      // Rises one step a frame.
      this.speed = -1;
   }

   public FloatingEffect(int x, int y, String text, int style, int speed) {
      this.x = x;
      this.y = y;
      this.text = text;
      this.highlight = true;
      this.style = style;
      this.speed = speed;
      // Text only, with no icon and no sprite.
      this.iconId = -1;
      this.spriteId = -1;
   }
}
