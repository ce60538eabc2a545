package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

/*
 * GameMenu: scrolling list screen. This part holds the list renderers; every
 * list draws its selected row taller and shifts the rows below it down.
 */
public final class GameMenu implements Screen {

	/** Horizontal offset of the row backgrounds. */
	public int offsetX;
	/** Right edge used for right-aligned values. */
	public int rightEdgeX;
	public int status;
	/** Height of one list row. */
	private int rowHeight;
	/** Vertical scroll position of the list. */
	public int scrollY;
	/** Horizontal anchor removed when the translation is reset. */
	private int anchorX;
	/** Rank icons, 12x14 frames stacked vertically. */
	private static Image rankIcons;
	/** Online status icons, 7x7 frames. */
	public static Image statusIcons;
	public int selectedTab;
	/** Index into Player.rankGroups. */
	public int playerGroupIndex;
	public String[][] textTable;
	public int[] costs;
	public int[] levels;
	public String[][] infoLines;
	public String[][][] infoPages;
	/** Durability icons, 15x15 frames. */
	private static Image durabilityIcons;
	/** Number of rows in the list. */
	public int rowCount;
	public Cell[] leftCells;
	public Cell[] rightCells;
	public static Image badgeImage;
	public static Image altBadgeImage;
	private static Image tabCoinBadge;
	public static Image slotHighlightAlt;
	private static Image slotHighlight;
	/** Width of a row background. */
	public static int rowCellWidth;
	private int listX;
	private int listY;
	public int listWidth;
	private int listHeight;
	private int selectedRow;
	/** Extra height added to the selected row. */
	private int expandedExtra;
	public ObjectList messages;
	private String[] attributeNames;
	public static Image[] itemIcons;
	private int savedRow;
	private int[] attributeValues;
	private boolean active;
	public boolean selectionExpanded;
	private String[] messagePreviews;
	private static String[] menuOptions;
	private ObjectList friendList;
	public ObjectList rankingList;
	private ObjectList shopItems;
	private int selectedRowHeight;
	public byte[] attributeBonuses;

	// ===============================================================
	// List renderers
	// ===============================================================

	/** Equipped slots (rows 0..6) followed by the bag slots. */
	private void drawInventory(ScaledGraphics gfx) {
		int top = scrollY / rowHeight;
		int bottom = (scrollY + listHeight) / rowHeight + 1;
		if (top < 0) top = 0;
		if (bottom > rowCount) bottom = rowCount;

		gfx.setClip(listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);
		gfx.setColor(0);

		for (int i = top; i < bottom; i++) {
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;

			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.highlighted;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}

			ItemSlot s;
			if (i < 7) {
				if (i > Player.equipSlots.length - 1) s = null;
				else s = Player.equipSlots[i];
			} else {
				s = Player.bagSlots[i - 7];
			}

			// rows below the selected one shift down by its extra height
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}

			int rowBg = 0xB1DFF2;
			if (i == selectedRow) rowBg = 0x6095;
			else if (i < 7) rowBg = 0xD9ECFF;
			else if (Player.bagSlots[i - 7] != null) {
				if (Player.bagSlots[i - 7].locked) rowBg = 0xFFAA33;
				else if (GameCanvas.mainDialog != null
						&& (GameCanvas.mainDialog.id == 19
							|| GameCanvas.mainDialog.id == 20)
						&& Player.bagSlots[i - 7].highlighted) {
					rowBg = 0x88D5FF;
				}
			}
			gfx.setColor(rowBg);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (s != null && s.stat != null) {
				int ix = rowX + 16 + (s.stat.kind == 5 ? 5 : 0)
						+ (s.stat.kind == 10 || s.stat.kind == 12 ? -5 : 0);
				int iy = iconY + h / 2;
				ImageCache.drawSprite(gfx, s.stat.iconId, ix, iy, 0, 3, true);

				int bonus = s.bonus;
				if (s.equipped) {
					int left = offsetX + listWidth - 13;
					int badgeY = iconY + 2;
					// blink between the two highlight images
					if (GameCanvas.frameCounter % 12 < 6) {
						gfx.drawImage(slotHighlight, left, badgeY, 0);
					} else {
						gfx.drawImage(slotHighlightAlt, left - 10, badgeY + 8, 0);
					}
					if (i == selectedRow) {
						Fonts.selected.drawText(gfx,
							(s.gemA > 0 ? s.gemA + "n" : "")
							+ (s.gemB > 0 ? s.gemB + "g" : ""),
							offsetX + listWidth - 24, rowY + 5, 1);
					} else {
						Fonts.normal.drawText(gfx,
							(s.gemA > 0 ? s.gemA + "n" : "")
							+ (s.gemB > 0 ? s.gemB + "g" : ""),
							offsetX + listWidth - 24, rowY + 5, 1);
					}
				}
			}

