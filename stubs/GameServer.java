// A stand-in for the game's server, written for running and testing the client; it is not the
// real server. It speaks the client's framing and keeps accounts (coins, bag, privacy, a farm),
// maps, players, their positions and chat in memory; nothing is saved. It answers the menus'
// requests with its own menus, dialogs, gifts and generated MIDI sounds, the farm's requests
// from the farm it keeps (cells, buildings with start times, store, kitchen), referees the
// card tables of the rooms (maps 57 to 62), runs a battle with effects and drops on map 30, and
// keeps each player's bag and chest and a shop.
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
    static final int SETTINGS = 1, INVITE = 2, SHOP = 3;
    /** What the items of bags and chests are: id, type, name. */
    static final Object[][] ITEMS = {{201, 1, "Hoa hồng"}, {202, 1, "Bánh kem"}, {203, 1, "Gấu bông"},
        {2135, 2, "Kim cương xanh"}, {2136, 2, "Ngọc huyền bí"}, {448, 3, "Mồi câu"}, {2396, 3, "Bột magic"},
        {800, 4, "Đá quý"}, {501, 5, "Áo thun"}, {502, 5, "Mũ len"}};
    /** The shop: item, price in coins, price in gold, seller. */
    static final Object[][] GOODS = {{501, 200, 2, "Tiệm Hoa Mai"}, {502, 150, 1, "Tiệm Hoa Mai"}, {2396, 500, 5, "Chợ phép thuật"}};
    /** The bag lets no bait or magic (type 3) go to the chest. */
    static final byte BAG_KEEPS = 3;
    /** Confirm dialog ids (5). */
    static final byte CONFIRM_PRIVACY = 1, CONFIRM_GIFT = 2;
    static final String PRIVACY = "Quyền Riêng Tư", INVITE_TEXT = "mời bạn chơi oẳn tù xì";

    /** The house and the farm (one zone per owner); farm cells lie on row 3 from column 3. */
    static final int HOUSE = 25, FARM = 24, CELLS = 8, CROP_MINUTES = 2, DISH_MINUTES = 1;
    static final short PLANTED = 60, RIPE = 61;
    /** Farm cards: id, type (6 seed), category (5 product), cost, name. */
    static final Object[][] CARDS = {
        {1, 6, 1, 10, "Lúa"}, {2, 6, 1, 20, "Ngô"}, {120, 7, 2, 30, "Thức ăn"}, {121, 8, 2, 50, "Thuốc"},
        {130, 11, 3, 200, "Bánh"}, {150, 3, 5, 100, "Cá"}, {152, 4, 5, 40, "Trứng"}, {154, 5, 5, 80, "Thịt"},
        {156, 9, 5, 60, "Sữa"}, {159, 10, 5, 300, "Vàng"}};
    /** Building kinds: kind, image, product card type, grow minutes, production hours, price. */
    static final int[][] KINDS = {{50, 500, 3, 120, 0, 300}, {52, 502, 4, 60, 1, 200}, {54, 504, 5, 90, 2, 400},
        {56, 506, 9, 180, 0, 500}, {59, 509, 10, 240, 3, 800}};
    /** The kitchen's dish: card 130 from a seed 1 and an egg 152. */
    static final short DISH = 130;
    static final short[] DISH_IDS = {1, 152};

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
        int coins = 5000, gems, gold = 10, exp, ticket;
        byte level = 1;
        boolean privacy;
        /** Item ids; a new account has two of 2135 and one 448 (what the farm's "Bỏ hết" removes). */
        final List<Short> bag = new ArrayList<>(List.of((short) 2135, (short) 2135, (short) 448));
        final List<Short> chest = new ArrayList<>();
        String greeting = "";
        Farm farm = new Farm();
        /** The day of the last daily check (112). */
        java.time.LocalDate checked;
        Account(int id, String name, String password) {
            this.id = id; this.name = name; this.password = password;
        }
    }

    /** NPCs (ids above 2000000000): map id, name; they stand in every zone of their map. */
    static final Object[][] NPCS = {{12, "pharaoh"}, {22, "lai.buon"}, {13, "tho.kim.hoan"}};
    /** Quiz rooms (map type 6): even ids hold the English class, odd ones the Vietnamese. */
    static final int QUIZ_ENGLISH = 64, QUIZ_VIETNAMESE = 65;
    /** Bait (item 448) bought for fishing: its price and how many the bag holds. */
    static final int BAIT = 448, BAIT_PRICE = 10, BAIT_MAX = 5, TICKET_PRICE = 3000;
    static final Timer LATER = new Timer(true);

    /**
     * The battle map: its enemies (sprite, kind, then moves per tick and ticks for each step),
     * the effects' sprites (on a unit, ground, under, over), the drops' sprite.
     */
    static final int BATTLE = 30, ENEMY_SPRITE = 600, EFFECT = 700, DROP_SPRITE = 800;
    static final short[][] ENEMY_STEPS = {{2, 40, 0, 10, 5, 20, 1, 1}, {1, 30, 2, 30, 0, 10, 1, 1}, {3, 20, 0, 20, 2, 1}};
    static int nextDrop = 1000001;

    /** The rooms are maps 57 to 62; each has these tables: kind, group. */
    static final int ROOMS = 57, ROOM_COUNT = 6, HAND = 9;
    static final byte[][] TABLE_KINDS = {{1, 0}, {2, 0}, {3, 1}, {4, 1}};
    static final Map<Integer, Table> tables = new HashMap<>();

    /**
     * A card table: the players seated, in seat order, and the game being played: each seat's
     * hand (null while no game runs), whose turn it is, and the play to beat (pattern -1: none).
     */
    static class Table {
        final byte kind;
        final List<Conn> seats = new ArrayList<>();
        List<List<Integer>> hands;
        int turn, lastSeat, lastPattern = -1, lastCount, lastHigh;

        Table(byte kind) { this.kind = kind; }

        /** A room message: the game (4) and the table's kind, then the fields. */
        void toAll(int command, Object... fields) {
            for (Conn c : seats) c.send(command, body(body((byte) 4, kind), body(fields)));
        }

        /** The next seat plays; when the turn comes back to the last player, the table is fresh. */
        void nextTurn() {
            turn = (turn + 1) % seats.size();
            if (turn == lastSeat) lastPattern = -1;
            toAll(49, seats.get(turn).account.id, 30);
        }

        /**
         * A play of the seat on turn (the pattern its client found, -1 for none; no cards: a
         * pass): it must hold the cards and beat the last play, which a fresh table has none of.
         */
        boolean play(Conn c, byte pattern, byte[] cards) {
            int seat = seats.indexOf(c);
            if (hands == null || seat != turn) return false;
            List<Integer> hand = hands.get(seat);
            if (cards.length == 0) {
                if (lastPattern == -1) return false;
                nextTurn();
                return true;
            }
            int high = cards[cards.length - 1];
            for (byte card : cards) if (!hand.contains((int) card)) return false;
            if (pattern == -1 || lastPattern != -1 && (pattern != lastPattern || cards.length != lastCount || high <= lastHigh)) return false;
            for (byte card : cards) {
                hand.remove((Integer) (int) card);
                toAll(21, c.account.id, c.account.id, card, pattern);
            }
            lastSeat = seat; lastPattern = pattern; lastCount = cards.length; lastHigh = high;
            if (hand.isEmpty()) end(seat);
            else nextTurn();
            return true;
        }

        /** The seat won: the cards left (51), the winner (69), the end (70). */
        void end(int winner) {
            ByteArrayOutputStream results = new ByteArrayOutputStream();
            for (int i = 0; i < 4; i++) results.writeBytes(body(i < seats.size() ? seats.get(i).account.id : 0));
            for (int i = 0; i < 4; i++) results.writeBytes(body(i < seats.size() ? (i == winner ? 100 : -10 * hands.get(i).size()) : 0));
            for (int i = 0; i < seats.size(); i++) {
                if (i > 0) results.writeBytes(body((byte) -1));
                for (int card : hands.get(i)) results.writeBytes(body((byte) card));
            }
            toAll(51, results.toByteArray());
            toAll(69, seats.get(winner).account.id, 0, 0, 0, 0);
            toAll(70, 0);
            hands = null;
        }

        /** Deals nine cards to each seat; the holder of the lowest card plays first. */
        void deal() {
            List<Integer> deck = new ArrayList<>();
            for (int i = 0; i < 52; i++) deck.add(i);
            Collections.shuffle(deck);
            hands = new ArrayList<>();
            int lowest = 52;
            for (int i = 0; i < seats.size(); i++) {
                List<Integer> hand = new ArrayList<>(deck.subList(i * HAND, (i + 1) * HAND));
                Collections.sort(hand);
                hands.add(hand);
                if (hand.get(0) < lowest) { lowest = hand.get(0); turn = i; }
            }
            lastPattern = -1;
            lastSeat = turn;
            ByteArrayOutputStream seating = new ByteArrayOutputStream();
            seating.writeBytes(body((byte) seats.size()));
            for (Conn c : seats) seating.writeBytes(body(c.account.id, c.account.name));
            for (int i = 0; i < seats.size(); i++) {
                seats.get(i).send(22, seating.toByteArray());
                ByteArrayOutputStream cards = new ByteArrayOutputStream();
                for (int card : hands.get(i)) cards.write(card);
                seats.get(i).send(20, body((byte) 4, kind, (byte) turn, cards.toByteArray(), 0, 0));
            }
            toAll(49, seats.get(turn).account.id, 30);
        }

        /** A player leaves; alone at a game, the other one wins it. */
        void leave(Conn c) {
            int seat = seats.indexOf(c);
            if (seat == -1) return;
            if (hands != null) {
                hands.remove(seat);
                seats.remove(seat);
                if (seats.size() == 1) end(0);
                else if (turn >= seats.size()) { turn = 0; toAll(49, seats.get(turn).account.id, 30); }
            } else seats.remove(seat);
        }
    }

    /** A zone of a map: the map's generated tiles and the players in that zone. */
    static class GameMap {
        final int id;
        final short[] tiles = new short[COLUMNS * ROWS];
        final List<Conn> players = new ArrayList<>();
        /** Drops lying on the map: id, x, y. */
        final List<int[]> drops = new ArrayList<>();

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

    /** A farm: cells (seed card or -1, planting time), buildings {id, kind, start, x, y}, store, dish. */
    static class Farm {
        final short[] cells = new short[CELLS];
        final long[] planted = new long[CELLS];
        final List<long[]> buildings = new ArrayList<>();
        final Map<Short, Integer> store = new LinkedHashMap<>();
        short dish = DISH;
        long dishStart, nextId = 1;

        /** A new farm: half the cells ripe, a pond near its sale, a hen house ready, a pig sty not yet. */
        Farm() {
            long now = System.currentTimeMillis();
            for (int i = 0; i < CELLS; i++) { cells[i] = (short) (i < CELLS / 2 ? 1 : -1); planted[i] = now - 3600000L; }
            build(50, now - 9800 * 60000L);
            build(52, now - 2 * 3600000L);
            build(54, now - 10 * 60000L);
            store.put((short) 1, 3); store.put((short) 120, 2); store.put((short) 121, 1);
            store.put((short) 150, 2); store.put((short) 152, 1);
        }

        void build(int kind, long start) {
            buildings.add(new long[]{nextId++, kind, start, TILE * (4 + 3 * buildings.size()) + 12, TILE * 9 + 23});
        }

        boolean ripe(int cell) {
            return cells[cell] != -1 && System.currentTimeMillis() - planted[cell] >= CROP_MINUTES * 60000L;
        }

        long[] building(int id) {
            for (long[] b : buildings) if (b[0] == id) return b;
            return null;
        }

        /** Takes one card out of the store; false when there is none. */
        boolean take(short card) {
            int count = store.getOrDefault(card, 0);
            if (count <= 0) return false;
            store.put(card, count - 1);
            return true;
        }

        void add(short card) { store.put(card, store.getOrDefault(card, 0) + 1); }

        short cellTile(int cell) {
            return cells[cell] == -1 ? GROUND : ripe(cell) ? RIPE : PLANTED;
        }

        /** The farm data (80) as the client's GameHandler.readFarm reads it. */
        byte[] data(int owner) {
            long now = System.currentTimeMillis();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(body(owner, (byte) ROWS, (byte) COLUMNS, (byte) CELLS));
            for (int i = 0; i < CELLS; i++)
                out.writeBytes(body((byte) 3, (byte) (3 + i), cells[i], (byte) (ripe(i) ? 5 : 0), (byte) GROUND, cellTile(i)));
            out.writeBytes(body((byte) buildings.size()));
            for (long[] b : buildings)
                out.writeBytes(body((int) b[0], (byte) b[1], (int) ((now - b[2]) / 60000), (short) b[3], (short) b[4]));
            out.writeBytes(body((byte) store.size()));
            for (Map.Entry<Short, Integer> e : store.entrySet())
                out.writeBytes(body(e.getKey(), e.getKey(), e.getValue(), e.getKey(), 99));
            out.writeBytes(body((byte) CARDS.length));
            for (Object[] c : CARDS)
                out.writeBytes(body((short) (int) c[0], (byte) (int) c[1], (byte) (int) c[2], (int) c[3], (String) c[4]));
            out.writeBytes(body((byte) KINDS.length));
            for (int[] k : KINDS)
                out.writeBytes(body((byte) k[0], (short) k[1], (short) k[1], (byte) 1, (byte) k[2], k[3], k[4]));
            out.writeBytes(body((byte) 1, DISH, (byte) DISH_IDS.length));
            for (short id : DISH_IDS) out.writeBytes(body(id, 1));
            out.writeBytes(body(dish, (byte) (now - dishStart >= DISH_MINUTES * 60000L ? 0 : 1)));
            return out.toByteArray();
        }
    }

    static Object[] card(int id) {
        for (Object[] c : CARDS) if ((int) c[0] == id) return c;
        return null;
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
        int pendingGift = -1, zone;
        /** Whose farm this player is on (map 24). */
        Account farmOwner;
        /** The room (0 to 5) whose table list this player sees, -1 out of the rooms; its table. */
        int room = -1;
        Table table;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        /** The answer to a purchase (137): bought or not, why, and the balances left. */
        void bought(boolean ok, String reason) {
            send(137, body(ok, reason, account.coins, account.gems, account.gold));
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

        /** To everyone on this player's map, this player too (only this one off a map). */
        void toMap(int command, byte[] body) {
            toOthers(command, body);
            send(command, body);
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int command = in.readUnsignedByte(); // commands over 127 arrive as unsigned bytes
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
                    if (table != null) table.leave(this);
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
                    send(14, body((byte) 3, (byte) 0, "Cài đặt", SETTINGS, (byte) 0, "Cửa hàng", SHOP, (byte) 1, "Mời oẳn tù xì", INVITE));
                    event(3); event(8);
                    // The lobby lasts a second before the world is offered (event 9).
                    LATER.schedule(new TimerTask() { public void run() { event(9); } }, 1000);
                    break;
                case 9: // WORLD: the client then joins the town
                    if (table != null) table.leave(this);
                    table = null;
                    room = -1;
                    event(11);
                    break;
                case 40: { // GO int map, int zone: a room (57 to 62) answers with its tables (57)
                    int mapId = in.readInt(), entry = in.readInt();
                    if (mapId == FARM) { // the own farm, with its data first
                        farmOwner = account;
                        send(80, account.farm.data(account.id));
                        entry = account.id;
                    }
                    if (mapId < ROOMS || mapId >= ROOMS + ROOM_COUNT) { join(mapId, entry); break; }
                    leaveMap();
                    room = mapId - ROOMS;
                    ByteArrayOutputStream list = new ByteArrayOutputStream();
                    list.writeBytes(body((byte) room, (byte) TABLE_KINDS.length));
                    for (byte[] t : TABLE_KINDS) list.write(t, 0, 2);
                    send(57, list.toByteArray());
                    break;
                }
                case 22: { // SIT byte game, byte kind: a seat at that table of the room
                    in.readByte();
                    byte kind = in.readByte();
                    Table t = tables.computeIfAbsent(room * 100 + kind, k -> new Table(kind));
                    if (room == -1 || t.hands != null || t.seats.size() >= 4 && !t.seats.contains(this)) {
                        send(4, body("Bàn " + kind + " không còn chỗ", false));
                        break;
                    }
                    if (table != null && table != t) table.leave(this);
                    table = t;
                    if (!t.seats.contains(this)) t.seats.add(this);
                    for (Conn c : t.seats) if (c != this) c.send(13, body(account.name + " vào bàn " + kind));
                    send(4, body("Bàn " + kind + ": " + t.seats.size() + " người chơi", false));
                    break;
                }
                case 20: // START: the game of the table begins with two players or more
                    if (table == null || table.hands != null || table.seats.size() < 2)
                        send(4, body("Cần ít nhất 2 người chơi", false));
                    else table.deal();
                    break;
                case 23: // LEAVE the table
                    if (table != null) table.leave(this);
                    table = null;
                    break;
                case 21: { // PLAY byte game, byte kind, byte pattern, byte count, the cards
                    in.readByte(); in.readByte();
                    byte pattern = in.readByte();
                    byte[] cards = new byte[in.readByte()];
                    in.readFully(cards);
                    if (table == null || !table.play(this, pattern, cards))
                        send(21, body((byte) 4, table == null ? 0 : table.kind, account.id, account.id, (byte) -1));
                    break;
                }
                case 68: { // PLACE byte game, byte kind, byte card: the card put down as a single
                    in.readByte(); in.readByte();
                    byte card = in.readByte();
                    if (table != null) send(68, body((byte) 4, table.kind, (byte) (table.play(this, (byte) 0, new byte[]{card}) ? 0 : 1)));
                    break;
                }
                case 8: // LEAVE_MAP: back to the lobby
                case 122: // MENU int page: the same, out of the map
                    leaveMap();
                    event(3); event(8);
                    break;
                case 101: { // MOVE short x, short y, byte direction, short altitude
                    x = in.readShort(); y = in.readShort(); direction = in.readByte();
                    toOthers(101, body(account.id, (short) x, (short) y, direction, in.readShort()));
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
                    toMap(100, body(account.id, account.name, in.readUTF(), in.readByte()));
                    break;
                }
                case 124: { // DETAILS int player id: an alert, unless the player keeps them private
                    Account of = byId(in.readInt());
                    if (of == null) break;
                    if (of.privacy && of != account) send(4, body(of.name + ": " + PRIVACY, false));
                    else send(4, body(of.name + "\nCấp " + of.level + "\n" + of.coins + " xu - " + of.bag.size() + " món đồ\n" + of.greeting, false));
                    break;
                }
                case 110: in.readInt(); things(); break; // THINGS int player id
                case 120: { // USE int item, int count: one of it is used up
                    Object[] item = item(in.readInt());
                    boolean used = item != null && account.bag.remove((Short) (short) (int) item[0]);
                    things();
                    if (used) send(4, body("Đã dùng " + item[2], false));
                    break;
                }
                case 138: { // MOVE int list type, int key, int value, int slot, int row, int count: to the other list
                    List<Short> from = in.readInt() == 0 ? account.bag : account.chest;
                    in.readInt(); in.readInt(); in.readInt();
                    List<Short> kinds = new ArrayList<>(new LinkedHashSet<>(from));
                    int row = in.readInt(), count = in.readInt();
                    if (row >= 0 && row < kinds.size()) {
                        Short id = kinds.get(row);
                        for (; count > 0 && from.remove(id); count--) (from == account.bag ? account.chest : account.bag).add(id);
                    }
                    things();
                    break;
                }
                case 114: // DELETE int item, int mode: one of it leaves the bag
                    account.bag.remove((Short) (short) in.readInt());
                    break;
                case 111: { // OPTION int value, int player id or -1: one of the options sent in 14
                    int value = in.readInt(), target = in.readInt();
                    if (value == SETTINGS) send(6, body(SETTINGS, (byte) 0, (byte) 2, PRIVACY, "Lời chào"));
                    else if (value == SHOP) {
                        ByteArrayOutputStream goods = new ByteArrayOutputStream();
                        goods.writeBytes(body((byte) GOODS.length));
                        for (Object[] g : GOODS) goods.writeBytes(body((short) (int) g[0], (int) g[1], (int) g[2], (String) item((int) g[0])[2], (String) g[3]));
                        send(37, goods.toByteArray());
                    }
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
                    byte option = in.readByte();
                    if (menu == SETTINGS && option == 0)
                        send(5, body(CONFIRM_PRIVACY, (byte) 0, account.privacy ? "Cho người khác xem thông tin của bạn?" : "Ẩn thông tin của bạn với người khác?"));
                    else if (menu == SETTINGS) send(139, body("Nhập lời chào", 1));
                    break;
                }
                case 139: { // INPUT UTF text, int index, byte kind: the greeting asked for
                    account.greeting = in.readUTF();
                    send(4, body("Đã lưu lời chào", false));
                    break;
                }
                case 125: { // SCENE int player id, int flag: to where that player is
                    Conn to = connOf(in.readInt());
                    if (to != null && to.map != null) join(to.map.id, to.zone);
                    break;
                }
                case 127: { // MARK int kind, int x, int y: a mark on the ground for everyone there
                    in.readInt();
                    toMap(46, body((short) (EFFECT + 1), (byte) 1, 0, (short) in.readInt(), (short) in.readInt()));
                    break;
                }
                case 115: { // TARGET int player id, int position: a mark on that player for everyone there
                    toMap(46, body((short) EFFECT, (byte) 0, in.readInt(), (short) 0, (short) -20));
                    break;
                }
                case 129: { // CATALOG int kind, int, int mode: what a farm building kind is
                    int[] kind = kind(in.readInt());
                    if (kind != null) send(4, body("Loại " + kind[0] + ": lớn trong " + kind[3] + " phút, giá " + kind[5] + " xu", false));
                    break;
                }
                case 128: { // BUILD int kind, int, int mode: another building of that kind on the own farm
                    int[] kind = kind(in.readInt());
                    if (kind == null || account.coins < kind[5]) send(4, body("Không đủ xu", false));
                    else {
                        account.coins -= kind[5];
                        bought(true, "");
                        account.farm.build(kind[0], System.currentTimeMillis());
                        if (map != null && map.id == FARM) send(80, farmOwner.farm.data(farmOwner.id));
                    }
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
                            bought(true, "");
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
                    toMap(121, body((byte) sound, midi(sound)));
                    break;
                }
                case 10: join(HOUSE, 1); break; // HOME: the house
                case 80: { // FARM int owner, int with data: the farm's data (80), then its map
                    farmOwner = byId(in.readInt());
                    if (farmOwner == null) break;
                    if (in.readInt() == 1) send(80, farmOwner.farm.data(farmOwner.id));
                    join(FARM, farmOwner.id);
                    break;
                }
                case 81: join(HOUSE, 1); break; // SAVE int board: the farm is kept; back to the house
                case 11: event(11); break; // TOWN: the client then joins the town
                case 140: join(110, in.readInt()); break; // VISIT int player: that player's place
                case 112: // DAILY int key, int kind, int value
                    account.checked = java.time.LocalDate.now();
                    account.coins += 100;
                    bought(true, "");
                    send(13, body("Báo danh: +100 xu"));
                    break;
                case 116: // LOGGED int kind, int value, int row, int extra: what that daily request gave today
                    boolean daily = in.readInt() == 1 && in.readInt() == 2;
                    send(4, body(daily && java.time.LocalDate.now().equals(account.checked) ? "Báo danh hôm nay: +100 xu"
                            : daily ? "Hôm nay chưa báo danh" : "Không có yêu cầu này", false));
                    break;
                case 27: case 123: case 134: break; // the smart auto cycle's notices: nothing to answer
                case 117: // USE_ITEM int key, int count: that many of the item leave the bag
                    Short used = (short) in.readInt();
                    for (int n = in.readInt(); n > 0; n--) account.bag.remove(used);
                    break;
                case 71: case 82: case 130: case 131: case 132: case 135: case 136:
                    farm(command, in);
                    break;
                case 137: { // BUY int item, int count: a farm seed to the store or bait to the bag;
                    // answered with boolean bought, UTF reason, int coins left
                    int item = in.readInt();
                    Object[] c = card(item);
                    int price = c != null ? (int) c[3] : BAIT_PRICE;
                    if (c == null && (item != BAIT || Collections.frequency(account.bag, (short) BAIT) >= BAIT_MAX))
                        bought(false, item == BAIT ? "Mồi câu đã đầy, bạn không thể mua thêm" : "Không có vật phẩm này");
                    else if (account.coins < price) bought(false, "Không đủ xu");
                    else {
                        account.coins -= price;
                        if (c != null) account.farm.add((short) item); else account.bag.add((short) item);
                        bought(true, "");
                        if (c != null && map != null && map.id == FARM) send(80, farmOwner.farm.data(farmOwner.id));
                    }
                    break;
                }
                case 133: { // SHOP_BUY int item, int count, int currency (1 coins, 2 gold)
                    int item = in.readInt(), count = in.readInt(), currency = in.readInt();
                    Object[] good = null;
                    for (Object[] g : GOODS) if ((int) g[0] == item) good = g;
                    int price = good == null ? 0 : count * (int) good[currency == 2 ? 2 : 1];
                    if (good == null || count < 1) bought(false, "Không có vật phẩm này");
                    else if ((currency == 2 ? account.gold : account.coins) < price)
                        bought(false, currency == 2 ? "Không đủ lượng" : "Không đủ xu");
                    else {
                        if (currency == 2) account.gold -= price; else account.coins -= price;
                        for (int i = 0; i < count; i++) account.bag.add((short) item);
                        bought(true, "");
                    }
                    break;
                }
                case 126: { // PICK int drop: it goes for everyone on the map, with an effect over its spot
                    int id = in.readInt();
                    int[] drop = null;
                    if (map != null) for (int[] d : map.drops) if (d[0] == id) drop = d;
                    if (drop == null) break;
                    map.drops.remove(drop);
                    account.bag.add((short) DROP_SPRITE);
                    toMap(48, body(id));
                    toMap(46, body((short) (EFFECT + 3), (byte) 3, 0, (short) drop[1], (short) drop[2]));
                    send(13, body("Nhặt được vật phẩm"));
                    break;
                }
                case 142: { // TICKET int, int: the ticket; the coins left (137), then its number (119)
                    if (account.coins < TICKET_PRICE) send(4, body("Không đủ xu", false));
                    else {
                        account.coins -= TICKET_PRICE;
                        bought(true, "");
                        send(119, body(++account.ticket));
                    }
                    break;
                }
                case 119: // RESULT int ticket: the ticket is used
                    send(4, body("Vé số " + in.readInt() + ": đã vào ai cập", false));
                    break;
                default:
                    System.err.println("ignored command " + command);
            }
        }

        /**
         * A farm request (the board's owner first, but for 136, which is the own farm's):
         * it changes the farm, answers the wait the client keeps for it (66, 64, 73, 71) and sends
         * the farm again to a player standing on it.
         */
        void farm(int command, DataInputStream in) throws IOException {
            Account owner = command == 136 ? account : byId(in.readInt());
            Farm f = owner.farm;
            long now = System.currentTimeMillis();
            switch (command) {
                case 132: { // HARVEST int cell: a ripe cell gives its seed back and is empty
                    int cell = in.readInt();
                    if (f.ripe(cell)) { f.add(f.cells[cell]); f.cells[cell] = -1; }
                    send(66, new byte[0]);
                    break;
                }
                case 135: { // PLANT int cell, int card (-1 clears it)
                    int cell = in.readInt();
                    short card = (short) in.readInt();
                    if (card == -1) f.cells[cell] = -1;
                    else if (f.cells[cell] == -1 && f.take(card)) { f.cells[cell] = card; f.planted[cell] = now; }
                    send(64, new byte[0]);
                    break;
                }
                case 131: { // COLLECT int building: an animal past its time is sold, a workshop's product taken
                    long[] b = f.building(in.readInt());
                    int[] kind = b == null ? null : kind((int) b[1]);
                    if (kind != null && (kind[0] == 50 || kind[0] == 56)) {
                        f.buildings.remove(b);
                        owner.coins += 2 * kind[5];
                        coinsChanged(owner);
                    } else if (kind != null) {
                        for (Object[] c : CARDS) if ((int) c[1] == kind[2] && (int) c[2] == 5) f.add((short) (int) c[0]);
                        b[2] = now;
                    }
                    send(73, new byte[0]);
                    break;
                }
                case 130: { // USE int building, int card: a product is sold, food or medicine used
                    long[] b = f.building(in.readInt());
                    Object[] c = card(in.readInt());
                    if (b == null || c == null || !f.take((short) (int) c[0])) send(4, body("Không còn vật phẩm này", false));
                    else if ((int) c[2] == 5) {
                        owner.coins += (int) c[3];
                        coinsChanged(owner);
                        send(4, body("Đã bán " + c[4] + ", +" + c[3] + " xu", false));
                    } else send(4, body("Đã dùng " + c[4], false));
                    break;
                }
                case 71: { // BUY_BUILDING int target (0, 2, 4, 6: kind 50 + target; 8: kind 59)
                    int target = in.readInt();
                    int[] kind = kind(target == 8 ? 59 : 50 + target);
                    if (kind != null && owner.coins >= kind[5]) {
                        owner.coins -= kind[5];
                        coinsChanged(owner);
                        f.build(kind[0], now);
                    } else send(4, body("Không đủ xu", false));
                    send(71, new byte[0]);
                    break;
                }
                case 82: // DISH_OUT int card: a done dish goes to the store
                    if (f.dish != 0 && now - f.dishStart >= DISH_MINUTES * 60000L) { f.add(f.dish); f.dish = 0; }
                    break;
                case 136: // COOK int card: the dish starts when the store holds what it needs
                    if (in.readInt() == DISH && f.dish == 0 && f.store.getOrDefault(DISH_IDS[0], 0) > 0
                            && f.store.getOrDefault(DISH_IDS[1], 0) > 0) {
                        for (short id : DISH_IDS) f.take(id);
                        f.dish = DISH;
                        f.dishStart = now;
                    }
                    break;
            }
            if (map != null && map.id == FARM) send(80, farmOwner.farm.data(farmOwner.id));
        }

        /**
         * The player's things (110): no parts worn, the bag's items one by one, the bag and the
         * chest as lists of kinds with counts, and what each item is.
         */
        void things() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.writeBytes(body((byte) 0, (byte) account.bag.size()));
            for (short item : account.bag) out.writeBytes(body(item));
            out.writeBytes(body((byte) 2));
            for (int type = 0; type < 2; type++) {
                List<Short> list = type == 0 ? account.bag : account.chest;
                List<Short> kinds = new ArrayList<>(new LinkedHashSet<>(list));
                out.writeBytes(body((byte) type, account.id, type == 0 ? BAG_KEEPS : (byte) -1, (byte) kinds.size()));
                for (short id : kinds) out.writeBytes(body(id, Collections.frequency(list, id)));
            }
            out.writeBytes(body((byte) ITEMS.length));
            for (Object[] item : ITEMS) out.writeBytes(body((short) (int) item[0], (byte) (int) item[1], (String) item[2]));
            send(110, out.toByteArray());
        }

        static Object[] item(int id) {
            for (Object[] item : ITEMS) if ((int) item[0] == id) return item;
            return null;
        }

        static int[] kind(int kind) {
            for (int[] k : KINDS) if (k[0] == kind) return k;
            return null;
        }

        static Account byId(int id) {
            for (Account a : accounts.values()) if (a.id == id) return a;
            return null;
        }

        /** The owner's coins changed: the owner, when online, is told as after a purchase (137). */
        static void coinsChanged(Account owner) {
            Conn to = connOf(owner.id);
            if (to != null) to.bought(true, "");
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
            x = spot[0]; y = spot[1]; direction = 0; state = 0; zone = Math.max(1, entry);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            msg.writeBytes(body((short) mapId, (byte) (mapId == QUIZ_ENGLISH || mapId == QUIZ_VIETNAMESE ? 6 : 0), (short) COLUMNS, (short) ROWS));
            short[] tiles = next.tiles.clone();
            for (int i = 0; mapId == FARM && i < CELLS; i++) tiles[3 * COLUMNS + 3 + i] = farmOwner.farm.cellTile(i);
            for (short t : tiles) msg.writeBytes(body(t));
            List<byte[]> others = new ArrayList<>();
            for (Conn p : next.players) others.add(p.player());
            for (int i = 0; i < NPCS.length; i++)
                if ((int) NPCS[i][0] == mapId) others.add(body(2000000001 + i, (String) NPCS[i][1], (short) (36 + 48 * i), (short) 71, (byte) 0, (byte) 0, (byte) 0));
            msg.writeBytes(body((short) x, (short) y, direction, (short) others.size()));
            for (byte[] p : others) msg.writeBytes(p);
            msg.writeBytes(body((short) Math.max(1, entry)));
            send(40, msg.toByteArray());
            map = next;
            toOthers(41, player());
            next.players.add(this);
            if (mapId == BATTLE) battle();
        }

        /**
         * On the battle map: the wave of enemies walking their steps after a pause, an effect on
         * this player, one on the ground and one under the units, the drops lying there, and a
         * new drop flying from the first enemy to this player's feet, for everyone.
         */
        void battle() {
            ByteArrayOutputStream wave = new ByteArrayOutputStream();
            wave.writeBytes(body((short) 0, (short) (COLUMNS * TILE), (short) 20, (byte) ENEMY_STEPS.length));
            for (int i = 0; i < ENEMY_STEPS.length; i++) {
                wave.writeBytes(body(3000001 + i, (short) ENEMY_SPRITE, (byte) 1, (short) 36, (short) (TILE * (3 + 2 * i) + 23), (byte) (ENEMY_STEPS[i].length / 2)));
                for (short v : ENEMY_STEPS[i]) wave.writeBytes(body(v));
            }
            send(45, wave.toByteArray());
            send(46, body((short) EFFECT, (byte) 0, account.id, (short) 0, (short) -20));
            send(46, body((short) (EFFECT + 1), (byte) 1, 0, (short) 60, (short) 95));
            send(46, body((short) (EFFECT + 2), (byte) 2, 0, (short) 132, (short) 95));
            for (int[] d : map.drops) send(47, body(d[0], (short) DROP_SPRITE, (short) d[1], (short) d[2], (short) d[1], (short) d[2], (byte) 0));
            int[] drop = {nextDrop++, x + TILE, y};
            map.drops.add(drop);
            toMap(47, body(drop[0], (short) DROP_SPRITE, (short) 36, (short) 95, (short) drop[1], (short) drop[2], (byte) 6));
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
