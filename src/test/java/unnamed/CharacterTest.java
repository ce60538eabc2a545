/*
 * Checks that a new account's character choice survives a round trip to the server. The test logs
 * in, waits for LoadoutScreen, types a name key by key, records the six look fields of Boss.self
 * and confirms with the left button. Once the main menu is current, it compares the name and each
 * look slot with the client's values and with the server's stored account.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.Catalog;
import server.GameServer;

/* Job 5: a new account makes its character on LoadoutScreen (-99 both ways); the stand-in keeps the name
   and the look, and the menu shows them. (A refused name is the server's message, shown as any other.) */
public class CharacterTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    /**
     * logIn only taps the login button, so the await checks both that the screen exists and that
     * it is the current scene.
     */
    private static LoadoutScreen openCharacterScreen() throws Exception {
        HeadlessGame.logIn("newbie", "123456");
        HeadlessGame.await("the character screen", () -> GameCanvas.loadoutScreen != null && HeadlessGame.isCurrent(GameCanvas.loadoutScreen));
        return GameCanvas.loadoutScreen;
    }

    private static void typeName(String name) throws Exception {
        for (int i = 0; i < name.length(); i++) {
            HeadlessGame.key(name.charAt(i));
        }
    }

    @Test
    public void nameAndLookAreSentKeptAndShownInTheMenu() throws Exception {
        GameServer server = HeadlessGame.start();
        LoadoutScreen screen = openCharacterScreen();
        typeName("Minh");
        // Recorded before the confirm tap, in the index order of the server account's body array,
        // because slot i is compared with body[i].
        int[] look = { Boss.self.head, Boss.self.leg, Boss.self.body, Boss.self.hat, Boss.self.accessory, Boss.self.weaponId };
        HeadlessGame.tap(screen.leftButton);
        HeadlessGame.await("the main menu", () -> MenuScreen.instance != null && HeadlessGame.isCurrent(MenuScreen.instance));
        assertEquals("Minh", MyMidlet.player.name);
        int[] shown = { Boss.self.head, Boss.self.leg, Boss.self.body, Boss.self.hat, Boss.self.accessory, Boss.self.weaponId };
        Account newbie = server.getWorld().find("newbie");
        assertEquals("Minh", newbie.name);
        for (int slot = 0; slot < look.length; slot++) {
            assertEquals(look[slot], shown[slot]);
            // The server keeps template ids, so each one is mapped through Catalog to the part id
            // that the screen chose.
            assertEquals(look[slot], Catalog.template(newbie.body[slot].templateId).partId);
        }
    }
}
