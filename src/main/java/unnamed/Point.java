package unnamed;

/**
 * A position with a few extra values: z is a third coordinate or an anchor, state a state byte
 * carried along a path, height a jump height or wait time of a path step.
 */
public class Point {
   public int x;
   public int y;
   public int z;
   public int state;
   public short height;

   public Point(int x, int y) {
      this.x = x;
      this.y = y;
   }

   /**
    * Both constructors leave z and height at 0.
    */
   public Point(int x, int y, int state) {
      this.x = x;
      this.y = y;
      this.state = state;
   }
}
