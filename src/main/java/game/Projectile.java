/*
 * Moves one shot along a precomputed list of points and produces its impact. The constructors pass
 * the shot type, the path arrays and the owner's index to initialize. initialize loads the type's
 * shared static image on first use, sets behavior flags from the type, the battle side and the
 * owner's bossType, and may double the path. Each update copies the next path point into
 * posX/posY, runs that type's trail, timer and rotation logic, and advances pathIndex by one. At
 * the final point explode cuts land, spawns effects and reports the shot through
 * effectManager.onBulletRemoved with a true flag; leaving the map reports it with a false flag and
 * no explosion. draw renders from the state update leaves behind and, for a firing type 49 laser,
 * also steps the beam.
 */
package game;

import game.selnoVo.GameCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Projectile
{

	/**
	 * Current position; update overwrites it with pathX/pathY[pathIndex] every tick, and
	 * updateDropping and the laser code in draw adjust it afterwards.
	 */
	private int posX;
	private int posY;
	/**
	 * Position saved only when the shot leaves the map bounds; onBulletRemoved receives it, and it
	 * stays 0 for shots that end by exploding.
	 */
	private int exitX;
	private int exitY;
	/**
	 * Inner beam endpoints written by spinBeams, mirrored through the shot position.
	 */
	private int beamX1;
	private int beamX2;
	private int beamY1;
	private int beamY2;
	/**
	 * Counts type 15 fuse updates; update removes the shot at 26, and draw narrows the column by
	 * this value.
	 */
	private int fuseTicks;
	/**
	 * Transform argument for drawRegionAt on animated sprites: updateDirection writes 0 or 2, and
	 * a type 37 shot moving to a larger y writes 1.
	 */
	private int flip = 0;
	/**
	 * Set when a type 26 shot ends while Battle.counter is not 1, so explode calls
	 * Battle.startSweep; resetFlags clears it.
	 */
	private boolean sweepPending = false;
	/**
	 * Set when a type 17 mine's timer fires, so explode sets Battle.burstActive; resetFlags clears
	 * it.
	 */
	private boolean burstPending = false;
	/**
	 * Set when a type 28 shot overruns its path; updateStuck then counts to 20 and explodes.
	 */
	private boolean stuck = false;
	/**
	 * Owner's index in PlayerBoard.players; almost every method dereferences that slot, so it must
	 * hold a player for the shot's whole life.
	 */
	private byte actorIndex;
	/**
	 * Draw rotated by angle, which is recomputed each update from the step between the previous
	 * and current points.
	 */
	private boolean alignsToPath = false;
	/**
	 * Spin the drawn image 18 degrees per update, in the direction the owner faces.
	 */
	private boolean pierces = false;
	/**
	 * Re-run updateDirection every update, so flip follows which side of the current player the
	 * shot is on.
	 */
	private boolean turns = false;
	/**
	 * Body image for non-ground types; null means no body is drawn.
	 */
	private Image sprite = null;
	/**
	 * Tile strip shared with the static strip field for types 44, 47 and 48.
	 */
	private TileStrip animation = null;
	/**
	 * Vertical slice index used when the sprite is drawn animated.
	 */
	private int frame = 0;
	private int emitCounter = 0;
	/**
	 * Spawn puff kind 0 on every fourth update through emitEffect.
	 */
	private boolean smokeTrail = false;
	/**
	 * Spawn puff kind 19 near the shot each update, plus a midpoint puff after long steps;
	 * Background.disabled suppresses only the per-update puff.
	 */
	private boolean fireTrail = false;
	/**
	 * Spawn puff kind 21 up to 7 px from the shot each update, plus a midpoint puff after long
	 * steps.
	 */
	private boolean trails = false;
	/**
	 * Spawn puff kind 1 on every fourth update through emitEffect.
	 */
	private boolean passive = false;
	/**
	 * Draw one slice of the sprite instead of the whole image; frameCount gives the number of
	 * slices.
	 */
	private boolean animates = false;
	/**
	 * Types 14 and 40 run spinBeams each update.
	 */
	private boolean charged = false;
	private boolean reservedFlag = false;
	/**
	 * Makes the next type 15 update explode; it starts true, so the first update explodes.
	 */
	private boolean fuseTriggered = false;
	/**
	 * True for every type except 15; when false, the fuse timer runs and draw paints the column.
	 */
	private boolean noFuse = true;
	/**
	 * Spawn puff kind 1 at the shot every update (types 13, 34 and 57).
	 */
	private boolean splitsOnHit = false;
	private boolean reservedFlag2 = false;
	/**
	 * Set for a bossType 4 owner without hasLinked; draw then shows a loki strip frame instead of
	 * the body.
	 */
	private boolean lokiEffect = false;
	/**
	 * Set for a bossType 5 owner; draw may then show the shield image instead of the body.
	 */
	private boolean shielded = false;
	/**
	 * Number of equal vertical slices in an animated sprite; draw divides the image height by it,
	 * so it must be nonzero whenever animates is set and an image is drawn.
	 */
	private int frameCount;
	/**
	 * Per-step laser offsets shared by all type 49 shots; update holds the shot only when both are
	 * nonzero, and draw adds them to the rise and fall offsets.
	 */
	public static int laserDx;
	public static int laserDy;
	/**
	 * Widens the debris ranges by radius / 3, which is 3 for the value 10; updateDropping explodes
	 * after radius << 1 = 20 updates.
	 */
	private int radius = 10;
	/**
	 * Set once the shot stands on Boss.lastShotX/Y; from then on draw cycles the halo frames.
	 */
	private boolean showHalo;
	private int haloFrame = 0;
	/**
	 * Per-type images, loaded on first use in initialize and shared by all shots; releaseImages
	 * and clears set them back to null.
	 */
	private static Image imgChatLong;
	private static Image imgBalloon;
	private static Image imgLaser;
	private static Image imgBomb;
	private static Image imgWeb;
	private static Image imgSpecialBullet;
	private static Image imgGrenade;
	private static Image imgGold;
	private static Image imgMouse;
	private static Image imgThunder;
	private static Image imgShovel;
	public static Image imgRocket;
	private static Image imgMissile;
	private static Image imgCrater;
	private static Image imgAcid;
	private static Image imgShovel2;
	private static Image imgHalo;
	private static Image imgUnused;
	private static Image imgArrow;
	/**
	 * Shot kind; it selects the image, the flags and every type-specific branch.
	 */
	public byte type;
	/**
	 * Path points, visited one per update; both arrays must have the same nonzero length. In wide
	 * mode initialize replaces them with a doubled copy.
	 */
	public short pathX[];
	public short pathY[];
	/**
	 * Index of the point taken this update; the bounds check stops it at pathX.length - 1.
	 */
	public int pathIndex = 0;
	/**
	 * Points where a type 48 shot starts a frame flash; only the six-argument constructor builds
	 * this list, so a type 48 shot needs that constructor.
	 */
	private Menu positions;
	private static Image imgShield;
	private static Image imgLokiEffect;
	private static TileStrip lokiAnim;
	/**
	 * Path point with the smallest y for a type 49 shot; the beam's rise in draw stops here and
	 * its fall starts.
	 */
	private int laserTopX;
	private int laserTopY;
	/**
	 * False while the beam rises toward laserTop, true while it falls toward the path end.
	 */
	private boolean laserDescending;
	/**
	 * Updates spent holding near the path end before laserFiring is set: 10, or 20 in wide mode.
	 */
	private int laserWait;
	/**
	 * Offsets added to the path start while the beam rises.
	 */
	private int laserRiseX;
	private int laserRiseY;
	/**
	 * Offsets used while the beam falls: x is added to laserTopX and y is subtracted from
	 * laserTopY.
	 */
	private int laserFallX;
	private int laserFallY;
	private boolean tiltsWithGround;
	/**
	 * Tilt angle for type 22, copied from slopeAngle after clamping.
	 */
	private int groundAngle;
	private static TileStrip balloonAnim;
	private static TileStrip laserAnim;
	private static TileStrip acidAnim;
	/**
	 * Top-left corner of a player's hit box, before explode applies its 5 px margin.
	 */
	private int boxX;
	private int boxY;
	/**
	 * Beam pulse state: the length moves by beamStep on each call, and the direction flips every
	 * few calls.
	 */
	private boolean beamGrowing = false;
	private int beamLength = 0;
	private int beamTicks = 0;
	/**
	 * Starts at 4, so only the first spinBeams call steps by 4; every later step is 2.
	 */
	private int beamStep = 4;
	/**
	 * Outer beam endpoints, used by mode 1 of spinBeams and by the laser code in draw.
	 */
	private int outerBeamX1;
	private int outerBeamY1;
	private int outerBeamX2;
	private int outerBeamY2;
	/**
	 * Shared timer for updateFalling, updateStuck, updateDropping and the mine types; each type
	 * uses only one of these.
	 */
	private int tickCount = 0;
	private int slopeAngle;
	private int lookAheadX;
	private short lookAheadY;
	/**
	 * Tilt limit: groundAngle stays within 40 degrees of 0 or 360.
	 */
	private int maxSlope = 40;
	/**
	 * Next entry of positions that a type 48 shot waits to reach.
	 */
	private int positionIndex;
	/**
	 * Grows by 4 for each position reached; flash frames are offsets from it.
	 */
	private int frameBase;
	private int flashTicks;
	private boolean laserFiring;
	/**
	 * Loki strip frame, cycling through 0 to 3.
	 */
	private int lokiFrame;
	/**
	 * Advances by 45 per update for bossType 5 owners, running from 0 to 360 and then back to 0.
	 */
	private int shieldAngle;
	private boolean flashing = false;
	private int flashFrame;
	private int flashOffset;
	/**
	 * Id given to each HoleSprite that a web shot creates, then incremented; cinitclone sets it to
	 * 200 and clears sets it to 0.
	 */
	public static int nextId;
	/**
	 * Set for a type 36 shot when the gun index is 13; draw then shows nothing.
	 */
	private boolean hidden = false;
	/**
	 * Rotation passed to drawRotated.
	 */
	private int angle;

	/**
	 * Runs once when the class loads: registers it through Static.regClass, then calls cinitclone
	 * to load the halo image and seed nextId.
	 */
	static
	{
		Static.regClass(50);
		cinitclone();
	}

	/**
	 * Leaves positions null, so a type 48 shot must not be built with this constructor.
	 */
	public Projectile(byte byte0, short x[], short y[], byte byte1)
    {
        initialize(byte0, x, y, byte1);
    }

    /**
     * Same setup as the four-argument form.
     */
    public Projectile(byte byte0, short x[], short y[], byte byte1, int i)
    {
        initialize(byte0, x, y, byte1);
    }

    /**
     * Also builds the positions list; type 48 shots pass their flash points here.
     */
    public Projectile(byte byte0, short x[], short y[], byte byte1, short x1[], short y1[])
    {
        initialize(byte0, x, y, byte1);
        newPostion(x1, y1);
    }

    /**
     * Loads the halo image and resets the hole id counter to 200; the static block calls it, and
     * it can be called again after clears.
     */
    public static void cinitclone()
    {
        imgHalo = GameCanvas.loadImageSafe("/eff/no.png");
        byte frameTable[] = {
            10, 5, 6, 7, 8, 9, 8, 7, 9, 8, 
            9, 8, 12, 5, 5, 10, 10, 10, 5, 3, 
            5
        };
        nextId = 200;
    }

    /**
     * Drops the per-type images and tile strips so the next initialize reloads them; unlike
     * clears, it keeps imgHalo and nextId.
     */
    public static void releaseImages()
    {
        imgChatLong = null;
        imgBalloon = null;
        imgLaser = null;
        imgBomb = null;
        imgWeb = null;
        imgSpecialBullet = null;
        imgGrenade = null;
        imgGold = null;
        imgMouse = null;
        imgThunder = null;
        imgShovel = null;
        imgRocket = null;
        imgMissile = null;
        imgCrater = null;
        imgArrow = null;
        imgAcid = null;
        imgShovel2 = null;
        imgUnused = null;
        balloonAnim = null;
        laserAnim = null;
        acidAnim = null;
        imgShield = null;
        imgLokiEffect = null;
        lokiAnim = null;
    }

    /**
     * Shared constructor body. xs and ys must be non-empty, because pathX[0] is read at once, and
     * PlayerBoard.players[owner] must be non-null. The steps run in a fixed order: load the image,
     * set flags from type and side, apply owner overrides, fire launch effects, optionally double
     * the path, then set up boss visuals. A later step can therefore override an earlier flag, as
     * bossType 8 does with fireTrail.
     */
    private void initialize(byte bulletType, short xs[], short ys[], byte owner)
    {
        new StringBuffer(">>>>>>>>>>>>>>>>>type ").append(bulletType);
        MathUtil.init();
        type = bulletType;
        actorIndex = owner;
        pathX = xs;
        pathY = ys;
        posX = pathX[0];
        posY = pathY[0];
        MathUtil.init();
        new StringBuffer("type = ").append(bulletType);
        MathUtil.init();
        // Battle side, read once; sides 0 and 1 choose different trail flags and launch effects.
        byte side = TrainingScreen.effectManager.side;
        // load the sprite sheet this bullet type needs
        switch(bulletType)
        {
        // Each image is loaded only while its static field is null, so every file is read once
        // until releaseImages or clears.
        case 3:
        case 43:
            if(imgBomb == null)
                imgBomb = GameCanvas.loadImageSafe("/item/bomb.png");
            break;

        case 4:
        case 5:
        case 16:
        case 36:
            if(imgSpecialBullet == null)
                imgSpecialBullet = GameCanvas.loadImageSafe("/item/specialbullet.png");
            break;

        case 6:
        case 7:
        case 12:
        case 31:
            if(imgGrenade == null)
                imgGrenade = GameCanvas.loadImageSafe("/item/grenade.png");
            break;

        case 8:
        case 56:
            if(imgWeb == null)
                imgWeb = GameCanvas.loadImageSafe("/item/web.png");
            break;

        case 20:
            if(imgGold == null)
                imgGold = GameCanvas.loadImageSafe("/item/trungvang.png");
            break;

        case 22:
            if(imgMouse == null)
                imgMouse = GameCanvas.loadImageSafe("/item/chuotBull.png");
            break;

        case 24:
            if(imgThunder == null)
                imgThunder = GameCanvas.loadImageSafe("/item/thienthach.png");
            break;

        case 25:
            if(imgShovel == null)
                imgShovel = GameCanvas.loadImageSafe("/item/daodat.png");
            break;

        case 26:
        case 27:
        case 29:
        case 33:
            if(imgRocket == null)
                imgRocket = GameCanvas.loadImageSafe("/item/rocket2.png");
            break;

        case 28:
            if(imgMissile == null)
                imgMissile = GameCanvas.loadImageSafe("/item/13Missile.png");
            break;

        case 30:
            if(imgCrater == null)
                imgCrater = GameCanvas.loadImageSafe("/item/khoang.png");
            break;

        case 37:
            if(imgArrow == null)
                imgArrow = GameCanvas.loadImageSafe("/eff/muiten.png");
            break;

        case 44:
            if(imgLaser == null)
                imgLaser = GameCanvas.loadImageSafe("/item/laser.png");
            break;

        case 47:
            if(imgAcid == null)
                imgAcid = GameCanvas.loadImageSafe("/item/axit.png");
            break;

        case 48:
            if(imgBalloon == null)
                imgBalloon = GameCanvas.loadImageSafe("/item/balloonBull.png");
            break;

        case 52:
            if(imgShovel2 == null)
                imgShovel2 = GameCanvas.loadImageSafe("/item/daodat2.png");
            break;

        case 55:
            if(imgChatLong == null)
                imgChatLong = GameCanvas.loadImageSafe("/item/chatlong.png");
            break;

        default:
            break;
        }
        // Sets flags per type. Example: type 0 on side 0 gets fireTrail; if the owner's bossType
        // is 3, it gains pierces and loses fireTrail again.
        switch(bulletType)
        {
        case 0:
            if(side == 0)
                fireTrail = true;
            if(side == 1)
                trails = true;
            if(PlayerBoard.players[actorIndex].bossType == 3)
            {
                pierces = true;
                fireTrail = false;
            }
            break;

        case 1:
            alignsToPath = true;
            if(side == 0)
                smokeTrail = true;
            if(side == 1)
                trails = true;
            break;

        case 2:
            if(side == 0)
                animates = true;
            if(side == 1)
                animates = true;
            frameCount = 2;
            break;

        case 3:
            sprite = imgBomb;
            animates = true;
            passive = true;
            frameCount = 2;
            break;

        case 4:
        case 16:
            sprite = imgSpecialBullet;
            smokeTrail = true;
            animates = true;
            frameCount = 2;
            break;

        case 5:
        case 36:
            {
                sprite = imgSpecialBullet;
                animates = true;
                boolean automatic = PlayerBoard.getCurrentPlayer().automatic;
                smokeTrail = true;
                frameCount = 2;
                break;
            }

        case 6:
        case 12:
            sprite = imgGrenade;
            pierces = true;
            break;

        case 7:
        case 31:
            sprite = imgGrenade;
            pierces = true;
            smokeTrail = true;
            break;

        case 8:
        case 56:
            sprite = imgWeb;
            smokeTrail = true;
            animates = true;
            frameCount = 2;
            break;

        case 9:
            pierces = true;
            // Sets the first flip from posX, which already holds the path start.
            updateDirection();
            if(side == 1)
                trails = true;
            if(PlayerBoard.players[actorIndex].bossType == 7)
                alignsToPath = true;
            break;

        case 10:
            if(side == 0)
                alignsToPath = true;
            if(side == 1)
            {
                alignsToPath = true;
                trails = true;
            }
            break;

        case 11:
            if(side == 0)
            {
                passive = true;
                pierces = true;
            }
            if(side == 1)
            {
                pierces = true;
                trails = true;
            }
            break;

        case 13:
            splitsOnHit = true;
            break;

        case 14:
        case 40:
            charged = true;
            break;

        case 15:
            fuseTriggered = true;
            noFuse = false;
            break;

        case 17:
        case 18:
            if(side == 0)
                pierces = true;
            if(side == 1)
            {
                trails = true;
                pierces = true;
            }
            turns = true;
            break;

        case 19:
            if(side == 1)
                fireTrail = true;
            alignsToPath = true;
            break;

        case 20:
            if(side == 0)
                sprite = imgGold;
            if(side == 1)
                sprite = imgGold;
            trails = true;
            animates = true;
            frameCount = 2;
            break;

        case 21:
            if(side == 0)
                pierces = true;
            if(side == 1)
            {
                pierces = true;
                trails = true;
            }
            break;

        case 22:
            tiltsWithGround = true;
            sprite = imgMouse;
            animates = true;
            frameCount = 2;
            turns = true;
            break;

        case 23:
            animates = true;
            alignsToPath = true;
            break;

        case 24:
            sprite = imgThunder;
            animates = true;
            frameCount = 2;
            break;

        case 25:
            sprite = imgShovel;
            animates = true;
            frameCount = 3;
            break;

        case 26:
        case 27:
        case 33:
            sprite = imgRocket;
            alignsToPath = true;
            smokeTrail = true;
            break;

        case 28:
            sprite = imgMissile;
            animates = true;
            frameCount = 2;
            break;

        case 29:
            sprite = imgRocket;
            alignsToPath = true;
            break;

        case 30:
            sprite = imgCrater;
            animates = true;
            frameCount = 3;
            break;

        case 32:
        case 41:
            sprite = null;
            smokeTrail = true;
            break;

        case 34:
            splitsOnHit = true;
            break;

        case 37:
            sprite = imgArrow;
            animates = true;
            frameCount = 2;
            break;

        case 43:
            sprite = imgBomb;
            animates = true;
            passive = true;
            frameCount = 2;
            break;

        case 44:
            if(laserAnim == null)
                laserAnim = new TileStrip(imgLaser, 19, 19);
            animation = laserAnim;
            alignsToPath = true;
            break;

        case 47:
            if(acidAnim == null)
                acidAnim = new TileStrip(imgAcid, 15, 15);
            animation = acidAnim;
            alignsToPath = true;
            break;

        case 48:
            if(balloonAnim == null)
                balloonAnim = new TileStrip(imgBalloon, 14, 14);
            animation = balloonAnim;
            break;

        case 49:
            // Type 49 gets a fire trail only while Background is enabled.
            if(!Background.disabled)
                fireTrail = true;
            break;

        case 51:
        case 53:
            fireTrail = true;
            break;

        case 52:
            sprite = imgShovel2;
            animates = true;
            frameCount = 2;
            break;

        case 54:
            alignsToPath = true;
            break;

        case 55:
            sprite = imgChatLong;
            animates = true;
            frameCount = 4;
            break;

        case 57:
            splitsOnHit = true;
            break;

        case 58:
            fireTrail = true;
            break;

        default:
            break;
        }
        if(animation == null && sprite != null)
        {
            sprite.getWidth();
            sprite.getHeight();
        }
        // Runs after the switch, so it turns off fireTrail for every type when the owner's
        // bossType is 8.
        if(PlayerBoard.players[actorIndex].bossType == 8)
            fireTrail = false;
        // The laser's top is the path point with the smallest y, published through Boss so other
        // code can aim at the same point.
        if(bulletType == 49)
        {
            laserTopX = findLowestPoint(xs, ys)[0];
            laserTopY = findLowestPoint(xs, ys)[1];
            Boss.laserTargetX = laserTopX;
            Boss.laserTargetY = laserTopY;
            Boss.laserTargeting = true;
        }
        // Clears the camera shake kind; explode sets it back to 2.
        Camera.shakeType = 0;
        // Types 31, 32 and 35 burst at the launch point at once; explode reports the shot through
        // onBulletRemoved, so the removal happens during construction.
        if(type == 31 || type == 32 || type == 35)
            explode();
        // When the current player's gun index is 13, its bar is set to -5 of 5, and a type 36 shot
        // is hidden from draw.
        if(PlayerBoard.getCurrentPlayer().gunIndex == 13)
        {
            PlayerBoard.getCurrentPlayer().barValue = -5;
            PlayerBoard.getCurrentPlayer().barMax = 5;
            if(type == 36)
            {
                PlayerBoard.getCurrentPlayer().speedX = 1;
                PlayerBoard.getCurrentPlayer().hp = pathX[pathX.length - 1];
                hidden = true;
            }
        }
        // Launch effect at the first path point: side 1 spawns Effect2 kind 0 except for types 11
        // and 18; side 0 spawns a smoke puff except for types 42 and 47.
        if(TrainingScreen.effectManager.side == 1) {
            if(type != 11 && type != 18)
                new Effect2(pathX[0], pathY[0], (byte)0);
        } else
        if(type != 42 && type != 47)
            TrainingScreen.hudLayer.spawnSmoke(pathX[0], pathY[0], (byte)0);
        // Type 45 raises GameCanvas.pendingFlag and restarts GameCanvas.tickCounter.
        if(type == 45)
        {
            GameCanvas.pendingFlag = true;
            GameCanvas.tickCounter = 0;
        }
        // double the path resolution by inserting midpoints
        if(PopupMenu.isWide())
        {
            // In wide mode each point is followed by its midpoint with the next, so the shot needs
            // about twice as many updates to reach the end. Example with three points A, B, C: the
            // six slots become A, mid(A,B), B, mid(B,C), C, C, with the end point repeated in the
            // last slot. Each pair is summed as int before the cast back to short.
            short x1[] = new short[pathX.length << 1];
            short y1[] = new short[pathY.length << 1];
            for(int j = 0; j < x1.length; j++)
                if(j == 0)
                {
                    x1[j] = pathX[0];
                    y1[j] = pathY[0];
                } else
                if(j == x1.length - 1)
                {
                    x1[j] = pathX[pathX.length - 1];
                    y1[j] = pathY[pathY.length - 1];
                } else
                if(j % 2 != 0)
                {
                    x1[j] = (short)((pathX[(j + 1) / 2] + pathX[(j + 1) / 2 - 1]) / 2);
                    y1[j] = (short)((pathY[(j + 1) / 2] + pathY[(j + 1) / 2 - 1]) / 2);
                } else
                {
                    x1[j] = pathX[j / 2];
                    y1[j] = pathY[j / 2];
                }

            // The copies go into fresh arrays assigned to pathX/pathY; the arrays the caller
            // passed are not changed.
            pathX = new short[x1.length];
            pathY = new short[y1.length];
            for(int k = 0; k < x1.length; k++)
            {
                pathX[k] = x1[k];
                pathY[k] = y1[k];
            }

        }
        // Boss visuals are reset, then set from the owner's bossType: bossType 4 without hasLinked
        // loads the 32 by 32 loki strip, and bossType 5 loads the shield image.
        lokiEffect = false;
        shielded = false;
        if(PlayerBoard.players[actorIndex].bossType == 4 && !PlayerBoard.players[actorIndex].hasLinked)
        {
            lokiEffect = true;
            if(imgLokiEffect == null)
                imgLokiEffect = GameCanvas.loadImageSafe("/eff/loki.png");
            if(lokiAnim == null)
                lokiAnim = new TileStrip(imgLokiEffect, 32, 32);
        }
        if(PlayerBoard.players[actorIndex].bossType == 5)
        {
            shielded = true;
            if(imgShield == null)
                imgShield = GameCanvas.loadImageSafe("/item/khien.png");
        }
        // A bossType 8 owner spawns Effect2 kind 16 from 15 px in front of it (by direction) and
        // 12 px up, to the path end, unless it is using an item that has not triggered.
        if(PlayerBoard.players[actorIndex].bossType == 8)
        {
            if(!PlayerBoard.players[actorIndex].usingItem)
            {
                new Effect2(PlayerBoard.players[actorIndex].posX + (PlayerBoard.players[actorIndex].direction == 0 ? 15 : -15), PlayerBoard.players[actorIndex].posY - 12, pathX[pathX.length - 1], pathY[pathY.length - 1], (byte)16);
                return;
            }
            if(PlayerBoard.players[actorIndex].itemTriggered)
            {
                new Effect2(PlayerBoard.players[actorIndex].posX + (PlayerBoard.players[actorIndex].direction == 0 ? 15 : -15), PlayerBoard.players[actorIndex].posY - 12, pathX[pathX.length - 1], pathY[pathY.length - 1], (byte)16);
                return;
            }
        }
    }

    /**
     * Fills the list only for type 48; other types get an empty list.
     */
    private void newPostion(short x[], short y[])
    {
        positions = new Menu("postion");
        if(type == 48)
        {
            for(int i = 0; i < x.length; i++)
                positions.addElement(new Point2(x[i], y[i]));

        }
        new StringBuffer("POSTION LENGHT= ").append(positions.size());
        MathUtil.init();
    }

    /**
     * Works in two passes: the first finds the smallest y, the second returns the first point with
     * that y. Example: y values 50, 20, 30, 20 give index 1. With a non-empty array the second
     * pass always finds a match; an empty array fails at y[0].
     */
    private static int[] findLowestPoint(short x[], short y[])
    {
        short min = y[0];
        for(int i = 1; i < y.length; i++)
            if(y[i] < min)
                min = y[i];

        short minY = min;
        for(int i = 0; i < y.length; i++)
            if(y[i] == minY)
                return (new int[] {
                    x[i], y[i]
                });

        return null;
    }

    /**
     * Compares with the current player, not the owner: flip is 0 when the shot is to its right,
     * and 2 otherwise, including equal x.
     */
    private void updateDirection()
    {
        if(posX > PlayerBoard.getCurrentPlayer().posX)
        {
            flip = 0;
            return;
        }
        flip = 2;
    }

    /**
     * Pulses the beams of types 14 and 40. Starting from 0 and shrinking, the lengths run -4, -6,
     * -8, -6, -4, -2, -4 and so on, because the direction flips every third call. A negative
     * length only swaps the two mirrored endpoints, so the beam spans 2 to 8 either side before
     * scaling. While PopupMenu.isBlinking, the flip counter stops but the length keeps moving.
     */
    private void spinBeams(int i)
    {
        if(beamGrowing)
            beamLength += beamStep;
        else
            beamLength -= beamStep;
        beamStep = 2;
        // The shift by 10 divides the product by 1024; the second endpoint negates both offsets,
        // so the pair is symmetric about the shot.
        beamX1 = posX + (MathUtil.cos(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 10);
        beamY1 = posY - (MathUtil.sin(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 10);
        beamX2 = posX - (MathUtil.cos(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 10);
        beamY2 = posY - -(MathUtil.sin(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 10);
        TrainingScreen.hudLayer.spawnSmoke(beamX1, beamY1, i == 0 ? (byte)7 : (byte)13);
        TrainingScreen.hudLayer.spawnSmoke(beamX2, beamY2, i == 0 ? (byte)7 : (byte)13);
        if(i == 1)
        {
            // The shift by 9 divides by 512 instead, so the outer pair lies twice as far out as
            // the inner pair.
            outerBeamX1 = posX + (MathUtil.cos(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 9);
            outerBeamY1 = posY - (MathUtil.sin(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 9);
            outerBeamX2 = posX - (MathUtil.cos(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 9);
            outerBeamY2 = posY - -(MathUtil.sin(MathUtil.normalizeAngle(Battle.aimAngle)) * beamLength >> 9);
            TrainingScreen.hudLayer.spawnSmoke(outerBeamX1, outerBeamY1, (byte)7);
            TrainingScreen.hudLayer.spawnSmoke(outerBeamX2, outerBeamY2, (byte)7);
        }
        if(PopupMenu.isBlinking())
            return;
        beamTicks++;
        if(beamTicks == 3)
        {
            beamTicks = 0;
            beamGrowing = !beamGrowing;
        }
    }

    /**
     * Type 25 digs: on each update over land it throws debris and calls moveLands at the shot. It
     * explodes once x leaves the range 0 to mapWidth, or y goes past mapHeight or below 100.
     */
    private void updateFalling()
    {
        tickCount++;
        if(TrainingScreen.mapLayer.hitsLand(posX, posY))
        {
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(4 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -5 - radius / 3), (byte)2);
            TrainingScreen.mapLayer.moveLands(posX, posY, type);
        }
        if(posX >= 0 && posX <= WorldMap.mapWidth && posY <= WorldMap.mapHeight && posY >= 100)
            return;
        explode();
    }

    /**
     * Type 28 after overrunning its path: explodes on its 20th stuck update and resets the count.
     */
    private void updateStuck()
    {
        if(stuck)
        {
            tickCount++;
            if(tickCount == 20)
            {
                tickCount = 0;
                explode();
            }
        }
    }

    /**
     * Type 30: unless PopupMenu.isBlinking, the position is pushed 2 px below the path point
     * update has just copied. Over land it cuts the land 5 px higher and throws debris, and the
     * 20th counted update (radius << 1 with radius 10) explodes.
     */
    private void updateDropping()
    {
        if(PopupMenu.isBlinking())
        {
            return;
        } else
        {
            posY += 2;
            if(TrainingScreen.mapLayer.hitsLand(posX, posY))
            {
                TrainingScreen.mapLayer.moveLands(posX, posY - 5, type);
                drawSmoke();
            }
            tickCount++;
            if(tickCount == radius << 1)
                explode();
            return;
        }
    }

    /**
     * Drops a pending sweep (type 26) or burst (type 17) and sets bulletCount to 1. update calls
     * it before exploding on overrun and before reporting an off-map shot, so neither follow-up
     * runs on those paths.
     */
    private void resetFlags()
    {
        if(type == 26)
        {
            sweepPending = false;
            TrainingScreen.effectManager.bulletCount = 1;
        }
        if(type == 17)
        {
            burstPending = false;
            TrainingScreen.effectManager.bulletCount = 1;
        }
    }

    /**
     * One simulation step, called once per tick; the shot moves one path point per call. The loki
     * frame advances even while the owner is suspended, but nothing else does. Type-specific logic
     * runs before the bounds check at the end. That check then either advances pathIndex and
     * returns, explodes at the last point, or reports removal with a false flag when the shot is
     * off the map.
     */
    public final void update()
    {
        if(lokiEffect)
        {
            lokiFrame++;
            if(lokiFrame > 3)
                lokiFrame = 0;
        }
        if(PlayerBoard.players[actorIndex].suspended) {
            return;
        }
        // Previous position, used for facing, midpoint trails, rotation and flash direction.
        int i = posX;
        int j = posY;
        posX = pathX[pathIndex];
        posY = pathY[pathIndex];
        // bossType 5 owners spin the shield angle each update.
        if(PlayerBoard.players[actorIndex].bossType == 5)
        {
            shieldAngle += 45;
            if(shieldAngle > 360)
                shieldAngle = 0;
            if(type == 21)
            {
                // Marks each other player that is not moving and lies within 30 px across and 35
                // px vertically as moving, and spawns Effect2 kind 8 on it once; explode clears
                // moving on every other player.
                for(int k1 = 0; k1 < PlayerBoard.players.length; k1++)
                    if(PlayerBoard.players[k1] != null && k1 != actorIndex && !PlayerBoard.players[k1].moving && MathUtil.abs(posX - PlayerBoard.players[k1].posX) <= 30 && MathUtil.abs(posY - PlayerBoard.players[k1].posY) <= 35)
                    {
                        PlayerBoard.players[k1].moving = true;
                        new Effect2(PlayerBoard.players[k1].posX, PlayerBoard.players[k1].posY, (byte)8);
                    }

            }
        }
        // A bossType 2 owner that is not using an item rides the shot: its position and target
        // follow the path. Its direction follows horizontal motion except on the last point, and
        // displayFrame is 5 when y did not decrease and 4 when it did. draw skips the shot in this
        // case.
        if(PlayerBoard.players[actorIndex].bossType == 2 && !PlayerBoard.players[actorIndex].usingItem)
        {
            PlayerBoard.players[actorIndex].posX = posX;
            PlayerBoard.players[actorIndex].posY = posY;
            PlayerBoard.players[actorIndex].targetPosX = posX;
            PlayerBoard.players[actorIndex].targetPosY = posY;
            if(pathIndex < pathX.length - 1)
                if(i < posX)
                    PlayerBoard.players[actorIndex].direction = 0;
                else
                if(i > posX)
                    PlayerBoard.players[actorIndex].direction = 2;
            if(j <= posY)
                PlayerBoard.players[actorIndex].displayFrame = 5;
            else
                PlayerBoard.players[actorIndex].displayFrame = 4;
        }
        // Once a type 37 shot moves to a larger y, flip stays 1 for the rest of its flight.
        if(type == 37 && j < posY)
            flip = 1;
        if(type == 49)
        {
            // With both laser steps nonzero, the shot stops two points before the end (four in
            // wide mode, matching the doubled path) and returns before pathIndex advances, so it
            // waits there. It explodes if that point is off the map horizontally. After 10 waits
            // (20 in wide mode) laserFiring turns on and draw takes over; without steps the laser
            // explodes on its last point.
            if(laserDx != 0 && laserDy != 0)
            {
                if(pathIndex == pathX.length - (PopupMenu.isWide() ? 4 : 2))
                {
                    laserTopX = pathX[pathIndex];
                    laserTopY = pathY[pathIndex];
                    if(laserTopX < 0 || laserTopX > WorldMap.mapWidth)
                        explode();
                    laserWait++;
                    if(laserWait == (PopupMenu.isWide() ? 20 : 10))
                    {
                        laserWait = 0;
                        laserFiring = true;
                    }
                    return;
                }
            } else
            if(pathIndex == pathX.length - 1)
            {
                explode();
                return;
            }
        }
        if(!Background.disabled && fireTrail)
            TrainingScreen.hudLayer.spawnSmoke(posX + MathUtil.randomRange(-3, 3), posY + MathUtil.randomRange(-3, 3), (byte)19);
        // Keeps a type 36 shot off index 0, so the next read uses at least index 1.
        if(type == 36)
        {
            if(pathIndex <= 0)
                pathIndex = 1;
            boolean automatic = PlayerBoard.getCurrentPlayer().automatic;
        }
        // Reached only when pathIndex is already past the last index. The index is clamped and
        // pending flags are cleared; every type except 28 then explodes, while 28 sticks and
        // starts animating for updateStuck.
        if(pathIndex > pathX.length - 1)
        {
            pathIndex = pathX.length - 1;
            if(type == 27)
                new Effect2(posX, posY, (byte)0);
            resetFlags();
            posX = pathX[pathIndex];
            posY = pathY[pathIndex];
            if(type != 28)
                explode();
            if(type == 28)
            {
                stuck = true;
                animates = true;
            }
        }
        
        if(smokeTrail)
            emitEffect((byte)0);
        if(passive)
            emitEffect((byte)1);
        if(trails)
        {
            int j1 = MathUtil.randomRange(-7, 7);
            int j2 = MathUtil.randomRange(-7, 7);
            TrainingScreen.hudLayer.spawnSmoke(posX + j1, posY + j2, (byte)21);
        }
        // A shot standing exactly on Boss.lastShotX/Y spawns Effect2 kind 0 and turns on the halo
        // for the rest of its life.
        if(posX == Boss.lastShotX && posY == Boss.lastShotY)
        {
            new Effect2(posX, posY, (byte)0);
            showHalo = true;
        }
        
        // Type 48 watches for the next stored point; when the shot lands exactly on it, a flash
        // starts and frameBase grows by 4. The offset is 3 when Effect3.directionBetween gives 0
        // or 1, and 1 otherwise. Example: the first point reached with direction 2 shows frame 0 +
        // 1 + 4 = 5 on that update and the next; on the third update frame falls back to
        // frameBase, which is 4.
        if(type == 48 && positionIndex < positions.size())
        {
            Point2 point = (Point2)positions.elementAt(positionIndex);
            int k2 = point.x;
            int l2 = point.y;
            int i3;
            int offset;
            
            if((i3 = Effect3.directionBetween(i, j, posX, posY)) != 0 && i3 != 1)
                offset = 1;
            else
                offset = 3;
            if(posX == k2 && posY == l2)
            {
                flashFrame = 0;
                flashOffset = offset;
                flashing = true;
                positionIndex++;
                frameBase += 4;
            }
        }
        if(flashing)
        {
            frame = flashFrame + flashOffset + frameBase;
            flashTicks++;
            if(flashTicks == 3)
            {
                flashTicks = 0;
                flashing = false;
                frame = frameBase;
            }
            new StringBuffer("CURR FRAME= ").append(frame);
            MathUtil.init();
        }
        
        // After a step of 10 px or more on either axis, an extra puff goes at the midpoint so long
        // steps leave no gap in the trail.
        if(fireTrail && (Math.abs(posX - i) >= 10 || Math.abs(posY - j) >= 10))
            TrainingScreen.hudLayer.spawnSmoke((posX + i) / 2 + MathUtil.randomRange(-3, 3), (posY + j) / 2 + MathUtil.randomRange(-3, 3), (byte)19);
        if(trails)
        {
            int k1 = MathUtil.randomRange(-7, 7);
            int k2 = MathUtil.randomRange(-7, 7);
            if(Math.abs(posX - i) >= 10 || Math.abs(posY - j) >= 10)
                TrainingScreen.hudLayer.spawnSmoke((posX + i) / 2 + k1, (posY + j) / 2 + k2, (byte)21);
        }
        // Mines count updates while the popup is not blinking. Once Battle.counter is above 1, the
        // count equal to Battle.gunType fires the mine once: type 17 sets burstPending, adds 3 to
        // bulletCount and explodes, and type 19 starts Battle targeting at the shot. Because the
        // test is equality, a count that has already passed gunType never fires.
        if(isMineType(type) && !PopupMenu.isBlinking())
        {
            tickCount++;
            new StringBuffer("TIME COUNT= ").append(tickCount).append(" FORCE2= ").append(Battle.gunType);
            MathUtil.init();
            if(Battle.counter > 1)
            {
                if(tickCount == Battle.gunType && type == 17)
                {
                    burstPending = true;
                    TrainingScreen.effectManager.bulletCount += 3;
                    explode();
                }
                if(tickCount == Battle.gunType && type == 19)
                {
                    Battle.startTargeting(posX, posY);
                }
            }
        }
        // Type 14 pulses only the inner beam pair; type 40 pulses both pairs.
        if(charged)
        {
            if(type == 14)
                spinBeams(0);
            if(type == 40)
                spinBeams(1);
        }
        if(type == 25)
            updateFalling();
        // Type 52 digs on every update over land, like updateFalling but without the bounds test.
        if(type == 52 && TrainingScreen.mapLayer.hitsLand(posX, posY))
        {
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(4 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -5 - radius / 3), (byte)2);
            TrainingScreen.mapLayer.moveLands(posX, posY, type);
        }
        if(type == 28)
            updateStuck();
        if(type == 30)
            updateDropping();
        if(splitsOnHit)
            TrainingScreen.hudLayer.spawnSmoke(posX, posY, (byte)1);
        // tilt the sprite along the slope a few path points ahead
        groundTilt:
        if(tiltsWithGround && pathIndex >= 0 && pathIndex < pathX.length - 3)
        {
            // i1 is 3 px times the display scale. The look-ahead x stays fixed once the shot is
            // more than i1 / 2 past it: to the right when the path starts at or left of the owner,
            // to the left otherwise. Otherwise it moves to the point two steps ahead and the angle
            // is recomputed. Three points must remain, so the last updates keep the previous tilt.
            int i1 = 3 * ScaledGraphics.scale;
            boolean update = true;
            if(pathX[0] <= PlayerBoard.players[actorIndex].posX)
            {
                if(lookAheadX != 0 && posX > lookAheadX + i1 / 2)
                    update = false;
                else
                    lookAheadX = pathX[pathIndex + 2];
            } else
            if(lookAheadX != 0 && posX < lookAheadX - i1 / 2)
                update = false;
            else
                lookAheadX = pathX[pathIndex + 2];
            if(update)
            {
                lookAheadY = pathY[pathIndex + 2];
                // The angle is clamped to within maxSlope of 0 or 360, and a result of 270 leaves
                // groundAngle unchanged. When pathX[1] equals the owner's x, neither branch runs
                // and the previous slopeAngle is copied.
                if(pathX[1] < PlayerBoard.players[actorIndex].posX)
                {
                    slopeAngle = MathUtil.atan2(posX - lookAheadX, posY - lookAheadY);
                    if(lookAheadY < posY && slopeAngle > maxSlope)
                        slopeAngle = maxSlope;
                    else
                    if(lookAheadY > posY && slopeAngle < 360 - maxSlope)
                        slopeAngle = 360 - maxSlope;
                    else
                    if(slopeAngle == 270)
                        break groundTilt;
                } else
                if(pathX[1] > PlayerBoard.players[actorIndex].posX)
                {
                    slopeAngle = MathUtil.atan2(lookAheadX - posX, lookAheadY - posY);
                    if(lookAheadY > posY && slopeAngle > maxSlope)
                        slopeAngle = maxSlope;
                    else
                    if(lookAheadY < posY && slopeAngle < 360 - maxSlope)
                        slopeAngle = 360 - maxSlope;
                    else
                    if(slopeAngle == 270)
                        break groundTilt;
                }
                new StringBuffer("angle land= ").append(groundAngle);
                MathUtil.init();
                groundAngle = slopeAngle;
            }
        }
        // Angle of the step from the previous point to this one; on the first update both points
        // are the path start.
        if(alignsToPath)
        {
            frame = 0;
            angle = ScaledGraphics.angleBetween(posX, i, posY, j);
            if(type == 44 && frame > 7)
                frame = 15 - frame;
        } else
        if(pierces)
        {
            // Spins by 18 per update in the owner's facing direction, resetting to 0 once it
            // passes 360 or -360.
            if(PlayerBoard.players[actorIndex].direction == 0)
            {
                angle += 18;
                if(angle > 360)
                    angle = 0;
            } else
            {
                angle -= 18;
                if(angle < -360)
                    angle = 0;
            }
        }
        if(turns)
            updateDirection();
        // Frame comes from the global frame counter: it alternates between 0 and 1 every 2 ticks
        // (4 in wide mode), so all animated shots change frame together.
        if(animates)
        {
            frame = TrainingScreen.frameCount / (PopupMenu.isWide() ? 4 : 2) % 2;
            if(frame == frameCount)
                frame = 0;
        }
        // Type 4 raises TrainingScreen.lockedFlag; it is released when a shot leaves the map.
        if(type == 4 && !Background.disabled)
            TrainingScreen.lockedFlag = true;
        if(type == 23 || type == 54)
        {
            TrainingScreen.hudLayer.spawnSmoke(posX - MathUtil.randomInt(5), posY - MathUtil.randomInt(5), (byte)11);
            TrainingScreen.hudLayer.spawnSmoke(posX + MathUtil.randomInt(5), posY + MathUtil.randomInt(5), (byte)11);
            TrainingScreen.hudLayer.spawnSmoke(posX + MathUtil.randomInt(5), posY - MathUtil.randomInt(5), (byte)11);
        }
        // Type 15 is a timed column. fuseTriggered starts true and fuseTicks counts from 1, so
        // explode runs on updates 1, 5 and 8. explode does not remove type 15, so the shot stays
        // until update 26 reports it with a true flag, unless it leaves the map first.
        if(type == 15)
        {
            if(!noFuse)
            {
                fuseTicks++;
                if(fuseTicks == 26)
                {
                    TrainingScreen.effectManager.onBulletRemoved(this, true, posX, posY, exitX, exitY, actorIndex);
                    return;
                }
                if(fuseTicks == 5 || fuseTicks == 8)
                    fuseTriggered = true;
            }
            if(fuseTriggered)
            {
                fuseTriggered = false;
                explode();
            }
        }
        boolean loading = WorldMap.mapLoading;
        // Allows 100 px beyond the map's sides (500 for type 19) and 100 px below it; there is no
        // upper limit.
        int l2 = type != 19 ? 100 : 500;
        if(posX >= -l2 && posX <= WorldMap.mapWidth + l2 && posY <= WorldMap.mapHeight + 100)
        {
            // Still inside the map: move on one point and finish this update.
            if(pathIndex < pathX.length - 1)
            {
                pathIndex++;
                return;
            }
            // On its last point a type 26 shot queues the sweep and sets bulletCount to 4 when
            // Battle.counter is not 1, otherwise it sets bulletCount to 1; explode reads the
            // pending flag right after.
            if(type == 26)
                if(Battle.counter != 1)
                {
                    MathUtil.init();
                    sweepPending = true;
                    TrainingScreen.effectManager.bulletCount = 4;
                } else
                {
                    TrainingScreen.effectManager.bulletCount = 1;
                }
            explode();
            return;
        }
        // Off the map: the type 4 lock is released, the exit point is saved and the shot is
        // reported with a false flag, without any explosion.
        if(TrainingScreen.lockedFlag)
            TrainingScreen.lockedFlag = false;
        exitX = posX;
        exitY = posY;
        resetFlags();
        TrainingScreen.effectManager.onBulletRemoved(this, false, posX, posY, exitX, exitY, actorIndex);
    }

    /**
     * Throws debris particles through addEffectLimited; the two random ranges in each call set its
     * third and fourth arguments, and every fourth-argument range is negative. Types 1 and 9 get
     * eight particles split left and right, type 2 eight with wider sideways ranges, types 10 and
     * 11 six with small sideways ranges, and the rest twelve. Nothing is spawned while Background
     * is disabled.
     */
    private void drawSmoke()
    {
        if(Background.disabled)
            return;
        if(type == 1 || type == 9)
        {
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
        } else
        if(type == 2)
        {
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-15, -10), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-12, -8), MathUtil.randomRange(-10, -8), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-15, -10), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(4, 6), MathUtil.randomRange(-10, -8), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(8, 12), MathUtil.randomRange(-10, -8), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(5, 8), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-10, -5), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-6, -4), MathUtil.randomRange(-10, -8), (byte)2);
        } else
        if(type == 10 || type == 11)
        {
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-3, -1), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-2, -1), MathUtil.randomRange(-20, -15), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 3), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 2), MathUtil.randomRange(-20, -15), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 3), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 2), MathUtil.randomRange(-20, -15), (byte)3);
        } else
        {
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-10, -4), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-10, -4), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(4, 10), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(4, 10), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
        }
    }

    /**
     * Resolves the impact at posX/posY. Owner effects come first, then every other player's moving
     * flag is cleared, the shake kind is set to 2, and a direct-hit test may crouch a player. A
     * per-type branch then starts a Battle follow-up, a hole or an owner move, or, by default,
     * cuts land and spawns blast visuals. Last, the shot is reported with a true flag (never for
     * type 15), and positions are saved if Boss marks them dirty.
     */
    private void explode()
    {
        // A type 21 shot from a bossType 5 owner hands the impact point to the owner as its
        // target.
        if((type == 21) && (PlayerBoard.players[actorIndex].bossType == 5)) {
            Boss owner = PlayerBoard.players[actorIndex];
            owner.targetX = posX;
            owner.targetY = posY;
            owner.hasTarget = true;
        }
        // A riding bossType 2 owner is left at the impact with displayFrame 0.
        if(PlayerBoard.players[actorIndex].bossType == 2 && !PlayerBoard.players[actorIndex].usingItem)
        {
            PlayerBoard.players[actorIndex].posX = posX;
            PlayerBoard.players[actorIndex].posY = posY;
            PlayerBoard.players[actorIndex].displayFrame = 0;
        }
        for(int i = 0; i < PlayerBoard.players.length; i++)
            if(PlayerBoard.players[i] != null && i != actorIndex && PlayerBoard.players[i].moving) {
                PlayerBoard.players[i].moving = false;
            }
        // A bossType 3 owner spawns Effect2 kind 17 from (path-end x, Camera.shakeY) to the path
        // end, unless it is using an item that has not triggered.
        if(PlayerBoard.players[actorIndex].bossType == 3)
            if(PlayerBoard.players[actorIndex].usingItem)
            {
                if(PlayerBoard.players[actorIndex].itemTriggered)
                    new Effect2(pathX[pathX.length - 1], Camera.shakeY, pathX[pathX.length - 1], pathY[pathY.length - 1], (byte)17);
            } else
            {
                new Effect2(pathX[pathX.length - 1], Camera.shakeY, pathX[pathX.length - 1], pathY[pathY.length - 1], (byte)17);
            }
        Camera.shakeType = 2;
        boolean flag5 = true;
        // Direct-hit test, skipped for types 5, 6, 22 and 30. The rectangle is 30 by 45 with its
        // corner at the player position minus (15, 40), so it covers 15 px each side and runs from
        // 40 px above to 5 px below. The owner is tested too, only the first player found
        // crouches, and a hit skips the default debris burst.
        if(type != 6 && type != 5 && type != 22 && type != 30)
        {
            for(int j = 0; j < PlayerBoard.players.length; j++)
                if(PlayerBoard.players[j] != null)
                {
                    boxX = PlayerBoard.players[j].posX - 10;
                    boxY = PlayerBoard.players[j].posY - 35;
                    if(MathUtil.pointInRect(posX, posY, boxX - 5, boxY - 5, 30, 45))
                    {
                        flag5 = false;
                        PlayerBoard.players[j].enterCrouch();
                        break;
                    }
                }

        }
        // Types handled in these branches skip the default land cutting below.
        if(type == 34)
            new Effect2(posX, posY, (byte)1);
        else
        if(type == 4)
            Battle.startBeam(posX, posY);
        else
        if(type == 14)
            Battle.startCharge(posX, posY);
        else
        if(type == 13)
            Battle.addTornado(posX, posY);
        else
        if(type == 23)
            Battle.startPulse(posX, posY);
        else
        if(type == 16)
        {
            new Effect2(posX, posY, (byte)0);
            TrainingScreen.effectManager.setOrigin(posX, posY);
        } else
        if(type == 17)
        {
            if(burstPending)
            {
                Battle manager = TrainingScreen.effectManager;
                Battle.burstActive = true;
                MathUtil.atan2(manager.aimX - posX, manager.aimY - posY);
            }
            new Effect2(posX, posY, (byte)0);
            TrainingScreen.mapLayer.moveLands(posX, posY, type);
        } else
        if(type == 26)
        {
            new StringBuffer("VY= 0");
            MathUtil.init();
            if(sweepPending)
                Battle.startSweep(0, 0, 0, 0);
            new Effect2(posX, posY, (byte)0);
            TrainingScreen.mapLayer.moveLands(posX, posY, type);
        } else
        if(type == 28)
        {
            Battle.startBlast(posX, posY);
            new Effect2(posX, posY, (byte)0);
        } else
        if(type == 30)
            new Effect2(posX, posY, (byte)1);
        else
        if(type == 5 || type == 36)
        {
            // Types 5 and 36 move the owner to the impact and leave it stopped and not falling.
            PlayerBoard.movePlayer(actorIndex, (short)posX, (short)posY);
            PlayerBoard.players[actorIndex].stopped = true;
            PlayerBoard.players[actorIndex].falling = false;
            boolean automatic = PlayerBoard.getCurrentPlayer().automatic;
            new Effect2(posX, posY, (byte)1);
        } else
        if(type == 8 || type == 56)
        {
            // Types 8 and 56 add a hole sprite 21 px left of and 20 px above the impact, using the
            // next nextId and an id equal to the current lands count.
            HoleSprite hole = new HoleSprite(nextId++, posX - 21, posY - 20, HoleSprite.defaultImage, true);
            hole.id = WorldMap.lands.size();
            WorldMap.addLand(hole);
            new Effect2(posX, posY, (byte)1);
        } else
        if(type == 57)
            new Effect2(posX, posY, (byte)1);
        else
        if(type == 53)
        {
        } else
        if(type == 47)
        {
            new Effect2(posX, posY, (byte)10);
            TrainingScreen.mapLayer.moveLands(posX, posY, type);
        } else
        {
            // Land is cut with the shot's own type, except that type 1 from a bossType 1 owner
            // cuts as 47, and type 0 from a bossType 2 owner cuts as 6.
            if(type == 1 && PlayerBoard.players[actorIndex].bossType == 1)
                TrainingScreen.mapLayer.moveLands(posX, posY, (byte)47);
            else
            if(type == 0 && PlayerBoard.players[actorIndex].bossType == 2)
                TrainingScreen.mapLayer.moveLands(posX, posY, (byte)6);
            else
                TrainingScreen.mapLayer.moveLands(posX, posY, type);
            // Passes only for types 31 and 32, which mark the current player as not alive.
            if((type == 0 || type == 7 || type == 3 || type == 31 || type == 32) && (type == 31 || type == 32))
                PlayerBoard.getCurrentPlayer().alive = false;
            // Type 31 spawns three blasts 30 px apart, a puff at each, and three debris particles.
            if(type == 31)
            {
                new Effect2(posX - 30, posY + 5, (byte)0);
                new Effect2(posX, posY, (byte)0);
                new Effect2(posX + 30, posY + 5, (byte)0);
                TrainingScreen.hudLayer.spawnSmoke(posX - 30, posY + 5, (byte)4);
                TrainingScreen.hudLayer.spawnSmoke(posX, posY, (byte)4);
                TrainingScreen.hudLayer.spawnSmoke(posX + 30, posY + 5, (byte)4);
                TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(4 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -5 - radius / 3), (byte)3);
                TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(3 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -4 - radius / 3), (byte)3);
                TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(2 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -4 - radius / 3), (byte)3);
            }
            // Debris comes only when no player was hit directly.
            if(flag5)
                drawSmoke();
            if(type == 3)
            {
                new Effect2(posX - 30, posY + 5, (byte)0);
                new Effect2(posX, posY, (byte)0);
                new Effect2(posX + 30, posY + 5, (byte)0);
                TrainingScreen.hudLayer.spawnSmoke(posX - 30, posY + 5, (byte)4);
                TrainingScreen.hudLayer.spawnSmoke(posX, posY, (byte)4);
                TrainingScreen.hudLayer.spawnSmoke(posX + 30, posY + 5, (byte)4);
            } else
            if(type == 15)
            {
                new Effect2(posX, posY + 20, (byte)0);
                TrainingScreen.hudLayer.spawnSmoke(posX, posY, (byte)4);
            } else
            if(type != 13)
                if(type == 19)
                    TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(4 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -5 - radius / 3), (byte)10);
                else
                if(type == 22)
                {
                    new Effect2(posX - 30, posY + 5, (byte)0);
                    new Effect2(posX, posY, (byte)0);
                    new Effect2(posX + 30, posY + 5, (byte)0);
                    TrainingScreen.hudLayer.addEffectLimited(posX, posY, MathUtil.randomInt(4 + radius / 3), MathUtil.randomRange(-8 - radius / 3, -5 - radius / 3), (byte)9);
                } else
                if(type == 35)
                {
                    new Effect2(posX - 15, posY + 15, (byte)0);
                    new Effect2(posX + 15, posY + 15, (byte)0);
                } else
                if(type == 37)
                {
                    TrainingScreen.shaking = true;
                    TrainingScreen.shakeY = posX;
                    TrainingScreen.shakeX = posY;
                } else
                if(type == 40)
                {
                    TrainingScreen.shaking = true;
                    TrainingScreen.shakeY = posX;
                    TrainingScreen.shakeX = posY;
                } else
                if(type == 54)
                {
                    TrainingScreen.flashing = true;
                    TrainingScreen.effectX = posX;
                    TrainingScreen.xoaodat = posY;
                } else
                if(type == 50)
                {
                    TrainingScreen.blinking = true;
                    TrainingScreen.effectX2 = posX;
                    TrainingScreen.effectY2 = posY;
                    Camera.shakeType = 2;
                } else
                if(type == 55)
                {
                    TrainingScreen.pulsing = true;
                    TrainingScreen.effectX3 = posX;
                    TrainingScreen.effectY3 = posY;
                } else
                if(type == 55)
                    new Effect2(posX, posY, (byte)15);
                else
                if(type == 54)
                    new Effect2(posX, posY, (byte)14);
                else
                if(type == 42)
                {
                    // Type 42 queues a laser point from each player whose gunIndex is 16 and whose
                    // state is not 5 to the impact, then marks lasers pending.
                    for(int k1 = 0; k1 < PlayerBoard.players.length; k1++)
                    {
                        Boss boss;
                        if((boss = PlayerBoard.players[k1]) != null && boss.gunIndex == 16 && boss.state != 5)
                            Battle.laserPotions.addElement(new Point2(boss.posX, boss.posY, posX, posY));
                    }

                    Battle.laserPending = true;
                } else
                if(type == 45)
                {
                    TrainingScreen.hudLayer.addEffect(PlayerBoard.players[actorIndex].posX, PlayerBoard.players[actorIndex].posY, posX, posY, 0);
                    TrainingScreen.shaking = true;
                    TrainingScreen.shakeY = posX;
                    TrainingScreen.shakeX = posY;
                } else
                if(type == 43)
                    new Effect2(posX, posY, (byte)7);
                else
                if(type == 44)
                    new Effect2(posX, posY, (byte)9);
                else
                if(type == 48)
                    new Effect2(posX, posY, (byte)7);
                else
                if(type == 51)
                    new Effect2(posX, posY, (byte)12);
                else
                if(type != 53)
                    if(TrainingScreen.effectManager.side == 0)
                    {
                        // Default visuals on side 0: type 49 spawns Effect2 kind 9; otherwise a
                        // disabled Background gets Effect2 kind 0, and an enabled one gets a
                        // cached Effect 20 px below the impact.
                        if(type == 49)
                            new Effect2(posX, posY, (byte)9);
                        else
                        if(Background.disabled)
                            new Effect2(posX, posY, (byte)0);
                        else
                            Cache.add(new Effect(25, posX, posY + 20, 3, 1, 1));
                    } else
                    {
                        // Type 0 on side 1 spawns three blasts 35 px apart.
                        if(type == 0)
                        {
                            new Effect2(posX, posY, (byte)0);
                            new Effect2(posX - 35, posY, (byte)0);
                            new Effect2(posX + 35, posY, (byte)0);
                        } else
                        if(type == 10)
                            new Effect2(posX, posY, (byte)7);
                        else
                        if(type == 49)
                        {
                            // Type 49 on side 1 queues three laser points, each from y 0 at a
                            // random x between Camera.shakeX and screenWidth + Camera.shakeX, to
                            // the impact.
                            for(int i1 = 0; i1 < 3; i1++)
                                Battle.laserPotions.addElement(new Point2(MathUtil.randomRange(Camera.shakeX, GameCanvas.screenWidth + Camera.shakeX), 0, posX, posY));

                            Battle.laserPending = true;
                            new Effect2(posX, posY, (byte)0);
                        } else
                        if(type != 20 && type != 9)
                        {
                            new Effect2(posX, posY, (byte)0);
                            TrainingScreen.hudLayer.spawnSmoke(posX, posY, (byte)4);
                        } else
                            new Effect2(posX, posY, (byte)7);
                        Camera.shakeType = 2;
                    }
            if(Battle.crossMapActive)
            {
                MathUtil.init();
                Vector vector = Battle.crossMaps;
                for(int l = 0; l < vector.size(); l++)
                {
                    CrossMap crossmap = (CrossMap)vector.elementAt(l);
                    if(posX < crossmap.x + 10)
                        crossmap.getClass();
                }

            }
            // Vibration follows only impacts that take the default branch.
            Vibration.vibrate(100);
        }
        // Type 15 is reported by update when its fuse reaches 26, not here.
        if(type != 15)
            TrainingScreen.effectManager.onBulletRemoved(this, true, posX, posY, exitX, exitY, actorIndex);
        // Saves player positions once per dirty mark and clears the mark.
        if(Boss.positionsDirty)
        {
            PlayerBoard.savePositions();
            Boss.positionsDirty = false;
        }
    }

    /**
     * True only for types 4, 14, 16, 23 and 28.
     */
    public static boolean isSpecialType(int i)
    {
        if(i == 4 || i == 14 || i == 16 || i == 23 || i == 28)
            return true;
        else
            return false;
    }

    /**
     * Types 17 and 19 count updates in update and fire when the count equals Battle.gunType.
     */
    public static boolean isMineType(int i)
    {
        if(i == 17 || i == 19)
            return true;
        else
            return false;
    }

    /**
     * Spawns on every fourth call: the counter reaches 4, spawns, and restarts from 0.
     */
    private void emitEffect(byte byte0)
    {
        emitCounter++;
        if(emitCounter > 3)
        {
            TrainingScreen.hudLayer.spawnSmoke(posX, posY, byte0);
            emitCounter = 0;
        }
    }

    /**
     * Ground types are drawn with the owner's weapon icon instead of the type's sprite.
     */
    private boolean isGroundType()
    {
        if(type == 0 || type == 11 || type == 1 || type == 2 || type == 10 || type == 9 || type == 19 || type == 17 || type == 21 || type == 49 || type == 18)
            return true;
        else
            return false;
    }

    private void drawShield(ScaledGraphics graphics)
    {
        graphics.drawImage(imgShield, posX, posY, 3);
    }

    /**
     * Renders the shot for one frame. It draws nothing while the owner is suspended, while a
     * bossType 2 owner rides the shot, when hidden is set, and for type 31. Ground types use the
     * icon of the owner's weapon from Gun.findById, and the others use the type sprite. Non-zero
     * boss types may show only the shield or the loki frame and return. After the body come the
     * type 15 fuse column and, for a firing type 49 laser, one beam step.
     */
    public final void draw(ScaledGraphics graphics)
    {
        if(PlayerBoard.players[actorIndex].suspended)
            return;
        if(PlayerBoard.players[actorIndex].bossType == 2 && !PlayerBoard.players[actorIndex].usingItem)
            return;
        if(hidden)
            return;
        if(type == 31)
            return;
        if(showHalo)
        {
        	// The halo advances on every draw call through five 32 px tall frames stacked in a
        	// vertical strip.
        	haloFrame++;
        	if(haloFrame == 5) { haloFrame = 0; }
        	graphics.drawRegionAt(imgHalo, 0, 32 * haloFrame, 32, 32, 0, posX, posY, 3);
        }
        Image image;
        // Owners with bossType 0 skip the shield and loki checks.
        if(PlayerBoard.players[actorIndex].bossType == 0)
        {
            if(isGroundType())
            {
                if(Gun.findById(PlayerBoard.players[actorIndex].weaponId) != null)
                    image = Gun.findById(PlayerBoard.players[actorIndex].weaponId).icon;
                else
                    image = null;
            } else
            {
                image = sprite;
            }
        } else
        {
            // Shield and loki frames replace the body unless the owner is using an item that has
            // not triggered.
            if(shielded)
            {
                if(!PlayerBoard.players[actorIndex].usingItem)
                    { drawShield(graphics); return; }
                if(PlayerBoard.players[actorIndex].itemTriggered)
                    { drawShield(graphics); return; }
            }
            if(PlayerBoard.players[actorIndex].bossType == 4 && !PlayerBoard.players[actorIndex].hasLinked)
            {
                if(!PlayerBoard.players[actorIndex].usingItem)
                    { lokiAnim.drawTile(lokiFrame, posX, posY, 0, 3, graphics, false); return; }
                if(PlayerBoard.players[actorIndex].itemTriggered)
                    { lokiAnim.drawTile(lokiFrame, posX, posY, 0, 3, graphics, false); return; }
            }
            if(isGroundType())
            {
                if(Gun.findById(PlayerBoard.players[actorIndex].weaponId) != null)
                    image = Gun.findById(PlayerBoard.players[actorIndex].weaponId).icon;
                else
                    image = null;
            } else
            {
                image = sprite;
            }
        }
        
        if(image != null)
        {
            // A static image is drawn rotated by angle when the shot aligns to its path or spins,
            // and drawn plainly otherwise.
            if(!animates)
            {
                MathUtil.init();
                if(!alignsToPath && !pierces)
                    graphics.drawImage(image, posX, posY, 3);
                else
                    ScaledGraphics.drawRotated(image, angle, graphics, posX, posY, true);
            } else
            {
                // Slice height is the image height divided by frameCount. Example: a 40 px tall
                // strip with frameCount 2 at frame 1 draws rows 20 to 39.
                graphics.drawRegionAt(image, 0, (frame * ScaledGraphics.getLogicalHeight(image)) / frameCount, ScaledGraphics.getLogicalWidth(image), ScaledGraphics.getLogicalHeight(image) / frameCount, flip, posX, posY, 3);
            }
        }
        // burning fuse column, narrowing as the fuse runs down
        if(!noFuse)
        {
            // All bands share the centre x = posX and span from y = -500 to posY + 20. Under 15
            // fuse ticks the widths are 20, 16, 10 and 4; at 15 and 16 they are 14, 10 and 4; from
            // 17 to 19 they are 8 and 4; from 20 to 22 only the 4 px band remains; from 23 nothing
            // is drawn.
            ScaledGraphics g = graphics;
            Projectile bullet = this;
            int x = bullet.posX - 10;
            if(bullet.fuseTicks < 15)
            {
                g.setColor(16771821);
                g.fillRect(x, -500, 20, bullet.posY + 20 + 500);
                g.setColor(16756407);
                g.fillRect(x + 2, -500, 16, bullet.posY + 20 + 500);
                g.setColor(16737907);
                g.fillRect(x + 5, -500, 10, bullet.posY + 20 + 500);
                g.setColor(15745615);
                g.fillRect(x + 8, -500, 4, bullet.posY + 20 + 500);
            }
            if(bullet.fuseTicks >= 15 && bullet.fuseTicks < 17)
            {
                g.setColor(16771821);
                g.fillRect(x + 3, -500, 14, bullet.posY + 20 + 500);
                g.setColor(16737907);
                g.fillRect(x + 5, -500, 10, bullet.posY + 20 + 500);
                g.setColor(15745615);
                g.fillRect(x + 8, -500, 4, bullet.posY + 20 + 500);
            }

            if(bullet.fuseTicks >= 17 && bullet.fuseTicks < 20)
            {
                g.setColor(16771821);
                g.fillRect(x + 6, -500, 8, bullet.posY + 20 + 500);
                g.setColor(15745615);
                g.fillRect(x + 8, -500, 4, bullet.posY + 20 + 500);
            }

            if(bullet.fuseTicks >= 20 && bullet.fuseTicks < 23)
            {
                g.setColor(16771821);
                g.fillRect(x + 8, -500, 4, bullet.posY + 20 + 500);
            }
        }

        // The beam runs only for type 49 once update has set laserFiring.
        if(type != 49 || !laserFiring)
            return;
        
        Projectile gl = this;
        new StringBuffer("dx lazse = ").append(laserDx).append(" dy lazer= ").append(laserDy);
        MathUtil.init();
        byte byte4 = TrainingScreen.effectManager.side;
        // The same laserDy is added in both phases, but the fall offset is subtracted from
        // laserTopY, so a negative step lifts the beam on the way up and lowers it on the way
        // down. The camera follows the beam head in both phases.
        if(!gl.laserDescending)
        {
            gl.laserRiseX += laserDx;
            gl.laserRiseY += laserDy;
            
            TrainingScreen.cameraController.focusPoint(gl.pathX[0] + gl.laserRiseX, gl.pathY[0] + gl.laserRiseY);
            // Overshooting the top snaps the offsets exactly onto laserTop before the fall starts.
            if(gl.pathY[0] + gl.laserRiseY < gl.laserTopY)
            {
                gl.laserRiseY = gl.laserTopY - gl.pathY[0];
                gl.laserRiseX = gl.laserTopX - gl.pathX[0];
                gl.laserDescending = true;
            }
        } else
        {
            gl.laserFallX += laserDx;
            gl.laserFallY += laserDy;
            TrainingScreen.cameraController.focusPoint(gl.laserTopX + gl.laserFallX, gl.laserTopY - gl.laserFallY);
            // The fall ends once the head reaches the path end's y; the shot then moves to the
            // path end and explodes.
            if(gl.laserTopY - gl.laserFallY >= gl.pathY[gl.pathY.length - 1])
            {
                gl.posX = gl.pathX[gl.pathX.length - 1];
                gl.posY = gl.pathY[gl.pathY.length - 1];
                gl.explode();
            }
        }
        // Pulses by 2 per draw call and flips direction every second draw while the popup is not
        // blinking.
        if(gl.beamGrowing)
            gl.beamLength += 2;
        else
            gl.beamLength -= 2;
        gl.beamStep = 2;
        // Endpoints are mirrored about the current beam head at half the cos/sin scale (shift by
        // 9); only the second endpoint spawns a puff.
        gl.outerBeamX1 = (gl.laserDescending ? gl.laserTopX : (int)gl.pathX[0]) + (gl.laserDescending ? gl.laserFallX : gl.laserRiseX) + (MathUtil.cos(MathUtil.normalizeAngle(Battle.aimAngle)) * gl.beamLength >> 9);
        gl.outerBeamY1 = (gl.laserDescending ? gl.laserTopY : (int)gl.pathY[0]) + (gl.laserDescending ? -gl.laserFallY : gl.laserRiseY) - (MathUtil.sin(MathUtil.normalizeAngle(Battle.aimAngle)) * gl.beamLength >> 9);
        gl.outerBeamX2 = (gl.laserDescending ? gl.laserTopX : (int)gl.pathX[0]) + (gl.laserDescending ? gl.laserFallX : gl.laserRiseX) - (MathUtil.cos(MathUtil.normalizeAngle(Battle.aimAngle)) * gl.beamLength >> 9);
        gl.outerBeamY2 = (gl.laserDescending ? gl.laserTopY : (int)gl.pathY[0]) + (gl.laserDescending ? -gl.laserFallY : gl.laserRiseY) - (MathUtil.sin(MathUtil.normalizeAngle(Battle.aimAngle)) * gl.beamLength >> 9);
        TrainingScreen.hudLayer.spawnSmoke(gl.outerBeamX2, gl.outerBeamY2, (byte)7);
        if(!PopupMenu.isBlinking())
        {
            gl.beamTicks++;
            if(gl.beamTicks == 2)
            {
                gl.beamTicks = 0;
                gl.beamGrowing = !gl.beamGrowing;
            }
        }
    }

    // walks the line from (x, y) to (endX, endY) and returns the first point that hits land
    public static int[] traceToLand(int x, int y, int endX, int endY)
    {
        // Steps along the line Bresenham style and tests every point, both ends included. Example
        // from (0,0) to (4,2): longest is 4, shortest 2 and the accumulator starts at 2, so the
        // points tested are (0,0), (1,1), (2,1), (3,2), (4,2). The method returns null when none
        // of them hits land.
        int dx = endX - x;
        int dy = endY - y;
        int stepY = 0;
        int stepX = 0;
        int diagY = 0;
        int diagX = 0;
        if(dx < 0)
        {
            stepX = -1;
            diagX = -1;
        } else
        if(dx > 0)
        {
            stepX = 1;
            diagX = 1;
        }
        if(dy < 0)
            diagY = -1;
        else
        if(dy > 0)
            diagY = 1;
        int longest = Math.abs(dx);
        int shortest = Math.abs(dy);
        // In a steep line y becomes the major axis: straight steps move y only, and diagonal steps
        // move both.
        if(longest <= shortest)
        {
            longest = Math.abs(dy);
            shortest = Math.abs(dx);
            if(dy < 0)
                stepY = -1;
            else
            if(dy > 0)
                stepY = 1;
            stepX = 0;
        }
        // Starting at half of longest centres the rounding, so diagonal steps fall in the middle
        // of each run.
        int numerator = longest >> 1;
        for(int k = 0; k <= longest; k++)
        {
            if(TrainingScreen.mapLayer.hitsLand(x, y))
                return new int[] {
                    x, y
                };
            if((numerator += shortest) >= longest)
            {
                numerator -= longest;
                x += diagX;
                y += diagY;
            } else
            {
                x += stepX;
                y += stepY;
            }
        }

        return null;
    }

    /**
     * Full reset: clears the laser steps, drops every shared image and strip including imgHalo,
     * and sets nextId to 0, whereas releaseImages keeps the halo and the id counter.
     */
    public static void clears()
    {
        laserDx = 0;
        laserDy = 0;
        imgChatLong = null;
        imgBalloon = null;
        imgLaser = null;
        imgBomb = null;
        imgWeb = null;
        imgSpecialBullet = null;
        imgGrenade = null;
        imgGold = null;
        imgMouse = null;
        imgThunder = null;
        imgShovel = null;
        imgRocket = null;
        imgMissile = null;
        imgCrater = null;
        imgAcid = null;
        imgShovel2 = null;
        imgHalo = null;
        imgUnused = null;
        imgArrow = null;
        imgShield = null;
        imgLokiEffect = null;
        lokiAnim = null;
        balloonAnim = null;
        laserAnim = null;
        acidAnim = null;
        nextId = 0;
    }

}
