package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The room screen: the board the player sits at before a match.
 *
 * Shows the room and board number, the bet money, the map, the team score
 * and power, and the eight seats (even seats are team 0, odd seats team 1;
 * the seated players live in PlayerManager.players[0..7]) with each
 * player's name, level, ready state, the owner and the chat bubbles.
 * Offers ready, start, map, bet, password, max players, kick, team change,
 * invite, chat and leave through the ServerCommands senders.
 */
public final class BattleScreen extends BaseScreen implements Screen {

    /** The room (area) the board belongs to ("P" number of the room list). */
    public static int selectedRoom;

    /** The zone (kind of game) of the room chosen on the room list. */
    public static int selectedZone;

    /** The board number inside the room. */
    public static int boardId;

    /** The board name the server sent with the room info (76). */
    public static String boardName;

    /** The room level (type): 4 lists the boss maps, 5 starts by itself once the map is loaded, 7 keeps no seats for leavers. */
    public static int menuLevel;

    /** The id of the map chosen for the board (100 = random). */
    public static int cursor;

    /** The number of seats of a board. */
    public static int maxPlayers;

    /** Set when the player leaves the board: the map images of the board still on their way are dropped. */
    public static boolean startRequested;

    /** Set when the player asked for a game of mode 5: after such a match the player leaves instead of coming back to the board. */
    public static boolean exitRequested;

    /** Ids of the players who left (14) or were kicked (11) during the match: their seats empty after it. */
    private static Vector leftInMatch;

    /** The chat icon (also drawn by the menu for unread messages). */
    public static Image chatIcon;

    /** The share of team 0 in the power of both teams, in percent. */
    public static int powerPercent;

    /** The id of the board owner. */
    public int ownerId;

    /** The score of team 0 and team 1 in this board. */
    public int teamAScore;
    public int teamBScore;

    /** The bet money of the board. */
    public int betMoney;

    /** 0 = waiting, 1 = start sent, 5 = the match is over. */
    public int state;

    /** The player limit the owner chose (0 = all seats). */
    private int playerLimit;

    private int stateTimer;
    private int selectedSeat;
    private String[][] bubbleLines;
    private int[] bubbleTimers;

    private int seatX;
    private int seatY;
    private int seatWidth;
    private int seatHeight;

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static void cinitclone() {
        maxPlayers = 8;
        leftInMatch = new Vector();
        selectedRoom = -1;
        boardId = -1;
        boardName = "";
        cursor = -1;
        powerPercent = 50;
        startRequested = false;
        exitRequested = false;
        chatIcon = GameCanvas.loadImageFromRes("/gui/chat.png");
    }

    public BattleScreen() {
        this.bubbleLines = new String[maxPlayers][];
        this.bubbleTimers = new int[maxPlayers];
        this.ownerId = -1;
        this.selectedSeat = 0;
        this.layout();
    }

    private void layout() {
        this.seatX = 4;
        this.seatY = 62;
        this.seatWidth = (screenWidth - 12) / 2;
        int bottom = screenHeight - popupButtonHeight - 4;
        this.seatHeight = (bottom - this.seatY - 3 * 4) / (maxPlayers / 2);
        if (this.seatHeight > 60) {
            this.seatHeight = 60;
        }
    }

    /** Called from the room info (76) and when an invitation is accepted: the board joined. */
    public static void setBoard(int board, String name) {
        boardId = board;
        boardName = name == null ? "" : name;
        startRequested = false;
    }

    /** Player join (8) and leave (14): the owner of the board. */
    public final void setCurrentTeam(int owner) {
        this.ownerId = owner;
        markOwner();
        if (this.isActive()) {
            this.updateButtons();
        }
    }

    /** Bet money of the board (19). */
    public final void setBonus(int money) {
        this.betMoney = money;
    }

    public final boolean isOwner() {
        return MyMidlet.player != null && this.ownerId == MyMidlet.player.id;
    }

