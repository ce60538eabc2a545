/*
 * Animated world effects, where each instance is a single smoke puff, particle cloud, falling
 * sprite, rock or line beam, and its type byte chooses the behaviour. Three constructors pick the
 * setup: the (float, float, byte) one for smoke, puffs and clouds, the all-int one with a byte for
 * moving debris and falling sprites, and the float one with an int kind for type-16 beams. Images
 * and tile strips are static and are created lazily on first use of a type, so every instance
 * shares them until clearImages or clears drops them. The manager calls update each tick, which
 * moves the effect, steps its frame and removes it through TrainingScreen.hudLayer when it is
 * finished. Drawing in EffectManager reads the package fields directly.
 */
package game;

import game.selnoVo.GameCanvas;

import javax.microedition.lcdui.Image;

public final class Effect3 {

    
    /**
     * Tile strip drawn with frame as the tile index; only the constructor cases that assign a
     * strip set it, and for other types it stays null.
     */
    TileStrip sprite;
    
    /**
     * World position of the effect's centre, or the beam end for type 16; particle clouds move
     * partX and partY instead.
     */
    float x;
    
    float y;
    /**
     * Per-update movement. The all-int constructor stores its endx and endy arguments here
     * directly as the starting velocity, not as a target point.
     */
    private float velX;
    private float velY;
    /**
     * Height limit for particle clouds, set a random 60 to 80 above the spawn y; the whole cloud
     * is removed once any particle rises past it.
     */
    private int minY;
    /**
     * Tile index drawn from sprite; update wraps or ends it at a limit that depends on the type
     * (3, 4 or 7).
     */
    int frame;
    /**
     * Type 19 state: false during a 10-update looping phase, then true while frames run on to 7
     * and the effect is removed.
     */
    private boolean phaseDone = false;
    private int phaseTimer;
    /**
     * Shared counter: frame pacing in advanceFrame, the blink cycle for type 17 and the wait after
     * landing for types 2 and 3.
     */
    private int timer;
    private boolean dead;
    /**
     * Set once a rock touches land while moving down faster than 1; after that the rock stops
     * moving and only counts timer.
     */
    private boolean hit;


    /**
     * Single image drawn for type 2, picked once at construction.
     */
    public Image image;
    /**
     * EffectImage lists: list A supplies images for type 2 and list B supplies tile strips for
     * type 3. The built-in rock assets are used when a list is empty.
     */
    public static MenuList imageListA;
    public static MenuList imageListB;
    /**
     * Selects both the update behaviour and the draw behaviour; the same values appear as cases in
     * update and in EffectManager.drawAll.
     */
    public byte type;
    /**
     * Beam origin for type 16; the float constructor truncates the passed start point to int.
     */
    int startX;
    int startY;
    /**
     * Number of particles in a type 4, 5 or 18 cloud, equal to the length of partX, partY and
     * partSize.
     */
    int partCount;
    int[] partX;
    int[] partY;
    int[] partSize;
    /**
     * Grey level for type 4 and 5 particles: it starts at 25, rises by 5 per update and is capped
     * at 255, and each draw picks a shade up to 20 below it.
     */
    int alpha;

    /**
     * Type 17 speed in 1/1024 units, grown by 1024 per update up to 8192.
     */
    private int speed;



    /**
     * Beam colour for type 16: 0 and 1 select different edge colours.
     */
    int kind;

    /**
     * Type 16 beam width in lines and its remaining life, starting at 25 for kind 0 and 15 for
     * kind 1; drawAll decrements it each draw.
     */
    int lifeCount;


