/*
 * Plain mutable holder pairing a kind byte and a flags byte with text.
 */
package game;

public final class ItemRecord {

    public byte kind;
    public byte flags;
    public String text;
}
