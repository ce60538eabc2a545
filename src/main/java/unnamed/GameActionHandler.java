package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import java.io.IOException;

/**
 * Single shared handler for server callbacks and for button events; handleAction dispatches on the
 * codes given to each Button.
 */
public final class GameActionHandler implements Screen, GameActions {

  public static GameActionHandler instance;

  static {

    Static.regClass(29);
    cinitclone();

  }

  public static void cinitclone() {

    instance = new GameActionHandler();

  }

  public static GameActionHandler getInstance() {

    return instance;

  }

  public final void resetView() {
    GameState2.playStartSound();
  }

  public final void resumeView() {
    GameState2.resume();
  }

  public final void pauseView() {
    GameState2.pause();
  }

  public final void showView(String str) {
    GameState2.show(str);
  }

  public final void saveCredentials() {

    // Without an initialized login screen, the stored user and password are overwritten with empty
    // strings.
    if (LoginScreen.initialized == 1) {

      MathUtil.savePrefString("armyUser",
          LoginScreen.getInstance().userField.getText());

      MathUtil.savePrefString("armyPass",
          LoginScreen.getInstance().passField.getText());

    } else {

      MathUtil.savePrefString("armyUser", "");
      MathUtil.savePrefString("armyPass", "");

    }

    if (MyMidlet.trainingDone) {
      GameCanvas.closePopup();
      MenuScreen.getInstance().enter();
    }

  }

  public final void onSlotChanged(int slot, boolean isReady) {

    // The notice is hidden only when the change concerns the local player's own slot.
    if (slot == MyMidlet.player.id) {
      Notice.hide();
    }
    BattleScreen battleScreen = GameCanvas.battleScreen;
    BattleScreen.setTeamReady(slot, isReady);

  }

  public final void showTextDialog(String str, int mode) {

    // While the battle screen is active, the line goes there or nowhere (menu level 7 suppresses
    // it); the training log is used only otherwise.
    if (GameCanvas.battleScreen.isActive()) {

      if (BattleScreen.menuLevel != 7) {

        GameCanvas.battleScreen.showSlotMessage(mode, str, 90);

      }

      return;

    }

    if (GameCanvas.trainingScreen.isActive()) {

      TrainingScreen trainingScreen = GameCanvas.trainingScreen;
      TrainingScreen.showLogLine(mode, str);

    }

  }

  public final void confirmAction(int slot, String message) {

    BattleScreen battleScreen = GameCanvas.battleScreen;
    BattleScreen.removePlayer(slot);

    // Outside menu level 7, the local player gets a message whose OK button (1005) leads back to
    // the menu. At level 7 the menu is entered at once. Other players keep their record but get id
    // -1 and an empty name.
    if (BattleScreen.menuLevel != 7) {

      if (slot == MyMidlet.player.id) {

        GameCanvas.showMessage(message,
            new Button("OK", getInstance(), 1005, null));

        return;

      }

      Boss player = PlayerManager.findPlayerById(slot);

      if (player == null) {
        return;
      }

    } else {

      if (slot == MyMidlet.player.id) {

        if (GameCanvas.currentScene == GameCanvas.battleScreen) {

          MenuScreen.getInstance().enter();

          // The sub-action is sent only when aimLeft is at least 2, the same test used by event
          // 1005.
          if (MyMidlet.player.aimLeft >= 2) {

            ServerCommands.getInstance().sendSubAction((byte) 0, (byte) -1,
                null);

          }

        }

        return;

      }

    }

    Boss player = PlayerManager.findPlayerById(slot);

    if (player == null) {
      return;
    }

    player.id = -1;
    player.name = "";

  }

  public final void refreshList() {

    GameMenu.reset2();
    GameCanvas.mainDialog.activate();

  }

  public final void updateList(ObjectList objectList) {

    GameCanvas.mainDialog.setFriendList(objectList);
    GameCanvas.mainDialog.activate();

  }

  public static void noop() {
  }

