/*
 * Reads the bundled /agent.txt resource as UTF-8 into static fields, so each construction rereads
 * it and overwrites the shared text; clears drops both.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AgentTextLoader {
    public static String agentText;
    private static byte[] agentBytes;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public AgentTextLoader() {
        InputStream resourceAsStream = this.getClass().getResourceAsStream("/agent.txt");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // Copies one byte at a time until -1; a missing resource gives a null stream whose
            // read throws, and the catch leaves agentText empty.
            while ((b = resourceAsStream.read()) != -1) {
                out.write(b);
            }
            agentBytes = out.toByteArray();
            agentText = new String(agentBytes, "UTF-8");
        } catch (Exception e) {
            agentText = "";
        }
    }

    public static void clears() {
        agentBytes = null;
        agentText = null;
    }
}
