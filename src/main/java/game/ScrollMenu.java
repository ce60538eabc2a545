/*
 * Shows a horizontal strip of 60-pixel menu items that slide up from the bottom of the screen,
 * scroll sideways and slide back down on close. open lays out the strip and places the items below
 * the screen. update, called each frame, turns keys, the back button and pointer drags, taps and
 * flicks into scroll targets, a selection and a pending-action countdown. updateScroll, also
 * called each frame, applies flicks and easing and runs the staggered slide; when the countdown
 * ends it starts a close, and the selected item is executed once the strip is gone. Input and
 * actions wait while isAtLimit reports a slide in progress, and the scroll state and item offsets
 * are static and shared.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class ScrollMenu {

    /**
     * Set by open once the strip is laid out and cleared when the close slide ends; while it is
     * set, open does nothing.
     */
    public boolean active;
    public Menu items;
    /**
     * Index of the highlighted item, or -1 for none; on pointer devices it starts at -1.
     */
    public int selected;
    /**
     * originX is the strip's left edge, centred and at least 1; limitY is the y the items slide up
     * to.
     */
    public int originX;
    public int limitY;
    public int itemWidth, itemHeight;
    /**
     * Current y of each item during the slide; open starts them all at the screen height.
     */
    public static int[] itemOffsets;
    /**
     * scrollTarget is the clamped goal and scrollOffset the shown position eased toward it;
     * scrollOffset may pass either end while dragging.
     */
    private static int scrollTarget;
    public static int scrollOffset = 0;
    /**
     * scrollStep is set to 50 in open and halved on each updateScroll until it reaches 0.
     */
    private static int maxScroll, scrollStep;
    /**
     * Key slot 12 queues the selection only when this button's count is 0.
     */
    private MenuItem cameraButton = new MenuItem(Strings.getFirstLabel(), 0);
    /**
     * Placed 71 pixels from the right edge at the bottom; update checks it through
     * PopupMenu.checkButton as a close trigger.
     */
    private MenuItem backButton = new MenuItem(Strings.getDefaultLabel(), 0, GameCanvas.screenWidth - 71, GameCanvas.screenHeight - PopupMenu.buttonHeight + 1);
    private MenuItem pendingButton = null;
    public static Image menuTopImage;
    public static Image menuBottomImage;
    private boolean pointerDown;
    /**
     * Ticks since the current slide began; item i moves only once this exceeds i, so the items
     * start one tick apart.
     */
    private int frameCount;
    /**
     * Horizontal extent of the hit area: the strip width minus 1, capped at the screen width minus
     * 2.
     */
    private int maxIndex;
    private int dragFrames;
    private int lastDragX;
    /**
     * Last three pointer x samples, newest first.
     */
    private int[] dragHistory = new int[3];
    private boolean dragActive;
    private boolean wasFlicking;
    /**
     * Ticks before the selection is acted on; 0 means nothing pending.
     */
    private int pendingAction;
    /**
     * Flick speed in hundredths of a pixel per tick.
     */
    private int flickVelocity;
    /**
     * autoOpen asks for the selected item to run after the close slide; opened, set by back and
     * outside-release closes, prevents that run.
     */
    private boolean autoOpen;
    private boolean opened;
    /**
     * Scratch values for the scroll easing: delayTicks holds four times the gap and slideDistance
     * keeps the sub-pixel remainder.
     */
    private int delayTicks;
    private int slideDistance;
    private boolean closing;
    /**
     * One flag per item, set to false in open; no method of this class sets one to true, so every
     * expiring action closes the strip first and runs the item afterwards.
     */
    private boolean[] itemEnabled;

    static {
        Static.regClass(21);
        cinitclone();
    }

    /**
     * Loads the two strip images; clears nulls them, so this must run again before they are used.
     */
    public static void cinitclone() {
        menuTopImage = GameCanvas.loadImage("/gui2/menu0.png");
        menuBottomImage = GameCanvas.loadImage("/gui2/menu1.png");
    }

    /**
     * Prepares the strip for mItems and starts the slide-in. A call while active does nothing, a
     * single item labelled "Camera" is executed at once without showing the strip, and an empty
     * menu returns without becoming active.
     */
    public void open(Menu mItems) {
        if (active) {
            return;
        }
        GameCanvas.resetPointerState();
        scrollTarget = 0;
        scrollOffset = 0;
        closing = false;
        autoOpen = false;
        opened = false;
        frameCount = 0;
        if (mItems.size() == 1) {
            selected = 0;
            MenuItem mi;
            if ((mi = (MenuItem) mItems.elementAt(0)) != null) {
                if (mi.label.equals("Camera") == true) {
                    mi.execute();
                    active = false;
                    return;
                }
            }
        }
        // Allocated before the empty check, so an empty menu leaves a zero-length array.
        itemEnabled = new boolean[mItems.size()];
        for (int i = 0; i < itemEnabled.length; i++) {
            itemEnabled[i] = false;
        }
        pointerDown = false;
        if (mItems.size() == 0) {
            return;
        }
        MenuItem mi;
        this.items = mItems;
        itemWidth = 60;
        itemHeight = 60;
        for (int i = 0; i < items.size(); i++) {
            (mi = (MenuItem) items.elementAt(i)).enabled = false;
            GameFont.textRenderer.measureText(mi.label);
            // Each label is wrapped to 44 pixels, the 60-pixel item width less 16, and the result
            // is stored in the item's icon.
            mi.icon = GameFont.textRenderer.wrap(mi.label, itemWidth-16);
        }
        itemOffsets = new int[mItems.size()];
        // Centres the strip, e.g. 3 items on a 240-wide screen give (240-180)/2 = 30; a strip
        // wider than the screen gives a negative value, which is pinned to 1.
        originX = (GameCanvas.screenWidth - mItems.size() * itemWidth) / 2;
        if (originX <= 0) {
            originX = 1;
        }
        // The resting y is an item height above the bottom, less room for the button bar and 3
        // more on pointer devices, then 27 lower; e.g. height 320, iconId 0 and no pointer give
        // 320-60-1-1+27 = 285.
        limitY = GameCanvas.screenHeight - itemHeight - (ButtonBar.iconId + 1) - 1;
        if (GameCanvas.hasPointer) {
            limitY -= 3;
        }
        limitY +=27;
        for (int i = 0; i < itemOffsets.length; i++) {
            itemOffsets[i] = GameCanvas.screenHeight;
        }
        active = true;
        selected = 0;
        // The scroll range is the strip width beyond the screen, e.g. 5 items on 240 pixels give
        // 60.
        maxScroll = items.size() * itemWidth - GameCanvas.screenWidth;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollStep = 50;
        maxIndex = items.size() * itemWidth - 1;
        if (maxIndex > GameCanvas.screenWidth - 2) {
            maxIndex = GameCanvas.screenWidth - 2;
        }
        if (GameCanvas.hasPointer) {
            selected = -1;
        }
    }

    /**
     * True while a slide is still running: when opening, the last item has not yet reached limitY,
     * and when closing, it is still above the bottom. The last item starts moving last, so it
     * marks the end of the whole slide.
     */
    private boolean isAtLimit() {
        if ((!closing && itemOffsets[itemOffsets.length - 1] > limitY) || (closing && itemOffsets[itemOffsets.length - 1] < GameCanvas.screenHeight)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles one frame of input while the strip is open and not sliding. Keys move the selection
     * with wraparound, queue the selection or start a close, and pointer input scrolls, taps,
     * long-presses and flicks the single row. Key presses and holds are cleared at the end unless
     * it returns early.
     */
    public void update() {
        if (!active) {
            return;
        }
        if (isAtLimit()) {
            return;
        }
        boolean selChanged = false;
        // Key slots 2 or 4 step back and 8 or 6 step forward, wrapping at either end.
        if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[4]) {
            selChanged = true;
            selected--;
            if (selected < 0) {
                selected = items.size() - 1;
            }
        } else if (GameCanvas.keyPressed[8] || GameCanvas.keyPressed[6]) {
            selChanged = true;
            selected++;
            if (selected > items.size() - 1) {
                selected = 0;
            }
        } else if (GameCanvas.keyPressed[5]) {
            // Slot 5 queues the selection to act in two ticks.
            pendingAction = 2;
        } else if (GameCanvas.keyPressed[12]) {
            if (isAtLimit()) {
                return;
            }
            // Slot 12 queues the selection only when the camera button's count is 0.
            if (cameraButton.count > 0) {
                int count = cameraButton.count;
                Object data = cameraButton.data;
            } else {
                pendingAction = 2;
            }
        } else if (GameCanvas.keyPressed[13] || PopupMenu.checkButton(backButton)) {
            if (isAtLimit()) {
                return;
            }
            // Slot 13 or the back button closes with opened set, so no item runs after the slide.
            if (!opened) {
                opened = true;
            }
            closing = true;
            ScrollPanel.current = null;
        }
        if (selChanged) {
            // Puts the right edge of the selected item at the screen centre, clamped to the range;
            // e.g. item 3 on a 240-wide screen wants 180+60-120 = 120. At the first or last item
            // the shown position jumps there instead of easing.
            scrollTarget = itemWidth * selected + itemWidth - GameCanvas.screenWidth / 2;
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (selected == items.size() - 1 || selected == 0) {
                scrollOffset = scrollTarget;
            }
        }
        // a release outside the menu closes it
        if (GameCanvas.pointerReleased && !GameCanvas.isPointerInArea(originX, limitY, maxIndex, itemHeight) && !dragActive) {
            if (isAtLimit()) {
                return;
            }
            lastDragX = 0;
            dragFrames = 0;
            dragActive = false;
            GameCanvas.resetPointerState();
            closing = true;
            opened = true;
            if (ScrollPanel.current != null) {
                ScrollPanel.current = null;
            }
            return;
        }
        if (GameCanvas.pointerDown) {
            if (!dragActive && GameCanvas.isPointerInArea(originX, limitY, maxIndex, itemHeight)) {
                // Seeding the history with the press x makes the first delta zero.
                for (int i = 0; i < dragHistory.length; i++) {
                    dragHistory[i] = GameCanvas.pointerX;
                }
                lastDragX = GameCanvas.pointerX;
                dragActive = true;
                wasFlicking = flickVelocity != 0;
                flickVelocity = 0;
            } else if (dragActive) {
                dragFrames++;
                // A pointer held still past 5 frames selects the item under it, counted from the
                // scroll target; e.g. target 60, x 100 and originX 1 give 159/60 = item 2. Setting
                // lastDragX to -1000 then keeps the release from counting as a tap.
                if (dragFrames > 5 && lastDragX == GameCanvas.pointerX && !wasFlicking) {
                    lastDragX = -1000;
                    selected = (scrollTarget + GameCanvas.pointerX - originX) / itemWidth;
                }
                int deltaX = GameCanvas.pointerX - dragHistory[0];
                // Any movement clears the selection.
                if (deltaX != 0 && selected != -1) {
                    selected = -1;
                }
                for (int i = dragHistory.length - 1; i > 0; i--) {
                    dragHistory[i] = dragHistory[i - 1];
                }
                dragHistory[0] = GameCanvas.pointerX;
                scrollTarget -= deltaX;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }
                // Past either end the shown offset moves at half speed while the target stays
                // clamped.
                if (scrollOffset < 0 || scrollOffset > maxScroll) {
                    deltaX /= 2;
                }
                scrollOffset -= deltaX;
                int speed = GameCanvas.screenHeight;
            }
        }
        if (GameCanvas.pointerReleased && dragActive) {
            int lastDelta = GameCanvas.pointerX - dragHistory[0];
            GameCanvas.pointerReleased = false;
            // A tap means little motion on the last frame and staying near the press point; it
            // freezes scrolling where it is shown, selects the item under the pointer and acts
            // after 10 ticks.
            if (MathUtil.abs(lastDelta) < 20 && MathUtil.abs(GameCanvas.pointerX - lastDragX) < 20 && !wasFlicking) {
                flickVelocity = 0;
                scrollTarget = scrollOffset;
                lastDragX = -1000;
                selected = (scrollTarget + GameCanvas.pointerX - originX) / itemWidth;
                dragFrames = 0;
                pendingAction = 10;
            } else if (selected != -1 && dragFrames > 5) {
                // A long press that kept its selection acts on the next tick.
                dragFrames = 0;
                pendingAction = 1;
            } else if (selected == -1 && !wasFlicking) {
                // With no selection, a release past either end snaps back to that end. Inside the
                // range it flicks at a fixed 1000 against the drag, but only if the last three
                // moves, which sum to x minus the oldest sample, exceed 10 pixels.
                if (scrollOffset < 0) {
                    scrollTarget = 0;
                } else if (scrollOffset > maxScroll) {
                    scrollTarget = maxScroll;
                } else {
                    int dragVel = (GameCanvas.pointerX - dragHistory[0]) + (dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2]);
                    if (dragVel > 10) {
                        dragVel = 10;
                    } else if (dragVel < -10) {
                        dragVel = -10;
                    } else {
                        dragVel = 0;
                    }
                    flickVelocity = -dragVel * 100;
                }
            }
            dragActive = false;
            dragFrames = 0;
            GameCanvas.pointerReleased = false;
        }
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyHeld();
    }

    /**
     * Advances the flick, the easing, the slide animation and the pending action by one tick; any
     * exception is swallowed.
     */
    public void updateScroll() {
        try {
            if (flickVelocity != 0 && !dragActive) {
                // A flick moves the target by a hundredth of its speed, is followed on screen only
                // inside the range, and loses a tenth per tick until it falls under 100.
                scrollTarget += flickVelocity / 100;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                } else if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                } else {
                    scrollOffset = scrollTarget;
                }
                flickVelocity = flickVelocity * 9 / 10;
                if (flickVelocity < 100 && flickVelocity > -100) {
                    flickVelocity = 0;
                }
            }
            if (scrollOffset != scrollTarget && !dragActive) {
                // Eases the shown offset about a quarter of the gap per tick, carrying the low
                // four bits of the sum as a sub-pixel remainder.
                delayTicks = (scrollTarget - scrollOffset) << 2;
                slideDistance += delayTicks;
                scrollOffset += slideDistance >> 4;
                slideDistance &= 0x0F;
            }
            if (!closing) {
                int speed;
                frameCount++;

                // Each item rises by half its distance to limitY, at least 1, so it never passes
                // limitY; e.g. from 320 toward 285 it goes 303, 294, 290, 288, then one pixel at a
                // time.
                for (int i = 0; i < itemOffsets.length; i++) {
                    if (itemOffsets[i] > limitY) {
                        if ((speed = (itemOffsets[i] - limitY) >> 1) <= 0) {
                            speed = 1;
                        }

                        if (frameCount > i) {
                            itemOffsets[i] -= speed;
                        }
                    }
                }
                // Resetting frameCount when the last item lands lets the close slide start its
                // stagger from zero.
                if (itemOffsets[itemOffsets.length - 1] <= limitY) {
                    frameCount = 0;
                }
            } else {
                int speed;
                frameCount++;

                // On close each item drops by half its distance to the bottom plus 2, so every
                // step is at least 2 and items may end below the screen height.
                for (int i = 0; i < itemOffsets.length; i++) {
                    if (itemOffsets[i] < GameCanvas.screenHeight) {
                        if ((speed = ((GameCanvas.screenHeight - itemOffsets[i]) >> 1) + 2) <= 0) {
                            speed = 1;
                        }

                        if (frameCount > i) {
                            itemOffsets[i] += speed;
                        }
                    }
                }
                // Once the last item is off screen the strip deactivates and detaches from the map
                // panel's activeMenu. If the close came from a queued action rather than back or
                // an outside release, it then runs the selected item.
                if (itemOffsets[itemOffsets.length - 1] >= GameCanvas.screenHeight) {
                    frameCount = 0;
                    closing = false;
                    active = false;
                    GameCanvas.mapPanel.activeMenu = null;
                    if (GameCanvas.subPanel != null) {
                        ScrollPanel subMenu = GameCanvas.subPanel.activeMenu;
                    }
                    MenuItem mi;
                    if (!opened && autoOpen && selected >= 0) {
                        if ((mi = (MenuItem) items.elementAt(selected)) != null) {
                            mi.execute();
                        }
                    }
                }
            }
            // Halves each tick: 50, 25, 12, 6, 3, 1, 0.
            if (scrollStep != 0) {
                scrollStep >>= 1;
                if (scrollStep < 0) {
                    scrollStep = 0;
                }
            }
            // Pending actions wait until no slide is running.
            if (isAtLimit()) {
                return;
            }
            if (pendingAction > 0) {
                pendingAction--;
                // With the item flags as open sets them, an expiring action starts a close and
                // marks autoOpen, and the item runs when the close ends.
                if (pendingAction == 0) {
                    if (itemEnabled[selected] == false) {
                        closing = true;
                        autoOpen = true;
                        return;
                    }
                    MenuItem mi;
                    if (selected >= 0) {
                        if ((mi = (MenuItem) items.elementAt(selected)) != null) {
                            mi.execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops the shared item offsets, scroll state and images; open reallocates the offsets and
     * cinitclone reloads the images.
     */
    public static void clears() {
        itemOffsets = null;
        scrollTarget = 0;
        scrollOffset = 0;
        maxScroll = 0;
        scrollStep = 0;
        menuTopImage = menuBottomImage = null;
    }

}
