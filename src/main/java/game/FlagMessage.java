package game;

import game.selnoVo.GameCanvas;

import javax.microedition.lcdui.Image;

public final class FlagMessage extends Widget {

    public static Image[] flagImages;

    private Menu messages;

    private int scrollX;

    private int scrollEnd;

    private Monster animator;

    private int textWidth;

    private int charSteps;

    private int speed;

    static {
        Static.regClass(19);
        cinitclone();
    }

    public FlagMessage() {
        this.messages = new Menu("list");
        this.animator = new Monster((byte) 1, (byte) 0);
    }

    public final void show() {
        boolean exists = false;
        for (int i = 0; i < GameCanvas.popupList.size(); i++) {
            Widget screen;
            if ((screen = (Widget) GameCanvas.popupList.elementAt(i)) instanceof FlagMessage) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            super.show();
        }
    }

    public final void addMessage(String text) {
        this.messages.addElement(text);
        if (this.messages.size() == 1) {
            this.scrollX = GameCanvas.screenWidth;
            this.scrollEnd = -Font.normal.stringWidth(text) - 148;
            this.textWidth = Font.normal.stringWidth((String) this.messages.elementAt(0)) - 20;
            this.charSteps = this.textWidth / 40;
        }
        if (text.equals(Strings.specialNotice())) {
            if (PopupMenu.isWide()) {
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
        if (this.scrollX < this.scrollEnd) {
            this.scrollX = GameCanvas.screenWidth;
            this.messages.removeElementAt(0);
            if (this.messages.size() <= 0) {
                GameCanvas.popupList.removeElement(this);
                return;
            }
            this.scrollEnd = -Font.normal.stringWidth((String) this.messages.elementAt(0)) - 148;
            this.textWidth = Font.normal.stringWidth((String) this.messages.elementAt(0)) - 20;
            this.charSteps = this.textWidth / 40;
        }
    }

    public final void paint(final ScaledGraphics graphics) {
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        int y = 2;
        if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
            y = 20;
        }
        if (GameCanvas.mapPanel.visible || GameCanvas.currentScene == GameCanvas.gameTimer) {
            y = 27;
        }
        final String msg = (String) this.messages.elementAt(0);
        int x = this.scrollX + 60;
        graphics.drawImage(flagImages[0], x, y, 0);
        final Monster anim = this.animator;
        final int ax = this.scrollX + 5;
        final int ay = y - 6;
        // Draw the animator sprite according to its kind
        switch (anim.kind) {
            case 0:
                graphics.drawRegionAt(Monster.bodyImage, 0, 0, 43, 48, anim.facing, anim.facing == 0 ? ax : ax + anim.width - 43, ay, 0);
                graphics.drawRegionAt(anim.frame == 0 ? Monster.wingImage : Monster.wingImageAlt, 0, 0, 32, 31, anim.facing, anim.facing == 0 ? ax + 32 : ax, ay + 1, 0);
                graphics.drawRegionAt(Monster.topImage, 0, 0, 64, 15, anim.frame == 0 ? 0 : 2, anim.facing == 0 ? ax - 5 : ax + anim.width - 59, ay - 4, 0);
                break;
            case 1:
                graphics.drawRegionAt(Monster.body2Image, 0, 0, 59, 47, anim.facing, ax, ay, 0);
                graphics.drawRegionAt(Monster.sideImage, 0, 0, 15, 32, anim.frame == 0 ? 0 : 2, anim.facing == 0 ? ax - 3 : ax + anim.width + 3 - 15, ay + 11, 0);
                break;
            case 2:
                graphics.drawRegionAt(Monster.body3Image, 0, 0, 64, 48, anim.facing, anim.facing == 0 ? ax : ax + anim.width - 64, ay, 0);
                ((TileStrip) null).drawTile(anim.tick >> 1, anim.facing == 0 ? ax + 63 : ax + anim.width - 63, ay + 23, anim.facing, anim.facing == 0 ? 6 : 10, graphics, false);
                break;
            default:
                break;
        }
        graphics.setClip(x + 40, y, this.textWidth, 30);
        for (int i = 0; i <= this.charSteps; ++i) {
            x += 40;
            graphics.drawImage(flagImages[1], x, y, 0);
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.frameCounter % 8 < 4) {
            graphics.drawImage(flagImages[2], this.scrollX + 100 + this.textWidth, y + 1, 0);
        } else {
            graphics.drawImage(flagImages[3], this.scrollX + 100 + this.textWidth, y, 0);
        }
        PopupMenu currentScene = GameCanvas.currentScene;
        GameState3 sceneFactory = GameCanvas.sceneFactory;
        Font.normal.drawString(graphics, msg, this.scrollX + 88, y + 9, 0);
    }

    public static void cinitclone() {
        flagImages = new Image[4];
        for (int i = 0; i < 4; ++i) {
            flagImages[i] = GameCanvas.loadImageSafe(new StringBuffer("/gui2/flag").append(i).append(".png").toString());
        }
    }

    public static void clears() {
        flagImages = null;
    }
}
