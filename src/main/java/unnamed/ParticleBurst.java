package unnamed;

public final class ParticleBurst extends Effect {

    ParticleBurst(ParticleEmitter emitter, Point2 point, int x, int y) {
    }
}
