/*
 * Draws and drives a sideways cascade of up to three menu panels, one per level, each a column of
 * 26-pixel rows. setLabels fills a level, and layout places its panel and recomputes the scroll
 * limit and target. handleInput turns presses, drags and releases into drag scrolling, a fling or
 * a row choice. update, run each frame, decays the fling, eases the drawn offset and, when a
 * countdown ends, hands the chosen level and row to MenuScreen. Scroll state is static, so all
 * instances share it.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class LevelMenu {
	private int levelCount = 3;
	/**
	 * Panels are 96 wide and 2 apart, so level n starts 98 * n pixels right of level 0.
	 */
	private int panelWidth = 96;
	private int[] itemX = new int[this.levelCount];
	public int[] itemY = new int[this.levelCount];
	private int[] itemW = new int[this.levelCount];
	private int[] itemH = new int[this.levelCount];
	private int originX;
	private int originY;
	private int endX;
	private int endY;
	public String[][] labels = new String[this.levelCount][];
	public int[] selectedRows = new int[3];
	private int[][] labelWidths = new int[3][];
	/**
	 * scrollX is the target scroll and drawOffset the drawn one; update eases drawOffset towards
	 * scrollX except while dragging.
	 */
	private static int scrollX;
	private static int drawOffset;
	private static int offsetDelta;
	private static int offsetVelocity;
	private static int maxScroll;
	private static int[] targetOffsets;
	private static int[] currentOffsets;
	private static int[] deltaOffsets;
	private static int[] velocities;
	private static int activeLevel;
	private int depth;
	private int holdFrames;
	private int dragStartX;
	private int[] dragHistory = new int[3];
	private boolean dragging;
	private boolean flinging;
	/**
	 * Update calls left before the chosen row is acted on; 0 means none pending.
	 */
	private int pendingFrames;
	/**
	 * Fling speed in hundredths of a pixel per frame.
	 */
	private int velocity;

	public static void cinitclone() {
		targetOffsets = new int[3];
		currentOffsets = new int[3];
		deltaOffsets = new int[3];
		velocities = new int[3];
	}

	/**
	 * When moving back to a shallower level, only the current deepest level's labels are cleared
	 * before depth changes.
	 */
	public final void setLabels(final int level, final String[] menuItems) {
		if (this.depth > level) {
			this.labels[this.depth] = null;
		}
		this.depth = level;
		this.labels[level] = new String[menuItems.length];
		this.labelWidths[level] = new int[menuItems.length];
		for (int i = 0; i < menuItems.length; ++i) {
			this.labels[level][i] = menuItems[i];
			this.labelWidths[level][i] = Fonts.normal.getWidth(menuItems[i]);
		}
		this.layout();
	}

	private void layout() {
		this.itemX[this.depth] = this.depth * (this.panelWidth + 2) + 10;
		// Height 320 gives (320 - 180) >> 1 = 70. Screens taller than 200 are then pushed down to
		// at least 69, so height 208 gets 69 instead of 14.
		this.itemY[this.depth] = (GameCanvas.instance.screenHeight >= 200) ? (GameCanvas.instance.screenHeight - 180 >> 1) : (GameCanvas.instance.screenHeight - 176 >> 1);
		this.itemW[this.depth] = this.panelWidth;
		this.itemH[this.depth] = this.labels[this.depth].length * 26 + 20;
		if (GameCanvas.instance.screenHeight > 200) {
			while (this.itemY[this.depth] - 69 < 0) {
				++this.itemY[this.depth];
			}
		}
		this.originX = this.itemX[0];
		this.originY = this.itemY[0];
		this.endX = this.originX + (this.panelWidth + 2) * (this.depth + 1);
		this.endY = this.itemH[this.depth];
		int padding = 90;
		if (GameCanvas.instance.screenWidth < 200) {
			padding = 82;
		}
		// maxScroll is how far the panels reach past the screen width less the padding, never
		// below 0. Width 240 at depth 2 gives 304 - 150 = 154.
		if ((maxScroll = this.endX - (GameCanvas.instance.screenWidth - padding)) < 0) {
			maxScroll = 0;
		}
		// layout leaves drawOffset alone, so update slides the view to the clamped target: 196 +
		// 240 - 96 = 340 becomes 154.
		if ((scrollX = (this.panelWidth + 2) * this.depth + GameCanvas.instance.screenWidth - this.panelWidth) > maxScroll) {
			scrollX = maxScroll;
		}
	}

	public final void paint(final ScaledGraphics graphics) {
		try {
			// Deepest levels are drawn first. Each level adds its own -currentOffsets shift on top
			// of the earlier ones, since translate is not undone between levels.
			graphics.translate(-drawOffset, 0);
			for (int i = this.levelCount - 1; i >= 0; --i) {
				if (this.labels[i] != null && this.labels[i].length != 0) {
					graphics.translate(-currentOffsets[i], 0);
					BaseScreen.drawPopup(graphics, this.itemX[i], this.itemY[i], this.labels[i].length);
					if (i == 0 && BaseScreen.screenHeight >= 200) {
						graphics.drawImage(MenuScreen.logoImage, this.itemX[i] + (this.panelWidth >> 1), this.itemY[i] - 26, 3);
					}
					for (int j = 0; j < this.labels[i].length; ++j) {
						if (this.selectedRows[i] == j) {
							Button.paintBar(BaseScreen.selButtonLeft, BaseScreen.selButtonMid, BaseScreen.selButtonRight, this.itemX[i] + 10, this.itemY[i] + 10 + j * 26, 76, graphics);
						} else {
							Button.paintBar(BaseScreen.buttonLeft, BaseScreen.buttonMid, BaseScreen.buttonRight, this.itemX[i] + 10, this.itemY[i] + 10 + j * 26, 76, graphics);
						}
						Fonts.normal.drawText(graphics, this.labels[i][j], this.itemX[i] + (this.panelWidth >> 1), this.itemY[i] + 17 + j * 26, 2);
					}
				}
			}
			// An exception skips the rest of the frame silently and can leave the translation in
			// place.
			graphics.translate(-graphics.getOriginX(), 0);
		} catch (Exception ex) {}
	}

	public final void update() {
		if (velocity != 0 && !dragging) {
			// drawOffset snaps to scrollX only when no clamp happened. Velocity then keeps nine
			// tenths per frame (1000, 900, 810 and so on) and stops below 100.
			if ((scrollX += velocity / 100) < 0) {
				scrollX = 0;
			} else if (scrollX > maxScroll) {
				scrollX = maxScroll;
			} else {
				drawOffset = scrollX;
			}
			velocity = velocity * 9 / 10;
			if (velocity < 100 && velocity > -100) {
				velocity = 0;
			}
		}
		// ease the drawn offset towards the target position (fixed point, 4 fraction bits)
		if (drawOffset != scrollX && !dragging) {
			// A gap of 40 gives 160, a step of 10 and no carry. A gap of 3 gives 12 and no step,
			// then 24 on the next frame, a step of 1 with 8 carried.
			offsetDelta = scrollX - drawOffset << 2;
			offsetVelocity += offsetDelta;
			drawOffset += offsetVelocity >> 4;
			offsetVelocity &= 0xF;
		}
		int i = 0;
		while (i < levelCount) {
			if (currentOffsets[i] != targetOffsets[i]) {
				deltaOffsets[i] = targetOffsets[i] - currentOffsets[i] << 2;
				final int[] velocityArray = velocities;
				final int velocityIndex = i;
				velocityArray[velocityIndex] += deltaOffsets[i];
				final int[] offsetArray = currentOffsets;
				final int offsetIndex = i;
				offsetArray[offsetIndex] += velocities[i] >> 4;
				velocities[i] &= 0xF;
			}
			++i;
		}
		// At zero the choice runs unless a long press or drag reset that row to -1. A tap on a
		// shallower level first closes the deeper panels and relayouts.
		if (pendingFrames > 0 && --pendingFrames == 0 && selectedRows[activeLevel] != -1) {
			new StringBuffer("curr level = ").append(activeLevel).append(" level= ").append(this.depth);
			MathUtil.noOp();
			if (activeLevel >= this.depth) {
				MenuScreen.getInstance();
				MenuScreen.currentMenu = activeLevel;
				MenuScreen.getInstance().selectedIndex = selectedRows[activeLevel];
				MenuScreen.getInstance().handleSelect();
			} else {
				// drop the deeper levels before opening the chosen one
				for (i = activeLevel + 1; i <= this.depth; ++i) {
					this.labels[i] = null;
				}
				this.depth = activeLevel;
				this.layout();
				MenuScreen.getInstance();
				MenuScreen.currentMenu = activeLevel;
				MenuScreen.getInstance().selectedIndex = selectedRows[activeLevel];
				MenuScreen.getInstance().handleSelect();
			}
		}
	}

	public final void handleInput() {
		int velocityDelta;
		// A release outside the panels with no drag in progress collapses the cascade to the main
		// menu.
		if (GameCanvas.instance.pointerReleased && !GameCanvas.instance.isPointerInside(this.originX, this.originY, this.endX, this.endY) && !this.dragging) {
			for (int i = 0; i < this.levelCount; ++i) {
				this.labels[i] = null;
			}
			this.setLabels(0, MenuScreen.mainMenuItems);
			this.dragStartX = 0;
			this.holdFrames = 0;
			this.dragging = false;
			GameCanvas.instance.resetPointerState();
			return;
		} else if (GameCanvas.instance.pointerPressed) {
			// History is filled with the current x so the first movement reads 0. A press during a
			// fling only stops it, and flinging keeps the release from counting as a tap.
			if (!this.dragging && GameCanvas.instance.isPointerInside(this.originX, this.originY, this.endX, this.endY)) {
				for (int j = 0; j < this.dragHistory.length; ++j) {
					this.dragHistory[j] = GameCanvas.instance.pointerX;
				}
				this.dragStartX = GameCanvas.instance.pointerX;
				this.dragging = true;
				this.flinging = (this.velocity != 0);
				this.velocity = 0;
			} else if (this.dragging) {
				++this.holdFrames;
				// Holding still past 10 frames (5 when isLoaded() is false) clears
				// selectedRows[activeLevel]. The -1000 makes the release fail the 20-pixel tap
				// test.
				if (this.holdFrames > (BaseScreen.isLoaded() ? 10 : 5) && this.dragStartX == GameCanvas.instance.pointerX && !this.flinging) {
					this.dragStartX = -1000;
					this.selectedRows[activeLevel] = -1;
				}
				velocityDelta = GameCanvas.instance.pointerX - this.dragHistory[0];
				for (int j = 0; j < levelCount; ++j) {
					if (GameCanvas.instance.isPointerInside(this.itemX[j] - drawOffset, this.itemY[j] + 10, this.itemW[j], this.itemH[j]) && velocityDelta != 0 && this.selectedRows[j] != -1) {
						this.selectedRows[this.depth] = -1;
						break;
					}
				}
				for (int j = this.dragHistory.length - 1; j > 0; --j) {
					this.dragHistory[j] = this.dragHistory[j - 1];
				}
				this.dragHistory[0] = GameCanvas.instance.pointerX;
				// scrollX stays within 0..maxScroll but drawOffset does not, so the view can be
				// pulled past an end and eases back after release.
				if ((scrollX -= velocityDelta) < 0) {
					scrollX = 0;
				}
				if (scrollX > maxScroll) {
					scrollX = maxScroll;
				}
				// drag at half speed when past either end
				if (drawOffset < 0 || drawOffset > maxScroll) {
					velocityDelta /= 2;
				}
				drawOffset -= velocityDelta;
				final int minHeight = GameCanvas.instance.screenHeight;
			}
		}
		if (GameCanvas.instance.pointerReleased && this.dragging) {
			velocityDelta = GameCanvas.instance.pointerX - this.dragHistory[0];
			GameCanvas.instance.pointerReleased = false;
			// A tap moved under 20 pixels both in the last frame and since the press. With itemY
			// 70 and pointerY 140 it picks row (140 - 80) / 26 = 2; the last panel containing the
			// point becomes activeLevel.
			if (MathUtil.abs(velocityDelta) < 20 && MathUtil.abs(GameCanvas.instance.pointerX - this.dragStartX) < 20 && !this.flinging) {
				this.velocity = 0;
				scrollX = drawOffset;
				for (int k = 0; k < this.levelCount; ++k) {
					if (GameCanvas.instance.isPointerInside(this.itemX[k] - drawOffset, this.itemY[k] + 10, this.itemW[k], this.itemH[k])) {
						this.selectedRows[k] = (GameCanvas.instance.pointerY - (this.itemY[k] + 10)) / 26;
						activeLevel = k;
					}
				}
				this.dragStartX = -1000;
				this.holdFrames = 0;
				// Acting ten update calls later lets paint show the highlighted row in the
				// meantime.
				this.pendingFrames = 10;
			} else if (this.selectedRows[this.depth] != -1 && this.holdFrames > 5) {
				this.holdFrames = 0;
				this.pendingFrames = 1;
			} else if (this.selectedRows[this.depth] == -1 && !this.flinging) {
				if (drawOffset < 0) {
					scrollX = 0;
				} else if (drawOffset > maxScroll) {
					scrollX = maxScroll;
				} else {
					// fling speed from the movement over the last frames
					if ((velocityDelta = GameCanvas.instance.pointerX - this.dragHistory[0] + (this.dragHistory[0] - this.dragHistory[1]) + (this.dragHistory[1] - this.dragHistory[2])) > 10) {
						velocityDelta = 10;
					} else if (velocityDelta < -10) {
						velocityDelta = -10;
					} else {
						velocityDelta = 0;
					}
					this.velocity = -velocityDelta * 100;
				}
			}
			this.dragging = false;
			this.holdFrames = 0;
			GameCanvas.instance.pointerReleased = false;
		}
		// Reached by every call except the outside-release return above.
		GameCanvas.instance.resetKeyPressed();
		GameCanvas.instance.resetKeyHeld();
	}

	/**
	 * cinitclone must run again before update or paint use the nulled arrays.
	 */
	public static void clears() {
		scrollX = (drawOffset = (offsetDelta = (offsetVelocity = (maxScroll = 0))));
		targetOffsets = (currentOffsets = (deltaOffsets = (velocities = null)));
		activeLevel = 0;
	}

	static {
		Static.regClass(22);
		cinitclone();
	}
}
