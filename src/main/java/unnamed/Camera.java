/*
 * Keeps a shared scroll offset in cameraX and cameraY, which apply() turns into a graphics
 * translation. The target-setting methods choose a mode. Each update() then either adds the
 * one-shot pendingDx and pendingDy (modes 0 and 9) or eases toward a destination taken from a
 * player, projectile, shooter or pan point. It then adds any shake and clamps to the map. mode and
 * the offsets are static; the target, pan point and shake progress belong to the instance.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class Camera {
	public static byte mode;
	public static int shakeType;
	public static int cameraX;
	public static int cameraY;
	private int targetIndex;
	private Projectile target;
	private int shakeTimer = 0;
	private int deltaX;
	private int deltaY;
	public static int pendingDx;
	public static int pendingDy;
	private int destX;
	private int destY;
	private int panX;
	private int panY;
	/**
	 * Vertical bounce size for shake types 3 and 4; it drops by 1 every other tick and is reset to
	 * 20 when the shake ends.
	 */
	private int shakeAmount = 20;

	static {
		Static.regClass(12);
		cinitclone();
	}

	public static void cinitclone() {
		shakeType = 0;
		cameraX = 0;
		cameraY = 0;
	}

	public Camera() {
		shakeType = 0;
	}

	public final void followIndex(final int index) {
		mode = 1;
		this.targetIndex = index;
	}

	public final void follow(final Projectile target) {
		// Outside the intro, mode 9 blocks retargeting; followIndex has no such check.
		if (!GameCanvas.trainingScreen.introPlaying && mode == 9) {
			return;
		}

		mode = 2;
		this.target = target;
	}

	public final void track(final Projectile target) {
		if (!GameCanvas.trainingScreen.introPlaying && mode == 9) {
			return;
		}

		mode = 7;
		this.target = target;
	}

	public final void zoomTo(final Projectile target) {
		if (!GameCanvas.trainingScreen.introPlaying && mode == 9) {
			return;
		}

		mode = 6;
		this.target = target;
	}

	public final void flash(final Projectile target) {
		if (!GameCanvas.trainingScreen.introPlaying && mode == 9) {
			return;
		}

		mode = 8;
		this.target = target;
	}

	public final void panTo(final int x, final int y) {
		if (!GameCanvas.trainingScreen.introPlaying && mode == 9) {
			return;
		}

		mode = 4;
		// Stores a top-left corner so that the point ends up centered; x 500 on a 240 px screen
		// gives panX 380.
		panX = x - BaseScreen.screenWidth / 2;
		panY = y - BaseScreen.screenHeight / 2;
	}

	public final void update() {
		// A non-empty chat message freezes the camera, including shake and clamping.
		if (TrainingScreen.chatMessage.equals("")) {
			destY = destX = 0;
			switch (mode) {
			case 0:
			case 9:
				cameraX += pendingDx;
				if (pendingDx != 0) {
					pendingDx = 0;
				}

				cameraY += pendingDy;
				if (pendingDy != 0) {
					pendingDy = 0;
				}
				break;
			case 1:
				if (PlayerManager.players[targetIndex] != null) {
					if (PlayerManager.players[targetIndex].facing == 2) {
						// Leaves the player 40 px right of screen center when facing is 2 and 40
						// px left when it is 0, and 12 px below center. Any other facing keeps
						// destX at 0.
						destX = PlayerManager.players[targetIndex].x - 40 - BaseScreen.screenWidth / 2;
					} else if (PlayerManager.players[targetIndex].facing == 0) {
						destX = PlayerManager.players[targetIndex].x + 40 - BaseScreen.screenWidth / 2;
					}

					destY = PlayerManager.players[targetIndex].y - BaseScreen.screenHeight / 2
							- 12;
					moveToDest(3);
				}
				break;
			case 2:
				// A type 37 projectile whose current y is -50 or less leaves the camera where it
				// is; otherwise it is followed at rate 1 instead of 2.
				if (target.type == 37 && target.pathY[target.pathIndex] <= -50) {
					break;
				}

				destX = target.pathX[target.pathIndex] - BaseScreen.screenWidth / 2;
				destY = target.pathY[target.pathIndex] - BaseScreen.screenHeight / 2;
				if (target.type != 37) {
					moveToDest(2);
				} else {
					moveToDest(1);
				}
				break;
			case 3:
				destX = BulletShooter.flyX - BaseScreen.screenWidth / 4;
				destY = BulletShooter.flyY - BaseScreen.screenHeight / 2;
				moveToDest(2);
				break;
			case 4:
				destX = panX;
				destY = panY;
				moveToDest(2);
				break;
			case 5:
				destX = panX;
				destY = panY;
				moveToDest(3);
				break;
			case 6:
				destX = target.pathX[target.pathIndex] - BaseScreen.screenWidth / 2;
				destY = target.pathY[target.pathIndex] - BaseScreen.screenHeight / 3;
				moveToDest(1);
				break;
			case 7:
				destX = target.pathX[target.pathIndex] - BaseScreen.screenWidth / 2;
				destY = target.pathY[target.pathIndex] - BaseScreen.screenHeight / 3;
				moveToDest(1);
				break;
			case 8:
				destX = PlayerManager.getCurrentPlayer().x - BaseScreen.screenWidth / 2;
				destY = target.pathY[target.pathIndex] - BaseScreen.screenHeight / 2;
				moveToDest(2);
			}

			if (shakeType != 0) {
				if (shakeType == 1) {
					cameraX += MathUtil.randomRange(-5, 5);
					cameraY += MathUtil.randomRange(-5, 5);
				} else if (shakeType == 2) {
					cameraX += MathUtil.randomRange(-20, 20);
					cameraY += MathUtil.randomRange(-20, 20);
				} else if (shakeType == 3 || shakeType == 4) {
					if (GameCanvas.frameCounter % 3 == 0) {
						cameraY += shakeAmount;
					} else {
						cameraY -= shakeAmount;
					}

					if (shakeTimer % 2 == 0) {
						--shakeAmount;
					}

					if (shakeAmount < 0) {
						shakeAmount = 0;
					}
				}

				++shakeTimer;
				// Ticks allowed are 5 for types 1 and 2, 10 for type 3 and 30 for type 4, doubled
				// when BaseScreen.isLoaded(). A type 4 shake while loaded ends on tick 61.
				int duration = shakeType == 3 || shakeType == 4
						? (shakeType == 4 ? 30 : 10)
						: 5;
				if (shakeTimer > duration * (BaseScreen.isLoaded() ? 2 : 1)) {
					shakeAmount = 20;
					shakeType = 0;
					shakeTimer = 0;
				}
			}

			// Mode 5 skips clamping. Otherwise Y stays between -1000 and mapHeight - screenHeight,
			// and X between 0 and mapWidth - screenWidth. The upper bound is checked last, so a
			// 200 px map on a 240 px screen leaves cameraX at -40.
			if (mode != 5) {
				int mapWidth = MapManager.mapWidth;
				int mapHeight = MapManager.mapHeight;
				byte minX = 0;
				int minY = -1000;
				int worldWidth = mapWidth;
				if (cameraY < minY) {
					cameraY = minY;
				}

				if (cameraY > mapHeight - BaseScreen.screenHeight) {
					cameraY = mapHeight - BaseScreen.screenHeight;
				}

				if (cameraX < minX) {
					cameraX = minX;
				}

				if (cameraX > worldWidth - BaseScreen.screenWidth) {
					cameraX = worldWidth - BaseScreen.screenWidth;
				}

			}
		}
	}

	/**
	 * Steps by the remaining gap shifted right by rate, which is 1/2, 1/4 or 1/8 of it; cameraX
	 * 100 moving toward 0 at rate 2 becomes 75. Because the shift is arithmetic, a positive gap
	 * under 2^rate gives a step of 0, while a negative gap always moves at least 1.
	 */
	private void moveToDest(final int rate) {
		if (cameraX != destX) {
			deltaX = cameraX - destX;
			cameraX -= deltaX >> rate;
		}

		if (cameraY != destY) {
			deltaY = cameraY - destY;
			cameraY -= deltaY >> rate;
		}

	}

	public static void apply(final ScaledGraphics g) {
		g.translate(-cameraX, -cameraY);
	}

	public static void clears() {
		mode = 0;
		shakeType = 0;
		cameraX = 0;
		cameraY = 0;
		pendingDx = 0;
		pendingDy = 0;
	}
}
