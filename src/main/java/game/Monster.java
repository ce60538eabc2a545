/*
 * Moves and draws a horizontally moving sprite in one of three states. The static block registers
 * the class and loads the shared images, which clears releases and cinitclone reloads. One
 * constructor sets up state 1 with a fixed 59x47 sprite. The other sets up state 0 and builds a
 * Track from the selected player's x toward targetX. Each update waits out delayCounter, moves
 * posX by speed (rightwards when direction is 2, leftwards otherwise), shrinks the track in state
 * 0 and steps the animation frames. paint draws according to state.
 */
package game;

import javax.microedition.lcdui.Image;

import game.selnoVo.GameCanvas;

public final class Monster {

    public int posX;
    public int posY;
    public int width;
    private int height;
    private int halfWidth;
    private int halfHeight;
    public int speed;
    public static Image bodyImage;
    public static Image frameImageA;
    public static Image frameImageB;
    public static Image shadowImage;
    public static Image headImage;
    public static Image armImage;
    public static Image legImage;
    private int delayCounter;
    private Track track;
    int state;
    int frame;
    private int frameCount;
    int direction;
    int animFrame;

    static {
        Static.regClass(13);
        cinitclone();
    }

    /**
     * If any load throws, the trace is printed and the remaining fields keep their previous
     * values.
     */
    public static void cinitclone() {
        try {
            bodyImage = GameCanvas.loadImageSafe("/mb/mb00.png");
            frameImageA = GameCanvas.loadImageSafe("/mb/mb01.png");
            frameImageB = GameCanvas.loadImageSafe("/mb/mb02.png");
            shadowImage = GameCanvas.loadImageSafe("/mb/mb03.png");
            headImage = GameCanvas.loadImageSafe("/mb/mb10.png");
            armImage = GameCanvas.loadImageSafe("/mb/mb11.png");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    // ── State 1 ──
    public Monster(byte kind, byte variant) {
        state = 1;
        direction = 0;
        frameCount = 1;
        frameCount = 2;
        width = 59;
        height = 47;
        speed = 10;
        halfWidth = width >> 1;
        halfHeight = height >> 1;
    }

    // ── State 0, with a track ending at targetX ──
    public Monster(byte kindCheck, int targetX) {
        state = 0;
        direction = 0;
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
        track = new Track(this, PlayerBoard.getSelectedPlayer().posX, targetX - 108,
                PlayerBoard.getSelectedPlayer().posX, targetX);
        halfWidth = width >> 1;
        halfHeight = height >> 1;
    }

    // ── Update every frame ──
    public final void update() {
        if (delayCounter > 0) {
            delayCounter--;
            return;
        }
        switch (state) {
            case 0: // track movement
                track.pos = posX + 30;
                if (!GameCanvas.sceneFactory.moving) {
                    // While the scene is not moving, the track end moves 5 px toward min per
                    // update and then snaps to it; min 100, max 112 gives 107, then 102, then 100,
                    // and speed becomes 3.
                    if (track.max - 5 < track.min) {
                        track.max = track.min;
                        speed = 3;
                        if (Camera.state != 0 && Camera.state != 9 && speed == 0) {
                            TrainingScreen.cameraController.setFocusIndex(game.PlayerBoard.currentPlayer);
                        }
                    } else {
                        track.max -= 5;
                    }
                }
                if (direction == 2) {
                    posX += speed;
                } else {
                    posX -= speed;
                }
                break;

            default:
                if (direction == 2) {
                    posX += speed;
                } else {
                    posX -= speed;
                }
                break;
        }

        // Extra animation counter (state == 2)
        if (state == 2) {
            animFrame++;
            if (animFrame > 8) {
                animFrame = 0;
            }
        }

        // Animate body frame
        if (frameCount == 1) {
            return;
        }
        // With frameCount 2 the frame alternates 0, 1, 0, ...; animFrame above runs 0 to 8, so
        // animFrame >> 1 gives tiles 0 to 4.
        frame++;
        if (frame > frameCount - 1) {
            frame = 0;
        }
    }

    // ── Draw ──
    public final void paint(ScaledGraphics g) {
        switch (state) {
            case 0:
                // Draws the track from min downward in 20 px tiles plus a 1 px wide remainder; for
                // len 47 that is tiles at min and min + 20, then a 7 px high strip at min + 40.
                if (track.min != track.max) {
                    int len = track.max - track.min;
                    int posY = track.min;
                    if (len >= 20) {
                        for (int i = 0; i < len / 20; i++) {
                            g.drawImage(TrainingScreen.trackImage, track.pos, posY, 0);
                            posY += 20;
                        }
                    }
                    int remainder = len % 20;
                    g.drawRegionAt(TrainingScreen.trackImage, 0, 0, 1, remainder, 0,
                            track.pos, posY, 0);
                }
                // When direction is not 0, parts are offset so they line up from the right edge;
                // with width 64 the 43 px body sits at posX + 21.
                g.drawRegionAt(bodyImage, 0, 0, 43, 48, direction,
                        (direction == 0) ? posX : posX + width - 43, posY, 0);
                g.drawRegionAt((frame == 0) ? frameImageA : frameImageB, 0, 0, 32, 31, direction,
                        (direction == 0) ? posX + 32 : posX, posY + 1, 0);
                // The shadow's transform swaps between 0 and 2 with the frame, so it flips on
                // alternate frames.
                g.drawRegionAt(shadowImage, 0, 0, 64, 15, (frame != 0) ? 2 : 0,
                        (direction == 0) ? posX - 5 : posX + width - 59, posY - 4, 0);
                break;

            case 1:
            {
                g.drawRegionAt(headImage, 0, 0, 59, 47, direction, posX, posY, 0);
                int armTrans = (frame != 0) ? 2 : 0;
                g.drawRegionAt(armImage, 0, 0, 15, 32, armTrans,
                        (direction == 0) ? posX - 3 : posX + width + 3 - 15, posY + 11, 0);
                break;
            }

            case 2:
            {
                g.drawRegionAt(legImage, 0, 0, 64, 48, direction,
                        (direction == 0) ? posX : posX + width - 64, posY, 0);
                ((TileStrip) null).drawTileAt(animFrame >> 1,
                        (direction == 0) ? posX + 63 : posX + width - 63,
                        posY + 23, direction, (direction == 0) ? 6 : 10, g, false);
                break;
            }

            default:
                break;
        }
    }

    // ── Clear image refs ──
    public static void clears() {
        bodyImage = null;
        frameImageA = null;
        frameImageB = null;
        shadowImage = null;
        headImage = null;
        armImage = null;
        legImage = null;
    }
}
