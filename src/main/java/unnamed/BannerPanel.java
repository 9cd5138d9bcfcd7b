package unnamed;

/**
 * The banner strip along the top of the screen; panel is the one instance once it exists, and
 * update() fits it to the screen width again.
 */
public class BannerPanel {
   public static BannerPanel panel;
   public int x;
   public int y;
   public int width;
   public int height;

   public static BannerPanel getInstance() {
      if(panel == null) {
         panel = new BannerPanel();
         // update() runs once here; after the screen size changes it must be called again to
         // refit.
         panel.update();
      }
      return panel;
   }

   /**
    * Full width at the top, as high as a line of message text plus 4 px.
    */
   public void update() {
      this.x = 0;
      this.y = 0;
      this.width = GameCanvas.screenWidth;
      // For example, message text 12 px high gives a 16 px banner.
      this.height = Metrics.messageHeight + 4;
   }
}
