/*
 * Sends packets on a background thread: enqueue appends to a Vector, and run, while game.running
 * holds, drains it oldest first whenever the game is connected and past its handshake, then sleeps
 * 10 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class PacketSender implements Runnable {
   private final Vector queue;
   private Profile game;

   public PacketSender(Profile game) {
      this.game = game;
      this.queue = new Vector();
   }

   public final void enqueue(Packet packet) {
      this.queue.addElement(packet);
   }

   public final void run() {
      while(this.game.running) {
         try {
            if(this.game.connected && this.game.handshakeDone) {
               while(this.queue.size() > 0) {
                  Packet packet = (Packet)this.queue.elementAt(0);
                  this.queue.removeElementAt(0);
                  Profile.sendPacket(this.game, packet);
                  // A packet that isSent rejects is counted in game.failures and dropped, not put
                  // back on the queue.
                  if(!Profile.isSent(packet)) {
                     ++this.game.failures;
                  }
               }
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }
      }

   }
}
