/*
 * Moves and draws particles over the camera view: type 1 uses bugSprite frames and type 3 uses
 * snowSprite in parallax levels. The constructor scatters particles around the camera. update
 * moves them using TrainingScreen.angleDegrees and powerValue and respawns those that leave; for
 * type 1 it also spawns a ParticleBurst. Positions are kept in tenths of a pixel, and the sprite
 * sheets are built once and shared by every emitter.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import selnoVo.GameCanvas;

public final class ParticleEmitter extends EffectQueues {
    private static SpriteSheet bugSprite;
    private static SpriteSheet snowSprite;
    private static Image snowImage;
    private static Image bugImage;
    private byte type = 0;
    private int count = 0;
    private Vector particles = new Vector();

    static {
        Static.regClass(14);
        cinitclone();
    }

    public static void cinitclone() {
        snowImage = GameCanvas.loadImageFromRes("/tuyet.png");
        bugImage = GameCanvas.loadImageFromRes("/cobay.png");
    }

    public ParticleEmitter(byte type, int count) {
        this.type = type;
        this.count = count;
        switch (type) {
            case 1:
                // Type 1 always uses 10 particles, whatever count was passed.
                this.count = count = 10;
                if (bugSprite == null) {
                    bugSprite = new SpriteSheet(bugImage, 16, 10);
                }
                break;
            case 3:
                if (snowSprite == null) {
                    snowSprite = new SpriteSheet(snowImage, 5, 5);
                }
                break;
        }

        for (int i = 0; i < count; i++) {
            // Places particles on a 5-pixel grid. randomInt can be negative, so with screenWidth
            // 240 the x offset runs from -295 to 255 pixels around cameraX.
            Point2 p = new Point2((Camera.cameraX - 20 + MathUtil.randomInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10,
                    (Camera.cameraY - 20 + MathUtil.randomInt(GameCanvas.screenHeight / 5) * 5) * 10);
            if (type == 3) {
                if (this == TrainingScreen.rightPanel) {
                    p.level = 0;
                } else {
                    // randomInt(2) + 1 yields 0, 1 or 2; level 0 flakes are never drawn.
                    p.level = MathUtil.randomInt(2) + 1;
                }
            } else {
                p.level = MathUtil.randomInt(4);
            }
            // frameCount is 8, 12, 16, 20 or 24, each a multiple of 4. As frame runs through
            // 0..frameCount-1, draw's frame / (frameCount / 4) picks one of four sprite frames.
            p.frameCount = 16 + (MathUtil.randomInt(3) << 2);
            // dir is -1 or 0, a fixed sideways drift for each particle.
            p.dir = MathUtil.randomRange(-1, 1);
            p.frame = MathUtil.randomInt(p.frameCount);
            this.particles.addElement(p);
        }
    }

    public final void draw(ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        // The clip reaches 200 pixels above the screen, matching the height at which update
        // respawns particles.
        g.setClip(0, -200, GameCanvas.screenWidth, 200 + GameCanvas.screenHeight);
        switch (this.type) {
            case 1:
                ScaledGraphics g2 = g;
                ParticleEmitter emitter = this;

                for (int i = 0; i < emitter.count; i++) {
                    Point2 p = (Point2) emitter.particles.elementAt(i);
                    bugSprite.drawFrame(p.frame / (p.frameCount / 4),
                            p.x / 10 - Camera.cameraX,
                            p.y / 10 - Camera.cameraY,
                            0, 3, g2, false);
                }
                return;

            case 3:
                for (int i = 0; i < this.count; i++) {
                    Point2 p = (Point2) this.particles.elementAt(i);
                    if (p.level > 0) {
                        // Parallax offset: level 2 moves with the camera and level 1 at five
                        // sixths of its speed. With cameraX 120 the shift is -120 for level 2 and
                        // -100 for level 1.
                        int shiftX = Camera.cameraX * ((2 - p.level) * 20) / 120 - Camera.cameraX;
                        snowSprite.drawFrame(p.level, shiftX + p.x / 10,
                                p.y / 10 - Camera.cameraY, 2, 0, g, false);
                    }
                }
                return;
        }
    }

    public final void update() {
        int dirFlag, windShift, i, parallax;
        ParticleEmitter emitter;
        Point2 p, p2, p3;

        switch (this.type) {
            case 1:
                emitter = this;
                // Angles strictly between 90 and 270 push particles left by 15 tenths per update,
                // and others push them right; powerValue / 8 adds to the fall.
                dirFlag = (TrainingScreen.angleDegrees > 90 && TrainingScreen.angleDegrees < 270) ? 1 : 0;
                windShift = TrainingScreen.powerValue >> 3;

                for (i = 0; i < emitter.count; i++) {
                    p = (Point2) emitter.particles.elementAt(i);
                    p2 = p;
                    p.y += windShift + 10;
                    p2.x += p2.dir * 10 + ((dirFlag != 0) ? -15 : 15);
                    p2.frame++;
                    if (p2.frame >= p2.frameCount) {
                        p2.frame = 0;
                    }

                    // A particle leaves when it falls below a floor (3 - level) * 40 pixels above
                    // the screen bottom, rises more than 200 above cameraY, or drifts over half a
                    // screen past either side.
                    if (p2.y / 10 > Camera.cameraY + GameCanvas.screenHeight - (3 - p2.level) * 40 ||
                            p2.y / 10 < Camera.cameraY - 200 ||
                            p2.x / 10 < Camera.cameraX - GameCanvas.halfWidth ||
                            p2.x / 10 > Camera.cameraX + GameCanvas.screenWidth + GameCanvas.halfWidth) {

                        // Only exits with y beyond 24 pixels spawn a ParticleBurst before the
                        // particle respawns.
                        if (p2.y / 10 > 24) {
                            int burstX = p2.x / 10 + Camera.cameraX;
                            int burstY = p2.y / 10 + Camera.cameraY;
                            int spawnX = burstX;
                            ParticleEmitter owner = emitter;
                            Point2 burstPoint;
                            (burstPoint = new Point2(spawnX, burstY)).frameCount = 200;
                            MathUtil.randomInt(4);
                            new ParticleBurst(owner, burstPoint, spawnX, burstY);
                        }
                        emitter.resetParticle(p2);
                    }
                }
                break;

            case 3:
                emitter = this;
                dirFlag = (TrainingScreen.angleDegrees > 90 && TrainingScreen.angleDegrees < 270) ? 1 : 0;
                windShift = TrainingScreen.powerValue >> 3;
                // leftPanel flakes ignore the power-based fall.
                if (emitter == TrainingScreen.leftPanel) {
                    windShift = 0;
                }

                for (i = 0; i < emitter.count; i++) {
                    p = (Point2) emitter.particles.elementAt(i);
                    p2 = p;
                    p.y += (p2.level + 1) * 5 + windShift;
                    // The shift binds after the addition, so the drift is (level + 1) * 2 tenths
                    // plus the 15-tenth push.
                    p2.x += (p2.level + 1 << 1) + ((dirFlag != 0) ? -15 : 15);
                    if (p2.y / 10 > Camera.cameraY + GameCanvas.screenHeight - (3 - p2.level) * 30) {
                        emitter.resetParticle(p2);
                    }

                    if (p2.y / 10 < Camera.cameraY - 200) {
                        emitter.resetParticle(p2);
                    }

                    p3 = p2;
                    parallax = Camera.cameraX * ((2 - p3.level) * 20) / 120;
                    // Flakes wrap by screenWidth + 20 pixels instead of respawning; this uses the
                    // same parallax as draw, so the wrap matches the drawn position.
                    if (p3.x / 10 + parallax < Camera.cameraX - 10) {
                        p3.x += (GameCanvas.screenWidth + 20) * 10;
                    }

                    if (p3.x / 10 + parallax > Camera.cameraX + GameCanvas.screenWidth + 10) {
                        p3.x -= (GameCanvas.screenWidth + 20) * 10;
                    }
                }
                break;
        }
    }

    private void resetParticle(Point2 p) {
        p.x = (Camera.cameraX - 20 + MathUtil.randomInt((GameCanvas.screenWidth + 40) / 5) * 5) * 10;
        // Respawns around half a screen above cameraY. Type 3 levels come out in -2..2 and type 1
        // in -3..3, so only flakes reset to level 1 or 2 stay visible.
        p.y = (Camera.cameraY - GameCanvas.halfHeight + MathUtil.randomInt(GameCanvas.screenHeight / 5) * 5) * 10;
        if (this.type == 3) {
            p.level = MathUtil.randomInt(3);
        } else {
            p.level = MathUtil.randomInt(4);
        }
    }

    public static void clears() {
        bugSprite = null;
        snowSprite = null;
        snowImage = null;
        bugImage = null;
    }
}
