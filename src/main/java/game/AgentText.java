package game;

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
        try {
            data = new byte[stream.available()];
            stream.read(data);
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
