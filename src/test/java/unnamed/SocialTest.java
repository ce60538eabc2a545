package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;
import server.Payload;

/* Job 10 (issue 13): friends, private chat, world chat, inbox. The program (logged in as "test") works the inbox
   and the friend list from the main menu (Cộng đồng -> Bạn bè / Tin nhắn) by taps; the other player ("ban") is a
   second connection to the stand-in that sends what the client's ServerCommands write (ClanTest.Other). */
public class SocialTest {
    private ClanTest.Other ban;

    @After
    public void closeOtherAndTheMenu() throws Exception {
        if (ban != null) {
            ban.close();
        }
        GameCanvas.closePopup();
        for (int i = 0; i < 3 && GameCanvas.mainDialog.active2; i++) {
            HeadlessGame.key(HeadlessGame.KEY_SOFT_RIGHT);
            HeadlessGame.frames(10);
        }
        GameCanvas.mainDialog.inventory.removeAllElements();
        GameCanvas.mainDialog.unreadCount = 0;
    }

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    @Test
    public void privateAndWorldMessagesGoBothWays() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        ban = new ClanTest.Other(server, "ban");
        final GameMenu menu = GameCanvas.mainDialog;

        ban.send(5, chat(server.getWorld().find("test").id, "Xin chao"));
        HeadlessGame.await("the unread badge", () -> menu.unreadCount == 1);
        ban.send(5, chat(-1, "Chao ca nha"));
        assertEquals(-1, ban.next(5).readInt());
        HeadlessGame.await("the world message on the ticker", () -> tickerLines().indexOf("ban: Chao ca nha") >= 0);
        assertEquals(1, menu.unreadCount);

        openCommunityRow(1);
        HeadlessGame.await("the inbox", () -> menu.active2 && menu.mode2 == 6 && menu.itemCount == 2);
        assertEquals(0, menu.unreadCount);
        TextEntry got = (TextEntry) menu.inventory.elementAt(1);
        assertEquals("ban", got.title);
        assertEquals("Xin chao", got.body);

        tapRow(1);
        tapButton(Strings.forwardLabel());
        answerPrompt("Chao ban");
        DataInputStream reply = ban.next(5);
        assertEquals(server.getWorld().find("test").id, reply.readInt());
        assertEquals("test", reply.readUTF());
        assertEquals("Chao ban", reply.readUTF());

