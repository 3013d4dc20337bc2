// A stand-in for the app's backend, for the tests and the local start: a small HTTP server on the JDK's
// com.sun.net.httpserver with real state kept in memory (users found by the "token" of each JSON body,
// shelf, reading history, feedback, read time and tasks, orders and VIP) and the books and store layout
// read from the data files in stubs/server/data (Books). Only the path of a request matters. Every
// answer is the envelope {"code":0,"msg":"","data":...}; errors carry a non-zero code and a msg
// (401: no such user; 331/332: the Facebook/Google account is bound to another user).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    static class Fail extends Exception {
        final int code;
        final Object data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    interface Route {
        Object answer(Req r) throws Fail;
    }

    /** One request: its JSON body and the user its token names. */
    class Req {
        final JsonObject body;

        Req(JsonObject body) {
            this.body = body;
        }

        String p(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String name) throws Fail {
            String v = p(name).trim();
            if (v.isEmpty()) throw new Fail(1, "Missing " + name);
            return v;
        }

        int page(String name) {
            try {
                return Math.max(1, Integer.parseInt(p(name)));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        User optUser() {
            return byToken.get(p("token"));
        }

        User user() throws Fail {
            User u = optUser();
            if (u == null) throw new Fail(401, "Please log in again");
            return u;
        }

        ZoneId zone() {
            try {
                return ZoneId.of(p("time_zone"));
            } catch (Exception e) {
                return ZoneOffset.UTC;
            }
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<Integer, User> byUid = new HashMap<>();
    private final Map<String, User> fbAccounts = new HashMap<>(), googleAccounts = new HashMap<>();
    private final Map<String, String[]> orders = new LinkedHashMap<>(); // id -> {uid, goods_id, pay_type, status, purchase token}
    private final List<String[]> events = new ArrayList<>(); // {uid or "", path, body}
    private final Map<String, byte[]> images = new HashMap<>();
    /** The path of every request, oldest first: the server's access log. */
    public final List<String> requested = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Books books;
    private final JsonObject setting;
    private HttpServer http;
    private ExecutorService pool;
    private int nextUid = 10001, nextLog = 1, nextOrder = 1;

    StubServer(File dataDir) throws IOException {
        books = new Books(dataDir);
        setting = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "setting.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        routes();
    }

    /** Starts the server on 127.0.0.1 at port (0 = a free port), with the data of system property stubserver.data. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.root());
    }

    /** The support side: answers the oldest unanswered feedback of user uid; false when there is none. */
    public synchronized boolean replyFeedback(int uid, String reply) {
        User u = byUid.get(uid);
        if (u != null) for (String[] f : u.feedback) {
            if (f[3].isEmpty()) {
                f[3] = reply;
                f[4] = "0";
                return true;
            }
        }
        return false;
    }

    /** The server side of a subscription bought elsewhere: user uid may read every chapter for a day. */
    public synchronized void makeVip(int uid) {
        byUid.get(uid).vipEnd = System.currentTimeMillis() + 86400000L;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        requested.add(path);
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            if (path.startsWith("/img/") || path.startsWith("/avatar/")) {
                out = image(path);
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.equals("/pay/checkout")) {
                out = checkout(ex.getRequestURI().getQuery());
                type = "text/html;charset=utf-8";
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                out = envelope(path, body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = new byte[0];
            type = null;
        }
        if (type == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private synchronized String envelope(String path, JsonObject body) {
        Route route = path.startsWith("/log/") ? this::event : routes.get(path);
        JsonObject env = new JsonObject();
        try {
            if (route == null) throw new Fail(404, "Unknown path " + path);
            Object data = route.answer(new Req(body));
            env.addProperty("code", 0);
            env.addProperty("msg", "");
            env.add("data", gson.toJsonTree(data == null ? map() : data));
        } catch (Fail f) {
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
            env.add("data", f.data == null ? JsonNull.INSTANCE : gson.toJsonTree(f.data));
        } catch (RuntimeException e) {
            env.addProperty("code", 500);
            env.addProperty("msg", "Server error: " + e);
            env.add("data", JsonNull.INSTANCE);
        }
        return gson.toJson(env);
    }

    private void routes() {
        routes.put("/user/device-login", r -> {
            User u = r.optUser();
            if (u == null) {
                u = new User(nextUid++, UUID.randomUUID().toString().replace("-", ""));
                byToken.put(u.token, u);
                byUid.put(u.uid, u);
                for (JsonElement e : setting.getAsJsonArray("new_user_shelf")) u.shelf.add(e.getAsString());
            }
            return login(u);
        });
        routes.put("/user/center", r -> userInfo(r.user()));
        routes.put("/user/info", r -> userInfo(r.user()));
        routes.put("/user/system-setting", r -> setting.get("system_setting"));
        routes.put("/message/user-red-point", r -> {
            User u = r.user();
            boolean unread = u.feedback.stream().anyMatch(f -> "0".equals(f[4]));
            return map("feedback_status", unread ? 0 : 1, "task_status", openTask(u) ? 1 : 0,
                    "system_setting", setting.get("system_setting"));
        });
        routes.put("/user/fb_token", r -> {
            r.user().fbToken = r.need("fb_token");
            return null;
        });
        routes.put("/user/sync-device", r -> {
            User u = r.user();
            u.device = r.p("model") + " / Android " + r.p("os_version") + " / " + r.p("lang");
            return map("uid", u.uid);
        });
        routes.put("/message/push-open", r -> {
            r.user().pushesOpened.add(r.need("push_id"));
            return null;
        });
        routes.put("/user/saveorganic", r -> {
            User u = r.user();
            u.linkUrl = r.need("linkurl");
            u.linkType = r.p("linktype");
            return null;
        });
        routes.put("/book/parse-landing-page", r -> {
            JsonObject land = setting.getAsJsonObject("landing").getAsJsonObject(r.p("rand_key"));
            if (land == null) return map("rand_key", r.p("rand_key"));
            Books.Book b = books.get(land.get("book_id").getAsString());
            return map("book", map("book_id", b.id, "name", b.name, "cover", Books.cover(b, root()), "author", b.author,
                    "description", b.description, "chapter_count", b.chapters.size()),
                    "ad_id", land.get("ad_id").getAsString(), "rand_key", r.p("rand_key"));
        });

        // profile and account
        routes.put("/user/set-nickname", r -> {
            String name = r.need("nickname");
            if (name.length() > 30) throw new Fail(1, "The nickname is too long");
            User u = r.user();
            u.nickname = name;
            u.nickSet = true;
            return null;
        });
        routes.put("/user/birthday", r -> {
            String day = r.need("birthday");
            try {
                LocalDate.parse(day);
            } catch (Exception e) {
                throw new Fail(1, "Birthday must be written as yyyy-mm-dd");
            }
            r.user().birthday = day;
            return null;
        });
        routes.put("/user/email", r -> {
            String mail = r.need("email");
            if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "Invalid e-mail address");
            r.user().email = mail;
            return null;
        });
        routes.put("/user/set-avatar", r -> {
            User u = r.user();
            u.avatarBytes = dataUri(r.need("avatar"));
            u.avatarVersion++;
            u.avatar = root() + "/avatar/" + u.uid + "-" + u.avatarVersion + ".jpg";
            return map("avatar", u.avatar);
        });
        for (String platform : new String[]{"facebook", "google"}) {
            routes.put("/user/app-login-" + platform, r -> third(r, platform, true));
            routes.put("/user/app-bind-" + platform, r -> third(r, platform, false));
        }
        routes.put("/user/delete-account", r -> {
            User u = r.user();
            byToken.remove(u.token);
            byUid.remove(u.uid);
            fbAccounts.values().remove(u);
            googleAccounts.values().remove(u);
            orders.values().removeIf(o -> o[0].equals("" + u.uid));
            return null;
        });

        // shelf, history, feedback
        routes.put("/user/book-collect", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.user().shelf) {
                Map<String, Object> m = books.item(books.get(id), root());
                m.put("total_chapter", books.get(id).chapters.size());
                list.add(m);
            }
            return map("list", list);
        });
        routes.put("/user/read-log", r -> {
            User u = r.user();
            List<Object> all = new ArrayList<>();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(r.zone());
            for (Map.Entry<Integer, String[]> e : u.readLog.entrySet()) {
                Books.Book b = books.get(e.getValue()[0]);
                String[] ch = b.chapters.get(b.index(e.getValue()[1]));
                all.add(0, map("log_id", e.getKey(), "book_id", b.id, "name", b.name, "cover", Books.cover(b, root()),
                        "author", b.author, "chapter_id", ch[0], "chapter_title", ch[1],
                        "last_chapter_time", f.format(Instant.ofEpochMilli(Long.parseLong(e.getValue()[2])))));
            }
            return page(all, r.page("page"), 10);
        });
        routes.put("/user/del-read-log", r -> {
            User u = r.user();
            int n = 0;
            for (String id : r.need("log_id").split(",")) {
                try {
                    if (u.readLog.remove(Integer.parseInt(id.trim())) != null) n++;
                } catch (NumberFormatException ignored) {
                }
            }
            return map("deleted", n);
        });
        routes.put("/user/post-feedback", r -> {
            User u = r.user();
            String text = r.need("content");
            String[] imgs = r.p("imgs").isEmpty() ? new String[0] : r.p("imgs").split("\\|\\|");
            if (imgs.length > 6) throw new Fail(1, "At most 6 images");
            for (String img : imgs) dataUri(img);
            u.feedback.add(new String[]{"" + System.currentTimeMillis(), text, "" + imgs.length, "", "1"});
            return null;
        });
        routes.put("/user/feedback-log", r -> {
            User u = r.user();
            List<Object> all = new ArrayList<>();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(r.zone());
            for (String[] fb : u.feedback) {
                all.add(0, map("created_at", f.format(Instant.ofEpochMilli(Long.parseLong(fb[0]))), "content", fb[1],
                        "reply", fb[3], "images", Integer.parseInt(fb[2])));
                fb[4] = "1";
            }
            return page(all, r.page("page"), 10);
        });

        // read time, tasks, coins
        routes.put("/remain/add-read-time", r -> {
            User u = r.user();
            int sec;
            try {
                sec = Integer.parseInt(r.need("read_time"));
            } catch (NumberFormatException e) {
                throw new Fail(1, "Bad read_time");
            }
            if (sec <= 0 || sec > 600) throw new Fail(1, "Bad read_time");
            String day = LocalDate.now(ZoneOffset.UTC).toString();
            if (!day.equals(u.readDay)) {
                u.readDay = day;
                u.readSeconds = 0;
            }
            u.readSeconds += sec;
            for (JsonElement e : setting.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.has("read_minutes") && u.readSeconds >= t.get("read_minutes").getAsInt() * 60 && taskLeft(u, t) > 0) finishTask(u, t);
            }
            return map("read_time", u.readSeconds);
        });
        routes.put("/user/task-finish", r -> {
            User u = r.user();
            String id = r.need("task_id");
            for (JsonElement e : setting.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("task_id").getAsString().equals(id)) continue;
                if (t.has("read_minutes")) throw new Fail(1, "This task finishes by reading");
                if (taskLeft(u, t) <= 0) throw new Fail(1, "Task already finished today");
                finishTask(u, t);
                return map("award", t.get("award").getAsInt(), "coins", u.coins);
            }
            throw new Fail(1, "Unknown task");
        });
        routes.put("/pay/gold-detail", r -> {
            List<Object> all = new ArrayList<>();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(r.zone());
            for (Object[] g : r.user().gold) {
                all.add(0, map("date", f.format(Instant.ofEpochMilli((Long) g[0])), "detail", g[1], "type", g[2], "article", g[3]));
            }
            return page(all, r.page("page"), 10);
        });

        // subscriptions and orders
        routes.put("/pay/subscribe-center", r -> map("list", plans(r.user())));
        routes.put("/pay/subscribe-pop-center", r -> {
            User u = r.user();
            String bookId = r.p("book_id");
            boolean readable = u.vip();
            if (!bookId.isEmpty() && !"0".equals(bookId)) {
                Books.Book b = books.get(bookId);
                int i = b.index(r.p("chapter_id"));
                if (i < 0) throw new Fail(1, "Chapter not found");
                readable |= i < b.free;
            }
            return map("can_read", readable ? 1 : 0, "list", plans(u));
        });
        routes.put("/pay/google-pay", r -> map("order", order(r.user(), r.need("goods_id"), "2")));
        routes.put("/pay/paypal-sub", r -> {
            String id = order(r.user(), r.need("goods_id"), r.need("pay_type"));
            return map("order", id, "url", root() + "/pay/checkout?order=" + id);
        });
        routes.put("/pay/google-notify", r -> {
            User u = r.user();
            if (r.p("mSignature").isEmpty()) throw new Fail(1, "Missing signature");
            JsonObject purchase;
            try {
                purchase = JsonParser.parseString(r.need("mParsedJson")).getAsJsonObject();
            } catch (Exception e) {
                throw new Fail(1, "Bad purchase data");
            }
            String id = purchase.has("obfuscatedProfileId") ? purchase.get("obfuscatedProfileId").getAsString() : "";
            String[] o = orders.get(id);
            if (o == null || !o[0].equals("" + u.uid) || !"2".equals(o[2])) throw new Fail(1, "No such order for this user");
            JsonObject goods = setting.getAsJsonObject("goods").getAsJsonObject(o[1]);
            String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
            if (!product.equals(goods.get("google_id").getAsString())) throw new Fail(1, "The purchase is not for this order");
            if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) throw new Fail(1, "The purchase is not complete");
            String purchaseToken = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
            if (purchaseToken.isEmpty()) throw new Fail(1, "Missing purchase token");
            for (String[] other : orders.values()) {
                if (other != o && purchaseToken.equals(other[4])) throw new Fail(1, "The purchase was used for another order");
            }
            if (!"paid".equals(o[3])) {
                o[3] = "paid";
                o[4] = purchaseToken;
                u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis()) + goods.get("days").getAsLong() * 86400000L;
            }
            return map("order", id, "end_time", day(u.vipEnd));
        });

        // books
        routes.put("/book/store", r -> {
            String cid = r.p("cid");
            if (r.p("recommend_id").isEmpty()) return books.storePage(cid, root());
            JsonObject label = books.label(r.p("recommend_id"));
            if (!label.has("size")) return map("list", books.categories(root(), true), "label", label.get("label").getAsString());
            return books.labelPage(label, cid, r.page("page_num"), root());
        });
        routes.put("/book/category", r -> {
            String cid = r.p("cid");
            if (cid.isEmpty()) return map("list", books.categories(root(), true));
            List<Object> all = new ArrayList<>();
            for (Books.Book b : books.books.values()) if (b.cid.equals(cid)) all.add(books.item(b, root()));
            return page(all, r.page("page_num"), 10);
        });
        routes.put("/book/info", r -> books.info(books.get(r.need("book_id")), root()));
        routes.put("/book/special", r -> {
            User u = r.optUser();
            String type = r.p("type");
            Books.Book from = "chaptertail".equals(type) ? books.get(r.need("book_id")) : null;
            if (from == null && !"newuser".equals(type)) throw new Fail(1, "Unknown type");
            List<Books.Book> list = new ArrayList<>(books.books.values());
            list.remove(from);
            list.sort(Comparator.comparingInt((Books.Book b) -> u != null && read(u, b.id) ? 1 : 0)
                    .thenComparingInt(b -> from != null && b.cid.equals(from.cid) ? 0 : 1)
                    .thenComparing(Comparator.comparingInt(Books.Book::hotNum).reversed()));
            List<Object> recommend = new ArrayList<>(), byAuthor = new ArrayList<>();
            for (Books.Book b : list) {
                recommend.add(map("book_id", b.id, "name", b.name, "cover", Books.cover(b, root()), "author", b.author,
                        "flag", b.flag, "flag_type", b.flag.isEmpty() ? 0 : 1));
                if (from != null && b.author.equals(from.author)) byAuthor.add(books.item(b, root()));
            }
            return map("recommend_books", recommend, "author_books", byAuthor);
        });
        routes.put("/chapter/catalog", r -> {
            Books.Book b = books.get(r.need("book_id"));
            User u = r.optUser();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < b.chapters.size(); i++) {
                String[] c = b.chapters.get(i);
                list.add(map("chapter_id", c[0], "book_id", b.id, "chapter_title", c[1],
                        "is_preview", i < b.free || u != null && u.vip() ? "0" : "1", "display_order", i + 1));
            }
            return map("chapter_count", b.chapters.size(), "name", b.name, "author", b.author,
                    "copyright", "\u00a9 " + b.author, "chapter_list", list);
        });
        routes.put("/chapter/text", r -> {
            User u = r.user();
            Books.Book b = books.get(r.need("book_id"));
            int i = b.index(r.p("chapter_id"));
            if (i < 0) throw new Fail(1, "Chapter not found");
            String[] c = b.chapters.get(i);
            boolean readable = i < b.free || u.vip();
            String content = c[2];
            if (!readable) {
                int n = Math.min(content.length(), r.page("content_size") > 1 ? r.page("content_size") : 400);
                content = content.substring(0, n);
                if (content.lastIndexOf(' ') > n / 2) content = content.substring(0, content.lastIndexOf(' '));
            } else {
                b.readers.add(u.uid);
                int log = nextLog;
                for (Map.Entry<Integer, String[]> e : u.readLog.entrySet()) if (e.getValue()[0].equals(b.id)) log = e.getKey();
                if (log == nextLog) nextLog++;
                u.readLog.remove(log);
                u.readLog.put(log, new String[]{b.id, c[0], "" + System.currentTimeMillis()});
                u.shelf.remove(b.id);
                u.shelf.add(b.id);
            }
            return map("content", content, "is_preview", readable ? "0" : "1", "update_time", day(System.currentTimeMillis()),
                    "coins", u.coins, "coupons", 0, "coins_enough", u.coins >= b.price ? 1 : 0, "show_task", openTask(u) ? 1 : 0,
                    "book", map("chapter_price", b.price));
        });
    }

    private boolean read(User u, String bookId) {
        for (String[] l : u.readLog.values()) if (l[0].equals(bookId)) return true;
        return false;
    }

    private Object event(Req r) throws Fail {
        if (r.body.size() == 0) throw new Fail(1, "Empty event");
        User u = r.optUser();
        events.add(new String[]{u == null ? "" : "" + u.uid, r.p("event"), r.body.toString()});
        return map("count", events.size());
    }

    private Map<String, Object> login(User u) {
        return map("user_token", u.token, "uid", u.uid, "nickname", u.nickname, "avatar", u.avatar);
    }

    private Map<String, Object> userInfo(User u) {
        boolean vip = u.vip();
        String content = vip ? "VIP until " + day(u.vipEnd) : setting.get("subscribe_content").getAsString();
        List<Object> binds = new ArrayList<>();
        binds.add(map("label", "Facebook", "status", u.fbId != null ? 1 : 0, "action", "bindFacebook"));
        binds.add(map("label", "Google", "status", u.googleId != null ? 1 : 0, "action", "bindGoogle"));
        return map("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "birthday", u.birthday, "email", u.email,
                "is_bind_third", u.fbId != null || u.googleId != null ? 1 : 0, "gold", u.coins, "bind_list", binds,
                "subscribe", map("user_vip", vip ? 1 : 0, "end_time", u.vipEnd > 0 ? day(u.vipEnd) : "", "is_show", vip ? 0 : 1, "content", content));
    }

    /** Facebook/Google login (switches to the bound account, else binds to this device's user) or bind. */
    private Object third(Req r, String platform, boolean login) throws Fail {
        boolean fb = platform.equals("facebook");
        String extId = r.need(fb ? "fbuid" : "gid");
        if (fb) r.need("access_token");
        Map<String, User> accounts = fb ? fbAccounts : googleAccounts;
        User u = r.optUser(), owner = accounts.get(extId);
        if (login && owner != null) return login(owner);
        if (!login && u == null) throw new Fail(401, "Please log in again");
        if (owner != null && owner != u) {
            throw new Fail(fb ? 331 : 332, "This account is already bound to another user",
                    map("nickname", u.nickname, "old_nickname", owner.nickname));
        }
        if (u == null || (fb ? u.fbId : u.googleId) != null && owner == null) {
            if (!login) throw new Fail(1, "Another " + (fb ? "Facebook" : "Google") + " account is already bound");
            u = new User(nextUid++, UUID.randomUUID().toString().replace("-", ""));
            byToken.put(u.token, u);
            byUid.put(u.uid, u);
        }
        if (fb) u.fbId = extId;
        else u.googleId = extId;
        accounts.put(extId, u);
        if (!u.nickSet && !r.p("nickName").isEmpty()) u.nickname = r.p("nickName");
        if (u.avatar.isEmpty()) u.avatar = r.p("avatarUrl");
        return login(u);
    }

    private int taskLeft(User u, JsonObject t) {
        return t.get("times").getAsInt() - u.tasksDone.getOrDefault(LocalDate.now(ZoneOffset.UTC) + "/" + t.get("task_id").getAsString(), 0);
    }

    private boolean openTask(User u) {
        for (JsonElement e : setting.getAsJsonArray("tasks")) if (taskLeft(u, e.getAsJsonObject()) > 0) return true;
        return false;
    }

    private void finishTask(User u, JsonObject t) {
        u.tasksDone.merge(LocalDate.now(ZoneOffset.UTC) + "/" + t.get("task_id").getAsString(), 1, Integer::sum);
        int award = t.get("award").getAsInt();
        u.coins += award;
        u.gold.add(new Object[]{System.currentTimeMillis(), "Task: " + t.get("label").getAsString(), 2, "+" + award + " Coins"});
    }

    /** The pay methods with their goods; if_buy 1 marks goods this user has paid for. */
    private List<Object> plans(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : setting.getAsJsonArray("pay")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> m = map("pay_id", p.get("pay_id").getAsInt(), "pay_title", p.get("pay_title").getAsString(),
                    "recommend_txt", p.get("recommend_txt").getAsString(), "recommend", p.get("recommend").getAsInt());
            for (String kind : new String[]{"once_goods", "auto_renew_goods"}) {
                List<Object> items = new ArrayList<>();
                for (JsonElement g : p.getAsJsonArray(kind)) {
                    JsonObject item = setting.getAsJsonObject("goods").getAsJsonObject(g.getAsString()).deepCopy();
                    item.addProperty("goods_id", g.getAsString());
                    boolean bought = orders.values().stream().anyMatch(o -> o[0].equals("" + u.uid) && o[1].equals(g.getAsString()) && "paid".equals(o[3]));
                    item.addProperty("if_buy", bought ? 1 : 0);
                    items.add(item);
                }
                m.put(kind, items);
            }
            list.add(m);
        }
        return list;
    }

    /** A new order of this user for goods offered through pay method payType. */
    private String order(User u, String goodsId, String payType) throws Fail {
        for (JsonElement e : setting.getAsJsonArray("pay")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("pay_id").getAsString().equals(payType)) continue;
            JsonArray all = p.getAsJsonArray("once_goods").deepCopy();
            all.addAll(p.getAsJsonArray("auto_renew_goods"));
            for (JsonElement g : all) {
                if (g.getAsString().equals(goodsId)) {
                    String id = "NL" + (100000 + nextOrder++);
                    orders.put(id, new String[]{"" + u.uid, goodsId, payType, "created", ""});
                    return id;
                }
            }
            throw new Fail(1, "These goods are not sold this way");
        }
        throw new Fail(1, "Unknown pay type");
    }

    private byte[] checkout(String query) throws Fail {
        String id = query == null ? "" : query.replaceFirst("^.*order=([^&]*).*$", "$1");
        String[] o;
        synchronized (this) {
            o = orders.get(id);
        }
        if (o == null) throw new Fail(404, "No order");
        JsonObject goods = setting.getAsJsonObject("goods").getAsJsonObject(o[1]);
        return ("<html><body><h3>Order " + id + "</h3><p>" + goods.get("goods_name").getAsString() + ": US $"
                + goods.get("goods_price").getAsString() + "</p><p>Status: " + o[3]
                + "</p><p>No payment provider is reachable from this server.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] dataUri(String uri) throws Fail {
        int comma = uri.indexOf(',');
        if (!uri.startsWith("data:image/") || comma < 0) throw new Fail(1, "Not an image");
        try {
            byte[] b = Base64.getMimeDecoder().decode(uri.substring(comma + 1));
            if (b.length == 0) throw new IllegalArgumentException();
            return b;
        } catch (IllegalArgumentException e) {
            throw new Fail(1, "Not an image");
        }
    }

    /** /img/NAME.png: a small solid PNG coloured from its name; /avatar/UID-N.jpg: the uploaded avatar. */
    private synchronized byte[] image(String path) throws Exception {
        if (path.startsWith("/avatar/")) {
            User u = byUid.get(Integer.parseInt(path.substring(8, path.indexOf('-'))));
            if (u == null || u.avatarBytes == null || !path.equals(u.avatar.substring(root().length()))) throw new Fail(404, "");
            return u.avatarBytes;
        }
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 60; x++) for (int y = 0; y < 80; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(path, png = out.toByteArray());
        }
        return png;
    }

    private static String day(long ms) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(ms));
    }

    private static Map<String, Object> page(List<Object> all, int page, int size) {
        List<Object> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return map("list", new ArrayList<>(list), "current_page", page, "total_page", Math.max(1, (all.size() + size - 1) / size));
    }
}
