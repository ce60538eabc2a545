/*
 * Runs the game's full-screen canvas: a per-frame update, the frame paint, and the key and pointer
 * callbacks, all sharing static state. The constructor reads settings and images and sizes the
 * screen. The update first ticks counters and popup-stack entries, then sends input to the topmost
 * active layer in this order: message box popup, scroll menu, main/sub dialog, then the current
 * scene. Paint draws those same layers from the bottom up. The callbacks only record input in the
 * static key arrays and pointer fields, which update and other screens read later and the reset
 * methods clear. handleAction receives button action codes, including the card top-up flow, and
 * clears() nulls all static state.
 */
package selnoVo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Static;
import unnamed.GameScreen;
import unnamed.ScaledGraphics;
import unnamed.GameState2;
import unnamed.CacheEntry;
import unnamed.ObjectList;
import unnamed.SplashScreen;
import unnamed.Fonts;
import unnamed.Background;
import unnamed.MapManager;
import unnamed.Notice;
import unnamed.MathUtil;
import unnamed.BaseController;
import unnamed.Screen;
import unnamed.ScreenLoader;
import unnamed.ModalScreen;
import unnamed.ChatPrompt;
import unnamed.ScrollMenu;
import unnamed.MessageBox2;
import unnamed.SoftKeys;
import unnamed.Strings;
import unnamed.SlotTable;
import unnamed.Cell;
import unnamed.Command2;
import unnamed.ImageCache;
import unnamed.Button;
import unnamed.ServerCommands;
import unnamed.Boss;
import unnamed.BaseScreen;
import unnamed.LoadoutScreen;
import unnamed.TrainingScreen;
import unnamed.GameMenu;
import unnamed.BattleScreen;
import unnamed.DownloadState;
import unnamed.EffectResource;
import unnamed.Effect;
import unnamed.MessageDialog;

public final class GameCanvas extends unnamed.GameScreen implements unnamed.Screen
{
    public static GameCanvas instance;
    /**
     * Incremented once per update and wrapped back to 0 after it passes 100,000,000; messageFrame
     * and the busy animation read it.
     */
    public static int frameCounter;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfHeight;
    public static int halfWidth;
    /**
     * Scene that gets input, update and paint every frame; update and paint dereference it without
     * a null check, so it must be set before the first frame.
     */
    public static BaseScreen currentScene;
    public static SplashScreen hud;
    public static TrainingScreen trainingScreen;
    public static BattleScreen battleScreen;
    public static DownloadState downloadState;
    public static LoadoutScreen loadoutScreen;
    public static ChatPrompt chatPrompt;
    public static ScrollMenu menuPanel;
    public static boolean unused;
    public static MessageBox2 messageBox;
    /**
     * When non-null, this popup takes all key codes and per-frame key handling ahead of the menu,
     * dialogs and scene.
     */
    public static BaseController activePopup;
    public static GameMenu mainDialog;
    public static GameMenu subDialog;
    /**
     * Entries are cast to Command2: every entry is updated each frame, and paint splits them into
     * ModalScreen and non-modal entries.
     */
    public static ObjectList popupStack;
    public static unnamed.ModalScreen modalScreen;
    /**
     * Counts down by one per update until it reaches 0.
     */
    public static int cooldown;
    public static SoftKeys softKeys;
    /**
     * Set for one logical press; indices 0-13 are filled by keyPressed (for example 5 for select,
     * 12 and 13 for the two soft-key code pairs) and cleared by resetKeyPressed or by consumers.
     */
    public static boolean[] keyPressedState;
    /**
     * Set on release, but only for the indices whose release case in keyReleased sets it; the four
     * direction indices only clear their held flag.
     */
    public static boolean[] keyReleasedState;
    /**
     * True while a key is down; keyPressed sets it and keyReleased clears it for the same index.
     */
    public static boolean[] keyHeldState;
    public static int pointerX;
    public static int pointerY;
    /**
     * Pointer position at the last press; onDrag measures the 10-pixel drag threshold from here.
     */
    public static int pointerDownX;
    public static int pointerDownY;
    /**
     * True between onPress and onRelease.
     */
    public static boolean pointerPressed;
    /**
     * Set on press and cleared once the pointer moves 10 or more pixels away while the main dialog
     * is inactive.
     */
    public static boolean pointerDragging;
    public static boolean hasPointer;
    /**
     * Set by onRelease and cleared by the next press, resetPointerState or resetKeyPressed.
     */
    public static boolean pointerReleased;
    public static boolean dragStarted;
    private static Image busyImage0;
    private static Image busyImage1;
    private static Image busyImage2;
    private static Image busyImage3;
    private static Image busyImage4;
    /**
     * Per-entry sprite cell lists read by loadLevelTable.
     */
    public static SlotTable[] levelTable;
    public static boolean loadDone;
    /**
     * When active, transitionTick counts up in update; when it reaches transitionLength the flag
     * clears and GameState2.reset runs.
     */
    public static boolean transitionActive;
    public static int transitionTick;
    public static int transitionLength;
    private ScaledGraphics scaledGraphics;
    /**
     * Gates the '1' and '3' keypad keys; cinitclone sets it true and clears() sets it false.
     */
    private static boolean keysEnabled;
    public static boolean keyIdle;
    /**
     * frameCounter value captured when a button-less message is shown.
     */
    public static int messageFrame;
    /**
     * Next help page to show in the top-up help sequence; showRechargeMenu resets it to 0.
     */
    public static int menuIndex;
    /**
     * Top-up currency choice: 0 selects goldItems and goldPrompt, any other value selects gemItems
     * and gemPrompt.
     */
    private static byte cardType;
    public static boolean pendingFlag;
    public static String[] goldItems;
    public static String[] gemItems;
    public static String goldPrompt;
    public static String gemPrompt;
    /**
     * Busy-indicator step counter; it advances every second frame and wraps at 1000.
     */
    private static int animFrame;

