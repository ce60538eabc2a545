/*
 * Runs a step-by-step training tutorial in which frame is the current step. Each tick, update()
 * polls the player, the keys, the pointer and open popups to decide when a step's goals are met,
 * then calls handleAction(1000) to advance. Button callbacks from popups also reach handleAction,
 * which shows the next step's text. draw() paints a hand pointer at hintX/hintY, which update()
 * positions for each step. Action 1003 ends the tutorial and stores 1 under "trainarm3", so later
 * instances start with active set and both update() and draw() do nothing.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import javax.microedition.lcdui.Image;

public final class Painter implements Screen {

    /**
     * Hand picture drawn beside the focus ring by draw(); loaded in cinitclone().
     */
    private static Image hintImage;

    /**
     * Step texts used when GameCanvas.hasPointer is true, indexed by frame.
     */
    private static String[] hintsPrimary;

    /**
     * Step texts for devices without a pointer; only entries 3, 4 and 7 differ from hintsPrimary.
     */
    private static String[] hintsAlternate;

    /**
     * Per-step flag. Nonzero makes handleAction(1000) show the step's text on entry and lets
     * draw() paint the pointer. Steps 0, 2 and 5 are zero, so update() shows their text itself.
     */
    private static int[] stepNeedsHint;

    /**
     * Current step: starts at 0 and becomes -1 once action 1003 ends the tutorial.
     */
    public int frame;

    /**
     * When true the tutorial is skipped: update() and draw() return at once.
     */
    public boolean active;

    /**
     * Set once a step's own input is done; update() then only polls the condition that ends that
     * step (frames 4, 5 and 7).
     */
    private boolean waiting;

    private int timer;

    /**
     * Two sub-goals of the current step, both cleared on every advance; stepDone[1] being true
     * also hides the pointer.
     */
    private boolean[] stepDone = new boolean[2];

    /**
     * Pointer position before the graphics origin is added; (0, 0) together with hintY means no
     * pointer is drawn.
     */
    private int hintX;

    private int hintY;

    /**
     * Shared flag that frames 4 and 7 clear when they start waiting and then poll; this class only
     * ever sets it false.
     */
    public static boolean repaint;

    static {
        Static.regClass(18);
        cinitclone();
    }

    /**
     * frame starts at 0, so a fresh tutorial begins with the welcome text shown by update()'s
     * default case.
     */
    public Painter() {
        this.frame = 0;
        if (MyMidlet.trainingDone) {
            active = true;
        } else {
            // -1 leaves the tutorial running, and 1 (written by action 1003) turns it off. Any
            // other value leaves active at its default false, so the tutorial runs.
            int status = EffectResource.readFirstByte("trainarm3");
            if (status == -1) {
                active = false;
            }
            if (status == 1) {
                active = true;
            }
        }

    }

    /**
     * Called every tick; each branch either advances through handleAction(1000) or leaves the step
     * for a later tick.
     */
    public final void update() {
        if (active) {
            return;
        }
        if (frame == -1) {
            return;
        }
        timer++;
        if (timer > 5) {
            timer = 0;
        }
        // While waiting, only the end condition is checked and the step logic below is skipped.
        if (waiting) {
            switch (frame) {
                case 4:
                case 7:
                    if (repaint) {
                        waiting = false;
                        this.handleAction(1000, null);
                    }
                    break;
                case 5:
                    // Step 5 ends once the current player has taken damage, i.e. hp is below
                    // maxHp.
                    if (PlayerManager.getCurrentPlayer().hp < PlayerManager.getCurrentPlayer().maxHp) {
                        waiting = false;
                        this.handleAction(1000, null);
                    }
                    break;
            }
            return;
        }
        switch (frame) {
            case 6:
                if (GameCanvas.hasPointer) {
                    hintX = 13;
                    hintY = 9;
                } else {
                    hintX = 13;
                    hintY = GameCanvas.screenHeight - 9;
                }
                // Step 6 needs the main dialog opened (stepDone[0]) and then closed again before
                // it advances.
                if (GameCanvas.mainDialog.active2) {
                    stepDone[0] = true;
                }
                if (stepDone[0] && !GameCanvas.mainDialog.active2) {
                    this.handleAction(1000, null);
                    return;
                }
                break;
            case 7:
                if (GameCanvas.hasPointer) {
                    hintX = 0;
                    hintY = 0;
                } else if (GameCanvas.menuPanel.active) {
                    hintX = 0;
                    hintY = 0;
                } else {
                    hintX = GameCanvas.screenWidth - 12;
                    hintY = GameCanvas.screenHeight - 12;
                }
                // In camera mode 0 or 9 the pointer is removed, player input is blocked and the
                // step waits for repaint to turn true.
                if (Camera.mode == 0 || Camera.mode == 9) {
                    hintX = 0;
                    hintY = 0;
                    waiting = true;
                    repaint = false;
                    PlayerManager.getCurrentPlayer().inputEnabled = false;
                    return;
                }
                break;
            case 9:
                if (GameCanvas.hasPointer) {
                    hintX = GameCanvas.screenWidth - 10;
                    hintY = 60;
                } else {
                    hintX = GameCanvas.screenWidth - 10;
                    hintY = 25;
                }
                // Last step: once nothing else is shown, offers the closing message whose OK
                // button sends 1003 and ends the tutorial.
                if (GameCanvas.activePopup == null) {
                    GameCanvas.showMessage("Hãy tiêu diệt kẻ thù để vượt qua nhiệm vụ đầu tiên nhé...", new Button(Strings.okLabel(), (Screen) this, 1003, null));
                    return;
                }
                break;
            case 8:
                if (GameCanvas.hasPointer) {
                    hintX = GameCanvas.screenWidth - 10;
                    hintY = 60;
                } else {
                    hintX = GameCanvas.screenWidth - 10;
                    hintY = 25;
                }
                // Advances as soon as the entry text is dismissed, because its button (1001)
                // clears activePopup.
                if (GameCanvas.activePopup == null) {
                    this.handleAction(1000, null);
                    return;
                }
                break;
            case 1:
                // Example with screenHeight 320: the pointer sits at (17, 303) until the first
                // goal is met, then at (49, 303).
                if (GameCanvas.hasPointer) {
                    hintX = 0;
                    hintY = GameCanvas.screenHeight - 34;
                    if (!stepDone[0]) {
                        hintX += 17;
                        hintY += 17;
                    } else if (!stepDone[1]) {
                        hintX += 49;
                        hintY += 17;
                    }
                }
                // Order matters: facing 0 counts only after facing 2 has already set stepDone[0].
                if (PlayerManager.getCurrentPlayer().action == 1) {
                    if (PlayerManager.getCurrentPlayer().facing == 2) {
                        stepDone[0] = true;
                    }
                    if ((stepDone[0]) && (PlayerManager.getCurrentPlayer().facing == 0)) {
                        stepDone[1] = true;
                    }
                }
                if ((stepDone[0]) && (stepDone[1]) && (!GameCanvas.pointerPressed)) {
                    this.handleAction(1000, null);
                    return;
                }
                break;
            case 3:
                if (GameCanvas.hasPointer) {
                    // Places the pointer at the player's aim point on screen, 11 pixels above it.
                    hintX = PlayerManager.getCurrentPlayer().x - Camera.cameraX + PlayerManager.getCurrentPlayer().aimX;
                    hintY = PlayerManager.getCurrentPlayer().y - Camera.cameraY - PlayerManager.getCurrentPlayer().aimY - 11;
                }
                if (PlayerManager.getCurrentPlayer().aimAnimating) {
                    stepDone[1] = true;
                }
                if ((GameCanvas.keyHeldState[2]) || (GameCanvas.keyHeldState[8])) {
                    stepDone[0] = true;
                }
                // The test is true unless both keys are held, so releasing either key after
                // pressing one completes the step.
                if ((stepDone[0]) && ((!GameCanvas.keyHeldState[2]) || (!GameCanvas.keyHeldState[8]))) {
                    stepDone[1] = true;
                }
                // Advances only when the pointer is up.
                if ((stepDone[1]) && (!GameCanvas.pointerPressed)) {
                    this.handleAction(1000, null);
                    return;
                }
                break;
            case 4:
                if (GameCanvas.hasPointer) {
                    hintX = GameCanvas.screenWidth - 20;
                    hintY = GameCanvas.screenHeight - 17;
                }
                // Holding power (touch or key 5) and then releasing it completes the goals and
                // starts waiting for repaint.
                if ((PlayerManager.getCurrentPlayer().powerHeld) || (GameCanvas.keyHeldState[5])) {
                    stepDone[0] = true;
                }
                if ((stepDone[0]) && ((!PlayerManager.getCurrentPlayer().powerHeld) || (!GameCanvas.keyHeldState[5]))) {
                    stepDone[1] = true;
                }
                if ((stepDone[0]) && (stepDone[1])) {
                    waiting = true;
                    repaint = false;
                }
                // Step 4 always returns here, so it never falls through to the popup code after
                // the switch.
                return;
            case 5:
                if (GameCanvas.activePopup == null) {
                    // The empty-labelled button sends 1004, which closes the popup and sets
                    // waiting; the hp check above then ends the step.
                    GameCanvas.showMessage(hintsPrimary[frame], new Button("", (Screen) this, 1004, null));
                    return;
                }
                break;
            default:
                // Steps without their own case, such as 0 and 2, show their text with a button
                // sending 1000, so dismissing it advances.
                if (GameCanvas.activePopup == null) {
                    GameCanvas.showMessage(GameCanvas.hasPointer ? hintsPrimary[frame] : hintsAlternate[frame], new Button("", (Screen) this, 1000, null));
                }
                break;
        }

    }

    public final void draw(final ScaledGraphics graphics) {
        if (active) {
            return;
        }
        if (frame == -1) {
            return;
        }
        if (stepNeedsHint[frame] == 0) {
            return;
        }
        if (stepDone[1]) {
            return;
        }
        // The pointer shows only on the current player's turn, except in steps 8 and 9.
        if (PlayerManager.isCurrentPlayer() || frame == 9 || frame == 8) {
            if (hintX == 0 && hintY == 0) {
                return;
            }
            final int absX = hintX + graphics.getOriginX();
            final int absY = hintY + graphics.getOriginY();
            // Of every 6 frames, 4 (counter % 6 in 0..3) draw the focus ring plus the hand 12
            // pixels left. The other 2 draw the hand alone, 2 pixels further left and up, so the
            // hand appears to tap.
            if (GameCanvas.frameCounter % 6 < 4) {
                graphics.drawImage(TrainingScreen.focusImage, absX, absY, 3);
                graphics.drawImage(hintImage, absX - 12, absY, 0);
            } else {
                graphics.drawImage(hintImage, absX - 14, absY - 2, 0);
            }
        }
    }

    public final void handleAction(final int action, final Object payload) {
        if (action == 1000) {
            GameCanvas.activePopup = null;
            ++frame;
            // Clears both sub-goals so the new step starts with none met.
            stepDone[0] = (stepDone[1] = false);
            if (stepNeedsHint[frame] != 0) {
                // Button 1001 only closes the popup without advancing, leaving the step's own case
                // in update() to decide when to move on.
                GameCanvas.showMessage(GameCanvas.hasPointer ? hintsPrimary[frame] : hintsAlternate[frame], new Button("", (Screen) this, 1001, null));
            }
        }
        if (action == 1001) {
            GameCanvas.activePopup = null;
        }
        if (action == 1002) {
            TrainingScreen.inVillage = false;
        }
        // Ends the tutorial for good: frame -1 stops update() and draw(), and the saved byte makes
        // the constructor set active next time.
        if (action == 1003) {
            GameCanvas.activePopup = null;
            frame = -1;
            TrainingScreen.inVillage = false;
            EffectResource.saveByte("trainarm3", 1);
        }
        if (action == 1004) {
            GameCanvas.activePopup = null;
            waiting = true;
        }
    }

    public static void cinitclone() {
        hintImage = GameCanvas.loadImageFromRes("/gui2/bantay.png");
        hintsPrimary = new String[]{"Chào mừng bạn đến với trại huấn luyện Mobi Army 3",
                "Bạn hãy bấm phím mũi tên trái phải để di chuyển nhân vật.",
                "Thanh lực màu vàng bên dưới cho biết quãng đường bạn có thể đi.",
                "Kéo nòng nhắm để chỉnh hướng bắn. ",
                "Nhấn và giữ cò súng để canh lực bắn. Thanh lực phía trên hiển thị góc gió và lực của gió",
                "Hãy cố gắng bắn trúng đối thủ của bạn.",
                "Dùng vật phẩm bơm máu để chữa trị các vết thương và tiếp tục cuộc chiến.",
                "Nắm kéo màn hình để quan sát trận địa.",
                "Vũ khí của bạn sẽ có tốc độ nạp đạn, chỉ số này được hiển thị bên góc phải màn hình",
                "chỉ số này sẽ tăng lên sau khi bắn và giảm xuống sau khi chuyển lượt, lượt tiếp theo sẽ thuộc về người có chỉ số tốc độ nạp đạn thấp nhất"};

        hintsAlternate = new String[]{"Chào mừng bạn đến với trại huấn luyện Mobi Army 3",
                "Bạn hãy bấm phím mũi tên trái phải để di chuyển nhân vật.",
                "Thanh lực màu vàng bên dưới cho biết quãng đường bạn có thể đi.",
                "Dùng các phím mũi tên lên xuống để nhắm.",
                "Nhấn và giữ phím giữa để canh lực và bắn.",
                "Hãy cố gắng bắn trúng đối thủ của bạn.",
                "Dùng vật phẩm bơm máu để chữa trị các vết thương và tiếp tục cuộc chiến.",
                "Hãy dùng camera để quan sát địa hình.",
                "Vũ khí của bạn sẽ có tốc độ nạp đạn, chỉ số này được hiển thị bên góc phải màn hình",
                "chỉ số này sẽ tăng lên sau khi bắn và giảm xuống sau khi chuyển lượt, lượt tiếp theo sẽ thuộc về người có chỉ số tốc độ nạp đạn thấp nhất"};

        // Indexed by frame, like the two text arrays.
        stepNeedsHint = new int[]{0, 1, 0, 1, 1, 0, 1, 1, 1, 1, 1};

    }

    /**
     * cinitclone() must run again before any Painter updates or draws, since both read these
     * arrays.
     */
    public static void clears() {
        hintImage = null;
        hintsPrimary = null;
        hintsAlternate = null;
        stepNeedsHint = null;
        repaint = false;
    }
}
