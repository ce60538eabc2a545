package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: the shop ("Trang bi" in the menu) and the timed items, against each
   account's money and inventory (Account.xu / luong / bag; gold = xu, gems = luong). The goods, their
   prices and options are built here from the Catalog's templates.
     103  client: (empty)  -> 103 [byte shop mode: 1 = quantities 1/10/50][ubyte tabs]{[byte tab type][UTF name]
                             [byte pages][ubyte n]{entry}}: page 0 of each tab (the client adds a "Hanh trang" tab)
     -43  client: [byte tab type][byte page]  -> -43 [byte tab type][byte page][byte pages][ubyte n]{entry}
          entry: [short templateId][int price in gold][int price in gems][byte n]{[byte option][ushort value]}
          (a price of 0: not sold for that money; the client reads tab type 4 as its first tab)
      72  client: [byte currency 0 gold / 1 gems][short templateId][byte quantity]
          -> bought: 72 [byte 1]{[byte inventory slot][byte its quantity]}[int xu][int luong], 105 money, -35 inventory
          -> not sold for that money, not enough money, inventory full: 10 [UTF message]
          (the clan shop's items are ClanHandler's, which comes first)
     -12  server: [byte n]{[byte kind][UTF label][int price in gold | -1][int price in gems | -1][byte hours]
                  [byte required level]}: the timed items on offer; the client opens the list at once.
                  Pushed at login while Account.offersPending, and again after a purchase from it.
          client: [byte 1][byte currency 0 gold / 1 gems][byte kind]
          -> bought (the item lasts `hours`, InventoryHandler drops it then): 105, -35, -12, 10 [UTF message]
          -> refused: 10 [UTF message] */
public final class ShopHandler implements Handler {
    /* the shop's mode byte: 1 offers quantities 1/10/50 for goods with one price, 0 only 1 */
    static final int SHOP_MODE = 1;
    static final int PAGE_SIZE = 6;
    static final int MAX_QUANTITY = 50;
    static final String NOT_SOLD = "V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng b\u00e1n v\u1edbi gi\u00e1 \u0111\u00f3.";

    private static final int[] TAB_TYPES = { 4, 1, 2, 3 };
    private static final String[] TAB_NAMES = {
        "M\u0169\nK\u00ednh", "\u00c1o\nGi\u00e0y", "S\u00fang\nPh\u1ee5 ki\u1ec7n", "Ng\u1ecdc\nV\u1eadt ph\u1ea9m",
    };
    /* the template types each tab sells */
    private static final int[][] TAB_CONTENT = { { 0, 3 }, { 2, 1 }, { 5, 4 }, { Catalog.TYPE_GEM, Catalog.TYPE_CONSUMABLE } };
    /* the stat option the items of each body slot carry: head HP, leg speed, body defence, hat luck,
       accessory team, weapon attack (Catalog.OPTIONS) */
    private static final int[] SLOT_OPTION = { 0, 12, 2, 3, 4, 1 };

    /* one good of the shop */
    static final class Entry {
        final Catalog.Template template;
        final int xu;
        final int luong;
        final List<int[]> options = new ArrayList<int[]>();

        Entry(Catalog.Template template, int xu, int luong) {
            this.template = template;
            this.xu = xu;
            this.luong = luong;
        }

        Entry option(int id, int value) {
            options.add(new int[] { id, value });
            return this;
        }

        /* a new item as the shop sells it */
        Item item() {
            Item item = new Item(template.id);
            for (int[] o : options) {
                item.option(o[0], o[1]);
            }
            return item;
        }
    }

    /* a timed item on offer (-12) */
    static final class Offer {
        final int kind;
        final String label;
        final Entry entry;
        final int hours;
        final int requiredLevel;

        Offer(int kind, String label, Entry entry, int hours, int requiredLevel) {
            this.kind = kind;
            this.label = label;
            this.entry = entry;
            this.hours = hours;
            this.requiredLevel = requiredLevel;
        }
    }

    private static final List<List<Entry>> TABS = new ArrayList<List<Entry>>();
    private static final List<Offer> OFFERS = new ArrayList<Offer>();

