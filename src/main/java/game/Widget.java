package game;

import game.selnoVo.GameCanvas;

public abstract class Widget
{
    public abstract void draw(ScaledGraphics scaledgraphics);

    public void update()
    {
    }

    public void show()
    {
        GameCanvas.popupList.addElement(this);
    }
}