  public final void sendAddFriend(ObjectList objectList) {

    if (objectList.size() > 0) {

      for (int i = 0; i < objectList.size(); i++) {

        SaveRecord saveRecord = (SaveRecord) objectList.elementAt(i);

        // Every record whose name matches the typed text sends its own packet 32 carrying the
        // player id. A write failure is ignored and the packet is still sent.
        if (saveRecord.name.equals(GameCanvas.chatPrompt.input.getText())) {

          GameCanvas.showMessageAndReturn(Strings.addFriendPrefix() + " "
              + saveRecord.name + " " + Strings.addFriendSuffix());

          ServerCommands serverCommands = ServerCommands.getInstance();
          int playerId = saveRecord.id;

          ServerCommands serverCommand = serverCommands;
          Packet packet = new Packet((byte) 32);

          try {
            packet.getDos().writeInt(playerId);
          } catch (IOException ioException) {
          }

          serverCommand.connection.sendMessage(packet);
          packet.cleanup();

        }

      }

    } else {
      GameCanvas.showMessage(Strings.noFriendsText());
    }

  }

  public final void sendCommand(int cmd) {

    GameCanvas.showMessage(Strings.waitingText());
    ServerCommands.getInstance().sendOptionValue((byte) 2, cmd);

  }

  public final void addChatMessage(TextEntry textEntry) {

    if (textEntry.id == -1) {

      String message = textEntry.title + ": " + textEntry.body;

      GameCanvas.modalScreen.addLine(message);
      GameCanvas.modalScreen.show();

    } else {

      // Index 0 is reserved for the world-chat tab entry (id -9999), so new messages go in at
      // index 1, newest first. The cap of 20 counts the tab entry too.
      if (GameCanvas.mainDialog.inventory.size() == 0) {

        TextEntry tabEntry = new TextEntry();
        tabEntry.id = -9999;
        tabEntry.title = "Chat th\u1ebf gi\u1edbi";
        tabEntry.body = "";

        GameCanvas.mainDialog.inventory.addElement(tabEntry);

      }

      GameCanvas.mainDialog.inventory.insertElementAt(textEntry, 1);

      if (GameCanvas.mainDialog.inventory.size() > 20) {
        GameCanvas.mainDialog.inventory
            .removeElementAt(GameCanvas.mainDialog.inventory.size() - 1);
      }

      GameCanvas.mainDialog.unreadCount++;

      // The visible list is rebuilt only while the dialog is open in mode 6; the unread count
      // rises regardless.
      if (GameCanvas.mainDialog.active2 && GameCanvas.mainDialog.mode2 == 6) {
        GameCanvas.mainDialog.initChatList();
      }

    }

  }

  public final void showNotice(String str) {

    GameCanvas.showMessage(str);

  }

  public final void promptDownload(String str) {

    // Both link buttons carry code 1002, which opens the link and then exits; Cancel (1003) only
    // closes the popup.
    GameCanvas.messageBox.setup(str,
        new Button("Download", this, 1002, str),
        new Button("", this, 1002, str),
        new Button(Strings.cancel(), this, 1003, null));
    GameCanvas.messageBox.show();

  }

  public final void showDialog(String str, String message, byte loginMode) {

    if (MyMidlet.player != null && MyMidlet.player.name != null) {
      message = Fonts.replaceTag(message, "@username", MyMidlet.player.name);
    }

    String text = message;

    // Modes 0 and 1 show the box. Mode 2 only prepares it and closes the current popup. Other
    // modes do nothing.
    if (loginMode == 0) {

      GameCanvas.messageBox.setup(str,
          new Button(Strings.confirmLabel(), instance, 1002, text),
          new Button("", instance, 1002, text),
          new Button(Strings.closeLabel(), instance, 1003, null));
      GameCanvas.messageBox.show();

      return;

    }

    if (loginMode == 1) {

      GameCanvas.messageBox.setup(str,
          new Button(Strings.confirmLabel(), instance, 1002, text),
          new Button("", instance, 1002, text),
          new Button(Strings.closeLabel(), instance, 1003, null));
      GameCanvas.messageBox.show();

      return;

    }

    if (loginMode == 2) {

      GameCanvas.messageBox.setup(str,
          new Button(Strings.confirmLabel(), instance, 1002, text),
          new Button("", instance, 1002, text),
          new Button(Strings.closeLabel(), instance, 1003, null));
      GameCanvas.closePopup();

    }

  }

  public final void showMessage(String message) {

    GameCanvas.showMessage(message);

  }

