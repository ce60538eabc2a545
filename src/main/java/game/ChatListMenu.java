/*
 * Paints a scrollable list panel in one of several layouts: generic rows with a header and info
 * row (slots, actions or cards), the player inventory, a list of boss maps, and a paged shop list.
 * Every layout shares one scheme. Rows sit rowHeight apart and are shifted up by scrollY through a
 * graphics translation. The selected row is filled with a highlight color and grown to
 * selectedRowHeight. Every later row is pushed down by detailHeight so that drawDetailPanel, or
 * the inventory detail, can paint text lines and action buttons in the gap. After a detail panel,
 * the translation and clip are rebuilt so the remaining rows line up again.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

/**
 * Holds the layout, scroll and selection state read by the draw routines below; of these routines
 * only drawDetailPanel writes fields, namely buttonsY and buttonGap.
 */
public final class ChatListMenu implements Lifecycle
{

	public boolean active;

	public int offsetX;

	public int offsetY;

	public int width;

	public int height;

	/**
	 * Vertical pitch of each row; fills are drawn one pixel shorter, leaving a one-pixel gap
	 * between rows.
	 */
	private int rowHeight;

	/**
	 * Width of one header column in row 0; the columns are centred as a block of
	 * headerColumns.length times this width.
	 */
	private int columnWidth;

	public int targetScroll;

	/**
	 * Vertical scroll offset, applied by translating the graphics by its negative; drawShopList
	 * shows pull hints when it goes below zero or past maxScrollY.
	 */
	public int scrollY;

	private int maxScrollY;

	private int scrollX;

	public static Image panelImage;

	public int menuType;

	public int page;

	public String[][] tabLabels;

	public int[] pageCounts;

	public int[] pageScrolls;

	public String[][] columnTexts;

	public int itemCount;

	public Slot2[] slots;

	public Slot2[] extraSlots;

	public Menu listA;

	public Menu listB;

	private static Image buttonImage;

	private static Image buttonSelectedImage;

	private static Image buttonDisabledImage;

	private static Image extraButtonImage;

	public static Image priceIcon;

	public static Image altPriceIcon;

	/**
	 * Width of every row's background fill, shared by all instances because it is static.
	 */
	public static int rowFillWidth;

	private int viewX;

	private int viewY;

	public int viewWidth;

	private int viewHeight;

	/**
	 * Index of the highlighted row; only this row gets the detail area, and each row after it is
	 * drawn detailHeight lower.
	 */
	private int selectedRow;

	/**
	 * Highlighted header column in row 0, or highlighted label button in the selected card row.
	 */
	private int selectedColumn;

	public boolean showSlots;

	public boolean showCards;

	public boolean showActions;

	private boolean dragging;

	private int dragStartY;

	private String[][] headerColumns;

	private String headerText;

	public String title;

	private boolean buttonsDisabled;

	private int buttonsY;

	private int buttonGap;

	private int selectedButton;

	/**
	 * Extra vertical space opened below the selected row for its detail panel.
	 */
	private int detailHeight;

	private boolean refreshPending;

	public boolean detailVisible;

	private Menu actionMenu;

	/**
	 * One label array per action button; a single entry is drawn vertically centred on the button,
	 * several are stacked 10 pixels apart.
	 */
	private String[][] buttonLabels;

	private ActionParam currentParam;

	/**
	 * Text lines for the default detail panel; "--" lines become separators and lines starting
	 * with "|" carry font and alignment settings.
	 */
	private String[] detailLines;

	private int selectedRowHeight;

	private int detailWidth;

	/**
	 * When set, the detail panel is drawn 10 pixels lower than the row bottom it is given.
	 */
	private boolean detailShifted;

