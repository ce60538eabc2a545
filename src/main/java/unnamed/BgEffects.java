/*
 * Keeps a static list of background effects; the static block registers id 0 with Static and
 * builds the list, and clears and cinitclone drop and rebuild it.
 */
package unnamed;

public final class BgEffects {
   public static void release() {}

   static {
      Static.regClass(0);
      cinitclone();
   }

   public static void init() {}

   private static ObjectList effects;

   public static void drawBackground(ScaledGraphics g) {
      // Resets the translation once per listed effect, so an empty list leaves the graphics
      // translation untouched.
      for(int i = 0; i < effects.size(); ++i) {
         BgEffects effect = (BgEffects)effects.elementAt(i);
         // moves the translation back to the screen origin
         g.translate(-g.getOriginX(), -g.getOriginY());
      }
   }

   public static void clears() {
      effects = null;
   }

   public static void cinitclone() {
      effects = new ObjectList("bgEff");
   }
}
