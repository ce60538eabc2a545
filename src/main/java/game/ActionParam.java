/*
 * Plain data holder for one action's fields; getText maps index 0, 1 or 2 to a fixed string and
 * any other index to empty.
 */
package game;

public final class ActionParam {
   public int id;
   public String name;
   public String description;
   public String iconName;
   public byte category;
   public int price;
   public short level;
   public short minValue;
   public short maxValue;

   public static String getText(int index) {
      if (index == 0) {
         return Strings.actionTextFirst();
      } else if (index == 1) {
         return Strings.actionTextSecond();
      }

      return index == 2 ? Strings.actionTextThird() : "";
   }
}
