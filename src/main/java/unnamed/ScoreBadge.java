package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoreBadge {
    private int x;
    private int y;
    int score;
    private int row;

    public ScoreBadge(int x, int y, int score, int row) {
        this.x = x;
        this.y = y;
        this.score = score;
        this.row = row;
    }

    /**
     * Uses frame 870 on screens wider than 200 and 871 otherwise, and draws nothing when the frame
     * is missing (index -1). row picks a strip at y = row * cellSize. Anchor 3 centres the image
     * on x, y.
     */
    public final void paint(Graphics graphics) {
        Frame frame;
        if ((frame = Painter.getFrame(GameCanvas.screenWidth > 200 ? 870 : 871)).index != -1) {
            graphics.drawRegion(frame.image, 0, this.row * CellLayout.cellSize, CellLayout.cellWidth, CellLayout.cellSize, 0, this.x, this.y, 3);
            IconAction font = GameCanvas.iconSet4;
            if (GameCanvas.screenWidth <= 200) {
                font = GameCanvas.iconSet6;
            }
            if (GameCanvas.startupPhase > 0) {
                font = GameCanvas.textFont;
            }
            // The score sits half a line above the badge centre.
            font.drawText(graphics, new StringBuffer(String.valueOf(this.score)).toString(), this.x, this.y - Metrics.lineHeight / 2, 2);
        }
    }
}
