/*
 * Shows queued text messages one at a time as a banner that scrolls right to left across the top
 * of the screen, with an animated Balloon sprite at its head. addLine() queues a message, show()
 * puts the banner on GameCanvas.popupStack, and each update() moves it left by speed pixels. When
 * a message has scrolled fully off, the next one starts at the right edge. When the queue is
 * empty, the banner removes itself from the stack. paint() assumes at least one message is queued.
 */
package unnamed;

import selnoVo.GameCanvas;

import javax.microedition.lcdui.Image;

public final class ModalScreen extends Command2 {

    /**
     * Four images: the head piece, a 40-pixel body tile, and two tail frames that blink. They are
     * loaded by cinitclone() and dropped by clears().
     */
    public static Image[] images;

    private ObjectList messages;

    /**
     * Left edge of the banner for the message at the head of the queue; it starts at the screen
     * width and only decreases.
     */
    private int scrollX;

    /**
     * Position at which the head message has fully left the screen: minus its text width, minus
     * 148 for the head and tail pieces.
     */
    private int scrollEnd;

    private Balloon animator;

    /**
     * Width of the clipped body strip, 20 less than the text width.
     */
    private int textWidth;

    /**
     * One less than the number of body tiles drawn; for example, a text width of 200 gives
     * textWidth 180 and charSteps 4, so five tiles are drawn.
     */
    private int charSteps;

    private int speed;

    static {
        Static.regClass(19);
        cinitclone();
    }

    public ModalScreen() {
        this.messages = new ObjectList("list");
        this.animator = new Balloon((byte) 1, (byte) 0);
    }

    public final void show() {
        // At most one banner sits on the popup stack, so further lines queue into the one already
        // showing instead of opening a second banner.
        boolean exists = false;
        for (int i = 0; i < GameCanvas.popupStack.size(); i++) {
            Command2 screen;
            if ((screen = (Command2) GameCanvas.popupStack.elementAt(i)) instanceof ModalScreen) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            super.show();
        }
    }

    public final void addLine(String text) {
        this.messages.addElement(text);
        // Scroll metrics are set only for the first message; later messages get theirs in update()
        // when they reach the head of the queue.
        if (this.messages.size() == 1) {
            this.scrollX = GameCanvas.screenWidth;
            this.scrollEnd = -Fonts.normalFont.getWidth(text) - 148;
            this.textWidth = Fonts.normalFont.getWidth((String) this.messages.elementAt(0)) - 20;
            this.charSteps = this.textWidth / 40;
        }
        // The speed follows the line added last, even while an earlier message is still scrolling.
        // Each update() moves the banner by this many pixels; with speed 2 on a 240-pixel screen
        // and a 200-pixel text, the message travels from 240 to -349, about 295 updates.
        if (text.equals(Strings.specialNotice())) {
            if (BaseScreen.isLoaded()) {
                this.speed = 3;
            } else {
                this.speed = 5;
            }
        } else {
            this.speed = 2;
        }

        this.animator.speed = this.speed;
    }

    public final void update() {
        this.animator.update();
        this.scrollX -= this.speed;
        // Once the tail has passed scrollEnd, the head message is dropped and the banner restarts
        // at the right edge with the next one.
        if (this.scrollX < this.scrollEnd) {
            this.scrollX = GameCanvas.screenWidth;
            this.messages.removeElementAt(0);
            if (this.messages.size() <= 0) {
                GameCanvas.popupStack.removeElement(this);
                return;
            }
            this.scrollEnd = -Fonts.normalFont.getWidth((String) this.messages.elementAt(0)) - 148;
            this.textWidth = Fonts.normalFont.getWidth((String) this.messages.elementAt(0)) - 20;
            this.charSteps = this.textWidth / 40;
        }
    }

    public final void paint(final ScaledGraphics graphics) {
        // Cancels any translation left by the scene, so the banner is drawn in screen coordinates.
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        int y = 2;
        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
            y = 20;
        }
        // This check comes after the training check, so it overrides it: 27 wins over 20.
        if (GameCanvas.mainDialog.active2 || GameCanvas.currentScene == GameCanvas.battleScreen) {
            y = 27;
        }
        final String msg = (String) this.messages.elementAt(0);
        int x = this.scrollX + 60;
        graphics.drawImage(images[0], x, y, 0);
        final Balloon anim = this.animator;
        final int ax = this.scrollX + 5;
        final int ay = y - 6;
        // Draw the animator sprite according to its kind
        switch (anim.state) {
            case 0:
                graphics.drawRegionAt(Balloon.imgSmallIdle, 0, 0, 43, 48, anim.facing, anim.facing == 0 ? ax : ax + anim.width - 43, ay, 0);
                graphics.drawRegionAt(anim.frame == 0 ? Balloon.imgSmallBlink : Balloon.imgSmallTalk, 0, 0, 32, 31, anim.facing, anim.facing == 0 ? ax + 32 : ax, ay + 1, 0);
                graphics.drawRegionAt(Balloon.imgSmallHurt, 0, 0, 64, 15, anim.frame == 0 ? 0 : 2, anim.facing == 0 ? ax - 5 : ax + anim.width - 59, ay - 4, 0);
                break;
            case 1:
                graphics.drawRegionAt(Balloon.imgLargeIdle, 0, 0, 59, 47, anim.facing, ax, ay, 0);
                graphics.drawRegionAt(Balloon.imgLargeTalk, 0, 0, 15, 32, anim.frame == 0 ? 0 : 2, anim.facing == 0 ? ax - 3 : ax + anim.width + 3 - 15, ay + 11, 0);
                break;
            case 2:
                graphics.drawRegionAt(Balloon.imgLargeBody, 0, 0, 64, 48, anim.facing, anim.facing == 0 ? ax : ax + anim.width - 64, ay, 0);
                ((SpriteSheet) null).drawFrame(anim.animStep >> 1, anim.facing == 0 ? ax + 63 : ax + anim.width - 63, ay + 23, anim.facing, anim.facing == 0 ? 6 : 10, graphics, false);
                break;
            default:
                break;
        }
        // The tiles are drawn in 40-pixel steps and can overshoot the text, so clipping to
        // textWidth keeps the body exactly as long as the text. With textWidth 180, the body spans
        // scrollX+100 to scrollX+280, which is where the tail is drawn.
        graphics.setClip(x + 40, y, this.textWidth, 30);
        for (int i = 0; i <= this.charSteps; ++i) {
            x += 40;
            graphics.drawImage(images[1], x, y, 0);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The tail switches image every 4 frames, with a one-pixel vertical offset between the two
        // frames.
        if (GameCanvas.frameCounter % 8 < 4) {
            graphics.drawImage(images[2], this.scrollX + 100 + this.textWidth, y + 1, 0);
        } else {
            graphics.drawImage(images[3], this.scrollX + 100 + this.textWidth, y, 0);
        }
        Fonts.normalFont.drawText(graphics, msg, this.scrollX + 88, y + 9, 0);
    }

    public static void cinitclone() {
        images = new Image[4];
        for (int i = 0; i < 4; ++i) {
            images[i] = GameCanvas.loadImageFromRes(new StringBuffer("/gui2/flag").append(i).append(".png").toString());
        }
    }

    public static void clears() {
        images = null;
    }
}
