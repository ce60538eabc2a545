/*
 * Moves and draws a sprite built from static images, set up in one of two ways. The (byte, byte)
 * constructor gives state 1, a 59x47 box at speed 10. The (byte, int) constructor gives state 0, a
 * 64x48 box at speed 1 with a Coordinate3 line hung from it. Each frame, update() shifts x toward
 * facing and steps frame, which draw() reads to choose images.
 */
package unnamed;

import selnoVo.GameCanvas;

import javax.microedition.lcdui.Image;

public final class Balloon {
	public int x;
	public int y;
	public int width;
	private int height;
	private int halfWidth;
	private int halfHeight;
	public int speed;
	public static Image imgSmallIdle;
	public static Image imgSmallBlink;
	public static Image imgSmallTalk;
	public static Image imgSmallHurt;
	public static Image imgLargeIdle;
	public static Image imgLargeTalk;
	public static Image imgLargeBody;
	/**
	 * While positive, update only counts it down and skips all movement and animation.
	 */
	private int delay;
	private Coordinate3 bubbleTail;
	int state;
	int frame;
	private int frameCount;
	/**
	 * facing 2 moves right in update and any other value moves left; draw also passes facing as
	 * the drawRegion transform.
	 */
	int facing;
	int animStep;

	static {
		Static.regClass(13);
		cinitclone();
	}

	/**
	 * If one load throws, the stack trace is printed and that image and the ones after it stay
	 * null.
	 */
	public static void cinitclone() {
		try {
			imgSmallIdle = GameCanvas.loadImageFromRes("/mb/mb00.png");
			imgSmallBlink = GameCanvas.loadImageFromRes("/mb/mb01.png");
			imgSmallTalk = GameCanvas.loadImageFromRes("/mb/mb02.png");
			imgSmallHurt = GameCanvas.loadImageFromRes("/mb/mb03.png");
			imgLargeIdle = GameCanvas.loadImageFromRes("/mb/mb10.png");
			imgLargeTalk = GameCanvas.loadImageFromRes("/mb/mb11.png");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public Balloon(final byte balloonType, final byte isServer) {
		state = 1;
		facing = 0;
		frameCount = 1;
		frameCount = 2;
		width = 59;
		height = 47;
		speed = 10;
		halfWidth = width >> 1;
		halfHeight = height >> 1;
	}

	/**
	 * state is set to 0 just before the switch, so case 0 supplies the size, speed and frame
	 * count.
	 */
	public Balloon(final byte balloonType, final int baseY) {
		state = 0;
		facing = 0;
		frameCount = 1;
		switch (state) {
		case 0:
			frameCount = 2;
			width = 64;
			height = 48;
			speed = 1;
			break;
		default:
			break;
		}

		// Requires an active player, whose x is passed twice along with baseY - 108 and baseY.
		bubbleTail = new Coordinate3(this, PlayerManager.getActivePlayer().x, baseY - 108,
				PlayerManager.getActivePlayer().x, baseY);

		halfWidth = width >> 1;
		halfHeight = height >> 1;
	}

	public final void update() {
		if (delay > 0) {
			--delay;
		} else {
			switch (state) {
			case 0:
				// Keeps the line's x 30 px into the balloon as it moves.
				bubbleTail.x = x + 30;
				if (!GameCanvas.trainingScreen.introPlaying) {
					// z shrinks by 5 per frame toward y; once another step would pass y, z snaps
					// to y and speed rises from 1 to 3. Example: y 0, z 12 gives 7, then 2, then
					// 0.
					if (bubbleTail.z - 5 < bubbleTail.y) {
						bubbleTail.z = bubbleTail.y;
						speed = 3;
						if (Camera.mode != 0 && Camera.mode != 9 && speed == 0) {
							TrainingScreen.cameraManager.followIndex(PlayerManager.currentPlayer);
						}
					} else {
						bubbleTail.z -= 5;
					}
				}

				if (facing == 2) {
					x += speed;
				} else {
					x -= speed;
				}
				break;
			default:
				if (facing == 2) {
					x += speed;
				} else {
					x -= speed;
				}
			}

			if (state == 2) {
				++animStep;
				if (animStep > 8) {
					animStep = 0;
				}
			}

			// With frameCount 2, frame alternates 0, 1, 0 and so on.
			if (frameCount != 1) {
				++frame;
				if (frame > frameCount - 1) {
					frame = 0;
				}

			}
		}
	}

	public final void draw(final ScaledGraphics g) {
		switch (state) {
		case 0:
			if (bubbleTail.y != bubbleTail.z) {
				// Draws the line as whole 20 px tiles from y downward, then a 1 px wide strip for
				// the rest. A length of 47 gives tiles at y and y+20 and a 7 px strip at y+40.
				int length = bubbleTail.z - bubbleTail.y;
				int drawY = bubbleTail.y;
				if (length >= 20) {
					for (int segment = 0; segment < length / 20; ++segment) {
						g.drawImage(TrainingScreen.dayThungImage, bubbleTail.x, drawY, 0);
						drawY += 20;
					}
				}

				int remainder = length % 20;
				g.drawRegion(TrainingScreen.dayThungImage, 0, 0, 1, remainder, 0, bubbleTail.x, drawY, 0);
			}

			// When mirrored, the 43 px body shifts so its right edge meets x + width; with width
			// 64 it starts at x + 21.
			g.drawRegion(imgSmallIdle, 0, 0, 43, 48, facing, facing == 0 ? x : x + width - 43, y, 0);
			g.drawRegion(frame == 0 ? imgSmallBlink : imgSmallTalk, 0, 0, 32, 31, facing,
					facing == 0 ? x + 32 : x, y + 1, 0);
			g.drawRegion(imgSmallHurt, 0, 0, 64, 15, frame == 0 ? 0 : 2,
					facing == 0 ? x - 5 : x + width - 59, y - 4, 0);
			break;
		case 1:
			g.drawRegion(imgLargeIdle, 0, 0, 59, 47, facing, x, y, 0);
			g.drawRegion(imgLargeTalk, 0, 0, 15, 32, frame == 0 ? 0 : 2,
					facing == 0 ? x - 3 : x + width + 3 - 15, y + 11, 0);
			break;
		case 2:
			g.drawRegion(imgLargeBody, 0, 0, 64, 48, facing,
					facing == 0 ? x : x + width - 64, y, 0);
			((SpriteSheet) null).drawFrame(animStep >> 1, facing == 0 ? x + 63 : x + width - 63, y + 23,
					facing, facing == 0 ? 6 : 10, g, false);
			break;
		default:
			break;
		}

	}

	public static void clears() {
		imgSmallIdle = null;
		imgSmallBlink = null;
		imgSmallTalk = null;
		imgSmallHurt = null;
		imgLargeIdle = null;
		imgLargeTalk = null;
		imgLargeBody = null;
	}
}
