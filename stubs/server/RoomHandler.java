package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/* Stand-in for the game's server: the room list and the boards (the client's GameMenu room list and its
   BattleScreen). State: World.lobby (Lobby / Room). Requests and answers, as the client's senders write and its
   NetworkController reads them:
     -28  [byte 0]                  room list -> -28 [byte 0] then per group {[byte -1][UTF name]} followed by its
                                    boards {[byte roomId][byte boardId][byte mapId][byte players][byte max][int bet]}
          [byte 1][byte group]      an empty board of that group ("Tạo khu vực") -> joined as with 8
          [byte 3][UTF password]    the password asked for the board last tried -> joined, or 10
       8  [byte roomId][byte boardId][UTF password]   join a board
          [byte 2][byte -1][UTF "room*1000+board"]    find a board by number ("Tìm khu vực")
          -> board with a password not given (and not invited): -28 [byte 1] (the client asks for it)
          -> joined: to the joiner 76 [byte roomId][byte boardId][UTF name][byte level], 92 (sendBoardInfo), 75 [byte mapId],
             8 (one per seated player, the joiner too), 19 [short 0][int bet]; to the others 8 of the joiner.
             The client then asks 126 for each land image of the map (DataHandler) and shows the board.
          -> refused: 10 [UTF reason] (the client shows it and takes down its waiting notice)
      28  [byte n] (1..4)          quick play n vs n -> a waiting board of 2n seats, or an empty one, joined
       9  [UTF text]               board chat -> 9 [int id][UTF text] to the board
      11  [int id]                 kick (owner) -> 11 [short 0][int id][UTF message] to the board and the kicked
      15  (empty)                  leave -> 14 [int id][int new owner id] to the board and the leaver
      16  [boolean]                ready -> 16 [int id][boolean] to the board
      18  [UTF password]           board password (owner; "" = none) -> 10 to the owner
      19  [int money]              bet (owner) -> 19 [short 0][int money] to the board (refused: 10)
      20  (empty)                  start (owner) -> both teams seated and everyone ready: the match starts
                                   (BattleHandler.start); else 10
      56  [byte n]                 player limit (owner) -> 10 only when refused
      71  (empty)                  change team -> 71 [int id][byte new seat] to the board (no seat: 10)
      75  [byte mapId]             map (owner) -> 75 [byte mapId] to the board
      78  [boolean true][int -1]   players to invite -> 78 [true][byte n] n x {[UTF name][int id][byte 0][int exp]
                                   [ubyte level][ubyte 0][5 x short part]}
          [boolean false][int id]  invite -> to that player 78 [false][UTF text][byte roomId][byte boardId][UTF name]
   8 (a seated player): [byte seat][int id][UTF name][short level][int exp][short head][short leg][short body]
     [short hat][short accessory][short weapon] (part ids)[byte 0][int owner id][byte score A][byte score B]
     [int clan id: -1][byte points] */
