package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server (which can't be had): a small server that listens on a port of this
   machine and speaks the protocol the client's own code defines. Each connection gets a Client (one
   thread); its requests go to the handlers below, tried in order. State is kept in memory (World).
   Frames, both ways: [type byte][payload length, unsigned short][payload].
   Start: java -cp target/classes server.GameServer [port]   (default 19129)
   In a test: GameServer s = new GameServer(0); s.start(); ... s.getPort() ... s.stop(); */
public final class GameServer {
    public static final int DEFAULT_PORT = 19129;

    private final int requestedPort;
    private final World world = new World();
    private final Handler[] handlers = createHandlers();
    private final List<Client> clients = new ArrayList<Client>();
    private ServerSocket serverSocket;

    public GameServer(int port) {
        this.requestedPort = port;
    }

    /* the request handlers, tried in order; each area of the game adds its handler here */
    static Handler[] createHandlers() {
        return new Handler[] {
            new LoginHandler(),
            new BattleHandler(), // before DataHandler (it notes the 126 of a match) and RoomHandler (training 9, 15, 20)
            new DataHandler(),
            new AccountHandler(),
            new SocialHandler(),
            new ClanHandler(), // before the shop: it takes the 72 (buy) of clan shop items
            new RoomHandler(),
            new ShopHandler(),
            new InventoryHandler(),
            new RankHandler(),
            new PaymentHandler(),
            new DialogHandler(),
        };
    }

    /* binds the port and starts accepting; returns once the server is listening */
    public synchronized void start() throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(requestedPort));
        serverSocket = socket;
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on port " + getPort());
    }

    private void acceptLoop() {
        ServerSocket socket = serverSocket;
        while (socket != null && !socket.isClosed()) {
            try {
                Socket s = socket.accept();
                s.setTcpNoDelay(true);
                Client client = new Client(this, s);
                synchronized (clients) {
                    clients.add(client);
                }
                Thread t = new Thread(client, "server-client-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    /* stops listening and closes every connection */
    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
        }
        List<Client> open;
        synchronized (clients) {
            open = new ArrayList<Client>(clients);
        }
        for (Client c : open) {
            c.close();
        }
        log("stopped");
    }

    public int getPort() {
        return serverSocket == null ? requestedPort : serverSocket.getLocalPort();
    }

    public World getWorld() {
        return world;
    }

    /* the open connections (tests look at what the server knows of a client, e.g. Client.synced) */
    public List<Client> connections() {
        synchronized (clients) {
            return new ArrayList<Client>(clients);
        }
    }

    Handler[] handlers() {
        return handlers;
    }

    void removed(Client c) {
        synchronized (clients) {
            clients.remove(c);
        }
    }

    static void log(String text) {
        System.out.println("[server] " + text);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GameServer server = new GameServer(port);
        server.start();
        synchronized (server) {
            while (true) {
                server.wait();
            }
        }
    }
}
