/*
 * Works like TextBoxCommandListener, but OK also fires an optional Button after the InfoPanel
 * receives the typed string, and the return to the full-screen game canvas can be turned off.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.TextBox;

public final class TextBoxConfirmListener implements CommandListener {

    private final TextBox inputBox;
    /**
     * When true, nothing here restores the game screen, so the display stays as it is or as
     * onConfirm left it.
     */
    private final boolean skipRestore;
    private final Button onConfirm;
    private InfoPanel screen;

    TextBoxConfirmListener(InfoPanel screen, TextBox inputBox, Button onConfirm, boolean skipRestore) {
        this.screen = screen;
        this.inputBox = inputBox;
        this.onConfirm = onConfirm;
        this.skipRestore = skipRestore;
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd.getLabel().equals(Strings.okLabel())) {
            screen.setInput(inputBox.getString());
            // onConfirm may be null; the input is stored before it fires.
            if (onConfirm != null) {
                onConfirm.fire();
            }
        }
        if (!skipRestore) {
            GameScreen.show(MyMidlet.instance);
            GameCanvas.instance.setFullScreenMode(true);
            screen.needsRedraw = true;
        }
    }
}
