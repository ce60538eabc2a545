/*
 * Counts whole seconds down from a start value while the timer is running and outside the village.
 * It draws the count horizontally centred, 40 pixels below the camera top. restart loads the start
 * value; stop and skip halt both counting and drawing.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class CountdownTimer {
    private long nowMillis;
    public int seconds;
    private int startSeconds;
    private long lastTickMillis;
    private boolean running = true;

    public CountdownTimer() {
        lastTickMillis = nowMillis = System.currentTimeMillis();
    }

    /**
     * Takes a byte, so the start value is limited to -128..127.
     */
    public final void setStartSeconds(byte startSeconds) {
        this.startSeconds = startSeconds;
    }

    public final void restart() {
        seconds = startSeconds;
        new StringBuffer("second= ").append(seconds);
        MathUtil.noOp();
        running = true;
    }

    public final void skip() {
        PlayerManager playerManager = TrainingScreen.playerManager;
        // Acts only for the current player: it takes the player off AI, asks the server to close
        // the window and stops the timer.
        if (PlayerManager.isCurrentPlayer()) {
            PlayerManager.getActivePlayer().ai = false;
            ServerCommands.getInstance().sendCloseWindow();
            this.running = false;
        }
    }

    public final void update() {
        if (this.running && !TrainingScreen.inVillage) {
            nowMillis = System.currentTimeMillis();
            // The next tick is measured from the time observed here, so a late frame delays later
            // ticks instead of catching up.
            if (nowMillis - this.lastTickMillis >= 1000L) {
                seconds--;

                if (seconds <= -10 && seconds % 10 == 0) {
                    seconds--;
                    if (seconds < 0) {
                        seconds = 0;
                    }
                    GameState2.playEndSound();
                }

                if (seconds < 0) {
                    seconds = 0;
                }

                // Returns before storing the tick time, so each later call re-enters here, keeps
                // seconds at 0 and clears the current player's pending item.
                if (GameCanvas.currentScene == GameCanvas.trainingScreen && seconds == 0) {
                    if (PlayerManager.getCurrentPlayer() != null) {
                        if (PlayerManager.getCurrentPlayer().pendingItem != -1) {
                            PlayerManager.getCurrentPlayer().pendingItem = -1;
                        }
                    }
                    return;
                }

                this.lastTickMillis = nowMillis;
            }
        }
    }

    public final void stop() {
        this.running = false;
    }

    public final void draw(ScaledGraphics graphics) {
        if (!this.running || GameCanvas.currentScene != GameCanvas.trainingScreen) {
            return;
        }

        if (seconds <= 10) {
            if (PlayerManager.isCurrentPlayer()) {
                // The count shows only when frameCounter % 10 is 6 to 9, so the last 10 seconds
                // blink for the current player; other players get the steady body-font count
                // below.
                if (GameCanvas.frameCounter % 10 > 5) {
                    Fonts.countdownFont.drawText(graphics, Integer.toString(seconds), Camera.cameraX + GameCanvas.halfWidth, Camera.cameraY + 40, 2, Fonts.outlineFont);
                }
                return;
            }
        }

        Fonts.bodyFont.drawText(graphics, Integer.toString(seconds), Camera.cameraX + GameCanvas.halfWidth, Camera.cameraY + 40, 2, Fonts.outlineFont);
    }
}
