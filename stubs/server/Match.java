package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/* Stand-in for the game's server: one match on one map (a board's match, or a training match against a
   computer player). It holds the players (seat, place, HP, team), the ground (Terrain), the wind and whose
   turn it is, and runs it plainly:
   - start: 20 to every player; the clients ask the bullet images (-40) and say they are ready (49) -- or say
     nothing when they have the images already or train (TrainingScreen.inVillage keeps 49, 23 and 53 back),
     so the match also begins after LOAD_QUIET ms without a request -- then -67 (the battle screen opens),
     25 (wind) and, after the client's drop (DROP), 24 (whose turn).
   - a turn: moves (21, 53) are passed on to the others; a shot (22) is worked out here (Match.fly: angle,
     power, wind and gravity, one point per client frame, until the bullet leaves the map or meets ground or a
     player) and sent back to all (22); once every player's client has drawn it (79, sent by each client at the
     end of the flight) the hole is cut, the damage is sent (51), and the next turn (24) or the end (50).
   - rage: a hit taken gives 25, a hit made 20; the player of a turn hears its rage (113) after its 24 (the
     client's 24 sets the rage back to the one it shows, PlayerManager.placePlayer).
   - skip (49 in the turn) and a turn that runs out of time pass the turn; items and the skill (26): the skill
     also offers its user the targeted skill of its seat (-91, OFFERS), which the user may then use (-91).
   The computer player (training) aims by trying shots with the same physics and misses by a random amount.
   Everything is guarded by the match's lock; timers run on one daemon thread. */
public final class Match {
    /* physics per client frame (40 ms): speed per power point, gravity, wind (per wind unit) */
    public static final double SPEED = 1.0;
    public static final double GRAVITY = 0.5;
    public static final double WIND = 0.004;
    public static final int MAX_STEPS = 600;
    /* a player's body as Projectile.explode takes it: x - 15 .. x + 15, y - 40 .. y + 5 */
    public static final int BODY_HALF_WIDTH = 15, BODY_TOP = 40, BODY_BOTTOM = 5;
    /* the shot starts this high over the player's feet */
    public static final int MUZZLE = 15;
    public static final int DAMAGE = 250;
    public static final int BLAST = 45;
    public static final int MAX_HP = 1000, COMPUTER_HP = 500;
    public static final int MOVE_BUDGET = 150;
    public static final int TURN_SECONDS = 30;
    public static final int TRAINING_TURN_SECONDS = 45;
    public static final int LOAD_QUIET = 1500;
    /* the client's drop at the start: 108 px at 5 px a frame of 40 ms, with room for a slow phone */
    public static final int DROP = 2000;
    /* the level the client's room is in (76): 5 starts by itself and reads the HP in 20 */
    public static final int LEVEL_AUTO = 5;
    /* the targeted skill offered with the skill (-91 [sub]), by seat (seat % 4): 1 "Chọn mục tiêu", 2 "Nhân bản",
       3 "Sấm sét", 5 "Giả dạng"; the client answers them with -91 [action][seat], action 1, 2, 3 and 0 */
    static final int[] OFFERS = { 1, 2, 3, 5 };

    static final Timer TIMER = new Timer("battle", true);

    /* one player of the match */
    public static final class Fighter {
        public final int slot;
        public final int team;
        /* null for the computer player */
        public final Account account;
        public final int id;
        public final String name;
        public final int[] parts;
        public int x;
        public int y;
        public int hp;
        public int maxHp;
        public int delay;
        public int rage;
        public boolean superShot;
        /* the -91 offer sent with the skill this turn (OFFERS), 0: none */
        public int offered;
        public boolean left;

        Fighter(int slot, Account account, int id, String name, int[] parts) {
            this.slot = slot;
            this.team = slot % 2;
            this.account = account;
            this.id = id;
            this.name = name;
            this.parts = parts;
        }

        public boolean alive() {
            return hp > 0 && !left;
        }

        public boolean computer() {
            return account == null;
        }
    }

    /* a worked-out flight: the points (one per frame), where it ended and what it met */
    public static final class Shot {
        public short[] xs;
        public short[] ys;
        /* it ended on ground or a player (the client then explodes it there); false: it left the map */
        public boolean exploded;
        /* the seat of the player it met, or -1 */
        public int hitSlot = -1;
        public int endX;
        public int endY;
    }

