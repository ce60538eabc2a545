package unnamed;

public final class Point2 {
	public int x;
	public int y;
}
