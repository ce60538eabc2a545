package unnamed;

/** One clan icon offered by the server (-103): a sprite id (negative: a colour swatch), its name and prices. */
public final class IconEntry {
	public short id;
	public String text;
	/** price in gold (xu) */
	public int x;
	/** price in gems (luong) */
	public int y;

	public static ObjectList entries;

	static {
		Static.regClass(33);
		cinitclone();
	}

	public static void cinitclone() {
		entries = new ObjectList("vIcon");
	}

	public static IconEntry getIcon(int id) {
		for (int i = 0; i < entries.size(); i++) {
			IconEntry entry = (IconEntry) entries.elementAt(i);
			if (entry.id == id) {
				return entry;
			}
		}
		return null;
	}

	public static boolean hasIcon(int id) {
		return getIcon(id) != null;
	}

	public static void addIcon(IconEntry entry) {
		entries.addElement(entry);
	}

	public static void clears() {
		entries = null;
	}
}
