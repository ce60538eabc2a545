package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import game.selnoVo.GameCanvas;
import lib.Connector;

public final class GameUtil {
    public static int state;
    public static int score;
    public static int speed;
    public static int maxHealth;
    public static int timer;
    public static int coins;
    public static boolean paused;
    public static int frameCount;
    public static int difficulty;
    public static boolean soundOn;
    public static String playerName;

    static {
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        state = 1;
        score = 2;
        speed = 3;
        maxHealth = 5;
        timer = 6;
        coins = 7;
        paused = false;
        frameCount = 0;
        difficulty = 1;
    }

    public static void updateState() {
        if (GameCanvas.currentScene == GameCanvas.soundManager) {
            GameState.progress = 0;
            return;
        }
        GameCanvas.showPopup(
            Strings.getConfirmText(),
            new MenuItem("", MessageType.type, 2000, null)
        );
    }

    public static void pauseGame() {
        GameCanvas.soundManager.pause();
    }

    public static void resumeGame() {
        MathUtil.init();
        if (GameCanvas.currentScene != GameCanvas.soundManager) {
            GameCanvas.showPopup(
                Strings.getResumeText(),
                new MenuItem("", MessageType.type, 2001, null)
            );
        }
        if (Toast.visible) {
            Toast.hide();
        }
        if (GameCanvas.mapPanel.visible) {
            GameCanvas.mapPanel.close();
        }
    }

    public static void showMessage(String text) {
        GameCanvas.showPopup(
            text,
            new MenuItem(Strings.getMessageText(), MessageType.type, 5000, null)
        );
    }

    public static void stopMusic() {
        if (TrainingScreen.mapLayer != null) {
            WorldMap.updateLands();
        }
    }

    public static void notifyLock() {
        try {
            synchronized (ServerMessageHandler.lock) {
                ServerMessageHandler.lock.notify();
            }
        } catch (Exception ex) {
            Exception e = ex;
            e.printStackTrace();
        }
    }

    public static void notifyAllLocks() {
        try {
            synchronized (ServerMessageHandler.lock) {
                ServerMessageHandler.lock.notifyAll();
            }
        } catch (Exception ex) {
            Exception e = ex;
            e.printStackTrace();
        }
    }

    public static void waitLock() {
        synchronized (ServerMessageHandler.lock) {
            try {
                ServerMessageHandler.lock.wait();
            } catch (InterruptedException ex) {
                InterruptedException e = ex;
                e.printStackTrace();
            }
        }
    }

    public static String fetchUrl(String url) {
        try {
            HttpConnection con = (HttpConnection) Connector.open(url);
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", "//text plain");
            con.setRequestProperty("Connection", "close");
            if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            int len;
            String data = "";
            InputStream is = ((InputConnection) con).openInputStream();
            if ((len = (int) ((ContentConnection) con).getLength()) != -1) {
                byte[] raw = new byte[len];
                is.read(raw);
                data = new String(raw, "UTF-8");
            }
            return data;
        } catch (IOException ex) {
            return null;
        }
    }

    public static String fetchContent(String path) {
        try {
            HttpConnection con = (HttpConnection) Connector.open(path);
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", "//text plain");
            con.setRequestProperty("Connection", "close");
            if (con.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            int len;
            String data = "";
            InputStream is = ((InputConnection) con).openInputStream();
            if ((len = (int) ((ContentConnection) con).getLength()) != -1) {
                byte[] raw = new byte[len];
                is.read(raw);
                data = new String(raw, "UTF-8");
            }
            return data;
        } catch (IOException ex) {
            return null;
        }
    }

    public static String getImei() {
        String imei = "";
        try {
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
        state = 0;
        score = 0;
        speed = 0;
        maxHealth = 0;
        timer = 0;
        coins = 0;
        paused = false;
        frameCount = 0;
        difficulty = 0;
        soundOn = false;
        playerName = null;
    }
}
