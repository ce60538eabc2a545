package unnamed;

import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

// This file is one piece of the GameMenu class. It holds the menu's mode switching, the
// clan and item info text building, the merging and display of item stats, and the drawing
// of the scrolling notice list. The members below are declared in other pieces of the class
// and are used by the code here:
//   private void applyMode(int)
//   private void resetScroll()
//   private void initSpecialItems()
//   public final void initChatList()
//   public static void loadItemIcons()
//   private void wrapMenuLines()
//   private void drawDialog(ScaledGraphics, int, int)
public final class GameMenu implements Screen {
	public boolean active2;
	public int leftInset;
	public int topInset;
	public int panelWidth;
	public int panelHeight;
	private int rowHeight;
	public int scrollOffset;
	public int scrollOffset2;
	private int dragStartY;
	private int dragLastY;
	private int maxScroll;
	private int[] scrollMap;
	private int scrollX;
	private static Image iconImage;
	public static Image backgroundImage;
	public int mode2;
	public int tabIndex;
	private String[][] menuRows;
	private int[] columnOffsets;
	public String[][] menuTexts;
	private static String[][] sharedLabelTable;
	private static String[][] hintLabels;
	private static String[][] buttonLabels;
	private String[][] optionLabels;
	private String[][] detailLabels;
	public String[][] tabLabels;
	private static Image barImage;
	public int itemCount;
	private Item selectedItem;
	public ItemSlot[] cards;
	public ItemSlot[] slots;
	public ObjectList primaryList;
	public ObjectList secondaryList;
	public Item[] shopItems;
	public Item[] ownedItems;
	private static Image frameImage;
	private static Image headerImage;
	private static Image highlightSlotImage;
	private static Image itemIcon;
	private static Image disabledSlotImage;
	private static Image iconRight;
	private static Image cornerImage;
	private static Image borderImage;
	private static Image arrowImage;
	public static Image badgeImage;
	public static Image altBadgeImage;
	private static Image bgImage2;
	public static Image flashIcon;
	private static Image alertIconA;
	private static Image emptySlotImage;
	public byte selectType;
	public byte selectSubType;
	public static int rowWidth;
	private static int panelBaseHeight;
	private int listX;
	private int originY;
	public int clipWidth;
	private int viewHeight;
	public PlayerProfile profile;
	private int selectedIndex;
	private int hoverRow;
	private boolean active;
	public boolean inGuild;
	public boolean dirty;
	public boolean chatMode;
	private String[][] categoryRows;
	private String title;
	public String statusText;
	private int bodyOffset;
	private int bodyTarget;
	private String[] entryNames;
	public static Image[] icons;
	private int savedPoints;
	private int[] savedStats;
	private static Image gemImage;
	private static Image coinImage;
	private boolean touched;
	public boolean labClosing;
	private ObjectList actionButtons;
	public ScrollMenu2 dialog;
	private static String[] cachedLabels;
	public ObjectList headerLabel;
	private ObjectList friendList;
	public ObjectList chatLog;
	private ObjectList hintLabel;
	private String[] lines;
	private int selectedHeight;
	private int bottomBound;
	public short[] baseStats;
	public byte[] statLevels;
	private boolean hasBonus;
	public static String currentLabel;

	public final void openChat() {
		mode2 = 6;
		applyMode(0);
		initChatList();
	}

	public final void openSpecialItems() {
		mode2 = 4;
		applyMode(1);
		initSpecialItems();
	}

	public final void openSlotPicker() {
		mode2 = 19;
		applyMode(0);
		itemCount = 2;
		resetScroll();
		for (int i = 0; i < GameData.selectedSlots.length; i++)
			GameData.selectedSlots[i] = null;
		for (int i = 0; i < GameData.itemSlots.length; i++) {
			if (GameData.itemSlots[i] != null)
				GameData.itemSlots[i].selected = false;
		}
	}

	public final void openMapList() {
		mode2 = 17;
		applyMode(0);
		int bossCount = 0;
		for (int i = 0; i < MapData.mapFiles.size(); i++) {
			MapFile mapFile = (MapFile) MapData.mapFiles.elementAt(i);
			if (mapFile.mapName.startsWith("Boss"))
				bossCount++;
		}
		// menu level 4 lists only the boss maps, the others only the ordinary ones
		if (BattleScreen.menuLevel != 4)
			itemCount = MapData.mapFiles.size() - bossCount;
		else
			itemCount = bossCount;
		resetScroll();
	}

