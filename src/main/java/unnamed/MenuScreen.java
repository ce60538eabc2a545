/*
 * Runs the main menu: a list of up to three levels (categories, a category's items, then battle
 * modes or settings), a side panel with the player's stats and character, and the account input
 * prompts. initMenus fills the static label arrays. openMenu then picks the array for a level,
 * sizes itemOffsets from it, sets the selection and scroll target, and passes the labels to
 * listWidget. handleInput moves selectedIndex with wrap-around, handleSelect acts on the triple
 * (currentMenu, currentCategory, selectedIndex), and handleAction routes the command codes of this
 * screen's buttons and prompts. Most menu state is static and shared with the single instance that
 * getInstance creates on demand, and the constructor indexes menuItems by MENU_FORUM, which stays
 * 0 until initMenus runs.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

/**
 * The main menu screen.
 *
 * Shows a multi-level list of menu options, a panel with the player's
 * information and the player's character, and handles navigation,
 * selection, the settings submenu and the account input prompts.
 */
public final class MenuScreen extends BaseScreen implements Screen {

	/**
	 * Row index within the list of the current level, kept between 0 and itemOffsets.length - 1 by
	 * the wrap in handleInput and mirrored into listWidget.selectedRows for the level being shown.
	 */
	public int selectedIndex;

    /**
     * @constant Category index of the battle menu.
     */
    private static byte MENU_BATTLE;

    /**
     * @constant Category index of the player menu.
     */
    public static byte MENU_PLAYER;

    /**
     * @constant Category index of the ranking menu.
     */
    private static byte MENU_RANKING;

    /**
     * @constant Category index of the forum menu, which also leads to the
     * settings submenu.
     */
    private static byte MENU_FORUM;

    /**
     * @constant Index of the account item in the main menu.
     */
    private static byte MENU_ACCOUNT;

    /**
     * @constant Index of the logout item in the main menu.
     */
    private static byte MENU_LOGOUT;

    /**
     * @field The address opened by command 1006.
     */
    private static String serverHost;

    /**
     * @field The stone image drawn under the character.
     */
    public static Image stoneImage;

    /**
     * @field The logo image.
     */
    public static Image logoImage;

    /**
     * @field The k/d image.
     */
    private static Image kdImage;

    /**
     * @field The kda image.
     */
    private static Image kdaImage;

    /**
     * @field The avenger image.
     */
    private static Image avengerImage;

    /**
     * @field The item image.
     */
    private static Image itemImage;

    /**
     * @field The level menu that stores the labels of the lists
     * of all levels.
     */
    private LevelMenu listWidget = new LevelMenu();

    /**
     * @field The height of the menu.
     */
    private int menuHeight;

    /**
     * @field The item lists of the submenus.
     */
    public static String[][] menuItems;

    /**
     * @field The current menu level.
     */
    public static int currentMenu;

    /**
     * @field The selected category of the main menu.
     */
    private static int currentCategory;

    /**
     * @field The main menu
     */
    public static String[] mainMenuItems;

    /**
     * @field The offset of each menu item.
     */
    private static int[] itemOffsets;

    /**
     * @field The command that goes back one menu level.
     */
    private Button subMenuCommand;

    /** @field The command that asks for logout. */
    private Button mainMenuCommand;

    /** @field The height of the item of menu. */
    private int itemHeight;

    /** @field The scroll offset of menu. */
    private int scrollStart;

    /** @field The number of visible menu items. */
    private int visibleCount;

    /** @field The instance of MenuScreen. */
    public static MenuScreen instance;

    /**
     * @field Set when the player returns to the village from the battle menu.
     */
    public static boolean logoutPending;

    /** @field Flag reset on class initialization and clearing. */
    public static boolean isReady;

    /**
     * @field The scroll position the menu moves to.
     */
    private int scrollTarget;

    /**
     * @field The current scroll position, eased towards scrollTarget.
     */
    private int scrollPos;

    /**
     * @field Fixed-point remainder and step used for easing scrollPos.
     */
    private int scrollVelocity;
    /**
     * Holds (scrollTarget - scrollPos) * 4 for the current frame only; update adds it to
     * scrollVelocity, which counts in sixteenths of a pixel.
     */
    private int scrollDelta;

    /**
     * @field The values entered in the account prompts.
     */
    private String[] accountNames;

    /**
     * Titles of the account input prompts.
     */
    final String[] accountLabels;

    static {
    	Static.regClass(5);
        // The static block runs cinitclone when the class loads; because cinitclone is public, the
        // same setup can be run again after clears has nulled these fields.
        cinitclone();
    }

    /**
     * @function cinitclone The function is used to initialize the static fields.
     */
    public static void cinitclone() {
        serverHost = "wap.studio.example";
        stoneImage = GameCanvas.loadImageFromRes("/gui2/stone.png");
        // Nine slots: 0 to 3 hold the category lists indexed by the MENU_* values, 6 holds the
        // battle modes and 8 the settings; initMenus leaves 4, 5 and 7 empty.
        menuItems = new String[9][];
        // A one-element list, so openMenu(0, 0) in the constructor gets a non-null array of length
        // 1 even before initMenus builds the real category labels.
        mainMenuItems = new String[]{""};
        new ObjectList("menuScroll");
        logoutPending = false;
        isReady = false;
    }

    /**
     * @function clearImages The function is used to clear images.
     */
    public static void clearImages() {
        // Only four images are dropped; stoneImage and itemImage stay loaded, and enter reloads
        // each image it finds null the next time the screen is shown.
        kdImage = null;
        kdaImage = null;
        logoImage = null;
        avengerImage = null;
    }

