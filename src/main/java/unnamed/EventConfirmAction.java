package unnamed;

/**
 * The accepting choice of a server confirm dialog (message 5, kind 0): sends its id back as
 * command 5 (byte id).
 */
final class EventConfirmAction implements Action {
    private final byte id;

    EventConfirmAction(byte id) {
        this.id = id;
    }

    public final void execute() {
        Packet packet = ActionSender.getInstance();
        // The shared packet is locked so the command, its value and the send are not mixed with
        // another thread's writes.
        synchronized (packet) {
            packet.writeCommand((byte) 5);
            packet.writeValue(new Byte(this.id));
            packet.send();
        }
    }
}
