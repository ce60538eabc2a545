/*
 * Draws a vertical column of animated swirl strips at one x position, using an image and
 * SpriteSheet shared by all instances. The constructor sizes the column to the screen height. draw
 * stacks strips upward from the bottom edge of the camera view, 20 pixels apart. update cycles
 * each strip's frame on every second game frame and removes the effect from BulletShooter.effects
 * once life is below zero.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

public final class SwirlEffect
{
    private static SpriteSheet sprite;
    private static Image image;
    public int screenX;
    private int stripCount;
    private int[] stripFrames;
    private int stripSpacing = 20;
    public int life;

    static
    {
        Static.regClass(48);
        cinitclone();
    }

    public static void cinitclone()
    {
        sprite = null;
    }

    public SwirlEffect(final int n, final int n2, final int n3)
    {
        new Random();
        if(image == null)
        {
            image = selnoVo.GameCanvas.loadImageFromRes("/eff/locxoay.png");
        }
        this.screenX = n - 10;
        this.life = 3;
        // Makes one strip per 20 pixels plus two extra so the column covers the whole height.
        // Example: a 320-pixel screen gives 18 strips.
        this.stripCount = selnoVo.GameCanvas.screenHeight / this.stripSpacing + 2;
        this.stripFrames = new int[this.stripCount];
        if(sprite == null)
        {
            sprite = new SpriteSheet(image, 40, 32);
        }
        for(int i = 0; i < this.stripCount; ++i)
        {
            // Starting frames 0, 1, 2, 0, … stagger neighbouring strips so they do not animate in
            // step.
            this.stripFrames[i] = i % 3;
        }
    }

    public final void draw(final ScaledGraphics scaledGraphics)
    {
        if(sprite != null)
        {
            int i = 0;
            while(i < this.stripCount)
            {
                sprite.drawFrame(this.stripFrames[i], this.screenX, selnoVo.GameCanvas.screenHeight + Camera.cameraY - i * this.stripSpacing, 0, 3, scaledGraphics, false);
                ++i;
            }
            return;
        }
    }

    public final void update()
    {
        if(this.life < 0)
        {
            BulletShooter.effects.removeElement(this);
        }
        if(selnoVo.GameCanvas.frameCounter % 2 == 0)
        {
            for(int i = 0; i < this.stripCount; ++i)
            {
                final int[] stripFrames = this.stripFrames;
                final int n = i;
                ++stripFrames[n];
                if(this.stripFrames[i] > 2)
                {
                    this.stripFrames[i] = 0;
                }
            }
            return;
        }
    }

    public static void clears()
    {
        // Frees the shared image and sheet; the next constructor reloads them.
        sprite = null;
        image = null;
    }
}
