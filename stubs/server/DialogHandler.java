package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: the dialogs the server opens on the client, and the answers to them.
   Other handlers ask through ask(..)/menu(..); the answer comes back here and goes to the Answer they gave.
     -25  server: [int question id][UTF text]               the client asks yes / no
          client: [byte 1][int question id]                 "yes" (the client sends nothing for "no")
     -47  server: [UTF title][byte n]{[UTF option]}         the client shows a menu of the options
          client: [byte option index]                       the option chosen -> 10 [UTF ""] (ends the
                                                            client's waiting), then the asker's answer
      45  server: [UTF text]                                a message (message)
      10  server: [UTF text]                                a message that also ends the client's waiting (notice)
   After a login (afterLogin):
      48  server: [UTF download address][UTF version]       the client's version is not the one the server
          serves (World.clientVersion): the client offers the download
     -70  server: [UTF text][byte 0]  or  [UTF text][byte 1][UTF address][UTF button]
          the server's announcement (World.announcement, with World.announcementUrl if any), when no download
          prompt is due */
public final class DialogHandler implements Handler {

    /* what a handler does with the answer to its question or menu */
    public interface Answer {
        /* `choice`: 1 for "yes", or the index of the menu option */
        void answered(Client c, int choice) throws IOException;
    }

    private static int nextQuestion = 1;

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        if (type == -25) {
            int answer = in.readByte();
            Answer a;
            synchronized (c.questions) {
                a = c.questions.remove(Integer.valueOf(in.readInt()));
            }
            GameServer.log("yes/no answer " + answer + (a == null ? " to no open question" : ""));
            if (a != null) {
                a.answered(c, answer);
            }
            return true;
        }
        if (type == -47) {
            int choice = in.readByte();
            Answer a = c.menu;
            c.menu = null;
            if (a != null) {
                GameServer.log("menu choice " + choice);
                notice(c, ""); // the client waits after a choice (Notice) until a 10 ends it
                a.answered(c, choice);
            } else {
                GameServer.log("menu choice " + choice + " with no menu open");
            }
            return true;
        }
        return false;
    }

    /* asks the client yes / no (-25); `answer` gets 1 if the player says yes */
    public static void ask(Client c, String text, Answer answer) throws IOException {
        int id;
        synchronized (DialogHandler.class) {
            id = nextQuestion++;
        }
        synchronized (c.questions) {
            c.questions.put(Integer.valueOf(id), answer);
        }
        Payload p = new Payload();
        p.writeInt(id);
        p.writeUTF(text);
        c.send(-25, p);
    }

    /* shows the client a menu (-47); `answer` gets the index of the option chosen */
    public static void menu(Client c, String title, String[] options, Answer answer) throws IOException {
        c.menu = answer;
        Payload p = new Payload();
        p.writeUTF(title);
        p.writeByte(options.length);
        for (int i = 0; i < options.length; i++) {
            p.writeUTF(options[i]);
        }
        c.send(-47, p);
    }

    public static void message(Client c, String text) throws IOException {
        Payload p = new Payload();
        p.writeUTF(text);
        c.send(45, p);
    }

    public static void notice(Client c, String text) throws IOException {
        Payload p = new Payload();
        p.writeUTF(text);
        c.send(10, p);
    }

    /* after a login with client version `version`: the download prompt, or else the announcement */
    public static void afterLogin(Client c, String version) throws IOException {
        World w = c.world();
        Payload p = new Payload();
        if (w.clientVersion != null && !w.clientVersion.equals(version)) {
            GameServer.log("client " + version + " is not " + w.clientVersion + ": download prompt");
            p.writeUTF(w.downloadUrl);
            p.writeUTF(w.clientVersion);
            c.send(48, p);
        } else if (w.announcement != null) {
            p.writeUTF(w.announcement);
            p.writeByte(w.announcementUrl != null ? 1 : 0);
            if (w.announcementUrl != null) {
                p.writeUTF(w.announcementUrl);
                p.writeUTF("Xem");
            }
            c.send(-70, p);
        }
    }
}
