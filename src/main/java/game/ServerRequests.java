/*
 * Builds and sends one outgoing request per call: each method creates a Packet with its own fixed
 * byte code, writes the arguments in a fixed order through packet.writer(), and hands the packet
 * to the shared Session. A single lazily created instance holds that Session, so setConnection
 * must run before any send. Many fields are optional and written only for certain type or action
 * values, so the payload layout depends on the arguments. Several codes are shared by more than
 * one method and are told apart by a leading sub-byte. clears drops the instance so the next
 * getInstance starts with no Session.
 */
package game;

import game.selnoVo.MyMidlet;

import java.io.IOException;
import java.util.Vector;

public final class ServerRequests {

    /**
     * Session every send goes through; it stays null until setConnection is called, and a fresh
     * instance after clears starts without it again.
     */
    Session connection;
    /**
     * Shared instance created on first getInstance and reset to null by clears.
     */
    private static ServerRequests instance;

    /**
     * Must be called on the instance returned by getInstance before any send method, because every
     * method dereferences this field without a null check.
     */
    public final void setConnection(Session connection) {
        this.connection = connection;
    }

    /**
     * Creates the instance only when none exists, so repeated calls return the same object until
     * clears runs.
     */
    public static ServerRequests getInstance() {
        if(instance == null) {
            instance = new ServerRequests();
        }
        return instance;
    }

