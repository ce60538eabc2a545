package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: the game's content as the server sends it in its data messages,
   built in code: item options and templates (-32), body parts, image table and level table (-31),
   maps (-38), and the sizes of the images the client asks for (-41 sprites, 126 map pieces).
   Each data set's version is derived from its bytes, so a client with an outdated copy asks again.
   Other areas (shop, battle ...) read the templates and maps from here. */
public final class Catalog {
    public static final int BODY_SLOTS = 6;
    /**
     * Body templates use their slot number 0..5 as their type. These three types lie outside that
     * range.
     */
    public static final int TYPE_GEM = 12;
    public static final int TYPE_CONSUMABLE = 10;
    /* clan shop items (ClanHandler): {name, option id, option value, price xu, price luong}; each lasts CLAN_ITEM_DAYS */
    public static final int TYPE_CLAN = 13;
    public static final int CLAN_ITEM_DAYS = 7;
    /**
     * The option id indexes OPTIONS.
     */
    public static final Object[][] CLAN_ITEMS = {
        { "B\u00f9a kinh nghi\u1ec7m", 10, 10, 20000, 20 }, { "B\u00f9a xu", 11, 10, 20000, 20 }, { "B\u00f9a m\u00e1u", 0, 100, 15000, 15 },
        { "B\u00f9a t\u1ea5n c\u00f4ng", 1, 20, 0, 30 }, { "B\u00f9a ph\u00f2ng th\u1ee7", 2, 20, 0, 30 },
    };

    /* sprite ids: part cells are partId * FRAMES + cell (a part has at most 10 cells); then level icons, map previews, item icons */
    public static final int FRAMES = 10;
    /**
     * Sprite ids do not overlap: part cells take 0..599, level icons 800..818, map previews
     * 900..905 and item icons 1000..1039.
     */
    public static final int PART_COUNT = 60;
    public static final int GHOST_HEAD_PART = 59;
    public static final int LEVEL_ICON_BASE = 800;
    public static final int MAP_PREVIEW_BASE = 900;
    public static final int ITEM_ICON_BASE = 1000;
    /* big images (-60): BIG_IMAGES transparent squares of BIG_IMAGE_SIZE */
    public static final int BIG_IMAGES = 5;
    public static final int BIG_IMAGE_SIZE = 256;
    public static final int BIG_VERSION = 1;

    /* item option labels, index = option id; "#" stands for the value (ItemSlot2.formatValue) */
    public static final String[] OPTIONS = {
        "M\u00e1u +#", "T\u1ea5n c\u00f4ng +#", "Ph\u00f2ng th\u1ee7 +#", "May m\u1eafn +#", "\u0110\u1ed3ng \u0111\u1ed9i +#",
        "Th\u1ec3 l\u1ef1c +#", "Ch\u00ed m\u1ea1ng +#%", "N\u00e9 tr\u00e1nh +#%", "H\u00fat m\u00e1u +#%", "Xuy\u00ean gi\u00e1p +#%",
        "Kinh nghi\u1ec7m +#%", "Xu +#%", "T\u1ed1c \u0111\u1ed9 +#", "Gi\u1ea3m s\u00e1t th\u01b0\u01a1ng +#%", "Gi\u1ea3m s\u1ee9c gi\u00f3 #%",
        "H\u1ed3i m\u00e1u +#", "\u00d4 kh\u1ea3m ng\u1ecdc", "H\u1ea1n d\u00f9ng # ng\u00e0y", "N\u00e2ng c\u1ea5p +#", "\u0110i\u1ec3m ti\u1ec1m n\u0103ng +#",
    };

    /* body slots (the order of -34): name */
    private static final String[] SLOT_NAMES = { "M\u0169", "Gi\u00e0y", "\u00c1o gi\u00e1p", "K\u00ednh", "Ph\u1ee5 ki\u1ec7n", "S\u00fang" };

