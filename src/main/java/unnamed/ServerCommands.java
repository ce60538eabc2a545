/*
 * Builds and sends the client's outgoing requests. Each public method creates a Packet tagged with
 * a one-byte opcode, writes its fields through getDos() in a fixed order, and passes the packet to
 * the shared Connection; most then call cleanup. The object is a lazily created singleton, and
 * setConnection must be called before any send method, because every one of them dereferences
 * connection. Some methods return early when TrainingScreen.inVillage or Boss.fireSent is set,
 * some call Notice.show after sending, and leaveRoom resets GameState2. clears drops the
 * singleton, so the next getInstance returns a fresh object with no connection.
 */
package unnamed;

import selnoVo.MyMidlet;

import java.io.IOException;
import java.util.Vector;

public final class ServerCommands {

    /**
     * Every send method uses this reference without a null check, so it must be set before the
     * first send. Replacing it sends all later packets through the new connection.
     */
    public final void setConnection(Connection conn) {
        this.connection = conn;
    }
    /**
     * Holds the single shared object. getInstance creates it on first use, and clears sets it back
     * to null.
     */
    private static ServerCommands instance = null;
    /**
     * Package-private and set only through setConnection. It is never cleared here, not even by
     * clears, which discards the whole object instead.
     */
    Connection connection;

    /**
     * Returns the same object on every call until clears runs. After that, the next call builds a
     * new one whose connection is null until setConnection is called again.
     */
    public static ServerCommands getInstance() {
        if (instance == null) {
            instance = new ServerCommands();
        }
        return instance;
    }

