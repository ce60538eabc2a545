/*
 * Drives NetState.pump at a fixed 40 ms step, about 25 passes per second, until
 * NetState.loopRunning is cleared.
 */
package game;

public final class UpdateLoop implements Runnable {

    private NetState owner;

    UpdateLoop(NetState owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }
        // Clearing this flag elsewhere ends the loop at the start of the next pass.
        NetState.loopRunning = true;
        do {
            if (!NetState.loopRunning) {
                return;
            }
            long start = System.currentTimeMillis();
            owner.pump();
            long elapsed = System.currentTimeMillis() - start;
            try {
                // For example, a 15 ms pump sleeps 25 ms, and a wake measured as shorter than that
                // sleeps again; a pump of 40 ms or more only yields for 1 ms.
                if (elapsed < 40L) {
                    while (true) {
                        long sleepStart = System.currentTimeMillis();
                        long sleepTime = 40L - elapsed;
                        Thread.sleep(sleepTime);
                        long sleepEnd = System.currentTimeMillis();
                        if (sleepEnd - sleepStart >= 40L - elapsed) {
                            break;
                        }
                    }
                    continue;
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                Exception ex = e;
                e.printStackTrace();
            }
        } while (true);
    }
}
