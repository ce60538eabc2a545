/*
 * Builds the action menus and the marked-up description text for the game's item screens. Each
 * show...Menu method first checks that selectedIndex lies between 0 and itemCount-1 and that the
 * matching GameData slot holds an item. It then replaces actionMenu with buttons whose numeric
 * codes name the chosen action and whose listener is this object, and passes the item to
 * showSkillInfo. showEquipMenu splits selectedIndex between seven worn slots and the inventory,
 * and picks buttons from the item type, the current map panel id and flags on the item.
 * showItemDetail writes option lines, showing gains and losses when a comparison applies.
 * selectedIndex must be set before a menu is built, and buildMenuLabels can only run after a menu
 * exists.
 */
package game;

import game.selnoVo.GameCanvas;

import javax.microedition.lcdui.Image;

public final class GameScreen implements Lifecycle {

	public int offsetX;
	public int slotCount;
	public int panelWidth;

	private boolean busy;

	/**
	 * Rebuilt only when a show method's checks pass; an early return leaves the previous menu in
	 * place.
	 */
	private MenuList actionMenu;
	/**
	 * One row per actionMenu button, holding that button's label wrapped by buildMenuLabels; row i
	 * matches element i.
	 */
	private String[][] menuLabels;
	private String[][] cachedLabels;
	public int menuType2;
	/**
	 * -1 means nothing is selected; every menu method also rejects values at or above itemCount.
	 */
	private int selectedIndex;
	public int pageIndex;
	public ClanInfo[] slots;
	public MenuList listA;
	public MenuList gemMenu;
	public MenuList bagSprite;
	public static Image coinIcon;
	public String[][] labels;
	public int itemCount;
	public int[] itemIds;
	public short[] shortValues;
	public byte[] bonusValues;
	public boolean allowRequest;
	public static String lastMessage;

	private void showGemMenu() {
		if (this.selectedIndex == -1 || this.selectedIndex >= this.itemCount) {
			return;
		}
		if (GameData.gemMergeItems[this.selectedIndex] == null) {
			return;
		}
		this.actionMenu = new MenuList("");
		// Both buttons send their code (2002 or 2003) to this object with no item attached, unlike
		// the 2000, 1097 and 1100 buttons in showEquipMenu.
		this.actionMenu.addElement(new Button("Nhập ngọc", this, 2002, null));
		this.actionMenu.addElement(new Button("Hủy nhập", this, 2003, null));
		this.showSkillInfo(GameData.gemMergeItems[this.selectedIndex]);
	}

	private void showTakeOutMenu() {
		if (this.selectedIndex == -1 || this.selectedIndex >= this.itemCount) {
			return;
		}
		if (GameData.storedItems[this.selectedIndex] == null) {
			return;
		}
		this.actionMenu = new MenuList("cmd do fire inventory");
		this.actionMenu.addElement(new Button("Lấy ra", this, 1053, null));
		this.showSkillInfo(GameData.storedItems[this.selectedIndex]);
	}

	private void showBagItemMenu() {
		if (this.selectedIndex == -1 || this.selectedIndex >= this.itemCount) {
			return;
		}
		if (GameData.bagItems[this.selectedIndex] == null) {
			return;
		}
		this.actionMenu = new MenuList("cmd do fire balo");
		// In a GameState3 scene the bag item can be used (1057); in any other scene only deletion
		// (1056) is offered.
		if (GameCanvas.currentScene instanceof GameState3) {
			this.actionMenu.addElement(new Button("Sử dụng", this, 1057, null));
		} else {
			this.actionMenu.addElement(new Button("Xóa", this, 1056, null));
		}
		this.showSkillInfo(GameData.bagItems[this.selectedIndex]);
	}

	private void showInlayMenu() {
		if (this.selectedIndex == -1 || this.selectedIndex >= this.itemCount) {
			return;
		}
		if (GameData.inlayItems[this.selectedIndex] == null) {
			return;
		}
		this.actionMenu = new MenuList("");
		this.actionMenu.addElement(new Button("Đính ngọc", this, 1098, null));
		this.actionMenu.addElement(new Button("Hủy đính", this, 1099, null));
		this.showSkillInfo(GameData.inlayItems[this.selectedIndex]);
	}

	private void buildMenuLabels() {
		// Sized from the current actionMenu, so a show method must have built it first; wrapping
		// at width 36 can give one label several lines.
		this.menuLabels = new String[this.actionMenu.size()][];
		for (int i = 0; i < this.actionMenu.size(); i++) {
			Button button = (Button) this.actionMenu.elementAt(i);
			this.menuLabels[i] = TextUtil.font.splitLines(button.label, 36);
		}
	}

