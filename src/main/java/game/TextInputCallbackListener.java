/*
 * Handles commands from a text-entry box bound to an input field. An OK command copies the typed
 * text into the field and fires the optional follow-up menu item. Unless the listener was built
 * with keepOpen, any command then returns to the full-screen game canvas and marks the field
 * closed.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class TextInputCallbackListener implements CommandListener
{
    private InputField inputField; private final TextBox textBox; private final MenuItem reqCmd; private final boolean keepOpen;

    TextInputCallbackListener(InputField inputField, TextBox textBox, MenuItem reqCmd, boolean keepOpen)
    {
        this.inputField = inputField;
        this.textBox = textBox;
        this.reqCmd = reqCmd;
        this.keepOpen = keepOpen;
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Commands are matched by label text, so any other command leaves the field's value
        // unchanged.
        if (command.getLabel().equals(Strings.okLabel()))
        {
            this.inputField.setValue(this.textBox.getString());

            if (reqCmd != null)
                this.reqCmd.fire();
        }

        // With keepOpen true the text box stays shown and closed is not set.
        if (!this.keepOpen)
        {
            GameCanvas canvas = GameCanvas.instance; DisplayHelper.showCanvas(MyMidlet.midlet);
            ((Canvas)GameCanvas.instance).setFullScreenMode(true);
            this.inputField.closed = true;
        }
    }
}
