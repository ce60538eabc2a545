package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/* Stand-in for the game's server: one client connection. Reads the client's frames
   [type byte][payload length, unsigned short][payload], hands each to the server's handlers in order,
   and sends answers with send(type, payload), or one of the two plain texts every area uses (notice, message).
   Holds what the server knows of this client: the logged-in account, the image scale it asked for, what it is
   asked and waits for. */
public final class Client implements Runnable {
    public final GameServer server;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private volatile boolean closed;

    /* the logged-in account, null before login */
    public Account account;
    /* the client has its data (maps, items, tables) and said so with -37 */
    public boolean synced;
    /* data tables this client asked for (-31, -32, -38): none when it has them from an earlier start */
    public int dataRequests;

    /* questions (-25, by id) and the menu (-47) sent to this client that wait for its answer (DialogHandler) */
    public final Map<Integer, DialogHandler.Answer> questions = new HashMap<Integer, DialogHandler.Answer>();
    public DialogHandler.Answer menu;
    /* the board this client tried to join and was asked the password for; -28 [byte 3] answers it (RoomHandler) */
    Room passwordAsked;
    /* the client's map has the holes of a match (Match.start); asking the map's pieces again (126) clears it, and a
       board's next match first has a client whose map is holed load it again (BattleHandler) */
    volatile boolean mapHoled;

    Client(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new DataInputStream(socket.getInputStream());
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    public World world() {
        return server.getWorld();
    }

    public void run() {
        GameServer.log("client connected from " + socket.getRemoteSocketAddress());
        try {
            while (!closed) {
                int type = in.readByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                dispatch(type, payload);
            }
        } catch (EOFException e) {
        } catch (IOException e) {
            if (!closed) {
                GameServer.log("connection error: " + e);
            }
        } finally {
            close();
        }
    }

    private void dispatch(int type, byte[] payload) throws IOException {
        Handler[] handlers = server.handlers();
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i].handle(this, type, new DataInputStream(new ByteArrayInputStream(payload)))) {
                return;
            }
        }
        GameServer.log("no handler for type " + type + " (" + payload.length + " bytes)");
    }

    public void send(int type, byte[] payload) throws IOException {
        if (payload.length > 0xFFFF) {
            throw new IOException("payload of type " + type + " too long: " + payload.length);
        }
        synchronized (out) {
            out.writeByte(type);
            out.writeShort(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    public void send(int type, Payload payload) throws IOException {
        send(type, payload.bytes());
    }

    /* for messages to many players: a connection that is closed or fails is logged and skipped, so the others
       are still told */
    public void sendQuietly(int type, byte[] payload) {
        if (closed) {
            return;
        }
        try {
            send(type, payload);
        } catch (IOException e) {
            GameServer.log("send " + type + " failed: " + e);
        }
    }

    /* 10 [UTF text]: the client shows the text and takes down its waiting notice (NetworkController case 10) */
    public void notice(String text) throws IOException {
        Payload p = new Payload();
        p.writeUTF(text);
        send(10, p);
    }

    /* 45 [UTF text]: the client shows the text (GameActions.showMessage) */
    public void message(String text) throws IOException {
        Payload p = new Payload();
        p.writeUTF(text);
        send(45, p);
    }

    /* closes the connection; the account goes offline */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        RoomHandler.disconnected(this);
        BattleHandler.disconnected(this);
        if (account != null) {
            world().setOffline(account, this);
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
        server.removed(this);
        GameServer.log("client disconnected" + (account != null ? " (" + account.username + ")" : ""));
    }

    public boolean isClosed() {
        return closed;
    }
}
