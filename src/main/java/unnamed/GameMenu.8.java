package unnamed;

import javax.microedition.lcdui.Image;

public final class GameMenu
  implements Lifecycle
{
  public int posX;
  public int posY;
  public int width;
  public int height;
  public int selectedTab;
  public String[][] textLines;
  private String[][] infoLines;
  public int slotCount;
  public Tab[] tabs;
  public ObjectList itemList;
  public static Image altBadgeImage;
  private int selectedIndex;
  private boolean refreshPending;
  private ObjectList commands;
  private String[][] commandLines;
  public ObjectList infoList;
  public ObjectList actionList;
  public int[] itemIds;
  public short[] iconIds;
  public byte[] levels;
  public boolean loaded;
  public static String notice;

  private void openGemMenu()
  {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.slotCount)) {
      return;
    }
    if (GameData.gemSlots[this.selectedIndex] != null) {
      this.commands = new ObjectList("");
      this.commands.addElement(new Button("Nhập ngọc", this, 2002, null));
      this.commands.addElement(new Button("Hủy nhập", this, 2003, null));
      showItemInfo2(GameData.gemSlots[this.selectedIndex]);
    }
  }

  private void showTakeOutMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.slotCount)) {
      return;
    }
    if (GameData.storageSlots[this.selectedIndex] != null) {
      this.commands = new ObjectList("cmd do fire inventory");
      this.commands.addElement(new Button("Lấy ra", this, 1053, null));
      showItemInfo2(GameData.storageSlots[this.selectedIndex]);
    }
  }

  private void showBagItemMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.slotCount)) {
      return;
    }
    if (GameData.bagItems[this.selectedIndex] != null) {
      this.commands = new ObjectList("cmd do fire balo");
      if ((selnoVo.instance.currentScene instanceof GameState3)) {
        this.commands.addElement(new Button("Sử dụng", this, 1057, null));
      }
      else
        this.commands.addElement(new Button("Xóa", this, 1056, null));
      showItemInfo2(GameData.bagItems[this.selectedIndex]);
    }
  }

  private void openRingMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.slotCount)) {
      return;
    }
    if (GameData.ringSlots[this.selectedIndex] != null) {
      this.commands = new ObjectList("");
      this.commands.addElement(new Button("Đính ngọc", this, 1098, null));
      this.commands.addElement(new Button("Hủy đính", this, 1099, null));
      showItemInfo2(GameData.ringSlots[this.selectedIndex]);
    }
  }

  private void wrapMenuLines() {
    this.commandLines = new String[this.commands.size()][];
    for (int i = 0; i < this.commands.size(); i++) {
      Button btn = (Button)this.commands.elementAt(i);
      this.commandLines[i] = ActorExt.font.splitText(btn.label, 36);
    }
  }

  private void showEquipMenu() {
    if ((this.selectedIndex == -1) || (this.selectedIndex >= this.slotCount)) return;
    Item item;
    if (this.selectedIndex < 7) {
      if (GameData.equipSlots[this.selectedIndex] != null) {
        this.commands = new ObjectList("cmd o fire my equip");
        this.commands.addElement(new Button("Tháo ra", this, 1050, null));
        this.commands.addElement(new Button("Sử dụng", this, 1093, null));
        item = GameData.equipSlots[this.selectedIndex];
        String text = "";
        if (item.options != null) {
          for (int i = 0; i < item.options.length; i++) {
            if ((item.options[i].type.code == 15) || (item.options[i].type.code == 16) || (item.options[i].type.code == 17)) continue;
            String line = item.options[i].formatValue();
            if (line.equals("")) continue;
            if (i == 0) text = new StringBuffer(String.valueOf(text)).append("|").append(0).append("|").append(0).append("|").append(line).toString(); else
              text = new StringBuffer(String.valueOf(text)).append("\n|").append(0).append("|").append(0).append("|").append(line).toString();
          }
        }
        text = new StringBuffer(String.valueOf(text)).append("\n|").append(0).append("|").append(0).append("|").append(new StringBuffer("Cấp độ yêu cầu: ").append(item.template.requiredLevel).toString()).toString();
        text = new StringBuffer(String.valueOf(text)).append("\n").append("--").toString();
        text = new StringBuffer(String.valueOf(text)).append("\n|").append(3).append("|").append(item.template.description).toString();
        showText(text, item);
      }
    }
    else if (GameData.equipItems[(this.selectedIndex - 7)] != null) {
      this.commands = new ObjectList("cmd do fire my equip");
      if ((selnoVo.instance.mainDialog == null) || ((selnoVo.instance.mainDialog.type != 19) && (selnoVo.instance.mainDialog.type != 20))) {
        item = GameData.equipItems[(this.selectedIndex - 7)];
        // the bag holds at most two of each of the items 220 and 221
        if (item.template.category == 10) {
          if (((!item.bound) || 
            (item.template.id == 220) || 
            (item.template.id == 221)) && 
            (getBagItemCount(item.template.id) < 2)) {
            this.commands.addElement(new Button("Cất vào balô", this, 1054, null));
          }
        }
        else if (item.template.category == 5) {
          this.commands.addElement(new Button("Trang bị", this, 1051, null));
          if (((!item.bound) || 
            (item.template.id == 220) || 
            (item.template.id == 221)) && 
            (getBagItemCount(item.template.id) < 2)) {
            this.commands.addElement(new Button("Cất vào balô", this, 1054, null));
          }
        }
        else {
          this.commands.addElement(new Button("Trang bị", this, 1051, null));
        }

        this.commands.addElement(new Button("Cất vào rương", this, 1052, null));
        if ((selnoVo.instance.mainDialog.type == 1) || (selnoVo.instance.mainDialog.type == 0))
          this.commands.addElement(new Button("Bán", this, 1058, null));
        else {
          this.commands.addElement(new Button("Sử dụng", this, 1059, null));
        }
      }
      else {
        item = GameData.equipItems[(this.selectedIndex - 7)];
        if (!item.closed) {
          if (item.template.category != 12) {
            this.commands.addElement(new Button("Trang bị", this, 1051, null));
          }
          if ((item.template.category == 12) || (item.template.category == 14) || (item.template.category == 15))
            this.commands.addElement(new Button("Nhập ngọc", this, 2000, item));
          else {
            this.commands.addElement(new Button("Sử dụng", this, 1059, null));
          }
        }

        if (item == GameData.ringSlots[0]) {
          this.commands.addElement(new Button("Hủy đính", this, 1100, item));
        } else if (item == GameData.ringSlots[1]) {
          this.commands.addElement(new Button("Hủy đính", this, 1100, item));
        } else if ((!item.sealed) && (item.template.category != 10)) {
          if (!item.closed) {
            if ((item.socketCount - item.sockets.size() > 0) || (item.template.category == 12))
              this.commands.addElement(new Button("Đính ngọc", this, 1097, GameData.equipItems[(this.selectedIndex - 7)]));
          }
          else
            this.commands.addElement(new Button("Đóng", this, 2001, null));
        }
      }

      showItemInfo2(GameData.equipItems[(this.selectedIndex - 7)]);
    }
  }

  private static int getBagItemCount(int blessingId) {
    if ((blessingId != 220) && (blessingId != 221))
      return -1;
    int count220 = 0;
    int count221 = 0;
    for (int i = 0; i < GameData.bagItems.length; i++) {
      if (GameData.bagItems[i] == null) continue;
      if (GameData.bagItems[i].template.id == 220) {
        count220++;
      }
      if (GameData.bagItems[i].template.id == 221)
        count221++;
    }
    if (blessingId == 220)
      return count220;
    if (blessingId == 221)
      return count221;
    return -1;
  }

  private Item getSelectedItem()
  {
    if (this.selectedIndex == -1) {
      return null;
    }
    return GameData.itemsByTab[this.selectedTab][this.selectedIndex];
  }

  private void showItemInfo(Item item) {
    String text = "";
    if (item.options != null) {
      ItemSlot2[] stats = copyStats(item.options);
      for (int i = 0; i < item.options.length; i++) {
        if (item.options[i].enabled) {
          stats = removeStat(stats, item.options[i]);
        }
      }
      item.options = copyStats(stats);
      boolean hasDiff = mergeStats(item);
      String line;
      for (int i = 0; i < item.options.length; i++) {
        if ((item.options[i].type.code != 15) && (item.options[i].type.code != 16) && (item.options[i].type.code != 17)) {
          if (!hasDiff) {
            line = item.options[i].formatValue();
            if (line.equals("")) continue;
            if (i != 0) {
              text = new StringBuffer(String.valueOf(text)).append("\n").toString();
            }
            text = new StringBuffer(String.valueOf(text)).append("|").append(0).append("|").append(0).append("|").append(line).toString();
          }
          else
          {
            if (item.options[i].enabled) {
              line = item.options[i].formatDelta();
            } else if (item.options[i].delta != 0)
              line = new StringBuffer(String.valueOf(item.options[i].formatValue())).append(" (").append(item.options[i].delta > 0 ? "+" : "").append(item.options[i].delta).append(")").toString();
            else {
              line = item.options[i].formatValue();
            }
            if (line.equals("")) continue;
            if (i != 0) {
              text = new StringBuffer(String.valueOf(text)).append("\n").toString();
            }
            // colour 1 marks a gain, colour 7 a loss
            if (item.options[i].delta > 0) {
              text = new StringBuffer(String.valueOf(text)).append("|").append(1).append("|").append(0).append("|").append(line).toString();
            }
            else if (item.options[i].delta < 0) {
              text = new StringBuffer(String.valueOf(text)).append("|").append(7).append("|").append(0).append("|").append(line).toString();
            }
            else
              text = new StringBuffer(String.valueOf(text)).append("|").append(0).append("|").append(0).append("|").append(line).toString();
          }
        }
      }
    }
    text = new StringBuffer(String.valueOf(text)).append("\n|").append(0).append("|").append(0).append("|").append(new StringBuffer("Cấp độ yêu cầu: ").append(item.template.requiredLevel).toString()).toString();
    text = new StringBuffer(String.valueOf(text)).append("\n").append("--").toString();
    text = new StringBuffer(String.valueOf(text)).append("\n|").append(3).append("|").append(item.template.description).toString();
    showText(text, item);
  }
}
