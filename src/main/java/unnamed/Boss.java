/*
 * Models one battle character (a player, a bot, or a part of a multi-piece boss) and advances it
 * one tick at a time. The tick covers animation, walking, gravity, aiming, HP and exp popups and
 * the boss phases 3 to 6. handleInput turns held keys and touches into walk or moveByInput steps,
 * angle changes, or holdFire/releaseFire charging, and fire() sends the finished shot through
 * ServerCommands. update() then resolves the fields those calls left behind: action,
 * targetX/targetY, applyGravity, pendingSkill and the timers. Outside callers push server results
 * back in through startAttackSequence, takeDamage, showExp, useItem and setRage. Static images,
 * the per-frame equipment offset table and flags such as busy and fireSent are shared by every
 * instance; cinitclone fills them and clears() empties them.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

/**
 * Most fields are public because battle screens and network code read and write them directly.
 * Many per-tick methods assume init or setPosition has already run.
 */
public final class Boss {

	public boolean leftSide;
	public boolean marked;
	/**
	 * Minimum aim angle per gunIndex (19 entries). Facing right, angle is kept at or above the
	 * entry; facing left, at or below 180 minus it. clampAngleMin, clampAngleRange, dragAim and
	 * drawAngleRange all read it.
	 */
	public static int[] angleTable;
	/**
	 * Shared across all instances: fire() and startAttackSequence set it while a shot is in
	 * flight, and holdFire/releaseFire do nothing while it is true; checkCollision clears it when
	 * a character drops below the map.
	 */
	public static boolean busy;
	public boolean firing;
	private int fireTimer;
	public boolean visibleOnMap;
	/**
	 * Set by fire(); while it stays true, update() does not turn pendingMove into a gravity drop,
	 * and checkCollision does not report the landing position.
	 */
	public static boolean fireSent;
	public boolean frozen;
	public boolean drawable = true;
	public String title;
	/**
	 * Set only by setupType3/setupType4; it makes checkCollision stop gravity unless the character
	 * is dying, and excludes the character from the autoAim walk back to homeX.
	 */
	private boolean bossMode;
	public boolean hasKey;
	public int rankPoints;
	public static byte rankA;
	public static byte rankB;
	public int winCount;
	public static Boss self;
	public ItemSlot clan;
	public static Image bongImage;
	private static Image arrowImage;
	private static Image smallImage;
	private static Image[] fireImages;
	public boolean removed = false;
	public boolean spectating;
	public boolean muted;
	public boolean isBot;
	public boolean isHost;
	public byte characterKind;
	public boolean homing;
	public int homingX;
	public int homingY;
	public boolean isReady;
	public int teamId;
	public int x;
	public int y;
	public boolean applyGravity;
	private int[] slotFlags;
	/**
	 * Item chosen by useItem, or -1 for none; fire() turns it into a bullet type and puts it back
	 * to -1, and clampAngleForItem uses it to lock the aim for items 20, 22 and 23.
	 */
	public int pendingItem = -1;
	public boolean itemUsed;
	public boolean specialShot;
	public float velocityX = 0.0F;
	public float velocityY = 0.0F;
	/**
	 * Distance spent moving this turn; walking and free movement stop once it reaches maxBudget,
	 * and moves blocked by a wall or the map edge give their cost back.
	 */
	public float moveBudget = 0.0F;
	public int targetIndex;
	public byte slot;
	public int money;
	public byte gunIndex = 0;
	public boolean landed;
	public boolean queued;
	public boolean pendingMove;
	public boolean reportLanding;
	public boolean chargeDone = false;
	public boolean chargeReady = false;
	public float chargeX = 0.0F;
	public float chargeY = 0.0F;
	private int chargeMax = 30;
	private int aimRadius = 50;
	/**
	 * Aim angle in degrees: 0 points right and 90 points up, because aimY is subtracted from the
	 * screen y. Turning around mirrors it as 180 minus angle, so 30 facing right becomes 150
	 * facing left.
	 */
	public int angle = 0;
	public int reverseAngle = 0;
	private int moveStep = 1;
	public int aimX;
	public int reverseX;
	public int aimY;
	public int reverseY;
	private int animFrame = 5;
	private int animTimer;
	/**
	 * 0 faces right and 2 faces left: walk(2) and moveByInput(2) decrease fx, and walk(0)
	 * increases it.
	 */
	public int facing = 2;
	/**
	 * Drawing direction override, with -1 meaning none; updateAim sets it to 0 or 2 when the aim
	 * passes vertical, so the sprite is mirrored without changing facing.
	 */
	public int prevFacing = -1;
	/**
	 * Activity code shared with callers: 0 idle, 1 walking, 2 just fired, 3 charging, 4 attack
	 * replay, 5 dead, 7 celebrating, 8 hurt, as set by the methods below.
	 */
	public byte action = 0;
	public int damageDealt;
	public int maxBudget = 0;
	public boolean inputEnabled = false;
	public boolean positionSent = false;
	public int hp;
	public int maxHp;
	/**
	 * HP value that hp steps toward by hpStep each tick while showingHp is set.
	 */
	private int targetHp;
	private String expText;
	public byte bulletType = 0;
	private byte shotCount;
	public byte rageTarget;
	public byte rage;
	public boolean raged;
	public boolean shielded;
	public boolean invisible;
	public boolean boosted;
	public boolean hasPet;
	public boolean effectActive;
	private int sparkTimer;
	/**
	 * When true (set by init), the character walks itself back to homeX/homeY, ignores the move
	 * budget and takes no keyboard input.
	 */
	private boolean autoAim;
	/**
	 * Last position sent with sendMove; handleInput compares x and y against these so an unchanged
	 * position is not sent again.
	 */
	short lastX;
	short lastY;
	public String name;
	/**
	 * Fall distance per tick; checkCollision adds moveInc to it while falling and resets it to 0
	 * on landing, so the fall speeds up by one pixel per tick.
	 */
	private int moveAccum = 0;
	private int moveInc = 1;
	public int homeX;
	public int homeY;
	boolean returning = false;
	/**
	 * States 1 and 8 make isHidden() true. Any state above 0 also forces gunIndex to state plus
	 * 10.
	 */
	public int state;
	public byte colorIndex;
	public byte team;
	public byte drawMode;
	public boolean appearing;
	public int effectTimer;
	public int riseOffset;
	public boolean transformed;
	public Boss clone;
	private static Image luaImage;
	/**
	 * Frame sequences below are row indices into frameTable; idle uses rows 0 to 1, dash 2 to 6,
	 * raise and lower 7 to 10, aim 11 to 17, walk 18 to 22 and fire 23 to 29.
	 */
	private int[] idleFrames;
	private int[] dashFrames;
	private int[] raiseFrames;
	private int[] lowerFrames;
	private int[] aimFrames;
	private int[] walkFrames;
	private int[] fireFrames;
	/**
	 * One tick counter shared by every frame cycle; each cycle resets it, so only one sequence
	 * should be advancing at a time.
	 */
	private int frameCounter;
	private int idleTicks;
	private int aiState;
	private int aiTimer;
	private boolean raisingAim;
	private int fireFrame;
	private int dropY;
	/**
	 * Vertical position of the phase 6 bubble; it starts 30 pixels below the map and rises to y.
	 */
	private int ghostY;
	public static int choiceIndexA;
	public static int choiceIndexB;
	public static int choiceIndexC;
	public static int choiceIndexD;
	public static int choiceIndexE;
	public static int choiceIndexF;
	public static short[] shortTableA;
	public static short[] shortTableB;
	public static short[] shortTableC;
	public static short[] shortTableD;
	public static short[] shortTableE;
	public static short[] shortTableF;
	/**
	 * Set by applyEffect; from then on checkCollision stops gravity the same way bossMode does.
	 */
	private boolean isStopRequested;
	int pathX;
	int pathY;
	int pathStartX;
	int pathStartY;
	boolean autoWalk;
	private int moveX;
	private int moveY;
	private int walkY;
	private int fallSpeed;
	private boolean bobDown;
	private boolean bobUp;
	int returnTimer;
	public int targetX;
	public int targetY;
	public boolean falling;
	public int groundY;
	private boolean settled;
	private boolean effectSpawned;
	/**
	 * Angle received for a character that is not the active player; update() turns angle toward it
	 * in steps of 10 degrees.
	 */
	private int syncAngle;
	/**
	 * Ticks the up or down key has been held; from 20 on, increaseAngle and decreaseAngle step 2
	 * degrees instead of 1.
	 */
	private int holdTicks;
	/**
	 * Charge gained per tick: 0.5 below 48 frames per second, 0.25 otherwise, so reaching
	 * chargeMax 30 takes 60 or 120 ticks.
	 */
	private float chargeRate;
	public boolean powerHeld;
	public boolean aimAnimating;
	private boolean walkPressed;
	private int touchTicks;
	public boolean ready;
	private boolean moveStarted;
	public boolean isFriend;
	public int xu;
	public int luong;
	public static int attackParamA;
	public static int attackParamB;
	public static boolean interrupted;
	public String clanName;
	public String statusText;
	public static int spareCountA;
	public static int spareCountB;
	public static boolean spareFlagA;
	public static boolean spareFlagB;
	private int animTick;
	private int animFrameIdx;
	private int drawX;
	private int drawY;
	public short head;
	public short leg;
	public short body;
	public short weaponId;
	public short hat;
	public short accessory;
	public int phase;
	private static Image thanImage;
	private static Image treoImage;
	private static Image quat1Image;
	private static Image quat2Image;
	public static int[][][] frameTable;
	public int comboCount;
	public boolean comboActive;
	public byte pose;
	public int targetAngle;
	public int frameIndex;
	public static String[] levelNames;
	public static int[] levelThresholds;
	public short iconIndex;
	public int levelPercent;
	public String levelText;
	public int levelIndex;
	public int displayFrame;
	/**
	 * Bob pattern of 18 one-pixel offsets that sums to zero; phase 3 drawing walks through it, and
	 * attached phase 4 parts use the same entry.
	 */
	private int[] holeOffsets;
	private int holeIndex;
	private static Image bongbongImage;
	private int dropOffset;
	private int bubbleFrame;
	private int bubbleTimer;
	/**
	 * Starts at 250; each walking step by the own player lowers it by 10 down to 125, and each
	 * dragAim call raises it by 10 back up to 250.
	 */
	private int power;
	private int panelX;
	private static Image circleImage;
	public int level;
	private boolean showingHp;
	private boolean showingExp;
	public int exp;
	public int cup;
	private int hpDelta;
	private int expTimer;
	private int hpStep;
	private int hpBefore;
	private int hpTimer;
	public byte moveSpeed;
	private int scanX;
	private int scanY;
	public int tier;
	public int shotAngle;
	private boolean chargeAnim;
	public boolean chargeHeld;
	private float fx;
	private static int pulseOffset;
	private static int pulseCounter;
	private static int spinCounter;
	public static Item[][] shopItems;
	public static Boss[][] topTable;
	public static Item[] bodyItems;
	public static Item[] boxItems;
	public static Item[] playerBody;
	public static Item[] gemSlots;
	public static Item[] wornItems;
	public static Item[] bagSlots;
	public static int[] gunIcons;
	public static short[] levelIcons;
	private boolean pendingSkill;
	private short pendingSkillId;
	public int winStreak;
	public int loseStreak;
	public String gunName;
	public String description;
	public short avatarId;
	public boolean hitFlash;
	private int hitTimer;
	private int hitX;
	private int hitY;
	private static Image[][] dustImages;
	private static Image khoiImage;
	private static SpriteSheet khoiSheet;
	/**
	 * Two dust puff slots: index 0 drifts right and index 1 drifts left. An effectIndex of -1
	 * means the slot is idle, otherwise it holds the image frame 0 to 4.
	 */
	private int[] effectX;
	private int[] effectY;
	private int[] effectIndex;
	private Balloon balloon;
	private boolean dropReady;
	private boolean dropDone;
	public int lastDamage;
	public int totalDamage;
	// account and profile fields of the own player (MyMidlet.player / Boss.self)
	public String xuText;
	public String luongText;
	public int ticket;
	public byte clanRole;
	public String supportLine;
	public String supportText;
	public int avengerPercent;
	public static int flashCurrent;
	public static int flashMax;
	// battle flags and points set by Projectile, BulletShooter and TrainingScreen
	public static boolean idleAllowed;
	public static int laserTargetX;
	public static int laserTargetY;
	public static boolean laserTargeting;
	public static boolean resetNeeded;
	public static boolean turnOver;
	// player id (login 3, join 8, -63, friends 29, top list), kills and room points
	public int id;
	public int kills;
	public int points;
	// battle state the callers set and read: 2 = dizzy after a hit, 3 = gone (NetworkController 54, TrainingScreen targets)
	public int lifeState;
	public boolean dizzy;
	public int dizzyTimer;
	public int shakeTimer;
	public boolean isNpc;
	public boolean remoteMove;
	public boolean usingItem;
	public boolean dead;
	public boolean touched;
	public boolean paused;
	public boolean placed;
	public boolean buffActive;
	public boolean aiming;
	public boolean hintShown;
	public boolean active;
	public boolean idleDone;
	public boolean ai;
	public boolean abandoned;
	public int turnsLeft;
	public int blinkTicks;
	public int minAim;
	public int maxAim;
	public int lastPathX;
	public int aimLeft;
	public int angleSteps;
	public boolean pendingTurn;
	public int effect;
	// skills offered by -91 (target, clone, thunder, disguise) and the move keys cleared at a turn start
	public boolean targeting;
	public boolean cloning;
	public boolean thunder;
	public boolean disguise;
	public boolean leftHeld;
	public boolean rightHeld;
	public boolean upHeld;
	public boolean downHeld;

	static {
		// Runs once when the class loads. After clears() has nulled the statics, cinitclone must
		// run again before instances clamp angles or draw.
		Static.regClass(32);
		cinitclone();
	}

