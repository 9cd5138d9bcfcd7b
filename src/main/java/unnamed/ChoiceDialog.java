package unnamed;

/**
 * The requests of the room list: choose sits the player at a table of the chosen kind, start asks
 * for the game there to begin (the server answers with message 20, which PacketHandler reads) and
 * stop leaves the table; move plays cards and place puts one card down before the player. Each
 * request opens with the two bytes that open the game's messages: the game type and the table
 * kind (-1 while none was chosen).
 */
public final class ChoiceDialog {
    private static ChoiceDialog instance;
    /**
     * Stays -1 until choose is called, and stop sets it back to -1.
     */
    private byte kind = -1;

    public static ChoiceDialog getInstance() {
        if (instance == null) {
            instance = new ChoiceDialog();
        }
        return instance;
    }

    /** 22: sit at a table of this kind (byte game type, byte kind). */
    public final void choose(byte kind) {
        this.kind = kind;
        // The kind is set before sending, so the request carries the new kind.
        this.send(22);
    }

    /** 20: start the game at the table (byte game type, byte kind). */
    public final void start() {
        this.send(20);
    }

    /** 23: leave the table (byte game type, byte kind). */
    public final void stop() {
        this.send(23);
        // Reset only after sending, so the leave request still names the table being left.
        this.kind = -1;
    }

    /** 21: plays cards (byte pattern of GameController.classifyPattern, byte count, the cards). */
    public final void move(byte pattern, byte[] cards) {
        // The count is cast to a byte, so more than 127 cards would be sent as a negative number.
        this.send(21, new byte[]{pattern, (byte) cards.length}, cards);
    }

    /** 68: puts the held card down before the player (byte card); the answer is message 68. */
    public final void place(byte card) {
        this.send(68, new byte[]{card}, new byte[0]);
    }

    private void send(int command) {
        this.send(command, new byte[0], new byte[0]);
    }

    private void send(int command, byte[] head, byte[] cards) {
        Packet p = ActionSender.getInstance();
        // Locks the shared packet so that one request's fields are written and sent together,
        // without another thread's writes mixed in.
        synchronized (p) {
            p.writeCommand((byte) command);
            // The game type is cast to a byte.
            p.writeValue(new Byte((byte) GameScreen.gameType));
            p.writeValue(new Byte(this.kind));
            p.writeValue(head);
            p.writeValue(cards);
            p.send();
        }
    }
}
