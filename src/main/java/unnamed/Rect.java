/*
 * A plain holder of four edges plus a count. The constructor takes bottom first, then top, left
 * and right, and leaves count at 0.
 */
package unnamed;

public final class Rect {

   public int top;
   public int left;
   public int right;
   public int bottom;
   public int count;


   public Rect(int bottom, int top, int left, int right) {
      this.bottom = bottom;
      this.top = top;
      this.left = left;
      this.right = right;
   }
}
