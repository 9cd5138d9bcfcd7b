/*
 * Menu action that, when executed, sends its fixed index through ActionSender.
 */
package unnamed;

final class ActionTask implements Action {
    private int index;

    ActionTask(int index) {
        this.index = index;
    }

    public final void execute() {
        ActionSender.getInstance().send(index);
    }
}
