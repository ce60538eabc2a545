/*
 * Runs one firing sequence for a shooter and the side effects around it. startSequence loads the
 * path tables and a shot count. Each frame, update moves the bullets and, once the field is clear,
 * launches the next shot through spawnBullets, which turns path entries into Projectile objects
 * according to the shot type. onBulletRemoved counts down pendingShots and records impact points;
 * when no shots or removals remain it calls reset and sends the points to the server. Static
 * trigger methods set flags that update consumes to run side sequences and move the camera. Much
 * of the state is static and shared by every instance, so cinitclone must have run before use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import selnoVo.GameCanvas;

public final class BulletShooter {

    /**
     * Sprite drawn at flyX/flyY while the fly-over runs; cinitclone loads it and clears sets it to
     * null.
     */
    private static Image fighterImage;

    /**
     * Live projectiles of this shooter; update and draw iterate it, and onBulletRemoved removes
     * from it. An empty list is one of the conditions for starting the next shot.
     */
    public ObjectList bullets = new ObjectList("bullets");

    /**
     * shotsLeft counts shots still to launch. fireTimer counts frames down to the next burst
     * bullet and is refilled from fireInterval; both start at -1 until a burst type sets them.
     */
    private byte shotType, playerIndex, shotsLeft = 0, fireTimer = -1, fireInterval = -1;
    /**
     * Shooter origin. startSequence copies it into savedX/savedY, and a special bullet that hits
     * moves it to the hit point.
     */
    int spawnX, spawnY;
    public static int angle;
    /**
     * burstCount is the number of bullets still owed in a timed burst, copied from pendingShots
     * when a shot starts and kept at 1 between bursts.
     */
    private int burstCount = 1, waveTimer = 0;
    public static boolean active;

    /**
     * True when no timed burst is running; update only starts a new shot in this state, and burst
     * types clear it.
     */
    private boolean idle = true;

    private static boolean flashDone;
    private static boolean burstPending, wavePending, jumpPending, swingPending;
    /**
     * Bullet removals still expected before the current shot counts as finished; onBulletRemoved
     * decrements it, and each type-20 bullet increments it.
     */
    public int pendingShots;

    public static ObjectList effects;

    /**
     * Set when the local player's sequence finishes; it stops update from starting shots until
     * startSequence clears it.
     */
    public static boolean blocked;
    private int shotIndex, shakeTimer = 0;

    public static int counter;
  
    /**
     * Per-bullet path tables indexed by pathIndex; in homing mode pathXs[i][0] is read as the
     * first x of path i. Only type 48 reads extraXs/extraYs.
     */
    private short[][] pathXs, pathYs, extraXs, extraYs;
    /**
     * pathIndex is the next unused path entry; once it reaches pathXs.length, spawnBullets resets
     * instead of spawning.
     */
    private int pathIndex = 0 , bulletId;
    public static byte gunKind;  

    public byte variant;
    /**
     * Set only for shot type 43 by startSequence; it makes bursts fire by position instead of by
     * timer.
     */
    private static boolean isHoming;

    /**
     * While set, update only counts endTimer and skips all bullet work.
     */
    public static boolean ending;
    private int endTimer;

    /**
     * Set by reset; it blocks type-18 spawns until the next startSequence.
     */
    private boolean finished;

    /**
     * Clears the static active flag, so creating any shooter marks every shooter inactive.
     */
    public BulletShooter() {
        active = false;
        pendingShots = 0;
        shotsLeft = 0;
    }

    /**
     * Arms a new sequence: stores the path tables, sets shotsLeft to count and rewinds pathIndex.
     * Clearing blocked and finished lets update launch the first shot on a later frame, once
     * bullets is empty and pendingShots is at most 0. spawnX/spawnY must already hold the origin,
     * because they are saved here for shot type 19 to restore.
     */
    public final void startSequence(byte variant, byte player, byte shotType,
            short[][] xs, short[][] ys, byte count,
            byte kind, short[][] extraXs, short[][] extraYs, int id) {

        this.shotType = shotType;
        this.pathXs = xs;
        this.pathYs = ys;
        this.extraXs = extraXs;
        this.extraYs = extraYs;
        this.variant = variant;
        this.bulletId = id;
        savedX = spawnX;
        savedY = spawnY;
        playerIndex = player;
        gunKind = kind;
        active = true;
        shotsLeft = count;
        shotIndex = 1;
        pathIndex = 0;
        blocked = false;
        finished = false;
        isHoming = false;
        if (shotType == 43) {
            isHoming = true;
        }
    }

    /**
     * Creates the Projectiles for one firing of bulletType from the path tables. Sequential types
     * take entries from pathIndex and advance it by the number they use. Fixed types read set
     * indices such as 0, 1 or 1 to 13 and leave pathIndex alone, so the tables must be at least
     * that long. Types not listed add nothing.
     */
    private void spawnBullets(byte bulletType) {

        // The path tables are used up, so the sequence ends instead of spawning. Multi-bullet
        // types check only their first entry, so the table must hold each full group.
        if (pathIndex == pathXs.length) {
            reset();
            return;
        }


        switch (bulletType) {

            case 0:
            case 49: {
                Projectile bullet = new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId);
                bullets.addElement(bullet);
                pathIndex++;
                break;
            }
            case 1: {
                new StringBuffer("dong 1 xPaint lent= ").append(pathXs.length).append(" bIndex= ").append(pathIndex);
                MathUtil.noOp();
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                MathUtil.noOp();
                pathIndex++;
                break;
            }

            case 2: {
                // Spread size follows variant: 3 bullets for variant 0 and 7 for any other. For
                // example, variant 1 reads entries pathIndex to pathIndex+6 and advances pathIndex
                // by 7.
                int count = (variant == 0) ? 3 : 7;
                for (int i = 0; i < count; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i + pathIndex], pathYs[i + pathIndex], playerIndex,bulletId));
                }
                pathIndex += count;
                break;
            }

            case 3: {
                bullets.addElement(new Projectile(bulletType, pathXs[1], pathYs[1], playerIndex));
                // Spawned by the fly-over in update; it also sets TrainingScreen.chatOpen to
                // false.
                TrainingScreen.chatOpen = false;
                break;
            }

            case 4: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 5:
            case 36: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 6: {
                for (int i = 0; i < 3; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i], pathYs[i], playerIndex,bulletId));
                }
                break;
            }
            case 7:
            case 31: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }
            case 8: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }
            case 9: {
                for (int i = 0; i < 4; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i + pathIndex], pathYs[i + pathIndex], playerIndex,bulletId));
                }
                pathIndex += 4;
                break;
            }

            case 10: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                pathIndex++;
                break;
            }
            case 11: {
                new StringBuffer("ID BULLET= ").append(bulletId).append(" @@@@@ bIndex=").append(pathIndex)
                        .append(" //// xP len=").append(pathXs.length).append(" , ").append(pathYs.length);
                MathUtil.noOp();
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                pathIndex++;
                break;

            }
            // Used by setPosition: six bullets from entries 1 to 6, with entry 0 not read.
            case 12: {
                for (int i = 1; i <= 6; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i], pathYs[i], playerIndex));
                }
                break;
            }
            case 13:
            case 17: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                pathIndex++;
                break;
            }

            case 14:
            case 40: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 15: {
                bullets.addElement(new Projectile(bulletType, pathXs[1], pathYs[1], playerIndex));
                break;
            }

            case 16: {
                bullets.addElement(new Projectile((byte) 16, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 18: {
                // Does nothing after reset has set finished, so a pendingRelease that comes late
                // cannot spawn into a closed sequence.
                if (!finished) {
                    for (int i = 0; i < 3; i++) {
                        bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                        pathIndex++;
                    }
                }
                break;
            }

            case 19: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                pathIndex++;
                break;
            }

            case 20: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex));
                // Each type-20 bullet adds one pending removal, so the sequence waits for it
                // before finishing.
                pendingShots++;
                pathIndex++;
                break;
            }

            case 21: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex,bulletId));
                pathIndex++;
                break;
            }

            case 22: {
                // Reads pathIndex without advancing it, so repeated firings reuse the same entry.
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex));
                break;
            }

            case 23: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 24: {
                for (int i = 1; i <= 7; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i], pathYs[i], playerIndex));
                }
                break;
            }

            case 25: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 26: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 27: {
                for (int i = 1; i <= 4; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i], pathYs[i], playerIndex));
                }
                break;
            }

            case 28: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 29: {
                for (int i = 1; i <= 13; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i], pathYs[i], playerIndex));
                }
                break;
            }

            case 30: {
                bullets.addElement(new Projectile(bulletType, pathXs[0], pathYs[0], playerIndex));
                break;
            }

            case 32:
            case 34:
            case 35:
            case 37:
            case 41:
            case 42:
            case 45:
            case 50:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57:
            case 58: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex));
                pathIndex++;
                break;
            }

            case 33:
            case 44:
            case 47: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex));
                pathIndex++;
                break;
            }

            case 43: {
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex));
                pathIndex++;
                break;
            }

            case 48: {
                // The only type that also passes the extra tables, which must be as long as
                // pathXs.
                bullets.addElement(new Projectile(bulletType, pathXs[pathIndex], pathYs[pathIndex], playerIndex, extraXs[pathIndex], extraYs[pathIndex]));
                pathIndex++;
                break;
            }

            case 56: {
                // Groups of three consecutive entries; pathIndex moves by 3 per firing.
                for (int i = 0; i < 3; i++) {
                    bullets.addElement(new Projectile(bulletType, pathXs[i + pathIndex], pathYs[i + pathIndex], playerIndex));
                }
                pathIndex += 3;
                break;
            }

        }
    }

   
    /**
     * Runs one frame in this order: the end countdown, bullet movement, burst or shot launching,
     * each pending side sequence, and finally the laser trail. The side sequences read
     * bullets.elementAt(0) or the last element right after spawning into the list.
     */
    public final void update() {

        // During the end countdown nothing else runs; with endTimer starting at 0, the flag clears
        // on the 36th frame.
        if (ending) {
            endTimer++;
            if (endTimer > 35) {
                ending = false;
                endTimer = 0;
                if(!Background.disabled) {
                    PlayerManager.getCurrentPlayer().idleDone = true;
                }

            }
            return;
        }

        for (int i = 0; i < bullets.size(); i++) {

            Projectile p = (Projectile) bullets.elementAt(i);

            p.update();
        }

        // Timed burst example: type 1 with variant 0 sets burstCount 2 and fireInterval 10. One
        // more bullet fires 10 frames after the opening one, burstCount drops to 1 and the shooter
        // returns to idle. Variant 1 (burstCount 6) fires five more bullets at 10-frame steps.
        if (!idle) {
            if (!isHoming) {
                fireTimer--;
                if (fireTimer == 0 && burstCount > 0) {
                    spawnBullets(shotType);
                    fireTimer = fireInterval;
                    burstCount--;
                    if (burstCount <= 1) {
                        idle = true;
                        burstCount = 1;
                    }
                }
            } else {
                // fire once the next path point lies within 10 pixels of the player's x
                Boss b = PlayerManager.players[playerIndex];

                // Uses the Boss at playerIndex and the first x of the current path entry. There is
                // no fireTimer here, so it can fire on consecutive frames while in range, until
                // burstCount drops to 1.
                if (pathXs[pathIndex][0] <= b.x + 10 && pathXs[pathIndex][0] >= b.x - 10) {
                    spawnBullets(shotType);
                    burstCount--;
                    if (burstCount <= 1) {
                        burstCount = 1;
                        idle = true;
                    }
                }


            }
        } else {
            // A new shot starts only when the field is empty, every removal of the previous shot
            // has been counted, shots remain and blocked is not set.
            if (bullets.size() == 0 && pendingShots <= 0 && shotsLeft > 0 && blocked == false ) {
                
                    new StringBuffer("CReateBullet nShoot: ").append(shotsLeft);
                    MathUtil.noOp();


                    idle = true;
                    // Impact records restart with each shot: boomCount goes to 0 and all
                    // pointCount slots are reset to -1.
                    boomCount = 0;
                    for (int i = 0; i < pointCount; i++) {
                        pointX1[i] = -1;
                        pointY1[i] = -1;
                        pointX2[i] = -1;
                        pointY2[i] = -1;
                    }

                    new StringBuffer("CReateBullet after nShoot: ").append(shotsLeft);
                    MathUtil.noOp();
                    spawnBullets(shotType);
                    MathUtil.noOp();
                    int bulletIndex = 0;

                    // Sets how many removals end this shot; for burst types it also leaves idle
                    // false and sets the frame gap between bullets. Types not listed keep the
                    // pendingShots value left after spawnBullets.
                    switch (shotType) {
                        case 0:
                        case 32:
                        case 40:
                        case 41:
                        case 48:
                        case 49: {
                            pendingShots = 1;
                            break;
                        }

                        case 1: {
                            idle = false;
                            fireInterval = 10;
                            pendingShots = variant == 0 ? 2 : 6;
                            break;
                        }

                        case 2: {
                            // The camera follows bullet 1, the second bullet of the spread.
                            bulletIndex = 1;
                            if (variant == 0) {
                                pendingShots = 3;
                            }
                            if (variant == 1) {
                                pendingShots = 7;
                            }
                            break;
                        }

                        case 4: {
                            // Type 4 stops any running fly-over and resets its position and its
                            // drop flag.
                            flashActive = false;
                            flashDone = false;
                            flyX = 400;
                            flyY = flyStep;
                            pendingShots = 2;
                            break;
                        }

                        case 5:
                        case 36: {
                            pendingShots = 1;
                            break;
                        }

                        case 6: {
                            bulletIndex = 1;
                            pendingShots = 3;
                            break;
                        }

                        case 7:
                        case 31: {
                            pendingShots = 1;
                            break;
                        }

                        case 8: {
                            pendingShots = 1;
                            break;
                        }

                        case 9: {
                            pendingShots = 4;
                            break;
                        }

                        case 10: {
                            // Only variants 0 and 1 become a burst; other variants keep
                            // pendingShots as it was.
                            if (variant != 0 && variant != 1) {
                                break;
                            }
                            idle = false;
                            fireInterval = 10;
                            pendingShots = 3;
                            break;
                        }

                        case 11: {
                            idle = false;
                            fireInterval = 10;
                            pendingShots = variant == 0 ? 5 : 10;
                            break;
                        }

                        case 13: {
                            pendingShots = 1;
                            break;
                        }

                        case 14: {
                            pendingShots = 2;
                            break;
                        }

                        case 16: {
                            pendingShots = 7;
                            break;
                        }

                        case 17:
                        case 19:
                        case 21:
                        case 22: {
                            pendingShots = 1;
                            break;
                        }

                        case 23: {
                            pendingShots = 8;
                            break;
                        }

                        case 25: {
                            pendingShots = 1;
                            break;
                        }

                        case 26: {
                            pendingShots = 5;
                            break;
                        }

                        case 28: {
                            pendingShots = 14;
                            break;
                        }

                        case 30: {
                            pendingShots = 1;
                            break;
                        }

                        case 33: {
                            idle = false;
                            fireInterval = 5;
                            pendingShots = 5;
                            break;
                        }

                        case 34:
                        case 35: {
                            pendingShots = 1;
                            break;
                        }

                        case 37: {
                            idle = false;
                            fireInterval = 5;
                            pendingShots = 4;
                            break;
                        }

                        case 42: {
                            pendingShots = 1;
                            break;
                        }

                        case 43: {
                            idle = false;
                            fireInterval = 11;
                            pendingShots = 10;
                            break;
                        }

                        case 44: {
                            idle = false;
                            fireInterval = 3;
                            pendingShots = 15;
                            break;
                        }

                        case 45: {
                            pendingShots = 1;
                            break;
                        }

                        case 47: {
                            idle = false;
                            fireInterval = 2;
                            pendingShots = 5;
                            break;
                        }

                        case 50:
                        case 51:
                        case 52:
                        case 54:
                        case 55: {
                            pendingShots = 1;
                            break;
                        }

                        case 56: {
                            pendingShots = 3;
                            break;
                        }

                        case 57:
                        case 58: {
                            pendingShots = 1;
                            break;
                        }

                    }

                // Homing shots leave the camera alone; all other types follow
                // bullets.elementAt(bulletIndex), which must exist after spawnBullets.
                if(shotType != 43)
                TrainingScreen.cameraManager.follow((Projectile) bullets.elementAt(bulletIndex));
        
                // burstCount mirrors pendingShots, so the timed branch fires pendingShots - 1
                // further bullets. fireTimer starts a full interval after the opening bullet.
                burstCount = pendingShots;
                fireTimer = fireInterval;
                shotsLeft--;
                shotIndex++;

                // Example with count 3: shotIndex goes 1 to 2 while shotsLeft drops to 2, so it
                // wraps to 0. On the next shot it becomes 1 while shotsLeft becomes 1 and wraps
                // again.
                if (shotIndex == shotsLeft) {
                    shotIndex = 0;
                }
            }
        }

        if(flashActive) {
            // The fly-over moves right each frame. It moves half of flyStep (10 with the default
            // 20) while BaseScreen.isLoaded() is true, and the full step otherwise.
            flyX += BaseScreen.isLoaded() ? (flyStep / 2) : flyStep;

            // flashDone makes the type-3 drop happen once per fly-over, when flyX comes within 165
            // of spawnX.
            if(!flashDone && flyX >= spawnX - 165) {
                spawnBullets((byte) 3);
                TrainingScreen.cameraManager.follow((Projectile) bullets.elementAt(0));
                flashDone = true;
            }
            if(flyX >= MapManager.mapWidth) {
                flashActive = false;
            }
        }

        // Strike column: frames are counted only while the screen is not blinking. At frame 10 the
        // camera pans to shakeX at y 100; at frame 20 the type-15 bullet spawns and the camera
        // zooms to it.
        if (shakeActive) {
            if(!BaseScreen.isBlinking()) {
                shakeTimer++;
                if (shakeTimer == 10) {
                TrainingScreen.cameraManager.panTo(shakeX, 100);
                }
                if (shakeTimer == 20) {
                shakeTimer = 0;
                shakeActive = false;
                spawnBullets((byte) 15);
                TrainingScreen.cameraManager.zoomTo((Projectile) bullets.elementAt(0));
                }
            }

        }

        // hasEffects records whether effects was non-empty this frame; draw and reset use it.
        if (effects.size() != 0) {
            hasEffects = true;
            for (int i = 0; i < effects.size(); i++) {
                SwirlEffect fx = (SwirlEffect) effects.elementAt(i);
                fx.update();
            }
        }
        else {
            hasEffects = false;
        }

        if (pendingRelease) {
            pendingRelease = false;
            spawnBullets((byte) 18);
            TrainingScreen.cameraManager.follow((Projectile) bullets.elementAt(0));
        }
        if (burstPending) {
            burstPending = false;
            spawnBullets((byte) 20);
            // The camera follows the newest burst bullet only when both burst coordinates exceed
            // -500.
            if(BulletShooter.burstX > -500 && BulletShooter.burstY > -500) {
                TrainingScreen.cameraManager.follow((Projectile) bullets.elementAt(bullets.size()-1));
            }
        }


        if (wavePending) {
            // The wave spawns 20 frames after triggerWave; waveTimer is per instance and restarts
            // at 0.
            waveTimer++;
            if (waveTimer == 20) {
                waveTimer = 0;
                wavePending = false;
                spawnBullets((byte) 24);
                TrainingScreen.cameraManager.track((Projectile) bullets.elementAt(0));
            }
        }
        if (jumpPending) {
            jumpPending = false;
            spawnBullets((byte) 27);
            TrainingScreen.cameraManager.follow((Projectile) bullets.elementAt(0));
        }

        if (swingPending) {
            swingPending = false;
            spawnBullets((byte) 29);
            TrainingScreen.cameraManager.flash((Projectile) bullets.elementAt(0));
        }

        // The laser trail takes one queued point every third frame, drawing a particle from its
        // start to its point plus three type-9 effects scattered around it. The early return
        // leaves laserActive set until a qualifying frame finds the queue empty. For example, four
        // points take four such frames, and the fifth turns the laser off.
        if (laserActive && GameCanvas.frameCounter % 3 == 0) {
            if (laserPotions.size() != 0) {
                Point2 p2 = (Point2) laserPotions.elementAt(0);
                TrainingScreen.menuManager.addParticle(p2.startX, p2.startY, p2.x, p2.y, 1);
                int x2 = p2.x + MathUtil.randomRange(-35, 35);
                int y2 = p2.y + MathUtil.randomRange(-10, 10);
                new Effect(p2.x, p2.y, (byte) 9);
                new Effect(x2, y2, (byte) 9);
                new Effect(x2 + MathUtil.randomRange(-30, 30), y2 + MathUtil.randomRange(-10, 10), (byte) 9);
                laserPotions.removeElement(p2);
                return;
            }
            laserActive = false;

        }
    }

    /**
     * Renders the bullets, then the fly-over sprite (bobbing 0 to 2 pixels with frameCounter),
     * then the strike column and the swirl effects, in that order.
     */
    public final void draw(ScaledGraphics buffer) {

        for (int i = 0; i < bullets.size(); i++) {
            Projectile p = (Projectile) bullets.elementAt(i);
            p.render(buffer);
        }

        if(flashActive) {
            buffer.drawImage(fighterImage,flyX,flyY + GameCanvas.frameCounter%3,Graphics.HCENTER | Graphics.VCENTER);
        }

        // The column is drawn only for shakeTimer 6 to 19, as a 4-pixel bar centred on shakeX from
        // y -100 down to shakeY; for example, shakeY 300 gives a height of 400.
        if (shakeActive && shakeTimer > 5 && shakeTimer < 20) {
            buffer.setColor(0xffeaed);
            buffer.fillRect(shakeX - 2, -100, 4, shakeY + 100);
        }

        if (hasEffects) {
            for (int j = 0; j < effects.size(); j++) {
                SwirlEffect fx = (SwirlEffect) effects.elementAt(j);
                fx.draw(buffer);
            }
        }

    }

    /**
     * Called when a bullet leaves play. It moves the camera to the next bullet, records the
     * impact, updates the origin for special types and counts down pendingShots. When no shots or
     * removals remain, it closes the sequence and sends the recorded points.
     */
    public final void onBulletRemoved(Projectile bullet, boolean a1, int posX1, int posY1, int posX2, int posY2, byte ownerIndex) {
        Projectile p;
        new StringBuffer("####### bullet size ").append(bullets.size());
        MathUtil.noOp();
        bullets.removeElement(bullet);

        // Types 19 and 43 keep the camera where it is; type 29 gets flash instead of follow.
        if (bullets.size() > 0 && (p = (Projectile)bullets.elementAt(0)).type != 19 && p.type != 43)
        {
            if(p.type == 29) {
                TrainingScreen.cameraManager.flash(p);
            }
            else {
                TrainingScreen.cameraManager.follow(p);
            }
        }

        int k = 0;

        // An impact is recorded for ordinary bullets, and for special bullets only when shotType
        // is 14. k takes the current boomCount, which then increases; cinitclone creates 20 slots,
        // so at most 20 impacts fit per shot.
        if (Projectile.isSpecialType(bullet.type) && shotType != 14) {
        } else {
            
            k = ++boomCount - 1;
            // a1 marks a hit that carries two coordinate pairs; otherwise the slot is filled with
            // -1.
            if (a1) {
                pointX1[k] = posX1;
                pointY1[k] = posY1;
                pointX2[k] = posX2;
                pointY2[k] = posY2;
            } else {
                pointX1[k] = -1;
                pointY1[k] = -1;
                pointX2[k] = -1;
                pointY2[k] = -1;
            }
        }



        // Special bullet: a hit moves the shooter to posX1/posY1. A miss sets pendingShots to 1,
        // so the decrement below drops it to 0 whatever else was pending.
        if (Projectile.isSpecialType(bullet.type)) {
            if (a1) {
                spawnX = posX1;
                spawnY = posY1;
            } else {
                pendingShots = 1;
            }
        }

        // Type 19 always returns the shooter to the origin saved by startSequence.
        if (shotType == 19) {
            spawnX = savedX;
            spawnY = savedY;
        }

        
        pendingShots--;

        // Closes the sequence. Example: a single type-2 shot with variant 0 leaves pendingShots at
        // 3 and shotsLeft at 0, so the third removal arrives here. If shotsLeft were still above
        // 0, update would launch the next shot instead.
        if (pendingShots <= 0 && shotsLeft <= 0) {

                pendingShots = 0;
                shotsLeft = 0;
                // Only the local player's sequence sets blocked.
                if(ownerIndex == TrainingScreen.selfIndex) {
                    blocked = true;
                }


                if (shotsLeft == 0) {
                    reset();
                }
            GameState2.reset();
                // Sends boomCount along with the second coordinate pair of each recorded impact.
                ServerCommands.getInstance().sendPositionList((byte) boomCount, pointX2, pointY2);
            
        }

        new StringBuffer("REMOVE ").append(bullets.size()).append(" nBull= ").append(pendingShots).append(" nBoom= ").append(boomCount);
        MathUtil.noOp();
    }
    /**
     * Empties the shared swirl list for every shooter.
     */
    public static void clearEffects() {
        effects.removeAllElements();
    }

    /**
     * Ends the sequence: clears the counters, sets finished, reduces each swirl effect's life by
     * one, starts the screen transition and sets Boss.turnOver. It is reached from onBulletRemoved
     * or from spawnBullets when the path tables run out.
     */
    private void reset() {
        active = false;
        pendingShots = 0;
        shotsLeft = 0;
        finished = true;
        Boss.interrupted = false;

        // hasEffects comes from the most recent update.
        if (hasEffects) {
            for (int i = 0; i < effects.size(); i++) {
                SwirlEffect fx = (SwirlEffect) effects.elementAt(i);
                fx.life--;
            }
        }

        MathUtil.noOp();
        GameCanvas.transitionActive = true;
        GameCanvas.transitionTick = 0;

        Boss.turnOver = true;
    }

    private static boolean shakeActive;
    private static int shakeX, shakeY;

    public static boolean hasEffects;
    static boolean pendingRelease;

    private static int burstX, burstY;

    private static int savedX, savedY; 

    /**
     * Starts the fly-over 400 to the left of and 320 above the given point and pans the camera
     * there. For example, (600, 500) starts it at (200, 180); update then moves it.
     */
    public static void triggerFlash(int x, int y) {
        flashActive = true;
        flyX = x - 400;
        flyY = y - 320;
        TrainingScreen.cameraManager.panTo( x-180, y-320);
        TrainingScreen.chatOpen =false;
    }

    /**
     * Arms the strike column at (x, y), which update runs as a 20-frame timeline. shakeTimer is
     * per instance and resets only when the timeline ends.
     */
    public static void triggerShake(int x, int y) {
        shakeActive = true;
        shakeX = x;
        shakeY = y;
        TrainingScreen.cameraManager.panTo(x, y);
    }

    public static void addEffect(int x, int y) {
        BulletShooter.effects.addElement(new SwirlEffect(x, y, 3));
    }

    /**
     * Queues one type-20 spawn for the next update; the coordinates only decide whether the camera
     * follows it.
     */
    public static void triggerBurst(int x, int y) {
        burstPending = true;
        burstX = x;
        burstY = y;
    }

    /**
     * Moves the origin 500 above y and spawns the six type-12 bullets at once; for example, y 300
     * gives spawnY -200.
     */
    public final void setPosition(int x, int y) {
        spawnX = x;
        spawnY = y - 500;
        spawnBullets((byte) 12);
    }

    private static int jumpDir;
    /**
     * Queues a type-27 spawn. jumpDir is 1 when angle is strictly between -90 and 90 and -1
     * otherwise, so 90 itself gives -1.
     */
    public static void triggerJump(int fromX, int fromY, int aimX, int aimY) {
        jumpPending = true;
        jumpDir = (angle < 90 && angle > -90) ? 1 : -1;
    }



    private static boolean flashActive;
    /**
     * Number of slots in each impact array.
     */
    private static int pointCount;
    public static int boomCount;
    /**
     * Impact records indexed by boomCount; pointX2/pointY2 are the arrays that get sent.
     */
    private static int[] pointX1, pointY1, pointX2, pointY2;


    public static byte mode;

    /**
     * Fly-over sprite position, advanced by flyStep in update.
     */
    public static int flyX, flyY;
    private static int flyStep;

    public static boolean laserActive;

    /**
     * Queue of Point2, taken front-first by the laser trail.
     */
    public static ObjectList laserPotions;

    static {
        // Registers the class and builds the shared state when the class loads.
        Static.regClass(49);
        cinitclone();
    }

    /**
     * Loads the sprite, allocates the four 20-slot impact arrays, sets flyStep to 20 and creates
     * the effect and laser lists; it can be called again after clears.
     */
    public static void cinitclone() {
        fighterImage = GameCanvas.loadImageFromRes("/gui/fighter.png");
        active = false;
        pointCount = 20;
        boomCount = 0;
        pointX1 = new int[pointCount];
        pointY1 = new int[pointCount];
        pointX2 = new int[pointCount];
        pointY2 = new int[pointCount];
        flyStep = 20;
        effects = new ObjectList("vTornado");
        blocked = false;
        laserPotions = new ObjectList("laserPotion");
    }

    /**
     * Queues the seven type-24 bullets to spawn 20 frames later.
     */
    public static void triggerWave(int x, int y) {
        wavePending = true;
    }

    /**
     * Queues the 13 type-29 bullets for the next update, shown with the camera flash.
     */
    public static void triggerSwing(int x, int y) {
        swingPending = true;
    }

    /**
     * Drops the shared state, including effects and the impact arrays, so update, draw and
     * onBulletRemoved fail on them until cinitclone runs again.
     */
    public static void clears() {
        fighterImage = null;
        angle = 0;
        boomCount = 0;
        mode = 0;
        active = false;
        flashActive = false;
        flashDone = false;
        shakeActive = false;
        hasEffects = false;
        pendingRelease = false;
        burstPending = false;
        wavePending = false;
        jumpPending = false;
        swingPending = false;
        pointCount = 0;
        pointX1 = null;
        pointY1 = null;
        pointX2 = null;
        pointY2 = null;
        flyStep = 0;
        flyX = 0;
        flyY = 0;
        shakeX = 0;
        shakeY = 0;
        effects = null;
        blocked = false;
        burstX = 0;
        burstY = 0;
        jumpDir = 0;
        savedX = 0;
        savedY = 0;
        counter = 0;
        laserActive = false;
        laserPotions = null;
        gunKind = 0;
        isHoming = false;
        ending = false;
    }
}
