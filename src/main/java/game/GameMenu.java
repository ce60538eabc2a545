/*
 * Runs the lobby menu screen as a singleton popup that shows up to three nested lists of entries,
 * draws a player stats panel beside them, and turns selections into server requests, panel changes
 * or deeper lists. Static label arrays are filled by initMenus, and setMenuState reads them to
 * size itemX and hand labels to a LevelMenu view. handleInput moves selectedIndex with wrap-around
 * and sets a scroll target that onOpen eases toward each tick. handleSelect dispatches on
 * menuLevel, selectedCategory and selectedIndex. onCallback receives the numeric action codes of
 * MenuItems built here, covering back, exit confirmation, a three-step text entry chain and
 * restart.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class GameMenu extends PopupMenu implements Listener {

    /**
     * Row highlighted in the current level; every change is copied into
     * menuView.selectedIndex[menuLevel] so the view draws the same row.
     */
    public int selectedIndex = 0;

    /**
     * Category ids stay 0 until initMenus assigns 0 to 5, and clears sets them all back to 0, so
     * comparisons made outside that window match row 0.
     */
    private static byte CATEGORY_BATTLE;
    public static byte CATEGORY_TEAM;
    private static byte CATEGORY_RANKING,
            CATEGORY_FORUM,
            CATEGORY_ACCOUNT,
            CATEGORY_LOGOUT;
    /**
     * Opened through platformRequest by callback action 1006.
     */
    private static String serverHost;
    public static Image stoneImage;
    public static Image logoImage;
    private static Image kdImage;
    private static Image kdaImage;
    private static Image avengerImage;
    private static Image itemImage;
    /**
     * Nine label lists: slots 0 to 3 are the level-1 list for the category with that id, slot 6 is
     * the battle mode list and slot 8 the settings toggles; initMenus leaves slots 4, 5 and 7
     * null.
     */
    public static String[][] menuItems;
    /**
     * 0 is the main list, 1 a category list, 2 a sub-list; handleSelect also has a branch for
     * level 3.
     */
    public static int menuLevel;
    private static int selectedCategory;
    /**
     * A single empty label until initMenus replaces it with five category labels for level 0.
     */
    public static String[] mainMenuItems;
    /**
     * One entry per row of the list now shown, each set to half the screen width; its length is
     * the row count used for wrap-around, scroll clamping and computeLayout.
     */
    private static int[] itemX;
    private MenuItem leftCommand;
    private MenuItem rightCommand;
    /**
     * Row height in pixels: 32 with a pointer, 20 with keys only.
     */
    private int itemHeight;
    private int scrollStart;
    private int visibleCount;
    /**
     * Scroll offset in pixels that onOpen eases scrollPos toward; set only by setScrollTarget.
     */
    private int scrollTarget;
    private int scrollPos;
    /**
     * Carries the sub-pixel remainder of the easing step in sixteenths of a pixel.
     */
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Replaced by a new LevelMenu on every open, so highlights from an earlier visit are dropped.
     */
    private LevelMenu menuView = new LevelMenu();
    private int panelHeight;
    /**
     * Texts typed in the three entry steps: index 0 by action 1007, 1 by 1008 and 2 by 1011.
     */
    private String[] playerNames = new String[3];
    /**
     * Prompts for the three entry steps; action 1007 reloads them from Strings before the chain
     * starts.
     */
    final String[] loginLabels = new String[]{Strings.currentValuePrompt(), Strings.newValuePrompt(), Strings.confirmValuePrompt()};
    /**
     * Created lazily by getInstance and nulled by clears.
     */
    public static GameMenu instance;
    public static boolean exitPending;
    public static boolean menuLoaded = false;

    /**
     * Puts the shared statics back to their baseline: nine empty label slots, a one-entry main
     * list, and both flags off.
     */
    public static void initStatics() {
        serverHost = "wap.studio.example";
        stoneImage = GameCanvas.loadImageSafe("/gui2/stone.png");
        menuItems = new String[9][];
        mainMenuItems = new String[]{""};
        new Menu("menuScroll");

        exitPending = false;
        menuLoaded = false;
    }

    /**
     * Drops four of the lazily loaded images so the next open reloads them; stoneImage and
     * itemImage are kept.
     */
    public static void clearImages() {
        kdImage = null;
        kdaImage = null;
        logoImage = null;
        avengerImage = null;
    }

    static {
        // Registration runs before initStatics, so the statics are set up as soon as the class
        // loads.
        Static.regClass(5);
        initStatics();
    }

    /**
     * Must run after initStatics, since it writes into the nine-slot menuItems array created
     * there.
     */
    public static void initMenus(int nType) {

        CATEGORY_BATTLE = 0;
        CATEGORY_TEAM = 1;
        CATEGORY_RANKING = 2;
        CATEGORY_FORUM = 3;
        CATEGORY_ACCOUNT = 4;
        CATEGORY_LOGOUT = 5;
        mainMenuItems = new String[]{Strings.battleMenuText(), Strings.teamMenuText(), Strings.rankingMenuText(), Strings.forumMenuText(), Strings.accountMenuText()};
        MathUtil.init();
        menuItems[CATEGORY_BATTLE] = new String[]{"Chiến đấu", Strings.unequipText(), Strings.shopText(), "Ghép ngọc", Strings.quitText()};
        menuItems[CATEGORY_RANKING] = new String[]{Strings.slotText(), Strings.socialText(), "Xếp hạng", "Biệt đội", "Thành tích"};
        menuItems[CATEGORY_FORUM] = new String[]{"Diễn đàn", Strings.settingsText()};
        menuItems[CATEGORY_TEAM] = new String[]{Strings.leaveText(), Strings.confirmText()};
        menuItems[6] = new String[]{Strings.quickPlayText(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4"};
        EffectData.loadByte("sound");

        // A stored byte of 1 means sound on; any other value, including a missing setting, turns
        // it off.
        GameUtil.soundOn = EffectData.loadByte("dissound") == 1 ? true : false;
        // The graphics entry picks text index 1 when Background.disabled and index 0 otherwise;
        // the sound entry starts with an on or off word.
        menuItems[8] = new String[]{new StringBuffer().append("Đồ họa: ").append(Strings.graphicsLevelTexts()[Background.disabled ? 1 : 0]).toString(),
            new StringBuffer().append(GameUtil.soundOn ? "Bật" : "Tắt").append(" âm thanh").toString()};
    }

    /**
     * setMenuState runs before itemHeight is assigned, so with itemHeight still 0 the first scroll
     * target it computes is 0.
     */
    public GameMenu() {
        new Point2(0, 1);
        PopupMenu.width = GameCanvas.screenWidth;
        PopupMenu.height = GameCanvas.screenHeight;

        menuLevel = 0;
        selectedCategory = 0;
        setMenuState(menuLevel, selectedCategory);
        new RequestStarter(this);

        // Back (action 1000) and exit (action 1001) commands, swapped into the right soft key by
        // setMenuState depending on level.
        this.leftCommand = new MenuItem(Strings.backText(), this, 1000, null);
        this.rightCommand = new MenuItem(Strings.exitText(), this, 1001, null);

        // Keys-only devices get soft keys: centre and left both send 1002 (select), right starts
        // as exit.
        if (!GameCanvas.hasPointer) {
            this.centerButton = new MenuItem(Strings.selectText(), this, 1002, null);
            this.leftButton = new MenuItem("", this, 1002, null);
            this.rightButton = this.rightCommand;
        }

        if (GameCanvas.hasPointer) {
            this.itemHeight = 32;
        } else {
            this.itemHeight = 20;
        }
        // For these two difficulty values the forum category keeps only its first entry, so its
        // settings sub-list can't be reached; handleSelect ignores rows past 0 in that case.
        if (GameUtil.difficulty == GameUtil.speed || GameUtil.difficulty == GameUtil.maxHealth) {
            menuItems[CATEGORY_FORUM] = new String[]{"Diễn đàn"};
        } else {
            menuItems[CATEGORY_FORUM] = new String[]{"Diễn đàn", Strings.settingsText()};
        }
    }

    /**
     * Rows shown are (halfScreenHeight − 20) / itemHeight on key devices or (screenHeight −
     * buttonHeight − 10) / itemHeight with a pointer, capped at the row count. Example with a
     * pointer, screenHeight 320, buttonHeight 30 and five rows: 280 / 32 = 8, capped to 5;
     * panelHeight = 5 × 32 + 35 = 195, under the cap of 305.
     */
    private void computeLayout() {
        this.scrollStart = 0;
        this.visibleCount = (GameCanvas.halfScreenHeight - 20) / this.itemHeight;

        if (GameCanvas.hasPointer) {
            this.visibleCount = (GameCanvas.screenHeight - PopupMenu.buttonHeight - 10) / this.itemHeight;
        }

        if (this.visibleCount >= this.itemX.length) {
            this.visibleCount = this.itemX.length;
        }

        this.panelHeight = this.visibleCount * this.itemHeight + 35;

        // panelHeight is capped at 154 on key devices and at screenHeight − buttonHeight + 15 with
        // a pointer.
        if (this.panelHeight > (!GameCanvas.hasPointer ? 154 : GameCanvas.screenHeight - PopupMenu.buttonHeight + 15)) {
            this.panelHeight = !GameCanvas.hasPointer ? 154 : GameCanvas.screenHeight - PopupMenu.buttonHeight + 15;
        }
    }

    public static GameMenu getInstance() {
        if (instance == null) {
            instance = new GameMenu();
        }
        return instance;
    }

    /**
     * Resets animation counters, level and category, loads any missing images, then rebuilds the
     * view at level 0 before super.open shows the popup.
     */
    public final void open() {
        AnimTimer.step = 0;
        AnimTimer.tick = 0;
        menuLevel = 0;
        selectedCategory = 0;
        ChatListMenu.unloadItemIcons();
        if (kdImage == null) {
            kdImage = GameCanvas.loadImageSafe("/kd.png");
        }
        if (kdaImage == null) {
            kdaImage = GameCanvas.loadImageSafe("/kda.png");
        }
        if (logoImage == null) {
            // The logo image file is chosen by the same difficulty value that trims the forum list
            // in the constructor.
            if (GameUtil.difficulty == GameUtil.maxHealth) {
                logoImage = GameCanvas.loadImageSafe("/gui/logoGameSmallap.png");
            } else {
                logoImage = GameCanvas.loadImageSafe("/gui/logoGameSmall.png");
            }
        }
        if (avengerImage == null) {
            avengerImage = GameCanvas.loadImageSafe("/gui2/avenger.png");
        }
        if (itemImage == null) {
            itemImage = GameCanvas.loadImageSafe("/item/2.png");
        }

        LoginScreen.instance = null;
        if (LoginScreen.getInstance() != null) {
            EffectData userData = LoginScreen.getInstance().userField.data;

            EffectData passData = LoginScreen.getInstance().passField.data;
        }
        TrainingScreen.messageList.removeAllElements();
        Boss.instance.direction = 2;
        GameMenu.exitPending = false;
        // A fresh view with the main labels replaces the old one, so per-level highlights restart
        // at 0.
        this.menuView = new LevelMenu();
        this.menuView.setLevel(0, mainMenuItems);
        this.setMenuState(menuLevel, selectedCategory);
        ActorList.clearPlayers();
        super.open();

        ActorList.clearPlayers();

    }

    /**
     * Sizes itemX from the list for the target level, centres every row, resets selection and
     * scroll for that level and hands the labels to menuView. At level 2 the list is chosen from
     * the stored selectedCategory rather than nCategory, so a level-1 call must have recorded the
     * category first.
     */
    public final void setMenuState(int nMenu, int nCategory) {

        new StringBuffer().append("1 leve= ").append(nMenu).append(" select= ").append(nCategory);
        MathUtil.init();
        // Example: nMenu 1 with category 2 sizes itemX from the five-entry list in slot 2.
        if (nMenu == 0) {
            this.itemX = new int[mainMenuItems.length];
        } else if (nMenu == 1) {
            this.itemX = new int[menuItems[nCategory].length];
        } else if (nMenu == 2) {

            // Category 0 (battle) goes to the mode list in slot 6, and the forum category goes to
            // the settings list in slot 8.
            if (this.selectedCategory == 0) {
                this.itemX = new int[menuItems[6].length];
            } else if (this.selectedCategory == CATEGORY_FORUM) {
                this.itemX = new int[menuItems[8].length];
            } else {
                this.itemX = new int[menuItems[nCategory].length];
            }
        }
        menuLevel = nMenu;
        MathUtil.init();

        for (int i = 0; i < this.itemX.length; ++i) {
            this.itemX[i] = GameCanvas.screenWidth >> 1;
        }
        // At level 0 nCategory becomes the highlighted row, so going back from a category lands on
        // the row that opened it.
        if (nMenu == 0) {
            this.selectedIndex = nCategory;
            this.setScrollTarget(nCategory, this.itemX.length);

            if (!GameCanvas.hasPointer) {
                this.rightButton = this.rightCommand;
            }
        } else if (nMenu == 1) {
            this.selectedCategory = nCategory;
            this.selectedIndex = 0;
            this.menuView.selectedIndex[menuLevel] = 0;
            // Two extra rows are added to the count, which raises the clamp limit in
            // setScrollTarget.
            this.setScrollTarget(0, this.itemX.length + 2);

            if (!GameCanvas.hasPointer) {
                // On key devices the right soft key becomes back inside a category and returns to
                // exit at level 0.
                this.rightButton = this.leftCommand;
            }

        } else if (nMenu == 2) {
            this.selectedIndex = 0;
            this.menuView.selectedIndex[menuLevel] = 0;
        }
        MathUtil.init();
        boolean pointer = GameCanvas.hasPointer;
        int screenHeight = GameCanvas.screenHeight;

        if (menuLevel == 1) {
            this.menuView.setLevel(menuLevel, menuItems[selectedCategory]);
        }
        if (menuLevel == 0) {
            this.menuView.setLevel(menuLevel, mainMenuItems);
        }
        if (menuLevel == 2) {
            if (this.selectedCategory == 0) {
                this.menuView.setLevel(menuLevel, menuItems[6]);
            } else if (this.selectedCategory == CATEGORY_FORUM) {
                // Settings labels are rebuilt from stored values on each entry, so they show the
                // saved graphics and sound state rather than the text from initMenus.
                this.menuView.setLevel(menuLevel, menuItems[8]);
                boolean lowGraphics = EffectData.loadByte("graphic") == 1;
                new StringBuffer().append("last  grap= ").append(lowGraphics).append("+++++++++++++++++++++++++++++++++++++++++++++++++++++");
                MathUtil.init();
                // Recomputed here because itemX was just resized for the two-row settings list.
                this.computeLayout();
                this.menuView.labels[2][0] = new StringBuffer().append("Đồ họa: ").append(lowGraphics ? "Thấp" : "Cao").toString();
                GameUtil.soundOn = EffectData.loadByte("dissound") == 1 ? true : false;
                this.menuView.labels[2][1] = new StringBuffer().append(GameUtil.soundOn ? "Bật" : "Tắt").append(" âm thanh").toString();
            }
        }
    }

    /**
     * Per-frame tick: eases the scroll, then updates the HUD layer, the lobby character and the
     * view's scroll before the base popup tick.
     */
    public final void onOpen() {
        ++AnimTimer.tick;

        // ease the scroll position toward the target
        if (this.scrollPos != this.scrollTarget) {
            // Each tick adds four times the remaining distance to the velocity and moves velocity
            // / 16, which is about a quarter of the gap per tick. Example: pos 0, target 64 gives
            // 256, pos 16, remainder 0; next 192, pos 28; next 144, pos 37.
            this.scrollDelta = (this.scrollTarget - this.scrollPos) << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollPos += this.scrollVelocity >> 4;
            // Only the low four bits stay as a remainder, so leftover fractions add up until they
            // cross a full pixel; without this the last few pixels of the gap would never close.
            this.scrollVelocity &= 15;
        }
        TrainingScreen.hudLayer.update();
        Boss.instance.updateAi();
        this.menuView.tickScroll();
        super.onOpen();

    }

    /**
     * With boss.levelIndex below 2 it clears the map lists and asks for mode 1 directly; otherwise
     * it opens the level-2 mode list. Since selectedCategory is 0 here, setMenuState picks slot 6
     * whatever index is passed.
     */
    private void enterMap() {

        if (MyMidlet.boss.levelIndex < 2) {
            System.out.println("CLEAR MAP");
            WorldMap.maps.removeAllElements();
            WorldMap.mapImages.removeAllElements();
            selectMode((byte) 1);
        } else {
            this.setMenuState(2, this.selectedIndex);
        }
        RoomPanel.refreshFlag = false;
    }

    /**
     * Dispatches the highlighted row by level and category. The same path runs from the 1002 soft
     * key callback, and it always ends in computeLayout.
     */
    public final void handleSelect() {
        new StringBuffer().append("currMenu= ").append(menuLevel).append("select= ").append(this.selectedIndex);
        MathUtil.init();
        if (menuLevel == 0) {  //menu chinh

            if (this.selectedIndex == 0) {
                setMenuState(1, selectedIndex);

            } else if (this.selectedIndex == CATEGORY_TEAM) {
                setMenuState(1, selectedIndex);

            } else if (this.selectedIndex == CATEGORY_RANKING) {
                setMenuState(1, selectedIndex);
            } else if (this.selectedIndex == CATEGORY_FORUM) {
                setMenuState(1, selectedIndex);

            } else if (this.selectedIndex == CATEGORY_ACCOUNT) {
                LoginScreen login = LoginScreen.getInstance();

                // The two account menus send different action codes to LoginScreen depending on
                // autoLogin: 3000 and 3001 in one case, 3003 and 3002 in the other.
                if (login.autoLogin) {
                    Menu menu1 = new Menu("do show menu account");
                    menu1.addElement(new MenuItem(Strings.accountOptionText(), login, 3000, null));
                    menu1.addElement(new MenuItem(Strings.autoLoginOptionText(), login, 3001, null));
                    GameCanvas.mainMenu.showMenu(menu1);
                } else {
                    Menu menu2 = new Menu("do show menu account 2");
                    menu2.addElement(new MenuItem(Strings.accountOptionText(), login, 3003, null));
                    menu2.addElement(new MenuItem(Strings.manualLoginOptionText(), login, 3002, null));
                    GameCanvas.mainMenu.showMenu(menu2);
                }
            } else if (this.selectedIndex == CATEGORY_LOGOUT) {
                MathUtil.init();
                NetState.getInstance().disconnect();
                LoginScreen.getInstance().onShow();
                LoginScreen.getInstance().open();
            }
        } else if (menuLevel == 1) {

            if (this.selectedCategory == 0) {
                switch (this.selectedIndex) {
                    case 0:

                        this.enterMap();

                        break;
                    case 1:

                        ServerRequests.getInstance().sendUnequip();
                        Toast.show();
                        break;
                    case 2:

                        // Screens wider than two ChatListMenu columns open one mapPanel view plus
                        // a ChatListMenu sub-panel beside it; narrower screens open a single
                        // mapPanel view.
                        if (GameCanvas.screenWidth > 2 * ChatListMenu.columnWidth) {
                            GameCanvas.mapPanel.openChatRoom();
                            GameCanvas.mapPanel.update();
                            GameCanvas.subPanel = new ChatListMenu();
                            GameCanvas.subPanel.enterState4();
                            GameCanvas.subPanel.enter();
                        } else {
                            GameCanvas.mapPanel.openShop();
                            GameCanvas.mapPanel.update();
                        }
                        break;
                    case 3:

                        if (GameCanvas.screenWidth > 2 * ChatListMenu.columnWidth) {
                            GameCanvas.mapPanel.openTeam();
                            GameCanvas.mapPanel.update();
                            GameCanvas.subPanel = new ChatListMenu();
                            GameCanvas.subPanel.enterState4();
                            GameCanvas.subPanel.enter();
                        } else {
                            GameCanvas.mapPanel.openBag();
                            GameCanvas.mapPanel.update();
                        }
                        break;
                    case 4:

                        // Quitting sets exitPending and ends training before the status request is
                        // sent, then clears queued messages and shows a confirmation.
                        RoomPanel.refreshFlag = false;
                        GameMenu.exitPending = true;
                        TrainingScreen.trainingEnded = true;

                        ServerRequests.getInstance().sendStatus();

                        TrainingScreen.messageList.removeAllElements();
                        GameCanvas.showMessage(Strings.requestSentText());
                }
            } else if (this.selectedCategory == CATEGORY_TEAM) {
                switch (this.selectedIndex) {
                    case 0:
                        Toast.show();
                        ServerRequests.getInstance().sendLeave();
                        break;

                    case 1:
                        Toast.show();
                        ServerRequests.getInstance().sendConfirm();
                        break;
                    case 2:

                        // These rows act only when the team list holds four entries; the list
                        // built in initMenus holds two.
                        if (menuItems[CATEGORY_TEAM].length == 4) {
                            int nTemp = 0;
                            GameCanvas.showCardPurchase((byte) nTemp);
                        }
                        break;
                    case 3:

                        if (menuItems[CATEGORY_TEAM].length == 4) {
                            int nTemp = 1;
                            GameCanvas.showCardPurchase((byte) nTemp);
                        }
                        break;

                }
            } else if (this.selectedCategory == CATEGORY_RANKING) {
                switch (this.selectedIndex) {
                    case 0:
                        ServerRequests.getInstance().sendSlotValue((byte) 0, -1);
                        Toast.show();
                        break;
                    case 1:
                        GameCanvas.mapPanel.openSocial();
                        GameCanvas.mapPanel.update();
                        break;
                    case 2:
                        ServerRequests.getInstance().sendTop((byte) -1);
                        Toast.show();
                        break;
                    case 3:
                        GameCanvas.mapPanel.openRanking();
                        GameCanvas.mapPanel.update();
                        break;
                    case 4:
                        ServerRequests.getInstance().sendClanZero();
                        Toast.show();
                        break;
                }
            } else if (this.selectedCategory == CATEGORY_FORUM) {
                // With the trimmed one-entry forum list, rows past 0 do nothing.
                if (menuItems[CATEGORY_FORUM].length == 1 && this.selectedIndex > 0) {
                    return;
                }
                switch (this.selectedIndex) {
                    case 0:
                        // Any exception from platformRequest is swallowed and the menu stays as it
                        // is.
                        try {
                            MyMidlet.midlet.platformRequest("http://dd.studio.example/");
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        // selectedIndex is passed as the category, but level 2 chooses its list
                        // from the stored forum category, so slot 8 is shown.
                        setMenuState(2, selectedIndex);

                        break;
                    case 2:
                        GameCanvas.showOkPopup("Vui lòng thử lại sau 5 giây");

                }
            }
        } else if (menuLevel == 2) {

            if (this.selectedCategory == 0) {

                ActorList.clearPlayers();

                // Row 0 is quick play and sends an option request; rows 1 to 4 send their row
                // number as the mode, so "2 VS 2" on row 2 becomes mode 2.
                if (this.selectedIndex == 0) {

                    WorldMap.mapImages.removeAllElements();
                    ServerRequests.getInstance().sendOption((byte) 0, (byte) -1, null);
                    Toast.show();

                } else {

                    WorldMap.mapImages.removeAllElements();
                    selectMode((byte) selectedIndex);
                }
                TrainingScreen.trainingEnded = false;
            } else if (this.selectedCategory == CATEGORY_FORUM) {
                switch (this.selectedIndex) {
                    case 0:
                        // Reads the stored graphics flag and inverts it. Switching to low also
                        // stores effect = 1; the new value only takes effect after the restart
                        // offered with action 9999.
                        boolean lowGraphics = EffectData.loadByte("graphic") == 1;
                        lowGraphics = lowGraphics ? false : true;
                        this.menuView.labels[2][0] = new StringBuffer().append("Đồ họa: ").append(lowGraphics ? "Thấp" : "Cao").toString();
                        if (lowGraphics) {
                            MathUtil.saveInt("effect", 1);
                        }
                        MathUtil.saveInt("graphic", lowGraphics ? 1 : 0);
                        GameCanvas.showPopup("Vui lòng khởi động lại game để thay đổi cấu hình", new MenuItem(Strings.restartText(), this, 9999, null));
                        break;
                    case 1:
                        // The sound toggle works on the in-memory flag and saves it, with no
                        // restart needed.
                        GameUtil.soundOn = !GameUtil.soundOn;
                        this.menuView.labels[2][1] = new StringBuffer().append(GameUtil.soundOn ? "Bật" : "Tắt").append(" âm thanh").toString();
                        MathUtil.saveInt("dissound", GameUtil.soundOn ? 1 : 0);
                }
            }
        } else if (menuLevel == 3) {
            MathUtil.init();

            if (this.selectedCategory == 0) {
                // At level 3 rows are shifted by one, so row 3 becomes mode 2.
                byte mode = (byte) (this.selectedIndex - 1);
                selectMode(mode);
            }
            TrainingScreen.trainingEnded = false;
        }
        // Runs after every selection so visibleCount and panelHeight match the row count of
        // whatever level is now shown.
        this.computeLayout();
    }

    /**
     * Mode 5 sets RoomPanel.busy and any other mode clears it; the mode is then sent with
     * sendCancel and a toast is shown.
     */
    private static void selectMode(byte mode) {
        if (mode == 5) {
            RoomPanel.busy = true;
        } else {
            RoomPanel.busy = false;
        }

        ServerRequests.getInstance().sendCancel(mode);
        Toast.show();

    }

    /**
     * On screens taller than 220 popups are painted first, unless mapPanel is locked, and an
     * active popup stops the menu from drawing over it. On shorter screens popups are painted
     * last, on top.
     */
    public final void render(ScaledGraphics graphics) {
        ScaledGraphics panelGraphics = graphics;
        Background.drawBackground(graphics);
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());

        if (!GameCanvas.mapPanel.locked && GameCanvas.screenHeight > 220) {
            GameCanvas.paintPopups(graphics);
        }
        if (GameCanvas.activePopup != null) {
            return;
        }

        panelGraphics = graphics;

        GameMenu menu = this;
        // The stats panel sits 90 px from the right edge, or 82 px on screens under 200 wide;
        // example: width 240 gives panelX 150. Its top follows the view's first level y.
        int panelX = GameCanvas.screenWidth - 90;

        if (GameCanvas.screenWidth < 200) {
            panelX = GameCanvas.screenWidth - 82;
        }
        Boss player = MyMidlet.boss;
        int panelY = menu.menuView.levelY[0] - 63;
        PopupMenu.drawPopupPanel(panelGraphics, panelX, panelY + 20, 80, 149);
        Font.largeFont.drawText(panelGraphics, MyMidlet.boss.label, panelX + 40, panelY + 26, 2);
        Font.smallFont.drawText(panelGraphics, player.levelText, panelX + 50, panelY + 40, 2);
        SpriteCache.draw(panelGraphics, player.levelIcon, panelX + 5, panelY + 45, 0, 0, false);
        int levelBarY = panelY + 55;
        int levelBarX = panelX + 25;
        ScaledGraphics levelBarGraphics = panelGraphics;

        Boss levelOwner;
        int levelPercent = (levelOwner = MyMidlet.boss).levelPercent;

        TrainingScreen.drawBarFull(TrainingScreen.hpLeft, TrainingScreen.hpMid, TrainingScreen.hpRight, levelBarX, levelBarY, 50, levelBarGraphics);
        // The full 50 px frame is drawn first, then the fill is clipped to percent / 2 px wide, so
        // 100 maps to 50 px and 60 to 30 px.
        levelBarGraphics.setClip(levelBarX, levelBarY, levelPercent >> 1, 7);
        TrainingScreen.drawBar(TrainingScreen.imgLine0, TrainingScreen.imgLine1, TrainingScreen.imgLine2, levelBarX, levelBarY, levelBarGraphics);

        GameCanvas.drawScreenBackground(levelBarGraphics);

        panelGraphics.drawImage(avengerImage, panelX + 4, panelY + 61, 0);
        int secondBarY = panelY + 68;
        int secondBarX = panelX + 25;
        ScaledGraphics secondBarGraphics = panelGraphics;

        Boss secondOwner;
        // The second bar uses pivotX as its percent, with the same half-width clip.
        int secondPercent = (secondOwner = MyMidlet.boss).pivotX;

        TrainingScreen.drawBarFull(TrainingScreen.hpLeft, TrainingScreen.hpMid, TrainingScreen.hpRight, secondBarX, secondBarY, 50, secondBarGraphics);
        secondBarGraphics.setClip(secondBarX, secondBarY, secondPercent >> 1, 7);
        TrainingScreen.drawBar(TrainingScreen.expLeft, TrainingScreen.expMid, TrainingScreen.expRight, secondBarX, secondBarY, secondBarGraphics);

        GameCanvas.drawScreenBackground(secondBarGraphics);
        Font valueFont = Font.valueFont;
        Font labelFont = Font.labelFont;
        // Five icon-and-value rows spaced 17 px apart, each text offset 2 px down from its icon.
        int rowY = panelY + 81;
        panelGraphics.drawRegionAt(itemImage, 0, 0, 16, 16, 0, panelX + 6, rowY, 0);
        valueFont.drawText(panelGraphics, new StringBuffer().append(player.pivotY).toString(), panelX + 27, rowY + 2, 0, labelFont);
        rowY += 17;
        panelGraphics.drawImage(kdaImage, panelX + 6, rowY, 0);
        valueFont.drawText(panelGraphics, new StringBuffer().append(player.subtitleText).toString(), panelX + 27, rowY + 2, 0, labelFont);
        rowY += 17;
        panelGraphics.drawImage(ChatListMenu.arrowImage, panelX + 6, rowY, 0);
        valueFont.drawText(panelGraphics, MyMidlet.boss.nameA, panelX + 27, rowY + 2, 0, labelFont);
        rowY += 17;
        panelGraphics.drawImage(ChatListMenu.coinIcon, panelX + 6, rowY, 0);
        valueFont.drawText(panelGraphics, MyMidlet.boss.nameB, panelX + 27, rowY + 2, 0, labelFont);
        rowY += 17;
        panelGraphics.drawImage(ChatListMenu.backgroundImage, panelX + 6, rowY, 0);
        valueFont.drawText(panelGraphics, new StringBuffer().append(Boss.dropKind).append("/").append(Boss.dropKind2).toString(), panelX + 27, rowY + 2, 0, labelFont);

        // On screens 220 or shorter but wider than 220 the lobby character is placed near the
        // screen centre; otherwise it stands 180 px below the panel top.
        if (GameCanvas.screenHeight <= 220 && GameCanvas.screenWidth > 220) {
            Boss.instance.posX = GameCanvas.halfScreenWidth + 8;
            Boss.instance.posY = GameCanvas.halfScreenHeight + 10;
        } else {
            Boss.instance.posX = panelX + 40;
            Boss.instance.posY = panelY + 180;
        }

        // The stone base is drawn only while the character is on the ground.
        if (!Boss.instance.isAirborne()) {
            panelGraphics.drawImage(stoneImage, Boss.instance.posX, Boss.instance.posY + 29, 17);
        }

        Boss.instance.paintBody(panelGraphics, Boss.instance.posX, Boss.instance.posY + 29);
        Boss.instance.paintOverlay(panelGraphics, Boss.instance.posX + 24, Boss.instance.posY + 3);
        super.render(graphics);

        // The badge count next to the chat icon is shown only when positive and the panel isn't
        // locked.
        if (GameCanvas.mapPanel.badgeCount > 0 && !GameCanvas.mapPanel.locked) {
            graphics.drawImage(RoomPanel.chatIcon, GameCanvas.screenWidth - 5, 5, 24);
            Font.largeFont.drawText(graphics, new StringBuffer().append(GameCanvas.mapPanel.badgeCount).toString(), GameCanvas.screenWidth - 28, 7, 1, Font.highlightFont);
        }

        if (!GameCanvas.mapPanel.locked) {
            this.menuView.drawLevels(graphics);
        }
        if (GameCanvas.screenHeight <= 220) {
            GameCanvas.paintPopups(graphics);
        }
    }

    /**
     * A locked mapPanel swallows all input. Otherwise key slot 2 moves back one row and slot 8
     * forward one, wrapping at the ends (five rows: 0 back to 4, 4 forward to 0). Each flag is
     * cleared so one press moves one row.
     */
    public final void handleInput() {
        if (GameCanvas.mapPanel.locked) {
            PopupMenu.resetInput();
            return;
        }
        super.handleInput();
        boolean moved = false;
        if (GameCanvas.keyPressedState[2]) {
            GameCanvas.keyPressedState[2] = false;
            moved = true;
            this.selectedIndex = this.selectedIndex - 1 < 0 ? this.itemX.length - 1 : this.selectedIndex - 1;
            this.menuView.selectedIndex[menuLevel] = this.selectedIndex;

        } else if (GameCanvas.keyPressedState[8]) {
            moved = true;
            GameCanvas.keyPressedState[8] = false;
            this.selectedIndex = this.selectedIndex + 1 > this.itemX.length - 1 ? 0 : this.selectedIndex + 1;
            this.menuView.selectedIndex[menuLevel] = this.selectedIndex;

        }

        if (moved) {
            setScrollTarget(selectedIndex, this.itemX.length);
        }

        if (GameCanvas.hasPointer) {
            this.menuView.handleInput();

            // A drag in the 30 × 30 top-right corner, over the badge, opens the social view.
            if (GameCanvas.mapPanel.pendingItems.size() >= 0 && !GameCanvas.mapPanel.locked && GameCanvas.isPointerInArea(GameCanvas.screenWidth - 30, 0, 30, 30) && GameCanvas.pointerDragging) {
                GameCanvas.pointerDragging = false;
                GameCanvas.mapPanel.openSocial();
                GameCanvas.mapPanel.update();
            }
        }
        // Input is reset on every path so key and pointer states don't carry over to the next
        // frame.
        PopupMenu.resetInput();

    }

    /**
     * The target is index × itemHeight, plus 10 with a pointer for rows past 0, clamped to [0,
     * count × itemHeight − visible height]. Example: itemHeight 20, three rows visible, five rows,
     * index 4: 80 clamped to 100 − 60 = 40.
     */
    private void setScrollTarget(int index, int count) {
        this.scrollTarget = index * this.itemHeight;

        if (GameCanvas.hasPointer && index != 0) {
            this.scrollTarget += 10;
        }
        int visibleHeight = this.visibleCount * this.itemHeight;

        if (this.scrollTarget > count * this.itemHeight - visibleHeight) {
            this.scrollTarget = count * this.itemHeight - visibleHeight;
        }

        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
    }

    /**
     * Handles the action codes of MenuItems built in this class; codes are tested one after
     * another, and the empty-entry checks return early.
     */
    public final void onCallback(int action, Object data) {
        if (action == 1000) {

            this.menuView.selectedIndex[menuLevel] = 0;
            // Back goes up one level, stopping at 0, and passes the stored category so level 0
            // highlights it again.
            int previousLevel = menuLevel - 1;

            if (previousLevel < 0) {
                previousLevel = 0;
            }
            this.setMenuState(previousLevel, this.selectedCategory);

        }
        if (action == 1001) {
            GameMenu menu = this;
            // Yes sends 1003, which opens the login screen; no sends 1004, which closes the
            // dialog.
            GameCanvas.dialogFactory.showDialog(Strings.exitConfirmText(), new MenuItem(Strings.yesText(), menu, 1003, null), new MenuItem("", menu, 1003, null), new MenuItem(Strings.noText(), menu, 1004, null));
            GameCanvas.dialogFactory.open();
        }
        if (action == 1002) {
            GameMenu menu = this;
            MathUtil.init();
            menu.handleSelect();
        }
        if (action == 1003) {
            GameCanvas.activePopup = null;
            GameCanvas.notifyFlag = true;
            LoginScreen.getInstance().open();
        }
        if (action == 1004) {
            GameCanvas.closePopup();
        }
        if (action == 1005) {
            String url = null;

            try {
                MyMidlet.midlet.platformRequest(url);
                MyMidlet.midlet.notifyDestroyed();
            } catch (Exception e) {
            }
        }

        if (action == 1006) {
            String url = serverHost;

            // If platformRequest throws, notifyDestroyed is skipped and the app keeps running.
            try {
                MyMidlet.midlet.platformRequest(url);
                MyMidlet.midlet.notifyDestroyed();
            } catch (Exception e) {
            }

        }
        if (action == 1008) {

            // An empty entry shows a popup whose 1010 item only clears the popup, leaving the step
            // open for another try.
            if (GameCanvas.shopManager.cardForm.getText().equals("")) {
                GameCanvas.showPopup(Strings.emptyNewValueText(), new MenuItem("", this, 1010, null));
                return;
            }

            this.playerNames[1] = GameCanvas.shopManager.cardForm.getText();
            GameCanvas.shopManager = new CardEntryMenu();
            // The third step uses form type 2; confirm sends 1011 and cancel 1012.
            GameCanvas.shopManager.openWithFormType(this.loginLabels[2], new MenuItem("", this, 1011, null), new MenuItem(Strings.cancelText(), this, 1012, null), 2);
            GameCanvas.shopManager.activate();

            // On pointer devices scaled above 1 the on-screen keyboard opens at once.
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.shopManager.cardForm.showKeyboard();
            }
        }

        if (action == 1009) {
            GameCanvas.closePopup();
        }

        if (action == 1010) {
            GameCanvas.activePopup = null;
        }

        // First step of the entry chain: stores the current value and opens the new-value form,
        // whose confirm sends 1008.
        if (action == 1007) {

            if (GameCanvas.shopManager.cardForm.getText().equals("")) {
                GameCanvas.showPopup(Strings.emptyCurrentValueText(), new MenuItem("", this, 1010, null));
                return;
            }

            this.loginLabels[0] = Strings.currentValuePrompt();
            this.loginLabels[1] = Strings.newValuePrompt();
            this.loginLabels[2] = Strings.confirmValuePrompt();
            this.playerNames[0] = GameCanvas.shopManager.cardForm.getText();
            GameCanvas.shopManager = new CardEntryMenu();
            GameCanvas.shopManager.openWithFormType(this.loginLabels[1], new MenuItem("", this, 1008, null), new MenuItem(Strings.cancelText(), this, 1009, null), 2);
            GameCanvas.shopManager.activate();

            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.shopManager.cardForm.showKeyboard();
            }

        }
        if (action == 1011) {

            if (GameCanvas.shopManager.cardForm.getText().equals("")) {
                GameCanvas.showPopup(Strings.emptyConfirmValueText(), new MenuItem("", this, 1010, null));
                return;
            }

            this.playerNames[2] = GameCanvas.shopManager.cardForm.getText();
            // The request goes out only when the confirmation matches the new value exactly; on a
            // mismatch nothing is sent and an error popup is shown.
            if (this.playerNames[2].equals(this.playerNames[1])) {
                ServerRequests.getInstance().sendPair(this.playerNames[0], this.playerNames[1]);
                GameCanvas.closePopup();
                GameCanvas.showOkPopup(Strings.requestSentText());
            } else {
                GameCanvas.showOkPopup(Strings.mismatchText());
            }
        }

        if (action == 1012) {
            GameCanvas.closePopup();
        }

        if (action == 9999) {

            MyMidlet.resetGame();
        }

        if (action == 999) {
            GameCanvas.closePopup();

        }
    }

    /**
     * Nulls or zeroes every static field, including the singleton, so the next getInstance builds
     * a new menu; initStatics and initMenus must run again before the menu is used.
     */
    public static void clears() {
        CATEGORY_BATTLE = 0;
        CATEGORY_TEAM = 0;
        CATEGORY_RANKING = 0;
        CATEGORY_FORUM = 0;
        CATEGORY_ACCOUNT = 0;
        CATEGORY_LOGOUT = 0;
        serverHost = null;
        stoneImage = null;
        logoImage = null;
        kdImage = null;
        kdaImage = null;
        avengerImage = null;
        itemImage = null;
        menuItems = null;
        menuLevel = 0;
        selectedCategory = 0;
        mainMenuItems = null;
        itemX = null;
        instance = null;
        exitPending = false;
        menuLoaded = false;
    }
    
}
