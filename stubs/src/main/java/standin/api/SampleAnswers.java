package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.awt.Color;
import java.util.Map;

/**
 * The sample questions of the photo page's sample (示例) screen (part of the API stand-in), each the one of its kind's
 * bank at the request's index (wrapping around; 0 without one).
 * <ul>
 * <li>{@code /api/mathat/example/question} (the step-by-step explanation's sample): questionId "sample-q-N", the
 * question text, subject and subjectName.</li>
 * <li>{@code /api/mathat/example} (the paper and page kinds, exampleType 101-104): imgUrl, a picture of a question
 * page drawn here (its kind's coloured header, N+2 lines) and put into {@link ConfigAnswers}' public-read storage
 * under example/TYPE-N.png, addressed as its cdn does; another exampleType is refused.</li>
 * </ul>
 */
final class SampleAnswers {

    /** subject, subjectName, question. */
    private static final String[][] QUESTIONS = {{"2", "数学", "计算：$\\frac{1}{2}+\\frac{1}{3}$"},
            {"4", "物理", "一辆汽车2小时行驶了120千米，它的平均速度是多少？"}, {"3", "英语", "Choose the right word: I ___ a student. (am / is)"}};
    private static final int PICTURES = 2;
    private static final Color[] KINDS = {Color.RED, Color.ORANGE, Color.BLUE, Color.GREEN};

    private SampleAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject data = new JSONObject();
        if ("/api/mathat/example/question".equals(path)) {
            int n = Math.floorMod(in.optInt("index"), QUESTIONS.length);
            data.put("questionId", "sample-q-" + (n + 1)).put("subject", QUESTIONS[n][0]).put("subjectName", QUESTIONS[n][1])
                    .put("question", QUESTIONS[n][2]);
        } else if ("/api/mathat/example".equals(path)) {
            int type = in.optInt("exampleType");
            if (type < 101 || type > 104) {
                return ApiServer.refuse(ex, 40070, "no such exampleType " + type);
            }
            int n = Math.floorMod(in.optInt("index"), PICTURES);
            data.put("imgUrl", ConfigAnswers.picture("example/" + type + "-" + (n + 1) + ".png", 480, 640, g -> {
                // its kind's coloured header and n+2 grey lines under it
                g.setColor(KINDS[type - 101]);
                g.fillRect(0, 0, 480, 80);
                g.setColor(Color.DARK_GRAY);
                for (int i = 0; i < n + 2; i++) {
                    g.fillRect(40, 120 + i * 60, 400, 20);
                }
            }));
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
