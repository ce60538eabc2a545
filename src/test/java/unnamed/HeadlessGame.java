package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;
import server.Client;
import server.GameServer;

/* Test support (not part of the program): runs the client in the test JVM, headless, against the server
   stand-in started in the same JVM.

   boot()   MicroEmulator's device without a window (240x320 touch screen, record store in memory, the MIDlet
            registered as the current one so that Image.createImage and RecordStore work), then the game objects
            the way MyMidlet.startApp makes them (GameCanvas, the network wiring, the canvas shown, its frame
            loop running) and the splash's first frame (GameCanvas.initGameObjects). Once per JVM.
   start()  a first start of the program against a new GameServer on a free port: what a previous test left open
            is closed (waiting notice, list, popup, menu strip), its session too, the record store emptied (what
            "Xóa dữ liệu" on the login menu does), a new login screen shown and connected; returns once the data
            sync is over (the client sent -37).
   Input goes in as the device delivers it (key, tap: MicroEmulator's DisplayAccess -> GameCanvas) or as the
   phone's TextBox hands text over (type). Waiting polls a condition until it holds or TIMEOUT passes; it calls
   nothing of the program. The game's state is static: one JVM holds one client. */
public final class HeadlessGame {
    /**
     * Applies to each wait: every await fails after 10 s.
     */
    public static final long TIMEOUT = 10000L;

    /* device key codes as GameCanvas.keyPressed reads them */
    public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_FIRE = -5,
            KEY_SOFT_LEFT = -6, KEY_SOFT_RIGHT = -7;

    /* rows of the main menu's first column (MenuScreen's private MENU_* numbers) */
    public static final int ROW_BATTLE = 0, ROW_PLAYER = 1, ROW_RANKING = 2, ROW_FORUM = 3, ROW_ACCOUNT = 4;

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Stays null until boot() has run. boot and stop read it to tell whether the device is up.
     */
    private static MyMidlet midlet;
    private static GameServer server;

    private HeadlessGame() {
    }

    public static synchronized void boot() throws Exception {
        // A second call returns at once, since the game's statics allow one client per JVM.
        if (midlet != null) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            // Resources are read from the test class path.
            public InputStream getResourceAsStream(String name) {
                return HeadlessGame.class.getResourceAsStream(name);
            }

            // No URL is ever opened.
            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common emulator = new Common(context);
        // "--rms memory" keeps records only in memory, so a new JVM starts with none.
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320"));
        emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        midlet = new MyMidlet();
        // Must come before new GameCanvas(), because the canvas's images and record store need the
        // current MIDlet.
        MIDletBridge.setCurrentMIDlet(midlet);
        // as MyMidlet.startApp
        new GameCanvas();
        NetworkController.setSessionHandler(GameActionHandler.getInstance());
        ServerCommands.getInstance().setConnection(Profile.getInstance());
        Profile.getInstance().session = NetworkController.getInstance();
        GameScreen.show(midlet);
        // the splash's first frame; start() takes the place of its server choice (/servers.txt is out of reach of
        // EffectResource.openResource outside the emulator's class loader)
        GameCanvas.initGameObjects();
        GameCanvas.downloadState.enter();
        // frames() and every await on screen state depend on this loop advancing frameCounter.
        new Thread(GameCanvas.instance).start();
    }

    public static synchronized GameServer start() throws Exception {
        boot();
        // a request the last test left unanswered keeps the waiting notice up, and the keys wait under it
        Notice.hide();
        // The dialog is closed with keys while the old session and the frame loop still run.
        closeTheDialog();
        Profile.getInstance().close();
        Profile.getInstance().reset();
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the system pick a free port; getPort() gives the one taken.
        server = new GameServer(0);
        server.start();
        // Runs after the session has closed, since closing it can bring up what closeOverlays
        // removes.
        closeOverlays();
        // the main menu opens on its first column and the inbox is empty, as in a fresh program (the game keeps
        // both in statics: MenuScreen.currentMenu, GameCanvas.mainDialog)
        MenuScreen.currentMenu = 0;
        GameCanvas.mainDialog.inventory.removeAllElements();
        GameCanvas.mainDialog.unreadCount = 0;
        // Emptied before connectAndSync builds the login screen, which would otherwise find the
        // saved account of the previous test.
        EffectResource.deleteAllRecords();
        // what DownloadState.init() and the splash make of a /servers.txt holding this server ("Local:localhost:port")
        DownloadState.servers = new String[] { "localhost" };
        DownloadState.ports = new int[] { server.getPort() };
        DownloadState.notices = new String[] { "Local" };
        DownloadState.index = 0;
        MyMidlet.host = "localhost";
        MyMidlet.port = server.getPort();
        LoginScreen.noticeText = "Local";
        connectAndSync();
        return server;
    }

