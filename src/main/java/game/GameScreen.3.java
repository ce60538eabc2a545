/*
 * Paints a scrollable menu panel whose title and body are chosen by menuType2 and pageIndex. paint
 * resets the origin and shifts it by scrollX and offsetX, then draws the frame, a title for the
 * current menu, the bottom money bar and the tab bar. It then hands off to one body painter, draws
 * the overlay, and finally the close button and any visible dialog in screen coordinates. The list
 * painters share one row layout: rows of rowHeight start at top, the selected row grows by
 * extraHeight, and every later row moves down by that amount. Fields such as itemCount,
 * selectedIndex, scrollY and the list arrays must be filled before paint runs, because the
 * painters read them without setting them.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Listener {
	public int offsetX;
	public int offsetY;
	public int panelWidth;
	public int extraHeight2;
	/**
	 * Height of one list row. Unshifted row i begins at top + i * rowHeight, and its background
	 * fill is rowHeight - 1 tall, which leaves a one-pixel gap between rows.
	 */
	private int rowHeight;
	public int scrollPos;
	public int scrollY;
	/**
	 * Largest normal vertical scroll; paintClanShop treats scrollY above it as pulled past the
	 * bottom, and only when it is 0 or more.
	 */
	private int maxScroll;
	/**
	 * The close button is painted only while scrollX equals this value.
	 */
	private int scrollBase;
	/**
	 * Horizontal scroll subtracted from the origin in paint and again each time the transform is
	 * rebuilt after a selected row's detail.
	 */
	private int scrollX;
	public static Image panelImage;
	public int menuType2;
	public int pageIndex;
	/**
	 * itemIds3[p] is the page count of item tab p, and itemCounts[p] is its zero-based current
	 * page; both feed the paged title.
	 */
	public String[][] itemTexts;
	public int[] itemIds3;
	public int[] itemCounts;
	public String[][] detailTexts;
	public String[][][] pageTexts;
	public int itemCount;
	private Slot2 ownerSlot;
	public Slot2[] slotItems;
	public Slot2[] slots;
	public Menu listA;
	public Menu listB;
	public Item[] items;
	public Item[] itemsB;
	private MenuItem closeButton;
	public static Image arrowImage;
	public static Image coinIcon;
	public byte curPage;
	public byte kindB;
	/**
	 * Width of each row's background fill in the list painters.
	 */
	public static int columnWidth;
	/**
	 * left and top are the list viewport origin; with viewWidth and viewHeight they form the clip
	 * every list painter sets.
	 */
	private int left;
	private int top;
	public int viewWidth;
	private int viewHeight;
	private int selectedIndex;
	public boolean inMemberMode;
	public boolean detailExpanded;
	/**
	 * On page 0 of menu 21, a non-null value selects paintClanEntries instead of paintClanList.
	 */
	private String[][] entries;
	/**
	 * Extra height given to the selected row for its detail area; every row after the selection is
	 * pushed down by this amount.
	 */
	private int extraHeight;
	private boolean busy;
	public ItemPicker dialog;
	private Menu friendList;
	/**
	 * Background fill height used for the selected row instead of rowHeight - 1.
	 */
	private int selectedHeight;
	/**
	 * Switches paintClanList between the ranked slots and the listA/listB entries, and decides
	 * whether page 1 of menu 21 shows the owner header or the locked text.
	 */
	public boolean allowRequest;

	// Draws the menu panel: frame, page title, the money bar at the bottom, then the body of the
	// current page, the close button and any open dialog on top.
	public final void paint(ScaledGraphics g) {
		// Clears any earlier translation so drawing starts from the absolute origin, then applies
		// the horizontal scroll and panel offset; the very wide clip removes any clip left by
		// earlier drawing.
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.translate(-scrollX, 0);
		g.translate(offsetX, 0);
		g.setClip(-1000, -1000, 2000, 2000);
		// Three filled rectangles, each inset one pixel more than the last, form the panel border
		// and background.
		g.setColor(16498);
		g.fillRect(offsetX, 0, panelWidth, extraHeight2);
		g.setColor(29357);
		g.fillRect(offsetX + 1, 0 + 1, panelWidth - 2, extraHeight2 - 2);
		g.setColor(7852020);
		g.fillRect(offsetX + 2, 0 + 2, panelWidth - 4, extraHeight2 - 4);
		g.setColor(40416);
		// Title band spanning y 30 to 57; the titles below are drawn at y 38, inside it.
		g.fillRect(offsetX + 1, 30, panelWidth - 2, 28);
		switch (menuType2) {
		case 0:
		case 1:
			// "Choose an item", with the current page when the tab has more than one page.
			if (pageIndex <= Boss.spriteSets.length - 1) {
				String title = "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m";
				// Page info is added only for tabs with more than one page. For example,
				// itemCounts[p] = 0 and itemIds3[p] = 3 append " (Trang 1/3)".
				if (itemIds3[pageIndex] > 1) {
					title = new StringBuffer(String.valueOf(title)).append(" (Trang ").append(itemCounts[pageIndex] + 1)
							.append("/").append(itemIds3[pageIndex]).append(")").toString();
				}
				BitmapFont.titleFont.drawString(g, title, offsetX + (panelWidth >> 1), 38, 2);
			} else {
				BitmapFont.titleFont.drawString(g, "Trang bị", offsetX + (panelWidth >> 1), 38, 2);
			}
			break;

		case 2:
		case 4:
		case 5:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 7:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn ti\u1ec1m n\u0103ng", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 8:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn ph\u00f2ng \u0111\u1ec3 ch\u01a1i", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 9:
			// The title depends on whether friendList holds any entries.
			if (friendList.size() == 0) {
				// "No friends yet"
				BitmapFont.titleFont.drawString(g, "Chưa có bạn bè", offsetX + (panelWidth >> 1), 38, 2);
			} else {
				BitmapFont.titleFont.drawString(g, "Chọn người chơi", offsetX + (panelWidth >> 1), 38, 2);
			}
			break;
		case 10:
			BitmapFont.titleFont.drawString(g, "Chọn người chơi", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 11:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn nhi\u1ec7m v\u1ee5", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 12:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn \u0111\u1ed9i", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 13:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn th\u00e0nh vi\u00ean", panelWidth >> 1, 38, 2);
			break;
		case 14:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn m\u1ec7nh gi\u00e1", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 16:
			if (pageIndex == 0) {
				BitmapFont.titleFont.drawString(g, "Ch\u1ecdn m\u1ed9t v\u1eadt ph\u1ea9m", offsetX + (panelWidth >> 1), 38, 2);
			}
			break;
		case 17:
			BitmapFont.titleFont.drawString(g, "Ch\u1ecdn map", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 18:
			BitmapFont.titleFont.drawString(g, "B\u1ea3ng x\u1ebfp h\u1ea1ng", offsetX + (panelWidth >> 1), 38, 2);
			break;
		case 21:
			if (pageIndex == 0) {
				// Without a name tag, page 0 shows only the not-joined text, whatever the mode
				// flags say.
				if (Boss.instance.nameTag == null) {
					BitmapFont.highlightFont.drawString(g, Strings.notJoinedText(), viewWidth / 2, 36, 2);
				} else if (!inMemberMode) {
					// detailExpanded switches between the name plus a scrolling description, and a
					// compact stat layout with the level at the right and current/max values below
					// it.
					if (!detailExpanded) {
						Slot2 tag = Boss.instance.nameTag;
						if (tag != null) {
							BitmapFont.highlightFont.drawString(g, tag.name, panelWidth / 2, 32, 2);
							TextScroll.drawScrollingText(g, tag.description, 0, 44, viewWidth - 5, rowHeight, BitmapFont.titleFont);
						}
					} else {
						Slot2 tag = Boss.instance.nameTag;
						BitmapFont.highlightFont.drawString(g, tag.name, 5, 32, 0);
						BitmapFont.titleFont.drawString(g, (Strings.levelLabel())
								+ " " + tag.level, panelWidth - 5, 32, 1);
						BitmapFont.titleFont.drawString(g, (Strings.statLabel()) + ": "
								+ tag.statValue, 5, 44, 0);
						BitmapFont.valueFont.drawString(g, new StringBuffer(String.valueOf(tag.currentValue)).append("/").append(tag.maxValue)
								.toString(), panelWidth - 5, 44, 1);
					}
				} else if (selectedIndex >= 2 && selectedIndex <= itemCount - 1) {
					MathUtil.init();
					Card card = (Card) Card.cards.elementAt(selectedIndex - 2);
					card.draw(g, 5, 32, true);
				}
			}
			if (pageIndex == 1) {
				if (!allowRequest) {
					BitmapFont.highlightFont.drawString(g, Strings.lockedText(), panelWidth / 2, 37, 2);
				} else {
					Slot2 owner = ownerSlot;
					BitmapFont.highlightFont.drawString(g, owner.name, 5, 32, 0);
					BitmapFont.titleFont.drawString(g, (Strings.statLabel()) + ": "
							+ owner.statValue, 5, 44, 0);
					BitmapFont.valueFont.drawString(g, new StringBuffer(String.valueOf(owner.currentValue)).append("/").append(owner.maxValue)
							.toString(), panelWidth - 5, 44, 1);
				}
			}
			if (pageIndex == 2) {
				// Page 2 reads Boss.instance.nameTag without a null check, so this page requires a
				// tag to be present.
				BitmapFont.highlightFont.drawString(g, Boss.instance.nameTag.name, 5, 32, 0);
				BitmapFont.titleFont.drawString(g, (Strings.levelLabel())
						+ ": " + Boss.instance.nameTag.level, 5, 44, 0);
				// curPage is zero-based and kindB is the page total, so curPage 0 with kindB 4
				// shows the page label followed by "1/4".
				BitmapFont.valueFont.drawString(g, new StringBuffer(String.valueOf(Strings.pageLabel())).append(" ").append(curPage + 1)
						.append("/").append(kindB).toString(), panelWidth - 5, 44, 1);
			}
			if (pageIndex == 3) {
				// With no team item array, page 3 shows two prompt lines instead of the header.
				if (itemsB == null) {
					BitmapFont.highlightFont.drawString(g, "V\u1eadt ph\u1ea9m h\u1ed7 tr\u1ee3 \u0111\u1ed9i", 5, 32, 0);
					BitmapFont.titleFont.drawString(g, "Vui l\u00f2ng mua t\u1ea1i c\u1eeda h\u00e0ng", 5, 44, 0);
				} else {
					// "Supporting items in use"
					BitmapFont.highlightFont.drawString(g, "Vật phẩm hỗ trợ đang dùng", panelWidth / 2, 35, 2);
				}
			}
			break;
		case 22:
			// "Complete the mission to claim the reward"
			BitmapFont.titleFont.drawString(g, "Hoàn thành nhiệm vụ để nhận thưởng", offsetX + (panelWidth >> 1), 38, 2);
			break;
		default:
			break;
		}
		// Bottom bar spanning extraHeight2 - 20 to extraHeight2 - 2. The two icons sit at x 21 and
		// 110 and each amount starts 13 pixels to the right of its icon, all centred around
		// extraHeight2 - 10.
		g.setColor(218230);
		g.fillRect(offsetX + 1, extraHeight2 - 20, panelWidth - 2, 19);
		g.drawImage(arrowImage, offsetX + 21, extraHeight2 - 10, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(coinIcon, offsetX + 110, extraHeight2 - 11, Graphics.VCENTER | Graphics.HCENTER);
		BitmapFont.moneyFont.drawString(g, MyMidlet.instance.primaryMoney, offsetX + 34, extraHeight2 - BitmapFont.moneyFont.getHeight() / 2 - 10, 0);
		BitmapFont.moneyFont.drawString(g, MyMidlet.instance.secondaryMoney, offsetX + 123, extraHeight2 - BitmapFont.moneyFont.getHeight() / 2 - 10, 0);
		// The tab bar is drawn after the money bar but before the body, so the body painters can
		// draw over it.
		paintTabBar(g);
		switch (menuType2) {
		case 0:
		case 1:
			// The same length boundary as in the title switch: the tab just past the last sprite
			// set shows equipment instead of the inventory.
			if (pageIndex == Boss.spriteSets.length) {
				paintEquipment(g);
			} else {
				paintInventory(g);
			}
			break;
		case 2:
			if (pageIndex == 0) {
				paintItemPicker(g);
			} else {
				paintItemList(g);
			}
			break;
		case 4:
			paintEquipment(g);
			break;
		case 5:
			if (pageIndex == 0) {
				paintItemPicker(g);
			} else if (pageIndex == 1) {
				paintItemList(g);
			} else if (pageIndex == 2) {
				paintEquipment(g);
			}
			break;
		case 6:
			paintDetails(g);
			break;
		case 7:
			paintPotentials(g);
			break;
		case 8:
			paintRooms(g);
			break;
		case 9:
		case 10:
			paintPlayers(g);
			break;
		case 15:
			paintInfoPage(g);
			break;
		case 16:
			if (pageIndex == 0) {
				paintItemList(g);
			} else {
				paintSelectedItems(g);
			}
			break;
		case 17:
			paintMaps(g);
			break;
		case 18:
			paintRanking(g);
			break;
		case 19:
			if (pageIndex == 0) {
				paintCatalog(g);
			}
			if (pageIndex == 1) {
				paintCatalogDetails(g);
			}
			break;
		case 20:
			if (pageIndex == 0) {
				paintCatalog(g);
			}
			if (pageIndex == 1) {
				paintCatalogDetails(g);
			}
			if (pageIndex == 2) {
				paintEquipment(g);
			}
			break;
		case 21:
			if (pageIndex == 0) {
				if (entries == null) {
					paintClanList(g);
				} else {
					paintClanEntries(g);
				}
			}
			if (pageIndex == 1) {
				paintClanList(g);
			}
			if (pageIndex == 2) {
				paintClanShop(g);
			}
			if (pageIndex == 3) {
				paintClanItems(g);
			}
			break;
		case 22:
			paintMissionRewards(g);
			break;
		default:
			break;
		}

		GameCanvas.paintOverlay(g);

		// Resets the translation to absolute coordinates, so the close button and dialog do not
		// move with scrollX, offsetX or scrollY.
		g.translate(-g.getOriginX(), -g.getOriginY());
		if (scrollX == scrollBase) {
			closeButton.paint(g);
		}
		// The dialog is painted last so it sits above the whole panel.
		if (dialog != null && dialog.visible) {
			dialog.paint(g);
		}
	}

	// Draws the team item list, or a message when the team has none.
	private void paintClanItems(ScaledGraphics g) {
		// All rows are clipped to the list viewport; the message below is also drawn inside it.
		g.setClip(left, top, viewWidth, viewHeight);
		if (itemCount == 0) {
			BitmapFont.messageFont.drawString(g, "Ch\u01b0a c\u00f3 item \u0111\u1ed9i", left + viewWidth / 2, top + viewHeight / 2 - BitmapFont.baseFont.getHeight() / 2,
					2);
			return;
		}
		// Rows are laid out in unscrolled coordinates and the whole list is shifted up by scrollY.
		g.translate(0, -scrollY);
		g.setColor(0);
		for (int index = 0; index < itemCount; index++) {
			int rowX = left;
			int iconY = top + index * rowHeight;
			int innerHeight = rowHeight - 1;
			int textX = left + 32;
			int rowY = top + index * rowHeight;
			int fillHeight = rowHeight - 1;
			BitmapFont font = BitmapFont.textFont;
			// The selected row gets a taller fill and a clip that includes its extraHeight detail
			// area, so the detail is not cut off at the normal row height.
			if (index == selectedIndex) {
				fillHeight = selectedHeight;
				font = BitmapFont.highlightFont;
				g.setClip(2 + offsetX, rowY, viewWidth, innerHeight + extraHeight);
			}
			// Rows after the selection move down. For example, with rowHeight 24, extraHeight 30
			// and selectedIndex 1, row 2 starts at top + 48 + 30 = top + 78.
			if (index > selectedIndex) {
				iconY += extraHeight;
				rowY += extraHeight;
			}
			g.setColor(index == selectedIndex ? 24725 : 11657202);
			g.fillRect(2 + offsetX, rowY, columnWidth, fillHeight);
			// When itemsB is null, only the row backgrounds are drawn.
			if (itemsB != null) {
				// The icon is nudged 5 pixels left when the quantity is above 1; items of template
				// type 5 have their text moved 7 pixels right.
				SpriteCache.draw(g, itemsB[index].template.iconId,
						rowX + 16 - (itemsB[index].quantity > 1 ? 5 : 0), iconY + innerHeight / 2, 0, 3, true);
				int textOffset = itemsB[index].template.type != 5 ? 0 : 7;
				font.drawString(g,
						itemsB[index].template.name
								+ (itemsB[index].upgradeLevel > 0 ? new StringBuffer(" +").append(
										itemsB[index].upgradeLevel).toString() : ""), textX + textOffset, rowY, 0);
				// options[1] supplies the second text line, 11 pixels below the name.
				if (itemsB[index].options != null) {
					font.drawString(g, itemsB[index].options[1].getText(), textX + textOffset, rowY + 11, 0);
				}
			}
			// paintRowDetail draws under the selected row. Afterwards the transform is rebuilt
			// exactly as paint and this method set it (origin reset, scrollX, offsetX, viewport
			// clip, scrollY), so the remaining rows are placed and clipped correctly.
			if (index == selectedIndex) {
				paintRowDetail(g, 2 + offsetX, rowY + rowHeight - 1);
				g.translate(-g.getOriginX(), -g.getOriginY());
				g.translate(-scrollX, 0);
				g.translate(offsetX, 0);
				g.setClip(-1000, -1000, 2000, 2000);
				g.setClip(left, top, viewWidth, viewHeight);
				g.translate(0, -scrollY);
			}
		}
	}

	// Draws the item list with prices; with touch input, hints are shown when the list is
	// pulled past either end.
	private void paintClanShop(ScaledGraphics g) {
		g.setClip(left, top, viewWidth, viewHeight);
		// Pull hints appear only with pointer input and when kindB is above 1.
		if (kindB > 1 && GameCanvas.hasPointer) {
			// More than 50 pixels past the top shows the pull indicator, and less shows the text
			// hint. For example, scrollY -30 draws the hint and -60 draws the indicator; the
			// bottom end uses maxScroll the same way.
			if (scrollY < -50) {
				GameCanvas.paintPullIndicator(left + viewWidth / 2, top + 30, g);
			} else if (scrollY < 0) {
				BitmapFont.textFont.drawString(g, (Strings.scrollTopHint()), left + viewWidth / 2, top + 15, 2);
			} else if (maxScroll >= 0) {
				if (scrollY > maxScroll + 50) {
					GameCanvas.paintPullIndicator(left + viewWidth / 2, top + viewHeight - 30, g);
				} else if (scrollY > maxScroll) {
					BitmapFont.textFont.drawString(g, (Strings.scrollBottomHint()), left + viewWidth / 2, top + viewHeight - 25, 2);
				}
			}
		}
		g.translate(0, -scrollY);
		g.setColor(0);
		// The empty message is checked after the scroll translation, so it moves with scrollY.
		if (items == null) {
			BitmapFont.messageFont.drawString(g, (Strings.emptyListText()), left + viewWidth / 2, top + viewHeight / 2 - BitmapFont.baseFont.getHeight() / 2, 2);
			return;
		}
		for (int index = 0; index < itemCount; index++) {
			int rowX = left;
			int iconY = top + index * rowHeight;
			int innerHeight = rowHeight - 1;
			int textX = left + 28;
			int rowY = top + index * rowHeight;
			int textWidth = viewWidth - 28;
			int fillHeight = rowHeight - 1;
			BitmapFont font = BitmapFont.textFont;
			if (index == selectedIndex) {
				fillHeight = selectedHeight;
				font = BitmapFont.valueFont;
				g.setClip(2 + offsetX, rowY, viewWidth, innerHeight + extraHeight);
			}
			if (index > selectedIndex) {
				iconY += extraHeight;
				rowY += extraHeight;
			}
			g.setColor(index == selectedIndex ? 24725 : 11657202);
			g.fillRect(2 + offsetX, rowY, columnWidth, fillHeight);
			Item item;
			// itemCount can be larger than items.length, and entries can be null or lack a
			// template; such rows keep their background but get no icon, text, prices or detail.
			if (index < items.length && (item = items[index]) != null && item.template != null) {
				SpriteCache.draw(g, item.template.iconId, rowX + 14 - (item.quantity > 1 ? 8 : 0), iconY + innerHeight / 2,
						0, 3, true);
				int textOffset = item.template.type != 5 ? 0 : 7;
				font.drawString(g, items[index].template.name
						+ (items[index].upgradeLevel > 0 ? new StringBuffer(" +").
								append(items[index].upgradeLevel).
								toString() : ""), textX + textOffset, rowY, 0);
				if (items[index].options != null) {
					font.drawString(g, (items[index].options[1].getText()), textX + textOffset, rowY + 11, 0);
				}
				// A first price is shown with arrowImage at the top right. The second price goes
				// below it only on the selected row; without a first price, the second price takes
				// the top position with coinIcon.
				if (item.firstPrice > 0) {
					BitmapFont.valueFont.drawStringBordered(g, item.firstPriceText, textX + textWidth - 22, rowY + 7, 1, BitmapFont.textFont);
					g.drawImage(arrowImage, textX + textWidth - 19, rowY + 5, 0);
					if (item.secondPrice > 0 && selectedIndex == index) {
						BitmapFont.valueFont.drawStringBordered(g, item.secondPriceText, textX + textWidth - 22, rowY + 22, 1, BitmapFont.textFont);
						g.drawImage(coinIcon, textX + textWidth - 19, rowY + 21, 0);
					}
				} else if (item.secondPrice > 0) {
					BitmapFont.valueFont.drawStringBordered(g, item.secondPriceText, textX + textWidth - 22, rowY + 7, 1, BitmapFont.textFont);
					g.drawImage(coinIcon, textX + textWidth - 19, rowY + 6, 0);
				}
				// This detail block sits inside the item guard, so a selected row with no valid
				// item gets no detail area.
				if (index == selectedIndex) {
					paintRowDetail(g, 2 + offsetX, rowY + rowHeight - 1);
					g.translate(-g.getOriginX(), -g.getOriginY());
					g.translate(-scrollX, 0);
					g.translate(offsetX, 0);
					g.setClip(-1000, -1000, 2000, 2000);
					g.setClip(left, top, viewWidth, viewHeight);
					g.translate(0, -scrollY);
				}
			}
		}
	}

	// Draws the ranked list of slots, or the entries of listA / listB when requests are allowed.
	private void paintClanList(ScaledGraphics g) {
		g.setClip(left, top, viewWidth, viewHeight);
		// Unlike the other list painters, this one also shifts by scrollX inside the clip.
		g.translate(-scrollX, -scrollY);
		g.setColor(0);
		// With slots null and requests not allowed, or slots empty, there is nothing to list.
		if ((slots == null && !allowRequest)
				|| (slots != null && slots.length == 0)) {
			BitmapFont.messageFont.drawString(g, (Strings.emptyListText()), left + viewWidth / 2, top + viewHeight / 2 - BitmapFont.baseFont.getHeight() / 2, 2);
			return;
		}
		// In request mode only listA is tested here; when it is non-null, it is the source read in
		// the row loop.
		if (listA == null && allowRequest) {
			BitmapFont.messageFont.drawString(g, (Strings.emptyListText()), left + viewWidth / 2, top + viewHeight / 2 - BitmapFont.baseFont.getHeight() / 2, 2);
			return;
		}
		for (int index = 0; index < itemCount; index++) {
			int rowX = left;
			int iconY = top + index * rowHeight;
			int innerHeight = rowHeight - 1;
			int textX = left + 24;
			int rowY = top + index * rowHeight;
			int textWidth = viewWidth - 24;
			int fillHeight = rowHeight - 1;
			int shift = index > selectedIndex ? extraHeight : 0;
			int extra = index == selectedIndex ? extraHeight : 0;
			// only rows inside the visible area are drawn
			if (rowY + shift - scrollY <= top + viewHeight && rowY + shift - scrollY >= top - rowHeight - extra) {
				BitmapFont font = BitmapFont.textFont;
				BitmapFont nameFont = BitmapFont.rowTitleFont;
				if (index == selectedIndex) {
					fillHeight = selectedHeight;
					font = BitmapFont.valueFont;
					nameFont = BitmapFont.selectedRowTitleFont;
					g.setClip(2 + offsetX, rowY, viewWidth, innerHeight + extraHeight);
				}
				if (index > selectedIndex) {
					iconY += extraHeight;
					rowY += extraHeight;
				}
				// the player's own entry and the top three get their own colors
				int color;
				// Row color in priority order: selected, the entry whose id matches the player's
				// name tag, the first three rows, then the default.
				if (index == selectedIndex) {
					color = 24725;
				} else if (Boss.instance.nameTag != null && slots != null && slots[index].id == Boss.instance.nameTag.id) {
					color = 5373951;
				} else if (index < 3) {
					color = 16759377;
				} else {
					color = 11657202;
				}
				// In request mode the special colors are dropped and only the selected and default
				// colors are used.
				if (allowRequest) {
					color = index == selectedIndex ? 24725 : 11657202;
				}
				g.setColor(color);
				g.fillRect(2 + offsetX, rowY, columnWidth, fillHeight);
				if (!allowRequest) {
					if (slots != null) {
						if (slots.length == 0) {
							continue;
						}
						// A non-negative iconId is a sprite id; a negative one indexes
						// ItemPicker.colors by its negation, so -3 uses colors[3].
						if (slots[index].iconId >= 0) {
							SpriteCache.draw(g, slots[index].iconId, rowX + 12, iconY + innerHeight / 2, 0, 3, true);
						} else {
							// a negative icon id selects a plain color swatch
							g.setColor(0);
							// The swatch gets a 14×8 border behind a 12×6 fill; the border turns
							// white when the swatch color is 0, so it stays distinct from the
							// fill.
							if (ItemPicker.colors[-slots[index].iconId] == 0) {
								g.setColor(16777215);
							}
							g.fillRect(rowX + 12 - 7 - 1, rowY - 1 + 8, 14, 8);
							g.setColor(ItemPicker.colors[-slots[index].iconId]);
							g.fillRect(rowX + 12 - 7, rowY + 8, 12, 6);
						}
						// Name line as rank, a dot and the name; the second line shows the summary
						// followed by "..." on the left and the level with "+expPercent%" aligned
						// to the right edge.
						nameFont.drawString(g, new StringBuffer(String.valueOf(slots[index].rank))
								.append(".").append(slots[index].name).toString(), textX + 5, rowY, 0);
						font.drawString(g, new StringBuffer(String.valueOf(slots[index].summary)).append("...")
								.toString(), textX + 5, rowY + 11, 0);
						font.drawString(g, new StringBuffer(String.valueOf(Strings.levelLabel()))
								.append(" ").append(slots[index].level).append("+").append(slots[index].expPercent)
								.append("%").toString(), textX + textWidth - 5, rowY + 11, 1);
					}
				} else {
					// listA is read when present, otherwise listB, indexed by the row number.
					ActionParam param = listA != null ? (ActionParam) listA.elementAt(index)
							: (ActionParam) listB.elementAt(index);
					// Template 59 is drawn as a base layer, then the entry's own template on top.
					// Both use frame Boss.frameTable[0][0][0] and that frame's dx/dy offsets, 3
					// pixels below the row start.
					SlotTable background = GameCanvas.levelNames[59];
					SpriteCache.draw(g, background.frames[Boss.frameTable[0][0][0]].spriteId,
							rowX + background.frames[Boss.frameTable[0][0][0]].dx,
							iconY + 3 + background.frames[Boss.frameTable[0][0][0]].dy, 0, 0, true);
					SlotTable figure = GameCanvas.levelNames[param.templateIdx];
					SpriteCache.draw(g, figure.frames[Boss.frameTable[0][0][0]].spriteId,
							rowX + figure.frames[Boss.frameTable[0][0][0]].dx,
							iconY + 3 + figure.frames[Boss.frameTable[0][0][0]].dy, 0, 0, true);
					BitmapFont paramFont = BitmapFont.rowTitleFont;
					// Categories 0, 1 and 2 each have their own title font, and highlightFont
					// replaces it on the selected row; other categories keep rowTitleFont.
					if (param.category == 0) {
						paramFont = index != selectedIndex ? BitmapFont.categoryFirstFont : BitmapFont.highlightFont;
					} else if (param.category == 1) {
						paramFont = index != selectedIndex ? BitmapFont.categorySecondFont : BitmapFont.highlightFont;
					} else if (param.category == 2) {
						paramFont = index != selectedIndex ? BitmapFont.categoryThirdFont : BitmapFont.highlightFont;
					}
					paramFont.drawString(g, param.title, textX + 5, rowY, 0);
					font.drawString(g, param.subtitle, textX + 5, rowY + 11, 0);
					// The count and amount unit are aligned to the right edge, 3 pixels in from
					// the text area.
					font.drawString(g, new StringBuffer(String.valueOf(param.count)).append(" ")
							.append(Strings.amountUnit()).toString(), textX + textWidth - 3, rowY, 1);
				}
				if (index == selectedIndex) {
					paintRowDetail(g, 2 + offsetX, rowY + rowHeight - 1);
					g.translate(-g.getOriginX(), -g.getOriginY());
					g.translate(-scrollX, 0);
					g.translate(offsetX, 0);
					g.setClip(-1000, -1000, 2000, 2000);
					g.setClip(left, top, viewWidth, viewHeight);
					g.translate(0, -scrollY);
				}
			}
		}
	}

}