    /**
     * @function initMenus The function is used to build the menu labels.
     *
     * @param lang1 not used.
     */
    public static void initMenus(int lang1) {
        // The MENU_* values are assigned here instead of at their declaration, so they read 0
        // until this runs and again after clears.
        MENU_BATTLE = 0;
        MENU_PLAYER = 1;
        MENU_RANKING = 2;
        MENU_FORUM = 3;
        MENU_ACCOUNT = 4;
        MENU_LOGOUT = 5;

        // Five category labels whose positions 0 to 4 match MENU_BATTLE through MENU_ACCOUNT, the
        // values handleSelect compares selectedIndex against at level 0.
        mainMenuItems = new String[]{Strings.battleCategoryLabel(),
                Strings.playerCategoryLabel(),
                Strings.rankingCategoryLabel(),
                Strings.forumCategoryLabel(),
                Strings.accountCategoryLabel()

        };
        MathUtil.noOp();
        // Battle category rows; in handleSelect's category-0 switch, rows 0 to 4 lead to enterMap,
        // the cancel request, the bag panel, the slot panel and the village return. This slot is
        // written with the literal 0 rather than MENU_BATTLE.
        menuItems[0] = new String[] {
                "Chiến đấu",
                Strings.cancelActionLabel(),
                Strings.itemPanelLabel(),
                "Ghép ngọc",
                Strings.villageLabel(),
        };
        // Ranking category rows; handleSelect maps rows 0 to 4 to the option query, the chat
        // dialog, the top ranking request, the world dialog and the clan flag request.
        menuItems[MENU_RANKING] = new String[] {
                Strings.optionListLabel(),
                Strings.inboxLabel(),
                "Xếp hạng",
                "Biệt đội",
                "Thành tích",
        };
        // Row 1 of this list opens the settings level; the constructor may replace this array with
        // a one-row version for some client types.
        menuItems[MENU_FORUM] = new String[] {
                "Diễn đàn",
                Strings.settingsLabel(),
        };
        // Two rows here, while handleSelect's cases 2 and 3 for this category act only when this
        // array has exactly four entries.
        menuItems[MENU_PLAYER] = new String[] {
                Strings.retreatLabel(),
                Strings.skipTurnLabel()
        };
        // Shown at level 2 under category 0. Row 0 sends a sub-action request, and rows 1 to 4
        // pass their own index to startGameMode as the zone byte, so the "3 VS 3" row sends 3.
        menuItems[6] = new String[]{
                Strings.firstModeLabel(),
                "1 VS 1",
                "2 VS 2",
                "3 VS 3",
                "4 VS 4",
        };
        EffectResource.readFirstByte("sound");
        // A stored first byte of 1 under "dissound" means sound is off; any other value leaves it
        // on.
        GameState2.soundDisabled = EffectResource.readFirstByte("dissound") == 1;
        // Row order matches the settings switch in handleSelect: row 0 graphics, row 1 sound. The
        // sound label's verb depends on soundDisabled. When the settings level is opened, openMenu
        // rewrites both labels from the stored preferences.
        menuItems[8] = new String[] {
                "Đồ họa: " + Strings.graphicsLevels()
                        [Background.disabled == true ? 1 : 0],
                (GameState2.soundDisabled ? "Bật" : "Tắt") + " âm thanh"
        };
    }

    /**
     * @function constructor The function is used to initialize menu items.
     */
    public MenuScreen() {
        new Point2(0, 1);
        // Three slots filled in order by commands 1007 (username), 1008 (password) and 1011
        // (confirmation).
        this.accountNames = new String[3];
        this.accountLabels = new String[]{Strings.usernamePrompt(),
                Strings.passwordPrompt(), Strings.confirmPasswordPrompt(),};
        // The screen size is copied into BaseScreen before any layout is computed.
        BaseScreen.screenWidth = GameCanvas.screenWidth;
        BaseScreen.screenHeight = GameCanvas.screenHeight;
        currentMenu = 0;
        currentCategory = 0;
        // Opens level 0 with category 0, which sizes itemOffsets from mainMenuItems; before
        // initMenus that is the one-element placeholder.
        this.openMenu(currentMenu, currentCategory);
        MenuScreen screen = this;
        new ThreadLauncher(screen);
        // Both buttons are kept in fields so openMenu can switch rightButton between "back" (1000)
        // at level 1 and "logout" (1001) at level 0 on devices without a pointer.
        screen.subMenuCommand = new Button(Strings.backLabel(), screen,
                1000, null);
        screen.mainMenuCommand = new Button(Strings.logoutLabel(), screen, 1001, null);

        // On key-only devices, both the left and center soft buttons send 1002, which runs
        // handleSelect; the right one starts as the logout command.
        if(!GameCanvas.hasPointer) {
            screen.leftButton = new Button(Strings.selectLabel(), screen, 1002, null);
            screen.centerButton = new Button("", screen, 1002, null);
            screen.rightButton = screen.mainMenuCommand;
        }

        // Row height used by updateLayout and setScrollTarget; touch devices get 32-pixel rows and
        // key devices 20.
        if(GameCanvas.hasPointer) {
            this.itemHeight = 32;
        } else {
            this.itemHeight = 20;
        }

        // The restricted and ap client types get a forum list without the settings row, and
        // handleSelect then ignores any forum selection above 0. Writing at MENU_FORUM puts this
        // into slot 3 only if initMenus has already run.
        if(GameState2.state != GameState2.restrictedClientType && GameState2.state != GameState2.apClientType) {
            menuItems[MENU_FORUM] = new String[] {
                    "Diễn đàn",
                    Strings.settingsLabel(),
            };
        } else{
            menuItems[MENU_FORUM] = new String[] {
                    "Diễn đàn",
            };
        }
    }

