package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/* Stand-in for the game's server: each account's items and stats. Account.bag is the inventory ("hanh trang",
   at most BAG_SIZE), Account.chest the chest, Account.backpack the items of the inventory taken into battle,
   Account.body what the character wears; Account.points / stats the potential points and base stats.
   Sent by the server (all items as Item.write writes them; the client indexes the rows by their order):
     -36 [byte 0][ubyte CHEST_SIZE]{item | short -1}: the chest's places   -35 [byte 0][ubyte n]{item}: the inventory
     -42 [byte 0][ubyte BACKPACK_SIZE]{item [byte its slot in the inventory] | short -1}: the backpack's slots
         (the client shows "Balo bi hong" for a backpack without slots)
     -34 [byte 0][ubyte 7]{item | short -1}: what the character wears, by body slot (Account.body)
     -90 [int id][short part x 6][byte 0]: the character's look (-1 where nothing is worn)
     105 [int xu][int luong][byte 0][byte 0]: money  10 [UTF message]
   At login (LoginHandler.loggedIn): -34 first, after 3 -36, -35, -42 (and the timed items on offer, ShopHandler). Timed items that
   ran out are dropped before the items are sent.
   Requests:
     -33  (empty): open the inventory                 -> -36, -35, -42, -121 (the client opens it)
     -44  [byte action][byte index]: 0 chest -> inventory, 1 inventory -> chest, 4 wear (inventory), 5 take off
          (body slot), 6 inventory item into the backpack, 7 remove from the backpack (backpack index)
          -> what changed of -36/-35/-42 (-34 and -90 for the body), or 10 [UTF why not]
     -48  [byte inventory index]: sell, for half the shop's gold price  -> 105, -35, -42, 10
      26  [byte index][byte 1 inventory / 0 body]: use (the book: potential points, option 19) -> -35, -42, 10
          (the one-byte 26 is the battle's)
     -65  [byte item][byte gem] (inventory indices): set the gem into an empty socket (option 16 = the gem's template)
          -> -35, -42, 10
     -66  [short templateId | -1] x 7: merge 5 gems of the first gem listed into one of the next grade (option 17);
          every other item listed is used up by one -> -66 [byte 1], -35, -42, 10; fewer than 5: 10 only
     -46  [byte 0]: the stat points  -> -46 [byte 0][short points][byte gain per point x 6][short stat x 6]
                                       (stat = base + what the worn items add)
          [byte 1][byte stat]: spend a point (the client adds it itself)  -> no points left: 10, -46 [byte 0] */
