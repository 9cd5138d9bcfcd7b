package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An effect animation: its frames, cut as squares from one vertical strip (a 16 px wide strip
 * 64 px high has four frames).
 */
public class Animation {
    public Image[] frames;

    Animation(Image strip) {
        int side = strip.getWidth();
        // A zero-width strip gives count 0, so there is no division by zero. A strip 16 px wide
        // and 40 px high gives 2 frames, and its last 8 px are ignored.
        int count = side > 0 ? strip.getHeight() / side : 0;
        if (count < 1) {
            // A strip lower than it is wide is one frame.
            this.frames = new Image[]{strip};
            return;
        }
        this.frames = new Image[count];
        for (int i = 0; i < count; i++) {
            // Frame i starts i * side px down the strip.
            this.frames[i] = Image.createImage(strip, 0, i * side, side, side, 0);
        }
    }

    /** Draws frame centred on (x, y); a frame past the end draws nothing. */
    public final void draw(Graphics g, int x, int y, int frame) {
        if (frame >= 0 && frame < this.frames.length) {
            g.drawImage(this.frames[frame], x * Player2.scale, y * Player2.scale, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
