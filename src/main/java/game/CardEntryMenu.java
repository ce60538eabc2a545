package game;

import game.selnoVo.GameCanvas;

public final class CardEntryMenu extends SlotGroup{
    
    private String[] labelLines;
    public InputField cardForm;
    public InputField serialForm;
    private int offsetY = 0;
    private MenuItem fallbackButton;
    
    public CardEntryMenu(){
        offsetY = GameCanvas.hasPointer?15:0;
        
        cardForm = new InputField();    
        cardForm.width = GameCanvas.screenWidth - 70;
        if (cardForm.width > 300){
            cardForm.width = 300;
        }
        cardForm.x = (GameCanvas.screenWidth - cardForm.width) >> 1;
        cardForm.y = GameCanvas.screenHeight - PopupMenu.itemCount - 58 - offsetY;
        cardForm.height = PopupMenu.itemCount + 2;
        cardForm.active = true;
        cardForm.button.x = GameCanvas.screenWidth/2 + 5;
        cardForm.button.y = cardForm.y + 40;
        if (!GameCanvas.hasPointer){
            slotC = cardForm.button;
        }
    }

    public void openWithFormType(String text, MenuItem okButton, MenuItem fallbackButton, int type){
        serialForm = null;
        cardForm.label = "";
        cardForm.setText("");
        cardForm.maxLength = type;
        if (fallbackButton.label.equals(""))
            fallbackButton.label = Strings.getDefaultLabel();
        labelLines = GameFont.defaultFont.wrap(text, GameCanvas.screenWidth - 40);

        if (GameCanvas.hasPointer) {
            okButton.x = GameCanvas.screenWidth / 2 - 80;
            okButton.y = cardForm.y + 40;
            fallbackButton.x = GameCanvas.screenWidth / 2 + 5;
            fallbackButton.y = okButton.y;
        } 
        this.fallbackButton = fallbackButton;
        this.okButton = okButton;
        this.okButton.label = "OK";
    }
    
    public void open(String text, MenuItem okButton, MenuItem fallbackButton){
        cardForm.label = "Mã thẻ";
        cardForm.setText("");
        cardForm.maxLength = 1;
        
        serialForm = new InputField();
        serialForm.label = "Số seri";
        serialForm.maxLength = 3;
        serialForm.width = cardForm.width;
        serialForm.height = cardForm.height;
        serialForm.x = cardForm.x;
        serialForm.y = cardForm.y - 30;
        serialForm.active = true;
        cardForm.active = false;
        serialForm.button.x = GameCanvas.screenWidth/2 + 5;
        serialForm.button.y = cardForm.y + 40;
        if (!GameCanvas.hasPointer){
            slotC = serialForm.button;
        }
        if (fallbackButton.label.equals(""))
            fallbackButton.label = Strings.getDefaultLabel();
        labelLines = GameFont.defaultFont.wrap(text, GameCanvas.screenWidth-40);

        if (GameCanvas.hasPointer){
            okButton.x = GameCanvas.screenWidth/2 - 80;
            okButton.y = cardForm.y + 40;
            fallbackButton.x = GameCanvas.screenWidth/2 + 5;
            fallbackButton.y = okButton.y;
        } 
        this.fallbackButton = fallbackButton;
        this.okButton = okButton;
        this.okButton.label = "OK";
    }

    public void draw(Graphics2 g){
        PopupMenu.drawPopupPanelAlt(g, cardForm.x - 10, GameCanvas.screenHeight - 105 - offsetY - ((serialForm!=null)?30:0), cardForm.width + 20, (GameCanvas.hasPointer?85:65)+((serialForm!=null)?30:0));
        int y = GameCanvas.screenHeight-45-50-(labelLines.length>>1)*GameFont.defaultFont.getHeight()-((serialForm!=null)?30:0);
        for (int i=0;i<labelLines.length;i++){
            GameFont.textRenderer.drawString(g, labelLines[i], GameCanvas.halfScreenWidth,  y - offsetY, 2);
            y+=GameFont.defaultFont.getHeight();
        }
        if (serialForm != null){
            serialForm.draw(g);
        }
        cardForm.draw(g);
        super.draw(g);
    }

    public void handleKey(int keyCode){
        if (cardForm.active){
            cardForm.handleKey(keyCode);
        }
        if (serialForm != null && serialForm.active){
            serialForm.handleKey(keyCode);
        }
        super.handleKey(keyCode);
    }

    public void update() {
        if (cardForm.getText().equals("")){
            slotC = fallbackButton;
        }else{
            slotC = cardForm.button;
        }
        if (serialForm != null){
            // either of these keys switches focus between the two fields
            if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                cardForm.active = !cardForm.active;
                serialForm.active = !serialForm.active;
            }
            else if (GameCanvas.keyPressed[8]) {
                GameCanvas.keyPressed[8] = false;
                cardForm.active = !cardForm.active;
                serialForm.active = !serialForm.active;
            }
            serialForm.update();
        }
        cardForm.update();
        super.update();
    }

    public void activate(){
        cardForm.activate();
        if (serialForm != null){
            serialForm.activate();
        }
        GameCanvas.activePopup = this;
    }

}
