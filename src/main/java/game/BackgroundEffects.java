/*
 * Keeps a static list of background effects that the static initializer and cinitclone create,
 * clears drops and drawEffects walks; preload and unload do nothing.
 */
package game;

public final class BackgroundEffects {

    static {
        Static.regClass(0);
        cinitclone();
    }

    private static MenuList bgEffect;

    public static void cinitclone() {
        bgEffect = new MenuList("bgEff");
    }

    public static void preload() {
    }

    public static void unload() {
    }

    public static void drawEffects(ScaledGraphics g) {
        // Each entry resets the translation once, so an empty list leaves it as it was.
        for (int i = 0; i < bgEffect.size(); i++) {
            BackgroundEffects effect = (BackgroundEffects) bgEffect.elementAt(i);
            // resets the translation back to the origin
            g.translate(-g.getOriginX(), -g.getOriginY());
        }
    }

    public static void clears() {
        bgEffect = null;
    }
}
