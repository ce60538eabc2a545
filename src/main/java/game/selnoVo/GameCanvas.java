/*
 * Runs the game's frame loop and input on one full-screen canvas, with nearly all state held in
 * static fields that other classes read and write. Key and pointer callbacks write per-slot key
 * arrays and pointer flags. update() reads them and drives, in priority order, the active popup,
 * the main menu or the map panels, then lets the current scene handle input. paint() draws the
 * same layers in a fixed order. Static helpers load level and part tables and scaled images, open
 * dialogs by setting activePopup, and onPopupAction dispatches numeric action codes, including a
 * card top-up flow. clears() nulls everything; the static initializer and constructor rebuild it.
 */
package game.selnoVo;

import game.Static;
import game.BaseCanvas;
import game.Background;
import game.ScaledGraphics;
import game.GameUtil;
import game.HoleSprite;
import game.Menu;
import game.MenuManager;
import game.Font;
import game.WorldMap;
import game.MathUtil;
import game.SlotGroup;
import game.Listener;
import game.IconLoader;
import game.FlagMessage;
import game.CardEntryMenu;
import game.Strings;
import game.ScrollMenu;
import game.Dialog;
import game.ButtonBar;
import game.ScrollPanel;
import game.SlotTable;
import game.Slot;
import game.Widget;
import game.SpriteCache;
import game.MenuItem;
import game.ServerRequests;
import game.Boss;
import game.PopupMenu;
import game.CustomizeScreen;
import game.TrainingScreen;
import game.ChatListMenu;
import game.RoomPanel;
import game.GameState;
import game.EffectData;
import game.Effect2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends BaseCanvas implements Listener 
{
    /**
     * Set by the constructor and used as the listener for menu items that the static helpers
     * create, so those items route back to onPopupAction.
     */
    public static GameCanvas instance;
    /**
     * Incremented once per update() and reset to 0 once it passes 100000000; openMessage and
     * drawAnimatedIcon read it as a clock.
     */
    public static int frameCounter = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int halfScreenHeight = 0;
    public static int halfScreenWidth = 0;
    /**
     * update() and paint() call methods on this without a null check, so a scene must be assigned
     * before the first frame.
     */
    public static PopupMenu currentScene = null;
    /**
     * One wrapper reused for every paint; paint() swaps in the platform Graphics object before
     * drawing.
     */
    private ScaledGraphics scaledGraphics = new ScaledGraphics();
    public static MenuManager menuManager = null;
    public static TrainingScreen sceneFactory = null;
    public static RoomPanel gameTimer = null;
    public static GameState soundManager = null;
    public static CustomizeScreen effectManager = null;
    public static CardEntryMenu shopManager = null;
    public static ScrollMenu mainMenu = null;
    public static boolean paused = false;
    public static Dialog dialogFactory;
    /**
     * When non-null, this dialog takes raw key codes exclusively in keyPressed, and is updated and
     * drawn ahead of the main menu and map panels.
     */
    public static SlotGroup activePopup = null;
    public static ChatListMenu mapPanel = null;
    /**
     * Optional second panel beside mapPanel; null means update() treats mapPanel as the only
     * panel.
     */
    public static ChatListMenu subPanel = null;
    /**
     * Widgets updated every frame. FlagMessage entries are painted only through paintPopups, and
     * all other entries at the end of paint().
     */
    public static Menu popupList;
    public static FlagMessage notifier = null;
    /**
     * Counts down by one per update() and stops at 0.
     */
    private static int cooldown = 0;
    public static ButtonBar dataStore = null;
    /**
     * Fourteen logical key slots, filled by keyPressed from raw codes; a slot stays true until a
     * consumer or clearKeyPressed resets it.
     */
    public static boolean[] keyPressedState;
    /**
     * Set on release for some slots only (see keyReleased); the clear helpers here do not reset
     * it.
     */
    public static boolean[] keyReleasedState;
    /**
     * True from a key's press until its release or clearKeyHeld.
     */
    public static boolean[] keyHeldState;
    public static int pointerX = 0;
    public static int pointerY = 0;
    /**
     * Where the current or last press started; update() uses it to tell whether a tap began in the
     * gap between the two panels.
     */
    public static int pointerDownX = 0;
    private static int pointerDownY = 0;
    /**
     * Set by onPress and cleared by onRelease; hit tests accept it as proof of contact.
     */
    public static boolean pointerDown = false;
    /**
     * Set on every press and cleared by onDrag once the pointer has moved 10 pixels or more while
     * the map panel is hidden.
     */
    public static boolean pointerDragging = false;
    public static boolean hasPointer = false;
    /**
     * True from a release until the next press or clearKeyPressed; isTouchInArea accepts it in
     * place of pointerDown.
     */
    public static boolean pointerReleased = false;
    public static boolean pointerTouched = false;
    /**
     * Gates raw keys 49 and 51, which feed slots 1 and 3 only while the training scene is current;
     * initStatics sets it true and clears sets it false.
     */
    private static boolean keysEnabled = true;
    
    /**
     * Five frames cycled by drawAnimatedIcon; loadImageSafe leaves a frame null if its file is
     * missing.
     */
    private static Image busyFrame0;
    private static Image busyFrame1;
    private static Image busyFrame2;
    private static Image busyFrame3;
    private static Image busyFrame4;
    
    /**
     * Filled by loadPartData with one SlotTable per entry in the part data.
     */
    public static SlotTable[] levelNames;
    public static boolean lockPending = false;
    /**
     * While true, update() counts frames in tickCounter and calls GameUtil.notifyLock when the
     * count equals tickLimit, e.g. tickLimit 3 fires on the third frame, after which counting
     * stops.
     */
    public static boolean lockWaiting = false;
    public static int tickCounter = 0;
    public static int tickLimit = 0;
    /**
     * True from a key release until the end of the next update() or the next key press.
     */
    public static boolean  keyUp = false;
    /** Thời điểm (frameCounter) mở thông báo gần nhất. */
    public static int lastPopupTick = 0;
    /**
     * Runs initStatics at class load so the key arrays, the dialog and the popup list exist before
     * the constructor or any static helper touches them.
     */
    static 
    {
        Static.regClass(30);
        initStatics();
    }
    
    /**
     * Can be called again after clears() to rebuild the key arrays, dialog and popup list and to
     * re-enable keys 49 and 51.
     */
    public static void initStatics(){
        dialogFactory = new Dialog();
        popupList = new Menu("currPopup");
        keyPressedState = new boolean[14];
        keyReleasedState = new boolean[14];
        keyHeldState = new boolean[14];
        pointerTouched = false;
        keysEnabled = true;
        new Random();
    }
    
    /**
     * Order matters here: initScreen must set the screen size and PopupMenu.width before the
     * background layer positions are derived from that width.
     */
    public GameCanvas() {
        Background.disabled = EffectData.loadByte("graphic") == 1; //1――Off, 0――On
        GameCanvas.instance = this;
        // Touch devices get 26-pixel buttons. Non-touch devices at scale 1 get 20 below. Any other
        // device keeps the PopupMenu default.
        if (this.hasPointerEvents())
        {
                GameCanvas.hasPointer = true;
                this.initScreen();
                PopupMenu.buttonHeight = 26;
        }
        else
        {
            GameCanvas.hasPointer = false;
            this.initScreen();
        }
        if (!GameCanvas.hasPointer && ScaledGraphics.scale == 1)
        {
            PopupMenu.buttonHeight = 20;
        }
        GameCanvas.mainMenu = new ScrollMenu();
        GameCanvas.mapPanel = new ChatListMenu();
        HoleSprite.prepare();
        HoleSprite.loadMasks();
        PopupMenu.loadImages();
        PopupMenu.loadImages();
        PopupMenu.loadImages();
        Effect2.dongbangImage = GameCanvas.loadImageSafe("/eff/dongbang.png");
        busyFrame0 = GameCanvas.loadImageSafe("/gui2/busy0.png");
        busyFrame1 = GameCanvas.loadImageSafe("/gui2/busy1.png");
        busyFrame2 = GameCanvas.loadImageSafe("/gui2/busy2.png");
        busyFrame3 = GameCanvas.loadImageSafe("/gui2/busy3.png");
        busyFrame4 = GameCanvas.loadImageSafe("/gui2/busy4.png");
        Boss.loadFireImages();
        // Layer x positions are offsets from the screen centre; with a width of 240 they come out
        // as 80, 200, 20, 40 and 0.
        Background.layerX = new int[] { PopupMenu.width / 2 - 40, PopupMenu.width / 2 + 40, PopupMenu.width / 2 - 100, PopupMenu.width / 2 - 80, PopupMenu.width / 2 - 120 };
        Background.layerY = new int[] { 130, 100, 150, 140, 80 };
        
        // Sound is on only when the stored byte equals 1.
        GameUtil.soundOn = EffectData.loadByte("dissound") == 1;
    }

    /**
     * Draws nothing: it undoes any translation and clips to the full screen so later drawing uses
     * absolute screen coordinates, e.g. an origin at (10,5) is moved back to (0,0).
     */
    public static void drawScreenBackground(final ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Reads a count byte, then for each level a UTF string, an int threshold and a short into
     * three parallel Boss arrays. With null input it reads the stored "dataLevel" record. Any
     * exception is swallowed, leaving the arrays partly filled. A count byte of 128 or more reads
     * as negative, so the array allocation throws and nothing is loaded.
     */
    public static void loadLevelData(byte[] datas) {
        try {
            DataInputStream dis = null;
            if (datas == null) {
                dis = new DataInputStream(new ByteArrayInputStream(EffectData.loadRecord("dataLevel")));
            } else {
                dis = new DataInputStream(new ByteArrayInputStream(datas));
            }
            byte maxLevel = dis.readByte();
            new StringBuffer("lent ex= ").append(maxLevel);
            MathUtil.init();
            Boss.levelNames = new String[maxLevel];
            Boss.levelThresholds = new int[maxLevel];
            Boss.shortTable = new short[maxLevel];
            for (int i = 0; i < maxLevel; ++i) {
                Boss.levelNames[i] = dis.readUTF();
                Boss.levelThresholds[i] = dis.readInt();
                Boss.shortTable[i] = dis.readShort();
                new StringBuffer("level img= "). append(Boss.shortTable[i]).
                append(" ,exp To Level="). append(Boss.levelThresholds[i]);
                MathUtil.init();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads a short count of parts, then for each part a byte slot count and per slot a short id,
     * a byte column and a byte row, e.g. one part with two slots takes 2+1+2×4 = 11 bytes. With
     * null input it reads the stored "dataPart" record. The stream is closed in finally even after
     * a read error.
     */
    public static void loadPartData(byte[] datas) {
        DataInputStream is = null;
        try {
            if (datas == null) {
                is = new DataInputStream(new ByteArrayInputStream(EffectData.loadRecord("dataPart")));
            } else {
                is = new DataInputStream(new ByteArrayInputStream(datas));
            }
            int sum = is.readShort();
            GameCanvas.levelNames = new SlotTable[sum];
            new StringBuffer("sum= "). append(sum);
            MathUtil.init();
            for (int u = 0; u < sum; ++u) {
                byte lent = is.readByte();
                GameCanvas.levelNames[u] = new SlotTable(lent);
                // Loops over the slots array sized by the SlotTable constructor, so each part
                // consumes exactly as many 4-byte slot entries as its count byte says.
                for (int i = 0; i < GameCanvas.levelNames[u].slots.length; ++i) {
                    GameCanvas.levelNames[u].slots[i] = new Slot();
                    GameCanvas.levelNames[u].slots[i].id = is.readShort();
                    GameCanvas.levelNames[u].slots[i].column = is.readByte();
                    GameCanvas.levelNames[u].slots[i].row = is.readByte();
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Prefixes the path with the scale folder, e.g. scale 2 and "/gui/a.png" give "/x2/gui/a.png".
     * If the resource is missing, it falls back to a stored record named after the file without
     * its folders or extension ("a"). Returns null when both fail.
     */
    public static Image loadImage(final String name) {
        final String path = "/x" + ScaledGraphics.scale + name;
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException e) {
            try {
                // Takes the text before the first dot, then the last slash-separated piece of
                // that, as the record name.
                final String[] desArrayStr = MathUtil.splitString(path, ".", 0);
                String filePath = "";
                String[] desArray = MathUtil.splitString(desArrayStr[0], "/", 0);
                filePath = desArray[desArray.length - 1];
                new StringBuffer("rms Path= "). append(filePath);
                MathUtil.init();
                byte[] datas = EffectData.loadRecord(filePath);
                if (datas != null) {
                    img = Image.createImage(datas, 0, datas.length);
                }
            } catch (Exception ex) {
            }
        }
        return img;
    }

    /**
     * Uses the path exactly as given, with no scale prefix and no record fallback; returns null on
     * IOException.
     */
    public static Image loadImageFromPath(String p) {
        Image img = null;
        try {
            img = Image.createImage(p);
        } catch (IOException e) {
            try {
                new StringBuffer("path load = "). append(p);
                MathUtil.init();
            } catch (Exception ex) {
            }
        }
        return img;
    }

    /**
     * Adds the same "/x"+scale prefix as loadImage but has no record fallback; returns null if the
     * resource is missing.
     */
    public static Image loadImageSafe(String p) {
        String path = "/x" + ScaledGraphics.scale + p;
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException e) {
            try {
                new StringBuffer("path load = "). append(path);
                MathUtil.init();
            } catch (Exception ex) {
            }
        }
        return img;
    }

    private void initScreen() {                       
        
        // Full-screen mode is set first so the scaled width and height read next reflect the whole
        // display.
        this.setFullScreenMode(true);
            GameCanvas.screenWidth = this.getScaledWidth();
        GameCanvas.screenHeight = this.getScaledHeight();
        PopupMenu.width = GameCanvas.screenWidth;
        PopupMenu.height = GameCanvas.screenHeight;                        
        // Integer halves, e.g. a height of 321 gives 160.
        GameCanvas.halfScreenHeight = GameCanvas.screenHeight / 2;
        GameCanvas.halfScreenWidth = GameCanvas.screenWidth / 2;
        
        GameCanvas.menuManager = new MenuManager();
        GameCanvas.menuManager.init();

        Background.loadBackground(6);
    }

    /**
     * Creates the shared manager objects in static fields. The constructor does not call it, so it
     * has to run before code that uses notifier, gameTimer, shopManager, soundManager or
     * dataStore.
     */
    public static void initManagers() {
        GameCanvas.notifier = new FlagMessage();
        GameCanvas.gameTimer = new RoomPanel();
        GameCanvas.shopManager = new CardEntryMenu();
        
        GameCanvas.soundManager = new GameState();
        TrainingScreen.mapLayer = new WorldMap();
        GameCanvas.dataStore = new ButtonBar();
        new IconLoader();
       
    }    

    public final int getGameAction(final int key) {
        // Không bao giờ trả về.
        while (true) {
        }
    }
    
    /**
     * Per-frame order: cache tick and counters, popup list, front-most input owner, scroll panel
     * layout, toast timer, a second dispatch, scene onOpen, then the lock countdown.
     */
    @Override
    public final void update() {
        try {
            SpriteCache.tick();
        
            if (++GameCanvas.frameCounter > 100000000) {
                GameCanvas.frameCounter = 0;
            }            
            
            if (GameCanvas.cooldown > 0) {
                --GameCanvas.cooldown;
            }            
            
            // Every popup widget is updated each frame, whatever else is in front.
            for (int lp = 0; lp < GameCanvas.popupList.size(); ++lp) {
                ((Widget)GameCanvas.popupList.elementAt(lp)).update();
            }            
            
            // Priority chain for this first dispatch: active popup, then main menu, then map
            // panel.
            if (GameCanvas.activePopup != null) {
                GameCanvas.activePopup.update();
            }                     
            else if (GameCanvas.mainMenu.active) { //main menu
                GameCanvas.mainMenu.updateScroll();
            }
            else if (GameCanvas.mapPanel.active2)
            {
                GameCanvas.mapPanel.updateMenu();
                // The hit box is built from the panel's offsetX, slotCount, panelWidth and
                // extraHeight2 as x, y, width and height. mapPanel updates when touched with a
                // subPanel present, or every frame when there is no subPanel.
                if (this.isPointerInArea(GameCanvas.mapPanel.offsetX, GameCanvas.mapPanel.slotCount, GameCanvas.mapPanel.panelWidth, GameCanvas.mapPanel.extraHeight2) && GameCanvas.subPanel != null
                || GameCanvas.subPanel == null)
                {
                   
                   GameCanvas.mapPanel.update();
                   
                }
                if(GameCanvas.subPanel != null)
                {
                    if (GameCanvas.subPanel.active2) {
                        GameCanvas.subPanel.updateMenu();
                        // With a subPanel, a touch inside it updates only the subPanel. A release
                        // in the strip between the panels updates both, and closes mapPanel if the
                        // press also started in that gap.
                        if (this.isPointerInArea(GameCanvas.subPanel.offsetX, GameCanvas.subPanel.slotCount, GameCanvas.subPanel.panelWidth, GameCanvas.subPanel.extraHeight2)) {
                            GameCanvas.subPanel.update();
                        }
                        else if (this.isPointerInArea(GameCanvas.mapPanel.offsetX + GameCanvas.mapPanel.panelWidth, GameCanvas.mapPanel.slotCount, GameCanvas.screenWidth - (GameCanvas.mapPanel.panelWidth << 1), GameCanvas.mapPanel.extraHeight2) && GameCanvas.pointerReleased) {
                            GameCanvas.mapPanel.update();
                            GameCanvas.subPanel.update();
                            if ((GameCanvas.pointerDownX > GameCanvas.mapPanel.offsetX + GameCanvas.mapPanel.panelWidth && GameCanvas.pointerDownX < GameCanvas.subPanel.offsetX)) {
                                if (GameCanvas.mapPanel.active) {
                                    GameCanvas.mapPanel.endScroll();
                                }
                                else {
                                    GameCanvas.mapPanel.resetState();
                                }
                            }                                  
                        }
                    }
                }
                else if (this.isPointerInArea(GameCanvas.mapPanel.offsetX + GameCanvas.mapPanel.panelWidth, GameCanvas.mapPanel.slotCount, GameCanvas.screenWidth - GameCanvas.mapPanel.panelWidth, GameCanvas.mapPanel.extraHeight2) && GameCanvas.pointerReleased && !game.Toast.visible) {
                                if (GameCanvas.mapPanel.active) {
                                    GameCanvas.mapPanel.endScroll();
                                }
                                else {
                                    GameCanvas.mapPanel.resetState();
                                }
                }
            }                       
            
            // The panel's layout is recomputed every frame. paint() uses lineHeight as the box x
            // and speed as the box y. The box is centred horizontally, e.g. screen 240 and width
            // 100 give 240/2−50−1 = 69.
            if (GameCanvas.currentScene != null && ScrollPanel.current != null) {
                final ScrollPanel panel = ScrollPanel.current;
                if (GameCanvas.mainMenu.active) {
                    panel.scrollRange = 0;
                    panel.lineHeight = GameCanvas.screenWidth / 2 - panel.width / 2 - 1;
                    // Above the main menu, the box's bottom sits at the menu's limitY.
                    panel.speed = GameCanvas.mainMenu.limitY - panel.height;
                }
                else {
                    panel.scrollRange = 0;
                    // With no scene buttons the box ends 5 pixels above the screen bottom; with
                    // any button it ends 20 above, and text is shifted up by scrollRange 5.
                    if (GameCanvas.currentScene.rightButton == null && GameCanvas.currentScene.centerButton == null && GameCanvas.currentScene.leftButton == null) {
                        panel.lineHeight = GameCanvas.screenWidth / 2 - panel.width / 2 - 1;
                        panel.speed = GameCanvas.screenHeight - 5 - panel.height;
                    }
                    else {
                        panel.scrollRange = 5;
                        panel.lineHeight = GameCanvas.screenWidth / 2 - panel.width / 2 - 1;
                        panel.speed = GameCanvas.screenHeight - 20 - panel.height;
                    }
                }
                // x and pending count down to 0 and indent counts down to 1, one step per frame.
                if (panel.x > 0) {
                    --panel.x;
                }
                if (ScrollPanel.pending > 0) {
                    --ScrollPanel.pending;
                }
                if (panel.indent > 1) {
                    --panel.indent;
                }
                if (!GameCanvas.mainMenu.active) {
                    final ScrollPanel panel2 = ScrollPanel.current;
                    // The fire slot 5 or a tap on the scene's left button consumes slot 5 and
                    // clears PopupMenu focus.
                    if (GameCanvas.keyPressedState[5] || PopupMenu.checkButton(GameCanvas.currentScene.leftButton)) {
                        GameCanvas.keyPressedState[5] = false;
                        PopupMenu.focusIndex = -1;
                    }
                }
            }            
            // The timer is decremented only while positive, and the toast hides on the frame it
            // reaches zero, e.g. 3 hides it on the third update.
            if (game.Toast.timer > 0 && --game.Toast.timer == 0) {
                game.Toast.hide();
            }
            // Second dispatch with the main menu checked first. With a popup present and the menu
            // inactive, the popup is updated here as well as above, twice per frame.
            if (GameCanvas.mainMenu.active) { //main menu
                GameCanvas.mainMenu.update();
            }
            else if (GameCanvas.activePopup != null) {
                GameCanvas.activePopup.update();
            }
            else if (!game.Toast.visible) {
                // Pressing both soft-key slots 12 and 13 in the same frame sends a cancel-all
                // request, but only when no popup, menu or toast is in front.
                if (GameCanvas.keyPressedState[12] && GameCanvas.keyPressedState[13]) {
                    ServerRequests.getInstance().sendCancelAll();
                }
                // The scene reads input only while the map panel is hidden.
                if (!GameCanvas.mapPanel.active2) {
                    GameCanvas.currentScene.handleInput();
                }
            }
            GameCanvas.currentScene.onOpen();
            // Reset every frame, so keyUp is seen by at most one update after a release.
            GameCanvas.keyUp = false;
            // tickCounter is incremented before the comparison, so a tickLimit of N fires on the
            // Nth frame after lockWaiting is set.
            if (lockWaiting)
            {
                ++tickCounter;
                if(tickCounter == tickLimit)
                {
                    tickCounter = 0;
                    lockWaiting = false;
                    GameUtil.notifyLock();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }       

    /**
     * Paints only the first FlagMessage found in the popup list, then stops.
     */
    public static void paintPopups(ScaledGraphics g) {
        for(int i = 0; i < popupList.size(); ++i){
            final Widget w = (Widget)GameCanvas.popupList.elementAt(i);
            if(w instanceof FlagMessage){
                ((Widget)GameCanvas.popupList.elementAt(i)).paint(g);
                return;
            }
        }

    }

    /**
     * Layer order: scene, map panels with the flag message, scroll panel box, toast, then the
     * active popup or else the main menu, and last the other popups.
     */
    protected final void paint(Graphics g) {
        this.scaledGraphics.graphics = g;
        GameCanvas.currentScene.render(this.scaledGraphics);
        if (GameCanvas.mapPanel.active2){
            GameCanvas.mapPanel.paint(this.scaledGraphics);
            if (GameCanvas.subPanel != null && GameCanvas.subPanel.active2) {
                GameCanvas.subPanel.paint(this.scaledGraphics);
            }
            GameCanvas.paintPopups(this.scaledGraphics);
        }
        
        if (ScrollPanel.current != null)
        {
            final ScrollPanel panel = ScrollPanel.current;
            final ScaledGraphics sg = this.scaledGraphics;
            GameCanvas.drawScreenBackground(sg);
            int boxX = panel.lineHeight;
            int boxY = panel.speed;
            int boxW = panel.width + 2;
            int boxH = panel.height;
            // The box and its text are drawn only when both x and y are positive, so a panel too
            // tall for the space above its bottom limit is not shown.
            if (boxX > 0 && boxY > 0) {
                ChatListMenu.drawBox(sg, boxX, boxY, boxW, boxH, 16777215, false);
                if (ScrollPanel.iconId != -1) {
                    SpriteCache.drawSprite(sg, ScrollPanel.iconId, panel.lineHeight + 14, panel.speed, 0, MathUtil.spriteMode, false);
                }
                // dòng không có tiền tố "|" dùng lại màu của dòng "|" gần nhất
                int lastColor = -1;
                if (panel.lines != null) {
                    for (int i = 0; i < panel.lines.length; i++) {
                        // A line starting with "--" draws a 1-pixel separator halfway down its
                        // 12-pixel row, at y = speed + indent + i×12 + 6.
                        if (panel.lines[i].startsWith("--")) {
                            sg.setColor(0);
                            sg.fillRect(boxX + 10, panel.speed + panel.indent + i * 12 + 6, boxW - 20, 1);
                        }
                        else {
                            Font font = Font.defaultFont;
                            int anchor = 2;
                            String text = panel.lines[i];
                            int color;
                            // dạng "|màu|chữ" hoặc "|màu|canh lề|chữ"
                            if (panel.lines[i].startsWith("|")) {
                                // The leading bar leaves an empty first piece, so parts[1] is the
                                // colour. "|3|Hello" gives colour 3, centred "Hello", and
                                // "|0|1|Total" gives colour 0, anchor 1, "Total". A non-numeric
                                // colour or anchor throws NumberFormatException out of paint.
                                String[] parts = MathUtil.splitString(panel.lines[i], "|", 0);
                                if (parts.length == 3) {
                                    text = parts[2];
                                }
                                if (parts.length == 4) {
                                    text = parts[3];
                                    anchor = Integer.parseInt(parts[2]);
                                }
                                lastColor = color = Integer.parseInt(parts[1]);
                            }
                            else {
                                color = lastColor;
                            }
                            // The colour number selects a font; -1 (no tagged line yet), 6 and any
                            // unlisted value use the default font.
                            switch (color) {
                                case -1:
                                    font = Font.defaultFont;
                                    break;
                                case 0:
                                    font = Font.menuFont;
                                    break;
                                case 1:
                                    font = Font.tagFont1;
                                    break;
                                case 2:
                                    font = Font.tagFont2;
                                    break;
                                case 3:
                                    font = Font.tagFont3;
                                    break;
                                case 4:
                                    font = Font.tagFont4;
                                    break;
                                case 5:
                                    font = Font.tagFont5;
                                    break;
                                case 7:
                                    font = Font.tagFont7;
                                    break;
                                default:
                                    break;
                            }
                            if (anchor == 2) {
                                font.drawString(sg, text, panel.lineHeight + panel.width / 2, panel.speed + panel.indent + i * 12 - panel.scrollRange + 12, anchor);
                            }
                            if (anchor == 1) {
                                font.drawString(sg, text, panel.lineHeight + panel.width - 5, panel.speed + panel.indent + i * 12 - panel.scrollRange + 12, anchor);
                            }
                        }
                    }
                }
            }
        }
        game.Toast.render(this.scaledGraphics);
        if (GameCanvas.activePopup != null)
        {
            GameCanvas.activePopup.draw(this.scaledGraphics);
        }
        else if (GameCanvas.mainMenu.active) //main menu
        {
            final ScrollMenu self = GameCanvas.mainMenu;
            final ScaledGraphics sg = this.scaledGraphics;
            GameCanvas.drawScreenBackground(sg);
            // Items are laid out in a horizontal row, item i at startX + i×itemWidth + 1, shifted
            // left by the shared scroll offset. The selected item uses the highlighted image.
            sg.translate(-ScrollMenu.scrollX, 0);
            for (int i = 0; i < self.items.size(); i++) {
                if (i == self.selectedIndex) {
                    sg.drawImage(ScrollMenu.selectedImage, self.startX + i * self.itemWidth + 1, ScrollMenu.itemY[i] + 1, 0);
                }
                else {
                    sg.drawImage(ScrollMenu.itemImage, self.startX + i * self.itemWidth + 1, ScrollMenu.itemY[i] + 1, 0);
                }
                String[] itemLines = ((MenuItem) self.items.elementAt(i)).lines;
                // An item without prepared lines is drawn as its single text string.
                if (itemLines == null) {
                    itemLines = new String[] { ((MenuItem) self.items.elementAt(i)).text };
                }
                // Centres the text block at 14 pixels per line; subtraction binds before the
                // shift, e.g. height 40 and two lines give (40−28)>>1 = 6, so text starts 7 below
                // itemY.
                int textY = ScrollMenu.itemY[i] + (self.itemHeight - itemLines.length * 14 >> 1) + 1;
                for (int j = 0; j < itemLines.length; j++) {
                    Font.menuFont.drawMenuText(sg, itemLines[j], self.startX + i * self.itemWidth + self.itemWidth / 2, textY + j * 14, 2);
                }
            }
            sg.translate(-sg.getOriginX(), -sg.getOriginY());
        }
        // Widens the clip so the popups drawn next are not cut by a clip set by earlier layers.
        this.scaledGraphics.setClip(0, 0, 1000,1000);
        
         // Non-FlagMessage popups are drawn last, above everything, except while the current scene
         // is sceneFactory.
         if (GameCanvas.currentScene != GameCanvas.sceneFactory) {
            for (int lp2 = 0; lp2 < GameCanvas.popupList.size(); ++lp2) {
                final Widget w2 = (Widget)GameCanvas.popupList.elementAt(lp2);
                if (w2 instanceof FlagMessage) {
                }
                else {
                    ((Widget)GameCanvas.popupList.elementAt(lp2)).paint(this.scaledGraphics);
                }
            }
        }  
    }

    /**
     * An active popup gets the raw code and nothing else does, so no key slots are set. Otherwise
     * the scene sees the raw code first, then the code is mapped to a slot, with some pairs of raw
     * codes sharing one slot.
     */
    protected final void keyPressed(int key) {
        keyUp = false;
        System.currentTimeMillis();
        int keyCode = key;
          new StringBuffer("key code = "). append(keyCode);
          MathUtil.init();
        if (GameCanvas.activePopup != null) {
            GameCanvas.activePopup.handleKey(keyCode);
            return;
        }
        GameCanvas.currentScene.onKeyPress(keyCode);
        switch (keyCode) {

            case -39:
            case -2:
                GameCanvas.keyHeldState[8] = true;
                GameCanvas.keyPressedState[8] = true;
                break;
            case -38:
            case -1:
                GameCanvas.keyHeldState[2] = true;
                GameCanvas.keyPressedState[2] = true;
                break;
            case -22:
            case -7:
                GameCanvas.keyHeldState[13] = true;
                GameCanvas.keyPressedState[13] = true;
                break;
            case -21:
            case -6:
                GameCanvas.keyHeldState[12] = true;
                GameCanvas.keyPressedState[12] = true;
                break;
            case -5:
            case 10:
                GameCanvas.keyHeldState[5] = true;
                GameCanvas.keyPressedState[5] = true;
                break;
            case -4:
                GameCanvas.keyHeldState[6] = true;
                GameCanvas.keyPressedState[6] = true;
                break;
            case -3:
                GameCanvas.keyHeldState[4] = true;
                GameCanvas.keyPressedState[4] = true;
                break;
            case 35:
                GameCanvas.keyHeldState[11] = true;
                GameCanvas.keyPressedState[11] = true;
                break;
            case 42:
                GameCanvas.keyHeldState[10] = true;
                GameCanvas.keyPressedState[10] = true;
                break;
            case 55:
                GameCanvas.keyHeldState[7] = true;
                GameCanvas.keyPressedState[7] = true;
                break;
            case 57:
                GameCanvas.keyHeldState[9] = true;
                GameCanvas.keyPressedState[9] = true;
                break;
            case 49:
                    // Raw keys 49 and 51 set their slots only in the training scene with keys
                    // enabled; elsewhere they reach only the scene's onKeyPress.
                    if(GameCanvas.currentScene == TrainingScreen.instance && keysEnabled)
                    {
                        GameCanvas.keyHeldState[1] = true;
                        GameCanvas.keyPressedState[1] = true;
                    }
                    break;

            case 48:
                GameCanvas.keyHeldState[0] = true;
                GameCanvas.keyPressedState[0] = true;
                break;
                 
            case 51:
                    if(GameCanvas.currentScene == TrainingScreen.instance && keysEnabled)
                  {
                        GameCanvas.keyHeldState[3] = true;
                        GameCanvas.keyPressedState[3] = true;
                  }
                    break;

        }
    }

    /**
     * Unlike keyPressed, this runs even while a popup is open. Held flags clear for every mapped
     * key, but released flags are set only for slots 0, 1, 3, 5, 7, 9, 10, 11, 12 and 13. A 49 or
     * 51 released after leaving the training scene leaves its held flag set until clearKeyHeld.
     */
    public final void keyReleased(final int keyCode) {

        keyUp = true;
        int key = keyCode;
        switch (key) {
            case -39:
            case -2:
                GameCanvas.keyHeldState[8] = false;
                break;
            case -38:
            case -1:
                GameCanvas.keyHeldState[2] = false;
                break;
            case -22:
            case -7:
                GameCanvas.keyHeldState[13] = false;
                GameCanvas.keyReleasedState[13] = true;
                break;
            case -21:
            case -6:
                GameCanvas.keyHeldState[12] = false;
                GameCanvas.keyReleasedState[12] = true;
                break;
            case -5:
            case 10:
                GameCanvas.keyHeldState[5] = false;
                GameCanvas.keyReleasedState[5] = true;
                break;
            case -4:
                GameCanvas.keyHeldState[6] = false;
                break;
            case -3:
                GameCanvas.keyHeldState[4] = false;
                break;
            case 35:
                GameCanvas.keyHeldState[11] = false;
                GameCanvas.keyReleasedState[11] = true;
                break;
            case 42:
                GameCanvas.keyHeldState[10] = false;
                GameCanvas.keyReleasedState[10] = true;
                break;
            case 55:
                GameCanvas.keyHeldState[7] = false;
                GameCanvas.keyReleasedState[7] = true;
                break;
            case 57:
                GameCanvas.keyHeldState[9] = false;
                GameCanvas.keyReleasedState[9] = true;
                break;
             case 49:
                    if(GameCanvas.currentScene == TrainingScreen.instance && keysEnabled)
                    {
                        GameCanvas.keyHeldState[1] = false;
                        GameCanvas.keyReleasedState[1] = true;
                    }
                    break;
            case 48:
                GameCanvas.keyHeldState[0] = false;
                GameCanvas.keyReleasedState[0] = true;
                break;
            case 51:
                    if(GameCanvas.currentScene == TrainingScreen.instance && keysEnabled)
                    {
                        GameCanvas.keyHeldState[3] = false;
                        GameCanvas.keyReleasedState[3] = true;
                    }
                    break;
        }
    }

    /**
     * Bounds are inclusive on both edges, so x=10 and w=20 accept pointerX from 10 to 30. The test
     * only matches while the pointer is down or still within the drag threshold.
     */
    public static boolean isPointerInArea(final int x, final int y, final int w, final int h) {
        if (!GameCanvas.pointerDown && !GameCanvas.pointerDragging) {
            return false;
        }
        if (GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + w && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + h) {
            return true;
        }
        return false;
    }

    /**
     * Same inclusive box as isPointerInArea, but it also matches on pointerReleased, so a tap is
     * seen on the frames after the finger lifts.
     */
    public static boolean isTouchInArea(final int x, final int y, final int w, final int h) {
        if (!GameCanvas.pointerDown && !GameCanvas.pointerReleased) {
            return false;
        }
        if (GameCanvas.pointerX >= x && GameCanvas.pointerX <= x + w && GameCanvas.pointerY >= y && GameCanvas.pointerY <= y + h) {
            return true;
        }
        return false;
    }

    public static void showOkPopup(String text) {
    	// Action 1000 routes back to onPopupAction, which clears activePopup.
    	GameCanvas.dialogFactory.open(text, null, new MenuItem("OK", instance, 1000, null), null);
    	GameCanvas.activePopup = GameCanvas.dialogFactory;
    }
    /**
     * A text equal to the OK string with the map panel hidden opens a button-less message.
     * Otherwise the caller's item is relabelled "OK" in place and used as the dialog's button.
     */
    public static void showPopup(String text, MenuItem item) {
        if (text.equals(Strings.getOkText()) && !GameCanvas.mapPanel.active2) {
            openMessage(text);
        }
        else {
            item.text = "OK";
            GameCanvas.dialogFactory.open(text, null, item, null);
            GameCanvas.activePopup = GameCanvas.dialogFactory;
        }
    }

    public static void showTwoButtonPopup(final String text, final MenuItem item1, final MenuItem item2) {
        GameCanvas.dialogFactory.open(text, item1, null, item2);
        GameCanvas.activePopup = GameCanvas.dialogFactory;
        // Also hides the main menu, so the dialog gets the first update of each frame.
        if (GameCanvas.mainMenu.active) {
            GameCanvas.mainMenu.active = false;
        }
    }

    public static void showMessage(final String m) {
        openMessage(m);
    }

    /**
     * Opens a dialog with no buttons, forces it visible and stamps lastPopupTick with the current
     * frame.
     */
    public static void openMessage(String m) {
        GameCanvas.lastPopupTick = GameCanvas.frameCounter;
        final Dialog dialog = GameCanvas.dialogFactory;
        dialog.open(m, null, null, null);
        dialog.visible = true;
        GameCanvas.activePopup = dialog;
    }

    /**
     * Only drops the reference; the dialog's own visible flag is left unchanged.
     */
    public static void closePopup() {
        GameCanvas.activePopup = null;
    }

    /**
     * Clears the contact flags but leaves the pointer coordinates as they are.
     */
    public static void resetPointerState() {
        GameCanvas.pointerDragging = false;
        GameCanvas.pointerDown = false;
        GameCanvas.pointerTouched = false;
        GameCanvas.pointerReleased = false;
    }

    /**
     * Also clears pointerReleased, so a tap handled this frame is not seen again by isTouchInArea.
     */
    public static void clearKeyPressed() {
        for (int i = 0; i < 14; ++i) {
            GameCanvas.keyPressedState[i] = false;
        }
        GameCanvas.pointerReleased = false;
    }

    public static void clearKeyHeld() {

        for (int i = 0; i < 14; ++i) {
            GameCanvas.keyHeldState[i] = false;
        }

    }
    /**
     * Guide page shown next; showCardPurchase sets it to 0 and each action 9001 advances it.
     */
    public static int menuIndex;
    /**
     * 0 selects the gold guide, gold card text and gold labels; any other value selects the gem
     * ones. It is also sent with the top-up request.
     */
    private static  byte cardType;
    public static boolean flagP = false;
    /** Các trang hướng dẫn nạp vàng, hiển thị lần lượt. */
    public static String[] goldMenuItems;
    /** Các trang hướng dẫn nạp ngọc, hiển thị lần lượt. */
    public static String[] gemMenuItems;
    /** Nội dung hiển thị trên màn nạp thẻ vàng. */
    public static String goldCardNumbers;
    /** Nội dung hiển thị trên màn nạp thẻ ngọc. */
    public static String gemCardNumbers;
    
    /**
     * Each code is tested in its own if, so one call runs the branch for its code. 1000, 1001 and
     * 8882 close the popup, 8885 exits, 9001 to 9003 run the card guide, entry and submit steps,
     * and 9004 closes the scroll panel.
     */
    @Override
    public final void onPopupAction(int index, Object sender) {
        String[] menuItems = null;
        if (index == 1000) { // đóng popup
            GameCanvas.activePopup = null;
        }
        if(index == 1001){
            GameCanvas.activePopup = null;

        }
        if(index==8882){
            GameCanvas.activePopup = null;
        }
       
        if(index==8885){
            MyMidlet.exitApp();
        }
        if (index == 9001) { // hiển thị hướng dẫn nạp vàng hoặc ngọc
            if (cardType == 0) {
                menuItems = goldMenuItems;
            }
            else {
                menuItems = gemMenuItems;
            }
            // Pages show Next with action 9001 until the last one, which shows Done with action
            // 1000, e.g. three pages give Next, Next, Done. Past the end nothing opens, but the
            // scroll panel is still cleared. With no pages nothing happens.
            if (menuItems != null) {
                if (menuIndex < menuItems.length) {
                    String text = menuItems[menuIndex];
                    String buttonLabel;
                    if (menuIndex == menuItems.length - 1) {
                        buttonLabel = Strings.getDoneText();
                    }
                    else {
                        buttonLabel = Strings.getNextText();
                    }
                    MenuItem item = new MenuItem(buttonLabel, this,
                            (menuIndex == menuItems.length - 1 ? 1000 : 9001), null);
                    String message = text;
                    // Same shortcut as showPopup: a page equal to the OK string opens a
                    // button-less message while the map panel is hidden.
                    if (text.equals(Strings.getOkText()) && !mapPanel.active2) {
                        openMessage(message);
                    }
                    else {
                        GameCanvas.dialogFactory.open(message, null, item, null);
                        GameCanvas.activePopup = GameCanvas.dialogFactory;
                    }
                    menuIndex++;
                }
                ScrollPanel.current = null;
            }
        }
        if (index == 9002) { // mở màn nạp thẻ
            // A fresh entry menu is built each time, replacing the one from initManagers.
            shopManager = new CardEntryMenu();
            String cardNumbers;
            if (cardType == 0) {
                cardNumbers = goldCardNumbers;
            }
            else {
                cardNumbers = gemCardNumbers;
            }
            // The confirm item carries action 9003 to submit; cancel carries 1000 to close.
            shopManager.open(cardNumbers, new MenuItem(new StringBuffer("Nạp ").append(cardType == 0 ? "vàng" : "ngọc").toString(),
                    this, 9003, null), new MenuItem(Strings.getCancelText(), this, 1000, null));
            shopManager.activate();
            ScrollPanel.current = null;
        }
        if (index == 9003) { // gửi nạp thẻ lên server
            // An empty card field moves focus to it. Otherwise an empty serial field moves focus
            // there. The request is sent only when both are filled, with the serial first, then
            // the card, then cardType.
            if (shopManager.cardForm.getText().equals("")) {
                shopManager.cardForm.active = true;
                shopManager.serialForm.active = false;
            }
            else if (shopManager.serialForm.getText().equals("")) {
                shopManager.serialForm.active = true;
                shopManager.cardForm.active = false;
            }
            else {
                GameCanvas.activePopup = null;
                ServerRequests.getInstance().sendTopUp(shopManager.serialForm.getText(), shopManager.cardForm.getText(), cardType);
            }
            ScrollPanel.current = null;
        }
        if (index == 9004) { // đóng ScrollPanel
            ScrollPanel.current = null;
        }
    }

     @Override
    public final void onDrag(final int x, final int y) {
        if (!GameCanvas.mapPanel.active2) {
        // Moving 10 or more pixels on either axis from the press point ends the tap state, e.g.
        // press (50,50) to (59,60) clears it because dy is 10. While the map panel is open the
        // flag stays set so panel hit tests keep working.
        if (MathUtil.abs(x - GameCanvas.pointerDownX) >= 10 || MathUtil.abs(y - GameCanvas.pointerDownY) >= 10) {
                GameCanvas.pointerDragging = false;
            }
        }
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

        /**
         * Starts a new gesture: sets every contact flag, clears the previous release and records
         * the press point used by onDrag and update().
         */
        public final void onPress(final int x, final int y) {
        GameCanvas.pointerReleased = false;
        GameCanvas.pointerTouched = true;
        GameCanvas.pointerDown = true;
        GameCanvas.pointerDragging = true;
        GameCanvas.pointerDownX = x;
        GameCanvas.pointerDownY = y;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }

    /**
     * pointerDragging is left as it was; PopupMenu focus is cleared on every release.
     */
    public final void onRelease(final int x, final int y) {
        GameCanvas.pointerDown = false;
        GameCanvas.pointerReleased = true;
        PopupMenu.focusIndex = -1;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
    }
    
    /**
     * Resets the guide to its first page, shows a titled scroll panel and opens a three-item menu
     * wired to actions 9001, 9002 and 9004. It also hides any toast and closes the map panel.
     */
    public static void showCardPurchase(final byte type) {
        GameCanvas.menuIndex = 0;
        cardType = type;
        final String title = new StringBuffer().append("Nạp ").append(cardType == 0 ? "vàng" : "ngọc").append(" từ thẻ cào").toString();
        ScrollPanel.show(title, 100000);
        final Menu menu = new Menu("menu");
        menu.addElement(new MenuItem("Hướng dẫn", instance, 9001, null));
        menu.addElement(new MenuItem("Nạp thẻ", instance, 9002, null));
        menu.addElement(new MenuItem(Strings.getCancelText(), instance, 9004, null));
        GameCanvas.mainMenu.open(menu);
        if (game.Toast.visible) {
            game.Toast.hide();
        }
        if (GameCanvas.mapPanel.active) {
            GameCanvas.mapPanel.endScroll();
        }
    }

    /**
     * Running count of busy-icon steps, reset at 1000.
     */
    private static int animationFrame = 0;
    /**
     * The frame is picked before the counter advances. The counter steps only on calls made while
     * frameCounter is even, so with one call per frame each image stays for about two frames. 1000
     * is a multiple of 5, so the wrap does not break the cycle.
     */
    public static void drawAnimatedIcon(final int x, final int y, ScaledGraphics g) {
        int index = animationFrame % 5;
        if(frameCounter % 2 == 0)
            animationFrame++;
        if(animationFrame == 1000)
            animationFrame = 0;
        if(index == 0)
            g.drawImage(busyFrame0, x, y, 3);
        if(index == 1)
            g.drawImage(busyFrame1, x, y, 3);
        if(index == 2)
            g.drawImage(busyFrame2, x, y, 3);
        if(index == 3)
            g.drawImage(busyFrame3, x, y, 3);
        if(index == 4)
            g.drawImage(busyFrame4, x, y, 3);
    }
    
    /**
     * After this the key arrays, dialog and popup list are null, so input and frame handling would
     * throw until initStatics and a new canvas rebuild them. Keys 49 and 51 stay disabled until
     * initStatics runs.
     */
    public static void clears(){
        GameCanvas.instance = null;
        GameCanvas.frameCounter = 0;
        GameCanvas.screenWidth = 0;  
        GameCanvas.screenHeight = 0;
        GameCanvas.halfScreenHeight = 0;
        GameCanvas.halfScreenWidth = 0;
        GameCanvas.currentScene = null;
        GameCanvas.menuManager = null;
        GameCanvas.sceneFactory = null;
        GameCanvas.gameTimer = null;
        GameCanvas.soundManager = null;
        GameCanvas.effectManager = null;
        GameCanvas.shopManager = null;
        GameCanvas.mainMenu = null;
        GameCanvas.paused = false;
        GameCanvas.dialogFactory = null;
        GameCanvas.activePopup = null;
        GameCanvas.mapPanel = null;
        GameCanvas.subPanel = null;
        GameCanvas.popupList = null;
        GameCanvas.notifier = null;
        GameCanvas.cooldown = 0;
        GameCanvas.dataStore = null;
        GameCanvas.keyPressedState = null;
        GameCanvas.keyReleasedState = null;
        GameCanvas.keyHeldState = null;
        GameCanvas.pointerX = 0;
        GameCanvas.pointerY = 0;
        GameCanvas.pointerDownX = 0;
        GameCanvas.pointerDownY = 0;
        GameCanvas.pointerDown = false;
        GameCanvas.pointerDragging = false;
        GameCanvas.hasPointer = false;
        GameCanvas.pointerReleased = false;
        GameCanvas.pointerTouched = false;
        GameCanvas.busyFrame0 = null;
        GameCanvas.busyFrame1 = null;
        GameCanvas.busyFrame2 = null;
        GameCanvas.busyFrame3 = null;
        GameCanvas.busyFrame4 = null;
        GameCanvas.levelNames = null;
        GameCanvas.lockPending = false;
        GameCanvas.lockWaiting = false;
        GameCanvas.tickCounter = 0;
        GameCanvas.tickLimit = 0;
        GameCanvas.keysEnabled = false;
        GameCanvas.keyUp = false;
        GameCanvas.lastPopupTick = 0;
        GameCanvas.menuIndex = 0;
        GameCanvas.cardType = 0;
        GameCanvas.flagP = false;
        GameCanvas.goldMenuItems = null;
        GameCanvas.gemMenuItems = null;
        GameCanvas.goldCardNumbers = null;
        GameCanvas.gemCardNumbers = null;
        GameCanvas.animationFrame = 0;
    }
    
}
