/*
 * Callback contract for client events: settings, notices, start, ready, ticks, per-player toggles,
 * chat, confirms and swaps, menu lists, downloads, errors, dialogs and refreshes.
 */
package game;

public interface ClientListener {
   void onSettings();

   void onNotice(String message);

   void onStart();

   void onReady();

   void onTick();

   void onToggle(int playerId, boolean value);

   void onChatMessage(String message, int playerId);

   void onConfirm(int playerId, String message);

   void onList(Menu list);

   void onRankList(Menu list);

   void onChoose(int slot);

   void onChat(Info info);

   void onMessage(String message);

   void onDownload(String url);

   void onError(String message);

   void onSwap(int playerId, byte slot);

   void onDialog(String content, String text, byte style);

   void onRefresh();
}
