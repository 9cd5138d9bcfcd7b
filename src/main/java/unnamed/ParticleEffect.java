package unnamed;

/**
 * Three bubbles rising from a point (x, y), drawn and moved by Hero: each has its offset from
 * the point, its sideways drift (sway, 1 or -1), its frame (0 to 5) and a fade counter.
 */
public class ParticleEffect {
    public int x;
    public int y;
    public int[] offsetsX = new int[3];
    public int[] offsetsY = new int[3];
    public int[] sway = new int[3];
    public int[] frames = new int[3];
    public int[] fade = new int[3];

    /** The bubbles start spread up the column, drifting in turn left and right. */
    public ParticleEffect(int x, int y) {
        this.x = x;
        this.y = y;
        for (int i = 0; i < 3; i++) {
            // The offsets start at 0, -20 and -40, the sways at 1, -1, 1 and the frames at 0, 2,
            // 4, so the three bubbles are out of step.
            this.offsetsY[i] = -20 * i;
            this.sway[i] = i % 2 == 0 ? 1 : -1;
            this.frames[i] = i * 2;
            this.fade[i] = 6;
        }
    }
}