	public final void openChatLog() {
		mode2 = 8;
		applyMode(0);
		itemCount = chatLog.size();
		resetScroll();
	}

	// set list friend
	public final void setFriendList(ObjectList friendList) {
		this.friendList = friendList;
		new StringBuffer("set friend size= ").append(friendList.size());
		MathUtil.noOp();
		mode2 = 9;
		applyMode(0);
		itemCount = friendList.size();
		resetScroll();
	}

	public static void reset2() {
	}

	public final void openClanScreen() {
		mode2 = 21;
		ServerCommands.getInstance().sendDisband();
		if (GameData.player.clan != null && GameData.player.clan.id != -1) {
			ServerCommands.getInstance().sendLeaveClanNow();
			ServerCommands.getInstance().sendClanShopPage((byte) 0);
		}
		applyMode(0);
		tabIndex = 0;
		resetLayout();
		Notice.show();
	}

	// the first two rows are menu rows, the cards follow them
	private ItemSlot getSelectedMessage() {
		if (selectedIndex < 2)
			return null;
		else if (selectedIndex > cards.length + 1)
			return null;

		return cards[selectedIndex - 2];
	}

	private TradeItem getSelectedItem2() {
		if (selectedIndex < 2)
			return null;
		else if (selectedIndex > (primaryList != null ? primaryList.size() : secondaryList.size()) + 1)
			return null;

		if (primaryList != null)
			return (TradeItem) primaryList.elementAt(selectedIndex - 2);

		return (TradeItem) secondaryList.elementAt(selectedIndex - 2);
	}

