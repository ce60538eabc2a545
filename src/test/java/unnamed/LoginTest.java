/*
 * Tests the login screen against the server's accounts: each test starts its own server and
 * client, logs in with good, wrong or empty credentials, then checks the menu, the popup, the
 * server's online list, or the name prefilled after a restart. HeadlessGame.stop runs once, after
 * every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;

/* Job 2: logging in from the login screen (type 1) against the stand-in's accounts. */
public class LoginTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void goodPasswordOpensTheMenuWithTheAccountsNameAndMoney() throws Exception {
        GameServer server = HeadlessGame.start();
        // The account is read from the server before login, so the expected name and money come
        // from the server's own record.
        Account test = server.getWorld().find("test");
        HeadlessGame.logInToMenu("test", "123456");
        assertEquals(test.name, MyMidlet.player.name);
        // The menu shows money as text, so the expected text is built from the account's xu and
        // luong with the same formatMoney.
        assertEquals(EffectResource.formatMoney(test.xu), MyMidlet.player.xuText);
        assertEquals(EffectResource.formatMoney(test.luong), MyMidlet.player.luongText);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        HeadlessGame.start();
        // After a wrong password the error popup comes from the server, and the client stays on
        // the login screen.
        HeadlessGame.logIn("test", "654321");
        HeadlessGame.awaitPopup("Sai t\u00ean \u0111\u0103ng nh\u1eadp ho\u1eb7c m\u1eadt kh\u1ea9u");
        assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
    }

    @Test
    public void emptyUserNameSendsNoLogin() throws Exception {
        GameServer server = HeadlessGame.start();
        // With an empty name, ten frames later there is no popup and the server has no online
        // client, which shows the client sent nothing at all.
        HeadlessGame.logIn("", "123456");
        HeadlessGame.frames(10);
        assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
        assertNull(HeadlessGame.popupText());
        assertTrue(server.getWorld().onlineClients().isEmpty());
    }

    @Test
    public void savedAccountLogsInAgainAtTheNextStart() throws Exception {
        HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        // The restarted client reads back the saved account: the name field is filled in, and a
        // tap on the center button logs in without typing a password.
        HeadlessGame.restart();
        LoginScreen login = LoginScreen.getInstance();
        assertEquals("test", login.userField.getText());
        HeadlessGame.tap(login.centerButton);
        HeadlessGame.await("the main menu", () -> HeadlessGame.isCurrent(MenuScreen.instance));
        assertEquals("test", MyMidlet.player.name);
    }
}
