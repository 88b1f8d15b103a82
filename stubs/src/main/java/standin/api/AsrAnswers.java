package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Map;

/**
 * The speech recognition credentials, {@code GET /shrimp/aliyun/getToken}: a token of the session whose
 * tal-token the request carries (a digest of that token and the moment of issue), the app key of the
 * client named in x-client-id ("ak-" + client) and the token's expiry in epoch seconds, a day after issue.
 * A request without session or client is refused with stat 0. (Instant, not System.currentTimeMillis, which the
 * sandbox this class may be loaded in answers with its own clock.)
 */
final class AsrAnswers {

    static final long LIFETIME_SECONDS = 24 * 3600;

    private AsrAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!"/shrimp/aliyun/getToken".equals(path)) {
            return false;
        }
        String session = ex.getRequestHeaders().getFirst("tal-token");
        String client = ex.getRequestHeaders().getFirst("x-client-id");
        if (session == null || session.isEmpty()) {
            return ApiServer.refuse(ex, 40040, "no session");
        }
        if (client == null || client.isEmpty()) {
            return ApiServer.refuse(ex, 40041, "no client");
        }
        long issued = Instant.now().getEpochSecond();
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((session + "@" + issued).getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject().put("token", String.format("%064x", new BigInteger(1, digest)).substring(0, 32))
                .put("appKey", "ak-" + client).put("expireTime", issued + LIFETIME_SECONDS);
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
