/*
 * Moves the shared view offset shakeX/shakeY toward a target picked by the static state, adds
 * screen shake, then clamps the offset to the map. The focus methods set the state and what to
 * follow. update computes the target and eases toward it. applyOffset translates the graphics by
 * the negated offset. The offsets and state are static, so every Camera shares one view, while the
 * followed actor, player index and fixed point belong to the instance whose update is called.
 */
package game;

import game.selnoVo.GameCanvas;

public final class Camera {
   /**
    * Selects the mode used in update. States 0 and 9 take only the pending deltas, 1 follows a
    * player, 2 and 6 to 8 follow an actor, 3 follows the beam point, and 4 and 5 use a fixed
    * point.
    */
   public static byte state;
   public static int shakeType;
   private int focusIndex;
   private Projectile focusActor;
   /**
    * Holds the whole view offset that applyOffset subtracts; following, pending deltas and shake
    * are all added into it.
    */
   public static int shakeX;
   public static int shakeY;
   private int shakeCount = 0;
   private int deltaX;
   private int deltaY;
   /**
    * In states 0 and 9 these are added to the offset once and then zeroed; other states leave them
    * pending.
    */
   public static int pendingDx;
   public static int pendingDy;
   private int targetX;
   private int targetY;
   private int fixedX;
   private int fixedY;
   /**
    * Amplitude for shake types 3 and 4: it starts at 20, drops by one every second update and is
    * reset to 20 when the shake ends.
    */
   private int shakeStrength = 20;

   public Camera() {
      shakeType = 0;
   }

   /**
    * Unlike the other focus methods, this one ignores the state 9 lock.
    */
   public final void setFocusIndex(int index) {
      state = 1;
      this.focusIndex = index;
   }

   public final void focusActor(Projectile actor) {
      // While state is 9 and the scene is not moving, focus requests are ignored, so the view
      // stays where it is.
      if(!GameCanvas.sceneFactory.moving && state == 9) {
         return;
      }

      state = 2;
      this.focusActor = actor;
   }

   public final void focusActorAbove(Projectile actor) {
      if(!GameCanvas.sceneFactory.moving && state == 9) {
         return;
      }

      state = 7;
      this.focusActor = actor;
   }

   public final void focusActorBelow(Projectile actor) {
      if(!GameCanvas.sceneFactory.moving && state == 9) {
         return;
      }

      state = 6;
      this.focusActor = actor;
   }

   public final void focusActorCenter(Projectile actor) {
      if(!GameCanvas.sceneFactory.moving && state == 9) {
         return;
      }

      state = 8;
      this.focusActor = actor;
   }

   public final void focusPoint(int x, int y) {
      if(!GameCanvas.sceneFactory.moving && state == 9) {
         return;
      }

      state = 4;
      // Stores the top-left corner that centres the given point; for example, x 500 on a screen
      // 240 wide gives 380.
      this.fixedX = x - PopupMenu.width / 2;
      this.fixedY = y - PopupMenu.height / 2;
   }

