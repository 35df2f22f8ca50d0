/*
 * Stand-in for the app's game backend: the server behind HttpInitializer's base URL (login, the fish
 * pond, tasks, sign-in, friends, messages, the my page, version checks and the files they point to).
 * That server belongs to the game's makers and can't be had here, so this small JDK HttpServer on
 * 127.0.0.1 takes its place. Everything it answers is computed from in-memory state that the requests
 * build up; nothing is stored on disk. Answers are HTTP 200 with {"code","message","data"}; 20000 and
 * 20001 (task step done, task not yet complete) are success, 41000 means "no user for this token",
 * 400xx are the other business errors. The JSON shapes are the app's data classes (the README lists
 * every path). Four resident accounts exist from the start so that search, recommendations and the
 * ranking have someone in them; they accept friend requests at once. Captchas are printed to stdout.
 * Run: java -cp <gson jar>:<classes> server.StandInServer [port] (or -Dserver.port=…, default 8080).
 * Settings (system properties): server.appVersion (latest app versionCode offered, default 1; an app
 * sending a lower `version` header gets an update; server.appForce=true makes it a forced one), server.webCode and server.gameCode (code of the
 * web and game bundles, default 1), server.versionName (version written into the bundles' configs).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
    public static final int OK = 20000, STEP = 20001, NO_USER = 41000, BAD_MOBILE = 40001, BAD_CAPTCHA = 40002,
            TAKEN = 40003, NOT_FOUND = 40004, DONE = 40005, NOT_READY = 40006, CLOSED = 40007, NO_SIGN = 40008,
            PATTED = 40009, LIMIT = 40010, EMPTY = 40011, BAD_REQUEST = 40012;
    static final String PACKAGE = "com.callenia.more.sl";
    static final String[] NAMES = {"金币", "金券", "星星", "奖金", "分红"};
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Fish handbook: id, name, rarity, value1 output bonus, steal bonus. */
    static final Object[][] FISH = {{1, "小丑鱼", 1, "5%", "1%"}, {2, "金鱼", 2, "8%", "2%"}, {3, "神仙鱼", 3, "12%", "3%"},
            {4, "蓝唐王", 4, "16%", "4%"}, {5, "锦鲤", 5, "20%", "5%"}, {6, "金龙鱼", 5, "25%", "6%"}};
    /** Grade thresholds of own plus team stars (value3), grades 0..4. */
    static final int[] GRADES = {0, 100, 500, 2000, 10000};
    /** Games in the hall: title, route. */
    static final String[][] GAMES = {{"捕鱼达人", "game?type=1"}, {"消消乐", "game?type=2"}, {"深海跑酷", "game?type=3"}};

    /** A task: cd > 0 is a cooldown in seconds after a claim, 0 resets daily, -1 never resets; day >= 0 is a novice day. */
    static final class Def {
        final int id, value, need, cd, day;
        final String kind, title, desc, type, route, event;

        Def(int id, String kind, String title, String desc, String type, int value, int need, int cd, String route, String event, int day) {
            this.id = id; this.kind = kind; this.title = title; this.desc = desc; this.type = type; this.value = value;
            this.need = need; this.cd = cd; this.route = route; this.event = event; this.day = day;
        }
    }

    static final List<Def> POND = List.of(
            new Def(1, "VIDEO", "看视频领金币", "观看一段视频", "value1", 50, 1, 60, null, null, -1),
            new Def(2, "VIDEO", "连看三段视频", "观看三段视频", "value2", 5, 3, 0, null, null, -1),
            new Def(3, "ROUTE", "分享给好友", "分享一次游戏", "value1", 80, 1, 0, "share", "share", -1),
            new Def(4, "FRIEND_LIST", "拍一拍好友", "拍一拍任意好友", "value3", 2, 1, 0, null, "pat", -1),
            new Def(5, "ROUTE", "完善个人资料", "修改一次个人资料", "value2", 10, 1, -1, "personal", "profile", -1),
            new Def(6, "ROUTE", "绑定手机", "绑定手机号", "value2", 20, 1, -1, "bind/mobile", "bind", -1));
    static final List<Def> NOVICE = new ArrayList<>();
    static {
        for (int d = 0; d < 7; d++) NOVICE.add(new Def(101 + d, "VIDEO", "第" + (d + 1) + "天红包", "观看视频", "value1", 100 * (d + 1), 3, -1, null, null, d));
    }

    static final class TaskState { int done; boolean claimed, added; long at; LocalDate day; }

    static final class U {
        int id, age, gender, regionId, exp, read;
        String mobile, nick, introduce = "", avatar;
        boolean wechat, resident;
        LocalDate created = LocalDate.now();
        final long[] amt = new long[5], spare = new long[5], spareAt = new long[5];
        final Map<Integer, TaskState> tasks = new HashMap<>();
        final Set<LocalDate> signed = new TreeSet<>(), doubled = new HashSet<>();
        final Map<String, Integer> daily = new HashMap<>();
        final Set<Integer> friends = new TreeSet<>(), fish = new TreeSet<>(), cards = new HashSet<>();
        final Map<Integer, Integer> applies = new LinkedHashMap<>(); // applicant -> 0 pending, 1 accepted, 2 refused
        final List<Map<String, Object>> notices = new ArrayList<>(), ledger = new ArrayList<>();
    }

    static final class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Err(int code, String message) { super(message); this.code = code; }
    }

    /** A success answer with a code other than 20000. */
    static final class Ans {
        final int code; final Object data;
        Ans(int code, Object data) { this.code = code; this.data = data; }
    }

    interface H { Object go(U u, JsonObject b); }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Random random = new Random();
    final Map<Integer, U> users = new LinkedHashMap<>();
    final Map<String, U> accounts = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Deque<Map<String, Object>> horn = new ArrayDeque<>();
    final Map<String, H> open = new HashMap<>(), auth = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final int appVersion = Integer.getInteger("server.appVersion", 1), webCode = Integer.getInteger("server.webCode", 1),
            gameCode = Integer.getInteger("server.gameCode", 1);
    final boolean appForce = Boolean.getBoolean("server.appForce");
    final String versionName = System.getProperty("server.versionName", "1.0.0");
    HttpServer http;
    String base, path, clientVersion; // of the request being answered (requests are answered one at a time)

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); }

    /** The captcha last sent to this mobile and not yet used, or null. */
    public synchronized String captchaFor(String mobile) { return captchas.get(mobile); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        System.out.println("stand-in server at " + start(port).baseUrl());
    }

    StandInServer() {
        String[] residents = {"小鱼儿", "钓鱼翁", "海风", "阿凯"};
        for (int i = 0; i < residents.length; i++) {
            U r = newUser(residents[i]);
            r.resident = true;
            r.amt[2] = 40 - 10 * i;
        }
        files.put("web-" + webCode + ".zip", zip("web", webCode, "record"));
        files.put("game-" + gameCode + ".zip", zip("game", gameCode, null));
        files.put("app-" + appVersion + ".apk", ("stand-in apk, version " + appVersion).getBytes(StandardCharsets.UTF_8));
        routes();
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        open.put("captcha/send", (u, b) -> {
            String m = mobile(b);
            String code = String.format("%06d", random.nextInt(1_000_000));
            captchas.put(m, code);
            System.out.println("[stand-in] captcha for " + m + ": " + code);
            return null;
        });
        open.put("login/mobile", (u, b) -> {
            String m = str(b, "account"), code = str(b, "token");
            if (!m.matches("1\\d{10}")) throw new Err(BAD_MOBILE, "手机号格式不正确");
            useCaptcha(m, code);
            U v = accounts.get("m:" + m);
            if (v == null) {
                v = account("m:" + m, "用户" + m.substring(7), str(b, "shareId"));
                v.mobile = m;
                progress(v, "bind");
            }
            return login(v);
        });
        open.put("login/wechat", (u, b) -> {
            String code = str(b, "account");
            if (code.isEmpty()) throw new Err(BAD_REQUEST, "微信授权失败");
            U v = accounts.get("w:" + code);
            if (v == null) { v = account("w:" + code, "微信用户" + (users.size() + 1), str(b, "shareId")); v.wechat = true; }
            return login(v);
        });
        open.put("version/app", (u, b) -> {
            int have = 0;
            try { have = Integer.parseInt(clientVersion); } catch (Exception ignored) { }
            if (have >= appVersion) return null;
            String name = "app-" + appVersion + ".apk";
            return m("bundle", PACKAGE, "desc", "新版本 " + appVersion, "download_url", base + "files/" + name,
                    "if_force", appForce, "md5", md5(files.get(name)), "version", appVersion);
        });
        open.put("version/webview", (u, b) -> {
            String name = "web-" + webCode + ".zip";
            return m("is_replace", false, "version", webCode, "webview_code", webCode, "webview_file_md5", md5(files.get(name)),
                    "webview_file_name", name, "webview_file_uri", base + "files/" + name, "webview_name", "web", "webview_version", versionName);
        });
        open.put("version/game", (u, b) -> {
            String name = "game-" + gameCode + ".zip";
            return m("is_replace", false, "version", gameCode, "game_code", gameCode, "game_file_md5", md5(files.get(name)),
                    "game_file_name", name, "game_file_uri", base + "files/" + name, "game_name", "game", "game_version", versionName);
        });

        auth.put("authentication/bind/mobile", (u, b) -> {
            String m = mobile(b);
            useCaptcha(m, str(b, "captcha"));
            U other = accounts.get("m:" + m);
            if (other != null && other != u) throw new Err(TAKEN, "该手机号已绑定其他账号");
            if (u.mobile != null) accounts.remove("m:" + u.mobile);
            u.mobile = m;
            accounts.put("m:" + m, u);
            notice(u, "绑定成功", "手机号 " + m + " 已绑定");
            progress(u, "bind");
            return null;
        });
        auth.put("user_center", (u, b) -> m("age", u.age, "avatar_url", img(u.avatar), "gender", u.gender, "introduce", u.introduce,
                "mobile", u.mobile, "nick_name", u.nick, "region_id", u.regionId, "unique_id", unique(u), "wechat", u.wechat));
        auth.put("user_center/update", (u, b) -> {
            int age = num(b, "age", u.age), gender = num(b, "gender", u.gender);
            if (age < 0 || age > 150 || gender < 0 || gender > 2) throw new Err(BAD_REQUEST, "资料不正确");
            if (b.has("nick_name") && str(b, "nick_name").isBlank()) throw new Err(BAD_REQUEST, "昵称不能为空");
            u.age = age; u.gender = gender;
            u.regionId = num(b, "region_id", u.regionId);
            if (b.has("introduce")) u.introduce = str(b, "introduce");
            if (b.has("nick_name")) u.nick = str(b, "nick_name").trim();
            if (!str(b, "avatar_url").isEmpty()) u.avatar = str(b, "avatar_url");
            progress(u, "profile");
            return null;
        });

        // balances, tasks, bottle, spare
        auth.put("amount/receive_video", (u, b) -> {
            if (count(u, "video") >= 20) throw new Err(LIMIT, "今日视频奖励已领完");
            video(u, b);
            return amountData(u, give(u, change("value1", 20), "视频奖励"), 0, null);
        });
        auth.put("amount/charge", (u, b) -> {
            int i = -1;
            for (Map.Entry<String, JsonElement> e : b.entrySet())
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().matches("spare_value[1-5]")) i = e.getValue().getAsString().charAt(11) - '1';
            if (i < 0) throw new Err(BAD_REQUEST, "收取类型不正确");
            long v = spare(u, i);
            if (v <= 0) throw new Err(EMPTY, "暂无可收取的" + NAMES[i]);
            u.spare[i] = 0;
            u.spareAt[i] = System.currentTimeMillis();
            return amountData(u, give(u, change("value" + (i + 1), v), "收取鱼塘产出"), 0, null);
        });
        auth.put("task/bottle_receive", (u, b) -> {
            if (count(u, "bottle") >= 5) throw new Err(LIMIT, "今日漂流瓶已领完");
            bump(u, "bottle");
            video(u, b);
            return amountData(u, give(u, change("value1", 30), "漂流瓶"), 0, null);
        });
        auth.put("task/finish", (u, b) -> {
            Def d = def(num(b, "task_id", -1));
            TaskState s = state(u, d);
            if (d.day >= 0 && d.day != noviceDay(u)) throw new Err(CLOSED, "该任务今日未开放");
            if (s.claimed) throw new Err(DONE, "奖励已领取");
            if (s.done < d.need) s.done++;
            video(u, b);
            return new Ans(s.done >= d.need ? OK : STEP, amountData(u, new long[5], 0, d.id));
        });
        auth.put("task/reward", (u, b) -> {
            Def d = def(num(b, "task_id", -1));
            TaskState s = state(u, d);
            if (s.claimed) throw new Err(DONE, "奖励已领取");
            if (s.done < d.need) throw new Err(NOT_READY, "任务未完成");
            s.claimed = true;
            s.at = System.currentTimeMillis();
            s.day = LocalDate.now();
            u.exp += 10;
            int extra = d.day >= 0 ? 0 : "VIDEO".equals(d.kind) ? 1 : "share".equals(d.event) ? 2 : 0;
            return amountData(u, give(u, change(d.type, d.value), d.title), extra, d.id);
        });
        auth.put("task/reward_addition", (u, b) -> {
            Def d = def(num(b, "task_id", -1));
            TaskState s = state(u, d);
            if (!s.claimed) throw new Err(NOT_READY, "请先领取奖励");
            if (s.added) throw new Err(DONE, "已领取过加倍奖励");
            s.added = true;
            video(u, b);
            return amountData(u, give(u, change(d.type, d.value), d.title + "加倍"), -1, d.id);
        });
        auth.put("fish_pond", (u, b) -> m("amount", amount(u.amt),
                "spare", m("spare_value1", spare(u, 0), "spare_value2", spare(u, 1), "spare_value3", spare(u, 2), "spare_value4", spare(u, 3), "spare_value5", spare(u, 4)),
                "bottle", bottle(u), "friend", m("count", u.friends.size()), "level", level(u), "user", userSmall(u),
                "fish_tank", tank(u), "message", m("unread_count", unread(u)), "must_video_count", Math.max(0, 5 - count(u, "video")),
                "task", POND.stream().map(d -> task(u, d)).collect(Collectors.toList())));
        auth.put("fishing/fish", (u, b) -> m("data", u.fish.stream().map(f -> fishImage(FISH[f - 1])).collect(Collectors.toList())));

        // sign-in
        auth.put("sign", (u, b) -> {
            LocalDate t = LocalDate.now();
            if (u.signed.add(t)) {
                give(u, change(signType(t), signValue(t)), "签到");
                u.exp += 5;
                for (Object[] f : FISH) if (u.fish.add((Integer) f[0])) break;
            }
            LocalDate monday = t.minusDays(t.getDayOfWeek().getValue() - 1);
            List<Object> week = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                LocalDate d = monday.plusDays(i);
                week.add(m("is_today", d.equals(t), "reward", rewardX(d, true), "state", signState(u, d, t), "week_day", i + 1));
            }
            return m("reward_list", week, "today", m("continue_days", streak(u), "if_double", u.doubled.contains(t) ? 1 : 0,
                    "reward", rewardX(t, true), "tomorrow_sign_reward", rewardX(t.plusDays(1), true)));
        });
        auth.put("sign/double", (u, b) -> {
            LocalDate t = LocalDate.now();
            if (!u.signed.contains(t)) throw new Err(NO_SIGN, "今日未签到");
            if (!u.doubled.add(t)) throw new Err(DONE, "今日已翻倍");
            video(u, b);
            return amountData(u, give(u, change(signType(t), signValue(t)), "签到翻倍"), 0, null);
        });
        auth.put("sign/calendar", (u, b) -> {
            YearMonth ym;
            try { ym = YearMonth.parse(str(b, "date")); } catch (Exception e) { throw new Err(BAD_REQUEST, "日期格式应为 yyyy-MM"); }
            LocalDate t = LocalDate.now();
            List<Object> days = new ArrayList<>();
            for (int i = 1; i <= ym.lengthOfMonth(); i++) {
                LocalDate d = ym.atDay(i);
                days.add(m("date", d.toString(), "reward", rewardX(d, false), "state", signState(u, d, t)));
            }
            return m("continue_days", streak(u), "data", days, "solar_calendar", lunar(t));
        });

        // friends, search, requests, notices
        auth.put("friend", (u, b) -> {
            List<U> list = new ArrayList<>();
            list.add(u);
            u.friends.forEach(i -> list.add(users.get(i)));
            list.sort(Comparator.comparingLong((U v) -> -v.amt[2]).thenComparingInt(v -> v.id));
            return page(list.stream().map(v -> m("avatar_url", img(v.avatar), "if_charge", spare(v, 0) > 0, "nick_name", v.nick,
                    "unique_id", unique(v), "user_id", v.id, "value3", (int) v.amt[2], "is_pat", canPat(u, v), "fish", fish(v)))
                    .collect(Collectors.toList()), b);
        });
        auth.put("friend/home", (u, b) -> {
            U v = user(num(b, "user_id", -1));
            return m("amount", amount(v.amt), "bottle", bottle(v), "friend", m("count", v.friends.size()), "if_charge", spare(v, 0) > 0,
                    "if_pat", canPat(u, v), "user_info", userSmall(v), "fish_tank", tank(v));
        });
        auth.put("friend/pat", (u, b) -> {
            U v = user(num(b, "user_id", -1));
            if (!u.friends.contains(v.id)) throw new Err(NOT_FOUND, "对方不是你的好友");
            if (!canPat(u, v)) throw new Err(PATTED, "今天已经拍过了");
            bump(u, "pat" + v.id);
            notice(v, "好友互动", u.nick + " 拍了拍你");
            progress(u, "pat");
            return amountData(u, give(u, change("value1", 10), "拍一拍 " + v.nick), 0, null);
        });
        auth.put("friend/delete", (u, b) -> {
            U v = user(num(b, "apply_user_id", -1));
            if (!u.friends.remove(v.id)) throw new Err(NOT_FOUND, "对方不是你的好友");
            v.friends.remove(u.id);
            return null;
        });
        auth.put("friend/search", (u, b) -> {
            String q = str(b, "nick_name").trim();
            return page(users.values().stream().filter(v -> v != u && (v.nick.contains(q) || String.valueOf(unique(v)).equals(q)))
                    .map(v -> searchItem(u, v)).collect(Collectors.toList()), b);
        });
        auth.put("friend/recommend", (u, b) -> users.values().stream().filter(v -> v != u && !u.friends.contains(v.id))
                .sorted(Comparator.comparingInt((U v) -> -v.id)).limit(10).map(v -> searchItem(u, v)).collect(Collectors.toList()));
        auth.put("friend/apply", (u, b) -> {
            U v = user(num(b, "apply_user_id", -1));
            if (v == u) throw new Err(BAD_REQUEST, "不能添加自己");
            if (u.friends.contains(v.id)) throw new Err(DONE, "你们已是好友");
            v.applies.remove(u.id);
            v.applies.put(u.id, 0);
            if (v.resident) answer(v, u.id, 1);
            return null;
        });
        auth.put("message/apply_list", (u, b) -> {
            List<Object> list = new ArrayList<>();
            u.applies.forEach((id, st) -> {
                U a = users.get(id);
                String word = st == 1 ? "已同意" : st == 2 ? "已拒绝" : "";
                list.add(0, m("accept_format", word, "avatar_url", img(a.avatar), "is_accept", st, "nick_name", a.nick, "user_id", a.id,
                        "apply_user_id", a.id, "button", m("state", st == 0 ? 1 : 0, "title", st == 0 ? "同意" : word)));
            });
            return page(list, b);
        });
        auth.put("message/accept", (u, b) -> { answer(u, num(b, "apply_user_id", -1), 1); return null; });
        auth.put("message/refuse", (u, b) -> { answer(u, num(b, "apply_user_id", -1), 2); return null; });
        auth.put("message/system", (u, b) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> n : u.notices) { Map<String, Object> c = new LinkedHashMap<>(n); c.put("avatar_url", img("notice")); list.add(0, c); }
            u.read = u.notices.size();
            return page(list, b);
        });

        // my page, share, hall
        auth.put("mine", (u, b) -> {
            long team = u.friends.stream().mapToLong(i -> users.get(i).amt[2]).sum(), total = u.amt[2] + team;
            int g = grade(u);
            int ratio = 1000 + 500 * g; // the dividend ratio in hundredths of a percent (the app shows ratio / 100): 10 % at V0, 5 % more a grade
            long lost = u.friends.stream().filter(i -> !users.get(i).signed.contains(LocalDate.now())).count();
            List<Object> all = new ArrayList<>();
            for (int t = 1; t <= 4; t++)
                all.add(m("current_grade", g, "current_value3", (int) total, "difference_value3", (int) Math.max(0, GRADES[t] - total),
                        "privilege_card", List.of(m("describe", "V" + t + " 特权卡：领取 " + 10 * t + " 金券", "id", t, "status", g < t ? 0 : u.cards.contains(t) ? 2 : 1)),
                        "target_grade", t, "target_value3", GRADES[t]));
            List<Object> money = new ArrayList<>(), bottom = new ArrayList<>();
            for (int i = 0; i < 5; i++) money.add(link(i + 1, NAMES[i] + "明细", "web?path=record&params=?active=" + (i + 1), i));
            bottom.add(link(11, "个人资料", "personal", 1));
            bottom.add(link(12, "分享好友", "share", 2));
            if (u.mobile == null) bottom.add(link(13, "绑定手机", "bind/mobile", 3));
            bottom.add(link(14, "帮助", "help", 4));
            bottom.add(link(15, "设置", "setting", 5));
            return m("current_grade_progress", m("age", u.age, "avatar_url", img(u.avatar), "gender", u.gender, "grade", g, "introduce", u.introduce,
                    "nick_name", u.nick, "region", u.regionId == 0 ? "" : "地区 " + u.regionId, "unique_id", unique(u),
                    "value1", u.amt[0], "value2", u.amt[1], "value3", u.amt[2], "value4", u.amt[3], "value5", u.amt[4],
                    "percentage", ratio, "user_value3", team, "lost_count", (int) lost, "intro", "（V" + g + "：自己与好友共 " + total + " 星星）"),
                    "all_grade_progress", all, "mine_amount_area_menu", money, "mine_bottom_area_menu", bottom);
        });
        auth.put("team/use_privilege_card", (u, b) -> {
            int card = -1;
            for (Map.Entry<String, JsonElement> e : b.entrySet())
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) card = e.getValue().getAsInt();
            if (card < 1 || card > 4) throw new Err(NOT_FOUND, "没有这张特权卡");
            if (grade(u) < card) throw new Err(CLOSED, "等级不足");
            if (!u.cards.add(card)) throw new Err(DONE, "特权卡已使用");
            return amountData(u, give(u, change("value2", 10 * card), "V" + card + " 特权卡"), 0, null);
        });
        auth.put("share", (u, b) -> {
            List<Object> images = new ArrayList<>();
            for (int i = 1; i <= 3; i++) images.add(m("id", i, "image_url", base + "img/poster" + i + ".png", "name", "海报" + i));
            return m("images", images, "url", inviteUrl(u), "user_info", m("avatar_url", img(u.avatar), "nick_name", u.nick));
        });
        auth.put("share/details", (u, b) -> {
            progress(u, "share");
            return gson.toJson(m("url", inviteUrl(u), "title", u.nick + " 邀请你来钓鱼", "subtitle", "一起养鱼赚金币", "text", "invite:" + u.id));
        });
        auth.put("hall/index", (u, b) -> {
            List<Object> eyes = new ArrayList<>(), hot = new ArrayList<>(), more = new ArrayList<>(), take = new ArrayList<>();
            eyes.add(m("img", img("banner-share"), "src", "share"));
            eyes.add(m("img", img("banner-record"), "src", "web?path=record"));
            for (int i = 0; i < GAMES.length; i++) {
                String[] g = GAMES[i];
                hot.add(m("img", img("game" + (i + 1)), "src", g[1]));
                more.add(m("describe", g[0] + "，边玩边赚金币", "img", img("game" + (i + 1)), "src", g[1], "title", g[0]));
            }
            take.add(m("img", img("take-sign"), "src", "", "title", "签到", "type", 3));
            take.add(m("img", img("take-task"), "src", "", "title", "任务", "type", 3));
            take.add(m("img", img("take-share"), "src", "share", "title", "分享", "type", 1));
            take.add(m("img", img("take-invite"), "src", "invite", "title", "邀请", "type", 1));
            take.add(m("img", img("take-personal"), "src", "personal", "title", "资料", "type", 1));
            if (noviceDay(u) < 7 && NOVICE.stream().anyMatch(d -> !state(u, d).claimed)) take.add(m("img", img("take-novice"), "src", "", "title", "新手红包", "type", 2));
            return m("amount", amount(u.amt), "big_eyes", eyes, "game_list_hot", hot, "game_list_more", more, "game_list_take", take,
                    "hron", new ArrayList<>(horn), "user", m("avatar_url", img(u.avatar), "empirical_value", u.exp, "gender", u.gender, "id", u.id,
                            "introduce", u.introduce, "nick_name", u.nick, "unique_id", unique(u)));
        });
        auth.put("hall/new_task_list", (u, b) -> m("task", m("day", Math.min(6, noviceDay(u)),
                "list", NOVICE.stream().map(d -> task(u, d)).collect(Collectors.toList()))));
    }

    /** Any other POST path (the pages' loadData calls): the page's request with the user's balances and records. */
    Object generic(U u, JsonObject b) {
        List<Object> records = new ArrayList<>(u.ledger.subList(Math.max(0, u.ledger.size() - 50), u.ledger.size()));
        Collections.reverse(records);
        return m("path", path, "params", b, "amount", amount(u.amt), "records", records);
    }

    // ---------------------------------------------------------------- HTTP

    synchronized void handle(HttpExchange x) throws IOException {
        try {
            String host = x.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            path = x.getRequestURI().getSchemeSpecificPart().replaceAll("\\?.*", "").replaceAll("^/+|/+$", ""); // read whole: the URI takes "//web/…" for a host
            clientVersion = x.getRequestHeaders().getFirst("version");
            if ("GET".equals(x.getRequestMethod())) { get(x); return; }
            byte[] in = x.getRequestBody().readAllBytes();
            int code = OK;
            String message = "success";
            Object data;
            try {
                H h = open.get(path);
                U u = null;
                if (h == null) {
                    u = tokens.get(String.valueOf(x.getRequestHeaders().getFirst("accessToken")));
                    if (u == null) throw new Err(NO_USER, "请先登录");
                    h = auth.getOrDefault(path, this::generic);
                }
                JsonObject b;
                try {
                    JsonElement e = in.length == 0 ? null : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                    b = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (Exception e) { throw new Err(BAD_REQUEST, "请求不是 JSON"); }
                data = h.go(u, b);
                if (data instanceof Ans) { code = ((Ans) data).code; data = ((Ans) data).data; }
            } catch (Err e) { code = e.code; message = e.getMessage(); data = null; }
            send(x, 200, "application/json;charset=UTF-8", gson.toJson(m("code", code, "message", message, "data", data)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Files the version answers point to, images, and the web pages the app opens by address. */
    void get(HttpExchange x) throws IOException {
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) send(x, 200, "application/octet-stream", files.get(path.substring(6)));
        else if (path.startsWith("img/")) send(x, 200, "image/png", PNG);
        else if (path.startsWith("web/") && path.endsWith(".html")) {
            String name = path.substring(4).replaceAll("/index\\.html$|\\.html$", "");
            send(x, 200, "text/html;charset=UTF-8", page(name).getBytes(StandardCharsets.UTF_8));
        } else send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    /** A page that loads its data through the app's JS bridge (fishClient.loadData) and shows it. */
    static String page(String name) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3><pre id=\"out\"></pre>"
                + "<script>function onData(r){document.getElementById('out').textContent=typeof r==='string'?r:JSON.stringify(r,null,1)}"
                + "if(window.fishClient){fishClient.loadData('" + name + "',JSON.stringify({search:location.search}),'onData')}</script></body></html>";
    }

    /** A zip laid out as the app unpacks it: KIND/KIND_config.json plus pages, with fixed times so its md5 is stable. */
    byte[] zip(String kind, int code, String pageName) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ZipOutputStream z = new ZipOutputStream(bytes)) {
            Map<String, String> entries = new LinkedHashMap<>();
            entries.put(kind + "/" + kind + "_config.json", gson.toJson(m("code", code, "version", versionName)));
            entries.put(kind + "/" + (pageName == null ? "" : pageName + "/") + "index.html", page(pageName == null ? kind : pageName));
            for (Map.Entry<String, String> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(0);
                z.putNextEntry(entry);
                z.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            z.finish();
            return bytes.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte v : MessageDigest.getInstance("MD5").digest(data)) s.append(String.format("%02x", v));
            return s.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---------------------------------------------------------------- state helpers

    U newUser(String nick) {
        U u = new U();
        u.id = 1000 + users.size() + 1;
        u.nick = nick;
        u.avatar = "img/avatar" + u.id % 5 + ".png";
        u.spare[0] = 100;
        Arrays.fill(u.spareAt, System.currentTimeMillis());
        u.fish.add(1);
        users.put(u.id, u);
        notice(u, "欢迎", "欢迎来到鱼塘，" + nick + "！");
        return u;
    }

    U account(String key, String nick, String shareId) {
        U u = newUser(nick);
        accounts.put(key, u);
        U inviter = shareId.matches("\\d+") ? users.get(Integer.parseInt(shareId)) : null;
        if (inviter != null && inviter != u) {
            befriend(u, inviter);
            notice(inviter, "邀请成功", nick + " 通过你的邀请加入了鱼塘");
        }
        return u;
    }

    Object login(U u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return m("token", t);
    }

    String mobile(JsonObject b) {
        String m = str(b, "mobile");
        if (!m.matches("1\\d{10}")) throw new Err(BAD_MOBILE, "手机号格式不正确");
        return m;
    }

    void useCaptcha(String mobile, String code) {
        if (code.isEmpty() || !code.equals(captchas.get(mobile))) throw new Err(BAD_CAPTCHA, "验证码错误");
        captchas.remove(mobile);
    }

    U user(int id) {
        U u = users.get(id);
        if (u == null) throw new Err(NOT_FOUND, "用户不存在");
        return u;
    }

    Def def(int id) {
        for (List<Def> l : List.of(POND, NOVICE)) for (Def d : l) if (d.id == id) return d;
        throw new Err(NOT_FOUND, "任务不存在");
    }

    /** The task's state, reset when its cooldown has run out (cd > 0) or on a new day (cd == 0). */
    TaskState state(U u, Def d) {
        TaskState s = u.tasks.computeIfAbsent(d.id, k -> new TaskState());
        if (s.claimed && (d.cd > 0 ? System.currentTimeMillis() >= s.at + d.cd * 1000L : d.cd == 0 && !LocalDate.now().equals(s.day)))
            u.tasks.put(d.id, s = new TaskState());
        return s;
    }

    void progress(U u, String event) {
        for (Def d : POND) {
            TaskState s = state(u, d);
            if (event.equals(d.event) && !s.claimed && s.done < d.need) s.done++;
        }
    }

    int noviceDay(U u) { return (int) ChronoUnit.DAYS.between(u.created, LocalDate.now()); }

    Map<String, Object> task(U u, Def d) {
        TaskState s = state(u, d);
        String st = s.claimed ? (d.cd > 0 ? "TTL" : "DONE") : s.done >= d.need ? "REWARD" : d.kind;
        int ttl = "TTL".equals(st) ? (int) Math.max(1, (s.at + d.cd * 1000L - System.currentTimeMillis() + 999) / 1000) : 0;
        Integer listState = null;
        if (d.day >= 0) {
            int today = noviceDay(u);
            listState = d.day > today ? 5 : s.claimed ? 2 : d.day < today ? 3 : s.done >= d.need ? 4 : 1;
        }
        String title = s.claimed ? "已完成" : s.done >= d.need ? "领取" : "去完成";
        return m("button_color", s.claimed ? "#BBBBBB" : "#FF9F1C", "button_state", st, "button_title", title, "button_ttl", ttl,
                "button_route", d.route, "describe", d.desc, "icon", img("task" + d.id), "id", d.id,
                "reward", List.of(m("type", d.type, "value", String.valueOf(d.value))), "sort", d.id, "sub_count", d.need,
                "sub_finish_cont", s.done, "title", d.title, "list_state", listState);
    }

    int count(U u, String what) { return u.daily.getOrDefault(LocalDate.now() + what, 0); }

    void bump(U u, String what) { u.daily.merge(LocalDate.now() + what, 1, Integer::sum); }

    void video(U u, JsonObject b) { if (!str(b, "video_trans_id").isEmpty()) bump(u, "video"); }

    static long[] change(String type, long v) {
        long[] c = new long[5];
        c[type.charAt(type.length() - 1) - '1'] = v;
        return c;
    }

    /** Moves the balances and writes the move to the user's records and the hall's horn. */
    long[] give(U u, long[] c, String why) {
        String now = LocalDateTime.now().format(TIME);
        for (int i = 0; i < 5; i++) {
            if (c[i] == 0) continue;
            u.amt[i] += c[i];
            u.ledger.add(m("time", now, "title", why, "type", "value" + (i + 1), "value", c[i], "balance", u.amt[i]));
            horn.addFirst(m("avatar_url", img(u.avatar), "info", why + " 获得 " + c[i] + " " + NAMES[i], "nick_name", u.nick,
                    "time", now.substring(11, 16), "url", ""));
            while (horn.size() > 10) horn.removeLast();
        }
        return c;
    }

    Map<String, Object> amountData(U u, long[] c, Integer extra, Integer taskId) {
        return m("amount", amount(u.amt), "change", amount(c), "reward_addition_type", extra, "taskId", taskId);
    }

    static Map<String, Object> amount(long[] a) {
        return m("value1", a[0], "value2", a[1], "value3", a[2], "value4", a[3], "value5", a[4]);
    }

    int lv(U u) { return Math.min(10, 1 + u.exp / 100); }

    Map<String, Object> level(U u) {
        int l = lv(u);
        return m("empirical_value", u.exp, "level_info", m("feed_value1", 10 * l, "hour_output_value1", 60 * l, "icon", img("level" + l),
                "level", l, "level_name", "Lv." + l, "next_level_id", Math.min(10, l + 1), "upgrade_empirical_value", 100 * l));
    }

    /** Pond output not yet collected: coins at 60 per level per hour, stars at 1 per level per hour, at most a day's worth. */
    long spare(U u, int i) {
        long rate = i == 0 ? 60L * lv(u) : i == 2 ? lv(u) : 0;
        long ms = Math.min(System.currentTimeMillis() - u.spareAt[i], 24 * 3600_000L);
        return u.spare[i] + ms * rate / 3600_000L;
    }

    /** Bottles to open today (count, 5 a day); the bar fills a tenth per video watched today (have % 10 of limit 10). */
    Map<String, Object> bottle(U u) {
        int left = 5 - count(u, "bottle");
        return m("have", count(u, "video"), "limit", 10, "count", left, "type", left > 0);
    }

    Map<String, Object> userSmall(U u) {
        return m("age", u.age, "avatar_url", img(u.avatar), "gender", u.gender, "id", u.id, "nick_name", u.nick);
    }

    Object[] bestFish(U u) {
        Object[] best = null;
        for (int f : u.fish) if (best == null || (Integer) FISH[f - 1][2] >= (Integer) best[2]) best = FISH[f - 1];
        return best;
    }

    Map<String, Object> fish(U u) {
        Object[] f = bestFish(u);
        return f == null ? null : m("buff", m("steal_rate", f[4], "value1_rate", f[3]), "icon", img("fish" + f[0]), "id", f[0], "name", f[1], "scene_rarity", f[2]);
    }

    List<Object> buffs(Object[] f) {
        return List.of(m("buff_name", "产出加成", "type", "value1_rate", "value", "+" + f[3]), m("buff_name", "偷取加成", "type", "steal_rate", "value", "+" + f[4]));
    }

    Map<String, Object> fishImage(Object[] f) {
        return m("buff_format", buffs(f), "icon", img("fish" + f[0]), "id", f[0], "name", f[1], "scene_rarity", f[2]);
    }

    Map<String, Object> tank(U u) {
        Object[] f = bestFish(u);
        int left = 86400 - LocalTime.now().toSecondOfDay();
        return f == null ? null : m("buff", buffs(f), "expire_second", left, "fish", fish(u));
    }

    boolean canPat(U u, U v) { return v != u && u.friends.contains(v.id) && count(u, "pat" + v.id) == 0; }

    void befriend(U a, U b) { a.friends.add(b.id); b.friends.add(a.id); }

    /** Accepts (1) or refuses (2) the pending request of an applicant to u. */
    void answer(U u, int applicant, int to) {
        if (!Integer.valueOf(0).equals(u.applies.get(applicant))) throw new Err(NOT_FOUND, "没有待处理的申请");
        u.applies.put(applicant, to);
        U a = user(applicant);
        if (to == 1) befriend(u, a);
        notice(a, "好友申请", u.nick + (to == 1 ? " 同意了" : " 拒绝了") + "你的好友申请");
    }

    Map<String, Object> searchItem(U u, U v) {
        boolean friend = u.friends.contains(v.id), pending = Integer.valueOf(0).equals(v.applies.get(u.id));
        return m("avatar_url", img(v.avatar), "button", m("format", friend ? "已是好友" : pending ? "已申请" : "加好友", "type", friend ? 1 : pending ? 2 : 0),
                "nick_name", v.nick, "unique_id", unique(v), "user_id", v.id);
    }

    void notice(U u, String title, String desc) {
        u.notices.add(m("avatar_url", "", "create_time", LocalDateTime.now().format(TIME), "desc", desc, "id", u.notices.size() + 1, "title", title));
    }

    int unread(U u) { return u.notices.size() - u.read + (int) u.applies.values().stream().filter(s -> s == 0).count(); }

    int grade(U u) {
        long total = u.amt[2] + u.friends.stream().mapToLong(i -> users.get(i).amt[2]).sum();
        int g = 0;
        while (g < 4 && total >= GRADES[g + 1]) g++;
        return g;
    }

    static int unique(U u) { return 800000 + u.id; }

    String img(String name) {
        return name.startsWith("http") ? name : base + (name.startsWith("img/") ? name : "img/" + name + ".png");
    }

    Map<String, Object> link(int id, String title, String route, int weight) {
        return m("icon", img("link" + id), "id", id, "link", route, "title", title, "weight", weight);
    }

    String inviteUrl(U u) { return base + "web/invite.html?shareId=" + u.id; }

    // sign-in: Monday..Saturday give 10..60 coins, Sunday 5 coupons; the double is the same again
    static String signType(LocalDate d) { return d.getDayOfWeek().getValue() == 7 ? "value2" : "value1"; }

    static int signValue(LocalDate d) { return d.getDayOfWeek().getValue() == 7 ? 5 : 10 * d.getDayOfWeek().getValue(); }

    static Map<String, Object> rewardX(LocalDate d, boolean withDouble) {
        List<Object> r = List.of(m("value", signValue(d), "type", signType(d)));
        return withDouble ? m("basis_reward", r, "double_reward", r) : m("basis_reward", r);
    }

    static int signState(U u, LocalDate d, LocalDate today) { return u.signed.contains(d) ? 1 : d.isBefore(today) ? 2 : 0; }

    static int streak(U u) {
        LocalDate d = LocalDate.now();
        if (!u.signed.contains(d)) d = d.minusDays(1);
        int n = 0;
        while (u.signed.contains(d)) { n++; d = d.minusDays(1); }
        return n;
    }

    // Chinese calendar from mean new moons (±1 day; leap months are not named)
    static final double SYNODIC = 29.530588853, NEW_MOON = LocalDate.of(2000, 1, 6).toEpochDay() + 0.76 + 8 / 24.0;

    static long lunation(double day) { return (long) Math.floor((day - NEW_MOON) / SYNODIC); }

    static long newYear(int y) { // the first new moon on or after 21 January
        double jan21 = LocalDate.of(y, 1, 21).toEpochDay();
        long k = lunation(jan21);
        return NEW_MOON + k * SYNODIC < jan21 ? k + 1 : k;
    }

    static Map<String, Object> lunar(LocalDate d) {
        String digits = "一二三四五六七八九十";
        double x = d.toEpochDay() + 0.5;
        long n = lunation(x);
        int y = d.getYear();
        if (n < newYear(y)) y--;
        int month = (int) Math.min(12, n - newYear(y) + 1), day = (int) Math.floor(x - (NEW_MOON + n * SYNODIC)) + 1;
        String dayName = day <= 10 ? "初" + digits.charAt(day - 1) : day < 20 ? "十" + digits.charAt(day - 11)
                : day == 20 ? "二十" : day < 30 ? "廿" + digits.charAt(day - 21) : "三十";
        int c = Math.floorMod(y - 4, 60);
        return m("animal", String.valueOf("鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt(c % 12)), "date", d.toString(),
                "ganzhi_year", "" + "甲乙丙丁戊己庚辛壬癸".charAt(c % 10) + "子丑寅卯辰巳午未申酉戌亥".charAt(c % 12) + "年",
                "lunar_day_chinese", dayName, "lunar_month_chinese", "正二三四五六七八九十冬腊".charAt(month - 1) + "月");
    }

    // ---------------------------------------------------------------- JSON helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String str(JsonObject b, String k) {
        return b.has(k) && b.get(k).isJsonPrimitive() ? b.get(k).getAsString() : "";
    }

    static int num(JsonObject b, String k, int fallback) {
        try { return b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsInt() : fallback; }
        catch (Exception e) { throw new Err(BAD_REQUEST, k + " 应为整数"); }
    }

    /** ListPage {page, list_rows} to ListResult {current_page, data, last_page, per_page, total}. */
    static Map<String, Object> page(List<?> all, JsonObject b) {
        int rows = Math.max(1, num(b, "list_rows", 20)), last = Math.max(1, (all.size() + rows - 1) / rows);
        int p = Math.max(1, num(b, "page", 1));
        List<?> part = all.subList(Math.min(all.size(), (p - 1) * rows), Math.min(all.size(), p * rows));
        return m("current_page", Math.min(p, last), "data", part, "last_page", last, "per_page", rows, "total", all.size());
    }
}
