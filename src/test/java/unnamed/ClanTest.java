/*
 * Drives the client's clan screen (GameCanvas.mainDialog, a GameMenu) with taps and keys, while a
 * second RawPlayer connection sends raw commands built by payload() and reads the server's
 * replies. Most tests call HeadlessGame.start(), which gives them a new server and an empty record
 * store; one test calls only boot() and works on EquipEntry.messages directly. The helpers compute
 * tap points from private layout fields of GameMenu and the icon picker, read by reflection, so
 * renaming those fields breaks them. Game state is static (Boss.self, EquipEntry.messages,
 * GameCanvas.mainDialog), so each test waits for its own conditions rather than relying on
 * leftovers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static unnamed.HeadlessGame.answerPrompt;
import static unnamed.HeadlessGame.get;
import static unnamed.HeadlessGame.rowY;
import static unnamed.HeadlessGame.tapActionButton;
import static unnamed.HeadlessGame.tapList;
import static unnamed.HeadlessGame.tapListRow;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.GameServer;
import server.Payload;
import server.RawPlayer;

/* Job 11: clans. The program (logged in as "test") opens the clan screen from the main menu (Cộng đồng -> Biệt đội,
   GameMenu.openWorld) and works it by taps and keys; the other player ("ban") is a second connection to the stand-in
   (RawPlayer) that sends the clan requests as the client's ServerCommands write them. */
