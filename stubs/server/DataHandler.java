package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: the data the client keeps (versions, tables, items, maps, images).
    -102  client: (empty, sent once connected)  -> -60 [byte 0][byte big images version][UTF path]
                                                   -30 [byte data version][byte item version][byte map version]
     -31  client: (empty)  -> -31 [byte version][block image table][block parts][block levels]
     -32  client: (empty)  -> -32 [byte version][item data]   (Catalog.itemData)
     -38  client: (empty)  -> -38 [byte version][block maps]  (Catalog.mapTable)
     -41  client: [short spriteId]  -> -41 [short spriteId][int length][PNG]
     126  client: [short landId]    -> 126 [short landId][short length][PNG]
     -60  client: (empty)  -> -60 [byte 1][byte big version][short n], then n x -60 [byte 2][UTF name][int length][PNG]
     -37  client: (empty) sent by the login screen once maps, item templates and data are all in place
          (TrainingScreen.isSuperPowerReady: flags Q, R, S) -> no answer; the server notes the client is synced
   A block is [int length][bytes]. */
public final class DataHandler implements Handler {

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        Payload p = new Payload();
        switch (type) {
            case -102:
                p.writeByte(0);
                p.writeByte(Catalog.BIG_VERSION);
                p.writeUTF("Big");
                c.send(-60, p);
                p = new Payload();
                p.writeByte(Catalog.dataVersion());
                p.writeByte(Catalog.itemVersion());
                p.writeByte(Catalog.mapVersion());
                c.send(-30, p);
                return true;
            case -31:
                GameServer.log("sends data tables (-31)");
                c.dataRequests++;
                p.writeByte(Catalog.dataVersion());
                p.writeBlock(Catalog.imageTable());
                p.writeBlock(Catalog.partTable());
                p.writeBlock(Catalog.levelTable());
                c.send(-31, p);
                return true;
            case -32:
                GameServer.log("sends item templates (-32)");
                c.dataRequests++;
                p.writeByte(Catalog.itemVersion());
                p.write(Catalog.itemData());
                c.send(-32, p);
                return true;
            case -38:
                GameServer.log("sends maps (-38)");
                c.dataRequests++;
                p.writeByte(Catalog.mapVersion());
                p.writeBlock(Catalog.mapTable());
                c.send(-38, p);
                return true;
            case -41: {
                int id = in.readShort();
                int[] size = Catalog.spriteSize(id);
                p.writeShort(id);
                p.writeBlock(Images.png(size[0], size[1], Catalog.spriteColour(id)));
                c.send(-41, p);
                return true;
            }
            case 126: {
                int landId = in.readShort();
                int[] size = Catalog.landSize(landId);
                byte[] png = Images.png(size[0], size[1], Images.LAND);
                p.writeShort(landId);
                p.writeShort(png.length);
                p.write(png);
                c.send(126, p);
                return true;
            }
            case -60: {
                p.writeByte(1);
                p.writeByte(Catalog.BIG_VERSION);
                p.writeShort(Catalog.BIG_IMAGES);
                c.send(-60, p);
                int side = Catalog.BIG_IMAGE_SIZE;
                for (int i = 0; i < Catalog.BIG_IMAGES; i++) {
                    p = new Payload();
                    p.writeByte(2);
                    p.writeUTF("Big" + i);
                    p.writeBlock(Images.png(side, side, Images.CLEAR));
                    c.send(-60, p);
                }
                return true;
            }
            case -37:
                c.synced = true;
                return true;
            default:
                return false;
        }
    }
}
