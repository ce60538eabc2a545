/*
 * Paints up to three soft-key labels, left, middle and right, along the bottom of the screen.
 * Without a pointer at scale 1 they are plain text over the top bar. Otherwise, a button with a
 * positive position paints itself, and the rest get a 76-pixel bar with the label centred on it,
 * highlighted when BaseScreen.hoveredButton names that slot.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class SoftKeys {
	/**
	 * Set to 24 by cinitclone and to 0 by clears; ScrollMenu rests its tiles above it.
	 */
	public static int softKeyHeight;

	public static void cinitclone() {
		softKeyHeight = 24;
	}

	public static void drawSoftKeys(final ScaledGraphics graphics, final Button left, final Button mid, final Button right) {
		// The top bar appears only in the plain-text mode.
		if (!GameCanvas.instance.hasPointer && ScaledGraphics.scale == 1) {
			BaseScreen.drawTopBar(graphics);
		}
		final Fonts fonts = Fonts.normal;
		// Null buttons and labels measuring 0 pixels wide are skipped.
		if (left != null && fonts.getWidth(left.label) > 0) {
			if (!GameCanvas.instance.hasPointer && ScaledGraphics.scale == 1) {
				// Plain text sits 6 pixels below the row top: the left label at x 5, the middle
				// one at the centre and the right one at width - 5.
				fonts.drawText(graphics, left.label, 5, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 5 + 1, 0);
			} else if (left.posX > 0 && left.posY > 0) {
				left.paint(graphics);
			} else {
				// Default bars are 76 wide, at x 1, halfWidth - 38 and screenWidth - 77, with
				// labels centred 38 pixels in. hoveredButton 0, 1 or 2 picks which slot uses the
				// selected images.
				if (BaseScreen.hoveredButton == 0) {
					Button.paintBar(BaseScreen.selButtonLeft, BaseScreen.selButtonMid, BaseScreen.selButtonRight, 1.0f, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight - 1, 76, graphics);
				} else {
					Button.paintBar(BaseScreen.buttonLeft, BaseScreen.buttonMid, BaseScreen.buttonRight, 1.0f, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight - 1, 76, graphics);
				}
				fonts.drawText(graphics, left.label, 38, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 5 + 1, 2);
			}
		}
		if (mid != null && fonts.getWidth(mid.label) > 0) {
			if (!GameCanvas.instance.hasPointer && ScaledGraphics.scale == 1) {
				fonts.drawText(graphics, mid.label, GameCanvas.instance.halfWidth, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 5 + 1, 2);
			} else if (mid.posX > 0 && mid.posY > 0) {
				mid.paint(graphics);
			} else {
				if (BaseScreen.hoveredButton == 1) {
					Button.paintBar(BaseScreen.selButtonLeft, BaseScreen.selButtonMid, BaseScreen.selButtonRight, GameCanvas.instance.halfWidth - 38, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight - 1, 76, graphics);
				} else {
					Button.paintBar(BaseScreen.buttonLeft, BaseScreen.buttonMid, BaseScreen.buttonRight, GameCanvas.instance.halfWidth - 38, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight - 1, 76, graphics);
				}
				fonts.drawText(graphics, mid.label, GameCanvas.instance.halfWidth, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 5 + 1, 2);
			}
		}
		if (right != null && fonts.getWidth(right.label) > 0) {
			if (!GameCanvas.instance.hasPointer && ScaledGraphics.scale == 1) {
				fonts.drawText(graphics, right.label, GameCanvas.instance.screenWidth - 5, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 5 + 1, 1);
			} else if (right.posX > 0 && right.posY > 0) {
				right.paint(graphics);
			} else {
				if (BaseScreen.hoveredButton == 2) {
					Button.paintBar(BaseScreen.selButtonLeft, BaseScreen.selButtonMid, BaseScreen.selButtonRight, GameCanvas.instance.screenWidth - 77, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight - 1, 76, graphics);
				} else {
					Button.paintBar(BaseScreen.buttonLeft, BaseScreen.buttonMid, BaseScreen.buttonRight, GameCanvas.instance.screenWidth - 77, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight - 1, 76, graphics);
				}
				fonts.drawText(graphics, right.label, GameCanvas.instance.screenWidth - 38, GameCanvas.instance.screenHeight - BaseScreen.popupButtonHeight + 5 + 1, 2);
			}
		}
	}

	public static void clears() {
		SoftKeys.softKeyHeight = 0;
	}

	static {
		Static.regClass(24);
		cinitclone();
	}
}
