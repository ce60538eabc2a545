/*
 * Holds a mutable integer x and y pair, both starting at zero.
 */
package game;

public final class Point
{
    public int x;
    public int y;
}
