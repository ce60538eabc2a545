/*
 * Shared popup and soft-button layer: static fields hold the frame and button images that
 * loadImages() fills, the draw methods build popup frames from 22-pixel tiles, and checkButton()
 * tests touches against three zones at the bottom of the screen. Instances act as scenes. open()
 * clears key and pointer state and makes the instance GameCanvas.currentScene, after which
 * handleInput() turns key presses or taps into activate() calls on its left, center and right
 * MenuItems. checkButton() reports a finished tap and also updates the shared focusIndex.
 * loadImages() must run before drawing, and clears() drops every image and zeroes the button size
 * until cinitclone() restores it.
 */
package game;

import game.selnoVo.GameCanvas;
import javax.microedition.lcdui.Image;

public abstract class PopupMenu {
   /**
    * Screen extents used by render() for the clip and by drawTopBar() for tiling; zeroed by
    * clears().
    */
   public static int width;
   public static int height;
   public static int itemCount;
   public MenuItem centerButton;
   public MenuItem leftButton;
   public MenuItem rightButton;
   /**
    * Size of each touch zone in checkButton(): 76 by 25 after cinitclone(), 0 after clears().
    */
   public static int buttonWidth;
   public static int buttonHeight;
   /**
    * commandImage is the tile repeated by drawTopBar(); the next eight are the frame corners and
    * edges used by drawPopupSmall() and drawPopupPanel().
    */
   private static Image commandImage;
   private static Image topLeftImage;
   private static Image topEdgeImage;
   private static Image topRightImage;
   private static Image leftEdgeImage;
   private static Image rightEdgeImage;
   private static Image bottomRightImage;
   private static Image bottomEdgeImage;
   private static Image bottomLeftImage;
   /**
    * Alternate frame set, used only by drawPopupPanelAlt().
    */
   private static Image altTopLeftImage;
   private static Image altTopEdgeImage;
   private static Image altTopRightImage;
   private static Image altLeftEdgeImage;
   private static Image altRightEdgeImage;
   private static Image altBottomRightImage;
   private static Image altBottomEdgeImage;
   private static Image altBottomLeftImage;
   /**
    * Two sets of button images, loaded with the frames; nothing in this class draws them.
    */
   public static Image buttonLeftImage;
   public static Image buttonRightImage;
   public static Image buttonMidImage;
   public static Image altButtonLeftImage;
   public static Image altButtonRightImage;
   public static Image altButtonMidImage;
   /**
    * Cleared by resetInput() and clears(); nothing in this class sets them.
    */
   public static boolean confirmPressed;
   public static boolean cancelPressed;
   public static boolean menuPressed;
   public static boolean extraPressed;
   /**
    * Which bottom zone the pointer is over: 0, 1 or 2 as set by checkButton(). It is -1 after a
    * button fires or after cinitclone(), and 0 after clears().
    */
   public static int focusIndex;