	private void showTradeInfo(TradeItem tradeItem) {
		String info = new StringBuffer("|0|1|").append(tradeItem.displayName).toString();
		String color = "\n|1|1|";
		if (tradeItem.role == 0)
			color = "\n|1|1|";
		if (tradeItem.role == 1)
			color = "\n|1|1|";
		if (tradeItem.role == 2)
			color = "\n|0|1|";

		info = new StringBuffer(String.valueOf(info)).append(color)
				.append(TradeItem.roleName(tradeItem.role)).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|1|").append(tradeItem.rankName).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|")
				.append(Strings.contributionLabel()).append(": ").append(tradeItem.points)
				.toString();
		showText(info, null);
		int[] stats = new int[] { tradeItem.headId, tradeItem.bodyId, tradeItem.legId };
		selectedItem = null;
	}

	private void showQuestInfo(EquipEntry questEntry) {
		String info = new StringBuffer("|0|").append(questEntry.title).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|1|").append(TradeItem.roleName(questEntry.senderRole))
				.toString();
		// add the name of the member who sent the entry
		for (int i = 0; i < secondaryList.size(); i++) {
			TradeItem tradeItem = (TradeItem) secondaryList.elementAt(i);
			if (questEntry.senderId != tradeItem.id)
				continue;
			info = new StringBuffer(String.valueOf(info)).append("\n|3|")
					.append(Strings.senderLabel()).append(": ").append(tradeItem.userName)
					.toString();
			int[] cost = new int[] { tradeItem.headId, tradeItem.bodyId, tradeItem.legId };
			break;
		}

		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		for (int i = 0; i < questEntry.lines.length; i++)
			info = new StringBuffer(String.valueOf(info)).append("\n").append(questEntry.lines[i])
					.toString();

		showText(info, null);
	}

	private void showConnectDialog() {
		selnoVo.GameCanvas.messageBox.setContent(Strings.confirmQuestion(),
				new Button(Strings.yesText(), this, 2004, null), new Button(Strings.noText(), this, 2005, null), 0);
		selnoVo.GameCanvas.messageBox.show();
		if (selnoVo.GameCanvas.hasPointer && ScaledGraphics.scale > 1)
			selnoVo.GameCanvas.messageBox.textField.requestFocus();
	}

	private void refreshPending() {
		active = false;
		itemCount = 0;
		if (slots != null) {
			itemCount = slots.length;
			resetScroll();
		}
	}

	public final void resetLayout() {
		TrainingScreen.inputLocked = false;
		rowHeight = 24;
		MathUtil.noOp();
		itemCount = 2;
		if (GameData.player.clan != null) {
			dirty = true;
			chatMode = false;
			inGuild = false;
		} else {
			dirty = false;
			chatMode = false;
			inGuild = true;
		}
		if (GameData.player.clan != null)
			itemCount = EquipEntry.messages.size() + 2;

		updateLayout();
		hoverRow = -1;
		if (GameData.player.clan == null) {
			statusText = Strings.loadingText();
			ServerCommands.getInstance().sendClanSearch("");
		}
		selectedIndex = -1;
	}

	public final void updateLayout() {
		MathUtil.noOp();
		if (inGuild) {
			itemCount = cards == null ? 2 : cards.length + 2;
			title = Strings.clanListTitle();
		} else if (chatMode) {
			statusText = "";
			itemCount = secondaryList == null ? 2 : secondaryList.size() + 2;
			title = Strings.membersLabel();
		} else if (dirty) {
			itemCount = EquipEntry.messages.size() + 2;
			title = Strings.messagesTitle();
			statusText = "";
		}

		if (GameData.player.clan == null)
			categoryRows = new String[][] { Strings.searchClanOption(), Strings.createClanOption() };
		else if (!chatMode) {
			if (secondaryList.size() > 1)
				categoryRows = new String[][] { Strings.membersOption(), Strings.leaveClanOption() };
			else
				categoryRows = new String[][] { Strings.leaveClanOption() };
		} else {
			if (GameData.player.clanRole > 0)
				categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption() };
			else if (secondaryList.size() > 1)
				categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption(), Strings.inviteOption(),
						Strings.settingsOption() };
			else
				categoryRows = new String[][] { Strings.infoOption(), Strings.inviteOption(),
						Strings.settingsOption() };
		}

		maxScroll = itemCount * rowHeight - viewHeight;
		if (maxScroll < 0)
			maxScroll = 0;
		if (scrollMap != null && tabIndex <= scrollMap.length - 1)
			scrollOffset2 = scrollOffset = scrollMap[tabIndex];
		if (scrollOffset2 < 0)
			scrollOffset2 = scrollOffset = 0;
		if (scrollOffset2 > maxScroll)
			scrollOffset2 = scrollOffset = maxScroll;
	}

	public final void showMemberList() {
		MathUtil.noOp();
		statusText = "";
		itemCount = primaryList == null ? 2 : primaryList.size() + 2;
		title = Strings.membersLabel();
		if (GameData.player.clan == null)
			categoryRows = new String[][] { Strings.backOption() };
		else if (GameData.player.clanRole > 0)
			categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption() };
		else if (primaryList.size() > 1)
			categoryRows = new String[][] { Strings.infoOption(), Strings.chatOption(), Strings.inviteOption(),
					Strings.settingsOption() };
		else
			categoryRows = new String[][] { Strings.infoOption(), Strings.inviteOption(), Strings.settingsOption() };

		scrollOffset = 0;
		scrollOffset2 = 0;
		selectedIndex = selnoVo.GameCanvas.hasPointer ? -1 : 0;
		resetScroll();
	}

	public static void clearState() {
	}

	// keeps the current points and stats so that changes can be compared against them
	public final void openLoading() {
		loadItemIcons();
		savedPoints = MyMidlet.instance.freePoints;
		savedStats = new int[6];
		for (int i = 0; i < 6; i++)
			savedStats[i] = baseStats[i];

		mode2 = 7;
		itemCount = entryNames.length;
		if (!active2) {
			applyMode(0);
			resetScroll();
		}
	}

	public final void setOptionList(ObjectList list) {
		mode2 = 15;
		applyMode(0);
		hintLabel = list;
		itemCount = hintLabel.size();
		resetScroll();
	}

	// compares the item's stats with those of the equipped item of the same kind
	private boolean mergeStats(Item item) {

		for (int i = 0; i < GameData.equippedItems.length; i++) {
			if (GameData.equippedItems[i] == null)
				continue;
			if (GameData.equippedItems[i].template.id == item.template.id && item.stats != null
					&& GameData.equippedItems[i].stats != null) {
				ItemSlot2[] stats1 = item.stats;
				ItemSlot2[] stats2 = GameData.equippedItems[i].stats;

				for (int j = 0; j < stats1.length; j++) {
					for (int k = 0; k < stats2.length; k++) {
						if (stats1[j] == null || stats2[k] == null || stats1[j].type == null
								|| stats2[k].type == null)
							continue;
						if (stats1[j].type.id == stats2[k].type.id) {
							stats1[j].delta = stats1[j].value - stats2[k].value;
							break;
						}
						if (k != stats2.length - 1)
							continue;
						stats1[j].delta = stats1[j].value;
					}
				}

				// stats only the equipped item has are added as lost ones
				ItemSlot2[] newStats = copyStats(stats1);
				for (int j = 0; j < stats2.length; j++) {
					for (int k = 0; k < stats1.length; k++) {
						if (stats1[k] == null || stats2[j] == null || stats1[k].type == null
								|| stats2[j].type == null)
							continue;
						if (stats2[j].type.id == stats1[k].type.id)
							break;
						if (k != stats1.length - 1)
							continue;
						ItemSlot2 extraStat = new ItemSlot2();
						extraStat.type = stats2[j].type;
						extraStat.value = stats2[j].value;
						extraStat.delta = -1 * stats2[j].value;
						extraStat.enabled = true;
						ItemSlot2[] tempArray = newStats;
						ItemSlot2[] expanded = new ItemSlot2[newStats.length + 1];
						for (int l = 0; l < tempArray.length; l++) {
							expanded[l] = new ItemSlot2();
							expanded[l].type = tempArray[l].type;
							expanded[l].value = tempArray[l].value;
							expanded[l].delta = tempArray[l].delta;
							expanded[l].enabled = tempArray[l].enabled;
						}

						expanded[expanded.length - 1] = extraStat;
						newStats = expanded;
					}

				}

				item.stats = copyStats(newStats);

				return true;
			}
		}

		return false;
	}

	private static ItemSlot2[] removeStat(ItemSlot2[] stats, ItemSlot2 targetStat) {
		int targetIndex = 0;
		for (int i = 0; i < stats.length; i++) {
			if (stats[i].type == targetStat.type) {
				targetIndex = i;
				break;
			}
			if (i == stats.length - 1)
				return stats;
		}

		ItemSlot2[] reducedStats = new ItemSlot2[stats.length - 1];
		for (int i = 0; i < reducedStats.length; i++) {
			if (i < targetIndex)
				reducedStats[i] = stats[i];
			else
				reducedStats[i] = stats[i + 1];
		}

		return reducedStats;
	}

	private static ItemSlot2[] copyStats(ItemSlot2[] stats) {
		ItemSlot2[] copiedStats = new ItemSlot2[stats.length];

		for (int i = 0; i < stats.length; i++) {
			copiedStats[i] = new ItemSlot2();
			copiedStats[i].type = stats[i].type;
			copiedStats[i].value = stats[i].value;
			copiedStats[i].delta = stats[i].delta;
			copiedStats[i].enabled = stats[i].enabled;
		}

		return copiedStats;
	}

	// stats of types 15, 16 and 17 are not listed
	private void showItemInfo2(Item item) {
		String info = "";

		if (item.stats != null) {
			ItemSlot2[] stats = copyStats(item.stats);
			for (int i = 0; i < item.stats.length; i++) {
				if (item.stats[i].type.id == 15 || item.stats[i].type.id == 16 || item.stats[i].type.id == 17)
					continue;
				if (!item.stats[i].enabled)
					continue;
				stats = removeStat(stats, item.stats[i]);
			}

			item.stats = copyStats(stats);
			boolean bMergeSuccess = mergeStats(item);
			for (int i = 0; i < item.stats.length; i++) {
				if (item.stats[i].type.id == 15 || item.stats[i].type.id == 16 || item.stats[i].type.id == 17)
					continue;
				if (!bMergeSuccess) {
					String translatedString = item.stats[i].formatValue();
					if (translatedString.equals("")) {
						continue;
					}
					if (i != 0) {
						info = new StringBuffer(String.valueOf(info)).append("\n").toString();
					}

					info = new StringBuffer(String.valueOf(info)).append("|0|0|").append(translatedString)
							.toString();
					continue;
				}

				String translatedString = "";
				if (item.stats[i].enabled) {
					translatedString = item.stats[i].formatDelta();
				} else if (item.stats[i].delta != 0) {
					translatedString = new StringBuffer(String.valueOf(item.stats[i].formatValue()))
							.append(" (").append(item.stats[i].delta > 0 ? "+" : "").append(item.stats[i].delta)
							.append(")").toString();
				} else {
					translatedString = item.stats[i].formatValue();
				}

				if (translatedString.equals("")) {
					continue;
				}
				if (i != 0) {
					info = new StringBuffer(String.valueOf(info)).append("\n").toString();
				}

				if (item.stats[i].delta > 0) {
					info = new StringBuffer(String.valueOf(info)).append("|1|0|").append(translatedString)
							.toString();
				} else if (item.stats[i].delta < 0) {
					info = new StringBuffer(String.valueOf(info)).append("|7|0|").append(translatedString)
							.toString();
				} else {
					info = new StringBuffer(String.valueOf(info)).append("|0|0|").append(translatedString)
							.toString();
				}
			}
		}
		info = new StringBuffer(String.valueOf(info)).append("\n|0|0|C\u1ea5p \u0111\u1ed9 y\u00eau c\u1ea7u: ")
				.append(item.template.requiredLevel).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|").append(item.template.description).toString();

		showText(info, item);
	}

	private void showMessage(ItemSlot slot) {
		String info = new StringBuffer("|0|").append(slot.name).toString();
		String[] message = BitFont.chatFont.wrapText(slot.description, clipWidth - 60);
		for (int i = 0; i < message.length; i++) {
			info = new StringBuffer(String.valueOf(info)).append("\n|1|").append(message[i]).toString();
		}

		info = new StringBuffer(String.valueOf(info)).append("\n--").toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|0|").append(Strings.leaderLabel())
				.append(": ").append(slot.leaderName).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|0|").append(Strings.membersLabel())
				.append(": ").append(slot.memberCount).append("/").append(slot.maxMembers).toString();
		info = new StringBuffer(String.valueOf(info)).append("\n|3|").append(Strings.createdLabel())
				.append(": ").append(EffectResource.formatDate(slot.createdDate)).toString();

		new StringBuffer("chat= ").append(info);
		MathUtil.noOp();
		showText(info, null);
	}

	private void showText(String infoText, Item item) {
		lines = BitFont.infoFont.wrapText(infoText, bottomBound - 10);
		// leave room for the action buttons when there are any
		if (actionButtons.size() > 0) {
			selectedHeight = lines.length * 12 + 33 + rowHeight;
		} else {
			selectedHeight = lines.length * 12 + rowHeight;
		}
		if (item != null) {
			if (item.bonusLevel > 0) {
				selectedHeight += 10;
				hasBonus = true;
			} else {
				hasBonus = false;
			}
		} else {
			hasBonus = false;
		}
		wrapMenuLines();
		bodyOffset = 0;
		bodyTarget = selectedHeight - (rowHeight - 1);
	}

	public static int getTextOffset() {
		return 0;
	}

	public static void logMessage(int type, String message) {
		if (message == null || message.equals("")) {
			new StringBuffer(String.valueOf(Strings.errorLabel()))
					.append(" ").append(type);
			new StringBuffer(String.valueOf(type));
		} else {
			new StringBuffer(String.valueOf(Strings.errorLabel()))
					.append(" ").append(message);
		}
	}

	public final void setLabel(int index, String label) {
		ItemInfo2 chatItem = (ItemInfo2) chatLog.elementAt(index);

		chatItem.title = label;
	}

	public final void ensureDialog() {
		if (dialog == null) {
			dialog = new ScrollMenu2();
		}

		dialog.selectedValue = selnoVo.GameCanvas.messageBox.textField.getText();
		dialog.layout(false);
	}

	public final void openSellList() {
		mode2 = 22;
		applyMode(0);
		rowHeight = 50;
		itemCount = headerLabel.size();
		resetScroll();
	}

	private void drawList(ScaledGraphics graphics) {
		int clipTop = scrollOffset2 / rowHeight;
		int clipBottom = (scrollOffset2 + viewHeight) / rowHeight + 1;
		if (clipTop < 0)
			clipTop = 0;
		if (clipBottom > headerLabel.size())
			clipBottom = headerLabel.size();

		graphics.setClip(listX, originY, clipWidth, viewHeight);
		graphics.translate(0, -scrollOffset2);

		for (int idx = clipTop; idx < clipBottom; idx++) {
			Notice notice = (Notice) headerLabel.elementAt(idx);
			int rowX = listX;
			int iconY = originY + idx * rowHeight;
			int rowInnerHeight = rowHeight - 1;
			int rightX = listX + 32;
			int rowTop = originY + idx * rowHeight;
			int rightWidth = clipWidth - 32;
			int fillHeight = rowHeight - 1;
			BitFont font = BitFont.normalFont;

			boolean isSelected = false;
			if (idx == selectedIndex) {
				isSelected = true;
				fillHeight = selectedHeight;
				font = BitFont.selectedFont;
				graphics.setClip(2 + leftInset, rowTop, clipWidth, rowInnerHeight + bodyOffset);
			}

			// rows below the opened one move down by its body
			if (idx > selectedIndex) {
				iconY += bodyOffset;
				rowTop += bodyOffset;
			}

			int bgColor = isSelected ? 24725 : 11657202;
			graphics.setColor(bgColor);
			graphics.fillRect(2 + leftInset, rowTop, rowWidth, fillHeight);

			for (int i = 0; i < notice.style; i++)
				graphics.drawRegion(iconImage, 0, 14, 12, 14, 0, rowX + 9 + i * 10, iconY + 10, 3);

			(isSelected ? BitFont.selectedTitleFont : BitFont.titleFont).drawString(graphics, notice.text,
					listX + panelBaseHeight, rowTop + 1, 2);

			int barX = listX + panelBaseHeight - 50;
			int barY = rowTop + 14;
			TrainingScreen.drawBarFrame(TrainingScreen.barLeftFrame, TrainingScreen.barMiddleFrame,
					TrainingScreen.barRightFrame, barX, barY, 100, graphics);

			// fill the bar up to the notice's value, out of 100
			int fillValue = notice.boxHeight;
			float barLeft = barX;
			float barTop = barY;
			int filled = 0;
			for (int step = 15; step <= 70; step += 15) {
				filled += 15;
				if (filled < fillValue)
					graphics.drawRegion(TrainingScreen.barMiddleFill, 0, 0,
							fillValue - filled > 15 ? 15 : fillValue - filled, 7, 0, barLeft + filled, barTop, 0);
			}
			if (TrainingScreen.barMiddleFill == TrainingScreen.barMiddleFrame) {
				if (75 < fillValue)
					graphics.drawRegion(TrainingScreen.barMiddleFill, 0, 0, fillValue - 75 > 10 ? 10 : fillValue - 75,
							8, 0, barLeft + 75.0F, barTop, 0);
			} else if (75 < fillValue) {
				graphics.drawRegion(TrainingScreen.barMiddleFill, 0, 0, fillValue - 75 > 10 ? 10 : fillValue - 75, 7,
						0, barLeft + 75.0F, barTop, 0);
			}
			if (fillValue > 0)
				graphics.drawRegion(TrainingScreen.barLeftFill, 0, 0, fillValue > 15 ? 15 : fillValue, 7, 0,
						barLeft + 0.0F, barTop, 0);
			if (85 < fillValue)
				graphics.drawRegion(TrainingScreen.barRightFill, 0, 0, fillValue - 85 > 15 ? 15 : fillValue - 85, 7,
						0, barLeft + 85.0F, barTop, 0);

			BitFont.selectedFont.drawString(graphics, notice.startX + "/" + notice.startY, listX + (clipWidth >> 1),
					rowTop + 12, 2);

			font.drawString(graphics, notice.boxWidth + "", rightX + rightWidth - 17, rowTop + 5, 1);
			graphics.drawImage(altBadgeImage, rightX + rightWidth - 16, rowTop + 1, 0);

			for (int i = 0; i < notice.lines.length; i++)
				font.drawString(graphics, notice.lines[i], listX + panelBaseHeight, rowTop + 24 + i * 12, 2);

			if (isSelected) {
				drawDialog(graphics, 2 + leftInset, rowTop + rowHeight - 1);

				// restore the list's translation and clip after the dialog
				graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
				graphics.translate(-scrollX, 0);
				graphics.translate(leftInset, 0);
				graphics.setClip(-1000, -1000, 2000, 2000);
				graphics.setClip(listX, originY, clipWidth, viewHeight);
				graphics.translate(0, -scrollOffset2);
			}
		}
	}

	// clear image UI:
	public static void clears() {
		iconImage = null;
		backgroundImage = null;
		sharedLabelTable = null;
		hintLabels = null;
		buttonLabels = null;
		barImage = null;
		frameImage = null;
		headerImage = null;
		highlightSlotImage = null;
		itemIcon = null;
		disabledSlotImage = null;
		iconRight = null;
		cornerImage = null;
		borderImage = null;
		arrowImage = null;
		badgeImage = null;
		altBadgeImage = null;
		bgImage2 = null;
		flashIcon = null;
		alertIconA = null;
		emptySlotImage = null;
		rowWidth = 0;
		panelBaseHeight = 0;
		icons = null;
		gemImage = null;
		coinImage = null;
		cachedLabels = null;
		currentLabel = null;
	}

}
