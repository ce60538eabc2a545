/*
 * A map piece that shots can dig into: it keeps its image and, when destructible, an ARGB pixel
 * buffer that explosions carve. makeHole stamps one of ten hole masks centred on the hit point
 * into that buffer, logs the hit once in MapManager.holeInfo and sets ready; update then rebuilds
 * the drawn image from the buffer, enlarged by the screen scale. The hole images are loaded in
 * cinitclone, but their masks exist only after load has run, so load must come before any
 * makeHole. The images, masks and current hole size are static and shared by all pieces.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import selnoVo.GameCanvas;

public final class CacheEntry {
    /**
     * Row-major pixels, width*height long, filled only by setImage; carving changes these, not the
     * image.
     */
    public int[] holes;
    /**
     * Copy of holes enlarged by ScaledGraphics.scale, used only when the scale is above 1.
     */
    private int[] scaledPixels;
    private static boolean loaded;
    public static Image defaultType;
    private Image image;
    private static byte currentType;
    private static Image[] holeImages;
    /**
     * ARGB pixels of each hole image, null entries until load runs.
     */
    private static int[][] holeMasks;
    private static int holeWidth;
    private static int holeHeight;
    public int width;
    public int height;
    public int x;
    public int y;
    public boolean destructible;
    public int landId;
    /**
     * Set by makeHole, cleared by update once the image is rebuilt from the carved pixels.
     */
    public boolean ready = false;
    /**
     * Written into each hole record so the record names the piece it was cut into.
     */
    public int index;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        loaded = false;
        // Ten hole kinds; typeFromCode returns indices 0 to 9 into this array.
        holeImages = new Image[10];
        defaultType = GameCanvas.loadImageDirect("/hole/mangnhen.png");
        holeImages[0] = GameCanvas.loadImageDirect("/hole/h32x26.png");
        holeImages[1] = GameCanvas.loadImageDirect("/hole/smallhole.png");
        holeImages[2] = GameCanvas.loadImageDirect("/hole/smallhole.png");
        holeImages[3] = GameCanvas.loadImageDirect("/hole/h36x30.png");
        holeImages[4] = GameCanvas.loadImageDirect("/hole/rocket.png");
        holeImages[5] = GameCanvas.loadImageDirect("/hole/rangehole.png");
        holeImages[6] = GameCanvas.loadImageDirect("/hole/hrangcua.png");
        holeImages[7] = GameCanvas.loadImageDirect("/hole/hgrenade.png");
        holeImages[8] = GameCanvas.loadImageDirect("/hole/h14x12.png");
        holeImages[9] = GameCanvas.loadImageDirect("/hole/h55x50.png");
        holeMasks = new int[10][];
    }

    // Maps a hit code to an index into holeImages.
    private static byte typeFromCode(int code) {
        // Unlisted codes fall to kind 0; for example code 32 picks kind 3, the h36x30 image.
        switch (code) {
            case 0:
            case 32:
                return 3;
            case 1:
                return 1;
            case 2:
                return 0;
            case 3:
                return 9;
            case 6:
                return 6;
            case 7:
            case 31:
            case 37:
                return 8;
            case 9:
                return 5;
            case 10:
                return 4;
            case 11:
            case 58:
                return 2;
            case 12:
                return 6;
            case 15:
                return 7;
            case 17:
            case 18:
                return 2;
            case 19:
                return 2;
            case 20:
                return 0;
            case 21:
                return 2;
            case 22:
                return 7;
            case 24:
                return 3;
            case 25:
                return 8;
            case 27:
                return 1;
            case 30:
                return 0;
            case 42:
            case 43:
                return 7;
            case 44:
                return 2;
            case 45:
                return 7;
            case 47:
                return 8;
            case 48:
                return 3;
            case 52:
                return 3;
            case 57:
                return 7;
            default:
                return 0;
        }
    }

    public CacheEntry() {}

    public final void setImage(Image img) {
        loaded = false;
        image = img;
        width = image.getWidth();
        height = image.getHeight();
        // The pixels come from MapManager.getHoles when it holds some for landId, otherwise from
        // the image; the copy needs at least width*height values in the source.
        if (!MapManager.hasHoles(landId)) {
            holes = new int[width * height];
            image.getRGB(holes, 0, width, 0, 0, width, height);
        } else {
            holes = new int[width * height];
            int[] src = MapManager.getHoles(landId);
            System.arraycopy(src, 0, holes, 0, width * height);
        }
        // Only the buffer is scaled here; the drawn image stays the original until update runs
        // with ready set.
        if (ScaledGraphics.scale > 1) {
            scaledPixels = scalePixels(ScaledGraphics.scale, holes, width, height);
        }
    }

    /**
     * Non-destructible pieces keep just the image and get no pixel buffer.
     */
    public CacheEntry(int type, int x, int y, Image img, boolean isActive) {
        this.x = x;
        this.y = y;
        this.landId = type;
        destructible = isActive;
        if (img != null) {
            if (destructible) {
                setImage(img);
            } else {
                image = img;
            }
        }
    }

    public final void draw(ScaledGraphics g) {
        // Culls pieces whose top-left corner lies more than one width or height outside the camera
        // view.
        if (x >= Camera.cameraX - width && x <= Camera.cameraX + BaseScreen.screenWidth + width && y >= Camera.cameraY - height && y <= Camera.cameraY + BaseScreen.screenHeight + height && image != null) {
            g.drawImage(image, x, y, 0);
        }
    }

    public final void update() {
        // Rebuilds the image with alpha; at scale 2 a 10x8 piece becomes a 20x16 image.
        if (ready) {
            if (ScaledGraphics.scale > 1) {
                scaledPixels = scalePixels(ScaledGraphics.scale, holes, width, height);
            }
            if (ScaledGraphics.scale > 1) {
                image = Image.createRGBImage(scaledPixels, width * ScaledGraphics.scale, height * ScaledGraphics.scale, true);
            } else {
                image = Image.createRGBImage(holes, width, height, true);
            }
            ready = false;
        }
    }

    // Cuts the hole mask for the given code into this sprite's holes and records the hit once.
    public final void makeHole(int bx, int by, int code) {
        StringBuffer sb = new StringBuffer();
        sb.append("bx= ");
        sb.append(bx);
        sb.append(" by=");
        sb.append(by);
        MathUtil.noOp();
        // These statics are overwritten on every call, so the hole size always belongs to the
        // latest hit.
        currentType = typeFromCode(code);
        holeWidth = holeImages[currentType].getWidth();
        holeHeight = holeImages[currentType].getHeight();
        int x0 = x;
        int y0 = y;
        // Top-left corner of the mask in map coordinates.
        int ax0 = bx - (holeWidth / 2);
        int ay0 = by - (holeHeight / 2);
        int startX, endX;
        // Clips the mask columns to the piece. With x=100, width=50, hole width 36: bx=105 gives
        // ax0=87, so columns 13 to 35; bx=140 gives ax0=122, so columns 0 to 27, ending at map
        // column 149.
        if (ax0 < x0) {
            startX = x0 - ax0;
            endX = holeWidth;
            if (endX - startX > width) {
                endX = startX + width;
            }
        } else {
            startX = 0;
            endX = 0 + (width - ax0 + x0);
            if (endX > holeWidth) {
                endX = holeWidth;
            }
        }
        int startY, endY;
        if (ay0 < y0) {
            startY = y0 - ay0;
            endY = holeHeight;
            if (endY - startY > height) {
                endY = startY + height;
            }
        } else {
            startY = 0;
            endY = 0 + (height - ay0 + y0);
            if (endY > holeHeight) {
                endY = holeHeight;
            }
        }
        // Now the mask corner in piece-local coordinates; pointInRect below rejects any pixel
        // still outside the piece.
        ax0 = bx - x - holeWidth / 2;
        ay0 = by - y - holeHeight / 2;
        boolean added = false;
        for (int j = startY; j < endY; j++) {
            for (int i = startX; i < endX; i++) {
                if (MathUtil.pointInRect(ax0 + i, ay0 + j, 0, 0, width, height)) {
                    // An opaque red mask pixel (0xFFFF0000) turns a piece pixel that passes
                    // isAlphaSet into opaque black, drawing the rim; an opaque black mask pixel
                    // makes the piece pixel fully transparent.
                    if (holeMasks[currentType][j * holeWidth + i] == -65536 && MathUtil.isAlphaSet(getPixel(ax0 + i, ay0 + j))) {
                        holes[(ay0 + j) * width + ax0 + i] = -16777216;
                        // Only one record per call, however many pixels change, and none when
                        // nothing changes; the hit point is cut to short.
                        if (!added) {
                            added = true;
                            ShortVec3 holeInfo = new ShortVec3();
                            holeInfo.positionX = (short) index;
                            holeInfo.positionY = (short) bx;
                            holeInfo.positionZ = (short) by;
                            holeInfo.flags = (byte) code;
                            MapManager.holeInfo.addElement(holeInfo);
                        }
                    } else if (holeMasks[currentType][j * holeWidth + i] == -16777216) {
                        holes[(ay0 + j) * width + ax0 + i] = 0;
                        if (!added) {
                            added = true;
                            ShortVec3 holeInfo = new ShortVec3();
                            holeInfo.positionX = (short) index;
                            holeInfo.positionY = (short) bx;
                            holeInfo.positionZ = (short) by;
                            holeInfo.flags = (byte) code;
                            MapManager.holeInfo.addElement(holeInfo);
                        }
                    }
                }
            }
        }
        // Set even when no pixel changed, so update rebuilds the image after every call.
        ready = true;
    }

    // Enlarges a width x height pixel block by the screen scale (each pixel becomes a scale x scale square).
    private static int[] scalePixels(int scale, int[] src, int w, int h) {
        // Each source pixel is repeated scale times across and down; w=2, h=1, scale=2 turns [a,b]
        // into two rows of [a,a,b,b].
        int sw = w * scale;
        int[] out = new int[sw * h * scale];
        for (int y = 0; y < h * scale; y++) {
            int row = (y / scale) * w;
            for (int x = 0; x < sw; x++) {
                out[y * sw + x] = src[row + x / scale];
            }
        }
        return out;
    }

    /**
     * Must run after cinitclone and before makeHole, which reads these masks.
     */
    public static void load() {
        for (int i = 0; i < 10; i++) {
            int w = holeImages[i].getWidth();
            int h = holeImages[i].getHeight();
            holeMasks[i] = new int[w * h];
            holeImages[i].getRGB(holeMasks[i], 0, w, 0, 0, w, h);
        }
    }

    /**
     * Uses the same code-to-kind mapping as makeHole, so callers get the size of the hole a code
     * will cut.
     */
    public static int getHoleWidth(int code) {
        return holeImages[typeFromCode(code)].getWidth();
    }

    public static int getHoleHeight(int code) {
        return holeImages[typeFromCode(code)].getHeight();
    }

    /**
     * No bounds check: callers keep 0 <= x < width and 0 <= y < height.
     */
    public final int getPixel(int x, int y) {
        return holes[y * width + x];
    }

    public static void init() {}

    public static int resetHoleBounds() {
        return 0;
    }

    public static int resetHoleBuffer() {
        return 0;
    }

    public static void applyHole() {}

    /**
     * Leaves every piece's own fields alone; cinitclone and load must run again before any further
     * makeHole.
     */
    public static void clears() {
        loaded = false;
        defaultType = null;
        currentType = 0;
        holeImages = null;
        holeMasks = null;
        holeWidth = 0;
        holeHeight = 0;
    }
}