	private void showEquipMenu() {
		if (this.selectedIndex == -1 || this.selectedIndex >= this.itemCount) {
			return;
		}
		// The first 7 slots are the worn equipment, the rest index the inventory
		if (this.selectedIndex < 7) {
			if (GameData.equippedItems[this.selectedIndex] == null) {
				return;
			}
			this.actionMenu = new MenuList("cmd o fire my equip");
			this.actionMenu.addElement(new Button("Tháo ra", this, 1050, null));
			this.actionMenu.addElement(new Button("Sử dụng", this, 1093, null));
			Item item = GameData.equippedItems[this.selectedIndex];
			String text = "";
			if (item.options != null) {
				for (int i = 0; i < item.options.length; i++) {
					String line;
					// Options with template id 15, 16 or 17, and options whose text is empty, are
					// left out; only option 0 is written without a leading newline.
					if (item.options[i].template.id != 15 && item.options[i].template.id != 16 && item.options[i].template.id != 17 && !(line = item.options[i].getText()).equals("")) {
						if (i == 0) {
							text = new StringBuffer(String.valueOf(text)).append("|0|0|").append(line).toString();
						} else {
							text = new StringBuffer(String.valueOf(text)).append("\n|0|0|").append(line).toString();
						}
					}
				}
			}
			// The required level is always added, then a "--" separator and the description with a
			// |3| prefix; setText receives the item along with the text.
			text = new StringBuffer(String.valueOf(text)).append("\n|0|0|Cấp độ yêu cầu: ").append(item.template.requiredLevel).toString();
			String withSeparator = new StringBuffer(String.valueOf(text)).append("\n--").toString();
			this.setText(new StringBuffer(String.valueOf(withSeparator)).append("\n|3|").append(item.template.description).toString(), item);
		} else {
			// Inventory slots start after the seven worn ones, e.g. selectedIndex 9 reads
			// inventoryItems[2].
			if (GameData.inventoryItems[this.selectedIndex - 7] == null) {
				return;
			}
			this.actionMenu = new MenuList("cmd do fire my equip");
			// On map panels 19 and 20 the menu offers gem actions (insert, inlay, cancel, close)
			// in place of storing and selling.
			if (GameCanvas.mapPanel != null && (GameCanvas.mapPanel.id == 19 || GameCanvas.mapPanel.id == 20)) {
				Item item;
				// Unopened items get equip unless they are type 12; types 12, 14 and 15 get Nhập
				// ngọc (2000, carrying the item) in place of Sử dụng.
				if (!(item = GameData.inventoryItems[this.selectedIndex - 7]).opened) {
					if (item.template.type != 12) {
						this.actionMenu.addElement(new Button("Trang bị", this, 1051, null));
					}
					if (item.template.type != 12 && item.template.type != 14 && item.template.type != 15) {
						this.actionMenu.addElement(new Button("Sử dụng", this, 1059, null));
					} else {
						this.actionMenu.addElement(new Button("Nhập ngọc", this, 2000, item));
					}
				}
				// An item already held in either inlay slot, compared by reference, is offered
				// only cancellation (1100).
				if (item == GameData.inlayItems[0]) {
					this.actionMenu.addElement(new Button("Hủy đính", this, 1100, item));
				} else if (item == GameData.inlayItems[1]) {
					this.actionMenu.addElement(new Button("Hủy đính", this, 1100, item));
				} else if (!item.locked && item.template.type != 10) {
					if (!item.opened) {
						// Inlay is offered while a socket is free, e.g. socketCount 3 with 1 gem
						// leaves 2, and always for type 12.
						if (item.socketCount - item.gems.size() > 0 || item.template.type == 12) {
							this.actionMenu.addElement(new Button("Đính ngọc", this, 1097, GameData.inventoryItems[this.selectedIndex - 7]));
						}
					} else {
						this.actionMenu.addElement(new Button("Đóng", this, 2001, null));
					}
				}
			} else {
				Item item;
				// Type 10 items get no equip button; type 5 items can get both equip and backpack.
				if ((item = GameData.inventoryItems[this.selectedIndex - 7]).template.type == 10) {
					// Backpack storage needs the item unbound or of template 220/221, and fewer
					// than two of its kind already in the bag; for other ids countItemsOfType
					// returns -1, so only the bound test decides.
					if ((!item.bound || item.template.id == 220 || item.template.id == 221) && countItemsOfType(item.template.id) < 2) {
						this.actionMenu.addElement(new Button("Cất vào balô", this, 1054, null));
					}
				} else if (item.template.type == 5) {
					this.actionMenu.addElement(new Button("Trang bị", this, 1051, null));
					if ((!item.bound || item.template.id == 220 || item.template.id == 221) && countItemsOfType(item.template.id) < 2) {
						this.actionMenu.addElement(new Button("Cất vào balô", this, 1054, null));
					}
				} else {
					this.actionMenu.addElement(new Button("Trang bị", this, 1051, null));
				}
				// Storing in the chest is offered for every inventory item outside map panels 19
				// and 20.
				this.actionMenu.addElement(new Button("Cất vào rương", this, 1052, null));
				// Selling replaces using only on map panels 0 and 1; with no map panel, using is
				// offered.
				if (GameCanvas.mapPanel == null || (GameCanvas.mapPanel.id != 1 && GameCanvas.mapPanel.id != 0)) {
					this.actionMenu.addElement(new Button("Sử dụng", this, 1059, null));
				} else {
					this.actionMenu.addElement(new Button("Bán", this, 1058, null));
				}
			}
			this.showSkillInfo(GameData.inventoryItems[this.selectedIndex - 7]);
		}
	}

