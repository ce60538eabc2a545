/*
 * Keeps one static list of Effect objects that callers fill with add, step with updateAll and draw
 * in two passes: drawFront draws effects whose repeat is 0, drawBack those whose repeat is 3.
 * Other repeat values are advanced but never drawn here. clears sets the list to null, so
 * cinitclone must run again before any other call.
 */
package game;

public final class EffectManager2 {
   public static Menu effects;

   static {
      Static.regClass(35);
      cinitclone();
   }

   public static void cinitclone() {
      effects = new Menu("vEff");
   }

   public static void add(Effect effect) {
      // Effects added while Background.disabled is set are dropped, not queued.
      if (!Background.disabled) {
         effects.addElement(effect);
      }
   }

   public static void drawFront(Graphics2 g) {
      for(int i = 0; i < effects.size(); ++i) {
         if (((Effect)effects.elementAt(i)).repeat == 0) {
            Effect effect = (Effect)effects.elementAt(i);
            Graphics2 target = g;
            Effect current = effect;
            if (effect.isActive()) {
               int shift = 1;
               // Vertical camera shake is shifted right by a per-background amount while
               // horizontal shake is applied in full; with shakeY 16, background 2 gives 1,
               // background 6 gives 4, backgrounds 14 and 15 give 2, any other gives 8.
               switch (Background.bgId) {
                  case 2:
                     shift = 4;
                     break;
                  case 6:
                     shift = 2;
                     break;
                  case 14:
                  case 15:
                     shift = 3;
               }

               if (Effect.findEffect(current.typeId).image != null) {
                  Effect.findEffect(current.typeId).draw(target, current.frame, current.posX - Camera.shakeX, current.posY - (Camera.shakeY >> shift), current.randomOffset);
               }
            }
         }
      }

   }

   public static void drawBack(Graphics2 g) {
      for(int i = 0; i < effects.size(); ++i) {
         if (((Effect)effects.elementAt(i)).repeat == 3) {
            Effect effect = (Effect)effects.elementAt(i);
            Graphics2 target = g;
            Effect current = effect;
            // Back-layer effects ignore camera shake entirely.
            if (effect.isActive() && Effect.findEffect(current.typeId).image != null) {
               Effect.findEffect(current.typeId).draw(target, current.frame, current.posX, current.posY, current.randomOffset);
            }
         }
      }

   }

   public static void updateAll() {
      for(int i = 0; i < effects.size(); ++i) {
         ((Effect)effects.elementAt(i)).advanceFrame();
      }

   }

   public static void clears() {
      effects = null;
   }
}
