/*
 * Holds three short coordinates plus a flag byte in public, mutable fields.
 */
package unnamed;

public final class ShortVec3 {
    public short positionX;
    public short positionY;
    public short positionZ;
    public byte  flags;
}
