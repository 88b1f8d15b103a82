package standin.api;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paths of the settings jobs (feedback, report, grade, mode).
 * <ul>
 * <li>{@code /api/mathat/user/feedback/config}: the feedback label groups (type, name, labels) and qrcodeUrl, a PNG
 * of the QR code of the feedback address on this host ({@code /api/mathat/user/feedback}) in {@link ConfigAnswers}'
 * storage.</li>
 * <li>{@code /api/mathat/user/feedback}: files the feedback, answering its id, the score and the labels
 * counted; a satisfactionScore outside 1..5, or a score up to 3 with neither labels nor content, is refused.</li>
 * <li>{@code /api/mathat/conversation/feedback} (answer feedback, report of a message): answers the message
 * and type; no mc_id, or neither label nor content, is refused.</li>
 * <li>{@code /api/mathat/conversation/feedback/label}: the labels (strings) for the type sent, of the thing it
 * judges ({@link #LABELS}); a type under 1 is refused.</li>
 * <li>{@code /api/mathat/user/grade}: the grades, primary 1-6, junior 7-9, senior 10-12.</li>
 * <li>{@code /api/mathat/user/editConfig}: keeps what it carries in the user's config (of the tal-token header;
 * identity, autoRecord, auto_play, speed_option, socraticType, teachType, timbre; at first identity 1, autoRecord 0,
 * autoPlay 1, speedOption 2, "ask", "brief", "xiaolai"), which {@code /api/mathat/user/info} and
 * {@code /api/mathat/user/option} answer. An edit carrying identity or autoRecord answers the config as saved (an
 * identity other than 1 or 2, or an autoRecord other than 0 or 1, is refused); other edits go on to the voice answer.</li>
 * </ul>
 */
final class SettingsAnswers {

    static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三"};
    /**
     * The answer-feedback labels by the types (space-separated) they serve: the app's feedback kinds, a step, a
     * teacher's explanation, a question; the last row serves every other type (an answer or message).
     */
    private static final String[][] LABELS = {{"4", "功能异常", "页面卡顿", "有好点子", "其他"},
            {"6 7 15", "步骤有误", "步骤跳跃", "这一步看不懂"}, {"8 9 10 13 17", "讲解有误", "讲得太快", "声音不清楚", "听不懂"},
            {"11 12 16 19 20", "题目识别错误", "答案错误", "解析看不懂"}, {"", "回答错误", "答非所问", "看不懂", "其他"}};
    private static final AtomicInteger FILED = new AtomicInteger();
    private static final Map<String, JSONObject> CONFIGS = new ConcurrentHashMap<>();

    private SettingsAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        Object data;
        switch (path) {
            case "/api/mathat/user/feedback/config":
                JSONArray groups = new JSONArray()
                        .put(new JSONObject().put("type", "function").put("name", "功能问题")
                                .put("label", new JSONArray().put("闪退").put("卡顿").put("拍照不清")))
                        .put(new JSONObject().put("type", "content").put("name", "内容问题")
                                .put("label", new JSONArray().put("答案错误").put("讲解太快")));
                BitMatrix qr = new QRCodeWriter().encode("https://" + ex.getRequestHeaders().getFirst("Host") + "/api/mathat/user/feedback",
                        BarcodeFormat.QR_CODE, 240, 240);
                data = new JSONObject().put("labelList", groups).put("qrcodeUrl", ConfigAnswers.picture("qr/feedback.png", 240, 240, g -> {
                    g.setColor(Color.BLACK);
                    for (int y = 0; y < 240; y++) {
                        for (int x = 0; x < 240; x++) {
                            if (qr.get(x, y)) {
                                g.fillRect(x, y, 1, 1);
                            }
                        }
                    }
                }));
                break;
            case "/api/mathat/user/feedback":
                int score = in.optInt("satisfactionScore");
                JSONArray labels = in.optJSONArray("labelList");
                int counted = 0;
                for (int i = 0; labels != null && i < labels.length(); i++) {
                    JSONArray picked = labels.getJSONObject(i).optJSONArray("label");
                    counted += picked == null ? 0 : picked.length();
                }
                if (score < 1 || score > 5) {
                    return ApiServer.refuse(ex, 40030, "satisfactionScore must be 1..5");
                }
                if (score <= 3 && counted == 0 && in.optString("content").trim().isEmpty()) {
                    return ApiServer.refuse(ex, 40031, "say what went wrong");
                }
                data = new JSONObject().put("feedbackId", "fb-" + FILED.incrementAndGet())
                        .put("satisfactionScore", score).put("labels", counted);
                break;
            case "/api/mathat/conversation/feedback":
                if (in.optString("mc_id").isEmpty()) {
                    return ApiServer.refuse(ex, 40032, "no message named");
                }
                if (in.optString("label").isEmpty() && in.optString("content").isEmpty()) {
                    return ApiServer.refuse(ex, 40033, "empty feedback");
                }
                data = new JSONObject().put("mc_id", in.optString("mc_id")).put("ps_id", in.optString("ps_id"))
                        .put("type", in.optInt("type"));
                break;
            case "/api/mathat/conversation/feedback/label":
                int type = in.optInt("type");
                if (type < 1) {
                    return ApiServer.refuse(ex, 40036, "type empty");
                }
                int row = 0;
                while (row < LABELS.length - 1 && !(" " + LABELS[row][0] + " ").contains(" " + type + " ")) {
                    row++;
                }
                data = new JSONArray(java.util.Arrays.asList(LABELS[row]).subList(1, LABELS[row].length));
                break;
            case "/api/mathat/user/grade":
                JSONArray grades = new JSONArray();
                for (int i = 0; i < GRADES.length; i++) {
                    grades.put(new JSONObject().put("id", i + 1).put("grade", GRADES[i]).put("gradeGroup", i < 6 ? 1 : i < 9 ? 2 : 3));
                }
                data = grades;
                break;
            case "/api/mathat/user/editConfig":
                String token = ex.getRequestHeaders().getFirst("tal-token");
                if (!in.has("identity") && !in.has("autoRecord")) {
                    String[][] choices = {{"auto_play", "autoPlay"}, {"speed_option", "speedOption"}, {"socraticType", "socraticType"},
                            {"teachType", "teachType"}, {"timbre", "timbre"}};
                    for (String[] key : choices) {
                        if (in.has(key[0])) {
                            saved(token).put(key[1], in.get(key[0]));
                        }
                    }
                    return false;
                }
                if (in.has("identity") && in.optInt("identity") != 1 && in.optInt("identity") != 2
                        || in.has("autoRecord") && in.optInt("autoRecord") != 0 && in.optInt("autoRecord") != 1) {
                    return ApiServer.refuse(ex, 40034, "no such identity or autoRecord");
                }
                for (String key : new String[]{"identity", "autoRecord"}) {
                    if (in.has(key)) {
                        saved(token).put(key, in.optInt(key));
                    }
                }
                data = config(token);
                break;
            default:
                return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** The user's config (of the tal-token value), made with the first values when there is none. */
    static JSONObject saved(String token) {
        return CONFIGS.computeIfAbsent(token == null ? "" : token, t -> new JSONObject(Map.of("identity", 1, "autoRecord", 0,
                "autoPlay", 1, "speedOption", 2, "socraticType", "ask", "teachType", "brief", "timbre", "xiaolai")));
    }

    /** A copy of the user's config as saved. */
    static JSONObject config(String token) throws Exception {
        return new JSONObject(saved(token).toString());
    }
}
