/*
 * Drives the client's login screen through HeadlessGame and checks the server's Account records
 * found by server.getWorld().find. The register helper types the name and password, picks the
 * register entry from the left-button menu and accepts the confirmation box. The third test starts
 * as a guest, switches account from the main menu and registers from the login screen's centre
 * button. Each test starts its own game, and stop runs once after all of them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import server.Account;
import server.GameServer;

/* Job 4: register from the login menu (-71): a new name is made and logged in, a taken one refused; from a
   guest account ("Đổi tài khoản") the guest's character moves to the new account. */
public class RegisterTest {

    /**
     * Runs once after every test in the class, so the game started by each test is shut down only
     * at the end.
     */
    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    /**
     * The fields are typed before the tap so the register request sent after the confirmation
     * carries this name and password.
     */
    private static void register(String user, String password) throws Exception {
        LoginScreen login = LoginScreen.getInstance();
        HeadlessGame.type(login.userField, user);
        HeadlessGame.type(login.passField, password);
        HeadlessGame.tap(login.leftButton);
        HeadlessGame.choose(Strings.registerText());
        // Waiting for slot1 to be non-null as well keeps the next line from tapping a button the
        // box has not set yet.
        HeadlessGame.await("the confirmation", () -> GameCanvas.activePopup == GameCanvas.messageBox && GameCanvas.messageBox.slot1 != null);
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
    }

    @Test
    public void newNameIsRegisteredAndLogsIn() throws Exception {
        GameServer server = HeadlessGame.start();
        register("lan", "Abc123");
        // logged in with it: an account without a character opens the character screen
        HeadlessGame.await("the character screen", () -> GameCanvas.loadoutScreen != null && HeadlessGame.isCurrent(GameCanvas.loadoutScreen));
        Account lan = server.getWorld().find("lan");
        // The stored password is expected in lower case: "Abc123" is kept as "abc123".
        assertEquals("abc123", lan.password);
        // A fresh account has no character name, which is why the character screen opened.
        assertNull(lan.name);
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        GameServer server = HeadlessGame.start();
        register("test", "xyz");
        HeadlessGame.awaitPopup("T\u00e0i kho\u1ea3n \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi s\u1eed d\u1ee5ng");
        // The existing account still has its password "123456", so the refused registration with
        // "xyz" changed nothing.
        assertEquals("123456", server.getWorld().find("test").password);
    }

    @Test
    public void guestChangingAccountRegistersItsCharacter() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.tap(LoginScreen.getInstance().leftButton);
        HeadlessGame.choose("Ch\u01a1i ngay");
        HeadlessGame.await("the main menu", () -> MenuScreen.instance != null && HeadlessGame.isCurrent(MenuScreen.instance));
        // The guest's name is read from the local record before switching, to compare with the
        // accounts afterwards.
        String guest = EffectResource.readString("userAo");
        HeadlessGame.tapMenuRow(0, HeadlessGame.ROW_ACCOUNT);
        HeadlessGame.choose(Strings.changeAccountLabel());
        HeadlessGame.await("the login screen", () -> HeadlessGame.isCurrent(LoginScreen.getInstance()));
        LoginScreen login = LoginScreen.getInstance();
        // After a change of account from a guest, the centre button carries the register label, so
        // tapping it registers instead of logging in.
        assertEquals(Strings.registerText(), login.centerButton.label);
        HeadlessGame.type(login.userField, "hung");
        HeadlessGame.type(login.passField, "matkhau");
        HeadlessGame.tap(login.centerButton);
        HeadlessGame.await("the confirmation", () -> GameCanvas.activePopup == GameCanvas.messageBox && GameCanvas.messageBox.slot1 != null);
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        HeadlessGame.await("the main menu", () -> HeadlessGame.isCurrent(MenuScreen.instance));
        assertEquals(guest, server.getWorld().find("hung").name);
        // No account is left under the guest's name, so the character moved to "hung" and was not
        // copied.
        assertNull(server.getWorld().find(guest));
        assertNotNull(selnoVo.MyMidlet.player);
        assertEquals(guest, selnoVo.MyMidlet.player.name);
    }
}