    /**
     * @function updateLayout The function is used to adjust the layout
     * of the menu according to the level of current menu.
     */
    private void updateLayout() {
        this.scrollStart = 0;
        // On key devices the visible rows fit into half the screen minus 20 pixels: with
        // halfHeight 160 and itemHeight 20 that gives (160 - 20) / 20 = 7 rows. On pointer devices
        // the full height minus the popup button height and 10 is used instead.
        this.visibleCount = (GameCanvas.halfHeight - 20) / this.itemHeight;
        if(GameCanvas.hasPointer) {
            this.visibleCount = (GameCanvas.screenHeight - BaseScreen.popupButtonHeight - 10) / this.itemHeight;
        }

        // The row count is capped at the list length, so itemOffsets must already be sized by
        // openMenu when this runs.
        if(this.visibleCount >= itemOffsets.length) {
            this.visibleCount = itemOffsets.length;
        }

        // The height is the rows plus 35 pixels, capped at 154 on key devices: 7 rows of 20 give
        // 175, which becomes 154.
        this.menuHeight = this.visibleCount * this.itemHeight + 35;
        if(this.menuHeight > (!GameCanvas.hasPointer ? 154 : GameCanvas.screenHeight - BaseScreen.popupButtonHeight + 15)) {
            this.menuHeight = !GameCanvas.hasPointer ? 154 : GameCanvas.screenHeight - BaseScreen.popupButtonHeight + 15;
        }

    }

