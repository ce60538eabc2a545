/*
 * A list-style game screen that switches between several modes (items, equipment, targets,
 * monsters, bag, friends, guild, skills, store and a progress list) by setting menuType2, and sets
 * itemCount for each. Most open methods then call loadTab and recalcScroll so the scroll range
 * matches the new row count. The guild views put two rows ahead of the data, so a data row's index
 * is selectedIndex minus 2. Item detail text is built as lines prefixed with "|n|" markup, where
 * an item is first compared stat by stat with the equipped item of the same type. setText wraps
 * that text and sizes the expanded row that paintList later draws under the selected entry.
 */
package game;

import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class GameScreen implements Listener {

    public boolean active2;
    public int offsetX;
    public int slotCount;
    public int panelWidth;
    public int panelHeight;
    private int rowHeight;
    public int scrollPos;
    public int scrollY;
    private int touchStartY;
    private int touchLastY;
    /**
     * Upper bound for scrollY in pixels; updateGuildView clamps it to at least 0 when the content
     * is shorter than the view.
     */
    private int maxScroll;
    /**
     * Saved scroll offsets, one per page; updateGuildView reads the entry at pageIndex only when
     * pageIndex is within the array.
     */
    private int[] savedScrolls;
    private int scrollX;
    private static Image iconImage;
    public static Image bgImage;
    public int menuType2;
    public int pageIndex;
    private String[][] menuEntries;
    private int[] itemIds2;
    public String[][] labels;
    private static String[][] labelsA;
    private static String[][] labelsB;
    private static String[][] labelsC;
    private String[][] cachedLabels;
    private String[][] rowsB;
    public String[][] descriptions;
    private static Image frameImage;
    public int itemCount;
    private Item selectedItem;
    public Slot2[] slotItems;
    public Slot2[] slots;
    public Menu listA;
    public Menu listB;
    public Item[] items;
    public Item[] itemsB;
    private static Image img2;
    private static Image img2b;
    private static Image img3;
    private static Image img4;
    private static Image disabledTileImage;
    private static Image imgHighlight;
    private static Image img6;
    private static Image img7;
    private static Image img2c;
    public static Image arrowImage;
    public static Image coinIcon;
    private static Image headerIcon;
    public static Image backgroundImage;
    private static Image imgGlowA;
    private static Image emptySlotImage;
    public byte curPage;
    public byte kindB;
    public static int columnWidth;
    private static int _leftOffset;
    private int left;
    private int top;
    public int viewWidth;
    private int viewHeight;
    public ScrollPanel handler;
    /**
     * Row index of the selection; in the guild lists the data starts at row 2, and -1 means no row
     * is selected.
     */
    private int selectedIndex;
    private int hoverIndex;
    private boolean pending;
    /**
     * allowEmpty, detailExpanded and inMemberMode pick the guild sub-view, and updateGuildView
     * checks them in that order.
     */
    public boolean allowEmpty;
    public boolean inMemberMode;
    public boolean detailExpanded;
    private String[][] entries;
    private String description;
    public String title;
    /**
     * Extra pixels that rows below the selected one are pushed down by in paintList; setText sets
     * it back to 0.
     */
    private int extraHeight;
    private int dragOffset;
    private String[] names;
    public static Image[] iconImages;
    private int screenWidth;
    private int[] savedBonus;
    private static Image imgFlash;
    private static Image imgGlow;
    private boolean busy;
    public boolean active;
    private Menu actionMenu;
    public ItemPicker dialog;
    private static String[] defaultNames;
    public Menu gemMenu;
    private Menu friendList;
    public Menu bagSprite;
    private Menu infoList;
    private String[] lines;
    /**
     * Pixel height of the selected row with its detail text, computed in setText.
     */
    private int selectedHeight;
    private int lineWidth;
    /**
     * openSkills copies the first six entries, so this array needs at least six values by then.
     */
    public short[] bonusShorts;
    public byte[] bonusValues;
    private boolean hasBonus; // set bonus
    public static String lastMessage;

    /**
     * The row count is not set here; refreshItems runs after loadTab and fills in the list.
     */
    public final void openItems() {
        menuType2 = 6;
        loadTab(0);
        refreshItems();
    }

    public final void openEquipment() {
        menuType2 = 4;
        loadTab(1);
        refreshEquipment();
    }

    /**
     * The target view has a fixed two rows. Every Boss.targets slot is cleared and every non-null
     * marker is deselected, so no earlier choice carries over.
     */
    public final void openTargets() {
        this.menuType2 = 19;
        loadTab(0);
        itemCount = 2;
        recalcScroll();
        for (int i = 0; i < Boss.targets.length; i++) {
            Boss.targets[i] = null;
        }
        for (int i = 0; i < Boss.markers.length; i++) {
            if (Boss.markers[i] != null) {
                Boss.markers[i].selected = false;
            }
        }
    }

    /**
     * Counts the monsters whose name starts with "Boss". On mapType 4 only that count is listed,
     * and on any other map the rest are listed; with 10 monsters of which 3 are bosses, that gives
     * 3 or 7 rows.
     */
    public final void openMonsterList() {
        this.menuType2 = 17;
        loadTab(0);
        int bossCount = 0;
        for (int k = 0; k < MonsterData.monsters.size(); k++) {
            Monster monster = (Monster) MonsterData.monsters.elementAt(k);
            if (monster.name.startsWith("Boss")) {
                bossCount++;
            }
        }
        if (WorldState.mapType != 4) {
            itemCount = MonsterData.monsters.size() - bossCount;
        } else {
            itemCount = bossCount;
        }
        recalcScroll();
    }

    /**
     * The row count comes from bagSprite, so that menu has to be filled before this is called.
     */
    public final void openBag() {
        menuType2 = 8;
        loadTab(0);
        itemCount = bagSprite.size();
        recalcScroll();
    }

    /**
     * The given menu is kept as friendList, and its size becomes the row count.
     */
    public final void setFriendList(Menu friends) {
        this.friendList = friends;
        new StringBuffer("set friend size= ").append(friends.size());
        MathUtil.init();
        menuType2 = 9;
        loadTab(0);
        itemCount = friends.size();
        recalcScroll();
    }

    public static void onShow() {}

    /**
     * Guild info is always requested. The member list and messages are requested only when the
     * player's nameTag exists with an id other than -1. pageIndex is reset before initGuildView,
     * so the first saved scroll offset is the one restored.
     */
    public final void openGuild() {
        menuType2 = 21;
        ServerRequests.getInstance().requestGuildInfo();
        if (Boss.instance.nameTag != null && Boss.instance.nameTag.id != -1) {
            ServerRequests.getInstance().requestMemberList();
            ServerRequests.getInstance().requestMessages((byte) 0);
        }
        loadTab(0);
        pageIndex = 0;
        initGuildView();
        Toast.show();
    }

    /**
     * Rows 0 and 1 are not slots, so index 2 maps to slotItems[0]; with 3 slots, indices 2 to 4
     * are valid and 5 returns null.
     */
    private Slot2 getSelectedSlot() {
        if (selectedIndex < 2) {
            return null;
        }
        if (selectedIndex > slotItems.length + 1) {
            return null;
        }
        return slotItems[selectedIndex - 2];
    }

    /**
     * Uses listA when it is set and listB otherwise, with the same two-row offset and bounds check
     * as getSelectedSlot.
     */
    private Member getSelectedMember() {
        if (selectedIndex < 2) {
            return null;
        }
        if (selectedIndex > (listA != null ? listA.size() : listB.size()) + 1) {
            return null;
        }
        if (listA != null) {
            return (Member) listA.elementAt(selectedIndex - 2);
        }
        return (Member) listB.elementAt(selectedIndex - 2);
    }

    /**
     * Builds markup text of name, role, level, a "--" separator and the note. It is passed without
     * an item, so setText shows no bonus line, and selectedItem is cleared.
     */
    private void showMemberInfo(Member member) {
        String header = "|0|1|" + member.name;
        String roleLine = "\n|1|1|";
        if (member.role == 0) {
            roleLine = "\n|1|1|";
        }
        if (member.role == 1) {
            roleLine = "\n|1|1|";
        }
        if (member.role == 2) {
            roleLine = "\n|0|1|";
        }
        String info = header + roleLine + Member.roleName(member.role);
        info += "\n|3|1|" + member.levelText;
        info += "\n--";
        setText(info + "\n|3|" + Strings.noteLabel() + ": " + member.note, null);
        int[] look = {member.headId, member.bodyId, member.legId};
        selectedItem = null;
    }

    /**
     * The sender line is added only for the first member in listB whose id equals card.memberId;
     * if none matches, the line is left out. Each card line then follows on its own line.
     */
    private void showCardInfo(Card card) {
        String info = "|0|" + card.title;
        info += "\n|1|" + Member.roleName(card.role);
        for (int i = 0; i < listB.size(); i++) {
            Member member = (Member) listB.elementAt(i);
            if (card.memberId == member.id) {
                info += "\n|3|" + Strings.senderLabel() + ": " + member.nickname;
                int[] look = {member.headId, member.bodyId, member.legId};
                break;
            }
        }
        info += "\n--";
        for (int i = 0; i < card.lines.length; i++) {
            info += "\n" + card.lines[i];
        }
        setText(info, null);
    }

    /**
     * Yes and No send action codes 2004 and 2005 back to this listener. On pointer devices drawn
     * at a scale above 1, the dialog's list is reset after it is shown.
     */
    private void showConfirmDialog() {
        game.selnoVo.GameCanvas.shopManager.setup(Strings.confirmTitle(), new MenuItem(Strings.yesText(), this, 2004, null),
                new MenuItem(Strings.noText(), this, 2005, null), 0);
        game.selnoVo.GameCanvas.shopManager.show();
        if (game.selnoVo.GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
            game.selnoVo.GameCanvas.shopManager.list.reset();
        }
    }

    /**
     * Without slots the row count stays 0 and the scroll range is not recomputed.
     */
    private void resetSlots() {
        pending = false;
        itemCount = 0;
        if (slots != null) {
            itemCount = slots.length;
            recalcScroll();
        }
    }

    /**
     * Rows are 24 px tall here. Having a nameTag (a guild) selects the message view, and not
     * having one selects the empty-slot view with a search for "". updateGuildView then recomputes
     * itemCount, and selectedIndex and hoverIndex are left at -1 so nothing is highlighted.
     */
    public final void initGuildView() {
        TrainingScreen.keyPressed = false;
        this.rowHeight = 24;
        MathUtil.init();
        itemCount = 2;
        if (Boss.instance.nameTag != null) {
            this.inMemberMode = true;
            this.detailExpanded = false;
            allowEmpty = false;
        } else {
            this.inMemberMode = false;
            this.detailExpanded = false;
            allowEmpty = true;
        }
        if (Boss.instance.nameTag != null) {
            this.itemCount = Card.entries.size() + 2;
        }
        updateGuildView();
        this.hoverIndex = -1;
        if (Boss.instance.nameTag == null) {
            title = Strings.defaultTitle();
            ServerRequests.getInstance().searchGuild("");
        }
        this.selectedIndex = -1;
    }

    /**
     * Sets the row count and heading from the first true flag among allowEmpty, detailExpanded and
     * inMemberMode, and then picks the option set from guild membership, frameIndex2 and the
     * member count.
     */
    public final void updateGuildView() {
        MathUtil.init();
        if (allowEmpty) {
            itemCount = slotItems == null ? 2 : slotItems.length + 2;
            description = Strings.itemsTitle();
        } else if (detailExpanded) {
            title = "";
            itemCount = listB == null ? 2 : listB.size() + 2;
            description = Strings.membersLabel();
        } else if (inMemberMode) {
            itemCount = Card.entries.size() + 2;
            description = Strings.messagesTitle();
            title = "";
        }
        if (Boss.instance.nameTag == null) {
            entries = new String[][]{Strings.browseOption(), Strings.createOption()};
        } else if (!detailExpanded) {
            if (listB != null && listB.size() > 1) {
                entries = new String[][]{Strings.listOption(), Strings.leaveOption()};
            } else {
                entries = new String[][]{Strings.leaveOption()};
            }
        } else if (Boss.instance.frameIndex2 > 0) {
            entries = new String[][]{Strings.viewOption(), Strings.kickOption()};
        } else if (listB.size() > 1) {
            entries = new String[][]{Strings.viewOption(), Strings.kickOption(), Strings.promoteOption(), Strings.demoteOption()};
        } else {
            entries = new String[][]{Strings.viewOption(), Strings.promoteOption(), Strings.demoteOption()};
        }
        // For example, 12 rows of 24 px in a 200 px view give a maxScroll of 288 - 200 = 88.
        this.maxScroll = itemCount * rowHeight - viewHeight;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // The saved offset for the current page is restored first and then clamped into
        // 0..maxScroll, since the row count may have changed since it was saved.
        if (this.savedScrolls != null && this.pageIndex <= this.savedScrolls.length - 1) {
            this.scrollPos = (this.scrollY = this.savedScrolls[this.pageIndex]);
        }
        if (this.scrollY < 0) {
            this.scrollPos = 0;
            this.scrollY = 0;
        }
        if (this.scrollY > this.maxScroll) {
            this.scrollPos = (this.scrollY = this.maxScroll);
        }
    }

    /**
     * The member list comes from listA here. The scroll goes back to the top, and on pointer
     * devices nothing is preselected, while key devices start on row 0 so there is a row to move
     * from.
     */
    public final void initListView() {
        MathUtil.init();
        this.title = "";
        this.itemCount = listA == null ? 2 : listA.size() + 2;
        this.description = Strings.membersLabel();
        if (Boss.instance.nameTag == null) {
            this.entries = new String[][]{Strings.closeOption()};
        } else if (Boss.instance.frameIndex2 > 0) {
            entries = new String[][]{Strings.viewOption(), Strings.kickOption()};
        } else if (listA.size() > 1) {
            entries = new String[][]{Strings.viewOption(), Strings.kickOption(), Strings.promoteOption(), Strings.demoteOption()};
        } else {
            entries = new String[][]{Strings.viewOption(), Strings.promoteOption(), Strings.demoteOption()};
        }
        this.scrollPos = 0;
        this.scrollY = 0;
        this.selectedIndex = game.selnoVo.GameCanvas.hasPointer ? -1 : 0;
        this.recalcScroll();
    }

    public static void onHide() {}

    /**
     * The first six bonus values are kept in savedBonus before the skill list opens. When active2
     * is true, loadTab and recalcScroll are skipped and only the row count is updated.
     */
    public final void openSkills() {
        loadItemIcons();
        this.screenWidth = MyMidlet.instance.screenWidth;
        this.savedBonus = new int[6];
        for (int i = 0; i < 6; i++) {
            this.savedBonus[i] = bonusShorts[i];
        }
        this.menuType2 = 7;
        itemCount = names.length;
        if (!active2) {
            this.loadTab(0);
            this.recalcScroll();
        }
    }

    /**
     * The store menu is kept in infoList, and its size becomes the row count.
     */
    public final void setStore(final Menu store) {
        this.menuType2 = 15;
        this.loadTab(0);
        infoList = store;
        this.itemCount = infoList.size();
        this.recalcScroll();
    }

    /**
     * Compares the item with the first equipped item in Boss.rowC of the same template type when
     * both have stats, and returns false when there is none. Each shared stat gets increment = new
     * value - equipped value, so ATK 30 against ATK 20 gives +10. A stat the equipped item lacks
     * gets its full value as the increment.
     */
    private boolean mergeStats(Item item) {
        for (int i = 0; i < Boss.rowC.length; i++) {
            if (Boss.rowC[i] != null && Boss.rowC[i].template.type == item.template.type && item.stats != null
                    && Boss.rowC[i].stats != null) {
                ItemStack[] newStats = item.stats;
                ItemStack[] bossStats = Boss.rowC[i].stats;

                for (int a = 0; a < newStats.length; a++) {
                    for (int b = 0; b < bossStats.length; b++) {
                        if (newStats[a] == null || bossStats[b] == null || newStats[a].stat == null || bossStats[b].stat == null)
                            continue;

                        if (newStats[a].stat.id != bossStats[b].stat.id) {
                            // A mismatch on the last equipped stat means no equipped stat had this
                            // id, so the whole value counts as a gain.
                            if (b == bossStats.length - 1) {
                                newStats[a].increment = newStats[a].value;
                            }
                            continue;
                        }

                        //has effect --> increment = new val - old val
                        newStats[a].increment = newStats[a].value - bossStats[b].value;
                        break;
                    }
                }

                // Entries are appended to a copy, so newStats keeps its length while the loops
                // index it.
                ItemStack[] tmp = copyStats(newStats);
                // stats that only the equipped item has are appended, marked as new
                for (int b = 0; b < bossStats.length; b++) {
                    for (int a = 0; a < newStats.length; a++) {
                        if (newStats[a] == null || bossStats[b] == null || newStats[a].stat == null || bossStats[b].stat == null)
                            continue;

                        if (bossStats[b].stat.id == newStats[a].stat.id)
                            break;

                        if (a == newStats.length - 1) {
                            ItemStack t = new ItemStack();
                            t.stat = bossStats[b].stat;
                            t.value = bossStats[b].value;
                            t.increment = -1 * bossStats[b].value;
                            t.isNew = true;

                            // Arrays cannot grow, so a new array one longer is filled with copies
                            // and the new entry goes at the end.
                            ItemStack[] grown = new ItemStack[tmp.length + 1];
                            for (int c = 0; c < tmp.length; c++) {
                                grown[c] = new ItemStack();
                                grown[c].stat = tmp[c].stat;
                                grown[c].value = tmp[c].value;
                                grown[c].increment = tmp[c].increment;
                                grown[c].isNew = tmp[c].isNew;
                            }
                            grown[grown.length - 1] = t;
                            tmp = grown;
                        }
                    }
                }
                // The merged list replaces item.stats as fresh ItemStack objects, so the stat
                // array passed in is no longer referenced by the item.
                item.stats = copyStats(tmp);

                return true;
            }
        }

        return false;
    }

    /**
     * Finds the first entry whose stat is the same object as rs.stat, using reference equality. If
     * none matches, the input array is returned unchanged; otherwise a new array without that
     * entry is returned, so [A,B,C] with B removed gives [A,C].
     */
    private static ItemStack[] removeStat(ItemStack[] a, ItemStack rs) {
        int eIndex = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i].stat == rs.stat) {
                eIndex = i;
                break;
            }
            if (i == a.length - 1)
                return a;
        }

        ItemStack[] res = new ItemStack[a.length - 1];
        for (int i = 0; i < res.length; i++) {
            if (i < eIndex)
                res[i] = a[i];
            else
                res[i] = a[i + 1];
        }

        return res;
    }

    /**
     * Each ItemStack is new, but the stat objects are shared with the source. This is why
     * removeStat's reference comparison still matches entries across copies.
     */
    private static ItemStack[] copyStats(ItemStack[] stats) {
        ItemStack[] ret = new ItemStack[stats.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new ItemStack();
            ret[i].stat = stats[i].stat;
            ret[i].value = stats[i].value;
            ret[i].increment = stats[i].increment;
            ret[i].isNew = stats[i].isNew;
        }

        return ret;
    }

    /**
     * Entries marked isNew by an earlier mergeStats call are removed first, so opening the same
     * item again does not stack appended stats; stat ids 15, 16 and 17 are exempt from this
     * removal. Those three ids are also left out of the text.
     */
    private void showSkillInfo(Item item) {
        String info = "";
        if (item.stats != null) {

            ItemStack[] addStats = copyStats(item.stats);
            for (int i = 0; i < item.stats.length; i++) {
                if (item.stats[i].stat.id != 15 &&
                        item.stats[i].stat.id != 16 &&
                        item.stats[i].stat.id != 17) {
                    if (item.stats[i].isNew)
                        addStats = removeStat(addStats, item.stats[i]);
                }
            }
            item.stats = copyStats(addStats);

            boolean alreadyMerged = mergeStats(item);
            for (int i = 0; i < item.stats.length; i++) {
                if (item.stats[i].stat.id != 15 &&
                        item.stats[i].stat.id != 16 &&
                        item.stats[i].stat.id != 17) {

                    // Without a comparison each stat is shown plainly. With one, a gain uses
                    // prefix 1, a loss prefix 7 and no change prefix 0, so ATK 30 with +10 reads
                    // "ATK 30 (+10)". A "+" is added only for gains because a negative increment
                    // already carries its minus sign.
                    if (!alreadyMerged) {
                        String stats = item.stats[i].getText();
                        if (stats.equals("")) continue;

                        if (i != 0) info += "\n";
                        info += "|0|0|" + stats;
                    } else {
                        String stats = "";
                        if (item.stats[i].isNew)
                            stats = item.stats[i].getNewText();
                        else if (item.stats[i].increment != 0)
                            stats = item.stats[i].getText() + " (" + (item.stats[i].increment > 0 ? "+" : "") + item.stats[i].increment + ")";
                        else
                            stats = item.stats[i].getText();

                        if (stats.equals("")) continue;
                        if (i != 0) info += "\n";
                        if (item.stats[i].increment > 0)
                            info += ("|1|0|" + stats);
                        else if (item.stats[i].increment < 0)
                            info += ("|7|0|" + stats);
                        else
                            info += ("|0|0|" + stats);
                    }
                }
            }
        }

        // The required level line, a "--" separator and the template description are appended
        // after the stat lines.
        info += "\n|0|0|C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: " + (item.template.level);
        info += "\n--";
        info += "\n|3|" + item.template.description;
        setText(info, item);
    }

    /**
     * The body is wrapped to the view width minus 60 px and gets one markup line per wrapped line,
     * followed by level, member count over maximum, and the time formatted from milliseconds.
     */
    private void showChat(Slot2 d) {
        String info = "|0|" + d.title;

        String[] text = Font.body.wrapText(d.body, viewWidth - 60);
        for (int i = 0; i < text.length; i++) {
            info += "\n|1|" + text[i];
        }

        info += "\n--";

        info += "\n|0|" + Strings.levelLabel() + ": " + d.level;
        info += "\n|0|" + Strings.membersLabel() + ": " + d.count + "/" + d.max;

        info += "\n|3|" + (Strings.timeLabel()) + ": " + EffectData.formatMillis(d.time);

        new StringBuffer("chat= ").append(info);
        MathUtil.init();
        setText(info, null);
    }

    /**
     * Each wrapped line adds 12 px, and a non-empty actionMenu adds 33 px for its buttons. For
     * example, 5 lines with rowHeight 24 and actions give 60 + 33 + 24 = 117, and an item with
     * plusLevel above 0 adds 10 more and sets hasBonus. actionMenu must be non-null here.
     */
    private void setText(String text, Item item) {
        lines = Font.detail.wrapText(text, lineWidth - 10);
        if (actionMenu.size() > 0) selectedHeight = lines.length * 12 + 33 + rowHeight;
        else selectedHeight = lines.length * 12 + rowHeight;

        if (item != null) {
            if (item.plusLevel > 0) {
                selectedHeight += 10;
                hasBonus = true;
            } else hasBonus = false;
        } else hasBonus = false;

        buildMenuLabels();

        // dragOffset holds how far the detail row is taller than a normal row, 117 - 23 = 94 in
        // the example above, and extraHeight restarts from 0.
        extraHeight = 0;
        dragOffset = selectedHeight - (rowHeight - 1);
    }

    public static int getZero() {
        return 0;
    }

    public static void logText(int i, String note) {
        if (note != null && !note.equals("")) {
            new StringBuffer(String.valueOf(Strings.idLabel())).append(" ").append(note);
            return;
        }
        new StringBuffer(String.valueOf(Strings.idLabel())).append(" ").append(i);
        new StringBuffer(String.valueOf(i));
    }

    /**
     * The entry at n must be a Config, otherwise the cast throws ClassCastException.
     */
    public final void setEntryText(final int n, final String text) {
        ((Config) bagSprite.elementAt(n)).text = text;
    }

    /**
     * The picker is created once and reused. It takes the current selection of the shop list
     * before it is shown.
     */
    public final void ensureNav() {
        if (this.dialog == null) {
            this.dialog = new ItemPicker();
        }
        this.dialog.selected = game.selnoVo.GameCanvas.shopManager.list.getSelected();
        this.dialog.show(false);
    }

    /**
     * rowHeight is set after loadTab and before recalcScroll, so the scroll range is computed with
     * 50 px rows that leave room for stars, a bar and text lines.
     */
    public final void enterState22() {
        this.menuType2 = 22;
        this.loadTab(0);
        this.rowHeight = 50;
        this.itemCount = gemMenu.size();
        this.recalcScroll();
    }

    /**
     * Only the visible rows are drawn; with scrollY 120, rowHeight 50 and viewHeight 200, rows 2
     * to 6 are drawn, and lastIdx is capped at the menu size.
     */
    private void paintList(ScaledGraphics scr) {
        int firstIdx = scrollY / rowHeight;
        int lastIdx = (scrollY + viewHeight) / rowHeight + 1;

        if (firstIdx < 0) {
            firstIdx = 0;
        }
        if (lastIdx > gemMenu.size()) {
            lastIdx = gemMenu.size();
        }
        scr.setClip(left, top, viewWidth, viewHeight);
        scr.translate(0, -scrollY);

        for (int i = firstIdx; i < lastIdx; i++) {
            Toast t = (Toast) gemMenu.elementAt(i);

            int itemX = left;
            int itemY = top + i * rowHeight;
            int itemH = rowHeight - 1;
            int textX = left + 32;
            int rowY = top + i * rowHeight;
            int textW = viewWidth - 32;
            int rowH = rowHeight - 1;
            Font font = Font.plain;

            // The selected row uses its expanded height and bold text, and its clip grows by
            // extraHeight so the detail panel can show.
            if (i == selectedIndex) {
                rowH = selectedHeight;
                font = Font.bold;
                scr.setClip(2 + offsetX, rowY, viewWidth, itemH + extraHeight);
            }
            // Rows after the selected one shift down by extraHeight so they do not overlap the
            // expanded row.
            if (i > selectedIndex) {
                itemY += extraHeight;
                rowY += extraHeight;
            }

            int bg;
            if (i == selectedIndex) {
                bg = 24725;
            } else {
                bg = 11657202;
            }
            scr.setColor(bg);
            scr.fillRect(2 + offsetX, rowY, columnWidth, rowH);

            // One star is drawn per level, cut from a 12x14 region of iconImage and spaced 10 px
            // apart.
            for (int a = 0; a < t.stars; a++) {
                scr.drawRegionAt(iconImage, 0, 14, 12, 14, 0, itemX + 9 + a * 10, itemY + 10, 3);
            }

            (i != selectedIndex ? Font.normal : Font.highlight).drawString(scr, t.text, left + _leftOffset, rowY + 1, 2);

            int barX = left + _leftOffset - 50;
            int progress = t.progress;
            int barY = rowY + 14;
            // frame of the progress bar, then its filled part
            TrainingScreen.drawBar(TrainingScreen.barFrameLeft, TrainingScreen.barFrameMiddle, TrainingScreen.barFrameRight,
                    barX, barY, 100, scr);
            Image fillLeft = TrainingScreen.barFillLeft;
            Image fillMiddle = TrainingScreen.barFillMiddle;
            Image fillRight = TrainingScreen.barFillRight;
            float fillY = barY;
            float fillX = barX;
            int filled = 0;
            // The 100 px bar fills from pieces: the left cap covers 0 to 15 px, the four middle
            // steps cover 15 to 75 in 15 px parts, a 10 px part covers 75 to 85 and the right cap
            // covers 85 to 100. A progress of 40 draws the cap to 15, a full part to 30 and 10 px
            // to 40.
            for (int step = 15; step <= 70; step += 15) {
                filled += 15;
                if (filled < progress) {
                    scr.drawRegionFloat(fillMiddle, 0, 0, progress - filled > 15 ? 15 : progress - filled, 7, 0,
                            fillX + filled, fillY, 0);
                }
            }
            if (fillMiddle == TrainingScreen.barFrameMiddle) {
                if (75 < progress) {
                    scr.drawRegionFloat(fillMiddle, 0, 0, progress - 75 > 10 ? 10 : progress - 75, 8, 0, fillX + 75.0F, fillY, 0);
                }
            } else if (75 < progress) {
                scr.drawRegionFloat(fillMiddle, 0, 0, progress - 75 > 10 ? 10 : progress - 75, 7, 0, fillX + 75.0F, fillY, 0);
            }
            if (progress > 0) {
                scr.drawRegionFloat(fillLeft, 0, 0, progress > 15 ? 15 : progress, 7, 0, fillX + 0.0F, fillY, 0);
            }
            if (85 < progress) {
                scr.drawRegionFloat(fillRight, 0, 0, progress - 85 > 15 ? 15 : progress - 85, 7, 0, fillX + 85.0F, fillY, 0);
            }

            // The current and total counts are drawn centred across the view.
            Font.bold.drawString(scr, t.current + "/" + t.total, left + (viewWidth >> 1), rowY + 12, 2);

            // The reward number is right-aligned just left of the coin icon.
            font.drawString(scr, t.reward + "", textX + textW - 17, rowY + 5, 1);
            scr.drawImage(coinIcon, textX + textW - 16, rowY + 1, 0);

            for (int line = 0; line < t.lines.length; line++) {
                font.drawString(scr, t.lines[line], left + _leftOffset, rowY + 24 + line * 12, 2);
            }

            // The detail panel is drawn under the selected row. The translation is then reset to
            // the origin and the horizontal scroll, offsetX, clip and vertical scroll are applied
            // again, so later rows use the same coordinates as earlier ones.
            if (i == selectedIndex) {
                drawDetailPanel(scr, 2 + offsetX, rowY + rowHeight - 1);
                scr.translate(-scr.getOriginX(), -scr.getOriginY());
                scr.translate(-scrollX, 0);
                scr.translate(offsetX, 0);
                scr.setClip(-1000, -1000, 2000, 2000);
                scr.setClip(left, top, viewWidth, viewHeight);
                scr.translate(0, -scrollY);
            }
        }
    }

    // release some memory
    public static void clears() {
        // Only static fields are cleared. paintList reads coinIcon, iconImage, columnWidth and
        // _leftOffset, so these must be set again before the list is painted, or row fills will
        // have zero width.
        iconImage = null;
        bgImage = null;
        labelsA = null;
        labelsB = null;
        labelsC = null;
        frameImage = null;
        img2 = null;
        img2b = null;
        img3 = null;
        img4 = null;
        disabledTileImage = null;
        imgHighlight = null;
        img6 = null;
        img7 = null;
        img2c = null;
        arrowImage = null;
        coinIcon = null;
        headerIcon = null;
        backgroundImage = null;
        imgGlowA = null;
        emptySlotImage = null;
        columnWidth = 0;
        _leftOffset = 0;
        iconImages = null;
        imgFlash = null;
        imgGlow = null;
        defaultNames = null;
        lastMessage = null;
    }
}
