/*
 * Draws a tornado as a vertical column of tiles from the bottom of the screen upward, each tile
 * looping frames 0 to 2 on every second game frame. Tiles start one frame apart so neighbours
 * animate out of step. The tile strip and image are static, shared by every instance, loaded by
 * the first constructor and dropped by clears.
 */
package game;

import game.selnoVo.GameCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RotatingEffect {

    public int x;
    public int y;
    private int count;
    private int[] frames;
    private int frameHeight;
    private static TileStrip anim;
    private static Image image;

    static {
        Static.regClass(48);
        cinitclone();
    }

    public static void cinitclone() {
        anim = null;
    }

    public RotatingEffect(int px, int py, int r) {
        frameHeight = 20;


        new Random();


        if (image == null) {
            image = GameCanvas.loadImageSafe("/eff/locxoay.png");
        }

        x = px - 10;
        y = 3;
        // Enough 20-pixel rows to cover the screen plus two spare, for example 320 / 20 + 2 = 18.
        count = (GameCanvas.screenHeight / frameHeight) + 2;

        frames = new int[count];

        if (anim == null) {
            anim = new TileStrip(image, 40, 32);
        }

        for (int i = 0; i < count; i++) {
            // Staggers start frames 0, 1, 2, 0, and so on, so adjacent tiles never show the same
            // frame.
            frames[i] = i % 3;
        }
    }

    public final void draw(ScaledGraphics g) {
        if (anim != null) {
            for (int i = 0; i < count; i++) {
                // Row i is drawn i * 20 pixels above the screen bottom, shifted by the camera
                // shake.
                anim.drawTileAt(frames[i], ((x)), ((GameCanvas.screenHeight + Camera.shakeY - i * frameHeight)), 0, Graphics.VCENTER | Graphics.HCENTER, g, false);
            }
        }
    }

    public final void update() {
        if (y < 0) {
            Battle.tornadoes.removeElement(this);
        }
        if (GameCanvas.frameCounter % 2 == 0) {
            for (int i = 0; i < count; i++) {

                frames[i]++;
                if (frames[i] > 2) {
                    frames[i] = 0;
                }
            }
        }
    }

    public static void clears() {
        anim = null;
        image = null;
    }
}
