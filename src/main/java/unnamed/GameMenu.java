/*
 * Runs a sliding side panel that shows one of many scrolling lists, chosen by mode2: shop tabs,
 * inventory, bag, gem sockets, mail, rooms, friends, rankings, attributes, maps, clan pages,
 * missions and notices. An open method sets mode2, calls applyMode for geometry and tab captions,
 * sets itemCount and calls resetScroll. Each frame handleInput2 reads keys and pointer, update
 * animates the scroll, the slide and the expanded row, and paint draws the panel through a
 * per-mode row renderer. Choosing a row sets detailMode, so the next update builds actionButtons
 * and detail text through showText. drawDialog draws them under the row, and a pressed button
 * calls handleAction with its id.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
   /**
    * Set by activate and cleared by update once the panel has slid off in layout 0; while it is
    * false handleInput2 ignores all input.
    */
   public boolean active2;
   /** Horizontal offset of the row backgrounds. */
   public int leftInset;
   public int bodyColumn;
   /** Right edge used for right-aligned values. */
   public int focusIndex;
   /**
    * Panel height, copied from the screen height in applyMode; the currency bar is drawn in its
    * last 20 pixels.
    */
   public int extraCount;
   /** Height of one list row. */
   private int rowHeight;
   /**
    * Width of one tab in the header: 35 when the mode has more than four tabs, otherwise 42. It is
    * also the cell width of the clan option row.
    */
   private int columnWidth;
   /**
    * Target vertical scroll. Keys, drags and flings write it, it is kept within 0..maxScroll, and
    * update eases scrollOffset2 toward it by a quarter of the gap per frame.
    */
   public int scrollOffset;
   /** Vertical scroll position of the list. */
   public int scrollOffset2;
   /**
    * Remainder of the horizontal easing; only its low four bits are kept between frames.
    */
   private int cursorX;
   /**
    * Horizontal easing step for one frame, four times the distance still to go.
    */
   private int anchorX;
   /**
    * Largest allowed scroll offset, itemCount * rowHeight - viewHeight floored at 0; for 12 rows
    * of 24 in a 239-pixel view it is 49.
    */
   private int maxScroll;
   /**
    * Per-tab scroll, stored from scrollOffset2 on every update and read back by resetScroll and
    * updateLayout, so each tab reopens where it was left.
    */
   private int[] savedScrolls;
   /**
    * Rest value for scrollX. Layout 0 rests at 0 after starting at clipWidth; setting it to
    * clipWidth after reset slides the panel back out.
    */
   private int restScrollX;
   /** Horizontal anchor removed when the translation is reset. */
   private int scrollX;
   /** Rank icons, 12x14 frames stacked vertically. */
   private static Image iconImage;
   /** Online status icons, 7x7 frames. */
   public static Image backgroundImage;
   /**
    * Selects the list shown: it indexes options for tab captions and picks the branch in paint,
    * handleInput2, update, drawDialog and paintHeader.
    */
   public int mode2;
   /** Index into Player.rankGroups. */
   public int tabIndex;
   /**
    * Horizontal gap between and around the tabs, (focusIndex - tabs * columnWidth) / (tabs + 1);
    * three 42-pixel tabs in 176 pixels give (176 - 126) / 4 = 12.
    */
   private int cellHeight;
   /**
    * Last tab used in each mode, indexed by mode2; -1 makes applyMode start at tab 0.
    */
   private int[] savedSubIndices;
   /**
    * Tab captions of the current mode, taken from options[mode2]; each entry is a pair whose
    * second part is empty for one-line captions.
    */
   private String[][] currentRows;
   /**
    * Cells of the clan option row used for key focus; only its length is read, as the bound within
    * which hoverRow wraps.
    */
   private int[] rowCounts;
   public String[][] labels;
   /**
    * Per shop tab, the number of pages. A value above 1 enables the page number in the title, the
    * overscroll hints and the page requests.
    */
   public int[] costs;
   /**
    * Per shop tab, the zero-based page currently loaded; page requests wrap between 0 and costs -
    * 1.
    */
   public int[] costs2;
   private static String[][] sharedLabelTable;
   private static String[][] hintLabels;
   private static String[][] buttonLabels;
   /**
    * A single empty caption, so modes without tabs still have one tab slot for the per-tab arrays.
    */
   private String[][] emptyLabels;
   private String[][] buyLabels;
   private String[][] headerLabels;
   public String[][] descriptions;
   /**
    * Tab captions per mode. The array length also sizes savedSubIndices, so a new mode needs an
    * entry here.
    */
   public String[][][] options;
   /** Durability icons, 15x15 frames. */
   private static Image barImage;
   /** Number of rows in the list. */
   public int itemCount;
   /**
    * Selection remembered per tab and restored on a tab change; it starts at -1 with a pointer and
    * at 0 without one.
    */
   private int[] fireSelections;
   /**
    * The item the current buttons act on. The buy actions 6000, 6001 and 1001 read it, and
    * showTradeInfo clears it.
    */
   private Item selectedItem;
   /**
    * Clan entry whose detail is open; action 4004 names it in its confirmation.
    */
   private ItemSlot selectedCard;
   /**
    * Clan cards shown as rows 2 and beyond of clan tab 0 while inGuild is set; getSelectedMessage
    * maps the selection onto it.
    */
   public ItemSlot[] cards;
   /**
    * Clan entries of clan tab 1; refreshPending takes its length as itemCount.
    */
   public ItemSlot[] slots;
   /**
    * Member list used in preference to secondaryList whenever it is not null, both when drawing
    * and when picking the selected member.
    */
   public ObjectList primaryList;
   public ObjectList secondaryList;
   /**
    * Items of clan tab 2, each with a gold or gem price; the buy buttons of that tab are built
    * from it.
    */
   public Item[] entries;
   /**
    * Items of clan tab 3; null leaves the tab with a text prompt and no rows.
    */
   public Item[] buyItems;
   /**
    * Fires action 1009, which calls reset. activate places it near the top right of the panel with
    * a pointer and near the bottom right corner of the screen without one.
    */
   private Button closeButton;
   private static Image frameImage;
   private static Image headerImage;
   private static Image highlightSlotImage;
   private static Image itemIcon;
   private static Image disabledSlotImage;
   private static Image iconRight;
   private static Image cornerImage;
   private static Image borderImage;
   private static Image arrowImage;
   public static Image badgeImage;
   public static Image altBadgeImage;
   private static Image bgImage2;
   public static Image flashIcon;
   private static Image alertIconA;
   private static Image emptySlotImage;
   /**
    * Zero-based page of the paged lists; page requests wrap from 0 to pageCount - 1 and back.
    */
   public byte pageIndex;
   /**
    * Page count of the paged lists; above 1 an overscroll of the list requests another page.
    */
   public byte pageCount;
   /** Width of a row background. */
   public static int slotWidth;
   /**
    * Set to 88, half of slotWidth; drawList uses it as the centre of a notice row and 50 pixels
    * left of it as the start of the progress bar.
    */
   private static int panelBaseHeight;
   /**
    * 0 docks the panel on the left and lets update deactivate it once it slides out; 1 is used by
    * openSpecialItems.
    */
   private int layoutMode;
   /**
    * Left edge of the list area, 2 in layout 0; the renderers place icons and text from it.
    */
   private int listX;
   /**
    * Top of the list area, 60, below the 30-pixel tab strip and the 28-pixel title band.
    */
   private int originY;
   /**
    * Height of the visible list, the panel height minus 81 for the header above and the currency
    * bar below.
    */
   private int viewHeight;
   /**
    * Width of the list area, the panel width minus 4.
    */
   public int clipWidth;
   public MessageDialog chatBox;
   /**
    * Row chosen in the current list, or -1 for none; with a pointer most lists start at -1, with
    * keys at 0.
    */
   private int selectedIndex;
   /**
    * Focused cell of the selected clan row: an option of row 0 or a button of a message row; -1
    * when none.
    */
   private int hoverRow;
   /**
    * Set by prepareSelection when the selected clan row has cells to cycle. While it is set and
    * there is no pointer, keys 4 and 6 move hoverRow instead of switching tabs.
    */
   private boolean active;
   /**
    * Clan tab 0 shows clan cards; resetLayout sets it when the player has no clan.
    */
   public boolean inGuild;
   /**
    * Clan tab 0 shows the clan's message entries; resetLayout sets it when the player has a clan.
    */
   public boolean dirty;
   /**
    * Clan tab 0 shows the member list; the options of row 0 switch it on and off.
    */
   public boolean chatMode;
   /**
    * Counts frames the pointer stays down during a drag; above 5 with no movement it selects the
    * row under the pointer. Every release resets it.
    */
   private int dragStartX;
   /**
    * Pointer y when the press began; a tap moves it to -1000 so the long-press test cannot match
    * again.
    */
   private int dragStartY;
   /**
    * Last three pointer y samples, newest first; the newest gives the drag delta and all three
    * give the fling distance.
    */
   private int[] rowOffsets;
   private boolean dragging;
   /**
    * True when a press began while a fling was still running; that press cannot select by long
    * press and cannot start a new fling.
    */
   private boolean dirty3;
   /**
    * Frames left before the selected row fires; it is set to 1, so the next update builds the
    * row's buttons and detail text.
    */
   private int detailMode;
   /**
    * Fling speed in hundredths of a pixel per frame; update moves scrollOffset by a hundredth of
    * it and removes a tenth of it each frame.
    */
   private int flingVelocity;
   private EquipEntry currentMessage;
   /**
    * Captions of the cells of clan row 0, chosen by updateLayout or showMemberList from the
    * player's clan state.
    */
   private String[][] categoryRows;
   /**
    * Text of clan row 1, set by openMenu, updateLayout and showMemberList.
    */
   private String title;
   /**
    * Status line drawn in the middle of the clan page while it has no data rows.
    */
   public String statusText;
   public int pageNum;
   /**
    * Step of the row expansion easing for one frame, four times the remaining height.
    */
   private int rowSpacing;
   /**
    * Remainder of the row expansion easing; only its low four bits are kept.
    */
   private int colSpacing;
   /**
    * Set by some releases so update may request another page once the released list sits more than
    * 50 pixels past an end; a press or a page request clears it.
    */
   private boolean canScroll;
   /**
    * Set for notices of kind 0 in mode 22: their buttons all use the highlight image, and key and
    * tap firing are ignored.
    */
   private boolean filterEnabled;
   /**
    * Y of the button row of the expanded row in list coordinates, stored by drawDialog; the
    * pointer tests subtract scrollOffset from it.
    */
   private int arrowX;
   /**
    * Gap between the 42-pixel buttons of the expanded row, stored by drawDialog for the pointer
    * tests.
    */
   private int arrowY;
   /**
    * Focused button of the expanded row. Keys wrap it over actionButtons, a press moves it to the
    * pressed button, and otherwise a pointer device clears it to -1.
    */
   private int dragOffsetX;
   /** Extra height added to the selected row. */
   private int bodyOffset;
   /**
    * Height the expanded row grows to, set by showText to selectedHeight - (rowHeight - 1); 0
    * collapses the row.
    */
   private int bodyTarget;
   /**
    * Mail rows of mode 6 as TextEntry objects; initChatList keeps a fixed chat row at index 0.
    */
   public ObjectList inventory;
   /**
    * Names of the six attributes of mode 7; their count is itemCount in that mode.
    */
   private String[] entryNames;
   public static Image[] icons;
   private int hoverIndex;
   /**
    * Unspent attribute points in mode 7, copied from MyMidlet.player.ticket by openLoading and
    * lowered by action 1060.
    */
   private int itemIndex;
   /**
    * Attribute values shown in mode 7, copied from statValues by openLoading and raised by action
    * 1063.
    */
   private int[] itemCosts;
   private static Image gemImage;
   private static Image coinImage;
   /**
    * Set by reset; the next update points restScrollX at clipWidth so the panel slides out, then
    * clears it.
    */
   private boolean ready;
   /**
    * True while the selected row is expanded with its detail and buttons; handleInput, drawDialog
    * and paintSelectedItem all check it.
    */
   public boolean closing;
   private int pageStart;
   private int pageEnd;
   private int cooldown;
   /**
    * First wrapped line of each mail body, used as the row preview; index 0 always holds an empty
    * line.
    */
   private String[] buttonLabels2;
   /**
    * Buttons of the expanded row, rebuilt each time a row fires. showText reads its size, so it
    * must be set before showText runs.
    */
   private ObjectList actionButtons;
   /**
    * Captions of actionButtons wrapped to 36 pixels, one array per button, so each caption fits a
    * 42-pixel button.
    */
   private String[][] buttonLabels3;
   /**
    * Shop mode from setMode: 1 offers 1, 10 or 50 of a single-currency item, 0 offers one.
    */
   private byte mode;
   public ScrollMenu2 dialog;
   /**
    * canBuy, canSell, canClone and canEquip are set by buildMenuLabels from the active player's
    * state; at most one is true, and it adds the first option of mode 16 and picks the action that
    * option fires.
    */
   private boolean canBuy;
   private boolean canSell;
   private boolean canClone;
   private boolean canEquip;
   /**
    * Option captions of mode 16 tab 1; a length of 2 means there is no special option in front.
    */
   private static String[] cachedLabels;
   /**
    * Notice rows of mode 22.
    */
   public ObjectList headerLabel;
   // the missions the server pushed (-23), shown in mode 11
   private ObjectList missionList;
   private ObjectList friendList;
   /**
    * RoomData rows of mode 8; rows with id -1 are section headers that key moves step over.
    */
   public ObjectList chatLog;
   private TradeItem detailItem;
   /**
    * ItemInfo rows of mode 15, each with a label and a coin or gem price.
    */
   private ObjectList hintLabel;
   /**
    * Wrapped detail text of the expanded row; a line starting with "--" becomes a separator and
    * one starting with "|" carries a colour code.
    */
   private String[] lines;
   /**
    * Full height of the expanded row including its own row; showText sets it and the renderers
    * fill the selected row to it.
    */
   private int selectedHeight;
   /**
    * Width of the detail area, slotWidth - 2; text wraps 10 pixels narrower and the button gaps
    * are computed from 2 pixels wider.
    */
   private int bottomBound;
   /**
    * Per shop tab, the id sent with page requests.
    */
   public int[] itemIds;
   public short[] statValues;
   /**
    * Per-attribute increase, shown as "(+n)" after the value and added to it by action 1063.
    */
   public byte[] itemFlags;
   /**
    * Set when the detailed item has a positive gValue; drawDialog then starts 10 pixels lower,
    * matching the 10 pixels showText added.
    */
   private boolean hasBonus;
   /**
    * Clan tab 1 shows a member list instead of the clan list; reset then goes back to the clan
    * list rather than closing.
    */
   public boolean dirty2;
   public static String currentLabel;
   private int selectionAnim;
   /**
    * When set, moving up past the first row leaves no selection instead of wrapping; initCategory
    * clears it.
    */
   private boolean allowNoSelection;
   public int unreadCount;
   /**
    * Remainder of the vertical easing; only its low four bits are kept.
    */
   private int cursorY;
   /**
    * Vertical easing step for one frame, four times the distance from scrollOffset2 to
    * scrollOffset.
    */
   private int scrollStep;
   private boolean tabMap;
   /**
    * Quantity chosen by buttons 1020, 1021 and 1022, then used by the confirmation and by actions
    * 1003, 1004 and 1029.
    */
   private int preAmount;
   public boolean instructionChecked;

   static {
      // Registers the class with Static and loads the shared images and caption tables when the
      // class is first used.
      Static.regClass(42);
      cinitclone();
   }

   /**
    * Loads the images and caption tables that clears releases; calling it again restores them,
    * while the constructor reloads only the images it checks for null.
    */
   public static void cinitclone() {
      iconImage = GameCanvas.loadImageFromRes("/gui/icon.png");
      backgroundImage = GameCanvas.loadImageFromRes("/gui/stat.png");
      sharedLabelTable = new String[][]{{"Rương", "Đồ"}, {"Ba lô", ""}, {"Hành", "Trang"}};
      hintLabels = new String[][]{{"Rương", "Đồ"}, {"Ba lô", ""}};
      buttonLabels = new String[][]{{"Ba lô", ""}, {"Chức", "Năng"}};
      (new String[1][])[0] = new String[]{"Khu", "Vực"};
      (new String[1][])[0] = new String[]{"Bản", "đồ"};
      barImage = GameCanvas.loadImageFromRes("/gui2/22.png");
      int[] slotIndexes = new int[13];
      slotIndexes[0] = 21;
      slotIndexes[2] = 1;
      slotIndexes[3] = 2;
      slotIndexes[4] = 24;
      slotIndexes[5] = 3;
      slotIndexes[6] = 4;
      slotIndexes[7] = 5;
      slotIndexes[8] = 6;
      slotIndexes[9] = 27;
      slotIndexes[10] = 28;
      slotIndexes[11] = 29;
      slotIndexes[12] = 30;
      // The panel is 176 pixels wide in every layout; applyMode copies this into focusIndex.
      slotWidth = 176;
      panelBaseHeight = 88;
      gemImage = GameCanvas.loadImageFromRes("/gui2/imgPopup2.png");
      coinImage = GameCanvas.loadImageFromRes("/gui2/imgPopup1.png");
      cachedLabels = new String[]{"", "Thoát"};
      int[][] palette = {{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
   }

   /**
    * Builds the caption tables, sizes savedSubIndices, creates the close button and loads any
    * shared image that is still null.
    */
   public GameMenu() {
      new Button(Strings.backLabel(), 0);
      this.labels = new String[][]{{"Vật", "phẩm"}, {"Trang", "bị"}, {"Đặc", "biệt"}, {"Biệt", "đội"}};
      String[][] pairs = {{"Vật", "phẩm"}, {"Trang", "bị"}, {"Đặc", "biệt"}, {"Biệt", "đội"}, {"Hành", "Trang"}};
      this.emptyLabels = new String[][]{{"", ""}};
      this.buyLabels = new String[][]{{"Đính", "ngọc"}, {"Nhập", "ngọc"}};
      this.headerLabels = new String[][]{{"Đính", "ngọc"}, {"Nhập", "ngọc"}, {"Hành", "Trang"}};
      this.descriptions = new String[][]{{"Biệt", "đội"}, {"Top", "đội"}};
      // Tab captions per menu mode, indexed by mode2
      this.options = new String[][][]{this.labels, this.labels, hintLabels, this.emptyLabels, this.emptyLabels, sharedLabelTable, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, this.emptyLabels, buttonLabels, this.emptyLabels, this.emptyLabels, this.buyLabels, this.headerLabels, this.descriptions, this.emptyLabels};
      this.layoutMode = 0;
      this.rowOffsets = new int[3];
      this.title = "";
      this.statusText = "";
      this.inventory = new ObjectList("");
      this.entryNames = new String[]{"Sinh lực", "Phòng thủ", "Tấn công", "May mắn", "Đồng đội", "Tốc độ"};
      this.canBuy = false;
      this.canSell = false;
      this.canClone = false;
      this.canEquip = false;
      this.bottomBound = slotWidth - 2;
      this.statValues = new short[6];
      this.itemFlags = new byte[6];
      // Must follow the options assignment, since it sizes the per-mode array from options.length.
      this.resetSavedIndices();
      new Button("Tìm khu vực", this, 1094, null);
      this.closeButton = new Button("", this, 1009, null);
      // Each shared image is loaded only while null, so later instances reuse it and an instance
      // created after clears loads it again.
      if (frameImage == null) {
         frameImage = GameCanvas.loadImageFromRes("/gui2/tabshop0.png");
      }

      if (headerImage == null) {
         headerImage = GameCanvas.loadImageFromRes("/gui2/tabshop1.png");
      }

      if (highlightSlotImage == null) {
         highlightSlotImage = GameCanvas.loadImageFromRes("/gui2/tabshop2.png");
      }

      if (iconRight == null) {
         iconRight = GameCanvas.loadImageFromRes("/gui2/tabshops0.png");
      }

      if (cornerImage == null) {
         cornerImage = GameCanvas.loadImageFromRes("/gui2/tabshops1.png");
      }

      if (itemIcon == null) {
         itemIcon = GameCanvas.loadImageFromRes("/gui2/it.png");
      }

      if (borderImage == null) {
         borderImage = GameCanvas.loadImageFromRes("/gui2/itequip.png");
      }

      if (disabledSlotImage == null) {
         disabledSlotImage = GameCanvas.loadImageFromRes("/gui2/itf.png");
      }

      if (arrowImage == null) {
         arrowImage = GameCanvas.loadImageFromRes("/gui2/bd3.png");
      }

      if (badgeImage == null) {
         badgeImage = GameCanvas.loadImageFromRes("/imgMoney.png");
      }

      if (altBadgeImage == null) {
         altBadgeImage = GameCanvas.loadImageFromRes("/imgDiamond.png");
      }

      if (bgImage2 == null) {
         bgImage2 = GameCanvas.loadImageFromRes("/gui2/loa.png");
      }

      if (flashIcon == null) {
         flashIcon = GameCanvas.loadImageFromRes("/gui2/bua0.png");
      }

      if (alertIconA == null) {
         alertIconA = GameCanvas.loadImageFromRes("/gui2/bua1.png");
      }

      if (emptySlotImage == null) {
         emptySlotImage = GameCanvas.loadImageFromRes("/gui2/socket.png");
      }
   }

   /**
    * Gives every mode one entry set to -1, the marker applyMode reads as no saved tab.
    */
   private void resetSavedIndices() {
      this.savedSubIndices = new int[this.options.length];

      for(int i = 0; i < this.savedSubIndices.length; ++i) {
         this.savedSubIndices[i] = -1;
      }

   }

   /**
    * Prepares the mode already in mode2: restores its saved tab, places the panel, takes the tab
    * captions, recreates the per-tab arrays and, outside socket modes 19 and 20, releases the
    * picked gem slots. Callers set mode2 before it and set rowHeight, itemCount and the scroll
    * after it, since it resets rowHeight to 24.
    */
   private void applyMode(int newLayout) {
      this.tabIndex = 0;
      if (this.savedSubIndices[this.mode2] != -1) {
         this.tabIndex = this.savedSubIndices[this.mode2];
      }

      // Width and height come from slotWidth and the screen; with a 320-pixel screen height the
      // list view is 320 - 81 = 239 pixels tall.
      this.focusIndex = slotWidth;
      this.extraCount = GameCanvas.screenHeight;
      this.bodyColumn = 0;
      this.rowHeight = 24;
      this.layoutMode = newLayout;
      GameMenu menu = this;
      // Layout 0 docks the panel on the left, layout 1 on the right
      if (this.layoutMode == 0) {
         // Layout 0 starts slid out by clipWidth and rests at 0, so update slides it in.
         menu.listX = 2;
         menu.originY = 60;
         menu.clipWidth = menu.focusIndex - 4;
         menu.viewHeight = menu.extraCount - 81;
         menu.scrollX = menu.clipWidth;
         menu.restScrollX = 0;
         menu.leftInset = 0;
      } else if (menu.layoutMode == 1) {
         // Layout 1 places the list at the right screen edge, rests at screenWidth - focusIndex
         // and starts at -(screenWidth + focusIndex).
         menu.clipWidth = menu.focusIndex - 4;
         menu.listX = GameCanvas.screenWidth - menu.clipWidth;
         menu.originY = 60;
         menu.viewHeight = menu.extraCount - 81;
         menu.leftInset = menu.listX - 2;
         menu.scrollX = -(GameCanvas.screenWidth + menu.focusIndex);
         menu.restScrollX = GameCanvas.screenWidth - menu.focusIndex;
      }

      // Every entry of options holds at least one caption, so currentRows is never empty and tab 0
      // always exists.
      this.currentRows = this.options[this.mode2];
      if (this.currentRows.length > 4) {
         this.columnWidth = 35;
      } else {
         this.columnWidth = 42;
      }

      // With four 42-pixel tabs the gap is (176 - 168) / 5 = 1.
      this.cellHeight = (this.focusIndex - this.currentRows.length * this.columnWidth) / (this.currentRows.length + 1);
      // The per-tab arrays are recreated, so selections and scrolls of the previous mode are lost;
      // only the tab survives in savedSubIndices.
      this.fireSelections = new int[this.currentRows.length];
      this.fireSelections = new int[this.currentRows.length];
      this.savedScrolls = new int[this.currentRows.length];

      for(int i = 0; i < this.currentRows.length; ++i) {
         // With a pointer nothing is selected until a tap; with keys the first row is.
         this.fireSelections[i] = GameCanvas.hasPointer ? -1 : 0;
      }

      // Leaving the socket modes releases any picked item and gem: the body item at the stored
      // slot is unmarked before its gem slot is cleared.
      if (this.mode2 != 19 && this.mode2 != 20) {
         if (Boss.gemSlots[0] != null) {
            Boss.bodyItems[Boss.gemSlots[0].slot].picked = false;
            Boss.gemSlots[0] = null;
         }

         if (Boss.gemSlots[1] != null) {
            Boss.bodyItems[Boss.gemSlots[1].slot].picked = false;
            Boss.gemSlots[1] = null;
         }
      }

   }

   /**
    * Readies the panel for input after an open method: resets the expanded row height and places
    * the close button for the input device.
    */
   public final void activate() {
      this.selectedHeight = this.rowHeight;
      this.cooldown = -1;
      this.hoverIndex = 1;
      if (GameCanvas.hasPointer) {
         this.closeButton.posX = 156;
         this.closeButton.posY = 3;
      } else {
         this.closeButton.posX = GameCanvas.screenWidth - 19;
         this.closeButton.posY = GameCanvas.screenHeight - 19;
      }

      // active2 enables input, and clearing ready cancels a pending slide out.
      this.active2 = true;
      this.ready = false;
   }

   /**
    * Per-frame input: returns early while the panel is sliding out, inactive or under a visible
    * Notice, hands input to an active dialog, then handles collapsing or closing, expanding, tab
    * switching by key or tap, and finally list input through handleInput, with extra cell focus
    * handling for clan tab 0.
    */
   public final void handleInput2() {
      if (this.ready) {
         return;
      }
      if (!this.active2) {
         return;
      }
      if (Notice.visible) {
         return;
      }
      // An active dialog takes all input; the key state is cleared so the list does not react to
      // the same press afterwards.
      if (this.dialog != null && this.dialog.active) {
         this.dialog.handleInput();
         GameCanvas.resetKeyPressed();
         GameCanvas.resetKeyHeld();
         return;
      }
      // Key 13 collapses an expanded row first and closes the whole menu only when nothing is
      // expanded.
      if (GameCanvas.keyPressedState[13]) {
         if (this.closing) {
            this.closeSubMenu();
         } else {
            this.reset();
         }

         GameCanvas.resetKeyPressed();
         return;
      }
      // Key 12 or 5 expands the selected row; detailMode 1 makes the next update build its buttons
      // and text, and the cleared offsets start the expansion from zero.
      if ((GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[5]) && !this.closing && this.selectedIndex != -1) {
         this.closing = true;
         this.detailMode = 1;
         this.bodyTarget = 0;
         this.bodyOffset = 0;
         this.dragOffsetX = 0;
         GameCanvas.resetKeyPressed();
      }
      // Tabs switch on every frame with a pointer, but without one only while the clan option row
      // is not taking keys 4 and 6.
      if (!GameCanvas.hasPointer && !this.active || GameCanvas.hasPointer) {
         GameMenu menu = this;
         int prevTab = this.tabIndex;
         if (!menu.closing) {
            // Key 6 moves to the next tab and wraps to 0; the tab is saved for the mode and the
            // tab's remembered selection restored.
            if (GameCanvas.keyPressedState[6]) {
               ++menu.tabIndex;
               if (menu.tabIndex >= menu.currentRows.length) {
                  menu.tabIndex = 0;
               }

               menu.selectedIndex = menu.fireSelections[menu.tabIndex];
               menu.savedSubIndices[menu.mode2] = menu.tabIndex;
            }

            // Key 4 moves to the previous tab and wraps to the last one.
            if (GameCanvas.keyPressedState[4]) {
               --menu.tabIndex;
               if (menu.tabIndex < 0) {
                  menu.tabIndex = menu.currentRows.length - 1;
               }

               menu.selectedIndex = menu.fireSelections[menu.tabIndex];
               menu.savedSubIndices[menu.mode2] = menu.tabIndex;
            }
         }

         // A released tap on a tab selects it. The hit boxes use the same positions as
         // paintHeader, index * columnWidth plus (index + 1) gaps, each 25 pixels tall from y 2.
         if (GameCanvas.pointerReleased) {
            int i = 0;

            for(int index = 0; index < menu.currentRows.length; ++index) {
               i += menu.cellHeight;
               if (GameCanvas.isPointerInside(index * menu.columnWidth + i, 2, menu.columnWidth, 25)) {
                  menu.tabIndex = index;
                  menu.savedSubIndices[menu.mode2] = index;
                  GameCanvas.pointerReleased = false;
                  menu.selectedIndex = menu.fireSelections[menu.tabIndex];
                  break;
               }
            }
         }

         // After a tab change the mode reloads the rows of the new tab, then the remembered
         // selection returns, any expansion collapses and all input is cleared.
         if (prevTab != menu.tabIndex) {
            switch (menu.mode2) {
               case 0:
                  // The shop list is rebuilt for the new tab; restScrollX is pinned to the current
                  // horizontal offset, so a slide in progress stops where it is.
                  int ac = menu.scrollX;
                  menu.initCategory();
                  menu.restScrollX = ac;
                  menu.scrollX = ac;
                  break;
               case 1:
                  ac = menu.scrollX;
                  menu.initCategory();
                  menu.restScrollX = ac;
                  menu.scrollX = ac;
                  break;
               case 2:
                  // Bag mode: tab 0 lists the box items, tab 1 the bag slots.
                  if (menu.tabIndex == 0) {
                     menu.initCategoryList();
                     break;
                  }

                  menu.itemCount = Boss.bagSlots.length;
                  menu.resetScroll();
                  break;
               case 5:
                  menu.initMixedList();
                  break;
               case 16:
                  // Mode 16: tab 0 lists the bag slots, tab 1 the option captions.
                  if (menu.tabIndex == 0) {
                     menu.itemCount = Boss.bagSlots.length;
                  } else {
                     menu.itemCount = cachedLabels.length;
                  }

                  menu.resetScroll();
                  break;
               case 18:
                  menu.refreshTopList();
                  break;
               case 19:
                  // Socket mode 19: tab 0 lists the two gem slots, tab 1 the worn items.
                  if (menu.tabIndex == 0) {
                     menu.itemCount = Boss.gemSlots.length;
                  } else {
                     menu.itemCount = Boss.wornItems.length;
                  }

                  menu.resetScroll();
                  break;
               case 20:
                  // Mode 20 adds a third tab that lists equipped slots and body items through
                  // initExtraList.
                  if (menu.tabIndex == 0) {
                     menu.itemCount = Boss.gemSlots.length;
                     menu.resetScroll();
                     break;
                  }

                  if (menu.tabIndex == 1) {
                     menu.itemCount = Boss.wornItems.length;
                     menu.resetScroll();
                     break;
                  }

                  menu.initExtraList();
                  menu.resetScroll();
                  break;
               case 21:
                  // Clan page: tab 0 rebuilds the clan view, tab 1 sizes the clan list, tab 2 the
                  // clan shop and tab 3 the items in use.
                  menu.dirty2 = false;
                  if (menu.tabIndex == 0) {
                     menu.resetLayout();
                  }

                  if (menu.tabIndex == 1) {
                     menu.refreshPending();
                  }

                  if (menu.tabIndex == 2) {
                     menu.initFromEntries();
                  }

                  if (menu.tabIndex == 3) {
                     GameMenu menu2 = menu;
                     menu.active = false;
                     menu2.itemCount = 0;
                     if (menu2.buyItems != null) {
                        menu2.itemCount = menu2.buyItems.length;
                        new StringBuffer("currListLent= ").append(menu2.buyItems.length);
                        MathUtil.noOp();
                        menu2.hoverRow = -1;
                        menu2.selectedIndex = -1;
                        menu2.resetScroll();
                        menu2.scrollOffset = 0;
                        menu2.scrollOffset2 = 0;
                     }
                  }
            }

            // The selection saved for the new tab replaces whatever the list init chose.
            menu.selectedIndex = menu.fireSelections[menu.tabIndex];
            if (menu.closing) {
               menu.closing = false;
               menu.bodyTarget = 0;
               menu.bodyOffset = 0;
               if (menu.scrollOffset > menu.maxScroll) {
                  menu.scrollOffset = menu.maxScroll;
               }
            }

            // Input is cleared so the press that switched tabs does not also act on the list.
            GameCanvas.resetKeyHeld();
            GameCanvas.resetKeyPressed();
            GameCanvas.resetPointerState();
         }
      }

      switch (this.mode2) {
         // Clan tab 0 first runs the list input, then moves hoverRow with keys 4 and 6 among the
         // cells of the selected row.
         case 21:
            this.handleInput();
            if (this.tabIndex == 0) {
               GameMenu menu = this;
               if (this.selectedIndex == -1) {
                  menu.hoverRow = -1;
                  break;
               }

               // Row 0 wraps hoverRow over its option cells, rows above 1 in message view over the
               // entry's buttons; with two options, key 4 at cell 0 gives -1 and then wraps to 1.
               if (menu.rowCounts != null) {
                  if (GameCanvas.keyPressedState[4]) {
                     menu.currentMessage = menu.findCategory();
                     menu.hoverRow--;
                     if (menu.selectedIndex == 0 && menu.hoverRow < 0) {
                        menu.hoverRow = menu.rowCounts.length - 1;
                     }

                     if (menu.selectedIndex > 1 && menu.dirty && menu.currentMessage.buttons != null && menu.hoverRow < 0) {
                        menu.hoverRow = menu.currentMessage.buttons.length - 1;
                     }

                     GameCanvas.keyPressedState[4] = false;
                     break;
                  }

                  if (GameCanvas.keyPressedState[6]) {
                     menu.currentMessage = menu.findCategory();
                     menu.hoverRow++;
                     if (menu.selectedIndex == 0 && menu.hoverRow > menu.rowCounts.length - 1) {
                        menu.hoverRow = 0;
                     }

                     if (menu.selectedIndex > 1 && menu.dirty && menu.currentMessage.buttons != null && menu.hoverRow > menu.currentMessage.buttons.length - 1) {
                        menu.hoverRow = 0;
                     }

                     GameCanvas.keyPressedState[6] = false;
                  }
               }

               return;
            }
            break;
         default:
            this.handleInput();
            break;
      }

   }

   // Selections 0 and 1 are fixed entries; categories start at index 2
   private EquipEntry findCategory() {
      // Row index 2 maps to message 0, and rows past the message count plus one give null: with
      // three messages row 4 gives message 2 and row 5 gives null.
      if (this.selectedIndex < 2) {
         return null;
      } else {
         return this.selectedIndex > EquipEntry.messages.size() + 1 ? null : (EquipEntry)EquipEntry.messages.elementAt(this.selectedIndex - 2);
      }
   }

   /**
    * Turns the pointer x into the focused cell of the selected clan row with the same layout
    * drawRows uses; a pointer left of the first cell clears the focus.
    */
   private void updateHoverRow() {
      if (this.tabIndex == 0 && this.mode2 == 21) {
         if (this.selectedIndex == -1) {
            return;
         }

         int i = 0;
         if (this.selectedIndex == 0) {
            // Option cells are centred: two 42-pixel cells in a 172-pixel list at x 2 start at 2 +
            // 86 - 42 = 46, and a pointer at x 100 focuses cell (100 - 46) / 42 = 1.
            i = this.listX + this.clipWidth / 2 - this.categoryRows.length * this.columnWidth / 2;
            this.hoverRow = (GameCanvas.pointerX - i) / this.columnWidth;
         } else {
            this.currentMessage = this.findCategory();
            if (this.currentMessage != null) {
               if (this.currentMessage.buttons != null) {
                  // Message buttons are 40 pixels wide and right-aligned 2 pixels from the list
                  // edge.
                  i = this.listX + this.clipWidth - 2 - this.currentMessage.buttons.length * 40;
                  this.hoverRow = (GameCanvas.pointerX - i) / 40;
               }

               // A type 2 entry keeps its row at the normal height.
               if (this.currentMessage.type == 2) {
                  MathUtil.noOp();
                  this.selectedHeight = this.rowHeight;
               }
            }
         }

         if (GameCanvas.pointerX < i) {
            this.hoverRow = -1;
         }
      }

   }

   /**
    * Collapses the expanded row and drops a pending tap; the target scroll is clamped because a
    * tall expansion may have moved it past the end.
    */
   public final void closeSubMenu() {
      GameCanvas.pointerReleased = false;
      this.closing = false;
      if (this.scrollOffset > this.maxScroll) {
         this.scrollOffset = this.maxScroll;
      }

      this.bodyTarget = 0;
      this.bodyOffset = 0;
   }

   /**
    * Sets the cell focus of clan tab 0: row 0 gets one cell per option and row 1 none; in the card
    * view other rows leave the focus off, elsewhere they get one cell. Only the length of
    * rowCounts is read.
    */
   private void prepareSelection() {
      if (this.mode2 == 21 && this.tabIndex == 0) {
         this.active = false;
         new StringBuffer("select= ").append(this.selectedIndex);
         MathUtil.noOp();
         int i;
         if (this.selectedIndex == 0) {
            this.rowCounts = new int[this.categoryRows.length];

            for(i = 0; i < this.rowCounts.length; ++i) {
               this.rowCounts[i] = i;
            }

            this.active = true;
            return;
         }

         if (this.selectedIndex == 1) {
            this.active = false;
            return;
         }

         if (this.inGuild) {
            return;
         }

         if (this.selectedIndex > 0) {
            this.rowCounts = new int[1];

            for(i = 0; i < this.rowCounts.length; ++i) {
               this.rowCounts[i] = i;
            }

            this.active = true;
            return;
         }
      }

   }

	/**
	 * List input: the buttons of the expanded row by key and pointer, selection moves with keys 2
	 * and 8, keeping the selection in view, dragging, and on release telling a tap, a long press
	 * and a fling apart.
	 */
	private void handleInput() {
		int moved = 0;
		// The labelled block lets a fired or pressed button skip the rest of the button handling.
		buttons: {
			if (closing) {
				GameMenu menu = this;
				// action buttons of the expanded row
				if (closing && menu.selectedIndex != -1 && menu.actionButtons != null && menu.actionButtons.size() != 0 && (menu.mode2 != 22 || !menu.filterEnabled)) {
					// Keys 6 and 4 cycle the focused button, wrapping at both ends, and consume
					// the key.
					if (GameCanvas.keyPressedState[6]) {
						menu.dragOffsetX++;
						if (menu.dragOffsetX >= menu.actionButtons.size()) {
							menu.dragOffsetX = 0;
						}
						GameCanvas.keyPressedState[6] = false;
					}
					if (GameCanvas.keyPressedState[4]) {
						menu.dragOffsetX--;
						if (menu.dragOffsetX < 0) {
							menu.dragOffsetX = menu.actionButtons.size() - 1;
						}
						GameCanvas.keyPressedState[4] = false;
					}
					// Key 12 or 5 fires the focused button.
					if ((GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[5]) && menu.dragOffsetX >= 0) {
						((Button) menu.actionButtons.elementAt(menu.dragOffsetX)).fire();
					}
					// A tap fires the button under it. Button x starts at leftInset plus one gap
					// and each button adds 42 pixels plus a gap, the spacing drawDialog uses, with
					// y moved by the scroll.
					if (GameCanvas.pointerReleased) {
						int size = menu.actionButtons.size();
						int buttonX = menu.leftInset + menu.arrowY;
						for (int index = 0; index < size; index++) {
							if (GameCanvas.isPointerInside(buttonX, menu.arrowX - menu.scrollOffset, 42, 24)) {
								((Button) menu.actionButtons.elementAt(index)).fire();
								GameCanvas.pointerReleased = false;
								GameCanvas.resetKeyHeld();
								GameCanvas.resetKeyPressed();
								GameCanvas.resetPointerState();
								menu.dragging = false;
								break buttons;
							}
							buttonX = buttonX + menu.arrowY + 42;
						}
						// A tap inside the panel that hits no button collapses the row and clears
						// the selection.
						if (GameCanvas.isPointerInside(menu.leftInset, 0, menu.focusIndex, menu.extraCount) && menu.closing) {
							menu.closing = false;
							if (menu.scrollOffset > menu.maxScroll) {
								menu.scrollOffset = menu.maxScroll;
							}
							menu.selectedIndex = -1;
							menu.bodyTarget = 0;
							menu.bodyOffset = 0;
							menu.dragging = false;
							GameCanvas.pointerReleased = false;
							GameCanvas.resetKeyHeld();
							GameCanvas.resetKeyPressed();
							GameCanvas.resetPointerState();
						}
					}
					// A press over a button only focuses it; firing waits for the release.
					if (GameCanvas.pointerPressed) {
						int size = menu.actionButtons.size();
						int buttonX = menu.leftInset + menu.arrowY;
						for (int index = 0; index < size; index++) {
							if (GameCanvas.isPointerInside(buttonX, menu.arrowX - menu.scrollOffset, 42, 24)) {
								menu.dragOffsetX = index;
								break buttons;
							}
							buttonX = buttonX + menu.arrowY + 42;
						}
					}
					// With a pointer device and no button under the press, no button stays
					// focused.
					if (GameCanvas.hasPointer) {
						menu.dragOffsetX = -1;
					}
				}
			}
		}
		// key navigation up
		if (GameCanvas.keyPressedState[2]) {
			// A key move scrolls the selection into view further down.
			moved = 1;
			if (this.mode2 == 0) {
				// In mode 0 the first row does not move up while expanded.
				if (!closing || selectedIndex != 0) {
					selectedIndex--;
				}
				if (selectedIndex < 0) {
					// Moving up from the first row of a multi-page shop tab requests the previous
					// page, wrapping from page 0 to the last: with 3 pages on page 0 it asks for
					// page 2.
					if (tabIndex < Boss.shopItems.length && equals(GameCanvas.mainDialog) && costs[tabIndex] > 1) {
						if (costs2[tabIndex] <= 0) {
							ServerCommands.getInstance().requestTabPage((byte) itemIds[tabIndex], (byte) (costs[tabIndex] - 1));
						} else {
							ServerCommands.getInstance().requestTabPage((byte) itemIds[tabIndex], (byte) (costs2[tabIndex] - 1));
						}
						GameCanvas.keyPressedState[2] = false;
						return;
					}
					// Otherwise the selection wraps to the last row, or to none when
					// allowNoSelection is set.
					selectedIndex = itemCount - 1;
					if (allowNoSelection) {
						selectedIndex = -1;
					}
				}
			} else {
				selectedIndex--;
				RoomData entry;
				// In mode 8 a header row with id -1 is stepped over once more.
				if (selectedIndex > 0 && this.mode2 == 8 && (entry = (RoomData) chatLog.elementAt(selectedIndex)).id == -1) {
					selectedIndex--;
				}
				if (selectedIndex < 0) {
					selectedIndex = itemCount - 1;
					// In the clan shop tab a wrap requests the previous page instead, wrapping
					// from page 0 to the last.
					if (this.mode2 == 21 && tabIndex == 2 && pageCount > 1) {
						if (pageIndex <= 0) {
							ServerCommands.getInstance().requestPage((byte) (pageCount - 1));
						} else {
							ServerCommands.getInstance().requestPage((byte) (pageIndex - 1));
						}
						GameCanvas.keyPressedState[2] = false;
						return;
					}
					if (allowNoSelection) {
						selectedIndex = -1;
					}
				}
			}
			// Every key move stores the new selection for the tab, collapses the row and refreshes
			// the clan cell focus.
			fireSelections[tabIndex] = selectedIndex;
			selectionAnim = 0;
			closing = false;
			selectedHeight = rowHeight;
			if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}
			bodyTarget = 0;
			bodyOffset = 0;
			selectedHeight = rowHeight;
			prepareSelection();
			GameCanvas.keyPressedState[2] = false;
		} else if (GameCanvas.keyPressedState[8]) {
			// key navigation down
			moved = 1;
			if (this.mode2 == 0) {
				// In mode 0 the last row does not move down while expanded.
				if (!closing || selectedIndex != itemCount - 1) {
					selectedIndex++;
				}
				if (selectedIndex > itemCount - 1) {
					if (tabIndex < Boss.shopItems.length && equals(GameCanvas.mainDialog) && costs[tabIndex] > 1) {
						// Moving down from the last row of a multi-page shop tab requests the next
						// page, and the last page wraps to page 0.
						if (costs2[tabIndex] >= costs[tabIndex] - 1) {
							ServerCommands.getInstance().requestTabPage((byte) itemIds[tabIndex], (byte) 0);
						} else {
							ServerCommands.getInstance().requestTabPage((byte) itemIds[tabIndex], (byte) (costs2[tabIndex] + 1));
						}
						GameCanvas.keyPressedState[8] = false;
						return;
					}
					selectedIndex = 0;
				}
			} else {
				selectedIndex++;
				RoomData entry;
				// Header rows are stepped over downward as long as a row follows them.
				if (this.mode2 == 8 && selectedIndex < chatLog.size() - 1 && (entry = (RoomData) chatLog.elementAt(selectedIndex)).id == -1) {
					selectedIndex++;
				}
				if (selectedIndex > itemCount - 1) {
					// The clan shop tab wraps to the next page, and its last page to page 0.
					if (this.mode2 == 21 && tabIndex == 2 && pageCount > 1) {
						if (pageIndex >= pageCount - 1) {
							ServerCommands.getInstance().requestPage((byte) 0);
						} else {
							ServerCommands.getInstance().requestPage((byte) (pageIndex + 1));
						}
						GameCanvas.keyPressedState[8] = false;
						return;
					}
					selectedIndex = 0;
				}
			}
			fireSelections[tabIndex] = selectedIndex;
			selectionAnim = 0;
			closing = false;
			selectedHeight = rowHeight;
			if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}
			bodyTarget = 0;
			bodyOffset = 0;
			prepareSelection();
			GameCanvas.keyPressedState[8] = false;
		}
		// keep the selected row in view
		if (moved != 0) {
			// The selected row is centred: row 10 of 24-pixel rows in a 239-pixel view gives 240 -
			// 119 = 121, then clamped to 0..maxScroll.
			scrollOffset = selectedIndex * rowHeight - viewHeight / 2;
			if (scrollOffset > maxScroll) {
				scrollOffset = maxScroll;
			}
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
			// At the first row the displayed scroll jumps straight to the target instead of
			// easing.
			if (selectedIndex == itemCount || selectedIndex == 0) {
				scrollOffset2 = scrollOffset;
			}
		}
		// pointer held: start or continue dragging
		if (GameCanvas.pointerPressed) {
			// Holding the pointer cancels any pending page switch.
			canScroll = false;
			// A press inside the list starts a drag; all three samples take the same y, so the
			// first delta is zero.
			if (!dragging && GameCanvas.isPointerInside(listX, originY, clipWidth, viewHeight)) {
				for (int index = 0; index < rowOffsets.length; index++) {
					rowOffsets[index] = GameCanvas.pointerY;
				}
				dragStartY = GameCanvas.pointerY;
				dragging = true;
				// A press during a fling stops it and is remembered, so this press neither
				// long-press selects nor flings.
				dirty3 = flingVelocity != 0;
				flingVelocity = 0;
			} else if (dragging && !closing) {
				dragStartX++;
				// A long press selects the row under the pointer: with scroll 48, pointer y 100,
				// originY 60 and 24-pixel rows that is (48 + 40) / 24 = 3; rows past the end
				// select nothing.
				if (dragStartX > 5 && dragStartY == GameCanvas.pointerY && !dirty3) {
					selectedIndex = (scrollOffset + GameCanvas.pointerY - originY) / rowHeight;
					if (selectedIndex >= itemCount) {
						selectedIndex = -1;
					}
					updateHoverRow();
					bodyTarget = 0;
					bodyOffset = 0;
					if (scrollOffset > maxScroll) {
						scrollOffset = maxScroll;
					}
					closing = false;
				}
				int delta;
				// Any movement drops the selection so the drag only scrolls.
				if ((delta = GameCanvas.pointerY - rowOffsets[0]) != 0 && selectedIndex != -1) {
					selectedIndex = -1;
					selectionAnim = -1;
				}
				// The samples move one place older before the newest is stored.
				for (int index = rowOffsets.length - 1; index > 0; index--) {
					rowOffsets[index] = rowOffsets[index - 1];
				}
				rowOffsets[0] = GameCanvas.pointerY;
				// The target moves against the pointer and is clamped; the displayed scroll
				// follows the same delta without a clamp, which produces the overscroll.
				scrollOffset -= delta;
				if (scrollOffset < 0) {
					scrollOffset = 0;
				}
				if (scrollOffset > maxScroll) {
					scrollOffset = maxScroll;
				}
				// resist dragging past the ends
				if (scrollOffset2 < 0 || scrollOffset2 > maxScroll) {
					// Past either end the displayed scroll moves half as far as the pointer.
					delta /= 2;
				}
				scrollOffset2 -= delta;
			}
		}
		// pointer released: tap, long press or fling
		if (GameCanvas.pointerReleased && dragging) {
			// On release the gesture is judged from the last frame's movement and the total
			// movement since the press.
			int delta = GameCanvas.pointerY - rowOffsets[0];
			GameCanvas.pointerReleased = false;
			// A release within 20 pixels of both the last sample and the press point is a tap; the
			// target snaps to the displayed scroll.
			if (MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerY - dragStartY) < 20) {
				flingVelocity = 0;
				scrollOffset = scrollOffset2;
				dragStartY = -1000;
				if (!closing) {
					// A tap on a collapsed list selects the row under it and expands it; the row
					// fires in the next update through detailMode.
					selectedIndex = (scrollOffset + GameCanvas.pointerY - originY) / rowHeight;
					closing = true;
					// A tap below the last row selects nothing and stays collapsed.
					if (selectedIndex >= itemCount) {
						selectedIndex = -1;
						closing = false;
						if (scrollOffset > maxScroll) {
							scrollOffset = maxScroll;
						}
						bodyTarget = 0;
						bodyOffset = 0;
					}
					updateHoverRow();
					dragStartX = 0;
					detailMode = 1;
					bodyTarget = 0;
					bodyOffset = 0;
				} else {
					// A tap on an expanded row fires the button under it, except in mode 22 while
					// filterEnabled is set; a tap that hits no button collapses the row and
					// deselects.
					if (this.mode2 == 22) {
						if (!filterEnabled && actionButtons != null) {
							int size = actionButtons.size();
							int buttonX = leftInset + arrowY;
							for (int index = 0; index < size; index++) {
								if (GameCanvas.isPointerInside(buttonX, arrowX - scrollOffset, 42, 24)) {
									((Button) actionButtons.elementAt(index)).fire();
									GameCanvas.pointerReleased = false;
									GameCanvas.resetKeyHeld();
									GameCanvas.resetKeyPressed();
									GameCanvas.resetPointerState();
									dragging = false;
									dragStartX = 0;
									GameCanvas.pointerReleased = false;
									return;
								}
								buttonX = buttonX + arrowY + 42;
							}
						}
					} else if (actionButtons != null) {
						int size = actionButtons.size();
						int buttonX = leftInset + arrowY;
						for (int index = 0; index < size; index++) {
							if (GameCanvas.isPointerInside(buttonX, arrowX - scrollOffset, 42, 24)) {
								((Button) actionButtons.elementAt(index)).fire();
								GameCanvas.pointerReleased = false;
								GameCanvas.resetKeyHeld();
								GameCanvas.resetKeyPressed();
								GameCanvas.resetPointerState();
								dragging = false;
								dragStartX = 0;
								GameCanvas.pointerReleased = false;
								return;
							}
							buttonX = buttonX + arrowY + 42;
						}
					}
					// Reached only when no button was hit.
					selectedIndex = -1;
					closing = false;
					if (scrollOffset > maxScroll) {
						scrollOffset = maxScroll;
					}
					bodyTarget = 0;
					bodyOffset = 0;
				}
			} else if (selectedIndex != -1 && dragStartX > 5) {
				// A release after a long press schedules the fire of the row selected during the
				// press.
				canScroll = true;
				dragStartX = 0;
				detailMode = 1;
				bodyTarget = 0;
				bodyOffset = 0;
			} else if (selectedIndex == -1 && !dirty3) {
				// A release with no selection starts a fling unless the press stopped one; past an
				// end the target is clamped instead.
				canScroll = true;
				if (scrollOffset2 < 0) {
					scrollOffset = 0;
				} else if (scrollOffset2 > maxScroll) {
					scrollOffset = maxScroll;
				} else {
					int distance;
					int step;
					// The three deltas sum to the movement over the last three samples. Beyond 10
					// pixels either way the step is a fixed 10, so a pointer moving 30 pixels down
					// gives velocity -1000, scrolling back toward the top, and short moves give no
					// fling.
					if ((distance = GameCanvas.pointerY - rowOffsets[0] + (rowOffsets[0] - rowOffsets[1]) + (rowOffsets[1] - rowOffsets[2])) > 10) {
						step = 10;
					} else if (distance < -10) {
						step = -10;
					} else {
						step = 0;
					}
					flingVelocity = -step * 100;
				}
			}
			// Every release ends the drag and the hold count.
			dragging = false;
			dragStartX = 0;
			GameCanvas.pointerReleased = false;
		}
	}

	/**
	 * Sizes the clan shop list from entries and resets the scroll; a null entries leaves the list
	 * with no rows.
	 */
	public final void initFromEntries() {
		itemCount = 0;
		if (entries != null) {
			itemCount = entries.length;
			new StringBuffer("currListLent= ").append(entries.length);
			MathUtil.noOp();
			selectedIndex = GameCanvas.hasPointer ? -1 : 0;
		}
		selectedIndex = GameCanvas.hasPointer ? -1 : 0;
		resetScroll();
	}

	/**
	 * Recomputes maxScroll from itemCount, restores the tab's saved scroll clamped to the new
	 * range, resets the selection and collapses. Callers set itemCount and rowHeight first: 12
	 * rows of 24 in a 239 view give maxScroll 49, and a saved 80 becomes 49.
	 */
	private void resetScroll() {
		maxScroll = itemCount * rowHeight - viewHeight;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		scrollOffset2 = scrollOffset = savedScrolls[tabIndex];
		if (scrollOffset2 < 0) {
			scrollOffset = 0;
			scrollOffset2 = 0;
		}
		if (scrollOffset2 > maxScroll) {
			scrollOffset2 = scrollOffset = maxScroll;
		}
		selectedIndex = GameCanvas.hasPointer ? -1 : 0;
		MathUtil.noOp();
		closing = false;
		bodyTarget = 0;
		bodyOffset = 0;
		if (scrollOffset > maxScroll) {
			scrollOffset = maxScroll;
		}
	}

	/**
	 * Sizes the current shop tab. The last tab, when there is no subDialog, shows the equipped
	 * slots and body items instead; otherwise tabIndex is clamped to the last shop tab first.
	 */
	public final void initCategory() {
		allowNoSelection = false;
		rowHeight = 24;
		if (tabIndex == currentRows.length - 1 && GameCanvas.subDialog == null) {
			// Seven equipped rows come before the body items, matching drawInventory.
			itemCount = Boss.bodyItems.length + 7;
		} else {
			if (tabIndex > Boss.shopItems.length - 1) {
				tabIndex = Boss.shopItems.length - 1;
			}
			itemCount = Boss.shopItems[tabIndex].length;
		}
		if (GameCanvas.hasPointer) {
			selectedIndex = -1;
		} else {
			selectedIndex = 0;
		}
		// The zeroed scroll is then replaced by the tab's saved scroll inside resetScroll.
		scrollOffset = 0;
		scrollOffset2 = 0;
		resetScroll();
	}

	/**
	 * Lists the seven equipped slots followed by the body items, as drawInventory draws them.
	 */
	private void initExtraList() {
		Item[] extras = Boss.playerBody;
		itemCount = 7 + Boss.bodyItems.length;
		resetScroll();
	}

	/**
	 * Tab 0 lists the box items, any other tab the bag slots.
	 */
	private void initCategoryList() {
		if (tabIndex == 0) {
			itemCount = Boss.boxItems.length;
		} else {
			itemCount = Boss.bagSlots.length;
		}
		resetScroll();
	}

	/**
	 * Three tabs: box items, bag slots, then the equipped slots with body items.
	 */
	private void initMixedList() {
		if (tabIndex == 0) {
			itemCount = Boss.boxItems.length;
		} else if (tabIndex == 1) {
			itemCount = Boss.bagSlots.length;
		} else {
			itemCount = 7 + Boss.bodyItems.length;
		}
		resetScroll();
	}

	/**
	 * Rebuilds the mail list: adds a chat row with id -9999 when the list is empty, sets itemCount
	 * and wraps each body to keep its first line as the row preview.
	 */
	public final void initChatList() {
		unreadCount = 0;
		if (inventory.size() == 0) {
			TextEntry entry;
			(entry = new TextEntry()).id = -9999;
			entry.title = "Chat th\u1ebf gi\u1edbi";
			entry.body = "";
			inventory.addElement(entry);
		}
		itemCount = inventory.size();
		resetScroll();
		if (inventory.size() > 0) {
			buttonLabels2 = new String[inventory.size()];
			for (int i = 0; i < inventory.size(); i++) {
				String[] lines;
				if (i == 0) {
					// The chat row at index 0 has no body preview.
					lines = new String[]{""};
				} else {
					lines = Fonts.font.wrap(((TextEntry) inventory.elementAt(i)).body, slotWidth - 10);
				}
				buttonLabels2[i] = lines[0];
			}
			return;
		}
	}

    /**
     * Draws the whole panel: clears the translation, applies the slide, fills the background,
     * draws the mode's title, the currency bar, the tabs and the mode's list, then the close
     * button and any dialog in screen coordinates.
     */
    public final void paint(ScaledGraphics g) {
        // Translating by the negative origin returns to the screen origin; the next two
        // translations apply the slide and the layout inset.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-scrollX, 0);
        g.translate(leftInset, 0);
        // A clip far larger than the screen lets the frame be drawn anywhere.
        g.setClip(-1000, -1000, 2000, 2000);
        // Three nested fills, each one pixel smaller, draw the border and body; the fourth fills
        // the 28-pixel title band under the tabs.
        g.setColor(16498);
        g.fillRect(leftInset, 0, focusIndex, extraCount);
        g.setColor(29357);
        g.fillRect(leftInset + 1, 1, focusIndex - 2, extraCount - 2);
        g.setColor(7852020);
        g.fillRect(leftInset + 2, 2, focusIndex - 4, extraCount - 4);
        g.setColor(40416);
        g.fillRect(leftInset + 1, 30, focusIndex - 2, 28);
        switch (mode2) {
            case 0: 
            case 1: {
                // Shop tabs show a prompt with the page when the tab has several pages, 1/3 when
                // costs2 is 0 and costs is 3; the tab after the shop tabs shows a fixed title.
                if (tabIndex <= Boss.shopItems.length - 1) {
                    String title = "Chọn một vật phẩm";
                    if (costs[tabIndex] > 1) {
                        title = new StringBuffer(String.valueOf(title)).append(" (Trang ").append(costs2[tabIndex] + 1).append("/").append(costs[tabIndex]).append(")").toString();
                    }
                    Fonts.regular.drawText(g, title, leftInset + (focusIndex >> 1), 38, 2);
                    break;
                }
                Fonts.regular.drawText(g, "Trang bị", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 2: 
            case 4: 
            case 5: {
                Fonts.regular.drawText(g, "Chọn một vật phẩm", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 7: {
                Fonts.regular.drawText(g, "Chọn tiềm năng", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 8: {
                Fonts.regular.drawText(g, "Chọn phòng để chơi", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 9: {
                if (friendList.size() == 0) {
                    Fonts.regular.drawText(g, "Chưa có bạn bè", leftInset + (focusIndex >> 1), 38, 2);
                    break;
                }
                Fonts.regular.drawText(g, "Chọn người chơi", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 10: {
                Fonts.regular.drawText(g, "Chọn người chơi", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 11: {
                Fonts.regular.drawText(g, "Chọn nhiệm vụ", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 12: {
                Fonts.regular.drawText(g, "Chọn đội", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 13: {
                Fonts.regular.drawText(g, "Chọn thành viên", focusIndex >> 1, 38, 2);
                break;
            }
            case 14: {
                Fonts.regular.drawText(g, "Chọn mệnh giá", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 16: {
                if (tabIndex == 0) {
                    Fonts.regular.drawText(g, "Chọn một vật phẩm", leftInset + (focusIndex >> 1), 38, 2);
                }
                break;
            }
            case 17: {
                Fonts.regular.drawText(g, "Chọn map", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 18: {
                Fonts.regular.drawText(g, "Bảng xếp hạng", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 21: {
                if (tabIndex == 0) {
                    if (tabIndex == 0) {
                        // Clan tab 0 without a clan shows a prompt. With dirty clear it shows the
                        // clan name and slogan, or in member view name, level, leader and counts;
                        // with dirty set, the header of the selected message.
                        if (Boss.self.clan == null) {
                            Fonts.title.drawText(g, Strings.getEmptyPlayerText(), clipWidth / 2, 36, 2);
                        }
                        else if (!dirty) {
                            if (!chatMode) {
                                ItemSlot equipped;
                                if ((equipped = Boss.self.clan) != null) {
                                    Fonts.title.drawText(g, equipped.name, focusIndex / 2, 32, 2);
                                    ScrollingText.drawScrollingText(g, equipped.slogan, 0, 44, clipWidth - 5, rowHeight, Fonts.regular);
                                }
                            }
                            else {
                                ItemSlot equipped = Boss.self.clan;
                                Fonts.title.drawText(g, equipped.name, 5, 32, 0);
                                Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(" ").append(equipped.level).toString(), focusIndex - 5, 32, 1);
                                Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getNameLabel())).append(": ").append(equipped.leader).toString(), 5, 44, 0);
                                Fonts.small.drawText(g, new StringBuffer(String.valueOf(equipped.rank)).append("/").append(equipped.status).toString(), focusIndex - 5, 44, 1);
                            }
                        }
                        else if (selectedIndex >= 2 && selectedIndex <= itemCount - 1) {
                            MathUtil.noOp();
                            ((EquipEntry) EquipEntry.messages.elementAt(selectedIndex - 2)).draw(g, 5, 32, true);
                        }
                    }
                }
                // Tab 1 shows a prompt over the clan list and the chosen clan's details while a
                // member list is open.
                if (tabIndex == 1) {
                    if (!dirty2) {
                        Fonts.title.drawText(g, Strings.getPickPrompt(), focusIndex / 2, 37, 2);
                    }
                    else {
                        ItemSlot card = selectedCard;
                        Fonts.title.drawText(g, card.name, 5, 32, 0);
                        Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getNameLabel())).append(": ").append(card.leader).toString(), 5, 44, 0);
                        Fonts.small.drawText(g, new StringBuffer(String.valueOf(card.rank)).append("/").append(card.status).toString(), focusIndex - 5, 44, 1);
                    }
                }
                // Tab 2 shows the clan name, level and the page as pageIndex + 1 over pageCount.
                if (tabIndex == 2) {
                    Fonts.title.drawText(g, Boss.self.clan.name, 5, 32, 0);
                    Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(": ").append(Boss.self.clan.level).toString(), 5, 44, 0);
                    Fonts.small.drawText(g, new StringBuffer(String.valueOf(Strings.getPageLabel())).append(" ").append(pageIndex + 1).append("/").append(pageCount).toString(), focusIndex - 5, 44, 1);
                }
                if (tabIndex == 3) {
                    if (buyItems == null) {
                        Fonts.title.drawText(g, "Vật phẩm hỗ trợ đội", 5, 32, 0);
                        Fonts.regular.drawText(g, "Vui lòng mua tại cửa hàng", 5, 44, 0);
                        break;
                    }
                    Fonts.title.drawText(g, "Vật phẩm hỗ trợ đang dùng", focusIndex / 2, 35, 2);
                }
                break;
            }
            case 22: {
                Fonts.regular.drawText(g, "Hoàn thành nhiệm vụ để nhận thưởng", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            default: {
                break;
            }
        }
        // Currency bar along the bottom 20 pixels, with both badges and the player's xuText and
        // luongText.
        g.setColor(218230);
        g.fillRect(leftInset + 1, extraCount - 20, focusIndex - 2, 19);
        g.drawImage(badgeImage, leftInset + 21, extraCount - 10, 3);
        g.drawImage(altBadgeImage, leftInset + 110, extraCount - 11, 3);
        Fonts.price.drawText(g, MyMidlet.player.xuText, leftInset + 34, extraCount - Fonts.price.getHeight() / 2 - 10, 0);
        Fonts.price.drawText(g, MyMidlet.player.luongText, leftInset + 123, extraCount - Fonts.price.getHeight() / 2 - 10, 0);
        // The tabs are drawn after the title band.
        paintHeader(g);
        switch (mode2) {
            case 6: {
                drawMessageList(g);
                break;
            }
            case 0: 
            case 1: {
                // The tab right after the last shop tab is the player's own inventory.
                if (tabIndex == Boss.shopItems.length) {
                    drawInventory(g);
                    break;
                }
                drawUnitRows(g);
                break;
            }
            case 2: {
                if (tabIndex == 0) {
                    drawEquipList(g);
                    break;
                }
                paintBag(g);
                break;
            }
            case 4: {
                drawInventory(g);
                break;
            }
            case 5: {
                switch (tabIndex) {
                    case 2: {
                        drawInventory(g);
                        break;
                    }
                    case 0: {
                        drawEquipList(g);
                        break;
                    }
                    case 1: {
                        paintBag(g);
                        break;
                    }
                }
                break;
            }
            case 7: {
                drawAttributeList(g);
                break;
            }
            case 8: {
                drawRankingList(g);
                break;
            }
            case 9: 
            case 10: {
                drawFriendList(g);
                break;
            }
            case 16: {
                if (tabIndex == 0) {
                    paintBag(g);
                } else {
                    drawOptionList(g);
                }
                break;
            }
            case 17: {
                drawBossRows(g);
                break;
            }
            case 18: {
                drawTopPlayers(g);
                break;
            }
            case 19: {
                if (tabIndex == 0) {
                    paintEquipment(g);
                }
                if (tabIndex == 1) {
                    drawSlotGrid(g);
                }
                break;
            }
            case 20: {
                if (tabIndex == 0) {
                    paintEquipment(g);
                }
                if (tabIndex == 1) {
                    drawSlotGrid(g);
                }
                if (tabIndex == 2) {
                    drawInventory(g);
                    break;
                }
                break;
            }
            case 21: {
                // Clan tab 0 uses drawRows once categoryRows exists, and the plain clan list
                // before that.
                if (tabIndex == 0) {
                    if (categoryRows == null) {
                        paintSellList(g);
                    } else {
                        drawRows(g);
                    }
                }
                if (tabIndex == 1) {
                    paintSellList(g);
                }
                if (tabIndex == 2) {
                    paintUnitSlots(g);
                }
                if (tabIndex == 3) {
                    paintTeamItems(g);
                    break;
                }
                break;
            }
            case 11: {
                drawMissionList(g);
                break;
            }
            case 22: {
                drawList(g);
                break;
            }
            case 15: {
                drawShopList(g);
                break;
            }
        }
        // The close button and the dialog are drawn in screen coordinates; the button appears only
        // once the slide has finished.
        GameCanvas.resetOrigin(g);
        g.translate(-g.getOriginX(), -g.getOriginY());
        if (scrollX == restScrollX) {
            closeButton.paint(g);
        }
        if (dialog != null && dialog.active) {
            dialog.paint(g);
        }
    }

    private void paintTeamItems(ScaledGraphics g) {
        // Draws the clan items in use from buyItems, or a text when there are none.
        g.setClip(listX, originY, clipWidth, viewHeight);
        if (itemCount == 0) {
            Fonts.centered.drawText(g, "Chưa có item đội", listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        // Rows are laid out in content coordinates; translating by the displayed scroll moves them
        // into view.
        g.translate(0, -scrollOffset2);
        g.setColor(0);
        for (int i = 0; i < itemCount; i++) {
            int iconX = listX;
            int iconY = originY + i * rowHeight;
            int rowSpan = rowHeight - 1;
            int textX = listX + 32;
            int rowY = originY + i * rowHeight;
            int fillHeight = rowHeight - 1;
            Fonts font = Fonts.normalFont;
            // The selected row takes the selected height and a clip covering its expansion, so its
            // detail stays inside it.
            if (i == selectedIndex) {
                fillHeight = selectedHeight;
                font = Fonts.title;
                g.setClip(2 + leftInset, rowY, clipWidth, rowSpan + bodyOffset);
            }
            // rows below the selected one are pushed down by the expanded body
            if (i > selectedIndex) {
                iconY += bodyOffset;
                rowY += bodyOffset;
            }
            // Rows below the selection were already moved down by bodyOffset.
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + leftInset, rowY, slotWidth, fillHeight);
            if (buyItems != null) {
                // With a quantity above 1 the icon moves 5 pixels left.
                ImageCache.drawSprite(g, buyItems[i].template.iconId, iconX + 16 - (buyItems[i].quantity > 1 ? 5 : 0), iconY + rowSpan / 2, 0, 3, true);
                // Category 5 names are indented 7 pixels.
                int indent = buyItems[i].template.category != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer(String.valueOf(buyItems[i].template.name)).append(buyItems[i].gValue > 0 ? new StringBuffer(" +").append(buyItems[i].gValue).toString() : "").toString(), textX + indent, rowY, 0);
                if (buyItems[i].options != null) {
                    // The value of the second option is shown as the subtitle.
                    font.drawText(g, buyItems[i].options[1].formatValue(), textX + indent, rowY + 11, 0);
                }
            }
            // After the detail, the translation and clip are rebuilt from the screen origin,
            // because the row clip had narrowed them to the selected row.
            if (i == selectedIndex) {
                drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }
    }

    private void paintUnitSlots(ScaledGraphics g) {
        // Draws the clan shop entries with their gold or gem price, plus pull and release hints
        // when the list can page.
        g.setClip(listX, originY, clipWidth, viewHeight);
        // pull-to-load hints when the list is dragged past either end
        if (pageCount > 1 && GameCanvas.hasPointer) {
            // The thresholds match update: within 50 pixels past an end a hint text, beyond 50 a
            // busy indicator while the page request runs.
            if (scrollOffset2 < -50) {
                GameCanvas.drawBusyIndicator(listX + clipWidth / 2, originY + 30, g);
            }
            else if (scrollOffset2 < 0) {
                Fonts.normalFont.drawText(g, Strings.getPullText(), listX + clipWidth / 2, originY + 15, 2);
            }
            else if (maxScroll >= 0) {
                if (scrollOffset2 > maxScroll + 50) {
                    GameCanvas.drawBusyIndicator(listX + clipWidth / 2, originY + viewHeight - 30, g);
                }
                else if (scrollOffset2 > maxScroll) {
                    Fonts.normalFont.drawText(g, Strings.getReleaseText(), listX + clipWidth / 2, originY + viewHeight - 25, 2);
                }
            }
        }
        g.translate(0, -scrollOffset2);
        g.setColor(0);
        // A null entries shows the empty text.
        if (entries == null) {
            Fonts.centered.drawText(g, Strings.getEmptyText(), listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            int iconX = listX;
            int iconY = originY + i * rowHeight;
            int rowSpan = rowHeight - 1;
            int textX = listX + 28;
            int rowY = originY + i * rowHeight;
            int textWidth = clipWidth - 28;
            int fillHeight = rowHeight - 1;
            Fonts font = Fonts.normalFont;
            if (i == selectedIndex) {
                fillHeight = selectedHeight;
                font = Fonts.small;
                g.setClip(2 + leftInset, rowY, clipWidth, rowSpan + bodyOffset);
            }
            if (i > selectedIndex) {
                iconY += bodyOffset;
                rowY += bodyOffset;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + leftInset, rowY, slotWidth, fillHeight);
            Item entry;
            // Rows past entries or without a template stay as bare backgrounds.
            if (i < entries.length && (entry = entries[i]) != null && entry.template != null) {
                // Stacked quantities move the icon 8 pixels left.
                ImageCache.drawSprite(g, entry.template.iconId, iconX + 14 - (entry.quantity > 1 ? 8 : 0), iconY + rowSpan / 2, 0, 3, true);
                int indent = entry.template.category != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer(String.valueOf(entries[i].template.name)).append(entries[i].gValue > 0 ? new StringBuffer(" +").append(entries[i].gValue).toString() : "").toString(), textX + indent, rowY, 0);
                if (entries[i].options != null) {
                    font.drawText(g, entries[i].options[1].formatValue(), textX + indent, rowY + 11, 0);
                }
                // With a gold price the gem price appears below it only on the expanded selected
                // row, where there is room; without a gold price the gem price takes the first
                // line.
                if (entry.gold > 0) {
                    Fonts.small.drawText(g, entry.goldText, textX + textWidth - 22, rowY + 7, 1, Fonts.normalFont);
                    g.drawImage(badgeImage, textX + textWidth - 19, rowY + 5, 0);
                    if (entry.gem > 0 && selectedIndex == i) {
                        Fonts.small.drawText(g, entry.gemText, textX + textWidth - 22, rowY + 22, 1, Fonts.normalFont);
                        g.drawImage(altBadgeImage, textX + textWidth - 19, rowY + 21, 0);
                    }
                }
                else if (entry.gem > 0) {
                    Fonts.small.drawText(g, entry.gemText, textX + textWidth - 22, rowY + 7, 1, Fonts.normalFont);
                    g.drawImage(altBadgeImage, textX + textWidth - 19, rowY + 6, 0);
                }
                if (i == selectedIndex) {
                    drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
                    g.translate(-g.getOriginX(), -g.getOriginY());
                    g.translate(-scrollX, 0);
                    g.translate(leftInset, 0);
                    g.setClip(-1000, -1000, 2000, 2000);
                    g.setClip(listX, originY, clipWidth, viewHeight);
                    g.translate(0, -scrollOffset2);
                }
            }
        }
    }

    private void paintSellList(ScaledGraphics g) {
        g.setClip(listX, originY, clipWidth, viewHeight);
        // This list also applies the negative slide, unlike most renderers.
        g.translate(-scrollX, -scrollOffset2);
        g.setColor(0);
        // The empty text appears when there is no clan list outside member view, or when the clan
        // list is empty in any view.
        if (slots == null && !dirty2 || slots != null && slots.length == 0) {
            Fonts.centered.drawText(g, Strings.getEmptyText(), listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        // In member view with no primary list the same empty text appears.
        if (primaryList == null && dirty2) {
            Fonts.centered.drawText(g, Strings.getEmptyText(), listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            int iconX = listX;
            int iconY = originY + i * rowHeight;
            int rowSpan = rowHeight - 1;
            int textX = listX + 24;
            int rowY = originY + i * rowHeight;
            int textWidth = clipWidth - 24;
            int fillHeight = rowHeight - 1;
            // Rows after the selection move down by the expansion, and the selected row counts its
            // expansion when tested against the top of the view.
            int shift = i > selectedIndex ? bodyOffset : 0;
            int extra = i == selectedIndex ? bodyOffset : 0;
            // only rows inside the visible area are drawn
            if (rowY + shift - scrollOffset2 <= originY + viewHeight && rowY + shift - scrollOffset2 >= originY - rowHeight - extra) {
                Fonts font = Fonts.normalFont;
                Fonts titleFont = Fonts.infoFont;
                if (i == selectedIndex) {
                    fillHeight = selectedHeight;
                    font = Fonts.small;
                    titleFont = Fonts.dark;
                    g.setClip(2 + leftInset, rowY, clipWidth, rowSpan + bodyOffset);
                }
                if (i > selectedIndex) {
                    iconY += bodyOffset;
                    rowY += bodyOffset;
                }
                // Row colours: the selected row first, then the player's own clan, then the first
                // three rows, then the rest; member view uses only the selected and plain colours.
                int selectionColor;
                if (i == selectedIndex) {
                    selectionColor = 24725;
                } else if (Boss.self.clan != null && slots != null && slots[i].clanId == Boss.self.clan.clanId) {
                    selectionColor = 5373951;
                } else if (i < 3) {
                    selectionColor = 16759377;
                } else {
                    selectionColor = 11657202;
                }
                if (dirty2) {
                    if (i == selectedIndex) {
                        selectionColor = 24725;
                    } else {
                        selectionColor = 11657202;
                    }
                }
                g.setColor(selectionColor);
                g.fillRect(2 + leftInset, rowY, slotWidth, fillHeight);
                if (!dirty2) {
                    if (slots != null) {
                        if (slots.length == 0) {
                            continue;
                        }
                        // A non-negative level is drawn as a sprite id; a negative one picks a
                        // colour from ScrollMenu2.itemColors at its negation, so -3 uses entry 3,
                        // framed in white when that colour is 0 and in black otherwise.
                        if (slots[i].level >= 0) {
                            ImageCache.drawSprite(g, slots[i].level, iconX + 12, iconY + rowSpan / 2, 0, 3, true);
                        } else {
                            // negative icon ids stand for a coloured swatch
                            g.setColor(0);
                            if (ScrollMenu2.itemColors[-slots[i].level] == 0) {
                                g.setColor(16777215);
                            }
                            g.fillRect(iconX + 12 - 7 - 1, rowY - 1 + 8, 14, 8);
                            g.setColor(ScrollMenu2.itemColors[-slots[i].level]);
                            g.fillRect(iconX + 12 - 7, rowY + 8, 12, 6);
                        }
                        // Clan rows show the rank value and name, the slogan line with an
                        // ellipsis, and a level line with rank and status at the right.
                        titleFont.drawText(g, new StringBuffer(String.valueOf(slots[i].rankValue)).append(".").append(slots[i].name).toString(), textX + 5, rowY, 0);
                        font.drawText(g, new StringBuffer(String.valueOf(slots[i].sloganLine)).append("...").toString(), textX + 5, rowY + 11, 0);
                        font.drawText(g, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(" ").append(slots[i].rank).append("+").append(slots[i].status).append("%").toString(), textX + textWidth - 5, rowY + 11, 1);
                    }
                } else {
                    // Member rows draw a body sprite from levelTable entry 59 and a head from the
                    // member's head entry, both at frame Boss.frameTable[0][0][0].
                    TradeItem tradeItem = primaryList != null ? (TradeItem) primaryList.elementAt(i) : (TradeItem) secondaryList.elementAt(i);
                    SlotTable baseTable = GameCanvas.levelTable[59];
                    ImageCache.drawSprite(g, baseTable.slots[Boss.frameTable[0][0][0]].spriteId, iconX + baseTable.slots[Boss.frameTable[0][0][0]].offsetX, iconY + 3 + baseTable.slots[Boss.frameTable[0][0][0]].offsetY,
                            0, 0, true);
                    SlotTable partTable = GameCanvas.levelTable[tradeItem.head];
                    ImageCache.drawSprite(g, partTable.slots[Boss.frameTable[0][0][0]].spriteId, iconX + partTable.slots[Boss.frameTable[0][0][0]].offsetX, iconY + 3 + partTable.slots[Boss.frameTable[0][0][0]].offsetY,
                            0, 0, true);
                    Fonts nameFont = Fonts.infoFont;
                    // The member name font follows the role for roles 0 to 2 and switches to the
                    // title font when selected.
                    if (tradeItem.role == 0) {
                        nameFont = i != selectedIndex ? Fonts.markFont : Fonts.title;
                    } else if (tradeItem.role == 1) {
                        nameFont = i != selectedIndex ? Fonts.noticeFont : Fonts.title;
                    } else if (tradeItem.role == 2) {
                        nameFont = i != selectedIndex ? Fonts.alertFont : Fonts.title;
                    }
                    nameFont.drawText(g, tradeItem.name, textX + 5, rowY, 0);
                    font.drawText(g, tradeItem.tag, textX + 5, rowY + 11, 0);
                    font.drawText(g, new StringBuffer(String.valueOf(tradeItem.power)).append(" ").append(Strings.getUnitSuffix()).toString(), textX + textWidth - 3, rowY, 1);
                }
                if (i == selectedIndex) {
                    drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
                    g.translate(-g.getOriginX(), -g.getOriginY());
                    g.translate(-scrollX, 0);
                    g.translate(leftInset, 0);
                    g.setClip(-1000, -1000, 2000, 2000);
                    g.setClip(listX, originY, clipWidth, viewHeight);
                    g.translate(0, -scrollOffset2);
                }
            }
        }
    }

    /**
     * Draws clan tab 0 in its three views: row 0 holds the option cells, row 1 the title, and rows
     * from 2 show cards, members or message entries depending on inGuild, chatMode and dirty.
     */
    private void drawRows(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(-scrollX, -scrollOffset2);
        g.setColor(0);

        // Left edge of the centred option cells, the same value updateHoverRow uses.
        int k1 = listX + (clipWidth / 2) - ((categoryRows.length * columnWidth) / 2);

        // With only the two fixed rows the status text is centred in the view; in message view
        // with a single member some empty-list lines are added below it.
        if (itemCount == 2)
        {
            Fonts.statusFont.drawText(g, statusText, listX + (clipWidth / 2), (originY + 24 + (viewHeight / 2) - (Fonts.dialogFont.getHeight() / 2)), 2);

            if (dirty && (secondaryList.size() == 1))
                for (int l1 = 0; l1 < Strings.emptyListLines().length; l1++)
                {
                    Fonts.infoFont.drawText(g, Strings.emptyListLines()[l1], listX + (clipWidth / 2), originY + 24 + (viewHeight / 2) -
                              ((Strings.emptyListLines().length * 12) / 2) + (l1 * 12), 2);
                }
        }

        for (int i2 = 0; i2 < itemCount; i2++)
        {
            int j2 = listX;
            int k2 = originY + i2 * rowHeight;
            int i = rowHeight - 1;
            int i3 = listX + 24;
            int l2 = originY + i2 * rowHeight;
            int j3 = clipWidth - 24;
            int j = rowHeight - 1;

            // Rows 0 and 1 never expand, so they take no expansion shift.
            int shift = (i2 > 1 && i2 > selectedIndex) ? bodyOffset : 0;
            int extra = (i2 > 1 && i2 == selectedIndex) ? bodyOffset : 0;
            // rows outside the visible area are skipped
            if ((l2 + shift - scrollOffset2 > originY + viewHeight) || (l2 + shift - scrollOffset2 < originY - rowHeight - extra))
            {
                continue;
            }

            // The option cells of row 0 highlight the focused cell only while row 0 is selected.
            if (i2 == 0)
            {
                for (int l4 = 0; l4 < categoryRows.length; l4++)
                {
                    g.setColor((l4 == hoverRow) && (i2 == selectedIndex) ? 0x60a5 : 0xb1f94a);
                    g.fillRect(k1 + (l4 * columnWidth), l2, columnWidth - 1, 23);

                    for (int l = 0; l < categoryRows[l4].length; l++)
                    {
                        ((l4 == hoverRow) && (i2 == selectedIndex) ? Fonts.selectedTabFont : Fonts.normalFont).drawText(g,
                                categoryRows[l4][l], k1 + (l4 * columnWidth) + (columnWidth / 2),
                                originY + l * 11, 2);
                    }
                }

                continue;
            }

            // Row 1 spans the list width and shows the title, with a contribution label at the
            // right in member view.
            if (i2 == 1)
            {
                g.setColor(i2 == selectedIndex ? 0x60a5 : 0xb1f94a);
                g.fillRect(listX, l2, clipWidth, j);

                if (title != null)
                {
                    (i2 == selectedIndex ? Fonts.title : Fonts.infoFont).drawText(g, title, listX + 5, l2 + 6, 0);
                }

                if (chatMode)
                    (i2 == selectedIndex ? Fonts.title : Fonts.infoFont).drawText(g, Strings.contributionLabel(),
                            (listX + clipWidth) - 5, l2 + 6, 1);
            } else
            {
                Fonts font = Fonts.normalFont;

                if (i2 == selectedIndex)
                {
                    j = selectedHeight;
                    font = Fonts.small;
                    g.setClip(2 + leftInset, l2, clipWidth, i + bodyOffset);
                }

                if (i2 > selectedIndex)
                {
                    k2 += bodyOffset;
                    l2 += bodyOffset;
                }

                g.setColor(i2 == selectedIndex ? 0x60a5 : 0xb1f94a);
                g.fillRect(2 + leftInset, l2, slotWidth, j);

                // Data rows map to index row - 2 of the list the current view shows.
                if (inGuild)
                {
                    if (cards != null)
                    {
                        if (cards.length == 0)
                        {
                            continue;
                        }

                        if (cards[i2 - 2] != null)
                        {
                            // a negative icon id is an index into the colour table
                            if (cards[i2 - 2].level >= 0)
                                ImageCache.drawSprite(g, cards[i2 - 2].level, j2 + 12, k2 + (i / 2), 0, 3,
                                        true);
                            else
                            {
                                g.setColor(0);

                                // Negative levels pick a framed colour swatch as in paintSellList.
                                if (ScrollMenu2.itemColors[-cards[i2 - 2].level] == 0)
                                {
                                    g.setColor(0xffffff);
                                }

                                g.fillRect((j2 + 12) - 7 - 1, (l2 - 1) + 8, 14, 8);
                                g.setColor(ScrollMenu2.itemColors[-cards[i2 - 2].level]);
                                g.fillRect((j2 + 12) - 7, l2 + 8, 12, 6);
                            }

                            font.drawText(g, cards[i2 - 2].name, i3 + 5, l2, 0);
                            font.drawText(g, cards[i2 - 2].slogan, i3 + 5, l2 + 11, 0);
                            font.drawText(g, new StringBuffer().append(cards[i2 - 2].rank).append("/").append(cards[i2 -
                                    2].status).toString(), (i3 + j3) - 5, l2, 1);
                        }
                    }
                } else if (chatMode)
                {
                    TradeItem tradeitem1;

                    // Members come from primaryList when present, else from secondaryList.
                    if (primaryList != null)
                        tradeitem1 = (TradeItem) primaryList.elementAt(i2 - 2);
                    else
                        tradeitem1 = (TradeItem) secondaryList.elementAt(i2 - 2);

                    SlotTable slottable1 = GameCanvas.levelTable[59];
                    ImageCache.drawSprite(g, slottable1.slots[Boss.frameTable[0][0][0]].spriteId,
                            j2 + slottable1.slots[Boss.frameTable[0][0][0]].offsetX,
                            (k2 + 3) + slottable1.slots[Boss.frameTable[0][0][0]].offsetY, 0, 0, true);
                    SlotTable slottable2 = GameCanvas.levelTable[tradeitem1.head];
                    ImageCache.drawSprite(g, slottable2.slots[Boss.frameTable[0][0][0]].spriteId,
                            j2 + slottable2.slots[Boss.frameTable[0][0][0]].offsetX,
                            (k2 + 3) + slottable2.slots[Boss.frameTable[0][0][0]].offsetY, 0, 0, true);
                    Fonts font1 = Fonts.infoFont;

                    if (tradeitem1.role == 0)
                        font1 = i2 != selectedIndex ? Fonts.markFont : Fonts.title;
                    else if (tradeitem1.role == 1)
                        font1 = i2 != selectedIndex ? Fonts.noticeFont : Fonts.title;
                    else if (tradeitem1.role == 2)
                        font1 = i2 != selectedIndex ? Fonts.alertFont : Fonts.title;

                    font1.drawText(g, tradeitem1.name, i3 + 5, l2, 0);
                    font.drawText(g, tradeitem1.tag, i3 + 5, l2 + 11, 0);
                    // Power is formatted with MathUtil.formatNumber here.
                    font.drawText(g, MathUtil.formatNumber(tradeitem1.power), (i3 + j3) - 3, l2, 1);
                } else if (dirty && (EquipEntry.messages.size() != 0))
                {
                    // Message entries draw themselves; their buttons are right-aligned 40 pixels
                    // apart, and only the focused button of the selected row uses the focus image.
                    EquipEntry equipentry = (EquipEntry) EquipEntry.messages.elementAt(i2 - 2);
                    equipentry.draw(g, j2, k2, i2 == selectedIndex);

                    if (equipentry.buttons != null)
                    {
                        int j4 = (listX + clipWidth) - 2 - (equipentry.buttons.length * 40);

                        for (int k3 = 0; k3 < equipentry.buttons.length; k3++)
                            if (i2 != selectedIndex)
                            {
                                g.drawImage(TrainingScreen.btnImage, j4 + (k3 * 40) + 20,
                                        l2 + (j / 2), 3);
                                Fonts.normalFont.drawText(g, equipentry.buttons[k3], j4 + (k3 * 40) + 20, l2 + 6, 2);
                            } else if (k3 == hoverRow)
                            {
                                g.drawImage(TrainingScreen.btnFocusImage, j4 + (k3 * 40) + 20,
                                        l2 + (j / 2), 3);
                                Fonts.normalFont.drawText(g, equipentry.buttons[k3], j4 + (k3 * 40) + 20, l2 + 6, 2);
                            } else
                            {
                                g.drawImage(TrainingScreen.btnImage, j4 + (k3 * 40) + 20,
                                        l2 + (j / 2), 3);
                                Fonts.normalFont.drawText(g, equipentry.buttons[k3], j4 + (k3 * 40) + 20, l2 + 6, 2);
                            }
                    }
                }

                // Only the selected row goes on to draw its detail.
                if (i2 != selectedIndex)
                {
                    continue;
                }

                // After the detail the translation and clip are rebuilt for the rows that follow.
                drawDialog(g, 2 + leftInset, (l2 + rowHeight) - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }

        // Leaves the graphics at the screen origin.
        g.translate(-g.getOriginX(), -g.getOriginY());

        if ((scrollOffset2 <= 24) || (itemCount <= 0))
        {
            equals(GameCanvas.mainDialog);
        }

        if ((scrollOffset2 >= maxScroll) || (itemCount <= 0))
        {
            equals(GameCanvas.mainDialog);
        }
    }

    private void drawSlotGrid(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
        g.setColor(0);

        // Draws every worn item slot; the loop follows Boss.wornItems rather than itemCount, and
        // empty slots stay blank.
        for (int i = 0; i < Boss.wornItems.length; i++)
        {
            int j = listX;
            int k = originY + i * rowHeight;
            int l = rowHeight - 1;
            int i1 = listX + 32;
            int j1 = originY + i * rowHeight;
            int k1 = rowHeight - 1;
            Fonts font = Fonts.normalFont;

            if (i == selectedIndex)
            {
                k1 = selectedHeight;
                font = Fonts.title;
                g.setClip(2 + leftInset, j1, clipWidth, l + bodyOffset);
            }

            if (i > selectedIndex)
            {
                k += bodyOffset;
                j1 += bodyOffset;
            }

            g.setColor(i == selectedIndex ? 0x60a5 : 0xb1f94a);
            g.fillRect(2 + leftInset, j1, slotWidth, k1);

            if (Boss.wornItems[i] != null)
            {
                ImageCache.drawSprite(g, Boss.wornItems[i].template.iconId, j + 16, k + l / 2, 0, 3, true);
                int i2 = Boss.wornItems[i].template.category != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer().append(Boss.wornItems[i].template.name).append(Boss.wornItems[i].gValue >
                        0 ? new StringBuffer().append(" +").append(Boss.wornItems[i].gValue).toString() : "").toString(),
                        i1 + 5 + i2, j1 + 5, 0);

                if (Boss.wornItems[i].quantity > 1)
                    Fonts.small.drawText(g, new StringBuffer().append(Boss.wornItems[i].quantity).toString(), j + 21,
                              k + 10, 0, Fonts.normalFont);
            }

            if (i == selectedIndex)
            {
                paintSelectedItem(g, j1, Boss.wornItems[i]);
            }
        }
    }

    private void drawBossRows(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
        g.setColor(0);

        for (int i = 0; i < itemCount; i++)
        {
            int j = rowHeight - 1;
            int k = originY + i * rowHeight;
            int l = rowHeight - 1;
            Fonts font = Fonts.normalFont;

            if (i == selectedIndex)
            {
                l = selectedHeight;
                font = Fonts.small;
                g.setClip(2 + leftInset, k, clipWidth, j + bodyOffset);
            }

            if (i > selectedIndex)
            {
                k += bodyOffset;
            }

            g.setColor(i == selectedIndex ? 0x60a5 : 0xb1f94a);
            g.fillRect(2 + leftInset, k, slotWidth, l);
            int i1 = 0;

            for (int j1 = 0; j1 < MapManager.mapFiles.size(); j1++)
            {
                MapFile mapfile1;

                if ((mapfile1 = (MapFile) MapManager.mapFiles.elementAt(j1)).mapName.startsWith("Boss"))
                {
                    i1++;
                }
            }

            // in menu level 4 only the boss maps at the end of the list are shown
            MapFile mapfile = (MapFile) MapManager.mapFiles.elementAt(BattleScreen.menuLevel == 4 ? (MapManager.mapFiles.size() -
                    i1) + i : i);
            font.drawText(g, mapfile.mapName, listX + 5, k + 5, 0);
            font.drawText(g, new StringBuffer().append(mapfile.widthTiles).append("m x").append(mapfile.heightTiles).append(
                    "m").toString(), (listX + clipWidth) - 5, k + 5, 1);

            if (i == selectedIndex)
            {
                drawDialog(g, 2 + leftInset, (k + rowHeight) - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }
    }

    private void drawDialog(ScaledGraphics g, int i, int j)
    {
        if (hasBonus)
        {
            j += 10;
        }

        if (!closing)
        {
            return;
        }

        switch (mode2)
        {
            default:
                if (lines == null)
                {
                    return;
                }

                {
                    int k = i;
                    int l = j;
                    int i1 = bottomBound + 2;

                    if ((k <= 0) || (l <= 0))
                    {
                        return;
                    }

                    int j1 = -1;

                    for (int k2 = 0; k2 < lines.length; k2++)
                    {
                        if (lines[k2].startsWith("--"))
                        {
                            g.setColor(0xffffff);
                            g.fillRect(i + 10, (j + 3 + k2 * 12) - 1 + 7, i1 - 20, 1);
                            continue;
                        }

                        Fonts font = Fonts.dialogFont;
                        int l1 = 2;
                        String s = lines[k2];

                        // "|colour|text" or "|colour|alignment|text"; the colour carries over to following lines
                        if (lines[k2].startsWith("|"))
                        {
                            String as1[];

                            if ((as1 = MathUtil.splitString(lines[k2], "|", 0)).length == 3)
                            {
                                s = as1[2];
                            }

                            if (as1.length == 4)
                            {
                                s = as1[3];
                                l1 = Integer.parseInt(as1[2]);
                            }

                            j1 = Integer.parseInt(as1[1]);
                        }

                        switch (j1)
                        {
                        default:
                            break;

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
                        }

                        if (l1 == 2)
                            font.drawText(g, s, i + bottomBound / 2, j + 3 + k2 * 12, l1);
                        else if (l1 == 1)
                            font.drawText(g, s, (i + bottomBound) - 10, j + 3 + k2 * 12, l1);
                        else
                            font.drawText(g, s, i + 10, j + 3 + k2 * 12, l1);
                    }

                    arrowX = (j + lines.length * 12) - 1 + 9;
                    int i2 = actionButtons.size();
                    arrowY = (i1 - i2 * 42) / (i2 + 1);
                    int l2 = k + arrowY;

                    for (int i3 = 0; i3 < i2; i3++)
                    {
                        if (mode2 == 22)
                        {
                            if (filterEnabled)
                            {
                                g.drawImage(highlightSlotImage, l2, arrowX, 0);
                            } else if (i3 == dragOffsetX)
                                g.drawImage(headerImage, l2, arrowX, 0);
                            else
                                g.drawImage(frameImage, l2, arrowX, 0);
                        } else if (i3 == dragOffsetX)
                            g.drawImage(headerImage, l2, arrowX, 0);
                        else
                            g.drawImage(frameImage, l2, arrowX, 0);

                        if (buttonLabels3[i3].length != 1)
                        {
                            for (int j3 = 0; j3 < buttonLabels3[i3].length; j3++)
                                Fonts.dialogFont.drawText(g, buttonLabels3[i3][j3], l2 + 21, arrowX + 2 + j3 * 10, 2);
                        } else
                        {
                            Fonts.dialogFont.drawText(g, buttonLabels3[i3][0], l2 + 21, arrowX + 8, 2);
                        }

                        l2 = (l2 + arrowY) + 42;
                    }
                }

                break;

            case 11:
                break;

            case 17:
                int k1 = 0;

                for (int i2 = 0; i2 < MapManager.mapFiles.size(); i2++)
                {
                    MapFile mapfile;

                    if ((mapfile = (MapFile) MapManager.mapFiles.elementAt(i2)).mapName.startsWith("Boss"))
                    {
                        k1++;
                    }
                }

                MapFile mapfile1 = (MapFile) MapManager.mapFiles.elementAt(BattleScreen.menuLevel == 4 ?
                        (MapManager.mapFiles.size() - k1) + selectedIndex : selectedIndex);
                drawFrame(g, i + (focusIndex >> 1) - 50, j, 100, 50, 0xffffff, false);
                g.setClip(i + (focusIndex >> 1) - 48, j + 2, 96, 46);
                ImageCache.drawSprite(g, mapfile1.startTile, i + (focusIndex >> 1), j + 25, 0, 3,
                                      false);
                g.setClip(listX, originY + scrollOffset2, clipWidth, viewHeight);
                arrowX = j + 62;
                GameMenu gamemenu = this;
                int k2;

                if ((actionButtons == null) || ((k2 = gamemenu.actionButtons.size()) == 0))
                {
                    return;
                }

                gamemenu.arrowY = (gamemenu.focusIndex - k2 * 42) / (k2 + 1);
                int k3 = gamemenu.arrowY;

                for (int i4 = 0; i4 < k2; i4++)
                {
                    if (i4 == gamemenu.dragOffsetX)
                        g.drawImage(headerImage, k3, gamemenu.arrowX, 0);
                    else
                        g.drawImage(frameImage, k3, gamemenu.arrowX, 0);

                    if (gamemenu.buttonLabels3[i4].length != 1)
                    {
                        for (int j4 = 0; j4 < gamemenu.buttonLabels3[i4].length; j4++)
                            Fonts.dialogFont.drawText(g, gamemenu.buttonLabels3[i4][j4], k3 + 21, gamemenu.arrowX +
                                      2 + j4 * 10, 2);
                    } else
                    {
                        Fonts.dialogFont.drawText(g, gamemenu.buttonLabels3[i4][0], k3 + 21, gamemenu.arrowX +
                                  8, 2);
                    }

                    k3 = (k3 + gamemenu.arrowY) + 42;
                }

                return;
            }
    }

    private void drawUnitRows(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);

        // overscroll hints at the top and bottom of the list
        if (equals(GameCanvas.mainDialog) && (costs[tabIndex] > 1) && GameCanvas.hasPointer)
        {
            if (scrollOffset2 < -50)
            {
                GameCanvas.drawBusyIndicator(listX + (clipWidth / 2), originY + 30, g);
            } else if (scrollOffset2 < 0)
                Fonts.normalFont.drawText(g, Strings.getPullText(), listX + (clipWidth / 2), originY + 15, 2);
            else if (maxScroll >= 0)
            {
                if (scrollOffset2 > maxScroll + 50)
                {
                    GameCanvas.drawBusyIndicator(listX + (clipWidth / 2),
                                                 (originY + viewHeight) - 30, g);
                } else if (scrollOffset2 > maxScroll)
                    Fonts.normalFont.drawText(g, Strings.getReleaseText(), listX + (clipWidth / 2), originY + viewHeight -
                              25, 2);
            }
        }

        g.translate(0, -scrollOffset2);
        g.setColor(0);

        if (Boss.shopItems[tabIndex] == null)
        {
            return;
        }

        if (Boss.shopItems[tabIndex].length == 0)
        {
            return;
        }

        for (int i = 0; i < itemCount; i++)
        {
            int j = listX;
            int k = originY + i * rowHeight;
            int l = rowHeight - 1;
            int i1 = listX + 28;
            int j1 = originY + i * rowHeight;
            int k1 = clipWidth - 28;
            int l1 = rowHeight - 1;
            Fonts font = Fonts.normalFont;

            if (i == selectedIndex)
            {
                l1 = selectedHeight;
                font = Fonts.small;
                g.setClip(2 + leftInset, j1, clipWidth, l + bodyOffset);
            }

            if (i > selectedIndex)
            {
                k += bodyOffset;
                j1 += bodyOffset;
            }

            g.setColor(i == selectedIndex ? 0x60a5 : 0xb1f94a);
            g.fillRect(2 + leftInset, j1, slotWidth, l1);
            Item item;

            if ((i < Boss.shopItems[tabIndex].length) && ((item = Boss.shopItems[tabIndex][i]) != null) &&
                (item.template != null))
            {
                ImageCache.drawSprite(g, item.template.iconId, j + 14 +
                                      (item.template.category == 5 ? 5 : 0), k + l / 2, 0, 3, true);
                int i2 = item.template.category != 5 ? 0 : 7;
                font.drawText(g, item.template.name, i1 + 5 + i2 + (item.template.category == 5 ? 5 : 0), j1 + 5, 0);

                if (item.count > 0)
                    Fonts.small.drawText(g, new StringBuffer().append(item.count).toString(), j + 23, k +
                              10, 0, Fonts.normalFont);

                if (item.gold > 0)
                {
                    Fonts.small.drawText(g, item.goldText, i1 + k1 - 22, j1 + 7, 1, Fonts.normalFont);
                    g.drawImage(badgeImage, i1 + k1 - 22 + 3, j1 + 5, 0);

                    if ((item.gem > 0) && (selectedIndex == i))
                    {
                        Fonts.small.drawText(g, item.gemText, i1 + k1 - 22, j1 + 22, 1, Fonts.normalFont);
                        g.drawImage(altBadgeImage, i1 + k1 - 22 + 3, j1 + 22 - 1, 0);
                    }
                } else if (item.gem > 0)
                {
                    Fonts.small.drawText(g, item.gemText, i1 + k1 - 22, j1 + 7, 1, Fonts.normalFont);
                    g.drawImage(altBadgeImage, i1 + k1 - 22 + 3, j1 + 6, 0);
                }

                if (i != selectedIndex)
                {
                    continue;
                }

                drawDialog(g, 2 + leftInset, (j1 + rowHeight) - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }
    }

	/*
	 * GameMenu: scrolling list screen. This part holds the list renderers; every
	 * list draws its selected row taller and shifts the rows below it down.
	 */

	// ===============================================================
	// List renderers
	// ===============================================================

	/** Equipped slots (rows 0..6) followed by the bag slots. */
	private void drawInventory(ScaledGraphics gfx) {
		int top = scrollOffset2 / rowHeight;
		int bottom = (scrollOffset2 + viewHeight) / rowHeight + 1;
		if (top < 0) top = 0;
		if (bottom > itemCount) bottom = itemCount;

		gfx.setClip(listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);
		gfx.setColor(0);

		for (int i = top; i < bottom; i++) {
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;

			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.highlighted;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}

			Item s;
			if (i < 7) {
				if (i > Boss.playerBody.length - 1) s = null;
				else s = Boss.playerBody[i];
			} else {
				s = Boss.bodyItems[i - 7];
			}

			// rows below the selected one shift down by its extra height
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}

			int rowBg = 0xB1DFF2;
			if (i == selectedIndex) rowBg = 0x6095;
			else if (i < 7) rowBg = 0xD9ECFF;
			else if (Boss.bodyItems[i - 7] != null) {
				if (Boss.bodyItems[i - 7].equipped) rowBg = 0xFFAA33;
				else if (GameCanvas.mainDialog != null
						&& (GameCanvas.mainDialog.mode2 == 19
							|| GameCanvas.mainDialog.mode2 == 20)
						&& Boss.bodyItems[i - 7].picked) {
					rowBg = 0x88D5FF;
				}
			}
			gfx.setColor(rowBg);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (s != null && s.template != null) {
				int ix = rowX + 16 + (s.template.category == 5 ? 5 : 0)
						+ (s.template.category == 10 || s.template.category == 12 ? -5 : 0);
				int iy = iconY + h / 2;
				ImageCache.drawSprite(gfx, s.template.iconId, ix, iy, 0, 3, true);

				int bonus = s.gValue;
				if (s.flag) {
					int left = leftInset + clipWidth - 13;
					int badgeY = iconY + 2;
					// blink between the two highlight images
					if (GameCanvas.frameCounter % 12 < 6) {
						gfx.drawImage(alertIconA, left, badgeY, 0);
					} else {
						gfx.drawImage(flashIcon, left - 10, badgeY + 8, 0);
					}
					if (i == selectedIndex) {
						Fonts.selected.drawText(gfx,
							(s.days > 0 ? s.days + "n" : "")
							+ (s.hours > 0 ? s.hours + "g" : ""),
							leftInset + clipWidth - 24, rowY + 5, 1);
					} else {
						Fonts.normal.drawText(gfx,
							(s.days > 0 ? s.days + "n" : "")
							+ (s.hours > 0 ? s.hours + "g" : ""),
							leftInset + clipWidth - 24, rowY + 5, 1);
					}
				}
			}

			if (s != null && s.template != null) {
				int extra = s.template.category == 5 ? 7 : 0;
				font.drawText(gfx, s.template.name + (s.gValue > 0 ? " +" + s.gValue : ""),
					textX + 5 + extra + (s.template.category == 5 ? 5 : 0), rowY + 5, 0);
				if (s.quantity > 1) {
					Fonts.highlighted.drawText(gfx, "" + s.quantity, rowX + 23, iconY + 10, 0, Fonts.normal);
				}

				int durLevel = 5 - s.level / 20;
				if (durLevel == 5) durLevel = 4;
				gfx.drawRegion(barImage, 0, durLevel * 15, 15, 15, 0,
					this.listX + clipWidth + 3, rowY + rowH + 3, 40);
			}

			if (i == selectedIndex) {
				paintSelectedItem(gfx, rowY, s);
			}
		}
	}

	/** Shop rows with a coin or gem price. */
	private void drawShopList(ScaledGraphics gfx) {
		gfx.setClip(listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);
		gfx.setColor(0);

		for (int i = 0; i < itemCount; i++) {
			int h = rowHeight - 1;
			int priceX = listX + 28;
			int rowY = originY + i * rowHeight;
			int priceW = clipWidth - 28;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;

			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.highlighted;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}

			if (i > selectedIndex) rowY += bodyOffset;
			gfx.setColor(i == selectedIndex ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			ItemInfo item = (ItemInfo) hintLabel.elementAt(i);
			font.drawText(gfx, item.label, listX + 5, rowY + 5, 0);

			if (item.coinPrice > 0) {
				Fonts.small.drawText(gfx, "" + item.coinPrice, priceX + priceW - 22, rowY + 7, 1);
				gfx.drawImage(badgeImage, priceX + priceW - 19, rowY + 5, 0);
			} else if (item.gemPrice > 0) {
				Fonts.small.drawText(gfx, "" + item.gemPrice, priceX + priceW - 22, rowY + 7, 1);
				gfx.drawImage(altBadgeImage, priceX + priceW - 19, rowY + 6, 0);
			}

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				// restore the list clip and translation
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

	/** Message rows with a title and a preview line. */
	private void drawMessageList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);

		if (this.inventory.size() == 0) return;

		for (int i = 0; i < this.inventory.size(); i++) {
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;

			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.selected;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}
			gfx.setColor(i == selectedIndex ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (this.inventory.size() > 0) {
				if (i == 0) {
					gfx.drawImage(bgImage2, rowX + 2, iconY + 2, 0);
					Fonts.highlighted.drawText(gfx, "10",
						this.listX + slotWidth - 30, iconY + 5, 0, Fonts.normal);
					gfx.drawImage(altBadgeImage,
						this.listX + slotWidth - 21, iconY + 6, 0);
				}
				font.drawText(gfx, ((TextEntry) this.inventory.elementAt(i)).title,
					rowX + (i == 0 ? 30 : 5), rowY + (i != 0 ? 1 : 5), 0);

				if (i != selectedIndex || !this.closing) {
					font.drawText(gfx, this.buttonLabels2[i],
						rowX + (i == 0 ? 30 : 5), rowY + 11, 0);
				}
			}

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

	/** Load the item thumbnails /item/0.png .. /item/5.png. */
	public static void loadItemIcons() {
		if (icons == null) {
			icons = new Image[6];
			for (int i = 0; i < icons.length; i++) {
				icons[i] = GameCanvas.loadImageFromRes("/item/" + i + ".png");
			}
		}
	}

	/** Release cached item thumbnails. */
	public static void unloadItemIcons() {
		icons = null;
	}

	/** Attribute rows: icon, name, value and bonus. */
	private void drawAttributeList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);

		for (int i = 0; i < this.entryNames.length; i++) {
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			Fonts valueFont = Fonts.normal;
			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = valueFont = Fonts.selectedLight;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}
			gfx.setColor(i == selectedIndex ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (icons != null && icons[i] != null) {
				gfx.drawImage(icons[i], rowX + 15, iconY + 11, 3);
			}
			font.drawText(gfx, this.entryNames[i], textX + 5, rowY + 5, 0);
			valueFont.drawText(gfx, this.itemCosts[i]
				+ (this.itemFlags[i] > 0 ? " (+" + this.itemFlags[i] + ")" : ""),
				focusIndex - 5, rowY + 5, 1);

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

	/** Ranking rows; entries of type -1 after the first are section headers. */
	private void drawRankingList(ScaledGraphics gfx) {
		int top = scrollOffset2 / rowHeight;
		int bottom = (scrollOffset2 + viewHeight) / rowHeight + 1;
		if (top < 0) top = 0;
		if (bottom > this.chatLog.size()) bottom = this.chatLog.size();

		gfx.setClip(this.listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);

		for (int i = top; i < bottom; i++) {
			RoomData entry = (RoomData) this.chatLog.elementAt(i);
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.selected;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}
			gfx.setColor(i == selectedIndex && entry.id != -1 ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (entry.id == -1 && i != 0) {
				Fonts.fontHighlight.drawText(gfx, entry.text, this.listX + 5, rowY + 5, 0);
			} else {
				try {
					// frames are stacked bottom-up by level
					int frame = ScaledGraphics.getImageHeight(iconImage) / 14 - entry.subId;
					gfx.drawRegion(iconImage, 0, 14 * (frame - 1), 12, 14, 0,
						rowX + 10, iconY + 11, 3);
				} catch (Exception e) {
					gfx.drawRegion(iconImage, 0, 0 * entry.subId, 12, 14, 0,
						rowX + 10, iconY + 11, 3);
				}
				Fonts.accent.drawText(gfx, entry.players, rowX + 21, rowY + 5, 0);
				font.drawText(gfx, entry.text, textX + 8, rowY + 5, 0);
				if (entry.id != -1) {
					Fonts.highlighted.drawText(gfx, "" + entry.money,
						this.listX + clipWidth - 5, rowY + 5, 1, Fonts.normal);
				}
			}

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

	/** Player rows of the current rank group; the own player and the top three are coloured. */
	private void drawTopPlayers(ScaledGraphics gfx) {
		gfx.setClip(this.listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);

		for (int i = 0; i < Boss.topTable[this.tabIndex].length; i++) {
			Boss player = Boss.topTable[this.tabIndex][i];
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = originY + i * rowHeight;
			int textW = clipWidth - 32;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.selected;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}

			int rowBg;
			if (i == selectedIndex) rowBg = 0x6095;
			else if (player.id == MyMidlet.player.id) rowBg = 0x51FFFF;
			else if (i < 3) rowBg = 0xFFBA51;
			else rowBg = 0xB1DFF2;
			gfx.setColor(rowBg);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (i == selectedIndex && this.closing) {
				player.facing = 0;
				player.drawBody(gfx, (float) (rowX + 15), (float) (iconY + 35));
			} else {
				player.drawHead(gfx, (float) (rowX + 15), (float) (iconY + 11));
			}
			(i != selectedIndex ? Fonts.nameNormal : Fonts.nameSelected).drawText(gfx,
				player.teamId + ". " + player.name, textX + 15, rowY + 1, 0);
			int labelOffset = 25;
			if (player.clan != null && player.clan.level != 0) labelOffset = 40;
			font.drawText(gfx, player.title, textX + textW - labelOffset, rowY + 12, 1);
			font.drawText(gfx, player.getLevelName(), textX + 5, rowY + 12, 0);

			if (player.state == 0) gfx.drawRegion(backgroundImage, 0, 0, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 1) gfx.drawRegion(backgroundImage, 0, 14, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 2) gfx.drawRegion(backgroundImage, 0, 7, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);

			ImageCache.drawSprite(gfx, player.iconIndex, clipWidth - 10, rowY + h / 2, 0, 3, true);
			if (player.clan != null && player.clan.level != 0) {
				player.drawClanIconAt(gfx, clipWidth - 28, rowY + h / 2);
			}

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

	/** Friend rows, or a hint when the friend list is empty. */
	private void drawFriendList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);

		if (this.friendList.size() == 0) {
			Fonts.normal.drawText(gfx, "Bạn có thể kết bạn bằng cách chọn",
				this.listX + clipWidth / 2, originY + viewHeight / 2 - 10, 2);
			Fonts.normal.drawText(gfx, "menu Kết bạn trong phòng chờ",
				this.listX + clipWidth / 2, originY + viewHeight / 2 + 10, 2);
			return;
		}

		for (int i = 0; i < this.itemCount; i++) {
			Boss player = (Boss) this.friendList.elementAt(i);
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.selected;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}
			gfx.setColor(i == selectedIndex ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (i == selectedIndex && this.closing) {
				player.facing = 0;
				player.drawBody(gfx, (float) (rowX + 15), (float) (iconY + 35));
			} else {
				player.drawHead(gfx, (float) (rowX + 15), (float) (iconY + 11));
			}
			(i != selectedIndex ? Fonts.nameNormal : Fonts.nameSelected).drawText(gfx,
				player.name, textX + 15, rowY + 1, 0);
			font.drawText(gfx, player.getLevelName(), textX + 5, rowY + 12, 0);
			if (player.state == 0) gfx.drawRegion(backgroundImage, 0, 0, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 1) gfx.drawRegion(backgroundImage, 0, 14, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 2) gfx.drawRegion(backgroundImage, 0, 7, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);

			ImageCache.drawSprite(gfx, player.iconIndex, clipWidth - 10, rowY + h / 2, 0, 3, true);
			if (player.clan != null && player.clan.level != 0) {
				player.drawClanIconAt(gfx, clipWidth - 28, rowY + h / 2);
			}

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

	/** Item rows of Player.slotItems. */
	private void drawEquipList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);
		gfx.setColor(0);

		for (int i = 0; i < this.itemCount; i++) {
			int rowX = this.listX;
			int iconY = originY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.selectedLight;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) {
				iconY += bodyOffset;
				rowY += bodyOffset;
			}
			gfx.setColor(i == selectedIndex ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);

			if (Boss.boxItems[i] != null) {
				int ix = rowX + 16 + (Boss.boxItems[i].template.category == 5 ? 5 : 0)
						+ (Boss.boxItems[i].template.category == 10 || Boss.boxItems[i].template.category == 12 ? -5 : 0);
				int iy = iconY + h / 2;
				ImageCache.drawSprite(gfx, Boss.boxItems[i].template.iconId, ix, iy, 0, 3, true);
				int extra = Boss.boxItems[i].template.category == 5 ? 7 : 0;
				font.drawText(gfx,
					Boss.boxItems[i].template.name + (Boss.boxItems[i].gValue > 0 ? " +" + Boss.boxItems[i].gValue : ""),
					textX + 5 + extra + (Boss.boxItems[i].template.category == 5 ? 5 : 0), rowY + 5, 0);
				if (Boss.boxItems[i].quantity > 1) {
					Fonts.highlighted.drawText(gfx, "" + Boss.boxItems[i].quantity,
						rowX + 23, iconY + 10, 0, Fonts.normal);
				}
			}

			if (i == selectedIndex) {
				paintSelectedItem(gfx, rowY, Boss.boxItems[i]);
			}
		}
	}

	/** Centered text rows of menuOptions. */
	private void drawOptionList(ScaledGraphics gfx) {
		gfx.setClip(listX, originY, clipWidth, viewHeight);
		gfx.translate(0, -scrollOffset2);
		gfx.setColor(0);

		if (cachedLabels.length == 0) return;

		for (int i = 0; i < this.itemCount; i++) {
			int h = rowHeight - 1;
			int rowY = originY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.menuNormal;
			if (i == selectedIndex) {
				rowH = selectedHeight;
				font = Fonts.selectedLight;
				gfx.setClip(2 + leftInset, rowY, clipWidth, h + bodyOffset);
			}
			if (i > selectedIndex) rowY += bodyOffset;
			gfx.setColor(i == selectedIndex ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + leftInset, rowY, slotWidth, rowH);
			font.drawText(gfx, cachedLabels[i],
				listX + (clipWidth >> 1), rowY + 5, 2);

			if (i == selectedIndex) {
				drawDialog(gfx, 2 + leftInset, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-scrollX, 0);
				gfx.translate(leftInset, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(listX, originY, clipWidth, viewHeight);
				gfx.translate(0, -scrollOffset2);
			}
		}
	}

    private void paintBag(ScaledGraphics g) {
        g.setClip(this.listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
        g.setColor(0);
        if (Boss.bagSlots.length == 0) {
            Fonts.normalFont.drawText(g, "Bal\u00f4 b\u1ecb h\u1ecfng", this.listX + 5, originY + 5, 0);
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            int x = this.listX;
            int iconY = originY + i * rowHeight;
            int rowInner = rowHeight - 1;
            int textX = this.listX + 32;
            int rowY = originY + i * rowHeight;
            int rowFill = rowHeight - 1;
            Fonts font = Fonts.normalFont;
            if (i == selectedIndex) {
                rowFill = selectedHeight;
                font = Fonts.title;
                g.setClip(2 + leftInset, rowY, clipWidth, rowInner + bodyOffset);
            }
            // rows below the selected one are pushed down by its expanded area
            if (i > selectedIndex) {
                iconY += bodyOffset;
                rowY += bodyOffset;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + leftInset, rowY, slotWidth, rowFill);
            if (Boss.bagSlots[i] != null) {
                int iconX = x + 16 + (Boss.bagSlots[i].template.category == 5 ? 5 : 0) + (Boss.bagSlots[i].template.category != 10 && Boss.bagSlots[i].template.category != 12 ? 0 : -5);
                int iconCenterY = iconY + rowInner / 2;
                ImageCache.drawSprite(g, Boss.bagSlots[i].template.iconId, iconX, iconCenterY, 0, 3, true);
                int textShift = Boss.bagSlots[i].template.category != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer(String.valueOf(Boss.bagSlots[i].template.name))
                        .append(Boss.bagSlots[i].gValue > 0 ? new StringBuffer(" +").append(Boss.bagSlots[i].gValue).toString() : "").toString(),
                        textX + 5 + textShift + (Boss.bagSlots[i].template.category == 5 ? 5 : 0), rowY + 5, 0);
                if (Boss.bagSlots[i].quantity > 1) {
                    Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(Boss.bagSlots[i].quantity)).toString(), x + 23, iconY + 10, 0);
                }
            }
            if (i == selectedIndex) {
                paintSelectedItem(g, rowY, Boss.bagSlots[i]);
            }
        }
    }

    private void paintEquipment(ScaledGraphics g) {
        g.setClip(this.listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
        g.setColor(0);
        for (int i = 0; i < itemCount; i++) {
            int x = this.listX;
            int iconY = originY + i * rowHeight;
            int rowInner = rowHeight - 1;
            int textX = this.listX + 32;
            int rowY = originY + i * rowHeight;
            int rowFill = rowHeight - 1;
            Fonts font = Fonts.normalFont;
            if (i == selectedIndex) {
                rowFill = selectedHeight;
                font = Fonts.title;
                g.setClip(2 + leftInset, rowY, clipWidth, rowInner + bodyOffset);
            }
            if (i > selectedIndex) {
                iconY += bodyOffset;
                rowY += bodyOffset;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + leftInset, rowY, slotWidth, rowFill);
            if (Boss.gemSlots[i] != null) {
                ImageCache.drawSprite(g, Boss.gemSlots[i].template.iconId, x + 16, iconY + rowInner / 2, 0, 3, true);
                int textShift = Boss.gemSlots[i].template.category != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer(String.valueOf(Boss.gemSlots[i].template.name))
                        .append(Boss.gemSlots[i].gValue > 0 ? new StringBuffer(" +").append(Boss.gemSlots[i].gValue).toString() : "").toString(),
                        textX + 5 + textShift, rowY + 5, 0);
            }
            if (i == selectedIndex) {
                paintSelectedItem(g, rowY, Boss.gemSlots[i]);
            }
        }
    }

    private void paintSelectedItem(ScaledGraphics g, int rowY, Item item) {
        int gemX = leftInset + 45;
        if (closing && item != null && item.count > 0) {
            // filled sockets show their gem icon, the rest an empty slot
            for (int socket = 0; socket < item.count; socket++) {
                if (socket < item.list.size()) {
                    ImageCache.drawSprite(g, Integer.parseInt(item.list.elementAt(socket).toString()), gemX, rowY + 18, 0, 0, true);
                } else {
                    g.drawImage(emptySlotImage, gemX, rowY + 18, 0);
                }
                gemX += 14;
            }
        }
        drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
        // restore the list's translation and clip
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-scrollX, 0);
        g.translate(leftInset, 0);
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
    }

    private void paintHeader(ScaledGraphics g) {
        g.setColor(14434);
        g.fillRect(leftInset + 1, 0, focusIndex - 2, 30);
        switch (this.mode2) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
                {
                    int tabX = this.cellHeight;
                    for (int i = 0; i < currentRows.length; i++) {
                        g.setColor(i == this.tabIndex ? 6805896 : 16773296);
                        // the selected tab blinks with the frame counter
                        if (i == this.tabIndex && GameCanvas.frameCounter % 8 > 1) {
                            if (currentRows.length > 4) {
                                g.drawImage(cornerImage, tabX, 2, 0);
                            } else {
                                g.drawImage(headerImage, tabX, 2, 0);
                            }
                        } else if (currentRows.length > 4) {
                            g.drawImage(iconRight, tabX, 2, 0);
                        } else {
                            g.drawImage(frameImage, tabX, 2, 0);
                        }
                        Fonts font = Fonts.tabFont;
                        if (!currentRows[i][1].equals("")) {
                            font.drawText(g, currentRows[i][0], tabX + columnWidth / 2, 4, 2);
                            font.drawText(g, currentRows[i][1], tabX + columnWidth / 2, 15, 2);
                        } else {
                            font.drawText(g, currentRows[i][0], tabX + columnWidth / 2, 10, 2);
                        }
                        tabX = tabX + this.cellHeight + columnWidth;
                    }
                    return;
                }
            case 4:
                Fonts.regular.drawText(g, "H\u00e0nh trang", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 6:
                Fonts.regular.drawText(g, Strings.inboxLabel(), leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 7:
                Fonts.regular.drawText(g, new StringBuffer("Ti\u1ec1m n\u0103ng: ").append(itemIndex).append(" \u0111i\u1ec3m").toString(),
                        leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 8:
                Fonts.regular.drawText(g, "Danh s\u00e1ch ph\u00f2ng", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 9:
                Fonts.regular.drawText(g, "B\u1ea1n b\u00e8", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 10:
                Fonts.regular.drawText(g, "B\u1ea3ng x\u1ebfp h\u1ea1ng", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 11:
                Fonts.regular.drawText(g, "Nhi\u1ec7m v\u1ee5", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 13:
                return;
            case 14:
                Fonts.regular.drawText(g, "N\u1ea1p ti\u1ec1n", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 15:
                Fonts.regular.drawText(g, "Bi\u1ec7t \u0111\u1ed9i", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 17:
                Fonts.regular.drawText(g, "Ch\u1ecdn map", leftInset + (slotWidth >> 1), 10, 2);
                return;
            case 22:
                Fonts.regular.drawText(g, "Th\u00e0nh t\u00edch", leftInset + (slotWidth >> 1), 10, 2);
                break;
            default:
                break;
        }
    }

    /** Draws a rounded white box with a black border. */
    public static void drawFrame(ScaledGraphics g, int x, int y, int w, int h, int unused, boolean unusedFlag) {
        g.setColor(0);
        g.fillRect(x + 6, y, w - 14 + 1, h);
        g.fillRect(x, y + 6, w, h - 12 + 1);
        g.setColor(16777215);
        g.fillRect(x + 6, y + 1, w - 12, h - 2);
        g.fillRect(x + 1, y + 6, w - 2, h - 12);
        g.drawRegion(borderImage, 0, 0, 7, 6, 0, x, y, 0);
        g.drawRegion(borderImage, 0, 0, 7, 6, 2, x + w - 7, y, 0);
        g.drawRegion(borderImage, 0, 0, 7, 6, 6, x, y + h - 7, 0);
        g.drawRegion(borderImage, 0, 0, 7, 6, 3, x + w - 7, y + h - 6, 0);
    }

    public final void reset() {
        if (GameCanvas.currentScene instanceof TrainingScreen) {
            GameCanvas.trainingScreen.menuOpen = false;
        }
        if (this == GameCanvas.mainDialog) {
            GameCanvas.subDialog = null;
        }
        GameCanvas.resetPointerState();
        dragStartY = 0;
        dragStartX = 0;
        dragging = false;
        // a pending refresh reloads the list instead of closing
        if (mode2 == 21 && tabIndex == 1 && dirty2) {
            dirty2 = false;
            refreshPending();
            scrollOffset = 0;
            scrollOffset2 = 0;
            selectedIndex = GameCanvas.hasPointer ? -1 : 0;
            return;
        }
        active = false;
        ready = true;
    }

    public final void update() {
        if (this.selectedIndex == -1) {
            this.bodyTarget = 0;
            this.bodyOffset = 0;
        } else if (this.closing && this.bodyOffset != this.bodyTarget) {
            this.rowSpacing = this.bodyTarget - this.bodyOffset << 2;
            this.colSpacing += this.rowSpacing;
            this.bodyOffset += this.colSpacing >> 4;
            this.colSpacing &= 15;
        }

        if (GameCanvas.hasPointer && this.cooldown > 0) {
            --this.cooldown;
        }

        GameMenu menu = this;
        // dragging past either edge switches to the previous or next page
        if (menu.pageCount > 1 && menu.canScroll && !Notice.visible) {
            if (menu.scrollOffset2 < -50) {
                menu.canScroll = false;
                if (menu.pageIndex <= 0) {
                    ServerCommands.getInstance().requestPage((byte) (menu.pageCount - 1));
                } else {
                    ServerCommands.getInstance().requestPage((byte) (menu.pageIndex - 1));
                }
            } else if (menu.scrollOffset2 > menu.maxScroll + 50) {
                menu.canScroll = false;
                if (menu.pageIndex >= menu.pageCount - 1) {
                    ServerCommands.getInstance().requestPage((byte) 0);
                } else {
                    ServerCommands.getInstance().requestPage((byte) (menu.pageIndex + 1));
                }
            }
        }
        if (menu.mode2 == 0 && menu.canScroll && menu.equals(GameCanvas.mainDialog) && menu.tabIndex < Boss.shopItems.length
                && menu.costs[menu.tabIndex] > 1 && !Notice.visible
                && menu.costs[menu.tabIndex] > 1) {
            if (menu.scrollOffset2 < -50) {
                menu.canScroll = false;
                if (menu.costs2[menu.tabIndex] <= 0) {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) (menu.costs[menu.tabIndex] - 1));
                } else {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) (menu.costs2[menu.tabIndex] - 1));
                }
            } else if (menu.scrollOffset2 > menu.maxScroll + 50) {
                menu.canScroll = false;
                if (menu.costs2[menu.tabIndex] >= menu.costs[menu.tabIndex] - 1) {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) 0);
                } else {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) (menu.costs2[menu.tabIndex] + 1));
                }
            }
        }

        if (menu.scrollX != menu.restScrollX && !menu.dragging) {
            menu.anchorX = menu.restScrollX - menu.scrollX << 2;
            menu.cursorX += menu.anchorX;
            menu.scrollX += menu.cursorX >> 3;
            menu.cursorX &= 15;
        }

        if (Math.abs(menu.restScrollX - menu.scrollX) < 10) {
            menu.scrollX = menu.restScrollX;
        }

        if (menu.ready) {
            menu.ready = false;
            menu.restScrollX = menu.clipWidth;
        }

        if (menu.restScrollX >= menu.clipWidth - 10 && menu.scrollX >= menu.clipWidth - 10 && menu.layoutMode == 0) {
            menu.active2 = false;
            if (menu.mode2 == 7) {
                icons = null;
            }
        }

        // fling: move by the velocity and let it decay
        if (menu.flingVelocity != 0 && !menu.dragging) {
            menu.scrollOffset += menu.flingVelocity / 100;
            if (menu.scrollOffset < 0) {
                menu.scrollOffset = 0;
            } else if (menu.scrollOffset > menu.maxScroll) {
                menu.scrollOffset = menu.maxScroll;
            } else {
                menu.scrollOffset2 = menu.scrollOffset;
            }

            menu.flingVelocity = menu.flingVelocity * 9 / 10;
            if (menu.flingVelocity < 100 && menu.flingVelocity > -100) {
                menu.flingVelocity = 0;
            }
        }

        if (menu.scrollOffset2 != menu.scrollOffset && !menu.dragging) {
            menu.scrollStep = menu.scrollOffset - menu.scrollOffset2 << 2;
            menu.cursorY += menu.scrollStep;
            menu.scrollOffset2 += menu.cursorY >> 4;
            menu.cursorY &= 15;
        }

        menu.savedScrolls[menu.tabIndex] = menu.scrollOffset2;
        if (Notice.visible) {
            return;
        }

        if (dialog != null && dialog.active) {
            dialog.tick();
            return;
        }

        if (detailMode > 0) {
            detailMode--;

            if (detailMode == 0) {
                fireSelections[tabIndex] = selectedIndex;
                new StringBuffer("DO FIRE AT ").append(selectedIndex);
                MathUtil.noOp();
                switch (mode2) {
                    case 0:
                    case 1: {
                        if (tabIndex == Boss.shopItems.length) {
                            showEquipMenu();
                            break;
                        }
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                            this.actionButtons = new ObjectList("cmd do fire shop");
                            this.selectedItem = Boss.shopItems[this.tabIndex][this.selectedIndex];
                            if (this.mode == 1 && this.selectedItem != null) {
                                if (this.selectedItem.gold > 0 && this.selectedItem.gem > 0) {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.goldLabel(),
                                            this, 1101, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.gemLabel(),
                                            this, 1102, this.selectedItem));
                                } else {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " 1", this, 1020, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " 10", this, 1021, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " 50", this, 1022, this.selectedItem));
                                }
                            }
                            if (this.mode == 0) {
                                if (this.selectedItem.gold > 0 && this.selectedItem.gem > 0) {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.goldLabel(),
                                            this, 1101, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.gemLabel(),
                                            this, 1102, this.selectedItem));
                                } else {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel(), this, 1020, this.selectedItem));
                                }
                            }
                            this.showItemInfo(this.selectedItem);
                            boolean touchScreen = GameCanvas.hasPointer;
                        }
                        break;
                    }
                    case 2:
                        if (tabIndex == 0) {
                            showTakeOutMenu();
                            break;
                        }
                        if (tabIndex == 1) {
                            showBagItemMenu();
                        }
                        break;
                    case 4:
                        showEquipMenu();
                        break;
                    case 5:
                        if (tabIndex == 0) {
                            showTakeOutMenu();
                            break;
                        }
                        if (tabIndex == 1) {
                            showBagItemMenu();
                            break;
                        }
                        showEquipMenu();
                        break;
                    case 6:
                        if (this.selectedIndex != -1) {
                            TextEntry info = (TextEntry) this.inventory.elementAt(this.selectedIndex);
                            this.actionButtons = new ObjectList("cmd do fire mail");
                            if (this.selectedIndex > 0) {
                                this.actionButtons.addElement(new Button(Strings.replyLabel(), this, 1030, null));
                                this.actionButtons.addElement(new Button(Strings.deleteLabel(), this, 1031, null));
                                this.actionButtons.addElement(new Button(Strings.forwardLabel(), this, 1032, info));
                                if (!info.title.equals("ADMIN")) {
                                    this.actionButtons.addElement(new Button(Strings.rankingLabel(), this, 1033, info));
                                }
                            } else {
                                this.actionButtons.addElement(new Button("Chat", this, 1035, null));
                            }
                            this.showText("|0|1|" + info.body, null);
                        }
                        break;
                    case 7:
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                            if (this.itemIndex <= 0) {
                                GameCanvas.showMessage("B\u1ea1n h\u00e3y ti\u1ebfp t\u1ee5c chi\u1ebfn \u0111\u1ea5u \u0111\u1ec3 c\u00f3 th\u00eam \u0111i\u1ec3m ti\u1ec1m n\u0103ng.");
                                break;
                            }
                            this.actionButtons = new ObjectList("cmd dofire level");
                            if (this.itemIndex > 0) {
                                this.actionButtons.addElement(new Button("T\u0103ng", this, 1060, null));
                            }
                            if (this.itemIndex > 0) {
                                this.showText("", null);
                            }
                        }
                        break;
                    case 8: {
                        GameCanvas.pointerPressed = false;
                        this.closing = false;
                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        this.bodyTarget = 0;
                        this.bodyOffset = 0;
                        if (this.selectedIndex != -1) {
                            if (this.selectedIndex == 0) {
                                this.handleAction(1094, (Object) null);
                                break;
                            }
                            RoomData room = (RoomData) this.chatLog.elementAt(this.selectedIndex);
                            if (room.id != -1) {
                                if (room.subId == -1) {
                                    ServerCommands.getInstance().sendSubAction((byte) 1, room.zone, null);
                                }
                                new StringBuffer(String.valueOf(Strings.roomLabel())).append(" ").append(room.subId);
                                BattleScreen.selectedRoom = room.id;
                                BattleScreen.selectedZone = room.zone;
                                if (room.subId != -1) {
                                    ServerCommands.getInstance().sendCodeAndText(room.id, room.subId, "");
                                }
                                Notice.show();
                            }
                        }
                        break;
                    }
                    case 9:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire friend");
                            Boss friend = (Boss) this.friendList.elementAt(this.selectedIndex);
                            this.actionButtons.addElement(new Button("Chat", this, 1073, friend));
                            this.actionButtons.addElement(new Button(Strings.friendLabel(), this, 1070, friend));
                            Boss selectedFriend = (Boss) this.friendList.elementAt(this.selectedIndex);
                            this.showText("|1|" + selectedFriend.levelText, null);
                        }
                        break;
                    case 10:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire top player");
                            this.actionButtons.addElement(new Button("T\u00e1n g\u1eabu", this, 1073, null));
                            this.actionButtons.addElement(new Button(Strings.rankingLabel(), this, 1071, null));
                            this.showText("", null);
                        }
                        break;
                    case 14:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("command fire money");
                            if (this.selectedIndex == 3) {
                                this.actionButtons.addElement(new Button("\u0110\u1ed5i", this, 1084, null));
                            } else {
                                this.actionButtons.addElement(new Button("N\u1ea1p ti\u1ec1n", this, 1084, null));
                            }
                            this.showText("", null);
                        }
                        break;
                    case 15:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire biet doi");
                            ItemInfo squad = (ItemInfo) this.hintLabel.elementAt(this.selectedIndex);
                            if (squad.coinPrice != -1) {
                                this.actionButtons.addElement(new Button(Strings.buyLabel(), this, 1090, squad));
                            } else if (squad.gemPrice != -1) {
                                this.actionButtons.addElement(new Button(Strings.buyLabel(), this, 1091, squad));
                            }
                            String title = String.valueOf("") + "|0|1|" + squad.label;
                            String withTime = title + "\n|0|1|Th\u1eddi gian: " + squad.flagA + " gi\u1edd";
                            String withSeparator = withTime + "\n--";
                            this.showText(withSeparator + "\n|3|C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: " + squad.flagB, null);
                        }
                        break;
                    case 16: {
                        if (tabIndex == 0) {
                            showBagItemMenu();
                            break;
                        }
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                            int labelCount;
                            if ((labelCount = cachedLabels.length) == 2) {
                                switch (this.selectedIndex) {
                                    case 0:
                                        ((Screen) GameCanvas.currentScene).handleAction(1003, (Object) null);
                                        this.closing = false;
                                        if (this.scrollOffset > this.maxScroll) {
                                            this.scrollOffset = this.maxScroll;
                                        }
                                        this.bodyTarget = 0;
                                        this.bodyOffset = 0;
                                        this.reset();
                                        break;
                                    case 1:
                                        ((Screen) GameCanvas.currentScene).handleAction(1005, (Object) null);
                                        this.closing = false;
                                        if (this.scrollOffset > this.maxScroll) {
                                            this.scrollOffset = this.maxScroll;
                                        }
                                        this.bodyTarget = 0;
                                        this.bodyOffset = 0;
                                        this.reset();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            switch (this.selectedIndex) {
                                case 0:
                                    if (this.canBuy) {
                                        ((Screen) GameCanvas.currentScene).handleAction(15000, PlayerManager.getActivePlayer());
                                    } else if (this.canSell) {
                                        ((Screen) GameCanvas.currentScene).handleAction(15002, PlayerManager.getActivePlayer());
                                    } else if (this.canClone) {
                                        ((Screen) GameCanvas.currentScene).handleAction(15004, PlayerManager.getActivePlayer());
                                    } else if (this.canEquip) {
                                        ((Screen) GameCanvas.currentScene).handleAction(15005, PlayerManager.getActivePlayer());
                                    }
                                    this.closing = false;
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.maxScroll;
                                    }
                                    this.bodyTarget = 0;
                                    this.bodyOffset = 0;
                                    this.reset();
                                    break;
                                case 1:
                                    ((Screen) GameCanvas.currentScene).handleAction(1003, (Object) null);
                                    this.closing = false;
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.maxScroll;
                                    }
                                    this.bodyTarget = 0;
                                    this.bodyOffset = 0;
                                    this.reset();
                                    break;
                                case 2:
                                    ((Screen) GameCanvas.currentScene).handleAction(1005, (Object) null);
                                    this.closing = false;
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.maxScroll;
                                    }
                                    this.bodyTarget = 0;
                                    this.bodyOffset = 0;
                                    this.reset();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 17:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire map");
                            this.actionButtons.addElement(new Button(Strings.confirmLabel(), this, 1092, null));
                            this.lines = null;
                            this.wrapMenuLines();
                            this.selectedHeight = 54 + (this.actionButtons.size() > 0 ? 33 : 0) + this.rowHeight;
                            this.bodyOffset = 0;
                            this.bodyTarget = this.selectedHeight - (this.rowHeight - 1);
                        }
                        break;
                    case 18:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire top player");
                            Boss player = Boss.topTable[this.tabIndex][this.selectedIndex];
                            this.actionButtons.addElement(new Button("T\u00e1n g\u1eabu", this, 1073, player));
                            this.actionButtons.addElement(new Button(Strings.rankingLabel(), this, 1037, player));
                            this.showText("", null);
                        }
                        break;
                    case 19:
                        if (tabIndex == 0) {
                            openRingMenu();
                        }
                        if (tabIndex == 1) {
                            openGemMenu();
                        }
                        break;
                    case 20:
                        if (tabIndex == 0) {
                            openRingMenu();
                        }
                        if (tabIndex == 1) {
                            openGemMenu();
                        }
                        if (tabIndex == 2) {
                            showEquipMenu();
                        }
                        break;
                    case 21: {
                        new StringBuffer("vo day currTabIndex= ").append(this.tabIndex);
                        MathUtil.noOp();
                        if (this.tabIndex == 0) {
                            if (Boss.self.clan == null) {
                                if (this.selectedIndex == 0) {
                                    MathUtil.noOp();
                                    this.closeSubMenu();
                                    this.selectedIndex = -1;
                                    if (GameCanvas.mainDialog.chatMode) {
                                        if (this.hoverRow == 0) {
                                            this.handleAction(4004, this.selectedCard);
                                        }
                                    } else if (this.hoverRow == 0) {
                                        GameCanvas.chatPrompt.open(Strings.inputDialogTitle(),
                                                new Button(Strings.confirmLabel(), this, 2006, GameCanvas.chatPrompt.input.getText()),
                                                new Button(Strings.okLabel(), this, 2005, null), 0);
                                        GameCanvas.chatPrompt.show();
                                        if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                                            GameCanvas.chatPrompt.input.openKeyboard();
                                        }
                                    } else if (this.hoverRow == 1) {
                                        Notice.show();
                                        GameCanvas.showConfirm(Strings.questionTitle(),
                                                new Button(Strings.confirmLabel(), this, 6002, null),
                                                new Button(Strings.declineLabel(), this, 6003, null));
                                    }
                                } else if (this.selectedIndex != -1) {
                                    if (this.selectedIndex == 1) {
                                        if (this.inGuild) {
                                            ServerCommands.getInstance().sendClanSearch("");
                                        }
                                    } else if (this.inGuild) {
                                        this.selectedCard = this.getSelectedMessage();
                                        if (this.selectedCard != null) {
                                            this.actionButtons = new ObjectList("");
                                            this.actionButtons.addElement(new Button(Strings.transferLabel(), this, 4004, this.selectedCard));
                                            this.actionButtons.addElement(new Button(Strings.viewLabel(), this, 4001, this.selectedCard));
                                            this.showMessage(this.selectedCard);
                                        }
                                    } else if (this.chatMode) {
                                        this.detailItem = this.getSelectedItem2();
                                        if (this.detailItem != null) {
                                            this.actionButtons = new ObjectList("");
                                            this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.selectedCard));
                                            this.showTradeInfo(this.detailItem);
                                        }
                                    }
                                }
                            } else if (this.selectedIndex == 0) {
                                MathUtil.noOp();
                                this.closeSubMenu();
                                if (this.dirty) {
                                    MathUtil.noOp();
                                    if (this.hoverRow == 0) {
                                        if (this.secondaryList.size() > 1) {
                                            GameCanvas.chatPrompt.open(Strings.confirmDialogTitle(),
                                                    new Button(Strings.confirmLabel(), this, 2007, null),
                                                    new Button(Strings.okLabel(), this, 2005, null), 0);
                                            GameCanvas.chatPrompt.show();
                                            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                                                GameCanvas.chatPrompt.input.openKeyboard();
                                            }
                                        } else {
                                            this.primaryList = null;
                                            this.inGuild = false;
                                            this.chatMode = true;
                                            this.dirty = false;
                                            this.itemCount = this.secondaryList.size() + 2;
                                            this.updateLayout();
                                        }
                                    }
                                    if (this.hoverRow == 1) {
                                        this.primaryList = null;
                                        this.inGuild = false;
                                        this.chatMode = true;
                                        this.dirty = false;
                                        this.itemCount = this.secondaryList.size() + 2;
                                        this.updateLayout();
                                    }
                                } else if (this.chatMode) {
                                    new StringBuffer("isMember cSelect= ").append(this.hoverRow);
                                    MathUtil.noOp();
                                    if (this.hoverRow == 0) {
                                        this.inGuild = false;
                                        this.chatMode = false;
                                        this.dirty = true;
                                        this.itemCount = EquipEntry.messages.size() + 2;
                                        this.updateLayout();
                                    }
                                    if (this.hoverRow == 1) {
                                        if (this.secondaryList.size() > 1) {
                                            ServerCommands.getInstance().sendLeaveRequest();
                                        } else {
                                            this.showConnectDialog();
                                        }
                                    }
                                    if (this.hoverRow == 2) {
                                        if (this.secondaryList.size() > 1) {
                                            this.showConnectDialog();
                                        } else {
                                            ServerCommands.getInstance().sendSelection((byte) 3, (short) -1, null, (byte) 0);
                                        }
                                    }
                                    if (this.hoverRow == 3) {
                                        ServerCommands.getInstance().sendSelection((byte) 3, (short) -1, null, (byte) 0);
                                    }
                                }
                            } else if (this.selectedIndex == 1) {
                                if (this.inGuild) {
                                    ServerCommands.getInstance().sendClanSearch("");
                                }
                            } else if (this.inGuild) {
                                this.selectedCard = this.getSelectedMessage();
                                if (this.selectedCard != null) {
                                    this.actionButtons = new ObjectList("");
                                    this.actionButtons.addElement(new Button(Strings.viewLabel(), this, 4001, this.selectedCard));
                                    this.showMessage(this.getSelectedMessage());
                                }
                            } else if (this.chatMode) {
                                MathUtil.noOp();
                                this.detailItem = this.getSelectedItem2();
                                if (this.detailItem != null) {
                                    this.actionButtons = new ObjectList("");
                                    MathUtil.noOp();
                                    if (this.primaryList != null) {
                                        this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, null));
                                        MathUtil.noOp();
                                    } else if (this.secondaryList != null) {
                                        MathUtil.noOp();
                                        new StringBuffer("my role= ").append(Boss.self.clanRole);
                                        MathUtil.noOp();
                                        if (Boss.self.id == this.detailItem.id || Boss.self.clanRole == 2) {
                                            this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.detailItem));
                                        }
                                        if (Boss.self.clanRole < 2 && Boss.self.id != this.detailItem.id) {
                                            if (this.detailItem.role == 0 || this.detailItem.role == 1) {
                                                this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.detailItem));
                                            }
                                            if (this.detailItem.role == 2) {
                                                MathUtil.noOp();
                                                this.actionButtons.addElement(new Button(Strings.kickLabel(), this, 5002, this.detailItem));
                                            }
                                            if (Boss.self.clanRole == 0) {
                                                this.actionButtons.addElement(new Button(Strings.changeRoleLabel(), this, 5001, this.detailItem));
                                                if (this.detailItem.role == 1) {
                                                    this.actionButtons.addElement(new Button(Strings.banLabel(), this, 5003, this.detailItem));
                                                }
                                            }
                                        }
                                        if (Boss.self.clanRole < this.detailItem.role) {
                                            this.actionButtons.addElement(new Button(Strings.promoteLabel(), this, 5004, this.detailItem));
                                        }
                                    }
                                    this.showTradeInfo(this.detailItem);
                                }
                            } else if (this.dirty) {
                                this.currentMessage = this.findCategory();
                                if (this.currentMessage != null) {
                                    new StringBuffer("curr Mess type= ").append(this.currentMessage.type);
                                    MathUtil.noOp();
                                    if (this.currentMessage.type == 0) {
                                        this.actionButtons = new ObjectList("");
                                        this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.currentMessage));
                                        if (this.currentMessage.buttons == null) {
                                            this.showQuestInfo(this.currentMessage);
                                        }
                                    } else if (this.currentMessage.type == 2 && this.currentMessage.buttons != null) {
                                        if (this.hoverRow == 0) {
                                            ServerCommands.getInstance().answerMessage(this.currentMessage.messageId, (byte) 1);
                                            this.closeSubMenu();
                                            this.selectedIndex = -1;
                                        } else if (this.hoverRow == 1) {
                                            ServerCommands.getInstance().answerMessage(this.currentMessage.messageId, (byte) 0);
                                            this.closeSubMenu();
                                            this.selectedIndex = -1;
                                        }
                                    }
                                }
                            }
                            this.prepareSelection();
                        }
                        if (this.tabIndex == 1) {
                            if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                                if (!this.dirty2) {
                                    this.selectedCard = this.selectedIndex < 0 ? null
                                            : this.selectedIndex > this.slots.length - 1 ? null : this.slots[this.selectedIndex];
                                    if (this.selectedCard != null) {
                                        this.actionButtons = new ObjectList("");
                                        this.actionButtons.addElement(new Button(Strings.viewLabel(), this, 4001, this.selectedCard));
                                        this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, null));
                                        this.showMessage(this.selectedCard);
                                    }
                                } else {
                                    ObjectList members = this.primaryList != null ? this.primaryList : this.secondaryList;
                                    this.detailItem = this.selectedIndex < 0 ? null
                                            : this.selectedIndex > members.size() - 1 ? null
                                            : (TradeItem) members.elementAt(this.selectedIndex);
                                    this.actionButtons = new ObjectList("");
                                    this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, null));
                                    this.showTradeInfo(this.detailItem);
                                }
                            }
                        }
                        if (this.tabIndex == 2) {
                            new StringBuffer("select= ").append(this.selectedIndex);
                            MathUtil.noOp();
                            if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                                this.actionButtons = new ObjectList("cmd do fire shop");
                                this.selectedItem = this.entries[this.selectedIndex];
                                if (this.selectedItem != null) {
                                    if (this.selectedItem.gold > 0) {
                                        this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.goldLabel(),
                                                this, 6000, this.selectedItem));
                                    }
                                    if (this.selectedItem.gem > 0) {
                                        this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.gemLabel(),
                                                this, 6001, this.selectedItem));
                                    }
                                }
                                this.showItemInfo(this.selectedItem);
                                boolean touchScreen = GameCanvas.hasPointer;
                            }
                        }
                        if (this.tabIndex == 3) {
                            if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                                this.actionButtons = new ObjectList("cmd do fire shop");
                                this.selectedItem = this.buyItems[this.selectedIndex];
                                if (this.selectedItem != null) {
                                    this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.selectedItem));
                                }
                                this.showItemInfo(this.selectedItem);
                            }
                        }
                        break;
                    }
                    case 22: {
                        new StringBuffer("select= ").append(this.selectedIndex);
                        MathUtil.noOp();
                        Notice entry;
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                                && (entry = (Notice) this.headerLabel.elementAt(this.selectedIndex)) != null) {
                            if (entry.kind == 1) {
                                this.actionButtons = new ObjectList("");
                                this.actionButtons.addElement(new Button(Strings.answerLabel(), this, 7000, entry));
                                this.filterEnabled = false;
                                this.showText("", null);
                                break;
                            }
                            if (entry.kind == 0) {
                                this.filterEnabled = true;
                                this.actionButtons = new ObjectList("");
                                this.actionButtons.addElement(new Button(Strings.answerLabel(), this, 7000, entry));
                                this.showText("", null);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                // keep the selected row inside the visible area
                if (selectedIndex != -1 && closing) {
                    if (selectedIndex * rowHeight + selectedHeight > scrollOffset2 + viewHeight) {
                        scrollOffset = scrollOffset2 + (selectedIndex * rowHeight + selectedHeight - scrollOffset2 - viewHeight);
                    }
                    if (selectedIndex * rowHeight < scrollOffset2) {
                        scrollOffset = scrollOffset2 + (selectedIndex * rowHeight - scrollOffset2);
                    }
                }
            }
        }
    }

  private void openGemMenu()
  {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.itemCount)) {
      return;
    }
    if (Boss.wornItems[this.selectedIndex] != null) {
      this.actionButtons = new ObjectList("");
      this.actionButtons.addElement(new Button("Nhập ngọc", this, 2002, null));
      this.actionButtons.addElement(new Button("Hủy nhập", this, 2003, null));
      showItemInfo(Boss.wornItems[this.selectedIndex]);
    }
  }

  private void showTakeOutMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.itemCount)) {
      return;
    }
    if (Boss.boxItems[this.selectedIndex] != null) {
      this.actionButtons = new ObjectList("cmd do fire inventory");
      this.actionButtons.addElement(new Button("Lấy ra", this, 1053, null));
      showItemInfo(Boss.boxItems[this.selectedIndex]);
    }
  }

  private void showBagItemMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.itemCount)) {
      return;
    }
    if (Boss.bagSlots[this.selectedIndex] != null) {
      this.actionButtons = new ObjectList("cmd do fire balo");
      if ((GameCanvas.currentScene instanceof TrainingScreen)) {
        this.actionButtons.addElement(new Button("Sử dụng", this, 1057, null));
      }
      else
        this.actionButtons.addElement(new Button("Xóa", this, 1056, null));
      showItemInfo(Boss.bagSlots[this.selectedIndex]);
    }
  }

  private void openRingMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.itemCount)) {
      return;
    }
    if (Boss.gemSlots[this.selectedIndex] != null) {
      this.actionButtons = new ObjectList("");
      this.actionButtons.addElement(new Button("Đính ngọc", this, 1098, null));
      this.actionButtons.addElement(new Button("Hủy đính", this, 1099, null));
      showItemInfo(Boss.gemSlots[this.selectedIndex]);
    }
  }

  private void wrapMenuLines() {
    this.buttonLabels3 = new String[this.actionButtons.size()][];
    for (int i = 0; i < this.actionButtons.size(); i++) {
      Button btn = (Button)this.actionButtons.elementAt(i);
      this.buttonLabels3[i] = Fonts.font.wrap(btn.label, 36);
    }
  }

  private void showEquipMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.itemCount)) return;
    Item item;
    if (this.selectedIndex < 7) {
      if (Boss.playerBody[this.selectedIndex] != null) {
        this.actionButtons = new ObjectList("cmd o fire my equip");
        this.actionButtons.addElement(new Button("Tháo ra", this, 1050, null));
        this.actionButtons.addElement(new Button("Sử dụng", this, 1093, null));
        item = Boss.playerBody[this.selectedIndex];
        String text = "";
        if (item.options != null) {
          for (int i = 0; i < item.options.length; i++) {
            if ((item.options[i].type.code == 15) || (item.options[i].type.code == 16) || (item.options[i].type.code == 17)) continue;
            String line = item.options[i].formatValue();
            if (line.equals("")) continue;
            if (i == 0) text = new StringBuffer(String.valueOf(text)).append("|").append(0).append("|").append(0).append("|").append(line).toString(); else
              text = new StringBuffer(String.valueOf(text)).append("\n|").append(0).append("|").append(0).append("|").append(line).toString();
          }
        }
        text = new StringBuffer(String.valueOf(text)).append("\n|").append(0).append("|").append(0).append("|").append(new StringBuffer("Cấp độ yêu cầu: ").append(item.template.requiredLevel).toString()).toString();
        text = new StringBuffer(String.valueOf(text)).append("\n").append("--").toString();
        text = new StringBuffer(String.valueOf(text)).append("\n|").append(3).append("|").append(item.template.description).toString();
        showText(text, item);
      }
    }
    else if (Boss.bodyItems[(this.selectedIndex - 7)] != null) {
      this.actionButtons = new ObjectList("cmd do fire my equip");
      if ((GameCanvas.mainDialog == null) || ((GameCanvas.mainDialog.mode2 != 19) && (GameCanvas.mainDialog.mode2 != 20))) {
        item = Boss.bodyItems[(this.selectedIndex - 7)];
        // the bag holds at most two of each of the items 220 and 221
        if (item.template.category == 10) {
          if (((!item.equipped) || 
            (item.template.id == 220) || 
            (item.template.id == 221)) && 
            (getBagItemCount(item.template.id) < 2)) {
            this.actionButtons.addElement(new Button("Cất vào balô", this, 1054, null));
          }
        }
        else if (item.template.category == 5) {
          this.actionButtons.addElement(new Button("Trang bị", this, 1051, null));
          if (((!item.equipped) || 
            (item.template.id == 220) || 
            (item.template.id == 221)) && 
            (getBagItemCount(item.template.id) < 2)) {
            this.actionButtons.addElement(new Button("Cất vào balô", this, 1054, null));
          }
        }
        else {
          this.actionButtons.addElement(new Button("Trang bị", this, 1051, null));
        }

        this.actionButtons.addElement(new Button("Cất vào rương", this, 1052, null));
        if ((GameCanvas.mainDialog != null) && ((GameCanvas.mainDialog.mode2 == 1) || (GameCanvas.mainDialog.mode2 == 0)))
          this.actionButtons.addElement(new Button("Bán", this, 1058, null));
        else {
          this.actionButtons.addElement(new Button("Sử dụng", this, 1059, null));
        }
      }
      else {
        item = Boss.bodyItems[(this.selectedIndex - 7)];
        if (!item.picked) {
          if (item.template.category != 12) {
            this.actionButtons.addElement(new Button("Trang bị", this, 1051, null));
          }
          if ((item.template.category == 12) || (item.template.category == 14) || (item.template.category == 15))
            this.actionButtons.addElement(new Button("Nhập ngọc", this, 2000, item));
          else {
            this.actionButtons.addElement(new Button("Sử dụng", this, 1059, null));
          }
        }

        if (item == Boss.gemSlots[0]) {
          this.actionButtons.addElement(new Button("Hủy đính", this, 1100, item));
        } else if (item == Boss.gemSlots[1]) {
          this.actionButtons.addElement(new Button("Hủy đính", this, 1100, item));
        } else if ((!item.equipped) && (item.template.category != 10)) {
          if (!item.picked) {
            if ((item.count - item.list.size() > 0) || (item.template.category == 12))
              this.actionButtons.addElement(new Button("Đính ngọc", this, 1097, Boss.bodyItems[(this.selectedIndex - 7)]));
          }
          else
            this.actionButtons.addElement(new Button("Đóng", this, 2001, null));
        }
      }

      showItemInfo(Boss.bodyItems[(this.selectedIndex - 7)]);
    }
  }

  private static int getBagItemCount(int blessingId) {
    if ((blessingId != 220) && (blessingId != 221))
      return -1;
    int count220 = 0;
    int count221 = 0;
    for (int i = 0; i < Boss.bagSlots.length; i++) {
      if (Boss.bagSlots[i] == null) continue;
      if (Boss.bagSlots[i].template.id == 220) {
        count220++;
      }
      if (Boss.bagSlots[i].template.id == 221)
        count221++;
    }
    if (blessingId == 220)
      return count220;
    if (blessingId == 221)
      return count221;
    return -1;
  }

  private Item getSelectedItem()
  {
    if (this.selectedIndex == -1) {
      return null;
    }
    return Boss.shopItems[this.tabIndex][this.selectedIndex];
  }

  private void showItemInfo(Item item) {
    String text = "";
    if (item.options != null) {
      ItemSlot2[] stats = copyStats(item.options);
      for (int i = 0; i < item.options.length; i++) {
        if (item.options[i].enabled) {
          stats = removeStat(stats, item.options[i]);
        }
      }
      item.options = copyStats(stats);
      boolean hasDiff = mergeStats(item);
      String line;
      for (int i = 0; i < item.options.length; i++) {
        if ((item.options[i].type.code != 15) && (item.options[i].type.code != 16) && (item.options[i].type.code != 17)) {
          if (!hasDiff) {
            line = item.options[i].formatValue();
            if (line.equals("")) continue;
            if (i != 0) {
              text = new StringBuffer(String.valueOf(text)).append("\n").toString();
            }
            text = new StringBuffer(String.valueOf(text)).append("|").append(0).append("|").append(0).append("|").append(line).toString();
          }
          else
          {
            if (item.options[i].enabled) {
              line = item.options[i].formatDelta();
            } else if (item.options[i].delta != 0)
              line = new StringBuffer(String.valueOf(item.options[i].formatValue())).append(" (").append(item.options[i].delta > 0 ? "+" : "").append(item.options[i].delta).append(")").toString();
            else {
              line = item.options[i].formatValue();
            }
            if (line.equals("")) continue;
            if (i != 0) {
              text = new StringBuffer(String.valueOf(text)).append("\n").toString();
            }
            // colour 1 marks a gain, colour 7 a loss
            if (item.options[i].delta > 0) {
              text = new StringBuffer(String.valueOf(text)).append("|").append(1).append("|").append(0).append("|").append(line).toString();
            }
            else if (item.options[i].delta < 0) {
              text = new StringBuffer(String.valueOf(text)).append("|").append(7).append("|").append(0).append("|").append(line).toString();
            }
            else
              text = new StringBuffer(String.valueOf(text)).append("|").append(0).append("|").append(0).append("|").append(line).toString();
          }
        }
      }
    }
    text = new StringBuffer(String.valueOf(text)).append("\n|").append(0).append("|").append(0).append("|").append(new StringBuffer("Cấp độ yêu cầu: ").append(item.template.requiredLevel).toString()).toString();
    text = new StringBuffer(String.valueOf(text)).append("\n").append("--").toString();
    text = new StringBuffer(String.valueOf(text)).append("\n|").append(3).append("|").append(item.template.description).toString();
    showText(text, item);
  }

    public final void handleAction(int act, Object data) {
        new StringBuffer("id action=").append(act);
        MathUtil.noOp();
        if (act == 6002) {
            GameCanvas.chatPrompt.open(Strings.chatTitle(),
                    new Button("", this, 1006, null),
                    new Button("", this, 1007, null), 0);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.chatPrompt.input.openKeyboard();
            }
        }
        if (act == 6003) {
            Notice.hide();
            GameCanvas.closePopup();
        }
        if (act == 6000) {
            MathUtil.noOp();
            ServerCommands.getInstance().sendItemCommand((byte) 0, selectedItem.template.id, (byte) 1);
            closeSubMenu();
        }
        if (act == 6001) {
            ServerCommands.getInstance().sendItemCommand((byte) 1, selectedItem.template.id, (byte) 1);
            closeSubMenu();
        }
        if (act == 8000) closeSubMenu();
        if (act == 5001) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) 0);
            closeSubMenu();
        }
        if (act == 5002) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) 1);
            closeSubMenu();
        }
        if (act == 5003) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) 2);
            closeSubMenu();
        }
        if (act == 5004) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) -1);
            closeSubMenu();
        }
        if (act == 4000) {
            ItemSlot curTab = (ItemSlot) data;
            if (curTab != null) {
                GameCanvas.closePopup();
                closing = false;
                closeSubMenu();
                ServerCommands.getInstance().sendMenuCommand(2, null, curTab.clanId);
            }
        }
        if (act == 4001) {
            ItemSlot curTab = (ItemSlot) data;
            if (curTab != null) {
                Notice.show();
                statusText = Strings.waitingText();
                ServerCommands.getInstance().sendItemRequest(curTab.clanId);
            }
            closeSubMenu();
        }
        if (act == 4004) {
            GameCanvas.showConfirm(Strings.confirmPrefix() + selectedCard.name,
                    new Button(Strings.yesLabel(), this, 4000, selectedCard),
                    new Button(Strings.noLabel(), this, 4005, selectedCard));
        }
        if (act == 4005) {
            GameCanvas.closePopup();
            closeSubMenu();
        }
        if (act == 2007) {
            String str1;
            if ((str1 = GameCanvas.chatPrompt.input.getText()) == null || str1 == "") {
                return;
            }
            Notice.show();
            ServerCommands.getInstance().sendMenuCommand(0, str1, -1);
            GameCanvas.closePopup();
        }
        if (act == 2006) {
            String str1;
            if ((str1 = GameCanvas.chatPrompt.input.getText()) == null || str1 == "") {
                return;
            }
            Notice.show();
            GameCanvas.closePopup();
            ServerCommands.getInstance().sendClanSearch(str1);
        }
        if (act == 2004) {
            if (GameCanvas.chatPrompt.input.getText() == "") {
                GameCanvas.showMessage(Strings.needValue());
            } else {
                String str1;
                if ((str1 = GameCanvas.chatPrompt.input.getText()) == null || str1 == "") {
                    return;
                }
                ServerCommands.getInstance().sendSelection((byte) 4, (short) Boss.self.clan.clanId, str1,
                        (byte) -1);
                GameCanvas.closePopup();
            }
        }
        if (act == 2005) GameCanvas.closePopup();
        if (act == 2002) {
            ServerCommands.getInstance().sendSquadLayout(Boss.wornItems);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 2003) {
            if (selectedIndex == -1) return;
            for (int i = 0; i < Boss.bodyItems.length; i++) {
                Item it;
                if ((it = Boss.bodyItems[i]) != null
                        && it.template.id == Boss.wornItems[selectedIndex].template.id
                ) {
                    it.picked = false;
                    break;
                }
            }
            Boss.wornItems[selectedIndex] = null;
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 2001) {
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 2000) {
            Item wep = (Item) data;
            for (int i = 0; i < Boss.wornItems.length; i++) {
                if (Boss.wornItems[i] == null) {
                    Boss.wornItems[i] = wep;
                    Boss.wornItems[i].picked = true;
                    break;
                }
            }
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1000) GameCanvas.battleScreen.handleAction(1013, null);
        if (act == 1001) useItem(selectedItem, 1);
        if (act == 1002) GameCanvas.closePopup();
        if (act == 1003) useItem(getSelectedItem(), preAmount);
        if (act == 1004) useItem(getSelectedItem(), preAmount);
        if (act == 1006) {
            if (GameCanvas.chatPrompt.input.getText() == "") {
                GameCanvas.showMessage(Strings.needName());
            } else {
                if (dialog == null)
                    dialog = new ScrollMenu2();
                dialog.selectedValue = GameCanvas.chatPrompt.input.getText();
                ServerCommands.getInstance().sendSelection((byte) 1, (short) -1, null, (byte) 0);
            }
            GameCanvas.closePopup();
            Notice.hide();
        }
        if (act == 1007) {
            GameCanvas.closePopup();
            Notice.hide();
        }
        if (act == 1009) reset();
        if (act == 1020) {
            preAmount = 1;
            handleAction(1028, data);
        }
        if (act == 1021) {
            preAmount = 10;
            handleAction(1028, data);
        }
        if (act == 1022) {
            preAmount = 50;
            handleAction(1028, data);
        }
        if (act == 1026) GameCanvas.closePopup();
        if (act == 1027) {
            instructionChecked = false;
            GameCanvas.closePopup();
        }
        if (act == 1028) {
            GameCanvas.closePopup();
            String subtitle = "";
            Item item;
            if ((item = (Item) data).gold > 0) {
                subtitle = new StringBuffer().append(item.gold * preAmount).append(" ").append(Strings.goldLabel()).toString();
            } else if (item.gem > 0) {
                subtitle = new StringBuffer().append(item.gem * preAmount).append(" ").append(Strings.gemLabel()).toString();
            }
            if (subtitle.equals("")) {
                ServerCommands.getInstance().sendItemCommand((byte) 0, item.template.id, (byte) preAmount);
            } else {
                String msg;
                if (preAmount > 1) msg = new StringBuffer().append(preAmount).append(" vật phẩm ").append(item.template.name).toString();
                else msg = new StringBuffer().append("vật phẩm ").append(item.template.name).toString();
                String confirmText;
                GameCanvas.showConfirm(
                        confirmText = new StringBuffer(Strings.buyPrompt() + msg).append(Strings.priceLabel()).append(subtitle).append(Strings.buyPromptEnd()).toString(),
                        new Button(Strings.yesLabel(), this, 1029, data),
                        new Button(Strings.noLabel(), this, 1026, null));
            }
        }
        if (act == 1101) {
            GameCanvas.closePopup();
            Item item = (Item) data;
            ServerCommands.getInstance().sendItemCommand((byte) 0, item.template.id, (byte) 1);
        }
        if (act == 1102) {
            GameCanvas.closePopup();
            Item item = (Item) data;
            ServerCommands.getInstance().sendItemCommand((byte) 1, item.template.id, (byte) 1);
        }
        if (act == 1029) {
            useItem((Item) data, preAmount);
        }
        if (act == 1030) {
            if (selectedIndex != -1) {
                inventory.removeElementAt(selectedIndex);
                initChatList();
                closing = false;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                bodyOffset = bodyTarget = 0;
            }
        }
        if (act == 1031) {
            inventory.removeAllElements();
            initChatList();
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1032) {
            TextEntry item = (TextEntry) data;
            GameCanvas.chatPrompt.open(new StringBuffer().append("Tán gẫu với ").append(item.title).toString(),
                    new Button("", this, 1034, data),
                    new Button(Strings.cancel(), this, 1026, null), 0);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer) GameCanvas.chatPrompt.input.openKeyboard();
        }
        if (act == 1033) {
            TextEntry it4 = (TextEntry) data;
            ServerCommands.getInstance().sendOptionValue((byte) 1, it4.id);
            Notice.show();
        }
        if (act == 1034) {
            if (GameCanvas.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            TextEntry item = (TextEntry) data;
            ServerCommands.getInstance().sendIdAndText(item.id, GameCanvas.chatPrompt.input.getText());
            GameCanvas.closePopup();
        }
        if (act == 1035) {
            GameCanvas.chatPrompt.open("Chat thế giới", new Button("", this, 1036, data),
                    new Button(Strings.cancel(), this, 1026, null), 0);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer) GameCanvas.chatPrompt.input.openKeyboard();
        }
        if (act == 1036) {
            if (GameCanvas.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            ServerCommands.getInstance().sendIdAndText(-1, GameCanvas.chatPrompt.input.getText());
            GameCanvas.closePopup();
        }
        if (act == 1037) {
            Boss it3 = (Boss) data;
            ServerCommands.getInstance().sendOptionValue((byte) 1, it3.id);
            Notice.show();
        }
        if (act == 1050) {
            ServerCommands.getInstance().sendSlotAction((byte) 5, (byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1051) {
            ServerCommands.getInstance().sendSlotAction((byte) 4, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1052) {
            ServerCommands.getInstance().sendSlotAction((byte) 1, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1053) {
            ServerCommands.getInstance().sendSlotAction((byte) 0, (byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1054) {
            ServerCommands.getInstance().sendSlotAction((byte) 6, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1055) {
            ServerCommands.getInstance().sendSlotAction((byte) 7, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1056) {
            ServerCommands.getInstance().sendSlotAction((byte) 7, (byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1057) {
            ServerCommands.getInstance().sendUseItem((byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
            reset();
        }
        if (act == 1058) {
            if (selectedIndex - 7 >= 0) {
                ServerCommands.getInstance().sendBanItem((byte) (selectedIndex - 7));
                closing = false;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                bodyOffset = bodyTarget = 0;
            }
        }
        if (act == 1059) {
            if (selectedIndex - 7 >= 0) {
                ServerCommands.getInstance().sendUseBagItem((byte) (selectedIndex - 7));
                closing = false;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                bodyOffset = bodyTarget = 0;
            }
        }
        if (act == 1060) {
            if (itemIndex - 1 >= 0) {
                itemIndex -= 1;
                handleAction(1063, null);
            }
        }
        if (act == 1063) {
            ServerCommands.getInstance().sendActionWithFlag((byte) selectedIndex);
            itemCosts[selectedIndex] += itemFlags[selectedIndex];
            handleAction(1064, null);
        }
        if (act == 1064) {
            actionButtons = new ObjectList("cmd action 1-64");
            if (itemIndex > 0) {
                actionButtons.addElement(new Button("Tăng", this, 1060, null));
            }
        }
        if (act == 1070) {
            Notice.show();
            ServerCommands.getInstance().sendOptionValue((byte) 2, ((Boss) data).id);
        }
        if (act == 1072) openWorld();
        if (act == 1073) {
            Boss it2 = (Boss) data;
            GameCanvas.chatPrompt.open(new StringBuffer().append("Tán gẫu với ").append(it2.name).toString(),
                    new Button("", this, 1074, it2),
                    new Button(Strings.cancel(), this, 1026, null), 0);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer) GameCanvas.chatPrompt.input.openKeyboard();
        }
        if (act == 1074) {
            if (GameCanvas.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            Boss it1 = (Boss) data;
            ServerCommands.getInstance().sendIdAndText(it1.id, GameCanvas.chatPrompt.input.getText());
            GameCanvas.closePopup();
        }
        if (act == 1090) {
            ServerCommands.getInstance().sendByteTriple((byte) 1, (byte) 0, ((ItemInfo) data).kind);
            GameCanvas.showMessage(Strings.waitingText());
        }
        if (act == 1091) {
            ServerCommands.getInstance().sendByteTriple((byte) 1, (byte) 1, ((ItemInfo) data).kind);
            GameCanvas.showMessage(Strings.waitingText());
        }
        if (act == 1092) {
            Notice.show();
            int count = 0;
            for (int i = 0; i < MapManager.mapFiles.size(); i++) {
                MapFile mf;
                if ((mf = (MapFile) MapManager.mapFiles.elementAt(i)).mapName.startsWith("Boss")) {
                    count++;
                }
            }
            ServerCommands.getInstance().SendGUIMAP2(MapManager.getMapFileByIndex(BattleScreen.menuLevel != 4 ? selectedIndex : MapManager.mapFiles.size() - count + selectedIndex).mapId);
            reset();
        }
        if (act == 1093) {
            ServerCommands.getInstance().sendUseBodyItem((byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1094) {
            instructionChecked = true;
            GameCanvas.chatPrompt = new ChatPrompt();
            Button msg = new Button(Strings.okLabel(), GameCanvas.mainDialog, 1095, null);
            GameCanvas.chatPrompt.open("Nhập số phòng", msg,
                    new Button(Strings.cancel(), this, 1027, null), 1);
            if (GameState2.state == 1) GameCanvas.chatPrompt.input.hint = "Nhập số phòng";
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer) GameCanvas.chatPrompt.input.showKeyboard(true, msg);
        }
        if (act == 1095) {
            GameCanvas.closePopup();

            if (GameCanvas.chatPrompt.input.getText() == null
                    || GameCanvas.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            int value = Integer.parseInt(GameCanvas.chatPrompt.input.getText());
            Button msg = new Button(Strings.okLabel(), GameCanvas.mainDialog, 1096, new StringBuffer().append(value).toString());
            GameCanvas.chatPrompt = new ChatPrompt();
            GameCanvas.chatPrompt.open("Nhập khu vực",
                    msg,
                    new Button(Strings.cancel(), this, 1027, null), 1);
            GameCanvas.chatPrompt.input.hint = "Nhập khu vực";
            GameCanvas.chatPrompt.show();

            if (GameCanvas.hasPointer) GameCanvas.chatPrompt.input.showKeyboard(false, msg);
        }
        if (act == 1096) {
            int value = Integer.parseInt((String) data);
            GameCanvas.closePopup();
            if (GameCanvas.chatPrompt.input.getText() == null
                    || GameCanvas.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            int khuvuc = Integer.parseInt(GameCanvas.chatPrompt.input.getText());

            // room number and area are packed as room * 1000 + area
            ServerCommands.getInstance().sendCodeAndText((byte) 2, (byte) -1, new StringBuffer().append(1000 * value + khuvuc).toString());
            Notice.show();
        }
        if (act == 1097) {
            Item it;
            (it = (Item) data).slot = selectedIndex - 7;
            it.picked = true;
            if (it.template.category == 12) Boss.gemSlots[1] = it;
            else Boss.gemSlots[0] = it;
            if ((Boss.gemSlots[0] != null) && (Boss.gemSlots[1] != null)) {
                tabIndex = 0;
                savedSubIndices[mode2] = 0;
                selectedIndex = fireSelections[tabIndex];
                if (mode2 == 19) {
                    itemCount = Boss.gemSlots.length;
                    resetScroll();
                } else if (mode2 == 20) {
                    if (tabIndex == 0) {
                        itemCount = Boss.gemSlots.length;
                    } else {
                        initExtraList();
                    }
                    resetScroll();
                }
            }
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 7000) {
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
            ServerCommands.getInstance().sendRemoveItem(((Notice) data).category);
            Notice.show();
        }
        if (act == 1098) {
            if (Boss.gemSlots[0] == null) {
                GameCanvas.showMessage("Vui lòng vào hành trang, chọn vật phẩm có lỗ để đính ngọc");
                return;
            } else if (Boss.gemSlots[1] == null) {
                GameCanvas.showMessage("Vui lòng vào hành trang, chọn ngọc để đính vào vật phẩm");
                return;
            }
            ServerCommands.getInstance().sendSlotPair(Boss.gemSlots[0].slot, Boss.gemSlots[1].slot);
            Boss.gemSlots = new Item[2];
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1099) {
            Boss.bodyItems[Boss.gemSlots[selectedIndex].slot].picked = false;
            Boss.gemSlots[selectedIndex] = null;
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1100) {
            ((Item) data).picked = false;
            if (((Item) data).template.category == 12) Boss.gemSlots[1] = null;
            else Boss.gemSlots[0] = null;
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        resetPrompt();
    }

    public final void openMenu() {
        if (primaryList == null) {
            itemCount = 0;
            return;
        }
        itemCount = primaryList.size();
        title = Strings.listTitle() + " " + (selectedCard != null ? selectedCard.name : Boss.self.clan.name);
        scrollOffset = scrollOffset2 = 0;
        selectedIndex = GameCanvas.hasPointer ? -1 : 0;
        resetScroll();
    }

    // clears the prompt flag and any pending pointer and key state
    private void resetPrompt() {
        tabMap = false;
        GameCanvas.resetPointerState();
        GameCanvas.resetKeyPressed();
        GameCanvas.resetKeyHeld();
    }

    private static void useItem(Item item, int amount) {
        if (item.gold > 0)
            ServerCommands.getInstance().sendItemCommand((byte) 0, item.template.id, (byte) amount);
        else if (item.gem > 0)
            ServerCommands.getInstance().sendItemCommand((byte) 1, item.template.id, (byte) amount);
        GameCanvas.closePopup();
    }

    public final void setMode(byte mode) {
        this.mode = mode;
        mode2 = 0;
        applyMode(0);
        initCategory();
    }

    public final void openSlotMenu() {
        mode2 = 18;
        applyMode(0);
        refreshTopList();
    }

    private void refreshTopList() {
        rowHeight = 24;
        itemCount = Boss.topTable[tabIndex].length;
        new StringBuffer(">>>> n top ").append(tabIndex).append(" = ").append(itemCount);
        MathUtil.noOp();
        resetScroll();
    }

    public final void openBagMenu() {
        mode2 = 2;
        applyMode(0);
        initCategoryList();
    }

    public final void openGemMenu2() {
        mode2 = 5;
        applyMode(0);
        initMixedList();
    }

    public final void openSlotsMenu() {
        this.mode2 = 20;
        applyMode(0);
        GameMenu menu = this;
        if (tabIndex == 0) {
            menu.itemCount = 2;
        } else {
            menu.itemCount = 7 + Boss.bodyItems.length;
        }
        menu.resetScroll();
        for (int i = 0; i < Boss.wornItems.length; i++) {
            Boss.wornItems[i] = null;
        }
        for (int i = 0; i < Boss.bodyItems.length; i++) {
            if (Boss.bodyItems[i] != null) Boss.bodyItems[i].picked = false;
        }
    }

    // builds the option labels for the active player's state
    public final void buildMenuLabels() {
        canBuy = canSell = canClone = canEquip = false;
        if (PlayerManager.isCurrentPlayer()) {
            if (PlayerManager.getActivePlayer().state == 4 && PlayerManager.getActivePlayer().disguise)
                canBuy = true;
            if (PlayerManager.getActivePlayer().state == 7) {
                if (PlayerManager.getActivePlayer().targeting)
                    canSell = true;
            } else if (PlayerManager.getActivePlayer().state == 8) {
                if (PlayerManager.getActivePlayer().cloning)
                    canClone = true;
            } else if (PlayerManager.getActivePlayer().state == 3 && PlayerManager.getActivePlayer().thunder) {
                canEquip = true;
            }
        }
        if (canBuy)
            cachedLabels = new String[]{"Giả dạng", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else if (canSell)
            cachedLabels = new String[]{"Chọn mục tiêu", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else if (canClone)
            cachedLabels = new String[]{"Nhân bản", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else if (canEquip)
            cachedLabels = new String[]{"Sấm sét", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else
            cachedLabels = new String[]{new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        mode2 = 16;
        applyMode(0);
        if (tabIndex == 0) itemCount = Boss.bagSlots.length;
        else itemCount = cachedLabels.length;
        resetScroll();
    }

	// The members below hold the menu's mode switching, the clan and item info text building,
	// the merging and display of item stats, and the drawing of the scrolling notice list.

	public final void openChat() {
		mode2 = 6;
		applyMode(0);
		initChatList();
	}

	public final void openSpecialItems() {
		mode2 = 4;
		applyMode(1);
		initExtraList();
	}

	public final void openSlotPicker() {
		mode2 = 19;
		applyMode(0);
		itemCount = 2;
		resetScroll();
		for (int i = 0; i < Boss.wornItems.length; i++)
			Boss.wornItems[i] = null;
		for (int i = 0; i < Boss.bodyItems.length; i++) {
			if (Boss.bodyItems[i] != null)
				Boss.bodyItems[i].picked = false;
		}
	}

	public final void openMapList() {
		mode2 = 17;
		applyMode(0);
		int bossCount = 0;
		for (int i = 0; i < MapManager.mapFiles.size(); i++) {
			MapFile mapFile = (MapFile) MapManager.mapFiles.elementAt(i);
			if (mapFile.mapName.startsWith("Boss"))
				bossCount++;
		}
		// menu level 4 lists only the boss maps, the others only the ordinary ones
		if (BattleScreen.menuLevel != 4)
			itemCount = MapManager.mapFiles.size() - bossCount;
		else
			itemCount = bossCount;
		resetScroll();
	}

	public final void openChatLog() {
		mode2 = 8;
		applyMode(0);
		itemCount = chatLog.size();
		resetScroll();
	}

	// set list friend
	public final void setFriendList(ObjectList friendList) {
		this.friendList = friendList;
		new StringBuffer("set friend size= ").append(friendList.size());
		MathUtil.noOp();
		mode2 = 9;
		applyMode(0);
		itemCount = friendList.size();
		resetScroll();
	}

	public static void reset2() {
	}

	public final void openWorld() {
		mode2 = 21;
		ServerCommands.getInstance().sendDisband();
		if (Boss.self.clan != null && Boss.self.clan.clanId != -1) {
			ServerCommands.getInstance().sendLeaveClanNow();
			ServerCommands.getInstance().requestPage((byte) 0);
		}
		applyMode(0);
		tabIndex = 0;
		resetLayout();
		Notice.show();
	}

	// the first two rows are menu rows, the cards follow them
	private ItemSlot getSelectedMessage() {
		if (selectedIndex < 2)
			return null;
		else if (selectedIndex > cards.length + 1)
			return null;

		return cards[selectedIndex - 2];
	}

	private TradeItem getSelectedItem2() {
		if (selectedIndex < 2)
			return null;
		else if (selectedIndex > (primaryList != null ? primaryList.size() : secondaryList.size()) + 1)
			return null;

		if (primaryList != null)
			return (TradeItem) primaryList.elementAt(selectedIndex - 2);

		return (TradeItem) secondaryList.elementAt(selectedIndex - 2);
	}

	private void showTradeInfo(TradeItem tradeItem) {
		String info = new StringBuffer("|0|1|").append(tradeItem.name).toString();
		String color = "\n|1|1|";
		if (tradeItem.role == 0)
			color = "\n|1|1|";
		if (tradeItem.role == 1)
			color = "\n|1|1|";
		if (tradeItem.role == 2)
			color = "\n|0|1|";

		info = new StringBuffer(String.valueOf(info)).append(color)
				.append(TradeItem.roleName(tradeItem.role)).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|1|").append(tradeItem.when).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|")
				.append(Strings.contributionLabel()).append(": ").append(tradeItem.power)
				.toString();
		showText(info, null);
		int[] stats = new int[] { tradeItem.head, tradeItem.body, tradeItem.shirt };
		selectedItem = null;
	}

	private void showQuestInfo(EquipEntry questEntry) {
		String info = new StringBuffer("|0|").append(questEntry.title).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|1|").append(TradeItem.roleName(questEntry.style))
				.toString();
		// add the name of the member who sent the entry
		for (int i = 0; i < secondaryList.size(); i++) {
			TradeItem tradeItem = (TradeItem) secondaryList.elementAt(i);
			if (questEntry.senderId != tradeItem.id)
				continue;
			info = new StringBuffer(String.valueOf(info)).append("\n|3|")
					.append(Strings.senderLabel()).append(": ").append(tradeItem.name)
					.toString();
			int[] cost = new int[] { tradeItem.head, tradeItem.body, tradeItem.shirt };
			break;
		}

		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		for (int i = 0; i < questEntry.lines.length; i++)
			info = new StringBuffer(String.valueOf(info)).append("\n").append(questEntry.lines[i])
					.toString();

		showText(info, null);
	}

	private void showConnectDialog() {
		selnoVo.GameCanvas.chatPrompt.open(Strings.confirmQuestion(),
				new Button(Strings.okLabel(), this, 2004, null), new Button(Strings.cancel(), this, 2005, null), 0);
		selnoVo.GameCanvas.chatPrompt.show();
		if (selnoVo.GameCanvas.hasPointer && ScaledGraphics.scale > 1)
			selnoVo.GameCanvas.chatPrompt.input.openKeyboard();
	}

	private void refreshPending() {
		active = false;
		itemCount = 0;
		if (slots != null) {
			itemCount = slots.length;
			resetScroll();
		}
	}

	public final void resetLayout() {
		TrainingScreen.showChat = false;
		rowHeight = 24;
		MathUtil.noOp();
		itemCount = 2;
		if (Boss.self.clan != null) {
			dirty = true;
			chatMode = false;
			inGuild = false;
		} else {
			dirty = false;
			chatMode = false;
			inGuild = true;
		}
		if (Boss.self.clan != null)
			itemCount = EquipEntry.messages.size() + 2;

		updateLayout();
		hoverRow = -1;
		if (Boss.self.clan == null) {
			statusText = Strings.waitingText();
			ServerCommands.getInstance().sendClanSearch("");
		}
		selectedIndex = -1;
	}

	public final void updateLayout() {
		MathUtil.noOp();
		if (inGuild) {
			itemCount = cards == null ? 2 : cards.length + 2;
			title = Strings.clanListTitle();
		} else if (chatMode) {
			statusText = "";
			itemCount = secondaryList == null ? 2 : secondaryList.size() + 2;
			title = Strings.membersLabel();
		} else if (dirty) {
			itemCount = EquipEntry.messages.size() + 2;
			title = Strings.messagesTitle();
			statusText = "";
		}

		if (Boss.self.clan == null)
			categoryRows = new String[][] { Strings.searchClanOption(), Strings.createClanOption() };
		else if (!chatMode) {
			if (secondaryList != null && secondaryList.size() > 1)
				categoryRows = new String[][] { Strings.membersOption(), Strings.leaveClanOption() };
			else
				categoryRows = new String[][] { Strings.leaveClanOption() };
		} else {
			if (Boss.self.clanRole > 0)
				categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption() };
			else if (secondaryList.size() > 1)
				categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption(), Strings.inviteOption(),
						Strings.settingsOption() };
			else
				categoryRows = new String[][] { Strings.infoOption(), Strings.inviteOption(),
						Strings.settingsOption() };
		}

		maxScroll = itemCount * rowHeight - viewHeight;
		if (maxScroll < 0)
			maxScroll = 0;
		if (savedScrolls != null && tabIndex <= savedScrolls.length - 1)
			scrollOffset2 = scrollOffset = savedScrolls[tabIndex];
		if (scrollOffset2 < 0)
			scrollOffset2 = scrollOffset = 0;
		if (scrollOffset2 > maxScroll)
			scrollOffset2 = scrollOffset = maxScroll;
	}

	public final void showMemberList() {
		MathUtil.noOp();
		statusText = "";
		itemCount = primaryList == null ? 2 : primaryList.size() + 2;
		title = Strings.membersLabel();
		if (Boss.self.clan == null)
			categoryRows = new String[][] { Strings.backOption() };
		else if (Boss.self.clanRole > 0)
			categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption() };
		else if (primaryList.size() > 1)
			categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption(), Strings.inviteOption(),
					Strings.settingsOption() };
		else
			categoryRows = new String[][] { Strings.infoOption(), Strings.inviteOption(), Strings.settingsOption() };

		scrollOffset = 0;
		scrollOffset2 = 0;
		selectedIndex = selnoVo.GameCanvas.hasPointer ? -1 : 0;
		resetScroll();
	}

	public static void clearState() {
	}

	// keeps the current points and stats so that changes can be compared against them
	public final void openLoading() {
		loadItemIcons();
		itemIndex = MyMidlet.player.ticket;
		itemCosts = new int[6];
		for (int i = 0; i < 6; i++)
			itemCosts[i] = statValues[i];

		mode2 = 7;
		itemCount = entryNames.length;
		if (!active2) {
			applyMode(0);
			resetScroll();
		}
	}

	public final void setOptionList(ObjectList list) {
		mode2 = 15;
		applyMode(0);
		hintLabel = list;
		itemCount = hintLabel.size();
		resetScroll();
	}

	// compares the item's stats with those of the equipped item of the same kind
	private boolean mergeStats(Item item) {

		for (int i = 0; i < Boss.playerBody.length; i++) {
			if (Boss.playerBody[i] == null)
				continue;
			if (Boss.playerBody[i].template.id == item.template.id && item.options != null
					&& Boss.playerBody[i].options != null) {
				ItemSlot2[] stats1 = item.options;
				ItemSlot2[] stats2 = Boss.playerBody[i].options;

				for (int j = 0; j < stats1.length; j++) {
					for (int k = 0; k < stats2.length; k++) {
						if (stats1[j] == null || stats2[k] == null || stats1[j].type == null
								|| stats2[k].type == null)
							continue;
						if (stats1[j].type.code == stats2[k].type.code) {
							stats1[j].delta = stats1[j].value - stats2[k].value;
							break;
						}
						if (k != stats2.length - 1)
							continue;
						stats1[j].delta = stats1[j].value;
					}
				}

				// stats only the equipped item has are added as lost ones
				ItemSlot2[] newStats = copyStats(stats1);
				for (int j = 0; j < stats2.length; j++) {
					for (int k = 0; k < stats1.length; k++) {
						if (stats1[k] == null || stats2[j] == null || stats1[k].type == null
								|| stats2[j].type == null)
							continue;
						if (stats2[j].type.code == stats1[k].type.code)
							break;
						if (k != stats1.length - 1)
							continue;
						ItemSlot2 extraStat = new ItemSlot2();
						extraStat.type = stats2[j].type;
						extraStat.value = stats2[j].value;
						extraStat.delta = -1 * stats2[j].value;
						extraStat.enabled = true;
						ItemSlot2[] tempArray = newStats;
						ItemSlot2[] expanded = new ItemSlot2[newStats.length + 1];
						for (int l = 0; l < tempArray.length; l++) {
							expanded[l] = new ItemSlot2();
							expanded[l].type = tempArray[l].type;
							expanded[l].value = tempArray[l].value;
							expanded[l].delta = tempArray[l].delta;
							expanded[l].enabled = tempArray[l].enabled;
						}

						expanded[expanded.length - 1] = extraStat;
						newStats = expanded;
					}

				}

				item.options = copyStats(newStats);

				return true;
			}
		}

		return false;
	}

	private static ItemSlot2[] removeStat(ItemSlot2[] stats, ItemSlot2 targetStat) {
		int targetIndex = 0;
		for (int i = 0; i < stats.length; i++) {
			if (stats[i].type == targetStat.type) {
				targetIndex = i;
				break;
			}
			if (i == stats.length - 1)
				return stats;
		}

		ItemSlot2[] reducedStats = new ItemSlot2[stats.length - 1];
		for (int i = 0; i < reducedStats.length; i++) {
			if (i < targetIndex)
				reducedStats[i] = stats[i];
			else
				reducedStats[i] = stats[i + 1];
		}

		return reducedStats;
	}

	private static ItemSlot2[] copyStats(ItemSlot2[] stats) {
		ItemSlot2[] copiedStats = new ItemSlot2[stats.length];

		for (int i = 0; i < stats.length; i++) {
			copiedStats[i] = new ItemSlot2();
			copiedStats[i].type = stats[i].type;
			copiedStats[i].value = stats[i].value;
			copiedStats[i].delta = stats[i].delta;
			copiedStats[i].enabled = stats[i].enabled;
		}

		return copiedStats;
	}

	private void showMessage(ItemSlot slot) {
		String info = new StringBuffer("|0|").append(slot.name).toString();
		String[] message = Fonts.chatFont.wrap(slot.slogan, clipWidth - 60);
		for (int i = 0; i < message.length; i++) {
			info = new StringBuffer(String.valueOf(info)).append("\n|1|").append(message[i]).toString();
		}

		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|0|").append(Strings.getNameLabel())
				.append(": ").append(slot.leader).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|0|").append(Strings.membersLabel())
				.append(": ").append(slot.rank).append("/").append(slot.status).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|").append(Strings.createdLabel())
				.append(": ").append(EffectResource.formatDate(slot.money)).toString();

		new StringBuffer("chat= ").append(info);
		MathUtil.noOp();
		showText(info, null);
	}

	private void showText(String infoText, Item item) {
		lines = Fonts.infoFont.wrap(infoText, bottomBound - 10);
		// leave room for the action buttons when there are any
		if (actionButtons.size() > 0) {
			selectedHeight = lines.length * 12 + 33 + rowHeight;
		} else {
			selectedHeight = lines.length * 12 + rowHeight;
		}
		if (item != null) {
			if (item.gValue > 0) {
				selectedHeight += 10;
				hasBonus = true;
			} else {
				hasBonus = false;
			}
		} else {
			hasBonus = false;
		}
		wrapMenuLines();
		bodyOffset = 0;
		bodyTarget = selectedHeight - (rowHeight - 1);
	}

	public static int getTextOffset() {
		return 0;
	}

	public static void logMessage(int type, String message) {
		if (message == null || message.equals("")) {
			new StringBuffer(String.valueOf(Strings.errorLabel()))
					.append(" ").append(type);
			new StringBuffer(String.valueOf(type));
		} else {
			new StringBuffer(String.valueOf(Strings.errorLabel()))
					.append(" ").append(message);
		}
	}

	public final void setLabel(int index, String label) {
		RoomData chatItem = (RoomData) chatLog.elementAt(index);

		chatItem.text = label;
	}

	public final void ensureDialog() {
		if (dialog == null) {
			dialog = new ScrollMenu2();
		}

		dialog.selectedValue = selnoVo.GameCanvas.chatPrompt.input.getText();
		dialog.layout(false);
	}

	public final void openSellList() {
		mode2 = 22;
		applyMode(0);
		rowHeight = 50;
		itemCount = headerLabel.size();
		resetScroll();
	}

	// mode 11: the missions the server pushed (-23, ItemData rows)
	public final void openMissionList(ObjectList list) {
		missionList = list;
		mode2 = 11;
		applyMode(0);
		rowHeight = 36;
		itemCount = missionList.size();
		resetScroll();
	}

	private void drawMissionList(ScaledGraphics graphics) {
		graphics.setClip(listX, originY, clipWidth, viewHeight);
		graphics.translate(0, -scrollOffset2);
		for (int idx = 0; idx < missionList.size(); idx++) {
			ItemData mission = (ItemData) missionList.elementAt(idx);
			int rowTop = originY + idx * rowHeight;
			boolean isSelected = idx == selectedIndex;
			graphics.setColor(isSelected ? 24725 : 11657202);
			graphics.fillRect(2 + leftInset, rowTop, slotWidth, rowHeight - 1);
			// the completed missions carry a star
			if (mission.rank >= mission.count)
				graphics.drawRegion(iconImage, 0, 14, 12, 14, 0, listX + 9, rowTop + 10, 3);
			(isSelected ? Fonts.small : Fonts.normalFont).drawText(graphics, mission.name, listX + 18, rowTop + 2, 0);
			Fonts font = isSelected ? Fonts.bold : Fonts.plain;
			font.drawText(graphics, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(" ").append(mission.value)
					.append(": ").append(mission.text).toString(), listX + 18, rowTop + 18, 0);
			font.drawText(graphics, new StringBuffer().append(mission.rank).append("/").append(mission.count).toString(),
					listX + clipWidth - 5, rowTop + 18, 1);
		}
	}

	private void drawList(ScaledGraphics graphics) {
		int clipTop = scrollOffset2 / rowHeight;
		int clipBottom = (scrollOffset2 + viewHeight) / rowHeight + 1;
		if (clipTop < 0)
			clipTop = 0;
		if (clipBottom > headerLabel.size())
			clipBottom = headerLabel.size();

		graphics.setClip(listX, originY, clipWidth, viewHeight);
		graphics.translate(0, -scrollOffset2);

		for (int idx = clipTop; idx < clipBottom; idx++) {
			Notice notice = (Notice) headerLabel.elementAt(idx);
			int rowX = listX;
			int iconY = originY + idx * rowHeight;
			int rowInnerHeight = rowHeight - 1;
			int rightX = listX + 32;
			int rowTop = originY + idx * rowHeight;
			int rightWidth = clipWidth - 32;
			int fillHeight = rowHeight - 1;
			Fonts font = Fonts.plain;

			boolean isSelected = false;
			if (idx == selectedIndex) {
				isSelected = true;
				fillHeight = selectedHeight;
				font = Fonts.bold;
				graphics.setClip(2 + leftInset, rowTop, clipWidth, rowInnerHeight + bodyOffset);
			}

			// rows below the opened one move down by its body
			if (idx > selectedIndex) {
				iconY += bodyOffset;
				rowTop += bodyOffset;
			}

			int bgColor = isSelected ? 24725 : 11657202;
			graphics.setColor(bgColor);
			graphics.fillRect(2 + leftInset, rowTop, slotWidth, fillHeight);

			for (int i = 0; i < notice.status; i++)
				graphics.drawRegion(iconImage, 0, 14, 12, 14, 0, rowX + 9 + i * 10, iconY + 10, 3);

			(isSelected ? Fonts.small : Fonts.normalFont).drawText(graphics, notice.text,
					listX + panelBaseHeight, rowTop + 1, 2);

			int barX = listX + panelBaseHeight - 50;
			int barY = rowTop + 14;
			TrainingScreen.drawBarFull(TrainingScreen.barBackLeftImage, TrainingScreen.barBackMidImage,
					TrainingScreen.barBackRightImage, barX, barY, 100, graphics);

			// fill the bar up to the notice's value, out of 100
			int fillValue = notice.percent;
			float barLeft = barX;
			float barTop = barY;
			int filled = 0;
			for (int step = 15; step <= 70; step += 15) {
				filled += 15;
				if (filled < fillValue)
					graphics.drawRegionAt(TrainingScreen.expMidImage, 0, 0,
							fillValue - filled > 15 ? 15 : fillValue - filled, 7, 0, barLeft + filled, barTop, 0);
			}
			if (TrainingScreen.expMidImage == TrainingScreen.barBackMidImage) {
				if (75 < fillValue)
					graphics.drawRegionAt(TrainingScreen.expMidImage, 0, 0, fillValue - 75 > 10 ? 10 : fillValue - 75,
							8, 0, barLeft + 75.0F, barTop, 0);
			} else if (75 < fillValue) {
				graphics.drawRegionAt(TrainingScreen.expMidImage, 0, 0, fillValue - 75 > 10 ? 10 : fillValue - 75, 7,
						0, barLeft + 75.0F, barTop, 0);
			}
			if (fillValue > 0)
				graphics.drawRegionAt(TrainingScreen.expLeftImage, 0, 0, fillValue > 15 ? 15 : fillValue, 7, 0,
						barLeft + 0.0F, barTop, 0);
			if (85 < fillValue)
				graphics.drawRegionAt(TrainingScreen.expRightImage, 0, 0, fillValue - 85 > 15 ? 15 : fillValue - 85, 7,
						0, barLeft + 85.0F, barTop, 0);

			Fonts.bold.drawText(graphics, notice.progress + "/" + notice.target, listX + (clipWidth >> 1),
					rowTop + 12, 2);

			font.drawText(graphics, notice.reward + "", rightX + rightWidth - 17, rowTop + 5, 1);
			graphics.drawImage(altBadgeImage, rightX + rightWidth - 16, rowTop + 1, 0);

			for (int i = 0; i < notice.lines.length; i++)
				font.drawText(graphics, notice.lines[i], listX + panelBaseHeight, rowTop + 24 + i * 12, 2);

			if (isSelected) {
				drawDialog(graphics, 2 + leftInset, rowTop + rowHeight - 1);

				// restore the list's translation and clip after the dialog
				graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
				graphics.translate(-scrollX, 0);
				graphics.translate(leftInset, 0);
				graphics.setClip(-1000, -1000, 2000, 2000);
				graphics.setClip(listX, originY, clipWidth, viewHeight);
				graphics.translate(0, -scrollOffset2);
			}
		}
	}

	// clear image UI:
	public static void clears() {
		iconImage = null;
		backgroundImage = null;
		sharedLabelTable = null;
		hintLabels = null;
		buttonLabels = null;
		barImage = null;
		frameImage = null;
		headerImage = null;
		highlightSlotImage = null;
		itemIcon = null;
		disabledSlotImage = null;
		iconRight = null;
		cornerImage = null;
		borderImage = null;
		arrowImage = null;
		badgeImage = null;
		altBadgeImage = null;
		bgImage2 = null;
		flashIcon = null;
		alertIconA = null;
		emptySlotImage = null;
		slotWidth = 0;
		panelBaseHeight = 0;
		icons = null;
		gemImage = null;
		coinImage = null;
		cachedLabels = null;
		currentLabel = null;
	}
}
