/*
 * Character-creation screen. A 176x176 panel lets the player cycle three options (head, body and
 * weapon) on a live Boss.self preview, shows the resulting stats and takes a name in an InfoPanel.
 * The constructor picks random starting options and applies them. update() turns taps on the
 * option bars, or presses of key states 2 and 8, into focus moves and cycling, and handleAction()
 * serves the start, back, confirm and cycle buttons. Every option change follows the same steps:
 * advance the slot index with wrap-around, write the matching clothes fields on Boss.self, then
 * rebuild statBonuses from fresh base rows.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class LoadoutScreen extends BaseScreen implements Screen {
    /**
     * Panel geometry, centred on the screen and then lifted 6 pixels.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private InfoPanel infoPanel;
    private Button startButton;
    /**
     * -1 means the name panel has focus; 0 to 2 is the option row that is focused or highlighted.
     */
    private int focusIndex;
    /**
     * Current choice per slot, used to index optionNames[slot] and optionValues[slot].
     */
    private int[] selectedIndices;
    /**
     * Rows 0 to 2 hold the clothes id for each slot's choices. Rows 3, 4 and 5 hold the accessory,
     * leg and hat ids, indexed by the body choice.
     */
    private int[][] optionValues;
    /**
     * Indexed by weapon choice. These values are added into stat columns 2 and 5 of the current
     * body's row, not deducted from anything.
     */
    private int[] weightCosts;
    private int[] priceCosts;
    /**
     * Per weapon; shown as text 60 pixels above the preview.
     */
    private int[] ammoCounts;
    /**
     * Labels per slot. Their lengths of 5, 5 and 3 must match optionValues rows 0 to 2, because
     * the same index reads both.
     */
    private static String[][] optionNames;
    /**
     * Five rows, one per body choice, and six columns, one per stat icon; only the row of the
     * current body is drawn.
     */
    private int[][] statBonuses;

    static {
        // Registers id 40, then builds optionNames; the constructor needs those names.
        Static.regClass(40);
        cinitclone();
    }

    public static void cinitclone() {
        optionNames = new String[][]{new String[]{"T\u00f3c xanh", "T\u00f3c \u0111en", "T\u00f3c cam", "T\u00f3c l\u00e1 c\u00e2y",
                "T\u00f3c xanh d\u1ea1"}, new String[]{"SWAT", "SAS", "SEAL", "DELTA", "CYBER"}, new String[]{"AT", "K98", "MG42"}};
    }

    /**
     * Boss.self must exist before setClothes() writes to it. Each slot then starts at
     * randomRange(0, n) over its option count.
     */
    public LoadoutScreen() {
        this.selectedIndices = new int[3];
        int[][] values = new int[6][];
        values[0] = new int[]{0, 6, 11, 16, 21};
        values[1] = new int[]{8, 2, 17, 22, 12};
        values[2] = new int[]{57, 27, 54};
        values[3] = new int[]{10, 4, 20, 25, 15};
        values[4] = new int[]{7, 1, 18, 23, 13};
        values[5] = new int[]{9, 3, 19, 24, 14};
        this.optionValues = values;
        this.weightCosts = new int[]{280, 125, 70};
        this.priceCosts = new int[]{280, 250, 350};
        this.ammoCounts = new int[]{1, 2, 3};
        this.statBonuses = new int[][]{new int[]{400, 0, 0, 0, 0, 0}, new int[]{0, 20, 0, 0, 0, 0}, new int[]{0, 0, 20, 0, 0, 0}, new int[]{0, 0, 0, 40, 0, 0}, new int[]{0, 0, 0, 0, 40, 0}};
        this.panelWidth = 176;
        this.panelHeight = 176;
        // On a 240x320 screen this gives panelX = (240-176)>>1 = 32 and panelY = (320-176)>>1 =
        // 72, which becomes 66 after the lift.
        this.panelX = screenWidth - this.panelWidth >> 1;
        this.panelY = screenHeight - this.panelHeight >> 1;
        this.panelY -= 6;
        Boss.self = new Boss();
        Boss.self.facing = 0;
        this.selectedIndices[0] = MathUtil.randomRange(0, optionNames[0].length);
        this.selectedIndices[1] = MathUtil.randomRange(0, optionNames[1].length);
        this.selectedIndices[2] = MathUtil.randomRange(0, optionNames[2].length);

        // The body slot also picks the leg, accessory and hat ids with the same choice index, so
        // an outfit always changes as a set.
        for(int slot = 0; slot < 3; ++slot) {
            int choice = this.selectedIndices[slot];
            int value = this.optionValues[slot][choice];
            setClothes((short)value, slot);
            if (slot == 1) {
                value = this.optionValues[4][choice];
                Boss.self.leg = (short)value;
                value = this.optionValues[3][choice];
                Boss.self.accessory = (short)value;
                value = this.optionValues[5][choice];
                Boss.self.hat = (short)value;
                new StringBuffer(">>> body=").append(Boss.self.body).append(", leg=").append(Boss.self.leg);
                MathUtil.noOp();
            }
        }

        // base stats per outfit, plus the chosen weapon's bonuses
        this.statBonuses = new int[][]{new int[]{400, 0, 0, 0, 0, 0}, new int[]{0, 20, 0, 0, 0, 0}, new int[]{0, 0, 20, 0, 0, 0}, new int[]{0, 0, 0, 40, 0, 0}, new int[]{0, 0, 0, 0, 40, 0}};
        // With body 1 and weapon 2, row 1 {0,20,0,0,0,0} becomes {0,20,70,0,0,350}.
        this.statBonuses[this.selectedIndices[1]][2] += this.weightCosts[this.selectedIndices[2]];
        this.statBonuses[this.selectedIndices[1]][5] += this.priceCosts[this.selectedIndices[2]];
        // The preview sits inside the panel's left part; render draws the body at this point.
        Boss.self.x = this.panelX + 43;
        Boss.self.y = this.panelY + 110;
        this.infoPanel = new InfoPanel();
        this.infoPanel.x = this.panelX + 16;
        this.infoPanel.y = this.panelY + 10;
        this.infoPanel.width = 138;
        this.infoPanel.height = hudY + 2;
        this.infoPanel.index = 0;
        this.infoPanel.title = "T\u00ean nh\u00e2n v\u1eadt";
        this.infoPanel.enabled = true;
        this.focusIndex = -1;
        // Action 1000 sends the character. posX subtracts half of the 76-pixel bar width.
        this.startButton = new Button("B\u1eaft \u0111\u1ea7u", this, 1000, (Object)null);
        this.startButton.posX = GameCanvas.screenWidth / 2 - 38;
        // The button goes 3 pixels below the panel if its 24-pixel height still fits, otherwise it
        // is pinned to the bottom. At 240x320, 66+176+3+24 = 269 fits, so posY is 245.
        if (this.panelY + this.panelHeight + 3 + 24 <= screenHeight) {
            this.startButton.posY = this.panelY + this.panelHeight + 3;
        } else {
            this.startButton.posY = screenHeight - 24;
        }

        this.leftButton = this.startButton;
        if (!GameCanvas.hasPointer) {
            // Without a pointer, the centre soft key (action 1001) cycles the focused row.
            this.centerButton = new Button("", this, 1001, (Object)null);
        }

        this.statBonuses = new int[][]{new int[]{400, 0, 0, 0, 0, 0}, new int[]{0, 20, 0, 0, 0, 0}, new int[]{0, 0, 20, 0, 0, 0}, new int[]{0, 0, 0, 40, 0, 0}, new int[]{0, 0, 0, 0, 40, 0}};
        this.statBonuses[this.selectedIndices[1]][2] += this.weightCosts[this.selectedIndices[2]];
        this.statBonuses[this.selectedIndices[1]][5] += this.priceCosts[this.selectedIndices[2]];
    }

    /**
     * idx 0 sets head, 1 sets body and 2 sets weaponId; any other idx changes nothing.
     */
    private static void setClothes(short type, int idx) {
        new StringBuffer("set clothes ").append(type);
        MathUtil.noOp();
        if (idx == 0) {
            Boss.self.head = type;
        }

        if (idx == 1) {
            Boss.self.body = type;
        }

        if (idx == 2) {
            Boss.self.weaponId = type;
        }

    }

    /**
     * Loads the icons that the stats row draws. With a pointer, the right soft key is a back
     * button (action 2000) at (5, 5); without one, it is the name panel's infoButton. Both are set
     * before super.enter() makes the screen current.
     */
    public final void enter() {
        GameMenu.loadItemIcons();
        if (GameCanvas.hasPointer) {
            this.rightButton = new Button(Strings.backLabel(), this, 2000, (Object)null);
            this.rightButton.icon = Button.backIcon;
            this.rightButton.posX = 5;
            this.rightButton.posY = 5;
        } else {
            this.rightButton = this.infoPanel.infoButton;
        }

        super.enter();
    }

    /**
     * Keys reach the name panel only while it has focus. rightButton is re-read afterwards so it
     * follows the panel's current infoButton.
     */
    public final void onKey(int k) {
        if (this.focusIndex == -1) {
            this.infoPanel.onKey(k);
            this.rightButton = this.infoPanel.infoButton;
        }

        super.onKey(k);
    }

    /**
     * On a tap inside the name panel, the panel's onTap() runs and pointerDragging is cleared. On
     * release, the first of the three 76x24 bars under the pointer is cycled, and the method
     * returns before super.update(), which is empty. While the pointer is only pressed, the bar
     * under it is highlighted through focusIndex.
     */
    public final void update() {
        Boss.self.updateAi();
        this.infoPanel.update();
        if (GameCanvas.hasPointer) {
            if (GameCanvas.isPointerInside(this.infoPanel.x, this.infoPanel.y, this.infoPanel.width, this.infoPanel.height) && GameCanvas.pointerDragging) {
                this.infoPanel.onTap();
                GameCanvas.pointerDragging = false;
            }

            if (GameCanvas.pointerReleased) {
                this.focusIndex = -1;
                int rowY = this.panelY + 40;

                for(int slot = 0; slot < 3; ++slot) {
                    // Bars start at panelX+panelWidth-92 and step 28 down from panelY+40; with
                    // panelX 32 and panelY 66 they are at x 116, y 106, 134 and 162.
                    if (GameCanvas.isPointerInside(this.panelX + this.panelWidth - 92, rowY, 76, 24)) {
                        GameCanvas.resetPointerState();
                        this.selectedIndices[slot]++;
                        if (this.selectedIndices[slot] > this.optionValues[slot].length - 1) {
                            this.selectedIndices[slot] = 0;
                        }

                        int choice = this.selectedIndices[slot];
                        int value = this.optionValues[slot][choice];
                        new StringBuffer("index= ").append(choice);
                        MathUtil.noOp();
                        setClothes((short)value, slot);
                        if (slot == 1) {
                            value = this.optionValues[4][choice];
                            Boss.self.leg = (short)value;
                            value = this.optionValues[3][choice];
                            Boss.self.accessory = (short)value;
                            value = this.optionValues[5][choice];
                            Boss.self.hat = (short)value;
                            new StringBuffer(">>> body=").append(Boss.self.body).append(", leg=").append(Boss.self.leg);
                            MathUtil.noOp();
                        }

                        // A fresh table each time keeps the weapon bonuses from adding up over
                        // repeated changes.
                        this.statBonuses = new int[][]{new int[]{400, 0, 0, 0, 0, 0}, new int[]{0, 20, 0, 0, 0, 0}, new int[]{0, 0, 20, 0, 0, 0}, new int[]{0, 0, 0, 40, 0, 0}, new int[]{0, 0, 0, 0, 40, 0}};
                        this.statBonuses[this.selectedIndices[1]][2] += this.weightCosts[this.selectedIndices[2]];
                        this.statBonuses[this.selectedIndices[1]][5] += this.priceCosts[this.selectedIndices[2]];
                        return;
                    }

                    rowY += 28;
                }
            } else if (GameCanvas.pointerPressed) {
                int rowY = this.panelY + 40;

                for(int slot = 0; slot < 3; ++slot) {
                    if (GameCanvas.isPointerInside(this.panelX + this.panelWidth - 92, rowY, 76, 24)) {
                        this.focusIndex = slot;
                        return;
                    }

                    rowY += 28;
                }

                this.focusIndex = -1;
            }
        } else {
            // Focus moves through -1, 0, 1, 2 and wraps, so decrementing from -1 gives 2 and
            // incrementing from 2 gives -1.
            if (GameCanvas.keyPressedState[2]) {
                GameCanvas.resetKeyPressed();
                --this.focusIndex;
                if (this.focusIndex < -1) {
                    this.focusIndex = 2;
                }

                // Focus on the name panel enables it and hands it the right soft key. Any row
                // focus disables the panel and builds a new back button (action 2000).
                if (this.focusIndex == -1) {
                    this.infoPanel.enabled = true;
                    this.rightButton = this.infoPanel.infoButton;
                } else {
                    this.rightButton = new Button(Strings.backLabel(), this, 2000, (Object)null);
                    this.infoPanel.enabled = false;
                }
            }

            if (GameCanvas.keyPressedState[8]) {
                GameCanvas.resetKeyPressed();
                ++this.focusIndex;
                if (this.focusIndex > 2) {
                    this.focusIndex = -1;
                }

                if (this.focusIndex == -1) {
                    this.infoPanel.enabled = true;
                    this.rightButton = this.infoPanel.infoButton;
                } else {
                    this.rightButton = new Button(Strings.backLabel(), this, 2000, (Object)null);
                    this.infoPanel.enabled = false;
                }
            }
        }

        super.update();
    }

    public final void renderScreen(ScaledGraphics g) {
        Background.render(g);
        g.translate(-g.getOriginX(), -g.getOriginY());
        drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        // The image is drawn before the body, so it appears beneath the preview.
        g.drawImage(Boss.bongImage, Boss.self.x, Boss.self.y, 3);
        Boss.self.drawBodyAt(g, Boss.self.x, Boss.self.y);
        Fonts.normal.drawText(g, new StringBuffer("S\u1ed1 \u0111\u1ea1n: ").append(this.ammoCounts[this.selectedIndices[2]]).toString(), Boss.self.x, Boss.self.y - 60, 2);

        int rowY = this.panelY + 40;

        // The focused row uses the selected skin. Its label x is panelX+panelWidth-54, the bar's
        // left edge plus 38.
        for(int slot = 0; slot < 3; ++slot) {
            if (this.focusIndex == slot) {
                Button.paintBar(selButtonLeft, selButtonMid, selButtonRight, this.panelX + this.panelWidth - 92, rowY, 76, g);
            } else {
                Button.paintBar(buttonLeft, buttonMid, buttonRight, this.panelX + this.panelWidth - 92, rowY, 76, g);
            }

            int choice = this.selectedIndices[slot];
            Fonts.normal.drawText(g, optionNames[slot][choice], this.panelX + this.panelWidth - 54, rowY + 7, 2);
            rowY += 28;
        }

        // stat icons laid out three per row
        int iconX = this.panelX + 15;

        // rowY continues from the bars, at panelY+124. Indexing statBonuses by stat means
        // GameMenu.icons must have at most six entries.
        for(int stat = 0; stat < GameMenu.icons.length; ++stat) {
            g.drawImage(GameMenu.icons[stat], iconX, rowY, 0);
            int outfit = this.selectedIndices[1];
            Fonts.normal.drawText(g, String.valueOf(this.statBonuses[outfit][stat]), iconX + 25, rowY + 6, 0);
            if (stat == 2) {
                iconX = this.panelX + 15;
                rowY += 24;
            } else {
                iconX += 53;
            }
        }

        // The name panel is drawn over the stats, and soft keys are drawn last by super.
        this.infoPanel.render(g);
        super.renderScreen(g);
    }

    /**
     * The checks are independent ifs. 10020 closes the confirm dialog. 10019 resets the profile
     * and returns to login. 2000 asks for confirmation first when autoLogin is set, otherwise
     * resets and returns at once. 1000 sends the trimmed name with the six clothes ids. 1001
     * cycles the focused row.
     */
    public final void handleAction(int action, Object data) {
        new StringBuffer("action = ").append(action);
        MathUtil.noOp();
        if (action == 10020) {
            GameCanvas.closePopup();
        }

        if (action == 10019) {
            Profile.getInstance().reset();
            GameCanvas.closePopup();
            LoginScreen.getInstance().enter();
        }

        if (action == 2000) {
            if (LoginScreen.getInstance().autoLogin) {
                GameCanvas.showConfirm(Strings.getConfirmText(), new Button(Strings.yesLabel(), this, 10019, (Object)null), new Button(Strings.noLabel(), this, 10020, (Object)null));
                return;
            }

            Profile.getInstance().reset();
            LoginScreen.getInstance().enter();
        }

        if (action == 1000) {
            GameCanvas.showMessageNoOk(Strings.waitingText());
            String name = this.infoPanel.getText().trim();
            ServerCommands.getInstance().sendCharacterInfo(name, Boss.self.head, Boss.self.leg, Boss.self.body, Boss.self.accessory, Boss.self.weaponId, Boss.self.hat);
        }

        if (action == 1001) {
            // With the name panel focused there is no row to cycle.
            if (this.focusIndex == -1) {
                return;
            }

            new StringBuffer("select=").append(this.focusIndex);
            MathUtil.noOp();
            this.selectedIndices[this.focusIndex]++;
            // For the weapon slot, index 2 becomes 3, which passes the last index of 2 and wraps
            // to 0.
            if (this.selectedIndices[this.focusIndex] > this.optionValues[this.focusIndex].length - 1) {
                this.selectedIndices[this.focusIndex] = 0;
            }

            int choice = this.selectedIndices[this.focusIndex];
            int value = this.optionValues[this.focusIndex][choice];
            setClothes((short)value, this.focusIndex);
            if (this.focusIndex == 1) {
                value = this.optionValues[4][choice];
                Boss.self.leg = (short)value;
                value = this.optionValues[3][choice];
                Boss.self.accessory = (short)value;
                value = this.optionValues[5][choice];
                Boss.self.hat = (short)value;
                new StringBuffer(">>> body=").append(Boss.self.body).append(", leg=").append(Boss.self.leg);
                MathUtil.noOp();
            }

            this.statBonuses = new int[][]{new int[]{400, 0, 0, 0, 0, 0}, new int[]{0, 20, 0, 0, 0, 0}, new int[]{0, 0, 20, 0, 0, 0}, new int[]{0, 0, 0, 40, 0, 0}, new int[]{0, 0, 0, 0, 40, 0}};
            this.statBonuses[this.selectedIndices[1]][2] += this.weightCosts[this.selectedIndices[2]];
            this.statBonuses[this.selectedIndices[1]][5] += this.priceCosts[this.selectedIndices[2]];
        }

    }

    /**
     * Only optionNames is nulled. cinitclone() must run before the next constructor or render,
     * since both index it.
     */
    public static void clears() {
        optionNames = null;
    }
}
