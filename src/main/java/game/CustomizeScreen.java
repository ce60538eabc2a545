/*
 * Builds a character-creation popup where the player types a name and cycles three choice rows,
 * previewing the result on the shared Boss.instance. The constructor picks random starting choices
 * and writes them into Boss.instance's slots through setPart and the extra body-linked slots.
 * onOpen turns pointer or key input into a row selection or a cycled choice. After each change the
 * stats table is rebuilt, and render draws the panel, preview, buttons and stats. handleAction
 * sends the name and slot ids to the server or returns to the login screen; the static optionNames
 * must be filled before construction.
 */
package game;

import game.selnoVo.GameCanvas;

public final class CustomizeScreen extends PopupMenu implements Listener {

    private int originX;
    private int originY;
    private int width2;
    private int height2;

    /**
     * Name entry field; it owns input and the right button whenever selected is -1.
     */
    private InputField avatar;

    private MenuItem startButton;

    /**
     * Current focus: -1 for the name field, 0 to 2 for a choice row; key navigation cycles -1, 0,
     * 1, 2.
     */
    private int selected;
    /**
     * Chosen index per row, bounded by that row's length in options (5, 5 and 3).
     */
    private int[] selectedIndices = new int[3];
    /**
     * Rows 0 to 2 hold the part id for each choice of the matching row. Rows 3 to 5 are indexed by
     * the row-1 choice and fill the extra Boss slots, so they must keep the same length as row 1.
     */
    private int[][] options;
    /**
     * Indexed by the row-2 choice and added to stat column 2 of the displayed row.
     */
    private int[] prices;
    /**
     * Indexed by the row-2 choice and added to stat column 5.
     */
    private int[] costs;
    /**
     * Indexed by the row-2 choice; the count shown above the preview.
     */
    private int[] ammo;
    /**
     * One six-value row per row-1 choice; only the row for the current choice is drawn.
     */
    private int[][] stats;

    static {
        Static.regClass(40);
        initOptionNames();
    }

    public static void initOptionNames() {
        optionNames = new String[][]{
                {"T\u00f3c xanh", "T\u00f3c \u0111en", "T\u00f3c cam", "T\u00f3c l\u00e1 c\u00e2y", "T\u00f3c xanh d\u1ea1"},
                {"SWAT", "SAS", "SEAL", "DELTA", "CYBER"},
                {"AT", "K98", "MG42"}};
    }

    /**
     * Because this declaration has no initializer, the value set by the static block above stands.
     */
    private static String[][] optionNames;

