/*
 * Tests messaging between the client logged in as "test" and a second raw connection, "ban",
 * opened with RawPlayer.logIn. The chat helper builds command-5 payloads: the target id, then the
 * text, with -1 as the target for world chat. ban.await(5) reads the next command 5 the server
 * sends to that connection. The client side is observed through GameCanvas.mainDialog
 * (unreadCount, inventory, itemCount, mode2) and through private fields read with
 * HeadlessGame.get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import static unnamed.HeadlessGame.answerPrompt;
import static unnamed.HeadlessGame.get;
import static unnamed.HeadlessGame.tapActionButton;
import static unnamed.HeadlessGame.tapListRow;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import server.Account;
import server.GameServer;
import server.Payload;
import server.RawPlayer;

/* Job 10: friends, private chat, world chat, inbox. The program (logged in as "test") works the inbox
   and the friend list from the main menu (Cộng đồng -> Bạn bè / Tin nhắn) by taps; the other player ("ban") is a
   second connection to the stand-in that sends what the client's ServerCommands write (RawPlayer). */
public class SocialTest {

    /**
     * Runs once after all tests and ends the game the tests started.
     */
    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void privateAndWorldMessagesGoBothWays() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        RawPlayer ban = RawPlayer.logIn(server.getPort(), "ban", "123456");
        final GameMenu menu = GameCanvas.mainDialog;

