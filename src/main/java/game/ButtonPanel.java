/*
 * Draws up to three soft-key buttons along the bottom of the screen, one per slot: left, middle,
 * right. With no pointer and scale 1, a top bar is drawn and each item appears as a bare icon.
 * Otherwise an item with positive x and y draws itself, and any other item gets a 76-pixel button
 * image with its icon centred on it. A slot's button uses the alternate images when
 * PopupMenu.focusIndex equals that slot's index (0, 1 or 2). Null items, and items whose icon has
 * no positive width, are skipped.
 */
package game;

import game.selnoVo.GameCanvas;

public final class ButtonPanel
{
    public static int iconId;

    public static void initStatics()
    {
        iconId = 24;
    }

    public static void drawButtons(ScaledGraphics g, MenuItem left, MenuItem mid, MenuItem right)
    {
        if(!GameCanvas.hasPointer && ScaledGraphics.scale == 1)
            PopupMenu.drawTopBar(g);
        Font f = Font.regular;
        if(left != null)
        {
            // The width is used only as a gate: an icon whose width is zero or less draws nothing
            // for this slot.
            int tw = f.getIconWidth(left.iconId);
            if(tw > 0)
                if(!GameCanvas.hasPointer && ScaledGraphics.scale == 1)
                {
                    f.drawIcon(g, left.iconId, 5, (GameCanvas.screenHeight - PopupMenu.buttonHeight + 5) + 1, 0);
                } else
                {
                    // Positive x and y mean the owner placed the item, so it draws itself;
                    // otherwise a default button is drawn at the left edge.
                    if(left.x > 0 && left.y > 0)
                    {
                        left.draw(g);
                    } else
                    {
                        if(PopupMenu.focusIndex == 0)
                            MenuItem.drawButton(PopupMenu.altButtonLeftImage, PopupMenu.altButtonMidImage, PopupMenu.altButtonRightImage, 1.0F, (GameCanvas.screenHeight - PopupMenu.buttonHeight) - 1, 76, g);
                        else
                            MenuItem.drawButton(PopupMenu.buttonLeftImage, PopupMenu.buttonMidImage, PopupMenu.buttonRightImage, 1.0F, (GameCanvas.screenHeight - PopupMenu.buttonHeight) - 1, 76, g);
                        // The icon sits 6 pixels below the button top, so screenHeight 320 and
                        // buttonHeight 30 put the button at 289 and the icon at 296; x 38 is the
                        // button's middle.
                        f.drawIcon(g, left.iconId, 38, (GameCanvas.screenHeight - PopupMenu.buttonHeight + 5) + 1, 2);
                    }
                }
        }
        if(mid != null)
        {
            int tw = f.getIconWidth(mid.iconId);
            if(tw > 0)
                if((GameCanvas.hasPointer || ScaledGraphics.scale != 1) && (mid.x <= 0 || mid.y <= 0))
                {
                    if(PopupMenu.focusIndex == 1)
                        MenuItem.drawButton(PopupMenu.altButtonLeftImage, PopupMenu.altButtonMidImage, PopupMenu.altButtonRightImage, GameCanvas.halfScreenWidth - 38, (GameCanvas.screenHeight - PopupMenu.buttonHeight) - 1, 76, g);
                    else
                        MenuItem.drawButton(PopupMenu.buttonLeftImage, PopupMenu.buttonMidImage, PopupMenu.buttonRightImage, GameCanvas.halfScreenWidth - 38, (GameCanvas.screenHeight - PopupMenu.buttonHeight) - 1, 76, g);
                    f.drawIcon(g, mid.iconId, GameCanvas.halfScreenWidth, (GameCanvas.screenHeight - PopupMenu.buttonHeight + 5) + 1, 2);
                } else
                {
                    // This branch runs either in key-only mode, where the icon is drawn bare at
                    // the centre, or when the item has a position and draws itself.
                    if((GameCanvas.hasPointer || ScaledGraphics.scale != 1) && mid.x > 0 && mid.y > 0)
                        mid.draw(g);
                    else
                        f.drawIcon(g, mid.iconId, GameCanvas.halfScreenWidth, (GameCanvas.screenHeight - PopupMenu.buttonHeight + 5) + 1, 2);
                }
        }
        if(right != null)
        {
            int tw = f.getIconWidth(right.iconId);
            if(tw > 0)
                if(!GameCanvas.hasPointer && ScaledGraphics.scale == 1)
                {
                    f.drawIcon(g, right.iconId, GameCanvas.screenWidth - 5, (GameCanvas.screenHeight - PopupMenu.buttonHeight + 5) + 1, 1);
                } else
                {
                    if(right.x > 0 && right.y > 0)
                    {
                        right.draw(g);
                    } else
                    {
                        // The right button starts 77 pixels from the right edge, so at width 240
                        // it spans 163 to 239 and its icon sits at 202.
                        if(PopupMenu.focusIndex == 2)
                            MenuItem.drawButton(PopupMenu.altButtonLeftImage, PopupMenu.altButtonMidImage, PopupMenu.altButtonRightImage, GameCanvas.screenWidth - 77, (GameCanvas.screenHeight - PopupMenu.buttonHeight) - 1, 76, g);
                        else
                            MenuItem.drawButton(PopupMenu.buttonLeftImage, PopupMenu.buttonMidImage, PopupMenu.buttonRightImage, GameCanvas.screenWidth - 77, (GameCanvas.screenHeight - PopupMenu.buttonHeight) - 1, 76, g);
                        f.drawIcon(g, right.iconId, GameCanvas.screenWidth - 38, (GameCanvas.screenHeight - PopupMenu.buttonHeight + 5) + 1, 2);
                    }
                }
        }
    }

    public static void resetStatics()
    {
        iconId = 0;
    }

    static 
    {
        // This runs at class load, so iconId is 24 before any use; resetStatics sets it back to 0.
        Static.regClass(24);
        initStatics();
    }
}
