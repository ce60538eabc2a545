/*
 * Runs one connection attempt on its own thread for a NetState. It opens the socket and both
 * streams, starts the reader threads, sends an opening packet and reports success to the owner's
 * listener. On any exception it waits half a second. Then, unless a stop was requested, it
 * disconnects and reports failure.
 */
package game;

public final class ConnectTask implements Runnable {

    private final String host;

    private int port;

    final NetState owner;

    ConnectTask(NetState owner, String host, int port) {
        super();
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        NetState.stopRequested = false;
        new Thread(new Watchdog(this)).start();
        owner.connecting = true;
        Thread.currentThread().setPriority(1);
        owner.running = true;
        try {
            // The socket must be stored before the getters below read it, and the output must be
            // stored before sendPacket uses it.
            NetState.setSocket(owner, new SocketLink(host, port));
            NetState.getSocket(owner);
            NetState.setOutput(owner, NetState.getSocket(owner).openOutput());
            owner.input = NetState.getSocket(owner).openInput();
            new Thread(NetState.getReader(owner)).start();
            owner.readerThread = new Thread(new ReaderTask(owner));
            owner.readerThread.start();
            owner.connectedAt = System.currentTimeMillis();
            Packet packet = new Packet(-27);
            // The opening packet, type -27, carries one byte: 255 normally, or 0 when
            // compactHeader is set.
            if (!owner.compactHeader) {
                packet.getOutput().writeByte(255);
            } else {
                packet.getOutput().writeByte(0);
            }
            NetState.sendPacket(owner, packet);
            owner.connecting = false;
            owner.listener.onConnected();
            owner.loggedIn = false;
            owner.retryCount = 0;
        } catch (Exception e) {
            Exception ex = e;
            e.printStackTrace();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            // A stop requested during the attempt or the pause ends it quietly, with no disconnect
            // and no listener call.
            if (NetState.stopRequested) {
                return;
            }
            if (owner.listener != null) {
                owner.disconnect();
                if (owner.retrying) {
                    boolean flag = owner.pendingFlag;
                }
                owner.listener.onFailed();
            }
        }
    }
}
