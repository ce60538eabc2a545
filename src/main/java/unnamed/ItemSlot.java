package unnamed;

/** A clan as the server describes it (own clan, a player's clan, top and search lists). */
public final class ItemSlot {
	public int rankValue;
	public int clanId;
	public String name;
	public String slogan;
	public String sloganLine;
	/** clan icon id (negative: index of a colour in ScrollMenu2.itemColors) */
	public int level;
	public int rank;
	public int status;
	public int money;
	public String leader;
	public int type;
	public int state;
}
