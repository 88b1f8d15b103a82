package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The formula-rendering check of the debug tools ({@code /api/markms/questioncheck/*}) over a bank
 * of questions 1..8 (id and questionNo n, questionId "latex-q-0000n", a fraction formula of n),
 * each with a check status: 0 to check (1-6), 2 wrong (7), 3 unsure (8), changed by the updates.
 * {@code checkStatistics}: the count per status, keyed "0".."3". {@code queryCheckDetail}: the
 * question asked by questionId, or by questionNo (with operationType "next"/"previous" the next or
 * previous one after it), within checkStatus when that is sent, with the count of that status;
 * a request naming neither status, number nor id, or one that finds no question, is refused.
 * {@code updateCheckStatus}: sets the status of question id (refused without id or with a status
 * outside 0..3) and answers it.
 */
final class LatexAnswers {

    private static final int SIZE = 8;
    private static final int[] STATUS = new int[SIZE + 1];

    static {
        for (int n = 1; n <= SIZE; n++) {
            STATUS[n] = n <= 6 ? 0 : n == 7 ? 2 : 3;
        }
    }

    private LatexAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!path.startsWith("/api/markms/questioncheck/")) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        Object data;
        synchronized (STATUS) {
            if (path.endsWith("/checkStatistics")) {
                JSONObject counts = new JSONObject();
                for (int s = 0; s <= 3; s++) {
                    counts.put(String.valueOf(s), count(s));
                }
                data = counts;
            } else if (path.endsWith("/queryCheckDetail")) {
                Integer status = in.has("checkStatus") && !in.isNull("checkStatus") ? in.getInt("checkStatus") : null;
                int no = in.optInt("questionNo");
                String questionId = in.isNull("questionId") ? "" : in.optString("questionId");
                String op = in.isNull("operationType") ? "" : in.optString("operationType");
                int found = 0;
                if (!questionId.isEmpty()) {
                    for (int n = 1; n <= SIZE && found == 0; n++) {
                        found = questionId(n).equals(questionId) ? n : 0;
                    }
                } else if (status == null && no == 0) {
                    return ApiServer.refuse(ex, 40001, "no status, number or id");
                } else {
                    int step = "previous".equals(op) ? -1 : 1;
                    int n = no == 0 ? 1 : op.isEmpty() ? no : no + step;
                    for (; n >= 1 && n <= SIZE && found == 0; n += op.isEmpty() && no != 0 ? SIZE : step) {
                        found = status == null || STATUS[n] == status ? n : 0;
                    }
                }
                if (found == 0) {
                    return ApiServer.refuse(ex, 40004, "no such question");
                }
                data = question(found).put("count", count(status == null ? STATUS[found] : status));
            } else if (path.endsWith("/updateCheckStatus")) {
                int id = in.optInt("id");
                int status = in.optInt("checkStatus", -1);
                if (id < 1 || id > SIZE || status < 0 || status > 3) {
                    return ApiServer.refuse(ex, 40002, "no question or status");
                }
                STATUS[id] = status;
                data = question(id).put("version", in.optString("version"));
            } else {
                return false;
            }
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    private static int count(int status) {
        int c = 0;
        for (int n = 1; n <= SIZE; n++) {
            c += STATUS[n] == status ? 1 : 0;
        }
        return c;
    }

    private static String questionId(int n) {
        return "latex-q-" + String.format("%05d", n);
    }

    private static JSONObject question(int n) throws Exception {
        JSONArray options = new JSONArray();
        for (int i = 0; i < 2; i++) {
            options.put(new JSONObject().put("aoVal", String.valueOf((char) ('A' + i))).put("content", "$" + (n + i) + "$"));
        }
        return new JSONObject().put("id", n).put("questionNo", n).put("questionId", questionId(n))
                .put("content", "第" + n + "题 $\\frac{" + n + "}{" + (n + 1) + "}$").put("checkStatus", STATUS[n])
                .put("answerOptions", options);
    }
}
