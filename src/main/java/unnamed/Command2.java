/*
 * Base for popups: subclasses paint themselves, and show() pushes this popup onto
 * GameCanvas.popupStack.
 */
package unnamed;

import selnoVo.GameCanvas;

public abstract class Command2
{
    public abstract void paint(ScaledGraphics scaledgraphics);

    public void update()
    {
    }

    public void show()
    {
        GameCanvas.popupStack.addElement(this);
    }
}
