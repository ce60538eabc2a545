package unnamed;

import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen
{
    public boolean active2;
    public int leftInset;
    public int bodyColumn;
    public int focusIndex;
    public int extraCount;
    private int rowHeight;
    private int columnWidth;
    public int scrollOffset;
    public int scrollOffset2;
    private int maxScroll;
    private int scrollX;
    public static Image backgroundImage;
    public int mode2;
    public int tabIndex;
    public String[][] labels;
    public int[] costs;
    public int[] costs2;
    public String[][] descriptions;
    public int itemCount;
    public ItemSlot[] cards;
    public ItemSlot[] slots;
    public ObjectList primaryList;
    public ObjectList secondaryList;
    private static Image frameImage;
    private static Image headerImage;
    private static Image highlightSlotImage;
    private static Image disabledSlotImage;
    public static Image badgeImage;
    public static Image altBadgeImage;
    public static int slotWidth;
    private int listX;
    private int originY;
    public int clipWidth;
    private int viewHeight;
    private int selectedIndex;
    private int hoverRow;
    public boolean inGuild;
    public boolean dirty;
    public boolean chatMode;
    private boolean dirty3;
    private int detailMode;
    private String[][] categoryRows;
    private String title;
    public String statusText;
    private boolean filterEnabled;
    private int arrowX;
    private int arrowY;
    private int dragOffsetX;
    private int bodyOffset;
    private boolean ready;
    public boolean closing;
    private ObjectList actionButtons;
    private String[][] buttonLabels3;
    private TradeItem detailItem;
    private String[] lines;
    private int selectedHeight;
    private int bottomBound;
    private boolean hasBonus2;

    private void drawRows(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(-scrollX, -scrollOffset2);
        g.setColor(0);

        int k1 = listX + (clipWidth / 2) - ((categoryRows.length * columnWidth) / 2);

        if (itemCount == 2)
        {
            Fonts.statusFont.drawString(g, statusText, listX + (clipWidth / 2), (originY + 24 + (viewHeight / 2) - (Fonts.dialogFont.getHeight() / 2)), 2);

            if (dirty && (secondaryList.size() == 1))
                for (int l1 = 0; l1 < Strings.emptyListLines().length; l1++)
                {
                    Fonts.infoFont.drawString(g, Strings.emptyListLines()[l1], listX + (clipWidth / 2), originY + 24 + (viewHeight / 2) -
                              ((Strings.emptyListLines().length * 12) / 2) + (l1 * 12), 2);
                }
        }

        for (int i2 = 0; i2 < itemCount; i2++)
        {
            int j2 = listX;
            int k2 = originY + i2 * rowHeight;
            int i = rowHeight - 1;
            int i3 = listX + 24;
            int l2 = originY + i2 * rowHeight;
            int j3 = clipWidth - 24;
            int j = rowHeight - 1;

            // rows outside the visible area are skipped
            if ((l2 - scrollOffset2 > originY + viewHeight) || (l2 - scrollOffset2 < originY - rowHeight))
            {
                continue;
            }

            if (i2 == 0)
            {
                for (int l4 = 0; l4 < categoryRows.length; l4++)
                {
                    g.setColor((l4 == hoverRow) && (i2 == selectedIndex) ? 0x60a5 : 0xb1f94a);
                    g.fillRect(k1 + (l4 * columnWidth), l2, columnWidth - 1, 23);

                    for (int l = 0; l < categoryRows[l4].length; l++)
                    {
                        ((l4 == hoverRow) && (i2 == selectedIndex) ? Fonts.selectedTabFont : Fonts.normalFont).drawString(g,
                                categoryRows[l4][l], k1 + (l4 * columnWidth) + (columnWidth / 2),
                                originY + l * 11, 2);
                    }
                }

                continue;
            }

            if (i2 == 1)
            {
                g.setColor(i2 == selectedIndex ? 0x60a5 : 0xb1f94a);
                g.fillRect(listX, l2, clipWidth, j);

                if (title != null)
                {
                    (i2 == selectedIndex ? Fonts.highlightFont : Fonts.infoFont).drawString(g, title, listX + 5, l2 + 6, 0);
                }

                if (chatMode)
                    (i2 == selectedIndex ? Fonts.highlightFont : Fonts.infoFont).drawString(g, Strings.rightColumnLabel(),
                            (listX + clipWidth) - 5, l2 + 6, 1);
            } else
            {
                Fonts font = Fonts.normalFont;

                if (i2 == selectedIndex)
                {
                    j = selectedHeight;
                    font = Fonts.selectedFont;
                    g.setClip(2 + leftInset, l2, clipWidth, i + bodyOffset);
                }

                if (i2 > selectedIndex)
                {
                    k2 += bodyOffset;
                    l2 += bodyOffset;
                }

                g.setColor(i2 == selectedIndex ? 0x60a5 : 0xb1f94a);
                g.fillRect(2 + leftInset, l2, slotWidth, j);

                if (inGuild)
                {
                    if (cards != null)
                    {
                        if (cards.length == 0)
                        {
                            continue;
                        }

                        if (cards[i2 - 2] != null)
                        {
                            // a negative icon id is an index into the colour table
                            if (cards[i2 - 2].iconId >= 0)
                                ImageCache.drawSprite(g, cards[i2 - 2].iconId, j2 + 12, k2 + (i / 2), 0, 3,
                                        true);
                            else
                            {
                                g.setColor(0);

                                if (ScrollMenu2.itemColors[-cards[i2 - 2].iconId] == 0)
                                {
                                    g.setColor(0xffffff);
                                }

                                g.fillRect((j2 + 12) - 7 - 1, (l2 - 1) + 8, 14, 8);
                                g.setColor(ScrollMenu2.itemColors[-cards[i2 - 2].iconId]);
                                g.fillRect((j2 + 12) - 7, l2 + 8, 12, 6);
                            }

                            font.drawString(g, cards[i2 - 2].name, i3 + 5, l2, 0);
                            font.drawString(g, cards[i2 - 2].description, i3 + 5, l2 + 11, 0);
                            font.drawString(g, new StringBuffer().append(cards[i2 - 2].current).append("/").append(cards[i2 -
                                    2].maximum).toString(), (i3 + j3) - 5, l2, 1);
                        }
                    }
                } else if (chatMode)
                {
                    TradeItem tradeitem1;

                    if (primaryList != null)
                        tradeitem1 = (TradeItem) primaryList.elementAt(i2 - 2);
                    else
                        tradeitem1 = (TradeItem) secondaryList.elementAt(i2 - 2);

                    SlotTable slottable1 = selnoVo.game.levelTable[59];
                    ImageCache.drawSprite(g, slottable1.slots[Boss.frameIndices[0][0][0]].spriteId,
                            j2 + slottable1.slots[Boss.frameIndices[0][0][0]].offsetX,
                            (k2 + 3) + slottable1.slots[Boss.frameIndices[0][0][0]].offsetY, 0, 0, true);
                    SlotTable slottable2 = selnoVo.game.levelTable[tradeitem1.iconIndex];
                    ImageCache.drawSprite(g, slottable2.slots[Boss.frameIndices[0][0][0]].spriteId,
                            j2 + slottable2.slots[Boss.frameIndices[0][0][0]].offsetX,
                            (k2 + 3) + slottable2.slots[Boss.frameIndices[0][0][0]].offsetY, 0, 0, true);
                    Fonts font1 = Fonts.infoFont;

                    if (tradeitem1.state == 0)
                        font1 = i2 != selectedIndex ? Fonts.markFont : Fonts.highlightFont;
                    else if (tradeitem1.state == 1)
                        font1 = i2 != selectedIndex ? Fonts.noticeFont : Fonts.highlightFont;
                    else if (tradeitem1.state == 2)
                        font1 = i2 != selectedIndex ? Fonts.alertFont : Fonts.highlightFont;

                    font1.drawString(g, tradeitem1.title, i3 + 5, l2, 0);
                    font.drawString(g, tradeitem1.subtitle, i3 + 5, l2 + 11, 0);
                    font.drawString(g, MathUtil.formatNumber(tradeitem1.amount), (i3 + j3) - 3, l2, 1);
                } else if (dirty && (EquipEntry.entries.size() != 0))
                {
                    EquipEntry equipentry = (EquipEntry) EquipEntry.entries.elementAt(i2 - 2);
                    equipentry.draw(g, j2, k2, i2 == selectedIndex);

                    if (equipentry.buttons != null)
                    {
                        int j4 = (listX + clipWidth) - 2 - (equipentry.buttons.length * 40);

                        for (int k3 = 0; k3 < equipentry.buttons.length; k3++)
                            if (i2 != selectedIndex)
                            {
                                g.drawImage(TrainingScreen.btnImage, j4 + (k3 * 40) + 20,
                                        l2 + (j / 2), 3);
                                Fonts.normalFont.drawString(g, equipentry.buttons[k3], j4 + (k3 * 40) + 20, l2 + 6, 2);
                            } else if (k3 == hoverRow)
                            {
                                g.drawImage(TrainingScreen.btnFocusImage, j4 + (k3 * 40) + 20,
                                        l2 + (j / 2), 3);
                                Fonts.normalFont.drawString(g, equipentry.buttons[k3], j4 + (k3 * 40) + 20, l2 + 6, 2);
                            } else
                            {
                                g.drawImage(TrainingScreen.btnImage, j4 + (k3 * 40) + 20,
                                        l2 + (j / 2), 3);
                                Fonts.normalFont.drawString(g, equipentry.buttons[k3], j4 + (k3 * 40) + 20, l2 + 6, 2);
                            }
                    }
                }

                if (i2 != selectedIndex)
                {
                    continue;
                }

                drawDialog(g, 2 + leftInset, (l2 + rowHeight) - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }

        g.translate(-g.getOriginX(), -g.getOriginY());

        if ((scrollOffset2 <= 24) || (itemCount <= 0))
        {
            equals(selnoVo.game.mainDialog);
        }

        if ((scrollOffset2 >= maxScroll) || (itemCount <= 0))
        {
            equals(selnoVo.game.mainDialog);
        }
    }

    private void drawSlotGrid(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
        g.setColor(0);

        for (int i = 0; i < Boss.inventory.length; i++)
        {
            int j = listX;
            int k = originY + i * rowHeight;
            int l = rowHeight - 1;
            int i1 = listX + 32;
            int j1 = originY + i * rowHeight;
            int k1 = rowHeight - 1;
            Fonts font = Fonts.normalFont;

            if (i == selectedIndex)
            {
                k1 = selectedHeight;
                font = Fonts.highlightFont;
                g.setClip(2 + leftInset, j1, clipWidth, l + bodyOffset);
            }

            if (i > selectedIndex)
            {
                k += bodyOffset;
                j1 += bodyOffset;
            }

            g.setColor(i == selectedIndex ? 0x60a5 : 0xb1f94a);
            g.fillRect(2 + leftInset, j1, slotWidth, k1);

            if (Boss.inventory[i] != null)
            {
                ImageCache.drawSprite(g, Boss.inventory[i].info.spriteId, j + 16, k + l / 2, 0, 3, true);
                int i2 = Boss.inventory[i].info.category != 5 ? 0 : 7;
                font.drawString(g, new StringBuffer().append(Boss.inventory[i].info.name).append(Boss.inventory[i].upgradeLevel >
                        0 ? new StringBuffer().append(" +").append(Boss.inventory[i].upgradeLevel).toString() : "").toString(),
                        i1 + 5 + i2, j1 + 5, 0);

                if (Boss.inventory[i].count > 1)
                    Fonts.selectedFont.drawBordered(g, new StringBuffer().append(Boss.inventory[i].count).toString(), j + 21,
                              k + 10, 0, Fonts.normalFont);
            }

            if (i == selectedIndex)
            {
                paintDetail(g, j1, Boss.inventory[i]);
            }
        }
    }

    private void drawBossRows(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);
        g.translate(0, -scrollOffset2);
        g.setColor(0);

        for (int i = 0; i < itemCount; i++)
        {
            int j = rowHeight - 1;
            int k = originY + i * rowHeight;
            int l = rowHeight - 1;
            Fonts font = Fonts.normalFont;

            if (i == selectedIndex)
            {
                l = selectedHeight;
                font = Fonts.selectedFont;
                g.setClip(2 + leftInset, k, clipWidth, j + bodyOffset);
            }

            if (i > selectedIndex)
            {
                k += bodyOffset;
            }

            g.setColor(i == selectedIndex ? 0x60a5 : 0xb1f94a);
            g.fillRect(2 + leftInset, k, slotWidth, l);
            int i1 = 0;

            for (int j1 = 0; j1 < MapManager.mapFiles.size(); j1++)
            {
                MapFile mapfile1;

                if ((mapfile1 = (MapFile) MapManager.mapFiles.elementAt(j1)).mapName.startsWith("Boss"))
                {
                    i1++;
                }
            }

            // in menu level 4 only the boss maps at the end of the list are shown
            MapFile mapfile = (MapFile) MapManager.mapFiles.elementAt(BattleScreen.menuLevel == 4 ? (MapManager.mapFiles.size() -
                    i1) + i : i);
            font.drawString(g, mapfile.mapName, listX + 5, k + 5, 0);
            font.drawString(g, new StringBuffer().append(mapfile.widthTiles).append("m x").append(mapfile.heightTiles).append(
                    "m").toString(), (listX + clipWidth) - 5, k + 5, 1);

            if (i == selectedIndex)
            {
                drawDialog(g, 2 + leftInset, (k + rowHeight) - 1);
                g.translate(-g.getOriginX(), -g.getOriginY());
                g.translate(-scrollX, 0);
                g.translate(leftInset, 0);
                g.setClip(-1000, -1000, 2000, 2000);
                g.setClip(listX, originY, clipWidth, viewHeight);
                g.translate(0, -scrollOffset2);
            }
        }
    }

    private void drawDialog(ScaledGraphics g, int i, int j)
    {
        if (hasBonus2)
        {
            j += 10;
        }

        if (!closing)
        {
            return;
        }

        switch (mode2)
        {
            default:
                if (lines == null)
                {
                    return;
                }

                {
                    int k = i;
                    int l = j;
                    int i1 = bottomBound + 2;

                    if ((k <= 0) || (l <= 0))
                    {
                        return;
                    }

                    int j1 = -1;

                    for (int k2 = 0; k2 < lines.length; k2++)
                    {
                        if (lines[k2].startsWith("--"))
                        {
                            g.setColor(0xffffff);
                            g.fillRect(i + 10, (j + 3 + k2 * 12) - 1 + 7, i1 - 20, 1);
                            continue;
                        }

                        Fonts font = Fonts.dialogFont;
                        int l1 = 2;
                        String s = lines[k2];

                        // "|colour|text" or "|colour|alignment|text"; the colour carries over to following lines
                        if (lines[k2].startsWith("|"))
                        {
                            String as1[];

                            if ((as1 = MathUtil.splitString(lines[k2], "|", 0)).length == 3)
                            {
                                s = as1[2];
                            }

                            if (as1.length == 4)
                            {
                                s = as1[3];
                                l1 = Integer.parseInt(as1[2]);
                            }

                            j1 = Integer.parseInt(as1[1]);
                        }

                        switch (j1)
                        {
                        default:
                            break;

                        case -1:
                            font = Fonts.dialogFont;
                            break;

                        case 0:
                            font = Fonts.selectedTabFont;
                            break;

                        case 1:
                            font = Fonts.noticeFont;
                            break;

                        case 2:
                            font = Fonts.emphasisFont;
                            break;

                        case 3:
                            font = Fonts.selectedFont;
                            break;

                        case 4:
                            font = Fonts.specialFont;
                            break;

                        case 5:
                            font = Fonts.rareFont;
                            break;

                        case 7:
                            font = Fonts.markFont;
                            break;
                        }

                        if (l1 == 2)
                            font.drawString(g, s, i + bottomBound / 2, j + 3 + k2 * 12, l1);
                        else if (l1 == 1)
                            font.drawString(g, s, (i + bottomBound) - 10, j + 3 + k2 * 12, l1);
                        else
                            font.drawString(g, s, i + 10, j + 3 + k2 * 12, l1);
                    }

                    arrowX = (j + lines.length * 12) - 1 + 9;
                    int i2 = actionButtons.size();
                    arrowY = (i1 - i2 * 42) / (i2 + 1);
                    int l2 = k + arrowY;

                    for (int i3 = 0; i3 < i2; i3++)
                    {
                        if (mode2 == 22)
                        {
                            if (filterEnabled)
                            {
                                g.drawImage(highlightSlotImage, l2, arrowX, 0);
                            } else if (i3 == dragOffsetX)
                                g.drawImage(headerImage, l2, arrowX, 0);
                            else
                                g.drawImage(frameImage, l2, arrowX, 0);
                        } else if (i3 == dragOffsetX)
                            g.drawImage(headerImage, l2, arrowX, 0);
                        else
                            g.drawImage(frameImage, l2, arrowX, 0);

                        if (buttonLabels3[i3].length != 1)
                        {
                            for (int j3 = 0; j3 < buttonLabels3[i3].length; j3++)
                                Fonts.dialogFont.drawString(g, buttonLabels3[i3][j3], l2 + 21, arrowX + 2 + j3 * 10, 2);
                        } else
                        {
                            Fonts.dialogFont.drawString(g, buttonLabels3[i3][0], l2 + 21, arrowX + 8, 2);
                        }

                        l2 = (l2 + arrowY) + 42;
                    }
                }

                break;

            case 11:
                break;

            case 17:
                int k1 = 0;

                for (int i2 = 0; i2 < MapManager.mapFiles.size(); i2++)
                {
                    MapFile mapfile;

                    if ((mapfile = (MapFile) MapManager.mapFiles.elementAt(i2)).mapName.startsWith("Boss"))
                    {
                        k1++;
                    }
                }

                MapFile mapfile1 = (MapFile) MapManager.mapFiles.elementAt(BattleScreen.menuLevel == 4 ?
                        (MapManager.mapFiles.size() - k1) + selectedIndex : selectedIndex);
                drawFrame(g, i + (focusIndex >> 1) - 50, j, 100, 50, 0xffffff, false);
                g.setClip(i + (focusIndex >> 1) - 48, j + 2, 96, 46);
                ImageCache.drawSprite(g, mapfile1.startTile, i + (focusIndex >> 1), j + 25, 0, 3,
                                      false);
                g.setClip(listX, originY + scrollOffset2, clipWidth, viewHeight);
                arrowX = j + 62;
                GameMenu gamemenu = this;
                int k2;

                if ((actionButtons == null) || ((k2 = gamemenu.actionButtons.size()) == 0))
                {
                    return;
                }

                gamemenu.arrowY = (gamemenu.focusIndex - k2 * 42) / (k2 + 1);
                int k3 = gamemenu.arrowY;

                for (int i4 = 0; i4 < k2; i4++)
                {
                    if (i4 == gamemenu.dragOffsetX)
                        g.drawImage(headerImage, k3, gamemenu.arrowX, 0);
                    else
                        g.drawImage(frameImage, k3, gamemenu.arrowX, 0);

                    if (gamemenu.buttonLabels3[i4].length != 1)
                    {
                        for (int j4 = 0; j4 < gamemenu.buttonLabels3[i4].length; j4++)
                            Fonts.dialogFont.drawString(g, gamemenu.buttonLabels3[i4][j4], k3 + 21, gamemenu.arrowX +
                                      2 + j4 * 10, 2);
                    } else
                    {
                        Fonts.dialogFont.drawString(g, gamemenu.buttonLabels3[i4][0], k3 + 21, gamemenu.arrowX +
                                  8, 2);
                    }

                    k3 = (k3 + gamemenu.arrowY) + 42;
                }

                return;
            }
    }

    private void drawUnitRows(ScaledGraphics g)
    {
        g.setClip(listX, originY, clipWidth, viewHeight);

        // overscroll hints at the top and bottom of the list
        if (equals(selnoVo.game.mainDialog) && (costs[tabIndex] > 1) && selnoVo.game.hasPointer)
        {
            if (scrollOffset2 < -50)
            {
                selnoVo.game.drawBusyIndicator(listX + (clipWidth / 2), originY + 30, g);
            } else if (scrollOffset2 < 0)
                Fonts.normalFont.drawString(g, Strings.topOverscrollText(), listX + (clipWidth / 2), originY + 15, 2);
            else if (maxScroll >= 0)
            {
                if (scrollOffset2 > maxScroll + 50)
                {
                    selnoVo.game.drawBusyIndicator(listX + (clipWidth / 2),
                                                 (originY + viewHeight) - 30, g);
                } else if (scrollOffset2 > maxScroll)
                    Fonts.normalFont.drawString(g, Strings.bottomOverscrollText(), listX + (clipWidth / 2), originY + viewHeight -
                              25, 2);
            }
        }

        g.translate(0, -scrollOffset2);
        g.setColor(0);

        if (Boss.tabItems[tabIndex] == null)
        {
            return;
        }

        if (Boss.tabItems[tabIndex].length == 0)
        {
            return;
        }

        for (int i = 0; i < itemCount; i++)
        {
            int j = listX;
            int k = originY + i * rowHeight;
            int l = rowHeight - 1;
            int i1 = listX + 28;
            int j1 = originY + i * rowHeight;
            int k1 = clipWidth - 28;
            int l1 = rowHeight - 1;
            Fonts font = Fonts.normalFont;

            if (i == selectedIndex)
            {
                l1 = selectedHeight;
                font = Fonts.selectedFont;
                g.setClip(2 + leftInset, j1, clipWidth, l + bodyOffset);
            }

            if (i > selectedIndex)
            {
                k += bodyOffset;
                j1 += bodyOffset;
            }

            g.setColor(i == selectedIndex ? 0x60a5 : 0xb1f94a);
            g.fillRect(2 + leftInset, j1, slotWidth, l1);
            Item item;

            if ((i < Boss.tabItems[tabIndex].length) && ((item = Boss.tabItems[tabIndex][i]) != null) &&
                (item.info != null))
            {
                ImageCache.drawSprite(g, item.info.spriteId, j + 14 +
                                      (item.info.category == 5 ? 5 : 0), k + l / 2, 0, 3, true);
                int i2 = item.info.category != 5 ? 0 : 7;
                font.drawString(g, item.info.name, i1 + 5 + i2 + (item.info.category == 5 ? 5 : 0), j1 + 5, 0);

                if (item.count > 0)
                    Fonts.selectedFont.drawBordered(g, new StringBuffer().append(item.count).toString(), j + 23, k +
                              10, 0, Fonts.normalFont);

                if (item.price > 0)
                {
                    Fonts.selectedFont.drawBordered(g, item.priceText, i1 + k1 - 22, j1 + 7, 1, Fonts.normalFont);
                    g.drawImage(badgeImage, i1 + k1 - 22 + 3, j1 + 5, 0);

                    if ((item.altPrice > 0) && (selectedIndex == i))
                    {
                        Fonts.selectedFont.drawBordered(g, item.altPriceText, i1 + k1 - 22, j1 + 22, 1, Fonts.normalFont);
                        g.drawImage(altBadgeImage, i1 + k1 - 22 + 3, j1 + 22 - 1, 0);
                    }
                } else if (item.altPrice > 0)
                {
                    Fonts.selectedFont.drawBordered(g, item.altPriceText, i1 + k1 - 22, j1 + 7, 1, Fonts.normalFont);
                    g.drawImage(altBadgeImage, i1 + k1 - 22 + 3, j1 + 6, 0);
                }

                if (i != selectedIndex)
                {
                    continue;
                }

                drawDialog(g, 2 + leftInset, (j1 + rowHeight) - 1);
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
