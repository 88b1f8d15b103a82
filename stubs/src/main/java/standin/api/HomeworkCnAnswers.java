package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * {@code /api/mathat/homework/info} for Chinese homework, whose hwId reads "cn-" + type + "-" + n (type 3
 * dictation, 4 recitation, 5 poetry, 6 composition): the homework of that type with n tasks "t-" + i, each
 * done (status 2) once the user handed it in ({@link HomeworkAnswers#handedIn}), else not yet done (1), whose content reads "topic " + i + " of " + hwId; a dictation task carries the words "w" + i + "-" + j (j = 1..2) with their voice urls.
 * Other ids are left to the next answers; a "cn-" id of another form or with no tasks is refused.
 */
final class HomeworkCnAnswers {

    private HomeworkCnAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!"/api/mathat/homework/info".equals(path)) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        String hwId = in.optString("hwId");
        if (!hwId.startsWith("cn-")) {
            return false;
        }
        if (!hwId.matches("cn-[3-6]-\\d+") || hwId.endsWith("-0")) {
            return ApiServer.refuse(ex, 40041, "no such chinese homework");
        }
        int type = Integer.parseInt(hwId.split("-")[1]);
        int count = Integer.parseInt(hwId.split("-")[2]);
        JSONArray tasks = new JSONArray();
        for (int i = 1; i <= count; i++) {
            JSONObject task = new JSONObject().put("taskId", "t-" + i).put("hwId", hwId)
                    .put("status", HomeworkAnswers.handedIn(ex.getRequestHeaders().getFirst("tal-token")).contains(hwId + "/t-" + i) ? 2 : 1)
                    .put("taskName", "task " + i + " of " + hwId).put("createdAt", "2026-01-03 18:00:00")
                    .put("taskContent", "topic " + i + " of " + hwId);
            if (type == 3) {
                JSONArray words = new JSONArray();
                for (int j = 1; j <= 2; j++) {
                    String w = "w" + i + "-" + j;
                    words.put(new JSONObject().put("id", i * 10 + j).put("pinyin", w).put("type", 1)
                            .put("voice", "https://cdn.example.test/" + hwId + "/" + w + ".mp3").put("word", w));
                }
                task.put("extra", new JSONObject().put("words", words).put("id", i).put("chapterId", i)
                        .put("chapterName", "lesson " + i).put("title", "dictation " + i));
            }
            tasks.put(task);
        }
        JSONObject data = new JSONObject().put("hwId", hwId).put("hwType", type).put("hwStatus", 1).put("subject", 2)
                .put("hwTitle", "homework " + hwId).put("taskList", tasks);
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
