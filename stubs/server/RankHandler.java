package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/* Stand-in for the game's server: rankings, achievements and missions, from the accounts it keeps in memory.
     -14  client: [byte -1][byte -1] (sent on login)  -> -14 [byte -1][byte n]{[UTF label]}: the labels of the
          menu's community items (friends, inbox, top list, squad, achievements), in that order
     -57  client: (empty)  -> -57 [byte tabs]{[UTF tab name]} then per tab [byte n]{[int rank][int id][UTF name]
          [short head][short hat][short body][short leg][short accessory][short weapon] (part ids, Account.partOrFirstLook)
          [int exp][byte 0][UTF title][short clan icon, 0 = none]}: tab 0 ranks every character by level (exp),
          tab 1 by cups; TOP_SIZE players each
      88  client: [byte 0]  -> 88 [byte 0][byte n]{[byte index][UTF name][UTF goal][byte kind][int progress]
          [int target][int reward in luong][byte tier]}: the achievements, each at the tier the player works on;
          kind 1: reached, the reward can be claimed; 0: not yet; 2: every tier paid
          client: [byte 1][byte index]  claim: a reached tier is paid once (luong), the next tier opens ->
          105 [int xu][int luong][byte 0][byte 0], 88 the list; not reached or all paid -> 88 the list, 45 [UTF why].
          Claiming counts for the missions: a mission that this claim completes is paid and the server pushes
          -23 {[byte id][byte level][UTF name][UTF reward][int required][int done][boolean completed]}
          (the client opens the mission list) and 10 [UTF message]; the 105 sent before has the money with it.
   Money: xu is the client's "vang" (gold), luong its "ngoc" (gems). */
public final class RankHandler implements Handler {
    public static final int TOP_SIZE = 20;
    public static final String[] TABS = { "C\u1ea5p \u0111\u1ed9", "C\u00fap" };
    public static final String[] COMMUNITY_LABELS = {
        "B\u1ea1n b\u00e8", "Tin nh\u1eafn", "X\u1ebfp h\u1ea1ng", "Bi\u1ec7t \u0111\u1ed9i", "Th\u00e0nh t\u00edch",
    };

    static final int LEVEL = 0, CUP = 1, FRIENDS = 2, XU = 3;

    /* an achievement: what it counts, its tiers (the count to reach) and the reward of each tier in luong */
    public static final class Achievement {
        final String name;
        final String goal;
        final int stat;
        final int[] targets;
        final int[] rewards;

        Achievement(String name, String goal, int stat, int[] targets, int[] rewards) {
            this.name = name;
            this.goal = goal;
            this.stat = stat;
            this.targets = targets;
            this.rewards = rewards;
        }
    }

    /* "#" in the goal stands for the tier's target */
    public static final Achievement[] ACHIEVEMENTS = {
        new Achievement("Cao th\u1ee7", "\u0110\u1ea1t c\u1ea5p \u0111\u1ed9 #", LEVEL, new int[] { 2, 5, 10 }, new int[] { 5, 10, 20 }),
        new Achievement("Danh v\u1ecdng", "\u0110\u1ea1t # c\u00fap", CUP, new int[] { 100, 300, 1000 }, new int[] { 5, 15, 30 }),
        new Achievement("K\u1ebft giao", "C\u00f3 # b\u1ea1n b\u00e8", FRIENDS, new int[] { 1, 5, 10 }, new int[] { 2, 10, 20 }),
        new Achievement("Ph\u00fa h\u1ed9", "C\u00f3 # v\u00e0ng", XU, new int[] { 50000, 200000, 1000000 }, new int[] { 5, 10, 30 }),
    };

    /* missions: {name, reward text, level}, the rewards claimed they need, and what completing pays (xu, luong) */
    static final String[][] MISSIONS = {
        { "Nh\u1eadn th\u01b0\u1edfng th\u00e0nh t\u00edch \u0111\u1ea7u ti\u00ean", "1000 v\u00e0ng" },
        { "Nh\u1eadn th\u01b0\u1edfng 3 th\u00e0nh t\u00edch", "5 ng\u1ecdc" },
        { "Nh\u1eadn th\u01b0\u1edfng 6 th\u00e0nh t\u00edch", "10 ng\u1ecdc" },
    };
    static final int[] MISSION_CLAIMS = { 1, 3, 6 };
    static final int[][] MISSION_PAY = { { 1000, 0 }, { 0, 5 }, { 0, 10 } };

    static final String NOT_REACHED = "B\u1ea1n ch\u01b0a ho\u00e0n th\u00e0nh th\u00e0nh t\u00edch n\u00e0y.";
    static final String ALL_PAID = "B\u1ea1n \u0111\u00e3 nh\u1eadn h\u1ebft ph\u1ea7n th\u01b0\u1edfng c\u1ee7a th\u00e0nh t\u00edch n\u00e0y.";
    static final String MISSION_DONE = "Ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5: ";

    public boolean handle(Client c, int type, DataInputStream in) throws IOException {
        if (type != -14 && type != -57 && type != 88) {
            return false;
        }
        Account me = c.account;
        if (me == null) {
            GameServer.log("rank request " + type + " before login ignored");
            return true;
        }
        Payload p = new Payload();
        switch (type) {
            case -14:
                if (in.readByte() != -1) {
                    return true;
                }
                p.writeByte(-1);
                p.writeByte(COMMUNITY_LABELS.length);
                for (int i = 0; i < COMMUNITY_LABELS.length; i++) {
                    p.writeUTF(COMMUNITY_LABELS[i]);
                }
                c.send(-14, p);
                return true;
            case -57:
                sendTop(c);
                return true;
            default:
                if (in.readByte() == 0) {
                    sendAchievements(c, me);
                } else {
                    claim(c, me, in.readByte());
                }
                return true;
        }
    }

