/*
 * Wraps one protocol message as a one-byte id plus either an output stream for building a payload
 * or an input stream over received bytes, depending on the constructor. Senders call getDos, write
 * their fields and then call toByteArray. Receivers call reader and decode the fields in the same
 * order. readBlock reads an int length and then up to that many bytes, returning fewer if the
 * stream ends early and null on any exception. cleanup closes whichever streams exist.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

  public byte id;

  private ByteArrayOutputStream outBuffer = null;
  private DataOutputStream outStream = null;

  private ByteArrayInputStream inBuffer = null;
  private DataInputStream inStream = null;

  public static byte[] readBlock(DataInputStream dataInputStream) {

    try {

      int byteArrayLength = dataInputStream.readInt();

      StringBuffer arrayLengthBuffer = new StringBuffer("");

      arrayLengthBuffer.append("lent byte array= ").append(byteArrayLength);

      String arrayLengthString = arrayLengthBuffer.toString();

      MathUtil.noOp();

      // Capping the chunk at 4096 bytes keeps a large length from being allocated at once. A
      // negative length throws here, so the method returns null.
      byte[] chunk = new byte[Math.min(byteArrayLength, 4096)];
      ByteArrayOutputStream collected = new ByteArrayOutputStream(chunk.length);

      int remaining = byteArrayLength;

      while (remaining > 0) {

        int count = dataInputStream.read(chunk, 0,
            Math.min(remaining, chunk.length));

        if (count < 0) {
          break;
        }

        collected.write(chunk, 0, count);
        remaining -= count;

      }

      return collected.toByteArray();

    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }

  }

  /**
   * The argument is ignored, and the packet is always an output packet with id -27.
   */
  public Packet(int unusedParam) {

    id = -27;
    outBuffer = new ByteArrayOutputStream();
    outStream = new DataOutputStream(outBuffer);

  }

  /**
   * Creates no streams, so toByteArray throws and both reader and getDos return null.
   */
  public Packet() {
  }

  public Packet(byte type) {

    this.id = type;
    outBuffer = new ByteArrayOutputStream();
    outStream = new DataOutputStream(outBuffer);

  }

  public Packet(byte type, byte[] data) {

    this.id = type;
    inBuffer = new ByteArrayInputStream(data);
    inStream = new DataInputStream(inBuffer);

  }

  public final byte[] toByteArray() {
    return outBuffer.toByteArray();
  }

  public final DataInputStream reader() {
    return inStream;
  }

  public final DataOutputStream getDos() {
    return outStream;
  }

  public final void cleanup() {

    try {

      if (inStream != null) {
        inStream.close();
      }

      if (outStream != null) {
        outStream.close();
      }

    } catch (IOException ioException) {
    }
  }

}