    /**
     * Only type 16 reads this flag; drawAll clears it when the beam's life runs out.
     */
    boolean visible;
    /**
     * Lazily loaded images, one per sprite type, filled by loadImage and nulled by clearImages.
     */
    private static Image imgSmoke;
    private static Image imgSmoke2;
    private static Image imgSmokeFire;
    private static Image imgBlueSmoke;
    private static Image imgBlueSmoke2;
    private static Image imgKhoi;
    private static Image imgWater;
    private static Image imgBlackSmoke;
    private static Image imgLocxoay2;
    private static Image imgBat;
    private static Image imgLongga;
    private static Image imgLacay;
    private static Image imgChuotbay;
    private static Image imgGatruilong;
    private static Image imgLacay2;
    private static Image imgRock1;
    private static Image imgRock2;
    public static Image imgStar;
    /**
     * Tile strips cut from those images at each type's tile size, built the first time that type
     * is constructed.
     */
    private static TileStrip stripRock2;
    private static TileStrip stripSmoke;
    private static TileStrip stripSmoke2;
    private static TileStrip stripSmokeFire;
    private static TileStrip stripBlueSmoke;
    private static TileStrip stripBlueSmoke2;
    private static TileStrip stripKhoi;
    private static TileStrip stripWater;
    private static TileStrip stripBlackSmoke;
    private static TileStrip stripLocxoay2;
    private static TileStrip stripLongga;
    private static TileStrip stripLacay;
    private static TileStrip stripChuotbay;
    private static TileStrip stripGatruilong;
    private static TileStrip stripLacay2;

    static {
        // Calls Static.regClass with 47, then loads the shared lists and rock and star assets
        // once, when the class is initialised.
        Static.regClass(47);
        cinitclone();
    }

    /**
     * Creates fresh image lists and reloads the rock and star images. clearImages keeps these, but
     * clears nulls them, so this must run again before rocks, list lookups or the star are used.
     */
    public static void cinitclone() {
        imageListA = new MenuList("vImageID");
        imageListB = new MenuList("vImageIDf");
        imgRock1 = GameCanvas.loadImageSafe("/eff/rock1.png");
        imgRock2 = GameCanvas.loadImageSafe("/eff/rock2.png");
        imgStar = GameCanvas.loadImageSafe("/eff/star.png");

        new TileStrip(imgRock1, 12, 12);
        stripRock2 = new TileStrip(imgRock2, 12, 12);
    }

    /**
     * Builds a type-16 beam from the truncated start point to (x, y); a kind other than 0 or 1
     * leaves lifeCount at 0.
     */
    public Effect3(float startx, float starty, float x, float y, int kind) {
        startX = (int) startx;
        startY = (int) starty;
        this.x = x;
        this.y = y;
        this.kind = kind;
        timer = 0;
        type = 16;
        visible = true;
        if (kind == 0) {
            lifeCount = 25;
        }
        if (kind == 1) {
            lifeCount = 15;
        }
    }

