package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu entry whose paint draws only its icon image at the given offset.
 */
final class ItemPainter extends MenuItem
{
	private final Icon sprite;

	ItemPainter(String label, Action action, Icon sprite)
	{
		super(label, action);
		this.sprite = sprite;
	}

	public final void paint(Graphics g, int offsetX, int offsetY)
	{
		Painter.draw(g, this.sprite.image, offsetX, offsetY, 3);
	}
}
