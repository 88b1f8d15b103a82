package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in answers for the study record's tabs and the error book's detail (part of {@link ApiServer}), per
 * user (the token in the tal-token header; a request without one is refused, stat 0, code 2001):
 * <ul>
 * <li>{@code /api/mathat/wrong/question/info}: the wrong question wrongId names ("w-" + subject + "-" + source
 * + "-" + n, as the error book lists it): its question, subject and source, session and two solution steps;
 * a wrongId of another form is refused.</li>
 * <li>{@code /api/mathat/conversation/delete}: deletes the conversations psIdList names (the study history
 * leaves them out afterwards, see {@link #deleted}); {@code /api/mathat/practice/delete} the practice records
 * of questionIdList; {@code /api/mathat/correction/deleted} the corrections of imageIds. An empty list is
 * refused.</li>
 * <li>{@code /api/mathat/precise/recordList}: practiceList, the user's twelve practice records of the subject
 * asked ("r-" + subject + "-" + n, question "q-" + subject + "-" + n), right and wrong in turn or all of the
 * isCorrect (is_correct) asked, less those deleted, paged by page and page_size; a page under 1 is refused.</li>
 * <li>{@code /api/mathat/correct} (streamed): the photo image_url, held by {@link ConfigAnswers}' storage, corrected
 * as a new page (imageId "img-" + a random id): its questions are the bands of rows with dark pixels
 * ({@link CameraAnswers#bands}), judged in turn right and wrong (the first right, the second wrong,
 * {@link NewTopicAnswers#box}), each with its answer, the whole band, judged alike. Events check_image and handle_image
 * (the page, the photo as its picture), bbox (the empty boxes), one data per question (its box, the page's statResult),
 * end and finish. A camera photo's page (isExample 0) is kept for the user ({@link #corrected}), with hwId as its
 * homework (correctionType 1, thirdId); a photo the storage does not hold is refused.</li>
 * <li>{@code /api/mathat/correction/list}: list, the pages the user had corrected (newest first; math, subject 2,
 * listed also under 0, all), then the user's two corrected pages of the subject asked
 * ("img-c-" + subject + "-" + n, their pictures, {@link #picture}), less those deleted, paged by pageNum and
 * pageSize; a pageNum under 1 is refused.</li>
 * </ul>
 */
final class StudyRecordAnswers {

    private static final Map<String, Set<String>> DELETED = new ConcurrentHashMap<>();
    /** The pages each user (tal-token) had corrected by /api/mathat/correct, by imageId, oldest first: their rows of the list with their results. */
    private static final Map<String, Map<String, JSONObject>> CORRECTED = new ConcurrentHashMap<>();

    private StudyRecordAnswers() {
    }

    /** The conversations, practice records and corrections the user of this token deleted. */
    static Set<String> deleted(String token) {
        return DELETED.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        String listKey = "/api/mathat/conversation/delete".equals(path) ? "psIdList"
                : "/api/mathat/practice/delete".equals(path) ? "questionIdList"
                : "/api/mathat/correction/deleted".equals(path) ? "imageIds" : null;
        if (listKey == null && !"/api/mathat/precise/recordList".equals(path) && !"/api/mathat/correction/list".equals(path)
                && !"/api/mathat/wrong/question/info".equals(path) && !"/api/mathat/correct".equals(path)) {
            return false;
        }
        String token = ex.getRequestHeaders().getFirst("tal-token");
        if (token == null || token.isEmpty()) {
            return ApiServer.refuse(ex, 2001, "token empty");
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        Set<String> deleted = deleted(token);
        JSONObject data;
        if (path.endsWith("/correct")) {
            return correct(ex, token, in);
        } else if (path.endsWith("/info")) {
            String wrongId = in.optString("wrongId");
            if (!wrongId.matches("w-\\d+-\\d+-\\d+")) {
                return ApiServer.refuse(ex, 40073, "no such wrong question");
            }
            String[] part = wrongId.split("-");
            JSONArray steps = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                steps.put(new JSONObject().put("title", "step " + i).put("detail", "step " + i + " of " + wrongId).put("question", 0)
                        .put("step", i));
            }
            data = new JSONObject().put("wrongId", wrongId).put("status", 1).put("subject", Integer.parseInt(part[1]))
                    .put("wrongQuestionSource", Integer.parseInt(part[2])).put("questionSource", 1).put("imgUrl", "")
                    .put("question", "wrong question " + part[3] + " of subject " + part[1]).put("questionId", "q-" + wrongId)
                    .put("questionLang", "cn").put("questionType", "1").put("sessionId", "s-" + wrongId).put("psId", "p-" + wrongId)
                    .put("csId", "cs-" + wrongId).put("recordId", "r-" + wrongId).put("stepId", "")
                    .put("solutionList", new JSONArray().put(new JSONObject().put("question", 0).put("solution", steps)))
                    .put("multiSolutionList", new JSONArray());
        } else if (listKey != null) {
            JSONArray ids = in.optJSONArray(listKey);
            if (ids == null || ids.length() == 0) {
                return ApiServer.refuse(ex, 40070, listKey + " empty");
            }
            for (int i = 0; i < ids.length(); i++) {
                deleted.add(ids.getString(i));
            }
            data = new JSONObject().put("deleted", ids);
        } else if (path.endsWith("recordList")) {
            int page = in.optInt("page");
            int size = Math.max(1, in.optInt("page_size", 10));
            if (page < 1) {
                return ApiServer.refuse(ex, 40071, "page empty");
            }
            int subject = Math.max(1, in.optInt("subject"));
            int wanted = in.optInt("isCorrect", in.optInt("is_correct"));
            JSONArray all = new JSONArray();
            for (int n = 1; n <= 12; n++) {
                String qid = "q-" + subject + "-" + n;
                if (!deleted.contains(qid)) {
                    all.put(new JSONObject().put("recordId", "r-" + subject + "-" + n).put("questionId", qid).put("id", n)
                            .put("question", "practice " + n + " of subject " + subject).put("answer", "A")
                            .put("isCorrect", wanted > 0 ? wanted : 2 - n % 2).put("createdAt", String.format("2026-01-%02d 19:00:00", n))
                            .put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .parse(String.format("2026-01-%02d 19:00:00", n)).getTime())
                            .put("sourceType", 0));
                }
            }
            data = page(all, page, size);
            data.put("practiceList", data.remove("list"));
        } else {
            int page = in.optInt("pageNum");
            int size = Math.max(1, in.optInt("pageSize", 20));
            if (page < 1) {
                return ApiServer.refuse(ex, 40072, "pageNum empty");
            }
            int subject = in.optInt("subject");
            JSONArray all = new JSONArray();
            List<JSONObject> mine = new ArrayList<>(pages(token).values());
            Collections.reverse(mine);
            for (JSONObject corrected : mine) {
                if ((subject == 0 || subject == 2) && !deleted.contains(corrected.getString("imageId"))) {
                    all.put(new JSONObject(corrected.toString()).put("results", (Object) null));
                }
            }
            for (int n = 1; n <= 2; n++) {
                String imageId = "img-c-" + subject + "-" + n;
                if (!deleted.contains(imageId)) {
                    String image = picture(imageId);
                    all.put(new JSONObject().put("id", n).put("imageId", imageId).put("requestId", "r-" + imageId)
                            .put("originImageUrl", image).put("processedImageUrl", image).put("paperSubject", String.valueOf(subject))
                            .put("statAll", 3).put("statRight", 3 - n).put("correctionType", 1).put("isDeleted", 0)
                            .put("createdAt", "2026-01-0" + n + " 18:00:00").put("createdTimestamp", 1767261600000L + n * 86400000L));
                }
            }
            data = page(all, page, size);
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** The pages the user of this token had corrected by /api/mathat/correct, by imageId, oldest first. */
    private static Map<String, JSONObject> pages(String token) {
        return CORRECTED.computeIfAbsent(token, t -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** The page imageId that /api/mathat/correct corrected (its row of the list, with its results), of any user; null for another. */
    static JSONObject corrected(String imageId) {
        for (Map<String, JSONObject> pages : CORRECTED.values()) {
            if (pages.containsKey(imageId)) {
                return pages.get(imageId);
            }
        }
        return null;
    }

    /** The pages the user of this token had corrected for the homework hwId, oldest first. */
    static List<JSONObject> corrected(String token, String hwId) {
        List<JSONObject> pages = new ArrayList<>();
        for (JSONObject page : new ArrayList<>(pages(token).values())) {
            if (hwId.equals(page.optString("thirdId"))) {
                pages.add(page);
            }
        }
        return pages;
    }

    /** The homework of the user of this token that the page imageId was corrected for; null for a page of none. */
    static JSONObject homework(String token, String imageId) throws Exception {
        JSONObject page = corrected(imageId);
        JSONArray all = page == null || page.isNull("thirdId") ? new JSONArray() : MainAnswers.homework(token);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("hwId").equals(page.optString("thirdId"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean correct(HttpExchange ex, String token, JSONObject in) throws Exception {
        String photo = in.optString("image_url");
        byte[] stored = ConfigAnswers.stored(photo);
        if (stored == null) {
            return ApiServer.refuse(ex, 40075, "no stored photo " + photo);
        }
        JSONArray bands = CameraAnswers.bands(ImageIO.read(new ByteArrayInputStream(stored)));
        String imageId = "img-" + UUID.randomUUID();
        JSONObject page = new JSONObject().put("isCalc", 0).put("imageId", imageId).put("requestId", "r-" + imageId)
                .put("originImageUrl", photo).put("processedImageUrl", photo);
        JSONArray empty = new JSONArray();
        JSONArray results = new JSONArray();
        int right = 0;
        for (int i = 0; i < bands.length(); i++) {
            JSONObject box = NewTopicAnswers.box(imageId, i + 1, bands.getJSONObject(i));
            JSONObject at = box.getJSONObject("location");
            box.put("answers", new JSONArray().put(new JSONObject().put("bboxId", imageId + "-a" + (i + 1)).put("uuid", UUID.randomUUID().toString())
                    .put("bbox", new JSONArray().put(at.getInt("x")).put(at.getInt("y")).put(at.getInt("x") + at.getInt("width"))
                            .put(at.getInt("y") + at.getInt("height")))
                    .put("location", at).put("text", box.getString("answer")).put("correctResult", box.getInt("correctResult"))));
            right += box.getInt("correctResult") == 1 ? 1 : 0;
            empty.put(new JSONObject().put("index", i).put("text", box.getString("text")).put("location", at)
                    .put("isFinish", 0).put("correctResult", 0));
            results.put(box);
        }
        JSONObject stat = new JSONObject().put("all", results.length()).put("right", right).put("wrong", results.length() - right)
                .put("unAnswered", 0).put("isAllUnAnswered", false);
        List<Object> events = new ArrayList<>(List.of("check_image", event(page, "check_image"), "handle_image",
                event(page, "handle_image"), "bbox", event(page, "bbox").put("results", empty)));
        for (int i = 0; i < results.length(); i++) {
            events.addAll(List.of("data", event(page, "data").put("statResult", stat).put("results", new JSONArray().put(results.get(i)))));
        }
        events.addAll(List.of("end", event(page, "end"), "finish", ""));
        if (results.length() > 0 && in.optInt("isExample") == 0) {
            Date now = new Date();
            String hwId = in.optString("hwId");
            pages(token).put(imageId, new JSONObject(page.toString()).put("paperSubject", "2")
                    .put("statAll", results.length()).put("statRight", right).put("statWrong", results.length() - right)
                    .put("statUnAnswered", 0).put("correctionType", hwId.isEmpty() ? 0 : 1).put("thirdId", hwId.isEmpty() ? null : hwId)
                    .put("isDeleted", 0).put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                    .put("createdTimestamp", now.getTime()).put("results", results));
        }
        return NewTopicAnswers.stream(ex, events.toArray());
    }

    /** The page as the stream's event of that name carries it. */
    private static JSONObject event(JSONObject page, String name) throws Exception {
        return new JSONObject(page.toString()).put("event", name);
    }

    /**
     * The address of the picture of the corrected page imageId: the photo {@link #corrected} where /api/mathat/correct
     * corrected it, else the one in {@link ConfigAnswers}' storage (correction/IMAGEID.png): a white page with the text
     * of each of its questions ({@link NewTopicAnswers#corrections}) written in its box, put there at the first ask.
     */
    static String picture(String imageId) throws Exception {
        JSONObject corrected = corrected(imageId);
        if (corrected != null) {
            return corrected.getString("originImageUrl");
        }
        JSONArray boxes = NewTopicAnswers.corrections(imageId);
        return ConfigAnswers.picture("correction/" + imageId + ".png", 480, 640, g -> {
            g.setColor(Color.DARK_GRAY);
            for (int i = 0; i < boxes.length(); i++) {
                JSONObject box = boxes.optJSONObject(i).optJSONObject("location");
                String text = boxes.optJSONObject(i).optString("text");
                // as large as fits the box: three quarters of its height, less when the text is wider than the box
                Font font = new Font(Font.SANS_SERIF, Font.PLAIN, box.optInt("height") * 3 / 4);
                g.setFont(font.deriveFont(Math.min(font.getSize2D(),
                        font.getSize2D() * box.optInt("width") / g.getFontMetrics(font).stringWidth(text))));
                g.drawString(text, box.optInt("x"), box.optInt("y") + box.optInt("height") * 3 / 4);
            }
        });
    }

    private static JSONObject page(JSONArray all, int page, int size) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("list", list).put("page", page).put("pageSize", size).put("totalNum", all.length())
                .put("totalPages", (all.length() + size - 1) / size);
    }
}