    /**
     * Linear scan of list A for an EffectImage with this id; it returns false on an empty list,
     * and every element must be an EffectImage or the cast throws.
     */
    public static boolean hasImageId(int id) {
        for (int h = 0; h < imageListA.size(); h++) {
            if (((EffectImage) imageListA.elementAt(h)).id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan over list B.
     */
    public static boolean hasImageIdB(int id) {
        for (int h = 0; h < imageListB.size(); h++) {
            if (((EffectImage) imageListB.elementAt(h)).id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops only the lazily loaded images and strips so they reload on next use; the rock and star
     * images, stripRock2 and both lists are kept.
     */
    public static void clearImages() {
        imgSmoke = null;
        imgSmoke2 = null;
        imgSmokeFire = null;
        imgBlueSmoke = null;
        imgBlueSmoke2 = null;
        imgKhoi = null;
        imgWater = null;
        imgBlackSmoke = null;
        imgLocxoay2 = null;
        imgBat = null;
        imgLongga = null;
        imgLacay = null;
        imgChuotbay = null;
        imgGatruilong = null;
        imgLacay2 = null;
        stripSmoke = null;
        stripSmoke2 = null;
        stripSmokeFire = null;
        stripBlueSmoke = null;
        stripBlueSmoke2 = null;
        stripKhoi = null;
        stripWater = null;
        stripBlackSmoke = null;
        stripLocxoay2 = null;
        stripLongga = null;
        stripLacay = null;
        stripChuotbay = null;
        stripGatruilong = null;
        stripLacay2 = null;

    }

    /**
     * Loads a type's image on first request and keeps it cached afterwards; types 2, 3, 4, 5, 6,
     * 16, 18 and 20 have no case here and load nothing.
     */
    private static void loadImage(byte type) {
        switch (type) {

            case 1:
                if (imgBlackSmoke == null) {
                    imgBlackSmoke = GameCanvas.loadImageSafe("/eff/blacksmoke.png");
                }
                break;
            case 0:
                if (imgSmoke == null) {
                    imgSmoke = GameCanvas.loadImageSafe("/eff/smoke.png");
                }
                break;
            case 17:
                if (imgBat == null) {
                    imgBat = GameCanvas.loadImageSafe("/eff/bat.png");
                }
                break;
            case 22:
                if (imgLocxoay2 == null) {
                    imgLocxoay2 = GameCanvas.loadImageSafe("/eff/locxoay2.png");
                }
                break;
            case 7:
                if (imgBlueSmoke == null) {
                    imgBlueSmoke = GameCanvas.loadImageSafe("/eff/blueSmoke.png");
                }
                break;
            case 11:
                if (imgWater == null) {
                    imgWater = GameCanvas.loadImageSafe("/eff/water.png");
                }
                break;
            case 15:
                if (imgKhoi == null) {
                    imgKhoi = GameCanvas.loadImageSafe("/eff/khoi.png");
                }
                break;
            case 8:
                if (imgLongga == null) {
                    imgLongga = GameCanvas.loadImageSafe("/eff/longga.png");
                }
                break;
            case 9:
                if (imgChuotbay == null) {
                    imgChuotbay = GameCanvas.loadImageSafe("/eff/chuotbay.png");
                }
                break;
            case 10:
                if (imgGatruilong == null) {
                    imgGatruilong = GameCanvas.loadImageSafe("/eff/gatruilong.png");
                }
                break;
            case 14:
                if (imgLacay2 == null) {
                    imgLacay2 = GameCanvas.loadImageSafe("/eff/lacay2.png");
                }
                break;
            case 12:
                if (imgLacay == null) {
                    imgLacay = GameCanvas.loadImageSafe("/eff/lacay.png");
                }
                break;
            case 21:
                if (imgSmokeFire == null) {
                    imgSmokeFire = GameCanvas.loadImageSafe("/eff/smokeFire.png");
                }
                break;
            case 13:
                if (imgBlueSmoke2 == null) {
                    imgBlueSmoke2 = GameCanvas.loadImageSafe("/eff/blueSmoke2.png");
                }
                break;
            case 19:
                if (imgSmoke2 == null) {
                    imgSmoke2 = GameCanvas.loadImageSafe("/eff/smoke2.png");
                }
                break;
            default:
                break;
        }


    }

    /**
     * Sets up drifting smoke, puffs and particle clouds around (x, y). loadImage has to run before
     * the switch, because each strip is built from its image.
     */
    public Effect3(float x, float y, byte type) {
        loadImage(type);
        this.x = x;
        this.y = y;
        // Computed for every type, but only particle clouds read it.
        minY = (int) y - MathUtil.randomRange(60, 80);

        timer = 0;
        this.type = type;


        switch (type) {
            case 22:
                if (stripLocxoay2 == null) {
                    stripLocxoay2 = new TileStrip(imgLocxoay2, 32, 32);

                }
                sprite = stripLocxoay2;
                return;
            case 15:
                if (stripKhoi == null) {
                    stripKhoi = new TileStrip(imgKhoi, 27, 27);
                }
                sprite = stripKhoi;
                return;
            case 11:
                if (stripWater == null) {
                    stripWater = new TileStrip(imgWater, 3, 3);
                }
                sprite = stripWater;
                return;
            case 7:
                if (stripBlueSmoke == null) {
                    stripBlueSmoke = new TileStrip(imgBlueSmoke, 10, 10);
                }
                sprite = stripBlueSmoke;
                return;
            case 1:
                if (stripBlackSmoke == null) {
                    stripBlackSmoke = new TileStrip(imgBlackSmoke, 12, 13);
                }
                sprite = stripBlackSmoke;
                return;
            case 0:
                if (stripSmoke == null) {
                    stripSmoke = new TileStrip(imgSmoke, 14, 15);
                }
                sprite = stripSmoke;
                return;
            case 21:
                // Type 21 starts on a random frame from randomRange(1, 2) instead of 0, and update
                // counts up to 7 from there.
                frame = MathUtil.randomRange(1, 2);
                if (stripSmokeFire == null) {
                    stripSmokeFire = new TileStrip(imgSmokeFire, 14, 15);
                }
                sprite = stripSmokeFire;
                return;
            case 13:
                if (stripBlueSmoke2 == null) {
                    stripBlueSmoke2 = new TileStrip(imgBlueSmoke2, 10, 10);
                }
                sprite = stripBlueSmoke2;
                return;
            case 16:


                // A type-16 effect built here puts its origin at a random x across the screen
                // width, offset by the camera shake, at the shake y.
                this.startX = MathUtil.randomRange(Camera.shakeX, Camera.shakeX + GameCanvas.screenWidth);
                startY = Camera.shakeY;
                visible = true;
                return;

            case 19:


                // Type 19 starts at a random point in its looping frame range.
                frame = MathUtil.randomRange(0, 4);
                if (stripSmoke2 == null) {
                    stripSmoke2 = new TileStrip(imgSmoke2, 14, 15);
                }
                sprite = stripSmoke2;
                return;

            case 4:
            case 5:
            case 18:

                // Clouds start from 10 particles for types 4 and 18, or 6 for type 5, before
                // scaling.
                int particlesCount = 10;
                if (type == 5) {
                    particlesCount = 6;
                }

                // With Background.disabled the count drops by 6 instead of 4, with a floor of 3.
                // For example, type 4 gives randomRange(3, 6) normally and randomRange(2, 4) when
                // disabled, while type 5 gets 2 or 0, both raised to 3.
                int maxSize;
                if (Background.disabled) {
                    maxSize = particlesCount - 6;
                } else {
                    maxSize = particlesCount - 4;
                }
                if (maxSize < 3) {
                    maxSize = 3;
                }
                particlesCount = MathUtil.randomRange(maxSize / 2, maxSize);

                this.partCount = particlesCount;

                // The whole cloud shares one velocity: sideways drift is windPower divided by 12,
                // and the vertical speed is a random value from -3 to -1, so the cloud rises.
                velX = (TrainingScreen.windPower) / 12;
                velY = MathUtil.randomRange(-3, -1);

                alpha = 25;

                partX = new int[particlesCount];
                partY = new int[particlesCount];
                partSize = new int[particlesCount];

                // Particles scatter within size of x horizontally and size/2 of y vertically, with
                // diameters from 6 to particleMaxSpread; type 5 uses a tighter 4 and 8.
                int size = 20;
                int particleMaxSpread = 16;

                if (type == 5) {
                    size = 4;
                    particleMaxSpread = 8;
                }

                for (int i = 0; i < particlesCount; i++) {

                    partX[i] = MathUtil.randomRange((int) x - size, (int) x + size);

                    partY[i] = MathUtil.randomRange((int) y - size / 2, (int) y + size / 2);

                    partSize[i] = MathUtil.randomRange(6, particleMaxSpread);

                }

                return;

            default:
                break;
        }
    }

    /**
     * Sets up moving debris and falling sprites with endx and endy as the starting velocity. The
     * branch picks the image or strip for rocks (2, 3) and the falling sprite types, and types
     * with no branch, such as 20, get neither.
     */
    public Effect3(int startx, int starty, int endx, int endy, byte what) {
        x = startx;
        y = starty;
        velX = endx;
        velY = endy;
        type = what;
        loadImage(type);

        if (what == 3) {
            TileStrip r = null;
            // With no list entries the built-in rock strip is used; otherwise a random entry is
            // used, and its strip may be null.
            if (imageListB.size() == 0) {
                r = stripRock2;
            } else {
                int rand = 0;
                rand = MathUtil.randomRange(0, imageListB.size());
                r = (EffectImage) imageListB.elementAt(rand) != null ? ((EffectImage) imageListB.elementAt(rand)).anim : null;

                
            }
            sprite = r;



        } else if (what == 2) {

            Image r = null;
            // Same choice for type 2, with imgRock1 as the fallback and the entry's image instead
            // of its strip.
            if (imageListA.size() == 0) {
                r = imgRock1;
            } else {
                int rand = MathUtil.randomRange(0, imageListA.size());
                new StringBuffer("random= ").append(rand).append(" vSize= ").append(imageListA.size());

                MathUtil.init();
                r = (EffectImage) imageListA.elementAt(rand) != null ? ((EffectImage) imageListA.elementAt(rand)).image : null;

            }
            image = r;
            
        }else if(what==8){
            // Each falling sprite strip is built once at that sprite's tile size and then shared.
            if (stripLongga == null) stripLongga = new TileStrip(imgLongga, 16, 10);
            sprite=stripLongga;
        }else if(what==12){
            if (stripLacay == null) stripLacay = new TileStrip(imgLacay, 8, 5);
            sprite=stripLacay;
        }else if(what==9){
            if (stripChuotbay == null) stripChuotbay = new TileStrip(imgChuotbay, 22, 18);
            sprite=stripChuotbay;
        }else if(what==10){
            if (stripGatruilong == null) stripGatruilong = new TileStrip(imgGatruilong, 19, 17);
            sprite=stripGatruilong;
        }else if(what==14){
            if (stripLacay2 == null) stripLacay2 = new TileStrip(imgLacay2, 16, 10);
            sprite=stripLacay2;
        }
        dead = false;
    }

    /**
     * Classifies the direction from a to b by the larger axis difference: 0 for smaller x, 1 for
     * larger x, 2 for smaller y, 3 for larger y. Later quadrant checks overwrite earlier ones, so
     * -1 is never returned, a tie picks the vertical direction and equal points give 3. For
     * example, a=(0,0) and b=(5,-3) gives 1.
     */
    public static int directionBetween(int xa, int ya, int xb, int yb) {
        int direction = -1;
        if (xb >= xa && yb <= ya) {
            if (xb - xa > ya - yb) {
                direction = 1;
            } else {
                direction = 2;
            }
        }

        if (xb >= xa && yb >= ya) {
            if (xb - xa > yb - ya) {
                direction = 1;

            } else {
                direction = 3;
            }
        }

        if (xb <= xa && yb <= ya) {
            if (xa - xb > ya - yb) {
                direction = 0;
            } else {
                direction = 2;
            }
        }

        if (xb <= xa && yb >= ya) {
            if (xa - xb > yb - ya) {
                direction = 0;
            } else {
                direction = 3;
            }
        }
        return direction;
    }
    /**
     * Type 17 heading, steered in steps of 15 by update.
     */
    private int angle;
    /**
     * Update count for type 22, which is removed at 50.
     */
    private int lifeTimer;

    /**
     * Advances one tick according to type and is called once for each effect by
     * EffectManager.updateAll; finished effects remove themselves through
     * TrainingScreen.hudLayer.removeEffect.
     */
    public final void update() {
        switch (type) {

            case 22:
                // Type 22 loops frames 0 to 2 and is removed after 50 updates whatever its frame.
                if (frame == 3) {
                    frame = 0;
                }
                lifeTimer++;
                if (lifeTimer == 50) {
                    lifeTimer = 0;
                    TrainingScreen.hudLayer.removeEffect(this);
                }
                advanceFrame();
                return;

            case 0:
            case 7:
            case 11:
            case 13:
                // One-shot puffs are removed when frame reaches 3, so frames 0 to 2 show, each
                // held for two advanceFrame calls.
                if (frame == 3) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }
                advanceFrame();
                return;
            case 9:
            case 10:
                // Types 9 and 10 freeze while PopupMenu.isBlinking(), then follow an arc that
                // gains 1 downward speed per update until they pass below the map.
                if (PopupMenu.isBlinking()) {
                    return;
                }
                if (y > WorldMap.mapHeight) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }

                x += velX;
                y += velY;

                velY += 1;
                return;


            case 4:
            case 5:
            case 18:
                // Each particle moves by the shared velocity, and the first one to rise past minY
                // removes the whole cloud. Compound assignment truncates each step to int, so a
                // velX of 0.5 never moves a particle at a positive x.
                for (int i = 0; i < partCount; i++) {
                    partX[i] += velX;
                    partY[i] += velY;


                    if (partY[i] < minY) {
                        TrainingScreen.hudLayer.removeEffect(this);
                        return;
                    }
                }
                // Lightens the cloud's grey by 5 per update; from 25 it reaches the 255 cap after
                // 46 updates.
                alpha += 5;
                if (alpha > 255) {
                    alpha = 255;

                }
                return;
            case 6:
            case 8:
            case 12:
            case 14:
                // Types 6, 8, 12 and 14 animate frames 0 to 3 with wind drift of windPower/20 only
                // while falling, and hold frame 0 while rising. Downward speed stops growing once
                // velY reaches 2, which gives a slow, capped fall.
                if (PopupMenu.isBlinking()) {
                    return;
                }
                advanceFrame();
                if (velY > 0) {
                    velX = (TrainingScreen.windPower) / 20;

                    if (frame > 3) {
                        frame = 0;
                    }
                } else {
                    frame = 0;
                }
                
                if (y > WorldMap.mapHeight) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }
                x += velX;
                y += velY;
                if (velY < 2) {
                    velY++;
                }

                return;
            case 17:
                // Type 17 shows frame 0 for 5 updates and frame 1 for 5 over a 10-update cycle.
                timer++;
                if (timer == 10) {
                    timer = 0;
                }
                if (timer < 5) {
                    frame = 0;
                } else {
                    frame = 1;
                }
                // steer toward the origin, removed once close enough
                float dx = 0 - x;
                float dy = 0 - y;

                // Removed once it is within 16 of (0, 0) on both axes.
                if (Math.abs(dx) < 16 && Math.abs(dy) < 16) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }

                int wantedAngle;

                wantedAngle = MathUtil.atan2((int) dx, (int) dy);


                // Turns only when the target is within 90 of the heading or farther than 64 away.
                // It snaps within 15, otherwise turns 15 toward the shorter side, so at angle 350
                // with a wanted angle of 10 the difference is -340, below -180, and it turns +15.
                if (Math.abs(wantedAngle - angle) < 90 || (dx * dx + dy * dy) > 64 * 64) {
                    if (Math.abs(wantedAngle - angle) < 15) {
                        angle = wantedAngle;
                    } else if (wantedAngle - angle >= 0 && wantedAngle - angle < 180 || wantedAngle - angle < -180) {
                        angle = MathUtil.normalizeAngle(angle + 15);
                    } else {
                        angle = MathUtil.normalizeAngle(angle - 15);
                    }
                }
                // Speed grows by 1024 per update until it reaches 8192.
                if (speed < 1024 * 8) {
                    speed += 1024;
                }
                // The shift by 10 removes the 1024 scale of speed, so at speed 8192 the velocity
                // is 8 times the trig value.
                velX = (speed * MathUtil.cos(angle)) >> 10;
                velY = (speed * MathUtil.sin(angle)) >> 10;
                // Each step is (offset + velocity) >> 10, and the shift floors, so dx = -3000 with
                // velX = 0 moves x by -3.
                int stepX = (int) (dx + velX) >> 10;
                x += (float) stepX;
                int stepY = (int) (dy + velY) >> 10;
                y += (float) stepY;


                return;
            case 20:
                // Type 20 falls in the same arc as types 9 and 10 but does not freeze while
                // blinking.
                if (y > WorldMap.mapHeight) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }

                x += velX;
                y += velY;

                velY += 1;
                return;
            case 1:
                // Same three-frame life as the one-shot puffs.
                if (frame == 3) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }
                advanceFrame();
                return;

            case 15:



                // Same three-frame life as the one-shot puffs.
                if (frame == 3) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }
                advanceFrame();
                return;

            case 3:
            case 2:
                // A landed rock stays put and is removed after 100 more updates, or on the first
                // landed update when the list holds more than 50 effects.
                if (hit) {
                    
                    timer++;
                    if (timer == 100 || TrainingScreen.hudLayer.smokes.size() > 50) {
                        TrainingScreen.hudLayer.removeEffect(this);
                    }
                    return;
                }
                // Only type 3 animates, looping frames 0 to 3; type 2 is a still image.
                if (type == 3) {
                    advanceFrame();
                    if (frame > 3) {
                        frame = 0;
                    }
                }


                if (y > WorldMap.mapHeight) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }
                
