/*
 * Counts down whole seconds against the wall clock for a turn. setSeconds stores the starting
 * value, and reset copies it into remaining and restarts counting. tick lowers remaining once at
 * least 1000 ms have passed since lastTick, and draw shows the number near the top centre of the
 * factory scene. stop and pauseGame halt both ticking and drawing, and reset is what starts them
 * again.
 */
package game;

import game.selnoVo.GameCanvas;

public final class Countdown {

    /**
     * Value that reset loads into remaining; set through setSeconds, so it always fits in a byte.
     */
    private int startSeconds;
    /**
     * Seconds left; tick clamps it at 0, except in the brief -10 branch.
     */
    public int remaining;
    /**
     * Time of the last accepted tick, compared with now to gate decrements to one per 1000 ms.
     */
    private long lastTick;
    private long now;
    private boolean running = true;

    public Countdown() {
        this.now = System.currentTimeMillis();
        this.lastTick = now;
    }

    public final void setSeconds(byte seconds) {
        this.startSeconds = seconds;
    }

    public final void reset() {
        this.remaining = startSeconds;
        new StringBuffer("second= ").append(this.remaining);
        MathUtil.init();
        running = true;
    }

    /**
     * Only acts on the player's turn: it clears the selected player's AI flag, sends the ready
     * request and stops the countdown; otherwise the timer keeps running.
     */
    public final void pauseGame() {
        if (PlayerBoard.isPlayerTurn()) {
            PlayerBoard.getSelectedPlayer().flagAI = false;
            ServerRequests.getInstance().sendReady();
            running = false;
        }
    }

    /**
     * Does nothing while stopped or once training has ended. Because lastTick advances only after
     * a decrement, a late call still removes just one second.
     */
    public final void tick() {
        if (!running || TrainingScreen.trainingEnded) {
            return;
        }
        now = System.currentTimeMillis();
        if (now - lastTick < 1000) {
            return;
        }
        remaining--;
        // Only reachable when remaining was -9 or lower before this tick; for example -9 drops to
        // -10, then to -11, is clamped to 0 and all locks are notified.
        if (remaining <= -10 && remaining % 10 == 0) {
            remaining--;
            if (remaining < 0) {
                remaining = 0;
            }
            GameUtil.notifyAllLocks();
        }
        if (remaining < 0) {
            remaining = 0;
        }
        // In the factory scene at zero, this returns before lastTick is updated, so each later
        // call decrements, clamps back to 0 and clears the current player's pending item again.
        if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
            if (remaining == 0) {
                if (PlayerBoard.getCurrentPlayer() != null
                        && PlayerBoard.getCurrentPlayer().pendingItem != -1) {
                    PlayerBoard.getCurrentPlayer().pendingItem = -1;
                }
                return;
            }
        }
        lastTick = now;
    }

    public final void draw(ScaledGraphics g) {
        boolean oldVis = GameCanvas.hasPointer;
        if (!running || GameCanvas.currentScene != GameCanvas.sceneFactory) {
            return;
        }
        if (remaining <= 10 && PlayerBoard.isPlayerTurn()) {
            // Blinks the large digits in the last ten seconds of the player's turn; a frameCounter
            // remainder of 6 to 9 draws, so they show on 4 of every 10 frames.
            if (GameCanvas.frameCounter % 10 > 5) {
                BitmapFont.bigFont.drawText(g, Integer.toString(remaining),
                        Camera.shakeX + GameCanvas.halfScreenWidth, Camera.shakeY + 40, 2,
                        BitmapFont.fontSet);
            }
        } else {
            BitmapFont.smallFont.drawText(g, Integer.toString(remaining),
                    Camera.shakeX + GameCanvas.halfScreenWidth, Camera.shakeY + 40, 2,
                    BitmapFont.fontSet);
        }
    }

    public final void stop() {
        running = false;
    }
}
