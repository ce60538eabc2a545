/*
 * Runs each SMS send on a new thread, so runAsync returns without waiting.
 */
package unnamed;

public class ThreadLauncher {
    ThreadLauncher(MenuScreen instance) {}

    public static void runAsync(String message, String phoneNumber, Button onSuccess,
        Button onFailure) {
        // The task takes the phone number before the message, the reverse of runAsync's order.
        new Thread(new SmsSendTask(phoneNumber, message, onSuccess, onFailure)).start();
    }
}