                // When PopupMenu.isWide() motion is halved and gravity becomes 0.5 times a random
                // 1 to 3; otherwise gravity adds the full 1 to 3 per update.
                x += velX * (PopupMenu.isWide() ? 0.5F : 1.0F);
                y += velY * (PopupMenu.isWide() ? 0.5F : 1.0F);

                velY += (PopupMenu.isWide() ? 0.5F : 1.0F) * MathUtil.randomRange(1, 3);

                
                // It only lands while moving down faster than 1, so a rock that is still rising or
                // barely falling passes through land.
                if (TrainingScreen.mapLayer.hitsLand(((int) x), ((int) y)) && velY > 1) {
                    hit = true;
                }
                return;
            case 21:
                // Type 21 steps one frame per update with no pacing and is removed when it reaches
                // 7.
                if (frame == 7) {
                    TrainingScreen.hudLayer.removeEffect(this);
                    return;
                }
                frame++;
                return;

            case 19:

                // Type 19 first wraps its frames back to 0 after passing 4 for 10 updates,
                // stepping on every 2nd canvas frame (every 4th when wide). It then plays on to
                // frame 7 at the same pace and is removed.
                if (!phaseDone) {
                    phaseTimer++;
                    if (phaseTimer == 10) {
                        phaseTimer = 0;
                        phaseDone = true;
                    }
                    if (frame > 4) {
                        frame = 0;
                    }

                    if (GameCanvas.frameCounter % (PopupMenu.isWide() ? 4 : 2) == 0) {
                        frame++;
                    }

                    return;
                } else {
                    if (GameCanvas.frameCounter % (PopupMenu.isWide() ? 4 : 2) == 0) {


                        if (frame == 7) {

                            TrainingScreen.hudLayer.removeEffect(this);
                            return;
                        } else {
                            frame++;

                        }

                    }
                }
                return;
            default:
                break;
        }
    }

    /**
     * Steps frame on every second call and does nothing, timer included, while
     * PopupMenu.isBlinking(). For example, timer goes 0 to 1 with no step, then reaches 2, passes
     * 1, frame rises by one and timer resets to 0.
     */
    private void advanceFrame() {
        if (PopupMenu.isBlinking()) {
            return;
        }

        timer++;
        if (timer > 1) {
            frame++;
            timer = 0;

        }

    }



    /**
     * Drops every static asset, including both lists, the rocks and the star. cinitclone must run
     * before any rock effect or id lookup is used again, since those read the nulled lists.
     */
    public static void clears() {
       
        imageListA = null;
        imageListB = null;
        imgSmoke = null;
        imgSmoke2 = null;
        imgSmokeFire = null;
        imgBlueSmoke = null;
        imgBlueSmoke2 = null;
        imgKhoi = null;
        imgWater = null;
        imgBlackSmoke = null;
        imgLocxoay2 = null;
        imgBat = null;
        imgLongga = null;
        imgLacay = null;
        imgChuotbay = null;
        imgGatruilong = null;
        imgLacay2 = null;
        imgRock1 = null;
        imgRock2 = null;
        imgStar = null;
        stripRock2 = null;
        stripSmoke = null;
        stripSmoke2 = null;
        stripSmokeFire = null;
        stripBlueSmoke = null;
        stripBlueSmoke2 = null;
        stripKhoi = null;
        stripWater = null;
        stripBlackSmoke = null;
        stripLocxoay2 = null;
        stripLongga = null;
        stripLacay = null;
        stripChuotbay = null;
        stripGatruilong = null;
        stripLacay2 = null;

    }
}