    /* WAITING: the players' clients load the map (75) before the start */
    enum State { WAITING, LOADING, PLAYING, FLYING, ENDED }

    final World world;
    final Room room;
    final boolean training;
    public final Terrain terrain;
    public final Fighter[] fighters = new Fighter[Room.SEATS];
    final Random random;
    State state = State.WAITING;
    public int current = -1;
    public int windX;
    public int windY;
    int seconds = TURN_SECONDS;
    /* bumped at each state change: a timer task of an older step does nothing (later) */
    int step;
    long lastLoadRequest;
    final List<Client> readyClients = new ArrayList<Client>();
    /* the shot in the air: its bullet type, flights and the clients that have drawn it (79) */
    int flyingType;
    List<Shot> flying;
    final List<Client> drawn = new ArrayList<Client>();

    public Match(World world, Room room, boolean training, Terrain terrain, long seed) {
        this.world = world;
        this.room = room;
        this.training = training;
        this.terrain = terrain;
        this.random = new Random(seed);
    }

    /* what a timer does with the match (later) */
    private interface Later {
        void run() throws IOException;
    }

    /* runs `action` under the match's lock after `delay` ms, unless the match has gone on meanwhile (another
       step) or is no longer in `state` */
    private void later(long delay, final State state, final Later action) {
        final int forStep = step;
        TIMER.schedule(new TimerTask() {
            public void run() {
                synchronized (Match.this) {
                    if (step != forStep || Match.this.state != state) {
                        return;
                    }
                    try {
                        action.run();
                    } catch (IOException e) {
                        GameServer.log("match timer failed: " + e);
                    }
                }
            }
        }, delay);
    }

    /* --- players --- */

    public synchronized Fighter add(int slot, Account a) {
        Fighter f = new Fighter(slot, a, a.id, a.name, a.partsOrFirstLooks());
        fighters[slot] = f;
        return f;
    }

    public synchronized Fighter addComputer(int slot) {
        int[] parts = new int[Catalog.BODY_SLOTS];
        for (int s = 0; s < parts.length; s++) {
            int[] looks = Catalog.LOOKS[s];
            parts[s] = looks[looks.length - 1];
        }
        Fighter f = new Fighter(slot, null, -2 - slot, "M\u00e1y", parts);
        fighters[slot] = f;
        return f;
    }