        // A private message to the client, addressed by the id of the "test" account.
        ban.send(5, chat(server.getWorld().find("test").id, "Xin chao"));
        HeadlessGame.await("the unread badge", () -> menu.unreadCount == 1);
        ban.send(5, chat(-1, "Chao ca nha"));
        // The sender gets its own world message back, and -1 in the first int marks it as world
        // chat.
        assertEquals(-1, ban.await(5).readInt());
        HeadlessGame.await("the world message on the ticker", () -> tickerLines().indexOf("ban: Chao ca nha") >= 0);
        // The world message does not raise the unread count, which stays at 1 from the private
        // message.
        assertEquals(1, menu.unreadCount);

        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 1);
        // Two rows are expected: row 0 for world chat and row 1 for the message. Opening the inbox
        // resets the unread count to 0.
        HeadlessGame.await("the inbox", () -> menu.active2 && menu.mode2 == 6 && menu.itemCount == 2);
        assertEquals(0, menu.unreadCount);
        // Row 1 holds the message because row 0 is the world chat row.
        TextEntry got = (TextEntry) menu.inventory.elementAt(1);
        assertEquals("ban", got.title);
        assertEquals("Xin chao", got.body);

        tapListRow(1);
        tapActionButton(Strings.forwardLabel());
        answerPrompt("Chao ban");
        // The reply must be read in the order it was written: the sender's id, then its name, then
        // the text.
        DataInputStream reply = ban.await(5);
        assertEquals(server.getWorld().find("test").id, reply.readInt());
        assertEquals("test", reply.readUTF());
        assertEquals("Chao ban", reply.readUTF());

        // Row 0 is the world chat row, so this "Chat" goes to everyone and arrives with -1 as its
        // first int.
        tapListRow(0);
        tapActionButton("Chat");
        answerPrompt("Xin chao moi nguoi");
        DataInputStream world = ban.await(5);
        assertEquals(-1, world.readInt());
        assertEquals("test", world.readUTF());
        assertEquals("Xin chao moi nguoi", world.readUTF());
    }

    @Test
    public void friendAddedFromTheInboxShowsInTheListAndGoesWhenRemoved() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        RawPlayer ban = RawPlayer.logIn(server.getPort(), "ban", "123456");
        final GameMenu menu = GameCanvas.mainDialog;
        final Account test = server.getWorld().find("test");
        Account other = server.getWorld().find("ban");

        ban.send(5, chat(test.id, "Ket ban nhe"));
        HeadlessGame.await("the message", () -> menu.unreadCount == 1);
        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 1);
        HeadlessGame.await("the inbox", () -> menu.active2 && menu.mode2 == 6 && menu.itemCount == 2);
        tapListRow(1);
        // On a message, the button with this label adds the sender as a friend and opens the
        // friend list (mode 9) with one entry.
        tapActionButton(Strings.rankingLabel());
        HeadlessGame.await("the friend list", () -> menu.active2 && menu.mode2 == 9 && menu.itemCount == 1);
        HeadlessGame.awaitPopup(Strings.waitingText());
        // The waiting popup is closed before the list is read so it doesn't cover later taps.
        GameCanvas.closePopup();
        Boss friend = (Boss) ((ObjectList) get(menu, "friendList")).elementAt(0);
        assertEquals("ban", friend.name);
        assertEquals(other.id, friend.id);
        assertEquals(1, test.friends.size());

        tapListRow(0);
        tapActionButton(Strings.friendLabel());
        // Removing the friend empties the list. The wait also covers Notice being hidden so the
        // next test starts without it.
        HeadlessGame.await("the empty friend list", () -> menu.mode2 == 9 && menu.itemCount == 0 && !Notice.visible);
        assertEquals(0, test.friends.size());
    }

    @Test
    public void messagesSentWhileOfflineComeWithTheLoginAndTheInboxKeepsTwenty() throws Exception {
        GameServer server = HeadlessGame.start();
        RawPlayer ban = RawPlayer.logIn(server.getPort(), "ban", "123456");
        int testId = server.getWorld().find("test").id;
        // All 21 messages are sent while "test" is offline and are delivered when it logs in.
        for (int i = 1; i <= 21; i++) {
            ban.send(5, chat(testId, "Tin " + i));
        }
        HeadlessGame.logInToMenu("test", "123456");
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the messages", () -> menu.unreadCount == 21);
        // The unread count covers all 21, but the inbox keeps 20 rows: the world row plus the 19
        // newest. Row 1 holds "Tin 21" and row 19 holds "Tin 3", so "Tin 1" and "Tin 2" are
        // dropped.
        assertEquals(20, menu.inventory.size());
        TextEntry newest = (TextEntry) menu.inventory.elementAt(1);
        // Messages delivered at login carry the chat suffix after the sender's name.
        assertEquals("ban " + Strings.chatSuffix(), newest.title);
        assertEquals("Tin 21", newest.body);
        assertEquals("Tin 3", ((TextEntry) menu.inventory.elementAt(19)).body);

        HeadlessGame.openFromMenu(HeadlessGame.ROW_RANKING, 1);
        HeadlessGame.await("the inbox", () -> menu.active2 && menu.mode2 == 6 && menu.itemCount == 20);
        tapListRow(2);
        tapActionButton(Strings.replyLabel());
        // The reply on row 2 ("Tin 20") removes that row: 20 rows become 19, and "Tin 19" moves up
        // to row 2.
        HeadlessGame.await("one message less", () -> menu.itemCount == 19);
        assertEquals("Tin 21", ((TextEntry) menu.inventory.elementAt(1)).body);
        assertEquals("Tin 19", ((TextEntry) menu.inventory.elementAt(2)).body);
        tapListRow(1);
        tapActionButton(Strings.deleteLabel());
        // Deleting from row 1 leaves only the world chat row, whose id is -9999.
        HeadlessGame.await("only the world chat row", () -> menu.itemCount == 1);
        assertEquals(-9999, ((TextEntry) menu.inventory.elementAt(0)).id);
    }

    /* --- the program's side --- */

    /* the lines waiting on the world chat ticker */
    private static String tickerLines() throws Exception {
        // String.valueOf turns the field's value into text, so indexOf searches its string form; a
        // null field gives "null".
        return String.valueOf(get(GameCanvas.modalScreen, "messages"));
    }

    /* the other player's side: 5 [int to][UTF text] */
    private static Payload chat(int to, String text) throws IOException {
        // Int first, then UTF, matching the order the server reads a chat request.
        Payload p = new Payload();
        p.writeInt(to);
        p.writeUTF(text);
        return p;
    }
}