    /* part kinds, as the client draws them: Boss draws a part of kind k with column k of its frameTable,
       and GameCanvas.loadLevelTable reads each part's kind as the SlotTable type, which gives the cells */
    public static final int KIND_HEAD = 0, KIND_LEG = 1, KIND_BODY = 2, KIND_WEAPON = 3, KIND_HAT = 4, KIND_ACCESSORY = 5;
    /**
     * No kind has more cells than FRAMES (10), so one part's cells never take the ids of the next
     * part.
     */
    private static final int[] KIND_CELLS = { 4, 10, 10, 7, 2, 1 };
    /* part frame size (w, h) by kind */
    private static final int[][] KIND_SIZES = { { 20, 20 }, { 16, 12 }, { 18, 16 }, { 30, 12 }, { 24, 14 }, { 14, 14 } };
    /* the part kind worn in each body slot (0 head, 1 leg, 2 body, 3 hat, 4 accessory, 5 weapon) */
    private static final int[] SLOT_KIND = { KIND_HEAD, KIND_LEG, KIND_BODY, KIND_HAT, KIND_ACCESSORY, KIND_WEAPON };

    /* the looks the client offers when a character is made (LoadoutScreen.optionValues), by body slot, in its
       order: hair for the head; outfit i sets body, leg, hat and accessory together; three weapons. These part
       numbers are fixed in the client, so they fix the kind of those parts; the other parts are weapons
       (Boss's default weapon is part 5), and part GHOST_HEAD_PART is a head (Boss draws it with column 0). */
    public static final int[][] LOOKS = {
        { 0, 6, 11, 16, 21 }, { 7, 1, 18, 23, 13 }, { 8, 2, 17, 22, 12 }, { 9, 3, 19, 24, 14 }, { 10, 4, 20, 25, 15 }, { 57, 27, 54 },
    };
    private static final String[][] LOOK_NAMES = {
        { "T\u00f3c xanh", "T\u00f3c \u0111en", "T\u00f3c cam", "T\u00f3c l\u00e1 c\u00e2y", "T\u00f3c xanh d\u1ea1" },
        { "SWAT", "SAS", "SEAL", "DELTA", "CYBER" }, { "SWAT", "SAS", "SEAL", "DELTA", "CYBER" }, { "SWAT", "SAS", "SEAL", "DELTA", "CYBER" },
        { "SWAT", "SAS", "SEAL", "DELTA", "CYBER" }, { "AT", "K98", "MG42" },
    };
    private static final String[] GEMS = { "Ng\u1ecdc \u0111\u1ecf", "Ng\u1ecdc xanh", "Ng\u1ecdc v\u00e0ng", "Ng\u1ecdc t\u00edm", "Ng\u1ecdc tr\u1eafng" };

    private static final String[] LEVEL_NAMES = {
        "T\u00e2n binh", "Binh nh\u00ec", "Binh nh\u1ea5t", "H\u1ea1 s\u0129", "Trung s\u0129", "Th\u01b0\u1ee3ng s\u0129", "Thi\u1ebfu \u00fay", "Trung \u00fay",
        "Th\u01b0\u1ee3ng \u00fay", "\u0110\u1ea1i \u00fay", "Thi\u1ebfu t\u00e1", "Trung t\u00e1", "Th\u01b0\u1ee3ng t\u00e1", "\u0110\u1ea1i t\u00e1", "Thi\u1ebfu t\u01b0\u1edbng", "Trung t\u01b0\u1edbng",
        "Th\u01b0\u1ee3ng t\u01b0\u1edbng", "\u0110\u1ea1i t\u01b0\u1edbng", "Nguy\u00ean so\u00e1i",
    };

    /* maps: name, background id (one the client draws: Background.render has the ids of /bg/b<id><layer>.png);
       maps whose name starts with "Boss" are the boss maps */
    private static final Object[][] MAPS = {
        { "R\u1eebng xanh", 0 }, { "Sa m\u1ea1c", 1 }, { "N\u00fai tuy\u1ebft", 2 }, { "Th\u00e0nh ph\u1ed1", 6 }, { "\u0110\u1ea3o hoang", 7 },
        { "Boss 1", 8 },
    };
    public static final int MAP_WIDTH = 1440;
    public static final int MAP_HEIGHT = 720;
    public static final int LAND_WIDTH = 160;
    public static final int LAND_KINDS = 30;

