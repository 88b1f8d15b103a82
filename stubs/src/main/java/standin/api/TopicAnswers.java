package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in answers of a question's chat (topic), built from what each request carries:
 * <ul>
 * <li>{@code /api/mathat/conversation/info}: the conversation of ps_id (csId the cs_id sent, else
 * "cs-" + ps_id), started, with the teacher asked (teacher_type, else 1), question "question " + ps_id (or cs_id)
 * and that question as the one message so far (the student's, mid csId + "-m0"); neither ps_id nor
 * cs_id is refused with stat 0.</li>
 * <li>{@code /api/mathat/conversation/add}: a new conversation for ps_id/question_id: csId "cs-" +
 * ps_id + "-" + teacher_type, with the question, type and teacher sent; neither ps_id nor
 * question_id is refused.</li>
 * <li>{@code /api/mathat/conversation/message/send}: the record kept: its mid (the one sent, else
 * cs_id + "-m" + the conversation's record count); a record without cs_id is refused.</li>
 * <li>{@code /mathai/chat/expoundSuper}, {@code /mathai/chat/step}, {@code /mathai/app/free},
 * {@code /mathai/app/expound}, {@code /mathai/app/analysis}: the reply to "message" as a server-sent
 * event stream the client reads line by line: {@code id:<mid>}, {@code event:add}, one
 * {@code data:} line per piece of "Answer to: " + message, then {@code event:finish}; an empty
 * message is refused with stat 0 (a JSON answer, not a stream).</li>
 * </ul>
 */
final class TopicAnswers {

    private static final Map<String, AtomicInteger> RECORDS = new ConcurrentHashMap<>();

    private TopicAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        JSONObject data = new JSONObject();
        if ("/api/mathat/conversation/info".equals(path)) {
            String psId = in.optString("ps_id");
            String csId = in.optString("cs_id");
            if (psId.isEmpty() && csId.isEmpty()) {
                return ApiServer.refuse(ex, 40010, "ps_id empty");
            }
            String cs = csId.isEmpty() ? "cs-" + psId : csId;
            String of = psId.isEmpty() ? csId : psId;
            JSONArray messages = new JSONArray().put(new JSONObject().put("mid", cs + "-m0").put("mType", 0).put("uType", 1)
                    .put("content", "question " + of));
            data.put("psId", psId).put("csId", cs).put("type", 1).put("status", 1)
                    .put("teacherType", in.optInt("teacher_type", 1)).put("question", "question " + of)
                    .put("questionId", "q-" + of).put("subject", 1).put("messageList", messages);
        } else if ("/api/mathat/conversation/add".equals(path)) {
            String psId = in.optString("ps_id");
            String questionId = in.optString("question_id");
            if (psId.isEmpty() && questionId.isEmpty()) {
                return ApiServer.refuse(ex, 40011, "no question");
            }
            int teacher = in.optInt("teacher_type", 1);
            data.put("csId", "cs-" + (psId.isEmpty() ? questionId : psId) + "-" + teacher).put("psId", psId)
                    .put("questionId", questionId).put("question", in.optString("question")).put("type", in.optInt("type"))
                    .put("teacherType", teacher).put("subject", 1).put("isAddWrong", 0).put("imgUrl", in.optString("img_url"));
        } else if ("/api/mathat/conversation/message/send".equals(path)) {
            String csId = in.optString("cs_id");
            if (csId.isEmpty()) {
                return ApiServer.refuse(ex, 40012, "cs_id empty");
            }
            int n = RECORDS.computeIfAbsent(csId, k -> new AtomicInteger()).incrementAndGet();
            String mid = in.optString("mid");
            data.put("mid", mid.isEmpty() ? csId + "-m" + n : mid).put("csId", csId).put("content", in.optString("content"));
        } else if (path.equals("/mathai/chat/expoundSuper") || path.equals("/mathai/chat/step")
                || path.equals("/mathai/app/free") || path.equals("/mathai/app/expound") || path.equals("/mathai/app/analysis")) {
            String message = in.optString("message");
            if (message.isEmpty() || "null".equals(message)) {
                return ApiServer.refuse(ex, 40013, "message empty");
            }
            String reply = "Answer to: " + message;
            StringBuilder out = new StringBuilder("id:").append(in.optString("mid", "m-" + message.hashCode()))
                    .append("\nevent:add\n");
            for (int i = 0; i < reply.length(); i += 8) {
                out.append("data:").append(reply, i, Math.min(reply.length(), i + 8)).append('\n');
            }
            out.append("event:finish\ndata:\n");
            ApiServer.send(ex, 200, out.toString(), "text/event-stream; charset=utf-8");
            return true;
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }
}