    // Gửi lệnh thay đổi vai trò trong clan
    public final void sendClanRoleChange(int clanId, byte role) {
        new StringBuffer("REMOTE CLAN id = ").append(clanId).append(" role= ").append(role);
        MathUtil.noOp();
        Packet p = null;
        try {
            // The payload is a 4-byte clan id followed by a 1-byte role. The send is inside the
            // try, so if either write throws, nothing is sent and the stack trace is printed.
            p = new Packet((byte) -110); // action: clan role change
            p.getDos().writeInt(clanId);
            p.getDos().writeByte(role);
            connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Gửi yêu cầu danh sách thành viên clan
    public final void sendItemRequest(int clanId) {
        new StringBuffer("MEMBER CLAN ").append(clanId);
        MathUtil.noOp();
        Packet p = null;
        try {
            // The payload is only the 4-byte clan id.
            p = new Packet((byte) -105); // action: request clan members
            p.getDos().writeInt(clanId);
            connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Yêu cầu icon
    public final void sendRequestIcon(int iconId) {
        Packet p = null;
        try {
            new StringBuffer("REQUEST ICON ").append(iconId);
            MathUtil.noOp();
            p = new Packet((byte) -41); // action: request icon
            // The id comes in as an int but is written as a short, so callers must keep icon ids
            // within a short's range.
            p.getDos().writeShort(iconId);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendSquadLayout(Item[] items) {
        // Gửi layout squad
        Packet p;
        int i;
        p = new Packet((byte) -66); // action: send squad layout
        try {
            // Always writes exactly seven slots, so items must have at least seven entries. Extra
            // entries are ignored, and the payload is always 14 bytes.
            for (i = 0; i < 7; ++i) {
                if (items[i] != null) {
                    p.getDos().writeShort(items[i].template.id);
                } else {
                    // An empty slot is sent as -1, so the receiver can tell it apart from a real
                    // template id at the same position.
                    p.getDos().writeShort(-1);
                }
            }
            // Sending and cleanup sit inside the try, so an IOException from any write skips both
            // and is swallowed silently.
            this.connection.sendMessage(p);
            p.cleanup();
        } catch (IOException e) {
        }
        MathUtil.noOp();
    }

    public final void sendLogin(String username, String password, String device, byte loginMode) {
        // Gửi thông tin đăng nhập
        new StringBuffer("login user= ").append(username).append(" pass= ").append(password);
        MathUtil.noOp();
        Packet p;
        // The field order is username, password, device, then mode. Changing it would misalign
        // every field the server reads.
        p = new Packet((byte) 1); // action: login
        try {
            p.getDos().writeUTF(username);
            p.getDos().writeUTF(password);
            p.getDos().writeUTF(device);
            p.getDos().writeByte(loginMode);
            this.connection.sendMessage(p);
            p.cleanup();
        } catch (IOException e) {
        }
        MathUtil.noOp();
    }

    public final void sendLoginToken(String token) {
        new StringBuffer("Login 2 user= ").append(token);
        MathUtil.noOp();
        Packet p = null;
        try {
            p = new Packet((byte) -58); // action: login token
            p.getDos().writeUTF(token);
            // A constant 1 always follows the token. This is the only field besides the token, so
            // callers cannot vary it.
            p.getDos().writeByte(1);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendSubAction(byte subActionId, byte value, String extra) {
        // Gửi sub-action cho chức năng đặc biệt
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) -28); // action: sub-action
        try {
            p.getDos().writeByte(subActionId);
            // Only sub-action 1 carries the extra byte and only sub-action 2 carries the string.
            // Any other id is sent as the id alone, and the unused arguments are ignored.
            if (subActionId == 1) {
                p.getDos().writeByte(value);
            }
            if (subActionId == 2) {
                p.getDos().writeUTF(extra);
            }
        } catch (IOException e) {
        }
        // The send is outside the try, so the packet goes out even if a write failed, carrying
        // only the fields written before the failure. Notice.show runs after every send.
        this.connection.sendMessage(p);
        Notice.show();
        p.cleanup();
    }

    public final void sendTopRanking(byte type) {
        // Gửi yêu cầu bảng xếp hạng
        Packet p;
        // The type argument is never written, so the request carries no payload and the same
        // packet goes out whatever type is passed.
        p = new Packet((byte) -57); // action: request top ranking
        this.connection.sendMessage(p);
        p.cleanup();
        new StringBuffer("SendM TOP: -1");
        MathUtil.noOp();
    }

    public final void sendCodeAndText(byte code, byte type, String text) {
        // Gửi mã và text cho xử lý đặc biệt
        Packet p;
        // The fields go out as code byte, type byte, then text. An IOException is swallowed and
        // the packet is still sent.
        p = new Packet((byte) 8); // action: send code and text
        try {
            p.getDos().writeByte(code);
            p.getDos().writeByte(type);
            p.getDos().writeUTF(text);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendTextRequest(String text) {
        // Gửi text request
        Packet p;
        p = new Packet((byte) 54); // action: send text request
        try {
            p.getDos().writeUTF(text);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void leaveRoom() {
        // Gửi trạng thái sẵn sàng
        Packet p;
        // No payload is written. After sending, GameState2.reset() clears local state, so the
        // reset happens whether or not the server reacts.
        p = new Packet((byte) 15); // action: ready
        this.connection.sendMessage(p);
        p.cleanup();
        GameState2.reset();
        MathUtil.noOp();
    }

    public final void sendToggle(boolean state) {
        // Gửi toggle (bật/tắt)
        Packet p;
        p = new Packet((byte) 16); // action: send toggle
        try {
            p.getDos().writeBoolean(state);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendSetMoney(int amount) {
        // Gửi yêu cầu set tiền
        new StringBuffer("set money ").append(amount);
        MathUtil.noOp();
        Packet p;
        // The amount is written as a full 4-byte int, so the whole int range is carried.
        p = new Packet((byte) 19); // action: set money
        try {
            p.getDos().writeInt(amount);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendNameRequest(String name) {
        // Gửi yêu cầu name
        Packet p;
        p = new Packet((byte) 18); // action: name request
        try {
            p.getDos().writeUTF(name);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendChat(String alias) {
        // Gửi alias
        Packet p;
        p = new Packet((byte) 9); // action: send alias
        try {
            p.getDos().writeUTF(alias);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void SendM_Kick(int playerId) {
        // Gửi lệnh kick player
        Packet v;
        // The player id is written as a 4-byte int.
        v = new Packet((byte) 11); // action: kick
        try {
            v.getDos().writeInt(playerId);
        } catch (IOException e) {
        }
        this.connection.sendMessage(v);
        v.cleanup();
        new StringBuffer("SendM Kick: ID").append(playerId);
        MathUtil.noOp();
    }

    public final void sendFlagByte(byte out) {
        // Gửi byte command
        Packet p;
        p = new Packet((byte) 28); // action: byte command
        try {
            p.getDos().writeByte(out);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendRegister(String email, String username, String password) {
        // Gửi yêu cầu đăng ký
        new StringBuffer("Request Register ").append(password).append(" ").append(username);
        MathUtil.noOp();
        Packet v;
        try {
            (v = new Packet((byte) -71)).getDos().writeUTF(email);
            v.getDos().writeUTF(username);
            // The third field is the password, or an empty string when it is null, so writeUTF
            // never receives null here.
            v.getDos().writeUTF(password != null ? password : "");
            // The fourth field repeats the password when it is non-null and non-empty, and is
            // otherwise empty. For example, "abc" sends "abc","abc", while null or "" sends "","".
            if (password != null && !password.equals("")) {
                v.getDos().writeUTF(password);
            } else {
                v.getDos().writeUTF("");
            }

            this.connection.sendMessage(v);
            v.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendOptionValue(byte output, int amount) {
        // Gửi byte command với amount
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 29); // action: byte command with amount
        try {
            p.getDos().writeByte(output);
            // The amount is appended only for options 1 and 2. For any other option the payload is
            // the single option byte, and amount is ignored.
            if (output == 1 || output == 2) {
                p.getDos().writeInt(amount);
            }
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendIdAndText(int allianceId, String description) {
        // Gửi accept alliance
        Packet p;
        // The payload is a 4-byte id followed by the description string.
        p = new Packet((byte) 5); // action: alliance accept
        try {
            p.getDos().writeInt(allianceId);
            p.getDos().writeUTF(description);
        } catch (IOException e) {
        }

        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendGuiProvider(byte guiProvider) {
        // Gửi gui provider
        new StringBuffer("gui provider= ").append(guiProvider);
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 58); // action: gui provider
        try {
            p.getDos().writeByte(guiProvider);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
    }

    public final void sendTopUp(String cardNumber, String cardPin, byte type) {
        Packet p;
        // The card number and PIN are written as strings, then the type byte. The console label is
        // chosen by type: 0 gives one label and any other value gives the second.
        p = new Packet((byte) -62); // action: top up
        try {
            p.getDos().writeUTF(cardNumber);
            p.getDos().writeUTF(cardPin);
            p.getDos().writeByte(type);
            System.out.println(type == 0 ? "Nap vang" : "Nap ngoc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi yêu cầu phục hồi trạng thái
    public final void sendStatusQuery() {
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 83); // action: status query
        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi yêu cầu thông tin chung
    public final void sendRequestInfo() {
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 20); // action: request info
        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi yêu cầu của gui map
    public final void SendGUIMAP2(byte guiMap) {
        Packet p;
        p = new Packet((byte) 75); // action: send gui map 2
        new StringBuffer("gui map ").append(guiMap);
        MathUtil.noOp();

        try {
            p.getDos().writeByte(guiMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi hole map
    public final void sendPositionList(byte holeCount, int[] xPositions, int[] yPositions) {
        Packet v;
        // The count goes out first as a byte, and that same count drives the loop. Both arrays
        // therefore need at least holeCount entries.
        v = new Packet((byte) 79); // action: hole map
        try {
            v.getDos().writeByte(holeCount);

            // If an array is too short, the index exception is caught by the broad catch and
            // printed. The packet is then sent with the count and only the pairs written so far.
            for (int i = 0; i < holeCount; ++i) {
                new StringBuffer("x= ").append(xPositions[i]);
                MathUtil.noOp();
                v.getDos().writeInt(xPositions[i]);
                v.getDos().writeInt(yPositions[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.sendMessage(v);
        v.cleanup();
    }

    // Gửi of gui move
    public final void sendMove(short x, short y) {
        Packet p;
        // The payload is two shorts, x then y.
        p = new Packet((byte) 21); // action: gui change
        try {
            p.getDos().writeShort(x);
            p.getDos().writeShort(y);
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
        p.cleanup();
        new StringBuffer("GUI MOVE: x=").append(x).append(" y=").append(y);
        MathUtil.noOp();
    }

    // Gửi của SendWait_Fire ban
    public final void sendFireShot(byte bull, short x, short y, short angle, byte force, byte force2, byte nShoot) {
        Packet p;
        p = new Packet((byte) 22); // action: SendWait_Fire fire

        try {
            p.getDos().writeByte(bull);
            p.getDos().writeShort(x);
            p.getDos().writeShort(y);
            p.getDos().writeShort(angle);
            p.getDos().writeByte(force);

            // The second force byte is included only when Projectile.isHomingType(bull) is true.
            // The payload is 10 bytes with it and 9 bytes without it.
            if (Projectile.isHomingType(bull)) {
                p.getDos().writeByte(force2);
            }

            p.getDos().writeByte(nShoot);
        } catch (Exception e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
        new StringBuffer("SendWait_Fire bull: ").append(bull).append(" nShoot: ").append(nShoot).append(" force2= ").append(force2)
                .append(" X= ").append(x).append(" Y= ").append(y).append(" angle= ").append(angle);
        MathUtil.noOp();
    }

    // Gửi of gui load map
    public final void sendEnterArea() {
        // Nothing is sent while TrainingScreen.inVillage is set.
        if (TrainingScreen.inVillage) {
            return;
        }
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 23); // action: gui load
        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi of position cho male
    public final void sendPosition(short x, short y) {
        if (TrainingScreen.inVillage) {
            return;
        }
        // The position goes out only when neither the village flag nor Boss.fireSent is set.
        // Otherwise the call does nothing.
        if (!Boss.fireSent) {
            Packet p = new Packet((byte) 53); // action: send position male
            try {
                p.getDos().writeShort(x);
                p.getDos().writeShort(y);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.connection.sendMessage(p);
            p.cleanup();
        }
    }

    // Gửi yêu cầu reset selection
    public final void SendServer(boolean selected, int index) {
        Packet p;
        p = new Packet((byte) 78); // action: send server
        try {
            // The payload is a boolean followed by a 4-byte index.
            p.getDos().writeBoolean(selected);
            p.getDos().writeInt(index);
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi yêu cầu đóng window
    public final void sendCloseWindow() {
        // Skipped entirely while in the village, like the other village-gated sends.
        if (TrainingScreen.inVillage) {
            return;
        }
        Packet p;
        p = new Packet((byte) 49); // action: close window
        this.connection.sendMessage(p);
        p.cleanup();
        MathUtil.noOp();
    }

    // Gửi of use item
    public final void sendUseItem(byte sl) {
        Packet p;
        // The payload is one byte under opcode 26. sendUseBagItem and sendUseBodyItem use the same
        // opcode but add a second byte that selects bag or body.
        p = new Packet((byte) 26); // action: use item
        try {
            p.getDos().writeByte(sl);
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
        p.cleanup();
        new StringBuffer("SendM UseITEM ").append(sl);
        MathUtil.noOp();
    }

    // Gửi yêu cầu fatal
    public final void sendFatList() {
        Packet p =new Packet((byte) 71); // action: send fatal
        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi yêu cầu keep alive
    public final void sendPing() {
        Packet p =new Packet((byte) -4); // action: send keep alive
        this.connection.sendMessage(p);
        p.cleanup();
    }

    // Gửi yêu cầu select index
    public final void SendM_SelectIndex(int index) {
        Packet p;
        p = new Packet((byte) 56); // action: select index
        try {
            // The index is an int but is written with writeByte, so it must fit in one byte.
            p.getDos().writeByte(index);
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
    }

    // Gửi of position cho male map
    public final void sendStringPair(String name, String password) {
        Packet p;
        p = new Packet((byte) 81); // action: send position male map
        try {
            // The payload is two strings in the order name, then password.
            p.getDos().writeUTF(name);
            p.getDos().writeUTF(password);
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
    }

    // Gửi gửi yêu cầu buy item
    public final void sendItemCommand(byte type, short sl, byte itemIndex) {
        new StringBuffer("Buy Item id").append(sl);
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 72); // action: buy item

        try {
            // The fields go out as type byte, a 2-byte amount, then the item index byte.
            // Notice.show follows the send.
            p.getDos().writeByte(type);
            p.getDos().writeShort(sl);
            p.getDos().writeByte(itemIndex);
        } catch (Exception e) {
        }

        this.connection.sendMessage(p);
        Notice.show();
    }

    public final void sendEmptyText(byte type, String text) {
        // Both parameters are overwritten before use, so every call sends type 5 and an empty
        // string, whatever the caller passes.
        type = 5;
        text = "";
        Packet p;
        p = new Packet((byte) 85); // action: default
        try {
            p.getDos().writeByte(type);
            p.getDos().writeUTF(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.sendMessage(p);
    }

    public final void sendTextMessage(String message) {
        // Gửi tin nhắn
        if (message == null) {
            message = "";
        }
        Packet p;
        p = new Packet((byte) -61); // action: send message
        try {
            p.getDos().writeUTF(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.sendMessage(p);
    }

    public final void sendActionWithFlag(byte action) {
        // Gửi gui action với assist
        Packet p;
        p = new Packet((byte) -46); // action: send assist
        try {
            // A leading 1 marks this as the action form of opcode -46. sendCancelAction sends a
            // leading 0 with no action byte.
            p.getDos().writeByte(1);
            p.getDos().writeByte(action);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.sendMessage(p);
    }

    public final void sendSkipTurn() {
        // Gửi lệnh tấn công
        MathUtil.noOp();
        Packet p;
        // The request carries only the opcode.
        p = new Packet((byte) 103); // action: SendM_Attack
        this.connection.sendMessage(p);
    }

    public final void sendRetreat() {
        // Gửi lệnh run
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) -33); // action: SendRun
        this.connection.sendMessage(p);
    }

    public final void sendCancelAction() {
        // Gửi hủy assist
        Packet p;
        p = new Packet((byte) -46); // action: SendGUI_Action

        try {
            // The lone 0 byte is the cancel form of opcode -46, as opposed to the leading 1
            // written by sendActionWithFlag.
            p.getDos().writeByte(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.connection.sendMessage(p);
        Notice.show();
    }

    public final void sendVersionInfo() {
        // Gửi thông tin version
        Packet p;
        p = new Packet((byte) 114); // action: send version info
        try {
            // The order is state byte, scale byte, fixed version string, client type byte, then
            // the agent text. The server must read the fields in this order.
            p.getDos().writeByte(GameState2.state);

            p.getDos().writeByte(ScaledGraphics.scale);
            // The version string is a fixed literal, not taken from any runtime value.
            p.getDos().writeUTF("9.9.9");
            p.getDos().writeByte(MyMidlet.clientType);

            new AgentTextLoader();
            p.getDos().writeUTF(AgentTextLoader.agentText);

            new StringBuffer("gui version 3.4.6 ,zoomlevel=").append(ScaledGraphics.scale).append("agent= ").append(AgentTextLoader.agentText);
            MathUtil.noOp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.sendMessage(p);
    }

    public final void sendDisband() {
        // Gửi lệnh disband
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) -117); // action: send disband
        this.connection.sendMessage(p);
    }

    public final void sendMaterialIcon(short id) {
        new StringBuffer("get material icon ").append(id);
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) 126); // action: send material icon
        try {
            p.getDos().writeShort(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.sendMessage(p);
    }

    public final void sendByteTriple(byte action, byte first, byte second) {
        // Gửi byte triple
        Packet p = new Packet((byte) -12); // action: send byte triple
        try {
            p.getDos().writeByte(action);
            p.getDos().writeByte(first);
            p.getDos().writeByte(second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.connection.sendMessage(p);
    }

    public final void requestList(byte listType, int page) {
        // Gửi request list
        new StringBuffer("request list : page= -1");
        MathUtil.noOp();
        Packet p;
        // The list type and the page both go out as single bytes, so the int page must fit in a
        // byte.
        p = new Packet((byte) -14); // action: send request list

        try {
            p.getDos().writeByte(listType);
            p.getDos().writeByte(page);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendRequestDetail(short id) {
        MathUtil.noOp();
        Packet p = null;
        try {
            // The payload is a single short id. The send is inside the try, so a failed write
            // means nothing is sent.
            p = new Packet((byte) -112); // action: request detail
            p.getDos().writeShort(id);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    public final void requestData() {
        MathUtil.noOp();
        Packet p;
        // This request, and the similar bare requests after it, is identified only by its opcode.
        p = new Packet((byte) -31);
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendDeclineAll() {
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) -60);
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void requestItems() {
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) -32);
        this.connection.sendMessage(p);
        p.cleanup();
    }

    public final void sendToggleMode() {
        MathUtil.noOp();
        Packet v;
        v = new Packet((byte) -37);
        this.connection.sendMessage(v);
        v.cleanup();
    }

    public final void sendSlotAction(byte act, byte id) {
        new StringBuffer("get +").append(act).append(" id= ").append(id);
        MathUtil.noOp();
        Packet s = null;
        try {
            // Notice.show runs only after a successful send, because both calls are inside the
            // try.
            s = new Packet((byte) -44); // action: get item
            s.getDos().writeByte(act);
            s.getDos().writeByte(id);
            this.connection.sendMessage(s);
            Notice.show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            s.cleanup();
        }
    }

    public final void sendGetBullet(short id) {
        new StringBuffer("GET BULL ID ").append(id);
        MathUtil.noOp();
        Packet ub = null;
        try {
            // The payload is the bullet id as a 2-byte short.
            ub = new Packet((byte) -40); // action: get bullet
            ub.getDos().writeShort(id);
            this.connection.sendMessage(ub);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ub.cleanup();
        }

    }

    public final void sendClanListRequest() {
        MathUtil.noOp();
        Packet s = null;
        try {
            // The packet carries no payload. An exception during the send is printed rather than
            // rethrown.
            s = new Packet((byte) -67); // action: request clan list
            this.connection.sendMessage(s);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            s.cleanup();
        }

    }

    public final void requestMap() {
        MathUtil.noOp();
        Packet v;
        v = new Packet((byte) -38);
        this.connection.sendMessage(v);
        v.cleanup();
    }

    public final void sendCharacterInfo(String name, short hair, short outfit, short weapon, short trail, short helmet, short shield) {
        MathUtil.noOp();
        // The payload is the name followed by six shorts in a fixed order. Changing that order
        // would shift every field the server reads.
        Packet s = new Packet((byte) -99);
        try {
            s.getDos().writeUTF(name);
            s.getDos().writeShort(hair);
            s.getDos().writeShort(outfit);
            s.getDos().writeShort(weapon);
            s.getDos().writeShort(trail);
            s.getDos().writeShort(helmet);
            s.getDos().writeShort(shield);
            new StringBuffer("name= ").append(name).append(" head").append(hair).append(" leg ").append(outfit).append(" body")
                    .append(weapon).append(" wing").append(trail).append("weapon ").append(helmet).append(" balo ").append(shield);
            MathUtil.noOp();
            this.connection.sendMessage(s);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            s.cleanup();
        }
    }

    public final void requestTabPage(byte type, byte page) {
        new StringBuffer("request tab ").append(type).append(" page= ").append(page);
        MathUtil.noOp();
        Packet p;
        p = new Packet((byte) -43); // action: request tab
        try {
            // The tab type and page are each one byte. Notice.show follows a successful send.
            p.getDos().writeByte(type);
            p.getDos().writeByte(page);
            this.connection.sendMessage(p);
            Notice.show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendBanItem(byte eqIndex) {
        new StringBuffer(">> ban item tai vi tri ").append(eqIndex);
        MathUtil.noOp();
        Packet p;
        // The payload is the equipment index as one byte. The packet is sent even if that write
        // failed.
        p = new Packet((byte) -48); // action: ban item
        try {
            p.getDos().writeByte(eqIndex);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        Notice.show();
        p.cleanup();
    }

    public final void sendUseBagItem(byte eqIndex) {
        new StringBuffer(">> su dung item trong BAG tai vi tri ").append(eqIndex);
        MathUtil.noOp();
        Packet p;
        // Same opcode as sendUseItem. The trailing byte 1 selects the bag, while sendUseBodyItem
        // sends 0 for the body.
        p = new Packet((byte) 26); // action: use item
        try {
            p.getDos().writeByte(eqIndex);
            p.getDos().writeByte(1);//Bag
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        Notice.show();
        p.cleanup();
    }

    public final void sendUseBodyItem(byte eqIndex) {
        new StringBuffer(">> su dung item trong BODY tai vi tri ").append(eqIndex);
        MathUtil.noOp();
        Packet p;
        // The trailing byte 0 selects the body, in contrast to the bag form.
        p = new Packet((byte) 26); // action: use item
        try {
            p.getDos().writeByte(eqIndex);
            p.getDos().writeByte(0);//Body
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        Notice.show();
        p.cleanup();
    }

    public final void sendSlotPair(int loseSlot, int gainSlot) {
        Packet p;
        // Both slots arrive as ints but are written with writeByte, so each must fit in one byte.
        p = new Packet((byte) -65); // action: slot pair
        try {
            p.getDos().writeByte(loseSlot);
            p.getDos().writeByte(gainSlot);
        } catch (IOException e) {
        }
        this.connection.sendMessage(p);
        Notice.show();
        p.cleanup();
    }   

    public final void sendHoleList(Vector holes) {
        Packet v;
        v = new Packet((byte) -92); // action: hole list
        try {
            new StringBuffer("so lo duc ").append(holes.size());
            MathUtil.noOp();
            // The element count is written as one byte. Each entry then adds three shorts and one
            // byte, 7 bytes in all, so two entries give a payload of 1 + 14 = 15 bytes.
            v.getDos().writeByte(holes.size());

            for (int i = 0; i < holes.size(); ++i) {
                // Elements must be ShortVec3. Only IOException is caught, so a wrong element type
                // throws out of the method and the packet is not sent.
                ShortVec3 hole = (ShortVec3) holes.elementAt(i);
                v.getDos().writeShort(hole.positionX);
                v.getDos().writeShort(hole.positionY);
                v.getDos().writeShort(hole.positionZ);
                v.getDos().writeByte(hole.flags);
                new StringBuffer("da gui hole map ").append(hole.positionX).append(" x= ").append(hole.positionY).append(" y= ")
                        .append(hole.positionZ).append(" type= ").append(hole.flags);
                MathUtil.noOp();
            }
        } catch (IOException e) {
        }

        this.connection.sendMessage(v);
        v.cleanup();
    }

    public final void sendMenuCommand(int type, String message, int clanId) {
        Packet v = null;
        try {
            new StringBuffer("CLAN MESSAGE type= ").append(type);
            MathUtil.noOp();
            v = new Packet((byte) -106); // action: clan message
            v.getDos().writeByte(type);
            // Type 0 appends the message and type 2 appends the clan id. Any other type sends the
            // type byte alone, and both arguments are ignored.
            if (type == 0) { // send normal clan message
                v.getDos().writeUTF(message);
            }
            if (type == 2) { // request to leave clan
                v.getDos().writeInt(clanId);
            }
            this.connection.sendMessage(v);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            v.cleanup();
        }
    }

    public final void sendLeaveRequest() {
        MathUtil.noOp();
        Packet v = null;
        try {
            v = new Packet((byte) -109); // action: clan action
            this.connection.sendMessage(v);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            v.cleanup();
        }
    }

    public final void sendSelection(byte actionType, short targetPlayerId, String playerName, byte parameter) {
        new StringBuffer("get clan + ").append(targetPlayerId).append(" action= ").append(actionType);
        MathUtil.noOp();
        Packet p = null;
        try {
            p = new Packet((byte) -103); // action: clan member request
            p.getDos().writeByte(actionType);
            // Actions 2 and 4 send a short player id and a name string. Every other action sends
            // only the single parameter byte.
            if (actionType == 2 || actionType == 4) { // add player or request
                p.getDos().writeShort(targetPlayerId);
                p.getDos().writeUTF(playerName);
                new StringBuffer("SEND SLOGAN= ").append(playerName);
                MathUtil.noOp();
            } else {
                p.getDos().writeByte(parameter);
            }
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendClanSearch(String searchTerm) {
        new StringBuffer("send SEARCH CLAN ").append(searchTerm);
        MathUtil.noOp();
        Packet p = null;
        try {
            // The payload is the search term as one string.
            p = new Packet((byte) -113); // action: request clan members or search
            p.getDos().writeUTF(searchTerm);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Tham gia clan
    public final void answerMessage(int clanId, byte flags) {
        new StringBuffer("JOIN CLAN ").append(clanId).append(" // ").append(flags);
        MathUtil.noOp();
        Packet p = null;
        try {
            // The payload is a 4-byte clan id followed by one flags byte.
            p = new Packet((byte) -104); // action: join clan
            p.getDos().writeInt(clanId);
            p.getDos().writeByte(flags);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Lời mời clan: accept/reject/invite
    public final void answerConfirm(byte action, int playerId, int clanId, int index) {
        new StringBuffer("invite action = ").append(action).append("layerid= -1").append(" clanID= ").append(clanId)
                .append(" code= ").append(index);
        MathUtil.noOp();
        Packet p = null;
        try {
            p = new Packet((byte) -111); // action: action with byte
            // Action 0 appends the player id, while actions 1 and 2 append the clan id and index.
            // Any other action sends the action byte alone.
            p.getDos().writeByte(action);
            if (action == 0) { // invite
                p.getDos().writeInt(playerId);
            }
            if (action == 1 || action == 2) { // accept or reject
                p.getDos().writeInt(clanId);
                p.getDos().writeInt(index);
            }
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendLogout() {
        MathUtil.noOp();
        Packet p = null;
        try {
            // The packet carries only opcode 2.
            p = new Packet((byte) 2); // action: handshake
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void requestPage(byte page) {
        new StringBuffer("shop clan page ").append(page);
        MathUtil.noOp();
        Packet p = null;
        try {
            p = new Packet((byte) -118); // action: request clan shop page
            // The page is sent as one byte.
            p.getDos().writeByte(page);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Rời clan ngay
    public final void sendLeaveClanNow() {
        Packet p;
        // No payload is written after the opcode.
        p = new Packet((byte) -119); // action: leave clan now
        this.connection.sendMessage(p);
    }

    // Gửi clan flags
    public final void targetAction(byte flag1, byte flag2) {
        Packet p = null;
        try {
            // The payload is two bytes, flag1 then flag2.
            p = new Packet((byte) -91); // action: clan flags
            p.getDos().writeByte(flag1);
            p.getDos().writeByte(flag2);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Xóa clan flag
    public final void sendClearClanFlag() {
        Packet p = null;
        try {
            // Opcode 88 is shared with sendRemoveItem. A leading 0 with nothing after it selects
            // this form.
            p = new Packet((byte) 88); // action: clear/set clan flag
            p.getDos().writeByte(0); // clear flag
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    // Đặt clan flag
    public final void sendRemoveItem(byte flag) {
        Packet p = null;
        try {
            p = new Packet((byte) 88); // action: clear/set clan flag
            // A leading 1 selects the second form of opcode 88 and is followed by the flag byte.
            p.getDos().writeByte(1); // set flag
            p.getDos().writeByte(flag);
            this.connection.sendMessage(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public static void cinitclone() {
    }

    /**
     * Only the static reference is dropped. The next getInstance builds a new object, which needs
     * setConnection before it can send.
     */
    public static void clears() {
        instance = null;
    }

    static {
        // Runs once when the class is loaded, before any instance exists, and then calls the empty
        // cinitclone.
        Static.regClass(56);
        cinitclone();
    }
}
