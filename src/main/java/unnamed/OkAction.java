/*
 * Menu action that dismisses the shared Notice.
 */
package unnamed;

final class OkAction implements Action {

    public final void execute() {
    	Notice.getInstance().dismiss();
    }
}
