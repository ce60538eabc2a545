package unnamed;

import selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
   public boolean active2;
   public int leftInset;
   public int bodyColumn;
   public int focusIndex;
   public int extraCount;
   private int rowHeight;
   private int columnWidth;
   public int scrollOffset;
   public int scrollOffset2;
   private int cursorX;
   private int anchorX;
   private int maxScroll;
   private int[] savedScrolls;
   private int restScrollX;
   private int scrollX;
   private static Image iconImage;
   public static Image backgroundImage;
   public int mode2;
   public int tabIndex;
   private int cellHeight;
   private int[] savedSubIndices;
   private String[][] currentRows;
   private int[] rowCounts;
   public String[][] labels;
   public int[] costs;
   public int[] costs2;
   private static String[][] sharedLabelTable;
   private static String[][] hintLabels;
   private static String[][] buttonLabels;
   private String[][] emptyLabels;
   private String[][] buyLabels;
   private String[][] headerLabels;
   public String[][] descriptions;
   public String[][][] options;
   private static Image barImage;
   public int itemCount;
   private int[] fireSelections;
   private Item selectedItem;
   private ItemSlot selectedCard;
   public ItemSlot[] cards;
   public ItemSlot[] slots;
   public ObjectList primaryList;
   public ObjectList secondaryList;
   public Item[] entries;
   public Item[] buyItems;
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
   public byte pageIndex;
   public byte pageCount;
   public static int slotWidth;
   private static int panelBaseHeight;
   private int layoutMode;
   private int listX;
   private int originY;
   private int viewHeight;
   public int clipWidth;
   public MessageDialog chatBox;
   private int selectedIndex;
   private int hoverRow;
   private boolean active;
   public boolean inGuild;
   public boolean dirty;
   public boolean chatMode;
   private int dragStartX;
   private int dragStartY;
   private int[] rowOffsets;
   private boolean dragging;
   private boolean dirty3;
   private int detailMode;
   private int flingVelocity;
   private EquipEntry currentMessage;
   private String[][] categoryRows;
   private String title;
   public String statusText;
   public int pageNum;
   private int rowSpacing;
   private int colSpacing;
   private boolean canScroll;
   private boolean filterEnabled;
   private int arrowX;
   private int arrowY;
   private int dragOffsetX;
   private int bodyOffset;
   private int bodyTarget;
   public ObjectList inventory;
   private String[] entryNames;
   public static Image[] icons;
   private int hoverIndex;
   private int itemIndex;
   private int[] itemCosts;
   private static Image gemImage;
   private static Image coinImage;
   private boolean ready;
   public boolean closing;
   private int pageStart;
   private int pageEnd;
   public boolean detailOpen;
   private int cooldown;
   private String[] buttonLabels2;
   private ObjectList actionButtons;
   private String[][] buttonLabels3;
   private byte mode;
   public ScrollMenu2 dialog;
   private boolean canBuy;
   private boolean canSell;
   private boolean canClone;
   private boolean canEquip;
   private static String[] cachedLabels;
   public ObjectList headerLabel;
   private ObjectList friendList;
   public ObjectList chatLog;
   private TradeItem detailItem;
   private ObjectList hintLabel;
   private String[] lines;
   private int selectedHeight;
   private int bottomBound;
   public int[] itemIds;
   public short[] statValues;
   public byte[] itemFlags;
   private boolean hasBonus;
   public boolean dirty2;
   public static String currentLabel;

   static {
      Static.regClass(42);
      cinitclone();
   }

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
      int[] xs = {24, 28, 92, 81, 49, 80, 131, 154, 199, 85, 154, 208, 218};
      int[] ys = {27, 63, 48, 96, 98, 131, 137, 95, 36, 203, 188, 167, 123};
      int[] frameIds = {22, 7, 8, 9, 25, 11, 12, 13, 10, 31, 32, 33, 34};
      int[] widths = {42, 26, 55, 29, 46, 115, 139, 188, 168, 145, 198, 219, 203};
      int[] heights = {62, 11, 110, 167, 208, 67, 37, 67, 9, 192, 202, 99, 156};
      slotWidth = 176;
      panelBaseHeight = 88;
      gemImage = GameCanvas.loadImageFromRes("/gui2/imgPopup2.png");
      coinImage = GameCanvas.loadImageFromRes("/gui2/imgPopup1.png");
      cachedLabels = new String[]{"", "Thoát"};
      int[][] palette = {{18687, 16869, 15052, 13235, 11161, 9344}, {45824, 39168, 32768, 26112, 19712, 13056}, {16744192, 15037184, 13395456, 11753728, 10046464, 8404992}, {13500671, 12058853, 10682572, 9371827, 7995545, 6684800}, {16711705, 15007767, 13369364, 11730962, 10027023, 8388621}};
      int[] steps = {2, 1, 1, 1, 1, 1};
   }

   public GameMenu() {
      new Button(Strings.defaultLabel(), 0);
      this.labels = new String[][]{{"Vật", "phẩm"}, {"Trang", "bị"}, {"Đặc", "biệt"}, {"Biệt", "đội"}};
      String[][] pairs = {{"Vật", "phẩm"}, {"Trang", "bị"}, {"Đặc", "biệt"}, {"Biệt", "đội"}, {"Hành", "Trang"}};
      this.emptyLabels = new String[][]{{"", ""}};
      this.buyLabels = new String[][]{{"Đính", "ngọc"}, {"Nhập", "ngọc"}};
      this.headerLabels = new String[][]{{"Đính", "ngọc"}, {"Nhập", "ngọc"}, {"Hành", "Trang"}};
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
      this.resetSavedIndices();
      new Button("Tìm khu vực", this, 1094, null);
      this.closeButton = new Button("", this, 1009, null);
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

   private void resetSavedIndices() {
      this.savedSubIndices = new int[this.options.length];

      for(int i = 0; i < this.savedSubIndices.length; ++i) {
         this.savedSubIndices[i] = -1;
      }

   }

   private void applyMode(int newLayout) {
      this.tabIndex = 0;
      if (this.savedSubIndices[this.mode2] != -1) {
         this.tabIndex = this.savedSubIndices[this.mode2];
      }

      this.focusIndex = slotWidth;
      this.extraCount = GameCanvas.screenHeight;
      this.bodyColumn = 0;
      this.rowHeight = 24;
      this.layoutMode = newLayout;
      GameMenu menu = this;
      // Layout 0 docks the panel on the left, layout 1 on the right
      if (this.layoutMode == 0) {
         menu.listX = 2;
         menu.originY = 60;
         menu.clipWidth = menu.focusIndex - 4;
         menu.viewHeight = menu.extraCount - 81;
         menu.scrollX = menu.clipWidth;
         menu.restScrollX = 0;
         menu.leftInset = 0;
      } else if (menu.layoutMode == 1) {
         menu.clipWidth = menu.focusIndex - 4;
         menu.listX = GameCanvas.screenWidth - menu.clipWidth;
         menu.originY = 60;
         menu.viewHeight = menu.extraCount - 81;
         menu.leftInset = menu.listX - 2;
         menu.scrollX = -(GameCanvas.screenWidth + menu.focusIndex);
         menu.restScrollX = GameCanvas.screenWidth - menu.focusIndex;
      }

      this.currentRows = this.options[this.mode2];
      if (this.currentRows.length > 4) {
         this.columnWidth = 35;
      } else {
         this.columnWidth = 42;
      }

      this.cellHeight = (this.focusIndex - this.currentRows.length * this.columnWidth) / (this.currentRows.length + 1);
      this.fireSelections = new int[this.currentRows.length];
      this.fireSelections = new int[this.currentRows.length];
      this.savedScrolls = new int[this.currentRows.length];

      for(int i = 0; i < this.currentRows.length; ++i) {
         this.fireSelections[i] = GameCanvas.hasPointer ? -1 : 0;
      }

      if (this.mode2 != 19 && this.mode2 != 20) {
         if (Boss.pickedSlots[0] != null) {
            Boss.slotItems[Boss.pickedSlots[0].slotIndex].picked = false;
            Boss.pickedSlots[0] = null;
         }

         if (Boss.pickedSlots[1] != null) {
            Boss.slotItems[Boss.pickedSlots[1].slotIndex].picked = false;
            Boss.pickedSlots[1] = null;
         }
      }

   }

   public final void activate() {
      this.selectedHeight = this.rowHeight;
      this.cooldown = -1;
      this.hoverIndex = 1;
      if (GameCanvas.hasPointer) {
         this.closeButton.x = 156;
         this.closeButton.y = 3;
      } else {
         this.closeButton.x = GameCanvas.screenWidth - 19;
         this.closeButton.y = GameCanvas.screenHeight - 19;
      }

      this.active2 = true;
      this.ready = false;
      GameMenu mainDialog = GameCanvas.mainDialog;
   }

   public final void handleInput2() {
      if (this.ready) {
         return;
      }
      if (!this.active2) {
         return;
      }
      if (Notice.isOpen) {
         return;
      }
      if (this.dialog != null && this.dialog.active) {
         this.dialog.handleInput2();
         GameCanvas.resetKeyPressed();
         GameCanvas.resetKeyHeld();
         return;
      }
      if (GameCanvas.keyPressedState[13]) {
         if (this.closing) {
            this.closeSubMenu();
         } else {
            this.update();
         }

         GameCanvas.resetKeyPressed();
         return;
      }
      if ((GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[5]) && !this.closing && this.selectedIndex != -1) {
         this.closing = true;
         this.detailMode = 1;
         this.bodyTarget = 0;
         this.bodyOffset = 0;
         this.dragOffsetX = 0;
         GameCanvas.resetKeyPressed();
      }
      if (!GameCanvas.hasPointer && !this.active || GameCanvas.hasPointer) {
         GameMenu menu = this;
         int prevTab = this.tabIndex;
         if (!menu.closing) {
            if (GameCanvas.keyPressedState[6]) {
               ++menu.tabIndex;
               if (menu.tabIndex >= menu.currentRows.length) {
                  menu.tabIndex = 0;
               }

               menu.selectedIndex = menu.fireSelections[menu.tabIndex];
               menu.savedSubIndices[menu.mode2] = menu.tabIndex;
            }

            if (GameCanvas.keyPressedState[4]) {
               --menu.tabIndex;
               if (menu.tabIndex < 0) {
                  menu.tabIndex = menu.currentRows.length - 1;
               }

               menu.selectedIndex = menu.fireSelections[menu.tabIndex];
               menu.savedSubIndices[menu.mode2] = menu.tabIndex;
            }
         }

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

         if (prevTab != menu.tabIndex) {
            switch (menu.mode2) {
               case 0:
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
                  if (menu.tabIndex == 0) {
                     menu.initBasicItems();
                     break;
                  }

                  menu.itemCount = Boss.bagItems.length;
                  menu.resetScroll();
                  break;
               case 5:
                  menu.initTabItems();
                  break;
               case 16:
                  if (menu.tabIndex == 0) {
                     menu.itemCount = Boss.bagItems.length;
                  } else {
                     menu.itemCount = cachedLabels.length;
                  }

                  menu.resetScroll();
                  break;
               case 18:
                  menu.refreshTopList();
                  break;
               case 19:
                  if (menu.tabIndex == 0) {
                     menu.itemCount = Boss.pickedSlots.length;
                  } else {
                     menu.itemCount = Boss.gemItems.length;
                  }

                  menu.resetScroll();
                  break;
               case 20:
                  if (menu.tabIndex == 0) {
                     menu.itemCount = Boss.pickedSlots.length;
                     menu.resetScroll();
                     break;
                  }

                  if (menu.tabIndex == 1) {
                     menu.itemCount = Boss.gemItems.length;
                     menu.resetScroll();
                     break;
                  }

                  menu.initSpecialItems();
                  menu.resetScroll();
                  break;
               case 21:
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

            menu.selectedIndex = menu.fireSelections[menu.tabIndex];
            if (menu.closing) {
               menu.closing = false;
               menu.bodyTarget = 0;
               menu.bodyOffset = 0;
               if (menu.scrollOffset > menu.maxScroll) {
                  menu.scrollOffset = menu.maxScroll;
               }
            }

            GameCanvas.resetKeyHeld();
            GameCanvas.resetKeyPressed();
            GameCanvas.resetPointerState();
         }
      }

      switch (this.mode2) {
         case 21:
            this.handleInput();
            if (this.tabIndex == 0) {
               GameMenu menu = this;
               if (this.selectedIndex == -1) {
                  menu.hoverRow = -1;
                  break;
               }

               if (menu.rowCounts != null) {
                  if (GameCanvas.keyPressedState[4]) {
                     menu.currentMessage = menu.findCategory();
                     menu.hoverRow--;
                     if (menu.selectedIndex == 0 && menu.hoverRow < 0) {
                        menu.hoverRow = menu.rowCounts.length - 1;
                     }

                     if (menu.selectedIndex > 1 && menu.dirty && menu.currentMessage.subItems != null && menu.hoverRow < 0) {
                        menu.hoverRow = menu.currentMessage.subItems.length - 1;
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

                     if (menu.selectedIndex > 1 && menu.dirty && menu.currentMessage.subItems != null && menu.hoverRow > menu.currentMessage.subItems.length - 1) {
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
      if (this.selectedIndex < 2) {
         return null;
      } else {
         return this.selectedIndex > EquipEntry.all.size() + 1 ? null : (EquipEntry)EquipEntry.all.elementAt(this.selectedIndex - 2);
      }
   }

   private void updateHoverRow() {
      if (this.tabIndex == 0 && this.mode2 == 21) {
         if (this.selectedIndex == -1) {
            return;
         }

         int i = 0;
         if (this.selectedIndex == 0) {
            i = this.listX + this.clipWidth / 2 - this.categoryRows.length * this.columnWidth / 2;
            this.hoverRow = (GameCanvas.pointerX - i) / this.columnWidth;
         } else {
            this.currentMessage = this.findCategory();
            if (this.currentMessage != null) {
               if (this.currentMessage.subItems != null) {
                  i = this.listX + this.clipWidth - 2 - this.currentMessage.subItems.length * 40;
                  this.hoverRow = (GameCanvas.pointerX - i) / 40;
               }

               if (this.currentMessage.kind == 2) {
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

   public final void closeSubMenu() {
      GameCanvas.pointerReleased = false;
      this.closing = false;
      if (this.scrollOffset > this.maxScroll) {
         this.scrollOffset = this.maxScroll;
      }

      this.bodyTarget = 0;
      this.bodyOffset = 0;
   }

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
}
