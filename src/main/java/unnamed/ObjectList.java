package unnamed;

import java.util.Vector;

public final class ObjectList extends Vector {
    private String listName;

    public ObjectList(String name) {
        this.listName = name;
    }
}
