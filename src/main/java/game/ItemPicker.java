/*
 * Shows a centred, scrollable list of shop items, one row each with a sprite or colour swatch, a
 * name and a price, and lets the player pick one to send to the server. show lays out the panel
 * and builds a Scroller from ShopItem.list, while paint, tick and handleKeys run each frame and
 * handleCommand receives the two button commands. Closing sets a horizontal slide target, so tick
 * moves the panel off to the right and clears active once it arrives there. Paging lives in static
 * fields, and scrolling or stepping past either end asks the server for the neighbouring page,
 * wrapping at both ends.
 */
package game;

import game.selnoVo.GameCanvas;

public final class ItemPicker implements Listener {
   private int left;
   private int top;
   private int width;
   private int height;
   private MenuItem leftButton;
   private MenuItem rightButton;
   private int rowHeight = 24;
   /**
    * Swatch colours are read at item index plus one, so slot 0 lines up with the empty first entry
    * of colorNames.
    */
   public static int[] colors;
   public static String[] colorNames;
   /**
    * Zero-based page being shown; the header displays it plus one, and page requests wrap it
    * within pageCount.
    */
   public static byte pageIndex;
   public static byte pageCount;
   private int itemCount = 0;
   private int headerHeight = 20;
   private Scroller scroll;
   /**
    * Horizontal slide offset and its goal: both are 0 while open, and the goal becomes left +
    * width when closing.
    */
   private int scrollTarget;
   private int scrollX;
   private int scrollStep;
   /**
    * Keeps only the low four bits left after each divide by eight in tick, so small remainders
    * still add up over frames.
    */
   private int scrollVelocity;
   public boolean active;
   private boolean compact;
   public String title;
   private Menu items = new Menu("vItems");
   /**
    * Follows the key cursor or the pointer and may be -1; lastIndex keeps the last real row, which
    * is highlighted and sent on confirm.
    */
   private int selectedIndex;
   private int lastIndex;

   public final void show(boolean refresh) {
      Slot2 nameTag = Boss.instance.nameTag;
      this.active = true;
      this.compact = false;
      if(this.compact) {
         this.width = 170;
         this.height = 118;
         this.left = GameCanvas.screenWidth / 2 - this.width / 2;
         this.top = GameCanvas.screenHeight / 2 - this.height / 2;
      } else {
         // The panel is 170 by 170 and centred, and on screens under 240 px high it is lifted a
         // further 10 px.
         this.width = 170;
         this.height = 170;
         this.left = GameCanvas.screenWidth / 2 - this.width / 2;
         this.top = GameCanvas.screenHeight / 2 - this.height / 2;
         if(GameCanvas.screenHeight < 240) {
            this.top -= 10;
         }
      }

      if(!this.active) {
         this.scrollX = this.left;
         this.scrollTarget = 0;
      }

      this.itemCount = ShopItem.list.size();
      this.scroll = new Scroller();
      Scroller scroller = this.scroll;
      // The list viewport is the panel minus its 20 px header.
      int viewHeight = this.height - this.headerHeight;
      scroller.startX = this.left;
      scroller.startY = this.top + this.headerHeight;
      scroller.itemSize = this.rowHeight;
      scroller.lastX = this.width;
      scroller.lastY = viewHeight;
      scroller.vertical = true;
      scroller.columns = 1;
      int rows = this.itemCount;
      if(false) {
         ++rows;
      }

      // maxX holds the vertical scroll limit, since paint shifts rows up by savedX: 10 items give
      // 10 * 24 - 150 = 90, and 5 items give -30, which is clamped to 0.
      scroller.maxX = rows * this.rowHeight - viewHeight;
      if(scroller.maxX < 0) {
         scroller.maxX = 0;
      }

      if(scroller.maxY < 0) {
         scroller.maxY = 0;
      }

      scroller = this.scroll;
      this.scroll.posX = 0;
      scroller.savedX = 0;
      // Keys start on the first row, or on -1 when the list is empty.
      this.selectedIndex = this.itemCount > 0 ? 0 : -1;
      // With a pointer nothing starts selected, and the two buttons sit 5 px below the panel at
      // its left and right edges.
      if(GameCanvas.hasPointer) {
         this.selectedIndex = -1;
         this.leftButton.x = this.left;
         this.leftButton.y = this.top + this.height + 5;
         this.rightButton.x = this.left + this.width - 68;
         this.rightButton.y = this.top + this.height + 5;
      }

      this.lastIndex = this.selectedIndex;
      this.scrollTarget = 0;
      this.scrollX = 0;
   }