    public CustomizeScreen() {
        options = new int[][]{{0, 6, 11, 16, 21}, {8, 2, 17, 22, 12}, {57, 27, 54}, {10, 4, 20, 25, 15}, {7, 1, 18, 23, 13}, {9, 3, 19, 24, 14}};

        int[] _AT = new int[]{10, 15, 20, 25, 30};
        int[] _K98 = new int[]{35, 40, 45, 50, 55};
        int[] _MG42 = new int[]{85, 90, 95, 100, 105};
        int[] _G42 = new int[]{110, 120, 130, 140, 150, 160, 190, 200};

        prices = new int[]{280, 125, 70};
        costs = new int[]{280, 250, 350};
        ammo = new int[]{1, 2, 3};

        stats = new int[][]{{400, 0, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 0, 20, 0, 0, 0}, {0, 0, 0, 40, 0, 0}, {0, 0, 0, 0, 40, 0}};

        width2 = 176;
        height2 = 176;
        // Centers the 176-square panel; for a width of 240, (240 - 176) >> 1 gives 32.
        originX = (width - width2) >> 1;
        originY = (height - height2) >> 1;

        originY -= 6;
        Boss.instance = new Boss();
        Boss.instance.direction = 0;

        // Each bound is the length of the name list, which matches the row length in options, so
        // the indices stay valid.
        selectedIndices[0] = MathUtil.randomRange(0, optionNames[0].length);
        selectedIndices[1] = MathUtil.randomRange(0, optionNames[1].length);
        selectedIndices[2] = MathUtil.randomRange(0, optionNames[2].length);

        for (int s = 0; s < 3; s++) {
            setPart((short) options[s][selectedIndices[s]], s);

            int id = selectedIndices[s];
            // A row-1 change also sets three more slots from options rows 3 to 5 at the same
            // index.
            if (s == 1) {
                Boss.instance.weaponSlotB = (short) options[4][id];
                Boss.instance.weaponSlotF = (short) options[3][id];
                Boss.instance.weaponSlotE = (short) options[5][id];
                new StringBuffer(">>> body=").append(Boss.instance.weaponSlotC).append(", leg=").append(Boss.instance.weaponSlotB);
                MathUtil.init();
            }
        }

        // base stats of the chosen class plus the chosen weapon's bonuses
        stats = new int[][]{{400, 0, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 0, 20, 0, 0, 0}, {0, 0, 0, 40, 0, 0}, {0, 0, 0, 0, 40, 0}};
        // Example: with row-1 choice 1 and row-2 choice 0, row 1 becomes {0, 20, 280, 0, 0, 280}.
        stats[selectedIndices[1]][2] += prices[selectedIndices[2]];
        stats[selectedIndices[1]][5] += costs[selectedIndices[2]];

        Boss.instance.posX = originX + 43;
        Boss.instance.posY = originY + 110;

        this.avatar = new InputField();
        this.avatar.x = this.originX + 16;
        this.avatar.y = this.originY + 10;
        this.avatar.width = 138;
        this.avatar.height = itemCount + 2;
        this.avatar.cursor = 0;
        this.avatar.label = "T\u00ean nh\u00e2n v\u1eadt";
        this.avatar.focused = true;
        this.selected = -1;

        startButton = new MenuItem("B\u1eaft \u0111\u1ea7u", this, 1000, null);
        startButton.x = GameCanvas.screenWidth / 2 - 38;
        // Places the button 3 pixels below the panel when its 24-pixel height still fits on
        // screen. Example: with a height of 320, originY is 66 and 66 + 176 + 3 + 24 = 269 ≤ 320,
        // so y becomes 245. Otherwise the button is pinned to the bottom edge.
        if (this.originY + this.height2 + 3 + 24 <= height) {
            startButton.y = this.originY + this.height2 + 3;
        } else {
            startButton.y = height - 24;
        }
        centerButton = startButton;
        // Without a pointer, a left soft button with action 1001 cycles the focused row.
        if (!GameCanvas.hasPointer) {
            leftButton = new MenuItem("", this, 1001, null);
        }
        stats = new int[][]{{400, 0, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 0, 20, 0, 0, 0}, {0, 0, 0, 40, 0, 0}, {0, 0, 0, 0, 40, 0}};
        stats[selectedIndices[1]][2] += prices[selectedIndices[2]];
        stats[selectedIndices[1]][5] += costs[selectedIndices[2]];
    }

    /**
     * Routes a part id to its slot on Boss.instance: row 0 to weaponSlotA, row 1 to weaponSlotC,
     * row 2 to weaponId. Any other part value changes nothing.
     */
    private static void setPart(short id, int part) {
        new StringBuffer().append("set clothes ").append(id).toString();
        MathUtil.init();
        if (part == 0) {
            Boss.instance.weaponSlotA = id;
        }
        if (part == 1) {
            Boss.instance.weaponSlotC = id;
        }
        if (part == 2) {
            Boss.instance.weaponId = id;
        }
    }

    @Override
    public void open() {
        GameScreen.loadItemIcons();
        // With a pointer, the right button is a fixed action-2000 button in the top-left corner.
        // Otherwise it follows the name field's submit button.
        if (GameCanvas.hasPointer) {
            rightButton = new MenuItem(Strings.getStartLabel(), this, 2000, null);
            rightButton.anchor = MenuItem.ANCHOR_DEFAULT;
            rightButton.x = 5;
            rightButton.y = 5;
        } else {
            rightButton = avatar.submitButton;
        }
        super.open();
    }

    @Override
    public void onKeyPress(int key) {
        // Keys reach the name field only while it has focus. The right button is refreshed after
        // each key, since the field may have replaced its submit button.
        if (this.selected == -1) {
            this.avatar.onKeyPress(key);
            rightButton = this.avatar.submitButton;
        }
        super.onKeyPress(key);
    }

