/*
 * Executing this action opens its owning item's author through the dispatcher.
 */
package unnamed;

final class AuthorAction implements Action {
    private final AuthoredItem owner;

    AuthorAction(AuthoredItem owner) {
        this.owner = owner;
    }

    public final void execute() {
        Dispatcher.openAuthor(this.owner.author);
    }
}