    static {
        for (int tab = 0; tab < TAB_TYPES.length; tab++) {
            List<Entry> goods = new ArrayList<Entry>();
            for (int type : TAB_CONTENT[tab]) {
                List<Catalog.Template> ofType = Catalog.templatesOfType(type);
                for (int k = 0; k < ofType.size(); k++) {
                    goods.add(entry(ofType.get(k), k));
                }
            }
            TABS.add(goods);
        }
        // the prices are -1 where the offer is not sold for that money
        List<Catalog.Template> weapons = Catalog.templatesOfType(5);
        List<Catalog.Template> hats = Catalog.templatesOfType(3);
        List<Catalog.Template> bodies = Catalog.templatesOfType(2);
        OFFERS.add(new Offer(0, weapons.get(weapons.size() - 1).name + " (1 ng\u00e0y)",
                new Entry(weapons.get(weapons.size() - 1), 5000, -1).option(1, 30), 24, 0));
        OFFERS.add(new Offer(1, hats.get(hats.size() - 2).name + " (3 ng\u00e0y)",
                new Entry(hats.get(hats.size() - 2), -1, 30).option(3, 15).option(16, 0), 72, 3));
        OFFERS.add(new Offer(2, bodies.get(bodies.size() - 1).name + " (5 ng\u00e0y)",
                new Entry(bodies.get(bodies.size() - 1), -1, 80).option(2, 25).option(0, 50), 120, 5));
    }

    /* the k-th good of its type: body items cost more the further down the list and carry its slot's stat
       (from the 2nd on, also an empty gem socket, option 16); gems are sold for gems and raise the stat of
       their colour; the first consumable (the potion) is sold for gold, the others (the potential book,
       option 19) for gems */
    private static Entry entry(Catalog.Template t, int k) {
        if (t.type >= 0 && t.type < SLOT_OPTION.length) {
            Entry e = new Entry(t, 2000 * (k + 1), 20 * (k + 1)).option(SLOT_OPTION[t.type], (t.type == 0 ? 10 : 2) * (k + 1));
            return k > 0 ? e.option(16, 0) : e;
        }
        if (t.type == Catalog.TYPE_GEM) {
            return new Entry(t, 0, 5).option(k, 5);
        }
        return k == 0 ? new Entry(t, 500, 0) : new Entry(t, 0, 10).option(19, 1);
    }

