package lib;

import javax.microedition.lcdui.Graphics;

/* Put in place of javax.microedition.lcdui.Canvas by the old conversion tool: a thin subclass of it.
   The tool renamed the canvas callbacks (paint -> PAINT, keyPressed -> leyPressed, keyReleased -> leyReleased). */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
    protected final void paint(Graphics g) {
        PAINT(g);
    }

    protected abstract void PAINT(Graphics g);

    protected final void keyPressed(int keyCode) {
        leyPressed(keyCode);
    }

    protected abstract void leyPressed(int keyCode);

    protected final void keyReleased(int keyCode) {
        leyReleased(keyCode);
    }

    protected abstract void leyReleased(int keyCode);
}
