/*
 * Shared base for the game's screens. Class-wide statics hold layout sizes, popup and button
 * skins, held-key flags and the hovered soft-key index, while each instance owns up to three
 * soft-key buttons. enter() clears key and pointer state and makes the instance
 * GameCanvas.currentScene. From then on, handleInput() fires whichever soft key was triggered by a
 * key or a touch, and uses isButtonPressed() to hit-test the bottom bar or the active popup's
 * slots. loadImages() fills the images that the draw helpers tile in 22-pixel pieces around a
 * filled interior, and clears() nulls and zeroes what loadImages() and cinitclone() set.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

public abstract class BaseScreen {
    /**
     * Read for clipping, the top bar and the panel centring in subclasses; in this class only
     * clears() writes them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int hudY;
    /**
     * Soft keys of this screen. Any of them may be null, and handleInput() fires only the non-null
     * ones.
     */
    public Button leftButton;
    public Button centerButton;
    public Button rightButton;
    /**
     * Size of each bottom-bar touch zone. cinitclone() sets it to 76x25, and the hit boxes add 5
     * pixels above and 5 below that height.
     */
    public static int popupButtonWidth;
    public static int popupButtonHeight;
    private static Image topBarImage;
    private static Image popupTopLeft;
    private static Image popupTopMid;
    private static Image popupTopRight;
    private static Image popupMidLeft;
    private static Image popupMidRight;
    private static Image popupBottomRight;
    private static Image popupBottomMid;
    private static Image popupBottomLeft;
    private static Image altPopupTopLeft;
    private static Image altPopupTopMid;
    private static Image altPopupMidLeft;
    private static Image altPopupMidRight;
    private static Image altPopupBottomLeft;
    private static Image altPopupBottomRight;
    private static Image altPopupBottomMid;
    private static Image altPopupBottomCorner;
    public static Image buttonLeft;
    public static Image buttonRight;
    public static Image buttonMid;
    public static Image selButtonLeft;
    public static Image selButtonRight;
    public static Image selButtonMid;
    /**
     * In this class only resetInput() and clears() write these flags, and both set them to false.
     */
    public static boolean leftHeld;
    public static boolean rightHeld;
    public static boolean fireHeld;
    public static boolean backHeld;
    /**
     * Soft-key zone under the pointer: 0 for the left zone, 1 for the centre, 2 for the right, and
     * -1 after a soft key has fired. isButtonPressed() sets it on hover even when nothing is
     * released.
     */
    public static int hoveredButton;

    static {
        // Registers id 39 with Static first, then sets the default sizes through cinitclone(),
        // which can be called again after clears().
        Static.regClass(39);
        cinitclone();
    }

    /**
     * All loads sit in one try block. An exception on one path therefore stops the rest, so that
     * image and every later one keep their previous value, which is null on the first load. The
     * stack trace is printed and the method returns normally.
     */
    public static void loadImages() {
        try {
            GameCanvas.loadImageFromRes("/cup.png");
            topBarImage = GameCanvas.loadImageFromRes("/gui2/cmd.png");
            popupTopLeft = GameCanvas.loadImageFromRes("/gui2/popup00.png");
            popupTopMid = GameCanvas.loadImageFromRes("/gui2/popup01.png");
            popupTopRight = GameCanvas.loadImageFromRes("/gui2/popup02.png");
            popupMidLeft = GameCanvas.loadImageFromRes("/gui2/popup03.png");
            popupMidRight = GameCanvas.loadImageFromRes("/gui2/popup04.png");
            popupBottomRight = GameCanvas.loadImageFromRes("/gui2/popup05.png");
            popupBottomMid = GameCanvas.loadImageFromRes("/gui2/popup06.png");
            popupBottomLeft = GameCanvas.loadImageFromRes("/gui2/popup07.png");
            altPopupTopLeft = GameCanvas.loadImageFromRes("/gui2/popup10.png");
            altPopupTopMid = GameCanvas.loadImageFromRes("/gui2/popup11.png");
            altPopupMidLeft = GameCanvas.loadImageFromRes("/gui2/popup12.png");
            altPopupMidRight = GameCanvas.loadImageFromRes("/gui2/popup13.png");
            altPopupBottomLeft = GameCanvas.loadImageFromRes("/gui2/popup14.png");
            altPopupBottomRight = GameCanvas.loadImageFromRes("/gui2/popup15.png");
            altPopupBottomMid = GameCanvas.loadImageFromRes("/gui2/popup16.png");
            altPopupBottomCorner = GameCanvas.loadImageFromRes("/gui2/popup17.png");
            buttonLeft = GameCanvas.loadImageFromRes("/gui2/btn0left.png");
            buttonMid = GameCanvas.loadImageFromRes("/gui2/btn0mid.png");
            buttonRight = GameCanvas.loadImageFromRes("/gui2/btn0right.png");
            selButtonLeft = GameCanvas.loadImageFromRes("/gui2/btn1left.png");
            selButtonMid = GameCanvas.loadImageFromRes("/gui2/btn1mid.png");
            selButtonRight = GameCanvas.loadImageFromRes("/gui2/btn1right.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tiles the 50-pixel piece along a strip 20 pixels above the bottom edge. It draws
     * screenWidth/50+1 tiles so that a partial width is still covered; at width 240 that is 5
     * tiles at x 0..200, and the last one runs past the edge.
     */
    public static void drawTopBar(ScaledGraphics g) {
        for(int i = 0; i < screenWidth / 50 + 1; ++i) {
            g.drawImage(topBarImage, i * 50, screenHeight - 20, 0);
        }
    }

    /**
     * Per-frame hook that does nothing here, so subclasses can call super.update() without side
     * effects.
     */
    public void update() {
    }

    /**
     * Translating by the negative origin brings drawing back to screen coordinates, and the clip
     * is then set to the whole screen, so soft keys are not offset by a subclass's translation.
     * Soft keys are skipped while a popup or the menu panel is open. LoadoutScreen calls this
     * last, so its soft keys are drawn over its content.
     */
    public void renderScreen(ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (GameCanvas.activePopup == null && !GameCanvas.menuPanel.active) {
            SoftKeys.drawSoftKeys(g, leftButton, centerButton, rightButton);
        }

    }

    public final boolean isActive() {
        return GameCanvas.currentScene == this;
    }

    /**
     * Checks the centre, left and right soft keys in that order. Each hit consumes its key flag
     * and clears pointerReleased, so later touch checks in the same call see no release and one
     * tap fires at most one button. Touch tests use GameCanvas.currentScene's buttons while the
     * fired button is this instance's own; the two are the same when this screen is current.
     */
    public void handleInput() {
        if (GameCanvas.keyPressedState[5] || isButtonPressed(GameCanvas.currentScene.centerButton)) {
            GameCanvas.keyPressedState[5] = false;
            hoveredButton = -1;
            GameCanvas.pointerReleased = false;
            if (this.centerButton != null) {
                this.centerButton.fire();
            }
        }

        if (GameCanvas.keyPressedState[12] || isButtonPressed(GameCanvas.currentScene.leftButton)) {
            GameCanvas.keyPressedState[12] = false;
            hoveredButton = -1;
            GameCanvas.pointerReleased = false;
            if (this.leftButton != null) {
                this.leftButton.fire();
            }
        }

        if (GameCanvas.keyPressedState[13] || isButtonPressed(GameCanvas.currentScene.rightButton)) {
            GameCanvas.keyPressedState[13] = false;
            hoveredButton = -1;
            GameCanvas.pointerReleased = false;
            if (this.rightButton != null) {
                this.rightButton.fire();
            }
        }

    }

    /**
     * One loop clears both arrays over keyPressedState's length, so keyHeldState must be at least
     * that long.
     */
    public static void resetInput() {
        for(int i = 0; i < GameCanvas.keyPressedState.length; ++i) {
            GameCanvas.keyHeldState[i] = false;
            GameCanvas.keyPressedState[i] = false;
        }

        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        backHeld = false;
    }

    /**
     * Input is cleared before the screen becomes current, so a key or tap from the previous screen
     * is not acted on here. Subclasses set their buttons first and then call this.
     */
    public void enter() {
        resetInput();
        GameCanvas.resetPointerState();
        GameCanvas.currentScene = this;
    }

    public void onKey(int k) {
    }

    /**
     * A null button never counts. A button with both posX and posY non-zero does its own hit test.
     * Any other button is treated as a soft key on the bottom bar, and it counts only when the
     * pointer is in its zone with pointerDragging and pointerReleased both true. Zones are 76 wide
     * and 35 high starting at screenHeight-30, placed at x 0, at (screenWidth-76)>>1 and at
     * screenWidth-76; on a 240x320 screen the centre zone starts at (82, 290).
     */
    public static boolean isButtonPressed(Button button) {
        if (button == null) {
            return false;
        } else if (button.posX != 0 && button.posY != 0) {
            return button.checkTouch();
        } else {
            if (GameCanvas.activePopup != null) {
                // While a popup is open, its slots are matched to zones: slot2 to the centre zone,
                // slot1 to the left and slot3 to the right. hoveredButton is updated for any
                // occupied zone under the pointer, whichever button was asked about.
                if (GameCanvas.activePopup.slot2 != null && GameCanvas.isPointerInsideAlt(GameCanvas.screenWidth - popupButtonWidth >> 1, GameCanvas.screenHeight - popupButtonHeight - 5, popupButtonWidth, popupButtonHeight + 10)) {
                    hoveredButton = 1;
                    if (button == GameCanvas.activePopup.slot2 && GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (GameCanvas.activePopup.slot1 != null && GameCanvas.isPointerInsideAlt(0, GameCanvas.screenHeight - popupButtonHeight - 5, popupButtonWidth, popupButtonHeight + 10)) {
                    hoveredButton = 0;
                    if (button == GameCanvas.activePopup.slot1 && GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (GameCanvas.activePopup.slot3 != null && GameCanvas.isPointerInsideAlt(GameCanvas.screenWidth - popupButtonWidth, GameCanvas.screenHeight - popupButtonHeight - 5, popupButtonWidth, popupButtonHeight + 10)) {
                    hoveredButton = 2;
                    if (button == GameCanvas.activePopup.slot3 && GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                        return true;
                    }
                }
            } else {
                // Without a popup, a zone is tested only if the asked-for button is the current
                // scene's button for that zone.
                if (button == GameCanvas.currentScene.leftButton && GameCanvas.isPointerInsideAlt(0, GameCanvas.screenHeight - popupButtonHeight - 5, popupButtonWidth, popupButtonHeight + 10)) {
                    hoveredButton = 0;
                    if (GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (button == GameCanvas.currentScene.rightButton && GameCanvas.isPointerInsideAlt(GameCanvas.screenWidth - popupButtonWidth, GameCanvas.screenHeight - popupButtonHeight - 5, popupButtonWidth, popupButtonHeight + 10)) {
                    hoveredButton = 2;
                    if (GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                        return true;
                    }
                }

                if (button == GameCanvas.currentScene.centerButton && GameCanvas.isPointerInsideAlt(GameCanvas.screenWidth - popupButtonWidth >> 1, GameCanvas.screenHeight - popupButtonHeight - 5, popupButtonWidth, popupButtonHeight + 10)) {
                    hoveredButton = 1;
                    if (GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Draws a frame of fixed width 96 whose height grows with lines: h = lines*26+20. For lines=3,
     * h is 98 and midRows is 98/22-1 = 3. Side pieces are drawn at 22 and 44, and the last one at
     * h-44 = 54, so the sides end flush with the bottom pieces even when h is not a multiple of
     * 22. The fill is 52 wide, that is 96 minus two 22-pixel borders.
     */
    public static void drawPopup(ScaledGraphics g, int x, int y, int lines) {
        int h = lines * 26 + 20;
        int midRows = h / 22 - 1;
        g.drawImage(popupTopLeft, x, y, 0);

        int i;
        for(i = 0; i < 3; ++i) {
            g.drawImage(popupTopMid, x + 22 + i * 22, y, 0);
            g.drawImage(popupBottomMid, x + 22 + i * 22, y + h - 22, 0);
        }

        g.drawImage(popupTopRight, x + 96 - 22, y, 0);

        int offsetY;
        for(i = 0; i < midRows; ++i) {
            if (i == midRows - 1) {
                offsetY = h - 44;
                g.drawImage(popupMidLeft, x, y + offsetY, 0);
                g.drawImage(popupMidRight, x + 96 - 22, y + offsetY, 0);
            } else {
                g.drawImage(popupMidLeft, x, y + 22 + i * 22, 0);
                g.drawImage(popupMidRight, x + 96 - 22, y + 22 + i * 22, 0);
            }
        }

        g.drawImage(popupBottomLeft, x, y + h - 22, 0);
        g.drawImage(popupBottomRight, x + 96 - 22, y + h - 22, 0);
        g.setColor(40416);
        g.fillRect(x + 22, y + 22, 52, h - 44);
    }

    /**
     * Generalises drawPopup to any width. The loop draws i-1 top and bottom tiles, and one more
     * tile at w-44 closes the gap before the right corner. For a 176x176 panel, 6 tiles go at
     * x+22..x+132, the extra at x+132, and the corner at x+154; the 7 side rows end with one at
     * h-44 = 132. Sizes under 44 make the corners overlap and give a negative fill size.
     */
    public static void drawPanel(ScaledGraphics g, int x, int y, int w, int h) {
        int i = w / 22 - 1;
        int j = h / 22 - 1;
        int z;
        g.drawImage(popupTopLeft, x, y, 0);

        for(z = 0; z < i - 1; ++z) {
            g.drawImage(popupTopMid, x + 22 + z * 22, y, 0);
            g.drawImage(popupBottomMid, x + 22 + z * 22, y + h - 22, 0);
        }

        g.drawImage(popupTopMid, x + w - 44, y, 0);
        g.drawImage(popupBottomMid, x + w - 44, y + h - 22, 0);
        g.drawImage(popupTopRight, x + w - 22, y, 0);

        for(z = 0; z < j; ++z) {
            if (z == j - 1) {
                g.drawImage(popupMidLeft, x, y + h - 44, 0);
                g.drawImage(popupMidRight, x + w - 22, y + h - 44, 0);
            } else {
                g.drawImage(popupMidLeft, x, y + 22 + z * 22, 0);
                g.drawImage(popupMidRight, x + w - 22, y + 22 + z * 22, 0);
            }
        }

        g.drawImage(popupBottomLeft, x, y + h - 22, 0);
        g.drawImage(popupBottomRight, x + w - 22, y + h - 22, 0);
        g.setColor(40416);
        g.fillRect(x + 22, y + 22, w - 44, h - 44);
    }

    /**
     * Same tiling arithmetic and positions as drawPanel, but using the alternate image set and a
     * different fill colour.
     */
    public static void drawAltPanel(ScaledGraphics g, int x, int y, int w, int h) {
        int i = w / 22 - 1;
        int j = h / 22 - 1;
        int z;
        g.drawImage(altPopupTopLeft, x, y, 0);

        for(z = 0; z < i - 1; ++z) {
            g.drawImage(altPopupTopMid, x + 22 + z * 22, y, 0);
            g.drawImage(altPopupBottomMid, x + 22 + z * 22, y + h - 22, 0);
        }

        g.drawImage(altPopupTopMid, x + w - 44, y, 0);
        g.drawImage(altPopupBottomMid, x + w - 44, y + h - 22, 0);
        g.drawImage(altPopupMidLeft, x + w - 22, y, 0);

        for(z = 0; z < j; ++z) {
            if (z == j - 1) {
                g.drawImage(altPopupMidRight, x, y + h - 44, 0);
                g.drawImage(altPopupBottomLeft, x + w - 22, y + h - 44, 0);
            } else {
                g.drawImage(altPopupMidRight, x, y + 22 + z * 22, 0);
                g.drawImage(altPopupBottomLeft, x + w - 22, y + 22 + z * 22, 0);
            }
        }

        g.drawImage(altPopupBottomCorner, x, y + h - 22, 0);
        g.drawImage(altPopupBottomRight, x + w - 22, y + h - 22, 0);
        g.setColor(16769464);
        g.fillRect(x + 22, y + 22, w - 44, h - 44);
    }

    public static boolean isLoaded() {
        return GameScreen.frameRate >= 48;
    }

    /**
     * True only while frameRate is at least 48, and then only on even frameCounter values, so it
     * alternates from frame to frame.
     */
    public static boolean isBlinking() {
        return GameScreen.frameRate >= 48 && GameCanvas.frameCounter % 2 == 0;
    }

    /**
     * Default sizes; the 76 width matches the option bars and the 38-pixel half-width offset used
     * in LoadoutScreen.
     */
    public static void cinitclone() {
        popupButtonWidth = 76;
        popupButtonHeight = 25;
        hoveredButton = -1;
    }

    /**
     * Nulls every image and zeroes the sizes, so cinitclone() and loadImages() must run again
     * before the draw helpers or the soft-key hit tests are used.
     */
    public static void clears() {
        screenWidth = 0;
        screenHeight = 0;
        hudY = 0;
        popupButtonWidth = 0;
        popupButtonHeight = 0;
        topBarImage = null;
        popupTopLeft = null;
        popupTopMid = null;
        popupTopRight = null;
        popupMidLeft = null;
        popupMidRight = null;
        popupBottomRight = null;
        popupBottomMid = null;
        popupBottomLeft = null;
        altPopupTopLeft = null;
        altPopupTopMid = null;
        altPopupMidLeft = null;
        altPopupMidRight = null;
        altPopupBottomLeft = null;
        altPopupBottomRight = null;
        altPopupBottomMid = null;
        altPopupBottomCorner = null;
        buttonLeft = null;
        buttonRight = null;
        buttonMid = null;
        selButtonLeft = null;
        selButtonRight = null;
        selButtonMid = null;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        backHeld = false;
        hoveredButton = 0;
    }
}
