package game;

public final class Track {

    public int pos;
    public int min;
    public int max;

    // The owner and the fourth argument are not stored
    public Track(Monster owner, int pos, int min, int x2, int max) {
        this.pos = pos;
        this.min = min;
        this.max = max;
    }
}
