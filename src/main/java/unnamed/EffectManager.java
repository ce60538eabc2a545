/*
 * Keeps the list of live particles, adds new ones under per-type caps and steps and renders them
 * each frame. addSmoke, addSpark and addParticle append Particle objects to smokes. update steps
 * them in list order, and particles remove themselves through TrainingScreen.menuManager.remove.
 * draw renders each one by its effectType, but it also shortens type 16 beams and removes spent
 * ones, so beams only end while draw keeps running.
 */
package unnamed;

public final class EffectManager
{
    /**
     * Holds every live Particle. The caps in addSmoke and addSpark compare against its size, so
     * all kinds of effect share one budget.
     */
    public ObjectList smokes;
    private boolean spawnLocked;

    public EffectManager()
    {
        this.smokes = new ObjectList("smokes");
        this.spawnLocked = false;
    }

    /**
     * Adds a particle at a position through the float/byte constructor, unless the list is at its
     * cap. With Background.disabled only type 7 gets through. Types 7, 13, 19 and 21 use b2, which
     * is 300, or 10 when ScaledGraphics.scale is 1, and back to 300 for type 7. Every other type
     * uses 30. Example: with scale 1 and 12 particles live, type 19 is dropped and type 0 is
     * added.
     */
    public final void addSmoke(final float n, final float n2, final byte b)
    {
        if(Background.disabled && b != 7)
        {
            return;
        }
        int b2 = 300;
        if(ScaledGraphics.scale == 1)
        {
            b2 = 10;
        }
        if(Background.disabled)
        {
            b2 = 5;
        }
        if(b == 7)
        {
            b2 = 300;
        }
        int n3;
        if(b == 7 || b == 13 || b == 19 || b == 21)
        {
            n3 = 1;
        }
        else
        {
            n3 = 0;
        }
        if(this.smokes.size() < (n3 != 0 ? b2 : 30))
        {
            // Type 4 passes the cap check but is added only when MathUtil.randomInt(2) returns 0,
            // which thins its spawn rate.
            if(b == 4)
            {
                if(MathUtil.randomInt(2) == 0)
                {
                    this.smokes.addElement(new Particle(n, n2, b));
                    return;
                }
            }
            else
            {
                this.smokes.addElement(new Particle(n, n2, b));
            }
        }
    }

    /**
     * With five int arguments Java picks the (float, float, float, float, int) constructor,
     * because int does not narrow to byte. So this always adds a type 16 beam from (n, n2) to (n3,
     * n4) with variant n5, and no cap applies.
     */
    public final void addParticle(final int n, final int n2, final int n3, final int n4, final int n5)
    {
        this.smokes.addElement(new Particle(n, n2, n3, n4, n5));
    }

    /**
     * Adds a moving particle with position (n, n2) and velocity (n3, n4). Nothing is added while
     * Background.disabled. Type 10 is always added; every other type is added only while fewer
     * than 40 particles are live.
     */
    public final void addSpark(final int n, final int n2, final int n3, final int n4, final byte b)
    {
        if(Background.disabled)
        {
            return;
        }
        byte b2 = 40;
        if(Background.disabled)
        {
            b2 = 10;
        }
        if(b == 10)
        {
            this.smokes.addElement(new Particle(n, n2, n3, n4, b));
            return;
        }
        if(b == 6 || b == 8 || b == 9 || b == 12)
        {
            if(this.smokes.size() < b2)
            {
                this.smokes.addElement(new Particle(n, n2, n3, n4, b));
            }
            return;
        }
        if(this.smokes.size() < b2)
        {
            this.smokes.addElement(new Particle(n, n2, n3, n4, b));
        }
    }

    /**
     * A particle's update may call TrainingScreen.menuManager.remove on itself, which changes
     * smokes.size() while this loop runs.
     */
    public final void update()
    {
        for(int i = 0; i < this.smokes.size(); ++i)
        {
            ((Particle)this.smokes.elementAt(i)).update();
        }
    }

