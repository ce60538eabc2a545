/*
 * Holds one item definition in public fields copied from the constructor; requiredLevel takes a
 * byte argument and widens it to int.
 */
package unnamed;

public final class ItemTemplate {
public short id;
public byte category;
public String name;
public String description;
public int requiredLevel;
public short iconId;
public short partId;

public ItemTemplate(short id, byte category, byte gender, String name, String description, byte requiredLevel, byte power, short iconId, short partId, boolean hidden) {
  this.id = id;
  this.category = category;
  this.name = name;
  this.description = description;
  this.requiredLevel = requiredLevel;
  this.iconId = iconId;
  this.partId = partId;
}
}