public final class RoomHandler implements Handler {
    static final String NOT_OWNER = "Ch\u1ec9 ch\u1ee7 ph\u00f2ng m\u1edbi \u0111\u01b0\u1ee3c l\u00e0m vi\u1ec7c n\u00e0y.";
    static final String NO_BOARD = "Kh\u00f4ng t\u00ecm th\u1ea5y ph\u00f2ng n\u00e0y.";
    static final String FULL = "Ph\u00f2ng \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi.";
    static final String PLAYING = "Ph\u00f2ng \u0111ang ch\u01a1i, h\u00e3y ch\u1edd tr\u1eadn sau.";
    static final String WRONG_PASSWORD = "Sai m\u1eadt kh\u1ea9u ph\u00f2ng.";
    static final String NO_MONEY = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 xu \u0111\u1ec3 v\u00e0o ph\u00f2ng n\u00e0y.";
    static final String KICKED = "B\u1ea1n \u0111\u00e3 b\u1ecb ch\u1ee7 ph\u00f2ng m\u1eddi ra kh\u1ecfi ph\u00f2ng.";
    static final String NOT_READY = "C\u00f2n ng\u01b0\u1eddi ch\u01a1i ch\u01b0a s\u1eb5n s\u00e0ng.";
    static final String ONE_TEAM = "C\u1ea7n c\u00f3 ng\u01b0\u1eddi ch\u01a1i \u1edf c\u1ea3 hai \u0111\u1ed9i.";
    static final String NO_SEAT = "\u0110\u1ed9i b\u00ean kia \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi.";
    static final String BET_TOO_HIGH = "C\u00f3 ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng \u0111\u1ee7 xu cho m\u1ee9c c\u01b0\u1ee3c n\u00e0y.";
    static final String LIMIT_REFUSED = "Trong ph\u00f2ng \u0111ang c\u00f3 ng\u01b0\u1eddi ng\u1ed3i \u1edf ch\u1ed7 b\u1ecb \u0111\u00f3ng.";
    static final String PASSWORD_SET = "\u0110\u00e3 \u0111\u1eb7t m\u1eadt kh\u1ea9u ph\u00f2ng.";
    static final String PASSWORD_CLEARED = "Ph\u00f2ng kh\u00f4ng c\u00f2n m\u1eadt kh\u1ea9u.";
    static final String NOT_ONLINE = "Ng\u01b0\u1eddi ch\u01a1i n\u00e0y kh\u00f4ng c\u00f2n tr\u1ef1c tuy\u1ebfn.";
    static final String NO_QUICK = "Kh\u00f4ng c\u00f2n ph\u00f2ng tr\u1ed1ng.";

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -28:
            case 8:
            case 9:
            case 11:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 56:
            case 71:
            case 75:
            case 78:
            case 28:
                break;
            default:
                return false;
        }
        if (c.account == null || c.account.name == null) {
            GameServer.log("room request " + type + " before login ignored");
            return true;
        }
        Lobby lobby = c.world().lobby;
        synchronized (lobby) {
            switch (type) {
                case -28:
                    return subAction(c, lobby, in);
                case 8:
                    join(c, lobby, in.readByte(), in.readByte(), in.readUTF());
                    return true;
                case 28: {
                    int perTeam = in.readByte();
                    if (perTeam < 1 || perTeam > Room.SEATS / 2) {
                        return false;
                    }
                    Room r = lobby.quickBoard(perTeam);
                    if (r == null) {
                        c.notice(NO_QUICK);
                    } else {
                        enter(c, lobby, r);
                    }
                    return true;
                }
                default:
                    break;
            }
            Room room = lobby.roomOf(c.account.id);
            if (room == null) {
                GameServer.log("room request " + type + " from " + c.account.name + " outside a board ignored");
                return true;
            }
            synchronized (room) {
                inBoard(c, lobby, room, type, in);
            }
            return true;
        }
    }

    private boolean subAction(Client c, Lobby lobby, DataInputStream in) throws IOException {
        int op = in.readByte();
        if (op == 0) {
            sendRoomList(c, lobby);
        } else if (op == 1) {
            int zone = in.readByte();
            Room r = zone >= 0 && zone < lobby.zoneCount() ? lobby.emptyBoard(zone) : null;
            if (r == null) {
                c.notice(NO_QUICK);
            } else {
                enter(c, lobby, r);
            }
        } else if (op == 3) {
            String password = in.readUTF();
            Room r;
            r = c.passwordAsked;
            c.passwordAsked = null;
            if (r == null) {
                c.notice(NO_BOARD);
            } else if (!password.equals(r.password)) {
                c.notice(WRONG_PASSWORD);
            } else {
                enter(c, lobby, r);
            }
        } else {
            return false;
        }
        return true;
    }

    /* -28 [byte 0] then each group: [byte -1][UTF name], its boards [roomId][boardId][mapId][n][max][int bet] */
    static void sendRoomList(Client c, Lobby lobby) throws IOException {
        Payload p = new Payload();
        p.writeByte(0);
        List<Room> rooms = lobby.rooms();
        for (int zone = 0; zone < lobby.zoneCount(); zone++) {
            p.writeByte(-1);
            p.writeUTF(lobby.zoneName(zone));
            for (Room r : rooms) {
                if (r.zone != zone) {
                    continue;
                }
                synchronized (r) {
                    p.writeByte(r.roomId);
                    p.writeByte(r.boardId);
                    p.writeByte(r.mapId);
                    p.writeByte(r.count());
                    p.writeByte(r.maxPlayers);
                    p.writeInt(r.bet);
                }
            }
        }
        c.send(-28, p);
    }

    private void join(Client c, Lobby lobby, int roomId, int boardId, String password) throws IOException {
        Room r;
        if (boardId == -1) {
            // "Tìm khu vực": the number typed is room * 1000 + board (GameMenu 1096)
            int number;
            try {
                number = Integer.parseInt(password.trim());
            } catch (NumberFormatException e) {
                number = -1;
            }
            r = number < 0 ? null : lobby.find(number / 1000, number % 1000);
            password = "";
        } else {
            r = lobby.find(roomId, boardId);
        }
        if (r == null) {
            c.notice(NO_BOARD);
            return;
        }
        if (r.hasPassword() && !password.equals(r.password) && !r.invited.contains(Integer.valueOf(c.account.id))
                && r.seatOf(c.account.id) < 0) {
            c.passwordAsked = r;
            Payload p = new Payload();
            p.writeByte(1);
            c.send(-28, p);
            return;
        }
        enter(c, lobby, r);
    }

    /* seats the client's account at the board and tells everyone (see the top) */
    private void enter(Client c, Lobby lobby, Room r) throws IOException {
        Account me = c.account;
        Room before = lobby.roomOf(me.id);
        if (before != null && before != r) {
            synchronized (before) {
                leave(c.world(), before, me, null);
            }
        }
        synchronized (r) {
            int seat = r.seatOf(me.id);
            if (seat < 0) {
                if (r.playing) {
                    c.notice(PLAYING);
                    return;
                }
                if (me.xu < r.bet) {
                    c.notice(NO_MONEY);
                    return;
                }
                seat = r.freeSeat(-1);
                if (seat < 0) {
                    c.notice(FULL);
                    return;
                }
                r.seats[seat] = me;
                r.ready[seat] = false;
                r.invited.remove(Integer.valueOf(me.id));
                if (r.ownerId == -1) {
                    r.ownerId = me.id;
                }
            }
            c.passwordAsked = null;
            GameServer.log(me.name + " joins P" + r.roomId + "-" + r.boardId + " seat " + seat);
            sendBoardInfo(c, r.roomId, r.boardId, r.name, Room.LEVEL_NORMAL);
            Payload map = new Payload();
            map.writeByte(r.mapId);
            c.send(75, map);
            for (int i = 0; i < Room.SEATS; i++) {
                if (r.seats[i] != null) {
                    c.send(8, seated(r, i));
                }
            }
            Payload bet = new Payload();
            bet.writeShort(0);
            bet.writeInt(r.bet);
            c.send(19, bet);
            for (int i = 0; i < Room.SEATS; i++) {
                if (r.seats[i] != null && r.ready[i]) {
                    c.send(16, ready(r.seats[i].id, true));
                }
            }
            sendToOthers(c.world(), r, me.id, 8, seated(r, seat).bytes());
        }
    }

    /* 76 [byte roomId][byte boardId][UTF name][byte room level] then 92 [short n]{[short landId]}: the client is
       in a board (or the training match) and gets the land kinds bullets do not break (Catalog.isSolidLand),
       which it needs before it loads a map (75) */
    static void sendBoardInfo(Client c, int roomId, int boardId, String name, int level) throws IOException {
        Payload info = new Payload();
        info.writeByte(roomId);
        info.writeByte(boardId);
        info.writeUTF(name);
        info.writeByte(level);
        c.send(76, info);
        Payload solid = new Payload();
        for (int id = 1; id <= Catalog.LAND_KINDS; id++) {
            if (Catalog.isSolidLand(id)) {
                solid.writeShort(id);
            }
        }
        Payload p = new Payload();
        p.writeShort(solid.size() / 2);
        p.write(solid.bytes());
        c.send(92, p);
    }

    /* 8: the player of `seat` (see the top) */
    static Payload seated(Room r, int seat) throws IOException {
        Account a = r.seats[seat];
        return seated(seat, a.id, a.name, a.level(), a.exp, a.partsOrFirstLooks(), r.ownerId, r.scoreA, r.scoreB);
    }

    static Payload seated(int seat, int id, String name, int level, int exp, int[] parts, int ownerId, int scoreA,
            int scoreB) throws IOException {
        Payload p = new Payload();
        p.writeByte(seat);
        p.writeInt(id);
        p.writeUTF(name);
        p.writeShort(level);
        p.writeInt(exp);
        for (int slot = 0; slot < parts.length; slot++) {
            p.writeShort(parts[slot]);
        }
        p.writeByte(0);
        p.writeInt(ownerId);
        p.writeByte(scoreA);
        p.writeByte(scoreB);
        p.writeInt(-1);
        p.writeByte(0);
        return p;
    }

    private static Payload ready(int id, boolean ready) throws IOException {
        Payload p = new Payload();
        p.writeInt(id);
        p.writeBoolean(ready);
        return p;
    }

    /* the requests of a seated player */
    private void inBoard(Client c, Lobby lobby, Room r, int type, DataInputStream in) throws IOException {
        Account me = c.account;
        int seat = r.seatOf(me.id);
        boolean owner = r.ownerId == me.id;
        World world = c.world();
        if (r.playing && type != 9 && type != 15) {
            GameServer.log("room request " + type + " during the match of P" + r.roomId + "-" + r.boardId + " ignored");
            return;
        }
        switch (type) {
            case 9: {
                Payload p = new Payload();
                p.writeInt(me.id);
                p.writeUTF(in.readUTF());
                sendToAll(world, r, 9, p.bytes());
                return;
            }
            case 15:
                leave(world, r, me, null);
                return;
            case 16: {
                boolean ready = in.readBoolean();
                r.ready[seat] = ready && !owner;
                sendToAll(world, r, 16, ready(me.id, r.ready[seat]).bytes());
                return;
            }
            case 71: {
                int to = r.freeSeat(1 - seat % 2);
                if (to < 0) {
                    c.notice(NO_SEAT);
                    return;
                }
                r.seats[to] = me;
                r.ready[to] = r.ready[seat];
                r.seats[seat] = null;
                r.ready[seat] = false;
                Payload p = new Payload();
                p.writeInt(me.id);
                p.writeByte(to);
                sendToAll(world, r, 71, p.bytes());
                return;
            }
            case 78: {
                boolean list = in.readBoolean();
                int id = in.readInt();
                if (list) {
                    sendInvitable(c, lobby);
                } else {
                    invite(c, r, id);
                }
                return;
            }
            default:
                break;
        }
        if (!owner) {
            c.notice(NOT_OWNER);
            return;
        }
        switch (type) {
            case 11: {
                int id = in.readInt();
                Account kicked = id == me.id ? null : world.byId(id);
                if (kicked != null && r.seatOf(id) >= 0) {
                    leave(world, r, kicked, KICKED);
                }
                return;
            }
            case 18: {
                r.password = in.readUTF().trim();
                c.notice(r.hasPassword() ? PASSWORD_SET : PASSWORD_CLEARED);
                return;
            }
            case 19: {
                int money = in.readInt();
                for (Account a : r.players()) {
                    if (money < 0 || a.xu < money) {
                        c.notice(BET_TOO_HIGH);
                        return;
                    }
                }
                r.bet = money;
                Payload p = new Payload();
                p.writeShort(0);
                p.writeInt(money);
                sendToAll(world, r, 19, p.bytes());
                return;
            }
            case 20:
                start(c, r);
                return;
            case 56: {
                int n = in.readByte();
                if (n < 2 || n > Room.SEATS || n % 2 != 0) {
                    return;
                }
                for (int i = n; i < Room.SEATS; i++) {
                    if (r.seats[i] != null) {
                        c.notice(LIMIT_REFUSED);
                        return;
                    }
                }
                r.maxPlayers = n;
                return;
            }
            case 75: {
                int mapId = in.readByte();
                if (mapId < 0 || mapId >= Catalog.mapCount()) {
                    return;
                }
                r.mapId = mapId;
                Payload p = new Payload();
                p.writeByte(mapId);
                sendToAll(world, r, 75, p.bytes());
                return;
            }
            default:
                break;
        }
    }

    /* takes the account from its seat: 11 to everyone (kick, with `kickMessage`) or 14 (leave), a new owner if needed */
    static void leave(World world, Room r, Account a, String kickMessage) throws IOException {
        int seat = r.seatOf(a.id);
        if (seat < 0) {
            return;
        }
        List<Account> told = r.players();
        r.seats[seat] = null;
        r.ready[seat] = false;
        if (r.ownerId == a.id) {
            r.ownerId = -1;
            for (int i = 0; i < Room.SEATS; i++) {
                if (r.seats[i] != null) {
                    r.ownerId = r.seats[i].id;
                    r.ready[i] = false;
                    break;
                }
            }
        }
        if (r.isEmpty()) {
            r.password = "";
            r.bet = 0;
            r.maxPlayers = Room.SEATS;
            r.scoreA = 0;
            r.scoreB = 0;
            r.invited.clear();
        }
        GameServer.log(a.name + (kickMessage != null ? " kicked from" : " leaves") + " P" + r.roomId + "-" + r.boardId);
        Payload p = new Payload();
        if (kickMessage != null) {
            p.writeShort(0);
            p.writeInt(a.id);
            p.writeUTF(kickMessage);
        } else {
            p.writeInt(a.id);
            p.writeInt(r.ownerId);
        }
        for (Account other : told) {
            world.sendTo(other.id, kickMessage != null ? 11 : 14, p.bytes());
        }
        if (r.playing) {
            BattleHandler.playerLeft(world, r, a);
        }
    }

    /* 20 from the owner */
    private static void start(Client c, Room r) throws IOException {
        if (r.countTeam(0) == 0 || r.countTeam(1) == 0) {
            c.notice(ONE_TEAM);
            return;
        }
        if (!r.allReady()) {
            c.notice(NOT_READY);
            return;
        }
        r.playing = true;
        GameServer.log("match starts in P" + r.roomId + "-" + r.boardId + " (" + r.count() + " players, map " + r.mapId + ")");
        BattleHandler.start(c.world(), r);
    }

    /* 78 [true][byte n]: online players with a character who sit at no board */
    private static void sendInvitable(Client c, Lobby lobby) throws IOException {
        Payload list = new Payload();
        int n = 0;
        for (Client other : c.world().onlineClients()) {
            Account a = other.account;
            if (a == null || a.name == null || a == c.account || lobby.roomOf(a.id) != null || n == 100) {
                continue;
            }
            list.writeUTF(a.name);
            list.writeInt(a.id);
            list.writeByte(0);
            list.writeInt(a.exp);
            list.writeByte(a.level());
            list.writeByte(0);
            for (int slot = 0; slot < 5; slot++) {
                list.writeShort(a.partOrFirstLook(slot));
            }
            n++;
        }
        Payload p = new Payload();
        p.writeBoolean(true);
        p.writeByte(n);
        p.write(list.bytes());
        c.send(78, p);
    }

    /* 78 [false][UTF text][byte roomId][byte boardId][UTF board name] to the invited player */
    private static void invite(Client c, Room r, int id) throws IOException {
        Client to = c.world().clientOf(id);
        if (to == null || to.account == null) {
            c.notice(NOT_ONLINE);
            return;
        }
        r.invited.add(Integer.valueOf(id));
        Payload p = new Payload();
        p.writeBoolean(false);
        p.writeUTF(c.account.name + " m\u1eddi b\u1ea1n v\u00e0o ph\u00f2ng P" + r.roomId + "-" + r.boardId + ". \u0110\u1ed3ng \u00fd?");
        p.writeByte(r.roomId);
        p.writeByte(r.boardId);
        p.writeUTF(r.name);
        to.send(78, p);
    }

    /* a connection closed: the player leaves the board */
    public static void disconnected(Client c) {
        if (c.account == null) {
            return;
        }
        Lobby lobby = c.world().lobby;
        try {
            synchronized (lobby) {
                Room r = lobby.roomOf(c.account.id);
                if (r != null) {
                    synchronized (r) {
                        leave(c.world(), r, c.account, null);
                    }
                }
            }
        } catch (IOException e) {
            GameServer.log("leave on disconnect failed: " + e);
        }
    }

    static void sendToAll(World world, Room r, int type, byte[] payload) {
        sendToOthers(world, r, -1, type, payload);
    }

    static void sendToOthers(World world, Room r, int exceptId, int type, byte[] payload) {
        for (Account a : r.players()) {
            if (a.id != exceptId) {
                world.sendTo(a.id, type, payload);
            }
        }
    }
}
