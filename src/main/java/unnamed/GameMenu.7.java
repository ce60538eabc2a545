package unnamed;

import selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
    public boolean active;
    public int leftInset;
    public int bodyColumn;
    public int focusIndex;
    public int extraCount;
    private int rowHeight;
    private int columnWidth;
    public int scrollOffset;
    public int scrollOffset2;
    private int cursorY;
    private int scrollStep;
    private int maxScroll;
    private int[] savedScrolls;
    private int restScrollX;
    private int scrollX;
    public int mode2;
    public int tabIndex;
    private int[] savedSubIndices;
    private int[] rowCounts;
    public String[][] labels;
    public int[] costs;
    public int[] costs2;
    private static String[][] sharedLabelTable;
    private String[][] buyLabels;
    public int itemCount;
    private int[] fireSelections;
    private Item selectedItem;
    private ItemSlot selectedCard;
    public ItemSlot[] cards;
    public ItemSlot[] slots;
    public ObjectList primaryList;
    public ObjectList secondaryList;
    public Item[] entries;
    public Item[] buyItems;
    public static Image flashIcon;
    public byte pageIndex;
    public byte pageCount;
    private static int panelBaseHeight;
    private int layoutMode;
    public int clipWidth;
    private int viewHeight;
    private int selectedIndex;
    private int hoverRow;
    public boolean inGuild;
    public boolean dirty;
    public boolean chatMode;
    private boolean dragging;
    private int detailMode;
    private int flingVelocity;
    private EquipEntry currentMessage;
    public int pageNum;
    private int anchorX;
    private int cursorX;
    private boolean canScroll;
    private boolean filterEnabled;
    private int bodyOffset;
    private int bodyTarget;
    public ObjectList inventory;
    public static Image[] icons;
    private int hoverIndex;
    private int itemIndex;
    private boolean ready;
    public boolean closing;
    private int rowSpacing;
    private int colSpacing;
    private int cooldown;
    private String[] buttonLabels2;
    private ObjectList actionButtons;
    private byte mode;
    public ScreenLevelUp4 dialog;
    private boolean canBuy;
    private boolean canSell;
    private boolean canClone;
    private boolean canEquip;
    private static String[] cachedLabels;
    public ObjectList headerLabel;
    private ObjectList friendList;
    public ObjectList chatLog;
    private TradeItem detailItem;
    private ObjectList hintLabel;
    private String[] messageLines;
    private int selectedHeight;
    public int[] itemIds;
    public short[] itemCodes;
    public byte[] itemFlags;
    public boolean dirty2;

    public final void update() {
        if (this.selectedIndex == -1) {
            this.bodyTarget = 0;
            this.bodyOffset = 0;
        } else if (this.closing && this.bodyOffset != this.bodyTarget) {
            this.rowSpacing = this.bodyTarget - this.bodyOffset << 2;
            this.colSpacing += this.rowSpacing;
            this.bodyOffset += this.colSpacing >> 4;
            this.colSpacing &= 15;
        }

        if (GameCanvas.hasPointer && this.cooldown > 0) {
            --this.cooldown;
        }

        GameMenu menu = this;
        // dragging past either edge switches to the previous or next page
        if (menu.pageCount > 1 && menu.canScroll && !Notice.visible) {
            if (menu.scrollOffset2 < -50) {
                menu.canScroll = false;
                if (menu.pageIndex <= 0) {
                    ServerCommands.getInstance().requestPage((byte) (menu.pageCount - 1));
                } else {
                    ServerCommands.getInstance().requestPage((byte) (menu.pageIndex - 1));
                }
            } else if (menu.scrollOffset2 > menu.maxScroll + 50) {
                menu.canScroll = false;
                if (menu.pageIndex >= menu.pageCount - 1) {
                    ServerCommands.getInstance().requestPage((byte) 0);
                } else {
                    ServerCommands.getInstance().requestPage((byte) (menu.pageIndex + 1));
                }
            }
        }
        if (menu.mode2 == 0 && menu.canScroll && menu.equals(GameCanvas.mainDialog) && menu.tabIndex < Boss.itemTable.length
                && menu.costs[menu.tabIndex] > 1 && !Notice.visible
                && menu.costs[menu.tabIndex] > 1) {
            if (menu.scrollOffset2 < -50) {
                menu.canScroll = false;
                if (menu.costs2[menu.tabIndex] <= 0) {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) (menu.costs[menu.tabIndex] - 1));
                } else {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) (menu.costs2[menu.tabIndex] - 1));
                }
            } else if (menu.scrollOffset2 > menu.maxScroll + 50) {
                menu.canScroll = false;
                if (menu.costs2[menu.tabIndex] >= menu.costs[menu.tabIndex] - 1) {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) 0);
                } else {
                    ServerCommands.getInstance().requestTabPage((byte) menu.itemIds[menu.tabIndex], (byte) (menu.costs2[menu.tabIndex] + 1));
                }
            }
        }

        if (menu.scrollX != menu.restScrollX && !menu.dragging) {
            menu.anchorX = menu.restScrollX - menu.scrollX << 2;
            menu.cursorX += menu.anchorX;
            menu.scrollX += menu.cursorX >> 3;
            menu.cursorX &= 15;
        }

        if (Math.abs(menu.restScrollX - menu.scrollX) < 10) {
            menu.scrollX = menu.restScrollX;
        }

        if (menu.ready) {
            menu.ready = false;
            menu.restScrollX = menu.clipWidth;
        }

        if (menu.restScrollX >= menu.clipWidth - 10 && menu.scrollX >= menu.clipWidth - 10 && menu.layoutMode == 0) {
            menu.active = false;
            if (menu.mode2 == 7) {
                icons = null;
            }
        }

        // fling: move by the velocity and let it decay
        if (menu.flingVelocity != 0 && !menu.dragging) {
            menu.scrollOffset += menu.flingVelocity / 100;
            if (menu.scrollOffset < 0) {
                menu.scrollOffset = 0;
            } else if (menu.scrollOffset > menu.maxScroll) {
                menu.scrollOffset = menu.maxScroll;
            } else {
                menu.scrollOffset2 = menu.scrollOffset;
            }

            menu.flingVelocity = menu.flingVelocity * 9 / 10;
            if (menu.flingVelocity < 100 && menu.flingVelocity > -100) {
                menu.flingVelocity = 0;
            }
        }

        if (menu.scrollOffset2 != menu.scrollOffset && !menu.dragging) {
            menu.scrollStep = menu.scrollOffset - menu.scrollOffset2 << 2;
            menu.cursorY += menu.scrollStep;
            menu.scrollOffset2 += menu.cursorY >> 4;
            menu.cursorY &= 15;
        }

        menu.savedScrolls[menu.tabIndex] = menu.scrollOffset2;
        if (Notice.visible) {
            return;
        }

        if (dialog != null && dialog.active) {
            dialog.update();
            return;
        }

        if (detailMode > 0) {
            detailMode--;

            if (detailMode == 0) {
                fireSelections[tabIndex] = selectedIndex;
                new StringBuffer("DO FIRE AT ").append(selectedIndex);
                MathUtil.noOp();
                switch (mode2) {
                    case 0:
                    case 1: {
                        if (tabIndex == Boss.itemTable.length) {
                            fireExtraTab();
                            break;
                        }
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                            this.actionButtons = new ObjectList("cmd do fire shop");
                            this.selectedItem = Boss.itemTable[this.tabIndex][this.selectedIndex];
                            if (this.mode == 1 && this.selectedItem != null) {
                                if (this.selectedItem.goldPrice > 0 && this.selectedItem.gemPrice > 0) {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.goldLabel(),
                                            this, 1101, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.gemLabel(),
                                            this, 1102, this.selectedItem));
                                } else {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " 1", this, 1020, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " 10", this, 1021, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " 50", this, 1022, this.selectedItem));
                                }
                            }
                            if (this.mode == 0) {
                                if (this.selectedItem.goldPrice > 0 && this.selectedItem.gemPrice > 0) {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.goldLabel(),
                                            this, 1101, this.selectedItem));
                                    this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.gemLabel(),
                                            this, 1102, this.selectedItem));
                                } else {
                                    this.actionButtons.addElement(new Button(Strings.buyLabel(), this, 1020, this.selectedItem));
                                }
                            }
                            this.showItemInfo(this.selectedItem);
                            boolean touchScreen = GameCanvas.hasPointer;
                        }
                        break;
                    }
                    case 2:
                        if (tabIndex == 0) {
                            firePrimaryTab();
                            break;
                        }
                        if (tabIndex == 1) {
                            fireSecondaryTab();
                        }
                        break;
                    case 4:
                        fireExtraTab();
                        break;
                    case 5:
                        if (tabIndex == 0) {
                            firePrimaryTab();
                            break;
                        }
                        if (tabIndex == 1) {
                            fireSecondaryTab();
                            break;
                        }
                        fireExtraTab();
                        break;
                    case 6:
                        if (this.selectedIndex != -1) {
                            TextEntry info = (TextEntry) this.inventory.elementAt(this.selectedIndex);
                            this.actionButtons = new ObjectList("cmd do fire mail");
                            if (this.selectedIndex > 0) {
                                this.actionButtons.addElement(new Button(Strings.replyLabel(), this, 1030, null));
                                this.actionButtons.addElement(new Button(Strings.deleteLabel(), this, 1031, null));
                                this.actionButtons.addElement(new Button(Strings.forwardLabel(), this, 1032, info));
                                if (!info.title.equals("ADMIN")) {
                                    this.actionButtons.addElement(new Button(Strings.blockLabel(), this, 1033, info));
                                }
                            } else {
                                this.actionButtons.addElement(new Button("Chat", this, 1035, null));
                            }
                            this.showText("|0|1|" + info.body, null);
                        }
                        break;
                    case 7:
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                            if (this.itemIndex <= 0) {
                                GameCanvas.showAlert("B\u1ea1n h\u00e3y ti\u1ebfp t\u1ee5c chi\u1ebfn \u0111\u1ea5u \u0111\u1ec3 c\u00f3 th\u00eam \u0111i\u1ec3m ti\u1ec1m n\u0103ng.");
                                break;
                            }
                            this.actionButtons = new ObjectList("cmd dofire level");
                            if (this.itemIndex > 0) {
                                this.actionButtons.addElement(new Button("T\u0103ng", this, 1060, null));
                            }
                            boolean touchScreen = GameCanvas.hasPointer;
                            if (this.itemIndex > 0) {
                                this.showText("", null);
                            }
                        }
                        break;
                    case 8: {
                        TouchState.pressed = false;
                        this.closing = false;
                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        }
                        this.bodyTarget = 0;
                        this.bodyOffset = 0;
                        if (this.selectedIndex != -1) {
                            if (this.selectedIndex == 0) {
                                this.handleAction(1094, (Object) null);
                                break;
                            }
                            RoomEntry room = (RoomEntry) this.chatLog.elementAt(this.selectedIndex);
                            if (room.areaId != -1) {
                                if (room.roomId == -1) {
                                    ServerCommands.getInstance().sendJoinRequest((byte) 1, room.zoneId, null);
                                }
                                new StringBuffer(String.valueOf(Strings.roomLabel())).append(" ").append(room.roomId);
                                CurrentRoom.areaId = room.areaId;
                                CurrentRoom.zoneId = room.zoneId;
                                if (room.roomId != -1) {
                                    ServerCommands.getInstance().joinRoom(room.areaId, room.roomId, "");
                                }
                                Notice.showWaiting();
                            }
                        }
                        break;
                    }
                    case 9:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire friend");
                            Boss friend = (Boss) this.friendList.elementAt(this.selectedIndex);
                            this.actionButtons.addElement(new Button("Chat", this, 1073, friend));
                            this.actionButtons.addElement(new Button(Strings.friendLabel(), this, 1070, friend));
                            Boss selectedFriend = (Boss) this.friendList.elementAt(this.selectedIndex);
                            this.showText("|1|" + selectedFriend.levelText, null);
                        }
                        break;
                    case 10:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire top player");
                            this.actionButtons.addElement(new Button("T\u00e1n g\u1eabu", this, 1073, null));
                            this.actionButtons.addElement(new Button(Strings.topPlayerLabel(), this, 1071, null));
                            this.showText("", null);
                        }
                        break;
                    case 14:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("command fire money");
                            if (this.selectedIndex == 3) {
                                this.actionButtons.addElement(new Button("\u0110\u1ed5i", this, 1084, null));
                            } else {
                                this.actionButtons.addElement(new Button("N\u1ea1p ti\u1ec1n", this, 1084, null));
                            }
                            this.showText("", null);
                        }
                        break;
                    case 15:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire biet doi");
                            SquadInfo squad = (SquadInfo) this.hintLabel.elementAt(this.selectedIndex);
                            if (squad.primaryId != -1) {
                                this.actionButtons.addElement(new Button(Strings.buyLabel(), this, 1090, squad));
                            } else if (squad.secondaryId != -1) {
                                this.actionButtons.addElement(new Button(Strings.buyLabel(), this, 1091, squad));
                            }
                            String title = String.valueOf("") + "|0|1|" + squad.name;
                            String withTime = title + "\n|0|1|Th\u1eddi gian: " + squad.hours + " gi\u1edd";
                            String withSeparator = withTime + "\n--";
                            this.showText(withSeparator + "\n|3|C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: " + squad.requiredLevel, null);
                        }
                        break;
                    case 16: {
                        if (tabIndex == 0) {
                            fireSecondaryTab();
                            break;
                        }
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                            int labelCount;
                            if ((labelCount = cachedLabels.length) == 2) {
                                switch (this.selectedIndex) {
                                    case 0:
                                        GameCanvas.currentScreen.handleAction(1003, (Object) null);
                                        this.closing = false;
                                        if (this.scrollOffset > this.maxScroll) {
                                            this.scrollOffset = this.maxScroll;
                                        }
                                        this.bodyTarget = 0;
                                        this.bodyOffset = 0;
                                        this.resetView();
                                        break;
                                    case 1:
                                        GameCanvas.currentScreen.handleAction(1005, (Object) null);
                                        this.closing = false;
                                        if (this.scrollOffset > this.maxScroll) {
                                            this.scrollOffset = this.maxScroll;
                                        }
                                        this.bodyTarget = 0;
                                        this.bodyOffset = 0;
                                        this.resetView();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                            switch (this.selectedIndex) {
                                case 0:
                                    if (this.canBuy) {
                                        GameCanvas.currentScreen.handleAction(15000, ItemSelection.getSelected());
                                    } else if (this.canSell) {
                                        GameCanvas.currentScreen.handleAction(15002, ItemSelection.getSelected());
                                    } else if (this.canClone) {
                                        GameCanvas.currentScreen.handleAction(15004, ItemSelection.getSelected());
                                    } else if (this.canEquip) {
                                        GameCanvas.currentScreen.handleAction(15005, ItemSelection.getSelected());
                                    }
                                    this.closing = false;
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.maxScroll;
                                    }
                                    this.bodyTarget = 0;
                                    this.bodyOffset = 0;
                                    this.resetView();
                                    break;
                                case 1:
                                    GameCanvas.currentScreen.handleAction(1003, (Object) null);
                                    this.closing = false;
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.maxScroll;
                                    }
                                    this.bodyTarget = 0;
                                    this.bodyOffset = 0;
                                    this.resetView();
                                    break;
                                case 2:
                                    GameCanvas.currentScreen.handleAction(1005, (Object) null);
                                    this.closing = false;
                                    if (this.scrollOffset > this.maxScroll) {
                                        this.scrollOffset = this.maxScroll;
                                    }
                                    this.bodyTarget = 0;
                                    this.bodyOffset = 0;
                                    this.resetView();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    case 17:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire map");
                            this.actionButtons.addElement(new Button(Strings.confirmLabel(), this, 1092, null));
                            this.messageLines = null;
                            this.buildMapInfo();
                            this.selectedHeight = 54 + (this.actionButtons.size() > 0 ? 33 : 0) + this.rowHeight;
                            this.bodyOffset = 0;
                            this.bodyTarget = this.selectedHeight - (this.rowHeight - 1);
                        }
                        break;
                    case 18:
                        if (this.selectedIndex != -1) {
                            this.actionButtons = new ObjectList("cmd do fire top player");
                            Boss player = Boss.topTable[this.tabIndex][this.selectedIndex];
                            this.actionButtons.addElement(new Button("T\u00e1n g\u1eabu", this, 1073, player));
                            this.actionButtons.addElement(new Button(Strings.rankingLabel(), this, 1037, player));
                            this.showText("", null);
                        }
                        break;
                    case 19:
                        if (tabIndex == 0) {
                            fireLeftTab();
                        }
                        if (tabIndex == 1) {
                            fireRightTab();
                        }
                        break;
                    case 20:
                        if (tabIndex == 0) {
                            fireLeftTab();
                        }
                        if (tabIndex == 1) {
                            fireRightTab();
                        }
                        if (tabIndex == 2) {
                            fireExtraTab();
                        }
                        break;
                    case 21: {
                        new StringBuffer("vo day currTabIndex= ").append(this.tabIndex);
                        MathUtil.noOp();
                        if (this.tabIndex == 0) {
                            if (Boss.player.clanName == null) {
                                if (this.selectedIndex == 0) {
                                    MathUtil.noOp();
                                    this.closeSubMenu();
                                    this.selectedIndex = -1;
                                    if (GameCanvas.mainDialog.chatMode) {
                                        if (this.hoverRow == 0) {
                                            this.handleAction(4004, this.selectedCard);
                                        }
                                    } else if (this.hoverRow == 0) {
                                        GameCanvas.messageBox.showWithButtons(Strings.inputDialogTitle(),
                                                new Button(Strings.confirmLabel(), this, 2006, GameCanvas.messageBox.content.getValue()),
                                                new Button(Strings.okLabel(), this, 2005, null), 0);
                                        GameCanvas.messageBox.show();
                                        if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                                            GameCanvas.messageBox.content.activate();
                                        }
                                    } else if (this.hoverRow == 1) {
                                        Notice.showWaiting();
                                        GameCanvas.showDialogWithButtons(Strings.questionTitle(),
                                                new Button(Strings.acceptLabel(), this, 6002, null),
                                                new Button(Strings.declineLabel(), this, 6003, null));
                                    }
                                } else if (this.selectedIndex != -1) {
                                    if (this.selectedIndex == 1) {
                                        if (this.inGuild) {
                                            ServerCommands.getInstance().requestInvite("");
                                        }
                                    } else if (this.inGuild) {
                                        this.selectedCard = this.findSelectedCard();
                                        if (this.selectedCard != null) {
                                            this.actionButtons = new ObjectList("");
                                            this.actionButtons.addElement(new Button(Strings.transferLabel(), this, 4004, this.selectedCard));
                                            this.actionButtons.addElement(new Button(Strings.viewLabel(), this, 4001, this.selectedCard));
                                            this.showMessage(this.selectedCard);
                                        }
                                    } else if (this.chatMode) {
                                        this.detailItem = this.findSelectedMember();
                                        if (this.detailItem != null) {
                                            this.actionButtons = new ObjectList("");
                                            this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.selectedCard));
                                            this.showTradeInfo(this.detailItem);
                                        }
                                    }
                                }
                            } else if (this.selectedIndex == 0) {
                                MathUtil.noOp();
                                this.closeSubMenu();
                                if (this.dirty) {
                                    MathUtil.noOp();
                                    if (this.hoverRow == 0) {
                                        if (this.secondaryList.size() > 1) {
                                            GameCanvas.messageBox.showWithButtons(Strings.confirmDialogTitle(),
                                                    new Button(Strings.confirmLabel(), this, 2007, null),
                                                    new Button(Strings.okLabel(), this, 2005, null), 0);
                                            GameCanvas.messageBox.show();
                                            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                                                GameCanvas.messageBox.content.activate();
                                            }
                                        } else {
                                            this.primaryList = null;
                                            this.inGuild = false;
                                            this.chatMode = true;
                                            this.dirty = false;
                                            this.itemCount = this.secondaryList.size() + 2;
                                            this.updateLayout();
                                        }
                                    }
                                    if (this.hoverRow == 1) {
                                        this.primaryList = null;
                                        this.inGuild = false;
                                        this.chatMode = true;
                                        this.dirty = false;
                                        this.itemCount = this.secondaryList.size() + 2;
                                        this.updateLayout();
                                    }
                                } else if (this.chatMode) {
                                    new StringBuffer("isMember cSelect= ").append(this.hoverRow);
                                    MathUtil.noOp();
                                    if (this.hoverRow == 0) {
                                        this.inGuild = false;
                                        this.chatMode = false;
                                        this.dirty = true;
                                        this.itemCount = EquipEntry.memberList.size() + 2;
                                        this.updateLayout();
                                    }
                                    if (this.hoverRow == 1) {
                                        if (this.secondaryList.size() > 1) {
                                            ServerCommands.getInstance().sendLeaveRequest();
                                        } else {
                                            this.showConnectDialog();
                                        }
                                    }
                                    if (this.hoverRow == 2) {
                                        if (this.secondaryList.size() > 1) {
                                            this.showConnectDialog();
                                        } else {
                                            ServerCommands.getInstance().sendClanRequest((byte) 3, (short) -1, null, (byte) 0);
                                        }
                                    }
                                    if (this.hoverRow == 3) {
                                        ServerCommands.getInstance().sendClanRequest((byte) 3, (short) -1, null, (byte) 0);
                                    }
                                }
                            } else if (this.selectedIndex == 1) {
                                if (this.inGuild) {
                                    ServerCommands.getInstance().requestInvite("");
                                }
                            } else if (this.inGuild) {
                                this.selectedCard = this.findSelectedCard();
                                if (this.selectedCard != null) {
                                    this.actionButtons = new ObjectList("");
                                    this.actionButtons.addElement(new Button(Strings.viewLabel(), this, 4001, this.selectedCard));
                                    this.showMessage(this.findSelectedCard());
                                }
                            } else if (this.chatMode) {
                                MathUtil.noOp();
                                this.detailItem = this.findSelectedMember();
                                if (this.detailItem != null) {
                                    this.actionButtons = new ObjectList("");
                                    MathUtil.noOp();
                                    if (this.primaryList != null) {
                                        this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, null));
                                        MathUtil.noOp();
                                    } else if (this.secondaryList != null) {
                                        MathUtil.noOp();
                                        new StringBuffer("my role= ").append(Boss.player.role);
                                        MathUtil.noOp();
                                        if (Boss.player.clanId == this.detailItem.playerId || Boss.player.role == 2) {
                                            this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.detailItem));
                                        }
                                        if (Boss.player.role < 2 && Boss.player.clanId != this.detailItem.playerId) {
                                            if (this.detailItem.rank == 0 || this.detailItem.rank == 1) {
                                                this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.detailItem));
                                            }
                                            if (this.detailItem.rank == 2) {
                                                MathUtil.noOp();
                                                this.actionButtons.addElement(new Button(Strings.kickLabel(), this, 5002, this.detailItem));
                                            }
                                            if (Boss.player.role == 0) {
                                                this.actionButtons.addElement(new Button(Strings.changeRoleLabel(), this, 5001, this.detailItem));
                                                if (this.detailItem.rank == 1) {
                                                    this.actionButtons.addElement(new Button(Strings.banLabel(), this, 5003, this.detailItem));
                                                }
                                            }
                                        }
                                        if (Boss.player.role < this.detailItem.rank) {
                                            this.actionButtons.addElement(new Button(Strings.promoteLabel(), this, 5004, this.detailItem));
                                        }
                                    }
                                    this.showTradeInfo(this.detailItem);
                                }
                            } else if (this.dirty) {
                                this.currentMessage = this.findSelectedMessage();
                                if (this.currentMessage != null) {
                                    new StringBuffer("curr Mess type= ").append(this.currentMessage.type);
                                    MathUtil.noOp();
                                    if (this.currentMessage.type == 0) {
                                        this.actionButtons = new ObjectList("");
                                        this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.currentMessage));
                                        if (this.currentMessage.detail == null) {
                                            this.showQuestInfo(this.currentMessage);
                                        }
                                    } else if (this.currentMessage.type == 2 && this.currentMessage.detail != null) {
                                        if (this.hoverRow == 0) {
                                            ServerCommands.getInstance().answerMessage(this.currentMessage.messageId, (byte) 1);
                                            this.closeSubMenu();
                                            this.selectedIndex = -1;
                                        } else if (this.hoverRow == 1) {
                                            ServerCommands.getInstance().answerMessage(this.currentMessage.messageId, (byte) 0);
                                            this.closeSubMenu();
                                            this.selectedIndex = -1;
                                        }
                                    }
                                }
                            }
                            this.prepareSelection();
                        }
                        if (this.tabIndex == 1) {
                            if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                                if (!this.dirty2) {
                                    this.selectedCard = this.selectedIndex < 0 ? null
                                            : this.selectedIndex > this.slots.length - 1 ? null : this.slots[this.selectedIndex];
                                    if (this.selectedCard != null) {
                                        this.actionButtons = new ObjectList("");
                                        this.actionButtons.addElement(new Button(Strings.viewLabel(), this, 4001, this.selectedCard));
                                        this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, null));
                                        this.showMessage(this.selectedCard);
                                    }
                                } else {
                                    ObjectList members = this.primaryList != null ? this.primaryList : this.secondaryList;
                                    this.detailItem = this.selectedIndex < 0 ? null
                                            : this.selectedIndex > members.size() - 1 ? null
                                            : (TradeItem) members.elementAt(this.selectedIndex);
                                    this.actionButtons = new ObjectList("");
                                    this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, null));
                                    this.showTradeInfo(this.detailItem);
                                }
                            }
                        }
                        if (this.tabIndex == 2) {
                            new StringBuffer("select= ").append(this.selectedIndex);
                            MathUtil.noOp();
                            if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                                this.actionButtons = new ObjectList("cmd do fire shop");
                                this.selectedItem = this.entries[this.selectedIndex];
                                if (this.selectedItem != null) {
                                    if (this.selectedItem.goldPrice > 0) {
                                        this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.goldLabel(),
                                                this, 6000, this.selectedItem));
                                    }
                                    if (this.selectedItem.gemPrice > 0) {
                                        this.actionButtons.addElement(new Button(Strings.buyLabel() + " " + Strings.gemLabel(),
                                                this, 6001, this.selectedItem));
                                    }
                                }
                                this.showItemInfo(this.selectedItem);
                                boolean touchScreen = GameCanvas.hasPointer;
                            }
                        }
                        if (this.tabIndex == 3) {
                            if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount) {
                                this.actionButtons = new ObjectList("cmd do fire shop");
                                this.selectedItem = this.buyItems[this.selectedIndex];
                                if (this.selectedItem != null) {
                                    this.actionButtons.addElement(new Button(Strings.okLabel(), this, 8000, this.selectedItem));
                                }
                                this.showItemInfo(this.selectedItem);
                                boolean touchScreen = GameCanvas.hasPointer;
                            }
                        }
                        break;
                    }
                    case 22: {
                        new StringBuffer("select= ").append(this.selectedIndex);
                        MathUtil.noOp();
                        Notice entry;
                        if (this.selectedIndex != -1 && this.selectedIndex < this.itemCount
                                && (entry = (Notice) this.headerLabel.elementAt(this.selectedIndex)) != null) {
                            if (entry.type == 1) {
                                this.actionButtons = new ObjectList("");
                                this.actionButtons.addElement(new Button(Strings.answerLabel(), this, 7000, entry));
                                this.filterEnabled = false;
                                this.showText("", null);
                                break;
                            }
                            if (entry.type == 0) {
                                this.filterEnabled = true;
                                this.actionButtons = new ObjectList("");
                                this.actionButtons.addElement(new Button(Strings.answerLabel(), this, 7000, entry));
                                this.showText("", null);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                // keep the selected row inside the visible area
                if (selectedIndex != -1 && closing) {
                    if (selectedIndex * rowHeight + selectedHeight > scrollOffset2 + viewHeight) {
                        scrollOffset = scrollOffset2 + (selectedIndex * rowHeight + selectedHeight - scrollOffset2 - viewHeight);
                    }
                    if (selectedIndex * rowHeight < scrollOffset2) {
                        scrollOffset = scrollOffset2 + (selectedIndex * rowHeight - scrollOffset2);
                    }
                }
            }
        }
    }
}
