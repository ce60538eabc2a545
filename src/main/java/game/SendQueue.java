/*
 * Buffers outgoing packets first in, first out and, on its own thread, sends them through NetState
 * while the owner is running, connected and handshaken.
 */
package game;

import java.io.IOException;
import java.util.Vector;

public final class SendQueue implements Runnable {

    private final Vector queue;

    private NetState owner;

    public SendQueue(NetState owner) {
        super();
        this.owner = owner;
        queue = new Vector();
    }

    public final void enqueue(Packet packet) {
        queue.addElement(packet);
    }

    public final void run() {
        while (owner.running) {
            try {
                if (owner.connected && owner.handshaken) {
                    // Packets leave from the head in enqueue order; each is removed before
                    // sending, so one whose send throws an IOException is dropped, not retried.
                    while (queue.size() > 0) {
                        Packet packet = (Packet) queue.elementAt(0);
                        queue.removeElementAt(0);
                        NetState.sendPacket(owner, packet);
                        if (!NetState.wasSent(packet)) {
                            owner.failedSends++;
                        }
                    }
                }
                try {
                    // Polls every 10 ms even while not connected, when packets just accumulate.
                    Thread.sleep(10L);
                } catch (InterruptedException ie) {
                }
            } catch (IOException e) {
                IOException ex = e;
                e.printStackTrace();
            }
        }
    }
}
