package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: the battle (Match) and the training match. Requests, as the client's
   ServerCommands writes them, and what answers them:
     -40  [short gun id]          bullet image -> -40 [short id][byte bullet kind 0][short length][PNG]
    -112  [short effect id]       effect data -> -112 [short id][int n][data: 1 part, 1 frame][int n][PNG]
      20  (empty)                 a training client whose map is loaded (room level 5) or that plays again after
                                  a lost training -> the match starts (Match.start: 20 ...); a board's start is
                                  RoomHandler's, which calls start(World, Room) below
      49  (empty)                 ready (all bullet images in) / skip the turn
      21, 53 [short x][short y]   walk / place -> passed on to the others as [byte seat][x][y]
      22  (see Match.fire)        a shot -> 22 to all, then 51, then 24 and 113 or 50 (Match.land)
      23  (empty)                 the shooter's turn is over (the turn goes on once every client drew the shot)
      79  [byte n]{[int x][int y]} the client drew the flight -> Match.drawn
     -92  [byte n]{[short land][short x][short y][byte type]}  the holes the client cut -> -92 [byte 1]
                                  (the client clears its list; the server cut the same holes itself)
      26  [byte index]            item (100: the skill, then -91 [byte offer] to the user) -> Match.useItem (26
                                  with two bytes is the inventory's)
     -91  [byte action][byte seat] the offered targeted skill -> -91 or -63 to all (Match.target)
      83  (empty)                 the training area from the menu -> a training match (a player seated at a
                                  board: 83 back, the menu with the client's "cannot connect" message)
       9  [UTF], 15 (empty)       chat / leave in a training match (on a board RoomHandler does both)
     126  [short land]            only noted (DataHandler answers): a board's match waits for the map's pieces
   A training match: the account demo (training not done) gets it right after logging in; the client, told it
   is in a room of level 5 (76), loads the map (75) and asks to start (20) by itself. It is played against a
   computer player (seat 1). Won: the account's training is done; lost: the client asks 20 again and the
   match starts over on the same (holed) ground. */
public final class BattleHandler implements Handler {
    static final String TRAINING_NAME = "Luy\u1ec7n t\u1eadp";

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        // -40 and -112 are answered before the login check, so they work without an account.
        if (type == -40) {
            sendBullet(c, in.readShort());
            return true;
        }
        if (type == -112) {
            sendEffect(c, in.readShort());
            return true;
        }
        // Everything below needs an account, because matchOf reads c.account.id.
        if (c.account == null) {
            return false;
        }
        if (type == 126) {
            // the client loads a map (75 empties its land images, so it asks every piece): its ground has no holes
            c.mapHoled = false;
        }
        if (type == 83) {
            // 83 back sends the client to the menu with the "cannot connect" message (NetworkController 83:
            // GameState2.playStartSound, as on a failed connection): the area is refused to a player at a board
            if (c.world().lobby.roomOf(c.account.id) != null) {
                c.send(83, new byte[0]);
            } else {
                startTraining(c);
            }
            return true;
        }
        // A client outside any match ends here, but the 126 flag above has already been reset.
        Match m = matchOf(c);
        if (m == null) {
            return false;
        }
        switch (type) {
            case 126:
                m.landRequested(c);
                // Returns false so that DataHandler still answers the land request.
                return false;
            case 20:
                // Only a training match restarts on 20. A board's start goes through RoomHandler.
                if (m.room != null) {
                    return false;
                }
                // Locked on the match, so two 20 requests run one after the other.
                synchronized (m) {
                    // After a lost training, the fighters are placed again on the same holed
                    // ground before the restart.
                    if (m.ended()) {
                        m.place();
                    }
                    m.start();
                }
                return true;
            case 49:
                m.ready(c);
                return true;
            case 21:
            case 53:
                m.moved(c, type, in.readShort(), in.readShort());
                return true;
            case 22: {
                int bullet = in.readByte();
                int x = in.readShort();
                int y = in.readShort();
                int angle = in.readShort();
                int power = in.readByte();
                // Bullets 17 and 19 carry one more byte. It is read and dropped so that the last
                // byte goes to fire.
                if (bullet == 17 || bullet == 19) {
                    in.readByte();
                }
                m.fire(c, bullet, x, y, angle, power, in.readByte());
                return true;
            }
            case 23:
                // Accepted with no answer, because the turn goes on from the drawn reports (79).
                return true;
            case 79:
                m.drawn(c);
                return true;
            case -92: {
                // The body is not read: the server already cut the same holes, so only the
                // client's list needs clearing.
                Payload p = new Payload();
                p.writeByte(1);
                c.send(-92, p);
                return true;
            }
            case 26:
                // One byte is a battle item. The inventory's 26 has two bytes, and returning false
                // leaves it to that handler.
                if (in.available() != 1) {
                    return false;
                }
                m.useItem(c, in.readUnsignedByte());
                return true;
            case -91:
                m.target(c, in.readByte(), in.readByte());
                return true;
            case 9:
                if (m.room != null) {
                    return false;
                }
                // Chat goes to everyone in the match as [int sender id][UTF text].
                Payload p = new Payload();
                p.writeInt(c.account.id);
                p.writeUTF(in.readUTF());
                m.sendAll(9, p.bytes());
                return true;
            case 15:
                if (m.room != null) {
                    return false;
                }
                leave(c, m);
                return true;
            default:
                return false;
        }
    }

    /**
     * c.account must not be null. The map of account id to match is read under its own lock, as
     * everywhere in this class.
     */
    static Match matchOf(Client c) {
        World w = c.world();
        synchronized (w.matches) {
            return w.matches.get(Integer.valueOf(c.account.id));
        }
    }

    /* after the login answer (3): an account whose training is not done goes to the training match */
    public static void loggedIn(Client c, Account a) throws IOException {
        if (!a.trainingDone) {
            startTraining(c);
        }
    }

    /* a training match against the computer: the client is told it sits in a room of level 5 with the
       computer player (76, 92, 8, 8) and gets the map (75); it asks the start (20) once the map is in */
    static void startTraining(Client c) throws IOException {
        Account a = c.account;
        World w = c.world();
        // Any match the player is still in is left first, so the account is in only one match at a
        // time.
        Match old = matchOf(c);
        if (old != null) {
            old.left(a);
        }
        int mapId = (int) (System.nanoTime() % Lobby.playableMaps());
        givePotion(c, a);
        Match m = new Match(w, null, true, new Terrain(mapId), System.nanoTime());
        // Seat 0 is the player and seat 1 the computer. The two 8 messages below send them in that
        // order.
        m.add(0, a);
        m.addComputer(1);
        m.place();
        // Registered before the client hears of the match, so its first requests find it.
        synchronized (w.matches) {
            w.matches.put(Integer.valueOf(a.id), m);
        }
        GameServer.log(a.name + " goes to a training match on map " + mapId);
        RoomHandler.sendBoardInfo(c, 0, 0, TRAINING_NAME, Match.LEVEL_AUTO);
        c.send(8, m.seated(0));
        c.send(8, m.seated(1));
        Payload map = new Payload();
        map.writeByte(mapId);
        c.send(75, map);
    }

    /* the training teaches the HP potion (TrainingTutorial step 6): a trainee without one in the backpack gets one */
    static void givePotion(Client c, Account a) throws IOException {
        // The first consumable template is the HP potion, because Catalog adds it before the other
        // consumable.
        int potion = Catalog.firstTemplateOfType(Catalog.TYPE_CONSUMABLE);
        for (Item it : a.backpack) {
            if (it.templateId == potion) {
                return;
            }
        }
        // Only a trainee gets a potion, and only while the backpack has room.
        if (a.trainingDone || a.backpack.size() >= InventoryHandler.BACKPACK_SIZE) {
            return;
        }
        // addToBag gives the item's bag index, negative if nothing was added. The backpack holds
        // the same object as the bag, and the contains check keeps it from listing that object
        // twice.
        int slot = InventoryHandler.addToBag(a, new Item(potion), 1);
        if (slot >= 0) {
            if (!a.backpack.contains(a.bag.get(slot))) {
                a.backpack.add(a.bag.get(slot));
            }
            InventoryHandler.sendBag(c, a);
        }
    }

    /* 15 in a training match: the client goes to the menu by itself (TrainingScreen.exitTraining / restoreState) */
    static void leave(Client c, Match m) throws IOException {
        GameServer.log(c.account.name + " leaves the training match");
        m.left(c.account);
        remove(c.world(), c.account, m);
    }

    static void remove(World w, Account a, Match m) {
        synchronized (w.matches) {
            // Drops the entry only if it still points at m, so a newer match of the same account
            // is kept.
            if (w.matches.get(Integer.valueOf(a.id)) == m) {
                w.matches.remove(Integer.valueOf(a.id));
            }
        }
    }

    /* the connection closed: a training match ends (a board's match hears it from RoomHandler) */
    public static void disconnected(Client c) {
        if (c.account == null) {
            return;
        }
        Match m = matchOf(c);
        // Only a training match is ended here. A board's match is left to RoomHandler.
        if (m != null && m.room == null) {
            try {
                m.left(c.account);
            } catch (IOException e) {
                GameServer.log("leave on disconnect failed: " + e);
            }
            remove(c.world(), c.account, m);
        }
    }

    /* a board's match: the owner started (20) and everyone is ready (RoomHandler) */
    static void start(World world, Room room) throws IOException {
        Match m;
        // The seats are read under the room's lock, so the match gets one consistent set of
        // players.
        synchronized (room) {
            m = new Match(world, room, false, new Terrain(room.mapId), System.nanoTime());
            for (int i = 0; i < Room.SEATS; i++) {
                if (room.seats[i] != null) {
                    m.add(i, room.seats[i]);
                }
            }
        }
        m.place();
        synchronized (world.matches) {
            // Every seated account maps to the same match, so matchOf finds it for each of them.
            for (int i = 0; i < Room.SEATS; i++) {
                if (m.fighters[i] != null) {
                    world.matches.put(Integer.valueOf(m.fighters[i].id), m);
                }
            }
        }
        boolean holed = false;
        // If any player's client still shows holes from an earlier match, the map is sent again
        // instead of starting at once.
        for (Client c : m.humans()) {
            holed |= c.mapHoled;
        }
        if (holed) {
            m.reloadMap();
        } else {
            m.start();
        }
    }

    /* a player left the board during its match (RoomHandler.leave: the board already told everyone, 14 / 11) */
    static void playerLeft(World world, Room room, Account a) throws IOException {
        Match m;
        synchronized (world.matches) {
            m = world.matches.get(Integer.valueOf(a.id));
        }
        // Only a match of this room is left. An entry for another match of the account stays.
        if (m != null && m.room == room) {
            m.left(a);
            remove(world, a, m);
        }
    }

    /* -40 [short id][byte kind][short length][PNG]: every weapon shoots bullets of kind 0 (one bullet) */
    static void sendBullet(Client c, int id) throws IOException {
        Match m = c.account == null ? null : matchOf(c);
        if (m != null) {
            // Any -40 from a player in a match is reported with loadRequest, whatever the gun id.
            m.loadRequest();
        }
        // Every gun gets the same 8 x 8 image.
        byte[] png = Images.png(8, 8, 0xFF303030);
        Payload p = new Payload();
        p.writeShort(id);
        p.writeByte(0);
        p.writeShort(png.length);
        p.write(png);
        c.send(-40, p);
    }

    /* -112 [short id][int n][EffectResource data][int n][PNG]: one 16 x 16 part shown in one frame */
    static void sendEffect(Client c, int id) throws IOException {
        Payload data = new Payload();
        data.writeByte(1);
        data.writeByte(0);
        data.writeByte(0);
        data.writeByte(0);
        data.writeByte(16);
        data.writeByte(16);
        data.writeShort(1);
        data.writeByte(1);
        data.writeShort(-8);
        data.writeShort(-8);
        data.writeByte(0);
        data.writeShort(1);
        data.writeShort(0);
        Payload p = new Payload();
        p.writeShort(id);
        p.writeBlock(data.bytes());
        p.writeBlock(Images.png(16, 16, 0xC0FFD040));
        c.send(-112, p);
    }
}
