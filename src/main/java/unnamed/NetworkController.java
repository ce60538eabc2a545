/*
 * Turns server packets into changes to the client's shared game state and screens, and sends the
 * few replies those screens ask for. handlePacket reads the command id of each packet, reads that
 * command's fields in a fixed order from the packet reader, and writes the result into static
 * fields of the game, menu, player and cache classes. Some cases create buttons whose action ids
 * (1000 to 1007) come back through handleAction, which sends the answering packet or closes the
 * popup. connect, disconnect, reset and several packet cases call the GameActions handler, so
 * setSessionHandler must run before any of them. The flag battleStarting carries state from the
 * match-start packet (20) to the next turn packet (24), and clears together with cinitclone resets
 * all static state.
 */
package unnamed;

import selnoVo.GameCanvas;
import selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A single instance is shared through getInstance. As a Screen and EventListener it is the target
 * of the buttons that handlePacket builds with ids 1000 to 1007.
 */
public final class NetworkController implements Screen, EventListener {

    /**
     * View and session callbacks used by connect, disconnect, reset and many packet cases. It
     * stays null until setSessionHandler is called and is set back to null by clears, so any of
     * those calls made before setup throws a NullPointerException. In handlePacket that exception
     * is caught and printed, and the rest of the packet is dropped.
     */
    private static GameActions sessionHandler;

    /**
     * Created lazily by getInstance. clears sets it to null, so the next getInstance call builds a
     * fresh controller.
     */
    private static NetworkController instance;

    /**
     * Set to true when a match-start packet (case 20) is handled. The next turn packet (case 24)
     * reads it once, sets it back to false and closes the popup if the training screen is showing.
     * This way only the first turn after a start closes the loading popup.
     */
    private static boolean battleStarting;

    /**
     * A shared monitor object. cinitclone creates it and clears sets it to null, so any code that
     * synchronizes on it must run after cinitclone, because synchronizing on null throws a
     * NullPointerException.
     */
    public static Object lock;

    static {
        // The static initializer registers this class's number with Static, then calls cinitclone
        // so the flag and the lock have their starting values before any instance exists.
        Static.regClass(57);

        cinitclone();
    }

    /**
     * Resets battleStarting and makes a new lock. It is public so the static state can be restored
     * after clears has set lock to null.
     */
    public static void cinitclone() {
        battleStarting = false;
        lock = new Object();
    }

    /**
     * Lazy singleton without synchronization. Two threads calling it at once could each build a
     * controller, so it is meant to be called from a single thread.
     */
    public static NetworkController getInstance() {
        if (instance == null) {
            instance = new NetworkController();
        }
        return instance;
    }

    /**
     * Resumes the view through sessionHandler, then sends a packet with command id -102 and no
     * body over the ServerCommands connection. The packet's cleanup runs only after sendMessage
     * returns, because the buffer must still be valid while it is sent.
     */
    public final void connect() {
        sessionHandler.resumeView();
        ServerCommands server = ServerCommands.getInstance();
        MathUtil.noOp();
        Packet packet = new Packet((byte) -102);
        server.connection.sendMessage(packet);
        packet.cleanup();
        MathUtil.noOp();
    }

    /**
     * Only resets the view through sessionHandler. No packet is sent, so the server learns nothing
     * from this call.
     */
    public final void disconnect() {
        sessionHandler.resetView();
        MathUtil.noOp();
    }

    /**
     * Pauses the view through sessionHandler and sends nothing.
     */
    public final void reset() {
        sessionHandler.pauseView();
    }

    /**
     * Reads the item table in this fixed layout: version byte, category count byte, one UTF label
     * and one ignored byte per category, a short template count, then the template records. The
     * version is saved under the key vcItem so that a later version check (case -30) can compare
     * against it. Counts are read as signed bytes, so at most 127 categories fit. The stream is
     * either a live packet (case -32) or the cached dataItem record.
     */
    private static void readItemTemplates(DataInputStream stream) throws IOException {
        TrainingScreen.itemVersion = stream.readByte();
        EffectResource.saveByte("vcItem", TrainingScreen.itemVersion);
        // The registry is emptied before any template is read, so a stream that fails partway
        // leaves only the templates registered before the failure.
        ItemRegistry.items.clear();
        TrainingScreen.sprites = new ItemInfo3[stream.readByte()];
        for (int i = 0; i < TrainingScreen.sprites.length; i++) {
            TrainingScreen.sprites[i] = new ItemInfo3();
            // Each category's code is its position in the stream, not a value read from it. For
            // example, the third label read gets code 2.
            TrainingScreen.sprites[i].code = i;
            TrainingScreen.sprites[i].label = stream.readUTF();
            // This byte belongs to each category record but is not kept. It must still be read so
            // that the next label starts at the right offset.
            stream.readByte();
        }
        short count = stream.readShort();
        new StringBuffer("nItem template= ").append(count);
        MathUtil.noOp();
        for (int i = 0; i < count; i++) {
            // Java evaluates constructor arguments from left to right, so the reads follow the
            // wire order: byte, byte, UTF, UTF, byte, byte, short, short. Each template's id is
            // its loop index, so the 10th record registered gets id 9.
            ItemRegistry.register(new ItemTemplate((short) i, stream.readByte(), stream.readByte(),
                    stream.readUTF(), stream.readUTF(),
                    stream.readByte(), stream.readByte(), stream.readShort(), stream.readShort(), false));
        }
        MathUtil.noOp();
    }

