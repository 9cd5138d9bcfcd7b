/*
 * Action that sends its id, byte parameter and the target's itemId, read when executed, with a
 * trailing -1 through ActionSender.
 */
package unnamed;

final class SelectItemAction
		implements Action {
	private final int actionId;
	private final byte param;
	private DailyLog target;

	SelectItemAction(DailyLog target, int actionId, byte param) {
		this.target = target;
		this.actionId = actionId;
		this.param = param;
	}

	public final void execute() {
		ActionSender.getInstance().send(this.actionId, this.param, this.target.itemId, (byte) -1);
	}
}
