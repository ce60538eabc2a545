/*
 * Keeps a static registry of guns, each pairing a short id with an icon image and a tier. Lookups
 * scan the guns list in order and match on id. The static block creates the list, and clears nulls
 * it.
 */
package game;

import javax.microedition.lcdui.Image;

public final class Gun {
	private short gunId;
    public Image icon;
    public byte tier;
    public static int count;
    public static MenuList guns;

	static {
      Static.regClass(51);
      initStatics();
    }

    public static void initStatics (){
    	guns = new MenuList("vBulls");
	}
	
	public Gun(short id, Image ic, byte t)
    {
        new StringBuffer("gun id create ").append(id);
        MathUtil.debug();
        gunId = id ;
        icon = ic;
        tier = t;
    }
    /**
     * Returns the first gun with a matching id, or null when none has it; hasId uses the same
     * scan.
     */
    public static Gun findById(int id)
    {
        for(int i = 0; i < guns.size(); i++){
            Gun mGun = (Gun)guns.elementAt(i);
            if(mGun.gunId ==  id) return mGun;
        }
        return null;
    }

    public static boolean hasId(int id)
    {
        for(int i = 0; i < guns.size(); i++){
            Gun mGun = (Gun)guns.elementAt(i);
            if(mGun.gunId ==  id) return true;
        }
        return false;
    }

    public static void clears(){
        count=0;
        guns=null;
    }
}
