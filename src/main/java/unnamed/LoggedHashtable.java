/*
 * A Hashtable tagged with a name given at construction; putLogged builds a message from that name
 * and the current size, calls MathUtil.noOp, then stores the entry.
 */
package unnamed;

import java.util.Hashtable;

public final class LoggedHashtable extends Hashtable {
    private String hashName;

    public LoggedHashtable(String name) {
        this.hashName = name;
    }


    public final synchronized void clear() {
        super.clear();
    }

    public final synchronized Object putLogged(String key, Object value) {
        // Debug log
        new StringBuffer("HASSSSSSSSSSSSSSSSSSS name= ").append(this.hashName).append(" ").append(this.size());
        MathUtil.noOp();

        // Returns the key's previous value, or null if it had none.
        return super.put(key, value);
    }
}
