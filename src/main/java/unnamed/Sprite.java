/*
 * Wraps an image with an id and draws the whole image through ScaledGraphics, counting draws that
 * land on every 400th frame.
 */
package unnamed;

import selnoVo.GameCanvas;

import javax.microedition.lcdui.Image;

public final class Sprite
{
    public Image image;
    public int id;
    public int frames;
    public int lastFrame;

    public Sprite(Image img, int id)
    {
        this.image = img;
        this.id = id;
        frames = 0;
        lastFrame = 0;
    }

    public final void draw(ScaledGraphics g, int i, float dx, float dy, int misc, boolean off)
    {
        // Copies the region from 0,0 at full image size; i and misc pass straight through.
        g.drawRegionAt(image, 0, 0, ScaledGraphics.getImageWidth(image), ScaledGraphics.getImageHeight(image), i, dx, dy, misc);
        if(GameCanvas.currentScene == GameCanvas.trainingScreen)
            return;
        // mark as recently drawn for the cache eviction in ImageCache.updateCache
        if(GameCanvas.frameCounter % 400 == 0)
        {
            // frames rises only when frameCounter is a multiple of 400 and the scene is not the
            // training screen, so a draw at 800 counts and one at 801 does not.
            frames++;
            lastFrame = frames;
        }
    }
}