			if (s != null && s.stat != null) {
				int extra = s.stat.kind == 5 ? 7 : 0;
				font.drawText(gfx, s.stat.name + (s.bonus > 0 ? " +" + s.bonus : ""),
					textX + 5 + extra + (s.stat.kind == 5 ? 5 : 0), rowY + 5, 0);
				if (s.count > 1) {
					Fonts.highlighted.drawOutlined(gfx, "" + s.count, rowX + 23, iconY + 10, 0, Fonts.normal);
				}

				int durLevel = 5 - s.durability / 20;
				if (durLevel == 5) durLevel = 4;
				gfx.drawRegion(durabilityIcons, 0, durLevel * 15, 15, 15, 0,
					this.listX + listWidth + 3, rowY + rowH + 3, 40);
			}

			if (i == selectedRow) {
				paintDetail(gfx, rowY, s);
			}
		}
	}

	/** Shop rows with a coin or gem price. */
	private void drawShopList(ScaledGraphics gfx) {
		gfx.setClip(listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);
		gfx.setColor(0);

		for (int i = 0; i < rowCount; i++) {
			int h = rowHeight - 1;
			int priceX = listX + 28;
			int rowY = listY + i * rowHeight;
			int priceW = listWidth - 28;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;

			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.highlighted;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}

			if (i > selectedRow) rowY += expandedExtra;
			gfx.setColor(i == selectedRow ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			ItemInfo item = (ItemInfo) shopItems.elementAt(i);
			font.drawText(gfx, item.label, listX + 5, rowY + 5, 0);

			if (item.coinPrice > 0) {
				Fonts.small.drawText(gfx, "" + item.coinPrice, priceX + priceW - 22, rowY + 7, 1);
				gfx.drawImage(badgeImage, priceX + priceW - 19, rowY + 5, 0);
			} else if (item.gemPrice > 0) {
				Fonts.small.drawText(gfx, "" + item.gemPrice, priceX + priceW - 22, rowY + 7, 1);
				gfx.drawImage(altBadgeImage, priceX + priceW - 19, rowY + 6, 0);
			}

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				// restore the list clip and translation
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

	/** Message rows with a title and a preview line. */
	private void drawMessageList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);

		if (this.messages.size() == 0) return;

		for (int i = 0; i < this.messages.size(); i++) {
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;

			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.selected;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}
			gfx.setColor(i == selectedRow ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (this.messages.size() > 0) {
				if (i == 0) {
					gfx.drawImage(tabCoinBadge, rowX + 2, iconY + 2, 0);
					Fonts.highlighted.drawOutlined(gfx, "10",
						this.listX + rowCellWidth - 30, iconY + 5, 0, Fonts.normal);
					gfx.drawImage(altBadgeImage,
						this.listX + rowCellWidth - 21, iconY + 6, 0);
				}
				font.drawText(gfx, ((ChatMessage) this.messages.elementAt(i)).title,
					rowX + (i == 0 ? 30 : 5), rowY + (i != 0 ? 1 : 5), 0);

				if (i != selectedRow || !this.selectionExpanded) {
					font.drawText(gfx, this.messagePreviews[i],
						rowX + (i == 0 ? 30 : 5), rowY + 11, 0);
				}
			}

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

	/** Load the item thumbnails /item/0.png .. /item/5.png. */
	public static void loadItemIcons() {
		if (itemIcons == null) {
			itemIcons = new Image[6];
			for (int i = 0; i < itemIcons.length; i++) {
				itemIcons[i] = GameCanvas.loadImageFromRes("/item/" + i + ".png");
			}
		}
	}

	/** Release cached item thumbnails. */
	public static void unloadItemIcons() {
		itemIcons = null;
	}

	/** Attribute rows: icon, name, value and bonus. */
	private void drawAttributeList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);

		for (int i = 0; i < this.attributeNames.length; i++) {
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			Fonts valueFont = Fonts.normal;
			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = valueFont = Fonts.selectedLight;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}
			gfx.setColor(i == selectedRow ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (itemIcons != null && itemIcons[i] != null) {
				gfx.drawImage(itemIcons[i], rowX + 15, iconY + 11, 3);
			}
			font.drawText(gfx, this.attributeNames[i], textX + 5, rowY + 5, 0);
			valueFont.drawText(gfx, this.attributeValues[i]
				+ (this.attributeBonuses[i] > 0 ? " (+" + this.attributeBonuses[i] + ")" : ""),
				rightEdgeX - 5, rowY + 5, 1);

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

	/** Ranking rows; entries of type -1 after the first are section headers. */
	private void drawRankingList(ScaledGraphics gfx) {
		int top = scrollY / rowHeight;
		int bottom = (scrollY + listHeight) / rowHeight + 1;
		if (top < 0) top = 0;
		if (bottom > this.rankingList.size()) bottom = this.rankingList.size();

		gfx.setClip(this.listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);

		for (int i = top; i < bottom; i++) {
			RankEntry entry = (RankEntry) this.rankingList.elementAt(i);
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.selected;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}
			gfx.setColor(i == selectedRow && entry.type != -1 ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (entry.type == -1 && i != 0) {
				Fonts.header.drawText(gfx, entry.title, this.listX + 5, rowY + 5, 0);
			} else {
				try {
					// frames are stacked bottom-up by level
					int frame = ScaledGraphics.getImageHeight(rankIcons) / 14 - entry.level;
					gfx.drawRegion(rankIcons, 0, 14 * (frame - 1), 12, 14, 0,
						rowX + 10, iconY + 11, 3);
				} catch (Exception e) {
					gfx.drawRegion(rankIcons, 0, 0 * entry.level, 12, 14, 0,
						rowX + 10, iconY + 11, 3);
				}
				Fonts.accent.drawText(gfx, entry.name, rowX + 21, rowY + 5, 0);
				font.drawText(gfx, entry.title, textX + 8, rowY + 5, 0);
				if (entry.type != -1) {
					Fonts.highlighted.drawOutlined(gfx, "" + entry.score,
						this.listX + listWidth - 5, rowY + 5, 1, Fonts.normal);
				}
			}

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

	/** Player rows of the current rank group; the own player and the top three are coloured. */
	private void drawTopPlayers(ScaledGraphics gfx) {
		gfx.setClip(this.listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);

		for (int i = 0; i < Player.rankGroups[this.playerGroupIndex].length; i++) {
			Player player = Player.rankGroups[this.playerGroupIndex][i];
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = listY + i * rowHeight;
			int textW = listWidth - 32;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.selected;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}

			int rowBg;
			if (i == selectedRow) rowBg = 0x6095;
			else if (player.id == MyMidlet.player.id) rowBg = 0x51FFFF;
			else if (i < 3) rowBg = 0xFFBA51;
			else rowBg = 0xB1DFF2;
			gfx.setColor(rowBg);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (i == selectedRow && this.selectionExpanded) {
				player.facing = 0;
				player.drawSelectedAt(gfx, (float) (rowX + 15), (float) (iconY + 35));
			} else {
				player.drawAt(gfx, (float) (rowX + 15), (float) (iconY + 11));
			}
			(i != selectedRow ? Fonts.nameNormal : Fonts.nameSelected).drawText(gfx,
				player.number + ". " + player.displayName, textX + 15, rowY + 1, 0);
			int labelOffset = 25;
			if (player.extra != null && player.extra.amount != 0) labelOffset = 40;
			font.drawText(gfx, player.label, textX + textW - labelOffset, rowY + 12, 1);
			font.drawText(gfx, player.getLevelName(), textX + 5, rowY + 12, 0);

			if (player.state == 0) gfx.drawRegion(statusIcons, 0, 0, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 1) gfx.drawRegion(statusIcons, 0, 14, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 2) gfx.drawRegion(statusIcons, 0, 7, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);

			ImageCache.drawSprite(gfx, player.iconIndex, listWidth - 10, rowY + h / 2, 0, 3, true);
			if (player.extra != null && player.extra.amount != 0) {
				player.drawBadge(gfx, listWidth - 28, rowY + h / 2);
			}

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

	/** Friend rows, or a hint when the friend list is empty. */
	private void drawFriendList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);

		if (this.friendList.size() == 0) {
			Fonts.normal.drawText(gfx, "Bạn có thể kết bạn bằng cách chọn",
				this.listX + listWidth / 2, listY + listHeight / 2 - 10, 2);
			Fonts.normal.drawText(gfx, "menu Kết bạn trong phòng chờ",
				this.listX + listWidth / 2, listY + listHeight / 2 + 10, 2);
			return;
		}

		for (int i = 0; i < this.rowCount; i++) {
			Player player = (Player) this.friendList.elementAt(i);
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.selected;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}
			gfx.setColor(i == selectedRow ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (i == selectedRow && this.selectionExpanded) {
				player.facing = 0;
				player.drawSelectedAt(gfx, (float) (rowX + 15), (float) (iconY + 35));
			} else {
				player.drawAt(gfx, (float) (rowX + 15), (float) (iconY + 11));
			}
			(i != selectedRow ? Fonts.nameNormal : Fonts.nameSelected).drawText(gfx,
				player.displayName, textX + 15, rowY + 1, 0);
			font.drawText(gfx, player.getLevelName(), textX + 5, rowY + 12, 0);
			if (player.state == 0) gfx.drawRegion(statusIcons, 0, 0, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 1) gfx.drawRegion(statusIcons, 0, 14, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);
			if (player.state == 2) gfx.drawRegion(statusIcons, 0, 7, 7, 7, 0, rowX + 32 + 5, rowY + 3, 0);

			ImageCache.drawSprite(gfx, player.iconIndex, listWidth - 10, rowY + h / 2, 0, 3, true);
			if (player.extra != null && player.extra.amount != 0) {
				player.drawBadge(gfx, listWidth - 28, rowY + h / 2);
			}

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(this.listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

	/** Item rows of Player.slotItems. */
	private void drawEquipList(ScaledGraphics gfx) {
		gfx.setClip(this.listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);
		gfx.setColor(0);

		for (int i = 0; i < this.rowCount; i++) {
			int rowX = this.listX;
			int iconY = listY + i * rowHeight;
			int h = rowHeight - 1;
			int textX = this.listX + 32;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.normal;
			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.selectedLight;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) {
				iconY += expandedExtra;
				rowY += expandedExtra;
			}
			gfx.setColor(i == selectedRow ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);

			if (Player.slotItems[i] != null) {
				int ix = rowX + 16 + (Player.slotItems[i].stat.kind == 5 ? 5 : 0)
						+ (Player.slotItems[i].stat.kind == 10 || Player.slotItems[i].stat.kind == 12 ? -5 : 0);
				int iy = iconY + h / 2;
				ImageCache.drawSprite(gfx, Player.slotItems[i].stat.iconId, ix, iy, 0, 3, true);
				int extra = Player.slotItems[i].stat.kind == 5 ? 7 : 0;
				font.drawText(gfx,
					Player.slotItems[i].stat.name + (Player.slotItems[i].bonus > 0 ? " +" + Player.slotItems[i].bonus : ""),
					textX + 5 + extra + (Player.slotItems[i].stat.kind == 5 ? 5 : 0), rowY + 5, 0);
				if (Player.slotItems[i].count > 1) {
					Fonts.highlighted.drawOutlined(gfx, "" + Player.slotItems[i].count,
						rowX + 23, iconY + 10, 0, Fonts.normal);
				}
			}

			if (i == selectedRow) {
				paintDetail(gfx, rowY, Player.slotItems[i]);
			}
		}
	}

	/** Centered text rows of menuOptions. */
	private void drawOptionList(ScaledGraphics gfx) {
		gfx.setClip(listX, listY, listWidth, listHeight);
		gfx.translate(0, -scrollY);
		gfx.setColor(0);

		if (menuOptions.length == 0) return;

		for (int i = 0; i < this.rowCount; i++) {
			int h = rowHeight - 1;
			int rowY = listY + i * rowHeight;
			int rowH = rowHeight - 1;
			Fonts font = Fonts.menuNormal;
			if (i == selectedRow) {
				rowH = selectedRowHeight;
				font = Fonts.selectedLight;
				gfx.setClip(2 + offsetX, rowY, listWidth, h + expandedExtra);
			}
			if (i > selectedRow) rowY += expandedExtra;
			gfx.setColor(i == selectedRow ? 0x6095 : 0xB1DFF2);
			gfx.fillRect(2 + offsetX, rowY, rowCellWidth, rowH);
			font.drawText(gfx, menuOptions[i],
				listX + (listWidth >> 1), rowY + 5, 2);

			if (i == selectedRow) {
				drawDialog(gfx, 2 + offsetX, rowY + rowHeight - 1);
				gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
				gfx.translate(-anchorX, 0);
				gfx.translate(offsetX, 0);
				gfx.setClip(-1000, -1000, 2000, 2000);
				gfx.setClip(listX, listY, listWidth, listHeight);
				gfx.translate(0, -scrollY);
			}
		}
	}

}
