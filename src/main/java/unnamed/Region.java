/*
 * Holds a rectangle (left, top, width, height) and a slot number as plain public fields, with no
 * behavior.
 */
package unnamed;

public final class Region {
	public int left;
	public int top;
	public int width;
	public int height;
	public int slot;
}
