package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The knowledge map of a subject's practice, for the student of the tal-token.
 * {@code /shrimp/precise/knowledgeMap}: for the asked subject, the learn rate of the chapter the student saved
 * for it ({@link PracticeAnswers}, editChapter: its semester, grade and edition from the gtpId, the saved section
 * or, for a saved chapter, its first section; none saved: grade 8, semester "gtp-" + subject + "-8-rj-1", section
 * "gtpId/c1.1"), in the saved practice mode (standard when none), the section's three knowledge points
 * sectionId + "-k1".."k3" (the first mastered) and the recommendation of the two not yet mastered, progress 1/3.
 * A request without subject or token is refused.
 * {@code /api/mathat/precise/setPracticeMode}: a mode change of the subject, kept with its chapter (the map answers
 * it) and answered with the subject's learn rate (as in the map); a request without subject, practiceMode or token
 * is refused.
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
        String token = ex.getRequestHeaders().getFirst("tal-token");
        if (token == null || token.isEmpty()) {
            return ApiServer.refuse(ex, 2001, "token empty");
        }
        JSONObject saved = PracticeAnswers.SAVED.get(token + "/" + subject);
        String gtpId = saved != null ? saved.getString("gtpId") : "gtp-" + subject + "-8-rj-1";
        String chosen = saved != null ? saved.getString("chapterId") : gtpId + "/c1.1";
        String sectionId = chosen.contains(".") ? chosen : chosen + ".1";
        String chapterId = sectionId.substring(0, sectionId.lastIndexOf('.'));
        String index = sectionId.substring(sectionId.lastIndexOf("/c") + 2);
        String[] semester = gtpId.split("-");
        JSONArray points = new JSONArray();
        JSONArray toLearn = new JSONArray();
        for (int k = 1; k <= 3; k++) {
            JSONObject point = new JSONObject().put("id", sectionId + "-k" + k).put("name", "knowledge " + k + " of " + sectionId)
                    .put("chapterId", sectionId).put("level", 3).put("hasQuestion", 1).put("progress", k == 1 ? 1 : 0)
                    .put("masterScore", k == 1 ? 100 : 0);
            points.put(point);
            if (k > 1) {
                toLearn.put(point);
            }
        }
        JSONObject learnRate = new JSONObject()
                .put("grade", new JSONObject().put("id", Integer.parseInt(semester[2])).put("grade", semester[2] + "年级").put("gradeGroup", 2))
                .put("textbook", new JSONObject().put("name", "edition " + semester[3]).put("type", semester[3]))
                .put("semester", new JSONObject().put("gtpId", gtpId).put("name", "1".equals(semester[4]) ? "上册" : "下册"))
                .put("chapterParent", new JSONObject().put("chapterId", chapterId).put("name", "chapter " + index.split("\\.")[0] + " of " + gtpId).put("level", 1))
                .put("chapterInfo", new JSONObject().put("chapterId", sectionId).put("parentId", chapterId)
                        .put("chapterName", index).put("name", "section " + index + " of " + gtpId).put("level", 2));
        if (setMode) {
            PracticeAnswers.SAVED.put(token + "/" + subject, new JSONObject().put("chapterId", chosen).put("gtpId", gtpId)
                    .put("practiceMode", in.getString("practiceMode")));
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", learnRate).toString(),
                    "application/json; charset=utf-8");
            return true;
        }
        JSONObject data = new JSONObject().put("practiceMode", saved != null && !saved.optString("practiceMode").isEmpty()
                ? saved.getString("practiceMode") : "standard").put("knowledgeList", points)
                .put("userLearnRate", learnRate)
                .put("recommendKnowledge", new JSONObject().put("knowledgeList", toLearn).put("knowledgeListAll", points)
                        .put("progress", 1 / 3.0).put("userLearnRate", learnRate));
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
