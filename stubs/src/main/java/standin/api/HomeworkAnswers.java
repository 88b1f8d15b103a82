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
 */
final class HomeworkAnswers {

    private static final Map<String, Set<String>> HANDED_IN = new ConcurrentHashMap<>();

    private HomeworkAnswers() {
    }

    /** The tasks the user of this token handed in, as hwId + "/" + taskId (none without a token). */
    static Set<String> handedIn(String token) {
        return token == null ? Collections.emptySet() : HANDED_IN.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        boolean popUp = "/api/mathat/userActivityInfo/getActivityPopUpInfo".equals(path);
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

    private static boolean send(HttpExchange ex, JSONObject data) throws Exception {
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
