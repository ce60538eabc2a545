/*
 * Mutable public-field holder for start coordinates, a length and a one-byte kind.
 */
package game;

public final class TileData {
   public short startX;
   public short startY;
   public short length;
   public byte kind;
}