    /**
     * @function getInstance The function is used to get the singleton
     * MenuScreen.
     *
     * @return The MenuScreen instace.
     */
    static public MenuScreen getInstance() {
        // The screen is built on the first call only; clears sets instance back to null, so the
        // next call constructs a fresh screen.
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    /**
     * @function enter The function is used to load images and reset the
     * menu when the screen is shown.
     */
    public final void enter() {
        // Each entry returns the camera to the origin and the menu to level 0, category 0.
        Camera.cameraY = 0;
        Camera.cameraX = 0;
        currentMenu = 0;
        currentCategory = 0;
        GameMenu.unloadItemIcons();
        // Each image is loaded only while its field is null, so repeated entries reuse the loaded
        // images until clearImages or clears drops them.
        if (kdImage == null) {
            kdImage = GameCanvas.loadImageFromRes("/kd.png");
        }

        if (kdaImage == null) {
            kdaImage = GameCanvas.loadImageFromRes("/kda.png");
        }

        if (logoImage == null) {
	    // The logo variant is chosen by client type only at load time; a later change of
	    // GameState2.state takes effect only after logoImage has been nulled.
	    if(GameState2.state == GameState2.apClientType) {
		    logoImage = GameCanvas.loadImageFromRes("/gui/logoGameSmallap.png");
	    } else {
		    logoImage = GameCanvas.loadImageFromRes("/gui/logoGameSmall.png");
	    }
        }

        if (avengerImage == null) {
            avengerImage = GameCanvas.loadImageFromRes("/gui2/avenger.png");
        }

        if (itemImage == null) {
            itemImage = GameCanvas.loadImageFromRes("/item/2.png");
        }

        LoginScreen.instance = null;
        if (LoginScreen.getInstance() != null) {
            EffectResource userRes = LoginScreen.getInstance().userField.resource;
            EffectResource passRes = LoginScreen.getInstance().passField.resource;
        }

        // The chat log is emptied on every entry to the menu.
        TrainingScreen.chatLog.removeAllElements();
        Boss.self.facing = 2;
        // The flag set by the village-return item is cleared on each entry.
        MenuScreen.logoutPending = false;

        // A new LevelMenu discards the labels and selected rows of any earlier visit before the
        // level 0 labels are set.
        this.listWidget = new LevelMenu();
        this.listWidget.setLabels(0, MenuScreen.mainMenuItems);

        this.openMenu(MenuScreen.currentMenu, MenuScreen.currentCategory);
        PlayerManager.clearPlayers();
        super.enter();
        // clearPlayers is called again after super.enter, so the player list is cleared last,
        // after the base entry logic has run.
        PlayerManager.clearPlayers();
    }

    /**
     * @function openMenu The function is used to display the list
     * of another menu level.
     *
     * @param menuLevel The menu level to display.
     * @param currMenu The selected item of the parent level.
     */
    public final void openMenu(int menuLevel, int currMenu) {
        new StringBuffer("1 leve= ").append(menuLevel).append(" select= ").append(currMenu);
        MathUtil.noOp();

        // Sizes itemOffsets for the level: the main list at 0, the list of category currMenu at 1,
        // and at 2 the battle modes for category 0, the settings for the forum category, or
        // otherwise the list of currMenu. Level 2 tests currentCategory, which still holds the
        // category picked at level 1 because only a level-1 open changes it.
        if (menuLevel == 0) {
            itemOffsets = new int[mainMenuItems.length];
        } else {
            if (menuLevel == 1) {
                itemOffsets = new int[menuItems[currMenu].length];
            } else {
                if (menuLevel == 2) {
                    if (currentCategory == 0) {
                        itemOffsets = new int[menuItems[6].length];
                    } else {
                        if (currentCategory == MENU_FORUM) {
                            itemOffsets = new int[menuItems[8].length];
                        } else {
                            itemOffsets = new int[menuItems[currMenu].length];
                        }
                    }
                }
            }
        }

        // currentMenu is updated only after the sizing above, and the label and selection steps
        // below read the new value.
        MenuScreen.currentMenu = menuLevel;
        MathUtil.noOp();

        // Every offset is reset to half the screen width on each open, for example 120 on a
        // 240-pixel-wide screen.
        for (int index = 0; index < itemOffsets.length; ++index) {
            itemOffsets[index] = GameCanvas.screenWidth >> 1;
        }

        // Back from level 1, handleAction passes currentCategory as currMenu, so the selection
        // lands on the category just left.
        if(menuLevel == 0) {
            this.selectedIndex = currMenu;
            this.setScrollTarget(currMenu, itemOffsets.length);
            if (!GameCanvas.hasPointer) {
                this.rightButton = this.mainMenuCommand;
            }
        } else if (menuLevel == 1) {
            // With index 0, setScrollTarget yields a target of 0 whatever count is, so the + 2
            // does not change the result here.
            MenuScreen.currentCategory = currMenu;
            this.selectedIndex = 0;
            this.listWidget.selectedRows[MenuScreen.currentMenu] = 0;
            this.setScrollTarget(0, itemOffsets.length + 2);
            if (!GameCanvas.hasPointer) {
                this.rightButton = this.subMenuCommand;
            }
        } else if (menuLevel == 2) {
            // Level 2 only resets the selection; the scroll target and right button keep the
            // values set at level 1.
            this.selectedIndex = 0;
            this.listWidget.selectedRows[MenuScreen.currentMenu] = 0;
        }

        MathUtil.noOp();

        if (MenuScreen.currentMenu == 1) {
            this.listWidget.setLabels(MenuScreen.currentMenu,
                    MenuScreen.menuItems[MenuScreen.currentCategory]);
        }

        if(MenuScreen.currentMenu == 0) {
            this.listWidget.setLabels(MenuScreen.currentMenu,
                    MenuScreen.mainMenuItems);
        }

        // For settings, both labels are rebuilt from the stored "graphic" and "dissound" bytes, so
        // they show the saved values rather than those computed in initMenus. updateLayout is
        // called here first; handleSelect also calls it after each selection.
        if (MenuScreen.currentMenu == 2) {
            if (MenuScreen.currentCategory == 0) {
                this.listWidget.setLabels(MenuScreen.currentMenu,
                        MenuScreen.menuItems[6]);
            } else if (currentCategory == MENU_FORUM) {
                this.listWidget.setLabels(MenuScreen.currentMenu, menuItems[8]);
                boolean grap = EffectResource.readFirstByte("graphic") == 1;
                new StringBuffer("last  grap= ").append(grap).append(
                        "+++++++++++++++++++++++++++++++++++++++++++++++++++++");
                MathUtil.noOp();

                this.updateLayout();
                this.listWidget.labels[2][0] = new StringBuffer("Đồ họa: ").append(grap ? "Thấp" : "Cao").toString();
                GameState2.soundDisabled = EffectResource.readFirstByte("dissound") == 1;
                this.listWidget.labels[2][1] = new StringBuffer(GameState2.soundDisabled ? "Bật" : "Tắt").append(" âm thanh").toString();
            }
        }

    }

    /**
     * Advances the scroll animation and the child widgets each frame.
     */
    public final void update() {
        // The camera x position advances by one each frame while the menu is shown.
        Camera.cameraX++;
        MenuScreen screen = this;
        // Each frame the position moves a quarter of the remaining distance, with the low 4 bits
        // of scrollVelocity kept as a fractional remainder. From 0 towards 100: the delta is 400,
        // so the position moves 25 with remainder 0. Next frame the delta is 300, the position
        // moves 18 to 43, and the remainder is 12. The mask keeps the remainder between 0 and 15
        // for negative sums too.
        if (screen.scrollPos != screen.scrollTarget) {
            screen.scrollDelta = screen.scrollTarget - screen.scrollPos << 2;
            screen.scrollVelocity += screen.scrollDelta;
            screen.scrollPos += screen.scrollVelocity >> 4;
            screen.scrollVelocity &= 15;
        }

        // Child updates run in a fixed order: the menu manager, the player's character, the list
        // widget, then the base screen.
        TrainingScreen.menuManager.update();
        Boss.self.update();
        this.listWidget.update();
        super.update();
    }

    /**
     * Players below level 2 skip the mode list: cached maps and land images are cleared and mode 1
     * is requested directly. Others get the battle-mode list at level 2. startRequested is cleared
     * in both cases.
     */
    private void enterMap() {
        if (MyMidlet.player.level < 2) {
            System.out.println("CLEAR MAP");
            MapManager.maps.removeAllElements();
            MapManager.landImages.removeAllElements();
            this.startGameMode((byte) 1);
        } else {
            openMenu(2, selectedIndex);
        }
        BattleScreen.startRequested = false;
    }

    /**
     * @function handleSelect The function is used to handle the selection
     * of the current menu item.
     */
    public final void handleSelect() {
        new StringBuffer("currMenu= ").append(MenuScreen.currentMenu).append("select= ").append(this.selectedIndex);
        MathUtil.noOp();
        ObjectList list;
        // At level 0, the first four categories open their level-1 list with the category index as
        // currMenu.
        if (MenuScreen.currentMenu == 0) {
            if (this.selectedIndex == 0) {
                this.openMenu(1, this.selectedIndex);
            } else if (this.selectedIndex == MENU_PLAYER) {
                this.openMenu(1, this.selectedIndex);
            } else {
                if (this.selectedIndex == MENU_RANKING) {
                    this.openMenu(1, this.selectedIndex);
                } else {
                    if (this.selectedIndex == MENU_FORUM) {
                        this.openMenu(1, this.selectedIndex);

                    } else if (this.selectedIndex == MENU_ACCOUNT) {
                        LoginScreen login = null;
                        // The account menu offers two buttons handled by the login screen; their
                        // codes depend on autoLogin, with 3000/3001 when it is set and 3003/3002
                        // when it is not.
                        if ((login = LoginScreen.getInstance()).autoLogin) {
                            list = new ObjectList("do show menu account");
                            list.addElement(new Button(Strings.logoutLabel(), login,
                                    3000, null));
                            list.addElement(new Button(Strings.changeAccountLabel(),
                                    login, 3001, null));
                            GameCanvas.menuPanel.open(list);
                        } else {
                            list = new ObjectList("do show menu account 2");
                            list.addElement(new Button(Strings.logoutLabel(), login,
                                    3003, null));
                            list.addElement(new Button(Strings.loginLabel(),
                                    login, 3002, null));
                            GameCanvas.menuPanel.open(list);
                        }
                    } else if (this.selectedIndex == MENU_LOGOUT) {
                        MathUtil.noOp();
                        // The logout branch closes the profile, resets the login screen's focus
                        // and shows that screen.
                        Profile.getInstance().close();
                        LoginScreen.getInstance().resetFocus();
                        LoginScreen.getInstance().enter();
                    }
                }
            }
        } else if (MenuScreen.currentMenu == 1) {
            if (MenuScreen.currentCategory == 0) {
                switch (this.selectedIndex) {
                    case 0:
                        enterMap();
                        break;
                    case 1:
                        ServerCommands.getInstance().sendCancelAction();
                        Notice.show();
                        break;
                    case 2:
                        // Screens wider than two slot widths show the bag menu and a second
                        // special-items dialog side by side, for example 240 > 2 * 100; narrower
                        // screens show a single combined menu.
                        if (GameCanvas.screenWidth > 2 * GameMenu.slotWidth) {
                            GameCanvas.mainDialog.openBagMenu();
                            GameCanvas.mainDialog.activate();
                            GameCanvas.subDialog = new GameMenu();
                            GameCanvas.subDialog.openSpecialItems();
                            GameCanvas.subDialog.activate();
                        } else {
                            GameCanvas.mainDialog.openGemMenu2();
                            GameCanvas.mainDialog.activate();
                        }
                        break;
                    case 3:
                        if (GameCanvas.screenWidth > 2 * GameMenu.slotWidth) {
                            GameCanvas.mainDialog.openSlotPicker();
                            GameCanvas.mainDialog.activate();
                            GameCanvas.subDialog = new GameMenu();
                            GameCanvas.subDialog.openSpecialItems();
                            GameCanvas.subDialog.activate();
                        } else {
                            GameCanvas.mainDialog.openSlotsMenu();
                            GameCanvas.mainDialog.activate();
                        }
                        break;
                    case 4:
            BattleScreen.startRequested = false;
            // The village return clears the start request, marks logoutPending and inVillage, asks
            // the server for status, empties the chat log and shows a waiting message.
            MenuScreen.logoutPending = true;
            TrainingScreen.inVillage = true;
            ServerCommands.getInstance().sendStatusQuery();
                        TrainingScreen.chatLog.removeAllElements();
            GameCanvas.showMessageAndReturn(Strings.waitingText());
                        break;
                    default:
                }
            } else if (MenuScreen.currentCategory == MENU_PLAYER) {
                switch (this.selectedIndex) {
                    case 0:
                        Notice.show();
                        ServerCommands.getInstance().sendRetreat();
                        break;
                    case 1:
                        Notice.show();
                        ServerCommands.getInstance().sendSkipTurn();
                        break;
                    case 2:
                        // These rows act only when the player list has four entries; with the
                        // two-entry list from initMenus they do nothing.
                        if (MenuScreen.menuItems[MENU_PLAYER].length == 4) {
                            int option = 0;
                            GameCanvas.showRechargeMenu((byte) 0);
                        }
                        break;
                    case 3:
                        if (MenuScreen.menuItems[MENU_PLAYER].length == 4) {
                            GameCanvas.showRechargeMenu((byte) 1);
                        }
                        break;
                    default:
                }
            } else if (MenuScreen.currentCategory == MENU_RANKING) {
                switch (this.selectedIndex) {
                    case 0:
                        ServerCommands.getInstance().sendOptionValue((byte) 0, -1);
                        Notice.show();
                        break;
                    case 1:
                        GameCanvas.mainDialog.openChat();
                        GameCanvas.mainDialog.activate();
                        break;
                    case 2:
                        ServerCommands.getInstance().sendTopRanking((byte)-1);
                        Notice.show();
                        break;
                    case 3:
                        GameCanvas.mainDialog.openWorld();
                        GameCanvas.mainDialog.activate();
                        break;
                    case 4:
                        ServerCommands.getInstance().sendClearClanFlag();
                        Notice.show();
                        break;
                    default:
                }

            } else if (MenuScreen.currentCategory == MENU_FORUM) {
                // With the one-row forum list, any selection above 0 returns at once, before
                // updateLayout.
                if (MenuScreen.menuItems[MENU_FORUM].length == 1 && this.selectedIndex > 0) {
                    return;
                }
                switch (this.selectedIndex) {
                    case 0:
                        // Any exception from platformRequest is caught and ignored, so a failed
                        // request leaves the menu as it was.
                        try {
                            MyMidlet.instance.platformRequest("http://forum.studio.example/");
                        } catch (Exception ex) {}
                        break;
                    case 1:
                        // Opening level 2 while currentCategory equals MENU_FORUM selects the
                        // settings list in menuItems[8].
                        this.openMenu(2, this.selectedIndex);
                        break;
                    case 2:
                        GameCanvas.showMessage("Vui lòng thử lại sau 5 giây");
                        break;
                    default:
                }

            }
        } else if (MenuScreen.currentMenu == 2) {
            if (MenuScreen.currentCategory == 0) { // battle
                // A battle-mode choice clears the players and land images first, and inVillage is
                // set to false after either branch.
                PlayerManager.clearPlayers();
                if (this.selectedIndex == 0) {
                    MapManager.landImages.removeAllElements();
                    ServerCommands.getInstance().sendSubAction((byte) 0, (byte) -1,
                            null);
                    Notice.show();
                } else {
                    MapManager.landImages.removeAllElements();
                    this.startGameMode((byte) this.selectedIndex);
                }

                TrainingScreen.inVillage = false;
            } else {
                if (MenuScreen.currentCategory == MENU_FORUM) { // settings
                    switch (this.selectedIndex) {
                        case 0:
                            // Graphics toggle: the stored byte is read and flipped, and the label
                            // is rewritten. Switching to low also stores "effect" = 1. The new
                            // value is saved and a restart message is shown whose OK button sends
                            // 9999, which exits the game.
                            boolean lowGraphics = EffectResource.readFirstByte("graphic") == 1;
                            lowGraphics = !lowGraphics;

                            this.listWidget.labels[2][0] = new StringBuffer("Đồ họa: ").append(lowGraphics ? "Thấp" : "Cao").toString();
                            if (lowGraphics) {
                                MathUtil.savePrefInt("effect", 1);
                            }

                            MathUtil.savePrefInt("graphic", lowGraphics ? 1 : 0);
                            GameCanvas.showMessage("Vui lòng khởi động lại game để thay đổi cấu hình",
                                    new Button(Strings.okLabel(), this, 9999, null));
                            break;
                        case 1:
                            // The sound toggle takes effect at once through
                            // GameState2.soundDisabled and is saved under "dissound" as 1 for off
                            // and 0 for on.
                            GameState2.soundDisabled = !GameState2.soundDisabled;
                            this.listWidget.labels[2][1] = new StringBuffer(GameState2.soundDisabled ? "Bật" : "Tắt").append(" âm thanh").toString();
                            MathUtil.savePrefInt("dissound", GameState2.soundDisabled ? 1 : 0);
                            break;
                        default:
                    }
                }
            }
        } else if (MenuScreen.currentMenu == 3) {
            MathUtil.noOp();
            if (MenuScreen.currentCategory == 0) {
                // At level 3 the zone is the row index minus one, so row 1 starts zone 0.
                this.startGameMode((byte) (this.selectedIndex - 1));
            }

            TrainingScreen.inVillage = false;
        }

        // After every handled selection the layout is recomputed from the current itemOffsets
        // length, and scrollStart is reset to 0.
        this.updateLayout();
    }

    /**
     * @function startGameMode The function is used to start some game modes.
     *
     * @param zoneId The kind of game to start; 5 also sets the exit request.
     */
    private static void startGameMode(byte zoneId) {
        // Only zone 5 sets exitRequested; every other zone clears it before the byte is sent and
        // the notice is shown.
        if(zoneId == 5) {
            BattleScreen.exitRequested = true;
        } else {
            BattleScreen.exitRequested = false;
        }
        ServerCommands.getInstance().sendFlagByte(zoneId);
        Notice.show();
    }

    /**
     * @function renderScreen The function is used to draw the player panel,
     * the character and the menu items.
     *
     * @param g2 The graphics to draw on.
     */
    public final void renderScreen(ScaledGraphics g2) {
        ScaledGraphics graphics = g2;
	    // The background is drawn first, then the translation is undone so the coordinates below
	    // are absolute screen positions.
	    Background.render(g2);
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());

        // On screens taller than 220 pixels the modal screens are drawn before the panel; on
        // shorter screens they are drawn last, at the end of this method.
        if (!GameCanvas.mainDialog.active2 && GameCanvas.screenHeight > 220) {
            GameCanvas.drawModalScreens(graphics);
        }

        // While a popup is active, the panel, character and list are not drawn.
        if (GameCanvas.activePopup != null) {
            return;
        }

        MenuScreen screen = this;
        // The panel sits 90 pixels from the right edge, or 82 on screens narrower than 200: x =
        // 150 at width 240 and x = 94 at width 176.
        int panelX = GameCanvas.screenWidth - 90;
        if (GameCanvas.screenWidth < 200) {
            panelX = GameCanvas.screenWidth - 82;
        }

        Boss player = MyMidlet.player;
        // The panel's top follows the y position of the list's first row, so the panel moves with
        // the list.
        int panelY = screen.listWidget.itemY[0] - 63;
        BaseScreen.drawPanel(graphics, panelX, panelY + 20, 80, 149);
        Fonts.nameFont.drawText(graphics, MyMidlet.player.name, panelX + 40, panelY + 26, 2);
        Fonts.highlighted.drawText(graphics, player.levelText, panelX + 50, panelY + 40, 2);
        ImageCache.drawSprite(graphics, player.iconIndex, panelX + 5, panelY + 45, 0, 0, false);

        // level bar
        int barY = panelY + 55;
        int barX = panelX + 25;
        int levelPercent = MyMidlet.player.levelPercent;
        TrainingScreen.drawBarFull(TrainingScreen.barBackLeftImage, TrainingScreen.barBackMidImage, TrainingScreen.barBackRightImage, barX, barY, 50, graphics);
        // The clip width is levelPercent halved, so 100 fills the 50-pixel bar and 64 shows 32
        // pixels; resetOrigin is called afterwards so later drawing is not clipped.
        graphics.setClip(barX, barY, levelPercent >> 1, 7);
        TrainingScreen.drawBar(TrainingScreen.hpLeftImage, TrainingScreen.hpMidImage, TrainingScreen.hpRightImage, barX, barY, graphics);
        GameCanvas.resetOrigin(graphics);
        graphics.drawImage(avengerImage, panelX + 4, panelY + 61, 0);

        // avenger bar
        int avengerBarY = panelY + 68;
        int avengerBarX = panelX + 25;
        int avengerPercent = MyMidlet.player.avengerPercent;
        TrainingScreen.drawBarFull(TrainingScreen.barBackLeftImage, TrainingScreen.barBackMidImage, TrainingScreen.barBackRightImage, avengerBarX, avengerBarY, 50, graphics);
        // Same clipping as the level bar, using avengerPercent and the exp images.
        graphics.setClip(avengerBarX, avengerBarY, avengerPercent >> 1, 7);
        TrainingScreen.drawBar(TrainingScreen.expLeftImage, TrainingScreen.expMidImage, TrainingScreen.expRightImage, avengerBarX, avengerBarY, graphics);
        GameCanvas.resetOrigin(graphics);

        Fonts font = Fonts.valueFont;
        Fonts font2 = Fonts.valueOutline;
        // Stat rows start 81 pixels below the panel top and are spaced 17 pixels apart: kills,
        // support, xu, luong, then the flash count as current/max.
        int rowY = panelY + 81;
        graphics.drawRegion(itemImage, 0, 0, 16, 16, 0, panelX + 6, rowY, 0);
        font.drawText(graphics, new StringBuffer(String.valueOf(player.kills)).toString(),
                panelX + 27, rowY + 2, 0, font2);
        rowY += 17;
        graphics.drawImage(kdaImage, panelX + 6, rowY, 0);
        font.drawText(graphics,
                new StringBuffer(String.valueOf(player.supportText)).toString(),
                panelX + 27, rowY + 2, 0, font2);
        rowY += 17;
        graphics.drawImage(GameMenu.badgeImage, panelX + 6, rowY, 0);
        font.drawText(graphics, MyMidlet.player.xuText, panelX + 27, rowY + 2, 0, font2);
        rowY += 17;
        graphics.drawImage(GameMenu.altBadgeImage, panelX + 6, rowY, 0);
        font.drawText(graphics, MyMidlet.player.luongText, panelX + 27, rowY + 2, 0, font2);
        rowY += 17;
        graphics.drawImage(GameMenu.flashIcon, panelX + 6, rowY, 0);
        font.drawText(graphics,
                new StringBuffer(String.valueOf(Boss.flashCurrent)).append("/").append(Boss.flashMax).toString(),
                panelX + 27, rowY + 2, 0, font2);

        // On short, wide screens (height at most 220, width above 220) the character is placed
        // near the screen center; otherwise it stands under the panel.
        if (GameCanvas.screenHeight <= 220 && GameCanvas.screenWidth > 220) {
            Boss.self.x = GameCanvas.halfWidth + 8;
            Boss.self.y = GameCanvas.halfHeight + 10;
        } else {
            Boss.self.x = panelX + 40;
            Boss.self.y = panelY + 180;
        }

        // The stone is drawn only when the character is not hidden, while the body and head are
        // drawn in either case.
        if (!Boss.self.isHidden()) {
            graphics.drawImage(stoneImage, Boss.self.x, Boss.self.y + 29, 17);
        }

        Boss.self.drawBodyAt(graphics, Boss.self.x, Boss.self.y + 29);
        Boss.self.drawHead(graphics, Boss.self.x + 24, Boss.self.y + 3);
        super.renderScreen(g2);
        // The unread count badge appears in the top-right corner only while the main dialog is
        // closed; tapping that 30 by 30 corner opens the chat in handleInput.
        if (GameCanvas.mainDialog.unreadCount > 0 && !GameCanvas.mainDialog.active2) {
            g2.drawImage(BattleScreen.chatIcon, GameCanvas.screenWidth - 5, 5, 24);
            Fonts.nameFont.drawText(g2, new StringBuffer(String.valueOf(GameCanvas.mainDialog.unreadCount)).toString(),
                            GameCanvas.screenWidth - 28, 7, 1, Fonts.selected);
        }

        if (!GameCanvas.mainDialog.active2) {
            this.listWidget.paint(g2);
        }

        if (GameCanvas.screenHeight <= 220) {
            GameCanvas.drawModalScreens(g2);
        }

    }

