/*
 * Keeps the battle's players in a slot-indexed static Boss array and drives their per-frame
 * update, drawing, off-screen markers and turn handover. The players array is never created here,
 * so it must be assigned before any method runs. allocArrays must run after maxPlayers is set and
 * before setupPlayers or update, which write the position arrays. Each frame, update collects the
 * active players' positions and, once nobody is busy, ends a blocked turn by sending area and hole
 * data to the server. placePlayer then hands the turn to a slot, resets that player's turn state
 * and moves the camera to it.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class PlayerManager
{
	/**
	 * Sizes the arrays made by allocArrays; cinitclone sets it to 100 and clears sets it to 0.
	 */
	public static int maxPlayers;
	public static Boss[] players;
	private static int[] posX;
	private static int[] posY;
	/**
	 * setupPlayers fills the first 8 entries with their own index. In update, the first
	 * activeCount entries hold the slots of active players, with posX and posY at the same
	 * compacted position.
	 */
	private static int[] slotOrder;
	/**
	 * Slot whose turn it is; isCurrentPlayer compares it with TrainingScreen.selfIndex.
	 */
	public static byte currentPlayer;
	/**
	 * Filled by saveSlotPositions, with -1 marking an empty slot.
	 */
	private static short[] savedX;
	private static short[] savedY;
	private int playerCount;
	/**
	 * frameCounter and bobOffset form a triangle wave stepped every second frame: bobOffset climbs
	 * from 1 to 5, then falls back to 1 before the counter wraps at 10.
	 */
	private static int frameCounter;
	private static int bobOffset;
	/**
	 * Row indices into target.png: 9-pixel rows at y 0, 9, 18, 9.
	 */
	private int[] bobFrames = { 0, 1, 2, 1 };
	private int bobFrameIndex = 0;
	private static Image targetImage;
	/**
	 * placePlayer sets this to 100; it counts down in update while no intro plays, and draw shows
	 * the turn icon while it is above 0.
	 */
	public int hintTimer;
	/**
	 * Ranges 0 to 5, advancing every second frame; it is added to the turn icon's y.
	 */
	private int bobPhase;
	/**
	 * Chooses between the "your turn" and "your turn again" banners; only setupPlayers resets it.
	 */
	private boolean turnStarted;

	static 
	{
		// Registers the class with Static, then loads the defaults that clears wipes.
		Static.regClass(36);
		cinitclone();
	}

	public static void cinitclone()
	{
		maxPlayers = 100;
		targetImage = GameCanvas.loadImageFromRes("/gui2/target.png");
	}

	public PlayerManager()
	{
	}

	/**
	 * setupPlayers writes 8 entries, so maxPlayers must be at least 8.
	 */
	public static void allocArrays()
	{
		posX = new int[maxPlayers];
		posY = new int[maxPlayers];
		slotOrder = new int[maxPlayers];
		savedX = new short[maxPlayers];
		savedY = new short[maxPlayers];
	}

	/**
	 * Empties every slot but keeps the array itself.
	 */
	public static void clearPlayers()
	{
		int i;

		i = 0;

		while (i < players.length)
		{
			players[i] = null;
			i++;
		}

		BattleScreen.menuLevel = 0;
		BattleScreen.menuLevel = 0;
	}

	/**
	 * The five arrays are parallel and indexed by slot, each at least 8 long. Even slots join team
	 * 0 with facing 2, odd slots team 1 with facing 0. A player is treated as a computer opponent
	 * when its id differs from MyMidlet.player.id.
	 */
	public final void setupPlayers(final short[] xs, final short[] ys, final short[] types, final short[] hps, final short[] extras)
	{
		this.turnStarted = false;
		this.playerCount = 0;
		int i = 0;

		while (i < 8)
		{
			if (players[i] != null)
			{
				boolean isCom = MyMidlet.player.id != players[i].id;
				players[i].init(xs[i], ys[i], isCom, i % 2 == 0 ? 2 : 0, types[i], extras[i]);
				players[i].hp = hps[i];
				// Integer math, so for hp 60 and maxHp 80: 6000/80=75, 75*25/100=18. The result
				// stays within 0..25 while hp does not exceed maxHp.
				players[i].level = players[i].hp * 100 / players[i].maxHp * 25 / 100;
				new StringBuffer("o day gan hp = ").append(players[i].hp).append("---------------------------------------------------------------");
				MathUtil.noOp();
				players[i].slot = (byte) i;
				players[i].team = (byte) (i % 2 == 0 ? 0 : 1);
				new StringBuffer("px thu ").append(i).append(" = ").append(players[i].x).append(" px next= ").append(players[i].homeX).append(" iscom= ").append(isCom).append("-----------------------------------------------------------------------------------");
				MathUtil.noOp();
			}

			// Counts every slot, empty or not, so playerCount always ends at 8.
			this.playerCount++;
			i++;
		}

		new StringBuffer("PLAYER COUNT= ").append(this.playerCount);
		MathUtil.noOp();
		int slot = 0;

		while (slot < 8)
		{
			posX[slot] = -1;
			posY[slot] = -1;
			slotOrder[slot] = slot;
			slot++;
		}
	}

	/**
	 * Scans the whole array and returns the first match by id, or "" when none matches.
	 */
	public static String getPlayerName(final int ownerId)
	{
		int playerIndex = 0;

		while (playerIndex < players.length)
		{
			if (players[playerIndex] != null && players[playerIndex].id == ownerId)
			{
				return players[playerIndex].name;
			}

			playerIndex++;
		}

		return "";
	}

	/**
	 * Coordinates are narrowed to short.
	 */
	public static void saveSlotPositions()
	{
		int index = 0;

		while (index < players.length)
		{
			if (players[index] != null)
			{
				savedX[index] = (short) players[index].x;
				savedY[index] = (short) players[index].y;
				index++;
			}
			else
			{
				savedX[index] = -1;
				savedY[index] = -1;
				index++;
			}
		}
	}

	/**
	 * Only the first 8 slots are searched; returns -1 when no id matches.
	 */
	public static int findPlayerSlot(int ownerId)
	{
		int playerIndex = 0;

		while (playerIndex < 8)
		{
			if (players[playerIndex] != null && players[playerIndex].id == ownerId)
			{
				return playerIndex;
			}

			playerIndex++;
		}

		return -1;
	}

	public static Boss getCurrentPlayer()
	{
		return players[currentPlayer] != null ? players[currentPlayer] : null;
	}

	public static Boss getActivePlayer()
	{
		return players[TrainingScreen.selfIndex];
	}

	/**
	 * An out-of-range index throws inside the try and yields null.
	 */
	public static Boss getPlayerAt(final int index)
	{
		try
		{
			return players[index];
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static Boss findPlayerById(final int ownerId)
	{
		int playerIndex = 0;

		while (playerIndex < players.length)
		{
			if (players[playerIndex] != null && players[playerIndex].id == ownerId)
			{
				return players[playerIndex];
			}

			playerIndex++;
		}

		return null;
	}

	public static void processInput()
	{
		players[TrainingScreen.selfIndex].handleInput();
	}

	/**
	 * Calls cycleIdleFrames on each present player.
	 */
	public static void refreshActive()
	{
		int playerIndex = 0;

		while (playerIndex < players.length)
		{
			if (players[playerIndex] != null)
			{
				players[playerIndex].cycleIdleFrames();
			}

			playerIndex++;
		}
	}

	public final void update()
	{
		byte activeCount = 0;
		boolean anyBusy = false;
		if (this.hintTimer > 0 && !GameCanvas.trainingScreen.introPlaying)
		{
			--this.hintTimer;
			if (GameCanvas.frameCounter % 2 == 0)
			{
				++this.bobPhase;
				if (this.bobPhase > 5)
				{
					this.bobPhase = 0;
				}
			}
		}

		int playerIndex = 0;

		// Runs as a for loop over the slots; once the index passes the end, the tail below runs
		// once and returns.
		while (true)
		{
			if (playerIndex < players.length)
			{
				if (players[playerIndex] != null)
				{
					players[playerIndex].update();
					if (players[playerIndex].active)
					{
						// Compacts the active players: the third active player found lands at
						// index 2, whatever its slot.
						slotOrder[activeCount++] = playerIndex;
						posX[activeCount - 1] = players[playerIndex].x;
						posY[activeCount - 1] = players[playerIndex].y;
					}

					// A busy player in action 5 does not hold the turn open.
					if (players[playerIndex].busy && players[playerIndex].action != 5)
					{
						anyBusy = true;
					}
				}

				++playerIndex;
				continue;
			}

			if (GameCanvas.frameCounter % 2 == 0)
			{
				if (++frameCounter == 10)
				{
					bobOffset = 0;
					frameCounter = 0;
				}

				if (frameCounter <= 5)
				{
					++bobOffset;
				}
				else
				{
					--bobOffset;
				}
			}

			// The turn ends once no player is busy any more
			if (BulletShooter.blocked && !anyBusy)
			{
				// The order is: notify the server, clear the fire flag and the current player's
				// ready state, lift the block, then send the map's hole list.
				ServerCommands.getInstance().sendEnterArea();
				Boss.fireSent = false;
				getCurrentPlayer().ready = false;
				BulletShooter.blocked = false;
				ServerCommands.getInstance().sendHoleList(MapManager.holeInfo);
			}

			return;
		}
	}

	/**
	 * Bodies are culled horizontally with a 75-pixel margin. While selfBlocked is set, only the
	 * local player is drawn. The turn icon ignores the culling.
	 */
	public final void draw(final ScaledGraphics g)
	{
		int playerIndex = 0;

		while (playerIndex < players.length)
		{
			if (players[playerIndex] != null)
			{
				if (players[playerIndex].x + 75 > Camera.cameraX && players[playerIndex].x - 75 < Camera.cameraX + BaseScreen.screenWidth)
				{
					if (TrainingScreen.selfBlocked)
					{
						if (playerIndex == TrainingScreen.selfIndex)
						{
							players[playerIndex].draw(g);
							if (TrainingScreen.debugFlag)
							{
								players[playerIndex].drawClanIconAt(g, players[playerIndex].x - 17, players[playerIndex].y - 67);
							}
						}
					}
					else
					{
						players[playerIndex].draw(g);
						if (TrainingScreen.debugFlag)
						{
							players[playerIndex].drawClanIconAt(g, players[playerIndex].x - 17, players[playerIndex].y - 67);
						}
					}
				}

				if (players[playerIndex].slot == currentPlayer && !GameCanvas.trainingScreen.introPlaying && this.hintTimer > 0)
				{
					// Anchor 3 is HCENTER|VCENTER; the icon sits 80 pixels above the player and
					// bobs by bobPhase.
					g.drawImage(TrainingScreen.iconMenuImage, players[playerIndex].x, players[playerIndex].y - 80 + this.bobPhase, 3);
				}
			}

			++playerIndex;
		}

		playerIndex = 0;

		// A second pass draws the HUD after every body so it lies on top. It appears only on the
		// local player's turn and not in action 8.
		while (playerIndex < players.length)
		{
			if (players[playerIndex] != null && TrainingScreen.playerManager.isCurrentPlayer() && TrainingScreen.selfIndex == players[playerIndex].slot && players[playerIndex].action != 8)
			{
				players[playerIndex].drawHud(g);
			}

			++playerIndex;
		}
	}

	/**
	 * bobFrameIndex advances once per call and wraps from 3 back to 0.
	 */
	public final void drawOverlay(final ScaledGraphics g)
	{
		++this.bobFrameIndex;
		if (this.bobFrameIndex > this.bobFrames.length - 1)
		{
			this.bobFrameIndex = 0;
		}

		int playerIndex = 0;

		while (playerIndex < players.length)
		{
			// Players in action 5 or paused get no marker.
			if (players[playerIndex] != null && players[playerIndex].action != 5 && !players[playerIndex].paused)
			{
				// Players outside the view get a marker clamped to the screen edge
				boolean offScreen = true;
				int drawX = players[playerIndex].x;
				int drawY = players[playerIndex].y;
				drawY -= 17;
				int low;
				// offScreen stays true when either axis is clamped, and the inside tests are
				// strict. With cameraX 0 and width 240, x 300 clamps to 230, which fails drawX <
				// 230, so the marker is drawn.
				if (drawX < Camera.cameraX + 5)
				{
					drawX = Camera.cameraX + 5;
				}
				else if (drawX > Camera.cameraX + BaseScreen.screenWidth - 10)
				{
					drawX = Camera.cameraX + BaseScreen.screenWidth - 10;
				}
				else
				{
					low = Camera.cameraY + 20;
					int high = Camera.cameraY + BaseScreen.screenHeight - 30;
					if (drawY > low && drawY < high)
					{
						offScreen = false;
					}
				}

				if (drawY < Camera.cameraY + 20)
				{
					drawY = Camera.cameraY + 20;
				}
				else if (drawY > Camera.cameraY + BaseScreen.screenHeight - 30)
				{
					drawY = Camera.cameraY + BaseScreen.screenHeight - 30;
				}
				else
				{
					low = Camera.cameraX + 5;
					int high = Camera.cameraX + BaseScreen.screenWidth - 10;
					if (drawX > low && drawX < high)
					{
						offScreen = false;
					}
				}

				if (offScreen)
				{
					// Draws one 9x9 frame of target.png centered on the clamped point.
					g.drawRegion(targetImage, 0, 9 * this.bobFrames[this.bobFrameIndex], 9, 9, 0, drawX, drawY, 3);
				}
			}

			++playerIndex;
		}
	}

	public static boolean isCurrentPlayer()
	{
		return currentPlayer == TrainingScreen.selfIndex;
	}

	/**
	 * Starts the hint timer, then returns unless chatMessage is the "" literal (compared by
	 * reference) and the slot holds a player.
	 */
	public final void placePlayer(final byte slot, final int x, final int y)
	{
		this.hintTimer = 100;
		new StringBuffer("SET NEXT PLAYER ").append(slot).append("X= ").append(x).append(" Y= ").append(y).append("------------------------------------");
		MathUtil.noOp();
		if (TrainingScreen.chatMessage != "")
		{
			return;
		}

		if (players[slot] == null)
		{
			return;
		}

		// Clears the slot's per-turn aim, charge, item and fire state, then moves it to (x, y).
		players[slot].inputEnabled = true;
		if (players[slot].action != 8)
		{
			players[slot].action = 0;
			players[slot].updateAim();
		}

		players[slot].moveBudget = 0.0F;
		players[slot].pendingItem = -1;
		players[slot].firing = false;
		players[slot].powerHeld = false;
		players[slot].action = 0;
		players[slot].chargeX = 0.0F;
		players[slot].chargeY = 0.0F;
		players[slot].firing = false;
		players[slot].x = x;
		players[slot].y = y;
		players[slot].setRage(players[slot].rage);
		// Pointer devices start with hintShown false, key devices with true.
		if (GameCanvas.hasPointer)
		{
			players[slot].hintShown = false;
		}
		else
		{
			players[slot].hintShown = true;
		}

		if (players[TrainingScreen.selfIndex] != null)
		{
			players[TrainingScreen.selfIndex].usingItem = false;
		}

		if (players[slot].usingItem)
		{
			players[slot].usingItem = false;
		}

		int i = 0;

		// Every present player loses ready, and loses active unless it is in action 5.
		while (i < players.length)
		{
			if (players[i] != null)
			{
				players[i].ready = false;
				if (players[i].action != 5)
				{
					players[i].active = false;
				}

				BulletShooter.boomCount = 0;
				// positionSent makes the local player's position go to the server only once.
				if (i == TrainingScreen.selfIndex && !players[i].positionSent)
				{
					ServerCommands.getInstance().sendPosition((short) players[i].x, (short) players[i].y);
					players[i].positionSent = true;
				}
			}

			i++;
		}

		TrainingScreen.effectManager.restart();
		// When the turn returns to the local player's own slot, the first time shows "your turn"
		// and later times "your turn again".
		if (currentPlayer == slot && currentPlayer == TrainingScreen.selfIndex)
		{
			if (this.turnStarted)
			{
				GameCanvas.trainingScreen.playerName = Strings.yourTurnAgain();
			}
			else
			{
				GameCanvas.trainingScreen.playerName = Strings.yourTurn();
				this.turnStarted = true;
			}

			GameCanvas.trainingScreen.bannerActive = true;
			currentPlayer = slot;
		}
		else
		{
			currentPlayer = slot;
			if (TrainingScreen.playerManager.isCurrentPlayer())
			{
				GameCanvas.trainingScreen.playerName = Strings.yourTurn();
				GameCanvas.trainingScreen.bannerActive = true;
			}
		}

		TrainingScreen.cameraManager.followIndex(slot);
		if (TrainingScreen.playerManager.isCurrentPlayer())
		{
			// Clears the held direction keys so input held from before the turn does not move the
			// player.
			players[slot].leftHeld = false;
			players[slot].rightHeld = false;
			players[slot].upHeld = false;
			players[slot].downHeld = false;
		}

		MathUtil.noOp();
		if (GameCanvas.menuPanel.active)
		{
			GameCanvas.menuPanel.active = false;
		}
	}

	/**
	 * Stores a return target and restarts its timer at 0.
	 */
	public static void setNextMove(final int index, final short nextX, final short nextY)
	{
		new StringBuffer("LAST X= ").append(players[index].x).append("nexx=  ").append(nextX).append(" Last y= ").append(players[index].y).append("next y= ").append(nextY);
		MathUtil.noOp();
		players[index].homeX = nextX;
		players[index].homeY = nextY;
		players[index].returning = true;
		players[index].returnTimer = 0;
	}

	/**
	 * Facing becomes 2 when the target lies right of the start, otherwise 0, the same values
	 * setupPlayers uses.
	 */
	public static void setMoveTarget(int index, short moveX, short moveY)
	{
		Boss player = players[index];
		player.autoWalk = true;
		player.pathX = moveX;
		player.pathY = moveY;
		player.pathStartX = player.x;
		player.pathStartY = player.y;
		player.facing = (byte) (player.pathX > player.pathStartX ? 2 : 0);
	}

	/**
	 * Sets current, home and last coordinates to the same point.
	 */
	public static void setPosition(int index, short x, short y)
	{
		players[index].x = x;
		players[index].y = y;
		players[index].homeX = x;
		players[index].lastX = x;
		players[index].homeY = y;
		players[index].lastY = y;
	}

	/**
	 * Disables input for everyone. Living players celebrate when leftSide equals rising.
	 */
	public static void refreshPlayers(final boolean rising)
	{
		int index = 0;

		while (index < players.length)
		{
			if (players[index] != null)
			{
				players[index].inputEnabled = false;
				if (players[index].hp > 0)
				{
					if (players[index].leftSide && rising)
					{
						players[index].celebrate();
					}
					else if (!players[index].leftSide && !rising)
					{
						players[index].celebrate();
					}

					if (index == TrainingScreen.selfIndex)
					{
						MathUtil.noOp();
					}
				}
			}

			index++;
		}
	}

	/**
	 * Only disables input; no other player state changes.
	 */
	public static void clearIdleFlags()
	{
		int index = 0;

		while (index < players.length)
		{
			if (players[index] != null)
			{
				players[index].inputEnabled = false;
				if (index == TrainingScreen.selfIndex)
				{
					MathUtil.noOp();
				}
			}

			index++;
		}
	}

	/**
	 * Releases all static state. Since maxPlayers becomes 0, cinitclone must run again before
	 * allocArrays can make usable arrays.
	 */
	public static void clears()
	{
		maxPlayers = 0;
		players = null;
		posX = null;
		posY = null;
		slotOrder = null;
		currentPlayer = 0;
		savedX = null;
		savedY = null;
		frameCounter = 0;
		bobOffset = 0;
		targetImage = null;
	}
}
