package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in answers of the new topic and training jobs (part of {@link ApiServer}), built from what
 * the request carries:
 * <ul>
 * <li>{@code /api/mathat/multimodal/searchConfirm} (streamed): the question of the photo psId (or of
 * questionId): events sessionId ("cs-" + key), questionBase, defaultSolutionType, multiSolutionList,
 * two solution steps, solutionEnd, recommendQuestion and finish; neither psId nor questionId is refused. The
 * question and the subject sent are kept for the error book ({@link CameraAnswers#shown}), as is sessionInfo's.</li>
 * <li>{@code /api/mathat/multimodal/sessionInfo}: the session's question, steps and recommendations
 * (no photo); an empty sessionId is refused.</li>
 * <li>{@code /api/mathat/multimodal/stepExplain} (streamed): messageId, the reply quoting the text (or
 * asrText) sent, finish; a request without sessionId or without text is refused.</li>
 * <li>{@code /api/mathat/multimodal/explain} (streamed), a question asked in the classroom: a text asking
 * for "similar" (类似, 相似) questions is answered with two similar questions, any other with the reply quoting it;
 * without text, the teacher's explanation of the solutionType asked: its steps not given yet (speaker events), then
 * the summary; no sessionId is refused. 小思's lesson (classroomType 1, opened without text or replied to with the
 * interactionId of {@code intentAnalysis}) comes in turns: the next step not given (kept as given), and once both
 * were given, the reply quoted, the spoken summary (summarize) and its card (summarizeKnowledge).</li>
 * <li>{@code /api/mathat/multimodal/intentAnalysis}: the student's words (text or asrText) classed as a reply to the
 * lesson (intentType 2, explain) when they share a word (a run of letters or digits) with the question or the
 * teacher's steps, else as off it (3, irrelevant, with a reminder in content); the words as latestUserResponse; the
 * interactionId sent, or one named after the session; an empty sessionId or no words are refused.</li>
 * <li>{@code /api/mathat/multimodal/classroomInfo}: the lesson of sessionId in the classroomType and solutionType
 * asked, of two steps (their speech and board lines named after the session), its status from the steps the user was
 * given of the solution ({@link #LESSONS}): END once both were given, STARTED after one, UNSTART before any and when
 * restart is 1 (which forgets them); a started or ended lesson lists both steps, the last one given (stepIndex) and
 * the lesson's summary, an unstarted one none; the question's two solutions (multiSolution 1). An empty sessionId is
 * refused.</li>
 * <li>{@code /api/mathat/multimodal/stepSubmit}: the step given (stepIndex) kept for the session's solutionType;
 * an empty sessionId is refused.</li>
 * <li>{@code /api/mathat/multimodal/tts}: the speech of the text sent, Base64 in data, as the TTS socket makes it
 * ({@link TtsSocketServer#speech}); an empty text is refused.</li>
 * <li>{@code /api/mathat/correction/info}: the corrected page imageId with two question boxes (the first
 * right, the second wrong), each with its question session, and the page's picture ({@link StudyRecordAnswers#picture});
 * a page corrected by {@code /api/mathat/correct} ({@link StudyRecordAnswers#corrected}) with its own boxes and its
 * homework; an empty imageId is refused.</li>
 * <li>{@code /shrimp/precise/questionRecommend}: question n of the practice sessionId (n one past the
 * questionId sent, else 1), single choice A-C; an empty sessionId is refused, and so is a session that
 * has all its questions answered (its question count, {@link PracticeAnswers#SESSIONS}).</li>
 * <li>{@code /shrimp/precise/doSubmit}: the judgement of the answer sent (question n's right option is
 * "ABC"[n % 3]; isCorrect 1 right, 2 wrong) and its record id, kept in the session's records;
 * isFinished 1 once the session's question count is answered; an empty questionId is refused.</li>
 * </ul>
 */
final class NewTopicAnswers {

    /** The steps given of each solution of a classroom lesson, per login (tal-token) and session. */
    private static final Map<String, Map<String, Set<Integer>>> LESSONS = new ConcurrentHashMap<>();

    private NewTopicAnswers() {
    }

    /** The steps given of the solution asked in in (standard by default). */
    private static Set<Integer> given(HttpExchange ex, JSONObject in) {
        return LESSONS.computeIfAbsent(ex.getRequestHeaders().getFirst("tal-token") + "/" + in.optString("sessionId"),
                k -> new ConcurrentHashMap<>()).computeIfAbsent(solutionType(in), k -> ConcurrentHashMap.newKeySet());
    }

    private static String solutionType(JSONObject in) {
        return in.isNull("solutionType") || in.optString("solutionType").isEmpty() ? "standard" : in.optString("solutionType");
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/mathat/multimodal/searchConfirm": {
                String key = in.optString("psId", in.optString("questionId"));
                if (key.isEmpty()) {
                    return ApiServer.refuse(ex, 40101, "psId and questionId empty");
                }
                JSONArray steps = steps(key);
                JSONObject base = new JSONObject().put("question", "question of " + key)
                        .put("questionId", in.optString("questionId", "q-" + key)).put("questionVariant", 1);
                CameraAnswers.shown(base.getString("questionId"), base.getString("question"), in.optInt("subject"));
                JSONArray types = new JSONArray().put(new JSONObject().put("solutionType", "standard")
                        .put("name", "standard").put("solutions", new JSONArray().put(new JSONObject().put("question", 0).put("solution", steps))));
                Object[] events = {"sessionId", "cs-" + key, "questionBase", base, "defaultSolutionType", "standard",
                        "multiSolutionList", types, "solution", steps.get(0), "solution", steps.get(1), "solutionEnd", "",
                        "recommendQuestion", new JSONArray().put("why " + key + "?"), "finish", ""};
                return stream(ex, events);
            }
            case "/api/mathat/multimodal/sessionInfo": {
                String sid = in.optString("sessionId");
                if (sid.isEmpty()) {
                    return ApiServer.refuse(ex, 40102, "sessionId empty");
                }
                data.put("psId", "p-" + sid).put("sessionId", sid).put("lastClassroomType", 0).put("subject", 2)
                        .put("questionId", "q-" + sid).put("question", "question of " + sid).put("questionType", 1)
                        .put("questionLang", "cn").put("solutionList", new JSONArray().put(new JSONObject().put("question", 0)
                                .put("solution", steps(sid)))).put("recommendQuestion", new JSONArray().put("why " + sid + "?"))
                        .put("messageList", new JSONArray());
                CameraAnswers.shown(data.getString("questionId"), data.getString("question"), data.getInt("subject"));
                break;
            }
            case "/api/mathat/multimodal/stepExplain": {
                String sid = in.optString("sessionId");
                String text = in.optString("text", in.optString("asrText"));
                if (sid.isEmpty() || text.isEmpty()) {
                    return ApiServer.refuse(ex, 40103, sid.isEmpty() ? "sessionId empty" : "text empty");
                }
                return stream(ex, new Object[]{"messageId", "m-" + sid + "-" + text.length(), "text", "re: " + text, "finish", ""});
            }
            case "/api/mathat/multimodal/explain": {
                String sid = in.optString("sessionId");
                String text = in.optString("text", in.optString("asrText"));
                if (sid.isEmpty()) {
                    return ApiServer.refuse(ex, 40107, "sessionId empty");
                }
                if (in.optInt("classroomType") == 1 && (text.isEmpty() || !in.optString("interactionId").isEmpty())) {
                    Set<Integer> given = given(ex, in);
                    String mid = "m-" + sid + "-" + given.size();
                    for (int i = 0; i < 2; i++) {
                        if (given.add(i)) {
                            return stream(ex, new Object[]{"messageId", mid, "speaker", speak(sid, i), "finish", ""});
                        }
                    }
                    JSONObject reply = new JSONObject().put("speak", "re: " + text).put("write", new JSONArray())
                            .put("draw", new JSONArray()).put("events", new JSONArray());
                    return stream(ex, new Object[]{"messageId", mid, "speaker", reply, "summarize", "summary of " + sid,
                            "summarizeKnowledge", "summary of " + sid, "finish", ""});
                }
                if (text.isEmpty()) {
                    Set<Integer> given = given(ex, in);
                    List<Object> events = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        if (!given.contains(i)) {
                            events.addAll(List.of("speaker", speak(sid, i)));
                        }
                    }
                    events.addAll(List.of("summarizeKnowledge", "summary of " + sid, "finish", ""));
                    return stream(ex, events.toArray());
                }
                if (!text.toLowerCase(java.util.Locale.ROOT).matches("(?s).*(similar|类似|相似).*")) {
                    return stream(ex, new Object[]{"messageId", "m-" + sid + "-" + text.length(), "text", "re: " + text, "finish", ""});
                }
                JSONArray similar = new JSONArray();
                for (int i = 1; i <= 2; i++) {
                    similar.put(new JSONObject().put("question", "similar " + i + " of " + sid).put("questionId", "sq-" + sid + "-" + i)
                            .put("questionVariant", 1));
                }
                return stream(ex, new Object[]{"messageId", "m-" + sid + "-" + text.length(), "similar", similar, "finish", ""});
            }
            case "/api/mathat/multimodal/intentAnalysis": {
                String sid = in.optString("sessionId");
                String text = in.optString("text", in.optString("asrText"));
                if (sid.isEmpty() || text.isEmpty()) {
                    return ApiServer.refuse(ex, 40110, sid.isEmpty() ? "sessionId empty" : "text empty");
                }
                Set<String> lesson = new HashSet<>(words("question of " + sid + " " + speak(sid, 0).getString("speak") + " " + speak(sid, 1).getString("speak")));
                boolean reply = words(text).stream().anyMatch(lesson::contains);
                data.put("sessionId", sid).put("text", text).put("latestUserResponse", text).put("intentType", reply ? 2 : 3)
                        .put("interactionId", in.optString("interactionId").isEmpty() ? "ia-" + sid : in.optString("interactionId"))
                        .put("content", reply ? "" : "这和题目无关哦，我们继续学习这道题吧");
                break;
            }
            case "/api/mathat/multimodal/classroomInfo": {
                String sid = in.optString("sessionId");
                if (sid.isEmpty()) {
                    return ApiServer.refuse(ex, 40104, "sessionId empty");
                }
                Set<Integer> given = given(ex, in);
                if (in.optInt("restart") == 1) {
                    given.clear();
                }
                int status = given.size() >= 2 ? 2 : given.size();
                JSONArray solutions = new JSONArray();
                for (String type : new String[]{"standard", "alternative"}) {
                    solutions.put(new JSONObject().put("solutionType", type).put("name", type).put("remark", type + " solution of " + sid));
                }
                JSONArray explain = new JSONArray();
                for (int i = 0; i < 2 && status > 0; i++) {
                    explain.put(new JSONObject().put("questionIndex", 0).put("stepIndex", i).put("speakList", new JSONArray().put(speak(sid, i))));
                }
                data.put("classroomId", "room-" + sid).put("classroomType", in.optInt("classroomType", 1)).put("sessionId", sid)
                        .put("question", "question of " + sid).put("questionId", "q-" + sid).put("questionIndex", 0).put("questionType", 1)
                        .put("stepIndex", given.stream().mapToInt(i -> i).max().orElse(0)).put("solutionStepCount", 2).put("explainList", explain)
                        .put("status", status).put("multiSolution", 1).put("multiSolutionList", solutions)
                        .put("summarize", status > 0 ? "summary of " + sid : null)
                        .put("summarizeKnowledge", status > 0 ? "summary of " + sid : null)
                        .put("defaultSolutionType", solutionType(in)).put("isAddWrong", 0).put("actionType", "");
                break;
            }
            case "/api/mathat/multimodal/stepSubmit":
                if (in.optString("sessionId").isEmpty()) {
                    return ApiServer.refuse(ex, 40109, "sessionId empty");
                }
                given(ex, in).add(in.optInt("stepIndex"));
                break;
            case "/api/mathat/multimodal/tts":
                if (in.optString("text").isEmpty()) {
                    return ApiServer.refuse(ex, 40110, "text empty");
                }
                data.put("data", java.util.Base64.getEncoder().encodeToString(TtsSocketServer.speech(in.getString("text"))));
                break;
            case "/api/mathat/correction/info": {
                String imageId = in.optString("imageId");
                if (imageId.isEmpty()) {
                    return ApiServer.refuse(ex, 40108, "imageId empty");
                }
                String image = StudyRecordAnswers.picture(imageId);
                JSONObject corrected = StudyRecordAnswers.corrected(imageId);
                data.put("isCalc", 0).put("event", "").put("imageId", imageId).put("requestId", "r-" + imageId)
                        .put("originImageUrl", image).put("processedImageUrl", image)
                        .put("results", corrected != null ? corrected.getJSONArray("results") : corrections(imageId))
                        .put("homework", StudyRecordAnswers.homework(ex.getRequestHeaders().getFirst("tal-token"), imageId));
                break;
            }
            case "/shrimp/precise/questionRecommend": {
                String sid = in.optString("sessionId");
                if (sid.isEmpty()) {
                    return ApiServer.refuse(ex, 40105, "sessionId empty");
                }
                PracticeAnswers.Session session = PracticeAnswers.SESSIONS.get(sid);
                if (session != null && session.count > 0 && session.records.size() >= session.count) {
                    return ApiServer.refuse(ex, 40108, "session finished");
                }
                String last = in.optString("questionId");
                int n = last.startsWith("q-" + sid + "-") ? Integer.parseInt(last.substring(last.lastIndexOf('-') + 1)) + 1 : 1;
                String qid = "q-" + sid + "-" + n;
                JSONArray options = new JSONArray();
                for (char c = 'A'; c <= 'C'; c++) {
                    options.put(new JSONObject().put("aoVal", String.valueOf(c)).put("content", c + " of " + qid));
                }
                JSONObject question = new JSONObject().put("questionId", qid).put("question", "question " + n + " of " + sid)
                        .put("options", options).put("logicQuestionType", 1).put("logicQuestionTypeName", "single choice")
                        .put("isCorrect", 0).put("sessionId", sid).put("knowledgePoints", new JSONArray().put("point of " + sid))
                        .put("solution", new JSONArray().put(new JSONObject().put("question", 0).put("solution", steps(qid))));
                data.put("sessionId", sid).put("sessionNum", n).put("startTime", System.currentTimeMillis())
                        .put("questions", question).put("stop", 0).put("subject", 2);
                break;
            }
            case "/shrimp/precise/doSubmit": {
                String qid = in.optString("questionId");
                if (qid.isEmpty()) {
                    return ApiServer.refuse(ex, 40106, "questionId empty");
                }
                int n = Integer.parseInt("0" + qid.substring(qid.lastIndexOf('-') + 1).replaceAll("\\D", ""));
                String right = String.valueOf("ABC".charAt(n % 3));
                JSONArray given = in.optJSONArray("answer");
                boolean correct = given != null && given.length() == 1 && right.equals(given.optString(0));
                int judged = in.has("isCorrect") ? in.getInt("isCorrect") : correct ? 1 : 2;
                int finished = 0;
                String sid = in.optString("sessionId");
                if (!sid.isEmpty()) {
                    PracticeAnswers.Session session = PracticeAnswers.SESSIONS.computeIfAbsent(sid, k -> new PracticeAnswers.Session());
                    session.records.put(qid, new JSONObject().put("sessionId", sid).put("recordId", "r-" + qid).put("questionId", qid)
                            .put("answer", given == null ? "" : given.join(",").replace("\"", "")).put("correctAnswer", right)
                            .put("isCorrect", judged));
                    finished = session.count > 0 && session.records.size() >= session.count ? 1 : 0;
                }
                data.put("correctAnswer", new JSONArray().put(right)).put("isCorrect", judged).put("recordId", "r-" + qid)
                        .put("message", "").put("endGroup", 0).put("isFinished", finished);
                break;
            }
            default:
                return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** The question boxes of the corrected page imageId: two, the first right, the second wrong, each with its session. */
    static JSONArray corrections(String imageId) throws Exception {
        JSONArray boxes = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            boxes.put(box(imageId, i, new JSONObject().put("x", 10).put("y", 10 + 60 * (i - 1)).put("width", 100).put("height", 40)));
        }
        return boxes;
    }

    /** Question i (from 1) of the corrected page imageId, at location: right when i is odd, wrong when even, with its session. */
    static JSONObject box(String imageId, int i, JSONObject location) throws Exception {
        String sid = "cs-" + imageId + "-" + i;
        JSONObject session = new JSONObject().put("psId", "p-" + imageId).put("sessionId", sid).put("subject", 2)
                .put("questionId", "q-" + sid).put("question", "question " + i + " of " + imageId).put("questionType", 1)
                .put("questionLang", "cn").put("solutionList", new JSONArray().put(new JSONObject().put("question", 0)
                        .put("solution", steps(sid))));
        return new JSONObject().put("index", i - 1).put("text", "question " + i + " of " + imageId)
                .put("answer", "answer " + i).put("analysis", "analysis " + i).put("correctResult", i % 2 == 1 ? 1 : 2)
                .put("isFinish", 1).put("questionInfo", session).put("location", location);
    }

    /** What the teacher says and writes in step i (from 0) of the lesson sid. */
    private static JSONObject speak(String sid, int i) throws Exception {
        return new JSONObject().put("speak", "step " + (i + 1) + " of " + sid).put("questionIndex", 0).put("stepIndex", i)
                .put("write", new JSONArray().put("line " + (i + 1) + " of " + sid)).put("draw", new JSONArray()).put("events", new JSONArray());
    }

    /** The words of text (runs of letters or digits), in lower case. */
    private static List<String> words(String text) {
        return List.of(text.toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
    }

    /** Two solution steps of a question, named after it. */
    private static JSONArray steps(String of) throws Exception {
        JSONArray steps = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            steps.put(new JSONObject().put("title", "step " + i).put("detail", "step " + i + " of " + of).put("question", 0).put("step", i));
        }
        return steps;
    }

    /** Server-sent events (name, data pairs), each written and flushed as the client reads it. */
    static boolean stream(HttpExchange ex, Object[] events) throws Exception {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < events.length; i += 2) {
                out.write(("event:" + events[i] + "\ndata:" + events[i + 1] + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
        return true;
    }
}
