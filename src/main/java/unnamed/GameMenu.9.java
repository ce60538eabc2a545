package unnamed;

import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
    public int viewX;
    public int viewY;
    private int rowHeight;
    private int columnWidth;
    public int scrollOffset;
    public int scrollOffset2;
    private int maxScroll;
    public int menuLevel;
    public int tabIndex;
    private int[] savedSubIndices;
    public String[][] labels;
    public int[] costs;
    public int[] amounts;
    private String[][] subLabels;
    public String[][] buyLabels;
    public String[][][] optionLabels;
    public int itemCount;
    private int[] fireSelections;
    private Item selectedItem;
    private ItemSlot selectedCard;
    public ItemSlot[] slots;
    public ObjectList primaryList;
    private static Image frameImage;
    public static Image iconImage;
    private int selectedIndex;
    private boolean tabMap;
    private String title;
    public String currentLabel;
    private int bodyTarget;
    private int bodyOffset;
    public ObjectList inventory;
    public static Image[] icons;
    private int preAmount;
    private int itemIndex;
    private int[] itemCosts;
    private boolean needsRefresh;
    public boolean closing;
    public boolean instructionChecked;
    private int pageIndex;
    private ObjectList actionButtons;
    private byte mode;
    public ScrollMenu2 sysDialog;
    private boolean canBuy;
    private boolean canSell;
    private boolean canClone;
    private boolean canEquip;
    private static String[] cachedLabels;
    public byte[] itemFlags;
    public static String statusText;

    public final void handleAction(int act, Object data) {
        new StringBuffer("id action=").append(act);
        Logger.trace();
        if (act == 6002) {
            selnoVo.instance.chatPrompt.open(Strings.chatTitle(),
                    new Button("", this, 1006, null),
                    new Button("", this, 1007, null), 0);
            selnoVo.instance.chatPrompt.show();
            if (selnoVo.instance.hasPointer && ScaledGraphics.scale > 1) {
                selnoVo.instance.chatPrompt.input.openKeyboard();
            }
        }
        if (act == 6003) {
            Notice.hide();
            selnoVo.instance.closePopup();
        }
        if (act == 6000) {
            Logger.trace();
            ServerCommands.getInstance().sendItemCommand((byte) 0, selectedItem.template.id, (byte) 1);
            closeSubMenu();
        }
        if (act == 6001) {
            ServerCommands.getInstance().sendItemCommand((byte) 1, selectedItem.template.id, (byte) 1);
            closeSubMenu();
        }
        if (act == 8000) closeSubMenu();
        if (act == 5001) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) 0);
            closeSubMenu();
        }
        if (act == 5002) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) 1);
            closeSubMenu();
        }
        if (act == 5003) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) 2);
            closeSubMenu();
        }
        if (act == 5004) {
            TradeItem item = (TradeItem) data;
            ServerCommands.getInstance().sendClanRoleChange(item.id, (byte) -1);
            closeSubMenu();
        }
        if (act == 4000) {
            ItemSlot curTab = (ItemSlot) data;
            if (curTab != null) {
                selnoVo.instance.closePopup();
                closing = false;
                closeSubMenu();
                ServerCommands.getInstance().sendMenuCommand(2, null, curTab.id);
            }
        }
        if (act == 4001) {
            ItemSlot curTab = (ItemSlot) data;
            if (curTab != null) {
                Notice.show();
                currentLabel = Strings.clanLabel();
                ServerCommands.getInstance().sendItemRequest(curTab.id);
            }
            closeSubMenu();
        }
        if (act == 4004) {
            selnoVo.instance.showConfirm(Strings.confirmPrefix() + selectedCard.name,
                    new Button(Strings.yes(), this, 4000, selectedCard),
                    new Button(Strings.no(), this, 4005, selectedCard));
        }
        if (act == 4005) {
            selnoVo.instance.closePopup();
            closeSubMenu();
        }
        if (act == 2007) {
            String str1;
            if ((str1 = selnoVo.instance.chatPrompt.input.getText()) == null || str1 == "") {
                return;
            }
            Notice.show();
            ServerCommands.getInstance().sendMenuCommand(0, str1, -1);
            selnoVo.instance.closePopup();
        }
        if (act == 2006) {
            String str1;
            if ((str1 = selnoVo.instance.chatPrompt.input.getText()) == null || str1 == "") {
                return;
            }
            Notice.show();
            selnoVo.instance.closePopup();
            ServerCommands.getInstance().sendClanSearch(str1);
        }
        if (act == 2004) {
            if (selnoVo.instance.chatPrompt.input.getText() == "") {
                selnoVo.instance.showMessage(Strings.needValue());
            } else {
                String str1;
                if ((str1 = selnoVo.instance.chatPrompt.input.getText()) == null || str1 == "") {
                    return;
                }
                ServerCommands.getInstance().sendClanMemberAction((byte) 4, (short) Boss.owner.info.id, str1,
                        (byte) -1);
                selnoVo.instance.closePopup();
            }
        }
        if (act == 2005) selnoVo.instance.closePopup();
        if (act == 2002) {
            ServerCommands.getInstance().sendSquadLayout(Boss.equipSlots);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 2003) {
            if (selectedIndex == -1) return;
            for (int i = 0; i < Boss.bagItems.length; i++) {
                Item it;
                if ((it = Boss.bagItems[i]) != null
                        && it.template.id == Boss.equipSlots[selectedIndex].template.id
                ) {
                    it.equipped = false;
                    break;
                }
            }
            Boss.equipSlots[selectedIndex] = null;
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 2001) {
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 2000) {
            Item wep = (Item) data;
            for (int i = 0; i < Boss.equipSlots.length; i++) {
                if (Boss.equipSlots[i] == null) {
                    Boss.equipSlots[i] = wep;
                    Boss.equipSlots[i].equipped = true;
                    break;
                }
            }
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1000) selnoVo.instance.menuScreen.onEvent(1013, null);
        if (act == 1001) useItem(selectedItem, 1);
        if (act == 1002) selnoVo.instance.closePopup();
        if (act == 1003) useItem(getSelectedItem(), preAmount);
        if (act == 1004) useItem(getSelectedItem(), preAmount);
        if (act == 1006) {
            if (selnoVo.instance.chatPrompt.input.getText() == "") {
                selnoVo.instance.showMessage(Strings.needName());
            } else {
                if (sysDialog == null)
                    sysDialog = new ScrollMenu2();
                sysDialog.selectedValue = selnoVo.instance.chatPrompt.input.getText();
                ServerCommands.getInstance().sendClanMemberAction((byte) 1, (short) -1, null, (byte) 0);
            }
            selnoVo.instance.closePopup();
            Notice.hide();
        }
        if (act == 1007) {
            selnoVo.instance.closePopup();
            Notice.hide();
        }
        if (act == 1009) reset();
        if (act == 1020) {
            preAmount = 1;
            handleAction(1028, data);
        }
        if (act == 1021) {
            preAmount = 10;
            handleAction(1028, data);
        }
        if (act == 1022) {
            preAmount = 50;
            handleAction(1028, data);
        }
        if (act == 1026) selnoVo.instance.closePopup();
        if (act == 1027) {
            instructionChecked = false;
            selnoVo.instance.closePopup();
        }
        if (act == 1028) {
            selnoVo.instance.closePopup();
            String subtitle = "";
            Item item;
            if ((item = (Item) data).goldPrice > 0) {
                subtitle = new StringBuffer().append(item.goldPrice * preAmount).append(" ").append(Strings.unitPoints()).toString();
            } else if (item.coinPrice > 0) {
                subtitle = new StringBuffer().append(item.coinPrice * preAmount).append(" ").append(Strings.unitCoins()).toString();
            }
            if (subtitle.equals("")) {
                ServerCommands.getInstance().sendItemCommand((byte) 0, item.template.id, (byte) preAmount);
            } else {
                String msg;
                if (preAmount > 1) msg = new StringBuffer().append(preAmount).append(" vật phẩm ").append(item.template.name).toString();
                else msg = new StringBuffer().append("vật phẩm ").append(item.template.name).toString();
                String confirmText;
                selnoVo.instance.showConfirm(
                        confirmText = new StringBuffer(Strings.buyPrompt() + msg).append(Strings.priceLabel()).append(subtitle).append(Strings.buyPromptEnd()).toString(),
                        new Button(Strings.yes(), this, 1029, data),
                        new Button(Strings.no(), this, 1026, null));
            }
        }
        if (act == 1101) {
            selnoVo.instance.closePopup();
            Item item = (Item) data;
            ServerCommands.getInstance().sendItemCommand((byte) 0, item.template.id, (byte) 1);
        }
        if (act == 1102) {
            selnoVo.instance.closePopup();
            Item item = (Item) data;
            ServerCommands.getInstance().sendItemCommand((byte) 1, item.template.id, (byte) 1);
        }
        if (act == 1029) {
            useItem((Item) data, preAmount);
        }
        if (act == 1030) {
            if (selectedIndex != -1) {
                inventory.removeElementAt(selectedIndex);
                initChatList();
                closing = false;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                bodyOffset = bodyTarget = 0;
            }
        }
        if (act == 1031) {
            inventory.removeAllElements();
            initChatList();
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1032) {
            TextEntry item = (TextEntry) data;
            selnoVo.instance.chatPrompt.open(new StringBuffer().append("Tán gẫu với ").append(item.title).toString(),
                    new Button("", this, 1034, data),
                    new Button(Strings.cancel(), this, 1026, null), 0);
            selnoVo.instance.chatPrompt.show();
            if (selnoVo.instance.hasPointer) selnoVo.instance.chatPrompt.input.openKeyboard();
        }
        if (act == 1033) {
            TextEntry it4 = (TextEntry) data;
            ServerCommands.getInstance().sendOptionValue((byte) 1, it4.id);
            Notice.show();
        }
        if (act == 1034) {
            if (selnoVo.instance.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            TextEntry item = (TextEntry) data;
            ServerCommands.getInstance().sendIdAndText(item.id, selnoVo.instance.chatPrompt.input.getText());
            selnoVo.instance.closePopup();
        }
        if (act == 1035) {
            selnoVo.instance.chatPrompt.open("Chat thế giới", new Button("", this, 1036, data),
                    new Button(Strings.cancel(), this, 1026, null), 0);
            selnoVo.instance.chatPrompt.show();
            if (selnoVo.instance.hasPointer) selnoVo.instance.chatPrompt.input.openKeyboard();
        }
        if (act == 1036) {
            if (selnoVo.instance.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            ServerCommands.getInstance().sendIdAndText(-1, selnoVo.instance.chatPrompt.input.getText());
            selnoVo.instance.closePopup();
        }
        if (act == 1037) {
            Boss it3 = (Boss) data;
            ServerCommands.getInstance().sendOptionValue((byte) 1, it3.id);
            Notice.show();
        }
        if (act == 1050) {
            ServerCommands.getInstance().sendSlotAction((byte) 5, (byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1051) {
            ServerCommands.getInstance().sendSlotAction((byte) 4, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1052) {
            ServerCommands.getInstance().sendSlotAction((byte) 1, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1053) {
            ServerCommands.getInstance().sendSlotAction((byte) 0, (byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1054) {
            ServerCommands.getInstance().sendSlotAction((byte) 6, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1055) {
            ServerCommands.getInstance().sendSlotAction((byte) 7, (byte) (selectedIndex - 7));
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1056) {
            ServerCommands.getInstance().sendSlotAction((byte) 7, (byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1057) {
            ServerCommands.getInstance().sendUseItem((byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
            reset();
        }
        if (act == 1058) {
            if (selectedIndex - 7 >= 0) {
                ServerCommands.getInstance().sendBanItem((byte) (selectedIndex - 7));
                closing = false;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                bodyOffset = bodyTarget = 0;
            }
        }
        if (act == 1059) {
            if (selectedIndex - 7 >= 0) {
                ServerCommands.getInstance().sendUseBagItem((byte) (selectedIndex - 7));
                closing = false;
                if (scrollOffset > maxScroll) scrollOffset = maxScroll;
                bodyOffset = bodyTarget = 0;
            }
        }
        if (act == 1060) {
            if (itemIndex - 1 >= 0) {
                itemIndex -= 1;
                handleAction(1063, null);
            }
        }
        if (act == 1063) {
            ServerCommands.getInstance().sendActionWithFlag((byte) selectedIndex);
            itemCosts[selectedIndex] += itemFlags[selectedIndex];
            handleAction(1064, null);
        }
        if (act == 1064) {
            actionButtons = new ObjectList("cmd action 1-64");
            if (itemIndex > 0) {
                actionButtons.addElement(new Button("Tăng", this, 1060, null));
            }
        }
        if (act == 1070) {
            Notice.show();
            ServerCommands.getInstance().sendOptionValue((byte) 2, ((Boss) data).id);
        }
        if (act == 1072) openWorld();
        if (act == 1073) {
            Boss it2 = (Boss) data;
            selnoVo.instance.chatPrompt.open(new StringBuffer().append("Tán gẫu với ").append(it2.nickname).toString(),
                    new Button("", this, 1074, it2),
                    new Button(Strings.cancel(), this, 1026, null), 0);
            selnoVo.instance.chatPrompt.show();
            if (selnoVo.instance.hasPointer) selnoVo.instance.chatPrompt.input.openKeyboard();
        }
        if (act == 1074) {
            if (selnoVo.instance.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            Boss it1 = (Boss) data;
            ServerCommands.getInstance().sendIdAndText(it1.id, selnoVo.instance.chatPrompt.input.getText());
            selnoVo.instance.closePopup();
        }
        if (act == 1090) {
            ServerCommands.getInstance().sendCodeAndText((byte) 1, (byte) 0, ((ItemInfo) data).kind);
            selnoVo.instance.showMessage(Strings.clanLabel());
        }
        if (act == 1091) {
            ServerCommands.getInstance().sendCodeAndText((byte) 1, (byte) 1, ((ItemInfo) data).kind);
            selnoVo.instance.showMessage(Strings.clanLabel());
        }
        if (act == 1092) {
            Notice.show();
            int count = 0;
            for (int i = 0; i < MapManager.mapFiles.size(); i++) {
                MapFile mf;
                if ((mf = (MapFile) MapManager.mapFiles.elementAt(i)).mapName.startsWith("Boss")) {
                    count++;
                }
            }
            ServerCommands.getInstance().sendKick(MapManager.getMapFileByIndex(BattleScreen.menuLevel != 4 ? selectedIndex : MapManager.mapFiles.size() - count + selectedIndex).mapId);
            reset();
        }
        if (act == 1093) {
            ServerCommands.getInstance().sendUseBodyItem((byte) selectedIndex);
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1094) {
            instructionChecked = true;
            selnoVo.instance.chatPrompt = new ChatPrompt();
            Button msg = new Button(Strings.ok(), selnoVo.instance.mainDialog, 1095, null);
            selnoVo.instance.chatPrompt.open("Nhập số phòng", msg,
                    new Button(Strings.cancel(), this, 1027, null), 1);
            if (GameState2.mode == 1) selnoVo.instance.chatPrompt.input.hint = "Nhập số phòng";
            selnoVo.instance.chatPrompt.show();
            if (selnoVo.instance.hasPointer) selnoVo.instance.chatPrompt.input.showKeyboard(true, msg);
        }
        if (act == 1095) {
            selnoVo.instance.closePopup();

            if (selnoVo.instance.chatPrompt.input.getText() == null
                    || selnoVo.instance.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            int value = Integer.parseInt(selnoVo.instance.chatPrompt.input.getText());
            Button msg = new Button(Strings.ok(), selnoVo.instance.mainDialog, 1096, new StringBuffer().append(value).toString());
            selnoVo.instance.chatPrompt = new ChatPrompt();
            selnoVo.instance.chatPrompt.open("Nhập khu vực",
                    msg,
                    new Button(Strings.cancel(), this, 1027, null), 1);
            selnoVo.instance.chatPrompt.input.hint = "Nhập khu vực";
            selnoVo.instance.chatPrompt.show();

            if (selnoVo.instance.hasPointer) selnoVo.instance.chatPrompt.input.showKeyboard(false, msg);
        }
        if (act == 1096) {
            int value = Integer.parseInt((String) data);
            selnoVo.instance.closePopup();
            if (selnoVo.instance.chatPrompt.input.getText() == null
                    || selnoVo.instance.chatPrompt.input.getText().equals("")) {
                resetPrompt();
                return;
            }
            int khuvuc = Integer.parseInt(selnoVo.instance.chatPrompt.input.getText());

            // room number and area are packed as room * 1000 + area
            ServerCommands.getInstance().sendCodeAndText((byte) 2, (byte) -1, new StringBuffer().append(1000 * value + khuvuc).toString());
            Notice.show();
        }
        if (act == 1097) {
            Item it;
            (it = (Item) data).slotIndex = selectedIndex - 7;
            it.equipped = true;
            if (it.template.type == 12) Boss.gemSlots[1] = it;
            else Boss.gemSlots[0] = it;
            if ((Boss.gemSlots[0] != null) && (Boss.gemSlots[1] != null)) {
                tabIndex = 0;
                savedSubIndices[menuLevel] = 0;
                selectedIndex = fireSelections[tabIndex];
                if (menuLevel == 19) {
                    itemCount = Boss.gemSlots.length;
                    resetScroll();
                } else if (menuLevel == 20) {
                    if (tabIndex == 0) {
                        itemCount = Boss.gemSlots.length;
                    } else {
                        initSpecialItems();
                    }
                    resetScroll();
                }
            }
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 7000) {
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
            ServerCommands.getInstance().sendRemoveItem(((Notice) data).index);
            Notice.show();
        }
        if (act == 1098) {
            if (Boss.gemSlots[0] == null) {
                selnoVo.instance.showMessage("Vui lòng vào hành trang, chọn vật phẩm có lỗ để đính ngọc");
                return;
            } else if (Boss.gemSlots[1] == null) {
                selnoVo.instance.showMessage("Vui lòng vào hành trang, chọn ngọc để đính vào vật phẩm");
                return;
            }
            ServerCommands.getInstance().sendSlotPair(Boss.gemSlots[0].slotIndex, Boss.gemSlots[1].slotIndex);
            Boss.gemSlots = new Item[2];
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1099) {
            Boss.bagItems[Boss.gemSlots[selectedIndex].slotIndex].equipped = false;
            Boss.gemSlots[selectedIndex] = null;
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        if (act == 1100) {
            ((Item) data).equipped = false;
            if (((Item) data).template.type == 12) Boss.gemSlots[1] = null;
            else Boss.gemSlots[0] = null;
            closing = false;
            if (scrollOffset > maxScroll) scrollOffset = maxScroll;
            bodyOffset = bodyTarget = 0;
        }
        resetPrompt();
    }

    public final void openMenu() {
        if (primaryList == null) {
            itemCount = 0;
            return;
        }
        itemCount = primaryList.size();
        title = Strings.listTitle() + " " + (selectedCard != null ? selectedCard.name : Boss.owner.info.name);
        scrollOffset = scrollOffset2 = 0;
        selectedIndex = selnoVo.instance.hasPointer ? -1 : 0;
        resetScroll();
    }

    // clears the prompt flag and any pending pointer and key state
    private void resetPrompt() {
        tabMap = false;
        selnoVo.instance.resetPointerState();
        selnoVo.instance.resetKeyPressed();
        selnoVo.instance.resetKeyHeld();
    }

    private static void useItem(Item item, int amount) {
        if (item.goldPrice > 0)
            ServerCommands.getInstance().sendItemCommand((byte) 0, item.template.id, (byte) amount);
        else if (item.coinPrice > 0)
            ServerCommands.getInstance().sendItemCommand((byte) 1, item.template.id, (byte) amount);
        selnoVo.instance.closePopup();
    }

    public final void setMode(byte mode) {
        this.mode = mode;
        menuLevel = 0;
        applyMode(0);
        initCategory();
    }

    public final void openSlotMenu() {
        menuLevel = 18;
        applyMode(0);
        refreshTopList();
    }

    private void refreshTopList() {
        rowHeight = 24;
        itemCount = Boss.tabItems[tabIndex].length;
        new StringBuffer(">>>> n top ").append(tabIndex).append(" = ").append(itemCount);
        Logger.trace();
        resetScroll();
    }

    public final void openBagMenu() {
        menuLevel = 2;
        applyMode(0);
        initBasicItems();
    }

    public final void openGemMenu2() {
        menuLevel = 5;
        applyMode(0);
        initTabItems();
    }

    public final void openSlotsMenu() {
        this.menuLevel = 20;
        applyMode(0);
        GameMenu menu = this;
        if (tabIndex == 0) {
            menu.itemCount = 2;
        } else {
            Item[] bossItems = Boss.bossItems;
            menu.itemCount = 7 + Boss.bagItems.length;
        }
        menu.resetScroll();
        for (int i = 0; i < Boss.equipSlots.length; i++) {
            Boss.equipSlots[i] = null;
        }
        for (int i = 0; i < Boss.bagItems.length; i++) {
            if (Boss.bagItems[i] != null) Boss.bagItems[i].equipped = false;
        }
    }

    // builds the option labels for the active player's state
    public final void buildMenuLabels() {
        canBuy = canSell = canClone = canEquip = false;
        PlayerManager playerManager = TrainingScreen.playerManager;
        if (PlayerManager.isCurrentPlayer()) {
            if (PlayerManager.getActivePlayer().state == 4 && PlayerManager.getActivePlayer().flagV)
                canBuy = true;
            if (PlayerManager.getActivePlayer().state == 7) {
                if (PlayerManager.getActivePlayer().flagS)
                    canSell = true;
            } else if (PlayerManager.getActivePlayer().state == 8) {
                if (PlayerManager.getActivePlayer().flagU)
                    canClone = true;
            } else if (PlayerManager.getActivePlayer().state == 3 && PlayerManager.getActivePlayer().flagT) {
                canEquip = true;
            }
        }
        if (canBuy)
            cachedLabels = new String[]{"Giả dạng", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else if (canSell)
            cachedLabels = new String[]{"Chọn mục tiêu", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else if (canClone)
            cachedLabels = new String[]{"Nhân bản", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else if (canEquip)
            cachedLabels = new String[]{"Sấm sét", new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        else
            cachedLabels = new String[]{new StringBuffer().append(!TrainingScreen.debugFlag ? "Bật" : "Tắt").append(" icon").toString(), "Thoát"};
        menuLevel = 16;
        applyMode(0);
        if (tabIndex == 0) itemCount = Boss.tabs.length;
        else itemCount = cachedLabels.length;
        resetScroll();
    }
}
