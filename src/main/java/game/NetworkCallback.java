/*
 * Connection abstraction: send a Packet, then open, close or flush.
 */
package game;

public interface NetworkCallback {
   void send(Packet packet);

   void open();

   void close();

   void flush();
}
