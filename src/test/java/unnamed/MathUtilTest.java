/*
 * Checks MathUtil's fixed-point trigonometry, where sine and cosine are scaled so 1.0 is 1024,
 * together with atan2Angle, normalizeAngle, integer square root and splitString, against worked
 * values. The device is booted once before every test, because loading MathUtil also loads an
 * image.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/* MathUtil's arithmetic: angles in degrees, sine and cosine in 1/1024, integer square root. */
public class MathUtilTest {

    @BeforeClass
    public static void device() throws Exception {
        HeadlessGame.boot(); // MathUtil's static part loads an image
    }

    @Test
    public void sineAndCosineCoverAllQuadrants() {
        assertEquals(0, MathUtil.sin(0));
        assertEquals(1024, MathUtil.sin(90));
        // Sine of 30 degrees is 0.5, and 0.5 times 1024 is 512.
        assertEquals(512, MathUtil.sin(30));
        assertEquals(-1024, MathUtil.sin(270));
        // -90 gives the same result as 270, so negative angles wrap around before the lookup.
        assertEquals(-1024, MathUtil.sin(-90));
        assertEquals(1024, MathUtil.cos(0));
        assertEquals(-1024, MathUtil.cos(180));
        assertEquals(MathUtil.sin(60), MathUtil.cos(30));
        assertEquals(-MathUtil.cos(60), MathUtil.cos(120));
    }

    @Test
    public void atan2AngleGivesTheDirectionInDegrees() {
        // The first argument is x and the second is y: (-10, 10) lies up and to the left at 135,
        // and (0, -5) straight down at 270.
        assertEquals(45, MathUtil.atan2Angle(10, 10));
        assertEquals(135, MathUtil.atan2Angle(-10, 10));
        assertEquals(225, MathUtil.atan2Angle(-10, -10));
        assertEquals(315, MathUtil.atan2Angle(10, -10));
        assertEquals(90, MathUtil.atan2Angle(0, 5));
        assertEquals(270, MathUtil.atan2Angle(0, -5));
        assertEquals(180, MathUtil.atan2Angle(-3, 0));
    }

    @Test
    public void normalizeAngleBringsOneTurnBackIntoRange() {
        // The result always lies in 0 to 359: 370 becomes 10, -10 becomes 350, and 360 becomes 0.
        assertEquals(10, MathUtil.normalizeAngle(370));
        assertEquals(350, MathUtil.normalizeAngle(-10));
        assertEquals(0, MathUtil.normalizeAngle(360));
    }

    @Test
    public void sqrtIsTheIntegerRoot() {
        assertEquals(0, MathUtil.sqrt(0));
        // Negative input gives 0, and non-square input rounds down: 8 gives 2, since 2 squared is
        // 4 and 3 squared is 9.
        assertEquals(0, MathUtil.sqrt(-4));
        assertEquals(1, MathUtil.sqrt(1));
        assertEquals(2, MathUtil.sqrt(8));
        assertEquals(12, MathUtil.sqrt(144));
        assertEquals(1000, MathUtil.sqrt(1000000));
    }

    @Test
    public void splitStringKeepsEmptyPieces() {
        assertArrayEquals(new String[] { "Local", "localhost", "19129" }, MathUtil.splitString("Local:localhost:19129", ":", 0));
        // Two separators in a row leave an empty middle piece, so the output has three elements
        // instead of two.
        assertArrayEquals(new String[] { "a", "", "b" }, MathUtil.splitString("a::b", ":", 0));
    }
}
