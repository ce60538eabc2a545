/*
 * Static helpers shared by the game: whole-degree trigonometry from fixed-point lookup tables,
 * random numbers, point and rectangle tests, string splitting and number formatting, plus thin
 * wrappers over EffectData storage. The class initializer calls cinitclone, which sets the size
 * constants, the palette, the Random and the sine table. initTables must run afterwards to build
 * the cosine and tangent tables that cos and atan2 read. clears drops every table and the Random,
 * so those calls fail with a NullPointerException until cinitclone and initTables run again.
 */
package game;

import java.util.Random;

import game.selnoVo.GameCanvas;

public final class MathUtil {

    public static int smallSize;
    public static int mediumSize;
    public static int largeSize;

    /**
     * Filled by cinitclone with fixed int values and left in the same order; indexes into it are
     * used as given.
     */
    public static int[] palette;

    private static Random rng;

    // Fixed-point (x1024) sine for 0..90 degrees
    private static short[] sinTable;

    /**
     * Cosine for 0..90 degrees on the same x1024 scale, filled only by initTables as the mirror of
     * sinTable, so cos throws until initTables has run.
     */
    private static short[] cosTable;

    /**
     * Tangent scaled by 1024. Entry 90 is Integer.MAX_VALUE because its cosine is zero, so atan2's
     * search always stops by index 90.
     */
    private static int[] tanTable;

    static {
        // Running cinitclone at class load means sinTable is filled before any sin call.
        Static.regClass(15);
        cinitclone();
    }

    // ── Initializes constants, palette and the sine table ──
    public static void cinitclone() {
        smallSize = 24;
        mediumSize = 36;
        largeSize = 40;
        palette = new int[] {
                1618168, 1938102, 43488, 16316528,
                1628316, 3270903, 3576979,
                6999725, 14594155, 8562616,
                16026508, 1052688, 13952747,
                15268088, 1628316, 6269332,
                3940431, 3940431
        };
        rng = new Random();
        // Entry 0 is never assigned and keeps the default 0, so sin(0) and cos(90) both come out
        // as 0.
        sinTable = new short[91];
        sinTable[1] = 18;
        sinTable[2] = 36;
        sinTable[3] = 54;
        sinTable[4] = 71;
        sinTable[5] = 89;
        sinTable[6] = 107;
        sinTable[7] = 125;
        sinTable[8] = 143;
        sinTable[9] = 160;
        sinTable[10] = 178;
        sinTable[11] = 195;
        sinTable[12] = 213;
        sinTable[13] = 230;
        sinTable[14] = 248;
        sinTable[15] = 265;
        sinTable[16] = 282;
        sinTable[17] = 299;
        sinTable[18] = 316;
        sinTable[19] = 333;
        sinTable[20] = 350;
        sinTable[21] = 367;
        sinTable[22] = 384;
        sinTable[23] = 400;
        sinTable[24] = 416;
        sinTable[25] = 433;
        sinTable[26] = 449;
        sinTable[27] = 465;
        sinTable[28] = 481;
        sinTable[29] = 496;
        sinTable[30] = 512;
        sinTable[31] = 527;
        sinTable[32] = 543;
        sinTable[33] = 558;
        sinTable[34] = 573;
        sinTable[35] = 587;
        sinTable[36] = 602;
        sinTable[37] = 616;
        sinTable[38] = 630;
        sinTable[39] = 644;
        sinTable[40] = 658;
        sinTable[41] = 672;
        sinTable[42] = 685;
        sinTable[43] = 698;
        sinTable[44] = 711;
        sinTable[45] = 724;
        sinTable[46] = 737;
        sinTable[47] = 749;
        sinTable[48] = 761;
        sinTable[49] = 773;
        sinTable[50] = 784;
        sinTable[51] = 796;
        sinTable[52] = 807;
        sinTable[53] = 818;
        sinTable[54] = 828;
        sinTable[55] = 839;
        sinTable[56] = 849;
        sinTable[57] = 859;
        sinTable[58] = 868;
        sinTable[59] = 878;
        sinTable[60] = 887;
        sinTable[61] = 896;
        sinTable[62] = 904;
        sinTable[63] = 912;
        sinTable[64] = 920;
        sinTable[65] = 928;
        sinTable[66] = 935;
        sinTable[67] = 943;
        sinTable[68] = 949;
        sinTable[69] = 956;
        sinTable[70] = 962;
        sinTable[71] = 968;
        sinTable[72] = 974;
        sinTable[73] = 979;
        sinTable[74] = 984;
        sinTable[75] = 989;
        sinTable[76] = 994;
        sinTable[77] = 998;
        sinTable[78] = 1002;
        sinTable[79] = 1005;
        sinTable[80] = 1008;
        sinTable[81] = 1011;
        sinTable[82] = 1014;
        sinTable[83] = 1016;
        sinTable[84] = 1018;
        sinTable[85] = 1020;
        sinTable[86] = 1022;
        sinTable[87] = 1023;
        sinTable[88] = 1023;
        sinTable[89] = 1024;
        sinTable[90] = 1024;
        GameCanvas.loadImageSafe("/iconmenu.png");
    }

