/*
 * Shows a sliding, paged picker panel that lists IconEntry.entries, each with a sprite or colour
 * swatch, its text and a gold or gem price, and sends the chosen entry through ServerCommands.
 * layout sets the panel geometry, builds the Scroller and places the buttons, and the other
 * methods read what it sets. handleInput moves the selection by keys or pointer, tick runs the
 * horizontal slide and the scroller momentum, and paint draws using the same scroller offset.
 * Moving past either end of a multi-page list sends a page request. resetScroll starts the
 * slide-off, and tick ends it by clearing active.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class ScrollMenu2 implements Screen
{
    private int menuX;
    private int menuY;
    private int menuWidth;
    private int menuHeight;
    private Button leftButton;
    private Button rightButton;
    private int itemHeight;
    /**
     * Swatch colours as 0xRRGGBB ints, 25 entries, index-aligned with colorNames; list row i reads
     * entry i + 1, so entry 0 is never drawn as a swatch.
     */
    public static int[] itemColors;
    public static String[] colorNames;
    /**
     * Zero-based page, shown in the title as pageIndex + 1; page requests at the list ends only
     * happen when pageCount is above 1.
     */
    public static byte pageIndex;
    public static byte pageCount;
    private int itemCount;
    private int topMargin;
    private Scroller scroller;
    /**
     * Horizontal panel offset that tick eases scrollPos toward: 0 means fully shown, and menuX +
     * menuWidth means slid off to the right.
     */
    private int targetScroll;
    private int scrollPos;
    private int scrollVelocity;
    /**
     * Sub-step remainder carried between ticks by the slide easing.
     */
    private int scrollAccel;
    public boolean active;
    private boolean compact;
    public String selectedValue;
    private ObjectList itemsVar;
    /**
     * Cursor row, set by the up and down keys or by scroller.target; on pointer devices it is -1
     * until a row is touched.
     */
    private int selectedIndex;
    /**
     * Last non-negative selection, which drives the row highlight and the entry sent on confirm.
     */
    private int lastSelectedIndex;

    static {
        Static.regClass(37);
        cinitclone();
    }

    /**
     * Rebuilds the static colour tables; the static initializer runs it, and it can run again
     * after clears has nulled them.
     */
    public static void cinitclone() {
        itemColors = new int[]{0, 16777215, 16580535, 16187136, 16765814, 16756224, 10447872, 16739693, 16715021,
                11666950, 11141027, 5308227, 1167362, 10335999, 5078015, 70112, 11008767, 2618111, 53212, 14657791,
                12603903, 9769952, 12500670, 6250335, 0};
        colorNames = new String[]{"", "Tr\u1eafng", "V\u00e0ng nh\u1ea1t", "V\u00e0ng \u0111\u1eadm", "Cam nh\u1ea1t", "Cam",
                "N\u00e2u", "\u0110\u1ecf nh\u1ea1t", "\u0110\u1ecf", "\u0110\u1ecf \u0111\u1eadm",
                "L\u00e1 c\u00e2y nh\u1ea1t", "L\u00e1 c\u00e2y", "L\u00e1c c\u00e2y \u0111\u1eadm",
                "D\u01b0\u01a1ng nh\u1ea1t", "D\u01b0\u01a1ng", "D\u01b0\u01a1ng \u0111\u1eadm",
                "Xanh d\u1ea1 nh\u1ea1t", "Xanh d\u1ea1", "Xanh d\u1ea1 \u0111\u1eadm", "T\u00edm nh\u1ea1t",
                "T\u00edm", "T\u00edm \u0111\u1eadm", "X\u00e1m nh\u1ea1t", "X\u00e1m \u0111\u1eadm", "\u0110en"};
    }

    public final void layout(boolean reopen)
    {
        ItemSlot item = Boss.self.clan;
        active = true;
        compact = false;
        ScrollMenu2 slot = this;
        if (compact)
        {
            slot.menuWidth = 170;
            slot.menuHeight = 118;
            slot.menuX = GameCanvas.screenWidth / 2 - menuWidth / 2;
            slot.menuY = GameCanvas.screenHeight / 2 - menuHeight / 2;
        }
        else
        {
            // 170 by 170 panel centred on screen, e.g. screenHeight 320 gives menuY = 160 - 85 =
            // 75.
            slot.menuWidth = 170;
            slot.menuHeight = 170;
            slot.menuX = GameCanvas.screenWidth / 2 - menuWidth / 2;
            slot.menuY = GameCanvas.screenHeight / 2 - menuHeight / 2;
            // On screens shorter than 240 the panel moves up 10 pixels, leaving room for the
            // buttons placed below it.
            if (GameCanvas.screenHeight < 240)
            {
                slot.menuY -= 10;
            }
        }


        if (!slot.active)
        {
            slot.scrollPos = slot.menuX;
            slot.targetScroll = 0;
        }

        // Row count is taken from the shared entry list at layout time, so the list must be filled
        // before layout runs.
        slot.itemCount = IconEntry.entries.size();
        slot.scroller = new Scroller();
        Scroller scroller = slot.scroller;
        int count = slot.itemCount;
        int cellSize = slot.itemHeight;
        int iBaseX = slot.menuX;
        int iBaseY = slot.menuY + slot.topMargin;
        int iViewWidth = slot.menuWidth;
        int iViewHeight = slot.menuHeight - slot.topMargin;
        int horizontal = 1;
        int columns = 1;
        scroller.baseX = iBaseX;
        scroller.baseY = iBaseY;
        scroller.cellSize = cellSize;
        scroller.viewWidth = iViewWidth;
        scroller.viewHeight = iViewHeight;
        scroller.horizontal = horizontal != 0;
        scroller.columns = columns;
        // Ceiling of count / columns; with one column this is just count.
        int rows = count % columns > 0 ? count / columns + 1 : count / columns;
        // Scroll range is the list height minus the visible height, e.g. 10 rows of 24 in a
        // 150-pixel view (170 - topMargin 20) give 240 - 150 = 90; a list that fits clamps to 0.
        scroller.maxX = rows * cellSize - iViewHeight;
        if (scroller.maxX < 0)
        {
            scroller.maxX = 0;
        }

        if (scroller.maxY < 0)
        {
            scroller.maxY = 0;
        }

        Scroller p1 = slot.scroller;
        // Each layout starts the list at the top, with the cursor on row 0.
        slot.scroller.posX = 0;
        p1.savedX = 0;
        slot.selectedIndex = 0;
        // With a pointer, nothing is selected until a touch, and both buttons sit 5 pixels below
        // the panel; the right one is inset 68 pixels from the right edge.
        if (GameCanvas.hasPointer)
        {
            slot.selectedIndex = -1;
            slot.leftButton.posX = slot.menuX;
            slot.leftButton.posY = slot.menuY + slot.menuHeight + 5;
            slot.rightButton.posX = slot.menuX + slot.menuWidth - 68;
            slot.rightButton.posY = slot.menuY + slot.menuHeight + 5;
        }

        // Zeroing both values shows the panel in place with no slide in progress.
        targetScroll = 0;
        scrollPos = 0;
    }

    /**
     * Sliding to menuX + menuWidth makes tick clear active once the panel is gone; nulling
     * scroller stops paint, tick and handleInput from using the list.
     */
    private void resetScroll() {
        targetScroll = menuX + menuWidth;
        scroller = null;
    }

    public ScrollMenu2() {

        itemCount = 0;
        topMargin = 20;
        itemHeight = 24;
        itemsVar = new ObjectList("vItems");
        // Button ids 1 and 2 are the event ids handleAction checks for confirm and close.
        leftButton = new Button(Strings.selectLabel(), this, 1, null);
        rightButton = new Button(Strings.closeLabel(), this, 2, null);
    }

    public final void paint(ScaledGraphics gfx)
    {
        gfx.translate(-scrollPos, 0);
        BaseScreen.drawPanel(gfx, menuX, menuY - 17, menuWidth, menuHeight + 17);
        // Title with page position, e.g. pageIndex 0 and pageCount 3 give "(1/3)".
        Fonts.fontHighlight.drawText(gfx, new StringBuffer(String.valueOf(Strings.itemTitle())).append(" (").append(pageIndex + 1).append("/").append(pageCount).append(")").toString(), menuX + menuWidth / 2, menuY - 7, 2);
        // Clips to the list area so rows scrolled out of view do not draw over the title.
        gfx.setClip(menuX, menuY + topMargin - 5, menuWidth, menuHeight - topMargin - 5);
        // Pulling past either end of the list loads the previous or next page
        if (pageCount > 1 && GameCanvas.hasPointer && scroller != null)
        {
            // The thresholds -50 and maxX + 50 match the ones in tick that send the page request,
            // so the busy indicator shows exactly when a request is due.
            if (scroller.savedX < -50)
            {
                GameCanvas.drawBusyIndicator(menuX + menuWidth / 2, menuY + 30, gfx);
            }
            else if (scroller.savedX < 0)
            {
                Fonts.normalFont.drawText(gfx, Strings.getPullText(), menuX + menuWidth / 2, menuY + 15, 2);
            }
            else if (scroller.maxX >= 0)
            {
                if (scroller.savedX > scroller.maxX + 50)
                {
                    GameCanvas.drawBusyIndicator(menuX + menuWidth / 2, menuY + menuHeight - 30, gfx);
                }
                else if (scroller.savedX > scroller.maxX)
                {
                    Fonts.normalFont.drawText(gfx, Strings.getReleaseText(), menuX + menuWidth / 2, menuY + menuHeight - 25, 2);
                }
            }
        }

        // Moves the list up by the scroll offset; the row positions below are computed unscrolled.
        if (scroller != null)
        {
            gfx.translate(0, -scroller.savedX);
        }

        int i = 0;

        while (true)
        {
            while (i < itemCount)
            {
                int itemX = menuX + 10;
                int itemY = menuY + i * itemHeight + topMargin;
                // Skips rows whose scrolled span lies wholly outside the list area, e.g. with
                // savedX 48 row 0 ends at menuY - 4 and is skipped, while row 1 ends at menuY + 20
                // and is drawn.
                if (itemY + itemHeight - (scroller != null ? scroller.savedX : 0) < menuY + topMargin || itemY - (scroller != null ? scroller.savedX : 0) > menuY + topMargin + menuHeight)
                {
                    ++i;
                    continue;
                }

                IconEntry entry = (IconEntry) IconEntry.entries.elementAt(i);
                // A negative id means the entry has no sprite and is drawn as a colour swatch
                // instead.
                if (entry.id >= 0)
                {
                    ImageCache.drawSprite(gfx, entry.id, itemX, itemY + 3, 0, 0, false);
                }
                else
                {
                    gfx.setColor(0);
                    // A black swatch colour gets a white border, so it stays visible against the
                    // black one.
                    if (itemColors[i + 1] == 0)
                    {
                        gfx.setColor(0xFFFFFF);
                    }

                    // The 14 by 8 border rectangle surrounds the 12 by 6 swatch by one pixel on
                    // each side.
                    gfx.fillRect(itemX - 1, itemY - 1 + 3, 14, 8);
                    gfx.setColor(itemColors[i + 1]);
                    gfx.fillRect(itemX, itemY + 3, 12, 6);
                }

                Fonts font = Fonts.fontNormal;
                if (i == lastSelectedIndex)
                {
                    font = Fonts.fontHighlight;
                }

                if (entry.text != null)
                {
                    font.drawText(gfx, entry.text, itemX + 20, itemY, 0);
                }

                // The price column is right-aligned: gold if x is positive, else gem if y is
                // positive, else the none label.
                if (entry.x > 0)
                {
                    font.drawText(gfx, new StringBuffer(String.valueOf(entry.x)).append(" ").append(Strings.goldLabel()).toString(), itemX + menuWidth - 20, itemY, 1);
                }
                else if (entry.y > 0)
                {
                    font.drawText(gfx, new StringBuffer(String.valueOf(entry.y)).append(" ").append(Strings.gemLabel()).toString(), itemX + menuWidth - 20, itemY, 1);
                }
                else
                {
                    font.drawText(gfx, Strings.noneLabel(), itemX + menuWidth - 20, itemY, 1);
                }

                ++i;
            }

            // Resets the origin to 0,0, undoing both the slide and scroll translations, before the
            // soft keys are drawn in screen coordinates.
            gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
            gfx.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            SoftKeys.drawSoftKeys(gfx, leftButton, null, rightButton);
            return;
        }
    }

    public final void tick()
    {
        if (scroller != null)
        {
            // A pull counts only after the scroller reports movement; clearing moved lets each
            // pull past the threshold send just one request.
            if (pageCount > 1 && scroller.moved)
            {
                if (scroller.savedX < -50)
                {
                    scroller.moved = false;
                    // The previous page wraps from the first page to the last, and the next page
                    // below wraps from the last to page 0; the first argument is 1 when
                    // Boss.self.clan is null, else 3.
                    if (pageIndex > 0)
                    {
                        ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) (pageIndex - 1));
                    }
                    else
                    {
                        ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) (pageCount - 1));
                    }
                }
                else if (scroller.savedX > scroller.maxX + 50)
                {
                    scroller.moved = false;
                    if (pageIndex >= pageCount - 1)
                    {
                        ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) 0);
                    }
                    else
                    {
                        ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) (pageIndex + 1));
                    }
                }
            }

            scroller.applyMomentum();
        }

        if (scrollPos != targetScroll)
        {
            // Eases scrollPos toward the target: e.g. from 0 to 200 the accumulator gets 800 and
            // the position moves 100, then 50, halving the gap each tick; the low four bits are
            // kept as a remainder.
            scrollVelocity = targetScroll - scrollPos << 2;
            scrollAccel += scrollVelocity;
            scrollPos += scrollAccel >> 3;
            scrollAccel &= 15;
        }

        // Snaps the last few pixels, since the halving steps would otherwise crawl.
        if (Math.abs(targetScroll - scrollPos) < 10)
        {
            scrollPos = targetScroll;
        }

        // Once the panel has slid off to the right and is staying there, the screen reports itself
        // inactive.
        if (scrollPos >= menuX + menuWidth - 10 && targetScroll >= menuX + menuWidth - 10)
        {
            active = false;
        }

    }

    public final void handleInput()
    {
        // Key states 12 and 13 or a touch on the button fire the left and right buttons.
        if (leftButton != null && (GameCanvas.keyPressedState[12] || BaseScreen.isButtonPressed(leftButton)))
        {
            leftButton.fire();
        }

        if (rightButton != null && (GameCanvas.keyPressedState[13] || BaseScreen.isButtonPressed(rightButton)))
        {
            rightButton.fire();
        }

        if (!compact)
        {
            // Returning here skips the key reset at the end of the method, so no list input is
            // handled after resetScroll.
            if (scroller == null)
            {
                return;
            }

            if (GameCanvas.hasPointer)
            {
                // With a pointer, the scroller's touched row replaces the cursor every frame.
                scroller.update();
                selectedIndex = scroller.target;
            }

            if (GameCanvas.keyPressedState[2])
            {
                // Clearing the key state makes one press move the cursor only one row.
                GameCanvas.keyPressedState[2] = false;
                --selectedIndex;
                if (selectedIndex < 0)
                {
                    // On a multi-page list, going above the first row sends a request for the
                    // previous page (wrapping to the last page) and returns without moving the
                    // view; a single page wraps to the last row.
                    if (pageCount > 1)
                    {
                        if (pageIndex > 0)
                        {
                            ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) (pageIndex - 1));
                        }
                        else
                        {
                            ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) (pageCount - 1));
                        }

                        return;
                    }

                    selectedIndex = itemCount - 1;
                }

                // Scrolls so the cursor row is centred, e.g. row 3 with 24-pixel cells centres on
                // 72.
                scroller.centerOn(selectedIndex * scroller.cellSize);
            }

            if (GameCanvas.keyPressedState[8])
            {
                GameCanvas.keyPressedState[8] = false;
                ++selectedIndex;
                // Going below the last row does the same as above in the other direction: the next
                // page, wrapping to page 0, or row 0 on a single page.
                if (selectedIndex > itemCount - 1)
                {
                    if (pageCount > 1)
                    {
                        if (pageIndex >= pageCount - 1)
                        {
                            ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) 0);
                        }
                        else
                        {
                            ServerCommands.getInstance().sendSelection((byte) ((Boss.self.clan == null ? 1 : 3)), (short) -1, (String) null, (byte) (pageIndex + 1));
                        }

                        return;
                    }

                    selectedIndex = 0;
                }

                scroller.centerOn(selectedIndex * scroller.cellSize);
            }

            // The -1 from an untouched pointer is not copied, so the highlight and the confirm
            // target keep the last real row.
            if (selectedIndex != -1)
            {
                lastSelectedIndex = selectedIndex;
            }

        }

        GameCanvas.resetKeyHeld();
        GameCanvas.resetKeyPressed();
    }

    public final void handleAction(int eventId, Object data)
    {
        if (eventId == 2)
        {
            resetScroll();
        }

        // The range check keeps elementAt within the current list, which a page change may have
        // shrunk.
        if (eventId == 1 && !compact && lastSelectedIndex >= 0 && lastSelectedIndex < IconEntry.entries.size())
        {
            resetScroll();
            // With no clan, code 2 is sent with selectedValue; otherwise code 4 is sent with an
            // empty string. Both send the entry's id.
            if (Boss.self.clan == null)
            {
                ServerCommands.getInstance().sendSelection((byte) 2, ((IconEntry) IconEntry.entries.elementAt(lastSelectedIndex)).id, selectedValue, (byte) -1);
                return;
            }

            ServerCommands.getInstance().sendSelection((byte) 4, ((IconEntry) IconEntry.entries.elementAt(lastSelectedIndex)).id, "", (byte) -1);
        }

    }

    /**
     * Drops the colour tables and page counters; cinitclone must run before paint can use
     * itemColors again.
     */
    public static void clears()
    {
        itemColors = null;
        colorNames = null;
        pageIndex = 0;
        pageCount = 0;
    }
}
