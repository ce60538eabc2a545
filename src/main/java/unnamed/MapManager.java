/*
 * Builds and runs the land pieces of the current map. readMapFiles fills mapFiles from a stream.
 * loadMap turns one file's bytes into CacheEntry lands in maps, reusing images cached in
 * landImages and asking the server for missing ones. addLandImage attaches each image as it
 * arrives and counts it, and landsLoaded moves to the battle screen once the count is complete.
 * During play, hitsLand tests pixel collisions, onTouch cuts holes and unsettles players and
 * bombs, and updateLands and drawLands drive each frame. The lists are static; clears nulls them
 * and cinitclone rebuilds them.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MapManager {
	public static int mapWidth;
	public static int mapHeight;
	public static ObjectList maps;
	public static ObjectList mapFiles;
	public static boolean loading;
	private int currentMapId;
	private CacheEntry currentLand;
	public static int mapFileCount;
	/**
	 * landCount is the number of distinct land images missing in the current load, and
	 * loadedImageCount is the number of arrivals counted by addLandImage; landsLoaded acts when
	 * the two are equal.
	 */
	private int landCount = 0;
	private int loadedImageCount = 0;
	public static ObjectList landImages;
	public static ObjectList holeInfo;
	/**
	 * Land ids for which loadMap passes false as the last CacheEntry argument; this must be set
	 * before loadMap, since isSolidLand reads its length.
	 */
	public static short[] solidLands;
	/**
	 * Per-land values indexed by landId - 1 and passed to ScaledGraphics.tint when building debris
	 * sprites; zero means that land gets no sprite.
	 */
	private static int[] landHoleValues;
	private static Image rockImage1;
	private static Image rockImage2;

	static {
		Static.regClass(10);
		cinitclone();
	}

	public static void cinitclone() {
		maps = new ObjectList("maps");
		mapFiles = new ObjectList("mapFiles");
		landImages = new ObjectList("mapImage");
		holeInfo = new ObjectList("vHole Info");
		int[] values;
		(values = new int[116])[0] = 11899466;
		values[1] = 11899466;
		values[2] = 11899466;
		values[3] = 4887114;
		values[4] = 4887114;
		values[5] = 12171116;
		values[6] = 9624575;
		values[7] = 9624575;
		values[8] = 14077060;
		values[9] = 14077060;
		values[10] = 14077060;
		values[11] = 14077060;
		values[12] = 14077060;
		values[13] = 14077060;
		values[14] = 7104880;
		values[15] = 14285647;
		values[16] = 11244361;
		values[17] = 12566463;
		values[18] = 14399049;
		values[19] = 14399049;
		values[20] = 9013950;
		values[21] = 9013950;
		values[22] = 9013950;
		values[23] = 2965409;
		values[24] = 2965409;
		values[25] = 2965409;
		values[26] = 2965409;
		values[27] = 2121992;
		values[28] = 2121992;
		values[29] = 2121992;
		values[30] = 9581312;
		values[31] = 9581312;
		values[32] = 9581312;
		values[36] = 14192388;
		values[37] = 11645103;
		values[38] = 6186362;
		values[39] = 6186362;
		values[40] = 6186362;
		values[41] = 6186362;
		values[42] = 6186362;
		values[43] = 6186362;
		values[44] = 6186362;
		values[45] = 6186362;
		values[46] = 50175;
		values[47] = 50175;
		values[48] = 50175;
		values[49] = 50175;
		values[50] = 50175;
		values[51] = 50175;
		values[52] = 50175;
		values[53] = 16777215;
		values[54] = 9722194;
		values[55] = 9722194;
		values[56] = 9722194;
		values[57] = 9722194;
		values[58] = 9722194;
		values[59] = 9722194;
		values[60] = 9722194;
		values[61] = 9722194;
		values[62] = 9722194;
		values[63] = 6710886;
		values[64] = 6710886;
		values[65] = 6710886;
		values[66] = 6710886;
		values[67] = 6710886;
		values[69] = 12617122;
		values[70] = 12617122;
		values[71] = 12617122;
		values[72] = 12617122;
		values[73] = 12617122;
		values[74] = 12617122;
		values[75] = 12617122;
		values[76] = 6186362;
		values[77] = 6186362;
		values[78] = 6186362;
		values[79] = 16762447;
		values[80] = 6112568;
		values[81] = 6112568;
		values[82] = 6112568;
		values[83] = 6112568;
		values[84] = 6112568;
		values[90] = 16777215;
		values[91] = 16777215;
		values[92] = 11908292;
		values[93] = 11908292;
		values[94] = 11908292;
		values[95] = 11908292;
		values[96] = 5649460;
		values[97] = 6908265;
		values[98] = 6908265;
		values[99] = 9854045;
		values[100] = 9854045;
		values[101] = 9854045;
		values[102] = 3429946;
		values[103] = 13494259;
		values[104] = 13494259;
		values[105] = 13494259;
		values[106] = 13494259;
		values[107] = 13494259;
		values[108] = 13494259;
		values[109] = 13494259;
		values[110] = 13494259;
		values[111] = 13494259;
		values[112] = 8421631;
		values[113] = 16744591;
		values[114] = 16744591;
		values[115] = 8421631;
		landHoleValues = values;
		rockImage1 = GameCanvas.loadImageFromRes("/eff/rock1.png");
		rockImage2 = GameCanvas.loadImageFromRes("/eff/rock2.png");
	}

	public final void loadMap(final int mapId) {
		loading = false;
		currentMapId = mapId;
		byte[] data = null;
		MathUtil.noOp();
		new StringBuffer("map file size= ").append(mapFiles.size());
		MathUtil.noOp();

		// There is no break, so the last file with a matching id wins. With no match, data stays
		// null, the stream constructor throws, and the catch below ends the load.
		for (int i = 0; i < mapFiles.size(); ++i) {
			final MapFile file;
			if ((file = (MapFile) mapFiles.elementAt(i)).mapId == mapId) {
				data = file.data;
			}
		}

		try {
			final DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
			MathUtil.noOp();
			landCount = 0;
			loadedImageCount = 0;
			// Layout: short width, short height, unsigned-byte land count, then for each land an
			// unsigned-byte id and two shorts handed to CacheEntry.
			mapWidth = stream.readShort();
			mapHeight = stream.readShort();
			// The fog line sits 160 px above the bottom of the map.
			Background.fogY = mapHeight - 160;
			new StringBuffer("2 map w= ").append(mapWidth).append(" mapHeight=").append(mapHeight);
			MathUtil.noOp();
			final int nLand = stream.readUnsignedByte();
			new StringBuffer("nLand= ").append(nLand);
			MathUtil.noOp();
			final int[] landid = new int[nLand];
			// Collects distinct missing ids so each is requested from the server only once; ids 5,
			// 5, 7 with no cached images send two requests and set landCount to 2.
			final LoggedHashtable test_image = new LoggedHashtable("hash map");

			for (int i = 0; i < nLand; ++i) {
				landid[i] = stream.readUnsignedByte();
				new StringBuffer("land id= ").append(landid[i]);
				MathUtil.noOp();
				if (hasLandImage(landid[i])) {
					final CacheEntry land;
					(land = new CacheEntry(landid[i], stream.readShort(), stream.readShort(), findLandImage(landid[i]), !isSolidLand(landid[i]))).index = i;
					maps.addElement(land);
				} else {
					final CacheEntry land;
					(land = new CacheEntry(landid[i], stream.readShort(), stream.readShort(), null, !isSolidLand(landid[i]))).index = i;
					maps.addElement(land);
					if (!test_image.containsKey(new StringBuffer(String.valueOf(landid[i])).toString())) {
						ServerCommands.getInstance().sendMaterialIcon((short) landid[i]);
					}

					test_image.putLogged(new StringBuffer(String.valueOf(landid[i])).toString(),
							new ImageEntry(null, landid[i]));
				}
			}

			landCount = test_image.size();
			// When every image was already cached, no addLandImage call will come, so completion
			// runs here with 0 equal to 0.
			if (landCount == 0) {
				landsLoaded();
			}
			test_image.clear();
			Background.load(findMapFileById(currentMapId).bgId);
		} catch (final Exception e) {
		}
	}

	/**
	 * Returns the element at position i, or null when i is outside the list.
	 */
	public static MapFile getMapFileByIndex(final int i) {
		for (int i_ = 0; i_ < mapFiles.size(); ++i_) {
			final MapFile file = (MapFile) mapFiles.elementAt(i_);
			if (i_ == i) {
				return file;
			}
		}

		return null;
	}

	/**
	 * Returns the first match, unlike loadMap, which keeps the last.
	 */
	public static MapFile findMapFileById(final int mapId) {
		for (int i = 0; i < mapFiles.size(); ++i) {
			final MapFile file;
			if ((file = (MapFile) mapFiles.elementAt(i)).mapId == mapId) {
				return file;
			}
		}

		return null;
	}

	private static boolean isSolidLand(final int landid) {
		for (int i = 0; i < solidLands.length; ++i) {
			if (landid == solidLands[i]) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gives the image to every land with that id, counts one arrival, checks completion and then
	 * caches the image; a repeated id is counted again.
	 */
	public final void addLandImage(final int landid, final Image image) {
		for (int i = 0; i < maps.size(); ++i) {
			CacheEntry land;
			if ((land = (CacheEntry) maps.elementAt(i)).landId == landid) {
				land.setImage(image);
			}
		}

		System.gc();
		++loadedImageCount;
		landsLoaded();

		landImages.addElement(new ImageEntry(image, landid));
		// The cache keeps at most 5 entries when Background.disabled is set and 30 otherwise,
		// dropping the oldest first; a 31st add removes the first entry.
		final int maxCached = Background.disabled ? 5 : 30;
		if (landImages.size() >= maxCached) {
			while (landImages.size() > maxCached) {
				landImages.removeElementAt(0);
			}
		}

		new StringBuffer("Image map size= ").append(landImages.size());
		MathUtil.noOp();
	}

	/** Once every land image of the map is there: rooms of level 5 start, the others show the board. */
	private void landsLoaded() {
		if (loadedImageCount == landCount) {
			if (BattleScreen.menuLevel == 5) {
				ServerCommands.getInstance().sendRequestInfo();
			}

			new StringBuffer("CURR SCR= ").append(BattleScreen.menuLevel);
			MathUtil.noOp();

			// Requires training to be finished and no logout pending; battleScreen.show() runs
			// only when it is not already the current scene.
			if (
				  MyMidlet.trainingDone && 
				  !MenuScreen.logoutPending && 
				  BattleScreen.menuLevel != 5) {
				GameCanvas.closePopup();
				Notice.hide();
				if (GameCanvas.currentScene != GameCanvas.battleScreen) {
					GameCanvas.battleScreen.show();
				}
			}
		}
	}

	private static boolean hasLandImage(final int landid) {
		for (int i = 0; i < landImages.size(); ++i) {
			final ImageEntry entry;
			if ((entry = (ImageEntry) landImages.elementAt(i)).landId == landid) {
				return true;
			}
		}

		return false;
	}

	private static Image findLandImage(final int landid) {
		for (int i = 0; i < landImages.size(); ++i) {
			final ImageEntry entry;
			if ((entry = (ImageEntry) landImages.elementAt(i)).landId == landid) {
				return entry.image;
			}
		}

		return null;
	}

	/**
	 * True only for a land with that id whose holes array is set; getHoles instead returns the
	 * first matching land's holes, whether null or not.
	 */
	public static boolean hasHoles(final int landid) {
		for (int i = 0; i < maps.size(); ++i) {
			final CacheEntry land;
			if ((land = (CacheEntry) maps.elementAt(i)).holes != null && land.landId == landid) {
				return true;
			}
		}

		return false;
	}

	public static int[] getHoles(final int landid) {
		for (int i = 0; i < maps.size(); ++i) {
			final CacheEntry land;
			if ((land = (CacheEntry) maps.elementAt(i)).landId == landid) {
				return land.holes;
			}
		}

		return null;
	}

	public static void addLand(final CacheEntry element) {
		maps.addElement(element);
	}

	/**
	 * Tests the bounding rectangle first, then the alpha of the pixel in land-local coordinates: a
	 * land at (100, 200) and a point at (130, 210) checks pixel (30, 10). currentLand is left
	 * pointing at the last land tested.
	 */
	public final boolean hitsLand(final int x, final int y) {
		for (int i = 0; i < maps.size(); ++i) {
			currentLand = (CacheEntry) maps.elementAt(i);
			if (MathUtil.pointInRect(x, y, currentLand.x, currentLand.y, currentLand.width, currentLand.height) && MathUtil
					.isAlphaSet(currentLand.getPixel(x - currentLand.x, y - currentLand.y))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Cuts a hole sized by the bullet type in three passes. Destructible lands that overlap the
	 * hole rectangle get debris sprites and makeHole. Lands that overlap a zero-size rectangle at
	 * the impact point get applyHole. Players inside the rectangle are knocked loose, and time
	 * bombs are then flagged as landing.
	 */
	public final void onTouch(final int x, final int y, final byte bulletType) {
		new StringBuffer("x= ").append(x).append(" y=").append(y);
		MathUtil.noOp();
		int holeWidth = CacheEntry.getHoleWidth(bulletType);
		int holeHeight = CacheEntry.getHoleHeight(bulletType);
		// Static hole state and both debris lists start empty for each impact.
		CacheEntry.resetHoleBounds();
		CacheEntry.resetHoleBuffer();
		Particle.imageList.removeAllElements();
		Particle.altImageList.removeAllElements();

		int i;
		for (i = 0; i < maps.size(); ++i) {
			currentLand = (CacheEntry) maps.elementAt(i);
			// The hole rectangle is centered on the impact: 40x30 at (200, 100) spans (180, 85) to
			// (220, 115).
			if (currentLand.destructible
					&& MathUtil
							.rectsOverlap(x - holeWidth / 2, y - holeHeight / 2, holeWidth, holeHeight, currentLand.x, currentLand.y,
									currentLand.width, currentLand.height)) {
				// Ids above the table's last index get no debris; hasImageId and hasAltImageId
				// keep one tinted sprite per land id in each list.
				if (currentLand.landId <= landHoleValues.length - 1
						&& !Particle.hasImageId(currentLand.landId)) {
					if (landHoleValues[currentLand.landId - 1] != 0 && !Background.disabled) {
						Particle.imageList.addElement(new SpriteEntry(currentLand.landId,
								ScaledGraphics.tint(rockImage1, 0.6F, landHoleValues[currentLand.landId - 1])));
					}
				}

				if (currentLand.landId <= landHoleValues.length - 1 && !Particle.hasAltImageId(currentLand.landId)
						&& landHoleValues[currentLand.landId - 1] != 0 && !Background.disabled) {
					Particle.altImageList.addElement(new SpriteEntry(currentLand.landId,
							ScaledGraphics.tint(rockImage2, 0.6F, landHoleValues[currentLand.landId - 1])));
				}

				((CacheEntry) maps.elementAt(i)).makeHole(x, y, bulletType);
			}
		}

		for (i = 0; i < maps.size(); ++i) {
			currentLand = (CacheEntry) maps.elementAt(i);
			if (currentLand.destructible
					&& MathUtil.rectsOverlap(x, y, 0, 0, currentLand.x, currentLand.y, currentLand.width, currentLand.height)) {
				maps.elementAt(i);
				CacheEntry.applyHole();
			}
		}

		for (i = 0; i < PlayerManager.players.length; ++i) {
			if (PlayerManager.players[i] != null && MathUtil.pointInRect(PlayerManager.players[i].x,
					PlayerManager.players[i].y, x - holeWidth / 2, y - holeHeight / 2, holeWidth, holeHeight)) {
				// Players in action 5 or with bullet type 30 skip startHurt, but they still lose
				// their landed state and are flagged to move and report landing.
				if (PlayerManager.players[i].action != 5 && PlayerManager.players[i].bulletType != 30) {
					PlayerManager.players[i].startHurt();
				}

				PlayerManager.players[i].landed = false;
				PlayerManager.players[i].pendingMove = true;
				PlayerManager.players[i].reportLanding = true;
			}
		}

		for (i = 0; i < TrainingScreen.timeBombs.size(); ++i) {
			final SmokeEffect bomb;
			// Every bomb not yet landing is set to landing, whatever its distance from the impact.
			if ((bomb = (SmokeEffect) TrainingScreen.timeBombs.elementAt(i)) != null && !bomb.landing) {
				bomb.landing = true;
			}
		}

	}

	public static void updateLands() {
		for (int i = 0; i < maps.size(); ++i) {
			if ((CacheEntry) maps.elementAt(i) != null) {
				((CacheEntry) maps.elementAt(i)).update();
			}
		}

	}

	public static void drawLands(final ScaledGraphics g) {
		// Lands are not drawn while TrainingScreen.selfBlocked is set.
		if (!TrainingScreen.selfBlocked) {
			for (int i = 0; i < maps.size(); ++i) {
				if ((CacheEntry) maps.elementAt(i) != null) {
					((CacheEntry) maps.elementAt(i)).draw(g);
				}
			}

		}
	}

	/**
	 * Layout: an unsigned-byte count, then for each file a byte id, a short length, that many
	 * bytes, a UTF name, a short start tile and a byte background id. The list is replaced; on an
	 * exception the trace is printed and the files read so far remain.
	 */
	public static void readMapFiles(final DataInputStream dis) {
		try {
			mapFileCount = dis.readUnsignedByte();
			new StringBuffer("num = ").append(mapFileCount);
			MathUtil.noOp();
			mapFiles.removeAllElements();

			for (int i = 0; i < mapFileCount; ++i) {
				final byte mapId = dis.readByte();
				final short len = dis.readShort();
				final byte[] buffer = new byte[len];
				dis.read(buffer, 0, len);
				final String mapname = dis.readUTF();
				final short startTile = dis.readShort();
				final byte bgId = dis.readByte();
				final MapFile mapFile = new MapFile(buffer, mapId, mapname, startTile, bgId);
				mapFiles.addElement(mapFile);
			}

			MathUtil.noOp();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * cinitclone recreates the lists, the hole values and the rock images.
	 */
	public static void clears() {
		mapWidth = 0;
		mapHeight = 0;
		maps = null;
		mapFiles = null;
		loading = false;
		mapFileCount = 0;
		landImages = null;
		holeInfo = null;
		solidLands = null;
		landHoleValues = null;
		rockImage1 = null;
		rockImage2 = null;
	}
}
