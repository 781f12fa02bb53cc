// Stand-in for the content portal the app names (Constant.API_BASE_URL): a small local server, not the real portal.
package portal;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the paths of the app's ApiInterface on 127.0.0.1 from the data files in stubs/portal,
 * filtered by each request's parameters, and keeps sign-up, login, logout, feedback, push-token and subscription state in
 * memory. Its SMS and billing are stand-ins: a PIN goes to an outbox (lastPin, System.out), the
 * consent page never charges, and a number only plays ("play" 1) after a test's markPaid.
 * Home item content types: audio, video, text, zikir, names, calendar, tasbih, zakat, qibla.
 */
public final class PortalServer {
    private static final int PAGE = 10, VIDEO_PAGE = 20;
    private static final String ELSEWHERE =
        "This number is signed in on another device. Please sign out from that device first.";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static String base = "";
    private static final Map<String, JsonObject> files = new HashMap<>();
    private static final List<String> log = new ArrayList<>();
    private static final List<String[]> outbox = new ArrayList<>(); // {number, pin}
    private static final Set<String> signedUp = new HashSet<>();
    private static final Map<String, String> holder = new HashMap<>(); // number -> device id
    private static final Map<String, String> paid = new HashMap<>(); // number -> pack code
    private static final Map<String, String> push = new HashMap<>();
    private static final List<String[]> feedback = new ArrayList<>();
    private static final Map<String, Reply> canned = new HashMap<>(); // api path -> fixed reply
    private static String header = "";
    private static String version = "1.0";
    private static String enforce = "0";

    private PortalServer() {}

    private record Reply(int code, String type, byte[] body) {}

