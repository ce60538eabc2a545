/*
 * Plays one animated effect at x,y by stepping through the frame sequence of a shared
 * EffectResource. The resources sit in a static cache keyed by effect id. The constructor makes
 * sure the id is cached, loading it from the classpath or asking the server for it. Each update
 * call then advances one step and, at the end of the sequence, restarts, pauses or removes the
 * player from EffectManager2.effects as loopCount and loopsLeft direct.
 */
package unnamed;

import selnoVo.GameCanvas;
import java.io.DataInputStream;
import java.io.InputStream;

public final class EffectPlayer
{
  public int effectId;
  private int spriteIndex;
  private int lastLayer;
    private int lastPart;
    private int frameIndex;
  public int currentFrame;
  public int x;
  public int y;
    private int loopsLeft;
    private int loopCount;
    private int loopCounter;
    private boolean active = true;
  public int speed;
    /**
     * Cached resources, oldest first; findEffect returns the first entry whose id matches.
     */
    private static ObjectList effectList;
  public int pauseFrames = 0;
    private static ObjectList lastEffects;
    private static ObjectList newEffects;
    private boolean started = false;

    static {
        Static.regClass(0x2C);
        EffectPlayer.cinitclone();
    }

    public static void cinitclone()
    {
        EffectPlayer.effectList = new ObjectList("vEffData");
        EffectPlayer.lastEffects = new ObjectList("lastEff");
        EffectPlayer.newEffects = new ObjectList("newEff");
    }

    /**
     * New entries go at the end, so index 0 is always the oldest; adding an eleventh entry leaves
     * six.
     */
    private static void addEffect(EffectResource effect)
    {
        EffectPlayer.effectList.addElement(effect);
        // keep the cache small: drop the five oldest entries once it grows past ten
        if (EffectPlayer.effectList.size() > 10) {
            for (int i = 0; i < 5; i++) {
                EffectPlayer.effectList.removeElementAt(0);
            }
        }
    }

    public static EffectResource findEffect(int id)
    {
        for (int i = 0; i < EffectPlayer.effectList.size(); i++) {
            EffectResource effect = (EffectResource)EffectPlayer.effectList.elementAt(i);
            if (effect.id != id) continue;
            return effect;
        }
        return null;
    }

    /**
     * A resource is cached even when the data file is absent, so the server is asked only once per
     * id while it stays cached; until that resource has an image, update returns early.
     */
    public EffectPlayer(int id, int x, int y, int direction, int loopCount, int loopsLeft)
  {
        this.x = x;
        this.y = y;
        this.effectId = id;
        this.speed = 3;
        this.loopsLeft = loopsLeft;
        this.loopCount = loopCount;
        if (EffectPlayer.findEffect(id) == null) {
            EffectResource effect = new EffectResource();
            effect.id = id;
            String resourcePath = new StringBuffer("/effect/").append(id).append("/data").toString();
            // This stream only tests that the data file exists; loadResource opens its own stream
            // to read it.
            InputStream resourceStream = EffectResource.openResource(resourcePath);
            if (resourceStream != null) {
                this.loadResource(effect, resourcePath);
                effect.image = GameCanvas.loadImageDirect(new StringBuffer("/effect/").append(id).append("/x").append(ScaledGraphics.scale).append(".png").toString());
            } else {
                ServerCommands.getInstance().sendRequestDetail((short)id);
            }
            EffectPlayer.addEffect(effect);
            EffectPlayer.lastEffects.addElement(new StringBuffer().append(id).toString());
        }
    this.lastLayer = -1;
    this.lastPart = -1;
    this.spriteIndex = 0;
    // newEffects holds each id once, as a decimal string, because it is added only when
    // containsEffect finds no equal string.
    if (!EffectPlayer.containsEffect(new StringBuffer().append(id).toString())) {
            EffectPlayer.newEffects.addElement(new StringBuffer().append(id).toString());
        }
    }

    private void loadResource(EffectResource effect, String resourcePath)
  {
        InputStream resourceInput = EffectResource.openResource(resourcePath);
    try {
            effect.load(new DataInputStream(resourceInput));
        } catch (Exception ex) {}
    }

    private static boolean containsEffect(String effectId)
  {
        for (int i = 0; i < EffectPlayer.newEffects.size(); i++) {
            String id = (String)EffectPlayer.newEffects.elementAt(i);
            if (id.equals(effectId)) {
                return true;
            }
        }
    return false;
    }

    public final boolean isActive()
  {
    if (!this.active) {
      return false;
        }
    return true;
    }

    /**
     * frameIndex is advanced before it is read and stops at frameIndices.length, where
     * currentFrame keeps the last entry. Example with four entries, loopCount 2, loopsLeft -1:
     * frameIndex goes 1, 2, 3, and the call reaching 3 counts one end hit. The next call moves it
     * to 4 and counts a second, so loopCounter reaches 2 and frameIndex returns to 0.
     */
    public final void update()
  {
    if (BaseScreen.isBlinking()) {
      return;
        }
    if (EffectPlayer.findEffect(this.effectId).image == null) {
      return;
        }
    if (EffectPlayer.findEffect(this.effectId).frameIndices != null)
    {
      if (!this.started)
      {
        this.started = true;
        EffectPlayer.findEffect(this.effectId);
      }
      if (this.frameIndex < EffectPlayer.findEffect(this.effectId).frameIndices.length) {
        this.frameIndex += 1;
        }
      if (this.frameIndex <= EffectPlayer.findEffect(this.effectId).frameIndices.length - 1) {
        this.currentFrame = EffectPlayer.findEffect(this.effectId).frameIndices[this.frameIndex];
        }
    }
    if (EffectPlayer.findEffect(this.effectId).frameIndices != null && this.frameIndex >= EffectPlayer.findEffect(this.effectId).frameIndices.length - 1)
    {
      // loopCount -1 removes the player at its first end hit; the rest of this call still runs.
      if (this.loopCount == -1) {
        EffectManager2.effects.removeElement(this);
        }
      if (this.loopsLeft == -1)
      {
        this.loopCounter += 1;
        if (this.loopCounter == this.loopCount)
        {
          this.loopCounter = 0;
          this.frameIndex = 0;
          if (this.loopCount > 1)
          {
            this.pauseFrames = MathUtil.randomRange(0, 2);
            return;
          }
        }
      }
      else
      {
          this.loopCounter += 1;
          if (this.loopCounter == this.loopCount)
          {
            this.loopCounter = 0;
            // With a finite loopsLeft, each full set of loopCount end hits uses one repeat;
            // loopsLeft 3 removes the player on the third set.
            this.loopsLeft -= 1;
            this.frameIndex = 0;
            if (this.loopsLeft == 0) {
              EffectManager2.effects.removeElement(this);
                        } else {
              return;
                        }
                    }
                }
            }
    else
            {
      this.active = true;
            }
        }

    /**
     * cinitclone must recreate the lists before findEffect or the constructor is used again.
     */
    public static void clears()
  {
    EffectPlayer.effectList = null;
    EffectPlayer.lastEffects = null;
    EffectPlayer.newEffects = null;
    }
}
