package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static unnamed.HeadlessGame.closeTheDialog;
import static unnamed.HeadlessGame.get;
import static unnamed.HeadlessGame.tapActionButton;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.Catalog;
import server.GameServer;

/* Jobs 8 and 9: shop, inventory, gems, stat points, timed items. The program logs in, opens the screens from the
   main menu (Nhân vật -> Trang bị / Hành trang, Đấu trường -> Nâng cấp / Ghép ngọc) and works them with keys (rows)
   and taps (the buttons of the open row); the stand-in keeps the money, items and stats (server.Account). */
public class ShopTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void buysEquipsSeesLookAndStatsSellsAndAddsAPoint() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        final Account test = server.getWorld().find("test");
        HeadlessGame.openFromMenu(HeadlessGame.ROW_PLAYER, 1);
        final GameMenu menu = GameCanvas.mainDialog;
        // The shop is mode2 0; shopItems stays null until the server's lists arrive.
        HeadlessGame.await("the shop", () -> menu.active2 && menu.mode2 == 0 && Boss.shopItems != null);
        switchTab(0);
        // The item is read before buying so its price and template can be checked afterwards.
        final Item hair = Boss.shopItems[0][2];
        openRow(2);
        tapActionButton(Strings.buyLabel() + " " + Strings.goldLabel());
        // "test" starts with 100000 xu and pays hair.gold. The client's figure must match the
        // server's.
        HeadlessGame.await("the money to drop", () -> MyMidlet.player.xu == 100000 - hair.gold);
        assertEquals(test.xu, MyMidlet.player.xu);
        assertEquals(hair.template.id, Boss.bodyItems[1].template.id);
        closeRow();

        // the shop's last tab is the inventory ("Hành trang"): body rows 0..6, then the items
        switchTab(Boss.shopItems.length);
        // Inventory rows: 0..6 are the body, so row 7 + 1 is the second item, the hair just
        // bought.
        openRow(7 + 1);
        tapActionButton("Trang b\u1ecb");
        // Equipping swaps the hair: the one worn before takes the item slot, so its name is read
        // next for the sell popup.
        HeadlessGame.await("the new look", () -> Boss.self.head == hair.template.partId);
        assertEquals(hair.template.id, test.body[0].templateId);
        final String old = Boss.bodyItems[1].template.name;
        openRow(7 + 1);
        tapActionButton("B\u00e1n");
        HeadlessGame.awaitPopup(old);
        // Selling the old hair gives 1000 back: 100000 - hair.gold + 1000.
        assertEquals(100000 - hair.gold + 1000, MyMidlet.player.xu);
        assertEquals(test.xu, MyMidlet.player.xu);
        assertNull(Boss.bodyItems[1]);
        HeadlessGame.tap(GameCanvas.messageBox.slot2);
        closeTheDialog();

        HeadlessGame.openFromMenu(HeadlessGame.ROW_BATTLE, 1);
        HeadlessGame.await("the stat points", () -> menu.active2 && menu.mode2 == 7);
        // Before any point is added, the first entry of itemCosts is 100 + 30 = 130.
        assertEquals(100 + 30, ((int[]) get(menu, "itemCosts"))[0]);
        openRow(2);
        tapActionButton("T\u0103ng");
        // Adding to row 2 raises stats[2] to 11 and leaves 4 points. The screen then shows 11 in
        // itemCosts[2] and 4 in itemIndex.
        HeadlessGame.await("the point at the server", () -> test.stats[2] == 11);
        assertEquals(4, test.points);
        assertEquals(11, ((int[]) get(menu, "itemCosts"))[2]);
        assertEquals(4, ((Integer) get(menu, "itemIndex")).intValue());
    }

    @Test
    public void aBuyWithoutTheMoneyShowsWhyAndTakesNothing() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("ban", "123456");
        Account ban = server.getWorld().find("ban");
        HeadlessGame.openFromMenu(HeadlessGame.ROW_PLAYER, 1);
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the shop", () -> menu.active2 && menu.mode2 == 0 && Boss.shopItems != null);
        switchTab(3);
        Item gem = Boss.shopItems[3][0];
        // "ban" has only 100 luong, so fifty gems cost more than that. The buy must fail and take
        // nothing.
        assertTrue(50 * gem.gem > ban.luong);
        openRow(0);
        tapActionButton(Strings.buyLabel() + " 50");
        HeadlessGame.await("the confirmation", () -> GameCanvas.activePopup == GameCanvas.messageBox
                && GameCanvas.messageBox.slot1 != null);
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        HeadlessGame.awaitPopup("kh\u00f4ng \u0111\u1ee7 ng\u1ecdc");
        assertEquals(100, ban.luong);
        assertEquals(100, MyMidlet.player.luong);
        assertTrue(ban.bag.isEmpty());

        // the last page of the tab comes from the server (-43) when the key goes past the last row
        HeadlessGame.tap(GameCanvas.messageBox.slot2);
        HeadlessGame.key(HeadlessGame.KEY_SOFT_RIGHT);
        // Walks down to the last row. One more KEY_DOWN past it asks the server for the next page
        // (-43).
        while (((Integer) get(menu, "selectedIndex")).intValue() < menu.itemCount - 1) {
            HeadlessGame.key(HeadlessGame.KEY_DOWN);
        }
        HeadlessGame.key(HeadlessGame.KEY_DOWN);
        HeadlessGame.await("page 2", () -> menu.costs2[3] == 1);
        assertEquals(1, Boss.shopItems[3].length);
        // The page replaces the tab's items: one item, and the row count follows it.
        assertEquals(menu.itemCount, Boss.shopItems[3].length);
    }

    @Test
    public void timedItemsArePushedBoughtAndRunOut() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("vip", "123456");
        final Account vip = server.getWorld().find("vip");
        final GameMenu menu = GameCanvas.mainDialog;
        // For "vip", the login itself opens the timed items (mode2 15), with three rows.
        HeadlessGame.await("the timed items on offer", () -> menu.active2 && menu.mode2 == 15 && menu.itemCount == 3);
        ItemInfo offer = (ItemInfo) ((ObjectList) get(menu, "hintLabel")).elementAt(1);
        // A coinPrice of -1 means the offer can only be bought with gems.
        assertEquals(-1, offer.coinPrice);
        openRow(1);
        tapActionButton(Strings.buyLabel());
        HeadlessGame.awaitPopup(offer.label);
        // "vip" starts with 500 luong.
        assertEquals(500 - offer.gemPrice, vip.luong);
        assertEquals(vip.luong, MyMidlet.player.luong);
        assertTrue(Boss.bodyItems[0].flag);
        // Days are flagA / 24, so a flagA of 168 shows as 7 days.
        assertEquals(offer.flagA / 24, Boss.bodyItems[0].days);

        // the next login after it ran out: gone, and said so
        vip.bag.get(0).expiresAt = System.currentTimeMillis() - 1;
        HeadlessGame.tap(GameCanvas.messageBox.slot2);
        closeTheDialog();
        HeadlessGame.restart();
        HeadlessGame.logInToMenu("vip", "123456");
        HeadlessGame.awaitPopup("h\u1ebft h\u1ea1n");
        assertTrue(vip.bag.isEmpty());
        assertNull(Boss.bodyItems[0]);
    }

    @Test
    public void aGemGoesIntoAFreeSocketAndFiveMergeIntoTheNextGrade() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        final Account test = server.getWorld().find("test");
        // With the bag cleared, the socketed hair is the only item, and the gems bought next land
        // in bodyItems[1].
        test.bag.clear();
        // the 2nd hair with an empty gem socket (option 16)
        test.bag.add(withSocket(templateOfType(0, 1)));
        HeadlessGame.openFromMenu(HeadlessGame.ROW_PLAYER, 1);
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the shop", () -> menu.active2 && menu.mode2 == 0 && Boss.shopItems != null);
        switchTab(3);
        openRow(0);
        tapActionButton(Strings.buyLabel() + " 10");
        HeadlessGame.await("the confirmation", () -> GameCanvas.activePopup == GameCanvas.messageBox
                && GameCanvas.messageBox.slot1 != null);
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        HeadlessGame.await("ten gems", () -> Boss.bodyItems[1] != null && Boss.bodyItems[1].quantity == 10);
        closeTheDialog();

        // Đấu trường -> Ghép ngọc, "Hành trang" tab: pick the item, then the gem, then "Đính ngọc" on the pair
        HeadlessGame.openFromMenu(HeadlessGame.ROW_BATTLE, 3);
        HeadlessGame.await("the gem screen", () -> menu.active2 && menu.mode2 == 20);
        switchTab(2);
        // Inventory rows 7 and 8 hold the hair and the gems, the first two items after the seven
        // body rows.
        openRow(7);
        tapActionButton("\u0110\u00ednh ng\u1ecdc");
        openRow(8);
        tapActionButton("\u0110\u00ednh ng\u1ecdc");
        // Once both are picked, the screen goes back to tab 0 with the pair in gemSlots.
        HeadlessGame.await("the pair", () -> menu.tabIndex == 0 && Boss.gemSlots[1] != null);
        openRow(0);
        tapActionButton("\u0110\u00ednh ng\u1ecdc");
        HeadlessGame.awaitPopup("th\u00e0nh c\u00f4ng");
        assertEquals(1, Boss.bodyItems[0].list.size());
        // Setting a gem fills one socket and uses one gem: 10 -> 9.
        assertEquals(9, Boss.bodyItems[1].quantity);

        // merging ("Nhập ngọc" on the gem, then on the merge list, -66) takes 5: 9 -> 4 and one of the next grade
        HeadlessGame.tap(GameCanvas.messageBox.slot2);
        mergeGemOfRow(8);
        HeadlessGame.awaitPopup("Gh\u00e9p ng\u1ecdc th\u00e0nh c\u00f4ng");
        // A merge takes five: 9 -> 4. The result, grade gValue 1, lands in the next item slot.
        assertEquals(4, Boss.bodyItems[1].quantity);
        assertEquals(1, Boss.bodyItems[2].gValue);
        assertNull(Boss.wornItems[0]);
        assertEquals(4, test.bag.get(1).quantity);
    }

    @Test
    public void chestBackpackUseAndPointsFollowTheRules() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        final Account test = server.getWorld().find("test");
        // Read before the book is used, to check the gain of exactly one point.
        final int points = test.points;
        // the potential book, in the inventory after the gem
        test.bag.add(new server.Item(templateOfType(Catalog.TYPE_CONSUMABLE, 1)).option(19, 1));
        // Nhân vật -> Hành trang: the server sends the lists and opens the inventory (-121)
        HeadlessGame.openFromMenu(HeadlessGame.ROW_PLAYER, 0);
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the inventory", () -> menu.active2 && menu.mode2 == 5 && Boss.boxItems != null);
        switchTab(2);
        openRow(7);
        tapActionButton("C\u1ea5t v\u00e0o r\u01b0\u01a1ng");
        HeadlessGame.await("the gem in the chest", () -> Boss.boxItems[0] != null && Boss.bodyItems[1] == null);

        // out of the chest again (Rương đồ): the last item out leaves an empty chest row
        switchTab(0);
        openRow(0);
        tapActionButton("L\u1ea5y ra");
        HeadlessGame.await("the gem back", () -> Boss.boxItems[0] == null && Boss.bodyItems[1] != null);
        // A few frames pass before the next tab switch.
        HeadlessGame.frames(3);

        // the book goes into the backpack and is used up for a point
        switchTab(2);
        openRow(7);
        tapActionButton("C\u1ea5t v\u00e0o bal\u00f4");
        // The book leaves the item list for one backpack slot.
        HeadlessGame.await("the book in the backpack", () -> inBackpack() == 1 && Boss.bodyItems[0].equipped);
        openRow(7);
        tapActionButton("S\u1eed d\u1ee5ng");
        HeadlessGame.awaitPopup("1 \u0111i\u1ec3m");
        assertEquals(points + 1, test.points);
        // Using the book empties its backpack slot.
        assertEquals(0, inBackpack());
    }

    /* --- helpers --- */

    private static server.Item withSocket(int templateId) {
        return new server.Item(templateId).option(16, 0);
    }

    /* the filled slots of the backpack */
    private static int inBackpack() {
        int n = 0;
        for (int i = 0; i < Boss.bagSlots.length; i++) {
            n += Boss.bagSlots[i] != null ? 1 : 0;
        }
        return n;
    }

    /* the k-th item template of a type (the stand-in's catalogue) */
    private static int templateOfType(int type, int k) {
        for (Catalog.Template t : Catalog.TEMPLATES) {
            // k is counted down only on templates of the type, so k = 1 returns the second one. If
            // there are fewer, the result is -1.
            if (t.type == type && k-- == 0) {
                return t.id;
            }
        }
        return -1;
    }

    /* in the gem screen: "Nhập ngọc" on the gem in row `row` of its Hành trang tab, then on the merge list's first row */
    private static void mergeGemOfRow(int row) throws Exception {
        switchTab(2);
        openRow(row);
        tapActionButton("Nh\u1eadp ng\u1ecdc");
        switchTab(1);
        openRow(0);
        tapActionButton("Nh\u1eadp ng\u1ecdc");
    }

    /* the left key until tab `tab` is up (an open row closes first: the keys move between its buttons then) */
    private static void switchTab(final int tab) throws Exception {
        final GameMenu menu = GameCanvas.mainDialog;
        // An open row takes the left key for its buttons, so it is closed first.
        closeRow();
        while (menu.tabIndex != tab) {
            final int before = menu.tabIndex;
            HeadlessGame.key(HeadlessGame.KEY_LEFT);
            // Each key waits for the tab to move before the next is sent; a tab that is never
            // reached keeps this loop waiting.
            HeadlessGame.await("the tab to change", () -> menu.tabIndex != before);
        }
    }

    private static void closeRow() throws Exception {
        final GameMenu menu = GameCanvas.mainDialog;
        // closing is true while a row's buttons are open; the right soft key closes it.
        if (menu.closing) {
            HeadlessGame.key(HeadlessGame.KEY_SOFT_RIGHT);
            HeadlessGame.await("the open row to close", () -> !menu.closing);
        }
    }

    /* moves the selection to `row` with the keys and opens it (fire) */
    private static void openRow(int row) throws Exception {
        closeRow();
        while (selected() != row) {
            final int before = selected();
            // One key per step, each waiting for the selection to move, so no key is lost or
            // doubled.
            HeadlessGame.key(before < row ? HeadlessGame.KEY_DOWN : HeadlessGame.KEY_UP);
            HeadlessGame.await("the selection to move", () -> selected() != before);
        }
        HeadlessGame.key(HeadlessGame.KEY_FIRE);
    }

    private static int selected() throws Exception {
        return ((Integer) get(GameCanvas.mainDialog, "selectedIndex")).intValue();
    }
}
