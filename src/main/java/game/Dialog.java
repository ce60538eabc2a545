/*
 * Shows a message popup with up to three buttons. open wraps the text to the screen width, sizes
 * the panel and places the buttons for pointer devices, so it must run before draw uses the lines.
 * activate collapses an expanded main menu and makes this dialog the active popup. draw renders a
 * bordered panel with the wrapped lines and the PopupBase buttons, or a full-screen scene with a
 * chat image and an animated icon while visible is true.
 */
package game;

import game.selnoVo.GameCanvas;

public final class Dialog extends PopupBase
{
    private String[] lines;
    public boolean visible;
    private int height;
    private int margin = 25;
    private static int selected;

    public Dialog()
    {
        // A width of 176 or less gives margin 10, over 320 gives 80, and anything between keeps
        // 25; open repeats the same choice.
        if(GameCanvas.screenWidth <= 176)
            margin = 10;
        if(GameCanvas.screenWidth > 320)
            margin = 80;
    }

    public final void activate()
    {
        if(GameCanvas.mainMenu != null && GameCanvas.mainMenu.expanded)
            GameCanvas.mainMenu.expanded = false;
        GameCanvas.activePopup = this;
    }

    public final void open(String s, MenuItem left, MenuItem mid, MenuItem right)
    {
        // Setting -1 makes draw skip the sprite at the panel's left.
        selected = -1;
        margin = 25;
        if(GameCanvas.screenWidth <= 176)
            margin = 10;
        if(GameCanvas.screenWidth > 320)
            margin = 80;
        // The wrap width leaves the margin on both sides plus 20, so a 240-wide screen gives
        // margin 25 and width 170.
        lines = Font.regular.wrap(s, GameCanvas.screenWidth - ((margin << 1) + 20));
        leftButton = left;
        middleButton = mid;
        rightButton = right;
        height = 80;
        // Under five lines the panel stays 80 high; six lines at line height 14 give 6*14+40 =
        // 124.
        if(lines.length >= 5)
            height = lines.length * Font.regular.getLineHeight() + 40;
        // Pointer layout puts the buttons 50 above the bottom; on a 240-wide screen left starts at
        // 39, middle at 82 and right at 125.
        if(GameCanvas.hasPointer)
        {
            if(left != null)
            {
                leftButton.x = GameCanvas.screenWidth / 2 - 76 - 5;
                leftButton.y = GameCanvas.screenHeight - 50;
            }
            if(right != null)
            {
                rightButton.x = GameCanvas.screenWidth / 2 + 5;
                rightButton.y = GameCanvas.screenHeight - 50;
            }
            if(mid != null)
            {
                middleButton.x = GameCanvas.screenWidth / 2 - 38;
                middleButton.y = GameCanvas.screenHeight - 50;
            }
        }
        // Each call to open returns draw to the bordered-panel layout.
        visible = false;
    }

    public final void draw(ScaledGraphics g)
    {
        // While visible is true and the login screen is not showing, nothing is drawn until 20
        // frames have passed since lastPopupTick.
        if(visible && GameCanvas.currentScene != LoginScreen.getInstance() && GameCanvas.frameCounter - GameCanvas.lastPopupTick < 20)
            return;
        // The panel bottom sits 38 above the screen bottom.
        int y = (GameCanvas.screenHeight - height) - 38;
        int w = GameCanvas.screenWidth - (margin << 1);
        PopupMenu.drawPopupPanelAlt(g, margin, y, w, height);
        if(selected != -1)
            SpriteCache.draw(g, selected, margin + 14, y, 0, MathUtil.mediumSize, false);
        // Centres the block of text vertically in the panel, shifted up 4 pixels.
        y += (height - lines.length * Font.regular.getLineHeight()) / 2 - 4;
        if(visible)
        {
            Background.drawBackground(g);
            // Translating by the negative origin returns drawing to absolute screen coordinates
            // for the centred image and text.
            g.translate(-g.getOriginX(), -g.getOriginY());
            g.drawImage(TrainingScreen.imgChat, GameCanvas.halfScreenWidth, GameCanvas.halfScreenHeight - 30, 3);
            GameCanvas.drawAnimatedIcon(GameCanvas.halfScreenWidth, GameCanvas.halfScreenHeight + 40, g);
            y = GameCanvas.halfScreenHeight + 60;
            for(int i = 0; i < lines.length; i++)
            {
                Font.drawCentered(g, lines[i], GameCanvas.halfScreenWidth, y, 2);
                y += Font.regular.getLineHeight();
            }
            return;
        }
        for(int i = 0; i < lines.length; i++)
        {
            Font.regular.drawString(g, lines[i], GameCanvas.halfScreenWidth, y, 2);
            y += Font.regular.getLineHeight() + 2;
        }
        super.draw(g);
    }

    public final void update()
    {
        super.update();
    }

    public static void initStatics()
    {
    }

    public static void resetStatics()
    {
        selected = 0;
    }

    static 
    {
        Static.regClass(23);
        initStatics();
    }
}
