/*
 * Sends one text message to a fixed address and reports the outcome by firing one of two menu
 * items: onSuccess after the send returns, onFailure if any step throws. The connection is closed
 * afterwards whether or not the send worked.
 */
package game;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lib.Connector;

public final class SmsSender implements Runnable
{
    private final String address; private final String text; private final MenuItem onSuccess; private final MenuItem onFailure;

    SmsSender(String address, String text, MenuItem onSuccess, MenuItem onFailure)
    {
        this.address = address; this.text = text; this.onSuccess = onSuccess; this.onFailure = onFailure;
    }

    public final void run()
    {
        MessageConnection connection = null;
        try
        {
            // The same address string both opens the connection and becomes the message
            // destination.
            connection = (MessageConnection)Connector.open(this.address);
            TextMessage message = (TextMessage)connection.newMessage("text");
            ((Message)message).setAddress(this.address); message.setPayloadText(this.text); connection.send(message); this.onSuccess.fire();
        }
        catch (Exception e)
        {
            // Catches every exception, including one thrown by onSuccess.fire, so onFailure can
            // then run as well.
            this.onFailure.fire();
        }
        finally
        {
            if (connection != null)
            {
                try
                {
                    // Close errors are ignored so cleanup failures do not escape run.
                    connection.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}
