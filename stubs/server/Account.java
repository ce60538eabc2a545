package server;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: one player account, kept in memory by World. */
public final class Account {
    public final int id;
    public final String username;
    /**
     * Kept lower-case, since the client lower-cases the password when it logs in.
     */
    public String password;
    /* an account made by "play as guest": it logs in without a password */
    public final boolean guest;
    /* the character's name; null until the character is created */
    public String name;
    public int xu;
    public int luong;
    public int exp;
    public int cup;
    /* matches won and lost, shown on the menu's profile panel (-59 with 0) */
    public int wins;
    public int losses;
    public boolean trainingDone;
    /* equipped items by body slot: 0 head, 1 leg, 2 body, 3 hat, 4 accessory, 5 weapon; the client shows 7 body
       rows (GameMenu.showEquipMenu reads playerBody[0..6]), so -34 sends a 7th slot, which no item fits */
    public final Item[] body = new Item[Catalog.BODY_SLOTS + 1];
    /* items in the bag: the inventory (hanh trang, -35, at most 20) */
    public final List<Item> bag = new ArrayList<Item>();
    /* the chest (ruong do, -36) and the backpack (ba lo, -42: items of `bag` taken into battle) (InventoryHandler) */
    public final List<Item> chest = new ArrayList<Item>();
    public final List<Item> backpack = new ArrayList<Item>();
    /* potential points not spent yet; base stats: HP, defence, attack, luck, team, speed (InventoryHandler, -46) */
    public int points;
    public final int[] stats = { 100, 10, 10, 10, 10, 10 };
    /* the list of timed items (-12) is pushed at the next login (ShopHandler) */
    public boolean offersPending;
    /* ids of the accounts on the friend list (SocialHandler) */
    public final List<Integer> friends = new ArrayList<Integer>();
    /* private messages that came while offline, {sender name, text}, given at the next login (SocialHandler) */
    public final List<String[]> mail = new ArrayList<String[]>();

    /* achievements (RankHandler): the tier each has reached and been paid for, and the rewards claimed in all */
    public final int[] achievementTiers = new int[RankHandler.ACHIEVEMENTS.length];
    public int rewardsClaimed;

    public Account(int id, String username, String password, boolean guest) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.guest = guest;
    }

    /**
     * Below 100 exp this is 0, and from 100 exp it is 1.
     */
    public int level() {
        return Catalog.levelOf(exp);
    }

    /* the part the character wears in body slot `slot` (0 head, 1 leg, 2 body, 3 hat, 4 accessory, 5 weapon),
       -1 where nothing is worn */
    public int part(int slot) {
        // An empty slot and an item whose template id is out of range both count as nothing worn.
        Catalog.Template t = body[slot] == null ? null : Catalog.template(body[slot].templateId);
        return t == null ? -1 : t.partId;
    }

    /* the same, with the slot's first look where nothing is worn: a character seated at a board or in a match is
       drawn whole and shoots with a weapon */
    public int partOrFirstLook(int slot) {
        // slot must be 0..5, since LOOKS has one row per body slot and none for the 7th entry of
        // body.
        int part = part(slot);
        return part >= 0 ? part : Catalog.LOOKS[slot][0];
    }

    /* partOrFirstLook of every body slot, in slot order */
    public int[] partsOrFirstLooks() {
        // Covers only the six real slots and leaves out the 7th entry of body.
        int[] parts = new int[Catalog.BODY_SLOTS];
        for (int slot = 0; slot < parts.length; slot++) {
            parts[slot] = partOrFirstLook(slot);
        }
        return parts;
    }

    /* gives the character the first item of each body slot */
    public void equipStarterItems() {
        // Runs over all 7 entries of body. No template has type 6, so the 7th stays empty. Items
        // already worn are kept.
        for (int slot = 0; slot < body.length; slot++) {
            int template = Catalog.firstTemplateOfType(slot);
            if (template >= 0 && body[slot] == null) {
                body[slot] = new Item(template);
            }
        }
    }
}