    /** Starts the server once (daemon threads) and returns "http://127.0.0.1:PORT/api/". */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/", PortalServer::handle);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "portal");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread takes its daemon flag from the thread that starts it.
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
                server = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("portal stand-in did not start", e);
            }
        }
        return base + "api/";
    }

    /** Clears all state: accounts, PINs, logins, payments, feedback, tokens, fixed replies, log, header, version. */
    public static synchronized void reset() {
        for (Collection<?> c : List.of(log, outbox, signedUp, feedback)) c.clear();
        for (Map<?, ?> m : List.of(holder, paid, push, canned)) m.clear();
        header = "";
        version = "1.0";
        enforce = "0";
    }

    /** The number the MSISDN check reports ("" for none). */
    public static synchronized void setHeaderMsisdn(String msisdn) {
        header = canon(msisdn);
    }

    /** Test-only: the number plays (play 1) with the first package. */
    public static synchronized void markPaid(String msisdn) {
        paid.put(canon(msisdn), file("packages").getAsJsonArray("packages").get(0)
            .getAsJsonObject().get("pack_code").getAsString());
    }

    /** The PIN of the last sign-up SMS to this number, or null. */
    public static synchronized String lastPin(String msisdn) {
        String n = canon(msisdn);
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(n)) return outbox.get(i)[1];
        }
        return null;
    }

    /** "path?query" of every request since the last reset, newest last (POST form fields as query). */
    public static synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** Test-only: every request to this endpoint (e.g. "iapp_request_msisdn.php") gets this status and JSON body. */
    public static synchronized void answer(String endpoint, int code, String body) {
        canned.put("/api/" + endpoint, text(code, "application/json; charset=utf-8", body));
    }

    /** What login replies name as the current version and whether the update is enforced ("1"). */
    public static synchronized void setAppVersion(String version, String enforce) {
        PortalServer.version = version;
        PortalServer.enforce = enforce;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String line = ex.getRequestURI().getPath();
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, p);
            StringBuilder q = new StringBuilder();
            p.forEach((k, v) -> q.append(q.length() == 0 ? "" : "&").append(k).append('=').append(v));
            if (q.length() > 0) line += "?" + q;
            synchronized (PortalServer.class) {
                log.add(line);
                reply = route(ex.getRequestURI().getPath(), p);
            }
        } catch (RuntimeException | IOException e) {
            reply = text(500, "text/plain", "stand-in error: " + e);
        }
        System.out.println("[portal] " + ex.getRequestMethod() + " " + line + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, UTF_8),
                i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private static Reply route(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("/media/")) return media(path);
        if (path.equals("/sdp/consent")) return consent(p);
        if (!path.startsWith("/api/")) return notFound("no such page");
        if (canned.containsKey(path)) return canned.get(path);
        String n = canon(p.get("msisdn"));
        switch (path.substring(5)) {
            case "iapp_request_msisdn.php":
                return json(arr(obj("msisdn", full(header), "network", header.isEmpty() ? "" : "mobile",
                    "infotext", header.isEmpty() ? "No number on this connection" : "Number found")));
            case "iapp_json_app_home_bl_nw.php":
                return home(q(p, "catcode"));
            case "iapp_json_album_single_robi.php":
                return album(p);
            case "iapp_json_album_single_bl.php": {
                JsonArray all = file("zikir").getAsJsonArray(q(p, "catcode"));
                if (all == null) return notFound("no zikir for this catcode");
                return json(obj("content", slice(all, page(p), num(p.get("pagesize"), PAGE))));
            }
            case "flixlist_json_app.php": {
                JsonArray groups = file("video").getAsJsonArray("categories"), hit = new JsonArray();
                for (JsonElement g : groups) {
                    if (g.getAsJsonObject().get("catcode").getAsString().equals(p.get("catcode"))) hit.add(g);
                }
                return json(hit.size() > 0 ? hit : groups);
            }
            case "iapp_json_video_single.php":
                return videoDetails(q(p, "cc"));
            case "iapp_subschemes_robi.php":
                return json(file("packages"));
            case "iapp_unsub_instant.php", "iapp_subscription_status_check.php": {
                if (n.isEmpty()) return json(arr(obj("result", "failed", "play", 0, "response", "No number given")));
                if (path.contains("status")) {
                    return json(arr(obj("result", "success", "play", paid.containsKey(n) ? 1 : 0, "response", packText(n))));
                }
                return json(arr(obj("result", "success", "play", 0, "response",
                    paid.remove(n) == null ? "You have no active subscription" : "You have been unsubscribed")));
            }
            case "iapp_consent_sdp_url.php": {
                String code = q(p, "packcode");
                if (n.isEmpty() || pack(code) == null) return json(arr(obj("result", "failed", "url", "")));
                return json(arr(obj("result", "success", "url",
                    base + "sdp/consent?msisdn=" + full(n) + "&packcode=" + code)));
            }
            case "iapp_signup.php":
                return signUp(n);
            case "iapp_makemylogingettoken.php":
                return login(n, q(p, "pin"), q(p, "deviceid"));
            case "iapp_makemylogout.php": {
                if (n.isEmpty()) {
                    return json(arr(obj("result", "failed", "changetext", "No number given", "msisdn", "", "packtext", "")));
                }
                // Ends this device's login only; another device's login stays.
                if (q(p, "deviceid").equals(holder.get(n))) {
                    holder.remove(n);
                }
                return json(arr(obj("result", "success", "changetext", "You have been signed out",
                    "msisdn", full(n), "packtext", packText(n))));
            }
            case "iapp_postfeedback.php": {
                String msg = q(p, "message");
                if (!known(n) || msg.isEmpty()) return json(obj("result", "failed", "message", "Unknown number or empty message"));
                feedback.add(new String[] {n, msg});
                return json(obj("result", "success", "message", "Thanks for your feedback"));
            }
            case "iapp_entergcmid_ios_robi.php": {
                String token = q(p, "token");
                if (token.isEmpty()) return json(arr(obj("result", "failed")));
                push.put(n, token);
                return json(arr(obj("result", "success")));
            }
            default:
                return notFound("no such endpoint");
        }
    }

    /** The home payload; the day info gets today's date and the prayer whose time it is now. */
    private static Reply home(String catcode) {
        JsonObject all = file("home");
        if (!all.has(catcode)) return notFound("no content for this catcode");
        JsonArray reply = all.getAsJsonArray(catcode).deepCopy();
        JsonObject item = reply.get(0).getAsJsonObject(), d = item.getAsJsonObject("dayinfo");
        JsonObject s = item.getAsJsonObject("salattime");
        String[] keys = {"fajr", "dhuhr", "asr", "maghrib", "isha"};
        String[] names = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
        int now = LocalTime.now().toSecondOfDay() / 60, i = 4; // before Fajr: last night's Isha
        for (int k = 0; k < keys.length && minutes(s.get(keys[k]).getAsString()) <= now; k++) i = k;
        String sunrise = d.get("sunrise").getAsString();
        if (i == 0 && now >= minutes(sunrise)) i = 1; // Fajr is over at sunrise; Dhuhr is next.
        d.addProperty("date", LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", Locale.ENGLISH)));
        d.addProperty("prayername", names[i]);
        d.addProperty("prayertime", s.get(keys[i]).getAsString());
        d.addProperty("prayerend", i == 0 ? sunrise : s.get(keys[(i + 1) % 5]).getAsString());
        return json(reply);
    }

    /** ALBUM_SINGLE: contenttype 1 audio, 2 video, 4 calendar, 9 names, others text pages. */
    private static Reply album(Map<String, String> p) {
        String cat = q(p, "catcode");
        switch (q(p, "contenttype")) {
            case "1": {
                JsonElement c = file("audio").get(cat);
                if (c == null) return notFound("no audio for this catcode");
                JsonObject item = c.getAsJsonObject().deepCopy();
                item.add("contents", slice(item.getAsJsonArray("contents"), page(p), PAGE));
                return json(arr(item));
            }
            case "2": {
                JsonElement c = file("video").getAsJsonObject("videos").get(cat);
                if (c == null) return notFound("no videos for this catcode");
                JsonObject item = c.getAsJsonObject().deepCopy();
                JsonArray page = new JsonArray();
                for (JsonElement v : slice(item.getAsJsonArray("contents"), page(p), VIDEO_PAGE)) page.add(video(cat, v));
                item.add("contents", page);
                item.addProperty("pagelimit", VIDEO_PAGE);
                return json(arr(item));
            }
            case "4": {
                JsonArray zilas = file("ramadan").getAsJsonArray("zilas"), list = new JsonArray();
                JsonObject pick = zilas.get(0).getAsJsonObject(); // unknown or no zila: the first one
                for (JsonElement z : zilas) {
                    JsonObject o = z.getAsJsonObject();
                    list.add(obj("zillacode", o.get("zillacode"), "zillaname", o.get("zillaname")));
                    if (o.get("zillacode").getAsString().equals(p.get("zilacode"))) pick = o;
                }
                return json(obj("selectedzilla", pick.get("zillacode"), "zillalist", list, "ramadantime", pick.get("ramadantime")));
            }
            case "9": {
                JsonArray rows = file("names").getAsJsonArray(cat), content = new JsonArray();
                if (rows == null) return notFound("no names for this catcode");
                for (int i = 0; i < rows.size(); i++) {
                    JsonArray r = rows.get(i).getAsJsonArray();
                    content.add(obj("arabic", r.get(0), "name", r.get(1), "meaning", r.get(2),
                        "url", base + "media/names/" + (i + 1) + ".mp3"));
                }
                return json(obj("content", content));
            }
            default: {
                JsonElement t = file("text").get(cat);
                if (t == null || !t.isJsonObject()) return notFound("no page for this catcode");
                JsonObject o = t.getAsJsonObject().deepCopy();
                o.addProperty("status", "success");
                o.addProperty("message", "");
                return json(o);
            }
        }
    }

    private static JsonObject video(String cat, JsonElement v) {
        JsonObject o = v.getAsJsonObject().deepCopy();
        String id = o.get("contentid").getAsString();
        o.addProperty("catcode", cat);
        o.addProperty("image_location", base + "media/img/" + id + ".png");
        o.addProperty("url", base + "media/video/" + id + ".mp4");
        return o;
    }

    /** One video by its contentid, followed by up to four others of its category. */
    private static Reply videoDetails(String cc) {
        for (Map.Entry<String, JsonElement> e : file("video").getAsJsonObject("videos").entrySet()) {
            JsonObject cat = e.getValue().getAsJsonObject();
            JsonArray list = new JsonArray(), others = new JsonArray();
            for (JsonElement v : cat.getAsJsonArray("contents")) {
                boolean it = v.getAsJsonObject().get("contentid").getAsString().equals(cc);
                if (it) list.add(video(e.getKey(), v));
                else if (others.size() < 4) others.add(video(e.getKey(), v));
            }
            if (list.size() > 0) {
                list.addAll(others);
                return json(arr(obj("pagelimit", VIDEO_PAGE, "catname", cat.get("catname"),
                    "catname_bn", cat.get("catname_bn"), "contents", list)));
            }
        }
        return notFound("no video with this code");
    }

    private static Reply signUp(String n) {
        if (!n.matches("01[3-9]\\d{8}")) {
            return json(obj("result", "failed", "message", "Please enter a valid 11 digit mobile number"));
        }
        String pin = String.format("%04d", RANDOM.nextInt(10000));
        signedUp.add(n);
        outbox.add(new String[] {n, pin});
        System.out.println("[portal] SMS to " + full(n) + ": Your PIN is " + pin);
        return json(obj("result", "success", "message", "A PIN has been sent to " + full(n) + " by SMS"));
    }

    /**
     * Number and its last PIN, or the number the MSISDN check reports, log in; while another
     * device id holds the login the reply is "failed" with concurrent 1 until that device logs out.
     */
    private static Reply login(String n, String pin, String device) {
        boolean ok = !n.isEmpty() && (n.equals(header) || (!pin.isEmpty() && pin.equals(lastPin(n))));
        if (!ok) return json(arr(account("", "failed", "Wrong number or PIN", 0, "")));
        String other = holder.get(n);
        if (other != null && !other.equals(device)) return json(arr(account(n, "failed", ELSEWHERE, 1, "")));
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        holder.put(n, device);
        return json(arr(account(n, "success", "Signed in", 0, token)));
    }

    private static JsonObject account(String n, String result, String message, int concurrent, String token) {
        String code = paid.get(n);
        JsonObject pk = code == null ? null : pack(code);
        String digits = version.replaceAll("\\D", "");
        long v = digits.isEmpty() ? 0 : Long.parseLong(digits);
        int enf = enforce.equals("1") || enforce.equalsIgnoreCase("yes") ? 1 : 0;
        return obj("result", result, "message", message, "msisdn", full(n),
            "packcode", code == null ? "" : code, "packname", pk == null ? "" : pk.get("pack_name"),
            "packtext", n.isEmpty() ? "" : packText(n), "play", code == null ? 0 : 1, "token", token,
            "tokenexpiry", token.isEmpty() ? "" : LocalDate.now().plusDays(30).toString(),
            "concurrent", concurrent, "concurrenttext", concurrent == 1 ? ELSEWHERE : "",
            "currentversion", v, "currentversionios", version, "currentversionrobi", v, "enforce", enf,
            "enforcetext", "Version " + version + " is available. "
                + (enf == 1 ? "Please update to continue." : "Update for the latest features."));
    }

    private static String packText(String n) {
        JsonObject pk = paid.containsKey(n) ? pack(paid.get(n)) : null;
        return pk == null ? "You are not subscribed"
            : "Subscribed: " + pk.get("pack_name").getAsString() + " (" + pk.get("pack_text").getAsString() + ")";
    }

    private static JsonObject pack(String code) {
        for (JsonElement e : file("packages").getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("pack_code").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean known(String n) {
        return !n.isEmpty() && (signedUp.contains(n) || holder.containsKey(n) || n.equals(header));
    }

    /** The SDP consent page: plain HTML that names the request and never charges. */
    private static Reply consent(Map<String, String> p) {
        String who = esc(q(p, "msisdn")), what = esc(q(p, "packcode"));
        return text(200, "text/html; charset=utf-8", "<html><body><h3>Subscription consent</h3>"
            + "<p>Number " + who + ", package " + what + ".</p>"
            + "<p>This is a local stand-in page: nothing is charged and no subscription is made.</p></body></html>");
    }

    private static Reply media(String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png", "jpg", "jpeg", "webp":
                // Every image path, whatever its extension, gets a generated 48x48 PNG of a single
                // colour, sent as image/png, rather than a stored picture. The colour comes from
                // the path's hash: masking with 0x7f7f7f and then setting 0x404040 keeps each red,
                // green and blue byte between 0x40 and 0x7f, so the same path always gets the same
                // mid-tone colour.
                return new Reply(200, "image/png", png(path.hashCode() & 0x7f7f7f | 0x404040));
            case "mp3":
                return new Reply(200, "audio/mpeg", new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            case "mp4":
                return new Reply(200, "video/mp4", new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            default:
                return notFound("no such media");
        }
    }

    /** A 48x48 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 48; y++) {
                z.write(0);
                for (int x = 0; x < 48; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static JsonObject file(String name) {
        return files.computeIfAbsent(name, k -> {
            try {
                String s = Files.readString(dataDir().resolve(k + ".json"), UTF_8);
                return new JsonParser().parse(s.replace("{base}", base)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private static Path dataDir() {
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isDirectory(d.resolve("stubs/portal"))) return d.resolve("stubs/portal");
        }
        throw new IllegalStateException("stubs/portal not found");
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return out;
    }

    private static String q(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, num(p.get("page"), 1));
    }

    private static int num(String s, int dflt) {
        return s != null && s.matches("\\d{1,6}") ? Integer.parseInt(s) : dflt;
    }

    private static int minutes(String hhmm) {
        String[] t = hhmm.split(":");
        return Integer.parseInt(t[0].trim()) * 60 + Integer.parseInt(t[1].trim());
    }

    /** Digits only, without a leading country code 88 on a 13-digit number. */
    private static String canon(String msisdn) {
        String d = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("88") ? d.substring(2) : d;
    }

    private static String full(String n) {
        return n.length() == 11 ? "88" + n : n;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static Reply json(JsonElement e) {
        return text(200, "application/json; charset=utf-8", GSON.toJson(e));
    }

    private static Reply notFound(String why) {
        return text(404, "application/json; charset=utf-8", GSON.toJson(obj("result", "failed", "message", why)));
    }

    private static Reply text(int code, String type, String body) {
        return new Reply(code, type, body.getBytes(UTF_8));
    }
}