	public static void cinitclone() {
		// One entry per gunIndex 0 to 18. For example, gunIndex 3 gives 30: the aim stays at or
		// above 30 facing right and at or below 150 facing left.
		angleTable = new int[] {
				-45, -45, -45, 30, 20, 0, -45, 1, -45, 20, 20, 0, 0, -45, 0, 0, -45, -45, -45
		};
		fireSent = false;
		GameCanvas.loadImageFromRes("/armytemp.png");
		bongImage = GameCanvas.loadImageFromRes("/gui2/bong.png");
		arrowImage = GameCanvas.loadImageFromRes("/gui2/arrow.png");
		smallImage = GameCanvas.loadImageFromRes("/Small/Small1299.png");
		shortTableA = new short[] { 0, 6, 11, 16, 21 };
		shortTableB = new short[] { 1, 7, 13, 43, 23, 33, 38, 47, 18, 51 };
		shortTableC = new short[] { 2, 8, 12, 42, 22, 34, 39, 46, 17, 50 };
		shortTableD = new short[] { 3, 9, 14, 44, 24, 35, 40, 48, 19, 52 };
		shortTableE = new short[] { 4, 10, 15, 45, 25, 36, 41, 49, 20, 53 };
		shortTableF = new short[] { 57, 58, 56, 55, 54, 27, 5 };
		// per frame: {sprite index, x offset, y offset} for each of the 7 equipment parts
		frameTable = new int[][][] {
				{ { 0, -9, -33 }, { 0, -5, -8 }, { 0, -6, -15 }, { 5, -17, -24 }, { 0, -9, -33 }, { 0, -14, -20 }, { 0, -17, -33 } },
				{ { 0, -9, -32 }, { 0, -5, -8 }, { 0, -6, -14 }, { 5, -17, -23 }, { 0, -9, -32 }, { 0, -14, -19 }, { 0, -17, -32 } },
				{ { 0, -4, -33 }, { 1, -4, -11 }, { 1, -3, -16 }, { 3, -14, -44 }, { 0, -4, -34 }, { 0, -11, -21 }, { 0, -14, -44 } },
				{ { 0, -6, -32 }, { 2, -7, -9 }, { 2, -7, -16 }, { 3, -16, -44 }, { 0, -6, -33 }, { 0, -13, -22 }, { 0, -16, -44 } },
				{ { 0, -5, -32 }, { 3, -6, -9 }, { 3, -4, -16 }, { 3, -13, -44 }, { 0, -5, -33 }, { 0, -11, -22 }, { 0, -13, -44 } },
				{ { 0, -6, -33 }, { 4, -8, -10 }, { 4, -7, -16 }, { 3, -15, -46 }, { 0, -6, -34 }, { 0, -14, -23 }, { 0, -15, -46 } },
				{ { 0, -8, -33 }, { 5, -7, -10 }, { 5, -6, -17 }, { 3, -17, -46 }, { 0, -8, -34 }, { 0, -15, -22 }, { 0, -17, -46 } },
				{ { 0, -10, -33 }, { 0, -6, -8 }, { 0, -7, -15 }, { 3, -19, -42 }, { 0, -10, -33 }, { 0, -15, -20 }, { 0, -19, -42 } },
				{ { 1, -12, -33 }, { 0, -6, -8 }, { 0, -7, -17 }, { 3, -19, -44 }, { 1, -13, -33 }, { 0, -13, -20 }, { 0, -19, -44 } },
				{ { 1, -12, -33 }, { 0, -6, -8 }, { 5, -6, -17 }, { 3, -16, -48 }, { 1, -13, -33 }, { 0, -13, -20 }, { 0, -16, -48 } },
				{ { 1, -12, -33 }, { 0, -6, -8 }, { 7, -6, -19 }, { 1, -17, -30 }, { 1, -13, -33 }, { 0, -13, -20 }, { 0, -17, -33 } },
				{ { 0, -6, -32 }, { 6, -7, -10 }, { 6, -3, -15 }, { 0, -15, -19 }, { 0, -6, -33 }, { 0, -14, -20 }, { 0, -15, -33 } },
				{ { 1, -8, -33 }, { 6, -7, -10 }, { 7, -3, -18 }, { 1, -10, -27 }, { 1, -10, -33 }, { 0, -13, -19 }, { 0, -12, -33 } },
				{ { 2, -12, -30 }, { 7, -7, -8 }, { 8, -3, -18 }, { 2, -9, -33 }, { 1, -12, -30 }, { 0, -13, -18 }, { 0, -12, -33 } },
				{ { 3, -12, -31 }, { 7, -7, -8 }, { 9, -2, -23 }, { 3, -2, -43 }, { 1, -14, -31 }, { 0, -12, -18 }, { 0, -14, -43 } },
				{ { 3, -12, -32 }, { 7, -7, -8 }, { 9, -4, -24 }, { 4, 2, -45 }, { 1, -14, -32 }, { 0, -11, -18 }, { 0, -14, -43 } },
				{ { 0, -7, -33 }, { 6, -7, -10 }, { 5, -4, -17 }, { 5, -16, -28 }, { 0, -7, -34 }, { 0, -14, -22 }, { 0, -15, -34 } },
				{ { 0, -7, -33 }, { 6, -7, -10 }, { 5, -3, -14 }, { 6, -11, -36 }, { 0, -7, -34 }, { 0, -15, -22 }, { 0, -12, -36 } },
				{ { 0, -6, -31 }, { 6, -7, -10 }, { 6, -3, -14 }, { 0, -15, -18 }, { 0, -6, -32 }, { 0, -14, -19 }, { 0, -15, -31 } },
				{ { 0, -6, -32 }, { 8, -3, -8 }, { 6, -3, -15 }, { 0, -15, -19 }, { 0, -6, -33 }, { 0, -14, -20 }, { 0, -15, -32 } },
				{ { 0, -6, -31 }, { 9, -3, -7 }, { 6, -3, -14 }, { 0, -15, -18 }, { 0, -6, -32 }, { 0, -14, -19 }, { 0, -15, -31 } },
				{ { 0, -6, -30 }, { 7, -7, -8 }, { 6, -3, -13 }, { 0, -15, -17 }, { 0, -6, -31 }, { 0, -14, -18 }, { 0, -15, -30 } },
				{ { 0, -6, -32 }, { 8, -3, -8 }, { 6, -3, -15 }, { 0, -15, -19 }, { 0, -6, -33 }, { 0, -14, -20 }, { 0, -15, -32 } },
				{ { 0, -6, -32 }, { 6, -7, -10 }, { 6, -3, -15 }, { 0, -17, -19 }, { 0, -6, -33 }, { 0, -14, -20 }, { 0, -15, -33 } },
				{ { 1, -8, -33 }, { 6, -7, -10 }, { 7, -3, -18 }, { 1, -12, -26 }, { 1, -10, -33 }, { 0, -13, -19 }, { 0, -12, -33 } },
				{ { 2, -12, -30 }, { 7, -7, -8 }, { 8, -3, -18 }, { 2, -11, -31 }, { 1, -12, -30 }, { 0, -13, -18 }, { 0, -12, -33 } },
				{ { 3, -12, -31 }, { 7, -7, -8 }, { 9, -2, -23 }, { 3, -3, -41 }, { 1, -14, -31 }, { 0, -12, -18 }, { 0, -14, -43 } },
				{ { 3, -12, -32 }, { 7, -7, -8 }, { 9, -4, -24 }, { 4, 2, -43 }, { 1, -14, -32 }, { 0, -11, -18 }, { 0, -14, -43 } },
				{ { 0, -7, -33 }, { 6, -7, -10 }, { 5, -4, -17 }, { 5, -18, -29 }, { 0, -7, -34 }, { 0, -14, -22 }, { 0, -15, -34 } },
				{ { 0, -7, -33 }, { 6, -7, -10 }, { 5, -3, -14 }, { 6, -13, -38 }, { 0, -7, -34 }, { 0, -15, -22 }, { 0, -12, -36 } }
		};
		bongbongImage = GameCanvas.loadImageFromRes("/item/bongbong.png");
		GameCanvas.loadImageFromRes("/item/box.png");
		GameCanvas.loadImageFromRes("/item/box2.png");
		GameCanvas.loadImageFromRes("/item/boxEmpty.png");
		circleImage = GameCanvas.loadImageFromRes("/circle.png");
		// Two gem slots and seven worn-item slots; the bag starts empty.
		gemSlots = new Item[2];
		wornItems = new Item[7];
		bagSlots = new Item[0];
	}

	/**
	 * States 1 and 8 switch the character to free four-way movement: no ground collision unless
	 * dying, jet flames drawn, and input routed through moveByInput.
	 */
	public final boolean isHidden() {
		if (state != 1 && state != 8) {
			return false;
		}
		return true;
	}

	/**
	 * Loads the four flame images only on the first call. drawBody indexes fireImages for states 1
	 * and 8, so this must have run before such a character is drawn.
	 */
	public static void loadFireImages() {
		if (fireImages == null) {
			fireImages = new Image[4];
			for (int i = 0; i < 4; i++) {
				fireImages[i] = GameCanvas.loadImageFromRes(new StringBuffer("/gui2/fire").append(i).append(".png").toString());
			}
			return;
		}
	}

	/**
	 * Loads the four boss part images once and enters phase 3, in which this instance draws a
	 * body, a hanging part and a propeller, and carries the phase 4 characters in the next two
	 * slots.
	 */
	public final void setupType3() {
		if (thanImage == null) {
			thanImage = GameCanvas.loadImageFromRes("/boss/than.png");
		}
		if (treoImage == null) {
			treoImage = GameCanvas.loadImageFromRes("/boss/treo.png");
		}
		if (quat1Image == null) {
			quat1Image = GameCanvas.loadImageFromRes("/boss/quat1.png");
		}
		if (quat2Image == null) {
			quat2Image = GameCanvas.loadImageFromRes("/boss/quat2.png");
		}
		phase = 3;
		bossMode = true;
		MathUtil.noOp();
	}

	/**
	 * Phase 4 parts are not drawn or placed by themselves: drawCharacter returns at once for phase
	 * 4, and the phase 3 owner sets their x and y and calls their drawBody.
	 */
	public final void setupType4() {
		bossMode = true;
		phase = 4;
	}

	/**
	 * Idle behaviour state machine. In state 0, idleTicks grows until it exceeds a value re-drawn
	 * from randomRange(50, 100) on every tick; then randomRange(0, 3) picks the next state. State
	 * 1 plays the lower frames and then loops dash frames as state 4. State 4 waits again and
	 * moves to state 3. State 2 sweeps angle from 250 down to 100 and back in steps of 10 (15
	 * ticks each way). State 3 plays the raise frames and returns to idle. In states 1 and 8 it
	 * only marks the character ready and loops idle frames.
	 */
	public final void updateAi() {
		if (aiState == 0) {
			idleTicks++;
			if (idleTicks > MathUtil.randomRange(50, 100)) {
				if (!isHidden()) {
					aiState = (byte) MathUtil.randomRange(0, 3);
					switch (aiState) {
					case 1:
						frameCounter = 0;
						frameIndex = lowerFrames[0];
						chargeAnim = true;
						break;
					case 2:
						frameCounter = 0;
						frameIndex = aimFrames[0];
						angle = 250;
						aimAnimating = true;
						raisingAim = true;
						break;
					case 3:
						frameCounter = 0;
						frameIndex = raiseFrames[0];
						chargeHeld = true;
						break;
					default:
						break;
					}
				} else {
					aiState = 0;
				}
				idleTicks = 0;
			}
		}
		if (!isHidden()) {
			switch (aiState) {
			case 0:
				cycleIdleFrames();
				return;
			case 1:
				// chargeAnim is cleared by cycleLowerFrames when its last frame has played; that
				// is the signal to start dashing.
				if (!chargeAnim) {
					aiState = 4;
					cycleDashFrames();
					return;
				}
				cycleLowerFrames();
				return;
			case 2:
				if (raisingAim) {
					if (angle > 100) {
						angle -= 10;
						updateAim();
						return;
					}
					raisingAim = false;
					return;
				}
				// Second half of the sweep: climb back to 250, then return to idle and let aiming
				// input animate again.
				if (angle < 250) {
					angle += 10;
					updateAim();
					return;
				}
				aiState = 0;
				cycleIdleFrames();
				aimAnimating = false;
				return;
			case 3:
				if (!chargeHeld) {
					aiState = 0;
					cycleIdleFrames();
					return;
				}
				cycleAttackFrames();
				return;
			case 4:
				aiTimer++;
				if (aiTimer > MathUtil.randomRange(50, 100)) {
					frameCounter = 0;
					frameIndex = raiseFrames[0];
					chargeHeld = true;
					aiTimer = 0;
					aiState = 3;
					return;
				}
				cycleDashFrames();
				break;
			default:
				break;
			}
			return;
		}
		ready = true;
		cycleIdleFrames();
	}

	/**
	 * Delay is 6 ticks per frame when BaseScreen.isLoaded(), otherwise 3. The counter wraps after
	 * (length - 1) * delay. With 5 frames and delay 3, the counter runs 0 to 12, so frames 0 to 3
	 * show for 3 ticks each and the last frame shows for one tick.
	 */
	private void cycleDashFrames() {
		int delay = BaseScreen.isLoaded() ? 6 : 3;
		frameCounter++;
		if (frameCounter > (dashFrames.length - 1) * delay) {
			frameCounter = 0;
		}
		frameIndex = dashFrames[frameCounter / delay];
		displayFrame = frameIndex;
	}

	/**
	 * Same looping scheme as the dash frames, with 10 or 5 ticks per frame; displayFrame is copied
	 * so state 2 drawing follows the idle loop.
	 */
	public final void cycleIdleFrames() {
		int delay = BaseScreen.isLoaded() ? 10 : 5;
		frameCounter++;
		if (frameCounter > (idleFrames.length - 1) * delay) {
			frameCounter = 0;
		}
		frameIndex = idleFrames[frameCounter / delay];
		displayFrame = frameIndex;
	}

	/**
	 * Plays the raise frames once over length * delay ticks (4 frames at delay 3 take 12 ticks).
	 * It then clears chargeHeld and calls updateAim so the pose snaps to the aim frame that
	 * matches the angle.
	 */
	private void cycleAttackFrames() {
		int delay = BaseScreen.isLoaded() ? 6 : 3;
		frameCounter++;
		if (frameCounter >= raiseFrames.length * delay) {
			frameCounter = 0;
			chargeHeld = false;
			updateAim();
			return;
		}
		frameIndex = raiseFrames[frameCounter / delay];
	}

	/**
	 * Plays the lower frames once and clears chargeAnim at the end; it leaves frameIndex on the
	 * last lowered frame for the caller to replace.
	 */
	private void cycleLowerFrames() {
		int delay = BaseScreen.isLoaded() ? 6 : 3;
		frameCounter++;
		if (frameCounter >= lowerFrames.length * delay) {
			frameCounter = 0;
			chargeAnim = false;
			return;
		}
		frameIndex = lowerFrames[frameCounter / delay];
	}