    /**
     * Payload is the clan id as an int followed by the role byte. Because sending happens inside
     * the try, the finally block calls cleanup whether or not sendMessage throws.
     */
    public final void sendClanRole(int clanId, byte role) {
        new StringBuffer("REMOTE CLAN id = ").append(clanId).append(" role= ").append(role);

        MathUtil.init();
        Packet packet = null;
        try {
            packet = new Packet((byte) -110);
            packet.writer().writeInt(clanId);
            packet.writer().writeByte(role);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Payload is just the clan id as an int, with cleanup guaranteed by the finally block.
     */
    public final void sendClanMember(int clanId) {
        new StringBuffer("MEMBER CLAN").append(" ").append(clanId);

        MathUtil.init();
        Packet packet = null;
        try {
            packet = new Packet((byte) -105);
            packet.writer().writeInt(clanId);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The int id is narrowed by writeShort, so only its low 16 bits travel in the payload.
     */
    public final void requestIcon(int id) {
        Packet packet = null;

        try {
            new StringBuffer("REQUEST ICON").append(" ").append(id);

            MathUtil.init();
            packet = new Packet((byte) -41);
            packet.writer().writeShort(id);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Always writes exactly seven shorts, one per slot in index order, whatever the array length;
     * the array must hold at least seven entries or indexing throws. Example: slots 0 and 3 filled
     * with template ids 12 and 40 give 12, -1, -1, 40, -1, -1, -1.
     */
    public final void sendLineup(Item arr_item[])
    {
        Packet packet = new Packet((byte) -66);

        try {
            for (int i = 0; i < 7; i++) {
                if (arr_item[i] != null) {
                    packet.writer().writeShort(arr_item[i].template.id);
                } else {
                    // -1 marks an empty slot, so the slot count stays fixed at seven.
                    packet.writer().writeShort(-1);
                }
            }
            connection.sendMessage(packet);
            // cleanup sits inside the try, so it is skipped when a write or the send throws
            // IOException.
            packet.cleanup();
        } catch (IOException e) {
        }

        MathUtil.init();
    }

    /**
     * Writes the first three strings in argument order and then the trailing byte. All three
     * strings go through writeUTF, so none may be null.
     */
    public final void sendLogin(String s, String s1, String s2, byte byte0)
    {
        new StringBuffer("login user= ").append(s).append(" pass= ").append(s1);

        MathUtil.init();
        Packet packet = new Packet((byte) 1);

        try {
            packet.writer().writeUTF(s);
            packet.writer().writeUTF(s1);
            packet.writer().writeUTF(s2);
            packet.writer().writeByte(byte0);
            connection.sendMessage(packet);
            packet.cleanup();
        } catch (IOException e) {
        }

        MathUtil.init();
    }

    /**
     * Sends the single string followed by a constant byte 1.
     */
    public final void sendLoginSecond(String s) {
        new StringBuffer("Login 2 user= ").append(s);

        MathUtil.init();
        Packet packet = null;

        try {
            packet = new Packet((byte) -58);
            packet.writer().writeUTF(s);
            packet.writer().writeByte(1);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The payload always starts with typeOption; 1 appends byteValue, 2 appends stringValue, and
     * any other value sends the type byte alone. Example: typeOption 2 with "abc" gives byte 2,
     * then the UTF string "abc".
     */
    public final void sendOption(byte typeOption, byte byteValue, String stringValue) {
        MathUtil.init();
        Packet packet = new Packet((byte) -28);

        try {
            packet.writer().writeByte(typeOption);

            if (typeOption == 1) {
                packet.writer().writeByte(byteValue);
            }

            if (typeOption == 2) {
                packet.writer().writeUTF(stringValue);
            }
        } catch (IOException e) {

        }

        // The send comes after the try, so if a write fails the packet still goes out with
        // whatever fields were written before the failure.
        connection.sendMessage(packet);
        Toast.show();
        packet.cleanup();
    }

    /**
     * Sends an empty packet; the type argument is not written.
     */
    public final void sendTop(byte type) {
        Packet packet = new Packet((byte) -57);
        connection.sendMessage(packet);
        packet.cleanup();
        new StringBuffer("SendM TOP: -1");

        MathUtil.init();
    }

    /**
     * Field order is type, target, then the string.
     */
    public final void sendTargetText(byte type, byte target, String str) {
        Packet packet = new Packet((byte) 8);

        try {
            packet.writer().writeByte(type);
            packet.writer().writeByte(target);
            packet.writer().writeUTF(str);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    public final void sendText(String s) {
        Packet packet = new Packet((byte) 54);

        try {
            packet.writer().writeUTF(s);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Sends an empty packet and then calls GameUtil.notifyLock, so that call happens only after
     * sendMessage returns normally.
     */
    public final void sendRefresh() {
        Packet packet = new Packet((byte) 15);
        connection.sendMessage(packet);
        packet.cleanup();
        GameUtil.notifyLock();

        MathUtil.init();
    }

    /**
     * Payload is one boolean.
     */
    public final void sendFlag(boolean flag) {
        Packet packet = new Packet((byte) 16);

        try {
            packet.writer().writeBoolean(flag);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Payload is the amount as a single int.
     */
    public final void sendMoney(int nMoney) {
        new StringBuffer("set money ").append(nMoney);

        MathUtil.init();
        Packet packet = new Packet((byte) 19);

        try {
            packet.writer().writeInt(nMoney);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Payload is one UTF string.
     */
    public final void sendName(String name) {
        Packet packet = new Packet((byte) 18);

        try {
            packet.writer().writeUTF(name);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    public final void sendPassword(String s) {
        Packet packet = new Packet((byte) 9);

        try {
            packet.writer().writeUTF(s);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Payload is the id as an int.
     */
    public final void sendKick(int idKick) {
        Packet packet = new Packet((byte) 11);

        try {
            packet.writer().writeInt(idKick);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
        new StringBuffer("SendM Kick: ID").append(idKick);

        MathUtil.init();
    }

    /**
     * Payload is one byte.
     */
    public final void sendCancel(byte typeShop) {
        Packet packet = new Packet((byte) 28);

        try {
            packet.writer().writeByte(typeShop);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Unlike most methods here, the packet is created inside the try, and cleanup runs only when
     * every write and the send succeed.
     */
    public final void sendRegister(String s, String s1, String s2) {
        new StringBuffer("Request Register ").append(s2).append(" ").append(s1);
        MathUtil.init();

        try {
            Packet packet = new Packet((byte) -71);
            packet.writer().writeUTF(s);
            packet.writer().writeUTF(s1);
            packet.writer().writeUTF(s2);

            if (s2 != null && !s2.equals("")) {
                packet.writer().writeUTF(s2);
            } else {
                packet.writer().writeUTF("");
            }

            connection.sendMessage(packet);
            packet.cleanup();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * at is always written; only values 1 and 2 append id as an int, so other values send a
     * one-byte payload.
     */
    public final void sendSlotValue(byte at, int id) {
        MathUtil.init();
        Packet packet = new Packet((byte) 29);

        try {
            packet.writer().writeByte(at);

            if (at == 1 || at == 2) {
                packet.writer().writeInt(id);
            }
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Field order is the int id, then the string.
     */
    public final void sendIntText(int idItem, String x) {
        Packet packet = new Packet((byte) 5);

        try {
            packet.writer().writeInt(idItem);
            packet.writer().writeUTF(x);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Payload is one byte.
     */
    public final void sendGuiProvider(byte provider) {
        new StringBuffer("gui provider= ").append(provider);

        MathUtil.init();
        Packet packet = new Packet((byte) 58);

        try {
            packet.writer().writeByte(provider);
        } catch (IOException e) {

        }

        connection.sendMessage(packet);
    }

    /**
     * Field order is user, code, then the byte; the printed line only picks between two labels,
     * using zero against nonzero of that byte.
     */
    public final void sendTopUp(String user, String code, byte vangNgoc) {
        Packet packet = new Packet((byte) -62);

        try {
            packet.writer().writeUTF(user);
            packet.writer().writeUTF(code);
            packet.writer().writeByte(vangNgoc);

            System.out.println(vangNgoc == 0 ? "Nap vang" : "Nap ngoc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendStatus()
    {
        MathUtil.init();
        Packet packet = new Packet((byte) 83);
        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendInfo() {
        MathUtil.init();
        Packet packet = new Packet((byte) 20);
        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Payload is one byte.
     */
    public final void sendGuiMap(byte tel)
    {
        Packet packet = new Packet((byte) 75);

        new StringBuffer("gui map ").append(tel);

        MathUtil.init();

        try {
            packet.writer().writeByte(tel);
        } catch (IOException e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * byteX is written first as the count, then byteX pairs of ints, x before y for each index.
     * Both arrays need at least byteX entries. Example: byteX 2 with x {5, 9} and y {7, 3} writes
     * 2, 5, 7, 9, 3. A zero or negative count writes the count only.
     */
    public final void sendShootPositions(byte byteX, int buttonX[], int buttonY[])
    {
        Packet packet = new Packet((byte) 79);

        try {
            packet.writer().writeByte(byteX);

            for (int i = 0; i < byteX; i++) {
                new StringBuffer("x= ").append(buttonX[i]);

                MathUtil.init();
                packet.writer().writeInt(buttonX[i]);
                packet.writer().writeInt(buttonY[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Field order is x, then y.
     */
    public final void sendMove(short x, short y) {
        Packet packet = new Packet((byte) 21);

        try {
            packet.writer().writeShort(x);
            packet.writer().writeShort(y);
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
        new StringBuffer("GUI MOVE: x=").append(x).append(" y=").append(y);

        MathUtil.init();
    }

    /**
     * Fixed fields come first: typeBullet, x, y, angle, lock. force follows only when
     * Projectile.isMineType accepts typeBullet, and nShoot is always last. So the payload has six
     * or seven fields depending on the bullet type.
     */
    public final void sendFire(byte typeBullet, short x, short y, short angle, byte lock, byte force, byte nShoot) {
        Packet packet = new Packet((byte) 22);

        try {
            packet.writer().writeByte(typeBullet);
            packet.writer().writeShort(x);
            packet.writer().writeShort(y);
            packet.writer().writeShort(angle);
            packet.writer().writeByte(lock);

            // The receiver must use the same check to know whether a force byte sits before
            // nShoot.
            if (Projectile.isMineType(typeBullet)) {
                packet.writer().writeByte(force);
            }

            packet.writer().writeByte(nShoot);
        } catch (Exception e) {
        }

        connection.sendMessage(packet);
        packet.cleanup();
        new StringBuffer("SendWait_Fire bull: ").append(typeBullet).append(" nShoot: ").append(nShoot).append(" force2= ").
       append(force).append(" X= ").append(x).append(" Y= ").append(y).append(" angle= ").append(angle);

        MathUtil.init();
    }

    /**
     * Does nothing once TrainingScreen.trainingEnded is set, and otherwise sends an empty packet.
     */
    public final void sendPlayerRequest()
    {
        if (TrainingScreen.trainingEnded) {
            return;
        }

        MathUtil.init();
        Packet packet = new Packet((byte) 23);
        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Sends nothing once training has ended or while Boss.paused is true. Both are static flags
     * read at call time, so a skipped position is simply dropped.
     */
    public final void sendPosition(short x, short y) {
        if (TrainingScreen.trainingEnded) {
            return;
        }

        if (!Boss.paused) {
            Packet packet = new Packet((byte) 53);

            try {
                packet.writer().writeShort(x);
                packet.writer().writeShort(y);
            } catch (Exception e) {
                e.printStackTrace();
            }

            connection.sendMessage(packet);
            packet.cleanup();
        }
    }

    /**
     * Field order is the boolean, then the id as an int.
     */
    public final void sendFlagInt(boolean flag, int id_bull)
    {
        Packet packet = new Packet((byte) 78);

        try {
            packet.writer().writeBoolean(flag);
            packet.writer().writeInt(id_bull);
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Like sendPlayerRequest, this is skipped once TrainingScreen.trainingEnded is set.
     */
    public final void sendReady()
    {
        if (TrainingScreen.trainingEnded) {
            return;
        }

        Packet packet = new Packet((byte) 49);
        connection.sendMessage(packet);
        packet.cleanup();

        MathUtil.init();
    }

    /**
     * Shares code 26 with sendUseBagItem and sendUseBodyItem but writes only the one byte, without
     * their trailing 0 or 1 marker.
     */
    public final void sendUseItem(byte shop_id)
    {
        Packet packet = new Packet((byte) 26);

        try {
            packet.writer().writeByte(shop_id);
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
        packet.cleanup();
        new StringBuffer("SendM UseITEM ").append(shop_id);

        MathUtil.init();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendRequestList()
    {
        Packet packet = new Packet((byte) 71);
        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendCancelAll()
    {
        Packet packet = new Packet((byte) -4);
        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * The int id is written with writeByte, so only its low 8 bits are sent.
     */
    public final void sendDropItem(int id)
    {
        Packet packet = new Packet((byte) 56);

        try {
            packet.writer().writeByte(id);
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
    }

    /**
     * Field order is the first name, then the second.
     */
    public final void sendPair(String whoIsLove, String whoIsDump)
    {
        Packet packet = new Packet((byte) 81);

        try {
            packet.writer().writeUTF(whoIsLove);
            packet.writer().writeUTF(whoIsDump);
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
    }

    /**
     * Field order is zone as a byte, id as a short, then num as a byte.
     */
    public final void sendBuyItem(byte zone, short id, byte num)
    {
        new StringBuffer("Buy Item id").append(id);

        MathUtil.init();
        Packet packet = new Packet((byte) 72);

        try {
            packet.writer().writeByte(zone);
            packet.writer().writeShort(id);
            packet.writer().writeByte(num);
        } catch (Exception e) {

        }

        connection.sendMessage(packet);
        Toast.show();
    }

    public final void sendEmptyString(byte type, String str) {
        String s = "";
        Packet packet = new Packet((byte) 85);

        try {
            packet.writer().writeByte(5);
            packet.writer().writeUTF(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
    }

    /**
     * A null note becomes an empty string first, so writeUTF always gets a string.
     */
    public final void sendNote(String s) {
        if (s == null) {
            s = "";
        }

        Packet packet = new Packet((byte) -61);

        try {
            packet.writer().writeUTF(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
    }

    /**
     * Shares code -46 with sendUnequip; the leading 1 here and the 0 there tell the two apart, and
     * only this form carries the type byte.
     */
    public final void sendEquipFlag(byte type) {
        Packet packet = new Packet((byte) -46);

        try {
            packet.writer().writeByte(1);
            packet.writer().writeByte(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
    }

    /**
     * Sends an empty packet.
     */
    public final void sendConfirm() {
        MathUtil.init();
        Packet packet = new Packet((byte) 103);
        connection.sendMessage(packet);
    }

    /**
     * Sends an empty packet.
     */
    public final void sendLeave() {
        MathUtil.init();
        Packet packet = new Packet((byte) -33);
        connection.sendMessage(packet);
    }

    /**
     * The same code as sendEquipFlag, with sub-byte 0 and no further fields.
     */
    public final void sendUnequip() {
        Packet packet = new Packet((byte) -46);

        try {
            packet.writer().writeByte(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
        Toast.show();
    }

    /**
     * Field order is difficulty, scale, a fixed version string, device type, then the agent text,
     * each read from static state at call time.
     */
    public final void sendClientInfo() {
        Packet packet = new Packet((byte) 114);

        try {
            packet.writer().writeByte(GameUtil.difficulty);
            packet.writer().writeByte(ScaledGraphics.scale);
            packet.writer().writeUTF("9.9.9");
            packet.writer().writeByte(MyMidlet.deviceType);
            // The AgentText instance is built just before AgentText.text is read, so whatever its
            // constructor does happens before the text is written.
            new AgentText();
            packet.writer().writeUTF(AgentText.text);

            new StringBuffer("gui version 3.4.6 ,zoomlevel=").append(ScaledGraphics.scale).append("agent= ").append(AgentText.text);
            
            MathUtil.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(packet);
    }

    /**
     * Sends an empty packet.
     */
    public final void sendLogout() {
        MathUtil.init();
        Packet ms = new Packet((byte) -117);
        connection.sendMessage(ms);
    }

    /**
     * Payload is the id as a short.
     */
    public final void sendMaterialIconRequest(short id) {
        new StringBuffer("get material icon ").append(id);

        MathUtil.init();
        Packet ms = new Packet((byte) 126);

        try {
            ms.writer().writeShort(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(ms);
    }

    /**
     * Field order is the three bytes as given.
     */
    public final void sendFlagPair(byte b, byte b2, byte b3) {
        Packet ms = new Packet((byte) -12);

        try {
            ms.writer().writeByte(b);
            ms.writer().writeByte(b2);
            ms.writer().writeByte(b3);

        } catch (Exception e) {
            e.printStackTrace();
        }

        connection.sendMessage(ms);
    }

    /**
     * Field order is type, then page; page is written with writeByte, so only its low 8 bits are
     * sent.
     */
    public final void sendListRequest(byte type, int page) {
        new StringBuffer("request list : page= ").append(-1);

        MathUtil.init();
        Packet ms = new Packet((byte) -14);

        try {
            ms.writer().writeByte(type);
            ms.writer().writeByte(page);
        } catch (IOException ex) {
        }

        connection.sendMessage(ms);
        ms.cleanup();
    }

    /**
     * Payload is the id as a short, with cleanup in the finally block.
     */
    public final void sendGetItem(short id) {
        MathUtil.init();
        Packet ms = null;

        try {
            ms = new Packet((byte) -112);
            ms.writer().writeShort(id);
            connection.sendMessage(ms);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.cleanup();
        }
    }

    /**
     * Sends an empty packet.
     */
    public final void sendHome() {
        MathUtil.init();
        Packet ms = new Packet((byte) -31);
        connection.sendMessage(ms);
        ms.cleanup();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendBack() {
        MathUtil.init();
        Packet ms = new Packet((byte) -60);
        connection.sendMessage(ms);
        ms.cleanup();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendReset() {
        MathUtil.init();
        Packet ms = new Packet((byte) -32);
        connection.sendMessage(ms);
        ms.cleanup();
    }

    /**
     * Sends an empty packet.
     */
    public final void sendQuit() {
        MathUtil.init();
        Packet ms = new Packet((byte) -37);
        connection.sendMessage(ms);
        ms.cleanup();
    }

    /**
     * Field order is type, then id. Toast.show runs only when sendMessage returns without
     * throwing.
     */
    public final void sendGet(byte type, byte id) {
        new StringBuffer("get +").append(type).append(" id= ").append(id);

        MathUtil.init();
        Packet ms = null;

        try {
            ms = new Packet((byte) -44);
            ms.writer().writeByte(type);
            ms.writer().writeByte(id);
            connection.sendMessage(ms);
            Toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.cleanup();
        }
    }

    /**
     * Payload is the id as a short.
     */
    public final void sendGetBull(short id) {
        new StringBuffer("GET BULL ID ").append(id);

        MathUtil.init();
        Packet ms = null;

        try {
            ms = new Packet((byte) -40);
            ms.writer().writeShort(id);

            connection.sendMessage(ms);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.cleanup();
        }
    }

    /**
     * Sends an empty packet; cleanup is in the finally block.
     */
    public final void sendAccept() {
        MathUtil.init();
        Packet ms = null;

        try {
            ms = new Packet((byte) -67);
            connection.sendMessage(ms);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.cleanup();
        }
    }

    /**
     * Sends an empty packet.
     */
    public final void sendDecline() {
        MathUtil.init();
        Packet ms = new Packet((byte) -38);
        connection.sendMessage(ms);
        ms.cleanup();
    }

    /**
     * The name comes first, then six shorts in a fixed order: head, leg, body, wing, weapon, balo.
     * Swapping any two arguments would send the ids to the wrong parts.
     */
    public final void sendCharacterInfo(String name, short headId, short legId, short bodyId, short wingId, short weaponId, short baloId) {
        MathUtil.init();
        Packet ms = new Packet((byte) -99);

        try {
            ms.writer().writeUTF(name);
            ms.writer().writeShort(headId);
            ms.writer().writeShort(legId);
            ms.writer().writeShort(bodyId);
            ms.writer().writeShort(wingId);
            ms.writer().writeShort(weaponId);
            ms.writer().writeShort(baloId);

            new StringBuffer("name= ").append(name).append(" head").append(headId).append(" leg ").append(legId).append(" body").
           append(bodyId).append(" wing").append(wingId).append("weapon ").append(weaponId).append(" balo ").append(baloId);

            MathUtil.init();

            connection.sendMessage(ms);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.cleanup();
        }
    }

    /**
     * Toast.show runs only after a successful send, and cleanup always runs.
     */
    public final void sendTabPage(byte tabId, byte page) {
        new StringBuffer("request tab ").append(tabId).append(" page= ").append(page);

        MathUtil.init();
        Packet ms = new Packet((byte) -43);

        try {
            ms.writer().writeByte(tabId); // TAB ID
            ms.writer().writeByte(page); // PAGE

            connection.sendMessage(ms);
            Toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.cleanup();
        }
    }

    /**
     * Payload is one position byte.
     */
    public final void sendBanItem(byte b) {
        new StringBuffer(">> ban item tai vi tri ").append(b);

        MathUtil.init();
        Packet ms = new Packet((byte) -48);

        try {
            ms.writer().writeByte(b); // POSITION
        } catch (IOException ex) {

        }

        connection.sendMessage(ms);
        Toast.show();
        ms.cleanup();
    }

    /**
     * Shares code 26 with sendUseBodyItem; the trailing 1 marks the bag, where the body form
     * writes 0.
     */
    public final void sendUseBagItem(byte b) {
        new StringBuffer(">> su dung item trong BAG tai vi tri ").append(b);

        MathUtil.init();
        Packet ms = new Packet((byte) 26);

        try {
            ms.writer().writeByte(b); // POSITION
            ms.writer().writeByte(1);
        } catch (IOException ex) {
        }

        connection.sendMessage(ms);
        Toast.show();
        ms.cleanup();
    }

    /**
     * Same layout as sendUseBagItem, but the trailing 0 selects the body.
     */
    public final void sendUseBodyItem(byte b) {
        new StringBuffer(">> su dung item trong BODY tai vi tri ").append(b);

        MathUtil.init();
        Packet ms = new Packet((byte) 26);

        try {
            ms.writer().writeByte(b); // POSITION
            ms.writer().writeByte(0);
        } catch (IOException ex) {
        }

        connection.sendMessage(ms);
        Toast.show();
        ms.cleanup();
    }

    /**
     * Both ints are written with writeByte, so only their low 8 bits are sent.
     */
    public final void sendPairInts(int b, int b2) {
        Packet ms = new Packet((byte) -65);

        try {
            ms.writer().writeByte(b);
            ms.writer().writeByte(b2);
        } catch (IOException ex) {
        }

        connection.sendMessage(ms);
        Toast.show();
        ms.cleanup();
    }

    /**
     * Writes the element count first, then four fields per element in Vector order: startX, startY
     * and length as shorts, then kind as a byte. Example: one tile at 10, 20 with length 5 and
     * kind 1 writes 1, 10, 20, 5, 1.
     */
    public final void sendHoles(Vector x) {
        Packet packet = new Packet((byte) -92);

        try {
            new StringBuffer("so lo duc ").append(x.size());
            MathUtil.init();
            packet.writer().writeByte(x.size());

            for (int i = 0; i < x.size(); i++) {
                // Every element must be a TileData. A ClassCastException is not an IOException, so
                // it escapes this method before anything is sent.
                TileData tile = ((TileData) x.elementAt(i));
                packet.writer().writeShort(tile.startX);

                packet.writer().writeShort(tile.startY);

                packet.writer().writeShort(tile.length);

                packet.writer().writeByte(tile.kind);

                new StringBuffer("da gui hole map ").append(tile.startX).append(" x= ").append(tile.startY).append(" y= ").append(tile.length).append(" type= ").
               append(tile.kind);
                MathUtil.init();
            }
        } catch (IOException ex) {
        }

        connection.sendMessage(packet);
        packet.cleanup();
    }

    /**
     * type is always written; 0 appends msg, 2 appends code as an int, and any other type sends
     * the type byte alone.
     */
    public final void sendClanMessage(int type, String msg, int code) {
        Packet packet = null;

        try {
            new StringBuffer("CLAN MESSAGE type= ").append(type);

            MathUtil.init();
            packet = new Packet((byte) -106);
            packet.writer().writeByte(type);

            if (type == 0) {
                packet.writer().writeUTF(msg);
            }

            if (type == 2) {
                packet.writer().writeInt(code);
            }

            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Sends an empty packet.
     */
    public final void sendClanCheck() {
        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) -109);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * action is always first. For action 2 or 4 it is followed by nKillHigh as a short and the
     * nombre string. For every other action only the type byte follows, so nombre and nKillHigh
     * are then not sent.
     */
    public final void sendClanAction(byte action, short nKillHigh, String nombre, byte type) {
        new StringBuffer("get clan + ").append(nKillHigh).append(" action= ").append(action);

        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) -103);
            packet.writer().writeByte(action);

            if (action == 2 || action == 4) {
                packet.writer().writeShort(nKillHigh);
                packet.writer().writeUTF(nombre);

                new StringBuffer("SEND SLOGAN= ").append(nombre);
                
                MathUtil.init();
            } else {
                packet.writer().writeByte(type);
            }

            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Payload is the query string.
     */
    public final void sendSearchClan(String query) {
        new StringBuffer("send SEARCH CLAN ").append(query);

        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) -113);
            packet.writer().writeUTF(query);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Field order is clanId as an int, then type.
     */
    public final void sendJoinClan(int clanId, byte type) {
        new StringBuffer("JOIN CLAN ").append(clanId).append(" // ").append(type);

        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) -104);
            packet.writer().writeInt(clanId);
            packet.writer().writeByte(type);

            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * type is always written; 0 appends b as an int, 1 or 2 append clanId then code as ints, and
     * any other type sends the type byte alone. Example: type 1, clanId 7, code 99 gives 1, 7, 99.
     */
    public final void sendInvite(byte type, int b, int clanId, int code) {
        new StringBuffer("invite action = ").append(type).append("layerid= ").append(-1).append(" clanID= ").append(clanId).append(" code= ").
       append(code);

        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) -111);
            packet.writer().writeByte(type);
            if (type == 0) {
                packet.writer().writeInt(b);
            }
            if (type == 1 || type == 2) {
                packet.writer().writeInt(clanId);
                packet.writer().writeInt(code);
            }
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Sends an empty packet.
     */
    public final void sendClanBack() {
        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) 2);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Payload is one byte.
     */
    public final void sendShopPage(byte tabId) {
        new StringBuffer("shop clan page ").append(tabId);

        MathUtil.init();

        Packet packet = null;

        try {
            packet = new Packet((byte) -118);
            packet.writer().writeByte(tabId);

            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Sends an empty packet.
     */
    public final void sendClanNone() {
        Packet packet = new Packet((byte) -119);

        connection.sendMessage(packet);
    }

    /**
     * Field order is a, then b.
     */
    public final void sendClanPair(byte a, byte b) {
        Packet packet = null;

        try {
            packet = new Packet((byte) -91);
            packet.writer().writeByte(a);
            packet.writer().writeByte(b);

            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Shares code 88 with sendClanValue; the lone 0 byte is the whole payload.
     */
    public final void sendClanZero() {
        Packet packet = null;

        try {
            packet = new Packet((byte) 88);
            packet.writer().writeByte(0);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The same code as sendClanZero, with sub-byte 1 followed by the value byte.
     */
    public final void sendClanValue(byte nKillHigh) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 88);
            packet.writer().writeByte(1);
            packet.writer().writeByte(nKillHigh);
            connection.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    static {
        // Runs once when the class is loaded, before any instance exists.
        Static.regClass(56);
        cinitclone();
    }

    public static void cinitclone() {
    }

    /**
     * After this the next getInstance builds a new object whose connection is null until
     * setConnection is called again.
     */
    public static void clears() {
        instance = null;
    }
}
