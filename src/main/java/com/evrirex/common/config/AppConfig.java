/*
 * Collects app-wide static settings: build switches assigned at start-up, service base addresses
 * with endpoint paths built on them, storage key names and log event names. host swaps each
 * built-in base for the meta.server value whenever that value is non-empty. Because the addresses
 * are static finals, they are fixed at class initialisation. The domain constants strip scheme,
 * path and port from those bases, and getAiDiaHost chooses among the AI diagnosis bases at call
 * time.
 */
package com.evrirex.common.config;

import com.evrirex.lib.xesdebug.asprofiler.no.op.AsProfilerManager;

/**
 * 应用配置：构建开关（由 Application 构造时写入）、各业务服务地址、共享存储键名与日志事件名。
 * <p>
 * Every server address is a setting: the system property {@code meta.server} ("scheme://host[:port]"),
 * when set before this class loads, replaces the built-in host of each address below (tests point it
 * at a local stand-in server).
 */
public class AppConfig {

    /**
     * Base name for the override properties; the socket and account overrides read it with .socket
     * and .account appended.
     */
    public static final String SERVER_PROPERTY = "meta.server";

    /**
     * Read once during class initialisation; null or empty keeps every built-in base.
     */
    private static final String SERVER = System.getProperty(SERVER_PROPERTY);

    /**
     * Returns the override as given, so with meta.server set every address below shares one base;
     * for example, WAITLIST becomes that base plus /waitlist.
     */
    private static String host(String builtIn) {
        return SERVER == null || SERVER.isEmpty() ? builtIn : SERVER;
    }

    private static String domain(String url) {
        String s = url.substring(url.indexOf("://") + 3);
        int end = s.indexOf('/');
        s = end < 0 ? s : s.substring(0, end);
        int port = s.lastIndexOf(':');
        return port < 0 ? s : s.substring(0, port);
    }

    // ======== 构建信息 =========
    public static boolean DEBUG = false;
    /**
     * When true, getAiDiaHost returns AIDIA_HOST without asking the profiler for an environment.
     */
    public static boolean isPulish = true;
    public static boolean isIntl = false;
    public static boolean isTestOn = false;
    public static String APPLICATION_ID = "";
    public static String APP_SUB_VERSION_CODE = "";
    public static long buildTime;
    /** 1: the package loads its native libraries through LibraryCompat */
    public static int APK_TYPE;
    public static String TINKER_ID = "";
    public static String MIPUSH_ID = "";
    public static String MIPUSH_KEY = "";
    public static String OPPO_APP_KEY = "";
    public static String OPPO_APP_SECRET = "";
    /** from 参数：协议页面的来源标识 */
    public static int LEGAL_CONFIGS = 1;

    // ======== 运行状态 =========
    /** 用户已同意隐私政策 */
    public static boolean privacyOk = false;
    public static boolean IsInterceptor = true;
    public static boolean LECTURELIVEBACK = false;
    /** 退到后台超过此时长（毫秒）再回来算新会话 */
    public static final long SESSION_TIME = 30 * 60 * 1000L;

    // ======== 服务地址 =========
    public static final String NEXT_HOST = host("https://api.edu-group.example");
    /**
     * The test and pre-release bases pass through host too, so the override replaces them as well.
     */
    public static final String NEXT_TEST_HOST = host("https://test-api.edu-group.example");
    public static final String NEXT_PRE_HOST = host("https://pre-api.edu-group.example");
    public static final String NEXT_OLD_HOST = host("https://app.lesson-site.example");
    /** "host:port" of the websocket server when set with meta.server (system property meta.server.socket) */
    private static final String SOCKET = System.getProperty(SERVER_PROPERTY + ".socket");
    public static final String NEXT_DOMAIN = SOCKET == null || SOCKET.isEmpty() ? domain(NEXT_HOST) : SOCKET;
    /**
     * The account (sign-in) server, "scheme://host[:port]", when the system property meta.server.account is
     * set (read each time the account SDK is set up); null: the account SDK's own hosts.
     */
    public static String getAccountHost() {
        // Read on every call rather than fixed like the constants; null comes back only when the
        // property is absent, so an empty value is returned as an empty string.
        return System.getProperty(SERVER_PROPERTY + ".account");
    }
    /**
     * With meta.server set, these two equal the override's bare host.
     */
    public static final String NEXT_TEST_DOMAIN = domain(NEXT_TEST_HOST);
    public static final String NEXT_PRE_DOMAIN = domain(NEXT_PRE_HOST);
    /**
     * Appended to NEXT_HOST, so it follows the override as well.
     */
    public static final String NEXT_PZCENTER_URL = NEXT_HOST + "/next-api/v1/pzcenter/dns";

