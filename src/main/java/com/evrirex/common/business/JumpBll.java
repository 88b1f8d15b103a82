/*
 * Turns incoming deep-link URIs into in-app navigation through one shared singleton. A URI either
 * becomes an ActivityJumpEntity (createJumpEntity) that doJump starts directly, or is passed to
 * startMoudle, which drops repeats, applies the "l" login rule and opens the module named by "m"
 * with the JSON from "d". When login is required, the entity is queued in jumpTaskList and a
 * Runnable is registered with LoginEnter, so jump2TargetActivity replays it after login. The
 * debounce fields, the task queue and the skip-login flag are all state shared by every caller of
 * getInstance.
 */
package com.evrirex.common.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.entity.ActivityJumpEntity;
import com.evrirex.common.entity.SchemeEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Singleton; all navigation state lives on the one instance, so callers must go through
 * getInstance.
 */
public class JumpBll {

    public static final String SCHEME_NATIVE_HOST = "xrsApp";
    private static final String SCHEME = "xeswangxiao";
    public static final String HOME_ACTIVITY_PATH = "com.elbevio.ubiqask.modules.main.AskMainActivity";
    private static final String BROWSER_ACTIVITY_PATH = "com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity";
    private static final String AITEACHERGROUP_ACTIVITY_PATH = "com.evrirex.parentsmeeting.modules.discover.activity.AiTeacherGroupActivity";
    private static final String HOST = "page";
    private static final String WEB_PATH = "/common/web";
    public static final String PATH_DISCOVER_AITEACHER = "/discoverAITeacher";
    public static final int CLOSE_FLAG_CLOSE = 1;
    public static final String IS_LOGIN = "1";
    public static final String IS_NOT_LOGIN = "0";
    private static final String XES_DOMAINHOST_KEY_WORD = "evrirex.com";
    /**
     * Suffixes treated as public by getDomainName; a host is cut down until what follows its first
     * dot is in this set.
     */
    private static final Set<String> PUBLIC_SUFFIX_SET = new HashSet<>(Arrays.asList(new String("com|org|net|gov|edu|co|tv|mobi|info|asia|onion|cn|com.cn|edu.cn|gov.cn|net.cn|org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se").split("\\|")));
    private static Pattern IP_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");
    private static JumpBll mInstance;
    public static final int CODE_SUCESS = 1;

    /**
     * Checked first by getContext; if it is null or cleared, the topmost tracked activity is used
     * instead.
     */
    private WeakReference<Context> context;
    private WeakReference<Context> mContext;
    /**
     * FIFO queue of jumps waiting for login; created lazily by addJumpTask and consumed one entry
     * at a time by jump2TargetActivity.
     */
    private List<ActivityJumpEntity> jumpTaskList;
    Logger logger = LoggerFactory.getLogger("JumpBll");

    /**
     * Last URI string accepted by startMoudle, together with jumTime, for dropping repeated taps.
     */
    private String preSchme = "";
    private long jumTime = 0;
    /**
     * Set when the user skips login; pendingToRemoveLogin reads it and clears it.
     */
    private boolean isClickedSkip;

