/*
 * Plain mutable record of an integer id with title and body text, all public and unvalidated.
 */
package unnamed;

public final class TextEntry {
	public int id;

	public String title;

	public String body;
}
