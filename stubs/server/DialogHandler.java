package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: the dialogs the server opens on the client, and the answers to them.
   Other handlers ask through ask(..)/menu(..); the answer comes back here and goes to the Answer they gave.
   (The plain texts 45 and 10 are Client.message and Client.notice.)
     -25  server: [int question id][UTF text]               the client asks yes / no
          client: [byte 1][int question id]                 "yes" (the client sends nothing for "no")
     -47  server: [UTF title][byte n]{[UTF option]}         the client shows a menu of the options
          client: [byte option index]                       the option chosen -> 10 [UTF ""] (ends the
                                                            client's waiting), then the asker's answer
   After a login (afterLogin):
      48  server: [UTF download address][UTF version]       the client's version is not the one the server
          serves (World.clientVersion): the client offers the download */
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
                c.notice(""); // the client waits after a choice (Notice) until a 10 ends it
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

    /* after a login with client version `version`: the download prompt when it is not the version served */
    public static void afterLogin(Client c, String version) throws IOException {
        World w = c.world();
        if (!w.clientVersion.equals(version)) {
            GameServer.log("client " + version + " is not " + w.clientVersion + ": download prompt");
            Payload p = new Payload();
            p.writeUTF(w.downloadUrl);
            p.writeUTF(w.clientVersion);
            c.send(48, p);
        }
    }
}
