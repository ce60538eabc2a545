/*
 * Maps class numbers to the static cinitclone and clears methods of the game's classes, so a
 * caller holding only a number can rebuild or drop that class's static state. Classes record their
 * number with regClass from their own static initializer, as BackgroundEffects does with 0, into
 * one shared vector that each instance hands to the Stack superclass. cinitclones and clears use
 * the same numbering, 0 to 58, so one number always names the same class in both.
 */
package game;

import game.selnoVo.MyMidlet;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {

    public Static() {
        // Every instance passes the one shared vector to Stack; this constructor makes no copy of
        // it.
        super(staticvector);
    }

    /**
     * Although written after the constructor, this initializer runs when Static is first loaded,
     * so the vector exists before any regClass call or instance; a regClass call from another
     * class's static initializer loads Static first.
     */
    private static Vector staticvector = new Vector();

    /**
     * Appends without checking, so registering one number twice puts it in the vector twice, and
     * the order of entries follows the order of the calls.
     */
    public static void regClass(int classNum) {
        // The number is boxed because a Vector holds only objects.
        staticvector.addElement(new Integer(classNum));
    }

    /**
     * Calls the static re-initializer of the class numbered x; for example, 54 runs
     * NetState.cinitclone. A number outside 0 to 58 matches no case and does nothing.
     */
    public final void cinitclones(int x) {
        // Because the numbering is fixed, adding a class takes a new case here, a matching case in
        // clears and a regClass call with that number.
        switch (x) {
        case 0:
            // Number 0 matches what BackgroundEffects passes to regClass, and its cinitclone
            // builds a fresh effect list.
            BackgroundEffects.cinitclone();
            return;
        case 1:
            // Number 1 is the game package's own GameCanvas, not the game.selnoVo one at 30.
            GameCanvas.cinitclone();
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
            LobbyHelper.cinitclone();
            return;
        case 6:
            Resources.cinitclone();
            return;
        case 7:
            InputField.cinitclone();
            return;
        case 8:
            Font.cinitclone();
            return;
        case 9:
            Background.cinitclone();
            return;
        case 10:
            WorldMap.cinitclone();
            return;
        case 11:
            Toast.cinitclone();
            return;
        case 12:
            Camera.cinitclone();
            return;
        case 13:
            Monster.cinitclone();
            return;
        case 14:
            Particles.cinitclone();
            return;
        case 15:
            MathUtil.cinitclone();
            return;
        case 16:
            Popup.cinitclone();
            return;
        case 17:
            AgentText.cinitclone();
            return;
        case 18:
            TrainingTutorial.cinitclone();
            return;
        case 19:
            FlagMessage.cinitclone();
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
            Dialog.cinitclone();
            return;
        case 24:
            ButtonBar.cinitclone();
            return;
        case 25:
            ScrollPanel.cinitclone();
            return;
        case 26:
            SpriteCache.cinitclone();
            return;
        case 27:
            Bomb.cinitclone();
            return;
        case 28:
            MenuItem.cinitclone();
            return;
        case 29:
            MessageType.cinitclone();
            return;
        case 30:
            // Fully qualified because number 1 already names a GameCanvas in package game; this
            // one lives in game.selnoVo.
            game.selnoVo.GameCanvas.cinitclone();
            return;
        case 31:
            // MyMidlet also comes from game.selnoVo, through the import.
            MyMidlet.cinitclone();
            return;
        case 32:
            GameData.cinitclone();
            return;
        case 33:
            ShopItem.cinitclone();
            return;
        case 34:
            Card.cinitclone();
            return;
        case 35:
            Cache.cinitclone();
            return;
        case 36:
            PlayerBoard.cinitclone();
            return;
        case 37:
            ItemPicker.cinitclone();
            return;
        case 38:
            TextScroll.cinitclone();
            return;
        case 39:
            PopupMenu.cinitclone();
            return;
        case 40:
            CustomizeScreen.cinitclone();
            return;
        case 41:
            TrainingScreen.cinitclone();
            return;
        case 42:
            ChatListMenu.cinitclone();
            return;
        case 43:
            RoomPanel.cinitclone();
            return;
        case 44:
            Effect.cinitclone();
            return;
        case 45:
            EffectStore.cinitclone();
            return;
        case 46:
            Effect2.cinitclone();
            return;
        case 47:
            Effect3.cinitclone();
            return;
        case 48:
            RotatingEffect.cinitclone();
            return;
        case 49:
            WeaponController.cinitclone();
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
            ItemTemplates.cinitclone();
            return;
        case 54:
            NetState.cinitclone();
            return;
        case 55:
            LoginScreen.cinitclone();
            return;
        case 56:
            ServerRequests.cinitclone();
            return;
        case 57:
            ServerMessageHandler.cinitclone();
            return;
        case 58:
            GameState.cinitclone();
            // 58 is the highest number handled; GameState here and GameState2 at number 3 are
            // separate entries.
            return;
        }
    }

    /**
     * Releases the static state of the class numbered x by calling its clears method, with the
     * same numbers as cinitclones; numbers outside 0 to 58 do nothing.
     */
    public final void clears(int x) {
        // Any new case must use the number that cinitclones uses for that class, or one number
        // would rebuild one class and clear another.
        switch (x) {
        case 0:
            // For number 0 this sets the effect list to null, so BackgroundEffects.drawEffects
            // needs a cinitclones(0) before it can run again.
            BackgroundEffects.clears();
            return;
        case 1:
            GameCanvas.clears();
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
            LobbyHelper.clears();
            return;
        case 6:
            Resources.clears();
            return;
        case 7:
            InputField.clears();
            return;
        case 8:
            Font.clears();
            return;
        case 9:
            Background.clears();
            return;
        case 10:
            WorldMap.clears();
            return;
        case 11:
            Toast.clears();
            return;
        case 12:
            Camera.clears();
            return;
        case 13:
            Monster.clears();
            return;
        case 14:
            Particles.clears();
            return;
        case 15:
            MathUtil.clears();
            return;
        case 16:
            Popup.clears();
            return;
        case 17:
            AgentText.clears();
            return;
        case 18:
            TrainingTutorial.clears();
            return;
        case 19:
            FlagMessage.clears();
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
            Dialog.clears();
            return;
        case 24:
            ButtonBar.clears();
            return;
        case 25:
            ScrollPanel.clears();
            return;
        case 26:
            SpriteCache.clears();
            return;
        case 27:
            Bomb.clears();
            return;
        case 28:
            MenuItem.clears();
            return;
        case 29:
            MessageType.clears();
            return;
        case 30:
            // The game.selnoVo GameCanvas again, kept distinct from number 1 as in cinitclones.
            game.selnoVo.GameCanvas.clears();
            return;
        case 31:
            MyMidlet.clears();
            return;
        case 32:
            GameData.clears();
            return;
        case 33:
            ShopItem.clears();
            return;
        case 34:
            Card.clears();
            return;
        case 35:
            Cache.clears();
            return;
        case 36:
            PlayerBoard.clears();
            return;
        case 37:
            ItemPicker.clears();
            return;
        case 38:
            TextScroll.clears();
            return;
        case 39:
            PopupMenu.clears();
            return;
        case 40:
            CustomizeScreen.clears();
            return;
        case 41:
            TrainingScreen.clears();
            return;
        case 42:
            ChatListMenu.clears();
            return;
        case 43:
            RoomPanel.clears();
            return;
        case 44:
            Effect.clears();
            return;
        case 45:
            EffectStore.clears();
            return;
        case 46:
            Effect2.clears();
            return;
        case 47:
            Effect3.clears();
            return;
        case 48:
            RotatingEffect.clears();
            return;
        case 49:
            WeaponController.clears();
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
            ItemTemplates.clears();
            return;
        case 54:
            NetState.clears();
            return;
        case 55:
            LoginScreen.clears();
            return;
        case 56:
            ServerRequests.clears();
            return;
        case 57:
            ServerMessageHandler.clears();
            return;
        case 58:
            GameState.clears();
            // Like every case, this returns at once, so a handled number touches exactly one
            // class.
            return;
        }
    }
}
