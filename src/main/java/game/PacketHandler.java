/*
 * Single-method callback that receives a Packet to process.
 */
package game;

public interface PacketHandler {
   void handle(Packet packet);
}
