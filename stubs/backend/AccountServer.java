package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account backend (the sign-in and anti-addiction service the SDK talks to), not
 * that service's code: one small HTTP server on 127.0.0.1 that answers every host's paths on one
 * port (the SDK reaches it through -Dsdk.server=http://127.0.0.1:PORT/). It answers game/init,
 * user/grant, kuaibao/android/devsdk.php (getAccessToken, checkAlive), hykb/heartbeat and the
 * error-report endpoint (any path ending in /report), computing each answer from the request, the
 * games and users tables (games.tsv, users.tsv in stubs/backend, or the folder named by
 * -Dbackend.data) and its own state: the newest token granted per uid, each user's played seconds
 * of the day, and the reports received.
 * Run: java -cp target/classes:ANDROID_ALL_JAR backend.AccountServer 8080 (from the project root).
 */
public final class AccountServer implements HttpHandler {

    static final String APP_KEY = "APP_KEY_PLACEHOLDER";

    private final HttpServer http;
    /** Rows by their first column: games by game id, users by uid. */
    private final Map<String, String[]> games;
    private final Map<String, String[]> users;
    private final Map<String, String> newestTokens = new HashMap<>();
    /** Heartbeat token issued -> {uid, duration the client had sent with it}. */
    private final Map<String, Object[]> heartTokens = new HashMap<>();
    private final Map<String, Long> playedToday = new HashMap<>();
    private LocalDate today = LocalDate.now();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private AccountServer(int port) throws IOException {
        String dir = System.getProperty("backend.data", "stubs/backend");
        games = readTable(dir + "/games.tsv");
        users = readTable(dir + "/users.tsv");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AccountServer start() throws IOException {
        return new AccountServer(0);
    }

    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public static void main(String[] args) throws IOException {
        AccountServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Account backend stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The error reports received so far: their fields, and "path". */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** Forgets logins, play time and reports; the tables stay. */
    public synchronized void reset() {
        newestTokens.clear();
        heartTokens.clear();
        playedToday.clear();
        reports.clear();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject out;
        try {
            JSONObject in = readParams(exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
            String[] kbu = decodeKbu(exchange.getRequestHeaders().getFirst("KBU"));
            if (path.endsWith("/game/init")) {
                out = init(in);
            } else if (path.endsWith("/user/grant")) {
                out = grant(in, kbu);
            } else if (path.endsWith("/kuaibao/android/devsdk.php")) {
                out = devsdk(in);
            } else if (path.endsWith("/hykb/heartbeat")) {
                out = heartbeat(in, kbu);
            } else if (path.endsWith("/report")) {
                out = report(path, in);
            } else {
                status = 404;
                out = reply(404, "msg", "no such path: " + path);
            }
        } catch (JSONException | RuntimeException e) {
            status = 500;
            out = new JSONObject();
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** Columns: id, name, icon, validity days, ejection, close content, close tips, maintenance start, end, content. */
    private JSONObject init(JSONObject in) throws JSONException {
        String gameId = in.optString("gameId");
        if (!signOk(gameId, "0", "game/init", in)) {
            return reply(1003, "msg", "签名错误");
        }
        String[] game = games.get(gameId);
        if (game == null) {
            return reply(1004, "msg", "游戏不存在");
        }
        if (!game[9].isEmpty()) {
            return reply(1102, "msg", "游戏维护中").put("data", new JSONObject()
                    .put("maintenanceStartTime", game[7]).put("maintenanceEndTime", game[8])
                    .put("maintenanceContent", game[9]));
        }
        JSONObject data = new JSONObject().put("gameName", game[1]).put("gameIcon", game[2])
                .put("validity", Integer.parseInt(game[3])).put("ejection", Integer.parseInt(game[4]));
        if (!game[5].isEmpty()) {
            data.put("close", new JSONObject().put("content", game[5]).put("tips", game[6]));
        }
        return reply(1000, "msg", "成功").put("data", data);
    }

    /** KBU carries uid|type|token; users columns: uid, kind, daily seconds, warn seconds, heartbeat interval. */
    private JSONObject grant(JSONObject in, String[] kbu) throws JSONException {
        String gameId = in.optString("gameId");
        String uid = kbu.length > 0 ? kbu[0] : "";
        String token = kbu.length > 2 ? kbu[2] : "";
        if (!signOk(gameId, uid, "user/grant", in)) {
            return reply(1003, "msg", "签名错误");
        }
        if (!games.containsKey(gameId)) {
            return reply(1004, "msg", "游戏不存在");
        }
        String[] user = users.get(uid);
        if (user == null || token.isEmpty()) {
            return reply(2001, "msg", "用户校验失败");
        }
        if (user[1].equals("limited")) {
            return reply(2003, "msg", "该账号暂时无法登录，请稍后再试");
        }
        if (user[1].equals("realname")) {
            return reply(2002, "msg", "请先完成实名认证").put("data",
                    new JSONObject().put("content", "根据国家规定，游戏用户需完成实名认证后才能登录"));
        }
        newestTokens.put(uid, token);
        return reply(1000, "msg", "成功").put("data", new JSONObject().put("fcm", user[1].equals("adult") ? 0 : 1));
    }

    private JSONObject devsdk(JSONObject in) throws JSONException {
        String newest = newestTokens.get(in.optString("uid"));
        String token = in.optString("user_token");
        switch (in.optString("a")) {
            case "getAccessToken":
                if (newest == null || !newest.equals(token)) {
                    return reply(5002, "msg", "登录已失效");
                }
                return reply(100, "msg", "成功").put("result", new JSONObject()
                        .put("access_token", md5(in.optString("uid") + "|" + token + "|" + UUID.randomUUID())));
            case "checkAlive":
                if (newest == null) {
                    return reply(5001, "msg", "用户不存在");
                }
                return reply(100, "msg", "成功").put("result", new JSONObject().put("alive", newest.equals(token)));
            default:
                return reply(4000, "msg", "未知操作");
        }
    }

    /**
     * duration is the client's running count of seconds; the token sent back names the answer it
     * follows, so the seconds played are the growth of duration since then (a new chain counts none).
     */
    private JSONObject heartbeat(JSONObject in, String[] kbu) throws JSONException {
        String uid = in.optString("uid", kbu.length > 0 ? kbu[0] : "");
        String[] user = users.get(uid);
        if (user == null || !newestTokens.containsKey(uid)) {
            return reply(401, "message", "用户未登录");
        }
        if (!today.equals(LocalDate.now())) {
            today = LocalDate.now();
            playedToday.clear();
        }
        long duration = in.optLong("duration");
        Object[] last = heartTokens.remove(in.optString("token"));
        long played = playedToday.containsKey(uid) ? playedToday.get(uid) : 0;
        if (last != null && uid.equals(last[0])) {
            long before = (Long) last[1];
            played += duration >= before ? duration - before : duration;
        }
        playedToday.put(uid, played);
        String next = UUID.randomUUID().toString().replace("-", "");
        heartTokens.put(next, new Object[]{uid, duration});

        long limit = Long.parseLong(user[2]);
        long warn = Long.parseLong(user[3]);
        long remaining = Math.max(0, limit - played);
        JSONObject result = new JSONObject().put("interval", Integer.parseInt(user[4])).put("token", next)
                .put("playtime", played).put("time_remaining", remaining)
                .put("idcard_status", user[1].equals("guest") ? 0 : 1);
        JSONArray popups = new JSONArray();
        JSONArray countdown = new JSONArray();
        result.put("pop_config", popups).put("countdown", countdown);
        if (user[1].equals("adult")) {
            return reply(100, "message", "无需防沉迷").put("result", result);
        }
        result.put("offline", item(1, "防沉迷提示", "防沉迷需联网使用，请联网后继续游戏"));
        if (user[1].equals("guest")) {
            JSONObject dialog = item(1, "实名认证", "根据国家规定，游戏用户需进行实名认证，游客体验剩余"
                    + remaining / 60 + "分" + remaining % 60 + "秒").put("switch_account_button", switchButton());
            dialog.put("buttons", new JSONArray().put(button(remaining > 0 ? "稍后认证" : "退出游戏",
                    remaining > 0 ? "exit_popup" : "exit_game")).put(button("去实名认证", "wssfxx")));
            popups.put(dialog);
            if (remaining > 0) {
                popups.put(floatItem(remaining));
            }
            return reply(201, "message", "未实名").put("result", result);
        }
        if (remaining <= 0) {
            long toMidnight = Duration.between(LocalDateTime.now(), today.plusDays(1).atStartOfDay()).getSeconds();
            popups.put(item(1, "防沉迷提示", "您今日的游戏时间已用完，请注意休息")
                    .put("before_start", toMidnight).put("before_start_text", "距离可游戏时间还有%before_start%")
                    .put("before_start_format", "%min%分%sec%秒")
                    .put("buttons", new JSONArray().put(button("退出游戏", "exit_game")))
                    .put("switch_account_button", switchButton()));
            return reply(202, "message", "游戏时间已用完").put("result", result);
        }
        if (remaining <= warn) {
            popups.put(floatItem(remaining));
            return reply(200, "message", "游戏时间即将用完").put("result", result);
        }
        countdown.put(floatItem(warn).put("moment", warn));
        return reply(203, "message", "正常").put("result", result);
    }

    private JSONObject report(String path, JSONObject in) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, in.optString(key));
        }
        fields.put("path", path);
        reports.add(fields);
        return reply(1000, "msg", "成功");
    }

    private static JSONObject item(int type, String title, String content) throws JSONException {
        return new JSONObject().put("type", type).put("title", title).put("content", content);
    }

    private static JSONObject floatItem(long remaining) throws JSONException {
        return item(2, "防沉迷提示", "您今日的游戏时间还剩" + (remaining + 59) / 60 + "分钟")
                .put("link", new JSONObject().put("name", "了解详情"));
    }

    private static JSONObject button(String name, String func) throws JSONException {
        return new JSONObject().put("name", name).put("func", func);
    }

    private static JSONObject switchButton() throws JSONException {
        return new JSONObject().put("show", true).put("name", "切换账号");
    }

    private static JSONObject reply(int code, String msgKey, String msg) throws JSONException {
        return new JSONObject().put("code", code).put(msgKey, msg);
    }

    /** As SignUtils builds it: characters 2 to 26 of the MD5 of oid!sid!rid!ts@key. */
    private static boolean signOk(String gameId, String userId, String path, JSONObject in) {
        String text = gameId + '!' + userId + '!' + path + '!' + in.optString("time") + '@' + APP_KEY;
        return md5(text).substring(2, 26).equals(in.optString("sign"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** KBU is Base64 of uid|type|token; a missing or unreadable header gives no fields. */
    private static String[] decodeKbu(String header) {
        if (header == null) {
            return new String[0];
        }
        try {
            String plain = new String(Base64.getMimeDecoder().decode(header.replace('-', '+').replace('_', '/')),
                    StandardCharsets.UTF_8);
            return plain.split("\\|", -1);
        } catch (IllegalArgumentException e) {
            return new String[0];
        }
    }

    /** A JSON body (the devsdk.php posts) or a form body, plus the query string. */
    private static JSONObject readParams(String query, String body) throws JSONException {
        JSONObject params = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
        for (String form : new String[]{query, body.trim().startsWith("{") ? null : body}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Tab-separated rows keyed by their first column; '#' lines are comments, "-" is an empty cell. */
    private static Map<String, String[]> readTable(String file) throws IOException {
        Map<String, String[]> rows = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            for (int i = 0; i < cells.length; i++) {
                cells[i] = cells[i].trim().equals("-") ? "" : cells[i].trim();
            }
            rows.put(cells[0], cells);
        }
        return rows;
    }
}
