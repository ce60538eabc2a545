/*
 * Runs the training match screen: it loads the interface images, builds the match managers, steps
 * them each frame, turns touch and key input into aiming, movement and menu commands, and paints
 * the world, the HUD and the result overlay. Most state is static, so the static callbacks here
 * (updateSlot, finishMove, explodeBomb and others) change the same players, bombs and timer that
 * update and renderScreen read. startMatch must run before enter, because enter reads
 * PlayerManager.players, cameraManager and the active player that startMatch sets up. Button
 * command ids come back through handleAction, which maps each id to one action.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

/**
 * Screen for the training match.
 */
public final class TrainingScreen extends BaseScreen implements Screen {

    /**
     * Set by the constructor to the newest screen object and cleared by clears().
     */
    public static TrainingScreen instance;
    /**
     * Burst flags read by renderScreen: while one is set, a new Effect is spawned every second
     * frame near its coordinates until effectTimer reaches that burst's limit, then the flag is
     * cleared.
     */
    public static boolean showHitEffect;
    public static boolean showCritEffect;
    public static boolean showBlastEffect;
    public static boolean showFireEffect;
    public static ItemInfo3[] sprites;
    /**
     * One counter shared by all four burst flags; renderScreen resets it to 0 when a burst
     * finishes.
     */
    private int effectTimer = 0;
    public static int hitY, hitX;
    public static int critX, critY;
    public static int blastX, blastY;
    public static int fireX, fireY;
    public static Image logoImage, boxImage, chatImage, focusImage, zoomInImage,
            zoomOutImage;
    public static Image iconImage;
    private static Image wind0Image;
    private static Image wind2Image, wind3Image, moveImage,
            shotImage, functionImage, listImage, barImage, angle0Image, angle1Image,
            skillImage, skill2Image, skipImage, btnMenuImage,
            numboxImage;
    public static Image dayThungImage, iconMenuImage;
    private static Image damageImage, winImage, loseImage, drawnImage, flashImage, blackImage, expImage;
    private static Image[] smallImages;
    /**
     * SmokeEffect bombs: added by addBomb, stepped in update, drawn in renderScreen, and looked up
     * by id in explodeBomb and activateSuperPower.
     */
    public static ObjectList timeBombs;
    /**
     * Screen positions for the focus marker, indexed by selectedButton and rebuilt by startMatch
     * from the current screen size. renderScreen draws indices 11 to 15 through their own
     * branches, so rows 12 to 15 are empty arrays and only rows 0 to 10 are read from this table.
     */
    private static int[][] buttonPos;
    /**
     * isSuperPowerReady returns true only when all three of these are set.
     */
    public static boolean flagQ, flagR, flagS;
    private int selectTimer;
    /**
     * Index of the control to highlight; -1 means none. update sets it back to -1 once selectTimer
     * passes 10 frames, except for value 4, which stays until replaced; values 4, 5 and 6 also
     * turn off camera dragging in handleInput.
     */
    public static int selectedButton;
    public static MapManager mapManager;
    public static PlayerManager playerManager;
    public static Camera cameraManager;
    public static BulletShooter superPowerManager;
    public static ObjectList exsList;
    public static EffectManager menuManager;
    /**
     * The turn countdown: startMatch sets its start seconds, refreshView adds 2 seconds, command
     * 1004 skips it and endMatch stops it.
     */
    public static CountdownTimer effectManager;
    public static int lastAngleX;
    private static int lastAngleY;
    /**
     * Forced true by enter while training is not done. It hides the skip and skill controls and
     * the countdown, and turns on the touchPad update and draw.
     */
    public static boolean inVillage;
    public static int frameCounter;
    public static Image angleImage;
    public static Image hpBackImage,
            hpFillImage,
            expLeftImage,
            expMidImage,
            expRightImage,
            hpLeftImage,
            hpMidImage,
            hpRightImage;
    private static Image powerLeftImage,
            powerMidImage,
            powerRightImage;
    public static Image barBackLeftImage,
            barBackMidImage,
            barBackRightImage;
    public static boolean chatOpen;
    /**
     * Empty while the match runs. endMatch sets it to the win, lose or draw string, and any
     * non-empty value switches input, update and painting into result mode; drawChat picks the
     * result image by comparing it with Strings.win() and Strings.lose().
     */
    public static String chatMessage;
    private short resultAttack,
            resultDefense;
    private int resultHealth,
            bannerTimer;
    /**
     * bannerShowing starts the bannerTimer countdown in update; menuOpen slides the weapon menu
     * open and sends keys to its grid.
     */
    boolean bannerShowing,
            menuOpen;
    /**
     * Cursor over the Boss.gunIcons grid, laid out two per row, so up and down move by 2 and left
     * and right move by 1. -1 selects the entry above the grid and can only be reached without a
     * pointer.
     */
    public static int menuCursor;
    /**
     * Slot of the local player in PlayerManager.players.
     */
    public static byte selfIndex;
    public static ObjectList chatLog;
    /**
     * chatLogTimer counts frames until the oldest chatLog line is dropped; chatLogDelay is the
     * period it restarts with (140 at load, then 160 or 80 from enter).
     */
    private static int chatLogTimer, chatLogDelay;
    private Button cancelButton,
            closeButton;
    /**
     * True from startMatch until the balloon descent in update lands the active player; while it
     * holds, player updates and the touch controls are suspended.
     */
    public boolean introPlaying;
    public ObjectList airPlanes;
    /**
     * Landing y of the active player, stored by enter before it lifts the player 108 units for the
     * descent.
     */
    private int savedY;
    /**
     * Frames since the match started, capped at 200 by update.
     */
    public int idleTicks;
    private int messageTimer;
    private boolean aimLeft;
    /**
     * Camera-drag state: last pointer position, number of drag frames, and frames since the
     * pointer was last pressed in drag mode.
     */
    private int dragStartX,
            dragStartY,
            dragCount,
            idleDragTicks;
    public static boolean debugFlag;
    private int menuOffset,
            menuBaseY,
            menuHeight,
            aimOffsetX,
            aimOffsetY,
            flashFrame,
            animFrame;
    /**
     * White flash from activateSuperPower: the radius grows by the tick count each painted frame,
     * then counts down through negative values to -20 before the flash ends.
     */
    private int superPowerRadius,
            superPowerX,
            superPowerY,
            superPowerTicks;
    /**
     * Bounces between -1 and 6 while the wind indicator is drawn; pulseDirection says whether it
     * is counting down.
     */
    private int pulseCounter;
    private boolean pulseDirection;
    private String hintText = "";
    private int hintTimer;
    /**
     * Name banner: it slides in from x = -82 by bannerSpeed per frame, holds at 0 for about 50
     * frames while bannerActive, then slides back out.
     */
    private int bannerSpeed = 10,
            bannerX = -82,
            bannerY = 50,
            bannerHoldTicks;
    private int spinAngle;
    /**
     * Result image animation: chatBaseY starts at half height and climbs 4 units per frame toward
     * chatY once chatTimer passes 10.
     */
    private int chatBaseY,
            chatY,
            chatTimer;
    /**
     * Sprite ids shown in a row under the result panel; an empty array hides that row and shortens
     * the panel.
     */
    private short[] resultBonuses = new short[0];
    /**
     * touch
     */
    private Painter touchPad;
    public String playerName;
    public boolean bannerActive;
    private boolean superPowerActive;
    public static boolean selfBlocked;
    /**
     * Parallel arrays for the scoreboard: playerIds[i] picks the player and playerScores[i] is the
     * number shown beside that player's name.
     */
    public static int playerIds[],
            playerScores[];
    public static ParticleEmitter leftPanel;
    public static ParticleEmitter rightPanel;
    /**
     * Wind direction in degrees and wind strength, derived by setWind and shown by the wind
     * indicator.
     */
    public static int angleDegrees,
            powerValue;
    public static byte[] keyBuffer;
    public static int sessionTick;
    public static int spareA,
            spareB,
            spareC,
            spareD,
            spareE,
            spareF;
    public static byte spareByte;
    public static boolean showChat;
    // data versions: local (record store) and server (-30, -60) ones, compared by NetworkController
    public static int bigVersion, bigLocal, itemVersion, localDataVersion, localMapVersion;
    public static int serverDataVersion, serverItemVersion, serverMapVersion;
    public static Image btnImage,
            btnFocusImage;

    /**
     * Called once from the static initializer. It loads the shared images that releaseResources
     * leaves in place, so they stay loaded between matches; only clears() drops them. It also
     * creates the chat log and sets the starting values of the chat state.
     */
    public static void cinitclone() {
        timeBombs = new ObjectList("time bomb");
        selectedButton = -1;
        chatImage = GameCanvas.loadImageFromRes("/gui/chat.png");
        logoImage = GameCanvas.loadImageFromRes("/gui/logoGame.png");
        GameCanvas.loadImageFromRes("/gui2/box0.png");
        boxImage = GameCanvas.loadImageFromRes("/gui2/box1.png");
        focusImage = GameCanvas.loadImageFromRes("/gui2/focus.png");
        expLeftImage = GameCanvas.loadImageFromRes("/gui2/lineColor20.png");
        expMidImage = GameCanvas.loadImageFromRes("/gui2/lineColor21.png");
        expRightImage = GameCanvas.loadImageFromRes("/gui2/lineColor22.png");
        hpLeftImage = GameCanvas.loadImageFromRes("/gui2/lineColor00.png");
        hpMidImage = GameCanvas.loadImageFromRes("/gui2/lineColor01.png");
        hpRightImage = GameCanvas.loadImageFromRes("/gui2/lineColor02.png");
        powerLeftImage = GameCanvas.loadImageFromRes("/gui2/lineColor10.png");
        powerMidImage = GameCanvas.loadImageFromRes("/gui2/lineColor11.png");
        powerRightImage = GameCanvas.loadImageFromRes("/gui2/lineColor12.png");
        barBackLeftImage = GameCanvas.loadImageFromRes("/gui2/lineBack0.png");
        barBackMidImage = GameCanvas.loadImageFromRes("/gui2/lineBack1.png");
        barBackRightImage = GameCanvas.loadImageFromRes("/gui2/lineBack2.png");
        frameCounter = 0;
        chatOpen = false;
        chatMessage = "";
        chatLog = new ObjectList("chatList");
        // Starting chat line lifetime; enter replaces it with 160 or 80.
        chatLogDelay = 140;
        keyBuffer = new byte[8];
        btnImage = GameCanvas.loadImageFromRes("/gui2/btnl2.png");
        btnFocusImage = GameCanvas.loadImageFromRes("/gui2/btnlf2.png");
    }

    /**
     * Drops the images and sprites that startMatch loads lazily, so the next startMatch reloads
     * whatever is null. It also empties the bullet, gun, projectile and particle stores and the
     * Effect sprite fields, then asks the VM to collect garbage. exitTraining, restoreState and
     * command 1000 call it when leaving the match.
     */
    public final void releaseResources() {
        this.airPlanes.removeAllElements();
        zoomInImage = null;
        zoomOutImage = null;
        iconImage = null;
        angleImage = null;
        hpBackImage = null;
        hpFillImage = null;
        moveImage = null;
        shotImage = null;
        functionImage = null;
        listImage = null;
        barImage = null;
        angle0Image = null;
        angle1Image = null;
        skillImage = null;
        skill2Image = null;
        skipImage = null;
        btnMenuImage = null;
        numboxImage = null;
        dayThungImage = null;
        iconMenuImage = null;
        winImage = null;
        loseImage = null;
        drawnImage = null;
        blackImage = null;
        expImage = null;
        wind0Image = null;
        wind2Image = null;
        wind3Image = null;
        flashImage = null;
        damageImage = null;
        leftPanel = null;
        rightPanel = null;

        // The bullet manager exists only after startMatch has run.
        if (superPowerManager != null) {
            superPowerManager.bullets.removeAllElements();
        }
        if (Gun.guns != null) {
            Gun.guns.removeAllElements();
        }
        Projectile.clearImages();
        Particle.releaseSprites();

        Effect.imgEx3 = null;
        Effect.imgTeleport = null;
        Effect.imgWaterBum = null;
        Effect.imgMua = null;
        Effect.imgBomNguyenTu = null;
        Effect.imgElectric = null;
        Effect.imgPoisonAttack = null;
        Effect.imgFreeze = null;
        Effect.imgKhoiDoc = null;
        Effect.imgEff = null;
        Effect.imgTangHinh = null;
        Effect.spriteEff = null;
        Effect.spriteTangHinh = null;
        Effect.spriteEx3 = null;
        Effect.spriteTeleport = null;
        Effect.spriteWaterBum = null;
        Effect.spriteMua = null;
        Effect.spriteBomNguyenTu = null;
        Effect.spriteElectric = null;
        Effect.spritePoisonAttack = null;
        Effect.spriteFreeze = null;
        Effect.spriteKhoiDoc = null;
        System.gc();
    }

    /**
     * Drops the match managers. update and renderScreen use them without null checks, so
     * startMatch must rebuild them before the next frame.
     */
    public static void clearManagers() {
        if (playerManager != null)
            playerManager = null;
        if (cameraManager != null)
            cameraManager = null;
        if (superPowerManager != null)
            superPowerManager = null;
        if (exsList != null)
            exsList = null;
        if (effectManager != null)
            effectManager = null;
    }

    /**
     * Nulls every player slot from index 8 upward and leaves slots 0 to 7 in place.
     */
    public static void clearPlayers() {
        for (int i = 8; i < PlayerManager.players.length; i++) {
            PlayerManager.players[i] = null;
        }
    }

    /**
     * The two buttons send commands back to handleAction: 1016 toggles the free camera and 1999
     * closes the result screen through restoreState. closeButton is placed 38 units left of the
     * centre; drawChat sets its y later.
     */
    public TrainingScreen() {
        new ObjectList("vGift");
        this.bannerTimer = -100;
        this.airPlanes = new ObjectList("air plane");
        this.messageTimer = 0;
        this.playerName = "";
        this.bannerSpeed = 10;
        this.bannerX = -82;
        this.bannerY = 50;
        this.hintText = "";
        this.resultBonuses = new short[0];
        TrainingScreen.instance = this;

        this.cancelButton = new Button(Strings.cancel(), this, 1016, null);
        this.closeButton = new Button(Strings.okLabel(), this, 1999, null);
        this.closeButton.posX = GameCanvas.halfWidth - 38;
    }

