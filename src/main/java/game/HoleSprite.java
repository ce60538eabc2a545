package game;

import javax.microedition.lcdui.Image;

import game.selnoVo.GameCanvas;

public final class HoleSprite {
    public int[] pixels;
    private int[] scaledPixels;
    private static boolean loaded;
    public static Image sharedImage;
    private Image image;
    private static byte currentType;
    private static Image[] holeImages;
    private static int[][] holeMasks;
    private static int holeWidth;
    private static int holeHeight;
    public int width;
    public int height;
    public int posX;
    public int posY;
    public boolean active;
    public int type;
    public boolean dirty = false;
    public int id;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        loaded = false;
        holeImages = new Image[10];
        sharedImage = GameCanvas.loadImageFromPath("/hole/mangnhen.png");
        holeImages[0] = GameCanvas.loadImageFromPath("/hole/h32x26.png");
        holeImages[1] = GameCanvas.loadImageFromPath("/hole/smallhole.png");
        holeImages[2] = GameCanvas.loadImageFromPath("/hole/smallhole.png");
        holeImages[3] = GameCanvas.loadImageFromPath("/hole/h36x30.png");
        holeImages[4] = GameCanvas.loadImageFromPath("/hole/rocket.png");
        holeImages[5] = GameCanvas.loadImageFromPath("/hole/rangehole.png");
        holeImages[6] = GameCanvas.loadImageFromPath("/hole/hrangcua.png");
        holeImages[7] = GameCanvas.loadImageFromPath("/hole/hgrenade.png");
        holeImages[8] = GameCanvas.loadImageFromPath("/hole/h14x12.png");
        holeImages[9] = GameCanvas.loadImageFromPath("/hole/h55x50.png");
        holeMasks = new int[10][];
    }

    // Maps a hit code to an index into holeImages.
    private static byte typeFromCode(int code) {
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

    public HoleSprite() {}

    public final void setImage(Image img) {
        loaded = false;
        image = img;
        width = image.getWidth();
        height = image.getHeight();
        if (!WorldMap.hasLandSprite(type)) {
            pixels = new int[width * height];
            image.getRGB(pixels, 0, width, 0, 0, width, height);
        } else {
            pixels = new int[width * height];
            int[] src = WorldMap.getLandColors(type);
            System.arraycopy(src, 0, pixels, 0, width * height);
        }
        if (ScaledGraphics.scale > 1) {
            scaledPixels = ImageScaler.scalePixels(ScaledGraphics.scale, pixels, width, height);
        }
    }

    public HoleSprite(int type, int x, int y, Image img, boolean isActive) {
        posX = x;
        posY = y;
        this.type = type;
        active = isActive;
        if (img != null) {
            if (active) {
                setImage(img);
            } else {
                image = img;
            }
        }
    }

    public final void draw(ScaledGraphics g) {
        if (posX >= Camera.shakeX - width && posX <= Camera.shakeX + PopupMenu.width + width && posY >= Camera.shakeY - height && posY <= Camera.shakeY + PopupMenu.height + height && image != null) {
            g.drawImage(image, posX, posY, 0);
        }
    }

    public final void refreshImage() {
        if (dirty) {
            if (ScaledGraphics.scale > 1) {
                scaledPixels = ImageScaler.scalePixels(ScaledGraphics.scale, pixels, width, height);
            }
            if (ScaledGraphics.scale > 1) {
                image = Image.createRGBImage(scaledPixels, width, height, true);
            } else {
                image = Image.createRGBImage(pixels, width, height, true);
            }
            dirty = false;
        }
    }

    // Cuts the hole mask for the given code into this sprite's pixels and records the hit once.
    public final void punchHole(int bx, int by, int code) {
        StringBuffer sb = new StringBuffer();
        sb.append("bx= ");
        sb.append(bx);
        sb.append(" by=");
        sb.append(by);
        MathUtil.init();
        currentType = typeFromCode(code);
        holeWidth = holeImages[currentType].getWidth();
        holeHeight = holeImages[currentType].getHeight();
        int x0 = posX;
        int y0 = posY;
        int ax0 = bx - (holeWidth / 2);
        int ay0 = by - (holeHeight / 2);
        int startX, endX;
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
        ax0 = bx - posX - holeWidth / 2;
        ay0 = by - posY - holeHeight / 2;
        boolean added = false;
        for (int j = startY; j < endY; j++) {
            for (int i = startX; i < endX; i++) {
                if (MathUtil.pointInRect(ax0 + i, ay0 + j, 0, 0, width, height)) {
                    if (holeMasks[currentType][j * holeWidth + i] == -65536 && MathUtil.hasHighByte(pixelAt(ax0 + i, ay0 + j))) {
                        pixels[(ay0 + j) * width + ax0 + i] = -16777216;
                        if (!added) {
                            added = true;
                            TileData holeInfo = new TileData();
                            holeInfo.startX = (short) id;
                            holeInfo.startY = (short) bx;
                            holeInfo.length = (short) by;
                            holeInfo.kind = (byte) code;
                            WorldMap.holeInfo.addElement(holeInfo);
                        }
                    } else if (holeMasks[currentType][j * holeWidth + i] == -16777216) {
                        pixels[(ay0 + j) * width + ax0 + i] = 0;
                        if (!added) {
                            added = true;
                            TileData holeInfo = new TileData();
                            holeInfo.startX = (short) id;
                            holeInfo.startY = (short) bx;
                            holeInfo.length = (short) by;
                            holeInfo.kind = (byte) code;
                            WorldMap.holeInfo.addElement(holeInfo);
                        }
                    }
                }
            }
        }
        dirty = true;
    }

    public static void loadMasks() {
        for (int i = 0; i < 10; i++) {
            int w = holeImages[i].getWidth();
            int h = holeImages[i].getHeight();
            holeMasks[i] = new int[w * h];
            holeImages[i].getRGB(holeMasks[i], 0, w, 0, 0, w, h);
        }
    }

    public static int widthOf(int code) {
        return holeImages[typeFromCode(code)].getWidth();
    }

    public static int heightOf(int code) {
        return holeImages[typeFromCode(code)].getHeight();
    }

    public final int pixelAt(int x, int y) {
        return pixels[y * width + x];
    }

    public static void prepare() {}

    public static int getMinLayer() {
        return 0;
    }

    public static int getMaxLayer() {
        return 0;
    }

    public static void flush() {}

    public static void clears() {
        loaded = false;
        sharedImage = null;
        currentType = 0;
        holeImages = null;
        holeMasks = null;
        holeWidth = 0;
        holeHeight = 0;
    }
}
