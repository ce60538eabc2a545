/*
 * Holds a numeric key paired with a text label.
 */
package game;

public final class ItemKind {
public int key;
public String label;
}
