// A stand-in for the game's server, written for running and testing the client; it is not the
// real server. It speaks the client's framing and keeps accounts (coins, bag, privacy), maps,
// players, their positions and chat in memory; nothing is saved. It answers the menus' requests
// with its own menus, dialogs, gifts and generated MIDI sounds.
// Run: java stubs/GameServer.java [port]   (default 19129)
//
// Frames, both ways, big-endian: byte command, unsigned short body length, body.

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class GameServer {
    static final int DEFAULT_PORT = 19129;
    /** The catalog version this server reports in its VERSION reply. */
    static final int CATALOG_VERSION = 1;
    static final int TILE = 24, COLUMNS = 20, ROWS = 15;
    static final short GROUND = 80, CLIMB = 79, WALL = 88, BLOCK = 1;
    /** The gifts offered (answer to 26): item id, name, price in coins. */
    static final short[] GIFT_IDS = {201, 202, 203};
    static final String[] GIFT_NAMES = {"Hoa hồng", "Bánh kem", "Gấu bông"};
    static final int[] GIFT_PRICES = {100, 300, 1000};
    /** The menu options sent on entering (14): kind (0 main menu, 1 a player's menu), label, value. */
    static final int SETTINGS = 1, INVITE = 2;
    /** Confirm dialog ids (5). */
    static final byte CONFIRM_PRIVACY = 1, CONFIRM_GIFT = 2;
    static final String PRIVACY = "Quyền Riêng Tư", INVITE_TEXT = "mời bạn chơi oẳn tù xì";

    /** One lock for all shared state below. */
    static final Object LOCK = new Object();
    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Conn> online = new HashMap<>();
    static final Map<Integer, GameMap> maps = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("listening on " + port);
            System.out.flush();
            while (true) {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                new Thread(new Conn(socket), "conn-" + socket.getPort()).start();
            }
        }
    }

    static class Account {
        final int id;
        final String name, password;
        int coins = 2000, gems, gold, exp;
        byte level = 1;
        boolean privacy;
        final List<Short> bag = new ArrayList<>();
        Account(int id, String name, String password) {
            this.id = id; this.name = name; this.password = password;
        }
    }

    /** A zone of a map: the map's generated tiles and the players in that zone. */
    static class GameMap {
        final int id;
        final short[] tiles = new short[COLUMNS * ROWS];
        final List<Conn> players = new ArrayList<>();

        /** Walls round a ground rectangle, single blocks on even (column, row) places, a climbable column. */
        GameMap(int id) {
            this.id = id;
            Random random = new Random(id);
            for (int r = 0; r < ROWS; r++)
                for (int c = 0; c < COLUMNS; c++)
                    tiles[r * COLUMNS + c] = (r == 0 || c == 0 || r == ROWS - 1 || c == COLUMNS - 1) ? WALL : GROUND;
            // Blocks only at even column and row, so the odd rows and columns keep all ground joined.
            for (int i = 0; i < 8; i++) {
                int c = 2 + 2 * random.nextInt((COLUMNS - 3) / 2);
                int r = 2 + 2 * random.nextInt((ROWS - 3) / 2);
                tiles[r * COLUMNS + c] = BLOCK;
            }
            int column = 1 + 2 * random.nextInt((COLUMNS - 2) / 2); // an odd column
            for (int r = 2; r < ROWS - 2; r++) tiles[r * COLUMNS + column] = CLIMB;
        }

        boolean taken(int c, int r) {
            for (Conn p : players) if (p.x / TILE == c && p.y / TILE == r) return true;
            return false;
        }

        /** A ground tile nobody stands on, searched from the middle of the map. */
        int[] spawn() {
            int start = (ROWS / 2) * COLUMNS + COLUMNS / 2;
            for (int i = 0; i < tiles.length; i++) {
                int index = (start + i) % tiles.length;
                int c = index % COLUMNS, r = index / COLUMNS;
                if (tiles[index] == GROUND && !taken(c, r)) return new int[]{c * TILE + 12, r * TILE + 23};
            }
            return new int[]{start % COLUMNS * TILE + 12, start / COLUMNS * TILE + 23};
        }
    }

    /** Zone 1 is the first; each zone of a map has the map's tiles and players of its own. */
    static GameMap map(int id, int zone) {
        return maps.computeIfAbsent(id * 1000 + zone, key -> new GameMap(id));
    }

    /** A body built from fields: Integer int, Short short, Byte byte, Boolean bool, String UTF, byte[] raw. */
    static byte[] body(Object... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object f : fields) {
                if (f instanceof Integer) out.writeInt((Integer) f);
                else if (f instanceof Short) out.writeShort((Short) f);
                else if (f instanceof Byte) out.writeByte((Byte) f);
                else if (f instanceof Boolean) out.writeBoolean((Boolean) f);
                else if (f instanceof String) out.writeUTF((String) f);
                else if (f instanceof byte[]) out.write((byte[]) f);
                else throw new IllegalArgumentException("field " + f);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** One client connection, and the player it logs in as. */
    static class Conn implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        Account account;
        GameMap map;
        int x, y;
        byte direction, state;
        int pendingGift = -1;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void send(int command, byte[] body) {
            synchronized (out) {
                try {
                    out.writeByte(command);
                    out.writeShort(body.length);
                    out.write(body);
                    out.flush();
                } catch (IOException e) {
                    close(); // its own thread then drops the player
                }
            }
        }

        void event(int event) { send(0, body((byte) event)); }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
        }

        /** What a PLAYER (message 41, and each player of MAP 40) says about this player. */
        byte[] player() {
            return body(account.id, account.name, (short) x, (short) y, direction, state, (byte) 0);
        }

        /** To everyone else on this player's map. */
        void toOthers(int command, byte[] body) {
            if (map != null) for (Conn p : map.players) if (p != this) p.send(command, body);
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int command = in.readUnsignedByte(); // 128..136 of later jobs arrive as 0x80..0x88
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    try {
                        synchronized (LOCK) {
                            handle(command, new DataInputStream(new ByteArrayInputStream(body)));
                        }
                    } catch (EOFException e) {
                        System.err.println("short body for command " + command);
                    }
                }
            } catch (IOException e) {
                // closed or lost
            } finally {
                synchronized (LOCK) {
                    leaveMap();
                    if (account != null && online.get(account.name) == this) online.remove(account.name);
                }
                close();
            }
        }

        void handle(int command, DataInputStream in) throws IOException {
            if (account == null && command != 51 && command != 2) {
                System.err.println("ignored command " + command + " before login");
                return;
            }
            switch (command) {
                case 51: // VERSION int clientVersion
                    in.readInt();
                    send(51, body(true, "", CATALOG_VERSION));
                    break;
                case 2: login(in.readUTF(), in.readUTF()); break;
                case 1: // ENTER
                    send(1, body(account.id, account.name, account.coins, account.gems, account.gold,
                            account.level, account.exp, (byte) 0));
                    send(14, body((byte) 2, (byte) 0, "Cài đặt", SETTINGS, (byte) 1, "Mời oẳn tù xì", INVITE));
                    event(3); event(8); event(9);
                    break;
                case 9: event(11); break; // WORLD: the client then joins the town
                case 40: join(in.readInt(), in.readInt()); break;
                case 8: // LEAVE_MAP: back to the lobby
                case 122: // MENU int page: the same, out of the map
                    leaveMap();
                    event(3); event(8);
                    break;
                case 101: { // MOVE short x, short y, byte direction, short altitude
                    x = in.readShort(); y = in.readShort(); direction = in.readByte();
                    short altitude = in.readShort();
                    toOthers(101, body(account.id, (short) x, (short) y, direction, altitude));
                    break;
                }
                case 102: // STATE byte state
                    state = in.readByte();
                    toOthers(102, body(account.id, state));
                    break;
                case 104: // EMOTE byte emote
                    toOthers(104, body(account.id, in.readByte()));
                    break;
                case 100: { // CHAT UTF text, byte kind: to all on the map, the sender too
                    byte[] line = body(account.id, account.name, in.readUTF(), in.readByte());
                    if (map != null) for (Conn p : map.players) p.send(100, line);
                    else send(100, line);
                    break;
                }
                case 124: { // DETAILS int player id: an alert, unless the player keeps them private
                    Account of = byId(in.readInt());
                    if (of == null) break;
                    if (of.privacy && of != account) send(4, body(of.name + ": " + PRIVACY, false));
                    else send(4, body(of.name + "\nCấp " + of.level + "\n" + of.coins + " xu - " + of.bag.size() + " quà", false));
                    break;
                }
                case 110: { // THINGS int player id: the parts worn (none here) and the bag
                    in.readInt();
                    ByteArrayOutputStream things = new ByteArrayOutputStream();
                    things.writeBytes(body((byte) 0, (byte) account.bag.size()));
                    for (short item : account.bag) things.writeBytes(body(item));
                    send(110, things.toByteArray());
                    break;
                }
                case 111: { // OPTION int value, int player id or -1: one of the options sent in 14
                    int value = in.readInt(), target = in.readInt();
                    if (value == SETTINGS) send(6, body(SETTINGS, (byte) 0, (byte) 1, PRIVACY));
                    else if (value == INVITE) {
                        Conn to = connOf(target);
                        if (to == null) send(4, body("Người chơi không còn trực tuyến", false));
                        else {
                            to.send(7, body(account.name + " " + INVITE_TEXT, String.valueOf(account.id)));
                            send(13, body("Đã mời " + to.account.name));
                        }
                    }
                    break;
                }
                case 6: { // MENU_CHOICE int menu id, byte type, byte option
                    int menu = in.readInt();
                    in.readByte();
                    if (menu == SETTINGS && in.readByte() == 0)
                        send(5, body(CONFIRM_PRIVACY, (byte) 0, account.privacy ? "Cho người khác xem thông tin của bạn?" : "Ẩn thông tin của bạn với người khác?"));
                    break;
                }
                case 5: { // CONFIRM byte id
                    byte id = in.readByte();
                    if (id == CONFIRM_PRIVACY) {
                        account.privacy = !account.privacy;
                        send(4, body(PRIVACY + ": " + (account.privacy ? "Bật" : "Tắt"), true));
                    } else if (id == CONFIRM_GIFT && pendingGift != -1) {
                        int gift = pendingGift;
                        pendingGift = -1;
                        if (account.coins < GIFT_PRICES[gift]) {
                            send(4, body("Không đủ xu", false));
                        } else {
                            account.coins -= GIFT_PRICES[gift];
                            account.bag.add(GIFT_IDS[gift]);
                            send(4, body("Đã mua " + GIFT_NAMES[gift] + ", còn " + account.coins + " xu", true));
                        }
                    }
                    break;
                }
                case 4: break; // ALERT_READ
                case 7: { // YES UTF value: the inviter's id
                    Conn inviter = connOf(Integer.parseInt(in.readUTF()));
                    if (inviter != null) inviter.send(4, body(account.name + " đã nhận lời mời", false));
                    break;
                }
                case 26: { // GIFTS: the gifts offered
                    ByteArrayOutputStream gifts = new ByteArrayOutputStream();
                    gifts.writeBytes(body((byte) GIFT_IDS.length));
                    for (short id : GIFT_IDS) gifts.writeBytes(body(id));
                    send(26, gifts.toByteArray());
                    break;
                }
                case 105: { // GIFT_PICK int index
                    int index = in.readInt();
                    if (index < 0 || index >= GIFT_IDS.length) send(4, body("Ô trống", false));
                    else {
                        pendingGift = index;
                        send(5, body(CONFIRM_GIFT, (byte) 0, "Mua " + GIFT_NAMES[index] + " giá " + GIFT_PRICES[index] + " xu?"));
                    }
                    break;
                }
                case 121: { // SOUND int sound id: its sample to everyone on the map
                    int sound = in.readInt();
                    byte[] sample = body((byte) sound, midi(sound));
                    if (map != null) for (Conn p : map.players) p.send(121, sample);
                    else send(121, sample);
                    break;
                }
                // Later jobs (farm 10, 71, 80-82, 128-136; card room; fishing) go here.
                default:
                    System.err.println("ignored command " + command);
            }
        }

        static Account byId(int id) {
            for (Account a : accounts.values()) if (a.id == id) return a;
            return null;
        }

        static Conn connOf(int id) {
            for (Conn c : online.values()) if (c.account.id == id) return c;
            return null;
        }

        /** A short MIDI file (format 0) for a sound id: four rising notes from a pitch of its own. */
        static byte[] midi(int sound) {
            ByteArrayOutputStream track = new ByteArrayOutputStream();
            track.writeBytes(new byte[]{0, (byte) 0xC0, (byte) (sound % 128)});
            for (int i = 0; i < 4; i++) {
                int note = 60 + (sound * 3) % 12 + i * 4;
                track.writeBytes(new byte[]{0, (byte) 0x90, (byte) note, 100, 48, (byte) 0x80, (byte) note, 0});
            }
            track.writeBytes(new byte[]{0, (byte) 0xFF, 0x2F, 0});
            return body("MThd".getBytes(), 6, (short) 0, (short) 1, (short) 96, "MTrk".getBytes(), track.size(), track.toByteArray());
        }

        void login(String name, String password) {
            if (name.isEmpty() || password.isEmpty()) {
                send(2, body(false, "Thiếu tên hoặc mật khẩu"));
                return;
            }
            Account known = accounts.get(name);
            if (known == null) {
                known = new Account(accounts.size() + 1, name, password);
                accounts.put(name, known);
            } else if (!known.password.equals(password)) {
                send(2, body(false, "Sai mật khẩu"));
                return;
            }
            Conn older = online.get(name);
            if (older != null && older != this) { // the newer login wins
                older.leaveMap();
                older.close();
            }
            account = known;
            online.put(name, this);
            send(2, body(true, account.id, (byte) 0));
            event(12);
        }

        /** Off the old map (if any) onto zone entry of mapId (below 1: the first) at a free ground tile. */
        void join(int mapId, int entry) {
            leaveMap();
            GameMap next = map(mapId, Math.max(1, entry));
            int[] spot = next.spawn();
            x = spot[0]; y = spot[1]; direction = 0; state = 0;
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            msg.writeBytes(body((short) mapId, (byte) 0, (short) COLUMNS, (short) ROWS));
            for (short t : next.tiles) msg.writeBytes(body(t));
            msg.writeBytes(body((short) x, (short) y, direction, (short) next.players.size()));
            for (Conn p : next.players) msg.writeBytes(p.player());
            send(40, msg.toByteArray());
            map = next;
            toOthers(41, player());
            next.players.add(this);
        }

        /** Off the map, telling the others there. */
        void leaveMap() {
            if (map == null) return;
            map.players.remove(this);
            toOthers(44, body(account.id));
            map = null;
        }
    }
}
