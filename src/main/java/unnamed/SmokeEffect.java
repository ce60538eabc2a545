/*
 * An object placed on the map that falls until land lies under it and, once triggered, bursts into
 * seven effects. The constructor spawns a type-1 Effect at its spot and loads the shared image the
 * first time. Each update() handles the trigger, then a one-off land test when landing is set,
 * then the fall.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

public final class SmokeEffect {
   public int id;
   public int x;
   public int y;
   public boolean triggered;
   public int countdown;
   public boolean landing;
   private boolean blocked = false;
   private int fallSpeed;
   public byte state;
   public int progress;
   public static Image image;

   static {
      Static.regClass(27);
      cinitclone();
   }

   public SmokeEffect(int id, int x, int y, int countdown) {
      this.id = id;
      this.x = x;
      this.y = y;
      this.countdown = countdown;
      new Effect(x, y, (byte) 1);
      if (image == null) {
         image = GameCanvas.loadImageFromRes("/eff/thuocno.png");
      }

   }

   public final void update() {
      if (this.triggered) {
         Camera.shakeType = 2;
         int[][] points = TrainingScreen.buildAimPoints(this.x, this.y, 7);

         for (int i = 0; i < 7; ++i) {
            new Effect(points[0][i], points[1][i], (byte) 7);
         }

         // Removing itself does not end this call; the landing and fall code below still runs.
         TrainingScreen.timeBombs.removeElement(this);
      }

      // Tests the 14 columns x-7 to x+6 at the current y; if none hits land, blocked turns true
      // and falling starts.
      if (this.landing) {
         this.blocked = true;

         for (int i = 0; i < 14; ++i) {
            if (TrainingScreen.mapManager.hitsLand(this.x - 7 + i, this.y)) {
               this.blocked = false;
               this.fallSpeed = 0;
               break;
            }
         }

         this.landing = false;
      }

      if (this.blocked) {
         int startX = this.x;
         int startY = this.y;
         // The fall speeds up by 1 per update, so y moves 1, then 2, then 3 (6 pixels after three
         // updates) until land is found.
         ++this.fallSpeed;
         this.y += this.fallSpeed;

         int[] hit;
         for (int i = 0; i < 14; ++i) {
            if (TrainingScreen.mapManager.hitsLand(this.x - 7 + i, this.y)) {
               this.blocked = false;
               this.fallSpeed = 0;
               // Snaps y to the land point traced between the old and new positions; if the trace
               // finds none, y stays where the fall put it.
               if ((hit = Projectile.traceToLand(startX, startY, this.x, this.y)) != null) {
                  this.y = hit[1];
                  return;
               }
               break;
            }
         }

      }
   }

   public static void clears() {
      image = null;
   }

   public static void cinitclone() {
   }
}
