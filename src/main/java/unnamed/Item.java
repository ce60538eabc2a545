package unnamed;

/** An item owned, worn or sold: its template, options and the counts and prices the server sends. */
public final class Item {
	public ItemTemplate template;
	public ItemSlot2[] options;
	public int extra;
	public int gold;
	public int gem;
	public String goldText;
	public String gemText;
	public int quantity;
	public int level;
	public String text;
	public String text2;
	/** icon ids (as strings) of the gems set in the sockets */
	public ObjectList list;
	/** number of sockets */
	public int count;
	/** has an expiry time (days, hours) */
	public boolean flag;
	public int days;
	public int hours;
	public int gValue;
	public int equipSlot;
	/** in the backpack (a bag slot points at it) */
	public boolean equipped;
	/** picked in the gem screens (to set into an item or to merge) */
	public boolean picked;
	public int slot;
	public int index;

	static {
		Static.regClass(52);
		cinitclone();
	}

	public static void cinitclone() {
	}

	public static void drawIcon(ScaledGraphics g, int iconId, int x, int y) {
		ImageCache.drawSprite(g, iconId, x, y, 0, 0, false);
	}

	public static void clears() {
	}
}