        tapRow(0);
        tapButton("Chat");
        answerPrompt("Xin chao moi nguoi");
        DataInputStream world = ban.next(5);
        assertEquals(-1, world.readInt());
        assertEquals("test", world.readUTF());
        assertEquals("Xin chao moi nguoi", world.readUTF());
    }

    @Test
    public void friendAddedFromTheInboxShowsInTheListAndGoesWhenRemoved() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        ban = new ClanTest.Other(server, "ban");
        final GameMenu menu = GameCanvas.mainDialog;
        final Account test = server.getWorld().find("test");
        Account other = server.getWorld().find("ban");

        ban.send(5, chat(test.id, "Ket ban nhe"));
        HeadlessGame.await("the message", () -> menu.unreadCount == 1);
        openCommunityRow(1);
        HeadlessGame.await("the inbox", () -> menu.active2 && menu.mode2 == 6 && menu.itemCount == 2);
        tapRow(1);
        tapButton(Strings.rankingLabel());
        HeadlessGame.await("the friend list", () -> menu.active2 && menu.mode2 == 9 && menu.itemCount == 1);
        HeadlessGame.awaitPopup(Strings.waitingText());
        GameCanvas.closePopup();
        Boss friend = (Boss) ((ObjectList) get(menu, "friendList")).elementAt(0);
        assertEquals("ban", friend.name);
        assertEquals(other.id, friend.id);
        assertEquals(1, test.friends.size());

        tapRow(0);
        tapButton(Strings.friendLabel());
        HeadlessGame.await("the empty friend list", () -> menu.mode2 == 9 && menu.itemCount == 0 && !Notice.visible);
        assertEquals(0, test.friends.size());
    }

    @Test
    public void playerFoundByTheTypedNameIsAskedFor() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        final Account test = server.getWorld().find("test");
        Account other = server.getWorld().find("ban");
        GameCanvas.chatPrompt.input.setInput("ban");

        Payload found = new Payload();
        found.writeInt(other.id + 1);
        found.writeUTF("bang");
        found.writeInt(other.id);
        found.writeUTF("ban");
        push(36, found);
        HeadlessGame.await("the friend on the server", () -> test.friends.size() == 1);
        assertEquals(other.id, test.friends.get(0).intValue());
        HeadlessGame.await("the friend list", () -> GameCanvas.mainDialog.mode2 == 9 && GameCanvas.mainDialog.itemCount == 1);

        GameCanvas.closePopup();
        push(36, new Payload());
        HeadlessGame.awaitPopup(Strings.noFriendsText());
    }

    @Test
    public void messagesSentWhileOfflineComeWithTheLoginAndTheInboxKeepsTwenty() throws Exception {
        GameServer server = HeadlessGame.start();
        ban = new ClanTest.Other(server, "ban");
        int testId = server.getWorld().find("test").id;
        for (int i = 1; i <= 21; i++) {
            ban.send(5, chat(testId, "Tin " + i));
        }
        HeadlessGame.logInToMenu("test", "123456");
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the messages", () -> menu.unreadCount == 21);
        assertEquals(20, menu.inventory.size());
        TextEntry newest = (TextEntry) menu.inventory.elementAt(1);
        assertEquals("ban " + Strings.chatSuffix(), newest.title);
        assertEquals("Tin 21", newest.body);
        assertEquals("Tin 3", ((TextEntry) menu.inventory.elementAt(19)).body);

        openCommunityRow(1);
        HeadlessGame.await("the inbox", () -> menu.active2 && menu.mode2 == 6 && menu.itemCount == 20);
        tapRow(2);
        tapButton(Strings.replyLabel());
        HeadlessGame.await("one message less", () -> menu.itemCount == 19);
        assertEquals("Tin 21", ((TextEntry) menu.inventory.elementAt(1)).body);
        assertEquals("Tin 19", ((TextEntry) menu.inventory.elementAt(2)).body);
        tapRow(1);
        tapButton(Strings.deleteLabel());
        HeadlessGame.await("only the world chat row", () -> menu.itemCount == 1);
        assertEquals(-9999, ((TextEntry) menu.inventory.elementAt(0)).id);
    }

    /* --- the program's side --- */

    /* Cộng đồng -> row `row` (0 Bạn bè, 1 Tin nhắn, 2 Xếp hạng ...) */
    private static void openCommunityRow(int row) throws Exception {
        HeadlessGame.tapMenuRow(0, HeadlessGame.ROW_RANKING);
        HeadlessGame.frames(10);
        HeadlessGame.tapMenuRow(1, row);
        HeadlessGame.frames(10);
    }

    /* a tap on row `row` of the open list (a row already open closes first) */
    private static void tapRow(int row) throws Exception {
        GameMenu menu = GameCanvas.mainDialog;
        int rowHeight = ((Integer) get(menu, "rowHeight")).intValue();
        int originY = ((Integer) get(menu, "originY")).intValue();
        if (menu.closing) {
            HeadlessGame.tap(menu.clipWidth / 2, originY + menu.itemCount * rowHeight + 40);
            HeadlessGame.frames(3);
        }
        HeadlessGame.tap(menu.clipWidth / 2, originY + row * rowHeight + rowHeight / 2 - menu.scrollOffset);
        HeadlessGame.frames(5);
    }

    /* a button of the open row, by its label */
    private static void tapButton(final String label) throws Exception {
        final GameMenu menu = GameCanvas.mainDialog;
        HeadlessGame.await("the button " + label, () -> menu.closing && ((Integer) get(menu, "arrowX")).intValue() > 0
                && indexOf(menu, label) >= 0);
        HeadlessGame.frames(10);
        int gap = ((Integer) get(menu, "arrowY")).intValue();
        int y = ((Integer) get(menu, "arrowX")).intValue() - menu.scrollOffset + 12;
        HeadlessGame.tap(menu.leftInset + gap + indexOf(menu, label) * (gap + 42) + 21, y);
        HeadlessGame.frames(3);
    }

    private static int indexOf(GameMenu menu, String label) throws Exception {
        ObjectList buttons = (ObjectList) get(menu, "actionButtons");
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            if (label.equals(((Button) buttons.elementAt(i)).label)) {
                return i;
            }
        }
        return -1;
    }

    /* the chat prompt: on a touch screen it opens the phone's TextBox at once; the text goes in there, OK brings the
       canvas back, then the prompt's OK sends */
    private static void answerPrompt(String text) throws Exception {
        HeadlessGame.await("a prompt", () -> GameCanvas.activePopup == GameCanvas.chatPrompt);
        ChatPrompt prompt = GameCanvas.chatPrompt;
        final DisplayAccess display = MIDletBridge.getMIDletAccess(MyMidlet.instance).getDisplayAccess();
        HeadlessGame.await("the phone's text box", () -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(Strings.okLabel())) {
                display.commandAction(c, box);
            }
        }
        HeadlessGame.await("the canvas", () -> display.getCurrent() == GameCanvas.instance);
        HeadlessGame.frames(3);
        HeadlessGame.tap(prompt.slot2);
        HeadlessGame.await("the prompt to go", () -> GameCanvas.activePopup != prompt);
    }

    /* the lines waiting on the world chat ticker */
    private static String tickerLines() throws Exception {
        return String.valueOf(get(GameCanvas.modalScreen, "messages"));
    }

    /* a message as the server pushes it, handed to the session the way its reader thread does */
    private static void push(int type, Payload p) {
        synchronized (Profile.getInstance().received) {
            Profile.getInstance().received.addElement(new Packet((byte) type, p.bytes()));
        }
    }

    /* the other player's side: 5 [int to][UTF text] */
    private static Payload chat(int to, String text) throws IOException {
        Payload p = new Payload();
        p.writeInt(to);
        p.writeUTF(text);
        return p;
    }

    private static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
