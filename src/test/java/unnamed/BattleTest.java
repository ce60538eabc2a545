package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Test;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Account;
import server.GameServer;
import server.Match;
import server.RawPlayer;

/* Jobs 6 and 7: the battle and the training match, played by the demo account (training not done) against the
   stand-in's computer player: the client's shot (22) flies the path the stand-in worked out, the hole the client
   cuts is the one the stand-in cut, the turn goes to the computer and back, and a won training is done while a
   lost one starts over; and the skill offered in a board's match (test against "ban", a second
   connection) once the rage reaches 100. */
public class BattleTest {

    @AfterClass
    public static void stop() {
        HeadlessGame.stop();
    }

    /* demo logs in and lands in the training match (tutorial already seen); returns the stand-in's match once it
       is demo's turn */
    private static Match enterTraining(GameServer server) throws Exception {
        EffectResource.saveByte("trainarm3", (byte) 1);
        HeadlessGame.logIn("demo", "123456");
        HeadlessGame.await("demo's turn in the training match", () -> HeadlessGame.isCurrent(GameCanvas.trainingScreen)
                && !GameCanvas.trainingScreen.introPlaying && PlayerManager.isCurrentPlayer()
                && GameCanvas.activePopup == null && !PlayerManager.getActivePlayer().applyGravity);
        return server.getWorld().matches.get(Integer.valueOf(server.getWorld().find("demo").id));
    }

    /* holds the fire key until the power reaches `power`, as a player does */
    private static void fire(final int power) throws Exception {
        HeadlessGame.display().keyPressed(HeadlessGame.KEY_FIRE);
        HeadlessGame.await("the power", () -> PlayerManager.getActivePlayer().chargeX >= power);
        HeadlessGame.display().keyReleased(HeadlessGame.KEY_FIRE);
    }

    /* holds the aim key until the barrel points at `angle` */
    private static void aim(final int angle) throws Exception {
        final Boss me = PlayerManager.getActivePlayer();
        final int key = me.angle < angle ? HeadlessGame.KEY_UP : HeadlessGame.KEY_DOWN;
        HeadlessGame.display().keyPressed(key);
        HeadlessGame.await("the aim", () -> key == HeadlessGame.KEY_UP ? me.angle >= angle : me.angle <= angle);
        HeadlessGame.display().keyReleased(key);
        HeadlessGame.frames(2);
    }

    @Test
    public void shotFliesTheServersPathAndLeavesTheSameHoleAndTheTurnGoesToTheComputerAndBack() throws Exception {
        GameServer server = HeadlessGame.start();
        final Match match = enterTraining(server);
        Boss me = PlayerManager.getActivePlayer();
        fire(12);
        HeadlessGame.await("the bullet in the air", () -> TrainingScreen.superPowerManager.bullets.size() > 0);
        Projectile bullet = (Projectile) TrainingScreen.superPowerManager.bullets.elementAt(0);
        Match.Shot expected;
        synchronized (match) {
            expected = Match.fly(match.terrain, match.fighters, 0, me.x, me.y, me.angle, (int) me.velocityX,
                    match.windX, match.windY);
        }
        assertArrayEquals(expected.xs, bullet.pathX);
        assertArrayEquals(expected.ys, bullet.pathY);
        HeadlessGame.await("the computer's turn", () -> PlayerManager.currentPlayer == 1 && match.current == 1);
        assertEquals(1, TrainingScreen.playerIds[0]);
        assertFalse(PlayerManager.isCurrentPlayer());
        for (int y = expected.endY - 30; y <= expected.endY + 30; y++) {
            for (int x = expected.endX - 30; x <= expected.endX + 30; x++) {
                assertEquals("ground at " + x + "," + y, match.terrain.hitsLand(x, y), TrainingScreen.mapManager.hitsLand(x, y));
            }
        }
        if (expected.exploded && expected.hitSlot < 0) {
            assertFalse(TrainingScreen.mapManager.hitsLand(expected.endX, expected.endY));
        }

        HeadlessGame.await("demo's turn again", () -> PlayerManager.currentPlayer == 0 && match.current == 0);
        assertEquals(0, TrainingScreen.playerIds[0]);
        assertTrue(PlayerManager.getActivePlayer().inputEnabled);
    }

    @Test
    public void wonTrainingIsDoneAndOpensTheMenu() throws Exception {
        GameServer server = HeadlessGame.start();
        Match match = enterTraining(server);
        Match.Fighter computer = match.fighters[1];
        computer.hp = 1;
        int[] shot = match.aim(match.fighters[0], computer.x, computer.y - Match.BODY_TOP / 2);
        aim(shot[0]);
        fire(shot[1]);
        HeadlessGame.awaitPopup("Xin ch\u00fac m\u1eebng");
        assertTrue(server.getWorld().find("demo").trainingDone);
        HeadlessGame.tap(GameCanvas.messageBox.slot2);
        HeadlessGame.await("the main menu", () -> HeadlessGame.isCurrent(MenuScreen.instance));
        assertTrue(MyMidlet.trainingDone);
    }

