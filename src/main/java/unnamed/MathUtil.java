/*
 * Shared math helpers: table-driven integer trigonometry in whole degrees, random numbers,
 * rectangle tests, integer square root, number formatting, string splitting, big-endian reads and
 * length-prefixed packet bytes. Class loading runs cinitclone, which fills the sine table and
 * derives the cosine and tangent tables from it. clears nulls them again, and the trig and random
 * helpers then fail until cinitclone runs again.
 */
package unnamed;

import java.util.Random;

import selnoVo.GameCanvas;

public final class MathUtil {
    private static short[] sinTable;
    private static short[] cosTable;
    private static int[] tanTable;
    private static Random random;
    public static int cellWidth;
    public static int cellHeight;
    public static int margin;
    public static int[] palette;
    public static final int anchorTopRight = 24;
    public static final int anchorBottomLeft = 36;
    public static final int anchorBottomRight = 40;

    static {
        Static.regClass(15);
        cinitclone();
    }

    public static void cinitclone() {
        cellWidth = 24;
        cellHeight = 36;
        margin = 40;
        palette = new int[]{1618168, 1938102, 43488, 16316528, 1628316, 3270903, 3576979, 6999725, 14594155, 8562616,
                16026508, 1052688, 13952747, 15268088, 1628316, 6269332, 3940431, 3940431};
        random = new Random();
        // Index 0 stays at the default 0, so cosTable[90] becomes 0 and tanTable[90] becomes
        // MAX_VALUE.
        short[] table = new short[91];
        table[1] = 18;
        table[2] = 36;
        table[3] = 54;
        table[4] = 71;
        table[5] = 89;
        table[6] = 107;
        table[7] = 125;
        table[8] = 143;
        table[9] = 160;
        table[10] = 178;
        table[11] = 195;
        table[12] = 213;
        table[13] = 230;
        table[14] = 248;
        table[15] = 265;
        table[16] = 282;
        table[17] = 299;
        table[18] = 316;
        table[19] = 333;
        table[20] = 350;
        table[21] = 367;
        table[22] = 384;
        table[23] = 400;
        table[24] = 416;
        table[25] = 433;
        table[26] = 449;
        table[27] = 465;
        table[28] = 481;
        table[29] = 496;
        table[30] = 512;
        table[31] = 527;
        table[32] = 543;
        table[33] = 558;
        table[34] = 573;
        table[35] = 587;
        table[36] = 602;
        table[37] = 616;
        table[38] = 630;
        table[39] = 644;
        table[40] = 658;
        table[41] = 672;
        table[42] = 685;
        table[43] = 698;
        table[44] = 711;
        table[45] = 724;
        table[46] = 737;
        table[47] = 749;
        table[48] = 761;
        table[49] = 773;
        table[50] = 784;
        table[51] = 796;
        table[52] = 807;
        table[53] = 818;
        table[54] = 828;
        table[55] = 839;
        table[56] = 849;
        table[57] = 859;
        table[58] = 868;
        table[59] = 878;
        table[60] = 887;
        table[61] = 896;
        table[62] = 904;
        table[63] = 912;
        table[64] = 920;
        table[65] = 928;
        table[66] = 935;
        table[67] = 943;
        table[68] = 949;
        table[69] = 956;
        table[70] = 962;
        table[71] = 968;
        table[72] = 974;
        table[73] = 979;
        table[74] = 984;
        table[75] = 989;
        table[76] = 994;
        table[77] = 998;
        table[78] = 1002;
        table[79] = 1005;
        table[80] = 1008;
        table[81] = 1011;
        table[82] = 1014;
        table[83] = 1016;
        table[84] = 1018;
        table[85] = 1020;
        table[86] = 1022;
        table[87] = 1023;
        table[88] = 1023;
        table[89] = 1024;
        table[90] = 1024;
        sinTable = table;
        // Must come after the sinTable assignment, since the cosine and tangent tables are read
        // from it.
        buildTrigTables();
        GameCanvas.loadImageFromRes("/iconmenu.png");
    }

