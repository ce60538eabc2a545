/*
 * Bottom-anchored message popup. setup wraps the text, sizes the box and places up to three
 * buttons, and show makes it the canvas's active popup. render draws the box with its text and
 * buttons or, in scrolling mode, a full-screen busy view.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class MessageBox2 extends BaseController {
	private String[] lines;
	public boolean scrolling;
	private int boxHeight;
	private int padding;
	private static int iconId;

	public static void cinitclone() {}

	public MessageBox2() {
		// The margin is 10 up to width 176, 80 above 320, and otherwise 25; setup repeats this
		// rule.
		this.padding = 25;
		if (GameCanvas.instance.screenWidth <= 176) {
			this.padding = 10;
		}
		if (GameCanvas.instance.screenWidth > 320) {
			this.padding = 80;
		}
	}

	public final void show() {
		if (GameCanvas.instance.menuPanel != null && GameCanvas.instance.menuPanel.active) {
			GameCanvas.instance.menuPanel.active = false;
		}
		GameCanvas.instance.activePopup = this;
	}

	public final void setup(final String message, final Button left, final Button mid, final Button right) {
		// -1 stops render from drawing an icon.
		MessageBox2.iconId = -1;
		this.padding = 25;
		if (GameCanvas.instance.screenWidth <= 176) {
			this.padding = 10;
		}
		if (GameCanvas.instance.screenWidth > 320) {
			this.padding = 80;
		}
		// Width 240 gives padding 25 and a wrap width of 240 - 70 = 170.
		this.lines = Fonts.normal.wrap(message, GameCanvas.instance.screenWidth - ((this.padding << 1) + 20));
		this.slot1 = left;
		this.slot2 = mid;
		this.slot3 = right;
		// Up to four lines fit the fixed 80 pixels; five or more take one font height each plus
		// 40.
		this.boxHeight = 80;
		if (this.lines.length >= 5) {
			this.boxHeight = this.lines.length * Fonts.normal.getHeight() + 40;
		}
		// On pointer screens the buttons sit 50 above the bottom: the left one 81 left of centre,
		// the right one 5 right of it, and the middle one 38 left of it. Positive positions make
		// SoftKeys paint them where placed.
		if (GameCanvas.instance.hasPointer) {
			if (left != null) {
				this.slot1.posX = GameCanvas.instance.screenWidth / 2 - 76 - 5;
				this.slot1.posY = GameCanvas.instance.screenHeight - 50;
			}
			if (right != null) {
				this.slot3.posX = GameCanvas.instance.screenWidth / 2 + 5;
				this.slot3.posY = GameCanvas.instance.screenHeight - 50;
			}
			if (mid != null) {
				this.slot2.posX = GameCanvas.instance.screenWidth / 2 - 38;
				this.slot2.posY = GameCanvas.instance.screenHeight - 50;
			}
		}
		this.scrolling = false;
	}

	public final void render(final ScaledGraphics graphics) {
		// Scrolling mode draws nothing for 20 frames after messageFrame unless the login screen is
		// current.
		if (this.scrolling && GameCanvas.instance.currentScene != LoginScreen.getInstance() && GameCanvas.instance.frameCounter - GameCanvas.instance.messageFrame < 20) {
			return;
		}
		final int baseY = GameCanvas.instance.screenHeight - this.boxHeight - 38;
		final int width = GameCanvas.instance.screenWidth - (this.padding << 1);
		BaseScreen.drawAltPanel(graphics, this.padding, baseY, width, this.boxHeight);
		if (MessageBox2.iconId != -1) {
			ImageCache.drawSprite(graphics, MessageBox2.iconId, this.padding + 14, baseY, 0, MathUtil.cellHeight, false);
		}
		int textStartY = baseY + (this.boxHeight - this.lines.length * Fonts.normal.getHeight()) / 2 - 4;
		if (this.scrolling) {
			// The box is covered by the background, followed by the logo, busy indicator and text,
			// without buttons.
			Background.render(graphics);
			graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
			graphics.drawImage(TrainingScreen.logoImage, GameCanvas.instance.halfWidth, GameCanvas.instance.halfHeight - 30, 3);
			GameCanvas.instance.drawBusyIndicator(GameCanvas.instance.halfWidth, GameCanvas.instance.halfHeight + 40, graphics);
			for (int i = 0, textY = GameCanvas.instance.halfHeight + 60; i < this.lines.length; ++i, textY += Fonts.normal.getHeight()) {
				Fonts.normal.drawText(graphics, this.lines[i], GameCanvas.instance.halfWidth, textY, 2);
			}
		} else {
			for (int i = 0, textY = textStartY; i < this.lines.length; ++i, textY += Fonts.normal.getHeight() + 2) {
				Fonts.normal.drawText(graphics, this.lines[i], GameCanvas.instance.halfWidth, textY, 2);
			}
			super.render(graphics);
		}
	}

	public final void updateKeys() {
		super.updateKeys();
	}

	public static void clears() {
		MessageBox2.iconId = 0;
	}

	static {
		Static.regClass(23);
		cinitclone();
	}
}