    /* the next start of the program against the same server: the session closes, the record store stays
       (saved account, synced data), a new login screen reads it and connects; returns once synced again */
    public static synchronized void restart() throws Exception {
        Notice.hide();
        closeTheDialog();
        Profile.getInstance().close();
        Profile.getInstance().reset();
        // synced() accepts any connection's flag, so an old connection still listed would end the
        // sync wait at once. Any other open connection keeps this wait from ending.
        await("the server to drop the old connection", new Condition() {
            public boolean holds() {
                return server.connections().isEmpty();
            }
        });
        closeOverlays();
        connectAndSync();
    }

    /* what a previous test may have left over the scene: popup, menu strip, the main dialog (GameMenu) and its
       sub-dialog, the message ticker; with one of them open, taps would go to it instead of the login screen
       (closeTheDialog has closed the main dialog as the user does; what the closed session brought up goes here) */
    private static void closeOverlays() {
        GameCanvas.closePopup();
        GameCanvas.menuPanel.active = false;
        GameCanvas.mainDialog.active2 = false;
        GameCanvas.subDialog = null;
        MessageDialog.current = null;
    }

    /* as the program starts: a new login screen (it reads the record store), a waiting screen until the
       server's first message (-60) brings the login screen up (DownloadState.complete), the data sync, -37 */
    private static void connectAndSync() throws Exception {
        // Dropped so that the next getInstance builds a screen that reads the record store anew.
        LoginScreen.instance = null;
        GameCanvas.downloadState.enter();
        LoginScreen.connectServer();
        await("the login screen and the data sync (-37 at the server)", new Condition() {
            public boolean holds() {
                return isCurrent(LoginScreen.instance) && synced();
            }
        });
        // the frame that sends -37 is not the one that sets the login screen's buttons
        frames(3);
    }

    public static GameServer server() {
        return server;
    }

    /* closes the session and stops the server (the device stays up for the next start()) */
    public static synchronized void stop() {
        // Profile is only used once boot() has run.
        if (midlet != null) {
            Profile.getInstance().close();
        }
        if (server != null) {
            server.stop();
            // Set to null so synced() is false and the next start() has nothing to stop.
            server = null;
        }
    }

    /* a connection of the current server has told it the data is in place (-37) */
    public static boolean synced() {
        if (server == null) {
            return false;
        }
        List<Client> open = server.connections();
        for (int i = 0; i < open.size(); i++) {
            if (open.get(i).synced) {
                return true;
            }
        }
        return false;
    }

