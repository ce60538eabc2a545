/*
 * Shows a full-screen intro: it paints the screen black, plays a logo animation, then shows a
 * loading icon while it picks a game server. Each onOpen call advances one tick. The first call
 * initialises the managers and starts the logo, later calls step the logo frames in and out, and
 * tick 55 picks the server and opens the login session. render only reads the state that onOpen
 * advances.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class IntroScreen extends PopupMenu
{
    private int tick = 0; private boolean needsInit; private int logoFrame = 0; private boolean showingLogo; private static Image logo;

    static { Static.regClass(6); cinitclone(); }

    public IntroScreen()
    {
        width = GameCanvas.screenWidth;
        height = GameCanvas.screenHeight;
        this.needsInit = true;
        logo = GameCanvas.loadImageSafe("/gui/lg.png");
    }

    public final void render(ScaledGraphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        if (this.showingLogo)
        {
            // The image holds its frames stacked vertically, each 51 pixels tall, so logoFrame
            // selects the row to draw.
            g.drawRegionAt(logo, 0, this.logoFrame * 51, 71, 51, 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
        }
        else
        {
            if (this.tick >= 50)
            {
                GameCanvas.drawAnimatedIcon(GameCanvas.halfScreenWidth, GameCanvas.halfScreenHeight, g);
            }
        }
    }

    public final void open()
    {
        super.open();
    }

    public final void onOpen()
    {
        // Returning here also skips the tick increment, so blinking pauses the whole sequence.
        if(PopupMenu.isBlinking()) return;

        // the logo animates in until tick 50, then back out
        if (showingLogo)
        {
            if(tick < 50)
            {
                logoFrame++;
                if (logoFrame > 4) logoFrame = 4;
            }
            else
            {
                logoFrame--;
                // Frames reach 4 by tick 4 and then drop from tick 50. At tick 54 the frame would
                // go to -1, so it clamps to 0 and hides the logo.
                if (logoFrame < 0) {logoFrame = 0; showingLogo = false;}
            }
        }
            
        if (needsInit)
        {
            if (this.tick == 0)
            {
                GameCanvas.initManagers();
                this.needsInit = false;
                this.showingLogo = true;
            }
        }
        else
        {
            if(this.tick == 55)
            {
                // Moving tick past 55 makes this branch run once, since the increment below stops
                // at 56.
                this.tick = 56;
                logo = null;

                // A stored -1 means no saved choice, so the first server is used and its index is
                // saved.
                if (EffectData.loadByte("svselect") == -1)
                {
                    GameState.loadServers();

                    int si = GameState.selectedIndex = 0;

                    MyMidlet.serverName = GameState.serverNames[si];
                    MyMidlet.serverUrl = GameState.serverUrls[si];
                    LoginScreen.versionText = GameState.serverVersions[si];

                    EffectData.saveByte("svselect", GameState.selectedIndex);
                }

                else
                {
                    GameState.loadServers();
                    int si = GameState.selectedIndex = EffectData.loadByte("svselect");
                    
                    MyMidlet.serverName = GameState.serverNames[si];
                    MyMidlet.serverUrl = GameState.serverUrls[si];
                    LoginScreen.versionText = GameState.serverVersions[si];
                }

                LoginScreen.ensureSession();
                return;
            }
        }

        if(this.tick < 56) {this.tick++;}
    }

    
    public static void cinitclone() {}


    /**
     * Releases the shared logo image.
     */
    public static void clears() {logo = null;}
}
