package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server (which can't be had): one area of the protocol.
   GameServer hands each request to its handlers in order; the first that knows the type answers it. */
public interface Handler {

    /* answers one request of the given type, whose payload is in `in`; false if the type is not this
       handler's */
    boolean handle(Client c, int type, DataInputStream in) throws IOException;
}
