/*
 * Shows a horizontally scrolling row of up to three columns of labelled buttons, one column per
 * menu level. setLevel stores a level's labels and calls layoutLevels, which places that column
 * and recomputes the scroll range; drawLevels paints every non-empty column shifted by the
 * displayed scroll. handleInput turns pointer presses, drags and releases into scroll targets,
 * flicks and a delayed pick. tickScroll, meant to run every frame, decays flicks, eases the shown
 * scroll toward its target and, when the pick countdown ends, passes the chosen level and row to
 * GameMenu. Scroll and offset state is static, so all instances share it.
 */
package game;

import game.selnoVo.GameCanvas;

public final class LevelMenu {

    /**
     * Fixed at three; some per-level arrays use it, but selectedIndex, labelWidths and the static
     * arrays are sized with a literal 3, so changing it alone leaves those at three.
     */
    private int levelCount = 3;
    /**
     * Horizontal pitch of a column; layout steps columns by this plus 2, i.e. 98 pixels, and it is
     * also the third argument of the column hit tests.
     */
    private int rowSpacing = 96;
    private int[] levelX = new int[levelCount];
    public int[] levelY = new int[levelCount];
    /**
     * levelHeights holds rowSpacing and levelWidths holds 20 plus 26 per label; the hit tests pass
     * them third and fourth, in that order.
     */
    private int[] levelHeights = new int[levelCount],  levelWidths = new int[levelCount];
    /**
     * Bounds of the whole menu for handleInput's hit tests: origin taken from level 0, endX at the
     * right end of the current deepest column, endWidth from that column's levelWidths entry.
     */
    private int firstX, firstY, endX, endWidth;
    public String[][] labels = new String[levelCount][];
    /**
     * Highlighted row per level, or -1 for none; a tap writes the row under the pointer, while
     * drags and long presses reset it to -1.
     */
    public int[] selectedIndex = new int[3];
    private int[][] labelWidths = new int[3][];
    /**
     * scrollPos is the clamped target and scrollShown the drawn position eased toward it;
     * scrollVelocity keeps only its low four bits between ticks as a sub-pixel remainder.
     */
    private static int scrollPos, scrollShown, scrollDelta, scrollVelocity, maxScroll;
    private static int[] targetOffsets, offsets, offsetDeltas, offsetVelocities;
    /**
     * Level the last tap landed in; tickScroll reports it to GameMenu when the pick countdown
     * ends.
     */
    private static int activeLevel;
    private int currentLevel;
    private int dragFrames;
    private int lastDragX;
    /**
     * Last three pointer x samples, newest first, used for per-frame drag deltas and the release
     * flick speed.
     */
    private int[] dragHistory = new int[3];
    private boolean dragging;
    /**
     * True when a press landed while a flick was still moving; such a press only stops the flick
     * and cannot become a tap or long press.
     */
    private boolean flicking;
    /**
     * Ticks left before tickScroll acts on the pick; 0 means nothing pending.
     */
    private int pendingSelect;
    /**
     * Flick speed in hundredths of a pixel per tick.
     */
    private int flickVelocity;

    static {
        Static.regClass(22);
        cinitclone();
    }

    /**
     * Allocates the shared per-level offset arrays; clears sets them to null, so this must run
     * again before tickScroll or drawLevels use them.
     */
    public static void cinitclone() {
        targetOffsets = new int[3];
        offsets = new int[3];
        offsetDeltas = new int[3];
        offsetVelocities = new int[3];
    }

