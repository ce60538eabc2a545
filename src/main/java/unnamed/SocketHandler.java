package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * I/O errors are printed, not thrown. If opening fails, connection stays null: both open methods
 * then return null and close does nothing.
 */
public final class SocketHandler {
private SocketConnection connection;

public SocketHandler(String hostname, int port) {
try {
this.connection = (SocketConnection)Connector.open("socket://" + hostname + ":" + port);
} catch (IOException e) {
e.printStackTrace();
}

}

public final void close() {
try {
if (this.connection != null) {
this.connection.close();
}
} catch (IOException e) {
e.printStackTrace();
}

}

public final DataOutputStream openOutput() {
try {
return this.connection == null ? null : this.connection.openDataOutputStream();
} catch (IOException e) {
e.printStackTrace();
return null;
}
}

public final DataInputStream openInput() {
try {
return this.connection == null ? null : this.connection.openDataInputStream();
} catch (IOException e) {
e.printStackTrace();
return null;
}
}
}
