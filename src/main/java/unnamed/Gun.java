/*
 * Keeps gun records, each pairing a short id with an icon and a kind, in a static list that is
 * searched linearly by id. cinitclone creates the list when the class loads; clears sets it to
 * null, so cinitclone must run again before findById or hasId.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Gun {
    public Image icon;
    private short gunId;
    public byte kind;

    public static int count;
    public static ObjectList guns;

    static {
        Static.regClass(51);
        cinitclone();
    }

    public static void cinitclone() {
        guns = new ObjectList("vBulls");
    }

    public Gun(short id,Image icon,byte kind) {
        new StringBuffer("gun id create ").append(id);
        MathUtil.noOp();
        this.gunId = id;
        this.icon = icon;
        this.kind = kind;
    }
    /**
     * Returns the first gun whose id matches, or null if none does. The short id is widened to int
     * for the comparison, so arguments outside the short range never match.
     */
    public static Gun findById(int id) {
        Gun gun;
        for(int i =0;i < guns.size();i++) {
            gun = (Gun)guns.elementAt(i);
            if(gun.gunId == id ) {
                return  gun;
            }
        }
        return null;
    }

    public static boolean hasId(int id) {
        Gun gun;
        for(int i =0;i < guns.size();i++) {
            gun = (Gun)guns.elementAt(i);
            if(gun.gunId == id ) {
                return  true;
            }
        }
        return false;
    }
    public static void clears() { 
        count = 0;
        guns = null;
    }
}