    /** The seat of the player with this id, or -1. */
    public static int indexOfPlayer(int id) {
        if (PlayerManager.players == null) {
            return -1;
        }
        for (int i = 0; i < maxPlayers && i < PlayerManager.players.length; i++) {
            if (PlayerManager.players[i] != null && PlayerManager.players[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    private static Boss self() {
        if (MyMidlet.player == null) {
            return null;
        }
        int seat = indexOfPlayer(MyMidlet.player.id);
        return seat < 0 ? null : PlayerManager.players[seat];
    }

    private static void markOwner() {
        BattleScreen room = GameCanvas.battleScreen;
        if (room == null || PlayerManager.players == null) {
            return;
        }
        for (int i = 0; i < maxPlayers && i < PlayerManager.players.length; i++) {
            if (PlayerManager.players[i] != null) {
                PlayerManager.players[i].isHost = PlayerManager.players[i].id == room.ownerId;
            }
        }
    }

    /** A player took a seat (8). */
    public static void refreshPlayers() {
        markOwner();
        computePowerPercent();
        BattleScreen room = GameCanvas.battleScreen;
        if (room != null && room.isActive()) {
            room.updateButtons();
        }
    }

    /** Ready state of a player (16). */
    public static void setTeamReady(int id, boolean ready) {
        int seat = indexOfPlayer(id);
        if (seat < 0) {
            return;
        }
        PlayerManager.players[seat].isReady = ready;
        BattleScreen room = GameCanvas.battleScreen;
        if (MyMidlet.player != null && id == MyMidlet.player.id) {
            Notice.hide();
            if (room != null && room.isActive()) {
                room.updateButtons();
            }
        }
    }

    /**
     * A player left (14) or was kicked (11). In the match the seat stays for
     * the match to end its part; in mode 7 the callers empty it themselves.
     */
    public static void removePlayer(int id) {
        int seat = indexOfPlayer(id);
        if (seat < 0) {
            return;
        }
        BattleScreen room = GameCanvas.battleScreen;
        if (room != null) {
            room.bubbleLines[seat] = null;
            room.bubbleTimers[seat] = 0;
        }
        if (GameCanvas.currentScene != GameCanvas.trainingScreen && menuLevel != 7) {
            PlayerManager.players[seat] = null;
        } else if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
            // gone from the board: the seat empties when the board shows again (clearState)
            leftInMatch.addElement(new Integer(id));
        }
        computePowerPercent();
    }

    /** Team power: each seated player's points (-59) summed per team. */
    public static void computePowerPercent() {
        if (PlayerManager.players == null) {
            return;
        }
        int teamA = 0;
        int teamB = 0;
        for (int i = 0; i < maxPlayers && i < PlayerManager.players.length; i++) {
            Boss player = PlayerManager.players[i];
            if (player == null) {
                continue;
            }
            if (MyMidlet.player != null && player.id == MyMidlet.player.id) {
                player.kills = MyMidlet.player.kills;
            }
            if (i % 2 == 0) {
                teamA += player.kills;
            } else {
                teamB += player.kills;
            }
        }
        powerPercent = teamA + teamB == 0 ? 50 : teamA * 100 / (teamA + teamB);
    }

    /** Chat of a player of the board (9), shown over the seat for the given frames. */
    public final void showSlotMessage(int playerId, String text, int duration) {
        int seat = indexOfPlayer(playerId);
        if (seat < 0) {
            return;
        }
        String[] lines = Fonts.wrapper.wrap(text, this.seatWidth - 8);
        if (lines.length > 2) {
            String[] first = new String[2];
            first[0] = lines[0];
            first[1] = lines[1];
            lines = first;
        }
        this.bubbleLines[seat] = lines;
        this.bubbleTimers[seat] = duration;
    }

    /** The match ended (50): nobody is ready any more. */
    public final void finishGame() {
        resetSeats(this, false);
    }

    /** Before the board shows again after a match, and when a training match restarts. */
    public static void clearState() {
        BattleScreen room = GameCanvas.battleScreen;
        for (int i = 0; i < leftInMatch.size(); i++) {
            int seat = indexOfPlayer(((Integer) leftInMatch.elementAt(i)).intValue());
            if (seat >= 0) {
                PlayerManager.players[seat] = null;
            }
        }
        leftInMatch.removeAllElements();
        if (room != null) {
            resetSeats(room, true);
            room.state = 0;
        }
        startRequested = false;
    }

    /** Nobody ready, no chat bubbles; standUp also ends the match pose of the seated players. */
    private static void resetSeats(BattleScreen room, boolean standUp) {
        for (int i = 0; i < maxPlayers; i++) {
            room.bubbleLines[i] = null;
            room.bubbleTimers[i] = 0;
            if (PlayerManager.players != null && i < PlayerManager.players.length && PlayerManager.players[i] != null) {
                PlayerManager.players[i].isReady = false;
                if (standUp) {
                    PlayerManager.players[i].action = 0;
                }
            }
        }
    }

    /** Keys that act in the match or the board; any other key starts a chat line. */
    public static boolean isShortcutKey(int k) {
        switch (k) {
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
            case -21:
            case -22:
            case -38:
            case -39:
            case 10:
            case 35:
            case 42:
            case 48:
            case 49:
            case 51:
            case 55:
            case 57:
                return true;
            default:
                return false;
        }
    }

    /** The invitable players the server sent (78) after an invite request. */
    public final void showInviteList(ObjectList players) {
        Notice.hide();
        if (players.size() == 0) {
            GameCanvas.showMessage("Kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i n\u00e0o \u0111\u1ec3 m\u1eddi");
            return;
        }
        ObjectList list = new ObjectList("invite list");
        for (int i = 0; i < players.size(); i++) {
            SaveRecord record = (SaveRecord) players.elementAt(i);
            list.addElement(new Button(record.name, this, 1014, record));
        }
        GameCanvas.menuPanel.open(list);
    }

    /** Shows the board: when the map is loaded and when a match is over. */
    public final void show() {
        if (exitRequested && menuLevel == 5) {
            this.exitRoom();
            MenuScreen.getInstance().enter();
            return;
        }
        this.state = 0;
        // the list the board was chosen from (room list, map list) closes over the board
        if (GameCanvas.mainDialog.active2) {
            GameCanvas.mainDialog.reset();
        }
        int seat = MyMidlet.player == null ? -1 : indexOfPlayer(MyMidlet.player.id);
        this.selectedSeat = seat < 0 ? 0 : seat;
        refreshPlayers();
        this.enter();
    }

    public final void enter() {
        this.layout();
        this.updateButtons();
        super.enter();
    }

    private void updateButtons() {
        this.leftButton = new Button("Menu", this, 1002, null);
        if (this.isOwner()) {
            this.centerButton = new Button("B\u1eaft \u0111\u1ea7u", this, 1001, null);
        } else {
            Boss me = self();
            this.centerButton = new Button(me != null && me.isReady ? "H\u1ee7y" : "S\u1eb5n s\u00e0ng", this, 1000, null);
        }
        this.rightButton = new Button("R\u1eddi ph\u00f2ng", this, 1003, null);
    }

    private void exitRoom() {
        ServerCommands.getInstance().leaveRoom();
        startRequested = true;
        resetSeats(this, true);
        this.ownerId = -1;
        this.betMoney = 0;
        this.teamAScore = 0;
        this.teamBScore = 0;
        this.playerLimit = 0;
    }

    public final void update() {
        for (int i = 0; i < maxPlayers; i++) {
            if (this.bubbleTimers[i] > 0 && --this.bubbleTimers[i] == 0) {
                this.bubbleLines[i] = null;
            }
        }
        // a start the server did not answer can be sent again after 5 seconds
        if (this.state == 1 && --this.stateTimer <= 0) {
            this.state = 0;
        }
        super.update();
    }

    public final void handleInput() {
        super.handleInput();
        int seat = this.selectedSeat;
        if (GameCanvas.keyPressedState[2]) {
            GameCanvas.keyPressedState[2] = false;
            seat -= 2;
        } else if (GameCanvas.keyPressedState[8]) {
            GameCanvas.keyPressedState[8] = false;
            seat += 2;
        } else if (GameCanvas.keyPressedState[4]) {
            GameCanvas.keyPressedState[4] = false;
            seat--;
        } else if (GameCanvas.keyPressedState[6]) {
            GameCanvas.keyPressedState[6] = false;
            seat++;
        }
        if (seat >= 0 && seat < maxPlayers) {
            this.selectedSeat = seat;
        }
        if (GameCanvas.hasPointer && GameCanvas.pointerReleased) {
            for (int i = 0; i < maxPlayers; i++) {
                int x = this.seatX + (i % 2) * (this.seatWidth + 4);
                int y = this.seatY + (i / 2) * (this.seatHeight + 4);
                if (GameCanvas.isPointerInside(x, y, this.seatWidth, this.seatHeight)) {
                    GameCanvas.resetPointerState();
                    Boss player = PlayerManager.players == null ? null : PlayerManager.players[i];
                    if (this.selectedSeat == i && player != null && this.isOwner()
                            && MyMidlet.player != null && player.id != MyMidlet.player.id) {
                        ObjectList list = new ObjectList("seat menu");
                        list.addElement(new Button("\u0110u\u1ed5i " + player.name, this, 1011, player));
                        GameCanvas.menuPanel.open(list);
                    }
                    this.selectedSeat = i;
                    break;
                }
            }
        }
    }

    public final void onKey(int k) {
        if (!GameCanvas.menuPanel.active && !GameCanvas.mainDialog.active2 && GameCanvas.activePopup == null
                && menuLevel != 7 && !isShortcutKey(k)) {
            this.openPrompt("Chat", 1020, 0);
            GameCanvas.chatPrompt.handleKeyCode(k);
        }
        super.onKey(k);
    }

    private void openPrompt(String title, int okId, int type) {
        (GameCanvas.chatPrompt = new ChatPrompt()).open(title, new Button(Strings.okLabel(), this, okId, null),
                new Button(Strings.cancel(), this, 1021, null), type);
        GameCanvas.chatPrompt.show();
        if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
            GameCanvas.chatPrompt.input.openKeyboard();
        }
    }

    public final void renderScreen(ScaledGraphics g) {
        Background.render(g);
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, screenWidth, screenHeight);

        // board information
        g.setColor(0x1b3a5c);
        g.fillRect(0, 0, screenWidth, this.seatY - 4);
        StringBuffer title = new StringBuffer("Ph\u00f2ng ").append(selectedRoom).append("-").append(boardId);
        if (boardName != null && !boardName.equals("")) {
            title.append(" ").append(boardName);
        }
        Fonts.regular.drawText(g, title.toString(), screenWidth / 2, 3, 2);
        MapFile map = cursor == 100 ? null : MapManager.findMapFileById(cursor);
        String mapName = cursor == 100 ? "Ng\u1eabu nhi\u00ean" : map != null ? map.mapName : "";
        Fonts.small.drawText(g, new StringBuffer("B\u1ea3n \u0111\u1ed3: ").append(mapName).toString(), 4, 20, 0);
        StringBuffer bet = new StringBuffer("C\u01b0\u1ee3c: ").append(this.betMoney).append(" xu");
        if (this.playerLimit > 0) {
            bet.append("  T\u1ed1i \u0111a: ").append(this.playerLimit);
        }
        Fonts.small.drawText(g, bet.toString(), 4, 32, 0);
        Fonts.small.drawText(g, new StringBuffer("T\u1ec9 s\u1ed1 ").append(this.teamAScore).append(" - ").append(this.teamBScore).toString(),
                screenWidth - 4 - 70, 20, 0);

        // team power bar
        int barX = screenWidth - 4 - 70;
        int barY = 36;
        g.setColor(0x2a6cb0);
        g.fillRect(barX, barY, 70, 6);
        g.setColor(0xb03a2a);
        g.fillRect(barX + powerPercent * 70 / 100, barY, 70 - powerPercent * 70 / 100, 6);
        Fonts.small.drawText(g, "S\u1ee9c m\u1ea1nh", 4, 44, 0);

        for (int i = 0; i < maxPlayers; i++) {
            this.paintSeat(g, i);
        }
        for (int i = 0; i < maxPlayers; i++) {
            this.paintBubble(g, i);
        }
        super.renderScreen(g);
    }

    private void paintSeat(ScaledGraphics g, int i) {
        int x = this.seatX + (i % 2) * (this.seatWidth + 4);
        int y = this.seatY + (i / 2) * (this.seatHeight + 4);
        if (i == this.selectedSeat) {
            g.setColor(0xffd800);
            g.fillRect(x - 2, y - 2, this.seatWidth + 4, this.seatHeight + 4);
        }
        Boss player = PlayerManager.players == null ? null : PlayerManager.players[i];
        boolean closed = this.playerLimit > 0 && i >= this.playerLimit;
        if (player == null) {
            g.setColor(closed ? 0x202020 : 0x505050);
            g.fillRect(x, y, this.seatWidth, this.seatHeight);
            Fonts.small.drawText(g, closed ? "\u0110\u00f3ng" : "Tr\u1ed1ng", x + this.seatWidth / 2, y + this.seatHeight / 2 - 5, 2);
            return;
        }
        g.setColor(i % 2 == 0 ? 0x2a6cb0 : 0xb03a2a);
        g.fillRect(x, y, this.seatWidth, this.seatHeight);
        try {
            player.drawBodyAt(g, x + 16, y + this.seatHeight - 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int textX = x + 34;
        Fonts.regular.drawText(g, player.name, textX, y + 3, 0);
        player.drawLevelIcon(g, x + this.seatWidth - 2, y + 2);
        player.drawClanIconAt(g, x + this.seatWidth - 10, y + this.seatHeight - 8);
        Fonts.small.drawText(g, player.levelText, textX, y + 18, 0);
        String status = player.id == this.ownerId ? "Ch\u1ee7 ph\u00f2ng" : player.isReady ? "S\u1eb5n s\u00e0ng" : "";
        if (!status.equals("")) {
            Fonts.small.drawText(g, status, textX, y + 31, 0);
        }
    }

    private void paintBubble(ScaledGraphics g, int i) {
        String[] lines = this.bubbleLines[i];
        if (lines == null) {
            return;
        }
        int x = this.seatX + (i % 2) * (this.seatWidth + 4) + 4;
        int y = this.seatY + (i / 2) * (this.seatHeight + 4) - 6;
        int h = lines.length * 12 + 4;
        g.setColor(0x000000);
        g.fillRect(x - 1, y - 1, this.seatWidth - 6, h + 2);
        g.setColor(0xffffff);
        g.fillRect(x, y, this.seatWidth - 8, h);
        for (int l = 0; l < lines.length; l++) {
            Fonts.small.drawText(g, lines[l], x + 3, y + 2 + l * 12, 0);
        }
        if (chatIcon != null) {
            g.drawImage(chatIcon, x + this.seatWidth - 8, y, 24);
        }
    }

    private void openMenu() {
        ObjectList list = new ObjectList("room menu");
        if (this.isOwner()) {
            list.addElement(new Button("B\u1eaft \u0111\u1ea7u", this, 1001, null));
            list.addElement(new Button("Ch\u1ecdn b\u1ea3n \u0111\u1ed3", this, 1005, null));
            list.addElement(new Button("\u0110\u1eb7t c\u01b0\u1ee3c", this, 1006, null));
            list.addElement(new Button("\u0110\u1eb7t m\u1eadt kh\u1ea9u", this, 1008, null));
            list.addElement(new Button("S\u1ed1 ng\u01b0\u1eddi ch\u01a1i", this, 1022, null));
            list.addElement(new Button("\u0110u\u1ed5i", this, 1010, null));
        } else {
            Boss me = self();
            list.addElement(new Button(me != null && me.isReady ? "H\u1ee7y s\u1eb5n s\u00e0ng" : "S\u1eb5n s\u00e0ng", this, 1000, null));
        }
        list.addElement(new Button("\u0110\u1ed5i \u0111\u1ed9i", this, 1004, null));
        list.addElement(new Button("M\u1eddi b\u1ea1n", this, 1012, null));
        list.addElement(new Button("Chat", this, 1015, null));
        list.addElement(new Button("R\u1eddi ph\u00f2ng", this, 1003, null));
        GameCanvas.menuPanel.open(list);
    }

    public final void handleAction(int id, Object data) {
        ServerCommands server = ServerCommands.getInstance();
        if (id == 1000) {
            // ready / not ready (16)
            Boss me = self();
            server.sendToggle(me == null || !me.isReady);
            Notice.show();
        }
        if (id == 1001) {
            // start (20), once until the server answers or 5 seconds pass
            if (!this.isOwner() || this.state == 1) {
                return;
            }
            this.state = 1;
            this.stateTimer = 125;
            server.sendRequestInfo();
        }
        if (id == 1002) {
            this.openMenu();
        }
        if (id == 1003) {
            GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n r\u1eddi ph\u00f2ng?",
                    new Button(Strings.yesLabel(), this, 1016, null), new Button(Strings.noLabel(), this, 1017, null));
        }
        if (id == 1004) {
            // change team / seat (71)
            server.sendFatList();
            Notice.show();
        }
        if (id == 1005) {
            // the map list; its choice sends the map (75)
            GameCanvas.mainDialog.openMapList();
            GameCanvas.mainDialog.activate();
        }
        if (id == 1006) {
            this.openPrompt("Ti\u1ec1n c\u01b0\u1ee3c", 1007, 0);
        }
        if (id == 1007) {
            String text = GameCanvas.chatPrompt.input.getText().trim();
            GameCanvas.closePopup();
            try {
                int money = Integer.parseInt(text);
                if (money < 0) {
                    throw new NumberFormatException();
                }
                server.sendSetMoney(money);
            } catch (NumberFormatException e) {
                GameCanvas.showMessage("S\u1ed1 ti\u1ec1n kh\u00f4ng h\u1ee3p l\u1ec7");
            }
        }
        if (id == 1008) {
            this.openPrompt("M\u1eadt kh\u1ea9u ph\u00f2ng", 1009, 0);
        }
        if (id == 1009) {
            // an empty password opens the board again (18)
            server.sendNameRequest(GameCanvas.chatPrompt.input.getText().trim());
            GameCanvas.closePopup();
        }
        if (id == 1010) {
            ObjectList list = new ObjectList("kick list");
            for (int i = 0; i < maxPlayers && PlayerManager.players != null; i++) {
                Boss player = PlayerManager.players[i];
                if (player != null && MyMidlet.player != null && player.id != MyMidlet.player.id) {
                    list.addElement(new Button(player.name, this, 1011, player));
                }
            }
            if (list.size() == 0) {
                GameCanvas.showMessage("Kh\u00f4ng c\u00f3 ai trong ph\u00f2ng");
                return;
            }
            GameCanvas.menuPanel.open(list);
        }
        if (id == 1011) {
            // kick (11)
            server.SendM_Kick(((Boss) data).id);
        }
        if (id == 1012) {
            // ask for the players that can be invited (78); the answer comes to showInviteList
            server.SendServer(true, -1);
            Notice.show();
        }
        if (id == 1013) {
            // back from a list of the main dialog opened over the board
            this.show();
        }
        if (id == 1014) {
            // invite one player (78)
            SaveRecord record = (SaveRecord) data;
            server.SendServer(false, record.id);
            GameCanvas.showMessage(new StringBuffer("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi t\u1edbi ").append(record.name).toString());
        }
        if (id == 1015) {
            this.openPrompt("Chat", 1020, 0);
        }
        if (id == 1016) {
            // leave (15), then the menu (and the room list when the player came from it)
            this.exitRoom();
            GameActionHandler.getInstance().handleAction(1005, null);
        }
        if (id == 1017 || id == 1021) {
            GameCanvas.closePopup();
        }
        if (id == 1020) {
            // chat to the board (9)
            String text = GameCanvas.chatPrompt.input.getText();
            GameCanvas.closePopup();
            if (!text.trim().equals("")) {
                server.sendChat(text);
            }
        }
        if (id == 1022) {
            ObjectList list = new ObjectList("max players");
            for (int n = 1; n <= maxPlayers / 2; n++) {
                list.addElement(new Button(new StringBuffer().append(n).append(" VS ").append(n).toString(), this, 1023, new Integer(n * 2)));
            }
            GameCanvas.menuPanel.open(list);
        }
        if (id == 1023) {
            // max players of the board (56)
            this.playerLimit = ((Integer) data).intValue();
            server.SendM_SelectIndex(this.playerLimit);
        }
    }

    public static void clears() {
        selectedRoom = 0;
        boardId = 0;
        boardName = null;
        menuLevel = 0;
        cursor = 0;
        maxPlayers = 0;
        startRequested = false;
        exitRequested = false;
        chatIcon = null;
        powerPercent = 0;
        leftInMatch = null;
    }
}