public class ClanTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void leaderCreatesAClanApprovesAJoinChatsPromotesAndSeesTheMemberLeave() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        openClanScreen();
        GameMenu menu = GameCanvas.mainDialog;
        // Recorded so the test can check that creating the clan leaves the xu balance unchanged.
        int xu = MyMidlet.player.xu;
        createClan("RongLua", 1);
        assertEquals("RongLua", Boss.self.clan.name);
        assertEquals(-2, Boss.self.clan.level);
        assertEquals(0, Boss.self.clanRole);
        assertEquals(xu, MyMidlet.player.xu);

        RawPlayer ban = RawPlayer.logIn(server.getPort(), "ban", "123456");
        // The reply's first byte must be 1, and the int after it is the clan id that the join
        // request below sends.
        ban.send(-113, payload(p -> { p.writeUTF("rong"); }));
        DataInputStream found = ban.await(-113);
        assertEquals(1, found.readByte());
        final int clanId = found.readInt();
        ban.send(-106, payload(p -> { p.writeByte(2); p.writeInt(clanId); }));
        // The list shows two rows above the board messages, so one message gives itemCount 3, with
        // the request in row 2 (the row that tapMessageButton targets).
        HeadlessGame.await("the join request on the board", () -> EquipEntry.messages.size() > 0
                && ((EquipEntry) EquipEntry.messages.elementAt(0)).type == 2 && menu.itemCount == EquipEntry.messages.size() + 2);
        EquipEntry request = (EquipEntry) EquipEntry.messages.elementAt(0);
        assertEquals("ban", request.title);
        // The request's own button count sets where its buttons sit; index 0 is the one that lets
        // ban in.
        tapMessageButton(2, 0, request.buttons.length);
        // Two members once the join goes through: the leader and ban.
        HeadlessGame.await("ban in the member list", () -> menu.secondaryList.size() == 2);
        DataInputStream joined = ban.await(-108);
        assertEquals(clanId, joined.readInt());

        // A type-0 board message; the server echoes it back to ban as -106, and the client shows
        // it as the first board entry.
        ban.send(-106, payload(p -> { p.writeByte(0); p.writeUTF("Chao ca bang"); }));
        assertEquals("Chao ca bang", readChat(ban.await(-106)));
        HeadlessGame.await("ban's message", () -> "Chao ca bang".equals(((EquipEntry) EquipEntry.messages.elementAt(0)).lines[0]));
        // Category 0 opens the prompt; the answered text must reach ban as a -106 chat.
        tapCategory(0);
        answerPrompt("Chao ban");
        assertEquals("Chao ban", readChat(ban.await(-106)));

        tapCategory(1);
        HeadlessGame.await("the member list", () -> menu.chatMode);
        // Index 1 of secondaryList is shown in list row 3, which is why tapListRow(3) opens ban's
        // row.
        final TradeItem member = (TradeItem) menu.secondaryList.elementAt(1);
        assertEquals("ban", member.name);
        tapListRow(3);
        tapActionButton(Strings.kickLabel());
        // The client shows role 1 for ban, while ban's -107 notice carries the byte 2.
        HeadlessGame.await("ban as vice leader", () -> ((TradeItem) menu.secondaryList.elementAt(1)).role == 1);
        DataInputStream role = ban.await(-107);
        assertEquals(2, role.readByte());

        // An empty -109 from ban; the client drops ban from the list, and ban's -108 carries clan
        // id -1.
        ban.send(-109, new Payload());
        HeadlessGame.await("ban gone from the list", () -> menu.secondaryList.size() == 1);
        assertEquals(-1, ban.await(-108).readInt());
    }

    @Test
    public void updateOfAMessageBehindAFinishedRequestReplacesIt() throws Exception {
        // Needs only the device and game objects, not a server.
        HeadlessGame.boot();
        // The board is static, so entries left by earlier tests would change the count asserted
        // below.
        EquipEntry.messages.removeAllElements();
        EquipEntry done = new EquipEntry();
        done.messageId = 1;
        // current equal to total marks this entry as the finished request.
        done.current = done.total = 3;
        EquipEntry chat = new EquipEntry();
        chat.messageId = 2;
        EquipEntry.addMessage(chat, -1, false);
        EquipEntry.addMessage(done, 0, false);
        EquipEntry update = new EquipEntry();
        update.messageId = 2;
        EquipEntry.addMessage(update, -1, false);
        // Adding a second entry with messageId 2 must leave one element, and it must be the new
        // object itself (identity, not equals).
        assertEquals(1, EquipEntry.messages.size());
        assertTrue(EquipEntry.messages.elementAt(0) == update);
    }

    @Test
    public void memberPutOutOfTheClanIsBackOnTheClanList() throws Exception {
        GameServer server = HeadlessGame.start();
        RawPlayer ban = joinTheClanOfBan(server);
        final GameMenu menu = GameCanvas.mainDialog;
        final int myId = Boss.self.id;
        // Byte -1 with the program's own id puts it out of the clan; afterwards the clan, the
        // board and the screen must all be back to the no-clan state.
        ban.send(-110, payload(p -> { p.writeInt(myId); p.writeByte(-1); }));
        HeadlessGame.awaitPopup("b\u1ecb \u0111u\u1ed5i kh\u1ecfi bang BaoDen");
        assertNull(Boss.self.clan);
        assertEquals(0, EquipEntry.messages.size());
        HeadlessGame.await("the clan list again", () -> menu.mode2 == 21 && menu.inGuild && menu.cards != null);
        assertEquals(Strings.searchClanOption(), ((String[][]) get(menu, "categoryRows"))[0]);
    }

    @Test
    public void leadOfferIsAnsweredFromTheConfirmBoxAndTheRoleComesWithTheNextLogin() throws Exception {
        GameServer server = HeadlessGame.start();
        RawPlayer ban = joinTheClanOfBan(server);
        final int myId = Boss.self.id;
        final int clanId = Boss.self.clan.clanId;
        ban.send(-110, payload(p -> { p.writeInt(myId); p.writeByte(0); }));
        HeadlessGame.awaitPopup("nh\u01b0\u1eddng ch\u1ee9c bang ch\u1ee7 bang BaoDen");
        // slot3 declines; ban first gets a message with command 10 that the test skips, then a
        // second one whose text is compared.
        HeadlessGame.tap(GameCanvas.messageBox.slot3);
        ban.await(10);
        assertEquals("test \u0111\u00e3 t\u1eeb ch\u1ed1i", ban.await(10).readUTF());

        ban.send(-110, payload(p -> { p.writeInt(myId); p.writeByte(0); }));
        HeadlessGame.awaitPopup("nh\u01b0\u1eddng ch\u1ee9c bang ch\u1ee7 bang BaoDen");
        // slot1 accepts; ban's -107 carries the byte 2 and the program's id.
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        DataInputStream role = ban.await(-107);
        assertEquals(2, role.readByte());
        assertEquals(myId, role.readInt());

        // the next start: the clan and the new role come with the login (-108 before 3)
        ban.close();
        // restart waits until the server has no open connections, so ban must close first or that
        // wait times out.
        HeadlessGame.restart();
        // restart keeps the record store, so the new login screen already holds the saved account
        // and needs no typing.
        HeadlessGame.tap(LoginScreen.getInstance().centerButton);
        HeadlessGame.await("the main menu", () -> HeadlessGame.isCurrent(MenuScreen.instance));
        assertEquals(clanId, Boss.self.clan.clanId);
        // The program was a member with role 2 and comes back from the login with role 0.
        assertEquals(0, Boss.self.clanRole);
    }

    @Test
    public void leaderPagesTheIconPickerAndPaysForANewIcon() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        openClanScreen();
        createClan("RongLua", 0);
        final GameMenu menu = GameCanvas.mainDialog;
        int luong = MyMidlet.player.luong;
        tapCategory(0);
        HeadlessGame.await("the member list", () -> menu.chatMode);
        tapCategory(2);
        HeadlessGame.await("the icon picker", () -> menu.dialog != null && menu.dialog.active && IconEntry.entries.size() > 0);
        assertEquals(0, ScrollMenu2.pageIndex);
        // From page 0, KEY_UP wraps around to the last page.
        HeadlessGame.key(HeadlessGame.KEY_UP);
        HeadlessGame.await("the last icon page", () -> ScrollMenu2.pageIndex == ScrollMenu2.pageCount - 1);
        tapIcon(0);
        // Read after the tap, from the page now shown; the clan's level field must then take this
        // id.
        final short icon = ((IconEntry) IconEntry.entries.elementAt(0)).id;
        assertTrue(icon >= 0);
        // The picker's confirm button is private and is read by reflection.
        HeadlessGame.tap((Button) get(menu.dialog, "leftButton"));
        HeadlessGame.await("the new icon", () -> Boss.self.clan.level == icon);
        HeadlessGame.await("the money", () -> MyMidlet.player.luong < luong);
        assertEquals(server.getWorld().find("test").luong, MyMidlet.player.luong);
    }

    @Test
    public void clanShopPagesAndAPurchaseShowsInTheSupportTab() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        openClanScreen();
        createClan("RongLua", 0);
        // Closes the clan screen and reopens it, so the tabs start again from the first one; two
        // KEY_RIGHT presses then reach tab 2.
        HeadlessGame.key(HeadlessGame.KEY_SOFT_RIGHT);
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the menu to close", () -> !menu.active2);
        openClanScreen();
        HeadlessGame.key(HeadlessGame.KEY_RIGHT);
        HeadlessGame.key(HeadlessGame.KEY_RIGHT);
        HeadlessGame.await("the shop page", () -> menu.tabIndex == 2 && menu.entries != null && menu.itemCount == menu.entries.length);
        assertEquals(0, menu.pageIndex);
        // At most ten presses, with three frames after each so the page index can change, stopping
        // as soon as it leaves page 0.
        for (int i = 0; i < 10 && menu.pageIndex == 0; i++) {
            HeadlessGame.key(HeadlessGame.KEY_DOWN);
            HeadlessGame.frames(3);
        }
        HeadlessGame.await("the second page", () -> menu.pageIndex == 1 && menu.itemCount == menu.entries.length);
        final Item bought = menu.entries[0];
        // Priced in gem, so the balance must drop by exactly this amount.
        assertTrue(bought.gem > 0);
        int luong = MyMidlet.player.luong;
        tapListRow(0);
        // The action label is the two strings joined by one space.
        tapActionButton(Strings.buyLabel() + " " + Strings.gemLabel());
        HeadlessGame.await("the money", () -> MyMidlet.player.luong == luong - bought.gem);
        HeadlessGame.await("the support items", () -> menu.buyItems != null && menu.buyItems.length == 1);
        assertEquals(bought.template.id, menu.buyItems[0].template.id);
        assertEquals(server.getWorld().find("test").luong, MyMidlet.player.luong);
    }

    /* --- the clan screen, by taps and keys --- */

    private static void openClanScreen() throws Exception {
        // Row 3 of the second column under ROW_RANKING.
        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 3);
        final GameMenu menu = GameCanvas.mainDialog;
        // Waiting until Notice.visible is false keeps taps from landing under the waiting notice;
        // the extra frames let the screen lay out.
        HeadlessGame.await("the clan screen", () -> menu.active2 && menu.mode2 == 21 && !Notice.visible);
        HeadlessGame.frames(10);
    }

    /* ban (a second connection) makes the clan BaoDen; the program finds it on the clan list, asks to join and ban
       approves; returns ban */
    private static RawPlayer joinTheClanOfBan(GameServer server) throws Exception {
        RawPlayer ban = RawPlayer.logIn(server.getPort(), "ban", "123456");
        // ban's -108 confirms the clan exists before the program logs in, so the clan list holds
        // exactly one card.
        ban.send(-103, payload(p -> { p.writeByte(2); p.writeShort(-1); p.writeUTF("BaoDen"); }));
        ban.await(-108);
        HeadlessGame.logInToMenu("test", "123456");
        openClanScreen();
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the clan list", () -> menu.cards != null && menu.cards.length == 1);
        // Row 2 is the single clan; the button labelled transferLabel asks to join, and the
        // question box is confirmed with slot1.
        tapListRow(2);
        tapActionButton(Strings.transferLabel());
        HeadlessGame.await("the question", () -> GameCanvas.activePopup == GameCanvas.messageBox);
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        DataInputStream request = ban.await(-106);
        assertEquals(2, request.readByte());
        // ban approves by sending this message id back in -104 with the byte 1.
        final int messageId = request.readInt();
        ban.send(-104, payload(p -> { p.writeInt(messageId); p.writeByte(1); }));
        HeadlessGame.await("the clan", () -> Boss.self.clan != null);
        assertEquals("BaoDen", Boss.self.clan.name);
        assertEquals(2, Boss.self.clanRole);
        // Clears whatever popup the join left, so the caller's taps reach the menu.
        GameCanvas.closePopup();
        return ban;
    }

    /* "Tạo bang" -> yes -> the name -> the icon picker -> the icon in row `icon` of the first page */
    private static void createClan(String name, int icon) throws Exception {
        final GameMenu menu = GameCanvas.mainDialog;
        tapCategory(1);
        HeadlessGame.awaitPopup(Strings.questionTitle());
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        answerPrompt(name);
        HeadlessGame.await("the icon picker", () -> menu.dialog != null && menu.dialog.active && IconEntry.entries.size() > 0);
        tapIcon(icon);
        HeadlessGame.tap((Button) get(menu.dialog, "leftButton"));
        // menu.dirty together with the clan shows that the screen has taken in the new clan; the
        // popup naming the clan then needs closing.
        HeadlessGame.await("the new clan", () -> Boss.self.clan != null && menu.dirty);
        HeadlessGame.awaitPopup(name);
        GameCanvas.closePopup();
        HeadlessGame.frames(5);
    }

    /* a tap on row `row` of the icon picker's page */
    private static void tapIcon(int row) throws Exception {
        ScrollMenu2 picker = GameCanvas.mainDialog.dialog;
        int x = ((Integer) get(picker, "menuX")).intValue() + 40;
        // The middle of the row plus 8 pixels from its top; for example, menuY 50, topMargin 20,
        // itemHeight 30 and row 1 give 50 + 20 + 30 + 8 = 108.
        int y = ((Integer) get(picker, "menuY")).intValue() + ((Integer) get(picker, "topMargin")).intValue()
                + row * ((Integer) get(picker, "itemHeight")).intValue() + 8;
        HeadlessGame.tap(x, y);
        // The confirm button acts on the selected row, so the tap must register first.
        HeadlessGame.await("the icon row " + row, () -> ((Integer) get(picker, "lastSelectedIndex")).intValue() == row);
    }

    /* the button `index` of the first row (Tìm bang / Tạo bang, Gửi tin / Thành viên, ...) */
    private static void tapCategory(int index) throws Exception {
        GameMenu menu = GameCanvas.mainDialog;
        int columnWidth = ((Integer) get(menu, "columnWidth")).intValue();
        int n = ((String[][]) get(menu, "categoryRows")).length;
        // n buttons of columnWidth, centred in clipWidth from listX; for example, listX 10,
        // clipWidth 200, n 2 and width 60 give left 50, and index 1 is tapped at 50 + 60 + 30 =
        // 140.
        int left = ((Integer) get(menu, "listX")).intValue() + menu.clipWidth / 2 - n * columnWidth / 2;
        tapList(left + index * columnWidth + columnWidth / 2, rowY(0));
    }

    /* the button `index` of the `count` buttons at the right of a board message in row `row` */
    private static void tapMessageButton(int row, int index, int count) throws Exception {
        GameMenu menu = GameCanvas.mainDialog;
        // Buttons are 40 pixels wide and right-aligned 2 pixels from the edge; for example, listX
        // 0, clipWidth 240 and count 2 give left 158, and index 0 is tapped at 178.
        int left = ((Integer) get(menu, "listX")).intValue() + menu.clipWidth - 2 - count * 40;
        tapList(left + index * 40 + 20, rowY(row));
    }

    /**
     * Lets the lambdas in payload() call DataOutput-style writers that throw IOException.
     */
    interface Writer {
        void write(Payload p) throws IOException;
    }

    private static Payload payload(Writer w) throws IOException {
        Payload p = new Payload();
        w.write(p);
        return p;
    }

    /* the text of a -106 board message of type 0 */
    private static String readChat(DataInputStream in) throws IOException {
        // The reads must follow the message's field order exactly: type 0, two ints, a string, a
        // byte and an int are skipped, and the final string is the text.
        assertEquals(0, in.readByte());
        in.readInt();
        in.readInt();
        in.readUTF();
        in.readByte();
        in.readInt();
        return in.readUTF();
    }
}