    /**
     * Reads an int length and then that many bytes. It returns null when the length is negative or
     * larger than available(), and prints the stack trace and returns null on any exception.
     */
    public static byte[] readBytes(Packet pack) {
        try {
            int len = pack.getInput().readInt();
            new StringBuffer("lent = ").append(len);
            if (len < 0 || len > pack.getInput().available()) {
                return null;
            }
            byte[] temp = new byte[len];
            pack.getInput().read(temp);
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ── Builds the cosine and tangent tables from the sine table ──
    public static void initTables() {
        // Must run after cinitclone, because both tables are derived from sinTable. Calling it
        // earlier throws on the null sinTable.
        cosTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            // cos(i) equals sin(90 - i); for example, cosTable[60] = sinTable[30] = 512.
            cosTable[i] = sinTable[90 - i];
            if (cosTable[i] == 0) {
                tanTable[i] = Integer.MAX_VALUE;
            } else {
                // Shifting left by 10 keeps the x1024 scale; for example, at 30 degrees 512 * 1024
                // / 887 gives 591.
                tanTable[i] = (sinTable[i] << 10) / cosTable[i];
            }
        }
    }

    public static int abs(int x) {
        if (x > 0) {
            return x;
        }
        return -x;
    }

    public static void saveLink(String key) {
        EffectData.saveString("ARMYIPlink", key);
    }

    public static String loadLink() {
        return EffectData.loadString("ARMYIPlink");
    }

    // ═══════════════════════════════════════════════════
    //   SIN/COS/ATAN2 integer lookups
    // ═══════════════════════════════════════════════════
    public static final int sin(int angle) {
        // normalizeAngle wraps only once, so the input must lie in -360..719; outside that range
        // the table index goes out of bounds.
        int a = normalizeAngle(angle);
        if (a >= 0 && a < 90) {
            // Each quadrant folds onto 0..90 degrees; for example, sin(200) takes the third branch
            // and returns -sinTable[20] = -350.
            return sinTable[a];
        } else if (a >= 90 && a < 180) {
            return sinTable[180 - a];
        } else if (a >= 180 && a < 270) {
            return -sinTable[a - 180];
        } else {
            return -sinTable[360 - a];
        }
    }

    public static final int cos(int angle) {
        int a = normalizeAngle(angle);
        if (a >= 0 && a < 90) {
            return cosTable[a];
        } else if (a >= 90 && a < 180) {
            // In the second quadrant cosine is negative; for example, cos(120) = -cosTable[60] =
            // -sinTable[30] = -512.
            return -cosTable[180 - a];
        } else if (a >= 180 && a < 270) {
            return -cosTable[a - 180];
        } else {
            return cosTable[360 - a];
        }
    }

    /**
     * The first argument is x, not y. It returns whole degrees in 0..359 and needs initTables to
     * have run. For example, x = -10 and y = 10 give a ratio of 1024, which first matches at index
     * 45; the x < 0, y >= 0 branch then returns 180 - 45 = 135.
     */
    public static final int atan2(int x, int y) {
        int result = 0;
        if (x != 0) {
            // The ratio is |tan| on the x1024 scale of tanTable, so the search below can compare
            // it directly with table entries.
            int ratio = Math.abs((y << 10) / x);
            int found = 0;
            // Search tanTable linearly: find first index where tanTable >= ratio
            for (int i = 0; i <= 90; i++) {
                if (tanTable[i] >= ratio) {
                    found = i;
                    break;
                }
            }
            result = found;
            if (y >= 0 && x < 0) {
                result = 180 - result;
            }
            if (y < 0 && x < 0) {
                result += 180;
            }
            // Only y < 0 with x > 0 reaches the last line, which turns the first-quadrant angle
            // into 360 - result.
            if (y >= 0 || x < 0) {
                return result;
            }
            return 360 - result;
        }
        // When x is zero the angle is vertical; y of 0 also falls here and returns 270.
        return y > 0 ? 90 : 270;
    }

    // ── Angle normalization for SIN/COS/ATAN2 ──
    public static final int normalizeAngle(int angle) {
        // It adds or subtracts 360 at most once; for example, 400 becomes 40 and -30 becomes 330.
        int a = angle;
        if (a >= 360) {
            a -= 360;
        }
        if (a < 0) {
            a += 360;
        }
        return a;
    }

    /**
     * Values of a million or more keep one truncated decimal digit, separated by a comma, before
     * the language suffix. For example, 1,250,000 gives "1,2" plus the million suffix and
     * 3,000,000 gives "3" plus the suffix; smaller and negative values are printed in full.
     */
    public static String formatNumber(int n) {
        String result;
        if (n >= 1000000000) {
            String suffix = Language.getBillionSuffix();
            long decimal = (long) ((n % 1000000000) / 100000000);
            String integerPart = new StringBuffer(String.valueOf((int) (n / 1000000000))).toString();
            if (decimal > 0) {
                result = new StringBuffer(String.valueOf(integerPart)).append(",")
                        .append(decimal).append(suffix).toString();
            } else {
                result = new StringBuffer(String.valueOf(integerPart)).append(suffix).toString();
            }
        } else if (n >= 1000000) {
            String suffix = Language.getMillionSuffix();
            long decimal = (long) ((n % 1000000) / 100000);
            String integerPart = new StringBuffer(String.valueOf((int) (n / 1000000))).toString();
            if (decimal > 0) {
                result = new StringBuffer(String.valueOf(integerPart)).append(",")
                        .append(decimal).append(suffix).toString();
            } else {
                result = new StringBuffer(String.valueOf(integerPart)).append(suffix).toString();
            }
        } else {
            result = new StringBuffer(String.valueOf(n)).toString();
        }
        return result;
    }

    /**
     * It draws again until the value is nonzero. Because nextInt() % max keeps the sign of
     * nextInt(), the result lies in -(max-1)..max-1 without 0, and |max| must be at least 2 or the
     * loop never ends.
     */
    public static int randomNonZero(int max) {
        int r;
        for (r = 0; r == 0; r = rng.nextInt() % max) {
        }
        return r;
    }

    public static int randomRange(int min, int max) {
        // Upper bound exclusive: randomRange(-1, 1) adds 0 or 1 to -1 and so yields -1 or 0. It
        // needs max > min.
        return min + rng.nextInt(max - min);
    }

    public static int randomInt(int max) {
        // The remainder takes the sign of nextInt(), so the result lies in -(max-1)..max-1; a max
        // of zero throws ArithmeticException.
        return rng.nextInt() % max;
    }

    public static boolean hasHighByte(int val) {
        // The arithmetic shift keeps the sign, so any negative value counts as having a high byte,
        // as does 0x01000000.
        if (val >> 24 != 0) {
            return true;
        }
        return false;
    }

    public static boolean pointInRect(int px, int py, int rx, int ry, int rw, int rh) {
        // Half-open test: a point on the left or top edge is inside, one on x = rx + rw is not.
        if (px >= rx && px < rx + rw && py >= ry && py < ry + rh) {
            return true;
        }
        return false;
    }

    public static boolean rectsOverlap(int ax, int ay, int aw, int ah,
            int bx, int by, int bw, int bh) {
        // Edges are inclusive, so rectangles that only touch count as overlapping; for example, a
        // at x 0 with width 10 meets b at x 10.
        if (ax + aw >= bx && ax <= bx + bw && ay + ah >= by && ay <= by + bh) {
            return true;
        }
        return false;
    }

    /**
     * Newton iteration that stops once the estimate no longer falls. For n = 10 it goes 5, then 3,
     * then 3 again, and returns 3; non-positive input returns 0.
     */
    public static int isqrt(int n) {
        if (n <= 0) {
            return 0;
        }
        int x = (n + 1) / 2;
        int last;
        do {
            last = x;
            x = (x + n / x) / 2;
        } while (x < last);
        return last;
    }

    /**
     * Call it with count 0. Each recursion consumes one separator and the deepest call allocates
     * an array sized to the total piece count, which every level then fills on the way back.
     * "a,b,c" gives three pieces and "a," gives "a" and "". An empty separator recurses without
     * end.
     */
    public static String[] splitString(String str, String sep, int count) {
        int idx = str.indexOf(sep);
        String[] result;
        int endIdx;
        if (idx >= 0) {
            String remainder = str.substring(idx + sep.length());
            result = splitString(remainder, sep, count + 1);
            endIdx = idx;
        } else {
            result = new String[count + 1];
            endIdx = str.length();
        }
        result[count] = str.substring(0, endIdx);
        return result;
    }

    public static void saveInt(String key, int value) {
        EffectData.saveByte(key, value);
    }

    public static void saveString(String key, String value) {
        EffectData.saveString(key, value);
    }

    public static String loadString(String key) {
        return EffectData.loadString(key);
    }

    public static final int readShort(int offset, byte[] data) {
        // Big-endian unsigned 16-bit read of data[offset] and data[offset + 1]; for example, bytes
        // 0x01 and 0xFF give 511.
        return (data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF;
    }

    public static final void init() {
    }

    public static void clears() {
        // After this, sin, cos, atan2 and the random helpers throw until cinitclone and initTables
        // have run again.
        smallSize = 0; mediumSize = 0; largeSize = 0;
        palette = null;
        rng = null; sinTable = null; cosTable = null; tanTable = null;
    }
}
