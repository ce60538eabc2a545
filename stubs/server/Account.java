package server;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the game's server: one player account, kept in memory by World. */
public final class Account {
    public final int id;
    public final String username;
    public String password;
    /* an account made by "play as guest": it logs in without a password */
    public final boolean guest;
    /* the character's name; null until the character is created */
    public String name;
    public int xu;
    public int luong;
    public int exp;
    public int cup;
    public boolean trainingDone;
    /* equipped items by body slot: 0 head, 1 leg, 2 body, 3 hat, 4 accessory, 5 weapon */
    public final Item[] body = new Item[Catalog.BODY_SLOTS];
    /* items in the bag */
    public final List<Item> bag = new ArrayList<Item>();

    public Account(int id, String username, String password, boolean guest) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.guest = guest;
    }

    public int level() {
        return Catalog.levelOf(exp);
    }

    /* gives the character the first item of each body slot */
    public void equipStarterItems() {
        for (int slot = 0; slot < body.length; slot++) {
            int template = Catalog.firstTemplateOfType(slot);
            if (template >= 0 && body[slot] == null) {
                body[slot] = new Item(template);
            }
        }
    }
}
