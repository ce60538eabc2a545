/*
 * A popup that asks for one line of text, or for a card code plus a serial number, under a wrapped
 * message. The constructor sizes and places the main field once; open() or setup() must run before
 * the popup is drawn, because render reads the labelLines they fill. show() makes the popup the
 * active one, after which updateKeys, handleKeyCode and render run every frame. Only the enabled
 * field takes keys. The OK button becomes slot2, and the right soft key (slot3) moves between the
 * caller's fallback button and the field's delete key as text comes and goes.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class ChatPrompt extends BaseController{
    
    private String[] labelLines;
    public InfoPanel input;
    public InfoPanel serialField;
    /**
     * Extra upward shift of the field and the panel: 15 on pointer devices, 0 otherwise.
     */
    private int offsetY = 0;
    /**
     * The caller's second button, used as the right soft key while the main field is empty.
     */
    private Button fallbackButton;
    
    public ChatPrompt(){
        offsetY = GameCanvas.hasPointer?15:0;
        
        input = new InfoPanel();    
        input.width = GameCanvas.screenWidth - 70;
        // Width is the screen less 70, capped at 300. For example, 240 gives 170 with x = 35, and
        // 400 gives 300 with x = 50; the shift by 1 halves the leftover margin.
        if (input.width > 300){
            input.width = 300;
        }
        input.x = (GameCanvas.screenWidth - input.width) >> 1;
        // The field sits 58 pixels plus hudY above the bottom of the screen, and 15 more on
        // pointer devices.
        input.y = GameCanvas.screenHeight - BaseScreen.hudY - 58 - offsetY;
        input.height = BaseScreen.hudY + 2;
        input.enabled = true;
        input.infoButton.posX = GameCanvas.screenWidth/2 + 5;
        input.infoButton.posY = input.y + 40;
        // Without a pointer, the right soft key starts as the field's delete button.
        if (!GameCanvas.hasPointer){
            slot3 = input.infoButton;
        }
    }

    public void open(String text, Button okButton, Button fallbackButton, int type){
        // Dropping the serial field returns render, key handling and updateKeys to the
        // single-field layout that an earlier setup() may have left.
        serialField = null;
        input.enabled = true;
        input.title = "";
        // a hint a caller set on the previous prompt (e.g. "Nhập khu vực") does not stay on this one
        input.hint = "";
        // Clears the text, puts the caret at 0 and ends any multi-tap run.
        input.setText("");
        input.type = type;
        // An unlabelled fallback button gets the cancel label, and the caller's button object
        // itself is changed.
        if (fallbackButton.label.equals(""))
            fallbackButton.label = Strings.cancel();
        // The message wraps at the screen width less 40.
        labelLines = Fonts.defaultFont.wrap(text, GameCanvas.screenWidth - 40);

        // On pointer devices, OK goes 80 pixels left of centre and the fallback button 5 right of
        // it, both 40 below the field's top.
        if (GameCanvas.hasPointer) {
            okButton.posX = GameCanvas.screenWidth / 2 - 80;
            okButton.posY = input.y + 40;
            fallbackButton.posX = GameCanvas.screenWidth / 2 + 5;
            fallbackButton.posY = okButton.posY;
        } 
        this.fallbackButton = fallbackButton;
        this.slot2 = okButton;
        // The caller's OK button is relabelled "OK", whatever label it came with.
        this.slot2.label = "OK";
    }
    
    /**
     * Turns the prompt into a two-field form. The main field becomes digits-only (type 1), and a
     * new serial field of type 3, also digits-only in InfoPanel, takes the same size 30 pixels
     * above it.
     */
    public void setup(String text, Button okButton, Button fallbackButton){
        input.title = "Mã thẻ";
        input.setText("");
        input.type = 1;
        
        serialField = new InfoPanel();
        serialField.title = "Số seri";
        serialField.type = 3;
        serialField.width = input.width;
        serialField.height = input.height;
        serialField.x = input.x;
        serialField.y = input.y - 30;
        // The serial field starts with focus; updateKeys flips both flags together, so exactly one
        // field stays enabled.
        serialField.enabled = true;
        input.enabled = false;
        serialField.infoButton.posX = GameCanvas.screenWidth/2 + 5;
        serialField.infoButton.posY = input.y + 40;
        if (!GameCanvas.hasPointer){
            slot3 = serialField.infoButton;
        }
        if (fallbackButton.label.equals(""))
            fallbackButton.label = Strings.cancel();
        labelLines = Fonts.defaultFont.wrap(text, GameCanvas.screenWidth-40);

        if (GameCanvas.hasPointer){
            okButton.posX = GameCanvas.screenWidth/2 - 80;
            okButton.posY = input.y + 40;
            fallbackButton.posX = GameCanvas.screenWidth/2 + 5;
            fallbackButton.posY = okButton.posY;
        } 
        this.fallbackButton = fallbackButton;
        this.slot2 = okButton;
        this.slot2.label = "OK";
    }

    public void render(ScaledGraphics g){
        // With the serial field present, the panel's top moves up 30 and it grows 30 taller. Its
        // base height is 85 with a pointer and 65 without.
        BaseScreen.drawAltPanel(g, input.x - 10, GameCanvas.screenHeight - 105 - offsetY - ((serialField!=null)?30:0), input.width + 20, (GameCanvas.hasPointer?85:65)+((serialField!=null)?30:0));
        // The first label line starts half the line count, in font heights, above screenHeight -
        // 95. For example, 3 lines of height 12 start at screenHeight - 107.
        int y = GameCanvas.screenHeight-45-50-(labelLines.length>>1)*Fonts.defaultFont.getHeight()-((serialField!=null)?30:0);
        for (int i=0;i<labelLines.length;i++){
            Fonts.normal.drawText(g, labelLines[i], GameCanvas.halfWidth,  y - offsetY, 2);
            y+=Fonts.defaultFont.getHeight();
        }
        if (serialField != null){
            serialField.render(g);
        }
        // Fields are drawn before super.render, so the buttons appear on top.
        input.render(g);
        super.render(g);
    }

    public void handleKeyCode(int keyCode){
        // Keys go to whichever field is enabled, before the base class sees them.
        if (input.enabled){
            input.onKey(keyCode);
        }
        if (serialField != null && serialField.enabled){
            serialField.onKey(keyCode);
        }
        super.handleKeyCode(keyCode);
    }

    public void updateKeys() {
        // The right soft key is the fallback button while the main field is empty, and the delete
        // key once it holds text; only the main field's text is checked.
        if (input.getText().equals("")){
            slot3 = fallbackButton;
        }else{
            slot3 = input.infoButton;
        }
        if (serialField != null){
            // either of these keys switches focus between the two fields
            if (GameCanvas.keyPressedState[2]) {
                // Clearing the pressed flag consumes the key, so super.updateKeys and the next
                // frame do not see it again.
                GameCanvas.keyPressedState[2] = false;
                input.enabled = !input.enabled;
                serialField.enabled = !serialField.enabled;
            }
            else if (GameCanvas.keyPressedState[8]) {
                GameCanvas.keyPressedState[8] = false;
                input.enabled = !input.enabled;
                serialField.enabled = !serialField.enabled;
            }
            serialField.update();
        }
        input.update();
        super.updateKeys();
    }

    public void show(){
        // onTap opens a field's TextBox only on a pointer device, with the pointer inside the
        // field and the field unlocked.
        input.onTap();
        if (serialField != null){
            serialField.onTap();
        }
        GameCanvas.activePopup = this;
    }

}
