package unnamed;

import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
    public int left;
    public int width;
    public int y;
    private int rowHeight;
    private int tabWidth;
    public int scrollTarget;
    public int scrollY;
    private int[] savedScrolls;
    private int offsetX;
    public int menuType;
    public int tabIndex;
    private int tabGap;
    private String[][] tabLabels;
    public String[][] currentRows;
    public int rowCount;
    public ItemSlot[] slots;
    public MenuCommand leftCommand;
    public MenuCommand rightCommand;
    private static Image tabImage;
    private static Image tabSelectedImage;
    private static Image smallTabImage;
    private static Image smallTabSelectedImage;
    private static Image cornerImage;
    private static Image emptySlotImage;
    public static int listWidth;
    private int clipX;
    private int clipY;
    public int clipWidth;
    private int clipHeight;
    private int selectedIndex;
    private boolean visible;
    public boolean enabled;
    private int dragX;
    private int dragY;
    private boolean dragging;
    private int expandHeight;
    private int potentialPoints;
    private boolean hidden;
    public boolean showSockets;
    private int selectedRowHeight;
    public boolean refreshPending;

    private void paintBag(GameGraphics g) {
        g.setClip(this.clipX, clipY, clipWidth, clipHeight);
        g.translate(0, -scrollY);
        g.setColor(0);
        if (GameData.bagItems.length == 0) {
            GameFont.normalFont.drawString(g, "Bal\u00f4 b\u1ecb h\u1ecfng", this.clipX + 5, clipY + 5, 0);
            return;
        }
        for (int i = 0; i < rowCount; i++) {
            int x = this.clipX;
            int iconY = clipY + i * rowHeight;
            int rowInner = rowHeight - 1;
            int textX = this.clipX + 32;
            int rowY = clipY + i * rowHeight;
            int rowFill = rowHeight - 1;
            GameFont font = GameFont.normalFont;
            if (i == selectedIndex) {
                rowFill = selectedRowHeight;
                font = GameFont.highlightFont;
                g.setClip(2 + left, rowY, clipWidth, rowInner + expandHeight);
            }
            // rows below the selected one are pushed down by its expanded area
            if (i > selectedIndex) {
                iconY += expandHeight;
                rowY += expandHeight;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + left, rowY, listWidth, rowFill);
            if (GameData.bagItems[i] != null) {
                int iconX = x + 16 + (GameData.bagItems[i].template.type == 5 ? 5 : 0) + (GameData.bagItems[i].template.type != 10 && GameData.bagItems[i].template.type != 12 ? 0 : -5);
                int iconCenterY = iconY + rowInner / 2;
                IconRenderer.drawIcon(g, GameData.bagItems[i].template.iconId, iconX, iconCenterY, 0, 3, true);
                int textShift = GameData.bagItems[i].template.type != 5 ? 0 : 7;
                font.drawString(g, new StringBuffer(String.valueOf(GameData.bagItems[i].template.name))
                        .append(GameData.bagItems[i].upgradeLevel > 0 ? new StringBuffer(" +").append(GameData.bagItems[i].upgradeLevel).toString() : "").toString(),
                        textX + 5 + textShift + (GameData.bagItems[i].template.type == 5 ? 5 : 0), rowY + 5, 0);
                if (GameData.bagItems[i].quantity > 1) {
                    GameFont.smallFont.drawString(g, new StringBuffer(String.valueOf(GameData.bagItems[i].quantity)).toString(), x + 23, iconY + 10, 0);
                }
            }
            if (i == selectedIndex) {
                paintSelectedItem(g, rowY, GameData.bagItems[i]);
            }
        }
    }

    private void paintEquipment(GameGraphics g) {
        g.setClip(this.clipX, clipY, clipWidth, clipHeight);
        g.translate(0, -scrollY);
        g.setColor(0);
        for (int i = 0; i < rowCount; i++) {
            int x = this.clipX;
            int iconY = clipY + i * rowHeight;
            int rowInner = rowHeight - 1;
            int textX = this.clipX + 32;
            int rowY = clipY + i * rowHeight;
            int rowFill = rowHeight - 1;
            GameFont font = GameFont.normalFont;
            if (i == selectedIndex) {
                rowFill = selectedRowHeight;
                font = GameFont.highlightFont;
                g.setClip(2 + left, rowY, clipWidth, rowInner + expandHeight);
            }
            if (i > selectedIndex) {
                iconY += expandHeight;
                rowY += expandHeight;
            }
            g.setColor(i == selectedIndex ? 24725 : 11657202);
            g.fillRect(2 + left, rowY, listWidth, rowFill);
            if (GameData.equipItems[i] != null) {
                IconRenderer.drawIcon(g, GameData.equipItems[i].template.iconId, x + 16, iconY + rowInner / 2, 0, 3, true);
                int textShift = GameData.equipItems[i].template.type != 5 ? 0 : 7;
                font.drawString(g, new StringBuffer(String.valueOf(GameData.equipItems[i].template.name))
                        .append(GameData.equipItems[i].upgradeLevel > 0 ? new StringBuffer(" +").append(GameData.equipItems[i].upgradeLevel).toString() : "").toString(),
                        textX + 5 + textShift, rowY + 5, 0);
            }
            if (i == selectedIndex) {
                paintSelectedItem(g, rowY, GameData.equipItems[i]);
            }
        }
    }

    private void paintSelectedItem(GameGraphics g, int rowY, Item item) {
        int gemX = left + 45;
        if (showSockets && item != null && item.socketCount > 0) {
            // filled sockets show their gem icon, the rest an empty slot
            for (int socket = 0; socket < item.socketCount; socket++) {
                if (socket < item.gems.size()) {
                    IconRenderer.drawIcon(g, Integer.parseInt(item.gems.elementAt(socket).toString()), gemX, rowY + 18, 0, 0, true);
                } else {
                    g.drawImage(emptySlotImage, gemX, rowY + 18, 0);
                }
                gemX += 14;
            }
        }
        paintDetails(g, 2 + left, rowY + rowHeight - 1);
        // restore the list's translation and clip
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(-offsetX, 0);
        g.translate(left, 0);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.translate(0, -scrollY);
    }

    private void paintHeader(GameGraphics g) {
        g.setColor(14434);
        g.fillRect(left + 1, 0, width - 2, 30);
        switch (this.menuType) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
                {
                    int tabX = this.tabGap;
                    for (int i = 0; i < tabLabels.length; i++) {
                        g.setColor(i == this.tabIndex ? 6805896 : 16773296);
                        // the selected tab blinks with the frame counter
                        if (i == this.tabIndex && selnoVo.instance.tick % 8 > 1) {
                            if (tabLabels.length > 4) {
                                g.drawImage(smallTabSelectedImage, tabX, 2, 0);
                            } else {
                                g.drawImage(tabSelectedImage, tabX, 2, 0);
                            }
                        } else if (tabLabels.length > 4) {
                            g.drawImage(smallTabImage, tabX, 2, 0);
                        } else {
                            g.drawImage(tabImage, tabX, 2, 0);
                        }
                        int index = i;
                        int selected = this.tabIndex;
                        GameFont font = GameFont.tabFont;
                        if (!tabLabels[i][1].equals("")) {
                            font.drawString(g, tabLabels[i][0], tabX + tabWidth / 2, 4, 2);
                            font.drawString(g, tabLabels[i][1], tabX + tabWidth / 2, 15, 2);
                        } else {
                            font.drawString(g, tabLabels[i][0], tabX + tabWidth / 2, 10, 2);
                        }
                        tabX = tabX + this.tabGap + tabWidth;
                    }
                    return;
                }
            case 4:
                GameFont.titleFont.drawString(g, "H\u00e0nh trang", left + (listWidth >> 1), 10, 2);
                return;
            case 6:
                GameFont.titleFont.drawString(g, PlayerInfo.displayName(), left + (listWidth >> 1), 10, 2);
                return;
            case 7:
                GameFont.titleFont.drawString(g, new StringBuffer("Ti\u1ec1m n\u0103ng: ").append(potentialPoints).append(" \u0111i\u1ec3m").toString(),
                        left + (listWidth >> 1), 10, 2);
                return;
            case 8:
                GameFont.titleFont.drawString(g, "Danh s\u00e1ch ph\u00f2ng", left + (listWidth >> 1), 10, 2);
                return;
            case 9:
                GameFont.titleFont.drawString(g, "B\u1ea1n b\u00e8", left + (listWidth >> 1), 10, 2);
                return;
            case 10:
                GameFont.titleFont.drawString(g, "B\u1ea3ng x\u1ebfp h\u1ea1ng", left + (listWidth >> 1), 10, 2);
                return;
            case 11:
                GameFont.titleFont.drawString(g, "Nhi\u1ec7m v\u1ee5", left + (listWidth >> 1), 10, 2);
                return;
            case 13:
                return;
            case 14:
                GameFont.titleFont.drawString(g, "N\u1ea1p ti\u1ec1n", left + (listWidth >> 1), 10, 2);
                return;
            case 15:
                GameFont.titleFont.drawString(g, "Bi\u1ec7t \u0111\u1ed9i", left + (listWidth >> 1), 10, 2);
                return;
            case 17:
                GameFont.titleFont.drawString(g, "Ch\u1ecdn map", left + (listWidth >> 1), 10, 2);
                return;
            case 22:
                GameFont.titleFont.drawString(g, "Th\u00e0nh t\u00edch", left + (listWidth >> 1), 10, 2);
                break;
            default:
                break;
        }
    }

    /** Draws a rounded white box with a black border. */
    public static void drawFrame(GameGraphics g, int x, int y, int w, int h, int unused, boolean unusedFlag) {
        g.setColor(0);
        g.fillRect(x + 6, y, w - 14 + 1, h);
        g.fillRect(x, y + 6, w, h - 12 + 1);
        g.setColor(16777215);
        g.fillRect(x + 6, y + 1, w - 12, h - 2);
        g.fillRect(x + 1, y + 6, w - 2, h - 12);
        g.drawRegion(cornerImage, 0, 0, 7, 6, 0, x, y, 0);
        g.drawRegion(cornerImage, 0, 0, 7, 6, 2, x + w - 7, y, 0);
        g.drawRegion(cornerImage, 0, 0, 7, 6, 6, x, y + h - 7, 0);
        g.drawRegion(cornerImage, 0, 0, 7, 6, 3, x + w - 7, y + h - 6, 0);
    }

    public final void close() {
        GameMenu current = selnoVo.instance.mainMenu;
        if (selnoVo.instance.currentScreen instanceof WorldScreen) {
            selnoVo.instance.world.menuOpen = false;
        }
        if (this == selnoVo.instance.mainMenu) {
            selnoVo.instance.subMenu = null;
        }
        selnoVo.instance.resetKeys();
        dragY = 0;
        dragX = 0;
        dragging = false;
        // a pending refresh reloads the list instead of closing
        if (menuType == 21 && tabIndex == 1 && refreshPending) {
            refreshPending = false;
            refreshList();
            scrollTarget = 0;
            scrollY = 0;
            selectedIndex = selnoVo.instance.touchMode ? -1 : 0;
            return;
        }
        visible = false;
        hidden = true;
    }
}
