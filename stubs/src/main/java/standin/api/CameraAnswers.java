package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * Paths of the camera, homework and error-marking jobs.
 * {@code /api/mathat/dict/query}: the dictionary of the asked type; type 3 is the subjects a marked
 * question can be filed under, as a list of {id, name}. A missing or unknown type is refused.
 * {@code /api/mathat/wrong/question/add}: files the sent questions under the sent subject and
 * source, answering with the subject, the count filed and one new id per question. No subject or
 * an empty question list is refused.
 */
final class CameraAnswers {

    /** The subjects the app knows (its SubjectReference ids). */
    private static final Object[][] SUBJECTS = {{1, "语文"}, {2, "数学"}, {3, "英语"}, {4, "物理"}, {5, "化学"}, {99, "其他"}};

    private CameraAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        Object data;
        if ("/api/mathat/dict/query".equals(path)) {
            if (in.optInt("type") != 3) {
                return ApiServer.refuse(ex, 40001, "unknown dictionary type " + in.opt("type"));
            }
            JSONArray subjects = new JSONArray();
            for (Object[] s : SUBJECTS) {
                subjects.put(new JSONObject().put("id", s[0]).put("name", s[1]));
            }
            data = subjects;
        } else if ("/api/mathat/wrong/question/add".equals(path)) {
            JSONArray questions = in.optJSONArray("questions");
            if (in.optInt("subject") == 0 || questions == null || questions.length() == 0) {
                return ApiServer.refuse(ex, 40002, "no subject or no questions");
            }
            JSONArray ids = new JSONArray();
            for (int i = 0; i < questions.length(); i++) {
                ids.put(UUID.randomUUID().toString());
            }
            data = new JSONObject().put("subject", in.optInt("subject"))
                    .put("wrongQuestionSource", in.optInt("wrongQuestionSource"))
                    .put("count", questions.length()).put("ids", ids);
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
