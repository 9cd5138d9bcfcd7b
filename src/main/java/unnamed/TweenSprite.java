/*
 * A board sprite that glides to a target point with a small hop and a slow bob. tick runs by
 * state: 0 and 1 ease toward targetX, targetY and end in state 2, with state 1 also removing the
 * sprite; 3 rises and is removed above 50; 4 falls back down; 2 does nothing. paintSprite draws a
 * shadow and the sprite raised by jumpHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TweenSprite
		extends BoardSprite {
	public short spriteType;
	short jumpHeight;
	public int targetX, targetY;
	byte bounceSpeed;
	private byte phase, wobble;
	private byte wobbleStep = 1;
	public byte mode;
	byte state;
	/** Pick radius around the sprite. */
	public short radius;

	public TweenSprite() {
		this.speed = 5;
	}

	public TweenSprite(byte mode, short type, int ownerCode) {
		this.ownerId = ownerCode;
		this.speed = 5;
		this.mode = mode;
		this.spriteType = type;
		this.phase = 0;
		SpriteDef spriteDef;
		if ((spriteDef = Painter.getEntry(this.spriteType)).index < Painter.entries.length) {
			this.radius = Painter.entries[spriteDef.index].radius;
		}
		this.wobble = (byte) MathUtil.random(10);
	}

	public final void tick() {
		switch (this.state) {
		case 0:
		case 1: {
			// Each tick covers a quarter of the remaining distance: from 0 toward 100, x goes 25,
			// 43, 57 and so on.
			x += (short) (this.targetX - x >> 2);
			y += (short) (this.targetY - y >> 2);
			// bounceSpeed drops by 1 each tick, so the hop rises, then sinks, until the speed
			// passes -6.
			if (this.bounceSpeed >= -6) {
				this.jumpHeight = (short) (this.jumpHeight + this.bounceSpeed);
				this.bounceSpeed = (byte) (this.bounceSpeed - 1);
			}
			// snap to the target once both axes are close and the jump has landed
			if (MathUtil.abs(x - this.targetX) >= 4 || MathUtil.abs(y - this.targetY) >= 4 || this.jumpHeight > 1) {
				return;
			}
			x = this.targetX;
			y = this.targetY;
			this.jumpHeight = 0;
			this.bounceSpeed = 0;
			if (this.state == 1) {
				Board.removeSprite(this);
			}
			this.state = 2;
			return;
		}
		case 3: {
			this.jumpHeight = (short) (this.jumpHeight + 3);
			if (this.jumpHeight > 50) {
				Board.removeSprite(this);
				return;
			}
			return;
		}
		case 4: {
			// Falls with a speed growing by 1 each tick until at or below 0, then lands in state
			// 2.
			if (this.jumpHeight > 0) {
				this.jumpHeight = (short) (this.jumpHeight - this.bounceSpeed);
				this.bounceSpeed = (byte) (this.bounceSpeed + 1);
				return;
			}
			this.jumpHeight = 0;
			this.state = 2;
			return;
		}
		}
	}

	public final void paintSprite(Graphics g) {
		g.drawImage(Board.shadowImage, x, y + 1, 33);
		if (this.mode == 0) {
			Painter.getEntry(this.spriteType).draw(g, x, y + this.wobble / 10 - this.jumpHeight, 33);
		} else {
			// In mode 1 the pick radius follows the drawn sprite's height plus 10.
			this.radius = (short) (Painter.getSprite(this.spriteType).height + 10);
			Painter.drawSprite(g, this.spriteType, x, y + this.wobble / 10 - this.jumpHeight, 33);
		}
		// wobble swings back when its size reaches 10; divided by 10 it shifts the sprite by at
		// most 1 pixel.
		this.wobble = (byte) (this.wobble + this.wobbleStep);
		if (MathUtil.abs(this.wobble) >= 10) {
			this.wobbleStep = (byte) (-this.wobbleStep);
		}
	}
}
