package unnamed;

import javax.microedition.lcdui.Image;

public final class GameMenu implements Screen {
	public int x;
	public int width;
	public int height;
	private int rowHeight;
	public int scrollY;
	public int scrollTarget;
	private int maxScroll;
	private int[] savedScroll;
	public int mode;
	public int tab;
	private String[][] tabNames;
	public int[] pageCounts;
	public int[] currentPages;
	public int itemCount;
	private int[] savedSelection;
	public ItemSlot[] slots;
	public Item[] items;
	public static Image cursorImage;
	public byte roomPage;
	public byte roomPageCount;
	public static int textWidth;
	private int listX;
	private int listY;
	public int listWidth;
	private int listHeight;
	private int selected;
	private int selectionAnim;
	private boolean allowNoSelection;
	public boolean visible;
	public boolean focused;
	private int holdTicks;
	private int pressY;
	private int[] pointerHistory;
	private boolean pressed;
	private boolean wasFlinging;
	private int touchState;
	private int flingSpeed;
	public String title;
	public int textOffset;
	private boolean inertia;
	private boolean buttonsDisabled;
	private int buttonY;
	private int buttonGap;
	private int focusedButton;
	private int detailOffset;
	private int detailTimer;
	public ObjectList chats;
	public static Image[] icons;
	private boolean loaded;
	public boolean expanded;
	public boolean modal;
	private String[] previewLines;
	private ObjectList actionButtons;
	public Dialog dialog;
	private static String[] cachedLabels;
	public ObjectList entries;
	private int selectedRowHeight;
	public int[] categoryIds;

