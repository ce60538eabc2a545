/*
 * Cuts one image into equal tiles stacked top to bottom and draws a single tile chosen by index.
 */
package game;

import javax.microedition.lcdui.Image;

public final class TileStrip {

    public int tileWidth;

    public int tileHeight;

    public int tileCount;

    private Image image;

    private int[] offsets;

    private int imageHeight;

    public TileStrip(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // Height is taken in ScaledGraphics logical units, the same units tileHeight and the
        // offsets use.
        this.imageHeight = ScaledGraphics.getLogicalHeight(image);

        // Integer division drops any partial tile at the bottom: a 100-unit-tall image with
        // tileHeight 16 gives 6 tiles at offsets 0, 16, ..., 80. tileHeight must be non-zero.
        this.tileCount = imageHeight / tileHeight;
        offsets = new int[tileCount];

        for (int v = 0; v < tileCount; v++) {
            offsets[v] = v * tileHeight;
        }
    }

    public final void drawTile(final int tileIndex, final int x, final int y, final int flags, final int anchor, final ScaledGraphics graphics, final boolean unused) {
        // Out-of-range indices draw nothing instead of throwing.
        if (tileIndex >= 0 && tileIndex < tileCount) {
            graphics.drawRegionAt(image, 0, offsets[tileIndex],
                    tileWidth, tileHeight, flags, x, y, anchor);
        }
    }

    public final void drawTileAt(final int tileIndex, final float x, final float y,
                                 final int flags, final int anchor, final ScaledGraphics graphics, final boolean unused) {
        if (tileIndex >= 0 && tileIndex < tileCount) {
            graphics.drawRegionAt(image, 0, offsets[tileIndex],
                    tileWidth, tileHeight, 0, x, y, anchor);
        }
    }
}
