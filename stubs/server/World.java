package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the game's server: the in-memory state shared by all connections (accounts, who is
   online, the rooms, the running matches). Seeded with the accounts the jobs and tests use:
     test   / 123456  character "test", training done, starter gear
     demo   / 123456  character "demo", training not done yet
     newbie / 123456  no character yet (login asks to create it)
     ban    / 123456  character "ban", training done, starter gear (a second player: clans, friends)
     vip    / 123456  character "vip": the timed items on offer (-12) come at its first login (ShopHandler) */
public final class World {
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<Integer, Client> online = new HashMap<Integer, Client>();
    private int nextId = 1000;
    private int nextGuest = 1;
    /* the rooms and their boards (RoomHandler) */
    public final Lobby lobby = new Lobby();
    /* the running matches by account id (BattleHandler, Match) */
    public final Map<Integer, Match> matches = new HashMap<Integer, Match>();
    /* the client version this server serves (the one this client sends) and where to download it: a client of
       another version is offered the download after login (DialogHandler.afterLogin) */
    public String clientVersion = "9.9.9";
    public String downloadUrl = "http://wap.studio.example/";

    public World() {
        Account test = create("test", "123456", false);
        test.name = "test";
        test.xu = 100000;
        test.luong = 1000;
        test.exp = 1500;
        test.cup = 120;
        test.trainingDone = true;
        test.equipStarterItems();
        test.bag.add(new Item(Catalog.firstTemplateOfType(Catalog.TYPE_GEM)).option(0, 10));
        test.points = 5;

        Account demo = create("demo", "123456", false);
        demo.name = "demo";
        demo.xu = 5000;
        demo.equipStarterItems();

        create("newbie", "123456", false);

        Account ban = create("ban", "123456", false);
        ban.name = "ban";
        ban.xu = 20000;
        ban.luong = 100;
        ban.trainingDone = true;
        ban.equipStarterItems();

        Account vip = create("vip", "123456", false);
        vip.name = "vip";
        vip.xu = 50000;
        vip.luong = 500;
        vip.exp = 1500;
        vip.trainingDone = true;
        vip.equipStarterItems();
        vip.offersPending = true;
    }

    public synchronized Account find(String username) {
        return username == null ? null : accounts.get(username.toLowerCase());
    }

    /* a new account, or null if the name is taken */
    public synchronized Account create(String username, String password, boolean guest) {
        String key = username.toLowerCase();
        if (accounts.containsKey(key)) {
            return null;
        }
        Account a = new Account(nextId++, key, password, guest);
        accounts.put(key, a);
        return a;
    }

    /* a new guest account with its character made */
    public synchronized Account createGuest() {
        String name;
        do {
            name = "khach" + nextGuest++;
        } while (accounts.containsKey(name));
        Account a = create(name, "", true);
        a.name = name;
        a.xu = 1000;
        // like a new character, a guest goes straight to the menu (the account demo keeps the forced training)
        a.trainingDone = true;
        a.equipStarterItems();
        return a;
    }

    public synchronized Account byId(int accountId) {
        for (Account a : accounts.values()) {
            if (a.id == accountId) {
                return a;
            }
        }
        return null;
    }

    /* the account whose character is called `name` (any case), or null */
    public synchronized Account findCharacter(String name) {
        for (Account a : accounts.values()) {
            if (a.name != null && a.name.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    public synchronized void remove(Account a) {
        accounts.remove(a.username);
    }

    /* every account that has a character (RankHandler ranks them) */
    public synchronized List<Account> characters() {
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (a.name != null) {
                list.add(a);
            }
        }
        return list;
    }

    public synchronized Client clientOf(int accountId) {
        return online.get(accountId);
    }

    /* marks the account online on this connection; returns the connection it was online on before */
    public synchronized Client setOnline(Account a, Client c) {
        return online.put(a.id, c);
    }

    public synchronized void setOffline(Account a, Client c) {
        if (online.get(a.id) == c) {
            online.remove(a.id);
        }
    }

    public synchronized List<Client> onlineClients() {
        return new ArrayList<Client>(online.values());
    }

    /* to the account's connection if it is online (Client.sendQuietly) */
    public void sendTo(int accountId, int type, byte[] payload) {
        Client c = clientOf(accountId);
        if (c != null) {
            c.sendQuietly(type, payload);
        }
    }
}
