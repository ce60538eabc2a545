/*
 * Mutable record of an item's kind, label, two prices and two flags.
 */
package unnamed;

public final class ItemInfo {
    public byte kind;
    public String label;
    public int coinPrice, gemPrice;
    public byte flagA, flagB;
}
