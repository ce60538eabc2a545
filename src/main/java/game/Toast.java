/*
 * Shows a notice in a small panel near the top of the screen. show fetches the text and sets the
 * shared static flags, render draws it once its checks pass, and hide or clears take it down.
 */
package game;

import game.selnoVo.GameCanvas;

public class Toast {
   public String text;
   public String subText;
   public String[] lines;
   public byte alignX;
   public byte alignY;
   public byte alignZ;
   public int boxX;
   public int boxY;
   public int boxW;
   public int boxH;
   public static boolean visible;
   private static String currentText;
   private static String currentSubText;
   public static int timer;
   public static boolean active;
   static int lastTick;

   /**
    * active is set even when there is no notice, but visibility, the text and the 1000 timer
    * change only when getNotice returns non-null.
    */
   public static void show() {
      lastTick = GameCanvas.frameCounter;
      String notice = Strings.getNotice();
      short duration = 1000;
      String secondLine = null;
      String message = notice;
      if(notice != null) {
         visible = true;
         currentText = message;
         currentSubText = secondLine;
         timer = duration;
      }

      active = true;
   }

   public static void render(ScaledGraphics g) {
      // Nothing is drawn until 20 frames have passed since the last show.
      if(GameCanvas.frameCounter - lastTick < 20) {
         return;
      }

      if(!Toast.visible) {
         return;
      }

      if(Toast.active) {
         // An active toast is held back while its timer is above 4990.
         if(Toast.timer > 5000 - 10) {
            return;
         }
      }

      if(GameCanvas.activePopup != null) {
         return;
      }

      // The panel is 150 by 55, centred horizontally at y 10. An active toast puts the animated
      // icon left of its text, which is centred five pixels right of the middle.
      PopupMenu.drawPopupPanel(g, GameCanvas.halfScreenWidth - 75, 10, 150, 55);
      if(Toast.active) {
         GameCanvas.drawAnimatedIcon(GameCanvas.halfScreenWidth - Font.smallFont.stringWidth(Toast.currentText) / 2 - 10, 38, g);
         Font.centerFont.drawString(g, Toast.currentText, GameCanvas.halfScreenWidth + 5, 31, 2);
         return;
      }
      if(Toast.currentSubText != null) {
         Font.smallFont.drawString(g, Toast.currentText, GameCanvas.halfScreenWidth, 31 - 8, 2);
         Font.largeFont.drawString(g, Toast.currentSubText, GameCanvas.halfScreenWidth, 31 + 9, 2);
         return;
      }

      Font.smallFont.drawString(g, Toast.currentText, GameCanvas.halfScreenWidth, 31, 2);
   }

   /**
    * Leaves the text as an empty string, whereas clears sets it to null and also resets lastTick.
    */
   public static void hide() {
      Toast.currentText = "";
      Toast.currentSubText = null;
      Toast.active = false;
      Toast.timer = 0;
      Toast.visible = false;
   }

   public static void cinitclone() {
   }

   public static void clears() {
      Toast.visible = false;
      Toast.currentText = null;
      Toast.currentSubText = null;
      Toast.timer = 0;
      Toast.active = false;
      Toast.lastTick = 0;
   }
   static {
      Static.regClass(11);
      Toast.cinitclone();
   }
}
