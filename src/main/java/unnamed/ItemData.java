/*
 * Plain mutable holder for one item's id, name, text, count, rank and value.
 */
package unnamed;

public final class ItemData {
	public int id;

	public String name;

	public String text;

	public int count;

	public int rank;

	public int value;
}
