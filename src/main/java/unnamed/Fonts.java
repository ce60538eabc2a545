/*
 * Draws and measures text: each instance pairs a colour with a plain or bold style and a large
 * flag, and picks a MIDP system font whose size steps up with ScaledGraphics.scale. Callers work
 * in screen units, so drawText multiplies coordinates by the scale while getWidth and getHeight
 * divide pixel sizes by it, rounding up. wrap and wrapLine use getWidth to break text into lines
 * that fit, and replaceTag substitutes every occurrence of a tag. The static instances are all
 * created by cinitclone at class load and all set to null by clears().
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* The game's fonts. The bitmap font images ship as blank placeholders, so each font draws with the
   MIDP system font in the colour it stands for. Coordinates are in screen units of ScaledGraphics. */
public final class Fonts {
    // list rows: plain row text, and the text of the selected row / item counts and prices (colour 3)
    public static Fonts normalFont;
    public static Fonts small;
    // text of popups, soft keys and most lists
    public static Fonts normal;
    // selected rows of the other lists
    public static Fonts title;
    public static Fonts highlighted;
    public static Fonts selected;
    public static Fonts selectedLight;
    public static Fonts dark;
    public static Fonts fontHighlight;
    public static Fonts nameSelected;
    public static Fonts bold;
    // colours of the "|n|text" lines of dialogs: -1, 0, 1, 2, 4, 5, 7 (3 is small)
    public static Fonts dialogFont;
    public static Fonts selectedTabFont;
    public static Fonts noticeFont;
    public static Fonts emphasisFont;
    public static Fonts specialFont;
    public static Fonts rareFont;
    public static Fonts markFont;
    public static Fonts alertFont;
    // other list texts
    public static Fonts infoFont;
    public static Fonts statusFont;
    public static Fonts centered;
    public static Fonts label;
    public static Fonts price;
    public static Fonts accent;
    public static Fonts nameNormal;
    public static Fonts menuNormal;
    public static Fonts fontNormal;
    public static Fonts plain;
    public static Fonts tabFont;
    public static Fonts regular;
    public static Fonts style0Font;
    public static Fonts style1Font;
    public static Fonts style2Font;
    public static Fonts smallFont;
    public static Fonts smallDimFont;
    public static Fonts clockFont;
    public static Fonts dimFont;
    public static Fonts defaultFont;
    public static Fonts labelFont;
    public static Fonts loadingFont;
    public static Fonts nameFont;
    // battle: teams 0, 1, 2, values, hints
    public static Fonts plainFont;
    public static Fonts valueFont;
    public static Fonts accentFont;
    public static Fonts scoreFont;
    public static Fonts hintFont;
    public static Fonts angleFont;
    public static Fonts bannerFont;
    public static Fonts fontGain;
    public static Fonts fontLoss;
    public static Fonts fontName;
    public static Fonts countdownFont;
    public static Fonts bodyFont;
    // dark fonts drawn around other text as its border
    public static Fonts borderFont;
    public static Fonts smallBorder;
    public static Fonts fontPlain;
    public static Fonts outlineFont;
    public static Fonts valueOutline;
    // only used to measure and split text
    public static Fonts wrapper;
    public static Fonts smallWrapper;
    public static Fonts font;
    public static Fonts chatFont;

    /**
     * RGB colour as 0xRRGGBB, given straight to Graphics.setColor; a border font contributes only
     * this value.
     */
    private final int color;
    /**
     * Font.STYLE_BOLD or Font.STYLE_PLAIN, fixed by the constructor's bold flag.
     */
    private final int style;
    /**
     * Selects the bigger size ladder in systemFont.
     */
    private final boolean large;

    static {
        // Class loading runs cinitclone, so every field is non-null from first use until clears().
        Static.regClass(8);
        cinitclone();
    }

    private Fonts(int color, boolean bold, boolean large) {
        this.color = color;
        this.style = bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
        this.large = large;
    }

    private Fonts(int color) {
        this(color, false, false);
    }

    /**
     * A scale of zero or below counts as 1, so getWidth and getHeight never divide by zero.
     */
    private static int scale() {
        return ScaledGraphics.scale > 0 ? ScaledGraphics.scale : 1;
    }

