package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@code /api/mathat/homework/submit}: hands in the sent tasks of homework hwId, answering the homework
 * and, per task, its id, the count of images and audios sent and status 2 (done). No hwId, no tasks
 * or a task without taskId is refused. The tasks handed in are kept per user (tal-token) as hwId + "/" + taskId
 * ({@link #handedIn}): the homework list and details show them done.
 * {@code /api/mathat/userActivityInfo/getActivityPopUpInfo} for location "talk" (the study tab): the homework pop-up,
 * homeworkPopUpIsShow 1 with dialogText and extra (tipCount, hwId and hwTitle of the first) of the student's homework
 * still to do ({@link MainAnswers#homework(String)}), 0 when there is none; refused without a token. Other locations
 * are not answered here.
 * {@code /api/mathat/homework/homeworkCount} (the study tab's homework card): tipCount the student's homework still to
 * do, completeCount those done. {@code /api/mathat/homework/tipCount} (the badge): tipCount the homework still to do
 * that came after the student last opened the list ({@code /api/mathat/homework/cancelTip}, which keeps the homework
 * then listed as seen). Each refused without a token.
 */
final class HomeworkAnswers {

    private static final Map<String, Set<String>> HANDED_IN = new ConcurrentHashMap<>();
    /** The homework (hwId) listed when the user of a token last opened the list. */
    private static final Map<String, Set<String>> SEEN = new ConcurrentHashMap<>();
    private static final Set<String> COUNTS = Set.of("/api/mathat/homework/homeworkCount", "/api/mathat/homework/tipCount",
            "/api/mathat/homework/cancelTip");

    private HomeworkAnswers() {
    }

    /** The tasks the user of this token handed in, as hwId + "/" + taskId (none without a token). */
    static Set<String> handedIn(String token) {
        return token == null ? Collections.emptySet() : HANDED_IN.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        boolean popUp = "/api/mathat/userActivityInfo/getActivityPopUpInfo".equals(path);
        if (COUNTS.contains(path)) {
            return count(ex, path, ex.getRequestHeaders().getFirst("tal-token"));
        }
        if (!popUp && !"/api/mathat/homework/submit".equals(path)) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        if (popUp) {
            return "talk".equals(in.optString("location")) && popUp(ex, ex.getRequestHeaders().getFirst("tal-token"));
        }
        JSONArray tasks = in.optJSONArray("tasks");
        if (in.optString("hwId").isEmpty() || tasks == null || tasks.length() == 0) {
            return ApiServer.refuse(ex, 40021, "no homework or no task");
        }
        JSONArray done = new JSONArray();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject task = tasks.getJSONObject(i);
            if (task.optString("taskId").isEmpty()) {
                return ApiServer.refuse(ex, 40022, "task without taskId");
            }
            JSONArray images = task.optJSONArray("images");
            JSONArray audios = task.optJSONArray("audios");
            done.put(new JSONObject().put("taskId", task.getString("taskId")).put("status", 2)
                    .put("images", images == null ? 0 : images.length()).put("audios", audios == null ? 0 : audios.length()));
        }
        String token = ex.getRequestHeaders().getFirst("tal-token");
        for (int i = 0; token != null && i < done.length(); i++) {
            handedIn(token).add(in.getString("hwId") + "/" + done.getJSONObject(i).getString("taskId"));
        }
        return send(ex, new JSONObject().put("hwId", in.getString("hwId")).put("tasks", done));
    }

    private static boolean popUp(HttpExchange ex, String token) throws Exception {
        if (token == null || token.isEmpty()) {
            return ApiServer.refuse(ex, 2001, "token empty");
        }
        JSONArray toDo = new JSONArray();
        JSONArray all = MainAnswers.homework(token);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("hwStatus") != 2) {
                toDo.put(all.getJSONObject(i));
            }
        }
        if (toDo.length() == 0) {
            return send(ex, new JSONObject().put("homeworkPopUpIsShow", 0));
        }
        JSONObject first = toDo.getJSONObject(0);
        return send(ex, new JSONObject().put("homeworkPopUpIsShow", 1).put("dialogText", "你还有" + toDo.length() + "项作业待完成")
                .put("extra", new JSONObject().put("tipCount", toDo.length()).put("hwId", first.getString("hwId"))
                        .put("hwTitle", first.getString("hwTitle"))));
    }

    private static boolean count(HttpExchange ex, String path, String token) throws Exception {
        if (token == null || token.isEmpty()) {
            return ApiServer.refuse(ex, 2001, "token empty");
        }
        Set<String> seen = SEEN.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
        JSONArray all = MainAnswers.homework(token);
        int toDo = 0;
        int done = 0;
        int fresh = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject hw = all.getJSONObject(i);
            if ("/api/mathat/homework/cancelTip".equals(path)) {
                seen.add(hw.getString("hwId"));
            } else if (hw.getInt("hwStatus") == 2) {
                done++;
            } else {
                toDo++;
                fresh += seen.contains(hw.getString("hwId")) ? 0 : 1;
            }
        }
        return send(ex, path.endsWith("homeworkCount") ? new JSONObject().put("tipCount", toDo).put("completeCount", done)
                : new JSONObject().put("tipCount", fresh));
    }

    private static boolean send(HttpExchange ex, JSONObject data) throws Exception {
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
