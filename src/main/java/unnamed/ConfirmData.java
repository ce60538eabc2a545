/*
 * Pairs a player id with an item id; it has no behaviour.
 */
package unnamed;

public final class ConfirmData {
	public int playerId;
	public int itemId;
}
