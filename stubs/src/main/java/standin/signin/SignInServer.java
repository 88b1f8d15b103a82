package standin.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the account (sign-in) server, on 127.0.0.1 at a free port. It knows only the
 * client id and the sign-in tokens a test sets up. Every request must be a form POST from that
 * client carrying the SDK's default headers (client-id, package-name, d-id, timestamp, signature);
 * answers use the server envelope {errcode, errmsg, data}. Routes: config init, login by token
 * (issues a new session token), login status check, logout, merge cancel, picture-check get,
 * SMS code login: a code sent to a phone (six random digits, read back with lastSmsCode) signs that
 * phone's account in once; password login (symbol: the phone, as sent) signs it in with the
 * password last set for that phone (86) through the security routes, else is refused; the answer's
 * login code is the account id, a dot and a nonce. The security routes (the account's phone, verify
 * identity, reset password, change phone) are answered by Login7Answers.
 */
public class SignInServer implements Closeable {
    public static final int ERR_CLIENT = 10001;
    public static final int ERR_HEADERS = 10002;
    public static final int ERR_TOKEN = 11001;
    public static final int ERR_SESSION = 11101;
    public static final int ERR_SMS_CODE = 11008;
    public static final int ERR_PASSWORD = 11010;
    /** The account SDK's field key, as its security library has it on the JVM (the tests' ShadowJNISecurity). */
    public static final String FIELD_KEY = "robolectric-test";

    private final HttpServer server;
    private final String clientId;
    private final Map<String, String> signInTokens = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> phoneAccounts = new ConcurrentHashMap<>();
    private volatile String lastSmsCode;
    private final Login7Answers security = new Login7Answers(code -> lastSmsCode = code);
    private final List<Request> log = Collections.synchronizedList(new ArrayList<>());

    /** One request as received. */
    public static class Request {
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> body;

        Request(String path, Map<String, String> headers, Map<String, String> body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public SignInServer(String clientId) throws IOException {
        this.clientId = clientId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Lets talToken sign in as account talId. */
    public void addAccount(String talToken, String talId) {
        signInTokens.put(talToken, talId);
    }

    /** The SMS code sent last, as the phone would receive it. */
    public String lastSmsCode() {
        return lastSmsCode;
    }

    /** Whether sessionToken is a live session. */
    public boolean isSignedIn(String sessionToken) {
        return sessions.containsKey(sessionToken);
    }

    public List<Request> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "");
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : ex.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
            }
            Map<String, String> body = form(read(ex.getRequestBody()));
            String path = ex.getRequestURI().getPath();
            log.add(new Request(path, headers, body));
            if (!clientId.equals(headers.get("client-id"))) {
                send(ex, 200, envelope(ERR_CLIENT, "unknown client", null));
                return;
            }
            for (String h : new String[]{"package-name", "d-id", "timestamp", "signature"}) {
                if (headers.get(h) == null) {
                    send(ex, 200, envelope(ERR_HEADERS, "missing header " + h, null));
                    return;
                }
            }
            String session = cookieToken(headers.get("cookie"));
            JSONObject data = new JSONObject();
            switch (path) {
                case "/v1/app/config/init":
                    data.put("packages", new org.json.JSONArray().put(headers.get("package-name")));
                    data.put("tourist_type", body.get("tourist_type"));
                    break;
                case "/v1/app/login/token": {
                    String talId = body.get("tal_token") == null ? null : signInTokens.get(body.get("tal_token"));
                    if (talId == null) {
                        send(ex, 200, envelope(ERR_TOKEN, "token invalid", null));
                        return;
                    }
                    String newToken = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(newToken, talId);
                    data.put("tal_token", newToken);
                    data.put("tal_id", talId);
                    data.put("token_type", 1);
                    break;
                }
                case "/v1/app/login/sms/send": {
                    String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
                    smsCodes.put(body.get("phone_code") + " " + body.get("phone"), code);
                    lastSmsCode = code;
                    break;
                }
                case "/v1/app/login/sms": {
                    String phone = body.get("phone_code") + " " + body.get("phone");
                    String sent = smsCodes.get(phone);
                    if (sent == null || !sent.equals(body.get("sms_code"))) {
                        send(ex, 200, envelope(ERR_SMS_CODE, "验证码错误", null));
                        return;
                    }
                    smsCodes.remove(phone);
                    signIn(phone, data);
                    break;
                }
                case "/v1/app/login/pwd": {
                    String phone = "86 " + body.get("symbol");
                    if (body.get("password") == null || !body.get("password").equals(security.password(phone))) {
                        send(ex, 200, envelope(ERR_PASSWORD, "账号或密码错误", null));
                        return;
                    }
                    signIn(phone, data);
                    break;
                }
                case "/v1/app/login/status/check":
                case "/v1/app/logout":
                case "/v1/app/merge/cancel":
                    if (session == null || !sessions.containsKey(session)) {
                        send(ex, 200, envelope(ERR_SESSION, "not signed in", null));
                        return;
                    }
                    if (path.endsWith("/logout")) {
                        sessions.remove(session);
                    } else if (path.endsWith("/cancel")) {
                        data.put("status", 1);
                        data.put("code", "merge-" + body.get("tal_sign") + "-" + sessions.get(session));
                    } else {
                        data.put("tal_id", sessions.get(session));
                    }
                    break;
                case "/v1/app/captcha/get":
                    data.put("captcha_id", UUID.randomUUID().toString());
                    data.put("scene", body.get("scene"));
                    break;
                default:
                    int refused = security.answer(path, body, accountPhone(session), data);
                    if (refused != 0) {
                        send(ex, refused < 0 ? 404 : 200, refused < 0 ? "" : envelope(refused, Login7Answers.message(refused), null));
                        return;
                    }
                    break;
            }
            send(ex, 200, envelope(0, "ok", data));
        } catch (JSONException e) {
            send(ex, 500, e.toString());
        }
    }

    /** The phone (phone_code + " " + phone as sent) of a live session's account, "" for a token's account; null if not live. */
    private String accountPhone(String session) {
        String talId = session == null ? null : sessions.get(session);
        if (talId == null) {
            return null;
        }
        for (Map.Entry<String, String> e : phoneAccounts.entrySet()) {
            if (e.getValue().equals(talId)) {
                return e.getKey();
            }
        }
        return "";
    }

    /** A field the account SDK sent encrypted (AES/ECB under {@link #FIELD_KEY}, Base64), as plain text. */
    static String unseal(String sealed) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(FIELD_KEY.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new session of the phone's account, and the login code "accountId.nonce". */
    private void signIn(String phone, JSONObject data) throws JSONException {
        String talId = phoneAccounts.computeIfAbsent(phone, k -> UUID.randomUUID().toString().replace("-", ""));
        String newToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(newToken, talId);
        data.put("tal_token", newToken);
        data.put("tal_id", talId);
        data.put("code", talId + "." + UUID.randomUUID().toString().replace("-", ""));
    }

    private static String cookieToken(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("tal_token=")) {
                return p.substring("tal_token=".length());
            }
        }
        return null;
    }

    private static String envelope(int errcode, String errmsg, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("errcode", errcode);
        o.put("errmsg", errmsg);
        o.put("data", data == null ? JSONObject.NULL : data);
        return o.toString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
