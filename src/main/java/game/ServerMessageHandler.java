/*
 * Decodes server packets and applies each one to the client's shared static state: the panels on
 * GameCanvas, the player tables on PlayerBoard and Boss, the item and map caches, and the stored
 * records written through EffectData. handleMessage is the single entry point. It switches on
 * packet.type and reads fields from packet.dataIn() in the exact order the server wrote them, then
 * changes global objects and sometimes forwards an event to the SessionHandler installed by
 * setCallback. Popups built here name this object as their listener, so onCommand receives their
 * button codes 1000 to 1007 and sends any reply through ServerRequests. The pendingWork flag links
 * a round-start packet to the first next-turn packet that follows it.
 */
package game;

import game.selnoVo.GameCanvas;
import game.selnoVo.MyMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Every field is static, so one handler object only serves as the listener passed into Buttons and
 * as the Lifecycle and EventListener implementation; getInstance supplies it.
 */
public final class ServerMessageHandler implements Lifecycle, EventListener {
	/**
	 * Receives login, chat, invite, friend, notice and alert events; it stays null until
	 * setCallback runs and again after clears, so packets that call it need setCallback first.
	 */
	private static SessionHandler callback;
	private static ServerMessageHandler instance;
	/**
	 * Set true when a round starts (type 20) and cleared by the next-turn packet (type 24), which
	 * then closes any popup if the battle scene is showing.
	 */
	private static boolean pendingWork;
	/**
	 * Given a fresh object by cinitclone and dropped by clears; within the shown code only its
	 * lifetime is managed.
	 */
	public static Object noARound;

	static {
		Static.regClass(57);
		cinitclone();
	}

	/**
	 * Puts the mutable statics back to their starting values; the static initialiser calls it
	 * once, and clears undoes it by nulling the same fields.
	 */
	public static void cinitclone() {
		pendingWork = false;
		noARound = new Object();
	}

	/**
	 * Creates the handler on first use; after clears nulls it, the next call builds a new one.
	 */
	public static ServerMessageHandler getInstance() {
		if (ServerMessageHandler.instance == null) {
			ServerMessageHandler.instance = new ServerMessageHandler();
		}
		return ServerMessageHandler.instance;
	}

	/**
	 * Notifies the callback before building an empty packet of type -102 and handing it to the
	 * shared connection; cleanup is called only after send returns, so the packet must not be
	 * reused afterwards.
	 */
	public final void sendPing() {
		ServerMessageHandler.callback.onPing();
		final ServerRequests requests = ServerRequests.getInstance();
		MathUtil.init();
		final Packet packet = new Packet((byte) -102);
		requests.connection.send(packet);
		packet.cleanup();
		MathUtil.init();
	}

	/**
	 * Forwards to the callback's refresh hook; nothing is read or sent.
	 */
	public final void refreshView() {
		ServerMessageHandler.callback.onRefresh();
		MathUtil.init();
	}

	/**
	 * Forwards to the callback's update hook only.
	 */
	public final void updateView() {
		ServerMessageHandler.callback.onUpdate();
	}

	/**
	 * Parses an item-definition block, either fresh from a type -32 packet or replayed from the
	 * "dataItem" record by type -30. The layout is a version byte, a kind count with one UTF label
	 * and one ignored byte per kind, then a short template count followed by fixed-layout
	 * templates. Every template registry entry is cleared first, so a failed read part-way leaves
	 * only the templates registered so far.
	 */
	private static void readItemData(final DataInputStream dataInputStream) throws IOException {
		TrainingScreen.localItemVersion = dataInputStream.readByte();
		EffectData.saveByte("vcItem", TrainingScreen.localItemVersion);
		ItemTemplates.templates.clear();
		// The kind count is a signed byte, so at most 127 kinds fit; each kind's key is its
		// position in the array.
		TrainingScreen.tanks = new ItemKind[dataInputStream.readByte()];
		for (int i = 0; i < TrainingScreen.tanks.length; ++i) {
			TrainingScreen.tanks[i] = new ItemKind();
			TrainingScreen.tanks[i].key = i;
			TrainingScreen.tanks[i].label = dataInputStream.readUTF();
			// This per-kind byte is consumed only to keep the stream aligned with the next label.
			dataInputStream.readByte();
		}
		// The template count is a signed short; each template's id is its loop index, so the
		// server must send templates in id order starting at 0.
		final short short1 = dataInputStream.readShort();
		new StringBuffer().append("nItem template= ").append(short1);
		MathUtil.init();
		for (int j = 0; j < short1; ++j) {
			// Java evaluates constructor arguments left to right, so the fields are consumed in
			// the listed order: byte, byte, UTF, UTF, byte, byte, short, short.
			ItemTemplates.register(new ItemTemplate((short) j, dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readUTF(), dataInputStream.readUTF(), dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readShort(), dataInputStream.readShort(), false));
		}
		MathUtil.init();
	}

