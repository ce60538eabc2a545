package game;

public final class Slot
{
    public short id;
    public byte column;
    public byte row;
}
