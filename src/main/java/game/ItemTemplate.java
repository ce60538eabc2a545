package game;

public final class ItemTemplate {
public short itemId;
public byte category;
public String name;
public String description;
public int price;
public short width;
public short height;

public ItemTemplate(short itemId, byte paletteIdx, byte stepSize, String name, String description, byte unused, int price, short width, short height, boolean hidden) {
  this.itemId = itemId;
  this.category = paletteIdx;
  this.name = name;
  this.description = description;
  this.price = price;
  this.width = width;
  this.height = height;
}
}