    /**
     * Prepares a new match. It loads any missing match images (touch controls on pointer devices,
     * a menu button otherwise), builds the control positions for this screen size, and creates
     * fresh player, bullet, effect, bomb, timer and camera managers. The parallel short arrays are
     * handed to setupPlayers after the countdown gets its start seconds.
     */
    public final void startMatch(byte startSeconds, short[] playerIds, short[] playerX, short[] playerY, short[] playerHp, short[] playerScore, int count) {
        this.idleTicks = 0;
        this.airPlanes.removeAllElements();
        if (GameCanvas.hasPointer) {
            if (moveImage == null)
                moveImage = GameCanvas.loadImageFromRes("/gui2/move.png");
            if (shotImage == null) {
                shotImage = GameCanvas.loadImageFromRes("/gui2/shot.png");
            }
            if (functionImage == null) {
                functionImage = GameCanvas.loadImageFromRes("/gui2/function.png");
            }
        } else {
            if (btnMenuImage == null) {
                btnMenuImage = GameCanvas.loadImageFromRes("/gui2/btnMenu.png");
            }
        }
        if (zoomInImage == null) {
            zoomInImage = GameCanvas.loadImageFromRes("/gui2/zoom1.png");
        }
        if (zoomOutImage == null) {
            zoomOutImage = GameCanvas.loadImageFromRes("/gui2/zoom2.png");
        }
        if (iconImage == null) {
            iconImage = GameCanvas.loadImageFromRes("/gui/icon.png");
        }
        if (angleImage == null) {
            angleImage = GameCanvas.loadImageFromRes("/gui/angle.png");
        }
        if (hpBackImage == null) {
            hpBackImage = GameCanvas.loadImageFromRes("/gui2/lineHP0.png");
        }
        if (hpFillImage == null) {
            hpFillImage = GameCanvas.loadImageFromRes("/gui2/lineHP1.png");
        }
        if (listImage == null) {
            listImage = GameCanvas.loadImageFromRes("/gui2/list1.png");
        }
        if (barImage == null) {
            barImage = GameCanvas.loadImageFromRes("/gui2/bar.png");
        }
        if (angle0Image == null) {
            angle0Image = GameCanvas.loadImageFromRes("/gui2/angle0.png");
        }
        if (angle1Image == null) {
            angle1Image = GameCanvas.loadImageFromRes("/gui2/angle1.png");
        }
        if (skillImage == null) {
            skillImage = GameCanvas.loadImageFromRes("/gui2/skill.png");
        }
        if (skill2Image == null) {
            skill2Image = GameCanvas.loadImageFromRes("/gui2/skill2.png");
        }
        if (skipImage == null) {
            skipImage = GameCanvas.loadImageFromRes("/gui2/skip.png");
        }
        if (numboxImage == null) {
            numboxImage = GameCanvas.loadImageFromRes("/gui2/numbox.png");
        }
        if (dayThungImage == null) {
            dayThungImage = GameCanvas.loadImageFromRes("/gui2/daythung.png");
        }
        if (iconMenuImage == null) {
            iconMenuImage = GameCanvas.loadImageFromRes("/iconmenu.png");
        }
        if (expImage == null) {
            expImage = GameCanvas.loadImageFromRes("/exp.png");
        }
        if (wind0Image == null) {
            wind0Image = GameCanvas.loadImageFromRes("/gui2/wind0.png");
        }
        if (wind2Image == null) {
            wind2Image = GameCanvas.loadImageFromRes("/gui2/wind2.png");
        }
        if (wind3Image == null) {
            wind3Image = GameCanvas.loadImageFromRes("/gui2/wind3.png");
        }
        if (winImage == null) {
            winImage = GameCanvas.loadImageFromRes("/gui2/w.png");
        }
        if (loseImage == null) {
            loseImage = GameCanvas.loadImageFromRes("/gui2/l.png");
        }
        if (drawnImage == null) {
            drawnImage = GameCanvas.loadImageFromRes("/gui2/d.png");
        }
        // The black, flash and damage images are loaded only when the background is enabled;
        // drawChat and the damage overlay check Background.disabled before using them.
        if (!Background.disabled) {
            if (blackImage == null) {
                blackImage = GameCanvas.loadImageFromRes("/gui2/black.png");
            }
            if (flashImage == null) {
                flashImage = GameCanvas.loadImageFromRes("/gui2/fl.png");
            }
            if (damageImage == null) {
                damageImage = GameCanvas.loadImageFromRes("/gui2/damage.png");
            }
        }
        // The four image names are built from i + 1135; renderScreen uses indices 0 and 1 for the
        // blinking move-target marker.
        if (smallImages == null) {
            smallImages = new Image[4];
            for (int i = 0; i < 4; i++) {
                smallImages[i] = GameCanvas.loadImageFromRes(new StringBuffer("/gui2/Small").append(i + 1135).append(".png").toString());
            }
        }

        // Marks the match as in its intro; enter adds the balloon, and update clears this flag
        // when the descent ends.
        this.introPlaying = true;
        layoutMenu();
        // Built after layoutMenu so it reflects the current screenWidth and screenHeight. For
        // example, on a 240x320 screen entry 4 is (221, 303), the bottom-right corner.
        buttonPos = new int[][]{{screenWidth - 58, 12}, {screenWidth - 14, 10}, {screenWidth - 16, 12}, {13, 9},
                {screenWidth - 19, screenHeight - 17}, {17, screenHeight - 17}, {49, screenHeight - 17},
                {screenWidth - 58, 12}, {screenWidth - 20, screenHeight - 53},
                {screenWidth - 50, screenHeight - 40}, {screenWidth - 17, 12},
                {29, 130}, new int[0], new int[0], new int[0], new int[0]};
        MathUtil.noOp();
        chatOpen = false;
        this.bannerShowing = false;
        chatMessage = "";
        // Every manager is replaced, so nothing from a previous match carries over. allocArrays
        // runs right after the PlayerManager is created and before setupPlayers fills the slots.
        playerManager = new PlayerManager();
        PlayerManager.allocArrays();
        Boss.idleAllowed = false;
        superPowerManager = new BulletShooter();
        exsList = new ObjectList("exs");
        menuManager = new EffectManager();
        timeBombs = new ObjectList("timeBombs");
        effectManager = new CountdownTimer();
        cameraManager = new Camera();
        effectManager.setStartSeconds(startSeconds);
        playerManager.setupPlayers(playerIds, playerX, playerY, playerHp, playerScore);
        MathUtil.noOp();
        selfBlocked = false;
        MathUtil.noOp();
        Projectile.sizeLimit = 200;
    }

    /**
     * Handles one frame of input in a fixed order, and several branches return early so later
     * steps do not act on the same touch: result screen, chat send, aim-handle drag, angle
     * buttons, skip and skill buttons, menu and chat hot zones, then key handling for free-camera
     * or play mode. Last come player input, camera dragging and tap-to-move.
     */
    public final void handleInput() {
        if (GameCanvas.hasPointer) {
            // On pointer devices, while a result is shown only the close button is tested, and
            // only once training is done; every other touch is ignored.
            if (!chatMessage.equals("") && chatMessage != null) {
                if (MyMidlet.trainingDone && this.closeButton != null && this.closeButton.checkTouch()) {
                    this.closeButton.fire();
                }
                return;
            }
            // The chat prompt sets sendPending when the user confirms on a touch keyboard;
            // clearing it first keeps the message from being sent twice.
            if (GameCanvas.chatPrompt.input.sendPending) {
                GameCanvas.chatPrompt.input.sendPending = false;
                sendChatMessage();
            }
            if (GameCanvas.pointerReleased) {
                PlayerManager.getCurrentPlayer().aimAnimating = false;
            }
            if (GameCanvas.pointerPressed && Camera.mode != 0 && PlayerManager.isCurrentPlayer() && PlayerManager.getCurrentPlayer() != null) {
                // Hit test for the aim handle: a 15x15 box around the player's aim point, turned
                // into screen coordinates by subtracting the camera. Index 14 is the aim point and
                // 15 the reverse point; aimLeft records which one was grabbed so the highlight
                // stays on it for the rest of the drag.
                if (GameCanvas.isPointerInside(PlayerManager.getCurrentPlayer().x + PlayerManager.getCurrentPlayer().aimX - 7 - Camera.cameraX, PlayerManager.getCurrentPlayer().y - PlayerManager.getCurrentPlayer().aimY - 18 - Camera.cameraY, 15, 15)) {
                    selectedButton = 14;
                    PlayerManager.getCurrentPlayer().aimAnimating = true;
                    this.aimLeft = true;
                }
                if (GameCanvas.isPointerInside(PlayerManager.getCurrentPlayer().x + PlayerManager.getCurrentPlayer().reverseX - 7 - Camera.cameraX, PlayerManager.getCurrentPlayer().y - PlayerManager.getCurrentPlayer().reverseY - 18 - Camera.cameraY, 15, 15)) {
                    selectedButton = 15;
                    PlayerManager.getCurrentPlayer().aimAnimating = true;
                    this.aimLeft = false;
                }
                // While a handle is held, each frame keeps the same highlight, lets the player
                // drag the aim, and returns so the camera drag below does not also move.
                if (PlayerManager.getCurrentPlayer().aimAnimating) {
                    if (this.aimLeft) {
                        selectedButton = 14;
                    } else {
                        selectedButton = 15;
                    }
                    PlayerManager.getCurrentPlayer().dragAim();
                    return;
                }
            }
        }
        if (GameCanvas.pointerDragging && PlayerManager.isCurrentPlayer()) {
            Boss boss = PlayerManager.getActivePlayer();
            // Angle buttons work only when the active player is the local player and its action is
            // not 8.
            if (selfIndex == boss.slot && boss.action != 8) {

                // The upper angle button covers 33x33 at (halfWidth - 30, screenHeight - 46),
                // where renderScreen draws angle0Image or angle1Image. Clearing the drag and press
                // flags makes each touch change the angle by one step.
                if (GameCanvas.isPointerInside(GameCanvas.halfWidth - 30, GameCanvas.screenHeight - 46, 33, 33)) {
                    selectedButton = 12;
                    GameCanvas.pointerDragging = false;
                    GameCanvas.pointerPressed = false;
                    // Facing 0 keeps the angle at 89 or below and the other facing keeps it at 90
                    // or above. angleSteps changes only when the clamp did not fire; for example,
                    // facing 0 at 89 goes to 90, is set back to 89, and angleSteps stays the same.
                    if (boss.facing == 0) {
                        boss.angle++;
                        if (boss.angle > 89) {
                            boss.angle = 89;
                        } else {
                            boss.angleSteps++;
                        }
                    } else {
                        boss.angle--;
                        if (boss.angle < 90) {
                            boss.angle = 90;
                        } else {
                            boss.angleSteps--;
                        }
                    }
                    boss.updateAim();
                }
                // The lower angle button mirrors the upper one, with the limit taken from
                // Boss.angleTable for the current gun. For example, with a table value of 20 and
                // the player not facing 0, angle 160 rises to 161, is clamped back to 160, and
                // angleSteps is unchanged.
                if (GameCanvas.isPointerInside(GameCanvas.halfWidth + 30, GameCanvas.screenHeight - 46, 33, 33)) {
                    selectedButton = 13;
                    GameCanvas.pointerDragging = false;
                    GameCanvas.pointerPressed = false;
                    if (boss.facing == 0) {
                        boss.angle--;
                        if (boss.angle < Boss.angleTable[boss.gunIndex]) {
                            boss.angle = Boss.angleTable[boss.gunIndex];
                        } else {
                            boss.angleSteps--;
                        }
                    } else {
                        boss.angle++;
                        if (boss.angle > 180 - Boss.angleTable[boss.gunIndex]) {
                            boss.angle = 180 - Boss.angleTable[boss.gunIndex];
                        } else {
                            boss.angleSteps++;
                        }
                    }
                    boss.updateAim();
                }
            }
            // Skip button (21x21 at screenWidth - 30, screenHeight - 63, where skipImage is
            // drawn). It only acts outside the village, with no bullet in flight, with input
            // enabled and with no charge on either axis; it fires command 1004, which skips the
            // countdown.
            if (GameCanvas.isPointerInside(screenWidth - 30, screenHeight - 63, 21, 21)) {
                GameCanvas.pointerDragging = false;
                if (PlayerManager.isCurrentPlayer() && !inVillage && !BulletShooter.active && PlayerManager.getActivePlayer().inputEnabled && PlayerManager.getCurrentPlayer().chargeX == 0.0F && PlayerManager.getCurrentPlayer().chargeY == 0.0F) {
                    new Button(Strings.skipTurn(), this, 1004, null).fire();
                    selectedButton = 8;
                    GameCanvas.pointerDragging = GameCanvas.pointerPressed = false;
                    return;
                }
            }
            // Skill button at screenWidth - 60, screenHeight - 50. It needs a raged player who is
            // not already using an item and has no charge, and fires command 1002.
            if (PlayerManager.isCurrentPlayer() && !inVillage && GameCanvas.isPointerInside(screenWidth - 60, screenHeight - 50, 21, 21)) {
                GameCanvas.pointerDragging = false;
                new StringBuffer("trong khu vuc nay isUseItme=").append(PlayerManager.getCurrentPlayer().usingItem);
                MathUtil.noOp();
                if (PlayerManager.getCurrentPlayer().raged && !PlayerManager.getCurrentPlayer().usingItem && PlayerManager.getCurrentPlayer().chargeX == 0.0F && PlayerManager.getCurrentPlayer().chargeY == 0.0F) {
                    new Button(Strings.useSkill(), this, 1002, null).fire();
                    selectedButton = 9;
                    GameCanvas.pointerDragging = GameCanvas.pointerPressed = false;
                    return;
                }
            }
        }
        // On release, the top-left 26x66 strip opens the main dialog unless it is already active,
        // and the top-right 35x20 corner opens the chat prompt when no popup is shown.
        if (GameCanvas.pointerReleased) {
            if (GameCanvas.isPointerInside(0, 0, 26, 66) && !GameCanvas.mainDialog.active2) {
                closeMenu();
                selectedButton = 3;
                GameCanvas.pointerDragging = GameCanvas.pointerPressed = false;
                return;
            }
            if (GameCanvas.isPointerInside(screenWidth - 35, 0, 35, 20)) {
                if (GameCanvas.activePopup == null) {
                    (GameCanvas.chatPrompt = new ChatPrompt()).open("Chat", new Button(Strings.okLabel(), this, 1, null), new Button(Strings.cancel(), this, 2, null), 0);
                    GameCanvas.chatPrompt.show();
                    // On pointer devices with a scale above 1, the on-screen keyboard is opened as
                    // soon as the prompt appears.
                    if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                        GameCanvas.chatPrompt.input.openKeyboard();
                    }
                    selectedButton = 1;
                }
                GameCanvas.pointerReleased = false;
                return;
            }
        }
        // Camera mode 0 is the free camera: held keys 2 and 8 pan vertically and keys 4 and 6 pan
        // horizontally by 20 units a frame. Fire or either soft key recentres on the first bullet
        // in flight, or on the current player when none is flying.
        if (Camera.mode == 0) {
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
                if (BulletShooter.active && superPowerManager.bullets.size() > 0) {
                    cameraManager.follow((Projectile) superPowerManager.bullets.elementAt(0));
                } else {
                    cameraManager.followIndex(PlayerManager.currentPlayer);
                }
                BaseScreen.resetInput();
            }

