/*
 * Base full-screen canvas that runs a fixed-step game loop on its own thread and converts between
 * device pixels and logical coordinates. The constructor picks ScaledGraphics.scale from the
 * screen area, and pointer events are divided by it before reaching the subclass's onPress, onDrag
 * and onRelease. run repeatedly calls update, then repaints and waits for the paint to finish.
 * running and frameRate are static, so every instance shares them, and clears stops any loop in
 * progress.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public abstract class GameScreen extends Canvas implements Runnable {
   public abstract void onDrag(int x, int y);

   public abstract void onPress(int x, int y);

   public abstract void onRelease(int x, int y);

   public abstract void update();

   public void run() {
      try {
         Thread.sleep(100L);
      } catch (Exception ignored) {
      }

      running = true;

      while(running) {
         long start = System.currentTimeMillis();
         this.update();
         this.repaint();
         this.serviceRepaints();
         long elapsed = System.currentTimeMillis() - start;

         try {
            long dt;
            long sleepEnd;
            // Frames aim for 40 ms each, and the inner loop sleeps again if a sleep returned
            // early; for example, 15 ms of work leads to sleeping 25 ms. Slower frames only yield
            // for 1 ms.
            if (elapsed < 40L) {
               do {
                  dt = System.currentTimeMillis();
                  Thread.sleep(40L - elapsed);
                  sleepEnd = System.currentTimeMillis();
               } while(sleepEnd - dt < 40L - elapsed);
            } else {
               Thread.sleep(1L);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   private static boolean running;
   public static int frameRate;

   public static void show(MyMidlet midlet) {
      Display.getDisplay(midlet).setCurrent(GameCanvas.instance);
   }

   public int getWidth() {
      MathUtil.noOp();
      return super.getWidth();
   }

   public GameScreen() {
      this.setFullScreenMode(true);
      int p = super.getWidth();
      int h = super.getHeight();
      // The thresholds compare pixel area: 480x320 = 153600 gives scale 2, while 240x320 = 76800
      // falls through to scale 1.
      if(p * h >= 2073600) {
         ScaledGraphics.scale = 4;
      } else if(p * h >= 691200) {
         ScaledGraphics.scale = 3;
      } else if(p * h >= 153600) {
         ScaledGraphics.scale = 2;
      } else {
         ScaledGraphics.scale = 1;
      }

   }

   public int getHeight() {
      MathUtil.noOp();
      return super.getHeight();
   }

   public final int scaledWidth() {
      int p = super.getWidth();
      // Rounds up, so 241 pixels at scale 2 give 121 logical columns and the last partial column
      // is still covered.
      return p / ScaledGraphics.scale + (p % ScaledGraphics.scale == 0?0:1);
   }

   public final int scaledHeight() {
      int h = super.getHeight();
      return h / ScaledGraphics.scale + (h % ScaledGraphics.scale == 0?0:1);
   }

   public final void pointerDragged(int x, int y) {
      // Integer division truncates, so device x 5 at scale 2 becomes logical x 2.
      this.onDrag(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
   }

   public final void pointerPressed(int x, int y) {
      this.onPress(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
   }

   public final void pointerReleased(int x, int y) {
      this.onRelease(x / ScaledGraphics.scale, y / ScaledGraphics.scale);
   }

   public static void clears() {
      running = false;
      frameRate = 0;
   }

   public static void cinitclone() {
      frameRate = 24;
   }

   static {
      Static.regClass(1);
      cinitclone();
   }
}
