package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    /* types into the prompt on screen (ChatPrompt) and taps its OK */
    private static void answerPrompt(String text) throws Exception {
        HeadlessGame.await("a prompt", () -> GameCanvas.activePopup == GameCanvas.chatPrompt);
        ChatPrompt prompt = GameCanvas.chatPrompt;
        HeadlessGame.type(prompt.input, text);
        HeadlessGame.tap(prompt.slot2);
        HeadlessGame.await("the prompt to go", () -> GameCanvas.activePopup != prompt);
    }

    private static void accountMenu(String item) throws Exception {
        HeadlessGame.tapMenuRow(0, HeadlessGame.ROW_ACCOUNT);
        HeadlessGame.choose(item);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        accountMenu(Strings.loginLabel());
        answerPrompt("123456");
        answerPrompt("moi123");
        answerPrompt("moi123");
        HeadlessGame.awaitPopup("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");
        assertEquals("moi123", server.getWorld().find("test").password);

        GameCanvas.closePopup();
        accountMenu(Strings.logoutLabel());
        HeadlessGame.await("the login screen", () -> HeadlessGame.isCurrent(LoginScreen.getInstance()));
        HeadlessGame.logIn("test", "123456");
        HeadlessGame.awaitPopup("Sai t\u00ean \u0111\u0103ng nh\u1eadp");
        GameCanvas.closePopup();
        HeadlessGame.logInToMenu("test", "moi123");
    }

    @Test
    public void wrongOldPasswordLeavesThePassword() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        accountMenu(Strings.loginLabel());
        answerPrompt("000000");
        answerPrompt("moi123");
        answerPrompt("moi123");
        HeadlessGame.awaitPopup("M\u1eadt kh\u1ea9u c\u0169 kh\u00f4ng \u0111\u00fang");
        assertEquals("123456", server.getWorld().find("test").password);
    }

    @Test
    public void logOutTakesTheAccountOfflineAndBackToTheLoginScreen() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        Account test = server.getWorld().find("test");
        accountMenu(Strings.logoutLabel());
        HeadlessGame.await("the login screen", () -> HeadlessGame.isCurrent(LoginScreen.getInstance()));
        HeadlessGame.await("the account to go offline", () -> server.getWorld().clientOf(test.id) == null);
        HeadlessGame.logInToMenu("test", "123456");
    }

    @Test
    public void recoveryRequestIsAnsweredForAKnownAccount() throws Exception {
        GameServer server = HeadlessGame.start();
        Account phone = server.getWorld().create("0912345678", "abc", false);
        HeadlessGame.tap(LoginScreen.getInstance().leftButton);
        HeadlessGame.choose(Strings.recoverText());
        answerPrompt("0912345678");
        HeadlessGame.awaitPopup("0912345678 s\u1ebd \u0111\u01b0\u1ee3c g\u1eedi");
        assertEquals(1, phone.recoveryRequests);
    }

    @Test
    public void recoveryRequestForAnUnknownAccountIsRefused() throws Exception {
        HeadlessGame.start();
        HeadlessGame.tap(LoginScreen.getInstance().leftButton);
        HeadlessGame.choose(Strings.recoverText());
        answerPrompt("0999999999");
        HeadlessGame.awaitPopup("Kh\u00f4ng t\u00ecm th\u1ea5y t\u00e0i kho\u1ea3n 0999999999");
        assertTrue(HeadlessGame.isCurrent(LoginScreen.getInstance()));
        assertNull(HeadlessGame.server().getWorld().find("0999999999"));
    }
}
