/*
 * Stand-in for the web API of the d2d.v3m.in app (door-to-door eye screening).
 *
 * The real server cannot be had, so this small replacement does the same work for the 17 endpoints the
 * app calls at GlobalModel.service_url + "<Controller>/<Action>" (all HTTP POST, JSON body), answering
 * what the app's own parsers read:
 *
 *   Login/Mob_ValidateUserWithRole            E1  online login (result codes 1..6, 0 = bad Key)
 *   Login/Mob_ValidateCHWWithRole             E2  RE looks up a CHW before registering it
 *   Login/Mob_RegisteredCHW                   E3  binds a CHW to a device, issues the device code and counters
 *   Login/Mob_ChangePassword                  E4  plain text 2 / 1 / 0
 *   Login/Mob_UpdateUserProfile               E5  stores the profile, answers like E1
 *   CHW/Mob_GetCHWConfigurationData           E6  master lists + mail configuration + screening year
 *   CHW/Mob_GetCHWMandatoryData               E7  projects, vision centres, states
 *   CHW/Mob_GetDistrict, Mob_GetBlock         E8, E9
 *   CHW/Mob_GetGramPanchayat                  E10 (never called by the app; the tree has no such level)
 *   CHW/Mob_GetArea                           E11 villages of a block (name/id reversed, pincode, screening date)
 *   CHW/Mob_SyncCHWData                       E12 stores DTD uploads (upsert), answers a bare 1
 *   CHW/Mob_GetCHWRegistrationReport          E13 sync report of a user from the stored uploads
 *   APIDTDReScreening/Mob_GetProject_Rescreening            E14
 *   APIDTDReScreening/Mob_GetDTDReScreeningName             E15
 *   APIDTDReScreening/Mob_GetDTDReferralReScreening_Object  E16 referred members of a round, held per device
 *   APIDTDReScreening/Mob_SyncCHWData_ReScreening           E17 stores re-screening results, answers a bare 1
 *
 * Every request's "Key" is checked the way EncryptDecryptString.getSclLocalSecretKey builds it:
 * AES/CBC/PKCS5Padding (key = IV = first 16 UTF-8 bytes of SecurityKey, zero padded), Base64 of
 * int(yyMMdd) + int(DynamicKey); today, yesterday and tomorrow are accepted. Passwords travel encrypted
 * the same way.
 *
 * Seed data (users, masters, location tree, projects, rounds, mail configuration) comes from
 * stubs/server/seed.json; what the app writes lives in memory and, when a data file is given, in that
 * JSON file (rewritten after every write, read back on start). Only the JDK and org.json are used.
 *
 * System properties: stub.port (main, default 8090), stub.seed (seed file or its directory),
 * stub.securityKey (default V3mD2dScreenKey1), stub.dynamicKey (default 4711), stub.smtpPort (the mail
 * port handed out), stub.prefix (default /API_LIVE/),
 * stub.holdRetrySeconds (default 120), stub.log (request log on stderr; main turns it on).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {

    public static final String DEFAULT_SECURITY_KEY = "V3mD2dScreenKey1";
    public static final String DEFAULT_DYNAMIC_KEY = "4711";

    private static final DateTimeFormatter YY = DateTimeFormatter.ofPattern("yy");
    private static final DateTimeFormatter YYMMDD = DateTimeFormatter.ofPattern("yyMMdd");
    private static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The form the re-screening screens parse (AdultReScreening.convertDateFormat). */
    private static final DateTimeFormatter US_DATE_TIME =
            DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);

    /** Dynamic sections of the stored data (everything else comes from the seed). */
    private static final String[] DYNAMIC = {
            "users", "devices", "deviceSeq", "locations", "households", "members", "syncLog",
            "rescreeningHolds", "rescreeningResults", "rescreeningLocations"};

    private interface Endpoint {
        Reply handle(JSONObject request) throws Exception;
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataFile;
    private final JSONObject seed;
    private final String prefix;
    private final String securityKey;
    private final String dynamicKey;
    private final String smtpPort;
    private final long holdRetryMillis;
    private final boolean log;
    private final Map<String, Endpoint> routes = new HashMap<>();

    // seed indexes
    private final Map<String, JSONObject> regions = new LinkedHashMap<>();
    private final Map<String, JSONObject> visionCentres = new LinkedHashMap<>();
    private final Map<String, JSONObject> states = new LinkedHashMap<>();
    private final Map<String, JSONObject> districts = new LinkedHashMap<>();
    private final Map<String, JSONObject> blocks = new LinkedHashMap<>();
    private final Map<String, JSONObject> villages = new LinkedHashMap<>();
    private final Map<String, String> parentOf = new HashMap<>();   // "d:<id>" -> state id, etc.
    private final Map<String, JSONObject> projects = new LinkedHashMap<>();
    private final Map<String, JSONObject> rounds = new LinkedHashMap<>();

    /** Dynamic data: users (by lower-case user name), devices, uploads, holds, results. */
    private JSONObject db;

    // ------------------------------------------------------------------------------------------------
    // start / stop
    // ------------------------------------------------------------------------------------------------

    /** Starts on 127.0.0.1 (port 0 = any free port); dataFile null = memory only. Threads are daemons. */
    public static ApiServer start(int port, File dataFile) {
        return start(port, dataFile, null);
    }

    /** As {@link #start(int, File)}, with an explicit seed file (null = -Dstub.seed / default). */
    public static ApiServer start(int port, File dataFile, File seedFile) {
        try {
            File seedPath = seedFile != null ? seedFile : locateSeed();
            ApiServer server = new ApiServer(port, dataFile, seedPath);
            server.startDaemon();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server failed to start: " + e, e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8090"));
        if (System.getProperty("stub.log") == null) {
            System.setProperty("stub.log", "true");
        }
        File data = new File("target/stub-server-data.json");
        final ApiServer server = start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("http://127.0.0.1:" + server.port() + server.prefix);
        System.out.flush();
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A copy of everything the server holds: the seed sections plus the stored (dynamic) ones. */
    public synchronized JSONObject state() {
        try {
            JSONObject all = new JSONObject(seed.toString());
            all.remove("_comment");
            JSONObject dyn = new JSONObject(db.toString());
            for (String k : keys(dyn)) {
                all.put(k, dyn.get(k));
            }
            all.put("screeningYear", yy());
            return all;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's encrypt(): handy for tests that build requests. */
    public String encrypt(String plain) {
        return appEncrypt(securityKey, plain);
    }

    /** The Key the app sends today. */
    public String keyForToday() {
        return encrypt(localSecret(LocalDate.now()));
    }

    private ApiServer(int port, File dataFile, File seedFile) throws IOException, JSONException {
        this.dataFile = dataFile;
        this.securityKey = System.getProperty("stub.securityKey", DEFAULT_SECURITY_KEY);
        this.dynamicKey = System.getProperty("stub.dynamicKey", DEFAULT_DYNAMIC_KEY);
        this.smtpPort = System.getProperty("stub.smtpPort");
        this.holdRetryMillis = 1000L * Long.parseLong(System.getProperty("stub.holdRetrySeconds", "120"));
        this.log = Boolean.getBoolean("stub.log");
        String p = System.getProperty("stub.prefix", "/API_LIVE/");
        if (!p.startsWith("/")) p = "/" + p;
        if (!p.endsWith("/")) p = p + "/";
        this.prefix = p;

        String seedText = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        this.seed = new JSONObject(seedText);
        indexSeed();
        loadData();

        registerRoutes();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        final AtomicInteger n = new AtomicInteger();
        this.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-api-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** HttpServer's dispatcher thread inherits the daemon flag of the thread that starts it. */
    private void startDaemon() {
        Thread starter = new Thread(http::start, "stub-api-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static File locateSeed() throws IOException {
        String prop = System.getProperty("stub.seed");
        if (prop != null && !prop.isEmpty()) {
            File f = new File(prop);
            if (f.isDirectory()) f = new File(f, "seed.json");
            if (!f.isFile()) throw new IOException("seed not found: " + f.getAbsolutePath());
            return f;
        }
        File dir = new File("").getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IOException("seed not found: stubs/server/seed.json (from " + dir + "); set -Dstub.seed");
    }

    // ------------------------------------------------------------------------------------------------
    // data
    // ------------------------------------------------------------------------------------------------

    private void indexSeed() throws JSONException {
        for (JSONObject r : list(seed, "regions")) regions.put(r.optString("code"), r);
        for (JSONObject v : list(seed, "visionCentres")) visionCentres.put(v.optString("code"), v);
        for (JSONObject st : list(seed, "states")) {
            states.put(st.optString("id"), st);
            for (JSONObject d : list(st, "districts")) {
                districts.put(d.optString("id"), d);
                parentOf.put("d:" + d.optString("id"), st.optString("id"));
                for (JSONObject b : list(d, "blocks")) {
                    blocks.put(b.optString("id"), b);
                    parentOf.put("b:" + b.optString("id"), d.optString("id"));
                    for (JSONObject v : list(b, "villages")) {
                        villages.put(v.optString("id"), v);
                        parentOf.put("v:" + v.optString("id"), b.optString("id"));
                    }
                }
            }
        }
        for (JSONObject pr : list(seed, "projects")) projects.put(pr.optString("id"), pr);
        for (JSONObject rd : list(seed, "rescreeningRounds")) rounds.put(rd.optString("id"), rd);
    }

    private void loadData() throws IOException, JSONException {
        JSONObject stored = null;
        if (dataFile != null && dataFile.isFile() && dataFile.length() > 0) {
            stored = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        }
        db = new JSONObject();
        for (String k : DYNAMIC) {
            if (!k.equals("deviceSeq")) db.put(k, k.equals("syncLog") ? (Object) new JSONArray() : new JSONObject());
        }
        db.put("deviceSeq", 0);
        if (stored != null) {
            for (String k : DYNAMIC) {
                if (stored.has(k) && !k.equals("users")) db.put(k, stored.get(k));
            }
        }
        // users: the seed, overlaid with what was stored (password and profile changes)
        JSONObject users = db.getJSONObject("users");
        for (JSONObject u : list(seed, "users")) {
            JSONObject copy = new JSONObject(u.toString());
            copy.remove("_comment");
            users.put(lower(u.optString("userName")), copy);
        }
        JSONObject storedUsers = stored != null ? stored.optJSONObject("users") : null;
        if (storedUsers != null) {
            for (String name : keys(storedUsers)) {
                JSONObject su = storedUsers.optJSONObject(name);
                if (su == null) continue;
                JSONObject target = users.optJSONObject(name);
                if (target == null) {
                    users.put(name, su);
                } else {
                    for (String f : keys(su)) target.put(f, su.get(f));
                }
            }
        }
    }

    private void persist() {
        if (dataFile == null) return;
        try {
            File parent = dataFile.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            File tmp = new File(parent, dataFile.getName() + ".tmp");
            Files.write(tmp.toPath(), db.toString(1).getBytes(StandardCharsets.UTF_8));
            try {
                Files.move(tmp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicFailed) {
                Files.move(tmp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | JSONException e) {
            System.err.println("stub server: could not write " + dataFile + ": " + e);
        }
    }

    // ------------------------------------------------------------------------------------------------
    // HTTP
    // ------------------------------------------------------------------------------------------------

    private void registerRoutes() {
        routes.put("login/mob_validateuserwithrole", this::login);
        routes.put("login/mob_validatechwwithrole", this::validateChw);
        routes.put("login/mob_registeredchw", this::registerChw);
        routes.put("login/mob_changepassword", this::changePassword);
        routes.put("login/mob_updateuserprofile", this::updateProfile);
        routes.put("chw/mob_getchwconfigurationdata", this::configuration);
        routes.put("chw/mob_getchwmandatorydata", this::mandatoryData);
        routes.put("chw/mob_getdistrict", this::districtsOf);
        routes.put("chw/mob_getblock", this::blocksOf);
        routes.put("chw/mob_getgrampanchayat", this::gramPanchayatsOf);
        routes.put("chw/mob_getarea", this::villagesOf);
        routes.put("chw/mob_syncchwdata", this::syncDtd);
        routes.put("chw/mob_getchwregistrationreport", this::report);
        routes.put("apidtdrescreening/mob_getproject_rescreening", this::rescreeningProjects);
        routes.put("apidtdrescreening/mob_getdtdrescreeningname", this::rescreeningRounds);
        routes.put("apidtdrescreening/mob_getdtdreferralrescreening_object", this::referralMembers);
        routes.put("apidtdrescreening/mob_syncchwdata_rescreening", this::syncRescreening);
    }

    private void exchange(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            String low = path.toLowerCase(Locale.ROOT);
            String pre = prefix.toLowerCase(Locale.ROOT);
            Endpoint endpoint = null;
            if (low.startsWith(pre)) {
                String route = low.substring(pre.length());
                while (route.endsWith("/")) route = route.substring(0, route.length() - 1);
                endpoint = routes.get(route);
            }
            byte[] raw = readAll(ex);
            if (endpoint == null) {
                reply = new Reply(404, "text/plain; charset=utf-8", "no such endpoint: " + path);
            } else if (!"POST".equalsIgnoreCase(method)) {
                ex.getResponseHeaders().set("Allow", "POST");
                reply = new Reply(405, "text/plain; charset=utf-8", "POST only");
            } else {
                JSONObject request;
                try {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                } catch (JSONException badJson) {
                    request = new JSONObject();   // no Key => the endpoint's unauthorised answer
                }
                synchronized (this) {
                    reply = endpoint.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", "stub server error: " + e);
        }
        if (log) {
            String shown = new String(reply.body, StandardCharsets.UTF_8);
            if (shown.length() > 300) shown = shown.substring(0, 300) + "...";
            System.err.println("stub " + method + " " + path + " -> " + reply.status + " " + shown);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.body);
                }
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static Reply json(JSONObject o) {
        return new Reply(200, "application/json; charset=utf-8", o.toString());
    }

    /** StringRequest endpoints: the body is compared as a whole ("1"), so no quotes, no newline. */
    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s);
    }

    // ------------------------------------------------------------------------------------------------
    // crypto and Key
    // ------------------------------------------------------------------------------------------------

    private static byte[] keyBytes(String securityKey) {
        byte[] k = new byte[16];
        byte[] p = securityKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(p, 0, k, 0, Math.min(p.length, k.length));
        return k;
    }

    /** EncryptDecryptString.encrypt: AES/CBC/PKCS5Padding, key = IV, Base64 NO_WRAP. */
    public static String appEncrypt(String securityKey, String plain) {
        try {
            byte[] k = keyBytes(securityKey);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** EncryptDecryptString.decrypt; null when the text is not a cipher text of this key. */
    private String decrypt(String b64) {
        if (b64 == null) return null;
        String clean = b64.replaceAll("\\s", "");
        if (clean.isEmpty()) return null;
        try {
            byte[] raw = Base64.getDecoder().decode(clean);
            byte[] k = keyBytes(securityKey);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Integer.toString(int yyMMdd) + Integer.toString(int DynamicKey), as getSclLocalSecretKey. */
    private String localSecret(LocalDate day) {
        String date = Integer.toString(Integer.parseInt(day.format(YYMMDD)));
        String dyn;
        try {
            dyn = Integer.toString(Integer.parseInt(dynamicKey.trim()));
        } catch (NumberFormatException e) {
            dyn = dynamicKey;
        }
        return date + dyn;
    }

    private boolean keyOk(JSONObject req) {
        String plain = decrypt(s(req, "Key"));
        if (plain == null) return false;
        LocalDate today = LocalDate.now();
        for (int d = -1; d <= 1; d++) {
            if (plain.equals(localSecret(today.plusDays(d)))) return true;
        }
        return false;
    }

    private boolean passwordMatches(JSONObject user, String cipher) {
        String plain = decrypt(cipher);
        return plain != null && plain.equals(user.optString("password"));
    }

    // ------------------------------------------------------------------------------------------------
    // users
    // ------------------------------------------------------------------------------------------------

    private JSONObject findUser(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        return db.optJSONObject("users").optJSONObject(lower(name.trim()));
    }

    private static boolean isVisionCentre(JSONObject u) {
        return "VISIONCENTER".equals(u.optString("userType"));
    }

    private static boolean active(JSONObject u) {
        return u.optBoolean("active", true);
    }

    private static boolean validToday(JSONObject u) {
        LocalDate from = parseIsoDate(u.optString("validFrom"));
        LocalDate to = parseIsoDate(u.optString("validTo"));
        if (from == null || to == null) return false;
        LocalDate today = LocalDate.now();
        return !today.isBefore(from) && !today.isAfter(to);
    }

    private static LocalDate parseIsoDate(String s) {
        if (s == null || s.length() < 10) return null;
        try {
            return LocalDate.parse(s.substring(0, 10), ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static final String[] PROFILE_KEYS = {
            "result", "userType", "userName", "userCode", "userFirstName", "userLastName", "regionName",
            "regionCode", "roleName", "designation", "vcCode", "vcName", "gender", "age", "userMobile",
            "userEmail", "qualification", "qualificationId", "identityType", "identityTypeId",
            "identityDetails", "address", "empOtherActivityInvolvement", "validFrom", "validTo", "serverDate"};

    /** The union of the keys E1, E2 and E5 read, all present, all strings. */
    private static JSONObject emptyProfile(String result) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : PROFILE_KEYS) o.put(k, "");
        o.put("result", result);
        o.put("serverDate", LocalDateTime.now().format(STAMP));
        return o;
    }

    private JSONObject profile(JSONObject u, String result) throws JSONException {
        JSONObject o = emptyProfile(result);
        o.put("userType", u.optString("userType"));
        o.put("userName", u.optString("userName"));
        o.put("userCode", u.optString("userCode"));
        o.put("userFirstName", u.optString("firstName"));
        o.put("userLastName", u.optString("lastName"));
        String region = u.optString("regionCode");
        o.put("regionCode", region);
        o.put("regionName", regions.containsKey(region) ? regions.get(region).optString("name") : "");
        o.put("roleName", u.optString("roleName"));
        o.put("designation", u.optString("designation"));
        String vc = u.optString("vcCode");
        o.put("vcCode", vc);
        o.put("vcName", visionCentres.containsKey(vc) ? visionCentres.get(vc).optString("name") : "");
        o.put("gender", genderWord(u.optString("gender")));
        o.put("age", u.optString("age"));
        o.put("userMobile", u.optString("mobile"));
        o.put("userEmail", u.optString("email"));
        o.put("qualificationId", u.optString("qualificationId"));
        o.put("qualification", masterName("qualifications", u.optString("qualificationId")));
        o.put("identityTypeId", u.optString("identityTypeId"));
        o.put("identityType", masterName("identityTypes", u.optString("identityTypeId")));
        o.put("identityDetails", u.optString("identityDetails"));
        o.put("address", u.optString("address"));
        o.put("empOtherActivityInvolvement", u.optString("empOtherActivityInvolvement", "No"));
        o.put("validFrom", u.optString("validFrom"));
        o.put("validTo", u.optString("validTo"));
        return o;
    }

    private static String genderWord(String g) {
        String t = g == null ? "" : g.trim();
        if (t.equalsIgnoreCase("M") || t.equalsIgnoreCase("Male")) return "Male";
        if (t.equalsIgnoreCase("F") || t.equalsIgnoreCase("Female")) return "Female";
        if (t.equalsIgnoreCase("T") || t.equalsIgnoreCase("Transgender")) return "Transgender";
        return t;
    }

    // ------------------------------------------------------------------------------------------------
    // E1 .. E5  Login controller
    // ------------------------------------------------------------------------------------------------

    /** E1: 1 ok, 2 validity window does not hold today, 3 inactive, 4 wrong password, 5 no such user,
     *  6 no role, 0 bad Key (app: unauthorised). */
    private Reply login(JSONObject r) throws JSONException {
        if (!keyOk(r)) return json(emptyProfile("0"));
        JSONObject u = findUser(s(r, "UserName"));
        if (u == null) return json(emptyProfile("5"));
        if (!passwordMatches(u, s(r, "UserPassword"))) return json(emptyProfile("4"));
        if (!active(u)) return json(emptyProfile("3"));
        if (!validToday(u)) return json(emptyProfile("2"));
        if (u.optString("roleName").isEmpty()) return json(emptyProfile("6"));
        return json(profile(u, "1"));
    }

    /** E2: the RE looks a CHW up (no password). 4 = unauthorised (bad Key). */
    private Reply validateChw(JSONObject r) throws JSONException {
        if (!keyOk(r)) return json(emptyProfile("4"));
        JSONObject u = findUser(s(r, "UserName"));
        if (u == null) return json(emptyProfile("5"));
        if (!isVisionCentre(u)) return json(emptyProfile("6"));
        if (!active(u)) return json(emptyProfile("3"));
        if (!validToday(u)) return json(emptyProfile("2"));
        if (u.optString("designation").isEmpty() || u.optString("roleName").isEmpty()) {
            return json(emptyProfile("6"));
        }
        return json(profile(u, "1"));
    }

    /** E3: binds the CHW to the device, hands out the stable device code, the CHW's password cipher
     *  text, the screening year and the counters this device already used this year. */
    private Reply registerChw(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("fieldOne", yy());
        out.put("fieldTwo", "");
        out.put("result", "0");
        out.put("deviceCode", "");
        out.put("hHcount", "0");
        out.put("hMcount", "0");
        out.put("rRcount", "0");
        if (!keyOk(r)) return json(out);                       // dev_reg_19 unauthorised
        String deviceId = s(r, "DeviceId").isEmpty() ? s(r, "DeviceIMI") : s(r, "DeviceId");
        JSONObject registrar = findUser(s(r, "RegisteredBy"));
        JSONObject chw = findUser(s(r, "RegisterToWhome"));
        String result;
        if (chw == null) result = "5";
        else if (!isVisionCentre(chw)) result = "6";
        else if (registrar == null || isVisionCentre(registrar) || !active(registrar) || !validToday(registrar)) result = "3";
        else if (!active(chw)) result = "3";
        else if (!validToday(chw)) result = "2";
        else if (chw.optString("designation").isEmpty() || chw.optString("roleName").isEmpty()) result = "6";
        else if (!sameOrEmpty(s(r, "RegionCode"), chw.optString("regionCode"))
                || !sameOrEmpty(s(r, "VCCode"), chw.optString("vcCode"))
                || !registrar.optString("regionCode").equalsIgnoreCase(chw.optString("regionCode"))) result = "3";
        else if (deviceId.isEmpty() || deviceId.equalsIgnoreCase("not_found")) result = "-2";
        else result = "1";
        out.put("result", result);
        if (!"1".equals(result)) return json(out);

        JSONObject device = deviceById(deviceId);
        if (device == null) {
            int seq = db.optInt("deviceSeq", 0) + 1;
            db.put("deviceSeq", seq);
            String code = String.format(Locale.ROOT, "D%04d", seq);
            device = new JSONObject();
            device.put("deviceCode", code);
            device.put("deviceId", deviceId);
            device.put("firstRegisteredAt", now());
            device.put("registrations", new JSONObject());
            device.put("counters", new JSONObject());
            db.getJSONObject("devices").put(code, device);
        }
        device.put("model", s(r, "DeviceTypeModal"));
        device.put("lastRegisteredAt", now());
        JSONObject regs = objectIn(device, "registrations");
        String chwKey = lower(chw.optString("userName"));
        JSONObject reg = regs.optJSONObject(chwKey);
        if (reg == null) {
            reg = new JSONObject();
            reg.put("firstRegisteredAt", now());
            regs.put(chwKey, reg);
        }
        reg.put("userName", chw.optString("userName"));
        reg.put("registeredBy", registrar.optString("userName"));
        reg.put("regionCode", chw.optString("regionCode"));
        reg.put("vcCode", chw.optString("vcCode"));
        reg.put("offlineUsersOnDevice", s(r, "FieldOne"));
        reg.put("registeredAt", now());

        JSONObject counters = counters(device, yy());
        out.put("deviceCode", device.optString("deviceCode"));
        out.put("fieldTwo", encrypt(chw.optString("password")));
        out.put("hHcount", String.valueOf(counters.optInt("hh", 0)));
        out.put("hMcount", String.valueOf(counters.optInt("hm", 0)));
        out.put("rRcount", String.valueOf(counters.optInt("rr", 0)));
        persist();
        return json(out);
    }

    /** E4 (plain text, read with contains()): 2 changed, 1 wrong old password, 0 anything else. */
    private Reply changePassword(JSONObject r) throws JSONException {
        if (!keyOk(r)) return text("0");
        JSONObject u = findUser(s(r, "UserName"));
        if (u == null || !active(u)) return text("0");
        String oldPlain = decrypt(s(r, "UserPasswordOld"));
        String newPlain = decrypt(s(r, "UserPasswordNew"));
        if (newPlain == null || newPlain.isEmpty()) return text("0");
        String current = u.optString("password");
        if (oldPlain == null || !oldPlain.equals(current)) {
            // a resend (Volley retry) of the change just made
            if (oldPlain != null && oldPlain.equals(u.optString("previousPassword")) && newPlain.equals(current)) {
                return text("2");
            }
            return text("1");
        }
        if (!newPlain.equals(current)) {
            u.put("previousPassword", current);
            u.put("password", newPlain);
            u.put("passwordChangedAt", now());
            persist();
        }
        return text("2");
    }

    /** E5: stores the profile, answers like E1 (1 ok, 2 expired, 3 invalid user, 4 unauthorised,
     *  5 not exist, 6 no role). Failure answers still carry the user's data: the app copies them
     *  into its session before it looks at the result. */
    private Reply updateProfile(JSONObject r) throws JSONException {
        JSONObject u = findUser(s(r, "UserName"));
        if (!keyOk(r)) return json(u != null ? profile(u, "4") : echoName(r, "4"));
        if (u == null) return json(echoName(r, "5"));
        String code = s(r, "UserCode");
        if (!code.isEmpty() && !code.equalsIgnoreCase(u.optString("userCode"))) return json(profile(u, "3"));
        if (!active(u)) return json(profile(u, "3"));
        if (!validToday(u)) return json(profile(u, "2"));
        if (u.optString("roleName").isEmpty()) return json(profile(u, "6"));
        setIfPresent(r, "UserFirstName", u, "firstName");
        setIfPresent(r, "UserLastName", u, "lastName");
        setIfPresent(r, "Age", u, "age");
        if (r.has("Gender")) u.put("gender", genderWord(s(r, "Gender")));
        setIfPresent(r, "UserMobile", u, "mobile");
        setIfPresent(r, "UserEmail", u, "email");
        setIfPresent(r, "Address", u, "address");
        setIfPresent(r, "Qualification", u, "qualificationId");
        setIfPresent(r, "EmpOtherActivityInvolvement", u, "empOtherActivityInvolvement");
        setIfPresent(r, "IdentityDetails", u, "identityDetails");
        setIfPresent(r, "IdentityType", u, "identityTypeId");
        u.put("profileUpdatedAt", now());
        persist();
        return json(profile(u, "1"));
    }

    private static JSONObject echoName(JSONObject r, String result) throws JSONException {
        JSONObject o = emptyProfile(result);
        o.put("userName", s(r, "UserName"));
        return o;
    }

    private static void setIfPresent(JSONObject from, String key, JSONObject to, String field) throws JSONException {
        if (from.has(key)) to.put(field, s(from, key));
    }

    // ------------------------------------------------------------------------------------------------
    // E6 .. E11  CHW controller: masters and location
    // ------------------------------------------------------------------------------------------------

    /** E6: 99 + all master arrays; 1..10 = that master is missing; 0 = bad Key. */
    private Reply configuration(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        out.put("ResultYear", yy());
        if (!keyOk(r)) return json(out);
        String region = s(r, "TextField");
        JSONArray vcs = visionCentresOf(region);
        String status = "99";
        if (list(seed, "cardTypes").isEmpty()) status = "1";
        else if (!regions.containsKey(region)) status = "2";
        else if (list(seed, "hospitals").isEmpty()) status = "3";
        else if (vcs.length() == 0) status = "4";
        else if (list(seed, "reasonsForReferral").isEmpty()) status = "5";
        else if (list(seed, "qualifications").isEmpty()) status = "6";
        else if (list(seed, "relations").isEmpty()) status = "7";
        else if (list(seed, "eyeVisionPower").isEmpty()) status = "8";
        else if (list(seed, "vcmsConfiguration").isEmpty()) status = "9";
        else if (list(seed, "identityTypes").isEmpty()) status = "10";
        out.put("ResultStatus", status);
        if (!"99".equals(status)) return json(out);
        out.put("Mst_CardType", pairs(list(seed, "cardTypes")));
        out.put("Mst_EyeHospital", pairs(list(seed, "hospitals")));
        out.put("Mst_VisionCenter", vcs);
        out.put("ReasonForReferral", pairs(list(seed, "reasonsForReferral")));
        out.put("Mst_EyeVisionPower", pairs(list(seed, "eyeVisionPower")));
        out.put("Mst_IdentityType", pairs(list(seed, "identityTypes")));
        out.put("Mst_Qualification", pairs(list(seed, "qualifications")));
        out.put("Mst_Relation", pairs(list(seed, "relations")));
        out.put("Mst_VCMSConfiguration", pairs(list(seed, "vcmsConfiguration")));
        JSONArray mail = new JSONArray();
        for (JSONObject m : list(seed, "mailConfiguration")) {
            JSONObject e = new JSONObject();
            e.put("TextField", m.optString("sender"));          // MailID: sender / SMTP user (MAIL_OUTGOING_ID)
            e.put("ValueField", m.optString("host"));           // smtp -> MAIL_HOST
            e.put("ValueField1", smtpPort != null ? smtpPort : m.optString("port"));   // Port -> MAIL_PORT
            e.put("ValueField2", m.optString("ssl"));           // SSlEnable -> MAIL_SSL_TSL
            e.put("ValueField3", "true");                       // UseCredential (not stored)
            e.put("ValueField4", m.optString("body"));          // DisplayName -> MAIL_BODY
            e.put("ValueField5", m.optString("password"));      // Password -> MAIL_PASSWORD
            e.put("ValueField6", m.optString("recipients"));    // azure -> MAIL_INCOMING_ID (recipient list)
            mail.put(e);
        }
        out.put("Mst_MailConfig", mail);
        return json(out);
    }

    /** E7: 99 + Mst_Project / Mst_VisionCenter / Mst_State; 1 no project, 2 no VC, 3 no state. */
    private Reply mandatoryData(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        if (!keyOk(r)) return json(out);
        JSONObject u = findUser(s(r, "ValueField2").isEmpty() ? s(r, "ValueField3") : s(r, "ValueField2"));
        String region = s(r, "TextField");
        if (region.isEmpty() && u != null) region = u.optString("regionCode");
        String vc = s(r, "ValueField");
        if (vc.isEmpty() && u != null) vc = u.optString("vcCode");
        JSONArray projectList = new JSONArray();
        Set<String> stateIds = new LinkedHashSet<>();
        if (u != null) {
            for (JSONObject p : projects.values()) {
                if (!mapped(p, "regionCodes", region) || !mapped(p, "vcCodes", vc)) continue;
                JSONObject e = new JSONObject();
                e.put("TextField", p.optString("name"));
                e.put("ValueField", p.optString("id"));
                e.put("ValueField1", p.optString("ageLimit"));
                e.put("ValueField2", p.optString("childLimit"));
                e.put("ValueField3", p.optString("screeningType"));
                e.put("ValueField4", p.optString("householdPrefix"));
                e.put("ValueField5", p.optString("memberPrefix"));
                e.put("ValueField6", p.optString("referralPrefix"));
                projectList.put(e);
                for (String st : strings(p.optJSONArray("stateIds"))) stateIds.add(st);
            }
        }
        JSONArray vcs = visionCentresOf(region);
        JSONArray stateList = new JSONArray();
        for (JSONObject st : states.values()) {
            if (stateIds.contains(st.optString("id"))) stateList.put(pair(st.optString("id"), st.optString("name")));
        }
        if (projectList.length() == 0) out.put("ResultStatus", "1");
        else if (vcs.length() == 0) out.put("ResultStatus", "2");
        else if (stateList.length() == 0) out.put("ResultStatus", "3");
        else {
            out.put("ResultStatus", "99");
            out.put("Mst_Project", projectList);
            out.put("Mst_VisionCenter", vcs);
            out.put("Mst_State", stateList);
        }
        return json(out);
    }

    private Reply districtsOf(JSONObject r) throws JSONException {
        return childList(r, states, "districts", false);
    }

    private Reply blocksOf(JSONObject r) throws JSONException {
        return childList(r, districts, "blocks", false);
    }

    /** E10: dead code in the app; the location tree has no gram panchayat level (villages hang on
     *  blocks, Location.GrampanchayatId is always ""), so a known block answers an empty list. */
    private Reply gramPanchayatsOf(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        out.put("lst", new JSONArray());
        if (!keyOk(r)) return json(out);
        out.put("ResultStatus", blocks.containsKey(s(r, "ValueField")) ? "99" : "1");
        return json(out);
    }

    /** E11: villages of a block, with ValueField = name and TextField = id (reversed, as the app
     *  reads them), ValueField1 = pincode, ValueField2 = screening date. */
    private Reply villagesOf(JSONObject r) throws JSONException {
        return childList(r, blocks, "villages", true);
    }

    private Reply childList(JSONObject r, Map<String, JSONObject> parents, String childKey, boolean village)
            throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        out.put("lst", new JSONArray());
        if (!keyOk(r)) return json(out);
        JSONObject parent = parents.get(s(r, "ValueField"));
        if (parent == null) {
            out.put("ResultStatus", "1");
            return json(out);
        }
        JSONArray lst = new JSONArray();
        for (JSONObject c : list(parent, childKey)) {
            JSONObject e = new JSONObject();
            if (village) {
                e.put("ValueField", c.optString("name"));
                e.put("TextField", c.optString("id"));
                e.put("ValueField1", c.optString("pincode"));
                e.put("ValueField2", c.optString("screeningDate"));
            } else {
                e.put("TextField", c.optString("name"));
                e.put("ValueField", c.optString("id"));
            }
            lst.put(e);
        }
        out.put("ResultStatus", "99");
        out.put("lst", lst);
        return json(out);
    }

    // ------------------------------------------------------------------------------------------------
    // E12, E13  DTD upload and report
    // ------------------------------------------------------------------------------------------------

    /** E12: upserts locations, households (by HouseHold_ID) and members (by MEM_Member_Id), raises the
     *  device's counters for the year, logs the sync. Body exactly 1 on success, 0 otherwise. */
    private Reply syncDtd(JSONObject r) throws JSONException {
        if (!keyOk(r)) return text("0");
        JSONObject u = findUser(s(r, "Code"));
        if (u == null || !isVisionCentre(u) || !active(u)) return text("0");
        String userName = u.optString("userName");
        String deviceCode = s(r, "DeviceCode");
        String deviceId = s(r, "DeviceId");
        String year = s(r, "Year");
        String at = now();

        JSONObject locs = db.getJSONObject("locations");
        int nLoc = 0;
        for (JSONObject l : list(r, "lstMstCHWLocation1")) {
            String key = upper(s(l, "LOC_SetScreeningDateBy").isEmpty() ? userName : s(l, "LOC_SetScreeningDateBy"))
                    + "|" + s(l, "LOC_ProjectId") + "|" + s(l, "LOC_VillageId") + "|" + s(l, "LOC_SetScreeningDate");
            locs.put(key, stamp(locs.optJSONObject(key), l, userName, deviceCode, deviceId, r, at));
            nLoc++;
        }
        JSONObject houses = db.getJSONObject("households");
        int nHouse = 0;
        int maxHouse = 0;
        for (JSONObject h : list(r, "lstHouseRegistrationData1")) {
            String id = s(h, "HouseHold_ID");
            if (id.isEmpty()) continue;
            houses.put(id, stamp(houses.optJSONObject(id), h, userName, deviceCode, deviceId, r, at));
            maxHouse = Math.max(maxHouse, idNumber(id, deviceCode, year));
            nHouse++;
        }
        JSONObject members = db.getJSONObject("members");
        int nMember = 0;
        int maxMember = 0;
        int maxReferral = 0;
        for (JSONObject m : list(r, "lstMemberRegistrationData1")) {
            String id = s(m, "MEM_Member_Id");
            if (id.isEmpty()) continue;
            JSONObject copy = new JSONObject(m.toString());
            if (!copy.has("MEM_GLASS_USED") && copy.has("MEM_GLASS_USED ")) {
                copy.put("MEM_GLASS_USED", copy.opt("MEM_GLASS_USED "));
            }
            copy.remove("MEM_GLASS_USED ");
            members.put(id, stamp(members.optJSONObject(id), copy, userName, deviceCode, deviceId, r, at));
            maxMember = Math.max(maxMember, idNumber(id, deviceCode, year));
            maxReferral = Math.max(maxReferral, idNumber(s(m, "MEM_REFERRAL_ID"), deviceCode, year));
            nMember++;
        }
        if (!deviceCode.isEmpty() && !year.isEmpty()) {
            JSONObject devices = db.getJSONObject("devices");
            JSONObject device = devices.optJSONObject(deviceCode);
            if (device == null) {
                device = new JSONObject();
                device.put("deviceCode", deviceCode);
                device.put("deviceId", deviceId);
                device.put("registrations", new JSONObject());
                device.put("counters", new JSONObject());
                devices.put(deviceCode, device);
            }
            JSONObject c = counters(device, year);
            c.put("hh", max(c.optInt("hh", 0), intOf(s(r, "HHCount")), maxHouse));
            c.put("hm", max(c.optInt("hm", 0), intOf(s(r, "HMCount")), maxMember));
            c.put("rr", max(c.optInt("rr", 0), intOf(s(r, "RRCount")), maxReferral));
            device.put("lastSyncAt", at);
        }
        JSONObject entry = new JSONObject();
        entry.put("userName", userName);
        entry.put("deviceCode", deviceCode);
        entry.put("deviceId", deviceId);
        entry.put("at", at);
        entry.put("locations", nLoc);
        entry.put("households", nHouse);
        entry.put("members", nMember);
        db.getJSONArray("syncLog").put(entry);
        u.put("lastSyncAt", at);
        persist();
        return text("1");
    }

    /** E13: key 1 + counts from this user's stored uploads (lower-case keys as the app reads them):
     *  textField households, valueField members screened (not refused), valueField1 villages,
     *  valueField2 referred members, valueField3 referred members already re-screened (reported),
     *  valueField4 members this user has synced (held here), valueField5 last sync time. */
    private Reply report(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("key", "0");
        for (String k : new String[]{"textField", "valueField", "valueField1", "valueField2", "valueField3",
                "valueField4", "valueField5"}) {
            out.put(k, "");
        }
        if (!keyOk(r)) return json(out);
        JSONObject u = findUser(s(r, "TextField"));
        if (u == null) return json(out);
        String name = u.optString("userName");
        int houses = 0;
        Set<String> villageIds = new LinkedHashSet<>();
        JSONObject hs = db.getJSONObject("households");
        for (String id : keys(hs)) {
            JSONObject h = hs.getJSONObject(id);
            if (!name.equalsIgnoreCase(h.optString("_syncedBy"))) continue;
            houses++;
            if (!s(h, "KEY_VillageID").isEmpty()) villageIds.add(s(h, "KEY_VillageID"));
        }
        int screened = 0, synced = 0;
        Set<String> referred = new LinkedHashSet<>();
        JSONObject ms = db.getJSONObject("members");
        for (String id : keys(ms)) {
            JSONObject m = ms.getJSONObject(id);
            if (!name.equalsIgnoreCase(m.optString("_syncedBy"))) continue;
            synced++;
            if (!yes(s(m, "MEM_REFUSED_MEMBER_YES_NO"))) screened++;
            if (isReferred(m)) referred.add(id);
        }
        Set<String> rescreened = new LinkedHashSet<>();
        JSONObject results = db.getJSONObject("rescreeningResults");
        for (String k : keys(results)) {
            String memberId = s(results.getJSONObject(k), "MEM_Member_Id");
            if (referred.contains(memberId)) rescreened.add(memberId);
        }
        out.put("key", "1");
        out.put("textField", String.valueOf(houses));
        out.put("valueField", String.valueOf(screened));
        out.put("valueField1", String.valueOf(villageIds.size()));
        out.put("valueField2", String.valueOf(referred.size()));
        out.put("valueField3", String.valueOf(rescreened.size()));
        out.put("valueField4", String.valueOf(synced));
        out.put("valueField5", u.optString("lastSyncAt", ""));
        return json(out);
    }

    // ------------------------------------------------------------------------------------------------
    // E14 .. E17  re-screening
    // ------------------------------------------------------------------------------------------------

    /** E14: projects that have re-screening rounds in the region. */
    private Reply rescreeningProjects(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        out.put("lst", new JSONArray());
        if (!keyOk(r)) return json(out);
        String region = s(r, "ValueField");
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject rd : rounds.values()) {
            if (sameOrEmpty(rd.optString("regionCode"), region)) ids.add(rd.optString("projectId"));
        }
        JSONArray lst = new JSONArray();
        for (String id : ids) {
            JSONObject p = projects.get(id);
            if (p != null) lst.put(pair(id, p.optString("name")));
        }
        out.put("ResultStatus", "99");
        out.put("lst", lst);
        return json(out);
    }

    /** E15: the rounds of a project for the region / vision centre, open, cancelled and closed alike
     *  (a cancelled or closed one then answers -3 / -4 on download). */
    private Reply rescreeningRounds(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        out.put("lst", new JSONArray());
        if (!keyOk(r)) return json(out);
        String region = s(r, "ValueField");
        String vc = s(r, "ValueField1");
        String project = s(r, "ValueField2");
        JSONArray lst = new JSONArray();
        for (JSONObject rd : rounds.values()) {
            if (!rd.optString("projectId").equals(project)) continue;
            if (!sameOrEmpty(rd.optString("regionCode"), region)) continue;
            if (!mapped(rd, "vcCodes", vc)) continue;
            lst.put(pair(rd.optString("id"), rd.optString("name")));
        }
        out.put("ResultStatus", lst.length() > 0 ? "99" : "1");
        out.put("lst", lst);
        return json(out);
    }

    /** E16: members uploaded as referred, for the round's project (and region / VC), not yet
     *  re-screened in this round and not held by another device. The list handed out is held for the
     *  asking device (deviceCode, else device id) until it uploads the round (E17); the same device
     *  asking again within stub.holdRetrySeconds gets the same list (Volley retry), later -1.
     *  1 ok, -1 held (this or another device), -2 none, -3 cancelled, -4 closed, 0 bad Key / unknown. */
    private Reply referralMembers(JSONObject r) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("ResultStatus", "0");
        out.put("getRescreeningMemberDomain", new JSONArray());
        if (!keyOk(r)) return json(out);
        String roundId = s(r, "ValueField1");
        JSONObject round = rounds.get(roundId);
        if (round == null) return json(out);
        String status = upper(round.optString("status"));
        if (status.startsWith("CANCEL")) {
            out.put("ResultStatus", "-3");
            return json(out);
        }
        if (status.startsWith("CLOSE")) {
            out.put("ResultStatus", "-4");
            return json(out);
        }
        String region = s(r, "ValueField3");
        if (!region.isEmpty() && !sameOrEmpty(round.optString("regionCode"), region)) return json(out);

        String owner = owner(s(r, "TextField"), s(r, "ValueField7"), s(r, "ValueField6"));
        JSONObject holdsAll = db.getJSONObject("rescreeningHolds");
        JSONObject holds = holdsAll.optJSONObject(roundId);
        if (holds == null) {
            holds = new JSONObject();
            holdsAll.put(roundId, holds);
        }
        JSONObject members = db.getJSONObject("members");
        JSONObject mine = holds.optJSONObject(owner);
        if (mine != null) {
            if (System.currentTimeMillis() - mine.optLong("atMillis", 0) > holdRetryMillis) {
                out.put("ResultStatus", "-1");
                return json(out);
            }
            JSONArray rows = new JSONArray();
            for (String id : strings(mine.optJSONArray("members"))) {
                JSONObject m = members.optJSONObject(id);
                if (m != null) rows.put(memberRow(m, round, roundId));
            }
            out.put("ResultStatus", "1");
            out.put("getRescreeningMemberDomain", rows);
            return json(out);
        }
        Set<String> heldByOthers = new LinkedHashSet<>();
        for (String o : keys(holds)) {
            heldByOthers.addAll(strings(holds.getJSONObject(o).optJSONArray("members")));
        }
        List<String> candidates = new ArrayList<>();
        for (String id : keys(members)) {
            JSONObject m = members.getJSONObject(id);
            if (isCandidate(m, round, roundId)) candidates.add(id);
        }
        List<String> available = new ArrayList<>();
        for (String id : candidates) {
            if (!heldByOthers.contains(id)) available.add(id);
        }
        if (available.isEmpty()) {
            out.put("ResultStatus", candidates.isEmpty() ? "-2" : "-1");
            return json(out);
        }
        JSONObject hold = new JSONObject();
        hold.put("deviceCode", s(r, "TextField"));
        hold.put("deviceId", s(r, "ValueField7"));
        hold.put("userName", s(r, "ValueField6"));
        hold.put("at", now());
        hold.put("atMillis", System.currentTimeMillis());
        JSONArray ids = new JSONArray();
        JSONArray rows = new JSONArray();
        for (String id : available) {
            ids.put(id);
            rows.put(memberRow(members.getJSONObject(id), round, roundId));
        }
        hold.put("members", ids);
        holds.put(owner, hold);
        persist();
        out.put("ResultStatus", "1");
        out.put("getRescreeningMemberDomain", rows);
        return json(out);
    }

    /** E17: upserts results by (round, MEM_Member_Id, MEM_REFERRAL_ID), releases the device's hold
     *  on the round. Body exactly 1 on success, 0 otherwise (bad Key, unknown user / round, round
     *  cancelled or closed). */
    private Reply syncRescreening(JSONObject r) throws JSONException {
        if (!keyOk(r)) return text("0");
        JSONObject u = findUser(s(r, "Code"));
        if (u == null || !active(u)) return text("0");
        String roundId = s(r, "ReScreeningId");
        JSONObject round = rounds.get(roundId);
        if (round == null) return text("0");
        String status = upper(round.optString("status"));
        if (status.startsWith("CANCEL") || status.startsWith("CLOSE")) return text("0");
        String userName = u.optString("userName");
        String deviceCode = s(r, "DeviceCode");
        String deviceId = s(r, "DeviceId");
        String at = now();
        JSONObject results = db.getJSONObject("rescreeningResults");
        for (JSONObject m : list(r, "lstMemberRegistrationData1")) {
            String memberId = s(m, "MEM_Member_Id");
            if (memberId.isEmpty()) continue;
            JSONObject copy = new JSONObject(m.toString());
            copy.put("ReScreeningId", roundId);
            String key = roundId + "|" + memberId + "|" + s(m, "MEM_REFERRAL_ID");
            results.put(key, stamp(results.optJSONObject(key), copy, userName, deviceCode, deviceId, r, at));
        }
        JSONObject locs = db.getJSONObject("rescreeningLocations");
        for (JSONObject l : list(r, "lstMstCHWLocation1")) {
            String key = roundId + "|" + s(l, "LOC_VillageId") + "|" + s(l, "LOC_SetScreeningDate") + "|"
                    + upper(s(l, "LOC_SetScreeningDateBy"));
            JSONObject copy = new JSONObject(l.toString());
            copy.put("ReScreeningId", roundId);
            locs.put(key, stamp(locs.optJSONObject(key), copy, userName, deviceCode, deviceId, r, at));
        }
        JSONObject holds = db.getJSONObject("rescreeningHolds").optJSONObject(roundId);
        if (holds != null) {
            holds.remove(owner(deviceCode, "", ""));
            holds.remove(owner("", deviceId, ""));
            holds.remove(owner("", "", userName));
        }
        persist();
        return text("1");
    }

    private static String owner(String deviceCode, String deviceId, String userName) {
        if (!deviceCode.isEmpty()) return "code:" + deviceCode;
        if (!deviceId.isEmpty()) return "id:" + deviceId;
        return "user:" + lower(userName);
    }

    private boolean isCandidate(JSONObject m, JSONObject round, String roundId) throws JSONException {
        if (!isReferred(m)) return false;
        JSONObject house = db.getJSONObject("households").optJSONObject(s(m, "HouseHold_ID"));
        String project = s(m, "MEM_PROJECTCODE");
        if (project.isEmpty() && house != null) project = s(house, "KEY_PROJECT_CODE");
        if (!project.equals(round.optString("projectId"))) return false;
        String region = house != null && !s(house, "KEY_RegionCode").isEmpty() ? s(house, "KEY_RegionCode")
                : m.optString("_regionCode");
        if (!sameOrEmpty(round.optString("regionCode"), region)) return false;
        String vc = house != null && !s(house, "KEY_VCCode").isEmpty() ? s(house, "KEY_VCCode") : m.optString("_vcCode");
        if (!mapped(round, "vcCodes", vc)) return false;
        String prefix = roundId + "|" + s(m, "MEM_Member_Id") + "|";
        for (String k : keys(db.getJSONObject("rescreeningResults"))) {
            if (k.startsWith(prefix)) return false;
        }
        return true;
    }

    private static boolean isReferred(JSONObject m) {
        String ref = s(m, "MEM_REFERRAL_ID");
        return yes(s(m, "MEM_REFERRAL_YES_NO")) && !ref.isEmpty() && !ref.equalsIgnoreCase("NA");
    }

    /** One getRescreeningMemberDomain element: every key present, strings, in the forms the
     *  re-screening screens match (upper-case enums, reason label, MM/dd/yyyy hh:mm:ss a dates,
     *  integer age, Rescreeing_Id echoed, status "0"). */
    private JSONObject memberRow(JSONObject m, JSONObject round, String roundId) throws JSONException {
        JSONObject house = db.getJSONObject("households").optJSONObject(s(m, "HouseHold_ID"));
        if (house == null) house = new JSONObject();
        JSONObject project = projects.get(round.optString("projectId"));
        String screeningType = project != null ? project.optString("screeningType") : s(m, "MEM_SCREENING_TYPE");
        String region = !s(house, "KEY_RegionCode").isEmpty() ? s(house, "KEY_RegionCode") : m.optString("_regionCode");
        String vc = !s(house, "KEY_VCCode").isEmpty() ? s(house, "KEY_VCCode") : m.optString("_vcCode");
        String villageId = s(house, "KEY_VillageID");
        String blockId = parentOf.getOrDefault("v:" + villageId, "");
        String districtId = parentOf.getOrDefault("b:" + blockId, "");
        String stateId = parentOf.getOrDefault("d:" + districtId, "");
        int age = ageOf(s(m, "MEM_MEMBER_AGE"));
        String glass = s(m, "MEM_GLASS_USED");

        JSONObject o = new JSONObject();
        o.put("CentralCode", "");
        o.put("RegionCode", region);
        o.put("RegionName", regions.containsKey(region) ? regions.get(region).optString("name") : "");
        o.put("VCCode", vc);
        o.put("VisionCenterName", visionCentres.containsKey(vc) ? visionCentres.get(vc).optString("name") : "");
        o.put("HouseHold_ID", s(m, "HouseHold_ID"));
        o.put("DoorNo_Address", s(house, "DOOR_NO"));
        o.put("Surname", s(house, "SURNAME"));
        o.put("Refused", upper(s(house, "REFUSED_YES_NO")));
        o.put("HighestEducation", s(house, "HIGHEST_EDUCATION"));
        o.put("QualificationName", masterName("qualifications", s(house, "HIGHEST_EDUCATION")));
        o.put("IdentityTYPE", s(house, "ID_TYPE"));
        o.put("CardTypeName", masterName("cardTypes", s(house, "ID_TYPE")));
        o.put("IdentityDetails", s(house, "ID_DETAILS"));
        o.put("NoOfMember", s(house, "KEY_NO_OF_MEMBER"));
        o.put("NoOfAbsentMember", s(house, "KEY_NO_Absent_MEMBER"));
        o.put("NoOfChild", s(house, "KEY_NO_OF_CHILD"));
        o.put("NoOfAbsentChild", s(house, "KEY_NO_OF_ABSENT_CHILD"));
        o.put("Latitude", s(house, "KEY_LOC_LAT"));
        o.put("Longitude", s(house, "KEY_LOC_LONG"));
        o.put("RegistrationBy", !s(m, "MEM_Created_By").isEmpty() ? s(m, "MEM_Created_By") : s(house, "KEY_CREATED_BY"));
        o.put("RegistrationDate", usDateTime(!s(m, "MEM_Created_DATE").isEmpty() ? s(m, "MEM_Created_DATE")
                : s(house, "KEY_CREATED_DATE")));
        o.put("AreaVillage", villageId);
        o.put("AreaName", villages.containsKey(villageId) ? villages.get(villageId).optString("name") : "");
        o.put("BlockId", blockId);
        o.put("DistrictId", districtId);
        o.put("StateId", stateId);
        o.put("BlockName", blocks.containsKey(blockId) ? blocks.get(blockId).optString("name") : "");
        o.put("DistrictName", districts.containsKey(districtId) ? districts.get(districtId).optString("name") : "");
        o.put("StateName", states.containsKey(stateId) ? states.get(stateId).optString("name") : "");
        o.put("ProjectCode", round.optString("projectId"));
        o.put("ActivityProjectName", project != null ? project.optString("name") : "");
        o.put("ScreeningType", screeningType);
        o.put("Mem_ID", s(m, "MEM_Member_Id"));
        o.put("Mem_Refused", upper(s(m, "MEM_REFUSED_MEMBER_YES_NO")));
        o.put("Mem_Name", s(m, "MEM_MEMBER_NAME"));
        o.put("Mem_Gender", genderLetter(s(m, "MEM_MEMBER_GENDER")));
        o.put("Mem_Age", String.valueOf(age));
        o.put("Mem_DOB", usDateTime(s(m, "MEM_MEMBER_DOB")));   // SyncProject re-parses it as MM/dd/yyyy hh:mm:ss a
        o.put("Mem_ContactNo", s(m, "MEM_MEMBER_CONTACT_NO"));
        o.put("Mem_HeadOfFamily", upper(s(m, "MEM_HEAD_OF_FAMILY")));
        o.put("Mem_RelationWithFamily", s(m, "MEM_RELATIONSHIP_WITH_FAMILY"));
        o.put("Relation", masterName("relations", s(m, "MEM_RELATIONSHIP_WITH_FAMILY")));
        o.put("Mem_AnyComplaint", upper(s(m, "MEM_ANY_COMPLAINTS")));
        o.put("Mem_EyeTestedBefore", upper(s(m, "MEM_EYE_TESTED_BEFORE")));
        o.put("Mem_EyeTestedType", upper(zeroToEmpty(s(m, "MEM_EYE_TESTED_TYPE"))));
        o.put("Mem_AnyCataractOperation", upper(s(m, "MEM_ANY_CATARACT_OPERATIONS")));
        o.put("Mem_SpectaclesUsed", upper(s(m, "MEM_ANY_SPECTACLES_USE")));
        o.put("Mem_RightEye", s(m, "MEM_RIGHT_EYE"));
        o.put("Mem_LeftEye", s(m, "MEM_LEFT_EYE"));
        o.put("Mem_AdditionalInfo", s(m, "MEM_ADDITIONAL_INFO"));
        o.put("Mem_ReferralId", s(m, "MEM_REFERRAL_ID"));
        o.put("Mem_IsReferred", upper(s(m, "MEM_REFERRAL_YES_NO")));
        o.put("Mem_ReferralReason", s(m, "MEM_REFERRAL_REASON"));
        o.put("ReasonForReferral", masterName("reasonsForReferral", s(m, "MEM_REFERRAL_REASON")));
        o.put("Mem_ReferralType", s(m, "MEM_REFERRAL_TYPE"));
        o.put("Mem_ReferralFacilityCenter", upper(zeroToEmpty(s(m, "MEM_REFERRAL_FACILITY"))));
        o.put("Mem_ReferralCampDate", usDateTime(s(m, "MEM_DATE_CAMP")));
        o.put("Mem_ReferralVisionCenter", zeroToEmpty(s(m, "MEM_VISION_CENTER")));
        o.put("Child_Enroll", upper(s(m, "MEM_ENROLLMENT_SCHOOL_YSE_NO")));
        o.put("Child_Enroll_SchoolName", s(m, "MEM_ENROLLMENT_SCHOOL_NAME"));
        o.put("Child_Red_Reflex_RE", upper(s(m, "MEM_RED_REFLEX_RIGHT_EYE")));
        o.put("Child_Red_Reflex_LE", upper(s(m, "MEM_RED_REFLEX_LEFT_EYE")));
        o.put("Child_DailyUseHours", upper(glass));
        o.put("Child_ProbleWalkingEvening", upper(s(m, "MEM_PROBLEM_WALKING_EVENING")));
        o.put("Child_MeaslesVaccine", upper(s(m, "MEM_MEASLES_VACCINE")));
        o.put("Child_RubHisEye", upper(s(m, "MEM_CHILD_RUB_HIS_EYES")));
        o.put("Child_AnyComplaintMudWater", upper(s(m, "MEM_ANY_COMPLAINT_MUD_WATER")));
        o.put("Child_ObviousSquint", upper(s(m, "MEM_OBVIOUS_SQUINT")));
        o.put("Child_AbnormalMovement", upper(s(m, "MEM_ABNORMAL_MOVEMENT")));
        o.put("Child_EyeShape", upper(s(m, "MEM_EYE_SHAPE")));
        o.put("Child_Swelling_EyeLID", upper(s(m, "MEM_SWELLING_EYELID")));
        o.put("Child_Drooping_EyeLID", upper(s(m, "MEM_DROOPING_EYELID")));
        o.put("Child_RedNessEye", upper(s(m, "MEM_REDNESS_EYE")));
        o.put("Child_Bitots_Spot", upper(s(m, "MEM_BITOTS_SPOT")));
        o.put("Child_Corneal_Opacity", upper(s(m, "MEM_CORNEAL_OPACITY")));
        o.put("Child_ScreeningType", screeningType);
        o.put("MEM_AppoinmentDate", usDateTime(s(m, "MEM_AppointMentDATE")));
        o.put("HoldStatus", "");
        o.put("New_Mem_Id", "");
        o.put("New_Mem_Referral_Id", "");
        o.put("Rescreeing_Id", roundId);
        o.put("HouseType", "");
        o.put("ReScreening_MemberStatus", "0");
        return o;
    }

    // ------------------------------------------------------------------------------------------------
    // helpers
    // ------------------------------------------------------------------------------------------------

    /** Copy of an uploaded element with who/when/where; keeps the first upload time on a resend. */
    private static JSONObject stamp(JSONObject previous, JSONObject element, String userName, String deviceCode,
                                    String deviceId, JSONObject request, String at) throws JSONException {
        JSONObject copy = new JSONObject(element.toString());
        copy.put("_syncedBy", userName);
        copy.put("_deviceCode", deviceCode);
        copy.put("_deviceId", deviceId);
        copy.put("_regionCode", s(request, "RegionCode"));
        copy.put("_vcCode", s(request, "VCCode"));
        copy.put("_firstSyncedAt", previous != null ? previous.optString("_firstSyncedAt", at) : at);
        copy.put("_syncedAt", at);
        return copy;
    }

    private JSONObject deviceById(String deviceId) throws JSONException {
        JSONObject devices = db.getJSONObject("devices");
        for (String code : keys(devices)) {
            JSONObject d = devices.getJSONObject(code);
            if (deviceId.equals(d.optString("deviceId"))) return d;
        }
        return null;
    }

    private static JSONObject counters(JSONObject device, String year) throws JSONException {
        JSONObject all = objectIn(device, "counters");
        JSONObject c = all.optJSONObject(year);
        if (c == null) {
            c = new JSONObject();
            c.put("hh", 0);
            c.put("hm", 0);
            c.put("rr", 0);
            all.put(year, c);
        }
        return c;
    }

    private static JSONObject objectIn(JSONObject o, String key) throws JSONException {
        JSONObject v = o.optJSONObject(key);
        if (v == null) {
            v = new JSONObject();
            o.put(key, v);
        }
        return v;
    }

    /** n of "deviceCode/yy/prefix/n" when deviceCode and year match, else 0. */
    private static int idNumber(String id, String deviceCode, String year) {
        if (id == null) return 0;
        String[] parts = id.split("/");
        if (parts.length != 4) return 0;
        if (!deviceCode.isEmpty() && !parts[0].equals(deviceCode)) return 0;
        if (!year.isEmpty() && !parts[1].equals(year)) return 0;
        return intOf(parts[3]);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int max(int a, int b, int c) {
        return Math.max(a, Math.max(b, c));
    }

    private static int ageOf(String s) {
        String t = s == null ? "" : s.trim();
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    private static String genderLetter(String g) {
        String t = g == null ? "" : g.trim();
        if (t.isEmpty()) return "";
        return t.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private JSONArray visionCentresOf(String region) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject v : visionCentres.values()) {
            if (v.optString("regionCode").equals(region)) a.put(pair(v.optString("code"), v.optString("name")));
        }
        return a;
    }

    private String masterName(String list, String id) {
        if (id == null || id.isEmpty()) return "";
        for (JSONObject e : list(seed, list)) {
            if (id.equals(e.optString("id"))) return e.optString("name");
        }
        return "";
    }

    private static JSONArray pairs(List<JSONObject> items) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject e : items) a.put(pair(e.optString("id"), e.optString("name")));
        return a;
    }

    private static JSONObject pair(String value, String text) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("TextField", text);
        o.put("ValueField", value);
        return o;
    }

    /** True when the list is missing/empty (no restriction) or contains the value. */
    private static boolean mapped(JSONObject o, String listKey, String value) {
        List<String> l = strings(o.optJSONArray(listKey));
        return l.isEmpty() || l.contains(value);
    }

    private static boolean sameOrEmpty(String a, String b) {
        return a == null || a.isEmpty() || b == null || b.isEmpty() || a.equalsIgnoreCase(b);
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o == null ? null : o.optJSONArray(key);
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            JSONObject e = a.optJSONObject(i);
            if (e != null) out.add(e);
        }
        return out;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        if (a == null) return out;
        for (int i = 0; i < a.length(); i++) {
            Object v = a.opt(i);
            if (v != null && v != JSONObject.NULL) out.add(String.valueOf(v));
        }
        return out;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        Iterator<String> it = o.keys();
        while (it.hasNext()) out.add(it.next());
        return out;
    }

    /** A request value as text; missing or JSON null = "". */
    private static String s(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        if (v == null || v == JSONObject.NULL) return "";
        return String.valueOf(v).trim();
    }

    private static boolean yes(String v) {
        return v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("y") || v.equals("1") || v.equalsIgnoreCase("true");
    }

    private static String upper(String v) {
        return v == null ? "" : v.trim().toUpperCase(Locale.ROOT);
    }

    private static String lower(String v) {
        return v == null ? "" : v.trim().toLowerCase(Locale.ROOT);
    }

    private static String zeroToEmpty(String v) {
        return "0".equals(v) ? "" : v;
    }

    private static String yy() {
        return LocalDate.now().format(YY);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static final DateTimeFormatter[] DATE_TIME_IN = {
            lenient("y-M-d H:m:s.SSS"), lenient("y-M-d H:m:s"), lenient("M/d/y h:m:s a"), lenient("M/d/y H:m:s")};
    private static final DateTimeFormatter[] DATE_IN = {lenient("y-M-d"), lenient("M/d/y")};

    private static DateTimeFormatter lenient(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.US);
    }

    private static LocalDateTime parseAny(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String t = s.trim();
        for (DateTimeFormatter f : DATE_TIME_IN) {
            try {
                return LocalDateTime.parse(t, f);
            } catch (DateTimeParseException ignored) {
                // next
            }
        }
        for (DateTimeFormatter f : DATE_IN) {
            try {
                return LocalDate.parse(t, f).atStartOfDay();
            } catch (DateTimeParseException ignored) {
                // next
            }
        }
        return null;
    }

    /** "" or MM/dd/yyyy hh:mm:ss a (what AdultReScreening / ChildReScreening parse). */
    private static String usDateTime(String s) {
        LocalDateTime t = parseAny(s);
        return t == null ? "" : t.format(US_DATE_TIME);
    }
}
