/*
 * Stores item templates in a static table keyed by String.valueOf(template.id), so findItem must
 * receive the id in that decimal form. The table is null after clears until cinitclone runs again.
 */
package unnamed;

public final class ItemRegistry {
    public static LoggedHashtable items;
    public static void register(ItemTemplate template) {
        items.put(String.valueOf(template.id),template);
    }
    public static ItemTemplate findItem(String id) {
        return (ItemTemplate)items.get(id);
    }
    static {
        Static.regClass(53);
        cinitclone();
    }
    public static void cinitclone() {
        items = new LoggedHashtable("item template");
    }
    public static void clears() {
        items = null;
    }
}
