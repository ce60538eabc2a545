/*
 * Looks up and draws sprites by id, from five big images when a region table is loaded, otherwise
 * from individual small images. The table comes from loadTable; small sprites load lazily on first
 * draw from bundled resources or stored records, with a placeholder stored and the icon requested
 * from the server when neither is usable. updateCache evicts small sprites by their frame
 * counters, and clears releases everything.
 */
package unnamed;

import selnoVo.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
    /**
     * One row per sprite id: big image index, then x, y, width and height of the region; null
     * marks an unusable entry.
     */
    private static int regions[][];
    private static Image bigImages[];
    public static Sprite sprites[];
    private static Image placeholder;
    /**
     * Expected record length modulo 127 per sprite id; checked only when the array is set.
     */
    public static byte checksums[];

    public static void cinitclone()
    {
        // Sprite ids index this array directly, so ids must be below 3000.
        sprites = new Sprite[3000];
        new ObjectList("vKey");
        placeholder = null;
    }

    public static void loadBigImages()
    {
        if(bigImages != null)
            return;
        bigImages = (new Image[] {
            GameCanvas.loadImage("/Big0.png"), GameCanvas.loadImage("/Big1.png"), GameCanvas.loadImage("/Big2.png"), GameCanvas.loadImage("/Big3.png"), GameCanvas.loadImage("/Big4.png")
        });
        System.gc();
        placeholder = Image.createRGBImage(new int[] {
            -2013265920
        }, 1, 1, true);
        System.gc();
    }

    public static void loadTable(byte rsData[])
    {
        try
        {
            DataInputStream dis;
            if(rsData == null)
                dis = new DataInputStream(new ByteArrayInputStream(EffectResource.readRecord("dataImage")));
            else
                dis = new DataInputStream(new ByteArrayInputStream(rsData));
            int count = dis.readShort();
            regions = new int[count][5];
            for(int i = 0; i < count; i++)
            {
                regions[i][0] = dis.readUnsignedByte();
                new StringBuffer("id hinh big= ").append(regions[i][0]).append(" sum= ").append(count);
                MathUtil.noOp();
                regions[i][1] = dis.readShort();
                regions[i][2] = dis.readShort();
                regions[i][3] = dis.readShort();
                regions[i][4] = dis.readShort();
                // Any value of 256 or more discards the entry, and drawSprite then uses the small
                // sprite for that id.
                if(regions[i][1] >= 256 || regions[i][3] >= 256 || regions[i][2] >= 256 || regions[i][4] >= 256)
                    regions[i] = null;
            }

        }
        catch(Exception ex)
        {
            // A read error is only printed; rows read before it stay in place and the rest keep
            // their zero defaults.
            ex.printStackTrace();
        }
    }

    private static void loadSmall(int id)
    {
        if(ScaledGraphics.scale == 1)
        {
            Image img;
            if((img = GameCanvas.loadImageFromRes(new StringBuffer("/Small/Small").append(id).append(".png").toString())) != null)
            {
                sprites[id] = new Sprite(img, id);
                return;
            } else
            {
                sprites[id] = new Sprite(placeholder, id);
                ServerCommands.getInstance().sendRequestIcon(id);
                return;
            }
        }
        Image img;
        if((img = GameCanvas.loadImageFromRes(new StringBuffer("/Small/Small").append(id).append(".png").toString())) != null)
        {
            sprites[id] = new Sprite(img, id);
            return;
        }
        boolean notFound = false;
        byte data[];
        // At other scales a record named after scale and id is tried, e.g. scale 2 and id 15 read
        // "2Small15".
        if((data = EffectResource.readRecord(new StringBuffer(String.valueOf(ScaledGraphics.scale)).append("Small").append(id).toString())) != null)
        {
            // a stored record whose length does not match its checksum is treated as missing
            if(checksums != null && data.length % 127 != checksums[id])
                notFound = true;
            if(!notFound)
            {
                Image scaled;
                if((scaled = Image.createImage(data, 0, data.length)) != null)
                {
                    sprites[id] = new Sprite(scaled, id);
                } else
                {
                    notFound = true;
                }
            }
        } else
        {
            notFound = true;
        }
        // Storing the placeholder makes the slot non-null, so drawSprite draws it instead of
        // loading and requesting the icon again on every frame.
        if(notFound)
        {
            sprites[id] = new Sprite(placeholder, id);
            ServerCommands.getInstance().sendRequestIcon(id);
            return;
        }
    }

    public static void drawSprite(ScaledGraphics g, int id, float dx, float dy, int misc, int misc2, boolean off)
    {
        if(bigImages == null)
        {
            Sprite sp;
            if((sp = sprites[id]) == null)
            {
                loadSmall(id);
                return;
            }
            g.drawRegionAt(sp.image, 0, 0, ScaledGraphics.getImageWidth(sp.image), ScaledGraphics.getImageHeight(sp.image), misc, dx, dy, misc2);
            return;
        }
        if(regions != null)
        {
            // A region is used only if the id is in the table, the row exists, and each of x, y,
            // width and height is below the big image's matching dimension; otherwise the small
            // sprite is drawn.
            if(id >= regions.length || regions[id] == null || regions[id][1] >= ScaledGraphics.getImageWidth(bigImages[regions[id][0]]) || regions[id][3] >= ScaledGraphics.getImageWidth(bigImages[regions[id][0]]) || regions[id][2] >= ScaledGraphics.getImageHeight(bigImages[regions[id][0]]) || regions[id][4] >= ScaledGraphics.getImageHeight(bigImages[regions[id][0]]))
            {
                Sprite sp;
                if((sp = sprites[id]) == null)
                {
                    loadSmall(id);
                    return;
                }
                sp.draw(g, misc, dx, dy, misc2, off);
                return;
            }
            if(bigImages[regions[id][0]] != null)
                g.drawRegionAt(bigImages[regions[id][0]], regions[id][1], regions[id][2], regions[id][3], regions[id][4], misc, dx, dy, misc2);
            return;
        }
        // Big images without a region table: nothing is drawn on the training screen, and
        // elsewhere the small sprite is used.
        if(GameCanvas.currentScene == GameCanvas.trainingScreen)
            return;
        Sprite sp;
        if((sp = sprites[id]) == null)
        {
            loadSmall(id);
            return;
        } else
        {
            sp.draw(g, misc, dx, dy, misc2, off);
            return;
        }
    }

    public static void updateCache()
    {
        int frameA = 0;
        // every 400 frames, drop sprites that have not been drawn recently
        if(GameCanvas.frameCounter % 400 == 0)
        {
            for(int i = 0; i < sprites.length; i++)
            {
                if(sprites[i] == null)
                    continue;
                frameA++;
                Sprite sp = sprites[i];
                // On the training screen sprites are counted but not aged, so none is evicted
                // there.
                if(GameCanvas.currentScene == GameCanvas.trainingScreen)
                    continue;
                sp.lastFrame++;
                // Eviction trace: lastFrame 5 and frames 4 become 6 and 4, a gap of 2, so the
                // sprite is dropped.
                if(sp.lastFrame - sp.frames > 1)
                    sprites[sp.id] = null;
            }

        }
        // frameA is only non-zero on a sweep frame; more than 200 cached sprites with
        // Background.disabled replaces the whole array.
        if(frameA > 200 && Background.disabled)
            sprites = new Sprite[3000];
    }

    /**
     * Everything is nulled; cinitclone restores the sprite array but not regions, big images or
     * checksums.
     */
    public static void clears()
    {
        regions = null;
        bigImages = null;
        sprites = null;
        placeholder = null;
        checksums = null;
    }

    static 
    {
        Static.regClass(26);
        cinitclone();
    }
}
