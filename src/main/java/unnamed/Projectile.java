/*
 * Moves one shot along a precomputed list of x/y points, one point per update call, and ends it
 * through explode or a direct call to TrainingScreen.superPowerManager.onBulletRemoved.
 * Construction runs init, which loads a shared static image or sprite sheet and sets behaviour
 * flags from the type code, the shared variant and the owner's state. update reads those flags
 * each tick to spawn smoke and sparks and to run per-type steps such as swinging, digging, fuses
 * and steering. render draws the current frame and also advances the marked animation and the type
 * 49 beam, so it belongs once per frame.
 */
package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class Projectile {
   /**
    * Current position. update copies it from pathX/pathY at pathIndex at the start of every tick,
    * and type 30 then adds a two-pixel drop on top of it.
    */
   private int posX;
   private int posY;
   /**
    * Passed with posX/posY to onBulletRemoved. They are set only in the out-of-map branch of
    * update, so every other removal passes whatever they already hold, which starts at 0.
    */
   private int lastX;
   private int lastY;
   /**
    * End points of the swing drawn by updateSwing. Point 1 and point 2 lie at the same distance on
    * opposite sides of posX/posY.
    */
   private int swingX1;
   private int swingX2;
   private int swingY1;
   private int swingY2;
   /**
    * Counts update calls for type 15 while fuseDone is false. render narrows the drawn column as
    * the count passes 15, 17, 20 and 23, and update removes the shot when it reaches 26.
    */
   private int fuseTimer;
   /**
    * Passed as the transform argument of drawRegion for animated images. updateFacing sets it to 0
    * or 2, and type 37 switches it to 1 once it starts descending.
    */
   private int facingFlag = 0;
   /**
    * stopped is set on the last point of a type 26 shot when BulletShooter.counter is not 1, so
    * that explode calls triggerJump. triggered is set when a type 17 timer matches gunKind, so
    * that explode sets pendingRelease. resetFlags clears both.
    */
   private boolean stopped = false;
   private boolean triggered = false;
   /**
    * Set when a type 28 shot is held at its path end. updateWait only counts once this is true.
    */
   private boolean settled = false;
   /**
    * Index into PlayerManager.players for the shooter. Nearly every method reads that slot without
    * a null check, so it must name an existing player.
    */
   private byte ownerIndex;
   /**
    * When the image is not animated, render draws it rotated by rotation. update also resets
    * frameIndex to 0 each tick for these shots.
    */
   private boolean airborneFlag = false;
   /**
    * spins turns the drawing by 18 degrees per update in the owner's facing direction. rotates
    * re-runs updateFacing on every update, so animated frames keep flipping toward the current
    * player.
    */
   private boolean spins = false;
   private boolean rotates = false;
   private Image image = null;
   private SpriteSheet sprite = null;
   /**
    * Slice of the image strip that render draws for animated shots. Type 48 sets it from its
    * waypoint turns instead.
    */
   private int frameIndex = 0;
   private int drawCounter = 0;
   /**
    * blinks and bombMode add a smoke puff every fourth update through drawSpark. sparks adds type
    * 19 smoke at the point when the background is enabled, plus a puff at the midpoint of long
    * steps. trails does the same with type 21 smoke and a wider random offset.
    */
   private boolean blinks = false;
   private boolean sparks = false;
   private boolean trails = false;
   private boolean bombMode = false;
   /**
    * animated means the image is a vertical strip of frameDivisor frames, which render slices.
    * pulses makes types 14 and 40 run updateSwing.
    */
   private boolean animated = false;
   private boolean pulses = false;
   private boolean extraFlag = false;
   /**
    * fuseArmed starts true for type 15, so its first update explodes at once. fuseDone set to
    * false keeps the fuse timer and the drawn column running.
    */
   private boolean fuseArmed = false;
   private boolean fuseDone = true;
   /**
    * splits adds a type 1 smoke puff at the position on every update.
    */
   private boolean splits = false;
   private boolean spareFlag = false;
   /**
    * isAirborne (owner in state 4 and not transformed) makes render draw the loki sprite instead
    * of the icon. hasShield (owner in state 5) makes it draw only the shield image.
    */
   private boolean isAirborne = false;
   private boolean hasShield = false;
   /**
    * Number of frames stacked vertically in an animated image. render divides the image height by
    * it, so an animated type with a non-null icon needs a value above zero.
    */
   private int frameDivisor;
   /**
    * Per-frame offsets that render adds to the type 49 beam. update holds a type 49 shot for the
    * beam only when both are non-zero.
    */
   public static int dx;
   public static int dy;
   /**
    * Every constructor fixes this at 10. It widens the spark spread (radius / 3 is 3) and sets the
    * type 30 fall life to radius << 1, which is 20 ticks.
    */
   private int radius;
   /**
    * marked is set when the shot passes exactly through Boss.attackParamA/B. render then steps
    * markFrame 1, 2, 3, 4, 0 over 32-pixel rows of the tick image.
    */
   private boolean marked;
   private int markFrame;
   /**
    * Shared by all projectiles. init loads each one on first use, and clearImages or clears drops
    * them.
    */
   private static Image chatlongImage;
   private static Image balloonImage;
   private static Image laserImage;
   private static Image bombImage;
   private static Image webImage;
   private static Image specialBulletImage;
   private static Image grenadeImage;
   private static Image trungvangImage;
   private static Image mouseBulletImage;
   private static Image meteorImage;
   private static Image daodatImage;
   public static Image rocketImage;
   private static Image missileImage;
   private static Image khoangImage;
   private static Image axitImage;
   private static Image daodat2Image;
   private static Image tick;
   private static Image spareImage;
   private static Image arrowImage;
   /**
    * Type code that selects the image, the flags and the explosion behaviour in init, update,
    * explode and render.
    */
   public byte type;
   /**
    * Path points, one consumed per update. When BaseScreen.isLoaded(), init swaps in a doubled
    * copy, so these may no longer be the arrays the caller passed.
    */
   public short[] pathX;
   public short[] pathY;
   /**
    * Index of the point read on the next update. It rises by one per update until it reaches the
    * last point.
    */
   public int pathIndex = 0;
   /**
    * Waypoints for type 48, filled by initPath. Only the six-argument constructor creates this
    * list, and update reads it only for type 48, so type 48 shots need that constructor.
    */
   private ObjectList positions;
   private static Image shieldImage;
   private static Image lokiImage;
   private static SpriteSheet lokiSprite;
   /**
    * Point where a type 49 shot holds for its beam. init first sets it to the path point with the
    * smallest y, and update later overwrites it with the point where the shot stops.
    */
   private int landX;
   private int landY;
   /**
    * Beam state for type 49 in render. lazerOffX/Y move the beam away from pathX[0]/pathY[0] by
    * dx/dy each frame until it passes landY. Then lazerReturning switches to returnOffX/Y,
    * measured from the land point.
    */
   private boolean lazerReturning;
   /**
    * Counts updates while a type 49 shot waits at its hold point. Reaching 20 (loaded) or 10 sets
    * lazerFire and restarts the count.
    */
   private int landTimer;
   private int lazerOffX;
   private int lazerOffY;
   private int returnOffX;
   private int returnOffY;
   /**
    * Set for type 22. update then steers landAngle toward the path point two steps ahead.
    */
   private boolean homing;
   private int prevLandAngle;
   /**
    * Built once from the images above, on the first shot of type 48, 44 or 47.
    */
   private static SpriteSheet balloonSprite;
   private static SpriteSheet laserSprite;
   private static SpriteSheet axitSprite;
   /**
    * Top-left corner of the hit box last tested in explode, placed 10 pixels left of and 35 above
    * a player's position.
    */
   private int targetLeft;
   private int targetTop;
   /**
    * Oscillation state shared by updateSwing and the type 49 beam in render. swingAngle moves by
    * swingStep, and swingFrame flips swingDirection after a few non-blinking calls.
    */
   private boolean swingDirection;
   private int swingAngle;
   private int swingFrame;
   private int swingStep;
   private int swingX3;
   private int swingY3;
   private int swingX4;
   private int swingY4;
   /**
    * Tick counter reused by several types: digging (25), the wait after settling (28), the fall
    * life (30) and the timers of types 17 and 19.
    */
   private int ageTicks;
   /**
    * Steering state for type 22. landAngle is kept within angleLimit degrees of horizontal toward
    * landTargetX/landTargetY, and a landTargetX of 0 means no target has been picked yet.
    */
   private int landAngle;
   private int landTargetX;
   private short landTargetY;
   private int angleLimit;
   /**
    * For type 48, posIndex is the next waypoint to reach. posOffset grows by 4 at each waypoint,
    * which selects a new block of frames.
    */
   private int posIndex;
   private int posOffset;
   /**
    * lazerFrame counts the updates of a type 48 turn frame while lazerActive is set. lazerFire
    * starts the type 49 beam in render.
    */
   private int lazerFrame;
   private boolean lazerFire;
   /**
    * Cycles 0 to 3 on each update while isAirborne is set, to pick the loki sprite frame; it keeps
    * cycling while the owner is paused.
    */
   private int airFrame;
   /**
    * Rises by 45 on each update while the owner is in state 5. It can reach 360 and wraps to 0 on
    * the next step, at 405.
    */
   private int orbitAngle;
   private boolean lazerActive;
   private int lazerBase;
   private int lazerDir;
   /**
    * Id given to each web land piece that explode creates, then incremented. cinitclone starts it
    * at 200 and clears sets it to 0.
    */
   public static int sizeLimit;
   /**
    * Set for type 36 when the current player's gunIndex is 13. render then draws nothing for the
    * shot.
    */
   private boolean hidden;
   /**
    * Angle passed to drawRotated. Airborne shots take it from ScaledGraphics.distance over the
    * last step, and spinning shots step it by 18.
    */
   private int rotation;

   static {
      // Static.regClass(50) runs before the images load. cinitclone is public, so the same setup
      // can run again after clears has nulled tick.
      Static.regClass(50);
      cinitclone();
   }

   public static void cinitclone() {
      // Only the tick image and sizeLimit are set here. All other images load on demand in init.
      tick = GameCanvas.loadImageFromRes("/eff/no.png");
      sizeLimit = 200;
   }

   /**
    * Drops the shared images and sprite sheets so that init reloads them on next use. Unlike
    * clears, it keeps tick, dx, dy and sizeLimit.
    */
   public static void clearImages() {
      chatlongImage = null;
      balloonImage = null;
      laserImage = null;
      bombImage = null;
      webImage = null;
      specialBulletImage = null;
      grenadeImage = null;
      trungvangImage = null;
      mouseBulletImage = null;
      meteorImage = null;
      daodatImage = null;
      rocketImage = null;
      missileImage = null;
      khoangImage = null;
      arrowImage = null;
      axitImage = null;
      daodat2Image = null;
      spareImage = null;
      balloonSprite = null;
      laserSprite = null;
      axitSprite = null;
      shieldImage = null;
      lokiImage = null;
      lokiSprite = null;
   }

   /**
    * Every constructor sets the same field defaults before init, since update and render read
    * swingStep, angleLimit, radius and the rest without setting them first.
    */
   public Projectile(byte type, short[] xs, short[] ys, byte owner) {
      this.radius = 10;
      this.markFrame = 0;
      this.swingDirection = false;
      this.swingAngle = 0;
      this.swingFrame = 0;
      this.swingStep = 4;
      this.ageTicks = 0;
      this.angleLimit = 40;
      this.lazerActive = false;
      this.hidden = false;
      this.init(type, xs, ys, owner);
   }

   /**
    * Same setup as the four-argument constructor. positions stays null, so this form cannot carry
    * a type 48 shot.
    */
   public Projectile(byte type, short[] xs, short[] ys, byte owner, int power) {
      this.radius = 10;
      this.markFrame = 0;
      this.swingDirection = false;
      this.swingAngle = 0;
      this.swingFrame = 0;
      this.swingStep = 4;
      this.ageTicks = 0;
      this.angleLimit = 40;
      this.lazerActive = false;
      this.hidden = false;
      this.init(type, xs, ys, owner);
   }

   /**
    * Only this form builds the positions list. ex and ey must be the same length, and only type 48
    * copies them in.
    */
   public Projectile(byte type, short[] xs, short[] ys, byte owner, short[] ex, short[] ey) {
      this.radius = 10;
      this.markFrame = 0;
      this.swingDirection = false;
      this.swingAngle = 0;
      this.swingFrame = 0;
      this.swingStep = 4;
      this.ageTicks = 0;
      this.angleLimit = 40;
      this.lazerActive = false;
      this.hidden = false;
      this.init(type, xs, ys, owner);
      this.initPath(ex, ey);
   }

   /**
    * Sets up the shot in a fixed order: start position from the first point, per-type image
    * loading, per-type flags, a type 49 target, instant explosion for types 31, 32 and 35, launch
    * smoke, optional path doubling, then owner-state extras. xs and ys must be non-empty and the
    * same length. The first switch only loads images so that the second can assign them.
    */
   private void init(byte type, short[] xs, short[] ys, byte owner) {
      (new StringBuffer(">>>>>>>>>>>>>>>>>type ")).append(type);
      MathUtil.noOp();
      this.type = type;
      this.ownerIndex = owner;
      this.pathX = xs;
      this.pathY = ys;
      this.posX = this.pathX[0];
      this.posY = this.pathY[0];
      MathUtil.noOp();
      byte t = type;
      Projectile self = this;
      (new StringBuffer("type = ")).append(t);
      MathUtil.noOp();
      // The shared variant (0 or 1 in the checks below) picks between sparks, blinks and trails
      // for the same type. Any other value sets none of those.
      byte state = TrainingScreen.superPowerManager.variant;
      switch(t) {
      case 3:
      case 43:
         // Each image loads once into a static field, and later shots of the same kind reuse it.
         if(bombImage == null) {
            bombImage = GameCanvas.loadImageFromRes("/item/bomb.png");
         }
         break;
      case 4:
      case 5:
      case 16:
      case 36:
         if(specialBulletImage == null) {
            specialBulletImage = GameCanvas.loadImageFromRes("/item/specialbullet.png");
         }
         break;
      case 6:
      case 7:
      case 12:
      case 31:
         if(grenadeImage == null) {
            grenadeImage = GameCanvas.loadImageFromRes("/item/grenade.png");
         }
         break;
      case 8:
      case 56:
         if(webImage == null) {
            webImage = GameCanvas.loadImageFromRes("/item/web.png");
         }
         break;
      case 20:
         if(trungvangImage == null) {
            trungvangImage = GameCanvas.loadImageFromRes("/item/trungvang.png");
         }
         break;
      case 22:
         if(mouseBulletImage == null) {
            mouseBulletImage = GameCanvas.loadImageFromRes("/item/chuotBull.png");
         }
         break;
      case 24:
         if(meteorImage == null) {
            meteorImage = GameCanvas.loadImageFromRes("/item/thienthach.png");
         }
         break;
      case 25:
         if(daodatImage == null) {
            daodatImage = GameCanvas.loadImageFromRes("/item/daodat.png");
         }
         break;
      case 26:
      case 27:
      case 29:
      case 33:
         if(rocketImage == null) {
            rocketImage = GameCanvas.loadImageFromRes("/item/rocket2.png");
         }
         break;
      case 28:
         if(missileImage == null) {
            missileImage = GameCanvas.loadImageFromRes("/item/13Missile.png");
         }
         break;
      case 30:
         if(khoangImage == null) {
            khoangImage = GameCanvas.loadImageFromRes("/item/khoang.png");
         }
         break;
      case 37:
         if(arrowImage == null) {
            arrowImage = GameCanvas.loadImageFromRes("/eff/muiten.png");
         }
         break;
      case 44:
         if(laserImage == null) {
            laserImage = GameCanvas.loadImageFromRes("/item/laser.png");
         }
         break;
      case 47:
         if(axitImage == null) {
            axitImage = GameCanvas.loadImageFromRes("/item/axit.png");
         }
         break;
      case 48:
         if(balloonImage == null) {
            balloonImage = GameCanvas.loadImageFromRes("/item/balloonBull.png");
         }
         break;
      case 52:
         if(daodat2Image == null) {
            daodat2Image = GameCanvas.loadImageFromRes("/item/daodat2.png");
         }
         break;
      case 55:
         if(chatlongImage == null) {
            chatlongImage = GameCanvas.loadImageFromRes("/item/chatlong.png");
         }
         break;
      default:
         break;
      }

      // Each case chooses which effects update and render apply. Types not listed keep every flag
      // at its default.
      switch(t) {
      case 0:
         if(state == 0) {
            self.sparks = true;
         }

         if(state == 1) {
            self.trails = true;
         }

         // Owner state 3 turns a type 0 shot into a spinning one and drops the sparks set just
         // above.
         if(PlayerManager.players[self.ownerIndex].state == 3) {
            self.spins = true;
            self.sparks = false;
         }
         break;
      case 1:
         self.airborneFlag = true;
         if(state == 0) {
            self.blinks = true;
         }

         if(state == 1) {
            self.trails = true;
         }
         break;
      case 2:
         if(state == 0) {
            self.animated = true;
         }

         if(state == 1) {
            self.animated = true;
         }

         self.frameDivisor = 2;
         break;
      case 3:
         self.image = bombImage;
         self.animated = true;
         self.bombMode = true;
         self.frameDivisor = 2;
         break;
      case 4:
      case 16:
         self.image = specialBulletImage;
         self.blinks = true;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 5:
      case 36:
         self.image = specialBulletImage;
         self.animated = true;
         boolean usingItem = PlayerManager.getCurrentPlayer().usingItem;
         self.blinks = true;
         self.frameDivisor = 2;
         break;
      case 6:
      case 12:
         self.image = grenadeImage;
         self.spins = true;
         break;
      case 7:
      case 31:
         self.image = grenadeImage;
         self.spins = true;
         self.blinks = true;
         break;
      case 8:
      case 56:
         self.image = webImage;
         self.blinks = true;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 9:
         self.spins = true;
         // Type 9 sets its drawing transform once, at creation, from where it starts relative to
         // the current player.
         self.updateFacing();
         if(state == 1) {
            self.trails = true;
         }

         if(PlayerManager.players[self.ownerIndex].state == 7) {
            self.airborneFlag = true;
         }
         break;
      case 10:
         if(state == 0) {
            self.airborneFlag = true;
         }

         if(state == 1) {
            self.airborneFlag = true;
            self.trails = true;
         }
         break;
      case 11:
         if(state == 0) {
            self.bombMode = true;
            self.spins = true;
         }

         if(state == 1) {
            self.spins = true;
            self.trails = true;
         }
         break;
      case 13:
         self.splits = true;
         break;
      case 14:
      case 40:
         self.pulses = true;
         break;
      case 15:
         // Type 15 starts armed, so its first update explodes.
         self.fuseArmed = true;
         self.fuseDone = false;
         break;
      case 17:
      case 18:
         if(state == 0) {
            self.spins = true;
         }

         if(state == 1) {
            self.trails = true;
            self.spins = true;
         }

         self.rotates = true;
         break;
      case 19:
         if(state == 1) {
            self.sparks = true;
         }

         self.airborneFlag = true;
         break;
      case 20:
         if(state == 0) {
            self.image = trungvangImage;
         }

         if(state == 1) {
            self.image = trungvangImage;
         }

         self.trails = true;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 21:
         if(state == 0) {
            self.spins = true;
         }

         if(state == 1) {
            self.spins = true;
            self.trails = true;
         }
         break;
      case 22:
         self.homing = true;
         self.image = mouseBulletImage;
         self.animated = true;
         self.frameDivisor = 2;
         self.rotates = true;
         break;
      case 23:
         self.animated = true;
         self.airborneFlag = true;
         break;
      case 24:
         self.image = meteorImage;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 25:
         self.image = daodatImage;
         self.animated = true;
         self.frameDivisor = 3;
         break;
      case 26:
      case 27:
      case 33:
         self.image = rocketImage;
         self.airborneFlag = true;
         self.blinks = true;
         break;
      case 28:
         self.image = missileImage;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 29:
         self.image = rocketImage;
         self.airborneFlag = true;
         break;
      case 30:
         self.image = khoangImage;
         self.animated = true;
         self.frameDivisor = 3;
         break;
      case 32:
      case 41:
         self.image = null;
         self.blinks = true;
         break;
      case 34:
         self.splits = true;
         break;
      case 37:
         self.image = arrowImage;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 43:
         self.image = bombImage;
         self.animated = true;
         self.bombMode = true;
         self.frameDivisor = 2;
         break;
      case 44:
         // Sprite sheets are built from the images loaded in the first switch, so that switch must
         // run first. Types 44, 47 and 48 build them with sizes 19, 15 and 14.
         if(laserSprite == null) {
            laserSprite = new SpriteSheet(laserImage, 19, 19);
         }

         self.sprite = laserSprite;
         self.airborneFlag = true;
         break;
      case 47:
         if(axitSprite == null) {
            axitSprite = new SpriteSheet(axitImage, 15, 15);
         }

         self.sprite = axitSprite;
         self.airborneFlag = true;
         break;
      case 48:
         if(balloonSprite == null) {
            balloonSprite = new SpriteSheet(balloonImage, 14, 14);
         }

         self.sprite = balloonSprite;
         break;
      case 49:
         if(!Background.disabled) {
            self.sparks = true;
         }
         break;
      case 51:
      case 53:
         self.sparks = true;
         break;
      case 52:
         self.image = daodat2Image;
         self.animated = true;
         self.frameDivisor = 2;
         break;
      case 54:
         self.airborneFlag = true;
         break;
      case 55:
         self.image = chatlongImage;
         self.animated = true;
         self.frameDivisor = 4;
         break;
      case 57:
         self.splits = true;
         break;
      case 58:
         self.sparks = true;
         break;
      default:
         break;
      }

      if(self.sprite == null && self.image != null) {
         self.image.getWidth();
         self.image.getHeight();
      }

      // Owner state 8 always turns sparks off, whatever the type set above.
      if(PlayerManager.players[self.ownerIndex].state == 8) {
         self.sparks = false;
      }

      // A type 49 shot aims at the path point with the smallest y and shares it with Boss through
      // laserTargetX/Y and laserTargeting. lowestPoint runs twice here and gives the same result
      // both times.
      if(type == 49) {
         this.landX = lowestPoint(xs, ys)[0];
         this.landY = lowestPoint(xs, ys)[1];
         Boss.laserTargetX = this.landX;
         Boss.laserTargetY = this.landY;
         Boss.laserTargeting = true;
      }

      Camera.shakeType = 0;
      Projectile proj = this;
      // Types 31, 32 and 35 explode at the first path point during construction. Because they are
      // not type 15, explode also reports them removed through onBulletRemoved.
      if(this.type == 31 || proj.type == 32 || proj.type == 35) {
         proj.explode();
      }

      Projectile projRef = proj;
      // Whenever the current player holds gun 13, any new shot narrows that player's aim to -5..5.
      // A type 36 shot also records the path's last x, sets phase 1 and hides itself.
      if(PlayerManager.getCurrentPlayer().gunIndex == 13) {
         PlayerManager.getCurrentPlayer().minAim = -5;
         PlayerManager.getCurrentPlayer().maxAim = 5;
         if(projRef.type == 36) {
            PlayerManager.getCurrentPlayer().phase = 1;
            PlayerManager.getCurrentPlayer().lastPathX = projRef.pathX[projRef.pathX.length - 1];
            projRef.hidden = true;
         }
      }

      // Launch smoke at the first point. Variant 1 uses an Effect except for types 11 and 18, and
      // other variants use smoke type 0 except for types 42 and 47.
      if(TrainingScreen.superPowerManager.variant == 1) {
         if(proj.type != 11 && proj.type != 18) {
            new Effect(proj.pathX[0], proj.pathY[0], (byte)0);
         }
      } else if(proj.type != 42 && proj.type != 47) {
         TrainingScreen.menuManager.addSmoke(proj.pathX[0], proj.pathY[0], (byte)0);
      }

      if(proj.type == 45) {
         GameCanvas.transitionActive = true;
         GameCanvas.transitionTick = 0;
      }

      // Example with points a, b, c: the copy is a, mid(a,b), b, mid(b,c), c, c. The last point
      // repeats and the shot takes twice as many updates. Type 49's hold index (length - 4 here,
      // length - 2 otherwise) lands on b in both cases, and its timer is doubled to match.
      if(BaseScreen.isLoaded()) {
         // doubles the path resolution by inserting midpoints between neighbouring points
         short[] doubledX = new short[this.pathX.length << 1];
         short[] doubledY = new short[this.pathY.length << 1];

         for(int k = 0; k < doubledX.length; ++k) {
            if(k == 0) {
               doubledX[k] = this.pathX[0];
               doubledY[k] = this.pathY[0];
            } else if(k == doubledX.length - 1) {
               doubledX[k] = this.pathX[this.pathX.length - 1];
               doubledY[k] = this.pathY[this.pathY.length - 1];
            } else if(k % 2 != 0) {
               // Odd slots take the integer mean of two neighbours, and (k + 1) / 2 is the later
               // one. So k = 3 averages pathX[2] and pathX[1].
               doubledX[k] = (short)((this.pathX[(k + 1) / 2] + this.pathX[(k + 1) / 2 - 1]) / 2);
               doubledY[k] = (short)((this.pathY[(k + 1) / 2] + this.pathY[(k + 1) / 2 - 1]) / 2);
            } else {
               doubledX[k] = this.pathX[k / 2];
               doubledY[k] = this.pathY[k / 2];
            }
         }

         // The copy goes into fresh arrays, so the caller's xs and ys keep their contents.
         this.pathX = new short[doubledX.length];
         this.pathY = new short[doubledY.length];

         for(int k = 0; k < doubledX.length; ++k) {
            this.pathX[k] = doubledX[k];
            this.pathY[k] = doubledY[k];
         }
      }

      // Owner state 4 without transform loads the loki sprite for render, and state 5 loads the
      // shield image. Both flags are reset first, so each shot decides afresh.
      this.isAirborne = false;
      this.hasShield = false;
      if(PlayerManager.players[owner].state == 4 && !PlayerManager.players[owner].transformed) {
         this.isAirborne = true;
         if(lokiImage == null) {
            lokiImage = GameCanvas.loadImageFromRes("/eff/loki.png");
         }

         if(lokiSprite == null) {
            lokiSprite = new SpriteSheet(lokiImage, 32, 32);
         }
      }

      if(PlayerManager.players[owner].state == 5) {
         this.hasShield = true;
         if(shieldImage == null) {
            shieldImage = GameCanvas.loadImageFromRes("/item/khien.png");
         }
      }

      // For an owner in state 8, this draws an Effect from 15 pixels ahead of and 12 above the
      // owner to the path's end point, unless the owner is using an item and is alive.
      if(PlayerManager.players[owner].state == 8) {
         if(!PlayerManager.players[owner].usingItem) {
            new Effect(PlayerManager.players[owner].x + (PlayerManager.players[owner].facing == 0?15:-15), PlayerManager.players[owner].y - 12, this.pathX[this.pathX.length - 1], this.pathY[this.pathY.length - 1], (byte)16);
            return;
         }

         if(PlayerManager.players[owner].dead) {
            new Effect(PlayerManager.players[owner].x + (PlayerManager.players[owner].facing == 0?15:-15), PlayerManager.players[owner].y - 12, this.pathX[this.pathX.length - 1], this.pathY[this.pathY.length - 1], (byte)16);
            return;
         }
      }

   }

   /**
    * Copies ex/ey as Point2 waypoints only for type 48. Every other type gets an empty list.
    */
   private void initPath(short[] ex, short[] ey) {
      this.positions = new ObjectList("postion");
      if(this.type == 48) {
         for(int i = 0; i < ex.length; ++i) {
            Point2 p = new Point2(ex[i], ey[i]);
            this.positions.addElement(p);
         }
      }

      (new StringBuffer("POSTION LENGHT= ")).append(this.positions.size());
      MathUtil.noOp();
   }

   /**
    * Returns {x, y} of the first point whose y is the smallest. For example, ys {50, 20, 30, 20}
    * picks index 1. ys must be non-empty; when it is, the second loop always finds the minimum it
    * just computed.
    */
   private static int[] lowestPoint(short[] xs, short[] ys) {
      int n = ys.length;
      short min = ys[0];

      for(int i = 1; i < n; ++i) {
         if(ys[i] < min) {
            min = ys[i];
         }
      }

      short minY = min;

      for(int i = 0; i < ys.length; ++i) {
         if(ys[i] == minY) {
            int[] point = new int[]{xs[i], ys[i]};
            return point;
         }
      }

      return null;
   }

   /**
    * Compares with the current player, not the owner. The result is 0 when the shot is to the
    * right of that player and 2 otherwise, including equal x.
    */
   private void updateFacing() {
      if(this.posX > PlayerManager.getCurrentPlayer().x) {
         this.facingFlag = 0;
      } else {
         this.facingFlag = 2;
      }
   }

   /**
    * Puts two smoke points (four in mode 1) on either side of the shot along BulletShooter.angle,
    * at cos or sin times swingAngle >> 10, and >> 9 (twice as far) for the outer pair. Traced
    * without blinking, swingAngle goes 0, -4, -6, -8, then back -6, -4, -2, then -4, -6, -8. The
    * first call steps by 4 and every later call by 2.
    */
   private void updateSwing(int mode) {
      if(this.swingDirection) {
         this.swingAngle += this.swingStep;
      } else {
         this.swingAngle -= this.swingStep;
      }

      this.swingStep = 2;
      this.swingX1 = this.posX + (MathUtil.cos(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 10);
      this.swingY1 = this.posY - (MathUtil.sin(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 10);
      this.swingX2 = this.posX - (MathUtil.cos(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 10);
      this.swingY2 = this.posY - -(MathUtil.sin(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 10);
      TrainingScreen.menuManager.addSmoke(this.swingX1, this.swingY1, mode == 0?(byte)7:(byte)13);
      TrainingScreen.menuManager.addSmoke(this.swingX2, this.swingY2, mode == 0?(byte)7:(byte)13);
      if(mode == 1) {
         this.swingX3 = this.posX + (MathUtil.cos(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
         this.swingY3 = this.posY - (MathUtil.sin(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
         this.swingX4 = this.posX - (MathUtil.cos(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
         this.swingY4 = this.posY - -(MathUtil.sin(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
         TrainingScreen.menuManager.addSmoke(this.swingX3, this.swingY3, (byte)7);
         TrainingScreen.menuManager.addSmoke(this.swingX4, this.swingY4, (byte)7);
      }

      // While blinking, the angle still moves but swingFrame does not, so the range shifts away
      // from the trace above.
      if(BaseScreen.isBlinking()) {
         return;
      }

      ++this.swingFrame;
      if(this.swingFrame == 3) {
         this.swingFrame = 0;
         this.swingDirection = !this.swingDirection;
      }

   }

   /**
    * Type 25 digs: on every update inside land it throws a spark and calls onTouch at the point.
    * It explodes once x leaves 0..mapWidth, or y is under 100 or over mapHeight.
    */
   private void updateAir() {
      ++this.ageTicks;
      if(TrainingScreen.mapManager.hitsLand(this.posX, this.posY)) {
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(4 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -5 - this.radius / 3), (byte)2);
         TrainingScreen.mapManager.onTouch(this.posX, this.posY, this.type);
      }

      if(this.posX >= 0 && this.posX <= MapManager.mapWidth) {
         if(this.posY > MapManager.mapHeight || this.posY < 100) {
            this.explode();
         }
      } else {
         this.explode();
      }

   }

   /**
    * The 20th counted update after settling resets the counter and explodes.
    */
   private void updateWait() {
      if(this.settled) {
         ++this.ageTicks;
         if(this.ageTicks == 20) {
            this.ageTicks = 0;
            this.explode();
         }
      }

   }

   /**
    * update has just read posY from the path, so the +2 shifts the point for this tick only. Land
    * under it gets onTouch 5 pixels higher plus ground sparks. After radius << 1 = 20 non-blinking
    * calls the shot explodes, wherever it is on the path.
    */
   private void updateFall() {
      if(BaseScreen.isBlinking()) {
         return;
      }

      this.posY += 2;
      if(TrainingScreen.mapManager.hitsLand(this.posX, this.posY)) {
         TrainingScreen.mapManager.onTouch(this.posX, this.posY - 5, this.type);
         this.drawTrail();
      }

      ++this.ageTicks;
      if(this.ageTicks == this.radius << 1) {
         this.explode();
      }

   }

   /**
    * Called when a shot ends at a clamped index or off the map. The type 26 and type 17 flags
    * clear, and pendingShots goes back to 1.
    */
   private void resetFlags() {
      if(this.type == 26) {
         this.stopped = false;
         TrainingScreen.superPowerManager.pendingShots = 1;
      }

      if(this.type == 17) {
         this.triggered = false;
         TrainingScreen.superPowerManager.pendingShots = 1;
      }

   }

   /**
    * Runs one tick: read the point at pathIndex, apply owner-state and per-type steps, then remove
    * the shot if it is off the map, advance pathIndex, or explode at the last point. A paused
    * owner stops everything except the loki frame cycle.
    */
   public final void update() {
      if(this.isAirborne) {
         ++this.airFrame;
         if(this.airFrame > 3) {
            this.airFrame = 0;
         }
      }

      if(PlayerManager.players[this.ownerIndex].paused) {
         return;
      }

      // The previous point is kept so the step's direction and length can drive facing, display
      // frames, midpoint smoke, type 48 turns and airborne rotation.
      int prevX = this.posX;
      int prevY = this.posY;
      this.posX = this.pathX[this.pathIndex];
      this.posY = this.pathY[this.pathIndex];
      if(PlayerManager.players[this.ownerIndex].state == 5) {
         this.orbitAngle += 45;
         if(this.orbitAngle > 360) {
            this.orbitAngle = 0;
         }

         if(this.type == 21) {
            for(int k = 0; k < PlayerManager.players.length; ++k) {
               // Each other player within 30 pixels across and 35 up or down is touched once. The
               // touched flag blocks repeats until explode clears it.
               if(PlayerManager.players[k] != null && k != this.ownerIndex && !PlayerManager.players[k].touched && MathUtil.abs(this.posX - PlayerManager.players[k].x) <= 30 && MathUtil.abs(this.posY - PlayerManager.players[k].y) <= 35) {
                  PlayerManager.players[k].touched = true;
                  new Effect(PlayerManager.players[k].x, PlayerManager.players[k].y, (byte)8);
               }
            }
         }
      }

      // The owner rides the shot: its position and home follow the point. Its facing follows
      // horizontal motion except on the last point, with equal x keeping the old facing. Display
      // frame 5 is used when falling or level, and 4 when rising.
      if(PlayerManager.players[this.ownerIndex].state == 2 && !PlayerManager.players[this.ownerIndex].usingItem) {
         PlayerManager.players[this.ownerIndex].x = this.posX;
         PlayerManager.players[this.ownerIndex].y = this.posY;
         PlayerManager.players[this.ownerIndex].homeX = this.posX;
         PlayerManager.players[this.ownerIndex].homeY = this.posY;
         if(this.pathIndex < this.pathX.length - 1) {
            if(prevX < this.posX) {
               PlayerManager.players[this.ownerIndex].facing = 0;
            } else if(prevX > this.posX) {
               PlayerManager.players[this.ownerIndex].facing = 2;
            }
         }

         if(prevY <= this.posY) {
            PlayerManager.players[this.ownerIndex].displayFrame = 5;
         } else {
            PlayerManager.players[this.ownerIndex].displayFrame = 4;
         }
      }

      if(this.type == 37 && prevY < this.posY) {
         this.facingFlag = 1;
      }

      // With both dx and dy non-zero, a type 49 shot stops at the second-to-last original point
      // and returns early on every tick there. pathIndex therefore stays put while render runs the
      // beam. With dx or dy zero, the shot simply explodes at its last point.
      if(this.type == 49) {
         if(dx != 0 && dy != 0) {
            if(this.pathIndex == this.pathX.length - (BaseScreen.isLoaded()?4:2)) {
               this.landX = this.pathX[this.pathIndex];
               this.landY = this.pathY[this.pathIndex];
               if(this.landX < 0 || this.landX > MapManager.mapWidth) {
                  this.explode();
               }

               ++this.landTimer;
               if(this.landTimer == (BaseScreen.isLoaded()?20:10)) {
                  this.landTimer = 0;
                  this.lazerFire = true;
               }

               return;
            }
         } else if(this.pathIndex == this.pathX.length - 1) {
            this.explode();
            return;
         }
      }

      if(!Background.disabled && this.sparks) {
         TrainingScreen.menuManager.addSmoke(this.posX + MathUtil.randomRange(-3, 3), this.posY + MathUtil.randomRange(-3, 3), (byte)19);
      }

      // On a path of three or more points, the first update reads point 0, raises the index to 1
      // and then advances it to 2, so point 1 is never read.
      if(this.type == 36) {
         if(this.pathIndex <= 0) {
            this.pathIndex = 1;
         }

         boolean usingItem = PlayerManager.getCurrentPlayer().usingItem;
      }

      // Clamps an index that has gone past the last point and ends the shot there. Type 27 adds an
      // Effect, every type except 28 explodes, and type 28 settles for updateWait instead.
      if(this.pathIndex > this.pathX.length - 1) {
         this.pathIndex = this.pathX.length - 1;
         if(this.type == 27) {
            new Effect(this.posX, this.posY, (byte)0);
         }

         this.resetFlags();
         this.posX = this.pathX[this.pathIndex];
         this.posY = this.pathY[this.pathIndex];
         if(this.type != 28) {
            this.explode();
         }

         if(this.type == 28) {
            this.settled = true;
            this.animated = true;
         }
      }

      // blinks and bombMode share drawCounter, and each emits on every fourth call of drawSpark.
      if(this.blinks) {
         this.drawSpark((byte)0);
      }

      if(this.bombMode) {
         this.drawSpark((byte)1);
      }

      if(this.trails) {
         int offX = MathUtil.randomRange(-7, 7);
         int offY = MathUtil.randomRange(-7, 7);
         TrainingScreen.menuManager.addSmoke(this.posX + offX, this.posY + offY, (byte)21);
      }

      // An exact match with Boss.attackParamA/B marks the shot, and render then draws the tick
      // animation over it.
      if(this.posX == Boss.attackParamA && this.posY == Boss.attackParamB) {
         new Effect(this.posX, this.posY, (byte)0);
         this.marked = true;
      }

      // A type 48 turn starts only when the point equals the next waypoint exactly, so a waypoint
      // never hit exactly blocks every later one. frameStep is 3 when Particle.directionTo gives 0
      // or 1, and 1 otherwise.
      if(this.type == 48 && this.posIndex < this.positions.size()) {
         Point2 point = (Point2)this.positions.elementAt(this.posIndex);
         int pointX = point.x;
         int pointY = point.y;
         int dir;
         int frameStep;
         if((dir = Particle.directionTo(prevX, prevY, this.posX, this.posY)) != 0 && dir != 1) {
            frameStep = 1;
         } else {
            frameStep = 3;
         }

         if(this.posX == pointX && this.posY == pointY) {
            Projectile self = this;
            this.lazerBase = 0;
            self.lazerDir = frameStep;
            self.lazerActive = true;
            ++this.posIndex;
            this.posOffset += 4;
         }
      }

      // Example: reaching the first waypoint with frameStep 1 sets posOffset to 4. frameIndex is
      // then 5 on that update and the next, and drops back to 4 on the third, when lazerFrame
      // reaches 3.
      if(this.lazerActive) {
         this.frameIndex = this.lazerBase + this.lazerDir + this.posOffset;
         ++this.lazerFrame;
         if(this.lazerFrame == 3) {
            this.lazerFrame = 0;
            this.lazerActive = false;
            this.frameIndex = this.posOffset;
         }

         (new StringBuffer("CURR FRAME= ")).append(this.frameIndex);
         MathUtil.noOp();
      }

      // Steps of 10 or more pixels on either axis get an extra puff near the midpoint. For
      // example, a step from (0,0) to (12,4) adds one within 3 pixels of (6,2).
      if(this.sparks && (Math.abs(this.posX - prevX) >= 10 || Math.abs(this.posY - prevY) >= 10)) {
         TrainingScreen.menuManager.addSmoke((this.posX + prevX) / 2 + MathUtil.randomRange(-3, 3), (this.posY + prevY) / 2 + MathUtil.randomRange(-3, 3), (byte)19);
      }

      if(this.trails) {
         int offX = MathUtil.randomRange(-7, 7);
         int offY = MathUtil.randomRange(-7, 7);
         if(Math.abs(this.posX - prevX) >= 10 || Math.abs(this.posY - prevY) >= 10) {
            TrainingScreen.menuManager.addSmoke((this.posX + prevX) / 2 + offX, (this.posY + prevY) / 2 + offY, (byte)21);
         }
      }

      // Types 17 and 19 count non-blinking updates. When BulletShooter.counter is above 1 and the
      // count equals gunKind exactly, type 17 adds 3 pending shots and explodes, and type 19 fires
      // triggerBurst at the point. A count already past gunKind never fires.
      if(isHomingType(this.type) && !BaseScreen.isBlinking()) {
         ++this.ageTicks;
         (new StringBuffer("TIME COUNT= ")).append(this.ageTicks).append(" FORCE2= ").append(BulletShooter.gunKind);
         MathUtil.noOp();
         if(BulletShooter.counter > 1) {
            if(this.ageTicks == BulletShooter.gunKind && this.type == 17) {
               this.triggered = true;
               TrainingScreen.superPowerManager.pendingShots += 3;
               this.explode();
            }

            if(this.ageTicks == BulletShooter.gunKind && this.type == 19) {
               BulletShooter shooter = TrainingScreen.superPowerManager;
               BulletShooter.triggerBurst(this.posX, this.posY);
            }
         }
      }

      if(this.pulses) {
         if(this.type == 14) {
            this.updateSwing(0);
         }

         if(this.type == 40) {
            this.updateSwing(1);
         }
      }

      if(this.type == 25) {
         this.updateAir();
      }

      // Type 52 digs like type 25 but has no out-of-map check.
      if(this.type == 52 && TrainingScreen.mapManager.hitsLand(this.posX, this.posY)) {
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(4 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -5 - this.radius / 3), (byte)2);
         TrainingScreen.mapManager.onTouch(this.posX, this.posY, this.type);
      }

      if(this.type == 28) {
         this.updateWait();
      }

      if(this.type == 30) {
         this.updateFall();
      }

      if(this.splits) {
         Projectile self = this;
         TrainingScreen.menuManager.addSmoke(self.posX, self.posY, (byte)1);
      }

      // Type 22 steers toward the point two steps ahead while pathIndex < length - 3, which keeps
      // pathIndex + 2 inside the path. Once a target x exists, the shot stops refreshing it after
      // passing it by more than half the tolerance. The direction of "passing" comes from whether
      // the path starts left of the owner.
      steer: {
         if(this.homing) {
            Projectile self = this;
            if(this.pathIndex >= 0 && self.pathIndex < self.pathX.length - 3) {
               // If ScaledGraphics.scale is 2, the tolerance is 6, so the shot may run 3 pixels
               // past its target before steering stops.
               int tolerance = 3 * ScaledGraphics.scale;
               boolean follow = true;
               if(self.pathX[0] <= PlayerManager.players[self.ownerIndex].x) {
                  if(self.landTargetX != 0 && self.posX > self.landTargetX + tolerance / 2) {
                     follow = false;
                  } else {
                     self.landTargetX = self.pathX[self.pathIndex + 2];
                  }
               } else if(self.landTargetX != 0 && self.posX < self.landTargetX - tolerance / 2) {
                  follow = false;
               } else {
                  self.landTargetX = self.pathX[self.pathIndex + 2];
               }

               if(follow) {
                  self.landTargetY = self.pathY[self.pathIndex + 2];
                  // The angle is clamped within angleLimit (40) of horizontal: a target with
                  // smaller y caps it at 40, and one with larger y raises it to at least 320. An
                  // exact 270 leaves the block without saving prevLandAngle. When pathX[1] equals
                  // the owner's x, no angle is computed and the old one is saved again.
                  if(self.pathX[1] < PlayerManager.players[self.ownerIndex].x) {
                     self.landAngle = MathUtil.atan2Angle(self.posX - self.landTargetX, self.posY - self.landTargetY);
                     if(self.landTargetY < self.posY && self.landAngle > self.angleLimit) {
                        self.landAngle = self.angleLimit;
                     } else if(self.landTargetY > self.posY && self.landAngle < 360 - self.angleLimit) {
                        self.landAngle = 360 - self.angleLimit;
                     } else if(self.landAngle == 270) {
                        break steer;
                     }
                  } else if(self.pathX[1] > PlayerManager.players[self.ownerIndex].x) {
                     self.landAngle = MathUtil.atan2Angle(self.landTargetX - self.posX, self.landTargetY - self.posY);
                     if(self.landTargetY > self.posY && self.landAngle > self.angleLimit) {
                        self.landAngle = self.angleLimit;
                     } else if(self.landTargetY < self.posY && self.landAngle < 360 - self.angleLimit) {
                        self.landAngle = 360 - self.angleLimit;
                     } else if(self.landAngle == 270) {
                        break steer;
                     }
                  }

                  (new StringBuffer("angle land= ")).append(self.prevLandAngle);
                  MathUtil.noOp();
                  self.prevLandAngle = self.landAngle;
               }
            }
         }
      }

      // Airborne shots reset to frame 0 and take their drawing angle from the last step. Spinning
      // shots turn 18 degrees per update instead, for example 342, 360, then 378, which is past
      // 360 and wraps to 0.
      if(this.airborneFlag) {
         this.frameIndex = 0;
         this.rotation = ScaledGraphics.distance(this.posX, prevX, this.posY, prevY);
         if(this.type == 44 && this.frameIndex > 7) {
            this.frameIndex = 15 - this.frameIndex;
         }
      } else if(this.spins) {
         if(PlayerManager.players[this.ownerIndex].facing == 0) {
            this.rotation += 18;
            if(this.rotation > 360) {
               this.rotation = 0;
            }
         } else {
            this.rotation -= 18;
            if(this.rotation < -360) {
               this.rotation = 0;
            }
         }
      }

      if(this.rotates) {
         this.updateFacing();
      }

      // frameIndex is frameCounter / 4 (or / 2 when not loaded) modulo 2, so only 0 or 1. For
      // example, counter 13 while loaded gives 13 / 4 = 3 and 3 % 2 = 1. The reset to 0 changes
      // the value only when frameDivisor is 1.
      if(this.animated) {
         this.frameIndex = TrainingScreen.frameCounter / (BaseScreen.isLoaded()?4:2) % 2;
         if(this.frameIndex == this.frameDivisor) {
            this.frameIndex = 0;
         }
      }

      // A type 4 shot keeps TrainingScreen.chatOpen set while the background is enabled. It is
      // cleared when any shot leaves the map.
      if(this.type == 4 && !Background.disabled) {
         TrainingScreen.chatOpen = true;
      }

      if(this.type == 23 || this.type == 54) {
         TrainingScreen.menuManager.addSmoke(this.posX - MathUtil.randomInt(5), this.posY - MathUtil.randomInt(5), (byte)11);
         TrainingScreen.menuManager.addSmoke(this.posX + MathUtil.randomInt(5), this.posY + MathUtil.randomInt(5), (byte)11);
         TrainingScreen.menuManager.addSmoke(this.posX + MathUtil.randomInt(5), this.posY - MathUtil.randomInt(5), (byte)11);
      }

      // Trace for type 15: fuseArmed is true from init, so update 1 explodes. Updates 5 and 8
      // re-arm and explode again, and at 26 onBulletRemoved ends it. explode skips onBulletRemoved
      // for type 15, which is why the shot survives its own blasts.
      if(this.type == 15) {
         if(!this.fuseDone) {
            ++this.fuseTimer;
            if(this.fuseTimer == 26) {
               TrainingScreen.superPowerManager.onBulletRemoved(this, true, this.posX, this.posY, this.lastX, this.lastY, this.ownerIndex);
               return;
            }

            if(this.fuseTimer == 5 || this.fuseTimer == 8) {
               this.fuseArmed = true;
            }
         }

         if(this.fuseArmed) {
            this.fuseArmed = false;
            this.explode();
         }
      }

      // A shot leaves without exploding once x is more than margin outside 0..mapWidth, or y is
      // more than 100 past mapHeight; there is no upper limit on the other side. Type 19 gets a
      // margin of 500 pixels.
      int margin = 100;
      if(this.type == 19) {
         margin = 500;
      }

      if(this.posX < -margin || this.posX > MapManager.mapWidth + margin || this.posY > MapManager.mapHeight + 100) {
         if(TrainingScreen.chatOpen) {
            TrainingScreen.chatOpen = false;
         }

         // lastX/lastY are set to the exit point before resetFlags and before onBulletRemoved.
         // This call passes false, where explode passes true.
         this.lastX = this.posX;
         this.lastY = this.posY;
         this.resetFlags();
         TrainingScreen.superPowerManager.onBulletRemoved(this, false, this.posX, this.posY, this.lastX, this.lastY, this.ownerIndex);
      } else if(this.pathIndex < this.pathX.length - 1) {
         ++this.pathIndex;
      } else {
         // On the last point, a type 26 shot sets stopped and 4 pending shots when
         // BulletShooter.counter is not 1, and this must happen before explode, which then calls
         // triggerJump. With counter 1 it only sets 1 pending shot.
         if(this.type == 26) {
            if(BulletShooter.counter != 1) {
               MathUtil.noOp();
               this.stopped = true;
               TrainingScreen.superPowerManager.pendingShots = 4;
            } else {
               TrainingScreen.superPowerManager.pendingShots = 1;
            }
         }

         this.explode();
      }
   }

   /**
    * Ground spark spray, chosen by type. There is none when the background is disabled; types 1
    * and 9 get eight sparks, type 2 eight wider sideways ones, types 10 and 11 six narrow tall
    * ones, and every other type twelve. Each set mixes addSpark kinds 2 and 3.
    */
   private void drawTrail() {
      if(Background.disabled) {
         ;
      } else if(this.type != 1 && this.type != 9) {
         if(this.type == 2) {
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-15, -10), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-12, -8), MathUtil.randomRange(-10, -8), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-15, -10), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(4, 6), MathUtil.randomRange(-10, -8), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(8, 12), MathUtil.randomRange(-10, -8), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(5, 8), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-10, -5), MathUtil.randomRange(-10, -8), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-6, -4), MathUtil.randomRange(-10, -8), (byte)2);
         } else if(this.type != 10 && this.type != 11) {
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-10, -4), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-10, -4), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(4, 10), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(4, 10), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
         } else {
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-3, -1), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-2, -1), MathUtil.randomRange(-20, -15), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 3), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 2), MathUtil.randomRange(-20, -15), (byte)3);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 3), MathUtil.randomRange(-20, -15), (byte)2);
            TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 2), MathUtil.randomRange(-20, -15), (byte)3);
         }
      } else {
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-5, -2), MathUtil.randomRange(-15, -10), (byte)2);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(-4, -1), MathUtil.randomRange(-15, -10), (byte)3);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(2, 5), MathUtil.randomRange(-15, -10), (byte)2);
         TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomRange(1, 4), MathUtil.randomRange(-15, -10), (byte)3);
      }
   }

   /**
    * Ends a shot at posX/posY in order: owner-state effects, a player hit test, a type-specific
    * blast from the long if/else chain, then onBulletRemoved for every type but 15. It is also
    * reached from init for types 31, 32 and 35, and can run several times for one type 15 shot.
    */
   private void explode() {
      if(this.type == 21 && PlayerManager.players[this.ownerIndex].state == 5) {
         PlayerManager.players[this.ownerIndex].homingX = this.posX;
         PlayerManager.players[this.ownerIndex].homingY = this.posY;
         PlayerManager.players[this.ownerIndex].homing = true;
      }

      if(PlayerManager.players[this.ownerIndex].state == 2 && !PlayerManager.players[this.ownerIndex].usingItem) {
         PlayerManager.players[this.ownerIndex].x = this.posX;
         PlayerManager.players[this.ownerIndex].y = this.posY;
         PlayerManager.players[this.ownerIndex].displayFrame = 0;
      }

      // Clears the touched flags set during a type 21 orbit pass, so the next shot can touch the
      // same players.
      for(int k = 0; k < PlayerManager.players.length; ++k) {
         if(PlayerManager.players[k] != null && k != this.ownerIndex && PlayerManager.players[k].touched) {
            PlayerManager.players[k].touched = false;
         }
      }

      // Owner state 3 adds an Effect from the camera's top edge at the path's end x down to the
      // path's end point, unless the owner is using an item and is alive.
      if(PlayerManager.players[this.ownerIndex].state == 3) {
         if(PlayerManager.players[this.ownerIndex].usingItem) {
            if(PlayerManager.players[this.ownerIndex].dead) {
               new Effect(this.pathX[this.pathX.length - 1], Camera.cameraY, this.pathX[this.pathX.length - 1], this.pathY[this.pathY.length - 1], (byte)17);
            }
         } else {
            new Effect(this.pathX[this.pathX.length - 1], Camera.cameraY, this.pathX[this.pathX.length - 1], this.pathY[this.pathY.length - 1], (byte)17);
         }
      }

      Camera.shakeType = 2;
      boolean showTrail = true;
      // Types 5, 6, 22 and 30 skip the hit test. Any other shot hurts only the first non-null
      // player, owner included, whose box holds the point. For a player at (100, 200) the box
      // starts at (85, 160) and spans 30 by 45. A hit also suppresses the ground sparks later on.
      if(this.type != 6 && this.type != 5 && this.type != 22 && this.type != 30) {
         for(int k = 0; k < PlayerManager.players.length; ++k) {
            if(PlayerManager.players[k] != null) {
               this.targetLeft = PlayerManager.players[k].x - 10;
               this.targetTop = PlayerManager.players[k].y - 35;
               if(MathUtil.pointInRect(this.posX, this.posY, this.targetLeft - 5, this.targetTop - 5, 30, 45)) {
                  showTrail = false;
                  Boss hit = PlayerManager.players[k];
                  int facing = PlayerManager.players[k].facing;
                  hit.startHurt();
                  break;
               }
            }
         }
      }

      // Only the first matching branch runs. The final else covers every remaining type, including
      // 17, 26, 28, 30, teleport types 5 and 36, and web types 8 and 56.
      if(this.type == 34) {
         new Effect(this.posX, this.posY, (byte)1);
      } else if(this.type == 4) {
         BulletShooter shooter = TrainingScreen.superPowerManager;
         BulletShooter.triggerFlash(this.posX, this.posY);
      } else if(this.type == 14) {
         BulletShooter shooter = TrainingScreen.superPowerManager;
         BulletShooter.triggerShake(this.posX, this.posY);
      } else if(this.type == 13) {
         BulletShooter shooter = TrainingScreen.superPowerManager;
         BulletShooter.addEffect(this.posX, this.posY);
      } else if(this.type == 23) {
         BulletShooter shooter = TrainingScreen.superPowerManager;
         BulletShooter.triggerWave(this.posX, this.posY);
      } else if(this.type == 16) {
         new Effect(this.posX, this.posY, (byte)0);
         TrainingScreen.superPowerManager.setPosition(this.posX, this.posY);
      } else {
         // A triggered type 17 shot sets BulletShooter.pendingRelease before the normal blast and
         // terrain touch.
         if(this.type == 17) {
            if(this.triggered) {
               BulletShooter shooter = TrainingScreen.superPowerManager;
               int hitX = this.posX;
               int hitY = this.posY;
               byte power = (byte)this.radius;
               BulletShooter.pendingRelease = true;
               MathUtil.atan2Angle(shooter.spawnX - hitX, shooter.spawnY - hitY);
            }

            new Effect(this.posX, this.posY, (byte)0);
            TrainingScreen.mapManager.onTouch(this.posX, this.posY, this.type);
         } else if(this.type == 26) {
            new StringBuffer("VY= 0");
            MathUtil.noOp();
            if(this.stopped) {
               BulletShooter shooter = TrainingScreen.superPowerManager;
               BulletShooter.triggerJump(0, 0, 0, 0);
            }

            new Effect(this.posX, this.posY, (byte)0);
            TrainingScreen.mapManager.onTouch(this.posX, this.posY, this.type);
         } else if(this.type == 28) {
            BulletShooter.triggerSwing(this.posX, this.posY);
            new Effect(this.posX, this.posY, (byte)0);
         } else if(this.type == 30) {
            new Effect(this.posX, this.posY, (byte)1);
         } else if(this.type != 5 && this.type != 36) {
            if(this.type != 8 && this.type != 56) {
               if(this.type == 57) {
                  new Effect(this.posX, this.posY, (byte)1);
               } else if(this.type == 53) {
                  ;
               } else if(this.type == 47) {
                  new Effect(this.posX, this.posY, (byte)10);
                  TrainingScreen.mapManager.onTouch(this.posX, this.posY, this.type);
               } else {
                  // Terrain damage normally uses the shot's own type. A type 1 shot from an owner
                  // in state 1 touches as type 47 instead, and a type 0 shot from an owner in
                  // state 2 as type 6.
                  if(this.type == 1 && PlayerManager.players[this.ownerIndex].state == 1) {
                     TrainingScreen.mapManager.onTouch(this.posX, this.posY, (byte)47);
                  } else if(this.type == 0 && PlayerManager.players[this.ownerIndex].state == 2) {
                     TrainingScreen.mapManager.onTouch(this.posX, this.posY, (byte)6);
                  } else {
                     TrainingScreen.mapManager.onTouch(this.posX, this.posY, this.type);
                  }

                  // Only types 31 and 32 change anything here: they turn off the current player's
                  // shield.
                  if(this.type == 0 || this.type == 7 || this.type == 3 || this.type == 31 || this.type == 32) {
                     if(this.type == 31 || this.type == 32) {
                        PlayerManager.getCurrentPlayer().shielded = false;
                     }
                  }

                  if(this.type == 31) {
                     new Effect(this.posX - 30, this.posY + 5, (byte)0);
                     new Effect(this.posX, this.posY, (byte)0);
                     new Effect(this.posX + 30, this.posY + 5, (byte)0);
                     TrainingScreen.menuManager.addSmoke(this.posX - 30, this.posY + 5, (byte)4);
                     TrainingScreen.menuManager.addSmoke(this.posX, this.posY, (byte)4);
                     TrainingScreen.menuManager.addSmoke(this.posX + 30, this.posY + 5, (byte)4);
                     TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(4 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -5 - this.radius / 3), (byte)3);
                     TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(3 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -4 - this.radius / 3), (byte)3);
                     TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(2 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -4 - this.radius / 3), (byte)3);
                  }

                  // showTrail is false when the hit test above found a player.
                  if(showTrail) {
                     this.drawTrail();
                  }

                  if(this.type == 3) {
                     new Effect(this.posX - 30, this.posY + 5, (byte)0);
                     new Effect(this.posX, this.posY, (byte)0);
                     new Effect(this.posX + 30, this.posY + 5, (byte)0);
                     TrainingScreen.menuManager.addSmoke(this.posX - 30, this.posY + 5, (byte)4);
                     TrainingScreen.menuManager.addSmoke(this.posX, this.posY, (byte)4);
                     TrainingScreen.menuManager.addSmoke(this.posX + 30, this.posY + 5, (byte)4);
                  } else if(this.type == 15) {
                     new Effect(this.posX, this.posY + 20, (byte)0);
                     TrainingScreen.menuManager.addSmoke(this.posX, this.posY, (byte)4);
                  } else if(this.type != 13) {
                     if(this.type == 19) {
                        TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(4 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -5 - this.radius / 3), (byte)10);
                     } else if(this.type == 22) {
                        new Effect(this.posX - 30, this.posY + 5, (byte)0);
                        new Effect(this.posX, this.posY, (byte)0);
                        new Effect(this.posX + 30, this.posY + 5, (byte)0);
                        TrainingScreen.menuManager.addSpark(this.posX, this.posY, MathUtil.randomInt(4 + this.radius / 3), MathUtil.randomRange(-8 - this.radius / 3, -5 - this.radius / 3), (byte)9);
                     } else if(this.type == 35) {
                        new Effect(this.posX - 15, this.posY + 15, (byte)0);
                        new Effect(this.posX + 15, this.posY + 15, (byte)0);
                     } else if(this.type == 37) {
                        TrainingScreen.showHitEffect = true;
                        TrainingScreen.hitX = this.posX;
                        TrainingScreen.hitY = this.posY;
                     } else if(this.type == 40) {
                        TrainingScreen.showHitEffect = true;
                        TrainingScreen.hitX = this.posX;
                        TrainingScreen.hitY = this.posY;
                     } else if(this.type == 54) {
                        TrainingScreen.showCritEffect = true;
                        TrainingScreen.critX = this.posX;
                        TrainingScreen.critY = this.posY;
                     } else if(this.type == 50) {
                        TrainingScreen.showBlastEffect = true;
                        TrainingScreen.blastX = this.posX;
                        TrainingScreen.blastY = this.posY;
                        Camera.shakeType = 2;
                     } else if(this.type == 55) {
                        TrainingScreen.showFireEffect = true;
                        TrainingScreen.fireX = this.posX;
                        TrainingScreen.fireY = this.posY;
                     } else if(this.type == 55) {
                        new Effect(this.posX, this.posY, (byte)15);
                     } else if(this.type == 54) {
                        new Effect(this.posX, this.posY, (byte)14);
                     } else if(this.type == 42) {
                        // Type 42 queues a laser to the impact point from every player that holds
                        // gun 16 and whose action is not 5.
                        for(int k = 0; k < PlayerManager.players.length; ++k) {
                           Boss player;
                           if((player = PlayerManager.players[k]) != null && player.gunIndex == 16 && player.action != 5) {
                              BulletShooter.laserPotions.addElement(new Point2(player.x, player.y, this.posX, this.posY));
                           }
                        }

                        BulletShooter.laserActive = true;
                     } else if(this.type == 45) {
                        TrainingScreen.menuManager.addParticle(PlayerManager.players[this.ownerIndex].x, PlayerManager.players[this.ownerIndex].y, this.posX, this.posY, 0);
                        TrainingScreen.showHitEffect = true;
                        TrainingScreen.hitX = this.posX;
                        TrainingScreen.hitY = this.posY;
                     } else if(this.type == 43) {
                        new Effect(this.posX, this.posY, (byte)7);
                     } else if(this.type == 44) {
                        new Effect(this.posX, this.posY, (byte)9);
                     } else if(this.type == 48) {
                        new Effect(this.posX, this.posY, (byte)7);
                     } else if(this.type == 51) {
                        new Effect(this.posX, this.posY, (byte)12);
                     } else if(this.type != 53) {
                        // Remaining types under variant 0 get one impact effect: Effect 9 for type
                        // 49, Effect 0 when the background is disabled, or an EffectPlayer 20
                        // pixels lower. Other variants pick by type, and type 49 queues three
                        // beams from random x across the visible screen at y 0.
                        if(TrainingScreen.superPowerManager.variant == 0) {
                           if(this.type == 49) {
                              new Effect(this.posX, this.posY, (byte)9);
                           } else if(Background.disabled) {
                              new Effect(this.posX, this.posY, (byte)0);
                           } else {
                              EffectManager2.addEffect(new EffectPlayer(25, this.posX, this.posY + 20, 3, 1, 1));
                           }
                        } else {
                           if(this.type == 0) {
                              new Effect(this.posX, this.posY, (byte)0);
                              new Effect(this.posX - 35, this.posY, (byte)0);
                              new Effect(this.posX + 35, this.posY, (byte)0);
                           } else if(this.type == 10) {
                              new Effect(this.posX, this.posY, (byte)7);
                           } else if(this.type == 49) {
                              for(int k = 0; k < 3; ++k) {
                                 BulletShooter.laserPotions.addElement(new Point2(MathUtil.randomRange(Camera.cameraX, GameCanvas.screenWidth + Camera.cameraX), 0, this.posX, this.posY));
                              }

                              BulletShooter.laserActive = true;
                              new Effect(this.posX, this.posY, (byte)0);
                           } else if(this.type != 20 && this.type != 9) {
                              new Effect(this.posX, this.posY, (byte)0);
                              TrainingScreen.menuManager.addSmoke(this.posX, this.posY, (byte)4);
                           } else {
                              new Effect(this.posX, this.posY, (byte)7);
                           }

                           Camera.shakeType = 2;
                        }
                     }
                  }

                  if(BulletShooter.hasEffects) {
                     MathUtil.noOp();
                     Vector swirls = BulletShooter.effects;

                     for(int k = 0; k < swirls.size(); ++k) {
                        SwirlEffect swirl = (SwirlEffect)swirls.elementAt(k);
                        if(this.posX < swirl.screenX + 10) {
                           swirl.getClass();
                        }
                     }
                  }

                  // Every shot that reaches this general branch calls Feedback.vibrate(100).
                  Feedback.vibrate(100);
               }
            } else {
               // Types 8 and 56 add a web as new land at (posX - 21, posY - 20). Its id is
               // sizeLimit, which is then incremented, and its index is the current map count.
               CacheEntry web = new CacheEntry(sizeLimit++, this.posX - 21, this.posY - 20, CacheEntry.defaultType, true);
               web.index = MapManager.maps.size();
               MapManager.addLand(web);
               new Effect(this.posX, this.posY, (byte)1);
            }
         } else {
            // Types 5 and 36 move the owner to the impact point, mark it placed and turn its input
            // off.
            PlayerManager.setPosition(this.ownerIndex, (short)this.posX, (short)this.posY);
            PlayerManager.players[this.ownerIndex].placed = true;
            PlayerManager.players[this.ownerIndex].inputEnabled = false;
            boolean usingItem = PlayerManager.getCurrentPlayer().usingItem;
            new Effect(this.posX, this.posY, (byte)1);
         }
      }

      // Type 15 is removed by its own fuse timer in update instead, so it stays alive after
      // exploding.
      if(this.type != 15) {
         TrainingScreen.superPowerManager.onBulletRemoved(this, true, this.posX, this.posY, this.lastX, this.lastY, this.ownerIndex);
      }

      // Boss.resetNeeded is consumed here: slot positions are saved and the flag is cleared.
      if(Boss.resetNeeded) {
         PlayerManager.saveSlotPositions();
         Boss.resetNeeded = false;
      }

   }

   public static boolean isSpecialType(int kind) {
      return kind == 4 || kind == 14 || kind == 16 || kind == 23 || kind == 28;
   }

   /**
    * The ageTicks timer in update is compared against BulletShooter.gunKind only for these two
    * types.
    */
   public static boolean isHomingType(int kind) {
      return kind == 17 || kind == 19;
   }

   /**
    * drawCounter runs 1 to 4, and the puff is emitted on the 4th call before the counter resets.
    */
   private void drawSpark(byte smokeType) {
      ++this.drawCounter;
      if(this.drawCounter > 3) {
         TrainingScreen.menuManager.addSmoke(this.posX, this.posY, smokeType);
         this.drawCounter = 0;
      }

   }

   /**
    * Types for which render draws the owner's gun icon, looked up with Gun.findById, instead of
    * the projectile's own image.
    */
   private boolean isFlying() {
      return this.type == 0 || this.type == 11 || this.type == 1 || this.type == 2 || this.type == 10 || this.type == 9 || this.type == 19 || this.type == 17 || this.type == 21 || this.type == 49 || this.type == 18;
   }

   /**
    * Draws the shield image at the shot with anchor 3. init loaded it when the owner was in state
    * 5.
    */
   private void drawImage(ScaledGraphics g) {
      g.drawImage(shieldImage, this.posX, this.posY, 3);
   }

   /**
    * Draws nothing while the owner is paused, while the owner rides the shot, for hidden shots and
    * for type 31. It also advances markFrame and the type 49 beam, so calling it more than once
    * per frame speeds those up.
    */
   public final void render(ScaledGraphics g) {
      if(PlayerManager.players[this.ownerIndex].paused) {
         ;
      } else if(PlayerManager.players[this.ownerIndex].state == 2 && !PlayerManager.players[this.ownerIndex].usingItem) {
         ;
      } else if(this.hidden) {
         ;
      } else if(this.type == 31) {
         ;
      } else {
         Image icon;
         if(this.marked) {
            ++this.markFrame;
            if(this.markFrame == 5) {
               this.markFrame = 0;
            }

            g.drawRegion(tick, 0, 32 * this.markFrame, 32, 32, 0, this.posX, this.posY, 3);
         }

         // Owner state 0 goes straight to the icon. Other states first check the shield and loki
         // overrides, which draw only themselves and return, unless the owner is using an item and
         // is alive.
         if(PlayerManager.players[this.ownerIndex].state == 0) {
            if(this.isFlying()) {
               if(Gun.findById(PlayerManager.players[this.ownerIndex].weaponId) != null) {
                  icon = Gun.findById(PlayerManager.players[this.ownerIndex].weaponId).icon;
               } else {
                  icon = null;
               }
            } else {
               icon = this.image;
            }
         } else {
            if(this.hasShield) {
               if(PlayerManager.players[this.ownerIndex].usingItem) {
                  if(PlayerManager.players[this.ownerIndex].dead) {
                     this.drawImage(g);
                     return;
                  }
               } else {
                  this.drawImage(g);
                  return;
               }
            }

            if(PlayerManager.players[this.ownerIndex].state == 4 && !PlayerManager.players[this.ownerIndex].transformed) {
               if(PlayerManager.players[this.ownerIndex].usingItem) {
                  if(PlayerManager.players[this.ownerIndex].dead) {
                     lokiSprite.drawFrame(this.airFrame, this.posX, this.posY, 0, 3, g, false);
                     return;
                  }
               } else {
                  lokiSprite.drawFrame(this.airFrame, this.posX, this.posY, 0, 3, g, false);
                  return;
               }
            }

            if(this.isFlying()) {
               if(Gun.findById(PlayerManager.players[this.ownerIndex].weaponId) != null) {
                  icon = Gun.findById(PlayerManager.players[this.ownerIndex].weaponId).icon;
               } else {
                  icon = null;
               }
            } else {
               icon = this.image;
            }
         }

         // Animated images are drawn as one slice of a vertical strip. For a 40-pixel-high image
         // with frameDivisor 2, frame 1 is the 20-pixel slice that starts at y 20.
         if(icon == null) {
            ;
         } else if(!this.animated) {
            MathUtil.noOp();
            if(!this.airborneFlag && !this.spins) {
               g.drawImage(icon, this.posX, this.posY, 3);
            } else {
               ScaledGraphics.drawRotated(icon, this.rotation, g, this.posX, this.posY, true);
            }
         } else {
            g.drawRegion(icon, 0, this.frameIndex * ScaledGraphics.getImageHeight(icon) / this.frameDivisor, ScaledGraphics.getImageWidth(icon), ScaledGraphics.getImageHeight(icon) / this.frameDivisor, this.facingFlag, this.posX, this.posY, 3);
         }

         // The fuse column runs from y -500 down to 20 below the shot, so its height is posY +
         // 520. It has four nested bands under 15 ticks, three from 15, two from 17, one 4-pixel
         // band from 20, and nothing from 23 until removal at 26.
         if(!this.fuseDone) {
            int left = this.posX - 10;

            if(this.fuseTimer < 15) {
               g.setColor(16771821);
               g.fillRect(left, -500, 20, this.posY + 20 - -500);
               g.setColor(16756407);
               g.fillRect(left + 2, -500, 16, this.posY + 20 - -500);
               g.setColor(16737907);
               g.fillRect(left + 5, -500, 10, this.posY + 20 - -500);
               g.setColor(15745615);
               g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }

            if(this.fuseTimer >= 15 && this.fuseTimer < 17) {
               g.setColor(16771821);
               g.fillRect(left + 3, -500, 14, this.posY + 20 - -500);
               g.setColor(16737907);
               g.fillRect(left + 5, -500, 10, this.posY + 20 - -500);
               g.setColor(15745615);
               g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }

            if(this.fuseTimer >= 17 && this.fuseTimer < 20) {
               g.setColor(16771821);
               g.fillRect(left + 6, -500, 8, this.posY + 20 - -500);
               g.setColor(15745615);
               g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }

            if(this.fuseTimer >= 20 && this.fuseTimer < 23) {
               g.setColor(16771821);
               g.fillRect(left + 8, -500, 4, this.posY + 20 - -500);
            }
         }

         // The beam runs in two phases. First it moves away from the first path point by dx/dy
         // each frame, with the camera following, until pathY[0] + lazerOffY is smaller than
         // landY. Then it snaps to the land point, moves from there with returnOffY subtracted,
         // and explodes at the path's end once its y reaches the last point's y.
         if(this.type == 49 && this.lazerFire) {
            (new StringBuffer("dx lazse = ")).append(dx).append(" dy lazer= ").append(dy);
            MathUtil.noOp();
            byte state = TrainingScreen.superPowerManager.variant;
            if(!this.lazerReturning) {
               this.lazerOffX += dx;
               this.lazerOffY += dy;
               TrainingScreen.cameraManager.panTo(this.pathX[0] + this.lazerOffX, this.pathY[0] + this.lazerOffY);
               if(this.pathY[0] + this.lazerOffY < this.landY) {
                  this.lazerOffY = this.landY - this.pathY[0];
                  this.lazerOffX = this.landX - this.pathX[0];
                  this.lazerReturning = true;
               }
            } else {
               this.returnOffX += dx;
               this.returnOffY += dy;
               TrainingScreen.cameraManager.panTo(this.landX + this.returnOffX, this.landY - this.returnOffY);
               if(this.landY - this.returnOffY >= this.pathY[this.pathY.length - 1]) {
                  this.posX = this.pathX[this.pathX.length - 1];
                  this.posY = this.pathY[this.pathY.length - 1];
                  this.explode();
               }
            }

            // The beam edge wobbles the way updateSwing does, with step 2 and the >> 9 distance,
            // and flips every two non-blinking frames. Only the swingX4/swingY4 point gets smoke.
            if(this.swingDirection) {
               this.swingAngle += 2;
            } else {
               this.swingAngle -= 2;
            }

            this.swingStep = 2;
            this.swingX3 = (this.lazerReturning?this.landX:(int)this.pathX[0]) + (this.lazerReturning?this.returnOffX:this.lazerOffX) + (MathUtil.cos(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
            this.swingY3 = (this.lazerReturning?this.landY:(int)this.pathY[0]) + (this.lazerReturning?-this.returnOffY:this.lazerOffY) - (MathUtil.sin(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
            this.swingX4 = (this.lazerReturning?this.landX:(int)this.pathX[0]) + (this.lazerReturning?this.returnOffX:this.lazerOffX) - (MathUtil.cos(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
            this.swingY4 = (this.lazerReturning?this.landY:(int)this.pathY[0]) + (this.lazerReturning?-this.returnOffY:this.lazerOffY) - (MathUtil.sin(MathUtil.normalizeAngle(BulletShooter.angle)) * this.swingAngle >> 9);
            TrainingScreen.menuManager.addSmoke(this.swingX4, this.swingY4, (byte)7);
            if(!BaseScreen.isBlinking()) {
               ++this.swingFrame;
               if(this.swingFrame == 2) {
                  this.swingFrame = 0;
                  this.swingDirection = !this.swingDirection;
               }
            }
         }

      }
   }

   // walks the line from (x0, y0) to (x1, y1) and returns the first point that hits land
   public static int[] traceToLand(int x0, int y0, int x1, int y1) {
      // Tests longest + 1 points, both ends included, and returns null if none is in land. dx1/dy1
      // is the diagonal step and dx2/dy2 the straight step along the longer axis. When |w| equals
      // |h|, every step is diagonal.
      int w = x1 - x0;
      int h = y1 - y0;
      int dy2 = 0;
      int dx2 = 0;
      int dy1 = 0;
      int dx1 = 0;
      if(w < 0) {
         dx2 = -1;
         dx1 = -1;
      } else if(w > 0) {
         dx2 = 1;
         dx1 = 1;
      }

      if(h < 0) {
         dy1 = -1;
      } else if(h > 0) {
         dy1 = 1;
      }

      int longest = Math.abs(w);
      int shortest = Math.abs(h);
      if(longest <= shortest) {
         longest = Math.abs(h);
         shortest = Math.abs(w);
         if(h < 0) {
            dy2 = -1;
         } else if(h > 0) {
            dy2 = 1;
         }

         dx2 = 0;
      }

      // Trace from (0,0) to (4,2): numerator starts at 2, and the points tested are (0,0), (1,1),
      // (2,1), (3,2) and (4,2).
      int numerator = longest >> 1;

      for(int step = 0; step <= longest; ++step) {
         if(TrainingScreen.mapManager.hitsLand(x0, y0)) {
            return new int[]{x0, y0};
         }

         if((numerator += shortest) >= longest) {
            numerator -= longest;
            x0 += dx1;
            y0 += dy1;
         } else {
            x0 += dx2;
            y0 += dy2;
         }
      }

      return null;
   }

   /**
    * Full reset: everything clearImages drops, plus tick, dx, dy and sizeLimit. cinitclone
    * restores tick and sets sizeLimit back to 200.
    */
   public static void clears() {
      dx = 0;
      dy = 0;
      chatlongImage = null;
      balloonImage = null;
      laserImage = null;
      bombImage = null;
      webImage = null;
      specialBulletImage = null;
      grenadeImage = null;
      trungvangImage = null;
      mouseBulletImage = null;
      meteorImage = null;
      daodatImage = null;
      rocketImage = null;
      missileImage = null;
      khoangImage = null;
      axitImage = null;
      daodat2Image = null;
      tick = null;
      spareImage = null;
      arrowImage = null;
      shieldImage = null;
      lokiImage = null;
      lokiSprite = null;
      balloonSprite = null;
      laserSprite = null;
      axitSprite = null;
      sizeLimit = 0;
   }
}
