package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in answers for the home screens (part of the API server stand-in), per user: the user is the
 * token in the tal-token header; a request without one is refused (stat 0, code 2001).
 * <ul>
 * <li>{@code /api/mathat/user/info}: the user, as {@link #user} builds it.</li>
 * <li>{@code /api/mathat/user/edit}: saves the nickname, grade_id (or gradeId, as the study home sends it) and
 * avatar_url sent and answers the profile; an edit carrying none of them is refused.</li>
 * <li>{@code /api/mathat/public/filter/list}: the filter of filterType (9 the wrong-question sources,
 * 6 the subjects): "全部" (paramValue 0) and two options; no filterType is refused.</li>
 * <li>{@code /api/mathat/wrong/question/list}: the user's wrong questions of the subject and source
 * asked: those the user filed ({@link CameraAnswers#book}, newest first, 0 standing for all), then three per
 * subject and source ("w-" + subject + "-" + source + "-" + n, 0 standing for all as 1) less those deleted,
 * paged by page and pageSize; a page or pageSize under 1 is refused.</li>
 * <li>{@code /api/mathat/wrong/question/delete}: deletes the wrongIdList sent (also from the filed ones); an
 * empty list is refused.</li>
 * <li>{@code /api/mathat/voiceChat/greeting/recommend} (study home): recomendNum greetings ("g-" + n);
 * a number under 1 is refused.</li>
 * <li>{@code /api/v1/user/operate_junior_mode} (teen mode): operate_type 1 with open 1 sets the password pwd
 * (an empty one is refused), with open 0 turns it off when current_pwd is the password; 2 checks
 * current_pwd; 3 changes it to pwd when current_pwd is the password. A wrong current_pwd is refused.</li>
 * <li>{@code /api/mathat/homework/list}: the student's homework of each kind ({@link #homework(String)}), set in
 * subject 1 (语文): "hw-1-1" done (hwStatus 2, one correction) and "hw-1-2" to do (hwStatus 1), the Chinese homework
 * "cn-3-2" (dictation), "cn-4-2" (recitation), "cn-5-1" (poetry), "cn-6-1" (composition) of hwType 3-6, done once all
 * their tasks are handed in ({@link HomeworkAnswers#handedIn}), and the practice homework "pt-1-1" (hwType 2, to do,
 * 3 questions at least); the Chinese ones set (createdAt) in December 2025, the others in January 2026; less those
 * not of the subject, status (absent or 0 standing for all) or month ("year-month", absent for all) asked, paged by
 * pageNum and pageSize; a pageNum or pageSize under 1 or a month of another form is refused.</li>
 * <li>{@code /api/mathat/homework/info}: the homework hwId names ("hw-" + subject + "-" + n) as in the list;
 * an hwId of another form is refused.</li>
 * <li>{@code /api/mathat/homework/remove}: removes the user's correction imageId from its homework; an empty
 * imageId is refused.</li>
 * <li>{@code /api/mathat/message/info}: the message fbid of the type asked (types 1 and 2 carry a question),
 * marked read; an empty fbid is refused.</li>
 * <li>{@code /api/mathat/message/list}: the user's three messages ("fb-" + n, type n, unread until their info
 * was asked for), paged by page and pageSize; a page or pageSize under 1 is refused.</li>
 * <li>{@code /api/mathat/message/count}: count, how many of those messages are unread, and latestMsgTime, the time of
 * the newest (epoch milliseconds, China time).</li>
 * <li>{@code /api/mathat/conversation/search/list} (study history): conversationsList, three conversations of the subject and
 * isAddWrong asked ("cs-" + subject + "-" + n, psId "ps-cs-..."; the first two single questions, recordType 1 with their
 * questionId, the third a photo of several, recordType 2 with its imageId) less those deleted
 * ({@link StudyRecordAnswers#deleted}), paged by page and page_size; a page under 1 is refused.</li>
 * </ul>
 */
final class MainAnswers {

    private static final Set<String> PATHS = Set.of("/api/mathat/user/info", "/api/mathat/user/edit",
            "/api/mathat/public/filter/list", "/api/mathat/wrong/question/list", "/api/mathat/wrong/question/delete",
            "/api/v1/user/operate_junior_mode", "/api/mathat/voiceChat/greeting/recommend",
            "/api/mathat/homework/list", "/api/mathat/homework/info", "/api/mathat/message/info", "/api/mathat/homework/remove",
            "/api/mathat/conversation/search/list",
            "/api/mathat/message/list", "/api/mathat/message/count");
    private static final Map<String, JSONObject> PROFILES = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> DELETED = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();

    private MainAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!PATHS.contains(path)) {
            return false;
        }
        String token = ex.getRequestHeaders().getFirst("tal-token");
        if (token == null || token.isEmpty()) {
            return ApiServer.refuse(ex, 2001, "token empty");
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject profile = profile(token);
        Set<String> deleted = DELETED.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        Set<String> read = READ.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        Object data;
        switch (path) {
            case "/api/mathat/user/edit":
                boolean any = false;
                for (String key : new String[]{"nickname", "grade_id", "avatar_url"}) {
                    String sent = in.optString(key, "grade_id".equals(key) ? in.optString("gradeId") : "");
                    if (!sent.isEmpty()) {
                        profile.put(key, sent);
                        any = true;
                    }
                }
                if (!any) {
                    return ApiServer.refuse(ex, 40010, "nothing to edit");
                }
                data = user(token);
                break;
            case "/api/v1/user/operate_junior_mode":
                String operate = in.optString("operate_type");
                String pwd = in.optString("pwd");
                boolean opening = "1".equals(operate) && "1".equals(in.optString("open"));
                if (!opening && !in.optString("current_pwd").equals(profile.optString("teen_pwd", null))) {
                    return ApiServer.refuse(ex, 40020, "password wrong");
                }
                if ((opening || "3".equals(operate)) && pwd.isEmpty()) {
                    return ApiServer.refuse(ex, 40021, "pwd empty");
                }
                if (opening || "3".equals(operate)) {
                    profile.put("teen_pwd", pwd);
                } else if ("1".equals(operate)) {
                    profile.remove("teen_pwd");
                }
                data = new JSONObject().put("operate_type", operate).put("open", profile.has("teen_pwd") ? 1 : 0);
                break;
            case "/api/mathat/voiceChat/greeting/recommend":
                int count = in.optInt("recomendNum");
                if (count < 1) {
                    return ApiServer.refuse(ex, 40014, "recomendNum empty");
                }
                JSONArray greetings = new JSONArray();
                for (int n = 1; n <= count; n++) {
                    greetings.put(new JSONObject().put("greetingId", "g-" + n).put("greetingText", "greeting " + n + " of " + count)
                            .put("greetingType", "chat"));
                }
                data = new JSONObject().put("greetings", greetings);
                break;
            case "/api/mathat/homework/list":
                int num = in.optInt("pageNum");
                int per = in.optInt("pageSize");
                String[] month = in.optString("month").split("-");
                if (num < 1 || per < 1 || (!in.optString("month").isEmpty() && !in.optString("month").matches("\\d+-\\d+"))) {
                    return ApiServer.refuse(ex, 40030, "pageNum empty or month invalid");
                }
                JSONArray records = new JSONArray();
                JSONArray theirs = homework(token);
                for (int h = 0; h < theirs.length(); h++) {
                    JSONObject hw = theirs.getJSONObject(h);
                    int wanted = in.optInt("status");
                    String[] set = hw.getString("createdAt").split("[- ]");
                    if (Math.max(1, in.optInt("subject")) == 1 && (wanted == 0 || wanted == hw.getInt("hwStatus"))
                            && (month.length < 2 || (Integer.parseInt(month[0]) == Integer.parseInt(set[0])
                            && Integer.parseInt(month[1]) == Integer.parseInt(set[1])))) {
                        records.put(hw);
                    }
                }
                JSONArray onPage = new JSONArray();
                for (int i = (num - 1) * per; i < Math.min(records.length(), num * per); i++) {
                    onPage.put(records.get(i));
                }
                data = new JSONObject().put("records", onPage).put("current", num).put("size", per)
                        .put("total", records.length()).put("pages", (records.length() + per - 1) / per);
                break;
            case "/api/mathat/homework/info":
                if (!in.optString("hwId").matches("hw-\\d+-\\d+")) {
                    return ApiServer.refuse(ex, 40031, "no such homework");
                }
                data = homework(in.optString("hwId"), deleted, HomeworkAnswers.handedIn(token), StudyRecordAnswers.corrected(token, in.optString("hwId")));
                break;
            case "/api/mathat/homework/remove":
                if (in.optString("imageId").isEmpty()) {
                    return ApiServer.refuse(ex, 40034, "imageId empty");
                }
                deleted.add(in.optString("imageId"));
                data = new JSONObject().put("imageId", in.optString("imageId"));
                break;
            case "/api/mathat/message/info":
                String fbid = in.optString("fbid");
                if (fbid.isEmpty()) {
                    return ApiServer.refuse(ex, 40032, "fbid empty");
                }
                int msgType = in.optInt("type", 3);
                read.add(fbid);
                data = new JSONObject().put("fbId", fbid).put("type", msgType).put("content", "feedback of " + fbid)
                        .put("feedbackType", "type " + msgType).put("processedAt", "2026-01-05 10:00")
                        .put("processedDetail", "answered " + fbid).put("teacherType", 1).put("sessionId", "s-" + fbid)
                        .put("hasQuestionInfo", msgType < 3).put("hasJumpButton", msgType < 3)
                        .put("questionInfo", new JSONObject().put("content", "question of " + fbid)
                                .put("questionId", "q-" + fbid).put("subject", 1));
                break;
            case "/api/mathat/message/list":
                int msgPage = in.optInt("page");
                int msgSize = in.optInt("pageSize");
                if (msgPage < 1 || msgSize < 1) {
                    return ApiServer.refuse(ex, 40035, "page empty");
                }
                JSONArray messages = new JSONArray();
                for (int n = (msgPage - 1) * msgSize + 1; n <= Math.min(3, msgPage * msgSize); n++) {
                    messages.put(new JSONObject().put("fbId", "fb-" + n).put("type", n).put("title", "message fb-" + n)
                            .put("processedDetail", "answered fb-" + n).put("processedAt", messageTime(n))
                            .put("readStatus", read.contains("fb-" + n) ? 1 : 0));
                }
                data = new JSONObject().put("messageList", messages).put("page", msgPage).put("pageSize", msgSize)
                        .put("totalNum", 3).put("totalPages", (3 + msgSize - 1) / msgSize);
                break;
            case "/api/mathat/message/count":
                int unread = 0;
                for (int n = 1; n <= 3; n++) {
                    unread += read.contains("fb-" + n) ? 0 : 1;
                }
                data = new JSONObject().put("count", unread).put("latestMsgTime", java.time.LocalDateTime.parse(messageTime(3),
                        java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(java.time.ZoneId.of("Asia/Shanghai"))
                        .toInstant().toEpochMilli());
                break;
            case "/api/mathat/conversation/search/list":
                int at = in.optInt("page");
                int step = Math.max(1, in.optInt("page_size"));
                if (at < 1) {
                    return ApiServer.refuse(ex, 40033, "page empty");
                }
                String of = Math.max(1, in.optInt("subject")) + "-" + in.optInt("isAddWrong");
                JSONArray kept = new JSONArray();
                for (int n = 1; n <= 3; n++) {
                    if (!StudyRecordAnswers.deleted(token).contains("ps-cs-" + of + "-" + n)) {
                        kept.put(new JSONObject().put("csId", "cs-" + of + "-" + n).put("sessionId", "s-cs-" + of + "-" + n)
                                .put("psId", "ps-cs-" + of + "-" + n).put("name", "conversation " + n + " of " + of)
                                .put("question", "question of s-cs-" + of + "-" + n).put("questionId", "q-s-cs-" + of + "-" + n)
                                .put("recordType", n < 3 ? 1 : 2).put("imageId", n < 3 ? "" : "img-cs-" + of + "-" + n)
                                .put("type", 1).put("subject", Math.max(1, in.optInt("subject"))).put("createdAt", "2026-01-0" + n));
                    }
                }
                JSONArray convs = new JSONArray();
                for (int i = (at - 1) * step; i < Math.min(kept.length(), at * step); i++) {
                    convs.put(kept.get(i));
                }
                data = new JSONObject().put("conversationsList", convs).put("page", at).put("pageSize", step)
                        .put("totalNum", kept.length()).put("totalPages", (kept.length() + step - 1) / step);
                break;
            case "/api/mathat/user/info":
                data = SchoolBindAnswers.withSchool(token, user(token));
                break;
            case "/api/mathat/public/filter/list":
                int type = in.optInt("filterType", -1);
                if (type < 0) {
                    return ApiServer.refuse(ex, 40011, "filterType empty");
                }
                String key = type == 9 ? "wrongQuestionSource" : type == 6 ? "subject" : "filter" + type;
                JSONArray values = new JSONArray();
                for (int v = 0; v <= 2; v++) {
                    values.put(new JSONObject().put("name", v == 0 ? "全部" : key + " " + v).put("paramKey", key)
                            .put("paramValue", String.valueOf(v)).put("showNextLevel", false));
                }
                data = new JSONObject().put("filterList", new JSONObject().put("name", key).put("values", values));
                break;
            case "/api/mathat/wrong/question/list":
                int page = in.optInt("page");
                int size = in.optInt("pageSize");
                if (page < 1 || size < 1) {
                    return ApiServer.refuse(ex, 40012, "page empty");
                }
                int subject = Math.max(1, in.optInt("subject"));
                int source = Math.max(1, in.optInt("wrongQuestionSource"));
                JSONArray all = new JSONArray();
                List<JSONObject> filed = new ArrayList<>(CameraAnswers.book(token).values());
                Collections.reverse(filed);
                for (JSONObject q : filed) {
                    if ((in.optInt("subject") == 0 || in.optInt("subject") == q.getInt("subject"))
                            && (in.optInt("wrongQuestionSource") == 0 || in.optInt("wrongQuestionSource") == q.getInt("wrongQuestionSource"))) {
                        all.put(q);
                    }
                }
                for (int n = 1; n <= 3; n++) {
                    String id = "w-" + subject + "-" + source + "-" + n;
                    if (!deleted.contains(id)) {
                        all.put(new JSONObject().put("wrongId", id).put("questionId", "q-" + id).put("recordId", "r-" + id)
                                .put("content", "wrong question " + n + " of subject " + subject)
                                .put("wrongQuestionSource", source).put("questionSource", 1).put("createdAt", "2026-01-0" + n));
                    }
                }
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
                    list.put(all.get(i));
                }
                data = new JSONObject().put("list", list).put("page", page).put("pageSize", size)
                        .put("totalNum", all.length()).put("totalPages", (all.length() + size - 1) / size);
                break;
            default: // /api/mathat/wrong/question/delete
                JSONArray ids = in.optJSONArray("wrongIdList");
                if (ids == null || ids.length() == 0) {
                    return ApiServer.refuse(ex, 40013, "wrongIdList empty");
                }
                for (int i = 0; i < ids.length(); i++) {
                    deleted.add(ids.getString(i));
                    CameraAnswers.book(token).remove(ids.getString(i));
                }
                data = new JSONObject().put("deleted", ids);
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** The student's homework (the user of this token), every kind, as the list holds it before its filters. */
    static JSONArray homework(String token) throws Exception {
        JSONArray all = new JSONArray();
        for (String id : new String[]{"hw-1-1", "hw-1-2", "cn-3-2", "cn-4-2", "cn-5-1", "cn-6-1", "pt-1-1"}) {
            all.put(homework(id, DELETED.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet()), HomeworkAnswers.handedIn(token),
                    StudyRecordAnswers.corrected(token, id)));
        }
        return all;
    }

    private static JSONObject homework(String id, Set<String> removed, Set<String> handedIn, List<JSONObject> corrected) throws Exception {
        boolean chinese = id.startsWith("cn-");
        boolean practice = id.startsWith("pt-");
        int tasks = Integer.parseInt(id.split("-")[2]);
        int handed = 0;
        for (int t = 1; chinese && t <= tasks; t++) {
            handed += handedIn.contains(id + "/t-" + t) ? 1 : 0;
        }
        boolean done = chinese ? handed == tasks : !practice && id.endsWith("-1");
        JSONArray corrections = new JSONArray();
        if (done && !chinese && !removed.contains("img-" + id)) {
            corrections.put(new JSONObject().put("imageId", "img-" + id).put("thirdId", id).put("correctionType", 1)
                    .put("statAll", 3).put("statRight", 2).put("statWrong", 1).put("createdAt", "2026-01-03 18:00:00"));
        }
        for (JSONObject page : corrected) {
            if (!removed.contains(page.getString("imageId"))) {
                corrections.put(new JSONObject(page.toString()).put("results", (Object) null));
                done = true;
            }
        }
        return new JSONObject().put("hwId", id).put("hwType", chinese ? Integer.parseInt(id.split("-")[1]) : practice ? 2 : 1)
                .put("hwStatus", done ? 2 : 1).put("subject", chinese ? 1 : Integer.parseInt(id.split("-")[1]))
                .put("hwTitle", "homework " + id).put("minQuesionNum", practice ? 3 : 0)
                .put("createdAt", (chinese ? "2025-12-1" : "2026-01-0") + tasks + " 08:00:00")
                .put("content", "do the exercises of " + id).put("expireTime", "2026-01-20 20:00:00")
                .put("correctedNum", corrections.length()).put("correctionList", corrections);
    }

    /** When message n (fb-n) of the user's three was processed; the third is the newest. */
    private static String messageTime(int n) {
        return "2026-01-0" + n + " 10:00";
    }

    /**
     * The profile saved for the user of this token (by /api/mathat/user/edit and /shrimp/mathat/user/profile/save), kept
     * per account: under the student number of the login that gave the token (the token itself for one no login gave).
     */
    static JSONObject profile(String token) {
        String number = ApiServer.studentNumber(token);
        return PROFILES.computeIfAbsent(number != null ? number : token, t -> new JSONObject());
    }

    /**
     * The user of /api/mathat/user/info and /shrimp/mathat/user/info, built in this one place: jwt the token, userId
     * the student number of the login that gave it (one made from the token for a token no login gave), the profile
     * last saved ({@link UserAnswers#withProfile}), userConfig as /api/mathat/user/editConfig saved it
     * ({@link SettingsAnswers#config}), the school info's transferPopupFlag as {@link Banner8Answers} keeps it, and
     * changeAvatar true: every user may change the avatar.
     */
    static JSONObject user(String token) throws Exception {
        String number = ApiServer.studentNumber(token);
        JSONObject user = new JSONObject().put("jwt", token)
                .put("userId", number != null ? number : String.valueOf(10_000_000_000L + (token.hashCode() & 0x7fffffffL)))
                .put("changeAvatar", true).put("userConfig", SettingsAnswers.config(token))
                .put("schoolUserInfo", new JSONObject().put("transferPopupFlag", Banner8Answers.transferFlag(token)));
        return UserAnswers.withProfile(user, profile(token));
    }
}
