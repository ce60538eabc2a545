package game;

public final class SlotTable
{
    public Slot slots[];

    public SlotTable(int type)
    {
        if(type == 0)
            slots = new Slot[4];
        if(type == 1)
            slots = new Slot[10];
        if(type == 2)
            slots = new Slot[10];
        if(type == 3)
            slots = new Slot[7];
        if(type == 4)
            slots = new Slot[2];
        if(type == 5)
            slots = new Slot[1];
    }
}
