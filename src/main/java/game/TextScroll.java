/*
 * Draws one line of text clipped to a box, centring text that fits and scrolling wider text left
 * as a marquee whose state lives in shared static fields. Each drawScrollingText call renders one
 * frame and then advances that state, so it must run once per frame with the same text to animate.
 */
package game;

import game.selnoVo.GameCanvas;

public final class TextScroll {
   private static int scrollOffset;
   private static int pauseTicks;
   private static int textWidth;
   private static boolean scrollPaused;
   private static String lastText;

   public static void drawScrollingText(ScaledGraphics g, String text, int x, int y, int width, int height, Font font) {
      // A new text restarts the scrolling from the beginning
      if (textWidth != font.getWidth(text) || !text.equals(lastText)) {
         lastText = text;
         scrollOffset = 0;
         textWidth = font.getWidth(text);
         scrollPaused = false;
         pauseTicks = 0;
      }

      g.setClip(x, y, width, height);
      // Wide text starts at the box's left edge shifted by the offset, while text that fits is
      // placed at the box's horizontal middle.
      if (textWidth > width) {
         font.drawString(g, text, x - scrollOffset, y, 0);
      } else {
         font.drawString(g, text, x + width / 2, y, 2);
      }

      GameCanvas.drawScreenBackground(g);
      if (textWidth > width) {
         if (!scrollPaused) {
            ++pauseTicks;
            // Scrolling starts after 50 frames at one pixel per frame; once the text has fully
            // left, the offset jumps to 30 minus width.
            if (pauseTicks > 50) {
               ++scrollOffset;
               if (scrollOffset >= textWidth) {
                  pauseTicks = 0;
                  scrollOffset = -width + 30;
                  scrollPaused = true;
               }
            }
         } else {
            // Slide the text back in from the right, halving the remaining distance each frame
            if (scrollOffset < 0) {
               // Addition binds before the shift: with width 100 and offset -70 the offsets go
               // -55, -33, then 0.
               int step = width + scrollOffset >> 1;
               scrollOffset += step;
            }

            if (scrollOffset > 0) {
               scrollOffset = 0;
            }

            // The text holds in place for 50 frames before scrolling resumes.
            if (scrollOffset == 0) {
               ++pauseTicks;
               if (pauseTicks == 50) {
                  pauseTicks = 0;
                  scrollPaused = false;
               }
            }
         }
      }

   }

   /**
    * A null last text makes the next draw call restart from the beginning.
    */
   public static void clears() {
      scrollOffset = 0;
      pauseTicks = 0;
      textWidth = 0;
      scrollPaused = false;
      lastText = null;
   }

   public static void cinitclone() {
      lastText = "";
   }

   static {
      Static.regClass(38);
      cinitclone();
   }
}
