/*
 * Declares the transport contract: send packets, and open, close or reset the link.
 */
package unnamed;

public interface Connection {

  public abstract void sendMessage(Packet packet);

  public abstract void open();

  public abstract void close();

  public abstract void reset();

}
