/*
 * Base for screens with up to three soft-key buttons. Key events reach handleKeyCode, which sets
 * flags in the shared GameCanvas key arrays. updateKeys then consumes those flags, or a pointer
 * press on a button, fires the matching slot and clears every key flag. render draws the buttons
 * in screen space.
 */
package unnamed;

import selnoVo.GameCanvas;

public abstract class BaseController {
    public Button slot1, slot2, slot3;

    public void render(ScaledGraphics g) {
        // Undoes any earlier translation and widens the clip to the full screen, so the soft keys
        // land in screen coordinates.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        SoftKeys.drawSoftKeys(g, this.slot1, this.slot2, this.slot3);
    }

    public void handleKeyCode(int keyCode) {
        // Each pair of codes sets the held and pressed flag at one index; updateKeys reads 12 for
        // slot1, 5 for slot2 and 13 for slot3. Other codes are ignored.
        switch (keyCode) {
            case -38:
            case -1:
                GameCanvas.keyHeldState[2] = true;
                GameCanvas.keyPressedState[2] = true;
                return;

            case -39:
            case -2:
                GameCanvas.keyHeldState[8] = true;
                GameCanvas.keyPressedState[8] = true;
                return;

            case -22:
            case -7:
                GameCanvas.keyHeldState[13] = true;
                GameCanvas.keyPressedState[13] = true;
                return;

            case -21:
            case -6:
                GameCanvas.keyHeldState[12] = true;
                GameCanvas.keyPressedState[12] = true;
                return;

            case -5:
            case 10:
                GameCanvas.keyHeldState[5] = true;
                GameCanvas.keyPressedState[5] = true;
                return;
        }
    }

    public void updateKeys() {
        // A pointer press fires slot2 only when its label is non-empty, but the index-5 key flag
        // fires it either way. Each block clears its flag and the pointer state, so one press
        // fires only once.
        if (this.slot2 != null && (GameCanvas.keyPressedState[5] || !this.slot2.label.equals("") && BaseScreen.isButtonPressed(this.slot2))) {
            GameCanvas.keyPressedState[5] = false;
            GameCanvas.pointerDragging = false;
            BaseScreen.hoveredButton = -1;
            GameCanvas.pointerReleased = false;

            if (this.slot2 != null) {
                this.slot2.fire();
            }

            BaseScreen.hoveredButton = -1;
        }

        if (this.slot1 != null && (GameCanvas.keyPressedState[12] || BaseScreen.isButtonPressed(this.slot1))) {
            GameCanvas.keyPressedState[12] = false;
            GameCanvas.pointerDragging = false;
            BaseScreen.hoveredButton = -1;
            GameCanvas.pointerReleased = false;

            if (this.slot1 != null) {
                this.slot1.fire();
            }

            BaseScreen.hoveredButton = -1;
        }

        if (this.slot3 != null && (GameCanvas.keyPressedState[13] || BaseScreen.isButtonPressed(this.slot3))) {
            GameCanvas.keyPressedState[13] = false;
            GameCanvas.pointerDragging = false;
            GameCanvas.pointerReleased = false;
            BaseScreen.hoveredButton = -1;

            if (this.slot3 != null) {
                this.slot3.fire();
            }

            BaseScreen.hoveredButton = -1;
        }

        // Drops flags that no slot consumed, so they never carry into the next call.
        GameCanvas.resetKeyPressed();
        GameCanvas.resetKeyHeld();
    }
}
