/*
 * A tappable control carrying a label or icon, a command number and a payload. checkTouch
 * hit-tests it against the pointer, paint draws it, and fire passes the command and payload to a
 * Screen's handleAction. The close and back images are static, loaded by cinitclone when the class
 * registers as 28 with Static and released by clears.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

public final class Button {
   public String label;
   public String[] options;
   public Screen target;
   public int command;
   public boolean selected;
   public static Image backIcon;
   public Image icon;
   public int posX = 0;
   public int posY = 0;
   public int width;
   private int height;
   public int textOffset;
   public boolean pressed = false;
   public int style;
   public Object payload;
   private static Image closeImage;

   static {
      Static.regClass(28);
      cinitclone();
   }

   /**
    * Runs from the static block and again whenever Static re-runs class 28, so the images can be
    * reloaded after clears.
    */
   public static void cinitclone() {
      closeImage = GameCanvas.loadImageFromRes("/close.png");
      backIcon = GameCanvas.loadImageFromRes("/back.png");
   }

   /**
    * Keeps command at 0, so fire() sends nothing for buttons built this way or by the next
    * constructor.
    */
   public Button(String label, int id) {
      this.height = BaseScreen.popupButtonHeight;
      this.width = BaseScreen.popupButtonWidth;
      this.label = label;
      this.command = 0;
   }

   public Button(String label, int id, int posX, int posY) {
      this.height = BaseScreen.popupButtonHeight;
      this.width = BaseScreen.popupButtonWidth;
      this.label = label;
      this.command = 0;
      this.posX = posX;
      this.posY = posY;
   }

   public Button(String label, Screen target, int command, Object payload) {
      this.height = BaseScreen.popupButtonHeight;
      this.width = BaseScreen.popupButtonWidth;
      this.label = label;
      this.command = command;
      this.target = target;
      this.payload = payload;
   }

   public Button(String label, int command, Object payload) {
      this.height = BaseScreen.popupButtonHeight;
      this.width = BaseScreen.popupButtonWidth;
      this.label = label;
      this.command = command;
      this.payload = payload;
   }

   /**
    * Only positive commands are sent. With no target, the command goes to the shared
    * TrainingScreen, which is created here on first use.
    */
   public final void fire() {
      GameCanvas.resetPointerState();
      if (this.command > 0) {
         if (this.target != null) {
            this.target.handleAction(this.command, this.payload);
         } else {
            TrainingScreen scene = GameCanvas.trainingScreen;
            if (scene == null) scene = GameCanvas.trainingScreen = new TrainingScreen();
            scene.handleAction(this.command, this.payload);
         }
      }

   }

   public final void paint(ScaledGraphics g) {
      if (this.icon != null) {
         g.drawImage(this.icon, this.posX, this.posY, 0);
         if (this.pressed) {
            // The focus mark is centred at (11,11) on the close image and at (17,11) on any other
            // icon.
            if (this.icon == closeImage) {
               g.drawImage(TrainingScreen.focusImage, this.posX + 11, this.posY + 11, 3);
            } else {
               g.drawImage(TrainingScreen.focusImage, this.posX + 17, this.posY + 11, 3);
            }
         }
      } else {
         if (this.label != "") {
            // Style 1 draws a 160-wide bar with the text at textOffset. Other styles draw a
            // 76-wide bar with the text at posX+38, its midpoint.
            if (this.style == 1) {
               if (!this.pressed) {
                  paintBar(BaseScreen.buttonLeft, BaseScreen.buttonMid, BaseScreen.buttonRight, (float) this.posX, (float) this.posY, 160, g);
               } else {
                  paintBar(BaseScreen.selButtonLeft, BaseScreen.selButtonMid, BaseScreen.selButtonRight, (float) this.posX, (float) this.posY, 160, g);
               }
            } else if (!this.pressed) {
               paintBar(BaseScreen.buttonLeft, BaseScreen.buttonMid, BaseScreen.buttonRight, (float) this.posX, (float) this.posY, 76, g);
            } else {
               paintBar(BaseScreen.selButtonLeft, BaseScreen.selButtonMid, BaseScreen.selButtonRight, (float) this.posX, (float) this.posY, 76, g);
            }
         }

         int textX;
         if (this.style == 1) {
            textX = this.posX + this.textOffset;
         } else {
            textX = this.posX + 38;
         }

         Fonts.normalFont.drawText(g, this.label, textX, this.posY + 7, 2);
      }

   }

   /**
    * Tiles the 10-pixel middle image between the caps, then draws the caps last over it. For width
    * 76, tiles go at 10 to 50 and cover up to 60. The 6-pixel remainder (76 % 10) is cut from the
    * middle image at 60, and the right cap sits at 66.
    */
   public static void paintBar(Image left, Image middle, Image right, float x, float y, int width, ScaledGraphics g) {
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

   /**
    * pressed is cleared on every call and set only while the pointer is down inside the bounds.
    * The method returns true only on a release inside the bounds while pointerDragging is set.
    */
   public final boolean checkTouch() {
      this.pressed = false;
      if (GameCanvas.isPointerInsideAlt(this.posX, this.posY, this.width, this.height)) {
         if (GameCanvas.pointerPressed) {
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
      backIcon = null;
   }
}
