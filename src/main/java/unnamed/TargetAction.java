/*
 * Sends the wrapped icon's id to the ActionSender, paired with Config.current's position when a
 * current config exists and -1 otherwise.
 */
package unnamed;

final class TargetAction implements Action {

    private final Icon target;

    TargetAction(Icon icon) {
        super();
        target = icon;
    }

    public final void execute() {
        if (Config.current != null){
            ActionSender.getInstance().send(target.id, Config.current.position);
        } else {
            ActionSender.getInstance().send(target.id, -1);
        }
    }

}
