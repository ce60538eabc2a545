/*
 * Holds up to three menu actions shown as on-screen buttons and runs them from key or pointer
 * input. handleKey records raw key codes as flags in GameCanvas's shared held and pressed arrays.
 * update reads those flags, or a pointer hit reported by PopupMenu.checkButton, and performs the
 * matching slot's action, then clears all key state. draw paints the slots through ButtonBar in
 * full-screen coordinates.
 */
package game;

import game.selnoVo.GameCanvas;

public abstract class SlotGroup {

    public MenuItem slotA;

    public MenuItem slotB;

    public MenuItem slotC;

    /**
     * Undoes any translation left on graphics and widens the clip to the whole screen, so the
     * buttons are placed in screen coordinates whatever was drawn before.
     */
    public void draw(ScaledGraphics graphics) {
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        ButtonBar.drawButtons(graphics, slotA, slotB, slotC);
    }

    public void handleKey(final int keyCode) {
        // Each pair of codes sets the same index in both arrays, and unlisted codes are ignored;
        // update reads back only indices 5, 12 and 13.
        switch (keyCode) {
            case -22:
            case -7:
                GameCanvas.keyHeldState[13] = true;
                GameCanvas.keyPressedState[13] = true;
                break;
            case -21:
            case -6:
                GameCanvas.keyHeldState[12] = true;
                GameCanvas.keyPressedState[12] = true;
                break;
            case -5:
            case 10:
                GameCanvas.keyHeldState[5] = true;
                GameCanvas.keyPressedState[5] = true;
                break;
            case -39:
            case -2:
                GameCanvas.keyHeldState[8] = true;
                GameCanvas.keyPressedState[8] = true;
                break;
            case -38:
            case -1:
                GameCanvas.keyHeldState[2] = true;
                GameCanvas.keyPressedState[2] = true;
                break;
        }
    }

    /**
     * Slots are checked in the order B, A, C, and more than one can fire in one call; each fire
     * first consumes its pressed flag and resets pointer and focus state.
     */
    public void update() {
        if (slotB != null && (GameCanvas.keyPressedState[5] || PopupMenu.checkButton(slotB))) {
            GameCanvas.keyPressedState[5] = false;
            GameCanvas.pointerDragging = false;
            PopupMenu.focusIndex = -1;
            GameCanvas.pointerReleased = false;
            if (slotB != null) {
                slotB.perform();
            }
            PopupMenu.focusIndex = -1;
        }
        if (slotA != null && (GameCanvas.keyPressedState[12] || PopupMenu.checkButton(slotA))) {
            GameCanvas.keyPressedState[12] = false;
            GameCanvas.pointerDragging = false;
            PopupMenu.focusIndex = -1;
            GameCanvas.pointerReleased = false;
            if (slotA != null) {
                slotA.perform();
            }
            PopupMenu.focusIndex = -1;
        }
        if (slotC != null && (GameCanvas.keyPressedState[13] || PopupMenu.checkButton(slotC))) {
            GameCanvas.keyPressedState[13] = false;
            GameCanvas.pointerDragging = false;
            GameCanvas.pointerReleased = false;
            PopupMenu.focusIndex = -1;
            if (slotC != null) {
                slotC.perform();
            }
            PopupMenu.focusIndex = -1;
        }
        // Unconsumed presses are dropped here, so a press lasts a single update.
        GameCanvas.clearKeyPressed();
        GameCanvas.clearKeyHeld();
    }
}
