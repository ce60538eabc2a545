package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;

/* Job 12 (issue 15): the top list, achievements and missions, from the main menu (Cộng đồng) by taps, against the
   stand-in's accounts. */
public class RankTest {

    @After
    public void closeTheMenu() throws Exception {
        GameCanvas.closePopup();
        for (int i = 0; i < 3 && GameCanvas.mainDialog.active2; i++) {
            HeadlessGame.key(HeadlessGame.KEY_SOFT_RIGHT);
            HeadlessGame.waitUntil(() -> !GameCanvas.mainDialog.active2, 2000);
        }
    }

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void topListRanksTheCharactersByLevelAndByCupsAndAddsAFriend() throws Exception {
        GameServer server = HeadlessGame.start();
        Account demo = server.getWorld().find("demo");
        demo.exp = 5000;
        HeadlessGame.logInToMenu("test", "123456");
        // the community labels the server sent at login (-14 with -1)
        HeadlessGame.await("the community labels", () -> "x\u1ebfp h\u1ea1ng".equals(MenuScreen.menuItems[2][2]));

        openCommunityRow(2);
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the top list", () -> menu.active2 && menu.mode2 == 18 && !Notice.visible);
        assertEquals(server.getWorld().characters().size(), menu.itemCount);
        assertEquals("demo", Boss.topTable[0][0].name);
        assertEquals(1, Boss.topTable[0][0].teamId);
        assertEquals("test", Boss.topTable[0][1].name);
        assertEquals("test", Boss.topTable[1][0].name);
        assertEquals("120 c\u00fap", Boss.topTable[1][0].title);

        tapRow(0);
        HeadlessGame.await("chat offered", () -> menu.closing && indexOf(menu, "T\u00e1n g\u1eabu") == 0);
        tapButton(Strings.rankingLabel());
        HeadlessGame.await("demo on test's friend list", () -> server.getWorld().find("test").friends.contains(Integer.valueOf(demo.id)));
    }

    @Test
    public void achievementIsPaidOnceAndTheCompletedMissionIsPushed() throws Exception {
        GameServer server = HeadlessGame.start();
        final Account test = server.getWorld().find("test");
        HeadlessGame.logInToMenu("test", "123456");
        final GameMenu menu = GameCanvas.mainDialog;
        openCommunityRow(4);
        HeadlessGame.await("the achievements", () -> menu.active2 && menu.mode2 == 22 && menu.itemCount == 4);
        Notice cups = (Notice) menu.headerLabel.elementAt(1);
        assertEquals(1, cups.kind);
        assertEquals(120, cups.progress);
        assertEquals(100, cups.target);

        tapRow(1);
        tapButton(Strings.answerLabel());
        // the first reward completes the first mission: the server pays both and pushes the missions
        HeadlessGame.await("the missions", () -> menu.mode2 == 11 && menu.itemCount == 3);
        HeadlessGame.awaitPopup("Nh\u1eadn th\u01b0\u1edfng th\u00e0nh t\u00edch \u0111\u1ea7u ti\u00ean");
        ItemData first = (ItemData) ((ObjectList) get(menu, "missionList")).elementAt(0);
        assertEquals(1, first.rank);
        assertEquals(1, first.count);
        assertEquals(1005, test.luong);
        assertEquals(101000, test.xu);
        assertEquals(1005, MyMidlet.player.luong);
        assertEquals(101000, MyMidlet.player.xu);
        closeTheMenu();

        // the same achievement again: its next tier (300 cups) is not reached, nothing is paid
        openCommunityRow(4);
        HeadlessGame.await("the achievements", () -> menu.active2 && menu.mode2 == 22 && !Notice.visible);
        assertEquals(0, ((Notice) menu.headerLabel.elementAt(1)).kind);
        tapRow(1);
        tapButton(Strings.answerLabel());
        HeadlessGame.frames(20);
        assertEquals(1005, test.luong);
        // the client greys the button out (kind 0); the same claim sent anyway is refused
        ServerCommands.getInstance().sendRemoveItem((byte) 1);
        HeadlessGame.awaitPopup("ch\u01b0a ho\u00e0n th\u00e0nh");
        assertEquals(1005, test.luong);
        assertEquals(1005, MyMidlet.player.luong);
        assertTrue(menu.mode2 == 22);
    }

    /* Cộng đồng -> row `row` (0 Bạn bè, 1 Tin nhắn, 2 Xếp hạng, 3 Biệt đội, 4 Thành tích) */
    static void openCommunityRow(int row) throws Exception {
        if (MenuScreen.currentMenu == 0) {
            HeadlessGame.tapMenuRow(0, HeadlessGame.ROW_RANKING);
            HeadlessGame.frames(10);
        }
        HeadlessGame.tapMenuRow(1, row);
        HeadlessGame.frames(10);
    }

    /* a tap on row `row` of the open list (a row already open closes first) */
    static void tapRow(int row) throws Exception {
        GameMenu menu = GameCanvas.mainDialog;
        int rowHeight = ((Integer) get(menu, "rowHeight")).intValue();
        int originY = ((Integer) get(menu, "originY")).intValue();
        if (menu.closing) {
            HeadlessGame.tap(menu.clipWidth / 2, originY + menu.itemCount * rowHeight + 40);
            HeadlessGame.frames(3);
        }
        HeadlessGame.tap(menu.clipWidth / 2, originY + row * rowHeight + rowHeight / 2 - menu.scrollOffset);
        HeadlessGame.frames(5);
    }

    /* a button of the open row, by its label */
    static void tapButton(final String label) throws Exception {
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the button " + label, () -> menu.closing && ((Integer) get(menu, "arrowX")).intValue() > 0
                && indexOf(menu, label) >= 0);
        HeadlessGame.frames(10);
        int gap = ((Integer) get(menu, "arrowY")).intValue();
        int y = ((Integer) get(menu, "arrowX")).intValue() - menu.scrollOffset + 12;
        HeadlessGame.tap(menu.leftInset + gap + indexOf(menu, label) * (gap + 42) + 21, y);
        HeadlessGame.frames(3);
    }

    private static int indexOf(GameMenu menu, String label) throws Exception {
        ObjectList buttons = (ObjectList) get(menu, "actionButtons");
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            if (label.equals(((Button) buttons.elementAt(i)).label)) {
                return i;
            }
        }
        return -1;
    }

    static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
