// Replacement for the app's own backend: the state behind ApiServer's replies.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The server replacement's state, in memory for the life of the process, built from the seed file:
 * accounts, packets with their receipts, comments, board words, notices, withdrawals, commissions,
 * share-price history and version info. Money and share counts are kept rounded to 8 decimals.
 */
public class Store {
    public final List<Account> accounts = new ArrayList<>();
    public final List<Packet> packets = new ArrayList<>();
    public final List<Receipt> receipts = new ArrayList<>();
    public final List<Word> comments = new ArrayList<>();
    public final List<Word> words = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Cash> cashes = new ArrayList<>();
    public final List<Commission> commissions = new ArrayList<>();
    /** Daily share prices, oldest first; the last one is today's. */
    public final List<Double> prices = new ArrayList<>();
    public final JSONObject version;
    public final JSONObject rules;
    private final Random random = new Random();
    private int seq;

    public Store(String seedJson) {
        JSONObject seed = JSON.parseObject(seedJson);
        version = seed.getJSONObject("version");
        rules = seed.getJSONObject("rules");
        for (Object p : seed.getJSONArray("prices")) {
            prices.add(((Number) p).doubleValue());
        }
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            notices.add(new Notice(n.getString("title"), n.getString("content"), now() - n.getIntValue("days_ago") * 86400L));
        }
        for (Object o : seed.getJSONArray("system_packets")) {
            JSONObject s = (JSONObject) o;
            systemPacket(null, s.getDoubleValue("amount"), s.getIntValue("num"), s.getString("title"));
        }
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double r8(double x) {
        return Math.round(x * 1e8) / 1e8;
    }

    public double price() {
        return prices.get(prices.size() - 1);
    }

    public Account account(String mobile) {
        for (Account a : accounts) {
            if (a.mobile.equals(mobile)) return a;
        }
        return null;
    }

    public Account accountByToken(String token) {
        for (Account a : accounts) {
            if (a.token != null && a.token.equals(token)) return a;
        }
        return null;
    }

    public Account accountByInvite(String code) {
        for (Account a : accounts) {
            if (a.inviteCode.equals(code)) return a;
        }
        return null;
    }

    /** A new account, marked as a first login, with a token already issued. */
    public Account register(String mobile, String password) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.mobile = mobile;
        a.password = password;
        a.token = newToken();
        a.username = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        a.inviteCode = "HB" + (1000 + a.id);
        a.distance = rules.getIntValue("distance");
        a.balance = rules.getDoubleValue("new_balance");
        accounts.add(a);
        return a;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Packet by its packet_id or its packet_order_id. */
    public Packet packet(String key) {
        for (Packet k : packets) {
            if (String.valueOf(k.id).equals(key) || k.orderId().equals(key)) return k;
        }
        return null;
    }

    /** A new, unpaid packet of the sender (null: the system). */
    public Packet packet(Account sender, double amount, int num) {
        Packet k = new Packet();
        k.id = ++seq;
        k.sender = sender;
        k.amount = amount;
        k.rest = amount;
        k.num = num;
        k.time = now();
        packets.add(k);
        return k;
    }

    /** A paid system packet due to one user (null: every user). */
    public Packet systemPacket(Account to, double amount, int num, String title) {
        Packet k = packet(null, amount, num);
        k.target = to;
        k.title = title;
        k.paid = true;
        return k;
    }

    /** Puts a packet on the user's home screen (Index/newpush). */
    public void push(Account to, Packet k) {
        to.pushes.add(k);
    }

    /**
     * Opens a packet for a user: a random share of what is left (the last one takes the rest),
     * credited as shares at today's price, and a commission for the user's inviter.
     */
    public Receipt open(Account a, Packet k) {
        long left = Math.round(k.rest * 100);
        int n = k.left();
        long max = Math.min(left * 2 / n, left - (n - 1));
        long cents = n == 1 ? left : 1 + (long) (random.nextDouble() * max);
        Receipt r = new Receipt();
        r.packet = k;
        r.account = a;
        r.money = cents / 100.0;
        r.envelopes = r8(r.money / price());
        r.time = now();
        k.rest = (left - cents) / 100.0;
        k.receipts.add(r);
        receipts.add(r);
        a.envelopes = r8(a.envelopes + r.envelopes);
        if (a.parent != null) {
            Commission c = new Commission();
            c.id = commissions.size() + 1;
            c.account = a.parent;
            c.from = a;
            c.packet = k;
            c.money = r8(r.money * rules.getDoubleValue("commission_rate"));
            c.time = r.time;
            a.parent.balance = r8(a.parent.balance + c.money);
            commissions.add(c);
        }
        return r;
    }

    public static class Account {
        public int id;
        public String mobile, password, token, username, inviteCode;
        /** Absolute URL set through Users/portrait; null means the server's drawn avatar. */
        public String portrait;
        public String sex = "m";
        public Account parent;
        /** Money (packet_commission in the app): paid into by shares and commissions. */
        public double balance;
        /** Shares (红包股) got by opening packets. */
        public double envelopes;
        public int distance;
        public boolean first = true;
        public int notesRead;
        public final List<Packet> pushes = new ArrayList<>();
    }

    public static class Packet {
        public int id;
        /** null for a system packet. */
        public Account sender;
        /** For a system packet: the one user it is due to, or null for everyone. */
        public Account target;
        public double amount, rest, lat, lng;
        public int num;
        /** distance: the scope the sender chose ("1" nearby, "area", "city"). */
        public String title = "", pics = "", linked = "", sex = "a", city = "", area = "", password = "", distance = "";
        public boolean paid;
        public long time;
        public final List<Receipt> receipts = new ArrayList<>();

        public String orderId() {
            return "HB" + (100000 + id);
        }

        public int left() {
            return num - receipts.size();
        }

        public Receipt receipt(Account a) {
            for (Receipt r : receipts) {
                if (r.account == a) return r;
            }
            return null;
        }
    }

    public static class Receipt {
        public Packet packet;
        public Account account;
        public double money, envelopes;
        public long time;
    }

    /** A comment on a packet (Message/add) or a message-board word (User/leave_words). */
    public static class Word {
        public Packet packet;
        public Account account;
        public String text;
        public long time = now();
    }

    public static class Notice {
        public String title, content;
        public long time;

        public Notice(String title, String content, long time) {
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    public static class Cash {
        public int id;
        public Account account;
        public double money;
        public String name, alipay;
        /** "0" pending, "1" paid out, "2" failed. */
        public String status = "0";
        public long time = now();
    }

    public static class Commission {
        public int id;
        /** The inviter credited. */
        public Account account;
        public Account from;
        public Packet packet;
        public double money;
        public long time;
    }
}