            // The right soft key fires rightButton, which command 1016 set to cancelButton on
            // entering free camera, so pressing it toggles back to mode 1. The return stops any
            // further input in free-camera mode.
            if (GameCanvas.keyPressedState[13] || BaseScreen.isButtonPressed(GameCanvas.currentScene.rightButton)) {
                GameCanvas.keyPressedState[13] = false;
                hoveredButton = -1;
                GameCanvas.pointerReleased = false;
                if (this.rightButton != null) {
                    this.rightButton.fire();
                }
            }
            return;
        } else {
            // Without a pointer, once training is done and a result is shown, fire or either soft
            // key leaves the result screen.
            if (MyMidlet.trainingDone && !chatMessage.equals("") && (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[13])) {
                restoreState();
                BaseScreen.resetInput();
                return;
            }
            // Weapon grid navigation when the menu is open. For example, with 5 icons, down from 3
            // gives 5, clamped to 4; left from 0 wraps to 4; up from 1 gives -1, kept on keypad
            // devices and raised to 0 on pointer devices. Key 13 closes the menu and resets the
            // cursor.
            if (menuOpen) {
                int i = Boss.gunIcons.length;
                if (GameCanvas.keyPressedState[2]) {
                    menuCursor -= 2;
                    if (GameCanvas.hasPointer) {
                        if (menuCursor < 0) {
                            menuCursor = 0;
                        }
                    } else {
                        if (menuCursor < -1) {
                            menuCursor = -1;
                        }
                    }
                    BaseScreen.resetInput();
                }
                if (GameCanvas.keyPressedState[8]) {
                    if (menuCursor == -1) {
                        menuCursor = 0;
                    } else if ((menuCursor = menuCursor + 2) > i - 1) {
                        menuCursor = i - 1;
                    }
                    BaseScreen.resetInput();
                }
                if (GameCanvas.keyPressedState[4]) {
                    if (--menuCursor < 0) {
                        menuCursor = i - 1;
                    }
                    BaseScreen.resetInput();
                }
                if (GameCanvas.keyPressedState[6]) {
                    if (++menuCursor > i - 1) {
                        menuCursor = 0;
                    }
                    BaseScreen.resetInput();
                }
                if (GameCanvas.keyPressedState[13]) {
                    menuOpen = false;
                    menuCursor = 0;
                    BaseScreen.resetInput();
                }
                return;
            }
            // Left soft key opens the main dialog.
            if (GameCanvas.keyPressedState[12]) {
                closeMenu();
                BaseScreen.resetInput();
                return;
            }

            // Right soft key: when it is not the local player's turn it toggles the camera
            // directly. Otherwise it opens a menu with Camera, plus skill and skip entries under
            // the same conditions as the touch buttons.
            if (GameCanvas.keyPressedState[13]) {
                TrainingScreen screen = this;
                if (!PlayerManager.isCurrentPlayer()) {
                    screen.handleAction(1016, (Object) null);
                } else {
                    ObjectList vMenu = new ObjectList("vMenu");
                    vMenu.addElement(new Button("Camera", screen, 1016, null));
                    if (PlayerManager.getCurrentPlayer().raged && !PlayerManager.getCurrentPlayer().usingItem && PlayerManager.getCurrentPlayer().chargeX == 0.0F && PlayerManager.getCurrentPlayer().chargeY == 0.0F)
                        vMenu.addElement(new Button(Strings.useSkill(), screen, 1002, null));
                    if (PlayerManager.isCurrentPlayer() && !inVillage && !BulletShooter.active && PlayerManager.getActivePlayer().inputEnabled && PlayerManager.getCurrentPlayer().chargeX == 0.0F && PlayerManager.getCurrentPlayer().chargeY == 0.0F) {
                        vMenu.addElement(new Button(Strings.skipTurn(), screen, 1004, null));
                    }
                    GameCanvas.menuPanel.open(vMenu);
                }
                BaseScreen.resetInput();
            }
        }
        // Player input is processed after all menu handling. Camera dragging is skipped while
        // control 4, 5 or 6 is highlighted, or while the player is aiming or holding power.
        PlayerManager.processInput();
        if ((selectedButton != 5) && (selectedButton != 6) && (selectedButton != 4)) {
            if (GameCanvas.hasPointer) {
                if (!PlayerManager.getActivePlayer().aimAnimating) {
                    if (!PlayerManager.getActivePlayer().powerHeld) {
                        // A new drag starts from the current pointer position, so the first frame
                        // moves the camera by zero.
                        if (GameCanvas.dragStarted) {
                            GameCanvas.dragStarted = false;
                            this.dragCount = 0;
                            this.dragStartX = GameCanvas.pointerX;
                            this.dragStartY = GameCanvas.pointerY;
                        }
                        // Each pressed frame moves the camera against the finger by the pointer's
                        // motion since the last frame. For example, moving from x = 100 to x = 110
                        // gives deltaX = 10 and pendingDx -= 10. Mode 9 marks a manual drag.
                        if (GameCanvas.pointerPressed) {
                            int deltaX = GameCanvas.pointerX - this.dragStartX;
                            int deltaY = GameCanvas.pointerY - this.dragStartY;
                            this.idleDragTicks = 0;
                            Camera.mode = 9;
                            this.dragStartX = GameCanvas.pointerX;
                            this.dragStartY = GameCanvas.pointerY;
                            this.dragCount++;
                            Camera.pendingDx -= deltaX;
                            Camera.pendingDy -= deltaY;
                        }
                        // After more than 25 frames in drag mode without a press, the camera goes
                        // back to following the current player.
                        if ((Camera.mode == 9) && !GameCanvas.pointerPressed) {
                            this.idleDragTicks++;
                            if (this.idleDragTicks > 25) {
                                this.idleDragTicks = 0;
                                cameraManager.followIndex(PlayerManager.currentPlayer);
                            }
                        }
                        // Tap to move: when isHidden() holds and a drag is released, the pointer
                        // position plus the camera becomes the world target, clamped to x in [10,
                        // mapWidth - 10] and y in [0, mapHeight - 50]. It is refused once the move
                        // budget is used up or the player is marked; the release is consumed
                        // either way.
                        if ((PlayerManager.getActivePlayer().isHidden()) && GameCanvas.pointerReleased && GameCanvas.pointerDragging) {
                            if ((PlayerManager.isCurrentPlayer()) && (PlayerManager.getActivePlayer().moveBudget < PlayerManager.getActivePlayer().maxBudget) && (!PlayerManager.getActivePlayer().marked)) {
                                PlayerManager.getActivePlayer().targetX = GameCanvas.pointerX + Camera.cameraX;
                                PlayerManager.getActivePlayer().targetY = GameCanvas.pointerY + Camera.cameraY;
                                PlayerManager.getActivePlayer().aiming = true;
                                PlayerManager.getActivePlayer().action = 1;
                                PlayerManager.getActivePlayer().hintShown = true;
                                if (PlayerManager.getActivePlayer().targetX < 10) {
                                    PlayerManager.getActivePlayer().targetX = 10;
                                }
                                if (PlayerManager.getActivePlayer().targetX > MapManager.mapWidth - 10) {
                                    PlayerManager.getActivePlayer().targetX = MapManager.mapWidth - 10;
                                }
                                if (PlayerManager.getActivePlayer().targetY < 0) {
                                    PlayerManager.getActivePlayer().targetY = 0;
                                }
                                if (PlayerManager.getActivePlayer().targetY > MapManager.mapHeight - 50) {
                                    PlayerManager.getActivePlayer().targetY = MapManager.mapHeight - 50;
                                }
                            }
                            GameCanvas.pointerReleased = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the prompt text to the server unless it is empty, and copies the current chat-log
     * timer into messageTimer. Text equal to "dis" also closes the Profile. The popup is closed in
     * every case, so cancelling and sending both end the prompt.
     */
    private void sendChatMessage() {
        GameCanvas.chatPrompt.input.sendPending = false;
        String text;
        if (!(text = GameCanvas.chatPrompt.input.getText()).equals("")) {
            ServerCommands.getInstance().sendChat(text);
        }
        this.messageTimer = chatLogTimer;
        if (text.equals("dis")) {
            Profile.getInstance().close();
        }
        GameCanvas.closePopup();
    }

    /**
     * Tiles barImage every 33 units along the bottom 17 units of the view, in world coordinates.
     * For example, a 240-wide screen gives 240 / 33 + 1 = 8 tiles, 264 units wide, enough to cover
     * the edge.
     */
    private static void drawGround(ScaledGraphics g) {
        for (int i = 0; i < screenWidth / 33 + 1; i++) {
            g.drawImage(barImage, Camera.cameraX + i * 33, screenHeight - 17 + Camera.cameraY, 0);
        }
    }

    /**
     * Adds the bomb and runs refreshView, which extends the countdown and starts the transition.
     */
    public static void addBomb(SmokeEffect bomb) {
        timeBombs.addElement(bomb);
        refreshView();
    }

    /**
     * Triggers the first bomb with a matching id and calls mapManager.onTouch at its position with
     * code 57, then returns at once; refreshView runs only when no bomb matches.
     */
    public static void explodeBomb(int bombId) {
        for (int i = 0; i < timeBombs.size(); i++) {
            SmokeEffect bomb;
            if ((bomb = (SmokeEffect) timeBombs.elementAt(i)).id == bombId) {
                bomb.triggered = true;
                mapManager.onTouch(bomb.x, bomb.y, (byte) 57);
                return;
            }
        }
        refreshView();
    }

    /**
     * Adds 2 seconds to the turn countdown and starts a 20-frame screen transition from tick 0.
     * The action sound plays only while the training screen is the current scene.
     */
    public static void refreshView() {
        effectManager.seconds += 2;
        GameCanvas.transitionLength = 20;
        GameCanvas.transitionTick = 0;
        GameCanvas.transitionActive = true;
        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
            GameState2.playActionSound();
        }
    }

    /**
     * Acts only after training is done: leaves the room, frees the match resources and player
     * slots 8 and up, then enters the main menu.
     */
    private void exitTraining() {
        if (MyMidlet.trainingDone) {
            ServerCommands.getInstance().leaveRoom();
            releaseResources();
            clearPlayers();
            MenuScreen.getInstance().enter();
        }
    }

    /**
     * When training is done it tears down the match and goes back to the menu (from the village)
     * or to the battle screen, then resets GameState2. In every case it then sets each player's
     * lifeState to 0 and undoes transformations by copying looks and maxHp back from the clone. It
     * refills hp, gives 25 blink ticks, leaves state at 4 and drops the clone.
     */
    private void restoreState() {
        if (MyMidlet.trainingDone) {
            releaseResources();
            clearPlayers();
            if (inVillage) {
                ServerCommands.getInstance().leaveRoom();
                inVillage = false;
                MenuScreen.getInstance().openMenu(0, 0);
                MenuScreen.getInstance().enter();
            } else {
                BattleScreen.clearState();
                GameCanvas.battleScreen.show();
            }
            GameState2.reset();
        }
        for (int i = 0; i < PlayerManager.players.length; i++) {
            if (PlayerManager.players[i] != null) {
                PlayerManager.players[i].lifeState = 0;
                Boss player;
                if ((player = PlayerManager.players[i]).transformed) {
                    player.transformed = false;
                    if (player.clone != null) {
                        player.head = player.clone.head;
                        player.leg = player.clone.leg;
                        player.body = player.clone.body;
                        player.weaponId = player.clone.weaponId;
                        player.hat = player.clone.hat;
                        player.accessory = player.clone.accessory;
                        player.state = player.clone.state;
                        player.maxHp = player.clone.maxHp;
                        player.hp = player.maxHp;
                        player.blinkTicks = 25;
                        player.state = 4;
                        player.clone = null;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the main dialog's labels and shows it; handleInput calls it from the top-left touch
     * zone and the left soft key.
     */
    private static void closeMenu() {
        GameCanvas.mainDialog.buildMenuLabels();
        GameCanvas.mainDialog.activate();
    }

    /**
     * Steps the screen one frame. It moves the banner, background and small animation counters
     * first, then runs the balloon intro, which returns early while it plays. After that come the
     * bursts' effect manager, the highlight timer, wind offsets, menu slide, chat log, camera,
     * bullets, players, bombs, effects and countdown, in that order.
     */
    public final void update() {
        TrainingScreen screen = this;
        if (bannerActive) {
            // Example with speed 10: x goes -82, -72, ..., -2, 8, is clamped to 0, and holds until
            // bannerHoldTicks passes 50. When inactive it slides back: 0, -10, ..., -80, -90, and
            // stops once x drops below -82.
            screen.bannerX += screen.bannerSpeed;
            if (screen.bannerX >= 0) {
                screen.bannerX = 0;
                screen.bannerHoldTicks++;
                if (screen.bannerHoldTicks > 50) {
                    screen.bannerActive = false;
                    screen.bannerHoldTicks = 0;
                }
            }
        } else {
            if (screen.bannerX >= -82) {
                screen.bannerX -= screen.bannerSpeed;
            }
        }
        Background.update();
        Background.updateLayers();
        // Short-circuit evaluation means flashFrame only advances on even canvas frames, cycling 0
        // to 5; the scoreboard icon wiggles by this amount.
        if (GameCanvas.frameCounter % 2 == 0 && ++flashFrame > 5) {
            flashFrame = 0;
        }
        // The move-target marker animates for 8 frames; the last one clears aiming, which hides
        // the marker.
        if (PlayerManager.getActivePlayer().aiming) {
            if (++animFrame > 7) {
                animFrame = 0;
                PlayerManager.getActivePlayer().aiming = false;
            }
        }
        if (this.idleTicks < 200) {
            this.idleTicks++;
        }
        // Result animation: after 10 frames the image climbs 4 units a frame while above chatY and
        // can end up to 3 units past it. For example, 160 to 110 stops at 108, and drawChat's
        // panel test (chatBaseY <= chatY) then passes.
        if (!chatMessage.equals("") && chatMessage != null) {
            if ((screen.spinAngle += 2) > 360) {
                screen.spinAngle = 0;
            }
            screen.chatTimer++;
            if (screen.chatTimer > 10) {
                screen.chatTimer = 11;
                if (screen.chatBaseY > screen.chatY) {
                    screen.chatBaseY = screen.chatBaseY - 4;
                }
            }
        }
        if (leftPanel != null) {
            leftPanel.update();
        }
        if (rightPanel != null) {
            rightPanel.update();
        }
        if (this.airPlanes != null && this.airPlanes.size() > 0) {
            for (int index = 0; index < this.airPlanes.size(); index++) {
                Balloon balloon = (Balloon) this.airPlanes.elementAt(index);
                balloon.update();
                // Intro descent: the active player drops 5 units a frame and snaps to savedY once
                // less than 5 remain. From the 108-unit lift that takes 21 steps plus the snap.
                // homeY and targetY follow y so movement logic does not pull the player back, and
                // the return skips the rest of update until landing.
                if (this.introPlaying) {
                    PlayerManager.refreshActive();
                    if (PlayerManager.getActivePlayer().y + 5 < this.savedY) {
                        PlayerManager.getActivePlayer().y = PlayerManager.getActivePlayer().y + 5;
                    } else {
                        PlayerManager.getActivePlayer().action = 0;
                        PlayerManager.getActivePlayer().updateAim();
                        PlayerManager.getActivePlayer().y = this.savedY;
                        this.introPlaying = false;
                    }
                    PlayerManager.getActivePlayer().homeY = PlayerManager.getActivePlayer().y;
                    PlayerManager.getActivePlayer().targetY = PlayerManager.getActivePlayer().y;
                    cameraManager.update();
                    return;
                }
                // A balloon is removed once it is more than 100 units left of the camera's x.
                if (balloon.x < Camera.cameraX - 100) {
                    this.airPlanes.removeElement(balloon);
                }
            }
        }
        EffectManager2.updateAll();
        // A highlight lasts about 11 frames; selectedButton 4 is left alone here.
        if ((selectedButton != -1) && (selectedButton != 4) && ++this.selectTimer > 10) {
            this.selectTimer = 0;
            selectedButton = -1;
        }
        // Wind arrow offset on a radius of 12. The product is shifted right by 10 (divided by
        // 1024), so a cosine of 1024 gives 12 and a value of 512 gives 6.
        this.aimOffsetX = 12 * MathUtil.cos(angleDegrees) >> 10;
        this.aimOffsetY = 12 * MathUtil.sin(angleDegrees) >> 10;
        // The weapon menu slides 10 units a frame toward menuHeight when open and toward 0 when
        // closed, ending exactly on the limit.
        if (menuOpen) {
            if (screen.menuOffset + 10 < screen.menuHeight) {
                screen.menuOffset += 10;
            } else {
                screen.menuOffset = screen.menuHeight;
            }
        } else if (screen.menuOffset - 10 > 0) {
            screen.menuOffset -= 10;
        } else {
            screen.menuOffset = 0;
        }
        if (inVillage) {
            this.touchPad.update();
        }
        if (this.messageTimer > 0) {
            this.messageTimer--;
        }
        tickChatLog();
        cameraManager.update();
        superPowerManager.update();
        GameState2.stopMusic();
        // Players are frozen during the intro descent; the camera, bullets and timer still run.
        if (!this.introPlaying) {
            playerManager.update();
        }
        menuManager.update();
        for (int i = 0; i < timeBombs.size(); i++) {
            SmokeEffect bomb;
            if ((bomb = (SmokeEffect) timeBombs.elementAt(i)) != null) {
                bomb.update();
            }
        }
        for (int i = 0; i < exsList.size(); i++) {
            ((Effect) exsList.elementAt(i)).update();
        }
        effectManager.update();
        // The counter wraps to 0 after passing 10000.
        if (++frameCounter > 10000) {
            frameCounter = 0;
        }
        // The timer counts down from half the screen height to below 50, then is parked at half
        // height minus 15. On a 320-high screen that is 160 down to 49, 111 frames.
        if (bannerShowing) {
            this.bannerTimer--;
            if (bannerTimer < 50) {
                this.bannerShowing = false;
                this.bannerTimer = screenHeight / 2 - 15;
            }
        }
    }

    /**
     * Logs a player's HP change in the chat log and above the player. Positive values get an
     * explicit plus, while negatives already print their minus: 30 becomes " +30" and -15 becomes
     * " -15", each followed by the HP suffix.
     */
    public final void showMoneyBonus(int damage, int playerIndex) {
        if ((PlayerManager.players[PlayerManager.findPlayerSlot(playerIndex)] == null) || (PlayerManager.players == null)) {
            return;
        }
        if (damage > 0) {
            showLogLine(playerIndex, new StringBuffer(" +").append(damage).append(Strings.hpSuffix()).toString());
        } else {
            showLogLine(playerIndex, new StringBuffer(" ").append(damage).append(Strings.hpSuffix()).toString());
        }
    }

    /**
     * Shows the match result. It sets the result text, stats and bonuses, starts the result slide,
     * stops the countdown and clears the chat log. Result 2 is a draw and clears the players;
     * result 1 is a win and any other value a loss. Before training is done it also shows a
     * message whose OK button sends 1000 after a win (training marked done, back to menu) or 999
     * otherwise (clear players and request info again).
     */
    public final void endMatch(byte result, short attack, int health, short defense, short[] bonuses) {
        // The result image starts at the vertical centre and climbs to 50 units above it, 60 on
        // screens under 200 high, and 10 more when there is a bonus row.
        this.chatBaseY = GameCanvas.halfHeight;
        this.chatY = GameCanvas.halfHeight - 50;
        if (GameCanvas.screenHeight < 200) {
            this.chatY = GameCanvas.halfHeight - 60;
        }
        if (bonuses.length > 0) {
            this.chatY -= 10;
        }
        this.chatTimer = 0;
        chatLog.removeAllElements();
        this.resultAttack = attack;
        this.resultHealth = health;
        this.resultDefense = defense;
        this.resultBonuses = bonuses;
        this.bannerTimer = screenHeight / 2;
        this.bannerShowing = true;
        effectManager.stop();
        if (result == 2) {
            chatMessage = Strings.draw();
            PlayerManager.clearPlayers();
        } else {
            // For result 1 meWins equals the local player's leftSide, and for any other result it
            // is the opposite. So the test below is true only for result 1, and refreshPlayers
            // gets leftSide only after a win.
            if (PlayerManager.players[selfIndex] != null) {
                boolean meWins;
                if (result == 1) {
                    chatMessage = Strings.win();
                    if (PlayerManager.players[selfIndex].leftSide) {
                        meWins = true;
                    } else {
                        meWins = false;
                    }
                } else {
                    chatMessage = Strings.lose();
                    if (PlayerManager.players[selfIndex].leftSide) {
                        meWins = false;
                    } else {
                        meWins = true;
                    }
                }
                if (meWins == PlayerManager.players[selfIndex].leftSide) {
                    PlayerManager.refreshPlayers(meWins);
                }
            }
        }
        if (!GameCanvas.hasPointer) {
            this.closeButton.pressed = true;
        }
        this.touchPad.active = true;
        if (!MyMidlet.trainingDone) {
            if (chatMessage.equals(Strings.win())) {
                ServerCommands.getInstance().leaveRoom();
                GameCanvas.showMessage("Xin chúc mừng, bạn đã hoàn thành phần chơi luyện tập",
                        new Button(Strings.okLabel(), this, 1000, null));
            } else {
                GameCanvas.showMessage("Bạn phải chiến thắng đối thủ mới có thể đi tiếp, vui lòng chơi lại",
                        new Button(Strings.okLabel(), this, 999, null));
            }
            BaseScreen.resetInput();
        }
    }

    /**
     * Builds a 7-point shape above (x, y) as parallel x and y arrays: an apex 85 up, three points
     * 70 up spread by 30, a point 35 up, and two base points 10 either side. For example, (100,
     * 200) gives (100,115), (130,130), (70,130), (100,130), (100,165), (110,200) and (90,200). The
     * third argument is not read.
     */
    public static int[][] buildAimPoints(int x, int y, int a) {
        int[] arr = new int[7];
        int[] arr2;
        arr[6] = (x - 10);
        arr[5] = (x + 10);
        arr[4] = x;
        arr[3] = x;
        arr[2] = (x - 30);
        arr[1] = (x + 30);
        arr[0] = x;
        (arr2 = new int[7])[6] = y;
        arr2[5] = y;
        arr2[4] = (y - 35);
        arr2[3] = (y - 70);
        arr2[2] = (y - 70);
        arr2[1] = (y - 70);
        arr2[0] = (y - 85);
        return new int[][]{arr, arr2};
    }

    /**
     * State 1 makes the slot visible and any other value hides it. When the slot is the local
     * player, selfBlocked follows, and renderScreen then covers the map with white. Ends with
     * refreshView.
     */
    public static void updateSlot(byte index, byte state) {
        if (state == 1) {
            PlayerManager.players[index].invisible = false;
            if (index == TrainingScreen.selfIndex) {
                selfBlocked = false;
            }
        } else {
            PlayerManager.players[index].invisible = true;
            new StringBuffer(String.valueOf(PlayerManager.players[index].name)).append(" CAN NOT SEE");
            MathUtil.noOp();
            if (index == TrainingScreen.selfIndex) {
                selfBlocked = true;
            }
        }
        refreshView();
    }

    /**
     * Clears the slot's ready flag, points the camera at it and runs refreshView; the slot must be
     * occupied.
     */
    public static void finishMove(byte index) {
        PlayerManager.players[index].ready = false;
        cameraManager.followIndex(index);
        refreshView();
    }

    /**
     * Same pattern as finishMove but clears pendingTurn.
     */
    public static void nextTurn(byte index) {
        PlayerManager.players[index].pendingTurn = false;
        cameraManager.followIndex(index);
        refreshView();
    }

    /**
     * Active 1 unmarks the slot and anything else marks it. Marked players get an icon above them
     * in renderScreen and cannot tap to move. An empty slot is ignored without refreshView.
     */
    public static void resetSlot(byte index, byte active) {
        if (PlayerManager.players[index] == null) {
            return;
        }
        if (active == 1) {
            PlayerManager.players[index].marked = false;
        } else {
            PlayerManager.players[index].marked = true;
        }
        refreshView();
    }

    /**
     * Sets shielded on an occupied slot and runs refreshView.
     */
    public static void clearSlot(byte targetIdx) {
        PlayerManager.players[targetIdx].shielded = true;
        refreshView();
    }

    /**
     * Paints one frame in three layers. Background, modal screens and back effects come first in
     * screen space. Then Camera.apply switches to world space for land, balloons, players, popups,
     * bombs, effects, bullets, the flash and the HUD bars. Finally the origin is reset for touch
     * controls, the result overlay, banner, scoreboard, chat log, focus marker and soft keys.
     */
    public final void renderScreen(ScaledGraphics g) {
        Background.render(g);
        if (leftPanel != null) {
            leftPanel.draw(g);
        }
        if (!GameCanvas.mainDialog.active2) {
            GameCanvas.drawModalScreens(g);
        }

        EffectManager2.drawBack(g);
        Camera.apply(g);
        if (superPowerActive) {
            // While the flash runs, the world jitters sideways by 3 units: right on every third
            // canvas frame, left otherwise.
            g.translate(GameCanvas.frameCounter % 3 == 0 ? 3 : -3, 0);
        }
        MapManager.drawLands(g);
        if (selfBlocked) {
            g.setColor(16777215);
            g.fillRect(Camera.cameraX, Camera.cameraY, screenWidth, screenHeight);
        }
        if (this.airPlanes != null && this.airPlanes.size() > 0) {
            for (int index = 0; index < this.airPlanes.size(); index++) {
                Balloon balloon = (Balloon) this.airPlanes.elementAt(index);
                balloon.draw(g);
            }
        }
        playerManager.draw(g);
        // Popups other than ModalScreen are painted here in world space; ModalScreens were painted
        // earlier by drawModalScreens, unless the main dialog is active.
        for (int index = 0; index < GameCanvas.popupStack.size(); index++) {
            Command2 popup;
            if (!((popup = (Command2) GameCanvas.popupStack.elementAt(index)) instanceof ModalScreen)) {
                ((Command2) GameCanvas.popupStack.elementAt(index)).paint(g);
            }
        }
        if (PlayerManager.isCurrentPlayer() && PlayerManager.getActivePlayer().aiming) {
            g.drawImage(smallImages[animFrame % 2], PlayerManager.getActivePlayer().targetX, PlayerManager.getActivePlayer().targetY, 3);
        }
        for (int i = 0; i < timeBombs.size(); i++) {
            SmokeEffect bomb;
            if ((bomb = (SmokeEffect) timeBombs.elementAt(i)) != null) {
                // Bomb sprite frames are 28x15: frame 0 every third frame, frame 1 otherwise. The
                // countdown number shows in 4 of every 10 frames.
                int frame = GameCanvas.frameCounter % 3 == 0 ? 0 : 1;
                g.drawRegion(SmokeEffect.image, 0, frame * 15, 28, 15, 0, bomb.x, bomb.y, 33);
                if (GameCanvas.frameCounter % 10 > 5) {
                    Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(bomb.countdown))
                            .toString(), bomb.x - 18, bomb.y - 10, 1, Fonts.smallBorder);
                }
                // Progress bar: a white 20x5 frame, a red 18x3 track and a white fill of 18 *
                // progress / 100 units; progress 50 fills 9 units.
                if (bomb.progress != 0) {
                    if (GameCanvas.frameCounter % 10 > 5) {
                        ImageCache.drawSprite(g, 1698, bomb.x, bomb.y + 27, 0, 3, false);
                    } else {
                        ImageCache.drawSprite(g, 1699, bomb.x, bomb.y + 27, 0, 3, false);
                    }
                    g.setColor(16777215);
                    g.fillRect(bomb.x - 10, bomb.y + 10, 20, 5);
                    g.setColor(16711680);
                    g.fillRect(bomb.x - 9, bomb.y + 11, 18, 3);
                    g.setColor(16777215);
                    int fillWidth = 18 * bomb.progress / 100;
                    g.fillRect(bomb.x - 9, bomb.y + 11, fillWidth, 3);
                }
            }
        }
        EffectManager2.drawFront(g);
        for (int index = 0; index < PlayerManager.players.length; index++) {
            if ((PlayerManager.players[index] != null) && (PlayerManager.players[index].marked)) {
                g.drawImage(Effect.imgSpare, PlayerManager.players[index].x, PlayerManager.players[index].y - 12, 3);
            }
        }
        menuManager.draw(g);
        superPowerManager.draw(g);
        // The flash advances here, once per paint. The ticks grow by 1 and the radius by the
        // ticks, so the radius runs 1, 3, 6, 10 and so on. When it reaches the map width with the
        // centre at x <= 0, or is not positive, it becomes -1, then counts down once per frame to
        // -20, when the flash ends and GameState2 is reset.
        if (superPowerActive) {
            superPowerTicks++;
            if (superPowerRadius >= 0) {
                superPowerRadius += superPowerTicks;
            }
            if (superPowerRadius < 0) {
                superPowerRadius--;
                if (superPowerRadius == -20) {
                    superPowerActive = false;
                    superPowerRadius = 0;
                    superPowerTicks = 0;
                    GameState2.reset();
                }
            } else if ((superPowerX - superPowerRadius <= 0 && superPowerRadius >= MapManager.mapWidth) || superPowerRadius <= 0) {
                superPowerRadius = -1;
            } else {
                g.setColor(16777215);
                // With the background off or on the two listed client states, the flash fills the
                // whole screen instead of drawing a growing circle.
                if (Background.disabled || GameState2.state == GameState2.restrictedClientType || GameState2.state == GameState2.apClientType) {
                    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                } else {
                    g.fillArc(superPowerX - superPowerRadius, superPowerY - superPowerRadius, 2 * superPowerRadius, 2 * superPowerRadius, 0, 360);
                }
            }
        }
        if (rightPanel != null) {
            rightPanel.draw(g);
            // After the right panel the clip and camera transform are set again, so the effects
            // list below draws in world space.
            g.setClip(0, 0, screenWidth, screenHeight);
            Camera.apply(g);
        }
        for (int idx = 0; idx < exsList.size(); idx++) {
            ((Effect) exsList.elementAt(idx)).draw(g);
        }
        Background.drawFront(g);

        // Burst lengths: hit runs 10 frames with 5 effects within 20 units, crit 30 frames with 15
        // effects within 50 units, and blast and fire 60 frames with 30 effects each.
        if (showHitEffect) {
            this.effectTimer++;
            if (this.effectTimer % 2 == 0) {
                new Effect(hitX + MathUtil.randomRange(-20, 20),
                        hitY + MathUtil.randomRange(-20, 20), (byte) 8);
            }
            if (this.effectTimer == 10) {
                this.effectTimer = 0;
                showHitEffect = false;
            }
        }
        if (showCritEffect) {
            this.effectTimer++;
            if (this.effectTimer % 2 == 0) {
                new Effect(critX + MathUtil.randomRange(-50, 50),
                        critY + MathUtil.randomRange(-50, 50), (byte) 14);
            }
            if (this.effectTimer == 30) {
                this.effectTimer = 0;
                showCritEffect = false;
            }
        }
        if (showBlastEffect) {
            this.effectTimer++;
            if (this.effectTimer % 2 == 0) {
                new Effect(blastX + MathUtil.randomRange(-50, 50),
                        blastY + MathUtil.randomRange(-50, 50), (byte) 0);
            }
            if (this.effectTimer == 60) {
                this.effectTimer = 0;
                showBlastEffect = false;
            }
        }
        if (TrainingScreen.showFireEffect) {
            this.effectTimer++;
            if (this.effectTimer % 2 == 0) {
                new Effect(fireX + MathUtil.randomRange(-50, 50),
                        fireY + MathUtil.randomRange(-50, 50), (byte) 15);
            }
            if (this.effectTimer == 60) {
                this.effectTimer = 0;
                TrainingScreen.showFireEffect = false;
            }
        }
        // Damage overlay when the camera shake type is 2, the active player's action is 8 and the
        // background is on, shown in 3 of every 5 frames. It stamps 50-unit strips along each
        // screen edge, repeated every 256 units, so screens up to 768 units are covered.
        if ((Camera.shakeType == 2) && (GameCanvas.frameCounter % 5 > 1) && (PlayerManager.getActivePlayer().action == 8) && (!Background.disabled)) {
            g.drawImage(damageImage, Camera.cameraX, Camera.cameraY, 0);
            g.drawRegion(damageImage, 0, 0, 50, 256, 3, Camera.cameraX + GameCanvas.screenWidth - 50, Camera.cameraY, 0);
            if (GameCanvas.screenHeight > 256) {
                g.drawImage(damageImage, Camera.cameraX, Camera.cameraY + 256, 0);
                g.drawRegion(damageImage, 0, 0, 50, 256, 3, Camera.cameraX + GameCanvas.screenWidth - 50, Camera.cameraY + 256, 0);
            }
            if (GameCanvas.screenHeight > 512) {
                g.drawImage(damageImage, Camera.cameraX, Camera.cameraY + 512, 0);
                g.drawRegion(damageImage, 0, 0, 50, 256, 3, Camera.cameraX + GameCanvas.screenWidth - 50, Camera.cameraY + 512, 0);
            }
            g.drawRegion(damageImage, 0, 0, 50, 256, 4, Camera.cameraX, Camera.cameraY, 0);
            g.drawRegion(damageImage, 0, 0, 50, 256, 6, Camera.cameraX, Camera.cameraY + GameCanvas.screenHeight - 50, 0);
            if (GameCanvas.screenWidth > 256) {
                g.drawRegion(damageImage, 0, 0, 50, 256, 4, Camera.cameraX + 256, Camera.cameraY, 0);
                g.drawRegion(damageImage, 0, 0, 50, 256, 6, Camera.cameraX + 256, Camera.cameraY + GameCanvas.screenHeight - 50, 0);
            }
            if (GameCanvas.screenWidth > 512) {
                g.drawRegion(damageImage, 0, 0, 50, 256, 4, Camera.cameraX + 512, Camera.cameraY, 0);
                g.drawRegion(damageImage, 0, 0, 50, 256, 6, Camera.cameraX + 512, Camera.cameraY + GameCanvas.screenHeight - 50, 0);
            }
        }
        // Keypad-only aiming hint, blinking in 2 of every 5 frames; the text changes once
        // hintShown is set.
        if (!GameCanvas.menuPanel.active && PlayerManager.getActivePlayer().isHidden() && PlayerManager.isCurrentPlayer() && !GameCanvas.hasPointer) {
            if (PlayerManager.getActivePlayer().hintShown) {
                if (GameCanvas.frameCounter % 5 > 2) {
                    Fonts.hintFont.drawText(g, "Bấm phím bắn để canh góc", Camera.cameraX + GameCanvas.halfWidth, Camera.cameraY + GameCanvas.screenHeight - 35, 2);
                }
            } else if (GameCanvas.frameCounter % 5 > 2) {
                Fonts.noticeFont.drawText(g, "Chế độ nhắm bắn được kích hoạt", Camera.cameraX + GameCanvas.halfWidth, Camera.cameraY + GameCanvas.screenHeight - 35, 2);
            }
        }
        if (!inVillage) {
            effectManager.draw(g);
        }
        // The wind indicator shows only outside the result screen. The arrow image is offset by
        // aimOffsetX and aimOffsetY and drawn only for non-zero wind; the strength is printed to
        // the left and the angle to the right.
        if (chatMessage.equals("") || chatMessage == null) {
            g.drawImage(wind0Image, GameCanvas.screenWidth / 2 + Camera.cameraX, Camera.cameraY + 19, 3);
            if (powerValue != 0) {
                g.drawImage(wind3Image, GameCanvas.screenWidth / 2 + Camera.cameraX + this.aimOffsetX, Camera.cameraY + 21 + this.aimOffsetY, 3);
            }
            if (!this.pulseDirection) {
                this.pulseCounter++;
            } else {
                this.pulseCounter--;
            }
            if (this.pulseCounter > 5) {
                this.pulseDirection = true;
            }
            if (this.pulseCounter < 0) {
                this.pulseDirection = false;
            }
            g.drawImage(wind2Image, GameCanvas.screenWidth / 2 + Camera.cameraX, Camera.cameraY + 21, 3);
            Fonts.valueFont.drawText(g,
                    new StringBuffer(String.valueOf(powerValue)).toString(), GameCanvas.screenWidth / 2 - 28 + Camera.cameraX, Fonts.angleFont.getHeight() / 2 + Camera.cameraY, 2);
            Fonts.accentFont.drawText(g,
                    new StringBuffer(String.valueOf(angleDegrees)).toString(), GameCanvas.screenWidth / 2 + 30 + Camera.cameraX, Fonts.angleFont.getHeight() / 2 + Camera.cameraY, 2);
        }
        playerManager.drawOverlay(g);
        if ((!GameCanvas.menuPanel.active) && (GameCanvas.activePopup == null) && (!menuOpen)) {
            if ((Camera.mode == 0) && (!GameCanvas.hasPointer) && (GameCanvas.frameCounter % 10 > 3)) {
                Fonts.smallFont.drawText(g, Strings.cameraHint(), Camera.cameraX + screenWidth - 5, Camera.cameraY + 6, 1);
            }
        }

        // Charge bars, only on the local player's turn outside free camera and menus. Pointer
        // layouts leave 70 units on the left for the move pad. For example, width 320 gives
        // centreX = camera + 175 and a half-bar of 75, never below 30.
        if ((chatMessage.equals("") || chatMessage == null) && (Camera.mode != 0) && (!GameCanvas.menuPanel.active)) {
            if (PlayerManager.isCurrentPlayer() && PlayerManager.getCurrentPlayer() != null) {
                drawGround(g);
                float centerX;
                float halfBar;
                if (GameCanvas.hasPointer) {
                    centerX = Camera.cameraX + 70 + (screenWidth - 110 >> 1);
                    halfBar = screenWidth - 170 >> 1;
                } else {
                    centerX = Camera.cameraX + (screenWidth >> 1);
                    halfBar = screenWidth - 150 >> 1;
                }
                if (halfBar < 30.0F) {
                    halfBar = 30.0F;
                }
                float barY = Camera.cameraY + screenHeight - 25 + 5;
                float force = PlayerManager.getActivePlayer().action == 3 ? PlayerManager.getActivePlayer().chargeX : 0.0F;
                int lastForce = (int) PlayerManager.getActivePlayer().velocityX;
                float moved = PlayerManager.getActivePlayer().moveBudget;
                int barWidth = (int) halfBar;
                drawBarFull(barBackLeftImage, barBackMidImage, barBackRightImage, centerX - 15.0F - barWidth, barY + 8.0F, barWidth, g);
                drawBarFull(barBackLeftImage, barBackMidImage, barBackRightImage, centerX + 15.0F, barY + 8.0F, barWidth, g);
                // The left bar shows the unused move budget. For example, maxBudget 100, moved 40
                // and width 75 give 45 units.
                float remaining = (PlayerManager.getActivePlayer().maxBudget - moved) * barWidth / PlayerManager.getActivePlayer().maxBudget;
                drawBarPartial(hpLeftImage, hpMidImage, hpRightImage, centerX - 15.0F - barWidth, barY + 8.0F, barWidth, remaining, g);
                // The right bar shows charge, scaled so 30 fills it; it is empty unless the active
                // player's action is 3.
                drawBarPartial(powerLeftImage, powerMidImage, powerRightImage, centerX + 15.0F, barY + 8.0F, barWidth, force * barWidth / 30.0F, g);
                // A thin marker shows the last shot's force on the same scale; velocityX 20 on a
                // 75-unit bar puts it at centreX + 15 + 50.
                if (lastForce > 0) {
                    g.setColor(16482175);
                    g.drawLineF(centerX + lastForce * barWidth / 30 + 15.0F, barY + 8.0F, centerX + lastForce * barWidth / 30 + 15.0F, barY + 7.0F + 8.0F, false);
                }
                // When chargeReady is set, a second bar for the y charge is drawn over the power
                // bar, with its own marker.
                if (PlayerManager.getActivePlayer().chargeReady) {
                    float barY2 = Camera.cameraY + screenHeight - 25 + 5;
                    float force2 = PlayerManager.getActivePlayer().action == 3 ? PlayerManager.getActivePlayer().chargeY : 0.0F;
                    int lastForce2 = (int) PlayerManager.getActivePlayer().velocityY;
                    float moved2 = PlayerManager.getActivePlayer().moveBudget;
                    int barWidth2 = (int) halfBar;
                    drawBarPartial(expLeftImage, expMidImage, expRightImage, centerX + 15.0F, barY2 + 8.0F, barWidth2, force2 * barWidth2 / 30.0F, g);
                    if (lastForce2 > 0) {
                        g.setColor(5567682);
                        g.drawLineF(centerX + lastForce2 * barWidth2 / 30 + 15.0F, barY2 + 8.0F, centerX + lastForce2 * barWidth2 / 30 + 15.0F, barY2 + 7.0F + 8.0F, false);
                    }
                }
                int angleY = Camera.cameraY + screenHeight - 25 + 8;
                int angle = PlayerManager.getActivePlayer().angle;
                int angleX = (int) centerX;
                g.drawImage(angleImage, angleX, angleY + 3, 17);
                // The displayed angle is folded into 0 to 90, so 120 shows as 60.
                Fonts.angleFont.drawText(g, new StringBuffer().append(angle >= 90 ? 180 - angle : angle).toString(), angleX, angleY + 4, 2);
            }
            // Resets to screen coordinates, since the touch controls below use fixed screen
            // positions.
            g.translate(-g.getOriginX(), -g.getOriginY());
            if (!this.introPlaying) {
                if (GameCanvas.hasPointer) {
                    if (PlayerManager.isCurrentPlayer()) {
                        g.drawImage(moveImage, 0, screenHeight, MathUtil.anchorBottomLeft);
                        g.drawImage(shotImage, screenWidth, screenHeight, MathUtil.anchorBottomRight);
                        if (selectedButton == 12) {
                            g.drawImage(angle1Image, GameCanvas.halfWidth - 30, screenHeight - 46, 0);
                        } else {
                            g.drawImage(angle0Image, GameCanvas.halfWidth - 30, screenHeight - 44, 0);
                        }
                        if (selectedButton == 13) {
                            g.drawRegion(angle1Image, 0, 0, 33, 33, 3, GameCanvas.halfWidth + 30, screenHeight - 46, 0);
                        } else {
                            g.drawRegion(angle0Image, 0, 0, 33, 33, 3, GameCanvas.halfWidth + 30, screenHeight - 44, 0);
                        }
                        if (!inVillage) {
                            g.drawImage(skipImage, screenWidth - 30, screenHeight - 63, 0);
                            g.drawImage(skillImage, screenWidth - 60, screenHeight - 50, 0);
                            // The skill icon fills bottom-up with rage: rage * 13 / 100 rows are
                            // shown through a clip, so rage 50 shows 6. At 100 it blinks in full
                            // instead.
                            if (PlayerManager.getActivePlayer().rage == 100) {
                                if (GameCanvas.frameCounter % 10 > 2) {
                                    g.drawImage(skill2Image, screenWidth - 60, screenHeight - 50, 0);
                                }
                            } else {
                                int fill = PlayerManager.getActivePlayer().rage * 13 / 100;
                                g.clipRect(screenWidth - 60, screenHeight - 46, 21, fill);
                                g.drawImage(skill2Image, screenWidth - 60, screenHeight - 50, 0);
                            }
                            // Resets the origin after the clip change for the icon fill.
                            GameCanvas.resetOrigin(g);
                        }
                    }
                    g.setClip(0, 0, 1000, 1000);
                    g.translate(-g.getOriginX(), -g.getOriginY());
                    // Before training is done, inside the village the function and list icons
                    // appear only once touchPad.frame passes 6 and 5 respectively; otherwise they
                    // are always drawn.
                    if ((!inVillage) || (MyMidlet.trainingDone)) {
                        g.drawImage(functionImage, screenWidth, 0, MathUtil.anchorTopRight);
                    }
                    if ((inVillage) && (!MyMidlet.trainingDone) && (this.touchPad.frame > 6)) {
                        g.drawImage(functionImage, screenWidth, 0, MathUtil.anchorTopRight);
                    }
                    if ((!inVillage) || (MyMidlet.trainingDone)) {
                        g.drawImage(listImage, 0, 0, 0);
                    }
                    if ((inVillage) && (!MyMidlet.trainingDone) && (this.touchPad.frame > 5)) {
                        g.drawImage(listImage, 0, 0, 0);
                    }
                } else {
                    g.drawImage(btnMenuImage, screenWidth - 35, screenHeight - 20, 0);
                    if (PlayerManager.isCurrentPlayer()) {
                        g.drawRegion(listImage, 0, 0, 35, 20, 1, 0, screenHeight - 20, 0);
                        if (!inVillage) {
                            g.drawImage(skillImage, screenWidth - 25, screenHeight - 50, 0);
                            if (PlayerManager.getActivePlayer().rage == 100) {
                                if (GameCanvas.frameCounter % 10 > 2) {
                                    g.drawImage(skill2Image, screenWidth - 25, screenHeight - 50, 0);
                                }
                            } else {
                                int fill = PlayerManager.getActivePlayer().rage * 13 / 100;
                                g.clipRect(screenWidth - 25, screenHeight - 46, 21, fill);
                                g.drawImage(skill2Image, screenWidth - 25, screenHeight - 50, 0);
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                        }
                    }
                }
            }
        }
        g.translate(-g.getOriginX(), -g.getOriginY());
        drawChat(g);
        // Name banner at bannerX, with its icon alternating every 4 frames and playerName centred
        // 32 units in.
        int drawY = this.bannerY + 8;
        g.drawImage(ModalScreen.images[1], this.bannerX, drawY, 0);
        g.drawImage(ModalScreen.images[1], this.bannerX + 10, drawY, 0);
        if (GameCanvas.frameCounter % 8 < 4) {
            g.drawImage(ModalScreen.images[2], this.bannerX + 50, drawY + 1, 0);
        } else {
            g.drawImage(ModalScreen.images[3], this.bannerX + 50, drawY, 0);
        }
        Fonts.bannerFont.drawText(g, this.playerName, this.bannerX + 32, this.bannerY + 17, 2);
        // Scoreboard, only outside free camera and the result screen. Rows are 12 units apart from
        // y = 40 (pointer) or 5, with names right-aligned at width - 26 and scores at width - 5.
        // Team 2 uses the accent font and team 0 the plain one; the first row gets an icon that
        // wiggles by flashFrame.
        int listTop = GameCanvas.hasPointer ? 40 : 5;
        g.translate(-g.getOriginX(), -g.getOriginY());
        if (Camera.mode != 0) {
            if ((chatMessage.equals("") || chatMessage == null) && (playerIds != null) && (TrainingScreen.playerScores != null)) {
                for (int index = 0; index < playerIds.length; index++) {
                    Boss player;
                    if ((player = PlayerManager.getPlayerAt(playerIds[index])) != null) {
                        Fonts font;
                        if (player.team == 2) {
                            font = Fonts.accentFont;
                        } else {
                            font = player.team == 0 ? Fonts.plainFont : Fonts.valueFont;
                            byte team = player.team;
                        }
                        Fonts border = Fonts.borderFont;
                        Fonts.smallFont.getWidth(new StringBuffer(String.valueOf(TrainingScreen.playerScores[index])).toString());
                        if (index == 0) {
                            int nameWidth = Fonts.smallFont.getWidth(new StringBuffer(String.valueOf(PlayerManager.getPlayerAt(playerIds[index]).name)).append(": ").toString());
                            g.drawRegion(iconMenuImage, 0, 0, 13, 8, 6, GameCanvas.screenWidth - 34 - nameWidth + flashFrame, index * 12 + listTop - 3, 0);
                        }
                        font.drawText(g, new StringBuffer(String.valueOf(PlayerManager.getPlayerAt(playerIds[index]).name)).append(": ").toString(),
                                GameCanvas.screenWidth - 26, index * 12 + listTop, 1, border);
                        Fonts.scoreFont.drawText(g, new StringBuffer(String.valueOf(TrainingScreen.playerScores[index])).toString(), GameCanvas.screenWidth - 5,
                                index * 12 + listTop, 1, Fonts.borderFont);
                    }
                }
            }
            if (inVillage) {
                this.touchPad.draw(g);
            }
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (Camera.mode == 0) {
            int frame = GameCanvas.frameCounter;
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        drawChatLog(g);
        // Keypad focus on the entry above the weapon grid.
        if (menuCursor == -1) {
            g.drawImage(focusImage, 29, screenHeight - menuHeight - 9, 3);
        }
        // Focus marker for the highlighted control: the angle buttons and aim handles compute it
        // from live positions, 11 follows the sliding menu, and the rest come from buttonPos.
        if (GameCanvas.hasPointer && selectedButton != -1 && Camera.mode != 0) {
            if (selectedButton == 12) {
                if (PlayerManager.isCurrentPlayer() && PlayerManager.getCurrentPlayer() != null) {
                    g.drawImage(focusImage, GameCanvas.halfWidth - 30 + 16, GameCanvas.screenHeight - 46 + 16, 3);
                }
            } else if (selectedButton == 13) {
                if (PlayerManager.isCurrentPlayer() && PlayerManager.getCurrentPlayer() != null) {
                    g.drawImage(focusImage, GameCanvas.halfWidth + 30 + 16, GameCanvas.screenHeight - 46 + 16, 3);
                }
            } else if (selectedButton == 14) {
                if (PlayerManager.isCurrentPlayer() && PlayerManager.getCurrentPlayer() != null) {
                    g.drawImage(focusImage, PlayerManager.getCurrentPlayer().x + PlayerManager.getCurrentPlayer().aimX - Camera.cameraX, PlayerManager.getCurrentPlayer().y - PlayerManager.getCurrentPlayer().aimY - 11 - Camera.cameraY, 3);
                }
            } else if (selectedButton == 15) {
                if (PlayerManager.isCurrentPlayer() && PlayerManager.getCurrentPlayer() != null) {
                    g.drawImage(focusImage, PlayerManager.getCurrentPlayer().x + PlayerManager.getCurrentPlayer().reverseX - Camera.cameraX, PlayerManager.getCurrentPlayer().y - PlayerManager.getCurrentPlayer().reverseY - 11 - Camera.cameraY, 3);
                }
            } else if (selectedButton == 11) {
                g.drawImage(focusImage, 29, menuBaseY + menuOffset + 184 - 14, 3);
            } else {
                g.drawImage(focusImage, buttonPos[selectedButton][0], buttonPos[selectedButton][1], 3);
            }
        }
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, screenWidth, screenHeight);
        // Soft-key labels are drawn only in free-camera mode with no popup or menu open.
        if (Camera.mode == 0 && GameCanvas.activePopup == null && !GameCanvas.menuPanel.active) {
            SoftKeys.drawSoftKeys(g, this.leftButton, this.centerButton,
                    this.rightButton);
        }

    }

    /**
     * During play with no menu, dialog or popup, any key except 10 that BattleScreen does not
     * treat as a shortcut opens the chat prompt and passes the key on, so the first character is
     * typed. The base class still receives every key.
     */
    public final void onKey(int k) {
        if ((!GameCanvas.menuPanel.active) && (!GameCanvas.mainDialog.active2) && (k != 10) && (GameCanvas.activePopup == null) && (Camera.mode != 0) && (Camera.mode != 0) && (GameCanvas.activePopup == null)) {
            if (!BattleScreen.isShortcutKey(k)) {
                GameCanvas.chatPrompt.input.enabled = true;
                GameCanvas.chatPrompt.open("Chat", new Button(Strings.okLabel(), this,
                        1, null), new Button(Strings.cancel(), this, 2, null), 0);
                GameCanvas.chatPrompt.show();
                GameCanvas.chatPrompt.handleKeyCode(k);
                if ((GameCanvas.hasPointer) && (ScaledGraphics.scale > 1)) {
                    GameCanvas.chatPrompt.input.openKeyboard();
                }
            }
        }
        super.onKey(k);
    }

    /**
     * Stores the wind vector and derives its screen angle and strength; y is negated so that up on
     * screen counts as positive. For example, (3, -4) gives strength sqrt(25) = 5.
     */
    public static void setWind(int x, int y) {
        TrainingScreen.lastAngleX = x;
        TrainingScreen.lastAngleY = y;
        TrainingScreen.angleDegrees = MathUtil.normalizeAngle(MathUtil.atan2Angle(TrainingScreen.lastAngleX, -TrainingScreen.lastAngleY));
        TrainingScreen.powerValue = MathUtil.sqrt(TrainingScreen.lastAngleX * TrainingScreen.lastAngleX + TrainingScreen.lastAngleY * TrainingScreen.lastAngleY);
    }

    public static void updateMoney() {
    }

    /**
     * Paints the hint line while hintTimer runs, then the result overlay when chatMessage is set:
     * a darkened screen (lines every 2 units without background, else 24-unit tiles plus a flash),
     * the win, lose or draw image, and, once the slide has finished and training is done, a stats
     * panel with the close button under it.
     */
    private void drawChat(ScaledGraphics g) {
        if ((this.hintTimer > 0) && (this.hintText != null) && (this.hintText != "")) {
            this.hintTimer--;
            Fonts.smallFont.drawText(g, this.hintText, 5, 30, 0);
        }
        if ((chatMessage.equals("")) || (chatMessage == null)) {
            return;
        }
        if (Background.disabled) {
            for (int y = 0; y < GameCanvas.screenHeight; y = y + 2) {
                g.setColor(0);
                g.fillRect(0, y, GameCanvas.screenWidth, 1);
            }
        } else {
            for (int x = 0; x < GameCanvas.screenWidth; x = x + 24) {
                for (int y = 0; y < GameCanvas.screenHeight; y = y + 24) {
                    g.drawImage(blackImage, x, y, 0);
                }
            }
            g.drawImage(flashImage, GameCanvas.halfWidth, this.chatBaseY, 3);
        }
        if (chatMessage.equals(Strings.win())) {
            g.drawImage(winImage, GameCanvas.halfWidth, this.chatBaseY, 3);
        } else if (chatMessage.equals(Strings.lose())) {
            g.drawImage(loseImage, GameCanvas.halfWidth, this.chatBaseY, 3);
        } else {
            g.drawImage(drawnImage, GameCanvas.halfWidth, this.chatBaseY, 3);
        }
        if (this.chatBaseY <= this.chatY) {
            if (MyMidlet.trainingDone) {
                int x = GameCanvas.halfWidth - 50;
                int y = this.chatBaseY + 50;
                if (GameCanvas.screenHeight < 200) {
                    y = this.chatBaseY + 30;
                }
                int panelHeight = 80;
                // The panel is 80 high for three 22-unit rows and 104 with the bonus row.
                if (this.resultBonuses.length > 0) {
                    panelHeight = 104;
                }
                BaseScreen.drawPanel(g, x, y, 100, panelHeight);
                int rowY = y + 10;
                Fonts font = Fonts.valueFont;
                Fonts border = Fonts.borderFont;
                g.drawImage(expImage, x + 20, rowY, 0);
                font.drawText(g, new StringBuffer(String.valueOf(this.resultAttack >= 0 ? "+" : "")).append(this.resultAttack).toString(),
                        x + 50, rowY + 2, 0, border);
                rowY += 22;
                g.drawImage(GameMenu.badgeImage, x + 20, rowY, 0);
                font.drawText(g, new StringBuffer(String.valueOf(this.resultHealth >= 0 ? "+" : "")).append(this.resultHealth).toString(),
                        x + 50, rowY + 2, 0, border);
                rowY += 22;
                g.drawImage(GameMenu.altBadgeImage, x + 20, rowY, 0);
                font.drawText(g, new StringBuffer(String.valueOf(this.resultDefense >= 0 ? "+" : "")).append(this.resultDefense).toString(),
                        x + 50, rowY + 2, 0, border);
                // Bonus sprites are 30 apart around the screen centre: 3 bonuses on a 240-wide
                // screen give rowWidth 60 and start at 90, so they land on 90, 120 and 150.
                if (this.resultBonuses.length > 0) {
                    rowY += 22;
                    int rowWidth = 30 * (this.resultBonuses.length - 1);
                    int bx = GameCanvas.screenWidth - rowWidth >> 1;
                    for (int i = 0; i < this.resultBonuses.length; i++) {
                        ImageCache.drawSprite(g, this.resultBonuses[i], bx,
                                rowY, 0, 17, false);
                        bx += 30;
                    }
                }
                // The close button sits 31 below the last row, so its position follows the panel
                // height.
                this.closeButton.posY = (rowY + 31);
                this.closeButton.paint(g);
            }
        }
    }

    /**
     * Closes the weapon menu and sizes it at 25 units per row of two icons plus 30: 5 icons make 3
     * rows, 105 units. Pointer layouts start it 162 above its anchor; keypad layouts reset the
     * cursor and start it 188 units below the screen's bottom edge.
     */
    private void layoutMenu() {
        this.menuOpen = false;
        this.menuHeight = 25 * (Boss.gunIcons.length / 2 + Boss.gunIcons.length % 2) + 30;
        if (GameCanvas.hasPointer) {
            this.menuOffset = 0;
            this.menuBaseY = -162;
        } else {
            menuCursor = 0;
            this.menuOffset = 0;
            this.menuBaseY = (screenHeight - 26 + 184 + 4);
        }
    }

    /**
     * Starts the screen. It resets input, makes a fresh touch pad, then for each player clears the
     * mark, sets facing from slot parity (even 0, odd 2), derives gunIndex (state + 10 when state
     * is positive) and the starting angle. Finally it forces village mode before training is done,
     * sets the chat delay, and lifts the active player 108 units under a balloon for the intro
     * descent.
     */
    public final void enter() {
        GameCanvas.resetKeyPressed();
        BaseScreen.resetInput();
        this.touchPad = new Painter();
        Notice.hide();
        layoutMenu();
        PlayerManager.players[selfIndex].updateBulletType();
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Boss player;
            if ((player = PlayerManager.players[i]) != null && player.id != -1) {
                player.marked = false;
                player.facing = (player.slot % 2 == 0 ? 0 : 2);
                player.cycleIdleFrames();
                Gun gun;
                if ((gun = Gun.findById(player.weaponId)) != null) {
                    player.gunIndex = gun.kind;

                    if (player.state > 0) {
                        player.gunIndex = (byte) (player.state + 10);
                    }

                    // Facing 0 starts at the gun's minimum angle (0 if the table value is
                    // negative); the other facing is mirrored, so a value of 30 gives 150.
                    if (player.facing == 0) {
                        player.angle = (Boss.angleTable[player.gunIndex] < 0 ? 0 : Boss.angleTable[player.gunIndex]);
                    } else {
                        player.angle = (180 - Boss.angleTable[player.gunIndex]);
                    }
                    new StringBuffer("gun= ").append(player.gunIndex)
                            .append("my angle= ").append(player.angle).append(" ----------------------------------------------");
                    MathUtil.noOp();
                }
                player.updateAim();
                player.clampAngleForItem();
                // The local player's weaponId is replaced only after updateAim and
                // clampAngleForItem have used the earlier value.
                if (i == selfIndex) {
                    player.weaponId = Boss.playerBody[5].template.partId;
                }
                player.targetAngle = 0;
                player.comboCount = 0;
                player.shotAngle = 0;
            }
        }
        new StringBuffer("! training success= ").append(MyMidlet.trainingDone).append(" ---------------------------------------------");
        MathUtil.noOp();
        if ((!MyMidlet.trainingDone) && (!inVillage)) {
            inVillage = true;
        }
        // Chat lines last 160 frames when BaseScreen reports loaded, 80 otherwise.
        chatLogDelay = (BaseScreen.isLoaded() ? 160 : 80);
        System.gc();
        super.enter();
        GameCanvas.closePopup();
        Balloon balloon;
        (balloon = new Balloon((byte) 0, PlayerManager.getActivePlayer().y)).frame = 0;
        this.savedY = PlayerManager.getActivePlayer().y;
        balloon.x = (PlayerManager.getActivePlayer().x - 30);
        balloon.y = (PlayerManager.getActivePlayer().y - 150);
        this.airPlanes.addElement(balloon);
        PlayerManager.getActivePlayer().setPosition(PlayerManager.getActivePlayer().x, PlayerManager.getActivePlayer().y - 108);
        cameraManager.followIndex(selfIndex);
    }

    /**
     * Draws a full three-part bar 50 units wide.
     */
    public static void drawBar(Image left, Image mid, Image right, int x,
                               int y,
                               ScaledGraphics g) {
        drawBarFull(left, mid, right, x, y, 50, g);
    }

    /**
     * Builds a bar from 15-unit caps and 15-unit middle tiles. Whatever width the tiles leave
     * (barWidth % 15) is cut from the middle image just before the right cap, 8 high for the
     * background image and 7 for the rest. For example, width 50 gives left cap 0-15, a tile at
     * 15-30, a 5-unit piece at 30-35 and the right cap at 35-50.
     */
    public static void drawBarFull(Image left, Image mid, Image right,
                                   float x, float y, int barWidth, ScaledGraphics g) {
        for (int tileX = 15; tileX <= barWidth - 30; tileX += 15) {
            g.drawImageAt(mid, x + tileX, y, 0);
        }
        int rest;
        if ((rest = barWidth % 15) > 0) {
            if (mid == barBackMidImage) {
                g.drawRegionAt(mid, 0, 0, rest, 8, 0, x + barWidth - 15.0F - rest, y, 0);
            } else {
                g.drawRegionAt(mid, 0, 0, rest, 7, 0, x + barWidth - 15.0F - rest, y, 0);
            }
        }
        g.drawImageAt(left, x, y, 0);
        g.drawImageAt(right, x + barWidth - 15.0F, y, 0);
    }

    /**
     * Draws only the first {@code value} pixels of a three-part bar.
     */
    public static void drawBarPartial(Image left, Image mid, Image right,
                                      float x,
                                      float y, int barWidth, float value,
                                      ScaledGraphics g) {
        // The fill is truncated to whole units, and each piece is cut so nothing is drawn past it.
        // For example, width 75 and value 40 give left cap 15, the tile at 15 as 15 units, the
        // tile at 30 as 10 units, and no right cap, since 60 is not below 40.
        int fill = (int) value;
        int offset = 0;
        for (int tileX = 15; tileX <= barWidth - 30; tileX += 15) {
            offset += 15;
            if (offset < fill) {
                g.drawRegionAt(mid, 0, 0, fill - offset > 15 ? 15 : fill - offset, 7, 0, x + offset, y, 0);
            }
        }
        int rest;
        if ((rest = barWidth % 15) > 0) {
            if (mid == barBackMidImage) {
                int start;
                if ((start = barWidth - 15 - rest) < fill) {
                    g.drawRegionAt(mid, 0, 0, fill - start > rest ? rest : fill - start, 8, 0, x + start, y, 0);
                }
            } else {
                int start;
                if ((start = barWidth - 15 - rest) < fill) {
                    g.drawRegionAt(mid, 0, 0, fill - start > rest ? rest : fill - start, 7, 0, x + start, y, 0);
                }
            }
        }
        if (fill > 0) {
            g.drawRegionAt(left, 0, 0, fill > 15 ? 15 : fill, 7, 0, x + 0.0F, y, 0);
        }
        int start;
        if ((start = barWidth - 15) < fill) {
            g.drawRegionAt(right, 0, 0, fill - start > 15 ? 15 : fill - start, 7, 0, x + start, y, 0);
        }
    }

    /**
     * Adds a line to the chat log: player id -1 adds the text as is, and otherwise it is prefixed
     * with the player's name. Outside menu level 7 the player must be found, and the text also
     * floats above that player for 90. The timer starts only when idle, so lines leave one per
     * chatLogDelay frames.
     */
    public static void showLogLine(int playerId, String msg) {
        if (playerId != -1) {
            if (BattleScreen.menuLevel != 7) {
                Boss player;
                if ((player = PlayerManager.findPlayerById(playerId)) != null) {
                    chatLog.addElement(new StringBuffer(String.valueOf(player.name))
                            .append(": ").append(msg).toString());
                    MessageBox box;
                    (box = new MessageBox()).showFollowing(90, player, msg);
                }
            } else {
                chatLog.addElement(new StringBuffer(String.valueOf(PlayerManager.getPlayerName(playerId)))
                        .append(": ").append(msg).toString());
            }
        } else {
            chatLog.addElement(msg);
        }
        if (chatLogTimer == 0) {
            chatLogTimer = chatLogDelay;
        }
    }

    /**
     * At expiry the oldest line is dropped and the timer restarts only when lines remain. With
     * delay 160 and 3 lines they leave at frames 160, 320 and 480; the timer then expires once
     * more with an empty log and stays at 0.
     */
    public static void tickChatLog() {
        if (chatLogTimer > 0) {
            chatLogTimer--;

            if (chatLogTimer <= 0) {
                if (chatLog.size() > 0) {
                    chatLogTimer = chatLogDelay;
                    chatLog.removeElementAt(0);
                }
            }
        }
    }

    public static void drawChatLog(ScaledGraphics g) {
        if (chatLog.size() == 0) {
            return;
        }
        for (int i = 0; i < chatLog.size(); i++) {
            String line = (String) chatLog.elementAt(i);
            Fonts.smallFont.drawText(g, line, 6, GameCanvas.screenHeight - (GameCanvas.hasPointer ? 60 : 40) - i * 15, 0);
        }
    }

    /**
     * Dispatches button commands by id through a chain of independent ifs. 1999 always returns and
     * 1005 returns before training is done. The tips chain 1009, 1011 to 1012 to 1013, 2000 to
     * 2005 cycle appearance tables, and 15000 to 15005 pick targets and send target actions 0 to
     * 3.
     */
    public final void handleAction(int cmdId, Object data) {
        if (cmdId == 12002) {
            GameCanvas.closePopup();
            ConfirmData confirm = (ConfirmData) data;
            // 12002 answers the confirm with 1 and 12003 with 2, each using the ConfirmData built
            // by confirmAction.
            ServerCommands.getInstance().answerConfirm((byte) 1, -1, confirm.playerId, confirm.itemId);
        }
        if (cmdId == 12003) {
            ConfirmData confirm = (ConfirmData) data;
            GameCanvas.closePopup();
            ServerCommands.getInstance().answerConfirm((byte) 2, -1, confirm.playerId, confirm.itemId);
        }
        if (cmdId == 1999) {
            restoreState();
            BaseScreen.resetInput();
            return;
        }
        if (cmdId == 1) {
            sendChatMessage();
        }
        if (cmdId == 2) {
            GameCanvas.closePopup();
        }
        if ((cmdId == 1001)
                && (PlayerManager.isCurrentPlayer())) {
            this.menuOpen = true;
        }
        // Using the skill sends item 100 and resets rage and rageTarget to 0, so the skill button
        // empties until rage builds again.
        if (cmdId == 1002) {
            ServerCommands.getInstance().sendUseItem((byte) 100);
            PlayerManager.getCurrentPlayer().usingItem = true;
            PlayerManager.getCurrentPlayer().pendingItem = (100);
            PlayerManager.getCurrentPlayer().rage = 0;
            PlayerManager.getCurrentPlayer().rageTarget = 0;
            PlayerManager.getCurrentPlayer().itemUsed = true;
        }
        if (cmdId == 1003) {
            TrainingScreen.debugFlag = (TrainingScreen.debugFlag == false);
        }

        if (cmdId == 1004) {
            effectManager.skip();
        }

        if (cmdId == 1006) {
            exitTraining();
            GameCanvas.closePopup();
        }
        if (cmdId == 1007) {
            GameCanvas.closePopup();
        }
        if (cmdId == 1008) {
            exitTraining();
            GameCanvas.closePopup();
        }
        if (cmdId == 1005) {
            if (!MyMidlet.trainingDone) {
                GameCanvas.showMessage("Bạn phải chiến thắng đối thủ mới có thể ra khỏi khu vực tập luyện");
                return;
            } else {
                GameCanvas.showConfirm(Strings.exitConfirm(), new Button(Strings.yesLabel(), this, 1008, null), new Button(Strings.noLabel(), this, 1007, null));
            }
        }
        if (cmdId == 1010) {
            GameCanvas.closePopup();
        }
        if (cmdId == 1009) {
            GameCanvas.showMessage(Strings.firstTip(), new Button("", this, 1010, null));
        }
        if (cmdId == 1011) {
            GameCanvas.showMessage(Strings.secondTip(), new Button("", this, 1012, null));
        }
        if (cmdId == 1013) {
            GameCanvas.closePopup();
        }
        if (cmdId == 1012) {
            GameCanvas.showMessage(Strings.thirdTip(), new Button("", this, 1013, null));
        }
        if (cmdId == 1014) {
            GameCanvas.closePopup();
        }
        if (cmdId == 1015) {
            TrainingScreen.inVillage = false;
            GameCanvas.closePopup();
            MenuScreen.getInstance().enter();
        }
        // Toggles between the follow camera (1) and the free camera (0); in free mode the right
        // soft key becomes the cancel button, which sends 1016 again.
        if (cmdId == 1016) {
            if (Camera.mode == 1) {
                Camera.mode = 0;
                this.rightButton = this.cancelButton;
            } else {
                Camera.mode = 1;
                this.rightButton = null;
            }
        }
        if (cmdId == 1017) {
            GameCanvas.chatPrompt.open("Background id", new Button("", this,
                    1018, null), new Button("", this, 1019, null), 0);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.chatPrompt.input.openKeyboard();
            }
        }
        if (cmdId == 1018) {
            // Text that is not a whole number makes parseInt throw NumberFormatException before
            // the popup closes.
            Background.load(Integer.parseInt(GameCanvas.chatPrompt.input.getText()));
            GameCanvas.closePopup();
        }
        if (cmdId == 1019) {
            GameCanvas.closePopup();
        }
        // Each appearance command steps its index and wraps to 0 after the last entry. 2000 clears
        // the hat when setting the head and 2003 clears the head when setting the hat, so only one
        // of them is shown.
        if (cmdId == 2000) {
            PlayerManager.players[selfIndex].head = Boss.shortTableA[Boss.choiceIndexA];
            PlayerManager.players[selfIndex].hat = -1;
            Boss.choiceIndexA++;
            if (Boss.choiceIndexA > Boss.shortTableA.length - 1) {
                Boss.choiceIndexA = 0;
            }
        }
        if (cmdId == 2001) {
            PlayerManager.players[selfIndex].leg = Boss.shortTableB[Boss.choiceIndexB];
            Boss.choiceIndexB++;
            if (Boss.choiceIndexB > Boss.shortTableB.length - 1) {
                Boss.choiceIndexB = 0;
            }
        }
        if (cmdId == 2002) {
            PlayerManager.players[selfIndex].body = Boss.shortTableC[Boss.choiceIndexC];
            Boss.choiceIndexC++;
            if (Boss.choiceIndexC > Boss.shortTableC.length - 1) {
                Boss.choiceIndexC = 0;
            }
        }
        if (cmdId == 2003) {
            PlayerManager.players[selfIndex].hat = Boss.shortTableD[Boss.choiceIndexD];
            PlayerManager.players[selfIndex].head = -1;
            Boss.choiceIndexD++;
            if (Boss.choiceIndexD > Boss.shortTableD.length - 1) {
                Boss.choiceIndexD = 0;
            }
        }
        if (cmdId == 2004) {
            PlayerManager.players[selfIndex].accessory = Boss.shortTableE[Boss.choiceIndexE];
            Boss.choiceIndexE++;
            if (Boss.choiceIndexE > Boss.shortTableE.length - 1) {
                Boss.choiceIndexE = 0;
            }
        }
        if (cmdId == 2005) {
            PlayerManager.players[selfIndex].weaponId = Boss.shortTableF[Boss.choiceIndexF];
            Boss.choiceIndexF++;
            if (Boss.choiceIndexF > Boss.shortTableF.length - 1) {
                Boss.choiceIndexF = 0;
            }
        }
        if (cmdId == 999) {
            clearPlayers();
            BattleScreen.clearState();
            GameCanvas.showMessageNoOk(Strings.waitingText());
            ServerCommands.getInstance().sendRequestInfo();
        }
        if (cmdId == 1000) {
            MyMidlet.trainingDone = true;
            GameCanvas.closePopup();
            MenuScreen.getInstance().enter();
            releaseResources();
            clearPlayers();
        }
        // Target list for action 0: other living players on another team with lifeState 0 and id
        // at least -1000000. data must be the acting Boss.
        if (cmdId == 15000) {
            ObjectList targets = new ObjectList("");
            for (int index = 0; index < PlayerManager.players.length; index++) {
                if (PlayerManager.players[index] != null) {
                    Boss self = (Boss) data;
                    if (PlayerManager.players[index].id != self.id) {
                        if (PlayerManager.players[index].id >= -1000000) {
                            if ((PlayerManager.players[index].lifeState == 0) && (PlayerManager.players[index].hp > 0) && (PlayerManager.players[index].team != self.team)) {
                                targets.addElement(new Button(PlayerManager.players[index].name, GameCanvas.trainingScreen, 15001, PlayerManager.players[index]));
                            }
                        }
                    }
                }
            }
            GameCanvas.menuPanel.open(targets);
        }
        if (cmdId == 15001) {
            Boss target = (Boss) data;
            int slot = PlayerManager.findPlayerSlot(target.id);
            ServerCommands.getInstance().targetAction((byte) 0, (byte) slot);
            Notice.hide();
        }
        // Target list for action 1, looser than 15000: any living player on another team whose
        // lifeState is not 2.
        if (cmdId == 15002) {
            ObjectList targets = new ObjectList("");
            for (int index = 0; index < PlayerManager.players.length; index++) {
                if (PlayerManager.players[index] != null) {
                    Boss self = (Boss) data;
                    if ((PlayerManager.players[index].id != self.id) && (PlayerManager.players[index].hp > 0) && (PlayerManager.players[index].team != self.team) && (PlayerManager.players[index].lifeState != 2)) {
                        targets.addElement(new Button(PlayerManager.players[index].name, GameCanvas.trainingScreen, 15003, PlayerManager.players[index]));
                    }
                }
            }
            GameCanvas.menuPanel.open(targets);
        }
        if (cmdId == 15003) {
            Boss target = (Boss) data;
            int slot = PlayerManager.findPlayerSlot(target.id);
            ServerCommands.getInstance().targetAction((byte) 1, (byte) slot);
            Notice.hide();
        }
        if (cmdId == 15004) {
            Boss target = (Boss) data;
            int slot = PlayerManager.findPlayerSlot(target.id);

            ServerCommands.getInstance().targetAction((byte) 2, (byte) slot);
            Notice.hide();
        }
        if (cmdId == 15005) {
            Boss target = (Boss) data;
            int slot = PlayerManager.findPlayerSlot(target.id);

            ServerCommands.getInstance().targetAction((byte) 3, (byte) slot);
            Notice.hide();
        }
    }

    public static void noOperation() {
    }

    public static boolean isSuperPowerReady() {
        if (((TrainingScreen.flagQ) && (TrainingScreen.flagR) && (TrainingScreen.flagS))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks a yes/no question and carries the item and player ids in a ConfirmData. Yes sends 12002
     * and no sends 12003, which handleAction turns into answers 1 and 2.
     */
    public static void confirmAction(String what, int player, int index) {
        ConfirmData confirm;
        (confirm = new ConfirmData()).itemId = index;
        confirm.playerId = (player);

        GameCanvas.showConfirm(what, new Button(Strings.yesLabel(), 12002, confirm), new Button(Strings.noLabel(), 12003, confirm));
    }

    /**
     * Starts the white flash spreading from the time bomb with the given id.
     */
    public final void activateSuperPower(int bombId) {
        // Ignored while a flash is running. If no bomb has the given id, the flash is centred at
        // (0, 0).
        if (superPowerActive) {
            return;
        }

        superPowerActive = true;
        superPowerRadius = 0;
        superPowerTicks = 0;
        int x = 0;
        int y = 0;

        for (int index = 0; index < timeBombs.size(); index++) {
            SmokeEffect bomb;
            if ((bomb = (SmokeEffect) timeBombs.elementAt(index)).id == bombId) {
                x = bomb.x;
                y = bomb.y;
                break;
            }
        }

        new StringBuffer("ACTIVE SUPER POWER x= ").append(x).append(" y= ").append(y);
        MathUtil.noOp();
        superPowerX = x;
        superPowerY = y;
    }

    /**
     * Resets every static field. chatMessage becomes null, and update and renderScreen call
     * chatMessage.equals, so startMatch (which sets it to an empty string) must run before them.
     * chatLog is created only in cinitclone.
     */
    public static void clears() {
        TrainingScreen.instance = null;
        TrainingScreen.showHitEffect = false;
        TrainingScreen.showCritEffect = false;
        TrainingScreen.showBlastEffect = false;
        TrainingScreen.showFireEffect = false;
        TrainingScreen.sprites = null;
        TrainingScreen.hitY = 0;
        TrainingScreen.hitX = 0;
        TrainingScreen.critX = 0;
        TrainingScreen.critY = 0;
        TrainingScreen.blastX = 0;
        TrainingScreen.blastY = 0;
        TrainingScreen.fireX = 0;
        TrainingScreen.fireY = 0;
        TrainingScreen.logoImage = null;
        TrainingScreen.boxImage = null;
        TrainingScreen.chatImage = null;
        TrainingScreen.focusImage = null;
        TrainingScreen.zoomInImage = null;
        TrainingScreen.iconImage = null;
        TrainingScreen.wind0Image = null;
        TrainingScreen.wind2Image = null;
        TrainingScreen.moveImage = null;
        TrainingScreen.shotImage = null;
        TrainingScreen.functionImage = null;
        TrainingScreen.listImage = null;
        TrainingScreen.barImage = null;
        TrainingScreen.zoomOutImage = null;
        TrainingScreen.angle0Image = null;
        TrainingScreen.angle1Image = null;
        TrainingScreen.skillImage = null;
        TrainingScreen.skill2Image = null;
        TrainingScreen.skipImage = null;
        TrainingScreen.wind3Image = null;
        TrainingScreen.btnMenuImage = null;
        TrainingScreen.numboxImage = null;
        TrainingScreen.dayThungImage = null;
        TrainingScreen.iconMenuImage = null;
        TrainingScreen.damageImage = null;
        TrainingScreen.winImage = null;
        TrainingScreen.loseImage = null;
        TrainingScreen.drawnImage = null;
        TrainingScreen.flashImage = null;
        TrainingScreen.blackImage = null;
        TrainingScreen.expImage = null;
        TrainingScreen.smallImages = null;
        TrainingScreen.timeBombs = null;
        TrainingScreen.buttonPos = null;
        TrainingScreen.flagQ = false;
        TrainingScreen.flagR = false;
        TrainingScreen.flagS = false;
        TrainingScreen.selectedButton = 0;
        TrainingScreen.mapManager = null;
        TrainingScreen.playerManager = null;
        TrainingScreen.cameraManager = null;
        TrainingScreen.superPowerManager = null;
        TrainingScreen.exsList = null;
        TrainingScreen.menuManager = null;
        TrainingScreen.effectManager = null;
        TrainingScreen.lastAngleX = 0;
        TrainingScreen.lastAngleY = 0;
        TrainingScreen.inVillage = false;
        TrainingScreen.frameCounter = 0;
        TrainingScreen.angleImage = null;
        TrainingScreen.hpBackImage = null;
        TrainingScreen.hpFillImage = null;
        TrainingScreen.expLeftImage = null;
        TrainingScreen.expMidImage = null;
        TrainingScreen.expRightImage = null;
        TrainingScreen.hpLeftImage = null;
        TrainingScreen.hpMidImage = null;
        TrainingScreen.hpRightImage = null;
        TrainingScreen.powerLeftImage = null;
        TrainingScreen.powerMidImage = null;
        TrainingScreen.powerRightImage = null;
        TrainingScreen.barBackLeftImage = null;
        TrainingScreen.barBackMidImage = null;
        TrainingScreen.barBackRightImage = null;
        TrainingScreen.chatOpen = false;
        TrainingScreen.chatMessage = null;
        TrainingScreen.menuCursor = 0;
        TrainingScreen.selfIndex = 0;
        TrainingScreen.chatLog = null;
        TrainingScreen.chatLogTimer = 0;
        TrainingScreen.chatLogDelay = 0;
        TrainingScreen.debugFlag = false;
        TrainingScreen.selfBlocked = false;
        TrainingScreen.playerIds = null;
        TrainingScreen.playerScores = null;
        TrainingScreen.leftPanel = null;
        TrainingScreen.rightPanel = null;
        TrainingScreen.angleDegrees = 0;
        TrainingScreen.powerValue = 0;
        TrainingScreen.keyBuffer = null;
        TrainingScreen.sessionTick = 0;
        TrainingScreen.spareA = 0;
        TrainingScreen.spareB = 0;
        TrainingScreen.spareC = 0;
        TrainingScreen.spareD = 0;
        TrainingScreen.spareE = 0;
        TrainingScreen.spareF = 0;
        TrainingScreen.spareByte = 0;
        TrainingScreen.showChat = false;
        bigVersion = bigLocal = itemVersion = localDataVersion = localMapVersion = 0;
        serverDataVersion = serverItemVersion = serverMapVersion = 0;
        TrainingScreen.btnImage = null;
        TrainingScreen.btnFocusImage = null;
    }

    static {
        // Passes 41 to Static.regClass, then loads the shared images through cinitclone, once per
        // class load.
        Static.regClass(41);
        cinitclone();
    }

}
