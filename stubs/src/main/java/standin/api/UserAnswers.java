package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths of the user's profile, its pickers and the parent mode (part of the API stand-in), per user: the user is
 * the token in the tal-token header.
 * <ul>
 * <li>{@code /shrimp/mathat/user/profile/save}: keeps the nickname, avatarUrl, gradeId, provinceCode, cityCode,
 * districtCode, schoolId and schoolName sent in the user's profile and answers the user as
 * {@code /api/mathat/user/info} does (with the grade's and the areas' names); a save carrying none of them is refused.</li>
 * <li>{@code /shrimp/mathat/user/area/tree}: the areas, an array of provinces with their cities and districts
 * (id, name, firstLetter, children); {@code /api/mathat/areaInfo/getAreaInfoTree}, the school binding's region picker,
 * answers the same tree.</li>
 * <li>{@code /shrimp/mathat/user/grade/list}: the grades of the ask home's config (gradeId, gradeName).</li>
 * <li>{@code /shrimp/mathat/user/school/list}: the schools of districtId (three, named after the district, and those
 * the user added there, with their areas) whose name holds the keyword, paged by pageNum and pageSize:
 * {total, schoolList}; a district not in the tree, or a page under 1, is refused.</li>
 * <li>{@code /shrimp/mathat/user/school/manual}: the school schoolName added by the user in districtId, kept for its
 * school list (a name it lists already is that school); a district not in the tree or a blank name is refused.</li>
 * <li>{@code /shrimp/mathat/user/subject/list}: an array of the three subjects (subjectType as the app numbers them:
 * chinese 1, math 2, english 3) of the gradeId sent (else the user's saved grade), each with the textbook saved for
 * it, else the one its edition of the districtId sent (else the saved district) uses.</li>
 * <li>{@code /shrimp/mathat/user/textbook/list}: the two editions of subjectType for gradeId (versionCd 1, 2), each
 * with its terms 上册 and 下册 (gtpId "gtp-" + subject + "-" + grade + "-" + versionCd + "-" + termCd) and its default
 * term: the one saved, else the one of the month (下册 February to July); an unknown subject or grade is refused.</li>
 * <li>{@code /shrimp/precise/editChapter}: keeps the gtpId sent as the user's textbook of its subject; a gtpId of
 * another subject, or no token, is refused.</li>
 * <li>{@code /shrimp/public/greeting}: the new user's greeting, naming the user's saved nickname, and its speech
 * (16 kHz 16-bit PCM, 100 ms per character, Base64).</li>
 * <li>{@code /api/mathat/user/identity} (parent mode): username and id_card come encrypted as the app's
 * AESCBCDecryptor.encodeWithIV writes them (AES/CBC/PKCS5, the 16-byte IV before the cipher text, Base64); a
 * name of Chinese characters and an ID number of 18 characters whose check digit is right and whose holder is 18
 * or older answer bizCode 1 and save the identity sent (2, parent) in the user's config; another name or number
 * answers bizCode 0. Fields that do not decrypt are refused.</li>
 * </ul>
 */
final class UserAnswers {

    /** The key of the app's AESCBCDecryptor. */
    private static final String KEY = "YOUR_AES_KEY";
    /** id, name, first letter, parent id. */
    private static final Object[][] AREAS = {
            {110000, "北京市", "B", 0}, {110100, "北京市", "B", 110000}, {110105, "朝阳区", "C", 110100},
            {110108, "海淀区", "H", 110100}, {440000, "广东省", "G", 0}, {440100, "广州市", "G", 440000},
            {440106, "天河区", "T", 440100}, {440300, "深圳市", "S", 440000}, {440305, "南山区", "N", 440300}};
    private static final String[] SCHOOLS = {"实验学校", "第一中学", "第二中学"};
    /** subjectType, code, name, the two editions. */
    private static final String[][] SUBJECTS = {{"2", "math", "数学", "人教版", "北师大版"}, {"1", "chinese", "语文", "部编版", "统编版"},
            {"3", "english", "英语", "外研版", "人教PEP版"}};
    /** The schools a user added, by token + "/" + district. */
    private static final Map<String, List<String>> ADDED = new ConcurrentHashMap<>();
    /** The textbook (gtpId) a user saved, by token + "/" + subjectType. */
    private static final Map<String, String> TEXTBOOKS = new ConcurrentHashMap<>();

    private UserAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        String header = ex.getRequestHeaders().getFirst("tal-token");
        String token = header == null ? "" : header;
        Object data;
        switch (path) {
            case "/shrimp/mathat/user/profile/save":
                String[][] fields = {{"nickname", "nickname"}, {"avatarUrl", "avatar_url"}, {"gradeId", "grade_id"},
                        {"provinceCode", "provinceCode"}, {"cityCode", "cityCode"}, {"districtCode", "districtCode"},
                        {"schoolId", "schoolId"}, {"schoolName", "schoolName"}};
                JSONObject profile = MainAnswers.profile(token);
                boolean any = false;
                for (String[] field : fields) {
                    if (!in.optString(field[0]).isEmpty()) {
                        profile.put(field[1], in.optString(field[0]));
                        any = true;
                    }
                }
                if (!any) {
                    return ApiServer.refuse(ex, 40050, "nothing to save");
                }
                data = MainAnswers.user(token);
                break;
            case "/shrimp/mathat/user/area/tree":
            case "/api/mathat/areaInfo/getAreaInfoTree":
                data = areas(0);
                break;
            case "/shrimp/mathat/user/grade/list":
                JSONArray grades = new JSONArray();
                for (int i = 0; i < SettingsAnswers.GRADES.length; i++) {
                    grades.put(new JSONObject().put("gradeId", i + 1).put("gradeName", SettingsAnswers.GRADES[i]));
                }
                data = grades;
                break;
            case "/shrimp/mathat/user/school/list":
                int page = in.optInt("pageNum");
                int size = in.optInt("pageSize");
                Object[] area = district(in.optInt("districtId"));
                if (area == null || page < 1 || size < 1) {
                    return ApiServer.refuse(ex, 40051, "no such district or page");
                }
                JSONArray found = new JSONArray();
                List<String> names = schools(token, area);
                for (int n = 0; n < names.size(); n++) {
                    if (names.get(n).contains(in.optString("keyword"))) {
                        found.put(school(area, n + 1, names.get(n)));
                    }
                }
                JSONArray onPage = new JSONArray();
                for (int i = (page - 1) * size; i < Math.min(found.length(), page * size); i++) {
                    onPage.put(found.get(i));
                }
                data = new JSONObject().put("total", found.length()).put("schoolList", onPage);
                break;
            case "/shrimp/mathat/user/school/manual":
                Object[] at = district(in.optInt("districtId"));
                String added = in.optString("schoolName").trim();
                if (at == null || added.isEmpty()) {
                    return ApiServer.refuse(ex, 40053, "no such district or no name");
                }
                if (!schools(token, at).contains(added)) {
                    ADDED.computeIfAbsent(token + "/" + at[0], k -> new CopyOnWriteArrayList<>()).add(added);
                }
                data = school(at, schools(token, at).indexOf(added) + 1, added);
                break;
            case "/shrimp/mathat/user/subject/list":
                int grade = in.optInt("gradeId", MainAnswers.profile(token).optInt("grade_id"));
                JSONArray subjects = new JSONArray();
                int districtId = in.optInt("districtId", MainAnswers.profile(token).optInt("districtCode"));
                for (String[] subject : SUBJECTS) {
                    String gtpId = TEXTBOOKS.getOrDefault(token + "/" + subject[0],
                            "gtp-" + subject[0] + "-" + grade + "-" + (1 + districtId % 2) + "-1");
                    subjects.put(new JSONObject().put("subjectType", Integer.parseInt(subject[0])).put("subjectCode", subject[1])
                            .put("subjectName", subject[2]).put("currentGradeId", grade)
                            .put("currentTextbookName", subject[2 + Integer.parseInt(gtpId.split("-")[3])])
                            .put("currentGtpId", gtpId));
                }
                data = subjects;
                break;
            case "/shrimp/mathat/user/textbook/list":
                int subjectType = in.optInt("subjectType");
                int gradeId = in.optInt("gradeId");
                String[] subject = null;
                for (String[] s : SUBJECTS) {
                    subject = s[0].equals(String.valueOf(subjectType)) ? s : subject;
                }
                if (subject == null || gradeId < 1 || gradeId > SettingsAnswers.GRADES.length) {
                    return ApiServer.refuse(ex, 40054, "no such subject or grade");
                }
                String saved = TEXTBOOKS.getOrDefault(token + "/" + subjectType, "");
                int month = LocalDate.now().getMonthValue();
                JSONArray versions = new JSONArray();
                for (int v = 1; v <= 2; v++) {
                    String prefix = "gtp-" + subjectType + "-" + gradeId + "-" + v + "-";
                    int term = saved.startsWith(prefix) ? Integer.parseInt(saved.substring(prefix.length()))
                            : month >= 2 && month <= 7 ? 2 : 1;
                    JSONArray terms = new JSONArray();
                    for (int t = 1; t <= 2; t++) {
                        terms.put(new JSONObject().put("termCd", t).put("termName", t == 1 ? "上册" : "下册")
                                .put("gtpId", prefix + t).put("defaultSelected", t == term));
                    }
                    versions.put(new JSONObject().put("versionCd", v).put("versionName", subject[2 + v]).put("isNewVersion", 1)
                            .put("defaultTermCd", term).put("defaultTermName", term == 1 ? "上册" : "下册")
                            .put("defaultGtpId", prefix + term).put("termList", terms));
                }
                data = versions;
                break;
            case "/shrimp/precise/editChapter":
                String gtp = in.optString("gtpId");
                if (token.isEmpty() || !gtp.matches("gtp-" + in.optInt("subject") + "-\\d+-[12]-[12]")) {
                    return ApiServer.refuse(ex, 40055, "no token or gtpId of another subject");
                }
                TEXTBOOKS.put(token + "/" + in.optInt("subject"), gtp);
                data = new JSONObject().put("subject", in.optInt("subject")).put("gtpId", gtp);
                break;
            case "/shrimp/public/greeting":
                String nickname = MainAnswers.profile(token).optString("nickname");
                String greeting = "你好" + (nickname.isEmpty() ? "" : "，" + nickname) + "！我是你的学习伙伴，有问题随时问我。";
                data = new JSONObject().put("newUserGreeting", greeting).put("newUserGreetingTts", speech(greeting));
                break;
            case "/api/mathat/user/identity":
                String name;
                String idCard;
                try {
                    name = decrypt(in.optString("username"));
                    idCard = decrypt(in.optString("id_card"));
                } catch (Exception e) {
                    return ApiServer.refuse(ex, 40052, "name or ID not readable");
                }
                boolean matched = name.matches("[\\u4e00-\\u9fa5·]{2,}") && adult(idCard);
                if (matched) {
                    SettingsAnswers.saved(token).put("identity", in.optInt("identity", 2));
                }
                data = new JSONObject().put("bizCode", matched ? 1 : 0).put("identity", SettingsAnswers.config(token).optInt("identity"));
                break;
            default:
                return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /**
     * The user with the profile's fields (of {@link MainAnswers#profile}): nickname, avatarUrl, gradeId and gradeName,
     * the province, city and district codes saved with their names (in the area tree), the school.
     */
    static JSONObject withProfile(JSONObject user, JSONObject profile) throws Exception {
        user.put("nickname", profile.optString("nickname")).put("avatarUrl", profile.optString("avatar_url"));
        int grade = profile.optInt("grade_id");
        if (grade > 0) {
            user.put("gradeId", grade).put("gradeName", grade <= SettingsAnswers.GRADES.length ? SettingsAnswers.GRADES[grade - 1] : grade + "年级");
        }
        String[][] areas = {{"provinceCode", "province"}, {"cityCode", "city"}, {"districtCode", "district"}};
        for (String[] key : areas) {
            Object[] area = area(profile.optInt(key[0]));
            if (profile.has(key[0])) {
                user.put(key[0], profile.optString(key[0])).put(key[1], area == null ? "" : area[1]);
            }
        }
        if (profile.has("schoolId")) {
            user.put("schoolId", profile.optString("schoolId")).put("schoolName", profile.optString("schoolName"));
        }
        return user;
    }

    private static Object[] area(int id) {
        for (Object[] area : AREAS) {
            if ((int) area[0] == id) {
                return area;
            }
        }
        return null;
    }

    /** The area id if it is a district (its parent a city), else null. */
    private static Object[] district(int id) {
        Object[] area = area(id);
        return area == null || (int) area[3] == 0 || (int) area((int) area[3])[3] == 0 ? null : area;
    }

    /** The names of the district's schools: its own three, then those the user added there. */
    private static List<String> schools(String token, Object[] district) {
        List<String> names = new ArrayList<>();
        for (String school : SCHOOLS) {
            names.add(district[1] + school);
        }
        names.addAll(ADDED.getOrDefault(token + "/" + district[0], List.of()));
        return names;
    }

    private static JSONArray areas(int parent) throws Exception {
        JSONArray out = new JSONArray();
        for (Object[] area : AREAS) {
            if ((int) area[3] == parent) {
                out.put(new JSONObject().put("id", area[0]).put("name", area[1]).put("firstLetter", area[2])
                        .put("children", areas((int) area[0])));
            }
        }
        return out;
    }

    private static JSONObject school(Object[] district, int n, String name) throws Exception {
        Object[] city = area((int) district[3]);
        Object[] province = area((int) city[3]);
        return new JSONObject().put("id", (int) district[0] * 10 + n).put("schoolId", "sc-" + district[0] + "-" + n)
                .put("schoolName", name).put("areaId", district[0]).put("areaName", district[1])
                .put("cityId", city[0]).put("cityName", city[1]).put("provinceId", province[0]).put("provinceName", province[1]);
    }

    /** Silence of 100 ms per character, as 16 kHz 16-bit mono PCM in Base64 (the chat stream's audio). */
    static String speech(String text) {
        return Base64.getEncoder().encodeToString(new byte[text.length() * 3200]);
    }

    private static String decrypt(String sent) throws Exception {
        byte[] all = Base64.getDecoder().decode(sent);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 32), "AES"),
                new IvParameterSpec(Arrays.copyOf(all, 16)));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    /**
     * A resident ID number of 18 characters whose last is the check digit GB 11643 computes from the first 17, of a
     * holder born (characters 7-14) 18 or more years ago.
     */
    private static boolean adult(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        try {
            return "10X98765432".charAt(sum % 11) == id.charAt(17)
                    && !LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14))
                    .plusYears(18).isAfter(LocalDate.now());
        } catch (java.time.DateTimeException e) {
            return false;
        }
    }
}
