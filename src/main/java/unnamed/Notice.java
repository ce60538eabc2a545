/*
 * Shows a single static busy notice. show() fetches the waiting text and marks the notice ready.
 * draw() paints a centered 150x55 panel once 20 frames have passed since show() and no popup is
 * open. hide() resets everything.
 */
package unnamed;

import selnoVo.GameCanvas;

public class Notice {
	public String text;
	public String subText;
	public String[] lines;
	public byte category;
	public byte kind;
	public byte status;
	public int progress;
	public int target;
	public int reward;
	public int percent;
	public static boolean visible;
	private static String currentText;
	private static String currentSubText;
	public static int timer;
	public static boolean ready;
	static int startTick;

	static {
		Static.regClass(11);
		cinitclone();
	}

	public static void show() {
		startTick = GameCanvas.frameCounter;

		String noticeText;
		// When there is no waiting text, only startTick and ready change, so an earlier notice
		// keeps showing.
		if ((noticeText = Strings.waitingText()) != null) {
			visible = true;
			currentText = noticeText;
			currentSubText = null;
			timer = 1000;
		}

		ready = true;
	}

	public static void draw(final ScaledGraphics g) {
		// Waits shorter than 20 frames never show the panel.
		if (GameCanvas.frameCounter - startTick >= 20) {
			if (visible) {
				// show() sets timer to 1000, which passes the 4990 limit.
				if (!ready || timer <= 4990) {
					if (GameCanvas.activePopup == null) {
						int panelX = GameCanvas.halfWidth - 75;
						byte panelY = 10;
						byte panelHeight = 55;
						BaseScreen.drawPanel(g, panelX, panelY, 150, panelHeight);
						// A ready notice puts the busy indicator to the left of its text; other
						// notices show the text alone, with the subtext below it when present.
						if (ready) {
							GameCanvas.drawBusyIndicator(
									GameCanvas.halfWidth - Fonts.highlighted.getWidth(currentText) / 2 - 10, 38,
									g);
							Fonts.loadingFont.drawText(g, currentText, GameCanvas.halfWidth + 5, 31, 2);
						} else if (currentSubText != null) {
							Fonts.highlighted.drawText(g, currentText, GameCanvas.halfWidth, 23, 2);
							Fonts.nameFont.drawText(g, currentSubText, GameCanvas.halfWidth, 40, 2);
						} else {
							Fonts.highlighted.drawText(g, currentText, GameCanvas.halfWidth, 31, 2);
						}

					}
				}
			}
		}
	}

	public static void hide() {
		currentText = "";
		currentSubText = null;
		ready = false;
		timer = 0;
		visible = false;
	}

	public static void cinitclone() {
	}

	public static void clears() {
		visible = false;
		currentText = null;
		currentSubText = null;
		timer = 0;
		ready = false;
		startTick = 0;
	}
}