    @Override
    public void onOpen() {
        // Runs once per frame, so the Boss preview and the name field are updated before input is
        // read.
        Boss.instance.updateAi();

        this.avatar.update();

        if (GameCanvas.hasPointer) {
            int optionY;
            int i;
            // Dragging inside the name field activates it and clears the drag flag, so the same
            // drag isn't handled again.
            if (GameCanvas.isPointerInArea(this.avatar.x, this.avatar.y, this.avatar.width, this.avatar.height)
                    && GameCanvas.pointerDragging) {
                this.avatar.activate();
                GameCanvas.pointerDragging = false;
            }
            // On release, selection resets, and the row under the pointer advances one choice,
            // wrapping to 0 past the last.
            if (GameCanvas.pointerReleased) {
                this.selected = -1;
                optionY = this.originY + 40;
                for (i = 0; i < 3; i++) {
                    // Row hit boxes are 76 by 24 at x = originX + 84 (176 - 92). They start at
                    // originY + 40 and are 28 apart, so there are 4-pixel gaps; render uses the
                    // same geometry.
                    if (GameCanvas.isPointerInArea(this.originX + this.width2 - 92, optionY, 76, 24)) {
                        GameCanvas.resetPointerState();
                        selectedIndices[i]++;
                        if (selectedIndices[i] > options[i].length - 1) {
                            selectedIndices[i] = 0;
                        }
                        int index = selectedIndices[i];
                        new StringBuffer().append("index= ").append(index).toString();
                        MathUtil.init();
                        setPart((short) options[i][index], i);
                        if (i == 1) {
                            Boss.instance.weaponSlotB = (short) options[4][index];
                            Boss.instance.weaponSlotF = (short) options[3][index];
                            Boss.instance.weaponSlotE = (short) options[5][index];
                            new StringBuffer(">>> body=").append(Boss.instance.weaponSlotC).append(", leg=").append(Boss.instance.weaponSlotB);
                            MathUtil.init();
                        }
                        stats = new int[][]{{400, 0, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 0, 20, 0, 0, 0}, {0, 0, 0, 40, 0, 0}, {0, 0, 0, 0, 40, 0}};
                        stats[selectedIndices[1]][2] += prices[selectedIndices[2]];
                        stats[selectedIndices[1]][5] += costs[selectedIndices[2]];
                        // Returns early so only one row changes per release and super.onOpen is
                        // skipped for this frame.
                        return;
                    }
                    optionY += 28;
                }
            } else if (GameCanvas.pointerDown) {
                optionY = this.originY + 40;
                for (i = 0; i < 3; i++) {
                    if (GameCanvas.isPointerInArea(this.originX + this.width2 - 92, optionY, 76, 24)) {
                        this.selected = i;
                        return;
                    }
                    optionY += 28;
                }
                this.selected = -1;
            }
        } else {
            boolean inputChanged = false;
            // Key state 2 moves focus back and key state 8 forward, wrapping between -1 and 2.
            // Each press clears the key state so it is handled once.
            if (GameCanvas.keyPressedState[2]) {
                GameCanvas.clearKeyPressed();
                this.selected--;
                inputChanged = true;
                if (this.selected < -1) {
                    this.selected = 2;
                }
            }
            if (GameCanvas.keyPressedState[8]) {
                GameCanvas.clearKeyPressed();
                this.selected++;
                inputChanged = true;
                if (this.selected > 2) {
                    this.selected = -1;
                }
            }
            // Leaving a row for the name field gives the field focus and its submit button.
            // Entering a row removes field focus and installs an action-2000 button.
            if (inputChanged) {
                if (this.selected == -1) {
                    this.avatar.focused = true;
                    rightButton = this.avatar.submitButton;
                } else {
                    rightButton = new MenuItem(Strings.getStartLabel(), this, 2000, null);
                    this.avatar.focused = false;
                }
            }
        }
        super.onOpen();
    }

