/*
 * Wraps an LCDUI Graphics so callers draw in logical units, which are multiplied by the shared
 * static scale before reaching the device. Translation and image sizes are converted back by
 * dividing by the same scale. The graphics field must be assigned before any instance method runs.
 * Static helpers also draw a rotated image and make a colour-tinted copy, both by working on ARGB
 * pixel arrays read with getRGB.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {

    static {
        Static.regClass(2);
        cinitclone();
    }

    public Graphics graphics;
    
    /**
     * Multiplier from logical to device pixels. GameCanvas's constructor sets it from the screen
     * area, and clears sets it to 0, after which every division by it throws ArithmeticException.
     */
    public static int scale;

    public static void cinitclone() {
        scale = 1;
    }

    public static Image drawRotated(Image image, int angle, ScaledGraphics g, int centerX, int centerY, boolean discard) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] src = new int[width * height];
        image.getRGB(src, 0, width, 0, 0, width, height);
        int[] dst = new int[width * height];
        float sin = MathUtil.sin(angle);
        float cos = MathUtil.cos(angle);
        // Each value is multiplied by 256 and divided by 1000, giving per-pixel steps with 8
        // fractional bits that fastX and fastY accumulate.
        int sinFixed = (int) (256.0F * sin) / 1000;
        int cosFixed = (int) (256.0F * cos) / 1000;
        int rowOffset = -(height >> 1);
        int dstPtr = 0;
        int row = 0;
        while (row < height) {
            dstPtr = row * width;
            // The row's starting source position, in the same fixed point, is found by rotating
            // the row's left edge about the image centre. When sinFixed is 0 and cosFixed is 256,
            // a 4x4 image's first row starts at fastX 0 and fastY 0 and moves one source pixel per
            // column, so the image is copied unchanged.
            int fastX = rowOffset * sinFixed - (width >> 1) * cosFixed + (width >> 1 << 8);
            int fastY = rowOffset * cosFixed + (width >> 1) * sinFixed + (height >> 1 << 8);
            int col = 0;
            while (col < width) {
                int srcX = fastX >> 8;
                int srcY = fastY >> 8;
                // Clamping makes samples that fall outside the source repeat the nearest edge
                // pixel instead of leaving gaps.
                if (srcX < 0) {
                    srcX = 0;
                }
                if (srcY < 0) {
                    srcY = 0;
                }
                if (srcX > width - 1) {
                    srcX = width - 1;
                }
                if (srcY > height - 1) {
                    srcY = height - 1;
                }
                dst[dstPtr++] = src[srcX + srcY * width];
                fastX += cosFixed;
                fastY -= sinFixed;
                col++;
            }
            rowOffset++;
            row++;
        }
        // Places the block so centerX lies at its middle, then scales the position to device
        // pixels; the method draws directly and returns null rather than an image.
        int x = centerX - width / 2;
        int y = centerY - width / 2;
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledWidth = width * scale;
        int scaledHeight = height * scale;
        int scanLength = width * scale;
        g.graphics.drawRGB(dst, 0, scanLength, scaledX, scaledY, scaledWidth, scaledHeight, true);
        return null;
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        graphics.drawImage(image, scaledX, scaledY, anchor);
    }

    public final void drawImageAt(Image image, float x, float y, int anchor) {
        // Scaling happens before the float is truncated, so x 1.5 at scale 2 lands on device pixel
        // 3.
        float scaledX = x * (float) scale;
        float scaledY = y * (float) scale;
        graphics.drawImage(image, (int) scaledX, (int) scaledY, anchor);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        int scaledX1 = x1 * scale;
        int scaledY1 = y1 * scale;
        int scaledX2 = x2 * scale;
        int scaledY2 = y2 * scale;
        graphics.drawLine(scaledX1, scaledY1, scaledX2, scaledY2);
    }

    public final void drawRegion(Image image, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int x, int y, int anchor) {
        x *= scale;
        y *= scale;
        // The source rectangle is multiplied as well, so it is given in logical units of an image
        // stored at device resolution.
        srcX *= scale;
        srcY *= scale;
        srcWidth *= scale;
        srcHeight *= scale;
        graphics.drawRegion(image, srcX, srcY, srcWidth, srcHeight, transform, x, y, anchor);
    }

    public final void drawRegionAt(Image image, int srcX, int srcY, int srcWidth, int srcHeight, int transform, float x, float y, int anchor) {
        x *= scale;
        y *= scale;
        srcX *= scale;
        srcY *= scale;
        srcWidth *= scale;
        srcHeight *= scale;
        graphics.drawRegion(image, srcX, srcY, srcWidth, srcHeight, transform, (int) x, (int) y, anchor);
    }

    public static Image tintImage(Image image, float factor, int color) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        float tintRed = color >> 16 & 255;
        float tintGreen = color >> 8 & 255;
        float tintBlue = color & 255;
        int i = 0;
        while (i < pixels.length) {
            int pixel = pixels[i];
            // Only pixels with nonzero alpha change; fully transparent ones are copied through as
            // they were.
            if ((pixel >>> 24) != 0) {
                float red = pixel >> 16 & 255;
                float green = pixel >> 8 & 255;
                float blue = pixel & 255;
                // Moves each channel 60 percent of the way toward the tint: a red of 100 tinted
                // toward 200 becomes 100 + 100 * 0.6 = 160.
                red += (tintRed - red) * 0.6F;
                green += (tintGreen - green) * 0.6F;
                blue += (tintBlue - blue) * 0.6F;
                if (red > 255.0F) {
                    red = 255.0F;
                }
                if (red < 0.0F) {
                    red = 0.0F;
                }
                if (green > 255.0F) {
                    green = 255.0F;
                }
                if (green < 0.0F) {
                    green = 0.0F;
                }
                if (blue < 0.0F) {
                    blue = 0.0F;
                }
                if (blue > 255.0F) {
                    blue = 255.0F;
                }
                // Every changed pixel is written with full alpha, so partly transparent pixels
                // come out opaque.
                pixels[i] = -16777216 | (int) red << 16 | (int) green << 8 | (int) blue & 255;
            }
            i++;
        }
        return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
    }

    public final void fillRect(int x, int y, int width, int height) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledWidth = width * scale;
        int scaledHeight = height * scale;
        graphics.fillRect(scaledX, scaledY, scaledWidth, scaledHeight);
    }

    public final int getOriginX() {
        // Divides the device translation back to logical units, dropping any remainder.
        return graphics.getTranslateX() / scale;
    }

    public final int getOriginY() {
        return graphics.getTranslateY() / scale;
    }

    public final void setClip(int x, int y, int width, int height) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledWidth = width * scale;
        int scaledHeight = height * scale;
        graphics.setClip(scaledX, scaledY, scaledWidth, scaledHeight);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void setColorRgb(int red, int green, int blue) {
        graphics.setColor(red, green, blue);
    }

    public final void translate(int x, int y) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        graphics.translate(scaledX, scaledY);
    }

    public static int getLogicalWidth(Image image) {
        // Device pixel size divided by scale, truncated; getPixelWidth and getPixelHeight return
        // the raw size instead.
        return image.getWidth() / scale;
    }

    public static int getLogicalHeight(Image image) {
        return image.getHeight() / scale;
    }

    public static int getPixelWidth(Image image) {
        return image.getWidth();
    }

    public static int getPixelHeight(Image image) {
        return image.getHeight();
    }

    public final void clipRect(int x, int y, int width, int height) {
        // Intersects the current clip with the scaled rectangle, whereas setClip replaces it.
        graphics.clipRect(x * scale, y * scale, width * scale, height * scale);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        int scaledWidth = width * scale;
        int scaledHeight = height * scale;
        // Fills the whole 360-degree ellipse inside the scaled box.
        int fullStart = 0;
        int fullArc = 360;
        graphics.fillArc(scaledX, scaledY, scaledWidth, scaledHeight, fullStart, fullArc);
    }

    public static int getDistance(int x1, int x2, int y1, int y2) {
        // The argument order is x1, x2, y1, y2, and the two differences are passed to
        // MathUtil.atan2.
        return MathUtil.atan2(x1 - x2, y1 - y2);
    }

    public final void drawHalo(int x, int y, int startAngle, int arcAngle) {
        int scaledX = x * scale;
        int scaledY = y * scale;
        // Sets white on the underlying Graphics and leaves it set, so later drawing stays white
        // unless the caller changes the colour.
        graphics.setColor(16777215);
        int start = startAngle + 180;
        int arc = -arcAngle;
        // The 100 by 100 box is in device pixels and is not scaled; the start angle is turned by
        // 180 degrees and the arc direction is reversed.
        graphics.drawArc(scaledX, scaledY, 100, 100, start, arc);
    }

    public final void drawLineF(float x1, float y1, float x2, float y2, boolean flag) {
        // Truncates before drawLine scales, so 1.5 at scale 2 draws at device pixel 2, unlike
        // drawImageAt.
        drawLine((int) x1, (int) y1, (int) x2, (int) y2);
    }

    public static void clears() {
        scale = 0;
    }
}