	/**
	 * Decodes one clan chat entry and hands it to ChatMessage2.addMessage together with n (-1 when
	 * replayed from a full clan-info packet, 0 for a live message) and the flag b. Every failure
	 * is printed and swallowed here, so a caller's loop keeps going.
	 */
	private static void readChatMessage(final Packet packet, final int n) {
		try {
			final ChatMessage2 chatMessage2 = new ChatMessage2();
			chatMessage2.type = packet.dataIn().readByte();
			chatMessage2.senderId = packet.dataIn().readInt();
			chatMessage2.boardId = packet.dataIn().readInt();
			chatMessage2.senderName = packet.dataIn().readUTF();
			chatMessage2.channel = packet.dataIn().readByte();
			chatMessage2.timestamp = packet.dataIn().readInt() + 1000000000;
			// b stays false unless a type 1 message carries a flag byte of 1; it is passed on to
			// addMessage.
			boolean b = false;
			// keyPressed is cleared first and raised only by the type branches below; the scene
			// check at the end can still force it back to false.
			TrainingScreen.keyPressed = false;
			if (chatMessage2.type == 0) {
				String s = packet.dataIn().readUTF();
				new StringBuffer().append("str chat ").append(s);
				MathUtil.init();
				TrainingScreen.keyPressed = true;
				// Long text is wrapped to columnWidth - 10, while text short enough stays on one
				// line. Example with columnWidth 200: text measuring 130 is kept as one line (130
				// is not above 140); text measuring 150 is wrapped at width 190.
				if (TextUtil.wrapper.measure(s) > ChatListMenu.columnWidth - 60) {
					chatMessage2.lines = TextUtil.wrapper.wrap(s, ChatListMenu.columnWidth - 10);
				} else {
					chatMessage2.lines = new String[1];
					chatMessage2.lines[0] = s;
				}
				chatMessage2.extra = packet.dataIn().readByte();
			} else if (chatMessage2.type == 1) {
				chatMessage2.countA = packet.dataIn().readByte();
				chatMessage2.countB = packet.dataIn().readByte();
				// The assignment inside the condition records the flag byte in b as well as
				// deciding whether keyPressed is raised.
				if (b = packet.dataIn().readByte() == 1) {
					TrainingScreen.keyPressed = true;
				}
				// Only applies when boardId differs from Boss.instance.expValue. countA below
				// countB attaches the waiting text, for example 2 of 3; otherwise names is
				// cleared.
				if (chatMessage2.boardId != Boss.instance.expValue) {
					if (chatMessage2.countA < chatMessage2.countB) {
						chatMessage2.names = new String[] { Strings.getWaitingText() };
					} else {
						chatMessage2.names = null;
					}
				}
			} else if (chatMessage2.type == 2 && Boss.instance.frameIndex2 == 0) {
				// Type 2 carries no extra fields; it gets the two team labels only while
				// Boss.instance.frameIndex2 is 0, and other type values leave lines and names
				// unset.
				TrainingScreen.keyPressed = true;
				chatMessage2.names = new String[] { Strings.getTeamOne(), Strings.getTeamTwo() };
			}
			// Outside the training scene, or while the map panel is open on menu 21, keyPressed is
			// forced false whatever the branches above decided.
			if (GameCanvas.currentScene != TrainingScreen.instance) {
				TrainingScreen.keyPressed = false;
			} else if (GameCanvas.mapPanel.active2 && GameCanvas.mapPanel.menuType2 == 21) {
				TrainingScreen.keyPressed = false;
			}
			ChatMessage2.addMessage(chatMessage2, n, b);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Dispatches one decoded packet; a null packet is ignored. Each case must read exactly the
	 * fields the server wrote, in order, since a mismatched read shifts every field after it.
	 * Several cases call GameUtil.waitLock or notifyAllLocks to pace animation against incoming
	 * packets.
	 */
	public final void handleMessage(final Packet packet) {
		if (packet == null) {
			return;
		}
		new StringBuffer().append(">>> nhan ").append(packet.type);
		MathUtil.init();
		// The single catch at the end wraps the whole switch: an exception abandons the rest of
		// the current case, but state already written by that case is kept.
		try {
			switch (packet.type) {
			// The layout depends on the screen width. Example with columnWidth 160: a width of 321
			// or more opens the wide layout plus a side chat panel, while a width of 320 opens
			// only the narrow layout.
			case -121:
				Toast.hide();
				if (GameCanvas.screenWidth > 2 * ChatListMenu.columnWidth) {
					GameCanvas.mapPanel.openWideLayout();
					GameCanvas.mapPanel.show();
					GameCanvas.subPanel = new ChatListMenu();
					GameCanvas.subPanel.openSidePanel();
					GameCanvas.subPanel.show();
				} else {
					GameCanvas.mapPanel.openNarrowLayout();
					GameCanvas.mapPanel.show();
				}
				break;
			// Items currently in use: a count byte, then per item a template id short, an option
			// count byte and, per option, a type byte plus an unsigned short value. A count of 0
			// leaves the previous usingItems untouched.
			case -119: {
				final byte count = packet.dataIn().readByte();
				new StringBuffer().append("using = ").append(count);
				MathUtil.init();
				if (count != 0) {
					GameCanvas.mapPanel.usingItems = new Item[count];
					for (int k = 0; k < count; ++k) {
						final short templateId = packet.dataIn().readShort();
						GameCanvas.mapPanel.usingItems[k] = new Item();
						// Templates are looked up by the decimal text of the id, so id 42 is
						// looked up as "42".
						GameCanvas.mapPanel.usingItems[k].template = ItemTemplates.findTemplate(new StringBuffer().append(templateId).toString());
						final byte optionCount = packet.dataIn().readByte();
						new StringBuffer().append("option size= ").append(optionCount);
						MathUtil.init();
						if (optionCount != 0) {
							GameCanvas.mapPanel.usingItems[k].options = new ItemOption[optionCount];
							for (int n = 0; n < GameCanvas.mapPanel.usingItems[k].options.length; ++n) {
								final byte type = packet.dataIn().readByte();
								final int intValue = packet.dataIn().readUnsignedShort();
								// An option of type -1 still consumes its three bytes but leaves a
								// null entry in the options array.
								if (type != -1) {
									GameCanvas.mapPanel.usingItems[k].options[n] = new ItemOption(type, intValue);
									// subItems is reassigned for every kept option, so only the
									// last assignment counts.
									GameCanvas.mapPanel.usingItems[k].subItems = ChatListMenu.getZero();
								}
							}
						}
					}
				}
				break;
			}
			// A page of priced items: current page, kindB, then per item a template, coin and gem
			// prices and options in the same layout as case -119. The list is redrawn and scrolled
			// to the top only when the panel is on page 2.
			case -118: {
				GameCanvas.mapPanel.curPage = packet.dataIn().readByte();
				GameCanvas.mapPanel.kindB = packet.dataIn().readByte();
				final byte byte2 = packet.dataIn().readByte();
				new StringBuffer().append("size= ").append(byte2).append(" max= ").append(GameCanvas.mapPanel.kindB);
				MathUtil.init();
				GameCanvas.mapPanel.items = new Item[byte2];
				for (int k = 0; k < byte2; ++k) {
					final short short1 = packet.dataIn().readShort();
					GameCanvas.mapPanel.items[k] = new Item();
					GameCanvas.mapPanel.items[k].template = ItemTemplates.findTemplate(new StringBuffer().append(short1).toString());
					GameCanvas.mapPanel.items[k].coins = packet.dataIn().readInt();
					GameCanvas.mapPanel.items[k].gems = packet.dataIn().readInt();
					// The display strings are formatted once here from the int prices widened to
					// long.
					GameCanvas.mapPanel.items[k].coinsText = EffectData.formatMillis((long) GameCanvas.mapPanel.items[k].coins);
					GameCanvas.mapPanel.items[k].gemsText = EffectData.formatMillis((long) GameCanvas.mapPanel.items[k].gems);
					new StringBuffer().append("xu = ").append(GameCanvas.mapPanel.items[k].coins).append(" luong= ").append(GameCanvas.mapPanel.items[k].gems);
					MathUtil.init();
					final byte byte3 = packet.dataIn().readByte();
					new StringBuffer().append("option size= ").append(byte3);
					MathUtil.init();
					if (byte3 != 0) {
						GameCanvas.mapPanel.items[k].options = new ItemOption[byte3];
						for (int n = 0; n < GameCanvas.mapPanel.items[k].options.length; ++n) {
							final byte type = packet.dataIn().readByte();
							final int intValue = packet.dataIn().readUnsignedShort();
							if (type != -1) {
								GameCanvas.mapPanel.items[k].options[n] = new ItemOption(type, intValue);
								GameCanvas.mapPanel.items[k].subItems = ChatListMenu.getZero();
							}
						}
					}
				}
				if (GameCanvas.mapPanel.pageIndex == 2) {
					GameCanvas.mapPanel.refreshItems();
					GameCanvas.mapPanel.scrollY = (GameCanvas.mapPanel.scrollPos = 0);
				}
				Toast.hide();
				break;
			}
			// A list of clans. A count of 0 breaks out before touching slots, so the previous list
			// stays on screen.
			case -117: {
				final byte byte4 = packet.dataIn().readByte();
				if (byte4 == 0) {
					break;
				}
				GameCanvas.mapPanel.slots = new ClanInfo[byte4];
				for (int n2 = 0; n2 < byte4; ++n2) {
					GameCanvas.mapPanel.slots[n2] = new ClanInfo();
					GameCanvas.mapPanel.slots[n2].clanId = packet.dataIn().readInt();
					GameCanvas.mapPanel.slots[n2].id = packet.dataIn().readInt();
					GameCanvas.mapPanel.slots[n2].name = packet.dataIn().readUTF();
					GameCanvas.mapPanel.slots[n2].slogan = packet.dataIn().readUTF();
					new StringBuffer().append("slogan = >").append(GameCanvas.mapPanel.slots[n2].slogan).append("<");
					MathUtil.init();
					// sloganShort takes the first line of the slogan wrapped at width 80 and is
					// set only for a non-empty slogan; otherwise it keeps its default.
					if (GameCanvas.mapPanel.slots[n2].slogan != null && !GameCanvas.mapPanel.slots[n2].slogan.equals("")) {
						MathUtil.init();
						GameCanvas.mapPanel.slots[n2].sloganShort = TextUtil.wrapper.wrap(GameCanvas.mapPanel.slots[n2].slogan, 80)[0];
					}
					GameCanvas.mapPanel.slots[n2].level = packet.dataIn().readShort();
					GameCanvas.mapPanel.slots[n2].rank = packet.dataIn().readByte();
					GameCanvas.mapPanel.slots[n2].status = packet.dataIn().readByte();
					// This UTF field and the ones skipped in other clan records are read only to
					// stay aligned with the fields after them.
					packet.dataIn().readUTF();
					GameCanvas.mapPanel.slots[n2].value = packet.dataIn().readInt();
					GameCanvas.mapPanel.slots[n2].leader = packet.dataIn().readUTF();
					GameCanvas.mapPanel.slots[n2].flags = packet.dataIn().readUnsignedByte();
					GameCanvas.mapPanel.slots[n2].role = packet.dataIn().readByte();
				}
				break;
			}
			// Cases whose body is only a break accept the packet but read none of its payload.
			case -115: {
				break;
			}
			// Clan tag for one player: an int id, then charge and level are applied if PlayerBoard
			// knows that id. The second block applies to the local player only when Boss.instance
			// already has a nameTag.
			case -114: {
				MathUtil.init();
				final int int1 = packet.dataIn().readInt();
				// findPlayerById is called again for each field; nothing in between changes the
				// board, so every call returns the same player.
				if (PlayerBoard.findPlayerById(int1) != null) {
					PlayerBoard.findPlayerById(int1).nameTag = new ClanInfo();
					PlayerBoard.findPlayerById(int1).charge = packet.dataIn().readInt();
					PlayerBoard.findPlayerById(int1).nameTag.level = packet.dataIn().readShort();
				}
				if (Boss.instance.nameTag != null) {
					Boss.instance.nameTag.id = packet.dataIn().readInt();
					Boss.instance.nameTag.level = packet.dataIn().readShort();
				}
				break;
			}
			// Clan search results. The field order differs from case -117: there is no clanId, and
			// rank and status are read as unsigned bytes, so a value of 200 stays 200 instead of
			// becoming -56.
			case -113: {
				Toast.hide();
				final byte byte5 = packet.dataIn().readByte();
				new StringBuffer().append("clan = ").append(byte5);
				MathUtil.init();
				if (byte5 != 0) {
					GameCanvas.mapPanel.slotItems = new ClanInfo[byte5];
					new StringBuffer().append("clan search lent= ").append(GameCanvas.mapPanel.slotItems.length);
					MathUtil.init();
					for (int n3 = 0; n3 < GameCanvas.mapPanel.slotItems.length; ++n3) {
						GameCanvas.mapPanel.slotItems[n3] = new ClanInfo();
						GameCanvas.mapPanel.slotItems[n3].id = packet.dataIn().readInt();
						GameCanvas.mapPanel.slotItems[n3].name = packet.dataIn().readUTF();
						GameCanvas.mapPanel.slotItems[n3].slogan = packet.dataIn().readUTF();
						GameCanvas.mapPanel.slotItems[n3].level = packet.dataIn().readShort();
						packet.dataIn().readUTF();
						GameCanvas.mapPanel.slotItems[n3].leader = packet.dataIn().readUTF();
						GameCanvas.mapPanel.slotItems[n3].rank = packet.dataIn().readUnsignedByte();
						GameCanvas.mapPanel.slotItems[n3].status = packet.dataIn().readUnsignedByte();
						GameCanvas.mapPanel.slotItems[n3].value = packet.dataIn().readInt();
					}
				} else {
					// An empty result sets the "no clan" title and nulls slotItems, so the panel
					// shows no rows.
					GameCanvas.mapPanel.title = Strings.getNoClan();
					GameCanvas.mapPanel.slotItems = null;
				}
				// allowEmpty is set just before the test below, so refreshClanInfo runs on every
				// pass through this case.
				GameCanvas.mapPanel.allowEmpty = true;
				GameCanvas.mapPanel.detailExpanded = false;
				GameCanvas.mapPanel.inMemberMode = false;
				if (GameCanvas.mapPanel.allowEmpty) {
					GameCanvas.mapPanel.refreshClanInfo();
				}
				break;
			}
			// A sprite definition: an id short, a length-prefixed data blob applied through
			// loadFromBytes, then a second blob decoded as the image. findOrCreate reuses an
			// existing entry for the same id.
			case -112: {
				MathUtil.init();
				final short short2 = packet.dataIn().readShort();
				final byte[] bytes = MathUtil.readBytes(packet);
				final EffectData sprite = ImageRegistry.findOrCreate(short2);
				sprite.loadFromBytes(bytes);
				final byte[] bytes2 = MathUtil.readBytes(packet);
				// If the image bytes fail to decode, the exception reaches the outer catch after
				// loadFromBytes has already changed the sprite, so the sprite keeps its new data
				// with its old image.
				sprite.image = Image.createImage(bytes2, 0, bytes2.length);
				break;
			}
			// Reads a prompt and two ints and passes all three to TrainingScreen.askConfirm
			// without changing them.
			case -111: {
				final String utf2 = packet.dataIn().readUTF();
				final int int1 = packet.dataIn().readInt();
				final int int2 = packet.dataIn().readInt();
				TrainingScreen.askConfirm(utf2, int1, int2);
				break;
			}
			// The local player's full clan record. A clan id of -1 means no clan: the tab labels
			// shrink to two, the clan tag, chat and member lists are cleared, and the clan view
			// closes if the menu scene is showing.
			case -108: {
				MathUtil.init();
				Toast.hide();
				final int int2 = packet.dataIn().readInt();
				new StringBuffer().append("clanId= ").append(int2);
				MathUtil.init();
				if (int2 == -1) {
					GameCanvas.mapPanel.descriptions = new String[][] { { "Bi\u1ec7t", "\u0111\u1ed9i" }, { "Top", "\u0111\u1ed9i" } };
					GameCanvas.mapPanel.allItemNames[21] = GameCanvas.mapPanel.descriptions;
					Boss.instance.nameTag = null;
					ChatMessage2.messages.removeAllElements();
					if (GameCanvas.mapPanel.listA != null) {
						GameCanvas.mapPanel.listA.removeAllElements();
					}
					if (GameCanvas.mapPanel.listB != null) {
						GameCanvas.mapPanel.listB.removeAllElements();
					}
					if (GameCanvas.currentScene == GameMenu.getInstance()) {
						GameCanvas.mapPanel.closeClan();
					}
					// This return leaves handleMessage at once; nothing after the clear-out needs
					// to run for a player without a clan.
					return;
				}
				GameCanvas.mapPanel.dialog = null;
				// A clan member gets four tab labels, and allItemNames[21] is pointed at the same
				// array so both references change together.
				GameCanvas.mapPanel.descriptions = new String[][] { { "Bi\u1ec7t", "\u0111\u1ed9i" }, { "Top", "\u0111\u1ed9i" }, { "C\u1eeda", "h\u00e0ng" }, { "H\u1ed7", "tr\u1ee3" } };
				GameCanvas.mapPanel.allItemNames[21] = GameCanvas.mapPanel.descriptions;
				// The existing nameTag object is reused when present, so other holders of that
				// reference see the update.
				if (Boss.instance.nameTag == null) {
					Boss.instance.nameTag = new ClanInfo();
				}
				Boss.instance.nameTag.id = int2;
				Boss.instance.nameTag.name = packet.dataIn().readUTF();
				Boss.instance.nameTag.slogan = packet.dataIn().readUTF();
				Boss.instance.nameTag.level = packet.dataIn().readShort();
				packet.dataIn().readUTF();
				Boss.instance.nameTag.leader = packet.dataIn().readUTF();
				Boss.instance.nameTag.rank = packet.dataIn().readUnsignedByte();
				new StringBuffer().append("curr Member= ").append(Boss.instance.nameTag.rank).append("--------------------");
				MathUtil.init();
				Boss.instance.nameTag.status = packet.dataIn().readUnsignedByte();
				// frameIndex2 holds the local player's role in the clan; case -107 action 2
				// updates it, and readChatMessage checks it for type 2 messages.
				Boss.instance.frameIndex2 = packet.dataIn().readByte();
				// The member list is rebuilt from scratch, and its length is taken from
				// nameTag.rank, which in this packet serves as the member count. Example: a rank
				// of 3 reads three member records.
				GameCanvas.mapPanel.listB = new Menu("GameCanvas.panel.myMember ");
				for (int n4 = 0; n4 < Boss.instance.nameTag.rank; ++n4) {
					final ClanMember e2 = new ClanMember();
					e2.id = packet.dataIn().readInt();
					e2.head = packet.dataIn().readShort();
					new StringBuffer().append("member head= ").append(e2.head);
					MathUtil.init();
					e2.leg = packet.dataIn().readShort();
					e2.body = packet.dataIn().readShort();
					e2.name = packet.dataIn().readUTF();
					e2.role = packet.dataIn().readByte();
					e2.title = packet.dataIn().readUTF();
					// Member record layout, shared with cases -107 and -105: int id, short head,
					// short leg, short body, UTF name, byte role, UTF title, two ints read only
					// for alignment, int exp, then an int passed through formatDate for display.
					packet.dataIn().readInt();
					packet.dataIn().readInt();
					e2.exp = packet.dataIn().readInt();
					e2.expText = EffectData.formatDate(packet.dataIn().readInt());
					GameCanvas.mapPanel.listB.addElement(e2);
				}
				// Recent clan chat follows the members as an unsigned count, so up to 255 entries;
				// each is decoded with n = -1.
				final int unsignedByte = packet.dataIn().readUnsignedByte();
				for (int n6 = 0; n6 < unsignedByte; ++n6) {
					readChatMessage(packet, -1);
				}
				Boss.instance.nameTag.flags = packet.dataIn().readByte();
				// The detail view is refreshed only if one of the clan panel modes is already
				// active; otherwise the data is just stored.
				if (GameCanvas.mapPanel.allowEmpty || GameCanvas.mapPanel.detailExpanded || GameCanvas.mapPanel.inMemberMode) {
					GameCanvas.mapPanel.refreshClanDetail();
				}
				break;
			}
			// Incremental member changes: action 0 adds a member, 1 removes one by id, 2 replaces
			// one in place. Each branch is tested separately, and only one can match a given
			// action byte.
			case -107: {
				final byte byte6 = packet.dataIn().readByte();
				new StringBuffer().append("clan update action = ").append(byte6);
				MathUtil.init();
				if (byte6 == 0) {
					final ClanMember e3 = new ClanMember();
					e3.id = packet.dataIn().readInt();
					e3.head = packet.dataIn().readShort();
					e3.leg = packet.dataIn().readShort();
					e3.body = packet.dataIn().readShort();
					e3.name = packet.dataIn().readUTF();
					e3.role = packet.dataIn().readByte();
					e3.title = packet.dataIn().readUTF();
					packet.dataIn().readInt();
					packet.dataIn().readInt();
					e3.exp = packet.dataIn().readInt();
					e3.expText = EffectData.formatDate(packet.dataIn().readInt());
					// The list is created on demand so that a join can arrive before any full
					// member list.
					if (GameCanvas.mapPanel.listB == null) {
						GameCanvas.mapPanel.listB = new Menu("ameCanvas.panel.myMember");
					}
					// A member whose id is already listed is not added again; return ends
					// handleMessage, so the refresh below is skipped as well.
					for (int n7 = 0; n7 < GameCanvas.mapPanel.listB.size(); ++n7) {
						if (((ClanMember) GameCanvas.mapPanel.listB.elementAt(n7)).id == e3.id) {
							return;
						}
					}
					GameCanvas.mapPanel.listB.addElement(e3);
					GameCanvas.mapPanel.refreshClanInfo();
				}
				// Removes the first member with a matching id, then lowers the panel's itemCount
				// and refreshes the view.
				if (byte6 == 1) {
					final int int3 = packet.dataIn().readInt();
					for (int n8 = 0; n8 < GameCanvas.mapPanel.listB.size(); ++n8) {
						if (int3 == ((ClanMember) GameCanvas.mapPanel.listB.elementAt(n8)).id) {
							GameCanvas.mapPanel.listB.removeElementAt(n8);
							break;
						}
					}
					final ChatListMenu mapPanel = GameCanvas.mapPanel;
					--mapPanel.itemCount;
					GameCanvas.mapPanel.refreshClanInfo();
				}
				// A member update replaces the listed entry at the same index, keeping its
				// position. When the id is the local player's (Boss.instance.expValue),
				// frameIndex2 takes the new role. An id that is not listed changes nothing.
				if (byte6 == 2) {
					final ClanMember e4 = new ClanMember();
					e4.id = packet.dataIn().readInt();
					e4.head = packet.dataIn().readShort();
					e4.leg = packet.dataIn().readShort();
					e4.body = packet.dataIn().readShort();
					e4.name = packet.dataIn().readUTF();
					e4.role = packet.dataIn().readByte();
					e4.title = packet.dataIn().readUTF();
					packet.dataIn().readInt();
					packet.dataIn().readInt();
					e4.exp = packet.dataIn().readInt();
					e4.expText = EffectData.formatDate(packet.dataIn().readInt());
					for (int n9 = 0; n9 < GameCanvas.mapPanel.listB.size(); ++n9) {
						final ClanMember e5 = (ClanMember) GameCanvas.mapPanel.listB.elementAt(n9);
						new StringBuffer().append("my ID= ").append(Boss.instance.expValue).append(" memID= ").append(e4.id);
						MathUtil.init();
						if (e5.id == e4.id) {
							if (Boss.instance.expValue == e4.id) {
								Boss.instance.frameIndex2 = e4.role;
								new StringBuffer().append("server tra ve role= ").append(Boss.instance.frameIndex2);
								MathUtil.init();
							}
							final ClanMember e6 = e4;
							GameCanvas.mapPanel.listB.removeElement(e5);
							GameCanvas.mapPanel.listB.insertElementAt(e6, n9);
							break;
						}
					}
				}
				break;
			}
			// Live clan chat decoded with n = 0; the clan view is refreshed only when it is
			// showing member mode on menu 21.
			case -106: {
				Toast.hide();
				readChatMessage(packet, 0);
				if (GameCanvas.mapPanel.inMemberMode && GameCanvas.mapPanel.menuType2 == 21) {
					GameCanvas.mapPanel.refreshClanInfo();
				}
				break;
			}
			// Members of a given clan. If the clan id is the local player's own clan, the records
			// replace listB; otherwise they fill listA for viewing another clan.
			case -105: {
				Toast.hide();
				final int int4 = packet.dataIn().readInt();
				// The same test is made before, during and after the loop, and nameTag does not
				// change in between, so every record of one packet lands in the same list.
				if (Boss.instance.nameTag != null && Boss.instance.nameTag.id == int4) {
					GameCanvas.mapPanel.listB = new Menu(".panel.member");
				} else {
					GameCanvas.mapPanel.listA = new Menu(".panel.member");
				}
				final byte byte7 = packet.dataIn().readByte();
				new StringBuffer().append("member lent====================================").append(byte7);
				MathUtil.init();
				for (int n10 = 0; n10 < byte7; ++n10) {
					final ClanMember e7 = new ClanMember();
					e7.id = packet.dataIn().readInt();
					e7.head = packet.dataIn().readShort();
					e7.leg = packet.dataIn().readShort();
					e7.body = packet.dataIn().readShort();
					e7.name = packet.dataIn().readUTF();
					e7.role = packet.dataIn().readByte();
					e7.title = packet.dataIn().readUTF();
					packet.dataIn().readInt();
					packet.dataIn().readInt();
					e7.exp = packet.dataIn().readInt();
					e7.expText = EffectData.formatDate(packet.dataIn().readInt());
					if (Boss.instance.nameTag != null && Boss.instance.nameTag.id == int4) {
						GameCanvas.mapPanel.listB.addElement(e7);
					} else {
						GameCanvas.mapPanel.listA.addElement(e7);
					}
				}
				// Refreshing the local player's own member list does not change the view; only
				// another clan's list switches the panel.
				if (Boss.instance.nameTag != null && Boss.instance.nameTag.id == int4) {
					break;
				}
				if (GameCanvas.mapPanel.pageIndex == 0) {
					GameCanvas.mapPanel.detailExpanded = true;
					GameCanvas.mapPanel.allowEmpty = false;
					GameCanvas.mapPanel.inMemberMode = false;
					// Page 0 shows the member list with two rows beyond the members; for example,
					// 5 members give an itemCount of 7.
					GameCanvas.mapPanel.itemCount = GameCanvas.mapPanel.listA.size() + 2;
					GameCanvas.mapPanel.showMemberList();
					break;
				}
				if (GameCanvas.mapPanel.pageIndex == 1) {
					GameCanvas.mapPanel.allowRequest = true;
					GameCanvas.mapPanel.showMemberPage();
					break;
				}
				break;
			}
			// Clan icon catalogue and slogan updates. Actions 1 and 3 replace the icon set and
			// show the picker; action 4 updates the local clan's level and slogan.
			case -103: {
				Toast.hide();
				final byte byte8 = packet.dataIn().readByte();
				new StringBuffer().append("cAction= ").append(byte8);
				MathUtil.init();
				if (byte8 == 1 || byte8 == 3) {
					GameCanvas.closePopup();
					IconEntry.icons.removeAllElements();
					ItemPicker.pageIndex = packet.dataIn().readByte();
					ItemPicker.pageCount = packet.dataIn().readByte();
					final int unsignedByte2 = packet.dataIn().readUnsignedByte();
					for (int n11 = 0; n11 < unsignedByte2; ++n11) {
						final IconEntry iconEntry = new IconEntry();
						iconEntry.id = packet.dataIn().readShort();
						new StringBuffer().append("id icon = ").append(iconEntry.id);
						MathUtil.init();
						iconEntry.text = packet.dataIn().readUTF();
						// Entries with a negative id take their text from ItemPicker.colorNames at
						// position n + 1 instead of the text sent.
						if (iconEntry.id < 0) {
							iconEntry.text = ItemPicker.colorNames[n11 + 1];
						}
						iconEntry.x = packet.dataIn().readInt();
						iconEntry.y = packet.dataIn().readInt();
						// A repeated id within one packet updates the existing entry instead of
						// adding a second one.
						if (!IconEntry.has(iconEntry.id)) {
							IconEntry.add(iconEntry);
						} else {
							IconEntry.find((byte) iconEntry.id).text = iconEntry.text;
							IconEntry.find((byte) iconEntry.id).x = iconEntry.x;
							IconEntry.find((byte) iconEntry.id).y = iconEntry.y;
						}
					}
					// The picker dialog is created once and reused on later packets.
					if (GameCanvas.mapPanel.dialog == null) {
						GameCanvas.mapPanel.dialog = new ItemPicker();
					}
					GameCanvas.mapPanel.dialog.show(false);
					if (Boss.instance.nameTag != null) {
						GameCanvas.mapPanel.refreshClanIcons();
					}
				}
				if (byte8 == 4) {
					Boss.instance.nameTag.level = packet.dataIn().readShort();
					Boss.instance.nameTag.slogan = packet.dataIn().readUTF();
					new StringBuffer().append("change slogan ").append(Boss.instance.nameTag.slogan);
					MathUtil.init();
				}
				break;
			}
			case -102: {
				break;
			}
			case -100: {
				break;
			}
			// Closes any popup and installs a new LoadingScreen as the effect manager before
			// showing it.
			case -99: {
				GameCanvas.closePopup();
				GameCanvas.effectManager = new LoadingScreen();
				GameCanvas.effectManager.show();
				break;
			}
			// Terrain hole data. Action 1 clears every hole record. Action 0 replaces the pixel
			// arrays of the listed map entries and marks each one dirty.
			case -92: {
				MathUtil.init();
				final byte byte9 = packet.dataIn().readByte();
				if (byte9 == 1) {
					Level.holeInfo.removeAllElements();
				}
				if (byte9 == 0) {
					final byte byte10 = packet.dataIn().readByte();
					for (int n12 = 0; n12 < byte10; ++n12) {
						final short short3 = packet.dataIn().readShort();
						final int int5 = packet.dataIn().readInt();
						new StringBuffer().append("lent = ").append(int5);
						MathUtil.init();
						((HoleSprite) Level.maps.elementAt(short3)).pixels = new int[int5];
						// Each entry sends its length as an int followed by that many ints; for
						// example, a length of 3 consumes 12 bytes.
						for (int n13 = 0; n13 < int5; ++n13) {
							((HoleSprite) Level.maps.elementAt(short3)).pixels[n13] = packet.dataIn().readInt();
						}
						((HoleSprite) Level.maps.elementAt(short3)).dirty = true;
					}
				}
				break;
			}
			// Skill events, chosen by the first byte. Subtypes 1, 2, 3 and 5 set a skill flag on
			// the local player and open a two-button menu. Both buttons target sceneFactory: the
			// first uses code 1019, the second a code specific to the skill.
			case -91: {
				final byte byte11 = packet.dataIn().readByte();
				Toast.hide();
				if (byte11 == 0) {
					final byte byte12 = packet.dataIn().readByte();
					final byte byte13 = packet.dataIn().readByte();
					// Subtype 0 lets player byte12 take on player byte13's appearance; it happens
					// only when both slots are filled.
					if (PlayerBoard.players[byte13] != null && PlayerBoard.players[byte12] != null) {
						PlayerBoard.players[byte12].hasLinked = true;
						// linkedBoss keeps byte12's own parts, type and hpMax but byte13's label
						// and labelType; byte12's current fields are then overwritten from byte13.
						PlayerBoard.players[byte12].linkedBoss = new Boss();
						PlayerBoard.players[byte12].linkedBoss.weaponSlotA = PlayerBoard.players[byte12].weaponSlotA;
						PlayerBoard.players[byte12].linkedBoss.weaponSlotB = PlayerBoard.players[byte12].weaponSlotB;
						PlayerBoard.players[byte12].linkedBoss.weaponSlotC = PlayerBoard.players[byte12].weaponSlotC;
						PlayerBoard.players[byte12].linkedBoss.weaponId = PlayerBoard.players[byte12].weaponId;
						PlayerBoard.players[byte12].linkedBoss.weaponSlotE = PlayerBoard.players[byte12].weaponSlotE;
						PlayerBoard.players[byte12].linkedBoss.weaponSlotF = PlayerBoard.players[byte12].weaponSlotF;
						PlayerBoard.players[byte12].linkedBoss.bossType = PlayerBoard.players[byte12].bossType;
						PlayerBoard.players[byte12].linkedBoss.hpMax = PlayerBoard.players[byte12].hpMax;
						PlayerBoard.players[byte12].linkedBoss.label = PlayerBoard.players[byte13].label;
						PlayerBoard.players[byte12].linkedBoss.labelType = PlayerBoard.players[byte13].labelType;
						PlayerBoard.players[byte12].weaponSlotA = PlayerBoard.players[byte13].weaponSlotA;
						PlayerBoard.players[byte12].weaponSlotB = PlayerBoard.players[byte13].weaponSlotB;
						PlayerBoard.players[byte12].weaponSlotC = PlayerBoard.players[byte13].weaponSlotC;
						PlayerBoard.players[byte12].weaponId = PlayerBoard.players[byte13].weaponId;
						PlayerBoard.players[byte12].weaponSlotE = PlayerBoard.players[byte13].weaponSlotE;
						PlayerBoard.players[byte12].weaponSlotF = PlayerBoard.players[byte13].weaponSlotF;
						PlayerBoard.players[byte12].bossType = PlayerBoard.players[byte13].bossType;
						PlayerBoard.players[byte12].hpCurrent = PlayerBoard.players[byte13].hpCurrent;
						PlayerBoard.players[byte12].hpMax = PlayerBoard.players[byte13].hpMax;
						// lastDamage scales the copied health to a 0 to 25 range with integer
						// division. Example: hpCurrent 300 and hpMax 1200 give 300 * 25 / 1200 =
						// 6.
						PlayerBoard.players[byte12].lastDamage = PlayerBoard.players[byte13].hpCurrent * 25 / PlayerBoard.players[byte13].hpMax;
					}
					// The effect at byte12's position is created outside the null check, so it
					// relies on that slot being filled.
					new Effect2(PlayerBoard.players[byte12].posX, PlayerBoard.players[byte12].posY, (byte) 9);
				}
				if (byte11 == 1) {
					PlayerBoard.players[TrainingScreen.playerIndex].targetingSkill = true;
					final Menu menu = new Menu("");
					menu.addElement(new Button("B\u1eafn", GameCanvas.sceneFactory, 1019, null));
					menu.addElement(new Button("Ch\u1ecdn m\u1ee5c ti\u00eau", GameCanvas.sceneFactory, 15002, PlayerBoard.players[TrainingScreen.playerIndex]));
					GameCanvas.mainMenu.open(menu);
				}
				if (byte11 == 2) {
					PlayerBoard.players[TrainingScreen.playerIndex].cloneSkill = true;
					final Menu menu2 = new Menu("");
					menu2.addElement(new Button("B\u1eafn", GameCanvas.sceneFactory, 1019, null));
					menu2.addElement(new Button("Nh\u00e2n b\u1ea3n", GameCanvas.sceneFactory, 15004, PlayerBoard.players[TrainingScreen.playerIndex]));
					GameCanvas.mainMenu.open(menu2);
				}
				if (byte11 == 3) {
					PlayerBoard.players[TrainingScreen.playerIndex].lightningSkill = true;
					final Menu menu3 = new Menu("");
					menu3.addElement(new Button("B\u1eafn", GameCanvas.sceneFactory, 1019, null));
					menu3.addElement(new Button("S\u1ea5m s\u00e9t", GameCanvas.sceneFactory, 15005, PlayerBoard.players[TrainingScreen.playerIndex]));
					GameCanvas.mainMenu.open(menu3);
				}
				// Subtype 4 skips one byte, then reads a tile value and a point count; more than
				// one point sets Camera.shakeType to 4.
				if (byte11 == 4) {
					packet.dataIn().readByte();
					final byte byte14 = packet.dataIn().readByte();
					final byte byte15 = packet.dataIn().readByte();
					if (byte15 > 1) {
						Camera.shakeType = 4;
					}
					final short[] array = new short[byte15];
					final short[] array2 = new short[byte15];
					for (int n14 = 0; n14 < byte15; ++n14) {
						array[n14] = packet.dataIn().readShort();
						array2[n14] = packet.dataIn().readShort();
						new Effect2(array[n14], Camera.shakeY, array[n14], array2[n14], (byte) 17);
						new Effect2(array[n14], array2[n14], (byte) 9);
						// Each point gets two effects, the tile value written at that point, and
						// three sprites with random horizontal values and vertical values drawn
						// from the given ranges.
						TrainingScreen.mapLayer.setTile(array[n14], array2[n14], byte14);
						TrainingScreen.hudLayer.addSprite(array[n14], array2[n14], MathUtil.randomInt(7), MathUtil.randomRange(-11, -8), (byte) 3);
						TrainingScreen.hudLayer.addSprite(array[n14], array2[n14], MathUtil.randomInt(6), MathUtil.randomRange(-11, -7), (byte) 3);
						TrainingScreen.hudLayer.addSprite(array[n14], array2[n14], MathUtil.randomInt(5), MathUtil.randomRange(-11, -7), (byte) 3);
					}
				}
				if (byte11 == 5) {
					PlayerBoard.players[TrainingScreen.playerIndex].disguiseSkill = true;
					final Menu menu4 = new Menu("");
					menu4.addElement(new Button("B\u1eafn", GameCanvas.sceneFactory, 1019, null));
					menu4.addElement(new Button("Gi\u1ea3 d\u1ea1ng", GameCanvas.sceneFactory, 15000, PlayerBoard.players[TrainingScreen.playerIndex]));
					GameCanvas.mainMenu.open(menu4);
				}
				break;
			}
			// The local player's appearance after a change. One int is skipped; the six shorts
			// fill slots A, B, C, E and F, then weaponId, in that order.
			case -90: {
				packet.dataIn().readInt();
				final short short4 = packet.dataIn().readShort();
				final short short5 = packet.dataIn().readShort();
				final short short6 = packet.dataIn().readShort();
				final short short7 = packet.dataIn().readShort();
				final short short8 = packet.dataIn().readShort();
				final short short9 = packet.dataIn().readShort();
				Boss.instance.weaponSlotA = short4;
				Boss.instance.weaponSlotB = short5;
				Boss.instance.weaponSlotC = short6;
				Boss.instance.weaponSlotE = short7;
				Boss.instance.weaponSlotF = short8;
				Boss.instance.weaponId = short9;
				Boss.instance.bossType = packet.dataIn().readByte();
				// An airborne character gets speed 2; otherwise speed is left as it was.
				if (Boss.instance.isAirborne()) {
					Boss.instance.speed = 2;
				}
				break;
			}
			// Registration result. On failure the server's text is shown in an OK popup. On
			// success the stored "userAo" value is emptied and a login is submitted straight away.
			case -71: {
				final boolean boolean1 = packet.dataIn().readBoolean();
				new StringBuffer().append("isRes= ").append(boolean1);
				MathUtil.init();
				if (!boolean1) {
					GameCanvas.showOkPopup(packet.dataIn().readUTF());
					break;
				}
				EffectData.saveString("userAo", "");
				GameCanvas.closePopup();
				LoginScreen.getInstance().submitLogin();
				break;
			}
			// A text panel with a button set. Kind 0 adds a close button only. Kind 1 adds a
			// button labelled by the second string, with command 1000 carrying the first string as
			// data, then the close button.
			case -70: {
				MathUtil.init();
				GameCanvas.closePopup();
				final String utf3 = packet.dataIn().readUTF();
				ScrollPanel.show(utf3, 100000);
				final byte byte16 = packet.dataIn().readByte();
				if (byte16 == 0) {
					final Menu menu5 = new Menu("menu");
					menu5.addElement(new Button(Strings.getCloseText(), ScrollPanel.current, 1001, null));
					GameCanvas.mainMenu.open(menu5);
				}
				if (byte16 == 1) {
					final String utf4 = packet.dataIn().readUTF();
					final String utf5 = packet.dataIn().readUTF();
					final Menu menu6 = new Menu("menu");
					menu6.addElement(new Button(utf5, ScrollPanel.current, 1000, utf4));
					menu6.addElement(new Button(Strings.getCloseText(), ScrollPanel.current, 1001, null));
					GameCanvas.mainMenu.open(menu6);
				}
				break;
			}
			// Reopens the scene factory and hides the board panel before clearing the toast.
			case -67: {
				GameCanvas.sceneFactory.open();
				GameCanvas.mapPanel.hideBoard();
				Toast.hide();
				break;
			}
			// Uses up active items. Items outside category 12 always lose one use. With a first
			// byte of 1, the first category-12 item loses five uses and later ones lose one. Any
			// other first byte spares category-12 items entirely whenever a category-15 item is
			// active.
			case -66: {
				final byte byte17 = packet.dataIn().readByte();
				// In this branch a slot is cleared once its count is zero or below. Example: a
				// first category-12 item with count 3 drops to -2 and is removed.
				if (byte17 == 1) {
					int n15 = 0;
					for (int n16 = 0; n16 < Boss.activeItems.length; ++n16) {
						final Item thing = Boss.activeItems[n16];
						if (thing != null) {
							if (thing.template.category != 12) {
								--thing.count;
								new StringBuffer().append("so luong bao hiem = ").append(thing.count);
								MathUtil.init();
								if (thing.count <= 0) {
									new StringBuffer().append("vi tri thu ").append(n16).append(" = null");
									MathUtil.init();
									Boss.activeItems[n16] = null;
								}
							} else if (++n15 == 1) {
								// n15 counts only category-12 items, so the five-use charge
								// applies to the first such item in array order.
								final Item item = thing;
								item.count -= 5;
								if (thing.count <= 0) {
									Boss.activeItems[n16] = null;
								}
							} else {
								final Item item2 = thing;
								--item2.count;
								if (thing.count <= 0) {
									Boss.activeItems[n16] = null;
								}
							}
						}
					}
				} else {
					// b13 records whether any category-15 item is active before the counts are
					// changed.
					boolean b13 = false;
					for (int n17 = 0; n17 < Boss.activeItems.length; ++n17) {
						final Item thing2 = Boss.activeItems[n17];
						if (thing2 != null && thing2.template.category == 15) {
							b13 = true;
							break;
						}
					}
					for (int n18 = 0; n18 < Boss.activeItems.length; ++n18) {
						final Item thing3 = Boss.activeItems[n18];
						if (thing3 != null) {
							if (thing3.template.category != 12) {
								--thing3.count;
								// In this branch a slot is cleared only when its count reaches
								// exactly 0.
								if (thing3.count == 0) {
									Boss.activeItems[n18] = null;
								}
							} else if (!b13) {
								final Item item3 = thing3;
								--item3.count;
								if (thing3.count == 0) {
									Boss.activeItems[n18] = null;
								}
							}
						}
					}
				}
				break;
			}
			// Moves a player toward a point in heavy mode. heavyMode also stops case 21 from
			// waiting on this player's later moves.
			case -64: {
				final byte byte18 = packet.dataIn().readByte();
				final short short10 = packet.dataIn().readShort();
				final short short11 = packet.dataIn().readShort();
				PlayerBoard.players[byte18].targetX2 = short10;
				PlayerBoard.players[byte18].targetY2 = short11;
				PlayerBoard.players[byte18].heavyMode = true;
				// When the player is already at the target, only the target fields change; no
				// movement starts and no wait happens.
				if (PlayerBoard.players[byte18].posX == short10 && PlayerBoard.players[byte18].posY == short11) {
					break;
				}
				// waitLock follows setTarget so that the next packet waits until the movement has
				// been handed off.
				PlayerBoard.setTarget((int) byte18, short10, short11);
				GameUtil.waitLock();
				break;
			}
			// Spawns a boss or NPC into the player slot given by its teamId; the leading byte is
			// skipped. The final byte chooses how it enters: 0 drops in with a monster, 3 loads
			// images, 4 starts death, 10 reads two more bytes.
			case -63: {
				Toast.hide();
				packet.dataIn().readByte();
				final Boss p3 = new Boss();
				p3.teamId = packet.dataIn().readByte();
				p3.expValue = packet.dataIn().readInt();
				p3.label = packet.dataIn().readUTF();
				p3.weaponSlotA = packet.dataIn().readShort();
				p3.weaponSlotB = packet.dataIn().readShort();
				p3.weaponSlotC = packet.dataIn().readShort();
				p3.weaponSlotE = packet.dataIn().readShort();
				p3.weaponSlotF = packet.dataIn().readShort();
				p3.weaponId = packet.dataIn().readShort();
				p3.posX = packet.dataIn().readShort();
				p3.posY = packet.dataIn().readShort();
				p3.hpMax = packet.dataIn().readShort();
				final byte byte20 = packet.dataIn().readByte();
				new StringBuffer().append("BOSS TYPE=================================").append(byte20).append(" hp = ").append(p3.hpMax);
				MathUtil.init();
				// initBoss receives the direction field as it stands on the new object, since this
				// packet never sets it.
				p3.initBoss(p3.posX, p3.posY, true, p3.direction, p3.hpMax, 1000);
				// A negative id marks an NPC with labelType 2; otherwise even team indexes get
				// labelType 0 and odd ones get 1.
				if (p3.expValue < 0) {
					p3.isNpc = true;
					p3.labelType = 2;
				} else {
					p3.labelType = (byte) ((p3.teamId % 2 == 0) ? 0 : 1);
				}
				PlayerBoard.players[p3.teamId] = p3;
				if (byte20 == 0) {
					final Monster monster = new Monster((byte) 0, p3.posY);
					monster.speed = 0;
					// Entry type 0 places a monster 30 to the left and 150 above. The boss is
					// lifted 108 above its ground line and set rising, so it falls back to
					// groundY; pendingCount is set to 100.
					monster.posX = p3.posX - 30;
					monster.posY = p3.posY - 150;
					if (GameCanvas.sceneFactory == null) {
						GameCanvas.sceneFactory = new TrainingScreen();
					}
					GameCanvas.sceneFactory.avatar.addElement(monster);
					p3.groundY = p3.posY;
					p3.rising = true;
					p3.setPosition(p3.posX, p3.posY - 108);
					if (TrainingScreen.cameraController != null) {
						TrainingScreen.cameraController.focusPoint(p3.posX, p3.posY);
						TrainingScreen.notifyEffect();
					}
					GameCanvas.pendingCount = 100;
				}
				if (byte20 == 3) {
					p3.loadBossImages();
				}
				if (byte20 == 4) {
					p3.startDeath();
				}
				// Only type 10 carries extra bytes: a boss type and a phase. A phase other than -1
				// is a player index whose labelType is copied, and speed becomes 3.
				if (byte20 == 10) {
					p3.bossType = packet.dataIn().readByte();
					p3.phase = packet.dataIn().readByte();
					if (p3.phase != -1) {
						p3.labelType = PlayerBoard.players[p3.phase].labelType;
						p3.speed = 3;
					}
				}
				break;
			}
			// Payment options. Both menus arrive as newline-separated text, each followed by its
			// card numbers string. The team category of the game menu gets four fixed labels.
			case -62: {
				final String utf6 = packet.dataIn().readUTF();
				GameCanvas.menuSelection = 0;
				GameCanvas.menuLines = TextUtil.split(utf6, "\n");
				GameCanvas.gemCardNumbers = packet.dataIn().readUTF();
				final String utf7 = packet.dataIn().readUTF();
				GameCanvas.goldMenuItems = TextUtil.split(utf7, "\n");
				GameCanvas.goldCardNumbers = packet.dataIn().readUTF();
				GameCanvas.goldMenuOpen = true;
				GameMenu.menuItems[GameMenu.CATEGORY_TEAM] = new String[] { Strings.getTabLabelA(), Strings.getTabLabelB(), "N\u1ea1p v\u00e0ng", "N\u1ea1p ng\u1ecdc" };
				break;
			}
			// Downloads the big-image set. Subtype 0 compares versions and either starts a
			// download or loads the local copy, subtype 1 announces the file count, and subtype 2
			// delivers one file.
			case -60: {
				final byte byte1 = packet.dataIn().readByte();
				if (byte1 == 0) {
					TrainingScreen.serverBigVersion = packet.dataIn().readByte();
					// When /Big0.png loads from the application's own resources, the server
					// version is saved as the local one first; the reload below then matches and
					// no download starts.
					if (GameCanvas.loadImageSafe("/Big0.png") != null) {
						EffectData.saveByte("vcBig", TrainingScreen.serverBigVersion);
					}
					GameCanvas.soundManager.bigPath = packet.dataIn().readUTF();
					TrainingScreen.localBigVersion = EffectData.loadByte("vcBig");
					new StringBuffer().append("vBig= ").append(TrainingScreen.serverBigVersion).append(" @@ ").append(GameCanvas.soundManager.bigPath).append(" @@ vcBig=").append(TrainingScreen.localBigVersion);
					MathUtil.init();
					// A download starts only when the versions differ and Scale.scale is not 1;
					// otherwise the stored images are loaded and marked ready.
					if (TrainingScreen.serverBigVersion != TrainingScreen.localBigVersion && Scale.scale != 1) {
						DownloadState.ready = false;
						GameCanvas.soundManager.startDownload();
					} else {
						SpriteCache.loadBigImages();
						DownloadState.ready = true;
						if (GameCanvas.currentScene != LoginScreen.getInstance()) {
							GameCanvas.soundManager.finishDownload();
						}
					}
				}
				if (byte1 == 1) {
					Strings.reset();
					TrainingScreen.localBigVersion = packet.dataIn().readByte();
					DownloadState.total = packet.dataIn().readShort();
				}
				// File chunks are ignored while DownloadState.active is false; the return leaves
				// handleMessage without reading the payload.
				if (byte1 == 2) {
					if (!DownloadState.active) {
						return;
					}
					final String utf = packet.dataIn().readUTF();
					final int length = packet.dataIn().readInt();
					final byte[] array = new byte[length];
					// The file is read straight into a buffer of the announced length and stored
					// under the name sent with it.
					packet.dataIn().read(array, 0, length);
					EffectData.saveRecord(utf, array);
					// Progress is whole-number percent. Example: the 3rd of 12 files gives 3 * 100
					// / 12 = 25.
					DownloadState.percent = ++DownloadState.received * 100 / DownloadState.total;
					// After the last file the new version is saved, so the next subtype 0
					// comparison matches and the images load from local storage.
					if (DownloadState.received == DownloadState.total) {
						EffectData.saveByte("vcBig", TrainingScreen.localBigVersion);
						DownloadState.finished = true;
						SpriteCache.loadBigImages();
						DownloadState.ready = true;
						Background.loadBackground(0);
						GameCanvas.soundManager.finishDownload();
					}
					MathUtil.init();
				}
				break;
			}
			// Profile fields, chosen by the subtype byte. MyMidlet.player is created if missing so
			// the fields have somewhere to go. Subtype 3 applies pivotY to another player found by
			// id.
			case -59: {
				final byte byte21 = packet.dataIn().readByte();
				if (MyMidlet.player == null) {
					MyMidlet.player = new Boss();
				}
				switch (byte21) {
				case 0: {
					MyMidlet.player.titleText = packet.dataIn().readUTF();
					MyMidlet.player.subtitleText = packet.dataIn().readUTF();
					break;
				}
				case 1: {
					Toast.hide();
					MyMidlet.player.pivotX = packet.dataIn().readByte();
					break;
				}
				case 2: {
					MyMidlet.player.pivotY = packet.dataIn().readUnsignedByte();
					SceneHelper.refreshScene();
					break;
				}
				case 3: {
					final int int6 = packet.dataIn().readInt();
					final int unsignedByte3 = packet.dataIn().readUnsignedByte();
					if (PlayerBoard.findPlayerById(int6) != null) {
						PlayerBoard.findPlayerById(int6).pivotY = unsignedByte3;
					}
					SceneHelper.refreshScene();
					break;
				}
				default:
					break;
				}
				break;
			}
			// The server supplies a login name. It is stored under "userAo" and used at once for a
			// login with an empty second string, the fixed version text and a mode byte of 1.
			case -58: {
				LoginScreen.getInstance().autoLogin = true;
				final String utf8 = packet.dataIn().readUTF();
				EffectData.saveString("userAo", utf8);
				ServerRequests.getInstance().sendLogin(utf8, "", "9.9.9", (byte) 1);
				GameCanvas.showMessage(Strings.getOkText());
				break;
			}
			// Leaderboards. First come the category names, stored as two-element rows with an
			// empty second element; then each category's entries, grouped in the same order.
			case -57: {
				final byte byte22 = packet.dataIn().readByte();
				new StringBuffer().append("nTop Name= ").append(byte22);
				MathUtil.init();
				Boss.bossSets = new Boss[byte22][];
				GameCanvas.mapPanel.allItemNames[18] = new String[byte22][];
				for (int n19 = 0; n19 < byte22; ++n19) {
					GameCanvas.mapPanel.allItemNames[18][n19] = new String[2];
					GameCanvas.mapPanel.allItemNames[18][n19][0] = packet.dataIn().readUTF();
					GameCanvas.mapPanel.allItemNames[18][n19][1] = "";
				}
				for (int n20 = 0; n20 < byte22; ++n20) {
					final byte byte23 = packet.dataIn().readByte();
					new StringBuffer().append("i= ").append(n20).append(" top size= ").append(byte23);
					MathUtil.init();
					Boss.bossSets[n20] = new Boss[byte23];
					for (int n21 = 0; n21 < byte23; ++n21) {
						Boss.bossSets[n20][n21] = new Boss();
						Boss.bossSets[n20][n21].mode = packet.dataIn().readInt();
						Boss.bossSets[n20][n21].expValue = packet.dataIn().readInt();
						Boss.bossSets[n20][n21].label = packet.dataIn().readUTF();
						// The appearance shorts here arrive in slot order A, E, C, B, F, then
						// weaponId; case 29 uses the same order and case -63 does not.
						Boss.bossSets[n20][n21].weaponSlotA = packet.dataIn().readShort();
						Boss.bossSets[n20][n21].weaponSlotE = packet.dataIn().readShort();
						Boss.bossSets[n20][n21].weaponSlotC = packet.dataIn().readShort();
						Boss.bossSets[n20][n21].weaponSlotB = packet.dataIn().readShort();
						Boss.bossSets[n20][n21].weaponSlotF = packet.dataIn().readShort();
						Boss.bossSets[n20][n21].weaponId = packet.dataIn().readShort();
						Boss.bossSets[n20][n21].expAmount = packet.dataIn().readInt();
						Boss.bossSets[n20][n21].updateLevel();
						Boss.bossSets[n20][n21].rankIcon = packet.dataIn().readByte();
						Boss.bossSets[n20][n21].nameText = packet.dataIn().readUTF();
						Boss.bossSets[n20][n21].nameTag = new ClanInfo();
						Boss.bossSets[n20][n21].nameTag.level = packet.dataIn().readShort();
					}
				}
				MathUtil.init();
				Toast.hide();
				GameCanvas.mapPanel.showTopList();
				GameCanvas.mapPanel.show();
				break;
			}
			case -55: {
				break;
			}
			case -54: {
				break;
			}
			// The checksum array takes its length from a short and is filled byte by byte.
			case -53: {
				SpriteCache.checksums = new byte[packet.dataIn().readShort()];
				for (int n22 = 0; n22 < SpriteCache.checksums.length; ++n22) {
					SpriteCache.checksums[n22] = packet.dataIn().readByte();
				}
				break;
			}
			case -52: {
				break;
			}
			// Adds one line to the training chat, passing -1 as the first argument.
			case -51: {
				TrainingScreen.addChat(-1, packet.dataIn().readUTF());
				break;
			}
			// A server-driven choice menu. Each option button carries a new Item whose slot is the
			// option's index; onCommand code 1004 sends that index back in a -47 packet.
			case -47: {
				ScrollPanel.show(packet.dataIn().readUTF(), 100000);
				final byte optionCount = packet.dataIn().readByte();
				new StringBuffer().append("size=").append(optionCount);
				MathUtil.init();
				final Menu menu = new Menu("menu");
				for (int n = 0; n < optionCount; ++n) {
					final Item item = new Item();
					item.slot = n;
					menu.addElement(new Button(packet.dataIn().readUTF(), this, 1004, item));
				}
				GameCanvas.mainMenu.open(menu);
				if (Toast.visible) {
					Toast.hide();
				}
				if (GameCanvas.mapPanel.pendingClose) {
					GameCanvas.mapPanel.closePanel();
				}
				break;
			}
			// Stats, sent only with a leading 0: points left, six level bytes, then six value
			// shorts. The panel is shown only if it is not already active.
			case -46: {
				if (packet.dataIn().readByte() == 0) {
					MyMidlet.player.statPointsLeft = packet.dataIn().readShort();
					for (int n = 0; n < 6; ++n) {
						GameCanvas.mapPanel.statLevels[n] = packet.dataIn().readByte();
					}
					for (int n = 0; n < 6; ++n) {
						GameCanvas.mapPanel.statValues[n] = packet.dataIn().readShort();
					}
					Toast.hide();
					GameCanvas.mapPanel.showStats();
					if (!GameCanvas.mapPanel.active2) {
						GameCanvas.mapPanel.show();
					}
				}
				break;
			}
			// Gun change for a player index. The new icon id is stored at
			// TrainingScreen.selectedSlot, the local selection, not at a slot named in the packet.
			case -45: {
				final byte index = packet.dataIn().readByte();
				final short gunId = packet.dataIn().readShort();
				PlayerBoard.players[index].changeGun(gunId);
				Boss.bagIconIds[TrainingScreen.selectedSlot] = packet.dataIn().readShort();
				new StringBuffer().append("change gun index= ").append(index).append(" gun= ").append(PlayerBoard.players[index].weaponId).append(" index chang =").append(TrainingScreen.selectedSlot).append(" icon id= ").append(Boss.bagIconIds[TrainingScreen.selectedSlot]);
				MathUtil.init();
				break;
			}
			// One shop page. toast.visible is cleared directly rather than through Toast.hide.
			case -43: {
				Toast.visible = false;
				byte tab = packet.dataIn().readByte();
				// Tab 4 is stored under tab 0.
				if (tab == 4) {
					tab = 0;
				}
				new StringBuffer().append("t Indxe= ").append(tab);
				MathUtil.init();
				GameCanvas.mapPanel.currentPages[tab] = packet.dataIn().readByte();
				GameCanvas.mapPanel.maxPages[tab] = packet.dataIn().readByte();
				final int itemCount = packet.dataIn().readUnsignedByte();
				new StringBuffer().append("max page= ").append(GameCanvas.mapPanel.maxPages[tab]).append(" curr page= ").append(GameCanvas.mapPanel.currentPages[tab]).append(" item lent= ").append(itemCount);
				MathUtil.init();
				// The tab's item array is replaced outright, so earlier pages of that tab are not
				// kept.
				Boss.shopItems[tab] = new Item[itemCount];
				for (int n = 0; n < itemCount; ++n) {
					final short templateId = packet.dataIn().readShort();
					Boss.shopItems[tab][n] = new Item();
					// A template id of -1 leaves a blank Item and no further fields are read for
					// that slot.
					if (templateId != -1) {
						Boss.shopItems[tab][n] = new Item();
						Boss.shopItems[tab][n].template = ItemTemplates.findTemplate(new StringBuffer().append(templateId).toString());
						Boss.shopItems[tab][n].coins = packet.dataIn().readInt();
						Boss.shopItems[tab][n].gems = packet.dataIn().readInt();
						Boss.shopItems[tab][n].coinsText = EffectData.formatMillis((long) Boss.shopItems[tab][n].coins);
						Boss.shopItems[tab][n].gemsText = EffectData.formatMillis((long) Boss.shopItems[tab][n].gems);
						final byte optionCount = packet.dataIn().readByte();
						// An option count of -1 means the item has no options array; a count of 0
						// gives an empty one.
						if (optionCount != -1) {
							Boss.shopItems[tab][n].options = new ItemOption[optionCount];
							for (int n1 = 0; n1 < Boss.shopItems[tab][n].options.length; ++n1) {
								final byte type = packet.dataIn().readByte();
								final int intValue = packet.dataIn().readUnsignedShort();
								if (type != -1) {
									Boss.shopItems[tab][n].options[n1] = new ItemOption(type, intValue);
									Boss.shopItems[tab][n].subItems = ChatListMenu.getZero();
								}
							}
						}
					}
				}
				GameCanvas.mapPanel.refreshShopPage();
				GameCanvas.mapPanel.scrollY = (GameCanvas.mapPanel.scrollPos = 0);
				break;
			}
			// The bag contents. Action 0 replaces bagItems and bagIconIds together, so both arrays
			// have the same length.
			case -42: {
				final byte action = packet.dataIn().readByte();
				new StringBuffer().append("e Action= ").append(action);
				MathUtil.init();
				if (action == 0) {
					final int bagCount = packet.dataIn().readUnsignedByte();
					new StringBuffer().append("num Balo = ").append(bagCount);
					MathUtil.init();
					Boss.bagItems = new Item[bagCount];
					Boss.bagIconIds = new int[bagCount];
					for (int n = 0; n < bagCount; ++n) {
						final short templateId = packet.dataIn().readShort();
						// A template id of -1 leaves the bag slot null and its icon id 0, and no
						// further fields are read for it.
						if (templateId != -1) {
							Boss.bagItems[n] = new Item();
							Boss.bagItems[n].template = ItemTemplates.findTemplate(new StringBuffer().append(templateId).toString());
							Boss.bagIconIds[n] = Boss.bagItems[n].template.iconId;
							new StringBuffer().append("id bale o= ").append(Boss.bagIconIds[n]);
							MathUtil.init();
							Boss.bagItems[n].count = packet.dataIn().readByte();
							Boss.bagItems[n].duration = packet.dataIn().readByte();
							Boss.bagItems[n].description = packet.dataIn().readUTF();
							Boss.bagItems[n].extraText = packet.dataIn().readUTF();
							Boss.bagItems[n].socketIcons = new Menu("");
							Boss.bagItems[n].socketCount = 0;
							Boss.bagItems[n].hasExpiry = false;
							final byte optionCount = packet.dataIn().readByte();
							if (optionCount != 0) {
								Boss.bagItems[n].options = new ItemOption[optionCount];
								for (int n1 = 0; n1 < Boss.bagItems[n].options.length; ++n1) {
									final byte type = packet.dataIn().readByte();
									final int intValue = packet.dataIn().readUnsignedShort();
									if (type != -1) {
										Boss.bagItems[n].options[n1] = new ItemOption(type, intValue);
									}
									// Option type 16 counts a socket. When its value is non-zero
									// and names a known template, that template's icon id is added
									// as text to socketIcons.
									if (type == 16) {
										Boss.bagItems[n].socketCount++;
										ItemTemplate socket;
										if (intValue != 0 && (socket = ItemTemplates.findTemplate(new StringBuffer().append(intValue).toString())) != null) {
											Boss.bagItems[n].socketIcons.addElement(new StringBuffer().append(socket.iconId).toString());
										}
									}
									// Option type 17 carries the upgrade level directly.
									if (type == 17) {
										Boss.bagItems[n].upgradeLevel = intValue;
									}
								}
							}
							// equippedSlot is the last field of each bag record, and it decides
							// which chest slot is marked as equipped below.
							Boss.bagItems[n].equippedSlot = packet.dataIn().readByte();
						}
					}
					// Equipped flags are recomputed from scratch: all are cleared, then each chest
					// slot named by a bag item's equippedSlot is set. Example: a bag item with
					// equippedSlot 4 marks chestItems[4]. Case -35 repeats the same step.
					for (int n = 0; n < Boss.chestItems.length; ++n) {
						if (Boss.chestItems[n] != null) {
							Boss.chestItems[n].equipped = false;
						}
					}
					for (int n = 0; n < Boss.bagItems.length; ++n) {
						if (Boss.bagItems[n] != null) {
							for (int n1 = 0; n1 < Boss.chestItems.length; ++n1) {
								if (Boss.chestItems[n1] != null && Boss.bagItems[n].equippedSlot == n1) {
									Boss.chestItems[n1].equipped = true;
								}
							}
						}
					}
					// && binds tighter than ||, so the toast hides either in the game menu with
					// the panel active and not on menu 8, or in the game timer scene when not on
					// menu 8.
					if (GameCanvas.currentScene == GameMenu.getInstance() && GameCanvas.mapPanel.active2 && GameCanvas.mapPanel.menuType2 != 8 || GameCanvas.currentScene == GameCanvas.gameTimer && GameCanvas.mapPanel.menuType2 != 8) {
						Toast.hide();
					}
				}
				break;
			}
			// One small sprite image, identified by a short.
			case -41: {
				MathUtil.init();
				final short spriteId = packet.dataIn().readShort();
				byte[] bytes;
				try {
					// createImageSafe returns null instead of throwing, so the catch here handles
					// failures from readBytes or from the sprite lookup.
					bytes = MathUtil.readBytes(packet);
					if (SpriteCache.sprites != null) {
						SpriteCache.sprites[spriteId].image = createImageSafe(bytes);
					}
				} catch (Exception ex) {
					// The sprite gets a one-pixel image with alpha, and bytes is nulled so nothing
					// is cached.
					bytes = null;
					if (SpriteCache.sprites != null) {
						SpriteCache.sprites[spriteId].image = Image.createRGBImage(new int[] { -2013265920 }, 1, 1, true);
					}
				}
				// Raw bytes are cached only above scale 1, under a key made of the scale, "Small"
				// and the id; scale 2 with id 7 gives "2Small7". This happens even when decoding
				// returned null.
				if (bytes != null && Scale.scale > 1) {
					EffectData.saveRecord(new StringBuffer().append(Scale.scale).append("Small").append(spriteId).toString(), bytes);
				}
				break;
			}
			// A bullet image. Gun.count holds the number of images still awaited after case 20
			// requested them.
			case -40:
			case 0: {
				final short gunId = packet.dataIn().readShort();
				final byte bulletType = packet.dataIn().readByte();
				new StringBuffer().append("get bull image id= ").append(gunId);
				MathUtil.init();
				// The length is a signed short, so a single image can be at most 32767 bytes.
				final short length = packet.dataIn().readShort();
				new StringBuffer().append("idGun= ").append(gunId).append(" bullType= ").append(bulletType);
				MathUtil.init();
				final byte[] bytes = new byte[length];
				packet.dataIn().read(bytes, 0, length);
				final Image image = Image.createImage(bytes, 0, length);
				final Gun gun = new Gun(gunId, image, bulletType);
				Gun.images.addElement(gun);
				// When the last awaited image arrives and the battle scene is not current, the
				// client reports ready. Example: two requests at round start, and the second
				// arrival brings the count to 0.
				if (--Gun.count == 0 && GameCanvas.currentScene != GameCanvas.sceneFactory) {
					ServerRequests.getInstance().sendReady();
					Toast.show();
				}
				break;
			}
			// Map data. The version and block are stored first, then the block is read back from
			// storage and parsed, so the parse uses the same copy that case -30 will replay later.
			case -38: {
				EffectData.saveByte("vcMap", packet.dataIn().readByte());
				EffectData.saveRecord("dataMap", Packet.readBlock(packet.dataIn()));
				Level.loadMapData(new DataInputStream(new ByteArrayInputStream(EffectData.loadRecord("dataMap"))));
				TrainingScreen.mapLoaded = true;
				break;
			}
			// Storage box contents, decoded like bag items but without icon ids or an equippedSlot
			// field.
			case -36: {
				final byte action = packet.dataIn().readByte();
				new StringBuffer().append("d Action= ").append(action);
				MathUtil.init();
				if (action == 0) {
					final int boxCount = packet.dataIn().readUnsignedByte();
					new StringBuffer().append("num box = ").append(boxCount);
					MathUtil.init();
					Boss.boxItems = new Item[boxCount];
					for (int n = 0; n < boxCount; ++n) {
						final short templateId = packet.dataIn().readShort();
						if (templateId != -1) {
							Boss.boxItems[n] = new Item();
							Boss.boxItems[n].template = ItemTemplates.findTemplate(new StringBuffer().append(templateId).toString());
							Boss.boxItems[n].count = packet.dataIn().readByte();
							Boss.boxItems[n].duration = packet.dataIn().readByte();
							Boss.boxItems[n].description = packet.dataIn().readUTF();
							Boss.boxItems[n].extraText = packet.dataIn().readUTF();
							Boss.boxItems[n].socketIcons = new Menu("");
							Boss.boxItems[n].socketCount = 0;
							Boss.boxItems[n].hasExpiry = false;
							final byte optionCount = packet.dataIn().readByte();
							if (optionCount != 0) {
								Boss.boxItems[n].options = new ItemOption[optionCount];
								for (int n1 = 0; n1 < Boss.boxItems[n].options.length; ++n1) {
									final byte type = packet.dataIn().readByte();
									final int intValue = packet.dataIn().readUnsignedShort();
									if (type != -1) {
										Boss.boxItems[n].options[n1] = new ItemOption(type, intValue);
									}
									if (type == 16) {
										Boss.boxItems[n].socketCount++;
										ItemTemplate socket;
										if (intValue != 0 && (socket = ItemTemplates.findTemplate(new StringBuffer().append(intValue).toString())) != null) {
											Boss.boxItems[n].socketIcons.addElement(new StringBuffer().append(socket.iconId).toString());
										}
									}
									if (type == 17) {
										Boss.boxItems[n].upgradeLevel = intValue;
									}
								}
							}
						}
					}
					Toast.hide();
				}
				break;
			}
			// Chest contents. Action 0 rebuilds the chest, and action 2 changes the count in one
			// slot.
			case -35: {
				final byte action = packet.dataIn().readByte();
				new StringBuffer().append("cAction= ").append(action);
				MathUtil.init();
				if (action == 0) {
					final int chestCount = packet.dataIn().readUnsignedByte();
					// The chest always has 20 slots, whatever count arrives; the records fill
					// slots from index 0.
					Boss.chestItems = new Item[20];
					new StringBuffer().append("numC=").append(chestCount);
					MathUtil.init();
					for (int n = 0; n < chestCount; ++n) {
						final short templateId = packet.dataIn().readShort();
						if (templateId != -1) {
							Boss.chestItems[n] = new Item();
							Boss.chestItems[n].template = ItemTemplates.findTemplate(new StringBuffer().append(templateId).toString());
							Boss.chestItems[n].count = packet.dataIn().readByte();
							new StringBuffer().append("item quaitly= ").append(Boss.chestItems[n].count);
							MathUtil.init();
							Boss.chestItems[n].duration = packet.dataIn().readByte();
							Boss.chestItems[n].description = packet.dataIn().readUTF();
							Boss.chestItems[n].extraText = packet.dataIn().readUTF();
							// bagIndex remembers the slot this item occupies in the chest array.
							Boss.chestItems[n].bagIndex = n;
							Boss.chestItems[n].socketIcons = new Menu("");
							Boss.chestItems[n].socketCount = 0;
							Boss.chestItems[n].hasExpiry = false;
							final byte optionCount = packet.dataIn().readByte();
							if (optionCount != 0) {
								Boss.chestItems[n].options = new ItemOption[optionCount];
								for (int n1 = 0; n1 < Boss.chestItems[n].options.length; ++n1) {
									final byte type = packet.dataIn().readByte();
									final int intValue = packet.dataIn().readUnsignedShort();
									if (type != -1) {
										Boss.chestItems[n].options[n1] = new ItemOption(type, intValue);
									}
									// Option type 15 gives a duration in hours and is split into
									// days and hours. Example: 50 gives 2 days and 2 hours.
									if (type == 15) {
										Boss.chestItems[n].hasExpiry = true;
										Boss.chestItems[n].days = intValue / 24;
										Boss.chestItems[n].hours = intValue % 24;
									}
									if (type == 16) {
										Boss.chestItems[n].socketCount++;
										ItemTemplate socket;
										if (intValue != 0 && (socket = ItemTemplates.findTemplate(new StringBuffer().append(intValue).toString())) != null) {
											Boss.chestItems[n].socketIcons.addElement(new StringBuffer().append(socket.iconId).toString());
										}
									}
									if (type == 17) {
										Boss.chestItems[n].upgradeLevel = intValue;
									}
								}
								// subItems is reset once per item, after all of its options have
								// been read.
								Boss.chestItems[n].subItems = ChatListMenu.getZero();
							}
						}
					}
					for (int n = 0; n < Boss.chestItems.length; ++n) {
						if (Boss.chestItems[n] != null) {
							Boss.chestItems[n].equipped = false;
						}
					}
					for (int n = 0; n < Boss.bagItems.length; ++n) {
						if (Boss.bagItems[n] != null) {
							for (int n1 = 0; n1 < Boss.chestItems.length; ++n1) {
								if (Boss.chestItems[n1] != null && Boss.bagItems[n].equippedSlot == n1) {
									Boss.chestItems[n1].equipped = true;
								}
							}
						}
					}
					// Rebuilding the chest empties every active-item slot.
					for (int n = 0; n < Boss.activeItems.length; ++n) {
						Boss.activeItems[n] = null;
					}
					Toast.hide();
				}
				// A count of 0 empties the slot, so later code finds null there.
				if (action == 2) {
					final byte slot = packet.dataIn().readByte();
					final byte count = packet.dataIn().readByte();
					Boss.chestItems[slot].count = count;
					if (Boss.chestItems[slot].count == 0) {
						Boss.chestItems[slot] = null;
					}
					Toast.hide();
				}
				break;
			}
			// Equipped body items. Boss.instance is created if missing, its type, effect and state
			// are reset, and weaponId starts at -1.
			case -34: {
				final byte action = packet.dataIn().readByte();
				new StringBuffer().append("cAction= ").append(action);
				MathUtil.init();
				if (Boss.instance == null) {
					Boss.instance = new Boss();
				}
				Boss.instance.bossType = 0;
				Boss.instance.effectId = 0;
				Boss.instance.weaponId = -1;
				Boss.instance.actionState = 0;
				if (action == 0) {
					final int bodyCount = packet.dataIn().readUnsignedByte();
					new StringBuffer().append("num body = ").append(bodyCount);
					MathUtil.init();
					Boss.bodyItems = new Item[bodyCount];
					for (int n = 0; n < bodyCount; ++n) {
						final short templateId = packet.dataIn().readShort();
						new StringBuffer().append("template id= ").append(templateId).append(" i= ").append(n);
						MathUtil.init();
						if (templateId != -1) {
							Boss.bodyItems[n] = new Item();
							Boss.bodyItems[n].template = ItemTemplates.findTemplate(new StringBuffer().append(templateId).toString());
							Boss.bodyItems[n].count = packet.dataIn().readByte();
							Boss.bodyItems[n].duration = packet.dataIn().readByte();
							Boss.bodyItems[n].description = packet.dataIn().readUTF();
							Boss.bodyItems[n].extraText = packet.dataIn().readUTF();
							Boss.bodyItems[n].socketIcons = new Menu("");
							Boss.bodyItems[n].socketCount = 0;
							Boss.bodyItems[n].hasExpiry = false;
							final byte optionCount = packet.dataIn().readByte();
							if (optionCount != 0) {
								Boss.bodyItems[n].options = new ItemOption[optionCount];
								for (int n1 = 0; n1 < Boss.bodyItems[n].options.length; ++n1) {
									final byte type = packet.dataIn().readByte();
									final int intValue = packet.dataIn().readUnsignedShort();
									if (type != -1) {
										Boss.bodyItems[n].options[n1] = new ItemOption(type, intValue);
									}
									if (type == 16) {
										Boss.bodyItems[n].socketCount++;
										ItemTemplate socket;
										if (intValue != 0 && (socket = ItemTemplates.findTemplate(new StringBuffer().append(intValue).toString())) != null) {
											Boss.bodyItems[n].socketIcons.addElement(new StringBuffer().append(socket.iconId).toString());
										}
									}
									if (type == 17) {
										Boss.bodyItems[n].upgradeLevel = intValue;
									}
								}
							}
							// Slot index chooses the appearance field: 0 is A, 1 is B, 2 is C, 3
							// is E, 4 is F and 5 is weaponId, each taken from the template's
							// partId.
							if (n == 0) {
								Boss.instance.weaponSlotA = Boss.bodyItems[0].template.partId;
							}
							if (n == 1) {
								Boss.instance.weaponSlotB = Boss.bodyItems[1].template.partId;
							}
							if (n == 2) {
								Boss.instance.weaponSlotC = Boss.bodyItems[2].template.partId;
							}
							if (n == 3) {
								Boss.instance.weaponSlotE = Boss.bodyItems[3].template.partId;
							}
							if (n == 4) {
								Boss.instance.weaponSlotF = Boss.bodyItems[4].template.partId;
							}
							if (n == 5) {
								// Templates 391 to 397 in slot 5 leave weaponId at -1 instead of
								// using their partId.
								if (Boss.bodyItems[5].template.id >= 391 && Boss.bodyItems[5].template.id <= 397) {
									Boss.instance.weaponId = -1;
								} else {
									Boss.instance.weaponId = Boss.bodyItems[5].template.partId;
								}
							}
						} else {
							// An empty body slot sets the matching appearance field to -1.
							if (n == 0) {
								Boss.instance.weaponSlotA = -1;
							}
							if (n == 1) {
								Boss.instance.weaponSlotB = -1;
							}
							if (n == 2) {
								Boss.instance.weaponSlotC = -1;
							}
							if (n == 3) {
								Boss.instance.weaponSlotE = -1;
							}
							if (n == 4) {
								Boss.instance.weaponSlotF = -1;
							}
							if (n == 5) {
								Boss.instance.weaponId = -1;
							}
						}
					}
					Toast.hide();
				}
				break;
			}
			// Fresh item definitions. They are parsed first, then the same payload is stored so
			// case -30 can replay it when the versions match.
			case -32: {
				MathUtil.init();
				readItemData(packet.dataIn());
				// reset rewinds the stream to its mark so the full payload, version byte included,
				// is copied into the "dataItem" record.
				packet.dataIn().reset();
				final byte[] bytes = new byte[packet.dataIn().available()];
				packet.dataIn().readFully(bytes);
				EffectData.saveRecord("dataItem", bytes);
				TrainingScreen.itemsLoaded = true;
				break;
			}
			// Fresh game data: a version byte and three blocks. The blocks are stored under fixed
			// record names before being loaded, so case -30 can use them later.
			case -31: {
				MathUtil.init();
				EffectData.saveByte("vcData", packet.dataIn().readByte());
				final byte[] imageData = Packet.readBlock(packet.dataIn());
				final byte[] partData = Packet.readBlock(packet.dataIn());
				final byte[] levelData = Packet.readBlock(packet.dataIn());
				MathUtil.init();
				EffectData.saveRecord("dataImage", imageData);
				EffectData.saveRecord("dataPart", partData);
				EffectData.saveRecord("dataLevel", levelData);
				SpriteCache.loadImageData(imageData);
				GameCanvas.loadParts(partData);
				GameCanvas.loadLevels(levelData);
				TrainingScreen.dataLoaded = true;
				break;
			}
			// Version check at login. Each of map, game data and items is either requested again,
			// when the server version differs from the stored one, or loaded from its stored
			// record.
			case -30: {
				TrainingScreen.localDataVersion = EffectData.loadByte("vcData");
				TrainingScreen.localItemVersion = EffectData.loadByte("vcItem");
				TrainingScreen.localMapVersion = EffectData.loadByte("vcMap");
				TrainingScreen.serverDataVersion = packet.dataIn().readByte();
				TrainingScreen.serverItemVersion = packet.dataIn().readByte();
				TrainingScreen.serverMapVersion = packet.dataIn().readByte();
				new StringBuffer().append("server load vMap= ").append(TrainingScreen.serverMapVersion).append(" vItem= ").append(TrainingScreen.serverItemVersion).append(" vData= ").append(TrainingScreen.serverDataVersion);
				MathUtil.init();
				new StringBuffer().append("***************************************: Server ").append(TrainingScreen.serverDataVersion);
				MathUtil.init();
				// A map mismatch sends a request whose answer, case -38, sets mapLoaded; a match
				// loads the "dataMap" record now.
				if (TrainingScreen.serverMapVersion != TrainingScreen.localMapVersion) {
					ServerRequests.getInstance().requestMapData();
				} else {
					Level.loadMapData(new DataInputStream(new ByteArrayInputStream(EffectData.loadRecord("dataMap"))));
					TrainingScreen.mapLoaded = true;
				}
				if (TrainingScreen.serverDataVersion != TrainingScreen.localDataVersion) {
					ServerRequests.getInstance().requestGameData();
				} else {
					// With matching data versions the loaders are called with null instead of
					// fresh bytes.
					GameCanvas.loadParts((byte[]) null);
					SpriteCache.loadImageData(null);
					GameCanvas.loadLevels((byte[]) null);
					TrainingScreen.dataLoaded = true;
				}
				// An item mismatch requests fresh data and breaks, so the stored "dataItem" record
				// is not parsed.
				if (TrainingScreen.serverItemVersion != TrainingScreen.localItemVersion) {
					ServerRequests.getInstance().requestItemData();
					break;
				}
				readItemData(new DataInputStream(new ByteArrayInputStream(EffectData.loadRecord("dataItem"))));
				TrainingScreen.itemsLoaded = true;
				break;
			}
			// Room list, or a password prompt when the first byte is 1; the prompt's buttons send
			// commands 1006 and 1007 back to this handler.
			case -28: {
				final Menu roomMenu = new Menu("rommList2");
				if (packet.dataIn().readByte() == 1) {
					GameCanvas.shopManager.showInput("Nh\u1eadp m\u1eadt kh\u1ea9u c\u1ee7a ph\u00f2ng", new Button("", this, 1006, null), new Button("", this, 1007, null), 0);
					GameCanvas.shopManager.open();
					if (GameCanvas.hasTouch && Scale.scale > 1) {
						GameCanvas.shopManager.dialog.activate();
					}
					break;
				}
				// groupIndex starts at -1, so rooms listed before the first group header get -1,
				// and the first header makes it 0.
				byte groupIndex = -1;
				final RoomEntry searchEntry = new RoomEntry();
				searchEntry.name = "T\u00ecm khu v\u1ef1c";
				roomMenu.addElement(searchEntry);
				// Records are read until the payload runs out, since the packet carries no count.
				while (packet.dataIn().available() > 0) {
					final RoomEntry room = new RoomEntry();
					room.id = packet.dataIn().readByte();
					new StringBuffer().append("id = ").append(room.id);
					MathUtil.init();
					// An id other than -1 is a room: level, map, two bytes shown as "a/b" players,
					// and an int money value.
					if (room.id != -1) {
						room.level = packet.dataIn().readByte();
						room.mapId = packet.dataIn().readByte();
						// The two bytes are read in append order, so the first becomes the left
						// number.
						room.playersText = new StringBuffer().append(packet.dataIn().readByte()).append("/").append(packet.dataIn().readByte()).toString();
						room.money = packet.dataIn().readInt();
						new StringBuffer().append("money room= ").append(room.money);
						MathUtil.init();
						// Map 100 uses a fixed label instead of a map lookup.
						final String mapName = room.mapId == 100 ? "Ng\u1eabu nhi\u00ean" : Level.getMapInfo(room.mapId).name;
						// Names take the form "P<id>-<level>" with the map name in brackets added
						// only when the screen is wider than 200; room 3, level 2 on map "X" shows
						// as "P3-2 (X)".
						room.name = new StringBuffer().append("P").append(room.id).append("-").append(room.level).append(" ").append(GameCanvas.screenWidth > 200 ? new StringBuffer().append("(").append(mapName).append(")").toString() : "").toString();
						room.groupIndex = groupIndex;
						roomMenu.addElement(room);
						continue;
					}
					// An id of -1 is a group header carrying a UTF name. It is followed by a
					// create entry tagged with the new group index and level -1.
					room.name = packet.dataIn().readUTF();
					new StringBuffer().append("name= ").append(room.name);
					MathUtil.init();
					roomMenu.addElement(room);
					groupIndex++;
					final RoomEntry createEntry = new RoomEntry();
					createEntry.name = "T\u1ea1o khu v\u1ef1c";
					createEntry.groupIndex = groupIndex;
					createEntry.level = -1;
					roomMenu.addElement(createEntry);
				}
				// The scene factory is reset and the teams released only if a scene factory
				// exists.
				GameCanvas.mapPanel.roomList = roomMenu;
				GameCanvas.mapPanel.showRoomList();
				GameCanvas.mapPanel.show();
				if (GameCanvas.sceneFactory != null) {
					GameCanvas.sceneFactory.reset();
					TrainingScreen.releaseTeams();
				}
				Toast.hide();
				break;
			}
			// The agent and provider are kept in MyMidlet and also stored through MathUtil.
			case -26: {
				final String agent = packet.dataIn().readUTF();
				final byte provider = packet.dataIn().readByte();
				new StringBuffer().append("agent= ").append(agent).append(" provider= ").append(provider);
				MathUtil.init();
				MyMidlet.providerId = provider;
				MathUtil.storeByte("provider", provider);
				MathUtil.storeString("agent", agent);
				break;
			}
			// A friend invite. The yes button carries the inviter id as text; onCommand code 1003
			// parses it back to an int and replies with a -25 packet.
			case -25: {
				final int inviterId = packet.dataIn().readInt();
				final String text = packet.dataIn().readUTF();
				final String idText = new StringBuffer().append(inviterId).toString();
				GameCanvas.showTwoButtonPopup(text, new Button(Strings.getYesText(), this, 1003, idText), new Button(Strings.getNoText(), this, 1001, null));
				break;
			}
			// Only the int after the leading byte is kept; it becomes the player's expTotal.
			case -24: {
				packet.dataIn().readByte();
				final int cup = packet.dataIn().readInt();
				new StringBuffer().append("curr CUP= ").append(cup);
				MathUtil.init();
				MyMidlet.player.expTotal = cup;
				break;
			}
			// Missions are read until the payload is exhausted, then the mission list is opened
			// and the panel shown.
			case -23: {
				MathUtil.init();
				GameCanvas.closePopup();
				final Menu missionMenu = new Menu("mission");
				while (packet.dataIn().available() > 0) {
					final Mission mission = new Mission();
					mission.id = packet.dataIn().readByte();
					mission.level = packet.dataIn().readByte();
					mission.name = packet.dataIn().readUTF();
					mission.reward = packet.dataIn().readUTF();
					mission.require = packet.dataIn().readInt();
					mission.have = packet.dataIn().readInt();
					packet.dataIn().readBoolean();
					new StringBuffer().append("id = ").append(mission.id).append(" level= ").append(mission.level).append(" name= ").append(mission.name).append(" require=").append(mission.require).append(" have= ").append(mission.have).append(" reward= ").append(mission.reward);
					MathUtil.init();
					missionMenu.addElement(mission);
				}
				ChatListMenu.openMissionList();
				GameCanvas.mapPanel.show();
				break;
			}
			case -22: {
				break;
			}
			case -19: {
				MathUtil.init();
				final byte count = packet.dataIn().readByte();
				for (int n = 0; n < count; ++n) {
					final byte base = packet.dataIn().readByte();
					final String name = packet.dataIn().readUTF();
					final byte offset = packet.dataIn().readByte();
					// The tab index is base + offset + 1; base 2 with offset 1 names tab 4.
					GameCanvas.mapPanel.setTabName(base + offset + 1, name);
				}
				break;
			}
			case -18: {
				break;
			}
			case -17: {
				break;
			}
			// Achievements. Type -1 replaces menu category 2 with lowercase names. Any other type
			// skips a header and reads entries until the payload ends.
			case -14: {
				MathUtil.init();
				final byte type = packet.dataIn().readByte();
				new StringBuffer().append("TypE= ").append(type);
				MathUtil.init();
				if (type == -1) {
					final byte count = packet.dataIn().readByte();
					GameMenu.menuItems[2] = new String[count];
					for (int n = 0; n < count; ++n) {
						GameMenu.menuItems[2][n] = packet.dataIn().readUTF().toLowerCase();
					}
					break;
				}
				packet.dataIn().readByte();
				packet.dataIn().readUTF();
				final Menu achievementMenu = new Menu("thanh tich");
				while (packet.dataIn().available() > 0) {
					final Entry entry = new Entry();
					entry.id = packet.dataIn().readInt();
					entry.name = packet.dataIn().readUTF();
					entry.kind = packet.dataIn().readByte();
					packet.dataIn().readShort();
					packet.dataIn().readUnsignedByte();
					packet.dataIn().readByte();
					packet.dataIn().readUnsignedByte();
					// Five shorts fill the row of the entry's grid chosen by its kind byte.
					for (int n = 0; n < 5; ++n) {
						entry.grid[entry.kind][n] = packet.dataIn().readShort();
					}
					packet.dataIn().readUTF();
					achievementMenu.addElement(entry);
				}
				ServerMessageHandler.callback.showAchievements();
				break;
			}
			// Top-up options: a count, then records of id, name, price, value, type and status,
			// shown as a list.
			case -12: {
				MathUtil.init();
				GameCanvas.closePopup();
				final byte count = packet.dataIn().readByte();
				new StringBuffer().append("nCL+ ").append(count);
				MathUtil.init();
				final Menu chargeMenu = new Menu("clItems");
				for (int n = 0; n < count; ++n) {
					final ChargeItem chargeItem = new ChargeItem();
					chargeItem.id = packet.dataIn().readByte();
					chargeItem.name = packet.dataIn().readUTF();
					new StringBuffer().append("name= ").append(chargeItem.name);
					MathUtil.init();
					chargeItem.price = packet.dataIn().readInt();
					chargeItem.value = packet.dataIn().readInt();
					chargeItem.type = packet.dataIn().readByte();
					chargeItem.status = packet.dataIn().readByte();
					chargeMenu.addElement(chargeItem);
				}
				GameCanvas.mapPanel.showChargeList(chargeMenu);
				GameCanvas.mapPanel.show();
				break;
			}
			// Exactly eight item counts, one byte each.
			case -10: {
				for (int n = 0; n < 8; ++n) {
					TrainingScreen.itemCounts[n] = packet.dataIn().readByte();
					new StringBuffer().append("item num= ").append(TrainingScreen.itemCounts[n]);
					MathUtil.init();
				}
				break;
			}
			case -7: {
				break;
			}
			// Map change, ignored while the battle scene is showing. Otherwise every map entry is
			// cleared before the new map id loads, and a garbage collection is requested.
			case -6: {
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					break;
				}
				MathUtil.init();
				final byte mapId = packet.dataIn().readByte();
				new StringBuffer().append("tMID= ").append(mapId);
				MathUtil.init();
				GameCanvas.showMessage(Strings.getOkText());
				Level.maps.removeAllElements();
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					GameCanvas.currentScene = GameCanvas.gameTimer;
				}
				TrainingScreen.mapLayer.loadMap(mapId);
				System.gc();
				break;
			}
			case -3: {
				break;
			}
			case -2: {
				break;
			}
			// Disconnect: the connection is closed and reset before the login screen opens.
			case 2: {
				Connection.getInstance().close();
				Connection.getInstance().reset();
				LoginScreen.open();
				break;
			}
			// Login success. A list request goes out first, then the player's profile is read into
			// a new MyMidlet.player.
			case 3: {
				ServerRequests.getInstance().sendListRequest((byte) -1, -1);
				MathUtil.init();
				System.currentTimeMillis();
				final Boss p4 = new Boss();
				MyMidlet.player = p4;
				p4.expValue = packet.dataIn().readInt();
				p4.label = packet.dataIn().readUTF();
				// The id and name are also copied onto Boss.instance, which must already exist.
				Boss.instance.label = p4.label;
				Boss.instance.expValue = p4.expValue;
				new StringBuffer().append("IDDB= ").append(p4.expValue);
				MathUtil.init();
				p4.coins = packet.dataIn().readInt();
				p4.gems = packet.dataIn().readInt();
				p4.expAmount = packet.dataIn().readInt();
				p4.updateLevel();
				p4.expTotal = packet.dataIn().readInt();
				p4.charge = packet.dataIn().readShort();
				packet.dataIn().readInt();
				packet.dataIn().readInt();
				packet.dataIn().readInt();
				p4.coinsText = EffectData.formatMillis((long) p4.coins);
				p4.gemsText = EffectData.formatMillis((long) p4.gems);
				GameMenu.initMenus(0);
				// The player board is emptied to maxPlayers slots, ready for join packets (type
				// 8).
				PlayerBoard.players = new Boss[PlayerBoard.maxPlayers];
				// trialMode is true when this byte is 0.
				MyMidlet.trialMode = (packet.dataIn().readByte() == 0);
				Boss.rankA = packet.dataIn().readByte();
				Boss.rankB = packet.dataIn().readByte();
				ServerMessageHandler.callback.onLoginSuccess();
				break;
			}
			// Login failure: the leading byte is skipped and the reason text goes to the callback.
			case 4: {
				packet.dataIn().readByte();
				final String utf9 = packet.dataIn().readUTF();
				ServerMessageHandler.callback.onLoginFail(utf9);
				break;
			}
			// A chat message with sender id, name and text, passed to the callback.
			case 5: {
				MathUtil.init();
				final ChatMessage chatMessage = new ChatMessage();
				chatMessage.id = packet.dataIn().readInt();
				chatMessage.sender = packet.dataIn().readUTF();
				chatMessage.message = packet.dataIn().readUTF();
				ServerMessageHandler.callback.onChatMessage(chatMessage);
				break;
			}
			case 6: {
				break;
			}
			case 7: {
				break;
			}
			// A player joins at the given slot. labelType alternates with the slot's parity; for
			// example, slot 3 gets 1.
			case 8: {
				MathUtil.init();
				final byte byte24 = packet.dataIn().readByte();
				new StringBuffer().append("join index= ").append(byte24);
				MathUtil.init();
				PlayerBoard.players[byte24] = new Boss();
				PlayerBoard.players[byte24].labelType = (byte) ((byte24 % 2 == 0) ? 0 : 1);
				PlayerBoard.players[byte24].expValue = packet.dataIn().readInt();
				PlayerBoard.players[byte24].label = packet.dataIn().readUTF();
				PlayerBoard.players[byte24].charge = packet.dataIn().readShort();
				PlayerBoard.players[byte24].expAmount = packet.dataIn().readInt();
				PlayerBoard.players[byte24].updateLevel();
				PlayerBoard.players[byte24].weaponSlotA = packet.dataIn().readShort();
				PlayerBoard.players[byte24].weaponSlotB = packet.dataIn().readShort();
				PlayerBoard.players[byte24].weaponSlotC = packet.dataIn().readShort();
				PlayerBoard.players[byte24].weaponSlotE = packet.dataIn().readShort();
				PlayerBoard.players[byte24].weaponSlotF = packet.dataIn().readShort();
				PlayerBoard.players[byte24].weaponId = packet.dataIn().readShort();
				PlayerBoard.players[byte24].bossType = packet.dataIn().readByte();
				if (PlayerBoard.players[byte24].isAirborne()) {
					PlayerBoard.players[byte24].speed = 2;
				}
				new StringBuffer().append("joint id= ").append(PlayerBoard.players[byte24].expValue).append(", name=").append(PlayerBoard.players[byte24].label).append(", exp=").append(PlayerBoard.players[byte24].expAmount)
						.append(" head= ").append(PlayerBoard.players[byte24].weaponSlotA).append(" leg= ").append(PlayerBoard.players[byte24].weaponSlotB).append(" body=").append(PlayerBoard.players[byte24].weaponSlotC)
						.append(" hat= ").append(PlayerBoard.players[byte24].weaponSlotE).append(" wp= ").append(PlayerBoard.players[byte24].weaponId).append(" ??? isAvenger ").append(PlayerBoard.players[byte24].bossType);
				MathUtil.init();
				// When the joining id is the local player's, the slot index becomes playerIndex
				// and teamId, and the stored pivotY is carried over.
				if (PlayerBoard.players[byte24].expValue == MyMidlet.player.expValue) {
					TrainingScreen.playerIndex = byte24;
					MyMidlet.player.teamId = byte24;
					PlayerBoard.players[byte24].pivotY = MyMidlet.player.pivotY;
				}
				// The board owner, round state and round type follow the player record.
				GameCanvas.gameTimer.setOwnerId(packet.dataIn().readInt());
				GameCanvas.gameTimer.roundState = packet.dataIn().readByte();
				GameCanvas.gameTimer.roundType = packet.dataIn().readByte();
				MathUtil.init();
				final int int7 = packet.dataIn().readInt();
				// A clan id other than -1 adds a clan tag and replaces the charge read earlier
				// with that id.
				if (int7 != -1) {
					PlayerBoard.players[byte24].nameTag = new ClanInfo();
					PlayerBoard.players[byte24].charge = int7;
					PlayerBoard.players[byte24].nameTag.level = packet.dataIn().readShort();
				}
				PlayerBoard.players[byte24].points = packet.dataIn().readByte();
				new StringBuffer().append(PlayerBoard.players[byte24].label).append(" v\u1eeba v\u00e0o b\u00e0n point = ").append(PlayerBoard.players[byte24].points);
				SceneHelper.refreshPlayers();
				break;
			}
			// An invite reaches the callback only when the game menu is not the current scene.
			case 9: {
				final int int8 = packet.dataIn().readInt();
				final String utf10 = packet.dataIn().readUTF();
				if (GameCanvas.currentScene != GameMenu.getInstance()) {
					ServerMessageHandler.callback.onInvite(utf10, int8);
				}
				break;
			}
			// Empty text is not forwarded; a visible toast is hidden either way.
			case 10: {
				final String utf11 = packet.dataIn().readUTF();
				if (!utf11.equals("")) {
					ServerMessageHandler.callback.onServerMessage(utf11);
				}
				if (Toast.visible) {
					Toast.hide();
				}
				break;
			}
			// Kick notice: a skipped short, then the id and reason text passed to the callback.
			case 11: {
				packet.dataIn().readShort();
				final int int9 = packet.dataIn().readInt();
				final String utf12 = packet.dataIn().readUTF();
				ServerMessageHandler.callback.onKicked(int9, utf12);
				new StringBuffer().append("NHAN M KICK id: ").append(int9);
				MathUtil.init();
				break;
			}
			case 12: {
				break;
			}
			// A player leaves; the second int names the new board owner.
			case 14: {
				final int int10 = packet.dataIn().readInt();
				new StringBuffer().append("ID leave").append(int10);
				MathUtil.init();
				final int int11 = packet.dataIn().readInt();
				SceneHelper.removePlayer(int10);
				GameCanvas.gameTimer.setOwnerId(int11);
				// If the leaving id is the local player's, every player slot is cleared.
				if (int10 == MyMidlet.player.expValue) {
					for (int n24 = 0; n24 < PlayerBoard.players.length; ++n24) {
						PlayerBoard.players[n24] = null;
					}
				} else {
					// In battle, the leaver's slot gets actionState 5, or is nulled when
					// SceneHelper.mode is 7.
					if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
						for (int n25 = 0; n25 < PlayerBoard.players.length; ++n25) {
							final Boss p5 = PlayerBoard.players[n25];
							if (p5 != null && int10 == p5.expValue) {
								if (SceneHelper.mode != 7) {
									PlayerBoard.players[n25].actionState = 5;
								} else {
									PlayerBoard.players[n25] = null;
								}
								break;
							}
						}
					}
					// Outside mode 7, the training screen's camera moves to the current player.
					if (SceneHelper.mode != 7 && GameCanvas.currentScene == TrainingScreen.instance) {
						TrainingScreen.cameraController.setFocusIndex(PlayerBoard.currentIndex);
					}
				}
				SceneHelper.refreshScene();
				// Waiting threads are released so packets paused by waitLock can continue.
				GameUtil.notifyAllLocks();
				new StringBuffer().append("<< LeaveBoard ID : ").append(int10);
				MathUtil.init();
				break;
			}
			// Ready state for a player id, forwarded to the callback.
			case 16: {
				final int int12 = packet.dataIn().readInt();
				final boolean boolean2 = packet.dataIn().readBoolean();
				ServerMessageHandler.callback.onReady(int12, boolean2);
				break;
			}
			case 17: {
				break;
			}
			// Bet amount after a skipped short, handed to the game timer.
			case 19: {
				packet.dataIn().readShort();
				final int int13 = packet.dataIn().readInt();
				GameCanvas.gameTimer.setBetMoney(int13);
				new StringBuffer().append("NHAN M - DAT TIEN CUOC: ").append(int13);
				MathUtil.init();
				break;
			}
			// Round start: map id, a byte passed to enter, eight player start slots, another byte,
			// then the guns in use.
			case 20: {
				// The awaited-image count is reset before the guns below add to it.
				Gun.count = 0;
				MathUtil.init();
				final byte byte25 = packet.dataIn().readByte();
				new StringBuffer().append("MAP ID= ").append(byte25);
				MathUtil.init();
				final byte byte26 = packet.dataIn().readByte();
				final short[] array3 = new short[8];
				final short[] array4 = new short[8];
				final short[] array5 = new short[8];
				final short[] array6 = new short[8];
				final short[] array7 = new short[8];
				for (int n26 = 0; n26 < 8; ++n26) {
					array3[n26] = packet.dataIn().readShort();
					// An x of -1 marks an empty slot; its y is set to -1 and no other fields are
					// read for it.
					if (array3[n26] != -1) {
						array4[n26] = packet.dataIn().readShort();
						array5[n26] = packet.dataIn().readShort();
						// The fourth value is read only when SceneHelper.mode is 5; otherwise it
						// copies the third.
						if (SceneHelper.mode == 5) {
							array6[n26] = packet.dataIn().readShort();
						} else {
							array6[n26] = array5[n26];
						}
						array7[n26] = packet.dataIn().readShort();
					} else {
						array4[n26] = -1;
					}
					new StringBuffer().append("X= ").append(array3[n26]).append(" Y= ").append(array4[n26]).append(" curr HP= ").append(array6[n26]);
					MathUtil.init();
				}
				final byte byte27 = packet.dataIn().readByte();
				final byte byte28 = packet.dataIn().readByte();
				new StringBuffer().append("co tong cong ").append(byte28).append(" loai sung");
				MathUtil.init();
				for (int n27 = 0; n27 < byte28; ++n27) {
					final short shortValue = packet.dataIn().readShort();
					new StringBuffer().append("gun ID+ ").append(shortValue);
					MathUtil.init();
					// Only guns not already known are requested, and each request adds one to
					// Gun.count, which case -40/0 counts down.
					if (!Gun.hasId(shortValue)) {
						ServerRequests.getInstance().requestIcon(shortValue);
						++Gun.count;
					}
				}
				if (GameCanvas.sceneFactory == null) {
					GameCanvas.sceneFactory = new TrainingScreen();
				}
				GameCanvas.sceneFactory.enter(byte26, array3, array4, array5, array6, array7, byte27);
				GameCanvas.mainMenu.active = false;
				Battle.clearTornadoes();
				// Marks the round as started so the first next-turn packet (type 24) can close the
				// popup.
				ServerMessageHandler.pendingWork = true;
				break;
			}
			// Moves a player toward a point. When the player is already there, only the target
			// fields change.
			case 21: {
				final byte byte29 = packet.dataIn().readByte();
				final short short13 = packet.dataIn().readShort();
				final short short14 = packet.dataIn().readShort();
				PlayerBoard.players[byte29].targetX2 = short13;
				PlayerBoard.players[byte29].targetY2 = short14;
				if (PlayerBoard.players[byte29].posX == short13 && PlayerBoard.players[byte29].posY == short14) {
					break;
				}
				PlayerBoard.setTarget((int) byte29, short13, short14);
				// Waits only for other players outside heavy mode, so the local player's moves and
				// heavy-mode moves do not block the next packet.
				if (byte29 != TrainingScreen.playerIndex && !PlayerBoard.players[byte29].heavyMode) {
					GameUtil.waitLock();
				}
				break;
			}
			// A shot. The header fields come first; extra fields appear only for certain bullet
			// types: a direction for 17 and 19, angle and stance for 14 and 40, and an angle for
			// 44, 45 and 47.
			case 22:
			case 84: {
				Toast.hide();
				final byte shootType = packet.dataIn().readByte();
				new StringBuffer().append("TYPE SHOOT= ").append(shootType);
				MathUtil.init();
				final byte critical = packet.dataIn().readByte();
				new StringBuffer().append("FIRE ARMY critical= ").append(critical);
				MathUtil.init();
				final byte shooterIndex = packet.dataIn().readByte();
				final byte bulletType = packet.dataIn().readByte();
				new StringBuffer().append("BULLET TYPE= ").append(bulletType);
				MathUtil.init();
				final short short28 = packet.dataIn().readShort();
				final short short29 = packet.dataIn().readShort();
				final short short30 = packet.dataIn().readShort();
				byte dir = 0;
				if (bulletType == 17 || bulletType == 19) {
					dir = packet.dataIn().readByte();
				}
				if (bulletType == 14 || bulletType == 40) {
					Battle.angle = packet.dataIn().readByte();
					Battle.stance = packet.dataIn().readByte();
				}
				if (bulletType == 44 || bulletType == 45 || bulletType == 47) {
					Battle.angle = packet.dataIn().readByte();
					new StringBuffer().append("ANGLE= ").append(Battle.angle);
					MathUtil.init();
				}
				final byte byte126 = packet.dataIn().readByte();
				final byte bulletCount;
				// Battle.counter also keeps the bullet count, and the count sizes every per-bullet
				// path array.
				Battle.counter = bulletCount = packet.dataIn().readByte();
				new StringBuffer().append("NBULL= ").append(bulletCount);
				MathUtil.init();
				final short[][] pathX = new short[bulletCount][];
				final short[][] pathY = new short[bulletCount][];
				final short[][] hitX = new short[bulletCount][];
				final short[][] hitY = new short[bulletCount][];
				for (int n44 = 0; n44 < bulletCount; ++n44) {
					final short short31 = packet.dataIn().readShort();
					new StringBuffer().append("LENT= ").append(short31);
					MathUtil.init();
					final short[] array14 = new short[short31];
					final short[] array15 = new short[short31];
					final short[] array16 = new short[short31];
					final short[] array17 = new short[short31];
					// Shoot type 0 sends the first point as absolute shorts and each later point
					// as signed byte steps. Example: start (100, 200) with steps (3, -2) and (4,
					// -1) gives (103, 198) and (107, 197).
					if (shootType == 0) {
						for (int n45 = 0; n45 < short31; ++n45) {
							if (n45 == 0) {
								array14[n45] = packet.dataIn().readShort();
								array15[n45] = packet.dataIn().readShort();
								array16[n45] = array14[n45];
								array17[n45] = array15[n45];
							} else {
								// For bullet type 49 the last point is absolute and is followed by
								// wind values; break then ends the path loop early.
								if (n45 == short31 - 1 && bulletType == 49) {
									try {
										array16[n45] = packet.dataIn().readShort();
										array17[n45] = packet.dataIn().readShort();
										if (bulletType == 49) {
											Wind.windX = packet.dataIn().readByte();
											Wind.windY = packet.dataIn().readByte();
											// On low-resolution devices the wind is halved with
											// integer division, so 9 becomes 4.
											if (Device.isLowRes()) {
												Wind.windX /= 2;
												Wind.windY /= 2;
											}
										}
										break;
									} catch (Exception ex2) {
										MathUtil.init();
										break;
									}
								}
								array14[n45] = packet.dataIn().readByte();
								array15[n45] = packet.dataIn().readByte();
								array16[n45] = (short) (array16[n45 - 1] + array14[n45]);
								array17[n45] = (short) (array17[n45 - 1] + array15[n45]);
							}
							if (bulletType == 17) {
								new StringBuffer().append("xPaint= ").append(array16[n45]).append("yPaint= ").append(array17[n45]);
								MathUtil.init();
							}
						}
					}
					// Shoot type 1 sends every point as absolute shorts.
					if (shootType == 1) {
						for (int n46 = 0; n46 < short31; ++n46) {
							array16[n46] = packet.dataIn().readShort();
							array17[n46] = packet.dataIn().readShort();
						}
					}
					pathX[n44] = array16;
					pathY[n44] = array17;
					// Bullet type 48 adds hit points after its path; for other types the hit
					// arrays stay null.
					if (bulletType == 48) {
						final byte hitCount = packet.dataIn().readByte();
						final short[] array18 = new short[hitCount];
						final short[] array19 = new short[hitCount];
						for (int n47 = 0; n47 < hitCount; ++n47) {
							array18[n47] = packet.dataIn().readShort();
							array19[n47] = packet.dataIn().readShort();
							new StringBuffer().append("xHit= ").append(array18[n47]);
							MathUtil.init();
						}
						hitX[n44] = array18;
						hitY[n44] = array19;
					}
				}
				final byte byte86 = packet.dataIn().readByte();
				new StringBuffer().append("type sieu cao= ").append(byte86);
				MathUtil.init();
				short xSuper = -1;
				short ySuper = -1;
				// Super types 1 and 2 carry a point; otherwise both coordinates stay -1.
				if (byte86 == 1 || byte86 == 2) {
					xSuper = packet.dataIn().readShort();
					ySuper = packet.dataIn().readShort();
					new StringBuffer().append("xsuper= ").append(xSuper).append(" ysuper= ").append(ySuper);
					MathUtil.init();
				}
				// The shooter's slot must be filled, and in battle the handler then waits for the
				// shot to be handed off.
				PlayerBoard.players[shooterIndex].applyRemoteShot(critical, shooterIndex, short28, short29, bulletType, pathX, pathY, byte126, dir, short30, hitX, hitY, xSuper, ySuper);
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					GameUtil.waitLock();
				}
				break;
			}
			// Next turn. waitingTurn is cleared before the battle field picks the next player and
			// position, then scores and the super-power timer are read.
			case 24: {
				MathUtil.init();
				final byte byte30 = packet.dataIn().readByte();
				final short short15 = packet.dataIn().readShort();
				final short short16 = packet.dataIn().readShort();
				Boss.waitingTurn = false;
				new StringBuffer().append(">>>>>>>>>>> ").append(short15).append(" ").append(short16);
				MathUtil.init();
				TrainingScreen.battleField.setNextPlayer(byte30, (int) short15, (int) short16);
				final byte byte31 = packet.dataIn().readByte();
				// Ids and scores arrive as paired byte and short values, stored in two parallel
				// arrays of the same length.
				TrainingScreen.playerIds = new int[byte31];
				TrainingScreen.playerScores = new int[byte31];
				for (int n28 = 0; n28 < byte31; ++n28) {
					TrainingScreen.playerIds[n28] = packet.dataIn().readByte();
					TrainingScreen.playerScores[n28] = packet.dataIn().readShort();
				}
				TrainingScreen.superPowerManager.time = packet.dataIn().readByte();
				new StringBuffer().append("TIME ============================").append(TrainingScreen.superPowerManager.time);
				MathUtil.init();
				TrainingScreen.effectManager.pendingCount = 0;
				// Only the first turn after a round start closes the popup in battle.
				if (ServerMessageHandler.pendingWork) {
					ServerMessageHandler.pendingWork = false;
					if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
						GameCanvas.closePopup();
					}
				}
				// When training has ended, this turn marks Painter as finished.
				if (TrainingScreen.trainingEnded) {
					Painter.finished = true;
				}
				break;
			}
			// New wind values, passed straight to setWind.
			case 25: {
				final byte byte32 = packet.dataIn().readByte();
				final byte byte33 = packet.dataIn().readByte();
				TrainingScreen.setWind((int) byte32, (int) byte33);
				new StringBuffer().append("Nhan Message: CHANGE WIND: ").append(byte32).append(" : ").append(byte33);
				MathUtil.init();
				break;
			}
			// Item use: a player slot, an item byte and a short passed to applyItem with true and
			// 0.
			case 26: {
				final byte byte34 = packet.dataIn().readByte();
				final byte byte35 = packet.dataIn().readByte();
				final short short17 = packet.dataIn().readShort();
				new StringBuffer().append("USED ITEM = ").append(byte35);
				MathUtil.init();
				PlayerBoard.players[byte34].applyItem(byte35, true, 0, short17);
				break;
			}
			case 27: {
				break;
			}
			// Friend list: each entry uses the A, E, C, B, F slot order, and the list goes to the
			// callback.
			case 29: {
				final Menu menu7 = new Menu("friendList");
				final byte byte36 = packet.dataIn().readByte();
				for (int n29 = 0; n29 < byte36; ++n29) {
					final Boss p6 = new Boss();
					p6.expValue = packet.dataIn().readInt();
					p6.label = packet.dataIn().readUTF();
					p6.weaponSlotA = packet.dataIn().readShort();
					p6.weaponSlotE = packet.dataIn().readShort();
					p6.weaponSlotC = packet.dataIn().readShort();
					p6.weaponSlotB = packet.dataIn().readShort();
					p6.weaponSlotF = packet.dataIn().readShort();
					p6.weaponId = packet.dataIn().readShort();
					p6.expAmount = packet.dataIn().readInt();
					p6.updateLevel();
					p6.rankIcon = packet.dataIn().readByte();
					p6.nameTag = new ClanInfo();
					p6.nameTag.level = packet.dataIn().readShort();
					menu7.addElement(p6);
				}
				ServerMessageHandler.callback.onFriendList(menu7);
				Toast.hide();
				break;
			}
			case 32: {
				packet.dataIn().readByte();
				break;
			}
			case 33: {
				final byte byte38 = packet.dataIn().readByte();
				ServerMessageHandler.callback.onAddFriendResult(byte38);
				break;
			}
			case 34: {
				break;
			}
			case 36: {
				final Menu menu8 = new Menu("searchList");
				while (packet.dataIn().available() > 0) {
					final Entry e8 = new Entry();
					e8.id = packet.dataIn().readInt();
					e8.name = packet.dataIn().readUTF();
					menu8.addElement(e8);
				}
				ServerMessageHandler.callback.onSearchResult(menu8);
				break;
			}
			case 45: {
				ServerMessageHandler.callback.onAlert(packet.dataIn().readUTF());
				break;
			}
			case 47: {
				packet.dataIn().readUTF();
				break;
			}
			// Board chat: the second UTF is read only to keep the stream aligned.
			case 48: {
				final SessionHandler sessionH = ServerMessageHandler.callback;
				final String utf14 = packet.dataIn().readUTF();
				packet.dataIn().readUTF();
				sessionH.onBoardMessage(utf14);
				break;
			}
			// Round end: winning team, two shorts, a bonus and an optional list of shorts. topInfo
			// stays empty when the count is not positive.
			case 50: {
				final byte byte39 = packet.dataIn().readByte();
				final short short18 = packet.dataIn().readShort();
				final int int14 = packet.dataIn().readInt();
				final short short19 = packet.dataIn().readShort();
				short[] topInfo = new short[0];
				final byte byte40 = packet.dataIn().readByte();
				if (byte40 > 0) {
					topInfo = new short[byte40];
					for (int n30 = 0; n30 < byte40; ++n30) {
						topInfo[n30] = packet.dataIn().readShort();
					}
				}
				GameCanvas.sceneFactory.startRound(byte39, short18, int14, short19, topInfo);
				GameCanvas.gameTimer.endRound();
				GameCanvas.gameTimer.phase = 5;
				new StringBuffer().append("<< team Win ").append(byte39).append(" moneyBonus ").append(int14);
				MathUtil.init();
				GameUtil.notifyAllLocks();
				break;
			}
			// HP update for a slot; the packet is ignored if the slot is empty.
			case 51: {
				final byte byte41 = packet.dataIn().readByte();
				new StringBuffer().append("who update HP= ").append(byte41);
				MathUtil.init();
				final int unsignedShort = packet.dataIn().readUnsignedShort();
				final byte byte42 = packet.dataIn().readByte();
				final byte byte43 = packet.dataIn().readByte();
				if (PlayerBoard.players[byte41] != null) {
					PlayerBoard.players[byte41].setHp(unsignedShort, byte42);
					// A change from display mode 2 to 0 adds a thank-you line to the message list.
					if (PlayerBoard.players[byte41].displayMode == 2 && byte43 == 0) {
						TrainingScreen.messageList.addElement(new StringBuffer().append(PlayerBoard.players[byte41].label).append(": C\u00e1m \u01a1n \u0111\u1ed3ng \u0111\u1ed9i \u0111\u00e3 c\u1ee9u m\u00ecnh!").toString());
					}
					PlayerBoard.players[byte41].displayMode = byte43;
					// Mode 2 starts a fade with fadeCount 25; mode 3 removes the player unless it
					// is the selected one.
					if (byte43 == 2) {
						PlayerBoard.players[byte41].hasExtra = true;
						PlayerBoard.players[byte41].fadeTimer = 0;
						PlayerBoard.players[byte41].fadeCount = 25;
					} else if (byte43 == 3 && PlayerBoard.players[byte41] != PlayerBoard.getSelectedPlayer()) {
						PlayerBoard.players[byte41] = null;
					}
					new StringBuffer().append("Nhan Message: UPDATE HP: ").append(byte41).append(" nextHP: ").append(unsignedShort).append(" pixel= ").append(byte42);
					MathUtil.init();
				}
				break;
			}
			// Bonus money. The third int is the new coin total, applied only to the local player;
			// the second is the amount shown in battle.
			case 52: {
				final int int15 = packet.dataIn().readInt();
				new StringBuffer().append(int15).append(" whoBonus");
				MathUtil.init();
				final int int16 = packet.dataIn().readInt();
				final int int17 = packet.dataIn().readInt();
				if (int15 == MyMidlet.player.expValue) {
					MyMidlet.player.coins = int17;
					MyMidlet.player.coinsText = EffectData.formatMillis((long) int17);
				}
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					GameCanvas.sceneFactory.addBonus(int16, int15);
				}
				new StringBuffer().append("<< BonusMoney ID ").append(int15).append(" Money ").append(int16);
				MathUtil.init();
				break;
			}
			case 53: {
				MathUtil.init();
				final byte byte44 = packet.dataIn().readByte();
				final short short20 = packet.dataIn().readShort();
				final short short21 = packet.dataIn().readShort();
				PlayerBoard.setPosition(byte44, short20, short21);
				break;
			}
			// Marks a player index as done.
			case 59: {
				final byte byte45 = packet.dataIn().readByte();
				TrainingScreen.setPlayerDone(byte45);
				break;
			}
			case 63: {
				final String utf15 = packet.dataIn().readUTF();
				final String utf16 = packet.dataIn().readUTF();
				final String utf17 = packet.dataIn().readUTF();
				final SmsData smsData2 = new SmsData();
				smsData2.data = utf16;
				smsData2.to = utf17;
				GameCanvas.showTwoButtonPopup(utf15, new Button(Strings.getYesText(), this, 1000, smsData2), new Button(Strings.getNoText(), this, 1001, null));
				new StringBuffer().append("text: ").append(utf15).append("    data: ").append(utf16).append("    to: ").append(utf17);
				MathUtil.init();
				break;
			}
			case 64: {
				break;
			}
			case 70: {
				break;
			}
			case 71: {
				final int int18 = packet.dataIn().readInt();
				final byte byte46 = packet.dataIn().readByte();
				ServerMessageHandler.callback.onPlayerSpriteChanged(int18, byte46);
				SceneHelper.refreshScene();
				break;
			}
			// Purchase result: the listed bytes and two ints are consumed, then the toast is
			// hidden.
			case 72: {
				final byte byte47 = packet.dataIn().readByte();
				new StringBuffer().append("nITEM BUY= ").append(byte47);
				MathUtil.init();
				final byte[] array8 = new byte[byte47];
				final byte[] array9 = new byte[byte47];
				for (int n31 = 0; n31 < byte47; ++n31) {
					array8[n31] = packet.dataIn().readByte();
					array9[n31] = packet.dataIn().readByte();
				}
				packet.dataIn().readInt();
				packet.dataIn().readInt();
				Toast.hide();
				break;
			}
			// Map change, ignored in battle. Otherwise the map id is stored and map images and
			// entries are cleared before loading.
			case 75: {
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					break;
				}
				final byte byte48 = packet.dataIn().readByte();
				new StringBuffer().append("Map ID = ").append(byte48);
				MathUtil.init();
				SceneHelper.mapId = byte48;
				Level.mapImages.removeAllElements();
				Level.maps.removeAllElements();
				System.gc();
				TrainingScreen.mapLayer.loadMap(byte48);
				System.out.println("CLEAR MAP");
				break;
			}
			// Board details: team, board id and name, and the mode that other cases compare with
			// SceneHelper.mode.
			case 76: {
				SceneHelper.selectedTeam = packet.dataIn().readByte();
				final byte byte49 = packet.dataIn().readByte();
				final String utf18 = packet.dataIn().readUTF();
				SceneHelper.mode = packet.dataIn().readByte();
				new StringBuffer().append("boardID= ").append(byte49).append(" boardName= ").append(utf18).append("roomleve= ").append(SceneHelper.mode);
				MathUtil.init();
				ChatListMenu.setText(byte49, utf18);
				break;
			}
			// true brings a player search result list; false brings an invite with room, board and
			// name. The invite's yes button uses command 1002, which joins that board.
			case 78: {
				final boolean boolean3 = packet.dataIn().readBoolean();
				if (boolean3) {
					final byte byte50 = packet.dataIn().readByte();
					final Menu menu9 = new Menu("find player");
					for (int n32 = 0; n32 < byte50; ++n32) {
						final Entry e9 = new Entry();
						e9.name = packet.dataIn().readUTF();
						e9.id = packet.dataIn().readInt();
						e9.kind = packet.dataIn().readByte();
						packet.dataIn().readInt();
						packet.dataIn().readUnsignedByte();
						packet.dataIn().readUnsignedByte();
						for (int n33 = 0; n33 < 5; ++n33) {
							e9.grid[e9.kind][n33] = packet.dataIn().readShort();
						}
						menu9.addElement(e9);
					}
					GameCanvas.closePopup();
					SearchPanel.show();
					SearchPanel.refresh();
				} else {
					MathUtil.init();
					final String utf19 = packet.dataIn().readUTF();
					final byte byte51 = packet.dataIn().readByte();
					final byte byte52 = packet.dataIn().readByte();
					final String utf20 = packet.dataIn().readUTF();
					// The invite data travels on the yes button and reaches onCommand unchanged.
					final InviteData inviteData2 = new InviteData();
					inviteData2.roomId = byte51;
					inviteData2.boardId = byte52;
					inviteData2.boardName = utf20;
					GameCanvas.showTwoButtonPopup(utf19, new Button(Strings.getYesText(), this, 1002, inviteData2), new Button(Strings.getNoText(), this, 1001, null));
				}
				break;
			}
			case 80: {
				final byte byte53 = packet.dataIn().readByte();
				TrainingScreen.setPlayerReady(byte53);
				break;
			}
			case 83: {
				MathUtil.init();
				GameMenu.getInstance().open();
				TrainingScreen.releaseTeams();
				GameUtil.updateState();
				break;
			}
			case 86: {
				final String utf21 = packet.dataIn().readUTF();
				final String utf22 = packet.dataIn().readUTF();
				final byte byte54 = packet.dataIn().readByte();
				ServerMessageHandler.callback.onNotice(utf21, utf22, byte54);
				new StringBuffer().append("B= ").append(utf22);
				MathUtil.init();
				break;
			}
			case 87: {
				final String utf23 = packet.dataIn().readUTF();
				new StringBuffer().append("myName= ").append(utf23);
				MathUtil.init();
				MyMidlet.player.label = utf23;
				break;
			}
			// The event list is rebuilt on every packet; a kind other than 0 leaves it empty.
			case 88: {
				GameCanvas.mapPanel.gemMenu = new Menu("");
				final byte byte55 = packet.dataIn().readByte();
				if (byte55 == 0) {
					final byte byte56 = packet.dataIn().readByte();
					for (int n34 = 0; n34 < byte56; ++n34) {
						final Toast notice = new Toast();
						notice.alignX = packet.dataIn().readByte();
						notice.text = packet.dataIn().readUTF();
						notice.subText = packet.dataIn().readUTF();
						notice.lines = TextUtil.wrapper2.wrap(notice.subText, ChatListMenu.columnWidth - 10);
						notice.alignY = packet.dataIn().readByte();
						notice.boxX = packet.dataIn().readInt();
						notice.boxY = packet.dataIn().readInt();
						// boxH is boxX as a percentage of boxY, kept within 0 to 100. Example: 30
						// of 120 gives 25, and 150 of 120 is capped at 100.
						notice.boxH = notice.boxX * 100 / notice.boxY;
						if (notice.boxH > 100) {
							notice.boxH = 100;
						}
						if (notice.boxH < 0) {
							notice.boxH = 0;
						}
						notice.boxW = packet.dataIn().readInt();
						notice.alignZ = packet.dataIn().readByte();
						final Toast toast = notice;
						// alignZ is stored one higher than the value sent.
						++toast.alignZ;
						GameCanvas.mapPanel.gemMenu.addElement(notice);
					}
				}
				if (!GameCanvas.mapPanel.active2) {
					GameCanvas.mapPanel.showEventList();
					GameCanvas.mapPanel.show();
				}
				Toast.hide();
				break;
			}
			// Places a gift object as an NPC in the given slot. Kind 5 makes it rise and kind 6
			// makes it fall, with the flag true when the last byte is 0.
			case 89: {
				final Boss p7 = new Boss();
				p7.teamId = packet.dataIn().readByte();
				final byte byte57 = packet.dataIn().readByte();
				p7.weaponSlotA = packet.dataIn().readShort();
				p7.posX = packet.dataIn().readShort();
				p7.posY = packet.dataIn().readShort();
				final boolean b134 = packet.dataIn().readByte() == 0;
				new StringBuffer().append("GIFT x= ").append(p7.posX).append(" gift Y= ").append(p7.posY).append("------------------------- index= ").append(p7.teamId).append(" head= ").append(p7.weaponSlotA);
				MathUtil.init();
				final boolean b135 = MyMidlet.player.expValue != p7.expValue;
				p7.initBoss(p7.posX, p7.posY, b135, p7.direction, p7.hpMax, 1000);
				p7.isNpc = true;
				PlayerBoard.players[p7.teamId] = p7;
				if (byte57 == 5) {
					p7.startRise(b134);
				}
				if (byte57 == 6) {
					p7.startFall(b134);
				}
				break;
			}
			// Replaces the list of solid land ids.
			case 92: {
				final short short22 = packet.dataIn().readShort();
				Level.solidLandIds = new short[short22];
				for (int n35 = 0; n35 < short22; ++n35) {
					Level.solidLandIds[n35] = packet.dataIn().readShort();
					new StringBuffer().append("is Destroy tile= ").append(Level.solidLandIds[n35]);
					MathUtil.init();
				}
				break;
			}
			// Movement order. Players with bossType 0 use setMoveTarget. Others, except the local
			// player, get actionState 1 and their targets set directly.
			case 93: {
				final byte byte58 = packet.dataIn().readByte();
				final short short23 = packet.dataIn().readShort();
				final short short24 = packet.dataIn().readShort();
				if (PlayerBoard.players[byte58].bossType == 0) {
					PlayerBoard.setMoveTarget(byte58, short23, short24);
				} else if (byte58 != MyMidlet.player.teamId) {
					PlayerBoard.players[byte58].actionState = 1;
					PlayerBoard.players[byte58].targetX2 = short23;
					PlayerBoard.players[byte58].targetY2 = short24;
				}
				// The camera follows the mover; only bossType 0 moves make the handler wait in
				// battle.
				TrainingScreen.cameraController.setFocusIndex(byte58);
				if (GameCanvas.currentScene == GameCanvas.sceneFactory && PlayerBoard.players[byte58].bossType == 0) {
					GameUtil.waitLock();
				}
				break;
			}
			// Attack request for a slot; the handler waits in battle.
			case 95: {
				MathUtil.init();
				final byte byte59 = packet.dataIn().readByte();
				final byte byte60 = packet.dataIn().readByte();
				PlayerBoard.players[byte59].requestAttack(byte60);
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					GameUtil.waitLock();
				}
				break;
			}
			// Marks the second slot as firing and sets the first slot's prevState to 3.
			case 96: {
				final byte byte61 = packet.dataIn().readByte();
				final byte byte62 = packet.dataIn().readByte();
				PlayerBoard.players[byte62].firing = true;
				PlayerBoard.players[byte62].fireTimer = true;
				PlayerBoard.players[byte61].prevState = 3;
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					GameUtil.waitLock();
				}
				break;
			}
			// The total exp replaces the stored value and the level is recomputed. The gain is
			// added to the local fighter only in battle, when it is non-zero and the slot exists.
			case 97: {
				final short expAdd = packet.dataIn().readShort();
				MyMidlet.player.expAmount = packet.dataIn().readInt();
				MyMidlet.player.updateLevel();
				new StringBuffer().append("expAdd= ").append(expAdd);
				MathUtil.init();
				packet.dataIn().readByte();
				if (GameCanvas.currentScene == GameCanvas.sceneFactory && expAdd != 0 && PlayerBoard.players[TrainingScreen.playerIndex] != null) {
					PlayerBoard.players[TrainingScreen.playerIndex].addExp(expAdd);
				}
				break;
			}
			// Plays the blast effect for a slot and notifies the training screen.
			case 100: {
				final byte byte63 = packet.dataIn().readByte();
				new StringBuffer().append("Lucky ").append(byte63);
				MathUtil.init();
				PlayerBoard.players[byte63].drawBlast();
				TrainingScreen.notifyEffect();
				break;
			}
			case 101: {
				break;
			}
			case 102: {
				break;
			}
			// The full shop catalogue: a start tab, then each tab's type, name, page count and
			// items.
			case 103: {
				Toast.hide();
				MathUtil.init();
				boolean b6 = false;
				// On narrow screens, where the width is not above two columns, one extra tab with
				// a fixed two-line label is added after the server's tabs.
				if (GameCanvas.screenWidth > 2 * ChatListMenu.columnWidth) {
					b6 = true;
				}
				final byte byte64 = packet.dataIn().readByte();
				final int unsignedByte4 = packet.dataIn().readUnsignedByte();
				new StringBuffer().append("num TS= ").append(unsignedByte4);
				MathUtil.init();
				Boss.shopItems = new Item[unsignedByte4][];
				GameCanvas.mapPanel.tabNames = new String[unsignedByte4 + (b6 ? 0 : 1)][2];
				if (!b6) {
					GameCanvas.mapPanel.tabNames[unsignedByte4] = new String[] { "H\u00e0nh", "Trang" };
				}
				GameCanvas.mapPanel.maxPages = new int[unsignedByte4];
				GameCanvas.mapPanel.currentPages = new int[unsignedByte4];
				GameCanvas.mapPanel.tabTypes = new int[unsignedByte4];
				for (int n36 = 0; n36 < unsignedByte4; ++n36) {
					GameCanvas.mapPanel.tabTypes[n36] = packet.dataIn().readByte();
					final String utf24 = packet.dataIn().readUTF();
					final byte byte65 = packet.dataIn().readByte();
					GameCanvas.mapPanel.maxPages[n36] = byte65;
					new StringBuffer().append("max page= ").append(byte65);
					MathUtil.init();
					GameCanvas.mapPanel.currentPages[n36] = 0;
					new StringBuffer().append("tName= ").append(utf24);
					MathUtil.init();
					// A tab name is split on newline: two parts replace the row, and one part
					// fills the first half with an empty second.
					final String[] splitString = MathUtil.splitString(utf24, "\n", 0);
					if (splitString.length == 2) {
						GameCanvas.mapPanel.tabNames[n36] = splitString;
					}
					if (splitString.length == 1) {
						GameCanvas.mapPanel.tabNames[n36][0] = splitString[0];
						GameCanvas.mapPanel.tabNames[n36][1] = "";
					}
					final int unsignedByte5 = packet.dataIn().readUnsignedByte();
					new StringBuffer().append("so luong item= ").append(unsignedByte5);
					MathUtil.init();
					Boss.shopItems[n36] = new Item[unsignedByte5];
					for (int n37 = 0; n37 < unsignedByte5; ++n37) {
						final short short25 = packet.dataIn().readShort();
						new StringBuffer().append("shop template id= ").append(short25);
						MathUtil.init();
						if (short25 != -1) {
							Boss.shopItems[n36][n37] = new Item();
							Boss.shopItems[n36][n37].template = ItemTemplates.findTemplate(new StringBuffer().append(short25).toString());
							Boss.shopItems[n36][n37].coins = packet.dataIn().readInt();
							Boss.shopItems[n36][n37].gems = packet.dataIn().readInt();
							Boss.shopItems[n36][n37].coinsText = EffectData.formatMillis((long) Boss.shopItems[n36][n37].coins);
							Boss.shopItems[n36][n37].gemsText = EffectData.formatMillis((long) Boss.shopItems[n36][n37].gems);
						}
						// The option count is read for every slot, even one whose template id is
						// -1.
						final byte byte66 = packet.dataIn().readByte();
						new StringBuffer().append("option size= ").append(byte66);
						MathUtil.init();
						if (byte66 != 0) {
							Boss.shopItems[n36][n37].options = new ItemOption[byte66];
							for (int n38 = 0; n38 < Boss.shopItems[n36][n37].options.length; ++n38) {
								final byte type2 = packet.dataIn().readByte();
								final int intValue2 = packet.dataIn().readUnsignedShort();
								if (type2 != -1) {
									Boss.shopItems[n36][n37].options[n38] = new ItemOption(type2, intValue2);
									Boss.shopItems[n36][n37].subItems = ChatListMenu.getZero();
								}
							}
						}
					}
				}
				// Wide screens open a side panel with a single empty label instead of the extra
				// tab.
				if (b6) {
					GameCanvas.subPanel = new ChatListMenu();
					GameCanvas.subPanel.allItemNames[7] = new String[][] { { "" } };
					GameCanvas.subPanel.openSidePanel();
					GameCanvas.subPanel.show();
				}
				// Entries 0 and 1 of allItemNames share the same tabNames array.
				GameCanvas.mapPanel.allItemNames[0] = GameCanvas.mapPanel.allItemNames[1] = GameCanvas.mapPanel.tabNames;
				GameCanvas.mapPanel.selectTab(byte64);
				GameCanvas.mapPanel.show();
				break;
			}
			case 104: {
				break;
			}
			// Coin and gem totals replace the local player's values, with display text updated,
			// followed by the two rank bytes.
			case 105: {
				final int int20 = packet.dataIn().readInt();
				final int int21 = packet.dataIn().readInt();
				new StringBuffer().append("xu= ").append(int20).append(" luong= ").append(int21);
				MathUtil.init();
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					TrainingScreen.noop();
				}
				MyMidlet.player.coins = int20;
				MyMidlet.player.gems = int21;
				MyMidlet.player.coinsText = EffectData.formatMillis((long) int20);
				MyMidlet.player.gemsText = EffectData.formatMillis((long) int21);
				Boss.rankA = packet.dataIn().readByte();
				Boss.rankB = packet.dataIn().readByte();
				break;
			}
			case 106: {
				final byte byte67 = packet.dataIn().readByte();
				final byte byte68 = packet.dataIn().readByte();
				TrainingScreen.setPlayerFlag(byte68, byte67);
				break;
			}
			case 107: {
				final byte byte69 = packet.dataIn().readByte();
				final byte byte70 = packet.dataIn().readByte();
				TrainingScreen.setPlayerGhost(byte70, byte69);
				break;
			}
			case 108: {
				final byte byte71 = packet.dataIn().readByte();
				TrainingScreen.setPlayerShield(byte71);
				break;
			}
			// Bomb events, chosen by the first byte; the second byte is the bomb id.
			case 109: {
				MathUtil.init();
				final byte byte72 = packet.dataIn().readByte();
				final byte byte73 = packet.dataIn().readByte();
				if (byte72 == 0) {
					final int int22 = packet.dataIn().readInt();
					final int int23 = packet.dataIn().readInt();
					final byte byte74 = packet.dataIn().readByte();
					new StringBuffer().append("bomb x= ").append(int22).append(" bomb y= ").append(int23);
					MathUtil.init();
					final Bomb bomb = new Bomb(byte73, int22, int23, byte74);
					TrainingScreen.addBomb(bomb);
				}
				// Explosion: result 0 removes the bomb and 1 detonates it. The camera then moves
				// to that bomb's position if it is still listed, else to (0, 0), and the handler
				// waits.
				if (byte72 == 1) {
					new StringBuffer().append("BOM EXPLORE id=").append(byte73);
					MathUtil.init();
					final byte byte75 = packet.dataIn().readByte();
					if (byte75 == 0) {
						TrainingScreen.removeBomb((int) byte73);
					}
					if (byte75 == 1) {
						GameCanvas.sceneFactory.detonateBomb((int) byte73);
					}
					int int24 = 0;
					int int25 = 0;
					for (int n39 = 0; n39 < TrainingScreen.botList.size(); ++n39) {
						final Bomb bomb2 = (Bomb) TrainingScreen.botList.elementAt(n39);
						if (bomb2.id == byte73) {
							int24 = bomb2.x;
							int25 = bomb2.y;
							break;
						}
					}
					TrainingScreen.cameraController.focusPoint(int24, int25);
					GameUtil.waitLock();
				}
				// Action 2 sets the percent value of the matching bomb.
				if (byte72 == 2) {
					final byte byte76 = packet.dataIn().readByte();
					for (int n40 = 0; n40 < TrainingScreen.botList.size(); ++n40) {
						final Bomb bomb3 = (Bomb) TrainingScreen.botList.elementAt(n40);
						if (bomb3.id == byte73) {
							bomb3.percent = byte76;
							new StringBuffer().append("perCent= ").append(byte76);
							MathUtil.init();
							break;
						}
					}
				}
				if (byte72 == 3) {
					for (int n41 = 0; n41 < TrainingScreen.botList.size(); ++n41) {
						final Bomb bomb4 = (Bomb) TrainingScreen.botList.elementAt(n41);
						if (bomb4.id == byte73) {
							TrainingScreen.botList.removeElementAt(n41);
							break;
						}
					}
				}
				// Action 4 reads the state byte only when a bomb with that id exists.
				if (byte72 == 4) {
					for (int n42 = 0; n42 < TrainingScreen.botList.size(); ++n42) {
						final Bomb bomb5 = (Bomb) TrainingScreen.botList.elementAt(n42);
						if (bomb5.id == byte73) {
							bomb5.state = packet.dataIn().readByte();
							break;
						}
					}
				}
				break;
			}
			case 110: {
				break;
			}
			// Rage level for a filled slot.
			case 113: {
				final byte byte77 = packet.dataIn().readByte();
				final byte byte78 = packet.dataIn().readByte();
				new StringBuffer().append("angry= ").append(byte78);
				MathUtil.init();
				if (PlayerBoard.players[byte77] != null) {
					PlayerBoard.players[byte77].setRageLevel(byte78);
				}
				break;
			}
			case 115: {
				break;
			}
			case 119: {
				break;
			}
			// Keeps only the second text as GameUtil.notice.
			case 121: {
				packet.dataIn().readUTF();
				GameUtil.notice = packet.dataIn().readUTF();
				break;
			}
			// Sets the idle seconds and restarts both timers from the same clock reading.
			case 122: {
				final short short26 = packet.dataIn().readShort();
				new StringBuffer().append("second login = ").append(short26);
				MathUtil.init();
				LoginScreen.idleSeconds = short26;
				LoginScreen.nowMillis = (LoginScreen.lastTickMillis = System.currentTimeMillis());
				GameCanvas.closePopup();
				break;
			}
			// Chat from a player, with the sender name followed by a fixed suffix.
			case 123: {
				MathUtil.init();
				final ChatMessage chatMessage2 = new ChatMessage();
				chatMessage2.sender = new StringBuffer().append(packet.dataIn().readUTF()).append(" ").append(Strings.getPlayerSuffix()).toString();
				chatMessage2.message = packet.dataIn().readUTF();
				ServerMessageHandler.callback.onChatMessage(chatMessage2);
				break;
			}
			// Sets a target and faces toward it using both players' x positions; both slots must
			// be filled.
			case 124: {
				final byte byte79 = packet.dataIn().readByte();
				final byte byte80 = packet.dataIn().readByte();
				PlayerBoard.players[byte79].setTargetIndex((int) byte80);
				PlayerBoard.players[byte79].faceToward(PlayerBoard.players[byte80].posX, PlayerBoard.players[byte79].posX);
				if (GameCanvas.currentScene == GameCanvas.sceneFactory) {
					GameUtil.waitLock();
				}
				break;
			}
			case 125: {
				packet.dataIn().readByte();
				break;
			}
			// When icons are skipped the payload is left unread.
			case 126: {
				if (SceneHelper.skipIcons) {
					break;
				}
				final short shortValue2 = packet.dataIn().readShort();
				final short short27 = packet.dataIn().readShort();
				new StringBuffer().append("Get material Icon ").append(shortValue2).append(" lent= ").append(short27);
				MathUtil.init();
				final byte[] array10 = new byte[short27];
				packet.dataIn().read(array10, 0, short27);
				final Image image = Image.createImage(array10, 0, short27);
				TrainingScreen.mapLayer.setIcon(shortValue2, image);
				break;
			}
			default: {
				break;
			}
			}
		} catch (Exception ex5) {
			ex5.printStackTrace();
		}
	}

	/**
	 * Decodes image bytes, returning null instead of throwing on bad data.
	 */
	private static Image createImageSafe(final byte[] bytes) {
		try {
			return Image.createImage(bytes, 0, bytes.length);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Installs the event receiver used by many packet types.
	 */
	public static void setCallback(final SessionHandler callback) {
		ServerMessageHandler.callback = callback;
	}

	/**
	 * Button commands from popups built in handleMessage. 1000 sends a prompt's data, 1001 closes
	 * the popup, 1002 joins an invite board, 1003 accepts a friend invite, 1004 answers a server
	 * menu, 1005 clears the scroll panel, 1006 submits a room password, and 1007 cancels it.
	 */
	public final void onCommand(final int n, final Object o) {
		if (n == 1000) {
			final SmsData smsData = (SmsData) o;
			RequestStarter.startRequest(smsData.data, new StringBuffer().append("sms://").append(smsData.to).toString(), new Button("", MyMidlet.handler, 1000, null), new Button("", MyMidlet.handler, 1001, null));
		}
		if (n == 1001) {
			GameCanvas.closePopup();
		}
		if (n == 1002) {
			final InviteData inviteData = (InviteData) o;
			SceneHelper.selectedTeam = inviteData.roomId;
			ChatListMenu.setText(inviteData.boardId, inviteData.boardName);
			ServerRequests.getInstance().sendTargetText(inviteData.roomId, inviteData.boardId, "");
		}
		// The id was stored as text on the button, so it is parsed back before being written into
		// a -25 reply with a leading byte of 1.
		if (n == 1003) {
			final int int1 = Integer.parseInt((String) o);
			final ServerRequests requests = ServerRequests.getInstance();
			MathUtil.init();
			final Packet packet = new Packet((byte) -25);
			try {
				packet.dataOut().writeByte(1);
				packet.dataOut().writeInt(int1);
			} catch (IOException ex) {
			}
			requests.connection.send(packet);
			packet.cleanup();
		}
		// The chosen option's index travels as Item.slot and is sent back as one byte in a -47
		// packet.
		if (n == 1004) {
			final ServerRequests requests = ServerRequests.getInstance();
			final byte slot = (byte) ((Item) o).slot;
			MathUtil.init();
			final Packet packet = new Packet((byte) -47);
			try {
				packet.dataOut().writeByte(slot);
			} catch (IOException ex) {
			}
			requests.connection.send(packet);
			Toast.show();
			packet.cleanup();
			ScrollPanel.current = null;
		}
		if (n == 1005) {
			ScrollPanel.current = null;
		}
		// The entered password is trimmed before being sent with sub-code 3 in a -28 packet.
		if (n == 1006) {
			final ServerRequests requests = ServerRequests.getInstance();
			final String password = GameCanvas.shopManager.dialog.getText().trim();
			final Packet packet = new Packet((byte) -28);
			try {
				packet.dataOut().writeByte(3);
				packet.dataOut().writeUTF(password);
			} catch (IOException ex) {
			}
			requests.connection.send(packet);
			Toast.show();
			packet.cleanup();
			GameCanvas.closePopup();
			GameCanvas.showOkPopup(Strings.getOkText());
		}
		if (n == 1007) {
			Toast.hide();
			GameCanvas.closePopup();
		}
	}

	/**
	 * Drops the callback, the instance and the lock object and clears pendingWork; cinitclone
	 * restores the flag and the lock object.
	 */
	public static void clears() {
		callback = null;
		instance = null;
		pendingWork = false;
		noARound = null;
	}
}
