/*
 * Drives the real client headlessly against a test server started by HeadlessGame.start() in each
 * test; the class stops it once all tests have run. The first test changes a password through the
 * account menu, checks the stored password on the server's Account, then logs out and checks that
 * only the new password is accepted. The second test creates an account and sends a recovery
 * request for it from the login screen. Each step waits on client or server state, not on fixed
 * delays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.HeadlessGame.answerPrompt;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import server.Account;
import server.GameServer;

/* Job 6: the account menu of MenuScreen (password change, 81; log out, 2) and the recovery request (-61). */
public class AccountTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    /**
     * Opens the account row of the first menu column, then picks the named entry from the list it
     * shows.
     */
    private static void accountMenu(String item) throws Exception {
        HeadlessGame.tapMenuRow(0, HeadlessGame.ROW_ACCOUNT);
        HeadlessGame.choose(item);
    }

    /* the new password, then log out (the account goes offline, the login screen comes back): the old password is
       refused, the new one logs in */
    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        final Account test = server.getWorld().find("test");
        accountMenu(Strings.loginLabel());
        // The three prompts ask for the current password, then the new one, then the new one
        // again.
        answerPrompt("123456");
        answerPrompt("moi123");
        answerPrompt("moi123");
        HeadlessGame.awaitPopup("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");
        assertEquals("moi123", test.password);

        GameCanvas.closePopup();
        accountMenu(Strings.logoutLabel());
        HeadlessGame.await("the login screen", () -> HeadlessGame.isCurrent(LoginScreen.getInstance()));
        // Logging in again too early would find the old session still attached to the account, so
        // the test waits until the server has dropped it.
        HeadlessGame.await("the account to go offline", () -> server.getWorld().clientOf(test.id) == null);
        HeadlessGame.logIn("test", "123456");
        HeadlessGame.awaitPopup("Sai t\u00ean \u0111\u0103ng nh\u1eadp");
        GameCanvas.closePopup();
        HeadlessGame.logInToMenu("test", "moi123");
    }

    @Test
    public void recoveryRequestIsAnsweredForAKnownAccount() throws Exception {
        GameServer server = HeadlessGame.start();
        // The account name is the phone number given at the prompt, and the expected popup must
        // contain that same number.
        server.getWorld().create("0912345678", "abc", false);
        HeadlessGame.tap(LoginScreen.getInstance().leftButton);
        HeadlessGame.choose(Strings.recoverText());
        answerPrompt("0912345678");
        HeadlessGame.awaitPopup("0912345678 s\u1ebd \u0111\u01b0\u1ee3c g\u1eedi");
    }
}