public final class InventoryHandler implements Handler {
    static final int BAG_SIZE = 20;
    static final int CHEST_SIZE = 30;
    static final int BACKPACK_SIZE = 4;
    static final int MAX_STACK = 99;
    static final int OPTION_HOURS = 15;
    static final int OPTION_SOCKET = 16;
    static final int OPTION_GRADE = 17;
    static final int OPTION_POINTS = 19;
    static final int GEMS_PER_MERGE = 5;
    /* what one point adds to each stat, and the option (Catalog.OPTIONS) that raises it: HP, defence, attack,
       luck, team, speed */
    static final int[] GAIN = { 10, 1, 1, 1, 1, 1 };
    static final int[] STAT_OPTION = { 0, 2, 1, 3, 4, 12 };
    static final String BAG_FULL = "H\u00e0nh trang \u0111\u00e3 \u0111\u1ea7y.";
    private static final String NO_ITEM = "V\u1eadt ph\u1ea9m kh\u00f4ng c\u00f2n.";

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -33:
            case -44:
            case -48:
            case -65:
            case -66:
            case -46:
                break;
            case 26:
                if (in.available() != 2) {
                    return false;
                }
                break;
            default:
                return false;
        }
        Account a = c.account;
        if (a == null || a.name == null) {
            return true;
        }
        synchronized (a) {
            switch (type) {
                case -33:
                    sendAll(c, a);
                    c.send(-121, new byte[0]);
                    break;
                case -44:
                    slotAction(c, a, in.readByte(), in.readByte());
                    break;
                case -48:
                    sell(c, a, in.readByte());
                    break;
                case 26:
                    use(c, a, in.readByte(), in.readByte());
                    break;
                case -65:
                    setGem(c, a, in.readByte(), in.readByte());
                    break;
                case -66: {
                    int[] ids = new int[7];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = in.readShort();
                    }
                    merge(c, a, ids);
                    break;
                }
                default:
                    if (in.readByte() == 0) {
                        sendStats(c, a);
                    } else {
                        addPoint(c, a, in.readByte());
                    }
                    break;
            }
        }
        return true;
    }

    /* after login: the items, then the timed items on offer if the account has them pending */
    public static void loggedIn(Client c, Account a) throws IOException {
        synchronized (a) {
            sendAll(c, a);
            if (a.offersPending) {
                a.offersPending = false;
                ShopHandler.sendOffers(c);
            }
        }
    }

    static String needLevel(int level) {
        return "B\u1ea1n c\u1ea7n \u0111\u1ea1t c\u1ea5p " + level + " \u0111\u1ec3 d\u00f9ng v\u1eadt ph\u1ea9m n\u00e0y.";
    }

    /* takes xu and luong from the account if it has them; otherwise says which it lacks (10) and takes nothing */
    static boolean pay(Client c, Account a, int xu, int luong) throws IOException {
        synchronized (a) {
            if (a.xu < xu || a.luong < luong) {
                c.notice(a.xu < xu ? "B\u1ea1n kh\u00f4ng \u0111\u1ee7 v\u00e0ng." : "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ng\u1ecdc.");
                return false;
            }
            a.xu -= xu;
            a.luong -= luong;
            return true;
        }
    }

    /* 105 [int xu][int luong][byte 0][byte 0]: the money the account has now */
    static void sendMoney(Client c, Account a) throws IOException {
        Payload p = new Payload();
        p.writeInt(a.xu);
        p.writeInt(a.luong);
        p.writeByte(0);
        p.writeByte(0);
        c.send(105, p);
    }

    /* -36, -35, -42 (and -34 again if a worn timed item ran out) */
    static void sendAll(Client c, Account a) throws IOException {
        if (expire(c, a)) {
            sendBody(c, a);
        }
        sendList(c, -36, a.chest, CHEST_SIZE);
        sendBag(c, a);
    }

    /* -35 then -42 (the backpack points into the inventory, so it follows it) */
    static void sendBag(Client c, Account a) throws IOException {
        a.backpack.retainAll(a.bag);
        sendList(c, -35, a.bag, a.bag.size());
        Payload p = new Payload();
        p.writeByte(0);
        p.writeByte(BACKPACK_SIZE);
        for (int i = 0; i < BACKPACK_SIZE; i++) {
            if (i < a.backpack.size()) {
                Item item = a.backpack.get(i);
                hoursLeft(item);
                item.write(p);
                p.writeByte(indexOf(a.bag, item));
            } else {
                p.writeShort(-1);
            }
        }
        c.send(-42, p);
    }

    /* `places` places: the items, then -1 for each empty place */
    private static void sendList(Client c, int type, List<Item> items, int places) throws IOException {
        Payload p = new Payload();
        p.writeByte(0);
        p.writeByte(places);
        for (Item item : items) {
            hoursLeft(item);
            item.write(p);
        }
        for (int i = items.size(); i < places; i++) {
            p.writeShort(-1);
        }
        c.send(type, p);
    }

    /* -34 [byte 0][ubyte slots]{[short templateId | -1] item...}: what the character wears */
    static void sendBody(Client c, Account a) throws IOException {
        Payload p = new Payload();
        p.writeByte(0);
        p.writeByte(a.body.length);
        for (int slot = 0; slot < a.body.length; slot++) {
            if (a.body[slot] == null) {
                p.writeShort(-1);
            } else {
                a.body[slot].write(p);
            }
        }
        c.send(-34, p);
    }

    /* -34 and -90: what the character wears and looks like now */
    private static void sendBodyAndLook(Client c, Account a) throws IOException {
        sendBody(c, a);
        Payload p = new Payload();
        p.writeInt(a.id);
        for (int slot = 0; slot < Catalog.BODY_SLOTS; slot++) {
            p.writeShort(a.part(slot));
        }
        p.writeByte(0);
        c.send(-90, p);
    }

    private static int indexOf(List<Item> items, Item item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /* --- timed items --- */

    /* option 15 of a timed item: the hours left, rounded up */
    private static void hoursLeft(Item item) {
        if (item.expiresAt == 0) {
            return;
        }
        long ms = Math.max(0, item.expiresAt - System.currentTimeMillis());
        for (int[] o : item.options) {
            if (o[0] == OPTION_HOURS) {
                o[1] = (int) ((ms + 3599999L) / 3600000L);
            }
        }
    }

    /* drops the timed items that ran out (saying so); true if one was worn */
    private static boolean expire(Client c, Account a) throws IOException {
        long now = System.currentTimeMillis();
        boolean worn = false;
        expire(c, a.bag, now);
        expire(c, a.chest, now);
        for (int slot = 0; slot < a.body.length; slot++) {
            if (a.body[slot] != null && a.body[slot].expiresAt != 0 && a.body[slot].expiresAt <= now) {
                c.notice(name(a.body[slot]) + " \u0111\u00e3 h\u1ebft h\u1ea1n d\u00f9ng.");
                a.body[slot] = null;
                worn = true;
            }
        }
        return worn;
    }

    private static void expire(Client c, List<Item> items, long now) throws IOException {
        for (Iterator<Item> it = items.iterator(); it.hasNext();) {
            Item item = it.next();
            if (item.expiresAt != 0 && item.expiresAt <= now) {
                it.remove();
                c.notice(name(item) + " \u0111\u00e3 h\u1ebft h\u1ea1n d\u00f9ng.");
            }
        }
    }

    private static String name(Item item) {
        Catalog.Template t = Catalog.template(item.templateId);
        return t == null ? "?" : t.name;
    }

    /* --- the inventory --- */

    private static boolean stackable(int templateId) {
        Catalog.Template t = Catalog.template(templateId);
        return t != null && (t.type == Catalog.TYPE_GEM || t.type == Catalog.TYPE_CONSUMABLE);
    }

    /* the same kind of item: stacks with it */
    private static boolean sameKind(Item a, Item b) {
        if (a.templateId != b.templateId || a.level != b.level || a.expiresAt != 0 || b.expiresAt != 0
                || a.options.size() != b.options.size()) {
            return false;
        }
        for (int i = 0; i < a.options.size(); i++) {
            if (a.options.get(i)[0] != b.options.get(i)[0] || a.options.get(i)[1] != b.options.get(i)[1]) {
                return false;
            }
        }
        return true;
    }

    /* puts `quantity` of `item` into the inventory (onto stacks of the same kind where the item stacks);
       returns the last slot it went to, or -1 (nothing changed) if it does not fit */
    static int addToBag(Account a, Item item, int quantity) {
        boolean stacks = stackable(item.templateId);
        int room = 0;
        if (stacks) {
            for (Item own : a.bag) {
                if (sameKind(own, item)) {
                    room += MAX_STACK - own.quantity;
                }
            }
        }
        int newSlots = stacks ? (Math.max(0, quantity - room) + MAX_STACK - 1) / MAX_STACK : quantity;
        if (a.bag.size() + newSlots > BAG_SIZE) {
            return -1;
        }
        int last = -1;
        int left = quantity;
        for (int i = 0; stacks && left > 0 && i < a.bag.size(); i++) {
            Item own = a.bag.get(i);
            if (sameKind(own, item) && own.quantity < MAX_STACK) {
                int n = Math.min(left, MAX_STACK - own.quantity);
                own.quantity += n;
                left -= n;
                last = i;
            }
        }
        while (left > 0) {
            Item copy = copy(item);
            copy.quantity = stacks ? Math.min(left, MAX_STACK) : 1;
            left -= copy.quantity;
            a.bag.add(copy);
            last = a.bag.size() - 1;
        }
        return last;
    }

    private static Item copy(Item item) {
        Item copy = new Item(item.templateId);
        copy.level = item.level;
        copy.expiresAt = item.expiresAt;
        for (int[] o : item.options) {
            copy.option(o[0], o[1]);
        }
        return copy;
    }

    private static Item itemAt(List<Item> items, int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private static void slotAction(Client c, Account a, int action, int index) throws IOException {
        switch (action) {
            case 0:
                move(c, a, a.chest, index, a.bag, BAG_SIZE, BAG_FULL);
                return;
            case 1:
                move(c, a, a.bag, index, a.chest, CHEST_SIZE, "R\u01b0\u01a1ng \u0111\u1ed3 \u0111\u00e3 \u0111\u1ea7y.");
                return;
            case 4:
                wear(c, a, index);
                return;
            case 5: {
                Item item = index >= 0 && index < a.body.length ? a.body[index] : null;
                if (item == null) {
                    c.notice(NO_ITEM);
                } else if (a.bag.size() >= BAG_SIZE) {
                    c.notice(BAG_FULL);
                } else {
                    a.body[index] = null;
                    a.bag.add(item);
                    sendBodyAndLook(c, a);
                    sendBag(c, a);
                }
                return;
            }
            case 6: {
                Item item = itemAt(a.bag, index);
                Catalog.Template t = item == null ? null : Catalog.template(item.templateId);
                if (t == null) {
                    c.notice(NO_ITEM);
                } else if (t.type != Catalog.TYPE_CONSUMABLE && t.type != 5) {
                    c.notice("Ch\u1ec9 c\u1ea5t \u0111\u01b0\u1ee3c s\u00fang v\u00e0 v\u1eadt ph\u1ea9m v\u00e0o ba l\u00f4.");
                } else if (indexOf(a.backpack, item) >= 0) {
                    c.notice("V\u1eadt ph\u1ea9m \u0111\u00e3 \u1edf trong ba l\u00f4.");
                } else if (a.backpack.size() >= BACKPACK_SIZE) {
                    c.notice("Ba l\u00f4 \u0111\u00e3 \u0111\u1ea7y.");
                } else {
                    a.backpack.add(item);
                    sendBag(c, a);
                }
                return;
            }
            case 7:
                if (itemAt(a.backpack, index) == null) {
                    c.notice(NO_ITEM);
                } else {
                    a.backpack.remove(index);
                    sendBag(c, a);
                }
                return;
            default:
                GameServer.log("-44: unknown action " + action);
        }
    }

    /* moves item `index` between the chest and the inventory (`to` holds `limit` items at the most) */
    private static void move(Client c, Account a, List<Item> from, int index, List<Item> to, int limit, String fullMessage)
            throws IOException {
        if (itemAt(from, index) == null) {
            c.notice(NO_ITEM);
        } else if (to.size() >= limit) {
            c.notice(fullMessage);
        } else {
            to.add(from.remove(index));
            sendList(c, -36, a.chest, CHEST_SIZE);
            sendBag(c, a);
        }
    }

    /* wears inventory item `index` in its body slot; what was worn there goes into the inventory in its place */
    private static void wear(Client c, Account a, int index) throws IOException {
        Item item = itemAt(a.bag, index);
        Catalog.Template t = item == null ? null : Catalog.template(item.templateId);
        if (t == null) {
            c.notice(NO_ITEM);
        } else if (t.type < 0 || t.type >= Catalog.BODY_SLOTS) {
            c.notice("V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng trang b\u1ecb \u0111\u01b0\u1ee3c.");
        } else if (a.level() < t.requiredLevel) {
            c.notice(needLevel(t.requiredLevel));
        } else {
            Item old = a.body[t.type];
            a.body[t.type] = item;
            a.backpack.remove(item);
            if (old != null) {
                a.bag.set(index, old);
            } else {
                a.bag.remove(index);
            }
            GameServer.log(a.username + " wears " + t.name);
            sendBodyAndLook(c, a);
            sendBag(c, a);
        }
    }

    private static void sell(Client c, Account a, int index) throws IOException {
        Item item = itemAt(a.bag, index);
        if (item == null) {
            c.notice(NO_ITEM);
            return;
        }
        ShopHandler.Entry e = ShopHandler.entry(item.templateId);
        int unit = e == null ? 100 : e.xu > 0 ? e.xu / 2 : e.luong * 50;
        int gain = unit * item.quantity;
        a.bag.remove(index);
        a.xu += gain;
        GameServer.log(a.username + " sells " + name(item) + " for " + gain + " xu");
        sendMoney(c, a);
        sendBag(c, a);
        c.notice("B\u1ea1n \u0111\u00e3 b\u00e1n " + name(item) + " v\u00e0 nh\u1eadn \u0111\u01b0\u1ee3c " + gain + " v\u00e0ng.");
    }

    private static int option(Item item, int id) {
        for (int[] o : item.options) {
            if (o[0] == id) {
                return o[1];
            }
        }
        return 0;
    }

    /* takes one of the item away (the whole item when it was the last) */
    private static void useUp(Account a, Item item) {
        if (--item.quantity <= 0) {
            a.bag.remove(item);
        }
    }

    private static void use(Client c, Account a, int index, int where) throws IOException {
        Item item = where == 1 ? itemAt(a.bag, index) : index >= 0 && index < a.body.length ? a.body[index] : null;
        if (item == null) {
            c.notice(NO_ITEM);
            return;
        }
        int points = option(item, OPTION_POINTS);
        if (where != 1 || points <= 0) {
            c.notice("Kh\u00f4ng th\u1ec3 s\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m n\u00e0y \u1edf \u0111\u00e2y.");
            return;
        }
        a.points += points;
        useUp(a, item);
        sendBag(c, a);
        c.notice("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c " + points + " \u0111i\u1ec3m ti\u1ec1m n\u0103ng.");
    }

    /* --- gems --- */

    private static boolean isGem(Item item) {
        Catalog.Template t = item == null ? null : Catalog.template(item.templateId);
        return t != null && t.type == Catalog.TYPE_GEM;
    }

    private static void setGem(Client c, Account a, int itemIndex, int gemIndex) throws IOException {
        Item item = itemAt(a.bag, itemIndex);
        Item gem = itemAt(a.bag, gemIndex);
        if (item == null || !isGem(gem) || isGem(item)) {
            c.notice(NO_ITEM);
            return;
        }
        int[] socket = null;
        for (int[] o : item.options) {
            if (o[0] == OPTION_SOCKET && o[1] == 0 && socket == null) {
                socket = o;
            }
        }
        if (socket == null) {
            c.notice("V\u1eadt ph\u1ea9m kh\u00f4ng c\u00f2n \u00f4 kh\u1ea3m ng\u1ecdc tr\u1ed1ng.");
            return;
        }
        socket[1] = gem.templateId;
        for (int[] o : gem.options) {
            if (o[0] != OPTION_HOURS && o[0] != OPTION_SOCKET && o[0] != OPTION_GRADE) {
                addOption(item, o[0], o[1]);
            }
        }
        useUp(a, gem);
        GameServer.log(a.username + " sets " + name(gem) + " into " + name(item));
        sendBag(c, a);
        c.notice("\u0110\u00ednh ng\u1ecdc th\u00e0nh c\u00f4ng.");
    }

    /* raises option `id` of the item by `value` (adds the option if the item lacks it) */
    private static void addOption(Item item, int id, int value) {
        for (int[] o : item.options) {
            if (o[0] == id) {
                o[1] += value;
                return;
            }
        }
        item.options.add(0, new int[] { id, value });
    }

    private static void merge(Client c, Account a, int[] ids) throws IOException {
        Item[] listed = new Item[ids.length];
        Item first = null;
        for (int i = 0; i < ids.length; i++) {
            for (int k = 0; ids[i] >= 0 && listed[i] == null && k < a.bag.size(); k++) {
                Item own = a.bag.get(k);
                boolean taken = false;
                for (int j = 0; j < i; j++) {
                    taken |= listed[j] == own;
                }
                if (own.templateId == ids[i] && !taken) {
                    listed[i] = own;
                }
            }
            if (first == null && isGem(listed[i])) {
                first = listed[i];
            }
        }
        if (first == null || first.quantity < GEMS_PER_MERGE) {
            c.notice("C\u1ea7n " + GEMS_PER_MERGE + " vi\u00ean ng\u1ecdc c\u00f9ng lo\u1ea1i \u0111\u1ec3 gh\u00e9p.");
            return;
        }
        if (first.quantity > GEMS_PER_MERGE && a.bag.size() >= BAG_SIZE) {
            c.notice(BAG_FULL);
            return;
        }
        Item merged = copy(first);
        merged.quantity = 1;
        merged.options.clear();
        for (int[] o : first.options) {
            if (o[0] != OPTION_GRADE) {
                merged.option(o[0], o[1] * 2);
            }
        }
        int grade = option(first, OPTION_GRADE) + 1;
        merged.option(OPTION_GRADE, grade);
        // as the client counts it (NetworkController -66): 5 of the first gem, one of everything else listed
        for (int i = 0; i < listed.length; i++) {
            if (listed[i] != null) {
                listed[i].quantity -= listed[i] == first ? GEMS_PER_MERGE : 1;
            }
        }
        for (Iterator<Item> it = a.bag.iterator(); it.hasNext();) {
            if (it.next().quantity <= 0) {
                it.remove();
            }
        }
        addToBag(a, merged, 1);
        GameServer.log(a.username + " merges " + name(first) + " into grade " + grade);
        Payload p = new Payload();
        p.writeByte(1);
        c.send(-66, p);
        sendBag(c, a);
        c.notice("Gh\u00e9p ng\u1ecdc th\u00e0nh c\u00f4ng: " + name(merged) + " +" + grade + ".");
    }

    /* --- stat points --- */

    static int stat(Account a, int stat) {
        int value = a.stats[stat];
        for (Item worn : a.body) {
            if (worn != null) {
                value += option(worn, STAT_OPTION[stat]);
            }
        }
        return value;
    }

    static void sendStats(Client c, Account a) throws IOException {
        Payload p = new Payload();
        p.writeByte(0);
        p.writeShort(a.points);
        for (int i = 0; i < GAIN.length; i++) {
            p.writeByte(GAIN[i]);
        }
        for (int i = 0; i < GAIN.length; i++) {
            p.writeShort(Math.min(Short.MAX_VALUE, stat(a, i)));
        }
        c.send(-46, p);
    }

    private static void addPoint(Client c, Account a, int stat) throws IOException {
        if (stat < 0 || stat >= GAIN.length || a.points <= 0) {
            c.notice("B\u1ea1n kh\u00f4ng c\u00f2n \u0111i\u1ec3m ti\u1ec1m n\u0103ng.");
            sendStats(c, a);
            return;
        }
        a.points--;
        a.stats[stat] += GAIN[stat];
        GameServer.log(a.username + " adds a point to stat " + stat + ": " + a.stats[stat]);
    }
}
