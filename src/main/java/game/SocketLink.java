package game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class SocketLink {

    private SocketConnection socket;

    public SocketLink(String host, int port) {
        super();
        try {
            socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
        } catch (IOException e) {
            IOException ex = e;
            e.printStackTrace();
        }
    }

    public final void close2() {
        try {
            // Does nothing when the connection never opened.
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            IOException ex = e;
            e.printStackTrace();
        }
    }

    public final DataOutputStream openOutput() {
        try {
            if (socket == null) {
                return null;
            }
            // Each call opens a new stream on the same connection; an IOException is printed and
            // becomes a null return.
            return socket.openDataOutputStream();
        } catch (IOException e) {
            IOException ex = e;
            e.printStackTrace();
            return null;
        }
    }

    public final DataInputStream openInput() {
        try {
            if (socket == null) {
                return null;
            }
            return socket.openDataInputStream();
        } catch (IOException e) {
            IOException ex = e;
            e.printStackTrace();
            return null;
        }
    }
}
