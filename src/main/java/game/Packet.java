/*
 * A Packet carries a type byte plus either a write side, a DataOutputStream over an in-memory
 * buffer read back by toByteArray, or a read side, a DataInputStream over given bytes. The
 * constructor used decides which of input or output returns non-null; the no-argument constructor
 * leaves both null.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Packet {
    public byte type;

    private ByteArrayOutputStream outBytes = null;
    private DataOutputStream outputStream = null;
    private ByteArrayInputStream inputBytes = null;
    private DataInputStream inputStream = null;

    // ctor ghi với type cố định -27
    public Packet(int ignored) {
        // The int argument is never read.
        this.type = -27;
        this.outBytes = new ByteArrayOutputStream();
        this.outputStream = new DataOutputStream(this.outBytes);
    }

    // ctor rỗng
    public Packet() {
    }

    // ctor ghi: type + output stream
    public Packet(byte type) {
        this.type = type;
        this.outBytes = new ByteArrayOutputStream();
        this.outputStream = new DataOutputStream(this.outBytes);
    }

    // ctor đọc: type + byte[] input
    public Packet(byte type, byte[] data) {
        this.type = type;
        this.inputBytes = new ByteArrayInputStream(data);
        this.inputStream = new DataInputStream(this.inputBytes);
    }

    /**
     * Reads a big-endian 4-byte length, then exactly that many bytes; returns null on a negative
     * length, an early end of stream or any other exception.
     */
    public static byte[] readByteArray(DataInputStream input) {
        try {
            int length = input.readInt();
            (new StringBuffer("lent byte array= ")).append(length);
            MathUtil.init();
            if (length < 0) {
                throw new IOException("invalid byte array length " + length);
            }
            // Buffers start at no more than 4096 bytes, so a large declared length is not
            // allocated up front; length 10000 is read in chunks of at most 4096, and read may
            // return fewer.
            ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(length, 4096));
            byte[] chunk = new byte[Math.min(length, 4096)];
            int remaining = length;
            while (remaining > 0) {
                int count = input.read(chunk, 0, Math.min(remaining, chunk.length));
                // read returns -1 when the stream ends before length bytes have arrived.
                if (count < 0) {
                    throw new EOFException();
                }
                collected.write(chunk, 0, count);
                remaining -= count;
            }
            return collected.toByteArray();
        } catch (Exception ex) {
            Exception e = ex;
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * outBytes is null for read-side and empty packets, so calling this on them throws
     * NullPointerException.
     */
    public final byte[] toByteArray() {
        return this.outBytes.toByteArray();
    }

    public final DataInputStream input() {
        return this.inputStream;
    }

    public final DataOutputStream output() {
        return this.outputStream;
    }

    public final void close() {
        try {
            // Closes whichever streams exist; an IOException from either is swallowed.
            if (this.inputStream != null) {
                this.inputStream.close();
            }
            if (this.outputStream == null) {
                return;
            }
            this.outputStream.close();
        } catch (IOException ex) {
        }
    }
}
