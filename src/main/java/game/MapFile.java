/*
 * Holds one map record: its raw data bytes, ids, name, a mapX value, and a tile size derived from
 * the data.
 */
package game;

public final class MapFile {
	public int tilesWide;
	public int tilesHigh;
	public short mapX;
	public byte mapId;
	public byte bgId;
	public byte[] data;
	public String mapName;
	private short[] lookupTable;
	private short lastLookup;

	public MapFile(byte[] mapData, byte mapId, String mapName, short mapX, byte bgId) {
		this.lookupTable = new short[5];
		this.data = mapData;
		this.mapId = mapId;
		this.bgId = bgId;
		this.mapX = mapX;
		this.mapName = mapName;
		// The first two shorts of the data are divided by 24, so a stored 480 gives 20; integer
		// division drops any remainder.
		this.tilesWide = MathUtil.readShort(0, mapData) / 24;
		this.tilesHigh = MathUtil.readShort(2, mapData) / 24;
		new StringBuffer("map ID= ").append(mapId).append(" mapName= ").append(mapName)
				.append(" bgID= ").append(bgId);
		MathUtil.init();
		this.lastLookup = this.lookupTable[4];
	}
}
