/*
 * Mutable x and y integer pair, both starting at zero.
 */
package game;

public final class Coordinate {
   public int x;
   public int y;
}
