/*
 * Action that empties the shared GameCanvas message list whenever it is executed.
 */
package unnamed;

final class ListClearer implements Action
{
    @Override
    public final void execute() {
        GameCanvas.messages.removeAllElements();
    }
}
