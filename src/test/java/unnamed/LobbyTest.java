/*
 * Drives the game client headlessly through the lobby while an in-process GameServer runs: each
 * test gets a fresh server and a client logged in as "test" from setUp, then moves through screens
 * by simulated keys and taps and polls client statics (GameCanvas, PlayerManager, BattleScreen)
 * with await. A RawPlayer logged in as "ban" fills the other seat by sending numbered messages
 * directly: 8 join, 16 ready, 11 kick, 15, 28 and 78. Assertions read both the client's screens
 * and the server's live Room objects, so each test checks that both sides agree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.HeadlessGame.KEY_FIRE;
import static unnamed.HeadlessGame.KEY_SOFT_LEFT;
import static unnamed.HeadlessGame.KEY_SOFT_RIGHT;
import static unnamed.HeadlessGame.answerPrompt;
import static unnamed.HeadlessGame.await;
import static unnamed.HeadlessGame.awaitPopup;
import static unnamed.HeadlessGame.choose;
import static unnamed.HeadlessGame.frames;
import static unnamed.HeadlessGame.get;
import static unnamed.HeadlessGame.isCurrent;
import static unnamed.HeadlessGame.key;
import static unnamed.HeadlessGame.tap;
import static unnamed.HeadlessGame.tapActionButton;
import static unnamed.HeadlessGame.tapListRow;
import static unnamed.HeadlessGame.tapMenuRow;
import static unnamed.HeadlessGame.textBoxOk;
import static unnamed.HeadlessGame.type;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.GameServer;
import server.RawPlayer;
import server.Room;

/* Job 5, lobby and rooms: the program's client (menu -> room list / quick play / find, the room screen
   BattleScreen) against the server stand-in, with a second player ("ban", RawPlayer) where a board needs two. */
public class LobbyTest {
    /**
     * Replaced in every setUp; the board helper reads its world, so it must be set before any test
     * body runs.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Start has to come first, because logging in needs a server to connect to.
        server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
    }

    /**
     * Runs once after all tests, not between them, so each setUp starts a new game while the
     * previous one is still up.
     */
    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    /* the lobby path: list (the boards by area), join, the players on the room screen, map, ready, start */
    @Test
    public void joinChangeMapReadyAndStart() throws Exception {
        openRoomList();
        // The room list keeps its rows in chatLog: row 0 is the find-by-number entry (see the find
        // test), row 1 a header with id -1 naming the area, and rows from 3 on are boards, so row
        // 3 is board 1 of room 1.
        ObjectList list = GameCanvas.mainDialog.chatLog;
        RoomData header = (RoomData) list.elementAt(1);
        RoomData board = (RoomData) list.elementAt(3);
        assertEquals(-1, header.id);
        assertEquals("Ph\u00f2ng 1 (T\u00e2n th\u1ee7)", header.text);
        assertEquals(0, board.zone);
        assertTrue(board.text, board.text.startsWith("P1-1 "));
        assertEquals("0/8", board.players);
        // Row 3 is board 1 of room 1, which is why the later checks use board(1, 1).
        tapListRow(3);
        awaitBoard();
        // The board showed "0/8", so the client takes seat 0 and becomes its owner.
        assertEquals("test", PlayerManager.players[0].name);
        assertEquals(MyMidlet.player.id, GameCanvas.battleScreen.ownerId);
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        // Returns only after ban has seen message 76, so the server has already placed ban in seat
        // 1 when the await starts.
        join(other, 1, 1, "");
        await("the second player on the room screen",
                () -> PlayerManager.players[1] != null && "ban".equals(PlayerManager.players[1].name));

        // Soft-left opens the room menu; the chosen entry opens the map list, which is mainDialog
        // in mode 17.
        key(KEY_SOFT_LEFT);
        choose("Ch\u1ecdn b\u1ea3n \u0111\u1ed3");
        await("the map list", () -> GameCanvas.mainDialog.active2 && GameCanvas.mainDialog.mode2 == 17);
        tapListRow(2);
        tapActionButton(Strings.confirmLabel());
        // BattleScreen.cursor holds the chosen map, and the server's Room must show the same map
        // id 2.
        await("map 2 on the board", () -> BattleScreen.cursor == 2 && isCurrent(GameCanvas.battleScreen));
        assertEquals(2, board(1, 1).mapId);

        // Message 16 with the byte 1 makes ban ready; the owner can then start with fire.
        other.send(16, new byte[] { 1 });
        await("the second player ready", () -> PlayerManager.players[1].isReady);
        key(KEY_FIRE);
        await("the match", () -> GameCanvas.trainingScreen != null && isCurrent(GameCanvas.trainingScreen));
        assertTrue(board(1, 1).playing);
    }

