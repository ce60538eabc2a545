/*
 * Keeps a Vector of Point2 particles for one effect chosen by kind: kind 1 moves ten sprites that
 * spawn a Splash when they leave the view, and kind 3 drifts snow across parallax layers. The
 * constructor scatters particles around the camera shake position, update moves them each tick
 * using TrainingScreen's angle and power, and draw paints them in screen space. Positions are
 * stored in tenths of a pixel, so every read divides by 10. The sprite strips are shared statics,
 * built lazily from the images loaded in cinitclone.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import game.selnoVo.GameCanvas;

public final class Particles extends EffectStore {

    // ── Static assets ──
    private static TileStrip bigSprite;
    private static TileStrip snowSprite;
    private static Image snowImage;
    private static Image cobayImage;

    // ── Instance fields ──
    private byte kind = 0;
    private int count = 0;
    private Vector particles = new Vector();

    static {
        Static.regClass(14);
        cinitclone();
    }

    public static void cinitclone() {
        snowImage = GameCanvas.loadImageSafe("/tuyet.png");
        cobayImage = GameCanvas.loadImageSafe("/cobay.png");
    }

    // ═══════════════════════════════════════════════════
    //  CONSTRUCTOR: (byte kind, int count)
    // ═══════════════════════════════════════════════════
    public Particles(byte kind, int count) {
        this.kind = kind;
        this.count = count;

        switch (kind) {
            case 1:
                // Kind 1 ignores the count argument and always makes ten particles.
                count = 10;
                this.count = count;
                if (bigSprite == null) {
                    bigSprite = new TileStrip(cobayImage, 16, 10);
                }
                break;
            case 3: // SNOW
                if (snowSprite == null) {
                    snowSprite = new TileStrip(snowImage, 5, 5);
                }
                break;
        }

        for (int i = 0; i < count; i++) {
            Point2 p = new Point2(
                    (Camera.shakeX - 20
                    + MathUtil.randomInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10,
                    (Camera.shakeY - 20
                    + MathUtil.randomInt(GameCanvas.screenHeight / 5) * 5) * 10);

            if (kind == 3) { // SNOW
                if (this == TrainingScreen.rollers2) {
                    p.layer = 0;
                } else {
                    p.layer = MathUtil.randomInt(2) + 1;
                }
            } else {
                p.layer = MathUtil.randomInt(4);
            }

            // frameCount is 16 plus four times randomInt(3), so draw's frame / (frameCount / 4)
            // walks through four tiles per cycle.
            p.frameCount = 16 + (MathUtil.randomInt(3) << 2);
            // drift is -1 or 0; see randomRange.
            p.drift = MathUtil.randomRange(-1, 1);
            p.frame = MathUtil.randomInt(p.frameCount);

            particles.addElement(p);
        }
    }

    // ═══════════════════════════════════════════════════
    //  DRAW
    // ═══════════════════════════════════════════════════
    public final void draw(ScaledGraphics g) {
        // Undoing the current translation lets the code below draw in raw screen coordinates. The
        // clip reaches 200 pixels above the top so particles spawned above the view still show.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, -200, GameCanvas.screenWidth, 200 + GameCanvas.screenHeight);

        int i;
        int screenY;

        switch (kind) {
            case 1: {
                ScaledGraphics gfx = g;
                Particles self = this;
                for (int i2 = 0; i2 < self.count; i2++) {
                    Point2 pt = (Point2) self.particles.elementAt(i2);
                    TileStrip strip = bigSprite;
                    strip.drawTileAt(
                            pt.frame / (pt.frameCount / 4),
                            pt.x / 10 - Camera.shakeX,
                            pt.y / 10 - Camera.shakeY,
                            0, 3, gfx, false);
                }
                break;
            }

            case 3: // SNOW
                for (i = 0; i < count; i++) {
                    Point2 pt;
                    // Layer 0 or below is never drawn, so such flakes stay hidden until a reset
                    // gives them a positive layer.
                    if ((pt = (Point2) particles.elementAt(i)).layer <= 0) {
                        continue;
                    }
                    // Despite its name, this value is a horizontal parallax offset. With shakeX of
                    // 120, layer 1 gives 20 - 120 = -100 and layer 2 gives 0 - 120 = -120, so
                    // layer 1 lags the camera by a sixth.
                    screenY = Camera.shakeX * ((2 - pt.layer) * 20) / 120 - Camera.shakeX;
                    TileStrip strip = snowSprite;
                    strip.drawTileAt(
                            pt.layer,
                            screenY + pt.x / 10,
                            pt.y / 10 - Camera.shakeY,
                            2, 0, g, false);
                }
                break;
        }
    }

    // ═══════════════════════════════════════════════════
    //  UPDATE
    // ═══════════════════════════════════════════════════
    public final void update() {
        switch (kind) {
            case 1: { // SPLASH
                Particles self = this;
                // When the angle lies strictly between 90 and 270, everything is pushed 1.5 pixels
                // left per tick instead of right.
                boolean flip = TrainingScreen.angleValue > 90
                        && TrainingScreen.angleValue < 270;
                int val = TrainingScreen.powerValue >> 3;
                int i;
                for (i = 0; i < self.count; i++) {
                    Point2 pt = (Point2) self.particles.elementAt(i);
                    Point2 p = pt;
                    // Power adds fall speed; for example, powerValue 80 gives 10, so y grows by 20
                    // tenths, or 2 pixels, per tick.
                    p.y += val + 10;
                    p.x += p.drift * 10 + (flip ? -15 : 15);
                    p.frame++;
                    if (p.frame >= p.frameCount) {
                        p.frame = 0;
                    }
                    // A particle is recycled once it drops below a layer-dependent floor, rises
                    // 200 pixels above the view, or moves half a screen past either side.
                    if (p.y / 10 > Camera.shakeY + GameCanvas.screenHeight - (3 - p.layer) * 40
                            || p.y / 10 < Camera.shakeY - 200
                            || p.x / 10 < Camera.shakeX - GameCanvas.halfScreenWidth
                            || p.x / 10 > Camera.shakeX + GameCanvas.screenWidth + GameCanvas.halfScreenWidth) {
                        // A Splash is spawned only when the particle is below y 24 in screen
                        // units; either way the particle is then respawned.
                        if (p.y / 10 > 24) {
                            int splashX = p.x / 10 + Camera.shakeX;
                            int splashY = p.y / 10 + Camera.shakeY;
                            int sx = splashX;
                            Particles self2 = self;
                            Point2 origin = new Point2(sx, splashY);
                            origin.frameCount = 200;
                            MathUtil.randomInt(4);
                            new Splash(self2, origin, sx, splashY);
                        }
                        self.resetParticle(p);
                    }
                }
                break;
            }

            case 3: { // SNOW
                Particles self = this;
                boolean flip = TrainingScreen.angleValue > 90
                        && TrainingScreen.angleValue < 270;
                int val = TrainingScreen.powerValue >> 3;
                // The rollers instance ignores power, so its flakes fall at layer speed only.
                if (self == TrainingScreen.rollers) {
                    val = 0;
                }
                for (int i = 0; i < self.count; i++) {
                    Point2 pt = (Point2) self.particles.elementAt(i);
                    Point2 p = pt;
                    p.y += (p.layer + 1) * 5 + val;
                    // Shift binds weaker than plus, so this is (layer + 1) * 2; for example, layer
                    // 2 moves 6 tenths plus or minus 15 per tick.
                    p.x += (p.layer + 1 << 1) + (flip ? -15 : 15);

                    if (p.y / 10 > Camera.shakeY + GameCanvas.screenHeight
                            - (3 - p.layer) * 30) {
                        self.resetParticle(p);
                    }
                    if (p.y / 10 < Camera.shakeY - 200) {
                        self.resetParticle(p);
                    }

                    Point2 pt2 = p;
                    Point2 it = p;
                    // Wrapping uses the same parallax offset as draw, so a flake that leaves 10
                    // pixels past one edge reappears a full screen width plus 20 pixels on the
                    // other side; with a width of 240 that is 2600 tenths.
                    int offset = Camera.shakeX * ((2 - it.layer) * 20) / 120;
                    if (pt2.x / 10 + offset < Camera.shakeX - 10) {
                        pt2.x += (GameCanvas.screenWidth + 20) * 10;
                    }
                    if (it.x / 10 + offset > Camera.shakeX + 10 + GameCanvas.screenWidth) {
                        it.x -= (GameCanvas.screenWidth + 20) * 10;
                    }
                }
                break;
            }
        }
    }

    // ── Reset a particle to a new random position above the screen ──
    private void resetParticle(Point2 pt) {
        pt.x = (Camera.shakeX - 20
                + MathUtil.randomInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
        // Respawn height starts half a screen above the camera's y, so recycled particles fall
        // back into view from above.
        pt.y = (Camera.shakeY - GameCanvas.halfScreenHeight
                + MathUtil.randomInt(GameCanvas.screenHeight / 5) * 5) * 10;
        if (kind == 3) { // SNOW
            // randomInt(3) can give 0 or a negative layer, which draw skips.
            pt.layer = MathUtil.randomInt(3);
        } else {
            pt.layer = MathUtil.randomInt(4);
        }
    }

    // ── Clear image references ──
    public static void clears() {
        // Constructors rebuild the sprites only when null, and only from snowImage and cobayImage,
        // so cinitclone has to run again before new particles are made.
        bigSprite = null;
        snowSprite = null;
        snowImage = null;
        cobayImage = null;
    }
}
