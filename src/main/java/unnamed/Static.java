/*
 * Maps integer ids to classes so their static state can be rebuilt or released by number. regClass
 * appends an id to a shared static vector, which every Static instance passes to the Stack
 * superclass; cinitclones(id) and clears(id) then dispatch the same id to that class's static
 * cinitclone or clears. BgEffects, for example, calls regClass(0) from its static initializer, and
 * id 0 leads to BgEffects in both switches. Both switches use one numbering from 0 to 58, so a new
 * class needs the same id in each and a matching regClass call.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {
    /**
     * Called from a class's static initializer with that class's id, so registration happens the
     * first time the class is initialized.
     */
    public static void regClass(int cloneId) {
        // The id is boxed because the raw Vector holds objects; repeated ids are not filtered, so
        // a class registering twice is listed twice.
        staticvector.addElement(new Integer(cloneId));
    }

    /**
     * Every instance passes the one static vector of registered ids to the Stack constructor, so
     * all instances receive the same object.
     */
    public Static() {
        super(staticvector);
    }

    /**
     * Rebuilds one class's static state; for example, id 12 runs Camera.cinitclone and id 0 gives
     * BgEffects a new, empty effects list.
     */
    public final void cinitclones(int id) {
        // Each branch returns right after its call, so one id reaches exactly one class and
        // nothing falls through.
        switch (id) {
            // Id 0 matches the regClass(0) call in BgEffects, so the registry and this switch
            // agree on which class the number means.
            case 0:
                BgEffects.cinitclone();
                return;
            case 1:
                GameScreen.cinitclone();
                return;
            case 2:
                ScaledGraphics.cinitclone();
                return;
            case 3:
                GameState2.cinitclone();
                return;
            case 4:
                CacheEntry.cinitclone();
                return;
            case 5:
                MenuScreen.cinitclone();
                return;
            case 6:
                SplashScreen.cinitclone();
                return;
            case 7:
                InfoPanel.cinitclone();
                return;
            case 8:
                Fonts.cinitclone();
                return;
            case 9:
                Background.cinitclone();
                return;
            case 10:
                MapManager.cinitclone();
                return;
            case 11:
                Notice.cinitclone();
                return;
            case 12:
                Camera.cinitclone();
                return;
            case 13:
                Balloon.cinitclone();
                return;
            case 14:
                ParticleEmitter.cinitclone();
                return;
            case 15:
                MathUtil.cinitclone();
                return;
            case 16:
                MessageBox.cinitclone();
                return;
            case 17:
                AgentTextLoader.cinitclone();
                return;
            case 18:
                Painter.cinitclone();
                return;
            case 19:
                ModalScreen.cinitclone();
                return;
            case 20:
                Strings.cinitclone();
                return;
            case 21:
                ScrollMenu.cinitclone();
                return;
            case 22:
                LevelMenu.cinitclone();
                return;
            case 23:
                MessageBox2.cinitclone();
                return;
            case 24:
                SoftKeys.cinitclone();
                return;
            case 25:
                MessageDialog.cinitclone();
                return;
            case 26:
                ImageCache.cinitclone();
                return;
            case 27:
                SmokeEffect.cinitclone();
                return;
            case 28:
                Button.cinitclone();
                return;
            case 29:
                GameActionHandler.cinitclone();
                return;
            // Ids 30 and 31 reach the classes imported from the selnoVo package; every other id
            // stays within this package.
            case 30:
                GameCanvas.cinitclone();
                return;
            case 31:
                MyMidlet.cinitclone();
                return;
            case 32:
                Boss.cinitclone();
                return;
            case 33:
                IconEntry.cinitclone();
                return;
            case 34:
                EquipEntry.cinitclone();
                return;
            case 35:
                EffectManager2.cinitclone();
                return;
            case 36:
                PlayerManager.cinitclone();
                return;
            case 37:
                ScrollMenu2.cinitclone();
                return;
            case 38:
                ScrollingText.cinitclone();
                return;
            case 39:
                BaseScreen.cinitclone();
                return;
            case 40:
                LoadoutScreen.cinitclone();
                return;
            case 41:
                TrainingScreen.cinitclone();
                return;
            case 42:
                GameMenu.cinitclone();
                return;
            case 43:
                BattleScreen.cinitclone();
                return;
            case 44:
                EffectPlayer.cinitclone();
                return;
            case 45:
                EffectQueues.cinitclone();
                return;
            case 46:
                Effect.cinitclone();
                return;
            case 47:
                Particle.cinitclone();
                return;
            case 48:
                SwirlEffect.cinitclone();
                return;
            case 49:
                BulletShooter.cinitclone();
                return;
            case 50:
                Projectile.cinitclone();
                return;
            case 51:
                Gun.cinitclone();
                return;
            case 52:
                Item.cinitclone();
                return;
            case 53:
                ItemRegistry.cinitclone();
                return;
            // Profile holds the static flags that ConnectTask and FrameLoop use, such as cancelled
            // and loopRunning; what its cinitclone resets is defined in Profile itself.
            case 54:
                Profile.cinitclone();
                return;
            case 55:
                LoginScreen.cinitclone();
                return;
            case 56:
                ServerCommands.cinitclone();
                return;
            case 57:
                NetworkController.cinitclone();
                return;
            // 58 is the highest id handled; an id below 0 or above 58 matches no case and the call
            // returns with no effect.
            case 58:
                DownloadState.cinitclone();
                return;
        }
    }

    /**
     * Counterpart of cinitclones, with the same id naming the same class; pairing clears(n) with a
     * later cinitclones(n) releases and then rebuilds that class's static state.
     */
    public final void clears(int id) {
        // As in cinitclones, every case returns at once, so exactly one class is cleared per id.
        switch (id) {
            // Leaves BgEffects.effects null; cinitclones(0) is what gives it a new list.
            case 0:
                BgEffects.clears();
                return;
            case 1:
                GameScreen.clears();
                return;
            case 2:
                ScaledGraphics.clears();
                return;
            case 3:
                GameState2.clears();
                return;
            case 4:
                CacheEntry.clears();
                return;
            case 5:
                MenuScreen.clears();
                return;
            case 6:
                SplashScreen.clears();
                return;
            case 7:
                InfoPanel.clears();
                return;
            case 8:
                Fonts.clears();
                return;
            case 9:
                Background.clears();
                return;
            case 10:
                MapManager.clears();
                return;
            case 11:
                Notice.clears();
                return;
            case 12:
                Camera.clears();
                return;
            case 13:
                Balloon.clears();
                return;
            case 14:
                ParticleEmitter.clears();
                return;
            case 15:
                MathUtil.clears();
                return;
            case 16:
                MessageBox.clears();
                return;
            case 17:
                AgentTextLoader.clears();
                return;
            case 18:
                Painter.clears();
                return;
            case 19:
                ModalScreen.clears();
                return;
            case 20:
                Strings.clears();
                return;
            case 21:
                ScrollMenu.clears();
                return;
            case 22:
                LevelMenu.clears();
                return;
            case 23:
                MessageBox2.clears();
                return;
            case 24:
                SoftKeys.clears();
                return;
            case 25:
                MessageDialog.clears();
                return;
            case 26:
                ImageCache.clears();
                return;
            case 27:
                SmokeEffect.clears();
                return;
            case 28:
                Button.clears();
                return;
            case 29:
                GameActionHandler.clears();
                return;
            // Clears the selnoVo GameCanvas; the id stays 30 here as in cinitclones.
            case 30:
                GameCanvas.clears();
                return;
            case 31:
                MyMidlet.clears();
                return;
            case 32:
                Boss.clears();
                return;
            case 33:
                IconEntry.clears();
                return;
            case 34:
                EquipEntry.clears();
                return;
            case 35:
                EffectManager2.clears();
                return;
            case 36:
                PlayerManager.clears();
                return;
            case 37:
                ScrollMenu2.clears();
                return;
            case 38:
                ScrollingText.clears();
                return;
            case 39:
                BaseScreen.clears();
                return;
            case 40:
                LoadoutScreen.clears();
                return;
            case 41:
                TrainingScreen.clears();
                return;
            case 42:
                GameMenu.clears();
                return;
            case 43:
                BattleScreen.clears();
                return;
            case 44:
                EffectPlayer.clears();
                return;
            case 45:
                EffectQueues.clears();
                return;
            case 46:
                Effect.clears();
                return;
            case 47:
                Particle.clears();
                return;
            case 48:
                SwirlEffect.clears();
                return;
            case 49:
                BulletShooter.clears();
                return;
            case 50:
                Projectile.clears();
                return;
            case 51:
                Gun.clears();
                return;
            case 52:
                Item.clears();
                return;
            case 53:
                ItemRegistry.clears();
                return;
            // Id 54 sends Profile to its own clears, the same class cinitclones(54) rebuilds.
            case 54:
                Profile.clears();
                return;
            case 55:
                LoginScreen.clears();
                return;
            case 56:
                ServerCommands.clears();
                return;
            case 57:
                NetworkController.clears();
                return;
            // Id 58 is the last case; a new class must take the next free id in this switch, in
            // cinitclones and in its regClass call.
            case 58:
                DownloadState.clears();
                return;
        }
    }

    /**
     * Set during Static's class initialization, which finishes before any regClass body runs, so
     * being declared last never leaves it null when the first id is added.
     */
    private static Vector staticvector = new Vector();
}
