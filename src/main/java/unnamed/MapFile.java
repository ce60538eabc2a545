/*
 * Holds one downloaded map's raw bytes with its id, name, start tile and background id, plus its
 * size in tiles.
 */
package unnamed;

public final class MapFile {
	public byte[] data;
	public byte mapId;
	public String mapName;
	private short lastTile;
	public byte bgId;
	public short startTile;
	private short[] tileBuffer = new short[5];
	public int widthTiles;
	public int heightTiles;

	public MapFile(final byte[] data, final byte mapId, final String mapName, final short startTile,
			final byte bgId) {
		this.data = data;
		this.mapId = mapId;
		this.bgId = bgId;
		this.startTile = startTile;
		this.mapName = mapName;
		// Uses the same two shorts that loadMap reads as mapWidth and mapHeight; 960 / 24 gives 40
		// tiles, and any remainder is dropped.
		this.widthTiles = MathUtil.readShort(0, data) / 24;
		this.heightTiles = MathUtil.readShort(2, data) / 24;
		new StringBuffer("map ID= ").append(mapId).append(" mapName= ").append(mapName)
				.append(" bgID= ").append(bgId);
		MathUtil.noOp();

		this.lastTile = this.tileBuffer[4];
	}
}