    /* a player who leaves during the match is gone from the board when it shows again after the result */
    @Test
    public void whoLeftTheMatchIsGoneFromTheBoardAfterIt() throws Exception {
        openRoomList();
        tapListRow(3);
        awaitBoard();
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        join(other, 1, 1, "");
        startMatchWith(other);
        // An empty message 15 from ban during the match is the leave this test is about.
        other.send(15, new byte[0]);
        // The result counts as shown once the screen has a non-empty chatMessage and its OK button
        // has been placed (posY above 0).
        await("the result", () -> isCurrent(GameCanvas.trainingScreen) && !"".equals(TrainingScreen.chatMessage)
                && resultOk().posY > 0);
        frames(10);
        tap(resultOk());
        awaitBoard();
        // Seat 1 comes back empty after the match, while the client keeps seat 0.
        assertNull(PlayerManager.players[1]);
        assertEquals("test", PlayerManager.players[0].name);
    }

    /* a non-owner says ready; the owner kicks it: the message, then the menu */
    @Test
    public void readyThenKickedByTheOwner() throws Exception {
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        // Ban joins board 2 first and so owns it; the client then takes seat 1 through row 4.
        join(other, 1, 2, "");
        openRoomList();
        tapListRow(4);
        awaitBoard();
        // As a non-owner, fire sends ready instead of starting the match, as the server's ready[1]
        // shows.
        key(KEY_FIRE);
        await("ready at the server", () -> board(1, 2).ready[1]);
        await("ready on the room screen", () -> PlayerManager.players[1].isReady);

        // A kick payload is the target's int id, sent as message 11.
        DataOutputStream kick = other.payload();
        kick.writeInt(MyMidlet.player.id);
        other.send(11, kick);
        awaitPopup("m\u1eddi ra kh\u1ecfi ph\u00f2ng");
        assertNull(PlayerManager.players[1]);
        // Fire closes the popup, and the kicked client goes back to the main menu, leaving ban
        // alone on the board.
        key(KEY_FIRE);
        await("the menu", () -> isCurrent(MenuScreen.instance));
        assertEquals(1, board(1, 2).count());
    }

    /* the owner kicks the other player from the room menu, then leaves: the board is empty again */
    @Test
    public void ownerKicksThenLeaves() throws Exception {
        openRoomList();
        tapListRow(3);
        awaitBoard();
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        join(other, 1, 1, "");
        await("the second player", () -> PlayerManager.players[1] != null);
        key(KEY_SOFT_LEFT);
        choose("\u0110u\u1ed5i");
        // The kick list has one button per other player, so with only ban in the room it holds
        // exactly one item.
        await("the kick list", () -> GameCanvas.menuPanel.items != null && GameCanvas.menuPanel.items.size() == 1
                && "ban".equals(((Button) GameCanvas.menuPanel.items.elementAt(0)).label));
        choose("ban");
        DataInputStream kicked = other.await(11);
        // Message 11 as ban receives it starts with a short, which is skipped, followed by the
        // kicked character's id.
        kicked.readShort();
        assertEquals(server.getWorld().findCharacter("ban").id, kicked.readInt());
        await("the seat emptied", () -> PlayerManager.players[1] == null);

        // Soft-right then soft-left takes the owner out of the room; once the board is empty the
        // server resets ownerId to -1.
        key(KEY_SOFT_RIGHT);
        key(KEY_SOFT_LEFT);
        await("the menu", () -> isCurrent(MenuScreen.instance));
        await("the board empty at the server", () -> board(1, 1).isEmpty() && board(1, 1).ownerId == -1);
    }

    /* "Tìm khu vực": room 2, board 3 has a password; a wrong one is refused, the right one lets in */
    @Test
    public void findBoardByNumberAskingThePassword() throws Exception {
        openRoomList();
        // Row 0 of the room list opens two text boxes in turn, for the room number and then the
        // board number.
        tapListRow(0);
        textBoxOk("2");
        textBoxOk("3");
        await("the password prompt", () -> GameCanvas.activePopup == GameCanvas.chatPrompt);
        type(GameCanvas.chatPrompt.input, "12");
        key(KEY_FIRE);
        awaitPopup("Sai m\u1eadt kh\u1ea9u");
        // The wrong password must leave no Notice showing alongside the refusal popup.
        assertFalse(Notice.visible);
        // Fire closes the popup and returns to the room list, so row 0 can be tapped again.
        key(KEY_FIRE);

        tapListRow(0);
        textBoxOk("2");
        textBoxOk("3");
        await("the password prompt", () -> GameCanvas.activePopup == GameCanvas.chatPrompt);
        type(GameCanvas.chatPrompt.input, "123");
        key(KEY_FIRE);
        awaitBoard();
        // These statics hold the room and board the client actually entered, here 2 and 3.
        assertEquals(2, BattleScreen.selectedRoom);
        assertEquals(3, BattleScreen.boardId);

        // the password typed above is not said in the match; the match's own chat is
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        join(other, 2, 3, "123");
        startMatchWith(other);
        // A tap 20 pixels from the right edge at the top opens the match's chat prompt.
        tap(GameCanvas.screenWidth - 20, 10);
        answerPrompt("gg");
        // Ban receives chat as message 9: the sender's int id, then the text as UTF.
        DataInputStream chat = other.await(9);
        assertEquals(MyMidlet.player.id, chat.readInt());
        assertEquals("gg", chat.readUTF());
    }

