package unnamed;

/**
 * An option of a server menu (message 6): sends the choice back as command 6
 * (int menu id, byte menu type, byte option index).
 */
final class OptionAction implements Action {
    private final int index;
    private final int id;
    private final byte type;

    OptionAction(int index, int id, byte type) {
        this.index = index;
        this.id = id;
        this.type = type;
    }

    public final void execute() {
        Packet packet = ActionSender.getInstance();
        // Locked on the shared sender, so no other message can begin between writeCommand and
        // send.
        synchronized (packet) {
            packet.writeCommand((byte) 6);
            packet.writeValue(new Integer(this.id));
            packet.writeValue(new Byte(this.type));
            // Only the low 8 bits of the index are sent.
            packet.writeValue(new Byte((byte) this.index));
            packet.send();
        }
    }
}
