/*
 * Holds one shared effect list, built by cinitclone when the class loads and set to null by
 * clears.
 */
package unnamed;

public abstract class EffectQueues
{
  public static ObjectList effectList2;
    static {
        Static.regClass(0x2D);
        EffectQueues.cinitclone();
    }

    public static void cinitclone()
  {
        EffectQueues.effectList2 = new ObjectList("vEffeft2");
        new ObjectList("vRemoveEff2");
        new ObjectList("vEff2Out");
    new ObjectList("vAnitmeeff");
    }

    public static void clears()
  {
    // effectList2 stays null after this until cinitclone is called again.
    EffectQueues.effectList2 = null;
    }
}
