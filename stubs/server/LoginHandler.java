package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: the handshake and logging in.
     -27  client: [byte -1 | 0]                       -> -27 (empty): the handshake is done
       1  client: [UTF user][UTF pass][UTF version][byte mode]  (mode 1: saved guest account, no password)
          -> no character yet: -99 (empty: the client opens character creation)
          -> ok: -34 (the character's body), -108 (its clan) then 3 [int id][UTF name][int xu][int luong][int exp]
                 [int cup][short level][int 0][int 0][int 0][byte 0: training done, 1: not][byte 0][byte 0],
                 then -59 [byte 0][UTF title][UTF won/lost] (the profile panel's record line),
                 then what each area sends at login (loggedIn): 123 mail, the items, the training match, -62;
                 and 48 if the client's version is not the one served (DialogHandler.afterLogin)
          -> wrong user or password: 4 [byte 1][UTF message]
     -58  client: [UTF user][byte 1] ("play as guest", user "" for a new one: LoginScreen 2002)
          -> -58 [UTF user] of a new guest account (or of that guest account, if it is one);
          the client saves it and logs in with it (mode 1) */
public final class LoginHandler implements Handler {

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -27:
                c.send(-27, new byte[0]);
                return true;
            case 1:
                login(c, in.readUTF(), in.readUTF(), in.readUTF(), in.readByte());
                return true;
            case -58:
                Account guest = c.world().find(in.readUTF().trim());
                if (guest == null || !guest.guest) {
                    guest = c.world().createGuest();
                }
                Payload p = new Payload();
                p.writeUTF(guest.username);
                c.send(-58, p);
                return true;
            default:
                return false;
        }
    }

    private void login(Client c, String user, String pass, String version, int mode) throws IOException {
        Account a = c.world().find(user.trim());
        boolean ok = a != null && (a.guest && mode == 1 || a.password.equals(pass));
        if (!ok) {
            Payload p = new Payload();
            p.writeByte(1);
            p.writeUTF("Sai t\u00ean \u0111\u0103ng nh\u1eadp ho\u1eb7c m\u1eadt kh\u1ea9u.");
            c.send(4, p);
            return;
        }
        Client before = c.world().setOnline(a, c);
        if (before != null && before != c) {
            before.close();
        }
        if (c.account != null && c.account != a) {
            c.world().setOffline(c.account, c);
        }
        c.account = a;
        GameServer.log("login " + a.username + " (client " + version + ")");
        if (a.name == null) {
            c.send(-99, new byte[0]);
            return;
        }
        loggedIn(c, a);
        DialogHandler.afterLogin(c, version);
    }

    /* the account's character is in: -34 then 3 (the client opens the menu, or waits for the training) */
    public static void loggedIn(Client c, Account a) throws IOException {
        InventoryHandler.sendBody(c, a);
        ClanHandler.sendMyClan(c, a); // -108 before 3: the clan screen needs the clan (or -1) from the start
        Payload p = new Payload();
        p.writeInt(a.id);
        p.writeUTF(a.name);
        p.writeInt(a.xu);
        p.writeInt(a.luong);
        p.writeInt(a.exp);
        p.writeInt(a.cup);
        p.writeShort(a.level());
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeByte(a.trainingDone ? 0 : 1);
        p.writeByte(0);
        p.writeByte(0);
        c.send(3, p);
        p = new Payload(); // the profile panel's record line: -59 [0][UTF title][UTF won/lost]
        p.writeByte(0);
        p.writeUTF("Th\u1eafng/Thua");
        p.writeUTF(a.wins + "/" + a.losses);
        c.send(-59, p);
        SocialHandler.deliverMail(c);
        InventoryHandler.loggedIn(c, a);
        BattleHandler.loggedIn(c, a);
        PaymentHandler.sendHelp(c);
    }
}
