/*
 * Handles commands from a text-entry box for an input field, with no follow-up action. An OK
 * command copies the typed text into the field, and every command then returns the display to the
 * full-screen game canvas and marks the field closed.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class Zone implements CommandListener
{
    private InputField inputField; private final TextBox textBox;

    Zone(InputField inputField, TextBox textBox)
    {
        this.inputField = inputField;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Matched by label text; other commands discard the typed text.
        if (command.getLabel().equals(Strings.okLabel()))
        {
            this.inputField.setValue(this.textBox.getString());
        }

        GameCanvas canvas = GameCanvas.instance; DisplayHelper.showCanvas(MyMidlet.midlet);
        ((Canvas)GameCanvas.instance).setFullScreenMode(true);
        this.inputField.closed = true;
    }
}
