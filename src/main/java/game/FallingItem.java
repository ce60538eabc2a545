package game;

import javax.microedition.lcdui.Image;
import game.selnoVo.GameCanvas;

public final class FallingItem {
   public int tileX;
   public int tileY;
   public int posY;
   public boolean active;
   public int speed;
   public boolean landing;
   private boolean blocked = false;
   private int fallSpeed;
   public byte kind;
   public static Image itemImage;

   static {
      Static.regClass(27);
      cinitclone();
   }

   public FallingItem(int tileX, int tileY, int posY, int speed) {
      this.tileX = tileX;
      this.tileY = tileY;
      this.posY = posY;
      this.speed = speed;
      new Effect2(tileY, posY, (byte) 1);
      if (itemImage == null) {
         itemImage = GameCanvas.loadImageSafe("/eff/thuocno.png");
      }

   }

   public final void update() {
      if (this.active) {
         Camera.shakeType = 2;
         int[][] points = GameState3.buildButtonRects(this.tileY, this.posY, 7);

         for (int i = 0; i < 7; ++i) {
            new Effect2(points[0][i], points[1][i], (byte) 7);
         }

         GameState3.botList.removeElement(this);
      }

      if (this.landing) {
         this.blocked = true;

         for (int i = 0; i < 14; ++i) {
            if (GameState3.mapLayer.isSolid(this.tileY - 7 + i, this.posY)) {
               this.blocked = false;
               this.fallSpeed = 0;
               break;
            }
         }

         this.landing = false;
      }

      if (this.blocked) {
         int startX = this.tileY;
         int startY = this.posY;
         ++this.fallSpeed;
         this.posY += this.fallSpeed;

         int[] hit;
         for (int i = 0; i < 14; ++i) {
            if (GameState3.mapLayer.isSolid(this.tileY - 7 + i, this.posY)) {
               this.blocked = false;
               this.fallSpeed = 0;
               if ((hit = Projectile.traceLine(startX, startY, this.tileY, this.posY)) != null) {
                  this.posY = hit[1];
                  return;
               }
               break;
            }
         }

      }
   }

   public static void clears() {
      itemImage = null;
   }

   public static void cinitclone() {
   }
}
