package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in answers for the school-transfer notice, per user (the token in the tal-token header; a request
 * without one is refused, stat 0, code 2001). A user whose school account was moved ({@link #transferSchool})
 * gets transferPopupFlag 1 in the school info of {@code /api/mathat/user/info} until
 * {@code /api/mathat/sch/teacher/updateTeacherTransferFlag} reports the notice seen; that answer carries the
 * flag as it is afterwards (0).
 * The set of moved users is one per JVM (kept in the system properties, as ApiServer keeps its server): the
 * server runs the answers of the test sandbox that started it, a test marks users from its own sandbox.
 */
public final class Banner8Answers {

    private static final Set<String> TRANSFERRED = transferred();

    private Banner8Answers() {
    }

    @SuppressWarnings("unchecked")
    private static Set<String> transferred() {
        return (Set<String>) System.getProperties().computeIfAbsent("standin.banner8.transferred",
                k -> ConcurrentHashMap.newKeySet());
    }

    /** The school moved the account of the user of this token: the notice is pending. */
    public static void transferSchool(String token) {
        TRANSFERRED.add(token);
    }

    static int transferFlag(String token) {
        return TRANSFERRED.contains(token) ? 1 : 0;
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!"/api/mathat/sch/teacher/updateTeacherTransferFlag".equals(path)) {
            return false;
        }
        String token = ex.getRequestHeaders().getFirst("tal-token");
        if (token == null || token.isEmpty()) {
            return ApiServer.refuse(ex, 2001, "token empty");
        }
        TRANSFERRED.remove(token);
        JSONObject data = new JSONObject().put("transferPopupFlag", transferFlag(token));
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
