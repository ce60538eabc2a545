package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/* Stand-in for the game's server: the ground of one map as the client holds it, so that the paths the
   server works out meet the ground where the client draws it. The client (MapManager, CacheEntry) keeps
   one pixel array per map piece: the piece's image (126, all opaque: Images.LAND) at its place in the
   map (Catalog.mapData); a point is ground when it lies on a piece and that pixel has alpha
   (MapManager.hitsLand). A shot's end cuts a hole with the mask of its bullet type (CacheEntry.makeHole):
   the masks are the client's own /hole images (opaque black: cut out; opaque red: the rim, darkened but
   still ground). The server stands in for the client with no screen scale (pieces at their logical size). */
public final class Terrain {
    /* CacheEntry.cinitclone: the hole images by hole kind */
    private static final String[] HOLE_FILES = {
        "h32x26", "smallhole", "smallhole", "h36x30", "rocket", "rangehole", "hrangcua", "hgrenade", "h14x12", "h55x50",
    };
    private static final int CUT = 0xFF000000;
    private static final int RIM = 0xFFFF0000;
    private static int[][] masks;
    private static int[][] maskSizes;

    /* one map piece: CacheEntry */
    static final class Land {
        final int landId;
        final int x;
        final int y;
        final int width;
        final int height;
        /* false for the kinds bullets do not break (Catalog.isSolidLand, the list of 92): no hole is cut in them */
        final boolean destructible;
        /* the piece's pixels, ARGB */
        final int[] pixels;

        Land(int landId, int x, int y, int width, int height, boolean destructible) {
            this.landId = landId;
            this.destructible = destructible;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.pixels = new int[width * height];
            java.util.Arrays.fill(pixels, Images.LAND);
        }
    }

    public final int mapId;
    public final int width;
    public final int height;
    private final List<Land> lands = new ArrayList<Land>();

    /* the map as Catalog.mapData gives it, without holes */
    public Terrain(int mapId) throws IOException {
        this.mapId = mapId;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Catalog.mapData(mapId)));
        width = in.readShort();
        height = in.readShort();
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            int landId = in.readUnsignedByte();
            int x = in.readShort();
            int y = in.readShort();
            int[] size = Catalog.landSize(landId);
            lands.add(new Land(landId, x, y, size[0], size[1], !Catalog.isSolidLand(landId)));
        }
    }

    /* the number of different map pieces: the client asks each one's image (126) once */
    public int landKinds() {
        List<Integer> kinds = new ArrayList<Integer>();
        for (int i = 0; i < lands.size(); i++) {
            if (!kinds.contains(Integer.valueOf(lands.get(i).landId))) {
                kinds.add(Integer.valueOf(lands.get(i).landId));
            }
        }
        return kinds.size();
    }

    /* MapManager.hitsLand */
    public synchronized boolean hitsLand(int x, int y) {
        for (int i = 0; i < lands.size(); i++) {
            Land l = lands.get(i);
            if (x >= l.x && x < l.x + l.width && y >= l.y && y < l.y + l.height
                    && l.pixels[(y - l.y) * l.width + x - l.x] >>> 24 != 0) {
                return true;
            }
        }
        return false;
    }

    /* the first ground point at or below (x, y) down to the map's bottom + 200, as a falling player
       stops (Boss.checkCollision); -1 when there is none (the player falls out of the map) */
    public synchronized int groundBelow(int x, int y) {
        for (int gy = Math.max(0, y); gy <= height + 200; gy++) {
            if (hitsLand(x, gy)) {
                return gy;
            }
        }
        return -1;
    }

    /* the highest ground point of column x, or -1 */
    public int surface(int x) {
        return groundBelow(x, 0);
    }

    /* MapManager.onTouch / CacheEntry.makeHole: cuts the hole of bullet type `code` centred on (x, y) */
    public synchronized void makeHole(int x, int y, int code) throws IOException {
        int kind = holeKind(code);
        int[] mask = masks()[kind];
        int hw = maskSizes[kind][0];
        int hh = maskSizes[kind][1];
        for (int i = 0; i < lands.size(); i++) {
            Land l = lands.get(i);
            if (!l.destructible || !(x - hw / 2 + hw >= l.x && x - hw / 2 <= l.x + l.width && y - hh / 2 + hh >= l.y
                    && y - hh / 2 <= l.y + l.height)) {
                continue;
            }
            int ax = x - l.x - hw / 2;
            int ay = y - l.y - hh / 2;
            for (int j = 0; j < hh; j++) {
                for (int k = 0; k < hw; k++) {
                    int px = ax + k;
                    int py = ay + j;
                    if (px < 0 || py < 0 || px >= l.width || py >= l.height) {
                        continue;
                    }
                    int m = mask[j * hw + k];
                    if (m == RIM && l.pixels[py * l.width + px] >>> 24 != 0) {
                        l.pixels[py * l.width + px] = CUT;
                    } else if (m == CUT) {
                        l.pixels[py * l.width + px] = 0;
                    }
                }
            }
        }
    }

    /* CacheEntry.typeFromCode: the hole kind of a bullet type */
    static int holeKind(int code) {
        switch (code) {
            case 0: case 32: case 24: case 48: case 52:
                return 3;
            case 1: case 27:
                return 1;
            case 3:
                return 9;
            case 6: case 12:
                return 6;
            case 7: case 31: case 37: case 25: case 47:
                return 8;
            case 9:
                return 5;
            case 10:
                return 4;
            case 11: case 58: case 17: case 18: case 19: case 21: case 44:
                return 2;
            case 15: case 22: case 42: case 43: case 45: case 57:
                return 7;
            default:
                return 0;
        }
    }

    private static synchronized int[][] masks() throws IOException {
        if (masks == null) {
            int[][] m = new int[HOLE_FILES.length][];
            int[][] sizes = new int[HOLE_FILES.length][];
            for (int i = 0; i < HOLE_FILES.length; i++) {
                InputStream in = Terrain.class.getResourceAsStream("/hole/" + HOLE_FILES[i] + ".png");
                if (in == null) {
                    throw new IOException("no /hole/" + HOLE_FILES[i] + ".png on the class path");
                }
                BufferedImage image = ImageIO.read(in);
                in.close();
                int w = image.getWidth();
                int h = image.getHeight();
                m[i] = image.getRGB(0, 0, w, h, null, 0, w);
                sizes[i] = new int[] { w, h };
            }
            maskSizes = sizes;
            masks = m;
        }
        return masks;
    }
}
