/*
 * Runs the projectiles of one attack turn. setup stores the weapon type and the per-shot tables of
 * positions and extents. On each frame, update either starts a volley through spawnBullets or
 * feeds a timed burst, then moves the live projectiles and runs the beam, charge, tornado,
 * pending-spawn and laser sequences. Projectiles report back through onBulletRemoved, which
 * records their impact data, moves the camera and counts down bulletCount until the turn ends in
 * finish. Most state is static and so shared by every Battle, which means initStatics must run
 * before use and again after clears.
 */
package game;

import javax.microedition.lcdui.Image;
import game.selnoVo.GameCanvas;

public final class Battle {
	private static Image fighterImage;

	/**
	 * Live Projectile objects: update and draw walk this list, and onBulletRemoved takes entries
	 * out of it. A new volley can start only once the list is empty.
	 */
	public MenuList bullets =new MenuList("bullets");
	/**
	 * Shots still to fire, loaded from nShoot in setup; each volley start uses one.
	 */
	private byte shotsLeft =0;
	int originX;
	int originY;
	public static int angle;
	public static byte stance;
	private byte weaponType;
	private byte playerIndex;
	/**
	 * Frames left before the next burst spawn. A spawn happens only when it reaches exactly 0, and
	 * the count then reloads from shotInterval.
	 */
	private byte shotDelay =-1;
	private byte shotInterval =-1;
	/**
	 * Spawns left in the current burst, set to bulletCount when a volley starts. The burst ends
	 * when it drops to 1, so for weapon 11 with side 0 (bulletCount 5) there is the initial spawn
	 * plus 4 delayed ones, 5 in all.
	 */
	private int burstLeft =1;
	private int holdTimer =0;
	private int pulseTimer =0;
	/**
	 * True when no burst is in progress; while false, update feeds the burst instead of starting a
	 * new volley.
	 */
	private boolean ready =true;
	public static boolean active;
	private static boolean beamActive;
	private static boolean beamFired;
	private static boolean chargeActive;
	public static boolean hasTornadoes;
	/**
	 * Each pending flag is set by a static starter and used once: update spawns the matching type
	 * and clears the flag, after a delay in the pulse case.
	 */
	static boolean pendingBurst;
	private static boolean pendingTarget;
	private static boolean pendingPulse;
	private static boolean pendingSweep;
	private static boolean pendingBlast;
	/**
	 * Number of projectiles still expected from the current volley. update sets it for each
	 * weapon, onBulletRemoved lowers it, and the turn ends when it and shotsLeft are both spent.
	 */
	public int bulletCount;
	private static int slotCount;
	/**
	 * Next free slot in the four boom arrays, reset to 0 when each volley starts.
	 */
	public static int boomCount;
	/**
	 * The four boom arrays are parallel and hold one slot per recorded removal: hit x, hit y and
	 * the two size values, with -1 in all four on a miss.
	 */
	private static int[] boomA;
	private static int[] boomB;
	private static int[] boomC;
	private static int[] boomD;
	/**
	 * Pixels the beam image moves per frame; the step is halved when PopupMenu.isWide() is true.
	 */
	private static int beamSpeed;
	public static int beamX;
	public static int beamY;
	private static int chargeX;
	private static int chargeY;
	public static MenuList tornadoes;
	public static boolean stopped;
	/**
	 * The camera follows the targeted spawn only when both values are above -500.
	 */
	private static int targetX;
	private static int targetY;
	/**
	 * Set by startSweep: 1 when angle is strictly between -90 and 90, otherwise -1.
	 */
	private static int aimSide;

	private int bulletIndex;
	/**
	 * Copy of originX and originY taken in setup; for weapon 19 each removal puts the origin back
	 * to these values.
	 */
	private static int savedX;

	private static int savedY;



	public static int counter;

	/**
	 * While set, update takes one queued Point2 from laserPotions every third frame and clears
	 * this flag once the queue is empty.
	 */
	public static boolean laserPending;

	public static MenuList laserPotions;


    /**
     * Rows are consumed in order through index; extents, offsetX and offsetY are read with the
     * same row number.
     */
    private short[][] positions;

	private short[][] extents;
    private short[][] offsetX;
    private short[][] offsetY;
    /**
     * Next row of positions to use. spawnBullets ends the turn when it equals positions.length.
     */
    private int index = 0;