    static
    {
        Static.regClass(30);
        cinitclone();
    }

    /**
     * Creates the static objects the input paths need: the shared message box, the popup stack and
     * the three 14-slot key arrays. It also re-enables keysEnabled. clears() nulls all of these,
     * so this has to run again before the canvas is used after a clear.
     */
    public static void cinitclone()
    {
        messageBox = new MessageBox2();
        popupStack = new ObjectList("currPopup");
        keyPressedState = new boolean[14];
        keyReleasedState = new boolean[14];
        keyHeldState = new boolean[14];
        dragStarted = false;
        keysEnabled = true;
        new Random();
    }

    /**
     * Constructor order matters: initScreen sets screenWidth and BaseScreen.screenWidth before the
     * cloud positions use them. BaseScreen.popupButtonHeight becomes 26 on pointer devices and 20
     * on keypad devices at scale 1; any other case keeps its previous value.
     */
    public GameCanvas()
    {
        GameCanvas canvas;
        canvas = this;
        scaledGraphics = new ScaledGraphics();
        // Graphics-reduction setting: background drawing is disabled only when the first byte of
        // the "graphic" record equals 1.
        Background.disabled = EffectResource.readFirstByte("graphic") == 1 ? true : false;
        instance = canvas;
        if (canvas.hasPointerEvents())
        {
            hasPointer = true;
            canvas.initScreen();
            BaseScreen.popupButtonHeight = 26;
        }
        else
        {
            hasPointer = false;
            canvas.initScreen();
        }
        if (!hasPointer && ScaledGraphics.scale == 1)
        {
            BaseScreen.popupButtonHeight = 20;
        }
        menuPanel = new ScrollMenu();
        mainDialog = new GameMenu();
        CacheEntry.init();
        CacheEntry.load();
        BaseScreen.loadImages();
        BaseScreen.loadImages();
        BaseScreen.loadImages();

        Effect.imgSpare = loadImageFromRes("/eff/dongbang.png");
        busyImage0 = loadImageFromRes("/gui2/busy0.png");
        busyImage1 = loadImageFromRes("/gui2/busy1.png");
        busyImage2 = loadImageFromRes("/gui2/busy2.png");
        busyImage3 = loadImageFromRes("/gui2/busy3.png");
        busyImage4 = loadImageFromRes("/gui2/busy4.png");
        Boss.loadFireImages();
        // Cloud x positions are offsets from screen centre; for example, a width of 240 gives 80,
        // 160, 20, 40 and 0.
        Background.cloudX = new int[]
                {
                    BaseScreen.screenWidth / 2 - 40, BaseScreen.screenWidth / 2 + 40, BaseScreen.screenWidth / 2 - 100, BaseScreen.screenWidth / 2 - 80, BaseScreen.screenWidth / 2 - 120
                };
        Background.cloudY = new int[]
                {
                    130, 100, 150, 140, 80
                };
        // Sound is disabled only when the first byte of the "dissound" record is 1.
        GameState2.soundDisabled = EffectResource.readFirstByte("dissound") == 1 ? true : false;
    }

