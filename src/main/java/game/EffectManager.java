/*
 * Owns the live effect list: spawn methods add Effect3 instances under shared count caps,
 * updateAll ticks each one, drawAll renders by type and removeEffect takes one out. Effects remove
 * themselves and check the list size through TrainingScreen.hudLayer, so that field has to refer
 * to this manager. Type 16 beams age during drawing rather than during update.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class EffectManager {

    /**
     * Live effects in update and draw order; Effect3 reads its size to retire landed rocks early.
     */
    public MenuList smokes;
    private boolean enabled;


    public EffectManager() {
        smokes = new MenuList("smokes");
        enabled = false;
    }

    /**
     * With Background.disabled only type 7 spawns. Type 7 may grow the list to 300 entries, types
     * 13, 19 and 21 to 300 (or 10 when ScaledGraphics.scale is 1), and any other type only while
     * fewer than 30 effects of any type exist. Type 4 is added only when MathUtil.randomInt(2)
     * returns 0.
     */
    public final void spawnSmoke(float x, float y, byte what) {
        if (Background.disabled && what != 7) {
            return;
        }
        int maxSmokes = 300;
        if (ScaledGraphics.scale == 1) {
            maxSmokes = 10;
        }
        if (Background.disabled) {
            maxSmokes = 5;
        }
        if (what == 7) {
            maxSmokes = 300;
        }

        if (smokes.size() < (what == 7 || what == 13 || what == 19 || what == 21 ? maxSmokes : 30)) {
            if (what == 4) {
                if (MathUtil.randomInt(2) == 0) {
                    smokes.addElement(new Effect3(x, y, what));
                }

                return;
            }
            smokes.addElement(new Effect3(x, y, what));
        }
    }

    /**
     * Because kind is an int, Java resolves this call to the float beam constructor rather than
     * the byte one. It therefore always adds an uncapped type-16 beam from (x, y) to (stx, sty).
     */
    public final void addEffect(int x, int y, int stx, int sty, int kind) {

        smokes.addElement(new Effect3(x, y, stx, sty, kind));

    }

    /**
     * The byte kind selects the velocity constructor, so stx and sty become the starting velocity.
     * Nothing spawns with Background.disabled; type 10 ignores the cap, and any other kind needs
     * fewer than 40 live effects.
     */
    public final void addEffectLimited(int x, int y, int stx, int sty, byte kind) {

        if (Background.disabled) {
            return;
        }

        int maxSmokes;
        if (Background.disabled) {
            maxSmokes = 10;
        } else {
            maxSmokes = 40;
        }

        if (kind == 10) {
            smokes.addElement(new Effect3(x, y, stx, sty, kind));
            return;
        }


        if (kind == 6 || kind == 8
                || kind == 9 || kind == 12) {

            if (smokes.size() < maxSmokes) {
                smokes.addElement(new Effect3(x, y, stx, sty, kind));
            }

        } else {
            if (smokes.size() < maxSmokes) {
                smokes.addElement(new Effect3(x, y, stx, sty, kind));
            }
        }
    }

    /**
     * Ticks each effect once in list order; size is re-read on every pass because updates can
     * remove entries.
     */
    public final void updateAll() {
        for (int i = 0; i < smokes.size(); i++) {
            ((Effect3) smokes.elementAt(i)).update();


        }
    }

    /**
     * Draws each effect by type: sprite types as their current tile centred on (x, y), type 22
     * anchored at its bottom, types 2 and 20 as single images, clouds as filled circles and type
     * 16 as a beam.
     */
    public final void drawAll(ScaledGraphics g) {
        for (int i = 0; i < smokes.size(); i++) {
            Effect3 s = ((Effect3) smokes.elementAt(i));

            switch (s.type) {
                case 0:
                case 1:
                case 7:
                case 13:
                case 15:
                case 19:
                case 21:
                case 3:

                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                    s.sprite.drawTileAt(s.frame, ((s.x)), (s.y), 0, Graphics.VCENTER | Graphics.HCENTER, g, false);
                    break;
                case 17:
                    s.sprite.drawTileAt(s.frame, ((s.x)), ((s.y)), 0, Graphics.VCENTER | Graphics.HCENTER, g, false);
                    break;
                case 2:
                    g.drawImageAt(s.image, ((s.x)), ((s.y)), Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 20:
                    g.drawImageAt(Effect3.imgStar, ((s.x)), ((s.y)), Graphics.VCENTER | Graphics.HCENTER);
                    break;
                case 22:
                    s.sprite.drawTileAt(s.frame, ((s.x)), ((s.y)), 0, Graphics.BOTTOM | Graphics.HCENTER, g, false);
                    break;
                case 4:
                case 5:
                    for (int j = 0; j < s.partCount; j++) {
                        // Shade flickers each draw between alpha-20 and alpha, so the grey
                        // particles lighten as alpha rises.
                        int shade = MathUtil.randomRange(s.alpha - 20, s.alpha);
                        g.setColorRgb(shade, shade, shade);
                        g.fillArc(s.partX[j] - s.partSize[j] / 2, s.partY[j] - s.partSize[j] / 2, s.partSize[j], s.partSize[j], 0, 360);
                    }
                    break;
                case 18:
                    for (int j = 0; j < s.partCount; j++) {
                        // Type 18 clouds ignore alpha and stay light grey at 190 to 200.
                        int shade = MathUtil.randomRange(190, 200);
                        g.setColorRgb(shade, shade, shade);
                        g.fillArc(s.partX[j] - s.partSize[j] / 2, s.partY[j] - s.partSize[j] / 2, s.partSize[j], s.partSize[j], 0, 360);
                    }
                    break;


                case 16:
                    if (s.visible) {
                       
                        // A beam is lifeCount parallel lines one pixel apart, with the middle half
                        // white and the outer lines coloured by kind. With lifeCount 25: 25/2=12
                        // and 25/4=6, so lines j 7 to 17 are white.
                        for (int j = 0; j < s.lifeCount; j++) {
                            
                            if (j < s.lifeCount / 2 + s.lifeCount / 4 && j > s.lifeCount / 2 - s.lifeCount / 4) {
                                g.setColor(0xffffff);
                            } else {
                                if (s.kind == 1) {
                                    g.setColor(0x0AF552);
                                }
                                if (s.kind == 0) {
                                    g.setColor(0xFF4646);
                                }
                            }
                           
                            g.drawLine(s.startX - s.lifeCount / 2 + j, s.startY, (int)s.x - s.lifeCount / 2 + j, (int)s.y);
                           
                        }
                        // Drawing, not update, ages the beam: it shrinks by one line each draw and
                        // is removed when lifeCount reaches zero.
                        s.lifeCount--;
                        
                        if (s.lifeCount == 0) {
                            s.visible = false;
                            TrainingScreen.hudLayer.removeEffect(s);
                        }
                    }
                    break;
                default:
                    break;


            }


        }
    }

    public final void removeEffect(Object s) {
        smokes.removeElement(s);
    }
}