	/**
	 * Row 0 is split into header columns, row 1 is a full-width info row, and rows from 2 on show
	 * entry row-2 of slots, the action list or Card.cards, chosen by showSlots, then showActions,
	 * then showCards.
	 */
	private void drawItemRows(ScaledGraphics g) {
		g.setClip(this.viewX, viewY, viewWidth, viewHeight);
		g.translate(-scrollX, -scrollY);
		g.setColor(0);
		// Centres the header columns, e.g. viewX 0, viewWidth 240 and three columns of 60 give
		// headerX 120-90 = 30, so columns start at 30, 90 and 150.
		int headerX = this.viewX + viewWidth / 2 - headerColumns.length * columnWidth / 2;
		// With itemCount 2 only the header and info rows exist, so the title is drawn in the
		// middle of the view, plus the empty-list lines for a card list whose listB holds one
		// element.
		if (itemCount == 2) {
			GameFont.titleFont.drawString(g, title, this.viewX + viewWidth / 2,
					viewY + 24 + viewHeight / 2 - GameFont.infoFont.getHeight() / 2, 2);
			if (showCards && listB.size() == 1) {
				// The empty-list lines are 12 pixels apart and centred as a block, e.g. three
				// lines start 18 pixels above the centre.
				for (int line = 0; line < Strings.getEmptyListLines().length; line++) {
					GameFont.plainFont.drawString(g, Strings.getEmptyListLines()[line], this.viewX
							+ viewWidth / 2,
							viewY + 24 + viewHeight / 2 - Strings.getEmptyListLines().length * 12 / 2
							+ line * 12, 2);
				}
			}
		}
		for (int row = 0; row < itemCount; row++) {
			int rowX = this.viewX;
			int iconY = viewY + row * rowHeight;
			int iconHeight = rowHeight - 1;
			int textX = this.viewX + 24;
			int rowY = viewY + row * rowHeight;
			int textWidth = viewWidth - 24;
			int fillHeight = rowHeight - 1;
			// shift moves rows below the selection down, and extra widens the upper limit for the
			// selected row itself so its taller detail area is not culled too early.
			int shift = (row > 1 && row > selectedRow) ? detailHeight : 0;
			int extra = (row > 1 && row == selectedRow) ? detailHeight : 0;
			// only rows inside the visible area are painted
			if (rowY + shift - scrollY > viewY + viewHeight
					|| rowY + shift - scrollY < viewY - rowHeight - extra) {
				continue;
			}
			if (row == 0) {
				// the first row is split into header columns
				for (int column = 0; column < headerColumns.length; column++) {
					// Row 0 always has rowY equal to viewY, so the header text is placed from
					// viewY with 11-pixel line steps.
					g.setColor(column == selectedColumn && row == selectedRow ? 24725 : 11657202);
					g.fillRect(headerX + column * columnWidth, rowY, columnWidth - 1, 23);
					for (int line = 0; line < headerColumns[column].length; line++) {
						(column == selectedColumn && row == selectedRow ? GameFont.selectedTabFont : GameFont.rowFont).drawString(g,
								headerColumns[column][line], headerX + column * columnWidth + columnWidth / 2,
								viewY + line * 11, 2);
					}
				}
				continue;
			}
			// Row 1 shows headerText on the left and, in the action layout, the header info on the
			// right.
			if (row == 1) {
				g.setColor(row == selectedRow ? 24725 : 11657202);
				g.fillRect(this.viewX, rowY, viewWidth, fillHeight);
				if (headerText != null) {
					(row == selectedRow ? GameFont.highlightFont : GameFont.plainFont)
					.drawString(g, headerText, this.viewX + 5, rowY + 6, 0);
				}
				if (showActions) {
					(row == selectedRow ? GameFont.highlightFont : GameFont.plainFont)
					.drawString(g, Strings.getHeaderInfo(), this.viewX + viewWidth - 5, rowY + 6, 1);
				}
			} else {
				// Data rows begin at row 2, so each list is read at index row-2 and must hold at
				// least itemCount-2 entries.
				GameFont font = GameFont.rowFont;
				if (row == selectedRow) {
					fillHeight = selectedRowHeight;
					font = GameFont.selectedRowFont;
					// The clip is widened downward by detailHeight so the detail panel under the
					// selected row remains visible.
					g.setClip(2 + offsetX, rowY, viewWidth, iconHeight + detailHeight);
				}
				if (row > selectedRow) {
					iconY += detailHeight;
					rowY += detailHeight;
				}
				g.setColor(row == selectedRow ? 24725 : 11657202);
				g.fillRect(2 + offsetX, rowY, rowFillWidth, fillHeight);

				if (showSlots) {
					if (slots != null) {
						// An empty slots array skips each data row right after its fill is
						// painted, so no detail panel is drawn.
						if (slots.length == 0) {
							continue;
						}
						if (slots[row - 2] != null) {
							if (slots[row - 2].iconId >= 0) {
								SpriteCache.draw(g, slots[row - 2].iconId,
										rowX + 12, iconY + iconHeight / 2, 0, 3,
										true);
							} else {
								// a negative id selects a color swatch instead of an icon
								g.setColor(0);
								// A negative iconId indexes ItemPicker.colors by its negation,
								// e.g. -3 reads colors[3]; if that color is 0 the outline color is
								// switched so the swatch stays distinguishable from its outline.
								if (ItemPicker.colors[-slots[row - 2].iconId] == 0) {
									g.setColor(16777215);
								}
								// The 14 by 8 outline sits one pixel outside the 12 by 6 swatch
								// drawn next, on every side.
								g.fillRect(rowX + 12 - 7 - 1, rowY - 1 + 8,
										14, 8);
								g.setColor(ItemPicker.colors[-slots[row - 2].iconId]);
								g.fillRect(rowX + 12 - 7, rowY + 8,
										12, 6);
							}
							font.drawString(g, slots[row - 2].title, textX + 5,
									rowY, 0);
							font.drawString(g, slots[row - 2].subtitle, textX + 5,
									rowY + 11, 0);
							font.drawString(g,
									slots[row - 2].current + "/" + slots[row - 2].maximum, textX
									+ textWidth - 5, rowY, 1);
						}
					}
				} else if (showActions) {
					// listA is used whenever it is non-null, otherwise listB; either is read at
					// the same row-2 index.
					ActionParam action = (listA != null) ? (ActionParam) listA
							.elementAt(row - 2) : (ActionParam) listB
							.elementAt(row - 2);
					// A base sprite from levelNames[59] is drawn first and the action's avatar
					// part on top, both with the frame chosen by Boss.frameTable[0][0][0].
					AvatarPart sprite = GameCanvas.levelNames[59];
					SpriteCache.draw(g, sprite.frames[Boss.frameTable[0][0][0]].imageId,
							rowX + sprite.frames[Boss.frameTable[0][0][0]].offsetX,
							iconY + 3 + sprite.frames[Boss.frameTable[0][0][0]].offsetY, 0, 0,
							true);
					AvatarPart part = GameCanvas.levelNames[action.avatarId];
					SpriteCache.draw(g, part.frames[Boss.frameTable[0][0][0]].imageId,
							rowX + part.frames[Boss.frameTable[0][0][0]].offsetX,
							iconY + 3 + part.frames[Boss.frameTable[0][0][0]].offsetY, 0, 0,
							true);
					GameFont name = GameFont.plainFont;
					// Status 0, 1 or 2 picks a status font, replaced by highlightFont on the
					// selected row; any other status keeps plainFont.
					if (action.status == 0) {
						name = row != selectedRow ? GameFont.statusFont0 : GameFont.highlightFont;
					} else if (action.status == 1) {
						name = row != selectedRow ? GameFont.statusFont1 : GameFont.highlightFont;
					} else if (action.status == 2) {
						name = row != selectedRow ? GameFont.statusFont2 : GameFont.highlightFont;
					}
					name.drawString(g, action.name, textX + 5,
							rowY, 0);
					font.drawString(g, action.description,
							textX + 5, rowY + 11, 0);
					font.drawString(g, MathUtil.formatNumber(action.amount),
							textX
							+ textWidth - 3, rowY, 1);

				} else if (showCards && Card.cards.size() != 0) {
					Card temp = (Card) Card.cards.elementAt(row - 2);
					temp.draw(g, rowX, iconY, row == selectedRow);
					if (temp.labels != null) {
						// Label buttons are 40 pixels wide and right-aligned with a 2-pixel
						// margin, e.g. viewX 0, viewWidth 240 and three labels give skillX 118 and
						// button centres 138, 178 and 218.
						int skillX = this.viewX + viewWidth - 2
						- temp.labels.length * 40;
						for (int k = 0; k < temp.labels.length; k++) {
							// Only in the selected row can a button show the selected image, for
							// the button at selectedColumn.
							if (row == selectedRow) {
								if (k == selectedColumn) {
									g.drawImage(
											TrainingScreen.buttonSelectedImage,
											skillX + k * 40 + 20,
											rowY + fillHeight / 2, 3);
									GameFont.rowFont
									.drawString(g, temp.labels[k], skillX
											+ k * 40 + 20, rowY + 6, 2);
								} else {
									g.drawImage(
											TrainingScreen.buttonImage,
											skillX + k * 40 + 20,
											rowY + fillHeight / 2, 3);
									GameFont.rowFont
									.drawString(g, temp.labels[k], skillX
											+ k * 40 + 20, rowY + 6, 2);
								}
							} else {
								g.drawImage(TrainingScreen.buttonImage, skillX + k
										* 40 + 20,
										rowY + fillHeight / 2, 3);
								GameFont.rowFont.drawString(g, temp.labels[k], skillX + k
										* 40 + 20, rowY + 6, 2);
							}
						}
					}
				}
				// After the detail panel, the origin is reset and the horizontal scroll, offsetX,
				// view clip and vertical scroll are re-applied so the remaining rows use the same
				// transform as before.
				if (row == selectedRow) {
					drawDetailPanel(g, 2 + offsetX, rowY
							+ rowHeight - 1);
					g.translate(-g.getOriginX(), -g.getOriginY());
					g.translate(-scrollX, 0);
					g.translate(offsetX, 0);
					g.setClip(-1000, -1000, 2000, 2000);
					g.setClip(this.viewX, viewY, viewWidth, viewHeight);
					g.translate(0, -scrollY);
				}
			}
		}

		// The origin is returned to zero so the caller receives untranslated graphics.
		ScaledGraphics temp = g;
		temp.translate(-temp.getOriginX(), -temp
				.getOriginY());
		if (scrollY <= 24 || itemCount <= 0) {
			equals(GameCanvas.mapPanel);
		}
		if (scrollY >= maxScrollY || itemCount <= 0) {
			equals(GameCanvas.mapPanel);
		}
	}