    public static boolean waitUntil(Condition condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked first, then every 20 ms. A timeout returns false without
        // failing, and an exception from holds() ends the wait.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /* waits until the condition holds; fails the test (AssertionError naming `what`) after TIMEOUT */
    public static void await(String what, Condition condition) throws Exception {
        if (!waitUntil(condition, TIMEOUT)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /* waits for `frames` frames of the canvas's own loop (for effects that need the screens to update) */
    public static void frames(int frames) throws Exception {
        // The target is fixed at the call, and >= lets the loop overshoot it. The wait fails if
        // the loop stalls for TIMEOUT.
        final int target = GameCanvas.frameCounter + frames;
        await(frames + " frames", new Condition() {
            public boolean holds() {
                return GameCanvas.frameCounter >= target;
            }
        });
    }

    public static boolean isCurrent(Object scene) {
        return GameCanvas.currentScene == scene;
    }

    /* --- input, as the device delivers it --- */

    /* the device's display, as MicroEmulator hands input to it (keys held down: keyPressed ... keyReleased) */
    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /* presses and releases a device key (KEY_* or a character code) */
    public static void key(int keyCode) throws Exception {
        // Held for two frames so the frame loop sees the key down. Nothing waits after the
        // release.
        display().keyPressed(keyCode);
        frames(2);
        display().keyReleased(keyCode);
    }

    /* a finger on the screen at (x, y) (logical pixels), held for a few frames, then lifted */
    public static void tap(int x, int y) throws Exception {
        // Converts logical to device pixels: with scale 2, (100, 50) is pressed at (200, 100).
        int s = ScaledGraphics.scale;
        display().pointerPressed(x * s, y * s);
        frames(3);
        display().pointerReleased(x * s, y * s);
        frames(2);
    }

    /* taps an on-screen button (one placed at posX/posY, as the touch layouts place them) */
    public static void tap(Button button) throws Exception {
        // Presses 10 px right of and 8 px below the button's corner.
        tap(button.posX + 10, button.posY + 8);
    }

    /* text entered in the phone's TextBox for this field and confirmed with OK (InfoPanel.setInput) */
    public static void type(InfoPanel field, String text) {
        field.setInput(text);
    }

    /* picks the item labelled `label` in the open menu strip (GameCanvas.menuPanel): right key to it, fire */
    public static void choose(String label) throws Exception {
        final ScrollMenu menu = GameCanvas.menuPanel;
        await("the menu strip", new Condition() {
            public boolean holds() {
                return menu.active && menu.items != null
                        && ScrollMenu.itemPositions[ScrollMenu.itemPositions.length - 1] <= menu.startY;
            }
        });
        int index = -1;
        // There is no break, so with two equal labels the last one is picked.
        for (int i = 0; i < menu.items.size(); i++) {
            if (label.equals(((Button) menu.items.elementAt(i)).label)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new AssertionError("no item \"" + label + "\" in the menu");
        }
        // One right key at a time, each waiting for the selection to move, so a key the loop has
        // not handled yet is not counted twice.
        while (menu.selected != index) {
            final int before = menu.selected;
            key(KEY_RIGHT);
            await("the menu selection to move", new Condition() {
                public boolean holds() {
                    return menu.selected != before;
                }
            });
        }
        key(KEY_FIRE);
    }

    /* the main menu's list (its columns' labels: labels[level][row]) */
    public static LevelMenu menuList() throws Exception {
        return (LevelMenu) get(MenuScreen.instance, "listWidget");
    }

    /* column `level` of the main menu's list is open */
    public static boolean isMenuColumnOpen(int level) throws Exception {
        return menuList().labels[level] != null;
    }

    /* taps row `row` of column `level` of the main menu's list (column 0: ROW_BATTLE ... ROW_ACCOUNT), once the
       columns stand still */
    public static void tapMenuRow(int level, int row) throws Exception {
        LevelMenu list = menuList();
        Field itemX = LevelMenu.class.getDeclaredField("itemX");
        itemX.setAccessible(true);
        Field itemW = LevelMenu.class.getDeclaredField("itemW");
        itemW.setAccessible(true);
        Field drawOffset = LevelMenu.class.getDeclaredField("drawOffset");
        drawOffset.setAccessible(true);
        // the columns slide (the offset eases towards its target): tap once they stand still
        int offset;
        do {
            // drawOffset is static (read with a null owner). It counts as still when unchanged
            // across three frames.
            offset = drawOffset.getInt(null);
            frames(3);
        } while (offset != drawOffset.getInt(null));
        // the middle of the column's part on screen; a press left of the first column's place (x < itemX[0])
        // counts as a tap outside the list, which folds the list up
        int[] xs = (int[]) itemX.get(list);
        int left = Math.max(xs[level] - offset, xs[0]);
        int right = Math.min(xs[level] - offset + ((int[]) itemW.get(list))[level], GameCanvas.screenWidth - 1);
        // With xs[level] 100, offset 60, width 80, xs[0] 0 and a 240-wide screen: left 40, right
        // 120, x 80.
        int x = (left + right) / 2;
        // Rows are 26 px high, starting 10 px under itemY, and the tap lands 12 px into the row:
        // row 2 is at itemY + 74.
        tap(x, list.itemY[level] + 10 + row * 26 + 12);
    }

    /* Nhân vật / Đấu trường / ... (`category`, a ROW_* of column 0) unless its column is open already, then
       row `row` of that column */
    public static void openFromMenu(final int category, int row) throws Exception {
        final Field current = MenuScreen.class.getDeclaredField("currentCategory");
        current.setAccessible(true);
        // The category is tapped only when column 1 is not already showing it. The await then
        // holds either way.
        if (!isMenuColumnOpen(1) || current.getInt(null) != category) {
            tapMenuRow(0, category);
        }
        await("the menu's second column", new Condition() {
            public boolean holds() throws Exception {
                return isMenuColumnOpen(1) && current.getInt(null) == category;
            }
        });
        tapMenuRow(1, row);
    }

    /* --- the phone's TextBox and the prompt (ChatPrompt) --- */

    private static Displayable shownBox;

    /* text typed into the phone's TextBox now on screen (a new one, not the last one answered), then its OK */
    public static void textBoxOk(String text) throws Exception {
        await("the phone's text box", new Condition() {
            public boolean holds() {
                // shownBox keeps a box that is still current from the last answer from being
                // filled twice.
                return display().getCurrent() instanceof TextBox && display().getCurrent() != shownBox;
            }
        });
        TextBox box = (TextBox) display().getCurrent();
        shownBox = box;
        box.setString(text);
        // getCommands is not public, so it is reached by reflection. The first OK command is fired
        // as the phone would fire it.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getCommandType() == Command.OK) {
                display().commandAction(c, box);
                return;
            }
        }
        throw new AssertionError("no OK command on the TextBox");
    }

    /* answers the prompt on screen (GameCanvas.chatPrompt) and taps its OK. Where the prompt opens the phone's
       TextBox at once (a touch screen), the text goes in there and its OK brings the canvas back; else it is
       typed into the prompt's field */
    public static void answerPrompt(String text) throws Exception {
        await("a prompt", new Condition() {
            public boolean holds() {
                return GameCanvas.activePopup == GameCanvas.chatPrompt;
            }
        });
        final ChatPrompt prompt = GameCanvas.chatPrompt;
        // the prompt and its TextBox come up in the same step of the program
        frames(2);
        if (display().getCurrent() instanceof TextBox) {
            textBoxOk(text);
            await("the canvas", new Condition() {
                public boolean holds() {
                    return display().getCurrent() == GameCanvas.instance;
                }
            });
            frames(3);
        } else {
            type(prompt.input, text);
        }
        // slot2 is the prompt's OK in both branches.
        tap(prompt.slot2);
        await("the prompt to go", new Condition() {
            public boolean holds() {
                return GameCanvas.activePopup != prompt;
            }
        });
    }

    /* --- the main dialog (GameCanvas.mainDialog, GameMenu): its list, the action strip of the open row --- */

    /* a private field of one of the program's objects (read as the program reads it) */
    public static Object get(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class. A field declared in a superclass
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static int dialogInt(String name) throws Exception {
        return ((Integer) get(GameCanvas.mainDialog, name)).intValue();
    }

    /* the y of the middle of row `row` of the list, as it is scrolled */
    public static int rowY(int row) throws Exception {
        int rowHeight = dialogInt("rowHeight");
        // With originY 40, rowHeight 30, row 2 and no scroll, this gives 40 + 60 + 15 = 115.
        return dialogInt("originY") + row * rowHeight + rowHeight / 2 - GameCanvas.mainDialog.scrollOffset;
    }

    /* a tap on the list at (x, y); an open row closes first (a tap on the panel below the rows does that) */
    public static void tapList(int x, int y) throws Exception {
        GameMenu menu = GameCanvas.mainDialog;
        // closing marks an open row. Row itemCount + 1 lies below the last row.
        if (menu.closing) {
            tap(x, rowY(menu.itemCount + 1));
            frames(3);
        }
        tap(x, y);
        frames(5);
    }

    /* a tap on row `row` of the list */
    public static void tapListRow(int row) throws Exception {
        tapList(GameCanvas.mainDialog.clipWidth / 2, rowY(row));
    }

    /* the place of the button with this label on the open row's action strip, -1 when it is not there */
    public static int indexOfActionButton(String label) throws Exception {
        ObjectList buttons = (ObjectList) get(GameCanvas.mainDialog, "actionButtons");
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            if (label.equals(((Button) buttons.elementAt(i)).label)) {
                return i;
            }
        }
        return -1;
    }

    /* taps the button with this label on the open row's action strip, once the strip is out */
    public static void tapActionButton(final String label) throws Exception {
        final GameMenu menu = GameCanvas.mainDialog;
        await("the button " + label, new Condition() {
            public boolean holds() throws Exception {
                // The strip's y is read from arrowX and the spacing from arrowY. arrowX > 0 means
                // the strip has a place.
                return menu.closing && dialogInt("arrowX") > 0 && indexOfActionButton(label) >= 0;
            }
        });
        // Ten frames let the strip finish moving before its place is read.
        frames(10);
        int gap = dialogInt("arrowY");
        int y = dialogInt("arrowX") - menu.scrollOffset + 12;
        // Buttons are 42 wide with gap between them. With gap 4, button 1's centre is leftInset +
        // 71.
        tap(menu.leftInset + gap + indexOfActionButton(label) * (gap + 42) + 21, y);
        frames(3);
    }

    /* closes the main dialog as the user does: the right soft key (an open row or picker first, then the list) */
    public static void closeTheDialog() throws Exception {
        GameCanvas.closePopup();
        GameCanvas.menuPanel.active = false;
        // At most three soft keys (row or picker, then the list), each given 2 s. A dialog still
        // open afterwards is not an error here.
        for (int i = 0; i < 3 && GameCanvas.mainDialog.active2; i++) {
            key(KEY_SOFT_RIGHT);
            waitUntil(new Condition() {
                public boolean holds() {
                    return !GameCanvas.mainDialog.active2;
                }
            }, 2000);
        }
    }

    /* --- what is on screen --- */

    /* the text of the message box when it is the popup on screen, else null */
    public static String popupText() throws Exception {
        if (GameCanvas.activePopup == null || GameCanvas.activePopup != GameCanvas.messageBox) {
            return null;
        }
        Field lines = MessageBox2.class.getDeclaredField("lines");
        lines.setAccessible(true);
        String[] text = (String[]) lines.get(GameCanvas.messageBox);
        StringBuffer joined = new StringBuffer();
        // Lines are joined with single spaces, so awaitPopup finds a part across a line break only
        // where the text wrapped at a space.
        for (int i = 0; text != null && i < text.length; i++) {
            joined.append(i > 0 ? " " : "").append(text[i]);
        }
        return joined.toString();
    }

    /* waits until the message box shows a text containing `part` */
    public static void awaitPopup(final String part) throws Exception {
        await("a message containing \"" + part + "\"", new Condition() {
            public boolean holds() throws Exception {
                String text = popupText();
                return text != null && text.indexOf(part) >= 0;
            }
        });
    }

    /* --- the login screen, as a user fills it in --- */

    /* types user and password on the login screen and taps "Đăng nhập" */
    public static void logIn(String user, String password) throws Exception {
        final LoginScreen login = LoginScreen.getInstance();
        await("the login screen", new Condition() {
            public boolean holds() {
                // The center button is set some frames after the sync, and a popup on screen would
                // take the taps.
                return isCurrent(login) && GameCanvas.activePopup == null && login.centerButton != null;
            }
        });
        type(login.userField, user);
        type(login.passField, password);
        tap(login.centerButton);
    }

    /* logs in and waits for the main menu */
    public static void logInToMenu(String user, String password) throws Exception {
        logIn(user, password);
        await("the main menu", new Condition() {
            public boolean holds() {
                return MenuScreen.instance != null && isCurrent(MenuScreen.instance);
            }
        });
    }
}