    /* the shop's good of this template, or null */
    static Entry entry(int templateId) {
        for (List<Entry> goods : TABS) {
            for (Entry e : goods) {
                if (e.template.id == templateId) {
                    return e;
                }
            }
        }
        return null;
    }

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case 103:
            case -43:
            case 72:
            case -12:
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
                case 103:
                    sendShop(c);
                    break;
                case -43: {
                    int tab = tabOf(in.readByte());
                    if (tab >= 0) {
                        sendPage(c, tab, in.readByte());
                    }
                    break;
                }
                case 72:
                    buy(c, a, in.readByte(), in.readShort(), in.readByte());
                    break;
                default:
                    if (in.readByte() == 1) {
                        buyOffer(c, a, in.readByte(), in.readByte());
                    }
                    break;
            }
        }
        return true;
    }

    private static int tabOf(int tabType) {
        for (int tab = 0; tab < TAB_TYPES.length; tab++) {
            if (TAB_TYPES[tab] == tabType) {
                return tab;
            }
        }
        return -1;
    }

    private static int pages(int tab) {
        return Math.max(1, (TABS.get(tab).size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static void writePage(Payload p, int tab, int page) throws IOException {
        List<Entry> goods = TABS.get(tab);
        int from = page * PAGE_SIZE;
        int to = Math.min(goods.size(), from + PAGE_SIZE);
        p.writeByte(to - from);
        for (int i = from; i < to; i++) {
            Entry e = goods.get(i);
            p.writeShort(e.template.id);
            p.writeInt(e.xu);
            p.writeInt(e.luong);
            Item.writeOptions(p, e.options);
        }
    }

    private static void sendShop(Client c) throws IOException {
        Payload p = new Payload();
        p.writeByte(SHOP_MODE);
        p.writeByte(TAB_TYPES.length);
        for (int tab = 0; tab < TAB_TYPES.length; tab++) {
            p.writeByte(TAB_TYPES[tab]);
            p.writeUTF(TAB_NAMES[tab]);
            p.writeByte(pages(tab));
            writePage(p, tab, 0);
        }
        c.send(103, p);
    }

    private static void sendPage(Client c, int tab, int page) throws IOException {
        if (page < 0 || page >= pages(tab)) {
            page = 0;
        }
        Payload p = new Payload();
        p.writeByte(TAB_TYPES[tab]);
        p.writeByte(page);
        p.writeByte(pages(tab));
        writePage(p, tab, page);
        c.send(-43, p);
    }

    private static void buy(Client c, Account a, int currency, int templateId, int quantity) throws IOException {
        Entry e = entry(templateId);
        int price = e == null ? 0 : currency == 0 ? e.xu : currency == 1 ? e.luong : 0;
        if (price <= 0 || quantity < 1 || quantity > MAX_QUANTITY) {
            c.notice(NOT_SOLD);
            return;
        }
        int xu = currency == 0 ? price * quantity : 0;
        int luong = currency == 1 ? price * quantity : 0;
        if (!InventoryHandler.pay(c, a, xu, luong)) {
            return;
        }
        int slot = InventoryHandler.addToBag(a, e.item(), quantity);
        if (slot < 0) {
            // it does not fit: the price goes back
            a.xu += xu;
            a.luong += luong;
            c.notice(InventoryHandler.BAG_FULL);
            return;
        }
        GameServer.log(a.username + " buys " + quantity + " x " + e.template.name + " for " + price * quantity
                + (currency == 0 ? " xu" : " luong"));
        Payload p = new Payload();
        p.writeByte(1);
        p.writeByte(slot);
        p.writeByte(a.bag.get(slot).quantity);
        p.writeInt(a.xu);
        p.writeInt(a.luong);
        c.send(72, p);
        InventoryHandler.sendMoney(c, a);
        InventoryHandler.sendBag(c, a);
    }

    /* -12: the timed items on offer (the client opens the list) */
    static void sendOffers(Client c) throws IOException {
        Payload p = new Payload();
        p.writeByte(OFFERS.size());
        for (Offer o : OFFERS) {
            p.writeByte(o.kind);
            p.writeUTF(o.label);
            p.writeInt(o.entry.xu);
            p.writeInt(o.entry.luong);
            p.writeByte(o.hours);
            p.writeByte(o.requiredLevel);
        }
        c.send(-12, p);
    }

    private static void buyOffer(Client c, Account a, int currency, int kind) throws IOException {
        Offer offer = null;
        for (Offer o : OFFERS) {
            if (o.kind == kind) {
                offer = o;
            }
        }
        int price = offer == null ? -1 : currency == 0 ? offer.entry.xu : currency == 1 ? offer.entry.luong : -1;
        if (price < 0) {
            c.notice(NOT_SOLD);
            return;
        }
        if (a.level() < offer.requiredLevel) {
            c.notice(InventoryHandler.needLevel(offer.requiredLevel));
            return;
        }
        if (a.bag.size() >= InventoryHandler.BAG_SIZE) {
            c.notice(InventoryHandler.BAG_FULL);
            return;
        }
        if (!InventoryHandler.pay(c, a, currency == 0 ? price : 0, currency == 1 ? price : 0)) {
            return;
        }
        Item item = offer.entry.item();
        item.expiresAt = System.currentTimeMillis() + offer.hours * 3600000L;
        item.option(15, offer.hours);
        a.bag.add(item);
        GameServer.log(a.username + " buys the timed item " + offer.label);
        InventoryHandler.sendMoney(c, a);
        InventoryHandler.sendBag(c, a);
        sendOffers(c);
        c.notice("B\u1ea1n \u0111\u00e3 mua " + offer.label + ", d\u00f9ng \u0111\u01b0\u1ee3c " + offer.hours
                + " gi\u1edd.");
    }
}
