/*
 * Holds static game-wide values, the reactions to connection events, and a few helpers. cinitclone
 * gives the int fields fixed starting values, and clears zeroes or nulls them all. The connection
 * callbacks show a message with a button whose command (2000, 2001 or 5000) goes to
 * GameActionHandler.instance. They stay quiet when the download screen is current. playActionSound
 * blocks its caller on NetworkController.lock until reset or playEndSound notifies it. The fetch
 * methods read an HTTP GET body as UTF-8, and getImei searches system properties for a device
 * identifier.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import selnoVo.GameCanvas;
import lib.Connector;

public final class GameState2 {
    public static int STATE_NONE;
    public static int score;
    public static int restrictedClientType;
    public static int apClientType;
    public static int timer;
    public static int coins;
    public static boolean paused;
    public static int frameCount;
    public static int state;
    public static boolean soundDisabled;
    public static String playerName;
    public static String serverInfo;

    static {
        // Passes 3 to Static.regClass, then sets the starting values.
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        // These starting values are 1, 2, 3, 5, 6 and 7; state also starts at 1.
        STATE_NONE = 1;
        score = 2;
        restrictedClientType = 3;
        apClientType = 5;
        timer = 6;
        coins = 7;
        paused = false;
        frameCount = 0;
        state = 1;
    }

    public static void playStartSound() {
        // On the download screen this only zeroes the progress percent and shows no message;
        // elsewhere it shows connectFailText with command 2000.
        if (GameCanvas.currentScene == GameCanvas.downloadState) {
            DownloadState.percent = 0;
            return;
        }
        GameCanvas.showMessage(
            Strings.connectFailText(),
            new Button("", GameActionHandler.instance, 2000, null)
        );
    }

    public static void resume() {
        // Starts the download again only if one was under way (DownloadState.downloading).
        GameCanvas.downloadState.resumeDownload();
    }

    public static void pause() {
        MathUtil.noOp();
        // The lost-connection message with command 2001 is skipped on the download screen, but the
        // notice and main dialog below are closed either way.
        if (GameCanvas.currentScene != GameCanvas.downloadState) {
            GameCanvas.showMessage(
                Strings.connectionLostText(),
                new Button("", GameActionHandler.instance, 2001, null)
            );
        }
        if (Notice.visible) {
            Notice.hide();
        }
        if (GameCanvas.mainDialog.active2) {
            GameCanvas.mainDialog.reset();
        }
    }

    /**
     * Shows any text with an OK button carrying command 5000.
     */
    public static void show(String text) {
        GameCanvas.showMessage(
            text,
            new Button(Strings.okLabel(), GameActionHandler.instance, 5000, null)
        );
    }

    public static void stopMusic() {
        // MapManager.updateLands runs only while TrainingScreen holds a map manager.
        if (TrainingScreen.mapManager != null) {
            MapManager.updateLands();
        }
    }

    public static void reset() {
        try {
            // notify wakes a single thread blocked in playActionSound. If no thread is waiting
            // yet, the signal is lost, because Java monitors do not remember notifications.
            synchronized (NetworkController.lock) {
                NetworkController.lock.notify();
            }
        } catch (Exception ex) {
            Exception e = ex;
            e.printStackTrace();
        }
    }

    public static void playEndSound() {
        try {
            synchronized (NetworkController.lock) {
                // Unlike reset, this wakes every thread waiting on the lock.
                NetworkController.lock.notifyAll();
            }
        } catch (Exception ex) {
            Exception e = ex;
            e.printStackTrace();
        }
    }

    public static void playActionSound() {
        // wait releases the lock while blocked. An interrupt is printed and the method returns as
        // if it had been woken.
        synchronized (NetworkController.lock) {
            try {
                NetworkController.lock.wait();
            } catch (InterruptedException ex) {
                InterruptedException e = ex;
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the body, or null on a status other than 200 or on an IOException; the stream and
     * connection are closed in finally whatever the outcome.
     */
    public static String fetchUrl(String url) {
        HttpConnection con = null;
        InputStream is = null;
        try {
            con = (HttpConnection) Connector.open(url);
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", "//text plain");
            con.setRequestProperty("Connection", "close");
            if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            is = ((InputConnection) con).openInputStream();
            // getLength is -1 when the server sends no length, which readBody handles by reading
            // to the end.
            return readBody(is, (int) ((ContentConnection) con).getLength());
        } catch (IOException ex) {
            return null;
        } finally {
            closeQuietly(is, con);
        }
    }

    /**
     * Runs the same steps as fetchUrl: GET, null unless the status is 200, body decoded by
     * readBody, and both resources closed.
     */
    public static String fetchContent(String path) {
        HttpConnection con = null;
        InputStream is = null;
        try {
            con = (HttpConnection) Connector.open(path);
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", "//text plain");
            con.setRequestProperty("Connection", "close");
            if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            is = ((InputConnection) con).openInputStream();
            return readBody(is, (int) ((ContentConnection) con).getLength());
        } catch (IOException ex) {
            return null;
        } finally {
            closeQuietly(is, con);
        }
    }

    /* the body: len bytes, or up to its end when the length is not known (-1) */
    private static String readBody(InputStream is, int len) throws IOException {
        // A known length caps the read. If len is 5 and the stream ends after 3 bytes, only those
        // 3 are decoded; len 0 gives "".
        if (len != -1) {
            byte[] raw = new byte[len];
            int off = 0;
            int n;
            // read may return fewer bytes than asked, so the loop advances off until len is
            // reached or the stream ends.
            while (off < len && (n = is.read(raw, off, len - off)) != -1) {
                off += n;
            }
            return new String(raw, 0, off, "UTF-8");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bos.write(ch);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    /**
     * Each close has its own catch, so a failing stream close still lets the connection close.
     */
    private static void closeQuietly(InputStream is, HttpConnection con) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (IOException e) {
        }
    }

    public static String getImei() {
        String imei = "";
        try {
            // Property names are tried in a fixed order. Null, the literal string "null" and ""
            // all count as missing, so the first other value wins.
            if ((imei = System.getProperty("com.imei")) == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("phone.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.nokia.IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.nokia.mid.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.sonyericsson.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.motorola.IMEI");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.samsung.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("com.siemens.imei");
            }
            if (imei == null || imei.equals("null") || imei.equals("")) {
                imei = System.getProperty("imei");
            }
        } catch (Exception ex) {
            // If reading a property throws, the value found so far is returned, or "" if there is
            // none.
            if (imei == null) {
                return "";
            }
            return imei;
        }
        if (imei == null) {
            return "";
        }
        return imei;
    }

    public static void clears() {
        // Unlike cinitclone, this zeroes every int, including state, and nulls both strings.
        STATE_NONE = 0;
        score = 0;
        restrictedClientType = 0;
        apClientType = 0;
        timer = 0;
        coins = 0;
        paused = false;
        frameCount = 0;
        state = 0;
        soundDisabled = false;
        playerName = null;
        serverInfo = null;
    }
}