   /**
    * Starts the closing slide and drops the scroller, so paint, tick and handleKeys skip all list
    * scrolling from then on.
    */
   private void updateScrollTarget() {
      this.scrollTarget = this.left + this.width;
      this.scroll = null;
   }

   public ItemPicker() {
      // The ids 1 and 2 come back as the command argument of handleCommand.
      this.leftButton = new MenuItem(Strings.okLabel(), this, 1, null);
      this.rightButton = new MenuItem(Strings.closeLabel(), this, 2, null);
   }

   public final void paint(ScaledGraphics graphics) {
      // Shifts the whole panel left by the slide offset, which moves it out of view while it
      // closes.
      graphics.translate(-this.scrollX, 0);
      // The panel reaches 17 px above top to make room for the title line.
      PopupMenu.drawPopupPanel(graphics, this.left, this.top - 17, this.width, this.height + 17);
      StringBuffer header = new StringBuffer(String.valueOf(Strings.itemListTitle()));
      header.append(" (");
      header.append(pageIndex + 1);
      header.append("/");
      header.append(pageCount);
      header.append(")");
      Font.titleFont.drawString(graphics, header.toString(), this.left + this.width / 2, this.top - 7, 2);
      graphics.setClip(this.left, this.top + this.headerHeight - 5, this.width, this.height - this.headerHeight - 5);
      // Hints appear only with several pages: past 50 px of overscroll an animated icon shows, and
      // less than that shows a text hint for the previous or next page.
      if(pageCount > 1 && GameCanvas.hasPointer && this.scroll != null) {
         if(this.scroll.savedX < -50) {
            GameCanvas.drawAnimatedIcon(this.left + this.width / 2, this.top + 30, graphics);
         } else if(this.scroll.savedX < 0) {
            Font.hintFont.drawString(graphics, Strings.previousPageHint(), this.left + this.width / 2, this.top + 15, 2);
         } else if(this.scroll.maxX >= 0) {
            if(this.scroll.savedX > this.scroll.maxX + 50) {
               GameCanvas.drawAnimatedIcon(this.left + this.width / 2, this.top + this.height - 30, graphics);
            } else if(this.scroll.savedX > this.scroll.maxX) {
               Font.hintFont.drawString(graphics, Strings.nextPageHint(), this.left + this.width / 2, this.top + this.height - 25, 2);
            }
         }
      }

      if(this.scroll != null) {
         // Scrolls the rows up by the scroller's current offset.
         graphics.translate(0, -this.scroll.savedX);
      }

      for(int i = 0; i < this.itemCount; ++i) {
         int x = this.left + 10;
         int y = this.top + i * this.rowHeight + this.headerHeight;
         // Draws only rows that overlap the viewport once the scroll offset is taken off their y.
         if(y + this.rowHeight - (this.scroll != null?this.scroll.savedX:0) >= this.top + this.headerHeight && y - (this.scroll != null?this.scroll.savedX:0) <= this.top + this.headerHeight + this.height) {
            ShopItem item = (ShopItem)ShopItem.list.elementAt(i);
            if(item.id >= 0) {
               SpriteCache.draw(graphics, item.id, x, y + 3, 0, 0, false);
            } else {
               graphics.setColor(0);
               // The swatch outline is colour 0 unless the swatch itself is 0, in which case the
               // other colour is used so the outline stays distinct.
               if(colors[i + 1] == 0) {
                  graphics.setColor(16777215);
               }

               graphics.fillRect(x - 1, y - 1 + 3, 14, 8);
               graphics.setColor(colors[i + 1]);
               graphics.fillRect(x, y + 3, 12, 6);
            }

            Font font = Font.normalFont;
            if(i == this.lastIndex) {
               font = Font.titleFont;
            }

            if(item.name != null) {
               font.drawString(graphics, item.name, x + 20, y, 0);
            }

            // A positive price wins, then a positive premium price, and otherwise the free label;
            // all three are drawn at x + width - 20 with anchor 1.
            if(item.price > 0) {
               font.drawString(graphics, new StringBuffer(String.valueOf(item.price)).append(" ").append(Strings.priceUnit()).toString(), x + this.width - 20, y, 1);
            } else if(item.premiumPrice > 0) {
               font.drawString(graphics, new StringBuffer(String.valueOf(item.premiumPrice)).append(" ").append(Strings.premiumPriceUnit()).toString(), x + this.width - 20, y, 1);
            } else {
               font.drawString(graphics, Strings.freeLabel(), x + this.width - 20, y, 1);
            }
         }
      }

      // Undoes every translation so far and restores the full-screen clip before the buttons are
      // drawn.
      graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      ButtonBar.drawButtons(graphics, this.leftButton, null, this.rightButton);
   }