   /**
    * Every image goes through GameCanvas.loadImageSafe, and the first result is discarded. If an
    * exception escapes, the loads after it are skipped, those fields keep their earlier values,
    * and only a stack trace is printed.
    */
   public static void loadImages() {
      try {
         GameCanvas.loadImageSafe("/cup.png");
         commandImage = GameCanvas.loadImageSafe("/gui2/cmd.png");
         topLeftImage = GameCanvas.loadImageSafe("/gui2/popup00.png");
         topEdgeImage = GameCanvas.loadImageSafe("/gui2/popup01.png");
         topRightImage = GameCanvas.loadImageSafe("/gui2/popup02.png");
         leftEdgeImage = GameCanvas.loadImageSafe("/gui2/popup03.png");
         rightEdgeImage = GameCanvas.loadImageSafe("/gui2/popup04.png");
         bottomRightImage = GameCanvas.loadImageSafe("/gui2/popup05.png");
         bottomEdgeImage = GameCanvas.loadImageSafe("/gui2/popup06.png");
         bottomLeftImage = GameCanvas.loadImageSafe("/gui2/popup07.png");
         altTopLeftImage = GameCanvas.loadImageSafe("/gui2/popup10.png");
         altTopEdgeImage = GameCanvas.loadImageSafe("/gui2/popup11.png");
         altTopRightImage = GameCanvas.loadImageSafe("/gui2/popup12.png");
         altLeftEdgeImage = GameCanvas.loadImageSafe("/gui2/popup13.png");
         altRightEdgeImage = GameCanvas.loadImageSafe("/gui2/popup14.png");
         altBottomRightImage = GameCanvas.loadImageSafe("/gui2/popup15.png");
         altBottomEdgeImage = GameCanvas.loadImageSafe("/gui2/popup16.png");
         altBottomLeftImage = GameCanvas.loadImageSafe("/gui2/popup17.png");
         buttonLeftImage = GameCanvas.loadImageSafe("/gui2/btn0left.png");
         buttonMidImage = GameCanvas.loadImageSafe("/gui2/btn0mid.png");
         buttonRightImage = GameCanvas.loadImageSafe("/gui2/btn0right.png");
         altButtonLeftImage = GameCanvas.loadImageSafe("/gui2/btn1left.png");
         altButtonMidImage = GameCanvas.loadImageSafe("/gui2/btn1mid.png");
         altButtonRightImage = GameCanvas.loadImageSafe("/gui2/btn1right.png");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   /**
    * Tiles commandImage every 50 pixels along a row 20 pixels above the bottom. width / 50 + 1
    * adds a tile for a partial last step, so width 240 gives 5 tiles at x 0, 50, 100, 150 and 200.
    */
   public static void drawTopBar(ScaledGraphics g) {
      for(int i = 0; i < width / 50 + 1; ++i) {
         g.drawImage(commandImage, i * 50, height - 20, 0);
      }

   }

   public void render(ScaledGraphics g) {
      // Undoes any translation left by earlier drawing so the origin is the top-left corner, then
      // clips to the full width by height.
      g.translate(-g.getOriginX(), -g.getOriginY());
      g.setClip(0, 0, width, height);
      boolean hasPointer = GameCanvas.hasPointer;
      // Soft buttons are drawn only when no popup is showing and the main menu is inactive.
      if (GameCanvas.activePopup == null && !GameCanvas.mainMenu.active) {
         ButtonBar.drawButtons(g, this.centerButton, this.leftButton, this.rightButton);
      }

   }

   /**
    * Key slot 5 or a tap on currentScene.leftButton fires leftButton, slot 12 fires centerButton
    * and slot 13 fires rightButton. The touch test reads GameCanvas.currentScene's items while
    * activate() goes to this instance's items, so the two match only when this is the current
    * scene. The three checks are independent, so more than one can fire in a single call.
    */
   public void handleInput() {
      if (GameCanvas.keyPressedState[5] || checkButton(GameCanvas.currentScene.leftButton)) {
         // Clearing the key flag and pointerReleased consumes the press, so the same key or
         // release is not seen again on the next poll. A focusIndex of -1 removes the zone focus.
         GameCanvas.keyPressedState[5] = false;
         focusIndex = -1;
         GameCanvas.pointerReleased = false;
         // A null item still consumes the input but does nothing.
         if (this.leftButton != null) {
            this.leftButton.activate();
         }
      }

      if (GameCanvas.keyPressedState[12] || checkButton(GameCanvas.currentScene.centerButton)) {
         GameCanvas.keyPressedState[12] = false;
         focusIndex = -1;
         GameCanvas.pointerReleased = false;
         if (this.centerButton != null) {
            this.centerButton.activate();
         }
      }

      if (GameCanvas.keyPressedState[13] || checkButton(GameCanvas.currentScene.rightButton)) {
         GameCanvas.keyPressedState[13] = false;
         focusIndex = -1;
         GameCanvas.pointerReleased = false;
         if (this.rightButton != null) {
            this.rightButton.activate();
         }
      }

   }

   /**
    * Clears both the pressed and the held flag for every key slot, so no key state carries over
    * into the next scene.
    */
   public static void resetInput() {
      for(int i = 0; i < GameCanvas.keyPressedState.length; ++i) {
         GameCanvas.keyPressedState[i] = GameCanvas.keyHeldState[i] = false;
      }

      confirmPressed = false;
      cancelPressed = false;
      menuPressed = false;
      extraPressed = false;
   }

   /**
    * Input is cleared before the switch so that a key or touch still pending is not read by this
    * scene's handleInput(). onOpen() is not called here.
    */
   public void open() {
      resetInput();
      GameCanvas.resetPointerState();
      GameCanvas.currentScene = this;
   }

   /**
    * Being active means being GameCanvas.currentScene; final keeps subclasses from redefining it.
    */
   public final boolean isActive() {
      return GameCanvas.currentScene == this;
   }

   /**
    * Empty hooks for subclasses; nothing in this class calls them.
    */
   public void onOpen() {
   }

   public void onKeyPress(int key) {
   }

   /**
    * Returns true only for a finished tap, meaning the pointer is dragging and released inside the
    * zone that belongs to item. Items with non-zero width and height skip the zones and use their
    * own isPressed(). Every zone the touch falls in sets focusIndex even when the result is false,
    * and where zones overlap the last one tested wins.
    */
   public static boolean checkButton(MenuItem item) {
      if (item == null) {
         return false;
      } else {
         // Items with their own bounds handle the touch themselves
         if (item.width != 0 && item.height != 0) {
            return item.isPressed();
         } else if (GameCanvas.activePopup != null) {
            // Each zone is buttonWidth wide and buttonHeight + 10 tall, starting buttonHeight + 5
            // above the bottom. The center x is (screenWidth - buttonWidth) >> 1 because - binds
            // tighter than >>. For a 240 by 320 screen with 76 by 25 buttons that gives x 82, with
            // the right zone at 164, the left at 0, and all three starting at y 290.
            if (GameCanvas.activePopup.centerButton != null && GameCanvas.isTouchInArea(GameCanvas.screenWidth - buttonWidth >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               focusIndex = 1;
               if (item == GameCanvas.activePopup.centerButton && GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                  return true;
               }
            }

            if (GameCanvas.activePopup.leftButton != null && GameCanvas.isTouchInArea(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               focusIndex = 0;
               if (item == GameCanvas.activePopup.leftButton && GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                  return true;
               }
            }

            if (GameCanvas.activePopup.rightButton != null && GameCanvas.isTouchInArea(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               focusIndex = 2;
               if (item == GameCanvas.activePopup.rightButton && GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                  return true;
               }
            }
         } else {
            // Without a popup, the current scene's items map to zones differently: centerButton to
            // the left zone with focus 0, rightButton to the right zone with focus 2, and
            // leftButton to the middle zone with focus 1.
            if (item == GameCanvas.currentScene.centerButton && GameCanvas.isTouchInArea(0, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               focusIndex = 0;
               if (GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                  return true;
               }
            }

            if (item == GameCanvas.currentScene.rightButton && GameCanvas.isTouchInArea(GameCanvas.screenWidth - buttonWidth, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               focusIndex = 2;
               if (GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                  return true;
               }
            }

            if (item == GameCanvas.currentScene.leftButton && GameCanvas.isTouchInArea(GameCanvas.screenWidth - buttonWidth >> 1, GameCanvas.screenHeight - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
               focusIndex = 1;
               if (GameCanvas.pointerDragging && GameCanvas.pointerReleased) {
                  return true;
               }
            }
         }

         // Reached when item matches no touched zone, or when the touch has not yet been released.
         return false;
      }
   }

   /**
    * Draws a 96-pixel-wide frame whose height is rows lines of 26 pixels plus 20 pixels of margin.
    * With rows 3 the height is 98 and sideCount is 98 / 22 - 1 = 3, so side tiles go at y + 22, y
    * + 44 and, for the last one, y + 54.
    */
   public static void drawPopupSmall(ScaledGraphics g, int x, int y, int rows) {
      int panelHeight = 20 + rows * 26;
      // With rows 0 the height is 20 and sideCount is -1, so no side tiles are drawn and the fill
      // height becomes -24.
      int sideCount = (panelHeight / 22) - 1;
      g.drawImage(topLeftImage, x, y, 0);

      int index;
      for(index = 0; index < 3; ++index) {
         g.drawImage(topEdgeImage, x + 22 + index * 22, y, 0);
         g.drawImage(bottomEdgeImage, x + 22 + index * 22, y + panelHeight - 22, 0);
      }

      g.drawImage(topRightImage, x + 96 - 22, y, 0);

      for(index = 0; index < sideCount; ++index) {
         // The last side tile is pinned at panelHeight - 44 so it meets the bottom corner when the
         // height is not a multiple of 22, overlapping the tile before it.
         if (index == sideCount - 1) {
            int lastOffset = panelHeight - 44;
            g.drawImage(leftEdgeImage, x, y + lastOffset, 0);
            g.drawImage(rightEdgeImage, x + 96 - 22, y + lastOffset, 0);
         } else {
            g.drawImage(leftEdgeImage, x, y + 22 + index * 22, 0);
            g.drawImage(rightEdgeImage, x + 96 - 22, y + 22 + index * 22, 0);
         }
      }

      g.drawImage(bottomLeftImage, x, y + panelHeight - 22, 0);
      g.drawImage(bottomRightImage, x + 96 - 22, y + panelHeight - 22, 0);
      // The interior is filled inside the 22-pixel border: 52 pixels wide and panelHeight - 44
      // tall.
      g.setColor(40416);
      int fillX = x + 22;
      int fillY = y + 22;
      int fillWidth = 52;
      int fillHeight = panelHeight - 44;
      g.fillRect(fillX, fillY, fillWidth, fillHeight);
   }

   /**
    * Uses the same tiling for any size. columnCount - 1 edge tiles run from the left, then one
    * more edge tile is pinned at panelWidth - 44 against the right corner. For a 100 by 80 panel,
    * the edges are at x + 22 and x + 44, the pinned edge at x + 56 and the corner at x + 78. Side
    * tiles go at y + 22 and y + 36, and the fill is 56 by 36 at (x + 22, y + 22).
    */
   public static void drawPopupPanel(ScaledGraphics g, int x, int y, int panelWidth, int panelHeight) {
      int rightX = panelWidth;
      int columnCount = (panelWidth / 22) - 1;
      int rowCount = (panelHeight / 22) - 1;
      g.drawImage(topLeftImage, x, y, 0);

      int index;
      for(index = 0; index < columnCount - 1; ++index) {
         g.drawImage(topEdgeImage, x + 22 + index * 22, y, 0);
         g.drawImage(bottomEdgeImage, x + 22 + index * 22, y + panelHeight - 22, 0);
      }

      g.drawImage(topEdgeImage, x + rightX - 44, y, 0);
      g.drawImage(bottomEdgeImage, x + rightX - 44, y + panelHeight - 22, 0);
      g.drawImage(topRightImage, x + rightX - 22, y, 0);

      for(index = 0; index < rowCount; ++index) {
         if (index == rowCount - 1) {
            int lastOffset = panelHeight - 44;
            g.drawImage(leftEdgeImage, x, y + lastOffset, 0);
            g.drawImage(rightEdgeImage, x + rightX - 22, y + lastOffset, 0);
         } else {
            g.drawImage(leftEdgeImage, x, y + 22 + index * 22, 0);
            g.drawImage(rightEdgeImage, x + rightX - 22, y + 22 + index * 22, 0);
         }
      }

      g.drawImage(bottomLeftImage, x, y + panelHeight - 22, 0);
      g.drawImage(bottomRightImage, x + rightX - 22, y + panelHeight - 22, 0);
      g.setColor(40416);
      // index is reused here as the fill's left x.
      index = x + 22;
      int fillY = y + 22;
      int fillWidth = rightX - 44;
      int fillHeight = panelHeight - 44;
      g.fillRect(index, fillY, fillWidth, fillHeight);
   }

   /**
    * Same layout and arithmetic as drawPopupPanel, but with the alternate tile set and its own
    * fill colour.
    */
   public static void drawPopupPanelAlt(ScaledGraphics g, int x, int y, int panelWidth, int panelHeight) {
      int rightX = panelWidth;
      int columnCount = (panelWidth / 22) - 1;
      int rowCount = (panelHeight / 22) - 1;
      g.drawImage(altTopLeftImage, x, y, 0);

      int index;
      for(index = 0; index < columnCount - 1; ++index) {
         g.drawImage(altTopEdgeImage, x + 22 + index * 22, y, 0);
         g.drawImage(altBottomEdgeImage, x + 22 + index * 22, y + panelHeight - 22, 0);
      }

      g.drawImage(altTopEdgeImage, x + panelWidth - 44, y, 0);
      g.drawImage(altBottomEdgeImage, x + panelWidth - 44, y + panelHeight - 22, 0);
      g.drawImage(altTopRightImage, x + rightX - 22, y, 0);

      for(index = 0; index < rowCount; ++index) {
         if (index == rowCount - 1) {
            int lastOffset = panelHeight - 44;
            g.drawImage(altLeftEdgeImage, x, y + lastOffset, 0);
            g.drawImage(altRightEdgeImage, x + rightX - 22, y + lastOffset, 0);
         } else {
            g.drawImage(altLeftEdgeImage, x, y + 22 + index * 22, 0);
            g.drawImage(altRightEdgeImage, x + rightX - 22, y + 22 + index * 22, 0);
         }
      }

      g.drawImage(altBottomLeftImage, x, y + panelHeight - 22, 0);
      g.drawImage(altBottomRightImage, x + rightX - 22, y + panelHeight - 22, 0);
      g.setColor(16769464);
      index = x + 22;
      int fillY = y + 22;
      int fillWidth = panelWidth - 44;
      int fillHeight = panelHeight - 44;
      g.fillRect(index, fillY, fillWidth, fillHeight);
   }

   /**
    * True when ScreenInfo.scaleUnit is at least 48.
    */
   public static boolean isWide() {
      return ScreenInfo.scaleUnit >= 48;
   }

   /**
    * Same test as isWide() plus an even frameCounter, so on such screens it is true every other
    * frame and otherwise never.
    */
   public static boolean isBlinking() {
      return ScreenInfo.scaleUnit >= 48 && GameCanvas.frameCounter % 2 == 0;
   }

   /**
    * Returns every static to its zero value and drops all images. focusIndex ends at 0 rather than
    * -1, and the zero button size leaves the touch zones empty until cinitclone() runs again.
    * Drawing then needs loadImages() first.
    */
   public static void clears() {
      width = 0;
      height = 0;
      itemCount = 0;
      buttonWidth = 0;
      buttonHeight = 0;
      commandImage = null;
      topLeftImage = null;
      topEdgeImage = null;
      topRightImage = null;
      leftEdgeImage = null;
      rightEdgeImage = null;
      bottomRightImage = null;
      bottomEdgeImage = null;
      bottomLeftImage = null;
      altTopLeftImage = null;
      altTopEdgeImage = null;
      altTopRightImage = null;
      altLeftEdgeImage = null;
      altRightEdgeImage = null;
      altBottomRightImage = null;
      altBottomEdgeImage = null;
      altBottomLeftImage = null;
      buttonLeftImage = null;
      buttonRightImage = null;
      buttonMidImage = null;
      altButtonLeftImage = null;
      altButtonRightImage = null;
      altButtonMidImage = null;
      confirmPressed = false;
      cancelPressed = false;
      menuPressed = false;
      extraPressed = false;
      focusIndex = 0;
   }

   /**
    * Sets the touch-zone size to 76 by 25 and clears the focus. It is run by the static
    * initializer and can be called again after clears().
    */
   public static void cinitclone() {
      buttonWidth = 76;
      buttonHeight = 25;
      focusIndex = -1;
   }

   static {
      // Runs once when the class is initialised, so the button size is set before any member is
      // used.
      Static.regClass(39);
      cinitclone();
   }
}
