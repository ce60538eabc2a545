/*
 * Draws the rows of one scrollable list panel, with one private method per kind of content:
 * inventory items and equipment held in Boss's static arrays, shop entries, chat messages, named
 * quantities, Config entries, boss cards, friends and title names. Every method clips to the
 * viewport given by left, top, width and viewHeight. It then translates by -scrollY so that row i
 * sits at top + i * rowHeight in content coordinates. The row at selectedIndex is drawn
 * selectedHeight tall with its own clip, and every later row is pushed down by extraHeight to make
 * room for the detail drawn under it. Images are static, so all instances share them, and
 * loadItemIcons fills iconImages for drawQuantities.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

/**
 * Instance fields hold one list's geometry, scroll and selection state, while the static image
 * fields are shared by every instance.
 */
public final class ChatListMenu implements Listener {
    /**
     * Horizontal shift added to every cell rectangle, and to the origin rebuilt after a detail
     * panel is drawn.
     */
    public int offsetX;
    public int panelWidth;
    public int offset;
    /**
     * Row pitch in pixels. drawItemSlots and drawSlotGrid divide by it to find the visible rows,
     * so it must not be zero when they run.
     */
    private int rowHeight;
    /**
     * Vertical scroll in pixels. Each draw method translates by its negative, so rows can be
     * placed at fixed content positions.
     */
    public int scrollY;
    private int scrollX;
    private static Image iconImage;
    public static Image bgImage;
    public int menuType;
    public int pageIndex;
    public String[][] labels;
    public int[] itemIds;
    public int[] itemValues;
    public String[][] descriptions;
    public String[][][] allItemNames;
    private static Image frameImage;
    public int amount;
    public Slot2[] slotItems;
    public Slot2[] slots;
    public static Image coinIcon;
    public static Image gemIcon;
    private static Image headerIcon;
    public static Image imgGlowB;
    private static Image imgGlowA;
    /**
     * Width of every filled row cell. It is static, so all instances share it.
     */
    public static int colWidth;
    private int left;
    private int top;
    public int width;
    private int viewHeight;
    /**
     * Index of the expanded row. Rows before it keep their place and rows after it shift by
     * extraHeight.
     */
    private int selectedIndex;
    /**
     * Extra pixels added below the selected row. It moves every later row down and extends the
     * selected row's clip.
     */
    private int extraHeight;
    public MenuList chatMessages;
    private String[] names;
    /**
     * Six row icons filled by loadItemIcons. While this is null, drawQuantities draws rows without
     * icons.
     */
    public static Image[] iconImages;
    private int columnCount;
    private int[] quantities;
    private boolean busy;
    public boolean active;
    private String[] messageTexts;
    private static String[] defaultNames;
    private MenuList friendList;
    public MenuList bagSprite;
    private MenuList shopList;
    /**
     * Cell height used for the selected row instead of rowHeight - 1.
     */
    private int selectedHeight;
    /**
     * Bonus per row, read alongside names and quantities at the same index. Only a value above
     * zero is shown.
     */
    public byte[] bonusValues;

