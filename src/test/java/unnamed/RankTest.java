/*
 * Uses the main menu's community rows to check the top list, a friend request made from it, and
 * paying out an achievement, all against the server's accounts. Each test edits or reads server
 * Account objects directly, logs in as "test", opens a row through openFromMenu, then compares
 * mainDialog lists and Boss.topTable, or the paid amounts, with the server's own records.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static unnamed.HeadlessGame.get;
import static unnamed.HeadlessGame.indexOfActionButton;
import static unnamed.HeadlessGame.tapActionButton;
import static unnamed.HeadlessGame.tapListRow;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;

/* Job 12: the top list, achievements and missions, from the main menu (Cộng đồng) by taps, against the
   stand-in's accounts. */
public class RankTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void topListRanksTheCharactersByLevelAndByCupsAndAddsAFriend() throws Exception {
        GameServer server = HeadlessGame.start();
        Account demo = server.getWorld().find("demo");
        // Setting demo's exp before login makes demo first by level, while test, with 120 cups,
        // stays first by cups.
        demo.exp = 5000;
        HeadlessGame.logInToMenu("test", "123456");
        // the community labels the server sent at login (-14 with -1)
        HeadlessGame.await("the community labels", () -> "x\u1ebfp h\u1ea1ng".equals(MenuScreen.menuItems[2][2]));

        // Entry 2 of the ranking row opens the top list, which is mainDialog in mode 18, with one
        // row per character.
        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 2);
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the top list", () -> menu.active2 && menu.mode2 == 18 && !Notice.visible);
        assertEquals(server.getWorld().characters().size(), menu.itemCount);
        // topTable[0] holds the ranking by level and topTable[1] the ranking by cups, so test is
        // second in the first and first in the second.
        assertEquals("demo", Boss.topTable[0][0].name);
        assertEquals(1, Boss.topTable[0][0].teamId);
        assertEquals("test", Boss.topTable[0][1].name);
        assertEquals("test", Boss.topTable[1][0].name);
        assertEquals("120 c\u00fap", Boss.topTable[1][0].title);

        // Tapping demo's row offers action buttons with chat at index 0; the button labeled
        // Strings.rankingLabel() asks the server to add demo as a friend.
        tapListRow(0);
        HeadlessGame.await("chat offered", () -> menu.closing && indexOfActionButton("T\u00e1n g\u1eabu") == 0);
        tapActionButton(Strings.rankingLabel());
        HeadlessGame.await("demo on test's friend list", () -> server.getWorld().find("test").friends.contains(Integer.valueOf(demo.id)));
    }

    @Test
    public void achievementIsPaidOnceAndTheCompletedMissionIsPushed() throws Exception {
        GameServer server = HeadlessGame.start();
        final Account test = server.getWorld().find("test");
        HeadlessGame.logInToMenu("test", "123456");
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 4);
        // Entry 4 opens the achievements, mode 22, with four rows.
        HeadlessGame.await("the achievements", () -> menu.active2 && menu.mode2 == 22 && menu.itemCount == 4);
        Notice cups = (Notice) menu.headerLabel.elementAt(1);
        // Kind 1 marks the cups achievement as claimable, since its progress of 120 has passed its
        // target of 100.
        assertEquals(1, cups.kind);
        assertEquals(120, cups.progress);
        assertEquals(100, cups.target);

        tapListRow(1);
        tapActionButton(Strings.answerLabel());
        // the first reward completes the first mission: the server pays both and pushes the missions
        HeadlessGame.await("the missions", () -> menu.mode2 == 11 && menu.itemCount == 3);
        HeadlessGame.awaitPopup("Nh\u1eadn th\u01b0\u1edfng th\u00e0nh t\u00edch \u0111\u1ea7u ti\u00ean");
        ItemData first = (ItemData) ((ObjectList) get(menu, "missionList")).elementAt(0);
        assertEquals(1, first.rank);
        assertEquals(1, first.count);
        // Both the server account and the client player show the same new totals, so the client
        // took the server's figures.
        assertEquals(1005, test.luong);
        assertEquals(101000, test.xu);
        assertEquals(1005, MyMidlet.player.luong);
        assertEquals(101000, MyMidlet.player.xu);
        // The dialog is closed so the achievements can be reopened fresh.
        HeadlessGame.closeTheDialog();

        // the same achievement again: its next tier (300 cups) is not reached; the client greys the button out
        // (kind 0) and a tap on it sends no claim (no answer comes, nothing is paid)
        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 4);
        HeadlessGame.await("the achievements", () -> menu.active2 && menu.mode2 == 22 && !Notice.visible);
        assertEquals(0, ((Notice) menu.headerLabel.elementAt(1)).kind);
        tapListRow(1);
        tapActionButton(Strings.answerLabel());
        // Twenty frames give any reply time to arrive; no popup and an unchanged luong show that
        // no claim was sent.
        HeadlessGame.frames(20);
        assertNull(HeadlessGame.popupText());
        assertEquals(1005, test.luong);
        assertEquals(1005, MyMidlet.player.luong);
    }
}
