/*
 * Slices a vertically stacked strip image into equal-height frames and draws one chosen frame
 * through ScaledGraphics, at either integer or float coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private Image image;
    public int frameWidth, frameHeight;
    private int[] frameOffsets;
    private int sheetHeight;
    public int frameCount;

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        this.sheetHeight = ScaledGraphics.getImageHeight(image);
        // Integer division drops leftover rows: a 100-pixel-tall sheet with 32-pixel frames gives
        // 3 frames, and the last 4 rows are never drawn.
        this.frameCount = this.sheetHeight / frameHeight;
        this.frameOffsets = new int[this.frameCount];

        for (int i = 0; i < this.frameCount; i++) {
            this.frameOffsets[i] = i * frameHeight;
        }
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, ScaledGraphics g, boolean flag) {
        // An out-of-range frame index draws nothing instead of throwing.
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }
        // Each frame is cut from column 0 of the sheet, frameWidth wide, starting at its
        // precomputed vertical offset.
        g.drawRegion(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }

    public final void drawFrameAt(int frame, float x, float y, int transform, int anchor, ScaledGraphics g, boolean flag) {
        if (frame < 0 || frame >= this.frameCount) {
            return;
        }

        g.drawRegionAt(this.image, 0, this.frameOffsets[frame], this.frameWidth, this.frameHeight, 0, x, y, anchor);
    }
}