    public static byte gunType=0;

    /**
     * True only for weapon 43, whose burst spawns wait for the shooter's position instead of
     * shotDelay.
     */
    private static boolean homing;

    public byte side;

    private int bulletId;

    /**
     * While set, update does nothing but count restTimer. After 36 frames it clears the flag and
     * shows the current player's effect again.
     */
    public static boolean  resting=false;

    private int restTimer=0;

    /**
     * Set by finish; after that, type 18 spawns are skipped.
     */
    private boolean finished;


	static {
      Static.regClass(49);
      initStatics();
    }

    /**
     * Allocates the four boom arrays with 20 slots each and creates the shared lists. clears nulls
     * all of these, so this must run again before any Battle updates or draws.
     */
    public static void initStatics (){
    	fighterImage = GameCanvas.loadImageSafe("/gui/fighter.png");
		active = false;
		slotCount = 20;
		boomCount = 0;
		boomA = new int[slotCount];
		boomB = new int[slotCount];
		boomC = new int[slotCount];
		boomD = new int[slotCount];
		beamSpeed = 20;
		tornadoes = new MenuList("vTornado");
		stopped = false;

		laserPotions = new MenuList("laserPotion");
	}

	/**
	 * Also clears the static active flag, which every instance shares.
	 */
	public Battle() {
		active = false;
		bulletCount = 0;
		shotsLeft = 0;

	}

	/**
	 * Prepares one turn. The origin is copied into savedX and savedY before anything changes it,
	 * index goes back to row 0, and stopped and finished are cleared so update can start volleys.
	 * bSide goes into the static gunType, and homing is set only for weapon 43.
	 */
	public final void setup(byte posSide,byte playerIndex,byte weaponType
			, short[][] positions,short[][] extents, byte nShoot
			, byte bSide,short[][] offsetX,short[][] offsetY, int bulletId) {
		this.weaponType = weaponType;
		this.positions = positions;
		this.extents = extents;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.side  = posSide;
        this.bulletId = bulletId;
		savedX = this.originX;
		savedY = this.originY;
		this.playerIndex = playerIndex;
        gunType = bSide;
        active = true;
		this.shotsLeft = nShoot;
		this.bulletIndex = 1;
		index = 0;
		stopped = false;
		finished = false;
		homing = false;
        if(weaponType == 43){
            homing = true;
        }
	}