	private void handleInput() {
		int moved = 0;
		buttons: {
			if (expanded) {
				GameMenu menu = this;
				// action buttons of the expanded row
				if (expanded && menu.selected != -1 && menu.actionButtons != null && menu.actionButtons.size() != 0 && (menu.mode != 22 || !menu.buttonsDisabled)) {
					if (selnoVo.instance.keyPressed[6]) {
						menu.focusedButton++;
						if (menu.focusedButton >= menu.actionButtons.size()) {
							menu.focusedButton = 0;
						}
						selnoVo.instance.keyPressed[6] = false;
					}
					if (selnoVo.instance.keyPressed[4]) {
						menu.focusedButton--;
						if (menu.focusedButton < 0) {
							menu.focusedButton = menu.actionButtons.size() - 1;
						}
						selnoVo.instance.keyPressed[4] = false;
					}
					if (selnoVo.instance.keyPressed[12] || selnoVo.instance.keyPressed[5]) {
						((ActionButton) menu.actionButtons.elementAt(menu.focusedButton)).onClick();
					}
					if (selnoVo.instance.pointerReleased) {
						int size = menu.actionButtons.size();
						int buttonX = menu.x + menu.buttonGap;
						for (int index = 0; index < size; index++) {
							if (selnoVo.instance.isPointerIn(buttonX, menu.buttonY - menu.scrollY, 42, 24)) {
								((ActionButton) menu.actionButtons.elementAt(index)).onClick();
								selnoVo.instance.pointerReleased = false;
								selnoVo.instance.clearTouchState();
								selnoVo.instance.clearDragState();
								selnoVo.instance.clearKeyState();
								break buttons;
							}
							buttonX = buttonX + menu.buttonGap + 42;
						}
						if (selnoVo.instance.isPointerIn(menu.x, 0, menu.width, menu.height) && menu.expanded) {
							menu.expanded = false;
							if (menu.scrollY > menu.maxScroll) {
								menu.scrollY = menu.maxScroll;
							}
							menu.selected = -1;
							menu.detailTimer = 0;
							menu.detailOffset = 0;
							menu.pressed = false;
							selnoVo.instance.pointerReleased = false;
							selnoVo.instance.clearTouchState();
							selnoVo.instance.clearDragState();
							selnoVo.instance.clearKeyState();
						}
					}
					if (selnoVo.instance.pointerHeld) {
						int size = menu.actionButtons.size();
						int buttonX = menu.x + menu.buttonGap;
						for (int index = 0; index < size; index++) {
							if (selnoVo.instance.isPointerIn(buttonX, menu.buttonY - menu.scrollY, 42, 24)) {
								menu.focusedButton = index;
								break buttons;
							}
							buttonX = buttonX + menu.buttonGap + 42;
						}
					}
					if (selnoVo.instance.isTouch) {
						menu.focusedButton = -1;
					}
				}
			}
		}
		// key navigation up
		if (selnoVo.instance.keyPressed[2]) {
			moved = 1;
			if (this.mode == 0) {
				if (!expanded || selected != 0) {
					selected--;
				}
				if (selected < 0) {
					if (tab < GameData.tabEntries.length && equals(selnoVo.instance.activeMenu) && pageCounts[tab] > 1) {
						if (currentPages[tab] <= 0) {
							Service.getInstance().requestPage((byte) categoryIds[tab], (byte) (pageCounts[tab] - 1));
						} else {
							Service.getInstance().requestPage((byte) categoryIds[tab], (byte) (currentPages[tab] - 1));
						}
						selnoVo.instance.keyPressed[2] = false;
						return;
					}
					selected = itemCount - 1;
					if (allowNoSelection) {
						selected = -1;
					}
				}
			} else {
				selected--;
				ListEntry entry;
				if (selected > 0 && this.mode == 8 && (entry = (ListEntry) entries.elementAt(selected)).id == -1) {
					selected--;
				}
				if (selected < 0) {
					selected = itemCount - 1;
					if (this.mode == 21 && tab == 2 && roomPageCount > 1) {
						if (roomPage <= 0) {
							Service.getInstance().requestRoomPage((byte) (roomPageCount - 1));
						} else {
							Service.getInstance().requestRoomPage((byte) (roomPage - 1));
						}
						selnoVo.instance.keyPressed[2] = false;
						return;
					}
					if (allowNoSelection) {
						selected = -1;
					}
				}
			}
			savedSelection[tab] = selected;
			selectionAnim = 0;
			expanded = false;
			selectedRowHeight = rowHeight;
			if (scrollY > maxScroll) {
				scrollY = maxScroll;
			}
			detailTimer = 0;
			detailOffset = 0;
			selectedRowHeight = rowHeight;
			onKeySelect();
			selnoVo.instance.keyPressed[2] = false;
		} else if (selnoVo.instance.keyPressed[8]) {
			// key navigation down
			moved = 1;
			if (this.mode == 0) {
				if (!expanded || selected != itemCount - 1) {
					selected++;
				}
				if (selected > itemCount - 1) {
					if (tab < GameData.tabEntries.length && equals(selnoVo.instance.activeMenu) && pageCounts[tab] > 1) {
						if (currentPages[tab] >= pageCounts[tab] - 1) {
							Service.getInstance().requestPage((byte) categoryIds[tab], (byte) 0);
						} else {
							Service.getInstance().requestPage((byte) categoryIds[tab], (byte) (currentPages[tab] + 1));
						}
						selnoVo.instance.keyPressed[8] = false;
						return;
					}
					selected = 0;
				}
			} else {
				selected++;
				ListEntry entry;
				if (this.mode == 8 && selected < entries.size() - 1 && (entry = (ListEntry) entries.elementAt(selected)).id == -1) {
					selected++;
				}
				if (selected > itemCount - 1) {
					if (this.mode == 21 && tab == 2 && roomPageCount > 1) {
						if (roomPage >= roomPageCount - 1) {
							Service.getInstance().requestRoomPage((byte) 0);
						} else {
							Service.getInstance().requestRoomPage((byte) (roomPage + 1));
						}
						selnoVo.instance.keyPressed[8] = false;
						return;
					}
					selected = 0;
				}
			}
			savedSelection[tab] = selected;
			selectionAnim = 0;
			expanded = false;
			selectedRowHeight = rowHeight;
			if (scrollY > maxScroll) {
				scrollY = maxScroll;
			}
			detailTimer = 0;
			detailOffset = 0;
			onKeySelect();
			selnoVo.instance.keyPressed[8] = false;
		}
		// keep the selected row in view
		if (moved != 0) {
			scrollY = selected * rowHeight - listHeight / 2;
			if (scrollY > maxScroll) {
				scrollY = maxScroll;
			}
			if (scrollY < 0) {
				scrollY = 0;
			}
			if (selected == itemCount || selected == 0) {
				scrollTarget = scrollY;
			}
		}
		// pointer held: start or continue dragging
		if (selnoVo.instance.pointerHeld) {
			inertia = false;
			if (!pressed && selnoVo.instance.isPointerIn(listX, listY, listWidth, listHeight)) {
				for (int index = 0; index < pointerHistory.length; index++) {
					pointerHistory[index] = selnoVo.instance.pointerY;
				}
				pressY = selnoVo.instance.pointerY;
				pressed = true;
				wasFlinging = flingSpeed != 0;
				flingSpeed = 0;
			} else if (pressed && !expanded) {
				holdTicks++;
				if (holdTicks > 5 && pressY == selnoVo.instance.pointerY && !wasFlinging) {
					selected = (scrollY + selnoVo.instance.pointerY - listY) / rowHeight;
					if (selected >= itemCount) {
						selected = -1;
					}
					onPointerSelect();
					detailTimer = 0;
					detailOffset = 0;
					if (scrollY > maxScroll) {
						scrollY = maxScroll;
					}
					expanded = false;
				}
				int delta;
				if ((delta = selnoVo.instance.pointerY - pointerHistory[0]) != 0 && selected != -1) {
					selected = -1;
					selectionAnim = -1;
				}
				for (int index = pointerHistory.length - 1; index > 0; index--) {
					pointerHistory[index] = pointerHistory[index - 1];
				}
				pointerHistory[0] = selnoVo.instance.pointerY;
				scrollY -= delta;
				if (scrollY < 0) {
					scrollY = 0;
				}
				if (scrollY > maxScroll) {
					scrollY = maxScroll;
				}
				// resist dragging past the ends
				if (scrollTarget < 0 || scrollTarget > maxScroll) {
					delta /= 2;
				}
				scrollTarget -= delta;
				int pointerX = selnoVo.instance.pointerX;
			}
		}
		// pointer released: tap, long press or fling
		if (selnoVo.instance.pointerReleased && pressed) {
			int delta = selnoVo.instance.pointerY - pointerHistory[0];
			selnoVo.instance.pointerReleased = false;
			if (MathUtil.abs(delta) < 20 && MathUtil.abs(selnoVo.instance.pointerY - pressY) < 20) {
				flingSpeed = 0;
				scrollY = scrollTarget;
				pressY = -1000;
				if (!expanded) {
					selected = (scrollY + selnoVo.instance.pointerY - listY) / rowHeight;
					expanded = true;
					if (selected >= itemCount) {
						selected = -1;
						expanded = false;
						if (scrollY > maxScroll) {
							scrollY = maxScroll;
						}
						detailTimer = 0;
						detailOffset = 0;
					}
					onPointerSelect();
					holdTicks = 0;
					touchState = 1;
					detailTimer = 0;
					detailOffset = 0;
				} else {
					if (this.mode == 22) {
						if (!buttonsDisabled && actionButtons != null) {
							int size = actionButtons.size();
							int buttonX = x + buttonGap;
							for (int index = 0; index < size; index++) {
								if (selnoVo.instance.isPointerIn(buttonX, buttonY - scrollY, 42, 24)) {
									((ActionButton) actionButtons.elementAt(index)).onClick();
									selnoVo.instance.pointerReleased = false;
									selnoVo.instance.clearTouchState();
									selnoVo.instance.clearDragState();
									selnoVo.instance.clearKeyState();
									pressed = false;
									holdTicks = 0;
									selnoVo.instance.pointerReleased = false;
									return;
								}
								buttonX = buttonX + buttonGap + 42;
							}
						}
					} else if (actionButtons != null) {
						int size = actionButtons.size();
						int buttonX = x + buttonGap;
						for (int index = 0; index < size; index++) {
							if (selnoVo.instance.isPointerIn(buttonX, buttonY - scrollY, 42, 24)) {
								((ActionButton) actionButtons.elementAt(index)).onClick();
								selnoVo.instance.pointerReleased = false;
								selnoVo.instance.clearTouchState();
								selnoVo.instance.clearDragState();
								selnoVo.instance.clearKeyState();
								pressed = false;
								holdTicks = 0;
								selnoVo.instance.pointerReleased = false;
								return;
							}
							buttonX = buttonX + buttonGap + 42;
						}
					}
					selected = -1;
					expanded = false;
					if (scrollY > maxScroll) {
						scrollY = maxScroll;
					}
					detailTimer = 0;
					detailOffset = 0;
				}
			} else if (selected != -1 && holdTicks > 5) {
				inertia = true;
				holdTicks = 0;
				touchState = 1;
				detailTimer = 0;
				detailOffset = 0;
			} else if (selected == -1 && !wasFlinging) {
				inertia = true;
				if (scrollTarget < 0) {
					scrollY = 0;
				} else if (scrollTarget > maxScroll) {
					scrollY = maxScroll;
				} else {
					int distance;
					int step;
					if ((distance = selnoVo.instance.pointerY - pointerHistory[0] + (pointerHistory[0] - pointerHistory[1]) + (pointerHistory[1] - pointerHistory[2])) > 10) {
						step = 10;
					} else if (distance < -10) {
						step = -10;
					} else {
						step = 0;
					}
					flingSpeed = -step * 100;
				}
			}
			pressed = false;
			holdTicks = 0;
			selnoVo.instance.pointerReleased = false;
		}
	}

