package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

/* The server list and the download of the big image set.
   The list is a setting shipped beside the classes: /servers.txt, one "name:host:port" a line.
   As a screen it lets the player pick a server, and shows the progress while the big images come in. */
public final class DownloadState extends BaseScreen implements Screen {
    public static String[] servers;
    public static int[] ports;
    // server names, shown on the list and in the corner of the login screen
    public static String[] notices;
    public static int index;
    // the big image set is in place (up to date, or the download finished)
    public static boolean loaded;
    public static boolean downloading;
    // no download is under way or the last one finished (a download clears it until it completes)
    public static boolean finished;
    public static int total;
    public static int received;
    public static int percent;
    // the player picked the server on this list: a lost connection brings the list back
    public static boolean idle;
    // where the server keeps the big image set (message -60)
    public String path;
    private int selected;
    // opened before the data came in: the list follows once it is in
    private boolean waiting;
    private Button selectButton;
    private Button backButton;

    static {
        Static.regClass(58);
        cinitclone();
    }

    public DownloadState() {
        this.selectButton = new Button(Strings.selectLabel(), this, 1, null);
        this.backButton = new Button(Strings.backLabel(), this, 2, null);
    }

    /**
     * Blank lines, lines starting with '#', lines without exactly three ':'-separated parts and
     * lines with a non-numeric port are skipped. A host that itself contains ':' is therefore
     * skipped. Any read error keeps the lines parsed before it.
     */
    public static void init() {
        Vector names = new Vector();
        Vector hosts = new Vector();
        Vector portList = new Vector();
        try {
            InputStream in = EffectResource.openResource("/servers.txt");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            String[] lines = MathUtil.splitString(new String(out.toByteArray(), "UTF-8"), "\n", 0);
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i].trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = MathUtil.splitString(line, ":", 0);
                if (parts.length != 3) {
                    continue;
                }
                int port;
                try {
                    port = Integer.parseInt(parts[2].trim());
                } catch (NumberFormatException nfe) {
                    continue;
                }
                names.addElement(parts[0].trim());
                hosts.addElement(parts[1].trim());
                portList.addElement(new Integer(port));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three arrays run in parallel: the same index gives the host, the port and the shown
        // name.
        servers = new String[hosts.size()];
        ports = new int[hosts.size()];
        notices = new String[hosts.size()];
        for (int i = 0; i < servers.length; i++) {
            servers[i] = (String) hosts.elementAt(i);
            ports[i] = ((Integer) portList.elementAt(i)).intValue();
            notices[i] = (String) names.elementAt(i);
        }
        if (servers.length == 0) {
            GameCanvas.showMessage("Kh\u00f4ng c\u00f3 m\u00e1y ch\u1ee7 n\u00e0o trong /servers.txt");
        } else if (EffectResource.readFirstByte("svselect") >= servers.length) {
            // the saved choice points past a shorter list: back to the first server
            EffectResource.saveByte("svselect", 0);
        }
    }

    // the server list
    public final void show() {
        this.waiting = false;
        // The list opens on the last picked server.
        this.selected = index;
        this.centerButton = this.selectButton;
        this.rightButton = this.backButton;
        this.enter();
    }

    // asked for the list before the data came in: wait for it here
    public final void load() {
        // While waiting, there is no select button, only back. connectServer() is what brings the
        // data that ends the wait.
        this.waiting = true;
        this.centerButton = null;
        this.rightButton = this.backButton;
        this.enter();
        LoginScreen.connectServer();
    }

    public final void startDownload() {
        // The counters restart from zero on every start, including a restart by resumeDownload().
        downloading = true;
        finished = false;
        total = 0;
        received = 0;
        percent = 0;
        // If the list was asked for, the back button stays; otherwise the screen has no buttons
        // during the download.
        if (!this.waiting) {
            this.centerButton = null;
            this.rightButton = null;
        }
        this.enter();
        // This is sent on every start and every restart.
        ServerCommands.getInstance().sendDeclineAll();
    }

    // the data is in: on to the list if it was asked for, else from the start (splash or this screen) to the login screen
    public final void complete() {
        // downloading is cleared here, but finished is left as it is.
        downloading = false;
        if (this.waiting) {
            this.show();
        } else if (GameCanvas.currentScene == GameCanvas.hud || this.isActive()) {
            LoginScreen.getInstance().enter();
        }
    }

