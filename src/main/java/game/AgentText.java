/*
 * Loads the classpath resource agent.txt into static fields, as bytes and as UTF-8 text, whenever
 * an instance is constructed; clears drops both.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class AgentText {

    private static byte[] data;

    public static String text;

    static {
        Static.regClass(17);
        cinitclone();
    }

    public AgentText() {
        InputStream stream = getClass().getResourceAsStream("/agent.txt");
        // A missing resource yields a null stream, so reading throws and text becomes empty, while
        // data keeps its earlier value.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = stream.read()) != -1) {
                out.write(b);
            }
            data = out.toByteArray();
            text = new String(data, "UTF-8");
        } catch (Exception ex) {
            text = "";
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        data = null;
        text = null;
    }
}
