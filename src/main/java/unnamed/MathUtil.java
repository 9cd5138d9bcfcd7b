package unnamed;

/**
 * The math of the farm's moving buildings and the drag scroller: GameMath's sine, cosine,
 * distance, random and abs, plus angle wrapping and ranges.
 */
public class MathUtil extends GameMath {

    /** The angle brought into 0 to 359, e.g. -90 gives 270 and 400 gives 40. */
    public static int wrapAngle(int angle) {
        angle %= 360;
        // Java's % keeps the sign of the dividend, so a negative remainder needs the added 360.
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /** Angle of (dx, dy) with y pointing up, 0 to 359. */
    public static int angleOf(int dx, int dy) {
        return angle(dx, dy);
    }

    /** A random value from min to max, both included. */
    public static int randomBetween(int min, int max) {
        // Reversed bounds give min instead of a random call with a range below 1.
        if (max < min) {
            return min;
        }
        return min + random(max - min + 1);
    }
}
