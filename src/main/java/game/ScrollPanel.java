package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

public final class ScrollPanel extends EffectStore
    implements Listener
{
    public int width;
    public int x;
    public int indent;
    public String lines[];
    public int lineHeight;
    public int speed;
    public int height;
    public static ScrollPanel current;
    private static Scroller scroller;
    public static int pending;
    public static int target;
    public int scrollRange;

    public ScrollPanel()
    {
        width = 100;
    }

    public static void show(String s, int type)
    {
        ScrollPanel r = new ScrollPanel();
        current = r;
        scroller = null;
        r.width = (GameCanvas.screenWidth - 30) - (GameCanvas.mainMenu.expanded ? GameCanvas.mainMenu.sideWidth : 0);
        if(r.width > 320)
            r.width = 320;
        if(s.length() < 10)
            r.width = 60;
        if(GameCanvas.screenWidth == 128)
            r.width = 128;
        r.lines = Font.small.wrap(s, r.width - 10);
        r.x = 100000;
        r.height = (15 - r.indent) + r.lines.length * 12 + 10;
        effectList2.addElement(r);
        target = -1;
    }

    public final void handleAction(int code, Object data)
    {
        if(code == 1000)
        {
            try
            {
                MyMidlet.midlet.platformRequest((String)data);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            MyMidlet.midlet.notifyDestroyed();
            GameCanvas.closePopup();
        }
        if(code == 1001)
        {
            scroller = null;
            current = null;
        }
    }

    public static void initStatics()
    {
    }

    public static void resetStatics()
    {
        current = null;
        scroller = null;
        pending = 0;
        target = 0;
    }

    static 
    {
        Static.regClass(25);
        initStatics();
    }
}
