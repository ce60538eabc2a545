/*
 * Drives a tabbed side panel whose tab set, docking side and content depend on menuType and
 * pageIndex. The constructor builds one tab-label table per menu type and loads shared images into
 * static fields the first time. Then loadTab lays out the panel and its tab cells, and enter arms
 * the close button and activates the screen. Each frame, update reads the keys and the pointer,
 * switches tabs, refills the new page's content and hands the rest of the input to processInput.
 * menuType must be set before loadTab, and loadTab must run before update, because tabNames,
 * messageState and itemGap are only created there.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Listener {
    public boolean active2;
    public int scrollY;
    /**
     * Reset to 0 by loadTab each time a panel is laid out.
     */
    public int isDrawingAllItems;
    public int tabWidth;
    public int tabHeight;
    /**
     * Set to 24 by loadTab; enter and updateHover copy it into tabState.
     */
    private int selectedHeight;
    private int cellWidth;
    public int scrollPos;
    public int scrollTarget;
    private int contentX;
    private int contentY;
    private int scrollCount;
    /**
     * One slot per tab, reallocated whenever loadTab lays out a panel.
     */
    private int[] tabOffsets;
    private int scrollTotal;
    private int offsetX;
    private static Image iconImage;
    public static Image bgImage;
    public int menuType;
    public int pageIndex;
    private int itemGap;
    /**
     * Remembered page per menu type, indexed by menuType; -1 means none, so loadTab opens page 0.
     */
    private int[] tabStates;
    /**
     * Labels of the current menu's tabs, taken from tabNamesList[menuType] in loadTab; its length
     * is the page count used for wrap-around and pointer hit tests.
     */
    private String[][] tabNames;
    /**
     * Index list for menu 21 page 0, filled by selectListItems; while it is null, update ignores
     * left/right keys on that page.
     */
    private int[] lookListIds;
    public String[][] tabs;
    public int[] quantities;
    public int[] itemQuantities;
    private static String[][] labelsA;
    private static String[][] labelsB;
    private static String[][] labelsC;
    private String[][] emptyLabels;
    private String[][] cachedLabels;
    private String[][] rowsB;
    public String[][] travelTabs;
    /**
     * Indexed by menuType, 23 entries; the size of each inner table sets how many tabs that menu
     * shows.
     */
    public String[][][] tabNamesList;
    private static Image frameImage;
    public int grandTotal;
    /**
     * Per tab, the titleState applied when that tab becomes current.
     */
    private int[] messageState;
    private Slot2 selectedSlot;
    private Panel activePanel;
    public Panel[] panels;
    public Panel[] subPanels;
    public Menu mainMenu;
    public Menu subMenu;
    public Slot2[] itemList;
    public Slot2[] memberList;
    private MenuItem closeButton;
    private static Image imgTop;
    private static Image imgBottom;
    private static Image imgLeft;
    private static Image imgRight;
    private static Image imgBackRect;
    private static Image imgMiddle;
    private static Image imgLock;
    private static Image imgCheck;
    private static Image imgMoney;
    public static Image iconMoney;
    public static Image iconDiamond;
    private static Image imgBlank;
    public static Image iconBack;
    private static Image iconBack2;
    private static Image imgSocket;
    public byte kind;
    public byte subKind;
    public static int defaultWidth;
    private static int compactWidth;
    private int pendingAction;
    private int posX;
    private int posY;
    public int canvasWidth;
    private int canvasHeight;
    public Command command;
    /**
     * Row selection state: -1 means nothing selected and blocks entering active mode. On menu 21
     * page 0, 0 and 1 are fixed rows and values from 2 up map to Card.cards[titleState - 2].
     */
    private int titleState;
    private int selectedIndex;
    private boolean allowCommand;
    public boolean isEmpty;
    public boolean detailExpanded;
    public boolean dragging;
    private int dragStartY;
    private int flingVelocity;
    /**
     * Three-slot buffer, allocated once in the constructor.
     */
    private int[] dragHistory;
    private boolean flinging;
    private boolean scrollingToEnd;
    private int dragMode;
    private int dragStartX;
    private Card currentEntry;
    private String[][] entries;
    private String description;
    public String title;
    public int amount;
    private int amountSelector;
    private int currentItemCount;
    private boolean fullPrice;
    private boolean chatLocked;
    private int finalPrice;
    private int cooldown;
    private int dragDistance;
    private int activeButton;
    private int dragOffset;
    public Menu chatMessages;
    private String[] names;
    public static Image[] iconImages;
    private int openStep;
    private int levelBudget;
    private int[] itemSlots;
    private static Image imgFlash;
    private static Image imgGlow;
    private boolean busy;
    public boolean active;
    private int lineWidth;
    private int selectedIndex2;
    public boolean active3;
    private int pressedIndex;
    private String[] lines;
    private Menu actionMenu;
    private String[][] buffLines;
    private byte priceType;
    public ItemPicker dialog;
    private boolean canDisguise;
    private boolean canTarget;
    private boolean canClone;
    private boolean canStrike;
    private static String[] defaultNames;
    public Menu friendList;
    private Menu infoList;
    public Menu optionList;
    private ActionParam detail;
    private Menu extraMenu;
    private String[] actionNames;
    private int tabState;
    private int listWidth;
    public int[] bitIds;
    public short[] commonMsgIds;
    public byte[] buyPrices;
    private boolean loading;
    public boolean inMemberMode;
    public static String lastMessage;

    static {
        // Registers the class, then runs cinitclone so the static images and label tables exist
        // before any instance is built.
        Static.regClass(42);
        cinitclone();
    }

    /**
     * Loads the static images and builds the static tab-label tables shared by every GameScreen.
     */
    public static void cinitclone() {
        iconImage = GameCanvas.loadImageSafe("/gui/icon.png");
        bgImage = GameCanvas.loadImageSafe("/gui/stat.png");
        labelsA = new String[][]{{"Rương", "Đồ"},
                {"Ba lô", ""},
                {"Hành", "Trang"}};
        labelsB = new String[][]{{"Rương", "Đồ"},
                {"Ba lô", ""}};
        labelsC = new String[][]{{"Ba lô", ""},
                {"Chức", "Năng"}};
        (new String[1][])[0] = new String[]{"Khu", "Vực"};
        (new String[1][])[0] = new String[]{"Bản", "đồ"};
        frameImage = GameCanvas.loadImageSafe("/gui2/22.png");
        int[] moveCosts = {21, 0, 1, 2, 24, 3, 4, 5, 6, 27, 28, 29, 30};
        int[] skillCoolDowns = {24, 28, 92, 81, 49, 80, 131, 154, 199, 85, 154, 208, 218};
        int[] durationSeconds = {27, 63, 48, 96, 98, 131, 137, 95, 36, 203, 188, 167, 123};
        int[] skillTypes = {22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34};
        int[] skillIcons = {42, 26, 55, 29, 46, 115, 139, 188, 168, 145, 198, 219, 203};
        int[] effectIcons = {62, 11, 110, 167, 208, 67, 37, 67, 9, 192, 202, 99, 156};
        // loadTab uses defaultWidth as the panel width, and the constructor derives listWidth from
        // it: 176 - 2 = 174.
        defaultWidth = 176;
        compactWidth = 88;
        imgFlash = GameCanvas.loadImageSafe("/gui2/imgPopup2.png");
        imgGlow = GameCanvas.loadImageSafe("/gui2/imgPopup1.png");
        defaultNames = new String[]{"", "Thoát"};
        int[][] pickupColors = {{18687, 16869, 15052, 13235, 11161, 9344},
                {45824, 39168, 32768, 26112, 19712, 13056},
                {16744192, 15037184, 13395456, 11753728, 10046464, 8404992},
                {13500671, 12058853, 10682572, 9371827, 7995545, 6684800},
                {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
        int[] zoomFlags = {2, 1, 1, 1, 1, 1};
    }

    /**
     * Builds the per-instance label tables and the menu-type table, sizes tabStates, creates the
     * close button, and loads any static image still null, so later instances reuse the images
     * already loaded.
     */
    public GameScreen() {
        new MenuItem(Lang.backText(), 0);
        this.tabs = new String[][]{{"Vật", "phẩm"},
                {"Trang", "bị"},
                {"Đặc", "biệt"},
                {"Biệt", "đội"}};
        String[][] extendedTabs = {{"Vật", "phẩm"},
                {"Trang", "bị"},
                {"Đặc", "biệt"},
                {"Biệt", "đội"},
                {"Hành", "Trang"}};
        this.emptyLabels = new String[][]{{"", ""}};
        this.cachedLabels = new String[][]{{"Đính", "ngọc"},
                {"Nhập", "ngọc"}};
        this.rowsB = new String[][]{{"Đính", "ngọc"},
                {"Nhập", "ngọc"},
                {"Hành", "Trang"}};
        // Two-tab set placed at index 21 of tabNamesList, so menu type 21 shows these labels.
        this.travelTabs = new String[][]{{"Biệt", "đội"}, {"Top", "đội"}};
        // tab labels for each menu type
        this.tabNamesList = new String[][][]{tabs, tabs, labelsB, emptyLabels, emptyLabels, labelsA,
                emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels,
                emptyLabels, emptyLabels, emptyLabels, emptyLabels, emptyLabels,
                labelsC, emptyLabels, emptyLabels, cachedLabels, rowsB, travelTabs, emptyLabels};
        this.pendingAction = 0;
        this.dragHistory = new int[3];
        this.description = "";
        this.title = "";
        this.chatMessages = new Menu("");
        // Six stat labels for this screen.
        this.names = new String[]{"Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ"};
        this.canDisguise = false;
        this.canTarget = false;
        this.canClone = false;
        this.canStrike = false;
        this.listWidth = defaultWidth - 2;
        this.commonMsgIds = new short[6];
        this.buyPrices = new byte[6];
        // Must run after tabNamesList is assigned, because tabStates is sized from its length.
        this.initItemStates();
        new MenuItem("Tìm khu vực", this, 1094, null);
        // The close button reports action 1009 to this listener; enter sets its position.
        this.closeButton = new MenuItem("", this, 1009, null);
        // Each image loads only while its static field is still null, so only the first instance
        // reads these files.
        if (imgTop == null)
            imgTop = GameCanvas.loadImageSafe("/gui2/tabshop0.png");
        if (imgBottom == null)
            imgBottom = GameCanvas.loadImageSafe("/gui2/tabshop1.png");
        if (imgLeft == null)
            imgLeft = GameCanvas.loadImageSafe("/gui2/tabshop2.png");
        if (imgMiddle == null)
            imgMiddle = GameCanvas.loadImageSafe("/gui2/tabshops0.png");
        if (imgLock == null)
            imgLock = GameCanvas.loadImageSafe("/gui2/tabshops1.png");
        if (imgRight == null)
            imgRight = GameCanvas.loadImageSafe("/gui2/it.png");
        if (imgCheck == null)
            imgCheck = GameCanvas.loadImageSafe("/gui2/itequip.png");
        if (imgBackRect == null)
            imgBackRect = GameCanvas.loadImageSafe("/gui2/itf.png");
        if (imgMoney == null) imgMoney = GameCanvas.loadImageSafe("/gui2/bd3.png");
        if (iconMoney == null) iconMoney = GameCanvas.loadImageSafe("/imgMoney.png");
        if (iconDiamond == null) iconDiamond = GameCanvas.loadImageSafe("/imgDiamond.png");
        if (imgBlank == null) imgBlank = GameCanvas.loadImageSafe("/gui2/loa.png");
        if (iconBack == null) iconBack = GameCanvas.loadImageSafe("/gui2/bua0.png");
        if (iconBack2 == null) iconBack2 = GameCanvas.loadImageSafe("/gui2/bua1.png");
        if (imgSocket == null) imgSocket = GameCanvas.loadImageSafe("/gui2/socket.png");
    }

    /**
     * Marks every menu type as having no remembered page.
     */
    private void initItemStates() {
        tabStates = new int[tabNamesList.length];
        for (int i = 0; i < tabStates.length; ++i) {
            tabStates[i] = -1;
        }
    }

    /**
     * Lays out the panel for the current menuType. tab 0 docks it left and tab 1 docks it right;
     * any other value leaves the position and scroll fields as they were. Also restores the
     * remembered page and resets per-tab selection state.
     */
    private void loadTab(int tab) {
        pageIndex = 0;
        // Reopens the page last chosen in this menu type, since update stores every tab change in
        // tabStates.
        if (tabStates[menuType] != -1) {
            pageIndex = tabStates[menuType];
        }
        tabWidth = defaultWidth;
        tabHeight = GameCanvas.screenHeight;
        isDrawingAllItems = 0;
        selectedHeight = 24;
        this.pendingAction = tab;
        // 0: panel docked on the left, 1: panel docked on the right
        if (pendingAction == 0) {
            posX = 2;
            posY = 60;
            canvasWidth = tabWidth - 4;
            // With posY at 60, subtracting 81 leaves a 21 px margin below the content area.
            canvasHeight = tabHeight - 81;
            // Left dock: offsetX starts at the content width, 172 with the default 176 px panel.
            offsetX = canvasWidth;
            scrollTotal = 0;
            scrollY = 0;
        } else if (pendingAction == 1) {
            canvasWidth = tabWidth - 4;
            // Right dock, e.g. with a 240 px screen: canvasWidth 172, posX 68, scrollY 66, offsetX
            // -(240+176) = -416, scrollTotal 64.
            posX = GameCanvas.screenWidth - canvasWidth;
            posY = 60;
            canvasHeight = tabHeight - 81;
            scrollY = posX - 2;
            offsetX = -(GameCanvas.screenWidth + tabWidth);
            scrollTotal = GameCanvas.screenWidth - tabWidth;
        }
        tabNames = tabNamesList[menuType];
        // More than four tabs get narrower 35 px cells so they fit the panel width.
        if (tabNames.length > 4) {
            cellWidth = 35;
        } else {
            cellWidth = 42;
        }
        // Spreads the leftover width evenly over the gaps around the tabs. Example: 4 tabs of 42
        // px give (176 - 168) / 5 = 1, and 3 tabs give (176 - 126) / 4 = 12; integer division
        // drops the remainder.
        itemGap = (tabWidth - tabNames.length * cellWidth) / (tabNames.length + 1);
        messageState = new int[tabNames.length];
        messageState = new int[tabNames.length];
        tabOffsets = new int[tabNames.length];
        for (int i = 0; i < tabNames.length; ++i) {
            // Pointer devices start each tab with no row selected (-1); key devices start on the
            // first row (0).
            messageState[i] = GameCanvas.hasPointer ? -1 : 0;
        }
        // Outside menus 19 and 20, both Boss.rowD slots are emptied, and the Boss.rowA entry each
        // one pointed to gets its used flag cleared.
        if (menuType != 19 && menuType != 20) {
            if (Boss.rowD[0] != null) {
                Boss.rowA[Boss.rowD[0].index].used = false;
                Boss.rowD[0] = null;
            }
            if (Boss.rowD[1] != null) {
                Boss.rowA[Boss.rowD[1].index].used = false;
                Boss.rowD[1] = null;
            }
        }
    }

    /**
     * Prepares the screen to be shown: clears the pressed item, sets openStep to 1, places the
     * close button and sets active2 so update starts processing.
     */
    public final void enter() {
        this.tabState = selectedHeight;
        this.pressedIndex = -1;
        this.openStep = 1;
        if (GameCanvas.hasPointer) {
            // Pointer layouts put the close button at the panel's top right; key layouts put it 19
            // px in from the screen's bottom-right corner.
            closeButton.posX = 156;
            closeButton.posY = 3;
        } else {
            this.closeButton.posX = GameCanvas.screenWidth - 19;
            this.closeButton.posY = GameCanvas.screenHeight - 19;
        }
        this.active2 = true;
        this.busy = false;
        GameScreen current = GameCanvas.mapPanel;
    }

    /**
     * Per-frame input handler. It stops early while busy, inactive or while a toast shows, and it
     * gives an open dialog sole use of the input. Otherwise it handles back, active-mode entry and
     * tab switching, refills content when the page changes, then dispatches by menu type.
     */
    public final void update() {
        if (busy) {
            return;
        }
        if (!active2) {
            return;
        }
        if (Toast.visible) {
            return;
        }
        if (dialog != null && dialog.visible) {
            // The dialog takes this frame's input, and the pressed and held keys are cleared so
            // they do not also reach the panel.
            dialog.update();
            GameCanvas.clearKeyPressed();
            GameCanvas.clearKeyHeld();
            return;
        }
        // Key 13 first leaves active mode if it is on; only from the idle state does it call
        // resetState.
        if (GameCanvas.keyPressedState[13]) {
            if (active) {
                endScroll();
            } else {
                resetState();
            }
            GameCanvas.clearKeyPressed();
            return;
        }
        // Keys 12 or 5 enter active mode with the drag counters at zero, but only when a row is
        // selected (titleState not -1).
        if ((GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[5]) && !active && this.titleState != -1) {
            active = true;
            dragMode = 1;
            dragOffset = 0;
            activeButton = 0;
            dragDistance = 0;
            GameCanvas.clearKeyPressed();
        }
        // Reduces to: tab switching runs on every pointer device, and on key devices only while
        // allowCommand is false, so a list that claims the left/right keys blocks tab changes.
        if (!GameCanvas.hasPointer && !allowCommand || GameCanvas.hasPointer) {
            GameScreen screen = this;
            // Saved so a page change by either key or pointer can be detected after both paths
            // run.
            int previousPage = this.pageIndex;
            if (!screen.active) {
                // Keys 6 and 4 step to the next or previous tab with wrap-around, e.g. with 3 tabs
                // page 2 + 1 becomes 0. The choice is stored in tabStates so loadTab reopens it
                // later.
                if (GameCanvas.keyPressedState[6]) {
                    ++screen.pageIndex;
                    if (screen.pageIndex >= screen.tabNames.length) {
                        screen.pageIndex = 0;
                    }
                    screen.titleState = screen.messageState[screen.pageIndex];
                    screen.tabStates[screen.menuType] = screen.pageIndex;
                }
                if (GameCanvas.keyPressedState[4]) {
                    --screen.pageIndex;
                    if (screen.pageIndex < 0) {
                        screen.pageIndex = screen.tabNames.length - 1;
                    }
                    screen.titleState = screen.messageState[screen.pageIndex];
                    screen.tabStates[screen.menuType] = screen.pageIndex;
                }
            }
            if (GameCanvas.pointerReleased) {
                int x = 0;
                // x builds up one gap per tab, so tab i's left edge is i * cellWidth + (i + 1) *
                // itemGap, e.g. tab 2 at 84 + 3 = 87 with 42 px cells and 1 px gaps. Hit boxes are
                // 25 px tall from y = 2.
                for (int tab = 0; tab < screen.tabNames.length; ++tab) {
                    x += screen.itemGap;
                    if (GameCanvas.isPointerInArea(tab * screen.cellWidth + x, 2, screen.cellWidth, 25)) {
                        screen.pageIndex = tab;
                        screen.tabStates[screen.menuType] = tab;
                        // Consumes the release so later handlers in this frame do not treat it as
                        // a tap on the content.
                        GameCanvas.pointerReleased = false;
                        screen.titleState = screen.messageState[screen.pageIndex];
                        break;
                    }
                }
            }
            // Refills the content only when the page actually changed, choosing the loader by
            // menuType.
            if (previousPage != screen.pageIndex) {
                switch (screen.menuType) {
                    case 0:
                    case 1:
                        // initItems resets the horizontal offsets, so the previous offsetX is
                        // restored into both offsetX and scrollTotal to keep the panel where it
                        // was.
                        int savedOffset = screen.offsetX;
                        screen.initItems();
                        screen.scrollTotal = savedOffset;
                        screen.offsetX = savedOffset;
                        break;
                    case 2:
                        if (screen.pageIndex == 0) {
                            screen.setSkillItems();
                            break;
                        }
                        // grandTotal gives drawMessage3 the number of rows for the new page.
                        screen.grandTotal = Boss.rowF.length;
                        screen.drawMessage3();
                        break;
                    case 5:
                        screen.setTabItems();
                        break;
                    case 16:
                        if (screen.pageIndex == 0) {
                            screen.grandTotal = Boss.rowF.length;
                        } else {
                            screen.grandTotal = defaultNames.length;
                        }
                        screen.drawMessage3();
                        break;
                    case 18:
                        screen.loadSpecialTab();
                        break;
                    case 19:
                        if (screen.pageIndex == 0) {
                            screen.grandTotal = Boss.rowD.length;
                        } else {
                            screen.grandTotal = Boss.rowE.length;
                        }
                        screen.drawMessage3();
                        break;
                    case 20:
                        if (screen.pageIndex == 0) {
                            screen.grandTotal = Boss.rowD.length;
                            screen.drawMessage3();
                        } else if (screen.pageIndex == 1) {
                            screen.grandTotal = Boss.rowE.length;
                            screen.drawMessage3();
                        } else {
                            screen.setCharItems();
                            screen.drawMessage3();
                        }
                        break;
                    case 21:
                        // Leaves member mode on any page change; each page opens through its own
                        // loader.
                        screen.inMemberMode = false;
                        if (screen.pageIndex == 0) {
                            screen.openFirstPage();
                        }
                        if (screen.pageIndex == 1) {
                            screen.openSecondPage();
                        }
                        if (screen.pageIndex == 2) {
                            screen.openThirdPage();
                        }
                        if (screen.pageIndex == 3) {
                            screen.allowCommand = false;
                            screen.grandTotal = 0;
                            // When memberList is null, grandTotal stays 0 and the page is not
                            // redrawn; otherwise the selection is cleared and the scroll returns
                            // to the top.
                            if (screen.memberList != null) {
                                screen.grandTotal = screen.memberList.length;
                                new StringBuffer("currListLent= ").append(screen.memberList.length);
                                MathUtil.init();
                                screen.selectedIndex = -1;
                                screen.titleState = -1;
                                screen.drawMessage3();
                                screen.scrollPos = 0;
                                screen.scrollTarget = 0;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // The new tab starts from its own selection state. Active mode is left with
                // scrollPos clamped to scrollCount, the same as endScroll.
                screen.titleState = screen.messageState[screen.pageIndex];
                if (screen.active) {
                    screen.active = false;
                    screen.dragOffset = 0;
                    screen.activeButton = 0;
                    if (screen.scrollPos > screen.scrollCount) {
                        screen.scrollPos = screen.scrollCount;
                    }
                }
                // Clearing all input keeps the press that switched tabs from also acting on the
                // new page in processInput.
                GameCanvas.clearKeyHeld();
                GameCanvas.clearKeyPressed();
                GameCanvas.resetPointerState();
            }
        }
        // Menu 21 page 0 handles left/right itself after processInput. With titleState 0,
        // selectedIndex cycles over lookListIds; with a card row and detailExpanded, it cycles
        // over the card's subEntries.
        switch (this.menuType) {
            case 21:
                this.processInput();
                if (this.pageIndex == 0) {
                    if (this.titleState == -1) {
                        this.selectedIndex = -1;
                        return;
                    }
                    if (lookListIds == null) {
                        return;
                    }
                    if (GameCanvas.keyPressedState[4]) {
                        this.currentEntry = this.currentEntry();
                        --this.selectedIndex;
                        // Wraps below zero to the last index, e.g. 3 ids: 0 - 1 becomes 2.
                        if (this.titleState == 0 && this.selectedIndex < 0)
                            this.selectedIndex = lookListIds.length - 1;
                        if (this.titleState > 1 && this.detailExpanded && this.currentEntry.subEntries != null && this.selectedIndex < 0)
                            this.selectedIndex = this.currentEntry.subEntries.length - 1;
                        // The key flag is cleared so the same press is not read again this frame.
                        GameCanvas.keyPressedState[4] = false;
                    } else if (GameCanvas.keyPressedState[6]) {
                        this.currentEntry = this.currentEntry();
                        ++this.selectedIndex;
                        if (this.titleState == 0 && this.selectedIndex > lookListIds.length - 1)
                            this.selectedIndex = 0;
                        if (this.titleState > 1 && this.detailExpanded && this.currentEntry.subEntries != null && this.selectedIndex > this.currentEntry.subEntries.length - 1)
                            this.selectedIndex = 0;
                        GameCanvas.keyPressedState[6] = false;
                    }
                    return;
                }
                return;
            default:
                this.processInput();
        }
    }

    // entries 0 and 1 are fixed rows; cards start at index 2
    private Card currentEntry() {
        if (this.titleState < 2) {
            return null;
        }
        if (this.titleState > Card.cards.size() + 1) {
            return null;
        }
        return (Card) Card.cards.elementAt(this.titleState - 2);
    }

    /**
     * On menu 21 page 0, turns the pointer's x into a column index for the selected row.
     */
    private void updateHover() {
        if (this.pageIndex == 0 && this.menuType == 21) {
            if (this.titleState == -1) {
                return;
            }
            int start = 0;
            if (this.titleState == 0) {
                // Centres the entry cells in the content area: posX 2, width 172, 3 entries of 42
                // px give start = 2 + 86 - 63 = 25, so pointerX 100 picks (100 - 25) / 42 = 1.
                start = this.posX + this.canvasWidth / 2 - this.entries.length * this.cellWidth / 2;
                this.selectedIndex = (GameCanvas.pointerX - start) / this.cellWidth;
            } else {
                this.currentEntry = this.currentEntry();
                if (this.currentEntry != null) {
                    if (this.currentEntry.subEntries != null) {
                        // A card's sub-entries are 40 px cells right-aligned, ending 2 px before
                        // the content's right edge.
                        start = this.posX + this.canvasWidth - 2 - this.currentEntry.subEntries.length * 40;
                        this.selectedIndex = (GameCanvas.pointerX - start) / 40;
                    }
                    if (this.currentEntry.type == 2) {
                        MathUtil.init();
                        this.tabState = this.selectedHeight;
                    }
                }
            }
            // Needed because Java division truncates toward zero: a pointer 1 to 41 px left of
            // start would otherwise give column 0 instead of -1.
            if (GameCanvas.pointerX < start) {
                this.selectedIndex = -1;
            }
        }
    }

    /**
     * Leaves active mode. Clearing pointerReleased keeps the release that ended a scroll from
     * counting as a tap, and scrollPos is clamped back to scrollCount.
     */
    public final void endScroll() {
        GameCanvas.pointerReleased = false;
        this.active = false;
        if (this.scrollPos > this.scrollCount) {
            this.scrollPos = this.scrollCount;
        }
        this.dragOffset = 0;
        this.activeButton = 0;
    }

    /**
     * On menu 21 page 0, builds the keyboard-navigable index list for the selected row and sets
     * allowCommand, which on key devices stops update's tab switching.
     */
    private void selectListItems() {
        if (this.menuType == 21 && this.pageIndex == 0) {
            this.allowCommand = false;
            new StringBuffer("select= ").append(this.titleState);
            MathUtil.init();
            // Row 0 lists every entry as 0 .. entries.length - 1.
            if (this.titleState == 0) {
                lookListIds = new int[this.entries.length];
                for (int i = 0; i < lookListIds.length; ++i) {
                    lookListIds[i] = i;
                }
                this.allowCommand = true;
                return;
            }
            // Row 1 has no list, so commands stay off.
            if (this.titleState == 1) {
                this.allowCommand = false;
                return;
            }
            // An empty screen leaves allowCommand false and builds no list.
            if (this.isEmpty) {
                return;
            }
            // Any card row gets a single-element list, [0].
            if (this.titleState > 0) {
                lookListIds = new int[1];
                for (int i = 0; i < lookListIds.length; ++i) {
                    lookListIds[i] = i;
                }
                this.allowCommand = true;
            }
        }
    }
}
