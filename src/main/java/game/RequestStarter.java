/*
 * Starts each request as a RequestTask on a new thread, so startRequest returns without waiting.
 */
package game;

public class RequestStarter {

    RequestStarter(GameMenu menu) {
    }

    public static void startRequest(String url, String url2, MenuItem importurl, MenuItem exportUrl) {
        Thread thread = new Thread(new RequestTask(url2, url, importurl, exportUrl));
        thread.start();
    }

}
