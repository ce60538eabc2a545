/*
 * Pops up a horizontal strip of 60-pixel tiles built from a list of Buttons. open lays the tiles
 * out below the screen, and animate slides them up one call apart and later back down. handleInput
 * moves the selection by keys, scrolls by drag or fling and reads taps as choices, scheduling them
 * in pendingAction. When a choice comes due, the chosen Button fires at once or after the strip
 * has slid away. Tile positions and scroll values are static and shared by all instances.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

public final class ScrollMenu {
	public boolean active;

	public ObjectList items;

	public int selected;

	public int startX;

	public int startY;

	public int itemWidth;

	public int itemHeight;

	public static int[] itemPositions;

	/**
	 * scrollPos is the target scroll, and scrollOffset the drawn one that animate eases towards
	 * it.
	 */
	private static int scrollPos;

	public static int scrollOffset;

	private static int maxScroll;

	private static int bounce;

	private Button arrowUp = new Button(Strings.selectLabel(), 0);

	/**
	 * arrowDown sits at the bottom right; pressing it closes the strip without firing.
	 */
	private Button arrowDown = new Button(Strings.closeLabel(), 0, GameCanvas.instance.screenWidth - 71, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 1);

	private Button cursor = null;

	public static Image imageNormal;
	public static Image imageSelected;
	private boolean touched;
	private int frameCount;
	private int maxY;
	private int dragFrames;
	private int dragStart;
	private int[] dragHistory = new int[3];
	private boolean dragged;
	private boolean wasFlinging;
	private int pendingAction;
	private int velocity;
	/**
	 * pendingOpen marks a close that fires the selection at its end; exiting marks one that must
	 * not fire it.
	 */
	private boolean pendingOpen;
	private boolean exiting;
	private int offsetDelta;
	private int offsetVelocity;
	/**
	 * When true, the tiles slide down and the strip deactivates once they are gone.
	 */
	private boolean opening;
	private boolean[] itemFlags;

	public static void cinitclone() {
		imageNormal = GameCanvas.instance.loadImageFromRes("/gui2/menu0.png");
		imageSelected = GameCanvas.instance.loadImageFromRes("/gui2/menu1.png");
	}

	/**
	 * Ignored while active. An empty list returns before anything is laid out and leaves the strip
	 * inactive.
	 */
	public final void open(final ObjectList list) {
		if (active) {
			return;
		}
		Button button;
		GameCanvas.instance.resetPointerState();
		scrollPos = 0;
		scrollOffset = 0;
		opening = false;
		pendingOpen = false;
		exiting = false;
		frameCount = 0;
		// A single button labelled "Camera" fires straight away and the strip is not shown.
		if (list.size() == 1) {
			selected = 0;
			if ((button = (Button) list.elementAt(0)) != null && button.label.equals("Camera")) {
				button.fire();
				active = false;
				return;
			}
		}
		itemFlags = new boolean[list.size()];
		for (int i = 0; i < itemFlags.length; ++i) {
			itemFlags[i] = false;
		}
		touched = false;
		if (list.size() == 0) {
			return;
		}
		items = list;
		itemWidth = 60;
		itemHeight = 60;
		for (int i = 0; i < list.size(); ++i) {
			(button = (Button) items.elementAt(i)).selected = false;
			Fonts.normal.getWidth(button.label);
			// Labels wrap to 44 pixels, the tile width less 16, and are stored in options.
			button.options = Fonts.normal.wrap(button.label, itemWidth - 16);
		}
		itemPositions = new int[list.size()];
		// Width 240 with 3 tiles gives (240 - 180) / 2 = 30; a strip wider than the screen starts
		// at 1.
		startX = (GameCanvas.instance.screenWidth - list.size() * itemWidth) / 2;
		if (startX <= 0) {
			startX = 1;
		}
		// With softKeyHeight 24, height 320 and a pointer: 320 - 60 - 25 - 1 - 3 + 27 = 258.
		startY = GameCanvas.instance.screenHeight - itemHeight - (SoftKeys.softKeyHeight + 1) - 1;
		if (GameCanvas.instance.hasPointer) {
			startY -= 3;
		}
		startY += 27;
		// items start below the screen and slide up into place
		for (int i = 0; i < itemPositions.length; ++i) {
			itemPositions[i] = GameCanvas.instance.screenHeight;
		}
		active = true;
		selected = 0;
		// Six tiles on width 240 give a maxScroll of 120; a strip that fits gives 0.
		if ((maxScroll = items.size() * itemWidth - GameCanvas.instance.screenWidth) < 0) {
			maxScroll = 0;
		}
		bounce = 50;
		// maxY, the strip width capped at the screen width less 2, is the hit-area width for
		// pointer tests.
		maxY = list.size() * itemWidth - 1;
		if (maxY > GameCanvas.instance.screenWidth - 2) {
			maxY = GameCanvas.instance.screenWidth - 2;
		}
		if (GameCanvas.instance.hasPointer) {
			selected = -1;
		}
	}

	/**
	 * True while a slide still runs: the last tile, which moves last, has not yet reached startY
	 * going up or the bottom going down. Input and pending actions wait until it is false.
	 */
	private boolean isAtEdge() {
		if ((!this.opening && itemPositions[itemPositions.length - 1] > this.startY) || (this.opening && itemPositions[itemPositions.length - 1] < GameCanvas.instance.screenHeight)) {
			return true;
		}
		return false;
	}

	public final void handleInput() {
		if (!active) {
			return;
		}
		if (isAtEdge()) {
			return;
		}
		boolean changed = false;
		// Key states 2 or 4 step back and 8 or 6 step forward, both wrapping; 5 schedules the
		// selection two animate calls ahead.
		if (!GameCanvas.instance.keyPressedState[2] && !GameCanvas.instance.keyPressedState[4]) {
			if (GameCanvas.instance.keyPressedState[8] || GameCanvas.instance.keyPressedState[6]) {
				changed = true;
				++selected;
				if (selected > items.size() - 1) {
					selected = 0;
				}
			} else if (GameCanvas.instance.keyPressedState[5]) {
				pendingAction = 2;
			} else if (GameCanvas.instance.keyPressedState[12]) {
				if (isAtEdge()) {
					return;
				}
				if (arrowUp.command > 0) {
					final int command = arrowUp.command;
					final Object payload = arrowUp.payload;
				} else {
					pendingAction = 2;
				}
			} else if (GameCanvas.instance.keyPressedState[13] || BaseScreen.isButtonPressed(arrowDown)) {
				if (isAtEdge()) {
					return;
				}
				if (!exiting) {
					exiting = true;
				}
				opening = true;
				MessageDialog.current = null;
			}
		} else {
			changed = true;
			--selected;
			if (selected < 0) {
				selected = items.size() - 1;
			}
		}
		if (changed) {
			// Keeps the selected tile near mid-screen: selected 3 on width 240 gives 180 + 60 -
			// 120 = 120, which is then clamped.
			if ((scrollPos = selected * itemWidth + itemWidth - GameCanvas.instance.screenWidth / 2) > maxScroll) {
				scrollPos = maxScroll;
			}
			if (scrollPos < 0) {
				scrollPos = 0;
			}
			// At either end the drawn offset jumps straight to the target, so wrap-arounds skip
			// the easing.
			if (selected == items.size() - 1 || selected == 0) {
				scrollOffset = scrollPos;
			}
		}
		// A release outside the strip with no drag in progress closes it without firing.
		if (GameCanvas.instance.pointerReleased && !GameCanvas.instance.isPointerInside(startX, startY, maxY, itemHeight) && !dragged) {
			if (isAtEdge()) {
				return;
			}
			dragStart = 0;
			dragFrames = 0;
			dragged = false;
			GameCanvas.instance.resetPointerState();
			opening = true;
			exiting = true;
			if (MessageDialog.current != null) {
				MessageDialog.current = null;
			}
			return;
		} else {
			int i;
			if (GameCanvas.instance.pointerPressed) {
				if (!dragged && GameCanvas.instance.isPointerInside(startX, startY, maxY, itemHeight)) {
					for (i = 0; i < dragHistory.length; ++i) {
						dragHistory[i] = GameCanvas.instance.pointerX;
					}
					dragStart = GameCanvas.instance.pointerX;
					dragged = true;
					wasFlinging = (velocity != 0);
					velocity = 0;
				} else if (dragged) {
					++dragFrames;
					// A press held still past 5 frames, without a stopped fling, selects the tile
					// under it: scrollPos 0, startX 30 and x 100 give 70 / 60 = 1. The -1000 stops
					// a repeat and fails the tap test.
					if (dragFrames > 5 && dragStart == GameCanvas.instance.pointerX && !wasFlinging) {
						dragStart = -1000;
						selected = (scrollPos + GameCanvas.instance.pointerX - startX) / itemWidth;
					}
					if ((i = GameCanvas.instance.pointerX - dragHistory[0]) != 0 && selected != -1) {
						selected = -1;
					}
					for (int j = dragHistory.length - 1; j > 0; --j) {
						dragHistory[j] = dragHistory[j - 1];
					}
					dragHistory[0] = GameCanvas.instance.pointerX;
					// scrollPos is clamped but scrollOffset is not, so the strip can be pulled
					// past an end.
					if ((scrollPos -= i) < 0) {
						scrollPos = 0;
					}
					if (scrollPos > maxScroll) {
						scrollPos = maxScroll;
					}
					// drag at half speed when past either end
					if (scrollOffset < 0 || scrollOffset > maxScroll) {
						i /= 2;
					}
					scrollOffset -= i;
					final int minHeight = GameCanvas.instance.screenHeight;
				}
			}
			if (GameCanvas.instance.pointerReleased && dragged) {
				i = GameCanvas.instance.pointerX - dragHistory[0];
				GameCanvas.instance.pointerReleased = false;
				// A tap moved under 20 pixels in the last frame and since the press; it acts ten
				// animate calls later.
				if (MathUtil.abs(i) < 20 && MathUtil.abs(GameCanvas.instance.pointerX - dragStart) < 20 && !wasFlinging) {
					velocity = 0;
					scrollPos = scrollOffset;
					dragStart = -1000;
					selected = (scrollPos + GameCanvas.instance.pointerX - startX) / itemWidth;
					dragFrames = 0;
					pendingAction = 10;
				} else if (selected != -1 && dragFrames > 5) {
					dragFrames = 0;
					pendingAction = 1;
				} else if (selected == -1 && !wasFlinging) {
					if (scrollOffset < 0) {
						scrollPos = 0;
					} else if (scrollOffset > maxScroll) {
						scrollPos = maxScroll;
					} else {
						// fling speed from the movement over the last frames
						if ((i = GameCanvas.instance.pointerX - dragHistory[0] + (dragHistory[0] - dragHistory[1]) + (dragHistory[1] - dragHistory[2])) > 10) {
							i = 10;
						} else if (i < -10) {
							i = -10;
						} else {
							i = 0;
						}
						velocity = -i * 100;
					}
				}
				dragged = false;
				dragFrames = 0;
				GameCanvas.instance.pointerReleased = false;
			}
		}
		GameCanvas.instance.resetKeyPressed();
		GameCanvas.instance.resetKeyHeld();
	}

	public final void animate() {
		try {
			// velocity keeps nine tenths per call and stops below 100, that is, under a pixel per
			// call.
			if (this.velocity != 0 && !this.dragged) {
				if ((this.scrollPos += this.velocity / 100) < 0) {
					this.scrollPos = 0;
				} else if (this.scrollPos > this.maxScroll) {
					this.scrollPos = this.maxScroll;
				} else {
					this.scrollOffset = this.scrollPos;
				}
				this.velocity = this.velocity * 9 / 10;
				if (this.velocity < 100 && this.velocity > -100) {
					this.velocity = 0;
				}
			}
			// ease the drawn offset towards the target position (fixed point, 4 fraction bits)
			if (this.scrollOffset != this.scrollPos && !this.dragged) {
				// Quarter-gap easing: a gap of 40 moves 10 pixels, with the low four bits carried.
				this.offsetDelta = this.scrollPos - this.scrollOffset << 2;
				this.offsetVelocity += this.offsetDelta;
				this.scrollOffset += this.offsetVelocity >> 4;
				this.offsetVelocity &= 0xF;
			}
			if (!this.opening) {
				++this.frameCount;
				for (int i = 0; i < itemPositions.length; ++i) {
					if (itemPositions[i] > this.startY) {
						int stepHeight;
						// Each tile moves half its remaining distance, at least 1, and tile i
						// starts only once frameCount exceeds i. A tile going from 320 to 258
						// steps through 289, 274, 266, 262, 260, 259 and 258.
						if ((stepHeight = itemPositions[i] - this.startY >> 1) <= 0) {
							stepHeight = 1;
						}
						if (this.frameCount > i) {
							final int[] positions = ScrollMenu.itemPositions;
							final int index = i;
							positions[index] -= stepHeight;
						}
					}
				}
				// Reset once the last tile arrives, so the slide down restarts the stagger from 1.
				if (itemPositions[itemPositions.length - 1] <= this.startY) {
					this.frameCount = 0;
				}
			} else {
				++this.frameCount;
				for (int i = 0; i < itemPositions.length; ++i) {
					if (itemPositions[i] < GameCanvas.instance.screenHeight) {
						int stepHeight;
						// Going down, each step is half the distance to the bottom plus 2.
						if ((stepHeight = ((GameCanvas.instance.screenHeight - itemPositions[i] >> 1) + 2)) <= 0) {
							stepHeight = 1;
						}
						if (this.frameCount > i) {
							final int[] positions = ScrollMenu.itemPositions;
							final int index = i;
							positions[index] += stepHeight;
						}
					}
				}
				// When the last tile is off-screen the strip deactivates, and it fires the
				// selection only for a pendingOpen close without exiting.
				if (itemPositions[itemPositions.length - 1] >= GameCanvas.instance.screenHeight) {
					this.frameCount = 0;
					this.opening = false;
					this.active = false;
					GameCanvas.instance.mainDialog.dialog = null;
					if (GameCanvas.instance.subDialog != null) {
						ScrollMenu2 dialog = GameCanvas.instance.subDialog.dialog;
					}
					Button button;
					if (!this.exiting && this.pendingOpen && this.selected >= 0 && (button = (Button) this.items.elementAt(this.selected)) != null) {
						button.fire();
					}
				}
			}
			// bounce halves each call: 50, 25, 12, 6, 3, 1, 0.
			if (this.bounce != 0 && (this.bounce >>= 1) < 0) {
				this.bounce = 0;
			}
			if (isAtEdge()) {
				return;
			}
			if (this.pendingAction > 0 && --this.pendingAction == 0) {
				// An item whose itemFlags entry is not set starts the slide down with pendingOpen,
				// deferring the fire until the strip has gone.
				if (!this.itemFlags[this.selected]) {
					this.opening = true;
					this.pendingOpen = true;
					return;
				}
				Button button2;
				if (this.selected < 0 || (button2 = (Button) this.items.elementAt(this.selected)) == null) {
					return;
				}
				button2.fire();
			}
		} catch (Exception ex) {}
	}

	/**
	 * cinitclone reloads the images, and open reallocates the positions.
	 */
	public static void clears() {
		itemPositions = null;
		scrollPos = (scrollOffset = (maxScroll = (bounce = 0)));
		imageNormal = null;
		imageSelected = null;
	}

	static {
		Static.regClass(21);
		cinitclone();
	}
}