	// Counts the backpack items with template 220 or 221; any other id gives -1
	private static int countItemsOfType(int itemType) {
		if (itemType != 220 && itemType != 221) {
			return -1;
		}
		int count1 = 0;
		int count2 = 0;
		// Scans every bag slot, skipping empty ones, and counts both ids in one pass; the argument
		// only picks which count is returned, e.g. two 220 items give 2 and block the backpack
		// button.
		for (int i = 0; i < GameData.bagItems.length; i++) {
			if (GameData.bagItems[i] != null) {
				if (GameData.bagItems[i].template.id == 220) {
					count1++;
				}
				if (GameData.bagItems[i].template.id == 221) {
					count2++;
				}
			}
		}
		if (itemType == 220) {
			return count1;
		}
		if (itemType == 221) {
			return count2;
		}
		return -1;
	}

	private Item getSelectedItem() {
		// Only -1 is rejected here; selectedIndex is not checked against itemCount, and the row
		// comes from the page chosen by pageIndex.
		if (this.selectedIndex == -1) {
			return null;
		}
		return GameData.pageItems[this.pageIndex][this.selectedIndex];
	}

	private void showItemDetail(Item item) {
		String text = "";
		if (item.options != null) {
			// Each marked option is passed to removeStat against a copy, and the result is copied
			// back into item.options, so the caller's item itself is changed.
			ItemOption[] kept = this.copyStats(item.options);
			for (int i = 0; i < item.options.length; i++) {
				if (item.options[i].marked) {
					kept = this.removeStat(kept, item.options[i]);
				}
			}
			item.options = this.copyStats(kept);
			// With a comparison each line shows its change, e.g. change 5 gives "text (+5)" and
			// change -3 gives "text (-3)"; marked options use getMarkedText instead.
			boolean comparing = this.hasComparison(item);
			for (int i = 0; i < item.options.length; i++) {
				String line;
				// Options with template id 15, 16 or 17 are never printed in either mode.
				if (item.options[i].template.id != 15 && item.options[i].template.id != 16 && item.options[i].template.id != 17) {
					if (!comparing) {
						if (!(line = item.options[i].getText()).equals("")) {
							if (i != 0) {
								text = new StringBuffer(String.valueOf(text)).append("\n").toString();
							}
							text = new StringBuffer(String.valueOf(text)).append("|0|0|").append(line).toString();
						}
					} else {
						if (item.options[i].marked) {
							line = item.options[i].getMarkedText();
						} else if (item.options[i].change != 0) {
							line = new StringBuffer(String.valueOf(item.options[i].getText())).append(" (").append(item.options[i].change > 0 ? "+" : "").append(item.options[i].change).append(")").toString();
						} else {
							line = item.options[i].getText();
						}
						if (!line.equals("")) {
							if (i != 0) {
								text = new StringBuffer(String.valueOf(text)).append("\n").toString();
							}
							// Colour code: 1 for a gain, 7 for a loss, 0 unchanged
							if (item.options[i].change > 0) {
								text = new StringBuffer(String.valueOf(text)).append("|1|0|").append(line).toString();
							} else if (item.options[i].change < 0) {
								text = new StringBuffer(String.valueOf(text)).append("|7|0|").append(line).toString();
							} else {
								text = new StringBuffer(String.valueOf(text)).append("|0|0|").append(line).toString();
							}
						}
					}
				}
			}
		}
		// Ends the same way as the worn-equipment text in showEquipMenu: level line, separator,
		// then description.
		String withLevel = new StringBuffer(String.valueOf(text)).append("\n|0|0|Cấp độ yêu cầu: ").append(item.template.requiredLevel).toString();
		String withSeparator = new StringBuffer(String.valueOf(withLevel)).append("\n--").toString();
		this.setText(new StringBuffer(String.valueOf(withSeparator)).append("\n|3|").append(item.template.description).toString(), item);
	}

}
