/*
 * Plain holder of a sprite id and its signed byte x and y offsets.
 */
package unnamed;

public final class Cell
{
    public short spriteId;
    public byte offsetX;
    public byte offsetY;
}
