package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.Map;

/**
 * Paths of the school account and account security jobs.
 * <ul>
 * <li>{@code /api/mathat/sch/student/updateStudentByStudentId}: the student as saved, the fields sent (id,
 * studentId, studentName, gradeNumber, schoolId); no studentId, or a blank studentName, is refused.</li>
 * <li>{@code /api/mathat/sch/student/unbindStudent}: the user's binding once the student is unbound
 * (userId, studentId, accountBindingStatus 0); no userId or studentId is refused.</li>
 * <li>{@code /api/mathat/user/destroy} (account security): the account deleted, the user of the tal-token
 * header; a request without one is refused.</li>
 * </ul>
 */
final class SchoolAnswers {

    private SchoolAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/mathat/sch/student/updateStudentByStudentId":
                if (in.optString("studentId").isEmpty()) {
                    return ApiServer.refuse(ex, 40040, "studentId empty");
                }
                if (in.has("studentName") && in.optString("studentName").trim().isEmpty()) {
                    return ApiServer.refuse(ex, 40041, "studentName empty");
                }
                for (String key : new String[]{"id", "studentId", "studentName", "gradeNumber", "schoolId"}) {
                    if (in.has(key)) {
                        data.put(key, in.get(key));
                    }
                }
                break;
            case "/api/mathat/sch/student/unbindStudent":
                if (in.optString("userId").isEmpty() || in.optString("studentId").isEmpty()) {
                    return ApiServer.refuse(ex, 40042, "userId or studentId empty");
                }
                data.put("userId", in.optString("userId")).put("studentId", in.optString("studentId"))
                        .put("accountBindingStatus", 0);
                break;
            case "/api/mathat/user/destroy":
                String token = ex.getRequestHeaders().getFirst("tal-token");
                if (token == null || token.isEmpty()) {
                    return ApiServer.refuse(ex, 2001, "token empty");
                }
                data.put("destroyed", true).put("userId", "u-" + Integer.toHexString(token.hashCode()));
                break;
            default:
                return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
