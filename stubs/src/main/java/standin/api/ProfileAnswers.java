package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The profile set-up's pickers (part of the API stand-in). {@code /shrimp/mathat/user/area/tree}: the
 * regions, province → city → district (a municipality's districts right under it), a dictionary as the
 * server keeps it. {@code /shrimp/mathat/user/subject/list}: the textbook each subject uses in the
 * grade and district sent (its current grade the one sent, the edition by district, none named: the
 * first); a request without a grade is refused with stat 0.
 */
final class ProfileAnswers {

    /** id, name, first letter, parent id (0: a province) */
    private static final Object[][] AREAS = {
            {110000, "北京", "B", 0}, {110105, "朝阳区", "C", 110000}, {110108, "海淀区", "H", 110000},
            {440000, "广东省", "G", 0}, {440100, "广州市", "G", 440000}, {440106, "天河区", "T", 440100},
            {440104, "越秀区", "Y", 440100}, {440300, "深圳市", "S", 440000}, {440305, "南山区", "N", 440300},
    };

    /** subjectType, subjectCode, subjectName, editions */
    private static final Object[][] SUBJECTS = {
            {1, "chinese", "语文", new String[]{"部编版", "统编版"}},
            {2, "math", "数学", new String[]{"人教版", "北师大版"}},
            {3, "english", "英语", new String[]{"外研版", "人教PEP版"}},
    };

    private ProfileAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONArray data;
        if ("/shrimp/mathat/user/area/tree".equals(path)) {
            data = children(0);
        } else if ("/shrimp/mathat/user/subject/list".equals(path)) {
            JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
            int gradeId = in.optInt("gradeId");
            if (gradeId <= 0) {
                return ApiServer.refuse(ex, 40201, "gradeId empty");
            }
            int districtId = in.optInt("districtId");
            data = new JSONArray();
            for (Object[] s : SUBJECTS) {
                String[] editions = (String[]) s[3];
                String edition = editions[districtId % editions.length];
                data.put(new JSONObject().put("subjectType", s[0]).put("subjectCode", s[1]).put("subjectName", s[2])
                        .put("currentGradeId", gradeId).put("currentTextbookName", edition)
                        .put("currentGtpId", s[1] + "-" + gradeId + "-" + districtId));
            }
        } else {
            return false;
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    private static JSONArray children(int parent) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] a : AREAS) {
            if ((int) a[3] == parent) {
                JSONArray below = children((int) a[0]);
                list.put(new JSONObject().put("id", a[0]).put("name", a[1]).put("firstLetter", a[2])
                        .put("children", below.length() == 0 ? JSONObject.NULL : below));
            }
        }
        return list;
    }
}