    /**
     * @function handleInput The function is called each frame to handle event
     * in this menu.
     */
    public final void handleInput() {
        // While the main dialog is open, input is only cleared, so no key reaches the menu.
        if (GameCanvas.mainDialog.active2) {
            BaseScreen.resetInput();
        } else {
            super.handleInput();
            boolean moved = false;

            // key 2 moves the selection up, key 8 moves it down, both wrap around
            if (GameCanvas.keyPressedState[2]) {
                // The pressed flag is cleared so each press moves one row. The movement wraps:
                // with 5 rows, up from 0 goes to 4 and down from 4 goes to 0.
                GameCanvas.keyPressedState[2] = false;
                moved = true;
                this.selectedIndex = this.selectedIndex - 1 < 0 ? itemOffsets.length - 1 : this.selectedIndex - 1;
                this.listWidget.selectedRows[currentMenu] = this.selectedIndex;
            } else if (GameCanvas.keyPressedState[8]) {
                moved = true;
                GameCanvas.keyPressedState[8] = false;
                this.selectedIndex = this.selectedIndex + 1 > itemOffsets.length - 1 ? 0 : this.selectedIndex + 1;
                this.listWidget.selectedRows[currentMenu] = this.selectedIndex;
            }

            // The scroll target changes only when a row move happened this frame.
            if (moved) { /* neu co phim len xuong thi run ham nay */
                this.setScrollTarget(this.selectedIndex, itemOffsets.length);
            }

            if (GameCanvas.hasPointer) {
                this.listWidget.handleInput();

                // A drag that ends inside the top-right 30 by 30 area opens the chat dialog and
                // clears the drag flag so it is not handled twice.
                if (GameCanvas.mainDialog.inventory.size() >= 0 && !GameCanvas.mainDialog.active2 && GameCanvas.isPointerInside(GameCanvas.screenWidth - 30, 0, 30, 30) && GameCanvas.pointerDragging) {
                    GameCanvas.pointerDragging = false;
                    GameCanvas.mainDialog.openChat();
                    GameCanvas.mainDialog.activate();
                }
            }

            // All input is reset at the end of the frame so the same presses are not handled again
            // next frame.
            BaseScreen.resetInput();
        }
    }