	public final void initList() {
		itemCount = 0;
		if (items != null) {
			itemCount = items.length;
			new StringBuffer("currListLent= ").append(items.length);
			MathUtil.noOp();
			selected = selnoVo.instance.isTouch ? -1 : 0;
		}
		selected = selnoVo.instance.isTouch ? -1 : 0;
		resetScroll();
	}

	private void resetScroll() {
		maxScroll = itemCount * rowHeight - listHeight;
		if (maxScroll < 0) {
			maxScroll = 0;
		}
		scrollTarget = scrollY = savedScroll[tab];
		if (scrollTarget < 0) {
			scrollY = 0;
			scrollTarget = 0;
		}
		if (scrollTarget > maxScroll) {
			scrollTarget = scrollY = maxScroll;
		}
		selected = selnoVo.instance.isTouch ? -1 : 0;
		MathUtil.noOp();
		expanded = false;
		detailTimer = 0;
		detailOffset = 0;
		if (scrollY > maxScroll) {
			scrollY = maxScroll;
		}
	}

	public final void initTabList() {
		allowNoSelection = false;
		rowHeight = 24;
		if (tab == tabNames.length - 1 && selnoVo.instance.subDialog == null) {
			itemCount = GameData.extraEntries.length + 7;
		} else {
			if (tab > GameData.tabEntries.length - 1) {
				tab = GameData.tabEntries.length - 1;
			}
			itemCount = GameData.tabEntries[tab].length;
		}
		if (selnoVo.instance.isTouch) {
			selected = -1;
		} else {
			selected = 0;
		}
		scrollY = 0;
		scrollTarget = 0;
		resetScroll();
	}

