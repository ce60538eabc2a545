package unnamed;

/* The listener of the network session (Profile.session): told when the connection is made, when it
   could not be made, when it is lost, and given each packet received from the server. */
public interface EventListener {

  /* the connection to the server is open and the first packet (-27) has been sent */
  public abstract void connect();

  /* the connection could not be made (error or connect time-out) */
  public abstract void disconnect();

  /* the open connection was lost */
  public abstract void reset();

  /* one packet from the server, handed over by Profile.tick() */
  public abstract void handlePacket(Packet packet);

}
