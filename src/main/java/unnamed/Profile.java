package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/* The network session (#54): the one connection to the game server.
   connect(host, port) runs ConnectTask in a thread: it opens the socket (SocketHandler), starts the
   sender (PacketSender) and the reader (ConnectionWorker), starts ConnectWatcher (connect time-out)
   and sends the first packet (-27). The server's answer to it sets handshakeDone; from then on
   PacketSender sends the packets queued by sendMessage(). Received packets are handed to the
   listener (session) by tick(), which FrameLoop calls every 40 ms.
   Frames, both ways: [type byte][payload length, unsigned short][payload]. */
public final class Profile implements Connection {
    private static Profile instance;
    public static boolean cancelled;
    public static boolean loopRunning;
    private static Packet lastSent;

    public EventListener session;
    public boolean connected;
    public boolean connecting;
    public boolean handshakeDone;
    public boolean running;
    public boolean guest;
    public boolean reconnecting;
    public boolean keepOpen;
    // kept up by ConnectTask and PacketSender; nothing reads them
    public boolean ready;
    public int retries;
    public int failures;
    public long connectTime;
    public DataInputStream input;
    public Thread readerThread;
    final Vector received = new Vector();
    private final Object sendLock = new Object();
    private DataOutputStream output;
    private SocketHandler socket;
    private PacketSender sender;
    private String host;
    private int port;

    static {
        Static.regClass(54);
        cinitclone();
    }

    public static void cinitclone() {
        instance = null;
        cancelled = false;
        loopRunning = false;
        lastSent = null;
    }

    public static void clears() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
        cancelled = false;
        loopRunning = false;
        lastSent = null;
    }

    public static Profile getInstance() {
        if (instance == null) {
            instance = new Profile();
            new Thread(new FrameLoop(instance)).start();
        }
        return instance;
    }

    private Profile() {
        this.sender = new PacketSender(this);
    }

    public final void connect(String host, int port) {
        if (this.connected || this.connecting) {
            return;
        }
        this.host = host;
        this.port = port;
        this.connecting = true;
        new Thread(new ConnectTask(this, host, port)).start();
    }

    /* opens the connection again to the last server */
    public final void open() {
        if (this.host != null) {
            this.reconnecting = true;
            this.connect(this.host, this.port);
        }
    }

    /* closes the connection on purpose: the listener is not told */
    public final void close() {
        cancelled = true;
        this.connected = false;
        this.connecting = false;
        this.handshakeDone = false;
        this.running = false;
        this.reconnecting = false;
        DataInputStream in = this.input;
        DataOutputStream out = this.output;
        SocketHandler link = this.socket;
        this.input = null;
        this.output = null;
        this.socket = null;
        this.readerThread = null;
        this.sender = new PacketSender(this);
        this.received.removeAllElements();
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
        closeSocket(link);
    }

    /* drops the packets not yet handed to the listener */
    public final void reset() {
        this.reconnecting = false;
        this.received.removeAllElements();
    }

    /* queues a packet; PacketSender sends it once the connection is up */
    public final void sendMessage(Packet packet) {
        this.sender.enqueue(packet);
    }

    /* hands each received packet to the listener; called by FrameLoop */
    public final void tick() {
        while (true) {
            Packet packet;
            synchronized (this.received) {
                if (this.received.size() == 0) {
                    return;
                }
                packet = (Packet) this.received.elementAt(0);
                this.received.removeElementAt(0);
            }
            if (this.session != null) {
                this.session.handlePacket(packet);
            }
            packet.cleanup();
        }
    }

    static void setSocket(Profile game, SocketHandler link) throws IOException {
        if (cancelled) {
            closeSocket(link);
            throw new IOException("connect cancelled");
        }
        game.socket = link;
    }

    /* the socket of the connection being made */
    static SocketHandler initStreams(Profile game) {
        return game.socket;
    }

    static void setOutput(Profile game, DataOutputStream out) throws IOException {
        if (out == null || cancelled) {
            throw new IOException("no connection");
        }
        game.output = out;
        game.connected = true;
    }

    /* the sender thread's task */
    static Runnable receiveLoop(Profile game) {
        return game.sender;
    }

    static void sendPacket(Profile game, Packet packet) throws IOException {
        synchronized (game.sendLock) {
            DataOutputStream out = game.output;
            if (out == null) {
                return;
            }
            byte[] payload = packet.toByteArray();
            if (payload.length > 65535) {
                throw new IOException("packet too long");
            }
            out.writeByte(packet.id);
            out.writeShort(payload.length);
            out.write(payload);
            out.flush();
            lastSent = packet;
        }
    }

    static boolean isSent(Packet packet) {
        return lastSent == packet;
    }

    private static void closeSocket(SocketHandler link) {
        try {
            if (link != null) {
                link.close();
            }
        } catch (Exception e) {
        }
    }
}
