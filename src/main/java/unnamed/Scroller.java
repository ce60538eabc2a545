/*
 * Turns pointer drags inside a rectangular view into a scroll offset along one axis, with
 * rubber-band overshoot, flick momentum and cell selection by tap or hold. update reads the shared
 * pointer state of GameCanvas each frame: when horizontal is true, pointer Y drives posX;
 * otherwise pointer X drives posY. It moves both the target offset (posX or posY) and the
 * displayed offset (savedX or savedY). applyMomentum is meant to run after it; it advances any
 * fling and eases the displayed offset toward the target. Each press resets target to -1, and a
 * tap or hold writes the chosen cell index into it.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class Scroller
{
    /**
     * Target scroll offset in horizontal mode, kept within 0..maxX by every writer.
     */
    public int posX;
    private int posY;
    private int savedY;
    /**
     * Displayed offset. While dragging it follows the pointer unclamped and can pass 0 or maxX;
     * applyMomentum eases it back toward posX.
     */
    public int savedX;
    private int velX;
    private int velY;
    /**
     * Sixteenths left over from easing savedX, carried between calls so even a one-unit gap
     * eventually closes.
     */
    private int accX;
    private int accY;
    /**
     * baseX, baseY, viewWidth and viewHeight form the hit box for starting a drag. baseX and baseY
     * are also subtracted from the pointer to get a position inside the view.
     */
    public int baseX;
    public int baseY;
    public int viewWidth;
    public int viewHeight;
    public int maxX;
    public int maxY;
    /**
     * update calls since the press. More than 5 distinguishes a hold from a tap.
     */
    private int frames;
    /**
     * Pointer coordinate on the driving axis at press time.
     */
    private int lastEvent;
    /**
     * Last three pointer coordinates on the driving axis, newest at index 0.
     */
    private int history[] = new int[3];
    public boolean dragging;
    /**
     * True when the press stopped a running fling. Such a press can still drag, but it never
     * selects a cell or starts a new fling.
     */
    private boolean wasFlinging;
    /**
     * Momentum in hundredths. applyMomentum moves the offset by flingSpeed / 100 per call.
     */
    private int flingSpeed;
    public int target;
    public int cellSize;
    public int columns;
    public boolean horizontal;
    /**
     * Set on release after a hold or a drag. Only the horizontal branch of update sets or clears
     * it.
     */
    public boolean moved;

    public Scroller()
    {
        horizontal = true;
    }

    public final void update()
    {
        if(horizontal)
        {
            Scroller s = this;
            int sx1 = s.baseX;
            int sy1 = s.baseY;
            int sx2 = s.viewWidth;
            int sy2 = s.viewHeight;
            if(GameCanvas.pointerPressed)
            {
                s.moved = false;
                // Filling the history with the press point makes the first drag frame's delta
                // zero.
                if(!s.dragging && GameCanvas.isPointerInside(sx1, sy1, sx2, sy2))
                {
                    for(int i = 0; i < s.history.length; i++)
                        s.history[i] = GameCanvas.pointerY;

                    s.lastEvent = GameCanvas.pointerY;
                    s.dragging = true;
                    s.target = -1;
                    s.wasFlinging = s.flingSpeed != 0;
                    s.flingSpeed = 0;
                } else
                if(s.dragging)
                {
                    s.frames++;
                    // A pointer held for more than 5 frames, sitting at its press coordinate,
                    // selects the cell under it.
                    if(s.frames > 5 && s.lastEvent == GameCanvas.pointerY && !s.wasFlinging)
                    {
                        s.lastEvent = 0xfffffc18;
                        if(s.columns > 1)
                        {
                            // The scroll-axis position plus posX, divided by cellSize, gives a
                            // line index; the cross axis adds a position within that line of
                            // columns cells. With one column, posX 100, pointerY 70, baseY 20 and
                            // cellSize 50 give (100+70-20)/50 = 3.
                            int col = (s.posX + GameCanvas.pointerY - sy1) / s.cellSize;
                            int row = (s.posY + GameCanvas.pointerX - sx1) / s.cellSize;
                            s.target = col * s.columns + row;
                        } else
                        {
                            s.target = (s.posX + GameCanvas.pointerY - sy1) / s.cellSize;
                        }
                    }
                    int delta;
                    // Any movement since the last frame cancels a selection made by holding.
                    if((delta = GameCanvas.pointerY - s.history[0]) != 0 && s.target != -1)
                        s.target = -1;
                    for(int i = s.history.length - 1; i > 0; i--)
                        s.history[i] = s.history[i - 1];

                    s.history[0] = GameCanvas.pointerY;
                    s.posX -= delta;
                    if(s.posX < 0)
                        s.posX = 0;
                    if(s.posX > s.maxX)
                        s.posX = s.maxX;
                    // Once the displayed offset is past either bound, further dragging moves it at
                    // half speed, giving rubber-band resistance, while posX itself stays clamped.
                    if(s.savedX < 0 || s.savedX > s.maxX)
                        delta /= 2;
                    s.savedX -= delta;
                }
            }
            if(GameCanvas.pointerReleased && s.dragging)
            {
                int delta = GameCanvas.pointerY - s.history[0];
                // Consumes the shared release flag so other readers of GameCanvas do not handle
                // this release again.
                GameCanvas.pointerReleased = false;
                // A tap means little movement in the last frame and ending within 20 of the press
                // point. The displayed offset is adopted as posX so the cell is picked against
                // what is shown.
                if(MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerY - s.lastEvent) < 20 && !s.wasFlinging)
                {
                    s.flingSpeed = 0;
                    s.posX = s.savedX;
                    s.lastEvent = 0xfffffc18;
                    if(s.columns > 1)
                    {
                        int col = (s.posX + GameCanvas.pointerY - sy1) / s.cellSize;
                        int row = (s.posY + GameCanvas.pointerX - sx1) / s.cellSize;
                        s.target = col * s.columns + row;
                    } else
                    {
                        s.target = (s.posX + GameCanvas.pointerY - sy1) / s.cellSize;
                    }
                    s.frames = 0;
                } else
                if(s.target != -1 && s.frames > 5)
                {
                    s.frames = 0;
                    s.moved = true;
                } else
                if(s.target == -1 && !s.wasFlinging)
                {
                    s.moved = true;
                    // Released past a bound: posX snaps to it, and applyMomentum then eases the
                    // displayed offset back.
                    if(s.savedX < 0)
                    {
                        s.posX = 0;
                    } else
                    if(s.savedX > s.maxX)
                    {
                        s.posX = s.maxX;
                    } else
                    {
                        // The three differences telescope to pointerY - history[2], the movement
                        // over the last three frames. Only more than 10 either way is a flick,
                        // with a fixed speed: a move from 180 to 200 gives 20, capped to 10, so
                        // flingSpeed is -1000.
                        int sum = (GameCanvas.pointerY - s.history[0] + (s.history[0] - s.history[1]) + (s.history[1] - s.history[2])) * 1;
                        if(sum > 10)
                            sum = 10;
                        else
                        if(sum < -10)
                            sum = -10;
                        else
                            sum = 0;
                        s.flingSpeed = -sum * 100;
                    }
                }
                s.dragging = false;
                s.frames = 0;
                GameCanvas.pointerReleased = false;
            }
            return;
        }
        // Vertical mode mirrors the branch above with pointer X driving posY and maxY,
        // single-column targets, and no change to moved.
        Scroller s = this;
        int sx1 = s.baseX;
        int sy1 = s.baseY;
        int sx2 = s.viewWidth;
        int sy2 = s.viewHeight;
        if(GameCanvas.pointerPressed)
        {
            if(!s.dragging && GameCanvas.isPointerInside(sx1, sy1, sx2, sy2))
            {
                for(int i = 0; i < s.history.length; i++)
                    s.history[i] = GameCanvas.pointerX;

                s.lastEvent = GameCanvas.pointerX;
                s.dragging = true;
                s.target = -1;
                s.wasFlinging = s.flingSpeed != 0;
                s.flingSpeed = 0;
            } else
            if(s.dragging)
            {
                s.frames++;
                if(s.frames > 5 && s.lastEvent == GameCanvas.pointerX && !s.wasFlinging)
                {
                    s.lastEvent = 0xfffffc18;
                    s.target = (s.posY + GameCanvas.pointerX - sx1) / s.cellSize;
                }
                int delta;
                if((delta = GameCanvas.pointerX - s.history[0]) != 0 && s.target != -1)
                    s.target = -1;
                for(int i = s.history.length - 1; i > 0; i--)
                    s.history[i] = s.history[i - 1];

                s.history[0] = GameCanvas.pointerX;
                s.posY -= delta;
                if(s.posY < 0)
                    s.posY = 0;
                if(s.posY > s.maxY)
                    s.posY = s.maxY;
                if(s.savedY < 0 || s.savedY > s.maxY)
                    delta /= 2;
                s.savedY -= delta;
            }
        }
        if(GameCanvas.pointerReleased && s.dragging)
        {
            int delta = GameCanvas.pointerX - s.history[0];
            GameCanvas.pointerReleased = false;
            if(MathUtil.abs(delta) < 20 && MathUtil.abs(GameCanvas.pointerX - s.lastEvent) < 20 && !s.wasFlinging)
            {
                s.flingSpeed = 0;
                s.posY = s.savedY;
                s.lastEvent = 0xfffffc18;
                s.target = (s.posY + GameCanvas.pointerX - sx1) / s.cellSize;
                s.frames = 0;
            } else
            if(s.target != -1 && s.frames > 5)
            {
                s.frames = 0;
            } else
            if(s.target == -1 && !s.wasFlinging)
            {
                if(s.savedY < 0)
                {
                    s.posY = 0;
                } else
                if(s.savedY > s.maxY)
                {
                    s.posY = s.maxY;
                } else
                {
                    int sum = (GameCanvas.pointerX - s.history[0] + (s.history[0] - s.history[1]) + (s.history[1] - s.history[2])) * 1;
                    if(sum > 10)
                        sum = 10;
                    else
                    if(sum < -10)
                        sum = -10;
                    else
                        sum = 0;
                    s.flingSpeed = -sum * 100;
                }
            }
            s.dragging = false;
            s.frames = 0;
            GameCanvas.pointerReleased = false;
        }
        return;
    }

    /**
     * Call once per frame after update. While inside the bounds, a fling keeps the displayed
     * offset equal to the target; at a bound it stops syncing and the easing below takes over.
     */
    public final void applyMomentum()
    {
        if(flingSpeed != 0 && !dragging)
        {
            if(horizontal)
            {
                posX += flingSpeed / 100;
                if(posX < 0)
                    posX = 0;
                else
                if(posX > maxX)
                    posX = maxX;
                else
                    savedX = posX;
            } else
            {
                posY += flingSpeed / 100;
                if(posY < 0)
                    posY = 0;
                else
                if(posY > maxY)
                    posY = maxY;
                else
                    savedY = posY;
            }
            // Speed loses a tenth per call and stops below 100. A flick of 1000 moves 10, 9, 8, 7,
            // and so on for 22 calls, about 81 units in total.
            flingSpeed = flingSpeed * 9 / 10;
            if(flingSpeed < 100 && flingSpeed > -100)
                flingSpeed = 0;
        }
        // ease the displayed offsets toward the target offsets
        if(savedY != posY && !dragging)
        {
            // The gap times 4, counted in sixteenths, closes about a quarter of the gap per call.
            // With posY 100 and savedY 60, velY is 160, so savedY becomes 70 and accY 0. The mask
            // keeps remainders in 0..15 and >> floors, so negative gaps converge too; this easing
            // runs for both axes regardless of horizontal.
            velY = posY - savedY << 2;
            accY += velY;
            savedY += accY >> 4;
            accY &= 0xf;
        }
        if(savedX != posX && !dragging)
        {
            velX = posX - savedX << 2;
            accX += velX;
            savedX += accX >> 4;
            accX &= 0xf;
        }
    }

    /**
     * Sets the target offset so an item starting at offset index is centred in the view, then
     * clamps it. In horizontal mode, index 300, viewHeight 200 and cellSize 40 give posX 220. The
     * displayed offset follows through applyMomentum.
     */
    public final void centerOn(int index)
    {
        if(horizontal)
        {
            posX = index - (viewHeight - cellSize) / 2;
            if(posX < 0)
                posX = 0;
            if(posX > maxX)
                posX = maxX;
        } else
        {
            posY = index - (viewWidth - cellSize) / 2;
            if(posY < 0)
                posY = 0;
            if(posY > maxY)
                posY = maxY;
        }
    }
}
