/*
 * Keeps a shared list of recent messages, capped at 20, and draws one entry as a row. addMessage
 * replaces an entry that has the same id, either in place or at the front. Before a match it also
 * drops finished entries (nonzero total reached by current); otherwise it adds the entry. draw
 * chooses a font by style and selection, then renders according to type. The list must exist (via
 * cinitclone) before addMessage runs.
 */
package unnamed;

import selnoVo.GameCanvas;

public final class EquipEntry {

  public int messageId;
  public String title;
  public String[] buttons;
  public String[] lines;
  public byte style;
  public byte flag;
  public int type;
  public long timestamp;
  public int total;
  public int current;
  public int senderId;

  public static ObjectList messages;

  static {

    Static.regClass(34);
    cinitclone();

  }

  public static void cinitclone() {

    messages = new ObjectList("v Message");

  }

  /**
   * Only position -1 appends at the tail; any other value inserts at index 0, so position is never
   * used as an index.
   */
  public static void addMessage(EquipEntry entry, int position, boolean moveToFront) {

    for (int i = 0; i < messages.size(); i++) {

      EquipEntry current = (EquipEntry) messages.elementAt(i);

      if (current.messageId == entry.messageId) {

        EquipEntry original = entry;

        // A match swaps the new entry into the old one's slot, or to the front, and returns early,
        // skipping the remaining pruning and the size cap.
        messages.removeElement(current);

        if (!moveToFront) {
          messages.insertElementAt(original, i);
        } else {
          messages.insertElementAt(original, 0);
        }

        return;

      }

      if (current.total != 0 && current.current == current.total) {
        messages.removeElement(current);
        // Stepping back makes the loop recheck the element that shifted into the freed slot.
        i--;
      }

    }

    if (position == -1) {
      messages.addElement(entry);
    } else {
      messages.insertElementAt(entry, 0);
    }

    // Each call adds at most one entry, so trimming one from the tail keeps the size at 20 or
    // less.
    if (messages.size() > 20) {
      messages.removeElementAt(messages.size() - 1);
    }

  }

  public final void draw(ScaledGraphics graphics, int x, int y, boolean selected) {

    Fonts font = !selected ? Fonts.normalFont : Fonts.small;

    if (style == 0) {

      font = !selected ? Fonts.style0Font : Fonts.small;

    } else if (style == 1) {

      font = !selected ? Fonts.style1Font : Fonts.small;

    } else if (style == 2) {

      font = !selected ? Fonts.style2Font : Fonts.small;

    }

    if (type == 0) {

      font.drawText(graphics, title, x + 3, y + 1, 0,
          selected ? Fonts.normalFont : null);

      if (flag == 0) {

        Fonts detailFont = !selected ? Fonts.smallDimFont : Fonts.smallFont;

        // Assumes lines has at least one element; extra lines collapse into a trailing ellipsis.
        String detailText = lines[0] + (lines.length > 1 ? "..." : "");

        detailFont.drawText(graphics, detailText, x + 3, y + 11, 0);

      } else {

        Fonts detailFont = !selected ? Fonts.smallDimFont : Fonts.smallFont;

        String detailText = lines[0] + (lines.length > 1 ? "..." : "");

        detailFont.drawText(graphics, detailText, x + 3, y + 11, 0);

      }

      Fonts timeFont = !selected ? Fonts.clockFont : Fonts.smallFont;

      // Age label (days/hours/minutes) drawn at the right edge
      int elapsedSeconds = (int) (System.currentTimeMillis() / 1000L - this.timestamp);
      // Example: 3725 seconds gives 62 minutes, then 1 hour 2 minutes, shown as "1h2'". The tests
      // are strict, so exactly 60 minutes stays "60ph", and under a minute shows 1.
      int minutes = 0;
      int hours = 0;
      int days = 0;

      if (elapsedSeconds > 60) {
        minutes = elapsedSeconds / 60;
      }

      if (minutes > 60) {
        hours = minutes / 60;
        minutes = minutes % 60;
      }

      if (hours > 24) {
        days = hours / 24;
        hours = hours % 24;
      }

      String timeString = "";

      if (days > 0) {

        timeString = timeString + days;
        timeString = timeString + "d";
        timeString = timeString + hours + "h";

      } else if (hours > 0) {

        timeString = timeString + hours;
        timeString = timeString + "h";
        timeString = timeString + minutes + "'";

      } else {

        if (minutes == 0) {
          minutes = 1;
        }

        timeString = timeString + minutes;
        timeString = timeString + "ph";

      }

      String formattedTime = timeString + " " + Strings.timeSuffix();

      timeFont.drawText(graphics, formattedTime,
          x + GameCanvas.mainDialog.clipWidth - 3, y + 1, 1);

    }

    if (type == 2) {

      font.drawText(graphics, title, x + 3, y + 1, 0);

      Fonts statusFont = selected ? Fonts.smallFont : Fonts.dimFont;

      statusFont.drawText(graphics, Strings.statusText(), x + 3, y + 11, 0);

    }

  }

  public static void clears() {

    // After this, addMessage throws NullPointerException until cinitclone runs again.
    messages = null;

  }

}