	/**
	 * Draws one row per Boss.inventory slot, not itemCount; empty slots still get a background
	 * fill, and the selected slot, empty or not, is handed to drawItemDetail.
	 */
	private void drawInventory(ScaledGraphics g) {
		g.setClip(this.viewX, viewY, viewWidth, viewHeight);
		g.translate(0, -scrollY);
		g.setColor(0);
		for (int i = 0; i < Boss.inventory.length; i++) {
			int currentXPosition = this.viewX;
			int currentYPosition2 = viewY + i * rowHeight;
			int iconHeight = rowHeight - 1;
			int xPosition2 = this.viewX + 32;
			int currentYPosition = viewY + i * rowHeight;
			int fillHeight = rowHeight - 1;
			GameFont font = GameFont.rowFont;
			if (i == selectedRow) {
				fillHeight = selectedRowHeight;
				font = GameFont.highlightFont;
				g.setClip(2 + offsetX, currentYPosition, viewWidth, iconHeight + detailHeight);
			}
			if (i > selectedRow) {
				currentYPosition2 += detailHeight;
				currentYPosition += detailHeight;
			}
			g.setColor(i == selectedRow ? 24725 : 11657202);
			g.fillRect(2 + offsetX, currentYPosition, rowFillWidth, fillHeight);
			if (Boss.inventory[i] != null) {
				SpriteCache.draw(g, Boss.inventory[i].template.iconId,
						currentXPosition + 16, currentYPosition2 + iconHeight / 2, 0, 3, true);
				// Items of template type 5 have their name moved 7 pixels further right.
				int j = (Boss.inventory[i].template.type != 5) ? 0 : 7;
				// A positive level is appended as a suffix, e.g. name "Sword" with level 2 is
				// shown as "Sword +2".
				font.drawString(
						g,
						Boss.inventory[i].template.name
						+ ((Boss.inventory[i].level > 0) ? (" +" + Boss.inventory[i].level)
								: ""), xPosition2 + 5 + j,
								currentYPosition + 5, 0);
				// The stack count is drawn over the icon only when more than one item is held.
				if (Boss.inventory[i].quantity > 1) {
					GameFont.selectedRowFont.drawOutlined(g, Boss.inventory[i].quantity + "",
							currentXPosition + 21, currentYPosition2 + 10, 0, GameFont.rowFont);
				}
			}
			if (i == selectedRow) {
				drawItemDetail(g, currentYPosition, Boss.inventory[i]);
			}
		}
	}

