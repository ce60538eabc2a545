/*
 * Vibration does nothing here, and the duration is ignored.
 */
package game;

public final class Vibration
{
    public static void vibrate(int duration)
    {
    }
}
