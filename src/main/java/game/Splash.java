/*
 * Menu subclass built from a particle, a point and a base position; its constructor body is empty.
 */
package game;

public final class Splash extends MenuBase {

    Splash(Particles particle, Point2 point, int baseX, int baseY) {
    }
}
