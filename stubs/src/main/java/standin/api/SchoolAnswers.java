package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Paths of the school account, account security and special topic jobs.
 * <ul>
 * <li>{@code /api/mathat/sch/student/updateStudentByStudentId}: the student as saved, the fields sent (id,
 * studentId, studentName, gradeNumber, schoolId), also kept in the user's binding ({@link SchoolBindAnswers});
 * no studentId, or a blank studentName, is refused.</li>
 * <li>{@code /api/mathat/sch/student/unbindStudent}: the user's binding once the student is unbound
 * (userId, studentId, accountBindingStatus 0), removed from {@link SchoolBindAnswers}; no userId or studentId is refused.</li>
 * <li>{@code /api/mathat/user/destroy} (account security): the account deleted, the user of the tal-token
 * header; a request without one is refused.</li>
 * <li>{@code /api/mathat/thematic/topicList} (special topics of the study home): the user's topics (of the tal-token
 * header) in two grade groups, "小学" (gradeGroup 1) and "初中" (2), two topics each ("t-" + group + "-" + n + "-" + user,
 * with an app and a pad url on topic.evrirex.com, a host the browser screen loads), the first group being the current one (currentGradeName "三年级"); a request
 * without a token is refused.</li>
 * <li>{@code /api/mathat/user/option} (explanation voice settings): the options (question styles "ask"/"tell",
 * contents "brief"/"full", voices "xiaolai"/"xiaoyu", speeds 1-3) and the user's config (of the tal-token header)
 * as {@code /api/mathat/user/editConfig} saved it ({@link SettingsAnswers#config}); a request without a token is refused.</li>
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
                SchoolBindAnswers.updateStudent(ex.getRequestHeaders().getFirst("tal-token"), in);
                break;
            case "/api/mathat/sch/student/unbindStudent":
                if (in.optString("userId").isEmpty() || in.optString("studentId").isEmpty()) {
                    return ApiServer.refuse(ex, 40042, "userId or studentId empty");
                }
                data.put("userId", in.optString("userId")).put("studentId", in.optString("studentId"))
                        .put("accountBindingStatus", 0);
                SchoolBindAnswers.unbind(ex.getRequestHeaders().getFirst("tal-token"));
                break;
            case "/api/mathat/user/destroy":
                String token = ex.getRequestHeaders().getFirst("tal-token");
                if (token == null || token.isEmpty()) {
                    return ApiServer.refuse(ex, 2001, "token empty");
                }
                data.put("destroyed", true).put("userId", "u-" + Integer.toHexString(token.hashCode()));
                break;
            case "/api/mathat/thematic/topicList":
                String owner = ex.getRequestHeaders().getFirst("tal-token");
                if (owner == null || owner.isEmpty()) {
                    return ApiServer.refuse(ex, 2001, "token empty");
                }
                String user = Integer.toHexString(owner.hashCode());
                JSONArray groups = new JSONArray();
                String[] names = {"小学", "初中"};
                for (int group = 1; group <= 2; group++) {
                    JSONArray items = new JSONArray();
                    for (int n = 1; n <= 2; n++) {
                        String id = "t-" + group + "-" + n + "-" + user;
                        items.put(new JSONObject().put("id", group * 10 + n).put("thematicId", group).put("topicName", "topic " + id)
                                .put("topicEnName", id).put("topicAppUrl", "https://topic.evrirex.com/app/" + id)
                                .put("topicPadUrl", "https://topic.evrirex.com/pad/" + id));
                    }
                    groups.put(new JSONObject().put("gradeGroup", group).put("groupName", names[group - 1]).put("items", items));
                }
                data.put("currentGradeId", 3).put("currentGradeName", "三年级").put("topicList", groups)
                        .put("currentTopicList", new JSONArray().put(groups.get(0)));
                break;
            case "/api/mathat/user/option":
                String me = ex.getRequestHeaders().getFirst("tal-token");
                if (me == null || me.isEmpty()) {
                    return ApiServer.refuse(ex, 2001, "token empty");
                }
                data.put("socraticType", options("启发式", "ask", "讲授式", "tell"))
                        .put("teachType", options("精简", "brief", "详细", "full"))
                        .put("timbre", options("小来", "xiaolai", "小雨", "xiaoyu"));
                JSONArray speeds = new JSONArray();
                for (int v = 1; v <= 3; v++) {
                    speeds.put(new JSONObject().put("name", v + "x").put("value", v));
                }
                data.put("speedOption", speeds).put("userConfig", SettingsAnswers.config(me).put("createdAt", "2026-01-01")
                        .put("id", 1).put("lastTeacherType", 1).put("nationalIdentity", 0)
                        .put("updatedAt", "2026-01-01").put("userId", "u-" + Integer.toHexString(me.hashCode())));
                break;
            default:
                return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    private static JSONArray options(String... nameValue) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < nameValue.length; i += 2) {
            out.put(new JSONObject().put("name", nameValue[i]).put("value", nameValue[i + 1]));
        }
        return out;
    }
}
