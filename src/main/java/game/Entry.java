package game;

public final class Entry
{
    public String name;
    public int index;
    public byte kind;
    public short grid[][];

    public Entry()
    {
        index = -1;
        grid = new short[10][5];
        new MenuMarker();
    }
}
