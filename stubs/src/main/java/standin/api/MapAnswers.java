package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The knowledge map of a subject's practice.
 * {@code /shrimp/precise/knowledgeMap}: for the asked subject, in standard mode, the learn rate (grade 8,
 * semester "gtp-" + subject + "-8-rj-1", chapter "m" + subject + "/c1" with section "m" + subject + "/c1.1"),
 * the section's three knowledge points "m" + subject + "-k1".."k3" (the first mastered) and the
 * recommendation of the two not yet mastered, progress 1/3. A request without subject is refused.
 * {@code /api/mathat/precise/setPracticeMode}: a mode change of the subject, answered with the subject's
 * learn rate (as in the map); a request without subject or practiceMode is refused.
 */
final class MapAnswers {

    private MapAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        boolean setMode = "/api/mathat/precise/setPracticeMode".equals(path);
        if (!setMode && !"/shrimp/precise/knowledgeMap".equals(path)) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        int subject = in.optInt("subject");
        if (subject == 0 || setMode && in.optString("practiceMode").isEmpty()) {
            return ApiServer.refuse(ex, 40061, "subject or mode empty");
        }
        String chapterId = "m" + subject + "/c1";
        JSONArray points = new JSONArray();
        JSONArray toLearn = new JSONArray();
        for (int k = 1; k <= 3; k++) {
            JSONObject point = new JSONObject().put("id", "m" + subject + "-k" + k).put("name", "knowledge " + k + " of subject " + subject)
                    .put("chapterId", chapterId + ".1").put("level", 3).put("hasQuestion", 1).put("progress", k == 1 ? 1 : 0)
                    .put("masterScore", k == 1 ? 100 : 0);
            points.put(point);
            if (k > 1) {
                toLearn.put(point);
            }
        }
        JSONObject learnRate = new JSONObject()
                .put("grade", new JSONObject().put("id", 8).put("grade", "8年级").put("gradeGroup", 2))
                .put("textbook", new JSONObject().put("name", "edition rj").put("type", "rj"))
                .put("semester", new JSONObject().put("gtpId", "gtp-" + subject + "-8-rj-1").put("name", "上册"))
                .put("chapterParent", new JSONObject().put("chapterId", chapterId).put("name", "chapter 1").put("level", 1))
                .put("chapterInfo", new JSONObject().put("chapterId", chapterId + ".1").put("parentId", chapterId)
                        .put("chapterName", "1.1").put("name", "section 1.1").put("level", 2));
        if (setMode) {
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", learnRate).toString(),
                    "application/json; charset=utf-8");
            return true;
        }
        JSONObject data = new JSONObject().put("practiceMode", "standard").put("knowledgeList", points)
                .put("userLearnRate", learnRate)
                .put("recommendKnowledge", new JSONObject().put("knowledgeList", toLearn).put("knowledgeListAll", points)
                        .put("progress", 1 / 3.0).put("userLearnRate", learnRate));
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