	/**
	 * Each row shows a map name on the left and its size on the right; the selected row also gets
	 * the map preview from drawDetailPanel.
	 */
	private void drawBossList(ScaledGraphics g) {
		g.setClip(viewX, viewY, viewWidth, viewHeight);
		g.translate(0, -scrollY);
		g.setColor(0);
		for (int i = 0; i < itemCount; i++) {
			int iconHeight = rowHeight - 1;
			int textY = viewY + i * rowHeight;
			int fillHeight = rowHeight - 1;
			GameFont font = GameFont.rowFont;
			if (i == selectedRow) {
				fillHeight = selectedRowHeight;
				font = GameFont.selectedRowFont;
				g.setClip(2 + offsetX, textY, viewWidth, iconHeight + detailHeight);
			}
			if (i > selectedRow) {
				textY += detailHeight;
			}
			g.setColor(i == selectedRow ? 24725 : 11657202);

			g.fillRect(2 + offsetX, textY, rowFillWidth, fillHeight);
			// Counts maps whose names start with "Boss", recomputed for each row; e.g. with 10
			// maps and 3 boss maps, row 0 in mode 4 reads map index 7.
			int counter = 0;
			for (int k = 0; k < WorldMap.mapFiles.size(); k++) {
				MapFile map = (MapFile) WorldMap.mapFiles.elementAt(k);
				if (map.mapName.startsWith("Boss")) {
					counter++;
				}
			}
			// in mode 4 only the boss maps at the end of the list are shown
			MapFile rowMap = (MapFile) WorldMap.mapFiles
			.elementAt((SceneHelper.mode != 4) ? i
					: WorldMap.mapFiles.size() - counter + i);
			font.drawString(g, rowMap.mapName, viewX + 5, textY + 5, 0);
			// The size reads like "20m x15m" for a map 20 tiles wide and 15 tiles high.
			font.drawString(g, rowMap.tilesWide + "m x" + rowMap.tilesHigh
					+ "m", viewX + viewWidth - 5, textY + 5, 1);
			if (i == selectedRow) {
				drawDetailPanel(g, 2 + offsetX, textY
						+ rowHeight - 1);
				g.translate(-g.getOriginX(), -g.getOriginY());
				g.translate(-scrollX, 0);
				g.translate(offsetX, 0);
				g.setClip(-1000, -1000, 2000, 2000);
				g.setClip(viewX, viewY, viewWidth, viewHeight);
				g.translate(0, -scrollY);
			}
		}
	}

