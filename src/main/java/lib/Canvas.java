package lib;

/* Put in place of javax.microedition.lcdui.Canvas by the old conversion tool: a thin subclass of it. */
public abstract class Canvas extends javax.microedition.lcdui.Canvas {
}
