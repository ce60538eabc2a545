package unnamed;

/* Times a connect out: if the session is still connecting after TIMEOUT milliseconds, it is closed
   and the listener is told that the connection could not be made. */
public final class ConnectWatcher implements Runnable {
    private static final long TIMEOUT = 15000L;
    private final ConnectTask task;

    ConnectWatcher(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        Profile game = this.task.game;
        long start = System.currentTimeMillis();
        while (game.connecting && !Profile.cancelled && System.currentTimeMillis() - start < TIMEOUT) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }

        if (game.connecting && !Profile.cancelled) {
            game.close();
            if (game.session != null) {
                game.session.disconnect();
            }
        }
    }
}
