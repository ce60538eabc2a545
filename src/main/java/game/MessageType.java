/*
 * Receives game and network callbacks and turns each one into UI changes on the shared GameCanvas
 * screens, saved credentials or outgoing ServerRequests calls. A single static instance serves
 * both as listener and as command target. The menu items it builds carry codes 1002, 1003 and 1005
 * back into onCommand, which also handles codes 1000, 1001, 1004, 5000, 2000 and 2001. State lives
 * in static fields on GameCanvas, MyMidlet, RoomPanel, PlayerBoard and GameState3 rather than
 * here.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import java.io.IOException;

public final class MessageType implements Listener, ClientListener {
   /**
    * Set by cinitclone in the static block and nulled by clears. getInstance returns it as it
    * stands.
    */
   public static MessageType instance;

   static {
      Static.regClass(29);
      cinitclone();
   }

   public static void cinitclone() {
      instance = new MessageType();
   }

   public static MessageType getInstance() {
      return instance;
   }

   public final void onReady() {
      GameUtil.updateState();
   }

   public final void onStart() {
      GameUtil.pauseGame();
   }

   public final void onTick() {
      GameUtil.resumeGame();
   }

   public final void onNotice(String message) {
      GameUtil.showMessage(message);
   }

   public final void onSettings() {
      // The typed name and password are stored only when loginAttempts is exactly 1. Any other
      // count overwrites both keys with empty strings.
      if (LoginScreen.loginAttempts == 1) {
         MathUtil.saveString("armyUser", LoginScreen.getInstance().userField.getText());
         MathUtil.saveString("armyPass", LoginScreen.getInstance().passField.getText());
      } else {
         MathUtil.saveString("armyUser", "");
         MathUtil.saveString("armyPass", "");
      }

      if (MyMidlet.started) {
         GameCanvas.closePopup();
         GameMenu.getInstance().open();
      }

   }

   public final void onToggle(int playerId, boolean value) {
      // The toast is hidden only when the event concerns the local player. The ready flag is set
      // for every player.
      if (playerId == MyMidlet.player.id) {
         Toast.hide();
      }

      RoomPanel panel = GameCanvas.gameTimer;
      RoomPanel.setReady(playerId, value);
   }

   public final void onChatMessage(String message, int playerId) {
      if (GameCanvas.gameTimer.isShowing()) {
         // In room mode 7, chat is dropped while the room panel is visible. Otherwise it goes to
         // whichever of the two screens is showing, and is ignored if neither is.
         if (RoomPanel.mode == 7) {
            return;
         }

         GameCanvas.gameTimer.showChat(playerId, message, 90);
      } else if (GameCanvas.sceneFactory.isShowing()) {
         GameState3 scene = GameCanvas.sceneFactory;
         GameState3.addMessage(playerId, message);
      }

   }

   /**
    * The player is removed from the room first. In mode 7, the local player is returned to the
    * game menu only if the room panel is the current scene, with a sendOption call when playMode
    * is 2 or more. In other modes, the local player gets a popup whose OK runs command 1005.
    */
   public final void onConfirm(int playerId, String message) {
      RoomPanel panel = GameCanvas.gameTimer;
      RoomPanel.removePlayer(playerId);
      if (RoomPanel.mode == 7) {
         if(playerId == MyMidlet.player.id){
            if(GameCanvas.currentScene == GameCanvas.gameTimer){
                GameMenu.getInstance().open();
                if(MyMidlet.player.playMode >= 2){
                    ServerRequests.getInstance().sendOption((byte)0, (byte)-1, null);
                }
            }
         }else{
            if (PlayerBoard.findPlayerById(playerId) != null) {
               // Other players' board entries stay in place but are blanked with id -1 and an
               // empty name.
               PlayerBoard.findPlayerById(playerId).id = -1;
               PlayerBoard.findPlayerById(playerId).name = "";
            }
         }
      } else {
         if (playerId == MyMidlet.player.id) {
            GameCanvas.showPopup(message, new MenuItem("OK", instance, 1005, (Object)null));
            return;
         }

         if (PlayerBoard.findPlayerById(playerId) == null) {
            return;
         }

         PlayerBoard.findPlayerById(playerId).id = -1;
         PlayerBoard.findPlayerById(playerId).name = "";
      }

   }

   public final void onRefresh() {
      GameScreen screen = GameCanvas.mapPanel;
      GameScreen.resetStatic();
      GameCanvas.mapPanel.enter();
   }

   public final void onList(Menu list) {
      GameCanvas.mapPanel.setFriends(list);
      GameCanvas.mapPanel.enter();
   }

   public static void noop() {
   }

   public final void onRankList(Menu list) {
      if (list.size() > 0) {
         int index = 0;

         while(true) {
            if (index >= list.size()) {
               return;
            }

            Entry entry;
            // Every entry whose name equals the shop input text triggers its own message and
            // packet, so duplicate names send several requests. The method returns only after
            // scanning the whole list.
            if ((entry = (Entry)list.elementAt(index)).name.equals(GameCanvas.shopManager.inputField.getText())) {
               GameCanvas.showMessage(String.valueOf((new StringBuffer(String.valueOf(Strings.foundPrefix()))).append(" ").append(entry.name).append(" ").append(Strings.foundSuffix())));
               ServerRequests requests = ServerRequests.getInstance();
               int entryIndex = entry.index;
               ServerRequests sender = requests;
               // Packet code 32 carries the entry's index as one int. A write failure is
               // swallowed, and the packet is still handled and closed.
               Packet packet = new Packet((byte)32);

               try {
                  packet.output().writeInt(entryIndex);
               } catch (IOException ex) {
               }

               sender.connection.handle(packet);
               packet.close();
            }

            ++index;
         }
      } else {
         GameCanvas.showOkPopup(Strings.listEmpty());
      }
   }

   public final void onChoose(int slot) {
      GameCanvas.showOkPopup(Strings.chooseNotice());
      ServerRequests requests = ServerRequests.getInstance();
      ServerRequests sender = requests;
      byte option = 2;
      sender.sendSlotValue(option, slot);
   }

   public final void onChat(Info info) {
      Info header;
      // Type -1 goes straight to the notifier as "label: detail" and is not stored.
      if (info.type == -1) {
         String text = String.valueOf((new StringBuffer(String.valueOf(info.label))).append(": ").append(info.detail));
         GameCanvas.notifier.setText(text);
         GameCanvas.notifier.show();
      } else {
         // The first time, a header entry with type -9999 is placed at index 0. Every message is
         // then inserted at index 1, so the list reads newest first under the header. The cap of
         // 20 counts the header.
         if (GameCanvas.mapPanel.chatMessages.size() == 0) {
            (header = new Info()).type = -9999;
            header.label = "Chat thế giới";
            header.detail = "";
            GameCanvas.mapPanel.chatMessages.addElement(header);
         }

         GameCanvas.mapPanel.chatMessages.insertElementAt(info, 1);
         if (GameCanvas.mapPanel.chatMessages.size() > 20) {
            GameCanvas.mapPanel.chatMessages.removeElementAt(GameCanvas.mapPanel.chatMessages.size() - 1);
         }

         // counter grows for every stored message. The visible list is rebuilt only when the panel
         // is active in menu type 6.
         ++GameCanvas.mapPanel.counter;
         if (GameCanvas.mapPanel.active2 && GameCanvas.mapPanel.menuType2 == 6) {
            GameCanvas.mapPanel.buildChatList();
            return;
         }
      }

   }

   public final void onMessage(String message) {
      GameCanvas.showOkPopup(message);
   }

   public final void onDownload(String url) {
      // The first two items both carry command 1002, which opens the link and then ends the app.
      // The cancel item carries 1003, which only closes the popup.
      GameCanvas.dialogFactory.setContent(url, new MenuItem("Download", this, 1002, url), new MenuItem("", this, 1002, url), new MenuItem(Strings.downloadCancelLabel(), this, 1003, (Object)null));
      GameCanvas.dialogFactory.show();
   }

   public final void onDialog(String content, String text, byte style) {
      if (MyMidlet.player != null && MyMidlet.player.name != null) {
         text = Font.replaceAll(text, "@username", MyMidlet.player.name);
      }

      String url;
      boolean paused;
      // Styles 0 and 1 set the same dialog content. Style 2 also closes the current popup, and any
      // other style leaves the dialog unchanged. Unlike onDownload, no branch here calls show.
      if (style == 0) {
         url = text;
         paused = GameCanvas.paused;
         GameCanvas.dialogFactory.setContent(content, new MenuItem(Strings.dialogOpenLabel(), instance, 1002, url), new MenuItem("", instance, 1002, url), new MenuItem(Strings.dialogCloseLabel(), instance, 1003, (Object)null));
      } else {
         if (style == 1) {
            GameCanvas.dialogFactory.setContent(content, new MenuItem(Strings.dialogOpenLabel(), instance, 1002, text), new MenuItem("", instance, 1002, text), new MenuItem(Strings.dialogCloseLabel(), instance, 1003, (Object)null));
            return;
         }

         if (style == 2) {
            GameCanvas.dialogFactory.setContent(content, new MenuItem(Strings.dialogOpenLabel(), instance, 1002, text), new MenuItem("", instance, 1002, text), new MenuItem(Strings.dialogCloseLabel(), instance, 1003, (Object)null));
            GameCanvas.closePopup();
         }
      }

   }

   public final void onError(String message) {
      GameCanvas.showOkPopup(message);
   }

   public final void onSwap(int playerId, byte slot) {
      Toast.hide();
      RoomPanel panel = GameCanvas.gameTimer;
      byte newSlot = slot;
      int id = playerId;
      RoomPanel samePanel = panel;
      // The old slot is looked up by id before the move and cleared after it. labelType follows
      // slot parity, so slot 3 gets 1 and slot 4 gets 0.
      int oldSlot = RoomPanel.slotOf(id);
      Boss moved = PlayerBoard.players[oldSlot];
      PlayerBoard.players[newSlot] = moved;
      PlayerBoard.players[newSlot].labelType = (byte)(newSlot % 2 == 0 ? 0 : 1);
      PlayerBoard.players[oldSlot] = null;
      if (id == MyMidlet.player.id) {
         GameState3.playerIndex = newSlot;
      }

      (new StringBuffer("indexOfme= ")).append(GameState3.playerIndex);
      MathUtil.init();
   }

   public final void onCommand(int command, Object arg) {
      // Each command is checked with a separate if. Because the codes differ, one call runs at
      // most one block.
      if (command == 5000) {
         if (LoginScreen.getInstance().autoLogin) {
            MyMidlet.restart();
         } else {
            GameCanvas.closePopup();
         }
      }

      ServerRequests requests;
      if (command == 1000) {
         (requests = ServerRequests.getInstance()).sendOption((byte)0, (byte)-1, (String)null);
      }

      if (command == 1001) {
         GameCanvas.closePopup();
      }

      if (command == 1002) {
         String url = (String)arg;

         try {
            // notifyDestroyed runs only if platformRequest returns without throwing. Any exception
            // skips it and is ignored, leaving the popup open.
            MyMidlet.instance.platformRequest(url);
            MyMidlet.instance.notifyDestroyed();
         } catch (Exception ex) {
         }
      }

      if (command == 1003) {
         GameCanvas.closePopup();
      }

      if (command == 1004) {
         String url = (String)arg;

         try {
            // Unlike 1002, this command keeps the app running and closes the popup even when the
            // request fails.
            MyMidlet.instance.platformRequest(url);
         } catch (Exception ex) {
         }

         GameCanvas.closePopup();
      }

      if (command == 1005) {
         GameCanvas.closePopup();

         // The screen that raised the popup decides the way back. From the room panel, it goes
         // straight to the game menu. From the scene screen, it goes through onExit, team release
         // and a reset menu state, but only when MyMidlet.started is set.
         if(GameCanvas.currentScene == GameCanvas.gameTimer){
            GameMenu.getInstance().open();
            if(MyMidlet.player.playMode >= 2){
               ServerRequests.getInstance().sendOption((byte)0, (byte)-1, (String)null);
            }
         }else if(GameCanvas.currentScene == GameCanvas.sceneFactory){
            GameState3 screen = GameCanvas.sceneFactory;
            if (MyMidlet.started) {
                screen.onExit();
                GameState3.releaseTeams();
                GameMenu.getInstance().setMenuState(0, 0);
                GameMenu.getInstance().open();
                GameUtil.notifyLock();
            }

            if (MyMidlet.player.playMode >= 2) {
                ServerRequests.getInstance().sendOption((byte)0, (byte)-1, (String)null);
            }
         }
      }

      if (command == 2000) {
         // If GameState.items has exactly one element, the app restarts. Otherwise the GameState
         // screen is created on first use and reused after that.
         if (GameState.items != null && GameState.items.length == 1) {
            MyMidlet.restart();
         } else {
            if (GameCanvas.soundManager == null) {
               GameCanvas.soundManager = new GameState();
            }

            GameCanvas.soundManager.show();
            GameCanvas.closePopup();
         }
      }

      if (command == 2001) {
         // When GameState.enabled is false, the session returns to the login screen, or restarts
         // under autoLogin, and the map and sub panels are reset. Otherwise it behaves like
         // command 2000.
         if (!GameState.enabled) {
            GameCanvas.closePopup();
            if (!LoginScreen.getInstance().autoLogin) {
               LoginScreen.getInstance().open();
            } else {
               MyMidlet.restart();
            }

            if (GameCanvas.mapPanel.active2) {
               GameCanvas.mapPanel.resetState();
            }

            if (GameCanvas.subPanel != null && GameCanvas.subPanel.visible) {
               GameCanvas.subPanel.hide();
            }
         } else if (GameState.items != null && GameState.items.length == 1) {
            MyMidlet.restart();
         } else {
            if (GameCanvas.soundManager == null) {
               GameCanvas.soundManager = new GameState();
            }

            GameCanvas.soundManager.show();
            GameCanvas.closePopup();
         }
      }

   }

   public static void clears() {
      instance = null;
   }
}