    /* the characters ranked on tab `tab`: by exp (level) or by cups, best first; ties by name */
    public static List<Account> ranked(World w, final int tab) {
        List<Account> list = w.characters();
        Collections.sort(list, new Comparator<Account>() {
            public int compare(Account a, Account b) {
                int byValue = tab == 0 ? b.exp - a.exp : b.cup - a.cup;
                return byValue != 0 ? byValue : a.name.compareTo(b.name);
            }
        });
        return list.size() > TOP_SIZE ? list.subList(0, TOP_SIZE) : list;
    }

    private static void sendTop(Client c) throws IOException {
        Payload p = new Payload();
        p.writeByte(TABS.length);
        for (int t = 0; t < TABS.length; t++) {
            p.writeUTF(TABS[t]);
        }
        for (int t = 0; t < TABS.length; t++) {
            List<Account> list = ranked(c.world(), t);
            p.writeByte(list.size());
            for (int i = 0; i < list.size(); i++) {
                Account a = list.get(i);
                p.writeInt(i + 1);
                p.writeInt(a.id);
                p.writeUTF(a.name);
                p.writeShort(a.partOrFirstLook(0));
                p.writeShort(a.partOrFirstLook(3));
                p.writeShort(a.partOrFirstLook(2));
                p.writeShort(a.partOrFirstLook(1));
                p.writeShort(a.partOrFirstLook(4));
                p.writeShort(a.partOrFirstLook(5));
                p.writeInt(a.exp);
                p.writeByte(0);
                p.writeUTF(t == 0 ? "Lv " + a.level() : a.cup + " c\u00fap");
                p.writeShort(0);
            }
        }
        GameServer.log("top list for " + c.account.name);
        c.send(-57, p);
    }

    /* what achievement `ach` counts for account `a` now */
    static int value(Account a, Achievement ach) {
        switch (ach.stat) {
            case LEVEL:
                return a.level();
            case CUP:
                return a.cup;
            case FRIENDS:
                synchronized (a.friends) {
                    return a.friends.size();
                }
            default:
                return a.xu;
        }
    }

    private static void sendAchievements(Client c, Account a) throws IOException {
        Payload p = new Payload();
        p.writeByte(0);
        p.writeByte(ACHIEVEMENTS.length);
        for (int i = 0; i < ACHIEVEMENTS.length; i++) {
            Achievement ach = ACHIEVEMENTS[i];
            int tier = a.achievementTiers[i];
            boolean allPaid = tier >= ach.targets.length;
            int shown = allPaid ? ach.targets.length - 1 : tier;
            int value = value(a, ach);
            p.writeByte(i);
            p.writeUTF(ach.name);
            p.writeUTF(ach.goal.replace("#", String.valueOf(ach.targets[shown])));
            p.writeByte(allPaid ? 2 : value >= ach.targets[tier] ? 1 : 0);
            p.writeInt(value);
            p.writeInt(ach.targets[shown]);
            p.writeInt(allPaid ? 0 : ach.rewards[tier]);
            p.writeByte(shown);
        }
        c.send(88, p);
    }

    private static void claim(Client c, Account a, int index) throws IOException {
        if (index < 0 || index >= ACHIEVEMENTS.length) {
            sendAchievements(c, a);
            return;
        }
        Achievement ach = ACHIEVEMENTS[index];
        String refusal = null;
        List<Integer> missionsDone = new ArrayList<Integer>();
        synchronized (a) {
            int tier = a.achievementTiers[index];
            if (tier >= ach.targets.length) {
                refusal = ALL_PAID;
            } else if (value(a, ach) < ach.targets[tier]) {
                refusal = NOT_REACHED;
            } else {
                a.luong += ach.rewards[tier];
                a.achievementTiers[index] = tier + 1;
                a.rewardsClaimed++;
                for (int m = 0; m < MISSIONS.length; m++) {
                    if (MISSION_CLAIMS[m] == a.rewardsClaimed) {
                        a.xu += MISSION_PAY[m][0];
                        a.luong += MISSION_PAY[m][1];
                        missionsDone.add(Integer.valueOf(m));
                    }
                }
                GameServer.log(a.name + " claims " + ach.name + " tier " + tier + ": +" + ach.rewards[tier] + " luong");
            }
        }
        if (refusal != null) {
            sendAchievements(c, a);
            c.message(refusal);
            return;
        }
        InventoryHandler.sendMoney(c, a);
        sendAchievements(c, a);
        for (int i = 0; i < missionsDone.size(); i++) {
            int m = missionsDone.get(i).intValue();
            sendMissions(c, a);
            c.notice(MISSION_DONE + MISSIONS[m][0] + " (+" + MISSIONS[m][1] + ")");
        }
    }

    /* -23 the missions with the player's progress (the client opens the list) */
    public static void sendMissions(Client c, Account a) throws IOException {
        Payload p = new Payload();
        for (int m = 0; m < MISSIONS.length; m++) {
            p.writeByte(m);
            p.writeByte(m + 1);
            p.writeUTF(MISSIONS[m][0]);
            p.writeUTF(MISSIONS[m][1]);
            p.writeInt(MISSION_CLAIMS[m]);
            p.writeInt(Math.min(a.rewardsClaimed, MISSION_CLAIMS[m]));
            p.writeBoolean(a.rewardsClaimed >= MISSION_CLAIMS[m]);
        }
        c.send(-23, p);
    }
}