    /**
     * Adds the projectiles for one spawn of the given type and usually advances index past the
     * rows it used. The end check runs only on entry and tests equality, so a type that reads
     * several rows needs that many rows left after index.
     */
    private void spawnBullets(byte type)
    {
        if(index == positions.length){
            finish();
            return;
        }
        switch (type)
        {
            case 0:
                Projectile mPro= new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, bulletId);
                bullets.addElement(mPro);
                index++;
                break;
            case 11:
                new StringBuffer("ID BULLET= ").append(bulletId).append(" @@@@@ bIndex=").append(index)
                        .append(" //// xP len=").append(positions.length).append(" , ").append(extents.length);
                MathUtil.debug();
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, bulletId));

                index++;

                break;
            case 13:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, bulletId));
                index++;
                break;
            // Reads 3 consecutive rows when side is 0 and 7 otherwise. For example, side 0 at
            // index 3 reads rows 3, 4 and 5 and leaves index at 6.
            case 2:
                int bmax = side == 0 ? 3 : 7;
                for(int i = 0; i < bmax; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+index], extents[i+index]
                            , playerIndex, bulletId));
                }
                index += bmax;
                break;
            // Always reads rows 0 to 2 and leaves index where it was.
            case 6:
                for(int i = 0; i < 3; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i], extents[i]
                            , playerIndex, bulletId));
                }
                break;
            case 10:
                bullets.addElement(new Projectile(type
                            , positions[index], extents[index]
                            , playerIndex, bulletId));

                index++;

                break;
            // Reads three rows in a row, but not once finish has run.
            case 18:
                 if(!finished) {
                     for (int i = 0; i < 3; i++) {
                         bullets.addElement(new Projectile(type
                                 , positions[index], extents[index]
                                 , playerIndex, bulletId));

                         index++;
                     }
                 }
                break;

            case 17:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, bulletId));
                index++;
                break;
            // Raises bulletCount itself, so the later removal of this projectile has a count to
            // decrement.
            case 20:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex));
                bulletCount++;
                index++;
                break;
            case 21:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, bulletId));
                index++;
                break;
            case 56:
                for(int i = 0; i < 3; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+index], extents[i+index]
                            , playerIndex));
                }
                index +=3;
                break;

            case 1:
                new StringBuffer("dong 1 xPaint lent= ").append(positions.length).append(" bIndex= ").append(index);
                MathUtil.debug();
                bullets.addElement(new Projectile(type
                    , positions[index], extents[index]
                    , playerIndex, bulletId));
                MathUtil.debug();
                index++;
                break;
            // These types always read row 0 and do not advance index.
            case 5:
            case 7:
            case 8:
            case 14:
            case 16:
            case 23:
            case 25:
            case 26:
            case 28:
            case 31:
            case 36:
            case 40:
                bullets.addElement(new Projectile(type
                            , positions[0], extents[0]
                            , playerIndex));
                break;
            // Reads the current row without advancing index.
            case 22:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex));
                break;

            case 19:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, bulletId));
                index ++;
                break;

            case 30:
                bullets.addElement(new Projectile(type
                        , positions[0], extents[0]
                        , playerIndex));
                break;
            // Reads the fixed rows 1 to 7, so positions needs at least 8 rows.
            case 24:
                for(int i = 0; i < 7; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+1], extents[i+1]
                            , playerIndex));
                }
                break;
            // Only this type passes the per-row offset tables to its projectile.
            case 48:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex, offsetX[index], offsetY[index]));
                index ++;
                break;
            case 9:
                for(int i = 0; i < 4; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+index], extents[i+index]
                            , playerIndex, bulletId));
                }
                index += 4;
                break;
            // Reads the fixed rows 1 to 13, so positions needs at least 14 rows.
            case 29:
                for(int i = 0; i < 13; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+1], extents[i+1]
                            , playerIndex));
                }
                break;
            // Reads the fixed rows 1 to 6; setOrigin triggers this type.
            case 12:
                for(int i = 0; i < 6; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+1], extents[i+1]
                            , playerIndex));
                }
                break;
            case 27:
                for(int i = 0; i < 4; i++){
                    bullets.addElement(new Projectile(type
                            , positions[i+1], extents[i+1]
                            , playerIndex));
                }
                break;
            case 15:
                bullets.addElement(new Projectile(type
                        , positions[1], extents[1]
                        , playerIndex));
                break;
            // One projectile per row, advancing index each time.
            case 33:
            case 37:
            case 41:
            case 43:
            case 50:
            case 32:
            case 35:
            case 42:
            case 45:
            case 44:
            case 47:
            case 34:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57:
            case 58:
                bullets.addElement(new Projectile(type
                        , positions[index], extents[index]
                        , playerIndex));
                index++;
                break;
            // Used by the beam sequence; it also clears TrainingScreen.lockedFlag.
            case 3:
                bullets.addElement(new Projectile(type
                        , positions[1], extents[1]
                        , playerIndex));
                TrainingScreen.lockedFlag = false;
                break;
            case 4:
                bullets.addElement(new Projectile(type
                        , positions[0], extents[0]
                        , playerIndex));
                break;

            case 49:
                Projectile mPr= new Projectile(type
                    , positions[index], extents[index]
                    , playerIndex, bulletId);
                bullets.addElement(mPr);
                index++;

                break;
            // Types not listed here spawn nothing.
            default:
                break;
        }
    }

	/**
	 * Per-frame step. The order is: rest gate, move projectiles, burst or new volley, beam,
	 * charge, tornadoes, pending spawns, laser queue. Each timer counts in calls to this method.
	 */
	public final void update() {
        if(resting){
            restTimer++;
            if(restTimer > 35){
                resting = false;
                restTimer = 0;

                if(!Background.disabled)PlayerBoard.getCurrentPlayer().showEffect = true;
            }
            return;
        }
		// Projectiles move before any spawn decision, so their removals in this frame can free the
		// way for a new volley.
		for (int i = 0; i < bullets.size(); i++)
			((Projectile)bullets.elementAt(i)).update();
		if (!ready )
        {
            if(!homing) {
                // With shotInterval 10 the next spawn comes on the 10th frame after the previous
                // one.
                shotDelay -= 1;
                if (shotDelay == 0
                        && burstLeft > 0) {
                    spawnBullets(weaponType);
                    shotDelay = shotInterval;
                    burstLeft -= 1;
                    if (burstLeft <= 1) {
                        ready = true;
                        burstLeft = 1;
                    }
                }
            }
            else {
                // homing shots fire once the shooter is within 10 of the next position
                Boss me = PlayerBoard.players[playerIndex];
                if ((positions[index][0] <= me.posX + 10
                        && positions[index][0] >= me.posX - 10)
                        ) {
                    spawnBullets(weaponType);
                    // No shotDelay here: every frame in range spawns once and moves index on, so
                    // the shooter has to reach each following row's x in turn.
                    burstLeft -= 1;
                    if (burstLeft <= 1) {
                        burstLeft = 1;
                        ready = true;
                    }
                }
            }
        }
		else if (bullets.size()==0 && bulletCount <= 0 && shotsLeft >0
				&& !stopped)
        {
            new StringBuffer("CReateBullet nShoot: ").append(shotsLeft);
            MathUtil.debug();
			ready = true;
			boomCount = 0;
			// Clears the impact slots so the report sent at turn end holds only this volley's
			// impacts.
			for(int i = 0; i < slotCount; i++){
			    boomA[i] = -1;
			    boomB[i] = -1;
			    boomC[i] = -1;
			    boomD[i] = -1;
			}
            new StringBuffer("CReateBullet after nShoot: ").append(shotsLeft);
            MathUtil.debug();
			// The first spawn happens before the switch, so each bulletCount below includes it.
			spawnBullets(weaponType);
			MathUtil.debug();
			// Index in bullets of the projectile the camera follows. Types 2 and 6 follow the
			// second projectile; all others follow the first.
			int cam = 0;
			// Sets how many projectiles the volley expects. Cases that set shotInterval and clear
			// ready turn the volley into a burst fed by the branch above.
			switch (weaponType) {
                case 0:
                    bulletCount = 1;
                    break;
                case 1:
                    shotInterval = 10;
                    ready = false;
                    if(this.side == 0){
                        bulletCount = 2;
                    }
                    else{
                        bulletCount = 6;
                    }
                    break;
                case 2:
                    cam = 1;
                    if(this.side == 0){
                        bulletCount = 3;
                    }
                    if(this.side == 1){
                        bulletCount = 7;
                    }
                    break;
                // Only positions the beam; it starts moving when startBeam sets beamActive.
                case 4:
                    beamActive = false;
                    beamFired = false;
                    beamX = 400;
                    beamY = beamSpeed;
                    bulletCount = 2;
                    break;
                case 5:
                case 36:
                    bulletCount = 1;
                    break;
                case 6:
                    cam = 1;
                    bulletCount = 3;
                    break;
                case 7:
                case 31:
                    bulletCount = 1;
                    break;
                case 8:
                    bulletCount = 1;
                    break;
                case 9:
                    bulletCount = 4;
                    break;
                case 10:
                    if(this.side == 0 || this.side == 1){
                        shotInterval = 10;
                        ready = false;
                        bulletCount = 3;
                    }
                    break;
                case 11:
                    shotInterval = 10;
                    ready = false;
                    if(this.side == 0){
                        bulletCount = 5;
                    }
                    else{
                        bulletCount = 10;
                    }
                    break;
                case 13:
                    bulletCount = 1;
                    break;
                case 14:
                    bulletCount = 2;
                    break;
                case 16:
                    bulletCount = 7;
                    break;
                case 17:
                    bulletCount = 1;
                    break;
                case 19:
                case 21:
                case 22:
                case 25:
                case 30:
                case 40:
                case 41:
                case 42:
                case 45:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 54:
                case 55:
                case 57:
                case 58:
                    bulletCount = 1;
                    break;
                case 23:
                    bulletCount = 8;
                    break;
                case 26:
                    bulletCount = 5;
                    break;
                case 56:
                    bulletCount = 3;
                    break;
                case 28:
                    bulletCount = 14;
                    break;
                case 33:
                    shotInterval = 5;
                    ready = false;
                    bulletCount = 5;
                    break;
                case 32:
                case 35:
                case 34:
                    bulletCount = 1;
                    break;
                case 43:
                    shotInterval = 11;
                    ready = false;
                    bulletCount = 10;
                    break;
                case 44:
                    cam = 0;
                    if(this.side == 0){
                        bulletCount = 15;
                        shotInterval = 3;
                    }
                    else{
                        bulletCount = 15;
                        shotInterval = 3;
                    }
                    ready = false;
                    break;
                case 37:
                    cam = 0;
                    if(this.side == 0){
                        bulletCount = 4;
                        shotInterval = 5;
                    }
                    else{
                        bulletCount = 4;
                        shotInterval = 5;
                    }
                    ready = false;
                    break;
                case 47:
                    cam = 0;
                    if(this.side == 0){
                        bulletCount = 5;
                        shotInterval = 2;
                    }
                    else{
                        bulletCount = 5;
                        shotInterval = 2;
                    }
                    ready = false;
                    break;
                default:
                    break;
            }
            // Weapon 43 spawns by proximity, so the camera is not fixed on its first projectile
            // here.
            if(weaponType != 43){
                TrainingScreen.camera.followBullet(((Projectile)bullets.elementAt(cam)));
            }

			burstLeft = bulletCount;
			shotDelay = shotInterval;
			// bulletIndex wraps to 0 when it equals the shots still left.
			shotsLeft -= 1;
			bulletIndex += 1;
            if(bulletIndex == shotsLeft)bulletIndex = 0;
		}
		// The beam image moves right each frame. Once it reaches 165 left of originX it fires a
		// single type 3 projectile, and it stops at the map's right edge.
		if (beamActive) {
			beamX += PopupMenu.isWide() ? beamSpeed / 2 : beamSpeed;
			if (!beamFired && beamX >= originX - 165) {
				spawnBullets((byte)3);
				TrainingScreen.camera.followBullet(((Projectile)bullets.elementAt(0)));
				beamFired = true;
			}
			if (beamX >= WorldMap.mapWidth) {
				beamActive = false;
			}
		}
		// Paused while the popup blinks. On frame 10 the camera moves to the charge column; on
		// frame 20 a type 15 projectile drops and the sequence resets.
		if (chargeActive && !PopupMenu.isBlinking()) {
			holdTimer += 1;
			if (holdTimer == 10) {
				TrainingScreen.camera.focusOn(chargeX, 100);
				
			}
			if (holdTimer == 20) {
				holdTimer = 0;
				chargeActive = false;
				spawnBullets((byte)15);
				TrainingScreen.camera.followDrop(((Projectile)bullets.elementAt(0)));
			}
		}
		if (tornadoes.size() != 0) {
			hasTornadoes = true;
			for (int i = 0; i < tornadoes.size(); i++)
				((RotatingEffect)tornadoes.elementAt(i)).update();
		} else
			hasTornadoes = false;
        if(pendingBurst){
            pendingBurst =false;
            spawnBullets((byte)18);
            TrainingScreen.camera.followBullet(((Projectile)bullets.elementAt(0)));
        }
        // Spawns type 20 and follows the newest projectile only when the stored target is above
        // -500 on both axes.
        if(pendingTarget){
                pendingTarget = false;
                    spawnBullets((byte)20);
            if(targetX > -500 && targetY > -500){
                TrainingScreen.camera.followBullet(((Projectile)bullets.elementAt(bullets.size() - 1)));
            }
        }
        // Waits 20 frames before spawning the spread of type 24 projectiles.
        if(pendingPulse){
            pulseTimer += 1;
            if(pulseTimer == 20){
                pulseTimer = 0;
                pendingPulse = false;
                spawnBullets((byte)24);
                TrainingScreen.camera.followSpread(((Projectile)bullets.elementAt(0)));
            }
        }
        if(pendingSweep){
            pendingSweep = false;
            spawnBullets((byte)27);
            TrainingScreen.camera.followBullet(((Projectile)bullets.elementAt(0)));
        }
        if(pendingBlast){
            pendingBlast = false;
            spawnBullets((byte)29);
            TrainingScreen.camera.followCluster(((Projectile)bullets.elementAt(0)));
        }


        if(laserPending){
            // Handles one queued Point2 per three frames: draws its line and places three effects,
            // at the end point and at two jittered spots.
            if(GameCanvas.frameCounter % 3 == 0){
                if(laserPotions.size() != 0){
                    Point2 mData = (Point2)laserPotions.elementAt(0);
                    TrainingScreen.effectLayer.addLine(mData.startX, mData.startY, mData.x, mData.y, 1);
                    // The second effect is within ±35 horizontally and ±10 vertically of the end
                    // point. The third adds another ±30 and ±10, so it can land about 65 and 20
                    // away.
                    int rx = mData.x + MathUtil.randomRange(-35 , 35);
                    int ry= mData.y + MathUtil.randomRange(-10 , 10);
                    new Effect2(mData.x, mData.y, (byte)9);
                    new Effect2(rx, ry, (byte)9);
                    rx += MathUtil.randomRange(-30 , 30);
                    ry += MathUtil.randomRange(-10 , 10);
                    new Effect2(rx, ry, (byte)9);
                    laserPotions.removeElement(mData);
                }
                else{
                    laserPending = false;
                }
            }
        }
    }

    /**
     * Draws the projectiles, then the beam image centred on beamX, beamY and bobbing by
     * frameCounter % 3 pixels, then the charge column and the tornadoes.
     */
    public final void draw(ScaledGraphics g) {
        for (int i = 0; i < bullets.size(); i++)
        {
            ((Projectile)bullets.elementAt(i)).draw(g);

        }
        if (beamActive) {
            g.drawImage(fighterImage, beamX, beamY + GameCanvas.frameCounter % 3, 3);
        }

		// Shows the charge column on frames 6 to 19. It is 4 pixels wide, centred on chargeX, and
		// runs from y -100 down to chargeY.
		if (chargeActive && holdTimer > 5 && holdTimer < 20) {
			g.setColor(0xFFEAED);
			g.fillRect(chargeX - 2, -100, 4, chargeY + 100);
		}
		if (hasTornadoes)
			for (int i = 0; i < tornadoes.size(); i++)
				((RotatingEffect)tornadoes.elementAt(i)).draw(g); 
	}

    /**
     * Called when a projectile ends. It removes the projectile, points the camera at the new first
     * projectile (except for types 19 and 43), records the impact, and ends the turn when nothing
     * is left to fire or wait for.
     */
    public final void onBulletRemoved(Projectile bullet, boolean bHit, int ex, int ey
            , int szx, int szy, byte byPlayer) {
        new StringBuffer("####### bullet size ").append(bullets.size());
        MathUtil.debug();
        bullets.removeElement(bullet);

        if(bullets.size() > 0 &&
                 ((Projectile)bullets.elementAt(0)).type != 19
                && ((Projectile)bullets.elementAt(0)).type != 43)
        {
            if(((Projectile)bullets.elementAt(0)).type == 29) {
                TrainingScreen.camera.followCluster(((Projectile)bullets.elementAt(0)));
            }
            else {
                TrainingScreen.camera.followBullet(((Projectile)bullets.elementAt(0)));
            }
        }

        // Non-special types take one boom slot each, and so does any type under weapon 14. A miss
        // is stored as -1 in all four arrays.
        if(!Projectile.isSpecialType(bullet.type) ||
                weaponType == 14) {
            int boomIndex = boomCount++;
            if (bHit) {
                boomA[boomIndex] = ex;
                boomB[boomIndex] = ey;
                boomC[boomIndex] = szx;
                boomD[boomIndex] = szy;
            }
            else {
                boomA[boomIndex] = -1;
                boomB[boomIndex] = -1;
                boomC[boomIndex] = -1;
                boomD[boomIndex] = -1;
            }
         }

        // For special types a hit moves the origin to the impact point. A miss forces bulletCount
        // to 1, so the decrement below brings it to 0.
        if(Projectile.isSpecialType(bullet.type )){
		    if(bHit){
        	    this.originX = ex;
		        this.originY = ey;
            }
            else{
                bulletCount = 1;
            }
        }

        if(weaponType == 19){
            this.originX = savedX;
        	this.originY = savedY;
        }

        bulletCount--;
                
		// Both counters are zeroed here, so finish runs every time this block is reached. stopped
		// is set only when the removal belongs to the local player. The lock is released, then
		// boomCount with the boomC and boomD arrays goes to the server.
		if (bulletCount <= 0 && shotsLeft <= 0) {
            bulletCount = 0;
			shotsLeft = 0;
			if(byPlayer ==  TrainingScreen.playerIndex){
                stopped = true;
            }
			if(shotsLeft == 0){
                finish();
            }

            GameUtil.notifyLock();

            ServerRequests.getInstance().sendShootPositions((byte)boomCount, boomC, boomD);
		}
        new StringBuffer("REMOVE ").append(bullets.size()).append(" nBull= ").append(bulletCount)
                .append(" nBoom= ").append(boomCount);
        MathUtil.debug();

		
	}

	public static void clearTornadoes() {
		tornadoes.removeAllElements();
    }
	/**
	 * Ends the turn: clears active and the counters and sets finished. Each tornado moves up by 1,
	 * and GameCanvas and Boss flags are set for the next phase. spawnBullets also calls this when
	 * rows run out, so it can run while projectiles are still alive.
	 */
	private void finish() {
		 active = false;
	    bulletCount = 0;
	    shotsLeft = 0;
        finished = true;
        Boss.deadFlag = false;
		if(hasTornadoes){
            for(int i = 0; i<tornadoes.size(); i++){
                RotatingEffect temp = ((RotatingEffect)tornadoes.elementAt(i));
                temp.y -= 1;
            }
        }
        MathUtil.debug();
        GameCanvas.resetPending = true;
        GameCanvas.tickCounter = 0;
        Boss.statFlagB = true;
    }

    /**
     * The beam image starts 400 left and 320 above the target, and the camera aims 180 left of the
     * target. For example, a target at (1000, 500) puts the beam at (600, 180).
     */
    public static void startBeam(int targetX, int targetY) {
        beamActive = true;
		beamX = targetX - 400;
		beamY = targetY - 320;
		TrainingScreen.camera.focusOn(targetX - 180, targetY - 320);
		TrainingScreen.lockedFlag = false;
    }

    /**
     * update later drops a projectile onto this point, and draw shows the column above it until
     * then.
     */
    public static void startCharge(int targetX, int targetY) {
        chargeActive = true;
		chargeX = targetX;
		chargeY = targetY;
		TrainingScreen.camera.focusOn(targetX, targetY);
	
	}

	public static void addTornado(int targetX, int targetY) {
        tornadoes.addElement(new RotatingEffect(targetX, targetY, 3));
	}

	public static void startTargeting(int tx, int ty) {
        pendingTarget = true;
        targetX = tx;
        targetY = ty;
    }

    /**
     * Stores an origin 500 above the given y, then immediately spawns type 12 from rows 1 to 6.
     */
    public final void setOrigin(int x, int y) {
        originX = x;
        originY = y - 500;

        spawnBullets((byte) 12);
    }

    /**
     * For example, angle 45 gives aimSide 1 and angle 90 gives -1; update then spawns type 27
     * once.
     */
    public static void startSweep(int startX, int startY, int endX, int endY) {
        pendingSweep=true;
        aimSide = angle < 90 && angle > -90 ? 1 : -1;
    }

    public static void startPulse(int startX, int startY) {
        pendingPulse = true;

       }

    public static void startBlast(int startX, int startY) {
        pendingBlast = true;
    }


    /**
     * Resets all shared state and nulls the image, boom arrays and lists; initStatics must run
     * again before update or draw.
     */
    public static void clears ()   {
        fighterImage = null;
        angle = 0;
        stance = 0;
        active=false;
        beamActive=false;
        beamFired=false;
        chargeActive=false;
        hasTornadoes=false;
        pendingBurst=false;
        pendingTarget=false;
        pendingPulse=false;
        pendingSweep=false;
        pendingBlast=false;
        slotCount =0;

        boomCount =0;
        boomA =null;
        boomB =null;
        boomC =null;
        boomD =null;
        beamSpeed=0;
        beamX=0;
        beamY=0;
        chargeX=0;
        chargeY=0;
        tornadoes=null;
        stopped=false;
        targetX=0;
        targetY=0;
        aimSide=0;
        savedX=0;
        savedY=0;
        counter =0;

        laserPending=false;
        laserPotions=null;
        gunType=0;
        homing=false;
        resting=false;
    }
}
