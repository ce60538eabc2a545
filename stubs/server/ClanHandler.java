package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/* Stand-in for the game's server: clans ("bang hội"). Keeps the clans in memory (members and their roles,
   the clan board, icon, slogan, the support items bought in the clan shop) and answers the clan screen.
   Roles: 0 leader, 1 vice leader, 2 member. Times are seconds since 1970.
   After each login (LoginHandler.loggedIn, before 3):
     -108  my clan: [int clanId][UTF name][UTF slogan][short icon][UTF ""][UTF leader][ubyte members][ubyte max]
           [byte my role]{member}[ubyte n]{message, newest first}[byte 0];  or [int -1]: no clan
   Requests (-> answers):
     -117  (empty)          top clans -> -117 [byte n]{[int rank][int clanId][UTF name][UTF slogan][short icon]
                            [byte level][byte level %][UTF ""][int created][UTF leader][ubyte 0][byte 0]}
     -113  [UTF text]       search (name contains text; "" = all) -> -113 [byte n]{[int clanId][UTF name][UTF slogan]
                            [short icon][UTF ""][UTF leader][ubyte members][ubyte max][int created]}
     -105  [int clanId]     members -> -105 [int clanId][byte n]{member}
     -106  [byte 0][UTF text]     clan chat -> -106 message (type 0) to every member online
           [byte 2][int clanId]   ask to join -> -106 message (type 2, the leader gets Đồng ý/Từ chối) to the
                                  clan's members online; 10 to the asker
     -104  [int messageId][byte 1|0]  the leader answers a join request: 1 -> the player joins: -108 to them,
                            -107 [byte 0]{member} to the others; the request becomes a type 0 note (-106, same id)
     -103  [byte 1|3][byte page]      clan icons (1 while creating, 3 in a clan) -> -103 [byte 1|3][byte page]
                            [byte pages][ubyte n]{[short id][UTF name][int xu][int luong]}; colours (id -k =
                            colour k of the client's table) fill page 0, drawn icons (sprites) the later pages
           [byte 2][short icon][UTF name]   create (pays the icon's price) -> 105 money, -108, 10
           [byte 4][short icon][UTF ""]     new icon (leader; pays) / [byte 4][short clanId][UTF slogan] new slogan
                            -> -103 [byte 4][short icon][UTF slogan] to every member online
     -110  [int memberId][byte role]  1: make vice leader, 2: back to member, -1: put out of the clan,
                            0: hand the lead over: the member is asked first (-111, below);
                            -> -107 [byte 2]{member} (role changed; after a hand-over -108 to the members online)
                            / -107 [byte 1][int id] + -108 -1 to the one put out
     -109  (empty)          leave -> -108 -1 to the player, -107 [byte 1][int id] to the others (a leader hands the
                            lead to the first vice leader, else the longest member; the last one out ends the clan)
     -111  server: [UTF question][int clanId][int code]  (the lead offered, above)
           client: [byte 1 yes | 2 no][int clanId][int code]  -> yes: the player takes the lead
     -119  (empty)          support items in use -> -119 [byte n]{[short templateId][byte n]{[byte option][ushort value]}}
     -118  [byte page]      clan shop -> -118 [byte page][byte pages][byte n]{[short templateId][int xu][int luong]
                            [byte n]{[byte option][ushort value]}}
       72  [byte 0 xu | 1 luong][short templateId][byte n]  buy; only clan shop items (Catalog.TYPE_CLAN) are
                            taken here, the rest go on to the next handler -> 105 money, -119 to the clan, 10
     -107  [byte 2]{member} also follows a purchase (the buyer's contribution grew)
   member: [int id][short head][short body][short leg] (part ids)[UTF name][byte role][UTF state]
           [int exp][int cup][int contribution][int joined]
   message: [byte type][int id][int senderId][UTF title][byte sender role][int time - 1000000000]
            type 0: [UTF text][byte 0];  type 2 (join request): nothing more
   Messages to the player: 10 [UTF text]. */
