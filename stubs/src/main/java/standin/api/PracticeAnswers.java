package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Practice settings and knowledge paths of the exercise jobs.
 * {@code /shrimp/precise/learnLabel}: the grades of the asked subject (7 and 8), each with two
 * textbooks ("edition rj", "edition bs") of two semesters (上册, 下册); a semester's gtpId is "gtp-" + subject + "-" + grade + "-" + book + "-" + n.
 * A request without subject is refused.
 * {@code /api/mathat/precise/chapters}: the chapters of gtpId: two chapters "gtpId/c1", "gtpId/c2",
 * each with two sections "chapterId.1", "chapterId.2"; a chapter's second section has no questions
 * (hasQuestion 0). An empty gtpId is refused.
 * {@code /api/mathat/precise/editChapter}: saves the sent chapter for the student of the tal-token and the
 * subject of gtpId (kept for the knowledge map, {@link MapAnswers}) and answers it with its gtpId and
 * practice mode; an empty chapterId or no token is refused.
 * {@code /api/mathat/precise/knowledgeRecommend}: one knowledge point per sent knowledgeId (named after
 * it, one lecture video and one example question, not yet studied) and the learn rate (the semester of
 * gtpId, the chapter sent); a request without knowledge ids is refused.
 * It also keeps the practice sessions ({@link #SESSIONS}) that the session, question, submit and report
 * paths ({@link ApiServer}, {@link NewTopicAnswers}) open, end and read back, and the days each student finished
 * a practice on, for the report's clock-in ({@link #clockIn}).
 */
final class PracticeAnswers {

    /** A practice session: its knowledge points, its question count (0 when not opened here: no end) and the records answered, by question. */
    static final class Session {
        final List<String> points = new ArrayList<>();
        int count;
        final Map<String, JSONObject> records = Collections.synchronizedMap(new LinkedHashMap<>());
    }

    /** Sessions by id. */
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    /** The chapter saved per student and subject (tal-token + "/" + subject): chapterId, gtpId, practiceMode. */
    static final Map<String, JSONObject> SAVED = new ConcurrentHashMap<>();

    /** The day each student (tal-token) finished each practice on, by session id. */
    private static final Map<String, Map<String, LocalDate>> FINISHED = new ConcurrentHashMap<>();

    private PracticeAnswers() {
    }

    /**
     * The clock-in notice of a session's report: once the session has all its questions answered, the first
     * report of it keeps today as a day the student (tal-token) finished a practice and names the days practised
     * in a row up to today; null for an unfinished session, a later report or no student.
     */
    static String clockIn(String token, String sessionId, Session session) {
        if (token == null || session.count == 0 || session.records.size() < session.count) {
            return null;
        }
        Map<String, LocalDate> days = FINISHED.computeIfAbsent(token, t -> new ConcurrentHashMap<>());
        if (days.putIfAbsent(sessionId, LocalDate.now()) != null) {
            return null;
        }
        int inARow = 0;
        for (LocalDate day = LocalDate.now(); days.containsValue(day); day = day.minusDays(1)) {
            inARow++;
        }
        return "打卡成功！已连续练习" + inARow + "天";
    }

    /** The subject of a semester id "gtp-" + subject + "-" + grade + "-" + book + "-" + n, else 0. */
    static int subjectOf(String gtpId) {
        String[] parts = gtpId.split("-");
        return parts.length == 5 && "gtp".equals(parts[0]) && parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) : 0;
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject data = new JSONObject();
        if ("/shrimp/precise/learnLabel".equals(path)) {
            int subject = in.optInt("subject");
            if (subject == 0) {
                return ApiServer.refuse(ex, 40011, "subject empty");
            }
            JSONArray grades = new JSONArray();
            for (int grade : new int[]{7, 8}) {
                JSONArray books = new JSONArray();
                for (String book : new String[]{"rj", "bs"}) {
                    JSONArray semesters = new JSONArray();
                    for (int n = 1; n <= 2; n++) {
                        semesters.put(new JSONObject().put("gtpId", "gtp-" + subject + "-" + grade + "-" + book + "-" + n)
                                .put("name", n == 1 ? "上册" : "下册").put("type", String.valueOf(n)));
                    }
                    books.put(new JSONObject().put("name", "edition " + book).put("isNewVersion", 1)
                            .put("type", book).put("semesterList", semesters));
                }
                grades.put(new JSONObject().put("id", grade).put("grade", grade + "年级").put("gradeGroup", 2)
                        .put("textbookList", books));
            }
            data.put("learnLabelList", grades);
        } else if ("/api/mathat/precise/chapters".equals(path)) {
            String gtpId = in.optString("gtpId");
            if (gtpId.isEmpty()) {
                return ApiServer.refuse(ex, 40012, "gtpId empty");
            }
            JSONArray chapters = new JSONArray();
            for (int c = 1; c <= 2; c++) {
                String chapterId = gtpId + "/c" + c;
                JSONArray sections = new JSONArray();
                for (int s = 1; s <= 2; s++) {
                    sections.put(new JSONObject().put("chapterId", chapterId + "." + s).put("parentId", chapterId)
                            .put("chapterName", "section " + c + "." + s + " of " + gtpId).put("level", 2)
                            .put("hasQuestion", s == 1 ? 1 : 0));
                }
                chapters.put(new JSONObject().put("chapterId", chapterId).put("chapterName", "chapter " + c + " of " + gtpId)
                        .put("level", 1).put("children", sections));
            }
            data.put("chapterList", chapters);
        } else if ("/api/mathat/precise/editChapter".equals(path)) {
            String chapterId = in.optString("chapterId");
            if (chapterId.isEmpty()) {
                return ApiServer.refuse(ex, 40013, "chapterId empty");
            }
            String token = ex.getRequestHeaders().getFirst("tal-token");
            if (token == null || token.isEmpty()) {
                return ApiServer.refuse(ex, 2001, "token empty");
            }
            SAVED.put(token + "/" + subjectOf(in.optString("gtpId")), new JSONObject().put("chapterId", chapterId)
                    .put("gtpId", in.optString("gtpId")).put("practiceMode", in.optString("practiceMode")));
            data.put("chapterId", chapterId).put("gtpId", in.optString("gtpId")).put("practiceMode", in.optString("practiceMode"));
        } else if ("/api/mathat/precise/knowledgeRecommend".equals(path)) {
            JSONArray ids = in.optJSONArray("knowledgeIds");
            if (ids == null || ids.length() == 0) {
                return ApiServer.refuse(ex, 40014, "no knowledge point");
            }
            JSONArray points = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                points.put(new JSONObject().put("id", id).put("name", "knowledge " + id).put("masterScore", 0)
                        .put("videoList", new JSONArray().put(new JSONObject().put("resourceId", "v-" + id)
                                .put("knowledgeId", id).put("knowledgeName", "knowledge " + id).put("studyStatus", 0)))
                        .put("questionList", new JSONArray().put(new JSONObject().put("questionId", "q-" + id)
                                .put("knowledgeId", id).put("question", "example of " + id).put("studyStatus", 0))));
            }
            String chapterId = in.optString("chapterId");
            data.put("knowledgeListAll", points).put("userLearnRate", new JSONObject()
                    .put("semester", new JSONObject().put("gtpId", in.optString("gtpId")).put("name", "上册"))
                    .put("chapterInfo", new JSONObject().put("chapterId", chapterId)));
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
