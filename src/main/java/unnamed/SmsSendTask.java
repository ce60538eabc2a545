/*
 * Sends one SMS text as a Runnable: it opens a message connection to the stored address, sends the
 * stored text there, then fires the success or the failure Button, and closes the connection on
 * every path.
 */
package unnamed;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lib.Connector;

public final class SmsSendTask implements Runnable {

    private final String address;
    private final String text;
    private final Button onSent;
    private final Button onError;

    SmsSendTask(String address, String text, Button onSent, Button onError) {
        this.address = address;
        this.text = text;
        this.onSent = onSent;
        this.onError = onError;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            // The same address both opens the connection and is set as the message's destination
            // below.
            conn = (MessageConnection) Connector.open(address);
            TextMessage msg = (TextMessage) conn.newMessage("text");
            ((Message) msg).setAddress(address);
            msg.setPayloadText(text);
            conn.send((Message) msg);
            onSent.fire();
        } catch (Exception e) {
            onError.fire();
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
