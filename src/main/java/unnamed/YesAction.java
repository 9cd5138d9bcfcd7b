package unnamed;

/**
 * "Yes" to a server question (message 7): sends its value back as command 7 (UTF value).
 */
final class YesAction implements Action {
    private final String value;

    YesAction(String value) {
        this.value = value;
    }

    public final void execute() {
        // Cleared before sending.
        EventRouter.infoShown = false;
        Packet packet = ActionSender.getInstance();
        // Command and value are written under the packet's lock, so another sender cannot slip
        // writes between them.
        synchronized (packet) {
            packet.writeCommand((byte) 7);
            packet.writeValue(this.value);
            packet.send();
        }
    }
}
