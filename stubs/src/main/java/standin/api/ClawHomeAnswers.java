package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers of the student home's own controls.
 * <ul>
 * <li>{@code /shrimp/feedback/home/quick-submit}: the quick feedback filed, numbered, with the labels
 * ({@code issueTags}), remark ({@code otherContent}) and pictures ({@code imageUrls}) sent; feedback
 * without a label is refused.</li>
 * <li>{@code /shrimp/feedback/submit} (the mine page's feedback): the feedback filed, its id and number
 * "FB" + id; a rating ({@code satisfactionLevel}) outside 1..5 is refused.</li>
 * </ul>
 */
final class ClawHomeAnswers {
    private static final AtomicInteger FEEDBACKS = new AtomicInteger();

    private ClawHomeAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if ("/shrimp/feedback/home/quick-submit".equals(path)) {
            JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            JSONArray tags = in.optJSONArray("issueTags");
            if (tags == null || tags.length() == 0) {
                return ApiServer.refuse(ex, 40021, "issueTags empty");
            }
            JSONObject data = new JSONObject().put("feedbackId", FEEDBACKS.incrementAndGet()).put("issueTags", tags)
                    .put("otherContent", in.optString("otherContent"))
                    .put("imageUrls", in.optJSONArray("imageUrls") == null ? new JSONArray() : in.optJSONArray("imageUrls"));
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                    "application/json; charset=utf-8");
            return true;
        }
        if ("/shrimp/feedback/submit".equals(path)) {
            JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            int level = in.optInt("satisfactionLevel");
            if (level < 1 || level > 5) {
                return ApiServer.refuse(ex, 40022, "satisfactionLevel out of range");
            }
            int id = FEEDBACKS.incrementAndGet();
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data",
                    new JSONObject().put("feedbackId", id).put("feedbackNo", "FB" + id)).toString(),
                    "application/json; charset=utf-8");
            return true;
        }
        return false;
    }
}
