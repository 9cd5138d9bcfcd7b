/*
 * Short-lived effect animation kept in one of four Board lists chosen by layer. Each advance call
 * steps the frame and drops the sprite from its list when the animation ends or can't be found;
 * draw paints the current frame, tracking a followed entity on layer 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ObjectSprite extends Entity {
    public short spriteId;
    public int followId;
    public byte layer;
    public short offsetX;
    public short offsetY;
    private byte frame;

    public ObjectSprite() {
        offsetY = 0;
        offsetX = 0;
        kind = 6;
        frame = 0;
    }

    /**
     * With a four-frame animation the fourth call brings frame to 4 and removes the sprite.
     */
    public final void advance() {
        Animation image;
        if((image = Painter.getAnimation(spriteId)) != null) {
            frame++;
            if(frame < image.frames.length) {
                return;
            }
        }
        removeFromLayer();
    }

    public final void draw(Graphics g) {
        // Nothing is drawn while ItemMenu is the screen during a startup phase.
        if (GameCanvas.startupPhase > 0 && GameCanvas.currentScreen == ItemMenu.getInstance()) {
            return;
        }
        Animation image;
        if((image = Painter.getAnimation(spriteId)) != null) {
            // Layer 0 follows the entity followId at the given offset and removes itself once that
            // entity is gone.
            if(layer == 0) {
                Player2 player;
                if((player = Board.findEntity(followId)) == null) {
                    removeFromLayer();
                    return;
                }
                x = player.x + offsetX;
                y = player.y + offsetY;
            }
            image.draw(g, x, y, frame);
        }
    }

    /**
     * Layer values outside 0 to 3 match no list, so nothing is removed.
     */
    private void removeFromLayer() {
        switch(layer) {
	        case 0: 
	            Board.attachedEffects.removeElement(this);
	            return;
	
	        case 1: 
	            Board.groundEffects.removeElement(this);
	            return;
	
	        case 2: 
	            Board.lowerEffects.removeElement(this);
	            return;
	
	        case 3: 
	            Board.upperEffects.removeElement(this);
	            break;
	        
        }
    }
}