    /**
     * @function setScrollTarget The function is used to get scrolled offset.
     */
    private void setScrollTarget(int index, int count) {
        // The target is the row's top, plus 10 on pointer devices for any row but the first. It is
        // clamped to between 0 and the list height minus the visible height, using visibleCount
        // from the last updateLayout. With rows of 20, 7 visible and 10 items, row 9 gives 180,
        // clamped to 200 - 140 = 60. A list shorter than the view always gives 0.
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
     * @function onCommand The function is used to handle the commands of
     * the buttons and prompts of this screen.
     */
    public final void handleAction(int command, Object data) {
        // 1000 goes up one level, never below 0, reopening the parent with currentCategory. From
        // level 2 this reopens the same category list at row 0; from level 1 it returns to level 0
        // with that category selected.
        if(command == 1000) {
            this.listWidget.selectedRows[MenuScreen.currentMenu] = 0;
            int level = MenuScreen.currentMenu - 1;
            if(level < 0) {
                level = 0;
            }
            this.openMenu(level, MenuScreen.currentCategory);
        }

        // In the logout confirmation, both the yes button and the blank middle button send 1003,
        // and no sends 1004.
        if(command == 1001) {
            GameCanvas.messageBox.setup(Strings.logoutQuestion(),
                    new Button(Strings.yesLabel(), this, 1003, null),
                    new Button("", this, 1003, null), new Button(Strings.noLabel(),
                            this, 1004, null));
            GameCanvas.messageBox.show();
        }

        if(command == 1002) {
            MathUtil.noOp();
            this.handleSelect();
        }

        // 1003 drops the popup, sets loadDone and shows the login screen.
        if(command == 1003) {
            GameCanvas.activePopup = null;
            GameCanvas.loadDone = true;
            LoginScreen.getInstance().enter();
        }

        if (command == 1004) {
            GameCanvas.closePopup();
        }

        if (command == 1005) {
            String url = null;
            try {
                MyMidlet.instance.platformRequest(url);
                MyMidlet.instance.notifyDestroyed();
            } catch (Exception ex) {
            }

        }

        // 1006 opens serverHost and then ends the midlet; if platformRequest throws,
        // notifyDestroyed is skipped and the game keeps running.
        if (command == 1006) {
            String url = serverHost;
            try {
                MyMidlet.instance.platformRequest(url);
                MyMidlet.instance.notifyDestroyed();
            } catch (Exception ex) {
            }

        }

        // The account prompts run as a chain: 1007 takes the username, 1008 the password and 1011
        // the confirmation. Each step rejects empty text with a message whose button sends 1010,
        // and each opens a new ChatPrompt whose confirm button sends the next code.
        if (command == 1008) {
            if (GameCanvas.chatPrompt.input.getText().equals("")) {
                GameCanvas.showMessage(Strings.emptyPasswordText(),
                        new Button("", this, 1010, null));
                return;
            }

            this.accountNames[1] = GameCanvas.chatPrompt.input.getText();
            GameCanvas.chatPrompt = new ChatPrompt();
            GameCanvas.chatPrompt.open(this.accountLabels[2], new Button("", this,
                    1011, null), new Button(Strings.cancel(), this,
                            1012, null), 2);
            GameCanvas.chatPrompt.show();
            // The on-screen keyboard opens by itself only on pointer devices drawn at a scale
            // above 1.
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.chatPrompt.input.openKeyboard();
            }
        }

        if (command == 1009) {
            GameCanvas.closePopup();
        }

        if (command == 1010) {
            GameCanvas.activePopup = null;
        }

        if (command == 1007) {
            if (GameCanvas.chatPrompt.input.getText().equals("")) {
                GameCanvas.showMessage(Strings.emptyUsernameText(),
                        new Button("", this, 1010, null));
                return;
            }

            this.accountLabels[0] = Strings.usernamePrompt();
            this.accountLabels[1] = Strings.passwordPrompt();
            this.accountLabels[2] = Strings.confirmPasswordPrompt();
            // The username is stored before the prompt is replaced, because the new ChatPrompt no
            // longer holds the entered text.
            this.accountNames[0] = GameCanvas.chatPrompt.input.getText();
            GameCanvas.chatPrompt = new ChatPrompt();
            GameCanvas.chatPrompt.open(this.accountLabels[1], new Button("", this,
                    1008, null), new Button(Strings.cancel(), this, 1009, null), 2);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.chatPrompt.input.openKeyboard();
            }
        }

