package unnamed;

final class ItemSellAction implements Action {
	
	private GameBoard screen;
	private final Building building;

	ItemSellAction(GameBoard gameBoard, Building build) {
		super();
		screen = gameBoard;
		this.building = build;
	}

	/**
	 * Every slot holding a matching card with a positive count is moved and sent, not just the
	 * first.
	 */
	public final void execute() {
		boolean found = false;
		SaveState state = Catalog.get(building.kind);
		for (int i = 0; i < GameBoard.slots.size(); i++) {
			Slot slot = (Slot) GameBoard.slots.elementAt(i);
			Card card = GameBoard.getCard(slot.cardId);
			if (card.type == state.lives && card.category == 5 && slot.count > 0) {
				found = true;
				this.building.ready = false;
				GameBoard.clearSelection();
				GameBoard.moveItem(card.id, this.building.id);
				screen.setMode(10, -1);
			}
		}

		// The alert is shown only when no slot matched.
		if (found == false) {
			GameCanvas.showAlert(Strings.noSellableItem);
			screen.setMode(8, -1);
		}
	}

}
