package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: friends and chat. Relays messages between the players connected to this
   server and keeps each account's friend list in memory (Account.friends).
      29  client: [byte 0]            -> 29 the friend list
          client: [byte 1][int id]    add player `id` as a friend -> 33 [byte result]
          client: [byte 2][int id]    remove friend `id`          -> 29 the friend list
          (the client answers 33 by asking 29 [byte 2][int result]: no friend has an id that small, so nothing
          is removed and the list comes back with the new friend in it)
       5  client: [int -1][UTF text]  world chat -> 5 [int -1][UTF sender name][UTF text] to every player online
          client: [int id][UTF text]  private chat -> 5 [int sender id][UTF sender name][UTF text] to player `id`;
          when `id` is offline the message waits and comes at their next login as
                                        123 [UTF sender name][UTF text]  (no id: the inbox titles it "<name>" + Strings.chatSuffix)
   Friend list: 29 [byte n]{[int id][UTF name][short head][short hat][short body][short leg][short accessory]
                [short weapon] (part ids, -1 = none)[int exp][byte 1 online, 0 offline (the client keeps it in Boss.tier and
                draws nothing of it)][short clan icon, 0 = none]}
   Add results (33): 0 added, 1 already a friend, 2 no such player (or oneself). */
public final class SocialHandler implements Handler {
    public static final int ADDED = 0, ALREADY = 1, NOT_FOUND = 2;

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        if (type != 29 && type != 5) {
            return false;
        }
        Account me = c.account;
        if (me == null) {
            GameServer.log("social request " + type + " before login ignored");
            return true;
        }
        switch (type) {
            case 29: {
                int op = in.readByte();
                if (op == 0) {
                    sendFriends(c, me);
                } else if (op == 1) {
                    addFriend(c, me, in.readInt());
                } else if (op == 2) {
                    synchronized (me.friends) {
                        me.friends.remove(Integer.valueOf(in.readInt()));
                    }
                    sendFriends(c, me);
                }
                return true;
            }
            default:
                chat(c, me, in.readInt(), in.readUTF());
                return true;
        }
    }

    private static void addFriend(Client c, Account me, int id) throws IOException {
        Account other = c.world().byId(id);
        int result;
        if (other == null || other == me || other.name == null) {
            result = NOT_FOUND;
        } else {
            synchronized (me.friends) {
                result = me.friends.contains(Integer.valueOf(id)) ? ALREADY : ADDED;
                if (result == ADDED) {
                    me.friends.add(Integer.valueOf(id));
                }
            }
        }
        GameServer.log(me.name + " adds friend " + id + ": result " + result);
        Payload p = new Payload();
        p.writeByte(result);
        c.send(33, p);
    }

    private static void sendFriends(Client c, Account me) throws IOException {
        List<Account> friends = new ArrayList<Account>();
        synchronized (me.friends) {
            for (Integer id : me.friends) {
                Account a = c.world().byId(id.intValue());
                if (a != null) {
                    friends.add(a);
                }
            }
        }
        Payload p = new Payload();
        p.writeByte(friends.size());
        for (Account a : friends) {
            p.writeInt(a.id);
            p.writeUTF(a.name);
            p.writeShort(a.part(0));
            p.writeShort(a.part(3));
            p.writeShort(a.part(2));
            p.writeShort(a.part(1));
            p.writeShort(a.part(4));
            p.writeShort(a.part(5));
            p.writeInt(a.exp);
            p.writeByte(c.world().clientOf(a.id) != null ? 1 : 0);
            p.writeShort(0);
        }
        c.send(29, p);
    }

    private static void chat(Client c, Account me, int to, String text) throws IOException {
        if (to == -1) {
            GameServer.log("world chat from " + me.name + ": " + text);
            for (Client other : c.world().onlineClients()) {
                if (other.account != null && other.account.name != null) {
                    sendChat(other, -1, me.name, text);
                }
            }
            return;
        }
        Account target = c.world().byId(to);
        if (target == null || target.name == null) {
            c.message("Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i n\u00e0y");
            return;
        }
        Client online = c.world().clientOf(to);
        GameServer.log("private chat " + me.name + " -> " + target.name + (online == null ? " (offline, kept)" : "") + ": " + text);
        if (online != null) {
            sendChat(online, me.id, me.name, text);
            return;
        }
        synchronized (target.mail) {
            target.mail.add(new String[] { me.name, text });
        }
    }

    private static void sendChat(Client to, int fromId, String fromName, String text) throws IOException {
        Payload p = new Payload();
        p.writeInt(fromId);
        p.writeUTF(fromName);
        p.writeUTF(text);
        to.send(5, p);
    }

    /* after a login: the private messages that came while the player was offline, as 123 */
    public static void deliverMail(Client c) throws IOException {
        List<String[]> box;
        synchronized (c.account.mail) {
            box = new ArrayList<String[]>(c.account.mail);
            c.account.mail.clear();
        }
        for (String[] m : box) {
            Payload p = new Payload();
            p.writeUTF(m[0]);
            p.writeUTF(m[1]);
            c.send(123, p);
        }
    }
}