	/**
	 * Nothing is drawn unless detailVisible is set; menuType 11 draws nothing, 17 draws a map
	 * preview with buttons, and the others draw detailLines with buttons.
	 */
	private void drawDetailPanel(ScaledGraphics g, int x, int y) {
		if (detailShifted) {
			y += 10;
		}
		if (!detailVisible) {
			return;
		}
		switch (this.menuType) {
		case 11:
			return;
		case 17: {
			// Uses the same boss-map count and index rule as drawBossList, so the preview matches
			// the selected row.
			int t = 0;
			for (int j = 0; j < WorldMap.mapFiles.size(); j++) {
				MapFile b = (MapFile) WorldMap.mapFiles.elementAt(j);
				if (b.mapName.startsWith("Boss")) {
					t++;
				}
			}
			MapFile r = (MapFile) WorldMap.mapFiles
			.elementAt((SceneHelper.mode != 4) ? selectedRow
					: WorldMap.mapFiles.size() - t + selectedRow);
			// A 100 by 50 frame is centred on half the panel width from x, e.g. x 2 and width 240
			// put it at 72.
			drawFrame(g, x + (width >> 1) - 50, y,
					100, 50, 16777215, false);
			// The clip is inset 2 pixels inside the frame so the preview sprite, taken from mapX,
			// cannot spill over it.
			g.setClip(x + (width >> 1) - 48, y + 2, 96, 46);
			SpriteCache.draw(g, r.mapX, x + (width >> 1),
					y + 25, 0, 3, false);
			// scrollY is added back because the graphics are still translated by -scrollY, which
			// keeps the clip on the visible view.
			g.setClip(viewX, viewY + scrollY, viewWidth, viewHeight);
			buttonsY = y + 62;
			int rcount;
			if (actionMenu != null && (rcount = actionMenu.size()) != 0) {
				// Buttons are 42 pixels wide with equal gaps, e.g. width 240 and three buttons
				// give gap (240-126)/4 = 28 and buttons at 28, 98 and 168.
				buttonGap = (width - rcount * 42) / (rcount + 1);
				int registerButtonX = buttonGap;
				for (int j = 0; j < rcount; j++) {
					if (j == selectedButton) {
						g.drawImage(buttonSelectedImage, registerButtonX, buttonsY, 0);
					} else {
						g.drawImage(buttonImage, registerButtonX, buttonsY, 0);
					}
					// Offset 21 is half the button width, which centres the label; buttonLabels
					// needs at least one entry per action button.
					if (buttonLabels[j].length != 1) {
						for (int k = 0; k < buttonLabels[j].length; k++) {
							GameFont.infoFont
							.drawString(g, buttonLabels[j][k], registerButtonX
									+ 21, buttonsY + k * 10 + 2, 2);
						}
					} else {
						GameFont.infoFont.drawString(g, buttonLabels[j][0], registerButtonX
								+ 21, buttonsY + 8, 2);
					}
					registerButtonX = registerButtonX + buttonGap + 42;
				}
				return;
			}
			return;
		}
		default: {
			if (detailLines == null) {
				return;
			}
			int mapObjectId = x;
			int mapObjectHeight = y;
			int objectWidth = detailWidth + 2;
			// Text and buttons are drawn only when both coordinates are positive.
			if (mapObjectId > 0 && mapObjectHeight > 0) {
				// Holds the font code of the last "|" line so that later plain lines keep that
				// style; -1 means infoFont.
				int infoFont = -1;
				for (int i = 0; i < detailLines.length; i++) {
					// A separator is a one-pixel line inset 10 pixels on each side, in the middle
					// of its 12-pixel line slot.
					if (detailLines[i].startsWith("--")) {
						g.setColor(16777215);
						g.fillRect(x + 10, y + 3 + i * 12 + 6,
								objectWidth - 20, 1);
					} else {
						GameFont fontStyle = GameFont.infoFont;
						int labelAlignment = 2;
						String labelContent = detailLines[i];
						int fontCode;
						// "|font|text" or "|font|alignment|text" lines pick their own style
						if (detailLines[i].startsWith("|")) {
							// The second part is always parsed as the font code; with three parts
							// the third is the text, with four the third is the alignment and the
							// fourth the text. A non-numeric code throws NumberFormatException.
							String[] settingInfos = MathUtil
									.splitString(detailLines[i],
											"|", 0);
							if (settingInfos.length == 3) {
								labelContent = settingInfos[2];
							}
							if (settingInfos.length == 4) {
								labelContent = settingInfos[3];
								labelAlignment = Integer
										.parseInt(settingInfos[2]);
							}
							infoFont = fontCode = Integer
									.parseInt(settingInfos[1]);
						} else {
							fontCode = infoFont;
						}
						// Code 6 and codes above 7 keep infoFont.
						switch (fontCode) {
						case -1:
							fontStyle = GameFont.infoFont;
							break;

						case 0:
							fontStyle = GameFont.selectedTabFont;
							break;

						case 1:
							fontStyle = GameFont.statusFont1;
							break;

						case 2:
							fontStyle = GameFont.markupFont2;
							break;

						case 3:
							fontStyle = GameFont.selectedRowFont;
							break;

						case 4:
							fontStyle = GameFont.markupFont4;
							break;

						case 5:
							fontStyle = GameFont.markupFont5;
							break;

						case 7:
							fontStyle = GameFont.statusFont0;
							break;

						default:
							break;
						}
						// Alignment 2 centres on detailWidth/2, alignment 1 right-aligns 10 pixels
						// from the right edge, and anything else left-aligns 10 pixels in.
						if (labelAlignment == 2) {
							fontStyle.drawString(g, labelContent, x
									+ detailWidth / 2, y + 3 + i * 12, labelAlignment);
						} else if (labelAlignment == 1) {
							fontStyle.drawString(g, labelContent, x
									+ detailWidth - 10, y + 3 + i * 12, labelAlignment);
						} else {
							fontStyle.drawString(g, labelContent, x
									+ 10, y + 3 + i * 12, labelAlignment);
						}
					}
				}
				// Buttons start 8 pixels below the last line, e.g. four lines at y 100 put them at
				// 156.
				buttonsY = y + detailLines.length * 12 + 8;
				// Here actionMenu must be non-null.
				int listYPositionX = actionMenu.size();
				// With detailWidth 198 and two buttons, the gap is (200-84)/3 = 38, so buttons
				// start at x+38 and x+118.
				this.buttonGap = (objectWidth - listYPositionX * 42) / (listYPositionX + 1);
				int buttonX = mapObjectId + this.buttonGap;
				for (int i = 0; i < listYPositionX; i++) {
					if (this.menuType == 22) {
						// In menuType 22 the disabled flag overrides selection, so every button
						// shows the disabled image.
						if (buttonsDisabled) {
							g.drawImage(buttonDisabledImage, buttonX, buttonsY, 0);
						} else if (i == selectedButton) {
							g.drawImage(buttonSelectedImage, buttonX, buttonsY, 0);
						} else {
							g.drawImage(buttonImage, buttonX, buttonsY, 0);
						}
					} else if (i == selectedButton) {
						g.drawImage(buttonSelectedImage, buttonX, buttonsY, 0);
					} else {
						g.drawImage(buttonImage, buttonX, buttonsY, 0);
					}

					if (buttonLabels[i].length != 1) {
						for (int j = 0; j < buttonLabels[i].length; j++) {
							GameFont.infoFont
							.drawString(g, buttonLabels[i][j], buttonX
									+ 21, buttonsY + j * 10 + 2, 2);
						}
					} else {
						GameFont.infoFont.drawString(g, buttonLabels[i][0], buttonX
								+ 21, buttonsY + 8, 2);
					}
					buttonX = buttonX + this.buttonGap + 42;
				}
				return;
			}
			return;
		}
		}
	}

