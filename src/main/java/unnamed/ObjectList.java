package unnamed;

import java.util.Vector;

public final class ObjectList extends Vector {
    // callers give each list a name; nothing reads it
    public ObjectList(String name) {
    }
}
