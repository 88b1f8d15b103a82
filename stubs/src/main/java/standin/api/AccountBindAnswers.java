package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in answers for binding a phone or a student number (学号, with its password) to the user's account, kept per
 * account (the student number of the login whose token the tal-token header carries; a request without one is
 * refused, code 2001).
 * <ul>
 * <li>{@code /api/mathat/user/sendVerifyCode}: a six-digit code sent to phoneNumber (random, read back with
 * {@link #sentCode}); an empty phone is refused.</li>
 * <li>{@code /api/mathat/user/checkBindStatus}: whether another account holds the phone (phoneNumber) or the student
 * number (accountNumber) sent: isBindOtherUser 1 with checkMsg, else 0 (isBindClassroom 0); neither sent is refused.</li>
 * <li>{@code /api/mathat/user/bindAccount}: binds the phone with the code sent to it (spent), or the student number
 * with its password (the one it was first bound with); a wrong code or password, or nothing to bind, is refused. A
 * phone or number another account held is moved to this one. Answers the account's binding.</li>
 * </ul>
 * The binding ({@link #binding}: accountBindingStatus, accountNumber, phoneBindingStatus, phoneNumber) is the user
 * info's userBinding. The codes sent are kept once per JVM (in the system properties), as {@link Banner8Answers}
 * keeps its users, so a test reads them from its own sandbox.
 */
public final class AccountBindAnswers {

    /** phone -> the code last sent to it (JDK types only: kept in the system properties). */
    @SuppressWarnings("unchecked")
    private static final Map<String, String> CODES = (Map<String, String>) System.getProperties()
            .computeIfAbsent("standin.accountbind.codes", k -> new ConcurrentHashMap<String, String>());
    /** "phone " + phone or "number " + student number -> the student number of the account holding it. */
    private static final Map<String, String> HOLDERS = new ConcurrentHashMap<>();
    /** account -> its binding. */
    private static final Map<String, JSONObject> BINDINGS = new ConcurrentHashMap<>();
    /** student number bound -> its password. */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

    private AccountBindAnswers() {
    }

    /** The code last sent to this phone, as the phone would receive it (null before any). */
    public static String sentCode(String phone) {
        return CODES.get(phone);
    }

    /** The binding of the user of this token: both unbound until bindAccount binds them. */
    static synchronized JSONObject binding(String token) throws Exception {
        String account = ApiServer.studentNumber(token);
        JSONObject kept = account == null ? null : BINDINGS.get(account);
        return new JSONObject((kept != null ? kept : unbound()).toString());
    }

    private static JSONObject unbound() throws Exception {
        return new JSONObject().put("accountBindingStatus", 0).put("accountNumber", "").put("phoneBindingStatus", 0)
                .put("phoneNumber", "");
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!path.equals("/api/mathat/user/sendVerifyCode") && !path.equals("/api/mathat/user/checkBindStatus")
                && !path.equals("/api/mathat/user/bindAccount")) {
            return false;
        }
        String token = ex.getRequestHeaders().getFirst("tal-token");
        String account = ApiServer.studentNumber(token);
        if (account == null) {
            return ApiServer.refuse(ex, 2001, "token expired");
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        String phone = in.optString("phoneNumber").trim();
        String number = in.optString("accountNumber").trim();
        JSONObject data;
        if (path.endsWith("/sendVerifyCode")) {
            if (phone.isEmpty()) {
                return ApiServer.refuse(ex, 40120, "手机号不能为空");
            }
            CODES.put(phone, String.format("%06d", new SecureRandom().nextInt(1_000_000)));
            data = new JSONObject().put("phoneNumber", phone);
        } else if (number.isEmpty() && phone.isEmpty()) {
            return ApiServer.refuse(ex, 40121, "手机号或学号不能为空");
        } else if (path.endsWith("/checkBindStatus")) {
            String holder = HOLDERS.get(number.isEmpty() ? "phone " + phone : "number " + number);
            boolean other = holder != null && !holder.equals(account);
            data = new JSONObject().put("isBindClassroom", 0).put("isBindOtherUser", other ? 1 : 0)
                    .put("checkMsg", !other ? "" : (number.isEmpty() ? "该手机号" : "该学号") + "已关联其他账号，确认后将改为关联当前账号");
        } else if (number.isEmpty()) {
            String code = CODES.get(phone);
            if (code == null || !code.equals(in.optString("verifyCode")) || !CODES.remove(phone, code)) {
                return ApiServer.refuse(ex, 40122, "验证码错误");
            }
            data = bind(account, "phone", phone);
        } else {
            String password = in.optString("password");
            if (password.isEmpty() || !password.equals(PASSWORDS.computeIfAbsent(number, n -> password))) {
                return ApiServer.refuse(ex, 40123, "学号或密码错误");
            }
            data = bind(account, "number", number);
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** Binds the phone or student number (kind "phone" or "number") to the account, taken from any other holder. */
    private static synchronized JSONObject bind(String account, String kind, String value) throws Exception {
        String status = kind.equals("phone") ? "phoneBindingStatus" : "accountBindingStatus";
        String field = kind.equals("phone") ? "phoneNumber" : "accountNumber";
        String holder = HOLDERS.put(kind + " " + value, account);
        if (holder != null && !holder.equals(account)) {
            BINDINGS.get(holder).put(status, 0).put(field, "");
        }
        JSONObject mine = BINDINGS.get(account);
        if (mine == null) {
            BINDINGS.put(account, mine = unbound());
        }
        if (!mine.getString(field).isEmpty() && !mine.getString(field).equals(value)) {
            HOLDERS.remove(kind + " " + mine.getString(field), account);
        }
        return new JSONObject(mine.put(status, 1).put(field, value).toString());
    }
}
