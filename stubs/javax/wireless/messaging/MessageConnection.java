/* Stand-in for JSR 120 (javax.wireless.messaging), which no served package holds: only the members the
   client calls. It is a billing stand-in (a premium SMS buys game money): a send answers unpaid, that is
   it fails, unless a test's own call sets deliver. Delivered messages are kept in sent. */
package javax.wireless.messaging;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connection;

public class MessageConnection implements Connection {
    public static boolean deliver;
    public static final Vector sent = new Vector();
    private final String address;

    public MessageConnection(String address) {
        this.address = address;
    }

    public Message newMessage(String type) {
        TextMessage message = new TextMessage();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        if (!deliver) {
            throw new IOException("SMS not sent: unpaid");
        }
        sent.addElement(message);
    }

    public void close() {
    }
}
