/*
 * Keeps the static table of Boss slots for a match and drives them frame by frame. setupPlayers
 * initialises the occupied slots among the first eight from parallel arrays. update advances every
 * player, gathers the tracked ones and, once a weapon round has settled, asks the server for the
 * next step. render and renderMarkers draw bodies, the turn arrow, aim and edge markers.
 * setNextPlayer hands the turn over by resetting the incoming player, updating currentPlayer and
 * the intro text, and focusing the camera. initArrays sizes the per-slot arrays from maxPlayers
 * and must run before setupPlayers, update or savePositions.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class PlayerBoard {
   /**
    * Capacity for the arrays built in initArrays; the static initializer sets it to 100 and clears
    * sets it back to 0.
    */
   public static int maxPlayers;
   /**
    * Slot table indexed by seat. A slot's index is also copied into its teamId, so code compares
    * teamId with currentPlayer and TrainingScreen.playerIndex.
    */
   public static Boss[] players;
   /**
    * Compacted by update: entry k holds the position of the k-th tracked player, and order[k]
    * holds that player's slot index.
    */
   private static int[] lastXs;
   private static int[] lastYs;
   private static int[] order;
   /**
    * Slot index whose turn it is; isCurrentTurn compares it with the local seat
    * TrainingScreen.playerIndex.
    */
   public static byte currentPlayer;
   /**
    * Snapshot filled by savePositions, with -1 in both arrays marking an empty slot.
    */
   private static short[] xPositions;
   private static short[] yPositions;
   /**
    * Counts loop passes in setupPlayers, not occupied slots, so it always ends at 8.
    */
   private int count;
   /**
    * Shared bob counter advanced every second frame in update; see the trace there.
    */
   private static int animTick;
   private static int bobOffset;
   /**
    * Marker animation sequence 0,1,2,1, played forward so the 9-pixel sprite rows ping-pong.
    */
   private int[] frames;
   private int frameIndex;
   private static Image targetImage;
   /**
    * Frames left to show the turn arrow. setNextPlayer sets it to 100, and update counts it down
    * only while the scene is not moving.
    */
   public int moveTimer;
   /**
    * Vertical offset of the turn arrow, cycling 0 to 5 every second frame while moveTimer runs.
    */
   private int bobPhase;
   /**
    * Set by the first local turn start. A later turn handed back to the same local player then
    * shows the turn-again text; setupPlayers resets it.
    */
   private boolean moved;

   public PlayerBoard() {
      this.frames = new int[]{0, 1, 2, 1};
      this.frameIndex = 0;
   }

   /**
    * Requires maxPlayers to be set first. setupPlayers and update index these arrays up to 7, so
    * maxPlayers must be at least 8.
    */
   public static void initArrays() {
      lastXs = new int[maxPlayers];
      lastYs = new int[maxPlayers];
      order = new int[maxPlayers];
      xPositions = new short[maxPlayers];
      yPositions = new short[maxPlayers];
   }

   /**
    * Empties the slots but keeps the array, unlike clears, which drops it.
    */
   public static void clearPlayers() {
      int i = 0;

      while(i < players.length) {
         players[i] = null;
         ++i;
      }

      SceneHelper.mode = 0;
      SceneHelper.mode = 0;
   }

   /**
    * The parallel arrays are indexed by slot and must have at least eight entries. Entries for
    * empty slots are read by nothing.
    */
   public final void setupPlayers(short[] xs, short[] ys, short[] kinds, short[] hps, short[] styles) {
      this.moved = false;
      this.count = 0;
      int index = 0;

      while(index < 8) {
         if(players[index] != null) {
            // A player counts as remote when its expValue id differs from the local player's.
            boolean isRemote = MyMidlet.localPlayer.expValue != players[index].expValue;
            // Even slots get 2 and odd slots get 0, the same values setMoveTarget uses for
            // direction.
            players[index].initBoss(xs[index], ys[index], isRemote, index % 2 == 0?2:0, kinds[index], styles[index]);
            players[index].hpCurrent = hps[index];
            // Stores a quarter of the HP percentage with integer steps, e.g. hp 80 of 200 gives
            // 80*100/200 = 40, then 40*25/100 = 10.
            players[index].lastDamage = players[index].hpCurrent * 100 / players[index].hpMax * 25 / 100;
            StringBuffer log = new StringBuffer("o day gan hp = ");
            log.append(players[index].hpCurrent);
            log.append("---------------------------------------------------------------");
            MathUtil.init();
            players[index].teamId = (byte)index;
            // Even slots get label type 0 and odd slots get 1.
            players[index].labelType = (byte)(index % 2 == 0?0:1);
            log = new StringBuffer("px thu ");
            log.append(index);
            log.append(" = ");
            log.append(players[index].posX);
            log.append(" px next= ");
            log.append(players[index].targetPosX);
            log.append(" iscom= ");
            log.append(isRemote);
            log.append("-----------------------------------------------------------------------------------");
            MathUtil.init();
         }

         ++this.count;
         ++index;
      }

      StringBuffer countLog = new StringBuffer("PLAYER COUNT= ");
      countLog.append(this.count);
      MathUtil.init();
      index = 0;

      // Clears the tracking arrays so that order starts as the identity mapping and no last
      // position is known (-1).
      while(index < 8) {
         lastXs[index] = -1;
         lastYs[index] = -1;
         order[index] = index;
         ++index;
      }

   }

   /**
    * Linear scan over every slot by network id; gives the empty string when no player matches.
    */
   public static String getPlayerName(int id) {
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null && players[i].expValue == id) {
            return players[i].label;
         }
      }

      return "";
   }

   /**
    * Truncates positions to short.
    */
   public static void savePositions() {
      for(int i = 0; i < players.length; ++i) {
         Boss player = players[i];
         if(player != null) {
            xPositions[i] = (short)players[i].posX;
            yPositions[i] = (short)players[i].posY;
         } else {
            xPositions[i] = -1;
            yPositions[i] = -1;
         }
      }

   }

   /**
    * Scans only the first eight slots, unlike findPlayerById, which walks the whole array.
    */
   public static int findIndexById(int id) {
      int index = 0;

      while(index < 8) {
         Boss player = players[index];
         if(player != null && player.expValue == id) {
            return index;
         }

         ++index;
      }

      return -1;
   }

   /**
    * Returns null for an empty current slot.
    */
   public static Boss getCurrentPlayer() {
      return players[currentPlayer] != null?players[currentPlayer]:null;
   }

   public static Boss getSelectedPlayer() {
      return players[TrainingScreen.playerIndex];
   }

   /**
    * An index out of range, or a null table, is caught and yields null instead of an exception.
    */
   public static Boss getPlayerAt(int index) {
      Boss player;
      try {
         player = players[index];
      } catch (Exception e) {
         return null;
      }

      return player;
   }

   public static Boss findPlayerById(int id) {
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null && players[i].expValue == id) {
            return players[i];
         }
      }

      return null;
   }

   public static void actSelected() {
      players[TrainingScreen.playerIndex].handleInput();
   }

   /**
    * Only advances the stand animation; update is the full per-frame step.
    */
   public static void updateAll() {
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            players[i].animateStand();
         }
      }

   }

   /**
    * Call once per frame. Player updates run first so that tracked positions and the stopped flags
    * reflect this frame before the end-of-round check.
    */
   public final void update() {
      if(this.moveTimer > 0 && !GameCanvas.sceneFactory.moving) {
         --this.moveTimer;
         if(GameCanvas.frameCounter % 2 == 0) {
            ++this.bobPhase;
            if(this.bobPhase > 5) {
               this.bobPhase = 0;
            }
         }
      }

      byte trackedCount = 0;
      int anyStopped = 0;

      // trackedCount compacts tracked players to the front of order, lastXs and lastYs. Entries
      // past it keep stale values from earlier frames.
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            players[i].update();
            if(players[i].tracked) {
               order[trackedCount] = i;
               lastXs[trackedCount] = players[i].posX;
               lastYs[trackedCount] = players[i].posY;
               ++trackedCount;
            }

            // A stopped player in state 5 does not hold the round open.
            if(players[i].stopped && players[i].state != 5) {
               anyStopped = 1;
            }
         }
      }

      // Trace: from a reset the tick runs 1 to 5 with the offset rising, then 6 to 9 with it
      // falling. At 10 both reset to 0, and the same pass raises the offset to 1 because the tick
      // is back at 0.
      if(GameCanvas.frameCounter % 2 == 0) {
         ++animTick;
         if(animTick == 10) {
            bobOffset = 0;
            animTick = 0;
         }

         if(animTick <= 5) {
            ++bobOffset;
         } else {
            --bobOffset;
         }
      }

      // Runs once per settled round: the weapon has stopped and no player outside state 5 is still
      // stopped. Clearing WeaponController.stopped keeps the requests from repeating on later
      // frames.
      if(WeaponController.stopped && anyStopped == 0) {
         ServerRequests.getInstance().sendPlayerRequest();
         Boss.paused = false;
         // Assumes the current slot is occupied.
         getCurrentPlayer().busy = false;
         WeaponController.stopped = false;
         ServerRequests.getInstance().sendTop(WorldMap.holeInfo);
      }

   }

   /**
    * Draws in two passes so every aim overlay sits above all the bodies.
    */
   public final void render(ScaledGraphics graphics) {
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            // Horizontal culling with a 75-pixel margin on each side of the camera view; vertical
            // position is not checked.
            if(players[i].posX + 75 > Camera.shakeX && players[i].posX - 75 < Camera.shakeX + PopupMenu.width) {
               // While TrainingScreen.viewingPlayer is set, only the local seat's player is
               // painted.
               if(!TrainingScreen.viewingPlayer) {
                  players[i].paint(graphics);
                  if(TrainingScreen.showDebug) {
                     players[i].drawNameTagAt(graphics, players[i].posX - 17, players[i].posY - 67);
                  }
               } else if(i == TrainingScreen.playerIndex) {
                  players[i].paint(graphics);
                  if(TrainingScreen.showDebug) {
                     players[i].drawNameTagAt(graphics, players[i].posX - 17, players[i].posY - 67);
                  }
               }
            }

            // The turn arrow ignores the culling above and bobs down by bobPhase pixels while
            // moveTimer runs.
            if(players[i].teamId == currentPlayer && !GameCanvas.sceneFactory.moving && this.moveTimer > 0) {
               graphics.drawImage(TrainingScreen.turnArrow, players[i].posX, players[i].posY - 80 + this.bobPhase, 3);
            }
         }
      }

      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            // Aim is drawn only for the local seat, only on its own turn, and not in state 8.
            if(isCurrentTurn() && TrainingScreen.playerIndex == players[i].teamId && players[i].state != 8) {
               players[i].paintAim(graphics);
            }
         }
      }

   }

   /**
    * The frame advances on each call, so the marker animates at the render rate.
    */
   public final void renderMarkers(ScaledGraphics graphics) {
      ++this.frameIndex;
      if(this.frameIndex > this.frames.length - 1) {
         this.frameIndex = 0;
      }

      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null && players[i].state != 5 && !players[i].hasShield) {
            // the marker is drawn only for players outside the visible area, clamped to its edge
            int offScreen = 1;
            int x = players[i].posX;
            int y = players[i].posY - 17;
            // Clamps x to the strip from 5 pixels inside the left edge to 10 pixels inside the
            // right. For example, with shakeX 0 and width 240, a player at x 300 gets a marker at
            // x 230. A player is on screen only when neither coordinate needed clamping.
            if(x < Camera.shakeX + 5) {
               x = Camera.shakeX + 5;
            } else if(x > Camera.shakeX + PopupMenu.width - 10) {
               x = Camera.shakeX + PopupMenu.width - 10;
            } else if(y > Camera.shakeY + 20 && y < Camera.shakeY + PopupMenu.height - 30) {
               offScreen = 0;
            }

            if(y < Camera.shakeY + 20) {
               y = Camera.shakeY + 20;
            } else if(y > Camera.shakeY + PopupMenu.height - 30) {
               y = Camera.shakeY + PopupMenu.height - 30;
            } else if(x > Camera.shakeX + 5 && x < Camera.shakeX + PopupMenu.width - 10) {
               offScreen = 0;
            }

            if(offScreen != 0) {
               // Source rows are 9 pixels apart, so frame 2 reads the 9x9 square at y 18.
               graphics.drawRegionAt(targetImage, 0, 9 * this.frames[this.frameIndex], 9, 9, 0, x, y, 3);
            }
         }
      }

   }

   public static boolean isCurrentTurn() {
      return currentPlayer == TrainingScreen.playerIndex;
   }

   /**
    * moveTimer is set before the early returns, so the turn arrow timer restarts even when the
    * handover stops there.
    */
   public final void setNextPlayer(byte index, int x, int y) {
      this.moveTimer = 100;
      StringBuffer log = new StringBuffer("SET NEXT PLAYER ");
      log.append(index);
      log.append("X= ");
      log.append(x);
      log.append(" Y= ");
      log.append(y);
      log.append("------------------------------------");
      MathUtil.init();
      if(TrainingScreen.statusText != "") {
         return;
      }

      if(players[index] == null) {
         return;
      }

      // The player's state is forced to 0 further down. updateAim runs only if the state was not 8
      // on entry.
      players[index].isTurn = true;
      if(players[index].state != 8) {
         players[index].state = 0;
         players[index].updateAim();
      }

      players[index].energy = 0.0F;
      players[index].pendingItem = -1;
      players[index].firing = false;
      players[index].pendingFlag = false;
      players[index].state = 0;
      players[index].velocityX = 0.0F;
      players[index].velocityY = 0.0F;
      players[index].firing = false;
      players[index].posX = x;
      players[index].posY = y;
      players[index].setRageLevel(players[index].rageLevel);
      // On pointer devices the attack starts disarmed; key devices start ready.
      if(GameCanvas.hasPointer) {
         players[index].attackReady = false;
      } else {
         players[index].attackReady = true;
      }

      if(players[TrainingScreen.playerIndex] != null) {
         players[TrainingScreen.playerIndex].usingItem = false;
      }

      if(players[index].usingItem) {
         players[index].usingItem = false;
      }

      // The loop over all slots ends the previous round: busy flags clear, players not in state 5
      // stop being tracked, and the local position goes to the server once, guarded by
      // positionSent.
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            players[i].busy = false;
            if(players[i].state != 5) {
               players[i].tracked = false;
            }

            WeaponController.boomCount = 0;
            if(i == TrainingScreen.playerIndex && !players[i].positionSent) {
               ServerRequests.getInstance().sendPosition((short)players[i].posX, (short)players[i].posY);
               players[i].positionSent = true;
            }
         }
      }

      TrainingScreen.superPowerManager.resetTurn();
      // The same local player getting the turn again shows the turn-again text only after a
      // turn-start text has already set moved.
      if(currentPlayer == index && currentPlayer == TrainingScreen.playerIndex) {
         if(this.moved) {
            GameCanvas.sceneFactory.playerName = Strings.turnAgainText();
         } else {
            GameCanvas.sceneFactory.playerName = Strings.turnStartText();
            this.moved = true;
         }

         GameCanvas.sceneFactory.introActive = true;
         currentPlayer = index;
      } else {
         currentPlayer = index;
         if(isCurrentTurn()) {
            GameCanvas.sceneFactory.playerName = Strings.turnStartText();
            GameCanvas.sceneFactory.introActive = true;
         }
      }

      // Camera focus follows the new slot index even when the turn is not local.
      TrainingScreen.cameraController.setFocusIndex(index);
      if(isCurrentTurn()) {
         // Clears held direction keys so input from the previous turn does not move the new local
         // turn.
         players[index].holdingLeft = false;
         players[index].holdingUp = false;
         players[index].holdingRight = false;
         players[index].holdingDown = false;
      }

      MathUtil.init();
      if(GameCanvas.mainMenu.waitingReply) {
         GameCanvas.mainMenu.waitingReply = false;
      }

   }

   /**
    * Sets a destination and marks the player as waiting with its idle count reset; the position
    * itself is not changed here.
    */
   public static void setTarget(int index, short targetX, short targetY) {
      StringBuffer log = new StringBuffer("LAST X= ");
      log.append(players[index].posX);
      log.append("nexx=  ");
      log.append(targetX);
      log.append(" Last y= ");
      log.append(players[index].posY);
      log.append("next y= ");
      log.append(targetY);
      MathUtil.init();
      players[index].targetPosX = targetX;
      players[index].targetPosY = targetY;
      players[index].waiting = true;
      players[index].idleCounter = 0;
      if(index == TrainingScreen.playerIndex) {
         Boss player = players[index];
         short nextY = targetY;
         short nextX = targetX;
         Boss selected = player;
         byte selectedIndex = TrainingScreen.playerIndex;
      }

   }

   /**
    * Moves from the current position to the given one, facing 2 when moving right and 0 otherwise.
    */
   public static void setMoveTarget(int index, short targetX, short targetY) {
      Boss player = players[index];
      short toY = targetY;
      short toX = targetX;
      player.baseFrame = true;
      player.moveToX = toX;
      player.moveToY = toY;
      player.moveFromX = player.posX;
      player.moveFromY = player.posY;
      if(player.moveToX > player.moveFromX) {
         player.direction = 2;
      } else {
         player.direction = 0;
      }

   }

   /**
    * Snaps the player by writing the same point to the current, target and last coordinates, which
    * leaves no movement pending.
    */
   public static void setPosition(int index, short x, short y) {
      players[index].posX = x;
      players[index].posY = y;
      players[index].targetPosX = x;
      players[index].lastX = x;
      players[index].targetPosY = y;
      players[index].lastY = y;
      if(index == TrainingScreen.playerIndex) {
         Boss player = players[index];
         short newY = y;
         short newX = x;
         Boss selected = player;
         byte selectedIndex = TrainingScreen.playerIndex;
      }

   }

   /**
    * Ends every player's turn flag. Living players whose facing matches the argument enter hiding;
    * players at 0 HP or below are left as they are.
    */
   public static void updatePlayersState(boolean facingRight) {
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            players[i].isTurn = false;
            if(players[i].hpCurrent > 0) {
               if(players[i].facingRight && facingRight) {
                  players[i].enterHide();
               } else if(!players[i].facingRight && !facingRight) {
                  players[i].enterHide();
               }

               if(i == TrainingScreen.playerIndex) {
                  MathUtil.init();
               }
            }
         }
      }

   }

   /**
    * Clears only the turn flags and does not touch facing or hiding.
    */
   public static void resetStates() {
      for(int i = 0; i < players.length; ++i) {
         if(players[i] != null) {
            players[i].isTurn = false;
            if(i == TrainingScreen.playerIndex) {
               MathUtil.init();
            }
         }
      }

   }

   /**
    * Resets every static field, including maxPlayers to 0. cinitclone and initArrays must run
    * again before the board is used.
    */
   public static void clears() {
      maxPlayers = 0;
      players = null;
      lastXs = null;
      lastYs = null;
      order = null;
      currentPlayer = 0;
      xPositions = null;
      yPositions = null;
      animTick = 0;
      bobOffset = 0;
      targetImage = null;
   }

   static {
      // Registers the class and then runs cinitclone, which sets the default capacity and loads
      // the marker image.
      Static.regClass(36);
      cinitclone();
   }

   public static void cinitclone() {
      maxPlayers = 100;
      targetImage = GameCanvas.loadImageSafe("/gui2/target.png");
   }
}