    /**
     * Translates by the negative of the current origin, which returns the origin to (0,0), and
     * then clips to the full screen. Drawing code calls it before using absolute screen
     * coordinates.
     */
    public static void resetOrigin(ScaledGraphics g)
    {
        g.translate(- g.getOriginX(), - g.getOriginY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Parses experience levels from the given bytes, or from the "dataLevel" record when data is
     * null. The format is one signed count byte, then for each entry a UTF name, an int threshold
     * and a short icon id, stored in three parallel Boss arrays of that length. Any exception,
     * such as a truncated stream, is swallowed, which can leave the arrays partly filled.
     */
    public static void loadExpTable(byte data[])
    {
        try
        {
            DataInputStream datainputstream;
            if (data == null)
            {
                datainputstream = new DataInputStream(new ByteArrayInputStream(EffectResource.readRecord("dataLevel")));
            }
            else
            {
                datainputstream = new DataInputStream(new ByteArrayInputStream(data));
            }
            byte count = datainputstream.readByte();
            new StringBuffer("lent ex= ").append(count);
            MathUtil.noOp();
            Boss.levelNames = new String[count];
            Boss.levelThresholds = new int[count];
            Boss.levelIcons = new short[count];
            for (int i = 0; i < count; i++)
            {
                Boss.levelNames[i] = datainputstream.readUTF();
                Boss.levelThresholds[i] = datainputstream.readInt();
                Boss.levelIcons[i] = datainputstream.readShort();
                new StringBuffer("level img= ").append(Boss.levelIcons[i]).append(" ,exp To Level=").append(Boss.levelThresholds[i]);
                MathUtil.noOp();
            }

        }
        catch (Exception exception) { }
    }

    /**
     * Parses level sprite layouts from the given bytes, or from the "dataPart" record when data is
     * null. The format is a short entry count; each entry has one byte giving its slot count, then
     * for each slot a short sprite id and signed x and y byte offsets. The stream is closed in
     * finally whether parsing succeeds or not.
     */
    public static void loadLevelTable(byte data[])
    {
        DataInputStream datainputstream = null;
        try
        {
            if (data == null)
            {
                datainputstream = new DataInputStream(new ByteArrayInputStream(EffectResource.readRecord("dataPart")));
            }
            else
            {
              datainputstream = new DataInputStream(new ByteArrayInputStream(data));
            }
            short count = datainputstream.readShort();
            levelTable = new SlotTable[count];
            new StringBuffer("sum= ").append(count);
            MathUtil.noOp();
            for (int i = 0; i < count; i++)
            {
                byte slotCount = datainputstream.readByte();
                levelTable[i] = new SlotTable(slotCount);
                // The number of slots read is the length of the array the SlotTable holds, so the
                // stream position depends on that array matching slotCount.
                for (int j = 0; j < levelTable[i].slots.length; j++)
                {
                    levelTable[i].slots[j] = new Cell();
                    levelTable[i].slots[j].spriteId = datainputstream.readShort();
                    levelTable[i].slots[j].offsetX = datainputstream.readByte();
                    levelTable[i].slots[j].offsetY = datainputstream.readByte();
                }

            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            try
            {
                if (datainputstream != null)
                {
                    datainputstream.close();
                }
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }

        }
    }

    /**
     * Prefixes the path with the scale folder: scale 2 and "/gui2/busy0.png" give
     * "/x2/gui2/busy0.png". If the JAR resource is missing, it reads a record named by the file
     * name without folder or extension ("busy0"). It returns null when both sources fail.
     */
    public static Image loadImage(String path)
    {
        String fullPath = new StringBuffer("/x").append(ScaledGraphics.scale).append(path).toString();
        Image image = null;
        try
        {
            image = Image.createImage(fullPath);
        }
        catch (IOException ioexception)
        {
            // fall back to the record store, keyed by the bare file name
            try
            {
                String parts[] = MathUtil.splitString(fullPath, ".", 0);
                String dirs[] = MathUtil.splitString(parts[0], "/", 0);
                String s = dirs[dirs.length - 1];
                new StringBuffer("rms Path= ").append(s);
                MathUtil.noOp();
                byte bytes[] = EffectResource.readRecord(s);
                if (bytes != null)
                {
                    image = Image.createImage(bytes, 0, bytes.length);
                }
            }
            catch (Exception exception1) { }
        }

        return image;
    }

    /**
     * Loads exactly the given resource path with no scale prefix and no record fallback, and
     * returns null if it fails.
     */
    public static Image loadImageDirect(String path)
    {
        Image image;
        image = null;
        try
        {
            image = Image.createImage(path);
        }
        catch (IOException ioexception)
        {
            try
            {
                new StringBuffer("path load = ").append(path);
                MathUtil.noOp();
            }
            catch (Exception exception) { }
        }
        return image;
    }

    /**
     * Builds the same "/x<scale>" path as loadImage but has no record-store fallback, so a missing
     * resource returns null.
     */
    public static Image loadImageFromRes(String path)
    {
        Image image = null;
        path = "/x".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(ScaledGraphics.scale))).append(path))));
        try
        {
            image = Image.createImage(path);
        }
        catch (IOException ioexception)
        {
            try
            {
                new StringBuffer("path load = ").append(path);
                MathUtil.noOp();
            }
            catch (Exception exception) { }

        }
        return image;
    }

    /**
     * Full-screen mode is switched on before the size is read, so that the stored dimensions cover
     * the whole display. The half sizes use integer division, so an odd width of 177 gives
     * halfWidth 88.
     */
    private void initScreen()
    {
        setFullScreenMode(true);
        screenWidth = scaledWidth();
        screenHeight = scaledHeight();
        BaseScreen.screenWidth = screenWidth;
        BaseScreen.screenHeight = screenHeight;
        halfHeight = screenHeight / 2;
        halfWidth = screenWidth / 2;
        hud = new SplashScreen();
        hud.enter();
        Background.load(6);
    }

    /**
     * Creates the main screens and helpers on demand; it is separate from the constructor, which
     * creates only the splash screen, the menu panel and the main dialog.
     */
    public static void initGameObjects()
    {
        modalScreen = new unnamed.ModalScreen();
        battleScreen = new BattleScreen();
        chatPrompt = new ChatPrompt();
        downloadState = new DownloadState();
        TrainingScreen.mapManager = new MapManager();
        softKeys = new SoftKeys();
        new unnamed.ScreenLoader();
    }

    public final int getGameAction(int i)
    {
        while (true)
        {
        }
    }

    /**
     * One game tick. All exceptions are caught and printed, so an error in one layer skips the
     * rest of that frame without stopping the loop.
     */
    public final void update()
    {
        try
        {
            ImageCache.updateCache();
            if (++frameCounter > 0x5f5e100)
            {
                frameCounter = 0;
            }
            if (cooldown > 0)
            {
                cooldown--;
            }
            // Every popup-stack entry is updated each frame, whichever layer currently owns input.
            for (int i = 0; i < popupStack.size(); i++)
            {
                ((unnamed.Command2)popupStack.elementAt(i)).update();
            }

            if (activePopup != null)
            {
                activePopup.updateKeys();
            }
            else
            if (menuPanel.active)
            {
                menuPanel.animate();
            }
            else
            if (mainDialog.active2)
            {
                mainDialog.update();
                // Main dialog input runs when there is no sub dialog, or when the pointer is
                // inside the main dialog's rectangle while a sub dialog exists.
                if (isPointerInside(mainDialog.leftInset, mainDialog.bodyColumn, mainDialog.focusIndex, mainDialog.extraCount) && subDialog != null || subDialog == null)
                {
                    mainDialog.handleInput2();
                }
                if (subDialog != null)
                {
                    if (subDialog.active2)
                    {
                        subDialog.update();
                        // While the sub dialog is open, a pointer inside it drives the sub dialog.
                        // A release elsewhere in the main dialog band passes input to both. If
                        // that touch began between the main dialog's inner edge and the sub
                        // dialog's left edge, the submenu is closed or the dialog is reset.
                        if (isPointerInside(subDialog.leftInset, subDialog.bodyColumn, subDialog.focusIndex, subDialog.extraCount))
                        {
                            subDialog.handleInput2();
                        }
                        else
                        if (isPointerInside(mainDialog.leftInset + mainDialog.focusIndex, mainDialog.bodyColumn, screenWidth - (mainDialog.focusIndex << 1), mainDialog.extraCount) && pointerReleased)
                        {
                            mainDialog.handleInput2();
                            subDialog.handleInput2();
                            if (pointerDownX > mainDialog.leftInset + mainDialog.focusIndex && pointerDownX < subDialog.leftInset)
                            {
                                if (mainDialog.closing)
                                {
                                    mainDialog.closeSubMenu();
                                }
                                else
                                {
                                    mainDialog.reset();
                                }
                            }
                        }
                    }
                }
                else
                if (isPointerInside(mainDialog.leftInset + mainDialog.focusIndex, mainDialog.bodyColumn, screenWidth - mainDialog.focusIndex, mainDialog.extraCount) && pointerReleased && !Notice.visible)
                {
                    if (mainDialog.closing)
                    {
                        mainDialog.closeSubMenu();
                    }
                    else
                    {
                        mainDialog.reset();
                    }
                }
            }
            // Repositions the floating message dialog every frame. Horizontal centring example:
            // screen 240 and dialog width 100 give spacing 240/2 - 100/2 - 1 = 69. Vertically it
            // sits just above the menu panel's startY. Otherwise it sits 5 pixels from the bottom,
            // or 20 pixels with page 5 when the scene shows any soft button.
            if (currentScene != null && MessageDialog.current != null)
            {
                MessageDialog messagedialog = MessageDialog.current;
                if (menuPanel.active)
                {
                    messagedialog.page = 0;
                    messagedialog.spacing = screenWidth / 2 - messagedialog.width / 2 - 1;
                    messagedialog.gap = menuPanel.startY - messagedialog.height;
                }
                else
                {
                    messagedialog.page = 0;
                    if (currentScene.rightButton == null && currentScene.leftButton == null && currentScene.centerButton == null)
                    {
                        messagedialog.spacing = screenWidth / 2 - messagedialog.width / 2 - 1;
                        messagedialog.gap = screenHeight - 5 - messagedialog.height;
                    }
                    else
                    {
                        messagedialog.page = 5;
                        messagedialog.spacing = screenWidth / 2 - messagedialog.width / 2 - 1;
                        messagedialog.gap = screenHeight - 20 - messagedialog.height;
                    }
                }
                // The dialog timer, the shared count and the margin only count down; the margin
                // stops at 1.
                if (messagedialog.timer > 0)
                {
                    messagedialog.timer--;
                }
                if (MessageDialog.count > 0)
                {
                    MessageDialog.count--;
                }
                if (messagedialog.margin > 1)
                {
                    messagedialog.margin--;
                }
                if (!menuPanel.active)
                {
                    MessageDialog messagedialog1 = MessageDialog.current;
                    // With the menu closed, a select key press or a press of the scene's centre
                    // button is consumed here and the hover highlight is cleared, so the scene
                    // does not also act on it.
                    if (keyPressedState[5] || BaseScreen.isButtonPressed(currentScene.centerButton))
                    {
                        keyPressedState[5] = false;
                        BaseScreen.hoveredButton = -1;
                    }
                }
            }
            // The Notice hides on the tick when its timer falls from 1 to 0; a timer already at 0
            // is left alone.
            if (Notice.timer > 0 && --Notice.timer == 0)
            {
                Notice.hide();
            }
            if (menuPanel.active)
            {
                menuPanel.handleInput();
            }
            else
            if (activePopup != null)
            {
                activePopup.updateKeys();
            }
            else
            if (!Notice.visible)
            {
                // Pressing both soft keys in the same frame sends a ping; this is checked only
                // when no menu, popup or Notice holds input.
                if (keyPressedState[12] && keyPressedState[13])
                {
                    ServerCommands.getInstance().sendPing();
                }
                if (!mainDialog.active2)
                {
                    currentScene.handleInput();
                }
            }
            currentScene.update();
            keyIdle = false;
            // The return skips nothing else, because this step is the last in the frame; tick and
            // flag are reset before GameState2.reset runs.
            if (transitionActive && ++transitionTick == transitionLength)
            {
                transitionTick = 0;
                transitionActive = false;
                GameState2.reset();
                return;
            }
        }
        catch (Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    /**
     * Paints only the first ModalScreen found in the popup stack and then stops; any later modal
     * entries are not drawn here.
     */
    public static void drawModalScreens(ScaledGraphics g)
    {
        for (int i = 0; i < popupStack.size(); i++)
        {
            unnamed.Command2 command2;
            if ((command2 = (unnamed.Command2)popupStack.elementAt(i)) instanceof unnamed.ModalScreen)
            {
                ((unnamed.Command2)popupStack.elementAt(i)).paint(g);
                return;
            }
        }

    }

    /**
     * Paint order sets the stacking: scene, dialogs with the first modal entry, message dialog,
     * Notice, then either the popup or the scroll menu, and last the non-modal popup-stack
     * entries. Each layer is drawn over the one before it.
     */
    protected final void paint(Graphics g)
    {
        scaledGraphics.graphics = g;
        currentScene.renderScreen(scaledGraphics);
        if (mainDialog.active2)
        {
            mainDialog.paint(scaledGraphics);
            if (subDialog != null && subDialog.active2)
            {
                subDialog.paint(scaledGraphics);
            }
            drawModalScreens(scaledGraphics);
        }
        if (MessageDialog.current != null)
        {
            MessageDialog messagedialog = MessageDialog.current;
            ScaledGraphics scaledgraphics = scaledGraphics;
            MessageDialog messagedialog1 = messagedialog;
            resetOrigin(scaledgraphics);
            int i = messagedialog1.spacing;
            int j = messagedialog1.gap;
            int k = messagedialog1.width + 2;
            int l = messagedialog1.height;
            // The frame and text are drawn only when both offsets are positive, so a dialog that
            // would reach the left or top edge is not drawn.
            if (i > 0 && j > 0)
            {
                GameMenu.drawFrame(scaledgraphics, i, j, k, l, 0xffffff, false);
                if (MessageDialog.selected != -1)
                {
                    ImageCache.drawSprite(scaledgraphics, MessageDialog.selected, messagedialog1.spacing + 14, messagedialog1.gap, 0, MathUtil.cellHeight, false);
                }
                int lastColor = -1;
                if (messagedialog1.lines != null)
                {
                    for (int j1 = 0; j1 < messagedialog1.lines.length; j1++)
                    {
                        // A line starting with "--" becomes a 1-pixel black rule in the middle of
                        // its 12-pixel row instead of text.
                        if (messagedialog1.lines[j1].startsWith("--"))
                        {
                            scaledgraphics.setColor(0);
                            scaledgraphics.fillRect(i + 10, j + messagedialog1.margin + j1 * 12 + 6, k - 20, 1);
                            continue;
                        }
                        Fonts font = Fonts.dialogFont;
                        int align = 2;
                        String s = messagedialog1.lines[j1];
                        String parts[];
                        int colorIndex;
                        // "|color|text" or "|color|align|text"; the color carries over to following lines
                        if (messagedialog1.lines[j1].startsWith("|"))
                        {
                            // "|2|hi" splits into three parts (empty, "2", "hi"), giving font
                            // index 2 and centred text. "|2|1|hi" also sets align 1.
                            parts = MathUtil.splitString(messagedialog1.lines[j1], "|", 0);
                            if (parts.length == 3)
                            {
                                s = parts[2];
                            }
                            if (parts.length == 4)
                            {
                                s = parts[3];
                                align = Integer.parseInt(parts[2]);
                            }
                            colorIndex = Integer.parseInt(parts[1]);
                            lastColor = colorIndex;
                        } else
                        {
                            colorIndex = lastColor;
                        }
                        // Font index 6 and values above 7 fall to default and keep the dialog
                        // font.
                        switch (colorIndex)
                        {
                            case -1: 
                                font = Fonts.dialogFont;
                                break;

                            case 0:
                                font = Fonts.selectedTabFont;
                                break;

                            case 1:
                                font = Fonts.noticeFont;
                                break;

                            case 2:
                                font = Fonts.emphasisFont;
                                break;

                            case 3:
                                font = Fonts.small;
                                break;

                            case 4:
                                font = Fonts.specialFont;
                                break;

                            case 5:
                                font = Fonts.rareFont;
                                break;

                            case 7:
                                font = Fonts.markFont;
                                break;

                            default:
                                break;
                        }
                        // Align 2 is centred on the dialog's midpoint and align 1 is right-aligned
                        // 5 pixels inside the right edge; any other align value draws nothing for
                        // that line.
                        if (align == 2)
                        {
                            font.drawText(scaledgraphics, s, messagedialog1.spacing + messagedialog1.width / 2, j + messagedialog1.margin + j1 * 12 - messagedialog1.page + 12, align);
                        }
                        if (align == 1)
                        {
                            font.drawText(scaledgraphics, s, (messagedialog1.spacing + messagedialog1.width) - 5, j + messagedialog1.margin + j1 * 12 - messagedialog1.page + 12, align);
                        }
                    }

                }
            }
        }
        Notice.draw(scaledGraphics);
        if (activePopup != null)
        {
            activePopup.render(scaledGraphics);
        }
        else
        if (menuPanel.active)
        {
            ScrollMenu scrollmenu = menuPanel;
            ScaledGraphics scaledgraphics1 = scaledGraphics;
            resetOrigin(scaledgraphics1);
            // Items are laid out horizontally at startX + index * itemWidth and shifted left by
            // the scroll offset.
            scaledgraphics1.translate(-ScrollMenu.scrollOffset, 0);
            for (int k1 = 0; k1 < scrollmenu.items.size(); k1++)
            {
                if (k1 == scrollmenu.selected)
                {
                    scaledgraphics1.drawImage(ScrollMenu.imageSelected, scrollmenu.startX + k1 * scrollmenu.itemWidth + 1, ScrollMenu.itemPositions[k1] + 1, 0);
                } else
                {
                    scaledgraphics1.drawImage(ScrollMenu.imageNormal, scrollmenu.startX + k1 * scrollmenu.itemWidth + 1, ScrollMenu.itemPositions[k1] + 1, 0);
                }
                String labels[] = ((Button)scrollmenu.items.elementAt(k1)).options;
                if (labels == null)
                {
                    labels = new String[] {
                        ((Button)scrollmenu.items.elementAt(k1)).label
                    };
                }
                // Centres the label lines inside the item at 14 pixels per line: itemHeight 40
                // with two lines gives (40 - 28) >> 1 = 6, plus 1, so the text starts 7 pixels
                // below the item top.
                int top = ScrollMenu.itemPositions[k1] + (scrollmenu.itemHeight - labels.length * 14 >> 1) + 1;
                for (int l2 = 0; l2 < labels.length; l2++)
                {
                    Fonts.selectedTabFont.drawText(scaledgraphics1, labels[l2], scrollmenu.startX + k1 * scrollmenu.itemWidth + scrollmenu.itemWidth / 2, top + l2 * 14, 2);
                }

            }

            // Undoes the scroll translation so that the layers drawn after the menu use absolute
            // coordinates.
            scaledgraphics1.translate(-scaledgraphics1.getOriginX(), -scaledgraphics1.getOriginY());
        }
        // Widens the clip well past the screen size, which undoes any narrower clip that earlier
        // layers left behind.
        scaledGraphics.setClip(0, 0, 1000, 1000);
        if (currentScene != trainingScreen)
        {
            for (int i2 = 0; i2 < popupStack.size(); i2++)
            {
                unnamed.Command2 command2;
                if (!((command2 = (unnamed.Command2)popupStack.elementAt(i2)) instanceof unnamed.ModalScreen))
                {
                    ((unnamed.Command2)popupStack.elementAt(i2)).paint(scaledGraphics);
                }
            }

        }
        return;
    }

    /**
     * The raw code goes to the popup alone when one is open; no key flags are set in that case.
     * Otherwise the scene's onKey sees every code before the code is mapped to a key index.
     */
    protected final void keyPressed(int i)
    {
        keyIdle = false;
        long l = System.currentTimeMillis();
        int j = i;
        new StringBuffer("key code = ").append(j);
        MathUtil.noOp();

        if (activePopup != null)
        {
            activePopup.handleKeyCode(j);
            return;
        }
        currentScene.onKey(j);
        switch (j)
        {
            // Each case maps one or two device codes to an index, setting both its held and
            // pressed flags. Digit keys use their character codes: 48 '0' to 0, 49 '1' to 1, 51
            // '3' to 3, 55 '7' to 7, 57 '9' to 9, 42 '*' to 10 and 35 '#' to 11.
            case -39: 
            case -2:
                keyHeldState[8] = true;
                keyPressedState[8] = true;
                break;

            case -38: 
            case -1:
                keyHeldState[2] = true;
                keyPressedState[2] = true;
                break;

            case -7:
            case -22:
                keyHeldState[13] = true;
                keyPressedState[13] = true;
                break;

            case -21:
            case -6:
                keyHeldState[12] = true;
                keyPressedState[12] = true;
                break;

            case -5:
            case 10:
                keyHeldState[5] = true;
                keyPressedState[5] = true;
                break;

            case -4:
                keyHeldState[6] = true;
                keyPressedState[6] = true;
                break;

            case -3:
                keyHeldState[4] = true;
                keyPressedState[4] = true;
                break;

            case 35:
                keyHeldState[11] = true;
                keyPressedState[11] = true;
                break;

            case 42:
                keyHeldState[10] = true;
                keyPressedState[10] = true;
                break;

            case 48:
                keyHeldState[0] = true;
                keyPressedState[0] = true;
                break;

            case 49:
                // Keys '1' and '3' are recorded only on the training screen and only while
                // keysEnabled is true.
                if (currentScene != TrainingScreen.instance)
                {
                    break;
                }
                if (keysEnabled)
                {
                    keyHeldState[1] = true;
                    keyPressedState[1] = true;
                }
                break;

            case 55:
                keyHeldState[7] = true;
                keyPressedState[7] = true;
                break;

            case 57:
                keyHeldState[9] = true;
                keyPressedState[9] = true;
                break;

            case 51:
                if (currentScene != TrainingScreen.instance)
                {
                    break;
                }
                if (keysEnabled)
                {
                    keyHeldState[3] = true;
                    keyPressedState[3] = true;
                }
                break;
        }
    }

    /**
     * Marks the input idle. It clears the held flag for the index mapped by keyPressed and, for
     * all but the direction indices, also raises the released flag. Unmapped codes change nothing
     * else.
     */
    public final void keyReleased(int i)
    {
        keyIdle = true;
        int j = i;
        switch (i)
        {
            case -39:
            case -2:
                keyHeldState[8] = false;
                return;

            case -38:
            case -1:
                keyHeldState[2] = false;
                return;

            case -7:
            case -22:
                keyHeldState[13] = false;
                keyReleasedState[13] = true;
                return;

            case -21:
            case -6:
                keyHeldState[12] = false;
                keyReleasedState[12] = true;
                return;

            case -5:
            case 10:
                keyHeldState[5] = false;
                keyReleasedState[5] = true;
                return;

            case -4:
                keyHeldState[6] = false;
                break;

            case -3:
                keyHeldState[4] = false;
                return;

            case 35:
                keyHeldState[11] = false;
                keyReleasedState[11] = true;
                return;

            case 42:
                keyHeldState[10] = false;
                keyReleasedState[10] = true;
                return;

            case 48:
                keyHeldState[0] = false;
                keyReleasedState[0] = true;
                return;

            case 49:
                if (currentScene != TrainingScreen.instance)
                {
                    return;
                }
                if (keysEnabled)
                {
                    keyHeldState[1] = false;
                    keyReleasedState[1] = true;
                    return;
                }
                break;

            case 55:
                keyHeldState[7] = false;
                keyReleasedState[7] = true;
                return;

            case 57:
                keyHeldState[9] = false;
                keyReleasedState[9] = true;
                return;

            case 51:
                if (currentScene != TrainingScreen.instance)
                {
                    return;
                }
                if (keysEnabled)
                {
                    keyHeldState[3] = false;
                    keyReleasedState[3] = true;
                    return;
                }
                break;
        }
    }

    /**
     * Returns true when the pointer is pressed or still dragging and lies inside the rectangle,
     * with both edges included. For example, x = 10 and width 20 accept pointerX from 10 to 30.
     */
    public static boolean isPointerInside(int i, int j, int k, int l)
    {
        if (!pointerPressed && !pointerDragging)
        {
            return false;
        }
        if (pointerX >= i && pointerX <= i + k && pointerY >= j && pointerY <= j + l)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Same inclusive rectangle test, but it also accepts the frame right after a release, which
     * the pressed-or-dragging variant does not.
     */
    public static boolean isPointerInsideAlt(int i, int j, int k, int l)
    {
        if (!pointerPressed && !pointerReleased)
        {
            return false;
        }
        if (pointerX >= i && pointerX <= i + k && pointerY >= j && pointerY <= j + l)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The OK button carries action 1000, which handleAction maps to closing the popup.
     */
    public static void showMessage(String text)
    {
        messageBox.setup(text, null, new Button("OK", instance, 1000, null), null);
        activePopup = messageBox;
    }

    /**
     * The waiting text with no main dialog open is shown without buttons. Otherwise the caller's
     * button is relabelled "OK" in place and becomes the middle button.
     */
    public static void showMessage(String s, Button button)
    {
        if (s.equals(Strings.waitingText()) && !mainDialog.active2)
        {
            showMessageNoOk(s);
            return;
        } else
        {
            button.label = "OK";
            messageBox.setup(s, null, button, null);
            activePopup = messageBox;
            return;
        }
    }

    /**
     * Starts the top-up flow for the given currency type. It resets the help page index, shows a
     * long-lived message dialog, and opens a three-item menu: help 9001, enter card 9002 and
     * cancel 9004. Any Notice or open submenu is closed so the menu is not covered.
     */
    public static void showRechargeMenu(byte type)
    {
        menuIndex = 0;
        cardType = type;
        MessageDialog.show((new StringBuffer("N\u1EA1p ")).append(cardType != 0 ? "ng\u1ECDc" : "v\340ng").append(" t\u1EEB th\u1EBB c\u00E0o").toString(), 100000);
        ObjectList menuItems;
        (menuItems = new ObjectList("menu")).addElement(new Button("H\u01B0\u1EDBng d\u1EABn", instance, 9001, null));
        menuItems.addElement(new Button("N\u1EA1p th\u1EBB", instance, 9002, null));
        menuItems.addElement(new Button(Strings.cancel(), instance, 9004, null));
        menuPanel.open(menuItems);
        if (Notice.visible)
        {
            Notice.hide();
        }
        if (mainDialog.closing)
        {
            mainDialog.closeSubMenu();
        }
    }

    public static void showConfirm(String text, Button b1, Button b2)
    {
        messageBox.setup(text, b1, null, b2);
        activePopup = messageBox;
        // The menu panel is deactivated because update gives it input before the popup; while it
        // stays active, the confirm box would get no keys.
        if (menuPanel.active)
        {
            menuPanel.active = false;
        }
    }

    public static void showMessageAndReturn(String s)
    {
        showMessageNoOk(s);
    }

    /**
     * Shows a message with no buttons and marks it scrolling; it stays until closePopup or an
     * action code clears activePopup.
     */
    public static void showMessageNoOk(String s)
    {
        messageFrame = frameCounter;
        messageBox.setup(s, null, null, null);
        messageBox.scrolling = true;
        activePopup = messageBox;
    }

    public static void closePopup()
    {
        activePopup = null;
    }

    public static void resetPointerState()
    {
        pointerDragging = false;
        pointerPressed = false;
        dragStarted = false;
        pointerReleased = false;
    }

    /**
     * Clears only the one-frame pressed flags and the pointer release flag; the held flags and
     * released flags are left alone.
     */
    public static void resetKeyPressed()
    {
        for (int i = 0; i < 14; i++)
        {
            keyPressedState[i] = false;
        }

        pointerReleased = false;
    }

    public static void resetKeyHeld()
    {
        for (int i = 0; i < 14; i++)
        {
            keyHeldState[i] = false;
        }
    }

    /**
     * Callback method for listening to button clicks on the screen.
     */
    public final void handleAction(int i, Object obj)
    {
        // Codes 1000, 1001 and 8882 all close the current popup, and 8885 exits the game.
        if (i == 1000)
        {
            activePopup = null;
        }
        if (i == 1001)
        {
            activePopup = null;
        }
        if (i == 8882)
        {
            activePopup = null;
        }
        if (i == 8885)
        {
            MyMidlet.exitGame();
        }
        // Each 9001 press shows the next help page for the chosen currency. With three pages,
        // indices 0 and 1 get a Next button wired back to 9001, and index 2 gets a Close button
        // with 1000. menuIndex is not advanced past the last page.
        if (i == 9001)
        {
            String pages[];
            if (cardType == 0)
            {
                pages = goldItems;
            }
            else
            {
                pages = gemItems;
            }
            if (pages != null)
            {
                if (menuIndex < pages.length)
                {
                    String s1 = pages[menuIndex];
                    Button button = new Button((menuIndex != pages.length - 1) ? Strings.nextLabel() : Strings.closeLabel(), this, menuIndex != pages.length - 1 ? 9001 : 1000, null);
                    String s2 = s1;
                    if (s1.equals(Strings.waitingText()) && !mainDialog.active2)
                    {
                        showMessageNoOk(s2);
                    }
                    else
                    {
                        messageBox.setup(s2, null, button, null);
                        activePopup = messageBox;
                    }
                    menuIndex++;
                }
                MessageDialog.current = null;
            }
        }
        if (i == 9002)
        {
            // A fresh prompt is built on each request, so fields from an earlier attempt are
            // discarded; submit maps to 9003 and cancel to 1000.
            chatPrompt = new ChatPrompt();
            ChatPrompt chatprompt = chatPrompt;
            String s3;
            if (cardType == 0)
            {
                s3 = goldPrompt;
            }
            else
            {
                s3 = gemPrompt;
            }
            chatprompt.setup(s3, new Button((new StringBuffer("N\u1EA1p ")).append(cardType != 0 ? "ng\u1ECDc" : "v\340ng").toString(), this, 9003, null), new Button(Strings.cancel(), this, 1000, null));
            chatPrompt.show();
            MessageDialog.current = null;
        }
        if (i == 9003)
        {
            // Submission checks both fields in order and enables the first empty one. Only when
            // both have text does it close the popup and send the serial, the other field's text
            // and cardType to the server.
            if (chatPrompt.input.getText().equals(""))
            {
                chatPrompt.input.enabled = true;
                chatPrompt.serialField.enabled = false;
            }
            else
            if (chatPrompt.serialField.getText().equals(""))
            {
                chatPrompt.serialField.enabled = true;
                chatPrompt.input.enabled = false;
            }
            else
            {
                activePopup = null;
                ServerCommands.getInstance().sendTopUp(chatPrompt.serialField.getText(), chatPrompt.input.getText(), cardType);
            }
            MessageDialog.current = null;
        }
        if (i == 9004)
        {
            MessageDialog.current = null;
        }
    }

    /**
     * Clears the dragging flag once the pointer moves 10 or more pixels on either axis from the
     * press point, unless the main dialog is active. The position is always updated.
     */
    public final void onDrag(int i, int j)
    {
        if (!mainDialog.active2 && (MathUtil.abs(i - pointerDownX) >= 10 || MathUtil.abs(j - pointerDownY) >= 10))
        {
            pointerDragging = false;
        }
        pointerX = i;
        pointerY = j;
    }

    /**
     * A press resets the release flag and sets the press, drag and drag-start flags. It records
     * both the press point and the current position at the same coordinates.
     */
    public final void onPress(int i, int j)
    {
        pointerReleased = false;
        dragStarted = true;
        pointerPressed = true;
        pointerDragging = true;
        pointerDownX = i;
        pointerDownY = j;
        pointerX = i;
        pointerY = j;
    }

    /**
     * A release also clears the hovered-button index so that no soft button stays highlighted.
     */
    public final void onRelease(int i, int j)
    {
        pointerPressed = false;
        pointerReleased = true;
        BaseScreen.hoveredButton = -1;
        pointerX = i;
        pointerY = j;
    }

    /**
     * Picks the frame from the counter before advancing it, and advances only on even frameCounter
     * values, so each of the five images shows for about two frames. For example, animFrame 7
     * draws busy image 2. The wrap at 1000, a multiple of 5, keeps the cycle seamless.
     */
    public static void drawBusyIndicator(int i, int j, ScaledGraphics scaledgraphics)
    {
        int k = animFrame % 5;
        if (frameCounter % 2 == 0)
        {
            animFrame++;
        }
        if (animFrame == 1000)
        {
            animFrame = 0;
        }
        if (k == 0)
        {
            scaledgraphics.drawImage(busyImage0, i, j, Graphics.HCENTER|Graphics.VCENTER);
        }
        if (k == 1)
        {
            scaledgraphics.drawImage(busyImage1, i, j, Graphics.HCENTER|Graphics.VCENTER);
        }
        if (k == 2)
        {
            scaledgraphics.drawImage(busyImage2, i, j, Graphics.HCENTER|Graphics.VCENTER);
        }
        if (k == 3)
        {
            scaledgraphics.drawImage(busyImage3, i, j, Graphics.HCENTER|Graphics.VCENTER);
        }
        if (k == 4)
        {
            scaledgraphics.drawImage(busyImage4, i, j, Graphics.HCENTER|Graphics.VCENTER);
        }
    }

    /**
     * Resets every static field to its default. This includes keysEnabled going false and the key
     * arrays, popupStack and messageBox becoming null, so any callback that runs before cinitclone
     * runs again would fail on a null array.
     */
    public static void clears()
    {
        instance = null;
        frameCounter = 0;
        screenWidth = 0;
        screenHeight = 0;
        halfHeight = 0;
        halfWidth = 0;
        currentScene = null;
        hud = null;
        trainingScreen = null;
        battleScreen = null;
        downloadState = null;
        loadoutScreen = null;
        chatPrompt = null;
        menuPanel = null;
        unused = false;
        messageBox = null;
        activePopup = null;
        mainDialog = null;
        subDialog = null;
        popupStack = null;
        modalScreen = null;
        cooldown = 0;
        softKeys = null;
        keyPressedState = null;
        keyReleasedState = null;
        keyHeldState = null;
        pointerX = 0;
        pointerY = 0;
        pointerDownX = 0;
        pointerDownY = 0;
        pointerPressed = false;
        pointerDragging = false;
        hasPointer = false;
        pointerReleased = false;
        dragStarted = false;
        busyImage0 = null;
        busyImage1 = null;
        busyImage2 = null;
        busyImage3 = null;
        busyImage4 = null;
        levelTable = null;
        loadDone = false;
        transitionActive = false;
        transitionTick = 0;
        transitionLength = 0;
        keysEnabled = false;
        keyIdle = false;
        messageFrame = 0;
        menuIndex = 0;
        cardType = 0;
        pendingFlag = false;
        goldItems = null;
        gemItems = null;
        goldPrompt = null;
        gemPrompt = null;
        animFrame = 0;
    }

}
