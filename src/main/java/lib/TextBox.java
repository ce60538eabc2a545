package lib;

/* Put in place of javax.microedition.lcdui.TextBox by the old conversion tool: a thin subclass of it. */
public class TextBox extends javax.microedition.lcdui.TextBox {
    public TextBox(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }
}
