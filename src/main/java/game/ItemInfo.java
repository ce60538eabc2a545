/*
 * Plain mutable holder for an item's kind, label, value, size and length limit.
 */
package game;

public final class ItemInfo {

    public int kind;
    public String label;
    public String value;
    public int width;
    public int height;
    public int maxLength;
}
