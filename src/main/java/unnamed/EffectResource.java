/*
 * Holds one effect's sprite sheet and animation data and draws a chosen frame of it. It also
 * provides static helpers for record-store persistence and string formatting. load reads the parts
 * table, the frames and the playback sequence from a binary stream. draw matches each piece of a
 * frame to its part by slot number and draws that region of the image at the piece's offset,
 * mirrored for direction 1.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class EffectResource {
    public Image image;
    /**
     * Source rectangles in the image, each tagged with the slot number that frame pieces refer to.
     */
    private Region[] parts;
    /**
     * Each frame is a list of pieces, each a part slot plus an offset from the draw position.
     */
    private FrameData[] frames;
    public short[] frameIndices;
    public int id;

    /**
     * Stream layout: a byte part count, then five signed bytes per part (slot, left, top, width,
     * height). Next comes a short frame count, then per frame a byte piece count and per piece a
     * short x, a short y and a byte slot. Last is a short count followed by that many shorts. A
     * read error is printed and leaves the arrays filled as far as reading got.
     */
    public final void load(DataInputStream input) {
        try {
            byte partCount = input.readByte();
            this.parts = new Region[partCount];
            for (int i = 0; i < partCount; i++) {
                this.parts[i] = new Region();
                this.parts[i].slot = input.readByte();
                this.parts[i].left = input.readByte();
                this.parts[i].top = input.readByte();
                this.parts[i].width = input.readByte();
                this.parts[i].height = input.readByte();
            }
            short frameCount = input.readShort();
            this.frames = new FrameData[frameCount];
            for (int i = 0; i < frameCount; i++) {
                this.frames[i] = new FrameData();
                byte pieceCount = input.readByte();
                this.frames[i].xOffsets = new short[pieceCount];
                this.frames[i].yOffsets = new short[pieceCount];
                this.frames[i].partIds = new byte[pieceCount];
                for (int k = 0; k < pieceCount; k++) {
                    this.frames[i].xOffsets[k] = input.readShort();
                    this.frames[i].yOffsets[k] = input.readShort();
                    this.frames[i].partIds[k] = input.readByte();
                }
            }
            short indexCount = input.readShort();
            this.frameIndices = new short[indexCount];
            for (int i = 0; i < indexCount; i++) {
                this.frameIndices[i] = input.readShort();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void load(byte[] buffer) {
        ByteArrayInputStream input = new ByteArrayInputStream(buffer);
        this.load(new DataInputStream(input));
    }

    public final void draw(ScaledGraphics graphics, int frameIndex, int x, int y, int direction) {
        if (this.frames == null) {
            return;
        }
        if (this.frames.length == 0) {
            return;
        }
        // frameIndex must lie within frames; this lookup is outside the try.
        FrameData frame = this.frames[frameIndex];
        for (int i = 0; i < frame.xOffsets.length; i++) {
            byte partIndex = frame.partIds[i];
            Region part = null;
            // The first part with a matching slot wins; part stays null when none matches.
            for (int k = 0; k < this.parts.length; k++) {
                if (this.parts[k].slot != partIndex) continue;
                part = this.parts[k];
                break;
            }
            try {
                if (direction == 0) {
                    graphics.drawRegion(this.image, part.left, part.top, part.width, part.height, 0, frame.xOffsets[i] + x, frame.yOffsets[i] + y, 0);
                }
                // Direction 1 subtracts the offset from x, mirroring the layout about x, and
                // passes transform 2 and anchor 24. Any direction other than 0 or 1 draws nothing.
                if (direction != 1) continue;
                graphics.drawRegion(this.image, part.left, part.top, part.width, part.height, 2, x - frame.xOffsets[i], frame.yOffsets[i] + y, 24);
                continue;
            } catch (Exception ex) {
                // a piece whose part is missing is skipped
            }
        }
    }

    public static InputStream openResource(String resourcePath) {
        return "".getClass().getResourceAsStream(resourcePath);
    }

    public static void saveRecord(String name, byte[] data) {
        try {
            // The store name is "vj", then name, then a fixed suffix, and the store is created if
            // missing. The value lives in record 1, replaced when a record exists and added
            // otherwise.
            RecordStore recordStore = RecordStore.openRecordStore(new StringBuffer("vj").append(name).append("9.9.9").toString(), true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, data, 0, data.length);
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
            recordStore.closeRecordStore();
        } catch (Exception ex) {}
    }

    public static void deleteAllRecords() {
        try {
            String[] recordStores = RecordStore.listRecordStores();
            if (recordStores != null) {
                for (int i = 0; i < recordStores.length; i++) {
                    RecordStore.deleteRecordStore(recordStores[i]);
                }
            }
        } catch (Exception ex) {}
    }

    public static byte[] readRecord(String name) {
        if (name.startsWith("Small")) {
            MathUtil.noOp();
        }
        try {
            // Opening with create false throws for an unknown store, so a missing store, like any
            // error, yields null.
            RecordStore recordStore = RecordStore.openRecordStore(new StringBuffer("vj").append(name).append("9.9.9").toString(), false);
            byte[] data = recordStore.getRecord(1);
            recordStore.closeRecordStore();
            return data;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void saveByte(String name, int value) {
        try {
            // Only the low eight bits of value are stored.
            EffectResource.saveRecord(name, new byte[]{(byte)value});
        } catch (Exception ex) {}
    }

    public static void saveString(String name, String value) {
        try {
            EffectResource.saveRecord(name, value.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String readString(String name) {
        byte[] data = EffectResource.readRecord(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception ex) {
            return new String(data);
        }
    }

    public static int readFirstByte(String name) {
        byte[] data = EffectResource.readRecord(name);
        if (data == null) {
            return -1;
        }
        // The byte is signed, so a stored value above 127 comes back negative; -1 also means no
        // record.
        return data[0];
    }

    /**
     * Replaced text is never rescanned, e.g. ("a-b-c", "-", "+") gives "a+b+c".
     */
    public static String replaceAll(String source, String search, String replacement) {
        StringBuffer buffer = new StringBuffer();
        int index;
        while ((index = source.indexOf(search)) != -1) {
            buffer.append(new StringBuffer(String.valueOf(source.substring(0, index))).append(replacement).toString());
            source = source.substring(index + search.length());
        }
        buffer.append(source);
        return buffer.toString();
    }

    public static String formatDate(int timestamp) {
        // The seconds are widened to long before multiplying, so the millisecond value cannot
        // overflow int.
        long timestamp_long = (long)timestamp * 1000L;
        new StringBuffer("tam= ").append(timestamp_long);
        MathUtil.noOp();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        calendar.setTime(new Date(timestamp_long));
        // Fields 11, 5, 2 and 1 are HOUR_OF_DAY, DAY_OF_MONTH, MONTH (counted from zero, hence +1)
        // and YEAR; the result reads day/month/year, then the hour followed by h.
        int hour = calendar.get(11);
        calendar.get(12);
        int day = calendar.get(5);
        int month = calendar.get(2) + 1;
        int year = calendar.get(1);
        return new StringBuffer(String.valueOf(day)).append("/").append(month).append("/").append(year).append(" ").append(hour).append("h").toString();
    }

    /**
     * Groups the number into thousands with dots, each group zero-padded to three digits. For
     * 1234567 it builds ".567", then ".234.567", then prepends the remaining 1 for "1.234.567". A
     * value under 1000, such as 0, comes back as is.
     */
    public static String formatMoney(long milliseconds) {
        String timeStr = "";
        long repeat = milliseconds / 1000L + 1L;
        for (int i = 0; i < repeat; i++) {
            if (milliseconds < 1000L) {
                timeStr = new StringBuffer(String.valueOf(milliseconds)).append(timeStr).toString();
                break;
            }
            long suffix = milliseconds % 1000L;
            if (suffix == 0L) {
                timeStr = new StringBuffer(".000").append(timeStr).toString();
            } else if (suffix < 10L) {
                timeStr = new StringBuffer(".00").append(suffix).append(timeStr).toString();
            } else if (suffix < 100L) {
                timeStr = new StringBuffer(".0").append(suffix).append(timeStr).toString();
            } else {
                timeStr = new StringBuffer(".").append(suffix).append(timeStr).toString();
            }
            milliseconds /= 1000L;
        }
        return timeStr;
    }
}
