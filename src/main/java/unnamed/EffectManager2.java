/*
 * Keeps one static list of effect players that addEffect fills unless backgrounds are disabled,
 * updateAll advances each tick, and two passes paint. drawBack paints entries whose speed is 0 and
 * offsets them by the camera, with the vertical camera offset right-shifted by an amount chosen
 * from the background id. drawFront paints entries whose speed is 3 at their raw coordinates. Both
 * passes skip inactive players and effects with no image. clears sets the list to null, so
 * cinitclone must run again before any other call.
 */
package unnamed;

public final class EffectManager2 {

  public static ObjectList effects;

  static {

    Static.regClass(35);
    cinitclone();

  }

  public static void cinitclone() {

    effects = new ObjectList("vEff");

  }

  public static void addEffect(EffectPlayer effectPlayer) {

    if (Background.disabled) {
      return;
    }

    effects.addElement(effectPlayer);

  }

  public static void drawBack(ScaledGraphics graphics) {

    for (int i = 0; i < effects.size(); i++) {

      EffectPlayer effectPlayer = (EffectPlayer) effects.elementAt(i);

      if (effectPlayer.speed == 0) {

        EffectPlayer player = (EffectPlayer) effects.elementAt(i);
        ScaledGraphics g = graphics;
        EffectPlayer ep = player;

        if (ep.isActive()) {

          // Parallax divisor for the camera's vertical offset, per background
          int shiftY = 1;

          // Example: with bgId 14 and cameraY 90, a shift of 3 gives 90 >> 3 = 11, so the effect
          // moves only 11 pixels. Ids not listed keep a shift of 1, which halves the offset.
          switch (Background.bgId) {

            case 6:
              shiftY = 2;
              break;
            case 14:
            case 15:
              shiftY = 3;
              break;
            case 2:
              shiftY = 4;
              break;

          }

          if (EffectPlayer.findEffect(ep.effectId).image != null) {

            EffectPlayer.findEffect(ep.effectId).draw(g, ep.currentFrame,
                ep.x - Camera.cameraX, ep.y - (Camera.cameraY >> shiftY),
                ep.pauseFrames);

          }

        }

      }

    }

  }

  public static void drawFront(ScaledGraphics graphics) {

    for (int i = 0; i < effects.size(); i++) {

      EffectPlayer effectPlayer = (EffectPlayer) effects.elementAt(i);

      if (effectPlayer.speed == 3) {

        EffectPlayer player = (EffectPlayer) effects.elementAt(i);
        ScaledGraphics g = graphics;
        EffectPlayer ep = player;

        if (ep.isActive()) {

          if (EffectPlayer.findEffect(ep.effectId).image != null) {

            EffectPlayer.findEffect(ep.effectId).draw(g, ep.currentFrame, ep.x,
                ep.y, ep.pauseFrames);

          }

        }

      }

    }

  }

  public static void updateAll() {

    for (int i = 0; i < effects.size(); i++) {
      ((EffectPlayer) effects.elementAt(i)).update();
    }

  }

  public static void clears() {

    effects = null;

  }

}