	private void drawShopList(ScaledGraphics g) {
		g.setClip(this.viewX, viewY, viewWidth, viewHeight);
		// Pull hints appear only when this menu is GameCanvas.mapPanel, the page count is above 1
		// and a pointer exists; they are drawn before the scroll translation, so they stay fixed
		// on screen.
		if (equals(GameCanvas.mapPanel) && pageCounts[page] > 1
				&& GameCanvas.hasPointer) {
			// Overscroll beyond 50 pixels shows the animated icon; a smaller overscroll shows the
			// text hint instead, at either end.
			if (scrollY < -50) {
				GameCanvas.drawAnimatedIcon(this.viewX + viewWidth / 2, viewY + 30, g);
			} else if (scrollY < 0) {
				GameFont.rowFont.drawString(g, Strings.getPullDownHint(), this.viewX + viewWidth / 2, viewY + 15,
						2);
			} else if (maxScrollY >= 0) {
				if (scrollY > maxScrollY + 50) {
					GameCanvas.drawAnimatedIcon(this.viewX + viewWidth / 2, viewY + viewHeight
							- 30, g);
				} else if (scrollY > maxScrollY) {
					GameFont.rowFont.drawString(g, Strings.getPullUpHint(), this.viewX + viewWidth
							/ 2, viewY + viewHeight - 25, 2);
				}
			}
		}
		g.translate(0, -scrollY);
		g.setColor(0);
		// A missing or empty item set for the page draws no rows, though the pull hints above may
		// still show.
		if (Boss.spriteSets[page] == null) {
			return;
		}
		if (Boss.spriteSets[page].length == 0) {
			return;
		}
		for (int i = 0; i < itemCount; i++) {
			int rowX = this.viewX;
			int iconY = viewY + i * rowHeight;
			int iconHeight = rowHeight - 1;
			int textPositionX = this.viewX + 28;
			int currentTextY = viewY + i * rowHeight;
			int textMaxWidth = viewWidth - 28;
			int fillHeight = rowHeight - 1;
			GameFont font = GameFont.rowFont;
			if (i == selectedRow) {
				fillHeight = selectedRowHeight;
				font = GameFont.selectedRowFont;
				g.setClip(2 + offsetX, currentTextY, viewWidth, iconHeight + detailHeight);
			}
			if (i > selectedRow) {
				iconY += detailHeight;
				currentTextY += detailHeight;
			}
			g.setColor(i == selectedRow ? 24725 : 11657202);

			g.fillRect(2 + offsetX, currentTextY, rowFillWidth, fillHeight);
			Item r;
			// Rows past the end of the page's items, or with no template, get only their
			// background fill and no detail panel.
			if (i < Boss.spriteSets[page].length
					&& (r = Boss.spriteSets[page][i]) != null && r.template != null) {
				SpriteCache.draw(g, r.template.iconId, rowX + 14
						+ ((r.template.type == 5) ? 5 : 0), iconY + iconHeight / 2, 0, 3, true);
				int j = (r.template.type != 5) ? 0 : 7;
				font.drawString(g, r.template.name, textPositionX + 5 + j
						+ ((r.template.type == 5) ? 5 : 0), currentTextY + 5, 0);
				// Any positive quantity is shown, unlike the inventory, which needs more than one.
				if (r.quantity > 0) {
					GameFont.selectedRowFont.drawOutlined(g, r.quantity + "", rowX + 23,
							iconY + 10, 0, GameFont.rowFont);
				}
				// The price uses priceIcon; a second price shows 15 pixels lower on the selected
				// row only, or takes the main line when there is no first price.
				if (r.price > 0) {
					GameFont.selectedRowFont.drawOutlined(g, r.priceText, textPositionX + textMaxWidth - 22,
							currentTextY + 7, 1, GameFont.rowFont);
					g.drawImage(priceIcon, textPositionX + textMaxWidth - 19,
							currentTextY + 5, 0);
					if (r.altPrice > 0 && selectedRow == i) {
						GameFont.selectedRowFont.drawOutlined(g, r.altPriceText, textPositionX + textMaxWidth - 22,
								currentTextY + 22, 1, GameFont.rowFont);
						g.drawImage(altPriceIcon, textPositionX + textMaxWidth - 19,
								currentTextY + 21, 0);
					}
				} else if (r.altPrice > 0) {
					GameFont.selectedRowFont.drawOutlined(g, r.altPriceText, textPositionX + textMaxWidth - 22,
							currentTextY + 7, 1, GameFont.rowFont);
					g.drawImage(altPriceIcon, textPositionX + textMaxWidth - 19,
							currentTextY + 6, 0);
				}
				if (i == selectedRow) {
					drawDetailPanel(g, 2 + offsetX, currentTextY
							+ rowHeight - 1);
					g.translate(-g.getOriginX(), -g.getOriginY());
					g.translate(-scrollX, 0);
					g.translate(offsetX, 0);
					g.setClip(-1000, -1000, 2000, 2000);
					g.setClip(this.viewX, viewY, viewWidth, viewHeight);
					g.translate(0, -scrollY);
				}
			}
		}
	}
}