    public static byte[] readBytes(Packet dataInputs) {
        try {
            int lent = dataInputs.reader().readInt();
            new StringBuffer("lent = ").append(lent);
            // Rejects a negative length, or one longer than the bytes still available, by
            // returning null, the same result as any read failure.
            if (lent < 0 || lent > dataInputs.reader().available()) {
                return null;
            }
            byte[] buffer = new byte[lent];
            dataInputs.reader().read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveIp(String ip) {
        EffectResource.saveString("ARMYIPlink", ip);
    }

    public static String loadIp() {
        return EffectResource.readString("ARMYIPlink");
    }

    public static void buildTrigTables() {
        cosTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            // Cosine is the sine of the complementary angle. Tangent is the sine shifted left 10
            // bits, divided by the cosine, so tanTable[45] is exactly 1024 because both lookups
            // hit sinTable[45].
            cosTable[i] = sinTable[90 - i];
            if (cosTable[i] == 0) {
                tanTable[i] = Integer.MAX_VALUE;
            } else {
                tanTable[i] = (sinTable[i] << 10) / cosTable[i];
            }
        }
    }

    public static int abs(int n) {
        return (n > 0) ? n : -n;
    }

    public static final int sin(int angle) {
        int n;

        // Folds the angle into the first quadrant by symmetry: 120 reads sinTable[60], 200 gives
        // -sinTable[20], and -30 becomes 330, which gives -sinTable[30].
        if ((n = normalizeAngle(angle)) >= 0 && n < 90) {
            return sinTable[n];
        } else if (n >= 90 && n < 180) {
            return sinTable[180 - n];
        } else if (n >= 180 && n < 270) {
            return -sinTable[n - 180];
        } else {
            return -sinTable[360 - n];
        }
    }

    public static final int cos(int angle) {
        int n;

        // Same folding with cosine signs: 120 gives -cosTable[60] and 300 gives cosTable[60].
        if ((n = normalizeAngle(angle)) >= 0 && n < 90) {
            return cosTable[n];
        } else if (n >= 90 && n < 180) {
            return -cosTable[180 - n];
        } else if (n >= 180 && n < 270) {
            return -cosTable[n - 180];
        } else {
            return cosTable[360 - n];
        }
    }

    public static final int atan2Angle(int x, int y) {
        int ratio, angle;

        if (x != 0) {
            int match = 0;
            // The ratio is |y/x| scaled by 1024 to match tanTable.
            ratio = Math.abs((y << 10) / x);
            byte step = 0;

            // first table angle whose tangent reaches the ratio, 0 if none
            while (true) {
                if (step > 90) {
                    match = 0;
                } else {
                    if (tanTable[step] >= ratio) {
                        match = step;
                    } else {
                        ++step;
                        continue;
                    }
                }

                // Maps the first-quadrant match into the quadrant of (x, y). For x = -10, y = 10
                // the ratio is 1024, matched at 45, and the result is 180 - 45 = 135; x = 10, y =
                // -10 returns 315.
                angle = match;
                if (y >= 0 && x < 0) {
                    angle = 180 - angle;
                }

                if (y < 0 && x < 0) {
                    angle += 180;
                }

                if (y < 0 && x >= 0) {
                    return 360 - angle;
                } else {
                    return angle;
                }
            }
        } else {
            // With x = 0 the result is 90 for positive y and 270 otherwise, including y = 0.
            angle = y > 0 ? 90 : 270;
            return angle;
        }
    }

    public static final int normalizeAngle(int angle) {
        // Wraps only once, so inputs must lie in -360..719; outside that range sin and cos index
        // past their tables.
        if (angle >= 360) {
            angle -= 360;
        }

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    public static String formatNumber(int n) {
        String result;
        long l;
        int n2;
        String s;

        if (n >= 1000000000) {
            s = Strings.billionSuffix();
            // Keeps one truncated decimal digit: 2,350,000 becomes 2, then "," and 3, then the
            // million suffix, while 1,000,000 drops the digit. Values below a million, negatives
            // included, print in full.
            l = n % 1000000000 / 100000000;
            n2 = n / 1000000000;
            result = new StringBuffer(String.valueOf(n2)).toString();
            if (l > 0L) {
                result = new StringBuffer(String.valueOf(result)).append(",").append(l).append(s).toString();
            } else {
                result = new StringBuffer(String.valueOf(result)).append(s).toString();
            }
        } else if (n >= 1000000) {
            s = Strings.millionSuffix();
            l = n % 1000000 / 100000;
            n2 = n / 1000000;
            result = new StringBuffer(String.valueOf(n2)).toString();
            if (l > 0L) {
                result = new StringBuffer(String.valueOf(result)).append(",").append(l).append(s).toString();
            } else {
                result = new StringBuffer(String.valueOf(result)).append(s).toString();
            }
        } else {
            result = new StringBuffer(String.valueOf(n)).toString();
        }

        return result;
    }

    public static int nonZeroRandom(int n) {
        int nextInt = 0;

        // nextInt() % n lies strictly between -n and n. The loop retries until the result is
        // nonzero, so |n| must be at least 2 or it never ends.
        while (nextInt == 0) {
            nextInt = random.nextInt() % n;
        }

        return nextInt;
    }

    public static int randomRange(int n, int n2) {
        // The result is in n..n2-1, and n2 must exceed n; randomRange(-1, 1) gives -1 or 0.
        return n + random.nextInt(n2 - n);
    }

    public static int randomInt(int n) {
        // Unlike randomRange, the result can be negative: randomInt(4) is in -3..3.
        return random.nextInt() % n;
    }

    public static boolean isAlphaSet(int n) {
        // True when any of the top 8 bits is set; the arithmetic shift makes every negative value
        // count.
        return n >> 24 != 0;
    }

    public static boolean pointInRect(int n, int n2, int n3, int n4, int n5, int n6) {
        // Half-open test of the point (n, n2) against the rectangle at (n3, n4) that is n5 wide
        // and n6 high.
        return n >= n3 && n < n3 + n5 && n2 >= n4 && n2 < n4 + n6;
    }

    public static boolean rectsOverlap(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8) {
        // Edges are inclusive, so rectangles that only touch count as overlapping.
        return n + n3 >= n5 && n <= n5 + n7 && n2 + n4 >= n6 && n2 <= n6 + n8;
    }

    public static int sqrt(int n) {
        int n2;

        if (n <= 0) {
            n2 = 0;
        } else {
            // Newton iteration that stops once the estimate stops falling and keeps the last
            // falling value: n = 10 goes 5, 3, 3 and returns 3. Zero and negative inputs give 0.
            n2 = (n + 1) / 2;
            int n3 = 0;

            do {
                n3 = n2;
                n2 = (n2 + n / n2) / 2;
            } while (n2 < n3);
            n2 = n3;
        }

        return n2;
    }

    public static String[] splitString(String s, String s2, int capacity) {
        String[] result;
        // Recurses past each separator, allocates the array at the last piece with one slot per
        // piece, and fills the slots on the way back. "a,b" split on "," with capacity 0 yields
        // {"a", "b"}; capacity is the slot index of the first piece.
        int indexOf = s.indexOf(s2);
        if (indexOf >= 0) {
            result = splitString(s.substring(indexOf + s2.length()), s2, capacity + 1);
        } else {
            result = new String[capacity + 1];
            indexOf = s.length();
        }

        result[capacity] = s.substring(0, indexOf);
        return result;
    }

    public static void savePrefInt(String s, int n) {
        EffectResource.saveByte(s, n);
    }

    public static void savePrefString(String s, String s2) {
        EffectResource.saveString(s, s2);
    }

    public static String loadPrefString(String s) {
        return EffectResource.readString(s);
    }

    public static final int readShort(int n, byte[] data) {
        // Reads a big-endian unsigned 16-bit value from data[n] and data[n+1], in 0..65535.
        return (data[n] & 0xFF) << 8 | (data[n + 1] & 0xFF);
    }

    public static final void noOp() {
    }

    public static void clears() {
        cellWidth = 0;
        cellHeight = 0;
        margin = 0;
        palette = null;
        random = null;
        sinTable = null;
        cosTable = null;
        tanTable = null;
    }
}