    public synchronized Fighter fighterOf(Account a) {
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null && fighters[i].account == a) {
                return fighters[i];
            }
        }
        return null;
    }

    /* places everyone on the ground, spread over the map (team 0 on the left), full HP */
    synchronized void place() {
        int n = 0;
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null) {
                n++;
            }
        }
        int k = 0;
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f == null) {
                continue;
            }
            int margin = terrain.width / 8;
            int x = f.team == 0 ? margin + k / 2 * 60 : terrain.width - margin - k / 2 * 60;
            if (n == 1) {
                x = terrain.width / 2;
            }
            x += random.nextInt(41) - 20;
            int y = terrain.surface(x);
            f.x = x;
            f.y = y < 0 ? terrain.height : y;
            f.maxHp = f.computer() ? COMPUTER_HP : MAX_HP;
            f.hp = f.maxHp;
            f.delay = 0;
            f.rage = 0;
            f.superShot = false;
            f.left = false;
            k++;
        }
    }

    /* 8 of seat `slot`: the seated player, for a training match with no board (its owner: the first human) */
    synchronized Payload seated(int slot) throws IOException {
        Fighter f = fighters[slot];
        Fighter owner = firstHuman();
        return RoomHandler.seated(slot, f.id, f.name, f.account == null ? 1 : f.account.level(),
                f.account == null ? 0 : f.account.exp, f.parts, owner == null ? -1 : owner.id, 0, 0);
    }

    Fighter firstHuman() {
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null && !fighters[i].computer()) {
                return fighters[i];
            }
        }
        return null;
    }

    /* the weapons in the match: the weapon parts worn (the client's Gun ids, Boss.weaponId) */
    synchronized List<Integer> guns() {
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null && !ids.contains(Integer.valueOf(fighters[i].parts[5]))) {
                ids.add(Integer.valueOf(fighters[i].parts[5]));
            }
        }
        return ids;
    }

    /* --- start --- */

    /* a board's match when a client still holds the map of a match with its holes (Client.mapHoled): they
       load it again (75) and the match starts once each has asked all its pieces (126), or after a while */
    final Map<Client, Integer> landRequests = new HashMap<Client, Integer>();

    public synchronized void reloadMap() throws IOException {
        state = State.WAITING;
        step++;
        landRequests.clear();
        Payload p = new Payload();
        p.writeByte(terrain.mapId);
        sendAll(75, p.bytes());
        later(8000, State.WAITING, new Later() {
            public void run() throws IOException {
                start();
            }
        });
    }

    /* 126 from a client while the map loads */
    public synchronized void landRequested(Client c) {
        if (state != State.WAITING || room == null) {
            return;
        }
        Integer before = landRequests.get(c);
        landRequests.put(c, Integer.valueOf(before == null ? 1 : before.intValue() + 1));
        for (Client h : humans()) {
            Integer n = landRequests.get(h);
            if (n == null || n.intValue() < terrain.landKinds()) {
                return;
            }
        }
        later(300, State.WAITING, new Later() {
            public void run() throws IOException {
                start();
            }
        });
    }

    /* 20 to every player: [byte mapId][byte turn seconds] per seat {[short x] (-1: empty) [short y][short max HP]
       ([short HP] in a level-5 room: the training)[short move budget]} [byte first seat][byte n]{[short gun id]} */
    public synchronized void start() throws IOException {
        state = State.LOADING;
        step++;
        readyClients.clear();
        current = -1;
        Payload p = new Payload();
        p.writeByte(terrain.mapId);
        p.writeByte(seconds);
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f == null) {
                p.writeShort(-1);
                continue;
            }
            p.writeShort(f.x);
            p.writeShort(f.y);
            p.writeShort(f.maxHp);
            if (training) {
                p.writeShort(f.hp);
            }
            p.writeShort(MOVE_BUDGET);
        }
        p.writeByte(firstHuman() == null ? 0 : firstHuman().slot);
        List<Integer> guns = guns();
        p.writeByte(guns.size());
        for (int i = 0; i < guns.size(); i++) {
            p.writeShort(guns.get(i).intValue());
        }
        lastLoadRequest = System.currentTimeMillis();
        for (Client c : humans()) {
            c.mapHoled = true;
        }
        GameServer.log("match on map " + terrain.mapId + (training ? " (training)" : "") + " starts");
        sendAll(20, p.bytes());
        checkLoaded();
    }

    /* a client asked a bullet image (-40) while loading */
    public synchronized void loadRequest() {
        lastLoadRequest = System.currentTimeMillis();
    }

    /* 49: ready while loading, or skip during the own turn */
    public synchronized void ready(Client c) throws IOException {
        if (state == State.LOADING) {
            if (!readyClients.contains(c)) {
                readyClients.add(c);
            }
            if (readyClients.size() >= humans().size()) {
                begin();
            }
            return;
        }
        Fighter f = fighterOf(c.account);
        if (state == State.PLAYING && f != null && f.slot == current) {
            GameServer.log(f.name + " skips the turn");
            nextTurn();
        }
    }

    /* while loading: begins once no client has asked a bullet image for LOAD_QUIET ms */
    private void checkLoaded() {
        later(250, State.LOADING, new Later() {
            public void run() throws IOException {
                if (System.currentTimeMillis() - lastLoadRequest >= LOAD_QUIET) {
                    begin();
                } else {
                    checkLoaded();
                }
            }
        });
    }

    /* everyone has loaded: -67 (the client opens the battle screen and drops its player in from 108 px up), wind,
       and the first turn once the drop is over (DROP ms): a client sends its own place (53) at the first 24 it
       handles (PlayerManager.placePlayer), so a 24 during the drop would keep it in the air */
    synchronized void begin() throws IOException {
        if (state != State.LOADING) {
            return;
        }
        state = State.PLAYING;
        step++;
        sendAll(-67, new byte[0]);
        newWind();
        later(DROP, State.PLAYING, new Later() {
            public void run() throws IOException {
                Fighter first = firstHuman();
                turn(first != null ? first : next());
            }
        });
    }

    /* --- turns --- */

    synchronized void newWind() throws IOException {
        windX = random.nextInt(41) - 20;
        windY = random.nextInt(11) - 5;
        Payload p = new Payload();
        p.writeByte(windX);
        p.writeByte(windY);
        sendAll(25, p.bytes());
    }

    /* the next player: the living one with the lowest delay (ties: the next seat after the current one) */
    synchronized Fighter next() {
        Fighter best = null;
        for (int k = 1; k <= fighters.length; k++) {
            Fighter f = fighters[(current + k + fighters.length) % fighters.length];
            if (f != null && f.alive() && (best == null || f.delay < best.delay)) {
                best = f;
            }
        }
        return best;
    }

    /* 24 [byte seat][short x][short y][byte n]{[byte seat][short delay]} (by delay, the player of the turn
       first)[byte seconds], then its rage: 113 [byte seat][byte rage 0..100] (at 100 the skill can be used) */
    synchronized void turn(Fighter f) throws IOException {
        state = State.PLAYING;
        step++;
        current = f.slot;
        f.offered = 0;
        drawn.clear();
        Payload p = new Payload();
        p.writeByte(f.slot);
        p.writeShort(f.x);
        p.writeShort(f.y);
        List<Fighter> order = new ArrayList<Fighter>();
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null && fighters[i].alive() && fighters[i] != f) {
                int at = 0;
                while (at < order.size() && order.get(at).delay <= fighters[i].delay) {
                    at++;
                }
                order.add(at, fighters[i]);
            }
        }
        order.add(0, f);
        p.writeByte(order.size());
        for (int i = 0; i < order.size(); i++) {
            p.writeByte(order.get(i).slot);
            p.writeShort(order.get(i).delay);
        }
        p.writeByte(seconds);
        GameServer.log("turn: " + f.name + " (seat " + f.slot + " at " + f.x + "," + f.y + ")");
        sendAll(24, p.bytes());
        Payload rage = new Payload();
        rage.writeByte(f.slot);
        rage.writeByte(f.rage);
        sendAll(113, rage.bytes());
        if (f.computer()) {
            later(1800, State.PLAYING, new Later() {
                public void run() throws IOException {
                    computerTurn();
                }
            });
        } else {
            // a training client keeps no clock (inVillage) and shows its tutorial, so its turn runs out later
            later((training ? TRAINING_TURN_SECONDS : seconds + 2) * 1000L, State.PLAYING, new Later() {
                public void run() throws IOException {
                    GameServer.log("turn time out");
                    nextTurn();
                }
            });
        }
    }

    synchronized void nextTurn() throws IOException {
        Fighter f = current >= 0 ? fighters[current] : null;
        if (f != null) {
            f.delay += 100;
        }
        Fighter n = next();
        if (n == null || checkEnd()) {
            return;
        }
        if (random.nextInt(3) == 0) {
            newWind();
        }
        turn(n);
    }

    /* --- moving --- */

    /* 21 [short x][short y] (a walk) or 53 (the place after falling): kept, and passed on as [byte seat][x][y] */
    public synchronized void moved(Client c, int type, int x, int y) throws IOException {
        Fighter f = fighterOf(c.account);
        if (f == null || !f.alive() || state == State.ENDED) {
            return;
        }
        f.x = x;
        f.y = y;
        Payload p = new Payload();
        p.writeByte(f.slot);
        p.writeShort(x);
        p.writeShort(y);
        sendOthers(c, type, p.bytes());
    }

    /* --- shooting --- */

    /* 22 [byte bullet type][short x][short y][short angle][byte power]([byte power 2] for types 17, 19)
       [byte shots] from the player of the turn */
    public synchronized void fire(Client c, int type, int x, int y, int angle, int power, int shots) throws IOException {
        Fighter f = fighterOf(c.account);
        if (f == null || state != State.PLAYING || f.slot != current) {
            GameServer.log("shot out of turn ignored");
            return;
        }
        f.x = x;
        f.y = y;
        shoot(f, type, angle, power, shots);
    }

    /* works the flights out and sends them (22) to everyone; the hole and the damage follow once drawn */
    synchronized void shoot(Fighter f, int type, int angle, int power, int shots) throws IOException {
        shots = Math.max(1, Math.min(shots, 4));
        List<Shot> paths = new ArrayList<Shot>();
        for (int i = 0; i < shots; i++) {
            paths.add(fly(terrain, fighters, f.slot, f.x, f.y, angle, power, windX, windY));
        }
        state = State.FLYING;
        step++;
        flyingType = type;
        flying = paths;
        drawn.clear();
        Payload p = new Payload();
        p.writeByte(0);
        p.writeByte(f.superShot ? 1 : 0);
        p.writeByte(f.slot);
        p.writeByte(type);
        p.writeShort(f.x);
        p.writeShort(f.y);
        p.writeShort(angle);
        if (type == 17 || type == 19) {
            p.writeByte(0);
        }
        if (type == 14 || type == 40) {
            p.writeByte(angle);
            p.writeByte(0);
        }
        if (type == 44 || type == 45 || type == 47) {
            p.writeByte(angle);
        }
        p.writeByte(shots);
        p.writeByte(shots);
        int frames = 0;
        for (int i = 0; i < paths.size(); i++) {
            Shot s = paths.get(i);
            p.writeShort(s.xs.length);
            p.writeShort(s.xs[0]);
            p.writeShort(s.ys[0]);
            for (int j = 1; j < s.xs.length; j++) {
                p.writeByte(s.xs[j] - s.xs[j - 1]);
                p.writeByte(s.ys[j] - s.ys[j - 1]);
            }
            frames += s.xs.length;
        }
        p.writeByte(0);
        GameServer.log(f.name + " fires: angle " + angle + ", power " + power + ", wind " + windX + "/" + windY + " -> "
                + describe(paths.get(paths.size() - 1)));
        sendAll(22, p.bytes());
        later(frames * 40L + 8000, State.FLYING, new Later() {
            public void run() throws IOException {
                GameServer.log("shot not reported drawn, going on");
                land();
            }
        });
    }

    static String describe(Shot s) {
        return (s.exploded ? "explodes at " : "leaves the map at ") + s.endX + "," + s.endY
                + (s.hitSlot >= 0 ? " on seat " + s.hitSlot : "") + " after " + s.xs.length + " frames";
    }

    /* 79 from a client: it has drawn the flight to its end */
    public synchronized void drawn(Client c) throws IOException {
        if (state != State.FLYING) {
            return;
        }
        if (c != null && !drawn.contains(c)) {
            drawn.add(c);
        }
        for (Client h : humans()) {
            if (!drawn.contains(h) && !h.isClosed()) {
                return;
            }
        }
        land();
    }

    /* the flights are over: holes, damage (51), falls, rage, then the end (50) or the next turn */
    synchronized void land() throws IOException {
        Fighter shooter = fighters[current];
        int[] before = new int[fighters.length];
        for (int i = 0; i < fighters.length; i++) {
            before[i] = fighters[i] == null ? 0 : fighters[i].hp;
        }
        for (int k = 0; k < flying.size(); k++) {
            Shot s = flying.get(k);
            if (!s.exploded) {
                continue;
            }
            int damage = shooter != null && shooter.superShot ? DAMAGE * 2 : DAMAGE;
            for (int i = 0; i < fighters.length; i++) {
                Fighter f = fighters[i];
                if (f == null || !f.alive()) {
                    continue;
                }
                int d = 0;
                if (s.hitSlot == i || inBody(f, s.endX, s.endY)) {
                    d = damage;
                } else {
                    double dist = Math.hypot(s.endX - f.x, s.endY - (f.y - BODY_TOP / 2));
                    if (dist < BLAST) {
                        d = (int) (damage * (BLAST - dist) / BLAST * 0.8);
                    }
                }
                f.hp = Math.max(0, f.hp - d);
                if (d > 0) {
                    GameServer.log(f.name + " (" + f.x + "," + f.y + ") loses " + d + " HP, " + f.hp + " left");
                }
            }
            terrain.makeHole(s.endX, s.endY, flyingType);
        }
        if (shooter != null) {
            shooter.superShot = false;
        }
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f == null || !f.alive()) {
                continue;
            }
            int y = terrain.groundBelow(f.x, f.y);
            if (y < 0) {
                f.hp = 0;
            } else {
                f.y = y;
            }
        }
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f != null && !f.left && f.hp != before[i]) {
                sendHp(f);
                if (f.hp < before[i]) {
                    addRage(f, 25);
                    if (shooter != null && shooter != f) {
                        addRage(shooter, 20);
                    }
                }
            }
        }
        flying = null;
        state = State.PLAYING;
        step++;
        nextTurn();
    }

    /* 51 [byte seat][ushort HP][byte HP bar 0..25][byte 0] */
    synchronized void sendHp(Fighter f) throws IOException {
        Payload p = new Payload();
        p.writeByte(f.slot);
        p.writeShort(f.hp);
        p.writeByte(f.hp * 25 / f.maxHp);
        p.writeByte(0);
        sendAll(51, p.bytes());
    }

    /* the rage, up to 100 (told at the player's next turn, 113) */
    synchronized void addRage(Fighter f, int amount) {
        if (f.alive()) {
            f.rage = Math.min(100, f.rage + amount);
        }
    }

    static boolean inBody(Fighter f, int x, int y) {
        return x >= f.x - BODY_HALF_WIDTH && x < f.x + BODY_HALF_WIDTH && y >= f.y - BODY_TOP && y < f.y + BODY_BOTTOM;
    }

    /* the flight of a bullet shot from the feet (x, y) of seat `shooter` at `angle` degrees (0 right, 90 up)
       with `power` (0..30): one point per client frame; each frame the wind and gravity change the speed and
       the way from the last point is followed pixel by pixel until it meets the ground (Terrain.hitsLand), a
       player's body (Projectile.explode) or leaves the map as Projectile.update sees it (100 px beyond the
       sides or the bottom) */
    public static Shot fly(Terrain t, Fighter[] fighters, int shooter, int x, int y, int angle, int power, int windX, int windY) {
        double a = Math.toRadians(angle);
        double vx = Math.cos(a) * power * SPEED;
        double vy = -Math.sin(a) * power * SPEED;
        double px = x;
        double py = y - MUZZLE;
        List<int[]> points = new ArrayList<int[]>();
        points.add(new int[] { (int) Math.round(px), (int) Math.round(py) });
        Shot s = new Shot();
        for (int n = 0; n < MAX_STEPS; n++) {
            vx += windX * WIND;
            vy += GRAVITY + windY * WIND;
            vx = Math.max(-100, Math.min(100, vx));
            vy = Math.max(-100, Math.min(100, vy));
            int[] from = points.get(points.size() - 1);
            px += vx;
            py += vy;
            int tx = (int) Math.round(px);
            int ty = (int) Math.round(py);
            int[] stop = trace(t, fighters, shooter, n, from[0], from[1], tx, ty, s);
            if (stop != null) {
                points.add(stop);
                break;
            }
            points.add(new int[] { tx, ty });
        }
        int[] end = points.get(points.size() - 1);
        s.endX = end[0];
        s.endY = end[1];
        s.xs = new short[points.size()];
        s.ys = new short[points.size()];
        for (int i = 0; i < points.size(); i++) {
            s.xs[i] = (short) points.get(i)[0];
            s.ys[i] = (short) points.get(i)[1];
        }
        return s;
    }

    /* follows the line (x0, y0) -> (x1, y1) pixel by pixel (the first pixel is the last point, already free);
       returns the pixel where the flight stops, or null */
    private static int[] trace(Terrain t, Fighter[] fighters, int shooter, int frame, int x0, int y0, int x1, int y1, Shot s) {
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int err = dx - dy;
        int x = x0;
        int y = y0;
        while (x != x1 || y != y1) {
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x += sx;
            }
            if (e2 < dx) {
                err += dx;
                y += sy;
            }
            if (x < -100 || x > t.width + 100 || y > t.height + 100) {
                s.exploded = false;
                return new int[] { x, y };
            }
            if (t.hitsLand(x, y)) {
                s.exploded = true;
                return new int[] { x, y };
            }
            for (int i = 0; i < fighters.length; i++) {
                Fighter f = fighters[i];
                if (f != null && f.alive() && (i != shooter || frame > 8) && inBody(f, x, y)) {
                    s.exploded = true;
                    s.hitSlot = i;
                    return new int[] { x, y };
                }
            }
        }
        return null;
    }

    /* --- the computer player --- */

    /* the computer's turn (turn: it came and nothing has happened since): it shoots at the nearest enemy */
    synchronized void computerTurn() throws IOException {
        Fighter me = fighters[current];
        Fighter target = null;
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f != null && f.alive() && f.team != me.team
                    && (target == null || Math.abs(f.x - me.x) < Math.abs(target.x - me.x))) {
                target = f;
            }
        }
        if (target == null) {
            nextTurn();
            return;
        }
        // it aims at a point beside the target: some shots hit, some fall short or long
        int miss = (random.nextInt(3) == 0 ? 0 : 1) * (random.nextBoolean() ? 1 : -1) * (25 + random.nextInt(60));
        int[] aim = aim(me, target.x + miss, target.y - BODY_TOP / 2);
        shoot(me, 0, aim[0], aim[1], 1);
    }

    /* {angle, power} whose flight ends nearest to (tx, ty) */
    public synchronized int[] aim(Fighter me, int tx, int ty) {
        boolean right = tx > me.x;
        int[] best = { right ? 45 : 135, 20 };
        double bestDist = Double.MAX_VALUE;
        for (int deg = 20; deg <= 80; deg += 5) {
            int angle = right ? deg : 180 - deg;
            for (int power = 6; power <= 30; power++) {
                Shot s = fly(terrain, fighters, me.slot, me.x, me.y, angle, power, windX, windY);
                double d = s.exploded ? Math.hypot(s.endX - tx, s.endY - ty) : Double.MAX_VALUE / 2;
                if (d < bestDist) {
                    bestDist = d;
                    best = new int[] { angle, power };
                }
            }
        }
        return best;
    }

    /* --- items and skills --- */

    /* 26 [byte index] from the player of the turn: 100 is the skill (the next shot hits twice as hard, and the
       user is offered the targeted skill of its seat: -91 [byte sub], OFFERS), other values a backpack item by
       index -- the backpack's HP potion heals; passed on as 26 [byte seat][byte item][short value] */
    public synchronized void useItem(Client c, int index) throws IOException {
        Fighter f = fighterOf(c.account);
        if (f == null || state != State.PLAYING || f.slot != current) {
            return;
        }
        int item = index;
        int value = 0;
        if (index == 100) {
            f.rage = 0;
            f.superShot = true;
            f.offered = OFFERS[f.slot % OFFERS.length];
        } else {
            Item it = index >= 0 && f.account != null && index < f.account.backpack.size() ? f.account.backpack.get(index) : null;
            Catalog.Template t = it == null ? null : Catalog.template(it.templateId);
            if (t == null) {
                return;
            }
            if (t.type == Catalog.TYPE_CONSUMABLE) {
                item = 0;
                value = Math.min(f.maxHp - f.hp, f.maxHp * 3 / 10);
            }
            it.quantity--;
            if (it.quantity <= 0) {
                f.account.backpack.remove(it);
                f.account.bag.remove(it);
            }
            InventoryHandler.sendBag(c, f.account);
        }
        Payload p = new Payload();
        p.writeByte(f.slot);
        p.writeByte(item);
        p.writeShort(value);
        sendAll(26, p.bytes());
        if (index == 100) {
            c.send(-91, new byte[] { (byte) f.offered });
        }
        if (value > 0) {
            f.hp += value;
            sendHp(f);
        }
    }

    /* -91 [byte action][byte seat], the answer to this turn's offer: 0 ("Giả dạng") takes the look of seat
       (-91 [0][caster][source] to all); 1 ("Chọn mục tiêu") calls lightning on that enemy, 3 ("Sấm sét") on every
       enemy (-91 [4][0][bullet type][n]{[short x][short y]}, holes and damage); 2 ("Nhân bản") sets a copy of the
       caster beside it, in seat 8 + the caster's (the client clears the seats from 8 at the match's end): -63
       [byte 0][byte seat][int id][UTF name][6 x short part][short x][short y][short max HP][byte 10][byte 0: form]
       [byte caster's seat: the copy is of its team] */
    public synchronized void target(Client c, int action, int slot) throws IOException {
        Fighter f = fighterOf(c.account);
        if (f == null || state != State.PLAYING || f.slot != current || f.offered != (action == 0 ? 5 : action)) {
            return;
        }
        f.offered = 0;
        Fighter on = slot >= 0 && slot < fighters.length ? fighters[slot] : null;
        List<Fighter> hit = new ArrayList<Fighter>();
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null && fighters[i].alive() && fighters[i].team != f.team && (action == 3 || fighters[i] == on)) {
                hit.add(fighters[i]);
            }
        }
        Payload p = new Payload();
        if (action == 0 && on != null) {
            p.writeByte(0);
            p.writeByte(f.slot);
            p.writeByte(slot);
            sendAll(-91, p.bytes());
        } else if (action == 2) {
            p.writeByte(0);
            p.writeByte(8 + f.slot);
            p.writeInt(-10 - f.slot);
            p.writeUTF(f.name);
            for (int part : f.parts) {
                p.writeShort(part);
            }
            p.writeShort(Math.min(f.x + 30, terrain.width - 1));
            p.writeShort(f.y - BODY_TOP);
            p.writeShort(f.maxHp);
            p.writeByte(10);
            p.writeByte(0);
            p.writeByte(f.slot);
            sendAll(-63, p.bytes());
        } else if (!hit.isEmpty()) {
            p.writeByte(4);
            p.writeByte(0);
            p.writeByte(3);
            p.writeByte(hit.size());
            for (Fighter e : hit) {
                p.writeShort(e.x);
                p.writeShort(e.y);
            }
            sendAll(-91, p.bytes());
            for (Fighter e : hit) {
                terrain.makeHole(e.x, e.y, 3);
                e.hp = Math.max(0, e.hp - DAMAGE / 2);
                GameServer.log(e.name + " struck by lightning, " + e.hp + " HP left");
                sendHp(e);
            }
            checkEnd();
        }
    }

    /* --- the end --- */

    /* ends the match when at most one team is left: 50 to every player */
    synchronized boolean checkEnd() throws IOException {
        boolean[] alive = new boolean[2];
        for (int i = 0; i < fighters.length; i++) {
            if (fighters[i] != null && fighters[i].alive()) {
                alive[fighters[i].team] = true;
            }
        }
        if (alive[0] && alive[1]) {
            return false;
        }
        end(alive[0] ? 0 : alive[1] ? 1 : -1);
        return true;
    }

    /* 50 [byte 1 won, 0 lost, 2 draw][short exp][int xu][short cup][byte 0]; the account gets them, a won
       training is done */
    synchronized void end(int team) throws IOException {
        if (state == State.ENDED) {
            return;
        }
        state = State.ENDED;
        step++;
        GameServer.log("match ends: " + (team < 0 ? "draw" : "team " + team + " wins"));
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f == null || f.computer() || f.left) {
                continue;
            }
            int result = team < 0 ? 2 : f.team == team ? 1 : 0;
            int exp = result == 1 ? 20 : 5;
            int xu = result == 1 ? 200 : 0;
            int cup = result == 1 ? 2 : f.account.cup > 0 ? -1 : 0;
            if (!training || f.account.trainingDone) {
                f.account.exp += exp;
                f.account.xu += xu;
                f.account.cup += cup;
                if (result == 1) {
                    f.account.wins++;
                } else if (result == 0) {
                    f.account.losses++;
                }
            }
            if (training && result == 1) {
                f.account.trainingDone = true;
            }
            Payload p = new Payload();
            p.writeByte(result);
            p.writeShort(exp);
            p.writeInt(xu);
            p.writeShort(cup);
            p.writeByte(0);
            world.sendTo(f.account.id, 50, p.bytes());
        }
        if (room != null) {
            // a board's match is over for good (a training match stays: a lost one is played again)
            synchronized (world.matches) {
                for (int i = 0; i < fighters.length; i++) {
                    if (fighters[i] != null && world.matches.get(Integer.valueOf(fighters[i].id)) == this) {
                        world.matches.remove(Integer.valueOf(fighters[i].id));
                    }
                }
            }
            // told from the timer thread: RoomHandler calls in here holding the board's lock
            final int won = team;
            TIMER.schedule(new TimerTask() {
                public void run() {
                    world.lobby.matchEnded(room, won);
                }
            }, 0);
        }
    }

    /* a player left (15, lost connection, taken from the board) */
    public synchronized void left(Account a) throws IOException {
        Fighter f = fighterOf(a);
        if (f == null || f.left) {
            return;
        }
        f.left = true;
        if (state == State.ENDED) {
            return;
        }
        if (!checkEnd() && (f.slot == current && (state == State.PLAYING || state == State.FLYING))) {
            state = State.PLAYING;
            nextTurn();
        } else if (state == State.FLYING) {
            drawn(null);
        }
    }

    public synchronized boolean ended() {
        return state == State.ENDED;
    }

    /* --- sending --- */

    synchronized List<Client> humans() {
        List<Client> list = new ArrayList<Client>();
        for (int i = 0; i < fighters.length; i++) {
            Fighter f = fighters[i];
            if (f != null && !f.computer() && !f.left) {
                Client c = world.clientOf(f.account.id);
                if (c != null) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    void sendAll(int type, byte[] payload) {
        sendOthers(null, type, payload);
    }

    void sendOthers(Client except, int type, byte[] payload) {
        for (Client c : humans()) {
            if (c != except) {
                c.sendQuietly(type, payload);
            }
        }
    }
}
