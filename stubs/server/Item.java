package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: one item an account owns (a template of the Catalog, with its
   quantity, upgrade level and options), as the client's item readers take it. */
public final class Item {
    public final int templateId;
    public int quantity = 1;
    public int level;
    /* when a timed item runs out (System.currentTimeMillis), 0: never; option 15 carries the hours left (ShopHandler) */
    public long expiresAt;
    /* options: {option id (Catalog.OPTIONS), value} */
    public final List<int[]> options = new ArrayList<int[]>();

    public Item(int templateId) {
        this.templateId = templateId;
    }

    public Item option(int id, int value) {
        options.add(new int[] { id, value });
        return this;
    }

    /* [short templateId][byte quantity][byte level][UTF ""][UTF ""] (two texts the client shows with the item:
       none) then the options */
    public void write(Payload p) throws IOException {
        p.writeShort(templateId);
        p.writeByte(quantity);
        p.writeByte(level);
        p.writeUTF("");
        p.writeUTF("");
        writeOptions(p, options);
    }

    /* [byte n]{[byte option][ushort value]}: options as every item reader of the client takes them */
    public static void writeOptions(Payload p, List<int[]> options) throws IOException {
        p.writeByte(options.size());
        for (int[] o : options) {
            p.writeByte(o[0]);
            p.writeShort(o[1]);
        }
    }
}
