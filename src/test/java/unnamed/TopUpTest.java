/*
 * Tests top-up through the card form, a ChatPrompt opened from the player menu, and through SMS
 * sent over MessageConnection. The static deliver and sent fields of MessageConnection decide
 * whether a send succeeds and record what was sent. undo resets both after each test so that one
 * test's delivery switch does not carry into the next. Every test checks that the server Account
 * and the client's player keep their money.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;

/* Job 13: top-up by scratch card and by SMS, from the player menu (Nhân vật -> Nạp vàng / Nạp ngọc).
   The stand-in is a billing stand-in: the card is refused, the SMS send fails; money never changes. */
public class TopUpTest {

    /**
     * Runs after each test, unlike stop, which runs once at the end.
     */
    @After
    public void undo() {
        MessageConnection.deliver = false;
        MessageConnection.sent.removeAllElements();
    }

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void cardTopUpIsAnsweredUnpaid() throws Exception {
        GameServer server = HeadlessGame.start();
        Account test = server.getWorld().find("test");
        HeadlessGame.logInToMenu("test", "123456");
        ChatPrompt form = openCardForm(3);
        // an empty PIN: the form moves to the PIN field and sends nothing
        HeadlessGame.type(form.serialField, "1234567890");
        // With only the serial typed, the tap sends nothing and moves input to the PIN field.
        HeadlessGame.tap(form.slot2);
        // A fixed number of frames, because there is no change to wait for: the form has to stay
        // open.
        HeadlessGame.frames(10);
        assertTrue(form.input.enabled && !form.serialField.enabled);
        assertTrue(GameCanvas.activePopup == form);

        HeadlessGame.type(form.input, "9876543210");
        HeadlessGame.tap(form.slot2);
        // After the card is refused, a message dialog shows and the menu panel with the other ways
        // to pay is active.
        HeadlessGame.await("the other ways, under the refusal", () -> MessageDialog.current != null && GameCanvas.menuPanel.active);
        assertEquals("Trang web", ((Button) GameCanvas.menuPanel.items.elementAt(2)).label);
        // 100000 xu and 1000 luong, the same as before the attempt.
        assertEquals(100000, test.xu);
        assertEquals(1000, test.luong);
        assertEquals(1000, MyMidlet.player.luong);
    }

    @Test
    public void smsIsUnpaidAndSentOnlyWhenTheTestLetsTheStandInDeliver() throws Exception {
        GameServer server = HeadlessGame.start();
        Account test = server.getWorld().find("test");
        HeadlessGame.logInToMenu("test", "123456");

        orderSms();
        HeadlessGame.awaitPopup("G\u1eedi tin nh\u1eafn kh\u00f4ng th\u00e0nh c\u00f4ng");
        // With deliver false the send fails, and nothing is added to sent.
        assertEquals(0, MessageConnection.sent.size());

        GameCanvas.closePopup();
        // From here the send succeeds, so the message is recorded in sent and can be inspected.
        MessageConnection.deliver = true;
        orderSms();
        HeadlessGame.awaitPopup("\u0110\u00e3 g\u1eedi tin nh\u1eafn");
        TextMessage sms = (TextMessage) MessageConnection.sent.elementAt(0);
        assertEquals("sms://99992", sms.getAddress());
        assertTrue(sms.getPayloadText().startsWith("NAP "));
        assertEquals(1000, test.luong);
        assertEquals(1000, MyMidlet.player.luong);
        // After the send no Notice is left showing.
        assertEquals(false, Notice.visible);
    }

    /* card refused -> the menu's 2.000 package -> the order's yes/no -> the SMS's yes/no */
    private static void orderSms() throws Exception {
        ChatPrompt form = openCardForm(3);
        HeadlessGame.type(form.serialField, "1");
        HeadlessGame.type(form.input, "2");
        HeadlessGame.tap(form.slot2);
        HeadlessGame.choose("SMS 2.000\u0111: 2 ng\u1ecdc");
        HeadlessGame.awaitPopup("2.000\u0111");
        // The first yes confirms the order, and the second, once the popup with the number shows,
        // sends the SMS.
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
        HeadlessGame.awaitPopup("99992");
        HeadlessGame.tap(GameCanvas.messageBox.slot1);
    }

    /* Nhân vật -> row (2 Nạp vàng, 3 Nạp ngọc) -> Nạp thẻ: the card form */
    private static ChatPrompt openCardForm(int row) throws Exception {
        // The player menu needs its four rows, which come with -62, before rows 2 and 3 can be
        // opened.
        HeadlessGame.await("the top-up rows (-62)", () -> MenuScreen.menuItems[MenuScreen.MENU_PLAYER].length == 4);
        HeadlessGame.openFromMenu(HeadlessGame.ROW_PLAYER, row);
        HeadlessGame.choose("N\u1ea1p th\u1ebb");
        // Waiting for serialField too keeps callers from typing into a field not yet made.
        HeadlessGame.await("the card form", () -> GameCanvas.activePopup == GameCanvas.chatPrompt
                && GameCanvas.chatPrompt.serialField != null);
        return GameCanvas.chatPrompt;
    }
}
