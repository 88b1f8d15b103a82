package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A practice record looked at again, {@code /shrimp/precise/recordInfo}: the question the record recordId
 * was practiced on (single choice A-C named after the record), answered as the session kept it
 * ({@link PracticeAnswers#SESSIONS}: the answer, the right option and whether it was right; a record kept by
 * no session counts as answered right); an empty recordId is refused with stat 0.
 */
final class ReviewAnswers {

    private ReviewAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!"/shrimp/precise/recordInfo".equals(path)) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        String recordId = in.optString("recordId");
        if (recordId.isEmpty()) {
            return ApiServer.refuse(ex, 40107, "recordId empty");
        }
        JSONArray options = new JSONArray();
        for (char c = 'A'; c <= 'C'; c++) {
            options.put(new JSONObject().put("aoVal", String.valueOf(c)).put("content", c + " of " + recordId));
        }
        JSONObject question = new JSONObject().put("questionId", "q-" + recordId).put("question", "question of " + recordId)
                .put("options", options).put("logicQuestionType", 1).put("logicQuestionTypeName", "single choice")
                .put("isCorrect", 1);
        for (PracticeAnswers.Session session : PracticeAnswers.SESSIONS.values()) {
            synchronized (session.records) {
                for (JSONObject record : session.records.values()) {
                    if (recordId.equals(record.getString("recordId"))) {
                        question.put("isCorrect", record.getInt("isCorrect"))
                                .put("answer", new JSONArray(record.getString("answer").split(",")))
                                .put("correctAnswer", new JSONArray().put(record.getString("correctAnswer")));
                    }
                }
            }
        }
        JSONObject data = new JSONObject().put("recordId", recordId).put("questions", question).put("stop", 0);
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
