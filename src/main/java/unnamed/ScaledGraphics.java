/*
 * Draws in logical coordinates by multiplying every position and size by the shared static scale
 * before passing them to the wrapped MIDP Graphics, and divides by scale to convert device values
 * back. The graphics field has to be set before any instance method runs. The static helpers work
 * on ARGB pixel arrays read with getRGB: one rotates a sprite and draws the result, and another
 * returns a tinted copy. clears sets scale to 0 and cinitclone restores it to 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScaledGraphics {
public static int scale;

public Graphics graphics;

public static Image drawRotated(Image sprite, int angle, ScaledGraphics g, int x, int y, boolean outline) {
int[] oldrgb = new int[sprite.getWidth() * sprite.getHeight()];
int width = sprite.getWidth();
int height = sprite.getHeight();
sprite.getRGB(oldrgb, 0, width, 0, 0, width, height);
int[] newrgb = new int[oldrgb.length];
float angle_temp = MathUtil.sin(angle);
float cosine_temp = MathUtil.cos(angle);
// Multiplies by 256 and divides by 1000 to get the per-pixel step in 8.8 fixed point; the integer
// part of a source coordinate is later taken with >> 8.
int angle_int = (int)(256.0F * angle_temp) / 1000;
int cosine_int = (int)(256.0F * cosine_temp) / 1000;
int spiral_y = -(height >> 1);

// samples the source image in 8.8 fixed point for every destination pixel
for(int row = 0; row < height; ++row) {
int index = row * width;
// This is where each row starts in the source: the row's offset from the centre is rotated, and
// the half-size, shifted into 8.8 form, moves the origin back to the image centre.
int src_x = spiral_y * angle_int - (width >> 1) * cosine_int + (width >> 1 << 8);
int src_y = spiral_y * cosine_int + (width >> 1) * angle_int + (height >> 1 << 8);

for(int col = 0; col < width; ++col) {
int scwc = src_x >> 8;
int sa = src_y >> 8;
// Samples that fall outside the source are clamped to the nearest edge pixel, so uncovered corners
// repeat edge colours instead of indexing past the array.
if (scwc < 0) {
scwc = 0;
}

if (sa < 0) {
sa = 0;
}

if (scwc > width - 1) {
scwc = width - 1;
}

if (sa > height - 1) {
sa = height - 1;
}

newrgb[index++] = oldrgb[scwc + sa * width];
// Stepping one destination column moves the source point by the cosine in x and by minus the sine
// in y, which avoids a multiply per pixel.
src_x += cosine_int;
src_y -= angle_int;
}

++spiral_y;
}

int left = x - width / 2;
int top = y - width / 2;
g.graphics.drawRGB(newrgb, 0, width * scale, left * scale, top * scale, width * scale, height * scale, true);
return null;
}

public final void drawImage(Image img, int x, int y, int anchor) {
this.graphics.drawImage(img, x * scale, y * scale, anchor);
}

public final void drawImageAt(Image img, float x, float y, int anchor) {
// Float positions are scaled and then truncated; for example, x 10.6 at scale 2 draws at 21.
this.graphics.drawImage(img, (int)(x * (float)scale), (int)(y * (float)scale), anchor);
}

public final void drawLine(int x1, int y1, int x2, int y2) {
this.graphics.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
}

public final void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor) {
int destX = xDest * scale;
int destY = yDest * scale;
// The source rectangle is scaled as well as the destination, so images are expected to be stored
// at device resolution and addressed in logical units.
int srcX = xSrc * scale;
int srcY = ySrc * scale;
int srcW = width * scale;
int srcH = height * scale;
this.graphics.drawRegion(img, srcX, srcY, srcW, srcH, transform, destX, destY, anchor);
}

public final void drawRegionAt(Image img, int xSrc, int ySrc, int width, int height, int transform, float xDest, float yDest, int anchor) {
float destX = xDest * (float)scale;
float destY = yDest * (float)scale;
int srcX = xSrc * scale;
int srcY = ySrc * scale;
int srcW = width * scale;
int srcH = height * scale;
this.graphics.drawRegion(img, srcX, srcY, srcW, srcH, transform, (int)destX, (int)destY, anchor);
}

public static Image tint(Image image, float amount, int color) {
int[] m_color = new int[image.getWidth() * image.getHeight()];
image.getRGB(m_color, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
float r = (float)(color >> 16 & 255);
float g = (float)(color >> 8 & 255);
float b = (float)(color & 255);

for(int i = 0; i < m_color.length; ++i) {
int rgb = m_color[i];
// Pixels with zero alpha are left unchanged. Every other pixel moves each channel 60% of the way
// toward the tint colour and becomes fully opaque; for example, red 100 toward 200 gives 160.
if ((rgb >>> 24) != 0) {
float r_temp = r - (float)(rgb >> 16 & 255);
float g_temp = g - (float)(rgb >> 8 & 255);
float b_temp = b - (float)(rgb & 255);
float r_final = r_temp * 0.6F + (float)(rgb >> 16 & 255);
float g_final = g_temp * 0.6F + (float)(rgb >> 8 & 255);
float b_final = b_temp * 0.6F + (float)(rgb & 255);
if (r_final > 255.0F) {
r_final = 255.0F;
}

if (r_final < 0.0F) {
r_final = 0.0F;
}

if (g_final > 255.0F) {
g_final = 255.0F;
}

if (g_final < 0.0F) {
g_final = 0.0F;
}

if (b_final < 0.0F) {
b_final = 0.0F;
}

if (b_final > 255.0F) {
b_final = 255.0F;
}

m_color[i] = -16777216 | (int)r_final << 16 | (int)g_final << 8 | (int)b_final & 255;
}
}

return Image.createRGBImage(m_color, image.getWidth(), image.getHeight(), true);
}

public final void fillRect(int x, int y, int width, int height) {
this.graphics.fillRect(x * scale, y * scale, width * scale, height * scale);
}

public final int getOriginX() {
// Reverses the scaling applied by translate, with truncation: a translation of 5 device pixels at
// scale 2 reads back as 2.
return this.graphics.getTranslateX() / scale;
}

public final int getOriginY() {
return this.graphics.getTranslateY() / scale;
}

public final void setClip(int x, int y, int clipWidth, int clipHeight) {
this.graphics.setClip(x * scale, y * scale, clipWidth * scale, clipHeight * scale);
}

public final void setColor(int rgb) {
this.graphics.setColor(rgb);
}

public final void setColorRgb(int red, int green, int blue) {
this.graphics.setColor(red, green, blue);
}

public final void translate(int x, int y) {
this.graphics.translate(x * scale, y * scale);
}

public static int getImageWidth(Image img) {
// Returns the logical size of an image stored at device resolution, while getRawWidth and
// getRawHeight return the pixel size unchanged.
return img.getWidth() / scale;
}

public static int getImageHeight(Image img) {
return img.getHeight() / scale;
}

public static int getRawWidth(Image img) {
return img.getWidth();
}

public static int getRawHeight(Image img) {
return img.getHeight();
}

public final void clipRect(int x, int y, int width, int height) {
this.graphics.clipRect(x * scale, y * scale, width * scale, height * scale);
}

public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
this.graphics.fillArc(x * scale, y * scale, width * scale, height * scale, 0, 360);
}

public static int distance(int x, int y, int x2, int y2) {
int dX = x - y;
int dY = x2 - y2;
return MathUtil.atan2Angle(dX, dY);
}

public final void drawAngleArc(int x, int y, int angle, int magnitude) {
x *= scale;
y *= scale;
// Leaves the current colour set to white for later drawing. Only the position is scaled; the
// 100x100 bounding box stays in device pixels.
this.graphics.setColor(16777215);
this.graphics.drawArc(x, y, 100, 100, angle + 180, -magnitude);
}

public final void drawLineF(float x1, float y1, float x2, float y2, boolean trig) {
this.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
}

public static void clears() {
// Until cinitclone runs again, any method that divides by scale throws ArithmeticException.
scale = 0;
}

public static void cinitclone() {
scale = 1;
}

static {
Static.regClass(2);
cinitclone();
}
}