    @Override
    public void render(ScaledGraphics g) {
        Background.drawBackground(g);
        g.translate(-g.getOriginX(), -g.getOriginY());
        PopupMenu.drawPopupPanel(g, this.originX, this.originY, this.width2, this.height2);
        g.drawImage(Boss.bongImage, Boss.instance.posX, Boss.instance.posY, 3);
        Boss.instance.paintBody(g, Boss.instance.posX, Boss.instance.posY);
        // Shows the ammo count for the current row-2 choice, 60 pixels above the preview position.
        Font.regular.drawString(g, new StringBuffer().append("S\u1ed1 \u0111\u1ea1n: ").append(ammo[selectedIndices[2]]).toString(), Boss.instance.posX, Boss.instance.posY - 60, 2);
        int optionY = this.originY + 40;
        for (int i = 0; i < 3; i++) {
            if (this.selected == i) {
                MenuItem.drawButton(altButtonLeftImage, altButtonMidImage, altButtonRightImage,
                        this.originX + this.width2 - 92, optionY, 76, g);
            } else {
                MenuItem.drawButton(buttonLeftImage, buttonMidImage, buttonRightImage,
                        this.originX + this.width2 - 92, optionY, 76, g);
            }
            // Text is drawn at originX + 122, the horizontal middle of the 76-wide button that
            // starts at originX + 84.
            Font.regular.drawString(g, optionNames[i][selectedIndices[i]], this.originX + this.width2 - 54, optionY + 7, 2);
            optionY += 28;
        }
        int statX = this.originX + 15;
        // Stats are laid out three per line, 53 pixels apart. After the third icon, x returns to
        // the left margin and y moves down 24.
        for (int i = 0; i < GameScreen.iconImages.length; i++) {
            g.drawImage(GameScreen.iconImages[i], statX, optionY, 0);
            Font.regular.drawString(g, new StringBuffer().append(stats[selectedIndices[1]][i]).toString(), statX + 25, optionY + 6, 0);
            if (i == 2) {
                statX = this.originX + 15;
                optionY += 24;
            } else {
                statX += 53;
            }
        }
        this.avatar.render(g);
        super.render(g);
    }

    @Override
    public void handleAction(int id, Object data) {
        new StringBuffer().append("action = ").append(id).toString();
        MathUtil.init();
        // 10020 and 10019 come from the confirmation popup opened for action 2000: 10020 only
        // closes it, while 10019 also resets the network state and opens the login screen.
        if (id == 10020) {
            GameCanvas.closePopup();
        }
        if (id == 10019) {
            NetState.getInstance().reset();
            GameCanvas.closePopup();
            LoginScreen.getInstance().open();
        }
        if (id == 2000) {
            // When auto-login is set, the player must confirm before leaving; otherwise the
            // network state is reset and the login screen opens at once.
            if (LoginScreen.getInstance().autoLogin) {
                GameCanvas.showTwoButtonPopup(Strings.getConfirmText(),
                        new MenuItem(Strings.getYesLabel(), this, 10019, null),
                        new MenuItem(Strings.getNoLabel(), this, 10020, null));
            } else {
                NetState.getInstance().reset();
                LoginScreen.getInstance().open();
            }
        }
        if (id == 1000) {
            // Shows a message first, then sends the trimmed name with all six slot ids currently
            // set on Boss.instance.
            GameCanvas.openMessage(Strings.getMessageText());
            String characterName = this.avatar.getText().trim();
            ServerRequests.getInstance().sendCharacterInfo(characterName, Boss.instance.weaponSlotA, Boss.instance.weaponSlotB, Boss.instance.weaponSlotC, Boss.instance.weaponSlotF, Boss.instance.weaponId, Boss.instance.weaponSlotE);
        }
        if (id == 1001) {
            // 1001 cycles the focused row, wrapping like the pointer path. When the name field has
            // focus (-1), it does nothing.
            if (this.selected != -1) {
                new StringBuffer().append("select=").append(this.selected).toString();
                MathUtil.init();
                selectedIndices[this.selected]++;
                if (selectedIndices[this.selected] > options[this.selected].length - 1) {
                    selectedIndices[this.selected] = 0;
                }
                int index = selectedIndices[this.selected];
                setPart((short) options[this.selected][index], this.selected);

                if (this.selected == 1) {
                    Boss.instance.weaponSlotB = (short) options[4][index];
                    Boss.instance.weaponSlotF = (short) options[3][index];
                    Boss.instance.weaponSlotE = (short) options[5][index];
                    new StringBuffer(">>> body=").append(Boss.instance.weaponSlotC).append(", leg=").append(Boss.instance.weaponSlotB);
                    MathUtil.init();
                }
                stats = new int[][]{{400, 0, 0, 0, 0, 0}, {0, 20, 0, 0, 0, 0}, {0, 0, 20, 0, 0, 0}, {0, 0, 0, 40, 0, 0}, {0, 0, 0, 0, 40, 0}};
                stats[selectedIndices[1]][2] += prices[selectedIndices[2]];
                stats[selectedIndices[1]][5] += costs[selectedIndices[2]];
            }
        }
    }

    /**
     * After this, initOptionNames must run again before another instance is built or rendered,
     * because both read optionNames.
     */
    public static void clears() {
        optionNames = null;
    }

}
