/*
 * Keeps a shared, capped list of message cards and draws one card as a row. A type 0 card shows
 * its title, its first body line and its age; a type 2 card shows its title and a fixed notice.
 * insert is the only code here that adds to the list. It also prunes cards whose count has reached
 * maxCount and keeps the list at 20 entries or fewer. paint reads only the card's own fields and
 * the map panel width.
 */
package game;

import game.selnoVo.GameCanvas;

public final class Card {
   /**
    * Created in the static block by cinitclone. clears sets it to null, so cinitclone must run
    * again before insert or any reader uses it.
    */
   public static Menu messages;
   public String title;
   public int id;
   public String[] body;
   public byte state;
   public long time;
   public int timestamp;
   public String[] extra;
   public int maxCount;
   public int count;
   public int type;
   public byte tab;

   static {
      Static.regClass(34);
      cinitclone();
   }

   public static void cinitclone() {
      messages = new Menu("v Message");
   }

   /**
    * If a card with the same id is already listed, the new card takes its place at that index, or
    * at index 0 when toFront is set, and the method returns before the size check. Otherwise the
    * card is appended when position is -1 and put at index 0 for any other value. position is
    * never used as an index.
    */
   public static void insert(Card card, int position, boolean toFront) {
      for(int i = 0; i < messages.size(); ++i) {
         Card current;
         if ((current = (Card)messages.elementAt(i)).id == card.id) {
            Card replacement = card;
            messages.removeElement(current);
            if (!toFront) {
               messages.insertElementAt(replacement, i);
            } else {
               messages.insertElementAt(replacement, 0);
            }

            return;
         }

         // Only cards scanned before a matching id are pruned. The decrement keeps i on the
         // element that shifted into the removed slot.
         if (current.maxCount != 0 && current.count == current.maxCount) {
            messages.removeElement(current);
            --i;
         }
      }

      if (position == -1) {
         messages.addElement(card);
      } else {
         messages.insertElementAt(card, 0);
      }

      // Each call adds at most one card, so one removal holds the cap of 20. The dropped entry is
      // the last one, which may be the card just appended.
      if (messages.size() > 20) {
         messages.removeElementAt(messages.size() - 1);
      }

   }

   public final void paint(Graphics2 g, int x, int y, boolean selected) {
      // Tabs 0, 1 and 2 override the default font. A selected card always uses the highlight font.
      Font font = !selected ? Font.normal : Font.highlight;
      if (this.tab == 0) {
         font = !selected ? Font.tabFirst : Font.highlight;
      } else if (this.tab == 1) {
         font = !selected ? Font.tabSecond : Font.highlight;
      } else if (this.tab == 2) {
         font = !selected ? Font.tabThird : Font.highlight;
      }

      if (this.type == 0) {
         font.drawStringWithFont(g, this.title, x + 3, y + 1, 0, selected ? Font.normal : null);
         if (this.state == 0) {
            (!selected ? Font.small : Font.smallHighlight).drawString(g, String.valueOf((new StringBuffer(String.valueOf(this.body[0]))).append(this.body.length > 1 ? "..." : "")), x + 3, y + 11, 0);
         } else {
            (!selected ? Font.small : Font.smallHighlight).drawString(g, String.valueOf((new StringBuffer(String.valueOf(this.body[0]))).append(this.body.length > 1 ? "..." : "")), x + 3, y + 11, 0);
         }

         Font timeFont = !selected ? Font.smallSecondary : Font.smallHighlight;
         // timestamp is compared with the clock in seconds. Example: 7500 s gives 125 minutes,
         // then 2 hours and 5 minutes, shown as 2h5'.
         int elapsed = (int)(System.currentTimeMillis() / 1000L - this.timestamp);
         int minutes = 0;
         // The thresholds are strict. Exactly 60 s leaves minutes at 0, and exactly 60 minutes
         // stays 60 minutes rather than becoming 1 hour.
         if (elapsed > 60) {
            minutes = elapsed / 60;
         }

         int hours = 0;
         if (minutes > 60) {
            hours = minutes / 60;
            minutes %= 60;
         }

         int days = 0;
         // Example: 50 hours becomes 2 days and 2 hours, shown as 2d2h. Minutes are dropped once
         // days appear.
         if (hours > 24) {
            days = hours / 24;
            hours %= 24;
         }

         String prefix = "";
         String timeText;
         if (days > 0) {
            String withDays = String.valueOf((new StringBuffer(String.valueOf(prefix))).append(days));
            String withUnit = String.valueOf((new StringBuffer(String.valueOf(withDays))).append("d"));
            timeText = String.valueOf((new StringBuffer(String.valueOf(withUnit))).append(hours).append("h"));
         } else if (hours > 0) {
            String withHours = String.valueOf((new StringBuffer(String.valueOf(prefix))).append(hours));
            String withUnit = String.valueOf((new StringBuffer(String.valueOf(withHours))).append("h"));
            timeText = String.valueOf((new StringBuffer(String.valueOf(withUnit))).append(minutes).append("'"));
         } else {
            // Any age under 120 s, including a negative one from a timestamp in the future,
            // displays as 1.
            if (minutes == 0) {
               minutes = 1;
            }

            String withMinutes = String.valueOf((new StringBuffer(String.valueOf(prefix))).append(minutes));
            timeText = String.valueOf((new StringBuffer(String.valueOf(withMinutes))).append("ph"));
         }

         timeFont.drawString(g, String.valueOf((new StringBuffer(String.valueOf(timeText))).append(" ").append(Strings.timeSuffix())), x + GameCanvas.mapPanel.viewWidth - 3, y + 1, 1);
      }

      if (this.type == 2) {
         font.drawString(g, this.title, x + 3, y + 1, 0);
         (!selected ? Font.smallTertiary : Font.smallHighlight).drawString(g, Strings.noticeBody(), x + 3, y + 11, 0);
      }

   }

   public static void clears() {
      messages = null;
   }
}