    // the connection is open (again): a download cut off by a lost connection starts over
    public final void resumeDownload() {
        if (downloading) {
            this.startDownload();
        }
    }

    /**
     * The choice is saved and host and port are set before the old session is closed and the new
     * connection is made.
     */
    private void select(int i) {
        index = i;
        idle = true;
        EffectResource.saveByte("svselect", index);
        MyMidlet.host = servers[index];
        MyMidlet.port = ports[index];
        LoginScreen.noticeText = notices[index];
        Profile.getInstance().close();
        LoginScreen.connectServer();
        LoginScreen.getInstance().enter();
    }

    public final void handleAction(int id, Object data) {
        // Command 1 picks the highlighted row; command 2 leaves the list for the login screen.
        if (id == 1) {
            this.select(this.selected);
        }
        if (id == 2) {
            this.waiting = false;
            LoginScreen.getInstance().enter();
        }
    }

    private int rowY(int i) {
        // Rows are 20 high on a 22 step, which leaves a 2 px gap. Example: row 3 starts at y 106.
        return 40 + i * 22;
    }

    public final void handleInput() {
        // Keys and taps act only while the list itself is shown. Up on the first row wraps to the
        // last, and down on the last wraps to the first.
        if (!this.waiting && !downloading && servers != null && servers.length > 0) {
            if (GameCanvas.keyPressedState[2]) {
                GameCanvas.keyPressedState[2] = false;
                this.selected = this.selected > 0 ? this.selected - 1 : servers.length - 1;
            }
            if (GameCanvas.keyPressedState[8]) {
                GameCanvas.keyPressedState[8] = false;
                this.selected = this.selected < servers.length - 1 ? this.selected + 1 : 0;
            }
            for (int i = 0; i < servers.length; i++) {
                if (GameCanvas.pointerReleased && GameCanvas.isPointerInsideAlt(20, this.rowY(i), screenWidth - 40, 20)) {
                    // The release is consumed so the base screen does not handle it as well; a tap
                    // picks and connects at once.
                    GameCanvas.pointerReleased = false;
                    this.selected = i;
                    this.select(i);
                    return;
                }
            }
        }
        super.handleInput();
    }

    public final void renderScreen(ScaledGraphics g) {
        // The origin and clip are reset so the background covers the whole screen.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x1a3c5a);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (this.waiting || downloading) {
            Fonts.normal.drawText(g, "\u0110ang t\u1ea3i d\u1eef li\u1ec7u", screenWidth / 2, screenHeight / 2 - 40, 2);
            if (downloading) {
                g.setColor(0xffffff);
                g.fillRect(20, screenHeight / 2 - 10, screenWidth - 40, 10);
                g.setColor(0x2e8b57);
                // The bar's inner width is scaled by percent. Example: a 240-wide screen at 50%
                // fills 99 of 198 px.
                g.fillRect(21, screenHeight / 2 - 9, (screenWidth - 42) * percent / 100, 8);
                Fonts.normal.drawText(g, new StringBuffer().append(percent).append("%").toString(), screenWidth / 2, screenHeight / 2 + 10, 2);
            } else {
                GameCanvas.drawBusyIndicator(screenWidth / 2, screenHeight / 2, g);
            }
        } else {
            Fonts.normal.drawText(g, "Ch\u1ecdn m\u00e1y ch\u1ee7", screenWidth / 2, 15, 2);
            for (int i = 0; servers != null && i < servers.length; i++) {
                g.setColor(i == this.selected ? 0xffba51 : 0xb1dff2);
                g.fillRect(20, this.rowY(i), screenWidth - 40, 20);
                Fonts.normal.drawText(g, notices[i], screenWidth / 2, this.rowY(i) + 4, 2);
            }
        }
        super.renderScreen(g);
    }

    public static void cinitclone() {
        // At start finished is true, while clears() sets it to false.
        index = 0;
        finished = true;
    }

    public static void clears() {
        servers = null;
        ports = null;
        notices = null;
        index = 0;
        loaded = false;
        downloading = false;
        finished = false;
        total = 0;
        received = 0;
        percent = 0;
        idle = false;
    }
}
