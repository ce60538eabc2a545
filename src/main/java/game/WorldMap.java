/*
 * Holds the map records, builds the land pieces of the chosen map, caches their images and applies
 * blasts to them. readMapFiles fills mapFiles. loadMap picks one record by id and reads its size
 * and pieces into maps, reusing cached images and requesting each missing one. setLandImage then
 * gives each arriving image to its pieces and, once every requested id has arrived, moves the game
 * on. All lists are static and are created by cinitclone when the class loads; after clears nulls
 * them, cinitclone must run again before other methods.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class WorldMap {
	/**
	 * Land pieces of the loaded map, searched by type in several methods; loadMap appends to this
	 * list without clearing it.
	 */
	public static Menu maps;
	private HoleSprite currentLand;
	public static Menu mapFiles;
	public static boolean mapLoading;
	private int mapId;
	public static int mapWidth, mapHeight;
	public static int landCount;
	/**
	 * Number of distinct land ids that had no cached image at load; setLandImage compares its call
	 * count with this to detect when loading is complete.
	 */
	private int uniqueLandCount = 0;
	private int loadedLandCount = 0;
	public static Menu mapImages;
	public static Menu holeInfo;
	/**
	 * Pieces with these ids get false as the last HoleSprite argument, because loadMap passes the
	 * negation of isSolidLand.
	 */
	public static short[] solidLandIds;
	/**
	 * Indexed by land type minus one; an entry of 0 means no tinted rock is made for that type.
	 */
	private static int[] landColors;
	private static Image rockImage1;
	private static Image rockImage2;

	public final void loadMap(int mapId) {
		WorldMap.mapLoading = false;
		this.mapId = mapId;
		int id = mapId;

		WorldMap target = this;
		int wantedId = id;
		byte[] dataToParse = null;
		Menu files = WorldMap.mapFiles;
		MathUtil.init();
		new StringBuffer("map file size= ").append(WorldMap.mapFiles.size());
		MathUtil.init();
		int idx = 0;
		// There is no break, so if several records share the id, the last one wins. If none match,
		// mapData stays null, the stream constructor throws, and the empty catch leaves the map
		// unloaded.
		while (idx < WorldMap.mapFiles.size()) {
			MapFile mf;
			if ((mf = (MapFile) WorldMap.mapFiles.elementAt(idx)).mapId == wantedId) {
				dataToParse = mf.data;
			}
			++idx;
		}
		byte[] mapData = dataToParse;

		// An exception partway through keeps the pieces already added but skips the unique count
		// and the background load below.
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(mapData));
			MathUtil.init();
			target.uniqueLandCount = 0;
			target.loadedLandCount = 0;
			// Layout: short width, short height, an unsigned byte piece count, then for each piece
			// an unsigned byte id and two shorts.
			WorldMap.mapWidth = dis.readShort();
			// fogY sits 160 above the map height; for example, a height of 800 gives 640.
			Background.fogY = (WorldMap.mapHeight = ((int) dis.readShort())) - 160;
			new StringBuffer("2 map w= ").append(WorldMap.mapWidth).append(" mapHeight=").append(WorldMap.mapHeight);
			MathUtil.init();
			int nLand = dis.readUnsignedByte();
			new StringBuffer("nLand= ").append(nLand);
			MathUtil.init();
			int[] landIds = new int[nLand];
			NamedHashtable tempLands = new NamedHashtable("hash map");
			idx = 0;
			while (idx < nLand) {
				landIds[idx] = dis.readUnsignedByte();
				new StringBuffer("land id= ").append(landIds[idx]);
				MathUtil.init();
				HoleSprite land;
				// The two shorts are read left to right as the second and third constructor
				// arguments; id records the piece's order within this map.
				if (WorldMap.hasMapImage(landIds[idx])) {
					(land = new HoleSprite(landIds[idx], dis.readShort(), dis.readShort(), WorldMap.getMapImage(landIds[idx]),
							!WorldMap.isSolidLand(landIds[idx]))).id = idx;
					WorldMap.maps.addElement(land);
				} else {
					(land = new HoleSprite(landIds[idx], dis.readShort(), dis.readShort(), null, !WorldMap.isSolidLand(landIds[idx]))).id = idx;
					WorldMap.maps.addElement(land);
					// request each missing land image only once
					if (!tempLands.containsKey(new StringBuffer(String.valueOf(landIds[idx])).toString())) {
						ServerRequests.getInstance().sendMaterialIconRequest((short) landIds[idx]);
					}
					tempLands.put(new StringBuffer(String.valueOf(landIds[idx])).toString(),
							new ImageEntry(null, landIds[idx]));
				}
				++idx;
			}
			target.uniqueLandCount = tempLands.size();
			tempLands.clear();
			Background.loadBackground(getMapById(target.mapId).bgId);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns the record at index, or null when index is negative or past the end.
	 */
	public static MapFile getMapFileAt(int index) {
		int idx = 0;
		while (idx < WorldMap.mapFiles.size()) {
			MapFile mf = (MapFile) WorldMap.mapFiles.elementAt(idx);
			if (idx == index) {
				return mf;
			}
			++idx;
		}

		return null;
	}

	public static MapFile getMapById(int mapId) {
		int idx = 0;
		while (idx < WorldMap.mapFiles.size()) {
			MapFile mf;
			if ((mf = (MapFile) WorldMap.mapFiles.elementAt(idx)).mapId == mapId) {
				return mf;
			}
			++idx;
		}

		return null;
	}

	private static boolean isSolidLand(int landId) {
		int idx = 0;
		while (idx < WorldMap.solidLandIds.length) {
			if (landId == WorldMap.solidLandIds[idx]) {
				return true;
			}
			++idx;
		}

		return false;
	}

	/**
	 * Gives the image to every piece of that type and counts one call. Only the call that makes
	 * the count equal uniqueLandCount runs the follow-up; later calls pass it by.
	 */
	public final void setLandImage(int landId, Image image) {
		int idx1 = 0;
		while (idx1 < WorldMap.maps.size()) {
			HoleSprite land;
			if ((land = (HoleSprite) WorldMap.maps.elementAt(idx1)).type == landId) {
				land.setImage(image);
			}
			++idx1;
		}

		System.gc();
		++this.loadedLandCount;
		if (this.loadedLandCount == this.uniqueLandCount) {
			// In mode 5 the server is asked for info. Otherwise, when MyMidlet.f is set and no
			// exit is pending, the open popup and the toast are closed, and the game timer is
			// ticked unless it is already the current scene.
			if (RoomPanel.mode == 5) {
				ServerRequests.getInstance().sendInfo();
			}

			new StringBuffer("CURR SCR= ").append(RoomPanel.mode);
			MathUtil.init();
			if (MyMidlet.f && !GameMenu.exitPending && RoomPanel.mode != 5) {
				GameCanvas.closePopup();
				Toast.hide();
				if (GameCanvas.currentScene != GameCanvas.gameTimer) {
					GameCanvas.gameTimer.tick();
				}
			}
		}

		WorldMap.mapImages.addElement(new ImageEntry(image, landId));
		// keep only the most recent images in the cache
		int maxImages = Background.disabled ? 5 : 30;
		if (WorldMap.mapImages.size() >= maxImages) {
			while (WorldMap.mapImages.size() > maxImages) {
				WorldMap.mapImages.removeElementAt(0);
			}
		}

		new StringBuffer("Image map size= ").append(WorldMap.mapImages.size());
		MathUtil.init();
	}

	private static boolean hasMapImage(int id) {
		int idx = 0;
		while (idx < WorldMap.mapImages.size()) {
			ImageEntry imgEntry;
			if ((imgEntry = (ImageEntry) WorldMap.mapImages.elementAt(idx)).id == id) {
				return true;
			}
			++idx;
		}

		return false;
	}

	private static Image getMapImage(int id) {
		int idx = 0;
		while (idx < WorldMap.mapImages.size()) {
			ImageEntry imgEntry;
			if ((imgEntry = (ImageEntry) WorldMap.mapImages.elementAt(idx)).id == id) {
				return imgEntry.image;
			}
			++idx;
		}

		return null;
	}

	/**
	 * True only for a piece of that type whose pixel array is present.
	 */
	public static boolean hasLandSprite(int id) {
		int idx = 0;
		while (idx < WorldMap.maps.size()) {
			HoleSprite land;
			if ((land = (HoleSprite) WorldMap.maps.elementAt(idx)).pixels != null && land.type == id) {
				return true;
			}
			++idx;
		}

		return false;
	}

	/**
	 * Returns the pixel array of the first piece with that type, which may itself be null; also
	 * returns null when no piece has the type.
	 */
	public static int[] getLandColors(int landId) {
		int idx = 0;
		while (idx < WorldMap.maps.size()) {
			HoleSprite land;
			if ((land = (HoleSprite) WorldMap.maps.elementAt(idx)).type == landId) {
				return land.pixels;
			}
			++idx;
		}

		return null;
	}

	public static void addLand(HoleSprite land) {
		WorldMap.maps.addElement(land);
	}

	/**
	 * A point hits when it lies inside a piece's bounds and the pixel at its position relative to
	 * the piece passes MathUtil.hasHighByte. currentLand is reused as a scratch reference.
	 */
	public final boolean hitsLand(int px, int py) {
		int idx = 0;
		while (idx < WorldMap.maps.size()) {
			this.currentLand = (HoleSprite) WorldMap.maps.elementAt(idx);
			if (MathUtil.pointInRect(px, py, this.currentLand.posX, this.currentLand.posY,
					this.currentLand.width, this.currentLand.height) && MathUtil.hasHighByte(
							this.currentLand.pixelAt(px - this.currentLand.posX, py - this.currentLand.posY))) {
				return true;
			}
			++idx;
		}

		return false;
	}

	/**
	 * Applies a blast of the given type centred on px, py in four passes: tint effects and holes
	 * for overlapping pieces, a flush for pieces under the point, crouching for players inside the
	 * blast box, and marking bombs as hit.
	 */
	public final void moveLands(int px, int py, byte type) {
		new StringBuffer("x= ").append(px).append(" y=").append(py);
		MathUtil.init();
		// The blast box is the type's image size centred on the point; for example, a 40 by 30
		// blast at 100, 100 spans x 80 to 120 and y 85 to 115.
		int imgW = HoleSprite.widthOf(type);
		int imgH = HoleSprite.heightOf(type);
		HoleSprite.getMinLayer();
		HoleSprite.getMaxLayer();

		// Both effect lists are emptied on every blast, so they hold images for the current one
		// only.
		Effect3.imageListA.removeAllElements();
		Effect3.imageListB.removeAllElements();
		int idx = 0;
		while (idx < WorldMap.maps.size()) {
			this.currentLand = (HoleSprite) WorldMap.maps.elementAt(idx);
			if (this.currentLand.active && MathUtil.rectsOverlap(px - imgW / 2, py - imgH / 2, imgW, imgH,
					this.currentLand.posX, this.currentLand.posY, this.currentLand.width, this.currentLand.height)) {
				// Types 1 to length-1 pass this bound and read landColors[type-1]. Each type gets
				// at most one image per list, and none when its colour is 0 or the background is
				// disabled.
				if (this.currentLand.type <= WorldMap.landColors.length - 1) {
					if (!Effect3.hasImageId(this.currentLand.type)) {
						if (WorldMap.landColors[this.currentLand.type - 1] != 0 && !Background.disabled) {
							Effect3.imageListA.addElement(new EffectImage(this.currentLand.type,
									ScaledGraphics.tintImage(WorldMap.rockImage1, 0.6f,
											WorldMap.landColors[this.currentLand.type - 1])));
						}
					}
				}

				if (this.currentLand.type <= WorldMap.landColors.length - 1) {
					if (!Effect3.hasImageIdB(this.currentLand.type)) {
						if (WorldMap.landColors[this.currentLand.type - 1] != 0 && !Background.disabled) {
							Effect3.imageListB.addElement(new EffectImage(this.currentLand.type,
									ScaledGraphics.tintImage(WorldMap.rockImage2, 0.6f,
											WorldMap.landColors[this.currentLand.type - 1])));
						}
					}
				}

				((HoleSprite) WorldMap.maps.elementAt(idx)).punchHole(px, py, type);
			}
			++idx;
		}

		idx = 0;
		while (idx < WorldMap.maps.size()) {
			this.currentLand = (HoleSprite) WorldMap.maps.elementAt(idx);
			// A zero-size box at the impact point picks the pieces under it; the static
			// HoleSprite.flush runs once for each such piece.
			if (this.currentLand.active && MathUtil.rectsOverlap(px, py, 0, 0, this.currentLand.posX,
					this.currentLand.posY, this.currentLand.width, this.currentLand.height)) {
				WorldMap.maps.elementAt(idx);
				HoleSprite.flush();
			}
			++idx;
		}

		idx = 0;
		while (idx < PlayerBoard.players.length) {
			if (PlayerBoard.players[idx] != null) {
				if (MathUtil.pointInRect(PlayerBoard.players[idx].posX, PlayerBoard.players[idx].posY, px - imgW / 2,
						py - imgH / 2, imgW, imgH)) {
					// Players in state 5 or with bullet type 30 skip crouching but still get the
					// three flags set.
					if (PlayerBoard.players[idx].state == 5 || PlayerBoard.players[idx].bulletType == 30) {
						;
					} else {
						PlayerBoard.players[idx].enterCrouch();
					}

					PlayerBoard.players[idx].flagQ = false;
					PlayerBoard.players[idx].flagR = true;
					PlayerBoard.players[idx].flagS2 = true;
				}
			}
			++idx;
		}

		idx = 0;
		// Every non-null bomb in botList is marked hit, wherever it lies.
		while (idx < TrainingScreen.botList.size()) {
			Bomb bomb;
			if ((bomb = (Bomb) TrainingScreen.botList.elementAt(idx)) != null) {
				if (!bomb.hit) {
					bomb.hit = true;
				}
			}
			++idx;
		}
	}

	public static void updateLands() {
		int idx = 0;
		while (idx < WorldMap.maps.size()) {
			if ((HoleSprite) WorldMap.maps.elementAt(idx) != null) {
				((HoleSprite) WorldMap.maps.elementAt(idx)).refreshImage();
			}
			++idx;
		}
	}

	public static void renderLands(ScaledGraphics g) {
		if (TrainingScreen.viewingPlayer) {
			return;
		}

		int idx = 0;
		while (idx < WorldMap.maps.size()) {
			if ((HoleSprite) WorldMap.maps.elementAt(idx) != null) {
				((HoleSprite) WorldMap.maps.elementAt(idx)).draw(g);
			}
			++idx;
		}
	}

	/**
	 * Record layout: an unsigned byte count, then for each record a byte id, a short length, that
	 * many data bytes, a UTF name, a short mapX and a byte bgId. The list is emptied first; on an
	 * exception, the records read so far stay and the stack trace is printed.
	 */
	public static void readMapFiles(DataInputStream dis) {
		try {
			WorldMap.landCount = dis.readUnsignedByte();
			new StringBuffer("num = ").append(WorldMap.landCount);
			MathUtil.init();
			WorldMap.mapFiles.removeAllElements();

			MapFile mf;

			int idx = 0;
			while (idx < WorldMap.landCount) {
				byte mapId = dis.readByte();
				short length = dis.readShort();
				byte[] dst = new byte[length];
				dis.read(dst, 0, length);
				String mapName = dis.readUTF();
				short mapX = dis.readShort();
				byte bgId = dis.readByte();
				mf = new MapFile(dst, mapId, mapName, mapX, bgId);
				WorldMap.mapFiles.addElement(mf);
				++idx;
			}

			MathUtil.init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void clears() {
		WorldMap.mapWidth = 0;
		WorldMap.mapHeight = 0;
		WorldMap.maps = null;
		WorldMap.mapFiles = null;
		WorldMap.mapLoading = false;
		WorldMap.landCount = 0;
		WorldMap.mapImages = null;
		WorldMap.holeInfo = null;
		WorldMap.solidLandIds = null;
		WorldMap.landColors = null;
		WorldMap.rockImage1 = null;
		WorldMap.rockImage2 = null;
	}

	/**
	 * Creates the empty lists, fills landColors and loads the two rock images that moveLands
	 * tints.
	 */
	public static void cinitclone() {
		WorldMap.maps = new Menu("maps");
		WorldMap.mapFiles = new Menu("mapFiles");
		WorldMap.mapImages = new Menu("mapImage");
		WorldMap.holeInfo = new Menu("vHole Info");

		WorldMap.landColors = new int[] {
				11899466,
				11899466,
				11899466,
				4887114,
				4887114,
				12171116,
				9624575,
				9624575,
				14077060,
				14077060,
				14077060,
				14077060,
				14077060,
				14077060,
				7104880,
				14285647,
				11244361,
				12566463,
				14399049,
				14399049,
				9013950,
				9013950,
				9013950,
				2965409,
				2965409,
				2965409,
				2965409,
				2121992,
				2121992,
				2121992,
				9581312,
				9581312,
				9581312,
				0,
				0,
				0,
				14192388,
				11645103,
				6186362,
				6186362,
				6186362,
				6186362,
				6186362,
				6186362,
				6186362,
				6186362,
				50175,
				50175,
				50175,
				50175,
				50175,
				50175,
				50175,
				16777215,
				9722194,
				9722194,
				9722194,
				9722194,
				9722194,
				9722194,
				9722194,
				9722194,
				9722194,
				6710886,
				6710886,
				6710886,
				6710886,
				6710886,
				0,
				12617122,
				12617122,
				12617122,
				12617122,
				12617122,
				12617122,
				12617122,
				6186362,
				6186362,
				6186362,
				16762447,
				6112568,
				6112568,
				6112568,
				6112568,
				6112568,
				0,
				0,
				0,
				0,
				0,
				16777215,
				16777215,
				11908292,
				11908292,
				11908292,
				11908292,
				5649460,
				6908265,
				6908265,
				9854045,
				9854045,
				9854045,
				3429946,
				13494259,
				13494259,
				13494259,
				13494259,
				13494259,
				13494259,
				13494259,
				13494259,
				13494259,
				8421631,
				16744591,
				16744591,
				8421631
		};

		WorldMap.rockImage1 = GameCanvas.loadImageSafe("/eff/rock1.png");
		WorldMap.rockImage2 = GameCanvas.loadImageSafe("/eff/rock2.png");
	}

	static {
		Static.regClass(10);
		WorldMap.cinitclone();
	}
}
