package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Paths of the camera, homework and error-marking jobs.
 * {@code /api/mathat/dict/query}: the dictionary of the asked type; type 3 is the subjects a marked
 * question can be filed under, as a list of {id, name}. A missing or unknown type is refused.
 * {@code /api/mathat/wrong/question/add}: files the sent questions in the error book of the user (the
 * tal-token) under the sent subject (else the subject of the question as the question search answered
 * it, {@link #shown}) and source, answering with the subject, the count filed and one new id per
 * question. A question of no known subject or an empty question list is refused.
 * {@code /api/mathat/wrong/question/status}: status 1 (with its psId, recordId and wrongId) when the
 * user's error book holds questionId, else 0; an empty questionId is refused.
 * {@code /api/mathat/wrong/question/ocrSplit}: each sent picture (images, stored in {@link ConfigAnswers}' storage)
 * split into its questions: one location per band of rows holding dark pixels (x and width their extent), imgUrl
 * and cleanImgUrl the stored picture (no handwriting found); a picture not stored, or none, is refused.
 */
final class CameraAnswers {

    /** The subjects the app knows (its SubjectReference ids). */
    private static final Object[][] SUBJECTS = {{1, "语文"}, {2, "数学"}, {3, "英语"}, {4, "物理"}, {5, "化学"}, {99, "其他"}};

    /** The questions the question search answered, by questionId: their text and subject. */
    private static final Map<String, JSONObject> SHOWN = new ConcurrentHashMap<>();
    /** The error book of each user (tal-token): the questions filed, by wrongId, newest last. */
    private static final Map<String, Map<String, JSONObject>> BOOKS = new ConcurrentHashMap<>();

    private CameraAnswers() {
    }

    /** Keeps a question the question search answered (its subject 0 when the search named none). */
    static void shown(String questionId, String question, int subject) throws Exception {
        SHOWN.put(questionId, new JSONObject().put("content", question).put("subject", subject));
    }

    /** The error book of the user of this token: the questions filed and not deleted since, by wrongId. */
    static Map<String, JSONObject> book(String token) {
        return BOOKS.computeIfAbsent(String.valueOf(token), t -> Collections.synchronizedMap(new LinkedHashMap<>()));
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
            if (questions == null || questions.length() == 0) {
                return ApiServer.refuse(ex, 40002, "no questions");
            }
            JSONArray filed = new JSONArray();
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                JSONObject known = SHOWN.getOrDefault(q.optString("questionId"), new JSONObject());
                int subject = in.optInt("subject") != 0 ? in.optInt("subject") : known.optInt("subject");
                if (subject == 0) {
                    return ApiServer.refuse(ex, 40002, "no subject for question " + i);
                }
                filed.put(new JSONObject().put("wrongId", UUID.randomUUID().toString()).put("questionId", q.optString("questionId"))
                        .put("psId", q.optString("psId")).put("recordId", q.optString("recordId")).put("sessionId", q.optString("csId"))
                        .put("imgUrl", q.optString("image")).put("content", known.optString("content")).put("subject", subject)
                        .put("wrongQuestionSource", in.optInt("wrongQuestionSource")).put("questionSource", 1)
                        .put("createdAt", LocalDate.now().toString()));
            }
            JSONArray ids = new JSONArray();
            Map<String, JSONObject> book = book(ex.getRequestHeaders().getFirst("tal-token"));
            for (int i = 0; i < filed.length(); i++) {
                book.put(filed.getJSONObject(i).getString("wrongId"), filed.getJSONObject(i));
                ids.put(filed.getJSONObject(i).getString("wrongId"));
            }
            data = new JSONObject().put("subject", filed.getJSONObject(0).getInt("subject"))
                    .put("wrongQuestionSource", in.optInt("wrongQuestionSource"))
                    .put("count", questions.length()).put("ids", ids);
        } else if ("/api/mathat/wrong/question/status".equals(path)) {
            String questionId = in.optString("questionId");
            if (questionId.isEmpty()) {
                return ApiServer.refuse(ex, 40003, "questionId empty");
            }
            Map<String, JSONObject> book = book(ex.getRequestHeaders().getFirst("tal-token"));
            JSONObject kept = new JSONObject().put("psId", "").put("recordId", "").put("wrongId", "");
            synchronized (book) {
                for (JSONObject q : book.values()) {
                    kept = questionId.equals(q.optString("questionId")) ? q : kept;
                }
            }
            data = new JSONObject().put("questionId", questionId).put("status", kept.has("questionId") ? 1 : 0)
                    .put("psId", kept.getString("psId")).put("recordId", kept.getString("recordId")).put("wrongId", kept.getString("wrongId"));
        } else if ("/api/mathat/wrong/question/ocrSplit".equals(path)) {
            JSONArray split = new JSONArray();
            JSONArray images = in.optJSONArray("images") == null ? new JSONArray() : in.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                String url = images.optString(i);
                byte[] stored = ConfigAnswers.stored(url);
                if (stored == null) {
                    return ApiServer.refuse(ex, 40074, "no stored picture " + url);
                }
                JSONArray locations = bands(ImageIO.read(new ByteArrayInputStream(stored)));
                split.put(new JSONObject().put("imgUrl", url).put("cleanImgUrl", url).put("locations", locations));
            }
            if (split.length() == 0) {
                return ApiServer.refuse(ex, 40074, "no images");
            }
            data = new JSONObject().put("success", true).put("message", "").put("result", split);
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** The questions of a page: one location per band of rows holding dark pixels (x and width their extent). */
    static JSONArray bands(BufferedImage page) throws Exception {
        JSONArray locations = new JSONArray();
        int top = -1, left = 0, right = 0;
        for (int y = 0; y <= page.getHeight(); y++) {
            int rowLeft = Integer.MAX_VALUE, rowRight = -1;
            for (int x = 0; y < page.getHeight() && x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                if (((rgb >> 16) & 0xff) < 128 && ((rgb >> 8) & 0xff) < 128 && (rgb & 0xff) < 128) {
                    rowLeft = Math.min(rowLeft, x);
                    rowRight = x;
                }
            }
            if (rowRight >= 0) {
                left = top < 0 ? rowLeft : Math.min(left, rowLeft);
                right = Math.max(right, rowRight);
                top = top < 0 ? y : top;
            } else if (top >= 0) {
                locations.put(new JSONObject().put("x", left).put("y", top).put("width", right - left + 1).put("height", y - top));
                top = -1;
                right = 0;
            }
        }
        return locations;
    }
}
