package lib;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.wireless.messaging.MessageConnection;

/* Put in place of javax.microedition.io.Connector by the old conversion tool: delegates to it;
   sms:// addresses open the javax.wireless.messaging stand-in (stubs/). */
public final class Connector {
    public static Connection open(String name) throws IOException {
        if (name.startsWith("sms://")) {
            return new MessageConnection(name);
        }
        return javax.microedition.io.Connector.open(name);
    }
}