    public static final String ASK_HOST = host("https://ask.edu-group.example");
    public static final String AIDIA_HOST = host("https://api.tutor-one.example");
    public static final String AIDIA_TEST_HOST = host("https://api-test.tutor-one.example");
    public static final String AIDIA_PRE_HOST = host("https://api-pre.tutor-one.example");
    public static final String HOST_MAIN_STANDARD = host("https://www.lesson-site.example");
    public static final String HOST_TEACHER = host("https://teacher.lesson-site.example");
    public static final String HOST_DIANDU_LOGIN = host("https://diandu.lesson-site.example");
    public static final String HOST_MALL = host("https://mall.lesson-site.example");
    public static final String HOST_BIG_LIVE = host("https://studentlive.lesson-site.example");
    public static final String HOST_ACCOUNT = host("https://account.lesson-site.example");
    public static final String HOST_ASSEMBLY = host("https://assembly.lesson-site.example");

    /**
     * Same built-in base as NEXT_OLD_HOST, but the two constants are set independently.
     */
    public static final String HTTP_HOST = host("https://app.lesson-site.example");
    public static final String HTTP_HOST_API = host("https://api.lesson-site.example");
    public static final String HTTP_HOST_APP = host("https://appcomment.lesson-site.example");
    public static final String HTTP_HOST_ACCOUNT = host("https://passport.lesson-site.example");
    public static final String HTTP_HOST_UPGRADE = host("https://upgrade.lesson-site.example");
    public static final String HTTP_HOST_OCPX = host("https://ocpx.lesson-site.example");
    public static final String HTTP_HOST_MALL = host("https://mallapi.lesson-site.example");
    public static final String HTTP_HOST_IM = host("https://im.lesson-site.example");
    public static final String HTTP_TOUCH_HOST = host("https://touch.lesson-site.example");
    public static final String HTTP_GALAXY = host("https://galaxy.lesson-site.example");
    public static final String URL_POST_MSG_TURN_HOST = host("https://usertouch.lesson-site.example");
    /** 候补名单页面 */
    public static final String WAITLIST = host("https://www.lesson-site.example") + "/waitlist";

    // ======== 家长守护（使用时长管控） =========
    private static final String GUARDIAN = NEXT_HOST + "/next-api/v1/guardian";
    /**
     * Each guardian endpoint is GUARDIAN plus one path segment on NEXT_HOST, so changing GUARDIAN
     * moves all eight.
     */
    public static final String URL_GUARDIAN_SET_PASSWORD = GUARDIAN + "/setPassword";
    public static final String URL_GUARDIAN_CHECK_PASSWORD = GUARDIAN + "/checkPassword";
    public static final String URL_GUARDIAN_GET_CONTENT = GUARDIAN + "/getContent";
    public static final String URL_GUARDIAN_UPDATE_STATUS = GUARDIAN + "/updateStatus";
    public static final String URL_GUARDIAN_SEND_CODE = GUARDIAN + "/sendCode";
    public static final String URL_GUARDIAN_CHECK_CODE = GUARDIAN + "/checkCode";
    public static final String URL_GUARDIAN_LOCK = GUARDIAN + "/lock";
    public static final String URL_GUARDIAN_LOCKTIME = GUARDIAN + "/lockTime";

    // ======== 共享存储键 =========
    public static final String APP_BASE_ACTIVITY_LIFE_FLAG = "app_base_activity_life_flag";
    public static final String APP_BASE_ACTIVITY_ONRESUME_FLAG = "app_base_activity_onresume_flag";
    public static final String SP_HTTP_PRE_LOG_ID = "sp_http_pre_log_id";
    /**
     * SP_HTTP_XES_ID is an alias of this key, so storing either value overwrites the other.
     */
    public static final String SP_HTTP_LOGIN_USER_TOKEN = "sp_http_login_user_token";
    // AppBll.saveXesId stores the id under the login-token key; getXesId reads it back under this one.
    public static final String SP_HTTP_XES_ID = SP_HTTP_LOGIN_USER_TOKEN;

    // ======== 登录入口 =========
    public static final String START_LOGIN_FROM_SPLASH = "start_login_from_splash";
    public static final int START_LOGIN_LOG = 0;
    public static final int START_LOGIN_SPLASH = 1;

    // ======== 日志事件 =========
    public static final String XES_fetchNetInfoSuccess = "xes_fetchNetInfoSuccess";
    public static final String LOG_LOTTIE_ERROR = "log_lottie_error";
    public static final String LOG_ACTIVITY_CREAT = "log_activity_creat";

    /**
     * AI 诊断服务地址：发布包固定用线上地址，调试包随调试面板所选环境切换。
     */
    public static String getAiDiaHost() {
        // Release builds return before the profiler is consulted.
        if (isPulish) {
            return AIDIA_HOST;
        }
        // Any other environment value, null included, falls through to AIDIA_HOST; calling equals
        // on the literal keeps a null value from throwing.
        String env = AsProfilerManager.getInstance().getEnv();
        if ("ENV_TEST".equals(env)) {
            return AIDIA_TEST_HOST;
        } else if ("ENV_UAT".equals(env)) {
            return AIDIA_PRE_HOST;
        }
        return AIDIA_HOST;
    }
}
