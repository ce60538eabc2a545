package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: the account itself (register, character, password, recovery, log out).
     -71  client: [UTF user][UTF pass][UTF guest][UTF guest | ""] (LoginScreen 4000; guest: the saved guest
          account, "" if none) -> -71 [boolean true]: the account is made (a guest's character moves to it),
          the client logs in with it; -> -71 [boolean false][UTF message]: empty or taken name
     -99  client: [UTF name][short head][short leg][short body][short accessory][short weapon][short hat]
          (LoadoutScreen: part numbers) -> the character is made wearing the items of those parts, then as a
          login: -34 and 3; -> 45 [UTF message]: no name, name taken, a part the creation does not offer
      81  client: [UTF old password][UTF new password] (MenuScreen account menu) -> 45 [UTF message]
     -61  client: [UTF user or phone] (LoginScreen "forgot password") -> 45 [UTF message]; the request is
          counted on the account (the stand-in sends no SMS)
       2  client: (empty, log out) -> 2 (empty): the account goes offline; the client closes the session
          and connects again
   The client lower-cases the password when it logs in (LoginScreen.login), so passwords are kept lower-case. */
public final class AccountHandler implements Handler {
    static final String EMPTY_ACCOUNT = "T\u00ean t\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
    static final String TAKEN_ACCOUNT = "T\u00e0i kho\u1ea3n \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi s\u1eed d\u1ee5ng.";
    static final String NOT_LOGGED_IN = "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp.";
    static final String HAS_CHARACTER = "T\u00e0i kho\u1ea3n \u0111\u00e3 c\u00f3 nh\u00e2n v\u1eadt.";
    static final String EMPTY_NAME = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean nh\u00e2n v\u1eadt.";
    static final String TAKEN_NAME = "T\u00ean nh\u00e2n v\u1eadt \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi s\u1eed d\u1ee5ng.";
    static final String BAD_LOOK = "Trang ph\u1ee5c kh\u00f4ng h\u1ee3p l\u1ec7.";
    static final String PASSWORD_CHANGED = "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng.";
    static final String WRONG_OLD_PASSWORD = "M\u1eadt kh\u1ea9u c\u0169 kh\u00f4ng \u0111\u00fang.";
    static final String RECOVERY_SENT = "M\u1eadt kh\u1ea9u c\u1ee7a t\u00e0i kho\u1ea3n # s\u1ebd \u0111\u01b0\u1ee3c g\u1eedi t\u1edbi s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u00e3 \u0111\u0103ng k\u00fd.";
    static final String RECOVERY_UNKNOWN = "Kh\u00f4ng t\u00ecm th\u1ea5y t\u00e0i kho\u1ea3n #.";

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -71:
                // Fields are trimmed, so a name of spaces only counts as empty.
                register(c, in.readUTF().trim(), in.readUTF().trim(), in.readUTF().trim());
                return true;
            case -99: {
                String name = in.readUTF().trim();
                int[] parts = new int[Catalog.BODY_SLOTS];
                // The client writes the hat last, so slot 3 is filled after 4 and 5. Reordering
                // these reads would put parts in the wrong slots.
                parts[0] = in.readShort();
                parts[1] = in.readShort();
                parts[2] = in.readShort();
                parts[4] = in.readShort();
                parts[5] = in.readShort();
                parts[3] = in.readShort();
                createCharacter(c, name, parts);
                return true;
            }
            case 81:
                changePassword(c, in.readUTF().trim(), in.readUTF().trim());
                return true;
            case -61:
                recover(c, in.readUTF().trim());
                return true;
            case 2:
                // When not logged in there is nothing to take offline, but 2 is still answered so
                // the client reconnects.
                if (c.account != null) {
                    GameServer.log("logout " + c.account.username);
                    c.world().setOffline(c.account, c);
                    c.account = null;
                }
                c.send(2, new byte[0]);
                return true;
            default:
                return false;
        }
    }

    private void register(Client c, String user, String pass, String guestName) throws IOException {
        Payload p = new Payload();
        // The password is stored lower-case to match what the client sends at login. With both
        // fields given, a null from create means the name is taken.
        Account a = user.length() == 0 || pass.length() == 0 ? null : c.world().create(user, pass.toLowerCase(), false);
        if (a == null) {
            p.writeBoolean(false);
            p.writeUTF(user.length() == 0 || pass.length() == 0 ? EMPTY_ACCOUNT : TAKEN_ACCOUNT);
            c.send(-71, p);
            return;
        }
        Account guest = c.world().find(guestName);
        // Only an account marked guest hands over its character. A registered account named here
        // is left alone.
        if (guestName.length() > 0 && guest != null && guest.guest) {
            // Only name, money, exp, cup, training, worn items and bag move over. The guest's
            // chest, backpack, stats and points go with the removed guest.
            a.name = guest.name;
            a.xu = guest.xu;
            a.luong = guest.luong;
            a.exp = guest.exp;
            a.cup = guest.cup;
            a.trainingDone = guest.trainingDone;
            // All 7 body entries are copied. The same Item objects now belong to the new account,
            // as do the bag's.
            System.arraycopy(guest.body, 0, a.body, 0, a.body.length);
            a.bag.addAll(guest.bag);
            c.world().remove(guest);
        }
        // a.name is set here only when a guest's character moved over.
        GameServer.log("register " + a.username + (a.name != null ? " (character of " + guestName + ")" : ""));
        p.writeBoolean(true);
        c.send(-71, p);
    }

    private void createCharacter(Client c, String name, int[] parts) throws IOException {
        Account a = c.account;
        // The checks run in this order, and the first failing one is reported.
        String refused = a == null ? NOT_LOGGED_IN : a.name != null ? HAS_CHARACTER : name.length() == 0 ? EMPTY_NAME
                : c.world().findCharacter(name) != null ? TAKEN_NAME : null;
        int[] templates = new int[parts.length];
        // Each part must be a look offered for its slot, that is, a template of that slot must
        // wear it. The loop stops at the first part that fails.
        for (int slot = 0; refused == null && slot < parts.length; slot++) {
            templates[slot] = Catalog.templateOfPart(slot, parts[slot]);
            if (templates[slot] < 0) {
                refused = BAD_LOOK;
            }
        }
        if (refused != null) {
            c.message(refused);
            return;
        }
        // Nothing changes until every check has passed, so a refused request leaves no half-made
        // character.
        a.name = name;
        for (int slot = 0; slot < parts.length; slot++) {
            a.body[slot] = new Item(templates[slot]);
        }
        // the stand-in lets a new character go straight to the menu (the account demo keeps the forced training)
        a.trainingDone = true;
        GameServer.log("character " + name + " for " + a.username);
        LoginHandler.loggedIn(c, a);
    }

    private void changePassword(Client c, String oldPass, String newPass) throws IOException {
        Account a = c.account;
        if (a == null) {
            c.message(NOT_LOGGED_IN);
        } else if (!a.password.equalsIgnoreCase(oldPass) || newPass.length() == 0) {
            c.message(WRONG_OLD_PASSWORD);
        } else {
            a.password = newPass.toLowerCase();
            GameServer.log("password changed for " + a.username);
            c.message(PASSWORD_CHANGED);
        }
    }

    private void recover(Client c, String user) throws IOException {
        Account a = c.world().find(user);
        // A guest account is answered as not found, since it logs in without a password.
        if (a == null || a.guest) {
            c.message(RECOVERY_UNKNOWN.replace("#", user));
            return;
        }
        GameServer.log("password recovery requested for " + a.username);
        // This answer names the stored username, while the not-found answer repeats what was
        // typed.
        c.message(RECOVERY_SENT.replace("#", a.username));
    }
}
