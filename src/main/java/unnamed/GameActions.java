/*
 * Lists the callbacks that game logic makes into the hosting interface: switching, pausing and
 * resetting views, slot readiness and swaps, chat entries, dialogs, notices and confirmations,
 * list updates, friend requests, commands, download prompts and saving credentials. It holds no
 * state and sets no call order.
 */
package unnamed;

public interface GameActions {

  public abstract void saveCredentials();

  public abstract void showView(String viewName);

  public abstract void resumeView();

  public abstract void resetView();

  public abstract void pauseView();

  public abstract void onSlotChanged(int slot, boolean isReady);

  public abstract void showTextDialog(String message, int color);

  public abstract void confirmAction(int playerId, String message);

  public abstract void updateList(ObjectList list);

  public abstract void sendAddFriend(ObjectList list);

  public abstract void sendCommand(int commandId);

  public abstract void addChatMessage(TextEntry entry);

  public abstract void showNotice(String message);

  public abstract void promptDownload(String url);

  public abstract void showMessage(String message);

  public abstract void swapSlot(int fromSlot, byte toSlot);

  public abstract void showDialog(String title, String message, byte style);

  public abstract void refreshList();

}