public final class ClanHandler implements Handler {
    public static final int LEADER = 0, VICE = 1, MEMBER = 2;
    static final int BOARD_SIZE = 20;
    /* clans in the top list and in a search's answer at the most */
    static final int LIST_SIZE = 20;
    static final int SHOP_PAGE = 4;
    static final int ICON_PAGE = 8;
    /* colour icons offered on page 0 (ids -1 .. -COLOURS); the first FREE_COLOURS cost nothing */
    static final int COLOURS = 12, FREE_COLOURS = 4, COLOUR_PRICE = 5000;
    /* drawn icons: sprite ids ICON_BASE .. ICON_BASE + ICONS - 1, priced in luong */
    static final int ICON_BASE = 1900, ICONS = 16, ICON_PRICE = 10;
    static final String NO_CLAN = "B\u1ea1n ch\u01b0a gia nh\u1eadp bang h\u1ed9i";

    static final class Member {
        final Account account;
        int role;
        int power;
        final int joined = now();

        Member(Account account, int role) {
            this.account = account;
            this.role = role;
        }
    }

    static final class Message {
        final int id;
        int type;
        final int senderId;
        final String title;
        final int senderRole;
        final int time = now();
        String text;

        Message(int id, int type, Member sender, String text) {
            this.id = id;
            this.type = type;
            this.senderId = sender.account.id;
            this.title = sender.account.name;
            this.senderRole = sender.role;
            this.text = text;
        }
    }

    static final class Support {
        final int templateId;
        int until;

        Support(int templateId, int until) {
            this.templateId = templateId;
            this.until = until;
        }
    }

    static final class Clan {
        final int id;
        final String name;
        String slogan;
        int icon;
        int exp;
        final int created = now();
        final List<Member> members = new ArrayList<Member>();
        final LinkedList<Message> board = new LinkedList<Message>();
        final List<Support> support = new ArrayList<Support>();

        Clan(int id, String name, int icon) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.slogan = "\u0110o\u00e0n k\u1ebft l\u00e0 s\u1ee9c m\u1ea1nh";
        }

        int level() {
            return 1 + exp / 1000;
        }

        int maxMembers() {
            return Math.min(50, 5 + 5 * level());
        }

        Member member(int accountId) {
            for (Member m : members) {
                if (m.account.id == accountId) {
                    return m;
                }
            }
            return null;
        }

        Member leader() {
            for (Member m : members) {
                if (m.role == LEADER) {
                    return m;
                }
            }
            return null;
        }

