package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/* Stand-in for the game's server: the payload of one message being built (big-endian, as the
   client's DataInputStream reads it). */
public final class Payload extends DataOutputStream {

    public Payload() {
        super(new ByteArrayOutputStream());
    }

    /* a block as Packet.readBlock / MathUtil.readBytes read it: [int length][bytes] */
    public void writeBlock(byte[] data) throws IOException {
        writeInt(data.length);
        write(data);
    }

    public byte[] bytes() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }
}
