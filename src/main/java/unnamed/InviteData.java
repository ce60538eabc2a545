/*
 * Data holder for a room id, a board id and a password string.
 */
package unnamed;

public final class InviteData {
	public byte roomId;
	public byte boardId;
	public String password;
}
