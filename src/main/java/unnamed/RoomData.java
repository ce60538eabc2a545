/*
 * Plain holder of public fields, with no methods or checks.
 */
package unnamed;

public final class RoomData {
	public byte id;
	public byte subId;
	public byte mapId;
	public String players;
	public int money;
	public String text;
	public byte zone;
}
