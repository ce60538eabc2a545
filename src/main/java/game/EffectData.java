/*
 * Holds one effect type's sprite layout. Parts are source rectangles in the image, frames place
 * parts at offsets, and frameIds gives the order frames play in. The layout is parsed from a
 * binary stream, and draw renders one frame either as stored or mirrored. Static helpers store
 * small values in named record stores and format strings, dates and grouped numbers.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class EffectData {
   public int id;
   private PartData[] parts;
   private FrameData[] frames;
   public short[] frameIds;
   public Image image;

   /**
    * Layout: a byte part count, then five bytes per part. Next a short frame count, and for each
    * frame a byte entry count followed by short x, short y and byte part id per entry. Last come a
    * short id count and that many shorts. Any failure is printed and leaves the fields filled up
    * to that point; a count byte above 127 reads as negative and throws.
    */
   public final void loadFromStream(DataInputStream stream) {
      try {
         byte partCount = stream.readByte();
         this.parts = new PartData[partCount];

         for(int i = 0; i < partCount; ++i) {
            this.parts[i] = new PartData();
            this.parts[i].id = stream.readByte();
            this.parts[i].srcX = stream.readByte();
            this.parts[i].srcY = stream.readByte();
            this.parts[i].width = stream.readByte();
            this.parts[i].height = stream.readByte();
         }

         short frameCount = stream.readShort();
         this.frames = new FrameData[frameCount];

         for(int i = 0; i < frameCount; ++i) {
            this.frames[i] = new FrameData();
            byte count = stream.readByte();
            this.frames[i].xs = new short[count];
            this.frames[i].ys = new short[count];
            this.frames[i].partIds = new byte[count];

            for(int k = 0; k < count; ++k) {
               this.frames[i].xs[k] = stream.readShort();
               this.frames[i].ys[k] = stream.readShort();
               this.frames[i].partIds[k] = stream.readByte();
            }
         }

         short idCount = stream.readShort();
         this.frameIds = new short[idCount];

         for(int i = 0; i < idCount; ++i) {
            this.frameIds[i] = stream.readShort();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void loadFromBytes(byte[] bytes) {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
      this.loadFromStream(new DataInputStream(byteStream));
   }

   /**
    * frameIndex indexes frames directly, not frameIds.
    */
   public final void draw(ScaledGraphics g, int frameIndex, int x, int y, int direction) {
      if(this.frames != null && this.frames.length != 0) {
         FrameData frameData = this.frames[frameIndex];

         for(int i = 0; i < frameData.xs.length; ++i) {
            byte partId = frameData.partIds[i];
            PartData part = null;

            // Finds the part by id with a linear scan. If no id matches, part stays null, the draw
            // below throws and is swallowed, and that piece is skipped.
            for(int k = 0; k < this.parts.length; ++k) {
               if(this.parts[k].id == partId) {
                  part = this.parts[k];
                  break;
               }
            }

            try {
               if(direction == 0) {
                  g.drawRegionAt(this.image, part.srcX, part.srcY, part.width, part.height, 0, x + frameData.xs[i], y + frameData.ys[i], 0);
               }

               // Mirrored drawing negates the x offset; direction values other than 0 and 1 draw
               // nothing.
               if(direction == 1) {
                  g.drawRegionAt(this.image, part.srcX, part.srcY, part.width, part.height, 2, x - frameData.xs[i], y + frameData.ys[i], 24);
               }
            } catch (Exception e) {
               ;
            }
         }

      }
   }

   /**
    * Returns null when the resource is missing, which Effect uses as an existence test.
    */
   public static InputStream openResource(String path) {
      return "".getClass().getResourceAsStream(path);
   }

   /**
    * The store name wraps the key, as "vj" + key + "9.9.9", and the store is created if absent.
    * Record 1 is overwritten when a record exists, otherwise one is added. Errors are ignored.
    */
   public static void saveRecord(String key, byte[] data) {
      try {
         RecordStore store = RecordStore.openRecordStore("vj" + key + "9.9.9", true);
         if(store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         ;
      }

   }

   public static void deleteAllRecords() {
      try {
         String[] names;
         if((names = RecordStore.listRecordStores()) != null) {
            for(int i = 0; i < names.length; ++i) {
               RecordStore.deleteRecordStore(names[i]);
            }

         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Keys starting with "Small" call MathUtil.init() first. The store is opened without creating
    * it, so a missing store or any other failure returns null.
    */
   public static byte[] loadRecord(String key) {
      if(key.startsWith("Small")) {
         MathUtil.init();
      }

      byte[] record;
      try {
         RecordStore store = RecordStore.openRecordStore("vj" + key + "9.9.9", false);
         record = store.getRecord(1);
         store.closeRecordStore();
      } catch (Exception e) {
         return null;
      }

      return record;
   }

   /**
    * Only the low 8 bits are stored, and loadByte returns the signed byte. Storing 200 reads back
    * as -56, and storing 255 reads back as -1, the same value returned for a missing record.
    */
   public static void saveByte(String key, int value) {
      try {
         saveRecord(key, new byte[]{(byte)value});
      } catch (Exception e) {
         ;
      }

   }

   public static void saveString(String key, String value) {
      try {
         saveRecord(key, value.getBytes("UTF-8"));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static String loadString(String key) {
      byte[] bytes;
      if((bytes = loadRecord(key)) == null) {
         return null;
      } else {
         try {
            return new String(bytes, "UTF-8");
         } catch (Exception e) {
            // Falls back to the platform's default encoding if UTF-8 decoding throws.
            return new String(bytes);
         }
      }
   }

   public static int loadByte(String key) {
      byte[] bytes;
      return (bytes = loadRecord(key)) == null?-1:bytes[0];
   }

   public static String replaceAll(String str, String strToReplace, String strToReplaceWith) {
      StringBuffer buffer = new StringBuffer();

      int index;
      // Each pass appends the text before the first match plus the replacement, then cuts the
      // input past that match. replaceAll("a-b-c", "-", "+") gives "a+b+c".
      while((index = str.indexOf(strToReplace)) != -1) {
         buffer.append((new StringBuffer(String.valueOf(str.substring(0, index)))).append(strToReplaceWith).toString());
         str = str.substring(index + strToReplace.length());
      }

      buffer.append(str);
      return buffer.toString();
   }

   public static String formatDate(int time) {
      // time is in seconds; the cast to long comes before multiplying so the millisecond value
      // cannot overflow int.
      long millis = (long)time * 1000L;
      (new StringBuffer("tam= ")).append(millis);
      MathUtil.init();
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
      calendar.setTime(new Date(millis));
      // The numeric field codes are Calendar's HOUR_OF_DAY, MINUTE, DAY_OF_MONTH, MONTH and YEAR.
      // MONTH counts from 0, hence the +1, and the result reads "day/month/year hourh" without
      // zero padding.
      int hour = calendar.get(11);
      calendar.get(12);
      int day = calendar.get(5);
      int month = calendar.get(2) + 1;
      int year = calendar.get(1);
      return (new StringBuffer(String.valueOf(day))).append("/").append(month).append("/").append(year).append(" ").append(hour).append("h").toString();
   }

   // Formats a number with '.' as thousands separator.
   public static String formatMillis(long millis) {
      String result = "";
      // The group count only bounds the loop; the real exit is the early return once fewer than
      // four digits remain.
      long groups = millis / 1000L + 1L;

      for(int i = 0; (long)i < groups; ++i) {
         if(millis < 1000L) {
            return (new StringBuffer(String.valueOf(millis))).append(result).toString();
         }

         // Each pass takes the last three digits, zero-pads them, and prepends them with a dot.
         // 1234567 becomes ".567", then ".234.567", then returns "1.234.567".
         long rest = millis % 1000L;
         if(rest == 0L) {
            result = (new StringBuffer(".000")).append(result).toString();
         } else if(rest < 10L) {
            result = (new StringBuffer(".00")).append(rest).append(result).toString();
         } else if(rest < 100L) {
            result = (new StringBuffer(".0")).append(rest).append(result).toString();
         } else {
            result = (new StringBuffer(".")).append(rest).append(result).toString();
         }

         millis /= 1000L;
      }

      return result;
   }
}
