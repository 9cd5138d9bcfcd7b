package unnamed;

/**
 * OK of a server alert that asks for it (message 4 with withOk): tells the server the alert was
 * read, command 4 with an empty body.
 */
final class AlertAction implements Action {
    public final void execute() {
        // Goes through send(int), so the command has no arguments.
        ActionSender.getInstance().send(4);
    }
}
