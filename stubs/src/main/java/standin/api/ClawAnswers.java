package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in answers for the student home (its AI tutor has no server here).
 * <ul>
 * <li>{@code /shrimp/chat/stream}: a server-sent event stream ({@code data:{json}} lines, as the home's
 * chat reads them): the session id (the interactionId sent, or a new one), the answer to the message
 * sent in {@code message} events, one per sentence with its {@code sentence_index} (each sentence of the
 * message answered: a sum such as "3+4" is worked out, other text is repeated back), each followed by an
 * {@code audio} event of the same index whose data is its speech (16 kHz 16-bit mono PCM, 100 ms per
 * character, Base64), then {@code done}. Pictures sent in imgUrls are
 * taken as homework: a {@code homework_correction} event names its paper (made from the pictures) and
 * the correction becomes one of the user's tasks. A request with neither message nor pictures is refused with stat 0. Each answer
 * costs the user (tal-token header) one coin per character said; once the coins are spent, a message is
 * answered with an {@code error} event whose metadata code is NO_BALANCE. A message asking to be reminded in so many seconds,
 * minutes or hours ("10分钟后提醒我喝水") also streams a {@code clock} event {@code created} with the
 * new reminder (its end time from now), one asking to cancel ("取消提醒") a {@code cancelled} event
 * with the user's latest running reminder, ended now.</li>
 * <li>{@code /shrimp/coin/balance}: {@code amount}, the user's coins: 100 less the characters answered to
 * that user, down to 0.</li>
 * <li>{@code /shrimp/interaction/minimized/list}: the user's tasks; {@code /shrimp/interaction/cancel}
 * removes the task interactionId of interactionType (refused when there is none).</li>
 * <li>{@code /precision/mathat/videoChat/createRoom}: a new AI video call room (ids, and an RTC token for
 * the RTC stand-in naming the room and the caller's uid); {@code startVideoChat}, {@code stopVideoChat}
 * (taskId) and {@code submitScene} (sessionId, sceneType) answer the call's state, refused for a call
 * not made here.</li>
 * <li>{@code /shrimp/reminder-task/list}: the user's reminders still running.</li>
 * <li>{@code /shrimp/reminder-task/stream}: the reminder {@code reminderId} of the user, said when it is due
 * (a {@code message} event naming it, then {@code done}); an empty or unknown id is refused.</li>
 * </ul>
 */
final class ClawAnswers {
    private static final int START_COINS = 100;
    private static final Pattern SUM = Pattern.compile("(-?\\d+)\\s*([+\\-*/×÷])\\s*(-?\\d+)");
    private static final Pattern REMIND = Pattern.compile("(\\d+)\\s*(秒|分钟|小时)后?提醒我(.*)");
    private static final Map<String, AtomicInteger> ANSWERED = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> REMINDERS = new ConcurrentHashMap<>();
    private static final Map<String, List<JSONObject>> TASKS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> CALLS = new ConcurrentHashMap<>();
    private static final AtomicInteger CALLERS = new AtomicInteger(10000);

    private ClawAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        String user = String.valueOf(ex.getRequestHeaders().getFirst("tal-token"));
        if ("/shrimp/chat/stream".equals(path)) {
            String message = in.optString("message").trim();
            JSONArray images = in.optJSONArray("imgUrls");
            int pictures = images == null ? 0 : images.length();
            if (message.isEmpty() && pictures == 0) {
                return ApiServer.refuse(ex, 40010, "message empty");
            }
            String session = in.optString("interactionId");
            if (session.isEmpty() || "null".equals(session)) {
                session = "i-" + UUID.randomUUID();
            }
            StringBuilder sse = new StringBuilder(event("session_id", "data", session));
            if (balance(user) == 0) {
                stream(ex, sse.append(event("error", "content", "学币不足", "metadata", new JSONObject().put("code", "NO_BALANCE")))
                        .append(event("done", "data", session)).toString());
                return true;
            }
            List<String> said = new ArrayList<>();
            if (!message.isEmpty()) {
                String reminded = reminder(user, message, sse);
                if (reminded != null) {
                    said.add(reminded);
                }
                for (String sentence : reminded != null ? new String[0] : message.split("(?<=[。！？!?])")) {
                    if (!sentence.trim().isEmpty()) {
                        said.add(reply(sentence.trim()));
                    }
                }
            }
            if (pictures > 0) {
                String paper = "p-" + Integer.toHexString(images.toString().hashCode());
                JSONObject task = new JSONObject().put("interactionId", paper).put("interactionType", "HOMEWORK_REVIEW")
                        .put("title", "作业批改任务");
                List<JSONObject> tasks = TASKS.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
                tasks.removeIf(t -> paper.equals(t.optString("interactionId")));
                tasks.add(task);
                sse.append(event("homework_correction", "metadata", new JSONObject().put("tool", "homework_correction")
                        .put("args", new JSONObject().put("paper_id", paper))));
                said.add("我来批改你发的" + pictures + "张作业。");
            }
            for (int index = 0; index < said.size(); index++) {
                sse.append(event("message", "content", said.get(index), "sentence_index", index))
                        .append(event("audio", "data", UserAnswers.speech(said.get(index)), "sentence_index", index));
                ANSWERED.computeIfAbsent(user, k -> new AtomicInteger()).addAndGet(said.get(index).length());
            }
            sse.append(event("done", "data", session));
            stream(ex, sse.toString());
            return true;
        }
        if ("/shrimp/coin/balance".equals(path)) {
            JSONObject data = new JSONObject().put("amount", balance(user));
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                    "application/json; charset=utf-8");
            return true;
        }
        if (path.startsWith("/precision/mathat/videoChat/")) {
            return videoChat(ex, path.substring("/precision/mathat/videoChat/".length()), in);
        }
        if ("/shrimp/interaction/minimized/list".equals(path)) {
            JSONArray list = new JSONArray();
            for (JSONObject task : TASKS.getOrDefault(user, new ArrayList<>())) {
                list.put(task);
            }
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "")
                    .put("data", new JSONObject().put("list", list)).toString(), "application/json; charset=utf-8");
            return true;
        }
        if ("/shrimp/interaction/cancel".equals(path)) {
            String id = in.optString("interactionId");
            String type = in.optString("interactionType");
            List<JSONObject> tasks = TASKS.getOrDefault(user, new ArrayList<>());
            if (id.isEmpty() || !tasks.removeIf(t -> id.equals(t.optString("interactionId"))
                    && type.equals(t.optString("interactionType")))) {
                return ApiServer.refuse(ex, 40012, "no such task");
            }
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data",
                    new JSONObject().put("interactionId", id).put("interactionType", type)).toString(),
                    "application/json; charset=utf-8");
            return true;
        }
        if ("/shrimp/reminder-task/list".equals(path)) {
            JSONArray list = new JSONArray();
            for (JSONObject task : running(user)) {
                list.put(task);
            }
            ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "")
                    .put("data", new JSONObject().put("list", list)).toString(), "application/json; charset=utf-8");
            return true;
        }
        if ("/shrimp/reminder-task/stream".equals(path)) {
            String id = in.optString("reminderId");
            for (JSONObject task : REMINDERS.getOrDefault(user, new ArrayList<>())) {
                if (!id.isEmpty() && id.equals(task.getString("reminderId"))) {
                    stream(ex, event("message", "content", "时间到了，该" + task.getString("title") + "了。", "sentence_index", 0)
                            + event("done", "data", id));
                    return true;
                }
            }
            return ApiServer.refuse(ex, 40011, "no such reminder");
        }
        return false;
    }

    /**
     * The AI video call: a room for the caller (the session sent or a new one, the scene sent or
     * "base", the greeting kept), whose RTC token names the room and the caller's uid; start, scene and
     * stop name a call made here (by taskId, or sessionId for the scene), else they are refused.
     */
    private static boolean videoChat(HttpExchange ex, String step, JSONObject in) throws Exception {
        JSONObject data;
        if ("createRoom".equals(step)) {
            String session = in.optString("sessionId", "s-" + UUID.randomUUID());
            int uid = CALLERS.incrementAndGet();
            String room = "dot-" + session;
            JSONObject claims = new JSONObject().put("appId", "standin-rtc").put("roomStr", room).put("user", uid)
                    .put("token", "rtc-" + UUID.randomUUID());
            java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
            String token = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".c3RhbmQtaW4";
            data = new JSONObject().put("appid", "standin-rtc").put("exportAt", now() + 3_600_000L).put("ircLiveId", room)
                    .put("roomId", room).put("sceneType", in.optString("sceneType", "base")).put("sessionId", session)
                    .put("taskId", "t-" + uid).put("token", token).put("userId", String.valueOf(uid))
                    .put("greeting", in.optString("greeting"));
            CALLS.put(data.getString("taskId"), data);
        } else {
            JSONObject call = null;
            for (JSONObject c : CALLS.values()) {
                if (c.getString("taskId").equals(in.optString("taskId"))
                        || "submitScene".equals(step) && c.getString("sessionId").equals(in.optString("sessionId"))) {
                    call = c;
                }
            }
            if (call == null || !"submitScene".equals(step) && !"startVideoChat".equals(step) && !"stopVideoChat".equals(step)) {
                return ApiServer.refuse(ex, 40020, "no such call");
            }
            if ("submitScene".equals(step)) {
                call.put("sceneType", in.optString("sceneType", "base"));
            } else {
                call.put("state", "startVideoChat".equals(step) ? "talking" : "ended");
            }
            data = new JSONObject().put("taskId", call.getString("taskId")).put("sessionId", call.getString("sessionId"))
                    .put("sceneType", call.getString("sceneType")).put("state", call.optString("state"));
            if ("stopVideoChat".equals(step)) {
                CALLS.remove(call.getString("taskId"));
            }
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** A reminder set or cancelled by the message (its event added to the stream), with what is said; null for other messages. */
    private static String reminder(String user, String message, StringBuilder sse) throws Exception {
        Matcher m = REMIND.matcher(message);
        if (m.find()) {
            long unit = "秒".equals(m.group(2)) ? 1000L : "分钟".equals(m.group(2)) ? 60_000L : 3_600_000L;
            String title = m.group(3).replaceAll("[。.!！?？]+$", "").trim();
            title = title.isEmpty() ? "提醒" : title;
            long now = now();
            long millis = Long.parseLong(m.group(1)) * unit;
            JSONObject task = new JSONObject().put("reminderId", "r-" + UUID.randomUUID()).put("title", title)
                    .put("userId", user).put("type", "clock").put("startTime", now).put("endTime", now + millis)
                    .put("timeInterval", millis / 1000).put("status", 1);
            REMINDERS.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>()).add(task);
            sse.append(event("clock", "action", "created", "data", task));
            return "好的，" + m.group(1) + m.group(2) + "后提醒你" + title + "。";
        }
        if (message.contains("取消提醒")) {
            List<JSONObject> left = running(user);
            if (left.isEmpty()) {
                return "现在没有提醒。";
            }
            JSONObject task = left.get(left.size() - 1);
            REMINDERS.get(user).remove(task);
            task.put("endTime", now()).put("status", 0);
            sse.append(event("clock", "action", "cancelled", "data", task));
            return "已取消提醒：" + task.getString("title") + "。";
        }
        return null;
    }

    /** The user's coins: those at the start less the characters answered, down to 0. */
    private static int balance(String user) {
        AtomicInteger used = ANSWERED.get(user);
        return Math.max(0, START_COINS - (used == null ? 0 : used.get()));
    }

    private static List<JSONObject> running(String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject task : REMINDERS.getOrDefault(user, new ArrayList<>())) {
            if (task.optLong("endTime") > now()) {
                out.add(task);
            }
        }
        return out;
    }

    private static void stream(HttpExchange ex, String sse) throws Exception {
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(sse.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Wall-clock time (a test may run this class with the JVM clock calls replaced by its own clock). */
    private static long now() {
        return java.time.Clock.systemUTC().millis();
    }

    /** The answer to a sentence: a sum worked out, anything else said back. */
    private static String reply(String message) {
        Matcher m = SUM.matcher(message);
        if (!m.find()) {
            return "你说的是：" + message.replaceAll("[。！？!?]+$", "") + "。";
        }
        long a = Long.parseLong(m.group(1));
        long b = Long.parseLong(m.group(3));
        String op = m.group(2);
        String result;
        if ("+".equals(op)) {
            result = String.valueOf(a + b);
        } else if ("-".equals(op)) {
            result = String.valueOf(a - b);
        } else if ("*".equals(op) || "×".equals(op)) {
            result = String.valueOf(a * b);
        } else if (b == 0) {
            return m.group() + "没有答案，除数不能是0。";
        } else {
            result = a % b == 0 ? String.valueOf(a / b) : String.valueOf((double) a / b);
        }
        return a + op + b + "=" + result + "。";
    }

    /** One event as the server writes it: {@code data:{"type": "...", "key": value}} and a blank line. */
    private static String event(String type, Object... keyValues) {
        StringBuilder json = new StringBuilder("data:{\"type\": ").append(JSONObject.quote(type));
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            json.append(", ").append(JSONObject.quote((String) keyValues[i])).append(": ")
                    .append(v instanceof String ? JSONObject.quote((String) v) : String.valueOf(v));
        }
        return json.append("}\n\n").toString();
    }
}
