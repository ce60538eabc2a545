/*
 * Popup box of wrapped text, either anchored at a fixed point or following a Boss. It is shown
 * through Command2.show and removed from GameCanvas.popupStack when its frame timer runs out.
 * update moves a following box and counts down; paint draws the fill, a one-pixel frame, the icon
 * and the centred lines.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import selnoVo.GameCanvas;

public final class MessageBox extends Command2 {
    private String[] lines;
    private int boxWidth = 60;
    private static Image iconImage;

    static {
        Static.regClass(16);
        cinitclone();
    }

    public static void cinitclone() {
        iconImage = TrainingScreen.chatImage;
    }

    private int boxLeft;
    private int boxTop;
    private int boxHeight;
    private int timer;
    private boolean followsTarget;
    private Boss followTarget;
    private int boxX;
    private int boxY;

    public final void showText(int duration, int x, int y, String text) {
        this.followsTarget = false;
        String t = text;
        int yPos = y;
        int xPos = x;
        int dur = duration;

        MessageBox box = this;

        // Wraps text to 50 pixels inside the 60-pixel box; each line adds 10 to the height, so 3
        // lines give a height of 34.
        box.lines = Fonts.wrapper.wrap(t, box.boxWidth - 10);
        box.boxHeight = 10 * box.lines.length + 4;
        box.boxX = xPos - 2;
        box.boxY = yPos - 4;
        // The box is centred on boxX and sits entirely above boxY.
        box.boxLeft = box.boxX - box.boxWidth / 2;
        box.boxTop = box.boxY - box.boxHeight;

        // Nudges the box to keep 10 pixels from each screen edge. The right-edge loop runs last,
        // so it wins on a screen too narrow for both margins.
        while (box.boxLeft < 10) {
            box.boxLeft++;
        }

        while (box.boxLeft + box.boxWidth > GameCanvas.screenWidth - 10) {
            box.boxLeft--;
        }

        box.timer = dur;
        super.show();
    }

    public final void showFollowing(int duration, Boss target, String text) {
        this.followTarget = target;
        this.followsTarget = true;
        this.lines = Fonts.wrapper.wrap(text, this.boxWidth - 10);
        this.boxHeight = 10 * this.lines.length + 4;
        // Anchors on the previous boxLeft and boxTop; the next update replaces them with values
        // from the target.
        this.boxX = this.boxLeft - 2;
        this.boxY = this.boxTop - 4;
        this.boxLeft = this.boxX - this.boxWidth / 2;
        this.boxTop = this.boxY - this.boxHeight;
        // Lasts 90 update calls.
        this.timer = 90;
        super.show();
    }

    public final void update() {
        if (this.followsTarget && this.followTarget != null) {
            // Uses the same geometry as showText, around a point 40 above the target, but without
            // the screen-edge clamp.
            this.boxLeft = this.followTarget.x;
            this.boxTop = this.followTarget.y - 40;
            this.boxX = this.boxLeft - 2;
            this.boxY = this.boxTop - 4;
            this.boxLeft = this.boxX - (this.boxWidth >> 1);
            this.boxTop = this.boxY - this.boxHeight;
        }

        // A timer of 1 removes the box on the first update; a timer already at 0 or below never
        // removes it here.
        if (this.timer > 0) {
            this.timer--;
            if (this.timer == 0) {
                GameCanvas.popupStack.removeElement(this);
            }
        }
    }

    public final void paint(ScaledGraphics g) {
        if (this.followsTarget && this.followTarget == null) {
            return;
        }

        g.setColor(16711553);
        g.fillRect(this.boxLeft - 5, this.boxTop - 5, this.boxWidth + 10, this.boxHeight + 10);
        g.setColor(0);
        int left = this.boxLeft - 5;
        int top = this.boxTop - 5;
        int w = this.boxWidth + 10;
        int h = this.boxHeight + 10;

        int hh = h;
        int ww = w;
        int tt = top;
        int ll = left;

        ScaledGraphics g2 = g;
        // Draws the left, right, top and bottom edges; the bottom edge is one pixel wider, so the
        // corner at (ll+ww, tt+hh) is closed.
        g.fillRect(ll, tt, 1, hh);
        g2.fillRect(ll + ww, tt, 1, hh);
        g2.fillRect(ll, tt, ww, 1);
        g2.fillRect(ll, tt + hh, ww + 1, 1);
        g.drawImage(iconImage, this.boxX, this.boxY + 5, 0);
        int textY = this.boxTop + 2;

        for (int i = 0; i < this.lines.length; i++) {
            Fonts.labelFont.drawText(g, this.lines[i], this.boxLeft + this.boxWidth / 2, textY, 2);
            textY += 10;
        }
    }

    public static void clears() {
        iconImage = null;
    }
}
