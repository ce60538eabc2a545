/*
 * Keeps a static table of templates keyed by the decimal string of each itemId, so register(t)
 * followed by findTemplate of that string returns t.
 */
package game;

public final class ItemTemplates {
public static NamedHashtable templates;

static {
  Static.regClass(53);
  initStatics();
}

public static void initStatics (){
	templates = new NamedHashtable("item template");
}

public static void register(ItemTemplate t) {
  templates.store(t.itemId + "", t);
}

public static ItemTemplate findTemplate(String key) {
  return (ItemTemplate)templates.get(key);
}

public static void clears(){
    templates = null;
 }
}