	/**
	 * True for aim, walk and fire frames, meaning the character is not in an idle, dash, raise or
	 * lower pose. Callers use it to decide whether updateAim may overwrite frameIndex or whether a
	 * raise animation must play first.
	 */
	private boolean isAimFrame() {
		for (int i = 0; i < aimFrames.length; i++) {
			if (frameIndex == aimFrames[i]) {
				return true;
			}
		}
		for (int i = 0; i < walkFrames.length; i++) {
			if (frameIndex == walkFrames[i]) {
				return true;
			}
		}
		for (int i = 0; i < fireFrames.length; i++) {
			if (frameIndex == fireFrames[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks one of the aim frames 11 to 17 from the aim angle plus the ground slope under the
	 * feet. It may flip prevFacing so steep aims draw mirrored, and it resets frameCounter and
	 * recomputes reverseAngle.
	 */
	public final void updateAim() {
		frameCounter = 0;
		prevFacing = facing;
		// scanTerrain gives shotAngle as 0 to 45 for ground rising ahead or 315 to 360 for ground
		// falling away, and the second form is turned negative: 330 becomes -30. For example,
		// angle 45 with shotAngle 20 gives total 65, which selects frame 14.
		int total = angle + (shotAngle <= 45 ? shotAngle : -(360 - shotAngle));
		// Angles 90 to 255 are aims toward the left side; the thresholds below are measured from
		// that side.
		if (angle <= 255 && angle >= 90) {
			if (total > 225) {
				frameIndex = 17;
			} else if (total > 200) {
				frameIndex = 16;
			} else if (total > 170) {
				frameIndex = 11;
			} else if (total > 150) {
				frameIndex = 12;
			} else if (total > 130) {
				frameIndex = 13;
			} else if (total > 110) {
				frameIndex = 14;
			} else {
				frameIndex = 15;
				// A total of 90 or less means the aim has passed vertical toward the right, so the
				// sprite is drawn facing right.
				if (total <= 90) {
					prevFacing = 0;
				}
			}
			// After such a flip, the frame is chosen again from the low total: 50 gives frame 13.
			if (prevFacing == 0) {
				if (total < 40) {
					frameIndex = 12;
				} else if (total < 60) {
					frameIndex = 13;
				} else if (total < 80) {
					frameIndex = 14;
				}
			}
		} else if (angle >= -45 && angle <= 89) {
			// Aims toward the right. A total above 90 has passed vertical, so the sprite is drawn
			// facing left; the block at prevFacing 2 then picks the mirrored frame, for example
			// total 130 gives 13.
			if (total > 70) {
				frameIndex = 15;
				if (total > 90) {
					prevFacing = 2;
				}
			} else if (total > 60) {
				frameIndex = 14;
			} else if (total > 30) {
				frameIndex = 13;
			} else if (total > 10) {
				frameIndex = 12;
			} else if (total > -10) {
				frameIndex = 11;
			} else if (total > -40) {
				frameIndex = 16;
			} else {
				frameIndex = 17;
			}
			if (prevFacing == 2) {
				if (total > 140) {
					frameIndex = 12;
				} else if (total > 120) {
					frameIndex = 13;
				} else if (total > 100) {
					frameIndex = 14;
				}
			}
		}
		// Keeps reverseAngle opposite the aim: 200 gives 20, and -45 gives 135.
		if (angle - 180 >= 0) {
			reverseAngle = angle - 180;
			return;
		}
		reverseAngle = angle + 180;
	}

	/**
	 * Places the character at its start point and resets HP, move budget and rage. States 1 and 8
	 * start 10 pixels lower. Even slots get leftSide true. level 25 fills the 27-pixel HP bar (25
	 * * 27 / 25).
	 */
	public final void init(int startX, int startY, boolean autoAim, int facing, int maxHp, int maxBudget) {
		new StringBuffer("INIT BOSS X= ").append(startX).append(" Y= ").append(startY);
		MathUtil.noOp();
		if (isHidden()) {
			startY += 10;
		}
		this.autoAim = autoAim;
		this.facing = facing;
		leftSide = slot % 2 == 0;
		new StringBuffer("ID BULLET = 0").append(" gun= ").append(gunIndex);
		MathUtil.noOp();
		applyGravity = true;
		pendingMove = false;
		reportLanding = true;
		x = startX;
		y = startY;
		homeX = startX;
		homeY = startY;
		lastX = (short) x;
		lastY = (short) y;
		pendingItem = -1;
		// One entry per possible player, sized from BattleScreen.maxPlayers, so init must run
		// after that value is known.
		slotFlags = new int[BattleScreen.maxPlayers];
		this.maxHp = maxHp;
		hp = this.maxHp;
		hpBefore = maxHp;
		new StringBuffer("MAX HP= ").append(maxHp)
				.append("--------------------------------------------------------------------");
		MathUtil.noOp();
		this.maxBudget = maxBudget;
		rageTarget = 0;
		raged = false;
		level = 25;
		targetX = x;
		targetY = y;
		fx = x;
		removed = false;
		drawMode = 0;
	}

	/**
	 * Teleports the character. home, last-sent and target positions all move too, so update()
	 * neither walks it back nor sends a move for the jump; gravity is turned on so it settles onto
	 * the ground.
	 */
	public final void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
		fx = x;
		homeX = newX;
		homeY = newY;
		lastX = (short) x;
		lastY = (short) y;
		targetX = x;
		targetY = y;
		applyGravity = true;
		removed = false;
	}

	/**
	 * Sets up per-instance frame sequences and default equipment ids. holeIndex starts at a random
	 * randomRange(0, 5) offset into the bob pattern. The lua image is loaded on the first
	 * construction only.
	 */
	public Boss() {
		idleFrames = new int[] { 0, 1, 1, 0 };
		dashFrames = new int[] { 2, 3, 4, 5, 6 };
		raiseFrames = new int[] { 7, 8, 9, 10 };
		lowerFrames = new int[] { 10, 9, 8, 7 };
		aimFrames = new int[] { 11, 12, 13, 14, 15, 16, 17 };
		walkFrames = new int[] { 18, 19, 20, 21, 22, 21, 20, 19 };
		fireFrames = new int[] { 23, 24, 25, 26, 27, 28, 29 };
		frameCounter = 0;
		dropY = 0;
		ghostY = MapManager.mapHeight + 30;
		isStopRequested = false;
		autoWalk = false;
		bobDown = true;
		bobUp = false;
		settled = false;
		holdTicks = 0;
		// Charging speed is set once per instance from GameScreen.frameRate, so instances created
		// before a frame rate change keep the old rate.
		chargeRate = GameScreen.frameRate < 48 ? 0.5F : 0.25F;
		comboCount = 0;
		comboActive = false;
		levelPercent = 0;
		levelIndex = 0;
		holeOffsets = new int[] { -1, 0, 0, -1, 0, 0, -1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0 };
		holeIndex = MathUtil.randomRange(0, 5);
		power = 250;
		level = 25;
		showingHp = false;
		showingExp = false;
		hpDelta = 0;
		hpStep = 10;
		moveSpeed = 1;
		scanX = 0;
		scanY = 0;
		shotAngle = 0;
		if (luaImage == null) {
			luaImage = GameCanvas.loadImageFromRes("/eff/lua.png");
		}
		initEffects();
		this.head = 0;
		body = 17;
		leg = 1;
		weaponId = 5;
		hat = -1;
		accessory = -1;
	}

	/**
	 * The reason argument is not read; any call makes later gravity checks stop the character.
	 */
	public final void applyEffect(byte reason) {
		isStopRequested = true;
	}

	public final void handleEvent(int event) {}

	/**
	 * Turns an angle and speed into a per-tick step. The cos and sin results are shifted right by
	 * 10, so they are treated as scaled by 1024; y is negated because screen y grows downward.
	 * With a cos of 1024 at angle 0, speed 5 gives (5, 0).
	 */
	private static Point2 velocityFor(int angle, int speed) {
		int vx = speed * MathUtil.cos(MathUtil.normalizeAngle(angle)) >> 10;
		int vy = -(speed * MathUtil.sin(MathUtil.normalizeAngle(angle))) >> 10;
		return new Point2(vx, vy);
	}

	/**
	 * Phase 3 auto-walk: steps 5 pixels per tick toward pathX/pathY, and jumps back to x -100 and
	 * the path start after passing the right edge of the map.
	 */
	private void moveToward(int speed) {
		if (x >= MapManager.mapWidth) {
			x = -100;
			pathX = pathStartX;
			pathY = pathStartY;
			fallSpeed = 0;
		}
		int dx = pathX - x;
		int direction = MathUtil.atan2Angle(dx, y - pathY);
		facing = dx < 0 ? 2 : 0;
		moveX = velocityFor(direction, 5).x;
		moveY = velocityFor(direction, 5).y;
		x += moveX;
		y += moveY;
		// Within 2 pixels of the target on both axes it snaps there, finds the ground below for
		// walkY, ends the walk, adds 2 to effectManager.seconds and starts a 20-tick screen
		// transition.
		if (x < pathX + 2 && x >= pathX - 2 && y < pathY + 2 && y >= pathY - 2) {
			x = pathX;
			y = pathY;
			walkY = pathY;
			while (!TrainingScreen.mapManager.hitsLand(x, walkY) && walkY < MapManager.mapHeight) {
				walkY++;
			}
			bulletType = -1;
			autoWalk = false;
			TrainingScreen.effectManager.seconds += 2;
			GameCanvas.transitionLength = 20;
			GameCanvas.transitionTick = 0;
			GameCanvas.transitionActive = true;
		}
		fx = x;
	}

	/**
	 * Per-tick update. The order matters: the early falling return at targetIndex 2000000000 or
	 * more, the pendingSkill return and the phase 3 autoWalk return skip everything after them.
	 * Later blocks read positions that earlier blocks have just changed.
	 */
	public final void update() {
		if (appearing) {
			// While appearing, riseOffset counts down and every third value puts a dust puff on
			// each side; effectTimer climbing to 25 drives the reveal in drawBody drawMode 2.
			if (riseOffset > 0) {
				if (riseOffset % 3 == 0) {
					spawnDust(0, x - 6, y + 3);
					spawnDust(2, x + 6, y + 3);
				}
				riseOffset--;
			}
			if (effectTimer < 25) {
				effectTimer++;
			}
		}
		// Special states override the gun: state 8 gives gunIndex 18, the last angleTable entry.
		if (state > 0) {
			gunIndex = (byte) (state + 10);
		}
		// Homing marker moves 8 pixels per tick toward the character and stops once it is within
		// 10 pixels on both axes.
		if (state == 5 && homing) {
			int direction = MathUtil.atan2Angle(x - homingX, homingY - y);
			int stepX = velocityFor(direction, 8).x;
			int stepY = velocityFor(direction, 8).y;
			homingX += stepX;
			homingY += stepY;
			if (MathUtil.abs(homingX - x) <= 10 && MathUtil.abs(homingY - y) <= 10) {
				homing = false;
			}
		}
		if (isHidden()) {
			if (ready) {
				if (action == 0 || action == 1) {
					cycleIdleFrames();
				}
			} else {
				updateAim();
			}
		}
		if (state == 2 && action == 0) {
			displayFrame = 0;
		}
		// Characters other than the active one turn toward syncAngle by 10 degrees per tick
		// without overshooting; from angle 40 to 65 the steps are 50, 60, 65.
		if (PlayerManager.getActivePlayer() != this && idleAllowed && syncAngle != angle) {
			int diff;
			if ((diff = syncAngle - angle) < 0) {
				angle -= 10;
				if (angle < syncAngle) {
					angle = syncAngle;
				}
			} else if (diff > 0) {
				angle += 10;
				if (angle > syncAngle) {
					angle = syncAngle;
				}
			}
			if (isAimFrame()) {
				updateAim();
			}
		}
		// Server-driven drop: falls 5 pixels per tick until groundY and keeps home and target on
		// the new y; the early return holds back all other updates until it lands.
		if (falling && targetIndex >= 2000000000 && y != groundY) {
			cycleIdleFrames();
			if (y + 5 < groundY) {
				y += 5;
			} else {
				action = 0;
				updateAim();
				y = groundY;
				falling = false;
			}
			homeY = y;
			targetY = y;
			return;
		}
		// The hit spark lasts 8 ticks (hitTimer 0 to 7), and draw shows sheet frame hitTimer >> 1,
		// which is 0 to 3.
		if (!Background.disabled && hitFlash) {
			hitTimer++;
			if (hitTimer > 7) {
				hitTimer = 0;
				hitFlash = false;
			}
		}
		if (!Background.disabled) {
			for (int i = 0; i < 2; i++) {
				// Each active dust slot moves to the next frame and drifts one pixel outward and
				// up; reaching frame 5 frees the slot.
				if (effectIndex[i] != -1) {
					effectIndex[i]++;
					if (effectIndex[i] >= 5) {
						effectIndex[i] = -1;
					}
					if (i == 0) {
						effectX[i]--;
					} else {
						effectX[i]++;
					}
					effectY[i]--;
				}
			}
		}
		// HP slides toward targetHp by hpStep without overshooting; takeDamage sets hpStep to a
		// twentieth of the change, so 500 down to 200 takes 20 steps of 15.
		if (showingHp) {
			int diff;
			if ((diff = targetHp - hp) < 0) {
				if (hp - hpStep > targetHp) {
					hp -= hpStep;
				} else {
					hp = targetHp;
				}
			} else if (diff > 0) {
				if (hp + hpStep < targetHp) {
					hp += hpStep;
				} else {
					hp = targetHp;
				}
			}
		}
		// Weapon change from changeGun: plays the lower frames first, and only at the end swaps
		// weaponId and derives gunIndex from the new gun's kind. Returning here holds back
		// movement and gravity until then.
		if (pendingSkill) {
			int delay = BaseScreen.isLoaded() ? 6 : 3;
			frameCounter++;
			if (frameCounter >= lowerFrames.length * delay) {
				frameCounter = 0;
				pendingSkill = false;
				chargeHeld = true;
				weaponId = pendingSkillId;
				gunIndex = Gun.findById(weaponId).kind;
				return;
			}
			frameIndex = lowerFrames[frameCounter / delay];
			return;
		}
		if (PlayerManager.currentPlayer == TrainingScreen.selfIndex) {
			// Rage display climbs 2 per tick while the own player has the turn, clamped to
			// rageTarget; 99 steps to 101 and is cut back to 100.
			if (rage < rageTarget) {
				rage += 2;
			}
			if (rage > rageTarget) {
				rage = rageTarget;
			}
		}
		if (phase == 3) {
			// Dying boss sinks 3 pixels per tick with gravity off, spawning an effect every fifth
			// frame.
			if (action == 5) {
				y += 3;
				applyGravity = false;
				if (GameCanvas.frameCounter % 5 == 0) {
					new Effect(MathUtil.randomRange(x - 50, x + 50), MathUtil.randomRange(y - 40, y), (byte) 0);
				}
			}
			// Phase 4 parts in the next two slots hang 50 pixels below, at 20 pixels left and
			// right, following the same bob offset the body is drawn with.
			for (int i = 0; i < PlayerManager.players.length; i++) {
				if (PlayerManager.players[i] != null) {
					if (PlayerManager.players[i].phase == 4) {
						if (PlayerManager.players[i].slot == slot + 1) {
							PlayerManager.players[i].x = x - 20;
							PlayerManager.players[i].y = y + 50 + holeOffsets[holeIndex];
						}
						if (PlayerManager.players[i].slot == slot + 2) {
							PlayerManager.players[i].x = x + 20;
							PlayerManager.players[i].y = y + 50 + holeOffsets[holeIndex];
						}
					}
					if (PlayerManager.players[i].slot == slot + 2) {
						PlayerManager.players[i].x = x + 20;
						PlayerManager.players[i].y = y + 50 + holeOffsets[holeIndex];
					}
				}
			}
		}
		if (phase == 5) {
			// The balloon flies left; once it passes x the gift may fall, and once it is 100
			// pixels left of the camera it is removed and the camera returns to the current
			// player.
			if (balloon != null) {
				if (balloon.x < x) {
					dropReady = true;
				}
				if (balloon.x < Camera.cameraX - 100) {
					GameCanvas.trainingScreen.airPlanes.removeElement(balloon);
					balloon = null;
					dropDone = true;
					TrainingScreen.cameraManager.followIndex(PlayerManager.currentPlayer);
				}
			}
			if (!dropDone) {
				if (balloon == null && dropReady) {
					TrainingScreen.cameraManager.followIndex(PlayerManager.currentPlayer);
				} else {
					TrainingScreen.cameraManager.panTo(x, y);
				}
				// The gift falls with growing steps (1, 2, 3, ...), so dropY moves 1, 3, 6, 10
				// pixels below its start, and it is clamped at y.
				if (dropReady && dropY < y) {
					dropOffset++;
					if (dropY + dropOffset > y) {
						dropOffset = 0;
						dropY = y;
					} else {
						dropY += dropOffset;
					}
				}
			}
			if (action == 5 && !effectSpawned) {
				effectSpawned = true;
				new Effect(x, y, (byte) 1);
			}
		}
		if (phase == 6) {
			applyGravity = false;
			// The bubble rises 9 pixels per tick; once above y it is held at y while dropOffset
			// counts ticks. After more than 40 ticks it settles, and the camera goes back to the
			// current player.
			if (!settled) {
				ghostY -= 9;
				TrainingScreen.cameraManager.panTo(x, ghostY);
				if (ghostY < y) {
					dropOffset++;
				}
				if (ghostY < y) {
					ghostY = y;
					if (dropOffset > 40) {
						settled = true;
						TrainingScreen.cameraManager.followIndex(PlayerManager.currentPlayer);
					}
				}
			} else {
				// Settled bubble bobs one pixel per tick between y - 3 and y + 3.
				if (bobDown) {
					ghostY--;
				}
				if (bobUp) {
					ghostY++;
				}
				if (ghostY < y - 3) {
					bobUp = true;
					bobDown = false;
				}
				if (ghostY > y + 3) {
					bobUp = false;
					bobDown = true;
				}
			}
			if (action == 5 && !effectSpawned) {
				effectSpawned = true;
				new Effect(x, y, (byte) 1);
			}
		}
		// Shows the fire frame that matches the aim for 10 ticks, then returns to the aim pose;
		// fireFrame is -1 when the shot began outside an aim frame.
		if (firing) {
			fireTimer++;
			new StringBuffer("frame fire= ").append(fireFrame);
			MathUtil.noOp();
			if (fireFrame != -1) {
				frameIndex = fireFrames[fireFrame];
			}
			if (fireTimer == 10) {
				fireTimer = 0;
				firing = false;
				updateAim();
			}
		}
		// Bullet type 43 moves the camera below the character with a speed growing by 3 per tick;
		// the fallSpeed = 0 that follows resets it unless the phase 3 autoWalk return comes first.
		if (bulletType == 43) {
			fallSpeed += 3;
			TrainingScreen.cameraManager.panTo(x, y + fallSpeed);
		}
		if (autoWalk && phase == 3) {
			moveToward(5);
			return;
		}
		fallSpeed = 0;
		switch (action) {
		// Celebrating loops animFrame between 8 and 9, changing every 5 ticks.
		case 7:
			animTimer++;
			if (animTimer > 4) {
				animFrame++;
				if (animFrame == 10) {
					animFrame = 8;
				}
				animTimer = 0;
			}
			break;
		case 8:
			animTimer++;
			// Hurt lasts 25 ticks; then the character dies if HP reached 0, or returns to the idle
			// aim pose.
			if (animTimer > 25) {
				if (hp <= 0) {
					kill();
					break;
				}
				action = 0;
				updateAim();
				animTimer = 0;
			}
			break;
		default:
			break;
		}
		// While walking, fx keeps the fractional position that walk() advances; otherwise it is
		// kept equal to x.
		if (action != 1) {
			fx = x;
		}
		// Aim marker points at radius 50; with a cos of 1024 at angle 0, aimX is 50 and aimY is 0.
		// reverseX and reverseY mark the opposite direction.
		aimX = aimRadius * MathUtil.cos(angle) >> 10;
		aimY = aimRadius * MathUtil.sin(angle) >> 10;
		reverseX = aimRadius * MathUtil.cos(reverseAngle) >> 10;
		reverseY = aimRadius * MathUtil.sin(reverseAngle) >> 10;
		MathUtil.cos(angle);
		MathUtil.sin(angle);
		MathUtil.cos(angle);
		MathUtil.sin(angle);
		// Self-driven characters that are not bosses return to homeX: exact arrival, or within 2
		// pixels when boosted, ends the walk. When the right x is reached on the ground, y snaps
		// to homeY.
		if (autoAim && !isHidden() && !bossMode) {
			if ((MathUtil.abs(homeX - x) == 0 && !boosted || MathUtil.abs(x - homeX) <= 2 && boosted)
					&& (MathUtil.abs(homeY - y) == 0 && !boosted || MathUtil.abs(homeY - y) <= 2 && boosted)
					&& (returning || action == 1 || action == 0)) {
				action = 0;
				cycleIdleFrames();
			}
			if (homeX < x && !applyGravity) {
				walk(2);
			} else if (homeX > x && !applyGravity) {
				walk(0);
			}
			if (homeX == x && homeY != y && action == 0 && !applyGravity) {
				y = homeY;
			}
		}
		// A queued move becomes a gravity drop only after the shot is no longer pending; queued
		// makes checkCollision record the landing.
		if (pendingMove && !fireSent) {
			applyGravity = true;
			pendingMove = false;
			queued = true;
		}
		if (applyGravity) {
			checkCollision();
		}
		// The own character's aim is kept inside the gun's limit unless an item has taken over
		// aiming.
		if (!itemUsed && slot == TrainingScreen.selfIndex) {
			clampAngleMin();
		}
		// Spark effect for 20 ticks, one particle every other frame, followed by a screen
		// transition.
		if (effectActive) {
			sparkTimer++;
			if (sparkTimer == 20) {
				sparkTimer = 0;
				effectActive = false;
				GameCanvas.transitionActive = true;
			}
			if (GameCanvas.frameCounter % 2 == 0) {
				new Effect(MathUtil.randomRange(x - 10, x + 10), MathUtil.randomRange(y - 20, y + 2), (byte) 10);
			}
		}
		// Moves toward targetX/targetY. Grounded characters only check for arrival while
		// returning. Characters in states 1 and 8 glide there when it is the own pointer-driven
		// character outside the walk buttons, or an autoAim character.
		if (action == 1 || autoWalk) {
			if (!isHidden()) {
				if ((MathUtil.abs(x - targetX) == 0 && !boosted || MathUtil.abs(x - targetX) <= 2 && boosted)
						&& (MathUtil.abs(y - targetY) == 0 && !boosted || MathUtil.abs(y - targetY) <= 2 && boosted) && returning) {
					returning = false;
					action = 0;
					new StringBuffer("DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(x).append("y = ").append(y);
					MathUtil.noOp();
					GameState2.reset();
				}
			} else if (GameCanvas.hasPointer && slot == MyMidlet.player.slot && TrainingScreen.selectedButton != 5
					&& TrainingScreen.selectedButton != 6 || autoAim) {
				// Speed is moveSpeed, 2 when boosted, and halved when BaseScreen.isLoaded();
				// moveStarted is reset first, so the budget is charged at most once per tick
				// whichever axis moves.
				float speed = moveSpeed;
				if (boosted) {
					speed = 2.0F;
				}
				if (BaseScreen.isLoaded()) {
					speed /= 2.0F;
				}
				moveStarted = false;
				// A gap of at most one step snaps fx to the target; otherwise fx moves one step
				// and the character turns toward the move.
				if (Math.abs(targetX - fx) <= speed) {
					fx = targetX;
				} else if (targetX - fx > speed) {
					if (moveBudget < maxBudget) {
						if (!moveStarted) {
							moveStarted = true;
							moveBudget += speed;
						}
						fx += speed;
						turnToward(0);
						ready = true;
					}
				} else if (targetX - fx < speed && moveBudget < maxBudget) {
					if (!moveStarted) {
						moveStarted = true;
						moveBudget += speed;
					}
					fx -= speed;
					turnToward(2);
					ready = true;
				}
				if (Math.abs(targetY - y) <= speed) {
					y = targetY;
					homeY = y;
				} else if (targetY - y > speed) {
					if (moveBudget < maxBudget) {
						if (!moveStarted) {
							moveStarted = true;
							moveBudget += speed;
						}
						y = (int) (y + speed);
						homeY = y;
						turnToward(facing);
						ready = true;
					}
				} else if (targetY - y < speed && moveBudget < maxBudget) {
					if (!moveStarted) {
						moveStarted = true;
						moveBudget += speed;
					}
					turnToward(facing);
					homeY = y;
					y = (int) (y - speed);
					ready = true;
				}
				x = (int) fx;
				// On arrival, or when the own character runs out of budget, the target is fixed at
				// the current spot and the active player's target is sent with sendMove, unless
				// frozen.
				if ((x == targetX && y == targetY || moveBudget >= maxBudget && slot == MyMidlet.player.slot) && !frozen) {
					targetX = x;
					targetY = y;
					MathUtil.noOp();
					ServerCommands.getInstance().sendMove((short) PlayerManager.getActivePlayer().targetX,
							(short) PlayerManager.getActivePlayer().targetY);
					action = 0;
					if (GameCanvas.hasPointer) {
						ready = false;
					}
				}
			}
		}
		// These raise and lower animations keep playing here because the walk and aim paths only
		// start them.
		if (chargeAnim) {
			cycleLowerFrames();
		}
		if (chargeHeld) {
			cycleAttackFrames();
		}
		// Return trip timeout: after 200 ticks the character is put at its target and GameState2
		// is reset.
		if (returning) {
			returnTimer++;
			if (returnTimer == 200) {
				returnTimer = 0;
				x = targetX;
				y = targetY;
				returnTimer = 0;
				returning = false;
				GameState2.reset();
			}
		}
	}

	/**
	 * Turns the character toward direction 0 or 2, mirroring the aim on a real turn (30 becomes
	 * 150). This is not done while charging (action 3), so the shot direction cannot flip
	 * mid-charge.
	 */
	private void turnToward(int direction) {
		if (action != 3) {
			prevFacing = facing;
			if (direction == 2) {
				if (facing != 2) {
					angle = 180 - angle;
				}
				facing = 2;
				return;
			}
			if (direction == 0) {
				if (facing != 0) {
					angle = 180 - angle;
				}
				facing = 0;
			}
		}
	}

	/**
	 * Applies only the gun's minimum, which is an upper bound at 180 minus the entry when facing
	 * left. gunIndex above 18 is skipped because angleTable has 19 entries.
	 */
	public final void clampAngleMin() {
		if (gunIndex > 18) {
			return;
		}
		if (facing == 2 && angle > 180 - angleTable[gunIndex]) {
			angle = 180 - angleTable[gunIndex];
		}
		if (facing == 0 && angle < angleTable[gunIndex]) {
			angle = angleTable[gunIndex];
		}
	}

	/**
	 * Applies both bounds. For gunIndex 0 (entry -45), facing right allows -45 to 89 and facing
	 * left allows 91 to 225, so the aim never reaches exactly 90.
	 */
	private void clampAngleRange() {
		if (facing == 2) {
			if (angle > 180 - angleTable[gunIndex]) {
				angle = 180 - angleTable[gunIndex];
			}
			if (angle < 91) {
				angle = 91;
			}
		}
		if (facing == 0) {
			if (angle < angleTable[gunIndex]) {
				angle = angleTable[gunIndex];
			}
			if (angle > 89) {
				angle = 89;
			}
		}
	}

	/**
	 * Item aiming rules. Item 20 keeps the aim between 180 and 225 facing left or between -45 and
	 * 0 facing right. Item 22 fixes it at 91 or 89, and item 23 at -269 or -89. Any other item, or
	 * no item, falls back to clampAngleRange.
	 */
	public final void clampAngleForItem() {
		if (itemUsed) {
			if (facing == 2) {
				if (pendingItem == 20) {
					if (angle > 225) {
						angle = 225;
					}
					if (angle < 180) {
						angle = 180;
					}
				} else if (pendingItem == 22) {
					if (angle != 91) {
						angle = 91;
						animFrame = 3;
					}
				} else if (pendingItem == 23) {
					angle = -269;
				} else {
					clampAngleRange();
				}
			}
			if (facing != 0) {
				return;
			}
			if (pendingItem == 20) {
				if (angle > 0) {
					angle = 0;
				}
				if (angle < -45) {
					angle = -45;
					return;
				}
				return;
			}
			if (pendingItem == 22) {
				if (angle != 89) {
					angle = 89;
					animFrame = 3;
					return;
				}
				return;
			}
			if (pendingItem == 23) {
				angle = -89;
				return;
			}
		}
		clampAngleRange();
	}

	/**
	 * Gravity step. States 1 and 8 ignore the ground unless dying. Bosses and stopped characters
	 * halt, except that guns 25 and 26 also hide the character on death. Otherwise the character
	 * falls until land is hit or it passes 200 pixels below the map.
	 */
	private void checkCollision() {
		if (isHidden() && action != 5) {
			return;
		}
		if (bossMode || isStopRequested) {
			if (gunIndex == 25 || gunIndex == 26) {
				applyGravity = false;
				queued = false;
				if (action == 5) {
					new Effect(x, y, (byte) 1);
					drawable = false;
				}
				return;
			}
			if (action != 5) {
				applyGravity = false;
				queued = false;
				return;
			}
		}
		if (y <= MapManager.mapHeight + 200) {
			// When BaseScreen.isLoaded(), acceleration grows only on blink ticks, so the fall
			// speeds up more slowly in that mode.
			if (BaseScreen.isLoaded() && BaseScreen.isBlinking() || !BaseScreen.isLoaded()) {
				moveAccum += moveInc;
			}
			int nextY = y + moveAccum;
			int distance = Math.abs(nextY - y);
			// Probes every pixel on the way down, so a fast fall cannot pass through thin ground.
			// With moveAccum 3 it tests y to y + 3 and drops 4 pixels if nothing is hit.
			for (int step = 0; step <= distance; step++) {
				if (TrainingScreen.mapManager.hitsLand(x, y)) {
					moveAccum = 0;
					applyGravity = false;
					if (queued) {
						landed = true;
						queued = false;
					}
					homeY = y;
					// The landing point is pushed to PlayerManager only for the own character when
					// it is not walking, no shot is pending, reporting is on and pendingItem is
					// 23.
					if (slot == TrainingScreen.selfIndex && action != 1 && !fireSent && reportLanding && pendingItem == 23) {
						PlayerManager.setPosition(slot, (short) x, (short) y);
					}
					return;
				}
				y++;
			}
		} else {
			// Fell off the map: input is unlocked, and the own living character sends its position
			// to the server once (positionSent).
			busy = false;
			if (queued) {
				landed = true;
				queued = false;
				if (action != 5 && TrainingScreen.selfIndex == slot && !positionSent) {
					ServerCommands.getInstance().sendPosition((short) x, (short) y);
					positionSent = true;
				}
				applyGravity = false;
			}
			homeY = y;
		}
	}

	/**
	 * Called each tick the fire control is held. Once chargeX passes 1, it enters charging (action
	 * 3), refreshes bulletType and decides whether this shot has two stages from
	 * Projectile.isHomingType. A one-stage charge fires by itself at chargeMax 30. A two-stage
	 * charge fills chargeX, sets chargeDone and then fills chargeY before firing. At rate 0.5 each
	 * stage takes 60 ticks.
	 */
	private void holdFire() {
		powerHeld = true;
		// A raise animation plays first if the body is not in an aim pose.
		if (!isAimFrame()) {
			chargeHeld = true;
		}
		if (busy) {
			return;
		}
		GameCanvas.keyPressedState[12] = false;
		GameCanvas.keyPressedState[13] = false;
		// First tick past 1: enter charging and stop the effect manager; the charge keeps growing
		// on the next call.
		if (action != 3 && chargeX > 1.0F) {
			action = 3;
			updateBulletType();
			if (!itemUsed) {
				chargeReady = Projectile.isHomingType(bulletType);
			} else if (pendingItem == 100) {
				chargeReady = Projectile.isHomingType(bulletType);
			} else if (specialShot) {
				chargeReady = Projectile.isHomingType(bulletType);
			} else {
				chargeReady = false;
			}
			TrainingScreen.effectManager.stop();
			MathUtil.noOp();
			return;
		}
		if (!chargeReady) {
			chargeX += chargeRate;
			if (chargeX >= chargeMax) {
				fire();
				if (Projectile.isHomingType(bulletType)) {
					chargeReady = true;
				}
				BaseScreen.resetInput();
				interrupted = true;
				return;
			}
		} else if (!chargeDone) {
			// Two-stage shot: the first stage ends at chargeMax without firing, and chargeY then
			// fills.
			chargeX += chargeRate;
			if (chargeX >= chargeMax) {
				chargeDone = true;
				return;
			}
		} else {
			chargeY += chargeRate;
			if (chargeY >= chargeMax) {
				fire();
				chargeDone = false;
				BaseScreen.resetInput();
				interrupted = true;
			}
		}
	}

	/**
	 * Called when the fire control is let go. A one-stage charge fires if it passed 1. For a
	 * two-stage shot the first release locks the first stage, and the second release fires once
	 * chargeY passed 1. A release while not charging clears both charges.
	 */
	private void releaseFire() {
		if (busy) {
			return;
		}
		if (!chargeReady) {
			if (chargeX > 1.0F && action == 3) {
				action = 2;
				fire();
				BaseScreen.resetInput();
				return;
			}
			chargeX = 0.0F;
			return;
		}
		if (action == 3) {
			if (!chargeDone) {
				chargeDone = true;
				return;
			}
			if (chargeY > 1.0F) {
				action = 2;
				fire();
				chargeDone = false;
				BaseScreen.resetInput();
				return;
			}
		} else {
			chargeX = 0.0F;
			chargeY = 0.0F;
		}
	}

	/**
	 * Free movement for states 1 and 8: direction 1 is up, 3 down, 2 left and 0 right. It runs
	 * only when ready and no pointer is present, and it uses the same speed rules and
	 * once-per-tick budget charge as walking.
	 */
	private void moveByInput(int direction) {
		TrainingScreen.playerManager.hintTimer = 0;
		if (isAimFrame() && boosted && !chargeAnim) {
			chargeAnim = true;
			frameIndex = lowerFrames[0];
		}
		if (chargeAnim) {
			scanTerrain();
			return;
		}
		scanTerrain();
		if (action != 3) {
			prevFacing = facing;
			if (direction == 2) {
				if (facing != 2) {
					angle = 180 - angle;
				}
				facing = 2;
			} else if (direction == 0) {
				if (facing != 0) {
					angle = 180 - angle;
				}
				facing = 0;
			}
		}
		if (ready && !GameCanvas.hasPointer) {
			if (action == 0 || action == 2 || action == 8) {
				action = 1;
				animFrame = 4;
			}
			if (frozen) {
				return;
			}
			if (TrainingScreen.selectedButton != 5 && TrainingScreen.selectedButton != 6) {
				if (action == 1) {
					if (slot == TrainingScreen.selfIndex) {
						power -= 10;
						if (power < 125) {
							power = 125;
						}
					}
					if (!queued) {
						queued = true;
					}
					float speed = moveSpeed;
					if (boosted) {
						speed = 2.0F;
					}
					if (BaseScreen.isLoaded()) {
						speed /= 2.0F;
					}
					if (!autoAim) {
						if (moveBudget >= maxBudget) {
							return;
						}
						if (!moveStarted) {
							moveStarted = true;
							moveBudget += speed;
						}
					}
					if (direction == 2) {
						// With a pointer, the step is cut to the remaining distance from home so
						// the character stops exactly on it.
						if (GameCanvas.hasPointer && Math.abs(homeX - fx) < speed) {
							speed = Math.abs(homeX - fx);
						}
						fx -= speed;
					} else if (direction == 0) {
						if (GameCanvas.hasPointer && Math.abs(homeX - fx) < speed) {
							speed = Math.abs(homeX - fx);
						}
						fx += speed;
					} else if (direction == 1) {
						if (GameCanvas.hasPointer && Math.abs(homeY - y) < speed) {
							speed = Math.abs(homeY - y);
						}
						y = (int) (y - speed);
					} else if (direction == 3) {
						if (GameCanvas.hasPointer && Math.abs(homeY - y) < speed) {
							speed = Math.abs(homeY - y);
						}
						y = (int) (y + speed);
					}
					// Keeps the character inside x 10 to mapWidth - 10 and y 0 to mapHeight - 50;
					// a blocked step gives its cost back to the budget.
					if (fx < 10.0F) {
						moveBudget -= speed;
						fx = 10.0F;
					}
					if (fx > MapManager.mapWidth - 10) {
						moveBudget -= speed;
						fx = MapManager.mapWidth - 10;
					}
					if (y < 0) {
						moveBudget -= speed;
						y = 0;
					}
					if (y > MapManager.mapHeight - 50) {
						moveBudget -= speed;
						y = MapManager.mapHeight - 50;
					}
					x = (int) fx;
				}
				return;
			}
			return;
		}
	}

	/**
	 * Keyboard and touch input for the own character on its turn. Key indexes 2, 8, 4, 6 and 5 act
	 * as up, down, left, right and fire. It does nothing while an attack replay has set
	 * interrupted, while a popup is open or while Camera.mode is 0.
	 */
	public final void handleInput() {
		if (interrupted) {
			return;
		}
		if (GameCanvas.activePopup != null) {
			return;
		}
		if (Camera.mode == 0) {
			return;
		}
		// Input is taken when the character is player-driven and enabled, or at any time in the
		// village.
		if (!autoAim && inputEnabled || TrainingScreen.inVillage) {
			if (action != 5 && PlayerManager.currentPlayer == TrainingScreen.selfIndex) {
				if (isHidden()) {
					if (ready) {
						moveStarted = false;
						// States 1 and 8 when ready: the four keys move freely, and opposite keys
						// held together cancel.
						if (GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[8]) {
							moveByInput(1);
						}
						if (GameCanvas.keyHeldState[8] && !GameCanvas.keyHeldState[2]) {
							moveByInput(3);
						}
						if (GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6] && !GameCanvas.keyHeldState[5]) {
							moveByInput(2);
						}
						if (GameCanvas.keyHeldState[6] && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[5]) {
							moveByInput(0);
						}
					} else {
						// States 1 and 8 when not ready: left and right still move, but up and
						// down aim, and the holdTicks count speeds up the aim.
						if (GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6] && !GameCanvas.keyHeldState[5] && !GameCanvas.keyHeldState[2]
								&& !GameCanvas.keyHeldState[8]) {
							moveByInput(2);
						}
						if (GameCanvas.keyHeldState[6] && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[5] && !GameCanvas.keyHeldState[2]
								&& !GameCanvas.keyHeldState[8]) {
							moveByInput(0);
						}
						if (GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6]) {
							holdTicks++;
							if (facing == 0) {
								increaseAngle();
							} else {
								decreaseAngle();
							}
						}
						if (GameCanvas.keyHeldState[8] && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6]) {
							holdTicks++;
							if (facing == 0) {
								decreaseAngle();
							} else {
								increaseAngle();
							}
						}
					}
				} else {
					// Grounded aiming and walking take no effect while falling (applyGravity); a
					// walk key counts only when no other direction or fire key is held.
					if (GameCanvas.keyHeldState[2] && !applyGravity && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6]) {
						holdTicks++;
						if (facing == 0) {
							increaseAngle();
						} else {
							decreaseAngle();
						}
					}
					if (GameCanvas.keyHeldState[8] && !applyGravity && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6]) {
						holdTicks++;
						if (facing == 0) {
							decreaseAngle();
						} else {
							increaseAngle();
						}
					}
					if (GameCanvas.keyHeldState[4] && !applyGravity && !GameCanvas.keyHeldState[6] && !GameCanvas.keyHeldState[5]
							&& !GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[8]) {
						walkPressed = true;
						if (!isHidden()) {
							walk(2);
						} else {
							moveByInput(2);
							action = 0;
						}
					}
					if (GameCanvas.keyHeldState[6] && !applyGravity && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[5]
							&& !GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[8]) {
						walkPressed = true;
						if (!isHidden()) {
							walk(0);
						} else {
							moveByInput(0);
							action = 0;
						}
					}
				}
				// Releasing the aim key drops back to the slow one-degree aim step.
				if (GameCanvas.keyReleasedState[2] || GameCanvas.keyReleasedState[8]) {
					holdTicks = 0;
				}
				// Fire key charges only when no left or right key is held; in states 1 and 8,
				// pressing fire while ready clears ready and consumes the press, so the next hold
				// starts aiming instead of moving.
				if (!GameCanvas.hasPointer || !GameCanvas.keyIdle) {
					if (isHidden()) {
						if (!ready && !busy && GameCanvas.keyHeldState[5] && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6]) {
							holdFire();
							TrainingScreen.playerManager.hintTimer = 0;
						}
						if (ready && !GameCanvas.hasPointer && GameCanvas.keyPressedState[5]) {
							ready = false;
							GameCanvas.keyPressedState[5] = false;
							GameCanvas.keyHeldState[5] = false;
						}
					} else if (!busy && GameCanvas.keyHeldState[5] && !applyGravity && !GameCanvas.keyHeldState[4] && !GameCanvas.keyHeldState[6]) {
						holdFire();
						TrainingScreen.playerManager.hintTimer = 0;
					}
				}
				// Stops a walk once its direction key is up, or the pointer is lifted. The pose
				// returns to the aim frame, or raise row 7, and a move is sent only if x changed.
				if (action == 1) {
					if (!isHidden() && (!GameCanvas.hasPointer && (!GameCanvas.keyHeldState[4] && facing == 2 || !GameCanvas.keyHeldState[6] && facing == 0)
							|| GameCanvas.hasPointer && GameCanvas.pointerReleased && !GameCanvas.pointerPressed)) {
						MathUtil.noOp();
						action = 0;
						if (!isAimFrame()) {
							frameIndex = 7;
						} else {
							updateAim();
						}
						if (lastX != x && !GameCanvas.pointerPressed) {
							ServerCommands.getInstance().sendMove((short) x, (short) y);
						}
						lastX = (short) x;
					}
					if (isHidden() && !GameCanvas.hasPointer && (!GameCanvas.keyHeldState[4] && facing == 2 && !GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[8]
							|| !GameCanvas.keyHeldState[6] && facing == 0 && !GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[8])) {
						action = 0;
						if (!isAimFrame()) {
							frameIndex = 7;
						} else {
							updateAim();
						}
						if ((lastX != x || lastY != y) && !GameCanvas.pointerPressed) {
							ServerCommands.getInstance().sendMove((short) x, (short) y);
						}
						lastX = (short) x;
						lastY = (short) y;
					}
				}
				// A press of up or down that was never held is cleared so it does not trigger a
				// later action.
				if (!isHidden()) {
					if ((GameCanvas.keyPressedState[2] || GameCanvas.keyPressedState[8]) && !GameCanvas.keyHeldState[2] && !GameCanvas.keyHeldState[8]) {
						GameCanvas.resetKeyPressed();
						holdTicks = 0;
					}
				} else if (!ready && (GameCanvas.keyPressedState[2] || GameCanvas.keyPressedState[8]) && !GameCanvas.keyHeldState[2]
						&& !GameCanvas.keyHeldState[8]) {
					GameCanvas.resetKeyPressed();
					holdTicks = 0;
				}
			}
			// keyIdle is consumed here: a walk in progress ends and a held charge is released
			// exactly once.
			if (GameCanvas.keyIdle) {
				if (walkPressed) {
					action = 0;
					walkPressed = false;
					updateAim();
					if (!isHidden()) {
						if (lastX != x && !GameCanvas.pointerPressed) {
							ServerCommands.getInstance().sendMove((short) x, (short) y);
						}
						lastX = (short) x;
					}
				}
				if (powerHeld) {
					powerHeld = false;
					releaseFire();
				}
				GameCanvas.keyIdle = false;
			}
			// Pointer release ends dragging, charging and walking together and clears the
			// on-screen button selection.
			if (GameCanvas.pointerReleased && (powerHeld || aimAnimating || walkPressed)) {
				aimAnimating = false;
				if (powerHeld) {
					powerHeld = false;
					releaseFire();
				}
				if (walkPressed) {
					walkPressed = false;
					updateAim();
				}
				TrainingScreen.selectedButton = -1;
				touchTicks = 0;
				GameCanvas.pointerReleased = false;
			}
			if (!GameCanvas.hasPointer) {
				return;
			}
			if (Camera.mode == 0) {
				return;
			}
			// Touch buttons on the bottom edge: fire is the 40x34 area at the bottom right, walk
			// left is 35x34 at the bottom left, and walk right is the next 35 pixels. The fire
			// button is latched only on the first touched tick.
			if (PlayerManager.isCurrentPlayer()) {
				if (GameCanvas.pointerPressed) {
					touchTicks++;
					if (touchTicks == 1 && GameCanvas.isPointerInside(BaseScreen.screenWidth - 40, BaseScreen.screenHeight - 34, 40, 34)) {
						powerHeld = true;
						TrainingScreen.selectedButton = 4;
					}
					if (GameCanvas.isPointerInside(0, GameCanvas.screenHeight - 50, GameCanvas.screenWidth, 50)) {
						if (PlayerManager.isCurrentPlayer()) {
							if (GameCanvas.isPointerInside(0, BaseScreen.screenHeight - 34, 35, 34)) {
								walkPressed = true;
								TrainingScreen.selectedButton = 5;
								if (!isHidden()) {
									walk(2);
								} else {
									moveByInput(2);
									action = 0;
								}
							}
							if (GameCanvas.isPointerInside(35, BaseScreen.screenHeight - 34, 35, 34)) {
								walkPressed = true;
								TrainingScreen.selectedButton = 6;
								if (!isHidden()) {
									walk(0);
								} else {
									moveByInput(0);
									action = 0;
								}
							}
						}
					}
				}
				// Holding the fire button keeps charging; sliding off it while charging acts as a
				// release on the next pass.
				if (GameCanvas.pointerPressed && !aimAnimating && !busy) {
					if (PlayerManager.isCurrentPlayer()) {
						if (isHidden()) {
							if (GameCanvas.isPointerInside(BaseScreen.screenWidth - 40, BaseScreen.screenHeight - 34, 40, 34)) {
								holdFire();
								TrainingScreen.playerManager.hintTimer = 0;
								return;
							}
							if (powerHeld) {
								powerHeld = false;
								GameCanvas.pointerReleased = true;
								GameCanvas.pointerDragging = true;
								GameCanvas.pointerPressed = false;
								return;
							}
						} else {
							if (GameCanvas.isPointerInside(BaseScreen.screenWidth - 40, BaseScreen.screenHeight - 34, 40, 34) && !applyGravity) {
								holdFire();
								TrainingScreen.playerManager.hintTimer = 0;
								return;
							}
							if (powerHeld) {
								powerHeld = false;
								GameCanvas.pointerReleased = true;
								GameCanvas.pointerDragging = true;
								GameCanvas.pointerPressed = false;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the shot. Input and other shots are locked and the shot is marked pending. Any pending
	 * item picks the bullet type and is consumed, and the charge is cleared. Item 2 fires the
	 * current type twice, and item 11, for example, fires type 16.
	 */
	private void fire() {
		inputEnabled = false;
		busy = true;
		shotCount = 1;
		fireSent = true;
		new StringBuffer("itemUsed: ").append(itemUsed);
		MathUtil.noOp();
		new StringBuffer("GUN= ").append(gunIndex).append(" + bulletType=").append(this.bulletType);
		MathUtil.noOp();
		// The type is saved before updateBulletType, so this shot uses the type set while
		// charging; the refreshed value applies to the next shot.
		byte type = this.bulletType;
		updateBulletType();
		if (pendingItem == 2) {
			shotCount <<= 1;
			pendingItem = -1;
			fireBullet(type, shotCount);
		} else if (pendingItem == 1) {
			pendingItem = -1;
			fireBullet((byte) 5, (byte) 1);
		} else if (pendingItem == 8) {
			pendingItem = -1;
			fireBullet((byte) 4, (byte) 1);
		} else if (pendingItem == 11) {
			pendingItem = -1;
			fireBullet((byte) 16, (byte) 1);
		} else if (pendingItem == 6) {
			pendingItem = -1;
			fireBullet((byte) 6, (byte) 1);
		} else if (pendingItem == 7) {
			pendingItem = -1;
			fireBullet((byte) 7, (byte) 1);
		} else if (pendingItem == 8) {
			pendingItem = -1;
			fireBullet((byte) 4, (byte) 1);
		} else if (pendingItem == 9) {
			pendingItem = -1;
			fireBullet((byte) 8, (byte) 1);
		} else if (pendingItem == 30) {
			pendingItem = -1;
			fireBullet((byte) 56, (byte) 1);
		} else if (pendingItem == 16) {
			pendingItem = -1;
			fireBullet((byte) 14, (byte) 1);
		} else if (pendingItem == 17) {
			pendingItem = -1;
			fireBullet((byte) 13, (byte) 1);
		} else if (pendingItem == 18) {
			pendingItem = -1;
			fireBullet((byte) 22, (byte) 1);
		} else if (pendingItem == 19) {
			pendingItem = -1;
			fireBullet((byte) 26, (byte) 1);
		} else if (pendingItem == 20) {
			pendingItem = -1;
			fireBullet((byte) 25, (byte) 1);
		} else if (pendingItem == 21) {
			pendingItem = -1;
			fireBullet((byte) 23, (byte) 1);
		} else if (pendingItem == 22) {
			pendingItem = -1;
			fireBullet((byte) 28, (byte) 1);
		} else if (pendingItem == 23) {
			pendingItem = -1;
			fireBullet((byte) 30, (byte) 1);
		} else if (pendingItem == 24) {
			pendingItem = -1;
			fireBullet((byte) 50, (byte) 1);
		} else if (pendingItem == 25) {
			pendingItem = -1;
			fireBullet((byte) 51, (byte) 1);
		} else if (pendingItem == 26) {
			pendingItem = -1;
			fireBullet((byte) 52, (byte) 1);
		} else if (pendingItem == 27) {
			pendingItem = -1;
			fireBullet((byte) 53, (byte) 1);
		} else if (pendingItem == 28) {
			pendingItem = -1;
			fireBullet((byte) 54, (byte) 1);
		} else if (pendingItem == 29) {
			pendingItem = -1;
			fireBullet((byte) 55, (byte) 1);
		} else if (pendingItem == 31) {
			pendingItem = -1;
			fireBullet((byte) 57, (byte) 1);
		} else if (pendingItem == 42) {
			pendingItem = -1;
			fireBullet((byte) 58, (byte) 1);
		} else {
			fireBullet(type, shotCount);
		}
		MathUtil.noOp();
		chargeX = 0.0F;
		chargeY = 0.0F;
		TrainingScreen.selectedButton = -1;
	}

	/**
	 * Replays a shot the server has confirmed. The shooter is placed at the start point, remote
	 * shooters face the first path point, the aim is set directly for the active player or through
	 * syncAngle for others, and the paths go to superPowerManager. action 4 and busy hold the
	 * character until the sequence ends elsewhere.
	 */
	public final void startAttackSequence(byte shotType, byte playerIndex, short startX, short startY, byte type, short[][] pathX,
			short[][] pathY, byte shotFlag, byte shotKind, short fireAngle, short[][] secondPathX, short[][] secondPathY,
			int paramA, int paramB) {
		if (playerIndex == PlayerManager.getActivePlayer().targetIndex) {
			TrainingScreen.cameraManager.followIndex(slot);
		}
		if (PlayerManager.players[playerIndex].isHidden()) {
			PlayerManager.players[playerIndex].ready = false;
		}
		busy = true;
		firing = true;
		fireTimer = 0;
		// fireFrame becomes the position of the current aim frame in aimFrames, so the 10-tick
		// fire pose in update() matches the aim; it stays -1 for non-aim poses.
		int currentFrame = this.frameIndex;
		int aimIndex = -1;
		for (int i = 0; i < aimFrames.length; i++) {
			if (currentFrame == aimFrames[i]) {
				aimIndex = i;
				break;
			}
		}
		fireFrame = aimIndex;
		if (PlayerManager.isCurrentPlayer() && slot == TrainingScreen.selfIndex) {
			inputEnabled = false;
		}
		this.lastX = startX;
		homeX = startX;
		x = startX;
		this.homeY = startY;
		y = startY;
		attackParamA = paramA;
		attackParamB = paramB;
		new StringBuffer("ASDASDASD=").append(pathX.length);
		MathUtil.noOp();
		if (slot != TrainingScreen.selfIndex) {
			if (pathX[0][0] > x) {
				facing = 0;
			} else {
				facing = 2;
			}
		}
		this.bulletType = type;
		if (PlayerManager.getActivePlayer() == this) {
			angle = fireAngle;
			new StringBuffer("ban goc ").append(fireAngle)
					.append(" --------------------------------------------------------------");
			MathUtil.noOp();
			if (isAimFrame()) {
				updateAim();
			}
		} else {
			syncAngle = fireAngle;
		}
		new StringBuffer("sau do angle= ").append(fireAngle).append(" ++++++++++++++++++++++++++++++++++++++++");
		MathUtil.noOp();
		TrainingScreen.superPowerManager.startSequence(shotType, playerIndex, type, pathX, pathY, shotFlag, shotKind, secondPathX,
				secondPathY, 0);
		action = 4;
		// Type 43 moves the target slot just beyond the right edge of the map at the first path
		// height.
		if (type == 43) {
			for (int i = 0; i < pathX.length && pathX[i][0] + MapManager.mapWidth / 10 < MapManager.mapWidth; i++) {}
			PlayerManager.setPosition(playerIndex, (short) (MapManager.mapWidth + 100), pathY[0][0]);
		}
		// Muzzle spark at 15 pixels in front of and 12 above the feet in state 8, otherwise at the
		// path start; it is shown only when the current player is acting.
		if (!Background.disabled) {
			if (state == 8) {
				hitX = x + (facing == 0 ? 15 : -15);
				hitY = y - 12;
			} else {
				hitX = pathX[0][0];
				hitY = pathY[0][0];
			}
			if (PlayerManager.isCurrentPlayer()) {
				hitFlash = true;
			}
		}
		// Lets other viewers animate the remote shooter's angle toward syncAngle.
		if (!PlayerManager.isCurrentPlayer()) {
			idleAllowed = true;
		}
	}

	/**
	 * Four sparks 12 pixels above the feet, two drifting right and two left, with random upward
	 * speeds of -8 to -4 or -5.
	 */
	public final void showLucky() {
		TrainingScreen.menuManager.addSpark(x, y - 12, MathUtil.randomInt(4), MathUtil.randomRange(-8, -5), (byte) 20);
		TrainingScreen.menuManager.addSpark(x, y - 12, MathUtil.randomInt(3), MathUtil.randomRange(-8, -4), (byte) 20);
		TrainingScreen.menuManager.addSpark(x, y - 12, -MathUtil.randomInt(4), MathUtil.randomRange(-8, -5), (byte) 20);
		TrainingScreen.menuManager.addSpark(x, y - 12, -MathUtil.randomInt(3), MathUtil.randomRange(-8, -4), (byte) 20);
		GameCanvas.transitionTick = 0;
		GameCanvas.transitionActive = true;
	}

	/**
	 * Maps the equipped gun's kind to a bullet type (kind 3 gives 9, kind 8 gives 17). An unknown
	 * kind or a missing gun leaves bulletType unchanged.
	 */
	public final void updateBulletType() {
		new StringBuffer("wp= ").append(weaponId);
		MathUtil.noOp();
		Gun gun;
		if ((gun = Gun.findById(weaponId)) == null) {
			return;
		}
		new StringBuffer("bull type= ").append(gun.kind);
		MathUtil.noOp();
		switch (gun.kind) {
		case 0:
			bulletType = 0;
			return;
		case 1:
			bulletType = 1;
			return;
		case 2:
			bulletType = 2;
			return;
		case 3:
			bulletType = 9;
			return;
		case 4:
			bulletType = 10;
			return;
		case 5:
			bulletType = 11;
			return;
		case 6:
			bulletType = 19;
			return;
		case 7:
			bulletType = 21;
			return;
		case 8:
			bulletType = 17;
			return;
		case 9:
			bulletType = 49;
			break;
		default:
			break;
		}
	}

	/**
	 * Sends position, angle and both charge values; a charge is at most chargeMax 30, so it fits
	 * in a byte after truncation. The charge is then kept as the velocity.
	 */
	private void fireBullet(byte type, byte count) {
		ServerCommands.getInstance().sendFireShot(type, (short) x, (short) y, (short) angle, (byte) (int) chargeX,
				(byte) (int) chargeY, count);
		velocityX = chargeX;
		velocityY = chargeY;
	}

	/**
	 * Applies an item chosen this turn. specialShot decides in holdFire whether a homing bullet
	 * gets two stages; item 3 boosts, items 4 and 34 shield, and items 20, 22 and 23 preset the
	 * angle. The item is stored for fire(), the charge is reset, and itemUsed hands aiming over to
	 * clampAngleForItem.
	 */
	public final void useItem(int item, boolean flag, int value, short effectValue) {
		switch (item) {
		case 0:
		case 2:
		case 32:
		case 33:
			specialShot = true;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 1:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
		case 16:
		case 17:
		case 18:
		case 19:
		case 21:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 42:
			MathUtil.noOp();
			specialShot = false;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 3:
			specialShot = true;
			boosted = true;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			if (!shielded) {
				new Effect(x, y, (byte) 4, slot, (byte) item, effectValue);
			}
			break;
		case 4:
		case 34:
			specialShot = true;
			shielded = true;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			new Effect(x, y, (byte) 4, slot, (byte) item, effectValue);
			break;
		case 5:
			specialShot = true;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 10:
			specialShot = true;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 20:
			if (facing == 0) {
				angle = 0;
			}
			if (facing == 2) {
				angle = 180;
			}
			specialShot = false;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 22:
			angle = 89;
			specialShot = false;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 23:
			angle = -89;
			specialShot = false;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			break;
		case 35:
			specialShot = true;
			new Effect(x, y - 17, (byte) 5, slot, (byte) item, effectValue);
			new Effect(x, y, (byte) 4, slot, (byte) item, effectValue);
			break;
		// Item 100 shows effect 38 and keeps a finished first stage, because chargeDone is cleared
		// only for other items.
		case 100:
			new Effect(x, y - 17, (byte) 5, slot, (byte) 38, effectValue);
			break;
		default:
			new Effect(x, y, (byte) 5, slot, (byte) item, effectValue);
			break;
		}
		pendingItem = item;
		new StringBuffer("ITEM USE= ").append(pendingItem);
		MathUtil.noOp();
		action = 0;
		if (!shielded) {
			new Effect(x, y - 17, (byte) 3, slot, (byte) item, effectValue);
		}
		chargeX = 0.0F;
		chargeY = 0.0F;
		itemUsed = true;
		if (pendingItem != 100 && chargeDone) {
			chargeDone = false;
		}
	}

	/**
	 * Draws body, HP bar, name, HP and exp popups, dust and the hit spark. On menu level 7, dead
	 * characters or those at 0 HP skip the body and popups.
	 */
	public final void draw(ScaledGraphics g) {
		if (!drawable) {
			return;
		}
		if (BattleScreen.menuLevel != 7 || BattleScreen.menuLevel == 7 && action != 5 && hp != 0) {
			// A shielded character is hidden from viewers on the other side, unless a chat message
			// is showing or it is the viewer's own character.
			if (!TrainingScreen.chatMessage.equals("") || !shielded || slot == TrainingScreen.selfIndex
					|| leftSide == PlayerManager.getActivePlayer().leftSide) {
				drawCharacter(g);
				drawHpBar(g);
				drawName(g);
			}
			if (showingHp) {
				g.setColor(16711680);
				int diff;
				// Popup shows hp minus hpBefore with a sign: 130 after 400 shows -270. It
				// disappears 30 draws after hp reaches targetHp.
				Fonts font = (diff = hp - hpBefore) > 0 ? Fonts.fontGain : Fonts.fontLoss;
				if (diff != 0) {
					font.drawText(g, new StringBuffer(String.valueOf(diff > 0 ? "+" : "")).append(diff).toString(), x,
							y - 70, 3, Fonts.fontPlain);
				}
				if (hp == targetHp) {
					hpTimer++;
					if (hpTimer > 30) {
						hpTimer = 0;
						showingHp = false;
						GameCanvas.transitionActive = true;
					}
				}
			}
			// Exp text starts 50 pixels above the feet, rises one pixel per draw and disappears
			// after 150 draws; both popup timers advance in draw, not in update.
			if (showingExp) {
				g.setColor(16711680);
				Fonts.fontName.drawText(g, expText, x, y - expTimer, 3, Fonts.fontPlain);
				expTimer++;
				if (expTimer > 200) {
					showingExp = false;
					expText = "";
				}
			}
			g.setColor(0);
		}
		drawEffectsList(g);
		if (!Background.disabled && hitFlash) {
			khoiSheet.drawFrame(hitTimer >> 1, hitX, hitY, 0, 3, g, false);
		}
	}

	/**
	 * Returns the name of the highest level whose threshold exp reaches; thresholds must be
	 * ascending and as long as levelNames.
	 */
	public final String getLevelName() {
		String name = levelNames[0];
		for (int i = 0; i < levelNames.length; i++) {
			if (exp >= levelThresholds[i]) {
				name = levelNames[i];
			}
		}
		return name;
	}

	/**
	 * Finds the level index and the percent toward the next threshold. With thresholds 100 and 300
	 * and exp 250 the result is 100 - 50 * 100 / 200 = 75. 100 is shown as 99, and at the top
	 * level the percent keeps its previous value.
	 */
	public final void updateLevel() {
		levelIndex = 0;
		for (int i = 0; i < levelNames.length; i++) {
			if (exp >= levelThresholds[i]) {
				levelIndex = i;
				if (i < levelNames.length - 1) {
					int nextThreshold = levelThresholds[i + 1];
					levelPercent = 100 - (levelThresholds[i + 1] - exp) * 100 / (nextThreshold - levelThresholds[i]);
					if (levelPercent == 100) {
						levelPercent = 99;
					}
				}
			}
		}
		iconIndex = levelIcons[levelIndex];
		levelText = new StringBuffer("Lv ").append(levelIndex).append("+").append(levelPercent).append("%").toString();
	}

	/**
	 * Draws only the head layer for the current frame; with no head but a hat, levelTable row 59
	 * stands in as the head under the hat layer.
	 */
	public final void drawHead(ScaledGraphics g, float px, float py) {
		SlotTable head = null;
		SlotTable shield = null;
		if (this.head != -1) {
			head = GameCanvas.levelTable[this.head];
		}
		if (hat != -1) {
			shield = GameCanvas.levelTable[hat];
		}
		if (this.head != -1) {
			ImageCache.drawSprite(g, head.slots[frameTable[frameIndex][0][0]].spriteId, px, py, 0, 3, true);
		}
		if (hat != -1 && this.head == -1) {
			ImageCache.drawSprite(g, GameCanvas.levelTable[59].slots[frameTable[frameIndex][0][0]].spriteId, px, py, 0, 3, true);
			ImageCache.drawSprite(g, shield.slots[frameTable[frameIndex][4][0]].spriteId, px, py, 0, 3, true);
		}
	}

	/**
	 * Clan icons with a negative level are drawn as a colour swatch from ScrollMenu2.itemColors: a
	 * 12x6 box inside a 14x8 border that is black, or white when the colour itself is 0.
	 */
	private void drawClanIcon(ScaledGraphics g, int px, int py, int anchor) {
		if (clan != null && name != null) {
			if (clan.level < 0) {
				g.setColor(0);
				if (ScrollMenu2.itemColors[-clan.level] == 0) {
					g.setColor(16777215);
				}
				g.fillRect(px - 1 - 6, py - 1 - 3, 14, 8);
				g.setColor(ScrollMenu2.itemColors[-clan.level]);
				g.fillRect(px - 6, py - 3, 12, 6);
				return;
			}
			ImageCache.drawSprite(g, clan.level, px, py, 0, anchor, false);
		}
	}

	public final void drawClanIconAt(ScaledGraphics g, int px, int py) {
		drawClanIcon(g, px, py, 3);
	}

	/**
	 * Draws the character's equipment layers for frameIndex, or displayFrame in state 2. Each
	 * frameTable part row gives a slot index and x, y offsets: head row 0, leg 1, body 2, weapon
	 * 3, hat 4, accessory 5. For frame 0 facing right, the head goes at px - 9 plus the slot
	 * offset and py - 33 plus its offset.
	 */
	public final void drawBody(ScaledGraphics g, float px, float py) {
		if (state == 5 && homing) {
			ImageCache.drawSprite(g, 1889, homingX, homingY, 0, 3, false);
		}
		int frame = this.frameIndex;
		if (state == 2) {
			frame = displayFrame;
		}
		// Rage aura: four 47-pixel frames of the lua image, advancing every second draw.
		if (action != 5 && gunIndex <= 18 && raged) {
			animTick++;
			if (animTick == 2) {
				animTick = 0;
				animFrameIdx++;
				if (animFrameIdx > 3) {
					animFrameIdx = 0;
				}
			}
			g.drawRegionAt(luaImage, 0, animFrameIdx * 47, 41, 47, 0, px, py, 33);
		}
		SlotTable head = null;
		SlotTable armor = null;
		SlotTable boots = null;
		SlotTable weapon = null;
		SlotTable shield = null;
		SlotTable charm = null;
		if (this.head != -1) {
			head = GameCanvas.levelTable[this.head];
		}
		if (leg != -1) {
			armor = GameCanvas.levelTable[leg];
		}
		if (body != -1) {
			boots = GameCanvas.levelTable[body];
		}
		if (weaponId != -1 && state == 0) {
			weapon = GameCanvas.levelTable[weaponId];
		}
		if (hat != -1) {
			shield = GameCanvas.levelTable[hat];
		}
		if (accessory != -1) {
			charm = GameCanvas.levelTable[accessory];
		}
		int dir = this.facing;
		if (prevFacing != -1) {
			dir = prevFacing;
		}
		// drawMode 2 reveals the small image one row per effectTimer tick, up to 25, and then
		// draws it whole, lowered by riseOffset.
		if (drawMode == 2) {
			if (effectTimer < 25) {
				g.drawRegionAt(smallImage, 0, 0, 25, effectTimer, 0, px - 12.0F, py + 3.0F - effectTimer, 0);
				return;
			}
			g.drawImageAt(smallImage, px, py + 3.0F + riseOffset, 33);
			return;
		}
		// Facing right adds the x offsets with anchor 0. The facing-left branch below subtracts
		// them and uses anchor 24 so the layers line up mirrored.
		if (dir == 0) {
			if (drawMode == 1) {
				if (prevFacing != -1) {
					dir = prevFacing;
				}
				ImageCache.drawSprite(g, 1298, px, py, dir, 33, false);
				return;
			}
			// Hurt or dead characters draw sprite 1298 instead of their equipment, except in state
			// 2.
			if ((action == 8 || action == 5) && state != 2) {
				if (prevFacing != -1) {
					dir = prevFacing;
				}
				ImageCache.drawSprite(g, 1298, px, py, dir, 33, false);
				return;
			}
			// The weapon is drawn only in state 0, the only state in which the weapon table is
			// looked up.
			if (weaponId != -1 && state == 0) {
				ImageCache.drawSprite(g, weapon.slots[frameTable[frame][3][0]].spriteId,
						px + frameTable[frame][3][1] + weapon.slots[frameTable[frame][3][0]].offsetX,
						py + frameTable[frame][3][2] + weapon.slots[frameTable[frame][3][0]].offsetY, dir, 0, false);
			}
			if (accessory != -1) {
				ImageCache.drawSprite(g, charm.slots[frameTable[frame][5][0]].spriteId,
						px + frameTable[frame][5][1] + charm.slots[frameTable[frame][5][0]].offsetX,
						py + frameTable[frame][5][2] + charm.slots[frameTable[frame][5][0]].offsetY, dir, 0, false);
			}
			if (this.head != -1) {
				ImageCache.drawSprite(g, head.slots[frameTable[frame][0][0]].spriteId,
						px + frameTable[frame][0][1] + head.slots[frameTable[frame][0][0]].offsetX,
						py + frameTable[frame][0][2] + head.slots[frameTable[frame][0][0]].offsetY, dir, 0, false);
			}
			if (hat != -1 && this.head == -1) {
				SlotTable ghostHead = GameCanvas.levelTable[59];
				ImageCache.drawSprite(g, ghostHead.slots[frameTable[frame][0][0]].spriteId,
						px + frameTable[frame][0][1] + ghostHead.slots[frameTable[frame][0][0]].offsetX,
						py + frameTable[frame][0][2] + ghostHead.slots[frameTable[frame][0][0]].offsetY, dir, 0, false);
				ImageCache.drawSprite(g, shield.slots[frameTable[frame][4][0]].spriteId,
						px + frameTable[frame][4][1] + shield.slots[frameTable[frame][4][0]].offsetX,
						py + frameTable[frame][4][2] + shield.slots[frameTable[frame][4][0]].offsetY, dir, 0, false);
			}
			if (leg != -1) {
				ImageCache.drawSprite(g, armor.slots[frameTable[frame][1][0]].spriteId,
						px + frameTable[frame][1][1] + armor.slots[frameTable[frame][1][0]].offsetX,
						py + frameTable[frame][1][2] + armor.slots[frameTable[frame][1][0]].offsetY, dir, 0, false);
			}
			if (body != -1) {
				ImageCache.drawSprite(g, boots.slots[frameTable[frame][2][0]].spriteId,
						px + frameTable[frame][2][1] + boots.slots[frameTable[frame][2][0]].offsetX,
						py + frameTable[frame][2][2] + boots.slots[frameTable[frame][2][0]].offsetY, dir, 0, false);
			}
			// States 1 and 8 draw two jet flames that alternate every two frames; their position
			// moves while ready.
			if (isHidden()) {
				int flame = GameCanvas.frameCounter % 4 > 1 ? 0 : 1;
				g.drawImageAt(fireImages[flame], ready ? px + 2.0F : px + 6.0F, ready ? py + 3.0F : py + 1.0F, 17);
				int flame2 = GameCanvas.frameCounter % 4 > 1 ? 2 : 3;
				g.drawImageAt(fireImages[flame2], px - 4.0F, ready ? py - 2.0F : py + 1.0F, 17);
				return;
			}
		} else {
			if (drawMode == 1) {
				if (prevFacing != -1) {
					dir = prevFacing;
				}
				ImageCache.drawSprite(g, 1298, px, py, dir, 33, false);
				return;
			}
			if ((action == 8 || action == 5) && state != 2) {
				if (prevFacing != -1) {
					dir = prevFacing;
				}
				ImageCache.drawSprite(g, 1298, px, py, dir, 33, false);
				return;
			}
			if (weaponId != -1 && state == 0) {
				ImageCache.drawSprite(g, weapon.slots[frameTable[frame][3][0]].spriteId,
						px - frameTable[frame][3][1] - weapon.slots[frameTable[frame][3][0]].offsetX,
						py + frameTable[frame][3][2] + weapon.slots[frameTable[frame][3][0]].offsetY, dir, 24, false);
			}
			if (accessory != -1) {
				ImageCache.drawSprite(g, charm.slots[frameTable[frame][5][0]].spriteId,
						px - frameTable[frame][5][1] - charm.slots[frameTable[frame][5][0]].offsetX,
						py + frameTable[frame][5][2] + charm.slots[frameTable[frame][5][0]].offsetY, dir, 24, false);
			}
			if (this.head != -1) {
				ImageCache.drawSprite(g, head.slots[frameTable[frame][0][0]].spriteId,
						px - frameTable[frame][0][1] - head.slots[frameTable[frame][0][0]].offsetX,
						py + frameTable[frame][0][2] + head.slots[frameTable[frame][0][0]].offsetY, dir, 24, false);
			}
			if (hat != -1 && this.head == -1) {
				SlotTable ghostHead = GameCanvas.levelTable[59];
				ImageCache.drawSprite(g, ghostHead.slots[frameTable[frame][0][0]].spriteId,
						px - frameTable[frame][0][1] - ghostHead.slots[frameTable[frame][0][0]].offsetX,
						py + frameTable[frame][0][2] + ghostHead.slots[frameTable[frame][0][0]].offsetY, dir, 24, false);
				ImageCache.drawSprite(g, shield.slots[frameTable[frame][4][0]].spriteId,
						px - frameTable[frame][4][1] - shield.slots[frameTable[frame][4][0]].offsetX,
						py + frameTable[frame][4][2] + shield.slots[frameTable[frame][4][0]].offsetY, dir, 24, false);
			}
			if (leg != -1) {
				ImageCache.drawSprite(g, armor.slots[frameTable[frame][1][0]].spriteId,
						px - frameTable[frame][1][1] - armor.slots[frameTable[frame][1][0]].offsetX,
						py + frameTable[frame][1][2] + armor.slots[frameTable[frame][1][0]].offsetY, dir, 24, false);
			}
			if (body != -1) {
				ImageCache.drawSprite(g, boots.slots[frameTable[frame][2][0]].spriteId,
						px - frameTable[frame][2][1] - boots.slots[frameTable[frame][2][0]].offsetX,
						py + frameTable[frame][2][2] + boots.slots[frameTable[frame][2][0]].offsetY, dir, 24, false);
			}
			if (isHidden()) {
				int flame = GameCanvas.frameCounter % 4 > 1 ? 0 : 1;
				g.drawImageAt(fireImages[flame], ready ? px - 2.0F : px - 6.0F, ready ? py + 3.0F : py + 1.0F, 17);
				int flame2 = GameCanvas.frameCounter % 4 > 1 ? 2 : 3;
				g.drawImageAt(fireImages[flame2], px + 4.0F, ready ? py - 2.0F : py + 1.0F, 17);
			}
		}
	}

	/**
	 * Chooses how to draw by phase; drawX and drawY are kept for walk dust even when the phase
	 * draws nothing itself.
	 */
	private void drawCharacter(ScaledGraphics g) {
		drawX = x;
		drawY = y + 1;
		if (phase == 4) {
			return;
		}
		if (phase == 3) {
			// The phase 3 bob changes y itself on each draw, one offset per draw; over the 18
			// entries the offsets sum to zero, so y comes back to where it started.
			y += holeOffsets[holeIndex];
			holeIndex++;
			if (holeIndex == holeOffsets.length) {
				holeIndex = 0;
			}
			float bodyX = x;
			float bodyY = y;
			g.drawRegionAt(thanImage, 0, 0, ScaledGraphics.getImageWidth(thanImage), ScaledGraphics.getImageHeight(thanImage),
					facing, bodyX, bodyY, 3);
			// Phase 4 parts in the next two slots are drawn here, between the body and the hanging
			// part.
			for (int i = 0; i < PlayerManager.players.length; i++) {
				if (PlayerManager.players[i] != null && PlayerManager.players[i].phase == 4
						&& (PlayerManager.players[i].slot == slot + 1 || PlayerManager.players[i].slot == slot + 2)) {
					PlayerManager.players[i].drawBody(g, (float) PlayerManager.players[i].x, (float) PlayerManager.players[i].y);
				}
			}
			g.drawRegion(treoImage, 0, 0, ScaledGraphics.getImageWidth(treoImage), ScaledGraphics.getImageHeight(treoImage),
					facing, x, y + 50, 3);
			// Propeller 40 pixels on the far side from facing, flipped every other frame to look
			// like it spins.
			if (GameCanvas.frameCounter % 2 == 0) {
				g.drawRegion(quat1Image, 0, 0, 15, 32, 0, facing == 2 ? x + 40 : x - 40, y - 20, 3);
				return;
			}
			g.drawRegion(quat1Image, 0, 0, 15, 32, 2, facing == 2 ? x + 40 : x - 40, y - 20, 3);
			return;
		}
		// Phase 5 draws the gift at dropY once the balloon has passed; phase 6 draws the bubble,
		// switching its frame every 5 draws.
		if (phase == 5) {
			if (action != 5 && dropReady) {
				ImageCache.drawSprite(g, this.head, x, dropY, 0, 33, false);
			}
			return;
		}
		if (phase == 6) {
			if (action != 5) {
				bubbleTimer++;
				if (bubbleTimer == 10) {
					bubbleTimer = 0;
				}
				if (bubbleTimer < 5) {
					bubbleFrame = 0;
				} else {
					bubbleFrame = 1;
				}
				ImageCache.drawSprite(g, this.head, x, ghostY - 8, 0, 33, false);
				g.drawRegion(bongbongImage, 0, bubbleFrame * 35, 35, 35, 0, x, ghostY, 33);
			}
			return;
		}
		if (TrainingScreen.debugFlag) {
			drawClanIcon(g, (int) fx + 14, drawY - 52, 36);
		}
		drawBody(g, fx, drawY);
	}

	/**
	 * Adds the same one-pixel drop that drawCharacter uses, so preview and battle drawings line
	 * up.
	 */
	public final void drawBodyAt(ScaledGraphics g, int px, int py) {
		drawBody(g, (float) px, (float) (py + 1));
	}

	public final void drawLevelIcon(ScaledGraphics g, int px, int py) {
		ImageCache.drawSprite(g, iconIndex, px, py, 0, 24, false);
	}

	/**
	 * Draws the allowed aim arc for the gun. Sweep is 90 minus the minimum angle, so -45 gives 135
	 * and 30 gives 60. It starts at 270, clockwise or counterclockwise depending on facing; with a
	 * pointer a second arc starts at 90.
	 */
	private void drawAngleRange(ScaledGraphics g, int px, int py) {
		if (gunIndex > angleTable.length - 1) {
			return;
		}
		int outerSize;
		int innerSize;
		if (circleImage != null) {
			outerSize = ScaledGraphics.getImageWidth(circleImage);
			innerSize = ScaledGraphics.getImageWidth(circleImage);
		} else {
			outerSize = 100;
			innerSize = 100;
		}
		if (facing == 0) {
			int minAngle;
			int sweep;
			if ((minAngle = angleTable[gunIndex]) < 0) {
				sweep = 90 + MathUtil.abs(minAngle);
			} else {
				sweep = 90 - minAngle;
			}
			g.drawAngleArc(px - outerSize / 2 - 3, py - outerSize / 2 - 12, 270, sweep);
			if (GameCanvas.hasPointer) {
				g.drawAngleArc(px - innerSize / 2, py - innerSize / 2 - 12, 90, sweep);
				return;
			}
		} else {
			int minAngle;
			int sweep;
			if ((minAngle = angleTable[gunIndex]) < 0) {
				sweep = 90 + MathUtil.abs(minAngle);
			} else {
				sweep = 90 - minAngle;
			}
			g.drawAngleArc(px - outerSize / 2 - 3, py - outerSize / 2 - 12, 270, -sweep);
			if (GameCanvas.hasPointer) {
				g.drawAngleArc(px - innerSize / 2, py - innerSize / 2 - 12, 90, -sweep);
			}
		}
	}

	/**
	 * Draws aim markers for the own turn and places panelX on whichever side of the character
	 * stays on screen. Nothing is drawn while walking or when Camera.mode is 0.
	 */
	public final void drawHud(ScaledGraphics g) {
		if (action == 1) {
			return;
		}
		if (Camera.mode == 0) {
			return;
		}
		if (GameCanvas.hasPointer) {
			if (facing == 0) {
				panelX = x - 85;
				if (panelX < Camera.cameraX) {
					panelX = x + 52;
				}
			} else {
				panelX = x + 52;
				if (panelX > Camera.cameraX + GameCanvas.screenWidth - 33) {
					panelX = x - 85;
				}
			}
		}
		// At scale 1 it draws the aim marker 11 pixels above the feet, plus the reverse marker
		// with a pointer. At other scales it draws an arrow with the reverse marker.
		if (ScaledGraphics.scale == 1) {
			if (!GameCanvas.hasPointer) {
				if (isHidden() && ready) {
					return;
				}
			} else if (isHidden() && action == 1) {
				return;
			}
			drawAngleRange(g, x, y);
			g.drawImage(TrainingScreen.angleImage, x + aimX, y - aimY - 11, 3);
			if (GameCanvas.hasPointer) {
				g.drawImage(TrainingScreen.iconImage, x + reverseX, y - reverseY - 11, 3);
			}
			return;
		}
		drawAngleRange(g, x, y);
		g.drawImage(arrowImage, x, y - 12, 6);
		g.drawImage(TrainingScreen.iconImage, x + reverseX, y - reverseY - 11, 3);
	}

	/**
	 * HP bar 16 pixels left of and 55 above the feet, hidden during gift phases, chat or death.
	 * The fill width is level * 27 / 25 with a minimum of 2, so level 10 gives 10 pixels, with a
	 * tick mark every 9 pixels.
	 */
	private void drawHpBar(ScaledGraphics g) {
		if (phase != 5 && phase != 6) {
			if (!TrainingScreen.chatMessage.equals("")) {
				return;
			}
			if (action != 5 && hp > 0) {
				int barX = x - 16;
				int barY = y + 5 - 60;
				g.drawImage(TrainingScreen.hpBackImage, barX, barY, 0);
				int fillWidth;
				if ((fillWidth = level * 27 / 25) <= 1) {
					fillWidth = 2;
				}
				g.drawRegion(TrainingScreen.hpFillImage, 0, 0, fillWidth, 5, 0, barX, barY, 0);
				g.setColor(13728057);
				for (int i = 9; i < fillWidth; i += 9) {
					g.fillRect(barX + i, barY, 1, 4);
				}
				return;
			}
			return;
		}
	}

	/**
	 * A transformed character shows its clone's name and team colour. Team 2 uses the accent font,
	 * team 0 the plain font and others the value font.
	 */
	private void drawName(ScaledGraphics g) {
		String name = this.name;
		byte color = this.team;
		if (transformed && clone != null) {
			name = clone.name;
			color = clone.team;
		}
		if (!TrainingScreen.chatMessage.equals("")) {
			return;
		}
		if (action == 5) {
			return;
		}
		if (name != null && !name.equals("")) {
			if (color == 2) {
				Fonts.accentFont.drawText(g, name, x, y - 48, 2, Fonts.borderFont);
				return;
			}
			Fonts font = color == 0 ? Fonts.plainFont : Fonts.valueFont;
			font.drawText(g, name, x, y - 48, 2, Fonts.borderFont);
			return;
		}
	}

	/**
	 * Full rage is exactly 100; superPowerManager variant 1 follows raged.
	 */
	public final void setRage(byte value) {
		rageTarget = value;
		if (rageTarget == 100) {
			raged = true;
		}
		if (rageTarget != 100) {
			raged = false;
		}
		TrainingScreen.superPowerManager.variant = raged ? (byte) 1 : (byte) 0;
	}

	/**
	 * Starts the HP slide toward newHp and sets level, the HP bar value. A loss pans the camera
	 * and refreshes the view; an equal or higher value counts as a gain. 0 or less kills at once,
	 * which sets hp to 0 before the slide.
	 */
	public final void takeDamage(int newHp, byte hpBar) {
		hpBefore = hp;
		new StringBuffer("UPDATE HP nexHP= ").append(newHp);
		MathUtil.noOp();
		int healed = 0;
		showingHp = true;
		this.level = hpBar;
		if (newHp < hp) {
			hpDelta = Math.abs(hp - newHp);
			new StringBuffer("- ").append(hpDelta);
			TrainingScreen.cameraManager.panTo(x, y);
		} else {
			hpDelta = Math.abs(newHp - hp);
			new StringBuffer("+ ").append(hpDelta);
			healed = 1;
		}
		// Step is a twentieth of the change, at least 1: 400 down to 130 steps by 13.
		hpStep = Math.abs(newHp - hp) / 20;
		if (hpStep == 0) {
			hpStep = 1;
		}
		this.targetHp = newHp;
		if (newHp <= 0) {
			kill();
		}
		if (healed != 0) {
			return;
		}
		TrainingScreen.refreshView();
	}

	/**
	 * Shows newExp as a popup and stores it in exp; negative values keep their own minus sign
	 * instead of a plus.
	 */
	public final void showExp(int newExp) {
		showingExp = true;
		this.exp = newExp;
		expTimer = 50;
		if (newExp >= 0) {
			expText = new StringBuffer("exp: +").append(newExp).toString();
		} else {
			expText = new StringBuffer("exp: ").append(newExp).toString();
		}
		TrainingScreen.refreshView();
	}

	/**
	 * Death: action 5 stops input, collision and drawing of the body layers; shield and boost are
	 * dropped and GameState2 is reset.
	 */
	private void kill() {
		action = 5;
		MathUtil.noOp();
		hp = 0;
		animFrame = 7;
		if (shielded) {
			shielded = false;
		}
		if (boosted) {
			boosted = false;
		}
		GameState2.reset();
	}

	/**
	 * Samples the ground 3 * scale pixels ahead to get the slope angle that updateAim tilts the
	 * aim by. It is skipped at scale 1, on blink ticks, in states 1, 2 and 8, and when an earlier
	 * sample still lies more than half a step ahead while moving.
	 */
	private void scanTerrain() {
		if (ScaledGraphics.scale == 1) {
			return;
		}
		if (BaseScreen.isBlinking()) {
			return;
		}
		if (isHidden()) {
			return;
		}
		if (state == 2) {
			return;
		}
		int step = 3 * ScaledGraphics.scale;
		int rescan = 1;
		if (facing == 2) {
			if (scanX != 0 && x > scanX + step / 2 && action != 0) {
				rescan = 0;
			} else {
				scanX = x - step;
			}
		} else if (facing == 0) {
			if (scanX != 0 && x < scanX - step / 2 && action != 0) {
				rescan = 0;
			} else {
				scanX = x + step;
			}
		}
		if (rescan != 0) {
			scanY = y - 3 * ScaledGraphics.scale;
			int tries = 0;
			// Searches at most 100 steps down to the ground, or up out of it, starting 3 * scale
			// pixels above the feet.
			if (!TrainingScreen.mapManager.hitsLand(scanX, scanY)) {
				while (!TrainingScreen.mapManager.hitsLand(scanX, scanY) && tries < 100) {
					tries++;
					scanY += ScaledGraphics.scale;
				}
			} else {
				while (TrainingScreen.mapManager.hitsLand(scanX, scanY) && tries < 100) {
					tries++;
					scanY -= ScaledGraphics.scale;
				}
			}
			// The slope is used only when the surface is at most 10 * scale above the feet. It is
			// limited to 45 degrees up or 315 degrees down, and the limits swap meaning between
			// the two facings because the vector is mirrored.
			if (scanY >= y - 10 * ScaledGraphics.scale) {
				if (facing == 2) {
					shotAngle = MathUtil.atan2Angle(x - scanX, y - scanY);
					if (scanY < y && shotAngle > 45) {
						shotAngle = 45;
					} else if (scanY > y && shotAngle < 315) {
						shotAngle = 315;
					}
				}
				if (facing == 0) {
					shotAngle = MathUtil.atan2Angle(scanX - x, scanY - y);
					if (scanY > y && shotAngle > 45) {
						shotAngle = 45;
					} else if (scanY < y && shotAngle < 315) {
						shotAngle = 315;
					}
				}
				targetAngle = shotAngle;
			}
			// A drop of 50 or more or a surface within one scale step is treated as flat for
			// targetAngle.
			if (MathUtil.abs(y - scanY) >= 50) {
				targetAngle = 0;
			}
			if (MathUtil.abs(y - scanY) <= ScaledGraphics.scale) {
				targetAngle = 0;
			}
			if (slot == PlayerManager.currentPlayer) {
				new StringBuffer("sttate= ").append(action).append("x= ").append(x).append(" next x= ").append(scanX)
						.append(" y= ").append(y).append(" next y= ").append(scanY).append("p angle= ").append(shotAngle);
				MathUtil.noOp();
			}
		}
	}

	/**
	 * Grounded walking one step per call, charging 1 budget per tick outside blink ticks. The move
	 * may step up onto ground up to 4 pixels higher; a taller wall undoes the move and refunds the
	 * budget. With no ground beneath, gravity takes over.
	 */
	private void walk(int direction) {
		TrainingScreen.playerManager.hintTimer = 0;
		if (isAimFrame() && boosted && !chargeAnim && state != 2) {
			chargeAnim = true;
			frameIndex = lowerFrames[0];
		}
		if (chargeAnim) {
			scanTerrain();
			return;
		}
		scanTerrain();
		if (action == 0 || action == 2 || action == 8) {
			action = 1;
			animFrame = 4;
		}
		if (action != 3) {
			prevFacing = facing;
			if (direction == 2) {
				if (facing != 2) {
					angle = 180 - angle;
				}
				facing = 2;
			} else if (direction == 0) {
				if (facing != 0) {
					angle = 180 - angle;
				}
				facing = 0;
			}
		}
		if (frozen) {
			return;
		}
		if (action == 1) {
			if (slot == TrainingScreen.selfIndex) {
				power -= 10;
				if (power < 125) {
					power = 125;
				}
			}
			if (!queued) {
				queued = true;
			}
			float speed = moveSpeed;
			if (boosted) {
				speed = 2.0F;
			}
			if (BaseScreen.isLoaded()) {
				speed /= 2.0F;
			}
			if (!autoAim) {
				if (moveBudget >= maxBudget) {
					return;
				}
				if (!BaseScreen.isBlinking()) {
					moveBudget += 1.0F;
				}
			}
			if (boosted) {
				cycleDashFrames();
			} else {
				// Walk loop runs 8 or 4 ticks per frame; boosted characters use the dash loop
				// instead.
				int delay = BaseScreen.isLoaded() ? 8 : 4;
				frameCounter++;
				if (frameCounter > (walkFrames.length - 1) * delay) {
					frameCounter = 0;
				}
				frameIndex = walkFrames[frameCounter / delay];
				displayFrame = frameIndex;
			}
			// Dust appears every 3 ticks, 8 pixels behind the feet.
			animTimer++;
			if (animTimer > 2) {
				spawnDust(facing, drawX - ((facing == 0 ? 1 : -1) << 3), drawY);
				animFrame++;
				if (animFrame == 6) {
					animFrame = 4;
				}
				animTimer = 0;
			}
			if (direction == 2) {
				fx -= speed;
			} else if (direction == 0) {
				fx += speed;
			}
			applyGravity = true;
			x = (int) fx;
			// y - 5 free means the obstacle is under 5 pixels. For example, ground at y - 3 fails
			// the rise-4 test and passes rise 3, so the character climbs 3 pixels.
			if (!TrainingScreen.mapManager.hitsLand((int) fx, y - 5)) {
				// step up onto ground at most 4 pixels higher
				for (int rise = 4; rise >= 0; rise--) {
					if (TrainingScreen.mapManager.hitsLand((int) fx, y - rise)) {
						y -= rise;
						homeY = y;
						applyGravity = false;
						x = (int) fx;
						if (autoAim && fx == homeX && y != homeY) {
							y = homeY;
						}
						return;
					}
				}
				return;
			}
			// Ground at y - 5 is a wall: the step and its cost are taken back.
			if (!autoAim && !BaseScreen.isBlinking()) {
				moveBudget -= 1.0F;
			}
			if (direction == 2) {
				fx += speed;
			} else if (direction == 0) {
				fx -= speed;
			}
			applyGravity = false;
			x = (int) fx;
			if (autoAim && x == homeX && y != homeY) {
				y = homeY;
				return;
			}
		}
	}

	/**
	 * Raises the angle 1 degree per call, 2 after 20 held ticks, then clamps it and refreshes the
	 * aim frame; nothing changes while walking.
	 */
	private void increaseAngle() {
		if (holdTicks < 20) {
			moveStep = 1;
		} else {
			moveStep = 2;
		}
		if (action != 1) {
			angle += moveStep;
			clampAngleForItem();
			updateAim();
		}
	}

	/**
	 * Same as increaseAngle, but lowers the angle.
	 */
	private void decreaseAngle() {
		if (holdTicks < 20) {
			moveStep = 1;
		} else {
			moveStep = 2;
		}
		if (action != 1) {
			angle -= moveStep;
			clampAngleForItem();
			updateAim();
		}
	}

	/**
	 * Starts the 25-tick hurt pose that update() ends; it is not restarted while already hurt or
	 * dead.
	 */
	public final void startHurt() {
		MathUtil.noOp();
		if (action == 8) {
			return;
		}
		if (action == 5) {
			return;
		}
		action = 8;
		animTimer = 0;
	}

	/**
	 * Faces left when moving toward a smaller x, otherwise right, including when both are equal.
	 */
	public final void faceDirection(int fromX, int toX) {
		if (fromX > toX) {
			facing = 2;
			return;
		}
		facing = 0;
	}

	/**
	 * update() loops animFrame between 8 and 9 while action stays 7.
	 */
	public final void celebrate() {
		animFrame = 8;
		action = 7;
	}

	/**
	 * Map decoration by type. Type 13 bobs one pixel, switching every 5 calls. Type 16 alternates
	 * its top frame every third frame. Type 17 only advances a 20-step counter. Types 25 and 26
	 * draw through drawMapObjectFrame.
	 */
	public static void drawMapObject(int type, int px, int py, ScaledGraphics g) {
		if (type == 13) {
			if (++pulseCounter == 10) {
				pulseCounter = 0;
			}
			if (pulseCounter == 5) {
				pulseOffset = 1;
			}
			if (pulseCounter == 0) {
				pulseOffset = 0;
			}
			int topX = px + 4;
			int topY = py - 10 + pulseOffset;
			int sideX = px - 15;
			int sideY = py - 15 + pulseOffset;
			g.drawRegion(null, 0, 0, 42, 30, 0, topX, topY, 33);
			g.drawRegion(null, 0, 0, 44, 25, 0, px, py, 33);
			g.drawRegion(null, 0, 15, 15, 15, 0, sideX, sideY, 33);
			return;
		}
		if (type == 16) {
			g.drawRegion(null, 0, 0, 51, 46, 0, px, py, 33);
			if (GameCanvas.frameCounter % 3 == 0) {
				g.drawRegion(null, 0, 0, 16, 11, 0, px, py - 5, 17);
				return;
			}
			g.drawRegion(null, 0, 11, 16, 11, 0, px, py - 5, 17);
			return;
		}
		if (type == 17) {
			if (++spinCounter == 20) {
				spinCounter = 0;
			}
			return;
		}
		if (type == 22) {
			g.setColor(8026746);
			g.drawRegion(null, 0, 0, 41, 22, 1, px + 1, py, 33);
			g.drawRegion(null, 0, 0, 41, 22, 0, px, py - 22, 33);
			return;
		}
		if (type == 25) {
			drawMapObjectFrame(g, 0, px, py);
			return;
		}
		if (type == 26) {
			drawMapObjectFrame(g, 1, px, py);
			return;
		}
	}

	private static void drawMapObjectFrame(ScaledGraphics g, int variant, int px, int py) {
		g.drawRegion(null, 0, 0, 35, 32, 0, px, py, 33);
	}

	/**
	 * Pointer-drag aiming: each call with a moved pointer raises power by 10 up to 250. A raise
	 * animation plays first if needed. The angle of the pointer's world position is then mapped
	 * and clamped to the gun's range for the current facing. Facing right, a pointerAngle of 200
	 * gives angle 20.
	 */
	public final void dragAim() {
		if (GameCanvas.pointerX == GameCanvas.pointerDownX) {
			return;
		}
		power += 10;
		if (power > 250) {
			power = 250;
		}
		if (chargeHeld) {
			return;
		}
		if (!powerHeld) {
			if (!isAimFrame() && !chargeHeld) {
				chargeHeld = true;
				frameCounter = 0;
				frameIndex = raiseFrames[0];
				return;
			}
			int pointerAngle;
			// Button 14 mirrors the horizontal difference; the other branch mirrors the vertical
			// one.
			if (TrainingScreen.selectedButton == 14) {
				pointerAngle = MathUtil.atan2Angle(-(x - GameCanvas.pointerX - Camera.cameraX), y - GameCanvas.pointerY - Camera.cameraY);
			} else {
				pointerAngle = MathUtil.atan2Angle(x - GameCanvas.pointerX - Camera.cameraX, -(y - GameCanvas.pointerY - Camera.cameraY));
			}
			if (facing == 0 && pointerAngle >= 90 && pointerAngle <= 270) {
				angle = pointerAngle - 180;
				if (angle < angleTable[gunIndex]) {
					angle = angleTable[gunIndex];
				}
				if (angle > 89) {
					angle = 89;
				}
			}
			// Facing left takes pointerAngle 0 to 90 or 270 to 360 and turns it by 180 (300 gives
			// 120), then keeps it between 90 and 180 minus the gun's minimum.
			if (facing == 2 && (pointerAngle >= 0 && pointerAngle <= 90 || pointerAngle >= 270 && pointerAngle <= 360)) {
				if (pointerAngle - 180 >= 0) {
					angle = pointerAngle - 180;
				} else {
					angle = pointerAngle + 180;
				}
				if (angle > 180 - angleTable[gunIndex]) {
					angle = 180 - angleTable[gunIndex];
				}
				if (angle < 90) {
					angle = 90;
				}
			}
			if (angle - 180 >= 0) {
				reverseAngle = angle - 180;
			} else {
				reverseAngle = angle + 180;
			}
			if (action != 1) {
				updateAim();
			}
		}
	}

	/**
	 * Queues a weapon change that update() applies after the lower animation.
	 */
	public final void changeGun(short weapon) {
		this.pendingSkillId = weapon;
		pendingSkill = true;
		clampAngleMin();
	}

	/**
	 * Loads the 2x5 dust images and the 27x27 smoke sheet on first use and frees both dust slots.
	 * When Background.disabled is set the arrays stay null, and every reader checks that flag
	 * first.
	 */
	private void initEffects() {
		if (Background.disabled) {
			return;
		}
		if (dustImages == null) {
			dustImages = new Image[2][5];
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 5; j++) {
					dustImages[i][j] = GameCanvas.loadImageFromRes(new StringBuffer("/e/d").append(i).append(j).append(".png").toString());
				}
			}
		}
		if (khoiImage == null) {
			khoiImage = GameCanvas.loadImageFromRes("/e/khoi.png");
		}
		if (khoiSheet == null) {
			khoiSheet = new SpriteSheet(khoiImage, 27, 27);
		}
		effectX = new int[2];
		effectY = new int[2];
		effectIndex = new int[2];
		effectIndex[1] = -1;
		effectIndex[0] = -1;
	}

	private void drawEffectsList(ScaledGraphics g) {
		if (Background.disabled) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			if (effectIndex[i] != -1) {
				g.drawImage(dustImages[i][effectIndex[i]], effectX[i], effectY[i], 3);
			}
		}
	}

	/**
	 * Starts a puff in the slot for its side: side 2 uses slot 1, anything else slot 0. It returns
	 * false if effects are off or that slot is still playing, so each side has at most one puff.
	 */
	private boolean spawnDust(int side, int px, int py) {
		int sign;
		if (side == 2) {
			sign = -1;
		} else {
			sign = 1;
		}
		if (Background.disabled) {
			return false;
		}
		int index = sign == 1 ? 0 : 1;
		if (effectIndex[index] != -1) {
			return false;
		}
		effectIndex[index] = 0;
		effectX[index] = px;
		effectY[index] = py;
		return true;
	}

	/**
	 * Gift drop (phase 5). Without a balloon, or when the training screen has idled under 100
	 * ticks, the gift appears at y at once. Otherwise a balloon enters half a screen plus 50
	 * pixels to the right and 140 pixels up, at speed 10, and the gift starts 40 pixels below it.
	 */
	public final void showGift(boolean withBalloon) {
		phase = 5;
		if (!withBalloon) {
			dropDone = true;
			dropY = y;
			dropReady = true;
			return;
		}
		if (GameCanvas.trainingScreen.idleTicks < 100) {
			dropY = y;
			dropDone = true;
			return;
		}
		balloon = new Balloon((byte) 1, (byte) 0);
		balloon.x = x + GameCanvas.halfWidth + 50;
		balloon.y = y - 140;
		balloon.speed = 10;
		if (GameCanvas.trainingScreen == null) {
			GameCanvas.trainingScreen = new TrainingScreen();
		}
		GameCanvas.trainingScreen.airPlanes.addElement(balloon);
		dropY = balloon.y + 40;
		if (TrainingScreen.cameraManager != null) {
			TrainingScreen.cameraManager.panTo(x, y);
		}
	}

	/**
	 * Bubble gift (phase 6) with an effect at the drop point; without animation the bubble starts
	 * settled at y, otherwise it rises from ghostY.
	 */
	public final void showGiftAlt(boolean animated) {
		new Effect(x, dropY, (byte) 1);
		phase = 6;
		if (!animated) {
			ghostY = y;
			settled = true;
		}
	}

	/**
	 * Resets every static back to its default and drops the shared images and tables; cinitclone
	 * must run before Boss is used again.
	 */
	public static void clears() {
		angleTable = null;
		busy = false;
		fireSent = false;
		rankA = 0;
		rankB = 0;
		self = null;
		bongImage = null;
		arrowImage = null;
		smallImage = null;
		fireImages = null;
		luaImage = null;
		choiceIndexA = 0;
		choiceIndexB = 0;
		choiceIndexC = 0;
		choiceIndexD = 0;
		choiceIndexE = 0;
		choiceIndexF = 0;
		shortTableA = null;
		shortTableB = null;
		shortTableC = null;
		shortTableD = null;
		shortTableE = null;
		shortTableF = null;
		attackParamA = 0;
		attackParamB = 0;
		interrupted = false;
		spareCountA = 0;
		spareCountB = 0;
		spareFlagA = false;
		spareFlagB = false;
		thanImage = null;
		treoImage = null;
		quat1Image = null;
		quat2Image = null;
		frameTable = null;
		levelNames = null;
		levelThresholds = null;
		bongbongImage = null;
		circleImage = null;
		pulseOffset = 0;
		pulseCounter = 0;
		spinCounter = 0;
		shopItems = null;
		topTable = null;
		bodyItems = null;
		boxItems = null;
		playerBody = null;
		gemSlots = null;
		wornItems = null;
		bagSlots = null;
		gunIcons = null;
		levelIcons = null;
		dustImages = null;
		khoiImage = null;
		khoiSheet = null;
		flashCurrent = 0;
		flashMax = 0;
		idleAllowed = false;
		laserTargetX = 0;
		laserTargetY = 0;
		laserTargeting = false;
		resetNeeded = false;
		turnOver = false;
	}
}
