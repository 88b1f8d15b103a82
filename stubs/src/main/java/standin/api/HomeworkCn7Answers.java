package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.Map;

/**
 * {@code /api/mathat/homework/validate} for Chinese homework ("cn-" ids, as {@link HomeworkCnAnswers} gives
 * them): the recited content of task "t-" + i passes when, spaces and punctuation left aside, it is that
 * task's text "topic " + i + " of " + hwId; other content is refused (40052), as is a request without hwId,
 * taskId or content (40051). Other ids are left to the next answers.
 */
final class HomeworkCn7Answers {

    private HomeworkCn7Answers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!"/api/mathat/homework/validate".equals(path)) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        String hwId = in.optString("hwId");
        String taskId = in.optString("taskId");
        String content = in.optString("content");
        if (!hwId.isEmpty() && !hwId.startsWith("cn-")) {
            return false;
        }
        if (hwId.isEmpty() || !taskId.matches("t-\\d+") || content.trim().isEmpty()) {
            return ApiServer.refuse(ex, 40051, "no homework, task or content");
        }
        String text = "topic " + taskId.substring(2) + " of " + hwId;
        if (!bare(content).equals(bare(text))) {
            return ApiServer.refuse(ex, 40052, "content differs from the text");
        }
        JSONObject data = new JSONObject().put("hwId", hwId).put("taskId", taskId).put("passed", true);
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    private static String bare(String s) {
        return s.replaceAll("[\\s\\p{P}]", "").toLowerCase();
    }
}
