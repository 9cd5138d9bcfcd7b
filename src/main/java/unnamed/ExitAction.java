/*
 * Action that shows the intro and sends message 9, choosing the sender by Board.stage.
 */
package unnamed;

final class ExitAction
		implements Action {
	ExitAction() {
	}

	public final void execute() {
		GameCanvas.showIntro();
		if(Board.stage == 108) {
			ActionDispatcher.getInstance().send(9, -1);
			return;
		}
		GameCanvas.showIntro();
		ActionSender.getInstance().send(9);
	}
}