    /**
     * Replaces a level's labels with a copy of items and makes it the current deepest level. Going
     * back to a shallower level clears only the old current level's labels; level must lie in 0..2
     * and items must not be null.
     */
    public void setLevel(int level, String[] items) {

        if (currentLevel > level) {
            labels[currentLevel] = null;
        }
        currentLevel = level;
        labels[level] = new String[items.length];
        labelWidths[level] = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[level][i] = items[i];
            labelWidths[level][i] = GameFont.textRenderer.measureText(items[i]);
        }
        layoutLevels();

    }

    /**
     * Lays out only the current level; columns laid out earlier keep their positions, and level 0
     * must have been laid out for the menu bounds to be right.
     */
    private void layoutLevels() {

        // Column x is 10 plus 98 per level, e.g. level 2 starts at 206.
        levelX[currentLevel] = 10 + ((currentLevel ) * (rowSpacing + 2));
        // Centres a block 180 pixels tall, or 176 on short screens; e.g. height 320 gives
        // (320-180)>>1 = 70.
        levelY[currentLevel] = (GameCanvas.screenHeight >= 200) ? (GameCanvas.screenHeight - 180) >> 1 : (GameCanvas.screenHeight - 176) >> 1;

        levelHeights[currentLevel] = rowSpacing;
        levelWidths[currentLevel] = 20 + ((labels[currentLevel].length * 26));
        // On screens taller than 200 the column top is raised to at least 69; e.g. height 240
        // first gives 30, and the loop lifts it to 69.
        if (GameCanvas.screenHeight > 200) {
            while ((levelY[currentLevel] - 69) < 0) {
                levelY[currentLevel]++;
            }
        }
        firstX = levelX[0];
        firstY = levelY[0];
        // E.g. with level 1 current this is 10 + 98*2 = 206.
        endX = firstX + (rowSpacing + 2) * (currentLevel + 1);
        endWidth = levelWidths[currentLevel];
        int offsetX = 90;
        if (GameCanvas.screenWidth < 200) {
            offsetX = 82;
        }
        // The scroll range leaves 90 pixels (82 on narrow screens) at the right; e.g. endX 206 on
        // a 240-wide screen gives 206-150 = 56, and a row that fits gives 0.
        maxScroll = endX - (GameCanvas.screenWidth - offsetX);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // Target that brings the current column into view, capped by maxScroll; e.g. level 1 on a
        // 240-wide screen asks for 98+240-96 = 242, which is cut to 56. Only the target changes
        // here, and tickScroll eases the shown position after it.
        scrollPos = ((currentLevel ) * (rowSpacing + 2)) + GameCanvas.screenWidth - rowSpacing;
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
    }

    /**
     * Paints columns from the deepest down to level 0, so shallower columns end up over deeper
     * ones. The highlighted row uses the alternate button images; rows are 26 pixels apart
     * starting 10 below the column top, with labels centred 48 pixels in. Any exception ends the
     * paint silently.
     */
    public void drawLevels(Graphics2 g) {
        try {
            g.translate(-scrollShown, 0);
            for (int i = levelCount - 1; i >= 0; i--) {
                if (labels[i] == null || labels[i].length == 0) {
                    continue;
                }
                // These shifts are not undone per column, so they build up across the loop until
                // the reset below.
                g.translate(-offsets[i], 0);
                PopupMenu.drawPopupSmall(g, levelX[i], levelY[i], labels[i].length);
                // The logo sits 26 pixels above level 0, centred on the column.
                if (i == 0 && PopupMenu.height >= 200) {
                    g.drawImage(GameMenu.logoImage, levelX[i] + (rowSpacing >> 1), levelY[i] - 26, 3);
                }
                for (int j = 0; j < labels[i].length; j++) {
                    if (selectedIndex[i] == j) {
                        MenuItem.drawButton(PopupMenu.altButtonLeftImage, PopupMenu.altButtonMidImage, PopupMenu.altButtonRightImage, levelX[i] + 10, levelY[i] + 10 + (j * 26), 76, g);
                    } else {
                        MenuItem.drawButton(PopupMenu.buttonLeftImage, PopupMenu.buttonMidImage, PopupMenu.buttonRightImage, levelX[i] + 10, levelY[i] + 10 + (j * 26), 76, g);
                    }
                    GameFont.textRenderer.drawString(g, labels[i][j], levelX[i] + (rowSpacing >> 1), levelY[i] + 27 - 10 + (j * 26), 2);
                }
            }
            // Shifts the x origin back by the amount getOriginX reports.
            g.translate(-g.getOriginX(), 0);
        } catch (Exception e) {
        }

    }

    /**
     * Advances flicks, easing and the pick countdown by one frame; handleInput only changes
     * targets, so nothing moves or gets picked unless this runs every frame.
     */
    public void tickScroll() {

        if (flickVelocity != 0 && !dragging) {
            // A flick moves the target by a hundredth of its speed and loses a tenth per tick; the
            // shown position follows directly only while the target stays in range. From 1000 the
            // speed runs 1000, 900, 810 and so on, reaching zero once it falls below 100, after
            // about twenty ticks.
            scrollPos += flickVelocity / 100;
            if (scrollPos < 0) {
                scrollPos = 0;
            } else if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            } else {
                scrollShown = scrollPos;
            }
            flickVelocity = flickVelocity * 9 / 10;
            if (flickVelocity < 100 && flickVelocity > -100) {
                flickVelocity = 0;
            }
        }

        if (scrollShown != scrollPos && !dragging) {
            // Moves the shown position by about a quarter of the gap per tick: four times the gap
            // is added to the velocity, a sixteenth of that is applied, and the low four bits
            // carry over. E.g. a gap of 100 moves 25, while a gap of 1 builds 4, 8, 12, 16 and
            // moves one pixel on the fourth tick.
            scrollDelta = (scrollPos - scrollShown) << 2;
            scrollVelocity += scrollDelta;
            scrollShown += scrollVelocity >> 4;
            scrollVelocity &= 0x0F;
        }

        for (int i = 0; i < levelCount; i++) {
            // Each level's offset eases toward its target the same way.
            if (targetOffsets[i] != offsets[i]) {
                offsetDeltas[i] = (targetOffsets[i] - offsets[i]) << 2;
                offsetVelocities[i] += offsetDeltas[i];
                offsets[i] += offsetVelocities[i] >> 4;
                offsetVelocities[i] &= 0x0F;
            }
        }

        // Counts down the delay set on release; at zero, if the active level has a row, that level
        // and row are written to GameMenu before handleSelect runs.
        if (pendingSelect > 0) {
            pendingSelect--;
            if (pendingSelect == 0 && selectedIndex[activeLevel] != -1) {
                new StringBuffer().append("curr level = ").append(activeLevel).append(" level= ").append(currentLevel);
                MathUtil.init();
                // A pick in the deepest level leaves the columns as they are; a pick in a
                // shallower one first drops the deeper columns and lays out again.
                if (activeLevel >= currentLevel)
                {
                    GameMenu.getInstance();
                    GameMenu.menuLevel = activeLevel;
                    GameMenu.getInstance().selectedIndex = selectedIndex[ activeLevel];
                    GameMenu.getInstance().handleSelect();
                    return;
                }
                else
                {
                    // drop the levels right of the one that was picked
                    for (int i = currentLevel; i > activeLevel; i--) {
                        labels[i] = null;
                    }
                    currentLevel = activeLevel;
                    layoutLevels();

                    GameMenu.getInstance();
                    GameMenu.menuLevel = activeLevel;
                    GameMenu.getInstance().selectedIndex = selectedIndex[ activeLevel];
                    GameMenu.getInstance().handleSelect();
                    return;
                }

            }
        }
    }

    /**
     * Reads pointer state for one frame. A release outside the menu rebuilds level 0 from the main
     * items; a press inside starts a drag that scrolls, and its release becomes a tap, a
     * long-press pick or a flick. Key presses and holds are cleared at the end of every call that
     * does not return early.
     */
    public void handleInput() {
        // A release outside the menu bounds, with no drag running, clears every level and starts
        // over at level 0.
        if (GameCanvas.pointerReleased && !GameCanvas.isPointerInArea(firstX, firstY, endX, endWidth) && !dragging) {

            for (int i = 0; i < levelCount; i++) {
                labels[i] = null;
            }
            setLevel(0, GameMenu.mainMenuItems);
            lastDragX = 0;
            dragFrames = 0;
            dragging = false; 
            GameCanvas.resetPointerState();
            return;
        }
        if (GameCanvas.pointerDown) {
            if (!dragging && GameCanvas.isPointerInArea(firstX, firstY, endX, endWidth)) {
                // Seeding the history with the press x makes the first drag delta and the release
                // speed start at zero.
                for (int i = 0; i < dragHistory.length; i++) {
                    dragHistory[i] = GameCanvas.pointerX;
                }
                lastDragX = GameCanvas.pointerX;
                dragging = true;
                flicking = flickVelocity != 0;
                flickVelocity = 0;
            } else if (dragging) {
                dragFrames++;
                // A pointer held still for more than 5 frames (10 on wide layouts) clears the
                // active level's row; setting lastDragX to -1000 keeps the release from counting
                // as a tap, since the pointer is then far more than 20 pixels from it.
                if (dragFrames > (PopupMenu.isWide() ? 10 : 5) && lastDragX == GameCanvas.pointerX && !flicking) {
                    lastDragX = -1000;
                    selectedIndex[activeLevel] = -1;
                }
                int deltaX = GameCanvas.pointerX - dragHistory[0];
                for (int i = 0; i < levelCount; i++) {
                    // Movement over any level that has a row selected clears the current level's
                    // row.
                    if (GameCanvas.isPointerInArea(levelX[i] - scrollShown, levelY[i] + 10, levelHeights[i], levelWidths[i])) {
                        if (deltaX != 0 && selectedIndex[i] != -1) {
                            selectedIndex[currentLevel] = -1;
                            break;
                        }
                    }
                }
                for (int i = dragHistory.length - 1; i > 0; i--) {
                    dragHistory[i] = dragHistory[i - 1];
                }
                dragHistory[0] = GameCanvas.pointerX;
                // The target is clamped but the shown position is not; once the shown position is
                // past either end, movement is halved, so the drag stretches past the ends and the
                // release logic pulls it back.
                scrollPos -= deltaX;
                if (scrollPos < 0) {
                    scrollPos = 0;
                }
                if (scrollPos > maxScroll) {
                    scrollPos = maxScroll;
                }
                if (scrollShown < 0 || scrollShown > maxScroll) {
                    deltaX /= 2;
                }
                scrollShown -= deltaX;
                int speed = GameCanvas.screenHeight;
            }
        }
        if (GameCanvas.pointerReleased && dragging) {
            int lastDelta = GameCanvas.pointerX - dragHistory[0];
            GameCanvas.pointerReleased = false;
            // A tap means under 20 pixels of motion on the last frame and within 20 of the press
            // point. The row is the pointer's distance below the column top plus 10, divided by
            // 26, e.g. 60 pixels down gives row 2; if several columns match, the last one wins,
            // and the pick runs 10 ticks later.
            if (MathUtil.abs(lastDelta) < 20 && MathUtil.abs(GameCanvas.pointerX - lastDragX) < 20 && !flicking) {
                flickVelocity = 0;
                scrollPos = scrollShown;
                for (int i = 0; i < levelCount; i++) {
                    if (GameCanvas.isPointerInArea(levelX[i] - scrollShown, levelY[i] + 10, levelHeights[i], levelWidths[i])) {
                        selectedIndex[i] = (GameCanvas.pointerY - (levelY[i] + 10)) / 26;
                        activeLevel = i;
                    }
                }
                lastDragX = -1000;
                dragFrames = 0;
                pendingSelect = 10;
            } else if (selectedIndex[currentLevel] != -1 && dragFrames > 5) {
                dragFrames = 0;
                pendingSelect = 1;
            } else if (selectedIndex[currentLevel] == -1 && !flicking) {
                // With no selection, a release past either end snaps the target to that end.
                // Otherwise the last three moves, which sum to x minus the oldest sample, become a
                // fixed flick of 1000 against the drag direction when beyond 10 pixels either way,
                // and no flick when smaller.
                if (scrollShown < 0) {
                    scrollPos = 0;
                } else if (scrollShown > maxScroll) {
                    scrollPos = maxScroll;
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
            dragging = false;
            dragFrames = 0;
            GameCanvas.pointerReleased = false;
        }
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyHeld();
    }

    /**
     * Resets the shared scroll state and nulls the offset arrays; cinitclone must run before the
     * menu is used again.
     */
    public static void clears() {
        scrollPos = 0;
        scrollShown = 0;
        scrollDelta = 0;
        scrollVelocity = 0;
        maxScroll = 0;
        targetOffsets = null;
        offsets = null;
        offsetDeltas = null;
        offsetVelocities = null;
        activeLevel = 0;
    }
}
