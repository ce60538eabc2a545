/*
 * Checks that Packet.readBlock reads a length-prefixed block back exactly, once for a block larger
 * than a single read and once for a stream that ends before the length it announced. Payload
 * builds the bytes on the server side and Packet or a plain DataInputStream reads them, so both
 * sides are held to the same format.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import server.Payload;

/* Packet.readBlock reading back the [int length][bytes] blocks the server's data messages hold (-31 tables,
   -38 maps, -41 images). */
public class PacketTest {

    @BeforeClass
    public static void device() throws Exception {
        HeadlessGame.boot(); // readBlock logs through MathUtil, whose static part loads an image
    }

    @Test
    public void readBlockReadsBackABlockLongerThanItsChunk() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            // The byte cast wraps i * 7, so the data never repeats in short runs, and a chunk read
            // out of order would fail the array comparison.
            data[i] = (byte) (i * 7);
        }
        Payload p = new Payload();
        p.writeBlock(data);
        // The trailing byte shows that readBlock consumes exactly the block and nothing after it.
        p.writeByte(42);
        Packet packet = new Packet((byte) -31, p.bytes());
        assertArrayEquals(data, Packet.readBlock(packet.reader()));
        // A second reader() call must carry on where readBlock stopped, so the next byte read is
        // 42.
        assertEquals(42, packet.reader().readByte());
    }

    @Test
    public void readBlockOfACutStreamReturnsWhatCame() throws Exception {
        Payload p = new Payload();
        // The header announces 100 bytes, but only 3 follow; readBlock returns those 3 rather than
        // failing or padding to 100.
        p.writeInt(100);
        p.write(new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, Packet.readBlock(new DataInputStream(new ByteArrayInputStream(p.bytes()))));
    }
}
