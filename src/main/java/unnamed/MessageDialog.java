/*
 * Shows a wrapped text dialog: show() sizes a new instance to the screen, wraps the text with the
 * small font, queues it on effectList2 and makes it current. In handleAction, 1000 sends its data
 * string as a platform request, then exits the game and closes the popup; 1001 drops current and
 * the scroller.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

public final class MessageDialog extends EffectQueues
    implements Screen
{
    public int width;
    public int timer;
    public int margin;
    public String lines[];
    public int spacing;
    public int gap;
    public int height;
    public static MessageDialog current;
    private static Scroller scroller;
    public static int count;
    public static int selected;
    public int page;

    public MessageDialog()
    {
        width = 100;
    }

    public static void show(String s, int type)
    {
        MessageDialog r = new MessageDialog();
        current = r;
        scroller = null;
        // Example: a 240-wide screen with the menu panel closed gives 210. Later rules override
        // it: a cap of 320, 60 for text under 10 characters, and 128 on a 128-wide screen.
        r.width = (GameCanvas.screenWidth - 30) - (GameCanvas.menuPanel.active ? GameCanvas.menuPanel.itemWidth : 0);
        if(r.width > 320)
            r.width = 320;
        if(s.length() < 10)
            r.width = 60;
        if(GameCanvas.screenWidth == 128)
            r.width = 128;
        r.lines = Fonts.smallDimFont.wrap(s, r.width - 10);
        r.timer = 100000;
        // margin is never set here, so it is 0: three lines give 15 + 36 + 10 = 61.
        r.height = (15 - r.margin) + r.lines.length * 12 + 10;
        effectList2.addElement(r);
        selected = -1;
    }

    public final void handleAction(int code, Object data)
    {
        if(code == 1000)
        {
            try
            {
                MyMidlet.instance.platformRequest((String)data);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            MyMidlet.exitGame();
            GameCanvas.closePopup();
        }
        if(code == 1001)
        {
            scroller = null;
            current = null;
        }
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        current = null;
        scroller = null;
        count = 0;
        selected = 0;
    }

    static 
    {
        Static.regClass(25);
        cinitclone();
    }
}
