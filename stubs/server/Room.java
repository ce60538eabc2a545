package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* Stand-in for the game's server: one board ("khu vuc") of a room, kept in memory by Lobby.
   The room list shows it as "P<roomId>-<boardId>"; the room screen (the client's BattleScreen) shows its
   8 seats: even seats are team 0, odd seats team 1 (the client's rule: team = seat % 2).
   BattleHandler.start reads the seated players when the match starts; `playing` is set while it runs. */
public final class Room {
    public static final int SEATS = 8;
    /* the room level 76 sends for a board: 0 = an ordinary board (the client also knows 4 = boss maps,
       5 = starts by itself: the training match, Match.LEVEL_AUTO, 7 = free mode) */
    public static final int LEVEL_NORMAL = 0;

    /* the room number (the "P" number) and the group of the room list it is listed under */
    public final int roomId;
    public final int zone;
    /* the board number inside the room */
    public final int boardId;
    /* the board name sent with the room info (76) and an invitation (78) */
    public String name;
    public int mapId;
    /* the bet each player pays, in xu (19) */
    public int bet;
    /* "" = no password (18) */
    public String password = "";
    /* seats open to players (56: 2, 4, 6 or 8) */
    public int maxPlayers = SEATS;
    /* the seated accounts by seat, null = empty */
    public final Account[] seats = new Account[SEATS];
    public final boolean[] ready = new boolean[SEATS];
    /* the account id of the owner, -1 when the board is empty */
    public int ownerId = -1;
    /* the board score shown on the room screen (team 0 - team 1 wins in this board) */
    public int scoreA;
    public int scoreB;
    /* a match runs: nobody can join, the room requests wait for its end (Lobby.matchEnded) */
    public boolean playing;
    /* ids of the accounts invited (78) into this board: they join without the password */
    public final Set<Integer> invited = new HashSet<Integer>();

    public Room(int roomId, int zone, int boardId, String name, int mapId) {
        this.roomId = roomId;
        this.zone = zone;
        this.boardId = boardId;
        this.name = name;
        this.mapId = mapId;
    }

    public synchronized int seatOf(int accountId) {
        for (int i = 0; i < SEATS; i++) {
            if (seats[i] != null && seats[i].id == accountId) {
                return i;
            }
        }
        return -1;
    }

    public synchronized int count() {
        int n = 0;
        for (int i = 0; i < SEATS; i++) {
            if (seats[i] != null) {
                n++;
            }
        }
        return n;
    }

    public synchronized int countTeam(int team) {
        int n = 0;
        for (int i = team; i < SEATS; i += 2) {
            if (seats[i] != null) {
                n++;
            }
        }
        return n;
    }

    public synchronized boolean isEmpty() {
        return count() == 0;
    }

    public synchronized boolean isFull() {
        return freeSeat(-1) < 0;
    }

    /* a free open seat of team `team` (0/1), or of the team with fewer players when team is -1; -1 if none */
    public synchronized int freeSeat(int team) {
        if (team < 0) {
            int first = countTeam(0) <= countTeam(1) ? 0 : 1;
            int seat = freeSeat(first);
            return seat >= 0 ? seat : freeSeat(1 - first);
        }
        for (int i = team; i < maxPlayers && i < SEATS; i += 2) {
            if (seats[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /* the seated accounts, in seat order */
    public synchronized List<Account> players() {
        List<Account> list = new ArrayList<Account>();
        for (int i = 0; i < SEATS; i++) {
            if (seats[i] != null) {
                list.add(seats[i]);
            }
        }
        return list;
    }

    /* the owner is ready by owning; the others must say so (16) */
    public synchronized boolean allReady() {
        for (int i = 0; i < SEATS; i++) {
            if (seats[i] != null && seats[i].id != ownerId && !ready[i]) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean hasPassword() {
        return password != null && password.length() > 0;
    }
}
