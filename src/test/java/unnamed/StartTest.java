package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.GameServer;

/* Job 1, the start: data sync with the stand-in, the tables kept for the next start, the server list. */
public class StartTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void dataSyncIsStoredAndUsedAtTheNextStartWithoutAsking() throws Exception {
        GameServer server = HeadlessGame.start();
        assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
        assertEquals(3, server.connections().get(0).dataRequests);
        assertNotNull(ItemRegistry.findItem("0"));

        HeadlessGame.restart();
        assertEquals(0, server.connections().get(0).dataRequests);
        assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
    }

    /* GameCanvas.loadLevelTable reads each part's kind as its SlotTable type; Boss draws the part worn in body
       slot s (0 head, 1 leg, 2 body, 3 hat, 4 accessory, 5 weapon) with frameTable column 0,1,2,4,5,3 */
    @Test
    public void everyWornPartHasTheCellsBossDrawsOfIt() throws Exception {
        HeadlessGame.start();
        int[] column = { 0, 1, 2, 4, 5, 3 };
        int worn = 0;
        for (Enumeration e = ItemRegistry.items.elements(); e.hasMoreElements();) {
            ItemTemplate t = (ItemTemplate) e.nextElement();
            if (t.category >= 0 && t.category < column.length) {
                assertDrawable(t.partId, column[t.category]);
                worn++;
            }
        }
        assertTrue(worn > 0);
        assertDrawable(59, 0); // the head Boss draws under a hat when no head is worn
        Boss look = new Boss();
        assertDrawable(look.head, 0);
        assertDrawable(look.leg, 1);
        assertDrawable(look.body, 2);
        assertDrawable(look.weaponId, 3);
    }

    private static void assertDrawable(int part, int column) {
        SlotTable table = GameCanvas.levelTable[part];
        for (int frame = 0; frame < Boss.frameTable.length; frame++) {
            int cell = Boss.frameTable[frame][column][0];
            assertTrue("part " + part + " has no cell " + cell, table.slots != null && cell < table.slots.length);
            assertNotNull(table.slots[cell]);
        }
    }

    @Test
    public void choosingAServerOnTheListConnectsToIt() throws Exception {
        GameServer first = HeadlessGame.start();
        GameServer second = new GameServer(0);
        second.start();
        try {
            // what DownloadState.init() reads from /servers.txt ("name:host:port" a line)
            DownloadState.servers = new String[] { "localhost", "localhost" };
            DownloadState.ports = new int[] { first.getPort(), second.getPort() };
            DownloadState.notices = new String[] { "M\u00e1y 1", "M\u00e1y 2" };
            HeadlessGame.tap(LoginScreen.getInstance().leftButton);
            HeadlessGame.choose(Strings.changeServerText());
            HeadlessGame.await("the server list", () -> HeadlessGame.isCurrent(GameCanvas.downloadState));
            HeadlessGame.tap(120, 40 + 22 + 10);
            HeadlessGame.await("a connection to the second server", () -> !second.connections().isEmpty());
            assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
            assertEquals(second.getPort(), MyMidlet.port);
            assertEquals("M\u00e1y 2", LoginScreen.noticeText);
            assertEquals(1, EffectResource.readFirstByte("svselect"));
        } finally {
            second.stop();
        }
    }
}
