/*
 * Accepts a vibration duration but the method body performs no action.
 */
package unnamed;

public final class Feedback {
    public static void vibrate(int duration) {}
}
