/*
 * Shows a timed text box with an icon, either at a fixed point or following a Boss. Both show
 * methods wrap the message to 50 px, size the box at 4 px plus 10 px per line and set the timer.
 * update moves an attached box each call and removes the popup from GameCanvas.popupList when the
 * timer reaches zero. paint draws the filled box, a one-pixel border, the icon and the centred
 * lines.
 */
package game;

import javax.microedition.lcdui.Image;

import game.selnoVo.GameCanvas;

public final class Popup extends Widget {

    private static Image icon;
    private int timer;
    private int boxX;
    private int boxY;
    private int x;
    private int y;
    private int textHeight;
    private int width = 60;
    private String[] lines;
    private Boss owner;
    private boolean attached;

    static {
        Static.regClass(16);
        cinitclone();
    }

    public static void cinitclone() {
        icon = TrainingScreen.imgLogo;
    }

    public final void show(int duration, int cx, int bottomY, String message) {
        attached = false;
        lines = BitmapFont.wrapper.wrap(message, width - 10);
        textHeight = 4 + lines.length * 10;
        boxX = cx - 2;
        boxY = bottomY - 4;
        x = boxX - width / 2;
        y = boxY - textHeight;
        // Keeps a 10 px margin on the left; with cx 20 the box starts at -12 and is pushed to 10,
        // and the next loop applies the same margin on the right.
        while (x < 10) {
            x++;
        }
        while (x + width > GameCanvas.screenWidth - 10) {
            x--;
        }
        timer = duration;
        super.show();
    }

    public final void showAttached(int duration, Boss target, String message) {
        owner = target;
        attached = true;
        lines = BitmapFont.wrapper.wrap(message, width - 10);
        textHeight = 4 + lines.length * 10;
        boxX = x - 2;
        boxY = y - 4;
        x = boxX - width / 2;
        y = boxY - textHeight;
        // Attached popups always last 90 updates whatever duration is passed.
        timer = 3 * 30;
        super.show();
    }

    public final void update() {
        // Re-centres the box every update 40 px above the owner, so an attached popup follows it
        // as it moves.
        if (attached && owner != null) {
            x = owner.posX;
            y = owner.posY - 40;
            boxX = x - 2;
            boxY = y - 4;
            x = boxX - (width >> 1);
            y = boxY - textHeight;
        }
        // Removal happens only on the transition to zero, so a duration of 0 or less never expires
        // through this timer.
        if (timer > 0 && --timer == 0) {
            GameCanvas.popupList.removeElement(this);
        }
    }

    public final void paint(ScaledGraphics g) {
        // An attached popup without an owner draws nothing.
        if (attached && owner == null) {
            return;
        }
        g.setColor(16711553);
        g.fillRect(x - 5, y - 5, width + 10, textHeight + 10);
        g.setColor(0);
        // One-pixel border around the box
        int borderX = x - 5;
        int borderY = y - 5;
        int borderW = width + 10;
        int borderH = textHeight + 10;
        g.fillRect(borderX, borderY, 1, borderH);
        g.fillRect(borderX + borderW, borderY, 1, borderH);
        g.fillRect(borderX, borderY, borderW, 1);
        // The bottom edge is one pixel wider to close the bottom-right corner left by the right
        // edge.
        g.fillRect(borderX, borderY + borderH, borderW + 1, 1);
        g.drawImage(icon, boxX, boxY + 5, 0);
        // Text lines start 2 px below the box top and are spaced 10 px apart, matching the 10 px
        // per line in textHeight.
        int lineY = y + 2;
        for (int i = 0; i < lines.length; i++) {
            BitmapFont.labelFont.drawText(g, lines[i], x + width / 2, lineY, 2);
            lineY += 10;
        }
    }

    public static void clears() {
        icon = null;
    }
}
