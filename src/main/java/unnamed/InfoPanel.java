/*
 * Keeps the text and a caret index into it, and edits them in onKey: deletion, caret moves,
 * multi-tap cycling on digit keys for non-digit types, and direct insertion of other characters up
 * to maxLength. The host calls update every frame to end an expired multi-tap run, unlock the
 * field once needsRedraw is set, and react to pointer releases. render draws the box, the
 * horizontally scrolled text and a blinking caret. openKeyboard and showKeyboard hand editing to a
 * TextBox and lock the field until needsRedraw unlocks it. The static tables are set by cinitclone
 * and emptied by clears.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

/* A one-line text field drawn on the canvas: typed on the keypad (multi-tap on the digit keys, other
   characters as they come) or, on touch screens, in the phone's own TextBox. */
public final class InfoPanel implements Screen {
    public int x;
    public int y;
    public int width;
    public int height;
    public String title;
    public String hint;
    public int type;
    /**
     * Chooses the border colour and whether the caret blinks; onKey does not check it, so callers
     * route keys only to enabled fields.
     */
    public boolean enabled;
    /**
     * Set while a TextBox is open; onTap opens no new one until update clears it.
     */
    public boolean locked;
    /**
     * When set, the next update clears it together with locked.
     */
    public boolean needsRedraw;
    public boolean sendPending;
    /**
     * Caret position, from 0 to text.length(); methods clamp it before use because callers may
     * write it directly.
     */
    public int index;
    public Button infoButton;
    /* read (never set) by MenuScreen when it drops the login screen; game copy: InputField.data */
    public EffectResource resource;
    private String text;
    /**
     * The digit key of the current multi-tap run, or -1 when no run is open.
     */
    private int lastKey;
    private long lastKeyTime;
    /**
     * The position in keyChars[lastKey] of the character last placed by the current run.
     */
    private int tapCount;
    /**
     * Entry i lists the characters that digit key i cycles through, ending with the digit itself.
     */
    private static String[] keyChars;
    private static int maxLength;
    /**
     * Milliseconds within which a repeat of the same digit key replaces the last character instead
     * of adding one.
     */
    private static int multiTapDelay;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public static void cinitclone() {
        keyChars = new String[]{" 0", ".,?!@-_'1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
        maxLength = 100;
        multiTapDelay = 1000;
    }

    public InfoPanel() {
        this.text = "";
        this.title = "";
        this.hint = "";
        this.lastKey = -1;
        // soft key of the field: deletes the character before the caret
        this.infoButton = new Button(Strings.replyLabel(), this, 1, null);
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String s) {
        // Null becomes "", the caret moves to the end, and any multi-tap run ends.
        this.text = s == null ? "" : s;
        this.index = this.text.length();
        this.lastKey = -1;
    }

    // the text typed in the TextBox; only the battle's own chat prompt (its OK: TrainingScreen, 1) sends it as chat
    public final void setInput(String s) {
        this.setText(s);
        Button ok = GameCanvas.chatPrompt.slot2;
        this.sendPending = GameCanvas.chatPrompt.input == this && ok.target instanceof TrainingScreen && ok.command == 1;
    }

    public final void handleAction(int id, Object data) {
        if (id == 1) {
            this.deleteChar();
        }
    }

    // type 0: text, 1 and 3: digits only, 2: password
    private boolean digitsOnly() {
        return this.type == 1 || this.type == 3;
    }

    public final void onKey(int key) {
        // Clamps the caret, because index is public and may lie past a shortened text.
        if (this.index > this.text.length()) {
            this.index = this.text.length();
        }
        // Both -8 and 8 delete the character before the caret.
        if (key == -8 || key == 8) {
            this.deleteChar();
            return;
        }
        // -3 moves the caret left and -4 moves it right, within the text; either move ends the
        // multi-tap run.
        if (key == -3 || key == -4) {
            this.lastKey = -1;
            if (key == -3 && this.index > 0) {
                --this.index;
            } else if (key == -4 && this.index < this.text.length()) {
                ++this.index;
            }
            return;
        }
        // In text and password fields, a digit key works multi-tap. For example, three quick
        // presses of '2' give 'a', then 'b', then 'c'; a fourth gives '2', and a fifth wraps to
        // 'a', since (3 + 1) % 4 is 0.
        if (key >= '0' && key <= '9' && !this.digitsOnly()) {
            long now = System.currentTimeMillis();
            String chars = keyChars[key - '0'];
            // A repeat replaces the character before the caret only if it is the same key, pressed
            // within the delay, with a character to replace.
            if (key == this.lastKey && now - this.lastKeyTime < (long) multiTapDelay && this.index > 0) {
                this.tapCount = (this.tapCount + 1) % chars.length();
                this.text = new StringBuffer(this.text.substring(0, this.index - 1)).append(chars.charAt(this.tapCount))
                        .append(this.text.substring(this.index)).toString();
            } else {
                this.tapCount = 0;
                this.insert(chars.charAt(0));
            }
            this.lastKey = key;
            this.lastKeyTime = now;
            return;
        }
        // Any other code from 32 up to just below 0xFFFF is inserted as a character. Digits-only
        // fields reach this branch for digit keys and accept nothing else.
        if (key >= 32 && key < 0xFFFF && (!this.digitsOnly() || key >= '0' && key <= '9')) {
            this.lastKey = -1;
            this.insert((char) key);
        }
    }

    private void insert(char c) {
        // At maxLength (100) further characters are dropped silently; a multi-tap replacement
        // still works because it does not lengthen the text.
        if (this.text.length() >= maxLength) {
            return;
        }
        this.text = new StringBuffer(this.text.substring(0, this.index)).append(c).append(this.text.substring(this.index)).toString();
        ++this.index;
    }

    private void deleteChar() {
        this.lastKey = -1;
        if (this.index > this.text.length()) {
            this.index = this.text.length();
        }
        // Nothing happens with the caret at 0.
        if (this.index > 0) {
            this.text = new StringBuffer(this.text.substring(0, this.index - 1)).append(this.text.substring(this.index)).toString();
            --this.index;
        }
    }

    public final void update() {
        if (this.needsRedraw) {
            // Clearing locked here lets a later tap open the TextBox again.
            this.needsRedraw = false;
            this.locked = false;
        }
        // Once the delay has passed, the run ends, so the same key next inserts a fresh character
        // instead of cycling.
        if (this.lastKey != -1 && System.currentTimeMillis() - this.lastKeyTime >= (long) multiTapDelay) {
            this.lastKey = -1;
        }
        // Any pointer release checks for a tap on this field, every frame update is called.
        if (GameCanvas.pointerReleased) {
            this.onTap();
        }
    }

    // a tap on the field opens the phone's TextBox for it
    public final void onTap() {
        this.lastKey = -1;
        if (!this.locked && GameCanvas.hasPointer && GameCanvas.isPointerInside(this.x, this.y, this.width, this.boxHeight())) {
            this.openKeyboard();
        }
    }

    public final void openKeyboard() {
        TextBox box = this.newTextBox();
        this.showTextBox(box, new TextBoxCommandListener(this, box));
    }

    // OK in the TextBox also fires onConfirm; with skipRestore the canvas is left to what that opens
    public final void showKeyboard(boolean skipRestore, Button onConfirm) {
        TextBox box = this.newTextBox();
        this.showTextBox(box, new TextBoxConfirmListener(this, box, onConfirm, skipRestore));
    }

    private TextBox newTextBox() {
        // Type 2 maps to PASSWORD, types 1 and 3 to NUMERIC, and every other type to ANY; the
        // hint, when set, is preferred over the title as the label.
        int constraints = this.type == 2 ? TextField.PASSWORD : (this.digitsOnly() ? TextField.NUMERIC : TextField.ANY);
        String label = this.hint != null && this.hint.length() > 0 ? this.hint : this.title;
        TextBox box;
        try {
            // The MIDP TextBox constructor throws IllegalArgumentException when the initial text
            // breaks the constraints or the size, so the box is retried empty.
            box = new TextBox(label, this.text, maxLength, constraints);
        } catch (IllegalArgumentException e) {
            box = new TextBox(label, "", maxLength, constraints);
        }
        box.addCommand(new Command(Strings.okLabel(), Command.OK, 1));
        box.addCommand(new Command(Strings.cancel(), Command.CANCEL, 2));
        return box;
    }

    private void showTextBox(TextBox box, CommandListener listener) {
        box.setCommandListener(listener);
        // Locking before the TextBox takes the display stops the tap that opened it from opening
        // another one.
        this.locked = true;
        this.lastKey = -1;
        GameCanvas.resetPointerState();
        // The TextBox replaces the canvas until its listener acts.
        Display.getDisplay(MyMidlet.instance).setCurrent(box);
    }

    // the height drawn and tapped: at least one line of text (callers size the field by BaseScreen.hudY, which nothing sets)
    private int boxHeight() {
        int lineHeight = Fonts.normal.getHeight();
        // A field shorter than one line plus 4 is drawn at that height; with a 12-pixel font, a
        // height of 10 becomes 16.
        return this.height >= lineHeight + 4 ? this.height : lineHeight + 4;
    }

    public final void render(ScaledGraphics g) {
        int lineHeight = Fonts.normal.getHeight();
        int h = this.boxHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, h);
        // Blue border when enabled, grey when not.
        g.setColor(this.enabled ? 0x0060A0 : 0x808080);
        g.fillRect(this.x, this.y, this.width, 1);
        g.fillRect(this.x, this.y + h - 1, this.width, 1);
        g.fillRect(this.x, this.y, 1, h);
        g.fillRect(this.x + this.width - 1, this.y, 1, h);
        int textX = this.x + 4;
        int textY = this.y + (h - lineHeight) / 2;
        if (this.text.length() == 0) {
            // An empty field shows its hint, or its title when there is no hint, in the info font.
            Fonts.infoFont.drawText(g, this.hint != null && this.hint.length() > 0 ? this.hint : this.title, textX, textY, 0);
        }
        if (this.index > this.text.length()) {
            this.index = this.text.length();
        }
        String shown = this.text;
        // A password shows one star per character, so caret widths below are measured on what is
        // drawn.
        if (this.type == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < this.text.length(); ++i) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        // keep the caret in view: drop characters on the left while the text before it is too wide
        int avail = this.width - 8;
        int start = 0;
        // Characters before start are hidden until the text from start to the caret fits width -
        // 8. For example, if that text is 130 pixels wide in a field 120 wide, characters are
        // dropped from the left until it is at most 112.
        while (start < this.index && Fonts.normal.getWidth(shown.substring(start, this.index)) > avail) {
            ++start;
        }
        Graphics raw = g.graphics;
        int clipX = raw.getClipX();
        int clipY = raw.getClipY();
        int clipW = raw.getClipWidth();
        int clipH = raw.getClipHeight();
        // The raw Graphics works in device pixels, so field coordinates are multiplied by the
        // scale; clipRect narrows the existing clip rather than replacing it.
        int s = ScaledGraphics.scale;
        raw.clipRect((this.x + 2) * s, this.y * s, (this.width - 4) * s, h * s);
        Fonts.normal.drawText(g, shown.substring(start), textX, textY, 0);
        // The caret is drawn only on enabled fields, visible for 8 frames and hidden for 8.
        if (this.enabled && GameCanvas.frameCounter / 8 % 2 == 0) {
            g.setColor(0x000000);
            g.fillRect(textX + Fonts.normal.getWidth(shown.substring(start, this.index)), textY, 1, lineHeight);
        }
        // Restores the clip saved above, so later drawing is not confined to the field.
        raw.setClip(clipX, clipY, clipW, clipH);
    }

    public static void clears() {
        // After this, digit keys in text fields and insertion cannot work until cinitclone runs
        // again, since keyChars is null and maxLength is 0.
        keyChars = null;
        maxLength = 0;
        multiTapDelay = 0;
    }
}