        if (command == 1011) {
            if (GameCanvas.chatPrompt.input.getText().equals("")) {
                GameCanvas.showMessage(Strings.emptyConfirmText(),
                        new Button("", this, 1010, null));
                return;
            }

            this.accountNames[2] = GameCanvas.chatPrompt.input.getText();
            // The username and password are sent only when the confirmation matches the password
            // exactly; otherwise only the mismatch message is shown.
            if (this.accountNames[2].equals(this.accountNames[1])) {
                ServerCommands.getInstance().sendStringPair(this.accountNames[0],
                        this.accountNames[1]);
                GameCanvas.closePopup();
                GameCanvas.showMessage(Strings.waitingText());
            } else {
                GameCanvas.showMessage(Strings.passwordMismatchText());
            }
        }

        if (command == 1012) {
            // Cancelling the confirmation prompt (1012) or the password prompt (1009) just closes
            // the popup.
            GameCanvas.closePopup();
        }

        // 9999 comes from the OK button of the graphics restart message and exits the game.
        if (command == 9999) {
            MyMidlet.exitGame();
        }

        if (command == 999) {
            // 999 closes the popup, the same as 1004.
            GameCanvas.closePopup();
        }
    }

    /**
     * @function clears The function is used to clear unused value.
     */
    public static void clears() {
        // Every static is reset to 0, null or false, including instance, so getInstance will build
        // a new screen. menuItems becomes null, so cinitclone has to run again before initMenus
        // can fill it, and the MENU_* values stay 0 until initMenus runs.
        MENU_BATTLE = 0;
        MENU_PLAYER = 0;
        MENU_RANKING = 0;
        MENU_FORUM = 0;
        MENU_ACCOUNT = 0;
        MENU_LOGOUT = 0;
        serverHost = null;
        stoneImage = null;
        logoImage = null;
        kdImage = null;
        kdaImage = null;
        avengerImage = null;
        itemImage = null;
        menuItems = null;
        currentMenu = 0;
        currentCategory = 0;
        mainMenuItems = null;
        itemOffsets = null;
        instance = null;
        logoutPending = false;
        isReady = false;
    }
}
