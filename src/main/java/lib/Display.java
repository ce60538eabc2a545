package lib;

import javax.microedition.midlet.MIDlet;

/* Put in place of javax.microedition.lcdui.Display by the old conversion tool: delegates to it. */
public final class Display {
    public static javax.microedition.lcdui.Display getDisplay(MIDlet midlet) {
        return javax.microedition.lcdui.Display.getDisplay(midlet);
    }
}
