package server;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: the rooms and their boards (Room), kept in memory; World holds one.
   The room list (-28) groups the boards by room: room r is group r - 1, under the header "Phòng r (...)".
   Seeded: rooms 1..3 with 3 empty boards each; board P2-3 has the password "123".
   The match itself is the battle's: when the owner starts (20) and everyone is ready, RoomHandler marks the
   board `playing` and calls BattleHandler.start; a player who leaves (15, kick, lost connection) during the
   match is taken from the seat and BattleHandler.playerLeft is told; at the end the match calls
   matchEnded(room, winningTeam). */
public final class Lobby {

    private static final String[] ROOM_NAMES = {
        "Ph\u00f2ng 1 (T\u00e2n th\u1ee7)", "Ph\u00f2ng 2 (Th\u01b0\u1eddng)", "Ph\u00f2ng 3 (Cao th\u1ee7)",
    };
    private static final int SEEDED_BOARDS = 3;

    private final List<Room> rooms = new ArrayList<Room>();

    public Lobby() {
        for (int zone = 0; zone < ROOM_NAMES.length; zone++) {
            for (int b = 1; b <= SEEDED_BOARDS; b++) {
                add(zone, b);
            }
        }
        find(2, 3).password = "123";
    }

    private Room add(int zone, int boardId) {
        int mapId = (zone + boardId) % playableMaps();
        Room r = new Room(zone + 1, zone, boardId, "Khu v\u1ef1c " + boardId, mapId);
        rooms.add(r);
        return r;
    }

    /* the maps a board can play: all but the boss maps (named "Boss ...", listed last) */
    public static int playableMaps() {
        int n = 0;
        for (int id = 0; id < Catalog.mapCount(); id++) {
            if (!Catalog.mapName(id).startsWith("Boss")) {
                n++;
            }
        }
        return n;
    }

    public int zoneCount() {
        return ROOM_NAMES.length;
    }

    public String zoneName(int zone) {
        return ROOM_NAMES[zone];
    }

    public synchronized List<Room> rooms() {
        return new ArrayList<Room>(rooms);
    }

    public synchronized Room find(int roomId, int boardId) {
        for (Room r : rooms) {
            if (r.roomId == roomId && r.boardId == boardId) {
                return r;
            }
        }
        return null;
    }

    /* the board the account sits at, or null */
    public synchronized Room roomOf(int accountId) {
        for (Room r : rooms) {
            if (r.seatOf(accountId) >= 0) {
                return r;
            }
        }
        return null;
    }

    /* an empty board of the group (no password, no match), made when every board of it is taken */
    public synchronized Room emptyBoard(int zone) {
        int last = 0;
        for (Room r : rooms) {
            if (r.zone != zone) {
                continue;
            }
            last = Math.max(last, r.boardId);
            if (r.isEmpty() && !r.playing && !r.hasPassword()) {
                return r;
            }
        }
        return last < 127 ? add(zone, last + 1) : null;
    }

    /* quick play n vs n: a waiting board without password of that size with a free seat, or a new one */
    public synchronized Room quickBoard(int perTeam) {
        for (Room r : rooms) {
            if (!r.playing && !r.hasPassword() && r.maxPlayers == perTeam * 2 && !r.isEmpty() && !r.isFull()) {
                return r;
            }
        }
        for (int zone = 0; zone < zoneCount(); zone++) {
            Room r = emptyBoard(zone);
            if (r != null) {
                r.maxPlayers = perTeam * 2;
                return r;
            }
        }
        return null;
    }

    /* the match of the board is over (Match.end): the board waits again, nobody is
       ready, the board score counts the win of `winningTeam` (0 / 1; other values: a draw) */
    public void matchEnded(Room room, int winningTeam) {
        synchronized (room) {
            room.playing = false;
            for (int i = 0; i < Room.SEATS; i++) {
                room.ready[i] = false;
            }
            if (winningTeam == 0) {
                room.scoreA++;
            } else if (winningTeam == 1) {
                room.scoreB++;
            }
        }
    }
}
