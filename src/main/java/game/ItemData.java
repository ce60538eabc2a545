/*
 * Plain data record for an item: type, label, position, rarity and amount.
 */
package game;

public final class ItemData {

    public byte type;
    public String label;
    public int posX;
    public int posY;
    public byte rarity;
    public byte amount;
}