    /**
     * Sprite types draw their current frame with anchor argument 3 (33 for type 22). Types 2 and
     * 20 draw one image, 4, 5 and 18 draw puff circles, and 16 draws a beam. Any other type draws
     * nothing.
     */
    public final void draw(final ScaledGraphics scaledGraphics)
    {
        for(int i = 0; i < this.smokes.size(); ++i)
        {
            switch(((Particle)this.smokes.elementAt(i)).effectType)
            {
            case 0:
            case 1:
            case 7:
            case 13:
            case 15:
            case 19:
            case 21:
                ((Particle)this.smokes.elementAt(i)).sprite.drawFrameAt(((Particle)this.smokes.elementAt(i)).frame, ((Particle)this.smokes.elementAt(i)).posX, ((Particle)this.smokes.elementAt(i)).posY, 0, 3, scaledGraphics, false);
                break;

            case 2:
                scaledGraphics.drawImageAt(((Particle)this.smokes.elementAt(i)).image, ((Particle)this.smokes.elementAt(i)).posX, ((Particle)this.smokes.elementAt(i)).posY, 3);
                break;

            case 3:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 17:
                ((Particle)this.smokes.elementAt(i)).sprite.drawFrameAt(((Particle)this.smokes.elementAt(i)).frame, ((Particle)this.smokes.elementAt(i)).posX, ((Particle)this.smokes.elementAt(i)).posY, 0, 3, scaledGraphics, false);
                break;

            case 22:
                ((Particle)this.smokes.elementAt(i)).sprite.drawFrameAt(((Particle)this.smokes.elementAt(i)).frame, ((Particle)this.smokes.elementAt(i)).posX, ((Particle)this.smokes.elementAt(i)).posY, 0, 33, scaledGraphics, false);
                break;

            // Each puff is a filled circle centred on (partXs[j], partYs[j]) with diameter
            // partSizes[j]. Its gray comes from MathUtil.randomRange(life - 20, life), so it
            // flickers and brightens as update raises life. It starts at life 25, which gives
            // about 5 to 25.
            case 4:
            case 5:
                for(int j = 0; j < ((Particle)this.smokes.elementAt(i)).partCount; ++j)
                {
                    final int randomRange = MathUtil.randomRange(((Particle)this.smokes.elementAt(i)).life - 20, ((Particle)this.smokes.elementAt(i)).life);
                    scaledGraphics.setColorRgb(randomRange, randomRange, randomRange);
                    scaledGraphics.fillArc(((Particle)this.smokes.elementAt(i)).partXs[j] - ((Particle)this.smokes.elementAt(i)).partSizes[j] / 2, ((Particle)this.smokes.elementAt(i)).partYs[j] - ((Particle)this.smokes.elementAt(i)).partSizes[j] / 2, ((Particle)this.smokes.elementAt(i)).partSizes[j], ((Particle)this.smokes.elementAt(i)).partSizes[j], 0, 360);
                }
                break;

            // Type 18 puffs ignore life and flicker between gray 190 and 200.
            case 18:
                for(int j = 0; j < ((Particle)this.smokes.elementAt(i)).partCount; ++j)
                {
                    final int randomRange = MathUtil.randomRange(190, 200);
                    scaledGraphics.setColorRgb(randomRange, randomRange, randomRange);
                    scaledGraphics.fillArc(((Particle)this.smokes.elementAt(i)).partXs[j] - ((Particle)this.smokes.elementAt(i)).partSizes[j] / 2, ((Particle)this.smokes.elementAt(i)).partYs[j] - ((Particle)this.smokes.elementAt(i)).partSizes[j] / 2, ((Particle)this.smokes.elementAt(i)).partSizes[j], ((Particle)this.smokes.elementAt(i)).partSizes[j], 0, 360);
                }
                break;

            case 16:
                if(((Particle)this.smokes.elementAt(i)).beamActive)
                {
                    // Draws beamLength parallel lines, each from startX - beamLength/2 + k at
                    // startY to posX - beamLength/2 + k at posY. The middle lines take the core
                    // colour, the rest the variant colour; with length 25 the middle is k 7 to 17.
                    for(int k = 0; k < ((Particle)this.smokes.elementAt(i)).beamLength; ++k)
                    {
                        if(k < ((Particle)this.smokes.elementAt(i)).beamLength / 2 + ((Particle)this.smokes.elementAt(i)).beamLength / 4 && k > ((Particle)this.smokes.elementAt(i)).beamLength / 2 - ((Particle)this.smokes.elementAt(i)).beamLength / 4)
                        {
                            scaledGraphics.setColor(16777215);
                        }
                        else
                        {
                            if(((Particle)this.smokes.elementAt(i)).variant == 1)
                            {
                                scaledGraphics.setColor(718162);
                            }
                            if(((Particle)this.smokes.elementAt(i)).variant == 0)
                            {
                                scaledGraphics.setColor(16729670);
                            }
                        }
                        scaledGraphics.drawLine(((Particle)this.smokes.elementAt(i)).startX - ((Particle)this.smokes.elementAt(i)).beamLength / 2 + k, ((Particle)this.smokes.elementAt(i)).startY, (int)((Particle)this.smokes.elementAt(i)).posX - ((Particle)this.smokes.elementAt(i)).beamLength / 2 + k, (int)((Particle)this.smokes.elementAt(i)).posY);
                    }
                    // Each draw removes one line, so variant 0 lasts 25 draws and variant 1 lasts
                    // 15. At zero the beam is deactivated and removed.
                    final Particle particle = (Particle)this.smokes.elementAt(i);
                    --particle.beamLength;
                    if(((Particle)this.smokes.elementAt(i)).beamLength == 0)
                    {
                        ((Particle)this.smokes.elementAt(i)).beamActive = false;
                        TrainingScreen.menuManager.remove(this.smokes.elementAt(i));
                    }
                }
                break;

            case 20:
                scaledGraphics.drawImageAt(Particle.starImage, ((Particle)this.smokes.elementAt(i)).posX, ((Particle)this.smokes.elementAt(i)).posY, 3);
                break;

            default:
                break;
            }
        }
    }

    public final void remove(final Object o)
    {
        this.smokes.removeElement(o);
    }
}
