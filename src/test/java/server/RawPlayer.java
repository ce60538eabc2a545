package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/* Test support (not part of the program): a second player on a plain socket, for tests where the program's
   own client is the first one (the game's state is static: one JVM runs one client of the program); the
   requests it sends are written as the client's ServerCommands write them.
   It speaks the frames [type byte][length, unsigned short][payload], logs in, keeps every message the server
   sends, and, like the client, asks for the land images of a map the server names (75 -> one 126 per land
   kind), so that a board's match does not wait for it. */
public final class RawPlayer {
    public static final long TIMEOUT = 10000L;

    private final Socket socket;
    private final DataOutputStream out;
    private final List<Object[]> received = new ArrayList<Object[]>();

    public RawPlayer(int port) throws IOException {
        socket = new Socket("localhost", port);
        out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        // readByte is signed, so types above 127 arrive negative, matching send,
                        // which writes only the low byte.
                        int type = in.readByte();
                        byte[] payload = new byte[in.readUnsignedShort()];
                        in.readFully(payload);
                        // Lands are requested from this reader thread before the message is
                        // queued.
                        if (type == 75) {
                            requestLands(payload[0]);
                        }
                        synchronized (received) {
                            received.add(new Object[] { Integer.valueOf(type), payload });
                            received.notifyAll();
                        }
                    }
                } catch (IOException e) {
                }
            }
        }, "raw-player");
        // Daemon, so a leftover reader does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        send(-27, new byte[] { -1 });
    }

    /* a connection logged in as user/password (waits for the login answer 3) */
    public static RawPlayer logIn(int port, String user, String password) throws IOException, InterruptedException {
        RawPlayer p = new RawPlayer(port);
        DataOutputStream d = p.payload();
        d.writeUTF(user);
        d.writeUTF(password);
        d.writeUTF("raw");
        d.writeByte(0);
        p.send(1, d);
        p.await(3);
        return p;
    }

    /**
     * Holds one payload at a time: a second payload() before send replaces the first.
     */
    private ByteArrayOutputStream buffer;

    /* a payload to fill and pass to send(type, DataOutputStream) */
    public DataOutputStream payload() {
        buffer = new ByteArrayOutputStream();
        return new DataOutputStream(buffer);
    }

    public void send(int type, DataOutputStream payload) throws IOException {
        payload.flush();
        send(type, buffer.toByteArray());
    }

    public void send(int type, Payload payload) throws IOException {
        send(type, payload.bytes());
    }

    public void send(int type, byte[] payload) throws IOException {
        // The reader thread sends land requests too; the lock keeps the frames of the two threads
        // from interleaving.
        synchronized (out) {
            out.writeByte(type);
            out.writeShort(payload.length);
            out.write(payload);
            out.flush();
        }
    }

    private void requestLands(int mapId) throws IOException {
        DataInputStream m = new DataInputStream(new ByteArrayInputStream(Catalog.mapData(mapId)));
        // Reads the map as two shorts, a count, then per land a kind byte and two shorts.
        m.readShort();
        m.readShort();
        int n = m.readUnsignedByte();
        // Ordered set: one request per land kind, however many lands share it.
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (int i = 0; i < n; i++) {
            ids.add(Integer.valueOf(m.readUnsignedByte()));
            m.readShort();
            m.readShort();
        }
        for (Integer id : ids) {
            // The kind goes as two bytes, high byte first.
            send(126, new byte[] { (byte) (id.intValue() >> 8), (byte) id.intValue() });
        }
    }

    /* waits for the first message of this type not taken yet and takes it (and those before it) */
    public DataInputStream await(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        synchronized (received) {
            while (true) {
                for (int i = 0; i < received.size(); i++) {
                    if (((Integer) received.get(i)[0]).intValue() == type) {
                        byte[] payload = (byte[]) received.get(i)[1];
                        // Messages queued before the match are dropped along with it.
                        received.subList(0, i + 1).clear();
                        return new DataInputStream(new ByteArrayInputStream(payload));
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("the raw player got no message " + type);
                }
                // Waits only for the time left, so a wakeup without the wanted type loops with a
                // smaller wait.
                received.wait(left);
            }
        }
    }

    public void close() throws IOException {
        socket.close();
    }
}
