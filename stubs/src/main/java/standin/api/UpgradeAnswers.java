package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app upgrade service (part of the API stand-in), which keeps the releases published to it (none at first).
 * <ul>
 * <li>{@code /upgrade/api/app/v1/publish} (a publisher's call, {@link #publish}): a release, its version name and
 * number, notes, mode and the students it is rolled out to (named by a login token of theirs, kept as their student
 * numbers); its APK (Base64) is put into the configuration's object storage ({@link ConfigAnswers}) under
 * apk/app-VERSION.apk, and the release keeps its MD5 and its address on this host. Refused without a version, a known
 * student or an APK.</li>
 * <li>{@code /upgrade/cdn/KEY}: the object KEY of that storage (404 without one), served over HTTPS as a CDN would: the
 * app's download client speaks TLS only.</li>
 * <li>{@code /upgrade/api/app/v1/checkUpdate}: the newest release rolled out to the student of the request's
 * tal-token whose version is above the client's shendunClientVersion: code 0 with its versionNumber, version, upgradeMsg, url, upgradeMode
 * and packageMd5; none: code 9999 (the client is up to date) with the newest release not above it, or versionNumber
 * 0 and the client's own version.</li>
 * <li>{@code /api/third/review/set} (an operator's call, {@link #review}): keeps the review state of a channel's
 * version; {@code /api/third/review/state}: the state kept for the client's channel and version (0, not in the
 * compliance model, until set). Both refused without a channel or version.</li>
 * </ul>
 */
public final class UpgradeAnswers {

    private static final String PUBLISH = "/upgrade/api/app/v1/publish";
    private static final String CDN = "/upgrade/cdn/";
    private static final String REVIEW = "/api/third/review/";
    private static final List<JSONObject> RELEASES = new CopyOnWriteArrayList<>();
    private static final Map<String, Integer> REVIEWS = new ConcurrentHashMap<>();

    private UpgradeAnswers() {
    }

    /** Publishes a release to the students of these login tokens, as a publisher would: its APK goes into the storage. */
    public static void publish(ApiServer api, String version, int versionNumber, String notes, int mode, byte[] apk,
                               String... tokens) throws Exception {
        JSONObject release = new JSONObject().put("version", version).put("versionNumber", versionNumber)
                .put("upgradeMsg", notes).put("upgradeMode", mode).put("students", new JSONArray(tokens))
                .put("apk", Base64.getEncoder().encodeToString(apk));
        post(api, PUBLISH, release);
    }

    /** Sets the review state of a channel's version, as an operator would (1: in the compliance model). */
    public static void review(ApiServer api, String channel, String version, int state) throws Exception {
        post(api, REVIEW + "set", new JSONObject().put("channel", channel).put("version", version).put("state", state));
    }

    private static void post(ApiServer api, String path, JSONObject call) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api.url(path)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(call.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (new JSONObject(answer).getInt("stat") != 1) {
            throw new IllegalStateException(answer);
        }
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject data;
        if (PUBLISH.equals(path)) {
            String version = in.optString("version");
            JSONArray students = new JSONArray();
            JSONArray tokens = in.optJSONArray("students");
            for (int i = 0; tokens != null && i < tokens.length(); i++) {
                students.put(ApiServer.studentNumber(tokens.optString(i)));
            }
            byte[] apk = Base64.getDecoder().decode(in.optString("apk"));
            if (version.isEmpty() || students.length() == 0 || students.toString().contains("null") || apk.length == 0) {
                return ApiServer.refuse(ex, 40090, "version, students and apk needed");
            }
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
                md5.append(String.format("%02x", b));
            }
            in.remove("apk");
            String key = "apk/app-" + version + ".apk";
            ConfigAnswers.storage().putObject(ConfigAnswers.BUCKET, key, apk);
            data = in.put("students", students).put("packageMd5", md5)
                    .put("url", "https://" + ex.getRequestHeaders().getFirst("Host") + CDN + key);
            RELEASES.add(data);
        } else if (path.startsWith(CDN)) {
            byte[] apk = ConfigAnswers.storage().getObject(ConfigAnswers.BUCKET, path.substring(CDN.length()));
            ex.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk == null ? new byte[0] : apk);
            }
            return true;
        } else if ("/upgrade/api/app/v1/checkUpdate".equals(path)) {
            String client = in.optString("shendunClientVersion");
            String student = JSONObject.quote(String.valueOf(ApiServer.studentNumber(ex.getRequestHeaders().getFirst("tal-token"))));
            JSONObject newer = null;
            JSONObject current = null;
            for (JSONObject release : RELEASES) {
                if (!release.getJSONArray("students").toString().contains(student)) {
                    continue;
                }
                String version = release.getString("version");
                if (compare(version, client) > 0) {
                    newer = newer == null || compare(version, newer.getString("version")) > 0 ? release : newer;
                } else if (current == null || compare(version, current.getString("version")) > 0) {
                    current = release;
                }
            }
            data = newer != null ? new JSONObject(newer.toString()).put("code", 0).put("msg", "发现新版本")
                    : new JSONObject().put("versionNumber", current == null ? 0 : current.getInt("versionNumber"))
                    .put("version", current == null ? client : current.getString("version")).put("upgradeMsg", "")
                    .put("url", "").put("upgradeMode", 0).put("packageMd5", "").put("code", 9999).put("msg", "当前是最新版本");
            data.remove("students");
            data.put("versionNumber", String.valueOf(data.getInt("versionNumber")));
        } else if ((REVIEW + "state").equals(path) || (REVIEW + "set").equals(path)) {
            String key = in.optString("channel") + " " + in.optString("version");
            if (in.optString("channel").isEmpty() || in.optString("version").isEmpty()) {
                return ApiServer.refuse(ex, 40091, "channel and version needed");
            }
            if (path.endsWith("set")) {
                REVIEWS.put(key, in.optInt("state"));
            }
            data = new JSONObject().put("state", REVIEWS.getOrDefault(key, 0));
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** Dotted versions compared part by part as numbers ("1.00.10" is above "1.00.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