    /* "1 VS 1": a board of two seats; the next quick 1 vs 1 player sits down at it */
    @Test
    public void quickPlayOneVersusOne() throws Exception {
        HeadlessGame.openFromMenu(HeadlessGame.ROW_BATTLE, 0);
        awaitMenuLevel(2);
        // On menu level 2, row 1 is quick 1 vs 1; row 0 is the room list used by openRoomList.
        tapMenuRow(2, 1);
        awaitBoard();
        // roomOf looks the board up by player id, so the test never needs the board's number.
        Room room = server.getWorld().lobby.roomOf(MyMidlet.player.id);
        assertEquals(2, room.maxPlayers);
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        // Message 28 with the byte 1 is ban asking for quick 1 vs 1; the server seats ban at the
        // client's two-seat board, which fills it.
        other.send(28, new byte[] { 1 });
        await("the second player", () -> PlayerManager.players[1] != null);
        assertTrue(room.isFull());
    }

    /* an invitation (78) accepted: the board is joined although it has a password */
    @Test
    public void acceptAnInvitation() throws Exception {
        RawPlayer other = RawPlayer.logIn(server.getPort(), "ban", "123456");
        DataOutputStream join = other.payload();
        // Ban first joins room 2, board 3 with its password, so ban owns the board and holds seat
        // 0.
        join.writeByte(2);
        join.writeByte(3);
        join.writeUTF("123");
        other.send(8, join);
        other.await(76);
        DataOutputStream invite = other.payload();
        // The invitation is a boolean false, then the invited player's int id, sent as message 78.
        invite.writeBoolean(false);
        invite.writeInt(MyMidlet.player.id);
        other.send(78, invite);
        awaitPopup("m\u1eddi b\u1ea1n v\u00e0o ph\u00f2ng P2-3");
        // Soft-left accepts, and the client enters without typing the board's password.
        key(KEY_SOFT_LEFT);
        awaitBoard();
        assertEquals(2, server.getWorld().lobby.find(2, 3).count());
        assertEquals("ban", PlayerManager.players[0].name);
    }

    // --- helpers ---

    private Room board(int roomId, int boardId) {
        // Returns the server's live Room, so awaits built on it see changes as the server makes
        // them.
        return server.getWorld().lobby.find(roomId, boardId);
    }

    /**
     * Writes room and board as single bytes followed by the UTF password, sends message 8, then
     * blocks until message 76 arrives, so the seat is held before it returns.
     */
    private static void join(RawPlayer p, int roomId, int boardId, String password) throws Exception {
        DataOutputStream d = p.payload();
        d.writeByte(roomId);
        d.writeByte(boardId);
        d.writeUTF(password);
        p.send(8, d);
        p.await(76);
    }

    /* the other player says ready, the owner (the program) starts: the match screen */
    private static void startMatchWith(RawPlayer other) throws Exception {
        other.send(16, new byte[] { 1 });
        await("the second player ready", () -> PlayerManager.players[1] != null && PlayerManager.players[1].isReady);
        key(KEY_FIRE);
        await("the match", () -> GameCanvas.trainingScreen != null && isCurrent(GameCanvas.trainingScreen));
        // These frames give the match screen time to settle before a test taps it.
        frames(25);
    }

    /* main menu: "Đấu trường" -> "Chiến đấu" -> "Danh sách phòng" */
    private static void openRoomList() throws Exception {
        HeadlessGame.openFromMenu(HeadlessGame.ROW_BATTLE, 0);
        awaitMenuLevel(2);
        tapMenuRow(2, 0);
        // Mode 8 is the room list; waiting until no Notice is visible keeps taps from landing
        // while one still covers the list.
        await("the room list",
                () -> GameCanvas.mainDialog.active2 && GameCanvas.mainDialog.mode2 == 8 && !Notice.visible);
        frames(20);
    }

    private static void awaitMenuLevel(final int level) throws Exception {
        // MenuScreen.currentMenu is the depth of the main menu; the frames after it let the new
        // level settle before a row is tapped.
        await("menu level " + level, () -> MenuScreen.currentMenu == level);
        frames(20);
    }

    private static void awaitBoard() throws Exception {
        // The room screen only counts as ready with no list dialog and no popup on top, so taps
        // that follow reach it and not a prompt.
        await("the room screen", () -> isCurrent(GameCanvas.battleScreen) && !GameCanvas.mainDialog.active2
                && GameCanvas.activePopup == null);
        frames(10);
    }

    /* the OK under the match result */
    private static Button resultOk() throws Exception {
        // Reads the match screen's field named closeButton, which has no public getter here.
        return (Button) get(GameCanvas.trainingScreen, "closeButton");
    }
}