    private JumpBll(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Creates the instance on first use; every later call only replaces the weakly held context,
     * so the newest caller's context wins.
     */
    public static synchronized JumpBll getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JumpBll(context);
        } else {
            mInstance.mContext = new WeakReference<>(context);
        }
        return mInstance;
    }

    public void addJumpTask(ActivityJumpEntity activityJumpEntity) {
        if (jumpTaskList == null) {
            jumpTaskList = new ArrayList<>();
        }
        jumpTaskList.add(activityJumpEntity);
    }

    /**
     * Takes only the head of the queue, so each call performs at most one pending jump; failures
     * are printed and the entry stays removed.
     */
    public void jump2TargetActivity() {
        try {
            if (jumpTaskList != null && jumpTaskList.size() > 0) {
                ActivityJumpEntity entity = jumpTaskList.remove(0);
                doJump(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback order: the context field, then the last activity in the application's list (taken
     * as the top one), then the application context.
     */
    private Context getContext() {
        if (context != null && context.get() != null) {
            return context.get();
        }
        List<Activity> activities = BaseApplication.getInstance().getListActivity();
        Context activity = null;
        if (activities != null && activities.size() > 0) {
            activity = activities.get(activities.size() - 1);
        }
        if (activity == null) {
            return BaseApplication.getContext();
        }
        return activity;
    }

    /**
     * A URI-backed entity goes through startMoudle(uri), which means debouncing and login checks
     * apply again; otherwise the activity class is loaded by name, and an unknown name ends in the
     * catch without navigating.
     */
    private void doJump(ActivityJumpEntity entity) {

        try {
            if (entity.getUriData() != null) {
                startMoudle(entity.getUriData());
                return;
            }
            Context contxt = getContext();
            Intent intent = new Intent(contxt, Class.forName(entity.getActivityName()));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(contxt instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Type 1 comes from the /common/web link: getData holds the already checked browser
            // URL string.
            if (1 == entity.getActionType()) {
                intent.setData(Uri.parse((String) entity.getData()));
                // 判断是在哪里跳转的
                intent.putExtra("whichActivity", entity.getFromActivity());
                contxt.startActivity(intent);

            } else if (2 == entity.getActionType()) {
                if (AITEACHERGROUP_ACTIVITY_PATH.equals(entity.getActivityName())) {
                    contxt.startActivity(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void jump2TargetActivity(ActivityJumpEntity entity) {
        doJump(entity);
    }

    /**
     * Records analytics parameters for every URI. Host SCHEME_NATIVE_HOST yields a URI-only entity
     * routed to startMoudle; other hosts go to createJumpENtity and may yield null.
     */
    public ActivityJumpEntity createJumpEntity(Uri uri) {
        ActivityJumpEntity entity = null;
        if (uri != null) {
            String host = uri.getHost();
            setUmsLoger(uri);
            if (!TextUtils.isEmpty(host) && SCHEME_NATIVE_HOST.equals(host)) {
                entity = new ActivityJumpEntity();
                entity.setUriData(uri);
            } else {
                entity = createJumpENtity(uri.getPath(), host, uri);
            }
        }
        return entity;
    }

    /**
     * 打开模块
     */
    public void openModule(String url) {
        // Any URL beginning with "http", https included, opens in the browser module; anything
        // else is parsed as a scheme URI and handled by startMoudle.
        if (!TextUtils.isEmpty(url)) {

            if (url.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                EvriRexRouter.startModule(getContext(), "/module/Browser", bundle);
            } else {
                try {
                    JumpBll.getInstance(getContext()).startMoudle(Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public SchemeEntity startMoudle(Uri uri) {
        return startMoudle(uri, -1);
    }

    public SchemeEntity startMoudle(Uri uri, String extendParam) {
        return startMoudle(uri, -1, extendParam);
    }

    /**
     * Returns null when the URI is null, when it repeats within a second, or whenever "l" asks for
     * a login check; otherwise it returns the createModule result.
     */
    public SchemeEntity startMoudle(Uri uri, int requestCode, String extendParam) {
        if (uri == null) {
            return null;
        }
        long currentTime = System.currentTimeMillis();
        // Debounce: the same URI string within 1000 ms is dropped, and jumTime is refreshed, so
        // taps 900 ms apart keep being dropped until there is a one-second gap; a different URI
        // always passes.
        if (TextUtils.equals(preSchme, uri.toString())) {
            if ((currentTime - jumTime) < 1000) {
                jumTime = currentTime;
                return null;
            }
            preSchme = uri.toString();
        } else {
            preSchme = uri.toString();
        }
        jumTime = currentTime;

        setUmsLoger(uri);
        // "l" maps "1" to mode 1, "2" to mode 0 and "3" to mode 2; any other value except "0"
        // leaves the mode at -1, which is handled like the non-zero modes.
        String isLogin = uri.getQueryParameter("l");
        if (isLogin != null && !TextUtils.equals(IS_NOT_LOGIN, isLogin)) {
            boolean needLogin = false;
            int loginMode = -1;
            switch (isLogin) {
                case IS_LOGIN:
                    loginMode = 1;
                    break;
                case "2":
                    loginMode = 0;
                    break;
                case "3":
                    loginMode = 2;
                    break;
            }
            //1、登录前因为有的页面需要显示 ，所以只需要是登录或者游客都需要显示
            if (0 != loginMode) {
                needLogin = !AppBll.getInstance().isAlreadyLogin();
            } else {//2、弹出登录后的页面跳转的条件：没登录或者游客身份登录
                needLogin = !AppBll.getInstance().isAlreadyLogin() || AppBll.getInstance().isTouristLogin();
            }
            // When login is needed, nothing opens now; the URI is queued and replayed after login,
            // but only if the home activity is running is the login page shown.
            if (needLogin) {
                final ActivityJumpEntity entity = new ActivityJumpEntity();
                entity.setUriData(uri);
                addJumpTask(entity);
                //如果首页在任务栈中，不跳转 直接弹出登录页面，登录后再跳转；
                //否则只保存跳转任务
                if (isActivityInTask(HOME_ACTIVITY_PATH)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", uri.toString());

                    LoginEnter.openLogin(getContext(), false, bundle);
                    // Runs after login; it re-adds the entity if the queue was emptied meanwhile,
                    // then replays the head of the queue.
                    LoginEnter.getTaskList().add(new Runnable() {
                        @Override
                        public void run() {
                            if (XesEmptyUtils.isEmpty(jumpTaskList)) {
                                addJumpTask(entity);
                            }
                            jump2TargetActivity();
                        }
                    });
                }
            } else {
                String data = uri.getQueryParameter("d");
                String moduleName = uri.getQueryParameter("m");
                // preSchme equals this URI at this point, so the "d" user check is made against
                // the link being opened; a mismatch swaps the target to the "wrong_user_tip"
                // module.
                if (!checkLogin(preSchme)) {
                    XesToastUtils.showToast("登录的帐号不一致，请重新登录");
                    moduleName = "wrong_user_tip";
                }
                createModule(moduleName, data, requestCode, extendParam, true);
            }

            return null;
        } else {
            String data = uri.getQueryParameter("d");
            String moduleName = uri.getQueryParameter("m");
            // Without a login rule, "d" is URL-decoded again unless the module is "jumpLinkApp",
            // whose data is parsed as delivered.
            return createModule(moduleName, data, requestCode, extendParam, !"jumpLinkApp".equals(moduleName));
        }

    }

    /**
     * Older variant: only "l" == "1" triggers the login check, and the tourist state is not
     * considered; it uses createModule without the extension parameter.
     */
    public SchemeEntity startMoudle(Uri uri, int requestCode) {
        if (uri == null) {
            return null;
        }
        long currentTime = System.currentTimeMillis();
        if (TextUtils.equals(preSchme, uri.toString())) {
            if ((currentTime - jumTime) < 1000) {
                jumTime = currentTime;
                return null;
            }
            preSchme = uri.toString();
        } else {
            preSchme = uri.toString();
        }
        jumTime = currentTime;

        setUmsLoger(uri);
        String isLogin = uri.getQueryParameter("l");
        if (IS_LOGIN.equals(isLogin)) {
            if (!AppBll.getInstance().isAlreadyLogin()) {
                final ActivityJumpEntity entity = new ActivityJumpEntity();
                entity.setUriData(uri);
                addJumpTask(entity);
                //如果首页在任务栈中，不跳转 直接弹出登录页面，登录后再跳转；
                //否则只保存跳转任务
                if (isActivityInTask(HOME_ACTIVITY_PATH)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("source_url", uri.toString());

                    LoginEnter.openLogin(getContext(), false, bundle);
                    LoginEnter.getTaskList().add(new Runnable() {
                        @Override
                        public void run() {
                            if (XesEmptyUtils.isEmpty(jumpTaskList)) {
                                addJumpTask(entity);
                            }
                            jump2TargetActivity();
                        }
                    });
                }
            } else {
                String data = uri.getQueryParameter("d");
                String moduleName = uri.getQueryParameter("m");
                if (!checkLogin(preSchme)) {
                    XesToastUtils.showToast("登录的帐号不一致，请重新登录");
                    moduleName = "wrong_user_tip";
                }

                createModule(moduleName, data, requestCode);
            }

            return null;
        } else {
            String data = uri.getQueryParameter("d");
            String moduleName = uri.getQueryParameter("m");
            return createModule(moduleName, data, requestCode);
        }

    }

    /**
     * Reads the process's live activity records through reflection on ActivityThread.mActivities
     * and compares exact class names; any reflection failure returns false.
     */
    public boolean isActivityInTask(String className) {
        boolean isStart = false;

        try {
            //获取Activity链
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            Field mActivities = clazz.getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Map<Object, Object> activities = (ArrayMap) mActivities.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                String runningActivit = activity.getClass().getName();
                Loger.d("JumpActivity", "=====>runningActivit name:" + runningActivit);
                if (className.equals(runningActivit)) {
                    isStart = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStart;
    }

    /**
     * Like the five-argument version, except that it always decodes "d", adds no extension
     * parameter and silently ignores JSON errors, which leaves an empty bundle and outSide 0.
     */
    private SchemeEntity createModule(String moduleName, String extrakey_jsonparam, int requestCode) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        SchemeEntity schemeEntity = new SchemeEntity();
        Module module = new Module();
        module.moduleName = Uri.decode(moduleName);
        Bundle bundle = new Bundle();
        int outSide = 0;
        if (!TextUtils.isEmpty(extrakey_jsonparam)) {
            try {
                extrakey_jsonparam = Uri.decode(extrakey_jsonparam);
                JSONObject jsonObject = new JSONObject(extrakey_jsonparam);
                JSONObject cpJSON = jsonObject.optJSONObject("cp");
                JSONObject pJSON = jsonObject.optJSONObject("p");
                if (cpJSON != null) {
                    schemeEntity.setCloseFlag(cpJSON.optInt("closeFlag"));
                    outSide = cpJSON.optInt("outSide");
                    if (outSide == 1) {
                        jumpOutside(pJSON);

                    }
                }
                if (pJSON != null) {
                    bundle.putString("extrakey_jsonparam", pJSON.toString());
                }

            } catch (Exception e) {
            }
        }
        // The module is started on the last tracked activity; with no tracked activity nothing
        // opens, but the entity is still returned.
        List<Activity> activities = BaseApplication.getInstance().getListActivity();
        if (outSide == 0) {
            if (activities != null && activities.size() > 0) {
                ModuleHandler.start(activities.get(activities.size() - 1), new ModuleData(moduleName, bundle), requestCode);
            }
        }
        return schemeEntity;
    }

    /**
     * Parses "d" as JSON: "cp" supplies closeFlag and outSide, and "p" is passed on as
     * extrakey_jsonparam. For example, {"cp":{"closeFlag":1},"p":{"id":5}} sets closeFlag 1, puts
     * {"id":5} in the bundle and starts the module.
     */
    private SchemeEntity createModule(String moduleName, String data, int requestCode, String extrakey_jsonparam_ext, boolean isNeedDecode) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        SchemeEntity schemeEntity = new SchemeEntity();
        Module module = new Module();
        module.moduleName = Uri.decode(moduleName);
        Bundle bundle = new Bundle();
        JSONObject cpJSON = null;
        JSONObject pJSON = null;
        int outSide = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                if (isNeedDecode) {
                    data = Uri.decode(data);
                }
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("cp")) {
                    cpJSON = jsonObject.optJSONObject("cp");
                }
                if (jsonObject.has("p")) {
                    pJSON = jsonObject.optJSONObject("p");
                }

                if (cpJSON != null) {
                    schemeEntity.setCloseFlag(cpJSON.optInt("closeFlag"));
                    outSide = cpJSON.optInt("outSide");
                    if (outSide == 1) {
                        jumpOutside(pJSON);

                    }
                }
                if (pJSON != null) {
                    bundle.putString("extrakey_jsonparam", pJSON.toString());
                }
                // Set only when "d" is non-empty and parses, so an empty "d" opens the module
                // without the extension parameter.
                bundle.putString("extrakey_ext_jsonparam", extrakey_jsonparam_ext);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        List<Activity> activities = BaseApplication.getInstance().getListActivity();
        //没有跳转到外部时才打开模块页面
        if (outSide == 0 && activities != null && activities.size() > 0) {
            ModuleHandler.start(activities.get(activities.size() - 1), new ModuleData(moduleName, bundle), requestCode);


        }
        return schemeEntity;
    }

    /**
     * Opens p.url with ACTION_VIEW from the first tracked activity; a null p object ends in the
     * catch and nothing opens.
     */
    private void jumpOutside(JSONObject pJSON) {
        try {
            String surl = pJSON.optString("url");

            Uri url = Uri.parse(surl);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            List<Activity> listActivity = BaseApplication.getInstance().getListActivity();
            if (listActivity != null && listActivity.size() > 0) {
                listActivity.get(0).startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host "page" with path "/common/web" yields a browser jump, but only for URLs whose
     * registrable domain passes isUrlAvaliable; "/discoverAITeacher" yields a type 2 jump;
     * anything else gives null.
     */
    private ActivityJumpEntity createJumpENtity(String path, String host, Uri uri) {
        ActivityJumpEntity entity = null;
        if (HOST.equals(host) && WEB_PATH.equals(path)) {


            String browserUrl = uri.getQueryParameter("url");
            browserUrl = android.net.Uri.decode(browserUrl);
            if (isUrlAvaliable(browserUrl)) {
                entity = new ActivityJumpEntity();
                entity.setFromActivity("JumpActivity");
                entity.setActivityName(BROWSER_ACTIVITY_PATH);
                entity.setActionType(1);
                entity.setData(browserUrl);
            }
        } else if (HOST.equals(host) && PATH_DISCOVER_AITEACHER.equals(path)) {
            entity = new ActivityJumpEntity();
            entity.setActionType(2);
            entity.setActivityName(AITEACHERGROUP_ACTIVITY_PATH);
        }
        return entity;
    }

    /**
     * True only when the registrable domain equals XES_DOMAINHOST_KEY_WORD exactly; an unparsable
     * URL gives a null domain and false.
     */
    private boolean isUrlAvaliable(String url) {
        if (!TextUtils.isEmpty(url)) {
            String doMainHost = getDomainName(url);
            boolean rs = false;
            if (doMainHost != null) {
                rs = doMainHost.equals(XES_DOMAINHOST_KEY_WORD);
            }
            logger.e("====>isUrlAvaliable: doMainHost= " + doMainHost);
            return rs;
        }

        return false;
    }

    private static String getDomainName(String url) {
        String domainName = null;
        try {
            URL parsedUrl = new URL(url);
            domainName = getDomainName(parsedUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return domainName;
    }

    /**
     * Example: for host a.b.evrirex.com the loop drops "a.", then "b.", and at evrirex.com the
     * rest "com" is in the suffix set, so evrirex.com is returned.
     */
    public static String getDomainName(URL url) {
        String host = url.getHost();

        if (host.endsWith(".")) {//处理 xx.com. 这种情况，转成 xx.com
            host = host.substring(0, host.length() - 1);
        }
        if (IP_PATTERN.matcher(host).matches()) {
            return host;
        }
        int index = 0;
        String candidate = host;

        // When no dot is left, indexOf gives -1, substring(0) keeps the whole candidate and the
        // loop ends, so a dotless host such as localhost comes back unchanged.
        while (index >= 0) {
            //index 第一个. 之前的字符
            index = candidate.indexOf('.');
            //截取第一个点 剩下的  xx.com 剩下 com
            String subCandidate = candidate.substring(index + 1);

            //判断剩下的 .com 在不在 公共的内
            if (PUBLIC_SUFFIX_SET.contains(subCandidate)) {
                return candidate;//第一次循匹配到com  最终的得到 xx.com
            }
            candidate = subCandidate;
        }

        return candidate;
    }

    /**
     * 设置统计公共数据
     */
    public void setUmsLoger(Uri uri) {
        // Missing parameters are passed as null; every URI entering createJumpEntity or
        // startMoudle updates these shared analytics values.
        try {
            String sourceid = uri.getQueryParameter("xeswx_sourceid");
            String adsite_id = uri.getQueryParameter("xeswx_adsiteid");
            String siteid = uri.getQueryParameter("xeswx_siteid");
            String extra = uri.getQueryParameter("xeswx_extra");

            UmsAgent.setCommonData(getContext(), sourceid, adsite_id, siteid, extra);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when "d" is empty, when p.userId is empty, when nobody is logged in, or when userId
     * matches the current stuId; it is false only on a mismatch or on a JSON parse failure.
     */
    public static boolean checkLogin(String uriString) {
        Uri uri = Uri.parse(uriString);
        String data = uri.getQueryParameter("d");
        if (TextUtils.isEmpty(data)) {
            return true;
        }

        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataObj = new JSONObject(data);
                JSONObject pObj = dataObj.optJSONObject("p");
                String linkStuId = pObj == null ? null : pObj.optString("userId");

                return TextUtils.isEmpty(linkStuId) || !AppBll.getInstance().isAlreadyLogin() || linkStuId.equals(UserBll.getInstance().getMyUserInfoEntity().getStuId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * 设置是否点击了跳过登录
     */
    public void setClickedSkip(boolean clickedSkip) {
        isClickedSkip = clickedSkip;
    }

    /**
     * 点击跳过登录后，移除一个需要登录的 common/rolewarning 跳转任务
     */
    public void pendingToRemoveLogin() {
        // Removes at most one queued jump, the first with l=1 and m=common/rolewarning; other
        // queued jumps stay.
        if (isClickedSkip && XesEmptyUtils.isNotEmpty(jumpTaskList)) {
            Iterator<ActivityJumpEntity> iterator = jumpTaskList.iterator();
            while (iterator.hasNext()) {
                ActivityJumpEntity entity = iterator.next();
                if (entity != null) {
                    if (entity.getUriData() != null) {
                        if (TextUtils.equals(entity.getUriData().getQueryParameter("l"), "1")) {
                            if (TextUtils.equals(entity.getUriData().getQueryParameter("m"), "common/rolewarning")) {
                                iterator.remove();
                                break;
                            }
                        }
                    }

                }
            }
            // The flag is cleared on every call, whether or not anything was removed.
            setClickedSkip(false);
        }

        setClickedSkip(false);
    }

    /**
     * Lets callers see when startMoudle last accepted or dropped a URI.
     */
    public synchronized long getJumTime() {
        return jumTime;
    }
}
