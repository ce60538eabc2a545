/*
 * Holds one effect particle, identified by an effectType code, together with the shared images and
 * sprite sheets that these types draw with. Each constructor sets the state its kind needs. The
 * byte constructor sets position and velocity, the float/byte one sets position and builds puffs
 * or a sprite, and the five-argument float one builds a beam. Images load lazily through
 * loadEffectImage, and each SpriteSheet is built once per type and shared. update then moves or
 * animates the particle and removes it through TrainingScreen.menuManager.remove when its life
 * ends, and EffectManager.draw renders it from these fields.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Particle
{

    /**
     * SpriteEntry records whose image supplies type 2 particles. When the list is empty, type 2
     * uses rock1Image instead.
     */
    public static ObjectList imageList;

    /**
     * SpriteEntry records whose sprite supplies type 3 particles. When the list is empty, type 3
     * uses rock2Sprite instead.
     */
    public static ObjectList altImageList;
    private static Image smokeImage;
    private static Image blackSmokeImage;
    private static Image blueSmokeImage;
    private static Image longgaImage;
    private static Image chuotbayImage;
    private static Image gatruilongImage;
    private static Image waterImage;
    private static Image lacayImage;
    private static Image blueSmoke2Image;
    private static Image lacay2Image;
    private static Image khoiImage;
    private static Image batImage;
    private static Image smoke2Image;
    private static Image smokeFireImage;
    private static Image locXoay2Image;
    private static Image rock1Image;
    private static Image rock2Image;
    /**
     * Read directly by EffectManager.draw for type 20. It is loaded by cinitclone, and
     * releaseSprites leaves it in place.
     */
    public static Image starImage;
    private static SpriteSheet rock2Sprite;
    private static SpriteSheet smokeSprite;
    private static SpriteSheet smoke2Sprite;
    private static SpriteSheet smokeFireSprite;
    private static SpriteSheet blueSmokeSprite;
    private static SpriteSheet blueSmoke2Sprite;
    private static SpriteSheet khoiSprite;
    private static SpriteSheet waterSprite;
    private static SpriteSheet blackSmokeSprite;
    private static SpriteSheet locXoay2Sprite;
    private static SpriteSheet longgaSprite;
    private static SpriteSheet lacaySprite;
    private static SpriteSheet chuotbaySprite;
    private static SpriteSheet gatruilongSprite;
    private static SpriteSheet lacay2Sprite;
    /**
     * Current position, moved by update. For beams this is the end point of the lines.
     */
    float posX;
    float posY;
    private float velX;
    private float velY;
    /**
     * A y level above the spawn point. Puff types 4, 5 and 18 end once any puff rises past it.
     */
    private int floorY;
    int frame;
    /**
     * Shared counter. advanceFrame uses it to count two calls per frame, landed debris counts it
     * toward 100, and type 17 cycles it from 0 to 9.
     */
    private int timer;
    private boolean active;
    private boolean landed;
    public Image image;
    /**
     * Chooses the branch in update and the drawing in EffectManager.draw. Codes with no case there
     * do nothing.
     */
    public byte effectType;
    int startX;
    int startY;
    /**
     * Puff data for types 4, 5 and 18: partCount parallel entries of centre x, centre y and
     * diameter.
     */
    int partCount;
    int[] partXs;
    int[] partYs;
    int[] partSizes;
    /**
     * Gray level for type 4 and 5 puffs; it starts at 25 and is capped at 255.
     */
    int life;
    /**
     * Beam variant. It sets beamLength (25 for 0, 15 for 1) and the outer line colour.
     */
    int variant;
    /**
     * Heading of a type 17 particle in MathUtil angle units. speed is its fixed-point speed,
     * raised by 1024 per update up to 8192.
     */
    private int angle;
    private int cycleCount;
    private int speed;
    private boolean finished = false;
    private int tick;
    /**
     * beamActive gates beam drawing. beamLength is both the number of lines drawn and the number
     * of draws left.
     */
    boolean beamActive;
    int beamLength;
    SpriteSheet sprite;

    /**
     * Registers the class with Static, then loads the rock and star images before any particle is
     * built.
     */
    static 
    {
        Static.regClass(47);
        cinitclone();
    }

    /**
     * Creates empty lookup lists and loads the rock1, rock2 and star images. It also builds the
     * rock2Sprite that type 3 falls back to. Running it again after clears restores what types 2,
     * 3 and 20 read.
     */
    public static void cinitclone()
    {
        imageList = new ObjectList("vImageID");
        altImageList = new ObjectList("vImageIDf");
        rock1Image = selnoVo.GameCanvas.loadImageFromRes("/eff/rock1.png");
        rock2Image = selnoVo.GameCanvas.loadImageFromRes("/eff/rock2.png");
        starImage = selnoVo.GameCanvas.loadImageFromRes("/eff/star.png");
        new SpriteSheet(rock1Image, 12, 12);
        Particle.rock2Sprite = new SpriteSheet(Particle.rock2Image, 12, 12);
    }

    /**
     * Linear search of imageList for a SpriteEntry with this index; it returns false on an empty
     * list. Every element is cast to SpriteEntry, so the list may hold only those.
     */
    public static boolean hasImageId(final int n)
    {
        int i = 0;
        while(i < imageList.size())
        {
            if(((SpriteEntry)imageList.elementAt(i)).index == n)
            {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Same search over altImageList.
     */
    public static boolean hasAltImageId(final int n)
    {
        int i = 0;
        while(i < altImageList.size())
        {
            if(((SpriteEntry)altImageList.elementAt(i)).index == n)
            {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Nulls the lazily loaded per-type images and sheets. The lists, rock images, rock2Sprite and
     * starImage stay. Later particles reload them through loadEffectImage and rebuild their
     * sheets, because each image and its sheet are cleared together.
     */
    public static void releaseSprites()
    {
        Particle.smokeImage = null;
        Particle.blackSmokeImage = null;
        Particle.smoke2Image = null;
        Particle.smokeFireImage = null;
        Particle.blueSmokeImage = null;
        Particle.blueSmoke2Image = null;
        Particle.khoiImage = null;
        Particle.waterImage = null;
        Particle.batImage = null;
        Particle.longgaImage = null;
        Particle.chuotbayImage = null;
        Particle.gatruilongImage = null;
        Particle.lacayImage = null;
        Particle.lacay2Image = null;
        Particle.locXoay2Image = null;
        Particle.smokeSprite = null;
        Particle.smoke2Sprite = null;
        Particle.smokeFireSprite = null;
        Particle.blueSmokeSprite = null;
        Particle.blueSmoke2Sprite = null;
        Particle.khoiSprite = null;
        Particle.waterSprite = null;
        Particle.blackSmokeSprite = null;
        Particle.locXoay2Sprite = null;
        Particle.longgaSprite = null;
        Particle.lacaySprite = null;
        Particle.chuotbaySprite = null;
        Particle.gatruilongSprite = null;
        Particle.lacay2Sprite = null;
    }

    // Lazily loads the image needed by the given effect type
    private static void loadEffectImage(final byte b)
    {
        // Types with no case here (2, 3, 4, 5, 6, 16, 18, 20) load nothing. Each image loads at
        // most once until releaseSprites or clears nulls it. It has to exist before a constructor
        // builds that type's SpriteSheet from it.
        switch(b)
        {
        case 0:
            if(Particle.smokeImage == null)
            {
                Particle.smokeImage = selnoVo.GameCanvas.loadImageFromRes("/eff/smoke.png");
                return;
            }
            break;

        case 1:
            if(Particle.blackSmokeImage == null)
            {
                Particle.blackSmokeImage = selnoVo.GameCanvas.loadImageFromRes("/eff/blacksmoke.png");
                return;
            }
            break;

        case 7:
            if(Particle.blueSmokeImage == null)
            {
                Particle.blueSmokeImage = selnoVo.GameCanvas.loadImageFromRes("/eff/blueSmoke.png");
                return;
            }
            break;

        case 8:
            if(Particle.longgaImage == null)
            {
                Particle.longgaImage = selnoVo.GameCanvas.loadImageFromRes("/eff/longga.png");
                return;
            }
            break;

        case 9:
            if(Particle.chuotbayImage == null)
            {
                Particle.chuotbayImage = selnoVo.GameCanvas.loadImageFromRes("/eff/chuotbay.png");
                return;
            }
            break;

        case 10:
            if(Particle.gatruilongImage == null)
            {
                Particle.gatruilongImage = selnoVo.GameCanvas.loadImageFromRes("/eff/gatruilong.png");
                return;
            }
            break;

        case 11:
            if(Particle.waterImage == null)
            {
                Particle.waterImage = selnoVo.GameCanvas.loadImageFromRes("/eff/water.png");
                return;
            }
            break;

        case 12:
            if(Particle.lacayImage == null)
            {
                Particle.lacayImage = selnoVo.GameCanvas.loadImageFromRes("/eff/lacay.png");
                return;
            }
            break;

        case 13:
            if(Particle.blueSmoke2Image == null)
            {
                Particle.blueSmoke2Image = selnoVo.GameCanvas.loadImageFromRes("/eff/blueSmoke2.png");
                return;
            }
            break;

        case 14:
            if(Particle.lacay2Image == null)
            {
                Particle.lacay2Image = selnoVo.GameCanvas.loadImageFromRes("/eff/lacay2.png");
            }
            break;

        case 15:
            if(Particle.khoiImage == null)
            {
                Particle.khoiImage = selnoVo.GameCanvas.loadImageFromRes("/eff/khoi.png");
                return;
            }
            break;

        case 17:
            if(Particle.batImage == null)
            {
                Particle.batImage = selnoVo.GameCanvas.loadImageFromRes("/eff/bat.png");
                return;
            }
            break;

        case 19:
            if(Particle.smoke2Image == null)
            {
                Particle.smoke2Image = selnoVo.GameCanvas.loadImageFromRes("/eff/smoke2.png");
                return;
            }
            break;

        case 21:
            if(Particle.smokeFireImage == null)
            {
                Particle.smokeFireImage = selnoVo.GameCanvas.loadImageFromRes("/eff/smokeFire.png");
                return;
            }
            break;

        case 22:
            if(Particle.locXoay2Image == null)
            {
                Particle.locXoay2Image = selnoVo.GameCanvas.loadImageFromRes("/eff/locxoay2.png");
                return;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Byte constructor for moving particles: (n, n2) is the position and (n3, n4) the velocity. It
     * loads the type's image first. Then it sets image or sprite for types 2, 3, 8, 9, 10, 12 and
     * 14; other types get neither.
     */
    public Particle(final int n, final int n2, final int n3, final int n4, final byte b)
    {
        this.posX = (float)n;
        this.posY = (float)n2;
        this.velX = (float)n3;
        this.velY = (float)n4;
        this.effectType = b;
        loadEffectImage(this.effectType);
        if(b == 3)
        {
            SpriteSheet sprite;
            // Type 3 takes the sprite of the entry at MathUtil.randomRange(0, size) in
            // altImageList, or rock2Sprite when the list is empty. A null entry leaves sprite
            // null.
            if(Particle.altImageList.size() == 0)
            {
                sprite = Particle.rock2Sprite;
            }
            else
            {
                final int randomRange = MathUtil.randomRange(0, Particle.altImageList.size());
                sprite = ((SpriteEntry)Particle.altImageList.elementAt(randomRange)!= null ? ((SpriteEntry)Particle.altImageList.elementAt(randomRange)).sprite : null);
            }
            this.sprite = sprite;
        }
        else if(b == 2)
        {
            Image image;
            // Type 2 does the same with the images in imageList and falls back to rock1Image.
            if(Particle.imageList.size() == 0)
            {
                image = Particle.rock1Image;
            }
            else
            {
                final int randomRange2 = MathUtil.randomRange(0, Particle.imageList.size());
                new StringBuffer("random= ").append(randomRange2).append(" vSize= ").append(Particle.imageList.size());
                MathUtil.noOp();
                image = ((SpriteEntry)Particle.imageList.elementAt(randomRange2)!= null ? ((SpriteEntry)Particle.imageList.elementAt(randomRange2)).image : null);
            }
            this.image = image;
        }
        else if(b == 8)
        {
            // Each sheet is built on first use from the image loaded above and then shared by
            // later particles of the same type.
            if(Particle.longgaSprite == null)
            {
                Particle.longgaSprite = new SpriteSheet(Particle.longgaImage, 16, 10);
            }
            this.sprite = Particle.longgaSprite;
        }
        else if(b == 12)
        {
            if(Particle.lacaySprite == null)
            {
                Particle.lacaySprite = new SpriteSheet(Particle.lacayImage, 8, 5);
            }
            this.sprite = Particle.lacaySprite;
        }
        else if(b == 9)
        {
            if(Particle.chuotbaySprite == null)
            {
                Particle.chuotbaySprite = new SpriteSheet(Particle.chuotbayImage, 22, 18);
            }
            this.sprite = Particle.chuotbaySprite;
        }
        else if(b == 10)
        {
            if(Particle.gatruilongSprite == null)
            {
                Particle.gatruilongSprite = new SpriteSheet(Particle.gatruilongImage, 19, 17);
            }
            this.sprite = Particle.gatruilongSprite;
        }
        else if(b == 14)
        {
            if(Particle.lacay2Sprite == null)
            {
                Particle.lacay2Sprite = new SpriteSheet(Particle.lacay2Image, 16, 10);
            }
            this.sprite = Particle.lacay2Sprite;
        }
        this.active = false;
    }

    /**
     * Classifies the direction from (n, n2) to (n3, n4) by its larger axis. It returns 1 when the
     * x increase dominates, 0 for an x decrease, 2 for a y decrease and 3 for a y increase, and
     * equal distances go to 2 or 3. The quadrant tests overlap on the axes, later ones overwrite
     * n5, and the last one returns directly. Examples: (0, 0) to (10, -3) gives 1, (0, 0) to (3,
     * 3) gives 3, and identical points give 3.
     */
    public static int directionTo(final int n, final int n2, final int n3, final int n4)
    {
        int n5 = -1;
        if(n3 >= n && n4 <= n2)
        {
            if(n3 - n > n2 - n4)
            {
                n5 = 1;
            }
            else
            {
                n5 = 2;
            }
        }
        if(n3 >= n && n4 >= n2)
        {
            if(n3 - n > n4 - n2)
            {
                n5 = 1;
            }
            else
            {
                n5 = 3;
            }
        }
        if(n3 <= n && n4 <= n2)
        {
            if(n - n3 > n2 - n4)
            {
                n5 = 0;
            }
            else
            {
                n5 = 2;
            }
        }
        if(n3 <= n && n4 >= n2)
        {
            if(n - n3 > n4 - n2)
            {
                return 0;
            }
            return 3;
        }
        return n5;
    }

    /**
     * Steps the particle one tick according to its effectType. Most branches return right after a
     * removal, so a removed particle is not moved any further.
     */
    public final void update()
    {
        switch(this.effectType)
        {
        default:
            return;

        case 0:
        case 7:
        case 11:
        case 13:
            // advanceFrame moves one frame per two updates when not blinking, so frames 0 to 3
            // take six updates and the seventh removes the particle.
            if(this.frame == 3)
            {
                TrainingScreen.menuManager.remove(this);
                return;
            }
            this.advanceFrame();
            return;

        case 1:
            if(this.frame == 3)
            {
                TrainingScreen.menuManager.remove(this);
                return;
            }
            this.advanceFrame();
            return;

        case 2:
        case 3:
            // Falling debris; type 3 also loops frames 0 to 3. When BaseScreen.isLoaded(),
            // movement and gravity are halved. Gravity adds MathUtil.randomRange(1, 3) per update.
            if(!this.landed)
            {
                if(this.effectType == 3)
                {
                    this.advanceFrame();
                    if(this.frame > 3)
                    {
                        this.frame = 0;
                    }
                }
                if(this.posY > MapManager.mapHeight)
                {
                    TrainingScreen.menuManager.remove(this);
                    return;
                }
                this.posX += this.velX * (BaseScreen.isLoaded() ? 0.5f : 1.0f);
                this.posY += this.velY * (BaseScreen.isLoaded() ? 0.5f : 1.0f);
                this.velY += (BaseScreen.isLoaded() ? 0.5f : 1.0f) * MathUtil.randomRange(1, 3);
                // The particle lands only while falling faster than 1, so a land hit while rising
                // or barely falling does not stop it.
                if(TrainingScreen.mapManager.hitsLand((int)this.posX, (int)this.posY) && this.velY > 1.0f)
                {
                    this.landed = true;
                    return;
                }
            }
            else
            {
                // Landed debris stays until timer reaches 100, or goes sooner once
                // TrainingScreen.menuManager.smokes holds more than 50 entries. For type 3,
                // advanceFrame left timer at 0 or 1.
                ++this.timer;
                if(this.timer == 100 || TrainingScreen.menuManager.smokes.size() > 50)
                {
                    TrainingScreen.menuManager.remove(this);
                    return;
                }
            }
            return;

        case 4:
        case 5:
        case 18:
            // partXs is an int array, so the compound add truncates the float sum. velY is
            // negative, so puffs rise toward floorY, and the whole particle ends when any one puff
            // passes it.
            for(int i = 0; i < this.partCount; ++i)
            {
                this.partXs[i] += this.velX;
                this.partYs[i] += this.velY;
                if(this.partYs[i] < this.floorY)
                {
                    TrainingScreen.menuManager.remove(this);
                    return;
                }
            }
            // life grows by 5 per update up to 255, which brightens the drawn gray; after 20
            // updates it is 125.
            this.life += 5;
            if(this.life > 255)
            {
                this.life = 255;
                return;
            }
            return;

        case 6:
        case 8:
        case 12:
        case 14:
            // Frozen while BaseScreen.isBlinking(). While falling, the particle drifts with
            // TrainingScreen.lastAngleX / 20 and loops frames 0 to 3; while rising it holds frame
            // 0.
            if(!BaseScreen.isBlinking())
            {
                this.advanceFrame();
                if(this.velY > 0.0f)
                {
                    this.velX = (float)(TrainingScreen.lastAngleX / 20);
                    if(this.frame > 3)
                    {
                        this.frame = 0;
                    }
                }
                else
                {
                    this.frame = 0;
                }
                if(this.posY > MapManager.mapHeight)
                {
                    TrainingScreen.menuManager.remove(this);
                    return;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                // Gravity adds 1 only while velY is below 2, which caps the fall speed. For
                // example, velY -3 becomes -2, -1, 0, 1, 2 and then stays.
                if(this.velY < 2.0f)
                {
                    ++this.velY;
                    return;
                }
                return;
            }
            return;

        case 9:
        case 10:
            // Same fall as the case above, but with no animation and no speed cap.
            if(!BaseScreen.isBlinking())
            {
                if(this.posY > MapManager.mapHeight)
                {
                    TrainingScreen.menuManager.remove(this);
                    return;
                }
                this.posX += this.velX;
                this.posY += this.velY;
                ++this.velY;
                return;
            }
            return;

        case 15:
            if(this.frame == 3)
            {
                TrainingScreen.menuManager.remove(this);
                return;
            }
            this.advanceFrame();
            return;

        case 17:
            // Shows frame 0 for five updates and frame 1 for five, as timer cycles from 0 to 9.
            ++this.timer;
            if(this.timer == 10)
            {
                this.timer = 0;
            }
            if(this.timer < 5)
            {
                this.frame = 0;
            }
            else
            {
                this.frame = 1;
            }
            // steer towards the origin, turning at most 15 degrees per update
            final float n = 0.0f - this.posX;
            final float n2 = 0.0f - this.posY;
            // Removed once it is within 16 units of the origin on both axes.
            if(Math.abs(n) < 16.0f && Math.abs(n2) < 16.0f)
            {
                TrainingScreen.menuManager.remove(this);
                return;
            }
            final int targetAngle = MathUtil.atan2Angle((int)n, (int)n2);
            // Turns only when the target is within 90 of the heading or more than 64 units away
            // (4096 is 64 squared). The sign test picks the shorter way round the wrap. Example:
            // heading 350 and target 10 differ by -340, which is below -180, so the heading rises
            // by 15.
            if(Math.abs(targetAngle - this.angle) < 90 || n * n + n2 * n2 > 4096.0f)
            {
                if(Math.abs(targetAngle - this.angle) < 15)
                {
                    this.angle = targetAngle;
                }
                else if(targetAngle - this.angle >= 0 && targetAngle - this.angle < 180 || targetAngle - this.angle < -180)
                {
                    this.angle = MathUtil.normalizeAngle(this.angle + 15);
                }
                else
                {
                    this.angle = MathUtil.normalizeAngle(this.angle - 15);
                }
            }
            // Speed climbs from 0 in steps of 1024 and stops at 8192 after eight updates. The
            // velocity is speed times the cosine or sine, shifted right 10 bits.
            if(this.speed < 8192)
            {
                this.speed += 1024;
            }
            this.velX = this.speed * MathUtil.cos(this.angle) >> 10;
            this.velY = this.speed * MathUtil.sin(this.angle) >> 10;
            this.posX += (int)(n + this.velX) >> 10;
            this.posY += (int)(n2 + this.velY) >> 10;
            return;

        case 19:
            // In the first phase, frames loop for 10 updates and wrap after 4, so frame 5 can show
            // for one update. Then frames advance to 7 and the particle is removed. Frames advance
            // only when GameCanvas.frameCounter is a multiple of 4 while BaseScreen.isLoaded(),
            // and of 2 otherwise.
            if(!this.finished)
            {
                ++this.tick;
                if(this.tick == 10)
                {
                    this.tick = 0;
                    this.finished = true;
                }
                if(this.frame > 4)
                {
                    this.frame = 0;
                }
                if(selnoVo.GameCanvas.frameCounter % (BaseScreen.isLoaded() ? 4 : 2) == 0)
                {
                    ++this.frame;
                    return;
                }
            }
            else if(selnoVo.GameCanvas.frameCounter % (BaseScreen.isLoaded() ? 4 : 2) == 0)
            {
                if(this.frame == 7)
                {
                    TrainingScreen.menuManager.remove(this);
                    return;
                }
                ++this.frame;
                return;
            }
            return;

        case 20:
            // Falls with gravity 1 per update until it passes the map height.
            if(this.posY > MapManager.mapHeight)
            {
                TrainingScreen.menuManager.remove(this);
                return;
            }
            this.posX += this.velX;
            this.posY += this.velY;
            ++this.velY;
            return;

        case 21:
            // Advances one frame every update, even while blinking, from a start of 1 or 2, and
            // ends at frame 7.
            if(this.frame == 7)
            {
                TrainingScreen.menuManager.remove(this);
                return;
            }
            ++this.frame;
            return;

        case 22:
            // Loops frames 0 to 3 for 50 updates. After the removal call, this update still
            // advances the frame once.
            if(this.frame == 3)
            {
                this.frame = 0;
            }
            ++this.cycleCount;
            if(this.cycleCount == 50)
            {
                this.cycleCount = 0;
                TrainingScreen.menuManager.remove(this);
            }
            this.advanceFrame();
            return;
        }
    }

    /**
     * Does nothing while BaseScreen.isBlinking(). Otherwise frame rises once every second call,
     * with timer at 0 or 1 in between.
     */
    private void advanceFrame()
    {
        if(BaseScreen.isBlinking())
        {
            return;
        }
        ++this.timer;
        if(this.timer > 1)
        {
            ++this.frame;
            this.timer = 0;
        }
    }

    /**
     * Nulls every static list, image and sheet, including the rock and star images that
     * releaseSprites keeps. hasImageId, hasAltImageId and type 2 and 3 construction read the
     * lists, so cinitclone has to run again before they are used.
     */
    public static void clears()
    {
        Particle.imageList = null;
        Particle.altImageList = null;
        Particle.smokeImage = null;
        Particle.blackSmokeImage = null;
        Particle.smoke2Image = null;
        Particle.smokeFireImage = null;
        Particle.blueSmokeImage = null;
        Particle.blueSmoke2Image = null;
        Particle.khoiImage = null;
        Particle.waterImage = null;
        Particle.batImage = null;
        Particle.longgaImage = null;
        Particle.chuotbayImage = null;
        Particle.gatruilongImage = null;
        Particle.lacayImage = null;
        Particle.lacay2Image = null;
        Particle.locXoay2Image = null;
        Particle.rock1Image = null;
        Particle.rock2Image = null;
        Particle.starImage = null;
        Particle.rock2Sprite = null;
        Particle.smokeSprite = null;
        Particle.smoke2Sprite = null;
        Particle.smokeFireSprite = null;
        Particle.blueSmokeSprite = null;
        Particle.blueSmoke2Sprite = null;
        Particle.khoiSprite = null;
        Particle.waterSprite = null;
        Particle.blackSmokeSprite = null;
        Particle.locXoay2Sprite = null;
        Particle.longgaSprite = null;
        Particle.lacaySprite = null;
        Particle.chuotbaySprite = null;
        Particle.gatruilongSprite = null;
        Particle.lacay2Sprite = null;
    }

    /**
     * Beam constructor: a band of lines from (startX, startY) to (posX, posY), drawn by
     * EffectManager.draw. Only variants 0 and 1 set beamLength, and no image is loaded.
     */
    public Particle(final float startX, final float startY, final float posX, final float posY, final int variant)
    {
        this.startX = (int)startX;
        this.startY = (int)startY;
        this.posX = posX;
        this.posY = posY;
        this.variant = variant;
        this.timer = 0;
        this.effectType = 16;
        this.beamActive = true;
        if(variant == 0)
        {
            this.beamLength = 25;
        }
        if(variant == 1)
        {
            this.beamLength = 15;
        }
    }

    /**
     * Position constructor used by EffectManager.addSmoke. It loads the type's image first so that
     * the SpriteSheet below can be built from it. floorY is set for every type but read only by
     * the puff types.
     */
    public Particle(final float posX, final float posY, final byte effectType)
    {
        loadEffectImage(effectType);
        this.posX = posX;
        this.posY = posY;
        this.floorY = (int)posY - MathUtil.randomRange(60, 80);
        this.timer = 0;
        this.effectType = effectType;
        switch(effectType)
        {
        default:
            return;

        case 0:
            if(Particle.smokeSprite == null)
            {
                Particle.smokeSprite = new SpriteSheet(Particle.smokeImage, 14, 15);
            }
            this.sprite = Particle.smokeSprite;
            return;

        case 1:
            if(Particle.blackSmokeSprite == null)
            {
                Particle.blackSmokeSprite = new SpriteSheet(Particle.blackSmokeImage, 12, 13);
            }
            this.sprite = Particle.blackSmokeSprite;
            return;

        case 4:
        case 5:
        case 18:
            // Puff count: start from 10 (6 for type 5), subtract 6 when Background.disabled or 4
            // otherwise, and keep it at least 3. partCount is then MathUtil.randomRange(b2 / 2,
            // b2). Examples: type 4 normally gets b2 of 6, so MathUtil.randomRange(3, 6). Type 5
            // gets 2, raised to 3, so MathUtil.randomRange(1, 3).
            int count = 10;
            if(effectType == 5)
            {
                count = 6;
            }
            byte b2;
            if(Background.disabled)
            {
                b2 = (byte)(count - 6);
            }
            else
            {
                b2 = (byte)(count - 4);
            }
            if(b2 < 3)
            {
                b2 = 3;
            }
            this.partCount = MathUtil.randomRange(b2 / 2, b2);
            // Puffs drift sideways by TrainingScreen.lastAngleX / 12 and rise at a speed from
            // MathUtil.randomRange(-3, -1).
            this.velX = (float)(TrainingScreen.lastAngleX / 12);
            this.velY = (float)MathUtil.randomRange(-3, -1);
            this.life = 25;
            this.partXs = new int[this.partCount];
            this.partYs = new int[this.partCount];
            this.partSizes = new int[this.partCount];
            // Puffs scatter within n horizontally and n/2 vertically, with diameters from
            // MathUtil.randomRange(6, n2). Type 5 is tighter (4 and 2) and smaller (6 to 8).
            int n = 20;
            int n2 = 16;
            if(effectType == 5)
            {
                n = 4;
                n2 = 8;
            }
            for(int i = 0; i < this.partCount; ++i)
            {
                this.partXs[i] = MathUtil.randomRange((int)posX - n, (int)posX + n);
                this.partYs[i] = MathUtil.randomRange((int)posY - n / 2, (int)posY + n / 2);
                this.partSizes[i] = MathUtil.randomRange(6, n2);
            }
            return;

        case 7:
            if(Particle.blueSmokeSprite == null)
            {
                Particle.blueSmokeSprite = new SpriteSheet(Particle.blueSmokeImage, 10, 10);
            }
            this.sprite = Particle.blueSmokeSprite;
            return;

        case 11:
            if(Particle.waterSprite == null)
            {
                Particle.waterSprite = new SpriteSheet(Particle.waterImage, 3, 3);
            }
            this.sprite = Particle.waterSprite;
            return;

        case 13:
            if(Particle.blueSmoke2Sprite == null)
            {
                Particle.blueSmoke2Sprite = new SpriteSheet(Particle.blueSmoke2Image, 10, 10);
            }
            this.sprite = Particle.blueSmoke2Sprite;
            return;

        case 15:
            if(Particle.khoiSprite == null)
            {
                Particle.khoiSprite = new SpriteSheet(Particle.khoiImage, 27, 27);
            }
            this.sprite = Particle.khoiSprite;
            return;

        case 16:
            // A type 16 built here starts at a random x across the screen width from
            // Camera.cameraX, at Camera.cameraY. beamLength is not set here.
            this.startX = MathUtil.randomRange(Camera.cameraX, Camera.cameraX + selnoVo.GameCanvas.screenWidth);
            this.startY = Camera.cameraY;
            this.beamActive = true;
            return;

        case 19:
            // Type 19 starts at a random frame, so puffs added together are out of step.
            this.frame = MathUtil.randomRange(0, 4);
            if(Particle.smoke2Sprite == null)
            {
                Particle.smoke2Sprite = new SpriteSheet(Particle.smoke2Image, 14, 15);
            }
            this.sprite = Particle.smoke2Sprite;
            return;

        case 21:
            // Type 21 starts at frame 1 or 2 and then advances every update until frame 7.
            this.frame = MathUtil.randomRange(1, 2);
            if(Particle.smokeFireSprite == null)
            {
                Particle.smokeFireSprite = new SpriteSheet(Particle.smokeFireImage, 14, 15);
            }
            this.sprite = Particle.smokeFireSprite;
            return;

        case 22:
            if(Particle.locXoay2Sprite == null)
            {
                Particle.locXoay2Sprite = new SpriteSheet(Particle.locXoay2Image, 32, 32);
            }
            this.sprite = Particle.locXoay2Sprite;
            return;
        }
    }
}
