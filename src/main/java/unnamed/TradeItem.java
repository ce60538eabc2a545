package unnamed;

public final class TradeItem {
	public short width;
	public short height;
	public short depth;
	public byte category;
	public String label;
	public int id;
	public int price;
	public String description;
	public String iconName;

	public static String getTitle(int index) {
		if (index == 0) {
			return Strings.titleFirst();
		}
		if (index == 1) {
			Strings.titleSecond();
		}
		if (index == 2) {
			return Strings.titleThird();
		}
		return "";
	}
}
