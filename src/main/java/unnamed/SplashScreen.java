/*
 * Shows a splash logo animation, then chooses a game server and starts connecting. Each update
 * advances a timer that stops at 56. The first update initialises game objects and starts the
 * animation. Frames rise to the fifth cell while the timer is under 50, then fall back until the
 * animation stops, after which rendering shows a busy indicator. At timer 55 the stored server
 * choice is loaded, or defaulted and saved, and the connection begins.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {
    private int timer;
    private boolean introPending;
    /**
     * Shared by every instance: each constructor reloads it, and both clears() and the timer-55
     * step drop it.
     */
    private static Image logo;
    private boolean animating;
    private int frame;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public SplashScreen() {
        timer = 0;
        frame = 0;
        BaseScreen.screenWidth  = GameCanvas.screenWidth;
        BaseScreen.screenHeight = GameCanvas.screenHeight;
        introPending = true;
        logo = GameCanvas.loadImageFromRes("/gui/lg.png");
    }

    public final void renderScreen(ScaledGraphics g) {
        g.setColor(0);
        g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        if (animating) {
            // Picks one 71x51 cell from a vertical strip, so frame 2 starts at y 102.
            g.drawRegion(logo, 0, frame * 51, 71, 51, 0,
                         GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
        } else if (timer >= 50) {
            GameCanvas.drawBusyIndicator(GameCanvas.halfWidth, GameCanvas.halfHeight, g);
        }
    }

    public final void enter() {
        super.enter();
    }

    public final void update() {
        // While blinking, neither the animation nor the timer advances.
        if (BaseScreen.isBlinking()) return;

        if (animating) {
            if (timer < 50) {
                frame++;
                // Holds at the fifth cell until the timer reaches 50.
                if (frame > 4) frame = 4;
            } else {
                frame--;
                // Frames step 3, 2, 1, 0 at timers 50 to 53, and at timer 54 the animation stops,
                // one update before connecting.
                if (frame < 0) {
                    frame = 0;
                    animating = false;
                }
            }
        }

        if (introPending) {
            // Happens on the very first update; the frame only starts advancing on the next
            // update, because the animation step above runs first.
            if (timer == 0) {
                GameCanvas.initGameObjects();
                introPending = false;
                animating = true;
            }
        } else {
            if (timer == 55) {
                // Moving the timer past 55 makes this block run only once, since the timer then
                // stays at 56.
                timer = 56;
                logo = null;
                // A stored value of -1 is treated as no saved choice, so index 0 is used and
                // saved.
                if (EffectResource.readFirstByte("svselect") == -1) {
                    DownloadState.init();
                    DownloadState.index = 0;
                    MyMidlet.host = DownloadState.servers[DownloadState.index];
                    MyMidlet.port = DownloadState.ports[DownloadState.index];
                    LoginScreen.noticeText = DownloadState.notices[DownloadState.index];
                    EffectResource.saveByte("svselect", DownloadState.index);
                } else {
                    DownloadState.init();
                    DownloadState.index = EffectResource.readFirstByte("svselect");
                    MyMidlet.host = DownloadState.servers[DownloadState.index];
                    MyMidlet.port = DownloadState.ports[DownloadState.index];
                    LoginScreen.noticeText = DownloadState.notices[DownloadState.index];
                }
                LoginScreen.connectServer();
                // Returning skips the increment below, because the timer was already set to 56.
                return;
            }
        }
        if (timer < 56) timer++;
    }

    public static void cinitclone() {}

    public static void clears() {
        logo = null;
    }
}