  public final void swapSlot(int firstSlot, byte secondSlot) {

    Notice.hide();
    BattleScreen battleScreen = GameCanvas.battleScreen;

    byte slot = secondSlot;
    int originalSlot = firstSlot;


    int index = BattleScreen.indexOfPlayer(originalSlot);
    Boss player = PlayerManager.players[index];

    // The player moves from its current index to the target slot, and its team follows the slot's
    // parity. The local player's selfIndex follows the move.
    PlayerManager.players[slot] = player;
    // Even slots belong to team 0, odd slots to team 1
    PlayerManager.players[slot].team = (byte) (slot % 2 == 0 ? 0 : 1);
    PlayerManager.players[index] = null;

    if (originalSlot == MyMidlet.player.id) {
      TrainingScreen.selfIndex = slot;
    }

    StringBuffer tempBuffer = new StringBuffer("");
    tempBuffer.append("indexOfme= ").append(TrainingScreen.selfIndex);
    String tempString = tempBuffer.toString();

    MathUtil.noOp();

  }

  public final void handleAction(int eventCode, Object payload) {

    // The checks are independent ifs, so each code is matched against every branch in turn.
    if (eventCode == 5000) {

      if (LoginScreen.getInstance().autoLogin) {
        MyMidlet.exitGame();
      } else {
        GameCanvas.closePopup();
      }

    }

    if (eventCode == 1000) {

      ServerCommands cmds = ServerCommands.getInstance();
      cmds.sendSubAction((byte) 0, (byte) -1, null);

    }

    if (eventCode == 1001) {
      GameCanvas.closePopup();
    }

    if (eventCode == 1002) {

      String url = (String) payload;

      // Open the link, then close the application
      try {
        // exitGame sits inside the try, so the application keeps running if platformRequest
        // throws.
        MyMidlet.instance.platformRequest(url);
        MyMidlet.exitGame();
      } catch (Exception ex) {
      }
    }

    if (eventCode == 1003) {
      GameCanvas.closePopup();
    }

    if (eventCode == 1004) {

      String url = (String) payload;

      try {
        MyMidlet.instance.platformRequest(url);
      } catch (Exception ex) {
      }

      // Unlike 1002, the application stays open, and the popup closes even if the request failed.
      GameCanvas.closePopup();

    }

    if (eventCode == 1005) {

      GameCanvas.closePopup();

      if (GameCanvas.currentScene == GameCanvas.battleScreen) {

        MenuScreen.getInstance().enter();

        if (MyMidlet.player.aimLeft >= 2) {

          ServerCommands cmds = ServerCommands.getInstance();
          cmds.sendSubAction((byte) 0, (byte) -1, null);

        }

      } else {

        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {

          TrainingScreen perf = GameCanvas.trainingScreen;

          // Training resources and players are released only once trainingDone is set.
          if (MyMidlet.trainingDone) {

            perf.releaseResources();
            TrainingScreen.clearPlayers();

            MenuScreen.getInstance().openMenu(0, 0);
            MenuScreen.getInstance().enter();

            GameState2.reset();

          }

          if (MyMidlet.player.aimLeft >= 2) {

            ServerCommands cmds = ServerCommands.getInstance();
            cmds.sendSubAction((byte) 0, (byte) -1, null);

          }

        }

      }

    }

    if (eventCode == 2000) {

      // With exactly one server there is no list to choose from, so the application exits. The
      // download state is created on first use.
      if (DownloadState.servers != null && DownloadState.servers.length == 1) {

        MyMidlet.exitGame();
        return;

      }

      if (GameCanvas.downloadState == null) {
        GameCanvas.downloadState = new DownloadState();
      }

      GameCanvas.downloadState.show();
      GameCanvas.closePopup();

    }

    if (eventCode == 2001) {

      // While not idle, this goes back to login, or exits under auto-login, and resets any open
      // dialogs. Otherwise it behaves like 2000.
      if (!DownloadState.idle) {

        GameCanvas.closePopup();

        if (!LoginScreen.getInstance().autoLogin) {
          LoginScreen.getInstance().enter();
        } else {
          MyMidlet.exitGame();
        }

        if (GameCanvas.mainDialog.active2) {
          GameCanvas.mainDialog.reset();
        }

        if (GameCanvas.subDialog != null) {
          if (GameCanvas.subDialog.active2) {
            GameCanvas.subDialog.reset();
          }
        }

        return;

      }

      if (DownloadState.servers != null && DownloadState.servers.length == 1) {

        MyMidlet.exitGame();
        return;

      }

      if (GameCanvas.downloadState == null) {
        GameCanvas.downloadState = new DownloadState();
      }

      GameCanvas.downloadState.show();
      GameCanvas.closePopup();

    }

  }

  public static void clears() {
    instance = null;
  }

}
