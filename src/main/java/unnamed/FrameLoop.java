/*
 * Runs the game's tick loop on its own thread: after a 100 ms start delay it sets
 * Profile.loopRunning and calls tick until that flag is cleared elsewhere, padding each frame to
 * about 40 ms.
 */
package unnamed;

public final class FrameLoop implements Runnable {
   private Profile game;

   FrameLoop(Profile game) {
      this.game = game;
   }

   public final void run() {
      try {
         Thread.sleep(100L);
      } catch (Exception ignored) {
      }

      Profile.loopRunning = true;

      while(Profile.loopRunning) {
         long start = System.currentTimeMillis();
         this.game.tick();
         long elapsed = System.currentTimeMillis() - start;

         try {
            long dt;
            long sleepEnd;
            // For example, a 15 ms tick sleeps 25 ms, repeating that sleep if it returned early; a
            // tick of 40 ms or more only sleeps 1 ms.
            if (elapsed < 40L) {
               do {
                  dt = System.currentTimeMillis();
                  Thread.sleep(40L - elapsed);
                  sleepEnd = System.currentTimeMillis();
               } while(sleepEnd - dt < 40L - elapsed);
            } else {
               Thread.sleep(1L);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
