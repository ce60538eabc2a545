package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the game's server: the in-memory state shared by all connections (accounts, who is
   online). Seeded with demo accounts:
     test   / 123456  character "test", training done, starter gear
     demo   / 123456  character "demo", training not done yet
     newbie / 123456  no character yet (login asks to create it) */
public final class World {
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<Integer, Client> online = new HashMap<Integer, Client>();
    private int nextId = 1000;
    private int nextGuest = 1;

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

        Account demo = create("demo", "123456", false);
        demo.name = "demo";
        demo.xu = 5000;
        demo.equipStarterItems();

        create("newbie", "123456", false);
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
        a.equipStarterItems();
        return a;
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
}