    /**
     * Size follows the scale: a normal font is SMALL at scale 1, MEDIUM at 2 and LARGE at 3 or
     * more; a large font is MEDIUM at 1 and LARGE from 2 up.
     */
    private Font systemFont() {
        int s = scale();
        int size;
        if (this.large) {
            size = s >= 2 ? Font.SIZE_LARGE : Font.SIZE_MEDIUM;
        } else {
            size = s >= 3 ? Font.SIZE_LARGE : (s == 2 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
        }
        return Font.getFont(Font.FACE_SYSTEM, this.style, size);
    }

    public final void drawText(ScaledGraphics g, String text, int x, int y, int align) {
        this.drawText(g, text, x, y, align, null);
    }

    // align: 0 left, 1 right, 2 and 3 centred on x; the border font, if any, is drawn around the text
    public final void drawText(ScaledGraphics g, String text, int x, int y, int align, Fonts border) {
        // Null or empty text returns before the Graphics state is touched, so nothing needs
        // restoring.
        if (text == null || text.length() == 0) {
            return;
        }
        Graphics gr = g.graphics;
        // The caller's colour and font are saved here and restored at the end, so drawing text
        // leaves the Graphics as it was.
        int oldColor = gr.getColor();
        Font oldFont = gr.getFont();
        gr.setFont(this.systemFont());
        // Text is anchored at its top edge; align 0 anchors left, 1 right, and every other value
        // centres.
        int anchor = Graphics.TOP | (align == 0 ? Graphics.LEFT : (align == 1 ? Graphics.RIGHT : Graphics.HCENTER));
        int s = scale();
        // Screen units become device pixels here: at scale 2, (10, 4) is drawn at (20, 8).
        int px = x * s;
        int py = y * s;
        // Border copies are offset by one device pixel in each of four directions and drawn first,
        // so the main text lands on top.
        if (border != null) {
            gr.setColor(border.color);
            gr.drawString(text, px - 1, py, anchor);
            gr.drawString(text, px + 1, py, anchor);
            gr.drawString(text, px, py - 1, anchor);
            gr.drawString(text, px, py + 1, anchor);
        }
        gr.setColor(this.color);
        gr.drawString(text, px, py, anchor);
        gr.setColor(oldColor);
        gr.setFont(oldFont);
    }

    public final int getWidth(String text) {
        if (text == null) {
            return 0;
        }
        int s = scale();
        // Width rounds up to whole screen units: 25 pixels at scale 2 gives (25 + 1) / 2 = 13, so
        // a measured string never overruns the space reserved for it.
        return (this.systemFont().stringWidth(text) + s - 1) / s;
    }

    public final int getHeight() {
        int s = scale();
        return (this.systemFont().getHeight() + s - 1) / s;
    }

    // splits text into lines no wider than width, at line breaks and spaces (a longer word is cut)
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        // Null text is handled as empty, which yields one empty line rather than an empty array.
        if (text == null) {
            text = "";
        }
        int start = 0;
        // Each segment between line breaks is wrapped on its own, so "a\n\nb" gives "a", an empty
        // line, then "b", and a trailing line break adds a final empty line.
        while (true) {
            int end = text.indexOf('\n', start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            this.wrapLine(part, width, lines);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Greedy fill: words are appended with single spaces while the joined text fits; the first
     * word that does not fit flushes the line and starts the next one. The last line is always
     * added, even when empty.
     */
    private void wrapLine(String text, int width, Vector lines) {
        String line = "";
        int i = 0;
        int n = text.length();
        while (i < n) {
            // Consecutive spaces yield empty words, so runs of spaces are kept inside a line as
            // long as it fits.
            int sp = text.indexOf(' ', i);
            String word = sp < 0 ? text.substring(i) : text.substring(i, sp);
            i = sp < 0 ? n : sp + 1;
            String joined = line.length() == 0 ? word : new StringBuffer(line).append(' ').append(word).toString();
            if (this.getWidth(joined) <= width) {
                line = joined;
                continue;
            }
            // An empty line is not flushed, so a first word that is too wide produces no blank
            // line before it.
            if (line.length() > 0) {
                lines.addElement(line);
            }
            line = word;
            // A word wider than the limit is cut into the longest prefixes that fit: with room for
            // four characters, "abcdef" emits "abcd" and keeps "ef" as the current line, which
            // later words may join.
            while (line.length() > 1 && this.getWidth(line) > width) {
                int cut = line.length() - 1;
                // The prefix never shrinks below one character, so even a single glyph wider than
                // width is emitted on its own and the loop always advances.
                while (cut > 1 && this.getWidth(line.substring(0, cut)) > width) {
                    --cut;
                }
                lines.addElement(line.substring(0, cut));
                line = line.substring(cut);
            }
        }
        lines.addElement(line);
    }

    /**
     * Replaces every non-overlapping occurrence of tag, scanning left to right: "aaa" with tag
     * "aa" becomes value followed by "a".
     */
    public static String replaceTag(String text, String tag, String value) {
        // Null text, a null tag or an empty tag returns text unchanged; with an empty tag, start
        // would never advance and the loop would not end.
        if (text == null || tag == null || tag.length() == 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(tag, start)) >= 0) {
            out.append(text.substring(start, at)).append(value);
            start = at + tag.length();
        }
        out.append(text.substring(start));
        return out.toString();
    }

    /**
     * Colours are 0xRRGGBB; the two-flag form sets bold and large, and fields sharing a colour are
     * still separate instances.
     */
    public static void cinitclone() {
        normalFont = new Fonts(0x000000);
        small = new Fonts(0xFFEE00);
        normal = new Fonts(0x000000);
        title = new Fonts(0xFFFFFF, true, false);
        highlighted = new Fonts(0xFF7700);
        selected = new Fonts(0xFFFFFF, true, false);
        selectedLight = new Fonts(0xFFFFCC);
        dark = new Fonts(0xFFFFFF);
        fontHighlight = new Fonts(0xFFEE00, true, false);
        nameSelected = new Fonts(0xFFEE00);
        bold = new Fonts(0xFFFFFF, true, false);
        dialogFont = new Fonts(0x000000);
        selectedTabFont = new Fonts(0x0000CC);
        noticeFont = new Fonts(0x008800);
        emphasisFont = new Fonts(0xDD0000);
        specialFont = new Fonts(0x9900CC);
        rareFont = new Fonts(0xFF6600);
        markFont = new Fonts(0xCC8800);
        alertFont = new Fonts(0xDD0000);
        infoFont = new Fonts(0x707070);
        statusFont = new Fonts(0x404040);
        centered = new Fonts(0x404040);
        label = new Fonts(0x000000);
        price = new Fonts(0xFFEE00);
        accent = new Fonts(0x0000CC);
        nameNormal = new Fonts(0x000000);
        menuNormal = new Fonts(0x000000);
        fontNormal = new Fonts(0x000000);
        plain = new Fonts(0x000000);
        tabFont = new Fonts(0x000000, true, false);
        regular = new Fonts(0xFFFFFF, true, false);
        style0Font = new Fonts(0x0000CC);
        style1Font = new Fonts(0x008800);
        style2Font = new Fonts(0xCC0000);
        smallFont = new Fonts(0xFFFFFF);
        smallDimFont = new Fonts(0x404040);
        clockFont = new Fonts(0x606060);
        dimFont = new Fonts(0x808080);
        defaultFont = new Fonts(0x000000);
        labelFont = new Fonts(0x000000);
        loadingFont = new Fonts(0x000000);
        nameFont = new Fonts(0x0033CC, true, false);
        plainFont = new Fonts(0x3399FF);
        valueFont = new Fonts(0xFF3333);
        accentFont = new Fonts(0x33CC33);
        scoreFont = new Fonts(0xFFEE00);
        hintFont = new Fonts(0xFFFFFF);
        angleFont = new Fonts(0xFFFFFF);
        bannerFont = new Fonts(0xFFFFFF, true, false);
        fontGain = new Fonts(0x00EE00, true, false);
        fontLoss = new Fonts(0xFF3333, true, false);
        fontName = new Fonts(0xFFEE00, true, false);
        countdownFont = new Fonts(0xFFEE00, true, true);
        bodyFont = new Fonts(0xFF3333, true, true);
        borderFont = new Fonts(0x000000);
        smallBorder = new Fonts(0x000000);
        fontPlain = new Fonts(0x000000);
        outlineFont = new Fonts(0x000000);
        valueOutline = new Fonts(0x000000);
        wrapper = new Fonts(0x000000);
        smallWrapper = new Fonts(0x000000);
        font = new Fonts(0x000000);
        chatFont = new Fonts(0x000000);
    }

    /**
     * Nulls every field; cinitclone must run again before any font is drawn or measured, or the
     * caller gets a NullPointerException.
     */
    public static void clears() {
        normalFont = null;
        small = null;
        normal = null;
        title = null;
        highlighted = null;
        selected = null;
        selectedLight = null;
        dark = null;
        fontHighlight = null;
        nameSelected = null;
        bold = null;
        dialogFont = null;
        selectedTabFont = null;
        noticeFont = null;
        emphasisFont = null;
        specialFont = null;
        rareFont = null;
        markFont = null;
        alertFont = null;
        infoFont = null;
        statusFont = null;
        centered = null;
        label = null;
        price = null;
        accent = null;
        nameNormal = null;
        menuNormal = null;
        fontNormal = null;
        plain = null;
        tabFont = null;
        regular = null;
        style0Font = null;
        style1Font = null;
        style2Font = null;
        smallFont = null;
        smallDimFont = null;
        clockFont = null;
        dimFont = null;
        defaultFont = null;
        labelFont = null;
        loadingFont = null;
        nameFont = null;
        plainFont = null;
        valueFont = null;
        accentFont = null;
        scoreFont = null;
        hintFont = null;
        angleFont = null;
        bannerFont = null;
        fontGain = null;
        fontLoss = null;
        fontName = null;
        countdownFont = null;
        bodyFont = null;
        borderFont = null;
        smallBorder = null;
        fontPlain = null;
        outlineFont = null;
        valueOutline = null;
        wrapper = null;
        smallWrapper = null;
        font = null;
        chatFont = null;
    }
}
