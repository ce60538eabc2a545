/*
 * Callback that takes each incoming packet for handling.
 */
package unnamed;

public interface PacketReceiver {

  public abstract void receive(Packet packet);

}
