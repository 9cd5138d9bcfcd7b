package unnamed;

/**
 * The requests of the room list: choose sits the player at a table of the chosen kind, start asks
 * for the game there to begin (the server answers with message 20, which PacketHandler reads) and
 * stop leaves the table. Each request opens with the two bytes that open the game's messages:
 * the game type and the table kind (-1 while none was chosen).
 */
public final class ChoiceDialog {
    private static ChoiceDialog instance;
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
        this.send(22);
    }

    /** 20: start the game at the table (byte game type, byte kind). */
    public final void start() {
        this.send(20);
    }

    /** 23: leave the table (byte game type, byte kind). */
    public final void stop() {
        this.send(23);
        this.kind = -1;
    }

    private void send(int command) {
        Packet p = ActionSender.getInstance();
        p.writeCommand((byte) command);
        p.writeValue(new Byte((byte) GameScreen.gameType));
        p.writeValue(new Byte(this.kind));
        p.send();
    }
}
