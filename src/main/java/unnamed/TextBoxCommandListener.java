/*
 * Handles commands on a text-entry box: OK passes the typed string to the InfoPanel, then any
 * command returns to the full-screen game canvas and flags the panel for redraw.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.TextBox;

public final class TextBoxCommandListener implements CommandListener {

    private final TextBox inputBox;
    private InfoPanel screen;

    TextBoxCommandListener(InfoPanel screen, TextBox inputBox) {
        this.screen = screen;
        this.inputBox = inputBox;
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Commands are matched by label text, so any other command acts as cancel and the typed
        // text is discarded.
        if (cmd.getLabel().equals(Strings.okLabel())) {
            screen.setInput(inputBox.getString());
        }
        GameScreen.show(MyMidlet.instance);
        GameCanvas.instance.setFullScreenMode(true);
        screen.needsRedraw = true;
    }
}
