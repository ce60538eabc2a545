/*
 * A Hashtable labelled with a name, adding a synchronized putValue for String keys that calls
 * MathUtil.init() before each insert.
 */
package game;

import java.util.Hashtable;

public final class NamedHashtable extends Hashtable {

    private String tableName;

    public NamedHashtable(String nameT) {
        this.tableName = nameT;
    }

    public final synchronized void clear() {
        super.clear();
    }

    public final synchronized Object putValue(String idStr, Object value) {
        new StringBuffer().append("HASSSSSSSSSSSSSSSSSSS name= ").append(this.tableName).append(" ").append(this.size());
        MathUtil.init();
        // Returns the value previously mapped to idStr, or null when the key is new.
        return super.put(idStr, value);
    }
}
