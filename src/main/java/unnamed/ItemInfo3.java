/*
 * Pairs a display label, which ItemSlot2 uses as a template, with an integer code.
 */
package unnamed;

public final class ItemInfo3 {
    public String label;
    public int code;
}
