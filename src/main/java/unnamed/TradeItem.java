/*
 * Record of appearance ids, role, name, id, power and two text tags; roleName maps 0, 1 and 2 to
 * title strings and any other index to an empty string.
 */
package unnamed;

public final class TradeItem {
	public short head;
	public short body;
	public short shirt;
	public byte role;
	public String name;
	public int id;
	public int power;
	public String tag;
	public String when;

	public static String roleName(int index) {
		if (index == 0) {
			return Strings.titleFirst();
		}
		if (index == 1) {
			return Strings.titleSecond();
		}
		if (index == 2) {
			return Strings.titleThird();
		}
		return "";
	}
}