	private void initExtraList() {
		Item[] extras = GameData.extraObjects;
		itemCount = 7 + GameData.extraEntries.length;
		resetScroll();
	}

	private void initCategoryList() {
		if (tab == 0) {
			itemCount = GameData.firstTabEntries.length;
		} else {
			itemCount = GameData.secondTabEntries.length;
		}
		resetScroll();
	}

	private void initMixedList() {
		if (tab == 0) {
			itemCount = GameData.firstTabEntries.length;
		} else if (tab == 1) {
			itemCount = GameData.secondTabEntries.length;
		} else {
			Item[] extras = GameData.extraObjects;
			itemCount = 7 + GameData.extraEntries.length;
		}
		resetScroll();
	}

	public final void initChatList() {
		textOffset = 0;
		if (chats.size() == 0) {
			ChatEntry entry;
			(entry = new ChatEntry()).senderId = -9999;
			entry.senderName = "Chat th\u1ebf gi\u1edbi";
			entry.message = "";
			chats.addElement(entry);
		}
		itemCount = chats.size();
		resetScroll();
		if (chats.size() > 0) {
			previewLines = new String[chats.size()];
			for (int i = 0; i < chats.size(); i++) {
				String[] lines;
				if (i == 0) {
					lines = new String[]{""};
				} else {
					lines = TextRenderer.regular.wrapText(((ChatEntry) chats.elementAt(i)).message, textWidth - 10);
				}
				previewLines[i] = lines[0];
			}
			return;
		}
	}
}
