package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A flash over the whole screen, run from GameCanvas.effects: after delay frames it blinks white
 * blinks times, then takes itself off the list.
 */
public class ScreenEffect extends Effect {
    private int delay;
    private int frames;

    public ScreenEffect(int blinks, int delay) {
        this.delay = delay;
        // Four frames per blink: 2 blinks give 8 frames, of which 7, 6, 3 and 2 are lit.
        this.frames = blinks * 4;
    }

    public void update() {
        if (this.delay > 0) {
            this.delay--;
            return;
        }
        this.frames--;
        if (this.frames <= 0) {
            // Taken off once frames reach 0. With 0 blinks it goes on the first update after the
            // delay.
            GameCanvas.effects.removeElement(this);
        }
    }

    public void paintHud(Graphics g) {
        // Lit on the first two frames of every four.
        if (this.delay == 0 && this.frames % 4 >= 2) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }
}