    @Test
    public void lostTrainingStartsOver() throws Exception {
        GameServer server = HeadlessGame.start();
        Match match = enterTraining(server);
        Account demo = server.getWorld().find("demo");
        match.fighters[0].hp = 1;
        // straight up: the bullet comes down on the shooter
        aim(89);
        fire(4);
        HeadlessGame.awaitPopup("ch\u01a1i l\u1ea1i");
        assertFalse(demo.trainingDone);
        HeadlessGame.tap(GameCanvas.messageBox.slot2);
        HeadlessGame.await("a new training match", () -> match.fighters[0].hp == Match.MAX_HP
                && PlayerManager.isCurrentPlayer() && GameCanvas.activePopup == null
                && TrainingScreen.chatMessage.equals(""));
        assertFalse(MyMidlet.trainingDone);
        assertTrue(HeadlessGame.isCurrent(GameCanvas.trainingScreen));
    }

    /* test (rage 75) is hit by its own shot (straight up, it comes down on it) and ban skips: in test's next turn
       the F2 menu offers the skill (113 comes after the 24 that starts the turn), using it offers the targeted
       skill of test's seat, and the lightning hits ban */
    @Test
    public void skillOfferedInTheTurnAfterTheRageReaches100() throws Exception {
        GameServer server = HeadlessGame.start();
        HeadlessGame.logInToMenu("test", "123456");
        HeadlessGame.openFromMenu(HeadlessGame.ROW_BATTLE, 0);
        HeadlessGame.await("the quick play column", () -> MenuScreen.currentMenu == 2);
        HeadlessGame.frames(20);
        HeadlessGame.tapMenuRow(2, 1);
        HeadlessGame.await("the board", () -> HeadlessGame.isCurrent(GameCanvas.battleScreen) && GameCanvas.activePopup == null);
        RawPlayer ban = RawPlayer.logIn(server.getPort(), "ban", "123456");
        ban.send(28, new byte[] { 1 });
        HeadlessGame.await("ban on the board", () -> PlayerManager.players[1] != null);
        ban.send(16, new byte[] { 1 });
        HeadlessGame.await("ban ready", () -> PlayerManager.players[1].isReady);
        HeadlessGame.key(HeadlessGame.KEY_FIRE);
        HeadlessGame.await("test's turn", () -> HeadlessGame.isCurrent(GameCanvas.trainingScreen)
                && PlayerManager.isCurrentPlayer() && GameCanvas.activePopup == null
                && !PlayerManager.getActivePlayer().applyGravity);
        server.getWorld().matches.get(Integer.valueOf(MyMidlet.player.id)).fighters[0].rage = 75;
        aim(89);
        fire(4);
        ban.await(22);
        ban.send(79, new byte[] { 0 });
        HeadlessGame.await("ban's turn", () -> PlayerManager.currentPlayer == 1);
        ban.send(49, new byte[0]);
        HeadlessGame.await("test's turn again", () -> PlayerManager.isCurrentPlayer());
        HeadlessGame.frames(5);
        HeadlessGame.key(HeadlessGame.KEY_SOFT_RIGHT);
        HeadlessGame.choose(Strings.useSkill());
        final String offer = "Ch\u1ecdn m\u1ee5c ti\u00eau";
        HeadlessGame.await("the offer", () -> GameCanvas.menuPanel.active && GameCanvas.menuPanel.items.size() == 2
                && offer.equals(((Button) GameCanvas.menuPanel.items.elementAt(1)).label));
        HeadlessGame.choose(offer);
        HeadlessGame.await("the enemies", () -> GameCanvas.menuPanel.items.size() == 1
                && "ban".equals(((Button) GameCanvas.menuPanel.items.elementAt(0)).label));
        HeadlessGame.choose("ban");
        HeadlessGame.await("the lightning on ban", () -> PlayerManager.players[1].hp < PlayerManager.players[1].maxHp);
    }

    @Test
    public void rocketOfType26IsDrawnWithTheRocketImage() throws Exception {
        enterTraining(HeadlessGame.start());
        Projectile.rocketImage = null;
        Projectile rocket = new Projectile((byte) 26, new short[] { 100 }, new short[] { 100 }, (byte) 0);
        assertTrue(HeadlessGame.get(rocket, "image") != null);
    }

    @Test
    public void smokeOfAnExplosionIsDrawn() throws Exception {
        enterTraining(HeadlessGame.start());
        EffectManager smoke = new EffectManager();
        smoke.addSmoke(30, 30, (byte) 5);
        Image canvas = Image.createImage(60, 60);
        ScaledGraphics g = new ScaledGraphics();
        g.graphics = canvas.getGraphics();
        smoke.draw(g);
        int[] pixels = new int[60 * 60];
        canvas.getRGB(pixels, 0, 60, 0, 0, 60, 60);
        boolean drawn = false;
        for (int i = 0; i < pixels.length; i++) {
            drawn |= (pixels[i] & 0xFFFFFF) != 0xFFFFFF;
        }
        assertTrue(drawn);
    }
}
