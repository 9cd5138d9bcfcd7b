package unnamed;

import java.util.Random;

/**
 * Integer math for movement: sine and cosine of whole degrees in fixed point with 10 fractional
 * bits (1024 is 1.0), the angle of a vector, distances and random numbers. Angles count
 * counterclockwise from the positive x axis with y pointing up, so callers negate screen y.
 */
public class GameMath {
    /** sin of 0 to 90 degrees, times 1024. */
    private static final short[] SIN = new short[91];
    private static final Random random = new Random();

    static {
        for (int i = 0; i <= 90; i++) {
            // The + 0.5 rounds to the nearest unit, so sin 30 is 512 and sin 90 is 1024.
            SIN[i] = (short) (Math.sin(Math.toRadians(i)) * 1024.0 + 0.5);
        }
    }

    /** Any angle is brought into 0 to 359 first. */
    public static int sin(int angle) {
        // Java's % keeps the sign, so -90 stays -90 here and the next step makes it 270.
        angle %= 360;
        if (angle < 0) {
            angle += 360;
        }
        if (angle <= 90) {
            return SIN[angle];
        }
        if (angle <= 180) {
            return SIN[180 - angle];
        }
        if (angle <= 270) {
            return -SIN[angle - 180];
        }
        return -SIN[360 - angle];
    }

    public static int cos(int angle) {
        return sin(angle + 90);
    }

    /**
     * Angle of the vector (dx, dy), 0 to 359, with y pointing up. A zero vector gives 0. The
     * first octant is found in the sine table, e.g. (10, 10) gives 45 and (-1, 0) gives 180.
     */
    public static int angle(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            return 0;
        }
        int ax = abs(dx);
        int ay = abs(dy);
        // Angle in 0 to 90 from the ratio of the two sides: the degree whose tangent is closest.
        int small = ax < ay ? ax : ay;
        int large = ax < ay ? ay : ax;
        int a = 0;
        long best = Long.MAX_VALUE;
        // Only 0 to 45 is searched because small never exceeds large; steeper vectors swapped the
        // sides and come back as 90 - a.
        for (int i = 0; i <= 45; i++) {
            // tan(i) = sin(i) / cos(i), compared as small * cos(i) against large * sin(i).
            long diff = (long) small * SIN[90 - i] - (long) large * SIN[i];
            if (diff < 0) {
                diff = -diff;
            }
            if (diff < best) {
                best = diff;
                a = i;
            }
        }
        if (ay > ax) {
            a = 90 - a;
        }
        if (dx < 0) {
            a = 180 - a;
        }
        if (dy < 0) {
            a = 360 - a;
        }
        // Turns 360 into 0: (1000, -1) finds a = 0 in the search, and dy < 0 then gives 360.
        return a % 360;
    }

    /** Straight-line distance, rounded down. */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // The sum must fit an int, e.g. each difference below 32768.
        return sqrt(dx * dx + dy * dy);
    }

    /** Integer square root, rounded down. */
    private static int sqrt(int n) {
        if (n <= 0) {
            return 0;
        }
        // Math.sqrt can land one off for large n; the two loops settle on the floor.
        int r = (int) Math.sqrt(n);
        while (r * r > n) {
            r--;
        }
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return r;
    }

    /** 0 to n - 1; 0 when n is not positive. */
    public static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        // Masking the sign bit keeps the remainder at 0 or above, even for Integer.MIN_VALUE.
        return (random.nextInt() & 0x7fffffff) % n;
    }

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
