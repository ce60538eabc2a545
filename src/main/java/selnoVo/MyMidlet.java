package selnoVo;

import javax.microedition.midlet.MIDlet;

import unnamed.Boss;
import unnamed.GameActionHandler;
import unnamed.GameScreen;
import unnamed.NetworkController;
import unnamed.Profile;
import unnamed.Screen;
import unnamed.ServerCommands;
import unnamed.Static;

/* The MIDlet the host starts: creates the game canvas, shows it and runs its frame loop.
   Also the target of the buttons that report how a premium SMS went (1000 sent, 1001 failed). */
public final class MyMidlet extends MIDlet implements Screen {
    public static MyMidlet instance;
    // server chosen on the server list (DownloadState), used by LoginScreen.connectServer()
    public static String host;
    public static int port;
    // the own player, filled by the login answer
    public static Boss player;
    // the forced training is behind the player: set by the login answer, then by winning the training match
    public static boolean trainingDone;
    // client kind sent in the version packet: 1 = Java (MIDP) client
    public static byte clientType;
    // top-up provider the server assigned (message -26)
    public static byte provider;

    static {
        Static.regClass(31);
        cinitclone();
    }

    public MyMidlet() {
        instance = this;
    }

    protected final void startApp() {
        if (GameCanvas.instance == null) {
            new GameCanvas();
            // network session: requests go out through Profile, Profile hands what comes in to NetworkController
            NetworkController.setSessionHandler(GameActionHandler.getInstance());
            ServerCommands.getInstance().setConnection(Profile.getInstance());
            Profile.getInstance().session = NetworkController.getInstance();
            GameScreen.show(this);
            new Thread(GameCanvas.instance).start();
        } else {
            GameScreen.show(this);
        }
    }

    protected final void pauseApp() {
        GameCanvas.resetKeyHeld();
    }

    protected final void destroyApp(boolean unconditional) {
        GameScreen.clears();
        Profile.getInstance().close();
    }

    public static void exitGame() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public final void handleAction(int id, Object data) {
        if (id == 1000) {
            GameCanvas.showMessage("\u0110\u00e3 g\u1eedi tin nh\u1eafn");
        }
        if (id == 1001) {
            GameCanvas.showMessage("G\u1eedi tin nh\u1eafn kh\u00f4ng th\u00e0nh c\u00f4ng");
        }
    }

    public static void cinitclone() {
        clientType = 1;
    }

    public static void clears() {
        instance = null;
        host = null;
        port = 0;
        player = null;
        trainingDone = false;
        clientType = 0;
        provider = 0;
    }
}
