/*
 * Runs a scrollable list panel: key presses and pointer taps move a selection, a tap on a row
 * expands it to show a row of action buttons, drags scroll the list and flicks start a fling, and
 * stepping past either end of some lists asks the server for another page instead. The
 * list-filling methods set itemCount and then call recalcScroll, which derives maxScroll from
 * itemCount times rowHeight minus viewHeight and restores the page's saved scroll. processInput is
 * called per frame; it reads the key and pointer flags kept in GameCanvas and clears the ones it
 * consumes so each press acts once. scrollPos is kept within 0..maxScroll, while scrollY follows
 * the pointer and may overshoot during a drag.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Listener {

    /**
     * True while the selected row is expanded with its action buttons; a tap sets it and most
     * selection changes clear it.
     */
    public boolean active;
    private int gap;
    public int offsetX;
    public int panelWidth;
    private int viewHeight;
    public int extraHeight2;
    public int viewWidth;
    private int rowHeight;
    private int extraHeight;
    private int activeButton;
    /**
     * Clamped scroll offset in pixels, always brought back into 0..maxScroll after it changes.
     */
    public int scrollPos;
    /**
     * Scroll offset that tracks the pointer while dragging and may go below 0 or above maxScroll
     * until release.
     */
    public int scrollY;
    /**
     * Largest scroll offset, itemCount * rowHeight - viewHeight, floored at 0.
     */
    private int maxScroll;
    /**
     * Scroll offset to restore per page, indexed by pageIndex.
     */
    private int[] savedScrolls;
    public int menuType2;
    public int pageIndex;
    /**
     * Index of the selected row, or -1 for no selection.
     */
    private int selectedIndex;
    private int hoverIndex;
    private boolean dirty;
    private int listY;
    public int itemCount;
    public int counter;
    private boolean dragging2;
    private boolean flinging;
    private int dragMode;
    /**
     * Buttons shown under the expanded row, each hit-tested as a 42 by 24 box laid out left to
     * right from offsetX + gap with gap pixels between boxes.
     */
    private Menu actionMenu;
    public Menu bagSprite;
    private int dragStartY;
    /**
     * Fling speed set on release; nonzero at the next pointer-down marks that touch as stopping a
     * fling.
     */
    private int flingVelocity;
    private int left;
    private int top;
    /**
     * Last selectedIndex per page, indexed by pageIndex.
     */
    private int[] itemStates;
    public String title;
    /**
     * Frames the pointer has been held during the current drag.
     */
    private int dragFrames;
    private boolean scrollingToEnd;
    public boolean allowEmpty;
    public boolean inMemberMode;
    private boolean chatLocked;
    private String[] messageTexts;
    /**
     * Recent pointer Y samples, newest at index 0, used for per-frame drag deltas and fling speed.
     */
    private int[] dragHistory;
    public ItemPicker dialog;
    private int selectedHeight;
    public int[] itemIds;
    private int dragOffset;
    private boolean busy;
    public static Image[] iconImages;
    public boolean dragging;
    public Menu chatMessages;
    private String[][] menuEntries;
    private static String[] defaultNames;
    public static Image arrowImage;
    public static int columnWidth;
    public byte curPage;
    public byte kindB;
    public Item[] items;
    public Slot2[] slots;
    public int[] itemIds3;
    public int[] itemCounts;

    private void processInput() {
        boolean changed = false;
        // Labelled block so a button hit can leave the button handling with break buttons while
        // the key and drag handling below still runs.
        buttons:
        if (active && selectedIndex != -1 && actionMenu != null && actionMenu.size() != 0
                && (menuType2 != 22 || !chatLocked)) {
            // Key 6 steps the focused button right with wraparound; with three buttons, index 2
            // goes to 0.
            if (GameCanvas.keyPressedState[6]) {
                activeButton++;
                if (activeButton >= actionMenu.size()) {
                    activeButton = 0;
                }
                GameCanvas.keyPressedState[6] = false;
            }
            // Key 4 steps left with wraparound; index 0 goes to the last button.
            if (GameCanvas.keyPressedState[4]) {
                activeButton--;
                if (activeButton < 0) {
                    activeButton = actionMenu.size() - 1;
                }
                GameCanvas.keyPressedState[4] = false;
            }
            // Keys 12 or 5 run the focused button; activeButton -1 means no button has focus and
            // nothing runs.
            if ((GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[5])
                    && activeButton >= 0) {
                ((MenuItem) actionMenu.elementAt(activeButton)).perform();
            }
            // On release, every button is tested at the same Y, listY - scrollPos; with offsetX 0
            // and gap 4 the boxes start at x 4, 50 and 96.
            if (GameCanvas.pointerReleased) {
                int size = actionMenu.size();
                int btnX = offsetX + gap;

                for (int i = 0; i < size; i++) {
                    if (GameCanvas.isPointerInArea(btnX, listY - scrollPos, 42, 24)) {
                        ((MenuItem) actionMenu.elementAt(i)).perform();
                        GameCanvas.pointerReleased = false;
                        GameCanvas.clearKeyHeld();
                        GameCanvas.clearKeyPressed();
                        GameCanvas.resetPointerState();
                        break buttons;
                    }
                    btnX += gap + 42;
                }
                // A release inside the strip from Y 0 to extraHeight2 across the panel collapses
                // the expanded row and clears every pointer and key flag.
                if (GameCanvas.isPointerInArea(offsetX, 0, panelWidth, extraHeight2)
                        && active) {
                    active = false;
                    if (scrollPos > maxScroll) {
                        scrollPos = maxScroll;
                    }
                    selectedIndex = -1;
                    dragOffset = 0;
                    extraHeight = 0;
                    dragging2 = false;
                    GameCanvas.pointerReleased = false;
                    GameCanvas.clearKeyHeld();
                    GameCanvas.clearKeyPressed();
                    GameCanvas.resetPointerState();
                }
            }
            // While the pointer is down over a button that button gets focus, and the break skips
            // the reset below.
            if (GameCanvas.pointerDown) {
                int size = actionMenu.size();
                int btnX = offsetX + gap;

                for (int i = 0; i < size; i++) {
                    if (GameCanvas.isPointerInArea(btnX, listY - scrollPos, 42, 24)) {
                        activeButton = i;
                        break buttons;
                    }
                    btnX += gap + 42;
                }
            }
            // On pointer devices, when the pointer is not over a button no button keeps focus.
            if (GameCanvas.hasPointer) {
                activeButton = -1;
            }
        }
        // Key 2 moves the selection up one row.
        if (GameCanvas.keyPressedState[2]) {
            changed = true;
            if (menuType2 == 0) {
                // While row 0 is expanded the index stays at 0, so the page request below is
                // reached only from a collapsed row 0.
                if (!active || selectedIndex != 0) {
                    selectedIndex--;
                }
                if (selectedIndex < 0) {
                    // When this panel is GameCanvas.mapPanel and the page has more than one
                    // sub-page, leaving the top requests the previous sub-page and returns without
                    // changing rows. With itemIds3 at 4, sub-page 2 requests 1 and sub-page 0
                    // wraps to 3.
                    if (pageIndex < GameData.spriteSets.length && equals(GameCanvas.mapPanel)
                            && itemIds3[pageIndex] > 1) {
                        if (itemCounts[pageIndex] <= 0) {
                            ServerRequests.getInstance().sendGet(
                                    (byte) itemIds[pageIndex],
                                    (byte) (itemIds3[pageIndex] - 1));
                        } else {
                            ServerRequests.getInstance().sendGet(
                                    (byte) itemIds[pageIndex],
                                    (byte) (itemCounts[pageIndex] - 1));
                        }
                        GameCanvas.keyPressedState[2] = false;
                        return;
                    }
                    // Otherwise wrap to the last row, or to no selection when dirty is set.
                    selectedIndex = itemCount - 1;
                    if (dirty) {
                        selectedIndex = -1;
                    }
                }
            } else {
                selectedIndex--;
                // In menuType2 8, an entry whose flagA is -1 is stepped over; only one such entry
                // is skipped per press.
                if (selectedIndex > 0 && menuType2 == 8) {
                    Config s = (Config) bagSprite.elementAt(selectedIndex);
                    if (s.flagA == -1) {
                        selectedIndex--;
                    }
                }
                if (selectedIndex < 0) {
                    selectedIndex = itemCount - 1;
                    // Here curPage acts as the page count and kindB as the current page: page 0
                    // wraps to curPage - 1, any other page requests kindB - 1. The row has already
                    // wrapped to the last one before the early return.
                    if (menuType2 == 21 && pageIndex == 2 && curPage > 1) {
                        if (kindB <= 0) {
                            ServerRequests.getInstance().sendShopPage(
                                    (byte) (curPage - 1));
                        } else {
                            ServerRequests.getInstance().sendShopPage(
                                    (byte) (kindB - 1));
                        }
                        GameCanvas.keyPressedState[2] = false;
                        return;
                    }
                    if (dirty) {
                        selectedIndex = -1;
                    }
                }
            }
            // Store the new selection for this page, collapse the expanded row and reset the
            // per-row offsets before calling selectListItems.
            itemStates[pageIndex] = selectedIndex;
            hoverIndex = 0;
            active = false;
            selectedHeight = rowHeight;
            if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
            dragOffset = 0;
            extraHeight = 0;
            selectedHeight = rowHeight;
            selectListItems();
            GameCanvas.keyPressedState[2] = false;
        } else if (GameCanvas.keyPressedState[8]) {
            changed = true;
            if (menuType2 == 0) {
                if (!active || selectedIndex != itemCount - 1) {
                    selectedIndex++;
                }
                if (selectedIndex > itemCount - 1) {
                    if (pageIndex < GameData.spriteSets.length
                            && equals(GameCanvas.mapPanel)
                            && itemIds3[pageIndex] > 1) {
                        // The last sub-page wraps to 0; with itemIds3 at 4, sub-page 3 requests 0
                        // and sub-page 1 requests 2.
                        if (itemCounts[pageIndex] >= itemIds3[pageIndex] - 1) {
                            ServerRequests.getInstance().sendGet(
                                    (byte) itemIds[pageIndex], (byte) 0);
                        } else {
                            ServerRequests.getInstance().sendGet(
                                    (byte) itemIds[pageIndex],
                                    (byte) (itemCounts[pageIndex] + 1));
                        }
                        GameCanvas.keyPressedState[8] = false;
                        return;
                    }
                    selectedIndex = 0;
                }
            } else {
                selectedIndex++;
                // The bound against bagSprite.size() - 1 keeps the flagA lookup inside the menu.
                if (menuType2 == 8 && selectedIndex < bagSprite.size() - 1) {
                    Config s = (Config) bagSprite.elementAt(selectedIndex);
                    if (s.flagA == -1) {
                        selectedIndex++;
                    }
                }
                if (selectedIndex > itemCount - 1) {
                    if (menuType2 == 21 && pageIndex == 2 && curPage > 1) {
                        // From the last page (kindB equal to curPage - 1) the next request wraps
                        // to page 0.
                        if (kindB >= curPage - 1) {
                            ServerRequests.getInstance().sendShopPage((byte) 0);
                        } else {
                            ServerRequests.getInstance().sendShopPage(
                                    (byte) (kindB + 1));
                        }
                        GameCanvas.keyPressedState[8] = false;
                        return;
                    }
                    selectedIndex = 0;
                }
            }
            itemStates[pageIndex] = selectedIndex;
            hoverIndex = 0;
            active = false;
            selectedHeight = rowHeight;
            if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
            dragOffset = 0;
            extraHeight = 0;
            selectListItems();
            GameCanvas.keyPressedState[8] = false;
        }
        // After a key move the selected row is centred: with rowHeight 24 and viewHeight 200, row
        // 10 gives 240 - 100 = 140, then clamped; -1 gives a negative value, clamped to 0.
        if (changed) {
            scrollPos = selectedIndex * rowHeight - viewHeight / 2;
            if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
            if (scrollPos < 0) {
                scrollPos = 0;
            }
            // scrollY is synced to the new offset only when the selection is row 0 or itemCount.
            if (selectedIndex == itemCount || selectedIndex == 0) {
                scrollY = scrollPos;
            }
        }
        if (GameCanvas.pointerDown) {
            scrollingToEnd = false;
            // The first pointer-down inside the list area starts a drag; filling the history with
            // the current Y makes the first delta 0.
            if (!dragging2
                    && GameCanvas.isPointerInArea(left, top, viewWidth, viewHeight)) {
                for (int i = 0; i < dragHistory.length; i++) {
                    dragHistory[i] = GameCanvas.pointerY;
                }
                dragStartY = GameCanvas.pointerY;
                dragging2 = true;
                // Remembers whether this touch stopped a fling, so it does not also select a row.
                flinging = flingVelocity != 0;
                flingVelocity = 0;
            } else if (dragging2 && !active) {
                dragFrames++;
                // Holding still at the start Y for more than 5 frames selects the row under the
                // pointer: scrollPos 48, pointerY 130, top 34 and rowHeight 24 give (48 + 96) / 24
                // = row 6.
                if (dragFrames > 5 && dragStartY == GameCanvas.pointerY
                        && !flinging) {
                    selectedIndex = (scrollPos + GameCanvas.pointerY - top) / rowHeight;
                    if (selectedIndex >= itemCount) {
                        selectedIndex = -1;
                    }
                    updateHover();
                    dragOffset = 0;
                    extraHeight = 0;
                    if (scrollPos > maxScroll) {
                        scrollPos = maxScroll;
                    }
                    active = false;
                }
                // Any movement since the last sample drops the selection and hover.
                int delta = GameCanvas.pointerY - dragHistory[0];
                if (delta != 0 && selectedIndex != -1) {
                    selectedIndex = -1;
                    hoverIndex = -1;
                }
                // Shift the samples one place older so index 0 can take the current Y.
                for (int i = dragHistory.length - 1; i > 0; i--) {
                    dragHistory[i] = dragHistory[i - 1];
                }
                dragHistory[0] = GameCanvas.pointerY;
                scrollPos -= delta;
                if (scrollPos < 0) {
                    scrollPos = 0;
                }
                if (scrollPos > maxScroll) {
                    scrollPos = maxScroll;
                }
                // Past the ends the list follows the pointer at half speed
                if (scrollY < 0 || scrollY > maxScroll) {
                    // For example, with scrollY at -10 a delta of 7 becomes 3, since integer
                    // division truncates.
                    delta /= 2;
                }
                scrollY -= delta;
                int screenH = GameCanvas.screenHeight;
            }
        }
        if (GameCanvas.pointerReleased && dragging2) {
            int totalDelta = GameCanvas.pointerY - dragHistory[0];
            GameCanvas.pointerReleased = false;
            // A release counts as a tap only when both the last-frame movement and the total
            // movement from the drag start are under 20 pixels.
            if (MathUtil.abs(totalDelta) < 20
                    && MathUtil.abs(GameCanvas.pointerY - dragStartY) < 20) {
                flingVelocity = 0;
                scrollPos = scrollY;
                // -1000 cannot equal any pointer Y, so a held-still check cannot match again until
                // the next drag start.
                dragStartY = -1000;
                if (!active) {
                    // Tap on a collapsed list: select and expand the row under the pointer, or
                    // select nothing when the tap lands below the last row.
                    selectedIndex = (scrollPos + GameCanvas.pointerY - top) / rowHeight;
                    active = true;
                    if (selectedIndex >= itemCount) {
                        selectedIndex = -1;
                        active = false;
                        if (scrollPos > maxScroll) {
                            scrollPos = maxScroll;
                        }
                        dragOffset = 0;
                        extraHeight = 0;
                    }
                    updateHover();
                    dragFrames = 0;
                    dragMode = 1;
                    dragOffset = 0;
                    extraHeight = 0;
                } else {
                    // Tap on an expanded list: a hit on a button runs it and ends the drag at
                    // once; in menuType2 22 buttons respond only while chatLocked is false.
                    if (menuType2 == 22) {
                        if (!chatLocked && actionMenu != null) {
                            int size = actionMenu.size();
                            int btnX = offsetX + gap;
                            for (int i = 0; i < size; i++) {
                                if (GameCanvas.isPointerInArea(btnX, listY - scrollPos, 42, 24)) {
                                    ((MenuItem) actionMenu.elementAt(i)).perform();
                                    GameCanvas.pointerReleased = false;
                                    GameCanvas.clearKeyHeld();
                                    GameCanvas.clearKeyPressed();
                                    GameCanvas.resetPointerState();
                                    dragging2 = false;
                                    dragFrames = 0;
                                    GameCanvas.pointerReleased = false;
                                    return;
                                }
                                btnX += gap + 42;
                            }
                        }
                    } else if (actionMenu != null) {
                        int size = actionMenu.size();
                        int btnX = offsetX + gap;
                        for (int i = 0; i < size; i++) {
                            if (GameCanvas.isPointerInArea(btnX, listY - scrollPos, 42, 24)) {
                                ((MenuItem) actionMenu.elementAt(i)).perform();
                                GameCanvas.pointerReleased = false;
                                GameCanvas.clearKeyHeld();
                                GameCanvas.clearKeyPressed();
                                GameCanvas.resetPointerState();
                                dragging2 = false;
                                dragFrames = 0;
                                GameCanvas.pointerReleased = false;
                                return;
                            }
                            btnX += gap + 42;
                        }
                    }
                    // A tap that missed every button collapses the expanded row.
                    selectedIndex = -1;
                    active = false;
                    if (scrollPos > maxScroll) {
                        scrollPos = maxScroll;
                    }
                    dragOffset = 0;
                    extraHeight = 0;
                }
            } else if (selectedIndex != -1 && dragFrames > 5) {
                scrollingToEnd = true;
                dragFrames = 0;
                dragMode = 1;
                dragOffset = 0;
                extraHeight = 0;
            } else if (selectedIndex == -1 && !flinging) {
                scrollingToEnd = true;
                if (scrollY < 0) {
                    scrollPos = 0;
                } else if (scrollY > maxScroll) {
                    scrollPos = maxScroll;
                } else {
                    // Fling speed from the last three pointer samples
                    int delta = GameCanvas.pointerY - dragHistory[0];
                    delta += dragHistory[0] - dragHistory[1];
                    delta += dragHistory[1] - dragHistory[2];
                    int dir = 0;
                    if (delta > 10) {
                        dir = 10;
                    } else if (delta < -10) {
                        dir = -10;
                    }
                    flingVelocity = -dir * 100;
                }
            }
            // Every release ends the drag and clears the hold count.
            dragging2 = false;
            dragFrames = 0;
            GameCanvas.pointerReleased = false;
        }
    }

    /**
     * Sets itemCount from items, or 0 when items is null, chooses no selection on pointer devices
     * and row 0 otherwise, then rebuilds the scroll range.
     */
    public final void refresh() {
        itemCount = 0;
        if (items != null) {
            itemCount = items.length;
            new StringBuffer().append("currListLent= ").append(items.length);
            MathUtil.init();
            selectedIndex = GameCanvas.hasPointer ? -1 : 0;
        }
        selectedIndex = GameCanvas.hasPointer ? -1 : 0;
        recalcScroll();
    }

    /**
     * Derives maxScroll and restores the page's saved scroll clamped to 0..maxScroll; with 10 rows
     * of 24 pixels and viewHeight 200 it gives 40, and fewer rows than fit give 0. It also resets
     * the selection and collapses any expanded row.
     */
    private void recalcScroll() {
        maxScroll = itemCount * rowHeight - viewHeight;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollY = scrollPos = savedScrolls[pageIndex];
        if (scrollY < 0) {
            scrollY = 0;
            scrollPos = 0;
        }
        if (scrollY > maxScroll) {
            scrollY = maxScroll;
            scrollPos = maxScroll;
        }
        selectedIndex = GameCanvas.hasPointer ? -1 : 0;
        MathUtil.init();
        active = false;
        dragOffset = 0;
        extraHeight = 0;
        if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
        }
    }

    /**
     * Sets a 24-pixel row height and counts rows: the last menuEntries page with no subPanel shows
     * rowA plus 7 rows, any other page is clamped to the last spriteSets index and uses that set's
     * length.
     */
    public final void initItems() {
        dirty = false;
        rowHeight = 24;
        if (pageIndex == menuEntries.length - 1 && GameCanvas.subPanel == null) {
            itemCount = GameData.rowA.length + 7;
        } else {
            if (pageIndex > GameData.spriteSets.length - 1) {
                pageIndex = GameData.spriteSets.length - 1;
            }
            itemCount = GameData.spriteSets[pageIndex].length;
        }
        if (GameCanvas.hasPointer) {
            selectedIndex = -1;
        } else {
            selectedIndex = 0;
        }
        // These zeroes are replaced by the saved offset when recalcScroll runs next.
        scrollPos = 0;
        scrollY = 0;
        recalcScroll();
    }

    /**
     * Row count is 7 plus the rowA entries.
     */
    private void setCharItems() {
        Item[] rows = GameData.rowC;
        itemCount = 7 + GameData.rowA.length;
        recalcScroll();
    }

    /**
     * Page 0 counts rowB entries, any other page counts rowF entries.
     */
    private void setSkillItems() {
        if (pageIndex == 0) {
            itemCount = GameData.rowB.length;
        } else {
            itemCount = GameData.rowF.length;
        }
        recalcScroll();
    }

    /**
     * Page 0 counts rowB, page 1 rowF, and any later page 7 plus the rowA entries.
     */
    private void setTabItems() {
        if (pageIndex == 0) {
            itemCount = GameData.rowB.length;
        } else if (pageIndex == 1) {
            itemCount = GameData.rowF.length;
        } else {
            Item[] rows = GameData.rowC;
            itemCount = 7 + GameData.rowA.length;
        }
        recalcScroll();
    }

    /**
     * An empty chat list gets a placeholder entry of type -9999 so row 0 always exists; itemCount
     * is set from the list before recalcScroll uses it.
     */
    public final void buildChatList() {
        counter = 0;
        if (chatMessages.size() == 0) {
            ChatMessage msg = new ChatMessage();
            msg.type = -9999;
            msg.label = "Chat thế giới";
            msg.detail = "";
            chatMessages.addElement(msg);
        }
        itemCount = chatMessages.size();
        recalcScroll();
        if (chatMessages.size() > 0) {
            // Each row keeps only the first line of its detail wrapped to columnWidth - 10 pixels;
            // row 0 always gets an empty line.
            messageTexts = new String[chatMessages.size()];
            for (int i = 0; i < chatMessages.size(); i++) {
                String[] lines;
                if (i == 0) {
                    lines = new String[]{""};
                } else {
                    lines = TextUtil.font.splitToWidth(
                            ((ChatMessage) chatMessages.elementAt(i)).detail,
                            columnWidth - 10);
                }
                messageTexts[i] = lines[0];
            }
            return;
        }
    }

}
