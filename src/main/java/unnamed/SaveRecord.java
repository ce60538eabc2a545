/*
 * Plain holder; index starts at -1 and grid is 10 by 5.
 */
package unnamed;

public final class SaveRecord
{
    public int id;
    public String name;
    public int index;
    public byte type;
    public short grid[][];

    public SaveRecord()
    {
        index = -1;
        grid = new short[10][5];
    }
}