   public final void update() {
      if(!TrainingScreen.statusText.equals("")) {
         return;
      }

      // Both targets are zeroed each call, so a player facing neither direction 0 nor 2 pulls
      // targetX toward 0.
      this.targetX = 0;
      this.targetY = 0;
      switch(state) {
      case 0:
      case 9:
         shakeX += pendingDx;
         if(Camera.pendingDx != 0) {
            pendingDx = 0;
         }

         shakeY += pendingDy;
         if(Camera.pendingDy != 0) {
            pendingDy = 0;
         }
         break;
      case 1:
         if(PlayerBoard.players[this.focusIndex] != null) {
            if(PlayerBoard.players[this.focusIndex].direction == 2) {
               this.targetX = PlayerBoard.players[this.focusIndex].posX - 40 - PopupMenu.width / 2;
            }
            else if(PlayerBoard.players[this.focusIndex].direction == 0) {
               this.targetX = PlayerBoard.players[this.focusIndex].posX + 40 - PopupMenu.width / 2;
            }

            this.targetY = PlayerBoard.players[this.focusIndex].posY - PopupMenu.height / 2 - 12;
            this.easeToTarget(3);
         }
         break;
      case 2:
         // A type 37 actor whose current path y is -50 or less leaves the view alone. Otherwise
         // that type halves the gap each update instead of taking a quarter.
         if(this.focusActor.type == 37 && this.focusActor.pathY[this.focusActor.pathIndex] <= -50) {
            break;
         }

         this.targetX = this.focusActor.pathX[this.focusActor.pathIndex] - PopupMenu.width / 2;
         this.targetY = this.focusActor.pathY[this.focusActor.pathIndex] - PopupMenu.height / 2;
         if(this.focusActor.type != 37) {
            this.easeToTarget(2);
            break;
         }
         this.easeToTarget(1);
         break;
      case 3:
         this.targetX = WeaponController.beamX - PopupMenu.width / 4;
         this.targetY = WeaponController.beamY - PopupMenu.height / 2;
         this.easeToTarget(2);
         break;
      case 4:
         this.targetX = this.fixedX;
         this.targetY = this.fixedY;
         this.easeToTarget(2);
         break;
      case 5:
         // Eases more slowly than state 4, and this is the only state that skips the map clamp
         // below.
         this.targetX = this.fixedX;
         this.targetY = this.fixedY;
         this.easeToTarget(3);
         break;
      case 6:
         this.targetX = this.focusActor.pathX[this.focusActor.pathIndex] - PopupMenu.width / 2;
         this.targetY = this.focusActor.pathY[this.focusActor.pathIndex] - PopupMenu.height / 3;
         this.easeToTarget(1);
         break;
      case 7:
         this.targetX = this.focusActor.pathX[this.focusActor.pathIndex] - PopupMenu.width / 2;
         this.targetY = this.focusActor.pathY[this.focusActor.pathIndex] - PopupMenu.height / 3;
         this.easeToTarget(1);
         break;
      case 8:
         this.targetX = PlayerBoard.getCurrentPlayer().posX - PopupMenu.width / 2;
         this.targetY = this.focusActor.pathY[this.focusActor.pathIndex] - PopupMenu.height / 2;
         this.easeToTarget(2);
         break;
      }

      if(shakeType != 0) {
         if(shakeType == 1) {
            shakeX += MathUtil.randomRange(-5, 5);
            shakeY += MathUtil.randomRange(-5, 5);
         }
         else if(shakeType == 2) {
            shakeX += MathUtil.randomRange(-20, 20);
            shakeY += MathUtil.randomRange(-20, 20);
         }
         else if(shakeType == 3 || shakeType == 4) {
            // The strength is added on one frame in three and subtracted on the other two, so
            // shakeY drifts lower overall while the strength lasts.
            if(GameCanvas.frameCounter % 3 == 0) {
               shakeY += this.shakeStrength;
            }
            else {
               shakeY -= this.shakeStrength;
            }

            if(this.shakeCount % 2 == 0) {
               --this.shakeStrength;
            }

            if(this.shakeStrength < 0) {
               this.shakeStrength = 0;
            }
         }

         ++this.shakeCount;
         // Length in updates is 10 for type 3, 30 for type 4 and 5 for the rest, doubled on a wide
         // screen. For example, type 4 on a wide screen ends once the count passes 60, after 61
         // updates.
         if(this.shakeCount > (shakeType == 3 || shakeType == 4 ? (shakeType == 4 ? 30 : 10) : 5) * (PopupMenu.isWide() ? 2 : 1)) {
            this.shakeStrength = 20;
            shakeType = 0;
            this.shakeCount = 0;
         }
      }

      // keep the view inside the map bounds
      if(state != 5) {
         // Each axis checks its minimum first and its maximum last. On a map smaller than the
         // screen the maximum therefore wins: a map 200 wide on a 240-wide screen leaves shakeX at
         // -40.
         int mapW = WorldMap.mapWidth;
         int mapH = WorldMap.mapHeight;
         int minY = -1000;
         int maxX = mapW;
         int minX = 0;
         if(shakeY < minY) {
            shakeY = minY;
         }

         if(shakeY > mapH - PopupMenu.height) {
            shakeY = mapH - PopupMenu.height;
         }

         if(shakeX < minX) {
            shakeX = minX;
         }

         if(shakeX <= maxX - PopupMenu.width) {
            return;
         }

         shakeX = maxX - PopupMenu.width;
      }
   }

   /**
    * Moves each axis by the gap shifted right by shift, which is a half, quarter or eighth for
    * shift 1, 2 or 3. For example, offset 100, target 20 and shift 2 give 100 - (80>>2) = 80. A
    * positive gap smaller than 2^shift stops moving, while a negative gap always moves at least
    * one, because >> rounds toward negative infinity.
    */
   private void easeToTarget(int shift) {
      if(shakeX != this.targetX) {
         this.deltaX = shakeX - this.targetX;
         shakeX -= this.deltaX >> shift;
      }

      if(shakeY != this.targetY) {
         this.deltaY = shakeY - this.targetY;
         shakeY -= this.deltaY >> shift;
      }
   }

   public static void applyOffset(ScaledGraphics g) {
      g.translate(-shakeX, -shakeY);
   }

   /**
    * Resets every shared camera static, including state and the pending deltas.
    */
   public static void clears() {
      state = 0;
      shakeType = 0;
      shakeX = 0;
      shakeY = 0;
      pendingDx = 0;
      pendingDy = 0;
   }

   /**
    * Unlike clears, leaves state and the pending deltas untouched.
    */
   public static void cinitclone() {
      Camera.shakeType = 0;
      Camera.shakeX = 0;
      Camera.shakeY = 0;
   }

   static {
      Static.regClass(12);
      Camera.cinitclone();
   }
}
