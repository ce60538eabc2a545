package game;

import javax.microedition.lcdui.Image;
import game.selnoVo.GameCanvas;

public final class MenuItem {
   public String label;
   public String[] lines;
   public Listener handler;
   public int kind;
   public boolean enabled;
   public static Image backImage;
   public Image icon;
   public int posX = 0;
   public int posY = 0;
   public int width;
   private int height;
   public int textOffset;
   public boolean pressed = false;
   public int style;
   public Object data;
   private static Image closeImage;

   static {
      Static.regClass(28);
      cinitclone();
   }

   public static void cinitclone() {
      closeImage = GameCanvas.loadImageSafe("/close.png");
      backImage = GameCanvas.loadImageSafe("/back.png");
   }

   public MenuItem(String label, int id) {
      this.height = PopupMenu.buttonHeight;
      this.width = PopupMenu.buttonWidth;
      this.label = label;
      this.kind = 0;
   }

   public MenuItem(String label, int id, int posX, int posY) {
      this.height = PopupMenu.buttonHeight;
      this.width = PopupMenu.buttonWidth;
      this.label = label;
      this.kind = 0;
      this.posX = posX;
      this.posY = posY;
   }

   public MenuItem(String label, Listener handler, int kind, Object data) {
      this.height = PopupMenu.buttonHeight;
      this.width = PopupMenu.buttonWidth;
      this.label = label;
      this.kind = kind;
      this.handler = handler;
      this.data = data;
   }

   public MenuItem(String label, int kind, Object data) {
      this.height = PopupMenu.buttonHeight;
      this.width = PopupMenu.buttonWidth;
      this.label = label;
      this.kind = kind;
      this.data = data;
   }

   public final void fire() {
      GameCanvas.resetPointerState();
      if (this.kind > 0) {
         if (this.handler != null) {
            this.handler.onCommand(this.kind, this.data);
         } else {
            GameState3 scene = GameCanvas.sceneFactory;
            GameState3.noop2();
         }
      }

   }

   public final void paint(Graphics2 g) {
      if (this.icon != null) {
         g.drawImage(this.icon, this.posX, this.posY, 0);
         if (this.pressed) {
            if (this.icon == closeImage) {
               g.drawImage(GameState3.imgFocus, this.posX + 11, this.posY + 11, 3);
            } else {
               g.drawImage(GameState3.imgFocus, this.posX + 17, this.posY + 11, 3);
            }
         }
      } else {
         if (this.label != "") {
            if (this.style == 1) {
               if (!this.pressed) {
                  drawButton(PopupMenu.buttonLeftImage, PopupMenu.buttonMidImage, PopupMenu.buttonRightImage, (float) this.posX, (float) this.posY, 160, g);
               } else {
                  drawButton(PopupMenu.altButtonLeftImage, PopupMenu.altButtonMidImage, PopupMenu.altButtonRightImage, (float) this.posX, (float) this.posY, 160, g);
               }
            } else if (!this.pressed) {
               drawButton(PopupMenu.buttonLeftImage, PopupMenu.buttonMidImage, PopupMenu.buttonRightImage, (float) this.posX, (float) this.posY, 76, g);
            } else {
               drawButton(PopupMenu.altButtonLeftImage, PopupMenu.altButtonMidImage, PopupMenu.altButtonRightImage, (float) this.posX, (float) this.posY, 76, g);
            }
         }

         int textX;
         if (this.style == 1) {
            textX = this.posX + this.textOffset;
         } else {
            textX = this.posX + 38;
         }

         boolean isPressed = this.pressed;
         Font.normal.drawString(g, this.label, textX, this.posY + 7, 2);
      }

   }

   public static void drawButton(Image left, Image middle, Image right, float x, float y, int width, Graphics2 g) {
      int step = 10;

      for (int offset = step; offset <= width - 2 * step; offset += step) {
         g.drawImageAt(middle, x + (float) offset, y, 0);
      }

      int rest;
      if ((rest = width % step) > 0) {
         g.drawRegionAt(middle, 0, 0, rest, 24, 0, x + (float) width - (float) step - (float) rest, y, 0);
      }

      g.drawImageAt(left, x, y, 0);
      g.drawImageAt(right, x + (float) width - (float) step, y, 0);
   }

   public final boolean checkTouch() {
      this.pressed = false;
      if (GameCanvas.isTouchInArea(this.posX, this.posY, this.width, this.height)) {
         if (GameCanvas.pointerDown) {
            this.pressed = true;
         }

         if (GameCanvas.pointerReleased && GameCanvas.pointerDragging) {
            return true;
         }
      }

      return false;
   }

   public static void clears() {
      closeImage = null;
      backImage = null;
   }
}