        Message message(int id) {
            for (Message m : board) {
                if (m.id == id) {
                    return m;
                }
            }
            return null;
        }
    }

    /* a question put to a player with -111, waiting for the answer */
    static final class Question {
        final int code;
        final int clanId;
        final int toId;
        final int fromId;

        Question(int code, int clanId, int fromId, int toId) {
            this.code = code;
            this.clanId = clanId;
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    private final List<Clan> clans = new ArrayList<Clan>();
    private final Map<Integer, Clan> clanOf = new HashMap<Integer, Clan>();
    private final Map<Integer, Question> questions = new HashMap<Integer, Question>();
    private int nextClanId = 1;
    private int nextMessageId = 1;
    private int nextCode = 1;

    static int now() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /* the clan handler of a server, which keeps its clans (for the login's -108) */
    public static ClanHandler on(GameServer server) {
        Handler[] handlers = server.handlers();
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] instanceof ClanHandler) {
                return (ClanHandler) handlers[i];
            }
        }
        return null;
    }

    /* after a login: -108 with the player's clan (or -1) */
    public static void sendMyClan(Client c, Account a) throws IOException {
        ClanHandler clans = on(c.server);
        if (clans != null) {
            synchronized (clans) {
                clans.sendClan(c, a);
            }
        }
    }

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -117: case -113: case -105: case -106: case -104: case -103: case -110: case -109: case -111:
            case -119: case -118:
                break;
            case 72: {
                int currency = in.readByte();
                Catalog.Template t = Catalog.template(in.readShort());
                if (t == null || t.type != Catalog.TYPE_CLAN) {
                    return false;
                }
                in.readByte();
                if (c.account != null) {
                    synchronized (this) {
                        buy(c, c.account, currency, t);
                    }
                }
                return true;
            }
            default:
                return false;
        }
        Account me = c.account;
        if (me == null || me.name == null) {
            return true;
        }
        synchronized (this) {
            handle(c, me, type, in);
        }
        return true;
    }

    private void handle(Client c, Account me, int type, DataInputStream in) throws IOException {
        World w = c.world();
        Clan mine = clanOf.get(me.id);
        switch (type) {
            case -117:
                sendTop(c);
                break;
            case -113:
                sendSearch(c, in.readUTF().trim());
                break;
            case -105:
                sendMembers(c, in.readInt());
                break;
            case -106: {
                int kind = in.readByte();
                if (kind == 0) {
                    String text = in.readUTF().trim();
                    if (mine != null && text.length() > 0) {
                        GameServer.log("clan chat " + mine.name + " " + me.name + ": " + text);
                        post(w, mine, new Message(nextMessageId++, 0, mine.member(me.id), text));
                    } else {
                        c.notice(mine == null ? NO_CLAN : "");
                    }
                } else if (kind == 2) {
                    askToJoin(c, me, find(in.readInt()));
                }
                break;
            }
            case -104:
                answerRequest(c, me, mine, in.readInt(), in.readByte() == 1);
                break;
            case -103: {
                int action = in.readByte();
                if (action == 1 || action == 3) {
                    sendIcons(c, action, in.readByte());
                } else if (action == 2) {
                    create(c, me, in.readShort(), in.readUTF().trim());
                } else if (action == 4) {
                    change(c, me, mine, in.readShort(), in.readUTF().trim());
                }
                break;
            }
            case -110:
                setRole(c, me, mine, in.readInt(), in.readByte());
                break;
            case -109:
                if (mine != null) {
                    leave(w, mine, mine.member(me.id), me.name + " \u0111\u00e3 r\u1eddi bang");
                    c.notice("B\u1ea1n \u0111\u00e3 r\u1eddi bang " + mine.name);
                }
                break;
            case -111: {
                int answer = in.readByte();
                if (answer == 1 || answer == 2) {
                    in.readInt();
                    answer(c, me, questions.get(in.readInt()), answer == 1);
                }
                break;
            }
            case -119:
                if (mine != null) {
                    c.send(-119, supportItems(mine));
                }
                break;
            case -118:
                sendShop(c, in.readByte());
                break;
            default:
                break;
        }
    }

    /* --- screens --- */

    private void sendTop(Client c) throws IOException {
        List<Clan> top = new ArrayList<Clan>(clans);
        Collections.sort(top, new Comparator<Clan>() {
            public int compare(Clan a, Clan b) {
                return a.exp != b.exp ? b.exp - a.exp : a.id - b.id;
            }
        });
        Payload p = new Payload();
        int n = Math.min(top.size(), LIST_SIZE);
        p.writeByte(n);
        for (int i = 0; i < n; i++) {
            Clan clan = top.get(i);
            p.writeInt(i + 1);
            p.writeInt(clan.id);
            p.writeUTF(clan.name);
            p.writeUTF(clan.slogan);
            p.writeShort(clan.icon);
            p.writeByte(clan.level());
            p.writeByte(clan.exp % 1000 / 10);
            p.writeUTF("");
            p.writeInt(clan.created);
            p.writeUTF(clan.leader().account.name);
            p.writeByte(0);
            p.writeByte(0);
        }
        c.send(-117, p);
    }

    private void sendSearch(Client c, String text) throws IOException {
        List<Clan> found = new ArrayList<Clan>();
        for (Clan clan : clans) {
            if (clan.name.toLowerCase().contains(text.toLowerCase()) && found.size() < LIST_SIZE) {
                found.add(clan);
            }
        }
        GameServer.log("clan search \"" + text + "\": " + found.size() + " found");
        Payload p = new Payload();
        p.writeByte(found.size());
        for (Clan clan : found) {
            writeClan(p, clan);
            p.writeInt(clan.created);
        }
        c.send(-113, p);
    }

    private void sendMembers(Client c, int clanId) throws IOException {
        Clan clan = find(clanId);
        GameServer.log("clan members of " + (clan == null ? "(none) " + clanId : clan.name));
        Payload p = new Payload();
        p.writeInt(clanId);
        p.writeByte(clan == null ? 0 : clan.members.size());
        if (clan != null) {
            for (Member m : clan.members) {
                writeMember(c.world(), p, m);
            }
        }
        c.send(-105, p);
    }

    /* -108 for account `a` (to its connection `c`) */
    private void sendClan(Client c, Account a) throws IOException {
        Clan clan = clanOf.get(a.id);
        Payload p = new Payload();
        if (clan == null) {
            p.writeInt(-1);
            c.send(-108, p);
            return;
        }
        writeClan(p, clan);
        p.writeByte(clan.member(a.id).role);
        for (Member m : clan.members) {
            writeMember(c.world(), p, m);
        }
        p.writeByte(clan.board.size());
        for (Message m : clan.board) {
            writeMessage(p, m);
        }
        p.writeByte(0);
        c.send(-108, p);
    }

    private void sendIcons(Client c, int action, int page) throws IOException {
        int pages = 1 + (ICONS + ICON_PAGE - 1) / ICON_PAGE;
        if (page < 0 || page >= pages) {
            page = 0;
        }
        Payload p = new Payload();
        p.writeByte(action);
        p.writeByte(page);
        p.writeByte(pages);
        if (page == 0) {
            p.writeByte(COLOURS);
            for (int k = 1; k <= COLOURS; k++) {
                p.writeShort(-k);
                p.writeUTF("");
                p.writeInt(iconPrice(-k)[0]);
                p.writeInt(iconPrice(-k)[1]);
            }
        } else {
            int first = (page - 1) * ICON_PAGE;
            int n = Math.min(ICON_PAGE, ICONS - first);
            p.writeByte(n);
            for (int i = first; i < first + n; i++) {
                p.writeShort(ICON_BASE + i);
                p.writeUTF("Huy hi\u1ec7u " + (i + 1));
                p.writeInt(iconPrice(ICON_BASE + i)[0]);
                p.writeInt(iconPrice(ICON_BASE + i)[1]);
            }
        }
        c.send(-103, p);
    }

    /* {xu, luong} of an icon, null when there is no such icon */
    static int[] iconPrice(int icon) {
        if (icon <= -1 && icon >= -COLOURS) {
            return new int[] { -icon <= FREE_COLOURS ? 0 : COLOUR_PRICE, 0 };
        }
        if (icon >= ICON_BASE && icon < ICON_BASE + ICONS) {
            return new int[] { 0, ICON_PRICE };
        }
        return null;
    }

    /* --- joining --- */

    private void askToJoin(Client c, Account me, Clan clan) throws IOException {
        if (clan == null) {
            c.notice("Kh\u00f4ng t\u00ecm th\u1ea5y bang h\u1ed9i n\u00e0y");
            return;
        }
        if (clanOf.get(me.id) != null) {
            c.notice("B\u1ea1n \u0111\u00e3 c\u00f3 bang h\u1ed9i");
            return;
        }
        if (clan.members.size() >= clan.maxMembers()) {
            c.notice("Bang " + clan.name + " \u0111\u00e3 \u0111\u1ee7 th\u00e0nh vi\u00ean");
            return;
        }
        for (Message m : clan.board) {
            if (m.type == 2 && m.senderId == me.id) {
                c.notice("B\u1ea1n \u0111\u00e3 xin gia nh\u1eadp bang " + clan.name + ", h\u00e3y ch\u1edd bang ch\u1ee7 tr\u1ea3 l\u1eddi");
                return;
            }
        }
        GameServer.log("clan " + clan.name + ": " + me.name + " asks to join");
        post(c.world(), clan, new Message(nextMessageId++, 2, new Member(me, MEMBER), ""));
        c.notice("\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u gia nh\u1eadp bang " + clan.name);
    }

    private void answerRequest(Client c, Account me, Clan clan, int messageId, boolean yes) throws IOException {
        Message request = clan == null ? null : clan.message(messageId);
        if (request == null || request.type != 2) {
            c.notice("Y\u00eau c\u1ea7u n\u00e0y kh\u00f4ng c\u00f2n");
            return;
        }
        if (clan.member(me.id).role == MEMBER) {
            c.notice("Ch\u1ec9 bang ch\u1ee7 \u0111\u01b0\u1ee3c duy\u1ec7t th\u00e0nh vi\u00ean");
            return;
        }
        World w = c.world();
        Account asker = w.byId(request.senderId);
        Client askerClient = w.clientOf(request.senderId);
        if (!yes) {
            GameServer.log("clan " + clan.name + ": " + me.name + " refuses " + request.title);
            closeRequest(w, clan, request, "Kh\u00f4ng \u0111\u01b0\u1ee3c duy\u1ec7t v\u00e0o bang");
            if (askerClient != null) {
                askerClient.notice("Bang " + clan.name + " \u0111\u00e3 t\u1eeb ch\u1ed1i y\u00eau c\u1ea7u gia nh\u1eadp c\u1ee7a b\u1ea1n");
            }
            return;
        }
        if (asker == null || clanOf.get(asker.id) != null) {
            closeRequest(w, clan, request, "\u0110\u00e3 v\u00e0o bang kh\u00e1c");
            c.notice(request.title + " \u0111\u00e3 c\u00f3 bang h\u1ed9i");
            return;
        }
        if (clan.members.size() >= clan.maxMembers()) {
            c.notice("Bang \u0111\u00e3 \u0111\u1ee7 th\u00e0nh vi\u00ean");
            return;
        }
        GameServer.log("clan " + clan.name + ": " + me.name + " accepts " + asker.name);
        closeRequest(w, clan, request, "\u0110\u00e3 gia nh\u1eadp bang");
        join(w, clan, asker);
    }

    /* a join request is answered: it stays on the board as a note under the same id */
    private void closeRequest(World w, Clan clan, Message request, String text) throws IOException {
        request.type = 0;
        request.text = text;
        Payload p = new Payload();
        writeMessage(p, request);
        broadcast(w, clan, -106, p.bytes(), -1);
    }

    private void join(World w, Clan clan, Account a) throws IOException {
        Member m = new Member(a, MEMBER);
        clan.members.add(m);
        clanOf.put(a.id, clan);
        Payload p = new Payload();
        p.writeByte(0);
        writeMember(w, p, m);
        broadcast(w, clan, -107, p.bytes(), a.id);
        Client client = w.clientOf(a.id);
        if (client != null) {
            sendClan(client, a);
            client.notice("B\u1ea1n \u0111\u00e3 gia nh\u1eadp bang " + clan.name);
        }
    }

    /* --- creating and changing --- */

    private void create(Client c, Account me, int icon, String name) throws IOException {
        int[] price = iconPrice(icon);
        if (clanOf.get(me.id) != null) {
            c.notice("B\u1ea1n \u0111\u00e3 c\u00f3 bang h\u1ed9i");
            return;
        }
        if (name.length() < 3 || name.length() > 16) {
            c.notice("T\u00ean bang h\u1ed9i ph\u1ea3i d\u00e0i t\u1eeb 3 \u0111\u1ebfn 16 k\u00fd t\u1ef1");
            return;
        }
        for (Clan other : clans) {
            if (other.name.equalsIgnoreCase(name)) {
                c.notice("T\u00ean bang h\u1ed9i \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng");
                return;
            }
        }
        if (price == null) {
            c.notice("Bi\u1ec3u t\u01b0\u1ee3ng kh\u00f4ng h\u1ee3p l\u1ec7");
            return;
        }
        if (!pay(c, me, price[0], price[1])) {
            return;
        }
        Clan clan = new Clan(nextClanId++, name, icon);
        clans.add(clan);
        clan.members.add(new Member(me, LEADER));
        clanOf.put(me.id, clan);
        GameServer.log("clan " + name + " created by " + me.name + " (icon " + icon + ")");
        sendClan(c, me);
        c.notice("\u0110\u00e3 t\u1ea1o bang h\u1ed9i " + name);
    }

    private void change(Client c, Account me, Clan clan, int value, String slogan) throws IOException {
        if (clan == null || clan.member(me.id).role != LEADER) {
            c.notice("Ch\u1ec9 bang ch\u1ee7 \u0111\u01b0\u1ee3c \u0111\u1ed5i kh\u1ea9u hi\u1ec7u v\u00e0 bi\u1ec3u t\u01b0\u1ee3ng");
            return;
        }
        if (slogan.length() > 0) {
            clan.slogan = slogan.length() > 60 ? slogan.substring(0, 60) : slogan;
        } else {
            int[] price = iconPrice(value);
            if (price == null) {
                c.notice("Bi\u1ec3u t\u01b0\u1ee3ng kh\u00f4ng h\u1ee3p l\u1ec7");
                return;
            }
            if (value == clan.icon || !pay(c, me, price[0], price[1])) {
                return;
            }
            clan.icon = value;
        }
        GameServer.log("clan " + clan.name + ": icon " + clan.icon + ", slogan " + clan.slogan);
        Payload p = new Payload();
        p.writeByte(4);
        p.writeShort(clan.icon);
        p.writeUTF(clan.slogan);
        broadcast(c.world(), clan, -103, p.bytes(), -1);
        c.notice(slogan.length() > 0 ? "\u0110\u00e3 \u0111\u1ed5i kh\u1ea9u hi\u1ec7u" : "\u0110\u00e3 \u0111\u1ed5i bi\u1ec3u t\u01b0\u1ee3ng");
    }

    /* --- roles --- */

    private void setRole(Client c, Account me, Clan clan, int memberId, int role) throws IOException {
        Member actor = clan == null ? null : clan.member(me.id);
        Member target = clan == null ? null : clan.member(memberId);
        if (actor == null || target == null || target == actor) {
            c.notice("Kh\u00f4ng t\u00ecm th\u1ea5y th\u00e0nh vi\u00ean n\u00e0y");
            return;
        }
        World w = c.world();
        boolean allowed;
        if (role == -1) {
            allowed = actor.role < target.role;
        } else if (role == VICE) {
            allowed = actor.role < VICE && target.role == MEMBER;
        } else if (role == MEMBER) {
            allowed = actor.role == LEADER && target.role == VICE;
        } else {
            allowed = role == LEADER && actor.role == LEADER;
        }
        if (!allowed) {
            c.notice("B\u1ea1n kh\u00f4ng \u0111\u1ee7 quy\u1ec1n");
            return;
        }
        GameServer.log("clan " + clan.name + ": " + me.name + " sets " + target.account.name + " to role " + role);
        if (role == -1) {
            remove(w, clan, target, target.account.name + " b\u1ecb \u0111u\u1ed5i kh\u1ecfi bang");
            Client out = w.clientOf(target.account.id);
            if (out != null) {
                out.notice("B\u1ea1n \u0111\u00e3 b\u1ecb \u0111u\u1ed5i kh\u1ecfi bang " + clan.name);
            }
            c.notice("\u0110\u00e3 \u0111u\u1ed5i " + target.account.name + " kh\u1ecfi bang");
        } else if (role == LEADER) {
            if (w.clientOf(target.account.id) == null) {
                c.notice(target.account.name + " kh\u00f4ng tr\u1ef1c tuy\u1ebfn");
                return;
            }
            Question q = new Question(nextCode++, clan.id, me.id, target.account.id);
            questions.put(q.code, q);
            ask(w, q);
            c.notice("\u0110\u00e3 h\u1ecfi " + target.account.name + ", h\u00e3y ch\u1edd tr\u1ea3 l\u1eddi");
        } else {
            target.role = role;
            sendRole(w, clan, target);
            c.notice(target.account.name + (role == VICE ? " \u0111\u00e3 l\u00e0 ph\u00f3 bang" : " \u0111\u00e3 l\u00e0 th\u00e0nh vi\u00ean"));
        }
    }

    private void sendRole(World w, Clan clan, Member m) throws IOException {
        Payload p = new Payload();
        p.writeByte(2);
        writeMember(w, p, m);
        broadcast(w, clan, -107, p.bytes(), -1);
    }

    /* --- questions (-111) --- */

    private void ask(World w, Question q) throws IOException {
        Client to = w.clientOf(q.toId);
        Account from = w.byId(q.fromId);
        Clan clan = find(q.clanId);
        if (to == null || from == null || clan == null) {
            return;
        }
        Payload p = new Payload();
        p.writeUTF(from.name + " mu\u1ed1n nh\u01b0\u1eddng ch\u1ee9c bang ch\u1ee7 bang " + clan.name + " cho b\u1ea1n. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?");
        p.writeInt(clan.id);
        p.writeInt(q.code);
        to.send(-111, p);
    }

    private void answer(Client c, Account me, Question q, boolean yes) throws IOException {
        if (q == null || q.toId != me.id) {
            c.notice("L\u1eddi m\u1eddi n\u00e0y kh\u00f4ng c\u00f2n");
            return;
        }
        questions.remove(q.code);
        World w = c.world();
        Clan clan = find(q.clanId);
        Client fromClient = w.clientOf(q.fromId);
        GameServer.log("clan question " + q.code + " answered " + (yes ? "yes" : "no") + " by " + me.name);
        if (!yes) {
            if (fromClient != null) {
                fromClient.notice(me.name + " \u0111\u00e3 t\u1eeb ch\u1ed1i");
            }
            return;
        }
        Member from = clan == null ? null : clan.member(q.fromId);
        Member to = clan == null ? null : clan.member(me.id);
        if (from == null || to == null || from.role != LEADER) {
            c.notice("Kh\u00f4ng th\u1ec3 nh\u1eadn ch\u1ee9c bang ch\u1ee7");
            return;
        }
        from.role = VICE;
        to.role = LEADER;
        sendRole(w, clan, to);
        sendRole(w, clan, from);
        // the clan header (the leader's name) comes only with -108
        for (Member m : clan.members) {
            Client online = w.clientOf(m.account.id);
            if (online != null) {
                sendClan(online, m.account);
            }
        }
        post(w, clan, new Message(nextMessageId++, 0, to, "\u0110\u00e3 l\u00e0 bang ch\u1ee7 m\u1edbi"));
    }

    /* --- leaving --- */

    private void leave(World w, Clan clan, Member m, String note) throws IOException {
        if (m.role == LEADER && clan.members.size() > 1) {
            Member next = null;
            for (Member other : clan.members) {
                if (other != m && (next == null || other.role < next.role)) {
                    next = other;
                }
            }
            next.role = LEADER;
            sendRole(w, clan, next);
        }
        remove(w, clan, m, note);
    }

    private void remove(World w, Clan clan, Member m, String note) throws IOException {
        GameServer.log("clan " + clan.name + ": " + note);
        clan.members.remove(m);
        clanOf.remove(m.account.id);
        Client out = w.clientOf(m.account.id);
        if (out != null) {
            sendClan(out, m.account);
        }
        if (clan.members.isEmpty()) {
            GameServer.log("clan " + clan.name + " ends");
            clans.remove(clan);
            return;
        }
        Payload p = new Payload();
        p.writeByte(1);
        p.writeInt(m.account.id);
        broadcast(w, clan, -107, p.bytes(), -1);
        post(w, clan, new Message(nextMessageId++, 0, m, note));
    }

    /* --- clan shop --- */

    private void sendShop(Client c, int page) throws IOException {
        List<Catalog.Template> items = Catalog.templatesOfType(Catalog.TYPE_CLAN);
        int pages = Math.max(1, (items.size() + SHOP_PAGE - 1) / SHOP_PAGE);
        if (page < 0 || page >= pages) {
            page = 0;
        }
        int first = page * SHOP_PAGE;
        int n = Math.min(SHOP_PAGE, items.size() - first);
        Payload p = new Payload();
        p.writeByte(page);
        p.writeByte(pages);
        p.writeByte(n);
        for (int i = first; i < first + n; i++) {
            Catalog.Template t = items.get(i);
            p.writeShort(t.id);
            p.writeInt(clanPrice(t.id)[0]);
            p.writeInt(clanPrice(t.id)[1]);
            writeOptions(p, t.id, Catalog.CLAN_ITEM_DAYS);
        }
        c.send(-118, p);
    }

    /* the Catalog.CLAN_ITEMS row of a clan shop template */
    static Object[] clanItem(int templateId) {
        return Catalog.CLAN_ITEMS[templateId - Catalog.firstTemplateOfType(Catalog.TYPE_CLAN)];
    }

    /* {xu, luong} of a clan shop item (0: not sold for that money) */
    static int[] clanPrice(int templateId) {
        Object[] item = clanItem(templateId);
        return new int[] { ((Integer) item[3]).intValue(), ((Integer) item[4]).intValue() };
    }

    private static void writeOptions(Payload p, int templateId, int days) throws IOException {
        Object[] item = clanItem(templateId);
        p.writeByte(2);
        p.writeByte(((Integer) item[1]).intValue());
        p.writeShort(((Integer) item[2]).intValue());
        p.writeByte(17);
        p.writeShort(days);
    }

    private Payload supportItems(Clan clan) throws IOException {
        int time = now();
        for (int i = clan.support.size() - 1; i >= 0; i--) {
            if (clan.support.get(i).until <= time) {
                clan.support.remove(i);
            }
        }
        Payload p = new Payload();
        p.writeByte(clan.support.size());
        for (Support s : clan.support) {
            p.writeShort(s.templateId);
            writeOptions(p, s.templateId, (s.until - time + 86399) / 86400);
        }
        return p;
    }

    private void buy(Client c, Account me, int currency, Catalog.Template t) throws IOException {
        Clan clan = clanOf.get(me.id);
        if (clan == null) {
            c.notice(NO_CLAN);
            return;
        }
        int[] price = clanPrice(t.id);
        int xu = currency == 0 ? price[0] : 0;
        int luong = currency == 1 ? price[1] : 0;
        if (xu + luong <= 0 || !pay(c, me, xu, luong)) {
            if (xu + luong <= 0) {
                c.notice("V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng b\u00e1n b\u1eb1ng lo\u1ea1i ti\u1ec1n n\u00e0y");
            }
            return;
        }
        Support s = null;
        for (Support owned : clan.support) {
            if (owned.templateId == t.id && owned.until > now()) {
                s = owned;
            }
        }
        if (s == null) {
            s = new Support(t.id, now());
            clan.support.add(s);
        }
        s.until += Catalog.CLAN_ITEM_DAYS * 86400;
        int points = xu / 100 + luong * 10;
        clan.member(me.id).power += points;
        clan.exp += points;
        GameServer.log("clan " + clan.name + ": " + me.name + " buys " + t.name + " (" + xu + " xu, " + luong + " luong)");
        broadcast(c.world(), clan, -119, supportItems(clan).bytes(), -1);
        sendRole(c.world(), clan, clan.member(me.id));
        c.notice("\u0110\u00e3 mua " + t.name + " cho bang " + clan.name);
    }

    /* --- helpers --- */

    private Clan find(int clanId) {
        for (Clan clan : clans) {
            if (clan.id == clanId) {
                return clan;
            }
        }
        return null;
    }

    /* takes the money (InventoryHandler.pay) and sends the new amounts (105) */
    private static boolean pay(Client c, Account a, int xu, int luong) throws IOException {
        if (!InventoryHandler.pay(c, a, xu, luong)) {
            return false;
        }
        InventoryHandler.sendMoney(c, a);
        return true;
    }

    /* a message goes on the board (newest first) and to every member online */
    private void post(World w, Clan clan, Message m) throws IOException {
        clan.board.addFirst(m);
        while (clan.board.size() > BOARD_SIZE) {
            clan.board.removeLast();
        }
        Payload p = new Payload();
        writeMessage(p, m);
        broadcast(w, clan, -106, p.bytes(), -1);
    }

    /* to every member online but `exceptId` */
    private static void broadcast(World w, Clan clan, int type, byte[] payload, int exceptId) {
        for (Member m : new ArrayList<Member>(clan.members)) {
            if (m.account.id != exceptId) {
                w.sendTo(m.account.id, type, payload);
            }
        }
    }

    /* [int clanId][UTF name][UTF slogan][short icon][UTF ""][UTF leader][ubyte members][ubyte max] (-113, -108) */
    private static void writeClan(Payload p, Clan clan) throws IOException {
        p.writeInt(clan.id);
        p.writeUTF(clan.name);
        p.writeUTF(clan.slogan);
        p.writeShort(clan.icon);
        p.writeUTF("");
        p.writeUTF(clan.leader().account.name);
        p.writeByte(clan.members.size());
        p.writeByte(clan.maxMembers());
    }

    private static void writeMember(World w, Payload p, Member m) throws IOException {
        Account a = m.account;
        p.writeInt(a.id);
        p.writeShort(a.partOrFirstLook(0));
        p.writeShort(a.partOrFirstLook(2));
        p.writeShort(a.partOrFirstLook(1));
        p.writeUTF(a.name);
        p.writeByte(m.role);
        p.writeUTF(w.clientOf(a.id) != null ? "\u0110ang tr\u1ef1c tuy\u1ebfn" : "Ngo\u1ea1i tuy\u1ebfn");
        p.writeInt(a.exp);
        p.writeInt(a.cup);
        p.writeInt(m.power);
        p.writeInt(m.joined);
    }

    private static void writeMessage(Payload p, Message m) throws IOException {
        p.writeByte(m.type);
        p.writeInt(m.id);
        p.writeInt(m.senderId);
        p.writeUTF(m.title);
        p.writeByte(m.senderRole);
        p.writeInt(m.time - 1000000000);
        if (m.type == 0) {
            p.writeUTF(m.text);
            p.writeByte(0);
        }
    }
}
