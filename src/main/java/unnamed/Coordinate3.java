/*
 * Holds integer x, y, z; the constructor ignores its Balloon and fourth argument.
 */
package unnamed;

public final class Coordinate3 {
    public int x, y, z;

    public Coordinate3(Balloon balloon, int x, int y, int unused, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
