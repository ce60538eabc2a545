/*
 * Built only within its package, from an emitter, a point and two ints.
 */
package unnamed;

public final class ParticleBurst {

    ParticleBurst(ParticleEmitter emitter, Point2 point, int x, int y) {
    }
}
