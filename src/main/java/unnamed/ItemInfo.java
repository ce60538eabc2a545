package unnamed;

public final class ItemInfo {
    public byte kind;
    public String label;
    public int x, y;
    public byte flagA, flagB;
}
