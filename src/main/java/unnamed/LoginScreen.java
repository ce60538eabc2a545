/*
 * Runs the login screen, which has two text panels (user name and password), soft buttons, and a
 * dispatcher that reacts to the integer codes carried by the Buttons it creates. One shared
 * instance lives in a static field: getInstance creates it lazily and clears drops it. The
 * constructor loads stored credentials and checks the "userAo" record to pick automatic login.
 * login then connects through Profile and sends the credentials via ServerCommands. Each frame,
 * update runs the retry countdown and chooses the buttons for the centre and left slots, and
 * renderScreen moves the panels before drawing them. focusIndex picks which panel gets keys, and
 * syncFocus keeps it matched to the panels' enabled flags.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen implements Screen {
   private static int counter;
   private int panelX;
   private int bottomY;
   private int buttonBaseY;
   private int buttonY;
   private int hintY;
   private int sideOffset;
   private int fieldWidth;
   private boolean loading;
   /**
    * Starts at -1500, so the positions the constructor derives from it begin far off screen. The
    * constructor later sets it to 0, and renderScreen translates the drawing by its negation.
    */
   private int scrollY = -1500;
   private Button loginCommand;
   private Button confirmCommand;
   public static LoginScreen instance;
   private int[] fieldPositions;
   /**
    * 0 selects the user panel, 1 the password panel, and 2 disables both (see syncFocus). Key
    * navigation only cycles between 0 and 1.
    */
   private int focusIndex;
   public InfoPanel userField;
   public InfoPanel passField;
   /**
    * When true, update puts loginCommand and confirmCommand in the centre and left slots.
    * resetFocus sets it; onSubmit and command 10019 clear it.
    */
   private boolean editingPassword;
   /**
    * True when the stored "userAo" string is non-empty. It is recomputed in the constructor and
    * again at the start of each login call.
    */
   public boolean autoLogin;
   /**
    * Seconds left before update retries login. lastTick and now hold millisecond timestamps for
    * that countdown.
    */
   public static short countdown;
   public static long lastTick;
   public static long now;
   private Button menuCommand;
   private Button registerCommand;
   private Button selectServer;
   private Button saveCommand;
   private static int soundVolume;
   /**
    * Command 1006 dials this number only when it is non-empty; otherwise that command asks the
    * server instead.
    */
   private String phoneNumber = "";
   /**
    * Set by command 1009. Once set, handleInput no longer passes input on to BaseScreen.
    */
   private boolean closing;
   private boolean focusEnabled;
   /**
    * Drawn right-aligned at the top edge in renderScreen.
    */
   public static String noticeText;
   public static int initialized;

   /**
    * Returns the shared screen and builds it on the first call. After clears nulls the field, the
    * next call builds a fresh one.
    */
   public static LoginScreen getInstance() {
      if (instance == null) {
         instance = new LoginScreen();
      }

      return instance;
   }

   /**
    * Clears the HUD and moves the panels back to their off-screen start positions with user focus
    * before the base screen enters.
    */
   public final void enter() {
      GameCanvas.hud = null;
      this.layoutFields();
      super.enter();
   }

   /**
    * The panels must exist before setText and layoutFields run, because layoutFields writes to
    * both of them directly.
    */
   public LoginScreen() {
      Image rememberImage = GameCanvas.loadImageFromRes("/gui/remember.png");
      this.autoLogin = false;
      this.fieldPositions = new int[2];
      soundVolume = EffectResource.readFirstByte("sound");
      this.loading = false;
      // The menu effect manager is shared and is only created when absent, so building the screen
      // again reuses it.
      if (TrainingScreen.menuManager == null) {
         TrainingScreen.menuManager = new EffectManager();
      }

      TrainingScreen.menuManager.addSmoke(-100.0F, -100.0F, (byte)19);
      TrainingScreen.exsList = new ObjectList("GameScr.exs");
      new Effect(-100, -100, (byte)0);
      this.bottomY = GameCanvas.halfHeight - 30;
      // Derived from scrollY = -1500: buttonBaseY = -1440, buttonY = -1320, and fieldPositions[0]
      // = -1359.
      this.buttonBaseY = this.scrollY + 60;
      this.buttonY = this.buttonBaseY + 120;
      this.fieldPositions[0] = this.buttonY - 39;
      this.fieldPositions[1] = -1450;
      int halfHeight = GameCanvas.halfHeight;
      MapManager.mapHeight = GameCanvas.screenHeight;
      // Worked case for a 240-pixel-wide screen: fieldWidth is 160 and sideOffset is ((240 - 160)
      // >> 1) + 29 = 69. The subtraction binds before the shift.
      this.fieldWidth = GameCanvas.screenWidth >= 200 ? 160 : 140;
      this.sideOffset = (GameCanvas.screenWidth - this.fieldWidth >> 1) + 29;
      this.confirmCommand = new Button(Strings.confirmLabel(), this, 10021, null);
      this.loginCommand = new Button(Strings.registerText(), this, 1002, null);
      this.userField = new InfoPanel();
      // These starting y values sit just above and just below mid-screen. renderScreen overwrites
      // both on every frame.
      this.userField.y = GameCanvas.halfHeight - BaseScreen.hudY - 9;
      this.userField.width = this.fieldWidth;
      this.userField.height = BaseScreen.hudY + 2;
      this.userField.enabled = true;
      this.userField.type = 0;
      this.userField.hint = new StringBuffer(String.valueOf(Strings.userHint())).append("/").append(Strings.altUserHint()).toString();
      this.passField = new InfoPanel();
      this.passField.y = GameCanvas.halfHeight - 4;
      this.passField.width = this.fieldWidth;
      this.passField.height = BaseScreen.hudY + 2;
      this.passField.enabled = false;
      this.passField.type = 2;
      this.passField.hint = Strings.passwordHint();
      // Reads the same preference keys that command 2008 writes.
      this.userField.setText(MathUtil.loadPrefString("armyUser"));
      this.passField.setText(MathUtil.loadPrefString("armyPass"));
      initialized = 1;
      this.layoutFields();
      this.hintY = GameCanvas.screenWidth >= 200 ? this.bottomY - 30 : this.userField.y - 20;
      this.focusIndex = 0;
      this.menuCommand = new Button(Strings.loginText(), this, 1000, null);
      this.registerCommand = new Button("Menu", this, 1001, null);
      // Pointer devices place the login button 8 pixels right of centre and the menu button
      // mirrored to the left. Both move down to bottomY + 110 only on screens at least 200 pixels
      // tall.
      if (GameCanvas.hasPointer) {
         this.menuCommand.posX = GameCanvas.screenWidth / 2 + 8;
         this.registerCommand.posX = GameCanvas.screenWidth / 2 - BaseScreen.popupButtonWidth - 8;
         if (BaseScreen.screenHeight >= 200) {
            this.menuCommand.posY = this.bottomY + 110;
            this.registerCommand.posY = this.bottomY + 110;
         }

         this.confirmCommand.posX = GameCanvas.screenWidth / 2 + 3;
         this.confirmCommand.posY = this.bottomY + 110;
         this.loginCommand.posX = GameCanvas.screenWidth / 2 - 84;
         this.loginCommand.posY = this.registerCommand.posY;
      }

      new Button(Strings.closeLabel(), this, 1009, null);
      if (!GameCanvas.hasPointer && ScaledGraphics.scale == 1) {
         this.centerButton = new Button(Strings.selectLabel(), this, 1010, null);
      }

      new Button(Strings.infoText(), this, 1011, null);
      new Button(Strings.aboutText(), this, 1012, null);
      new Button(Strings.moreText(), this, 1013, null);
      this.loading = false;
      this.focusEnabled = true;
      this.buttonY = this.hintY + 2;
      this.scrollY = 0;
      // Without a pointer, the right soft key shows the user panel's infoButton.
      if (!GameCanvas.hasPointer) {
         this.rightButton = this.userField.infoButton;
      } else {
         this.rightButton = null;
      }

      this.selectServer = new Button(Strings.changeServerText(), this, 2008, null);
      this.selectServer.posX = GameCanvas.screenWidth / 2 - 84;
      this.selectServer.posY = this.menuCommand.posY;
      this.saveCommand = new Button(Strings.recoverText(), this, 1003, null);
      this.saveCommand.posX = GameCanvas.screenWidth / 2 + 3;
      this.saveCommand.posY = this.menuCommand.posY;
      // These are only the starting slot choices; the first update call replaces them based on
      // editingPassword.
      this.centerButton = this.selectServer;
      this.leftButton = this.saveCommand;
      this.buttonY = GameCanvas.screenWidth >= 200 ? this.bottomY - 30 : this.userField.y - 30;
      if (EffectResource.readString("userAo") != null && !EffectResource.readString("userAo").equals("")) {
         this.autoLogin = true;
      } else {
         this.autoLogin = false;
      }

   }

   /**
    * Connects only when Profile reports no connection, so repeated calls while connected do
    * nothing.
    */
   public static void connectServer() {
      Profile connection;
      if (!(connection = Profile.getInstance()).connected) {
         Profile.getInstance().connect(MyMidlet.host, MyMidlet.port);
      }

   }

   /**
    * Routes through command 1014 so that sending follows the same connect-then-send path as the
    * dispatcher.
    */
   private void sendText(String text) {
      this.handleAction(1014, text);
   }

   /**
    * Reads both panels, then trims and lowercases them, so a typed "  Bob " becomes "bob". In auto
    * mode, the stored userAo and the fixed password "a" replace the typed values.
    */
   public final void login() {
      new StringBuffer("user ao= ").append(EffectResource.readString("userAo"));
      MathUtil.noOp();
      if (EffectResource.readString("userAo") != null && !EffectResource.readString("userAo").equals("")) {
         this.autoLogin = true;
      } else {
         this.autoLogin = false;
      }

      String user = this.userField.getText().toLowerCase().trim();
      String pass = this.passField.getText().toLowerCase().trim();
      // auto-login accounts use a fixed placeholder password
      if (this.autoLogin) {
         user = EffectResource.readString("userAo");
         pass = "a";
      }

      new StringBuffer("user = ").append(user).append(" pass= ").append(pass);
      MathUtil.noOp();
      // An empty user name ends the call with nothing sent. An empty password moves focus to the
      // password panel instead of sending.
      if (user != null && pass != null && !user.equals("")) {
         if (pass.equals("")) {
            this.focusIndex = 1;
            this.userField.enabled = false;
            this.passField.enabled = true;
            if (!GameCanvas.hasPointer) {
               this.rightButton = this.passField.infoButton;
            }

         } else {
            connectServer();
            // The final byte is 1 for automatic login and 0 for typed credentials.
            ServerCommands.getInstance().sendLogin(user, pass, "9.9.9", this.autoLogin ? (byte)1 : (byte)0);
            new StringBuffer("dang nhap user=").append(user);
            MathUtil.noOp();
            GameCanvas.showMessageNoOk(Strings.waitingText());
            this.focusIndex = 0;
            // In auto mode, onSubmit would call login again and resend, so it only runs to reset
            // the panels after a manual login.
            if (!this.autoLogin) {
               this.onSubmit();
            }

         }
      }
   }

   /**
    * In auto mode this re-runs login. Otherwise it ends password editing and enables the user
    * panel, without changing focusIndex.
    */
   private void onSubmit() {
      if (this.autoLogin) {
         this.login();
      } else {
         this.editingPassword = false;
         this.passField.enabled = false;
         this.userField.enabled = true;
      }
   }

   /**
    * On a frame where TrainingScreen reports ready, only the mode toggle is sent; the panel
    * updates and the base update are skipped.
    */
   public final void update() {
      // count down and retry the login once per second
      if (countdown > 0) {
         GameCanvas.showMessageNoOk((new StringBuffer(String.valueOf(countdown))).toString());
         // The countdown ticks once at least 1000 ms have passed. With countdown 2 and lastTick 0,
         // the first frame drops it to 1; a second later it reaches 0 and login is called on the
         // shared instance.
         if ((now = System.currentTimeMillis()) - lastTick >= 1000L) {
            if (--countdown == 0) {
               getInstance().login();
            }

            lastTick = now;
         }
      }

      if (TrainingScreen.isSuperPowerReady()) {
         ServerCommands.getInstance().sendToggleMode();
         TrainingScreen.flagQ = false;
         TrainingScreen.flagR = false;
         TrainingScreen.flagS = false;
      } else {
         // Keeps scrollY from going above 0.
         if (this.scrollY > 0) {
            this.scrollY = 0;
         }

         if (this.autoLogin && !this.editingPassword) {
            this.userField.locked = false;
            this.passField.locked = false;
         }

         this.userField.update();
         this.passField.update();
         // The slot choice is recomputed every frame from editingPassword and overrides whatever
         // the constructor or commands set.
         if (GameCanvas.hasPointer) {
            if (this.editingPassword) {
               this.centerButton = this.loginCommand;
               this.leftButton = this.confirmCommand;
            } else {
               this.centerButton = this.menuCommand;
               this.leftButton = this.registerCommand;
            }
         } else if (this.editingPassword) {
            this.centerButton = this.loginCommand;
            this.leftButton = this.confirmCommand;
         } else {
            this.centerButton = this.menuCommand;
            this.leftButton = this.registerCommand;
         }

         super.update();
      }
   }

   /**
    * Keys reach the focused panel only while no popup is open. The base screen receives every key
    * either way.
    */
   public final void onKey(int key) {
      if (GameCanvas.activePopup == null) {
         if (this.focusIndex == 0) {
            this.userField.onKey(key);
         } else {
            this.passField.onKey(key);
         }
      }

      super.onKey(key);
   }

   /**
    * The panel is 184 wide, or 152 when the screen is no wider than 184. On a 240-wide screen,
    * panelX = 120 - 92 = 28, so both fields sit at x = 38, at top + 20 and top + 55.
    */
   public final void renderScreen(ScaledGraphics g) {
      int panelWidth = 184;
      if (184 >= GameCanvas.screenWidth) {
         panelWidth = 152;
      }

      this.panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
      int top = this.bottomY;
      this.userField.x = this.panelX + 10;
      this.userField.y = top + 20;
      this.passField.x = this.panelX + 10;
      this.passField.y = top + 55;
      Camera.cameraX++;
      g.translate(0, -this.scrollY);
      Background.render(g);
      int boxWidth = GameCanvas.screenWidth >= 200 ? 180 : 160;
      // The panel, logo and fields are hidden while a popup is shown; the two corner texts are
      // still drawn.
      if (GameCanvas.activePopup == null) {
         BaseScreen.drawPanel(g, this.panelX, this.bottomY - 10, boxWidth, 105);
         g.drawImage(TrainingScreen.logoImage, GameCanvas.screenWidth / 2, this.buttonY, 3);
         this.userField.render(g);
         this.passField.render(g);
      }

      Fonts.normal.drawText(g, noticeText, GameCanvas.screenWidth - 5, 5, 1);
      Fonts.normal.drawText(g, "9.9.9", 5, 5, 0);
      // Undoes the scroll translation so the base screen draws its buttons at untranslated
      // coordinates.
      GameCanvas.resetOrigin(g);
      super.renderScreen(g);
   }

   /**
    * Each of the three focus values maps to one combination of enabled flags. Any other value
    * leaves both flags as they are.
    */
   private void syncFocus() {
      if (this.focusIndex == 0) {
         this.userField.enabled = true;
         this.passField.enabled = false;
      }

      if (this.focusIndex == 1) {
         this.userField.enabled = false;
         this.passField.enabled = true;
      }

      if (this.focusIndex == 2) {
         this.userField.enabled = false;
         this.passField.enabled = false;
      }

   }

   /**
    * Without a pointer, the right soft key follows whichever panel is enabled. Pressed-state
    * indexes 2 and 8 step focusIndex backward and forward, wrapping within 0..1.
    */
   public final void handleInput() {
      if (!GameCanvas.hasPointer) {
         if (this.userField.enabled) {
            this.rightButton = this.userField.infoButton;
         } else {
            this.rightButton = this.passField.infoButton;
         }
      }

      if (this.focusEnabled) {
         if (GameCanvas.keyPressedState[2]) {
            --this.focusIndex;
            if (this.focusIndex < 0) {
               this.focusIndex = 1;
            }

            this.syncFocus();
            BaseScreen.resetInput();
         }

         if (GameCanvas.keyPressedState[8]) {
            ++this.focusIndex;
            if (this.focusIndex > 1) {
               this.focusIndex = 0;
            }

            BaseScreen.resetInput();
            this.syncFocus();
         }
      }

      if (!this.closing) {
         super.handleInput();
      }

   }

   /**
    * Puts the user panel off the left edge and the password panel off the right edge. renderScreen
    * resets both x values on its first draw.
    */
   private void layoutFields() {
      this.userField.x = -this.sideOffset;
      this.passField.x = GameCanvas.screenWidth + this.sideOffset;
      this.userField.enabled = true;
      this.passField.enabled = false;
   }

   /**
    * Closes any popup, switches the slots to password-editing buttons, and returns input to the
    * user panel.
    */
   public final void resetFocus() {
      GameCanvas.closePopup();
      this.editingPassword = true;
      this.passField.enabled = false;
      this.userField.enabled = true;
   }

   /**
    * Each code is tested independently with no else chain. Command 1003 can re-enter this method
    * through sendText with code 1014.
    */
   public final void handleAction(int command, Object data) {
      if (command == 10020) {
         GameCanvas.closePopup();
      }

      // This is the "yes" answer from the 3000 confirmation: it closes the connection, resets the
      // panels and re-enters the screen.
      if (command == 10019) {
         GameCanvas.closePopup();
         Profile.getInstance().close();
         this.editingPassword = false;
         this.passField.enabled = false;
         this.userField.enabled = true;
         this.enter();
      }

      // With a stored userAo, this sends an automatic login with an empty password. Otherwise it
      // asks for a login token with an empty argument.
      if (command == 2002) {
         connectServer();
         GameCanvas.showMessageNoOk(Strings.waitingText());
         String savedUser;
         if ((savedUser = EffectResource.readString("userAo")) != null && !savedUser.equals("")) {
            getInstance().autoLogin = true;
            ServerCommands.getInstance().sendLogin(savedUser, "", "9.9.9", (byte)1);
            GameCanvas.showMessageNoOk(Strings.waitingText());
         } else {
            ServerCommands.getInstance().sendLoginToken("");
         }
      }

      if (command == 2001) {
         GameCanvas.closePopup();
      }

      if (command == 1000) {
         this.login();
      }

      // Both panels must be non-empty. The confirmation text shows the user name and password, and
      // its OK button leads to code 4000, while Back (8882) is handled by GameCanvas.instance.
      if (command == 1002) {
         if (this.userField.getText().equals("")) {
            GameCanvas.showMessage(Strings.emptyUserText());
         } else {
            this.userField.getText().toCharArray();
            if (this.passField.getText().equals("")) {
               GameCanvas.showMessage(Strings.emptyPassText());
            } else {
               String summary = new StringBuffer(String.valueOf(Strings.registerConfirmText())).append(Strings.userHint()).append(": ").append(this.userField.getText()).append("\n").append(Strings.passwordHint()).append(": ").append(this.passField.getText()).toString();
               Button okButton = new Button(Strings.okLabel(), this, 4000, null);
               GameCanvas.messageBox.setup(summary, okButton, null, new Button(Strings.backLabel(), GameCanvas.instance, 8882, null));
               GameCanvas.activePopup = GameCanvas.messageBox;
            }
         }
      }

      // When this screen is current, a prompt opens whose OK and cancel buttons lead to codes 1004
      // and 1005. Otherwise the user panel's text is sent directly.
      if (command == 1003) {
         if (GameCanvas.currentScene == instance) {
            GameCanvas.chatPrompt.open(new StringBuffer(String.valueOf(Strings.altUserHint())).append("/").append(Strings.userHint()).toString(), new Button("", this, 1004, null), new Button(Strings.cancel(), this, 1005, null), 3);
            GameCanvas.chatPrompt.show();
            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
               GameCanvas.chatPrompt.input.openKeyboard();
            }
         } else {
            this.sendText(this.userField.getText());
         }
      }

      // Empty prompt input returns at once and leaves the prompt open.
      if (command == 1004) {
         String entered;
         if ((entered = GameCanvas.chatPrompt.input.getText()).equals("")) {
            return;
         }

         this.sendText(entered);
      }

      if (command == 1005) {
         GameCanvas.closePopup();
      }

      // A message popup is shown before sending. The send happens after connectServer, which may
      // have only just started the connection.
      if (command == 1006) {
         if (!this.phoneNumber.equals("")) {
            try {
               MyMidlet.instance.platformRequest("tel:" + this.phoneNumber);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            if (!Profile.getInstance().connected) {
               GameCanvas.showMessageAndReturn(Strings.connectingText());
               connectServer();
            } else {
               GameCanvas.showMessageAndReturn(Strings.waitingText());
            }

            ServerCommands.getInstance().sendEmptyText((byte)5, null);
         }
      }

      // Removes every stored record, including the saved credentials.
      if (command == 1007) {
         EffectResource.deleteAllRecords();
      }

      if (command == 1008) {
         if (DownloadState.loaded) {
            GameCanvas.downloadState.show();
         } else {
            GameCanvas.downloadState.load();
         }
      }

      // Clearing userAo turns off automatic login the next time it is checked. The trimmed
      // credentials are saved under the keys the constructor reads.
      if (command == 2008) {
         EffectResource.saveString("userAo", "");
         EffectResource.saveString("armyUser", this.userField.getText().trim());
         EffectResource.saveString("armyPass", this.passField.getText().trim());
         if (DownloadState.loaded) {
            GameCanvas.downloadState.show();
         } else {
            GameCanvas.downloadState.load();
         }
      }

      // The server-change entry is added only when more than one server is listed.
      if (command == 1001) {
         ObjectList menu;
         (menu = new ObjectList("menu")).addElement(new Button(Strings.registerText(), this, 1002, null));
         menu.addElement(new Button("Ch\u01a1i ngay", this, 2002, null));
         menu.addElement(new Button(Strings.deleteDataText(), this, 1007, null));
         menu.addElement(new Button(Strings.recoverText(), this, 1003, null));
         if (DownloadState.servers.length > 1) {
            menu.addElement(new Button(Strings.changeServerText(), this, 1008, null));
         }

         GameCanvas.menuPanel.open(menu);
      }

      if (command == 1009) {
         this.closing = true;
      }

      // Connects only when needed, then sends the text passed in data, which must be a String.
      if (command == 1014) {
         String text = (String)data;
         if (!Profile.getInstance().connected) {
            connectServer();
         }

         GameCanvas.showMessageAndReturn(Strings.waitingText());
         ServerCommands.getInstance().sendTextMessage(text);
      }

      if (command == 1015) {
         GameCanvas.showMessage(Strings.helpMessage());
      }

      // Codes 1016, 1018 and 1019 all move focus to the password panel. 1018 also empties it, and
      // 1016 closes the popup only after switching.
      if (command == 1016) {
         this.focusIndex = 1;
         this.userField.enabled = false;
         this.passField.enabled = true;
         if (!GameCanvas.hasPointer) {
            this.rightButton = this.passField.infoButton;
         } else {
            this.rightButton = null;
         }

         GameCanvas.closePopup();
      }

      if (command == 1018) {
         GameCanvas.closePopup();
         this.focusIndex = 1;
         this.passField.setText("");
         this.userField.enabled = false;
         this.passField.enabled = true;
         if (!GameCanvas.hasPointer) {
            this.rightButton = this.passField.infoButton;
         } else {
            this.rightButton = null;
         }
      }

      if (command == 1019) {
         GameCanvas.closePopup();
         this.focusIndex = 1;
         this.userField.enabled = false;
         this.passField.enabled = true;
         if (!GameCanvas.hasPointer) {
            this.rightButton = this.passField.infoButton;
         } else {
            this.rightButton = null;
         }
      }

      if (command == 8882) {
         GameCanvas.closePopup();
      }

      // After registering, the credentials are stored under "user" and "pass", which are different
      // keys from the ones the constructor loads.
      if (command == 4000) {
         String user = this.userField.getText();
         GameCanvas.showMessageAndReturn(Strings.connectingText());
         connectServer();
         GameCanvas.showMessageAndReturn(Strings.waitingText());
         ServerCommands.getInstance().sendRegister(user, this.passField.getText(), EffectResource.readString("userAo"));
         EffectResource.saveString("user", user);
         EffectResource.saveString("pass", this.passField.getText());
      }

      if (command == 10021) {
         this.onSubmit();
      }

      // Asks for confirmation; "yes" leads to code 10019 and "no" to 10020, which only closes the
      // popup.
      if (command == 3000) {
         GameCanvas.showConfirm(Strings.disconnectConfirmText(), new Button(Strings.yesLabel(), this, 10019, null), new Button(Strings.noLabel(), this, 10020, null));
      }

      if (command == 3001) {
         Profile.getInstance().close();
         this.resetFocus();
         this.enter();
      }

      // Replaces the shared chat prompt with a new one. Its buttons send codes 1007 and 1012 to
      // the MenuScreen instance, not to this screen.
      if (command == 3002) {
         MenuScreen lobby = MenuScreen.getInstance();
         GameCanvas.chatPrompt = new ChatPrompt();
         GameCanvas.chatPrompt.open(lobby.accountLabels[0], new Button("", lobby, 1007, null), new Button(Strings.cancel(), lobby, 1012, null), 2);
         GameCanvas.chatPrompt.show();
         if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
            GameCanvas.chatPrompt.input.openKeyboard();
         }
      }

      if (command == 3003) {
         ServerCommands.getInstance().sendLogout();
         this.enter();
      }

   }

   /**
    * Resets the statics and drops the shared instance. noticeText becomes null here, while
    * cinitclone sets it to an empty string.
    */
   public static void clears() {
      counter = 0;
      instance = null;
      countdown = 0;
      lastTick = 0L;
      now = 0L;
      initialized = 0;
      soundVolume = 0;
      noticeText = null;
   }

   static {
      // Registers the class with Static before the static defaults are applied.
      Static.regClass(55);
      cinitclone();
   }

   /**
    * soundVolume stays at 50 until the constructor reads the stored "sound" value.
    */
   public static void cinitclone() {
      counter = 0;
      soundVolume = 50;
      noticeText = "";
   }
}
