package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
    public int leftInset;
    public int scrollOffset;
    public int focusIndex;
    public int extraCount;
    private int rowHeight;
    public int spacing;
    public int scrollOffset2;
    private int maxScroll;
    private int restScrollX;
    private int scrollX;
    public static Image frameImage;
    public int mode2;
    public int tabIndex;
    public String[][] tabRows;
    public int[] costs;
    public int[] costs2;
    public String[][] infoRows;
    public String[][][] pageRows;
    public int itemCount;
    private ItemSlot selectedCard;
    public ItemSlot[] cards;
    public ItemSlot[] slots;
    public ObjectList primaryList;
    public ObjectList secondaryList;
    public Item[] entries;
    public Item[] buyItems;
    private Button closeButton;
    public static Image badgeImage;
    public static Image altBadgeImage;
    public byte pageIndex;
    public byte pageCount;
    public static int slotWidth;
    private int listX;
    private int originY;
    public int clipWidth;
    private int viewHeight;
    private int selectedIndex;
    public boolean dirty;
    public boolean chatMode;
    private String[][] categoryRows;
    private int bodyOffset;
    private boolean pending;
    public ScrollMenu2 dialog;
    private ObjectList friendList;
    private int selectedHeight;
    public boolean dirty2;

    public final void paint(ScaledGraphics g) {
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.translate(-scrollX, 0);
        g.translate(leftInset, 0);
        g.setClip(-1000, -1000, 2000, 2000);
        g.setColor(16498);
        g.fillRect(leftInset, 0, focusIndex, extraCount);
        g.setColor(29357);
        g.fillRect(leftInset + 1, 1, focusIndex - 2, extraCount - 2);
        g.setColor(7852020);
        g.fillRect(leftInset + 2, 2, focusIndex - 4, extraCount - 4);
        g.setColor(40416);
        g.fillRect(leftInset + 1, 30, focusIndex - 2, 28);
        switch (mode2) {
            case 0: 
            case 1: {
                if (tabIndex <= Boss.tabDefs.length - 1) {
                    String title = "Chọn một vật phẩm";
                    if (costs[tabIndex] > 1) {
                        title = new StringBuffer(String.valueOf(title)).append(" (Trang ").append(costs2[tabIndex] + 1).append("/").append(costs[tabIndex]).append(")").toString();
                    }
                    Fonts.regular.drawText(g, title, leftInset + (focusIndex >> 1), 38, 2);
                    break;
                }
                Fonts.regular.drawText(g, "Trang bị", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 2: 
            case 4: 
            case 5: {
                Fonts.regular.drawText(g, "Chọn một vật phẩm", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 7: {
                Fonts.regular.drawText(g, "Chọn tiềm năng", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 8: {
                Fonts.regular.drawText(g, "Chọn phòng để chơi", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 9: {
                if (friendList.size() == 0) {
                    Fonts.regular.drawText(g, "Chưa có bạn bè", leftInset + (focusIndex >> 1), 38, 2);
                    break;
                }
                Fonts.regular.drawText(g, "Chọn người chơi", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 10: {
                Fonts.regular.drawText(g, "Chọn người chơi", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 11: {
                Fonts.regular.drawText(g, "Chọn nhiệm vụ", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 12: {
                Fonts.regular.drawText(g, "Chọn đội", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 13: {
                Fonts.regular.drawText(g, "Chọn thành viên", focusIndex >> 1, 38, 2);
                break;
            }
            case 14: {
                Fonts.regular.drawText(g, "Chọn mệnh giá", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 16: {
                if (tabIndex == 0) {
                    Fonts.regular.drawText(g, "Chọn một vật phẩm", leftInset + (focusIndex >> 1), 38, 2);
                }
                break;
            }
            case 17: {
                Fonts.regular.drawText(g, "Chọn map", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 18: {
                Fonts.regular.drawText(g, "Bảng xếp hạng", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            case 21: {
                if (tabIndex == 0) {
                    if (tabIndex == 0) {
                        if (Boss.player.equipped == null) {
                            Fonts.title.drawText(g, Strings.getEmptyPlayerText(), clipWidth / 2, 36, 2);
                        }
                        else if (!dirty) {
                            if (!chatMode) {
                                ItemSlot equipped;
                                if ((equipped = Boss.player.equipped) != null) {
                                    Fonts.title.drawText(g, equipped.name, focusIndex / 2, 32, 2);
                                    ScrollingText.drawScrollingText(g, equipped.description, 0, 44, clipWidth - 5, rowHeight, Fonts.regular);
                                }
                            }
                            else {
                                ItemSlot equipped = Boss.player.equipped;
                                Fonts.title.drawText(g, equipped.name, 5, 32, 0);
                                Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(" ").append(equipped.level).toString(), focusIndex - 5, 32, 1);
                                Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getNameLabel())).append(": ").append(equipped.owner).toString(), 5, 44, 0);
                                Fonts.small.drawText(g, new StringBuffer(String.valueOf(equipped.count)).append("/").append(equipped.maxCount).toString(), focusIndex - 5, 44, 1);
                            }
                        }
                        else if (selectedIndex >= 2 && selectedIndex <= itemCount - 1) {
                            MathUtil.noOp();
                            ((EquipEntry) EquipEntry.list.elementAt(selectedIndex - 2)).draw(g, 5, 32, true);
                        }
                    }
                }
                if (tabIndex == 1) {
                    if (!dirty2) {
                        Fonts.title.drawText(g, Strings.getPickPrompt(), focusIndex / 2, 37, 2);
                    }
                    else {
                        ItemSlot card = selectedCard;
                        Fonts.title.drawText(g, card.name, 5, 32, 0);
                        Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getNameLabel())).append(": ").append(card.owner).toString(), 5, 44, 0);
                        Fonts.small.drawText(g, new StringBuffer(String.valueOf(card.count)).append("/").append(card.maxCount).toString(), focusIndex - 5, 44, 1);
                    }
                }
                if (tabIndex == 2) {
                    Fonts.title.drawText(g, Boss.player.equipped.name, 5, 32, 0);
                    Fonts.regular.drawText(g, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(": ").append(Boss.player.equipped.level).toString(), 5, 44, 0);
                    Fonts.small.drawText(g, new StringBuffer(String.valueOf(Strings.getPageLabel())).append(" ").append(pageIndex + 1).append("/").append(pageCount).toString(), focusIndex - 5, 44, 1);
                }
                if (tabIndex == 3) {
                    if (buyItems == null) {
                        Fonts.title.drawText(g, "Vật phẩm hỗ trợ đội", 5, 32, 0);
                        Fonts.regular.drawText(g, "Vui lòng mua tại cửa hàng", 5, 44, 0);
                        break;
                    }
                    Fonts.title.drawText(g, "Vật phẩm hỗ trợ đang dùng", focusIndex / 2, 35, 2);
                }
                break;
            }
            case 22: {
                Fonts.regular.drawText(g, "Hoàn thành nhiệm vụ để nhận thưởng", leftInset + (focusIndex >> 1), 38, 2);
                break;
            }
            default: {
                break;
            }
        }
        g.setColor(218230);
        g.fillRect(leftInset + 1, extraCount - 20, focusIndex - 2, 19);
        g.drawImage(badgeImage, leftInset + 21, extraCount - 10, 3);
        g.drawImage(altBadgeImage, leftInset + 110, extraCount - 11, 3);
        Fonts.price.drawText(g, MyMidlet.session.goldText, leftInset + 34, extraCount - Fonts.price.getHeight() / 2 - 10, 0);
        Fonts.price.drawText(g, MyMidlet.session.gemText, leftInset + 123, extraCount - Fonts.price.getHeight() / 2 - 10, 0);
        paintTitle(g);
        switch (mode2) {
            case 6: {
                drawCategoryList(g);
                break;
            }
            case 0: 
            case 1: {
                if (tabIndex == Boss.tabDefs.length) {
                    drawList(g);
                    break;
                }
                drawUnitRows(g);
                break;
            }
            case 2: {
                if (tabIndex == 0) {
                    drawCardList(g);
                    break;
                }
                drawSlotCounts(g);
                break;
            }
            case 4: {
                drawList(g);
                break;
            }
            case 5: {
                switch (tabIndex) {
                    case 2: {
                        drawList(g);
                        break;
                    }
                    case 0: {
                        drawCardList(g);
                        break;
                    }
                    case 1: {
                        drawSlotCounts(g);
                        break;
                    }
                }
                break;
            }
            case 7: {
                drawPriceList(g);
                break;
            }
            case 8: {
                drawCellGrid(g);
                break;
            }
            case 9: 
            case 10: {
                drawFriendList(g);
                break;
            }
            case 16: {
                if (tabIndex == 0) {
                    drawSlotCounts(g);
                } else {
                    drawTitleList(g);
                }
                break;
            }
            case 17: {
                drawBossRows(g);
                break;
            }
            case 18: {
                drawRankList(g);
                break;
            }
            case 19: {
                if (tabIndex == 0) {
                    paintSlots(g);
                }
                if (tabIndex == 1) {
                    drawSlotGrid(g);
                }
                break;
            }
            case 20: {
                if (tabIndex == 0) {
                    paintSlots(g);
                }
                if (tabIndex == 1) {
                    drawSlotGrid(g);
                }
                if (tabIndex == 2) {
                    drawList(g);
                    break;
                }
                break;
            }
            case 21: {
                if (tabIndex == 0) {
                    if (categoryRows == null) {
                        paintSellList(g);
                    } else {
                        drawRows(g);
                    }
                }
                if (tabIndex == 1) {
                    paintSellList(g);
                }
                if (tabIndex == 2) {
                    paintUnitSlots(g);
                }
                if (tabIndex == 3) {
                    paintTeamItems(g);
                    break;
                }
                break;
            }
            case 22: {
                drawQuestRewards(g);
                break;
            }
            case 15: {
                drawEquipList(g);
                break;
            }
        }
        GameCanvas.drawOverlay(g);
        g.translate(-g.getOriginX(), -g.getOriginY());
        if (scrollX == restScrollX) {
            closeButton.paint(g);
        }
        if (dialog != null && dialog.active) {
            dialog.paint(g);
        }
    }

    private void paintTeamItems(ScaledGraphics g) {
        g.setClip(listX, originY, clipWidth, viewHeight);
        if (itemCount == 0) {
            Fonts.centered.drawText(g, "Chưa có item đội", listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        g.translate(0, -scrollOffset2);
        g.setColor(0);
        for (int i = 0; i < itemCount; i++) {
            int iconX = listX;
            int iconY = originY + i * rowHeight;
            int rowSpan = rowHeight - 1;
            int textX = listX + 32;
            int rowY = originY + i * rowHeight;
            int fillHeight = rowHeight - 1;
            Fonts font = Fonts.body;
            if (i == selectedIndex) {
                fillHeight = selectedHeight;
                font = Fonts.title;
                g.setClip(2 + leftInset, rowY, clipWidth, rowSpan + bodyOffset);
            }
            // rows below the selected one are pushed down by the expanded body
            if (i > selectedIndex) {
                iconY += bodyOffset;
                rowY += bodyOffset;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + leftInset, rowY, slotWidth, fillHeight);
            if (buyItems != null) {
                ImageCache.drawSprite(g, buyItems[i].template.iconId, iconX + 16 - (buyItems[i].stackSize > 1 ? 5 : 0), iconY + rowSpan / 2, 0, 3, true);
                int indent = buyItems[i].template.kind != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer(String.valueOf(buyItems[i].template.name)).append(buyItems[i].upgrade > 0 ? new StringBuffer(" +").append(buyItems[i].upgrade).toString() : "").toString(), textX + indent, rowY, 0);
                if (buyItems[i].options != null) {
                    font.drawText(g, buyItems[i].options[1].formatValue(), textX + indent, rowY + 11, 0);
                }
            }
            if (i == selectedIndex) {
                drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }
    }

    private void paintUnitSlots(ScaledGraphics g) {
        g.setClip(listX, originY, clipWidth, viewHeight);
        // pull-to-load hints when the list is dragged past either end
        if (pageCount > 1 && GameCanvas.hasPointer) {
            if (scrollOffset2 < -50) {
                GameCanvas.drawBusyIndicator(listX + clipWidth / 2, originY + 30, g);
            }
            else if (scrollOffset2 < 0) {
                Fonts.body.drawText(g, Strings.getPullText(), listX + clipWidth / 2, originY + 15, 2);
            }
            else if (maxScroll >= 0) {
                if (scrollOffset2 > maxScroll + 50) {
                    GameCanvas.drawBusyIndicator(listX + clipWidth / 2, originY + viewHeight - 30, g);
                }
                else if (scrollOffset2 > maxScroll) {
                    Fonts.body.drawText(g, Strings.getReleaseText(), listX + clipWidth / 2, originY + viewHeight - 25, 2);
                }
            }
        }
        g.translate(0, -scrollOffset2);
        g.setColor(0);
        if (entries == null) {
            Fonts.centered.drawText(g, Strings.getEmptyText(), listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            int iconX = listX;
            int iconY = originY + i * rowHeight;
            int rowSpan = rowHeight - 1;
            int textX = listX + 28;
            int rowY = originY + i * rowHeight;
            int textWidth = clipWidth - 28;
            int fillHeight = rowHeight - 1;
            Fonts font = Fonts.body;
            if (i == selectedIndex) {
                fillHeight = selectedHeight;
                font = Fonts.small;
                g.setClip(2 + leftInset, rowY, clipWidth, rowSpan + bodyOffset);
            }
            if (i > selectedIndex) {
                iconY += bodyOffset;
                rowY += bodyOffset;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + leftInset, rowY, slotWidth, fillHeight);
            Item entry;
            if (i < entries.length && (entry = entries[i]) != null && entry.template != null) {
                ImageCache.drawSprite(g, entry.template.iconId, iconX + 14 - (entry.stackSize > 1 ? 8 : 0), iconY + rowSpan / 2, 0, 3, true);
                int indent = entry.template.kind != 5 ? 0 : 7;
                font.drawText(g, new StringBuffer(String.valueOf(entries[i].template.name)).append(entries[i].upgrade > 0 ? new StringBuffer(" +").append(entries[i].upgrade).toString() : "").toString(), textX + indent, rowY, 0);
                if (entries[i].options != null) {
                    font.drawText(g, entries[i].options[1].formatValue(), textX + indent, rowY + 11, 0);
                }
                if (entry.topCount > 0) {
                    Fonts.small.drawText(g, entry.topText, textX + textWidth - 22, rowY + 7, 1, Fonts.body);
                    g.drawImage(badgeImage, textX + textWidth - 19, rowY + 5, 0);
                    if (entry.bottomCount > 0 && selectedIndex == i) {
                        Fonts.small.drawText(g, entry.bottomText, textX + textWidth - 22, rowY + 22, 1, Fonts.body);
                        g.drawImage(altBadgeImage, textX + textWidth - 19, rowY + 21, 0);
                    }
                }
                else if (entry.bottomCount > 0) {
                    Fonts.small.drawText(g, entry.bottomText, textX + textWidth - 22, rowY + 7, 1, Fonts.body);
                    g.drawImage(altBadgeImage, textX + textWidth - 19, rowY + 6, 0);
                }
                if (i == selectedIndex) {
                    drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
                    g.translate(-g.getOriginX(), -g.getOriginY());
                    g.translate(-scrollX, 0);
                    g.translate(leftInset, 0);
                    g.setClip(-1000, -1000, 2000, 2000);
                    g.setClip(listX, originY, clipWidth, viewHeight);
                    g.translate(0, -scrollOffset2);
                }
            }
        }
    }

    private void paintSellList(ScaledGraphics g) {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(-scrollX, -scrollOffset2);
        g.setColor(0);
        if (slots == null && !dirty2 || slots != null && slots.length == 0) {
            Fonts.centered.drawText(g, Strings.getEmptyText(), listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        if (primaryList == null && dirty2) {
            Fonts.centered.drawText(g, Strings.getEmptyText(), listX + clipWidth / 2, originY + viewHeight / 2 - Fonts.label.getHeight() / 2, 2);
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            int iconX = listX;
            int iconY = originY + i * rowHeight;
            int rowSpan = rowHeight - 1;
            int textX = listX + 24;
            int rowY = originY + i * rowHeight;
            int textWidth = clipWidth - 24;
            int fillHeight = rowHeight - 1;
            // only rows inside the visible area are drawn
            if (rowY - scrollOffset2 <= originY + viewHeight && rowY - scrollOffset2 >= originY - rowHeight) {
                Fonts font = Fonts.body;
                Fonts titleFont = Fonts.gray;
                if (i == selectedIndex) {
                    fillHeight = selectedHeight;
                    font = Fonts.small;
                    titleFont = Fonts.dark;
                    g.setClip(2 + leftInset, rowY, clipWidth, rowSpan + bodyOffset);
                }
                if (i > selectedIndex) {
                    iconY += bodyOffset;
                    rowY += bodyOffset;
                }
                int selectionColor;
                if (i == selectedIndex) {
                    selectionColor = 24725;
                } else if (Boss.player.equipped != null && slots[i].id == Boss.player.equipped.id) {
                    selectionColor = 5373951;
                } else if (i < 3) {
                    selectionColor = 16759377;
                } else {
                    selectionColor = 11657202;
                }
                if (dirty2) {
                    if (i == selectedIndex) {
                        selectionColor = 24725;
                    } else {
                        selectionColor = 11657202;
                    }
                }
                g.setColor(selectionColor);
                g.fillRect(2 + leftInset, rowY, slotWidth, fillHeight);
                if (!dirty2) {
                    if (slots != null) {
                        if (slots.length == 0) {
                            continue;
                        }
                        if (slots[i].iconId >= 0) {
                            ImageCache.drawSprite(g, slots[i].iconId, iconX + 12, iconY + rowSpan / 2, 0, 3, true);
                        } else {
                            // negative icon ids stand for a coloured swatch
                            g.setColor(0);
                            if (ScrollMenu2.itemColors[-slots[i].iconId] == 0) {
                                g.setColor(16777215);
                            }
                            g.fillRect(iconX + 12 - 7 - 1, rowY - 1 + 8, 14, 8);
                            g.setColor(ScrollMenu2.itemColors[-slots[i].iconId]);
                            g.fillRect(iconX + 12 - 7, rowY + 8, 12, 6);
                        }
                        titleFont.drawText(g, new StringBuffer(String.valueOf(slots[i].rank)).append(".").append(slots[i].name).toString(), textX + 5, rowY, 0);
                        font.drawText(g, new StringBuffer(String.valueOf(slots[i].summary)).append("...").toString(), textX + 5, rowY + 11, 0);
                        font.drawText(g, new StringBuffer(String.valueOf(Strings.getLevelLabel())).append(" ").append(slots[i].level).append("+").append(slots[i].progress).append("%").toString(), textX + textWidth - 5, rowY + 11, 1);
                    }
                } else {
                    TradeItem tradeItem = primaryList != null ? (TradeItem) primaryList.elementAt(i) : (TradeItem) secondaryList.elementAt(i);
                    SlotTable baseTable = GameCanvas.levelTable[59];
                    ImageCache.drawSprite(g, baseTable.slots[Boss.slotIndices[0][0][0]].left, iconX + baseTable.slots[Boss.slotIndices[0][0][0]].top, iconY + 3 + baseTable.slots[Boss.slotIndices[0][0][0]].width,
                            0, 0, true);
                    SlotTable partTable = GameCanvas.levelTable[tradeItem.partIndex];
                    ImageCache.drawSprite(g, partTable.slots[Boss.slotIndices[0][0][0]].left, iconX + partTable.slots[Boss.slotIndices[0][0][0]].top, iconY + 3 + partTable.slots[Boss.slotIndices[0][0][0]].width,
                            0, 0, true);
                    Fonts nameFont = Fonts.gray;
                    if (tradeItem.nameColor == 0) {
                        nameFont = i != selectedIndex ? Fonts.gold : Fonts.title;
                    } else if (tradeItem.nameColor == 1) {
                        nameFont = i != selectedIndex ? Fonts.green : Fonts.title;
                    } else if (tradeItem.nameColor == 2) {
                        nameFont = i != selectedIndex ? Fonts.red : Fonts.title;
                    }
                    nameFont.drawText(g, tradeItem.name, textX + 5, rowY, 0);
                    font.drawText(g, tradeItem.message, textX + 5, rowY + 11, 0);
                    font.drawText(g, new StringBuffer(String.valueOf(tradeItem.amount)).append(" ").append(Strings.getUnitSuffix()).toString(), textX + textWidth - 3, rowY, 1);
                }
                if (i == selectedIndex) {
                    drawDialog(g, 2 + leftInset, rowY + rowHeight - 1);
                    g.translate(-g.getOriginX(), -g.getOriginY());
                    g.translate(-scrollX, 0);
                    g.translate(leftInset, 0);
                    g.setClip(-1000, -1000, 2000, 2000);
                    g.setClip(listX, originY, clipWidth, viewHeight);
                    g.translate(0, -scrollOffset2);
                }
            }
        }
    }

}
