/*
 * Checks what the client does at start: the first start makes three data requests to the server
 * and shows the login screen. A restart makes none because the tables were kept. The second test
 * runs a second GameServer, fills DownloadState's server arrays, picks the second entry on the
 * list and checks the connection, the port, the notice and the saved choice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void choosingAServerOnTheListConnectsToIt() throws Exception {
        GameServer first = HeadlessGame.start();
        // Port 0 lets the system choose a free port, and getPort returns the one actually bound.
        GameServer second = new GameServer(0);
        second.start();
        try {
            // what DownloadState.init() reads from /servers.txt ("name:host:port" a line)
            DownloadState.servers = new String[] { "localhost", "localhost" };
            // The three arrays are parallel: index 1 is the second server, its port and its
            // notice.
            DownloadState.ports = new int[] { first.getPort(), second.getPort() };
            DownloadState.notices = new String[] { "M\u00e1y 1", "M\u00e1y 2" };
            HeadlessGame.tap(LoginScreen.getInstance().leftButton);
            HeadlessGame.choose(Strings.changeServerText());
            HeadlessGame.await("the server list", () -> HeadlessGame.isCurrent(GameCanvas.downloadState));
            // The tap is meant to land on the second entry, as the assertions below require.
            HeadlessGame.tap(120, 40 + 22 + 10);
            HeadlessGame.await("a connection to the second server", () -> !second.connections().isEmpty());
            assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
            assertEquals(second.getPort(), MyMidlet.port);
            assertEquals("M\u00e1y 2", LoginScreen.noticeText);
            // The saved choice is 1, the index of the second server.
            assertEquals(1, EffectResource.readFirstByte("svselect"));
        } finally {
            // In finally, so the second server stops even when an assertion fails.
            second.stop();
        }
    }
}
