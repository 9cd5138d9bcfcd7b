package unnamed;

final class LoadStepHandler implements Action
{
	private GameBoard owner;
	private final Building item;
	
	LoadStepHandler(GameBoard board, Building item)
	{
		this.owner = board;
		this.item = item;
	}
	
	/**
	 * Places the card of the first slot with id 121 on this building. If no such slot exists, it
	 * alerts and enters mode 8.
	 */
	public final void execute()
	{
		boolean hasTarget = false;
		for (int i = 0; i < GameBoard.slots.size(); ++i)
		{
			Slot slot = (Slot)GameBoard.slots.elementAt(i);
			if (slot.id == 121)
			{
				Card card = GameBoard.getCard(slot.id);
				GameBoard.place(this.owner, card, slot.id, this.item);
				hasTarget = true;
				break;
			}
		}
		
		if (!hasTarget)
		{
			GameCanvas.showAlert(Strings.noTarget);
			GameBoard.getInstance().setMode(8, -1);
		}
	}
}
