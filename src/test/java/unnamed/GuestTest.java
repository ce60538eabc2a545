package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;

/* Job 3: play as guest ("Chơi ngay" on the login menu): the server makes a guest account, the client
   keeps its name and logs in with it, now and at the next start. */
public class GuestTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void guestGetsANameFromTheServerAndKeepsIt() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.tap(LoginScreen.getInstance().leftButton);
        HeadlessGame.choose("Ch\u01a1i ngay");
        HeadlessGame.await("the main menu", () -> MenuScreen.instance != null && HeadlessGame.isCurrent(MenuScreen.instance));
        // The name comes from record "userAo", where the client saved it, and it must belong to a
        // guest account on the server.
        String name = EffectResource.readString("userAo");
        Account guest = server.getWorld().find(name);
        assertTrue(guest.guest);
        assertEquals(guest.name, MyMidlet.player.name);

        HeadlessGame.restart();
        // restart keeps the record store, so the new login screen is set to log in by itself with
        // the saved name.
        assertTrue(LoginScreen.getInstance().autoLogin);
        HeadlessGame.tap(LoginScreen.getInstance().centerButton);
        HeadlessGame.await("the main menu", () -> HeadlessGame.isCurrent(MenuScreen.instance));
        assertEquals(guest.name, MyMidlet.player.name);
    }
}
