/*
 * Creates animated effects on screen. The layout data for each effect type is kept once in a
 * static pool and shared by every instance of that type. The constructor fills the pool from
 * bundled resources, or asks the server when none exist. advanceFrame then steps an instance
 * through its type's frameIds sequence and removes it from Cache.effects when its cycles run out.
 * The static lists must be built by cinitclone before any instance is created.
 */
package game;

import game.selnoVo.GameCanvas;

import java.io.DataInputStream;

public final class Effect {
   private static Menu effectList;
   private static Menu lastEffects;
   private static Menu newEffects;
   public int effectId;
   private int timer;
   private int prevFrame;
   public int frame;
   private int prevLoop;
   public int posX;
   public int posY;
   private int loopsLeft;
   private int loopCount;
   public int repeat;
   public int randomOffset = 0;
   private boolean active = true;
   private int loopCounter;
   private boolean started = false;
   private int frameIndex;

   // Keeps the shared effect pool small by dropping the oldest entries.
   private static void addEffect(EffectData data) {
      effectList.addElement(data);
      // When the pool grows past 10 entries, the five oldest go in one step, so adding an 11th
      // entry leaves 6.
      if(effectList.size() > 10) {
         for(int i = 0; i < 5; ++i) {
            effectList.removeElementAt(0);
         }
      }

   }

   /**
    * Linear search by type id; returns null when that type is not in the pool, including after it
    * has been trimmed away.
    */
   public static EffectData findEffect(int nId) {
      for(int i = 0; i < effectList.size(); ++i) {
         EffectData data;
         if((data = (EffectData)effectList.elementAt(i)).id == nId) {
            return data;
         }
      }

      return null;
   }

   /**
    * loops is how many end-of-sequence ticks make one cycle, and delay is how many cycles run
    * before removal, with -1 meaning cycles repeat without end.
    */
   public Effect(int type, int posX, int posY, int direction, int loops, int delay) {
      this.posX = posX;
      this.posY = posY;
      this.effectId = type;
      this.repeat = 3;
      this.loopsLeft = delay;
      this.loopCount = loops;
      // Only the first instance of a type builds its data. The entry goes into the pool even when
      // no resource exists, so later instances skip loading, and advanceFrame stays idle while its
      // image is null.
      if(findEffect(type) == null) {
         EffectData data = new EffectData();
         data.id = type;
         String path = "/effect/" + type + "/data";
         // This first openResource call only tests that the file exists; the stream that is
         // actually read comes from the second call.
         if(EffectData.openResource(path) != null) {
            try {
               DataInputStream dataStream = new DataInputStream(EffectData.openResource(path));
               data.loadFromStream(dataStream);
            } catch (Exception e) {
               ;
            }

            // The image file follows the current scale, so type 5 at scale 2 loads
            // "/effect/5/x2.png".
            data.image = GameCanvas.loadImageFromPath("/effect/" + type + "/x" + ScaledGraphics.scale + ".png");
         } else {
            Service.getInstance().requestEffect((short)type);
         }

         addEffect(data);
         lastEffects.addElement(String.valueOf(type));
      }

      this.prevFrame = -1;
      this.prevLoop = -1;
      this.timer = 0;
      // hasEffectKey keeps each type name in newEffects at most once.
      if(!hasEffectKey(String.valueOf(type))) {
         newEffects.addElement(String.valueOf(type));
      }

   }

   private static boolean hasEffectKey(String sKey) {
      for(int i = 0; i < newEffects.size(); ++i) {
         String key;
         if((key = (String)newEffects.elementAt(i)).equals(sKey)) {
            return true;
         }
      }

      return false;
   }

   public final boolean isActive() {
      return !this.active?false:true;
   }

   public final void advanceFrame() {
      // Animation is frozen while PopupMenu.isBlinking() is true.
      if(!PopupMenu.isBlinking()) {
         if(findEffect(this.effectId).image != null) {
            if(findEffect(this.effectId).frameIds != null) {
               if(!this.started) {
                  this.started = true;
                  findEffect(this.effectId);
               }

               // frameIndex is raised before it is read, so a new instance first shows
               // frameIds[1]. The index can reach length, one past the last slot, and then frame
               // keeps its last value.
               if(this.frameIndex < findEffect(this.effectId).frameIds.length) {
                  ++this.frameIndex;
               }

               if(this.frameIndex <= findEffect(this.effectId).frameIds.length - 1) {
                  this.frame = findEffect(this.effectId).frameIds[this.frameIndex];
               }
            }

            // With 4 frame ids, the end is reached when frameIndex is 3. Each later tick also
            // counts as an end tick, because frameIndex stays at 4.
            if(findEffect(this.effectId).frameIds != null && this.frameIndex >= findEffect(this.effectId).frameIds.length - 1) {
               if(this.loopCount == -1) {
                  Cache.effects.removeElement(this);
               }

               if(this.loopsLeft == -1) {
                  ++this.loopCounter;
                  // Each end tick adds one to loopCounter, so loopCount 2 holds the last frame for
                  // two ticks before restarting at index 0.
                  if(this.loopCounter == this.loopCount) {
                     this.loopCounter = 0;
                     this.frameIndex = 0;
                     if(this.loopCount > 1) {
                        // A fresh offset is picked from MathUtil.randomRange(0, 2) at each
                        // restart, but only when loopCount is above 1.
                        this.randomOffset = MathUtil.randomRange(0, 2);
                     }
                  }
               } else {
                  ++this.loopCounter;
                  if(this.loopCounter == this.loopCount) {
                     this.loopCounter = 0;
                     // One cycle is used up per restart, and the instance is dropped from
                     // Cache.effects when loopsLeft reaches 0.
                     --this.loopsLeft;
                     this.frameIndex = 0;
                     if(this.loopsLeft == 0) {
                        Cache.effects.removeElement(this);
                     }
                  }
               }
            } else {
               this.active = true;
            }
         }
      }
   }

   static {
      Static.regClass(44);
      cinitclone();
   }

   /**
    * Builds the three shared lists; clears nulls them, so this must run again before any new
    * Effect is constructed.
    */
   public static void cinitclone() {
      effectList = new Menu("vEffData");
      lastEffects = new Menu("lastEff");
      newEffects = new Menu("newEff");
   }

   public static void clears() {
      effectList = null;
      lastEffects = null;
      newEffects = null;
   }

}
