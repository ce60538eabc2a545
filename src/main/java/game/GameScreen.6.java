/*
 * Turns numeric action ids from menu items, popups and text-entry forms into server requests and
 * changes to the on-screen list state. Every MenuItem built here passes this screen and an id, so
 * picking it calls back into handleAction; some ids chain to others, such as 1020–1022 to 1028 and
 * then to 1029, and 1060 to 1063 and then to 1064. Many branches then collapse the expanded row in
 * the same way: clear active, clamp scrollPos to maxScroll, and zero dragOffset and extraHeight.
 * The open* methods pick a menu kind through menuType2, call loadTab(0), set itemCount for the
 * current page and call recalcScroll. Selections are shared through Boss's static rows: rowE holds
 * the lineup, rowD the item/gem pair, and rowA the bag entries whose selected flags mirror them.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public final class GameScreen
implements Lifecycle {
    /**
     * Fixed at 24 by openTopList.
     */
    private int rowHeight;
    private int cellWidth;
    /**
     * Number of slot rows.
     */
    public int slotCount;
    private String description;
    public Menu listA;
    public int pageIndex;
    public String title;
    /**
     * Row index that actions act on; refreshItems starts it at -1 (nothing selected) on pointer
     * devices and at 0 otherwise. Bag actions subtract 7 from it because the first seven rows are
     * not bag entries.
     */
    private int selectedIndex;
    public int scrollPos;
    public int scrollY;
    /**
     * Upper bound that the collapse steps clamp scrollPos to, so the list never stays scrolled
     * past its end after a row closes.
     */
    private int maxScroll;
    public int itemCount;
    /**
     * Zeroed with dragOffset whenever an action collapses the expanded row.
     */
    private int extraHeight;
    public int extraHeight2;
    private int dragOffset;
    /**
     * Quantity used for purchases; 1020, 1021 and 1022 set it to 1, 10 and 50. It is multiplied
     * into the shown price and cast to byte when sent, so values above 127 would not survive the
     * cast.
     */
    private int buyAmount;
    public int menuType2;
    private Item selectedItem;
    /**
     * Slot that the confirm popup of 4004 names. When it is null, refreshItems falls back to the
     * player's own name tag.
     */
    private Slot2 ownerSlot;
    public Slot2[] slots;
    /**
     * Indexed by pageIndex. 1097 reads it to restore selectedIndex after switching back to page 0.
     */
    private int[] itemStates;
    /**
     * Cleared by closeDialogs at the end of handleAction.
     */
    private boolean busy;
    private int cooldown;
    /**
     * Cleared when a row action finishes, together with the scroll clamp.
     */
    public boolean active;
    private Menu actionMenu;
    /**
     * Created lazily by action 1006, which stores the entered text as its title.
     */
    public ItemPicker dialog;
    /**
     * Set when the room-number form opens (1094) and cleared when that form is closed through
     * 1027.
     */
    public boolean dragging;
    /**
     * Kind passed to openMenu; menuType2 is reset to 0 alongside it.
     */
    private byte menuType;
    /**
     * Labels for the context menu that openContextMenu rebuilds on each call.
     */
    private static String[] defaultNames;
    public static Image[] iconImages;
    private static Image disabledTileImage;
    public static Image arrowImage;
    public int[] itemIds3;
    public int[] itemCounts;
    public String[][] labels;
    public String[][] descriptions;
    private String[][] cachedLabels;
    public String[][][] allItemNames;
    /**
     * Indexed by menuType2; 1097 zeroes the entry for the current menu.
     */
    private int[] counterValues;
    /**
     * Per-row totals. 1063 adds bonusValues at the same index to the entry.
     */
    private int[] quantities;
    /**
     * These four flags are recomputed on each openContextMenu call, and at most one of them ends
     * up true for a given player.
     */
    private boolean canDisguise;
    private boolean canTarget;
    private boolean canClone;
    private boolean canStrike;
    public Menu chatMessages;
    private boolean dragging2;
    /**
     * Points that 1060 spends one at a time; the increase entry is offered only while this is
     * above zero.
     */
    private int levelBudget;
    public byte[] bonusValues;
    public static String lastMessage;

    /**
     * Dispatches one action id with its payload. Each id is tested in its own if, but the ids are
     * distinct, so one branch runs per call, plus any branch reached by a nested call. Unless a
     * branch returns early, the method ends in closeDialogs, so nested calls clear input state
     * more than once.
     */
    public final void handleAction(int id, Object data) {
        new StringBuffer("id action=").append(id);
        MathUtil.init();
        // Opens a text-entry form whose confirm item calls back with 1006 and whose cancel item
        // calls back with 1007; on pointer devices at scale above 1 the input field opens at once.
        if (id == 6002) {
            GameCanvas.shopManager.openWithFormType(Strings.createPrompt(), new MenuItem("", this, 1006, null), new MenuItem("", this, 1007, null), 0);
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.shopManager.cardForm.openInput();
            }
        }
        if (id == 6003) {
            Toast.hide();
            GameCanvas.closePopup();
        }
        if (id == 6000) {
            MathUtil.init();
            // As in useItem, a first argument of 0 goes with the regular price and 1 with the
            // premium price.
            ServerRequests.getInstance().buyItem((byte)0, this.selectedItem.template.id, (byte)1);
            this.endScroll();
        }
        if (id == 6001) {
            ServerRequests.getInstance().buyItem((byte)1, this.selectedItem.template.id, (byte)1);
            this.endScroll();
        }
        if (id == 8000) {
            this.endScroll();
        }
        // 5001–5004 send the same response for param.value with the codes 0, 1, 2 and -1.
        if (id == 5001) {
            ActionParam param = (ActionParam)data;
            ServerRequests.getInstance().sendResponse(param.value, (byte)0);
            this.endScroll();
        }
        if (id == 5002) {
            ActionParam param = (ActionParam)data;
            ServerRequests.getInstance().sendResponse(param.value, (byte)1);
            this.endScroll();
        }
        if (id == 5003) {
            ActionParam param = (ActionParam)data;
            ServerRequests.getInstance().sendResponse(param.value, (byte)2);
            this.endScroll();
        }
        if (id == 5004) {
            ActionParam param = (ActionParam)data;
            ServerRequests.getInstance().sendResponse(param.value, (byte)-1);
            this.endScroll();
        }
        // Reached from the yes item of the 4004 popup, which passes ownerSlot as data; a null slot
        // makes this a no-op.
        if (id == 4000) {
            Slot2 slot = (Slot2)data;
            if (slot != null) {
                GameCanvas.closePopup();
                this.active = false;
                this.endScroll();
                ServerRequests.getInstance().sendRequest(2, null, slot.id);
            }
        }
        // Shows the waiting toast and title only when a slot is given, but endScroll runs in
        // either case.
        if (id == 4001) {
            Slot2 slot = (Slot2)data;
            if (slot != null) {
                Toast.show();
                this.title = Strings.waitingNotice();
                ServerRequests.getInstance().sendJoin(slot.id);
            }
            this.endScroll();
        }
        // Yes carries ownerSlot to 4000, which sends the request; no goes to 4005, which closes
        // the popup and ends the scroll.
        if (id == 4004) {
            GameCanvas.showTwoButtonPopup(new StringBuffer(String.valueOf(Strings.confirmPrefix())).append(this.ownerSlot.name).toString(), new MenuItem(Strings.yesLabel(), this, 4000, this.ownerSlot), new MenuItem(Strings.noLabel(), this, 4005, this.ownerSlot));
        }
        if (id == 4005) {
            GameCanvas.closePopup();
            this.endScroll();
        }
        // An empty or null entry returns before closeDialogs, so the form stays open for another
        // try; 2006 below follows the same rule.
        if (id == 2007) {
            String text;
            if ((text = GameCanvas.shopManager.cardForm.getText()) == null || "".equals(text)) {
                return;
            }
            Toast.show();
            ServerRequests.getInstance().sendRequest(0, text, -1);
            GameCanvas.closePopup();
        }
        if (id == 2006) {
            String text;
            if ((text = GameCanvas.shopManager.cardForm.getText()) == null || "".equals(text)) {
                return;
            }
            Toast.show();
            GameCanvas.closePopup();
            ServerRequests.getInstance().sendSearch(text);
        }
        // The first check catches an empty string and shows a notice. A null text slips past it
        // because "".equals(null) is false, so the inner test returns on null without sending.
        if (id == 2004) {
            if ("".equals(GameCanvas.shopManager.cardForm.getText())) {
                GameCanvas.showOkPopup(Strings.emptyInputNotice());
            } else {
                String text;
                if ((text = GameCanvas.shopManager.cardForm.getText()) == null || "".equals(text)) {
                    return;
                }
                ServerRequests.getInstance().sendClanAction((byte)4, (short)Boss.instance.nameTag.id, text, (byte)-1);
                GameCanvas.closePopup();
            }
        }
        if (id == 2005) {
            GameCanvas.closePopup();
        }
        // Sends the whole rowE lineup as it stands, then collapses the row.
        if (id == 2002) {
            ServerRequests.getInstance().sendLineup(Boss.rowE);
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Without a selected row there is nothing to remove, so the method returns before
        // closeDialogs.
        if (id == 2003) {
            if (this.selectedIndex == -1) {
                return;
            }
            int i2 = 0;
            // Clears the selected mark on the first bag entry with the same template id, so the
            // bag stops showing the removed item as chosen.
            while (i2 < Boss.rowA.length) {
                Item item;
                if ((item = Boss.rowA[i2]) != null && item.template.id == Boss.rowE[this.selectedIndex].template.id) {
                    item.selected = false;
                    break;
                }
                ++i2;
            }
            Boss.rowE[this.selectedIndex] = null;
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 2001) {
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Puts the item in the first empty lineup slot and marks it selected. When all slots are
        // full the item is dropped silently, but the row still collapses.
        if (id == 2000) {
            Item item = (Item)data;
            int i3 = 0;
            while (i3 < Boss.rowE.length) {
                if (Boss.rowE[i3] == null) {
                    Boss.rowE[i3] = item;
                    Boss.rowE[i3].selected = true;
                    break;
                }
                ++i3;
            }
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Forwards to the game timer as its action 1013.
        if (id == 1000) {
            GameCanvas.gameTimer.handleAction(1013, null);
        }
        if (id == 1001) {
            GameScreen.useItem(this.selectedItem, 1);
        }
        if (id == 1002) {
            GameCanvas.closePopup();
        }
        // 1003 and 1004 both buy getSelectedItem() at the current buyAmount through useItem.
        if (id == 1003) {
            GameScreen.useItem(this.getSelectedItem(), this.buyAmount);
        }
        if (id == 1004) {
            GameScreen.useItem(this.getSelectedItem(), this.buyAmount);
        }
        if (id == 1006) {
            if ("".equals(GameCanvas.shopManager.cardForm.getText())) {
                GameCanvas.showOkPopup(Strings.emptyNameNotice());
            } else {
                if (this.dialog == null) {
                    this.dialog = new ItemPicker();
                }
                this.dialog.title = GameCanvas.shopManager.cardForm.getText();
                ServerRequests.getInstance().sendClanAction((byte)1, (short)-1, null, (byte)0);
            }
            GameCanvas.closePopup();
            Toast.hide();
        }
        if (id == 1007) {
            GameCanvas.closePopup();
            Toast.hide();
        }
        if (id == 1009) {
            this.resetState();
        }
        // 1020–1022 only set the quantity and hand the same item to 1028, which builds the price
        // confirmation.
        if (id == 1020) {
            this.buyAmount = 1;
            this.handleAction(1028, data);
        }
        if (id == 1021) {
            this.buyAmount = 10;
            this.handleAction(1028, data);
        }
        if (id == 1022) {
            this.buyAmount = 50;
            this.handleAction(1028, data);
        }
        if (id == 1026) {
            GameCanvas.closePopup();
        }
        if (id == 1027) {
            this.dragging = false;
            GameCanvas.closePopup();
        }
        // The regular price wins when both prices are positive. For example, price 200 and
        // buyAmount 10 give "2000 " plus the regular unit; if neither price is positive the text
        // stays empty and the purchase is sent at once without a popup.
        if (id == 1028) {
            GameCanvas.closePopup();
            String priceText = "";
            Item item;
            if ((item = (Item)data).price > 0) {
                priceText = new StringBuffer(String.valueOf(item.price * this.buyAmount)).append(" ").append(Strings.priceUnit()).toString();
            } else if (item.premiumPrice > 0) {
                priceText = new StringBuffer(String.valueOf(item.premiumPrice * this.buyAmount)).append(" ").append(Strings.premiumPriceUnit()).toString();
            }
            if (priceText.equals("")) {
                ServerRequests.getInstance().buyItem((byte)0, item.template.id, (byte)this.buyAmount);
            } else {
                // The count is shown in front of the item name only when more than one is bought.
                String itemText = this.buyAmount > 1 ? new StringBuffer(String.valueOf(this.buyAmount)).append(" vật phẩm ").append(item.template.name).toString() : new StringBuffer("vật phẩm ").append(item.template.name).toString();
                String message;
                // Yes passes the same item to 1029; no goes to 1026, which only closes the popup.
                GameCanvas.showTwoButtonPopup(message = new StringBuffer(String.valueOf(Strings.buyConfirmStart())).append(itemText).append(Strings.buyConfirmMiddle()).append(priceText).append(Strings.buyConfirmEnd()).toString(), new MenuItem(Strings.yesLabel(), this, 1029, data), new MenuItem(Strings.noLabel(), this, 1026, null));
            }
        }
        // 1101 and 1102 buy a single item with the regular and premium price respectively.
        if (id == 1101) {
            GameCanvas.closePopup();
            Item item = (Item)data;
            ServerRequests.getInstance().buyItem((byte)0, item.template.id, (byte)1);
        }
        if (id == 1102) {
            GameCanvas.closePopup();
            Item item = (Item)data;
            ServerRequests.getInstance().buyItem((byte)1, item.template.id, (byte)1);
        }
        // Only reached from the 1028 popup, which appears only when one of the prices is positive,
        // so useItem always sends a request here.
        if (id == 1029) {
            Item item;
            GameScreen.useItem(item = (Item)data, this.buyAmount);
        }
        // Ignored when no row is selected; the chat list is rebuilt so the rows match the
        // shortened vector.
        if (id == 1030) {
            if (this.selectedIndex != -1) {
                this.chatMessages.removeElementAt(this.selectedIndex);
                this.buildChatList();
                this.active = false;
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                this.dragOffset = 0;
                this.extraHeight = 0;
            }
        }
        if (id == 1031) {
            this.chatMessages.removeAllElements();
            this.buildChatList();
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // The confirm item carries the same Info to 1034, which sends the text to info.type.
        if (id == 1032) {
            Info info = (Info)data;
            GameCanvas.shopManager.openWithFormType(new StringBuffer("Tán gẫu với ").append(info.label).toString(), new MenuItem("", this, 1034, data), new MenuItem(Strings.closeLabel(), this, 1026, null), 0);
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer) {
                GameCanvas.shopManager.cardForm.openInput();
            }
        }
        if (id == 1033) {
            Info info = (Info)data;
            ServerRequests.getInstance().sendPlayerAction((byte)1, info.type);
            Toast.show();
        }
        // An empty entry ends with closeDialogs but without closePopup, so the form stays open.
        if (id == 1034) {
            if (GameCanvas.shopManager.cardForm.getText().equals("")) {
                this.closeDialogs();
                return;
            }
            Info info = (Info)data;
            ServerRequests.getInstance().sendChat(info.type, GameCanvas.shopManager.cardForm.getText());
            GameCanvas.closePopup();
        }
        // World chat: 1036 sends the text with target -1 instead of a player id.
        if (id == 1035) {
            GameCanvas.shopManager.openWithFormType("Chat thế giới", new MenuItem("", this, 1036, data), new MenuItem(Strings.closeLabel(), this, 1026, null), 0);
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer) {
                GameCanvas.shopManager.cardForm.openInput();
            }
        }
        if (id == 1036) {
            if (GameCanvas.shopManager.cardForm.getText().equals("")) {
                this.closeDialogs();
                return;
            }
            ServerRequests.getInstance().sendChat(-1, GameCanvas.shopManager.cardForm.getText());
            GameCanvas.closePopup();
        }
        if (id == 1037) {
            Boss boss = (Boss)data;
            ServerRequests.getInstance().sendPlayerAction((byte)1, boss.expValue);
            Toast.show();
        }
        // 1050, 1053 and 1056 send selectedIndex as is, while 1051, 1052, 1054 and 1055 send
        // selectedIndex - 7. For example, row 9 becomes bag slot 2, matching the 7 + rowA.length
        // rows laid out by openSwapMenu.
        if (id == 1050) {
            ServerRequests.getInstance().sendBagAction((byte)5, (byte)this.selectedIndex);
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 1051) {
            ServerRequests.getInstance().sendBagAction((byte)4, (byte)(this.selectedIndex - 7));
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 1052) {
            ServerRequests.getInstance().sendBagAction((byte)1, (byte)(this.selectedIndex - 7));
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 1053) {
            ServerRequests.getInstance().sendBagAction((byte)0, (byte)this.selectedIndex);
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 1054) {
            ServerRequests.getInstance().sendBagAction((byte)6, (byte)(this.selectedIndex - 7));
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 1055) {
            ServerRequests.getInstance().sendBagAction((byte)7, (byte)(this.selectedIndex - 7));
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        if (id == 1056) {
            ServerRequests.getInstance().sendBagAction((byte)7, (byte)this.selectedIndex);
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Unlike the other row actions, this one also resets the whole screen state after sending.
        if (id == 1057) {
            ServerRequests.getInstance().sendUseItem((byte)this.selectedIndex);
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
            this.resetState();
        }
        // Rows 0–6 are not bag entries, so 1058 and 1059 do nothing there.
        if (id == 1058) {
            if (this.selectedIndex - 7 >= 0) {
                ServerRequests.getInstance().sendBanItem((byte)(this.selectedIndex - 7));
                this.active = false;
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                this.dragOffset = 0;
                this.extraHeight = 0;
            }
        }
        if (id == 1059) {
            if (this.selectedIndex - 7 >= 0) {
                ServerRequests.getInstance().sendUseBagItem((byte)(this.selectedIndex - 7));
                this.active = false;
                if (this.scrollPos > this.maxScroll) {
                    this.scrollPos = this.maxScroll;
                }
                this.dragOffset = 0;
                this.extraHeight = 0;
            }
        }
        // With levelBudget at 0 the test fails and no point is spent.
        if (id == 1060 && this.levelBudget - 1 >= 0) {
            --this.levelBudget;
            this.handleAction(1063, null);
        }
        // Applies the bonus locally right after sending, so the total updates without waiting for
        // the server. For example, quantity 5 with bonus 2 becomes 7; 1064 then rebuilds the
        // action menu.
        if (id == 1063) {
            ServerRequests.getInstance().sendEquipFlag((byte)this.selectedIndex);
            this.quantities[this.selectedIndex] = this.quantities[this.selectedIndex] + this.bonusValues[this.selectedIndex];
            this.handleAction(1064, null);
        }
        if (id == 1064) {
            // A fresh menu is built each time, so the increase entry disappears once the last
            // point is spent.
            this.actionMenu = new Menu("cmd action 1-64");
            if (this.levelBudget > 0) {
                this.actionMenu.addElement(new MenuItem("Tăng", this, 1060, null));
            }
        }
        if (id == 1070) {
            Toast.show();
            ServerRequests.getInstance().sendPlayerAction((byte)2, ((Boss)data).expValue);
        }
        if (id == 1072) {
            this.enterState21();
        }
        if (id == 1073) {
            Boss boss = (Boss)data;
            GameCanvas.shopManager.openWithFormType(new StringBuffer("Tán gẫu với ").append(boss.label).toString(), new MenuItem("", this, 1074, boss), new MenuItem(Strings.closeLabel(), this, 1026, null), 0);
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer) {
                GameCanvas.shopManager.cardForm.openInput();
            }
        }
        if (id == 1074) {
            if (GameCanvas.shopManager.cardForm.getText().equals("")) {
                this.closeDialogs();
                return;
            }
            Boss boss = (Boss)data;
            ServerRequests.getInstance().sendChat(boss.expValue, GameCanvas.shopManager.cardForm.getText());
            GameCanvas.closePopup();
        }
        // 1090 and 1091 send room action 1 with sub-codes 0 and 1 for the item's type, then show a
        // waiting popup.
        if (id == 1090) {
            ServerRequests.getInstance().sendRoomAction((byte)1, (byte)0, ((ItemData)data).type);
            GameCanvas.showOkPopup(Strings.waitingNotice());
        }
        if (id == 1091) {
            ServerRequests.getInstance().sendRoomAction((byte)1, (byte)1, ((ItemData)data).type);
            GameCanvas.showOkPopup(Strings.waitingNotice());
        }
        if (id == 1092) {
            Toast.show();
            // in mode 4 the list shows only boss maps, which follow the regular ones
            int bossMaps = 0;
            for (int n2 = 0; n2 < WorldMap.mapFiles.size(); ++n2) {
                MapFile mapFile;
                if ((mapFile = (MapFile)WorldMap.mapFiles.elementAt(n2)).mapName.startsWith("Boss")) {
                    ++bossMaps;
                }
            }
            // For example, with 30 map files of which 4 start with "Boss", row 1 in mode 4 maps to
            // file 30 - 4 + 1 = 27.
            ServerRequests.getInstance().sendMapSelect(WorldMap.getMapFileAt(RoomPanel.mode != 4 ? this.selectedIndex : WorldMap.mapFiles.size() - bossMaps + this.selectedIndex).mapId);
            this.resetState();
        }
        if (id == 1093) {
            ServerRequests.getInstance().sendUseBodyItem((byte)this.selectedIndex);
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Replaces the shared CardEntryMenu with a new one for the room number. Its OK item
        // targets mapPanel with 1095, and its close item comes back here as 1027, which clears
        // dragging.
        if (id == 1094) {
            this.dragging = true;
            GameCanvas.shopManager = new CardEntryMenu();
            MenuItem okItem;
            GameCanvas.shopManager.openWithFormType("Nhập số phòng", okItem = new MenuItem(Strings.okLabel(), GameCanvas.mapPanel, 1095, null), new MenuItem(Strings.closeLabel(), this, 1027, null), 1);
            if (GameUtil.difficulty == 1) {
                GameCanvas.shopManager.cardForm.fallbackButton = "Nhập số phòng";
            }
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer) {
                GameCanvas.shopManager.cardForm.openNumberInput(true, okItem);
            }
        }
        // Closes the popup before reading the text; an empty entry ends without sending.
        if (id == 1095) {
            GameCanvas.closePopup();
            if (GameCanvas.shopManager.cardForm.getText() == null || GameCanvas.shopManager.cardForm.getText().equals("")) {
                this.closeDialogs();
                return;
            }
            final int room = Integer.parseInt(GameCanvas.shopManager.cardForm.getText());
            // The room number travels as a string in the OK item's data, so 1096 can combine it
            // with the zone.
            final MenuItem okItem = new MenuItem(Strings.okLabel(), GameCanvas.mapPanel, 1096, new StringBuffer(String.valueOf(room)).toString());
            (GameCanvas.shopManager = new CardEntryMenu()).openWithFormType("Nhập khu vực", okItem, new MenuItem(Strings.closeLabel(), this, 1027, null), 1);
            GameCanvas.shopManager.cardForm.fallbackButton = "Nhập khu vực";
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer) {
                GameCanvas.shopManager.cardForm.openNumberInput(false, okItem);
            }
        }
        // Parses the room passed through data before checking the zone text.
        if (id == 1096) {
            final int room = Integer.parseInt((String)data);
            GameCanvas.closePopup();
            if (GameCanvas.shopManager.cardForm.getText() == null || GameCanvas.shopManager.cardForm.getText().equals("")) {
                this.closeDialogs();
                return;
            }
            final int zone = Integer.parseInt(GameCanvas.shopManager.cardForm.getText());
            // Encodes room and zone into one number. For example, room 12 and zone 3 give "12003",
            // which keeps them distinct for zones below 1000.
            ServerRequests.getInstance().sendRoomAction((byte)2, (byte)-1, new StringBuffer(String.valueOf(room * 1000 + zone)).toString());
            Toast.show();
        }
        // Bag row index minus 7 gives the slot; a template of type 12 fills the gem slot rowD[1],
        // and anything else fills the item slot rowD[0].
        if (id == 1097) {
            final Item item;
            (item = (Item)data).slotIndex = this.selectedIndex - 7;
            item.selected = true;
            if (item.template.type == 12) {
                Boss.rowD[1] = item;
            } else {
                Boss.rowD[0] = item;
            }
            // Once both slots are filled, the view returns to page 0, resets this menu's counter
            // and restores the remembered selection.
            if (Boss.rowD[0] != null && Boss.rowD[1] != null) {
                this.pageIndex = 0;
                this.counterValues[this.menuType2] = 0;
                this.selectedIndex = this.itemStates[this.pageIndex];
                if (this.menuType2 == 19) {
                    this.itemCount = Boss.rowD.length;
                    this.recalcScroll();
                } else if (this.menuType2 == 20) {
                    if (this.pageIndex == 0) {
                        this.itemCount = Boss.rowD.length;
                    } else {
                        this.setCharItems();
                    }
                    this.recalcScroll();
                }
            }
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Collapses first, then sends the action for the notice's alignX with the toast showing.
        if (id == 7000) {
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
            ServerRequests.getInstance().sendNoticeAction(((Toast)data).alignX);
            Toast.show();
        }
        // Each missing half of the pair gets its own popup and returns without closeDialogs.
        if (id == 1098) {
            if (Boss.rowD[0] == null) {
                GameCanvas.showOkPopup("Vui lòng vào hành trang, chọn vật phẩm có lỗ để đính ngọc");
                return;
            }
            if (Boss.rowD[1] == null) {
                GameCanvas.showOkPopup("Vui lòng vào hành trang, chọn ngọc để đính vào vật phẩm");
                return;
            }
            // Sends the bag slots of the item and the gem, then starts an empty pair.
            ServerRequests.getInstance().sendPairInts(Boss.rowD[0].slotIndex, Boss.rowD[1].slotIndex);
            Boss.rowD = new Item[2];
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Clears the bag entry's selected mark through the slot index stored by 1097 before
        // emptying the pair slot.
        if (id == 1099) {
            Boss.rowA[Boss.rowD[this.selectedIndex].slotIndex].selected = false;
            Boss.rowD[this.selectedIndex] = null;
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        // Undoes 1097 for the given item, choosing the slot by the same type-12 rule.
        if (id == 1100) {
            ((Item)data).selected = false;
            if (((Item)data).template.type == 12) {
                Boss.rowD[1] = null;
            } else {
                Boss.rowD[0] = null;
            }
            this.active = false;
            if (this.scrollPos > this.maxScroll) {
                this.scrollPos = this.maxScroll;
            }
            this.dragOffset = 0;
            this.extraHeight = 0;
        }
        this.closeDialogs();
    }

    /**
     * Without a list, only itemCount is zeroed and scroll and selection keep their values.
     * Otherwise the list is reset to the top before recalcScroll.
     */
    public final void refreshItems() {
        if (this.listA == null) {
            this.itemCount = 0;
            return;
        }
        this.itemCount = this.listA.size();
        this.description = new StringBuffer(String.valueOf(Strings.ownerPrefix())).append(" ").append(this.ownerSlot != null ? this.ownerSlot.name : Boss.instance.nameTag.name).toString();
        this.scrollPos = 0;
        this.scrollY = 0;
        this.selectedIndex = GameCanvas.hasPointer ? -1 : 0;
        this.recalcScroll();
    }

    /**
     * Clears busy and the canvas's pointer, pressed-key and held-key state, so the input that led
     * to the action is not handled again.
     */
    private void closeDialogs() {
        this.busy = false;
        GameCanvas.resetPointerState();
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyHeld();
    }

    /**
     * Picks the regular price (type 0) first, then the premium price (type 1). When neither is
     * positive no request is sent, but the popup is closed anyway; amount is cast to byte.
     */
    private static void useItem(Item item, int amount) {
        if (item.price > 0) {
            ServerRequests.getInstance().buyItem((byte)0, item.template.id, (byte)amount);
        } else if (item.premiumPrice > 0) {
            ServerRequests.getInstance().buyItem((byte)1, item.template.id, (byte)amount);
        }
        GameCanvas.closePopup();
    }

    /**
     * Stores the menu kind, selects menuType2 0, loads the first tab and fills the items.
     */
    public final void openMenu(final byte menu) {
        this.menuType = menu;
        this.menuType2 = 0;
        this.loadTab(0);
        this.initItems();
    }

    /**
     * Kind 18: the first tab lists the boss sets as a top list.
     */
    public final void openSlotMenu() {
        this.menuType2 = 18;
        this.loadTab(0);
        this.openTopList();
    }

    /**
     * Row count is the length of the boss set at pageIndex, so pageIndex must be within bossSets.
     */
    private void openTopList() {
        this.rowHeight = 24;
        this.itemCount = Boss.bossSets[this.pageIndex].length;
        new StringBuffer(">>>> n top ").append(this.pageIndex).append(" = ").append(this.itemCount);
        MathUtil.init();
        this.recalcScroll();
    }

    /**
     * Kind 2: loads the first tab and fills it with skill items.
     */
    public final void openAttachMenu() {
        this.menuType2 = 2;
        this.loadTab(0);
        this.setSkillItems();
    }

    /**
     * Kind 5: loads the first tab and fills it with tab items.
     */
    public final void openSocketMenu() {
        this.menuType2 = 5;
        this.loadTab(0);
        this.setTabItems();
    }

    /**
     * Kind 20. Page 0 shows two rows, the item and gem pair; other pages show seven fixed rows
     * followed by one row per bag slot. The lineup and every bag selection mark are then cleared.
     */
    public final void openSwapMenu() {
        this.menuType2 = 20;
        this.loadTab(0);
        if (this.pageIndex == 0) {
            this.itemCount = 2;
        } else {
            final Item[] rowC = Boss.rowC;
            this.itemCount = 7 + Boss.rowA.length;
        }
        this.recalcScroll();
        for (int i = 0; i < Boss.rowE.length; ++i) {
            Boss.rowE[i] = null;
        }
        for (int j = 0; j < Boss.rowA.length; ++j) {
            if (Boss.rowA[j] != null) {
                Boss.rowA[j].selected = false;
            }
        }
    }

    /**
     * Offers one special command only on the current turn, chosen by the selected player's
     * bossType together with a flag: 4 with flagV, 7 with flagS, 8 with flagU, or 3 with flagT.
     * The bossType values rule out more than one match.
     */
    public final void openContextMenu() {
        this.canDisguise = false;
        this.canTarget = false;
        this.canClone = false;
        this.canStrike = false;
        ActorList actors = BattleScreen.actorList;
        if (ActorList.isCurrentTurn()) {
            if (ActorList.getSelectedPlayer().bossType == 4 && ActorList.getSelectedPlayer().flagV) {
                this.canDisguise = true;
            }
            if (ActorList.getSelectedPlayer().bossType == 7) {
                if (ActorList.getSelectedPlayer().flagS) {
                    this.canTarget = true;
                }
            } else if (ActorList.getSelectedPlayer().bossType == 8) {
                if (ActorList.getSelectedPlayer().flagU) {
                    this.canClone = true;
                }
            } else if (ActorList.getSelectedPlayer().bossType == 3 && ActorList.getSelectedPlayer().flagT) {
                this.canStrike = true;
            }
        }
        // The label array is the special command, an icon toggle whose wording flips with
        // BattleScreen.showDebug, and exit; without a special command only the last two remain.
        if (this.canDisguise) {
            GameScreen.defaultNames = new String[] { "Giả dạng", new StringBuffer(String.valueOf(BattleScreen.showDebug ? "Tắt" : "Bật")).append(" icon").toString(), "Thoát" };
        } else if (this.canTarget) {
            GameScreen.defaultNames = new String[] { "Chọn mục tiêu", new StringBuffer(String.valueOf(BattleScreen.showDebug ? "Tắt" : "Bật")).append(" icon").toString(), "Thoát" };
        } else if (this.canClone) {
            GameScreen.defaultNames = new String[] { "Nhân bản", new StringBuffer(String.valueOf(BattleScreen.showDebug ? "Tắt" : "Bật")).append(" icon").toString(), "Thoát" };
        } else if (this.canStrike) {
            GameScreen.defaultNames = new String[] { "Sấm sét", new StringBuffer(String.valueOf(BattleScreen.showDebug ? "Tắt" : "Bật")).append(" icon").toString(), "Thoát" };
        } else {
            GameScreen.defaultNames = new String[] { new StringBuffer(String.valueOf(BattleScreen.showDebug ? "Tắt" : "Bật")).append(" icon").toString(), "Thoát" };
        }
        // Kind 16: page 0 counts rowF instead of the labels.
        this.menuType2 = 16;
        this.loadTab(0);
        if (this.pageIndex == 0) {
            this.itemCount = Boss.rowF.length;
        } else {
            this.itemCount = GameScreen.defaultNames.length;
        }
        this.recalcScroll();
    }
}
