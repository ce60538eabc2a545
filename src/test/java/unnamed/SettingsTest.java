package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import server.GameServer;

/* Job 14: the settings (Tùy chọn -> Cài đặt) kept for the next start, "Xóa dữ liệu" on the login screen,
   and the links the server offers (48 download prompt, 86 dialog). The menu and yes/no the stand-in opens are in
   TopUpTest (its top-up flow uses them). Exits are not run here: they end the MIDlet this JVM holds. */
public class SettingsTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void graphicsAndSoundSettingsAreKeptForTheNextStart() throws Exception {
        HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        openSettings();
        assertEquals("\u0110\u1ed3 h\u1ecda: Cao", settingLabel(0));
        // Row 0 is the graphics setting; changing it asks for a restart.
        HeadlessGame.tapMenuRow(2, 0);
        HeadlessGame.awaitPopup("kh\u1edfi \u0111\u1ed9ng l\u1ea1i");
        assertEquals(9999, GameCanvas.messageBox.slot2.command);
        // Closing the popup keeps the change without taking the exit.
        GameCanvas.closePopup(); // its OK would end the MIDlet (MyMidlet.exitGame)
        HeadlessGame.tapMenuRow(2, 1);
        HeadlessGame.await("sound off", () -> GameState2.soundDisabled);

        // The restart rereads the record store, so the labels below prove both settings were
        // written.
        HeadlessGame.restart();
        HeadlessGame.logInToMenu("test", "123456");
        openSettings();
        assertEquals("\u0110\u1ed3 h\u1ecda: Th\u1ea5p", settingLabel(0));
        assertEquals("B\u1eadt \u00e2m thanh", settingLabel(1));
        assertTrue(GameState2.soundDisabled);
        // One tap from the default leaves 1 in the first byte of the "graphic" record.
        assertEquals(1, EffectResource.readFirstByte("graphic"));
    }

    @Test
    public void deletingLocalDataForgetsTheAccountAndTheNextStartSyncsAgain() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        // Restarting after a login brings back the login screen, filled with the remembered name.
        HeadlessGame.restart();
        LoginScreen login = LoginScreen.getInstance();
        assertEquals("test", login.userField.getText());

        HeadlessGame.tap(login.leftButton);
        HeadlessGame.choose(Strings.deleteDataText());
        // Deleting runs through the game loop, so the test waits for it; "vcData" goes in the same
        // step.
        HeadlessGame.await("the record store emptied", () -> EffectResource.readRecord("armyUser") == null);
        assertNull(EffectResource.readRecord("vcData"));

        HeadlessGame.restart();
        // With the stored tables gone, the next start asks for all three data sets again. A start
        // that keeps them asks for none (StartTest).
        assertEquals(3, server.connections().get(0).dataRequests);
        assertEquals("", LoginScreen.getInstance().userField.getText());
    }

    @Test
    public void linksTheServerOffersOpenItsAddresses() throws Exception {
        GameServer server = HeadlessGame.start();
        // Set before logging in, so the download prompt comes with the login.
        server.getWorld().clientVersion = "10.0.0";
        HeadlessGame.logInToMenu("test", "123456");
        HeadlessGame.awaitPopup(server.getWorld().downloadUrl);
        assertEquals("Download", GameCanvas.messageBox.slot1.label);
        assertEquals(server.getWorld().downloadUrl, GameCanvas.messageBox.slot1.payload);
        // Slot3 closes the prompt; slot1 would act on the address in its payload.
        HeadlessGame.tap(GameCanvas.messageBox.slot3);
        HeadlessGame.await("the prompt closed", () -> GameCanvas.activePopup == null);

        // the web page of the top-up: a dialog (86) whose address carries the player's name
        HeadlessGame.openFromMenu(HeadlessGame.ROW_PLAYER, 2);
        HeadlessGame.choose("N\u1ea1p th\u1ebb");
        HeadlessGame.await("the card form", () -> GameCanvas.activePopup == GameCanvas.chatPrompt);
        // Any serial and PIN will do: the card is always refused, and the refusal menu holds the
        // web page entry.
        HeadlessGame.type(GameCanvas.chatPrompt.serialField, "1");
        HeadlessGame.type(GameCanvas.chatPrompt.input, "2");
        HeadlessGame.tap(GameCanvas.chatPrompt.slot2);
        HeadlessGame.choose("Trang web");
        HeadlessGame.awaitPopup("trang web");
        // The address ends in the logged-in name, "test".
        assertEquals("http://wap.studio.example/nap?user=test", GameCanvas.messageBox.slot1.payload);
        HeadlessGame.tap(GameCanvas.messageBox.slot3);
        HeadlessGame.await("the dialog closed", () -> GameCanvas.activePopup == null);
    }

    /* Tùy chọn -> Cài đặt */
    private static void openSettings() throws Exception {
        HeadlessGame.openFromMenu(HeadlessGame.ROW_FORUM, 1);
        HeadlessGame.await("the settings", () -> MenuScreen.currentMenu == 2);
        // A few frames pass before the labels are read.
        HeadlessGame.frames(10);
    }

    private static String settingLabel(int row) throws Exception {
        // Index 2 is the settings list, the same one the wait on currentMenu == 2 checks.
        return HeadlessGame.menuList().labels[2][row];
    }
}
