/*
 * Mutable point with optional start coordinates and animation fields; the constructors set only
 * coordinates and leave every other field at zero.
 */
package unnamed;

public final class Point2 {
	public int x;
	public int y;
	public int startX;
	public int startY;
	public int level;
	public int frame;
	public int frameCount;
	public int dir;

	public Point2() {
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point2(int startX, int startY, int x, int y) {
		this.startX = startX;
		this.startY = startY;
		this.x = x;
		this.y = y;
	}
}
