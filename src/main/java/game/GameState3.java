/*
 * Runs the battle scene: it loads HUD images, turns pointer and key input into aiming, camera and
 * menu actions, advances the per-tick animation and timers, paints the world and HUD, and applies
 * server-driven player events. The static initializer runs cinitclone for images and lists that
 * stay loaded for the class's life. enter() then builds the per-match controllers (PlayerBoard,
 * WeaponController, Camera, Countdown, EffectManager), and it has to run before open(), which
 * places the players, creates the tutorial and starts the drop-in animation. After that, onOpen
 * advances state, handleInput reads the input flags and render paints, all through static fields
 * that other classes also read and write. startRound switches to the result overlay, onExit,
 * releaseScreens and releaseTeams drop match resources, and clears resets every static.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

/**
 * One scene object; the constructor publishes itself through instance, and most state is static so
 * that network handlers and other scenes can change it without a reference.
 */
public final class GameState3 extends PopupMenu implements Lifecycle
 {
    /**
     * Set by the constructor and nulled only by clears.
     */
    public static GameState3 instance;


	/**
	 * While one of these four flags is true, render spawns an Effect2 every second call around
	 * that flag's own centre, then clears the flag after 10, 30, 60 or 60 calls respectively.
	 */
	public static  boolean shaking;
	public static boolean flashing;
	public static boolean blinking;
	public static boolean pulsing;

	public static ItemKind[] tanks;

	/**
	 * One counter shared by the four burst flags in render; each active flag adds one per call and
	 * sets it back to 0 when its own limit is reached.
	 */
	private int effectTimer = 0;
	/**
	 * Centre of the shaking burst; effectX/Y, effectX2/Y2 and effectX3/Y3 are the centres for
	 * flashing, blinking and pulsing.
	 */
	public static int shakeY, shakeX;
	public static int effectX, effectY;
	public static int effectX2, effectY2;
	public static int effectX3, effectY3;
	/**
	 * The images assigned in cinitclone are not touched by onExit; the others are loaded on demand
	 * in enter and nulled in onExit, so each match reloads them.
	 */
	public static Image imgLogo;
	public static Image imgBox;
	public static Image imgChat;
	public static Image imgFocus;
	public static Image imgZoomIn;
	private static Image iconImage;
	private static Image windBase, windLeft;
	private static Image moveImage, shotImage, functionImage;
	private static Image listImage, barImage;
	public static Image imgZoomOut;
	private static Image angleDim, angleLit;
	private static Image skillImage, skill2Image, skipImage;
	private static Image windIcon;
	private static Image menuButtonImage;
	private static Image numberBoxImage;
	public static Image bagImage;
	public static Image iconMenuImage;
	private static Image damageImage;
	private static Image winImage, loseImage, tieImage;
	private static Image flashImage, blackImage;
	private static Image expImage;
	/**
	 * Four images loaded from Small1135 to Small1138; render alternates between the first two as
	 * the aim-target marker using effectFrame % 2.
	 */
	private static Image[] smallImages;
	/**
	 * Bomb objects on the field; addEffect, removeEffect and activateSuperPower match them by id,
	 * and onOpen and render update and draw each one.
	 */
	public static Menu botList;
	/**
	 * Focus-marker positions indexed by selectedButton, rebuilt in enter from the current
	 * PopupMenu size; rows 12 to 15 are empty because render places those markers itself.
	 */
	private static int[][] buttonRects;
	/**
	 * isPlaying returns true only when all three of these flags are set.
	 */
	public static boolean tutorialDone;
	public static boolean tutorialStarted;
	public static boolean tutorialReady;
	/**
	 * Counts ticks while a control is highlighted; onOpen clears the highlight once it passes 10.
	 */
	private int buttonTimer;
	/**
	 * Index of the last pressed on-screen control, or -1 for none; input sets 1 chat, 3 left
	 * column, 8 skip, 9 skill, 12 and 13 angle arrows, 14 and 15 the aim handles beside the
	 * player, and render draws imgFocus over it.
	 */
	public static int selectedButton;
	/**
	 * Used by removeEffect to move land at a removed bomb's position.
	 */
	public static WorldMap mapLayer;
	/**
	 * The per-match controllers below are created in enter and dropped by releaseScreens; onOpen
	 * and render use them without null checks, so enter must run before the scene ticks.
	 */
	public static PlayerBoard battleField;
	public static Camera cameraController;
	public static WeaponController effectManager;
	public static Menu exsList;
	public static EffectManager hudLayer;
	public static Countdown superPowerManager;
	/**
	 * Raw wind components stored by setWind; angleValue and powerValue hold the derived direction
	 * and magnitude that the HUD shows.
	 */
	public static int windPower;
	private static int windAngle;
	/**
	 * Set by open when the player is not logged in; while true the tutorial updates and draws, the
	 * skip and skill buttons and the countdown are hidden, and startBattle returns to the game
	 * menu.
	 */
	public static boolean trainingEnded;
	/**
	 * Wraps to 0 once it passes 10000 in onOpen.
	 */
	public static int frameCount;
	private static Image angleImage;
	public static Image imgHp0, imgHp1;
	public static Image imgLineB0,imgLineB1,imgLineB2;
	public static  Image imgLine0,imgLine1,imgLine2;
	private static Image imgLineA0, imgLineA1, imgLineA2;
	public static  Image imgBack0,imgBack1,imgBack2;
	public static boolean lockedFlag;
	/**
	 * Reward values shown on the result panel, stored by startRound; each is printed with a
	 * leading plus when it is zero or positive.
	 */
	private short bonusAttack;
	private short bonusDefense;
	private int bonusHp;
	/**
	 * While introShow is set, onOpen moves this up one pixel per tick and, once it drops below 50,
	 * ends the effect and parks it at mid-height minus 15.
	 */
	private int introY;
	/**
	 * Empty during play; startRound puts the win, lose or quit text here, which switches input to
	 * result handling, shows the overlay and hides the wind HUD.
	 */
	public static String statusText;
	private boolean introShow;
	/**
	 * True while the weapon grid is open; handleInput then captures the arrow keys, and onOpen
	 * slides menuOffset toward menuHeight by 10 pixels a tick.
	 */
	private boolean menuOpen;
	/**
	 * Index into Boss.menuItems; on key devices -1 marks a focus row above the grid.
	 */
	public static int selectedWeapon;
	/**
	 * Slot of the local player in PlayerBoard.players, compared with team ids and event targets
	 * throughout.
	 */
	public static byte playerIndex;
	/**
	 * Queued chat and damage lines; messageTimer counts down and removes the oldest line each time
	 * it reaches zero, restarting at messageDuration.
	 */
	public static Menu messageList;
	private static int messageTimer;
	private static int messageDuration;
	/**
	 * Command 1016 that handleInput triggers to leave camera mode; onCommand puts it in
	 * rightButton when camera mode starts.
	 */
	private Command menuLeft;
	/**
	 * Command 1999 drawn on the result panel; pressing it runs startBattle.
	 */
	private Command chatButton;
	/**
	 * True from enter until the drop-in animation lands the selected player; onOpen skips
	 * battleField.update while set, and render hides the bottom buttons.
	 */
	public boolean moving;
	public Menu animations;
	/**
	 * Ground y of the selected player, captured in open before it is lifted for the drop-in.
	 */
	private int startY;
	/**
	 * Increments once per onOpen call and stops at 200.
	 */
	public int tickCount;
	/**
	 * Copied from messageTimer when a chat line is sent, then decreased each tick down to zero.
	 */
	private int msgDelay;
	/**
	 * Remembers which aim handle was grabbed: true for handle 14, false for 15.
	 */
	private boolean aimTarget;
	/**
	 * Last pointer position in a drag-pan; each tick the pointer movement since this point is
	 * subtracted from the camera's pending offset.
	 */
	private int touchStartX;
	private int touchStartY;
	/**
	 * touchIdle counts ticks without the pointer down during a pan; after 26 the camera refocuses
	 * on the current player.
	 */
	private int touchCount;
	private int touchIdle;
	public static boolean showDebug;
	/**
	 * menuOffset slides between 0 and menuHeight; menuBaseY is where the grid is anchored, and
	 * resetMenu sets both by input type.
	 */
	private int menuOffset;
	private int menuBaseY;
	private int menuHeight;
	/**
	 * Offset of the wind arrow, computed as 12 times the MathUtil cosine or sine shifted right by
	 * 10, so a returned value of 1024 gives a 12-pixel offset.
	 */
	private int windX;
	private int windY;
	/**
	 * Counts ticks while the selected player's chargeFlag is set; after 8 ticks the flag is
	 * cleared, and render alternates the marker on its parity.
	 */
	private int effectFrame;
	/**
	 * Advances every second frame and wraps after 5, shifting the leader icon in the score list by
	 * 0 to 5 pixels.
	 */
	private int waveFrame;
	public String playerName;
	/**
	 * introOffsetY moves the banner of planes and playerName in from x = -82 at introSpeed per
	 * tick, holds it at 0 for 51 ticks while introActive, then moves it back out.
	 */
	private int introSpeed;
	public boolean introActive;
	private int introOffsetY;
	private int infoY;
	private int introPause;
	/**
	 * Set when the local player is made invisible by setPlayerFlag; render then fills the view
	 * with white.
	 */
	public static boolean viewingPlayer;
	/**
	 * Parallel arrays for the score list; render skips the list if either one is null and skips
	 * ids with no matching player.
	 */
	public static int[] playerIds;
	public static int[] playerScores;
	public static Particles snowParticles;
	public static Particles bigParticles;
	/**
	 * Super power ring: powerFrames is the radius (negative values count down the fade),
	 * powerSpeed is its per-frame growth, and targetX/Y is the centre taken from the chosen bomb.
	 */
	private int powerFrames;
	private int targetX;
	private int targetY;
	private int powerSpeed;
	/**
	 * Wind direction and magnitude derived by setWind; render prints both and hides the arrow when
	 * powerValue is 0.
	 */
	public static int angleValue;
	public static int powerValue;
	/**
	 * Moves up to 6 and back to -1 while the wind HUD draws, reversing via pulseDir.
	 */
	private int pulseFrame2;
	private boolean pulseDir;
	private String tip;
	private int tipTimer;
	/**
	 * Result overlay animation: rotation cycles by 2 degrees, countdown delays the rise by 10
	 * ticks, and overlayY then rises to overlayLimit.
	 */
	private int rotation;
	private int overlayY;
	private int overlayLimit;
	private int countdown;
	/**
	 * Sprite ids of gifts shown on the result panel; an empty array gives a shorter panel.
	 */
	private short[] giftBonuses;
	/**
	 * Created in open; startRound, onOpen and render dereference it, so open must run first.
	 */
	private TrainingTutorial tutorial;
	/**
	 * Eight-byte buffer created in cinitclone and nulled by clears.
	 */
	public static byte[] keyBuffer;
	public static int extraIntA;
	public static int extraIntB;
	public static int extraIntC;
	public static int extraIntD;
	public static int extraIntE;
	public static int extraIntF;
	public static int extraIntG;
	public static byte keyType;
	public static boolean keyPressed;
	public static Image buttonLeftImage;
	public static Image buttonLeftFocusImage;
	/**
	 * Guards activateSuperPower against re-entry; render advances and ends the ring, then clears
	 * this flag.
	 */
	private boolean superPowerActive;

	static {
		// Runs once when the class loads: the Static registration call comes first, then
		// cinitclone loads the shared images and lists.
		Static.regClass(41);
		cinitclone();
	}

	/**
	 * Loads the images and lists that stay for the class's life; clears nulls them, so this must
	 * run again before the scene is reused after clears.
	 */
	public static void cinitclone()
	{

        botList= new Menu("time bomb");
        // -1 means no control is highlighted.
        selectedButton= -1;
    	imgChat= GameCanvas.loadImageSafe("/gui/chat.png");
    	imgLogo= GameCanvas.loadImageSafe("/gui/logoGame.png");
    	GameCanvas.loadImageSafe("/gui2/box0.png");
    	imgBox= GameCanvas.loadImageSafe("/gui2/box1.png");
    	imgFocus= GameCanvas.loadImageSafe("/gui2/focus.png");
        imgLineB0= GameCanvas.loadImageSafe("/gui2/lineColor20.png");
        imgLineB1= GameCanvas.loadImageSafe("/gui2/lineColor21.png");
        imgLineB2= GameCanvas.loadImageSafe("/gui2/lineColor22.png");
    	imgLine0= GameCanvas.loadImageSafe("/gui2/lineColor00.png");
    	imgLine1= GameCanvas.loadImageSafe("/gui2/lineColor01.png");
    	imgLine2= GameCanvas.loadImageSafe("/gui2/lineColor02.png");
        imgLineA0= GameCanvas.loadImageSafe("/gui2/lineColor10.png");
        imgLineA1= GameCanvas.loadImageSafe("/gui2/lineColor11.png");
        imgLineA2= GameCanvas.loadImageSafe("/gui2/lineColor12.png");

    	imgBack0= GameCanvas.loadImageSafe("/gui2/lineBack0.png");
    	imgBack1= GameCanvas.loadImageSafe("/gui2/lineBack1.png");
    	imgBack2= GameCanvas.loadImageSafe("/gui2/lineBack2.png");
    	
    	frameCount= 0;
    	lockedFlag= false;
		statusText= "";
    	messageList=new Menu("chatList");
    	// Default time a message stays before the queue drops it; open replaces it with 160 on
    	// wide screens and 80 otherwise.
    	messageDuration= 140;
    	keyBuffer= new byte[8];
        buttonLeftImage= GameCanvas.loadImageSafe("/gui2/btnl2.png");
        buttonLeftFocusImage= GameCanvas.loadImageSafe("/gui2/btnlf2.png");
	}

	/**
	 * Releases per-match resources: intro monsters, bullets, guns, projectile images, the geometry
	 * cache and Effect2 images, then asks for garbage collection. Images from cinitclone stay;
	 * enter reloads the others because each load is guarded by a null check.
	 */
	public final void onExit() {
		animations.removeAllElements();

		imgZoomIn = null;
		imgZoomOut = null;
		iconImage = null;
		angleImage = null;
		imgHp0 = null;
		imgHp1 = null;
		moveImage = null;
		shotImage = null;
		functionImage = null;
		listImage = null;
		barImage = null;
		angleDim = null;
		angleLit = null;
		skillImage = null;
		skill2Image = null;
		skipImage = null;
		menuButtonImage = null;
		numberBoxImage = null;
		bagImage = null;
		iconMenuImage = null;
		winImage = null;
		loseImage = null;
		tieImage = null;
		blackImage = null;
		expImage = null;
		windBase = null;
		windLeft = null;
		windIcon = null;
		flashImage = null;
		damageImage = null;
		snowParticles = null;
		bigParticles = null;
		// effectManager may already be gone if releaseScreens ran first, hence the guard.
		if(effectManager != null){
			effectManager.bullets.removeAllElements();
		}
		if(Gun.guns != null){
			Gun.guns.removeAllElements();
		}

		Projectile.releaseImages();
		Geometry.clearCache();

		Effect2.ghostImage =  null;
		Effect2.effectImage1 = null;
		Effect2.effectImage3 = null;
		Effect2.effectImage4= null;
		Effect2.effectImage5 =null;
		Effect2.effectImage6 = null;
		Effect2.effectImage7 = null;
		Effect2.effectImage8 = null;
		Effect2.effectImage9 = null;
		Effect2.effectImage10 = null;
		Effect2.effectImage11 = null;
		Effect2.effectImage12 = null;
		Effect2.effectImage13 = null;
		Effect2.effectImage14 = null;
		Effect2.effectImage15= null;
		Effect2.effectImage16= null;
		Effect2.effectImage17= null;
		Effect2.effectImage18= null;
		Effect2.effectImage19= null;
		Effect2.effectImage20= null;
		Effect2.effectImage21= null;
		Effect2.effectImage22= null;
		System.gc();
	}

	/**
	 * Drops the controllers created in enter; onOpen and render use them unguarded, so enter must
	 * run before the scene ticks again.
	 */
	public static void releaseScreens()
	{
		if(battleField != null){
			battleField = null;
		}
		if(cameraController != null){
			cameraController = null;
		}
		if(effectManager != null){
			effectManager = null;
		}
		if(exsList != null){
			exsList = null;
		}
		if(superPowerManager != null){
			superPowerManager = null;
		}
	}

	/**
	 * Clears the player slots from index 8 upward and keeps the first eight; with eight or fewer
	 * slots the loop does nothing.
	 */
	public static void releaseTeams()
	{
		for (int i1 = 8; i1 < PlayerBoard.players.length ; i1++) {
			PlayerBoard.players[i1] = null;
		}
	}

	/**
	 * Sets starting banner values and publishes the instance; the two commands route back to
	 * onCommand with keys 1016 and 1999.
	 */
	public GameState3() {
		new Menu("vGift");
		introY = -100;
		animations = new Menu("air plane");
		msgDelay = 0;
		playerName = "";
		introSpeed = 10; introOffsetY = -82; infoY = 50;
		tip = "";
		giftBonuses = new short[0];
		instance = this;

		menuLeft= new Command(Strings.getCancelText(), this, 1016, null);
		chatButton= new Command(Strings.getOkText(), this, 1999, null);
		// The result button sits 38 pixels left of centre.
		chatButton.x= GameCanvas.halfScreenWidth - 38;
	}

	/**
	 * Prepares a match from server data: loads missing HUD images, rebuilds the button layout,
	 * creates fresh controllers and hands the player arrays to battleField. The order matters:
	 * PlayerBoard.initArrays runs after battleField is created and before battleField.enter, and
	 * superPowerManager exists before setSeconds.
	 */
	public final void enter(byte seconds, short[] ids, short[] xs, short[] ys, short[] hps, short[] items, int roomId) {

		tickCount = 0;
		animations.removeAllElements();
		// Pointer devices get the move, shot and function buttons; key devices get only the menu
		// button image.
		if (GameCanvas.hasPointer) {
			if (moveImage == null) {
				moveImage = GameCanvas.loadImageSafe("/gui2/move.png");
			}
			if (shotImage == null) {
				shotImage = GameCanvas.loadImageSafe("/gui2/shot.png");
			}
			if (functionImage == null) {
				functionImage = GameCanvas.loadImageSafe("/gui2/function.png");
			}
		} else if (menuButtonImage == null) {
			menuButtonImage = GameCanvas.loadImageSafe("/gui2/btnMenu.png");
		}
		if (imgZoomIn == null) {
			imgZoomIn = GameCanvas.loadImageSafe("/gui2/zoom1.png");
		}
		if (imgZoomOut == null) {
			imgZoomOut = GameCanvas.loadImageSafe("/gui2/zoom2.png");
		}
		if (iconImage == null) {
			iconImage = GameCanvas.loadImageSafe("/gui/icon.png");
		}
		if (angleImage == null) {
			angleImage = GameCanvas.loadImageSafe("/gui/angle.png");
		}
		if (imgHp0 == null) {
			imgHp0 = GameCanvas.loadImageSafe("/gui2/lineHP0.png");
		}
		if (imgHp1 == null) {
			imgHp1 = GameCanvas.loadImageSafe("/gui2/lineHP1.png");
		}
		if (listImage == null) {
			listImage = GameCanvas.loadImageSafe("/gui2/list1.png");
		}
		if (barImage == null) {
			barImage = GameCanvas.loadImageSafe("/gui2/bar.png");
		}
		if (angleDim == null) {
			angleDim = GameCanvas.loadImageSafe("/gui2/angle0.png");
		}
		if (angleLit == null) {
			angleLit = GameCanvas.loadImageSafe("/gui2/angle1.png");
		}
		if (skillImage == null) {
			skillImage = GameCanvas.loadImageSafe("/gui2/skill.png");
		}
		if (skill2Image == null) {
			skill2Image = GameCanvas.loadImageSafe("/gui2/skill2.png");
		}
		if (skipImage == null) {
			skipImage = GameCanvas.loadImageSafe("/gui2/skip.png");
		}
		if (numberBoxImage == null) {
			numberBoxImage = GameCanvas.loadImageSafe("/gui2/numbox.png");
		}
		if (bagImage == null) {
			bagImage = GameCanvas.loadImageSafe("/gui2/daythung.png");
		}
		if (iconMenuImage == null) {
			iconMenuImage = GameCanvas.loadImageSafe("/iconmenu.png");
		}
		if (expImage == null) {
			expImage = GameCanvas.loadImageSafe("/exp.png");
		}
		if (windBase == null) {
			windBase = GameCanvas.loadImageSafe("/gui2/wind0.png");
		}
		if (windLeft == null) {
			windLeft = GameCanvas.loadImageSafe("/gui2/wind2.png");
		}
		if (windIcon == null) {
			windIcon = GameCanvas.loadImageSafe("/gui2/wind3.png");
		}
		if (winImage == null) {
			winImage = GameCanvas.loadImageSafe("/gui2/w.png");
		}
		if (loseImage == null) {
			loseImage = GameCanvas.loadImageSafe("/gui2/l.png");
		}
		if (tieImage == null) {
			tieImage = GameCanvas.loadImageSafe("/gui2/d.png");
		}

		// These three overlays are loaded only with the background enabled; drawTip then uses
		// scanlines instead, and render skips the damage frame.
		if (!Background.disabled) {
			if (blackImage == null) {
				blackImage = GameCanvas.loadImageSafe("/gui2/black.png");
			}
			if (flashImage == null) {
				flashImage = GameCanvas.loadImageSafe("/gui2/fl.png");
			}
			if (damageImage == null) {
				damageImage = GameCanvas.loadImageSafe("/gui2/damage.png");
			}
		}
		if (smallImages == null) {
			smallImages = new Image[4];
			// Builds the file names Small1135.png to Small1138.png from the loop index.
			for (int i1 = 0; i1 < 4; i1++) {
				smallImages[i1] = GameCanvas.loadImageSafe(new StringBuffer().append("/gui2/Small").append((1135 + i1)).append(".png").toString());
			}
		}
		int[] xOffsets = new int[]{GameCanvas.halfScreenWidth - 30,GameCanvas.halfScreenWidth,GameCanvas.halfScreenWidth + 30};
		// Lets the drop-in animation in onOpen run before normal battle updates.
		moving = true;
		// Closes the weapon grid and sizes it from Boss.menuItems, which must already hold this
		// match's items.
		resetMenu();
		// Rebuilt each match because every position depends on PopupMenu.width and height; indexes
		// 0 to 11 line up with the selectedButton codes.
		buttonRects = new int[][]{{PopupMenu.width - 58, 12},{PopupMenu.width - 14, 10},{PopupMenu.width - 16, 12},{13, 9},{PopupMenu.width - 19, PopupMenu.height - 17},{17, PopupMenu.height - 17},{49, PopupMenu.height - 17},{PopupMenu.width - 58, 12},{PopupMenu.width - 20, PopupMenu.height - 53},{PopupMenu.width - 50, PopupMenu.height - 40},{PopupMenu.width - 17, 12},{29, 130},new int[0],new int[0],new int[0],new int[0]};
		MathUtil.init();
		lockedFlag = false;
		introShow = false;
		statusText = "";
		battleField = new PlayerBoard();
		PlayerBoard.initArrays();
		Boss.inTurn = false;
		effectManager = new WeaponController();
		exsList = new Menu("exs");
		hudLayer = new EffectManager();
		botList = new Menu("timeBombs");
		superPowerManager = new Countdown();
		cameraController = new Camera();
		// The countdown starts from the seconds passed in by the caller.
		superPowerManager.setSeconds(seconds);
		battleField.enter(ids, xs, ys, hps, items);

		MathUtil.init();
		viewingPlayer = false;

		MathUtil.init();
		// Resets the projectile id counter to 200 for this match.
		Projectile.nextId = 200;


	}

	/**
	 * Handles one tick of input in priority order: result screen, aim handles, on-screen buttons,
	 * drag buttons, camera mode, weapon grid, soft keys, then drag-panning and aim-target
	 * placement. Most branches return early or reset input flags, so one press is consumed by one
	 * action.
	 */
	public final void handleInput() {
		if (GameCanvas.hasPointer) {
			// With a result shown, only the result button responds, and only when logged in.
			if (!statusText.equals("") && statusText != null) {
				if (MyMidlet.loggedIn && chatButton != null && chatButton.isPressed()) {
					chatButton.performAction();
				}
				return;
			}
			// A chat form submitted by pointer sets submitPending; it is consumed here once and
			// the text is sent.
			if (GameCanvas.shopManager.cardForm.submitPending) {
				GameCanvas.shopManager.cardForm.submitPending = false;
				sendChatMessage();
			}
			if (GameCanvas.pointerDragging) {
				PlayerBoard.getCurrentPlayer().pendingFlag2 = false;
			}
			// The aim handles are 15x15 boxes offset from the player by its shadow fields, less
			// the camera offset and 18 pixels upward.
			if (GameCanvas.pointerDown && Camera.state != 0 && PlayerBoard.isCurrentTurn() && PlayerBoard.getCurrentPlayer() != null) {
				if (GameCanvas.isPointerInArea((PlayerBoard.getCurrentPlayer().posX + PlayerBoard.getCurrentPlayer().shadowY) - 7 - Camera.shakeX, (PlayerBoard.getCurrentPlayer().posY - PlayerBoard.getCurrentPlayer().shadowW) - 18 - Camera.shakeY, 15, 15)) {
					selectedButton = 14;
					PlayerBoard.getCurrentPlayer().pendingFlag2 = true;
					aimTarget = true;
				}
				if (GameCanvas.isPointerInArea((PlayerBoard.getCurrentPlayer().posX + PlayerBoard.getCurrentPlayer().shadowZ) - 7 - Camera.shakeX, (PlayerBoard.getCurrentPlayer().posY - PlayerBoard.getCurrentPlayer().shadowH) - 18 - Camera.shakeY, 15, 15)) {
					selectedButton = 15;
					PlayerBoard.getCurrentPlayer().pendingFlag2 = true;
					aimTarget = false;
				}
				// While a handle is held, the player re-aims every tick and the rest of input is
				// skipped.
				if (PlayerBoard.getCurrentPlayer().pendingFlag2) {
					if (aimTarget) {
						selectedButton = 14;
					} else {
						selectedButton = 15;
					}
					PlayerBoard.getCurrentPlayer().retarget();
					return;
				}
			}
		}
		
		// Angle arrows are 33x33 boxes 30 pixels either side of centre, near the bottom, and work
		// only for the local player's team and when the selected player's state is not 8.
		if (GameCanvas.pointerTouched && PlayerBoard.isCurrentTurn()) {
					Boss current = PlayerBoard.getSelectedPlayer();
					if (playerIndex == current.teamId && current.state != 8) {
						if (GameCanvas.isPointerInArea((GameCanvas.halfScreenWidth - 30), GameCanvas.screenHeight - 46, 33, 33)) {
							selectedButton = 12;
							GameCanvas.pointerTouched = false;
							GameCanvas.pointerDown = false;
							// Direction 0 keeps the angle at or below 89 and the other direction
							// at or above 90; angle2 follows only when no clamp happened, so with
							// angle 89 and direction 0 a press gives 90, is clamped to 89, and
							// angle2 stays unchanged.
							if (current.direction == 0) {
								current.angle ++;
								if (current.angle > 89) {
									current.angle =  89;
								} else {
									current.angle2 ++;
								}
							} else {
								current.angle --;
								if (current.angle < 90) {
									current.angle =  90;
								} else {
									current.angle2 --;
								}
							}
							current.updateAim();
						}
						if (GameCanvas.isPointerInArea((GameCanvas.halfScreenWidth + 30), GameCanvas.screenHeight - 46, 33, 33)) {
							selectedButton = 13;
							GameCanvas.pointerTouched = false;
							GameCanvas.pointerDown = false;
							// The lower bound comes from Boss.angleTable for the gun: with a table
							// value of 20, direction 0 ranges from 20 to 89 and the mirrored side
							// from 90 to 160.
							if (current.direction == 0) {
								current.angle --;
								if (current.angle < Boss.angleTable[current.gunIndex]) {
									current.angle = Boss.angleTable[current.gunIndex];
								} else {
									current.angle2 --;
								}
							} else {
								current.angle ++;
								if (current.angle > 180 - Boss.angleTable[current.gunIndex]) {
									current.angle = 180 - Boss.angleTable[current.gunIndex];
								} else {
									current.angle2 ++;
								}
							}
							current.updateAim();
						}
					}
					// Skip button, a 21x21 box above the bottom right corner; it works only when
					// skipping is allowed and neither charge has started, and it sends 1004, which
					// pauses through superPowerManager.
					if (GameCanvas.isPointerInArea(PopupMenu.width - 30, PopupMenu.height - 63, 21, 21)) {
		
						GameCanvas.pointerTouched = false;
						if (PlayerBoard.isCurrentTurn() && !trainingEnded && !WeaponController.isLoki && PlayerBoard.getSelectedPlayer().canSkip && PlayerBoard.getCurrentPlayer().chargeV == 0.0F && PlayerBoard.getCurrentPlayer().chargeW == 0.0F) {
							new Command(Strings.getRetreatText(), this, 1004, null).performAction();
							selectedButton = 8;
							GameCanvas.pointerTouched = false;
							GameCanvas.pointerDown = false;
							return;
						}
					}

					// Skill button to the left of skip; command 1002 needs the current player
					// enraged, not already using an item, and with both charges at zero.
					if (PlayerBoard.isCurrentTurn() &&!trainingEnded && GameCanvas.isPointerInArea(PopupMenu.width - 60, PopupMenu.height - 50, 21, 21)) {
		
						GameCanvas.pointerTouched = false;
		
						new StringBuffer("trong khu vuc nay isUseItme=").append(PlayerBoard.getCurrentPlayer().usingItem );
						MathUtil.init();
						if (PlayerBoard.getCurrentPlayer().enraged && !PlayerBoard.getCurrentPlayer().usingItem && PlayerBoard.getCurrentPlayer().chargeV == 0.0F && PlayerBoard.getCurrentPlayer().chargeW == 0.0F) {
							new Command(Strings.getDisguiseText(), this, 1002, null).performAction();
		
							selectedButton = 9;
							GameCanvas.pointerTouched = false;
							GameCanvas.pointerDown = false;
							return;
						}
					}
		}
		// A release inside the 26x66 strip at top left resets the map camera, unless the map panel
		// is active.
		if (GameCanvas.pointerDragging) {
			if (GameCanvas.isPointerInArea(0, 0, 26, 66) && !GameCanvas.mapPanel.active) {
				resetCamera();
				selectedButton = 3;
				GameCanvas.pointerTouched = false;
				GameCanvas.pointerDown = false;
		
				return;
			}
			// A release in the 35x20 box at top right opens the chat form when no popup is
			// showing; on scaled pointer screens the form is also shown.
			if (GameCanvas.isPointerInArea(PopupMenu.width - 35, 0, 35, 20)) {
				if (GameCanvas.activePopup == null){
					(GameCanvas.shopManager = new CardEntryMenu()).openWithFormType("Chat", new Command(Strings.getOkText(), this, 1, null), new Command(Strings.getCancelText(), this, 2, null), 0);
					GameCanvas.shopManager.activate();
					if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
						GameCanvas.shopManager.cardForm.show();
					}
					selectedButton = 1;
				}
				GameCanvas.pointerDragging = false;
				return;
			}


		}
		// Camera mode: the held keys 2, 8, 4 and 6 pan 20 pixels per tick, and 5, 12 or 13
		// refocuses on the first bullet when isLoki is set and bullets exist, otherwise on the
		// current player. This branch always returns, so battle input is blocked.
		if (Camera.state == 0) {
			if (GameCanvas.keyHeldState[2]) {
				Camera.pendingDy = -20;
			}
			if (GameCanvas.keyHeldState[8]) {
				Camera.pendingDy = 20;
			}
			if (GameCanvas.keyHeldState[4]) {
				Camera.pendingDx = -20;
			}
			if (GameCanvas.keyHeldState[6]) {
				Camera.pendingDx = 20;
			}
			if (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[13]) {
				if (WeaponController.isLoki && effectManager.bullets.size() > 0) {
					cameraController.focusActor((Projectile)effectManager.bullets.elementAt(0));

				} else {
					cameraController.setFocusIndex( PlayerBoard.currentPlayer);
				}
				PopupMenu.resetInput();
			}
			// Key 13 or the right soft button runs rightButton, which holds the camera-exit
			// command while this mode is on.
			if(GameCanvas.keyPressedState[13] || PopupMenu.checkButton(GameCanvas.currentScene.rightButton)){
				GameCanvas.keyPressedState[13] =false;
				PopupMenu.focusIndex= -1;
				GameCanvas.pointerDragging= false;
				if(rightButton != null){
					rightButton.performAction();
				}
			}
			return;
		}

		// On the result screen a confirm key leaves through startBattle; this applies only when
		// logged in.
		if (MyMidlet.loggedIn && !statusText.equals("")) {
			if (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[13]) {

				startBattle();
				PopupMenu.resetInput();

				return;
			}
		}
		// Grid with two items per row: up and down move by 2 and clamp, left and right move by 1
		// and wrap. With 5 items, down from 3 gives 5, clamped to 4, and left from 0 wraps to 4.
		if (menuOpen) {
			int length = Boss.menuItems.length;
			if (GameCanvas.keyPressedState[2]) {
				selectedWeapon -= 2;
				// Pointer devices stop at 0, while key devices may go to -1, the focus row above
				// the grid; down from -1 goes back to 0.
				if (GameCanvas.hasPointer) {
					if (selectedWeapon < 0) {
						selectedWeapon =  0;
					}
				}
				else if (selectedWeapon < -1) {
					selectedWeapon =  -1;
				}

				PopupMenu.resetInput();
			}
			if (GameCanvas.keyPressedState[8]) {

				if (selectedWeapon == -1) {
					selectedWeapon = 0;
				}
				else {
					selectedWeapon+=2;
					if (selectedWeapon > length - 1) {
						selectedWeapon = length - 1;
					}
				}
				PopupMenu.resetInput();
			}
			if (GameCanvas.keyPressedState[4]) {
				if (--(selectedWeapon) < 0) {
					selectedWeapon =  length-1;
				}
				PopupMenu.resetInput();
			}
			if (GameCanvas.keyPressedState[6]) {
				if (++(selectedWeapon) > length-1) {

					selectedWeapon =  0;
				}
				PopupMenu.resetInput();
			}
			if (GameCanvas.keyPressedState[13]) {
				menuOpen = false;
				selectedWeapon =  0;
				PopupMenu.resetInput();
			}
			return;
		}



		// Key 12 resets the map camera.
		if (GameCanvas.keyPressedState[12]) {
			resetCamera();
			PopupMenu.resetInput();
			return;
		}
		// Key 13 on the local turn opens a soft menu holding Camera, plus Disguise and Retreat
		// when their conditions hold; off turn it toggles camera mode directly.
		if (GameCanvas.keyPressedState[13]) {
			GameState3 self = this;
			if (PlayerBoard.isCurrentTurn()) {
				Menu menu;
				(menu = new Menu("vMenu")).addElement(new Command("Camera", self, 1016, null));
				if ( PlayerBoard.getCurrentPlayer().enraged && !PlayerBoard.getCurrentPlayer().usingItem && PlayerBoard.getCurrentPlayer().chargeV == 0.0F && PlayerBoard.getCurrentPlayer().chargeW == 0.0F) {
					menu.addElement(new Command(Strings.getDisguiseText(), self, 1002, null));
				}
				if (PlayerBoard.isCurrentTurn() && !trainingEnded && !WeaponController.isLoki && PlayerBoard.getSelectedPlayer().canSkip && PlayerBoard.getCurrentPlayer().chargeV == 0.0F && PlayerBoard.getCurrentPlayer().chargeW == 0.0F) {
					menu.addElement(new Command(Strings.getRetreatText(), self, 1004, null));

				}
				GameCanvas.mainMenu.open(menu);
			} else {
				self.onCommand(1016, (Object)null);
			}
			PopupMenu.resetInput();
		}

		// Players update here every tick that reaches this point, which the early returns above
		// skip.
		PlayerBoard.updateAll();
		// Drag-panning and target placement are disabled while buttons 4, 5 or 6 are highlighted,
		// and also while a handle or a pending action is held.
		if (selectedButton != 5 && selectedButton != 6 && selectedButton != 4) {
			if (GameCanvas.hasPointer) {
				if (PlayerBoard.getSelectedPlayer().pendingFlag2) {
					return;
				}
				if (PlayerBoard.getSelectedPlayer().pendingFlag) {
					return;
				}
				if (GameCanvas.pointerStarted) {
					GameCanvas.pointerStarted = false;
					touchCount = 0;
					touchStartX =  GameCanvas.pointerX;
					touchStartY =  GameCanvas.pointerY;
				}
				// Subtracting the pointer movement makes the view follow the finger; Camera.state
				// 9 marks a manual pan.
				if (GameCanvas.pointerDown) {
					int dx = GameCanvas.pointerX - touchStartX;
					int dy = GameCanvas.pointerY - touchStartY;
					touchIdle = 0;
					Camera.state = 9;
					touchStartX = GameCanvas.pointerX;
					touchStartY = GameCanvas.pointerY;
					touchCount++;
					Camera.pendingDx = Camera.pendingDx - dx;
					Camera.pendingDy = Camera.pendingDy - dy;
				}
				// 26 idle ticks after the finger lifts, the camera returns to the current player.
				if (Camera.state == 9 && !GameCanvas.pointerDown && ++(touchIdle) > 25) {
					touchIdle =  0;
					cameraController.setFocusIndex(PlayerBoard.currentPlayer);
				}
				// A released tap while the player can shoot, is below max energy and is not
				// blocked sets the aim target in world coordinates and starts charging.
				if (PlayerBoard.getSelectedPlayer().shoot() && GameCanvas.pointerDragging && GameCanvas.pointerTouched) {
					if (PlayerBoard.isCurrentTurn() && PlayerBoard.getSelectedPlayer().energy < PlayerBoard.getSelectedPlayer().maxEnergy && !PlayerBoard.getSelectedPlayer().blocked) {
						PlayerBoard.getSelectedPlayer().targetX2 = GameCanvas.pointerX + Camera.shakeX;
						PlayerBoard.getSelectedPlayer().targetY2 = GameCanvas.pointerY + Camera.shakeY;
						PlayerBoard.getSelectedPlayer().chargeFlag = true;
						PlayerBoard.getSelectedPlayer().state =  1;
						PlayerBoard.getSelectedPlayer().attackReady = true;
						// The target is clamped to x in [10, mapWidth-10] and y in [0,
						// mapHeight-50]; a tap at screen x 3 with camera x 0 becomes x 10.
						if (PlayerBoard.getSelectedPlayer().targetX2 < 10) {
							PlayerBoard.getSelectedPlayer().targetX2 =  10;
						}
						if (PlayerBoard.getSelectedPlayer().targetX2 > WorldMap.mapWidth - 10) {
							PlayerBoard.getSelectedPlayer().targetX2 = WorldMap.mapWidth - 10;
						}
						if (PlayerBoard.getSelectedPlayer().targetY2 < 0) {
							PlayerBoard.getSelectedPlayer().targetY2 = 0;
						}
						if (PlayerBoard.getSelectedPlayer().targetY2 > WorldMap.mapHeight - 50) {
							PlayerBoard.getSelectedPlayer().targetY2 =  WorldMap.mapHeight - 50;
						}
					}
					GameCanvas.pointerDragging = false;
				}
			}
		}
	}

	/**
	 * Sends the chat form text when it is not empty, copies messageTimer into msgDelay and closes
	 * the popup; the exact text "dis" also disconnects.
	 */
	private void sendChatMessage()
	{
		String text;
		if (!(text= GameCanvas.shopManager.cardForm.getText()).equals("")) {
			ServerRequests.getInstance().sendPassword(text);
		}
		msgDelay= messageTimer;
		if (text.equals("dis")) {
			NetState.getInstance().disconnect();
		}

		GameCanvas.closePopup();
	}


	/**
	 * Tiles barImage every 33 pixels along the bottom; the loop runs width/33 + 1 times to cover
	 * the last partial tile, so a width of 240 draws 8 tiles up to x 264.
	 */
	private static void drawGroundTiles(ScaledGraphics gfx) {
		for (int i = 0; i <= PopupMenu.width / 33; i++) {
			gfx.drawImage(barImage, Camera.shakeX + (i * 33), (PopupMenu.height - 17) + Camera.shakeY, 0);
		}
	}

	/**
	 * Adding a bomb also runs notifyEffect, which extends the countdown and forces a redraw.
	 */
	public static void addEffect(Bomb effect) {
		botList.addElement(effect);
		notifyEffect();
	}

	/**
	 * Marks the first bomb with the id as done and moves land at its spot; after a match it
	 * returns, so notifyEffect runs only when no bomb matched.
	 */
	public static void removeEffect(int targetId)
	{
		for (int i1 = 0; i1 < botList.size(); i1++) {
			Bomb effect;
			if ((effect = (Bomb)botList.elementAt(i1)).id == targetId) {
				effect.done = true;
				mapLayer.moveLands(effect.x, effect.y, (byte)57);
				return;
			}
		}
		notifyEffect();
	}


	/**
	 * Each server event adds 2 to the countdown, restarts the canvas tick window at a limit of 20
	 * and requests a redraw; when the current scene is sceneFactory it also waits on the GameUtil
	 * lock.
	 */
	public static void notifyEffect() {
		superPowerManager.remaining += 2;
		GameCanvas.tickLimit =  20;
		GameCanvas.tickCounter =  0;
		GameCanvas.needsRedraw =  true;
		if (GameCanvas.currentScene == GameCanvas.sceneFactory)
			GameUtil.waitLock();

	}


	/**
	 * Logged-in retreat: disconnects, releases match resources and extra player slots, then opens
	 * the game menu; it does nothing otherwise.
	 */
	private void retreat() {
		if (MyMidlet.loggedIn) {
			ServerRequests.getInstance().disconnect();
			this.onExit();
			releaseTeams();
			GameMenu.getInstance().open();
		}
	}



	/**
	 * Leaves the result screen. A logged-in player either returns to the game menu (training) or
	 * resets the room and shows the game timer, then the GameUtil lock is released. After that
	 * every player's displayMode is reset, and linked players take back the linked boss's slots
	 * and max HP at full health.
	 */
	private void startBattle() {
		if (MyMidlet.loggedIn) {
			this.onExit();
			releaseTeams();
			if (trainingEnded) {
				ServerRequests.getInstance().disconnect();
				trainingEnded= false;
				GameMenu.getInstance().setMenuState(0,0);
				GameMenu.getInstance().open();

			}  else {
				RoomPanel.resetRoom();
				GameCanvas.gameTimer.show();
			}
			GameUtil.notifyLock();
		}

		for(int i=0; i< PlayerBoard.players.length;i++)
		{
			if(PlayerBoard.players[i]!= null)
			{
				PlayerBoard.players[i].displayMode= 0;
				Boss boss;
				if((boss = PlayerBoard.players[i]).hasLinked)
				{
					boss.hasLinked = false;
					if(boss.linkedBoss != null) {

						boss.weaponSlotA=boss.linkedBoss.weaponSlotA;
						boss.weaponSlotB=boss.linkedBoss.weaponSlotB;
						boss.weaponSlotC=boss.linkedBoss.weaponSlotC;
						boss.weaponId=boss.linkedBoss.weaponId;
						boss.weaponSlotE=boss.linkedBoss.weaponSlotE;
						boss.weaponSlotF=boss.linkedBoss.weaponSlotF;
						boss.bossType=boss.linkedBoss.bossType;
						boss.hpMax=boss.linkedBoss.hpMax;
						boss.hpCurrent= boss.hpMax;
						// The copied bossType is replaced by 4 and rage set to 25 right after, so
						// the linked boss's type does not last.
						boss.rageCurrent =  25;
						boss.bossType =  4;
						boss.linkedBoss = null;
					}
				}
			}
		}
	}

	/**
	 * Resets the map panel and refreshes it at once so the next frame shows the default view.
	 */
	private static void resetCamera()
	{
		GameCanvas.mapPanel.reset();
		GameCanvas.mapPanel.update();
	}

	/**
	 * Advances one tick of scene state. During the drop-in it returns early, so battlefield,
	 * bullets, bombs, messages and the countdown advance only after the landing.
	 */
	public final void onOpen() {
		// With introSpeed 10 the banner goes from -82 to -72 ... -2, then 8, which is clamped to 0
		// on the ninth tick; it holds for 51 ticks, then slides back while above -82.
		if (introActive) {
			introOffsetY += introSpeed;
			if (introOffsetY >= 0) {
				introOffsetY =  0;
				if (++(introPause) > 50) {
					introActive = false;
					introPause = 0;
				}
			}
		} else if (introOffsetY >= -82) {
			introOffsetY -= introSpeed;
		}
		Background.updateClouds();
		Background.updateFog();
		if (GameCanvas.frameCounter % 2 == 0 && ++(waveFrame) > 5) {
			waveFrame = 0;
		}
		// effectFrame advances only while charging and clears chargeFlag after 8 ticks, which also
		// hides the target marker in render.
		if (( PlayerBoard.getSelectedPlayer().chargeFlag)  && ++(effectFrame) > 7) {
			effectFrame = 0;
			PlayerBoard.getSelectedPlayer().chargeFlag = false;
		} 
		if (tickCount < 200) {
			++(tickCount);
		}
		GameState3 self = this;
		// After a 10-tick delay the overlay rises 4 pixels per tick; with halfScreenHeight 160 and
		// a limit of 110 it stops at 108 after 13 steps.
		if (!statusText.equals("") && statusText != null) {
			self.rotation += 2;
			if (self.rotation > 360) {
				self.rotation =  0;
			}
			if (++(self.countdown) > 10) {
				self.countdown =  11;
				if (self.overlayY > self.overlayLimit) {
					self.overlayY -= 4;
				}
			}
		}
		if (snowParticles != null) {
			snowParticles.update();
		}
		if (bigParticles != null) {
			bigParticles.update();
		}
		// While moving, the selected player sinks 5 pixels per tick until within 5 of startY, then
		// snaps to it; open lifts it by 108, so the landing takes 22 ticks.
		if (animations != null && animations.size() > 0) {
			for (int i1 = 0; i1 < animations.size(); i1++) {
				Monster monster;
				(monster = (Monster)animations.elementAt(i1)).update();
				if (moving) {
					PlayerBoard.updateIntro();
					// The landing position is mirrored into targetPosY and targetY2 so the
					// movement and aim code start from the ground.
					if (( PlayerBoard.getSelectedPlayer().posY + 5) < startY) {
						 PlayerBoard.getSelectedPlayer().posY += 5;
					} else {
						PlayerBoard.getSelectedPlayer().state =  0;
						PlayerBoard.getSelectedPlayer().updateAim();
						PlayerBoard.getSelectedPlayer().posY = startY;
						moving = false;
					}
					PlayerBoard.getSelectedPlayer().targetPosY =  PlayerBoard.getSelectedPlayer().posY;
					PlayerBoard.getSelectedPlayer().targetY2 = PlayerBoard.getSelectedPlayer().posY;
					cameraController.update();
					return;
				} else if (monster.posX < (Camera.shakeX - 100)) {
					animations.removeElement(monster);
				}
			}
		}
		Cache.update();
		// The highlight clears 11 ticks after a press, except for button 4, which stays until
		// something else changes it.
		if (selectedButton != -1 && selectedButton != 4 && ++(buttonTimer) > 10) {
			buttonTimer =  0;
			selectedButton =  -1;
		}
		windX = 12 * MathUtil.cos(angleValue) >> 10;
		windY = 12 * MathUtil.sin(angleValue) >> 10;
		self = this;
		// The grid slides open or closed by 10 pixels per tick and snaps at the ends so the offset
		// stays within 0 to menuHeight.
		if (menuOpen) {
			if (self.menuOffset + 10 < self.menuHeight) {
				self.menuOffset += 10;
			} else {
				self.menuOffset =  self.menuHeight;
			}
		} else if (self.menuOffset - 10 > 0) {
			self.menuOffset -= 10;
		} else {
			self.menuOffset =  0;
		}
		if (trainingEnded) {
			tutorial.update();
		}
		if (msgDelay > 0) {
			--(msgDelay);
		}
		tickMessages();
		cameraController.update();
		effectManager.update();
		GameUtil.tick();
		// Battlefield logic waits for the landing even though other systems keep updating.
		if (!moving) {
			battleField.update();
		}
		hudLayer.updateAll();
		for (int i1 = 0; i1 < botList.size(); i1++) {
			Bomb effect;
			if ((effect = (Bomb)botList.elementAt(i1)) != null) {
				effect.update();
			}
		}
		for (int i1 = 0; i1 < exsList.size(); i1++) {
			((Effect2)exsList.elementAt(i1)).update();
		}
		superPowerManager.reset();
		if (++(frameCount) > 10000) {
			frameCount =  0;
		}
		// Moves introY up one pixel a tick; below 50 the effect stops and introY is parked at
		// mid-height minus 15.
		if (introShow) {
			(introY)--;
			if (introY < 50) {
				introShow = false;
				introY =  (PopupMenu.height / 2) - 15;
			}
		}
	}

	/**
	 * Queues a floating-damage line for the player; the guard returns when the id maps to an empty
	 * slot. Damage 30 gives " +30" with the unit text, and -12 gives " -12".
	 */
	public final void showDamage(int damage, int player) {
		if( PlayerBoard.players[ PlayerBoard.findIndexById(player)] == null)
			return;

		if(PlayerBoard.players != null) {
			if (damage > 0) {
				addMessage(player, new StringBuffer().append(" +").append(damage).append(Strings.getUnitText()).toString());
			}
			else {
				addMessage(player,new StringBuffer().append(" ").append(damage).append(Strings.getUnitText()).toString());
			}
		}
	}

	/**
	 * Switches to the result screen: sets the overlay range, clears messages, stores the rewards,
	 * stops the countdown and picks the result text. Result 2 means quit and clears the players, 1
	 * means win, and any other value means lose.
	 */
	public final void startRound(byte result, short _atk, int _hp, short _def, short[] bonuses) {
		overlayY = GameCanvas.halfScreenHeight;
		overlayLimit = GameCanvas.halfScreenHeight - 50;
		// Short screens stop the overlay 60 pixels above centre instead of 50, and gifts lift it
		// 10 more to make room for the larger panel.
		if (GameCanvas.screenHeight < 200) {
			overlayLimit =  (GameCanvas.halfScreenHeight - 60);
		}
		if (bonuses.length > 0) {
			overlayLimit -= 10;
		}
		countdown = 0;
		messageList.removeAllElements();
		bonusAttack =  _atk;
		bonusHp =  _hp;
		bonusDefense =  _def;
		giftBonuses = bonuses;
		introY =  PopupMenu.height / 2;
		introShow = true;
		superPowerManager.stop();
		boolean win;
		if (result == 2) {
			statusText = Strings.getStateQuit();
			PlayerBoard.clearPlayers();
		} else if (PlayerBoard.players[playerIndex] != null) {

			// On a win, win takes the local player's hasShield value, so the check below passes
			// and updatePlayersState receives hasShield; on a loss win is the opposite of
			// hasShield and the call is skipped.
			if (result == 1) {
				statusText = Strings.getStateWin();
				if  ( PlayerBoard.players[playerIndex].hasShield) {
					win= true;
				} else {
					win= false;
				}
			} else {
				statusText=Strings.getStateLose();

				if  ( PlayerBoard.players[playerIndex].hasShield) {
					win= false;
				} else {
					win= true;
				}
			}
			if (win== PlayerBoard.players[playerIndex].hasShield) {
				PlayerBoard.updatePlayersState(win);
			}
		}
		// On key devices the result button starts focused so the confirm key reaches it.
		if (!GameCanvas.hasPointer) {
			chatButton.focused= true;
		}
		tutorial.finished = true;
		// In training a win disconnects and offers command 1000, which marks the player logged in;
		// any other result offers command 999, which resets the room and requests info again.
		if(!MyMidlet.loggedIn) {
			if(statusText.equals(Strings.getStateWin())) {
				ServerRequests.getInstance().disconnect();
				GameCanvas.showPopup("Xin chúc mừng, bạn đã hoàn thành phần chơi luyện tập", new Command(Strings.getOkText(), this, 1000, null));
			} else {
				GameCanvas.showPopup("Bạn phải chiến thắng đối thủ mới có thể đi tiếp, vui lòng chơi lại", new Command(Strings.getOkText(), this, 999, null));
			}
			PopupMenu.resetInput();

		}
	}

	/**
	 * Builds seven x and seven y positions around (x, y): 0 at 85 above, 1 to 3 at 70 above (30
	 * right, 30 left, centre), 4 at 35 above, and 5 and 6 at 10 right and left. For (100, 200),
	 * entry 0 is (100, 115) and entry 6 is (90, 200).
	 */
	public static int[][] buildButtonRects(int x, int y, int size)
	{
		int[] xs= new int[7];
		int[] ys= new int[7];
		xs[6]= x - 10;
		ys[6]= y;
		xs[5]= x + 10;
		ys[5]= y;
		xs[4]= x;
		ys[4]= y - 35;
		xs[3]= x;
		ys[3]= y - 70;
		xs[2]= x - 30;
		ys[2]= y - 70;
		xs[1]= x + 30;
		ys[1]= y - 70;
		xs[0]= x;
		ys[0]= y - 85;
		return new int[][] {xs,ys};
	}

	/**
	 * Flag 1 makes the target visible, and any other value hides it; when the target is the local
	 * player, viewingPlayer follows so render paints the white cover.
	 */
	public static void setPlayerFlag(byte target, byte flag)
	{
		if (flag == 1) {
			PlayerBoard.players[target].invisible = false;
			if (target == playerIndex)
				viewingPlayer= false;
		} else {
			PlayerBoard.players[target].invisible= true;
			new StringBuffer(String.valueOf(PlayerBoard.players[target].label)).append(" CAN NOT SEE");
			MathUtil.init();
			if(target == playerIndex)
				viewingPlayer =  true;
		}
		notifyEffect();
	}

	/**
	 * These event handlers each change one flag on the player slot, move the camera where needed
	 * and run notifyEffect; only setPlayerGhost checks for an empty slot.
	 */
	public static void setPlayerReady(byte target) {
		PlayerBoard.players[target].busy = false;
		cameraController.setFocusIndex(target);
		notifyEffect();
	}

	public static void setPlayerDone(byte target) {
		PlayerBoard.players[target].acting = false;
		cameraController.setFocusIndex( target);
		notifyEffect();
	}

	public static void setPlayerGhost(byte player, byte flag)
	{
		if ( PlayerBoard.players[player] == null)
			return;
		if ((int)flag == 1) {
			PlayerBoard.players[player].blocked = false;
		} else {
			PlayerBoard.players[player].blocked = true;
		}
		notifyEffect();
	}

	public static void setPlayerShield(byte target) {
		PlayerBoard.players[target].shielded = true;
		notifyEffect();

	}


	/**
	 * Paints one frame: background, world under camera translation, players, sprites other than
	 * planes, bombs, bullets, effects and screen bursts, then the HUD and overlays in screen
	 * space, and last the camera-mode command bar. Later draws cover earlier ones, so this order
	 * sets the layering.
	 */
	public final void render(ScaledGraphics gfx) {
		Background.paintBack(gfx);
		if (snowParticles != null) {
			snowParticles.paint(gfx);
		}
		if (!GameCanvas.mapPanel.active) {
			GameCanvas.paintStatus(gfx);
		}
		Cache.drawBack(gfx);
		Camera.translate(gfx);
		// During a super power the whole world shakes 3 pixels sideways, to the right on one frame
		// in three and to the left otherwise.
		if (superPowerActive) {
			gfx.translate(GameCanvas.frameCounter % 3 == 0 ? 3 : -3, 0);
		}
		WorldMap.paint(gfx);
		if (viewingPlayer) {
			gfx.setColor(16777215);
			gfx.fillRect(Camera.shakeX, Camera.shakeY, PopupMenu.width, PopupMenu.height);
		}
		if (animations != null && animations.size() > 0) {
			for (int i1 = 0; i1 < animations.size(); i1++) {
				Monster monster;
				(monster = (Monster)animations.elementAt(i1)).paint(gfx);
			}
		}
		battleField.paint(gfx);
		for (int i1 = 0; i1 < GameCanvas.sprites.size(); i1++) {
			Sprite sprite;
			if (!((sprite = (Sprite)GameCanvas.sprites.elementAt(i1)) instanceof Plane)) {
				((Sprite)GameCanvas.sprites.elementAt(i1)).paint(gfx);
			}
		}
		// The aim-target marker alternates between two images while charging.
		if (PlayerBoard.isCurrentTurn() && PlayerBoard.getSelectedPlayer().chargeFlag) {
			gfx.drawImage(smallImages[effectFrame % 2], PlayerBoard.getSelectedPlayer().targetX2, PlayerBoard.getSelectedPlayer().targetY2, 3);
		}
		for (int i1 = 0; i1 < botList.size(); i1++) {
			Bomb bomb;
			if ((bomb = (Bomb)botList.elementAt(i1)) != null) {
				// A bomb sprite has two 28x15 frames stacked vertically; the timer text shows on
				// half of each 10-frame cycle, and the progress bar fills 18 pixels at 100, so 50
				// fills 9.
				int frame = GameCanvas.frameCounter % 3 == 0 ? 0 : 1;
				gfx.drawRegion(Bomb.image, 0, frame * 15, 28, 15, 0, bomb.x, bomb.y, 33);
				if (GameCanvas.frameCounter % 10 > 5) {
					Font.fontDefault.drawText(gfx, new StringBuffer(String.valueOf(bomb.timeLeft)).toString(), bomb.x - 18, bomb.y - 10, 1, Font.fontOutline);
				}
				if (bomb.progress != 0) {
					if (GameCanvas.frameCounter % 10 > 5) {
						SpriteCache.draw(gfx, 1698, bomb.x, bomb.y + 27, 0, 3, false);
					} else {
						SpriteCache.draw(gfx, 1699, bomb.x, bomb.y + 27, 0, 3, false);
					}
					gfx.setColor(16777215);
					gfx.fillRect(bomb.x - 10, bomb.y + 10, 20, 5);
					gfx.setColor(16711680);
					gfx.fillRect(bomb.x - 9, bomb.y + 11, 18, 3);
					gfx.setColor(16777215);
					int progressW = 18 * bomb.progress / 100;
					gfx.fillRect(bomb.x - 9, bomb.y + 11, progressW, 3);
				}
			}
		}
		Cache.draw(gfx);
		// Blocked players get a marker 12 pixels above their position.
		for (int i1 = 0; i1 < PlayerBoard.players.length; i1++) {
			if (PlayerBoard.players[i1] != null && PlayerBoard.players[i1].blocked) {
				gfx.drawImage(Effect2.effectImage2, PlayerBoard.players[i1].posX, PlayerBoard.players[i1].posY - 12, 3);
			}
		}
		hudLayer.paint(gfx);
		effectManager.paint(gfx);
		// The ring grows by 1, 2, 3 ... pixels per frame, so after n frames the radius is
		// n(n+1)/2. It ends once its left edge passes 0 and the radius reaches the map width, then
		// counts down 19 frames before releasing the GameUtil lock.
		if (superPowerActive) {
			powerSpeed++;
			if (powerFrames >= 0) {
				powerFrames += powerSpeed;
			}
			if (powerFrames < 0) {
				powerFrames--;
				if (powerFrames == -20) {
					superPowerActive = false;
					powerFrames = 0;
					powerSpeed = 0;
					GameUtil.notifyLock();
				}
			} else if (targetX - powerFrames <= 0 && powerFrames >= WorldMap.mapWidth || powerFrames <= 0) {
				powerFrames = -1;
			} else {
				gfx.setColor(16777215);
				// At low or medium quality, or with the background disabled, a full-screen white
				// fill replaces the arc.
				if (!Background.disabled && GameUtil.quality != GameUtil.qualityLow && GameUtil.quality != GameUtil.qualityMedium) {
					gfx.fillArc(targetX - powerFrames, targetY - powerFrames, 2 * powerFrames, 2 * powerFrames, 0, 360);
				} else {
					gfx.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
				}
			}
		}
		if (bigParticles != null) {
			// The clip and camera translation are set again after the large particles so the
			// Effect2 list draws in world space.
			bigParticles.paint(gfx);
			gfx.setClip(0, 0, PopupMenu.width, PopupMenu.height);
			Camera.translate(gfx);
		}
		for (int i1 = 0; i1 < exsList.size(); i1++) {
			((Effect2)exsList.elementAt(i1)).paint(gfx);
		}
		Background.paintFront(gfx);
		if (shaking) {
			effectTimer++;
			if (effectTimer % 2 == 0) {
				new Effect2(shakeX + MathUtil.random(-20, 20), shakeY + MathUtil.random(-20, 20), (byte)8);
			}
			if (effectTimer == 10) {
				effectTimer = 0;
				shaking = false;
			}
		}
		if (flashing) {
			effectTimer++;
			if (effectTimer % 2 == 0) {
				new Effect2(effectX + MathUtil.random(-50, 50), effectY + MathUtil.random(-50, 50), (byte)14);
			}
			if (effectTimer == 30) {
				effectTimer = 0;
				flashing = false;
			}
		}
		if (blinking) {
			effectTimer++;
			if (effectTimer % 2 == 0) {
				new Effect2(effectX2 + MathUtil.random(-50, 50), effectY2 + MathUtil.random(-50, 50), (byte)0);
			}
			if (effectTimer == 60) {
				effectTimer = 0;
				blinking = false;
			}
		}
		if (pulsing) {
			effectTimer++;
			if (effectTimer % 2 == 0) {
				new Effect2(effectX3 + MathUtil.random(-50, 50), effectY3 + MathUtil.random(-50, 50), (byte)15);
			}
			if (effectTimer == 60) {
				effectTimer = 0;
				pulsing = false;
			}
		}
		// Damage frame on 3 of every 5 frames while effectMode is 2 and the selected player is in
		// state 8; the 50x256 image is repeated in 256-pixel segments along all four edges, up to
		// three segments per edge.
		if (Camera.effectMode == 2 && GameCanvas.frameCounter % 5 > 1 && PlayerBoard.getSelectedPlayer().state == 8 && !Background.disabled) {
			gfx.drawImage(damageImage, Camera.shakeX, Camera.shakeY, 0);
			gfx.drawRegion(damageImage, 0, 0, 50, 256, 3, Camera.shakeX + GameCanvas.screenWidth - 50, Camera.shakeY, 0);
			if (GameCanvas.screenHeight > 256) {
				gfx.drawImage(damageImage, Camera.shakeX, Camera.shakeY + 256, 0);
				gfx.drawRegion(damageImage, 0, 0, 50, 256, 3, Camera.shakeX + GameCanvas.screenWidth - 50, Camera.shakeY + 256, 0);
			}
			if (GameCanvas.screenHeight > 512) {
				gfx.drawImage(damageImage, Camera.shakeX, Camera.shakeY + 512, 0);
				gfx.drawRegion(damageImage, 0, 0, 50, 256, 3, Camera.shakeX + GameCanvas.screenWidth - 50, Camera.shakeY + 512, 0);
			}
			gfx.drawRegion(damageImage, 0, 0, 50, 256, 4, Camera.shakeX, Camera.shakeY, 0);
			gfx.drawRegion(damageImage, 0, 0, 50, 256, 6, Camera.shakeX, Camera.shakeY + GameCanvas.screenHeight - 50, 0);
			if (GameCanvas.screenWidth > 256) {
				gfx.drawRegion(damageImage, 0, 0, 50, 256, 4, Camera.shakeX + 256, Camera.shakeY, 0);
				gfx.drawRegion(damageImage, 0, 0, 50, 256, 6, Camera.shakeX + 256, Camera.shakeY + GameCanvas.screenHeight - 50, 0);
			}
			if (GameCanvas.screenWidth > 512) {
				gfx.drawRegion(damageImage, 0, 0, 50, 256, 4, Camera.shakeX + 512, Camera.shakeY, 0);
				gfx.drawRegion(damageImage, 0, 0, 50, 256, 6, Camera.shakeX + 512, Camera.shakeY + GameCanvas.screenHeight - 50, 0);
			}
		}
		// Key devices get a blinking aiming hint whose text depends on attackReady.
		if (!GameCanvas.mainMenu.active && PlayerBoard.getSelectedPlayer().shoot() && PlayerBoard.isCurrentTurn() && !GameCanvas.hasPointer) {
			if (PlayerBoard.getSelectedPlayer().attackReady) {
				if (GameCanvas.frameCounter % 5 > 2) {
					Font.fontHint.drawText(gfx, "Bấm phím bắn để canh góc", Camera.shakeX + GameCanvas.halfScreenWidth, Camera.shakeY + GameCanvas.screenHeight - 35, 2);
				}
			} else if (GameCanvas.frameCounter % 5 > 2) {
				Font.fontNotice.drawText(gfx, "Chế độ nhắm bắn được kích hoạt", Camera.shakeX + GameCanvas.halfScreenWidth, Camera.shakeY + GameCanvas.screenHeight - 35, 2);
			}
		}
		if (!trainingEnded) {
			superPowerManager.paint(gfx);
		}
		// The wind HUD appears only without a result; the arrow is drawn only when wind is
		// non-zero, offset by windX and windY.
		if (statusText.equals("") || statusText == null) {
			gfx.drawImage(windBase, GameCanvas.screenWidth / 2 + Camera.shakeX, Camera.shakeY + 19, 3);
			if (powerValue != 0) {
				gfx.drawImage(windIcon, GameCanvas.screenWidth / 2 + Camera.shakeX + windX, Camera.shakeY + 21 + windY, 3);
			}
			if (!pulseDir) {
				pulseFrame2++;
			} else {
				pulseFrame2--;
			}
			if (pulseFrame2 > 5) {
				pulseDir = true;
			}
			if (pulseFrame2 < 0) {
				pulseDir = false;
			}
			gfx.drawImage(windLeft, GameCanvas.screenWidth / 2 + Camera.shakeX, Camera.shakeY + 21, 3);
			Font.fontNumber.drawText(gfx, new StringBuffer(String.valueOf(powerValue)).toString(), GameCanvas.screenWidth / 2 - 28 + Camera.shakeX, Font.fontSmall.getHeight() / 2 + Camera.shakeY, 2);
			Font.fontTeam2.drawText(gfx, new StringBuffer(String.valueOf(angleValue)).toString(), GameCanvas.screenWidth / 2 + 30 + Camera.shakeX, Font.fontSmall.getHeight() / 2 + Camera.shakeY, 2);
		}
		battleField.paintOverlay(gfx);
		if (!GameCanvas.mainMenu.active && GameCanvas.activePopup == null && !menuOpen) {
			if (Camera.state == 0 && !GameCanvas.hasPointer && GameCanvas.frameCounter % 10 > 3) {
				Font.fontDefault.drawText(gfx, Strings.getCameraHint(), Camera.shakeX + PopupMenu.width - 5, Camera.shakeY + 6, 1);
			}
		}
		// Bottom HUD on the local turn: two bars either side of barX with a 15-pixel gap. The left
		// bar fills by used energy, (max - energy) * len / max, so max 100, energy 25 and len 45
		// give 33 pixels. The right bar shows charge out of 30.
		if ((statusText.equals("") || statusText == null) && Camera.state != 0 && !GameCanvas.mainMenu.active) {
			if (PlayerBoard.isCurrentTurn() && PlayerBoard.getCurrentPlayer() != null) {
				drawGroundTiles(gfx);
				float barX;
				float barWidth;
				// Bar length is (width - 170) / 2 with a pointer and (width - 150) / 2 without,
				// never below 30; a width of 320 with a pointer gives 75.
				if (GameCanvas.hasPointer) {
					barX = Camera.shakeX + 70 + (PopupMenu.width - 110 >> 1);
					barWidth = PopupMenu.width - 170 >> 1;
				} else {
					barX = Camera.shakeX + (PopupMenu.width >> 1);
					barWidth = PopupMenu.width - 150 >> 1;
				}
				if (barWidth < 30.0F) {
					barWidth = 30.0F;
				}
				float barY = Camera.shakeY + PopupMenu.height - 25 + 5;
				float charge = PlayerBoard.getSelectedPlayer().state == 3 ? PlayerBoard.getSelectedPlayer().chargeV : 0.0F;
				int mark = (int)PlayerBoard.getSelectedPlayer().chargeMarkV;
				float energy = PlayerBoard.getSelectedPlayer().energy;
				int len = (int)barWidth;
				drawBar(imgBack0, imgBack1, imgBack2, barX - 15.0F - len, barY + 8.0F, len, gfx);
				drawBar(imgBack0, imgBack1, imgBack2, barX + 15.0F, barY + 8.0F, len, gfx);
				float fill = (PlayerBoard.getSelectedPlayer().maxEnergy - energy) * len / PlayerBoard.getSelectedPlayer().maxEnergy;
				drawBar(imgLine0, imgLine1, imgLine2, barX - 15.0F - len, barY + 8.0F, len, fill, gfx);
				drawBar(imgLineA0, imgLineA1, imgLineA2, barX + 15.0F, barY + 8.0F, len, charge * len / 30.0F, gfx);
				// The mark line shows the previous charge level on the same scale of 30.
				if (mark > 0) {
					gfx.setColor(16482175);
					gfx.drawLine(barX + mark * len / 30 + 15.0F, barY + 8.0F, barX + mark * len / 30 + 15.0F, barY + 7.0F + 8.0F, false);
				}
				if (PlayerBoard.getSelectedPlayer().hasSecondCharge) {
					float barY2 = Camera.shakeY + PopupMenu.height - 25 + 5;
					float charge2 = PlayerBoard.getSelectedPlayer().state == 3 ? PlayerBoard.getSelectedPlayer().chargeW : 0.0F;
					int mark2 = (int)PlayerBoard.getSelectedPlayer().chargeMarkW;
					int len2 = (int)barWidth;
					drawBar(imgLineB0, imgLineB1, imgLineB2, barX + 15.0F, barY2 + 8.0F, len2, charge2 * len2 / 30.0F, gfx);
					if (mark2 > 0) {
						gfx.setColor(5567682);
						gfx.drawLine(barX + mark2 * len2 / 30 + 15.0F, barY2 + 8.0F, barX + mark2 * len2 / 30 + 15.0F, barY2 + 7.0F + 8.0F, false);
					}
				}
				// Angles of 90 or more are shown as 180 - angle, so both facings read 0 to 90; 120
				// shows as 60.
				int angleY = Camera.shakeY + PopupMenu.height - 25 + 8;
				int angle = PlayerBoard.getSelectedPlayer().angle;
				int angleX = (int)barX;
				gfx.drawImage(angleImage, angleX, angleY + 3, 17);
				Font.fontSmall.drawText(gfx, new StringBuffer().append(angle >= 90 ? 180 - angle : angle).toString(), angleX, angleY + 4, 2);
			}
			// The translation is cleared so the buttons below are placed in screen coordinates.
			gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
			if (!moving) {
				if (GameCanvas.hasPointer) {
					if (PlayerBoard.isCurrentTurn()) {
						gfx.drawImage(moveImage, 0, PopupMenu.height, MathUtil.anchorBottomLeft);
						gfx.drawImage(shotImage, PopupMenu.width, PopupMenu.height, MathUtil.anchorBottomRight);
						if (selectedButton == 12) {
							gfx.drawImage(angleLit, GameCanvas.halfScreenWidth - 30, PopupMenu.height - 46, 0);
						} else {
							gfx.drawImage(angleDim, GameCanvas.halfScreenWidth - 30, PopupMenu.height - 44, 0);
						}
						if (selectedButton == 13) {
							gfx.drawRegion(angleLit, 0, 0, 33, 33, 3, GameCanvas.halfScreenWidth + 30, PopupMenu.height - 46, 0);
						} else {
							gfx.drawRegion(angleDim, 0, 0, 33, 33, 3, GameCanvas.halfScreenWidth + 30, PopupMenu.height - 44, 0);
						}
						if (!trainingEnded) {
							gfx.drawImage(skipImage, PopupMenu.width - 30, PopupMenu.height - 63, 0);
							gfx.drawImage(skillImage, PopupMenu.width - 60, PopupMenu.height - 50, 0);
							if (PlayerBoard.getSelectedPlayer().skillCharge == 100) {
								if (GameCanvas.frameCounter % 10 > 2) {
									gfx.drawImage(skill2Image, PopupMenu.width - 60, PopupMenu.height - 50, 0);
								}
							} else {
								// The skill icon fills from the top in proportion to skillCharge,
								// 13 pixels at 100, so 50 shows 6 pixels; when full it blinks
								// instead.
								int clipH = PlayerBoard.getSelectedPlayer().skillCharge * 13 / 100;
								gfx.clipRect(PopupMenu.width - 60, PopupMenu.height - 46, 21, clipH);
								gfx.drawImage(skill2Image, PopupMenu.width - 60, PopupMenu.height - 50, 0);
							}
							GameCanvas.paintControls(gfx);
						}
					}
					// A large clip undoes the skill fill clip before the top buttons draw.
					gfx.setClip(0, 0, 1000, 1000);
					gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
					// Outside training the function and list buttons always show; in training they
					// appear only after tutorial steps 6 and 5 have passed.
					if (!trainingEnded || MyMidlet.loggedIn) {
						gfx.drawImage(functionImage, PopupMenu.width, 0, MathUtil.anchorTopRight);
					}
					if (trainingEnded && !MyMidlet.loggedIn && tutorial.step > 6) {
						gfx.drawImage(functionImage, PopupMenu.width, 0, MathUtil.anchorTopRight);
					}
					if (!trainingEnded || MyMidlet.loggedIn) {
						gfx.drawImage(listImage, 0, 0, 0);
					}
					if (trainingEnded && !MyMidlet.loggedIn && tutorial.step > 5) {
						gfx.drawImage(listImage, 0, 0, 0);
					}
				} else {
					gfx.drawImage(menuButtonImage, PopupMenu.width - 35, PopupMenu.height - 20, 0);
					if (PlayerBoard.isCurrentTurn()) {
						gfx.drawRegion(listImage, 0, 0, 35, 20, 1, 0, PopupMenu.height - 20, 0);
						if (!trainingEnded) {
							gfx.drawImage(skillImage, PopupMenu.width - 25, PopupMenu.height - 50, 0);
							if (PlayerBoard.getSelectedPlayer().skillCharge == 100) {
								if (GameCanvas.frameCounter % 10 > 2) {
									gfx.drawImage(skill2Image, PopupMenu.width - 25, PopupMenu.height - 50, 0);
								}
							} else {
								int clipH = PlayerBoard.getSelectedPlayer().skillCharge * 13 / 100;
								gfx.clipRect(PopupMenu.width - 25, PopupMenu.height - 46, 21, clipH);
								gfx.drawImage(skill2Image, PopupMenu.width - 25, PopupMenu.height - 50, 0);
								gfx.setClip(0, 0, PopupMenu.width, PopupMenu.height);
							}
						}
					}
				}
			}
		}
		gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
		drawTip(gfx);
		// The intro banner of plane frames and the player name is drawn at introOffsetY, with the
		// third plane alternating frames every 4 frames.
		int bannerY = infoY + 8;
		gfx.drawImage(Plane.frames[1], introOffsetY, bannerY, 0);
		gfx.drawImage(Plane.frames[1], introOffsetY + 10, bannerY, 0);
		if (GameCanvas.frameCounter % 8 < 4) {
			gfx.drawImage(Plane.frames[2], introOffsetY + 50, bannerY + 1, 0);
		} else {
			gfx.drawImage(Plane.frames[3], introOffsetY + 50, bannerY, 0);
		}
		Font.fontBanner.drawText(gfx, playerName, introOffsetY + 32, infoY + 17, 2);
		// Score rows start 40 pixels down with a pointer and 5 without, 12 pixels apart and
		// right-aligned; the first row also gets the drifting iconMenuImage marker to the left of
		// its name.
		int listY = GameCanvas.hasPointer ? 40 : 5;
		gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
		if (Camera.state != 0) {
			if ((statusText.equals("") || statusText == null) && playerIds != null && playerScores != null) {
				for (int i2 = 0; i2 < playerIds.length; i2++) {
					Boss boss;
					if ((boss = PlayerBoard.getPlayer(playerIds[i2])) != null) {
						Font teamFont;
						if (boss.labelType == 2) {
							teamFont = Font.fontTeam2;
						} else {
							teamFont = boss.labelType == 0 ? Font.fontTeam0 : Font.fontNumber;
						}
						Font shade = Font.fontShadow;
						Font.fontDefault.getWidth(new StringBuffer(String.valueOf(playerScores[i2])).toString());
						if (i2 == 0) {
							int nameW = Font.fontDefault.getWidth(new StringBuffer(String.valueOf(PlayerBoard.getPlayer(playerIds[i2]).label)).append(": ").toString());
							gfx.drawRegion(iconMenuImage, 0, 0, 13, 8, 6, GameCanvas.screenWidth - 34 - nameW + waveFrame, i2 * 12 + listY - 3, 0);
						}
						teamFont.drawText(gfx, new StringBuffer(String.valueOf(PlayerBoard.getPlayer(playerIds[i2]).label)).append(": ").toString(), GameCanvas.screenWidth - 26, i2 * 12 + listY, 1, shade);
						Font.fontScore.drawText(gfx, new StringBuffer(String.valueOf(playerScores[i2])).toString(), GameCanvas.screenWidth - 5, i2 * 12 + listY, 1, Font.fontShadow);
					}
				}
			}
			if (trainingEnded) {
				tutorial.render(gfx);
			}
		}
		gfx.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		gfx.setClip(0, 0, PopupMenu.width, PopupMenu.height);
		drawMessages(gfx);
		// The key-only focus row above the grid is highlighted when selectedWeapon is -1.
		if (selectedWeapon == -1) {
			gfx.drawImage(imgFocus, 29, PopupMenu.height - menuHeight - 9, 3);
		}
		// Focus marker: 12 to 15 are placed from the arrows or the player's handles, 11 from the
		// grid offset, and the rest from buttonRects.
		if (GameCanvas.hasPointer && selectedButton != -1 && Camera.state != 0) {
			if (selectedButton == 12) {
				if (PlayerBoard.isCurrentTurn() && PlayerBoard.getCurrentPlayer() != null) {
					gfx.drawImage(imgFocus, GameCanvas.halfScreenWidth - 30 + 16, GameCanvas.screenHeight - 46 + 16, 3);
				}
			} else if (selectedButton == 13) {
				if (PlayerBoard.isCurrentTurn() && PlayerBoard.getCurrentPlayer() != null) {
					gfx.drawImage(imgFocus, GameCanvas.halfScreenWidth + 30 + 16, GameCanvas.screenHeight - 46 + 16, 3);
				}
			} else if (selectedButton == 14) {
				if (PlayerBoard.isCurrentTurn() && PlayerBoard.getCurrentPlayer() != null) {
					gfx.drawImage(imgFocus, PlayerBoard.getCurrentPlayer().posX + PlayerBoard.getCurrentPlayer().shadowY - Camera.shakeX, PlayerBoard.getCurrentPlayer().posY - PlayerBoard.getCurrentPlayer().shadowW - 11 - Camera.shakeY, 3);
				}
			} else if (selectedButton == 15) {
				if (PlayerBoard.isCurrentTurn() && PlayerBoard.getCurrentPlayer() != null) {
					gfx.drawImage(imgFocus, PlayerBoard.getCurrentPlayer().posX + PlayerBoard.getCurrentPlayer().shadowZ - Camera.shakeX, PlayerBoard.getCurrentPlayer().posY - PlayerBoard.getCurrentPlayer().shadowH - 11 - Camera.shakeY, 3);
				}
			} else if (selectedButton == 11) {
				gfx.drawImage(imgFocus, 29, menuBaseY + menuOffset + 184 - 14, 3);
			} else {
				gfx.drawImage(imgFocus, buttonRects[selectedButton][0], buttonRects[selectedButton][1], 3);
			}
		}
		gfx.translate(-gfx.getTranslateX(), -gfx.getTranslateY());
		gfx.setClip(0, 0, PopupMenu.width, PopupMenu.height);
		// The soft-key bar shows only in camera mode with no popup or main menu open.
		if (Camera.state == 0 && GameCanvas.activePopup == null && !GameCanvas.mainMenu.active) {
			CommandBar.paint(gfx, leftButton, centerButton, rightButton);
		}
	}

	/**
	 * Outside camera mode, with no menu, map panel or popup open, any key other than 10 that
	 * RoomPanel does not block opens the chat form and passes that key to it as the first
	 * character.
	 */
	public final void onKeyPress(int keyCode) {
		// any chat key opens the chat box with that key already typed
		if (!GameCanvas.mainMenu.active && !GameCanvas.mapPanel.active && keyCode != 10 && GameCanvas.activePopup == null
				&& Camera.state != 0 && Camera.state != 0 && GameCanvas.activePopup == null && !RoomPanel.isKeyBlocked(keyCode)) {
			GameCanvas.shopManager.cardForm.active = true;
			GameCanvas.shopManager.openWithFormType("Chat", new Command(Strings.getOkText(), this, 1, null), new Command(Strings.getCancelText(), this, 2, null), 0);
			GameCanvas.shopManager.activate();
			GameCanvas.shopManager.handleKey(keyCode);
			if(GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
				GameCanvas.shopManager.cardForm.show();
			}
		}
		super.onKeyPress(keyCode);
	}

	/**
	 * Treats power and angle as the two parts of a vector: the direction comes from
	 * MathUtil.atan2(power, -angle) normalised, and the magnitude is the integer square root, so 3
	 * and 4 give powerValue 5.
	 */
	public static void setWind(int power, int angle) {
		windPower = power;
		windAngle = angle;
		angleValue = MathUtil.normalizeAngle(MathUtil.atan2(windPower, -windAngle));
		powerValue = MathUtil.isqrt((windPower * windPower) + (windAngle * windAngle));
	}

	public static void noop(){

	}


	/**
	 * Draws the timed tip, then the result overlay: scanlines every second row when the background
	 * is disabled, otherwise blackImage tiled every 24 pixels under the flash image. The win or
	 * lose image follows, and any other text, quit included, gets the third image.
	 */
	private void drawTip(ScaledGraphics gfx) {
		if (tipTimer > 0 && tip != null && tip != "") {
			--(tipTimer);
			Font.fontDefault.drawText(gfx, tip, 5, 30, 0);
		}
		if (!statusText.equals("") && statusText != null) {
			int i;
			if (Background.disabled) {
				for (i= 0; i<GameCanvas.screenHeight;i+= 2) {
					gfx.setColor(0);
					gfx.fillRect(0, i, GameCanvas.screenWidth,1);
				}
			} else {
				for (i= 0; i<GameCanvas.screenWidth; i+= 24) {
					for (int i1= 0; i1<GameCanvas.screenHeight; i1+= 24) {
						gfx.drawImage(blackImage, i, i1, 0);
					}
				}
				gfx.drawImage(flashImage, GameCanvas.halfScreenWidth, overlayY, 3);

			}
			if (statusText.equals(Strings.getStateWin())) {
				gfx.drawImage(winImage, GameCanvas.halfScreenWidth, overlayY, 3);
			} else if (statusText.equals(Strings.getStateLose())) {
				gfx.drawImage(loseImage, GameCanvas.halfScreenWidth, overlayY, 3);
			} else {
				gfx.drawImage(tieImage, GameCanvas.halfScreenWidth, overlayY, 3);
			}
			// The reward panel appears only once the overlay has risen to its limit, and only for
			// logged-in players.
			if (overlayY <= overlayLimit) {
				ScaledGraphics gfx2 = gfx;
				GameState3 self = this;
				if (MyMidlet.loggedIn) {
					i= GameCanvas.halfScreenWidth - 50;
					int i1= self.overlayY + 50;
					if (GameCanvas.screenHeight < 200) {
						i1= self.overlayY + 30;
					}
					// The panel is 100 wide and 80 tall, or 104 tall with gifts; the three reward
					// rows are 22 pixels apart.
					int i2= 80;
					if (self.giftBonuses.length > 0) {
						i2= 104;
					}
					PopupMenu.drawPopupPanel(gfx2, i, i1, 100, i2);
					int i3= i1 + 10;
					Font fontNumber= Font.fontNumber;
					Font shade= Font.fontShadow;
					gfx2.drawImage(expImage, i + 20, i3, 0);
					fontNumber.drawText(gfx2, new StringBuffer(String.valueOf(self.bonusAttack >= 0?"+":"")).append(self.bonusAttack).toString(), i + 50, i3 + 2, 0, shade);
					i3+= 22;
					gfx2.drawImage(ChatListMenu.arrowImage, i + 20, i3, 0);
					fontNumber.drawText(gfx2, new StringBuffer(String.valueOf(self.bonusHp >= 0?"+":"")).append(self.bonusHp).toString(), i + 50, i3 + 2, 0, shade);
					i3+= 22;
					gfx2.drawImage(ChatListMenu.coinIcon, i + 20, i3, 0);
					fontNumber.drawText(gfx2, new StringBuffer(String.valueOf(self.bonusDefense >= 0?"+":"")).append(self.bonusDefense).toString(), i + 50, i3 + 2, 0, shade);
					if (self.giftBonuses.length > 0) {
						i3+= 22;
						// Gifts are centred 30 pixels apart; three gifts on a 240-pixel screen
						// span 60, so they draw at 90, 120 and 150.
						i2= 30 * (self.giftBonuses.length - 1);
						i1= (GameCanvas.screenWidth - i2) >> 1;
						for (int i4= 0; i4 < self.giftBonuses.length; i4++) {
							SpriteCache.draw(gfx2, self.giftBonuses[i4], i1, i3, 0, 17, false);
							i1+= 30;
						}
					}
					// The result button is placed 31 pixels below the last drawn row, so its
					// position depends on whether gifts are shown.
					self.chatButton.y= i3 + 31;
					self.chatButton.paint(gfx2);
				}
			}
		}
	}




	/**
	 * Closes the grid and sizes it at 25 pixels per row of two items plus 30, so 5 items give 3
	 * rows and 105 pixels; pointer devices anchor it off-screen at -162, key devices below the
	 * screen.
	 */
	private void resetMenu() {
		menuOpen = false;
		menuHeight = 25 * (Boss.menuItems.length / 2 + Boss.menuItems.length % 2) + 30;
		if (GameCanvas.hasPointer) {
			menuOffset = 0;
			menuBaseY = -162;
			return;
		} else {
			selectedWeapon= 0;
			menuOffset= 0;
			menuBaseY= PopupMenu.height - 26 + 184 + 4;
		}
	}


	/**
	 * Starts the match after enter: resets input and the local turn, sets up each player whose
	 * expValue is not -1, marks training when not logged in, then lifts the selected player 108
	 * pixels and adds the carrier monster for the drop-in that onOpen plays.
	 */
	public final void open() {
		GameCanvas.closeAllMenus();
		PopupMenu.resetInput();

		tutorial = new TrainingTutorial();
		Sound.stopMusic();
		resetMenu();
		PlayerBoard.players[playerIndex].resetTurn();
		for (int i1 = 0; i1 < PlayerBoard.players.length; i1++) {
			Boss boss;
			if ((boss = PlayerBoard.players[i1]) != null && boss.expValue != -1) {
				boss.blocked = false;
				// Even team ids face direction 0 and odd ones face direction 2.
				boss.direction =  boss.teamId % 2 == 0?0:2;
				boss.resetPose();
				Boss boss2 = boss;
				Gun gun;
				if ((gun = Gun.findById(boss.weaponId)) != null) {
					// gunIndex comes from the gun's tier, or from bossType + 10 for bosses, and
					// selects the starting angle from Boss.angleTable.
					boss2.gunIndex = gun.tier;
					if(boss2.bossType>0) {
						boss2.gunIndex=(byte)(boss2.bossType +10);
					}
					// Direction 0 starts at the table value, raised to 0 if negative; the other
					// side starts at 180 minus it, so a value of 20 gives 20 or 160.
					boss2.angle = boss2.direction == 0?Boss.angleTable[boss2.gunIndex] < 0?0:Boss.angleTable[boss2.gunIndex]:180 - Boss.angleTable[boss2.gunIndex];

					new StringBuffer("gun= ").append(boss2.gunIndex).append("my angle= ").append(boss2.angle).append(" ----------------------------------------------");
					MathUtil.init();
				}

				boss.updateAim();
				boss.clampAngleForState();
				if(i1==playerIndex ){
					// Only the local player's weaponId is replaced, taking the active charge item
					// from Boss.items[5].
					boss.weaponId=Boss.items[5].charge.itemActive;
				}
				boss.aimAngle = 0;
				boss.hitCount = 0;
				boss.aimOffset = 0;
			}
		}
		new StringBuffer("! training success= ").append(MyMidlet.loggedIn).append(" ---------------------------------------------");
		MathUtil.init();
		if (!MyMidlet.loggedIn && !trainingEnded) {
			trainingEnded =  true;
		}
		messageDuration = PopupMenu.isWide()?160:80;
		System.gc();

		super.open();
		GameCanvas.closePopup();
		Monster monster;
		(monster = new Monster((byte)0, PlayerBoard.getSelectedPlayer().posY)).direction = 0;
		startY = PlayerBoard.getSelectedPlayer().posY;
		monster.posX = PlayerBoard.getSelectedPlayer().posX - 30;
		monster.posY = PlayerBoard.getSelectedPlayer().posY - 150;
		animations.addElement(monster);
		PlayerBoard.getSelectedPlayer().setPosition(PlayerBoard.getSelectedPlayer().posX,PlayerBoard.getSelectedPlayer().posY - 108);
		cameraController.setFocusIndex(playerIndex);
	}

	/**
	 * Empty bar with the default width of 50.
	 */
	public static void drawBar(Image back, Image mid, Image edge, int x, int y, ScaledGraphics gfx) {
		drawBar(back, mid, edge, x, y, 50, gfx);
	}


	/**
	 * Draws an empty bar: a 15-pixel left cap at x, 15-pixel middle tiles from 15 while they fit
	 * before the right cap, a width % 15 remainder, and the right cap at x + width - 15. Width 50
	 * gives a tile at 15, a 5-pixel remainder at 30 and the cap at 35.
	 */
	public static void drawBar(Image back, Image mid, Image edge, float x, float y, int width, ScaledGraphics gfx) {
		for (int i1= 15; i1 <= (width - 30); i1 += 15) {
			gfx.drawImageAt(mid, x + (float)i1, y, 0);
		}
		int i1;
		if ((i1= width % 15) > 0) {
			// The remainder of the background bar image is 8 pixels tall, while the coloured bars
			// use 7.
			if (mid == imgBack1) {
				gfx.drawRegionAt(mid, 0, 0, i1, 8, 0, (x + width - 15) - i1, y, 0);
			} else {
				gfx.drawRegionAt(mid, 0, 0, i1, 7, 0, (x + width - 15) - i1, y, 0);
			}
		}
		gfx.drawImageAt(back, x, y, 0);
		gfx.drawImageAt(edge, x + width - 15, y, 0);
	}

	/**
	 * Same layout as the empty bar, but each piece is clipped to fillW pixels from the left; width
	 * 50 with value 20 draws the 15-pixel left cap plus 5 pixels of the tile at 15.
	 */
	public static void drawBar(Image back, Image mid, Image edge, float x, float y, int width, float value, ScaledGraphics gfx) { // value is the filled width in pixels
		int fillW= (int)value;
		int pos= 0;
		for (int i3= 15; i3 <= (width - 30); i3+= 15) {
			pos += 15;
			if (pos < fillW) {
				gfx.drawRegionAt(mid, 0, 0, fillW - pos > 15?15:fillW - pos, 7, 0, x + (float)pos, y, 0);
			}
		}
		int i3;
		if ((i3= width % 15) > 0) {
			if (mid == imgBack1) {
				int i4;
				if ((i4= (width - 15) - i3) < fillW) {
					gfx.drawRegionAt(mid, 0, 0, fillW - i4 > i3?i3:fillW - i4, 8, 0, x + (float)i4, y, 0);
				}
			} else {
				int i4;
				if ((i4= (width - 15) - i3) < fillW) {
					gfx.drawRegionAt(mid, 0, 0, fillW - i4 > i3?i3:fillW - i4, 7, 0, x + (float)i4, y, 0);
				}
			}
		}
		if (fillW > 0) {
			gfx.drawRegionAt(back, 0, 0, fillW > 15?15:fillW, 7, 0, x + (float)0, y, 0);
		}
		int i4;
		if ((i4= width - 15) < fillW) {
			gfx.drawRegionAt(edge, 0, 0, fillW - i4 > 15?15:fillW - i4, 7, 0, x + (float)i4, y, 0);
		}
	}

	/**
	 * Queues a line: id -1 adds the raw text; room type 7 prefixes the name from
	 * PlayerBoard.getName with no bubble; otherwise the player must be found, the line gets its
	 * label and a chat bubble shows for 90. The timer starts only if idle, so lines leave one at a
	 * time.
	 */
	public static void addMessage(int playerId, String text) {
		if (playerId != -1) {
			if (RoomPanel.roomType != 7) {
				Boss boss;
				if ((boss = PlayerBoard.findPlayer(playerId)) != null) {
					messageList.addElement(new StringBuffer(String.valueOf(boss.label)).append(": ").append(text).toString());
					new ChatBubble().show(90, boss, text);
				}
			} else {
				messageList.addElement(new StringBuffer(String.valueOf(PlayerBoard.getName(playerId))).append(": ").append(text).toString());
			}
		} else {
			messageList.addElement(text);
		}
		if (messageTimer == 0) {
			messageTimer = messageDuration;
		}
	}

	/**
	 * Each time the timer reaches 0 it drops the oldest line and restarts; with a duration of 80,
	 * lines leave 80 ticks apart, and the timer stays at 0 once it runs out with the list empty.
	 */
	public static void tickMessages() {
		if (messageTimer > 0 && --messageTimer == 0 && messageList.size() > 0) {
			messageTimer = messageDuration;
			messageList.removeElementAt(0);
		}
	}

	public static void drawMessages(ScaledGraphics gfx) {
		if (messageList.size() == 0) {
			return;
		}
		for (int i = 0; i < messageList.size(); i++) {
			String text = (String)messageList.elementAt(i);
			Font.fontDefault.drawText(gfx, text, 6, GameCanvas.screenHeight - (GameCanvas.hasPointer ? 60 : 40) - i * 15, 0);
		}
	}

	/**
	 * Dispatches command keys with independent checks: invite replies, chat, the weapon grid, item
	 * use, debug, pause, retreat, the popup chains, camera toggle, background selection, slot
	 * cycling, training results and target menus.
	 */
	public final void onCommand(int commandKey, Object data) {
		// The confirm popup from askConfirm answers here: yes sends invite type 1 and no sends
		// type 2, both with the two stored values.
		if (commandKey == 12002) {
			GameCanvas.closePopup();
			ConfirmData confirm= (ConfirmData)data;
			ServerRequests.getInstance().sendInvite((byte)1,  -1, confirm.first, confirm.second);
		}
		if (commandKey == 12003) {
			ConfirmData confirm= (ConfirmData)data;
			GameCanvas.closePopup();
			ServerRequests.getInstance().sendInvite((byte)2,  -1, confirm.first, confirm.second);
		}

		if (commandKey == 1999) {
			startBattle();
			PopupMenu.resetInput();

			return;
		}
		if (commandKey == 1) { //send chat msg
			sendChatMessage();
		}
		if (commandKey == 2) { //close chat msg

			GameCanvas.closePopup();
		}

		// The weapon grid opens only on the local turn.
		if (commandKey == 1001 && PlayerBoard.isCurrentTurn()) {
			menuOpen = true;
		}
		// Using item 100 also resets the skill charge and its counter and marks the item as used,
		// which blocks the skill button until reset.
		if (commandKey == 1002) {
			ServerRequests.getInstance().sendUseItem((byte)100);
			PlayerBoard.getCurrentPlayer().usingItem = true;
			PlayerBoard.getCurrentPlayer().pendingItem = 100;
			PlayerBoard.getCurrentPlayer().skillCharge = 0;
			PlayerBoard.getCurrentPlayer().skillCounter = 0;
			PlayerBoard.getCurrentPlayer().itemUsed = true;

		}
		if (commandKey == 1003) {
			showDebug = !showDebug;
		}
		if (commandKey == 1004) {
			superPowerManager.pauseGame();
		}
		if (commandKey == 1006) {
			retreat();
			GameCanvas.closePopup();
		}
		if (commandKey == 1007) {
			GameCanvas.closePopup();
		}
		if (commandKey == 1008) {
			retreat();
			GameCanvas.closePopup();
		}
		// In training, retreat is refused with a notice; otherwise a yes/no popup leads to 1008
		// (retreat) or 1007 (close).
		if (commandKey == 1005) {

			if (!MyMidlet.loggedIn) {
				GameCanvas.showOkPopup("Bạn phải chiến thắng đối thủ mới có thể ra khỏi khu vực tập luyện");
				return;
			}
			GameCanvas.showTwoButtonPopup(Strings.getRetreatTitle(), new Command(Strings.getYesText(), this, 1008, null), new Command(Strings.getNoText(), this, 1007, null));
		}
		if (commandKey == 1010) {
			GameCanvas.closePopup();
		}
		// 1009 shows one prompt closed by 1010; 1011 chains through 1012 to a third prompt closed
		// by 1013.
		if (commandKey == 1009) {
			GameCanvas.showPopup(Strings.getPromptA(), new Command("", this, 1010, null));
		}
		if (commandKey == 1011) {
			GameCanvas.showPopup(Strings.getPromptB(), new Command("", this, 1012, null));
		}
		if (commandKey == 1013) {
			GameCanvas.closePopup();
		}
		if (commandKey == 1012) {
			GameCanvas.showPopup(Strings.getPromptC(), new Command("", this, 1013, null));
		}
		if (commandKey == 1014) {
			GameCanvas.closePopup();
		}
		if (commandKey == 1015) {
			trainingEnded= false;
			GameCanvas.closePopup();
			GameMenu.getInstance().open();
		}
		
		// Toggles camera mode: state 0 puts the exit command on the right soft key, and state 1
		// removes it.
		if (commandKey == 1016) { //camera
			if (Camera.state == 1) {
				Camera.state = 0;
				rightButton = menuLeft;
			} else {
				Camera.state = 1;
				rightButton = null;
			}
		}
		
		if (commandKey == 1017) {
			GameCanvas.shopManager.openWithFormType("Background id", new Command("", this, 1018, null), new Command("", this, 1019, null), 0);
			GameCanvas.shopManager.activate();
			if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
				GameCanvas.shopManager.cardForm.show();
			}
		}
		// Reads the form text as a background id; text that is not a number makes Integer.parseInt
		// throw NumberFormatException before the popup closes.
		if (commandKey == 1018) {
			Background.loadBackground(Integer.parseInt(GameCanvas.shopManager.cardForm.getText()));
			GameCanvas.closePopup();
		}
		if (commandKey == 1019) {
			GameCanvas.closePopup();
		}
		// Each key from 2000 to 2005 sets one slot of the local player from its table and advances
		// the shared index with wrap-around; with a table of 3 and index 2, entry 2 is used and
		// the index returns to 0.
		if (commandKey == 2000) {
			PlayerBoard.players[playerIndex].weaponSlotA = Boss.shortTableA[(int)Boss.sharedA];
			// Slots A and E exclude each other: setting one sets the other to -1.
			PlayerBoard.players[playerIndex].weaponSlotE =-1;
			if (++(Boss.sharedA) > Boss.shortTableA.length - 1) {
				Boss.sharedA = 0;
			}
		}
		if (commandKey == 2001) {
			PlayerBoard.players[playerIndex].weaponSlotB =Boss.shortTableB[(int)Boss.sharedB];
			if (++(Boss.sharedB) > Boss.shortTableB.length - 1) {
				Boss.sharedB = 0;
			}
		}
		if (commandKey == 2002) {
			PlayerBoard.players[playerIndex].weaponSlotC =Boss.shortTableC[(int)Boss.sharedC];
			if (++(Boss.sharedC) > Boss.shortTableC.length - 1) {
				Boss.sharedC = 0 ;
			}
		}
		if (commandKey == 2003) {
			PlayerBoard.players[playerIndex].weaponSlotE =Boss.shortTableD[(int)Boss.sharedD];
			PlayerBoard.players[playerIndex].weaponSlotA =-1;
			if (++(Boss.sharedD) > Boss.shortTableD.length - 1) {
				Boss.sharedD = 0;
			}
		}
		if (commandKey == 2004) {
			PlayerBoard.players[playerIndex].weaponSlotF =Boss.shortTableE[(int)Boss.sharedE];
			if (++(Boss.sharedE) > Boss.shortTableE.length - 1) {
				Boss.sharedE = 0;
			}
		}
		if (commandKey == 2005) {
			PlayerBoard.players[playerIndex].weaponId =Boss.shortTableF[(int)Boss.sharedF];

			if (++(Boss.sharedF) > Boss.shortTableF.length - 1) {
				Boss.sharedF = 0;
			}
		}

		// Training loss: releases extra slots, resets the room, shows a message and requests info
		// again.
		if(commandKey == 999){
			releaseTeams();
			RoomPanel.resetRoom();

			GameCanvas.openMessage(Strings.getMessageText());
			ServerRequests.getInstance().sendInfo();
		}
		// Training win: marks the player logged in, opens the game menu, then releases match
		// resources.
		if(commandKey == 1000){
			MyMidlet.loggedIn = true;
			GameCanvas.closePopup();
			GameMenu.getInstance().open();

			this.onExit();
			releaseTeams();

		}
		// Lists other living players on a different label type with displayMode 0 and expValue at
		// least -1000000; choosing one sends mode 0 through command 15001 on sceneFactory.
		if ((commandKey == 15000)) {
			Menu menu = new Menu("");
			for (int i1 = 0; i1 < PlayerBoard.players.length; i1++) {
				if (PlayerBoard.players[i1] != null &&  PlayerBoard.players[i1].expValue != ((Boss) data).expValue
						&&  PlayerBoard.players[i1].expValue >= -1000000 
						&&  PlayerBoard.players[i1].displayMode == 0
						&&  PlayerBoard.players[i1].hpCurrent > 0
						&&  PlayerBoard.players[i1].labelType != ((Boss) data).labelType){
					menu.addElement(new Command(PlayerBoard.players[i1].label, GameCanvas.sceneFactory, 15001,  PlayerBoard.players[i1]));
				}
			}
			GameCanvas.mainMenu.open(menu);
		}
		// Keys 15001, 15003, 15004 and 15005 send modes 0 to 3 for the chosen player's slot, then
		// resume the game sound.
		if ((commandKey == 15001)) {
			Boss boss;
			int i2 = PlayerBoard.findIndexById((boss = (Boss)data).expValue);
			ServerRequests.getInstance().sendClanPair( (byte)0,  (byte)i2);
			Sound.resumeGame();
		}
		// Like 15000, but displayMode only needs to differ from 2 and there is no expValue floor.
		if ((commandKey == 15002)) {
			Menu menu = new Menu("");
			for (int i1 = 0; i1 < PlayerBoard.players.length; i1++) {
				if (PlayerBoard.players[i1] != null &&  PlayerBoard.players[i1].expValue != ((Boss) data).expValue 
						&&  PlayerBoard.players[i1].hpCurrent > 0 
						&&  PlayerBoard.players[i1].labelType != ((Boss) data).labelType && PlayerBoard.players[i1].displayMode != 2){
					menu.addElement(new Command(PlayerBoard.players[i1].label, GameCanvas.sceneFactory, 15003, PlayerBoard.players[i1]));
				}
			}
			GameCanvas.mainMenu.open(menu);
		}
		if ((commandKey == 15003)) {
			Boss boss;
			int i2 = PlayerBoard.findIndexById((boss = (Boss)data).expValue);
			ServerRequests.getInstance().sendClanPair( (byte)1,  (byte)i2);
			Sound.resumeGame();
		}
		if ((commandKey == 15004)) {
			Boss boss;
			int i2 = PlayerBoard.findIndexById((boss = (Boss)data).expValue);
			ServerRequests.getInstance().sendClanPair( (byte) 2,  (byte)i2);
			Sound.resumeGame();
		}
		if ((commandKey == 15005)) {
			Boss boss;
			int i2 = PlayerBoard.findIndexById((boss = (Boss)data).expValue);
			ServerRequests.getInstance().sendClanPair( (byte)3,  (byte)i2);
			Sound.resumeGame();
		}

	}

	public static void noop2(){

	}
	
	public static boolean isPlaying() {
		if (tutorialDone && tutorialStarted && tutorialReady)
			return true;
		return false;
	}

	/**
	 * Packs the two values into ConfirmData for the yes (12002) and no (12003) commands that
	 * onCommand handles.
	 */
	public static void askConfirm(String text, int a1, int b1) {
		ConfirmData data;
		(data = new ConfirmData()).second = b1;
		data.first = a1;
		GameCanvas.showTwoButtonPopup(text, new Command(Strings.getYesText(), 12002, data), new Command(Strings.getNoText(), 12003, data));
	}

	/**
	 * Starts the ring at the bomb with the id, or at (0, 0) when none matches; a second call while
	 * it is active is ignored.
	 */
	public final void activateSuperPower(int targetId) {
		if (superPowerActive)
			return;
		
		superPowerActive = true;
		powerFrames = 0;
		powerSpeed = 0;
		int i1 = 0;
		int i2 = 0;
		for (int i3 = 0; i3 < botList.size(); i3++) {
			Bomb bomb;
			if ((bomb = (Bomb)botList.elementAt(i3)).id == targetId) {
				i1 = bomb.x;
				i2 = bomb.y;
				break;
			}
		}
		new StringBuffer("ACTIVE SUPER POWER x= ").append(i1).append(" y= ").append(i2);
		MathUtil.init();
		targetX = i1;
		targetY = i2;
	}




    /**
     * Returns every static to its default. botList, messageList, statusText and the images become
     * null and selectedButton becomes 0 rather than -1, so cinitclone and enter must run before
     * the scene is used again.
     */
    public static void clears()
	{
		instance = null;
		shaking = false;
		flashing = false;
		blinking = false;
		pulsing = false;
        tanks = null;
		shakeY = 0;
		shakeX = 0;
		effectX = 0;
		effectY = 0;
		effectX2 = 0;
		effectY2 = 0;
		effectX3 = 0;
		effectY3 = 0;
		imgLogo= null;
		imgBox = null;
		imgChat= null;
		imgFocus = null;
		imgZoomIn = null;
		iconImage = null;
		windBase = null;
		windLeft= null;
		moveImage = null;
		shotImage= null;
		functionImage = null;
		listImage = null;
		barImage= null;
		imgZoomOut= null;
		angleDim= null;
		angleLit= null;
		skillImage= null;
		skill2Image= null;
		skipImage= null;
		windIcon = null;
		menuButtonImage = null;
		numberBoxImage = null;
		bagImage= null;
		iconMenuImage= null;
		damageImage = null;
		winImage= null;
		loseImage= null;
		tieImage= null;
		flashImage= null;
		blackImage= null;
		expImage= null;
		smallImages = null;
		botList = null;
		buttonRects = null;
		tutorialDone = false;
		tutorialStarted= false;
		tutorialReady=false;
		selectedButton= 0;
		mapLayer = null;
		battleField = null;
		cameraController = null;
		effectManager = null;
		exsList = null;
		hudLayer = null;
		superPowerManager = null;
		windPower =  0;
		windAngle =  0;
		trainingEnded= false;
		frameCount =  0;
		angleImage = null;
		imgHp0= null;
		imgHp1= null;
		imgLineB0= null;
		imgLineB1= null;
		imgLineB2= null;
		imgLine0= null;
		imgLine1= null;
		imgLine2= null;
		imgLineA0= null;
		imgLineA1= null;
		imgLineA2= null;
		imgBack0= null;
		imgBack1= null;
		imgBack2= null;
		lockedFlag= false;
		statusText= null;
		selectedWeapon= 0;
		playerIndex= 0;
		messageList= null;
		messageTimer =  0;
		messageDuration= 0;
		showDebug= false;
		viewingPlayer = false;
		playerIds = null;
		playerScores = null;
		snowParticles = null;
		bigParticles = null;
		angleValue =  0;
		powerValue =  0;
		keyBuffer = null;
		extraIntA =  0;
		extraIntB =  0;
		extraIntC =  0;
		extraIntD =  0;
		extraIntE =  0;
		extraIntF =  0;
		extraIntG =  0;
		keyType =  0;
		keyPressed = false;
		buttonLeftImage= null;
		buttonLeftFocusImage= null;
	}
}
