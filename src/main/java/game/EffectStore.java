/*
 * Loading the class registers it and builds four Menus, keeping only the first in a static field
 * that clears() nulls.
 */
package game;

public abstract class EffectStore {
   public static Menu effectList2;

   static {
      Static.regClass(45);
      cinitclone();
   }

   public static void cinitclone() {
      effectList2 = new Menu("vEffeft2");
      // These three Menus are constructed, but no reference to them is kept here.
      new Menu("vRemoveEff2");
      new Menu("vEff2Out");
      new Menu("vAnitmeeff");
   }

   public static void clears() {
      effectList2 = null;
   }
}
