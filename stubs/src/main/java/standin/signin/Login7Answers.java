package standin.signin;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The account server's security routes (the account's phone, verify identity, reset password, change
 * phone), answered from the request:
 * <ul>
 * <li>{@code /v1/app/security/info}: the phone of the signed-in account (session cookie), masked, after its
 * code in brackets ("(86)138****8000"; "" for an account signed in by token); not signed in:
 * {@link SignInServer#ERR_SESSION};</li>
 * <li>{@code /v1/app/security/sms}: sends a six-digit code to phone_code+phone for the purpose
 * {@code use} (4 forgotten password, 5 old phone of a change, 6 set password, 7 new phone);</li>
 * <li>{@code /v1/app/security/cellphone/check}: the code sent for purpose {@code type} to that phone
 * (vcode) is checked once and gives a tag for that phone and purpose;</li>
 * <li>{@code /v1/app/config/notice}: the apps sharing the account of the phone;</li>
 * <li>{@code /v1/app/security/password/set}: a tag of a passed check of that phone (purpose 4 for
 * type 1, 6 for type 2) sets the password (kept for password login); the tag is spent;</li>
 * <li>{@code /v1/app/security/cellphone/update}: a tag of a passed old-phone check (purpose 5) and
 * the code sent to the new phone (purpose 7) change the phone.</li>
 * </ul>
 * An empty phone is refused with 11002, a wrong code with {@link SignInServer#ERR_SMS_CODE}, a
 * tag that is unknown, spent or for another phone or purpose with {@link #ERR_TAG}.
 */
final class Login7Answers {
    static final int NOT_MINE = -1;
    static final int ERR_PHONE = 11002;
    static final int ERR_TAG = 11020;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** tag -> purpose + " " + phone */
    private final Map<String, String> tags = new ConcurrentHashMap<>();
    /** phone_code + " " + phone -> the password set */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Consumer<String> sent;

    Login7Answers(Consumer<String> sent) {
        this.sent = sent;
    }

    static String message(int errcode) {
        return errcode == ERR_PHONE ? "手机号不能为空" : errcode == ERR_TAG ? "验证已失效，请重新验证"
                : errcode == SignInServer.ERR_SESSION ? "not signed in" : "验证码错误";
    }

    /** The password last set for phone_code + " " + phone, or null. */
    String password(String phoneKey) {
        return passwords.get(phoneKey);
    }

    /**
     * 0 when answered with data filled, an error code when refused, NOT_MINE for other paths; signedIn is the
     * phone (phone_code + " " + phone as sent) of the session's account, "" without one, null when not signed in.
     */
    int answer(String path, Map<String, String> body, String signedIn, JSONObject data) throws JSONException {
        String phone = body.get("phone");
        String phoneKey = (body.get("phone_code") == null ? "86" : body.get("phone_code")) + " " + phone;
        switch (path) {
            case "/v1/app/security/info": {
                if (signedIn == null) {
                    return SignInServer.ERR_SESSION;
                }
                int space = signedIn.indexOf(' ');
                String number = signedIn.isEmpty() ? "" : SignInServer.unseal(signedIn.substring(space + 1));
                data.put("phone", signedIn.isEmpty() ? "" : "(" + signedIn.substring(0, space).replace("+", "") + ")"
                        + (number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number));
                return 0;
            }
            case "/v1/app/security/sms": {
                if (phone == null || phone.isEmpty()) {
                    return ERR_PHONE;
                }
                String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
                codes.put(body.get("use") + " " + phoneKey, code);
                sent.accept(code);
                data.put("result", "验证码已发送");
                return 0;
            }
            case "/v1/app/security/cellphone/check": {
                if (phone == null || phone.isEmpty()) {
                    return ERR_PHONE;
                }
                String purpose = body.get("type") + " " + phoneKey;
                String code = codes.get(purpose);
                if (code == null || !code.equals(body.get("vcode"))) {
                    return SignInServer.ERR_SMS_CODE;
                }
                codes.remove(purpose);
                String tag = UUID.randomUUID().toString().replace("-", "");
                tags.put(tag, purpose);
                data.put("tag", tag);
                return 0;
            }
            case "/v1/app/config/notice":
                data.put("message", "该账号同时用于" + body.get("type"));
                data.put("shouldRemind", 0);
                data.put("applist", new org.json.JSONArray());
                return 0;
            case "/v1/app/security/password/set": {
                if (phone == null || phone.isEmpty()) {
                    return ERR_PHONE;
                }
                String purpose = ("1".equals(body.get("type")) ? "4" : "6") + " " + phoneKey;
                if (body.get("tag") == null || !tags.remove(body.get("tag"), purpose)) {
                    return ERR_TAG;
                }
                passwords.put(phoneKey, body.getOrDefault("password", ""));
                data.put("result", "密码设置成功");
                return 0;
            }
            case "/v1/app/security/cellphone/update": {
                if (phone == null || phone.isEmpty()) {
                    return ERR_PHONE;
                }
                String tag = body.get("tag");
                String old = tag == null ? null : tags.get(tag);
                if (old == null || !old.startsWith("5 ")) {
                    return ERR_TAG;
                }
                String code = codes.get("7 " + phoneKey);
                if (code == null || !code.equals(body.get("vcode"))) {
                    return SignInServer.ERR_SMS_CODE;
                }
                codes.remove("7 " + phoneKey);
                tags.remove(tag);
                data.put("result", "手机号已换绑为" + phone);
                return 0;
            }
            default:
                return NOT_MINE;
        }
    }
}
