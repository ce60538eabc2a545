package unnamed;

public interface Connection {

  public abstract void send(Packet packet);

  public abstract void open();

  public abstract void close();

  public abstract void reset();

}
