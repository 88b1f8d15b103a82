package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in answers for binding a user to a school (part of {@link ApiServer}). Schools, classes and bindings that
 * the requests name or save are kept and come back in later answers; a binding is the user's of the token in the
 * tal-token header (a binding request without one is refused, stat 0, code 2001).
 * <ul>
 * <li>{@code /api/mathat/sch/school/selectSchoolListByName}: schoolList, two schools named after the schoolName
 * sent (name + "第一中学", name + "实验学校", schoolId "sc-" + the hex hash of the school name) and the schools
 * created whose name holds it; a blank name is refused.</li>
 * <li>{@code /api/mathat/sch/school/manualCreateSchool}: the school created from the name and area ids sent;
 * a blank name or no province is refused.</li>
 * <li>{@code /api/mathat/sch/inviteCode/selectDetailByInviteId}: the class an invite code of 7 or more
 * characters names: class "(1)班" of 初一 (gradeCode 7, gradeGroup 2), classId "cl-" + code, in the school
 * code + "学校" (type 2, a class code, isJoin 1); a shorter code is refused.</li>
 * <li>{@code /api/mathat/sch/grade/selectGradeDetailList}: gradeDetailList, the grades of the gradeGroup asked
 * (1 primary 1-6, 2 junior 7-9, 3 senior 10-12) of schoolId, two classes each ("(1)班", "(2)班", classId
 * schoolId + "-" + grade + "-" + n); no schoolId is refused.</li>
 * <li>{@code /api/mathat/sch/subject/selectSubjectDictByGradeGroup}: subjectList of the gradeGroup (语文,
 * 数学, 英语; from junior on also 物理, 化学; subjectType 1-5); a gradeGroup under 1 is refused.</li>
 * <li>{@code /api/mathat/sch/student/bindStudent}: binds the user as a student of schoolId with the name
 * sent, in the class classId (school status 3; 4, a homework account, in a class the teacher app made as a homework
 * class, {@link #homeworkClassMade}) or only in the grade gradeNumber (status 2), as student
 * "st-" + n; answers the message "已加入" + school, grade and class. A blank name, an unknown school or class is
 * refused.</li>
 * <li>{@code /api/mathat/sch/teacher/bindTeacher}: binds the user as the teacher (teacherId "te-" + n) of the
 * subjects and classes sent; answers the message name + "老师已加入" + school. A blank name, no subject or no
 * class is refused.</li>
 * <li>{@code /api/mathat/sch/teacher/unbindTeacher}: the teacher's binding removed; no teacherId is refused.</li>
 * <li>{@code /api/mathat/sch/classInfo/getClassOverviewByTeacherId}: classOverviewItemList, the classes of the
 * teacher with their numbers of bound students and teachers; an unknown teacherId is refused.
 * {@code .../getTeacherAndStudentListByClassId}: the students and teachers bound to classId.
 * {@code .../updateClassInfoById}: the class's isJoin as sent. An unknown classId is refused.</li>
 * <li>{@code /api/mathat/report/index}, {@code knowledges}, {@code qaQuestions}, {@code activeStudents},
 * {@code export}: the class's report over dateScope for the subject sent: its bound students (their questions
 * and practice), two knowledge points and two questions named after the class and subject, paged by
 * pageNum and pageSize; no classId is refused.</li>
 * </ul>
 * {@link #withSchool} puts the user's binding into {@code /api/mathat/user/info}: schoolRoleType (2 student,
 * 1 teacher, 0 none), schoolUserStatus, userBinding (the phone and student number bound, {@link AccountBindAnswers})
 * and the student or teacher detail; and, for a user the teacher app bound ({@link #teacherAppBound}), lsbClassLabel 1.
 */
public final class SchoolBindAnswers {

    private static final String[] GRADES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三"};
    private static final String[][] SUBJECTS = {{"语文", "chinese"}, {"数学", "math"}, {"英语", "english"},
            {"物理", "physics"}, {"化学", "chemistry"}};
    private static final Map<String, JSONObject> SCHOOLS = new ConcurrentHashMap<>();
    /** classId -> the class (its grade and school). */
    private static final Map<String, JSONObject> CLASSES = new ConcurrentHashMap<>();
    /** token -> {"role", "status", "detail"}. */
    private static final Map<String, JSONObject> BOUND = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();
    /** token -> {school name, teacher name} the teacher app bound (JDK types only: kept in the system properties). */
    private static final Map<String, String[]> TEACHER_APP = teacherApp();
    /** The class codes of the homework classes the teacher app made (JDK types only: kept in the system properties). */
    @SuppressWarnings("unchecked")
    private static final Set<String> HOMEWORK_CLASSES = (Set<String>) System.getProperties()
            .computeIfAbsent("standin.school.homeworkclasses", k -> ConcurrentHashMap.newKeySet());

    private SchoolBindAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        if (!path.startsWith("/api/mathat/sch/") && !path.startsWith("/api/mathat/report/")) {
            return false;
        }
        String token = ex.getRequestHeaders().getFirst("tal-token");
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        Object data;
        switch (path) {
            case "/api/mathat/sch/school/selectSchoolListByName": {
                String name = in.optString("schoolName").trim();
                if (name.isEmpty()) {
                    return ApiServer.refuse(ex, 40060, "schoolName empty");
                }
                JSONArray list = new JSONArray();
                for (String found : new String[]{name + "第一中学", name + "实验学校"}) {
                    list.put(school(found));
                }
                for (JSONObject school : SCHOOLS.values()) {
                    if (school.optBoolean("created") && school.getString("schoolName").contains(name)) {
                        list.put(school);
                    }
                }
                data = new JSONObject().put("schoolList", list);
                break;
            }
            case "/api/mathat/sch/school/manualCreateSchool": {
                String name = in.optString("schoolName").trim();
                if (name.isEmpty() || in.optInt("provinceId") == 0) {
                    return ApiServer.refuse(ex, 40061, "schoolName or provinceId empty");
                }
                JSONObject school = school(name, in.optInt("provinceId"), in.optInt("cityId"), in.optInt("areaId"))
                        .put("created", true);
                SCHOOLS.put(school.getString("schoolId"), school);
                data = school;
                break;
            }
            case "/api/mathat/sch/inviteCode/selectDetailByInviteId": {
                String code = in.optString("inviteId").trim();
                if (code.length() < 7) {
                    return ApiServer.refuse(ex, 40062, "invite code invalid");
                }
                JSONObject cls = schoolClass(school(code + "学校"), 7, "cl-" + code, "(1)班", code);
                data = new JSONObject().put("id", Math.abs(code.hashCode())).put("inviteId", code).put("type", 2)
                        .put("isActive", 1).put("isJoin", cls.getInt("isJoin")).put("schoolId", cls.getString("schoolId"))
                        .put("schoolName", cls.getString("schoolName")).put("classId", cls.getString("classId"))
                        .put("className", cls.getString("className")).put("gradeCode", cls.getString("gradeCode"))
                        .put("gradeName", cls.getString("gradeName")).put("gradeGroup", cls.getInt("gradeGroup"));
                break;
            }
            case "/api/mathat/sch/grade/selectGradeDetailList": {
                JSONObject school = SCHOOLS.get(in.optString("schoolId"));
                if (school == null) {
                    return ApiServer.refuse(ex, 40063, "no such school");
                }
                int group = in.optInt("gradeGroup");
                JSONArray grades = new JSONArray();
                for (int grade = 1; grade <= 12; grade++) {
                    if (group > 0 && group != (grade <= 6 ? 1 : grade <= 9 ? 2 : 3)) {
                        continue;
                    }
                    JSONArray classes = new JSONArray();
                    for (int n = 1; n <= 2; n++) {
                        String classId = school.getString("schoolId") + "-" + grade + "-" + n;
                        classes.put(schoolClass(school, grade, classId, "(" + n + ")班", id("", classId)));
                    }
                    grades.put(new JSONObject().put("id", grade).put("schoolId", school.getString("schoolId"))
                            .put("gradeId", String.valueOf(grade)).put("gradeCode", String.valueOf(grade))
                            .put("gradeGroup", String.valueOf(grade <= 6 ? 1 : grade <= 9 ? 2 : 3))
                            .put("gradeName", GRADES[grade - 1]).put("classInfoList", classes));
                }
                data = new JSONObject().put("gradeDetailList", grades).put("total", grades.length());
                break;
            }
            case "/api/mathat/sch/subject/selectSubjectDictByGradeGroup": {
                int group = in.optInt("gradeGroup");
                if (group < 1) {
                    return ApiServer.refuse(ex, 40064, "gradeGroup empty");
                }
                JSONArray list = new JSONArray();
                for (int s = 0; s < (group == 1 ? 3 : SUBJECTS.length); s++) {
                    list.put(subject(s + 1));
                }
                data = new JSONObject().put("subjectList", list);
                break;
            }
            case "/api/mathat/sch/student/bindStudent": {
                if (token == null || token.isEmpty()) {
                    return ApiServer.refuse(ex, 2001, "token empty");
                }
                String name = in.optString("studentName").trim();
                JSONObject school = SCHOOLS.get(in.optString("schoolId"));
                JSONObject cls = in.has("classId") ? CLASSES.get(in.optString("classId")) : null;
                int grade = cls != null ? cls.getInt("gradeNumber") : in.optInt("gradeNumber");
                if (name.isEmpty() || school == null || (in.has("classId") && cls == null) || grade < 1 || grade > 12) {
                    return ApiServer.refuse(ex, 40065, "name, school or class invalid");
                }
                int n = NEXT.incrementAndGet();
                JSONObject student = new JSONObject().put("id", n).put("studentId", "st-" + n)
                        .put("studentName", name).put("schoolId", school.getString("schoolId"))
                        .put("schoolName", school.getString("schoolName")).put("logoUrl", "");
                grade(student, grade);
                if (cls != null) {
                    student.put("classId", cls.getString("classId")).put("className", cls.getString("className"));
                }
                BOUND.put(token, new JSONObject().put("role", 2).put("status", cls != null ? status(cls) : 2).put("detail", student));
                data = "已加入" + student.getString("schoolName") + student.getString("gradeName") + student.optString("className");
                break;
            }
            case "/api/mathat/sch/teacher/bindTeacher": {
                if (token == null || token.isEmpty()) {
                    return ApiServer.refuse(ex, 2001, "token empty");
                }
                String name = in.optString("teacherName").trim();
                JSONObject school = SCHOOLS.get(in.optString("schoolId"));
                JSONArray subjects = in.optJSONArray("subjectIdList");
                JSONArray classIds = in.optJSONArray("classIdList");
                if (name.isEmpty() || school == null || subjects == null || subjects.length() == 0
                        || classIds == null || classIds.length() == 0) {
                    return ApiServer.refuse(ex, 40066, "name, school, subject or class missing");
                }
                int n = NEXT.incrementAndGet();
                JSONArray taught = new JSONArray();
                for (int i = 0; i < subjects.length(); i++) {
                    taught.put(subject(Integer.parseInt(subjects.getString(i))));
                }
                JSONArray classes = new JSONArray();
                for (int i = 0; i < classIds.length(); i++) {
                    JSONObject cls = CLASSES.get(classIds.getString(i));
                    if (cls == null) {
                        return ApiServer.refuse(ex, 40067, "no such class " + classIds.getString(i));
                    }
                    classes.put(cls);
                }
                JSONObject teacher = new JSONObject().put("id", n).put("teacherId", "te-" + n)
                        .put("teacherName", name).put("schoolId", school.getString("schoolId"))
                        .put("schoolName", school.getString("schoolName")).put("gradeGroup", in.optInt("gradeGroup"))
                        .put("subjectList", taught).put("classInfoList", classes);
                BOUND.put(token, new JSONObject().put("role", 1).put("status", 0).put("detail", teacher));
                data = name + "老师已加入" + school.getString("schoolName");
                break;
            }
            case "/api/mathat/sch/teacher/unbindTeacher": {
                JSONObject teacher = bound(1, "teacherId", in.optString("teacherId"));
                if (teacher == null) {
                    return ApiServer.refuse(ex, 40068, "no such teacher");
                }
                BOUND.values().remove(teacher);
                data = new JSONObject().put("userId", in.optString("userId")).put("teacherId", in.optString("teacherId"))
                        .put("accountBindingStatus", 0);
                break;
            }
            case "/api/mathat/sch/classInfo/getClassOverviewByTeacherId": {
                JSONObject teacher = bound(1, "teacherId", in.optString("teacherId"));
                if (teacher == null) {
                    return ApiServer.refuse(ex, 40068, "no such teacher");
                }
                JSONArray overview = new JSONArray();
                JSONArray classes = teacher.getJSONObject("detail").getJSONArray("classInfoList");
                for (int i = 0; i < classes.length(); i++) {
                    JSONObject cls = CLASSES.get(classes.getJSONObject(i).getString("classId"));
                    overview.put(new JSONObject(cls.toString()).put("teacherId", in.optString("teacherId"))
                            .put("studentNum", members(cls.getString("classId"), 2).length())
                            .put("teacherNum", members(cls.getString("classId"), 1).length()));
                }
                data = new JSONObject().put("classOverviewItemList", overview);
                break;
            }
            case "/api/mathat/sch/classInfo/getTeacherAndStudentListByClassId":
            case "/api/mathat/sch/classInfo/updateClassInfoById": {
                JSONObject cls = CLASSES.get(in.optString("classId"));
                if (cls == null) {
                    return ApiServer.refuse(ex, 40069, "no such class");
                }
                if (path.endsWith("updateClassInfoById")) {
                    cls.put("isJoin", in.optInt("isJoin"));
                    data = cls;
                } else {
                    data = new JSONObject().put("studentList", members(cls.getString("classId"), 2))
                            .put("teacherList", members(cls.getString("classId"), 1));
                }
                break;
            }
            default:
                if (!path.startsWith("/api/mathat/report/")) {
                    return false;
                }
                JSONObject cls = CLASSES.get(in.optString("classId"));
                if (cls == null) {
                    return ApiServer.refuse(ex, 40069, "no such class");
                }
                data = report(path.substring("/api/mathat/report/".length()), cls, in);
                if (data == null) {
                    return false;
                }
        }
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String[]> teacherApp() {
        return (Map<String, String[]>) System.getProperties().computeIfAbsent("standin.school.teacherapp",
                k -> new ConcurrentHashMap<String, String[]>());
    }

    /**
     * The teacher app (老师帮) bound the user of this token to the school schoolName as the teacher teacherName: the
     * user info then carries lsbClassLabel 1 and, until the user binds as a teacher here, that school and name as
     * its teacher detail. Kept once per JVM (in the system properties), as {@link Banner8Answers} keeps its users,
     * since the shared server runs the answer classes of the test sandbox that started it.
     */
    public static void teacherAppBound(String token, String schoolName, String teacherName) {
        TEACHER_APP.put(token, new String[]{schoolName, teacherName});
    }

    /**
     * The teacher app made the class of this class code (the class {@code selectDetailByInviteId} names) a homework
     * class: a student who joins it is a homework account (school status 4). Kept once per JVM, as
     * {@link #teacherAppBound} keeps its users.
     */
    public static void homeworkClassMade(String classCode) {
        HOMEWORK_CLASSES.add(classCode);
    }

    /** The school status of a student in this class: 4 in a homework class, else 3. */
    private static int status(JSONObject cls) {
        return HOMEWORK_CLASSES.contains(cls.optString("inviteId")) ? 4 : 3;
    }

    /** The user's school binding put into the user info: role, status, binding and the student or teacher detail. */
    static JSONObject withSchool(String token, JSONObject user) throws Exception {
        JSONObject bound = BOUND.get(token);
        JSONObject school = user.optJSONObject("schoolUserInfo");
        if (school == null) {
            user.put("schoolUserInfo", school = new JSONObject());
        }
        user.put("userBinding", AccountBindAnswers.binding(token));
        String[] app = TEACHER_APP.get(token);
        if (app != null) {
            user.put("lsbClassLabel", 1);
            school.put("teacherDetail", new JSONObject().put("schoolId", school(app[0]).getString("schoolId"))
                    .put("schoolName", app[0]).put("teacherName", app[1]).put("subjectList", new JSONArray())
                    .put("classInfoList", new JSONArray()));
        }
        if (bound == null) {
            return user.put("schoolRoleType", 0).put("schoolUserStatus", 0);
        }
        school.put(bound.getInt("role") == 2 ? "studentDetail" : "teacherDetail",
                bound.getJSONObject("detail").put("userId", user.optString("userId")));
        return user.put("schoolRoleType", bound.getInt("role")).put("schoolUserStatus", bound.getInt("status"));
    }

    /** The saved student of the user changed by updateStudentByStudentId (name, grade, school or class sent). */
    static void updateStudent(String token, JSONObject in) throws Exception {
        JSONObject bound = token == null ? null : BOUND.get(token);
        if (bound == null || bound.getInt("role") != 2) {
            return;
        }
        JSONObject student = bound.getJSONObject("detail");
        if (in.has("studentName")) {
            student.put("studentName", in.getString("studentName").trim());
        }
        if (in.optInt("gradeNumber") >= 1 && in.optInt("gradeNumber") <= 12) {
            grade(student, in.getInt("gradeNumber"));
        }
        JSONObject school = SCHOOLS.get(in.optString("schoolId"));
        if (school != null) {
            student.put("schoolId", school.getString("schoolId")).put("schoolName", school.getString("schoolName"));
        }
        JSONObject cls = CLASSES.get(in.optString("classId"));
        if (cls != null) {
            grade(student, cls.getInt("gradeNumber")).put("classId", cls.getString("classId")).put("className", cls.getString("className"));
            bound.put("status", status(cls));
        }
    }

    /** The user's binding removed by unbindStudent. */
    static void unbind(String token) {
        if (token != null) {
            BOUND.remove(token);
        }
    }

    private static Object report(String which, JSONObject cls, JSONObject in) throws Exception {
        JSONArray subjects = in.optJSONArray("subjects");
        String subject = SUBJECTS[Math.max(1, Math.min(SUBJECTS.length, subjects == null ? 1 : subjects.optInt(0, 1))) - 1][0];
        String of = cls.getString("gradeName") + cls.getString("className") + subject;
        JSONArray students = members(cls.getString("classId"), 2);
        JSONArray active = new JSONArray();
        int qa = 0;
        for (int i = 0; i < students.length(); i++) {
            String name = students.getJSONObject(i).getString("studentName");
            active.put(new JSONObject().put("studentName", name).put("takeTime", 10 * (i + 1)).put("qaNum", i + 1)
                    .put("practiceNum", 2 * (i + 1)));
            qa += i + 1;
        }
        JSONArray knowledge = new JSONArray();
        JSONArray questions = new JSONArray();
        for (int n = 1; n <= 2; n++) {
            knowledge.put(new JSONObject().put("kpId", "kp-" + n).put("kpName", "知识点" + n + "·" + of).put("chapterId", "ch-" + n)
                    .put("chapterName", "第" + n + "章").put("errorRate", 0.1f * n).put("practiceNum", n * students.length())
                    .put("students", new JSONArray()));
            questions.put(new JSONObject().put("classId", cls.getString("classId")).put("questionId", "q-" + n)
                    .put("questionName", "问题" + n + "·" + of).put("kpName", "知识点" + n + "·" + of).put("qaNum", n)
                    .put("students", new JSONArray()));
        }
        int count = Math.max(1, students.length());
        switch (which) {
            case "index":
                return new JSONObject().put("students", active).put("questions", questions).put("knowleges", knowledge)
                        .put("qaNum", qa).put("avgQaNum", (float) qa / count).put("practiceNum", 2 * qa)
                        .put("avgPracticeNum", 2f * qa / count);
            case "knowledges":
                return page(knowledge, in);
            case "qaQuestions":
                return page(questions, in);
            case "activeStudents":
                return page(active, in);
            case "export":
                return new JSONObject().put("activeNum", students.length()).put("qaNum", qa).put("practiceNum", 2 * qa)
                        .put("avgQaNum", (float) qa / count).put("avgPracticeNum", 2f * qa / count).put("avgTime", 10f)
                        .put("dateScope", String.valueOf(in.optInt("dateScope"))).put("schoolName", cls.getString("schoolName"))
                        .put("gradeName", cls.getString("gradeName")).put("className", cls.getString("className"));
            default:
                return null;
        }
    }

    private static JSONObject page(JSONArray all, JSONObject in) throws Exception {
        int num = Math.max(1, in.optInt("pageNum", 1));
        int size = Math.max(1, in.optInt("pageSize", 10));
        JSONArray records = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(all.length(), num * size); i++) {
            records.put(all.get(i));
        }
        return new JSONObject().put("records", records).put("current", num).put("size", size).put("total", all.length())
                .put("pages", (all.length() + size - 1) / size);
    }

    /** The student (role 2) or teacher (role 1) details bound to classId. */
    private static JSONArray members(String classId, int role) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject bound : BOUND.values()) {
            JSONObject detail = bound.getJSONObject("detail");
            if (bound.getInt("role") != role) {
                continue;
            }
            JSONArray classes = role == 2 ? new JSONArray().put(detail) : detail.getJSONArray("classInfoList");
            for (int i = 0; i < classes.length(); i++) {
                if (classId.equals(classes.getJSONObject(i).optString("classId"))) {
                    out.put(detail);
                }
            }
        }
        return out;
    }

    private static JSONObject bound(int role, String key, String id) throws Exception {
        for (JSONObject bound : BOUND.values()) {
            if (bound.getInt("role") == role && bound.getJSONObject("detail").getString(key).equals(id)) {
                return bound;
            }
        }
        return null;
    }

    /** The school of this name, kept once named. */
    private static JSONObject school(String name) throws Exception {
        JSONObject known = SCHOOLS.get(id("sc-", name));
        if (known == null) {
            SCHOOLS.put(id("sc-", name), known = school(name, 1, 1, 1));
        }
        return known;
    }

    private static JSONObject school(String name, int province, int city, int area) throws Exception {
        return new JSONObject().put("id", Math.abs(name.hashCode() % 100000)).put("schoolId", id("sc-", name))
                .put("schoolName", name).put("provinceId", province).put("provinceName", "省" + province)
                .put("cityId", city).put("cityName", "市" + city).put("areaId", area).put("areaName", "区" + area)
                .put("logoUrl", "");
    }

    /** The class classId (kept once named) of grade in school. */
    private static JSONObject schoolClass(JSONObject school, int grade, String classId, String name, String inviteId)
            throws Exception {
        JSONObject known = CLASSES.get(classId);
        if (known != null) {
            return known;
        }
        CLASSES.put(classId, known = new JSONObject());
        return grade(known.put("id", Math.abs(classId.hashCode() % 100000)).put("classId", classId)
                .put("className", name).put("inviteId", inviteId).put("isJoin", 1).put("gradeId", String.valueOf(grade))
                .put("gradeCode", String.valueOf(grade)).put("schoolId", school.getString("schoolId"))
                .put("schoolName", school.getString("schoolName")), grade);
    }

    private static JSONObject grade(JSONObject of, int grade) throws Exception {
        return of.put("gradeNumber", grade).put("gradeName", GRADES[grade - 1]).put("gradeGroup", grade <= 6 ? 1 : grade <= 9 ? 2 : 3);
    }

    private static JSONObject subject(int type) throws Exception {
        return new JSONObject().put("subjectId", String.valueOf(type)).put("subjectType", type)
                .put("subjectName", SUBJECTS[type - 1][0]).put("subjectCode", SUBJECTS[type - 1][1]);
    }

    private static String id(String prefix, String name) {
        return prefix + Integer.toHexString(name.hashCode());
    }
}
