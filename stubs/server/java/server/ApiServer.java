// Replacement for the app's own backend (the HTTP API in res/UrlRes), which cannot be had.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stands for the app's own backend (the HTTP API of com.dalnetec.hongbao.res.UrlRes, "/api.php/..."),
 * which cannot be had: a small working replacement on 127.0.0.1. Form POSTs in, JSON out in the
 * shapes the app's beans read; code "1" ok, "2" unknown token, "10000" version below the lowest.
 * State lives in {@link Store}, built from stubs/server/seed.json. It also serves the images it
 * names (drawn avatars, zxing QR codes of invite codes) and the update package; as the app's HTTP proxy, the
 * objects that the OSS replacement stored under -Doss.dir (default target/oss) at their bucket host's URLs.
 * POST /admin/push (mobile, amount, num, title) is the operator's push of a system packet.
 */
public class ApiServer {
    private static final String APK = "/download/hongbao.apk";
    public final Store store;
    private final HttpServer http;
    private final byte[] apk;

    /** port 0 takes a free port. The seed comes from -Dserver.seed, else stubs/server/seed.json. */
    public ApiServer(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            store = new Store(new String(Files.readAllBytes(Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The update package served at the download path is only this short UTF-8 text naming the
        // version. It is sent with the Android package content type, so a download gets a file
        // that cannot be installed as an APK. The vsn_size in App/update reports these few bytes.
        apk = ("红包 " + store.version.getString("vsn_name") + " 安装包（替身）\n").getBytes(StandardCharsets.UTF_8);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(Integer.getInteger("server.port", 8090));
        server.start();
        System.out.println(server.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        int status = 200;
        String type = "image/png";
        byte[] body;
        try {
            String host = ex.getRequestURI().getHost();
            if (host != null) {
                // a request through the proxy setting: an object of the OSS replacement, its bucket the host's first label
                type = first(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
                body = Files.readAllBytes(Paths.get(System.getProperty("oss.dir", "target/oss"), host.substring(0, host.indexOf('.')), path));
            } else if (path.startsWith("/img/avatar/")) {
                body = png(avatar(Integer.parseInt(file)));
            } else if (path.startsWith("/qr/") && store.accountByInvite(file) != null) {
                body = png(MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(file, BarcodeFormat.QR_CODE, 300, 300)));
            } else if (path.equals(APK)) {
                type = "application/vnd.android.package-archive";
                body = apk;
            } else {
                type = "application/json; charset=utf-8";
                Map<String, String> p = params(ex);
                JSONObject reply;
                synchronized (store) {
                    reply = api(path.replace("/api.php/", ""), p);
                }
                if (reply == null) {
                    status = 404;
                    reply = res("0", "接口不存在");
                }
                body = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (NoSuchFileException e) {
            status = 404;
            type = "text/plain";
            body = new byte[0];
        } catch (Exception e) {
            status = 500;
            type = "application/json; charset=utf-8";
            body = JSON.toJSONString(res("0", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string and url-encoded form body together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private JSONObject api(String name, Map<String, String> p) throws Exception {
        String vsn = p.get("vsn_code");
        if (!name.equals("App/update") && !empty(vsn) && Integer.parseInt(vsn) < store.version.getIntValue("vsn_code_lower")) {
            return res("10000", "当前版本过低，请更新到最新版本");
        }
        if (name.equals("Login/go_login")) return login(p);
        if (name.equals("/admin/push")) return push(p);
        if (name.equals("App/update")) {
            JSONObject r = res("1", "获取成功");
            JSONObject v = (JSONObject) store.version.clone();
            v.put("vsn_path", url() + APK);
            v.put("vsn_size", String.valueOf(apk.length));
            r.put("data", v);
            return r;
        }
        Store.Account me = store.accountByToken(p.get("token"));
        if (me == null) return res("2", "登录已失效，请重新登录");
        Store.Packet k = store.packet(first(p.get("packet_id"), p.get("packet_order_id"), p.get("order_id")));
        JSONObject r = res("1", "操作成功");
        switch (name) {
            case "User/login_out":
                me.token = null;
                return res("1", "已退出登录");
            case "Users/detail":
                r.put("data", user(me));
                return r;
            case "User/editName":
                if (empty(p.get("username"))) return done(false, "昵称不能为空");
                me.username = p.get("username");
                return done(true, "修改成功");
            case "Users/portrait":
                if (empty(p.get("portrait"))) return done(false, "头像地址不能为空");
                me.portrait = p.get("portrait");
                return done(true, "修改成功");
            case "Sts/get_sts":
                // These credentials are random UUID hex strings made here, with an Expiration one
                // hour ahead. Alibaba Cloud STS issues real ones, and Alibaba Cloud OSS would
                // reject keys it never issued, so these can only be used against storage that does
                // not check them.
                r.put("data", item("AccessKeyId", "STS." + store.newToken().substring(0, 16), "AccessKeySecret", store.newToken(),
                        "SecurityToken", store.newToken() + store.newToken(), "Expiration", Instant.now().plusSeconds(3600).toString()));
                return r;
            case "Package/glist":
                return glist(me, p);
            case "PacketPay/add_pay":
                return addPay(me, p);
            case "Package/dismantling":
                if (k == null || !k.paid) return res("0", "红包不存在");
                return open(me, k, p.get("password"));
            case "My/bouns_detail": {
                if (k == null) return res("0", "红包不存在");
                r.put("packet_message", message(k));
                Store.Receipt mine = k.receipt(me);
                if (mine != null) r.put("data", item("money", num(mine.money), "envelopes", num(mine.envelopes)));
                r.put("packet_user", info(k.sender));
                r.put("dismantling_user", receivers(k.receipts));
                return r;
            }
            case "Packet/dismantling_user":
                if (k == null) return res("0", "红包不存在");
                r.put("count", String.valueOf(k.receipts.size()));
                r.put("data", receivers(page(k.receipts, p)));
                return r;
            case "Message/add": {
                if (k == null) return res("0", "红包不存在");
                if (empty(p.get("content"))) return res("0", "评论内容不能为空");
                addWord(me, k, p.get("content"), store.comments);
                return res("1", "评论成功");
            }
            case "Message/msg_list": {
                List<Store.Word> all = new ArrayList<>();
                for (Store.Word w : store.comments) {
                    if (w.packet == k) all.add(0, w);
                }
                JSONArray data = new JSONArray();
                for (Store.Word w : page(all, p)) {
                    data.add(item("user", info(w.account), "content", w.text, "add_time", String.valueOf(w.time)));
                }
                r.put("count", String.valueOf(all.size()));
                r.put("data", data);
                return r;
            }
            case "User/leave_words":
                if (k == null) return done(false, "红包不存在");
                if (empty(p.get("leave_word"))) return done(false, "留言不能为空");
                addWord(me, k, p.get("leave_word"), store.words);
                return done(true, "留言成功");
            case "Note/glist": {
                JSONArray data = new JSONArray();
                for (Store.Notice n : page(newest(store.notices), p)) {
                    data.add(item("add_time", String.valueOf(n.time), "title", n.title, "content", n.content));
                }
                if ("1".equals(first(p.get("page"), "1"))) me.notesRead = store.notices.size();
                r.put("data", data);
                return r;
            }
            case "My/bonus": {
                List<Store.Receipt> mine = new ArrayList<>();
                double money = 0;
                for (Store.Receipt x : store.receipts) {
                    if (x.account == me) {
                        mine.add(0, x);
                        money += x.money;
                    }
                }
                JSONArray data = new JSONArray();
                for (Store.Receipt x : page(mine, p)) {
                    data.add(item("packet_user", info(x.packet.sender), "packet_message", message(x.packet), "packet_id", String.valueOf(x.packet.id),
                            "packet_type", type(x.packet), "money", num(x.money), "add_time", String.valueOf(x.time), "envelopes", num(x.envelopes)));
                }
                r.put("bonus_amount", num(money));
                r.put("wallet_amount", num(me.balance));
                r.put("data", data);
                return r;
            }
            case "My/add_bonus": {
                List<Store.Packet> mine = new ArrayList<>();
                double money = 0;
                int receivers = 0;
                for (Store.Packet x : store.packets) {
                    if (x.sender == me && x.paid) {
                        mine.add(0, x);
                        money += x.amount;
                        receivers += x.receipts.size();
                    }
                }
                JSONArray data = new JSONArray();
                for (Store.Packet x : page(mine, p)) {
                    data.add(message(x));
                }
                r.put("user", info(me));
                r.put("user_num", String.valueOf(receivers));
                r.put("bonus_amount", dec(money));
                r.put("data", data);
                return r;
            }
            case "My/wallet": {
                r.put("envelopes", num(me.envelopes));
                r.put("envelope_price", num(store.price()));
                r.put("envelope_value", num(me.envelopes * store.price()));
                r.put("user_num", String.valueOf(store.accounts.size()));
                r.put("packet_commission", num(me.balance));
                JSONArray data = new JSONArray();
                long today = Store.now() / 86400 * 86400;
                for (int i = 0; i < store.prices.size(); i++) {
                    data.add(item("envelope_price", num(store.prices.get(i)), "add_time", String.valueOf(today - (store.prices.size() - 1 - i) * 86400L)));
                }
                r.put("data", data);
                return r;
            }
            case "Package/spilled":
                if (me.envelopes <= 0) return done(false, "没有可转出的红包股");
                me.balance = Store.r8(me.balance + me.envelopes * store.price());
                me.envelopes = 0;
                return done(true, "转出成功");
            case "Cash/add": {
                double money = empty(p.get("money")) ? 0 : Double.parseDouble(p.get("money"));
                if (empty(p.get("real_name")) || empty(p.get("alipay_account"))) return done(false, "请填写姓名和支付宝账号");
                if (money <= 0) return done(false, "提现金额不正确");
                // The app sends its own sum (e.g. 全部提现 after a transfer): compare at the 8 decimals kept.
                if (Store.r8(money) > me.balance) return done(false, "余额不足");
                Store.Cash c = new Store.Cash();
                c.id = store.cashes.size() + 1;
                c.account = me;
                c.money = money;
                c.name = p.get("real_name");
                c.alipay = p.get("alipay_account");
                me.balance = Store.r8(me.balance - money);
                store.cashes.add(c);
                return done(true, "提现申请已提交");
            }
            case "Cash/cash_list": {
                List<Store.Cash> mine = new ArrayList<>();
                for (Store.Cash c : store.cashes) {
                    if (c.account == me) mine.add(0, c);
                }
                JSONArray data = new JSONArray();
                for (Store.Cash c : page(mine, p)) {
                    data.add(item("cash_id", String.valueOf(c.id), "money", num(c.money), "status", c.status, "add_time", String.valueOf(c.time),
                            "cash_sn", "TX" + c.time + c.id));
                }
                r.put("data", data);
                return r;
            }
            case "Commission/com_list": {
                List<Store.Commission> mine = new ArrayList<>();
                double amount = 0;
                for (Store.Commission c : store.commissions) {
                    if (c.account == me) {
                        mine.add(0, c);
                        amount += c.money;
                    }
                }
                JSONArray data = new JSONArray();
                for (Store.Commission c : page(mine, p)) {
                    data.add(item("add_time", String.valueOf(c.time), "comm_id", String.valueOf(c.id), "money", num(c.money),
                            "operator_type", "1", "packet_id", String.valueOf(c.packet.id)));
                }
                r.put("amount", dec(amount));
                r.put("data", data);
                return r;
            }
            case "User/myinvite": {
                String code = p.get("myinvite_code");
                if (code == null) {
                    r.put("myinvite_code", me.inviteCode);
                    return r;
                }
                Store.Account parent = store.accountByInvite(code);
                if (me.parent != null) return done(false, "您已绑定过邀请人");
                if (parent == null) return done(false, "邀请码不存在");
                if (parent == me) return done(false, "不能填写自己的邀请码");
                me.parent = parent;
                r = done(true, "绑定成功");
                r.put("parent", info(parent));
                return r;
            }
            case "User/myqrcode":
                r.put("myqrcode", url() + "/qr/" + me.inviteCode + ".png");
                return r;
            case "Index/newpush":
                for (Store.Packet x : me.pushes) {
                    if (x.receipt(me) == null && x.left() > 0) {
                        r = done(true, "有推送红包");
                        r.put("data", item("order_id", x.orderId(), "packet_id", String.valueOf(x.id), "title", x.title,
                                "username", info(x.sender).getString("username"), "portrait", info(x.sender).getString("portrait")));
                        return r;
                    }
                }
                return item("code", "1", "msg", "暂无推送红包", "status", "0");
            case "RedPacketActivity/new_rob_index":
                if (k == null || !me.pushes.contains(k)) return done(false, "推送红包不存在");
                r = open(me, k, k.password);
                r.put("status", "1".equals(r.getString("code")) ? "1" : "0");
                r.put("login_status", "1");
                r.put("packet_id", String.valueOf(k.id));
                return r;
            default:
                return null;
        }
    }

    private JSONObject login(Map<String, String> p) {
        String mobile = p.get("mobile");
        String password = p.get("password");
        if (empty(mobile) || empty(password)) return res("0", "请输入手机号和密码");
        Store.Account a = store.account(mobile);
        if (a == null) {
            a = store.register(mobile, password);
        } else if (!a.password.equals(password)) {
            return res("0", "密码错误");
        }
        if (a.token == null) a.token = store.newToken();
        JSONObject r = res("1", "登录成功");
        r.put("token", a.token);
        r.put("first", a.first ? "1" : "0");
        a.first = false;
        r.put("data", user(a));
        return r;
    }

    /** Other users' paid packets with money left, nation-wide or within my distance, plus system packets due to me. */
    private JSONObject glist(Store.Account me, Map<String, String> p) {
        double lat = dbl(p.get("lat"));
        double lng = dbl(p.get("lng"));
        JSONArray data = new JSONArray();
        for (Store.Packet k : store.packets) {
            if (!k.paid || k.left() == 0 || k.receipt(me) != null) continue;
            boolean nation = "all".equals(k.city);
            boolean mine = k.sender == null ? k.target == null || k.target == me
                    : k.sender != me && (nation
                    // glist sends no district: an area packet reaches its whole city
                    || (k.distance.equals("city") || k.distance.equals("area") ? k.city.equals(p.get("city"))
                    : metres(lat, lng, k.lat, k.lng) <= me.distance));
            if (mine) {
                double[] at = k.sender == null ? new double[]{lat, lng} : nation ? spot(k, me, lat, lng) : new double[]{k.lat, k.lng};
                data.add(item("is_pass", k.password.isEmpty() ? "0" : "1", "packet_type", type(k),
                        "lat", num(at[0]), "lng", num(at[1]), "packet_id", String.valueOf(k.id),
                        "username", info(k.sender).getString("username"), "portrait", info(k.sender).getString("portrait"), "city", k.city));
            }
        }
        JSONObject r = res("1", "获取成功");
        r.put("data", data);
        r.put("user", item("packet_num", store.rules.getString("packet_num")));
        return r;
    }

    /**
     * Where a nation-wide packet shows on a user's map: a point inside their circle (their distance around lat/lng),
     * the same for that packet and user on every list; 8 decimals, as sent.
     */
    public static double[] spot(Store.Packet k, Store.Account me, double lat, double lng) {
        Random random = new Random(k.id * 100003L + me.id);
        double metres = me.distance * 0.9 * Math.sqrt(random.nextDouble());
        double bearing = 2 * Math.PI * random.nextDouble();
        double perDegree = Math.toRadians(6371000);
        return new double[]{Store.r8(lat + metres * Math.cos(bearing) / perDegree),
                Store.r8(lng + metres * Math.sin(bearing) / (perDegree * Math.cos(Math.toRadians(lat))))};
    }

    /** The operator's side of Index/newpush: a paid system packet for the user of that mobile, pushed to their home screen. */
    private JSONObject push(Map<String, String> p) {
        Store.Account to = store.account(p.get("mobile"));
        double amount = dbl(p.get("amount"));
        int num = (int) dbl(p.get("num"));
        if (to == null) return res("0", "用户不存在");
        if (num < 1 || amount < num * 0.01) return res("0", "红包金额或个数不正确");
        Store.Packet k = store.systemPacket(to, Math.round(amount * 100) / 100.0, num, first(p.get("title")));
        store.push(to, k);
        JSONObject r = res("1", "已推送");
        r.put("packet_id", String.valueOf(k.id));
        return r;
    }

    /** A new packet; paid at once from the balance, or left unpaid with an Alipay order or WeChat prepay fields. */
    private JSONObject addPay(Store.Account me, Map<String, String> p) throws Exception {
        double amount = dbl(p.get("amount"));
        int num = (int) dbl(p.get("num"));
        String pay = first(p.get("pay_code"));
        if (num < 1 || amount < num * 0.01) return res("0", "红包金额或个数不正确");
        if (!pay.equals("balance") && !pay.equals("alipay") && !pay.equals("wx")) return res("0", "请选择支付方式");
        if (pay.equals("balance") && amount > me.balance) return res("0", "余额不足");
        Store.Packet k = store.packet(me, Math.round(amount * 100) / 100.0, num);
        k.title = first(p.get("title"));
        k.pics = new String(Base64.getMimeDecoder().decode(first(p.get("pics"))), StandardCharsets.UTF_8);
        k.linked = first(p.get("linked"));
        k.sex = first(p.get("sex"), "a");
        k.lat = dbl(p.get("lat"));
        k.lng = dbl(p.get("lng"));
        k.distance = first(p.get("distance"));
        k.city = first(p.get("city"));
        k.area = first(p.get("area"));
        k.password = first(p.get("password"));
        JSONObject r = res("1", "红包已发布");
        if (pay.equals("balance")) {
            me.balance = Store.r8(me.balance - k.amount);
            k.paid = true;
        } else if (pay.equals("alipay")) {
            // This order string differs from what Alibaba's open platform gives the Alipay SDK for
            // app payment. There the order string carries fields such as app_id, method and
            // biz_content and is signed with RSA2 or RSA. Here it is a short query string signed
            // with MD5 over the string plus the WeChat key, and nothing ever marks the packet
            // paid.
            String order = "out_trade_no=" + k.orderId() + "&subject=红包&total_amount=" + num(k.amount) + "&timestamp=" + k.time;
            r.put("data", item("req_str", order + "&sign_type=MD5&sign=" + md5(order + store.rules.getString("wx_key"))));
            r.put("msg", "订单已创建");
        } else {
            // Here the prepayid is built locally from the packet's time and order id. WeChat Pay
            // issues real prepay ids from its unified order call, so the WeChat SDK cannot
            // complete a payment with this one.
            JSONObject w = item("appid", store.rules.getString("wx_appid"), "noncestr", store.newToken().substring(0, 16), "package", "Sign=WXPay",
                    "partnerid", store.rules.getString("wx_partnerid"), "prepayid", "wx" + k.time + k.orderId(), "timestamp", String.valueOf(k.time));
            StringBuilder s = new StringBuilder();
            for (String key : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
                s.append(key).append('=').append(w.getString(key)).append('&');
            }
            // The signature follows WeChat Pay's v2 rule: the fields are joined as key=value& in
            // ASCII key order, which the fixed array above keeps, then key= and the merchant key
            // are appended, and the MD5 hex is upper-cased.
            w.put("sign", md5(s + "key=" + store.rules.getString("wx_key")).toUpperCase());
            r.put("data", w);
            r.put("msg", "订单已创建");
        }
        return r;
    }

    /** Opening checks (taken, used up, password), then the split. */
    private JSONObject open(Store.Account me, Store.Packet k, String password) {
        if (k.receipt(me) != null) return res("11025", "您已经领取过这个红包了");
        if (k.left() == 0) return res("11061", k.sender == null ? "系统红包已拆完" : "红包已被领完");
        if (!k.password.isEmpty() && !k.password.equals(password)) return res("0", "红包密码错误");
        Store.Receipt x = store.open(me, k);
        JSONObject r = res("1", "领取成功");
        r.put("data", item("money", num(x.money), "envelopes", num(x.envelopes), "packet_id", String.valueOf(k.id)));
        return r;
    }

    private void addWord(Store.Account me, Store.Packet k, String text, List<Store.Word> into) {
        Store.Word w = new Store.Word();
        w.packet = k;
        w.account = me;
        w.text = text;
        into.add(w);
    }

    /** UserInfoBean. */
    private JSONObject user(Store.Account a) {
        int got = 0;
        for (Store.Receipt x : store.receipts) {
            if (x.account == a) got++;
        }
        JSONObject u = item("username", a.username, "portrait", portrait(a), "sex", a.sex, "invite_code", a.inviteCode,
                "distance", String.valueOf(a.distance), "bonus_num", String.valueOf(got), "packet_commission", num(a.balance),
                "packet_envelopes", num(a.envelopes), "envelope_price", num(store.price()),
                "note_new_count", String.valueOf(store.notices.size() - a.notesRead));
        u.put("parent", a.parent == null ? null : info(a.parent));
        return u;
    }

    /** PacketUserInfo of a user, or of the system (null). */
    private JSONObject info(Store.Account a) {
        return a == null ? item("user_id", "0", "username", "系统红包", "portrait", url() + "/img/avatar/0.png")
                : item("user_id", String.valueOf(a.id), "username", a.username, "portrait", portrait(a));
    }

    private JSONArray receivers(List<Store.Receipt> list) {
        JSONArray a = new JSONArray();
        for (Store.Receipt x : list) {
            JSONObject u = info(x.account);
            u.put("money", num(x.money));
            u.put("operator_time", String.valueOf(x.time));
            u.put("packet_type", type(x.packet));
            a.add(u);
        }
        return a;
    }

    /** RedBagMsgBean.ReceivePacketBean / PacketMsg / SendBagHisBean.MysendBean. */
    private JSONObject message(Store.Packet k) {
        return item("packet_id", String.valueOf(k.id), "packet_order_id", k.orderId(), "title", k.title, "city", k.city, "pics", k.pics,
                "linked", k.linked, "num", String.valueOf(k.num), "dismantling_num", String.valueOf(k.receipts.size()), "packet_type", type(k));
    }

    private String portrait(Store.Account a) {
        return a.portrait != null ? a.portrait : url() + "/img/avatar/" + a.id + ".png";
    }

    private static String type(Store.Packet k) {
        return k.sender == null ? "s" : "u";
    }

    private static BufferedImage avatar(int id) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(id * 0.17f % 1, 0.5f, 0.9f);
        for (int i = 0; i < 96 * 96; i++) {
            img.setRGB(i % 96, i / 96, rgb);
        }
        return img;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = (int) dbl(first(p.get("page"), "1"));
        int size = (int) dbl(first(p.get("pagesize"), "10"));
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JSONObject res(String code, String msg) {
        return item("code", code, "msg", msg);
    }

    /** A reply for the calls that read status and login_status beside code. */
    private static JSONObject done(boolean ok, String msg) {
        return item("code", ok ? "1" : "0", "msg", msg, "status", ok ? "1" : "0", "login_status", "1");
    }

    private static JSONObject item(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static BigDecimal dec(double x) {
        return BigDecimal.valueOf(x).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    private static String num(double x) {
        return dec(x).toPlainString();
    }

    private static double dbl(String s) {
        return empty(s) ? 0 : Double.parseDouble(s);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The first non-empty value, else "". */
    private static String first(String... values) {
        for (String v : values) {
            if (!empty(v)) return v;
        }
        return "";
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
