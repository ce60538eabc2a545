package server;

import java.io.DataInputStream;
import java.io.IOException;

/* Stand-in for the game's server: top-up. It is a BILLING stand-in: it has no card issuer and no SMS gateway,
   so nothing is ever paid and no money is ever added here.
     -62  server (after login, sendHelp): [UTF gem help pages, "\n" between pages][UTF gem card prompt]
          [UTF gold help pages][UTF gold card prompt]; the client then offers "Nap vang" / "Nap ngoc"
          client: [UTF serial][UTF PIN][byte 0 gold | 1 gems]  a scratch card -> refused, unpaid: a -47 menu
          whose title is the refusal offers the other ways: the SMS packages and the web page.
          An SMS package -> an order: -25 asks to confirm it (its price); "yes" -> 63 [UTF text][UTF SMS text]
          [UTF number]: the client asks, then sends the SMS itself through javax.wireless.messaging, whose
          stand-in fails (unpaid); the SMS would name the order, nothing here waits for it.
          The web page -> 86 [UTF text][UTF address, "@username" for the player's name][byte 0]: the client
          offers to open it (and closes). */
public final class PaymentHandler implements Handler {
    static final String[] CURRENCY = { "v\u00e0ng", "ng\u1ecdc" };
    /* SMS packages (made up: no real number or price): {price in dong, number}; what each gives, by currency */
    static final String[][] SMS = { { "1.000", "99991" }, { "2.000", "99992" } };
    static final int[][] SMS_GIVES = { { 1000, 2000 }, { 1, 2 } };
    private static int nextOrder = 1;
    static final String WEB_PAGE = "http://wap.studio.example/nap?user=@username";

    static final String REFUSED = "N\u1ea1p th\u1ebb kh\u00f4ng th\u00e0nh c\u00f4ng: m\u00e1y ch\u1ee7 th\u1eed kh\u00f4ng k\u1ebft n\u1ed1i nh\u00e0 ph\u00e1t h\u00e0nh th\u1ebb, "
            + "t\u00e0i kho\u1ea3n kh\u00f4ng thay \u0111\u1ed5i.";
    static final String OTHER_WAY = "Ch\u1ecdn c\u00e1ch n\u1ea1p kh\u00e1c:";

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        if (type != -62) {
            return false;
        }
        String serial = in.readUTF();
        String pin = in.readUTF();
        final int currency = in.readByte() == 1 ? 1 : 0;
        if (c.account == null) {
            GameServer.log("top-up before login ignored");
            return true;
        }
        GameServer.log(c.account.name + " tops up " + CURRENCY[currency] + " with card " + serial + "/" + pin.length()
                + " digits: refused, unpaid");
        offerOtherWays(c, currency);
        return true;
    }

    /* -62 the help pages and card prompts (sent after login) */
    public static void sendHelp(Client c) throws IOException {
        Payload p = new Payload();
        for (int currency = 1; currency >= 0; currency--) {
            String name = CURRENCY[currency];
            p.writeUTF("N\u1ea1p " + name + " b\u1eb1ng th\u1ebb c\u00e0o: ch\u1ecdn N\u1ea1p th\u1ebb, nh\u1eadp s\u1ed1 seri v\u00e0 m\u00e3 th\u1ebb r\u1ed3i ch\u1ecdn N\u1ea1p " + name + "."
                    + "\nN\u1ebfu th\u1ebb kh\u00f4ng n\u1ea1p \u0111\u01b0\u1ee3c, b\u1ea1n c\u00f3 th\u1ec3 n\u1ea1p qua tin nh\u1eafn SMS ho\u1eb7c trang web.");
            p.writeUTF("Nh\u1eadp s\u1ed1 seri v\u00e0 m\u00e3 th\u1ebb c\u00e0o \u0111\u1ec3 n\u1ea1p " + name);
        }
        c.send(-62, p);
    }

    /* -47 the other ways to top up in `currency`, under the refusal of the card */
    static void offerOtherWays(Client c, final int currency) throws IOException {
        String[] options = new String[SMS.length + 1];
        for (int i = 0; i < SMS.length; i++) {
            options[i] = "SMS " + SMS[i][0] + "\u0111: " + SMS_GIVES[currency][i] + " " + CURRENCY[currency];
        }
        options[SMS.length] = "Trang web";
        DialogHandler.menu(c, REFUSED + " " + OTHER_WAY, options, new DialogHandler.Answer() {
            public void answered(Client c, int choice) throws IOException {
                if (choice >= 0 && choice < SMS.length) {
                    order(c, currency, choice);
                    return;
                }
                Payload p = new Payload();
                p.writeUTF("N\u1ea1p " + CURRENCY[currency] + " qua trang web. M\u1edf trang n\u1ea1p?");
                p.writeUTF(WEB_PAGE);
                p.writeByte(0);
                c.send(86, p);
            }
        });
    }

    /* an order for SMS package `pack`: -25 asks to confirm its price; "yes" gives the SMS to send (63) */
    static void order(Client c, final int currency, final int pack) throws IOException {
        final int order;
        synchronized (PaymentHandler.class) {
            order = nextOrder++;
        }
        GameServer.log(c.account.name + " orders SMS package " + SMS[pack][0] + " (order " + order + ")");
        DialogHandler.ask(c, "\u0110\u01a1n n\u1ea1p #" + order + ": " + SMS_GIVES[currency][pack] + " " + CURRENCY[currency] + ", gi\u00e1 "
                + SMS[pack][0] + "\u0111 (tr\u1eeb v\u00e0o t\u00e0i kho\u1ea3n \u0111i\u1ec7n tho\u1ea1i). B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?",
                new DialogHandler.Answer() {
                    public void answered(Client c, int yes) throws IOException {
                        String sms = "NAP " + order;
                        Payload p = new Payload();
                        p.writeUTF("G\u1eedi tin nh\u1eafn " + sms + " t\u1edbi " + SMS[pack][1] + " \u0111\u1ec3 thanh to\u00e1n \u0111\u01a1n n\u1ea1p #" + order + "?");
                        p.writeUTF(sms);
                        p.writeUTF(SMS[pack][1]);
                        c.send(63, p);
                    }
                });
    }
}
