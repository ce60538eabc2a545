/*
 * Base canvas for the game. It picks a whole-number pixel scale from the screen area and turns
 * pointer events into logical coordinates by dividing by that scale. It also runs a fixed-rate
 * loop that calls update and then repaints. Subclasses supply update and the three pointer
 * callbacks. ScaledGraphics.scale is shared with the drawing wrapper, and running and scaleUnit
 * are static, so every instance shares them.
 */
package game;

import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public abstract class GameCanvas extends Canvas implements Runnable {

    static {
        Static.regClass(1);
        // Runs once when the class loads; clears zeroes the same fields again.
        cinitclone();
    }

    private static boolean running;

    public static int scaleUnit;

    public static void cinitclone() {
        scaleUnit = 24;
    }

    public abstract void update();

    public abstract void onPress(int x, int y);

    public abstract void onDrag(int x, int y);

    public abstract void onRelease(int x, int y);

    public static void showCanvas(MyMidlet midlet) {
        Display.getDisplay(midlet).setCurrent(game.selnoVo.GameCanvas.instance);
    }

    public GameCanvas() {
        setFullScreenMode(true);
        int width = super.getWidth();
        int height = super.getHeight();
        // The thresholds test the pixel count: a 480x320 screen gives 153600, which reaches only
        // the lowest threshold, so scale becomes 2.
        if (width * height >= 2073600) {
            ScaledGraphics.scale = 4;
        } else if (width * height >= 691200) {
            ScaledGraphics.scale = 3;
        } else if (width * height >= 153600) {
            ScaledGraphics.scale = 2;
        } else {
            ScaledGraphics.scale = 1;
        }
    }

    // the raw screen size is not meant to be used; see getScaledWidth/getScaledHeight
    public int getHeight() {
        MathUtil.unsupportedCall();
        return -1;
    }

    public int getWidth() {
        MathUtil.unsupportedCall();
        return -1;
    }

    public final int getScaledWidth() {
        // Rounds up so a partly covered logical unit still counts: a 481-pixel width at scale 2
        // gives 240 + 1 = 241.
        return super.getWidth() / ScaledGraphics.scale + (super.getWidth() % ScaledGraphics.scale == 0 ? 0 : 1);
    }

    public final int getScaledHeight() {
        return super.getHeight() / ScaledGraphics.scale + (super.getHeight() % ScaledGraphics.scale == 0 ? 0 : 1);
    }

    public final void pointerDragged(int x, int y) {
        // Integer division truncates, so raw pixels 4 and 5 both map to logical 2 at scale 2.
        onDrag(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
    }

    public final void pointerPressed(int x, int y) {
        onPress(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
    }

    public final void pointerReleased(int x, int y) {
        onRelease(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
    }

    public void run() {
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }
        running = true;
        while (running) {
            long time1 = System.currentTimeMillis();
            update();
            repaint();
            serviceRepaints();
            long time2 = System.currentTimeMillis() - time1;
            try {
                // Aims for one frame per 40 ms: if update and painting took 15 ms, the thread
                // sleeps 25 ms, and a frame that ran over still sleeps 1 ms so other threads get
                // time.
                if (time2 < 40) {
                    while (true) {
                        time1 = System.currentTimeMillis();
                        long sleepTime = 40 - time2;
                        Thread.sleep(sleepTime);
                        long time3 = System.currentTimeMillis();
                        // If the sleep returned early, the loop sleeps the full remainder again
                        // rather than only the part still missing.
                        if (time3 - time1 < 40 - time2) {
                            continue;
                        }
                        break;
                    }
                } else {
                    Thread.sleep(1);
                }
            } catch (Exception e) {
                Exception ex = e;
                e.printStackTrace();
            }
        }
    }

    public static void clears() {
        // Because the flag is static, this ends the loop of every instance, not just one.
        running = false;
        scaleUnit = 0;
    }
}
