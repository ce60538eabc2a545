/*
 * A single login scene that shows a username and password field, moves focus between them, and
 * turns its on-screen commands into server requests and stored settings. The constructor works out
 * the layout from the canvas size, loads the saved credentials and decides on auto login from the
 * stored "userAo" value. render places the two fields again on each call, relative to contentY.
 * onOpen runs a wall-clock countdown, sends a quit when a game is playing, and picks which command
 * pair fills the left and center buttons from commandsSwapped. Keys go to the field chosen by
 * mode, while onCommand maps numeric command ids to login, register, menu, storage and popup
 * actions.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class LoginScreen extends Device implements Lifecycle {

    public InputField userField;
    public InputField passField;
    /**
     * Selects the active field: 0 is the username, 1 is the password and 2 is neither (see
     * updateFieldFocus). Key navigation in handleInput only cycles between 0 and 1.
     */
    private int mode;
    private int panelX;
    private int panelWidth;
    private int panelY;
    private int buttonY;
    private int footerY;
    private static int instanceCount;
    private boolean loginPending;
    private boolean closing;
    private boolean navEnabled;
    private String phoneNumber;
    private int contentX;
    private int contentY;
    private int scrollOffset;
    private MenuItem leftCommand;
    private MenuItem retryCommand;
    /**
     * Lazily created by getInstance and dropped by clears, so the next getInstance builds a fresh
     * screen.
     */
    public static LoginScreen instance;
    private MenuItem loginCommand;
    private MenuItem menuCommand;
    private MenuItem registerCommand;
    private MenuItem helpCommand;
    /**
     * Recomputed from the stored "userAo" string in the constructor and in submitLogin. It is true
     * only when that value is present and non-empty.
     */
    public boolean autoLogin;
    /**
     * Set true by onShow and false by retryLogin and command 10019. onOpen uses it to choose
     * leftCommand/retryCommand over registerCommand/helpCommand.
     */
    private boolean commandsSwapped;
    private int[] fieldPositions;
    /**
     * Seconds left in the onOpen countdown. Nothing happens while it is 0, and reaching 0 from 1
     * triggers submitLogin.
     */
    public static short idleSeconds;
    public static long lastTickMillis;
    public static long nowMillis;
    public static int loginAttempts;
    private static int defaultSoundVolume;
    public static String versionText;

    public static void initStatics() {
        instanceCount = 0;
        defaultSoundVolume = 50;
        versionText = "";
    }

    /**
     * Creates the screen on first use and returns the same object afterwards.
     */
    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    /**
     * Clears the menu manager and puts the fields back in their start positions, with the username
     * field active, before the base class opens the scene.
     */
    public final void open() {
        GameCanvas.menuManager = null;
        resetFields();
        super.open();
    }

    public LoginScreen() {
        phoneNumber = "";
        // The negative start offset feeds the derived positions below. For example, panelY = -1500
        // + 60 = -1440, buttonY = -1440 + 120 = -1320, and fieldPositions[0] = -1320 - 39 = -1359.
        // scrollOffset is reset to 0 further down.
        scrollOffset = -1500;
        GameCanvas.loadImageSafe("/gui/remember.png");
        Image image = Wind.windImage;
        this.autoLogin = false;
        int width = GameCanvas.screenWidth + 15;
        int width2 = GameCanvas.screenWidth + 15;
        this.fieldPositions = new int[]{width, width2};
        defaultSoundVolume = EffectData.loadByte("sound");
        this.loginPending = false;
        if (GameState3.hudLayer == null) {
            GameState3.hudLayer = new EffectManager();
        }

        GameState3.hudLayer.spawnSmoke(-100.0F, -100.0F, (byte) 19);
        GameState3.exsList = new Menu("GameScr.exs");
        new Effect2(-100, -100, (byte) 0);
        this.contentY = GameCanvas.halfScreenHeight - 30;
        this.panelY = this.scrollOffset + 60;
        int y = this.panelY;
        this.buttonY = y + 120;
        y = this.buttonY;
        this.fieldPositions[0] = y - 39;
        this.fieldPositions[1] = -1450;
        y = GameCanvas.halfScreenHeight;
        Viewport.screenHeight = GameCanvas.screenHeight;
        int panelSize;
        if (GameCanvas.screenWidth >= 200) {
            panelSize = 160;
        } else {
            panelSize = 140;
        }

        this.panelWidth = panelSize;
        // Subtraction binds tighter than the shift, so this is half the free width plus 29. On a
        // 240-wide screen with panelWidth 160: (80 >> 1) + 29 = 69.
        this.panelX = (GameCanvas.screenWidth - this.panelWidth >> 1) + 29;
        this.retryCommand = new MenuItem(Strings.retryLabel(), this, 10021, (MenuItem) null);
        this.leftCommand = new MenuItem(Strings.submitLabel(), this, 1002, (MenuItem) null);
        this.userField = new InputField();
        this.userField.y = GameCanvas.halfScreenHeight - Device.itemCount - 9;
        this.userField.width = panelWidth;
        this.userField.height = itemCount + 2;
        this.userField.active = true;
        InputField field = this.userField;
        byte type = 0;
        field.inputType = type;
        // The username hint is built as current count, a slash, then max count, which is the
        // reverse order of the form title that command 1003 shows.
        this.userField.hintText = new StringBuffer(150).append(Strings.currentCount()).append("/").append(Strings.maxCount()).toString();
        this.passField = new InputField();
        this.passField.y = GameCanvas.halfScreenHeight - 4;
        this.passField.width = panelWidth;
        this.passField.height = itemCount + 2;
        this.passField.active = false;
        field = this.passField;
        type = 2;
        field.inputType = type;
        this.passField.hintText = Strings.passwordHint();
        // Restores the credentials saved under the same keys that command 2008 writes.
        this.userField.setText(MathUtil.loadString("armyUser"));
        this.passField.setText(MathUtil.loadString("armyPass"));
        loginAttempts = 1;
        // Must come after both fields are created, because resetFields writes their x and active
        // flags.
        this.resetFields();
        footerY = GameCanvas.screenWidth >= 200 ? this.contentY - 30 : this.userField.y - 20;
        this.mode = 0;
        this.loginCommand = new MenuItem(Strings.loginLabel(), this, 1000, (MenuItem) null);
        this.menuCommand = new MenuItem("Menu", this, 1001, (MenuItem) null);
        // Explicit button positions are set only on pointer devices. Without a pointer the command
        // objects keep their constructed coordinates.
        if (GameCanvas.hasPointer) {
            this.loginCommand.x = GameCanvas.screenWidth / 2 + 8;
            this.menuCommand.x = GameCanvas.screenWidth / 2 - buttonWidth - 8;
            // The login and menu buttons get a y only when the inherited height is at least 200.
            // leftCommand copies menuCommand.y, so both sit on the same row either way.
            if (height >= 200) {
                this.loginCommand.y = this.contentY + 110;
                this.menuCommand.y = this.contentY + 110;
            }

            this.retryCommand.x = GameCanvas.screenWidth / 2 + 3;
            this.retryCommand.y = this.contentY + 110;
            this.leftCommand.x = GameCanvas.screenWidth / 2 - 84;
            this.leftCommand.y = this.menuCommand.y;
        }

        new MenuItem(Strings.closeLabel(), this, 1009, (MenuItem) null);
        if (!GameCanvas.hasPointer && ScaledGraphics.scale == 1) {
            leftButton = new MenuItem(Strings.extraLabel(), this, 1010, (MenuItem) null);
        }

        new MenuItem(Strings.optionLabel(), this, 1011, (MenuItem) null);
        new MenuItem(Strings.optionLabel2(), this, 1012, (MenuItem) null);
        new MenuItem(Strings.optionLabel3(), this, 1013, (MenuItem) null);
        this.closing = false;
        this.navEnabled = true;
        this.buttonY = footerY + 2;
        this.scrollOffset = 0;
        // On devices without a pointer, the right soft button is the username field's own menu
        // item. handleInput later switches it to whichever field is active.
        if (!GameCanvas.hasPointer) {
            rightButton = this.userField.menuItem;
        } else {
            rightButton = null;
        }

        this.registerCommand = new MenuItem(Strings.registerLabel(), this, 2008, (MenuItem) null);
        this.registerCommand.x = GameCanvas.screenWidth / 2 - 84;
        this.registerCommand.y = this.loginCommand.y;
        this.helpCommand = new MenuItem(Strings.helpLabel(), this, 1003, (MenuItem) null);
        this.helpCommand.x = GameCanvas.screenWidth / 2 + 3;
        this.helpCommand.y = this.loginCommand.y;
        // This default button pair matches what onOpen assigns while commandsSwapped is false.
        leftButton = this.registerCommand;
        centerButton = this.helpCommand;
        // This is the final buttonY, and render uses it as the y of the chat image. It overwrites
        // the earlier values derived from scrollOffset and footerY.
        this.buttonY = GameCanvas.screenWidth >= 200 ? this.contentY - 30 : this.userField.y - 30;
        if (EffectData.loadString("userAo") != null && !EffectData.loadString("userAo").equals("")) {
            this.autoLogin = true;
        } else {
            this.autoLogin = false;
        }
    }

    /**
     * Called before each request that needs the server. It opens a connection only when NetState
     * reports none.
     */
    public static void ensureSession() {
        NetState instance = NetState.getInstance();
        if (!instance.connected) {
            NetState.getInstance().connect(MyMidlet.serverHost, MyMidlet.serverPort);
        }

    }

    private void showError(String message) {
        this.onCommand(1014, message);
    }

    /**
     * Lowercases and trims both fields. In auto login it replaces them with the stored "userAo"
     * value and the fixed password "a". An empty username does nothing. An empty password moves
     * focus to the password field (mode 1). Otherwise it sends the login with flag 1 for auto and
     * 0 for manual.
     */
    public final void submitLogin() {
        (new StringBuffer("user ao= ")).append(EffectData.loadString("userAo"));
        MathUtil.init();
        if (EffectData.loadString("userAo") != null && !EffectData.loadString("userAo").equals("")) {
            this.autoLogin = true;
        } else {
            this.autoLogin = false;
        }

        String user = this.userField.getText().toLowerCase().trim();
        String pass = this.passField.getText().toLowerCase().trim();
        if (this.autoLogin) {
            user = EffectData.loadString("userAo");
            pass = "a";
        }

        (new StringBuffer("user = ")).append(user).append(" pass= ").append(pass);
        MathUtil.init();
        if (user != null && pass != null && !user.equals("")) {
            if (pass.equals("")) {
                this.mode = 1;
                this.userField.active = false;
                this.passField.active = true;
                if (!GameCanvas.hasPointer) {
                    rightButton = this.passField.menuItem;
                }

            } else {
                ensureSession();
                GameService.getInstance().sendLogin(user, pass, "9.9.9", this.autoLogin ? (byte) 1 : (byte) 0);
                (new StringBuffer("dang nhap user=")).append(user);
                MathUtil.init();
                GameCanvas.showMessage(Strings.loadingText());
                this.mode = 0;
                // Only a manual login resets the fields here. retryLogin would call submitLogin
                // again when autoLogin is true, so this guard keeps the call from recursing.
                if (!this.autoLogin) {
                    this.retryLogin();
                }

            }
        }
    }

    /**
     * Also reached through command 10021. With auto login on it submits again; otherwise it
     * restores the default command pair and focuses the username field.
     */
    private void retryLogin() {
        if (this.autoLogin) {
            this.submitLogin();
        } else {
            this.commandsSwapped = false;
            this.passField.active = false;
            this.userField.active = true;
        }
    }

    public final void onOpen() {
        // countdown shown once per second; the login is sent when it reaches zero
        if (idleSeconds > 0) {
            GameCanvas.showMessage((new StringBuffer(30)).append(idleSeconds).toString());
            // nowMillis is refreshed on every pass, but lastTickMillis only moves once at least
            // 1000 ms have passed. With lastTickMillis at 0 the first check passes at once, so an
            // idleSeconds of 3 drops to 2 immediately.
            if ((nowMillis = System.currentTimeMillis()) - lastTickMillis >= 1000L) {
                if (--idleSeconds == 0) {
                    getInstance().submitLogin();
                }

                lastTickMillis = nowMillis;
            }
        }

        // While a game is playing, this branch sends a quit and clears the three tutorial flags.
        // It skips the field updates and the base onOpen.
        if (GameState3.isPlaying()) {
            GameService.getInstance().sendQuit();
            GameState3.tutorialDone = false;
            GameState3.tutorialActive = false;
            GameState3.tutorialReady = false;
        } else {
            // A positive scroll offset is clamped back to 0, which keeps the content from shifting
            // upward in render.
            if (this.scrollOffset > 0) {
                this.scrollOffset = 0;
            }

            // Auto login without the swapped commands drops focus from both fields, so neither
            // takes typing.
            if (this.autoLogin && !this.commandsSwapped) {
                this.userField.focused = false;
                this.passField.focused = false;
            }

            this.userField.update();
            this.passField.update();
            if (GameCanvas.hasPointer) {
                if (this.commandsSwapped) {
                    leftButton = this.leftCommand;
                    centerButton = this.retryCommand;
                } else {
                    leftButton = this.registerCommand;
                    centerButton = this.helpCommand;
                }
            } else if (this.commandsSwapped) {
                leftButton = this.leftCommand;
                centerButton = this.retryCommand;
            } else {
                leftButton = this.registerCommand;
                centerButton = this.helpCommand;
            }

            super.onOpen();
        }
    }

    /**
     * Keys reach a field only when no popup is open. Mode 0 feeds the username field and any other
     * mode the password field. The base class always sees the key.
     */
    public final void onKeyPress(int keyCode) {
        if (GameCanvas.activePopup == null) {
            if (this.mode == 0) {
                this.userField.handleKey(keyCode);
            } else {
                this.passField.handleKey(keyCode);
            }
        }

        super.onKeyPress(keyCode);
    }

    /**
     * Each call recenters the content. On a 240-wide screen: contentX = 120 - 92 = 28, so both
     * fields get x = 38, with y at contentY + 20 and contentY + 55.
     */
    public final void render(ScaledGraphics g) {
        int panelW = 184;
        // Screens 184 pixels wide or narrower use 152 for centering. The drawn panel width is
        // chosen again below as 180 or 160, but contentX keeps this first value.
        if (184 >= GameCanvas.screenWidth) {
            panelW = 152;
        }

        this.contentX = GameCanvas.screenWidth / 2 - panelW / 2;
        int top = this.contentY;
        this.userField.x = this.contentX + 10;
        this.userField.y = top + 20;
        this.passField.x = this.contentX + 10;
        this.passField.y = top + 55;
        ++Camera.shakeX;
        // Shifts all following drawing up by scrollOffset.
        g.translate(0, -this.scrollOffset);
        ScaledGraphics canvas = g;
        LoginScreen screen = this;
        Scenery.draw(canvas);
        if (GameCanvas.screenWidth >= 200) {
            panelW = 180;
        } else {
            panelW = 160;
        }

        // The login panel and both fields are hidden while a popup is open, matching onKeyPress,
        // which stops feeding the fields in that state.
        if (GameCanvas.activePopup == null) {
            Device.drawPopupPanel(canvas, screen.contentX, screen.contentY - 10, panelW, 105);
            canvas.drawImage(GameState3.imgChat, GameCanvas.screenWidth / 2, screen.buttonY, 3);
            screen.userField.draw(canvas);
            screen.passField.draw(canvas);
        }

        Font.regular.drawText(canvas, LoginScreen.versionText, GameCanvas.screenWidth - 5, 5, 1);
        Font.regular.drawText(canvas, "9.9.9", 5, 5, 0);
        GameCanvas.drawScreenBackground(g);
        super.render(g);
    }

    /**
     * Maps mode to the active flags. Any value other than 0, 1 or 2 leaves the flags unchanged.
     */
    private void updateFieldFocus() {
        if (this.mode == 0) {
            this.userField.active = true;
            this.passField.active = false;
        }

        if (this.mode == 1) {
            this.userField.active = false;
            this.passField.active = true;
        }

        if (this.mode == 2) {
            this.userField.active = false;
            this.passField.active = false;
        }

    }

    /**
     * On keypad devices the right soft button follows the active field before navigation runs.
     */
    public final void handleInput() {
        if (!GameCanvas.hasPointer) {
            if (this.userField.active) {
                rightButton = this.userField.menuItem;
            } else {
                rightButton = this.passField.menuItem;
            }
        }

        if (this.navEnabled) {
            // Key state 2 moves mode back and key state 8 moves it forward, each wrapping within
            // 0..1 (for example, -1 becomes 1 and 2 becomes 0). The input is reset so one press
            // moves only one step.
            if (GameCanvas.keyPressedState[2]) {
                --this.mode;
                if (this.mode < 0) {
                    this.mode = 1;
                }

                this.updateFieldFocus();
                Device.resetInput();
            }

            if (GameCanvas.keyPressedState[8]) {
                ++this.mode;
                if (this.mode > 1) {
                    this.mode = 0;
                }

                Device.resetInput();
                this.updateFieldFocus();
            }
        }

        // Once command 1009 has set closing, the base class no longer handles input for this
        // screen.
        if (!this.closing) {
            super.handleInput();
        }

    }

    /**
     * Puts the username field panelX to the left of the screen and the password field panelX past
     * its right edge. render later overwrites both x values.
     */
    private void resetFields() {
        this.userField.x = -this.panelX;
        this.passField.x = GameCanvas.screenWidth + this.panelX;
        this.userField.active = true;
        this.passField.active = false;
    }

    /**
     * Closes any popup and sets commandsSwapped, so onOpen shows leftCommand and retryCommand.
     */
    public final void onShow() {
        GameCanvas.closePopup();
        this.commandsSwapped = true;
        this.passField.active = false;
        this.userField.active = true;
    }

    /**
     * Each id is tested in its own if, so every matching block runs in order. Command 1004 calls
     * showError, which calls this method again with 1014 and the note as data.
     */
    public final void onCommand(int id, Object data) {
        if (id == 10020) {
            GameCanvas.closePopup();
        }

        // Confirmed by the 3000 popup: closes it, disconnects, restores the username focus and
        // reopens the scene.
        if (id == 10019) {
            GameCanvas.closePopup();
            NetState.getInstance().disconnect();
            this.commandsSwapped = false;
            this.passField.active = false;
            this.userField.active = true;
            this.open();
        }

        // With a stored "userAo" value this sends an auto login with an empty password. Otherwise
        // it sends sendLoginSecond with an empty string.
        if (id == 2002) {
            ensureSession();
            GameCanvas.showMessage(Strings.loadingText());
            String savedUser;
            if ((savedUser = EffectData.loadString("userAo")) != null && !savedUser.equals("")) {
                getInstance().autoLogin = true;
                GameService.getInstance().sendLogin(savedUser, "", "9.9.9", (byte) 1);
                GameCanvas.showMessage(Strings.loadingText());
            } else {
                GameService.getInstance().sendLoginSecond("");
            }
        }

        if (id == 2001) {
            GameCanvas.closePopup();
        }

        if (id == 1000) {
            this.submitLogin();
        }

        // Checks for an empty username, then an empty password, each with its own popup, before
        // asking for confirmation. Confirming sends command 4000 to this screen; declining sends
        // 8882 to GameCanvas.instance.
        if (id == 1002) {
            LoginScreen screen = this;
            if (this.userField.getText().equals("")) {
                GameCanvas.showOkPopup(Strings.emptyUserMsg());
            } else {
                screen.userField.getText().toCharArray();
                if (screen.passField.getText().equals("")) {
                    GameCanvas.showOkPopup(Strings.emptyPassMsg());
                } else {
                    StringBuffer message;
                    (message = new StringBuffer(100)).append(Strings.confirmPrefix());
                    message.append(Strings.userLabel()).append(": ").append(screen.userField.getText()).append("\n").append(Strings.passLabel()).append(": ").append(screen.passField.getText());
                    GameCanvas.dialogFactory.showDialog(message.toString(), new MenuItem(Strings.confirmYes(), screen, 4000, (MenuItem) null), (MenuItem) null, new MenuItem(Strings.confirmNo(), GameCanvas.instance, 8882, (MenuItem) null));
                    // Making the dialog the active popup stops onKeyPress from typing into the
                    // fields and hides them in render.
                    GameCanvas.activePopup = GameCanvas.dialogFactory;
                }
            }
        }

        if (id == 1003) {
            // The form opens only when this singleton is the current scene, with OK as command
            // 1004 and cancel as 1005. Otherwise the midlet's pending key is replayed through
            // onKeyPress.
            if (GameCanvas.currentScene == instance) {
                GameCanvas.shopManager.openWithFormType(new StringBuffer(100).append(Strings.maxCount()).append("/").append(Strings.currentCount()).toString(), new MenuItem("", this, 1004, (MenuItem) null), new MenuItem(Strings.cancelLabel(), this, 1005, (MenuItem) null), 3);
                GameCanvas.shopManager.activate();
                if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                    GameCanvas.shopManager.cardForm.clear();
                }
            } else {
                this.onKeyPress(MyMidlet.current.pendingKey);
            }
        }

        String note;
        // An empty form text is ignored. Non-empty text is sent through showError, which takes the
        // 1014 path.
        if (id == 1004 && !(note = GameCanvas.shopManager.cardForm.getText()).equals("")) {
            this.showError(note);
        }

        if (id == 1005) {
            GameCanvas.closePopup();
        }

        if (id == 1006) {
            // With a phone number set, the platform is asked to dial it, and a failure only prints
            // its stack trace. Otherwise the screen connects if needed and sends type 5 with a
            // null string.
            if (!this.phoneNumber.equals("")) {
                try {
                    MyMidlet.midlet.platformRequest((new StringBuffer(100)).append("tel:").append(this.phoneNumber).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!NetState.getInstance().connected) {
                    GameCanvas.showInfo(Strings.connectingText());
                    ensureSession();
                } else {
                    GameCanvas.showInfo(Strings.loadingText());
                }

                GameService.getInstance().sendEmptyString((byte) 5, (String) null);
            }
        }

        if (id == 1007) {
            EffectData.deleteAllRecords();
        }

        if (id == 1008) {
            if (GameState.soundOn) {
                GameCanvas.soundManager.playMusic();
            } else {
                GameCanvas.soundManager.stopMusic();
            }
        }

        // Blanking "userAo" turns auto login off at the next submitLogin or construction. The
        // trimmed fields are saved under the keys the constructor loads.
        if (id == 2008) {
            EffectData.saveString("userAo", "");
            EffectData.saveString("armyUser", this.userField.getText().trim());
            EffectData.saveString("armyPass", this.passField.getText().trim());
            if (GameState.soundOn) {
                GameCanvas.soundManager.playMusic();
            } else {
                GameCanvas.soundManager.stopMusic();
            }
        }

        if (id == 1001) {
            Menu menu;
            (menu = new Menu("menu")).addElement(new MenuItem(Strings.submitLabel(), this, 1002, (MenuItem) null));
            menu.addElement(new MenuItem(Strings.logoutLabel(), this, 1007, (MenuItem) null));
            // The options entry is added only when more than one server is listed.
            if (GameState.serverList.length > 1) {
                menu.addElement(new MenuItem(Strings.optionsLabel(), this, 1008, (MenuItem) null));
            }

            GameCanvas.commandMenu.show(menu);
        }

        if (id == 1009) {
            this.closing = true;
        }

        // Reconnects if needed, then sends the note passed in data.
        if (id == 1014) {
            note = (String) data;
            if (!NetState.getInstance().connected) {
                ensureSession();
            }

            GameCanvas.showInfo(Strings.loadingText());
            GameService.getInstance().sendNote(note);
        }

        if (id == 1015) {
            GameCanvas.showOkPopup(Strings.errorText());
        }

        if (id == 1016) {
            this.mode = 1;
            this.userField.active = false;
            this.passField.active = true;
            if (!GameCanvas.hasPointer) {
                rightButton = this.passField.menuItem;
            } else {
                rightButton = null;
            }

            GameCanvas.closePopup();
        }

        // Unlike 1016 and 1019, this one also clears the password text before focusing the
        // password field.
        if (id == 1018) {
            GameCanvas.closePopup();
            this.mode = 1;
            this.passField.setText("");
            this.userField.active = false;
            this.passField.active = true;
            if (!GameCanvas.hasPointer) {
                rightButton = this.passField.menuItem;
            } else {
                rightButton = null;
            }
        }

        if (id == 1019) {
            GameCanvas.closePopup();
            this.mode = 1;
            this.userField.active = false;
            this.passField.active = true;
            if (!GameCanvas.hasPointer) {
                rightButton = this.passField.menuItem;
            } else {
                rightButton = null;
            }
        }

        if (id == 8882) {
            GameCanvas.closePopup();
        }

        // Registers using the current field texts and the stored "userAo" value, then saves the
        // pair under "user" and "pass". The login path does not read these keys.
        if (id == 4000) {
            String user = this.userField.getText();
            LoginScreen screen = this;
            GameCanvas.showInfo(Strings.connectingText());
            ensureSession();
            GameCanvas.showInfo(Strings.loadingText());
            GameService.getInstance().sendRegister(user, screen.passField.getText(), EffectData.loadString("userAo"));
            EffectData.saveString("user", user);
            EffectData.saveString("pass", screen.passField.getText());
        }

        if (id == 10021) {
            this.retryLogin();
        }

        // Asks for confirmation: yes runs 10019 and no runs 10020, both on this screen.
        if (id == 3000) {
            GameCanvas.showTwoButtonPopup(Strings.confirmQuestion(), new MenuItem(Strings.logoutYes(), this, 10019, (MenuItem) null), new MenuItem(Strings.logoutNo(), this, 10020, (MenuItem) null));
        }

        if (id == 3001) {
            NetState.getInstance().disconnect();
            this.onShow();
            this.open();
        }

        // Replaces the shared shop manager with a new CardEntryMenu whose OK and cancel commands
        // go to the GameMenu singleton, not to this screen.
        if (id == 3002) {
            GameMenu gameMenu = GameMenu.getInstance();
            GameCanvas.shopManager = new CardEntryMenu();
            GameCanvas.shopManager.openWithFormType(gameMenu.loginLabels[0], new MenuItem("", gameMenu, 1007, (MenuItem) null), new MenuItem(Strings.cancelLabel(), gameMenu, 1012, (MenuItem) null), 2);
            GameCanvas.shopManager.activate();
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                GameCanvas.shopManager.cardForm.clear();
            }
        }

        if (id == 3003) {
            GameService.getInstance().sendClanBack();
            this.open();
        }
    }

    /**
     * Returns all static state to zero or null, including the singleton. versionText becomes null
     * rather than the empty string that initStatics sets.
     */
    public static void clears() {
        instanceCount = 0;
        instance = null;
        idleSeconds = 0;
        lastTickMillis = 0L;
        nowMillis = 0L;
        loginAttempts = 0;
        defaultSoundVolume = 0;
        versionText = null;
    }

    static {
        // Registers the class with Static, then sets the default statics so versionText is "" and
        // the sound volume is 50 before any screen is built.
        Static.regClass(55);
        initStatics();
    }
}