    private void drawItemSlots(Graphics2 g) {
        // Only rows that intersect the viewport are drawn. With rowHeight 30, scrollY 45 and
        // viewHeight 100, startIdx is 1 and endIdx is 145 / 30 + 1 = 5, then endIdx is capped at
        // amount.
        int startIdx = scrollY / rowHeight;
        int endIdx = (scrollY + viewHeight) / rowHeight + 1;
        if (startIdx < 0) {
            startIdx = 0;
        }
        if (endIdx > amount) {
            endIdx = amount;
        }
        // The clip keeps drawing inside the viewport, and the translation turns content y into
        // screen y.
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        g.setColor(0);
        // ve slot
        for (int i = startIdx; i < endIdx; i++) {
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int x = left + 32;
            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            // The selected row gets the taller cell, the small font and a clip covering its row
            // plus the extra height, so later drawing in this iteration is confined to that band.
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.smallFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            Item item;
            // The first seven rows come from Boss.rowC, and a row past rowC's end has no item.
            // Later rows map to Boss.rowA at i - 7, so row 9 shows rowA[2].
            if (i < 7) {
                if (i > Boss.rowC.length - 1) {
                    item = null;
                }else{
                item = Boss.rowC[i];
                }
            } else {
                item = Boss.rowA[i - 7];
            }
            // Rows below the selection move down by extraHeight. The icon base y0 and the text
            // base y both shift, so they stay aligned.
            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }

            // Selected rows are 0x6095 and the first seven rows are 0xd9ecff. A marked rowA item
            // is 0xffaa33, an item with angleTable set while mapPanel's type is 19 or 20 is
            // 0x88d5ff, and anything else keeps 0xb1dff2.
            int color = 0xb1dff2;
            if (i == selectedIndex) {
                color = 0x6095;
            } else if (i < 7) {
                color = 0xd9ecff;
            } else {
                if (Boss.rowA[i - 7] != null) {
                    if (Boss.rowA[i - 7].marked) {
                        color = 0xffaa33;
                    } else if (GameCanvas.mapPanel != null && (GameCanvas.mapPanel.type == 19 || GameCanvas.mapPanel.type == 20)) {
                        if (Boss.rowA[i - 7].angleTable) {
                            color = 0x88d5ff;
                        }
                    }
                }
            }
            g.setColor(color);
            g.fillRect(2 + this.offsetX, y, colWidth, h);
            // ve item
            if (item != null && item.entry != null) {
                // Icons of kind 10 or 12 are drawn 5 pixels left of the cell centre, and kind 5
                // icons 5 pixels right.
                int dx2 = 0;
                if (item.entry.kind == 10 || item.entry.kind == 12) {
                    dx2 = -5;
                } else if (item.entry.kind == 5) {
                    dx2 = 5;
                }

                int itemX = x0 + 16;
                int itemY = y0 + tH / 2;
                SpriteCache.draw(g, item.entry.iconIndex, itemX + dx2, itemY, 0, 3, true);
                int lv = item.bonus;
                // A badged item alternates between two glow images, 6 frames of imgGlowA at the
                // top right and then 6 frames of imgGlowB lower and further left, following
                // frameCounter % 12.
                if (item.showBadge) {
                    if (GameCanvas.frameCounter % 12 < 6) {
                        g.drawImage(imgGlowA, this.offsetX + width - 3 - 10, y0 + 2, 0);
                    } else {
                        g.drawImage(imgGlowB, this.offsetX + width - 3 - 10 - 10, y0 + 8 + 2, 0);
                    }
                    // The price text joins the gold amount with "n" and the gem amount with "g",
                    // each only when above zero. Gold 50 with gems 3 gives "50n3g", and both at
                    // zero give an empty string.
                    if (i == selectedIndex) {
                        Font.highlightFont.drawText(g, (item.gold > 0 ? item.gold + "n" : "") + (item.gems > 0 ? item.gems + "g" : ""), this.offsetX + width - 3 - 8 - 13, y + 5, 1);
                    } else {
                        Font.regularFont.drawText(g, (item.gold > 0 ? item.gold + "n" : "") + (item.gems > 0 ? item.gems + "g" : ""), this.offsetX + width - 3 - 8 - 13, y + 5, 1);
                    }
                }
            }

            // ve ten nhan vat(item)
            if (item != null && item.entry != null) {
                int dx3 = 0;
                // Kind 5 names move right by 7, plus a further 5 added in the x argument, so 12
                // pixels in all.
                if (item.entry.kind == 5) {
                    dx3 = 7;

                }

                f.drawText(g, ((item.entry != null) ? ("" + item.entry.name) : "null") + ((item.bonus > 0) ? (" +" + item.bonus) : ""),
                        x + 5 + dx3 + (item.entry.kind == 5 ? 5 : 0), y + 5, 0);
                if (item.stack > 1) {
                    // ve so luong
                    Font.smallFont.drawText(g, "" + item.stack, x0 + 23, y0 + 10, 0, Font.regularFont);
                }
                // Durability is mapped to one of five 15-pixel frames. 100 gives frame 0, 55 gives
                // 5 - 2 = 3, and anything from 0 to 19 gives 5, which is clamped to the last
                // frame, 4.
                int frame = 5 - item.durability / 20;
                if (frame == 5) {
                    frame = 4;
                }
                // ve do ben
                g.drawRegion(frameImage, 0, frame * 15, 15, 15, 0, left + width + 3, y + h + 3, 40);
            }
            // ve chi tiet do
            if (i == selectedIndex) {

                // The detail call receives the shifted row y and the row's item, which may be null
                // for an empty slot.
                drawItemDetail(g, y, item);
            }
        }

    }

    /**
     * Draws every shop entry from shopList, amount rows in all, with no visible-range culling.
     * Each row shows the entry's name and at most one price next to a coin or gem icon.
     */
    private void drawSlots(Graphics2 g) {
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        g.setColor(0);
        // ve slot
        for (int i = 0; i < amount; i++) {
            int tH = rowHeight - 1;

            int x = left + 28;
            int y = top + i * rowHeight;
            int cW = width - 28;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.smallFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            if (i > selectedIndex) {
                y += extraHeight;
            }
            // ve o
            g.setColor(i == selectedIndex ? 0x6095 : 0xb1dff2);
            g.fillRect(2 + this.offsetX, y, colWidth, h);
            ShopEntry entry = (ShopEntry) shopList.elementAt(i);
            f.drawText(g, entry.name, left + 5, y + 5, 0);
            // A coin price takes precedence, and a gem price is shown only when no coin price is
            // set. The number ends near left + width - 22, with its icon just to the right.
            if (entry.coinPrice > 0) {
                Font.numberFont.drawText(g, "" + entry.coinPrice, x + cW - 22, y + 7, 1);
                g.drawImage(coinIcon, x + cW - 19, y + 5, 0);
            } else if (entry.gemPrice > 0) {
                Font.numberFont.drawText(g, "" + entry.gemPrice, x + cW - 22, y + 7, 1);
                g.drawImage(gemIcon, x + cW - 19, y + 6, 0);
            }
            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                // The selected row narrowed the clip to its own band. Here the origin is zeroed
                // and rebuilt as offsetX - scrollX across and -scrollY down, and the clip is set
                // back to the viewport so the rows that follow are drawn normally.
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }
        }
    }

    /**
     * Draws one row per element of chatMessages, each cast to MessageEntry. messageTexts supplies
     * the second line for the row at the same index.
     */
    private void drawListEntries(Graphics2 g) {
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        // With no messages, only the clip and translation are applied and nothing is drawn.
        if (this.chatMessages.size() == 0) {
            return;
        }
        // ve slot
        for (int i = 0; i < this.chatMessages.size(); ++i) {
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.highlightFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }

            // ve o
            g.setColor(i == selectedIndex ? 0x6095 : 0xb1dff2);
            g.fillRect(2 + this.offsetX, y, colWidth, h);
            if (chatMessages.size() > 0) {
                // Row 0 is laid out as a header. It shows headerIcon, a fixed "10" beside the gem
                // icon, and text indented to x0 + 30, with the title drawn lower at y + 5.
                if (i == 0) {
                    g.drawImage(headerIcon, x0 + 2, y0 + 2, 0);
                    Font.smallFont.drawText(g, "" + 10, this.left + colWidth - 30, y0 + 5, 0, Font.regularFont);
                    g.drawImage(gemIcon, this.left + colWidth - 21, y0 + 6, 0);
                }

                f.drawText(g, ((MessageEntry) chatMessages.elementAt(i)).title, x0 + (i == 0 ? 6 + 24 : 5), y + (i != 0 ? 1 : 5), 0);
                // The message line under the title is hidden for the selected row only while the
                // panel is active.
                if (i != selectedIndex || !active) {
                    f.drawText(g, messageTexts[i], x0 + (i == 0 ? 30 : 5), y + 11, 0);
                }
            }

            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }
        }

    }

    /**
     * Loads the icons once, from "/item/0.png" to "/item/5.png". Later calls do nothing until
     * unloadItemIcons clears the array.
     */
    public static void loadItemIcons() {
        if (iconImages == null) {
            iconImages = new Image[6];
            for (int i = 0; i < iconImages.length; i++) {
                iconImages[i] = GameCanvas.loadImageSafe("/item/" + i + ".png");
            }
        }
    }

    /**
     * Clearing the array makes the next loadItemIcons read all six images again.
     */
    public static void unloadItemIcons() {
        iconImages = null;
    }

    /**
     * Draws one row per name, with the quantity at the same index ending near panelWidth - 5. A
     * positive bonus is appended, so quantity 12 with bonus 3 reads "12 (+3)" and bonus 0 reads
     * "12".
     */
    private void drawQuantities(Graphics2 g) {
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < names.length; i++) {
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int x = left + 32;
            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            Font f1 = Font.regularFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = f1 = Font.selectedFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }
            // ve o
            g.setColor(i == selectedIndex ? 0x6095 : 0xb1dff2);
            g.fillRect(2 + this.offsetX, y, colWidth, h);
            // ve item
            if (iconImages != null && iconImages[i] != null) {
                g.drawImage(iconImages[i], x0 + 15, y0 + 11, 3);
            }
            // ve ten nhan vat(item)
            f.drawText(g, names[i], x + 5, y + 5, 0);

            // ve so luong
            f1.drawText(g, quantities[i] + ((bonusValues[i] > 0) ? (" (+" + bonusValues[i] + ")") : ""), panelWidth - 5, y + 5, 1);
            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }
        }

    }

    /**
     * Draws the visible Config entries from bagSprite, culled the same way as drawItemSlots. An
     * entry whose id is -1 is drawn as a title row, except at index 0.
     */
    private void drawSlotGrid(Graphics2 g) {
        int startIdx = scrollY / rowHeight;
        int endIdx = (scrollY + viewHeight) / rowHeight + 1;
        if (startIdx < 0) {
            startIdx = 0;
        }
        if (endIdx > bagSprite.size()) {
            endIdx = bagSprite.size();
        }
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        for (int i = startIdx; i < endIdx; i++) {
            Config config = (Config) bagSprite.elementAt(i);
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int x = left + 32;
            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.highlightFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }
            // ve o

            g.setColor(i == selectedIndex && config.id != -1 ? 0x6095 : 0xb1dff2);
            // The selection colour is used only when the selected entry has an id other than -1,
            // so a title row stays in the plain colour even when selected.
            g.fillRect(2 + this.offsetX, y, colWidth, h);

            if (config.id != -1 || i == 0) {
                // ve item
                try {
                    // The logical image height divided by 14 gives the number of stacked 12x14
                    // frames, and higher levels pick frames nearer the top. With a 70-pixel image,
                    // level 1 gives idx 4 and source y 42, and level 4 gives idx 1 and source y 0.
                    int idx = ((Graphics2.getLogicalHeight(iconImage) / 14)) - config.level;
                    g.drawRegion(iconImage, 0, 14 * (idx - 1), 12, 14, 0, x0 + 10, y0 + 11, 3);
                } catch (Exception e) {
                    // If the frame lookup throws, the first 14-pixel frame is drawn instead,
                    // because 0 * level is always 0.
                    g.drawRegion(iconImage, 0, 0 * config.level, 12, 14, 0, x0 + 10, y0 + 11, 3);
                }
                Font.priceFont.drawText(g, config.hint, x0 + 21, y + 5, 0);
                f.drawText(g, config.text, x + 8, y + 5, 0);
                // The value number is shown only for real entries, so row 0 with id -1 shows its
                // hint and text but no value.
                if (config.id != -1) {
                    Font.smallFont.drawText(g, "" + config.value, this.left + width - 5, y + 5, 1, Font.regularFont);
                }

            } else {
                Font.titleFont.drawText(g, config.text, x0 + 5, y + 5, 0);
            }

            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }
        }

    }

    /**
     * Draws every boss in Boss.bossSets[pageIndex], one row each. A row shows the portrait, "mode.
     * label", the name text, the level name, a status dot, a level icon and an optional name tag.
     */
    private void drawCardList(Graphics2 g) {
        // ve slot nhan vat
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        for (int i = 0; i < Boss.bossSets[pageIndex].length; i++) {

            Boss boss = Boss.bossSets[pageIndex][i];
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int x = left + 32;
            int y = top + i * rowHeight;
            int cW = width - 32;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.highlightFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }

            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }

            // Selection wins. Otherwise a boss whose expValue equals the player's is 0x51ffff, the
            // first three rows are 0xffba51 and the rest are 0xb1dff2.
            g.setColor(i == selectedIndex ? 0x6095 : ((boss.expValue == MyMidlet.player.expValue ? 0x51ffff : (i < 3 ? 0xffba51 : 0xb1dff2))));
            g.fillRect(2 + this.offsetX, y, colWidth, h);

            // The selected boss is drawn full body, facing direction 0, lower in the expanded cell
            // while the panel is active. Every other case draws the smaller overlay near the row
            // top.
            if (i == selectedIndex && active) {
                boss.direction = 0;
                boss.paintBody(g, x0 + 15, y0 + 35);
            } else {
                boss.paintOverlay(g, x0 + 15, y0 + 11);
            }

            (i != selectedIndex ? Font.altFont : Font.dimFont).drawText(g, "" + boss.mode + ". " + boss.label, x + 15, y + 1, 0);

            // The name text moves 15 pixels further left when the boss has a name tag of kind
            // other than 0, leaving room for the tag drawn at width - 28.
            f.drawText(g, boss.nameText, x + cW - ((boss.nameTag == null || boss.nameTag.kind == 0 ? 25 : 40)), y + 12, 1);
            f.drawText(g, boss.getLevelName(), x + 5, y + 12, 0);

            // Status 0, 1 and 2 pick 7x7 dots from bgImage at source y 0, 14 and 7. Any other
            // status draws no dot.
            if (boss.status == 0) {
                g.drawRegion(bgImage, 0, 0, 7, 7, 0, x0 + 32 + 5, y + 3, 0);
            }
            if (boss.status == 1) {
                g.drawRegion(bgImage, 0, 14, 7, 7, 0, x0 + 32 + 5, y + 3, 0);
            }
            if (boss.status == 2) {
                g.drawRegion(bgImage, 0, 7, 7, 7, 0, x0 + 32 + 5, y + 3, 0);
            }
            SpriteCache.draw(g, boss.levelIcon, width - 10, y + tH / 2, 0, 3, true);
            if (boss.nameTag != null && boss.nameTag.kind != 0) {
                boss.drawNameTagAt(g, width - 10 - 18, y + tH / 2);
            }

            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }
        }

    }

    /**
     * Draws the friends held in friendList as boss-style rows, without the mode number or name
     * text. Each element is cast to Boss.
     */
    private void drawFriendList(Graphics2 g) {
        // ve slot nhan vat
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        // An empty friend list shows two centred hint lines in place of rows and returns.
        if (friendList.size() == 0) {
            Font.regularFont.drawText(g, "Bạn có thể kết bạn bằng cách chọn", left + width / 2, top + viewHeight / 2 - 10, 2);
            Font.regularFont.drawText(g, "menu Kết bạn trong phòng chờ", left + width / 2, top + viewHeight / 2 + 10, 2);
            return;
        }
        // The loop runs over amount rather than friendList.size(), and indexes friendList with
        // each i.
        for (int i = 0; i < amount; i++) {

            Boss boss = (Boss) friendList.elementAt(i);
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int x = left + 32;
            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.regularFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.highlightFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }
            // ve o
            g.setColor(i == selectedIndex ? 0x6095 : 0xb1dff2);
            g.fillRect(2 + this.offsetX, y, colWidth, h);

            // draw ava
            if (i == selectedIndex && active) {
                boss.direction = 0;
                boss.paintBody(g, x0 + 15, y0 + 35);
            } else {
                boss.paintOverlay(g, x0 + 15, y0 + 11);
            }

            (i != selectedIndex ? Font.altFont : Font.dimFont).drawText(g, boss.label, x + 15, y + 1, 0);

            f.drawText(g, boss.getLevelName(), x + 5, y + 12, 0);

            if (boss.status == 0) {
                g.drawRegion(bgImage, 0, 0, 7, 7, 0, x0 + 32 + 5, y + 3, 0);
            }
            if (boss.status == 1) {
                g.drawRegion(bgImage, 0, 14, 7, 7, 0, x0 + 32 + 5, y + 3, 0);
            }
            if (boss.status == 2) {
                g.drawRegion(bgImage, 0, 7, 7, 7, 0, x0 + 32 + 5, y + 3, 0);
            }

            SpriteCache.draw(g, boss.levelIcon, width - 10, y + tH / 2, 0, 3, true);
            if(boss.nameTag != null && boss.nameTag.kind != 0){
                boss.drawNameTagAt(g, width - 10 - 18, y + tH / 2);
            }

            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }

        }

    }

    /**
     * Draws the equipment in Boss.rowB for amount rows, using the same icon offsets, name offsets
     * and stack count as drawItemSlots, but with no colour rules or durability frame.
     */
    private void drawEquipList(Graphics2 g) {
        // ve slot
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        g.setColor(0);
        for (int i = 0; i < amount; i++) {
            int x0 = left;
            int y0 = top + i * rowHeight;
            int tH = rowHeight - 1;

            int x = left + 32;
            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.regularFont;

            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.selectedFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }
            if (i > selectedIndex) {
                y0 += extraHeight;
                y += extraHeight;
            }
            // ve o
            g.setColor(i == selectedIndex ? 0x6095 : 0xb1dff2);
            g.fillRect(2 + this.offsetX, y, colWidth, h);
            // ve item
            if (Boss.rowB[i] != null) {
                int dx = 0;
                if (Boss.rowB[i].entry.kind == 10 || Boss.rowB[i].entry.kind == 12) {
                    dx = -5;
                } else if (Boss.rowB[i].entry.kind == 5) {
                    dx = 5;
                }
                int xx = x0 + 16;
                int yy = y0 + tH / 2;
                SpriteCache.draw(g, Boss.rowB[i].entry.iconIndex, xx + dx, yy, 0, 3, true);

                // ve ten nhan vat(item)
                int dx3 = 0;
                if (Boss.rowB[i].entry.kind == 5) {
                    dx3 = 7;

                }
                f.drawText(g, ("" + Boss.rowB[i].entry.name) + ((Boss.rowB[i].bonus > 0) ? (" +" + Boss.rowB[i].bonus) : ""),
                        x + 5 + dx3 + (Boss.rowB[i].entry.kind == 5 ? 5 : 0), y + 5, 0);

                if (Boss.rowB[i].stack > 1) {
                    // ve so luong
                    Font.smallFont.drawText(g, "" + Boss.rowB[i].stack, x0 + 23, y0 + 10, 0, Font.regularFont);
                }

            }
            // ve chi tiet do
            if (i == selectedIndex) {

                // Even an empty selected slot reaches drawItemDetail, with a null item.
                drawItemDetail(g, y, Boss.rowB[i]);
            }

        }
    }

    /**
     * Draws amount rows of the static defaultNames, each centred in the cell, with the header font
     * for unselected rows.
     */
    private void drawTitleList(Graphics2 g) {
        // ve slot
        g.setClip(left, top, width, viewHeight);
        g.translate(0, -scrollY);
        g.setColor(0);
        // An empty defaultNames array stops drawing after the clip and translation are applied.
        if (defaultNames.length == 0) {
            return;
        }
        for (int i = 0; i < amount; i++) {
            int tH = rowHeight - 1;

            int y = top + i * rowHeight;
            int h = rowHeight - 1;

            Font f = Font.headerFont;
            if (i == selectedIndex) {
                h = selectedHeight;
                f = Font.selectedFont;
                g.setClip(2 + this.offsetX, y, width, tH + extraHeight);
            }

            if (i > selectedIndex) {
                y += extraHeight;
            }
            // ve o
            g.setColor(i == selectedIndex ? 0x6095 : 0xb1dff2);
            g.fillRect(2 + this.offsetX, y, colWidth, h);
            // Text is centred at left + width / 2, computed as a shift by one.
            f.drawText(g, defaultNames[i], left + (width >> 1), y + 5, 2);

            // ve chi tiet do
            if (i == selectedIndex) {

                drawDetailPanel(g, 2 + offsetX, y + rowHeight - 1);

                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(offsetX, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(left, top, width, viewHeight);
                g.translate(0, -scrollY);
            }
        }
    }

}
