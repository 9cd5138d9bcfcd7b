package unnamed;

import game.GameData;

/**
 * The view on the map: the map pixel at the screen's top left corner. It follows the own hero,
 * kept inside the map (a map smaller than the screen is centred). target is the battle unit
 * marked by the camera; idleTime counts the updates since the player last pressed a
 * direction.
 */
public final class Camera {
    private static Camera instance;

    public int x;
    public int y;
    public long idleTime;
    public BoardSprite target;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /** Puts the view on the own hero at once, e.g. on a new map or a new screen size. */
    public final void setFocus(int mode) {
        // With snap true the view jumps straight to the target with no easing.
        this.follow(true);
    }

    /** One frame: the view moves a quarter of the way to the own hero. */
    final void update() {
        this.idleTime++;
        this.follow(false);
    }

    private void follow(boolean snap) {
        Hero hero = GameData.player;
        if (hero == null) {
            return;
        }
        // Map width in screen pixels: 40 columns of 24 at zoom 1 is 960, so on a 240 px screen x
        // stays in 0 to 720.
        int wantX = this.clamp(hero.x * Player2.zoom - GameCanvas.screenWidth / 2, Board.columns * Board.tileSize * Player2.zoom, GameCanvas.screenWidth);
        int wantY = this.clamp(hero.y * Player2.zoom - GameCanvas.screenHeight / 2, Board.rows * Board.tileSize * Player2.zoom, GameCanvas.screenHeight);
        if (snap) {
            this.x = wantX;
            this.y = wantY;
        } else {
            this.x += this.step(wantX - this.x);
            this.y += this.step(wantY - this.y);
        }
    }

    /** A quarter of the gap, at least one pixel. */
    private int step(int gap) {
        // Gap 10 gives 2. Gap 3 gives 0, which becomes 1. Gap -3 gives -1, since Java truncates -3
        // / 4 to 0.
        int step = gap / 4;
        if (step == 0 && gap != 0) {
            step = gap > 0 ? 1 : -1;
        }
        return step;
    }

    /** Keeps a view of size view inside a map of size size, or centres it on a smaller map. */
    private int clamp(int edge, int size, int view) {
        if (size <= view) {
            // Negative on a smaller map: a map of 200 in a view of 240 gives -20, which centres
            // the map.
            return (size - view) / 2;
        }
        if (edge < 0) {
            return 0;
        }
        if (edge > size - view) {
            return size - view;
        }
        return edge;
    }
}
