package unnamed;

import java.io.DataInputStream;

/* The reader thread of the network session: reads the server's frames
   [type byte][payload length, unsigned short][payload] until the connection closes. The answer to
   the first packet (-27) completes the handshake; every other packet is queued for Profile.tick().
   When the connection drops without Profile.close() having been called, the listener is told. */
public final class ConnectionWorker implements Runnable {
    private final Profile game;
    private final DataInputStream input;

    ConnectionWorker(Profile game) {
        this.game = game;
        this.input = game.input;
    }

    public final void run() {
        try {
            while (this.input != null && this.game.input == this.input) {
                byte type = this.input.readByte();
                byte[] payload = new byte[this.input.readUnsignedShort()];
                this.input.readFully(payload);
                if (type == -27) {
                    this.game.handshakeDone = true;
                } else {
                    this.game.received.addElement(new Packet(type, payload));
                }
            }
        } catch (Exception e) {
        }

        // closed on purpose, or a newer connection has replaced this one
        if (Profile.cancelled || this.game.input != this.input) {
            return;
        }
        this.game.close();
        if (this.game.keepOpen) {
            this.game.open();
        } else if (this.game.session != null) {
            this.game.session.reset();
        }
    }
}
