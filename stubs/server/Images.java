package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/* Stand-in for the game's server: the images the client asks for are blank PNGs of the size its
   drawing code needs, made here (one flat colour, or transparent). */
public final class Images {
    public static final int SPRITE = 0xFFC8C8C8;
    public static final int LAND = 0xFF7A5230;
    public static final int PREVIEW = 0xFF5A8F3C;
    public static final int CLEAR = 0x00000000;

    private Images() {
    }

    public static byte[] png(int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
