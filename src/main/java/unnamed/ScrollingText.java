/*
 * Draws a string clipped to a box: text that fits is centred, and wider text scrolls as a marquee
 * whose state is kept in static fields across calls. Each call draws one frame and advances the
 * animation one step, and the state restarts whenever the string or its width changes.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class ScrollingText {
	private static int scrollOffset;
	private static int pauseCounter;
	private static int textWidth;
	private static boolean pausedAtEnd;
	private static String text;

	static {
		Static.regClass(38);
		cinitclone();
	}

	public static void cinitclone() {
		text = "";
	}

	public static void drawScrollingText(ScaledGraphics graphics, String string, final int x, final int y, final int width, final int height,
										 final Fonts font) {
		// One shared state serves every caller, so alternating strings restart the scroll on every
		// call.
		if (textWidth != font.getWidth(string) || !string.equals(text)) {
			text = string;
			scrollOffset = 0;
			textWidth = font.getWidth(string);
			pausedAtEnd = false;
			pauseCounter = 0;
		}

		graphics.setClip(x, y, width, height);
		if (textWidth > width) {
			font.drawText(graphics, string, x - scrollOffset, y, 0);
		} else {
			font.drawText(graphics, string, x + width / 2, y, 2);
		}

		GameCanvas.resetOrigin(graphics);
		// Text wider than the area scrolls left, then slides back in from the right
		if (textWidth > width) {
			if (!pausedAtEnd) {
				++pauseCounter;
				// Waits 50 calls, then scrolls one pixel per call until the text has moved fully
				// out on the left.
				if (pauseCounter > 50) {
					++scrollOffset;
					if (scrollOffset >= textWidth) {
						pauseCounter = 0;
						// Restarts the text mostly off to the right, drawn at x + width - 30.
						scrollOffset = -width + 30;
						pausedAtEnd = true;
						return;
					}
				}
			} else {
				if (scrollOffset < 0) {
					// Halves the remaining gap each call, e.g. width 100 goes from -70 to -55, to
					// -33, to 0.
					final int step = width + scrollOffset >> 1;
					scrollOffset += step;
				}

				if (scrollOffset > 0) {
					scrollOffset = 0;
				}

				if (scrollOffset == 0) {
					++pauseCounter;
					// After 50 calls resting at 0 the scroll starts again.
					if (pauseCounter == 50) {
						pauseCounter = 0;
						pausedAtEnd = false;
					}
				}
			}
		}

	}

	/**
	 * Clears the state so the next call starts fresh; cinitclone restores text to an empty string.
	 */
	public static void clears() {
		scrollOffset = 0;
		pauseCounter = 0;
		textWidth = 0;
		pausedAtEnd = false;
		text = null;
	}
}