    /**
     * Reads one clan chat entry from the packet and hands it to EquipEntry.addMessage with the
     * caller's mode: -1 for the history loaded in case -108, and 0 for a live message in case
     * -106. Any exception, including the stream ending early, is printed and swallowed, and the
     * entry is then not added. Because this method catches its own errors, a loop in the caller
     * keeps running even after a short read.
     */
    private static void readChatMessage(Packet packet, int mode) {
        try {
            EquipEntry entry = new EquipEntry();
            // Every entry starts with the same header: type byte, message id int, sender id int,
            // title UTF, style byte and time int. A type-specific tail follows.
            byte chatType = packet.reader().readByte();
            entry.type = chatType;
            entry.messageId = packet.reader().readInt();
            entry.senderId = packet.reader().readInt();
            entry.title = packet.reader().readUTF();
            entry.style = packet.reader().readByte();
            // The stored timestamp is the int read from the stream plus 1000000000. Any code that
            // formats or compares these times works with the shifted value.
            entry.timestamp = packet.reader().readInt() + 1000000000;
            boolean warn = false;
            // The visibility flag starts false. Type 0, type 1 with the warn flag set, and type 2
            // for a member whose clanRole is 0 turn it on. The scene checks further down can turn
            // it off again.
            TrainingScreen.showChat = false;
            if (chatType == 0) {
                String text = packet.reader().readUTF();
                new StringBuffer("str chat ").append(text);
                MathUtil.noOp();
                TrainingScreen.showChat = true;
                // Text wider than the slot width minus 60 is wrapped to the slot width minus 10.
                // Shorter text stays a single line. For example, with slotWidth 240, a 200-pixel
                // message exceeds 180 and is wrapped to lines of at most 230 pixels, while a
                // 150-pixel message stays one line.
                if (Fonts.wrapper.getWidth(text) > GameMenu.slotWidth - 60) {
                    entry.lines = Fonts.wrapper.wrap(text, GameMenu.slotWidth - 10);
                } else {
                    entry.lines = new String[]{text};
                }
                // For type 0 this byte follows the text. Reading it after the text keeps the field
                // order of the wire format.
                entry.flag = packet.reader().readByte();
            } else if (chatType == 1) {
                // Type 1 carries a progress pair (current and total) and a warn byte. warn is set
                // only when that byte equals 1, and it is passed on to addMessage.
                entry.current = packet.reader().readByte();
                entry.total = packet.reader().readByte();
                if (warn = packet.reader().readByte() == 1) {
                    TrainingScreen.showChat = true;
                }
                // Buttons are set only for messages from other players. When current is below
                // total, a single team button is offered, so a request at 2 of 5 shows the button
                // and one at 5 of 5 shows none. Messages from the local player keep the buttons
                // the entry was built with.
                if (entry.senderId != Boss.self.id) {
                    if (entry.current < entry.total) {
                        entry.buttons = new String[]{Strings.teamLabel()};
                    } else {
                        entry.buttons = null;
                    }
                }
                MessageDialog dialog = GameCanvas.mainDialog.chatBox;
            } else if (chatType == 2 && Boss.self.clanRole == 0) {
                TrainingScreen.showChat = true;
                entry.buttons = new String[]{Strings.confirmLabel(), Strings.declineLabel()};
            }
            // Chat is never shown outside the training screen instance, and it is not shown while
            // the main dialog is active in mode 21. Both checks run after the type-specific logic
            // so that they override it.
            if (GameCanvas.currentScene != TrainingScreen.instance) {
                TrainingScreen.showChat = false;
            } else if (GameCanvas.mainDialog.active2 && GameCanvas.mainDialog.mode2 == 21) {
                TrainingScreen.showChat = false;
            }
            EquipEntry.addMessage(entry, mode, warn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Dispatches one server message by its command id. */
    public final void handlePacket(Packet packet) {
        // A null packet is ignored. For any other packet, any exception thrown while a case runs,
        // for example from reading past the end of the payload or from indexing a player slot that
        // is missing, is caught by the handler at the end of this method. The rest of that packet
        // is then skipped, and any state already changed stays changed.
        if (packet != null) {
            new StringBuffer(">>> nhan ").append(packet.id);
            MathUtil.noOp();
            try {
                switch (packet.id) {
                    // With a screen wider than two menu slots (for example 480 pixels against a
                    // slotWidth of 200), the bag menu and a second GameMenu with the special items
                    // are opened side by side. On a narrower screen only the gem menu is opened.
                    // This command has no payload.
                    case -121:
                        Notice.hide();
                        if (GameCanvas.screenWidth > 2 * GameMenu.slotWidth) {
                            GameCanvas.mainDialog.openBagMenu();
                            GameCanvas.mainDialog.activate();
                            (GameCanvas.subDialog = new GameMenu()).openSpecialItems();
                            GameCanvas.subDialog.activate();
                        } else {
                            GameCanvas.mainDialog.openGemMenu2();
                            GameCanvas.mainDialog.activate();
                        }
                        break;
                    case -119: {
                        // Reads a list of items. A count of 0 leaves the existing buyItems array
                        // unchanged. Otherwise each entry has a short template id, an option count
                        // byte, and for each option a byte code and an unsigned short value.
                        byte usingCount = packet.reader().readByte();
                        new StringBuffer("using = ").append(usingCount);
                        MathUtil.noOp();
                        if (usingCount != 0) {
                            GameCanvas.mainDialog.buyItems = new Item[usingCount];
                            for (int i = 0; i < usingCount; i++) {
                                short templateId = packet.reader().readShort();
                                GameCanvas.mainDialog.buyItems[i] = new Item();
                                // Templates are looked up by the decimal string of their id, so
                                // template id 12 is found under the key "12".
                                GameCanvas.mainDialog.buyItems[i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(templateId)).toString());
                                byte optCount = packet.reader().readByte();
                                new StringBuffer("option size= ").append(optCount);
                                MathUtil.noOp();
                                if (optCount != 0) {
                                    GameCanvas.mainDialog.buyItems[i].options = new ItemSlot2[optCount];
                                    for (int k = 0; k < GameCanvas.mainDialog.buyItems[i].options.length; k++) {
                                        byte option = packet.reader().readByte();
                                        int percent = packet.reader().readUnsignedShort();
                                        // An option code of -1 leaves that options slot null, but
                                        // its pair of values has already been read, so the stream
                                        // stays aligned for the next option.
                                        if (option != -1) {
                                            GameCanvas.mainDialog.buyItems[i].options[k] = new ItemSlot2(option, percent);
                                            // Each item that has at least one real option gets its
                                            // extra text offset from GameMenu.
                                            GameCanvas.mainDialog.buyItems[i].extra = GameMenu.getTextOffset();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case -118: {
                        // A page of priced items. The page index and page count come first, then a
                        // count and the entries. The entries array is replaced even when the count
                        // is 0, which leaves an empty page.
                        GameCanvas.mainDialog.pageIndex = packet.reader().readByte();
                        GameCanvas.mainDialog.pageCount = packet.reader().readByte();
                        byte count = packet.reader().readByte();
                        new StringBuffer("size= ").append(count).append(" max= ").append(GameCanvas.mainDialog.pageCount);
                        MathUtil.noOp();
                        GameCanvas.mainDialog.entries = new Item[count];
                        for (int i = 0; i < count; i++) {
                            short templateId = packet.reader().readShort();
                            GameCanvas.mainDialog.entries[i] = new Item();
                            GameCanvas.mainDialog.entries[i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(templateId)).toString());
                            // Gold and gem prices are read as ints and also stored as formatted
                            // text, widened to long for formatMoney.
                            GameCanvas.mainDialog.entries[i].gold = packet.reader().readInt();
                            GameCanvas.mainDialog.entries[i].gem = packet.reader().readInt();
                            GameCanvas.mainDialog.entries[i].goldText = EffectResource.formatMoney((long) GameCanvas.mainDialog.entries[i].gold);
                            GameCanvas.mainDialog.entries[i].gemText = EffectResource.formatMoney((long) GameCanvas.mainDialog.entries[i].gem);
                            new StringBuffer("xu = ").append(GameCanvas.mainDialog.entries[i].gold).append(" luong= ")
                                    .append(GameCanvas.mainDialog.entries[i].gem);
                            MathUtil.noOp();
                            byte optCount = packet.reader().readByte();
                            new StringBuffer("option size= ").append(optCount);
                            MathUtil.noOp();
                            if (optCount != 0) {
                                GameCanvas.mainDialog.entries[i].options = new ItemSlot2[optCount];
                                for (int k = 0; k < GameCanvas.mainDialog.entries[i].options.length; k++) {
                                    byte option = packet.reader().readByte();
                                    int percent = packet.reader().readUnsignedShort();
                                    if (option != -1) {
                                        GameCanvas.mainDialog.entries[i].options[k] = new ItemSlot2(option, percent);
                                        GameCanvas.mainDialog.entries[i].extra = GameMenu.getTextOffset();
                                    }
                                }
                            }
                        }
                        // The menu is rebuilt from the new entries, and both scroll offsets are
                        // reset to the top, only when tab 2 is showing. On other tabs the data is
                        // stored quietly until that tab is opened.
                        if (GameCanvas.mainDialog.tabIndex == 2) {
                            GameCanvas.mainDialog.initFromEntries();
                            GameMenu menu = GameCanvas.mainDialog;
                            GameCanvas.mainDialog.scrollOffset = 0;
                            menu.scrollOffset2 = 0;
                        }
                        Notice.hide();
                        break;
                    }
                    case -117: {
                        byte clanCount;
                        // Reads a clan list. A count of 0 returns at once, which keeps the old
                        // slots array and skips the rest of the switch.
                        if ((clanCount = packet.reader().readByte()) == 0) {
                            return;
                        }
                        GameCanvas.mainDialog.slots = new ItemSlot[clanCount];
                        for (int i = 0; i < clanCount; i++) {
                            GameCanvas.mainDialog.slots[i] = new ItemSlot();
                            GameCanvas.mainDialog.slots[i].rankValue = packet.reader().readInt();
                            GameCanvas.mainDialog.slots[i].clanId = packet.reader().readInt();
                            GameCanvas.mainDialog.slots[i].name = packet.reader().readUTF();
                            GameCanvas.mainDialog.slots[i].slogan = packet.reader().readUTF();
                            new StringBuffer("slogan = >").append(GameCanvas.mainDialog.slots[i].slogan).append("<");
                            MathUtil.noOp();
                            // A non-empty slogan is wrapped to 80 pixels and only its first line
                            // is kept as the one-line summary. An empty slogan leaves sloganLine
                            // unset.
                            if (GameCanvas.mainDialog.slots[i].slogan != null && !GameCanvas.mainDialog.slots[i].slogan.equals("")) {
                                MathUtil.noOp();
                                GameCanvas.mainDialog.slots[i].sloganLine = Fonts.wrapper.wrap(GameCanvas.mainDialog.slots[i].slogan, 80)[0];
                            }
                            GameCanvas.mainDialog.slots[i].level = packet.reader().readShort();
                            GameCanvas.mainDialog.slots[i].rank = packet.reader().readByte();
                            GameCanvas.mainDialog.slots[i].status = packet.reader().readByte();
                            // This UTF field is part of each clan record but is not stored. It is
                            // read only to move past it.
                            packet.reader().readUTF();
                            GameCanvas.mainDialog.slots[i].money = packet.reader().readInt();
                            GameCanvas.mainDialog.slots[i].leader = packet.reader().readUTF();
                            // The type is read as an unsigned byte, so it ranges from 0 to 255,
                            // while rank and status use signed bytes.
                            GameCanvas.mainDialog.slots[i].type = packet.reader().readUnsignedByte();
                            GameCanvas.mainDialog.slots[i].state = packet.reader().readByte();
                        }
                        break;
                    }
                    // The command is accepted but nothing is read or changed. Several cases below
                    // (-102, -100, -55, -54 and others) work the same way.
                    case -115:
                        break;
                    case -114: {
                        MathUtil.noOp();
                        int playerId;
                        // The player's clan marker, an int level and a short clan level are read
                        // only when a player with that id is found. The own-clan fields that
                        // follow are read only when the local player has a clan, so which bytes
                        // are consumed depends on both checks.
                        if (PlayerManager.findPlayerById(playerId = packet.reader().readInt()) != null) {
                            PlayerManager.findPlayerById(playerId).clan = new ItemSlot();
                            PlayerManager.findPlayerById(playerId).level = packet.reader().readInt();
                            PlayerManager.findPlayerById(playerId).clan.level = packet.reader().readShort();
                        }
                        // The local player's clan id and level are read from the rest of the
                        // packet only when Boss.self already has a clan object.
                        if (Boss.self.clan != null) {
                            Boss.self.clan.clanId = packet.reader().readInt();
                            Boss.self.clan.level = packet.reader().readShort();
                        }
                        break;
                    }
                    case -113: {
                        Notice.hide();
                        // Clan search results. Each card is read in this order: clan id, name,
                        // slogan, level, an ignored UTF, leader, then unsigned rank and status
                        // bytes, and money. A count of 0 shows the empty-result text instead and
                        // sets the cards to null.
                        byte clans = packet.reader().readByte();
                        new StringBuffer("clan = ").append(clans);
                        MathUtil.noOp();
                        if (clans != 0) {
                            GameCanvas.mainDialog.cards = new ItemSlot[clans];
                            new StringBuffer("clan search lent= ").append(GameCanvas.mainDialog.cards.length);
                            MathUtil.noOp();
                            for (int i = 0; i < GameCanvas.mainDialog.cards.length; i++) {
                                GameCanvas.mainDialog.cards[i] = new ItemSlot();
                                GameCanvas.mainDialog.cards[i].clanId = packet.reader().readInt();
                                GameCanvas.mainDialog.cards[i].name = packet.reader().readUTF();
                                GameCanvas.mainDialog.cards[i].slogan = packet.reader().readUTF();
                                GameCanvas.mainDialog.cards[i].level = packet.reader().readShort();
                                packet.reader().readUTF();
                                GameCanvas.mainDialog.cards[i].leader = packet.reader().readUTF();
                                GameCanvas.mainDialog.cards[i].rank = packet.reader().readUnsignedByte();
                                GameCanvas.mainDialog.cards[i].status = packet.reader().readUnsignedByte();
                                GameCanvas.mainDialog.cards[i].money = packet.reader().readInt();
                            }
                        } else {
                            GameCanvas.mainDialog.statusText = Strings.emptyText();
                            GameCanvas.mainDialog.cards = null;
                        }
                        // inGuild is set to true just before it is tested, so updateLayout runs
                        // every time this command is handled.
                        GameCanvas.mainDialog.inGuild = true;
                        GameCanvas.mainDialog.chatMode = false;
                        GameCanvas.mainDialog.dirty = false;
                        if (GameCanvas.mainDialog.inGuild) {
                            GameCanvas.mainDialog.updateLayout();
                        }
                        break;
                    }
                    case -112: {
                        MathUtil.noOp();
                        // Effect data comes as a short id followed by two length-prefixed blocks
                        // read with MathUtil.readBytes: first the effect's own data, then an
                        // encoded image. If findEffect returns null, load throws, and the outer
                        // handler drops the packet.
                        short effectId = packet.reader().readShort();
                        byte[] data = MathUtil.readBytes(packet);
                        EffectResource effect;
                        (effect = EffectPlayer.findEffect(effectId)).load(data);
                        byte[] imageData = MathUtil.readBytes(packet);
                        // The second block must be an image format that Image.createImage can
                        // decode. If it is not, the effect keeps its data but gets no new image.
                        effect.image = Image.createImage(imageData, 0, imageData.length);
                        break;
                    }
                    case -111: {
                        // A text and two ints are passed unchanged to
                        // TrainingScreen.confirmAction.
                        String text = packet.reader().readUTF();
                        int first = packet.reader().readInt();
                        int second = packet.reader().readInt();
                        TrainingScreen.confirmAction(text, first, second);
                        break;
                    }
                    case -108: {
                        MathUtil.noOp();
                        Notice.hide();
                        // Own-clan state. A clan id of -1 means the player has no clan: the tab
                        // labels drop to two, the clan, the chat messages and both member lists
                        // are cleared, and the world menu is opened if the menu screen is showing.
                        // Any other id loads the full clan: its header, its members, its chat
                        // history and its type byte.
                        int clanId = packet.reader().readInt();
                        new StringBuffer("clanId= ").append(clanId);
                        MathUtil.noOp();
                        if (clanId == -1) {
                            GameCanvas.mainDialog.labels = new String[][]{{"Bi\u1ec7t", "\u0111\u1ed9i"}, {"Top", "\u0111\u1ed9i"}};
                            // The same labels array is stored in options slot 21, so the menu that
                            // draws from that slot shows the new set of tabs.
                            GameCanvas.mainDialog.options[21] = GameCanvas.mainDialog.labels;
                            Boss.self.clan = null;
                            EquipEntry.messages.removeAllElements();
                            // The lists are cleared only when they exist. The packet can arrive
                            // before either list has been created.
                            if (GameCanvas.mainDialog.primaryList != null) {
                                GameCanvas.mainDialog.primaryList.removeAllElements();
                            }
                            if (GameCanvas.mainDialog.secondaryList != null) {
                                GameCanvas.mainDialog.secondaryList.removeAllElements();
                            }
                            if (GameCanvas.currentScene == MenuScreen.getInstance()) {
                                GameCanvas.mainDialog.openWorld();
                            }
                        } else {
                            GameCanvas.mainDialog.dialog = null;
                            // The clan version has four two-word tab labels instead of two, and it
                            // drops any open ScrollMenu2 dialog.
                            GameCanvas.mainDialog.labels = new String[][]{{"Bi\u1ec7t", "\u0111\u1ed9i"}, {"Top", "\u0111\u1ed9i"},
                                    {"C\u1eeda", "h\u00e0ng"}, {"H\u1ed7", "tr\u1ee3"}};
                            GameCanvas.mainDialog.options[21] = GameCanvas.mainDialog.labels;
                            // An existing clan object is reused and its fields are overwritten. A
                            // new one is made only when the player had none.
                            if (Boss.self.clan == null) {
                                Boss.self.clan = new ItemSlot();
                            }
                            Boss.self.clan.clanId = clanId;
                            Boss.self.clan.name = packet.reader().readUTF();
                            Boss.self.clan.slogan = packet.reader().readUTF();
                            Boss.self.clan.level = packet.reader().readShort();
                            // A UTF field between level and leader is skipped in the stream. The
                            // clan search cards (case -113) skip it at the same place.
                            packet.reader().readUTF();
                            Boss.self.clan.leader = packet.reader().readUTF();
                            // The unsigned byte read into rank also sets how many member records
                            // follow. The loop below runs clan.rank times, so a value of 4 means
                            // four member records must follow.
                            Boss.self.clan.rank = packet.reader().readUnsignedByte();
                            new StringBuffer("curr Member= ").append(Boss.self.clan.rank).append("--------------------");
                            MathUtil.noOp();
                            Boss.self.clan.status = packet.reader().readUnsignedByte();
                            // Role of the local player in the clan. Chat handling gives a role of
                            // 0 the confirm and decline buttons for type 2 requests.
                            Boss.self.clanRole = packet.reader().readByte();
                            // A new member list replaces the old one each time, so members are
                            // never added on top of a previous load.
                            GameCanvas.mainDialog.secondaryList = new ObjectList("GameCanvas.panel.myMember ");
                            for (int i = 0; i < Boss.self.clan.rank; i++) {
                                TradeItem member;
                                (member = new TradeItem()).id = packet.reader().readInt();
                                member.head = packet.reader().readShort();
                                new StringBuffer("member head= ").append(member.head);
                                MathUtil.noOp();
                                member.body = packet.reader().readShort();
                                member.shirt = packet.reader().readShort();
                                member.name = packet.reader().readUTF();
                                member.role = packet.reader().readByte();
                                member.tag = packet.reader().readUTF();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                member.power = packet.reader().readInt();
                                // The join time is stored as a string already formatted by
                                // EffectResource.formatDate, not as the raw int.
                                member.when = EffectResource.formatDate(packet.reader().readInt());
                                GameCanvas.mainDialog.secondaryList.addElement(member);
                            }
                            // The chat history count is an unsigned byte (0 to 255). Each entry
                            // goes through readChatMessage with mode -1, which keeps it apart from
                            // live messages (mode 0).
                            int countMsg = packet.reader().readUnsignedByte();
                            for (int i = 0; i < countMsg; i++) {
                                readChatMessage(packet, -1);
                            }
                            // The clan type byte comes after all chat entries. If an entry reads
                            // too many or too few bytes, this value is read from the wrong place.
                            Boss.self.clan.type = packet.reader().readByte();
                            // The layout is reset when any of the three panel flags is set.
                            if (GameCanvas.mainDialog.inGuild || GameCanvas.mainDialog.chatMode || GameCanvas.mainDialog.dirty) {
                                GameCanvas.mainDialog.resetLayout();
                            }
                        }
                        break;
                    }
                    case -107: {
                        // Updates one member. Action 0 adds a member, 1 removes one by id, and 2
                        // replaces one in place. The actions are tested one after another rather
                        // than with else-if, but each packet carries only one action's fields.
                        byte action = packet.reader().readByte();
                        new StringBuffer("clan update action = ").append(action);
                        MathUtil.noOp();
                        if (action == 0) {
                            TradeItem clanMember;
                            (clanMember = new TradeItem()).id = packet.reader().readInt();
                            clanMember.head = packet.reader().readShort();
                            clanMember.body = packet.reader().readShort();
                            clanMember.shirt = packet.reader().readShort();
                            clanMember.name = packet.reader().readUTF();
                            clanMember.role = packet.reader().readByte();
                            clanMember.tag = packet.reader().readUTF();
                            packet.reader().readInt();
                            packet.reader().readInt();
                            clanMember.power = packet.reader().readInt();
                            clanMember.when = EffectResource.formatDate(packet.reader().readInt());
                            // Action 0 is the only one that creates the member list when it is
                            // missing. Actions 1 and 2 use the list as it is.
                            if (GameCanvas.mainDialog.secondaryList == null) {
                                GameCanvas.mainDialog.secondaryList = new ObjectList("ameCanvas.panel.myMember");
                            }
                            // A member whose id is already in the list is ignored. The return also
                            // skips updateLayout, so adding the same member twice changes nothing.
                            for (int i = 0; i < GameCanvas.mainDialog.secondaryList.size(); i++) {
                                TradeItem item;
                                if ((item = (TradeItem) GameCanvas.mainDialog.secondaryList.elementAt(i)).id == clanMember.id) {
                                    return;
                                }
                            }
                            GameCanvas.mainDialog.secondaryList.addElement(clanMember);
                            GameCanvas.mainDialog.updateLayout();
                        }
                        if (action == 1) {
                            int memberId = packet.reader().readInt();
                            // Removes the first member with a matching id and then stops
                            // searching.
                            for (int i = 0; i < GameCanvas.mainDialog.secondaryList.size(); i++) {
                                if (memberId == ((TradeItem) GameCanvas.mainDialog.secondaryList.elementAt(i)).id) {
                                    GameCanvas.mainDialog.secondaryList.removeElementAt(i);
                                    break;
                                }
                            }
                            // itemCount is lowered by one and the layout is refreshed even when no
                            // member with that id was found.
                            GameCanvas.mainDialog.itemCount--;
                            GameCanvas.mainDialog.updateLayout();
                        }
                        // Action 2 reads a full member record and puts it in place of the old
                        // record with the same id.
                        if (action == 2) {
                            TradeItem clanMember;
                            (clanMember = new TradeItem()).id = packet.reader().readInt();
                            clanMember.head = packet.reader().readShort();
                            clanMember.body = packet.reader().readShort();
                            clanMember.shirt = packet.reader().readShort();
                            clanMember.name = packet.reader().readUTF();
                            clanMember.role = packet.reader().readByte();
                            clanMember.tag = packet.reader().readUTF();
                            packet.reader().readInt();
                            packet.reader().readInt();
                            clanMember.power = packet.reader().readInt();
                            clanMember.when = EffectResource.formatDate(packet.reader().readInt());
                            for (int i = 0; i < GameCanvas.mainDialog.secondaryList.size(); i++) {
                                TradeItem item = (TradeItem) GameCanvas.mainDialog.secondaryList.elementAt(i);
                                new StringBuffer("my ID= ").append(Boss.self.id).append(" memID= ").append(clanMember.id);
                                MathUtil.noOp();
                                if (item.id == clanMember.id) {
                                    // When the updated member is the local player, the local
                                    // clanRole is replaced as well, so the rights shown in the
                                    // menus follow the new role.
                                    if (Boss.self.id == clanMember.id) {
                                        Boss.self.clanRole = clanMember.role;
                                        new StringBuffer("server tra ve role= ").append(Boss.self.clanRole);
                                        MathUtil.noOp();
                                    }
                                    // Removing the old record and then inserting the new one at
                                    // index i keeps the member's position. For example, a member
                                    // at index 3 is still at index 3 after the update.
                                    GameCanvas.mainDialog.secondaryList.removeElement(item);
                                    GameCanvas.mainDialog.secondaryList.insertElementAt(clanMember, i);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                    // One live chat message, added with mode 0. The layout is refreshed only when
                    // the dirty flag is set and the main dialog is in mode 21.
                    case -106:
                        Notice.hide();
                        readChatMessage(packet, 0);
                        if (GameCanvas.mainDialog.dirty && GameCanvas.mainDialog.mode2 == 21) {
                            GameCanvas.mainDialog.updateLayout();
                        }
                        break;
                    case -105: {
                        Notice.hide();
                        // Member list of any clan. If the clan id is the local player's own clan,
                        // the members go into secondaryList and the method returns without opening
                        // a view. For another clan they go into primaryList, and the view depends
                        // on the current tab.
                        int clanId = packet.reader().readInt();
                        if (Boss.self.clan != null && Boss.self.clan.clanId == clanId) {
                            // The target list is replaced before any member is read, so a packet
                            // that fails partway leaves a list that is only partly filled.
                            GameCanvas.mainDialog.secondaryList = new ObjectList(".panel.member");
                        } else {
                            GameCanvas.mainDialog.primaryList = new ObjectList(".panel.member");
                        }
                        // The member count is a signed byte, so at most 127 members can be sent in
                        // one packet.
                        byte memberCount = packet.reader().readByte();
                        new StringBuffer("member lent====================================").append(memberCount);
                        MathUtil.noOp();
                        for (int i = 0; i < memberCount; i++) {
                            TradeItem member;
                            (member = new TradeItem()).id = packet.reader().readInt();
                            member.head = packet.reader().readShort();
                            member.body = packet.reader().readShort();
                            member.shirt = packet.reader().readShort();
                            member.name = packet.reader().readUTF();
                            member.role = packet.reader().readByte();
                            member.tag = packet.reader().readUTF();
                            packet.reader().readInt();
                            packet.reader().readInt();
                            member.power = packet.reader().readInt();
                            member.when = EffectResource.formatDate(packet.reader().readInt());
                            if (Boss.self.clan != null && Boss.self.clan.clanId == clanId) {
                                GameCanvas.mainDialog.secondaryList.addElement(member);
                            } else {
                                GameCanvas.mainDialog.primaryList.addElement(member);
                            }
                        }
                        // Only another clan's members are shown. For the player's own clan the
                        // list is just refreshed in the background.
                        if (Boss.self.clan != null && Boss.self.clan.clanId == clanId) {
                            return;
                        }
                        if (GameCanvas.mainDialog.tabIndex == 0) {
                            GameCanvas.mainDialog.chatMode = true;
                            GameCanvas.mainDialog.inGuild = false;
                            GameCanvas.mainDialog.dirty = false;
                            // On tab 0 the list length is the member count plus 2, so 10 members
                            // give an itemCount of 12.
                            GameCanvas.mainDialog.itemCount = GameCanvas.mainDialog.primaryList.size() + 2;
                            GameCanvas.mainDialog.showMemberList();
                            return;
                        }
                        // On tab 1 the second dirty flag is set and the menu is reopened instead.
                        if (GameCanvas.mainDialog.tabIndex == 1) {
                            GameCanvas.mainDialog.dirty2 = true;
                            GameCanvas.mainDialog.openMenu();
                        }
                        break;
                    }
                    case -103: {
                        Notice.hide();
                        // Actions 1 and 3 reload one page of icon entries. Action 4 updates the
                        // own clan's level and slogan. Other action values read nothing further.
                        byte action = packet.reader().readByte();
                        new StringBuffer("cAction= ").append(action);
                        MathUtil.noOp();
                        if (action == 1 || action == 3) {
                            GameCanvas.closePopup();
                            // All icon entries are removed before the page is read, so icons from
                            // the previous page do not remain.
                            IconEntry.entries.removeAllElements();
                            ScrollMenu2.pageIndex = packet.reader().readByte();
                            ScrollMenu2.pageCount = packet.reader().readByte();
                            // The icon count is an unsigned byte. Each icon has a short id, a UTF
                            // text, and int x and y values.
                            int iconCount = packet.reader().readUnsignedByte();
                            for (int i = 0; i < iconCount; i++) {
                                IconEntry iconEntry;
                                (iconEntry = new IconEntry()).id = packet.reader().readShort();
                                new StringBuffer("id icon = ").append(iconEntry.id);
                                MathUtil.noOp();
                                iconEntry.text = packet.reader().readUTF();
                                // A negative id takes its text from the colour name table instead
                                // of the text that was sent. The index is the loop position plus
                                // one, so the third icon (i = 2) uses colorNames[3].
                                if (iconEntry.id < 0) {
                                    iconEntry.text = ScrollMenu2.colorNames[i + 1];
                                }
                                iconEntry.x = packet.reader().readInt();
                                iconEntry.y = packet.reader().readInt();
                                // A new id is added. For a known id the existing icon's text and
                                // position are updated instead. The lookup casts the id to byte,
                                // so ids outside -128 to 127 wrap around.
                                if (!IconEntry.hasIcon(iconEntry.id)) {
                                    IconEntry.addIcon(iconEntry);
                                } else {
                                    IconEntry.getIcon((byte) iconEntry.id).text = iconEntry.text;
                                    IconEntry.getIcon((byte) iconEntry.id).x = iconEntry.x;
                                    IconEntry.getIcon((byte) iconEntry.id).y = iconEntry.y;
                                }
                            }
                            // The ScrollMenu2 dialog is created only when missing, and it is laid
                            // out each time a page arrives.
                            if (GameCanvas.mainDialog.dialog == null) {
                                GameCanvas.mainDialog.dialog = new ScrollMenu2();
                            }
                            GameCanvas.mainDialog.dialog.layout(false);
                            if (Boss.self.clan != null) {
                                GameCanvas.mainDialog.ensureDialog();
                            }
                        }
                        if (action == 4) {
                            // Action 4 uses Boss.self.clan directly, so it needs the local player
                            // to have a clan object. Without one, the outer handler drops the
                            // packet.
                            Boss.self.clan.level = packet.reader().readShort();
                            Boss.self.clan.slogan = packet.reader().readUTF();
                            new StringBuffer("change slogan ").append(Boss.self.clan.slogan);
                            MathUtil.noOp();
                        }
                        break;
                    }
                    case -102:
                        break;
                    case -100:
                        break;
                    // Closes any popup and then creates and enters a new LoadoutScreen, which is
                    // stored in GameCanvas before it is entered.
                    case -99:
                        GameCanvas.closePopup();
                        (GameCanvas.loadoutScreen = new LoadoutScreen()).enter();
                        break;
                    case -92: {
                        MathUtil.noOp();
                        byte holeAction;
                        // holeAction 1 clears the hole info. holeAction 0 carries, for each map, a
                        // short index into MapManager.maps, an int length, and that many int hole
                        // values.
                        if ((holeAction = packet.reader().readByte()) == 1) {
                            MapManager.holeInfo.removeAllElements();
                        }
                        if (holeAction == 0) {
                            byte mapCount = packet.reader().readByte();
                            for (int i = 0; i < mapCount; i++) {
                                short mapIndex = packet.reader().readShort();
                                int lent = packet.reader().readInt();
                                new StringBuffer("lent = ").append(lent);
                                MathUtil.noOp();
                                ((CacheEntry) MapManager.maps.elementAt(mapIndex)).holes = new int[lent];
                                for (int j = 0; j < lent; j++) {
                                    ((CacheEntry) MapManager.maps.elementAt(mapIndex)).holes[j] = packet.reader().readInt();
                                }
                                ((CacheEntry) MapManager.maps.elementAt(mapIndex)).ready = true;
                            }
                        }
                        break;
                    }
                    case -91: {
                        // Subcommands 0 to 5 share this id. 0 copies another player's appearance,
                        // 4 runs a lightning strike, and 1, 2, 3 and 5 arm a targeting mode for
                        // the local player and open a two-button menu.
                        byte subCommand = packet.reader().readByte();
                        Notice.hide();
                        if (subCommand == 0) {
                            byte casterIndex = packet.reader().readByte();
                            byte sourceIndex = packet.reader().readByte();
                            // The transformation happens only when both the caster's and the
                            // source's slots hold players. The caster's own head, leg, body,
                            // weapon, hat, accessory, state and maxHp are first saved into its
                            // clone, together with the source's name and team, and only then
                            // replaced.
                            if (PlayerManager.players[sourceIndex] != null && PlayerManager.players[casterIndex] != null) {
                                PlayerManager.players[casterIndex].transformed = true;
                                PlayerManager.players[casterIndex].clone = new Boss();
                                PlayerManager.players[casterIndex].clone.head = PlayerManager.players[casterIndex].head;
                                PlayerManager.players[casterIndex].clone.leg = PlayerManager.players[casterIndex].leg;
                                PlayerManager.players[casterIndex].clone.body = PlayerManager.players[casterIndex].body;
                                PlayerManager.players[casterIndex].clone.weaponId = PlayerManager.players[casterIndex].weaponId;
                                PlayerManager.players[casterIndex].clone.hat = PlayerManager.players[casterIndex].hat;
                                PlayerManager.players[casterIndex].clone.accessory = PlayerManager.players[casterIndex].accessory;
                                PlayerManager.players[casterIndex].clone.state = PlayerManager.players[casterIndex].state;
                                PlayerManager.players[casterIndex].clone.maxHp = PlayerManager.players[casterIndex].maxHp;
                                PlayerManager.players[casterIndex].clone.name = PlayerManager.players[sourceIndex].name;
                                PlayerManager.players[casterIndex].clone.team = PlayerManager.players[sourceIndex].team;
                                PlayerManager.players[casterIndex].head = PlayerManager.players[sourceIndex].head;
                                PlayerManager.players[casterIndex].leg = PlayerManager.players[sourceIndex].leg;
                                PlayerManager.players[casterIndex].body = PlayerManager.players[sourceIndex].body;
                                PlayerManager.players[casterIndex].weaponId = PlayerManager.players[sourceIndex].weaponId;
                                PlayerManager.players[casterIndex].hat = PlayerManager.players[sourceIndex].hat;
                                PlayerManager.players[casterIndex].accessory = PlayerManager.players[sourceIndex].accessory;
                                PlayerManager.players[casterIndex].state = PlayerManager.players[sourceIndex].state;
                                PlayerManager.players[casterIndex].hp = PlayerManager.players[sourceIndex].hp;
                                PlayerManager.players[casterIndex].maxHp = PlayerManager.players[sourceIndex].maxHp;
                                // The level is the source's hp scaled to a range of 0 to 25 with
                                // integer division. For example, hp 600 of maxHp 1200 gives 600 ×
                                // 25 / 1200 = 12.
                                PlayerManager.players[casterIndex].level = PlayerManager.players[sourceIndex].hp * 25 / PlayerManager.players[sourceIndex].maxHp;
                            }
                            // The effect is placed at the caster's position. It uses the caster's
                            // slot directly, outside the null check above.
                            new Effect(PlayerManager.players[casterIndex].x, PlayerManager.players[casterIndex].y, (byte) 9);
                        }
                        if (subCommand == 1) {
                            // Each arming subcommand (1, 2, 3, 5) sets one flag on the local
                            // player's slot and opens a menu with action 1019 and one more action
                            // (15002, 15004, 15005 or 15000) on the training screen, with the
                            // local player as the data.
                            PlayerManager.players[TrainingScreen.selfIndex].targeting = true;
                            ObjectList menu;
                            (menu = new ObjectList("")).addElement(new Button("B\u1eafn", GameCanvas.trainingScreen, 1019, null));
                            menu.addElement(new Button("Ch\u1ecdn m\u1ee5c ti\u00eau", GameCanvas.trainingScreen, 15002, PlayerManager.players[TrainingScreen.selfIndex]));
                            GameCanvas.menuPanel.open(menu);
                        }
                        if (subCommand == 2) {
                            PlayerManager.players[TrainingScreen.selfIndex].cloning = true;
                            ObjectList menu;
                            (menu = new ObjectList("")).addElement(new Button("B\u1eafn", GameCanvas.trainingScreen, 1019, null));
                            menu.addElement(new Button("Nh\u00e2n b\u1ea3n", GameCanvas.trainingScreen, 15004, PlayerManager.players[TrainingScreen.selfIndex]));
                            GameCanvas.menuPanel.open(menu);
                        }
                        if (subCommand == 3) {
                            PlayerManager.players[TrainingScreen.selfIndex].thunder = true;
                            ObjectList menu;
                            (menu = new ObjectList("")).addElement(new Button("B\u1eafn", GameCanvas.trainingScreen, 1019, null));
                            menu.addElement(new Button("S\u1ea5m s\u00e9t", GameCanvas.trainingScreen, 15005, PlayerManager.players[TrainingScreen.selfIndex]));
                            GameCanvas.menuPanel.open(menu);
                        }
                        if (subCommand == 4) {
                            // Lightning strike. An ignored byte comes first, then the hole size,
                            // the strike count and one short x and y pair per strike. With more
                            // than one strike the camera is switched to mode 4.
                            packet.reader().readByte();
                            byte holeSize = packet.reader().readByte();
                            byte strikeCount;
                            if ((strikeCount = packet.reader().readByte()) > 1) {
                                Camera.mode = 4;
                            }
                            short[] listXB = new short[strikeCount];
                            short[] listYB = new short[strikeCount];
                            for (int i = 0; i < strikeCount; i++) {
                                listXB[i] = packet.reader().readShort();
                                listYB[i] = packet.reader().readShort();
                                // Each strike adds a bolt from the camera's top edge down to the
                                // point, an explosion, a terrain hole of holeSize at the point,
                                // and three sparks with random spread.
                                new Effect(listXB[i], Camera.cameraY, listXB[i], listYB[i], (byte) 17);
                                new Effect(listXB[i], listYB[i], (byte) 9);
                                TrainingScreen.mapManager.onTouch(listXB[i], listYB[i], holeSize);
                                TrainingScreen.menuManager.addSpark(listXB[i], listYB[i], MathUtil.randomInt(7), MathUtil.randomRange(-11, -8), (byte) 3);
                                TrainingScreen.menuManager.addSpark(listXB[i], listYB[i], MathUtil.randomInt(6), MathUtil.randomRange(-11, -7), (byte) 3);
                                TrainingScreen.menuManager.addSpark(listXB[i], listYB[i], MathUtil.randomInt(5), MathUtil.randomRange(-11, -7), (byte) 3);
                            }
                        }
                        if (subCommand == 5) {
                            PlayerManager.players[TrainingScreen.selfIndex].disguise = true;
                            ObjectList menu;
                            (menu = new ObjectList("")).addElement(new Button("B\u1eafn", GameCanvas.trainingScreen, 1019, null));
                            menu.addElement(new Button("Gi\u1ea3 d\u1ea1ng", GameCanvas.trainingScreen, 15000, PlayerManager.players[TrainingScreen.selfIndex]));
                            GameCanvas.menuPanel.open(menu);
                        }
                        break;
                    }
                    case -90: {
                        // Own appearance update. An ignored int comes first, then six shorts in
                        // the order head, leg, body, hat, accessory, weapon, and a state byte.
                        packet.reader().readInt();
                        short head = packet.reader().readShort();
                        short leg = packet.reader().readShort();
                        short body = packet.reader().readShort();
                        short hat = packet.reader().readShort();
                        short accessory = packet.reader().readShort();
                        short weapon = packet.reader().readShort();
                        Boss.self.head = head;
                        Boss.self.leg = leg;
                        Boss.self.body = body;
                        Boss.self.hat = hat;
                        Boss.self.accessory = accessory;
                        Boss.self.weaponId = weapon;
                        Boss.self.state = packet.reader().readByte();
                        // A hidden state sets the move speed to 2. A visible state leaves the move
                        // speed unchanged.
                        if (Boss.self.isHidden()) {
                            Boss.self.moveSpeed = 2;
                        }
                        break;
                    }
                    case -71: {
                        // A false result reads and shows the server's message. A true result
                        // clears the saved name under the key userAo, closes the popup and starts
                        // a new login.
                        boolean success = packet.reader().readBoolean();
                        new StringBuffer("isRes= ").append(success);
                        MathUtil.noOp();
                        if (!success) {
                            GameCanvas.showMessage(packet.reader().readUTF());
                        } else {
                            EffectResource.saveString("userAo", "");
                            GameCanvas.closePopup();
                            LoginScreen.getInstance().login();
                        }
                        break;
                    }
                    case -70: {
                        MathUtil.noOp();
                        GameCanvas.closePopup();
                        // Shows a message dialog and then a menu chosen by the selector byte.
                        // Selector 0 offers only a back button. Selector 1 reads two strings: the
                        // second becomes the label of a button with action 1000, and the first
                        // becomes that button's data.
                        String msg = packet.reader().readUTF();
                        MessageDialog.show(msg, 100000);
                        byte selector = packet.reader().readByte();
                        if (selector == 0) {
                            ObjectList list = new ObjectList("menu");
                            // These buttons target MessageDialog.current, the dialog that show has
                            // just set, not this controller.
                            list.addElement(new Button(Strings.backLabel(), MessageDialog.current, 1001, null));
                            GameCanvas.menuPanel.open(list);
                        }
                        if (selector == 1) {
                            String btn1 = packet.reader().readUTF();
                            String btn2 = packet.reader().readUTF();
                            ObjectList menu = new ObjectList("menu");
                            menu.addElement(new Button(btn2, MessageDialog.current, 1000, btn1));
                            menu.addElement(new Button(Strings.backLabel(), MessageDialog.current, 1001, null));
                            GameCanvas.menuPanel.open(menu);
                        }
                        break;
                    }
                    case -67:
                        // Enters the training screen, resets the main dialog and hides the notice.
                        // This command has no payload.
                        GameCanvas.trainingScreen.enter();
                        GameCanvas.mainDialog.reset();
                        Notice.hide();
                        break;
                    case -66: {
                        byte mode;
                        // Uses up worn items. With mode 1 every non-category-12 item loses 1 and
                        // the first category-12 item loses 5, while any later category-12 items
                        // lose 1, and items reaching 0 or below are removed. For example, two
                        // category-12 items at 8 and 3 become 3 and 2.
                        if ((mode = packet.reader().readByte()) == 1) {
                            int typeTwelveCount = 0;
                            for (int i = 0; i < Boss.wornItems.length; i++) {
                                Item item;
                                if ((item = Boss.wornItems[i]) != null) {
                                    if (item.template.category != 12) {
                                        item.quantity--;
                                        new StringBuffer("so luong bao hiem = ").append(item.quantity);
                                        MathUtil.noOp();
                                        if (item.quantity <= 0) {
                                            new StringBuffer("vi tri thu ").append(i).append(" = null");
                                            MathUtil.noOp();
                                            Boss.wornItems[i] = null;
                                        }
                                    } else if (++typeTwelveCount == 1) {
                                        item.quantity -= 5;
                                        if (item.quantity <= 0) {
                                            Boss.wornItems[i] = null;
                                        }
                                    } else {
                                        item.quantity--;
                                        if (item.quantity <= 0) {
                                            Boss.wornItems[i] = null;
                                        }
                                    }
                                }
                            }
                        } else {
                            // In the other mode, a first pass checks for any category-15 item. If
                            // one is worn, category-12 items are not reduced in the second pass.
                            int shieldFound = 0;
                            for (int i = 0; i < Boss.wornItems.length; i++) {
                                Item item;
                                if ((item = Boss.wornItems[i]) != null && item.template.category == 15) {
                                    shieldFound = 1;
                                    break;
                                }
                            }
                            for (int i = 0; i < Boss.wornItems.length; i++) {
                                Item item;
                                if ((item = Boss.wornItems[i]) != null) {
                                    if (item.template.category != 12) {
                                        item.quantity--;
                                        // This branch removes an item only when its quantity
                                        // reaches exactly 0. A value that goes below 0 stays in
                                        // the slot.
                                        if (item.quantity == 0) {
                                            Boss.wornItems[i] = null;
                                        }
                                    } else if (shieldFound == 0) {
                                        item.quantity--;
                                        if (item.quantity == 0) {
                                            Boss.wornItems[i] = null;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case -64: {
                        // Sets a move target for one player slot and marks the move as remote. A
                        // path and a sound are started only when the target differs from the
                        // current position.
                        byte mover = packet.reader().readByte();
                        short nx = packet.reader().readShort();
                        short ny = packet.reader().readShort();
                        PlayerManager.players[mover].targetX = nx;
                        PlayerManager.players[mover].targetY = ny;
                        PlayerManager.players[mover].remoteMove = true;
                        if (PlayerManager.players[mover].x != nx || PlayerManager.players[mover].y != ny) {
                            PlayerManager.setNextMove((int) mover, nx, ny);
                            GameState2.playActionSound();
                        }
                        break;
                    }
                    case -63: {
                        // Spawns a player or bot in the given slot. An ignored byte comes first,
                        // then slot, id, name, six appearance shorts, position, maxHp and a bot
                        // type byte.
                        Notice.hide();
                        packet.reader().readByte();
                        Boss enemy;
                        (enemy = new Boss()).slot = packet.reader().readByte();
                        enemy.id = packet.reader().readInt();
                        enemy.name = packet.reader().readUTF();
                        enemy.head = packet.reader().readShort();
                        enemy.leg = packet.reader().readShort();
                        enemy.body = packet.reader().readShort();
                        enemy.hat = packet.reader().readShort();
                        enemy.accessory = packet.reader().readShort();
                        enemy.weaponId = packet.reader().readShort();
                        enemy.x = packet.reader().readShort();
                        enemy.y = packet.reader().readShort();
                        enemy.maxHp = packet.reader().readShort();
                        byte botType = packet.reader().readByte();
                        new StringBuffer("BOSS TYPE=================================").append(botType)
                                .append(" hp = ").append(enemy.maxHp);
                        MathUtil.noOp();
                        // init gets the position and maxHp that were just read, the existing
                        // facing value and 1000 as its last argument.
                        enemy.init(enemy.x, enemy.y, true, enemy.facing, enemy.maxHp, 1000);
                        // A negative id marks an NPC on team 2. Others take their team from slot
                        // parity, so slot 3 joins team 1 and slot 4 joins team 0.
                        if (enemy.id < 0) {
                            enemy.isNpc = true;
                            enemy.team = 2;
                        } else {
                            enemy.team = (byte) (enemy.slot % 2 == 0 ? 0 : 1);
                        }
                        PlayerManager.players[enemy.slot] = enemy;
                        // Bot type 0 arrives by balloon. The balloon starts 30 pixels left and 150
                        // pixels above the target, the bot starts falling from 108 pixels above
                        // its ground y, the camera pans to it if a camera manager exists, and
                        // cooldown is set to 100.
                        if (botType == 0) {
                            Balloon plane;
                            (plane = new Balloon((byte) 0, enemy.y)).frame = 0;
                            plane.x = enemy.x - 30;
                            plane.y = enemy.y - 150;
                            // A TrainingScreen is created if none exists yet, because the balloon
                            // must be added to its airPlanes list.
                            if (GameCanvas.trainingScreen == null) {
                                GameCanvas.trainingScreen = new TrainingScreen();
                            }
                            GameCanvas.trainingScreen.airPlanes.addElement(plane);
                            enemy.groundY = enemy.y;
                            enemy.falling = true;
                            enemy.setPosition(enemy.x, enemy.y - 108);
                            if (TrainingScreen.cameraManager != null) {
                                TrainingScreen.cameraManager.panTo(enemy.x, enemy.y);
                                TrainingScreen.refreshView();
                            }
                            GameCanvas.cooldown = 100;
                        }
                        if (botType == 3) {
                            enemy.setupType3();
                        }
                        if (botType == 4) {
                            enemy.setupType4();
                        }
                        // Bot type 10 reads two more bytes, state and target. A target other than
                        // -1 makes the bot take that player's team and move at speed 3, so the
                        // target's slot must be filled.
                        if (botType == 10) {
                            enemy.state = packet.reader().readByte();
                            enemy.targetIndex = packet.reader().readByte();
                            if (enemy.targetIndex != -1) {
                                enemy.team = PlayerManager.players[enemy.targetIndex].team;
                                enemy.moveSpeed = 3;
                            }
                        }
                        break;
                    }
                    case -62: {
                        // Two lists, each split on newlines, with their prompts: the first into
                        // gemItems and gemPrompt, the second into goldItems and goldPrompt. The
                        // menu cursor is reset to 0, pendingFlag is set, and the player menu is
                        // replaced with four fixed entries.
                        String title = packet.reader().readUTF();
                        GameCanvas.menuIndex = 0;
                        GameCanvas.gemItems = MathUtil.splitString(title, "\n", 0);
                        GameCanvas.gemPrompt = packet.reader().readUTF();
                        String options = packet.reader().readUTF();
                        GameCanvas.goldItems = MathUtil.splitString(options, "\n", 0);
                        GameCanvas.goldPrompt = packet.reader().readUTF();
                        GameCanvas.pendingFlag = true;
                        MenuScreen.menuItems[MenuScreen.MENU_PLAYER] = new String[]{Strings.retreatLabel(), Strings.skipTurnLabel(), "N\u1ea1p v\u00e0ng", "N\u1ea1p ng\u1ecdc"};
                        break;
                    }
                    case -60: {
                        byte cmd;
                        // Image pack download. cmd 0 compares the server's version with the stored
                        // one, cmd 1 sets the expected file count, and cmd 2 stores one file.
                        if ((cmd = packet.reader().readByte()) == 0) {
                            TrainingScreen.bigVersion = packet.reader().readByte();
                            // The server's version is saved under vcBig only when the bundled
                            // image /Big0.png can be loaded. Otherwise the stored version is left
                            // as it was.
                            if (GameCanvas.loadImage("/Big0.png") != null) {
                                EffectResource.saveByte("vcBig", TrainingScreen.bigVersion);
                            }
                            GameCanvas.downloadState.path = packet.reader().readUTF();
                            TrainingScreen.bigLocal = EffectResource.readFirstByte("vcBig");
                            new StringBuffer("vBig= ").append(TrainingScreen.bigVersion).append(" @@ ").append(GameCanvas.downloadState.path)
                                    .append(" @@ vcBig=").append(TrainingScreen.bigLocal);
                            MathUtil.noOp();
                            // A download starts only when the versions differ and the scale is not
                            // 1. In every other case the cached big images are loaded and marked
                            // ready, and the download state is completed unless the login screen
                            // is showing.
                            if (TrainingScreen.bigVersion != TrainingScreen.bigLocal && ScaledGraphics.scale != 1) {
                                DownloadState.loaded = false;
                                GameCanvas.downloadState.startDownload();
                            } else {
                                ImageCache.loadBigImages();
                                DownloadState.loaded = true;
                                if (GameCanvas.currentScene != LoginScreen.getInstance()) {
                                    GameCanvas.downloadState.complete();
                                }
                            }
                        }
                        if (cmd == 1) {
                            Strings.reload();
                            TrainingScreen.bigLocal = packet.reader().readByte();
                            DownloadState.total = packet.reader().readShort();
                        }
                        if (cmd == 2) {
                            // Files that arrive while no download is running are ignored without
                            // being read.
                            if (!DownloadState.downloading) {
                                return;
                            }
                            String fName = packet.reader().readUTF();
                            int lenB;
                            // Each file has a UTF name, an int length and that many bytes, and is
                            // stored as a record under its name.
                            byte[] bytesB = new byte[lenB = packet.reader().readInt()];
                            packet.reader().read(bytesB, 0, lenB);
                            EffectResource.saveRecord(fName, bytesB);
                            // Progress is received × 100 / total with integer division, so after
                            // the 3rd file of 40 it shows 7. When the count reaches the total, the
                            // version from cmd 1 is saved, the images and background 0 are loaded,
                            // and the download is completed.
                            DownloadState.percent = ++DownloadState.received * 100 / DownloadState.total;
                            if (DownloadState.received == DownloadState.total) {
                                EffectResource.saveByte("vcBig", TrainingScreen.bigLocal);
                                DownloadState.finished = true;
                                ImageCache.loadBigImages();
                                DownloadState.loaded = true;
                                Background.load(0);
                                GameCanvas.downloadState.complete();
                            }
                            MathUtil.noOp();
                        }
                        break;
                    }
                    case -59: {
                        // Updates for the local player, which is created first if missing. 0 sets
                        // the support line and text, 1 sets the avenger percent, 2 sets the own
                        // kill count, and 3 sets another player's kills by id. Actions 2 and 3
                        // recompute the power percent.
                        byte action = packet.reader().readByte();
                        if (MyMidlet.player == null) {
                            MyMidlet.player = new Boss();
                        }
                        switch (action) {
                            case 0:
                                MyMidlet.player.supportLine = packet.reader().readUTF();
                                MyMidlet.player.supportText = packet.reader().readUTF();
                                break;
                            case 1:
                                Notice.hide();
                                MyMidlet.player.avengerPercent = packet.reader().readByte();
                                break;
                            case 2:
                                MyMidlet.player.kills = packet.reader().readUnsignedByte();
                                BattleScreen.computePowerPercent();
                                break;
                            case 3: {
                                int playerId = packet.reader().readInt();
                                int kills = packet.reader().readUnsignedByte();
                                if (PlayerManager.findPlayerById(playerId) != null) {
                                    PlayerManager.findPlayerById(playerId).kills = kills;
                                }
                                BattleScreen.computePowerPercent();
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case -58: {
                        // Marks the next login as automatic, saves the user name under userAo, and
                        // sends a login with that name, an empty second field, the version text
                        // shown and a flag of 1. A waiting message without an OK button is shown
                        // meanwhile.
                        LoginScreen.getInstance().autoLogin = true;
                        String userName = packet.reader().readUTF();
                        EffectResource.saveString("userAo", userName);
                        ServerCommands.getInstance().sendLogin(userName, "", "9.9.9", (byte) 1);
                        GameCanvas.showMessageNoOk(Strings.waitingText());
                        break;
                    }
                    case -57: {
                        // Top tables. All board names come first, then for each board a count and
                        // that many player records. Each name is stored in a two-cell row in
                        // options slot 18, with an empty second cell.
                        byte nTop = packet.reader().readByte();
                        new StringBuffer("nTop Name= ").append(nTop);
                        MathUtil.noOp();
                        Boss.topTable = new Boss[nTop][];
                        GameCanvas.mainDialog.options[18] = new String[nTop][];
                        for (int i = 0; i < nTop; i++) {
                            GameCanvas.mainDialog.options[18][i] = new String[2];
                            GameCanvas.mainDialog.options[18][i][0] = packet.reader().readUTF();
                            GameCanvas.mainDialog.options[18][i][1] = "";
                        }
                        for (int i = 0; i < nTop; i++) {
                            byte listSize = packet.reader().readByte();
                            new StringBuffer("i= ").append(i).append(" top size= ").append(listSize);
                            MathUtil.noOp();
                            Boss.topTable[i] = new Boss[listSize];
                            for (int j = 0; j < listSize; j++) {
                                Boss.topTable[i][j] = new Boss();
                                Boss.topTable[i][j].teamId = packet.reader().readInt();
                                Boss.topTable[i][j].id = packet.reader().readInt();
                                Boss.topTable[i][j].name = packet.reader().readUTF();
                                Boss.topTable[i][j].head = packet.reader().readShort();
                                Boss.topTable[i][j].hat = packet.reader().readShort();
                                Boss.topTable[i][j].body = packet.reader().readShort();
                                Boss.topTable[i][j].leg = packet.reader().readShort();
                                Boss.topTable[i][j].accessory = packet.reader().readShort();
                                Boss.topTable[i][j].weaponId = packet.reader().readShort();
                                Boss.topTable[i][j].exp = packet.reader().readInt();
                                // updateLevel runs right after exp is read, so the level comes
                                // from exp and not from a field in the packet.
                                Boss.topTable[i][j].updateLevel();
                                Boss.topTable[i][j].tier = packet.reader().readByte();
                                Boss.topTable[i][j].title = packet.reader().readUTF();
                                Boss.topTable[i][j].clan = new ItemSlot();
                                Boss.topTable[i][j].clan.level = packet.reader().readShort();
                            }
                        }
                        MathUtil.noOp();
                        Notice.hide();
                        GameCanvas.mainDialog.openSlotMenu();
                        GameCanvas.mainDialog.activate();
                        break;
                    }
                    case -55:
                        break;
                    case -54:
                        break;
                    case -53: {
                        short count;
                        // Replaces the image checksum table with a short count and that many
                        // bytes.
                        ImageCache.checksums = new byte[count = packet.reader().readShort()];
                        for (int i = 0; i < count; i++) {
                            ImageCache.checksums[i] = packet.reader().readByte();
                        }
                        break;
                    }
                    case -52:
                        break;
                    case -51:
                        // Adds one log line with -1 as its first argument.
                        TrainingScreen.showLogLine(-1, packet.reader().readUTF());
                        break;
                    case -47: {
                        // Shows a message and then one button per option, each with action 1004.
                        // The option's position is stored in an Item's index, so choosing the
                        // third option sends 2 back (see handleAction).
                        MessageDialog.show(packet.reader().readUTF(), 100000);
                        byte optionCount = packet.reader().readByte();
                        new StringBuffer("size=").append(optionCount);
                        MathUtil.noOp();
                        ObjectList menu = new ObjectList("menu");
                        for (int i = 0; i < optionCount; i++) {
                            Item item;
                            (item = new Item()).index = i;
                            menu.addElement(new Button(packet.reader().readUTF(), this, 1004, item));
                        }
                        GameCanvas.menuPanel.open(menu);
                        if (Notice.visible) {
                            Notice.hide();
                        }
                        // If the main dialog is closing, its submenu is closed as well, so that
                        // the new menu is not hidden behind it.
                        if (GameCanvas.mainDialog.closing) {
                            GameCanvas.mainDialog.closeSubMenu();
                        }
                        break;
                    }
                    case -46: {
                        byte action;
                        // Only action 0 is handled: a ticket short, six flag bytes and six stat
                        // shorts. The receiving arrays must hold at least six entries each.
                        if ((action = packet.reader().readByte()) == 0) {
                            MyMidlet.player.ticket = packet.reader().readShort();
                            for (int i = 0; i < 6; i++) {
                                GameCanvas.mainDialog.itemFlags[i] = packet.reader().readByte();
                            }
                            for (int i = 0; i < 6; i++) {
                                GameCanvas.mainDialog.statValues[i] = packet.reader().readShort();
                            }
                            Notice.hide();
                            GameCanvas.mainDialog.openLoading();
                            // The loading view is opened in any case, and the dialog is activated
                            // only when it is not already active.
                            if (!GameCanvas.mainDialog.active2) {
                                GameCanvas.mainDialog.activate();
                            }
                        }
                        break;
                    }
                    case -45: {
                        // Changes a player's gun, then stores the new icon short at the menu
                        // cursor position of gunIcons, not at the player's own index.
                        byte actor = packet.reader().readByte();
                        short gunId = packet.reader().readShort();
                        PlayerManager.players[actor].changeGun(gunId);
                        Boss.gunIcons[TrainingScreen.menuCursor] = packet.reader().readShort();
                        new StringBuffer("change gun index= ").append(actor).append(" gun= ")
                                .append(PlayerManager.players[actor].weaponId).append(" index chang =").append(TrainingScreen.menuCursor)
                                .append(" icon id= ").append(Boss.gunIcons[TrainingScreen.menuCursor]);
                        MathUtil.noOp();
                        break;
                    }
                    case -43: {
                        Notice.visible = false;
                        byte tabId;
                        // One page of a shop tab. Tab 4 is stored as tab 0. The first byte goes to
                        // costs2 and the second to costs for that tab, followed by an unsigned
                        // item count.
                        if ((tabId = packet.reader().readByte()) == 4) {
                            tabId = 0;
                        }
                        new StringBuffer("t Indxe= ").append(tabId);
                        MathUtil.noOp();
                        GameCanvas.mainDialog.costs2[tabId] = packet.reader().readByte();
                        GameCanvas.mainDialog.costs[tabId] = packet.reader().readByte();
                        int itemCount = packet.reader().readUnsignedByte();
                        new StringBuffer("max page= ").append(GameCanvas.mainDialog.costs[tabId]).append(" curr page= ")
                                .append(GameCanvas.mainDialog.costs2[tabId]).append(" item lent= ").append(itemCount);
                        MathUtil.noOp();
                        Boss.shopItems[tabId] = new Item[itemCount];
                        for (int i = 0; i < itemCount; i++) {
                            short tid = packet.reader().readShort();
                            Boss.shopItems[tabId][i] = new Item();
                            // A template id of -1 leaves a blank Item with no price or options,
                            // and no further fields are read for it.
                            if (tid != -1) {
                                Boss.shopItems[tabId][i] = new Item();
                                Boss.shopItems[tabId][i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(tid)).toString());
                                Boss.shopItems[tabId][i].gold = packet.reader().readInt();
                                Boss.shopItems[tabId][i].gem = packet.reader().readInt();
                                Boss.shopItems[tabId][i].goldText = EffectResource.formatMoney((long) Boss.shopItems[tabId][i].gold);
                                Boss.shopItems[tabId][i].gemText = EffectResource.formatMoney((long) Boss.shopItems[tabId][i].gem);
                                byte optCount;
                                // Here an option count of -1 means no options, while the other
                                // item lists test for 0. A count of 0 gives an empty options
                                // array.
                                if ((optCount = packet.reader().readByte()) != -1) {
                                    Boss.shopItems[tabId][i].options = new ItemSlot2[optCount];
                                    for (int k = 0; k < Boss.shopItems[tabId][i].options.length; k++) {
                                        byte option = packet.reader().readByte();
                                        int percent = packet.reader().readUnsignedShort();
                                        if (option != -1) {
                                            Boss.shopItems[tabId][i].options[k] = new ItemSlot2(option, percent);
                                            Boss.shopItems[tabId][i].extra = GameMenu.getTextOffset();
                                        }
                                    }
                                }
                            }
                        }
                        // The category is rebuilt and both scroll offsets are reset for every page
                        // that arrives.
                        GameCanvas.mainDialog.initCategory();
                        GameMenu menu = GameCanvas.mainDialog;
                        GameCanvas.mainDialog.scrollOffset = 0;
                        menu.scrollOffset2 = 0;
                        break;
                    }
                    case -42: {
                        // Backpack contents, only for action 0. Slots with id -1 stay null. Each
                        // filled slot reads quantity, level, two texts, its options and an equip
                        // slot byte.
                        byte bagAction = packet.reader().readByte();
                        new StringBuffer("e Action= ").append(bagAction);
                        MathUtil.noOp();
                        if (bagAction == 0) {
                            int size = packet.reader().readUnsignedByte();
                            new StringBuffer("num Balo = ").append(size);
                            MathUtil.noOp();
                            Boss.bagSlots = new Item[size];
                            // gunIcons is resized to the backpack size, and each filled slot's
                            // template icon is copied into it, so the icon list follows the slot
                            // layout.
                            Boss.gunIcons = new int[size];
                            for (int i = 0; i < size; i++) {
                                short tid;
                                if ((tid = packet.reader().readShort()) != -1) {
                                    Boss.bagSlots[i] = new Item();
                                    Boss.bagSlots[i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(tid)).toString());
                                    Boss.gunIcons[i] = Boss.bagSlots[i].template.iconId;
                                    new StringBuffer("id bale o= ").append(Boss.gunIcons[i]);
                                    MathUtil.noOp();
                                    Boss.bagSlots[i].quantity = packet.reader().readByte();
                                    Boss.bagSlots[i].level = packet.reader().readByte();
                                    Boss.bagSlots[i].text = packet.reader().readUTF();
                                    Boss.bagSlots[i].text2 = packet.reader().readUTF();
                                    Boss.bagSlots[i].list = new ObjectList("");
                                    Boss.bagSlots[i].count = 0;
                                    Boss.bagSlots[i].flag = false;
                                    byte optCount;
                                    if ((optCount = packet.reader().readByte()) != 0) {
                                        Boss.bagSlots[i].options = new ItemSlot2[optCount];
                                        for (int k = 0; k < Boss.bagSlots[i].options.length; k++) {
                                            byte option = packet.reader().readByte();
                                            int percent = packet.reader().readUnsignedShort();
                                            if (option != -1) {
                                                Boss.bagSlots[i].options[k] = new ItemSlot2(option, percent);
                                            }
                                            // Option 16 counts one socket, and when its value is
                                            // not 0, the icon of the template with that id is
                                            // added to the item's list. Option 17 stores its value
                                            // as gValue. Both tests run even for option codes that
                                            // were not stored.
                                            if (option == 16) {
                                                Boss.bagSlots[i].count++;
                                                ItemTemplate temp;
                                                if (percent != 0
                                                        && (temp = ItemRegistry.findItem(new StringBuffer(String.valueOf(percent)).toString())) != null) {
                                                    Boss.bagSlots[i].list.addElement(new StringBuffer(String.valueOf(temp.iconId)).toString());
                                                }
                                            }
                                            if (option == 17) {
                                                Boss.bagSlots[i].gValue = percent;
                                            }
                                        }
                                    }
                                    // The equip slot byte follows the options. It gives the body
                                    // slot index that this backpack item is equipped in.
                                    Boss.bagSlots[i].equipSlot = packet.reader().readByte();
                                }
                            }
                            // Every body item's equipped flag is cleared first, and then body item
                            // k is marked when any backpack item has equipSlot k. For example,
                            // bagSlots[2].equipSlot = 5 marks bodyItems[5].
                            for (int i = 0; i < Boss.bodyItems.length; i++) {
                                if (Boss.bodyItems[i] != null) {
                                    Boss.bodyItems[i].equipped = false;
                                }
                            }
                            for (int i = 0; i < Boss.bagSlots.length; i++) {
                                if (Boss.bagSlots[i] != null) {
                                    for (int k = 0; k < Boss.bodyItems.length; k++) {
                                        if (Boss.bodyItems[k] != null && Boss.bagSlots[i].equipSlot == k) {
                                            Boss.bodyItems[k].equipped = true;
                                        }
                                    }
                                }
                            }
                            // The notice is hidden only when the main dialog is not in mode 8, and
                            // either the menu screen with an active dialog or the battle screen is
                            // showing.
                            if (GameCanvas.currentScene == MenuScreen.getInstance() && GameCanvas.mainDialog.active2 && GameCanvas.mainDialog.mode2 != 8
                                    || GameCanvas.currentScene == GameCanvas.battleScreen && GameCanvas.mainDialog.mode2 != 8) {
                                Notice.hide();
                            }
                        }
                        break;
                    }
                    case -41: {
                        MathUtil.noOp();
                        // Small sprite image. A short id is followed by an image block. If reading
                        // or storing fails, the sprite gets a 1×1 ARGB image with transparency,
                        // built from the constant shown, and nothing is saved.
                        short imgId = packet.reader().readShort();
                        byte[] imgData;
                        try {
                            imgData = MathUtil.readBytes(packet);
                            if (ImageCache.sprites != null) {
                                // toImage returns null rather than throwing for undecodable data,
                                // so a bad image gives a null sprite image, not the placeholder.
                                ImageCache.sprites[imgId].image = toImage(imgData);
                            }
                        } catch (Exception e) {
                            // fall back to a one-pixel translucent placeholder
                            imgData = null;
                            if (ImageCache.sprites != null) {
                                ImageCache.sprites[imgId].image = Image.createRGBImage(new int[]{-2013265920}, 1, 1, true);
                            }
                        }
                        // When the scale is above 1, the raw bytes are saved under a key built
                        // from the scale, the word Small and the id, so scale 2 and id 15 use the
                        // key "2Small15".
                        if (imgData != null && ScaledGraphics.scale > 1) {
                            EffectResource.saveRecord(new StringBuffer(String.valueOf(ScaledGraphics.scale)).append("Small").append(imgId).toString(), imgData);
                        }
                        break;
                    }
                    case -40:
                    case 0: {
                        // Bullet image for one gun: gun id, bullet type, a short length and that
                        // many image bytes. Ids -40 and 0 share this handler.
                        short gunId = packet.reader().readShort();
                        byte bulletType = packet.reader().readByte();
                        new StringBuffer("get bull image id= ").append(gunId);
                        MathUtil.noOp();
                        short imgLen = packet.reader().readShort();
                        new StringBuffer("idGun= ").append(gunId).append(" bullType= ").append(bulletType);
                        MathUtil.noOp();
                        byte[] imgBuf = new byte[imgLen];
                        packet.reader().read(imgBuf, 0, imgLen);
                        Image img = Image.createImage(imgBuf, 0, imgLen);
                        Gun gunBullet = new Gun(gunId, img, bulletType);
                        Gun.guns.addElement(gunBullet);
                        // Gun.count is the number of bullet images still to come, set by case 20.
                        // When the last one arrives outside the training screen, the window is
                        // closed and the notice is shown.
                        if (--Gun.count == 0 && GameCanvas.currentScene != GameCanvas.trainingScreen) {
                            ServerCommands.getInstance().sendCloseWindow();
                            Notice.show();
                        }
                        break;
                    }
                    case -38: {
                        // The map version byte is saved under vcMap and the block under dataMap.
                        // The block is then read back from storage and parsed, so the parsed data
                        // is the stored copy, and flagQ marks the map data as ready.
                        EffectResource.saveByte("vcMap", packet.reader().readByte());
                        EffectResource.saveRecord("dataMap", Packet.readBlock(packet.reader()));
                        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(EffectResource.readRecord("dataMap")));
                        MapManager.readMapFiles(stream);
                        TrainingScreen.flagQ = true;
                        break;
                    }
                    case -36: {
                        // Storage box contents, only for action 0. The record layout matches the
                        // backpack (case -42) except that there is no equip slot byte at the end.
                        byte pageAction = packet.reader().readByte();
                        new StringBuffer("d Action= ").append(pageAction);
                        MathUtil.noOp();
                        if (pageAction == 0) {
                            int size = packet.reader().readUnsignedByte();
                            new StringBuffer("num box = ").append(size);
                            MathUtil.noOp();
                            Boss.boxItems = new Item[size];
                            for (int i = 0; i < size; i++) {
                                short tid;
                                if ((tid = packet.reader().readShort()) != -1) {
                                    Boss.boxItems[i] = new Item();
                                    Boss.boxItems[i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(tid)).toString());
                                    Boss.boxItems[i].quantity = packet.reader().readByte();
                                    Boss.boxItems[i].level = packet.reader().readByte();
                                    Boss.boxItems[i].text = packet.reader().readUTF();
                                    Boss.boxItems[i].text2 = packet.reader().readUTF();
                                    Boss.boxItems[i].list = new ObjectList("");
                                    Boss.boxItems[i].count = 0;
                                    Boss.boxItems[i].flag = false;
                                    byte optCount;
                                    if ((optCount = packet.reader().readByte()) != 0) {
                                        Boss.boxItems[i].options = new ItemSlot2[optCount];
                                        for (int k = 0; k < Boss.boxItems[i].options.length; k++) {
                                            byte option = packet.reader().readByte();
                                            int percent = packet.reader().readUnsignedShort();
                                            if (option != -1) {
                                                Boss.boxItems[i].options[k] = new ItemSlot2(option, percent);
                                            }
                                            if (option == 16) {
                                                Boss.boxItems[i].count++;
                                                ItemTemplate temp;
                                                if (percent != 0
                                                        && (temp = ItemRegistry.findItem(new StringBuffer(String.valueOf(percent)).toString())) != null) {
                                                    Boss.boxItems[i].list.addElement(new StringBuffer(String.valueOf(temp.iconId)).toString());
                                                }
                                            }
                                            if (option == 17) {
                                                Boss.boxItems[i].gValue = percent;
                                            }
                                        }
                                    }
                                }
                            }
                            Notice.hide();
                        }
                        break;
                    }
                    case -35: {
                        // Body items. initMode 0 replaces the full list, and initMode 2 changes
                        // one slot's quantity.
                        byte initMode = packet.reader().readByte();
                        new StringBuffer("cAction= ").append(initMode);
                        MathUtil.noOp();
                        if (initMode == 0) {
                            int listSize = packet.reader().readUnsignedByte();
                            // The body array always has 20 slots whatever the count says, so the
                            // list size must not exceed 20 and slots past the count stay null.
                            Boss.bodyItems = new Item[20];
                            new StringBuffer("numC=").append(listSize);
                            MathUtil.noOp();
                            for (int i = 0; i < listSize; i++) {
                                short tid;
                                if ((tid = packet.reader().readShort()) != -1) {
                                    Boss.bodyItems[i] = new Item();
                                    Boss.bodyItems[i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(tid)).toString());
                                    Boss.bodyItems[i].quantity = packet.reader().readByte();
                                    new StringBuffer("item quaitly= ").append(Boss.bodyItems[i].quantity);
                                    MathUtil.noOp();
                                    Boss.bodyItems[i].level = packet.reader().readByte();
                                    Boss.bodyItems[i].text = packet.reader().readUTF();
                                    Boss.bodyItems[i].text2 = packet.reader().readUTF();
                                    // A body item remembers its own slot index. The equipped
                                    // marking below compares backpack equipSlot values against
                                    // this same index.
                                    Boss.bodyItems[i].slot = i;
                                    Boss.bodyItems[i].list = new ObjectList("");
                                    Boss.bodyItems[i].count = 0;
                                    Boss.bodyItems[i].flag = false;
                                    byte optCount;
                                    if ((optCount = packet.reader().readByte()) != 0) {
                                        Boss.bodyItems[i].options = new ItemSlot2[optCount];
                                        for (int k = 0; k < Boss.bodyItems[i].options.length; k++) {
                                            byte option = packet.reader().readByte();
                                            int percent = packet.reader().readUnsignedShort();
                                            if (option != -1) {
                                                Boss.bodyItems[i].options[k] = new ItemSlot2(option, percent);
                                            }
                                            // Option 15 marks the item as timed and splits its
                                            // value into days and hours. For example, 50 gives 2
                                            // days and 2 hours.
                                            if (option == 15) {
                                                Boss.bodyItems[i].flag = true;
                                                Boss.bodyItems[i].days = percent / 24;
                                                Boss.bodyItems[i].hours = percent % 24;
                                            }
                                            if (option == 16) {
                                                Boss.bodyItems[i].count++;
                                                ItemTemplate temp;
                                                if (percent != 0
                                                        && (temp = ItemRegistry.findItem(new StringBuffer(String.valueOf(percent)).toString())) != null) {
                                                    Boss.bodyItems[i].list.addElement(new StringBuffer(String.valueOf(temp.iconId)).toString());
                                                }
                                            }
                                            if (option == 17) {
                                                Boss.bodyItems[i].gValue = percent;
                                            }
                                        }
                                        // The text offset is set once per item after all its
                                        // options, and only when it has at least one option.
                                        Boss.bodyItems[i].extra = GameMenu.getTextOffset();
                                    }
                                }
                            }
                            for (int i = 0; i < Boss.bodyItems.length; i++) {
                                if (Boss.bodyItems[i] != null) {
                                    Boss.bodyItems[i].equipped = false;
                                }
                            }
                            // Equipped flags are rebuilt from the current backpack. This needs
                            // Boss.bagSlots to be non-null, so the backpack packet must have
                            // arrived before this one.
                            for (int i = 0; i < Boss.bagSlots.length; i++) {
                                if (Boss.bagSlots[i] != null) {
                                    for (int k = 0; k < Boss.bodyItems.length; k++) {
                                        if (Boss.bodyItems[k] != null && Boss.bagSlots[i].equipSlot == k) {
                                            Boss.bodyItems[k].equipped = true;
                                        }
                                    }
                                }
                            }
                            // Loading the full body list empties every worn item slot.
                            for (int i = 0; i < Boss.wornItems.length; i++) {
                                Boss.wornItems[i] = null;
                            }
                            Notice.hide();
                        }
                        if (initMode == 2) {
                            byte slotIndex = packet.reader().readByte();
                            byte quantity = packet.reader().readByte();
                            // initMode 2 sets one slot to the new quantity and clears the slot
                            // when it reaches 0. The slot must hold an item.
                            int previousQuantity = Boss.bodyItems[slotIndex].quantity;
                            Boss.bodyItems[slotIndex].quantity = quantity;
                            if (Boss.bodyItems[slotIndex].quantity == 0) {
                                Boss.bodyItems[slotIndex] = null;
                            }
                            Notice.hide();
                        }
                        break;
                    }
                    case -34: {
                        // Own outfit. Boss.self is created if missing, and its state, effect,
                        // weaponId and action are reset before any slot is read, so a weapon
                        // remains only if slot 5 sets one.
                        byte actionB = packet.reader().readByte();
                        new StringBuffer("cAction= ").append(actionB);
                        MathUtil.noOp();
                        if (Boss.self == null) {
                            Boss.self = new Boss();
                        }
                        Boss.self.state = 0;
                        Boss.self.effect = 0;
                        Boss.self.weaponId = -1;
                        Boss.self.action = 0;
                        if (actionB == 0) {
                            int countB = packet.reader().readUnsignedByte();
                            new StringBuffer("num body = ").append(countB);
                            MathUtil.noOp();
                            // Slots 0 to 5 map to head, leg, body, hat, accessory and weapon. Each
                            // filled slot copies its template's part id, and an empty slot (-1)
                            // sets that part to -1. Slots beyond 5 are stored but change no part.
                            Boss.playerBody = new Item[countB];
                            for (int i = 0; i < countB; i++) {
                                short tid = packet.reader().readShort();
                                new StringBuffer("template id= ").append(tid).append(" i= ").append(i);
                                MathUtil.noOp();
                                if (tid != -1) {
                                    Boss.playerBody[i] = new Item();
                                    Boss.playerBody[i].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(tid)).toString());
                                    Boss.playerBody[i].quantity = packet.reader().readByte();
                                    Boss.playerBody[i].level = packet.reader().readByte();
                                    Boss.playerBody[i].text = packet.reader().readUTF();
                                    Boss.playerBody[i].text2 = packet.reader().readUTF();
                                    Boss.playerBody[i].list = new ObjectList("");
                                    Boss.playerBody[i].count = 0;
                                    Boss.playerBody[i].flag = false;
                                    byte optCount;
                                    if ((optCount = packet.reader().readByte()) != 0) {
                                        Boss.playerBody[i].options = new ItemSlot2[optCount];
                                        for (int k = 0; k < Boss.playerBody[i].options.length; k++) {
                                            byte option = packet.reader().readByte();
                                            int percent = packet.reader().readUnsignedShort();
                                            if (option != -1) {
                                                Boss.playerBody[i].options[k] = new ItemSlot2(option, percent);
                                            }
                                            if (option == 16) {
                                                Boss.playerBody[i].count++;
                                                ItemTemplate temp;
                                                if (percent != 0
                                                        && (temp = ItemRegistry.findItem(new StringBuffer(String.valueOf(percent)).toString())) != null) {
                                                    Boss.playerBody[i].list.addElement(new StringBuffer(String.valueOf(temp.iconId)).toString());
                                                }
                                            }
                                            if (option == 17) {
                                                Boss.playerBody[i].gValue = percent;
                                            }
                                        }
                                    }
                                    if (i == 0) {
                                        Boss.self.head = Boss.playerBody[0].template.partId;
                                    }
                                    if (i == 1) {
                                        Boss.self.leg = Boss.playerBody[1].template.partId;
                                    }
                                    if (i == 2) {
                                        Boss.self.body = Boss.playerBody[2].template.partId;
                                    }
                                    if (i == 3) {
                                        Boss.self.hat = Boss.playerBody[3].template.partId;
                                    }
                                    if (i == 4) {
                                        Boss.self.accessory = Boss.playerBody[4].template.partId;
                                    }
                                    if (i == 5) {
                                        // A weapon whose template id is from 391 to 397 leaves
                                        // weaponId at -1. Any other weapon template sets it from
                                        // the part id.
                                        if (Boss.playerBody[5].template.id >= 391 && Boss.playerBody[5].template.id <= 397) {
                                            Boss.self.weaponId = -1;
                                        } else {
                                            Boss.self.weaponId = Boss.playerBody[5].template.partId;
                                        }
                                    }
                                } else {
                                    if (i == 0) {
                                        Boss.self.head = -1;
                                    }
                                    if (i == 1) {
                                        Boss.self.leg = -1;
                                    }
                                    if (i == 2) {
                                        Boss.self.body = -1;
                                    }
                                    if (i == 3) {
                                        Boss.self.hat = -1;
                                    }
                                    if (i == 4) {
                                        Boss.self.accessory = -1;
                                    }
                                    if (i == 5) {
                                        Boss.self.weaponId = -1;
                                    }
                                }
                            }
                            Notice.hide();
                        }
                        break;
                    }
                    case -32: {
                        MathUtil.noOp();
                        // The templates are parsed straight from the packet. reset then returns
                        // the reader to the start, so the whole payload, version byte included, is
                        // saved as dataItem in the same form that case -30 reads back.
                        readItemTemplates(packet.reader());
                        packet.reader().reset();
                        byte[] data = new byte[packet.reader().available()];
                        packet.reader().readFully(data);
                        EffectResource.saveRecord("dataItem", data);
                        // flagR marks item templates as ready, flagQ marks maps and flagS marks
                        // the image, part and level data. The version check (case -30) sets the
                        // same flags when it uses cached data.
                        TrainingScreen.flagR = true;
                        break;
                    }
                    case -31: {
                        MathUtil.noOp();
                        // Data version byte, then three length-prefixed blocks (image table, part
                        // table, level table). Each is saved as its own record and loaded at once,
                        // and flagS is set at the end.
                        EffectResource.saveByte("vcData", packet.reader().readByte());
                        byte[] dataBlock = Packet.readBlock(packet.reader());
                        byte[] partBlock = Packet.readBlock(packet.reader());
                        byte[] levelBlock = Packet.readBlock(packet.reader());
                        MathUtil.noOp();
                        EffectResource.saveRecord("dataImage", dataBlock);
                        EffectResource.saveRecord("dataPart", partBlock);
                        EffectResource.saveRecord("dataLevel", levelBlock);
                        ImageCache.loadTable(dataBlock);
                        GameCanvas.loadLevelTable(partBlock);
                        GameCanvas.loadExpTable(levelBlock);
                        TrainingScreen.flagS = true;
                        break;
                    }
                    case -30: {
                        // The versions stored on this device are compared with the server's three
                        // version bytes. For each kind, a mismatch requests fresh data from the
                        // server and a match loads the cached record and sets the ready flag.
                        TrainingScreen.localDataVersion = EffectResource.readFirstByte("vcData");
                        TrainingScreen.itemVersion = EffectResource.readFirstByte("vcItem");
                        TrainingScreen.localMapVersion = EffectResource.readFirstByte("vcMap");
                        TrainingScreen.serverDataVersion = packet.reader().readByte();
                        TrainingScreen.serverItemVersion = packet.reader().readByte();
                        TrainingScreen.serverMapVersion = packet.reader().readByte();
                        new StringBuffer("server load vMap= ").append(TrainingScreen.serverMapVersion).append(" vItem= ").append(TrainingScreen.serverItemVersion)
                                .append(" vData= ").append(TrainingScreen.serverDataVersion);
                        MathUtil.noOp();
                        new StringBuffer("***************************************: Server ").append(TrainingScreen.serverDataVersion);
                        MathUtil.noOp();
                        if (TrainingScreen.serverMapVersion != TrainingScreen.localMapVersion) {
                            ServerCommands.getInstance().requestMap();
                        } else {
                            MapManager.readMapFiles(new DataInputStream(new ByteArrayInputStream(EffectResource.readRecord("dataMap"))));
                            TrainingScreen.flagQ = true;
                        }
                        if (TrainingScreen.serverDataVersion != TrainingScreen.localDataVersion) {
                            ServerCommands.getInstance().requestData();
                        } else {
                            // On a matching data version the loaders get null, which tells them to
                            // read their stored records.
                            GameCanvas.loadLevelTable((byte[]) null);
                            ImageCache.loadTable(null);
                            GameCanvas.loadExpTable((byte[]) null);
                            TrainingScreen.flagS = true;
                        }
                        // On an item version mismatch the method returns before the cached items
                        // are parsed, so flagR stays unset until the item packet (case -32)
                        // arrives.
                        if (TrainingScreen.serverItemVersion != TrainingScreen.itemVersion) {
                            ServerCommands.getInstance().requestItems();
                            return;
                        }
                        readItemTemplates(new DataInputStream(new ByteArrayInputStream(EffectResource.readRecord("dataItem"))));
                        TrainingScreen.flagR = true;
                        break;
                    }
                    case -28: {
                        // Room list. A first byte of 1 asks for a room password instead: a prompt
                        // opens with OK and cancel buttons (actions 1006 and 1007), and the
                        // keyboard opens on pointer devices with a scale above 1.
                        ObjectList menu = new ObjectList("rommList2");
                        byte roomPrompt;
                        if ((roomPrompt = packet.reader().readByte()) == 1) {
                            GameCanvas.chatPrompt.open("Nh\u1eadp m\u1eadt kh\u1ea9u c\u1ee7a ph\u00f2ng",
                                    new Button("", this, 1006, null), new Button("", this, 1007, null), 0);
                            GameCanvas.chatPrompt.show();
                            if (GameCanvas.hasPointer && ScaledGraphics.scale > 1) {
                                GameCanvas.chatPrompt.input.openKeyboard();
                            }
                            return;
                        }
                        // zone starts at -1. Every header record (id -1) increases it and adds a
                        // create entry for that zone, and the rooms that follow get the current
                        // zone. For example, header, room, room, header, room gives zones 0, 0 and
                        // 1 to the three rooms.
                        byte zone = -1;
                        RoomData searchEntry;
                        (searchEntry = new RoomData()).text = "T\u00ecm khu v\u1ef1c";
                        menu.addElement(searchEntry);
                        // Records are read until the packet has no bytes left, so the list has no
                        // count.
                        while (packet.reader().available() > 0) {
                            RoomData roomData;
                            (roomData = new RoomData()).id = packet.reader().readByte();
                            new StringBuffer("id = ").append(roomData.id);
                            MathUtil.noOp();
                            if (roomData.id != -1) {
                                roomData.subId = packet.reader().readByte();
                                roomData.mapId = packet.reader().readByte();
                                roomData.players = new StringBuffer(String.valueOf(packet.reader().readByte())).append("/")
                                        .append(packet.reader().readByte()).toString();
                                roomData.money = packet.reader().readInt();
                                new StringBuffer("money room= ").append(roomData.money);
                                MathUtil.noOp();
                                // Map id 100 uses a fixed name instead of a map lookup. Any other
                                // id must be found by findMapFileById.
                                String mapName = roomData.mapId == 100 ? "Ng\u1eabu nhi\u00ean" : MapManager.findMapFileById(roomData.mapId).mapName;
                                // A room's text is P, the id, a dash and the sub id, with the map
                                // name in brackets added only when the screen is wider than 200
                                // pixels. For example, room 3, sub 1 reads "P3-1" on a narrow
                                // screen.
                                roomData.text = new StringBuffer("P").append(roomData.id).append("-").append(roomData.subId).append(" ")
                                        .append(GameCanvas.screenWidth > 200
                                        ? new StringBuffer("(").append(mapName).append(")").toString() : "").toString();
                                roomData.zone = zone;
                                menu.addElement(roomData);
                                continue;
                            }
                            roomData.text = packet.reader().readUTF();
                            new StringBuffer("name= ").append(roomData.text);
                            MathUtil.noOp();
                            menu.addElement(roomData);
                            zone++;
                            RoomData createEntry;
                            (createEntry = new RoomData()).text = "T\u1ea1o khu v\u1ef1c";
                            createEntry.zone = zone;
                            createEntry.subId = -1;
                            menu.addElement(createEntry);
                        }
                        GameCanvas.mainDialog.chatLog = menu;
                        GameCanvas.mainDialog.openChatLog();
                        GameCanvas.mainDialog.activate();
                        // Showing the room list frees the training screen's resources and clears
                        // the players, if that screen exists.
                        if (GameCanvas.trainingScreen != null) {
                            GameCanvas.trainingScreen.releaseResources();
                            TrainingScreen.clearPlayers();
                        }
                        Notice.hide();
                        break;
                    }
                    case -26: {
                        // Stores the agent text and the provider byte in MyMidlet and also saves
                        // both to preferences.
                        String agent = packet.reader().readUTF();
                        byte provider = packet.reader().readByte();
                        new StringBuffer("agent= ").append(agent).append(" provider= ").append(provider);
                        MathUtil.noOp();
                        MyMidlet.provider = provider;
                        MathUtil.savePrefInt("provider", provider);
                        MathUtil.savePrefString("agent", agent);
                        break;
                    }
                    case -25: {
                        // Shows a yes/no question. The yes button carries the request id as a
                        // decimal string, which handleAction parses back for action 1003.
                        int requestId = packet.reader().readInt();
                        String prompt = packet.reader().readUTF();
                        String requestKey = new StringBuffer(String.valueOf(requestId)).toString();
                        GameCanvas.showConfirm(prompt, new Button(Strings.yesLabel(), this, 1003, requestKey), new Button(Strings.noLabel(), this, 1001, null));
                        break;
                    }
                    case -24: {
                        // Skips one byte and sets the local player's cup count.
                        packet.reader().readByte();
                        int newCup = packet.reader().readInt();
                        new StringBuffer("curr CUP= ").append(newCup);
                        MathUtil.noOp();
                        MyMidlet.player.cup = newCup;
                        break;
                    }
                    case -23: {
                        // Mission list. Each record is read until the packet is empty: id, level,
                        // name, reward text, required count, current count and an ignored boolean.
                        MathUtil.noOp();
                        GameCanvas.closePopup();
                        ObjectList missionList = new ObjectList("mission");
                        while (packet.reader().available() > 0) {
                            ItemData mission;
                            (mission = new ItemData()).id = packet.reader().readByte();
                            mission.value = packet.reader().readByte();
                            mission.name = packet.reader().readUTF();
                            mission.text = packet.reader().readUTF();
                            mission.count = packet.reader().readInt();
                            mission.rank = packet.reader().readInt();
                            packet.reader().readBoolean();
                            new StringBuffer("id = ").append(mission.id).append(" level= ").append(mission.value)
                                    .append(" name= ").append(mission.name).append(" require=").append(mission.count)
                                    .append(" have= ").append(mission.rank).append(" reward= ").append(mission.text);
                            MathUtil.noOp();
                            missionList.addElement(mission);
                        }
                        GameCanvas.mainDialog.openMissionList(missionList);
                        GameCanvas.mainDialog.activate();
                        break;
                    }
                    case -22:
                        break;
                    case -19: {
                        MathUtil.noOp();
                        // Sets menu labels. Each entry's index is group + msgId + 1, so group 3
                        // with msgId 2 writes label 6.
                        byte n = packet.reader().readByte();
                        for (int i = 0; i < n; i++) {
                            byte group = packet.reader().readByte();
                            String label = packet.reader().readUTF();
                            byte msgId = packet.reader().readByte();
                            GameCanvas.mainDialog.setLabel(group + msgId + 1, label);
                        }
                        break;
                    }
                    case -18:
                        break;
                    case -17:
                        break;
                    case -14: {
                        MathUtil.noOp();
                        // Type -1 replaces the board names, lowercased, and returns. Other types
                        // skip a byte and a UTF and then read records until the packet is empty.
                        byte t = packet.reader().readByte();
                        new StringBuffer("TypE= ").append(t);
                        MathUtil.noOp();
                        if (t == -1) {
                            byte numBoard = packet.reader().readByte();
                            MenuScreen.menuItems[2] = new String[numBoard];
                            for (int i = 0; i < numBoard; i++) {
                                MenuScreen.menuItems[2][i] = packet.reader().readUTF().toLowerCase();
                            }
                            return;
                        }
                        packet.reader().readByte();
                        packet.reader().readUTF();
                        ObjectList perfectList = new ObjectList("thanh tich");
                        while (packet.reader().available() > 0) {
                            SaveRecord record;
                            (record = new SaveRecord()).id = packet.reader().readInt();
                            record.name = packet.reader().readUTF();
                            record.type = packet.reader().readByte();
                            packet.reader().readShort();
                            packet.reader().readUnsignedByte();
                            packet.reader().readByte();
                            packet.reader().readUnsignedByte();
                            for (int i = 0; i < 5; i++) {
                                // Each record's five shorts go into the grid row selected by its
                                // own type byte, so that type must be a valid row index.
                                record.grid[record.type][i] = packet.reader().readShort();
                            }
                            packet.reader().readUTF();
                            perfectList.addElement(record);
                        }
                        // The records are collected into a local list, but the session handler is
                        // only asked to refresh.
                        sessionHandler.refreshList();
                        break;
                    }
                    case -12: {
                        MathUtil.noOp();
                        GameCanvas.closePopup();
                        // Purchasable item list. Each record has kind, label, coin price, gem
                        // price and two flag bytes, and the list is handed to the main dialog.
                        byte itemCount = packet.reader().readByte();
                        new StringBuffer("nCL+ ").append(itemCount);
                        MathUtil.noOp();
                        ObjectList items = new ObjectList("clItems");
                        for (int i = 0; i < itemCount; i++) {
                            ItemInfo itemInfo;
                            (itemInfo = new ItemInfo()).kind = packet.reader().readByte();
                            itemInfo.label = packet.reader().readUTF();
                            new StringBuffer("name= ").append(itemInfo.label);
                            MathUtil.noOp();
                            itemInfo.coinPrice = packet.reader().readInt();
                            itemInfo.gemPrice = packet.reader().readInt();
                            itemInfo.flagA = packet.reader().readByte();
                            itemInfo.flagB = packet.reader().readByte();
                            items.addElement(itemInfo);
                        }
                        GameCanvas.mainDialog.setOptionList(items);
                        GameCanvas.mainDialog.activate();
                        break;
                    }
                    case -10:
                        // Exactly eight bytes are read into the key buffer.
                        for (int i = 0; i < 8; i++) {
                            TrainingScreen.keyBuffer[i] = packet.reader().readByte();
                            new StringBuffer("item num= ").append(TrainingScreen.keyBuffer[i]);
                            MathUtil.noOp();
                        }
                        break;
                    case -7:
                        break;
                    case -6: {
                        // This handler is skipped while the training screen is showing. Otherwise
                        // it shows a waiting message, clears the loaded maps and loads the map
                        // with the given id.
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            break;
                        }
                        MathUtil.noOp();
                        byte tMID = packet.reader().readByte();
                        new StringBuffer("tMID= ").append(tMID);
                        MathUtil.noOp();
                        GameCanvas.showMessageNoOk(Strings.waitingText());
                        MapManager.maps.removeAllElements();
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            GameCanvas.currentScene = GameCanvas.battleScreen;
                        }
                        TrainingScreen.mapManager.loadMap(tMID);
                        System.gc();
                        break;
                    }
                    case -3:
                        break;
                    case -2:
                        break;
                    case 2:
                        // Closes and resets the profile, then connects to the server again. This
                        // command has no payload.
                        Profile.getInstance().close();
                        Profile.getInstance().reset();
                        LoginScreen.connectServer();
                        break;
                    case 3: {
                        // Login result. A list request is sent first, then the local player is
                        // rebuilt from id, name, coins, gems, exp, cup count, level and three
                        // ignored ints. Boss.self must already exist, because its name and id are
                        // copied from the new player.
                        ServerCommands.getInstance().requestList((byte) -1, -1);
                        MathUtil.noOp();
                        System.currentTimeMillis();
                        Boss me = new Boss();
                        MyMidlet.player = me;
                        me.id = packet.reader().readInt();
                        me.name = packet.reader().readUTF();
                        Boss.self.name = me.name;
                        Boss.self.id = me.id;
                        new StringBuffer("IDDB= ").append(me.id);
                        MathUtil.noOp();
                        me.xu = packet.reader().readInt();
                        me.luong = packet.reader().readInt();
                        me.exp = packet.reader().readInt();
                        // updateLevel runs on exp before the level short is read, so the level
                        // read afterwards replaces the computed value.
                        me.updateLevel();
                        me.cup = packet.reader().readInt();
                        me.level = packet.reader().readShort();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        me.xuText = EffectResource.formatMoney((long) me.xu);
                        me.luongText = EffectResource.formatMoney((long) me.luong);
                        MenuScreen.initMenus(0);
                        // The player slot array is replaced with an empty one of maxPlayers size,
                        // which drops any earlier room members.
                        PlayerManager.players = new Boss[PlayerManager.maxPlayers];
                        // A byte of 0 means training is done. Any other value means it is not.
                        MyMidlet.trainingDone = packet.reader().readByte() == 0;
                        Boss.rankA = packet.reader().readByte();
                        Boss.rankB = packet.reader().readByte();
                        sessionHandler.saveCredentials();
                        break;
                    }
                    case 4: {
                        packet.reader().readByte();
                        // Skips one byte and passes the lobby text to the session handler.
                        String lobbyText = packet.reader().readUTF();
                        sessionHandler.showView(lobbyText);
                        break;
                    }
                    case 5: {
                        MathUtil.noOp();
                        // Chat line: an id, a title and a body, passed to the session handler.
                        TextEntry chatEntry;
                        (chatEntry = new TextEntry()).id = packet.reader().readInt();
                        chatEntry.title = packet.reader().readUTF();
                        chatEntry.body = packet.reader().readUTF();
                        sessionHandler.addChatMessage(chatEntry);
                        break;
                    }
                    case 6:
                        break;
                    case 7:
                        break;
                    case 8: {
                        MathUtil.noOp();
                        // A player joins a slot. A new Boss is put there with a team from slot
                        // parity (slot 5 joins team 1), then id, name, level, exp, six appearance
                        // shorts and state are read.
                        byte joinIndex = packet.reader().readByte();
                        new StringBuffer("join index= ").append(joinIndex);
                        MathUtil.noOp();
                        PlayerManager.players[joinIndex] = new Boss();
                        PlayerManager.players[joinIndex].team = (byte) (joinIndex % 2 == 0 ? 0 : 1);
                        PlayerManager.players[joinIndex].id = packet.reader().readInt();
                        PlayerManager.players[joinIndex].name = packet.reader().readUTF();
                        PlayerManager.players[joinIndex].level = packet.reader().readShort();
                        PlayerManager.players[joinIndex].exp = packet.reader().readInt();
                        PlayerManager.players[joinIndex].updateLevel();
                        PlayerManager.players[joinIndex].head = packet.reader().readShort();
                        PlayerManager.players[joinIndex].leg = packet.reader().readShort();
                        PlayerManager.players[joinIndex].body = packet.reader().readShort();
                        PlayerManager.players[joinIndex].hat = packet.reader().readShort();
                        PlayerManager.players[joinIndex].accessory = packet.reader().readShort();
                        PlayerManager.players[joinIndex].weaponId = packet.reader().readShort();
                        PlayerManager.players[joinIndex].state = packet.reader().readByte();
                        if (PlayerManager.players[joinIndex].isHidden()) {
                            PlayerManager.players[joinIndex].moveSpeed = 2;
                        }
                        new StringBuffer("joint id= ").append(PlayerManager.players[joinIndex].id).append(", name=")
                                .append(PlayerManager.players[joinIndex].name).append(", exp=").append(PlayerManager.players[joinIndex].exp)
                                .append(" head= ").append(PlayerManager.players[joinIndex].head).append(" leg= ")
                                .append(PlayerManager.players[joinIndex].leg).append(" body=").append(PlayerManager.players[joinIndex].body)
                                .append(" hat= ").append(PlayerManager.players[joinIndex].hat).append(" wp= ")
                                .append(PlayerManager.players[joinIndex].weaponId).append(" ??? isAvenger ").append(PlayerManager.players[joinIndex].state);
                        MathUtil.noOp();
                        // When the joining id is the local player's, that slot becomes selfIndex
                        // and the player's slot, and the stored kill count is copied onto the new
                        // Boss.
                        if (PlayerManager.players[joinIndex].id == MyMidlet.player.id) {
                            TrainingScreen.selfIndex = joinIndex;
                            MyMidlet.player.slot = joinIndex;
                            PlayerManager.players[joinIndex].kills = MyMidlet.player.kills;
                        }
                        // An int for the current team and two score bytes follow the player
                        // record.
                        GameCanvas.battleScreen.setCurrentTeam(packet.reader().readInt());
                        GameCanvas.battleScreen.teamAScore = packet.reader().readByte();
                        GameCanvas.battleScreen.teamBScore = packet.reader().readByte();
                        MathUtil.noOp();
                        int clanId;
                        // A clan id other than -1 is followed by a clan level short. The clan id
                        // is stored into the player's level field, and with -1 no short follows.
                        if ((clanId = packet.reader().readInt()) != -1) {
                            PlayerManager.players[joinIndex].clan = new ItemSlot();
                            PlayerManager.players[joinIndex].level = clanId;
                            PlayerManager.players[joinIndex].clan.level = packet.reader().readShort();
                        }
                        PlayerManager.players[joinIndex].points = packet.reader().readByte();
                        new StringBuffer(String.valueOf(PlayerManager.players[joinIndex].name))
                                .append(" v\u1eeba v\u00e0o b\u00e0n point = ").append(PlayerManager.players[joinIndex].points);
                        BattleScreen.refreshPlayers();
                        break;
                    }
                    case 9: {
                        // Room text with an id. It is shown through the session handler only when
                        // the menu screen is not showing, but it is read in every case.
                        int roomMsgId = packet.reader().readInt();
                        String roomMsg = packet.reader().readUTF();
                        if (GameCanvas.currentScene != MenuScreen.getInstance()) {
                            sessionHandler.showTextDialog(roomMsg, roomMsgId);
                        }
                        break;
                    }
                    case 10: {
                        String exitMsg;
                        // An empty exit message is not shown. The notice is hidden either way.
                        if (!(exitMsg = packet.reader().readUTF()).equals("")) {
                            sessionHandler.showNotice(exitMsg);
                        }
                        if (Notice.visible) {
                            Notice.hide();
                        }
                        break;
                    }
                    case 11: {
                        // An ignored short, then the id and name of the player to act on, passed
                        // to the session handler.
                        packet.reader().readShort();
                        int kickId = packet.reader().readInt();
                        String kickName = packet.reader().readUTF();
                        sessionHandler.confirmAction(kickId, kickName);
                        new StringBuffer("NHAN M KICK id: ").append(kickId);
                        MathUtil.noOp();
                        break;
                    }
                    case 12:
                        break;
                    case 14: {
                        // A player leaves. The leaving id and the new team id are read, and the
                        // player is removed from the battle screen. If the player who left is the
                        // local one, every slot is emptied.
                        int leavingId = packet.reader().readInt();
                        new StringBuffer("ID leave").append(leavingId);
                        MathUtil.noOp();
                        int newTeam = packet.reader().readInt();
                        BattleScreen.removePlayer(leavingId);
                        GameCanvas.battleScreen.setCurrentTeam(newTeam);
                        if (leavingId == MyMidlet.player.id) {
                            for (int i = 0; i < PlayerManager.players.length; i++) {
                                PlayerManager.players[i] = null;
                            }
                        } else {
                            // In the training screen, the leaving player's slot is set to action 5
                            // unless menuLevel is 7, in which case the slot is emptied. The camera
                            // then follows the current player when menuLevel is not 7.
                            if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                                for (int i = 0; i < PlayerManager.players.length; i++) {
                                    Boss player;
                                    if ((player = PlayerManager.players[i]) != null && leavingId == player.id) {
                                        if (BattleScreen.menuLevel != 7) {
                                            PlayerManager.players[i].action = 5;
                                            break;
                                        }
                                        PlayerManager.players[i] = null;
                                        break;
                                    }
                                }
                            }
                            if (BattleScreen.menuLevel != 7 && GameCanvas.currentScene == TrainingScreen.instance) {
                                TrainingScreen.cameraManager.followIndex(PlayerManager.currentPlayer);
                            }
                        }
                        BattleScreen.computePowerPercent();
                        GameState2.playEndSound();
                        new StringBuffer("<< LeaveBoard ID : ").append(leavingId);
                        MathUtil.noOp();
                        break;
                    }
                    case 16: {
                        // An id and a flag, passed to the session handler.
                        int setId = packet.reader().readInt();
                        boolean setFlag = packet.reader().readBoolean();
                        sessionHandler.onSlotChanged(setId, setFlag);
                        break;
                    }
                    case 17:
                        break;
                    case 19: {
                        // An ignored short and the bonus amount for the battle screen.
                        packet.reader().readShort();
                        int bonusAmount = packet.reader().readInt();
                        GameCanvas.battleScreen.setBonus(bonusAmount);
                        new StringBuffer("NHAN M - DAT TIEN CUOC: ").append(bonusAmount);
                        MathUtil.noOp();
                        break;
                    }
                    case 20: {
                        // Match start. Gun.count starts at 0 and grows for each missing bullet
                        // image requested, so case -40 can tell when all of them have arrived.
                        Gun.count = 0;
                        MathUtil.noOp();
                        byte mapId = packet.reader().readByte();
                        new StringBuffer("MAP ID= ").append(mapId);
                        MathUtil.noOp();
                        byte tileIndex = packet.reader().readByte();
                        short[] xPos = new short[8];
                        short[] yPos = new short[8];
                        short[] maxHp = new short[8];
                        short[] hp = new short[8];
                        short[] level = new short[8];
                        // Eight slots are always read. An x of -1 marks an empty slot with no
                        // further fields. Current hp is sent only when menuLevel is 5, and
                        // otherwise it equals maxHp.
                        for (int i = 0; i < 8; i++) {
                            xPos[i] = packet.reader().readShort();
                            if (xPos[i] != -1) {
                                yPos[i] = packet.reader().readShort();
                                maxHp[i] = packet.reader().readShort();
                                if (BattleScreen.menuLevel == 5) {
                                    hp[i] = packet.reader().readShort();
                                } else {
                                    hp[i] = maxHp[i];
                                }
                                level[i] = packet.reader().readShort();
                            } else {
                                yPos[i] = -1;
                            }
                            new StringBuffer("X= ").append(xPos[i]).append(" Y= ").append(yPos[i]).append(" curr HP= ")
                                    .append(hp[i]);
                            MathUtil.noOp();
                        }
                        byte turnOrder = packet.reader().readByte();
                        byte gunCount = packet.reader().readByte();
                        new StringBuffer("co tong cong ").append(gunCount).append(" loai sung");
                        MathUtil.noOp();
                        for (int i = 0; i < gunCount; i++) {
                            short bullId = packet.reader().readShort();
                            new StringBuffer("gun ID+ ").append(bullId);
                            MathUtil.noOp();
                            // Only bullet ids that are not loaded yet are requested, so a match
                            // reusing known guns needs no image packets.
                            if (!Gun.hasId(bullId)) {
                                ServerCommands.getInstance().sendGetBullet(bullId);
                                Gun.count++;
                            }
                        }
                        if (GameCanvas.trainingScreen == null) {
                            GameCanvas.trainingScreen = new TrainingScreen();
                        }
                        // The match starts with the arrays read above and the turn order byte, the
                        // menu panel is turned off and bullet effects are cleared. battleStarting
                        // is then set for case 24.
                        GameCanvas.trainingScreen.startMatch(tileIndex, xPos, yPos, maxHp, hp, level, turnOrder);
                        GameCanvas.menuPanel.active = false;
                        BulletShooter.clearEffects();
                        battleStarting = true;
                        break;
                    }
                    case 21: {
                        // Move target for a slot. A path is started only when the target differs
                        // from the position, and the sound plays only for other players whose move
                        // is not already marked remote.
                        byte witness = packet.reader().readByte();
                        short targetX = packet.reader().readShort();
                        short targetY = packet.reader().readShort();
                        PlayerManager.players[witness].targetX = targetX;
                        PlayerManager.players[witness].targetY = targetY;
                        if (PlayerManager.players[witness].x != targetX || PlayerManager.players[witness].y != targetY) {
                            PlayerManager.setNextMove((int) witness, targetX, targetY);
                            if (witness != TrainingScreen.selfIndex && !PlayerManager.players[witness].remoteMove) {
                                GameState2.playActionSound();
                            }
                        }
                        break;
                    }
                    case 22:
                    case 84: {
                        Notice.hide();
                        // Shot packet (ids 22 and 84). The header fields are: shot type, critical,
                        // shooter slot, projectile type, start x, start y and a target short.
                        // Extra bytes follow for certain projectile types.
                        byte shotType = packet.reader().readByte();
                        new StringBuffer("TYPE SHOOT= ").append(shotType);
                        MathUtil.noOp();
                        byte isCritical = packet.reader().readByte();
                        new StringBuffer("FIRE ARMY critical= ").append(isCritical);
                        MathUtil.noOp();
                        byte shooterId = packet.reader().readByte();
                        byte projectileType = packet.reader().readByte();
                        new StringBuffer("BULLET TYPE= ").append(projectileType);
                        MathUtil.noOp();
                        short startX = packet.reader().readShort();
                        short startY = packet.reader().readShort();
                        short targetPos = packet.reader().readShort();
                        byte reflection = 0;
                        // Types 17 and 19 add a reflection byte. Types 14 and 40 set the shooter's
                        // angle and mode. Types 44, 45 and 47 set only the angle.
                        if (projectileType == 17 || projectileType == 19) {
                            reflection = packet.reader().readByte();
                        }
                        if (projectileType == 14 || projectileType == 40) {
                            BulletShooter.angle = packet.reader().readByte();
                            BulletShooter.mode = packet.reader().readByte();
                        }
                        if (projectileType == 44 || projectileType == 45 || projectileType == 47) {
                            BulletShooter.angle = packet.reader().readByte();
                            new StringBuffer("ANGLE= ").append(BulletShooter.angle);
                            MathUtil.noOp();
                        }
                        byte shotCount = packet.reader().readByte();
                        byte bulletCount;
                        // The bullet count is also stored in BulletShooter.counter. One path per
                        // bullet follows, each with its own short point count.
                        BulletShooter.counter = bulletCount = packet.reader().readByte();
                        new StringBuffer("NBULL= ").append(bulletCount);
                        MathUtil.noOp();
                        short[][] xPositions = new short[bulletCount][];
                        short[][] yPositions = new short[bulletCount][];
                        short[][] hitXPositions = new short[bulletCount][];
                        short[][] hitYPositions = new short[bulletCount][];
                        for (int i = 0; i < bulletCount; i++) {
                            short count = packet.reader().readShort();
                            new StringBuffer("LENT= ").append(count);
                            MathUtil.noOp();
                            short[] xArr = new short[count];
                            short[] yArr = new short[count];
                            short[] pixelX = new short[count];
                            short[] pixelY = new short[count];
                            // Shot type 0 encodes paths as deltas. The first point is two absolute
                            // shorts, and each later point is two signed bytes added to the point
                            // before. For example, (100, 200) followed by (+3, -5) gives (103,
                            // 195).
                            if (shotType == 0) {
                                for (int j = 0; j < count; j++) {
                                    if (j == 0) {
                                        xArr[j] = packet.reader().readShort();
                                        yArr[j] = packet.reader().readShort();
                                        pixelX[j] = xArr[j];
                                        pixelY[j] = yArr[j];
                                    } else {
                                        // For projectile type 49 the last point is sent as
                                        // absolute shorts followed by two bytes for dx and dy.
                                        // Those are halved when BaseScreen reports loaded. The
                                        // break leaves this bullet's loop, so nothing is read
                                        // after that point.
                                        if (j == count - 1 && projectileType == 49) {
                                            try {
                                                pixelX[j] = packet.reader().readShort();
                                                pixelY[j] = packet.reader().readShort();
                                                if (projectileType == 49) {
                                                    Projectile.dx = packet.reader().readByte();
                                                    Projectile.dy = packet.reader().readByte();
                                                    if (BaseScreen.isLoaded()) {
                                                        Projectile.dx /= 2;
                                                        Projectile.dy /= 2;
                                                    }
                                                }
                                                break;
                                            } catch (Exception e) {
                                                MathUtil.noOp();
                                                break;
                                            }
                                        }
                                        xArr[j] = packet.reader().readByte();
                                        yArr[j] = packet.reader().readByte();
                                        pixelX[j] = (short) (pixelX[j - 1] + xArr[j]);
                                        pixelY[j] = (short) (pixelY[j - 1] + yArr[j]);
                                    }
                                    if (projectileType == 17) {
                                        new StringBuffer("xPaint= ").append(pixelX[j]).append("yPaint= ").append(pixelY[j]);
                                        MathUtil.noOp();
                                    }
                                }
                            }
                            // Shot type 1 sends every point as absolute shorts, with no deltas.
                            if (shotType == 1) {
                                for (int j = 0; j < count; j++) {
                                    pixelX[j] = packet.reader().readShort();
                                    pixelY[j] = packet.reader().readShort();
                                }
                            }
                            xPositions[i] = pixelX;
                            yPositions[i] = pixelY;
                            // Projectile type 48 adds, after each bullet's path, a byte count of
                            // hit points and their absolute coordinates. For other types the hit
                            // arrays stay null.
                            if (projectileType == 48) {
                                byte hitCount;
                                short[] explosionX = new short[hitCount = packet.reader().readByte()];
                                short[] explosionY = new short[hitCount];
                                for (int j = 0; j < hitCount; j++) {
                                    explosionX[j] = packet.reader().readShort();
                                    explosionY[j] = packet.reader().readShort();
                                    new StringBuffer("xHit= ").append(explosionX[j]);
                                    MathUtil.noOp();
                                }
                                hitXPositions[i] = explosionX;
                                hitYPositions[i] = explosionY;
                            }
                        }
                        // A super type byte ends the packet. Types 1 and 2 add a position, and
                        // other values leave it at (-1, -1).
                        byte superType = packet.reader().readByte();
                        new StringBuffer("type sieu cao= ").append(superType);
                        MathUtil.noOp();
                        short superX = -1;
                        short superY = -1;
                        if (superType == 1 || superType == 2) {
                            superX = packet.reader().readShort();
                            superY = packet.reader().readShort();
                            new StringBuffer("xsuper= ").append(superX).append(" ysuper= ").append(superY);
                            MathUtil.noOp();
                        }
                        // All values read are handed to the shooter's attack sequence. The
                        // shooter's slot must hold a player.
                        PlayerManager.players[shooterId].startAttackSequence(isCritical, shooterId, startX, startY, projectileType, xPositions, yPositions,
                                shotCount, reflection, targetPos, hitXPositions, hitYPositions, superX, superY);
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            GameState2.playActionSound();
                        }
                        break;
                    }
                    case 24: {
                        MathUtil.noOp();
                        // Next turn. The given slot is placed at the position read, the turn order
                        // ids and their scores are loaded, and the turn timer seconds are set. The
                        // first turn after a match start closes the popup.
                        byte tickId = packet.reader().readByte();
                        short ix = packet.reader().readShort();
                        short iy = packet.reader().readShort();
                        Boss.busy = false;
                        new StringBuffer(">>>>>>>>>>> ").append(ix).append(" ").append(iy);
                        MathUtil.noOp();
                        TrainingScreen.playerManager.placePlayer(tickId, (int) ix, (int) iy);
                        byte sessionPlayerCount;
                        TrainingScreen.playerIds = new int[sessionPlayerCount = packet.reader().readByte()];
                        TrainingScreen.playerScores = new int[sessionPlayerCount];
                        for (int i = 0; i < sessionPlayerCount; i++) {
                            TrainingScreen.playerIds[i] = packet.reader().readByte();
                            TrainingScreen.playerScores[i] = packet.reader().readShort();
                        }
                        TrainingScreen.effectManager.seconds = packet.reader().readByte();
                        new StringBuffer("TIME ============================").append(TrainingScreen.effectManager.seconds);
                        MathUtil.noOp();
                        TrainingScreen.superPowerManager.counter = 0;
                        if (battleStarting) {
                            battleStarting = false;
                            if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                                GameCanvas.closePopup();
                            }
                        }
                        if (TrainingScreen.inVillage) {
                            Painter.repaint = true;
                        }
                        break;
                    }
                    case 25: {
                        // Wind base and variance bytes passed to TrainingScreen.setWind.
                        byte windBase = packet.reader().readByte();
                        byte windVariance = packet.reader().readByte();
                        TrainingScreen.setWind((int) windBase, (int) windVariance);
                        new StringBuffer("Nhan Message: CHANGE WIND: ").append(windBase).append(" : ").append(windVariance);
                        MathUtil.noOp();
                        break;
                    }
                    case 26: {
                        // A slot uses an item: item id byte and a short parameter, applied with
                        // the flag true and 0.
                        byte userIndex = packet.reader().readByte();
                        byte itemId = packet.reader().readByte();
                        short itemParam = packet.reader().readShort();
                        new StringBuffer("USED ITEM = ").append(itemId);
                        MathUtil.noOp();
                        PlayerManager.players[userIndex].useItem(itemId, true, 0, itemParam);
                        break;
                    }
                    case 27:
                        break;
                    case 29: {
                        // Friend list. Each record has id, name, six appearance shorts (head, hat,
                        // body, leg, accessory, weapon), exp, tier and clan level, and the list is
                        // passed to the session handler.
                        ObjectList friendList = new ObjectList("friendList");
                        byte friendCount = packet.reader().readByte();
                        for (int i = 0; i < friendCount; i++) {
                            Boss b;
                            (b = new Boss()).id = packet.reader().readInt();
                            b.name = packet.reader().readUTF();
                            b.head = packet.reader().readShort();
                            b.hat = packet.reader().readShort();
                            b.body = packet.reader().readShort();
                            b.leg = packet.reader().readShort();
                            b.accessory = packet.reader().readShort();
                            b.weaponId = packet.reader().readShort();
                            b.exp = packet.reader().readInt();
                            b.updateLevel();
                            b.tier = packet.reader().readByte();
                            b.clan = new ItemSlot();
                            b.clan.level = packet.reader().readShort();
                            friendList.addElement(b);
                        }
                        sessionHandler.updateList(friendList);
                        Notice.hide();
                        break;
                    }
                    case 32:
                        // One byte is read and not used.
                        packet.reader().readByte();
                        break;
                    case 33: {
                        // One mode byte passed to the session handler.
                        byte modeId = packet.reader().readByte();
                        sessionHandler.sendCommand(modeId);
                        break;
                    }
                    case 34:
                        break;
                    case 36: {
                        // Search results of id and name, read until the packet is empty, then
                        // passed to the session handler.
                        ObjectList searchList = new ObjectList("searchList");
                        while (packet.reader().available() > 0) {
                            SaveRecord s;
                            (s = new SaveRecord()).id = packet.reader().readInt();
                            s.name = packet.reader().readUTF();
                            searchList.addElement(s);
                        }
                        sessionHandler.sendAddFriend(searchList);
                        break;
                    }
                    case 45:
                        // One UTF message passed to the session handler.
                        sessionHandler.showMessage(packet.reader().readUTF());
                        break;
                    case 47:
                        packet.reader().readUTF();
                        break;
                    case 48: {
                        // The first of two UTF fields is passed on and the second is skipped.
                        GameActions handler2 = sessionHandler;
                        String message3 = packet.reader().readUTF();
                        packet.reader().readUTF();
                        handler2.promptDownload(message3);
                        break;
                    }
                    case 50: {
                        // Match end: winning team, result code, money bonus, an extra short and a
                        // reward list. The battle screen is then set to state 5 and the end sound
                        // plays.
                        byte winningTeam = packet.reader().readByte();
                        short resultCode = packet.reader().readShort();
                        int moneyBonus = packet.reader().readInt();
                        short resultExtra = packet.reader().readShort();
                        short[] rewards = new short[0];
                        byte rewardCount;
                        if ((rewardCount = packet.reader().readByte()) > 0) {
                            rewards = new short[rewardCount];
                            for (int i = 0; i < rewardCount; i++) {
                                rewards[i] = packet.reader().readShort();
                            }
                        }
                        GameCanvas.trainingScreen.endMatch(winningTeam, resultCode, moneyBonus, resultExtra, rewards);
                        GameCanvas.battleScreen.finishGame();
                        GameCanvas.battleScreen.state = 5;
                        new StringBuffer("<< team Win ").append(winningTeam).append(" moneyBonus ").append(moneyBonus);
                        MathUtil.noOp();
                        GameState2.playEndSound();
                        break;
                    }
                    case 51: {
                        // HP update for a slot: the new hp is an unsigned short, followed by a
                        // pixel byte and a new life state byte.
                        byte targetId = packet.reader().readByte();
                        new StringBuffer("who update HP= ").append(targetId);
                        MathUtil.noOp();
                        int newHp = packet.reader().readUnsignedShort();
                        byte pixel = packet.reader().readByte();
                        byte hitState = packet.reader().readByte();
                        if (PlayerManager.players[targetId] != null) {
                            PlayerManager.players[targetId].takeDamage(newHp, pixel);
                            // A player in life state 2 that receives state 0 adds a fixed
                            // thank-you line to the chat log.
                            if (PlayerManager.players[targetId].lifeState == 2 && hitState == 0) {
                                TrainingScreen.chatLog.addElement(new StringBuffer(String.valueOf(PlayerManager.players[targetId].name))
                                        .append(": C\u00e1m \u01a1n \u0111\u1ed3ng \u0111\u1ed9i \u0111\u00e3 c\u1ee9u m\u00ecnh!")
                                        .toString());
                            }
                            PlayerManager.players[targetId].lifeState = hitState;
                            // State 2 makes the player dizzy with the timer reset and a shake of
                            // 25. State 3 empties the slot unless it is the active player.
                            if (hitState == 2) {
                                PlayerManager.players[targetId].dizzy = true;
                                PlayerManager.players[targetId].dizzyTimer = 0;
                                PlayerManager.players[targetId].shakeTimer = 25;
                            } else if (hitState == 3 && PlayerManager.players[targetId] != PlayerManager.getActivePlayer()) {
                                PlayerManager.players[targetId] = null;
                            }
                            new StringBuffer("Nhan Message: UPDATE HP: ").append(targetId).append(" nextHP: ")
                                    .append(newHp).append(" pixel= ").append(pixel);
                            MathUtil.noOp();
                        }
                        break;
                    }
                    case 52: {
                        // Money bonus. If it is for the local player, the total and its text are
                        // updated, and the bonus is shown when the training screen is showing.
                        int whoBonus = packet.reader().readInt();
                        new StringBuffer(String.valueOf(whoBonus)).append(" whoBonus");
                        MathUtil.noOp();
                        int bonusMoney = packet.reader().readInt();
                        int totalMoney = packet.reader().readInt();
                        if (whoBonus == MyMidlet.player.id) {
                            MyMidlet.player.xu = totalMoney;
                            MyMidlet.player.xuText = EffectResource.formatMoney((long) totalMoney);
                        }
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            GameCanvas.trainingScreen.showMoneyBonus(bonusMoney, whoBonus);
                        }
                        new StringBuffer("<< BonusMoney ID ").append(whoBonus).append(" Money ").append(bonusMoney);
                        MathUtil.noOp();
                        break;
                    }
                    case 53: {
                        MathUtil.noOp();
                        // Sets a slot's position directly, with no path.
                        byte witness = packet.reader().readByte();
                        short posX = packet.reader().readShort();
                        short posY = packet.reader().readShort();
                        PlayerManager.setPosition(witness, posX, posY);
                        break;
                    }
                    case 59: {
                        // Passes the next turn slot to TrainingScreen.nextTurn.
                        byte nextTurn = packet.reader().readByte();
                        TrainingScreen.nextTurn(nextTurn);
                        break;
                    }
                    case 63: {
                        // Asks the user to send an SMS. The message is shown, and the yes button
                        // carries the payload and the number to action 1000.
                        String message = packet.reader().readUTF();
                        String payload = packet.reader().readUTF();
                        String destination = packet.reader().readUTF();
                        SmsData sms;
                        (sms = new SmsData()).content = payload;
                        sms.number = destination;
                        GameCanvas.showConfirm(message, new Button(Strings.yesLabel(), this, 1000, sms), new Button(Strings.noLabel(), this, 1001, null));
                        new StringBuffer("text: ").append(message).append("    data: ").append(payload).append("    to: ")
                                .append(destination);
                        MathUtil.noOp();
                        break;
                    }
                    case 64:
                        break;
                    case 70:
                        break;
                    case 71: {
                        // A player id and state byte passed to the session handler, followed by a
                        // power percent update.
                        int playerId = packet.reader().readInt();
                        byte playerState = packet.reader().readByte();
                        sessionHandler.swapSlot(playerId, playerState);
                        BattleScreen.computePowerPercent();
                        break;
                    }
                    case 72: {
                        // A count of id and quantity byte pairs, then two ignored ints. The pairs
                        // are read to keep the stream in step, and the notice is hidden.
                        byte count = packet.reader().readByte();
                        new StringBuffer("nITEM BUY= ").append(count);
                        MathUtil.noOp();
                        byte[] buyIds = new byte[count];
                        byte[] buyQty = new byte[count];
                        for (int i = 0; i < count; i++) {
                            buyIds[i] = packet.reader().readByte();
                            buyQty[i] = packet.reader().readByte();
                        }
                        packet.reader().readInt();
                        packet.reader().readInt();
                        Notice.hide();
                        break;
                    }
                    case 75: {
                        // Ignored while the training screen is showing. Otherwise the cursor is
                        // set to the map id, land images and maps are cleared, and the map is
                        // loaded.
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            return;
                        }
                        byte mId = packet.reader().readByte();
                        new StringBuffer("Map ID = ").append(mId);
                        MathUtil.noOp();
                        BattleScreen.cursor = mId;
                        MapManager.landImages.removeAllElements();
                        MapManager.maps.removeAllElements();
                        System.gc();
                        TrainingScreen.mapManager.loadMap(mId);
                        System.out.println("CLEAR MAP");
                        break;
                    }
                    case 76: {
                        byte roomId;
                        // Current room: room id, board id, board name and menu level, stored in
                        // BattleScreen and passed to setBoard.
                        BattleScreen.selectedRoom = roomId = packet.reader().readByte();
                        byte boardId = packet.reader().readByte();
                        String boardName = packet.reader().readUTF();
                        byte roomLevel;
                        BattleScreen.menuLevel = roomLevel = packet.reader().readByte();
                        new StringBuffer("boardID= ").append(boardId).append(" boardName= ").append(boardName)
                                .append("roomleve= ").append(roomLevel);
                        MathUtil.noOp();
                        BattleScreen.setBoard(boardId, boardName);
                        break;
                    }
                    case 78: {
                        boolean matched;
                        // A true flag brings a player list for inviting. A false flag brings one
                        // invite with a prompt, room, board and password, offered with a yes
                        // button that uses action 1002.
                        if (matched = packet.reader().readBoolean()) {
                            byte count = packet.reader().readByte();
                            ObjectList list = new ObjectList("find player");
                            for (int i = 0; i < count; i++) {
                                SaveRecord s;
                                (s = new SaveRecord()).name = packet.reader().readUTF();
                                s.id = packet.reader().readInt();
                                s.type = packet.reader().readByte();
                                packet.reader().readInt();
                                packet.reader().readUnsignedByte();
                                packet.reader().readUnsignedByte();
                                for (int j = 0; j < 5; j++) {
                                    // As in case -14, each record's five shorts go into the grid
                                    // row chosen by its type byte.
                                    s.grid[s.type][j] = packet.reader().readShort();
                                }
                                list.addElement(s);
                            }
                            GameCanvas.closePopup();
                            GameCanvas.battleScreen.showInviteList(list);
                            return;
                        }
                        MathUtil.noOp();
                        String prompt = packet.reader().readUTF();
                        byte roomId = packet.reader().readByte();
                        byte boardId = packet.reader().readByte();
                        String password = packet.reader().readUTF();
                        InviteData invite;
                        (invite = new InviteData()).roomId = roomId;
                        invite.boardId = boardId;
                        invite.password = password;
                        GameCanvas.showConfirm(prompt, new Button(Strings.yesLabel(), this, 1002, invite), new Button(Strings.noLabel(), this, 1001, null));
                        break;
                    }
                    case 80: {
                        // Passes the turn slot to TrainingScreen.finishMove.
                        byte nextTurn = packet.reader().readByte();
                        TrainingScreen.finishMove(nextTurn);
                        break;
                    }
                    case 83:
                        // Returns to the menu screen, clears the players and plays the start
                        // sound. This command has no payload.
                        MathUtil.noOp();
                        MenuScreen.getInstance().enter();
                        TrainingScreen.clearPlayers();
                        GameState2.playStartSound();
                        break;
                    case 86: {
                        // Two texts and an index passed to the session handler's showDialog.
                        String message2 = packet.reader().readUTF();
                        String data2 = packet.reader().readUTF();
                        byte index = packet.reader().readByte();
                        sessionHandler.showDialog(message2, data2, index);
                        new StringBuffer("B= ").append(data2);
                        MathUtil.noOp();
                        break;
                    }
                    case 87: {
                        // Replaces the local player's name.
                        String myName = packet.reader().readUTF();
                        new StringBuffer("myName= ").append(myName);
                        MathUtil.noOp();
                        MyMidlet.player.name = myName;
                        break;
                    }
                    case 88: {
                        // Quest list. The list is replaced before the flag is read, so any flag
                        // other than 0 leaves it empty. With flag 0, each record has category,
                        // title, text, kind, progress, target, reward and status.
                        GameCanvas.mainDialog.headerLabel = new ObjectList("");
                        byte listFlag;
                        if ((listFlag = packet.reader().readByte()) == 0) {
                            byte n = packet.reader().readByte();
                            for (int i = 0; i < n; i++) {
                                Notice quest;
                                (quest = new Notice()).category = packet.reader().readByte();
                                quest.text = packet.reader().readUTF();
                                quest.subText = packet.reader().readUTF();
                                // The quest text is wrapped with the small font to the slot width
                                // minus 10 pixels.
                                quest.lines = Fonts.smallWrapper.wrap(quest.subText, GameMenu.slotWidth - 10);
                                quest.kind = packet.reader().readByte();
                                quest.progress = packet.reader().readInt();
                                quest.target = packet.reader().readInt();
                                // Percent is progress × 100 / target, limited to the range 0 to
                                // 100. For example, 150 of 100 gives 150, which is then set to
                                // 100. A target of 0 throws and drops the packet.
                                quest.percent = quest.progress * 100 / quest.target;
                                if (quest.percent > 100) {
                                    quest.percent = 100;
                                }
                                if (quest.percent < 0) {
                                    quest.percent = 0;
                                }
                                quest.reward = packet.reader().readInt();
                                quest.status = packet.reader().readByte();
                                // The status byte is stored increased by one, so a 0 sent by the
                                // server is kept as 1.
                                quest.status++;
                                GameCanvas.mainDialog.headerLabel.addElement(quest);
                            }
                        }
                        // The list view is opened only when the main dialog is not active already.
                        if (!GameCanvas.mainDialog.active2) {
                            GameCanvas.mainDialog.openSellList();
                            GameCanvas.mainDialog.activate();
                        }
                        Notice.hide();
                        break;
                    }
                    case 89: {
                        Boss gift;
                        (gift = new Boss()).slot = packet.reader().readByte();
                        byte giftType = packet.reader().readByte();
                        gift.head = packet.reader().readShort();
                        gift.x = packet.reader().readShort();
                        gift.y = packet.reader().readShort();
                        boolean firstKind = packet.reader().readByte() == 0;
                        new StringBuffer("GIFT x= ").append(gift.x).append(" gift Y= ").append(gift.y)
                                .append("------------------------- index= ").append(gift.slot).append(" head= ")
                                .append(gift.head);
                        MathUtil.noOp();
                        // The gift's id is never read from the packet, so this compares the local
                        // player's id with the new Boss's default id.
                        boolean notMine = MyMidlet.player.id != gift.id;
                        gift.init(gift.x, gift.y, notMine, gift.facing, gift.maxHp, 1000);
                        gift.isNpc = true;
                        PlayerManager.players[gift.slot] = gift;
                        if (giftType == 5) {
                            gift.showGift(firstKind);
                        }
                        if (giftType == 6) {
                            gift.showGiftAlt(firstKind);
                        }
                        break;
                    }
                    case 92: {
                        short tileCount;
                        // Replaces the list of solid land tiles: a short count followed by that
                        // many shorts.
                        MapManager.solidLands = new short[tileCount = packet.reader().readShort()];
                        for (int i = 0; i < tileCount; i++) {
                            MapManager.solidLands[i] = packet.reader().readShort();
                            new StringBuffer("is Destroy tile= ").append(MapManager.solidLands[i]);
                            MathUtil.noOp();
                        }
                        break;
                    }
                    case 93: {
                        // Move for a slot. In state 0 a move target is set. In other states, a
                        // slot that is not the local player's gets action 1 and the target
                        // directly. The camera follows the slot in both cases.
                        byte index = packet.reader().readByte();
                        short moveX = packet.reader().readShort();
                        short moveY = packet.reader().readShort();
                        if (PlayerManager.players[index].state == 0) {
                            PlayerManager.setMoveTarget(index, moveX, moveY);
                        } else if (index != MyMidlet.player.slot) {
                            PlayerManager.players[index].action = 1;
                            PlayerManager.players[index].targetX = moveX;
                            PlayerManager.players[index].targetY = moveY;
                        }
                        TrainingScreen.cameraManager.followIndex(index);
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen && PlayerManager.players[index].state == 0) {
                            GameState2.playActionSound();
                        }
                        break;
                    }
                    case 95: {
                        MathUtil.noOp();
                        // Applies an effect byte to a slot and plays the sound in the training
                        // screen.
                        byte index = packet.reader().readByte();
                        byte effectValue = packet.reader().readByte();
                        PlayerManager.players[index].applyEffect(effectValue);
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            GameState2.playActionSound();
                        }
                        break;
                    }
                    case 96: {
                        // The target slot is set to firing and abandoned, and the acting slot gets
                        // 3 turns left.
                        byte actorIndex = packet.reader().readByte();
                        byte targetIndex = packet.reader().readByte();
                        PlayerManager.players[targetIndex].firing = true;
                        PlayerManager.players[targetIndex].abandoned = true;
                        PlayerManager.players[actorIndex].turnsLeft = 3;
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            GameState2.playActionSound();
                        }
                        break;
                    }
                    case 97: {
                        // An exp gain short and the new total exp. After an ignored byte, the gain
                        // is shown over the local player only in the training screen, only when it
                        // is not 0, and only when the local slot is filled.
                        short expAdd = packet.reader().readShort();
                        MyMidlet.player.exp = packet.reader().readInt();
                        MyMidlet.player.updateLevel();
                        new StringBuffer("expAdd= ").append(expAdd);
                        MathUtil.noOp();
                        packet.reader().readByte();
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen && expAdd != 0 && PlayerManager.players[TrainingScreen.selfIndex] != null) {
                            PlayerManager.players[TrainingScreen.selfIndex].showExp(expAdd);
                        }
                        break;
                    }
                    case 100: {
                        // Shows the lucky effect for a slot and refreshes the view.
                        byte index = packet.reader().readByte();
                        new StringBuffer("Lucky ").append(index);
                        MathUtil.noOp();
                        PlayerManager.players[index].showLucky();
                        TrainingScreen.refreshView();
                        break;
                    }
                    case 101:
                        break;
                    case 102:
                        break;
                    case 103: {
                        Notice.hide();
                        MathUtil.noOp();
                        // Full shop. The screen counts as wide when it is more than two slots
                        // across. On a narrow screen the labels array gets one extra row for a
                        // fixed last tab, so 3 tabs give 4 label rows.
                        int wideScreen = 0;
                        if (GameCanvas.screenWidth > 2 * GameMenu.slotWidth) {
                            wideScreen = 1;
                        }
                        byte selectedTab = packet.reader().readByte();
                        int tabCount = packet.reader().readUnsignedByte();
                        new StringBuffer("num TS= ").append(tabCount);
                        MathUtil.noOp();
                        Boss.shopItems = new Item[tabCount][];
                        GameCanvas.mainDialog.labels = new String[tabCount + (wideScreen != 0 ? 0 : 1)][2];
                        if (wideScreen == 0) {
                            GameCanvas.mainDialog.labels[tabCount] = new String[]{"H\u00e0nh", "Trang"};
                        }
                        GameCanvas.mainDialog.costs = new int[tabCount];
                        GameCanvas.mainDialog.costs2 = new int[tabCount];
                        GameCanvas.mainDialog.itemIds = new int[tabCount];
                        for (int t = 0; t < tabCount; t++) {
                            // Each tab has an id byte, a name, a max page byte and an unsigned
                            // item count. Its current page starts at 0.
                            GameCanvas.mainDialog.itemIds[t] = packet.reader().readByte();
                            String tabName = packet.reader().readUTF();
                            byte maxPage = packet.reader().readByte();
                            GameCanvas.mainDialog.costs[t] = maxPage;
                            new StringBuffer("max page= ").append(maxPage);
                            MathUtil.noOp();
                            GameCanvas.mainDialog.costs2[t] = 0;
                            new StringBuffer("tName= ").append(tabName);
                            MathUtil.noOp();
                            String[] parts;
                            // A tab name with one newline fills both label lines. A name without
                            // one fills the first line and leaves the second empty.
                            if ((parts = MathUtil.splitString(tabName, "\n", 0)).length == 2) {
                                GameCanvas.mainDialog.labels[t] = parts;
                            }
                            if (parts.length == 1) {
                                GameCanvas.mainDialog.labels[t][0] = parts[0];
                                GameCanvas.mainDialog.labels[t][1] = "";
                            }
                            int itemCount = packet.reader().readUnsignedByte();
                            new StringBuffer("so luong item= ").append(itemCount);
                            MathUtil.noOp();
                            Boss.shopItems[t] = new Item[itemCount];
                            for (int j = 0; j < itemCount; j++) {
                                short tid = packet.reader().readShort();
                                new StringBuffer("shop template id= ").append(tid);
                                MathUtil.noOp();
                                if (tid != -1) {
                                    Boss.shopItems[t][j] = new Item();
                                    Boss.shopItems[t][j].template = ItemRegistry.findItem(new StringBuffer(String.valueOf(tid)).toString());
                                    Boss.shopItems[t][j].gold = packet.reader().readInt();
                                    Boss.shopItems[t][j].gem = packet.reader().readInt();
                                    Boss.shopItems[t][j].goldText = EffectResource.formatMoney((long) Boss.shopItems[t][j].gold);
                                    Boss.shopItems[t][j].gemText = EffectResource.formatMoney((long) Boss.shopItems[t][j].gem);
                                }
                                // The option count is read for every item position, including
                                // positions whose template id is -1.
                                byte optCount = packet.reader().readByte();
                                new StringBuffer("option size= ").append(optCount);
                                MathUtil.noOp();
                                if (optCount != 0) {
                                    Boss.shopItems[t][j].options = new ItemSlot2[optCount];
                                    for (int k = 0; k < Boss.shopItems[t][j].options.length; k++) {
                                        byte option = packet.reader().readByte();
                                        int percent = packet.reader().readUnsignedShort();
                                        if (option != -1) {
                                            Boss.shopItems[t][j].options[k] = new ItemSlot2(option, percent);
                                            Boss.shopItems[t][j].extra = GameMenu.getTextOffset();
                                        }
                                    }
                                }
                            }
                        }
                        // On a wide screen a second menu with one empty entry is opened beside the
                        // shop, showing the special items.
                        if (wideScreen != 0) {
                            (GameCanvas.subDialog = new GameMenu()).options[7] = new String[][]{{""}};
                            GameCanvas.subDialog.openSpecialItems();
                            GameCanvas.subDialog.activate();
                        }
                        // The same labels array fills option slots 0 and 1, then the mode is set
                        // to the selected tab and the dialog is activated.
                        GameCanvas.mainDialog.options[0] = GameCanvas.mainDialog.options[1] = GameCanvas.mainDialog.labels;
                        GameCanvas.mainDialog.setMode(selectedTab);
                        GameCanvas.mainDialog.activate();
                        break;
                    }
                    case 104:
                        break;
                    case 105: {
                        // New coin and gem totals, with their texts. Two rank bytes follow. The
                        // training screen's money display is updated before the totals are stored.
                        int xu = packet.reader().readInt();
                        int luong = packet.reader().readInt();
                        new StringBuffer("xu= ").append(xu).append(" luong= ").append(luong);
                        MathUtil.noOp();
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            TrainingScreen.updateMoney();
                        }
                        MyMidlet.player.xu = xu;
                        MyMidlet.player.luong = luong;
                        MyMidlet.player.xuText = EffectResource.formatMoney((long) xu);
                        MyMidlet.player.luongText = EffectResource.formatMoney((long) luong);
                        Boss.rankA = packet.reader().readByte();
                        Boss.rankB = packet.reader().readByte();
                        break;
                    }
                    case 106: {
                        // Slot updates: 106 and 107 read a value and then an index, and 108 reads
                        // only an index.
                        byte slotValue = packet.reader().readByte();
                        byte slotIndex = packet.reader().readByte();
                        TrainingScreen.updateSlot(slotIndex, slotValue);
                        break;
                    }
                    case 107: {
                        byte slotValue = packet.reader().readByte();
                        byte slotIndex = packet.reader().readByte();
                        TrainingScreen.resetSlot(slotIndex, slotValue);
                        break;
                    }
                    case 108: {
                        byte slotIndex = packet.reader().readByte();
                        TrainingScreen.clearSlot(slotIndex);
                        break;
                    }
                    case 109: {
                        MathUtil.noOp();
                        // Time bombs, by type. 0 adds a bomb at an int position, 1 explodes it or
                        // starts a super power and pans to it, 2 sets its progress, 3 removes it,
                        // and 4 sets its state. Bombs are found by id in TrainingScreen.timeBombs.
                        byte typeSpe = packet.reader().readByte();
                        byte indexSpe = packet.reader().readByte();
                        if (typeSpe == 0) {
                            int xSpe = packet.reader().readInt();
                            int ySpe = packet.reader().readInt();
                            byte typeSkill = packet.reader().readByte();
                            new StringBuffer("bomb x= ").append(xSpe).append(" bomb y= ").append(ySpe);
                            MathUtil.noOp();
                            SmokeEffect superEffect = new SmokeEffect(indexSpe, xSpe, ySpe, typeSkill);
                            TrainingScreen.addBomb(superEffect);
                        }
                        if (typeSpe == 1) {
                            new StringBuffer("BOM EXPLORE id=").append(indexSpe);
                            MathUtil.noOp();
                            byte explodeMode;
                            if ((explodeMode = packet.reader().readByte()) == 0) {
                                TrainingScreen.explodeBomb((int) indexSpe);
                            }
                            if (explodeMode == 1) {
                                GameCanvas.trainingScreen.activateSuperPower((int) indexSpe);
                            }
                            // The camera pans to (0, 0) when no bomb with the id is in the list,
                            // because followX and followY start at 0.
                            int followX = 0;
                            int followY = 0;
                            for (int i = 0; i < TrainingScreen.timeBombs.size(); i++) {
                                SmokeEffect superEffect;
                                if ((superEffect = (SmokeEffect) TrainingScreen.timeBombs.elementAt(i)).id == indexSpe) {
                                    followX = superEffect.x;
                                    followY = superEffect.y;
                                    break;
                                }
                            }
                            TrainingScreen.cameraManager.panTo(followX, followY);
                            GameState2.playActionSound();
                        }
                        if (typeSpe == 2) {
                            byte perCent = packet.reader().readByte();
                            for (int i = 0; i < TrainingScreen.timeBombs.size(); i++) {
                                SmokeEffect superEffect;
                                if ((superEffect = (SmokeEffect) TrainingScreen.timeBombs.elementAt(i)).id == indexSpe) {
                                    superEffect.progress = perCent;
                                    new StringBuffer("perCent= ").append(perCent);
                                    MathUtil.noOp();
                                    break;
                                }
                            }
                        }
                        if (typeSpe == 3) {
                            for (int i = 0; i < TrainingScreen.timeBombs.size(); i++) {
                                SmokeEffect superEffect;
                                if ((superEffect = (SmokeEffect) TrainingScreen.timeBombs.elementAt(i)).id == indexSpe) {
                                    TrainingScreen.timeBombs.removeElementAt(i);
                                    break;
                                }
                            }
                        }
                        if (typeSpe == 4) {
                            for (int i = 0; i < TrainingScreen.timeBombs.size(); i++) {
                                SmokeEffect superEffect;
                                if ((superEffect = (SmokeEffect) TrainingScreen.timeBombs.elementAt(i)).id == indexSpe) {
                                    // For type 4, the state byte is read only when a bomb with
                                    // that id exists. The return then leaves the handler at once.
                                    superEffect.state = packet.reader().readByte();
                                    return;
                                }
                            }
                        }
                        break;
                    }
                    case 110:
                        break;
                    case 113: {
                        // Sets a slot's rage value, but only when the slot holds a player.
                        byte index = packet.reader().readByte();
                        byte angry = packet.reader().readByte();
                        new StringBuffer("angry= ").append(angry);
                        MathUtil.noOp();
                        if (PlayerManager.players[index] != null) {
                            PlayerManager.players[index].setRage(angry);
                        }
                        break;
                    }
                    case 115:
                        break;
                    case 119:
                        break;
                    case 121:
                        // Skips one UTF field and stores the next as the server info text.
                        packet.reader().readUTF();
                        GameState2.serverInfo = packet.reader().readUTF();
                        break;
                    case 122: {
                        // Login wait. The countdown is set in seconds, and both time marks are set
                        // to the current time so the countdown starts from now.
                        short seconds = packet.reader().readShort();
                        new StringBuffer("second login = ").append(seconds);
                        MathUtil.noOp();
                        LoginScreen.countdown = seconds;
                        LoginScreen.lastTick = LoginScreen.now = System.currentTimeMillis();
                        GameCanvas.closePopup();
                        break;
                    }
                    case 123: {
                        MathUtil.noOp();
                        // Emotion chat. The title is the sender text followed by a space and the
                        // chat suffix, and the body follows it.
                        TextEntry emotion;
                        (emotion = new TextEntry()).title = new StringBuffer(String.valueOf(packet.reader().readUTF())).append(" ")
                                .append(Strings.chatSuffix()).toString();
                        emotion.body = packet.reader().readUTF();
                        sessionHandler.addChatMessage(emotion);
                        break;
                    }
                    case 124: {
                        // A slot aims at another slot: its target index is set and it turns toward
                        // the target's x.
                        byte index = packet.reader().readByte();
                        byte target = packet.reader().readByte();
                        PlayerManager.players[index].targetIndex = (int) target;
                        PlayerManager.players[index].faceDirection(PlayerManager.players[target].x, PlayerManager.players[index].x);
                        if (GameCanvas.currentScene == GameCanvas.trainingScreen) {
                            GameState2.playActionSound();
                        }
                        break;
                    }
                    case 125:
                        // One byte is read and not used.
                        packet.reader().readByte();
                        break;
                    case 126: {
                        // Ignored without reading while a battle start has been requested.
                        // Otherwise a material id, a short length and that many bytes make an
                        // image that is added to the map's land images.
                        if (BattleScreen.startRequested) {
                            return;
                        }
                        short materialId = packet.reader().readShort();
                        short blockCount = packet.reader().readShort();
                        new StringBuffer("Get material Icon ").append(materialId).append(" lent= ")
                                .append(blockCount);
                        MathUtil.noOp();
                        byte[] contents = new byte[blockCount];
                        packet.reader().read(contents, 0, blockCount);
                        Image materialImg = Image.createImage(contents, 0, blockCount);
                        TrainingScreen.mapManager.addLandImage(materialId, materialImg);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes an encoded image from the whole array. It returns null instead of throwing when
     * decoding fails, so callers must allow for a null image.
     */
    private static Image toImage(byte[] data) {
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Must be called before connect, disconnect, reset or any packet that uses the handler. The
     * handler is replaced, not added, so only the last one set receives callbacks.
     */
    public static void setSessionHandler(GameActions handler) {
        sessionHandler = handler;
    }

    /**
     * Runs the button actions created by handlePacket. 1000 sends an SMS, 1001 closes the popup,
     * 1002 joins an invited room, 1003 accepts a request, 1004 sends a menu choice, 1005 drops the
     * current message dialog, 1006 sends a room password, and 1007 cancels.
     */
    public final void handleAction(int id, Object data) {
        if (id == 1000) {
            SmsData sms;
            // The SMS content is sent to the sms scheme address for the number, on another thread
            // through ThreadLauncher. Two buttons on the MIDlet with ids 1000 and 1001 are passed
            // along with it.
            ThreadLauncher.runAsync((sms = (SmsData) data).content, new StringBuffer("sms://").append(sms.number).toString(),
                    new Button("", MyMidlet.instance, 1000, null), new Button("", MyMidlet.instance, 1001, null));
        }
        if (id == 1001) {
            GameCanvas.closePopup();
        }
        if (id == 1002) {
            InviteData invite;
            // Selects the invite's room, sets the board with the invite's password as its name
            // argument, and sends the room and board with empty text.
            BattleScreen.selectedRoom = (invite = (InviteData) data).roomId;
            BattleScreen.setBoard(invite.boardId, invite.password);
            ServerCommands.getInstance().sendCodeAndText(invite.roomId, invite.boardId, "");
        }
        if (id == 1003) {
            // The data is the decimal string stored by case -25, so "42" becomes 42. The reply is
            // packet -25 with a byte 1 and that id.
            int requestId = Integer.parseInt((String) data);
            ServerCommands server = ServerCommands.getInstance();
            MathUtil.noOp();
            Packet packet = new Packet((byte) -25);
            try {
                packet.getDos().writeByte(1);
                packet.getDos().writeInt(requestId);
            } catch (IOException e) {
            }
            server.connection.sendMessage(packet);
            packet.cleanup();
        }
        if (id == 1004) {
            ServerCommands server = ServerCommands.getInstance();
            // The Item's index is the menu position chosen in case -47. It is narrowed to a byte
            // and sent back as packet -47, so positions above 127 wrap around.
            byte handle = (byte) ((Item) data).index;
            MathUtil.noOp();
            Packet packet = new Packet((byte) -47);
            try {
                packet.getDos().writeByte(handle);
            } catch (IOException e) {
            }
            server.connection.sendMessage(packet);
            Notice.show();
            packet.cleanup();
            // The current message dialog is cleared after the choice is sent, so later buttons do
            // not target it.
            MessageDialog.current = null;
        }
        if (id == 1005) {
            MessageDialog.current = null;
        }
        if (id == 1006) {
            ServerCommands server = ServerCommands.getInstance();
            // The password typed in the chat prompt is trimmed and sent as packet -28 with a byte
            // 3 before it. A waiting message then replaces the prompt.
            String password = GameCanvas.chatPrompt.input.getText().trim();
            Packet packet = new Packet((byte) -28);
            try {
                packet.getDos().writeByte(3);
                packet.getDos().writeUTF(password);
            } catch (IOException e) {
            }
            server.connection.sendMessage(packet);
            Notice.show();
            packet.cleanup();
            GameCanvas.closePopup();
            GameCanvas.showMessage(Strings.waitingText());
        }
        if (id == 1007) {
            Notice.hide();
            GameCanvas.closePopup();
        }
    }

    /**
     * Drops all static state: the handler, the singleton, the start flag and the lock. cinitclone
     * must run afterwards before the lock can be used again.
     */
    public static void clears() {
        sessionHandler = null;
        instance = null;
        battleStarting = false;
        lock = null;
    }
}
