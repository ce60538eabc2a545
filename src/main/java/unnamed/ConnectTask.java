/*
 * Opens a network connection for a Profile on a worker thread: it starts a ConnectWatcher, builds
 * the socket and its streams through Profile's static helpers, launches the receive loop and a
 * ConnectionWorker thread, then sends a one-byte status packet and tells the session it is
 * connected. On any exception it waits half a second and, unless Profile.cancelled has been set
 * meanwhile, closes the game and disconnects its session.
 */
package unnamed;

public final class ConnectTask implements Runnable {
    private final String host;
    private int port;
    final Profile game;

    ConnectTask(Profile game, String host, int port) {
        this.game = game;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        // Reset before the watcher thread starts, so a cancel left over from an earlier attempt
        // cannot stop this attempt's failure handling.
        Profile.cancelled = false;
        new Thread(new ConnectWatcher(this)).start();
        game.connecting = true;
        Thread.currentThread().setPriority(1);
        game.running = true;
        try {
            Profile.setSocket(game, new SocketHandler(host, port));
            Profile.initStreams(game);
            Profile.setOutput(game, Profile.initStreams(game).openOutput());
            game.input = Profile.initStreams(game).openInput();
            new Thread(Profile.receiveLoop(game)).start();
            game.readerThread = new Thread(new ConnectionWorker(game));
            game.readerThread.start();
            game.connectTime = System.currentTimeMillis();
            Packet statusPkt = new Packet(-27);
            // The status byte is -1 for a non-guest profile and 0 for a guest.
            if (!game.guest)
                statusPkt.getDos().writeByte(-1);
            else
                statusPkt.getDos().writeByte(0);
            Profile.sendPacket(game, statusPkt);
            game.connecting = false;
            game.session.connect();
            game.ready = false;
            game.retries = 0;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            // A cancel raised during the attempt skips closing and disconnecting entirely.
            if (Profile.cancelled)
                return;
            if (game.session != null) {
                game.close();
                if (game.reconnecting) {
                    boolean saved = game.keepOpen;
                }
                game.session.disconnect();
            }
        }
    }
}