    /* an item template as -32 sends it (its icon is sprite ITEM_ICON_BASE + id) */
    public static final class Template {
        public final int id;
        public final int type;
        public final String name;
        public final String description;
        public final int requiredLevel;
        public final int partId;

        Template(int id, int type, String name, String description, int requiredLevel, int partId) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.description = description;
            this.requiredLevel = requiredLevel;
            this.partId = partId;
        }
    }

    /**
     * A template's id is its index in this list, since add uses the list size. template() relies
     * on that.
     */
    public static final List<Template> TEMPLATES = new ArrayList<Template>();

    static {
        // The order of these adds fixes every id: body templates 0..27, gems 28..32, the HP potion
        // 33, clan items 34..38 and the book 39. Reordering changes the ids items carry and
        // changes itemVersion.
        for (int slot = 0; slot < BODY_SLOTS; slot++) {
            for (int i = 0; i < LOOKS[slot].length; i++) {
                // A head look is named by the hair alone. Other slots put the slot name before the
                // look name.
                String name = slot == 0 ? LOOK_NAMES[slot][i] : SLOT_NAMES[slot] + " " + LOOK_NAMES[slot][i];
                add(slot, name, name + ".", 0, LOOKS[slot][i]);
            }
        }
        for (int i = 0; i < GEMS.length; i++) {
            // Gem i names option i, which covers the first five options.
            add(TYPE_GEM, GEMS[i], "Kh\u1ea3m v\u00e0o trang b\u1ecb \u0111\u1ec3 t\u0103ng " + OPTIONS[i].replace(" +#", "").toLowerCase() + ".", 0, -1);
        }
        add(TYPE_CONSUMABLE, "B\u00ecnh m\u00e1u", "H\u1ed3i m\u00e1u trong tr\u1eadn.", 0, -1);
        for (int i = 0; i < CLAN_ITEMS.length; i++) {
            add(TYPE_CLAN, (String) CLAN_ITEMS[i][0], "H\u1ed7 tr\u1ee3 c\u1ea3 bang h\u1ed9i trong " + CLAN_ITEM_DAYS + " ng\u00e0y.", 0, -1);
        }
        // used from the inventory (26): its option 19 gives potential points (InventoryHandler)
        add(TYPE_CONSUMABLE, "S\u00e1ch ti\u1ec1m n\u0103ng", "D\u00f9ng \u0111\u1ec3 nh\u1eadn \u0111i\u1ec3m ti\u1ec1m n\u0103ng.", 0, -1);
    }

    private static void add(int type, String name, String description, int requiredLevel, int partId) {
        TEMPLATES.add(new Template(TEMPLATES.size(), type, name, description, requiredLevel, partId));
    }

    private Catalog() {
    }

    /**
     * Gives null for any id outside the list, negative ones included.
     */
    public static Template template(int id) {
        return id >= 0 && id < TEMPLATES.size() ? TEMPLATES.get(id) : null;
    }

    /* the template of body slot `slot` that wears part `partId`, or -1 */
    public static int templateOfPart(int slot, int partId) {
        // Only body templates can match, since their type equals their slot. A part not offered
        // for that slot gives -1.
        for (Template t : TEMPLATES) {
            if (t.type == slot && t.partId == partId) {
                return t.id;
            }
        }
        return -1;
    }

    /* the kind of part `part` (see LOOKS) */
    public static int partKind(int part) {
        // Checked first because the ghost head is in no LOOKS row and would otherwise count as a
        // weapon.
        if (part == GHOST_HEAD_PART) {
            return KIND_HEAD;
        }
        for (int slot = 0; slot < LOOKS.length; slot++) {
            for (int i = 0; i < LOOKS[slot].length; i++) {
                if (LOOKS[slot][i] == part) {
                    return SLOT_KIND[slot];
                }
            }
        }
        return KIND_WEAPON;
    }

    /* the templates of one type, in id order (the shops list them so) */
    public static List<Template> templatesOfType(int type) {
        List<Template> list = new ArrayList<Template>();
        for (Template t : TEMPLATES) {
            if (t.type == type) {
                list.add(t);
            }
        }
        return list;
    }

    public static int firstTemplateOfType(int type) {
        List<Template> list = templatesOfType(type);
        // Gives -1 when no template has this type, as for type 6.
        return list.isEmpty() ? -1 : list.get(0).id;
    }

    /* --- levels --- */

    public static int expOfLevel(int level) {
        // Level 1 needs 100 exp, level 2 needs 300, and level 18, the last, needs 17100.
        return 50 * level * (level + 1);
    }

    public static int levelOf(int exp) {
        // Finds the highest level whose threshold exp reaches, in 0..18. Negative exp gives 0, and
        // exp past 17100 stays at 18.
        int level = 0;
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            if (exp >= expOfLevel(i)) {
                level = i;
            }
        }
        return level;
    }

    /* --- images --- */

    /* the logical size {w, h} of sprite `id` as the client draws it */
    public static int[] spriteSize(int id) {
        // Sprite 52 is cell 2 of part 5, which is in no LOOKS row, so it is a weapon of 30 x 12.
        // The KIND_SIZES row itself is returned, so callers must not change it.
        if (id >= 0 && id < PART_COUNT * FRAMES) {
            return KIND_SIZES[partKind(id / FRAMES)];
        }
        if (id >= MAP_PREVIEW_BASE && id < MAP_PREVIEW_BASE + MAPS.length) {
            return new int[] { 96, 46 };
        }
        return new int[] { 16, 16 };
    }

    /* the colour of sprite `id`: a character part's cells get a colour of their own for each part, so the looks
       differ on screen; map previews are Images.PREVIEW, other sprites Images.SPRITE */
    public static int spriteColour(int id) {
        if (id >= MAP_PREVIEW_BASE && id < MAP_PREVIEW_BASE + MAPS.length) {
            return Images.PREVIEW;
        }
        if (id < 0 || id >= PART_COUNT * FRAMES) {
            return Images.SPRITE;
        }
        int part = id / FRAMES;
        // The hue is (part * 37 % 60) / 60. Since 37 and 60 share no factor, the 60 parts get 60
        // different hues; part 1 gets 37/60.
        return java.awt.Color.HSBtoRGB((part * 37 % 60) / 60f, 0.7f, 0.9f);
    }

    /* the land kinds bullets do not break (every tenth kind): 92 lists them, Terrain cuts no hole in them */
    public static boolean isSolidLand(int landId) {
        // Kinds 10, 20 and 30 are solid, and kind 0 is not.
        return landId > 0 && landId % 10 == 0;
    }

    /* the size {w, h} of map piece `landId` */
    public static int[] landSize(int landId) {
        // The height is 96, 120 or 144 by landId % 3; for example, land 10 is 120 high.
        return new int[] { LAND_WIDTH, 96 + (landId % 3) * 24 };
    }

    /* --- data blocks --- */

    /* -31 image table: [short n]{[ubyte big image][short x][short y][short w][short h]}; no sprite is cut
       from the big images, so the client loads or asks for (-41) each sprite by itself */
    public static byte[] imageTable() throws IOException {
        Payload p = new Payload();
        // An empty table with n = 0.
        p.writeShort(0);
        return p.bytes();
    }

    /* -31 parts: [short n]{[byte kind]{[short spriteId][byte dx][byte dy]} x the kind's cells (4,10,10,7,2,1)} */
    public static byte[] partTable() throws IOException {
        Payload p = new Payload();
        p.writeShort(PART_COUNT);
        for (int part = 0; part < PART_COUNT; part++) {
            int kind = partKind(part);
            p.writeByte(kind);
            for (int f = 0; f < KIND_CELLS[kind]; f++) {
                // Cell f of part p is sprite p * FRAMES + f, drawn with no offset.
                p.writeShort(part * FRAMES + f);
                p.writeByte(0);
                p.writeByte(0);
            }
        }
        return p.bytes();
    }

    /* -31 levels: [byte n]{[UTF name][int exp][short iconId]} */
    public static byte[] levelTable() throws IOException {
        Payload p = new Payload();
        // 19 levels, with icons 800..818.
        p.writeByte(LEVEL_NAMES.length);
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            p.writeUTF(LEVEL_NAMES[i]);
            p.writeInt(expOfLevel(i));
            p.writeShort(LEVEL_ICON_BASE + i);
        }
        return p.bytes();
    }

    /* -32 after the version byte: [byte n]{[UTF option label][byte 0]} [short n]{[byte type][byte gender 0]
       [UTF name][UTF description][byte required level][byte power 0][short iconId][short partId]} */
    public static byte[] itemData() throws IOException {
        Payload p = new Payload();
        p.writeByte(OPTIONS.length);
        for (int i = 0; i < OPTIONS.length; i++) {
            p.writeUTF(OPTIONS[i]);
            p.writeByte(0);
        }
        p.writeShort(TEMPLATES.size());
        for (Template t : TEMPLATES) {
            p.writeByte(t.type);
            p.writeByte(0);
            p.writeUTF(t.name);
            p.writeUTF(t.description);
            p.writeByte(t.requiredLevel);
            p.writeByte(0);
            p.writeShort(ITEM_ICON_BASE + t.id);
            // -1 for templates with no part: gems, potion, clan items and the book.
            p.writeShort(t.partId);
        }
        return p.bytes();
    }

    public static int mapCount() {
        return MAPS.length;
    }

    public static String mapName(int mapId) {
        // mapId must be 0..mapCount() - 1.
        return (String) MAPS[mapId][0];
    }

    /* one map's terrain as MapManager.loadMap reads it: [short width][short height][ubyte n]
       {[ubyte landId][short x][short y]} */
    public static byte[] mapData(int mapId) throws IOException {
        Payload p = new Payload();
        p.writeShort(MAP_WIDTH);
        p.writeShort(MAP_HEIGHT);
        // 1440 / 160 gives 9 pieces side by side across the width.
        int pieces = MAP_WIDTH / LAND_WIDTH;
        p.writeByte(pieces);
        for (int i = 0; i < pieces; i++) {
            // Land kinds run 1..30 and are never 0. Map 0 gets kinds 1..9, and map 1 gets kinds
            // 6..14.
            p.writeByte(1 + (mapId * 5 + i) % LAND_KINDS);
            p.writeShort(i * LAND_WIDTH);
            // y = 480 + k * 24 with k in 0..4, so tops lie between 480 and 576. Map 0, piece 0 has
            // k = 0 and y = 480.
            p.writeShort(MAP_HEIGHT - 240 + ((i * 37 + mapId * 53) % 5) * 24);
        }
        return p.bytes();
    }

    /* -38 block: [ubyte n]{[byte mapId][short length][map data][UTF name][short preview sprite][byte bgId]} */
    public static byte[] mapTable() throws IOException {
        Payload p = new Payload();
        p.writeByte(MAPS.length);
        for (int id = 0; id < MAPS.length; id++) {
            // Each map's data is preceded by its byte length.
            byte[] data = mapData(id);
            p.writeByte(id);
            p.writeShort(data.length);
            p.write(data);
            p.writeUTF(mapName(id));
            p.writeShort(MAP_PREVIEW_BASE + id);
            p.writeByte(((Integer) MAPS[id][1]).intValue());
        }
        return p.bytes();
    }

    /* --- versions: derived from the data, 1..120 --- */

    public static int dataVersion() throws IOException {
        // One version covers all three -31 blocks, hashed in this order.
        return version(imageTable(), partTable(), levelTable());
    }

    public static int itemVersion() throws IOException {
        return version(itemData());
    }

    public static int mapVersion() throws IOException {
        return version(mapTable());
    }

    private static int version(byte[]... blocks) {
        int h = 17;
        for (byte[] b : blocks) {
            for (int i = 0; i < b.length; i++) {
                // Overflow wraps, and bytes count as signed, -128..127.
                h = h * 31 + b[i];
            }
        }
        // The mask clears the sign bit, so the result is 1..120. With only 120 values, different
        // contents can share a version.
        return 1 + (h & 0x7fffffff) % 120;
    }
}