   public final void tick() {
      if(this.scroll != null) {
         // Once the scroller has settled, overscrolling more than 50 px past either end requests
         // the previous or next page, wrapping past 0 or pageCount - 1; clearing settle makes it
         // send only one request.
         if(pageCount > 1 && this.scroll.settle) {
            if(this.scroll.savedX < -50) {
               this.scroll.settle = false;
               if(pageIndex <= 0) {
                  ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)(pageCount - 1));
               } else {
                  ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)(pageIndex - 1));
               }
            } else if(this.scroll.savedX > this.scroll.maxX + 50) {
               this.scroll.settle = false;
               if(pageIndex >= pageCount - 1) {
                  ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)0);
               } else {
                  ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)(pageIndex + 1));
               }
            }
         }

         this.scroll.tick();
      }

      if(this.scrollX != this.scrollTarget) {
         // Eases toward the goal: from 0 toward 190 the step is 760 and x moves by 95 with 8
         // carried, then the step is 380 and x moves by 48 to 143 with 4 carried.
         this.scrollStep = this.scrollTarget - this.scrollX << 2;
         this.scrollVelocity += this.scrollStep;
         this.scrollX += this.scrollVelocity >> 3;
         this.scrollVelocity &= 15;
      }

      // Snaps to the goal within 10 px, so the easing cannot stall short of it.
      if(Math.abs(this.scrollTarget - this.scrollX) < 10) {
         this.scrollX = this.scrollTarget;
      }

      // Only the closing slide moves the goal this far, so this is where the picker turns itself
      // off.
      if(this.scrollX >= this.left + this.width - 10 && this.scrollTarget >= this.left + this.width - 10) {
         this.active = false;
      }

   }

   public final void handleKeys() {
      // Key 12 or a tap on the button fires the left button, and key 13 fires the right one.
      if(this.leftButton != null && (GameCanvas.keyPressedState[12] || PopupMenu.checkButton(this.leftButton))) {
         this.leftButton.perform();
      }

      if(this.rightButton != null && (GameCanvas.keyPressedState[13] || PopupMenu.checkButton(this.rightButton))) {
         this.rightButton.perform();
      }

      if(!this.compact) {
         if(this.scroll == null) {
            return;
         }

         if(GameCanvas.hasPointer) {
            this.scroll.computeFrame();
            // With a pointer, the row chosen comes from where the scroller snaps.
            this.selectedIndex = this.scroll.snapTarget;
         }

         if(GameCanvas.keyPressedState[2]) {
            GameCanvas.keyPressedState[2] = false;
            --this.selectedIndex;
            // Stepping above the first row asks for the previous page, wrapping to the last one,
            // or with a single page wraps to the last row.
            if(this.selectedIndex < 0) {
               if(pageCount > 1) {
                  if(pageIndex <= 0) {
                     ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)(pageCount - 1));
                     // These early returns skip the key clearing at the end of the method.
                     return;
                  }

                  ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)(pageIndex - 1));
                  return;
               }

               this.selectedIndex = this.itemCount - 1;
            }

            // Scrolls so that the chosen row lies at offset row * itemSize.
            this.scroll.setPosition(this.selectedIndex * this.scroll.itemSize);
         }

         if(GameCanvas.keyPressedState[8]) {
            GameCanvas.keyPressedState[8] = false;
            ++this.selectedIndex;
            if(this.selectedIndex > this.itemCount - 1) {
               if(pageCount > 1) {
                  if(pageIndex >= pageCount - 1) {
                     ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)0);
                     return;
                  }

                  ServerRequests.getInstance().sendClanAction((byte)(Boss.instance.nameTag == null?1:3), (short)-1, null, (byte)(pageIndex + 1));
                  return;
               }

               this.selectedIndex = 0;
            }

            this.scroll.setPosition(this.selectedIndex * this.scroll.itemSize);
         }

         // A -1 from the pointer leaves the last highlighted row unchanged.
         if(this.selectedIndex != -1) {
            this.lastIndex = this.selectedIndex;
         }
      }

      GameCanvas.clearKeyHeld();
      GameCanvas.clearKeyPressed();
   }

   public final void handleCommand(int command, Object data) {
      // Command 2 closes the picker, and command 1 also needs a highlighted row before it closes
      // and sends the item.
      if(command == 2) {
         this.updateScrollTarget();
      }

      // Sends action 2 with the item id and title when Boss has no nameTag, and action 4 with an
      // empty string otherwise; the page byte is -1.
      if(command == 1 && !this.compact && this.lastIndex >= 0) {
         this.updateScrollTarget();
         if(Boss.instance.nameTag == null) {
            ServerRequests.getInstance().sendClanAction((byte)2, ((ShopItem)ShopItem.list.elementAt(this.lastIndex)).id, this.title, (byte)-1);
            return;
         }

         ServerRequests.getInstance().sendClanAction((byte)4, ((ShopItem)ShopItem.list.elementAt(this.lastIndex)).id, "", (byte)-1);
      }

   }

   /**
    * Drops the colour tables and resets paging to zero.
    */
   public static void clears() {
      colors = null;
      colorNames = null;
      pageIndex = 0;
      pageCount = 0;
   }

   static {
      // Registers the class with id 37 and then fills the colour tables.
      Static.regClass(37);
      cinitclone();
   }

   public static void cinitclone() {
      // Builds 25 colour slots, with slots 0 and 24 left at 0, next to 25 names in the same order.
      int[] values = new int[25];
      values[1] = 16777215;
      values[2] = 16580535;
      values[3] = 16187136;
      values[4] = 16765814;
      values[5] = 16756224;
      values[6] = 10447872;
      values[7] = 16739693;
      values[8] = 16715021;
      values[9] = 11666950;
      values[10] = 11141027;
      values[11] = 5308227;
      values[12] = 1167362;
      values[13] = 10335999;
      values[14] = 5078015;
      values[15] = 70112;
      values[16] = 11008767;
      values[17] = 2618111;
      values[18] = 53212;
      values[19] = 14657791;
      values[20] = 12603903;
      values[21] = 9769952;
      values[22] = 12500670;
      values[23] = 6250335;
      colors = values;
      colorNames = new String[]{"", "Trắng", "Vàng nhạt", "Vàng đậm", "Cam nhạt", "Cam", "Nâu", "Đỏ nhạt", "Đỏ", "Đỏ đậm", "Lá cây nhạt", "Lá cây", "Lác cây đậm", "Dương nhạt", "Dương", "Dương đậm", "Xanh dạ nhạt", "Xanh dạ", "Xanh dạ đậm", "Tím nhạt", "Tím", "Tím đậm", "Xám nhạt", "Xám đậm", "Đen"};
   }
}
